/*
 * Unchecked exception with only the implicit no-argument constructor and no fields.
 */
package app.threading;

public class ThreadAssertionException extends RuntimeException
{
}
