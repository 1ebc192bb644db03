package com.example.uitest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.saveme.uitest.R;

/**
 * First setup: asks for the name and stores it in MainActivity.mySharedPrefs, then opens the
 * phone number screen. MainActivity must have been created first.
 */
public class Second extends Activity {

	Button start;
	EditText name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second);

		name=findViewById(R.id.editText1);
		start=findViewById(R.id.button1);
		start.setOnClickListener((new OnClickListener() 
		{

			@Override
			public void onClick(View v) {
				if(name.getText().toString().equals(""))
					Toast.makeText(getApplicationContext(), "Name cant be left blank",Toast.LENGTH_LONG).show();
				else
				{
					MainActivity.mySharedPrefs.edit().putString("name",name.getText().toString()).commit();
					Intent myIntent = new Intent(v.getContext(), Save_me.class);
					startActivity(myIntent);
					finish();
				}
			}

		}));
	}

}
