/*
 * Runs a series of device checks and hands four booleans to a listener. The checks are an
 * installed-package lookup, a few file-existence probes, a mount-table scan, a command launch, and
 * a scan of the current call stack. start() runs the stack check first on the calling thread and
 * stores it in rootDetected. It then runs collectResults() either inline or on a single-thread
 * executor through CheckTask, and stop() shuts that executor down. The listener is held through a
 * WeakReference, and debug turns on the per-check logResult calls.
 */
package device.identity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import app.cache.LookupStrings;
import app.cache.ObfuscatedStrings;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashSet;
import java.util.NoSuchElementException;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RootDetector {

    // --- Listener Interface ---
    public interface ResultListener {
        /**
         * results has four entries in the order collectResults builds them (programs, su, rw,
         * hooks), and at most one of them is true.
         */
        void onResult(Boolean[] results);
    }

    /**
     * Held weakly so the detector does not keep the listener alive; both delivery paths check
     * get() for null before calling it.
     */
    public WeakReference<ResultListener> listener;
    public final Context context;
    /**
     * Assigned only in start() when async is set and stays null otherwise, which is why stop()
     * tests it before shutting down.
     */
    public ExecutorService executor;
    public boolean async;

    // Flag to track Stack Trace detection internally
    public boolean rootDetected;
    /**
     * Off by default; when true, logResult and the debug blocks in start and collectResults run.
     */
    public boolean debug = false;

    /**
     * Only stores its arguments; no check runs until start() is called.
     */
    public RootDetector(Context context, boolean async, ResultListener listener) {
        this.context = context;
        this.listener = new WeakReference<>(listener);
        this.async = async;
    }

    public void setEnabled(boolean enabled) {
    }

    public void setDebugMode(boolean debug) {
        try {
            this.debug = debug;
        } catch (CheckException e) {
        }
    }

    /**
     * Each async call creates a fresh single-thread executor and submits one CheckTask to it,
     * replacing whatever reference executor held before.
     */
    public void start() {
        if (debug) {
            ObfuscatedStrings.decode("", 160);
            ObfuscatedStrings.decode("", 148);
        }
        
        // Stack trace check always runs on the calling thread
        rootDetected = checkStackTrace();

        // Unless async is set, the remaining checks also run on the calling thread
        if (!async) {
            // On the synchronous path the listener is called on this thread before start returns.
            Boolean[] results = collectResults();
            if (listener != null && listener.get() != null)
                listener.get().onResult(results);
        } else {
            executor = Executors.newSingleThreadExecutor();
            // CheckTask gets the same weak reference, so the listener can still be collected while
            // the task waits.
            executor.submit(new CheckTask(listener));
        }
    }

    /**
     * shutdown lets an already submitted CheckTask finish rather than interrupting it. Any
     * exception is passed to Log.logError instead of propagating.
     */
    public void stop() {
        try {
            Log.logMessage(ObfuscatedStrings.decode("", 441), ObfuscatedStrings.decode("", 51));
            if (executor != null && !executor.isShutdown())
                executor.shutdown();
        } catch (Exception e) {
            Log.logError(ObfuscatedStrings.decode("", 6), e);
        }
    }

    // Runs the checks in order; only the first positive one is reported
    public final Boolean[] collectResults() {
        boolean programs = false;
        boolean su = false;
        boolean rw = false;
        boolean hooks = false;

        // The else-if chain stops at the first positive check, so checkAllSignals and its process
        // launches run only when packages and su paths find nothing. For example, an installed
        // listed package yields {true, false, false, false} even if an su path also exists.
        if (checkPackages()) {
            programs = true;
        } else if (checkSuPaths()) {
            su = true;
        } else if (checkAllSignals()) {
            rw = true;
        }

        // Stack trace result, computed in start()
        if (!programs && !su && !rw && rootDetected) {
            // hooks is set only when the three other checks all came out false, which keeps at
            // most one true entry.
            hooks = true;
        }

        if (debug) {
            LookupStrings.decode(239, "");
            LookupStrings.decode(120, "");
        }

        // The position of each entry in this boxed array defines what that index means to
        // onResult.
        return new Boolean[]{programs, su, rw, hooks};
    }

    /**
     * Built from LookupStrings at class load. The same decode calls recur across these arrays, and
     * merging them into rootPackages means equal names are looked up only once.
     */
    public static final String[] SUPER_USER_APPS = {
            LookupStrings.decode(6, ""), LookupStrings.decode(5, ""), LookupStrings.decode(4, ""),
            LookupStrings.decode(83, ""), LookupStrings.decode(161, ""), LookupStrings.decode(231, ""),
            LookupStrings.decode(82, "")
    };

    public static final String[] ROOT_MANAGEMENT_APPS = {
            LookupStrings.decode(6, ""), LookupStrings.decode(-63, ""), LookupStrings.decode(539, ""),
            LookupStrings.decode(123, ""), LookupStrings.decode(38, ""), LookupStrings.decode(1377, ""),
            LookupStrings.decode(5, ""), LookupStrings.decode(105, "")
    };

    public static final String[] POTENTIALLY_DANGEROUS_APPS = {
            LookupStrings.decode(1025, ""), LookupStrings.decode(143, ""), LookupStrings.decode(4, ""),
            LookupStrings.decode(6, ""), LookupStrings.decode(4, ""), LookupStrings.decode(-37, ""),
            LookupStrings.decode(351, ""), LookupStrings.decode(114, ""), LookupStrings.decode(122, "")
    };

    /**
     * Because this is a HashSet, checkPackages iterates in hash order, not array order. The index
     * it logs is a position in that iteration.
     */
    public static Set<String> rootPackages = new HashSet<>();
    static {
        // Collect all package lists into one set
        try {
            rootPackages.addAll(Arrays.asList(SUPER_USER_APPS));
            rootPackages.addAll(Arrays.asList(ROOT_MANAGEMENT_APPS));
            rootPackages.addAll(Arrays.asList(POTENTIALLY_DANGEROUS_APPS));
        } catch (CheckException e) {
        }
    }

    /**
     * Unlike the other checks it never stops early. It probes every package so each gets a
     * logResult entry, then returns true if any getPackageInfo call succeeded.
     * NameNotFoundException is the ordinary "not installed" outcome.
     */
    public final boolean checkPackages() {
        int i = 0;
        boolean detected = false;
        PackageManager pm = context.getPackageManager();
        for (String pkg : rootPackages) {
            try {
                pm.getPackageInfo(pkg, 0);
                logResult(0x3E9, i, true);
                detected = true;
            } catch (PackageManager.NameNotFoundException e) {
                logResult(0x3E9, i, false);
            }
            i++;
        }
        return detected;
    }

    /**
     * Two suffixes, each appended to one common decoded prefix in checkSuPaths.
     */
    public static final String[] suPaths = {
            LookupStrings.decode(15, ""), LookupStrings.decode(5, "")
    };

    /**
     * Returns on the first path that exists, and i counts the paths tried, so a hit on the second
     * path logs index 1. Any exception ends the scan, goes to Log.logError and yields false.
     */
    public final boolean checkSuPaths() {
        int i = 0;
        try {
            for (String path : suPaths) {
                if (new File(ObfuscatedStrings.decode("", 1989) + path).exists()) {
                    logResult(0x3EA, i, true);
                    return true;
                }
                logResult(0x3EA, i, false);
                i++;
            }
        } catch (Exception e) {
            Log.logError(ObfuscatedStrings.decode("", 76), e);
        }
        return false;
    }

    public final static String[] mountFlags = {
            LookupStrings.decode(-36, ""), LookupStrings.decode(4, ""), LookupStrings.decode(6, ""), LookupStrings.decode(-26, "")
    };

    /**
     * Reads mounts only on API level M (23) and below; later releases return false without running
     * any command.
     */
    public final boolean checkWritableSystem() {
        boolean result = false;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            // A null from readMountLines (launch failure, no stream or no token) makes the check
            // false.
            String[] lines = readMountLines();
            if (lines == null)
                return false;
            // j counts every flag comparison across all qualifying lines. With four flags, the
            // third qualifying line uses indices 8 to 11.
            int j = 0;
            for (int i = 0; i < lines.length; i++) {
                String[] args = lines[i].split(" ");
                // Lines with fewer than four space-separated fields are skipped so args[3] cannot
                // go out of bounds. Field 1 is compared as the mount point and field 3 as the
                // options.
                if (args.length >= 0x4) {
                    String mountPoint = args[1];
                    String mountOptions = args[3];
                    for (String flag : mountFlags) {
                        if (mountPoint.equalsIgnoreCase(flag)) {
                            for (String option : mountOptions.split("")) {
                                if (option.equalsIgnoreCase(LookupStrings.decode(15, ""))) {
                                    result = true;
                                    logResult(0x3ED, j, true);
                                    break;
                                }
                            }
                        }
                        logResult(0x3ED, j, false);
                        j++;
                    }
                }
            }
        } else
            result = false;

        return result;
    }

    /**
     * Each entry is joined to the file name by plain concatenation in checkFileInDirs, with no
     * separator added between them.
     */
    public final static String[] searchDirs = {
            LookupStrings.decode(26, ""), LookupStrings.decode(343, ""), LookupStrings.decode(6, ""), LookupStrings.decode(4, ""), LookupStrings.decode(3, ""),
            LookupStrings.decode(4, ""), LookupStrings.decode(193, ""), LookupStrings.decode(93, ""), LookupStrings.decode(-56, ""), LookupStrings.decode(3, ""),
            LookupStrings.decode(4, ""), LookupStrings.decode(118, ""), LookupStrings.decode(3, ""), LookupStrings.decode(47, ""), LookupStrings.decode(194, "")
    };

    /**
     * Stops at the first directory where path + file exists. i is incremented before the miss is
     * logged, so i - 1 still names the directory just tried. A hit in the third directory logs
     * misses 0 and 1, then a hit at 2.
     */
    public final boolean checkFileInDirs(String file) {
        int i = 0;
        for (String path : searchDirs) {
            if (new File(path + file).exists()) {
                logResult(0x3EB, i, true);
                return true;
            }
            i++;
            logResult(0x3EB, i - 1, false);
        }
        return false;
    }

    /**
     * Launches a two-argument command and treats any line of standard output as positive. Any
     * Throwable, including a failed launch, returns false. The finally block destroys the process
     * on every path, so it is not left running.
     */
    public final boolean checkSuCommand() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[] { ObfuscatedStrings.decode("", 30), ObfuscatedStrings.decode("", 162) });
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // readLine blocks until the process writes a line or closes its output; null means
            // nothing was written.
            boolean present = in.readLine() != null;
            logResult(0x3EE, 0, present);
            return present;
        } catch (Throwable t) {
            return false;
        } finally {
            if (process != null)
                process.destroy();
        }
    }

    public final boolean checkAllSignals() {
        // Because || short-circuits, the file search runs first, the mount scan only if it misses,
        // and the command launch last.
        return checkFileInDirs(ObfuscatedStrings.decode("", 48)) || checkWritableSystem() || checkSuCommand();
    }

    /**
     * Throws and immediately catches an exception only to obtain the current thread's stack. Each
     * frame is tested against four patterns: three need both a class and a method substring, and
     * the last needs a class substring alone. The first matching frame returns true.
     */
    public final boolean checkStackTrace() {
        try {
            throw new Exception(ObfuscatedStrings.decode("", -44));
        } catch (Throwable e) {
            int j = 0;
            for (StackTraceElement stElement : e.getStackTrace()) {
                String clsName = stElement.getClassName();
                String mthName = stElement.getMethodName();

                if (clsName != null && clsName.contains(ObfuscatedStrings.decode("", -42)) 
                        && mthName.contains(ObfuscatedStrings.decode("", 0x28))) {
                    logResult(0x3EF, j + 1, true);
                    return true;
                }

                if (clsName != null && clsName.contains(ObfuscatedStrings.decode("", -21)) 
                        && mthName.contains(ObfuscatedStrings.decode("", -81))) {
                    logResult(0x3EF, j + 1, true);
                    return true;
                }

                if (clsName != null && clsName.contains(ObfuscatedStrings.decode("", 0x71)) 
                        && mthName.contains(ObfuscatedStrings.decode("", 0x55))) {
                    logResult(0x3EF, j + 1, true);
                    return true;
                }

                if (clsName != null && clsName.contains(ObfuscatedStrings.decode("", 0x44))) {
                    logResult(0x3EF, j + 1, true);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs a command and takes the first Scanner token from its standard output, using a decoded
     * delimiter, then splits that token on newlines. An IOException from the launch or an empty
     * output (NoSuchElementException) returns null.
     */
    public final String[] readMountLines() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(LookupStrings.decode(4, ""));
            InputStream in = process.getInputStream();
            if (in == null)
                return null;
            Scanner s = new Scanner(in).useDelimiter(LookupStrings.decode(4, ""));
            return s.next().split("\n");
        } catch (IOException | NoSuchElementException e) {
            return null;
        } finally {
            // The process is destroyed on every path, including after a successful read.
            if (process != null)
                process.destroy();
        }
    }

    /**
     * Does work only in debug mode. Each check passes its own code: 0x3E9 packages, 0x3EA su
     * paths, 0x3EB directory search, 0x3ED mounts, 0x3EE command, 0x3EF stack trace.
     */
    public final void logResult(int check, int index, boolean result) {
        if (debug) {
            ObfuscatedStrings.decode("", -70);
            new StringBuilder().append("").append(check).append("").append(index).append("").append(result ? 1 : 0).toString();
        }
    }

    /**
     * Declared as an inner class so run() can call collectResults on the enclosing detector,
     * reusing the rootDetected value start() stored before submitting.
     */
    public class CheckTask implements Runnable {
        public WeakReference<ResultListener> listenerRef;

        public CheckTask(WeakReference<ResultListener> listener) {
            listenerRef = listener;
        }

        @Override
        public void run() {
            Boolean[] results = RootDetector.this.collectResults();
            // The listener may have been collected while the checks ran, so it is checked again
            // here. Results are delivered on the executor thread, not the caller's.
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onResult(results);
            }
        }
    }
}
