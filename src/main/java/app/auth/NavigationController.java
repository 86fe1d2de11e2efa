/*
 * Arms the session logout timer, requests the navigation menu and re-posts the answer on the Otto
 * bus as an ArrayList of NavItem. It stays registered only until that one response arrives, and
 * every collaborator comes from ServiceLocator.
 */
package app.auth;

import app.session.model.NavItem;
import app.auth.api.request.GetNavigationMenuRequest;
import app.auth.api.service.AuthApi;
import app.device.settings.locator.ServiceLocator;
import app.logout.LogoutTask;
import app.logout.SessionTimeoutManager;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import com.google.inject.Singleton;

import java.util.ArrayList;

@Singleton
public class NavigationController {

    public void bindNavigation() {
        // every login ends here with the session's timeout stored: arm the session timer
        ServiceLocator.get(SessionTimeoutManager.class).loadConfig();
        ServiceLocator.get(SessionTimeoutManager.class).schedule(new LogoutTask());
        // Registering before the request goes out lets onReceiveNavigationMenuResponse catch the
        // reply.
        ServiceLocator.get(Bus.class).register(this);
        ServiceLocator.get(AuthApi.class).getNavigationMenu();
    }

    @Subscribe
    public void onReceiveNavigationMenuResponse(GetNavigationMenuRequest getNavigationMenuRequest) {
        // A failed response and null data both yield an empty list, so subscribers always receive
        // a non-null ArrayList.
        ArrayList<NavItem> list = new ArrayList<>();
        if (getNavigationMenuRequest.isSuccessful()) {
            if (getNavigationMenuRequest.getData() != null) {
                list = getNavigationMenuRequest.getData();
            }
        }
        ServiceLocator.get(Bus.class).post(list);
        // After this, another response is not handled until bindNavigation registers the
        // controller again.
        ServiceLocator.get(Bus.class).unregister(this);
    }
}
