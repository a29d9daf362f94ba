package com.fendavio.bodlebookmp3r1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import fendavio.com.bodlebook_mp3_02_us_android_googlemarket.Intro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {
    @Test
    public void introStartsIntroView() {
        Intro intro = Robolectric.setupActivity(Intro.class);
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(IntroView.class.getName(), next.getComponent().getClassName());
    }
}
