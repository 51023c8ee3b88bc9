package com.fenlabex.majalah.content.overlays;

import android.content.Context;

import com.fenlabex.majalah.content.overlays.binding.OverlayBindingActionService;
import com.fenlabex.majalah.content.overlays.web.WebOverlayView;
import com.fenlabex.majalah.debug.log.DpsLog;
import com.fenlabex.majalah.debug.log.DpsLogCategory;
import com.fenlabex.majalah.foliomodel.ImagePanOverlay;
import com.fenlabex.majalah.foliomodel.ImageSequenceOverlay;
import com.fenlabex.majalah.foliomodel.Overlay;
import com.fenlabex.majalah.foliomodel.VideoOverlay;
import com.fenlabex.majalah.foliomodel.WebviewOverlay;
import com.fenlabex.majalah.folioview.controller.FolioViewUtils;
import com.fenlabex.majalah.model.Article;
import com.fenlabex.majalah.model.Orientation;
import com.fenlabex.majalah.signal.SignalFactory;
import com.fenlabex.majalah.utils.concurrent.BackgroundExecutor;
import com.fenlabex.majalah.utils.concurrent.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Makes the overlay views of the article pages that ArticleContentViewController shows. Each
 * article gets its own {@link OverlayBindingActionService}, with which its overlay views are
 * registered; the controller calls unregisterAll on it when the article's content goes. A view is
 * placed at {@link FolioViewUtils#getCurrentOverlayBounds(Overlay, Article)}.
 */
@Singleton
public class OverlayFactory {
    @Inject FolioViewUtils _folioViewUtils;
    @Inject SignalFactory _signalFactory;
    @Inject BackgroundExecutor _executor;
    @Inject ThreadUtils _threadUtils;

    @Inject
    public OverlayFactory() {
    }

    /**
     * @return a binding service for the overlays of one article
     */
    public OverlayBindingActionService createBindingActionService() {
        // Each call makes a new service. Its scheduler runs actions on _executor, at most four at
        // once.
        return new OverlayBindingActionService(_executor, _threadUtils);
    }

    /**
     * Makes the views of the article's overlays, in the order of its manifest, for the article's
     * current orientation, and registers each with the binding service.
     */
    public List<IOverlayView> createOverlayViews(Article article, Context context,
                                                 OverlayBindingActionService bindingService) {
        final List<IOverlayView> views = new ArrayList<>();
        final List<Overlay> overlays = article.getOverlays();
        // An article without overlays gets an empty list and registers nothing.
        if (overlays == null) {
            return views;
        }
        // The orientation is read once for all overlays; only pan overlays take it.
        final Orientation orientation = _folioViewUtils.getArticleOrientation(article);
        for (Overlay overlay : overlays) {
            final IOverlayView view = createOverlayView(article, overlay, orientation, context);
            // An unknown overlay type gives null; it is neither listed nor registered.
            if (view != null) {
                views.add(view);
                // Views are registered by overlay id, so a later overlay with the same id replaces
                // the earlier one as a binding target.
                bindingService.register(view);
            }
        }
        return views;
    }

    private IOverlayView createOverlayView(Article article, Overlay overlay, Orientation orientation,
                                           Context context) {
        if (overlay instanceof ImagePanOverlay) {
            return new ImagePanOverlayView(context, article, (ImagePanOverlay) overlay, orientation, _signalFactory);
        } else if (overlay instanceof WebviewOverlay) {
            return new WebOverlayView(context, article, (WebviewOverlay) overlay, _signalFactory);
        } else if (overlay instanceof VideoOverlay) {
            return new VideoOverlayView(context, article, (VideoOverlay) overlay, _signalFactory);
        } else if (overlay instanceof ImageSequenceOverlay) {
            return new ImageSequenceOverlayView(context, article, (ImageSequenceOverlay) overlay, _signalFactory);
        }
        // An unknown overlay type is logged and skipped; the other overlays are still made.
        DpsLog.w(DpsLogCategory.OVERLAYS, "Unhandled overlay %s", overlay);
        return null;
    }
}
