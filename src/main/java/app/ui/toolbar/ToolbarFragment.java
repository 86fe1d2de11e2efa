/*
 * Fragment that finds a Toolbar in its layout, installs it as the activity's support action bar
 * and offers a logout menu item while the located ViewState is enabled. onCreateView inflates the
 * layout and calls initToolbar. setupToolbar applies titleResId at once, so setTitleResId has to
 * be called before the view is created, because the field starts at 0 and 0 is not a valid string
 * resource id. Choosing logout posts a FlagPair on the located Bus rather than acting here.
 * onDestroy resets the status bar to the theme's colorPrimaryDark.
 */
package app.ui.toolbar;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.common.AttrRes;
import app.common.IdRes;
import app.common.LayoutRes;
import app.common.StringRes;
import app.common.ViewState;
import app.core.model.FlagPair;
import app.device.settings.locator.ServiceLocator;
import com.squareup.otto.Bus;
import app.util.ActivityUtils;
import app.util.ThemeUtils;

import org.cfe.mobile.R;

public class ToolbarFragment extends Fragment {
    /**
     * Set by setupToolbar from the inflated layout; null until then.
     */
    public Toolbar toolbar;
    /**
     * String resource id that setupToolbar shows as the toolbar title.
     */
    public int titleResId;

    public void applyStatusBarColor(int color) {
        // Without an attached activity there is no window, so the call does nothing.
        if (getActivity() != null) {
            Activity activity = getActivity();
            Window window = activity.getWindow();
            // Let the window draw the status bar background in the given colour
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    public void initToolbar(View view, boolean homeButton) {
        try {
            setupToolbar(view, homeButton);
        } catch (UiException unused) {
        }
    }

    public void setTitleResId(int titleResId) {
        try {
            this.titleResId = titleResId;
        } catch (UiException unused) {
        }
    }

    public final void setupToolbar(View view, boolean homeButton) {
        // The layout must contain a view with IdRes.Toolbar, because setTitle is called on the
        // result before the null check below.
        this.toolbar = view.findViewById(IdRes.Toolbar);
        this.toolbar.setTitle(this.titleResId);

        Toolbar toolbar = this.toolbar;
        if (toolbar != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            if (homeButton) {
                setHomeButtonEnabled(true);
                // The navigation icon acts as the back button
                this.toolbar.setNavigationOnClickListener(v -> {
                    try {
                        getActivity().onBackPressed();
                    } catch (UiException unused) {
                    }
                });
            } else {
                setHomeButtonEnabled(false);
            }
            // Only clicks on the bar itself are cleared; the navigation listener set above stays
            // in place.
            this.toolbar.setOnClickListener(null);
        }
    }

    public void setHomeButtonEnabled(boolean enabled) {
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        // With no activity or no support action bar the call is a no-op.
        if (appCompatActivity != null && appCompatActivity.getSupportActionBar() != null) {
            ActionBar supportActionBar = appCompatActivity.getSupportActionBar();
            supportActionBar.setDisplayHomeAsUpEnabled(enabled);
            supportActionBar.setDisplayShowHomeEnabled(enabled);
            supportActionBar.setHomeActionContentDescription(getString(StringRes.shared_cd_toolbar_back));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        try {
            super.onCreate(bundle);
            // Without this, the framework would not call onCreateOptionsMenu or
            // onOptionsItemSelected for this fragment.
            setHasOptionsMenu(true);
        } catch (UiException unused) {
        }
    }

    /** The bar alone (the signed-in screen's); the challenge screens bring their own layouts with it. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_toolbar, container, false);
        // false: no up arrow and no back listener on this bar.
        initToolbar(view, false);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Removes items already added to this menu, so it ends up holding only this fragment's
        // items, or none while ViewState is disabled.
        menu.clear();
        if (ServiceLocator.get(ViewState.class).isEnabled()) {
            menuInflater.inflate(LayoutRes.menu_toolbar_base, menu);
        }
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public void onDestroy() {
        // Restore the theme's dark primary colour on the status bar
        applyStatusBarColor(ThemeUtils.resolveThemeAttribute(AttrRes.colorPrimaryDark, getActivity()));
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        try {
            // Any other item goes to Fragment's default handling and is left for other handlers.
            if (menuItem.getItemId() != IdRes.menu_logout) {
                return super.onOptionsItemSelected(menuItem);
            }
            // Logout item: hand a (true, false) event to the listener
            ServiceLocator.get(Bus.class).post(new FlagPair(true, false));
            // Returning true marks the logout selection as consumed.
            return true;
        } catch (UiException unused) {
            return false;
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            ActivityUtils.onActivityResumed(getActivity());
        } catch (UiException unused) {
        }
    }

    /**
     * Returns true in this class; subclasses may override it.
     */
    public boolean shouldShowToolbar() {
        return true;
    }
}
