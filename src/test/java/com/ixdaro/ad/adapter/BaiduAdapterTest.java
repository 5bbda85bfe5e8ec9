/*
 * Robolectric tests that drive BaiduAdapter through the stubbed DuoKu SDK. They check what appears
 * on the activity's content view, which dialogs open, and which callback events arrive in what
 * order. Each test gets a fresh activity and a config with app id 1000 and seat ids 11, 12 and 13,
 * so every shown ad names its seat. The callback records each event as a string, and tearDown
 * calls onDestroy so that banners and dialogs are released after every test.
 */
package com.ixdaro.ad.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixdaro.ad.AdManager;
import com.ixdaro.ad.config.AdConfigValue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaiduAdapterTest {
    private Activity activity;
    private AdConfigValue config;
    private final BaiduAdapter adapter = new BaiduAdapter();
    private final List<String> events = new ArrayList<>();
    private final AdManager.AdCallBack callBack = new AdManager.AdCallBack() {
        @Override
        public void onStart(JSONObject result) {
            events.add("start");
        }

        @Override
        public void onFinish(JSONObject result) {
            // JSONObject.toString renders the result, so an empty result reads as {} and a
            // finished video's result as {"Status":true}.
            events.add("finish " + result);
        }

        @Override
        public void onClick(JSONObject result) {
            events.add("click");
        }
    };

    @Before
    public void setUp() {
        // setup() runs the activity through create, start and resume, so android.R.id.content
        // exists for banners to attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        config = new AdConfigValue();
        config.appId = "1000";
        config.bannerKey = "11";
        config.interKey = "12";
        config.videoKey = "13";
    }

    @After
    public void tearDown() {
        adapter.onDestroy();
    }

    /** The text of each ad shown in a visible container on the activity's content. */
    private List<String> bannersOnScreen() {
        List<String> shown = new ArrayList<>();
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            // Every child of content is taken to be a container of TextView ads; any other kind of
            // child would fail these casts.
            ViewGroup container = (ViewGroup) content.getChildAt(i);
            // Visibility is tested in the loop condition, so a hidden container contributes none
            // of its ads even though they stay attached.
            for (int j = 0; j < container.getChildCount() && container.getVisibility() == View.VISIBLE; j++) {
                shown.add(((TextView) container.getChildAt(j)).getText().toString());
            }
        }
        return shown;
    }

    private static TextView adIn(Dialog dialog) {
        return (TextView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    @Config(qualifiers = "w400dp-h400dp")
    public void initStartsTheSdkAndPreloadsEveryFormatInTheScreensDirection() {
        adapter.initAd(activity, config);

        // No load call was made, so this passes only because initAd itself caches the video.
        assertTrue(adapter.isVideoReady());
        adapter.showBanner();
        assertEquals(List.of("Ad 11 (landscape)"), bannersOnScreen());
    }

    @Test
    public void withoutAnAppIdOrWithAnEmptyKeyNothingLoads() {
        for (String appId : new String[]{null, ""}) {
            config.appId = appId;
            // A new adapter for each app id keeps one pass from affecting the other.
            BaiduAdapter idle = new BaiduAdapter();
            idle.initAd(activity, config);
            assertFalse(idle.isVideoReady());
        }
        config.appId = "1000";
        // With a valid app id but empty keys, nothing is shown and no callback fires, so an empty
        // key is skipped without reporting a failure.
        config.bannerKey = "";
        config.interKey = "";
        config.videoKey = "";
        adapter.initAd(activity, config);
        assertFalse(adapter.isVideoReady());
        adapter.showBanner();
        adapter.showInter(callBack);

        assertEquals(List.of(), bannersOnScreen());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(List.of(), events);
    }

    @Test
    public void showBannerPutsOneBannerAtTheBottomCentre() {
        adapter.initAd(activity, config);

        adapter.showBanner();
        // The second call must not add a second banner, which would give two entries below.
        adapter.showBanner();

        assertEquals(List.of("Ad 11 (portrait)"), bannersOnScreen());
        ViewGroup content = activity.findViewById(android.R.id.content);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getChildAt(0).getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
    }

    @Test
    public void aBannerAskedForBeforeItLoadsShowsOnceItLoads() {
        // Before initAd the request is only remembered. The stub loads synchronously inside
        // initAd, so the banner is already up when initAd returns.
        adapter.showBanner();
        assertEquals(List.of(), bannersOnScreen());

        adapter.initAd(activity, config);

        assertEquals(List.of("Ad 11 (portrait)"), bannersOnScreen());
    }

    @Test
    public void hideBannerTakesItOffAndTheNextShowBringsAFreshOne() {
        adapter.initAd(activity, config);
        adapter.showBanner();

        adapter.hideBanner();
        assertEquals(List.of(), bannersOnScreen());

        // After hideBanner, the next showBanner must bring a banner back without another initAd
        // call.
        adapter.showBanner();
        assertEquals(List.of("Ad 11 (portrait)"), bannersOnScreen());
    }

    @Test
    public void interstitialReportsStartClickAndFinishThenPreparesTheNext() {
        adapter.initAd(activity, config);

        adapter.showInter(callBack);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        adIn(dialog).performClick();
        // cancel makes the stub report close type 1, which arrives as onFinish with an empty JSON
        // object. idle then runs any work posted to the main looper before the order is checked.
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("start", "click", "finish {}"), events);

        // A second dialog opens without a load call, so closing the first one caused the next
        // interstitial to be loaded.
        adapter.showInter(callBack);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("start", events.get(3));
    }

    @Test
    public void rewardVideoPlaysReportsItsEndOnceAndCachesTheNext() {
        adapter.initAd(activity, config);
        assertTrue(adapter.isVideoReady());

        adapter.showVideo(callBack);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Ad 13 (portrait)", adIn(dialog).getText().toString());
        // Fifteen seconds on screen lets the stub's delayed completion fire while the dialog still
        // shows. The close that follows must not add a second finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        adIn(dialog).performClick();
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("start", "click", "finish {\"Status\":true}"), events);
        // A fresh video was cached after the first one was shown, since the stub drops its cached
        // video on show.
        assertTrue(adapter.isVideoReady());

        adapter.showVideo(callBack);
        ShadowDialog.getLatestDialog().cancel();
        // Cancelled at once, the dialog is no longer showing when the 15 s check runs. The only
        // finish is therefore the one from the close, with Status false at index 4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals("finish {\"Status\":false}", events.get(4));
    }

    @Test
    public void aFailedLoadShowsNothingAndAFailedVideoCacheIsRetried() {
        // Seat id 0 makes the stub fail both the banner and the video cache; these failures show
        // nothing and reach no callback.
        config.bannerKey = "0";
        config.videoKey = "0";
        adapter.initAd(activity, config);
        adapter.showBanner();
        assertEquals(List.of(), bannersOnScreen());
        assertFalse(adapter.isVideoReady());
        adapter.showVideo(callBack);
        assertEquals(List.of(), events);

        // The adapter holds this same config object, so the edit is seen: isVideoReady retries the
        // cache with seat 13, and the stub answers ready at once.
        config.videoKey = "13";
        assertTrue(adapter.isVideoReady());
    }

    @Test
    public void onDestroyReleasesBannerInterstitialAndVideo() {
        adapter.initAd(activity, config);
        adapter.showBanner();
        adapter.showInter(callBack);
        Dialog inter = ShadowDialog.getLatestDialog();

        adapter.onDestroy();

        assertEquals(List.of(), bannersOnScreen());
        assertFalse(inter.isShowing());
        // The cached video was released too: showVideo opens no dialog, so the latest dialog is
        // still the interstitial.
        adapter.showVideo(callBack);
        assertSame(inter, ShadowDialog.getLatestDialog());
    }
}
