/*
 * Declares an unchecked exception type with no fields or members of its own.
 */
package app.gartetor.widget;

public class WidgetStateException extends RuntimeException {

}
