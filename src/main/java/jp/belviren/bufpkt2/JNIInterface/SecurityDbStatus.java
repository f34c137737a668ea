package jp.belviren.bufpkt2.JNIInterface;

/**
 * date carries a uint64 in a signed long, so values above Long.MAX_VALUE read negative.
 */
public class SecurityDbStatus {
	/**
	 * boolean: status
	 */
	public boolean status;
	/**
	 * uint64: date
	 */
	public long date;

	/**
	 * @return date
	 */
	public long getDate() {
		return date;
	}

	/**
	 * @return status
	 */
	public boolean isStatus() {
		return status;
	}

	/**
	 * @param date
	 *            the date to set
	 */
	public void setDate(long date) {
		this.date = date;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(boolean status) {
		this.status = status;
	}

}
