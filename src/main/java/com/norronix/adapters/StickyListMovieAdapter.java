/*
 * Binds a list of Movie objects to a GridView that shows sticky section headers, producing one
 * poster row per movie and one header per section. getView inflates and caches row views through
 * ViewHolder, fills in the badges, scores and poster, and starts a background rating load.
 * getHeaderId and getHeaderView must group movies the same way, by release month and year or by
 * first letter, depending on mOrderType. The overflow button on each row builds a menu of list
 * actions through addMenuOptions, and onOptionSelection applies the chosen one. After any action,
 * mTopIndex records the scroll position so it can be restored later.
 */
package com.norronix.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.norronix.R;
import com.norronix.api.Favorites;
import com.norronix.api.OmdbAPI;
import com.norronix.api.TraktAPI;
import com.norronix.components.MenuOption;
import com.norronix.components.Movie;
import com.norronix.customlistdialog.CustomListDialog;
import com.norronix.customlistdialog.IMovieCustomList;
import com.norronix.ratings.IRateMovies;
import com.norronix.ratings.RateMoviesDialog;
import com.norronix.utils.FontUtils;
import com.norronix.utils.GlobalVariables;
import com.norronix.utils.PreferencesUtils;
import com.norronix.utils.Utils;
import com.norronix.utils.Values;
import com.squareup.picasso.Picasso;
import com.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class StickyListMovieAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
    private Context mContext;
    /**
     * Backing data, shared by reference with the caller through setArguments. Positions used by
     * every method index straight into this list, and REMOVE_CUSTOM_LIST removes entries from it
     * in place.
     */
    private ArrayList<Movie> mMovies = new ArrayList<Movie>();
    /**
     * When true, a missing critic or audience score hides that score's whole row instead of
     * showing the empty-rating text. No shown code sets it to true.
     */
    private boolean mHideEmptyRatings = false;
    /**
     * Grid position to scroll back to, or -1 when there is nothing pending. The runnable posted in
     * registerDataSetObserver applies it once and then resets it to -1.
     */
    private int mTopIndex = -1;
    private GridView mListView;
    private IRateMovies mInterfaceRate;
    private LayoutInflater inflater;
    private GlobalVariables.ORDER_TYPE mOrderType;
    private boolean mShowStickyHeader = true;
    private boolean mShowPopupMenu = true;
    private boolean mShowGenres = true;
    private EasyTracker easyTracker = null;
    /**
     * True only while setListSlug holds a non-empty slug. It adds the REMOVE_CUSTOM_LIST entry to
     * the popup menu.
     */
    private boolean mIsCustomList = false;
    private String mSlug = "";

    /**
     * A non-empty slug marks this grid as showing a custom list, and the slug is later passed to
     * TraktAPI when a movie is removed from it. A null or empty slug clears both fields.
     */
    public void setListSlug(String slug) {
        if (!TextUtils.isEmpty(slug)) {
            mSlug = slug;
            mIsCustomList = true;
        } else {
            mSlug = "";
            mIsCustomList = false;
        }
    }

    /**
     * Convenience form that always shows the popup menu button and the genres line.
     */
    public StickyListMovieAdapter(Context context, ArrayList<Movie> movies,
                                  GridView listView, GlobalVariables.ORDER_TYPE orderType, boolean showStickyHeader) {
        setArguments(context, movies, listView, orderType, showStickyHeader, true, true);
    }

    public StickyListMovieAdapter(Context context, ArrayList<Movie> movies,
                                  GridView listView, GlobalVariables.ORDER_TYPE orderType, boolean showStickyHeader,
                                  boolean showPopupMenu, boolean showGenres) {
        setArguments(context, movies, listView, orderType, showStickyHeader, showPopupMenu, showGenres);
    }

    /**
     * Both constructors go through here. The context is needed first because the inflater and the
     * tracker are both taken from it.
     */
    private void setArguments(Context context, ArrayList<Movie> movies,
                              GridView listView, GlobalVariables.ORDER_TYPE orderType,
                              boolean showStickyHeader, boolean showPopupMenu, boolean showGenres) {
        this.mContext = context;
        this.mMovies = movies;
        this.mListView = listView;
        // The rating callback is created once per adapter, so every rate dialog opened from a row
        // refreshes this same adapter.
        this.mInterfaceRate = createRateMoviesInterface();
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mOrderType = orderType;
        mShowStickyHeader = showStickyHeader;
        mShowPopupMenu = showPopupMenu;
        mShowGenres = showGenres;

        easyTracker = EasyTracker.getInstance(context);
    }

    @Override
    public int getCount() {
        return mMovies.size();
    }

    /**
     * Returns no item. Every method here reads movies from mMovies by position instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Caches the child views of one inflated row so that recycled rows skip the findViewById
     * lookups.
     */
    private static class ViewHolder {
        TextView title;
        TextView audience;
        TextView critics;
        TextView imdb;
        TextView genres;
        ImageView imgProfile;
        ImageView imgCritics;
        ImageView imgAudience;
        ImageView popupMenuImage;
        LinearLayout llRatingAudience;
        ImageView ivRating;
        ImageView ivWatchlist;
        ImageView ivWatchedlist;
        ImageView ivCollection;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ViewHolder holder;
        // Child views are looked up only when a row is first inflated. Settings that stay fixed
        // for the adapter's lifetime, such as fonts and the visibility of genres and the menu
        // button, are applied here once rather than on every bind.
        if (convertView == null) {
            view = inflater.inflate(R.layout.row_listview_movie_generic, parent, false);
            holder = new ViewHolder();

            holder.popupMenuImage = (ImageView) view.findViewById(R.id.menu_overflow);
            holder.title = (TextView) view.findViewById(R.id.txt_nome_movie);
            holder.audience = (TextView) view.findViewById(R.id.txt_rating_audience);
            holder.critics = (TextView) view.findViewById(R.id.txt_rating_critics);
            holder.imdb = (TextView) view.findViewById(R.id.txt_rating_imdb);
            holder.imgProfile = (ImageView) view.findViewById(R.id.iv_poster_profile);
            holder.imgCritics = (ImageView) view.findViewById(R.id.img_critics);
            holder.imgAudience = (ImageView) view.findViewById(R.id.img_audience);
            holder.genres = (TextView) view.findViewById(R.id.genres);
            holder.ivRating = (ImageView) view.findViewById(R.id.iv_poster_rating);
            holder.ivWatchlist = (ImageView) view.findViewById(R.id.iv_poster_watchlist);
            holder.ivWatchedlist = (ImageView) view.findViewById(R.id.iv_poster_watchedlist);
            holder.ivCollection = (ImageView) view.findViewById(R.id.iv_poster_collection);


            FontUtils.getInstance().applyCustomFont(holder.genres);
            FontUtils.getInstance().applyCustomFont(holder.imdb);
            FontUtils.getInstance().applyCustomFont(holder.critics);
            FontUtils.getInstance().applyCustomFont(holder.audience);

            if (mShowGenres) {
                holder.genres.setVisibility(View.VISIBLE);
            } else {
                holder.genres.setVisibility(View.GONE);
            }

            if (mShowPopupMenu) {
                holder.popupMenuImage.setVisibility(View.VISIBLE);
            } else {
                holder.popupMenuImage.setVisibility(View.GONE);
            }

            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set data view
        Movie movie = mMovies.get(position);

        // Rows whose movie is null or has an empty title are still counted by getCount, but they
        // are set to GONE instead of being removed.
        if (movie != null && !TextUtils.isEmpty(movie.getTitle())) {
            view.setVisibility(View.VISIBLE);

            // A rating of 0 or less means the movie is unrated, so the badge is hidden. A positive
            // rating chooses the badge drawable through Utils.getBadgeRating.
            if (movie.getRatingAdvanced() > 0) {
                holder.ivRating.setImageResource(Utils.getBadgeRating(movie.getRatingAdvanced()));
                holder.ivRating.setVisibility(View.VISIBLE);
            }else{
                holder.ivRating.setVisibility(View.GONE);
            }

            if (movie.isInWatchlist()) {
                holder.ivWatchlist.setVisibility(View.VISIBLE);
            } else {
                holder.ivWatchlist.setVisibility(View.GONE);
            }

            if (movie.isInWatchedlist()) {
                holder.ivWatchedlist.setVisibility(View.VISIBLE);
            } else {
                holder.ivWatchedlist.setVisibility(View.GONE);
            }

            if (movie.isInCollection()) {
                holder.ivCollection.setVisibility(View.VISIBLE);
            } else {
                holder.ivCollection.setVisibility(View.GONE);
            }

            // The listener is replaced on every bind because the final position it captures
            // changes when the row is recycled.
            holder.popupMenuImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addMenuOptions(holder.popupMenuImage, position);
                }
            });

            // Resetting to the placeholder first stops a recycled row from briefly showing the
            // previous movie's poster. It is also what stays on screen when mImageSize matches
            // none of the three sizes below.
            holder.imgProfile.setImageResource(R.drawable.poster_placeholder);

            // The theme preference is read on every bind, so a theme change shows up on the next
            // redraw without recreating the adapter.
            if (PreferencesUtils.isThemeWhite(mContext)) {
                view.setBackgroundResource(R.drawable.customlistwhite);
                holder.title.setTextColor(mContext.getResources().getColor(R.color.list_title_white));
                holder.audience.setTextColor(mContext.getResources().getColor(R.color.list_title_white));
                holder.critics.setTextColor(mContext.getResources().getColor(R.color.list_title_white));
                holder.imdb.setTextColor(mContext.getResources().getColor(R.color.list_title_white));
            } else {
                view.setBackgroundResource(R.drawable.customlistblack);
                holder.title.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.audience.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.critics.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.imdb.setTextColor(mContext.getResources().getColor(R.color.white));
            }

            String name = movie.getTitle();


            holder.title.setText(name);


            // When the movie has no positive Rotten Tomatoes id, the critic and audience views and
            // icons are passed to the loader as well. Otherwise only the IMDb score and genres
            // views are passed.
            if (movie.getIdRottenTomatoes() <= 0) {
                OmdbAPI.getInstance().loadRatingsInBackground(movie.getIdIMDB(), holder.imdb, holder.genres, holder.critics, holder.audience, holder.imgCritics, holder.imgAudience);
            } else {
                OmdbAPI.getInstance().loadRatingsInBackground(movie.getIdIMDB(), holder.imdb, holder.genres);
            }

            // A negative critic score means no score is available. With mHideEmptyRatings the
            // parent row is hidden; otherwise it shows the empty-rating text. Because the parent
            // is set visible in every other branch, a recycled row that was hidden comes back.
            if (movie.getCriticScore() < 0) {
                if (mHideEmptyRatings) {
                    ((View) holder.critics.getParent()).setVisibility(View.GONE);
                } else {
                    ((View) holder.critics.getParent()).setVisibility(View.VISIBLE);
                    holder.critics.setText(Values.TEXT_EMPTY_RATING);
                }
            } else {
                ((View) holder.critics.getParent()).setVisibility(View.VISIBLE);
                holder.critics.setText("" + movie.getCriticScore() + "%");
            }

            // Same rule as the critic score, applied to the audience score and its parent row.
            if (movie.getAudienceScore() < 0) {
                if (mHideEmptyRatings) {
                    ((View) holder.audience.getParent()).setVisibility(View.GONE);
                } else {
                    ((View) holder.audience.getParent()).setVisibility(View.VISIBLE);
                    holder.audience.setText(Values.TEXT_EMPTY_RATING);
                }
            } else {
                ((View) holder.audience.getParent()).setVisibility(View.VISIBLE);
                holder.audience.setText("" + movie.getAudienceScore() + "%");
            }

            // Fresh is the default icon. The "Certified Fresh" check runs after the "Rotten"
            // check, so it takes precedence if both substrings are present.
            holder.imgCritics.setImageResource(R.drawable.ic_score_fresh);
            if (movie.getCriticsRating().contains("Rotten")) {
                holder.imgCritics.setImageResource(R.drawable.ic_score_rotten);
            }
            if (movie.getCriticsRating().contains("Certified Fresh")) {
                holder.imgCritics.setImageResource(R.drawable.ic_score_superfresh);
            }

            // Checked in order: "Spilled" gives the rotten audience icon, "Upright" the positive
            // one, and anything else the unknown icon.
            if (movie.getAudienceRating().contains("Spilled")) {
                holder.imgAudience.setImageResource(R.drawable.ic_audience_rotten);
            } else if (movie.getAudienceRating().contains("Upright")) {
                holder.imgAudience.setImageResource(R.drawable.ic_score_audience);
            } else {
                holder.imgAudience.setImageResource(R.drawable.ic_audience_unknown);
            }

            // The global image-size setting chooses which poster URL Picasso loads: profile for
            // Medium, detailed for High and thumbnail for Low. The placeholder covers both the
            // loading and the error states.
            if(GlobalVariables.mImageSize.equals("Medium")){
                Picasso.with(mContext).
                        load(movie.getPosterProfile()).
                        placeholder(R.drawable.poster_placeholder).
                        error(R.drawable.poster_placeholder).
                        into(holder.imgProfile);

            }else if(GlobalVariables.mImageSize.equals("High")){
                Picasso.with(mContext).
                        load(movie.getPosterDetailed()).
                        placeholder(R.drawable.poster_placeholder).
                        error(R.drawable.poster_placeholder).
                        into(holder.imgProfile);

            }else if(GlobalVariables.mImageSize.equals("Low")){
                Picasso.with(mContext).
                        load(movie.getPosterThumbnail()).
                        placeholder(R.drawable.poster_placeholder).
                        error(R.drawable.poster_placeholder).
                        into(holder.imgProfile);
            }


        } else {
            view.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Builds the options for one movie so that each option's position equals its index in the
     * options list. That lets the menu item id or dialog index be mapped straight back to an
     * option. For example, offline there are three options with ids 0 to 2; online, logged in and
     * viewing a custom list there are seven, with ids 0 to 6.
     */
    private void addMenuOptions(ImageView popupMenuImage, final int position) {
        final Movie movie = mMovies.get(position);

        if (movie != null) {
            final ArrayList<MenuOption> options = new ArrayList<MenuOption>();

            // Always the first entry, with id 0. It is typed ADD_FAVORITES, but onOptionSelection
            // opens the rating dialog for it.
            options.add(new MenuOption(MenuOption.MenuOptionType.ADD_FAVORITES, mContext.getString(R.string.rate_movie), options.size()));

            if (movie.isInWatchlist()) {
                options.add(new MenuOption(MenuOption.MenuOptionType.REMOVE_WATCHLIST, mContext.getString(R.string.remove_watchlist), options.size()));
            } else {
                options.add(new MenuOption(MenuOption.MenuOptionType.ADD_WATCHLIST, mContext.getString(R.string.add_watchlist), options.size()));
            }

            if (movie.isInWatchedlist()) {
                options.add(new MenuOption(MenuOption.MenuOptionType.REMOVE_WATCHEDLIST, mContext.getString(R.string.remove_watched), options.size()));
            } else {
                options.add(new MenuOption(MenuOption.MenuOptionType.ADD_WATCHEDLIST, mContext.getString(R.string.add_watched), options.size()));
            }

            // Collection and custom-list actions are offered only when the device is online and a
            // user is logged in.
            if (Utils.isOnline(mContext) && Utils.hasLogin(GlobalVariables.user)) {
                if (movie.isInCollection()) {
                    options.add(new MenuOption(MenuOption.MenuOptionType.REMOVE_COLLECTION, mContext.getString(R.string.remove_from_collection), options.size()));
                } else {
                    options.add(new MenuOption(MenuOption.MenuOptionType.ADD_COLLECTION, mContext.getString(R.string.add_to_collection), options.size()));
                }

                options.add(new MenuOption(MenuOption.MenuOptionType.ADD_CUSTOM_LIST, mContext.getString(R.string.add_to_custom_list), options.size()));
                if (mIsCustomList) {
                    options.add(new MenuOption(MenuOption.MenuOptionType.REMOVE_CUSTOM_LIST, mContext.getString(R.string.remove_from_custom_list), options.size()));
                }
            }

            // PopupMenu requires Honeycomb. On older versions the same options appear as an
            // AlertDialog list, whose click index is the same as the option index.
            if (Utils.hasMinimunSDK(Build.VERSION_CODES.HONEYCOMB)) {
                PopupMenu popupMenu = new PopupMenu(mContext, popupMenuImage);
                for (MenuOption option : options) {
                    // The option's position is used as the menu item id. onMenuItemClick passes
                    // that id back as the index into options.
                    popupMenu.getMenu().add(Menu.NONE, option.getOptionPosition(), 0, option.getOptionDescription());
                }

                popupMenu.show();

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        onOptionSelection(options, movie, item.getItemId());
                        return true;
                    }
                });

            } else {
                CharSequence[] items = new CharSequence[options.size()];
                for (int i = 0; i < options.size(); i++)
                    items[i] = options.get(i).getOptionDescription();

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int position) {
                        onOptionSelection(options, movie, position);
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
            }

        }
    }

    /**
     * position must be a valid index into options. It comes either from a popup item id or from a
     * dialog index, and addMenuOptions makes both equal to the list index. Every list action goes
     * through the Favorites singleton and sends an analytics event that includes the movie title.
     */
    private void onOptionSelection(final ArrayList<MenuOption> options, final Movie movie, int position) {
        MenuOption option = options.get(position);

        switch (option.getOptionType()) {
            case ADD_FAVORITES:
                // Rating goes through a dialog. mInterfaceRate refreshes the grid once the user
                // rates or cancels.
                RateMoviesDialog.showDialog(mContext, movie, mInterfaceRate);
                break;
            case ADD_WATCHLIST:
                Favorites.getInstance().addWatchlist(movie);
                easyTracker.send(MapBuilder.createEvent("Add watchlist", "movie: " + movie.getTitle(), "add to watchlist", null).build());
                break;
            case ADD_WATCHEDLIST:
                Favorites.getInstance().addWatched(movie);
                easyTracker.send(MapBuilder.createEvent("Add watched list", "movie: " + movie.getTitle(), "add to watched list", null).build());
                break;
            case REMOVE_WATCHLIST:
                Favorites.getInstance().removeWatchlist(movie);
                easyTracker.send(MapBuilder.createEvent("Remove watchlist", "movie: " + movie.getTitle(), "remove from watchlist", null).build());
                break;
            case REMOVE_WATCHEDLIST:
                Favorites.getInstance().removeWatchedList(movie);
                easyTracker.send(MapBuilder.createEvent("Remove watched list", "movie: " + movie.getTitle(), "remove from watched list", null).build());
                break;
            case ADD_COLLECTION:
                Favorites.getInstance().addCollection(movie);
                easyTracker.send(MapBuilder.createEvent("Add to collection", "movie: " + movie.getTitle(), "add to collection", null).build());
                break;
            case REMOVE_COLLECTION:
                Favorites.getInstance().removeCollection(movie);
                easyTracker.send(MapBuilder.createEvent("Remove from collection", "movie: " + movie.getTitle(), "remove from collection", null).build());
                break;
            case ADD_CUSTOM_LIST:
                CustomListDialog.showDialog(mContext, movie);
                easyTracker.send(MapBuilder.createEvent("Add to custom list", "movie: " + movie.getTitle(), "add to custom list", null).build());
                break;
            case REMOVE_CUSTOM_LIST:
                easyTracker.send(MapBuilder.createEvent("Remove from custom list", "movie: " + movie.getTitle(), "remove from custom list", null).build());

                // The movie is removed from the local list and the grid is redrawn before the
                // remote removal starts. The network call then runs on a plain background thread
                // with the current mSlug, and its callbacks are empty.
                mMovies.remove(movie);
                notifyDataSetChanged();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        TraktAPI.getInstance().removeMovieFromTraktList(GlobalVariables.user, mSlug, movie, new IMovieCustomList() {
                            @Override
                            public void onAdd(boolean sucess) {
                            }

                            @Override
                            public void onRemove(boolean sucess) {
                            }
                        });
                    }
                }).start();
                break;
        }

        // Every action records the current top position before notifying, so that the value is
        // available in mTopIndex for the restore in registerDataSetObserver.
        mTopIndex = mListView.getFirstVisiblePosition();
        notifyDataSetChanged();
    }

    /**
     * Posts a one-shot runnable that scrolls to mTopIndex, if it is zero or more, after the grid's
     * pending layout, then clears it to -1. The runnable is posted only when an observer
     * registers, not on each notifyDataSetChanged.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mListView.post(new Runnable() {
            @Override
            public void run() {
                if (mTopIndex >= 0) {
                    mListView.setSelection(mTopIndex);
                    mTopIndex = -1;
                }
            }
        });

        super.registerDataSetObserver(observer);
    }

    /**
     * Stores the position to scroll back to, then redraws. The stored position is used by the
     * runnable that registerDataSetObserver posts.
     */
    public void notifyWithPosition(int topIndex) {
        this.mTopIndex = topIndex;

        notifyDataSetChanged();
    }

    /**
     * Both rating outcomes only redraw the grid, which lets getView pick up the movie's new rating
     * badge.
     */
    private IRateMovies createRateMoviesInterface() {
        return new IRateMovies() {
            @Override
            public void onClickRate(Movie movie, int rating) {
                notifyDataSetChanged();
            }

            @Override
            public void onClickCancelRate() {
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Movies with the same header id share one sticky section, so this has to group movies the
     * same way getHeaderView labels them. Any exception, such as a date parse failure or a
     * filtered title too short for substring, leaves the result at 0.
     */
    @Override
    public long getHeaderId(int position) {
        long result = 0;

        if (!mShowStickyHeader || mMovies.size() == 0) {
            return 0;
        }

        try {
            Movie movie = mMovies.get(position);

            if (movie != null && !TextUtils.isEmpty(movie.getTitle())) {
                switch (mOrderType) {
                    case DATE:
                        String releaseDate = movie.getTheaterDate();

                        if (TextUtils.isEmpty(releaseDate)) {
                            return 0;
                        }

                        // Every movie released in the current week shares the fixed id -9999, so
                        // they all fall into one "this week" section.
                        if (Utils.belongsToThisWeek(releaseDate)) {
                            result = -9999;
                        } else {

                            SimpleDateFormat sdf;
                            sdf = new SimpleDateFormat("yyyy-MM-dd");
                            Date netDate = sdf.parse(releaseDate);
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(netDate);

                            // The year and the zero-based month are joined as text and then
                            // hashed. For example, a March release gives the year followed by "2",
                            // so the same month in different years produces different sections.
                            String hash = "" + movie.getYear() + cal.get(Calendar.MONTH); //using movie year to avoid errors with movies with same get(Calendar.MONTH) and different years

                            result = hash.hashCode();
                        }
                        break;
                    case NAME:
                        String title = movie.getTitle();
                        // The first character of the filtered title, widened to a long, becomes
                        // the id. For example, a filtered title "Alien" gives 'A', which is 65.
                        result = Utils.getFilteredTitle(mContext, title).substring(0, 1).charAt(0);
                        break;
                }
            }
        } catch (Exception e) {
        }

        return result;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // With sticky headers off, an empty view set to GONE is returned for every position.
        // getHeaderId returns 0 in that case as well.
        if (!mShowStickyHeader) {
            view = new View(mContext);
            view.setVisibility(View.GONE);
            return view;
        }

        // A recycled view without a HeaderViewHolder tag, such as one of the GONE placeholder
        // views created below, cannot be reused, so a fresh header is inflated instead.
        HeaderViewHolder holder = (HeaderViewHolder) (convertView != null ? convertView.getTag() : null);

        if (holder == null) {
            view = null;
        }
        if (view == null) {
            holder = new HeaderViewHolder();
            view = inflater.inflate(R.layout.sticky_grid_header, parent, false);

            holder.dateMonth = (TextView) view.findViewById(R.id.date_month);
            holder.dateYear = (TextView) view.findViewById(R.id.date_year);


            if (PreferencesUtils.isThemeWhite(mContext)) {
                holder.dateMonth.setTextColor(mContext.getResources().getColor(R.color.grid_title_white));
                holder.dateYear.setTextColor(mContext.getResources().getColor(R.color.grid_genre_white));
            } else {
                holder.dateMonth.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.dateYear.setTextColor(mContext.getResources().getColor(R.color.grid_genre_white));
            }

            view.setTag(holder);
        }

        // With an empty list, or a position beyond the list size, an empty GONE view is returned
        // instead of binding data.
        if (mMovies.size() == 0 || position > mMovies.size()) {
            view = new View(mContext);
            view.setVisibility(View.GONE);
            return view;
        }

        Movie movie = mMovies.get(position);

        if (movie != null && !TextUtils.isEmpty(movie.getTitle()) && holder != null) {
            switch (mOrderType) {
                // Mirrors getHeaderId. Releases from this week get a single label with the year
                // hidden; other releases show the month name from the theater date together with
                // the movie's year.
                case DATE:
                    if (Utils.belongsToThisWeek(movie.getTheaterDate())) {
                        holder.dateMonth.setText(mContext.getString(R.string.this_week_header));
                        holder.dateYear.setVisibility(View.GONE);
                    } else {
                        String month = Utils.getMonthStringFromDate(movie.getTheaterDate());
                        holder.dateMonth.setText(month);
                        holder.dateYear.setVisibility(View.VISIBLE);
                        holder.dateYear.setText("" + movie.getYear());
                    }
                    break;
                case NAME:
                    // Shows the first character of the filtered title, the same character
                    // getHeaderId uses as the section id.
                    String title = movie.getTitle();
                    title = Utils.getFilteredTitle(mContext, title);
                    holder.dateMonth.setText(title.subSequence(0, 1));
                    holder.dateYear.setVisibility(View.GONE);
                    break;
                default:
                    holder.dateMonth.setVisibility(View.GONE);
                    holder.dateYear.setVisibility(View.GONE);
                    break;
            }
        } else {
            view = new View(mContext);
            view.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Exposes the grid's current first visible position, in the form that notifyWithPosition
     * accepts.
     */
    public int getFirstVisiblePosition() {
        return mListView.getFirstVisiblePosition();
    }

    /**
     * Caches the two text views of a header so that recycled headers can be rebound without
     * lookups.
     */
    private class HeaderViewHolder {
        TextView dateMonth;
        TextView dateYear;
    }
}
