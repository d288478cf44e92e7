/*
 * Stand-in for the e-ink device's pen SDK, which no registry serves: the callbacks through which
 * TouchHelper reports raw drawing and raw erasing gestures.
 */
package com.vallezo.android.sdk.pen;

import android.graphics.RectF;

import com.vallezo.android.sdk.data.note.TouchPoint;
import com.vallezo.android.sdk.pen.data.TouchPointList;

public abstract class RawInputCallback {
    public abstract void onBeginRawDrawing(boolean b, TouchPoint p);
    public abstract void onEndRawDrawing(boolean b, TouchPoint p);
    public abstract void onRawDrawingTouchPointMoveReceived(TouchPoint p);
    public abstract void onRawDrawingTouchPointListReceived(TouchPointList tpl);
    public abstract void onPenUpRefresh(RectF rectF);
    public abstract void onBeginRawErasing(boolean b, TouchPoint p);
    public abstract void onEndRawErasing(boolean b, TouchPoint p);
    public abstract void onRawErasingTouchPointMoveReceived(TouchPoint p);
    public abstract void onRawErasingTouchPointListReceived(TouchPointList tpl);
}
