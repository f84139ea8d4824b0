/*
 * Stand-in for GCMBroadcastReceiver of Google's GCM client library (not served by any registry).
 * The manifest names it for the push intents; it hands each on to the app's GCMIntentService.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
        // Unlike the library, no wake lock is taken.
        context.startService(intent);
    }
}
