package app.fingerprint2;

public class FingerprintException extends RuntimeException {

}
