// Stand-in for the game store's copy verification: it always refuses.
package com.xmbz.up7723.sdk.verify;

import android.app.Activity;
import android.app.AlertDialog;

public class VerifyHelper {
    public static void show(Activity activity) {
        new AlertDialog.Builder(activity).setMessage("This copy is not verified.").setCancelable(false).show();
    }
}
