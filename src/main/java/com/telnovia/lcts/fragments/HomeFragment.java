/*
 * Shows the home screen as four tappable layouts; each tap opens the India, Nepal, Bhutan or Tips
 * activity and plays a short fade on the tapped layout. All of the wiring happens in onCreateView,
 * and the other lifecycle methods only pass through to Fragment.
 */
package com.telnovia.lcts.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.telnovia.lcts.R;
import com.telnovia.lcts.places.Bhutan;
import com.telnovia.lcts.places.India;
import com.telnovia.lcts.places.Nepal;
import com.telnovia.lcts.places.Tips;

public class HomeFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        final LinearLayout indialayout = view.findViewById(R.id.IndiaLayout);
        // The layout is held in a final local so the anonymous listener can run the fade on that
        // same layout after starting the activity.
        indialayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(),India.class));

                // AlphaAnimation(1, 0) goes from fully opaque to fully transparent over 100 ms at
                // a constant rate; fill-after is not set, so the layout returns to full opacity
                // when the run ends and is visible again when the user comes back.
                Animation fadeOut = new AlphaAnimation(1, 0);
                fadeOut.setDuration(100);
                fadeOut.setInterpolator(new LinearInterpolator());
                indialayout.startAnimation(fadeOut);

            }
        });

        // Uses the same launch-then-fade steps as the India layout, with the Nepal activity as the
        // target.
        final LinearLayout nepallayout = view.findViewById(R.id.NepalLayout);
        nepallayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(),Nepal.class));

                Animation fadeOut = new AlphaAnimation(1, 0);
                fadeOut.setDuration(100);
                fadeOut.setInterpolator(new LinearInterpolator());
                nepallayout.startAnimation(fadeOut);

            }
        });

        // Uses the same launch-then-fade steps, opening the Bhutan activity.
        final LinearLayout bhutanlayout = view.findViewById(R.id.BhutanLayout);
        bhutanlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(),Bhutan.class));

                Animation fadeOut = new AlphaAnimation(1, 0);
                fadeOut.setDuration(100);
                fadeOut.setInterpolator(new LinearInterpolator());
                bhutanlayout.startAnimation(fadeOut);
            }
        });

        // Uses the same launch-then-fade steps, opening the Tips activity.
        final LinearLayout tipslayout = view.findViewById(R.id.TipsLayout);
        tipslayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(),Tips.class));

                Animation fadeOut = new AlphaAnimation(1, 0);
                fadeOut.setDuration(100);
                fadeOut.setInterpolator(new LinearInterpolator());
                tipslayout.startAnimation(fadeOut);
            }
        });

// The returned view becomes the fragment's view, and the click listeners keep references to its
// four layouts.
return view;
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

    }
}
