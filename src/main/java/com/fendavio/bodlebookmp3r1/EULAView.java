/*
 * Shows the agreement dialog from the sysavan library inside the eula layout and acts on its
 * single result. On agreement it logs the action, stores needEULA as false in the bodlebookmp3
 * preferences that IntroView checks, and opens CoverFlow. On either result the activity finishes,
 * so declining closes this screen without opening another.
 */
package com.fendavio.bodlebookmp3r1;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;

import kr.co.sysavan.sspagree.AgreeDialog;
import kr.co.sysavan.sspatcher.Tracker;

public class EULAView extends Activity 
{
    AgreeDialog agreementView = null;
    
    private Bitmap background = null;
	
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eula);
                
        agreementView = new AgreeDialog(this, (ViewGroup) findViewById(R.id.eula_root));
        agreementView.setListener(new AgreeDialog.AgreeListener() {
			
			@Override
			public void onResult(boolean agreed) {
				
				if (agreed) {                    
                    Tracker.getInstance().logAction("agree");
				    
				    // EULA 동의 했으므로, 더이상 자동으로 EULA 띄우지 않도록 prefs에 기록한다.
                    SharedPreferences sf = EULAView.this.getSharedPreferences("bodlebookmp3", 0);
                    
					SharedPreferences.Editor edit = sf.edit();
					edit.putBoolean("needEULA", false);
					edit.commit();
					
					Intent i = new Intent(EULAView.this, CoverFlow.class);
                    // CLEAR_TOP with SINGLE_TOP brings an existing CoverFlow forward and clears
                    // the activities above it, rather than adding a second one.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(i);
				}

				EULAView.this.finish();
			}
		});
	}

    protected void onDestroy() {
    	super.onDestroy();
    }

}
