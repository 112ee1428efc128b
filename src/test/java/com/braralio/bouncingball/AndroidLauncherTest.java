/*
 * Each test starts a fresh launcher activity and takes the AndroidFactory out of its MainGame. It
 * then drives the buyer, sharer, rater and ad shower that the factory makes, and reads the
 * dialogs, started intents and audio state back through Robolectric shadows. Main-looper work runs
 * only when idle is called. Anything posted to the game's thread waits in the launcher's runnable
 * list until runGameThread runs it.
 */
package com.braralio.bouncingball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.braralio.bouncingball.game.MainGame;
import com.braralio.bouncingball.spec.AdShower;
import com.braralio.bouncingball.spec.AndroidBuyer;
import com.braralio.bouncingball.spec.AndroidFactory;
import com.braralio.bouncingball.spec.Rater;
import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Purchase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The launcher on Robolectric, the Android host here, and the phone's parts that the factory
 * makes, run on it. There is no GL, so the game itself is never created or drawn.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
    private AndroidLauncher launcher;
    private AndroidFactory factory;

    @Before
    public void start() {
        // The JVM cannot load libGDX's Android natives, so native loading is turned off before
        // onCreate initializes the backend.
        GdxNativesLoader.disableNativesLoading = true;
        // setup runs the activity through create, start and resume, so the game is already handed
        // to libGDX.
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        factory = (AndroidFactory) ((MainGame) launcher.getApplicationListener()).getSpecFactory();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static CharSequence message() {
        return shadowOf(dialog()).getMessage();
    }

    /** Runs what was handed to the game's thread, as its loop would. */
    private void runGameThread() {
        for (Runnable runnable : launcher.getRunnables()) {
            runnable.run();
        }
        // The list is cleared after the run, so a later call cannot answer the same listener
        // twice.
        launcher.getRunnables().clear();
    }

    private static void set(Object owner, String name, Object value) throws Exception {
        // getDeclaredField looks only at the object's own class, so the name must be a field
        // declared there.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    @Test
    public void launcherRunsTheGameWithTheAndroidFactory() {
        assertSame(launcher, Gdx.app);
        assertTrue(launcher.getApplicationListener() instanceof MainGame);
    }

    @Test
    public void adButtonOffersTheProductAndStaysUnpaidUntilAPurchaseIsRecorded() {
        AndroidBuyer buyer = (AndroidBuyer) factory.createBuyer();
        buyer.buyAdDisable();
        assertEquals("No ads ", shadowOf(dialog()).getTitle());
        assertEquals("Plays the game without ads.One purchase for good.", message());
        assertEquals("Buy for $0.99", dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText());
        // Clicking buy starts the store flow but records no purchase, so the buyer stays
        // unconfirmed.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(buyer.isConfirmed());

        // recheck reads the helper's recorded purchases: the first one recorded here leaves the
        // buyer unconfirmed, and only the second confirms it.
        AndroidBuyer.helper.recordPurchase(new Purchase("ad_disable", "1"));
        buyer.recheck();
        assertFalse(buyer.isConfirmed());
        AndroidBuyer.helper.recordPurchase(new Purchase("ad_disable", "1984"));
        buyer.recheck();
        assertTrue(buyer.isConfirmed());
        // Once the buyer is confirmed, the ad button shows the already-bought message instead of
        // the offer.
        buyer.buyAdDisable();
        assertEquals(launcher.getString(R.string.buyed), message());
    }

    @Test
    public void failingStoreShowsTheErrorOnlyWhenAReactionIsAsked() throws Exception {
        AndroidBuyer buyer = (AndroidBuyer) factory.createBuyer();
        // This helper fails both setup and the inventory query at once, with billing unavailable.
        AndroidBuyer.helper = new IabHelper(launcher, "") {
            @Override
            public void startSetup(OnIabSetupFinishedListener listener) {
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE));
            }

            @Override
            public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus,
                                            List<String> moreSubsSkus, QueryInventoryFinishedListener listener) {
                listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE), null);
            }
        };
        // A failed recheck stays silent, and an error appears only when the player asks to buy.
        buyer.recheck();
        assertNull(dialog());
        set(buyer, "details", null);
        buyer.buyAdDisable();
        assertEquals(launcher.getString(R.string.error), message());

        // Forgets the last dialog, so the next null check sees only new dialogs.
        ShadowAlertDialog.reset();
        set(buyer, "connected", false);
        // Even after the buyer is marked disconnected, recheck shows nothing and a buy again
        // reports the error.
        buyer.recheck();
        assertNull(dialog());
        buyer.buyAdDisable();
        assertEquals(launcher.getString(R.string.error), message());
    }

    @Test
    public void shareOffersAChooserWithTheTextAndTheStoreAddress() {
        factory.createSharer().share();
        Intent chooser = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent as its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(launcher.getString(R.string.share_text) + " " + launcher.getString(R.string.store_address),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheStoreAndAnswersOnTheGameThread() {
        Rater rater = factory.createRater();
        List<Boolean> canceled = new ArrayList<>();
        rater.rate(canceled::add);
        // The rate button opens the store address, and its answer of false is only posted, so it
        // waits until the game's thread runs.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(launcher.getString(R.string.store_address), store.getDataString());
        assertTrue(canceled.isEmpty());
        runGameThread();
        assertEquals(List.of(false), canceled);

        rater.rate(canceled::add);
        // The cancel button and a direct cancel both end in the cancel listener: both answer true,
        // and neither opens the store.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        rater.rate(canceled::add);
        dialog().cancel();
        idle();
        runGameThread();
        assertEquals(List.of(false, true, true), canceled);
        assertNull(shadowOf(launcher).getNextStartedActivity());

        // With no listener the store still opens, but nothing is posted to the game's thread.
        rater.rate(null);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Intent.ACTION_VIEW, shadowOf(launcher).getNextStartedActivity().getAction());
        assertTrue(launcher.getRunnables().isEmpty());
    }

    @Test
    public void adMutesTheMusicWhileItShowsWhenSoundIsOff() {
        AudioManager audio = (AudioManager) launcher.getSystemService(Context.AUDIO_SERVICE);
        AdShower adShower = factory.createAdShower();
        // With the sound on, showing an ad leaves the music stream unmuted.
        adShower.show(true);
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        idle();

        adShower.show(false);
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        // none loaded while it shows: the sound comes back at once and a new one is requested
        adShower.show(false);
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        adShower.show(false);
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        idle();
        // Once the looper runs, the stream is unmuted again.
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
    }
}
