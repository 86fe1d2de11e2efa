package app.auth;

import app.session.model.NavItem;
import app.auth.api.request.GetNavigationMenuRequest;
import app.auth.api.service.AuthApi;
import app.di.ServiceLocator;
import app.threading.LocationResultListener;
import app.threading.Subscribe;

import com.google.inject.Singleton;

import java.util.ArrayList;

@Singleton
public class NavigationController {

    public void bindNavigation() {
        ServiceLocator.get(LocationResultListener.class).register(this);
        ServiceLocator.get(AuthApi.class).getNavigationMenu();
    }

    @Subscribe
    public void onReceiveNavigationMenuResponse(GetNavigationMenuRequest getNavigationMenuRequest) {
        ArrayList<NavItem> list = new ArrayList<>();
        if (getNavigationMenuRequest.isSuccessful()) {
            if (getNavigationMenuRequest.getResult() != null) {
                list = (ArrayList) getNavigationMenuRequest.getResult();
            }
        }
        ServiceLocator.get(LocationResultListener.class).post(list);
        ServiceLocator.get(LocationResultListener.class).unregister(this);
    }
}
