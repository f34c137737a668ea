/*
 * Holds a service type byte with a token and a user id as byte arrays. The three fields are public
 * and also exposed through getters and setters, so both paths read and write the same values; both
 * arrays start null.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;

public class ServiceToken implements Serializable {

	public byte getServiceType() {
		return service_type;
	}

	public byte[] getToken() {
		return token;
	}

	public byte[] getUserID() {
		return userid;
	}

	public void setServiceType(byte service_type) {
		this.service_type = service_type;
	}

	public void setToken(byte[] token) {
		this.token = token;
	}

	public void setUserID(byte[] userid) {
		this.userid = userid;
	}

	public byte service_type;

	public byte[] token;

	public byte[] userid;
}
