/*
 * Shows the overview tab of a movie profile: a ratings card, a list of info rows, and horizontal
 * rows of similar movies and of the movie's collection. Once the host activity hands over the
 * movie, bindViews sets up the recyclers and calls refreshUi and loadMovieData, which start TMDB,
 * OMDb and Trakt requests. Most callbacks change or replace the shared movie field and then call
 * refreshUi or loadMovieData, so the tab is rebuilt as results arrive. The omdbFetched and
 * similarFetched flags keep repeated refreshes from repeating requests, and the Metacritic score
 * uses the string "-1" to mark a finished lookup that found nothing.
 */
package com.norronix.movieprofile;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norronix.R;
import com.norronix.adapters.MovieInfoAdapter;
import com.norronix.adapters.MovieListAdapter;
import com.norronix.events.ListEvents;
import com.norronix.movieprofile.items.ProfileItem;
import com.norronix.utils.AppUtils;
import com.norronix.utils.Navigation;
import com.norronix.utils.Prefs;
import com.dordabex.apihelper.api.metapi.Metapi;
import com.dordabex.apihelper.api.metapi.entities.Metascore;
import com.dordabex.apihelper.api.omdb.OmdbApi;
import com.dordabex.apihelper.api.tmdb.TmdbApi;
import com.dordabex.apihelper.api.tmdb.entities.Collection;
import com.dordabex.apihelper.api.trakt.TraktApi;
import com.dordabex.apihelper.api.trakt.entities.Movie;
import com.dordabex.apihelper.api.trakt.entities.Translation;
import com.dordabex.apihelper.api.youtube.YoutubeApi;
import com.dordabex.apihelper.api.youtube.entities.Item;
import com.dordabex.apihelper.api.youtube.entities.YoutubeTrailer;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

/**
 * The view, activity and realm fields used throughout are not declared here; they come from
 * MovieProfileTabFragment.
 */
public class OverviewFragment extends MovieProfileTabFragment {

    private RecyclerView infoRecycler;
    private RecyclerView.LayoutManager infoLayoutManager;
    private MovieInfoAdapter infoAdapter;
    /**
     * Starts as an empty Movie so that the fetch and bind methods have an object to read before
     * onActivityCreated replaces it with the activity's movie. API callbacks either change this
     * object in place or swap in a new one.
     */
    private Movie movie = new Movie();

    private RecyclerView similarRecycler;
    /**
     * Set before the similar-movies request is sent, so that request goes out at most once per
     * fragment even when refreshUi runs many times or the request fails.
     */
    private boolean similarFetched;
    private RecyclerView.LayoutManager similarLayoutManager;
    private MovieListAdapter similarAdapter;

    private RecyclerView collectionRecycler;
    private RecyclerView.LayoutManager collectionLayoutManager;
    private MovieListAdapter collectionAdapter;

    /**
     * Set in the OMDb callback whether or not the call succeeded. It stops loadMovieData from
     * asking OMDb again, and fetchMetascore waits for it before deciding on a Metacritic lookup.
     */
    private boolean omdbFetched;
    /**
     * Holds the int given to setThemeColor. Every site-opening click handler passes it on, and the
     * awards row stores it as its sortOrder.
     */
    private int position;

