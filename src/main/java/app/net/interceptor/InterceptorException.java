/*
 * Unchecked marker exception that storeHostsFromResponse catches and discards.
 */
package app.net.interceptor;

public class InterceptorException extends RuntimeException {
}
