/*
 * Serializable holder for a one-byte token flag. hasToken returns true only when the byte equals
 * 1; 0 or any other value reads as no token.
 */
package jp.belviren.bufpkt2.JNIInterface;

import java.io.Serializable;

/**
 * トークンのファイル書き込み用クラス
 *
 */
public class MovingServiceAccessToken implements Serializable  {
    public byte token;

    public void setMovingServiceToken(byte imovingservicetoken) {
        token = imovingservicetoken;
    }

    public boolean hasToken() {
        return token == 0x01;
    }

    public void setMovingServiceUserid(byte[] data) {
        // the user id is not stored
    }
}
