package com.example.uitest;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Opened from the alarm's notification. With flag false, the service's next alert sends nothing
 * and ends the cycle.
 */
public class deact extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UpdateService.flag=false;
		Toast.makeText(getApplicationContext(), "Continuous notification deactivated", Toast.LENGTH_LONG).show();
		finish();
	}

}
