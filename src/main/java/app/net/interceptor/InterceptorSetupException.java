/*
 * Unchecked marker exception caught by provideHttpInterceptor while it creates the interceptor.
 */
package app.net.interceptor;

public class InterceptorSetupException extends RuntimeException {
}
