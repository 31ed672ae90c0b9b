/*
 * Drives the converter app through Robolectric the way a user would. launch starts whichever
 * activity the manifest marks as the launcher. type presses MyKeyboard keys by building their
 * resource names, and text and shown read back a field's content and visibility. Each test starts
 * its own activity and checks one behaviour: which field takes input and which keys its base
 * enables, Calculate's results and approximation marks, rejection of empty or oversized input,
 * Clear, the About and rate menus, the rating dialog and the ad banner.
 */
package com.melrerex.numberconverterbinaryoctaldecimalhex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.NavUtils;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import hotchemi.android.rate.AppRate;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Starts the activity that the package manager launches for the app, as Android does.
     */
    static ActivityController<? extends Activity> launch() throws Exception {
        // The package manager resolves the launcher from the manifest, so this test follows
        // whatever activity the manifest declares rather than naming one.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs the activity through create, start, resume and becoming visible, so views,
        // focus and listeners are ready before a test touches them.
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    /**
     * Presses the keyboard's key for each character; "." is key_dot and "<" key_delete.
     */
    static void type(Activity activity, String keys) {
        for (char c : keys.toCharArray()) {
            // Letters and digits map straight to ids such as key_A or key_7, so the key characters
            // must match the case of those ids.
            String name = c == '.' ? "dot" : c == '<' ? "delete" : String.valueOf(c);
            activity.findViewById(activity.getResources().getIdentifier("key_" + name, "id", activity.getPackageName())).performClick();
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void startShowsFourFieldsWithDecimalAsInput() throws Exception {
        Activity activity = launch().get();

        EditText decimal = activity.findViewById(R.id.editText_decimal);
        assertTrue(decimal.hasFocus());
        assertEquals(R.drawable.rounded_border, shadowOf(decimal.getBackground()).getCreatedFromResId());
        assertEquals(activity.getResources().getColor(R.color.colorBase),
                ((TextView) activity.findViewById(R.id.textView_decimal)).getCurrentTextColor());
        for (int id : new int[]{R.id.editText_binary, R.id.editText_octal, R.id.editText_hex}) {
            assertTrue(shown(activity, id));
        }
        assertTrue(activity.findViewById(R.id.keyboard) instanceof MyKeyboard);
        // In base 10 the digit keys at indexes 0 to 9 are enabled: key_9 sits at index 9, which is
        // below 10, while key_A at index 10 is not.
        assertTrue(activity.findViewById(R.id.key_9).isEnabled());
        assertFalse(activity.findViewById(R.id.key_A).isEnabled());
    }

    @Test
    public void keysWriteIntoTheFocusedField() throws Exception {
        Activity activity = launch().get();

        // Trace: "12." then "3" gives "12.3". The second "." is dropped because the text already
        // holds a point. "4" gives "12.34", and "<" deletes the character before the cursor,
        // leaving "12.3".
        type(activity, "12.3.4<");
        assertEquals("12.3", text(activity, R.id.editText_decimal));
        assertFalse(activity.findViewById(R.id.key_F).isEnabled());
        // applyColorToKeys paints disabled keys with a ColorDrawable, which is why the background
        // can be cast and its colour compared.
        assertEquals(activity.getResources().getColor(R.color.colorKeyDisabled),
                ((ColorDrawable) activity.findViewById(R.id.key_F).getBackground()).getColor());
    }

    @Test
    public void tappingHexMakesItTheInput() throws Exception {
        Activity activity = launch().get();

        // Clicking a field moves the input role to it: its border and label take the highlight,
        // the old input loses both, and the keyboard switches to base 16, where key_F (index 15)
        // is enabled.
        activity.findViewById(R.id.editText_hex).performClick();
        assertEquals(R.drawable.rounded_border, shadowOf(activity.findViewById(R.id.editText_hex).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.rounded_border_trans, shadowOf(activity.findViewById(R.id.editText_decimal).getBackground()).getCreatedFromResId());
        assertEquals(activity.getResources().getColor(R.color.colorBase), ((TextView) activity.findViewById(R.id.textView_hex)).getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.colorBlack), ((TextView) activity.findViewById(R.id.textView_decimal)).getCurrentTextColor());
        assertTrue(activity.findViewById(R.id.key_F).isEnabled());
    }

    @Test
    public void calculateFillsAllFieldsAndMarksApproximations() throws Exception {
        Activity activity = launch().get();

        // 10.625 is exact in every base because 0.625 is 5/8. Times 2 it gives the binary digits
        // 101, times 8 it gives 5, and times 16 it gives 10 (A), so no approximation mark shows.
        type(activity, "10.625");
        activity.findViewById(R.id.button_calculate).performClick();
        assertEquals("1010.101", text(activity, R.id.editText_binary));
        assertEquals("12.5", text(activity, R.id.editText_octal));
        assertEquals("A.A", text(activity, R.id.editText_hex));
        assertFalse(shown(activity, R.id.textView_binApx));

        activity.findViewById(R.id.button_clear).performClick();
        // 0.1 has no finite binary, octal or hex expansion, so those three results carry marks.
        // The decimal input does not.
        type(activity, "0.1");
        activity.findViewById(R.id.button_calculate).performClick();
        assertFalse(shown(activity, R.id.textView_decApx));
        assertTrue(shown(activity, R.id.textView_binApx));
        assertTrue(shown(activity, R.id.textView_octApx));
        assertTrue(shown(activity, R.id.textView_hexApx));
    }

    @Test
    public void hexFractionAboveTenMillionConvertsWithoutExponent() throws Exception {
        Activity activity = launch().get();

        activity.findViewById(R.id.editText_hex).performClick();
        // FFFFFF.8 is 16777215 + 8/16 = 16777215.5, which is above 10^7, where Java's
        // Double.toString would switch to exponent form. The expected decimal is in plain digits.
        type(activity, "FFFFFF.8");
        activity.findViewById(R.id.button_calculate).performClick();
        assertEquals("16777215.5", text(activity, R.id.editText_decimal));
        assertEquals("111111111111111111111111.1", text(activity, R.id.editText_binary));
        // 24 binary ones form eight octal sevens, and the half is 4/8 in octal.
        assertEquals("77777777.4", text(activity, R.id.editText_octal));
        assertEquals("FFFFFF.8", text(activity, R.id.editText_hex));
    }

    @Test
    public void badInputIsRejected() throws Exception {
        Activity activity = launch().get();

        // A lone point has no digits, so Calculate shows a toast and leaves the other fields
        // empty.
        type(activity, ".");
        activity.findViewById(R.id.button_calculate).performClick();
        assertEquals("Enter a number.", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(activity, R.id.editText_binary));

        // "<" first removes the leftover point. Sixteen decimal digits then trigger the "too big"
        // message in the input field, and the other fields and their labels are hidden.
        type(activity, "<1234567890123456");
        activity.findViewById(R.id.button_calculate).performClick();
        assertTrue(text(activity, R.id.editText_decimal).contains("too big"));
        assertFalse(shown(activity, R.id.editText_binary));
        assertFalse(shown(activity, R.id.textView_octal));
        assertFalse(shown(activity, R.id.editText_hex));
    }

    @Test
    public void clearAllEmptiesAndShowsEveryField() throws Exception {
        Activity activity = launch().get();

        type(activity, "0.1");
        activity.findViewById(R.id.button_calculate).performClick();
        activity.findViewById(R.id.editText_binary).performClick();
        // This leaves the screen after both an approximation and a long binary input, so Clear is
        // checked against marks and changed field states.
        type(activity, "1111111111111111111111111111111111111");
        activity.findViewById(R.id.button_calculate).performClick();
        activity.findViewById(R.id.button_clear).performClick();
        for (int id : new int[]{R.id.editText_decimal, R.id.editText_binary, R.id.editText_octal, R.id.editText_hex}) {
            assertEquals("", text(activity, id));
            assertTrue(shown(activity, id));
        }
        // The decimal field is back as the input and its label is shown. The approximation mark
        // from the 0.1 calculation is hidden again.
        assertTrue(shown(activity, R.id.textView_decimal));
        assertFalse(shown(activity, R.id.textView_binApx));
    }

    @Test
    public void aboutOpensWithUpBackToMain() throws Exception {
        Activity activity = launch().get();

        shadowOf(activity).clickMenuItem(R.id.about);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        // The Up arrow is enabled, and the home item is handled. The manifest names MainActivity
        // as the parent that Up returns to.
        assertTrue((about.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertTrue(shadowOf(about).clickMenuItem(android.R.id.home));
        assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityName(about));
    }

    @Test
    public void privacyPolicyOpensThePage() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

        // The privacy button shows a toast and then opens an https page with ACTION_VIEW.
        about.findViewById(R.id.button_privacy_policy).performClick();
        assertEquals("Hi there", ShadowToast.getTextOfLatestToast());
        Intent intent = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().startsWith("https://"));
    }

    @Test
    public void rateUsOpensTheStorePage() throws Exception {
        Activity activity = launch().get();

        shadowOf(activity).clickMenuItem(R.id.rate_us);
        assertEquals("market://details?id=" + BuildConfig.APPLICATION_ID, shadowOf(activity).getNextStartedActivity().getDataString());

        // Where no app handles market://, the https page opens instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("browser", "browser.Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, filter);
        shadowOf(activity).clickMenuItem(R.id.rate_us);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("https://"));
    }

    @Test
    public void rateDialogShowsAfterADayAndTenLaunches() throws Exception {
        // AppRate keeps the first context it is given; it is let go so that it reads this test's.
        Field singleton = AppRate.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        // A static field is set to null with a null target, so the next launch builds AppRate
        // again with this test's context.
        singleton.set(null, null);
        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("android_rate_pref_file", 0);

        launch();
        // After one launch the stored count is set to 9, so the next launch is the tenth. The
        // install date is still recent, so no dialog may appear yet.
        preferences.edit().putInt("android_rate_launch_times", 9).commit();
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        preferences.edit().putInt("android_rate_launch_times", 9)
                .putLong("android_rate_install_date", System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L).commit();
        launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The neutral button is the dialog's third choice, besides rate and decline.
        assertNotNull(dialog.getButton(AlertDialog.BUTTON_NEUTRAL));
    }

    @Test
    public void bannerShowsAndIsDestroyedWithTheActivity() throws Exception {
        ActivityController<? extends Activity> controller = launch();

        LinearLayout adContainer = controller.get().findViewById(R.id.ad_container);
        // The banner is the first child that MainActivity adds to ad_container, and loadAd has
        // shown it with the text "Ad".
        AdView adView = (AdView) adContainer.getChildAt(0);
        assertEquals("Ad", adView.getText().toString());
        assertEquals(View.VISIBLE, adView.getVisibility());
        // Destroying the activity must destroy the banner as well, and AdView.destroy hides it.
        controller.destroy();
        assertEquals(View.GONE, adView.getVisibility());
    }
}
