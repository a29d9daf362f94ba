/*
 * Shows a full-screen agreement activity laid out for a fixed design resolution and scaled to the
 * real screen. onCreate sets the layout, sizes the dialog by orientation, calls Eula.init, applies
 * Eula's styling overrides, loads the two raw texts and finally scales the whole view tree.
 * Tapping either agree button stores true under the key EULA, starts Eula's next activity and
 * finishes this one.
 */
package kr.co.sysavan.sspagree;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SSSimpleAgree extends Activity {

	private RelativeLayout agreeRoot;
	private ScrollView eulaScroll;
	private RelativeLayout eulaBottom;
	private TextView serviceTitle;
	private TextView serviceText;
	private TextView privacyTitle;
	private TextView privacyText;
	private Button agreeButton;
	private ImageButton agreeImageButton;
	private RelativeLayout dialogLayout;
	private RelativeLayout.LayoutParams dialogParams;
	
	private int spareWidth;
	private int spareHeight;

	private float scaleX;
	private float scaleY;
	
	/**
	 * These are the landscape design dimensions; onCreate swaps width and height for portrait.
	 */
	private int designWidth = 2560;
	private int designHeight = 1440;
	/**
	 * This size goes straight into LayoutParams, so it is in pixels, and it is swapped in
	 * portrait.
	 */
	private int dialogWidth = 1660;
	private int dialogHeight = 1300;

	/**
	 * Looks up the views and applies each Eula override that is set. This runs before
	 * scaleViewTree, so overridden text sizes and backgrounds are in place before scaling starts
	 * from them.
	 */
	private void bindViews() {
		agreeRoot = (RelativeLayout)findViewById(AgreeResources.IdRes.agree_root);
		eulaScroll = (ScrollView)findViewById(AgreeResources.IdRes.sv_eula);
		eulaBottom = (RelativeLayout)findViewById(AgreeResources.IdRes.rl_eula_bottom);
		serviceTitle = (TextView)findViewById(AgreeResources.IdRes.tv_service_title);
		serviceText = (TextView)findViewById(AgreeResources.IdRes.tv_service);
		privacyTitle = (TextView)findViewById(AgreeResources.IdRes.tv_privacy_title);
		privacyText = (TextView)findViewById(AgreeResources.IdRes.tv_privacy);
		agreeButton = (Button)findViewById(AgreeResources.IdRes.btn_agree);
		agreeImageButton = (ImageButton)findViewById(AgreeResources.IdRes.ibtn_agree);

        if (Eula.rootBackgroundResource != 0) {
        	agreeRoot.setBackgroundResource(Eula.rootBackgroundResource);
        }

        // setTextSize with a plain number uses scaled-pixel units, unlike the raw-pixel sizes that
        // ViewScaler sets later.
        if (Eula.textSize > 0) {
        	serviceText.setTextSize(Eula.textSize);
        	privacyText.setTextSize(Eula.textSize);
        }
        
        if (Eula.textColor != 0) {
        	serviceText.setTextColor(Eula.textColor);
        	privacyText.setTextColor(Eula.textColor);
        }

        if (Eula.eulaBackgroundColor != 0) {
        	eulaScroll.setBackgroundColor(Eula.eulaBackgroundColor);
        }

        if (Eula.eulaBottomBackgroundColor != 0) {
        	eulaBottom.setBackgroundColor(Eula.eulaBottomBackgroundColor);
        }
        
        if (Eula.agreeTextColor != 0) {
        	agreeButton.setTextColor(Eula.agreeTextColor);
        }
        
        if (Eula.agreeTextSize > 0) {
        	agreeButton.setTextSize(Eula.agreeTextSize);
        }
        
        if (Eula.agreeText != null) {
        	agreeButton.setText(Eula.agreeText);
        }
        
        if (Eula.agreeBackgroundColor != 0) {
        	agreeButton.setBackgroundColor(Eula.agreeBackgroundColor);
        }
        
        if (Eula.agreeImageBackgroundResource != 0) {
        	agreeImageButton.setBackgroundResource(Eula.agreeImageBackgroundResource);
        }
        
        // Only ever switches to the image button; when the flag is false, the image button keeps
        // the visibility given by the layout.
        if (Eula.useImageButton) {
        	agreeButton.setVisibility(View.GONE);
        	agreeImageButton.setVisibility(View.VISIBLE);
        }
        
		// Both buttons share the same action, so whichever one is visible has the same effect.
		agreeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				acceptAndContinue();
			}
		});

		agreeImageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				acceptAndContinue();
			}
		});
	}
	
	/**
	 * Empty or unreadable text hides that section's title and body together.
	 */
	private void loadEulaText() {

		InputStream serviceStream = null;
		InputStream privacyStream = null;

	    // Service

	    serviceStream = getResources().openRawResource(AgreeResources.RawRes.simple_service);
	    // Each line is appended followed by a newline, so a resource with the lines a and b yields
	    // a, newline, b, newline, and an empty resource yields an empty builder.
	    InputStreamReader ir = new InputStreamReader(serviceStream);  
	    BufferedReader br = new BufferedReader(ir);
	    StringBuilder sb = new StringBuilder();

	    String line;
	    try {
	    	
	        while ((line = br.readLine()) != null) {
	            sb.append(line);
	            sb.append('\n');
	        }
	        br.close();
	    } catch (IOException e) {
	    	
	        // Nulling the builder marks a read failure, which the check below treats the same as
	        // empty text.
	        sb = null;
	    }
	    
    	if (sb == null || sb.length() < 1)	{
	
    		serviceTitle.setVisibility(View.GONE);
    		serviceText.setVisibility(View.GONE);
    	}
		else
		{
	        serviceText.setText(sb);
		}


	    // Privacy

	    privacyStream = getResources().openRawResource(AgreeResources.RawRes.simple_privacy);
	    
	    InputStreamReader pr = new InputStreamReader(privacyStream);  
	    BufferedReader pbr = new BufferedReader(pr);
	    StringBuilder psb = new StringBuilder();

	    try {
	    	
	        // line is reused from the service read; it is reassigned on every iteration, so its
	        // previous value does not matter.
	        while ((line = pbr.readLine()) != null) {
	        	psb.append(line);
	        	psb.append('\n');
	        }
	        pbr.close();
	    } catch (IOException e) {
	    	
	        psb = null;
	    }
	    
    	if (psb == null || psb.length() < 1)	{
	
    		privacyTitle.setVisibility(View.GONE);
    		privacyText.setVisibility(View.GONE);
    	}
		else
		{
			privacyText.setText(psb);
		}
	}

	/**
	 * The preference is saved first, so the flag is stored even if starting the next activity
	 * fails.
	 */
	private void acceptAndContinue() {
		
		Eula.savePreference("EULA", true);
		
		try {
		
			// Any exception while building or starting the intent is caught before finish runs,
			// which leaves this activity on screen.
			Intent i = new Intent(this,Eula.getNextActivity());
			// FLAG_ACTIVITY_CLEAR_TOP makes an existing instance of the target come to the top by
			// clearing the activities above it in the task.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			this.finish();
		} catch (Exception e) {
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AgreeResources.LayoutRes.simple_agree);
		
        dialogLayout = (RelativeLayout)findViewById(AgreeResources.IdRes.agree_dialog);
   
        // Landscape uses the dialog and design sizes as declared, and portrait passes them
        // swapped. For example, a 720x1280 portrait screen gives init with 1440 and 2560, and a
        // ratio of 0.5 on both axes.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			dialogParams = new RelativeLayout.LayoutParams(dialogWidth, dialogHeight);
			dialogParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			dialogLayout.setLayoutParams(dialogParams);
	        Eula.init(getApplication(),designWidth,designHeight);
		}
        else
        {
        	dialogParams = new RelativeLayout.LayoutParams(dialogHeight, dialogWidth);
			dialogParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			dialogLayout.setLayoutParams(dialogParams);
	        Eula.init(getApplication(),designHeight,designWidth);
        }
        
        // These are read after init, which recomputes the ratios for the current orientation on
        // every onCreate.
        scaleX = Eula.getWidthRatio();
        scaleY = Eula.getHeightRatio();
        
        bindViews();
    
		loadEulaText();
		
		// Runs last so the overrides and the loaded text are already in place. includeRoot set to
		// true also scales agreeRoot's own padding and layout params.
		ViewScaler.scaleViewTree(scaleX, scaleY, agreeRoot, true);
	}
}
