/*
 * Carries an Internet detection status made of five coded values and a service name. Each coded
 * setter converts an int through its enum's integer lookup and stores null when the code is
 * unknown. The service name is kept both as raw bytes and as decoded text, and setServiceName
 * updates both at once, so the two match as long as only that setter writes them.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

public class InternetDetectionStatus implements Serializable
{
    //************************************************
    // Enum
    //************************************************
    /**
     * detection_state
     */
    public enum DetectionState {
        /**
         * Codes 0 to 2; setDetectionState turns any other int into null.
         */
        Manual(0),
        IdentifyingOrConnection(1),
        Communicating(2);

        /** Enum の値 */
        private int value;

        private DetectionState(int value) {
            this.value = value;
        }

        public Integer toInteger() {
            return this.value;
        }

        /**
         * Linear search over values() that returns the first constant with a matching code, or
         * null; it overloads, rather than replaces, the compiler-made valueOf(String).
         */
        public static DetectionState valueOf(Integer integer) {
            for (DetectionState info : DetectionState.values()) {
                if (info.toInteger().equals(integer)) {
                    return info;
                }
            }
            return null;
        }
    }

    /**
     * sw_mode
     */
    public enum SwMode {
        /**
         * Codes start at 1, so 0 is not a valid mode and setSwMode(0) stores null.
         */
        Auto(1),
        ManualRt(2),
        ManualAp(3),
        ManualWb(4);

        /** Enum の値 */
        private int value;

        private SwMode(int value) {
            this.value = value;
        }

        public Integer toInteger() {
            return this.value;
        }

        public static SwMode valueOf(Integer integer) {
            for (SwMode info : SwMode.values()) {
                if (info.toInteger().equals(integer)) {
                    return info;
                }
            }
            return null;
        }
    }

    /**
     * error_code
     */
    public enum ErrorCode {
        /**
         * Codes 0 to 8 with no gaps; 9 or above maps to null.
         */
        Undetermined(0),
        WebWizard(1),
        InternetCable(2),
        IdentificationFailed(3),
        ConnectionFailed(4),
        NameResolutionFailed(5),
        PppoeUnregistered(6),
        PppoeAuthFailed(7),
        NetworkAddressConflict(8);

        /** Enum の値 */
        private int value;

        private ErrorCode(int value) {
            this.value = value;
        }

        public Integer toInteger() {
            return this.value;
        }

        public static ErrorCode valueOf(Integer integer) {
            for (ErrorCode info : ErrorCode.values()) {
                if (info.toInteger().equals(integer)) {
                    return info;
                }
            }
            return null;
        }
    }

    /**
     * detection_result
     */
    public enum DetectionResult {
        /**
         * Codes 0 to 11; here Manual is 11, unlike DetectionState.Manual, whose code is 0.
         */
        Undetermined(0),
        DHCP(1),
        PPPoE(2),
        IPUnnumbered(3),
        Transix(4),
        V6Plus(5),
        IPv6Option(6),
        OCNVirtualConnect(7),
        XPass(8),
        V6Connect(9),
        DSLite(10),
        Manual(11);


        /** Enum の値 */
        private int value;

        private DetectionResult(int value) {
            this.value = value;
        }

        public Integer toInteger() {
            return this.value;
        }

        public static DetectionResult valueOf(Integer integer) {
            for (DetectionResult info : DetectionResult.values()) {
                if (info.toInteger().equals(integer)) {
                    return info;
                }
            }
            return null;
        }
    }

    /**
     * rtbr_mode
     */
    public enum RtbrMode {
        /**
         * Three codes, 0 to 2; any other value maps to null.
         */
        Undetermined(0),
        Router(1),
        Bridge(2);


        /** Enum の値 */
        private int value;

        private RtbrMode(int value) {
            this.value = value;
        }

        public Integer toInteger() {
            return this.value;
        }

        public static RtbrMode valueOf(Integer integer) {
            for (RtbrMode info : RtbrMode.values()) {
                if (info.toInteger().equals(integer)) {
                    return info;
                }
            }
            return null;
        }
    }

    //************************************************
    // フィールド
    //************************************************
    /** detection_state */
    private DetectionState detection_state;

    /** sw_mode */
    private SwMode sw_mode;

    /** error_code */
    private ErrorCode error_code;

    /** detection_result */
    private DetectionResult detection_result;

    /** rtbr_mode */
    private RtbrMode rtbr_mode;

    /** service_name para.1 */
    private byte [] service_name;

    /** service_name para.2 */
    private String service_name_string = "";

    //************************************************
    // getter/setter
    //************************************************
    public DetectionState getDetectionState() { return detection_state; }
    /**
     * Enum getters are null before their setter runs; getServiceName is null and
     * getServiceNameString is an empty string until setServiceName is called.
     */
    public SwMode getSwMode() { return sw_mode; }
    public ErrorCode getErrorCode() { return error_code; }
    public DetectionResult getDetectionResult() { return detection_result; }
    public RtbrMode getRtbrMode() { return rtbr_mode; }
    public byte[] getServiceName() { return service_name; }
    public String getServiceNameString() { return service_name_string; }

    /**
     * e.g. 1 stores IdentifyingOrConnection.
     */
    public void setDetectionState(int detection_state) {
        this.detection_state = DetectionState.valueOf(detection_state);
    }
    public void setSwMode(int sw_mode) {
        this.sw_mode = SwMode.valueOf(sw_mode);
    }
    public void setErrorCode(int error_code) {
        this.error_code = ErrorCode.valueOf(error_code);
    }
    public void setDetectionResult(int detection_result) {
        this.detection_result = DetectionResult.valueOf(detection_result);
    }
    public void setRtbrMode(int rtbr_mode) {
        this.rtbr_mode = RtbrMode.valueOf(rtbr_mode);
    }
    /**
     * Keeps the array reference itself, not a copy, then decodes it as UTF-8 to fill
     * service_name_string.
     */
    public void setServiceName(byte[] service_name) {
        this.service_name = service_name;
        try {
            // A new decoder is made on each call because a CharsetDecoder holds decoding state
            // between calls.
            CharsetDecoder decoder = StandardCharsets.UTF_8.newDecoder();
            // 不正なバイト列は置換せずに読み飛ばす
            decoder.onMalformedInput(CodingErrorAction.IGNORE);
            // With IGNORE, bad bytes disappear instead of becoming U+FFFD; e.g. bytes 41 FF 42
            // decode to "AB".
            decoder.onUnmappableCharacter(CodingErrorAction.IGNORE);

            CharBuffer decoded = decoder.decode(ByteBuffer.wrap(this.service_name));
            this.service_name_string = decoded.toString();
            // Removes every NUL, wherever it sits, so trailing zero bytes and embedded ones both
            // disappear; e.g. 'a', 'b', 0, 0 gives "ab".
            this.service_name_string = this.service_name_string.replace("\0", "");

        } catch (Exception e) {
            // デコードに失敗した場合は通常の文字列変換で代替する
            this.service_name_string = new String(this.service_name, StandardCharsets.UTF_8);
            // The fallback constructor replaces bad bytes with U+FFFD instead of dropping them, so
            // text from this path can differ from the primary path for the same input; NULs are
            // stripped the same way.
            this.service_name_string = this.service_name_string.replace("\0", "");
        }
    }
}
