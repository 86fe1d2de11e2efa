/*
 * Singleton holding the session's token strings; the set stays null until setTokens or addToken
 * fills it.
 */
package app.auth.api;

import com.google.inject.Singleton;

import java.util.HashSet;
import java.util.Set;

@Singleton
public class SessionHolder {

    public Set<String> tokens;

    public final Set<String> getTokens() {
        // Returns the field itself, not a copy, or null if nothing was stored yet.
        return this.tokens;
    }

    public final void setTokens(final Set<String> tokens) {
        this.tokens = tokens;
    }

    public void addToken(String code) {
        if (tokens == null) {
            tokens = new HashSet<>();
        }
        tokens.add(code);
    }

}
