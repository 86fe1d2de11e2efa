/*
 * Unchecked exception with no state; the phone-choice fragment catches and ignores it.
 */
package app.challenge.flow;

public class ChallengeCancelledException extends RuntimeException {
}
