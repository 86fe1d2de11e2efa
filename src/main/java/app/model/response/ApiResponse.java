/*
 * Gson-mapped API response body: the JSON fields code, message and messageDetail fill the public
 * fields, and getters expose the code and message.
 */
package app.model.response;

import com.google.gson.annotations.SerializedName;

public class ApiResponse {

    @SuppressWarnings("unused")
    @SerializedName("code")
    public int mCode;

    @SuppressWarnings("unused")
    @SerializedName("message")
    public String mMessage;

    @SuppressWarnings("unused")
    @SerializedName("messageDetail")
    public String mMessageDetail;

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
