/*
 * Drives the ad gate and VipGate through the word list of the emoji-word tab, with the user logged
 * out and ads on before each test. setUp waits until the first category row has laid out its words
 * and keeps that inner RecyclerView. tapWord clicks a word, notes whether a shown dialog mentioned
 * the ad, checks that the clipboard does not yet hold the word, then idles the main looper so the
 * ad closes and the copy lands. The tests then read the clipboard and the next started activity to
 * see which branch the gate took.
 */
package com.bz.ziti.diy.ad;

import static com.bz.ziti.diy.TestUtil.dialogText;
import static com.bz.ziti.diy.TestUtil.login;
import static com.bz.ziti.diy.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bz.ziti.diy.App;
import com.bz.ziti.diy.TestUtil;
import com.bz.ziti.diy.fragment.Tab3Fragment;
import com.bz.ziti.diy.loginAndVip.ui.LoginIndexActivity;
import com.bz.ziti.diy.loginAndVip.ui.VipCenterActivity;
import com.fontchangenew.pageswall.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The ad gate (AdFragment) and VipGate through a real page: the words of Tab3, MainActivity's tab_3. */
@RunWith(RobolectricTestRunner.class)
public class AdGateTest {
    private RecyclerView words;

    @Before
    public void setUp() throws InterruptedException {
        TestUtil.loggedOutWithAds();
        RecyclerView categories = TestUtil.<Tab3Fragment>tab(R.id.tab_3).requireView().findViewById(R.id.content);
        // The condition needs at least five laid-out words, more than the four indices the tests
        // tap (0 to 3).
        waitFor(() -> categories.getChildCount() > 0
                && ((RecyclerView) categories.getChildAt(0).findViewById(R.id.item_content)).getChildCount() > 4);
        words = categories.getChildAt(0).findViewById(R.id.item_content);
    }

    private static String clipboard() {
        ClipboardManager clip = (ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        // Yields an empty string when there is no clip, so a comparison with a word fails instead
        // of throwing.
        return clip.hasPrimaryClip() ? clip.getPrimaryClip().getItemAt(0).getText().toString() : "";
    }

    /** Taps word i; true when an ad showed for it. The main looper has run afterwards (the ad closed). */
    private boolean tapWord(int i) {
        // Clears earlier dialogs so dialogText only sees what this tap opened.
        ShadowDialog.reset();
        words.getChildAt(i).performClick();
        boolean ad = dialogText().contains("广告");
        // Checked before idling: the copy waits for the ad to close, so at this point the
        // clipboard must not hold this word yet.
        assertNotEquals("copied before the ad closed", word(i), clipboard());
        // Runs the posted work, which closes the ad and performs the gated copy.
        shadowOf(Looper.getMainLooper()).idle();
        return ad;
    }

    private String word(int i) {
        return ((TextView) words.getChildAt(i)).getText().toString();
    }

    private static Intent started() {
        return shadowOf(App.getInstance()).getNextStartedActivity();
    }

    @Test
    public void freeUsesCopyAfterTheAdThenLoginThenVipCentre() {
        // Three free uses: each tap shows the ad and copies its word once the ad closes.
        for (int i = 0; i < 3; i++) {
            assertTrue(tapWord(i));
            assertEquals(word(i), clipboard());
        }
        // each use was counted: the fourth goes to login (logged out), then to the VIP centre (logged in)
        assertFalse(tapWord(3));
        // Logged out with no free use left, the gate starts the login page with isBuy set to true.
        Intent login = started();
        assertEquals(LoginIndexActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("isBuy", false));
        login("gate_test", "123456", 0);
        // After logging in with vip 0 the same tap opens the VIP centre instead. The clipboard
        // still holds word 2 from the last free use, so nothing new was copied.
        assertFalse(tapWord(3));
        assertEquals(VipCenterActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(word(2), clipboard());
    }

    @Test
    public void vipUserOrAdsOffSkipsTheAd() {
        login("gate_test", "123456", 1);
        assertFalse(tapWord(0));
        assertEquals(word(0), clipboard());
        // Ads are switched off globally; the following login has vip 0, so only this switch
        // explains why the ad is skipped.
        AdConfig.adEnabled = false;
        login("gate_test", "123456", 0);
        assertFalse(tapWord(1));
        assertEquals(word(1), clipboard());
        // Neither tap started an activity, so the gate sent the user to neither login nor the VIP
        // centre.
        assertNull(started());
    }
}
