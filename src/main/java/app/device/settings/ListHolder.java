/*
 * Holds no state; the constructor builds a list and keeps no reference to it.
 */
package app.device.settings;

import java.util.ArrayList;

public class ListHolder {

	public ListHolder() {
		new ArrayList<>();
	}
}
