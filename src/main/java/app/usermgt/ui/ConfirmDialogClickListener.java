/*
 * Handles a dialog button click by saving an edited copy of a user's save config. The option fixed
 * at construction picks which of the four boolean checks passed to SaveUserInfoConfig.copy is
 * forced to false. Each branch first flashes the overlay when the host activity is a BaseActivity,
 * then passes the new copy to UserEditFragment.saveUser, so selectedUser itself is left as it was.
 */
package app.usermgt.ui;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import jp.belviren.airstationconnect.common.BaseActivity;
import jp.belviren.airstationconnect.usermgt.UserEditFragment;
import kotlin.jvm.internal.Intrinsics;

public final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Set once at construction. The dialog and which arguments of onClick are never read, so the
     * same check is cleared whichever button index arrives.
     */
    public final int option;
    public final UserEditFragment fragment;
    public final UserEditFragment.SaveUserInfoConfig selectedUser;

    public ConfirmDialogClickListener(UserEditFragment fragment,
                               UserEditFragment.SaveUserInfoConfig selectedUser,
                               int option) {
        this.option = option;
        this.fragment = fragment;
        this.selectedUser = selectedUser;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        int option0 = this.option;
        UserEditFragment fragment = this.fragment;
        UserEditFragment.SaveUserInfoConfig selectedUser = this.selectedUser;
        // Options 0, 1 and 2 turn off the first, second and third check of the copy, and any
        // other option the fourth; the other checks keep their values.
        switch (option0) {
            case 0:
                // Throws if fragment is null, before the fragment is used.
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                FragmentActivity activity = fragment.getActivity();
                // getActivity is null once the fragment is detached, and the activity may not be a
                // BaseActivity. In either case the overlay flash is skipped, but the save still
                // happens.
                BaseActivity baseActivity = activity instanceof BaseActivity ? (BaseActivity) activity : null;
                if (baseActivity != null) {
                    baseActivity.flashOverlay();
                }
                // copy takes the checks in this order: device itself, kids timer device count,
                // content filter captive portal, content filter device count. For example, with
                // all four true, option 0 saves (false, true, true, true).
                fragment.saveUser(selectedUser.copy(false, selectedUser.getCheckKidsTimerDeviceCount(), selectedUser.getCheckContentFilterCaptivePortal(), selectedUser.getCheckContentFilterDeviceCount()));
                return;
            case 1:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                FragmentActivity activity2 = fragment.getActivity();
                BaseActivity baseActivity2 = activity2 instanceof BaseActivity ? (BaseActivity) activity2 : null;
                if (baseActivity2 != null) {
                    baseActivity2.flashOverlay();
                }
                fragment.saveUser(selectedUser.copy(selectedUser.getCheckDeviceItself(), false, selectedUser.getCheckContentFilterCaptivePortal(), selectedUser.getCheckContentFilterDeviceCount()));
                return;
            case 2:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                FragmentActivity activity3 = fragment.getActivity();
                BaseActivity baseContext = activity3 instanceof BaseActivity ? (BaseActivity) activity3 : null;
                if (baseContext != null) {
                    baseContext.flashOverlay();
                }
                fragment.saveUser(selectedUser.copy(selectedUser.getCheckDeviceItself(), selectedUser.getCheckKidsTimerDeviceCount(), false, selectedUser.getCheckContentFilterDeviceCount()));
                return;
            default:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                FragmentActivity activity4 = fragment.getActivity();
                BaseActivity baseContext0 = activity4 instanceof BaseActivity ? (BaseActivity) activity4 : null;
                if (baseContext0 != null) {
                    baseContext0.flashOverlay();
                }
                fragment.saveUser(selectedUser.copy(selectedUser.getCheckDeviceItself(), selectedUser.getCheckKidsTimerDeviceCount(), selectedUser.getCheckContentFilterCaptivePortal(), false));
                return;
        }
    }
}
