package jp.belviren.bufpkt2.JNIInterface;

/**
 * Bufpkt Getting Function
Class for storing byte arrays as its members : Parameters of pairing info status
 */
public class SecurityStatusPairing
{
	public byte appid[] = new byte[36];		// appid

	//--------------------------------------------------------------------
	// get data
	//--------------------------------------------------------------------
	public byte[] getAppid() {
		return appid;
	}

	//--------------------------------------------------------------------
	// set data
	//--------------------------------------------------------------------
	public void setAppid(byte[] appid) {
		// Stores the caller's array itself; its length is not checked against the default 36
		// bytes.
		this.appid = appid;
	}
}
