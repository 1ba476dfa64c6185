/*
 * Starts Player directly with hand-made extras, then checks that the two labels show them and that
 * the WebView's last loaded address is the embed address built from the id, with autoplay=1.
 */
package com.telnovia.lcts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    @Test
    public void showsTheEntryAndPlaysItsVideo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Player.class)
                .putExtra("names", "Taj Mahal").putExtra("url", "aqz-KE-bpKQ").putExtra("location", "Agra");
        Player player = Robolectric.buildActivity(Player.class, intent).setup().get();
        assertEquals("Taj Mahal", ((TextView) player.findViewById(R.id.name)).getText().toString());
        assertEquals("Agra", ((TextView) player.findViewById(R.id.location)).getText().toString());
        // getLastLoadedUrl gives the string last passed to loadUrl, so this checks Player's
        // concatenation exactly.
        assertEquals("https://www.youtube.com/embed/aqz-KE-bpKQ?autoplay=1",
                shadowOf((WebView) player.findViewById(R.id.video)).getLastLoadedUrl());
    }
}
