/*
 * Stand-in for the UTF-8 codec's error of a library known only by this name (not served):
 * app/packet/PacketCodec catches and declares it.
 */
package U2;

public class b_2 extends Exception {
    public b_2(String message) {
        super(message);
    }
}
