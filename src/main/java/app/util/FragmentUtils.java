/*
 * Runs fragment replacements and back-stack pops on a support FragmentManager. Each call is
 * wrapped so that a FragmentException thrown inside is caught and dropped, while other exceptions
 * still propagate. replaceRootFragment fixes the container to IdRes.rootLayout. replaceFragment
 * can record the transaction on the back stack under its tag and can add slide animations before
 * committing.
 */
package app.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import app.common.AnimRes;
import app.common.IdRes;

public final class FragmentUtils {
    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment, String tag, int containerId,
                                       boolean addToBackStack, boolean animate) {
        try {
            runSafely(() -> {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (addToBackStack) {
                    // Recording the entry under tag lets popBackStackByName with that same tag
                    // undo this replace later.
                    transaction.addToBackStack(tag);
                }
                if (animate) {
                    // The four animations are the enter, exit, pop-enter and pop-exit animations;
                    // they are set before replace because custom animations only apply to
                    // operations added after the call.
                    transaction.setCustomAnimations(AnimRes.push_left_in, AnimRes.push_left_out, AnimRes.push_right_in, AnimRes.push_right_out);
                }
                // commit schedules the transaction instead of running it at once, and it throws
                // IllegalStateException after the activity has saved its state; that exception is
                // not caught here.
                transaction.replace(containerId, fragment, tag).commit();
            });
        } catch (FragmentException unused) {
        }
    }

    public static void replaceRootFragment(FragmentManager fragmentManager, Fragment fragment, String tag,
                                           boolean addToBackStack, boolean animate) {
        try {
            replaceFragment(fragmentManager, fragment, tag, IdRes.rootLayout, addToBackStack, animate);
        } catch (FragmentException unused) {
        }
    }


    public static void runSafely(Runnable runnable) {
        try {
            runnable.run();
        } catch (FragmentException unused) {
        }
    }


    public static void popBackStackById(FragmentManager fragmentManager, int id, int flags) {
        try {
            runSafely(() -> {
                try {
                    // With flags 0 the stack pops down to the entry with this id and keeps it;
                    // POP_BACK_STACK_INCLUSIVE removes that entry too.
                    fragmentManager.popBackStack(id, flags);
                } catch (FragmentException unused) {
                }
            });
        } catch (FragmentException unused) {
        }
    }


    public static void popBackStackByName(FragmentManager fragmentManager, String name, int flags) {
        try {
            runSafely(() -> {
                try {
                    // A null name with flags 0 pops only the top entry; with
                    // POP_BACK_STACK_INCLUSIVE, a named pop also removes the entry with that name.
                    fragmentManager.popBackStack(name, flags);
                } catch (FragmentException unused) {
                }
            });
        } catch (FragmentException unused) {
        }
    }
}
