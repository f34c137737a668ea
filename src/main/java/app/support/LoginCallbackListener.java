/*
 * Receives login progress from the router helper and relays it to a LoginFragment. Progress,
 * messages, results and errors are each posted to the UI thread through the fragment's activity
 * with runOnUiThread, so nothing is shown once the fragment has no activity. Results and errors
 * are turned into text by ImageUtils and shown by a LoginMessageRunnable of kind 3, but only while
 * the fragment is not cancelled. onFinish instead blocks the calling thread on the fragment's two
 * latches before finishLogin runs.
 */
package app.support;

import android.app.Activity;

import app.dialog.ConnectionListener;

import error.ErrorCode;

import jp.belviren.airstationconnect.login.LoginFragment;
import jp.belviren.bufpkt2.Bufpkt2;
import jp.belviren.bufpkt2.RouterHelper;

import util.ImageUtils;

/**
 * ログインコールバックリスナ
 */
public final class LoginCallbackListener implements RouterHelper.ProgressCallback {
    public final LoginFragment owner;

    public LoginCallbackListener(LoginFragment ownerRef) {
        this.owner = ownerRef;
    }

    @Override
    public final void onProgress(final int progress) {
        LoginFragment ownerRef = this.owner;

        Activity activity = ownerRef.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // The listener is read on the UI thread when the runnable executes, so a
                    // listener cleared after posting is skipped.
                    ConnectionListener listener = owner.connectionListener;
                    if (listener != null) {
                        listener.onStateChanged(progress);
                    }
                }
            });
        }
    }

    @Override
    public final void onFinish() {
        LoginFragment ownerRef = this.owner;

        // Set before the waits, so the flag is already true while this thread blocks.
        ownerRef.loginFinished = true;
        try {
            // Waits for readyLatch first and then doneLatch; if either wait throws, the exception
            // is dropped and finishLogin still runs.
            ownerRef.readyLatch.await();
            ownerRef.doneLatch.await();
        } catch (Exception e) {
            String tag = ownerRef.tag;
            e.getMessage();
        }
        LoginFragment.finishLogin(ownerRef);
    }

    @Override
    public final boolean isCancelled() {
        return this.owner.cancelled;
    }

    @Override
    public final void onResult(Bufpkt2.ResultCode resultCode) {
        LoginFragment ownerRef = this.owner;

        // The message is built even when the fragment is cancelled; the flag only decides whether
        // it is posted.
        String msgString = ImageUtils.getResultMessage(ownerRef.getContext(), resultCode);
        boolean cancelled = ownerRef.cancelled;
        Activity activity;
        if (!cancelled) {
            activity = ownerRef.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new LoginMessageRunnable(ownerRef, msgString, 3));
            }
        }
    }

    @Override
    public final void onError(ErrorCode errorCode) {
        LoginFragment ownerRef = this.owner;

        String msgString = ImageUtils.getErrorMessage(ownerRef.getContext(), errorCode);
        boolean cancelled = ownerRef.cancelled;
        Activity activity;
        if (!cancelled) {
            activity = ownerRef.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new LoginMessageRunnable(ownerRef, msgString, 3));
            }
        }
    }

    @Override
    public final void onMessage(final String message) {
        LoginFragment ownerRef = this.owner;

        Activity activity = ownerRef.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    owner.showMessage(message);
                }
            });
        }
    }
}
