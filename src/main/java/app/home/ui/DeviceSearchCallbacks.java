/*
 * Receives progress and outcome reports from RouterConnectTask and forwards them to a HomeFragment
 * on its activity's UI thread. Errors and result codes become an error dialog through
 * AlertRunnable kind 0, followed by finishLoading. onFinish and onMessage pass success, or failure
 * with a message, to ShowResultRunnable. Nothing is posted while the fragment has no activity.
 */
package app.home.ui;

import android.app.Activity;

import app.dialog.ConnectionListener;

import error.ErrorCode;

import jp.belviren.airstationconnect.home.HomeFragment;
import jp.belviren.bufpkt2.Bufpkt2;
import jp.belviren.bufpkt2.RouterHelper;

import util.ImageUtils;

/**
 * ルーターとの接続タスクに渡すコールバック。
 */
public final class DeviceSearchCallbacks implements RouterHelper.ProgressCallback {
    public final HomeFragment fragment;

    public DeviceSearchCallbacks(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isCancelled() {
        // Always reports not cancelled, so this callback never asks the task to stop.
        return false;
    }

    @Override
    public void onResult(Bufpkt2.ResultCode errorCode) {
        // finishLoading runs whether or not the dialog is posted, and on the calling thread rather
        // than the UI thread.
        String errorCodeText = ImageUtils.getResultMessage(fragment.getContext(), errorCode);
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new AlertRunnable(fragment, errorCodeText, activity, 0));
        }
        fragment.finishLoading();
    }

    @Override
    public void onProgress(int progress) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        // The listener is read when the runnable executes, so a listener cleared in the meantime
        // is skipped.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                ConnectionListener listener = fragment.connectionListener;
                if (listener != null) {
                    listener.onStateChanged(progress);
                }
            }
        });
    }

    @Override
    public void onError(ErrorCode errorCode) {
        String errorCodeText = ImageUtils.getErrorMessage(fragment.getContext(), errorCode);
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new AlertRunnable(fragment, errorCodeText, activity, 0));
        }
        fragment.finishLoading();
    }

    @Override
    public void onFinish() {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new ShowResultRunnable(fragment, Boolean.TRUE, null));
    }

    @Override
    public void onMessage(String message) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        // FALSE with a message makes ShowResultRunnable show it in a dialog whose confirm closes
        // the activity.
        activity.runOnUiThread(new ShowResultRunnable(fragment, Boolean.FALSE, message));
    }
}
