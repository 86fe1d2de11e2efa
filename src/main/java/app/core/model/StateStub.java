/*
 * Empty class with no fields, constructors or methods.
 */
package app.core.model;

public class StateStub {
}
