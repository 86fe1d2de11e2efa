/*
 * Unchecked exception that the challenge fragment catches and ignores around controller calls.
 */
package wellezo.challenge;

public class ChallengeException extends RuntimeException {
}
