/*
 * Native method computing an int code from salt and input bytes.
 */
package jp.belviren.abaralib.swig;

public class create_serialJNI {

    public static final native int CreateSerialCode(byte[] salt, byte[] input);
}
