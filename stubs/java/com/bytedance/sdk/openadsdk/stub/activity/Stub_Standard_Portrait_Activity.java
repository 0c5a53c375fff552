/*
 * Stand-in for the Pangle ad SDK activity com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity
 * (not served on Maven Central), the SDK's portrait host for landing pages and video ads. The stand-in ads play
 * and close at once, so there is nothing to host: the activity closes as soon as it is started.
 */
package com.bytedance.sdk.openadsdk.stub.activity;

import android.app.Activity;
import android.os.Bundle;

public class Stub_Standard_Portrait_Activity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
