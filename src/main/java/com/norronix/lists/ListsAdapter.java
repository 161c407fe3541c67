/*
 * Backs the rows of the lists dialog, one row per custom list with its name and a checkbox showing
 * whether the given movie's ids are in that list. Rows come from MovieListManager through
 * reload(), which replaces the whole list on the main thread. Tapping a row or its checkbox calls
 * toggleItem, which removes the movie on Trakt when the list holds it and adds it otherwise. It
 * then mirrors a successful result in the Realm object, shows a Snackbar on the view passed in the
 * constructor and sets the checkbox to the final state.
 */
package com.norronix.lists;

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

import com.norronix.MovieListManager;
import com.norronix.R;
import com.norronix.api.TraktUpdatedManager;
import com.dordabex.apihelper.api.trakt.TraktApi;
import com.dordabex.apihelper.api.trakt.entities.CustomList;
import com.dordabex.apihelper.api.trakt.entities.Movie;
import com.dordabex.apihelper.api.trakt.entities.SyncResponse;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class ListsAdapter extends RecyclerView.Adapter<ListsAdapter.ListViewHolder> {

    private Realm realm;
    private Activity activity;
    private Movie movie;
    private List<CustomList> items = new ArrayList<>();
    /**
     * The dialog's root view, used only as the Snackbar anchor.
     */
    private View itemView;

    public ListsAdapter(Realm realm, Activity activity, Movie movie, View itemView) {
        this.activity = activity;
        this.movie = movie;
        this.realm = realm;
        this.itemView = itemView;
    }


    /**
     * Posted to the main looper so the list swap and notifyDataSetChanged run on the UI thread
     * whichever thread calls reload.
     */
    public void reload() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                items = MovieListManager.getInstance().getCustomLists(realm);
                ListsAdapter.this.notifyDataSetChanged();
            }
        });
    }

    public CustomList getItem(int position) {
        // Returns null past the end instead of throwing; bindHolder treats that the same as an
        // invalid list and leaves the row as it was.
        if (position >= items.size()) {
            return null;
        }

        return items.get(position);
    }

    @Override
    public void onBindViewHolder(ListViewHolder viewholder, int pos) {
        bindHolder(viewholder, pos);
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup viewgroup, int pos) {
        return createHolder(viewgroup, pos);
    }

    public ListViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_user_lists, parent, false);
        ListViewHolder holder = new ListViewHolder(v);
        return holder;
    }

    public void bindHolder(final ListViewHolder holder, int position) {
        final CustomList list = getItem(position);

        // Reading fields of a Realm object that has been deleted fails, so rows whose list is no
        // longer valid are skipped.
        if (list == null || !list.isValid()) {
            return;
        }

        holder.nameText.setText(list.getName());
        // Membership is tested with contains on the ids, so a match depends on how the ids type
        // defines equality.
        if (!list.getItemsIds().isEmpty()) {
            holder.checkBox.setChecked(list.getItemsIds().contains(movie.getIds()));
        } else {
            holder.checkBox.setChecked(false);
        }

        // Both listeners share toggleItem; the flag tells it whether the checkbox has already
        // flipped itself.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleItem(holder, list, false);
            }
        });

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleItem(holder, list, true);
            }
        });
    }

    /**
     * Chooses add or remove from the stored ids rather than from the checkbox, so a checkbox
     * already flipped by the tap does not change which call is sent.
     */
    private void toggleItem(final ListViewHolder holder, final CustomList list, boolean checked) {
        if (list.isValid() && list.getItemsIds().contains(movie.getIds())) {
            TraktApi.getInstance().removeFromCustomList(list, movie, new TraktApi.ApiResultCallback<SyncResponse>() {
                @Override
                public void onResult(Response response, boolean success, SyncResponse result) {
                    if (success) {
                        // Changes to managed objects must happen inside a transaction, so a
                        // default Realm instance is opened for the write and closed right after.
                        Realm realm = Realm.getDefaultInstance();
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                list.getItemsIds().remove(movie.getIds());
                            }
                        });
                        realm.close();
                    }
                    if (activity != null)
                        Snackbar.make(itemView, activity.getString(success ? R.string.sucess : R.string.error), Snackbar.LENGTH_SHORT).show();
                    // After a remove the box ends unchecked on success and checked again on
                    // failure, undoing the early flip.
                    holder.checkBox.setChecked(!success);
                }
            });
        } else if (list.isValid()) {
            TraktApi.getInstance().addToTraktList(list, movie, new TraktApi.ApiResultCallback<SyncResponse>() {
                @Override
                public void onResult(Response response, boolean success, SyncResponse result) {
                    if (success) {
                        Realm realm = Realm.getDefaultInstance();
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                if (movie.getIds().getTrakt() <= 0 && movie.getIds().getTmdb() <= 0l){
                                    //without trakt or tmdb id, also reload the custom lists so the next sync fills in the ids
                                    list.getItemsIds().add(realm.copyToRealm(movie.getIds()));
                                    TraktUpdatedManager.getInstance().loadCustomLists();
                                }else {
                                    list.getItemsIds().add(realm.copyToRealm(movie.getIds()));
                                }
                            }
                        });
                        realm.close();
                    }
                    if (activity != null)
                        Snackbar.make(itemView, activity.getString(success ? R.string.sucess : R.string.error), Snackbar.LENGTH_SHORT).show();
                    // After an add the box ends checked on success and unchecked on failure.
                    holder.checkBox.setChecked(success);
                }
            });
        }
        // A row tap does not touch the checkbox, so it is flipped here for immediate feedback
        // while the request runs; a checkbox tap has already flipped it. Example: tapping the row
        // of a list that holds the movie turns the box off now, and the callback then keeps it off
        // or turns it back on.
        if (!checked) {
            holder.checkBox.setChecked(!holder.checkBox.isChecked());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the two views of a row so binding does not search the layout again.
     */
    public static class ListViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public CheckBox checkBox;

        public ListViewHolder(View v) {
            super(v);

            nameText = (TextView) v.findViewById(R.id.tv_userlist);
            checkBox = (CheckBox) v.findViewById(R.id.cb_custom_list);
        }
    }
}
