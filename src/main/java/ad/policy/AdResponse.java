/*
 * Parses a server reply body as JSON into its code, logid and data object, and accepts only code
 * 800000. A missing body, any other code, and a missing or mistyped field all surface as
 * IOException, so callers handle a single exception type.
 */
package ad.policy;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdResponse {
    public final int code;
    public final String logId;
    public final JSONObject data;

    private AdResponse(int code, String logId, @Nullable JSONObject data) {
        this.code = code;
        this.logId = logId;
        this.data = data;
    }

    @NonNull
    public static AdResponse parse(@NonNull Response response) throws IOException {
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("empty body");
        }

        try {
            // body.bytes reads the whole body, which can be consumed only once. new String decodes
            // it with the platform default charset.
            JSONObject json = new JSONObject(new String(body.bytes()));
            int code = json.getInt("code");
            if (code != 800000) {
                throw new IOException("Unexpected code: " + code);
            }

            String logId = json.getString("logid");
            JSONObject data = json.getJSONObject("data");
            return new AdResponse(code, logId, data);
        } catch (JSONException e) {
            // Wrapping keeps the cause, so the JSON error message is still available from the
            // IOException.
            throw new IOException(e);
        }
    }
}
