/*
 * Holds three short-valued settings named parental, security and security vulnerability, each 0
 * until set, with no checks on the values.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;

@SuppressWarnings("serial")
public class SecurityStatusEnable implements Serializable {
    private short parental;
    public short getParental() {
        return parental;
    }
    public void setParental(short parental) {
        this.parental = parental;
    }

    private short security;
    public short getSecurity() {
        return security;
    }
    public void setSecurity(short security) {
        this.security = security;
    }

    /**
     * The field is named with an underscore while its accessors are camel-cased, so reflection and
     * Java serialization see the name security_vulnerability.
     */
    private short security_vulnerability;
    public short getSecurityVulnerability() {
        return security_vulnerability;
    }
    public void setSecurityVulnerability(short security_vulnerability) {
        this.security_vulnerability = security_vulnerability;
    }

}
