/*
 * Background service that watches for bursts of repeated starts and, once four arrive close
 * together, raises an alert and keeps texting the stored contacts with a map link to the last
 * known location. onCreate registers a Receiver for screen on, screen off and boot broadcasts,
 * builds three timers, subscribes to network location updates and prepares the location-settings
 * notifications. onStart counts starts against a one-second reset timer. At four it sets the
 * static flag and arms a 20-second timer whose finish calls notifi, which sends the texts and
 * re-arms a two-minute timer, so the cycle repeats while flag stays true.
 */
package com.example.uitest;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.widget.TextView;
import android.widget.Toast;

import com.saveme.uitest.R;

public class UpdateService extends Service implements LocationListener{
	/**
	 * Both are MyCountDownTimer2, whose finish calls notifi: start_timer gives a 20 s delay after
	 * the alarm, and mintimer gives the 2 min gap between repeats.
	 */
	private CountDownTimer mintimer,start_timer;
	
    TextView display_counter;
    /**
     * Each notification kind has its own id (alarm, erased numbers, location settings), so a new
     * post replaces only its own earlier copy.
     */
    private static final int NOTIFY_ME_ID = 1340;
    private static final int NOTIFY_ME_ID1 = 1338;
    private static final int NOTIFY_ME_ID_Loc = 1339;
    String message="Help !\nI am in danger.\nPlz track my location in this link:\n",from,locationprovider,locationproviderGps;
    String myLocation;
    NotificationManager mgr,mgr_gps;
    /**
     * Static so it outlives a single start; it is set true when the alarm fires and checked by
     * notifi to decide whether to keep texting.
     */
    static Boolean flag=false;
    Notification note,note_gps,note_loc_ser;
    SmsManager sms;
    Criteria criteria;
    static BroadcastReceiver mReceiver;
    LocationManager mLocationManager,mLocationManagerGps;
    Intent in_gps;
    PendingIntent i_gps;
    Vibrator v;
    /**
     * Counts the starts seen since the last one-second pause; reaching exactly 4 fires the alarm.
     */
    int counter;
    Location mLocation;
    /**
     * Separate "myphone" store that notifi reads when texting; it holds numbers only after last
     * copies them from MainActivity's store.
     */
    public static SharedPreferences mySharedPrefs;
    private CountDownTimer countDownTimer;
    boolean timer_running = false;

    @Override
    public void onCreate() {
        super.onCreate();
        v=(Vibrator)getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        
        mySharedPrefs = this.getSharedPreferences("myphone", Context.MODE_PRIVATE);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
   
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_BOOT_COMPLETED);
        mReceiver = new Receiver();
      registerReceiver (mReceiver, filter);
      
      // Durations are in milliseconds: a 1 s burst window ticking every 100 ms, a 120 s repeat and
      // a 20 s first delay; the last two tick each second and do no work per tick.
      countDownTimer = new MyCountDownTimer(1000,100);
      mintimer = new MyCountDownTimer2(120000,1000);
      start_timer= new MyCountDownTimer2(20000,1000);
        
   mLocationManager = 
     (LocationManager)getSystemService(Context.LOCATION_SERVICE);
   criteria = new Criteria();
    criteria.setAccuracy(Criteria.ACCURACY_FINE
      );
    criteria.setPowerRequirement(Criteria.POWER_LOW);
    locationprovider = LocationManager.NETWORK_PROVIDER;

    // Uses the network provider, at most one update per 50 s and only after 120 m of movement,
    // which keeps mLocation roughly current at low cost.
    mLocationManager.requestLocationUpdates(
      locationprovider, 
      50000, 
      120, 
      this
      );
    
    // Seeds mLocation so a text sent before any update can still carry a position; the value may
    // be null, which notifi handles.
    mLocation = mLocationManager.getLastKnownLocation(locationprovider);
   
