/*
 * Defines KeyValue, constructed from a key string and a value string.
 */
package app.contacts;

public class KeyValue {
      public KeyValue(String key, String value) {
      }
}
