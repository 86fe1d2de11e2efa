package app.challenge.flow;

/** Unchecked, so no method has to declare it. */
public class ChallengePresenterException extends RuntimeException {
}
