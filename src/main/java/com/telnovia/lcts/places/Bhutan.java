/*
 * Shows every entry under the database node Bhutan in a grid, with a banner ad in
 * banner_container. A tapped entry opens the Player activity after a ready interstitial ad has
 * been closed, or at once when no ad is ready. onCreate sets up the grid, both ads and the
 * database listener. The listener fills the items and keys lists, and PlaceGridAdapter reads the
 * same items list. onDestroy removes the listener and destroys both ads.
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

public class Bhutan extends AppCompatActivity {

    DatabaseReference databaseRef;
    PlaceGridAdapter adapter;
    List<ItemsModel> items = new ArrayList<>();
    /** The database key of each entry in items, at the same position. */
    List<String> keys = new ArrayList<>();
    ChildEventListener listener;
    GridView gridView;
    InterstitialAd interstitialAd;
    AdView adView;
    LinearLayout adMargin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the findViewById calls below, which would otherwise
        // return null.
        setContentView(R.layout.activity_bhutan);

        gridView = findViewById(R.id.grid_view);

        databaseRef = FirebaseDatabase.getInstance().getReference().child("Bhutan");
        // The adapter gets this activity's own items list, not a copy, so later additions show up
        // after notifyDataSetChanged.
        adapter = new PlaceGridAdapter(items, Bhutan.this);
        gridView.setAdapter(adapter);


        interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        // The interstitial starts loading here, when the activity is created, so it may be ready
        // by the first tap.
        interstitialAd.loadAd();

        // adMargin is only ever made visible, in onAdLoaded; nothing in this class hides it again.
        adMargin = findViewById(R.id.adMargin);

        // BANNER_HEIGHT_50 requests a banner 50 dp high.
        adView = new AdView(this, "YOUR_BHUTAN_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The margin view appears only after a banner has loaded; while the banner loads,
                // or if it fails, the margin keeps the visibility the layout gives it.
                adMargin.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        adView.loadAd();

        // Ordering by location makes the first onChildAdded calls arrive sorted by location.
        // Entries added later are appended at the end, since previousChildName is not used.
        listener = databaseRef.orderByChild("location").addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildChanged(DataSnapshot snapshot, String previousChildName) {

                // The changed entry takes the place of its old version; the others stay.
                ItemsModel item = snapshot.getValue(ItemsModel.class);
                // indexOf on keys gives the changed entry's position. For example, with keys [a,
                // b, c], a change to c gives 2, so the third cell is redrawn with the new data.
                items.set(keys.indexOf(snapshot.getKey()), item);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onChildMoved(DataSnapshot snapshot, String previousChildName) {
            }

            @Override
            public void onChildRemoved(DataSnapshot snapshot) {


            }
            @Override
            public void onChildAdded(DataSnapshot snapshot, String previousChildName) {

                ItemsModel item = snapshot.getValue(ItemsModel.class);
                // Adding to items and keys together keeps an entry and its key at the same index.
                items.add(item);
                keys.add(snapshot.getKey());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Errors from the database, such as a denied read, are shown as a long toast.
                Toast.makeText(Bhutan.this, error.getMessage(), Toast.LENGTH_LONG).show();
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
     * This is an inner, non-static adapter, so it can reach the activity's interstitialAd and
     * startActivity. Its items field refers to the activity's list under another name.
     */
    public class PlaceGridAdapter extends BaseAdapter {
        private List<ItemsModel> items;
        private Context context;

        public PlaceGridAdapter(List<ItemsModel> items, Context context) {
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
            // The id follows the position, not the entry, so it stays the same when the entry at
            // that position is replaced.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A recycled convertView is reused, and only a missing one is inflated from new_grid.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.new_grid, parent, false);
            }

            TextView vName = convertView.findViewById(R.id.vName);
            TextView vLocation = convertView.findViewById(R.id.vLocation);
            ImageView vImage = convertView.findViewById(R.id.vThumb);


            // The entry's id serves as a YouTube video id, giving the address of that video's
            // mqdefault thumbnail.
            String imageUrl = "https://img.youtube.com/vi/" + items.get(position).getId() + "/mqdefault.jpg";

            // fit() sizes the image to the ImageView; defimage is shown while the image loads and
            // kept if the download fails.
            Picasso.get().load(imageUrl).fit().placeholder(R.drawable.defimage).error(R.drawable.defimage).into(vImage);
            vName.setText(items.get(position).getName());
            vLocation.setText(items.get(position).getLocation());

            // The listener is set again on every bind, so a recycled view drops the position of
            // the entry it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                private void openPlayer() {
                    Intent intent = new Intent(context, Player.class);
                    intent.putExtra("names", items.get(position).getName());
                    intent.putExtra("url", items.get(position).getId());
                    intent.putExtra("location", items.get(position).getLocation());

                    // startActivity resolves to the enclosing Bhutan activity rather than going
                    // through context.
                    startActivity(intent);

                }

                @Override
                public void onClick(View view) {

                    // Replacing the ad listener on each tap makes closing the ad open the entry
                    // tapped most recently.
                    interstitialAd.setAdListener(new InterstitialAdExtendedListener() {
                        @Override
                        public void onInterstitialActivityDestroyed() {

                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // The player opens only once the user has closed the interstitial.
                            openPlayer();
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {

                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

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
                    });

                    // Show the interstitial when ready, otherwise open the player right away
                    if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                        interstitialAd.show();
                    } else {
                        openPlayer();
                    }

                }

            });

            return convertView;
        }
    }
}
