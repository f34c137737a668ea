/*
 * Activates a license by POSTing a serial number as JSON to a licensing endpoint with the caller's
 * Authorization header. The HTTP status, and for 400 and 500 an integer status field in the JSON
 * body, are mapped to a PacketResultCode. The result starts as Error_failure and is only
 * overwritten by a recognised outcome, so any unmatched status or exception leaves it unchanged,
 * except that a socket timeout becomes Error_http_timeout. The connection is disconnected in a
 * finally block, and callback.onComplete is then called once with a null payload.
 */
package jp.belviren.bufpkt2;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import wizard.ActivationCallback;

import org.json.JSONObject;

public final class LicenseActivationTask implements Runnable {

    public final String serialNumber;
    /**
     * Sent unchanged as the Authorization header value; no scheme prefix is added here.
     */
    public final String authorization;
    public final ActivationCallback callback;

    public LicenseActivationTask(
            String serialNumber,
            String authorization,
            ActivationCallback callback) {

        this.serialNumber = serialNumber;
        this.authorization = authorization;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Default outcome: every path that does not assign a more specific code reports this.
        PacketApi.PacketResultCode resultCode = PacketApi.PacketResultCode.Error_failure;
        URL url;
        String jsonString;

        // JSONObject.quote escapes the serial and wraps it in quotes, so an embedded double quote
        // cannot break the body; serial ABC-1 gives {"serial_number": "ABC-1" }.
        jsonString = "{\"serial_number\": " + JSONObject.quote(serialNumber) + " }";


        HttpURLConnection httpURLConnection = null;

        try {
            url = new URL(constants.Constants.serverUrl("https://license-api.example/v1/license/activation"));
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Authorization", authorization);
            httpURLConnection.setRequestProperty("Content-Type", "application/json");
            // Redirects are not followed, so a 3xx reply never matches a case below and ends as
            // Error_failure.
            httpURLConnection.setInstanceFollowRedirects(false);
            httpURLConnection.setDoOutput(true);
            // A read stall beyond 10 s or a connect beyond 20 s throws SocketTimeoutException,
            // which is handled below as Error_http_timeout.
            httpURLConnection.setReadTimeout(10000);
            httpURLConnection.setConnectTimeout(20000);

            /* 接続 */
            httpURLConnection.connect();

            OutputStream outputStream = null;
            try {
                // Write failures are only logged, and the code still goes on to read the response
                // code.
                outputStream = httpURLConnection.getOutputStream();
                outputStream.write(jsonString.getBytes(StandardCharsets.UTF_8));
                outputStream.flush();
            } catch (Exception e) {
                e.getMessage();
                e.printStackTrace();
            } finally {
                if (null != outputStream) {
                    outputStream.close();
                }
            }

            // Read before choosing a stream, because the status decides whether the body comes
            // from the input or the error stream.
            int responseCode = httpURLConnection.getResponseCode();

            StringBuilder result = new StringBuilder();

            InputStream inputStream;
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = httpURLConnection.getInputStream();
            } else {
                // HttpURLConnection.getInputStream throws for error statuses, so non-200 bodies
                // are read from the error stream.
                inputStream = httpURLConnection.getErrorStream();
            }

            InputStreamReader inputStreamReader;
            inputStreamReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

            String line;
            // Lines are joined without separators, which is enough for the JSON parsing below.
            while (null != (line = bufferedReader.readLine())) {
                result.append(line);
            }

            bufferedReader.close();
            inputStreamReader.close();
            inputStream.close();

            switch (responseCode) {
                case HttpURLConnection.HTTP_OK:  /* 200 */
                    resultCode = PacketApi.PacketResultCode.Success;
                    break;

                case HttpURLConnection.HTTP_BAD_REQUEST:
                    // A 400 body must carry an integer status: 4001 to 4003 get their own codes,
                    // any other value keeps Error_failure, and a missing field or non-JSON body
                    // throws and is reported as a plain failure.
                    JSONObject jsong = new JSONObject(result.toString());
                    int status = jsong.getInt("status");
                    switch (status) {
                        case 4001:
                            resultCode = PacketApi.PacketResultCode.Error_activate_400_4001;
                            break;
                        case 4002:
                            resultCode = PacketApi.PacketResultCode.Error_activate_400_4002;
                            break;
                        case 4003:
                            resultCode = PacketApi.PacketResultCode.Error_activate_400_4003;
                            break;
                    }
                    break;

                case HttpURLConnection.HTTP_UNAUTHORIZED: /* 401 */
                    // 401 is mapped from the status line alone; the body is read but not
                    // inspected.
                    resultCode = PacketApi.PacketResultCode.Error_activate_401;
                    break;

                case HttpURLConnection.HTTP_INTERNAL_ERROR: /* 500 */
                    // Same scheme as 400: 5001 to 5003 map to dedicated codes, and anything else
                    // stays Error_failure.
                    JSONObject jsong0 = new JSONObject(result.toString());
                    int status0 = jsong0.getInt("status");
                    switch (status0) {
                        case 5001:
                            resultCode = PacketApi.PacketResultCode.Error_activate_500_5001;
                            break;
                        case 5002:
                            resultCode = PacketApi.PacketResultCode.Error_activate_500_5002;
                            break;
                        case 5003:
                            resultCode = PacketApi.PacketResultCode.Error_activate_500_5003;
                            break;
                    }
                    break;

                default:
                    break;
            }

        } catch (SocketTimeoutException e) {
            e.getMessage();
            e.printStackTrace();
            // Caught before the general handler so that timeouts are reported with their own code.
            resultCode = PacketApi.PacketResultCode.Error_http_timeout;
        } catch (Exception e) {
            // Any other exception, including a JSON parse error or a null error stream, leaves
            // resultCode at Error_failure, because every assignment happens after the points that
            // can throw.
            e.getMessage();
            e.printStackTrace();
        } finally {
            if (null != httpURLConnection) {
                // Runs on every path, including failures, before the callback is invoked.
                httpURLConnection.disconnect();
            }
        }

        callback.onComplete(resultCode, null);
    }
}
