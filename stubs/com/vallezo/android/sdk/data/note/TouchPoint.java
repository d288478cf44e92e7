/*
 * Stand-in for the e-ink device's pen SDK, which no registry serves: one digitizer sample in view
 * pixels, as TouchHelper hands it to a RawInputCallback.
 */
package com.vallezo.android.sdk.data.note;

public class TouchPoint {
    public float x;
    public float y;

    public TouchPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
