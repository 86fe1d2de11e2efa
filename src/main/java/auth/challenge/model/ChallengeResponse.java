/*
 * Gson model for a response that lists challenge methods, a message and a cancel request; each
 * getter returns its deserialized field unchanged.
 */
package auth.challenge.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import app.session.model.ApiRequest;

/**
 * Represents a response listing challenge methods
 */
public class ChallengeResponse {

      /**
       * Stays null when the JSON has no methods array, because Gson leaves absent fields at their
       * default.
       */
      @SerializedName("methods")
      public ArrayList<Challenge> mChallenges;
      @SerializedName("message")
      public String mErrorMessage;
      @SerializedName("cancelAt")
      public ApiRequest mCancelChallengePath;

      public ApiRequest getCancelChallengePath() {
            return mCancelChallengePath;
      }

      public ArrayList<Challenge> getChallenges() {
            return mChallenges;
      }

      public String getErrorMessage() {
            return mErrorMessage;
      }
}
