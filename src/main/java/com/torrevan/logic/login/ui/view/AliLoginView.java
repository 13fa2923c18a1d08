package com.torrevan.logic.login.ui.view;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The one-key (carrier number) login view. It needs a carrier number-auth service, which this build
 * does not carry, so building it fails and LoginViewManager shows the phone number view instead.
 */
public class AliLoginView extends LinearLayout {

    public AliLoginView(Context context, String examCheckReason) {
        super(context);
        throw new IllegalStateException("one-key login: no carrier number-auth service in this build");
    }
}
