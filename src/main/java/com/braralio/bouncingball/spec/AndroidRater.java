/*
 * Asks the player to rate the game in a dialog that is built on the activity's UI thread. The rate
 * button opens the store address in a viewer and reports that the dialog was not canceled. The
 * cancel button and every other dismissal reach the cancel listener and report canceled. Each
 * answer is posted to the game's thread, and a null listener gets no answer.
 */
package com.braralio.bouncingball.spec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.badlogic.gdx.Gdx;
import com.braralio.bouncingball.R;
import com.braralio.bouncingball.common.WithActivity;

/**
 * Android rater core
 */
public class AndroidRater extends WithActivity implements Rater {

    public AndroidRater(Activity activity) {
        super(activity);
    }

    @Override
    public void rate(final RateListener listener) {
        // Dialogs must be built on the UI thread, and rate is called from the game's own thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.rate_title).setMessage(R.string.rate_message)
                        .setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.store_address))));
                                answer(listener, false);
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The dialog is canceled rather than dismissed, so the cancel
                                // listener reports this in the same way as a back press.
                                dialog.cancel();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                answer(listener, true);
                            }
                        })
                        .create().show();
            }
        });
    }

    // The game switches screens on the answer, so it runs on the game's thread.
    private void answer(final RateListener listener, final boolean canceled) {
        if (listener != null) {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(canceled);
                }
            });
        }
    }
}
