package app.attest.net;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/** Posts a model as JSON to the attest server and reads its JSON answer. */
public final class Transport {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();
    private static final Gson gson = new Gson();

    /** The attest server's address, ending in '/'; set by the collector from the app's settings. */
    public static volatile String baseUrl;

    private Transport() {
    }

    static <T> Response<T> post(String path, Object body, Class<T> type) {
        Request request = new Request.Builder()
                .url(baseUrl + path)
                .post(RequestBody.create(gson.toJson(body), JSON))
                .build();
        try (okhttp3.Response response = client.newCall(request).execute()) {
            ResponseBody responseBody = response.body();
            if (!response.isSuccessful() || responseBody == null) {
                return new Response<>(false, null);
            }
            return new Response<>(true, gson.fromJson(responseBody.string(), type));
        } catch (IOException | RuntimeException e) {
            return new Response<>(false, null);
        }
    }
}
