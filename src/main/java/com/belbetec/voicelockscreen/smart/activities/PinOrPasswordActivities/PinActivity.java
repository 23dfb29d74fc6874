/*
 * Collects a PIN or password of at least four characters, its re-entry and a mail address, saves
 * them to the "save" preferences and, when online, moves on to voice-password setup. onCreate
 * loads a Facebook interstitial and a 250-high banner, sizing the banner container to zero when
 * there is no WIFI or MOBILE connection. onClick validates the form and, on success, writes the
 * preferences before checking connectivity. The InterstitialAdListener callbacks show the Facebook
 * interstitial when it loads, and load and show an AdMob interstitial instead when it fails.
 */
package com.belbetec.voicelockscreen.smart.activities.PinOrPasswordActivities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.belbetec.voicelockscreen.smart.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PinActivity extends AppCompatActivity implements View.OnClickListener, InterstitialAdListener {

    public static final String bannerIDFB ="YOUR_FB_BANNER_PLACEMENT_ID";
    private AdView adViewFB;
    public static final String interstitialIDFB ="YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
    private  InterstitialAd interstitialAd_fb;
    /**
     * Registers this activity as the listener before loading, so onAdLoaded or onError decides
     * what is shown.
     */
    private void loadInterstitialAdFB(){
         interstitialAd_fb = new InterstitialAd(getApplicationContext(),interstitialIDFB);
        interstitialAd_fb.setAdListener(this);
        interstitialAd_fb.loadAd();
    }

    /**
     * Frees both Facebook ad objects. The null checks cover the case where onCreate did not get
     * far enough to create them.
     */
    @Override
    public void onDestroy(){
        //FB ADS
        if(interstitialAd_fb!=null){
            interstitialAd_fb.destroy();
        }
        if(adViewFB!=null){
            adViewFB.destroy();
        }
        super.onDestroy();
    }
    /**
     * True when any network reported by getAllNetworkInfo has the type name WIFI or MOBILE, in any
     * letter case, and is connected. Other types are ignored.
     */
    public static boolean haveNetworkConnection(Context context) {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI")){
                if (ni.isConnected()){
                    haveConnectedWifi = true;}}
            if (ni.getTypeName().equalsIgnoreCase("MOBILE")){
                if (ni.isConnected()){
                    haveConnectedMobile = true;}}}
        return haveConnectedWifi || haveConnectedMobile;}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setpasswordactivity);
        loadInterstitialAdFB();

        adViewFB = new AdView(getApplicationContext(), bannerIDFB, AdSize.RECTANGLE_HEIGHT_250);
        RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.set_pin_relative);

        adContainer.addView(adViewFB);
        adViewFB.loadAd();
        // The container height is set to the 250 ad dimension when a connection exists, and to 0
        // otherwise so the empty ad space takes no room.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)adContainer.getLayoutParams();
        boolean check=haveNetworkConnection(getApplicationContext());
        if(check){
            param.height= (int)getResources().getDimension(R.dimen.fb_ad_height_250);
        }else {param.height=0;}


        Button buttonCancel = (Button) findViewById(R.id.buttonCancel);
        Button buttonNext = (Button) findViewById(R.id.buttonNext);
        buttonCancel.setOnClickListener(this);
        buttonNext.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Both buttons read the same fields. The pattern accepts any text containing an @ with at
        // least one character on each side, so "a@b" passes while "ab" and "@b" do not.
        EditText editTextEnterPassword = (EditText) findViewById(R.id.editTextEnterPassword);
        EditText editTextReEnterPassword = (EditText) findViewById(R.id.editTextReEnterPassword);
        EditText editTextMail = (EditText) findViewById(R.id.editTextEnterEmail);
        Pattern mail = Pattern.compile("^(.+)@(.+)$");
        String enterPassword = editTextEnterPassword.getText().toString();
        String reEnterPassword = editTextReEnterPassword.getText().toString();
        String mail_id = editTextMail.getText().toString();
        Matcher mail1 = mail.matcher(mail_id);
        SharedPreferences savePassword = getSharedPreferences("save", MODE_PRIVATE);
        SharedPreferences.Editor edit = savePassword.edit();


        switch (v.getId()) {
            case R.id.buttonNext:
                Log.d("NextButton", "if working");
                // All checks must pass: length at least 4, re-entry non-empty and equal, and mail
                // non-empty and matching the pattern.
                if (enterPassword.length() >= 4 && !reEnterPassword.equals("") && enterPassword.equals(reEnterPassword) && !mail_id.equals("") && mail1.matches()) {

                    Log.d("NextButton", "if inside working");
                    edit.putString("enterpassword", enterPassword);
                    edit.putString("checkfontactivity", "true");
                    edit.putString("mailid", mail_id);
                    // Committed before the network check, so the PIN and mail stay saved even when
                    // the offline branch follows.
                    edit.commit();

                    if (isOnline()) {
                        // A missing "changepasswordActivity" key counts as "no", which leads on to
                        // voice-password setup. Any other value just finishes.
                        if (savePassword.getString("changepasswordActivity", "no").equals("no")) {
                            Intent intent = new Intent(this, VoiceLockPasswordActivity.class);
                            startActivity(intent);

                        }
                        finish();
                    } else {

                        Snackbar.make(v, getResources().getString(R.string.Network_is_not_available_you_cant_configure__Voice_Password), Snackbar.LENGTH_LONG)
                                .show();

                        // Finishes after 3000 ms so the snackbar can be read first.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 3000);

                    }


                } else {

                    Log.d("NextButton", "else working");

                    // Only the first failing check is reported, in this order. Because length is
                    // tested first, an empty PIN gets the four-digit message, and "1234" with
                    // "1243" gets the mismatch message.
                    if ((enterPassword.length() < 4)) {

                        Snackbar.make(v, R.string.Please_enter_four_digits_pin, Snackbar.LENGTH_SHORT).show();

                    } else if ((enterPassword.equals(""))) {

                        Snackbar.make(v, R.string.Please_enter_pin, Snackbar.LENGTH_SHORT).show();

                    } else if ((reEnterPassword.equals(""))) {

                        Snackbar.make(v, R.string.Please_reenter_pin, Snackbar.LENGTH_SHORT).show();

                    } else if (!(enterPassword.equals(reEnterPassword))) {

                        Snackbar.make(v, R.string.please_enter_corect_password, Snackbar.LENGTH_SHORT).show();

                    } else if (mail_id.equals("")) {

                        Snackbar.make(v, R.string.Please_enter_mail_id, Snackbar.LENGTH_SHORT).show();

                    } else if (!mail1.matches()) {

                        Snackbar.make(v, R.string.Please_enter_correct_mailid, Snackbar.LENGTH_SHORT).show();

                    }


                }
                break;
            // Clears all three fields without touching the stored preferences.
            case R.id.buttonCancel:
                editTextEnterPassword.setText("");
                editTextReEnterPassword.setText("");
                editTextMail.setText("");
                break;
        }

    }

    /**
     * Unlike haveNetworkConnection, this looks only at the active network, of any type.
     */
    public boolean isOnline() {
        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());

    }

    //FB INTERSTITIAL

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    /**
     * When the Facebook interstitial fails, an AdMob one is loaded instead and shown as soon as it
     * loads.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        // fall back to an AdMob interstitial
        AdRequest adRequest=new AdRequest.Builder().build();
        final com.google.android.gms.ads.InterstitialAd mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);

        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mInterstitialAd.show();

            }
        });

    }

    /**
     * Shows the interstitial as soon as it finishes loading, whenever that is.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        interstitialAd_fb.show();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }
}
