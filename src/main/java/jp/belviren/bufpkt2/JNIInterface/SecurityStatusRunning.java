package jp.belviren.bufpkt2.JNIInterface;

/**
Bufpkt Getting Function
Parameters of security running status
*/
public class SecurityStatusRunning {
	public byte status;
	/**
	 * Ten-byte default; setError replaces it with an array of any length.
	 */
	public byte[] error = new byte[10];

	public byte getStatus() {
		return status;
	}

	public byte[] getError() {
		return error;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public void setError(byte[] error) {
		this.error = error;
	}

}
