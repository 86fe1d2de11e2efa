/*
 * Unchecked exception type with no fields and only the default constructor.
 */
package app.session.model;

public class RequestException extends RuntimeException {

}
