/*
 * Receives the ApiResult of a request through its single method, handleResponse.
 */
package com.pridalia.restclient;

import app.network.async.ApiResult;

public interface RestClientCallback {

    void handleResponse(final ApiResult apiResult);
    }
