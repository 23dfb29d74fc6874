/*
 * Declares one callback per activity lifecycle stage, each passed the Activity concerned, so an
 * implementer can be notified as activities change state.
 */
package com.belbetec.voicelockscreen.smart.password;

import android.app.Activity;

public interface PageListener {
    void onActivityCreated(Activity activity);

    void onActivityStarted(Activity activity);

    void onActivitySaveInstanceState(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivityDestroyed(Activity activity);
}