    public static OverviewFragment newInstance() {
        return new OverviewFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only inflates the layout; views are looked up later in bindViews, once the movie is
        // available from the activity.
        return inflater.inflate(R.layout.overview_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding happens only when the host is a MovieProfileActivity. With any other host, the
        // movie stays the empty default and no requests are started.
        if (getActivity() != null) {
            activity = getActivity();
            if (activity instanceof MovieProfileActivity) {
                movie = ((MovieProfileActivity) activity).getMovie();
                bindViews();
            }
        }
    }

    private void bindViews() {
        // A null view means the layout was not inflated, so nothing is bound and no data is
        // loaded.
        if (view == null)
            return;

        infoRecycler = (RecyclerView) view.findViewById(R.id.recycler_view_info);
        similarRecycler = (RecyclerView) view.findViewById(R.id.recycler_view_similar_movies);
        // The three recyclers have nested scrolling turned off and cannot take focus in touch
        // mode, so they don't scroll on their own or grab focus when they fill.
        similarRecycler.setNestedScrollingEnabled(false);
        infoRecycler.clearFocus();
        infoRecycler.setFocusableInTouchMode(false);
        similarRecycler.clearFocus();
        similarRecycler.setFocusableInTouchMode(false);
        collectionRecycler = (RecyclerView) view.findViewById(R.id.recycler_view_movie_collection);
        collectionRecycler.setNestedScrollingEnabled(false);
        collectionRecycler.clearFocus();
        collectionRecycler.setFocusableInTouchMode(false);

        // Span count
        int spanCount;
        // The number of columns for the info grid comes from integer resources, with a separate
        // value for landscape.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            spanCount = activity.getResources().getInteger(R.integer.number_columns_land);
        else
            spanCount = activity.getResources().getInteger(R.integer.number_columns);


        // Info adapter
        infoLayoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        // The info list is a staggered vertical grid. Auto-measure lets it take the height of its
        // content because it does not scroll itself, and disabling it keeps the rows from reacting
        // to touch as a group.
        infoRecycler.setHasFixedSize(true);
        infoAdapter = new MovieInfoAdapter(activity);
        infoRecycler.setLayoutManager(infoLayoutManager);
        infoRecycler.setAdapter(infoAdapter);
        infoRecycler.setEnabled(false);
        infoLayoutManager.setAutoMeasureEnabled(true);
        infoRecycler.setNestedScrollingEnabled(false);

        // With the AMOLED theme, the content background and the ratings card are painted pure
        // black.
        if (Prefs.isThemeAmoled(activity)) {
            view.findViewById(R.id.bg_content).setBackgroundColor(Color.BLACK);
            ((CardView) view.findViewById(R.id.cardViewRatings)).setCardBackgroundColor(Color.BLACK);;
        }

        // refreshUi runs first, so whatever the movie already holds is shown at once.
        // loadMovieData then fetches the rest, and its callbacks call refreshUi again.
        refreshUi();
        loadMovieData();
    }

    /**
     * Chooses what to fetch. If there is no IMDb id but there is a TMDB id, only TMDB is asked
     * first. Its callback stores the returned movie and calls this method again, which then takes
     * the else branch. The else branch asks OMDb once. It then starts the Trakt summary,
     * translations and TMDB requests unless the movie's info flag is already set, in which case it
     * only redraws.
     */
    private void loadMovieData() {
        if (TextUtils.isEmpty(movie.getIds().getImdb()) && movie.getIds().getTmdb() > 0) {
            fetchTmdbMovie();
        } else {
            if (!omdbFetched)
                fetchOmdbMovie();
            if (!movie.isMovieInfoSet()) {
                fetchTraktSummary();
                fetchTranslations();
                fetchTmdbMovie();
            } else {
                refreshUi();
            }


        }
    }

    /**
     * refreshUi is reached from API callbacks, so the view work is posted through runOnUiThread.
     * The info items are built before the post, from the movie as it is at call time.
     */
    private void refreshUi() {
        if (activity != null) {
            // Every refresh announces the current movie on the EventBus before the rows are
            // rebuilt.
            EventBus.getDefault().post(new ListEvents.MovieUpdateEvent(movie));
            fetchSimilarMovies();
            final List<ProfileItem> items = buildInfoItems();

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateRatingsVisibility();
                    infoAdapter.setItems(items);
                }
            });
        }
    }

    private void updateRatingsVisibility() {
        // Each bind call comes before "|| cardVisibile" in its condition, so every rating row is
        // still bound or hidden after one row has made the card visible. Swapping the operands
        // would skip the rest. The card is only ever shown here, never hidden again.
        boolean cardVisibile = false;

        if (bindImdbRating()) {
            cardVisibile = true;
        }
        if (bindTraktRating() || cardVisibile) {
            cardVisibile = true;
        }
        if (bindRottenTomatoes() || cardVisibile) {
            cardVisibile = true;
        }
        if (bindAudienceRating() || cardVisibile) {
            cardVisibile = true;
        }
        if (bindMetacritic() || cardVisibile) {
            cardVisibile = true;
        }
        if (bindTmdbRating() || cardVisibile) {
            cardVisibile = true;
        }
        if (cardVisibile && view != null) {
            view.findViewById(R.id.cardViewRatings).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each bind method below follows the same pattern. It shows its row and sets a click handler
     * when the movie has that rating, hides the row when it doesn't, and returns whether the row
     * is visible. It returns false without touching anything if the activity, row or movie is
     * missing.
     */
    private boolean bindImdbRating() {
        View wrapper = view.findViewById(R.id.ll_imdb_wrapper);
        if (activity == null || wrapper == null || movie == null)
            return false;

        if (!TextUtils.isEmpty(movie.getImdbRating())) {
            TextView text1 = (TextView) wrapper.findViewById(R.id.tv_imdb_text1);
            TextView text2 = (TextView) wrapper.findViewById(R.id.tv_imdb_text2);
            text1.setText(movie.getImdbRating());
            // The second line joins the vote count with the localized word for votes.
            text2.setText(movie.getImdbVote() + " " + activity.getString(R.string.votes));
            wrapper.setVisibility(View.VISIBLE);

            wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigation.openMovieSite(activity, movie, Navigation.MovieSite.IMDB, position);
                }
            });

            return true;
        } else {
            wrapper.setVisibility(View.GONE);
        }

        return false;
    }

    private boolean bindTraktRating() {
        View wrapper = view.findViewById(R.id.ll_trakt_wrapper);

        if (activity == null || wrapper == null || movie == null)
            return false;

        // A Trakt rating of 0 or less counts as no rating.
        if (movie.getRating() > 0) {
            TextView text1 = (TextView) wrapper.findViewById(R.id.tv_trakt_text1);
            // The rating is multiplied by 10 and rounded to a whole percent, so 7.46 becomes "
            // 75%".
            text1.setText(" " + String.format(Locale.getDefault(), "%.0f", movie.getRating() * 10) + "%");
            wrapper.setVisibility(View.VISIBLE);

            wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigation.openMovieSite(activity, movie, Navigation.MovieSite.TRAKT, position);
                }
            });
            return true;
        } else {
            wrapper.setVisibility(View.GONE);
        }

        return false;
    }

    private boolean bindTmdbRating() {
        View wrapper = view.findViewById(R.id.ll_tmdb_wrapper);
        if (activity == null || wrapper == null || movie == null)
            return false;

        if (movie.getTmdbRating() > 0) {
            TextView text1 = (TextView) wrapper.findViewById(R.id.tv_tmdb_text1);
            // Uses the same percent format as the Trakt row: a TMDB rating of 6.84 is shown as "
            // 68%".
            text1.setText(" " + String.format(Locale.getDefault(), "%.0f", movie.getTmdbRating() * 10) + "%");

            wrapper.setVisibility(View.VISIBLE);

            wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigation.openMovieSite(activity, movie, Navigation.MovieSite.TMDB, position);
                }
            });
            return true;
        } else {
            wrapper.setVisibility(View.GONE);
        }

        return false;
    }


    private boolean bindRottenTomatoes() {
        View wrapper = view.findViewById(R.id.ll_rt_wrapper);
        if (activity == null || wrapper == null || movie == null)
            return false;

        // The critics' rating type picks the icon. Types other than CERTIFIED, FRESH and ROTTEN
        // leave the image as it was.
        if (!TextUtils.isEmpty(movie.getTomatoRating())) {
            TextView text1 = (TextView) wrapper.findViewById(R.id.tv_rt_text1);
            ImageView image = (ImageView) wrapper.findViewById(R.id.iv_rt_image);
            text1.setText(movie.getTomatoRating() + "%");

            Movie.RottenTomatoesRatingType rt = movie.getCriticsRatingType();
            switch (rt) {
                case CERTIFIED:
                    image.setImageResource(R.drawable.ic_score_superfresh);
                    break;
                case FRESH:
                    image.setImageResource(R.drawable.ic_score_fresh);
                    break;
                case ROTTEN:
                    image.setImageResource(R.drawable.ic_score_rotten);
                    break;
            }

            wrapper.setVisibility(View.VISIBLE);

            wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigation.openMovieSite(activity, movie, Navigation.MovieSite.ROTTEN_TOMATOES, position);
                }
            });
            return true;
        } else {
            wrapper.setVisibility(View.GONE);
        }
        return false;
    }

    private boolean bindAudienceRating() {
        View wrapper = view.findViewById(R.id.ll_flixster_wrapper);
        if (activity == null || wrapper == null || movie == null)
            return false;

        if (!TextUtils.isEmpty(movie.getTomatoUserRating())) {
            TextView text1 = (TextView) wrapper.findViewById(R.id.tv_flixster_text1);
            ImageView image = (ImageView) wrapper.findViewById(R.id.iv_flixster_image);
            text1.setText(movie.getTomatoUserRating() + "%");

            // The audience rating type picks the icon. Types other than SPILLED, UPRIGHT and
            // UNKNOWN leave the image unchanged.
            Movie.RottenTomatoesRatingType rt = movie.getAudienceRatingType();
            switch (rt) {
                case SPILLED:
                    image.setImageResource(R.drawable.ic_audience_rotten);
                    break;
                case UPRIGHT:
                    image.setImageResource(R.drawable.ic_score_audience);
                    break;
                case UNKNOWN:
                    image.setImageResource(R.drawable.ic_audience_unknown);
                    break;
            }

            wrapper.setVisibility(View.VISIBLE);

            wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the other rows, this one opens the movie's Rotten Tomatoes URL in a
                    // custom tab instead of going through openMovieSite.
                    Navigation.openCustomTab(activity, movie.getRottenTomatoesUrl(), position);
                }
            });

            return true;
        } else {
            wrapper.setVisibility(View.GONE);
        }

        return false;
    }

    private boolean bindMetacritic() {
        View wrapper = view.findViewById(R.id.ll_metacritic_wrapper);
        if (activity == null || wrapper == null || movie == null)
            return false;

        if (!TextUtils.isEmpty(movie.getMetascore())) {
            // "-1" is the marker fetchMetascore writes once a lookup is finished without a score,
            // so the row stays hidden and no new lookup is started.
            if (movie.getMetascore().equals("-1")) {
                wrapper.setVisibility(View.GONE);
                return false;
            }
            TextView text1 = (TextView) wrapper.findViewById(R.id.tv_metacritic_score1);
            TextView text2 = (TextView) wrapper.findViewById(R.id.tv_metacritic_score2);
            View background = wrapper.findViewById(R.id.rl_metacritic_rating_background);
            text1.setText(movie.getMetascore());
            text2.setText(movie.getMetascore());
            // Colour bands: above 60 is green, 41 to 60 is yellow, and 40 or less is red. For
            // example, 75 is green and 40 is red. A score that does not parse as a number keeps
            // the default background, but the row is still shown.
            try {
                int score = Integer.parseInt(movie.getMetascore());
                if (score > 60) {
                    background.setBackgroundColor(ContextCompat.getColor(activity, R.color.metacritic_green));
                } else if (score > 40) {
                    background.setBackgroundColor(ContextCompat.getColor(activity, R.color.metacritic_yellow));
                } else {
                    background.setBackgroundColor(ContextCompat.getColor(activity, R.color.metacritic_red));
                }
            } catch (Exception ignored) {
            }

            wrapper.setVisibility(View.VISIBLE);

            wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigation.openMovieSite(activity, movie, Navigation.MovieSite.METACRITIC, position);
                }
            });

            return true;
        } else {
            wrapper.setVisibility(View.GONE);
            // With no score yet, every refresh asks fetchMetascore, which either starts a lookup
            // or writes "-1" once OMDb has answered. The "-1" then stops later refreshes from
            // asking again.
            fetchMetascore();
        }

        return false;
    }


    /**
     * Builds the ordered rows for the info grid. Each row is added only when its value is present,
     * so a movie with few fields gives a short list, and a null movie gives an empty one.
     */
    private List<ProfileItem> buildInfoItems() {
        List<ProfileItem> infoItems = new ArrayList<>();
        org.joda.time.format.DateTimeFormatter formatter;

        if (movie != null) {

            // For a translation whose language code does not start with "en", the translated
            // tagline and overview win over the original ones. A translated overview gets no
            // title, while the fallback original overview keeps the synopsis title.
            if (movie.getTranslations() != null && !TextUtils.isEmpty(movie.getTranslations().realmGet$language()) && !movie.getTranslations().realmGet$language().startsWith("en")) {
                if (!TextUtils.isEmpty(movie.getTranslations().realmGet$tagline()))
                    infoItems.add(createInfoItem(null, movie.getTranslations().realmGet$tagline()));
                else if (!TextUtils.isEmpty(movie.getTagline()))
                    infoItems.add(createInfoItem(null, movie.getTagline()));
                if (!TextUtils.isEmpty(movie.getTranslations().realmGet$overview()))
                    infoItems.add(createInfoItem(null, movie.getTranslations().realmGet$overview()));
                else if (!TextUtils.isEmpty(movie.getOverview()))
                    infoItems.add(createInfoItem(activity.getString(R.string.synopsis), movie.getOverview()));
            } else {
                if (!TextUtils.isEmpty(movie.getTagline())) {
                    infoItems.add(createInfoItem(null, movie.getTagline()));
                }
                if (!TextUtils.isEmpty(movie.getOverview())) {
                    infoItems.add(createInfoItem(activity.getString(R.string.synopsis), movie.getOverview()));
                }
            }
            if (!TextUtils.isEmpty(movie.getTomatoConsensus())) {
                String title = null;
                // The critics' consensus gets a heading only when a non-English translated
                // overview is shown above it. Otherwise it appears untitled.
                if (movie.getTranslations() != null && !movie.getTranslations().realmGet$language().startsWith("en") && !TextUtils.isEmpty(movie.getTranslations().realmGet$overview())) {
                    title = activity.getString(R.string.critics_consensus);
                }
                infoItems.add(createInfoItem(title, movie.getTomatoConsensus()));
            }
            if (!TextUtils.isEmpty(movie.getDirector())) {
                infoItems.add(createInfoItem(activity.getString(R.string.directed_by), movie.getDirector()));
            }
            if (movie.getYear() > 0) {
                infoItems.add(createInfoItem(activity.getString(R.string.year), String.valueOf(movie.getYear())));
            }
            if (!TextUtils.isEmpty(movie.getGenresToString())) {
                infoItems.add(createInfoItem(activity.getString(R.string.genre), movie.getGenresToString()));
            }

            // The release date is formatted as a two-digit day, abbreviated month and four-digit
            // year.
            formatter = org.joda.time.format.DateTimeFormat.forPattern("dd MMM yyyy");
            if (movie.getReleased() != null) {
                infoItems.add(createInfoItem(activity.getString(R.string.release), movie.getReleased().toString(formatter)));
            }
            if (!TextUtils.isEmpty(movie.getReleasedDvd())) {
                infoItems.add(createInfoItem(activity.getString(R.string.dvd_release), movie.getReleasedDvd()));
            }
            if (movie.getRuntime() > 0) {
                // Runtime is split into hours and minutes. 135 becomes 2 hours and 15 minutes plus
                // "(135 min)" in the localized words, while 45 stays as 45 minutes only.
                String text = movie.getRuntime() % 60 + " " + activity.getString(R.string.min);
                int hours = movie.getRuntime() / 60;
                if (hours > 0)
                    text = hours + " " + activity.getString(R.string.hora) + " " + text + " (" + movie.getRuntime() + " " + activity.getString(R.string.min) + ")";
                infoItems.add(createInfoItem(activity.getString(R.string.runtime), text));
            }
            if (!TextUtils.isEmpty(movie.getCertification())) {
                infoItems.add(createInfoItem(activity.getString(R.string.certification), movie.getCertification()));
            }
            if (!TextUtils.isEmpty(movie.getCast())) {
                infoItems.add(createInfoItem(activity.getString(R.string.cast), movie.getCast()));
            }
            if (!TextUtils.isEmpty((movie.getAward()))) {
                ProfileItem item = createInfoItem(activity.getString(R.string.awards), movie.getAward());
                // With an IMDb id, the awards row also carries the IMDb awards page URL in
                // subtitle, the "see all" label in imageUrl, and position in sortOrder.
                if (!TextUtils.isEmpty(movie.getIds().getImdb())) {
                    item.subtitle = "http://www.imdb.com/title/" + movie.getIds().getImdb() + "/awards";
                    item.imageUrl = activity.getString(R.string.see_all);
                    item.sortOrder = this.position;
                }
                infoItems.add(item);
            }
            if (!TextUtils.isEmpty((movie.getCountry()))) {
                infoItems.add(createInfoItem(activity.getString(R.string.country), movie.getCountry()));
            }
        }
        return infoItems;
    }

    private ProfileItem createInfoItem(String title, String description) {
        return new ProfileItem(title, description);
    }

    //API calls

    private void fetchTmdbMovie() {
        // The TMDB result is accepted only if it carries an IMDb id. It then replaces the movie
        // and loadMovieData runs again, and a positive collection id starts the collection
        // request. Any other outcome just redraws with the current movie.
        TmdbApi.getInstance().getMovie(movie, new TmdbApi.ApiResultCallback<Movie>() {
            @Override
            public void onResult(Response response, boolean success, Movie result) {
                if (success && !TextUtils.isEmpty(result.getIds().getImdb())) {
                    movie = result;
                    loadMovieData();
                    if (result.getCollectionID() > 0) {
                        fetchCollection(result.getCollectionID());
                    }
                } else {
                    refreshUi();
                }
            }
        });
    }

    private void fetchTraktSummary() {
        // The info flag is set before the request goes out, so a later loadMovieData does not
        // start the summary, translations and TMDB requests again while this one is pending.
        movie.setMovieInfoSet(true);
        TraktApi.getInstance().getMovieSummary(movie, new TraktApi.ApiResultCallback<Movie>() {
            @Override
            public void onResult(Response response, boolean success, Movie result) {
                if (success) {
                    refreshUi();
                }

                // The trailer search runs after the summary answers, even after a failure, but
                // only when the movie still has no trailer.
                if (TextUtils.isEmpty(movie.getTrailer())) {
                    fetchTrailer();
                }
            }
        });
    }

    private void fetchOmdbMovie() {
        OmdbApi.getInstance().getMovie(movie, new OmdbApi.ApiResultCallback<Movie>() {
            @Override
            public void onResult(Response response, boolean success, Movie result) {
                omdbFetched = true;
                if (success) {
                    refreshUi();
                }
            }
        });
    }


    private void fetchTranslations() {
        // The language chosen in preferences is used, or the device language when none is set. It
        // is lowercased before being sent to Trakt.
        String language = Prefs.getLanguage(activity);
        if (TextUtils.isEmpty(language))
            language = Locale.getDefault().getLanguage();


        TraktApi.getInstance().getTranslations(movie, language.toLowerCase(), new TraktApi.ApiResultCallback<Translation>() {
            @Override
            public void onResult(Response response, boolean success, Translation result) {
                // A successful translation is attached to the movie and the rows are rebuilt, so
                // buildInfoItems can prefer the translated texts.
                if (success && result != null) {
                    movie.setTranslations(result);
                    refreshUi();

                }
            }
        });

    }

    private void fetchMetascore() {
        // A Metacritic lookup needs ads disabled, a finished OMDb call and an IMDb id. If OMDb has
        // answered but the other conditions fail, "-1" is written right away. If OMDb has not
        // answered yet, nothing is written, so a later refresh asks again.
        if (AppUtils.adsDisabled() && omdbFetched && !TextUtils.isEmpty(movie.getIds().getImdb())) {
            Metapi.getInstance().getMetascore(movie.getIds().getImdb(), new Metapi.ApiResultCallback<Metascore>() {
                @Override
                public void onResult(Response response, boolean success, Metascore result) {
                    // "-1" is written before the result is checked, so a failed call or a negative
                    // score still marks the lookup as done. Only a score of 0 or more replaces it
                    // and triggers a redraw.
                    movie.setMetascore("-1");
                    if (success && result.getMetacritic() >= 0) {
                        movie.setMetascore(String.valueOf(result.getMetacritic()));
                        refreshUi();
                    }
                }
            });
        } else if (omdbFetched) {
            movie.setMetascore("-1");
        }
    }

    private void fetchTrailer() {
        // Searches YouTube for the title followed by " trailer" and takes the first hit. The
        // callback checks again that no trailer has been set in the meantime, then builds a watch
        // URL from the video id.
        YoutubeApi.getInstance().getYoutbeTrailer(movie.getTitle() + " trailer", new YoutubeApi.ApiResultCallback<YoutubeTrailer>() {
            @Override
            public void onResult(Response response, boolean success, YoutubeTrailer trailer) {

                if (success && TextUtils.isEmpty(movie.getTrailer()) && !trailer.getItems().isEmpty()) {
                    Item item = trailer.getItems().get(0);
                    if (!TextUtils.isEmpty(item.getId().getVideoId())) {
                        movie.setTrailer("https://www.youtube.com/watch?v=" + item.getId().getVideoId());
                        // The trailer is only announced on the EventBus; the overview rows
                        // themselves do not change.
                        EventBus.getDefault().post(new ListEvents.MovieUpdateEvent(movie));
                    }
                }
            }
        });
    }


    private void fetchSimilarMovies() {
        // No request is made without an IMDb id. Because refreshUi calls this method on every
        // refresh, it fires on the first refresh after the id appears.
        if (similarFetched || TextUtils.isEmpty(movie.getIds().getImdb()))
            return;

        similarFetched = true;

        // The request is sent one second later through a Handler tied to the calling thread's
        // looper. The activity is checked again when the delay ends.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    TraktApi.getInstance().getSimilarMovies(movie, new TraktApi.ApiResultCallback<List<Movie>>() {
                        @Override
                        public void onResult(Response response, boolean success, List<Movie> result) {

                            if (success && !result.isEmpty())
                                showSimilarMovies(result);
                        }
                    });
                }
            }
        }, 1000);
    }

    private void fetchCollection(final int collectionId) {
        // The collection request waits two seconds, one second longer than the similar-movies
        // request, and is skipped for ids of 0 or less.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity != null && collectionId > 0) {
                    TmdbApi.getInstance().getMovieCollection(String.valueOf(collectionId), new TmdbApi.ApiResultCallback<Collection>() {
                        @Override
                        public void onResult(Response response, boolean success, Collection result) {
                            if (success && result != null && result.getMovies() != null) {
                                showCollection(result);
                            }
                        }
                    });
                }
            }
        }, 2000);
    }

    /**
     * The layout manager and adapter are created on the first call and reused afterwards; only the
     * movie list is replaced.
     */
    private void showSimilarMovies(final List<Movie> similarMovies) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!similarMovies.isEmpty()) {
                        TextView tv_similar_movies = (TextView) view.findViewById(R.id.tv_similar_movies);
                        if (tv_similar_movies != null) {
                            tv_similar_movies.setText(String.format(Locale.getDefault(), activity.getString(R.string.check_out_similar_movie), movie.getTitle()));
                            tv_similar_movies.setVisibility(View.VISIBLE);
                        }
                        similarRecycler.setVisibility(View.VISIBLE);
                        similarRecycler.setHasFixedSize(true);
                        if (similarLayoutManager == null) {
                            similarLayoutManager = new GridLayoutManager(activity, 1, GridLayoutManager.HORIZONTAL, false);
                            similarRecycler.setLayoutManager(similarLayoutManager);
                        }

                        if (similarAdapter == null) {
                            similarAdapter = new MovieListAdapter(realm, activity, similarRecycler, similarLayoutManager, true);
                            similarRecycler.setAdapter(similarAdapter);
                        }
                        // attachToRecyclerView throws if an OnFlingListener is already set, so the
                        // old listener is cleared before a new LinearSnapHelper is attached on
                        // each call.
                        similarRecycler.setOnFlingListener(null);
                        new LinearSnapHelper().attachToRecyclerView(similarRecycler);
                        similarAdapter.setMovies(similarMovies);
                    } else {
                        // An empty list hides both the heading and the row.
                        view.findViewById(R.id.tv_similar_movies).setVisibility(View.GONE);
                        similarRecycler.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Mirrors showSimilarMovies for the collection row, using the collection's name as the heading
     * and its movies as the list.
     */
    private void showCollection(final Collection collection) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final ArrayList<Movie> similarMovies = collection.getMovies();
                    if (!similarMovies.isEmpty()) {
                        TextView tv_movie_collection = (TextView) view.findViewById(R.id.tv_movie_collection);
                        if (tv_movie_collection != null) {
                            tv_movie_collection.setVisibility(View.VISIBLE);
                            tv_movie_collection.setText(collection.getName());
                        }
                        collectionRecycler.setVisibility(View.VISIBLE);
                        collectionRecycler.setHasFixedSize(true);
                        if (collectionLayoutManager == null) {
                            collectionLayoutManager = new GridLayoutManager(activity, 1, GridLayoutManager.HORIZONTAL, false);
                            collectionRecycler.setLayoutManager(collectionLayoutManager);
                        }

                        if (collectionAdapter == null) {
                            collectionAdapter = new MovieListAdapter(realm, activity, collectionRecycler, collectionLayoutManager, true);
                            collectionRecycler.setAdapter(collectionAdapter);
                        }
                        // The fling listener is cleared for the same reason as in
                        // showSimilarMovies: the snap helper cannot attach while another listener
                        // is set.
                        collectionRecycler.setOnFlingListener(null);
                        new LinearSnapHelper().attachToRecyclerView(collectionRecycler);
                        collectionAdapter.setMovies(similarMovies);
                    } else {
                        view.findViewById(R.id.tv_movie_collection).setVisibility(View.GONE);
                        collectionRecycler.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void setThemeColor(int color) {
        // The incoming value is stored as position and is not used for colouring here.
        position = color;
    }

    @Override
    public boolean handleBackPress() {
        // Returning false leaves the back press to the activity.
        return false;
    }

}
