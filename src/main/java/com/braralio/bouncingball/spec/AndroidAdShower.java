/*
 * Shows an interstitial ad and can mute the music stream while it is on screen. The constructor
 * starts the ads SDK, creates the interstitial and, on the UI thread, preloads it and registers a
 * listener that loads the next ad and restores sound when an ad is closed. show() mutes on the
 * caller's thread, then on the UI thread either shows a loaded ad or restores sound at once and
 * starts a load if none is pending.
 */
package com.braralio.bouncingball.spec;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.braralio.bouncingball.common.WithActivity;

/**
 * Android ad shower core
 */
public class AndroidAdShower extends WithActivity implements AdShower {
    private InterstitialAd mInterstitialAd;
    private AudioManager audioManager;
    /**
     * On API 23 and up this is true only between a muteSound call that actually muted the stream
     * and the next unmuteSound, so a stream the user had already muted is left muted.
     */
    private boolean savedStreamMuted = false;

    public AndroidAdShower(Activity activity) {
        super(activity);
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        MobileAds.initialize(activity, "YOUR_ADMOB_APP_ID");

        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        // The first load and the close listener run on the UI thread, the same thread show() uses
        // for all interstitial calls.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                mInterstitialAd.setAdListener(new AdListener(){
                    @Override
                    public void onAdClosed() {
                        // Reloading here keeps an ad ready for the next show() call, and unmuting
                        // undoes the mute that show() applied before displaying it.
                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                        unmuteSound();
                    }
                });
            }
        });
    }

    @Override
    public void show(boolean enableSound) {
        // Sound is muted before the Runnable is posted, so it is already off when the ad appears;
        // with enableSound true nothing is muted and the later unmute on API 23+ does nothing
        // because savedStreamMuted stays false.
        if (!enableSound) {
            muteSound();
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    // No ad will be closed, so the sound is restored right away
                    unmuteSound();
                    // A load is started only when none is running, so repeated show() calls
                    // without an ad queue no duplicate requests.
                    if (!mInterstitialAd.isLoading()) {
                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }
                }
            }
        });
    }

    private void muteSound() {
        // From API 23 the stream's mute state can be read and adjusted; older versions set the
        // mute flag directly without checking it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!audioManager.isStreamMute(AudioManager.STREAM_MUSIC)) {
                savedStreamMuted = true;
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
            }
        } else {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        }
    }

    private void unmuteSound() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (savedStreamMuted) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
                savedStreamMuted = false;
            }
        } else {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        }
    }

}
