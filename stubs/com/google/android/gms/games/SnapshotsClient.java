// Stand-in for the Play Games saved-games client.
package com.google.android.gms.games;

/**
 * Has no methods, unlike the real saved-games client.
 */
public class SnapshotsClient {
}
