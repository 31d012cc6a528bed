/*
 * Shows a non-cancelable dialog on Utils' context and lets the caller's AlertCallListener decide,
 * per click, whether it closes.
 */
package zygame.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import zygame.listeners.AlertCallListener;
import zygame.utils.Utils;

/** A dialog with up to two buttons; the listener's answer says whether it closes. */
public class Alert {
    private AlertDialog dialog;

    public static Alert show(String title, String message, String ok, String cancel, final AlertCallListener listener) {
        final Alert alert = new Alert();
        AlertDialog.Builder builder = new AlertDialog.Builder(Utils.getContext())
                .setTitle(title).setMessage(message).setCancelable(false);
        if (ok != null) {
            // Buttons get a null listener now and are rewired after show, because getButton only
            // returns them once the dialog is shown and the built-in listener would close on every
            // click.
            builder.setPositiveButton(ok, null);
        }
        if (cancel != null) {
            builder.setNegativeButton(cancel, null);
        }
        alert.dialog = builder.show();
        // A null label means no such button, so its rewiring is skipped too.
        if (ok != null) {
            alert.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A false or null answer keeps the dialog open.
                    if (Boolean.TRUE.equals(listener.onOk(alert))) {
                        alert.dismiss();
                    }
                }
            });
        }
        if (cancel != null) {
            alert.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Boolean.TRUE.equals(listener.onCannel(alert))) {
                        alert.dismiss();
                    }
                }
            });
        }
        return alert;
    }

    /**
     * A listener may call this itself to close the dialog.
     */
    public void dismiss() {
        dialog.dismiss();
    }
}
