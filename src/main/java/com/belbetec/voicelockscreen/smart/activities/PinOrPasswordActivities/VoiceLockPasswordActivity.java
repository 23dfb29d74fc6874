/*
 * Lets the user record a voice password by speech or by typing, save it to the "save" preferences,
 * and switch voice locking on or off. onCreate loads an AdMob interstitial that is shown once
 * loaded and a 50-high Facebook banner, restores the checkbox from "enableordisable" and wires up
 * the buttons. The mic button sends a recognizer request, and onActivityResult places the top
 * result in the text field. OK stores that field as "voicepassword", which VoiceLockScreenActivity
 * compares against. Toggling the checkbox writes "enable" or "disable" and starts or stops
 * UpdateService.
 */
package com.belbetec.voicelockscreen.smart.activities.PinOrPasswordActivities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.belbetec.voicelockscreen.smart.R;
import com.belbetec.voicelockscreen.smart.servicess.UpdateService;

import java.util.ArrayList;
import java.util.Locale;

public class VoiceLockPasswordActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public static final String bannerIDFB ="YOUR_FB_BANNER_PLACEMENT_ID";
    private AdView adViewFB;
    /**
     * Destroys the Facebook banner if it was created.
     */
    @Override
    public void onDestroy(){
        //FB ADS
        if(adViewFB!=null){
            adViewFB.destroy();
        }
        super.onDestroy();
    }
    /**
     * Same check as in PinActivity: true when any WIFI or MOBILE network, matched ignoring case,
     * is connected.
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
        setContentView(R.layout.setvoicepasswordactivity);
        // AdMob interstitial
        AdRequest adRequest=new AdRequest.Builder().build();
        final InterstitialAd mInterstitialAd = new InterstitialAd(this);

        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(adRequest);
        // The interstitial is shown the moment it loads, over whatever this screen is showing
        // then.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mInterstitialAd.show();

            }
        });


        adViewFB = new AdView(getApplicationContext(), bannerIDFB, AdSize.BANNER_HEIGHT_50);
        RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.set_voice_password_relative);

        adContainer.addView(adViewFB);
        adViewFB.loadAd();
        // The banner container gets the regular ad height when connected and 0 otherwise, so no
        // blank space remains offline.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)adContainer.getLayoutParams();
        boolean check=haveNetworkConnection(getApplicationContext());
        if(check){
            param.height= (int)getResources().getDimension(R.dimen.fb_ad_height);
        }else {param.height=0;}





        final Button buttonOk = (Button) findViewById(R.id.buttonOk);
        final Button buttonVoiceListener = (Button) findViewById(R.id.buttonVoiceListener);
        Button buttonInformation = (Button) findViewById(R.id.informationOfVoiceScreen);
        // The info button only shows a dialog, and its OK button does nothing beyond closing it.
        buttonInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VoiceLockPasswordActivity.this);
                // set title
                alertDialogBuilder.setTitle(getString(R.string.app_name));

                // set dialog message
                alertDialogBuilder
                        .setMessage(getString(R.string.voice_lock_password_is_less_secure_than_pin_or_password))
                        .setPositiveButton(getString(R.string.Ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();
            }
        });

        SharedPreferences saveVoicePassword = getSharedPreferences("save", MODE_PRIVATE);

        CheckBox enableOrDisable = (CheckBox) findViewById(R.id.radioButtonVoiceDisableOrNot);
        // The checked state is restored before the listener is attached, so restoring it does not
        // run onCheckedChanged or restart UpdateService.
        if (saveVoicePassword.getString("enableordisable", "no").equals("enable")) {
            enableOrDisable.setChecked(true);
        }
        enableOrDisable.setOnCheckedChangeListener(this);
        buttonOk.setOnClickListener(this);
        buttonVoiceListener.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The field may hold recognizer output or typed text, and both are saved the same way.
        EditText editTextVoiceText = (EditText) findViewById(R.id.editTextVoiceText);
        SharedPreferences saveVoicePassword = getSharedPreferences("save", MODE_PRIVATE);
        SharedPreferences.Editor editSaveVoicePassword = saveVoicePassword.edit();
        String getVoicepassword = editTextVoiceText.getText().toString();

        switch (v.getId()) {
            case R.id.buttonVoiceListener:
                speechToText();
                break;
            case R.id.buttonOk:
                // An empty field saves nothing and keeps the screen open with a hint to use the
                // mic. Any non-empty text, even just spaces, is stored and the screen closes.
                if (!(getVoicepassword.equals(""))) {
                    editSaveVoicePassword.putString("voicepassword", getVoicepassword);
                    editSaveVoicePassword.commit();
                    finish();
                } else {
                    Snackbar.make(v, R.string.Click_on_Mic_to_Speak, Snackbar.LENGTH_SHORT).show();

                }
                break;
        }
    }

    /**
     * Request code 100 ties this to onActivityResult. If no recognizer activity exists, a toast is
     * shown instead.
     */
    public void speechToText() {

        Intent intent_speech = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent_speech.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent_speech.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale
                .getDefault());
        intent_speech.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speak_now));

        try {
            startActivityForResult(intent_speech, 100);
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.tap_the_mike), Toast.LENGTH_SHORT).show();

        }
    }


    @Override
    protected void onActivityResult(int request_code, int result_code, Intent Recieved_Data) {

        super.onActivityResult(request_code, result_code, Recieved_Data);
        switch (request_code) {
            case 100:

                // Only the top result is used, and it replaces the field's text. A cancelled
                // recognition leaves the field as it was.
                if (result_code == RESULT_OK && Recieved_Data != null) {
                    ArrayList<String> ArraylistOfResult = Recieved_Data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    Log.d("TEXT", "" + ArraylistOfResult.get(0));
                    EditText editTextVoiceText = (EditText) findViewById(R.id.editTextVoiceText);
                    editTextVoiceText.setText(ArraylistOfResult.get(0));
                    Log.d("List", "" + ArraylistOfResult);

                }
                break;
        }

    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Each toggle commits at once. Checked stores "enable" and starts UpdateService; unchecked
        // stores "disable" and stops it.
        SharedPreferences saveVoicePassword = getSharedPreferences("save", MODE_PRIVATE);
        SharedPreferences.Editor editSaveVoicePassword = saveVoicePassword.edit();

        if (isChecked) {
            editSaveVoicePassword.putString("enableordisable", "enable");
            editSaveVoicePassword.commit();
            startService(new Intent(this, UpdateService.class));

        } else {

            editSaveVoicePassword.putString("enableordisable", "disable");
            editSaveVoicePassword.commit();
            stopService(new Intent(this, UpdateService.class));

        }


    }

}
