package app.net.handler;

/** Unchecked, so no method has to declare it. */
public class StreamSetupException extends RuntimeException {
}
