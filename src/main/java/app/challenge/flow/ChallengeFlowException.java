/*
 * Unchecked exception that carries no message, cause or fields of its own.
 */
package app.challenge.flow;

public class ChallengeFlowException extends RuntimeException {
}
