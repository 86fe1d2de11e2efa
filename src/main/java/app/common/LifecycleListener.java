package app.common;

/**
 * Lifecycle callbacks
 */
public interface LifecycleListener {

	/**
	 * Called when the surrounding component starts doing it's work
	 */
	void onStart();

	/**
	 * Called when the surrounding component ends it's work
	 */
	void onStop();
}
