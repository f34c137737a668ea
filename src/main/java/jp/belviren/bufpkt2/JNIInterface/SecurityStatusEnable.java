/*
 * Holds three short values for vulnerability, security and parental features, read and written
 * through plain getters and setters.
 */
package jp.belviren.bufpkt2.JNIInterface;

/**
Bufpkt Getting Function
Parameters of security usage enabled/disabled
*/
public class SecurityStatusEnable
{
	/**
	 * Each setter stores its short as given, and nothing here limits the values to any range.
	 */
	public short securityVulnerability;
	public short security;
	public short parental;


	public short getSecurityVulnerability() {
		return securityVulnerability;
	}

	public short getSecurity() {
		return security;
	}

	public short getParental() {
		return parental;
	}

	//--------------------------------------------------------------------

	public void setSecurityVulnerability(short securityVulnerability) {
		this.securityVulnerability = securityVulnerability;
	}
	public void setSecurity(short security) {
			this.security = security;
	}
	public void setParental(short parental) {
			this.parental = parental;
	}
}
