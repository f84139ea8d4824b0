/*
 * Stand-in for GCMRegistrar of Google's GCM client library (not served by any registry).
 * Google's push service is not rebuilt: register() answers at once with the registration
 * broadcast that the service would send, carrying a registration id made here.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public final class GCMRegistrar {

    private GCMRegistrar() {
    }

    public static void register(Context context, String... senderIds) {
        // The library asks Google's service, but this stub makes the id itself.
        String registrationId = UUID.nameUUIDFromBytes(
                (context.getPackageName() + "/" + String.join(",", senderIds)).getBytes()).toString();
        Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
        intent.setPackage(context.getPackageName());
        intent.addCategory(context.getPackageName());
        intent.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, registrationId);
        context.sendBroadcast(intent);
    }
}
