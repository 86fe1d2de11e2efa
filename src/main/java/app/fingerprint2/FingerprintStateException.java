package app.fingerprint2;

public class FingerprintStateException extends RuntimeException {

}
