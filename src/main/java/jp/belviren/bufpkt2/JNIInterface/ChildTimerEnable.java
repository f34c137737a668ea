/*
 * Holds a single on/off flag, which can be reached either through the public field or through
 * isEnable/setEnable.
 */
package jp.belviren.bufpkt2.JNIInterface;

/**
 * ペアレンタルコントロールのタイマー機能のON/OFF情報を格納
 *
 */
public class ChildTimerEnable {
    public boolean enable;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

}
