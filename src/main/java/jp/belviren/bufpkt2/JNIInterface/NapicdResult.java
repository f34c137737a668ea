/*
 * Turns an integer result code into an ErrorCode constant.
 */
package jp.belviren.bufpkt2.JNIInterface;

/**
 * NapicdResult
 *
 */
public class NapicdResult {

	public enum ErrorCode{
		SETTEX_OK(0),
		SETTEX_APPLY(1),
		SETTEX_ERROR_BUSY(2),
		SETTEX_ERROR_TIMEOUT(3),
		SETTEX_ERROR_DATA(4),
		SETTEX_ERROR_RETRY(5);
		
		public final int value;
		
		ErrorCode(int value){
			this.value = value;
		}
		
		public Integer toInteger(){
			return this.value;
		}
		
		/**
		 * Scans the constants and compares the boxed Integers with equals, so 3 gives
		 * SETTEX_ERROR_TIMEOUT. A code with no constant, such as 6, or a null argument yields
		 * null.
		 */
		public static ErrorCode valueOf(Integer code){
			ErrorCode[] lsp = values();
			for(ErrorCode sp : lsp){
				if(sp.toInteger().equals(code)){
					return sp;
				}
			}
			return null;
		}
	}
	
	public ErrorCode errorCode;

	
	public ErrorCode getErrorCode(){
		return this.errorCode;
	}
	

	/**
	 * An unknown code therefore leaves errorCode null, and getErrorCode returns null.
	 */
	public void setErrorCode(int code){
		this.errorCode = ErrorCode.valueOf(code);
	}
}
