package com.google.android.gms.safetynet;

import android.content.Context;
import android.util.Base64;

import com.google.android.gms.tasks.Task;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Google Play services' SafetyNetClient (play-services-safetynet). No attestation service is reachable
 * here, so nothing is vouched for: attest() refuses a nonce shorter than 16 bytes, as the service does, and otherwise
 * answers with an unsigned JWS ("alg":"none", empty signature) whose payload holds the nonce (Base64), the time and
 * the package name, and no verdict.
 */
public class SafetyNetClient {
    private static final int MIN_NONCE_LENGTH = 16;
    private static final int JWS_FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    private final Context context;

    SafetyNetClient(Context context) {
        this.context = context;
    }

    public Task<SafetyNetApi.AttestationResponse> attest(byte[] nonce, String apiKey) {
        if (nonce == null || nonce.length < MIN_NONCE_LENGTH) {
            return new Task<>(null, new IllegalArgumentException("nonce shorter than " + MIN_NONCE_LENGTH + " bytes"));
        }
        try {
            JSONObject payload = new JSONObject()
                    .put("nonce", Base64.encodeToString(nonce, Base64.NO_WRAP))
                    .put("timestampMs", System.currentTimeMillis())
                    .put("apkPackageName", context.getPackageName());
            String jws = encode("{\"alg\":\"none\"}") + "." + encode(payload.toString()) + ".";
            return new Task<>(new SafetyNetApi.AttestationResponse(jws), null);
        } catch (JSONException e) {
            return new Task<>(null, e);
        }
    }

    private static String encode(String text) {
        return Base64.encodeToString(text.getBytes(), JWS_FLAGS);
    }
}
