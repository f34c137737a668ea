/*
 * Plain JUnit checks with no Robolectric. Settings sealed by SettingEncryptor must open only with
 * the same user id, and RouterVendor must pick a parser kind from a model name, with none for an
 * empty name. decrypt() follows the encryption format, and BackupWizardTest uses it too.
 */
package jp.belviren.airstationconnect.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;

import app.crypto.SettingEncryptor;
import app.typing.RouterVendor;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;

/** Rules: settings are uploaded readable only with the user's id; the model picks the parser. */
public class LegacyDeviceRulesTest {
    /**
     * The key is the SHA-256 digest of the UTF-8 user id, 32 bytes and so AES-256; the sealed
     * bytes start with a 16-byte IV, and the rest is CBC ciphertext with PKCS5 padding.
     */
    static byte[] decrypt(String userId, byte[] sealed) throws Exception {
        byte[] key = MessageDigest.getInstance("SHA-256").digest(userId.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOf(sealed, 16)));
        return cipher.doFinal(Arrays.copyOfRange(sealed, 16, sealed.length));
    }

    @Test
    public void settingsAreReadableOnlyWithTheUsersId() throws Exception {
        byte[] settings = "model_firmware=X\nlan_hwaddr=02:00:00:00:00:01\n".getBytes(StandardCharsets.UTF_8);
        byte[] sealed = (byte[]) new SettingEncryptor().encrypt("user-1", settings).getData();
        assertArrayEquals(settings, decrypt("user-1", sealed));
        byte[] other;
        try {
            other = decrypt("user-2", sealed);
        } catch (BadPaddingException e) {
            other = null;
        }
        assertFalse(Arrays.equals(settings, other));
    }

    @Test
    public void theModelPicksTheParserAndNoModelNone() {
        assertEquals(RouterVendor.RouterSettings, RouterVendor.Companion.fromModelName("WSR-1166DHP4"));
        assertEquals(RouterVendor.Settings, RouterVendor.Companion.fromModelName("WCR-1166DS"));
        assertEquals(RouterVendor.Standard, RouterVendor.Companion.fromModelName("WSR-300HP"));
        // An empty model name maps to no vendor at all.
        assertNull(RouterVendor.Companion.fromModelName(""));
    }
}
