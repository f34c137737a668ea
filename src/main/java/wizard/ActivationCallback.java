package wizard;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import jp.belviren.airstationconnect.setupwizard.ResultNavigationTask;
import jp.belviren.airstationconnect.setupwizard.SetupExplainFragment;
import jp.belviren.bufpkt2.PacketApi;

/**
 * Result of the licence activation request: the wizard moves on (or to the error page) on the UI
 * thread.
 */
public final class ActivationCallback {
    public final SetupExplainFragment fragment;
    public final Context context;
    public final FragmentActivity activity;

    public ActivationCallback(SetupExplainFragment fragment, Context context, FragmentActivity activity) {
        this.fragment = fragment;
        this.context = context;
        this.activity = activity;
    }

    public void onComplete(PacketApi.PacketResultCode resultCode, Object data) {
        fragment.actionDone = true;
        if (activity != null) {
            activity.runOnUiThread(new ResultNavigationTask(this, resultCode));
        }
    }
}
