/*
 * Entry screen that opens the private "mypass" preference store into a static field shared with
 * the other screens, then routes the Start button. With no saved name the user goes to first-time
 * setup in Second, but only once read is true; with a saved name the user goes to Pass_vrfy,
 * tagged from=main.
 */
package com.example.uitest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.saveme.uitest.R;

public class MainActivity extends Activity {
	/**
	 * Reset to false on every onCreate, so the first-run path stays blocked until something sets
	 * it true after this screen is created.
	 */
	static Boolean read;
	Button start,help;
	public static SharedPreferences mySharedPrefs;
	String password="",name,phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		read=false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		start=findViewById(R.id.button1);
		help=findViewById(R.id.button2);
		// Pass_vrfy, Save_me and last read this static store directly, so they depend on this
		// onCreate having run first in the process.
		mySharedPrefs = getSharedPreferences("mypass", Context.MODE_PRIVATE);
		
		start.setOnClickListener((new OnClickListener() 
		{

			@Override
			public void onClick(View v) {
				// A missing name key reads back as the default, so an unsaved name and a blank one
				// both take the first-run branch.
				if(mySharedPrefs.getString("name","").equals(""))
				{
					if(read==false)
						Toast.makeText(getApplicationContext(), "You must read help once to proceed. Click 'Help'", Toast.LENGTH_LONG).show();
					else
					{
						Intent myIntent = new Intent(v.getContext(), Second.class);
						startActivity(myIntent);
					}
				}
				else
				{
					// A saved name means setup is done, so the user goes to verification instead.
					Intent myIntent = new Intent(v.getContext(), Pass_vrfy.class);
					myIntent.putExtra("from", "main");
					startActivity(myIntent);
				}
			}

		}));
		help.setOnClickListener(new OnClickListener() 
		{
		
		@Override
		public void onClick(View v) {
		
			Intent myIntent = new Intent(v.getContext(), help.class);
			startActivity(myIntent);
		}

	});

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	

}
