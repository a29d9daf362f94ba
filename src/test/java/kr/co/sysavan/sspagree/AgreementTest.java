/*
 * Robolectric tests drive the two agreement screens, EULAView and SSSimpleAgree, by ticking boxes
 * and clicking buttons, then check what each stores in preferences, which activity it starts next
 * and whether it finishes. The Eula statics (next activity, text color, image-button flag) are
 * shared by every test in the JVM, so a test sets the ones it needs before building its activity
 * and resetEula puts them back afterwards.
 */
package kr.co.sysavan.sspagree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fendavio.bodlebookmp3r1.CoverFlow;
import com.fendavio.bodlebookmp3r1.EULAView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AgreementTest {
    @After
    public void resetEula() {
        // These statics outlive a test, so without this reset a test that turns on useImageButton
        // would leave btn_agree hidden for the tests that run after it.
        Eula.setNextActivity(null);
        Eula.textColor = 0;
        Eula.useImageButton = false;
    }

    /**
     * Throws a NullPointerException when the id is not in the layout, because findViewById then
     * gives null.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void eulaViewAgreedWithBothBoxesRecordsItAndOpensTheShelf() {
        // setup() runs the activity through create, start and resume, so its layout is inflated
        // before any findViewById.
        EULAView eula = Robolectric.buildActivity(EULAView.class).setup().get();
        assertTrue(text(eula, AgreeResources.IdRes.service_text).startsWith("Terms of service"));
        assertTrue(text(eula, AgreeResources.IdRes.privacy_text).startsWith("Privacy policy"));
        ((CheckBox) eula.findViewById(AgreeResources.IdRes.check_service_policy)).setChecked(true);
        ((CheckBox) eula.findViewById(AgreeResources.IdRes.check_privacy_policy)).setChecked(true);
        eula.findViewById(AgreeResources.IdRes.button_ok).performClick();
        // The default true means a missing key fails the check; only an explicitly stored false
        // passes.
        assertFalse(eula.getSharedPreferences("bodlebookmp3", 0).getBoolean("needEULA", true));
        // getNextStartedActivity takes the oldest intent still queued on the shadow, here the one
        // the OK click started.
        assertEquals(CoverFlow.class.getName(), shadowOf(eula).getNextStartedActivity().getComponent().getClassName());
        assertTrue(eula.isFinishing());
    }

    @Test
    public void eulaViewWithABoxUntickedWarnsAndCancelClosesWithoutTheShelf() {
        EULAView eula = Robolectric.buildActivity(EULAView.class).setup().get();
        ((CheckBox) eula.findViewById(AgreeResources.IdRes.check_service_policy)).setChecked(true);
        eula.findViewById(AgreeResources.IdRes.button_ok).performClick();
        // With only one box ticked, the OK click must show this toast and leave the screen open.
        assertEquals("모든 약관의 동의하여야합니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(eula.isFinishing());
        // A missing key also reads as true here, so this checks that nothing stored false.
        assertTrue(eula.getSharedPreferences("bodlebookmp3", 0).getBoolean("needEULA", true));

        eula.findViewById(AgreeResources.IdRes.button_cancel).performClick();
        assertTrue(eula.isFinishing());
        // null means the cancel click started no activity and the earlier failed OK click started
        // none either.
        assertNull(shadowOf(eula).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void simpleAgreeShowsTheStyledTextsAndAgreeSavesAndOpensTheNextScreen() {
        Eula.setNextActivity(CoverFlow.class);
        // The literal has alpha ff, so as a Java int it is negative; getCurrentTextColor returns
        // the same int.
        Eula.textColor = 0xff123456;
        SSSimpleAgree agree = Robolectric.buildActivity(SSSimpleAgree.class).setup().get();
        TextView service = agree.findViewById(AgreeResources.IdRes.tv_service);
        assertTrue(service.getText().toString().startsWith("By using this app"));
        assertTrue(text(agree, AgreeResources.IdRes.tv_privacy).startsWith("The app keeps"));
        assertEquals(0xff123456, service.getCurrentTextColor());
        View dialog = agree.findViewById(AgreeResources.IdRes.agree_dialog);
        // The expected sizes scale design sizes from a 1440 by 2560 reference to the 360 by 780
        // screen, with integer division: 1300*360/1440 = 325 and 1660*780/2560 = 505 (505.78
        // truncated).
        assertEquals(1300 * 360 / 1440, dialog.getLayoutParams().width);
        assertEquals(1660 * 780 / 2560, dialog.getLayoutParams().height);

        agree.findViewById(AgreeResources.IdRes.btn_agree).performClick();
        // The default false means only a stored true passes.
        assertTrue(Eula.readPreference("EULA", false));
        Intent next = shadowOf(agree).getNextStartedActivity();
        assertEquals(CoverFlow.class.getName(), next.getComponent().getClassName());
        assertTrue(agree.isFinishing());
    }

    @Test
    public void simpleAgreeCanUseTheImageButton() {
        Eula.setNextActivity(CoverFlow.class);
        Eula.useImageButton = true;
        SSSimpleAgree agree = Robolectric.buildActivity(SSSimpleAgree.class).setup().get();
        // With useImageButton set the text button is GONE, so the click must go to ibtn_agree
        // instead.
        assertEquals(View.GONE, agree.findViewById(AgreeResources.IdRes.btn_agree).getVisibility());
        agree.findViewById(AgreeResources.IdRes.ibtn_agree).performClick();
        assertTrue(Eula.readPreference("EULA", false));
        assertEquals(CoverFlow.class.getName(), shadowOf(agree).getNextStartedActivity().getComponent().getClassName());
    }
}
