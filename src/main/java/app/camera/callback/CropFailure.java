/*
 * Unchecked exception type that declares no fields or constructors.
 */
package app.camera.callback;

public class CropFailure extends RuntimeException {
}
