/*
 * Unchecked exception with no members; ToolbarFragment catches and drops it.
 */
package app.ui.toolbar;

public class UiException  extends RuntimeException {}
