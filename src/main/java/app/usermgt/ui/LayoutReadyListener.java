/*
 * Runs once after the next layout of a page view. It unregisters itself first, then returns early
 * if the view has no size or the fragment has no activity.
 */
package app.usermgt.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.usermgt.GuideSettings;
import jp.belviren.airstationconnect.usermgt.PageFragment;

public final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final PageFragment fragment;
    public final View view;
    public LayoutReadyListener(PageFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void onGlobalLayout() {
        PageFragment pageFragment = this.fragment;
        View view = this.view;
        // Removed before the checks, so the callback does not fire again on later layout passes,
        // even when it returns early below.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (view.getWidth() == 0 || view.getHeight() == 0 ||
                pageFragment.getActivity() == null) {
            return;
        }
        // Both values are read but not used further.
        float fontSize = pageFragment.getResources().getDimension(R.dimen.WEBVIEW_BODY_PADDING);
        boolean adjustLayout = GuideSettings.adjustLayout;
    }
}
