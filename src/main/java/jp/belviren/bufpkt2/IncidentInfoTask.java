/*
 * Fetches one incident's details from a remote HTTP API and passes them to the callback as an
 * IncidentInfo. run() first loads and verifies a stored access token and returns
 * Error_cant_get_token if verification fails. It sends a GET only when Constants.securityKey is
 * non-empty, copies selected JSON fields into a new IncidentInfo, and reports Success whenever
 * that object survives parsing. If no object was built, the HTTP status recorded in
 * constants.responseCode selects the error code, and the payload is null.
 */
package jp.belviren.bufpkt2;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import auth.Constants;
import incident.IncidentInfo;

import org.json.JSONException;
import org.json.JSONObject;

import static constants.Constants.serverUrl;

public final class IncidentInfoTask implements Runnable {

    public final Context context;
    public final PacketApi.ResultCallback callback;
    /**
     * Appended to the endpoint path as is, with no URL encoding.
     */
    public final String incidentId;

    public IncidentInfoTask(
            Context context,
            PacketApi.ResultCallback callback,
            String incidentId) {

        this.context = context;
        this.callback = callback;
        this.incidentId = incidentId;
    }

    @Override
    public void run() {
        Constants constants = Constants.INSTANCE;
        // The token is loaded from the Context, and verify decides whether the task may continue
        // at all.
        String accessToken = Constants.loadSecret(context);
        boolean accessRightsResult = constants.verify(accessToken);

        if (!accessRightsResult) {
            callback.onResult(PacketApi.PacketResultCode.Error_cant_get_token, null);
            return;
        }

        IncidentInfo incidentInfo = null;
        String accessKey = Constants.securityKey;
        // With an empty security key no request is made, incidentInfo stays null, and the outcome
        // falls through to the status-code mapping below.
        if (!accessKey.isEmpty()) {
            try {
                String url = serverUrl("https://security-api.example/v1/incident/") + incidentId;
                String response = constants.request("", "GET", new URL(url));
                // An empty body leaves incidentInfo null, which is reported as an error.
                if (!response.isEmpty()) {
                    // Created before parsing, so a valid JSON body that contains none of the
                    // expected keys still yields Success, with no fields assigned here.
                    incidentInfo = new IncidentInfo();
                    JSONObject jsongObject = new JSONObject(response);
                    if (jsongObject.has("incident_id")) {
                        jsongObject.getInt("incident_id");
                    }
                    if (jsongObject.has("key")) {
                        jsongObject.getString("key");
                    }
                    if (jsongObject.has("threat_type")) {
                        // Each field is copied only when its key is present; a missing key leaves
                        // that field as IncidentInfo initialised it.
                        incidentInfo.threatType = jsongObject.getString("threat_type");
                    }
                    if (jsongObject.has("measures_info")) {
                        incidentInfo.measuresInfo = jsongObject.getString("measures_info");
                    }
                    if (jsongObject.has("code_name")) {
                        incidentInfo.codeName = jsongObject.getString("code_name");
                    }
                    if (jsongObject.has("code_name_info")) {
                        incidentInfo.codeNameInfo = jsongObject.getString("code_name_info");
                    }
                }
            } catch (MalformedURLException e) {
                // new URL throws before incidentInfo is assigned, so it is still null here.
                e.printStackTrace();
            } catch (JSONException e) {
                // Malformed JSON discards the partly filled object, so the call is reported as an
                // error rather than as a partial success.
                incidentInfo = null;
                e.printStackTrace();
            }
        }
        // The status is read from the shared Constants instance, not returned by request.
        int httpResponse = constants.responseCode;
        PacketApi.PacketResultCode resultCode;

        if (incidentInfo != null) {
            resultCode = PacketApi.PacketResultCode.Success;
            callback.onResult(resultCode, incidentInfo);
        } else {
            // Only 401, 404 and 500 have their own codes; any other status, including 200 with an
            // empty body, becomes Error_failure.
            switch (httpResponse) {
                case HttpURLConnection.HTTP_UNAUTHORIZED:
                    resultCode = PacketApi.PacketResultCode.Error_http_401;
                    break;
                case HttpURLConnection.HTTP_NOT_FOUND:
                    resultCode = PacketApi.PacketResultCode.Error_http_404;
                    break;
                case HttpURLConnection.HTTP_INTERNAL_ERROR:
                    resultCode = PacketApi.PacketResultCode.Error_http_500;
                    break;
                default:
                    resultCode = PacketApi.PacketResultCode.Error_failure;
            }
            // incidentInfo is always null on this branch.
            callback.onResult(resultCode, incidentInfo);
        }
    }
}
