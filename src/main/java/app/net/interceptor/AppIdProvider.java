package app.net.interceptor;

import app.network.async.KeySource;

import com.lanteza.MainApplication;

public class AppIdProvider extends KeySource {
    @Override
    public String getKey() {
        return MainApplication.resolveSessionUrl();
    }
}
