package ralbezo

/**
 * The outcome of a web API or router call: its data on success, its error on failure, or a call
 * still running.
 */
sealed class RalbeZoResult<out T, out E> {
    open val data: T? get() = null
    open val error: E? get() = null

    data class RalbeZoSuccess<out T>(override val data: T?) : RalbeZoResult<T, Nothing>()

    data class RalbeZoFailure<out E>(override val error: E?) : RalbeZoResult<Nothing, E>()

    class RalbeZoPending(val progress: Int = 0) : RalbeZoResult<Nothing, Nothing>()
}
