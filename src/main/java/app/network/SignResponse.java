package app.network;

/**
 * Body of the answer to a fingerprint logout (FingerprintApi.logout); the app reads nothing from it.
 */
public class SignResponse {
}
