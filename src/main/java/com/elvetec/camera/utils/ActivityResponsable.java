/*
 * Declares the user feedback that an implementing screen provides: a progress dialog that can be
 * shown and dismissed, two-button alerts with caller-supplied click listeners, and toasts with a
 * given duration.
 */
package com.elvetec.camera.utils;

import android.content.DialogInterface;

public interface ActivityResponsable {

    public void showProgressDialog(String message);

    /**
     * Variant whose dialog may be made cancellable, with cancelListener for the cancel case.
     */
    public void showProgressDialog(String message, boolean cancelable,
                                   DialogInterface.OnCancelListener cancelListener);

    public void dismissProgressDialog();

    public void alert(String title, String message, String buttonPositiveTextRes,
                      android.content.DialogInterface.OnClickListener onPositiveClick, String buttonNegativeTextRes,
                      android.content.DialogInterface.OnClickListener onNegativeClick);

    /**
     * Same as the six-argument alert, plus a boxed cancelable flag.
     */
    public void alert(String title, String message, String buttonPositiveTextRes,
                      android.content.DialogInterface.OnClickListener onPositiveClick, String buttonNegativeTextRes,
                      android.content.DialogInterface.OnClickListener onNegativeClick, Boolean cancelable);

    public void toast(String message, int duration);

}
