/*
 * Declares an unchecked exception type that adds nothing to RuntimeException.
 */
package app.gartetor.widget;

public class WidgetRefreshException extends RuntimeException {

}
