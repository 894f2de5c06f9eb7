/*
 * Robolectric tests that drive AdManager's flows against a local HTTP server whose response body
 * each test sets. They then idle the main looper until the expected result codes or log lines
 * appear. Result codes are collected in order, so each test asserts the exact sequence a flow
 * reports. Some tests call the config callbacks directly with a prepared body after seeding the
 * slot rotations, reaching the dispatch by slot type without going through the network.
 */
package com.ralledor.Exciting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private HttpServer server;
    /**
     * Volatile because the server thread reads it while the test thread changes it between
     * requests.
     */
    private volatile String body = "{\"\":1}";
    /**
     * Counts requests so a test can prove which paths fetched the config.
     */
    private final AtomicInteger hits = new AtomicInteger();
    private String url;
    private AdManager manager;
    private Activity activity;
    private FrameLayout container;
    private final List<Integer> codes = new ArrayList<>();
    private final AdResultCallback recorder = codes::add;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer that no body follows, which is how the empty config
            // is served.
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/config";
        manager = new AdManager(url);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * ConfigLoader posts results from its own thread at an unknown time, so this idles the looper,
     * sleeps 10 ms and tries again until the condition holds or five seconds pass. pause always
     * returns true, so it only adds the sleep.
     */
    private void await(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 5000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (!done.getAsBoolean() && System.currentTimeMillis() < deadline && pause());
    }

    private void await(int count) {
        await(() -> codes.size() >= count);
    }

    private static boolean pause() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return true;
    }

    private static String text(android.view.View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Takes alternating unit ids and type numbers; an odd count of arguments throws.
     */
    private static List<SlotConfig.AdSlotEntry> slots(Object... idAndType) {
        List<SlotConfig.AdSlotEntry> list = new ArrayList<>();
        for (int i = 0; i < idAndType.length; i += 2) {
            list.add(new SlotConfig.AdSlotEntry((String) idAndType[i], (Integer) idAndType[i + 1]));
        }
        return list;
    }

    // The slot separators are hidden strings, so a slot list can't be split: the flows end in 3.
    @Test
    public void bannerFlowFailsOnHiddenSeparatorsAndOnEmptyConfig() {
        manager.loadBanner(activity, container, null, recorder);
        await(1);
        body = "";
        manager.loadBanner(activity, container, null, recorder);
        await(2);
        assertEquals(List.of(3, 3), codes);
    }

    @Test
    public void rewardFlowFailsOnHiddenSeparatorsAndOnEmptyConfig() {
        manager.loadReward(activity, recorder);
        await(1);
        body = "";
        manager.loadReward(activity, recorder);
        await(2);
        assertEquals(List.of(3, 3), codes);
    }

    @Test
    public void fullScreenFlowFailsOnHiddenSeparatorsAndOnEmptyConfig() {
        manager.loadVideo(activity, "x", recorder);
        await(1);
        body = "";
        manager.loadVideo(activity, "x", recorder);
        await(2);
        assertEquals(List.of(3, 3), codes);
    }

    @Test
    public void nativeFlowShowsSwitchesOffAndFails() {
        manager.loadNative(activity, container, recorder);
        await(1);
        assertEquals("1", text(container.getChildAt(0)));
        body = "{\"\":0}";
        manager.loadNative(activity, container, recorder);
        await(2);
        body = "{";
        manager.loadNative(activity, container, recorder);
        await(3);
        server.stop(0);
        manager.loadNative(activity, container, recorder);
        await(4);
        assertEquals(List.of(0, 7, 3, 3), codes);
    }

    @Test
    public void splashTimeOutFinishesOnce() {
        manager.showSplash(activity, container, "splash", recorder);
        assertEquals(1, container.getChildCount());
        // Ten seconds of looper time run the five-second timeout; the extra finishSplash call
        // after it must add no second 8.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        manager.finishSplash(activity, false);
        assertEquals(List.of(8), codes);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void splashTapFinishesOnceAndCancelsTimeOut() {
        manager.showSplash(activity, container, "splash", recorder);
        // Relies on a click on the SDK view ending the splash; the later idle then must not fire
        // the cancelled timeout.
        container.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(List.of(8), codes);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void mainActivityShowsSplashNativeAdAndRewardResult() {
        Intent intent = new Intent().putExtra(MainActivity.EXTRA_CONFIG_URL, url);
        Activity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The children follow MainActivity's order: root holds the content and then the splash
        // view, and content holds status, the reward button, the video button, the banner frame
        // and the native frame.
        ViewGroup root = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup content = (ViewGroup) root.getChildAt(0);
        ViewGroup nativeAd = (ViewGroup) content.getChildAt(4);
        // the banner reports its failure, the native ad shows
        await(() -> ShadowLog.getLogsForTag("AdManager").size() == 1 && nativeAd.getChildCount() == 1);
        assertEquals("1", text(nativeAd.getChildAt(0)));
        assertEquals("splash", text(root.getChildAt(1)));
        TextView status = (TextView) content.getChildAt(0);
        // Cleared so the assertion below sees only the code from the reward tap.
        status.setText("");
        // Child 1 is the reward button; its flow fails and writes the second log line.
        content.getChildAt(1).performClick();
        await(() -> ShadowLog.getLogsForTag("AdManager").size() == 2);
        assertEquals("3", text(status));
    }

    @Test
    public void resultWrappersMapCodes() {
        AdManager.FullScreenConfigCallback outer = new AdManager.FullScreenConfigCallback(manager, recorder, activity, null);
        ResultFilter filter = new ResultFilter(outer);
        for (int code : new int[] {0, 4, 7, 3}) {
            filter.result(code);
        }
        assertEquals(List.of(0, 4, 7, 8, 3), codes);
        codes.clear();
        ResultForwarder forwarder = new ResultForwarder(outer);
        for (int code : new int[] {1, 4, 3, 7, 2}) {
            forwarder.result(code);
        }
        assertEquals(List.of(1, 6, 4, 3, 8, 7, 8, 2), codes);
        codes.clear();
        ResultOnce once = new ResultOnce(outer);
        for (int code : new int[] {6, 4, 6, 3, 7}) {
            once.result(code);
        }
        assertEquals(List.of(6, 4, 3, 8, 7, 8), codes);
        codes.clear();
        once = new ResultOnce(outer);
        once.result(4);
        once.result(2);
        assertEquals(List.of(4, 6, 2, 8), codes);
    }

    @Test
    public void slotConfigRotates() {
        // Covers the empty case, wrap-around after the last slot, and setSlots restarting at the
        // first slot even mid-rotation.
        SlotConfig config = new SlotConfig();
        assertNull(config.nextSlot());
        config.setSlots(slots("a", 1, "b", 0));
        config.nextSlot();
        assertEquals("b", config.nextSlot().unitId);
        assertEquals("a", config.nextSlot().unitId);
        config.nextSlot();
        config.setSlots(slots("a", 1, "b", 0));
        assertEquals("a", config.nextSlot().unitId);
    }

    // rawSlots equal to the config's slot value skips the parse, so the dispatch by slot type runs
    @Test
    public void bannerSlotsArePlacedByTypeAndReleased() {
        manager.bannerConfig.rawSlots = "1";
        manager.bannerConfig.setSlots(slots("b1", 1, "b0", 0));
        AdManager.BannerConfigCallback banner = new AdManager.BannerConfigCallback(manager, recorder, activity, null, container);
        // The first call shows b1, of type 1; the second releases it and shows b0, of type 0.
        banner.onResponse("{\"\":1}");
        await(1);
        assertTrue(manager.isShowing);
        banner.onResponse("{\"\":1}");
        await(2);
        assertEquals(1, container.getChildCount());
        assertEquals("b0", text(container.getChildAt(0)));
        // The test expects a click on the SDK view to report 2 and take the banner out of the
        // container.
        container.getChildAt(0).performClick();
        assertEquals(List.of(0, 0, 2), codes);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void rewardDialogGivesShownRewardClosed() {
        manager.rewardConfig.rawSlots = "1";
        manager.rewardConfig.setSlots(slots("r", 2));
        // Called directly, so no fetch happens; the dismiss is expected to report the reward, 1,
        // and then the close, 2.
        new AdManager.RewardConfigCallback(manager, recorder, activity).onResponse("{\"\":1}");
        await(1);
        ShadowDialog.getLatestDialog().dismiss();
        await(3);
        assertEquals(List.of(0, 1, 2), codes);
    }

    @Test
    public void fullScreenSlotsGoThroughTheirWrappers() {
        manager.videoConfig.rawSlots = "1";
        manager.videoConfig.setSlots(slots("v", 4, "i", 3));
        AdManager.FullScreenConfigCallback video = new AdManager.FullScreenConfigCallback(manager, recorder, activity, null);
        // The first response shows slot v, a video behind ResultOnce: 0 on show, then 4, 6, 2 and
        // 8 after the dismiss.
        video.onResponse("{\"\":1}");
        await(1);
        ShadowDialog.getLatestDialog().dismiss();
        await(5);
        assertEquals(List.of(0, 4, 6, 2, 8), codes);
        codes.clear();
        // The rotation moves to slot i, an interstitial, whose dialog content is the SDK view with
        // the unit id as its text.
        video.onResponse("{\"\":1}");
        await(1);
        Dialog interstitial = ShadowDialog.getLatestDialog();
        assertEquals("i", text(((ViewGroup) interstitial.findViewById(android.R.id.content)).getChildAt(0)));
        // The rotation is back at v: showing it dismisses the interstitial first, and the
        // assertion below proves that the dismissal reported nothing.
        video.onResponse("{\"\":1}");
        await(2);
        assertFalse(interstitial.isShowing());
        assertEquals(List.of(0, 0), codes);
    }

    // The config's toggle (1 on, any other value off) decides whether other slot types are handed over.
    @Test
    public void bannerHandsOtherSlotTypesToFullScreenOnlyWhenToggledOn() {
        manager.bannerConfig.setSlots(slots("h", 3));
        manager.videoConfig.rawSlots = "1";
        manager.videoConfig.setSlots(slots("v", 4));
        AdManager.BannerConfigCallback banner = new AdManager.BannerConfigCallback(manager, recorder, activity, null, container);
        manager.bannerConfig.rawSlots = "2";
        // With the toggle off, slot h of type 3 is neither shown nor handed over, so there is no
        // code and no fetch.
        banner.onResponse("{\"\":2}");
        manager.bannerConfig.rawSlots = "1";
        // With the toggle on, h goes to switchBannerProvider, whose fetch is the only request the
        // server sees, and the video slot v then reports 0.
        banner.onResponse("{\"\":1}");
        await(1);
        assertEquals(List.of(0), codes);
        assertEquals(1, hits.get());
    }
}
