/*
 * Contract for adding and removing event subscribers; EventRelay implements it.
 */
package app.core.events;

public interface Registrar {

	public void unregister(Object event);
	public void register(Object event);
}
