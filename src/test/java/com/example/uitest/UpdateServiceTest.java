/*
 * Tests the alarm path by driving UpdateService through the same screen broadcasts a phone would
 * send. start creates the service and sends it one command. press sends alternating screen-off and
 * screen-on broadcasts and idles the looper so Receiver runs. It then hands each start Receiver
 * requested to the same service controller and advances the clock by the gap. Texts records every
 * SMS in a static list. The @Before method clears that list, seeds two numbers and a name in
 * "myphone", and enables both location providers, which some tests then change. Assertions read
 * notifications, vibration and texts after pass moves time forward.
 */
package com.example.uitest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.SmsManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSmsManager;

/** The alarm: screen broadcasts reach UpdateService through Receiver, each handed on as the next start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UpdateServiceTest.Texts.class)
public class UpdateServiceTest {

	/** Keeps every text, where Robolectric's own shadow keeps only the last. */
	@Implements(SmsManager.class)
	public static class Texts extends ShadowSmsManager {
		/**
		 * Static because the shadowed SmsManager instance is not reachable from the test, so the
		 * list persists across tests and is emptied in numbers().
		 */
		static final List<String> sent = new ArrayList<>();

		@Implementation
		protected void sendTextMessage(String to, String center, String text, PendingIntent sentIntent, PendingIntent deliveryIntent) {
			// Joining number and body into one string lets a test check recipient, text and send
			// order with a single list comparison.
			sent.add(to + ": " + text);
		}
	}

	static final String HELP = "Help !\nI am in danger.\nPlz track my location in this link:\n";

	Application app = RuntimeEnvironment.getApplication();
	ShadowLocationManager location = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
	NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	ServiceController<UpdateService> service;
	/**
	 * start uses id 1 and press pre-increments, so the first press delivers 2 and every command
	 * gets a distinct id.
	 */
	int startId = 1;

	@Before
	public void numbers() {
		Texts.sent.clear();
		app.getSharedPreferences("myphone", Context.MODE_PRIVATE).edit()
				.putString("ph1", "5550001").putString("ph3", "5550003").putString("name", "Asha").commit();
		location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
	}

	/** Creates the service and starts it once, as Save_me does. */
	void start() {
		// No withIntent call precedes this, so the first command carries the controller's default
		// intent rather than one that Receiver started.
		service = Robolectric.buildService(UpdateService.class).create().startCommand(0, startId);
	}

	/** Power button presses: a screen broadcast each, whose start is handed to the service, then the gap. */
	void press(int times, long gapMillis) {
		for (int i = 0; i < times; i++) {
			app.sendBroadcast(new Intent(i % 2 == 0 ? Intent.ACTION_SCREEN_OFF : Intent.ACTION_SCREEN_ON));
			// Idling delivers the broadcast, so Receiver has called startService before the next
			// line reads it.
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = shadowOf(app).getNextStartedService();
			assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
			// Robolectric only records startService, so handing the recorded intent to the
			// existing controller is what makes the running service see the press.
			service.withIntent(started).startCommand(0, ++startId);
			// The gap is the timing the service judges: four presses 400 ms apart raise the alarm
			// in alarm(), while 1200 ms gaps in slowPresses do not.
			pass(gapMillis);
		}
	}

	void pass(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	void alarm(double latitude, double longitude) {
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		// Only a network fix is set, and it is the one expected in the message as 12.5,77.25.
		location.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		start();
		press(4, 400);
	}

	@Test
	public void alarm() {
		alarm(12.5, 77.25);
		Notification note = shadowOf(notifications).getNotification(1340);
		assertEquals("SAVE ME : Deactivate", note.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(deact.class.getName(), shadowOf(note.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals(1000, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		// Texts are expected to both numbers 20 s after the presses, then the same pair again
		// after a further 120 s, so alerts repeat until deactivated.
		pass(20000);
		String text = HELP + "http://maps.google.com/?q=12.5,77.25\nAsha";
		List<String> both = Arrays.asList("5550001: " + text, "5550003: " + text);
		assertEquals(both, Texts.sent);
		Texts.sent.clear();
		pass(120000);
		assertEquals(both, Texts.sent);
	}

	@Test
	public void deactivate() {
		alarm(12.5, 77.25);
		pass(20000);
		Texts.sent.clear();
		Intent toDeact = shadowOf(shadowOf(notifications).getNotification(1340).contentIntent).getSavedIntent();
		// Creating deact sets UpdateService.flag to false, after which 120 s pass with no texts
		// sent.
		Robolectric.buildActivity(deact.class, toDeact).setup();
		pass(120000);
		assertEquals(Arrays.asList(), Texts.sent);
	}

	@Test
	public void slowPresses() {
		start();
		press(4, 1200);
		assertNull(shadowOf(notifications).getNotification(1340));
	}

	@Test
	public void noLocationFix() {
		start();
		press(4, 400);
		pass(20000);
		// With no last known location set, the second text, to 5550003, is expected to say
		// "Currently Not available" in place of a position.
		assertEquals("5550003: " + HELP + "Currently Not available\nAsha", Texts.sent.get(1));
	}

	@Test
	public void numbersErased() {
		app.getSharedPreferences("myphone", Context.MODE_PRIVATE).edit().clear().commit();
		start();
		press(1, 0);
		// With the numbers erased, a single press is expected to post a notification that leads
		// back to MainActivity for setup.
		PendingIntent setup = shadowOf(notifications).getNotification(1338).contentIntent;
		assertEquals(MainActivity.class.getName(), shadowOf(setup).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void providersOff() {
		location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		start();
		press(1, 0);
		assertEquals("SAVE ME:Enable Location Provider", shadowOf(notifications).getNotification(1339).tickerText.toString());
	}

	@Test
	public void destroyUnregistersReceiver() {
		start();
		service.destroy();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		// No start after destroy shows that the service unregistered Receiver when it was
		// destroyed.
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void destroyStopsAlarm() {
		alarm(12.5, 77.25);
		service.destroy();
		location.simulateLocation(new Location(LocationManager.NETWORK_PROVIDER));
		pass(140000);
		// The latitude is still 12.5 after a new fix was simulated, and no texts follow in 140 s,
		// so destroy stopped both the location updates and the repeating alerts.
		assertEquals(12.5, service.get().mLocation.getLatitude(), 0);
		assertEquals(Arrays.asList(), Texts.sent);
	}

}
