package app.attest.net;

/** The attest server's answer: whether it accepted the request, and the body it sent back. */
public class Response<T> {
    private final boolean success;
    private final T data;

    public Response(boolean success, T data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }
}
