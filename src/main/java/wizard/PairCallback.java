package wizard;

import androidx.fragment.app.FragmentActivity;

import auth.Constants;
import jp.belviren.airstationconnect.setupwizard.ErrorPageNavigator;
import jp.belviren.airstationconnect.setupwizard.SetupExplainFragment;
import jp.belviren.airstationconnect.setupwizard.TokenFetchRunnable;
import jp.belviren.bufpkt2.PacketApi;

/**
 * Result of pairing with the router: on success the token check (and then the activation) runs as
 * the page's worker; any other code shows the error page.
 */
public final class PairCallback implements PacketApi.ResultCallback {
    public final SetupExplainFragment fragment;
    public final FragmentActivity activity;

    public PairCallback(SetupExplainFragment fragment, FragmentActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onResult(PacketApi.PacketResultCode resultCode, incident.IncidentInfo data) {
        if (resultCode == PacketApi.PacketResultCode.Success) {
            fragment.worker = new Thread(new TokenFetchRunnable(fragment, new Constants(), activity));
            fragment.worker.start();
            return;
        }
        fragment.actionDone = true;
        if (activity != null) {
            activity.runOnUiThread(new ErrorPageNavigator(this, resultCode));
        }
    }
}
