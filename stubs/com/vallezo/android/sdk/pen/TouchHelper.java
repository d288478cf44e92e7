/*
 * Stand-in for the e-ink device's pen SDK, which no registry serves. On the device this drives the
 * digitizer's raw drawing channel; here it reads the MotionEvents handed to onTouchEvent. While
 * open and enabled, a gesture that starts inside the limit rectangle and outside the excluded ones
 * is reported: a stylus (or, with finger touch on, a finger) on the brush channel as drawing, an
 * eraser tool (or a stylus with its side button, when side-button erase is on) on the eraser
 * channel as erasing. Begin at down, one move per move, and at up the point list, the end and,
 * for drawing, a refresh of the points' bounds. A cancelled gesture ends without a list.
 */
package com.vallezo.android.sdk.pen;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.vallezo.android.sdk.data.note.TouchPoint;
import com.vallezo.android.sdk.pen.data.TouchPointList;

import java.util.ArrayList;
import java.util.List;

public class TouchHelper {
    private final RawInputCallback callback;
    private Rect limit = new Rect();
    private List<Rect> exclude = new ArrayList<Rect>();
    private boolean open, enabled, brush, eraser, sideBtnErase, fingerTouch;
    /** Points of the gesture in progress, or null when none is being reported. */
    private TouchPointList gesture;
    private boolean erasing;

    private TouchHelper(RawInputCallback callback) {
        this.callback = callback;
    }

    public static TouchHelper create(View view, int feature, RawInputCallback callback) {
        return new TouchHelper(callback);
    }

    /** The stand-in paints nothing, so the stroke style is not used. */
    public TouchHelper setStrokeStyle(int style) { return this; }
    public TouchHelper setStrokeWidth(float width) { return this; }
    public TouchHelper setStrokeColor(int color) { return this; }

    public TouchHelper setLimitRect(Rect limit, List<Rect> exclude) {
        this.limit = new Rect(limit);
        this.exclude = new ArrayList<Rect>(exclude);
        return this;
    }

    public void openRawDrawing() { open = true; }
    public void closeRawDrawing() { open = false; gesture = null; }
    public void setRawDrawingEnabled(boolean on) { enabled = on; if (!on) gesture = null; }
    public void setBrushRawDrawingEnabled(boolean on) { brush = on; }
    public void setEraserRawDrawingEnabled(boolean on) { eraser = on; }
    public void enableSideBtnErase(boolean on) { sideBtnErase = on; }
    public void enableFingerTouch(boolean on) { fingerTouch = on; }

    public boolean onTouchEvent(MotionEvent e) {
        if (!open || !enabled) return false;
        TouchPoint p = new TouchPoint(e.getX(), e.getY());
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            int tool = e.getToolType(0);
            boolean side = (e.getButtonState() & MotionEvent.BUTTON_STYLUS_PRIMARY) != 0;
            boolean stylus = tool == MotionEvent.TOOL_TYPE_STYLUS
                    || (fingerTouch && tool == MotionEvent.TOOL_TYPE_FINGER);
            erasing = tool == MotionEvent.TOOL_TYPE_ERASER
                    || (tool == MotionEvent.TOOL_TYPE_STYLUS && side && sideBtnErase);
            gesture = null;
            if (!inside(p) || (erasing ? !eraser : !(stylus && brush))) return false;
            gesture = new TouchPointList();
            gesture.add(p);
            if (erasing) callback.onBeginRawErasing(false, p);
            else callback.onBeginRawDrawing(false, p);
            return true;
        }
        if (gesture == null) return false;
        if (action == MotionEvent.ACTION_MOVE) {
            gesture.add(p);
            if (erasing) callback.onRawErasingTouchPointMoveReceived(p);
            else callback.onRawDrawingTouchPointMoveReceived(p);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            TouchPointList done = gesture;
            gesture = null;
            boolean up = action == MotionEvent.ACTION_UP;
            if (up) done.add(p);
            if (erasing) {
                if (up) callback.onRawErasingTouchPointListReceived(done);
                callback.onEndRawErasing(false, p);
            } else {
                if (up) callback.onRawDrawingTouchPointListReceived(done);
                callback.onEndRawDrawing(false, p);
                if (up) callback.onPenUpRefresh(bounds(done));
            }
        }
        return true;
    }

    private boolean inside(TouchPoint p) {
        if (!limit.contains((int) p.x, (int) p.y)) return false;
        for (Rect r : exclude) if (r.contains((int) p.x, (int) p.y)) return false;
        return true;
    }

    private static RectF bounds(TouchPointList list) {
        RectF r = null;
        for (TouchPoint p : list.getPoints()) {
            if (r == null) r = new RectF(p.x, p.y, p.x, p.y);
            else r.union(p.x, p.y);
        }
        return r;
    }
}
