package jp.belviren.bufpkt2.JNIInterface;

import java.io.Serializable;

/**
Bufpkt Getting Function
Class for storing byte arrays as its members : service token info
*/
public class ServiceToken implements Serializable {

	/**
	 * サービス種別（byte）
	 */
	public byte serviceType;

	/**
	 *発行されたユーザーID
	 */
	public byte[] userID;

	/**
	 *トークン
	 */
	public byte[] token;

	/**
	 * serviceType (1byte)
	 * @return the serviceType
	 */
	public byte getServiceType() {
		// serviceType is a signed byte, so values above 0x7f read negative.
		return serviceType;
	}

	/**
	 * userID : 発行されたユーザーID
	 * @return the userID
	 */
	public byte[] getUserID() {
		// userID and token stay null until set. The setters keep the caller's arrays without
		// copying them.
		return userID;
	}

	/**
	 * token : トークン
	 * @return the token
	 */
	public byte[] getToken() {
		return token;
	}

	/**
	 * @param serviceType the serviceType to set
	 */
	public void setServiceType(byte serviceType) {
		this.serviceType = serviceType;
	}

	/**
	 * @param userID the userID to set
	 */
	public void setUserID(byte[] userID) {
		this.userID = userID;
	}

	/**
	 * @param token the token to set
	 */
	public void setToken(byte[] token) {
		this.token = token;
	}

}
