package com.fenlabex.majalah.folioview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenlabex.majalah.model.Article;

/**
 * Placeholder shown for an article until its manifest is loaded: the article's name, and a
 * progress spinner while the article is the one on screen. Inflated from
 * res/layout/article_info_view.xml.
 */
public class ArticleInfoView extends LinearLayout {
	private ProgressBar _progressBar = null;

	public ArticleInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setArticle(Article article) {
		// Each call appends another name and spinner, so call removeContent first when replacing
		// the article.
		TextView name = new TextView(getContext());
		name.setText(article.getId());
		addView(name);
		_progressBar = new ProgressBar(getContext());
		addView(_progressBar);
	}

	public void removeContent() {
		removeAllViews();
		// Cleared so that a later setDistanceFromFocusArticle does nothing.
		_progressBar = null;
	}

	/**
	 * @param distance
	 *            the number of article windows away from the article currently visible on the
	 *            screen.
	 */
	public void setDistanceFromFocusArticle(int distance) {
		if (_progressBar != null) {
			// The spinner shows only at distance 0.
			_progressBar.setVisibility(distance == 0 ? View.VISIBLE : View.GONE);
		}
	}
}
