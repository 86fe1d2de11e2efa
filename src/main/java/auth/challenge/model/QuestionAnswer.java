package auth.challenge.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * Represents a single answer, which corresponds to a previous question's ID 
 */
public class QuestionAnswer {

      @SerializedName("questionId")
      public String mQuestionId;
      @SerializedName("answerText")
      public String mAnswerText;

      /**
       * Carries free answer text; QuestionChoice is the counterpart that sends a chosen answer ID.
       */
      public QuestionAnswer(@NonNull String questionId, @NonNull String answerText) {
            mQuestionId = questionId;
            mAnswerText = answerText;
      }
}
