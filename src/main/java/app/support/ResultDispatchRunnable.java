/*
 * Dispatches on kind to one of three follow-up actions, casting subject and data to the types each
 * kind expects. Kind 6 finishes a completed progress page and kind 7 re-enables the primary button
 * of a page flow. Every other kind passes a string to PacketApi.handle.
 */
package app.support;

import jp.belviren.airstationconnect.R;
import android.app.Activity;
import android.content.Context;

import jp.belviren.airstationconnect.ShareData;
import jp.belviren.airstationconnect.fcmservice.ServiceFCMReceiver;
import jp.belviren.airstationconnect.usermgt.PageFlowFragment;
import jp.belviren.airstationconnect.usermgt.PageFragment;
import jp.belviren.airstationconnect.usermgt.ProgressPageFragment;

import jp.belviren.bufpkt2.PacketApi;
import util.DeviceIdUtil;

/**
 * 結果ディスパッチランナブル
 */
public final class ResultDispatchRunnable implements Runnable {
    public final int kind;
    public final Object subject;
    public final Object data;

    public ResultDispatchRunnable(int kind, Object subject, Object data) {
        this.kind = kind;
        this.subject = subject;
        this.data = data;
    }

    /**
     * Takes the same values in a different order; bool8 is not stored.
     */
    public ResultDispatchRunnable(Object data, Object subject, int kind, boolean bool8) {
        this.kind = kind;
        this.data = data;
        this.subject = subject;
    }

    @Override
    public final void run() {
        // A subject or data of the wrong type for its kind throws ClassCastException when cast.
        switch (this.kind) {
            case 6: {
                PageFragment progressFragment = (ProgressPageFragment) this.subject;

                try {
                    // Blocks whichever thread runs this for four seconds before the device id
                    // refresh; an interrupt just ends the wait early.
                    Thread.sleep(4000L);
                } catch (InterruptedException ex2) {
                }

                Context context = (Context) this.data;
                if (context != null) {
                    DeviceIdUtil.refresh(context);
                }
                // The shared state is marked connected before the hosting activity is finished.
                ShareData.instance.connected = true;
                Activity activity = progressFragment.parentPager.getActivity();
                if (activity != null) {
                    activity.finish();
                }
                return;
            }
            case 7: {
                Context context = (Context) this.data;
                PageFlowFragment inputPage = (PageFlowFragment) this.subject;
                inputPage.primaryButton.setEnabled(true);
                // Reads the color from resources with a null theme.
                int color = context.getResources().getColor(R.color.guide_button_text, null);
                inputPage.primaryButton.setTextColor(color);
                return;
            }
            // Every unlisted kind, including negative ones, hands data to PacketApi.handle. Its
            // result is only used to read ServiceFCMReceiver.INITIAL_VALUE.
            default:
                if (PacketApi.handle(((ServiceFCMReceiver) this.subject).getApplicationContext(), (String) this.data)) {
                    int tag = ServiceFCMReceiver.INITIAL_VALUE;
                }
                return;
        }
    }
}
