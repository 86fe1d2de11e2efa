/*
 * Carries a user profile in two forms: a nickname alone, or contact details plus a tag list. The
 * two constructors fill separate sets of fields, so one group is always null. toString writes each
 * field after a runtime-decoded label and ends with a quote and a brace.
 */
package app.attest.net.model;

import app.cache.LookupStrings;

import java.util.List;

public class Profile {
   public String nickname;
   public String title;
   public String subtitle;
   public String email;
   public String phone;
   public String street;
   public List<String> tags;
  
  
   /**
    * Sets only nickname. Title, subtitle, email, phone, street and tags stay null and print as
    * null in toString.
    */
   public Profile(String nickname) {
       this.nickname = nickname;
   }

    /**
     * Leaves nickname null. The tags reference is stored as is, so later changes to the caller's
     * list show through getTags and toString.
     */
    public Profile(String title, String subtitle, String email, String phone, String street, List<String> tags) {
        this.title = title;
        this.subtitle = subtitle;
        this.email = email;
        this.phone = phone;
        this.street = street;
        this.tags = tags;
    }

   public String getSubtitle() {return this.subtitle;}
   public String getPhone() {return this.phone;}
   public List<String> getTags() {return this.tags;}
   public String getNickname() {return this.nickname;}
   public String getStreet() {return this.street;}
   public String getEmail() {return this.email;}
   public String getTitle() {return this.title;}
 
   @Override
   public String toString(){
       StringBuilder builder = new StringBuilder();
       // field labels are stored encoded and decoded at runtime
       builder.append(LookupStrings.decode(3, "")).append(title).append('\''); 
       builder.append(LookupStrings.decode(6, "")).append(subtitle).append('\'');
       // Email is stored and has a getter but is not part of this string.
       builder.append(LookupStrings.decode(54, "")).append(phone).append('\'');
       builder.append(LookupStrings.decode(2655, "")).append(street).append('\'');
       // Tags are written with List.toString, for example [a, b], with no quote after them. The
       // quote after nickname comes from the last line.
       builder.append(LookupStrings.decode(-83, "")).append(tags);
       builder.append(LookupStrings.decode(4, "")).append(nickname);
       return builder.append('\'').append('}').toString();
   }
}
