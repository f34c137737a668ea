/*
 * Holds one timer template: a valid flag, an owner address string, and seven 24-slot boolean
 * arrays, one for each weekday from Sunday to Saturday. The copy constructor gives a deep copy of
 * the arrays. The getters and setters hand over the array reference itself, so a change made
 * through a getter's result shows up in this object. toString uses reflection to print every
 * declared field, drawing each schedule array as one character per slot.
 */
package jp.belviren.bufpkt2.JNIInterface;

import java.lang.reflect.Field;

/**
 * ペアレンタルコントロールのタイマー設定テンプレートを格納
 *
 */
public class ChildTimerTemplate {
    public boolean valid;
    public String ownerAddress;
    /**
     * Each array starts with 24 entries, all false. The setters accept arrays of any length, and
     * toString prints however many entries an array holds.
     */
    public boolean[] sunSchedule = new boolean[24];
    public boolean[] monSchedule = new boolean[24];
    public boolean[] tueSchedule = new boolean[24];
    public boolean[] wedSchedule = new boolean[24];
    public boolean[] thuSchedule = new boolean[24];
    public boolean[] friSchedule = new boolean[24];
    public boolean[] satSchedule = new boolean[24];

    public ChildTimerTemplate() {
    }

    /**
     * The seven schedule arrays are copied, so editing a slot in either object leaves the other
     * as it is.
     */
    public ChildTimerTemplate(ChildTimerTemplate sec) {
        // The source and each of its seven arrays must be non-null, since clone() is called on
        // every one of them.
        valid = sec.valid;
        ownerAddress = sec.ownerAddress;
        sunSchedule = sec.sunSchedule.clone();
        monSchedule = sec.monSchedule.clone();
        tueSchedule = sec.tueSchedule.clone();
        wedSchedule = sec.wedSchedule.clone();
        thuSchedule = sec.thuSchedule.clone();
        friSchedule = sec.friSchedule.clone();
        satSchedule = sec.satSchedule.clone();
    }


    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getOwnerAddress() {
        return ownerAddress;
    }

    public void setOwnerAddress(String ownerAddress) {
        this.ownerAddress = ownerAddress;
    }

    public boolean[] getSunSchedule() {
        return sunSchedule;
    }

    /**
     * Stores the given array as is, without copying it or checking its length; the other day
     * setters below work the same way.
     */
    public void setSunSchedule(boolean[] sunSchedule) {
        this.sunSchedule = sunSchedule;
    }

    public boolean[] getMonSchedule() {
        return monSchedule;
    }

    public void setMonSchedule(boolean[] monSchedule) {
        this.monSchedule = monSchedule;
    }

    public boolean[] getTueSchedule() {
        return tueSchedule;
    }

    public void setTueSchedule(boolean[] tueSchedule) {
        this.tueSchedule = tueSchedule;
    }

    public boolean[] getWedSchedule() {
        return wedSchedule;
    }

    public void setWedSchedule(boolean[] wedSchedule) {
        this.wedSchedule = wedSchedule;
    }

    public boolean[] getThuSchedule() {
        return thuSchedule;
    }

    public void setThuSchedule(boolean[] thuSchedule) {
        this.thuSchedule = thuSchedule;
    }

    public boolean[] getFriSchedule() {
        return friSchedule;
    }

    public void setFriSchedule(boolean[] friSchedule) {
        this.friSchedule = friSchedule;
    }

    public boolean[] getSatSchedule() {
        return satSchedule;
    }

    public void setSatSchedule(boolean[] satSchedule) {
        this.satSchedule = satSchedule;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        Class<?> cc = getClass();
        sb.append("Class: " + cc.getCanonicalName() + "\n");
        Field[] field = cc.getDeclaredFields();
        // getDeclaredFields returns fields in no order the Java platform promises, so the line
        // order of the output can vary between runtimes.
        for (Field f : field) {
            // Picks out the seven arrays by a name match on "Schedule". A field added later with
            // that substring must also be a boolean[], or the cast below throws a
            // ClassCastException that is not caught.
            if (f.getName().contains("Schedule")) {
                try {
                    f.setAccessible(true);
                    boolean[] dt = (boolean[]) f.get(this);
                    String str = "";

                    // Each slot becomes '*' when true and '-' when false, so an array starting
                    // true, false, true prints as "*-*". A null array would throw
                    // NullPointerException here.
                    for (boolean b : dt) {
                        if (b) {
                            str = str + "*";
                        } else {
                            str = str + "-";
                        }
                    }

                    sb.append(f.getName() + " = " + str + "\n");
                } catch (IllegalAccessException e) {
                    sb.append(f.getName() + " = access denied\n");
                }
            } else {
                try {
                    f.setAccessible(true);
                    // Non-array fields print through string concatenation, so a null ownerAddress
                    // appears as "null".
                    sb.append(f.getName() + " = " + f.get(this) + "\n");
                } catch (IllegalAccessException e) {
                    sb.append(f.getName() + " = access denied\n");
                }
            }
        }
        return sb.toString();
    }
}
