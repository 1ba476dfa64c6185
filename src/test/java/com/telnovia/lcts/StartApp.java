/*
 * start reads three system properties in turn: the activity to start, the taps and the screenshot
 * file. It keeps one current activity, which a tap may replace. show builds an activity through
 * Robolectric and waits for posted main-thread work, and print walks the decor view tree depth
 * first. NATIVE graphics mode and the fixed w360dp-h640dp qualifiers give real drawing and a known
 * screen size for the PNG.
 */
package com.telnovia.lcts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app as a user would, under Robolectric (its host here). It is not a test: it runs
 * only when named, as the README shows. It starts the launcher activity, or the one named by
 * -Dactivity=CLASS, taps the views named by -Dtap=ID[:CELL],... in turn, following each activity
 * that a tap opens, then prints the views on screen and writes a PNG screenshot to -Dshot=FILE.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {
    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        Application app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("activity");
        // With no activity property it uses the launcher intent; a given name must be the full
        // class name, since setClassName takes it as is.
        Activity activity = show(name == null
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name));
        String taps = System.getProperty("tap");
        // Taps run left to right, each on the activity current at that moment; for example,
        // -Dtap=IndiaLayout,grid_view:1 opens India and then taps the second child of its grid.
        for (String tap : taps == null ? new String[0] : taps.split(",")) {
            String[] parts = tap.split(":");
            // An unknown name makes getIdentifier return 0, so no view is found and the click
            // fails with an exception.
            View view = activity.findViewById(app.getResources().getIdentifier(parts[0], "id", app.getPackageName()));
            if (parts.length > 1) {
                // The part after the colon picks a child by index among the group's current
                // children, so the named view must be a ViewGroup, or the cast throws.
                view = ((ViewGroup) view).getChildAt(Integer.parseInt(parts[1]));
            }
            System.out.println("tap " + tap);
            view.performClick();
            // The start is consumed here; a tap that starts nothing leaves the current activity in
            // place.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                activity = show(next);
            }
        }
        View screen = activity.getWindow().getDecorView();
        print(screen, "");
        String shot = System.getProperty("shot");
        if (shot != null) {
            // The bitmap takes the decor view's laid-out size, which follows from the fixed screen
            // qualifier.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(shot)) {
                // The quality value of 100 is ignored for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot " + shot);
        }
    }

    private static Activity show(Intent intent) throws Exception {
        System.out.println("start " + intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        // The database, the ads and Picasso answer on the main thread: let them.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static void print(View view, String indent) {
        // GONE views and everything under them are skipped; INVISIBLE views are still printed.
        if (view.getVisibility() == View.GONE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // Only ids above 0xFFFFFF are looked up, which leaves out NO_ID and the small ids from
        // generateViewId, which have no resource entry name.
        if (view.getId() > 0xFFFFFF) {
            line.append(" id=").append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView) {
            line.append(" text=\"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            line.append(" [image]");
        }
        if (view instanceof WebView) {
            line.append(" url=").append(((WebView) view).getUrl());
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level adds two spaces of indent, so the printout shows the nesting.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
