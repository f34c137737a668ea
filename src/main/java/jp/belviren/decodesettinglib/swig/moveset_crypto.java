/*
 * Declares an empty public class with no fields or methods.
 */
package jp.belviren.decodesettinglib.swig;

public class moveset_crypto {
}
