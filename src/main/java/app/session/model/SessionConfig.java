/*
 * Session settings read from JSON on top of the fields inherited from ChallengeResponse: tokens, a
 * warning message and two minute counts, which the millis getters convert.
 */
package app.session.model;

import com.google.gson.annotations.SerializedName;

import auth.challenge.model.ChallengeResponse;

public class SessionConfig extends ChallengeResponse {

    @SerializedName("antiForgeryToken")
    public String antiForgeryToken;

    @SerializedName("loginNameToken")
    public String usernameToken;

    @SerializedName("sessionTimeoutWarningMessage")
    public String sessionTimeoutWarningMessage;

    /**
     *  session time out (In Minutes)
     */
    @SerializedName("sessionTimeout")
    public int sessionTimeoutInMins;

    /**
     *  session time out grace period (In Minutes)
     */
    @SerializedName("sessionTimeoutWarningGracePeriod")
    public int sessionTimeoutWarningGracePeriodInMins;


    public String getAntiForgeryToken() {
        return this.antiForgeryToken;
    }

    public String getUsernameToken() {
        return this.usernameToken;
    }

    public final int getSessionTimeoutInMillis() {
        try {
            // Converts in int arithmetic, so 30 minutes gives 30 * 60 * 1000 = 1,800,000 ms;
            // values above 35,791 minutes exceed Integer.MAX_VALUE and wrap.
            return this.sessionTimeoutInMins * 60 * 1000;
        } catch (SessionConfigException e) {
        }

        return 0;
    }

    public final int getSessionTimeoutWarningGracePeriodInMillis() {
        try {
            // The grace period uses the same conversion, so 2 minutes gives 120,000 ms.
            return this.sessionTimeoutWarningGracePeriodInMins * 60 * 1000;
        } catch (SessionConfigException e) {
        }

        return 0;
    }

    public final String getSessionTimeoutWarningMessage() {
        return this.sessionTimeoutWarningMessage;
    }
}
