/*
 * Holds one reply to an action: ids, an interval, a nested ActionContainer and a status, all
 * filled through setters, plus a reflective toString for dumping. The status arrives as a plain
 * int and is mapped through the nested ActionStatus enum, so an unknown code leaves the status
 * null rather than throwing.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.lang.reflect.Field;

public class ReplyAction {

	public int getActionid() {
		return actionid;
	}

	public int getInterval() {
		return interval;
	}

	public ActionContainer getReplyActionContainer() {
		return replyActionContainer;
	}

	public ActionStatus getReplyActionStatus() {
		return replyActionStatus;
	}

	public int getReplyid() {
		return replyid;
	}

	public void setActionid(int actionid) {
		this.actionid = actionid;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public void setReplyActionContainer(ActionContainer replyActionContainer) {
		this.replyActionContainer = replyActionContainer;
	}

	/**
	 * Maps the raw code through ActionStatus.valueOf; for example 4 gives
	 * ActionSuccessfulInvalidMode, while 9 or -1 gives null.
	 */
	public void setReplyActionStatus(int status) {
		this.replyActionStatus = ActionStatus.valueOf(status);
	}

	public void setReplyid(int replyid) {
		this.replyid = replyid;
	}

	/**
	 * Builds a dump of the class name and then one "name = value" line per declared field, read by
	 * reflection, so fields added later appear without editing this method; a field whose read
	 * fails is shown as access denied.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append("Class: " + this.getClass().getCanonicalName() + "\n");

		for (Field f : this.getClass().getDeclaredFields()) {
			try {
				f.setAccessible(true); // for private variables
				sb.append(f.getName() + " = " + f.get(this) + "\n");
			} catch (IllegalAccessException ex) {
				sb.append(f.getName() + " = access denied\n");
			}
		}

		return sb.toString();
	}

	public enum ActionStatus {
		ActionSuccessful(0),
		ActionErrSystemBusy(1),
		ActionErrInvalidparam(2),
		ActionErrResourceFull(3),
		ActionSuccessfulInvalidMode(4),
		ActionErrFirmwareOnlineUpdate(5),
		ActionErrFirmwareCheckNewVersion(6),
		ActionErrGenerationUnmatch(7),
		ActionErrSettingsUpdate(8),
		;
		private int value;

		ActionStatus(int value) {
			this.value = value;
		}

		public Integer toInteger() {
			return this.value;
		}

		/**
		 * Linear search by numeric code; Integer.equals compares values rather than boxed
		 * identities, and a code with no match returns null.
		 */
		public static ActionStatus valueOf(Integer value) {
			for (ActionStatus d : values()) {
				if (d.toInteger().equals(value))
					return d;
			}
			return null;
		}
	}

	private int actionid = 0;
	private int interval = 0;
	private ActionContainer replyActionContainer;
	private ActionStatus replyActionStatus;
	private int replyid = 0;
}
