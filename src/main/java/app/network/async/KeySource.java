package app.network.async;

public abstract class KeySource {
    public abstract String getKey();
}
