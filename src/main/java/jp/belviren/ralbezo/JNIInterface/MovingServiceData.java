/*
 * Groups a type byte, two byte arrays and a long time value; the accessors store and return
 * references as given, and the public fields can also be set directly.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;

public class MovingServiceData implements Serializable {
    public byte dataType;
    public void setDataType(byte dataType) { this.dataType = dataType; }
    public byte getDataType() { return dataType; }

    public byte[] specificData;
    public void setSpecificData(byte[] specificData) { this.specificData = specificData; }
    public byte[] getSpecificData() { return specificData; }

    public byte[] commonData;
    public void setCommonData(byte[] commonData) { this.commonData = commonData; }
    public byte[] getCommonData() { return commonData; }

    public long time;
    public void setTime(long time) { this.time = time; }
    public long getTime() { return time; }
}
