/*
 * Declares static native methods for SHA-256 hashing and AES encryption and decryption over byte
 * arrays, each taking a MyInt as its last argument. It also declares new_MyInt and delete_MyInt,
 * which allocate and free that native object.
 */
package jp.belviren.decodesettinglib.swig;

public class moveset_cryptoJNI {
  public final static native void moveset_compute_sha256(String jarg1, long jarg2, byte[] jarg3);
  public final static native byte[] moveset_aes_encrypt_swig(byte[] jarg1, long jarg2, byte[] jarg3, byte[] jarg4, MyInt jarg5_);
  public final static native byte[] moveset_aes_decrypt_swig(byte[] jarg1, long jarg2, byte[] jarg3, byte[] jarg4, MyInt jarg5_);
  public final static native long new_MyInt();
  public final static native void delete_MyInt(long jarg1);
}
