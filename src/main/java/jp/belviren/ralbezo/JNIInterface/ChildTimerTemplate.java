/*
 * Holds one weekly timer template: a valid flag, an owner address string, and seven 24-slot
 * boolean arrays named for Sunday through Saturday. The copy constructor clones each array, so a
 * copy and its source do not share hour state. The getters and setters, by contrast, hand out and
 * store array references directly, so a change made through a returned array shows up in the
 * template. toString lists the fields by reflection and draws each schedule as a row of marks.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;
import java.lang.reflect.Field;

public class ChildTimerTemplate implements Serializable{
	private boolean valid;
	private String ownerAddress;
	/**
	 * Every slot is false in a new template.
	 */
	private boolean[] sunSchedule = new boolean[24]; /* 24h */
	private boolean[] monSchedule = new boolean[24]; /* 24h */
	private boolean[] tueSchedule = new boolean[24]; /* 24h */
	private boolean[] wedSchedule = new boolean[24]; /* 24h */
	private boolean[] thuSchedule = new boolean[24]; /* 24h */
	private boolean[] friSchedule = new boolean[24]; /* 24h */
	private boolean[] satSchedule = new boolean[24]; /* 24h */

	public ChildTimerTemplate() {
	}

	/* コピーコンストラクタ */
	public ChildTimerTemplate(ChildTimerTemplate src)
	{
		// Each day's array is copied, so changing an hour through the copy leaves src as it is.
		this.valid = src.valid;
		this.ownerAddress = src.ownerAddress;
		this.sunSchedule = src.sunSchedule.clone();
		this.monSchedule = src.monSchedule.clone();
		this.tueSchedule = src.tueSchedule.clone();
		this.wedSchedule = src.wedSchedule.clone();
		this.thuSchedule = src.thuSchedule.clone();
		this.friSchedule = src.friSchedule.clone();
		this.satSchedule = src.satSchedule.clone();
	}

	/**
	 * Returns the stored array itself, not a copy; writing to it changes this template.
	 */
	public boolean[] getFriSchedule() {
		return friSchedule;
	}

	public boolean[] getMonSchedule() {
		return monSchedule;
	}

	public String getOwnerAddress() {
		return ownerAddress;
	}

	public boolean[] getSatSchedule() {
		return satSchedule;
	}

	public boolean[] getSunSchedule() {
		return sunSchedule;
	}

	public boolean[] getThuSchedule() {
		return thuSchedule;
	}

	public boolean[] getTueSchedule() {
		return tueSchedule;
	}

	public boolean[] getWedSchedule() {
		return wedSchedule;
	}

	public boolean isValid() {
		return valid;
	}

	/**
	 * Stores the caller's array as given, without copying or checking its length, so toString
	 * draws as many marks as that array holds.
	 */
	public void setFriSchedule(boolean[] friSchedule) {
		this.friSchedule = friSchedule;
	}

	public void setMonSchedule(boolean[] monSchedule) {
		this.monSchedule = monSchedule;
	}

	public void setOwnerAddress(String ownerAddress) {
		this.ownerAddress = ownerAddress;
	}

	public void setSatSchedule(boolean[] satSchedule) {
		this.satSchedule = satSchedule;
	}

	public void setSunSchedule(boolean[] sunSchedule) {
		this.sunSchedule = sunSchedule;
	}

	public void setThuSchedule(boolean[] thuSchedule) {
		this.thuSchedule = thuSchedule;
	}

	public void setTueSchedule(boolean[] tueSchedule) {
		this.tueSchedule = tueSchedule;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public void setWedSchedule(boolean[] wedSchedule) {
		this.wedSchedule = wedSchedule;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Class: " + this.getClass().getCanonicalName() + "\n");
		// Any field whose name contains Schedule takes the mark branch, and any other field prints
		// its value; getDeclaredFields does not guarantee an order, so the lines may come in any
		// order.
		for (Field f : this.getClass().getDeclaredFields()) {
			if(f.getName().contains("Schedule")){
				try {
					// A failing read is reported as access denied for that field instead of ending
					// the listing.
					f.setAccessible(true);
					boolean[] boolWeek = (boolean[]) f.get(this);
					String hourText = "";
					// Each slot becomes one character, '*' when set and '-' when clear, so hours 0
					// and 1 set with the rest clear give two stars followed by 22 dashes.
					for(boolean b: boolWeek){
						if(b == true){
							hourText += "*";
						} else {
							hourText += "-";
						}
					}
					sb.append(f.getName() + " = " + hourText + "\n");
				} catch (IllegalAccessException e) {
					sb.append(f.getName() + " = access denied\n");
				}
			} else {
				try {
					f.setAccessible(true);
					sb.append(f.getName() + " = " + f.get(this) + "\n");
				} catch (IllegalAccessException e) {
					sb.append(f.getName() + " = access denied\n");
				}
			}
		}
		return sb.toString();
	}
}