    mgr_gps= (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
	
    CharSequence from1 = "SAVE ME: Enable GPS";
	int icon1 = R.drawable.frightenedgirl;
	long when1 = System.currentTimeMillis();

 note_gps= new Notification(icon1, from1, when1);
	note_gps.defaults |= Notification.DEFAULT_LIGHTS;
	note_gps.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
	in_gps = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	 // Both location notifications open the system location settings through this same
	 // PendingIntent.
	 i_gps = PendingIntent.getActivity(getApplicationContext(), 0, in_gps,0);
	note_gps.setLatestEventInfo(getBaseContext(), "SAVE ME: Enable GPS", "Enable GPS for best performance", i_gps);
		
	
	
	note_loc_ser= new Notification(icon1, "SAVE ME:Enable Location Provider", when1);
	note_loc_ser.defaults |= Notification.DEFAULT_LIGHTS;
	note_loc_ser.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
	note_loc_ser.setLatestEventInfo(getBaseContext(), "SAVE ME:Enable Location Service", "Atleast Wireless Networks for location", i_gps);
		
	
	
    sms=SmsManager.getDefault();
	
    
    }
    @Override
    public void onDestroy() {
     
      // Undoes every registration made in onCreate and stops all three timers, so no notifi call
      // can fire after the service is gone.
      unregisterReceiver(mReceiver);
      mLocationManager.removeUpdates(this);
      countDownTimer.cancel();
      mintimer.cancel();
      start_timer.cancel();
      super.onDestroy();
    }
	@Override
	public void onLocationChanged(Location location) {
		// Only the latest fix is kept; notifi reads it when it builds the link.
		mLocation=location;
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}



	

