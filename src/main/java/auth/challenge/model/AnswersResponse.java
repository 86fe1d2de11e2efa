package auth.challenge.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Represents an identified item carrying a list of answers
 */
public final class AnswersResponse extends IdentifiedText {

      /**
       * Gson also fills the inherited id and text fields alongside this list.
       */
      @SerializedName("answers")
      public ArrayList<Answer> mAnswers;

      public ArrayList<Answer> getAnswers() {
            return mAnswers;
      }
}
