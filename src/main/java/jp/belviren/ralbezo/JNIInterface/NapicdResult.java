/*
 * Wraps one result code, converted from an int into the ErrorCode enum by setErrorCode; the field
 * stays null until that call and becomes null for any code outside 0 to 5.
 */
package jp.belviren.ralbezo.JNIInterface;

public class NapicdResult
{
    //************************************************
    // Enum
    //************************************************
    /**
     * ErrorCode
     */
    public enum ErrorCode {
        /**
         * SETTEX_OK is 0 and SETTEX_APPLY is 1; the four SETTEX_ERROR codes take 2 to 5.
         */
        SETTEX_OK(0),
        SETTEX_APPLY(1),
        SETTEX_ERROR_BUSY(2),
        SETTEX_ERROR_TIMEOUT(3),
        SETTEX_ERROR_DATA(4),
        SETTEX_ERROR_RETRY(5);

        /** Enum の値 */
        private int value;

        private ErrorCode(int value) {
            this.value = value;
        }

        public Integer toInteger() {
            return this.value;
        }

        /**
         * Overload of valueOf taking an Integer; it walks values() and returns null when nothing
         * matches, e.g. 6.
         */
        public static ErrorCode valueOf(Integer integer) {
            for (ErrorCode info : ErrorCode.values()) {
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
    /** error_code */
    private ErrorCode errorcode;

    //************************************************
    // getter/setter
    //************************************************
    public ErrorCode getErrorCode() { return errorcode; }

    public void setErrorCode(int error_code) {
        this.errorcode = ErrorCode.valueOf(error_code);
    }
}
