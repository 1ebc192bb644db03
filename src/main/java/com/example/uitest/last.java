/*
 * Final setup screen. Close copies the five numbers and the name from MainActivity's "mypass"
 * store into UpdateService's "myphone" store, which the service texts from, then sends the task to
 * the background and finishes. The help button opens the help screen.
 */
package com.example.uitest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.saveme.uitest.R;

public class last extends Activity {
	Button close,help;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_last);
		
		close=findViewById(R.id.button1);
		help=findViewById(R.id.button2);
		help.setOnClickListener((new OnClickListener() 
		{

		
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(v.getContext(), help.class);
				startActivity(myIntent);
			}

		}));
		
		close.setOnClickListener((new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Writes through UpdateService's static store, which is assigned only in the
				// service's onCreate, so the service must already have been created; Save_me
				// starts it before opening this screen. Each key is copied with its own commit,
				// blanks included, which keeps the two stores in step.
				UpdateService.mySharedPrefs.edit().putString("ph1",MainActivity.mySharedPrefs.getString("ph1","")).commit();
				UpdateService.mySharedPrefs.edit().putString("ph2",MainActivity.mySharedPrefs.getString("ph2","")).commit();
				UpdateService.mySharedPrefs.edit().putString("ph3",MainActivity.mySharedPrefs.getString("ph3","")).commit();
				UpdateService.mySharedPrefs.edit().putString("ph4",MainActivity.mySharedPrefs.getString("ph4","")).commit();
				UpdateService.mySharedPrefs.edit().putString("ph5",MainActivity.mySharedPrefs.getString("ph5","")).commit();
				UpdateService.mySharedPrefs.edit().putString("name",MainActivity.mySharedPrefs.getString("name","")).commit();
				Toast.makeText(getApplicationContext(), "Application Will run in background", Toast.LENGTH_LONG).show();
				// Moving the task back hides the app while the service keeps running.
				last.this.moveTaskToBack(true);
				finish();
			}
		}));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.last, menu);
		return true;
	}

}
