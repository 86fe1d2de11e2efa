package app.attest.net;

/** Receives the attest server's answer to one request. */
public interface Callback<T> {
    void onResult(Response<T> response);
}
