package auth.challenge.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * Represents a single answer choice in response to a previous question's ID 
 */
public class QuestionChoice {

      @SerializedName("questionId")
      public String mQuestionId;
      @SerializedName("answerId")
      public String mAnswerId;

      /**
       * Refers to a listed answer by its ID, unlike QuestionAnswer, which carries text.
       */
      public QuestionChoice(@NonNull String questionId, @NonNull String answerId) {
            mQuestionId = questionId;
            mAnswerId = answerId;
      }
}
