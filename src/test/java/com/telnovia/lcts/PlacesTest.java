/*
 * Robolectric tests of the India, Nepal, Bhutan and Tips screens against the JSON file
 * MainActivityTest uses, reusing its names and tapSecondCellOpensPlayer helpers. show builds a
 * screen, compares its grid's names in order and checks the ad banner. Each expected list follows
 * the database stub's ordering, first by location and then by key, so a change to that ordering or
 * to the JSON file changes these lists. Two tests replace the property: one with a temporary copy
 * that is edited while the screens listen, and one with a file that does not exist.
 */
package com.telnovia.lcts;

import static com.telnovia.lcts.MainActivityTest.names;
import static com.telnovia.lcts.MainActivityTest.tapSecondCellOpensPlayer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.facebook.ads.AdView;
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

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Arrays;

/** The four place screens: each lists its node's entries ordered by location, with a banner. */
@RunWith(RobolectricTestRunner.class)
public class PlacesTest {
    @Before
    public void setUp() {
        System.setProperty("firebase.database.json", MainActivityTest.DATABASE);
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * Every call builds and fully sets up a new activity, so each grid returned is a separate
     * instance.
     */
    private static GridView grid(Class<? extends Activity> screen) {
        return Robolectric.buildActivity(screen).setup().get().findViewById(R.id.grid_view);
    }

    /**
     * The names are passed in the expected grid order; passing none means the grid must be empty,
     * as in unreadableDatabaseLeavesTheGridEmpty.
     */
    private static void show(Class<? extends Activity> screen, String... names) {
        GridView grid = grid(screen);
        View screenView = grid.getRootView();
        assertEquals(Arrays.asList(names), names(grid));
        // The ad service never fills, so the margin keeps the layout's visibility.
        assertTrue(((ViewGroup) screenView.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, screenView.findViewById(R.id.adMargin).getVisibility());
    }

    @Test
    public void indiaListsEntriesLackingLocationFirst() {
        // The entry with no location comes first because the stub sorts a missing value before any
        // string.
        show(India.class, "Somewhere in India", "Taj Mahal", "Hawa Mahal", "Varanasi ghats");
    }

    @Test
    public void nepalListsItsEntriesByLocation() {
        show(Nepal.class, "Pashupatinath", "Everest view", "Pokhara lake");
    }

    @Test
    public void bhutanListsNumbersBeforeStrings() {
        show(Bhutan.class, "Route 1", "Tiger's Nest", "Punakha Dzong", "Thimphu market");
    }

    @Test
    public void tipsBreaksTiesByIntegerKey() {
        // Keys "2", "10" and "0x" share a location: integer keys come first, as numbers.
        show(Tips.class, "Packing light", "Visa tips", "Money belt", "Altitude");
    }

    @Test
    public void tappingACellOpensPlayer() {
        // Each grid is new, and the helper idles the looper before the click, so the second sorted
        // entry of each screen is the one checked.
        tapSecondCellOpensPlayer(grid(India.class), "Taj Mahal", "aqz-KE-bpKQ", "Agra");
        tapSecondCellOpensPlayer(grid(Nepal.class), "Everest view", "fJ9rUzIMcZQ", "Namche");
        tapSecondCellOpensPlayer(grid(Bhutan.class), "Tiger's Nest", "ScMzIvxBSi4", "Paro");
        tapSecondCellOpensPlayer(grid(Tips.class), "Visa tips", "hT_nvWreIhg", "Anywhere");
    }

    @Test
    public void anEditedEntryChangesOnlyItsCell() throws Exception {
        // A temporary copy lets the test rewrite the database without touching the shared file the
        // other tests read; deleteOnExit removes it when the JVM ends.
        Path database = Files.createTempFile("database", ".json");
        database.toFile().deleteOnExit();
        // REPLACE_EXISTING is needed because createTempFile has already made an empty file at that
        // path.
        Files.copy(Paths.get(MainActivityTest.DATABASE), database, StandardCopyOption.REPLACE_EXISTING);
        // The property is set before any grid is built, so all five screens poll the copy.
        System.setProperty("firebase.database.json", database.toString());
        GridView latest = grid(MainActivity.class);
        // All five grids are built before the edit, so they show the old names first and must pick
        // up the change while listening.
        GridView[] places = {grid(India.class), grid(Nepal.class), grid(Bhutan.class), grid(Tips.class)};
        String json = new String(Files.readAllBytes(database), StandardCharsets.UTF_8);
        for (String name : new String[] {"Taj Mahal", "Pashupatinath", "Tiger's Nest", "Visa tips"}) {
            // Only exact quoted values change; for example, "Taj Mahal" becomes "Taj Mahal (new)".
            json = json.replace("\"" + name + "\"", "\"" + name + " (new)\"");
        }
        Files.write(database, json.getBytes(StandardCharsets.UTF_8));
        // The stub rereads the file every second, so advancing the main looper's clock by one
        // second runs the next poll, which reports the edits through onChildChanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Each list keeps its order, because the order goes by date or location and the edit
        // leaves those alone, so only the four renamed cells differ.
        assertEquals(Arrays.asList("Pokhara lake", "Pashupatinath (new)", "Hawa Mahal", "Packing light",
                "Visa tips (new)", "Thimphu market", "Everest view", "Varanasi ghats", "Punakha Dzong",
                "Tiger's Nest (new)"), names(latest));
        assertEquals(Arrays.asList("Somewhere in India", "Taj Mahal (new)", "Hawa Mahal", "Varanasi ghats"),
                names(places[0]));
        assertEquals(Arrays.asList("Pashupatinath (new)", "Everest view", "Pokhara lake"), names(places[1]));
        assertEquals(Arrays.asList("Route 1", "Tiger's Nest (new)", "Punakha Dzong", "Thimphu market"),
                names(places[2]));
        assertEquals(Arrays.asList("Packing light", "Visa tips (new)", "Money belt", "Altitude"), names(places[3]));
    }

    @Test
    public void unreadableDatabaseLeavesTheGridEmpty() {
        System.setProperty("firebase.database.json", "src/test/resources/no-such-file.json");
        // With no file, the stub's read throws and cancels the listener; show, given no names,
        // then expects an empty grid, and its banner checks still hold.
        show(India.class);
    }
}
