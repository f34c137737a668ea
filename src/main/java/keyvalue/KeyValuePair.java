/*
 * Abstract pair: subclasses supply the value; kind picks the toString format.
 */
package keyvalue;

public abstract class KeyValuePair {

   public final int kind;
   public Object key;

   public KeyValuePair() {
      kind = 0;
   }


   public  abstract Object getValue();

   public Object getKey() {
      return key;
   }


    @Override
    public String toString() {
        // Kind 0 prints key "a" with value 1 as "a=1"; other kinds use Object.toString.
        switch (kind) {
            case 0:
                return key + "=" + getValue();
            default:
                return super.toString();
        }
    }

   public KeyValuePair(Object key, int kind) {
      this.kind = kind;
      this.key = key;
   }
}
