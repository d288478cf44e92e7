/*
 * Layers a transparent ink view over a full-screen web page and stores handwritten strokes for
 * each page. Pen input uses the Onyx TouchHelper raw-drawing channel. That channel turns on when a
 * stylus or eraser hovers or touches and turns off again after a short delay, so finger touches
 * still scroll the page. MotionEvent points are kept as a fallback and replayed 350 ms after
 * pen-up if no raw callback handled the stroke. Strokes are stored in coordinates normalized to
 * the view size, so they can be erased by radius, undone from snapshots, and redrawn at any size.
 * A 1-second poller reads a page key from JavaScript; when it changes, the current strokes are
 * flushed and the new key's file is loaded.
 */
package com.zalbedor.app;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import com.vallezo.android.sdk.data.note.TouchPoint;
import com.vallezo.android.sdk.pen.RawInputCallback;
import com.vallezo.android.sdk.pen.TouchHelper;
import com.vallezo.android.sdk.pen.data.TouchPointList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends Activity {

    private WebView web;
    private InkView inkView;
    private TouchHelper touchHelper;
    /**
     * Set to true only after initPen finishes without an exception; enableRaw calls initPen again
     * while this is false.
     */
    private boolean penReady = false;
    /**
     * Tracks whether raw drawing is currently enabled, which makes enableRaw and disableRaw return
     * early when called twice.
     */
    private boolean rawOn = false;
    /**
     * True from a stylus or eraser ACTION_DOWN until UP or CANCEL; disableRawRunnable checks it so
     * raw mode is not turned off in the middle of a stroke.
     */
    private boolean penDown = false;

    /**
     * View-pixel points of the current stylus gesture taken from MotionEvents; they are replayed
     * only if the raw callback does not deliver the stroke.
     */
    private final List<float[]> fallbackPts = new ArrayList<float[]>();
    private boolean fallbackEraser = false;
    // 抬筆後的保底點；原生回呼處理過就清為 null
    private List<float[]> pendingFallback = null;
    /**
     * Posted 400 ms after hover exit and 600 ms after pen-up; each post is preceded by
     * removeCallbacks, so only the most recent one can run.
     */
    private final Runnable disableRawRunnable = new Runnable() {
        @Override public void run() {
            // 沒下筆就停原生，能正常捲頁
            if (!penDown) disableRaw();
        }
    };

    /**
     * Points are fractions of the view size (x / width, y / height), so a stroke keeps its
     * relative position when the view is resized; width stays in pixels.
     */
    static class Stroke {
        float width = 4.5f;
        final List<float[]> pts = new ArrayList<float[]>();
    }

    /**
     * Loaded on first start, and the only origin whose web permission requests are granted.
     */
    private static final String HOME_URL = "https://ink-notes.example/";

    /**
     * Stays "default" until the page supplies a key; its SHA-1 hash names the note file.
     */
    private String pageKey = "default";
    /**
     * Every shown mutation runs on the main looper, either through handler posts or from lifecycle
     * and view callbacks.
     */
    private final List<Stroke> strokes = new ArrayList<Stroke>();
    /**
     * Each entry is a shallow copy of the strokes list from before an edit; the Stroke objects are
     * shared, and no more than 50 entries are kept.
     */
    private final List<List<Stroke>> undoStack = new ArrayList<List<Stroke>>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Volatile because pen callbacks write it and the main-thread poller reads it; pollPageKey
     * skips a poll while a stroke or erase is in progress.
     */
    private volatile boolean drawingActive = false;
    /**
     * Coalesces redraw requests, so a burst of edits produces one invalidate per 40 ms window.
     */
    private boolean invalidatePending = false;
    private long lastEraseMs = 0;
    private final Runnable saveRunnable = new Runnable() {
        @Override public void run() { saveStrokesNow(); }
    };
    /**
     * Re-posts itself every 1000 ms until onDestroy removes it.
     */
    private final Runnable keyPoller = new Runnable() {
        @Override public void run() {
            pollPageKey();
            handler.postDelayed(this, 1000);
        }
    };

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed first so that failures during the rest of setup are also appended to
        // crash.log.
        installCrashLogger();
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // The WebView is added first and InkView second, so InkView sits on top; it has no
        // background, so the page shows through it.
        FrameLayout root = new FrameLayout(this);

        web = new WebView(this);
        WebSettings s = web.getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setDatabaseEnabled(true);
        s.setMediaPlaybackRequiresUserGesture(false);
        s.setLoadWithOverviewMode(true);
        s.setUseWideViewPort(true);
        s.setSupportZoom(false);
        s.setBuiltInZoomControls(false);
        s.setDisplayZoomControls(false);
        s.setTextZoom(100);
        s.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        s.setCacheMode(WebSettings.LOAD_DEFAULT);
        web.setWebViewClient(new WebViewClient());
        web.setWebChromeClient(new WebChromeClient() {
            @Override public void onPermissionRequest(final PermissionRequest request) {
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        // Grants every requested resource only when the origin's scheme, host and
                        // port match HOME_URL; everything else is denied.
                        if (isHomeOrigin(request.getOrigin())) request.grant(request.getResources());
                        else request.deny();
                    }
                });
            }
        });
        root.addView(web, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        inkView = new InkView();
        inkView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        root.addView(inkView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        Button undoBtn = smallBtn("復原");
        undoBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { undo(); }
        });
        root.addView(undoBtn, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP | android.view.Gravity.END));

        setContentView(root);

        // After recreation, the saved WebView history is restored instead of reloading the home
        // page.
        if (savedInstanceState != null) web.restoreState(savedInstanceState);
        else web.loadUrl(HOME_URL);

        // pageKey is still "default" here, so this loads the default page's strokes until the
        // poller reports a key.
        loadStrokes();
        showLastCrashIfAny();

        // Posted so that it runs after layout, when inkView has a real width and height for the
        // limit rectangle.
        inkView.post(new Runnable() { @Override public void run() { initPen(); } });
        handler.postDelayed(keyPoller, 1000);
    }

    /**
     * String.valueOf turns a null scheme or host into the text "null", so the comparison cannot
     * throw. Ports are compared as parsed: HOME_URL has no explicit port (-1), so an origin
     * written with an explicit ":443" does not match.
     */
    private static boolean isHomeOrigin(android.net.Uri origin) {
        if (origin == null) return false;
        android.net.Uri home = android.net.Uri.parse(HOME_URL);
        return home.getScheme().equalsIgnoreCase(String.valueOf(origin.getScheme()))
                && home.getHost().equalsIgnoreCase(String.valueOf(origin.getHost()))
                && home.getPort() == origin.getPort();
    }

    /**
     * Builds a compact black-on-white button with zero minimum width and height, so it is sized by
     * its text and padding.
     */
    private Button smallBtn(String text) {
        Button b = new Button(this);
        b.setText(text);
        b.setTextSize(15);
        b.setTextColor(Color.BLACK);
        b.setBackgroundColor(Color.WHITE);
        b.setPadding(22, 8, 22, 8);
        b.setMinWidth(0);
        b.setMinHeight(0);
        return b;
    }

    // ── 筆初始化 ──────────────────────────────────────
    private void initPen() {
        try {
            touchHelper = TouchHelper.create(inkView, 3, new RawInputCallback() {
                @Override public void onBeginRawDrawing(boolean b, TouchPoint p) { drawingActive = true; }
                @Override public void onEndRawDrawing(boolean b, TouchPoint p) { drawingActive = false; }
                @Override public void onRawDrawingTouchPointMoveReceived(TouchPoint p) {}

                // Points arrive in view pixels. They are copied into float pairs and handed to
                // addStroke on the main thread; clearing pendingFallback there stops the delayed
                // MotionEvent fallback from adding the same stroke a second time. Lists with fewer
                // than two points are dropped.
                @Override public void onRawDrawingTouchPointListReceived(TouchPointList tpl) {
                    drawingActive = false;
                    try {
                        if (tpl == null || tpl.getPoints() == null || tpl.size() < 2) return;
                        final List<float[]> raw = new ArrayList<float[]>();
                        for (TouchPoint tp : tpl.getPoints()) if (tp != null) raw.add(new float[]{tp.x, tp.y});
                        if (raw.size() < 2) return;
                        handler.post(new Runnable() {
                            @Override public void run() {
                                try { pendingFallback = null; addStroke(raw); } catch (Throwable t) { logError("addStroke", t); }
                            }
                        });
                    } catch (Throwable t) { logError("drawCallback", t); }
                }

                // Posts a redraw of InkView on the main thread after the pen lifts.
                @Override public void onPenUpRefresh(RectF rectF) {
                    handler.post(new Runnable() {
                        @Override public void run() { if (inkView != null) inkView.invalidate(); }
                    });
                }

                @Override public void onBeginRawErasing(boolean b, TouchPoint p) { drawingActive = true; }
                @Override public void onEndRawErasing(boolean b, TouchPoint p) { drawingActive = false; }

                @Override public void onRawErasingTouchPointMoveReceived(TouchPoint tp) {
                    if (tp == null) return;
                    try {
                        // 節流；座標在事件當下讀出
                        long now = System.currentTimeMillis();
                        // With the 80 ms throttle, a move 50 ms after the last handled one is
                        // dropped, while one 80 ms or more later is handled.
                        if (now - lastEraseMs < 80) return;
                        lastEraseMs = now;
                        final float ex = tp.x, ey = tp.y;
                        handler.post(new Runnable() {
                            @Override public void run() {
                                try {
                                    if (eraseAt(ex, ey)) { scheduleSave(); requestInvalidate(); }
                                } catch (Throwable t) { logError("eraseMove", t); }
                            }
                        });
                    } catch (Throwable t) { logError("eraseCallback", t); }
                }

                // Applies every point of the eraser path and then saves and redraws once if
                // anything was removed. Each eraseAt call that removes strokes pushes its own undo
                // snapshot, so one eraser gesture can add several undo entries. Clearing
                // pendingFallback keeps the eraser fallback from running again.
                @Override public void onRawErasingTouchPointListReceived(TouchPointList tpl) {
                    drawingActive = false;
                    try {
                        if (tpl == null || tpl.getPoints() == null) return;
                        final List<float[]> raw = new ArrayList<float[]>();
                        for (TouchPoint tp : tpl.getPoints()) if (tp != null) raw.add(new float[]{tp.x, tp.y});
                        handler.post(new Runnable() {
                            @Override public void run() {
                                try {
                                    pendingFallback = null;
                                    boolean changed = false;
                                    for (int i = 0; i < raw.size(); i++) {
                                        float[] q = raw.get(i);
                                        changed |= eraseAt(q[0], q[1]);
                                    }
                                    if (changed) { scheduleSave(); requestInvalidate(); }
                                } catch (Throwable t) { logError("eraseList", t); }
                            }
                        });
                    } catch (Throwable t) { logError("eraseListCallback", t); }
                }
            });

            // Uses the view's laid-out size, which is why initPen is posted rather than called
            // directly in onCreate.
            Rect fullLimit = new Rect(0, 0, inkView.getWidth(), inkView.getHeight());
            List<Rect> exclude = new ArrayList<Rect>();
            touchHelper.setStrokeStyle(0)
                    .setStrokeWidth(4.5f)
                    .setStrokeColor(Color.BLACK)
                    .setLimitRect(fullLimit, exclude)
                    .openRawDrawing();
            touchHelper.enableSideBtnErase(true);
            try { touchHelper.enableFingerTouch(true); } catch (Throwable ignored) {}
            touchHelper.setRawDrawingEnabled(false);
            penReady = true;
        } catch (Throwable t) {
            penReady = false;
            touchHelper = null;
        }
    }

    /**
     * Returns early if raw mode is already on, and retries initPen if it has not succeeded. If
     * enabling throws, rawOn stays false. The limit rectangle and input channels are refreshed
     * each time before the stroke style is applied again.
     */
    private void enableRaw() {
        if (rawOn) return;
        if (!penReady) initPen();
        if (!penReady || touchHelper == null) return;
        try {
            touchHelper.setRawDrawingEnabled(true);
            rawOn = true;
            updateLimitRect();
            assertChannels();
        } catch (Throwable t) { logError("enableRaw", t); return; }
        try {
            touchHelper.setStrokeStyle(0)
                    .setStrokeWidth(4.5f).setStrokeColor(Color.BLACK);
        } catch (Throwable ignored) {}
    }

    /**
     * Redraws InkView after raw mode stops, so the stored strokes are painted by onDraw again.
     */
    private void disableRaw() {
        if (!rawOn || touchHelper == null) return;
        try { touchHelper.setRawDrawingEnabled(false); } catch (Throwable ignored) {}
        rawOn = false;
        if (inkView != null) inkView.invalidate();
    }

    /**
     * Each channel is enabled in its own try block, so one failure does not stop the rest; brush
     * and eraser failures are logged, while the others are ignored.
     */
    private void assertChannels() {
        if (touchHelper == null) return;
        try { touchHelper.setBrushRawDrawingEnabled(true); } catch (Throwable t) { logError("brushOn", t); }
        try { touchHelper.setEraserRawDrawingEnabled(true); } catch (Throwable t) { logError("eraserOn", t); }
        try { touchHelper.enableSideBtnErase(true); } catch (Throwable ignored) {}
        try { touchHelper.enableFingerTouch(true); } catch (Throwable ignored) {}
    }

    /**
     * Skipped before layout (width 0); otherwise it resets the limit to the view's current size.
     */
    private void updateLimitRect() {
        if (touchHelper == null || inkView.getWidth() == 0) return;
        try {
            Rect limit = new Rect(0, 0, inkView.getWidth(), inkView.getHeight());
            touchHelper.setLimitRect(limit, new ArrayList<Rect>());
        } catch (Throwable t) { logError("updateLimitRect", t); }
    }

    /**
     * Converts the touch point to normalized units and sets the radius to 110 px as a fraction of
     * width. dy is scaled by h/w, so distances are measured in width units and the hit area is a
     * round circle on screen. Example: w=1000, h=1400, touch (500,700) gives (0.5,0.5) and r=0.11;
     * a point at (0.5,0.57) gives dy=0.098, which is about 98 px and less than 110, so it is a
     * hit. The loop runs backward so remove(i) does not shift strokes not yet checked. Undo is
     * pushed once, before the first removal.
     */
    private boolean eraseAt(float px, float py) {
        int w = Math.max(1, inkView.getWidth());
        int h = Math.max(1, inkView.getHeight());
        float nx = px / w, ny = py / h;
        float r = 110f / w;
        boolean changed = false;
        for (int i = strokes.size() - 1; i >= 0; i--) {
            Stroke st = strokes.get(i);
            boolean hit = false;
            for (float[] p : st.pts) {
                float dx = p[0] - nx, dy = (p[1] - ny) * h / w;
                if (dx * dx + dy * dy < r * r) { hit = true; break; }
            }
            if (hit) {
                if (!changed) pushUndo();
                strokes.remove(i);
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Takes points in view pixels and skips any point within 2 px of the last kept point (squared
     * distance under 4). The first point is always kept because lastX starts at -1e9. Example:
     * (10,10),(11,11),(13,10) keeps the first, skips the second (distance² 2), and keeps the third
     * (9 from the first). At most 2000 points are kept; if fewer than two remain, the stroke is
     * discarded and no undo entry is created.
     */
    private void addStroke(List<float[]> pts) {
        int w = Math.max(1, inkView.getWidth());
        int h = Math.max(1, inkView.getHeight());
        Stroke st = new Stroke();
        float lastX = -1e9f, lastY = -1e9f;
        for (float[] p : pts) {
            if (st.pts.size() >= 2000) break;
            if ((p[0] - lastX) * (p[0] - lastX) + (p[1] - lastY) * (p[1] - lastY) < 4.0f) continue;
            st.pts.add(new float[]{p[0] / w, p[1] / h});
            lastX = p[0]; lastY = p[1];
        }
        if (st.pts.size() < 2) return;
        pushUndo();
        // After this add, the oldest strokes are dropped once there are more than 500; the undo
        // snapshot taken just before still contains them.
        strokes.add(st);
        while (strokes.size() > 500) strokes.remove(0);
        scheduleSave();
        requestInvalidate();
    }

    private void requestInvalidate() {
        if (invalidatePending) return;
        invalidatePending = true;
        handler.postDelayed(new Runnable() {
            @Override public void run() {
                invalidatePending = false;
                if (inkView != null) inkView.invalidate();
            }
        }, 40);
    }

    /**
     * Removing the pending run restarts the timer, so edits 100 ms apart cause a single write 800
     * ms after the last one.
     */
    private void scheduleSave() {
        handler.removeCallbacks(saveRunnable);
        handler.postDelayed(saveRunnable, 800);  // 延遲寫檔，連續修改只寫一次
    }

    // ── 錯誤記錄 ───────────────
    private void logError(String where, Throwable t) {
        try {
            StringWriter sw = new StringWriter();
            t.printStackTrace(new PrintWriter(sw));
            FileOutputStream fos = new FileOutputStream(
                    new File(getFilesDir(), "crash.log"), true);
            fos.write((where + ": " + sw.toString() + "\n").getBytes("UTF-8"));
            fos.close();
        } catch (Throwable ignored) {}
    }

    private Thread.UncaughtExceptionHandler crashLogger, crashPrev;

    private void installCrashLogger() {
        // The previous handler is kept and called after logging, so the platform's normal crash
        // handling still happens; onDestroy puts it back.
        final Thread.UncaughtExceptionHandler prev = crashPrev =
                Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashLogger = new Thread.UncaughtExceptionHandler() {
            @Override public void uncaughtException(Thread t, Throwable e) {
                logError("uncaught:" + t.getName(), e);
                if (prev != null) prev.uncaughtException(t, e);
            }
        });
    }

    /**
     * Reads at most the first 3000 bytes and deletes the file, so each log is shown only once. The
     * message is cut to 1200 characters for the dialog, and any failure is ignored.
     */
    private void showLastCrashIfAny() {
        try {
            File cf = new File(getFilesDir(), "crash.log");
            if (!cf.exists() || cf.length() == 0) return;
            java.io.FileInputStream fis = new java.io.FileInputStream(cf);
            byte[] buf = new byte[(int) Math.min(cf.length(), 3000)];
            int n = fis.read(buf);
            fis.close();
            cf.delete();
            if (n <= 0) return;
            String msg = new String(buf, 0, n, "UTF-8");
            if (msg.length() > 1200) msg = msg.substring(0, 1200);
            new android.app.AlertDialog.Builder(this)
                    .setTitle("上次錯誤紀錄")
                    .setMessage(msg)
                    .setPositiveButton("好", null)
                    .show();
        } catch (Throwable ignored) {}
    }

    /**
     * Stores a shallow copy of the current list and drops the oldest snapshot once there are more
     * than 50.
     */
    private void pushUndo() {
        undoStack.add(new ArrayList<Stroke>(strokes));
        if (undoStack.size() > 50) undoStack.remove(0);
    }

    /**
     * Replaces the strokes with the last snapshot and schedules a debounced save; nothing happens
     * when the stack is empty.
     */
    private void undo() {
        if (undoStack.isEmpty()) return;
        List<Stroke> prev = undoStack.remove(undoStack.size() - 1);
        strokes.clear(); strokes.addAll(prev);
        saveStrokes(); inkView.invalidate();
    }

    /**
     * Skipped while a stroke is in progress. evaluateJavascript returns its result JSON-encoded,
     * so a key set as "ch3" arrives as "\"ch3\"" and becomes ch3 after quotes are removed and
     * whitespace trimmed. An empty result or "null" maps to "default".
     */
    private void pollPageKey() {
        if (web == null || drawingActive) return;
        try {
            web.evaluateJavascript("window.__inkPageKey||''", new ValueCallback<String>() {
                @Override public void onReceiveValue(String v) {
                    String key = v == null ? "" : v.replace("\"", "").trim();
                    if (key.isEmpty() || "null".equals(key)) key = "default";
                    if (!key.equals(pageKey)) {
                        // The pending debounced save is cancelled and replaced by an immediate
                        // write, which picks its file while pageKey is still the old key. Clearing
                        // undo afterwards keeps undo from restoring another page's strokes.
                        handler.removeCallbacks(saveRunnable);
                        saveStrokesNow();
                        pageKey = key;
                        undoStack.clear();
                        loadStrokes();
                        inkView.invalidate();
                    }
                }
            });
        } catch (Throwable ignored) {}
    }

    /**
     * Hashes the UTF-8 key with SHA-1 into 40 hex characters plus ".json", which gives a
     * fixed-length file name with no path characters for any key. It falls back to default.json if
     * hashing throws, and creates the notes directory when it is missing.
     */
    private File noteFile() {
        File dir = new File(getFilesDir(), "notes");
        if (!dir.exists()) dir.mkdirs();
        try {
            byte[] d = java.security.MessageDigest.getInstance("SHA-1")
                    .digest(pageKey.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return new File(dir, sb.toString() + ".json");
        } catch (Exception e) { return new File(dir, "default.json"); }
    }

    /**
     * Goes through the debounced save rather than writing at once.
     */
    private void saveStrokes() { scheduleSave(); }

    /**
     * Serializes on the calling thread into {"key":..., "strokes":[{"w":width,"pts":[[x,y],...]}]}
     * and fixes the target file before the write thread starts. Later edits or a key change
     * therefore cannot alter what this write contains. The whole file is overwritten, and failures
     * are silent.
     */
    private void saveStrokesNow() {
        try {
            JSONArray arr = new JSONArray();
            for (Stroke st : strokes) {
                JSONObject o = new JSONObject();
                o.put("w", st.width);
                JSONArray pts = new JSONArray();
                for (float[] p : st.pts) {
                    JSONArray pt = new JSONArray(); pt.put(p[0]); pt.put(p[1]); pts.put(pt);
                }
                o.put("pts", pts); arr.put(o);
            }
            JSONObject root = new JSONObject();
            root.put("key", pageKey); root.put("strokes", arr);
            final byte[] data = root.toString().getBytes("UTF-8");
            final File out = noteFile();
            // 寫檔丟背景執行緒，不阻塞主執行緒/繪圖
            new Thread(new Runnable() {
                @Override public void run() {
                    try {
                        java.io.FileOutputStream fos = new java.io.FileOutputStream(out);
                        fos.write(data); fos.close();
                    } catch (Exception ignored) {}
                }
            }).start();
        } catch (Exception ignored) {}
    }

    /**
     * Clears the strokes first, so a missing or unreadable file leaves an empty page. If parsing
     * throws partway through, the strokes read before the error are kept. Missing widths default
     * to 4.5, and strokes with fewer than two points are skipped.
     */
    private void loadStrokes() {
        strokes.clear();
        try {
            File f = noteFile();
            if (!f.exists()) return;
            java.io.FileInputStream fis = new java.io.FileInputStream(f);
            byte[] buf = new byte[(int) f.length()];
            int n = fis.read(buf); fis.close();
            if (n <= 0) return;
            JSONObject root = new JSONObject(new String(buf, "UTF-8"));
            JSONArray arr = root.optJSONArray("strokes");
            if (arr == null) return;
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.getJSONObject(i);
                Stroke st = new Stroke();
                st.width = (float) o.optDouble("w", 4.5);
                JSONArray pts = o.optJSONArray("pts");
                if (pts == null) continue;
                for (int j = 0; j < pts.length(); j++) {
                    JSONArray pt = pts.getJSONArray(j);
                    st.pts.add(new float[]{(float) pt.getDouble(0), (float) pt.getDouble(1)});
                }
                if (st.pts.size() >= 2) strokes.add(st);
            }
        } catch (Exception ignored) {}
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the WebView's history into the bundle that onCreate restores.
        if (web != null) web.saveState(outState);
    }
    /**
     * Flushes strokes at once and turns raw drawing off, cancelling any pending delayed disable
     * first.
     */
    @Override protected void onPause() {
        super.onPause();
        saveStrokesNow();
        handler.removeCallbacks(disableRawRunnable);
        disableRaw();
    }
    @Override protected void onResume() {
        super.onResume();
    }
    @Override protected void onDestroy() {
        // Stops the poller before the final flush, so no key switch can run after it.
        handler.removeCallbacks(keyPoller);
        saveStrokesNow();
        if (touchHelper != null) {
            try { touchHelper.closeRawDrawing(); } catch (Throwable ignored) {}
        }
        super.onDestroy();
        // A recreated activity then wraps the original handler instead of this one.
        if (Thread.getDefaultUncaughtExceptionHandler() == crashLogger) {
            Thread.setDefaultUncaughtExceptionHandler(crashPrev);
        }
    }
    /**
     * Steps back through web history before letting the activity handle back.
     */
    @Override public void onBackPressed() {
        if (web != null && web.canGoBack()) web.goBack();
        else super.onBackPressed();
    }

    /**
     * Transparent overlay that paints the stored strokes and routes stylus input; its hover and
     * touch handlers switch raw mode on and off.
     */
    class InkView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        InkView() {
            super(MainActivity.this);
            paint.setColor(Color.BLACK); paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND); paint.setStrokeJoin(Paint.Join.ROUND);
        }
        /**
         * Scales each normalized point back to pixels and reuses one Path for all strokes; strokes
         * with fewer than two points, and null or short points, are skipped.
         */
        @Override protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int w = getWidth(), h = getHeight();
            if (w == 0 || h == 0) return;
            Path path = new Path();
            for (Stroke st : strokes) {
                if (st == null || st.pts.size() < 2) continue;
                paint.setStrokeWidth(st.width);
                path.reset();
                path.moveTo(st.pts.get(0)[0] * w, st.pts.get(0)[1] * h);
                for (int i = 1; i < st.pts.size(); i++) {
                    float[] p = st.pts.get(i);
                    if (p == null || p.length < 2) continue;
                    path.lineTo(p[0] * w, p[1] * h);
                }
                canvas.drawPath(path, paint);
            }
        }
        /**
         * Hover from anything other than a stylus or eraser goes to the default handling; stylus
         * and eraser hover is consumed here.
         */
        @Override public boolean onHoverEvent(android.view.MotionEvent event) {
            int tool = event.getToolType(0);
            if (tool != android.view.MotionEvent.TOOL_TYPE_STYLUS
                    && tool != android.view.MotionEvent.TOOL_TYPE_ERASER) return super.onHoverEvent(event);
            switch (event.getActionMasked()) {
                case android.view.MotionEvent.ACTION_HOVER_ENTER:
                case android.view.MotionEvent.ACTION_HOVER_MOVE:
                    // 筆/橡皮懸停就先開原生（寫/擦都自然）
                    handler.removeCallbacks(disableRawRunnable);
                    enableRaw();
                    break;
                case android.view.MotionEvent.ACTION_HOVER_EXIT:
                    // 移開後短暫延遲再停原生
                    handler.removeCallbacks(disableRawRunnable);
                    handler.postDelayed(disableRawRunnable, 400);
                    break;
            }
            return true;
        }
        /**
         * Returning false for fingers and other tools lets those touches fall through to the
         * WebView underneath, which keeps scrolling possible.
         */
        @Override public boolean onTouchEvent(android.view.MotionEvent event) {
            int tool = event.getToolType(0);
            if (tool != android.view.MotionEvent.TOOL_TYPE_STYLUS
                    && tool != android.view.MotionEvent.TOOL_TYPE_ERASER) return false;

            final int action = event.getActionMasked();
            if (action == android.view.MotionEvent.ACTION_DOWN) {
                penDown = true;
                handler.removeCallbacks(disableRawRunnable);
                fallbackPts.clear();
                fallbackEraser = (tool == android.view.MotionEvent.TOOL_TYPE_ERASER);
                fallbackPts.add(new float[]{event.getX(), event.getY()});
                // Raw mode is switched on at pen-down, so the delayed disable can then only turn
                // it off after pen-up.
                enableRaw();
            } else if (action == android.view.MotionEvent.ACTION_MOVE) {
                fallbackPts.add(new float[]{event.getX(), event.getY()});
            } else if (action == android.view.MotionEvent.ACTION_UP
                    || action == android.view.MotionEvent.ACTION_CANCEL) {
                fallbackPts.add(new float[]{event.getX(), event.getY()});
                penDown = false;
                final List<float[]> snapshot = new ArrayList<float[]>(fallbackPts);
                final boolean snapshotEraser = fallbackEraser;
                // 稍待一下：若原生回呼已處理此筆（會把 pendingFallback 清為 null），這裡就跳過
                handler.postDelayed(new Runnable() {
                    @Override public void run() {
                        // The identity check skips the fallback when a raw callback has already
                        // cleared pendingFallback, or when a newer gesture has replaced it.
                        if (snapshot.size() < 2 || snapshot != pendingFallback) return;
                        pendingFallback = null;
                        if (snapshotEraser) {
                            boolean ch = false;
                            for (int i = 0; i < snapshot.size(); i++) {
                                float[] q = snapshot.get(i);
                                ch |= eraseAt(q[0], q[1]);
                            }
                            if (ch) scheduleSave();
                        } else {
                            addStroke(snapshot);
                        }
                        inkView.invalidate();
                    }
                }, 350);
                // Set right after posting; both this handler and the posted runnable run on the
                // main thread, so it is in place before the 350 ms check.
                pendingFallback = snapshot;
                handler.removeCallbacks(disableRawRunnable);
                // 書寫結束後延遲再停原生，手指才能捲頁
                handler.postDelayed(disableRawRunnable, 600);
            }

            // Events reach TouchHelper only while raw mode is on.
            if (touchHelper != null && rawOn) {
                try { touchHelper.onTouchEvent(event); } catch (Throwable ignored) {}
            }
            return true;
        }
    }
}
