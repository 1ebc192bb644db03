/*
 * Drives the setup screens under Robolectric, opening each one from the intent its predecessor
 * started, so the flow runs as it would on a device. The helpers are shared by every test: click
 * returns the intent a button started, and open turns that intent back into a live screen. Tests
 * seed and read the "mypass" preferences, and finishSetup expects them to end up copied into
 * "myphone". Several tests call launch and ignore the result, because Second writes through
 * MainActivity.mySharedPrefs, which exists only once MainActivity has been created.
 */
package com.example.uitest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.saveme.uitest.R;

/** The setup screens, joined as the app joins them: each screen opens the intent that the one before started. */
@RunWith(RobolectricTestRunner.class)
public class SetupTest {

	Context app = RuntimeEnvironment.getApplication();
	/**
	 * firstSetup expects the name that Second writes through MainActivity.mySharedPrefs to appear
	 * in this file.
	 */
	SharedPreferences mypass = app.getSharedPreferences("mypass", Context.MODE_PRIVATE);

	/** Opens the screen that an intent names, as the phone would. */
	static Activity open(Intent intent) throws Exception {
		// The class is loaded by name, so this works only for explicit intents; asSubclass throws
		// ClassCastException if the named class is not an Activity.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup runs create, start and resume, so the views exist and onCreate side effects, such
		// as help setting MainActivity.read, have already happened when the caller gets the
		// screen.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static Activity launch() throws Exception {
		// The manifest decides which screen this opens; the start test asserts that it is
		// MainActivity.
		return open(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.saveme.uitest"));
	}

	/** Clicks a button and returns the screen it started, or null. */
	static Intent click(Activity screen, int button) {
		screen.findViewById(button).performClick();
		// Each call takes the oldest started intent not yet taken, so a click that only shows a
		// toast returns null.
		return shadowOf(screen).getNextStartedActivity();
	}

	static String text(Activity screen, int view) {
		// Throws ClassCastException if the id names a view that is not a TextView; EditText is a
		// TextView, so it qualifies.
		return ((TextView) screen.findViewById(view)).getText().toString();
	}

	static void type(Activity screen, int view, String text) {
		((TextView) screen.findViewById(view)).setText(text);
	}

	/** ph1 to ph5 and the name as stored, a missing key as null. */
	static List<String> stored(SharedPreferences prefs) {
		List<String> values = new ArrayList<>();
		// The null default tells a key that was never written apart from one stored as an empty
		// string.
		for (String key : new String[] {"ph1", "ph2", "ph3", "ph4", "ph5", "name"})
			values.add(prefs.getString(key, null));
		return values;
	}

	@Test
	public void start() throws Exception {
		Activity main = launch();
		assertEquals(MainActivity.class, main.getClass());
		// Help has not been opened in this test, so MainActivity.read is still unset and button1
		// shows a toast instead of starting a screen.
		assertNull(click(main, R.id.button1));
		assertEquals("You must read help once to proceed. Click 'Help'", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void help() throws Exception {
		Activity main = launch();
		// Creating help sets MainActivity.read, which is what lets button1 then move on to Second.
		open(click(main, R.id.button2));
		assertEquals(Second.class.getName(), click(main, R.id.button1).getComponent().getClassName());
	}

	@Test
	public void firstSetup() throws Exception {
		launch();
		Activity second = Robolectric.buildActivity(Second.class).setup().get();
		// With an empty name field, Second only shows a toast, so nothing is started.
		assertNull(click(second, R.id.button1));
		assertEquals("Name cant be left blank", ShadowToast.getTextOfLatestToast());
		type(second, R.id.editText1, "Asha");
		assertEquals(Save_me.class.getName(), click(second, R.id.button1).getComponent().getClassName());
		assertEquals("Asha", mypass.getString("name", ""));
	}

	@Test
	public void returningUser() throws Exception {
		mypass.edit().putString("name", "Asha").commit();
		// Because a name is already stored, button1 is expected to start a screen other than
		// Second, tagged with the extra "from" = "main".
		Intent toPass = click(launch(), R.id.button1);
		assertEquals("main", toPass.getStringExtra("from"));
		Activity pass = open(toPass);
		assertEquals("Welcome\n Asha", text(pass, R.id.textView1));
		assertEquals("Asha", text(pass, R.id.editText1));
		// An emptied field must be rejected, leaving the stored name "Asha" unchanged until a
		// non-empty "Ravi" is saved.
		type(pass, R.id.editText1, "");
		assertNull(click(pass, R.id.button1));
		assertEquals("Name cant be left blank", ShadowToast.getTextOfLatestToast());
		assertEquals("Asha", mypass.getString("name", ""));
		type(pass, R.id.editText1, "Ravi");
		assertEquals(Save_me.class.getName(), click(pass, R.id.button1).getComponent().getClassName());
		assertEquals("Ravi", mypass.getString("name", ""));
	}

	@Test
	public void numbers() throws Exception {
		mypass.edit().putString("ph1", "5550001").commit();
		launch();
		// The seeded ph1 is expected to appear in the first number field when the screen opens.
		Activity save = Robolectric.buildActivity(Save_me.class).setup().get();
		assertEquals("5550001", text(save, R.id.editText2));
		type(save, R.id.editText2, "");
		assertNull(click(save, R.id.button1));
		assertEquals("Put at least 1 receipent's phone no", ShadowToast.getTextOfLatestToast());
		type(save, R.id.editText2, "5550001");
		type(save, R.id.editText4, "5550003");
		assertEquals(last.class.getName(), click(save, R.id.button1).getComponent().getClassName());
		// The fields left empty are stored as "", while name, which this flow never writes, stays
		// null.
		assertEquals(Arrays.asList("5550001", "", "5550003", "", "", null), stored(mypass));
		Intent service = shadowOf(save).getNextStartedService();
		assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
		// Saving is also expected to start UpdateService with the extra "from" = "App".
		assertEquals("App", service.getStringExtra("from"));
	}

	@Test
	public void finishSetup() throws Exception {
		mypass.edit().putString("ph1", "5550001").putString("ph5", "5550005").putString("name", "Asha").commit();
		launch();
		Robolectric.buildService(UpdateService.class).create();
		click(Robolectric.buildActivity(last.class).setup().get(), R.id.button1);
		// Keys missing from mypass (ph2 to ph4) are expected to be written to "myphone" as empty
		// strings, not left absent.
		assertEquals(Arrays.asList("5550001", "", "", "", "5550005", "Asha"), stored(app.getSharedPreferences("myphone", Context.MODE_PRIVATE)));
		assertEquals("Application Will run in background", ShadowToast.getTextOfLatestToast());
	}

}
