/*
 * Pairs a date held as a long with a boolean status; the two are independent, and each stays 0 or
 * false until set.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;

@SuppressWarnings("serial")
public class SecurityDbStatus implements Serializable {
    private long date;
    public long getDate() {
        return date;
    }
    public void setDate(long date) {
        this.date = date;
    }

    private boolean status;
    public boolean isStatus() {
        return status;
    }
    public void setStatus(boolean status) {
        this.status = status;
    }

}
