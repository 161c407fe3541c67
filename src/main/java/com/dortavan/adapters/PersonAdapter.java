/*
 * Shows cast and crew people in a grid whose column count comes from per-orientation preferences,
 * split into cast and crew sections, with a label above crew. setPersons applies a list on the
 * main thread and pads it with nameless Person placeholders so each section starts on a new row;
 * binding hides those placeholders. The b(int), a(ViewGroup), a(ViewHolder, int) and b() methods
 * supply section header ids, header views and the column count, all worked out from spanCount and
 * getSectionId. spanCount is fixed in the constructor, so the padding matches the grid only while
 * the layout manager keeps that span count.
 */
package com.dortavan.adapters;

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

import com.c.a.t;
import com.dortavan.MovieApp;
import com.dortavan.utils.AppConstants;
import com.dortavan.utils.AppPreferences;
import com.dortavan.utils.MovieUtils;
import com.dortavan.utils.Navigation;
import com.norronix.R;
import com.dordabex.apihelper.api.tmdb.entities.Person;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a grid view of people
 */
public class PersonAdapter extends RecyclerView.Adapter
        implements com.d.b_2<RecyclerView.ViewHolder> {

    private Activity activity;

    private RecyclerView recyclerView;

    private List<Person> persons = new ArrayList<>();

    /**
     * Columns per row, read once in the constructor; insertPlaceholders, the header id math in
     * b(int) and b() all depend on it.
     */
    private int spanCount;

    /**
     * The passed RecyclerView's animator has all four durations set to zero. spanCount comes from
     * the landscape or portrait preference, whichever matches the orientation at construction, and
     * is handed to the layout manager only if that manager is a GridLayoutManager.
     */
    public PersonAdapter(Activity activity, RecyclerView recyclerView,
                         RecyclerView.LayoutManager layoutManager) {
        this.activity = activity;
        this.recyclerView = recyclerView;

        // disable item animations
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator != null) {
            animator.setChangeDuration(0);
            animator.setMoveDuration(0);
            animator.setAddDuration(0);
            animator.setRemoveDuration(0);
        }

        if (activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            this.spanCount = AppPreferences.getGridColumnsLandscape(activity);
        } else {
            this.spanCount = AppPreferences.getGridColumnsPortrait(activity);
        }

        // pass column count to grid layout manager
        if (layoutManager != null && layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanCount(spanCount);
        }
    }

    /**
     * Posts the work to the main looper, so it may be called from a background thread and the
     * change lands on a later main-thread pass. The given list is kept and padded in place, so it
     * must support add(index, element). Passing null keeps the current list and only re-pads it,
     * which adds nothing when the list is already aligned.
     */
    public void setPersons(final List<Person> persons) {
        // apply persons on UI thread
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (persons != null) {
                    PersonAdapter.this.persons = persons;
                }
                insertPlaceholders();
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPersonViewHolder((PersonViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPersonViewHolder(parent, viewType);
    }

    public PersonViewHolder createPersonViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_grid_movie, parent, false);
        return new PersonViewHolder(view);
    }

    public void bindPersonViewHolder(final PersonViewHolder holder, final int pos) {
        // Setup person item
        final Person person = getPerson(pos);
        // An empty name marks a placeholder from insertPlaceholders, so the cell is hidden and
        // gets no text, image or click listener. Real rows set VISIBLE explicitly because a
        // recycled holder may last have shown a placeholder.
        if (person != null) {
            if (TextUtils.isEmpty(person.getName())) {
                holder.itemView.setVisibility(View.GONE);
                return;
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
            }

            // grid item: title
            if (holder.titleView != null) {
                holder.titleView.setText(person.getName());
            }

            // grid item: genre
            if (holder.genresView != null) {
                // The character name wins over the department; with neither, the line is hidden.
                if (!TextUtils.isEmpty(person.getCharacter())) {
                    holder.genresView.setText(person.getCharacter());
                    holder.genresView.setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(person.getDepartment())) {
                    holder.genresView.setText(person.getDepartment());
                    holder.genresView.setVisibility(View.VISIBLE);
                } else {
                    holder.genresView.setVisibility(View.GONE);
                }
            }

            // The medium headshot is used only when the image size preference equals "High"
            // exactly and the medium URL is non-empty; otherwise the small headshot is used, and
            // with neither only the placeholder drawable.
            if (holder.posterView != null) {
                // grid item: poster
                if (AppPreferences.getImageSize(activity).equals("High")
                        && !TextUtils.isEmpty(person.getImageHeadshotMedium())) {
                    t.a(activity)
                            .a(person.getImageHeadshotMedium())
                            .a(R.drawable.poster_placeholder)
                            .b(R.drawable.poster_placeholder)
                            .a(holder.posterView);
                } else if (!TextUtils.isEmpty(person.getImageHeadshotSmall())) {
                    t.a(activity)
                            .a(person.getImageHeadshotSmall())
                            .a(R.drawable.poster_placeholder)
                            .b(R.drawable.poster_placeholder)
                            .a(holder.posterView);
                } else {
                    t.a(activity)
                            .a(R.drawable.poster_placeholder)
                            .a(R.drawable.poster_placeholder)
                            .a(holder.posterView);
                }
            }

            // reset transition names
            if (holder.posterView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Holders are recycled, so transition names left from earlier binds are cleared;
                // only posterView is paired on click.
                holder.posterView.setTransitionName(null);
                if (holder.ratingView != null) {
                    holder.ratingView.setTransitionName(null);
                    holder.watchlistView.setTransitionName(null);
                    holder.watchedView.setTransitionName(null);
                    holder.collectionView.setTransitionName(null);
                }
            }

            // hide overflow menu
            holder.menuOverflowView.setVisibility(View.GONE);

            // open person details
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pair is built at tap time, so the shared element is the posterView this
                    // holder shows then, matched by the transition_user_photo name.
                    Intent intent = Navigation.createPersonIntent(activity, person);
                    List<Pair> pairs = new ArrayList<>();
                    pairs.add(Pair.create(holder.posterView, activity.getString(R.string.transition_user_photo)));
                    MovieUtils.startActivityWithTransition(activity, intent, AppConstants.noRequestCode,
                            pairs);
                }
            });
        }
    }

    /**
     * Gives every cell in a row the header id of that row's first cell. Example with spanCount 3:
     * position 7 is column 1, so it recurses once to b(6) and returns getSectionId of the person
     * at 6. A position past the list end yields 0 through getPerson's null.
     */
    @Override
    public long b(int position) {
        // header id of the row's first column
        int column = position % spanCount;
        if (column == 0) {
            return getSectionId(getPerson(position));
        } else {
            return b(position - column);
        }
    }

    public long getSectionId(Person person) {
        // Returns 0 when there is no person at the position, which b(int) reports for positions
        // past the end.
        if (person != null) {
            if (!person.isCrew()) {
                // cast header id 1, crew header id 2
                return 1;
            }
            return 2;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder a(ViewGroup parent) {
        // The header holder's constructor already hides the year text, so only the month view is
        // left to fill in.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.header_list_movies, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void a(RecyclerView.ViewHolder viewholder, int position) {
        // crew header shows a label, cast header is hidden
        Person person = getPerson(position);
        // If the position is past the end or the holder is not a HeaderViewHolder, nothing is
        // changed and the view keeps what it showed before.
        if (person != null && viewholder instanceof HeaderViewHolder) {
            if (!person.isCrew()) {
                ((HeaderViewHolder) viewholder).monthView.setVisibility(View.GONE);
            } else {
                HeaderViewHolder h = (HeaderViewHolder) viewholder;
                h.monthView.setVisibility(View.VISIBLE);
                h.monthView.setText(activity.getString(R.string.crew_lable));
            }
        }
    }

    @Override
    public int getItemCount() {
        return persons.size();
    }

    @Override
    public int b() {
        // Reports the same spanCount that was given to the GridLayoutManager, so the row grouping
        // in b(int) stays in step with the grid.
        return spanCount;
    }

    public Person getPerson(int position) {
        // Null for positions at or past the end; bind and header code then show nothing for that
        // position.
        if (position >= persons.size()) {
            return null;
        }
        return persons.get(position);
    }

    /**
     * Pads the last row of a section with empty placeholders so the next section starts on a new row.
     */
    public void insertPlaceholders() {
        // lastSectionId starts at -1, a value getSectionId never returns, so the first named
        // person counts as a section change. Placeholders are inserted at i, pushing the person
        // right, and i moves on for all but the last one, so the loop's i++ lands on the person,
        // now at column 0, which takes the else branch and records its section. Example: spanCount
        // 3 and a crew person first seen at index 4 (column 1) get placeholders at 4 and 5, and
        // the person moves to 6.
        long lastSectionId = -1;
        for (int i = 0; i < persons.size(); i++) {
            Person person = persons.get(i);
            if (getSectionId(person) != lastSectionId) {
                int column = i % spanCount;
                // Nameless entries are skipped both for padding and for section tracking, so
                // placeholders never start a section and a second pass over a padded list inserts
                // nothing.
                if (column > 0 && !TextUtils.isEmpty(person.getName())) {
                    int missing = spanCount - column;
                    for (int j = 0; j < missing; j++) {
                        Person placeholder = new Person();
                        placeholder.setName(null);
                        persons.add(i, placeholder);
                        if (j != missing - 1) {
                            i++;
                        }
                    }
                } else if (!TextUtils.isEmpty(person.getName())) {
                    lastSectionId = getSectionId(person);
                }
            }
        }
    }

    /**
     * Only monthView carries a label; yearView is hidden once at creation and never shown by this
     * adapter.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView monthView;
        public TextView yearView;

        public HeaderViewHolder(View view) {
            super(view);
            monthView = (TextView) view.findViewById(R.id.header_month);
            yearView = (TextView) view.findViewById(R.id.header_year);
            yearView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the movie grid row layout, so it also holds rating, list and menu views that person
     * rows only clear or hide. findViewById returns null for an id the layout lacks, which is why
     * bind checks titleView, genresView, posterView and ratingView before use.
     */
    public static class PersonViewHolder extends RecyclerView.ViewHolder {
        public ImageView posterView;
        public ImageView ratingView;
        public ImageView watchlistView;
        public ImageView watchedView;
        public ImageView collectionView;
        public TextView titleView;
        public TextView genresView;
        public CardView cardView;

        // context menu
        public ImageView menuOverflowView;

        public PersonViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.title);
            genresView = (TextView) view.findViewById(R.id.genres);
            posterView = (ImageView) view.findViewById(R.id.iv_poster_profile);
            menuOverflowView = (ImageView) view.findViewById(R.id.menu_overflow);
            ratingView = (ImageView) view.findViewById(R.id.iv_poster_rating);
            watchlistView = (ImageView) view.findViewById(R.id.iv_poster_watchlist);
            watchedView = (ImageView) view.findViewById(R.id.iv_poster_watchedlist);
            collectionView = (ImageView) view.findViewById(R.id.iv_poster_collection);
            cardView = (CardView) view.findViewById(R.id.cardview);
            // The card background turns black when the AMOLED theme preference is on; otherwise
            // the layout's color stays.
            if (AppPreferences.isThemeAmoled(MovieApp.getAppContext()) && cardView != null) {
                cardView.setCardBackgroundColor(Color.BLACK);
            }
        }
    }
}
