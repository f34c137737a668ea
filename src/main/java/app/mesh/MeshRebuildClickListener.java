/*
 * Handles a click by asking the user to confirm a mesh rebuild and starts the rebuild only from
 * the dialog's positive button. It flashes the activity overlay when attached, fills a two-button
 * dialog with the reset title and message, and wires the positive button to
 * SettingsFragment.startMeshRebuild for the same fragment.
 */
package app.mesh;

import android.content.DialogInterface;
import android.view.View;

import app.dialog.TwoButtonDialogFragment;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.common.BaseActivity;

public final class MeshRebuildClickListener implements View.OnClickListener {

    public final SettingsFragment fragment;

    public MeshRebuildClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        SettingsFragment f = this.fragment;
        BaseActivity activity = (BaseActivity) f.getActivity();
        // The overlay flash is skipped when the fragment has no activity.
        if (activity != null) activity.flashOverlay();
        TwoButtonDialogFragment dialog = new TwoButtonDialogFragment();
        dialog.title = f.getString(R.string.mesh_reset_title);
        dialog.message = f.getString(R.string.mesh_reset_msg);
        dialog.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                SettingsFragment.startMeshRebuild(fragment);
            }
        };
        // Shown under the tag "mesh_rebuild"; the fragment must be attached here, since
        // getActivity() is dereferenced directly.
        dialog.show(f.getActivity().getSupportFragmentManager(), "mesh_rebuild");
    }

}
