package auth.challenge.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Represents an authentication status with its query status ID and authentication code
 */
public class AuthenticationStatus implements Serializable {

      /**
       * Both values come straight from the JSON; either stays null if the server omits its key.
       */
      @SerializedName("queryStatusId")
      public String mQueryStatusId;
      @SerializedName("authenticationCode")
      public String mAuthenticationCode;

      public String getAuthenticationCode() {
            return mAuthenticationCode;
      }

      public String getQueryStatusId() {
            return mQueryStatusId;
      }
}
