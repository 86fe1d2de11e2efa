/*
 * Unchecked exception type that declares no fields or constructors.
 */
package app.camera.task;

public class DecodeFailure extends RuntimeException {
}
