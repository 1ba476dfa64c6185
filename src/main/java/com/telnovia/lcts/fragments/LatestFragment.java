/*
 * Lists the ten most recent entries under the database node Latest in a grid and keeps them
 * current as entries are added or changed; a tapped entry opens the Player activity, after an
 * interstitial ad when one is ready. onCreateView builds the ad, the adapter and the database
 * listener. The listener fills items and keys, and the adapter reads the same items list object,
 * so notifyDataSetChanged is all that is needed to show a change. onDestroyView undoes this setup.
 */
package com.telnovia.lcts.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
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

public class LatestFragment extends Fragment {

    DatabaseReference latestRef;
    LatestAdapter adapter;
    /**
     * LatestAdapter stores this same list object, so an entry added here appears in the grid once
     * notifyDataSetChanged runs.
     */
    List<ItemsModel> items = new ArrayList<>();
    /** The database key of each entry in items, at the same position. */
    List<String> keys = new ArrayList<>();
    GridView gridView;
    InterstitialAd interstitialAd;
    ChildEventListener listener;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_latest, container, false);
        // Loading starts as soon as the view is built so an ad may be ready by the first tap;
        // requireContext throws if the fragment is not attached.
        interstitialAd = new InterstitialAd(requireContext(), "YOUR_LATEST_INTERSTITIAL_PLACEMENT_ID" );
        interstitialAd.loadAd();
        gridView = view.findViewById(R.id.grid_view);

        latestRef = FirebaseDatabase.getInstance().getReference().child("Latest");
        adapter = new LatestAdapter(items, getContext());
        gridView.setAdapter(adapter);

        // Ordering by date and keeping the last ten makes the database first deliver, through
        // onChildAdded, at most ten entries with the greatest date values in ascending date order.
        // The returned listener is kept so onDestroyView can remove it.
        listener = latestRef.orderByChild("date").limitToLast(10).addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildChanged(DataSnapshot snapshot, String previousChildName) {

                // The changed entry takes the place of its old version; the others stay.
                ItemsModel item = snapshot.getValue(ItemsModel.class);
                // The position comes from the key list: with keys [k1, k2, k3], a change to k2
                // gives index 1, so items.set replaces the second entry.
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
                // items and keys are appended as a pair, which keeps each key at the index of its
                // entry; an entry that arrives later goes to the end whatever its date.
                items.add(item);
                keys.add(snapshot.getKey());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // onCancelled runs when the database stops the listener, for example when a read
                // is denied, and the message is shown to the user.
                Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView adds the listener and the interstitial again, and the new listener delivers
        // every entry again, so the list starts empty.
        latestRef.removeEventListener(listener);
        interstitialAd.destroy();
        items.clear();
        keys.clear();
    }

    /**
     * Keeps a reference to the list it is given rather than a copy, and uses the position as the
     * item id, so an id names a slot, not an entry.
     */
    public class LatestAdapter extends BaseAdapter {
        private List<ItemsModel> items;
        private Context context;

        public LatestAdapter(List<ItemsModel> items, Context context) {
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A recycled convertView is reused as it is, and only a missing one is inflated from
            // new_grid.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.new_grid, parent, false);
            }

            TextView vName = convertView.findViewById(R.id.vName);
            TextView vLocation = convertView.findViewById(R.id.vLocation);
            ImageView vImage = convertView.findViewById(R.id.vThumb);


            // The entry's id is used as a YouTube video id to build the address of that video's
            // mqdefault thumbnail.
            String imageUrl = "https://img.youtube.com/vi/" + items.get(position).getId() + "/mqdefault.jpg";

            // fit() scales the image to the ImageView's size; defimage shows while the image loads
            // and stays if the download fails.
            Picasso.get().load(imageUrl).fit().placeholder(R.drawable.defimage).error(R.drawable.defimage).into(vImage);
            vName.setText(items.get(position).getName());
            vLocation.setText(items.get(position).getLocation());

            // A new listener is set on every bind, because a recycled view would otherwise keep
            // the listener, and so the position, of the entry it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                private void openPlayer() {
                    Intent intent = new Intent(context, Player.class);
                    // Entry data is read at click time, not at bind time, and passed as the extras
                    // names, url (which holds the id) and location.
                    intent.putExtra("names", items.get(position).getName());
                    intent.putExtra("url", items.get(position).getId());
                    intent.putExtra("location", items.get(position).getLocation());

                    context.startActivity(intent);

                }

                @Override
                public void onClick(View view) {

                    // The ad listener is replaced on each tap so that closing the ad opens the
                    // player for the entry tapped most recently.
                    interstitialAd.setAdListener(new InterstitialAdExtendedListener() {
                        @Override
                        public void onInterstitialActivityDestroyed() {

                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // The player opens only after the user closes the interstitial.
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
