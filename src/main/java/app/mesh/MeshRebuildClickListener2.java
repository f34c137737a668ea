/*
 * Asks the user to confirm turning mesh on or off, then runs the change on a new thread. The
 * confirmation text depends on the item's current checked value. The request passes the negation
 * of that value as meshEnabled to MeshTopologyTask, which updates the item once the device
 * accepts.
 */
package app.mesh;

import android.content.DialogInterface;
import android.view.View;

import app.dialog.TwoButtonDialogFragment;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.common.BaseActivity;

public final class MeshRebuildClickListener2 implements View.OnClickListener {
    public final SettingsFragment fragment;
    public final SettingsItem item;

    public MeshRebuildClickListener2(SettingsFragment fragment, SettingsItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        final SettingsFragment settingsFragment = this.fragment;
        BaseActivity activity = (BaseActivity) settingsFragment.getActivity();
        if (activity != null) {
            activity.flashOverlay();
        }
        TwoButtonDialogFragment twoButtonDialogFragment = new TwoButtonDialogFragment();
        twoButtonDialogFragment.title = settingsFragment.getString(R.string.mesh_confirm);
        // checked true selects mesh_off_message; false selects mesh_on_message.
        if (this.item.checked) {
            twoButtonDialogFragment.message = settingsFragment.getString(R.string.mesh_off_message);
        } else {
            twoButtonDialogFragment.message = settingsFragment.getString(R.string.mesh_on_message);
        }
        final SettingsItem settingsItem = this.item;
        twoButtonDialogFragment.positiveListener = new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public final void onClick(DialogInterface dialogInterface, int i) {
                // checked is read when the user confirms and is not flipped here, so the task
                // receives the target value: checked true gives meshEnabled false.
                boolean z = !settingsItem.checked;
                // In demo mode, the topology request is skipped and
                // FragmentActionRunnable with argument 1 runs instead.
                if (settingsFragment.shareData.demoMode) {
                    // In both branches, prepareRefresh runs on the UI thread before the worker
                    // thread starts.
                    settingsFragment.prepareRefresh();
                    new Thread(new FragmentActionRunnable(settingsFragment, 1)).start();
                    return;
                }
                settingsFragment.prepareRefresh();
                new Thread(new MeshTopologyTask(settingsFragment, z, settingsItem)).start();
            }
        };
        twoButtonDialogFragment.show(settingsFragment.getActivity().getSupportFragmentManager(), "mesh_rebuild");
    }
}
