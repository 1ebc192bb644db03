package com.example.uitest;

import android.app.Activity;
import android.os.Bundle;

import com.saveme.uitest.R;

/**
 * Shows how the app is used. Being created once sets MainActivity.read, which Start needs
 * before the first setup.
 */
public class help extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		MainActivity.read=true;
	}

}
