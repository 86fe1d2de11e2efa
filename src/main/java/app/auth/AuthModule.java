/*
 * Guice module that makes injected AuthPresenter requests resolve to AuthPresenterImpl.
 */
package app.auth;

import com.google.inject.AbstractModule;

public class AuthModule extends AbstractModule {
    @Override
    public void configure() {
        this.bind(AuthPresenter.class).to(AuthPresenterImpl.class);
    }
}
