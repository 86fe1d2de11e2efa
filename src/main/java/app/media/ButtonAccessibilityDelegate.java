/*
 * Makes accessibility services announce the host view as a Button, whatever view class it really
 * is, while keeping the default node info from the superclass.
 */
package app.media;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;

public final class ButtonAccessibilityDelegate extends View.AccessibilityDelegate {
    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        try {
            super.onInitializeAccessibilityNodeInfo(host, info);
            // Set after the super call so that it overrides the class name the default
            // initialisation filled in.
            info.setClassName(Button.class.getName());
        } catch (AccessibilityException ignored) {
        }
    }
}
