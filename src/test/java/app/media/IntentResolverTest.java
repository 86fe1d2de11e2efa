package app.media;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Contact us dials only where some app can dial. */
@RunWith(RobolectricTestRunner.class)
public class IntentResolverTest {

    @Test
    public void dialsOnlyWhereAnAppCanDial() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(IntentResolver.canHandleIntent(app, Intent.ACTION_DIAL));

        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new android.content.pm.ActivityInfo();
        dialer.activityInfo.packageName = "com.example.dialer";
        dialer.activityInfo.name = "Dialer";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL), dialer);
        assertTrue(IntentResolver.canHandleIntent(app, Intent.ACTION_DIAL));
    }
}
