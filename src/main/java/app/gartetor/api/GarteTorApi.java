/*
 * Declares a GET of /api/FastBalances whose response is handled by GarteTorResponseLoader.
 */
package app.gartetor.api;

import app.gartetor.model.GarteTorResponseLoader;
import app.rest.annotation.CallAdapter;
import app.rest.annotation.Get;

public interface GarteTorApi {

 @Get(value = "/api/FastBalances")
 @CallAdapter(value = GarteTorResponseLoader.class)
 void fetchBalances();

}
