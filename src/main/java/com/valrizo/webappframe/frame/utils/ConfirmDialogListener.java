/*
 * One-method callback that hands the confirming code the dialog that was shown, so it can act on
 * it or dismiss it.
 */
package com.valrizo.webappframe.frame.utils;

import android.app.AlertDialog;

/**
 * Called when the 确定 button of AppUtils.showConfirmDialog is pressed.
 */
public interface ConfirmDialogListener {
    void onConfirm(AlertDialog dialog);
}
