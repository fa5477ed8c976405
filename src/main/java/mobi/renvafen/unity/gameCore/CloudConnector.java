/*
 * Signs a player in to Google Play Games with the Drive app-folder and games scopes, then looks up
 * the player's id and keeps a snapshots client for the signed-in account. signIn stores a success
 * and a failure callback and launches the sign-in screen. The hosting activity must pass its
 * activity results to handleSignInResult, which either hands the returned account to
 * connectAccount or posts the failure callback. connectAccount asks for the current player id and
 * posts the matching callback on the main thread. The stored callbacks are cleared once a result
 * arrives, so a later result with no new signIn call posts nothing.
 */
package mobi.renvafen.unity.gameCore;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public class CloudConnector {
    private static final String TAG = CloudConnector.class.getSimpleName();

    private Activity activity;

    private GoogleSignInClient signInClient;

    private String playerId;

    private GoogleSignInAccount account;

    private SnapshotsClient snapshotsClient;

    private Handler mainHandler;

    private Runnable successCallback;
    private Runnable failureCallback;

    private int retryLimit = 10;

    /**
     * Request code that handleSignInResult matches to tell its own result apart from other
     * activity results.
     */
    private static final int RC_SIGN_IN = 49952;

    public CloudConnector(Activity activity) {
        this.activity = activity;
        // Callbacks are posted through this main-looper handler, so they run on the main thread.
        mainHandler = new Handler(Looper.getMainLooper());
        signInClient = GoogleSignIn.getClient(
                this.activity,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                .requestScopes(Drive.SCOPE_APPFOLDER, Games.SCOPE_GAMES)
                .build()
        );
    }

    public void signIn(Runnable successCallback, Runnable failureCallback) {
        // Kept until handleSignInResult runs; calling signIn again before then replaces the
        // earlier pair.
        this.successCallback = successCallback;
        this.failureCallback = failureCallback;
        activity.startActivityForResult(signInClient.getSignInIntent(), RC_SIGN_IN);
    }

    /**
     * Null until the player id lookup in connectAccount succeeds.
     */
    public String getPlayerId() {
        return playerId;
    }

    /**
     * Null until connectAccount has run for a signed-in account.
     */
    public SnapshotsClient getSnapshotsClient() {
        return snapshotsClient;
    }

    public void handleSignInResult(int requestCode, int resultCode, Intent data) {
        // Only results of the sign-in request are handled here
        if (requestCode != RC_SIGN_IN) {
            return;
        }
        GoogleSignInResult result;
        // A result code other than OK, such as a cancelled sign-in, leaves result null and ends in
        // the failure branch.
        if (resultCode == Activity.RESULT_OK) {
            result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        } else {
            result = null;
        }
        if (result != null && result.isSuccess()) {
            connectAccount(
                    result.getSignInAccount(),
                    successCallback,
                    failureCallback
            );
        } else if (failureCallback != null) {
            mainHandler.post(failureCallback);
        }

        // Clearing is safe after connectAccount because the callbacks were passed to it as
        // parameters, and its listeners keep those copies.
        successCallback = null;
        failureCallback = null;
    }

    private void connectAccount(final GoogleSignInAccount account, final Runnable successCallback, final Runnable failureCallback) {
        // Compares by reference: passing the same account object again requests nothing and posts
        // no callback.
        if (this.account == account) {
            return;
        }
        this.account = account;
        // Set at once, before the player id arrives, so getSnapshotsClient can be non-null while
        // getPlayerId is still null.
        snapshotsClient = Games.getSnapshotsClient(activity, this.account);

        Games.getPlayersClient(activity, this.account).getCurrentPlayerId().addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String id) {
                onPlayerIdReceived(id);
            }

            public void onPlayerIdReceived(String id) {
                // Stored before the success callback is posted, so that callback can already read
                // it through getPlayerId.
                playerId = id;
                if (successCallback != null) {
                    mainHandler.post(successCallback);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (failureCallback != null) {
                    mainHandler.post(failureCallback);
                }
            }
        });
    }
}
