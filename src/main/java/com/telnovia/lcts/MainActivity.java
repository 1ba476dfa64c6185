/*
 * Only inflates activity_main; the home rows, the Latest grid and their taps come from that layout
 * and its fragments, as MainActivityTest checks.
 */
package com.telnovia.lcts;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher screen. Its layout holds the home rows (HomeFragment) above the Latest grid
 * (LatestFragment).
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
