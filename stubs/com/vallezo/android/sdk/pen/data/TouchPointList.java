/*
 * Stand-in for the e-ink device's pen SDK, which no registry serves: the points of one pen or
 * eraser gesture, delivered at pen-up.
 */
package com.vallezo.android.sdk.pen.data;

import com.vallezo.android.sdk.data.note.TouchPoint;

import java.util.ArrayList;
import java.util.List;

public class TouchPointList {
    private final List<TouchPoint> points = new ArrayList<TouchPoint>();

    public void add(TouchPoint p) { points.add(p); }

    public List<TouchPoint> getPoints() { return points; }

    public int size() { return points.size(); }
}
