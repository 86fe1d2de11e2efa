package auth.challenge.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Represents an item from a collection with ID and text fields 
 */
public class IdentifiedText implements Serializable {

      /**
       * Java names differ from Answer, but the JSON keys "id" and "text" match.
       */
      @SerializedName("id")
      public String itemId;
      @SerializedName("text")
      public String itemText;

      public String getId() {
            return itemId;
      }

      public String getText() {
            return itemText;
      }
}
