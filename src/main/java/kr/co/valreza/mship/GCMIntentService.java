/*
 * Handles GCM callbacks: on registration it sends the device id and registration id to the server
 * through an Http request, and on each message it builds a notification that opens the message's
 * page. runIntentInService holds a partial wake lock while the intent is handed to this service,
 * and onDestroy releases it under the same LOCK.
 */
package kr.co.valreza.mship;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

public final class GCMIntentService extends GCMBaseIntentService {
	/**
	 * The class object is the monitor guarding creation and release of the shared wakeLock.
	 */
	private final static Object LOCK = GCMIntentService.class;
	private static PowerManager.WakeLock wakeLock;
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	public GCMIntentService() {
		this(SENDER_ID);
	}

	public GCMIntentService(String senderId) {
		super(senderId);
	}

	public static void runIntentInService(Context context, Intent intent) {
		synchronized (LOCK) {
			if (wakeLock == null) {
				PowerManager pwm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
				wakeLock = pwm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "my_wakelock");
				// Not reference counted, so one release in onDestroy drops the lock no matter how
				// many intents acquired it.
				wakeLock.setReferenceCounted(false);
			}
		}

		wakeLock.acquire();

		// Redirects the incoming intent to this service class before starting it.
		intent.setClassName(context, GCMIntentService.class.getName());
		context.startService(intent);
	}

	// 받은 인텐트를 모두 처리하고 서비스가 끝날 때 wakeLock을 놓는다.
	@Override
	public void onDestroy() {
		super.onDestroy();
		synchronized (LOCK) {
			if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
		}
	}

	@Override
	protected void onRegistered(Context context, final String registrationId) {
		
		new Http("POST", "http://club-guide.example/admin/_update_gcm_id.asp") {

			@Override
			public final boolean send(Bundle parameters) {
				// The overridden send only fills the parameters bundle with device_id and gcm_id
				// and returns true.
				String deviceId = ((TelephonyManager)GCMIntentService.this.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
				parameters.putString("device_id", deviceId);
				parameters.putString("gcm_id", registrationId);
				return true;
			}
		}.open();
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.e("GCM", "UnRegistered");
	}

	@Override
	protected void onError(Context context, String errorId) {

	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		// Notifications are shown unless the PUSH preference is explicitly false.
		if (pref.getBoolean("PUSH", true)) {
			
			String idx = intent.getStringExtra("idx");
			String message = intent.getStringExtra("message");
			String url = intent.getStringExtra("url");
			
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
	        builder.setSmallIcon(R.drawable.push_icon);
	        builder.setContentTitle("골프클럽안내");
	        builder.setAutoCancel(true);
			
			// Sound and vibration are exclusive: vibration is used only when PUSH_SOUND is false
			// and PUSH_VIBRATE is not.
			if (pref.getBoolean("PUSH_SOUND", true)) {
				builder.setSound(RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION));
	        } else if (pref.getBoolean("PUSH_VIBRATE", true)){
	            // Waits 600 ms, then vibrates for 1500 ms.
	            builder.setVibrate(new long[] { 600, 1500 });
	        }
			
			builder.setContentText(message); 

			Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.club-guide.example/" + url));
			// The message's idx must be a numeric string; it serves both as this request code and
			// as the notification id, so a later message with the same idx replaces the earlier
			// notification and its target.
			PendingIntent pIntent = PendingIntent.getActivity(getApplication(), Integer.parseInt(idx), viewIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		    builder.setContentIntent(pIntent);

		    NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		    notificationManager.notify(Integer.parseInt(idx),builder.build());
		    
		    // The same view intent is also sent as a broadcast.
		    sendBroadcast(viewIntent);
		}
	}
}
