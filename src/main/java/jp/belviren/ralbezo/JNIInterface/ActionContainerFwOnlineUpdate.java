/*
 * Holds the result of an online firmware update request: an error code mapped to an ErrorDetail
 * constant (null when no constant matches) and a wait time in seconds.
 */
package jp.belviren.ralbezo.JNIInterface;

public class ActionContainerFwOnlineUpdate extends ActionContainer {

	public enum ErrorDetail {
		Success(0),
		Latest(1),
		NotConnectedToInternet(2)
		;

		private int value;
		ErrorDetail(int value) { this.value = value; }
		public Integer toInteger() { return value; }
		public static ErrorDetail valueOf(Integer value) {
			for (ErrorDetail e : ErrorDetail.values())
				if(e.toInteger().equals(value)) return e;
			return null;
		}
	}

	private ErrorDetail errorDetail;
	private int waitTimeSecond;

	public ErrorDetail getErrorDetail() {
		return errorDetail;
	}

	public int getWaitTimeSecond() {
		return waitTimeSecond;
	}

	public void setErrorDetail(int errorDetail) {
		this.errorDetail = ErrorDetail.valueOf(errorDetail);
	}

	public void setWaitTimeSecond(int waitTimeSecond) {
		// Clamps the wait into 10..700 seconds, so 5 becomes 10, 900 becomes 700 and 120 stays
		// 120; the field reads 0 only until this setter first runs.
		if(waitTimeSecond < 10) waitTimeSecond = 10;
		if(waitTimeSecond > 700) waitTimeSecond = 700;
		this.waitTimeSecond = waitTimeSecond;
	}
}
