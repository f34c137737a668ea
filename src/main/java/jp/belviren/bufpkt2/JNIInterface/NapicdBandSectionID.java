/*
 * Band section ids carrying the codes 12, 13 and 14. Use value or toInteger, since ordinal() gives
 * 0 to 2.
 */
package jp.belviren.bufpkt2.JNIInterface;

/**
 * NapicdBandSectionID
 *
 */
public enum NapicdBandSectionID {

	CAT_BAND_11G(12),
	CAT_BAND_11A(13),
	CAT_BAND_11A_H(14),
	;

	public final int value;

	NapicdBandSectionID(int value) {
		this.value = value;
	}
	
	public Integer toInteger() {
		return this.value;
	}
}
