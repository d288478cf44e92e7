package com.zalbedor.app;

import android.content.Context;
import android.content.Intent;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** Runs MainActivity as the launcher starts it and drives it through its views, as a user would. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView web;
    private View ink;
    private View undoButton;
    private long eventTime;

    private void launch() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        idle(0);
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        web = (WebView) root.getChildAt(0);
        ink = root.getChildAt(1);
        undoButton = root.getChildAt(2);
    }

    private static void idle(long ms) {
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
        return MotionEvent.obtain(0, eventTime, action, 1, new MotionEvent.PointerProperties[]{properties},
                new MotionEvent.PointerCoords[]{coords}, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_STYLUS, 0);
    }

    /** One gesture of the given tool through the points {x, y, ...}; the last action ends it. */
    private void gesture(int tool, int endAction, float... xy) {
        ink.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, tool, xy[0], xy[1]));
        for (int i = 2; i < xy.length - 2; i += 2) ink.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, tool, xy[i], xy[i + 1]));
        ink.dispatchTouchEvent(event(endAction, tool, xy[xy.length - 2], xy[xy.length - 1]));
        idle(0);
    }

    private void stroke(float... xy) {
        gesture(MotionEvent.TOOL_TYPE_STYLUS, MotionEvent.ACTION_UP, xy);
    }

    private File noteFile(String key) throws Exception {
        StringBuilder name = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(key.getBytes(StandardCharsets.UTF_8))) {
            name.append(String.format("%02x", b));
        }
        return new File(new File(context.getFilesDir(), "notes"), name + ".json");
    }

    /** Waits for the note file that the app writes on a thread of its own, and reads it. */
    private JSONObject note(String key) throws Exception {
        File file = noteFile(key);
        for (int i = 0; i < 500; i++) {
            if (file.exists()) {
                try {
                    return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                } catch (org.json.JSONException partlyWritten) { }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no note file for " + key);
    }

    private JSONArray savedStrokes(String key) throws Exception {
        return note(key).getJSONArray("strokes");
    }

    @Test public void undoButtonTakesBackTheLastStroke() throws Exception {
        launch();
        undoButton.performClick();
        stroke(10, 10, 60, 60, 110, 110);
        stroke(10, 300, 60, 250, 110, 200);
        idle(1000);
        assertEquals(2, savedStrokes("default").length());
        noteFile("default").delete();
        undoButton.performClick();
        idle(1000);
        JSONArray left = savedStrokes("default");
        assertEquals(1, left.length());
        assertEquals(10f / ink.getWidth(), (float) left.getJSONObject(0).getJSONArray("pts").getJSONArray(0).getDouble(0), 1e-6);
    }
}
