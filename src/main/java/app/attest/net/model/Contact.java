/*
 * Holds one person's name parts and place as public fields set once by the constructor and read
 * through plain getters. toString puts each field after a label decoded at runtime, follows each
 * value with a single quote, and closes with a brace.
 */
package app.attest.net.model;

import app.cache.ObfuscatedStrings;

public class Contact {
    public String first;
    public String middle;
    public String last;
    public String city;
    public String region;
  
    /**
     * Stores the arguments as given, with no null or empty checks. A null field is later written
     * as the text null by StringBuilder.
     */
    public Contact(String first, String middle, String last, String city, String region) {
        this.first = first;
        this.middle = middle;
        this.last = last;
        this.city = city;
        this.region = region;
    }
   
    public String getMiddle() {return this.middle;}
    public String getCity() {return this.city;}
    public String getRegion() {return this.region;}
    public String getLast() {return this.last;}
    public String getFirst() {return this.first;} 
  
    @Override
    public String toString(){
        StringBuilder builder = new StringBuilder();
        // field labels are stored encoded and decoded at runtime
        builder.append(ObfuscatedStrings.decode("", 190)).append(first).append('\''); 
        builder.append(ObfuscatedStrings.decode("", 4)).append(middle).append('\'');
        builder.append(ObfuscatedStrings.decode("", 98)).append(city).append('\'');
        builder.append(ObfuscatedStrings.decode("", 1197)).append(region).append('\'');
        // The output order differs from the constructor order: last comes after city and region,
        // so code parsing this string must not assume argument order.
        builder.append(ObfuscatedStrings.decode("", -48)).append(last).append('\'');
        return builder.append('}').toString();
    }
    
}
