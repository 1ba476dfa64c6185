/*
 * Lists the children of the "Tips" database node in a grid, showing a video thumbnail, name and
 * location for each, and starts Player for the tapped one. GridAdapter reads the same items list
 * that the child listener fills, so a database event only edits that list and calls
 * notifyDataSetChanged. keys grows in step with items, letting a changed child be found by its
 * key. A banner and an interstitial load in onCreate. A tap shows the interstitial when it is
 * ready and opens Player on dismissal; otherwise it opens Player directly.
 */
package com.telnovia.lcts.places;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdExtendedListener;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.telnovia.lcts.ItemsModel;
import com.telnovia.lcts.Player;
import com.telnovia.lcts.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class Tips extends AppCompatActivity {
    DatabaseReference databaseRef;
    GridAdapter adapter;
    /**
     * Only the child listener adds to or replaces entries here; the adapter holds this same list
     * object.
     */
    List<ItemsModel> items = new ArrayList<>();
    /** The database key of each entry in items, at the same position. */
    List<String> keys = new ArrayList<>();
    /**
     * Stored so onDestroy can remove the very listener registered in onCreate.
     */
    ChildEventListener listener;
    GridView gridView;
    /**
     * Loaded once at start; each tap sets a new listener on it before deciding whether to show it.
     */
    InterstitialAd interstitialAd;
    AdView adView;
    /**
     * Made visible only by the banner listener once a banner has loaded.
     */
    LinearLayout adMargin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips);

        gridView = findViewById(R.id.grid_view);

        // All entries come from the "Tips" child of the database root.
        databaseRef = FirebaseDatabase.getInstance().getReference().child("Tips");
        // The adapter gets the items list itself, so edits by the listener reach the grid after
        // notifyDataSetChanged.
        adapter = new GridAdapter(items, this);
        gridView.setAdapter(adapter);
        interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        // Starts loading early so the ad may be ready by the first tap; onClick checks isAdLoaded
        // before showing it.
        interstitialAd.loadAd();
        adMargin = findViewById(R.id.adMargin);
        adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        // The banner is attached to its container before loadAd, so it displays once loading
        // finishes.
        bannerContainer.addView(adView);
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Space for the banner appears only after an ad has actually loaded.
                adMargin.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };
        adView.setAdListener(adListener);
        adView.loadAd();

        // Listens to the children of the "Tips" node, ordered by their "location".
        listener = databaseRef.orderByChild("location").addChildEventListener(new ChildEventListener() {
            // Each added child is appended in arrival order; previousChildKey is ignored.
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildKey) {
                    ItemsModel item = dataSnapshot.getValue(ItemsModel.class);
                    items.add(item);
                    // Adding the key at the same index as the item keeps the two lists aligned;
                    // the first child sits at index 0 in both.
                    keys.add(dataSnapshot.getKey());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildKey) {
                // The changed entry takes the place of its old version; the others stay.
                    ItemsModel item = dataSnapshot.getValue(ItemsModel.class);
                    // Depends on onChildAdded having stored this key; indexOf finds the old item's
                    // index and set overwrites it, leaving the list size unchanged.
                    items.set(keys.indexOf(dataSnapshot.getKey()), item);
                adapter.notifyDataSetChanged();

            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Failed to read value
                Toast.makeText(Tips.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String previousChildKey) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
            }

        });
    }

    @Override
    protected void onDestroy() {
        // Releases what onCreate set up: the database listener and the ads.
        databaseRef.removeEventListener(listener);
        adView.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }

    /**
     * Being an inner class gives the click handler access to interstitialAd and startActivity; its
     * items field hides the activity's field but refers to the same list.
     */
    public class GridAdapter extends BaseAdapter {
        private List<ItemsModel> items;
        private Context context;
        public GridAdapter(List<ItemsModel> items, Context context) {
            this.items = items;
            this.context = context;
        }
        @Override
        public int getCount() {
            return items.size();
        }
        @Override
        public Object getItem(int position) {
            return items.get(position);
        }
        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so an entry's id follows its place in the list.
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused when given and new_grid is inflated only otherwise; the
            // child views are found again on every bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.new_grid, parent, false);
            }
            TextView vName = convertView.findViewById(R.id.vName);
            TextView vLocation = convertView.findViewById(R.id.vLocation);
            ImageView vThumb = convertView.findViewById(R.id.vThumb);
            // The item's id is placed in the path before mqdefault.jpg; an id of xyz gives a path
            // ending in vi/xyz/mqdefault.jpg.
            String imageUrl = "https://img.youtube.com/vi/" + items.get(position).getId() + "/mqdefault.jpg";
            // fit sizes the image to vThumb; defimage shows during loading and remains on failure.
            Picasso.get().load(imageUrl).fit().placeholder(R.drawable.defimage).error(R.drawable.defimage).into(vThumb);
            vName.setText(items.get(position).getName());
            vLocation.setText(items.get(position).getLocation());
            // Set on every bind, so a recycled cell opens the entry now at its position.
            convertView.setOnClickListener(new View.OnClickListener() {
                // Sends the name as "names", the id as "url" and the location as "location"; both
                // branches of onClick lead here.
                private void openPlayer(){
                    Intent intent = new Intent(context, Player.class);
                    intent.putExtra("names", items.get(position).getName());
                    intent.putExtra("url", items.get(position).getId());
                    intent.putExtra("location", items.get(position).getLocation());
                    startActivity(intent);
                }
                @Override
                public void onClick(View v) {
                    // Each tap replaces the previous ad listener, so dismissal opens the item from
                    // the latest tap.
                    interstitialAd.setAdListener(new InterstitialAdExtendedListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Interstitial ad failed to load

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            // Ad clicked callback
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            // Ad impression logged callback
                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            // Interstitial displayed callback
                        }

                        // Player is started when the user closes the ad rather than when it is
                        // shown.
                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Interstitial dismissed callback

                            //Now Start Activity after Ad is Shown is dismissed
                            openPlayer();
                        }

                        @Override
                        public void onRewardedAdCompleted() {
                        }

                        @Override
                        public void onRewardedAdServerSucceeded() {
                        }

                        @Override
                        public void onRewardedAdServerFailed() {
                        }
                        @Override
                        public void onInterstitialActivityDestroyed() {
                            // Interstitial activity destroyed callback
                        }
                    });
                    // A loaded ad that is not invalidated is shown and Player waits for its
                    // dismissal; in any other case Player opens immediately.
                    if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {

                        interstitialAd.show();

                    } else {
                        //if ad doesn't load. then launch simple activity

                        openPlayer();
                    }
                }
            });
            return convertView;
        }

    }
}
