// Stand-in for the Play Games players client.
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient {
    private final GoogleSignInAccount account;

    PlayersClient(GoogleSignInAccount account) {
        this.account = account;
    }

    /**
     * Answers from the account alone, whereas the real client fetches the id from Play Games.
     */
    public Task<String> getCurrentPlayerId() {
        if (!account.getRequestedScopes().contains(Games.SCOPE_GAMES)) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        return Tasks.forResult(Integer.toHexString(account.getEmail().hashCode()));
    }
}
