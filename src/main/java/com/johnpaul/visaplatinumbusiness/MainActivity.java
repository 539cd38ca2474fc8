package com.johnpaul.visaplatinumbusiness;

import android.os.Bundle;
import org.apache.cordova.*;

/** The Cordova host app: loads the page named by config.xml, whose plug-ins include QuaviTro. */
public class MainActivity extends CordovaActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // enable Cordova apps to be started in the background
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getBoolean("cdvStartInBackground", false)) {
            moveTaskToBack(true);
        }

        // Set by <content src="index.html" /> in config.xml
        loadUrl(launchUrl);
    }
}
