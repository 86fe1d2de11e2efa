/*
 * Supplies the base URL by asking MainApplication for it on every call.
 */
package app.net.interceptor;

import app.network.async.BaseUrlSource;

import com.lanteza.MainApplication;

public class BaseUrlProvider extends BaseUrlSource {
    @Override
    public String getBaseUrl() {
        return MainApplication.resolveSessionUrl();
    }
}
