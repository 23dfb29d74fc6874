/*
 * Shows a lock screen that unlocks with the PIN kept under "enterpassword" in the "save"
 * preferences, and fills its date and time labels from
 * VoiceLockScreenActivity.getSystemDateTime(). A click compares the typed text with the saved PIN.
 * On a match it starts UpdateService, sets leavingOnPurpose and finishes. The back key does
 * nothing.
 */
package com.belbetec.voicelockscreen.smart.activities.LockScreenActivities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belbetec.voicelockscreen.smart.R;
import com.belbetec.voicelockscreen.smart.servicess.UpdateService;

public class PinLockScreenActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * true while a lock screen closes or hands over on purpose, so that VoiceLockScreenActivity
     * does not bring itself back to the front.
     */
    public static boolean leavingOnPurpose = false;
    EditText editTextPin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pinlockscreenactivity);

        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();

        editTextPin = (EditText) findViewById(R.id.editTextPin);
        Button buttonUnlock = (Button) findViewById(R.id.buttonUnlock);
        buttonUnlock.setOnClickListener(this);

        // Index 0 holds the date text and index 1 the time text.
        String[] currentDateTime = VoiceLockScreenActivity.getSystemDateTime();
        ((TextView) findViewById(R.id.datetodisplay)).setText(currentDateTime[0]);
        ((TextView) findViewById(R.id.timetodisplay)).setText(currentDateTime[1]);
    }

    @Override
    public void onClick(View v) {
        String pin = editTextPin.getText().toString();
        SharedPreferences savePassword = getSharedPreferences("save", MODE_PRIVATE);

        // The empty check comes first, so an empty field gets its own message rather than the
        // wrong-PIN one.
        if (pin.equals("")) {
            Snackbar.make(v, R.string.Please_enter_pin, Snackbar.LENGTH_SHORT).show();
        } else if (pin.equals(savePassword.getString("enterpassword", null))) {
            Intent intentToStartService = new Intent(this, UpdateService.class);
            // Starting UpdateService keeps Reciver registered for the screen broadcasts after this
            // screen is gone.
            startService(intentToStartService);
            leavingOnPurpose = true;
            finish();
        } else {
            Snackbar.make(v, R.string.please_enter_corect_password, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Not calling super keeps the screen open, since the default implementation would finish the
     * activity.
     */
    @Override
    public void onBackPressed() {
        // back is disabled on the lock screen
    }
}
