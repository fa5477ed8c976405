/*
 * Robolectric tests of GameCoreActivity's helpers, sign-in, notification forwarding, emulator
 * check and restart. launch sets one boolean meta-data flag on the app's package info and then
 * runs the activity through setup, so each test sees the activity as built under that flag.
 * Callbacks write into the shared calls buffer and the assertions compare its text, so the order
 * in which callbacks run is part of what is checked. JUnit makes a new test object for each test,
 * so calls starts empty every time.
 */
package mobi.renvafen.unity.gameCore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.google.firebase.messaging.MessageForwardingService;
import com.jakewharton.processphoenix.PhoenixActivity;

import mobi.renvafen.core.resources.Styles;
import mobi.renvafen.unity.emulator.EmulatorDetectResultHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class GameCoreActivityTest {
    private final StringBuilder calls = new StringBuilder();

    /**
     * The flag goes into the package's application meta-data before setup() creates and resumes
     * the activity, so it is present from the first lifecycle call.
     */
    private ActivityController<GameCoreActivity> launch(String metaData, boolean value) {
        ActivityController<GameCoreActivity> controller = Robolectric.buildActivity(GameCoreActivity.class);
        shadowOf(controller.get().getPackageManager()).getInternalMutablePackageInfo("mobi.renvafen.unity.gameCore")
                .applicationInfo.metaData.putBoolean(metaData, value);
        return controller.setup();
    }

    @Test
    public void launchHoldsHelpersUnlessCloudConnectorDisabled() {
        GameCoreActivity activity = launch("enable_cloud_connector", true).get();
        assertEquals(Styles.DefTheme, activity.getThemeResId());
        assertNotNull(activity.getCloudConnector());
        assertNotNull(activity.getAppUpdater());
        assertNotNull(activity.getAppTrackingProvider());
        assertNull(launch("enable_cloud_connector", false).get().getCloudConnector());
    }

    /**
     * Starts a sign-in whose callbacks append to calls and checks that the sign-in activity was
     * launched with request code 49952. It then returns a Google account with the given request
     * and result codes, where -1 is Activity.RESULT_OK and 0 is RESULT_CANCELED. Idling the main
     * looper runs anything the connector posted, so calls is complete when this returns.
     */
    private void answerSignIn(GameCoreActivity activity, int requestCode, int resultCode, boolean gamesScope) {
        activity.getCloudConnector().signIn(() -> calls.append("success "), () -> calls.append("failure "));
        assertEquals(49952, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        GoogleSignInAccount account = GoogleSignInAccount.fromAccount(new Account("a@b.c", "com.google"));
        // PlayersClient refuses the player id with SIGN_IN_REQUIRED when this scope is missing.
        if (gamesScope) {
            account.requestExtraScopes(Games.SCOPE_GAMES);
        }
        activity.onActivityResult(requestCode, resultCode, new Intent().putExtra("googleSignInAccount", account));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signInPostsResultOfItsOwnRequest() {
        GameCoreActivity activity = launch("enable_cloud_connector", true).get();
        CloudConnector connector = activity.getCloudConnector();
        answerSignIn(activity, 1, -1, true);
        answerSignIn(activity, 49952, 0, true);
        answerSignIn(activity, 49952, -1, false);
        assertNull(connector.getPlayerId());
        answerSignIn(activity, 49952, -1, true);
        assertEquals("failure failure success ", calls.toString());
        assertNotNull(connector.getPlayerId());
        assertNotNull(connector.getSnapshotsClient());
    }

    @Test
    public void notificationTapIsForwardedOnlyWhenEnabled() {
        // The tap carries an extra and a data URI. With forwarding on, both must reach the started
        // MessageForwardingService under the RECEIVE action; with it off, no service may start.
        Intent tap = new Intent().putExtra("m", "hi").setData(Uri.parse("game://m"));
        Intent sent = shadowOf(launch("use_remote_notifications", true).newIntent(tap).get()).getNextStartedService();
        assertEquals(MessageForwardingService.class.getName(), sent.getComponent().getClassName());
        assertEquals("com.google.android.c2dm.intent.RECEIVE", sent.getAction());
        assertEquals("hi", sent.getStringExtra("m"));
        assertEquals(tap.getData(), sent.getData());
        assertNull(shadowOf(launch("use_remote_notifications", false).newIntent(tap).get()).getNextStartedService());
    }

    @Test
    public void detectsEmulatorByPackagesAndBuild() {
        // handler is calls::append, so each verdict lands as "true" or "false". "falsetruetrue"
        // means the plain Robolectric device passes, the com.bignox.app package alone flags it,
        // and after its removal the generic fingerprint alone flags it.
        GameCoreActivity activity = launch("enable_cloud_connector", true).get();
        EmulatorDetectResultHandler handler = calls::append;
        activity.detectEmulator(handler);
        PackageInfo nox = new PackageInfo();
        nox.packageName = "com.bignox.app";
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        pm.installPackage(nox);
        activity.detectEmulator(handler);
        // Removing the package first leaves the fingerprint change as the only cause of the third
        // verdict.
        pm.removePackage(nox.packageName);
        ShadowBuild.setFingerprint("generic/sdk/generic:15");
        activity.detectEmulator(handler);
        assertEquals("falsetruetrue", calls.toString());
    }

    @Test
    public void restartStartsPhoenixWithLaunchIntent() {
        // restartActivity must start PhoenixActivity and pass, as the first of its
        // phoenix_restart_intents, an intent aimed back at GameCoreActivity.
        GameCoreActivity activity = launch("enable_cloud_connector", true).get();
        activity.restartActivity();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhoenixActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(GameCoreActivity.class.getName(), started.<Intent>getParcelableArrayListExtra("phoenix_restart_intents")
                .get(0).getComponent().getClassName());
    }
}
