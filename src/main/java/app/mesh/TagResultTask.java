/*
 * Runs after a license request completes and first signals that the task is finished. On failure,
 * it inverts the licensed switch and flag and shows the error. On success, it records the
 * license-disabled state through DeviceIdUtil and, unless silent is set, confirms with a dialog.
 * The view is refreshed on both paths.
 */
package app.mesh;

import app.dialog.SimpleDialogFragment;
import util.DeviceIdUtil;
import jp.belviren.airstationconnect.R;
import jp.belviren.bufpkt2.JNIInterface.SecurityStatusLicense;
import jp.belviren.bufpkt2.PacketApi;

public final class TagResultTask implements Runnable {
    public final ConfigCallbackTarget callback;
    public final PacketApi.PacketResultCode packetResult;
    public final boolean silent;

    public TagResultTask(ConfigCallbackTarget callback, PacketApi.PacketResultCode packetResult, boolean silent) {
        this.callback = callback;
        this.packetResult = packetResult;
        this.silent = silent;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Called before either branch, so it runs on failure and on success alike.
        this.callback.outerCallback.outerListener.fragment.onTaskFinished();
        if (this.packetResult != PacketApi.PacketResultCode.Success) {
            // Example: with licensed true, the switch turns off and licensed becomes false, so the
            // two match again.
            this.callback.outerCallback.switchView.setChecked(!this.callback.outerCallback.outerListener.fragment.shareData.licensed);
            this.callback.outerCallback.outerListener.fragment.shareData.licensed = !this.callback.outerCallback.outerListener.fragment.shareData.licensed;
            SimpleDialogFragment dialog = new SimpleDialogFragment();
            dialog.title = this.callback.outerCallback.outerListener.fragment.getString(R.string.license_key_set);
            dialog.message = PacketApi.getErrorMessage(this.callback.outerCallback.outerListener.fragment.getContext(), this.packetResult);
            dialog.show(this.callback.outerCallback.activity.getSupportFragmentManager(), "tagAlert");
        } else {
            SecurityStatusLicense licenseStatus = this.callback.outerCallback.outerListener.fragment.shareData.licenseStatus;
            // True only when licensed is true and the license state is DISABLED; licensed false
            // always gives false.
            Boolean flag = Boolean.valueOf(this.callback.outerCallback.outerListener.fragment.shareData.licensed.booleanValue() && licenseStatus.getState() == SecurityStatusLicense.State.DISABLED);
            DeviceIdUtil.setLicenseDisabled(this.callback.outerCallback.byteInput, flag.booleanValue());
            // silent suppresses only the success dialog; a failure always shows its error.
            if (!this.silent) {
                SimpleDialogFragment dialog2 = new SimpleDialogFragment();
                dialog2.title = this.callback.outerCallback.outerListener.fragment.getString(R.string.license_key_set);
                dialog2.message = this.callback.outerCallback.outerListener.fragment.getString(R.string.license_key_applied);
                dialog2.show(this.callback.outerCallback.activity.getSupportFragmentManager(), "tagAlert");
            }
        }
        // refreshView runs last on both paths, so the list reflects the final licensed value.
        this.callback.outerCallback.outerListener.fragment.refreshView();
    }
}
