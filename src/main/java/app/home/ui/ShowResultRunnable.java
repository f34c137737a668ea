/*
 * Applies the outcome of a router connection to a HomeFragment; DeviceSearchCallbacks posts it to
 * the UI thread. On success it resets and redraws the fragment, posts a badge update and marks the
 * fragment connected and loaded. When the fragment is ready it also prepares devices, records
 * access points in a differing segment and finishes the refresh. On failure it shows a dialog with
 * the message, and confirming that dialog finishes the activity.
 */
package app.home.ui;

import jp.belviren.airstationconnect.R;
import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Iterator;

import app.dialog.CallbackDialogFragment;

import jp.belviren.airstationconnect.home.HomeFragment;
import jp.belviren.bufpkt2.JNIInterface.APInfo;

/**
 * 接続結果を画面に反映し、失敗時はエラーダイアログを表示するタスク
 */
public final class ShowResultRunnable implements Runnable {
    public final HomeFragment fragment;
    public final Boolean success;
    public final String errorMessage;

    public ShowResultRunnable(HomeFragment fragment, Boolean success, String errorMessage) {
        this.fragment = fragment;
        this.success = success;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        HomeFragment fragment = this.fragment;
        // Loading ends first, in both outcomes.
        fragment.finishLoading();
        // success is unboxed here, so a null value throws NullPointerException.
        if (success) {
            fragment.resetState();
            fragment.updateViews();
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new UiUpdateTask(fragment, 0));
            }
            // Both flags are set before the ready check, so they hold even when the device step is
            // skipped.
            fragment.wifiConnected = fragment.dataLoaded = Boolean.TRUE;
            if (fragment.ready) {
                HomeFragment.prepareDevices(fragment);
                // Only access points whose segment differs add their LAN MAC string to
                // segmentedMacs.
                Iterator<APInfo> iterator = fragment.networkManager.apList.iterator();
                while (iterator.hasNext()) {
                    APInfo next = iterator.next();
                    if (next.isSegmentDiffered()) {
                        fragment.segmentedMacs.add(next.getLAN_macAddresstoString());
                    }
                }
                fragment.finishRefresh();
                return;
            }
            return;
        }

        Fragment targetFragment = fragment.getTargetFragment();
        String title = fragment.getString(R.string.dialog_error_title);
        CallbackDialogFragment dialogFragment = new CallbackDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", errorMessage);
        dialogFragment.setArguments(args);
        // The dialog targets the HomeFragment's own target fragment, with request code 0.
        dialogFragment.setTargetFragment(targetFragment, 0);
        dialogFragment.callback = new CallbackDialogFragment.OnConfirmListener() {
            public void onConfirm() {
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        };
        // Without a fragment manager no dialog appears and the activity stays open.
        FragmentManager fragmentManager = fragment.getFragmentManager();
        if (fragmentManager != null) {
            dialogFragment.show(fragmentManager, "modalalert");
        }
    }
}
