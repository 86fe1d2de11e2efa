/*
 * Declares an unchecked exception type, caught by the widget factory when reading accounts.
 */
package app.gartetor.widget;

public class WidgetDataException extends RuntimeException {

}
