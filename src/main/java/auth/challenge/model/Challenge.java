package auth.challenge.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import app.cache.LookupStrings;
import app.session.model.ApiRequest;

/**
 * Represents a challenge method from the server, with the paths used to initiate, validate
 * and cancel it.
 */
public class Challenge implements Serializable {

      public static final String PROVIDER_RSA = "RSA";

      @SerializedName("type")
      public String mType;
      @SerializedName("providerId")
      public String mProviderId;
      @SerializedName("title")
      public String mTitle;
      @SerializedName("description")
      public String mDescription;
      @SerializedName("instructions")
      public String mInstructions;
      @SerializedName("initiateChallengeAt")
      public ApiRequest mInitiateChallengePath;
      @SerializedName("validateChallengeAt")
      public ApiRequest mValidateChallengePath;
      @SerializedName("cancelMethodAt")
      public ApiRequest mCancelChallengePath;
      @SerializedName("codeLength")
      public int mCodeLength;
      @SerializedName("codeLabel")
      public String mCodeLabel;
      @SerializedName("validCodeChars")
      public String mValidCodeChars;
      @SerializedName("autoInitiate")
      public boolean mAutoInitiate;
      @SerializedName("phoneNumbers")
      public ArrayList<PhoneNumber> mPhoneNumbers;

      public boolean getAutoInitiate() {
            return mAutoInitiate;
      }

      public ApiRequest getCancelChallengePath() {
            return mCancelChallengePath;
      }

      public int getCodeLength() {
            return mCodeLength;
      }

      public String getDescription() {
            return mDescription;
      }

      public ApiRequest getInitiateChallengePath() {
            return mInitiateChallengePath;
      }

      public String getInstructions() {
            return mInstructions;
      }

      public ArrayList<PhoneNumber> getPhoneNumbers() {
            return mPhoneNumbers;
      }

      public String getTitle() {
            return mTitle;
      }

      public String getType() {
            return mType;
      }

      public ApiRequest getValidateChallengePath() {
            return mValidateChallengePath;
      }

      public boolean isInRSAFlow() {
            try {
                  return mProviderId != null && mProviderId.equalsIgnoreCase(LookupStrings.decode(Integer.parseInt("0") != 0 ? 1 : 483,
                              "\u0011\u0017\u0004"));
            }
            catch (ValidationException error) {
                  return false;
            }
      }

      public void setInitiateChallengePath(@NonNull ApiRequest initiatePath) {

            try {
                  mInitiateChallengePath = initiatePath;
            }
            catch (ValidationException error) {
            }
      }

      public void setType(@NonNull String methodType) {

            try {
                  mType = methodType;
            }
            catch (ValidationException error) {
            }
      }
}
