/*
 * Shows cast and crew people in a grid with sticky section headers. Crew headers show a crew label
 * and cast headers hide their text. updatePeople swaps the list on the main thread and then pads
 * it with unnamed Person entries, so that each section starts in the first column. getHeaderId
 * depends on this because it reads the section from the first item of each row. Unnamed entries
 * are hidden when bound. spanCount, fixed in the constructor, drives both the padding and the
 * header lookup.
 */
package com.norronix.adapters;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.norronix.MovieMateApp;
import com.norronix.R;
import com.norronix.utils.AppConstants;
import com.norronix.utils.AppUtils;
import com.norronix.utils.Navigation;
import com.norronix.utils.Prefs;
import com.dordabex.apihelper.api.tmdb.entities.Person;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that displays people in a grid
 */
public class PersonGridAdapter extends RecyclerView.Adapter implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    /**
     * Replaced by updatePeople and then grown in place by padRowsToSpan.
     */
    private List<Person> people = new ArrayList<>();

    private int spanCount;

    private Activity activity;

    private RecyclerView recyclerView;

    public PersonGridAdapter(Activity activity, RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        // The column count is read once here from the orientation-specific preference. A later
        // rotation does not change it on this adapter, yet padRowsToSpan and getHeaderId(int) both depend on
        // it.
        this.activity = activity;
        this.recyclerView = recyclerView;

        // turn off all animations
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // Zero durations make data set changes redraw at once; a null animator is left alone.
        if (animator != null) {
            animator.setChangeDuration(0);
            animator.setMoveDuration(0);
            animator.setAddDuration(0);
            animator.setRemoveDuration(0);
        }

        int orientation = activity.getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            spanCount = Prefs.getGridColumnsLandscape(activity);

        } else {
            spanCount = Prefs.getGridColumnsPortrait(activity);

        }
        // Only a GridLayoutManager receives the span. Padding and getHeaderId(int) still use spanCount
        // whatever the manager is.
        if (layoutManager != null && layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanCount(spanCount);
        }
    }

    public void updatePeople(final List<Person> newPeople) {

        // The swap is posted even when the caller is already on the main thread, so replacing,
        // padding and notifying happen together in a later pass of the loop.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                // A null argument keeps the current list but still re-pads and redraws it. Pads
                // are inserted into the list object the caller passed in.
                if (newPeople != null) {
                    people = newPeople;
                }
                padRowsToSpan();
                notifyDataSetChanged();
            }
        });
    }

    public static class PersonViewHolder extends RecyclerView.ViewHolder {
        public ImageView poster;
        public TextView title;
        public TextView subtitle;
        public ImageView ratingBadge;
        public ImageView watchlistBadge;
        public ImageView watchedBadge;
        public ImageView collectionBadge;
        public ImageView menuOverflow;
        public CardView cardView;

        public PersonViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            subtitle = (TextView) itemView.findViewById(R.id.genres); // description
            poster = (ImageView) itemView.findViewById(R.id.iv_poster_profile);
            menuOverflow = (ImageView) itemView.findViewById(R.id.menu_overflow);
            ratingBadge = (ImageView) itemView.findViewById(R.id.iv_poster_rating);
            watchlistBadge = (ImageView) itemView.findViewById(R.id.iv_poster_watchlist);
            watchedBadge = (ImageView) itemView.findViewById(R.id.iv_poster_watchedlist);
            collectionBadge = (ImageView) itemView.findViewById(R.id.iv_poster_collection);
            cardView = (CardView) itemView.findViewById(R.id.cardview);
            // The AMOLED theme turns cards black; a layout without the card view is skipped.
            if (Prefs.isThemeAmoled(MovieMateApp.getAppContext()) && cardView != null) {
                cardView.setCardBackgroundColor(Color.BLACK);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPersonHolder((PersonViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPersonHolder(parent, viewType);
    }

    public PersonViewHolder createPersonHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_grid_movie, parent, false);
        return new PersonViewHolder(v);
    }

    public void bindPersonHolder(final PersonViewHolder holder, int position) {

        final Person person = getPerson(position);
        if (person != null) {
            // Padding entries have no name, so their cell is hidden and the method returns before
            // any text, image or listener is set.
            if (TextUtils.isEmpty(person.getName())) {
                holder.itemView.setVisibility(View.GONE);
                return;
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
            }

            if (holder.title != null) {
                holder.title.setText(person.getName());
            }

            if (holder.subtitle != null) {
                // The subtitle shows the character, else the department, and is hidden when both
                // are empty.
                if (!TextUtils.isEmpty(person.getCharacter())) {
                    holder.subtitle.setText(person.getCharacter());
                    holder.subtitle.setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(person.getDepartment())) {
                    holder.subtitle.setText(person.getDepartment());
                    holder.subtitle.setVisibility(View.VISIBLE);
                } else {
                    holder.subtitle.setVisibility(View.GONE);
                }
            }


            if (holder.poster != null) {
                // The High image size uses the medium headshot when there is one. Every other case
                // tries the small headshot and then the placeholder.
                if (Prefs.getImageSize(activity).equals("High") && !TextUtils.isEmpty(person.getImageHeadshotMedium())) {
                    Picasso.with(activity).load(person.getImageHeadshotMedium()).placeholder(R.drawable.poster_placeholder).error(R.drawable.poster_placeholder).into(holder.poster);

                } else if (!TextUtils.isEmpty(person.getImageHeadshotSmall())) {
                    Picasso.with(activity).load(person.getImageHeadshotSmall()).placeholder(R.drawable.poster_placeholder).error(R.drawable.poster_placeholder).into(holder.poster);
                } else {
                    Picasso.with(activity).load(R.drawable.poster_placeholder).placeholder(R.drawable.poster_placeholder).into(holder.poster);
                }
            }



            // clear transition names on recycled views
            if (holder.poster != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Transition names are cleared only when a rating badge view exists; the other
                // three badges are cleared together with it.
                holder.poster.setTransitionName(null);
                if (holder.ratingBadge != null) {
                    holder.ratingBadge.setTransitionName(null);
                    holder.watchlistBadge.setTransitionName(null);
                    holder.watchedBadge.setTransitionName(null);
                    holder.collectionBadge.setTransitionName(null);
                }
            }

            // Hide overflow menu
            holder.menuOverflow.setVisibility(View.GONE);



            // Row click listener
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The poster is passed as a shared element under the user-photo transition
                    // name.
                    Intent intent = Navigation.peopleProfileIntent(activity, person);
                    List<Pair<View, String>> pairs = new ArrayList<>();
                    pairs.add(Pair.create((View) holder.poster, activity.getString(R.string.transition_user_photo)));
                    AppUtils.startActivityWithTransition(activity,intent, AppConstants.noRequestCode, pairs);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return people.size();
    }

    /**
     * Returns spanCount as it was set in the constructor.
     */
    public int b() {
        return spanCount;
    }

    /**
     * Header id of the row the position is in, taken from its first item
     */
    @Override
    public long getHeaderId(int position) {
        // Walks back to the first position of the row and uses that item's type. For example, with
        // spanCount 3 and position 7: span is 1, so it recurses to 6, and the person at 6 decides
        // the header.
        int span = position % spanCount;
        if (span == 0) {
            return getRowType(getPerson(position));
        } else {
            return getHeaderId(position - span);
        }
    }

    public long getRowType(Person person) {
        // Returns 0 for null (position past the end), 1 for cast and 2 for crew. These are the
        // values getHeaderId(int) returns.
        if (person != null) {
            if (person.isCrew()) {
                return 2L;
            } else {
                return 1L;
            }
        } else {
            return 0L;
        }
    }

    public Person getPerson(int position) {
        // A position past the end returns null, which getRowType maps to 0.
        if (position >= people.size())
            return null;

        return people.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_list_movies, parent, false);
        return new HeaderViewHolder(v);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        Person person = getPerson(position);
        // A null person or a holder of another type leaves the header as it was bound before.
        if (person != null && holder instanceof HeaderViewHolder) {
            if (!person.isCrew()) {
                ((HeaderViewHolder) holder).monthText.setVisibility(View.GONE);
            } else {
                HeaderViewHolder monthHolder = (HeaderViewHolder) holder;
                monthHolder.monthText.setVisibility(View.VISIBLE);
                monthHolder.monthText.setText(activity.getString(R.string.crew_lable));
            }
        }

    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView monthText;
        public TextView yearText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            monthText = (TextView) itemView.findViewById(R.id.header_month);
            yearText = (TextView) itemView.findViewById(R.id.header_year);
            // The year line is hidden once at creation and never shown afterwards.
            yearText.setVisibility(View.GONE);
        }
    }

    /**
     * Add needed items to the list to pad the row to the span count. We need this if two sticky
     * sections end with rows that are not full, so that the sticky header works properly
     */
    public void padRowsToSpan() {
        // rowTypeCache holds the current section's type. It starts at -1, which matches no real
        // type, so the first named item always enters the check.
        long rowTypeCache = -1;
        for (int i = 0; i < people.size(); i++) {
            Person person = people.get(i);
            if (getRowType(person) != rowTypeCache) {


                // A type change at a position that is not a row start means the previous section
                // ended mid-row. In that case spanCount - apnd unnamed pads go in before the item.
                int apnd = i % spanCount;

                if (apnd > 0 && !TextUtils.isEmpty(person.getName())) {
                    int f = spanCount - apnd;
                    // For example, spanCount 3 with cast A to D and crew E, F: at i=4 apnd is 1,
                    // so two pads go in at 4 and 5 and i ends at 5. The loop then moves to 6,
                    // where E now sits with apnd 0, and its type is cached. i advances after each
                    // pad except the last, so the next iteration lands on the shifted item.
                    for (int j = 0; j < f; j++) {
                        Person pad = new Person();
                        pad.setName(null);
                        people.add(i, pad);
                        if (j != f - 1) {
                            i++;
                        }
                    }
                } else if (!TextUtils.isEmpty(person.getName())) {
                    rowTypeCache = getRowType(person);
                }
            }
        }
    }
}
