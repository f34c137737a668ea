package dates

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Date formats shared by the settings parsers. dateFormat reads the data-set dates,
 * e.g. "2024-01-31T12:00:00+0900".
 */
object DateFormats {
    val dateFormat: Lazy<SimpleDateFormat> = lazy { SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US) }
}
