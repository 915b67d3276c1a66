/*
 * Stand-in for the game emulator's screen, a whole host program that is not rebuilt here: it only
 * says that the game would run.
 */
package com.alroria.emulator;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MainActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Emulator stand-in: the game runs here (" + Emulator.bbz + ")");
        setContentView(text);
    }
}
