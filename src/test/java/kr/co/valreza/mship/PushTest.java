/*
 * Exercises push handling: a broadcast with the GCM receive action reaches the app's receiver,
 * which starts GCMIntentService. The test then runs that service itself and waits until it stops
 * itself. Notifications are read from the notification manager's shadow, and registration results
 * from what ContentServer recorded. One test drives the Http class directly to check which
 * callback a failing status reaches.
 */
package kr.co.valreza.mship;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import server.ContentServer;

/** Push registration and push messages, through the stood-in GCM receiver. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @BeforeClass
    public static void server() {
        Jobs.server();
    }

    /** Runs the GCMIntentService that the receiver started, as the system would. */
    private static GCMIntentService runStartedService(Application app) {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
        // create and startCommand deliver the intent as the system would; the service finishes
        // later, so the test polls isStoppedBySelf while running the main looper.
        GCMIntentService service = Robolectric.buildService(GCMIntentService.class, started).create().startCommand(0, 1).get();
        Jobs.until(() -> shadowOf(service).isStoppedBySelf());
        return service;
    }

    private static List<Notification> push(String idx, String message) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("idx", idx).putExtra("message", message).putExtra("url", "event.asp?idx=" + idx));
        // Running the main looper lets the receiver handle the broadcast before its started
        // service is looked up.
        Jobs.idle();
        runStartedService(app);
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void launcherRegistersAndTheIdReachesTheServer() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission and device id are set first, so the registration request can carry the
        // device id checked below.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        // Requests already recorded are counted first, so get(before) is the request this test
        // caused.
        int before = ContentServer.received("/admin/_update_gcm_id.asp").size();

        Robolectric.buildActivity(mshipHome1.class).setup();
        Jobs.idle();
        runStartedService(app);
        Jobs.until(() -> ContentServer.received("/admin/_update_gcm_id.asp").size() > before);
        Map<String, String> got = ContentServer.received("/admin/_update_gcm_id.asp").get(before);
        assertEquals("356938035643809", got.get("device_id"));
        assertFalse(got.get("gcm_id").isEmpty());
    }

    @Test
    public void aRefusedStatusReachesOnConnectionFailedOnly() {
        List<String> got = new ArrayList<>();
        // A 404 must reach onConnectionFailed with the status and not onError; calls are recorded
        // in order, so "[failed 404]" shows exactly one call by the time the wait ends.
        new Http("http://club-guide.example/admin/_missing.asp") {
            @Override
            protected void onConnectionFailed(int responseCode) {
                got.add("failed " + responseCode);
            }

            @Override
            protected void onError() {
                got.add("error");
            }
        }.open();
        Jobs.until(() -> !got.isEmpty());
        assertEquals("[failed 404]", got.toString());
    }

    @Test
    public void wakeLockTakenForAMessageIsReleasedWhenTheServiceEnds() {
        Application app = RuntimeEnvironment.getApplication();
        // The wake lock is held as soon as runIntentInService returns and must stay held until the
        // service's onDestroy releases it.
        GCMIntentService.runIntentInService(app, new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("idx", "14").putExtra("message", "우천 안내").putExtra("url", "event.asp?idx=14"));
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        runStartedService(app).onDestroy();
        assertFalse(lock.isHeld());
    }

    @Test
    public void messageNotifiesAndOpensItsUrlWithTheChosenAlert() {
        // Sound off and vibrate on are saved before the push, so the notification gets the vibrate
        // pattern {600, 1500} and no sound.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("PUSH_SOUND", false).putBoolean("PUSH_VIBRATE", true).commit();
        List<Notification> shown = push("12", "주말 그린피 할인");
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        assertEquals("주말 그린피 할인", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertArrayEquals(new long[] { 600, 1500 }, n.vibrate);
        assertNull(n.sound);
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The "url" extra "event.asp?idx=12" ends up appended to the site's base address in the
        // notification's view intent.
        assertEquals("http://www.club-guide.example/event.asp?idx=12", open.getDataString());
    }

    @Test
    public void noNotificationWhenPushIsOff() {
        // With "PUSH" false the service still runs but posts no notification.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("PUSH", false).commit();
        assertTrue(push("13", "받지 않을 알림").isEmpty());
    }
}
