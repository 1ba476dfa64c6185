/*
 * Robolectric tests that boot the app as the launcher would, from the manifest's launch intent,
 * against the JSON file the database stub reads. setUp points the firebase.database.json property
 * at that file and registers Picasso's provider before any activity is built, so the grids can
 * fill and draw thumbnails. The static helpers names and tapSecondCellOpensPlayer are shared with
 * PlacesTest: one reads a grid's adapter, and the other clicks a cell and reads the start
 * Robolectric recorded. The tests cover the four home rows, their taps and the Latest grid.
 */
package com.telnovia.lcts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;
import com.telnovia.lcts.places.Bhutan;
import com.telnovia.lcts.places.India;
import com.telnovia.lcts.places.Nepal;
import com.telnovia.lcts.places.Tips;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The start, the home rows and the Latest grid, as the manifest joins them. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The path is relative to the working directory the tests run in; PlacesTest reuses it and
     * also copies it.
     */
    static final String DATABASE = "src/test/resources/database.json";

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The database stub reads this property on every poll, so it must name the file before the
        // first poll after the activity starts.
        System.setProperty("firebase.database.json", DATABASE);
        // Picasso.get() takes its Context from this provider, so the provider is set up before any
        // activity loads images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Starting from the package manager's launch intent tests the manifest's launcher choice
        // rather than a class named here; startShowsHomeRowsAboveLatestGrid then checks that it is
        // MainActivity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.telnovia.lcts");
        // Class.forName turns the intent's component name into the class Robolectric needs; setup
        // runs create, start, resume and makes the activity visible.
        activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
    }

    /** The names in a grid's adapter, in grid order. */
    static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        // getItem must return an ItemsModel, or the cast throws ClassCastException and the test
        // fails.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((ItemsModel) grid.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /** Taps the second cell and checks that Player opens with that entry. */
    static void tapSecondCellOpensPlayer(GridView grid, String name, String id, String location) {
        // Idling runs queued main-thread work, such as the database stub's posted reads, so the
        // grid has its data and cells before the click.
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts the cells on screen, so on an unscrolled grid index 1 is adapter item
        // 1, the second entry.
        grid.getChildAt(1).performClick();
        // Returns and consumes the next start that Robolectric recorded; if the click started
        // nothing it is null, and getComponent below throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Player.class.getName(), intent.getComponent().getClassName());
        // These keys are the ones Player reads; "url" carries the bare video id.
        assertEquals(name, intent.getStringExtra("names"));
        assertEquals(id, intent.getStringExtra("url"));
        assertEquals(location, intent.getStringExtra("location"));
    }

    @Test
    public void startShowsHomeRowsAboveLatestGrid() {
        assertTrue(activity instanceof MainActivity);
        // The two arrays run in parallel: row i must show words[i] as its first child's text.
        int[] rows = {R.id.IndiaLayout, R.id.NepalLayout, R.id.BhutanLayout, R.id.TipsLayout};
        String[] words = {"India", "Nepal", "Bhutan", "Tips"};
        for (int i = 0; i < rows.length; i++) {
            ViewGroup row = activity.findViewById(rows[i]);
            // isShown also requires every ancestor to be visible and attached, so a hidden
            // fragment container fails here too.
            assertTrue(row.isShown());
            assertEquals(words[i], ((TextView) row.getChildAt(0)).getText().toString());
        }
        assertTrue(activity.findViewById(R.id.grid_view).isShown());
    }

    @Test
    public void homeRowsOpenTheirScreensAndFade() {
        int[] rows = {R.id.IndiaLayout, R.id.NepalLayout, R.id.BhutanLayout, R.id.TipsLayout};
        Class<?>[] screens = {India.class, Nepal.class, Bhutan.class, Tips.class};
        for (int i = 0; i < rows.length; i++) {
            View row = activity.findViewById(rows[i]);
            // Each click must start that row's screen and leave an AlphaAnimation of 100 ms on the
            // row.
            row.performClick();
            // The start is consumed on each pass, so every row's start is read on its own; a row
            // that starts nothing gives null and a NullPointerException.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertTrue(row.getAnimation() instanceof AlphaAnimation);
            assertEquals(100, row.getAnimation().getDuration());
        }
    }

    @Test
    public void latestShowsTheTenLatestByDate() {
        GridView grid = activity.findViewById(R.id.grid_view);
        // "Undated" has no date, so it sorts first, and with "Taj Mahal" it falls outside the last 10.
        assertEquals(Arrays.asList("Pokhara lake", "Pashupatinath", "Hawa Mahal", "Packing light",
                "Visa tips", "Thimphu market", "Everest view", "Varanasi ghats", "Punakha Dzong",
                "Tiger's Nest"), names(grid));
        // The adapter order is checked first; idling then binds the cells, so the first child
        // shows Pokhara lake's name, location and thumbnail.
        shadowOf(activity.getMainLooper()).idle();
        View cell = grid.getChildAt(0);
        assertEquals("Pokhara lake", ((TextView) cell.findViewById(R.id.vName)).getText().toString());
        assertEquals("Pokhara", ((TextView) cell.findViewById(R.id.vLocation)).getText().toString());
        // This checks only that some drawable is set, not which one.
        assertNotNull(((ImageView) cell.findViewById(R.id.vThumb)).getDrawable());
    }

    @Test
    public void latestCellOpensPlayer() {
        // Pashupatinath is second in the Latest list above, so its id and location must arrive as
        // the extras.
        tapSecondCellOpensPlayer(activity.findViewById(R.id.grid_view), "Pashupatinath", "M7lc1UVf-VE",
                "Kathmandu");
    }
}
