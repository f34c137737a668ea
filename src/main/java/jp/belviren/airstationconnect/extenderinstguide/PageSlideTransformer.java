/*
 * Cross-fades the two pages of a transition held in fromPage and toPage, hiding other tagged pages
 * and any untagged view. Alpha is 1 minus the distance from centre and translation is −width ×
 * position, so width 1000 at position 0.25 gives alpha 0.75 and translation −250. The pair is
 * cleared once fromPage reaches position 0.
 */
package jp.belviren.airstationconnect.extenderinstguide;

import android.view.View;

import viewpager.ViewPagerKit;

import jp.belviren.airstationconnect.extenderinstguide.ApSelectionState.PageId;

public final class PageSlideTransformer implements ViewPagerKit.PageTransformer {
	public PageId fromPage;
	public PageId toPage;

	@Override
	public final void transformPage(View view, float position) {
		PageId pageId = (PageId) view.getTag();
		if (pageId == null) {
			view.setVisibility(View.INVISIBLE);
			return;
		}

		if (fromPage == null || toPage == null) {
			view.setVisibility(View.VISIBLE);
			return;
		}

		if (pageId != fromPage && pageId != toPage) {
			view.setVisibility(View.INVISIBLE);
			return;
		}

		int width = view.getWidth();

		float alpha = 0.0f;

		if (-1.0f < position && position < 0.0f) {
			alpha = 1.0f + position;
		} else if (0.0f <= position && position <= 1.0f) {
			alpha = 1.0f - position;
		}

		view.setAlpha(alpha);

		float posX = width * -position;
		view.setTranslationX(posX);

		if (pageId == fromPage && position == 0.0f) {
			fromPage = null;
			toPage = null;
		}
	}
}
