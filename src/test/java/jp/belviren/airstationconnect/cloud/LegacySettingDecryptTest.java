package jp.belviren.airstationconnect.cloud;

import static org.junit.Assert.assertThrows;

import androidx.lifecycle.MutableLiveData;
import app.dialog.ZaldeNoConstants;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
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

/** C6: a router's settings file is decrypted by the decryptor its model takes; a device with no model is refused. */
@RunWith(RobolectricTestRunner.class)
public class LegacySettingDecryptTest {
    /** A settings file as the router writes it: 16-byte IV, then AES-CBC under the SHA-256 of key. */
    static byte[] encrypt(String key, String text) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), "AES"),
                new IvParameterSpec(iv));
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] file = new byte[16 + sealed.length];
        System.arraycopy(iv, 0, file, 0, 16);
        System.arraycopy(sealed, 0, file, 16, sealed.length);
        return file;
    }

    @Test
    public void aDeviceWithNoModelIsRefused() {
        NetworkDeviceManager session = new NetworkDeviceManager(RuntimeEnvironment.getApplication());
        LegacyDeviceViewModel vm = new LegacyDeviceViewModel(RuntimeEnvironment.getApplication(), new LocalRepository(), new UserInfoRepository(),
                new DataSetRepository(), ZaldeNoConstants.INSTANCE.getOauthConfig(), session, session, "",
                new MacAddress(MacAddress.Companion.toByteArray("02:00:00:00:00:01")), CommonContainer.RunMode.Router);
        IllegalStateException e = assertThrows(IllegalStateException.class,
                () -> new DecryptAsSettingCoroutine(new MutableLiveData<>(), "/nonexistent", "02:00:00:00:00:01", vm).run());
        org.junit.Assert.assertEquals("Unsupported model", e.getMessage());
    }
}
