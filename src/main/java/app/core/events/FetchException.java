/*
 * Unchecked exception that ResponseFetcher turns into a null result.
 */
package app.core.events;

public class FetchException extends RuntimeException {
}
