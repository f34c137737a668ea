/*
 * Maps three band section names to the fixed codes 0x0C, 0x0D and 0x0E, read back through
 * toInteger.
 */
package jp.belviren.ralbezo.JNIInterface;

/** BandのセクションID */
public enum NapicdBandSectionID {
    CAT_BAND_11G(0x0C),
    CAT_BAND_11A(0x0D),
    CAT_BAND_11A_H(0x0E);

    private int value;

    NapicdBandSectionID(int value) {
        this.value = value;
    }

    public Integer toInteger() {
        return this.value;
    }
}
