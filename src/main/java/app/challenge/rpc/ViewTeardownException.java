/*
 * Unchecked exception with no members, swallowed by the fragment's onDestroyView and onStop.
 */
package app.challenge.rpc;

public class ViewTeardownException extends RuntimeException
{
}
