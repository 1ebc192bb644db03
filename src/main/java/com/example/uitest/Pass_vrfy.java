/*
 * Returning-user screen that greets the user by the name stored in MainActivity's shared store and
 * prefills it for editing. On Start it saves a non-blank name and moves on to Save_me; the help
 * button only opens the help screen.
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
import android.widget.TextView;
import android.widget.Toast;

import com.saveme.uitest.R;

public class Pass_vrfy extends Activity {

	Button start,help;
	String password_value;
	EditText name_update;
	TextView name;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pass_vrfy);
	
		name = findViewById(R.id.textView1);
		name_update=findViewById(R.id.editText1);
		start=findViewById(R.id.button1);
		help=findViewById(R.id.button2);
		// Prefilling means that pressing Start without edits rewrites the same name.
		name_update.setText(MainActivity.mySharedPrefs.getString("name",""));
		help.setOnClickListener((new OnClickListener() 
		{


			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(v.getContext(), help.class);
				startActivity(myIntent);
			}

		}));
		

		name.setText("Welcome\n "+MainActivity.mySharedPrefs.getString("name",""));
		start .setOnClickListener((new OnClickListener() 
		{

			@Override
			public void onClick(View v) {
				// Blank names are refused because saving an empty name would make MainActivity
				// treat the device as unset and send the next launch back through first-time
				// setup.
				if(name_update.getText().toString().equals(""))
					Toast.makeText(getApplicationContext(), "Name cant be left blank",Toast.LENGTH_LONG).show();
				else
				{
					// commit() writes synchronously, so the new name is stored before the next
					// screen reads it.
					MainActivity.mySharedPrefs.edit().putString("name",name_update.getText().toString()).commit();
					Intent myIntent = new Intent(v.getContext(), Save_me.class);
					startActivity(myIntent);
					// Finishing removes this screen from the back stack, so Back from Save_me does
					// not return here.
					finish();
				}
			}

		}));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.pass_vrfy, menu);
		return true;
	}

}
