/*
 * Shows an alert dialog as a side effect of construction, with the given title and message, a
 * warning icon and a single OK button wired to the listener; the instance keeps no state.
 */
package com.valbetor.ckd_system.lib.common;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class MyAlertDialog {

    public MyAlertDialog(Context context, String title, String message, DialogInterface.OnClickListener pListener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton("OK", pListener).show();
    }
}
