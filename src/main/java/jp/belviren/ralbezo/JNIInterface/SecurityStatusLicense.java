/*
 * Holds a license state code and an expiry time, and exposes the code as the State enum. The
 * expiry is kept in whole seconds: setExpiredate and getExpiredate work in milliseconds and
 * convert, while setExpiredateInSeconds stores seconds directly.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;

@SuppressWarnings("serial")
public class SecurityStatusLicense implements Serializable {
    /**
     * Starts at 2, which State.fromInt maps to FAILED_TO_GET until a real value is set.
     */
    private int activated = 2;
    public int getActivated() {
        return activated;
    }
    public void setActivated(int activated) {
        this.activated = activated;
    }

    public State getState() {
        return State.fromInt(activated);
    }

    public boolean isLicenseDisabled() {
    	return getState() == SecurityStatusLicense.State.DISABLED;
    }

    private long expiredate = 0L;
    public long getExpiredate() {
    	return expiredate * 1000;
    }
    /**
     * Integer division truncates: setExpiredate(1500) stores 1, and getExpiredate then returns
     * 1000, so sub-second parts are lost.
     */
    public void setExpiredate(long expiredate) {
        // ミリ秒で受け取り、秒単位で保持する
        this.expiredate = expiredate / 1000;
    }
    public void setExpiredateInSeconds(long expiredate) {
        // ミリ秒ではなく秒単位で設定するときに使う
        this.expiredate = expiredate;
    }

    public enum State {
        DISABLED(0),
        ENABLED(1),
        FAILED_TO_GET(2),
        EXPIRED(3),
        DELETED(4),
        UNDEFINED(0x7FFFFFFF);

        private final int activated;

        State(int state) {
            this.activated = state;
        }

        /**
         * Unknown codes such as 5 or -1 map to UNDEFINED instead of null, so callers like
         * isLicenseDisabled can compare the result without a null check.
         */
        public static State fromInt(int activated) {
            for (State s : State.values()) {
                if (s.activated == activated) {
                    return s;
                }
            }
            return UNDEFINED;
        }
    }
}
