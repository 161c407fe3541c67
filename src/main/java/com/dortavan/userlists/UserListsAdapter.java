/*
 * Backs a RecyclerView of the user's custom lists, each row showing a list name and a checkbox for
 * whether the given movie belongs to it. loadLists fills the rows from MovieRepository on the main
 * thread. Tapping a row or its checkbox calls toggleMembership, which picks add or remove from the
 * locally stored item ids and sends the request through TraktApi. On success it mirrors the change
 * into Realm inside a transaction. The checkbox flips at once and is set again from the result
 * when it arrives, while a Snackbar reports success or error.
 */
package com.dortavan.userlists;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dortavan.MovieRepository;
import com.dortavan.api.TraktUpdatedManager;
import com.norronix.R;
import com.dordabex.apihelper.api.trakt.TraktApi;
import com.dordabex.apihelper.api.trakt.entities.CustomList;
import com.dordabex.apihelper.api.trakt.entities.Movie;
import com.dordabex.apihelper.api.trakt.entities.SyncResponse;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class UserListsAdapter extends RecyclerView.Adapter<UserListsAdapter.ListItemHolder> {
    /**
     * Starts empty, so getItemCount is 0 until loadLists has run.
     */
    private List<CustomList> customLists;
    private Movie movie;
    private Activity activity;
    private Realm realm;
    private View snackbarAnchor;

    public UserListsAdapter(Realm realm, Activity activity, Movie movie, View snackbarAnchor) {
        this.customLists = new ArrayList<>();
        this.activity = activity;
        this.movie = movie;
        this.realm = realm;
        this.snackbarAnchor = snackbarAnchor;
    }

    /**
     * Posting to the main looper runs the query there even when called from another thread. Realm
     * instances are confined to their thread, so realm must be one opened on the main thread. Even
     * from the main thread, the reload waits until the current message finishes.
     */
    public void loadLists() {
        new Handler(Looper.getMainLooper())
                .post(new Runnable() {
                    @Override
                    public void run() {
                        customLists = MovieRepository.getInstance().getCustomLists(realm);

                        notifyDataSetChanged();
                    }
                });
    }

    public CustomList getItem(int index) {
        // Positions past the end return null, which onBindViewHolder treats as nothing to bind.
        if (index >= this.customLists.size()) {
            return null;
        }

        return this.customLists.get(index);
    }

    @Override
    public int getItemCount() {
        return this.customLists.size();
    }

    @Override
    public ListItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_user_lists, parent, false);

        return new ListItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ListItemHolder holder, int position) {
        final ListItemHolder finalHolder = holder;
        final CustomList finalList = getItem(position);

        // Missing or invalid lists get no text, state or listeners in this binding.
        if (finalList == null || !finalList.isValid()) {
            return;
        }

        holder.nameView.setText(finalList.getName());

        // Membership is an equality test of the movie's ids object against the list's stored ids;
        // an empty list goes straight to unchecked.
        if (!finalList.getItemsIds().isEmpty()) {
            holder.checkBox.setChecked(finalList.getItemsIds().contains(movie.getIds()));
        } else {
            holder.checkBox.setChecked(false);
        }

        // The holder and list are captured per binding, so a recycled holder gets new listeners
        // each time it is bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMembership(finalHolder, finalList, false);
            }
        });

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMembership(finalHolder, finalList, true);
            }
        });
    }

    /**
     * Toggles the movie's membership in one list. The direction comes from the stored ids, not
     * from the checkbox, so a tap on a member list sends a remove and any other tap an add.
     * isCheckBox says whether the tap hit the CheckBox, which has already toggled itself. Row taps
     * are flipped by hand at the end, so both paths show the expected state before the network
     * reply.
     */
    private void toggleMembership(final ListItemHolder finalHolder,
                                  final CustomList finalList, boolean isCheckBox) {
        if (finalList.isValid() && finalList.getItemsIds().contains(movie.getIds())) {
            TraktApi.getInstance()
                    .removeFromCustomList(finalList, movie, new TraktApi.ApiResultCallback() {
                        @Override
                        public void onResult(Response response, boolean success, Object obj) {
                            SyncResponse traktResponse = (SyncResponse) obj;

                            handleResult(response, success, traktResponse);
                        }

                        public void handleResult(Response response, boolean success,
                                                 SyncResponse traktResponse) {
                            if (success) {
                                // A separate default Realm instance is opened for the write and
                                // closed right after it, so it never outlives the callback.
                                Realm defaultInstance = Realm.getDefaultInstance();

                                defaultInstance.a(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        finalList.getItemsIds().remove(movie.getIds());
                                    }
                                });

                                defaultInstance.close();
                            }

                            if (activity != null) {
                                Snackbar.make(snackbarAnchor,
                                        activity.getString(success ? R.string.sucess :
                                                R.string.error),
                                        Snackbar.LENGTH_SHORT).show();
                            }

                            // Success leaves the box unchecked, and failure re-checks it, undoing
                            // the early flip.
                            finalHolder.checkBox.setChecked(!success);
                        }
                    });
        } else if (finalList.isValid()) {
            TraktApi.getInstance()
                    .addToTraktList(finalList, movie, new TraktApi.ApiResultCallback() {
                        @Override
                        public void onResult(Response response, boolean success, Object obj) {
                            SyncResponse traktResponse = (SyncResponse) obj;

                            handleResult(response, success, traktResponse);
                        }

                        public void handleResult(Response response, boolean success,
                                                 SyncResponse traktResponse) {
                            if (success) {
                                Realm defaultInstance = Realm.getDefaultInstance();

                                defaultInstance.a(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        // When neither the Trakt nor the TMDB id is positive, the
                                        // ids are stored the same way, but TraktUpdatedManager is
                                        // also asked to reload custom lists.
                                        if (movie.getIds().getTrakt() <= 0 &&
                                                movie.getIds().getTmdb() <= 0) {
                                            finalList.getItemsIds().add(realm.b(movie.getIds()));
                                            TraktUpdatedManager.getInstance().loadCustomLists();
                                        } else {
                                            finalList.getItemsIds().add(realm.b(movie.getIds()));
                                        }
                                    }
                                });

                                defaultInstance.close();
                            }

                            if (activity != null) {
                                Snackbar.make(snackbarAnchor,
                                        activity.getString(success ? R.string.sucess :
                                                R.string.error),
                                        Snackbar.LENGTH_SHORT).show();
                            }

                            // Checked on success and unchecked on failure, the reverse of the
                            // removal path.
                            finalHolder.checkBox.setChecked(success);
                        }
                    });
        }

        // Runs right after the request is sent and before its result, so a row tap shows the
        // expected new state at once.
        if (!isCheckBox) {
            finalHolder.checkBox.setChecked(!finalHolder.checkBox.isChecked());
        }
    }

    /**
     * Caches the name and checkbox views so binding does not search the row each time.
     */
    public static class ListItemHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public CheckBox checkBox;

        public ListItemHolder(View view) {
            super(view);

            this.nameView = (TextView) view.findViewById(R.id.tv_userlist);
            this.checkBox = (CheckBox) view.findViewById(R.id.cb_custom_list);
        }
    }
}
