package com.fenlabex.majalah.folioview.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view of one article: it holds either the article info placeholder or the article's content.
 */
public class ArticleView extends FrameLayout {
	/**
	 * There is no AttributeSet constructor, so this view cannot be inflated from XML.
	 */
	public ArticleView(Context context) {
		super(context);
	}
}
