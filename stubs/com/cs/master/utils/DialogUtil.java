// Stand-in: CSMaster base SDK, dialogs.
package com.cs.master.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {
    public static ProgressDialog showProgress(Context context, String message, DialogInterface.OnDismissListener listener) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setOnDismissListener(listener);
        dialog.show();
        return dialog;
    }
}
