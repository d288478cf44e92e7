/*
 * Launches MainActivity from the package's launcher intent under Robolectric and drives it through
 * its three child views: the WebView page, the ink view over it and the undo button. Strokes are
 * fed as synthetic MotionEvents with their tool type, the main looper's fake clock is advanced to
 * fire delayed work, and results are read back from the note files the app writes per page key,
 * which the helpers wait for, parse and delete. Together the tests fix the save delay, stroke
 * thinning and limits, raw mode timing, erasing, undo depth, page key switching, web permissions,
 * crash log display and back handling.
 */
package com.zalbedor.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.Uri;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** Runs MainActivity as the launcher starts it and drives it through its views, as a user would. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String HOME = "https://ink-notes.example/";
    /**
     * Robolectric's application, whose files directory is where the note and crash files are
     * looked for.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView web;
    private View ink;
    private View undoButton;
    /**
     * Grows by 10 for each event built, so events across a test have strictly increasing times, 10
     * ms apart.
     */
    private long eventTime;

    private void launch() {
        // Started from the launcher intent, so the test also fixes that the launcher resolves to
        // MainActivity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() takes the activity through create, start and resume before the views are read.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        // Runs work the activity posted to the main looper that is already due, without moving the
        // clock.
        idle(0);
        // The views are found by child index under the content root: page first, ink second, undo
        // third; reordering them breaks every test.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        web = (WebView) root.getChildAt(0);
        ink = root.getChildAt(1);
        undoButton = root.getChildAt(2);
    }

    private MotionEvent hover(int action) {
        MotionEvent e = event(action, MotionEvent.TOOL_TYPE_STYLUS, 50, 50);
        e.setSource(InputDevice.SOURCE_STYLUS);
        return e;
    }

    private boolean rawOn() throws Exception {
        // Reads the private field by reflection, so renaming it in MainActivity makes these
        // lookups throw NoSuchFieldException.
        Field field = MainActivity.class.getDeclaredField("rawOn");
        field.setAccessible(true);
        return field.getBoolean(activity);
    }

    private static void idle(long ms) {
        // Advances the main looper's fake clock by ms and runs every task due by then; all delays
        // the tests measure are on this clock.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private MotionEvent event(int action, int tool, float x, float y) {
        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        properties.toolType = tool;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.x = x;
        coords.y = y;
        coords.pressure = 1;
        eventTime += 10;
        // One pointer at full pressure; down time 0, precision 1, and the source is always the
        // stylus, even for finger and eraser tools, so only the tool type tells them apart.
        return MotionEvent.obtain(0, eventTime, action, 1, new MotionEvent.PointerProperties[]{properties},
                new MotionEvent.PointerCoords[]{coords}, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_STYLUS, 0);
    }

    /** One gesture of the given tool through the points {x, y, ...}; the last action ends it. */
    private void gesture(int tool, int endAction, float... xy) {
        // For xy of 2n numbers: DOWN at the first point, MOVE at each inner point, the end action
        // at the last. With four numbers the loop runs no times, and with two the gesture starts
        // and ends at one point.
        ink.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, tool, xy[0], xy[1]));
        for (int i = 2; i < xy.length - 2; i += 2) ink.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, tool, xy[i], xy[i + 1]));
        ink.dispatchTouchEvent(event(endAction, tool, xy[xy.length - 2], xy[xy.length - 1]));
        // Lets the ink view's posted work run before the caller goes on.
        idle(0);
    }

    private void stroke(float... xy) {
        gesture(MotionEvent.TOOL_TYPE_STYLUS, MotionEvent.ACTION_UP, xy);
    }

    private File noteFile(String key) throws Exception {
        StringBuilder name = new StringBuilder();
        // The file name is the lowercase hex of the SHA-1 of the key's UTF-8 bytes, two digits per
        // byte, so 40 characters.
        for (byte b : MessageDigest.getInstance("SHA-1").digest(key.getBytes(StandardCharsets.UTF_8))) {
            name.append(String.format("%02x", b));
        }
        return new File(new File(context.getFilesDir(), "notes"), name + ".json");
    }

    /**
     * Waits for the note file that the app writes on a thread of its own, reads it and deletes it,
     * so that the next call waits for the next write.
     */
    private JSONObject note(String key) throws Exception {
        File file = noteFile(key);
        // Up to 500 polls 10 ms apart, about five seconds of real time, since the writer thread is
        // not on the fake clock.
        for (int i = 0; i < 500; i++) {
            if (file.exists()) {
                try {
                    JSONObject note = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                    // Deleting lets the next call wait for a fresh write, and lets later checks
                    // that no file exists mean that nothing was written since.
                    file.delete();
                    return note;
                } catch (org.json.JSONException partlyWritten) { }
            }
            // A file that does not parse yet is taken as partly written and read again after the
            // pause.
            Thread.sleep(10);
        }
        throw new AssertionError("no note file for " + key);
    }

    private JSONArray savedStrokes(String key) throws Exception {
        return note(key).getJSONArray("strokes");
    }

    @Test public void launcherStartsFullScreenPageWithInkOnTop() throws Exception {
        launch();
        assertEquals("com.zalbedor.app/.MainActivity", activity.getComponentName().flattenToShortString());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        int immersive = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // Masks the visibility bits so only the three immersive flags are compared and any others
        // set are ignored.
        assertEquals(immersive, activity.getWindow().getDecorView().getSystemUiVisibility() & immersive);
        assertEquals(HOME, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(web.getSettings().getDomStorageEnabled());
        assertEquals(100, web.getSettings().getTextZoom());
        assertEquals(MainActivity.InkView.class, ink.getClass());
        assertNull(ink.getBackground());
    }

    @Test public void recreationRestoresHistoryInsteadOfReloading() {
        launch();
        shadowOf(web).pushEntryToHistory(HOME + "ch2");
        // Recreation must show the pushed history entry, not the home page loaded afresh.
        controller.recreate();
        activity = controller.get();
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        WebView restored = (WebView) root.getChildAt(0);
        assertEquals(HOME + "ch2", shadowOf(restored).getLastLoadedUrl());
    }

    @Test public void penStrokeIsPaintedAndSavedOnceAfterTheDelay() throws Exception {
        launch();
        stroke(10, 10, 60, 60, 110, 110);
        // Strokes 700 ms apart: no file at 1400 ms but one at 1500 ms means the save waits longer
        // than 700 ms and at most 800 ms after the last stroke, restarts on each stroke and writes
        // both strokes at once.
        idle(700);
        stroke(10, 300, 60, 250, 110, 200);
        idle(700);
        assertFalse(noteFile("default").exists());
        idle(100);
        JSONArray saved = savedStrokes("default");
        assertEquals(2, saved.length());
        JSONArray first = saved.getJSONObject(0).getJSONArray("pts");
        assertEquals(3, first.length());
        // Coordinates are saved as fractions of the view size, so y = 110 is stored as 110 divided
        // by the height.
        assertEquals(110f / ink.getHeight(), (float) first.getJSONArray(2).getDouble(1), 1e-6);
        final int[] paths = {0};
        ink.draw(new Canvas(Bitmap.createBitmap(ink.getWidth(), ink.getHeight(), Bitmap.Config.ARGB_8888)) {
            // Counts drawPath calls on a throwaway bitmap canvas: one path per stroke is expected.
            @Override public void drawPath(Path path, Paint paint) { paths[0]++; }
        });
        assertEquals(2, paths[0]);
    }

    @Test public void strokeThinningAndLimits() throws Exception {
        launch();
        // The second point lies close to the first, so thinning leaves one point and the stroke is
        // not kept.
        stroke(10, 10, 11, 11);
        idle(1000);
        assertFalse("a stroke thinned to one point is dropped", noteFile("default").exists());
        undoButton.performClick();
        idle(1000);
        assertFalse("and leaves nothing to undo", noteFile("default").exists());
        // The middle point is thinned away, leaving two points; the zigzag's 2100 points,
        // alternating x 100 and 110, are cut to 2000.
        stroke(10, 10, 11, 11, 13, 10);
        float[] zigzag = new float[2 * 2100];
        for (int i = 0; i < 2100; i++) {
            zigzag[2 * i] = 100 + 10 * (i % 2);
            zigzag[2 * i + 1] = 100;
        }
        stroke(zigzag);
        idle(1000);
        JSONArray saved = savedStrokes("default");
        assertEquals(2, saved.getJSONObject(0).getJSONArray("pts").length());
        assertEquals(2000, saved.getJSONObject(1).getJSONArray("pts").length());
        // 500 more strokes on top of the two above must leave 500, so the oldest are dropped; the
        // first kept starts at x 20, which no earlier stroke does.
        for (int i = 0; i < 500; i++) stroke(20, 20 + i % 300, 40, 20 + i % 300);
        idle(1000);
        saved = savedStrokes("default");
        assertEquals(500, saved.length());
        assertEquals(20f / ink.getWidth(), (float) saved.getJSONObject(0).getJSONArray("pts").getJSONArray(0).getDouble(0), 1e-6);
    }

    @Test public void rawModeFollowsHoverAndPen() throws Exception {
        launch();
        ink.dispatchGenericMotionEvent(hover(MotionEvent.ACTION_HOVER_ENTER));
        assertTrue(rawOn());
        ink.dispatchGenericMotionEvent(hover(MotionEvent.ACTION_HOVER_EXIT));
        // After hover exit raw mode stays on for 399 ms and goes off at 400 ms.
        idle(399);
        assertTrue(rawOn());
        idle(1);
        assertFalse(rawOn());
        // A pen down keeps raw mode on through a hover exit; after the pen lifts it goes off at
        // 600 ms, not 400.
        ink.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, MotionEvent.TOOL_TYPE_STYLUS, 10, 10));
        ink.dispatchGenericMotionEvent(hover(MotionEvent.ACTION_HOVER_EXIT));
        idle(1000);
        assertTrue("kept on while the pen is down", rawOn());
        ink.dispatchTouchEvent(event(MotionEvent.ACTION_UP, MotionEvent.TOOL_TYPE_STYLUS, 60, 60));
        idle(599);
        assertTrue(rawOn());
        idle(1);
        assertFalse(rawOn());
    }

    @Test public void fingerTouchesGoToThePage() throws Exception {
        launch();
        // The ink view must not consume a finger down, so the touch reaches the page, and the
        // finger gesture draws and saves nothing.
        assertFalse(ink.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, MotionEvent.TOOL_TYPE_FINGER, 10, 10)));
        gesture(MotionEvent.TOOL_TYPE_FINGER, MotionEvent.ACTION_UP, 10, 10, 60, 60, 110, 110);
        idle(1000);
        assertFalse(rawOn());
        assertFalse(noteFile("default").exists());
    }

    @Test public void fallbackReplaysAGestureNoRawCallbackDelivered() throws Exception {
        launch();
        // A stylus gesture ending in CANCEL. The undo click at 349 ms finds nothing yet; the
        // replay at 350 ms then adds the stroke, so one is saved.
        gesture(MotionEvent.TOOL_TYPE_STYLUS, MotionEvent.ACTION_CANCEL, 10, 10, 60, 60, 110, 110);
        idle(349);
        undoButton.performClick();
        idle(2000);
        assertEquals("replayed once, at 350 ms", 1, savedStrokes("default").length());
        // The eraser passes (60, 60), a point of the replayed stroke, so its replay leaves
        // nothing.
        gesture(MotionEvent.TOOL_TYPE_ERASER, MotionEvent.ACTION_CANCEL, 200, 300, 60, 60);
        idle(2000);
        assertEquals(0, savedStrokes("default").length());
    }

    @Test public void eraserRemovesStrokesWithinItsRadius() throws Exception {
        launch();
        stroke(100, 50, 150, 50);
        stroke(100, 350, 150, 350);
        idle(1000);
        savedStrokes("default");
        // The eraser points lie 115 px from the first stroke and 105 px from the second, so the
        // test expects a reach of at least 105 px but under 115 px.
        gesture(MotionEvent.TOOL_TYPE_ERASER, MotionEvent.ACTION_UP, 100, 50 + 115, 100, 350 - 105);
        idle(1000);
        JSONArray left = savedStrokes("default");
        assertEquals(1, left.length());
        assertEquals(50f / ink.getHeight(), (float) left.getJSONObject(0).getJSONArray("pts").getJSONArray(0).getDouble(1), 1e-6);
    }

    @Test public void erasingMovesAreThinnedToOnePer80Ms() throws Exception {
        launch();
        stroke(100, 100, 150, 100);
        stroke(100, 300, 150, 300);
        idle(1000);
        savedStrokes("default");
        int eraser = MotionEvent.TOOL_TYPE_ERASER;
        // The down lands far from both strokes and the first move erases the stroke at y 100; the
        // move that follows at once is ignored.
        ink.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, eraser, 300, 200));
        ink.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, eraser, 120, 100));
        ink.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, eraser, 120, 300));
        idle(1000);
        assertEquals("the second move came too soon", 1, savedStrokes("default").length());
        Thread.sleep(80); // the app thins by the wall clock
        ink.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, eraser, 120, 300));
        idle(1000);
        assertEquals(0, savedStrokes("default").length());
    }

    @Test public void undoButtonTakesBackTheLastStroke() throws Exception {
        launch();
        // An undo with nothing drawn must not disturb the count of two that follows.
        undoButton.performClick();
        stroke(10, 10, 60, 60, 110, 110);
        stroke(10, 300, 60, 250, 110, 200);
        idle(1000);
        assertEquals(2, savedStrokes("default").length());
        undoButton.performClick();
        idle(1000);
        JSONArray left = savedStrokes("default");
        assertEquals(1, left.length());
        assertEquals(10f / ink.getWidth(), (float) left.getJSONObject(0).getJSONArray("pts").getJSONArray(0).getDouble(0), 1e-6);
    }

    @Test public void undoTakesBackAnEraseAndKeepsFiftySnapshots() throws Exception {
        launch();
        for (int i = 0; i < 51; i++) stroke(20, 20 + 5 * i, 40, 20 + 5 * i);
        // Stroke i lies 5·i px below the eraser point, so strokes 0 to 21 (up to 105 px) go and 29
        // of 51 stay.
        gesture(MotionEvent.TOOL_TYPE_ERASER, MotionEvent.ACTION_UP, 30, 20, 30, 20);
        idle(1000);
        assertEquals(29, savedStrokes("default").length());
        undoButton.performClick();
        idle(1000);
        assertEquals("the erase is taken back", 51, savedStrokes("default").length());
        // With 50 snapshots kept, one undo takes back the erase and 49 take back strokes, leaving
        // 51 − 49 = 2; the other 11 clicks find nothing to undo.
        for (int i = 0; i < 60; i++) undoButton.performClick();
        idle(1000);
        assertEquals("only the last 50 snapshots are kept", 2, savedStrokes("default").length());
    }

    private void writeNote(String key, String strokes) throws Exception {
        File file = noteFile(key);
        file.getParentFile().mkdirs();
        // Writes a note in the format the app saves: the key and a JSON array of strokes with a
        // width and points as fractions.
        Files.write(file.toPath(), ("{\"key\":\"" + key + "\",\"strokes\":" + strokes + "}").getBytes(StandardCharsets.UTF_8));
    }

    private void answerPageKey(String value) {
        // Answers the latest evaluateJavascript call; the value is JSON text, so a key arrives
        // quoted, as "null", or empty.
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue(value);
    }

    @Test public void pageKeySwitchFlushesTheOldPageAndLoadsTheNew() throws Exception {
        // A ch3 page with one stroke already on disk, to be loaded when the page reports that key.
        writeNote("ch3", "[{\"w\":4.5,\"pts\":[[0.5,0.5],[0.6,0.6]]}]");
        launch();
        stroke(10, 10, 60, 60);
        idle(1000);
        assertEquals("window.__inkPageKey||''", shadowOf(web).getLastEvaluatedJavascript());
        assertEquals(1, savedStrokes("default").length());
        ValueCallback<String> poll = shadowOf(web).getLastEvaluatedJavascriptCallback();
        ink.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, MotionEvent.TOOL_TYPE_STYLUS, 10, 100));
        idle(1000);
        // The same callback after a second means no new page key query was made while the pen was
        // down.
        assertSame("no poll while the pen is down", poll, shadowOf(web).getLastEvaluatedJavascriptCallback());
        ink.dispatchTouchEvent(event(MotionEvent.ACTION_UP, MotionEvent.TOOL_TYPE_STYLUS, 60, 100));
        idle(500);
        answerPageKey("\"ch3\"");
        // Switching to ch3 must first flush the default page with both strokes.
        JSONObject flushed = note("default");
        assertEquals("default", flushed.getString("key"));
        assertEquals(2, flushed.getJSONArray("strokes").length());
        // Removes the preloaded file so the next note("ch3") waits for a write by the app.
        noteFile("ch3").delete();
        undoButton.performClick();
        stroke(10, 300, 60, 300);
        idle(1000);
        JSONObject ch3 = note("ch3");
        assertEquals("ch3", ch3.getString("key"));
        assertEquals("loaded, not undone into the old page", 2, ch3.getJSONArray("strokes").length());
        assertEquals(0.5, ch3.getJSONArray("strokes").getJSONObject(0).getJSONArray("pts").getJSONArray(0).getDouble(0), 1e-6);
        // A null answer must keep ch3 as the page, with the next write still under its key.
        answerPageKey("null");
        assertEquals("ch3", note("ch3").getString("key"));
        answerPageKey("");
        idle(1000);
        // Real time for the writer thread, which the fake clock does not advance.
        Thread.sleep(100);
        assertFalse("an empty key is the default page already", noteFile("default").exists());
    }

    @Test public void pauseAndDestroyFlushTheLoadedDefaultPage() throws Exception {
        writeNote("default", "[{\"w\":4.5,\"pts\":[[0.5,0.5],[0.6,0.6]]}]");
        launch();
        // Removed so that the file read next can only come from a later write.
        noteFile("default").delete();
        stroke(10, 10, 60, 60);
        // Pause must write at once, without the save delay: the loaded stroke plus the new one.
        controller.pause();
        assertEquals(2, savedStrokes("default").length());
        // savedStrokes deleted the file, so a file found here was written again on destroy.
        controller.stop().destroy();
        assertEquals(2, savedStrokes("default").length());
    }

    private String askPermission(String origin) {
        // Stays "none" if the request is neither granted nor denied.
        final String[] answer = {"none"};
        shadowOf(web).getWebChromeClient().onPermissionRequest(new PermissionRequest() {
            @Override public Uri getOrigin() { return Uri.parse(origin); }
            @Override public String[] getResources() { return new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE}; }
            @Override public void grant(String[] resources) { answer[0] = "granted " + resources.length; }
            @Override public void deny() { answer[0] = "denied"; }
        });
        return answer[0];
    }

    @Test public void onlyTheHomeOriginGetsWebPermissions() {
        launch();
        assertEquals("granted 1", askPermission("https://ink-notes.example"));
        assertEquals("denied", askPermission("https://other.example"));
        assertEquals("denied", askPermission("http://ink-notes.example"));
        // Only the exact home origin is granted; another host, plain http and even an explicit
        // :443 are denied.
        assertEquals("denied", askPermission("https://ink-notes.example:443"));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
    }

    @Test public void crashLogIsShownOnceAtTheNextStart() throws Exception {
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        // Cleared so that the handler read after launch is the one the app installed; the runner's
        // handler is put back in finally.
        Thread.setDefaultUncaughtExceptionHandler(null);
        try {
            launch();
            char[] longMessage = new char[2000];
            Arrays.fill(longMessage, 'x');
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("worker"),
                    new IllegalStateException(new String(longMessage)));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
        File log = new File(context.getFilesDir(), "crash.log");
        assertTrue(log.exists());
        launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        assertTrue(message, message.startsWith("uncaught:worker: java.lang.IllegalStateException: xxx"));
        // The 2000-character message must be shown cut to 1200 characters, and the log file
        // deleted once shown.
        assertEquals(1200, message.length());
        assertFalse(log.exists());
        launch();
        // A third launch shows no new dialog, since the log is gone.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test public void backGoesBackInThePageElseLeaves() {
        launch();
        shadowOf(web).setCanGoBack(true);
        // With page history the back press goes back one page and leaves the activity running;
        // without it the activity finishes.
        activity.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(web).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
