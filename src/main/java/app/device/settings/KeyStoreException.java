/*
 * An unchecked exception with no members of its own.
 */
package app.device.settings;

public class KeyStoreException extends RuntimeException
{
}