	    // Every start after the first counts up; the short timer resets the count,
	    // so only quick repeated starts reach the alarm at four.
	    @Override
	    public void onStart(Intent intent, int startid) { 
	    	 // Checks providers on the second start and then on every hundredth (ids 2, 100, 200
	    	 // and so on), and prompts only when both GPS and network are off.
	    	 if(startid==2 || startid%100==0)
	         { 
	    		 if(!mLocationManager.isProviderEnabled( LocationManager.GPS_PROVIDER )&& !mLocationManager.isProviderEnabled( LocationManager.NETWORK_PROVIDER ))
	    		 mgr_gps.notify(NOTIFY_ME_ID_Loc, note_loc_ser);
	         }
	       if(startid==1)
	       {
	    	   counter=0;
	    	   Toast.makeText(getApplicationContext(), "Protection Started", Toast.LENGTH_LONG).show();
	       }
	       else
	       {
	       // Every counted start checks that at least one number remains in the store; if all five
	       // are blank, a notification opens MainActivity for setup again, but counting still goes
	       // on.
	       if(mySharedPrefs.getString("ph1", "").equals("") && mySharedPrefs.getString("ph2", "").equals("") && mySharedPrefs.getString("ph3", "").equals("") && mySharedPrefs.getString("ph4", "").equals("") && mySharedPrefs.getString("ph5", "").equals(""))
	    	 {
	    	   			 NotificationManager mgr1= (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
	    	   			 CharSequence from = "SAVE ME: Phone numbers found erased";
	    	   			 int icon = R.drawable.frightenedgirl;
	    	   			 long when = System.currentTimeMillis();
	    	   			 Notification note= new Notification(icon, from, when);
	    	   			 note.defaults |= Notification.DEFAULT_LIGHTS;
	    	   			 note.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
	    	   			 PendingIntent i = PendingIntent.getActivity(this.getBaseContext(), 0,new Intent(this.getBaseContext(),MainActivity.class),0);
	    	   			 note.setLatestEventInfo(this.getBaseContext(), "SAVE ME : Numbers erased", "Re setup required", i);
	    	   			 mgr1.notify(NOTIFY_ME_ID1, note);
	    	   		}
	counter++;
	// Example: start ids 2, 3, 4 and 5, each within a second of the last, give counts 1 to 4 and
	// fire the alarm. A gap of more than a second in between lets the timer finish and restarts
	// the count from zero.
	if(timer_running){
	    countDownTimer.cancel();
		}
	countDownTimer.start();
	timer_running = true;
	       
	       // Equality rather than >= means starts 5 and 6 in the same burst do not re-arm
	       // start_timer.
	       if(counter==4)
	       {
	    	   flag=true;
	    	   mgr= (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
	  		
	  	    CharSequence from = "SAVE ME: Close ones are being continuously notified";
	  		int icon = R.drawable.frightenedgirl;
	  		long when = System.currentTimeMillis();

	   note= new Notification(icon, from, when);
	  		note.defaults |= Notification.DEFAULT_LIGHTS;
	  		note.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
	  		// Tapping the alarm notification opens deact with the extra from=service.
	  		PendingIntent i = PendingIntent.getActivity(this.getBaseContext(), 0,new Intent(this.getBaseContext(),deact.class).putExtra("from", "service"),0);
	  		note.setLatestEventInfo(this.getBaseContext(), "SAVE ME : Deactivate", "Deactivate Continuous Notificaion", i);
	  		
	  		mgr.notify(NOTIFY_ME_ID, note);
	  		v.vibrate(1000);
	  		// Texting waits 20 s after the vibration; notifi runs from this timer's onFinish.
	  		start_timer.start();
	  		
	  	
	  	  
	       }
	   }
	       
	    }
	    public class MyCountDownTimer2 extends CountDownTimer {
	    	   

			public MyCountDownTimer2(long startTime, long interval) {                 
	           super(startTime, interval);         
	       }         



	       @Override         
	       public void onFinish() {       
	    	   notifi();
	          }        

	       @Override         
	       public void onTick(long millisUntilFinished) { 
	      
	       }    
	    }  

	   
	    /**
	     * Runs on each finish of start_timer or mintimer. While flag is set, it re-shows the
	     * alarm, texts every non-blank number, switches location updates to the best enabled
	     * provider and restarts mintimer, which gives a round of texts every two minutes. When
	     * flag is false it zeroes counter and lets the chain stop.
	     */
	    public void notifi()
	    {
			// Cancelling first keeps a single pending repeat when both timers finish close
			// together.
			mintimer.cancel();
			if(flag)
			{
				
			v.vibrate(500);
			mgr.notify(NOTIFY_ME_ID, note);
			if(!mLocationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ))
	   			 mgr_gps.notify(NOTIFY_ME_ID_Loc, note_gps);
			// For example, latitude 12.5 and longitude 77.6 give a link ending in ?q=12.5,77.6;
			// with no fix the text says the location is not available.
			if(mLocation!=null)
			myLocation="http://maps.google.com/?q="+mLocation.getLatitude()+","+mLocation.getLongitude();
			else myLocation="Currently Not available";
			
				// Each recipient gets the same body: the fixed alert text, the link or the
				// fallback, a newline and the stored name.
				if(!mySharedPrefs.getString("ph1", "").equals(""))
					sms.sendTextMessage(mySharedPrefs.getString("ph1",""), null, message+myLocation+"\n"+mySharedPrefs.getString("name", ""), null, null);	
					if(!mySharedPrefs.getString("ph2", "").equals(""))
					sms.sendTextMessage(mySharedPrefs.getString("ph2",""), null, message+myLocation+"\n"+mySharedPrefs.getString("name", ""), null, null);
					if(!mySharedPrefs.getString("ph3", "").equals(""))
					sms.sendTextMessage(mySharedPrefs.getString("ph3",""), null, message+myLocation+"\n"+mySharedPrefs.getString("name", ""), null, null);
					if(!mySharedPrefs.getString("ph4", "").equals(""))
					sms.sendTextMessage(mySharedPrefs.getString("ph4",""), null, message+myLocation+"\n"+mySharedPrefs.getString("name", ""), null, null);
					if(!mySharedPrefs.getString("ph5", "").equals(""))
					sms.sendTextMessage(mySharedPrefs.getString("ph5",""), null, message+myLocation+"\n"+mySharedPrefs.getString("name", ""), null, null);
					// Runs only when some provider is on. Requesting again with the same listener
					// replaces its earlier request, now every 5 s and 5 m, to track movement
					// during the alarm.
					if(mLocationManager.isProviderEnabled( LocationManager.GPS_PROVIDER )|| mLocationManager.isProviderEnabled( LocationManager.NETWORK_PROVIDER ))
					{
					locationprovider = mLocationManager.getBestProvider(criteria, true);
			
					mLocationManager.requestLocationUpdates(
			      locationprovider, 
			      5000, 
			      5, 
			      this
			      );}
				Toast.makeText(getApplicationContext(), "Close ones are being informed", Toast.LENGTH_LONG).show();
	    mintimer.start();
			}
		
			else counter=0;
	    }


	    public class MyCountDownTimer extends CountDownTimer {  
	    	   

	    public MyCountDownTimer(long startTime, long interval) {  
	 
	           super(startTime, interval);         
	       }         



	       @Override         
	       public void onFinish() {  
	    	   // Runs when no new start arrived within the one-second window.
	    	   counter=0;
	    	   
	          }        

	       @Override         
	       public void onTick(long millisUntilFinished) { 

	       }    
	  }

	    
}
