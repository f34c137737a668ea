/*
 * On click, flashes the activity overlay, reads the current page's nextPage from
 * ApSelectionState.pages and jumps the pager to that id's ordinal, used directly as the pager
 * position. A nextPage of END instead finishes the activity with result 1; with no activity,
 * nothing happens.
 */
package jp.belviren.airstationconnect.extenderinstguide;

import android.view.View;

import jp.belviren.airstationconnect.common.BaseActivity;
import jp.belviren.airstationconnect.extenderinstguide.ApSelectionState.GuidePage;
import jp.belviren.airstationconnect.extenderinstguide.ApSelectionState.PageId;

public final class NextPageClickListener implements View.OnClickListener {

    public final GuideDialogFragment guideFragment;

    public NextPageClickListener(GuideDialogFragment guideDialogFragment) {
        this.guideFragment = guideDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        GuideDialogFragment fragment = this.guideFragment;
        BaseActivity activity = (BaseActivity) fragment.getActivity();
        if (activity != null) {
            activity.flashOverlay();
        }

        int currentItem = fragment.pager.getCurrentItem();
        GuidePage page = ApSelectionState.pages.get(currentItem);
        PageId nextPage = page.nextPage;
        if (nextPage != PageId.END) {
            int target = nextPage.ordinal();
            PageId pageId = page.pageId;
            int distance = pageId.ordinal() - target;
            // Pages whose ordinals differ by at most one clear the transformer's fromPage and
            // toPage, while longer jumps set them. For example, going from ordinal 3 to 7 gives a
            // distance of -4, so fromPage becomes the next page and toPage the current one.
            if (distance <= 1 && distance >= -1) {
                PageSlideTransformer transformer = fragment.pageTransformer;
                transformer.fromPage = null;
                transformer.toPage = null;
            } else {
                PageSlideTransformer transformer = fragment.pageTransformer;
                transformer.fromPage = nextPage;
                transformer.toPage = pageId;
            }

            fragment.pager.setCurrentItem(target);
        } else {
            if (activity != null) {
                activity.setResult(1);
                activity.finish();
            }
        }
    }
}
