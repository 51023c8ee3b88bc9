package com.fenlabex.majalah.folioview.controller;

/**
 * A location within the lifecycle windows of the reader, for which memory estimates and content
 * lifecycle states are held.
 */
public class WindowLocation {
}
