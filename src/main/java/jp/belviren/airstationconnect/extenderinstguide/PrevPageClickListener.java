/*
 * On click, flashes the activity overlay, reads the current page's prevPage from
 * ApSelectionState.pages and sets the pager to that id's ordinal, used directly as the pager
 * position. PageSlideTransformer gets the two pages when the jump skips over pages. A prevPage of
 * END finishes the activity instead.
 */
package jp.belviren.airstationconnect.extenderinstguide;

import android.view.View;

import jp.belviren.airstationconnect.common.BaseActivity;
import jp.belviren.airstationconnect.extenderinstguide.ApSelectionState.GuidePage;
import jp.belviren.airstationconnect.extenderinstguide.ApSelectionState.PageId;

public final class PrevPageClickListener implements View.OnClickListener {

    public final GuideDialogFragment guideFragment;

    public PrevPageClickListener(GuideDialogFragment guideDialogFragment) {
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
        PageId prevPage = page.prevPage;
        int result = 1;
        PageId pageId = page.pageId;
        if (prevPage != PageId.END) {
            int target = prevPage.ordinal();
            int distance = pageId.ordinal() - target;
            // Adjacent pages (distance -1, 0 or 1) clear the transformer. Going back from ordinal
            // 9 to 2 gives a distance of 7, so fromPage is set to the previous page and toPage to
            // the current one.
            if (distance <= 1 && distance >= -1) {
                PageSlideTransformer transformer = fragment.pageTransformer;
                transformer.fromPage = null;
                transformer.toPage = null;
            } else {
                PageSlideTransformer transformer = fragment.pageTransformer;
                transformer.fromPage = page.prevPage;
                transformer.toPage = pageId;
            }

            fragment.pager.setCurrentItem(target);
        } else {
            // Leaving from ER2_3_1 reports result 2, and leaving from any other page whose
            // prevPage is END reports 1. With no activity, nothing is finished.
            if (pageId == PageId.ER2_3_1) {
                result = 2;
            }

            if (activity != null) {
                activity.setResult(result);
                activity.finish();
            }
        }
    }
}
