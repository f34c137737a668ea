package jp.belviren.bufpkt2.JNIInterface;

import java.lang.reflect.Field;

/**
 Bufpkt Action reply
 */
public class ReplyAction {

	public int replyid;	// action reply id

	public int actionid;	// request action id to notice reply

	/**
	 * Null until set, and also null when setReplyActionStatus receives a code that no constant
	 * carries.
	 */
	public ActionStatus replyActionStatus;

	/**
	 action status code
	 */
	public static enum ActionStatus {
		ActionSuccessful (0),
		ActionErrSystemBusy(0x0001),
		ActionErrInvalidparam(0x0002),
		ActionErrResourceFull(0x0003),
		;
		public final int value;

		private ActionStatus(int val) {
			this.value = val;
		}

		public Integer toInteger() {
			return this.value;
		}

		/**
		 * This overloads the built-in valueOf(String). It scans the constants in order and returns
		 * null for a code none of them carries, e.g. 0x0004.
		 */
		public static ActionStatus valueOf(Integer type) {
			for (ActionStatus Config : ActionStatus.values()) {
				if (Config.toInteger().equals(type)) {
					return Config;
				}
			}
			return null;
		}
	}

	/**
	 * @return actionid
	 */
	public int getActionid() {
		return actionid;
	}

	/**
	 * @return replyActionStatus
	 */
	public ActionStatus getReplyActionStatus() {
		return replyActionStatus;
	}

	/**
	 * @return replyid
	 */
	public int getReplyid() {
		return replyid;
	}

	/**
	 * @param actionid: actionid to set
	 */
	public void setActionid(int actionid) {
		this.actionid = actionid;
	}

	/**
	 * @param replyActionStatus: replyActionStatus to set
	 */
	public void setReplyActionStatus(
			int replyActionStatus) {
		// The int boxes to Integer, so the Integer overload above runs, not valueOf(String).
		this.replyActionStatus = ActionStatus.valueOf(replyActionStatus);
	}

	/**
	 * @param replyid: replyid to set
	 */
	public void setReplyid(int replyid) {
		this.replyid = replyid;
	}

	@Override
	public String toString() {
		StringBuilder ret = new StringBuilder();

		ret.append("Class: " + getClass().getCanonicalName() + "\n");
		// Lists only the fields declared in this class, in the order the JVM reports them. An enum
		// field prints its constant name, or null.
		for (Field field : this.getClass().getDeclaredFields()) {
			try {
				field.setAccessible(true); // make the field accessible
				ret.append(field.getName() + " = " + field.get(this) + "\n");
			} catch (IllegalAccessException e) {
				ret.append(field.getName() + " = access denied\n");
			}
		}

		return ret.toString();
	}

}
