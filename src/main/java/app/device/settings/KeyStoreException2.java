package app.device.settings;

public class KeyStoreException2 extends RuntimeException
{
}
