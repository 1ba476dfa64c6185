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

    private static GridView show(Class<? extends Activity> screen, String... names) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        GridView grid = activity.findViewById(R.id.grid_view);
        assertEquals(Arrays.asList(names), names(grid));
        // The ad service never fills, so the margin keeps the layout's visibility.
        assertTrue(((ViewGroup) activity.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, activity.findViewById(R.id.adMargin).getVisibility());
        return grid;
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
        // Keys "2" and "10" share a location: integer keys compare as numbers, so "2" comes first.
        show(Tips.class, "Packing light", "Visa tips", "Altitude");
    }

    @Test
    public void tappingACellOpensPlayer() {
        tapSecondCellOpensPlayer(show(India.class, "Somewhere in India", "Taj Mahal", "Hawa Mahal",
                "Varanasi ghats"), "Taj Mahal", "aqz-KE-bpKQ", "Agra");
        tapSecondCellOpensPlayer(show(Nepal.class, "Pashupatinath", "Everest view", "Pokhara lake"),
                "Everest view", "fJ9rUzIMcZQ", "Namche");
        tapSecondCellOpensPlayer(show(Bhutan.class, "Route 1", "Tiger's Nest", "Punakha Dzong",
                "Thimphu market"), "Tiger's Nest", "ScMzIvxBSi4", "Paro");
        tapSecondCellOpensPlayer(show(Tips.class, "Packing light", "Visa tips", "Altitude"),
                "Visa tips", "hT_nvWreIhg", "Anywhere");
    }

    @Test
    public void unreadableDatabaseLeavesTheGridEmpty() {
        System.setProperty("firebase.database.json", "src/test/resources/no-such-file.json");
        show(India.class);
    }
}
