/*
 * Launch activity that copies any push message from its starting intent into AppState, starts
 * IntroView with the same extras, then finishes so it leaves no entry on the back stack.
 */
package fendavio.com.bodlebook_mp3_02_us_android_googlemarket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.fendavio.bodlebookmp3r1.AppState;
import com.fendavio.bodlebookmp3r1.IntroView;

public class Intro extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra gives null when push_msg is absent, so a normal launch clears any earlier
        // message.
        AppState.pushMessage = getIntent().getStringExtra("push_msg");
        // IntroView reads push_msg from its own intent, so the extras are handed on.
        startActivity(new Intent(this, IntroView.class).putExtras(getIntent()));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return true;
        return super.onKeyDown(keyCode, msg);
    }
}
