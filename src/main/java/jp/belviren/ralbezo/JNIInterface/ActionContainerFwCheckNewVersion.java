/*
 * Holds the result of a new-firmware check. Setters take raw int codes and strings, and getters
 * return typed enum values and text. Each int code becomes an enum constant by scanning that
 * enum's constants for a matching number, and a code with no match leaves the field null. Until
 * they are set, the error detail and the exists flag are null, while the version number and
 * release note are empty strings.
 */
package jp.belviren.ralbezo.JNIInterface;

public class ActionContainerFwCheckNewVersion extends ActionContainer {

	public enum NewVersionExist {
		NotExists(0),
		Exists(1),
		;

		private int value;
		NewVersionExist(int value) { this.value = value; }
		public Integer toInteger() { return value; }
		/**
		 * Compares boxed values with equals, so 1 gives Exists and 5 gives null.
		 */
		public static NewVersionExist valueOf(Integer value) {
			for (NewVersionExist e : NewVersionExist.values())
				if(e.toInteger().equals(value)) return e;
			return null;
		}
	}

	public enum ErrorDetail {
		Success(0),
		NotConnectedToInternet(1),
		NoResponseServer(2)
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

	private NewVersionExist newVersionExist;
	private String newVersionNumber = "";
	private String newVersionReleaseNote = "";
	private ErrorDetail errorDetail;

	public ErrorDetail getErrorDetail() {
		return errorDetail;
	}

	public NewVersionExist getNewVersionExist() {
		return newVersionExist;
	}

	public String getNewVersionNumber() {
		return newVersionNumber;
	}

	public String getNewVersionReleaseNote() {
		return newVersionReleaseNote;
	}

	public void setErrorDetail(int _errorDetail) {
		// The int is autoboxed for the lookup, so an unknown code such as 3 stores null rather
		// than throwing.
		this.errorDetail = ErrorDetail.valueOf(_errorDetail);
	}

	public void setNewVersionExist(int newVersionExist) {
		this.newVersionExist = NewVersionExist.valueOf(newVersionExist);
	}

	public void setNewVersionNumber(String newVersionNumber) {
		this.newVersionNumber = newVersionNumber;
	}

	public void setNewVersionReleaseNote(String newVersionReleaseNote) {
		this.newVersionReleaseNote = newVersionReleaseNote;
	}
}
