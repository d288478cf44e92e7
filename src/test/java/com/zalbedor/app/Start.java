/*
 * Launches MainActivity under Robolectric with the package's own launch intent and prints the
 * resulting view tree. start resolves that intent, prints its component and the app label, builds
 * the activity, then passes the window's decor view to print, which walks the hierarchy depth
 * first.
 */
package com.zalbedor.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher would, under Robolectric, and prints what the screen holds.
 * Run with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test public void start() {
        Context context = RuntimeEnvironment.getApplication();
        // Null when the manifest declares no launcher activity, in which case the next line
        // throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        System.out.println("launcher intent: " + launch.getComponent().flattenToShortString());
        System.out.println("label: " + context.getApplicationInfo().loadLabel(context.getPackageManager()));
        // setup() runs the activity through create, start, resume and visible, so the decor view
        // holds the inflated views.
        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        String line = indent + view.getClass().getName() + " " + view.getWidth() + "x" + view.getHeight();
        // Reads the shadow's record of the last URL loaded into this WebView.
        if (view instanceof WebView) line += " url=" + shadowOf((WebView) view).getLastLoadedUrl();
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Each level of nesting adds two spaces of indent.
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
