/*
 * Holds a form section's title, subtitle and two mutable lists of KeyValue entries.
 */
package app.contacts;

import java.util.ArrayList;

public class FormSection {
      public String title;
      public String subtitle;
      public final ArrayList<KeyValue> items = new ArrayList<>();
      public final ArrayList<KeyValue> selections = new ArrayList<>();
}
