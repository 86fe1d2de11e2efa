/*
 * Unchecked exception with no extra members; ChallengeMessages.getMessage catches it and returns
 * null.
 */
package app.secure.challenge;

public class ChallengeNotFoundException extends RuntimeException
{
}
