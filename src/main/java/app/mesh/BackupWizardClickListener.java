/*
 * Launches the backup wizard for one router on click and packs everything into BackupParams. This
 * includes the library name, byte sequence and OAuth settings from ZaldeNoConstants, and a
 * one-entry credential map for the router that findMovingCapableItem returns. It also adds the
 * fragment's login user and password and the target router's address, port and MAC. The wizard's
 * result comes back to the fragment under request code 18.
 */
package app.mesh;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.Map;

import app.accesspoint.RouterSetting;
import app.auth.Credentials;
import app.database.AccessPointDatabase;
import app.dialog.ZaldeNoConstants;
import auth.OAuthConfig;
import jp.belviren.abaralib.wizard.backup.BackupWizardActivity;
import jp.belviren.airstationconnect.ShareData;

public final class BackupWizardClickListener implements View.OnClickListener {
    public final RouterSetting device;
    public final SettingsFragment settingsFragment;

    public BackupWizardClickListener(SettingsFragment fragment, RouterSetting device) {
        this.settingsFragment = fragment;
        this.device = device;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        int stability = BackupWizardActivity.STABILITY;
        SettingsFragment fragment = this.settingsFragment;
        Context context = fragment.requireContext();
        String libraryName = ZaldeNoConstants.INSTANCE.getLibraryName();
        byte[] sequenceBytes = ZaldeNoConstants.INSTANCE.getDummyBytes();
        OAuthConfig oauthConfig = ZaldeNoConstants.INSTANCE.getOauthConfig();
        Context databaseContext = fragment.requireContext();
        ShareData shareData = ShareData.instance;
        // The support router is read from the access-point database on every click.
        RouterSetting supportRouter = new AccessPointDatabase(databaseContext).findMovingCapableItem();
        String supportMac = supportRouter.lanMacAddress;
        // The map key is the support router's MAC without its colons.
        String supportMacKey = supportMac.replace(":", "");
        String userName = shareData.userName;
        String password = shareData.password;
        Credentials credentials = new Credentials(userName, password);
        // Collections.singletonMap gives an immutable map holding exactly this one entry; for
        // example, "AA:BB:CC:00:11:22" is stored under "AABBCC001122".
        Map map = java.util.Collections.singletonMap(supportMacKey, credentials);
        ShareData fragmentShareData = fragment.shareData;
        String loginUserName = fragmentShareData.userName;
        String loginPassword = fragmentShareData.password;
        RouterSetting target = this.device;
        String ipAddress = target.lanIpAddress;
        int tcpPort = target.tcpPort;
        // replaceAll treats ":" as a regex that matches only a literal colon, so the target MAC is
        // reduced to bare hex digits just like the map key.
        String targetMac = target.lanMacAddress.replaceAll(":", "");
        BackupWizardActivity.BackupParams params = new BackupWizardActivity.BackupParams(libraryName, false, false, sequenceBytes, oauthConfig, map, loginUserName, loginPassword, ipAddress, tcpPort, targetMac);
        Intent intent = new Intent(context, BackupWizardActivity.class);
        intent.putExtra("EXTRA_PARAMS", params);
        // Request code 18 lets the fragment's onActivityResult tell this wizard's result apart
        // from others.
        fragment.startActivityForResult(intent, 18);
    }
}
