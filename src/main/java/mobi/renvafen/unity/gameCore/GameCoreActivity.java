/*
 * Unity player activity that sets up game services in onCreate from the app's manifest meta-data.
 * It creates a CloudConnector unless enable_cloud_connector is false, and always creates an
 * AppUpdater and an AppTrackingProvider. Activity results go to the connector's sign-in handling.
 * When use_remote_notifications is true, new intents are forwarded to Firebase's
 * MessageForwardingService. Public methods hand out these objects and add emulator detection,
 * process restart and the API level.
 */
package mobi.renvafen.unity.gameCore;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.google.firebase.messaging.MessageForwardingService;
import com.jakewharton.processphoenix.ProcessPhoenix;
import com.unity3d.player.UnityPlayerActivity;
import com.xmbz.up7723.sdk.verify.VerifyHelper;

import mobi.renvafen.core.resources.Styles;
import mobi.renvafen.unity.appTracking.AppTrackingProvider;
import mobi.renvafen.unity.appUpdater.AppUpdater;
import mobi.renvafen.unity.emulator.EmulatorDetectResultHandler;
import mobi.renvafen.unity.emulator.EmulatorDetector;

public class GameCoreActivity extends UnityPlayerActivity {

    private CloudConnector cloudConnector;
    private AppUpdater appUpdater;

    private AppTrackingProvider appTrackingProvider;

    private boolean useRemoteNotifications = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        VerifyHelper.show(this);
        setTheme(Styles.DefTheme);
        if (mUnityPlayer != null) {
            mUnityPlayer.quit();
            mUnityPlayer = null;
        }
        super.onCreate(savedInstanceState);

        // Defaults to true, so the connector is still created when the package lookup fails; the
        // catch resets only the notification flag.
        boolean enableCloudConnector = true;
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            enableCloudConnector = bundle.getBoolean("enable_cloud_connector", true);
            useRemoteNotifications = bundle.getBoolean("use_remote_notifications", false);
        } catch (PackageManager.NameNotFoundException e) {
            useRemoteNotifications = false;
        }

        if (enableCloudConnector) {
            cloudConnector = new CloudConnector(this);
        }
        appUpdater = new AppUpdater(this);
        appTrackingProvider = new AppTrackingProvider(this);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        // The connector ignores any request code other than its own sign-in code, so other results
        // pass through unchanged.
        super.onActivityResult(requestCode, resultCode, data);

        if (cloudConnector != null) {
            cloudConnector.handleSignInResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Remote notifications are off unless the meta-data turns them on, so by default nothing
        // is forwarded.
        if (useRemoteNotifications) {
            // The intent is rebuilt with the message-receive action, copying its extras and data,
            // so that the service gets the notification payload.
            Intent forwardIntent = new Intent(this, MessageForwardingService.class);
            forwardIntent.setAction("com.google.android.c2dm.intent.RECEIVE");
            forwardIntent.putExtras(intent);
            forwardIntent.setData(intent.getData());
            MessageForwardingService.enqueueWork(this, forwardIntent);
        }

        super.onNewIntent(intent);
    }

    /**
     * The detector is set up with package-name prefixes and with debug output off. Its result goes
     * to the given handler, not to this method's caller.
     */
    public void detectEmulator(EmulatorDetectResultHandler handler) {
        EmulatorDetector.with(this)
                .setDebug(false)
                .addPackageNamePrefix("com.bluestacks.")
                .addPackageNamePrefix("com.vphone.")
                .addPackageNamePrefix("com.bignox.")
                .addPackageNamePrefix("com.nox.mopen.app")
                .addPackageNamePrefix("me.haima.")
                .addPackageNamePrefix("com.kop.")
                .addPackageNamePrefix("com.kaopu.")
                .addPackageNamePrefix("com.microvirt.")
                .setResultHandler(handler)
                .detect();
    }

    public void restartActivity() {
        // ProcessPhoenix restarts the whole app process, not only this activity.
        ProcessPhoenix.triggerRebirth(this);
    }

    public int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Null when enable_cloud_connector is false in the meta-data.
     */
    public CloudConnector getCloudConnector() {
        return cloudConnector;
    }

    public AppUpdater getAppUpdater() {
        return appUpdater;
    }

    public AppTrackingProvider getAppTrackingProvider() {
        return appTrackingProvider;
    }
}
