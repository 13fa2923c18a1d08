/*
 * A single shared instance closes the SDK's dialogs and logs the name of each one it closes.
 */
package com.torrevan.baselib.view;

import com.torrevan.baselib.log.LogUtils;

public class DialogManager {
    private static final DialogManager instance = new DialogManager();

    public static DialogManager getInstance() {
        return instance;
    }

    /** Closes the dialog if it is showing. */
    public void finishDialog(BaseDialog dialog, String dialogName) {
        // A null or hidden dialog is skipped, so a second call for the same dialog neither fails
        // nor logs again.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            LogUtils.d("EDF", "finishDialog " + dialogName);
        }
    }
}
