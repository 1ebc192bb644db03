/*
 * Lets the user enter up to five recipient phone numbers, prefilled from MainActivity's shared
 * store under keys ph1 to ph5. Start rejects the form only when all five fields are blank.
 * Otherwise it saves every field, starts UpdateService with the extra from=App, and hands over to
 * the last screen while closing itself. The help button opens the help screen.
 */
package com.example.uitest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.saveme.uitest.R;

public class Save_me extends Activity {

	Button start,help;
	EditText ph1,ph2,ph3,ph4,ph5;
	
	@Override
	public synchronized void onPause()
	{
		super.onPause();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_save_me);

		ph1=findViewById(R.id.editText2);
		ph2=findViewById(R.id.editText3);
		ph3=findViewById(R.id.editText4);
		ph4=findViewById(R.id.editText5);
		ph5=findViewById(R.id.editText6);
		ph1.setText(MainActivity.mySharedPrefs.getString("ph1",""));
		ph2.setText(MainActivity.mySharedPrefs.getString("ph2",""));
		ph3.setText(MainActivity.mySharedPrefs.getString("ph3",""));
		ph4.setText(MainActivity.mySharedPrefs.getString("ph4",""));
		ph5.setText(MainActivity.mySharedPrefs.getString("ph5",""));
		start=findViewById(R.id.button1);
		help=findViewById(R.id.button2);
		help.setOnClickListener((new OnClickListener() 
		{

		
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(v.getContext(), help.class);
				startActivity(myIntent);
			}

		}));
		start.setOnClickListener((new OnClickListener() 
		{


			@Override
			public void onClick(View v) {
				// One non-empty field is enough; for example, with only ph3 filled the form
				// passes, and the other four are saved as empty strings.
				if(ph1.getText().toString().equals("") && ph2.getText().toString().equals("") && ph3.getText().toString().equals("") && ph4.getText().toString().equals("") && ph5.getText().toString().equals(""))
							Toast.makeText(getApplicationContext(), "Put at least 1 receipent's phone no", Toast.LENGTH_LONG).show();
				else
				{
	// Every field is written, blank ones included, so a number cleared here is also cleared in the
	// store; UpdateService skips blank keys when it sends texts.
	MainActivity.mySharedPrefs.edit().putString("ph1",ph1.getText().toString()).commit();
	MainActivity.mySharedPrefs.edit().putString("ph2",ph2.getText().toString()).commit();
	MainActivity.mySharedPrefs.edit().putString("ph3",ph3.getText().toString()).commit();
	MainActivity.mySharedPrefs.edit().putString("ph4",ph4.getText().toString()).commit();
	MainActivity.mySharedPrefs.edit().putString("ph5",ph5.getText().toString()).commit();
		Intent i=new Intent(v.getContext(),UpdateService.class);
		i.putExtra("from", "App");

		// If the service is not yet running, this is start id 1, which onStart handles by
		// resetting its counter and showing the startup toast instead of counting.
		startService(i);	
		
		Intent myIntent = new Intent(v.getContext(), last.class);
				startActivity(myIntent);
				finish();
				}
			
			}


		}));


	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.save_me, menu);
		return true;
	}

}
