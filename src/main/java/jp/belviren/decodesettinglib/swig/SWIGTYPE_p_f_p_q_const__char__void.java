/*
 * Opaque wrapper for a native pointer; the only constructor sets it to zero.
 */
package jp.belviren.decodesettinglib.swig;

public class SWIGTYPE_p_f_p_q_const__char__void {
  private transient long swigCPtr;
  
  public SWIGTYPE_p_f_p_q_const__char__void() {
    swigCPtr = 0;
  }
}
