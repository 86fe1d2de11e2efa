/*
 * Holds the outcome of one call: the converted data, the raw OkHttp response, any exception and
 * the body text, each set separately through its own setter. Success is judged from the response
 * and exception together, not from data or body.
 */
package app.network.async;

import okhttp3.Response;

public abstract class ApiResult<T> {
    public T data;
    public Response response;
    public Exception exception;
    public String body;

    public String getBody() {
        return body;
    }

    public void setResponse(Response response) {
        try {
            this.response = response;
        } catch (StateError ignore) {
        }
    }

    public void setException(Exception exception) {
        try {
            this.exception = exception;
        } catch (StateError ignore) {
        }
    }

    public void setData(T data) {
        try {
            this.data = data;
        } catch (StateError ignore) {
        }
    }

    public void setBody(String body) {
        try {
            this.body = body;
        } catch (StateError ignore) {
        }
    }

    public Exception getException() {
        return exception;
    }

    public Response getResponse() {
        return response;
    }

    public T getData() {
        return data;
    }

    /**
     * True only with no exception and a non-null response whose isSuccessful holds, which in
     * OkHttp means a status code from 200 to 299; a 404 response with no exception gives false.
     */
    public boolean isSuccessful() {
        return (exception == null) && ((response != null) && (response.isSuccessful()));
    }
}
