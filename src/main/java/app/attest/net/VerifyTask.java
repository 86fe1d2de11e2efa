package app.attest.net;

import app.attest.net.model.Contact;
import app.attest.net.model.Reading;

/** Sends the attestation (the JWS in region) to the attest server, which checks it and answers with its verdict. */
public class VerifyTask implements Runnable {
    static final String PATH = "api/Attest/Verify";

    private final Contact contact;
    private final Callback<Reading> callback;

    public VerifyTask(Contact contact, Callback<Reading> callback) {
        this.contact = contact;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onResult(Transport.post(PATH, contact, Reading.class));
    }
}
