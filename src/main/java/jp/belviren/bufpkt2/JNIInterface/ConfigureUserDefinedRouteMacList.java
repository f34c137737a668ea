/*
 * Holds one route entry: a target MAC and a destination MAC as raw byte arrays, plus a separate
 * flag. The setters store array references without copying, and nothing here ties isExistToMac to
 * whether toMac is set.
 */
package jp.belviren.bufpkt2.JNIInterface;

/**
 * routemac list のエントリを格納
 *
 */
public class ConfigureUserDefinedRouteMacList {
    public byte[] targetMac;
    public byte[] toMac;
    public boolean isExistToMac;

    public void setTargetMac(byte[] targetMac){
        this.targetMac = targetMac;
    }

    public byte[] getTargetMac(){
        return this.targetMac;
    }

    public void setToMac(byte[] toMac){
        this.toMac = toMac;
    }

    public byte[] getToMac(){
        return this.toMac;
    }

    public void setIsExistToMac(boolean isExistToMac){
        this.isExistToMac = isExistToMac;
    }

    public boolean getIsExistToMac(){
        return this.isExistToMac;
    }
}
