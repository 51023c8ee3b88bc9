package com.fenlabex.majalah.content.overlays.binding;

/**
 * Runs the actions that the events of {@link IBindableOverlayView}s trigger on
 * {@link IOverlayActionTarget}s, through an {@link OverlayActionTaskScheduler}.
 */
public class OverlayBindingActionService {
}
