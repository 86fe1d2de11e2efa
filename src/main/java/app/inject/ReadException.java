package app.inject;

/** Unchecked, so no method has to declare it. */
public class ReadException extends RuntimeException {
}
