/*
 * Robolectric tests that send screen broadcasts to the receiver that UpdateService registers, and
 * that drive both lock screens. The tests share the "save" preferences, the network state set by
 * SetupTest.network, and two static flags, Reciver.screenWasOff and
 * PinLockScreenActivity.leavingOnPurpose. The static flags carry over from one test to the next,
 * so reset() puts them back before each test.
 */
package com.belbetec.voicelockscreen.smart;

import static com.belbetec.voicelockscreen.smart.SetupTest.app;
import static com.belbetec.voicelockscreen.smart.SetupTest.className;
import static com.belbetec.voicelockscreen.smart.SetupTest.network;
import static com.belbetec.voicelockscreen.smart.SetupTest.save;
import static com.belbetec.voicelockscreen.smart.SetupTest.snackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.EditText;
import android.widget.TextView;

import com.belbetec.voicelockscreen.smart.activities.LockScreenActivities.PinLockScreenActivity;
import com.belbetec.voicelockscreen.smart.activities.LockScreenActivities.VoiceLockScreenActivity;
import com.belbetec.voicelockscreen.smart.broadcastrecivers.Reciver;
import com.belbetec.voicelockscreen.smart.servicess.UpdateService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.Calendar;
import java.util.TimeZone;

/** Jobs 4 to 6: locking when the screen comes on, and unlocking by voice or by PIN. */
@RunWith(RobolectricTestRunner.class)
public class LockTest {

    @Before
    public void reset() {
        network(true);
        // With the screen counted as off, the first SCREEN_ON in a test is treated as a fresh
        // wake-up.
        Reciver.screenWasOff = true;
        PinLockScreenActivity.leavingOnPurpose = false;
    }

    /**
     * Idling the main looper lets the registered receiver run. getNextStartedActivity takes the
     * intent off the queue, so each call sees only activities started since the last check, and it
     * returns null when none was started.
     */
    private static String screen(String action) {
        app().sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        return className(shadowOf(app()).getNextStartedActivity());
    }

    /** The voice lock screen, with "Open Sesame" saved, after its mic heard the phrase. */
    private static ActivityController<VoiceLockScreenActivity> hear(String phrase) {
        // The phrase is saved in mixed case so that a lower-case recognizer result tests
        // case-insensitive matching.
        save().edit().putString("voicepassword", "Open Sesame").commit();
        ActivityController<VoiceLockScreenActivity> lock = Robolectric.buildActivity(VoiceLockScreenActivity.class).setup();
        VoiceLockScreenActivity activity = lock.get();
        activity.findViewById(R.id.buttonBroadCastIntentButton).performClick();
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 100 is the one the lock screen uses for its speech recognizer request, and
        // the result below is delivered under it.
        assertEquals(100, sent.requestCode);
        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_OK, SetupTest.recognized(phrase));
        return lock;
    }

    @Test
    public void screenOnOpensTheLockScreenOncePerScreenOff() {
        save().edit().putString("enableordisable", "enable").commit();
        // create() runs onCreate, which registers the receiver. Without it, no broadcast reaches
        // the app.
        ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class).create();

        assertEquals(VoiceLockScreenActivity.class.getName(), screen(Intent.ACTION_SCREEN_ON));
        // A second SCREEN_ON with no SCREEN_OFF in between opens nothing.
        assertNull(screen(Intent.ACTION_SCREEN_ON));

        assertNull(screen(Intent.ACTION_SCREEN_OFF));
        network(false);
        // After an off and on cycle while offline, the PIN screen opens instead of the voice
        // screen.
        assertEquals(PinLockScreenActivity.class.getName(), screen(Intent.ACTION_SCREEN_ON));

        screen(Intent.ACTION_SCREEN_OFF);
        service.destroy();
        // Once destroy() unregisters the receiver, a new screen-on starts nothing.
        assertNull(screen(Intent.ACTION_SCREEN_ON));
    }

    @Test
    public void screenOnOpensNothingUnlessTheLockIsEnabled() {
        Robolectric.buildService(UpdateService.class).create();
        // With no "enableordisable" value saved at all, the lock stays off, just as it does with
        // "disable".
        assertNull(screen(Intent.ACTION_SCREEN_ON));

        save().edit().putString("enableordisable", "disable").commit();
        assertNull(screen(Intent.ACTION_SCREEN_ON));
    }

    @Test
    public void savedVoicePasswordInAnyCaseUnlocks() {
        // The heard "open sesame" matches the saved "Open Sesame", which differs only in case.
        ActivityController<VoiceLockScreenActivity> lock = hear("open sesame");

        assertTrue(lock.get().isFinishing());
        assertEquals(UpdateService.class.getName(), className(shadowOf(app()).getNextStartedService()));
        // the screen was woken and may sleep again once the lock screen is gone
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Releasing the wake lock is tied to destroying the activity, not to finishing it.
        lock.pause().stop().destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void anotherPhraseStaysLockedAndShowsInRed() {
        // The heard phrase contains the saved phrase but is longer, so a partial match does not
        // unlock.
        VoiceLockScreenActivity activity = hear("open sesame street").get();

        assertFalse(activity.isFinishing());
        TextView heard = activity.findViewById(R.id.editTextVoice);
        assertEquals("open sesame street", heard.getText().toString());
        assertEquals(Color.RED, heard.getCurrentTextColor());
        assertTrue(shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertFalse(PinLockScreenActivity.leavingOnPurpose);

        // Back is ignored, while the "enter PIN" link hands over to the PIN screen and finishes
        // the voice screen.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.textViewEnterpin).performClick();
        assertEquals(PinLockScreenActivity.class.getName(), className(shadowOf(app()).getNextStartedActivity()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lockScreenShowsTwelveAfterMidnight() {
        TimeZone zone = TimeZone.getDefault();
        try {
            // Setting the zone to GMT minus the current UTC hour puts local time in the hour after
            // midnight. For example, 14:25 UTC becomes 00:25 in GMT-14, which must show as "12:25
            // am".
            int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
            TimeZone.setDefault(TimeZone.getTimeZone("GMT-" + hour));
            assertTrue(VoiceLockScreenActivity.getSystemDateTime()[1].matches("12:\\d\\d am"));
        } finally {
            // The default zone is shared by the whole JVM, so it is restored even when the
            // assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void savedPinUnlocksAndAWrongOneDoesNot() {
        save().edit().putString("enterpassword", "1234").commit();
        PinLockScreenActivity activity = Robolectric.buildActivity(PinLockScreenActivity.class).setup().get();
        // The click happens with the field empty.
        activity.findViewById(R.id.buttonUnlock).performClick();
        assertEquals(app().getString(R.string.Please_enter_pin), snackbar(activity));

        // a new screen, as the first Snackbar is still showing
        activity = Robolectric.buildActivity(PinLockScreenActivity.class).setup().get();
        EditText pin = activity.findViewById(R.id.editTextPin);
        // This PIN differs from the saved "1234".
        pin.setText("4321");
        activity.findViewById(R.id.buttonUnlock).performClick();
        assertEquals(app().getString(R.string.please_enter_corect_password), snackbar(activity));
        assertFalse(activity.isFinishing());

        pin.setText("1234");
        activity.findViewById(R.id.buttonUnlock).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(PinLockScreenActivity.leavingOnPurpose);
        assertEquals(UpdateService.class.getName(), className(shadowOf(app()).getNextStartedService()));
    }
}
