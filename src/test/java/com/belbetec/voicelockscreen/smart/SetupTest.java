/*
 * Robolectric tests for the PIN setup screen, the voice password screen, the enable checkbox and
 * the ad boxes. It also holds the static helpers that LockTest and StartApp import: the
 * application, its "save" preferences, Snackbar text, the fake network state, intent class names
 * and recognizer results. A test drives a screen through its views and then checks the saved
 * preferences, the started or stopped intents and the messages shown.
 */
package com.belbetec.voicelockscreen.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbetec.voicelockscreen.smart.activities.PinOrPasswordActivities.PinActivity;
import com.belbetec.voicelockscreen.smart.activities.PinOrPasswordActivities.VoiceLockPasswordActivity;
import com.belbetec.voicelockscreen.smart.servicess.UpdateService;
import com.facebook.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** Jobs 1 to 3 and 7: setting the PIN and the voice password, turning the voice lock on or off, and the ads. */
@RunWith(RobolectricTestRunner.class)
public class SetupTest {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences save() {
        // This is the same preferences file that the app reads and writes, so tests can seed
        // values and check them.
        return app().getSharedPreferences("save", Context.MODE_PRIVATE);
    }

    /** The text of the Snackbar that the activity shows, once the main looper has run. */
    static String snackbar(Activity activity) {
        // Idling the main looper makes a just-posted Snackbar appear before its text view is
        // looked up. The result is null when no Snackbar is shown.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Robolectric's own NetworkInfos have no type name, which the app reads: give it real ones. */
    @Before
    public void online() {
        network(true);
    }

    /**
     * Mobile is connected or disconnected depending on the flag, and Wi-Fi is always disconnected.
     * The active network is the mobile one when online and null when offline.
     */
    static void network(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_MOBILE, 0, true,
                online ? State.CONNECTED : State.DISCONNECTED);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, State.DISCONNECTED);
        // The platform keeps the type name in the private field mTypeName, so reflection is the
        // only way to fill it on these instances.
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(online ? mobile : null);
    }

    /** The class that an intent names, or null for no intent. */
    static String className(Intent intent) {
        // The helper relies on explicit intents, whose component gives the target class.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static Intent recognized(String phrase) {
        // The result holds a single-candidate list under EXTRA_RESULTS, in the shape a speech
        // recognizer returns.
        return new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(phrase)));
    }

    private static PinActivity fillPin(String pin, String again, String mail) {
        // Each call builds a new screen, so no text or Snackbar is left over from an earlier call.
        PinActivity activity = Robolectric.buildActivity(PinActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editTextEnterPassword)).setText(pin);
        ((EditText) activity.findViewById(R.id.editTextReEnterPassword)).setText(again);
        ((EditText) activity.findViewById(R.id.editTextEnterEmail)).setText(mail);
        activity.findViewById(R.id.buttonNext).performClick();
        return activity;
    }

    @Test
    public void goodPinIsSavedAndOpensTheVoicePasswordScreen() {
        PinActivity activity = fillPin("1234", "1234", "me@example.com");

        assertEquals("1234", save().getString("enterpassword", null));
        assertEquals("me@example.com", save().getString("mailid", null));
        // "checkfontactivity" is saved as the string "true", not as a boolean.
        assertEquals("true", save().getString("checkfontactivity", null));
        assertEquals(VoiceLockPasswordActivity.class.getName(), className(shadowOf(app()).getNextStartedActivity()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachBadFieldGivesItsMessageAndSavesNothing() {
        // Each row holds the PIN, the re-entered PIN, the mail and the expected message. The first
        // row shows that a short PIN is reported before an empty re-entry, and the last shows that
        // a mail without "@" is rejected.
        String[][] cases = {
                {"12", "", "me@example.com", app().getString(R.string.Please_enter_four_digits_pin)},
                {"1234", "", "me@example.com", app().getString(R.string.Please_reenter_pin)},
                {"1234", "1235", "me@example.com", app().getString(R.string.please_enter_corect_password)},
                {"1234", "1234", "", app().getString(R.string.Please_enter_mail_id)},
                {"1234", "1234", "me.example.com", app().getString(R.string.Please_enter_correct_mailid)},
        };
        for (String[] c : cases) {
            PinActivity activity = fillPin(c[0], c[1], c[2]);
            assertEquals(c[3], snackbar(activity));
            assertFalse(activity.isFinishing());
        }
        // None of the failed attempts saved a PIN.
        assertNull(save().getString("enterpassword", null));

        PinActivity activity = fillPin("1234", "1235", "me@example.com");
        // Cancel clears all three fields, even after a failed check.
        activity.findViewById(R.id.buttonCancel).performClick();
        for (int id : new int[]{R.id.editTextEnterPassword, R.id.editTextReEnterPassword, R.id.editTextEnterEmail}) {
            assertEquals("", ((EditText) activity.findViewById(id)).getText().toString());
        }
    }

    @Test
    public void offlineThePinIsSavedButTheScreenClosesAfterThreeSeconds() {
        network(false);
        PinActivity activity = fillPin("1234", "1234", "me@example.com");

        assertEquals("1234", save().getString("enterpassword", null));
        // Offline, the PIN is still saved, but the voice password screen is not opened and a
        // message explains why.
        assertEquals(app().getString(R.string.Network_is_not_available_you_cant_configure__Voice_Password), snackbar(activity));
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        // The screen stays open until three seconds of looper time pass, and then finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void heardVoicePasswordIsSavedWithOk() {
        VoiceLockPasswordActivity activity = Robolectric.buildActivity(VoiceLockPasswordActivity.class).setup().get();
        activity.findViewById(R.id.buttonVoiceListener).performClick();
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, sent.intent.getAction());
        assertEquals(100, sent.requestCode);

        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_OK, recognized("open sesame"));
        assertEquals("open sesame", ((EditText) activity.findViewById(R.id.editTextVoiceText)).getText().toString());
        activity.findViewById(R.id.buttonOk).performClick();

        // The phrase is saved exactly as heard, in lower case here.
        assertEquals("open sesame", save().getString("voicepassword", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void voicePasswordScreenErrorsAndInformation() {
        VoiceLockPasswordActivity activity = Robolectric.buildActivity(VoiceLockPasswordActivity.class).setup().get();
        // Pressing Ok before anything was heard shows a prompt and saves nothing.
        activity.findViewById(R.id.buttonOk).performClick();
        assertEquals(app().getString(R.string.Click_on_Mic_to_Speak), snackbar(activity));
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.informationOfVoiceScreen).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // checkActivities(true) makes startActivity fail when no activity handles the intent. With
        // no speech recognizer installed, the mic click then shows the toast instead.
        shadowOf(app()).checkActivities(true);
        activity.findViewById(R.id.buttonVoiceListener).performClick();
        assertEquals(app().getString(R.string.tap_the_mike), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkBoxTurnsTheVoiceLockOnAndOff() {
        VoiceLockPasswordActivity activity = Robolectric.buildActivity(VoiceLockPasswordActivity.class).setup().get();
        CheckBox box = activity.findViewById(R.id.radioButtonVoiceDisableOrNot);

        box.setChecked(true);
        assertEquals("enable", save().getString("enableordisable", null));
        // Checking the box saves "enable" and starts UpdateService, which keeps the screen
        // receiver registered.
        assertEquals(UpdateService.class.getName(), className(shadowOf(app()).getNextStartedService()));

        box.setChecked(false);
        assertEquals("disable", save().getString("enableordisable", null));
        // Unchecking saves "disable" and stops the same service.
        assertEquals(UpdateService.class.getName(), className(shadowOf(app()).getNextStoppedService()));

        save().edit().putString("enableordisable", "enable").commit();
        activity = Robolectric.buildActivity(VoiceLockPasswordActivity.class).setup().get();
        // A new screen reads the saved value back into the checkbox.
        assertTrue(((CheckBox) activity.findViewById(R.id.radioButtonVoiceDisableOrNot)).isChecked());
    }

    @Test
    public void bannersFillTheirBoxesOnlineAndCollapseOffline() {
        PinActivity pin = Robolectric.buildActivity(PinActivity.class).setup().get();
        RelativeLayout box = pin.findViewById(R.id.set_pin_relative);
        assertTrue(box.getChildAt(0) instanceof AdView);
        // Online, the box takes the height of the 250 ad dimension.
        assertEquals((int) app().getResources().getDimension(R.dimen.fb_ad_height_250), box.getLayoutParams().height);

        network(false);
        VoiceLockPasswordActivity voice = Robolectric.buildActivity(VoiceLockPasswordActivity.class).setup().get();
        box = voice.findViewById(R.id.set_voice_password_relative);
        assertTrue(box.getChildAt(0) instanceof AdView);
        // Offline, the AdView is still added, but the box height is set to 0, so the box
        // collapses.
        assertEquals(0, box.getLayoutParams().height);
    }
}
