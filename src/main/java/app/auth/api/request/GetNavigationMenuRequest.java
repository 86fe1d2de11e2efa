/*
 * Call adapter for the navigation-menu GET, typed to an ArrayList of NavItem. It names its
 * operation through getSource and points at the error resource shared by all request classes here.
 */
package app.auth.api.request;

import app.session.model.NavItem;
import app.cache.LookupStrings;
import app.core.events.ResponseFetcher;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;

import org.cfe.mobile.R;

public final class GetNavigationMenuRequest extends ResponseFetcher<ArrayList<NavItem>> {
    public static String operationName = "GetNavigationMenu";

    @Override
    public String getSource() {
        return operationName;
    }

    @Override
    public int getResourceId() {
        return R.raw.dma_shared_errors_gen;
    }

    static {
        // Runs once at class load, after the field default is assigned; if a GetRequestException
        // is thrown, operationName keeps "GetNavigationMenu".
        try {
            new RequestHelper(null);
            operationName = LookupStrings.decode(76, "");
        } catch (GetRequestException unused) {
        }
    }

    public static final class RequestHelper {
        public RequestHelper() {
        }

        public RequestHelper(DefaultConstructorMarker marker) {
            this();
        }
    }
}
