/*
 * Unchecked exception that DeviceIdStore catches around each backend call.
 */
package app.device.settings;

public class SecureStoreException extends RuntimeException
{
}
