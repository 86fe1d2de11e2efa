/*
 * Gson-mapped named phone number whose name and number are read through getters; only the name has
 * a setter.
 */
package auth.challenge.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Represents a named phone number
 */
public class PhoneNumber implements Serializable {

      @SerializedName("name")
      public String mName;
      @SerializedName("number")
      public String mNumber;

      public String getNumber() {
            return mNumber;
      }

      public String getPhoneName() {
            return mName;
      }

      /**
       * NonNull only marks intent here, and the assignment below does not check for null.
       */
      public void setPhoneName(@NonNull String phoneName) {

            try {
                  mName = phoneName;
            }
            catch (FieldException error) {
            }
      }
}
