/*
 * Shows one scrollable page of text read from the app assets. The page is guide.txt when the
 * launching intent's "isGuide" extra is true and help.txt otherwise.
 */
package com.alroria.mslugx;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class help  extends Activity {

	private Boolean isGuide = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
        
        // Expects the intent to carry extras, as LoginActivity.openHelp provides; the flag
        // defaults to false when the key is absent.
        Bundle bundle = getIntent().getExtras();
		isGuide = bundle.getBoolean("isGuide");	

		try
    	{
        	TextView textView = (TextView)findViewById(R.id.ActionText);
        	InputStream inputStream;
        	if( isGuide )
        	{
				inputStream = getAssets().open("guide.txt");
        	}
        	else
        	{
        		inputStream = getAssets().open("help.txt");
        	}
			
			// The buffer is sized from available() and filled by a single read, so the whole asset
			// becomes one string.
			byte[] buffer = new byte[inputStream.available()];		
			inputStream.read(buffer);
			inputStream.close();
				
            // The asset bytes are decoded as GB2312, so both text files must be stored in that
            // encoding.
            textView.setText(new String(buffer, "GB2312"));
            textView.setMovementMethod(ScrollingMovementMethod.getInstance());
    	}
    	catch(IOException e)
    	{
    		RuntimeException re = new RuntimeException(e);
    	}
	}


}
