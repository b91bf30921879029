/*
 * Checks MainActivity's platform services under Robolectric: sharing, store links, text input,
 * purchases, the hotspot, video ads and the ad SDK's game id. Most tests use an activity that is
 * built but never created; the Started subclass empties initialize so that create can run. Gdx.app
 * is saved before each test and put back after it, because one test swaps in a Mockito mock that
 * runs posted runnables at once.
 */
package com.breakout.teenpatti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.unity3d.ads.android.UnityAds;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.core.Network.NetworkCallback;
import app.core.TeenPattiGame;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    /**
     * Holds the global Gdx.app from before the test so that restoreGdx can undo a mock left there.
     */
    private Application gdxApp;

    @Before
    public void buildActivity() {
        // Built but not created: onCreate's GL view needs EGL, which Robolectric lacks.
        activity = Robolectric.buildActivity(MainActivity.class).get();
        gdxApp = Gdx.app;
    }

    @After
    public void restoreGdx() {
        Gdx.app = gdxApp;
    }

    @Test
    public void shareOpensTheChooserWithTheMessageAndTheAppName() {
        activity.share("Play with me", null, null, "Invite");
        // getNextStartedActivity takes the next intent from Robolectric's queue of started
        // activities, so this check sees the intent that share started.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Invite", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Play with me", send.getStringExtra(Intent.EXTRA_TEXT));
        // The subject comes from the app name, not from the title argument, which goes on the
        // chooser instead.
        assertEquals("Teen Patti", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void storeOpensTheMarketAndFallsBackToTheWebPage() {
        activity.openStore("com.example.chips");
        // Robolectric does not check activities at this point, so the market link is started even
        // though nothing resolves it.
        assertEquals(Uri.parse("market://details?id=com.example.chips"), shadowOf(activity).getNextStartedActivity().getData());

        // No market app: only a browser takes the web page.
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.example.chips");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // From here Robolectric starts only intents that something resolves. Only the browser
        // entry for the web link is registered, so openApp has to fall back to the web page.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.openApp("com.example.chips");
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void textInputDeliversTheTypedTextToTheListener() {
        Gdx.app = mock(Application.class); // runs what is posted to the libGDX thread at once
        // postRunnable now runs its argument on the calling thread, so the listener is called
        // within the button click.
        doAnswer(call -> {
            ((Runnable) call.getArgument(0)).run();
            return null;
        }).when(Gdx.app).postRunnable(any(Runnable.class));
        final List<String> typed = new ArrayList<String>();
        activity.showTextInput(new Input.TextInputListener() {
            public void input(String text) {
                typed.add(text);
            }

            public void canceled() {
                typed.add("canceled");
            }
        }, "Enter the Secret Key", "", "", true);
        // Idling the main looper lets the dialog, which is posted there, be shown before it is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The edit field is found by walking the dialog's view tree, because the test has no id
        // for it.
        findEditText(dialog.getWindow().getDecorView()).setText("42");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[42]", typed.toString());
    }

    @Test
    public void purchaseAnswersUnpaidAndGrantsNothing() {
        final List<String> granted = new ArrayList<String>();
        TeenPattiGame game = new TeenPattiGame(activity) {
            @Override
            protected void grantPurchase(String id) {
                granted.add(id);
            }
        };
        // With no recorded payment the purchase fails and grantPurchase is never called.
        game.buyItem("tp_01");
        assertTrue(granted.isEmpty());
        Billing.markPaid("tp_01"); // a payment only a test can make
        // After markPaid the same item is granted exactly once on this call.
        game.buyItem("tp_01");
        assertEquals("[tp_01]", granted.toString());
    }

    @Test
    public void hotspotEndsWithAnErrorOnAndroid15() {
        // Android 15's WifiManager has no setWifiApEnabled, so WifiApManager's reflective call fails.
        final List<String> result = new ArrayList<String>();
        activity.enableHotspot(new NetworkCallback() {
            public void onSuccess(String body) {
                result.add("on");
            }

            public void onError(String error) {
                result.add("error");
            }
        });
        // The list is checked with no looper idling, so the error callback ran before
        // enableHotspot returned.
        assertEquals("[error]", result.toString());
    }

    @Test
    public void videoPlaysOnlyOnceTheAdStandInHasOneReady() {
        final List<String> result = new ArrayList<String>();
        app.core.VideoAdCallback callback = new app.core.VideoAdCallback() {
            public void onCompleted() {
                result.add("completed");
            }

            public void onFailed() {
                result.add("failed");
            }

            public void onClosed() {
                result.add("closed");
            }
        };
        app.core.AdManager.get().startVideoAds(activity);
        // Before any ready event the activity reports no video, so the first showVideo call fails.
        assertTrue(!activity.hasVideoReady());
        activity.showVideo(callback);
        new app.core.UnityAdsReadyTask().run(); // the SDK announces a fetched video
        assertTrue(activity.hasVideoReady());
        activity.showVideo(callback);
        // The second showVideo opens the rewardedVideo zone on the SDK's main view.
        assertEquals("rewardedVideo", com.unity3d.ads.android.UnityAds.mainview.zoneId);
        com.unity3d.ads.android.UnityAds.ˏ().onVideoCompleted("", false);
        // The log holds the earlier failure followed by the completion, in that order.
        assertEquals("[failed, completed]", result.toString());
    }

    /** The activity with the game's host left out: its GL view needs EGL. */
    public static class Started extends MainActivity {
        @Override
        public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
        }
    }

    @Test
    public void startGivesTheAdSdkTheGamesId() {
        // Clearing the static gameId first shows that this create is what sets it.
        UnityAds.gameId = null;
        Robolectric.buildActivity(Started.class).create();
        assertEquals(TeenPattiGame.AD_APP_ID, UnityAds.gameId);
    }

    /**
     * Searches the view tree depth-first and returns the first EditText it finds, or null when
     * there is none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
