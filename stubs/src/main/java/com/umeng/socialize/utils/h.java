// Stand-in for Umeng's dialog helper com.umeng.socialize.utils.h.
package com.umeng.socialize.utils;

import android.app.Dialog;

public class h {

    /** Dismisses the dialog if it is showing. */
    public static void a(Dialog dialog) {
        if (dialog.isShowing())
            dialog.dismiss();
    }

    /** Shows the dialog. */
    public static void b(Dialog dialog) {
        dialog.show();
    }
}
