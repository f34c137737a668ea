package jp.belviren.bufpkt2.JNIInterface;

import java.io.Serializable;

/**
 * Serializable holder for one record: a long time value, a one-byte data type, and two byte arrays
 * for the common and type-specific payloads. The array setters and getters pass references, so the
 * caller and this object share the same bytes.
 */
public class MovingServiceData implements Serializable  {

    public long time;
    public byte dataType;
    public byte[] commonData;
    public byte[] specificData;

    public void setTime(long itime) {
        this.time = itime;
    }
    public long getTime() {
        return time;
    }

    public void setDataType(byte itype) {
        this.dataType = itype;
    }

    public byte getDataType() {
        return dataType;
    }

    public void setCommonData(byte[] ocommon) {
        this.commonData = ocommon;
    }

    public byte[] getCommonData() {
        return commonData;
    }

    public void setSpecificData(byte[] ospecific) {
        this.specificData = ospecific;
    }

    public byte[] getSpecificData( ) {
        return specificData;
    }
}
