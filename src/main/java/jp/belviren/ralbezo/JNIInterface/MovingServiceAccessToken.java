/*
 * Holds a token flag byte and a user id byte array; hasToken is true only when the flag is exactly
 * 1, so 0 or any other value reads as no token.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;

public class MovingServiceAccessToken implements Serializable {
    public boolean hasToken() {
        return moving_service_token == (byte)1;
    }

    public byte moving_service_token;
    public void setMovingServiceToken(byte moving_service_token) { this.moving_service_token = moving_service_token; }

    public byte[] moving_service_userid;
    public void setMovingServiceUserid(byte[] moving_service_userid) { this.moving_service_userid = moving_service_userid; }
}
