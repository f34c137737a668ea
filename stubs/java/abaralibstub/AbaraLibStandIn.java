package abaralibstub;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import jp.belviren.decodesettinglib.swig.MyInt;

/**
 * Stand-in for the settings-file library abaralib-jni (reached through stubs/native/abaralib-jni.c):
 * the serial code of a router's MAC, the decryption of a router's settings file, and the SHA-256
 * and AES helpers, all done with the JDK.
 *
 * Settings file as this stand-in reads it: a 16-byte IV, then the settings text (key=value lines)
 * encrypted with AES/CBC/PKCS5Padding under the SHA-256 of the key string.
 */
public final class AbaraLibStandIn {
    private AbaraLibStandIn() {
    }

    /** Values of the native ints handed out by newMyInt, by handle. */
    private static final Map<Long, Integer> INTS = new HashMap<>();
    private static long nextHandle = 1;

    /**
     * Writes the serial code of salt (the router's MAC) into input as a NUL-terminated string:
     * the upper-case hex of its SHA-256, as long as input leaves room for the NUL. 0 = done.
     */
    public static int createSerialCode(byte[] salt, byte[] input) {
        if (salt == null || input == null || input.length == 0) {
            return -1;
        }
        byte[] hash = sha256(salt);
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            hex.append(String.format("%02X", b & 0xff));
        }
        byte[] code = hex.substring(0, Math.min(hex.length(), input.length - 1)).getBytes(StandardCharsets.US_ASCII);
        Arrays.fill(input, (byte) 0);
        System.arraycopy(code, 0, input, 0, code.length);
        return 0;
    }

    /** SHA-256 of the first length bytes of text (UTF-8) into out (32 bytes). */
    public static void computeSha256(String text, long length, byte[] out) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        byte[] hash = sha256(Arrays.copyOf(bytes, (int) Math.min(length, bytes.length)));
        System.arraycopy(hash, 0, out, 0, Math.min(out.length, hash.length));
    }

    public static byte[] aesEncrypt(byte[] data, long length, byte[] key, byte[] iv, MyInt outLength) {
        return aes(Cipher.ENCRYPT_MODE, data, length, key, iv, outLength);
    }

    public static byte[] aesDecrypt(byte[] data, long length, byte[] key, byte[] iv, MyInt outLength) {
        return aes(Cipher.DECRYPT_MODE, data, length, key, iv, outLength);
    }

    public static synchronized long newMyInt() {
        long handle = nextHandle++;
        INTS.put(handle, 0);
        return handle;
    }

    public static synchronized void deleteMyInt(long handle) {
        INTS.remove(handle);
    }

    /**
     * Decrypts the settings file at path in place with key; workDir (may be null) holds the
     * intermediate file. 0 = decrypted; -1 = unreadable, not this format or a wrong key.
     */
    public static int decryptAsSetting(String path, String key, String workDir) {
        try {
            File file = new File(path);
            byte[] data = Files.readAllBytes(file.toPath());
            if (data.length <= 16 || key == null) {
                return -1;
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sha256(key.getBytes(StandardCharsets.UTF_8)), "AES"),
                    new IvParameterSpec(Arrays.copyOf(data, 16)));
            byte[] plain = cipher.doFinal(data, 16, data.length - 16);
            File dir = workDir == null || workDir.isEmpty() ? file.getParentFile() : new File(workDir);
            File temp = File.createTempFile("setting", ".txt", dir);
            Files.write(temp.toPath(), plain);
            Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    private static byte[] aes(int mode, byte[] data, long length, byte[] key, byte[] iv, MyInt outLength) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOf(iv, 16)));
            byte[] out = cipher.doFinal(data, 0, (int) Math.min(length, data.length));
            setInt(outLength, out.length);
            return out;
        } catch (Exception e) {
            setInt(outLength, 0);
            return null;
        }
    }

    /** Stores value in the native int that outLength wraps. */
    private static synchronized void setInt(MyInt outLength, int value) {
        if (outLength == null) {
            return;
        }
        try {
            Field pointer = MyInt.class.getDeclaredField("swigCPtr");
            pointer.setAccessible(true);
            long handle = pointer.getLong(outLength);
            if (INTS.containsKey(handle)) {
                INTS.put(handle, value);
            }
        } catch (ReflectiveOperationException e) {
            // no such int: nothing to store
        }
    }

    private static byte[] sha256(byte[] bytes) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(bytes);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
