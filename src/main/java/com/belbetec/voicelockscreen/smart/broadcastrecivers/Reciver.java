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
     * Shared by every instance because it is static: true means the next SCREEN_ON may open a lock
     * screen, and only SCREEN_OFF sets it back to true.
     */
    public static boolean reciver = true;

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("OnRecieve", "Yes");
        SharedPreferences reciv = context.getSharedPreferences("save", Context.MODE_PRIVATE);
        String s = reciv.getString("enableordisable", "notstored");

        // Nothing opens unless the saved value is exactly "enable"; the "notstored" default never
        // matches.
        if (intent.getAction().equals("android.intent.action.SCREEN_ON") && s.equals("enable") && reciver) {
            // Cleared before launching, so a repeated SCREEN_ON without a SCREEN_OFF in between
            // opens no second lock screen.
            reciver = false;
            if (isnetworkConnected(context)) {
                Log.d("OnRecieve", "IFYes");
                Intent inn = new Intent(context, VoiceLockScreenActivity.class);
                // Required because a receiver's context is not an Activity.
                inn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(inn);
            } else {
                Intent inn = new Intent(context, PinLockScreenActivity.class);
                inn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(inn);

            }
        } else if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
            reciver = true;
        }
    }

    public boolean isnetworkConnected(Context context) {
        boolean connect = false;
        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Devices without a mobile radio (or without Wi-Fi) return no info for that type
        NetworkInfo mobileInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A missing network type gives null here, which matches neither state below.
        NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState() : null;
        NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;

        // CONNECTING counts as online too, and mobile or Wi-Fi alone is enough.
        if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
            connect = true;
        } else if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
            connect = true;
        }


        return connect;
    }
}
