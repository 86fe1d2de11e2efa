/*
 * Holds a count together with a code and a label. toString writes the int count without a quote
 * and follows the code and label with a quote each.
 */
package app.attest.net.model;

import app.cache.LookupStrings;

public class Reading {
    public int count;
    public String code;
    public String label;

    /**
     * No checks are made, so count may be zero or negative and the strings may be null.
     */
    public Reading(int count, String code, String label) {
        this.count = count;
        this.code = code;
        this.label = label;
    }
    
    public String getLabel() {return this.label;}
    public String getCode() {return this.code;}
    public int getCount() {return this.count;}

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      // field labels are stored encoded and decoded at runtime
      builder.append(LookupStrings.decode(3, "")).append(this.count); 
      builder.append(LookupStrings.decode(35, "")).append(code).append('\''); 
      builder.append(LookupStrings.decode(-19, "")).append(label).append('\'');
      return builder.append('}').toString();
    }
}
