/*
 * Builds and immediately shows simple alert dialogs with a title, a message and a positive button,
 * plus an optional negative button. Each button runs a Runnable supplied by the caller. Both
 * public methods share buildAlertDialog, which sets everything except the negative button.
 */
package com.valbebex.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class DialogUtils {

    /**
     * The one-button form. positiveAction runs on the click, and the AlertDialog closes itself
     * after a button is clicked.
     */
    public static void showAlertDialog(Activity activity, String title, String message, boolean cancelable,
                                       String positiveLabel, Runnable positiveAction) {
        buildAlertDialog(activity, title, message, cancelable, positiveLabel, positiveAction).show();
    }

    /**
     * Adds a negative button to the shared builder before showing it. negativeAction is run on
     * click, so a null value fails only when that button is pressed.
     */
    public static void showAlertDialog(Activity activity, String title, String message, boolean cancelable,
                                       String positiveLabel, String negativeLabel,
                                       Runnable positiveAction, final Runnable negativeAction) {
        buildAlertDialog(activity, title, message, cancelable, positiveLabel, positiveAction)
                .setNegativeButton(negativeLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        negativeAction.run();
                    }
                })
                .show();
    }

    /**
     * With cancelable false, the back key and taps outside the dialog do not close it, so the
     * buttons become the only way out.
     */
    private static AlertDialog.Builder buildAlertDialog(Activity activity, String title, String message, boolean cancelable,
                                                        String positiveLabel, final Runnable positiveAction) {
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        positiveAction.run();
                    }
                });
    }
}
