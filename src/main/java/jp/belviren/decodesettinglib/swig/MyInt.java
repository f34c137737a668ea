/*
 * Java handle for a native integer object: the constructor allocates it through new_MyInt and
 * takes ownership, and finalize frees it at most once.
 */
package jp.belviren.decodesettinglib.swig;

public class MyInt {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  public final void finalize() {
    synchronized (this) {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          moveset_cryptoJNI.delete_MyInt(swigCPtr);
        }
        swigCPtr = 0;
      }
    }
  }
  
  public MyInt() {
    long cPtr = moveset_cryptoJNI.new_MyInt();
    swigCMemOwn = true;
    swigCPtr = cPtr;
  }
  
}
