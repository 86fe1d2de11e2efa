package app.inject;

/** Unchecked, so no method has to declare it. */
public class WriteException extends RuntimeException {
}
