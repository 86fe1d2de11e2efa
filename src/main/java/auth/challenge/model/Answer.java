/*
 * Maps an answer's JSON id and text fields onto public fields through Gson and exposes them
 * through getters; Serializable allows Java serialization.
 */
package auth.challenge.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

// Represents an answer, with its ID and text.
public final class Answer implements Serializable {

      @SerializedName("id")
      public String mId;
      @SerializedName("text")
      public String mText;

      public String getId() {
            return mId;
      }

      public String getText() {
            return mText;
      }
}
