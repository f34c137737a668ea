/*
 * Handles two menu items of the user list, chosen by menuAction at construction. Action 0 opens
 * UserMgtActivity on the user guide at page UR1_1 with a slide-in transition. Any other action
 * puts the list into edit mode: it sets suppressReload, turns on the adapter's edit mode, disables
 * the home menu, hides the floating button and starts an action mode that is stored on the
 * fragment. Both branches first flash the overlay when the activity is a BaseActivity, and both
 * return true.
 */
package app.usermgt.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.common.BaseActivity;
import jp.belviren.airstationconnect.home.HomeActivity;
import jp.belviren.airstationconnect.usermgt.GuideSettings;
import jp.belviren.airstationconnect.usermgt.UserListFragment;
import jp.belviren.airstationconnect.usermgt.UserMgtActivity;
import kotlin.jvm.internal.Intrinsics;

public final class UserMgtMenuItemListener implements MenuItem.OnMenuItemClickListener {

    /**
     * 0 opens the guide; every other value enters edit mode.
     */
    public final int menuAction;
    public final UserListFragment fragment;
    public UserMgtMenuItemListener(UserListFragment fragment, int menuAction) {
        this.menuAction = menuAction;
        this.fragment = fragment;
    }
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (this.menuAction) {
            case 0:
                Fragment fragment0 = this.fragment;
                Intrinsics.checkNotNullParameter(fragment0, "this$0");
                Intrinsics.checkNotNullParameter(menuItem, "<anonymous parameter 0>");
                FragmentActivity activity0 = fragment0.getActivity();
                BaseActivity baseActivity0 = activity0 instanceof BaseActivity ? (BaseActivity) activity0 : null;
                if (baseActivity0 != null) {
                    baseActivity0.flashOverlay();
                }
                Intent intent0 = new Intent(fragment0.getActivity(), UserMgtActivity.class);
                intent0.putExtra("KEY_FRAGMENT", UserMgtActivity.FragmentType.USER_GUIDE);
                intent0.putExtra("KEY_GUIDE_START_PAGE_ID", GuideSettings.GuidePage.UR1_1);
                fragment0.startActivity(intent0);
                Activity activity00 = fragment0.getActivity();
                if (activity00 != null) {
                    // Called right after startActivity, so the transition applies to the launch
                    // just made.
                    activity00.overridePendingTransition(R.anim.slide_fade_in_from_right, R.anim.hold);
                }
                return true;
            default:
            {
                UserListFragment fragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(menuItem, "<anonymous parameter 0>");
                FragmentActivity activity = fragment2.getActivity();
                BaseActivity baseActivity = activity instanceof BaseActivity ? (BaseActivity) activity : null;
                if (baseActivity != null) {
                    baseActivity.flashOverlay();
                }
                fragment2.suppressReload = true;
                UserListAdapter adapter = fragment2.adapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                adapter.editMode = true;
                // Rebinds every row so they show the edit mode state.
                adapter.notifyDataSetChanged();

                FragmentActivity activity2 = fragment2.getActivity();
                if (activity2 != null) {
                    // The cast throws if the host activity is not a HomeActivity.
                    HomeActivity homeActivity = (HomeActivity) activity2;
                    homeActivity.setMenuEnabled(false);
                    FloatingActionButton floatingButton = fragment2.floatingButton;
                    // floatingButton must be set before this item is clicked. Otherwise Kotlin's
                    // uninitialized property exception is thrown after edit mode has already been
                    // turned on.
                    if (floatingButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("floatingButton");
                        throw null;
                    }
                    floatingButton.hide();
                    // Stored on the fragment so DeleteConfirmClickListener can finish it after
                    // deleting users. If the fragment has no activity, edit mode stays on but no
                    // action mode is started.
                    fragment2.actionMode =
                            homeActivity.startActionMode(new ActionModeCallback(fragment2));
                }
                return true;
            }
        }
    }
}
