/*
 * Stand-in for the Aliyun one-click login SDK class com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate (not
 * served on Maven Central): binds the app's own views inside a custom layout of the authorisation page. The
 * stand-in shows no page, so it never inflates the layout.
 */
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    public abstract void onViewCreated(View view);
}
