/*
 * Starts the app through AppHarness against the test bank server and lets it settle. It then
 * prints the visible text of the whole window, depth first, and draws the window into a 1080 by
 * 1920 PNG under target.
 */
package app;

import android.graphics.Bitmap;
import android.support.design.widget.TextInputLayout;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanteza.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (mvn test -Pstart): starts the app in Robolectric as a user starts it (MainApplication,
 * then the launcher activity) against the stub bank server, prints what the screen shows and saves it as
 * target/start-screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Rule
    public final AppHarness app = new AppHarness();

    @Test
    public void start() throws Exception {
        MainActivity activity = app.launch();
        // The condition never holds, so the main looper runs for the full 1500 ms, giving replies
        // from the start's background calls time to be handled before the screen is read.
        app.waitFor(() -> false, 1500);
        View screen = activity.getWindow().getDecorView().getRootView();
        System.out.println("== " + activity.getClass().getSimpleName() + " against " + app.server.url());
        print(screen);
        // Measuring and laying out the decor view at exactly the bitmap's size gives each view
        // real bounds, so draw fills the 1080 by 1920 canvas.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen saved as " + png.getAbsolutePath());
    }

    /**
     * A view that is not VISIBLE is skipped with its whole subtree. For a TextView, its text is
     * printed, or else its hint in brackets; an empty EditText with the hint Password prints
     * [Password].
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextInputLayout's hint is printed in brackets before its children are walked.
        if (view instanceof TextInputLayout && ((TextInputLayout) view).getHint() != null) {
            System.out.println("[" + ((TextInputLayout) view).getHint() + "]");
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "[" + text.getHint() + "]" : "";
            if (!shown.isEmpty()) {
                System.out.println(shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
