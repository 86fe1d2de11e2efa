package app.util2;

/**
 * Stand-in for the configuration of the vendor's fraud-check SDK, which is not part of this project: the
 * subscriber key and whether the SDK may make network calls.
 */
public final class Config {

    public final String name;
    public final boolean enabled;

    private Config(Builder builder) {
        this.name = builder.name;
        this.enabled = builder.enabled;
    }

    public static final class Builder {
        private String name;
        private boolean enabled;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Config build() {
            return new Config(this);
        }
    }
}
