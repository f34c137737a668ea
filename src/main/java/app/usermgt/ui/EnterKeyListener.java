/*
 * Hides the soft keyboard when Enter is pressed in a view of UserEditFragment, and consumes that
 * key press.
 */
package app.usermgt.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import jp.belviren.airstationconnect.usermgt.UserEditFragment;
import kotlin.jvm.internal.Intrinsics;

public final class EnterKeyListener implements View.OnKeyListener {

    public final UserEditFragment fragment;
    public EnterKeyListener(UserEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        Fragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // 0 is KeyEvent.ACTION_DOWN and 66 is KEYCODE_ENTER. Only the key-down of Enter is
        // handled, so the key-up and every other key go on to the view's normal handling.
        if (event.getAction() != 0 || keyCode != 66) {
            return false;
        }
        Context context = fragment.getContext();
        // "input_method" is Context.INPUT_METHOD_SERVICE. If the fragment is detached, context is
        // null and the keyboard stays as it is, but the Enter press is still consumed.
        Object systemService = context != null ? context.getSystemService("input_method") : null;
        InputMethodManager inputMethodManager = (InputMethodManager)
                (systemService instanceof InputMethodManager ? (InputMethodManager) systemService : null);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return true;
    }
}
