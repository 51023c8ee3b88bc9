/*
 * Builds the reader's ArticleView and ScrollView2D for a given context, giving each scroll view
 * this factory's injected gesture detector.
 */
package com.fenlabex.majalah.utils.factories;

import android.content.Context;

import com.fenlabex.majalah.folioview.view.ArticleView;
import com.fenlabex.majalah.folioview.gesture.FolioViewGestureDetector;
import com.fenlabex.majalah.folioview.view.ScrollView2D;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Creates the views of the reader.
 */
@Singleton
public class ViewFactory {
    @Inject
    FolioViewGestureDetector _gestureDetector;

    @Inject
    public ViewFactory() {}

    public ArticleView createArticleView(Context context) {
        return new ArticleView(context);
    }

    public ScrollView2D createScrollView(Context context) {
        // _gestureDetector is field-injected, so a factory made with new rather than by the
        // injector passes null here.
        return new ScrollView2D(context, _gestureDetector);
    }
}
