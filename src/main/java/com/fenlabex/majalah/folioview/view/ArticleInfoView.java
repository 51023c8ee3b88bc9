package com.fenlabex.majalah.folioview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.fenlabex.majalah.model.Article;

/**
 * Placeholder shown for an article until its manifest is loaded. Inflated from
 * res/layout/article_info_view.xml.
 */
public class ArticleInfoView extends LinearLayout {
	public ArticleInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setArticle(Article article) {
		throw new UnsupportedOperationException("see issue 6");
	}

	public void removeContent() {
		throw new UnsupportedOperationException("see issue 6");
	}

	/**
	 * @param distance
	 *            the number of article windows away from the article currently visible on the
	 *            screen.
	 */
	public void setDistanceFromFocusArticle(int distance) {
		throw new UnsupportedOperationException("see issue 6");
	}
}
