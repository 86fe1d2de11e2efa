/*
 * Unchecked exception with no members of its own beyond RuntimeException.
 */
package app.device.settings;

public class DeviceIdException extends RuntimeException
{
}
