package jp.belviren.bufpkt2.JNIInterface;

/**
Bufpkt Getting Function
Parameters of security license status
*/
public class SecurityStatusLicense
{
	//LicensedState
	//0:disabled  1:enabled  2:fail to get  3:expired  4:deleted
	public int activated = 2;
	/**
	 * Seconds, as given to setExpiredate; getExpiredate scales the value to milliseconds.
	 */
	public long expiredate = 0;

	public int getActivated() {
	    return activated;
	}

	public enum State {
	    DISABLED(0), ENABLED(1), FAILED_TO_GET(2), EXPIRED(3), DELETED(4),
	    UNDEFINED(Integer.MAX_VALUE);
	    public final int value;
	    State(int value) {
	        this.value = value;
	    }
	}

	/**
	 * 　ライセンス取得状態
	 * @return State 取得できたステータス
	 */
	public State getState() {
	    // Codes outside 0–4 map to UNDEFINED. The default activated value of 2 gives
	    // FAILED_TO_GET.
	    int ac = getActivated();
	    for (State st : State.values()) {
	        if (st.value == ac) {
	            return st;
	        }
	    }
	    return State.UNDEFINED;
	}

	/**
	 * 　ライセンス無し(license disable)
	 * @return trueの場合、ライセンス無しと判断です。
	 * falseの場合、ライセンス未取得状態かどうかは判断できません。
	 */
	public boolean isLicenseDisabled() {
	    return getState() == State.DISABLED;
	}

	/**
	 * For example, 3600 seconds is returned as 3,600,000 milliseconds.
	 */
	public long getExpiredate() {
		// stored in seconds, returned in milliseconds
		return this.expiredate * 1000;
	}

	//--------------------------------------------------------------------

	public void setActivated(int activated) {
		this.activated = activated;
	}
	public void setExpiredate(long expiredate) {
		// seconds
		this.expiredate = expiredate;
	}
}
