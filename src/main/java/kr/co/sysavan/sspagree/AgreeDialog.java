/*
 * Builds an in-place agreement panel. The constructor inflates a layout, attaches it to the given
 * parent at once, fills two text views from raw resources, and wires two checkboxes and OK/Cancel
 * buttons. OK is enabled only while both boxes are checked. OK reports true and Cancel reports
 * false through the listener, and each then removes the panel from the parent. setListener must be
 * called before the user can tap either button, because the click handlers call the listener
 * without a check.
 */
package kr.co.sysavan.sspagree;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;

public class AgreeDialog {
	private RelativeLayout rootView = null;
	private Application application = null;
	private ViewGroup parentView = null;
	AgreeListener listener = null;
	
	public interface AgreeListener {
		void onResult(boolean agree);
	}

	public AgreeDialog(final Activity activity, ViewGroup view) {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = (RelativeLayout) inflater.inflate(AgreeResources.LayoutRes.agree, null);
		parentView = view; 
		view.addView(rootView);
		// Must run before the readRawText calls below, because they read resources through this
		// application.
		setApplication(activity.getApplication());
		
		TextView serviceText = (TextView) rootView.findViewById(AgreeResources.IdRes.service_text);
		if (serviceText != null)
			serviceText.setText(readRawText(AgreeResources.RawRes.service));
		
		TextView privacyText = (TextView) rootView.findViewById(AgreeResources.IdRes.privacy_text);
		if (privacyText != null)
			privacyText.setText(readRawText(AgreeResources.RawRes.privacy));
		
		final CheckBox serviceCheck = (CheckBox) rootView.findViewById(AgreeResources.IdRes.check_service_policy);
		final CheckBox privacyCheck = (CheckBox) rootView.findViewById(AgreeResources.IdRes.check_privacy_policy);
		final Button okButton = (Button) rootView.findViewById(AgreeResources.IdRes.button_ok);
		Button cancelButton = (Button) rootView.findViewById(AgreeResources.IdRes.button_cancel);
		
		// Both checkbox handlers recompute the same condition, so the order in which the boxes are
		// ticked does not matter, and unticking either box disables OK again.
		serviceCheck.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				okButton.setEnabled(serviceCheck.isChecked() && privacyCheck.isChecked());
			}
		});
		
		privacyCheck.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				okButton.setEnabled(serviceCheck.isChecked() && privacyCheck.isChecked());
			}
		});
		
		if (okButton != null) {
			okButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Rechecks both boxes on tap rather than relying on the enabled state; if
					// either is unchecked, OK is disabled and a short toast is shown instead of
					// reporting a result.
					if (serviceCheck.isChecked() && privacyCheck.isChecked()) {
						okButton.setEnabled(true);
						
						listener.onResult(true);
						parentView.removeView(rootView);
					} else {
						okButton.setEnabled(false);
						Toast.makeText(activity.getApplicationContext(), "모든 약관의 동의하여야합니다.", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		
		if (cancelButton != null) {
			cancelButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					listener.onResult(false);
					parentView.removeView(rootView);
				}
			});
		}
	}
	
	/**
	 * Decodes the raw resource with the platform default charset. It returns null when the text is
	 * empty or when any exception is caught, so the text view is then given null.
	 */
	private String readRawText(int rawResId) {
		String text = null;
		
		try {
			InputStream inputStream = application.getResources().openRawResource(rawResId);
			byte[] buffer = new byte[inputStream.available()];
			// An empty resource gives an empty buffer, which reads 0 bytes, so the loop stops
			// there too.
			while (inputStream.read(buffer) > 0);
			inputStream.close();
			text = new String(buffer);
		} catch (Exception e) {
		}
		
		if (text == null || text.length() == 0)
			return null;
		
		return text;
	}

	private void setApplication(Application app) {
		application = app;
	}

	public void setListener(AgreeListener listener)
	{
		this.listener = listener;
	}
}
