/*
 * Sends form-encoded POSTs through one shared OkHttp client and turns each reply into a success or
 * error call on a ResponseHandler. post() builds the request with the stored token first and the
 * caller's fields after it. request() enqueues the request, parses and judges the reply on
 * OkHttp's background thread, and then hands the verdict to the main looper through MAIN, so
 * handlers may touch views.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/** Form POSTs to the school's server; each JSON reply goes to its handler on the main thread. */
public class ApiClient {
    /**
     * One client serves the whole app, and AppUtils.loadImage reuses it, so connection pool and
     * threads are shared.
     */
    public static final OkHttpClient client = new OkHttpClient();
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    public final Context context;

    public ApiClient(Context context) {
        this.context = context;
    }

    /** The stored login token is always sent as "token". */
    public static Request post(Context context, String url, Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder()
                .add("token", ((SharedPreferences) new LocalStore(context).preferences).getString("token", ""));
        // Caller fields are appended after the token; a caller key named "token" adds a second
        // field rather than replacing the first.
        params.forEach(form::add);
        return new Request.Builder().url(url).post(form.build()).build();
    }

    public void request(String url, ResponseHandler handler) {
        request(url, Map.of(), handler);
    }

    /** Success is HTTP 200 with "status" true; anything else is an error with the reply's message. */
    public void request(String url, Map<String, String> params, ResponseHandler handler) {
        client.newCall(post(context, url, params)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> handler.onError(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject parsed;
                try (response) {
                    parsed = new JSONObject(response.body().string());
                } catch (JSONException e) {
                    // A body that isn't JSON becomes an empty object, so the reply counts as
                    // failed and the message falls back to the status code.
                    parsed = new JSONObject();
                }
                JSONObject reply = parsed;
                // E.g. 200 with {"status":true} succeeds, while 200 without status, or 500 with
                // status true, is an error.
                boolean ok = response.code() == 200 && reply.optBoolean("status");
                String message = reply.optString("message", "Server error " + response.code());
                MAIN.post(() -> {
                    if (ok) handler.onSuccess(reply);
                    else handler.onError(message);
                });
            }
        });
    }
}
