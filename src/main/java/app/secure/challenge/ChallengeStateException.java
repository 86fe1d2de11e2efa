/*
 * Unchecked exception type that declares no fields, constructors or methods of its own.
 */
package app.secure.challenge;

public class ChallengeStateException extends RuntimeException
{

}
