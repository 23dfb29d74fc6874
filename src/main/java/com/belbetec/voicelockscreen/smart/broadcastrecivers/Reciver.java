/*
 * Reacts to screen on and off broadcasts by showing a lock screen. When the screen turns on after
 * being off, and the saved "enableordisable" preference is "enable", it starts the voice lock
 * screen if mobile data or Wi-Fi is connected or connecting. Otherwise it starts the PIN lock
 * screen. A static flag, reset on screen off, allows only one launch per off-then-on cycle.
 */
package com.belbetec.voicelockscreen.smart.broadcastrecivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.belbetec.voicelockscreen.smart.activities.LockScreenActivities.PinLockScreenActivity;
import com.belbetec.voicelockscreen.smart.activities.LockScreenActivities.VoiceLockScreenActivity;

public class Reciver extends BroadcastReceiver {
    /**
     * Static, so every receiver instance shares this value; it starts true so the first screen-on
     * can launch a lock screen.
     */
    public static boolean screenWasOff = true;

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("OnRecieve", "Yes");
        SharedPreferences saveVoicePassword = context.getSharedPreferences("save", Context.MODE_PRIVATE);
        String enableOrDisable = saveVoicePassword.getString("enableordisable", "notstored");

        // An unsaved preference reads as "notstored", so nothing launches until "enable" is
        // stored; the flag is cleared before launching so repeated SCREEN_ON broadcasts do nothing
        // until a SCREEN_OFF.
        if (intent.getAction().equals(Intent.ACTION_SCREEN_ON) && enableOrDisable.equals("enable") && screenWasOff) {
            screenWasOff = false;
            if (isnetworkConnected(context)) {
                Log.d("OnRecieve", "IFYes");
                Intent lockScreenIntent = new Intent(context, VoiceLockScreenActivity.class);
                // A receiver's context is not an Activity, so starting one needs a new task.
                lockScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(lockScreenIntent);
            } else {
                Intent lockScreenIntent = new Intent(context, PinLockScreenActivity.class);
                lockScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(lockScreenIntent);

            }
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            screenWasOff = true;
        }
    }

    public boolean isnetworkConnected(Context context) {
        boolean connect = false;
        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Devices without a mobile radio (or without Wi-Fi) return no info for that type
        NetworkInfo mobileInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState() : null;
        NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;

        // Either network suffices; for example, no mobile info (null) with Wi-Fi CONNECTING still
        // returns true.
        if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
            connect = true;
        } else if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
            connect = true;
        }


        return connect;
    }
}
