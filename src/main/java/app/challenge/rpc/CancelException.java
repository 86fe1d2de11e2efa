/*
 * Unchecked exception with no members, caught and ignored by the fragment's cancel button.
 */
package app.challenge.rpc;

public class CancelException extends RuntimeException
{
}
