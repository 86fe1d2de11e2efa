package app.core.events;

/** Unchecked, so no method has to declare it. */
public class BindingException extends RuntimeException {
}
