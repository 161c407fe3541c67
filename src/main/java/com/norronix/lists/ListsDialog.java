/*
 * Shows a dialog listing the user's custom lists, with a checkbox per list for adding or removing
 * one movie, backed by ListsAdapter. A single shared instance holds the views of the dialog being
 * shown; show() binds them each time and a dismiss listener clears them again. The loading flag
 * and the lists snapshot taken in show() drive updateViews, which chooses between the list, a
 * no-results message and the refresh spinner. refresh() sets loading and asks TraktUpdatedManager
 * to reload, and onListChanged clears the flag and redraws.
 */
package com.norronix.lists;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norronix.MovieListManager;
import com.norronix.R;
import com.norronix.api.TraktUpdatedManager;
import com.norronix.events.ListEvents;
import com.norronix.utils.Prefs;
import com.norronix.utils.ThemeUtils;
import com.dordabex.apihelper.api.trakt.entities.CustomList;
import com.dordabex.apihelper.api.trakt.entities.Movie;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class ListsDialog {

    private static ListsDialog instance;

    /**
     * Created lazily on first use; every caller gets the same object, so the fields hold the views
     * of one dialog at a time.
     */
    public static ListsDialog getInstance() {
        if (instance == null) {
            instance = new ListsDialog();
        }

        return instance;
    }

    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout refreshLayout;
    protected TextView noResultsView;
    protected ListsAdapter adapter;

    private List<CustomList> lists = new ArrayList<>();
    protected boolean loading = false;
    private Activity activity;

    public void show(final Realm owner, final Activity activity, final Movie movie) {
        this.activity = activity;
        // Reset so a spinner state left by an earlier, dismissed dialog does not carry over.
        this.loading = false;

        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.yourLists));
        View v = inflater.inflate(R.layout.recyclerview_fragment, null);
        builder.setView(v);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        }).setNeutralButton(R.string.add_custom_list, new DialogInterface.OnClickListener() {
            // Dismisses this dialog and opens the create form with an empty CustomList; that form
            // shows this dialog again after a successful create or a cancel.
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                CustomListDialog.show(owner, activity, movie, new CustomList(), false);
            }
        });
        builder.create();
        final AlertDialog dialog = builder.show();
        //bind views
        recyclerView = (RecyclerView) dialog.findViewById(R.id.recycler_view);
        // Records which recycler this dialog bound, so its dismiss listener clears the fields only
        // when no newer show() has replaced them.
        final RecyclerView boundRecycler = recyclerView;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Example: if dialog A is dismissed after dialog B was shown, recyclerView points
                // at B's view, the check fails and B keeps its views.
                if (ListsDialog.this.recyclerView == boundRecycler) {
                    ListsDialog.this.activity = null;
                    ListsDialog.this.recyclerView = null;
                    ListsDialog.this.refreshLayout = null;
                    ListsDialog.this.noResultsView = null;
                    ListsDialog.this.adapter = null;
                    ListsDialog.this.layoutManager = null;
                }
            }
        });
        refreshLayout = (SwipeRefreshLayout) dialog.findViewById(R.id.refresh_layout);
        noResultsView = (TextView) dialog.findViewById(R.id.noresults);
        // Under the AMOLED theme the no-results text gets a pure black background.
        if (Prefs.isThemeAmoled(this.activity) && noResultsView != null) {
            noResultsView.setBackgroundColor(0xFF000000);
        }
        recyclerView.setHasFixedSize(true);

        // A single span, so the grid lays out as one vertical list.
        layoutManager = new GridLayoutManager(this.activity, 1);
        recyclerView.setLayoutManager(layoutManager);
        // The dialog's root view goes to the adapter as its Snackbar anchor.
        adapter = new ListsAdapter(owner, this.activity, movie, v);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        refreshLayout.setColorSchemeColors(ThemeUtils.getThemeColor((Context) this.activity));
        lists = MovieListManager.getInstance().getCustomLists(owner);
        // With nothing stored yet a load is started and the spinner shown; otherwise the stored
        // lists are drawn at once.
        if (lists.isEmpty()) {
            refresh();
        } else {
            updateList();
        }

    }

    /**
     * While no dialog is bound the adapter is null after dismiss, so only the loading flag is
     * cleared.
     */
    public void onListChanged(ListEvents.ActionEvent event) {
        loading = false;
        if (adapter != null) {
            updateList();
        }
    }

    private void refresh() {
        // A null activity means the dialog was dismissed, so no load is started.
        if (activity == null) {
            return;
        }
        loading = true;

        TraktUpdatedManager.getInstance().loadCustomLists();
        updateList();
    }

    private void updateList() {
        updateViews();
        adapter.reload();
    }

    protected void updateViews() {
        // Copied to a local so the posted runnables still reach this layout if a dismiss sets the
        // field to null before they run.
        final SwipeRefreshLayout layout = refreshLayout;
        // Three states: while loading, the message is hidden, the spinner is on and the recycler
        // is shown only if lists has entries; when not loading and lists is empty, the message
        // shows and the spinner stops; otherwise the recycler shows. Visibility follows the lists
        // snapshot from show(), while the rows come from adapter.reload().
        if (loading) {
            if (lists.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
            }

            noResultsView.setVisibility(View.GONE);
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    layout.setRefreshing(true);
                }
            });
        } else if (lists.isEmpty()) {
            recyclerView.setVisibility(View.GONE);


            noResultsView.setVisibility(View.VISIBLE);

            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    layout.setRefreshing(false);
                }
            });
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noResultsView.setVisibility(View.GONE);

            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    layout.setRefreshing(false);
                }
            });
        }
    }
}
