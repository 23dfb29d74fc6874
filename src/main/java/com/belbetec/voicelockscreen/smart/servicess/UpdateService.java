package com.belbetec.voicelockscreen.smart.servicess;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.belbetec.voicelockscreen.smart.broadcastrecivers.Reciver;

/**
 * Keeps Reciver registered for SCREEN_ON and SCREEN_OFF while the voice lock is enabled: those
 * broadcasts reach only a receiver registered at run time.
 */
public class UpdateService extends Service {

    Reciver reciver;

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        reciver = new Reciver();
        registerReceiver(reciver, filter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(reciver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
