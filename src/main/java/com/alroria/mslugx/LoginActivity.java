/*
 * Login screen activity that sets up the GEInstance ad service in onCreate, shows a pop ad on
 * every resume and unbinds the service in onDestroy. Its buttons open the help activity in guide
 * or action mode, load the list ad, or alternate between a pop ad and the emulator's MainActivity.
 * The package name is stored on Emulator before any ad setup runs.
 */
package com.alroria.mslugx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alroria.emulator.Emulator;
import com.alroria.emulator.MainActivity;
import com.torteren.vip.main.GEInstance;

public class LoginActivity extends Activity {
	/**
	 * Assigned in onCreate, so onResume, onDestroy and onVipButtonClicked all rely on onCreate
	 * having run first.
	 */
	private GEInstance adInstance = null;
	/**
	 * Starts true, so the first VIP click flips it to false and shows a pop ad, and the second
	 * click starts MainActivity.
	 */
	private Boolean popShown = true;

	/**
	 * The help activity reads the "isGuide" extra to choose guide.txt when it is true and help.txt
	 * when it is false.
	 */
	private void openHelp(Boolean isGuide)
	{
		Bundle bundle = new Bundle();		
		bundle.putBoolean("isGuide", isGuide);

		Intent intent = new Intent(this, help.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	public void onBTButtonClicked(View v)
	{
	    GEInstance.loadListAd();
	    //Need to set skin color
	    GEInstance.setListSkin("blue");
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
		
		Emulator.bbz = getPackageName();
		adInstance = GEInstance.getInstance(); 
		
		adInstance.initialize(this, "YOUR_APP_KEY", "木蚂蚁");
		adInstance.setTestMode(false);
		
		adInstance.loadPushAd();
        adInstance.setNotificationIcon(R.drawable.white_ge_logo);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
    	adInstance.unbindService(this);
        adInstance.unRegisterReceiver(this);
    }

    //Pop ad.
    @Override
	protected void onResume() {
        super.onResume();
        adInstance.loadGEPop();
        adInstance.showPopGe(this);
    }

	public void onShowActionClicked(View v) {openHelp(false);}

	public void onShowGuideClicked(View v) {openHelp(true);}

	// Alternates between showing the pop ad and starting the emulator.
	public void onVipButtonClicked(View v)
	{
		// Trace: true becomes false and shows the pop ad; on the next click false becomes true and
		// starts MainActivity.
		popShown = !popShown;
		if( !popShown )
		{
			adInstance.loadGEPop();
			adInstance.showPopGe(this);
		}
		else{
			Intent intent = new Intent(this, MainActivity.class);
			
			startActivity(intent);
		}
	}

}
