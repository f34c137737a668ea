/*
 * Carries one path string for a WebUI seamless login request; it is empty until the setter stores
 * a value, which it does without checks.
 */
package jp.belviren.ralbezo.JNIInterface;

public class ActionContainerWebuiLoginTokenRequest extends ActionContainer {

	private String webuiSeamlessLoginPath = "";

	public String getWebuiSeamlessLoginPath() {
		return webuiSeamlessLoginPath;
	}

	public void setWebuiSeamlessLoginPath(String webuiSeamlessLoginPath) {
		this.webuiSeamlessLoginPath = webuiSeamlessLoginPath;
	}
}
