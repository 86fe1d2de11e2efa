/*
 * Unchecked exception carrying no message; the challenge presenter catches it around calls into
 * the challenge flow and ignores it.
 */
package app.challenge;

public class ChallengeFlowException extends RuntimeException {

  public ChallengeFlowException() {
  }
}
