/*
 * Checks that DecryptAsSettingCoroutine refuses a device with no model: running it for a view
 * model built with an empty model string throws IllegalStateException with the message
 * "Unsupported model".
 */
package jp.belviren.airstationconnect.cloud;

import static org.junit.Assert.assertThrows;

import androidx.lifecycle.MutableLiveData;
import app.dialog.ZaldeNoConstants;
import jp.belviren.bufpkt2.NetworkDeviceManager;
import jp.belviren.decodesettinglib.generic.CommonContainer;
import jp.belviren.decodesettinglib.generic.types.MacAddress;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import repository.DataSetRepository;
import repository.UserInfoRepository;
import storage.LocalRepository;
import wizard.legacydevice.DecryptAsSettingCoroutine;
import wizard.legacydevice.LegacyDeviceViewModel;

/** a router's settings file is decrypted by the decryptor its model takes; a device with no model is refused. */
@RunWith(RobolectricTestRunner.class)
public class LegacySettingDecryptTest {
    @Test
    public void aDeviceWithNoModelIsRefused() {
        // One NetworkDeviceManager is passed for both session parameters of the view model.
        NetworkDeviceManager session = new NetworkDeviceManager(RuntimeEnvironment.getApplication());
        // The empty string stands for the device's missing model. The MAC is converted from its
        // colon-separated text to bytes before it is wrapped.
        LegacyDeviceViewModel vm = new LegacyDeviceViewModel(RuntimeEnvironment.getApplication(), new LocalRepository(), new UserInfoRepository(),
                new DataSetRepository(), ZaldeNoConstants.INSTANCE.getOauthConfig(), session, session, "",
                new MacAddress(MacAddress.Companion.toByteArray("02:00:00:00:00:01")), CommonContainer.RunMode.Router);
        IllegalStateException e = assertThrows(IllegalStateException.class,
                () -> new DecryptAsSettingCoroutine(new MutableLiveData<>(), "/nonexistent", "02:00:00:00:00:01", vm).run());
        org.junit.Assert.assertEquals("Unsupported model", e.getMessage());
    }
}
