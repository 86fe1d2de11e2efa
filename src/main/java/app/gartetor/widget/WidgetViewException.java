package app.gartetor.widget;

/** Unchecked, so no method has to declare it. */
public class WidgetViewException extends RuntimeException {
}
