/*
 * Static factories that assemble CustomDialog message dialogs for notices, two-button
 * confirmations, errors and login. Each one configures the dialog through its setters and returns
 * it unshown, so the caller decides when to call show. The error factory also records its dialog
 * in a shared static field and clears the field on dismiss, so the field refers to the latest
 * error dialog until that dialog closes.
 */
package com.pelsato.unis_b_ble.registe;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.pelsato.unis_b_ble.R;

public class CustomDialogUtil {

    /**
     * Holds the most recently built error dialog until it is dismissed.
     */
    static CustomDialog mErrorUnionDialog;

    /**
     * A single OK button runs the caller's listener, which must dismiss the dialog itself. Touches
     * outside do not cancel it, but back still does.
     */
    public static CustomDialog getNotiUnionDialog(Context context, String notiMessage, View.OnClickListener onClickListener) {
        final CustomDialog unionDialog = new CustomDialog(context);
        unionDialog.setLeftButton(context.getResources().getString(R.string.ok), onClickListener);
        unionDialog.setDescription(notiMessage);
        unionDialog.setCanceledOnTouchOutside(false);

        return unionDialog;
    }

    /**
     * OK runs the caller's listener and Cancel on the right button just dismisses. Outside-touch
     * cancelling is left unchanged here, unlike in the single-button notice.
     */
    public static CustomDialog getNotiTwoButtonUnionDialog(Context context, String notiMessage, View.OnClickListener onClickListener) {
        final CustomDialog unionDialog = new CustomDialog(context);
        unionDialog.setLeftButton(context.getResources().getString(R.string.ok), onClickListener);
        unionDialog.setRigntButton(context.getResources().getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unionDialog.dismiss();
            }
        });
        unionDialog.setDescription(notiMessage);

        return unionDialog;
    }

    public static CustomDialog getErrorNotiUnionDialog(Context context, String errorMessage) {
        final CustomDialog errorDialog = new CustomDialog(context);
        // The dialog is stored first, so the field points at the newest error dialog and replaces
        // any older one without closing it.
        mErrorUnionDialog = errorDialog;
        errorDialog.setLeftButton(context.getResources().getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                errorDialog.dismiss();
            }
        });
        errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Identity check: if error dialog A is built, then B, the field holds B.
                // Dismissing A leaves it at B; only dismissing B sets it to null.
                if (mErrorUnionDialog == errorDialog) {
                    mErrorUnionDialog = null;
                }
            }
        });
        errorDialog.setDescription(errorMessage);

        return errorDialog;
    }

    /**
     * Builds a login form titled with the signIn string, with a password field, a checkbox row, an
     * OK button that forwards the input to the listener, and a Cancel button that dismisses.
     */
    public static CustomDialog getLoginUnionDialog(Context context, CustomDialog.CustomDialogLoginListener customDialogLoginListener) {
        CustomDialog dialog = new CustomDialog(context);
        dialog.setTitle(context.getResources().getString(R.string.signIn));
        dialog.setLoginRightButton(customDialogLoginListener);
        return dialog;
    }
}
