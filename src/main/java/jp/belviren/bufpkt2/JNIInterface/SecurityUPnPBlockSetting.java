package jp.belviren.bufpkt2.JNIInterface;

/**
Security UPnP Setting structure
*/
public class SecurityUPnPBlockSetting
{
	/**
	 *UPnP Setting action (1byte)
	 */
	public byte action = (byte)(0xff);

	/**
	 * The default 0xff reads as -1 in a signed byte.
	 */
	public byte getAction() {
		return action;
	}

	//--------------------------------------------------------------------

	public void setAction(byte action) {
		this.action = action;
	}
}
