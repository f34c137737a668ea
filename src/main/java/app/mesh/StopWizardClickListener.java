/*
 * Launches the stop wizard for one router and fills StopParams on click. It takes values from
 * ZaldeNoConstants and builds a one-entry credential map for the router that findMovingCapableItem
 * returns. It adds the fragment's login credentials and the target router's IP, port and
 * colon-free MAC. The wizard reports back to the fragment under request code 51.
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
import jp.belviren.abaralib.wizard.stop.StopWizardActivity;
import jp.belviren.airstationconnect.ShareData;

public final class StopWizardClickListener implements View.OnClickListener {
    public final RouterSetting device;
    public final SettingsFragment settingsFragment;

    public StopWizardClickListener(SettingsFragment fragment, RouterSetting device) {
        this.settingsFragment = fragment;
        this.device = device;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        int stability = StopWizardActivity.STABILITY;
        SettingsFragment fragment = this.settingsFragment;
        Context context = fragment.requireContext();
        String libraryName = ZaldeNoConstants.INSTANCE.getLibraryName();
        byte[] sequenceBytes = ZaldeNoConstants.INSTANCE.getDummyBytes();
        OAuthConfig oauthConfig = ZaldeNoConstants.INSTANCE.getOauthConfig();
        Context databaseContext = fragment.requireContext();
        ShareData shareData = ShareData.instance;
        RouterSetting supportRouter = new AccessPointDatabase(databaseContext).findMovingCapableItem();
        String supportMac = supportRouter.lanMacAddress;
        // The map key is the support router's MAC with the colons removed.
        String supportMacKey = supportMac.replace(":", "");
        // The credentials for the map come from ShareData.instance, while the login pair below is
        // read from the fragment's shareData field.
        String userName = shareData.userName;
        String password = shareData.password;
        Credentials credentials = new Credentials(userName, password);
        // mapOf with one Pair yields a read-only map holding only that entry; for example,
        // "AA:BB:CC:00:11:22" is stored under "AABBCC001122".
        Map map = kotlin.collections.MapsKt.mapOf(new kotlin.Pair<>(supportMacKey, credentials));
        ShareData fragmentShareData = fragment.shareData;
        String loginUserName = fragmentShareData.userName;
        String loginPassword = fragmentShareData.password;
        RouterSetting target = this.device;
        String ipAddress = target.lanIpAddress;
        int tcpPort = target.tcpPort;
        // Both the map key and the target MAC are reduced to bare hex digits the same way.
        String targetMac = target.lanMacAddress.replaceAll(":", "");
        StopWizardActivity.StopParams params = new StopWizardActivity.StopParams(libraryName, false, sequenceBytes, oauthConfig, map, loginUserName, loginPassword, ipAddress, tcpPort, targetMac);
        Intent intent = new Intent(context, StopWizardActivity.class);
        intent.putExtra("EXTRA_PARAMS", params);
        // Request code 51 lets onActivityResult tell this wizard's result apart from the backup
        // wizard's 18.
        fragment.startActivityForResult(intent, 51);
    }
}
