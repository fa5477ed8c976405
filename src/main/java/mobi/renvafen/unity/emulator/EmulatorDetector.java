/*
 * Decides whether the app runs on an emulator. A caller gets a detector from with(), chains
 * setDebug, addPackageNamePrefix and setResultHandler, and then calls detect(). detect() combines
 * the build-property test with the installed-package test, logs when debug is on, and hands the
 * verdict to the handler. Nothing is cached, so each detect() reads Build and the package list
 * anew, and prefixes added between calls count for later ones. Only one handler is held, and a
 * later setResultHandler replaces the earlier one.
 */
package mobi.renvafen.unity.emulator;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** Tells an emulator from a device by its build properties and installed packages. */
public class EmulatorDetector {
    private static final String TAG = EmulatorDetector.class.getSimpleName();

    private final Context context;
    private final List<String> packageNamePrefixes = new ArrayList<>();
    private boolean debug;
    private EmulatorDetectResultHandler resultHandler;

    private EmulatorDetector(Context context) {
        this.context = context;
    }

    public static EmulatorDetector with(Context context) {
        return new EmulatorDetector(context);
    }

    public EmulatorDetector setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public EmulatorDetector addPackageNamePrefix(String prefix) {
        packageNamePrefixes.add(prefix);
        return this;
    }

    public EmulatorDetector setResultHandler(EmulatorDetectResultHandler resultHandler) {
        this.resultHandler = resultHandler;
        return this;
    }

    public void detect() {
        // The || short-circuits, so the package scan runs only when no build property matched.
        boolean isEmulator = checkBuild() || checkPackages();
        if (debug) {
            Log.d(TAG, Build.FINGERPRINT + " " + Build.HARDWARE + ", emulator: " + isEmulator);
        }
        // With no handler set, the verdict is computed and then dropped, since detect returns
        // nothing.
        if (resultHandler != null) {
            resultHandler.onResult(isEmulator);
        }
    }

    private boolean checkBuild() {
        // Any single match is enough; for example, a fingerprint of "generic/sdk/generic:15"
        // passes the first test, as the activity test relies on.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for");
    }

    private boolean checkPackages() {
        // The loop returns on the first package whose name starts with any prefix, so with no
        // prefixes added it always yields false.
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            for (String prefix : packageNamePrefixes) {
                if (info.packageName.startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }
}
