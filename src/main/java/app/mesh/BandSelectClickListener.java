/*
 * Handles a tap on the band setting with two dialogs. It first warns that the change will
 * disconnect. Once the user confirms, it opens a BandwidthDialogFragment for CAT_BAND_11G,
 * preloaded with the bandwidth currently held in band1Setting. The picker's result is routed to
 * targetFragment through setTargetFragment.
 */
package app.mesh;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.dialog.TwoButtonDialogFragment;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.common.BaseActivity;
import jp.belviren.bufpkt2.JNIInterface.NapicdBandSectionID;
import jp.belviren.bufpkt2.JNIInterface.SettingExBand;

public final class BandSelectClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;
    public final SettingsFragment targetFragment;

    public BandSelectClickListener(SettingsFragment fragment, SettingsFragment targetFragment) {
        this.fragment = fragment;
        this.targetFragment = targetFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        final NapicdBandSectionID cat_band_11g = NapicdBandSectionID.CAT_BAND_11G;
        final BaseActivity activity = (BaseActivity) this.fragment.getActivity();
        final FragmentManager fragmentManager = this.fragment.getFragmentManager();
        // Without an activity or a fragment manager the tap does nothing, not even the overlay
        // flash.
        if (activity != null && fragmentManager != null) {
            activity.flashOverlay();
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                @Override // android.content.DialogInterface.OnClickListener
                public final void onClick(DialogInterface dialog, int which) {
                    // The bandwidth is read when the user confirms, not when the tap happens, so a
                    // change to band1Setting while the warning is open is picked up.
                    SettingExBand.Bandwidth bandwidth = fragment.shareData.band1Setting.getBandwidth();
                    SettingsFragment target = targetFragment;
                    BandwidthDialogFragment bandwidthDialogFragment = new BandwidthDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("band", cat_band_11g);
                    bundle.putSerializable("bandwidth", bandwidth);
                    bandwidthDialogFragment.setArguments(bundle);
                    // Request code 0 is what targetFragment receives back from the bandwidth
                    // dialog.
                    bandwidthDialogFragment.setTargetFragment(target, 0);
                    bandwidthDialogFragment.show(fragmentManager, "selectdialog");
                }
            };
            TwoButtonDialogFragment twoButtonDialogFragment = new TwoButtonDialogFragment();
            twoButtonDialogFragment.title = this.fragment.getString(R.string.band_set);
            twoButtonDialogFragment.message = this.fragment.getString(R.string.band_discon);
            twoButtonDialogFragment.positiveListener = onClickListener;
            // The warning is shown through a freshly fetched manager, while the reference captured
            // earlier is used later for the bandwidth dialog; if this lookup returns null, the
            // warning is not shown.
            FragmentManager fragmentManager2 = this.fragment.getFragmentManager();
            if (fragmentManager2 != null) {
                twoButtonDialogFragment.show(fragmentManager2, "alert_disconnection");
            }
        }
    }
}
