package com.telnovia.lcts;

import static com.telnovia.lcts.MainActivityTest.names;
import static com.telnovia.lcts.MainActivityTest.tapSecondCellOpensPlayer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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

import java.util.Arrays;

/** The four place screens: each lists its node's entries ordered by location, with a banner. */
@RunWith(RobolectricTestRunner.class)
public class PlacesTest {
    @Before
    public void setUp() {
        System.setProperty("firebase.database.json", MainActivityTest.DATABASE);
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    private static GridView grid(Class<? extends Activity> screen) {
        return Robolectric.buildActivity(screen).setup().get().findViewById(R.id.grid_view);
    }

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
        tapSecondCellOpensPlayer(grid(India.class), "Taj Mahal", "aqz-KE-bpKQ", "Agra");
        tapSecondCellOpensPlayer(grid(Nepal.class), "Everest view", "fJ9rUzIMcZQ", "Namche");
        tapSecondCellOpensPlayer(grid(Bhutan.class), "Tiger's Nest", "ScMzIvxBSi4", "Paro");
        tapSecondCellOpensPlayer(grid(Tips.class), "Visa tips", "hT_nvWreIhg", "Anywhere");
    }

    @Test
    public void unreadableDatabaseLeavesTheGridEmpty() {
        System.setProperty("firebase.database.json", "src/test/resources/no-such-file.json");
        show(India.class);
    }
}
