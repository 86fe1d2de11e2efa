package app.attest.net;

import app.attest.net.model.Profile;

/** Asks the attest server for a nonce; the answer's nickname holds it, Base64-encoded. */
public class NonceTask implements Runnable {
    static final String PATH = "api/Attest/Nonce";

    private final Profile profile;
    private final Callback<Profile> callback;

    public NonceTask(Profile profile, Callback<Profile> callback) {
        this.profile = profile;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onResult(Transport.post(PATH, profile, Profile.class));
    }
}
