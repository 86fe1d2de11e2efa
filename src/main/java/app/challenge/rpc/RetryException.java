/*
 * Unchecked exception with no members, ignored by the fragment's delayed status query.
 */
package app.challenge.rpc;

public class RetryException extends RuntimeException
{
}
