/*
 * Switches the home screen's main view background to one color resource when a finger goes down
 * and to another on release or cancel, and calls the screen's press callback, if one is set, on
 * each down event.
 */
package jp.belviren.airstationconnect.home;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;

import jp.belviren.airstationconnect.R;

public final class HomeTouchListener implements View.OnTouchListener {
    public final HomeScreen home;

    public HomeTouchListener(HomeScreen homeScreen) {
        this.home = homeScreen;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent event) {
        event.getAction();
        HomeScreen homeScreen = this.home;
        Resources resources = homeScreen.getResources();
        boolean actionDetected = false;
        int mainViewRGB = 0;
        // Action 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL. Move and other actions
        // leave the background as it is.
        if (event.getAction() == 0) {
            if (homeScreen.touchCallback != null) {
                homeScreen.touchCallback.onPress();
            }
            actionDetected = true;
            mainViewRGB = resources.getColor(R.color.mtrl_btn_bg_color_selector, null);
        } else if (event.getAction() == 1 || event.getAction() == 3) {
            actionDetected = true;
            mainViewRGB = resources.getColor(R.color.touch_main_contents, null);
        }
        if (actionDetected) {
            homeScreen.findViewById(R.id.main_view).setBackgroundColor(mainViewRGB);
        }
        // Returning false leaves the event unconsumed, so the view's own click and scroll handling
        // still runs after the color change.
        return false;
    }
}
