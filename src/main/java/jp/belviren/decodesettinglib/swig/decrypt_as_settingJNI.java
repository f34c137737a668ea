/*
 * Declares three static native methods that take only String arguments and return an int result
 * from native code.
 */
package jp.belviren.decodesettinglib.swig;

public class decrypt_as_settingJNI {
	public final static native int decrypt_arcadyan_as_setting(String jarg1, String jarg2);
	public final static native int decrypt_buffalo_as_setting(String jarg1, String jarg2, String jarg3);
	public final static native int decrypt_gemtek_as_setting(String jarg1, String jarg2, String jarg3, String jarg4,String jarg5);
}
