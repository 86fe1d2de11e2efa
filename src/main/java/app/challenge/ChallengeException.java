/*
 * Unchecked exception carrying no message; the challenge fragment catches it around presenter
 * calls and ignores it.
 */
package app.challenge;

public class ChallengeException extends RuntimeException {

  public ChallengeException() {
  }
}
