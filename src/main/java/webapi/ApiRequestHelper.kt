package webapi

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import constants.Constants

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Plain HTTP requests to the web API. Every request carries [defaultHeaders] (the app token goes
 * there as "Authorization" after a sign-in).
 */
object ApiRequestHelper {
    /** The web API's address as the app names it; Constants.serverUrl points it elsewhere. */
    private const val WEB_API_URL = "https://webapi.example"

    @JvmField
    val defaultHeaders: MutableMap<String, String> = java.util.concurrent.ConcurrentHashMap()

    /** Reads and writes the web API's JSON (the models in jp.belviren.abaralib.webapi.models). */
    val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    val baseUrl: String
        get() = Constants.serverUrl(WEB_API_URL)

    /** HTTP status (-1 when the server could not be reached) and body. */
    class Response(val status: Int, val body: String)

    fun request(method: String, path: String, body: String? = null, contentType: String = "application/json"): Response {
        return try {
            val connection = URL(baseUrl + path).openConnection() as HttpURLConnection
            connection.requestMethod = method
            connection.connectTimeout = 10000
            connection.readTimeout = 10000
            defaultHeaders.forEach { (name, value) -> connection.setRequestProperty(name, value) }
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", contentType)
                connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            }
            val status = connection.responseCode
            val stream = if (status < 400) connection.inputStream else connection.errorStream
            val text = stream?.use { String(it.readBytes(), Charsets.UTF_8) } ?: ""
            connection.disconnect()
            Response(status, text)
        } catch (e: IOException) {
            Response(-1, "")
        }
    }
}
