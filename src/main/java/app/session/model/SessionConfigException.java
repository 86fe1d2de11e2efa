/*
 * Unchecked exception type declaring no members beyond the implicit constructor.
 */
package app.session.model;

public class SessionConfigException extends RuntimeException {

}
