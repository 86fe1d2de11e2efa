/*
 * Unchecked exception with no extra members; dismissChallenge in ChallengeFragment catches and
 * discards it.
 */
package app.secure.challenge;

public class ChallengeException extends RuntimeException
{

}
