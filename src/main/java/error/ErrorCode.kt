package error

/**
 * Errors that the task runner counts while it relays requests (CounterHolder), by code.
 */
enum class ErrorCode(val code: Int) {
    UNKNOWN(-1);

    companion object {
        /** The constant with this code, or UNKNOWN. */
        fun lookup(code: Int): ErrorCode = values().firstOrNull { it.code == code } ?: UNKNOWN
    }
}
