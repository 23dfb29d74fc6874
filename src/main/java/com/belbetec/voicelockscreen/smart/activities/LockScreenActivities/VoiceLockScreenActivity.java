/*
 * Shows a full-screen lock that unlocks when speech recognition returns the stored voice password,
 * and keeps pulling itself back to the front when the user leaves it any other way. onCreate stops
 * UpdateService, holds a wake lock, disables the keyguard and fills in the date and time from
 * getSystemDateTime. The mic button sends a recognizer request. onActivityResult compares the
 * result with the "voicepassword" preference, and a match restarts UpdateService and finishes.
 * onPause and onStop start a Timer whose MyTimerTask calls bringApplicationToFront every
 * millisecond, and onResume cancels it. The static PinLockScreenActivity.leavingOnPurpose flag and
 * passwordClick decide whether leaving schedules that timer.
 */
package com.belbetec.voicelockscreen.smart.activities.LockScreenActivities;

import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.speech.RecognizerIntent;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbetec.voicelockscreen.smart.R;
import com.belbetec.voicelockscreen.smart.servicess.UpdateService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class VoiceLockScreenActivity extends AppCompatActivity implements View.OnClickListener {

    Context context = this;
    Button buttonMic;
    TextView textViewVoiceReader;
    public static String str1 = "No";
    MyTimerTask myTimerTask;
    Timer timer;
    static boolean buttonClick = false;
    /**
     * True unless the mic was just tapped. onPause only schedules the return timer while it is
     * true, and onStop sets it back to true.
     */
    boolean passwordClick = true;
    /**
     * Counts creations of this instance. onCreate finishes early, marking the exit as deliberate,
     * when it is above one.
     */
    int createCount = 1;
    int resumeCount = 0;
    /**
     * Wake lock taken in onCreate and released in onDestroy if it is still held.
     */
    PowerManager.WakeLock wl;
    private static final String TAG = "VoiceLockScreenActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.broadcastintentactivity);

        // UpdateService stays stopped while this screen is up. A voice match starts it again.
        Intent intentToStopService = new Intent(this, UpdateService.class);
        stopService(intentToStopService);

        if (createCount > 1) {
            PinLockScreenActivity.leavingOnPurpose = true;
            finish();
        } else {
            createCount++;
            // wake the screen up
            wl = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "INFO");
            // Held without a timeout, so the screen stays on until onDestroy releases it.
            wl.acquire();

            KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            KeyguardManager.KeyguardLock kl = km.newKeyguardLock("name");
            // Turns off the system keyguard so that this activity is what the user sees instead.
            kl.disableKeyguard();

            ActionBar actionBar = getSupportActionBar();
            actionBar.hide();

            buttonMic = (Button) findViewById(R.id.buttonBroadCastIntentButton);
            TextView textView = (TextView) findViewById(R.id.textViewEnterpin);
            textView.setOnClickListener(this);
            ImageView imageView = (ImageView) findViewById(R.id.appImageIcon);
            imageView.setVisibility(View.GONE);
            buttonMic.setOnClickListener(this);
            textViewVoiceReader = (TextView) findViewById(R.id.editTextVoice);

            //Date and time text view

            String[] currentDateTime = getSystemDateTime();
            TextView timeTextView = (TextView) findViewById(R.id.timetodisplay);
            TextView dateTextView = (TextView) findViewById(R.id.datetodisplay);

            // Index 0 is the date and index 1 the 12-hour time, as built by getSystemDateTime.
            // Both are set once here and not refreshed.
            dateTextView.setText("" + currentDateTime[0]);
            timeTextView.setText("" + currentDateTime[1]);

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.buttonBroadCastIntentButton:

                // Cleared so that the pause caused by the recognizer opening does not schedule the
                // return timer in onPause.
                passwordClick = false;

                speechToText();

                break;

            case R.id.textViewEnterpin:

                Log.d("NOT", "Listenning");
                // Set before leaving, so onPause and onStop treat the switch to the PIN screen as
                // deliberate and schedule no timer.
                PinLockScreenActivity.leavingOnPurpose = true;
                Intent intent = new Intent(this, PinLockScreenActivity.class);
                startActivity(intent);
                finish();
                break;

        }
    }

    /**
     * Opens a free-form recognizer in the default locale under request code 100, which
     * onActivityResult matches. If no activity can take the intent, a snackbar asks the user to
     * tap the mic.
     */
    public void speechToText() {

        Intent intent_speech = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent_speech.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent_speech.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale
                .getDefault());
        intent_speech.putExtra(RecognizerIntent.EXTRA_PROMPT, "speak now");

        try {
            startActivityForResult(intent_speech,100);

        } catch (Exception e) {

            Snackbar.make(findViewById(R.id.buttonBroadCastIntentButton), getResources().getString(R.string.tap_the_mike), Snackbar.LENGTH_SHORT).show();

        }
    }

    @Override
    protected void onActivityResult(int request_code, int result_code, Intent i) {
        super.onActivityResult(request_code, result_code, i);
        switch (request_code) {
            case 100:
                // A cancelled recognition or missing data changes nothing, so the lock stays up.
                if (result_code == RESULT_OK && i != null) {
                    ArrayList<String> ArraylistOfResult = i.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    SharedPreferences savePassword = getSharedPreferences("save", MODE_PRIVATE);
                    String voicePassword = savePassword.getString("voicepassword", null);
                    // Only the top recognizer result is checked, ignoring case, so a stored "open
                    // sesame" matches a heard "Open Sesame". With no stored password, or an empty
                    // one, nothing matches.
                    boolean voiceMatches = voicePassword != null && !voicePassword.isEmpty()
                            && voicePassword.equalsIgnoreCase(ArraylistOfResult.get(0));
                    if (!voiceMatches) {
                        // The misheard text is shown in red and the phone vibrates for 800 ms.
                        textViewVoiceReader.setText("" + ArraylistOfResult.get(0));
                        textViewVoiceReader.setTextColor(Color.RED);
                        startVibrate();
                    }

                    if (voiceMatches) {

                        Intent intentToStartService = new Intent(this, UpdateService.class);
                        startService(intentToStartService);
                        // Marked deliberate so that the onPause and onStop following finish()
                        // schedule no timer.
                        PinLockScreenActivity.leavingOnPurpose = true;
                        finish();
                    } else {
                        // A miss leaves the flag false, so leaving the screen afterwards brings it
                        // back.
                        PinLockScreenActivity.leavingOnPurpose = false;
                    }
                }
        }
    }

    private void startVibrate(){
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(800);
    }

    /**
     * Runs on the Timer thread. Only while the device is not in keyguard-restricted input mode
     * does it send a PendingIntent. CLEAR_TOP with SINGLE_TOP lets an existing instance of this
     * activity at the top take the intent instead of stacking a new one.
     */
    private void bringApplicationToFront() {
        KeyguardManager myKeyManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (!myKeyManager.inKeyguardRestrictedInputMode()) {
            Log.d("TAG", "====Bringging Application to Front====");

            Intent notificationIntent = new Intent(this, VoiceLockScreenActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
            try {
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onBackPressed() {
        // back is disabled on the lock screen
    }

    @Override
    protected void onDestroy() {
        // let the screen sleep again once the lock screen is gone
        if (wl != null && wl.isHeld()) {
            wl.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the front ends the repeated relaunching. The timer is dropped so the next
        // pause can create a new one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        resumeCount++;
    }


    @Override
    protected void onPause() {
        // Schedules MyTimerTask after 1 ms and then every 1 ms, unless the mic was tapped or the
        // exit was marked deliberate. The timer == null check keeps it to one timer at a time.
        if (passwordClick) {
            if (!PinLockScreenActivity.leavingOnPurpose) {
                if (timer == null) {
                    myTimerTask = new MyTimerTask();
                    timer = new Timer();
                    timer.schedule(myTimerTask, 1, 1);
                }
            }
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Covers the case where the mic was tapped. passwordClick is restored here, and unless a
        // match marked the exit as deliberate, the same 1 ms timer starts.
        if (!passwordClick) {
            passwordClick = true;
            if (!PinLockScreenActivity.leavingOnPurpose) {
                if (timer == null) {
                    myTimerTask = new MyTimerTask();
                    timer = new Timer();
                    timer.schedule(myTimerTask, 1, 1);
                }
            }
        }
        // The deliberate-exit flag lasts for one stop only, so the next time the screen is left it
        // counts as not deliberate again.
        PinLockScreenActivity.leavingOnPurpose = false;
        super.onStop();
    }

    /**
     * Each run asks bringApplicationToFront to relaunch this screen.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            bringApplicationToFront();
        }
    }

    /**
     * @return the current date and the current 12-hour time
     */
    public static String[] getSystemDateTime() {
        Calendar c = Calendar.getInstance();//returns the date and time
        // The date is the unpadded day, the full English month name and the year, joined by
        // hyphens.
        String sDate = c.get(Calendar.DATE) + "-" + c.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH)
                + "-" + c.get(Calendar.YEAR);
        String sTime;
        String am_pm;

        // Afternoon: at 13:05 the hour 1 is padded to "01" and minute 5 to "05", giving "01:05
        // pm".
        if (c.get(Calendar.HOUR_OF_DAY) >= 12) {
            am_pm = "pm";
            String astr = (c.get(Calendar.HOUR_OF_DAY) - 12) + "";
            String bstr = c.get(Calendar.MINUTE) + "";

            int x = astr.length();
            int y = bstr.length();
            String aa, bb;
            Log.d(TAG, "onResume1: " + x);
            Log.d(TAG, "onResume2: " + y);

            Log.d("digits Checking", x + "");

            if (x == 1) {
                aa = "0" + (c.get(Calendar.HOUR_OF_DAY) - 12);
            } else {
                aa = "" + (c.get(Calendar.HOUR_OF_DAY) - 12);
            }
            Log.d(TAG, "onResume3: " + aa);


            if (y == 1) {
                bb = "0" + c.get(Calendar.MINUTE);
            } else {
                bb = "" + c.get(Calendar.MINUTE);
            }


            sTime = aa + ":" + bb + " " + am_pm;
            // At noon the hour is 0 and would read "00", so the time is rebuilt; 12:30 becomes
            // "12:30 pm".
            if ((c.get(Calendar.HOUR_OF_DAY) - 12) == 0) {
                am_pm = "pm";
                String astr1 = c.get(Calendar.MINUTE) + "";
                int z = astr1.length();
                String ww;
                if (z == 1) {
                    ww = "0" + c.get(Calendar.MINUTE);
                } else {
                    ww = "" + c.get(Calendar.MINUTE);
                }

                sTime = "12" + ":" + ww + " " + am_pm;
            }
        } else {
            am_pm = "am";

            String astr = c.get(Calendar.HOUR_OF_DAY) + "";
            String bstr = c.get(Calendar.MINUTE) + "";
            int x = astr.length();
            int y = bstr.length();
            String aa, bb;
            if (x == 1) {
                // Midnight shows as 12 rather than 0, so 00:07 gives "12:07 am", while 9:45 gives
                // "09:45 am".
                aa = c.get(Calendar.HOUR_OF_DAY) == 0 ? "12" : "0" + c.get(Calendar.HOUR_OF_DAY);
            } else {
                aa = "" + c.get(Calendar.HOUR_OF_DAY);
            }
            if (y == 1) {
                bb = "0" + c.get(Calendar.MINUTE);
            } else {
                bb = "" + c.get(Calendar.MINUTE);
            }
            sTime = aa + ":" + bb + " " + am_pm;
        }

        return new String[]{sDate, sTime};


    }

}
