/*
 * Takes the server's reply to the nonce request made by Uploader.requestBasicAttest and starts
 * SafetyNet attestation with the nonce it carries, reaching the Uploader only through its static
 * helpers.
 */
package device.identity;

import android.util.Base64;

import app.attest.net.Response;
import app.attest.net.Callback;
import app.attest.net.model.Profile;

public class AttestCallback implements Callback<Profile> {
    public final Uploader uploader;

    public AttestCallback(Uploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onResult(Response<Profile> response) {
        // A missing or failed reply turns the server path off; in debug mode a locally built nonce
        // is attested instead.
        if (response == null || !response.isSuccess()) {
            Uploader.setReady(this.uploader, false);
            if (Uploader.isDebug(this.uploader)) {
                Uploader.sendAttestFrom(this.uploader, Uploader.makeNonceBytes(this.uploader, Uploader.buildNonce(this.uploader)));
                return;
            }
            return;
        }
        Profile data = response.getData();
        if (data != null && data.getNickname() != null) {
            // The nonce is stored before use so a later reconnect can reuse it.
            Uploader.setNonce(this.uploader, Base64.decode(data.getNickname(), Base64.DEFAULT));
            Uploader.sendAttestFrom(this.uploader, Uploader.getNonce(this.uploader));
        }
    }
}
