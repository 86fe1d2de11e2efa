/*
 * Unchecked exception with no members; KbaChallengeFragment catches and discards it around its
 * presenter calls.
 */
package app.secure.challenge.kba;

public class KbaException extends RuntimeException
{

}
