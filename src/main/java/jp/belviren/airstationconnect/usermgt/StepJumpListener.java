/*
 * Handles a click that jumps the paged guide to the current step's jumpPage: at END it closes the
 * host activity, otherwise it records which pages the transition keeps and sets the pager to the
 * jump target.
 */
package jp.belviren.airstationconnect.usermgt;

import android.view.View;

import jp.belviren.airstationconnect.common.BaseActivity;

public final class StepJumpListener implements View.OnClickListener {
    public final PageFlowFragment fragment;

    public StepJumpListener(PageFlowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        final PageFlowFragment f = this.fragment;
        final BaseActivity act = (BaseActivity) f.getActivity();
        if (act != null) {
            act.flashOverlay();
        }

        final int activeIndex = f.pager.getCurrentItem();
        final GuideSettings.WizardStepInfo step =
                GuideSettings.steps.get(activeIndex);

        if (step.jumpPage == GuideSettings.GuidePage.END) {
            f.getActivity().finish();
            return;
        }

        // The enum ordinal is used as the pager position, so GuidePage order must match the order
        // of the pager's pages.
        final int jumpIndex = step.jumpPage.ordinal();
        // E.g. page ordinal 2 jumping to ordinal 5 gives -3, outside the range, so nextPage and
        // page are kept for the transition.
        final int pageDelta = step.page.ordinal() - jumpIndex;

        // the pages are kept for the transition only when the jump skips pages
        if (pageDelta <= 1 && pageDelta >= -1) {
            f.transitionState.primaryPage = null;
            f.transitionState.secondaryPage = null;
        } else {
            f.transitionState.primaryPage = step.nextPage;
            f.transitionState.secondaryPage = step.page;
        }

        f.pager.setCurrentItem(jumpIndex);
    }
}
