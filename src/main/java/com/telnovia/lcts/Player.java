/*
 * Reads three intent extras: "names" and "location" go straight into two TextViews, and "url"
 * becomes a YouTube embed address loaded in a WebView with autoplay.
 */
package com.telnovia.lcts;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the chosen entry's name and location and plays its video. The "url" extra carries the
 * bare YouTube video id.
 */
public class Player extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        ((TextView) findViewById(R.id.name)).setText(getIntent().getStringExtra("names"));
        ((TextView) findViewById(R.id.location)).setText(getIntent().getStringExtra("location"));
        WebView video = findViewById(R.id.video);
        video.getSettings().setJavaScriptEnabled(true);
        video.getSettings().setMediaPlaybackRequiresUserGesture(false);
        video.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("url") + "?autoplay=1");
    }
}
