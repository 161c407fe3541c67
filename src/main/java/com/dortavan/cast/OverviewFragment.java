/*
 * Shows the overview tab of a movie profile: a ratings card, a grid of info rows, and horizontal
 * rows of similar movies and of the movie's collection. Once the host activity supplies the movie,
 * setupViews wires the three RecyclerViews and loadMovieData starts requests to TMDB, OMDb, Trakt,
 * Metapi and YouTube. Most callbacks write into or replace the shared movie field and then call
 * refreshUi, which rebinds the ratings card and the info rows on the UI thread from whatever data
 * has arrived so far. The omdbFetched and similarFetchQueued flags and the "-1" metascore marker
 * stop some requests from repeating each time refreshUi runs again.
 */
package com.dortavan.cast;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavan.adapters.MovieInfoAdapter;
import com.dortavan.adapters.MovieListAdapter;
import com.dortavan.cast.model.MovieSummary;
import com.dortavan.events.MovieWrappers;
import com.dortavan.utils.AppPreferences;
import com.dortavan.utils.MovieUtils;
import com.dortavan.utils.Navigation;
import com.norronix.R;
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

/**
 * Uses the inherited activity, view and realm fields. Here activity is assigned in
 * onActivityCreated, and view must already be non-null for setupViews to do anything.
 */
public class OverviewFragment extends DetailFragment {

    /**
     * The info list is a staggered grid that is always created. The similar and collection lists
     * get their layout managers and adapters only when their results arrive.
     */
    private RecyclerView infoRecycler, similarRecycler, collectionRecycler;
    private MovieInfoAdapter infoAdapter;
    private MovieListAdapter similarAdapter;
    private MovieListAdapter collectionAdapter;
    private RecyclerView.LayoutManager infoLayoutManager, similarLayoutManager, collectionLayoutManager;
    /**
     * Starts as an empty Movie until onActivityCreated takes the host's movie. fetchTmdbMovie can
     * later swap in a different instance, and every callback reads this field when it runs rather
     * than a captured copy.
     */
    private Movie movie = new Movie();
    /**
     * omdbFetched turns true after the first OMDb reply, whatever its outcome, and gates both the
     * OMDb request and the metascore logic. similarFetchQueued limits the similar-movies request
     * to once per fragment instance.
     */
    private boolean omdbFetched, similarFetchQueued;
    /**
     * Set only through setThemeColor and passed unchanged to every Navigation call and to the
     * awards info item.
     */
    private int position;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public OverviewFragment() {
    }

    public static OverviewFragment newInstance() {
        return new OverviewFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.overview_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Setup runs only when the host is MovieProfileActivity2. With any other host the movie
        // stays empty and no views are bound and no requests are made.
        if (getActivity() != null) {
            activity = getActivity();

            if (activity instanceof MovieProfileActivity2) {
                movie = ((MovieProfileActivity2) activity).getMovie();

                setupViews();
            }
        }
    }

    private void setupViews() {
        // Without the inflated view none of the findViewById lookups below can run, so setup stops
        // here and no data is loaded.
        if (view == null) {
            return;
        }

        infoRecycler = (RecyclerView) view.findViewById(R.id.recycler_view_info);
        similarRecycler = (RecyclerView) view.findViewById(R.id.recycler_view_similar_movies);
        // Nested scrolling is turned off and focus is cleared on each list, so the lists do not
        // take focus in touch mode.
        similarRecycler.setNestedScrollingEnabled(false);
        infoRecycler.clearFocus();
        infoRecycler.setFocusableInTouchMode(false);
        similarRecycler.clearFocus();
        similarRecycler.setFocusableInTouchMode(false);

        collectionRecycler = (RecyclerView) view.findViewById(R.id.recycler_view_movie_collection);
        collectionRecycler.setNestedScrollingEnabled(false);
        collectionRecycler.clearFocus();
        collectionRecycler.setFocusableInTouchMode(false);

        // The column count comes from resources per orientation, so a landscape device reads
        // number_columns_land and portrait reads number_columns.
        int columns;
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            columns = activity.getResources().getInteger(R.integer.number_columns_land);
        } else {
            columns = activity.getResources().getInteger(R.integer.number_columns);
        }
        infoLayoutManager = new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL);
        // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size,
        // so it can skip a full relayout on each setItems.
        infoRecycler.setHasFixedSize(true);

        infoAdapter = new MovieInfoAdapter(activity);
        infoRecycler.setLayoutManager(infoLayoutManager);
        infoRecycler.setAdapter(infoAdapter);
        // The info grid is disabled and auto-measured, so it only displays rows and wraps its
        // height to its children.
        infoRecycler.setEnabled(false);

        infoLayoutManager.setAutoMeasureEnabled(true);
        infoRecycler.setNestedScrollingEnabled(false);

        // On the AMOLED theme the page background and the ratings card are painted pure black.
        if (AppPreferences.isThemeAmoled(activity)) {
            view.findViewById(R.id.bg_content).setBackgroundColor(Color.BLACK);
            ((CardView) view.findViewById(R.id.cardViewRatings)).setCardBackgroundColor(Color.BLACK);
        }

        // refreshUi runs before any fetch so the ratings and info rows first show the data the
        // host already had. loadMovieData then requests the rest.
        refreshUi();
        loadMovieData();
    }

    /**
     * Chooses requests from the ids. With no IMDb id but a TMDB id above zero, only TMDB is asked,
     * because its reply can supply the IMDb id the other sources need. Any other case takes the
     * else branch. For example, ids (imdb empty, tmdb 603) go to TMDB, and ids (imdb set, tmdb 0)
     * go to the else branch.
     */
    private void loadMovieData() {
        if (TextUtils.isEmpty(movie.getIds().getImdb())
                && movie.getIds().getTmdb() > 0) {

            fetchTmdbMovie();

        } else { //imdb field populated or tmdb unpopulated
            // OMDb is asked at most once per fragment, because omdbFetched stays true after the
            // first reply even if it failed.
            if (!omdbFetched) {
                fetchOmdbMovie();
            }
            // isMovieInfoSet separates a movie that still needs its Trakt summary, translations
            // and TMDB details from one that only needs redrawing.
            if (!movie.isMovieInfoSet()) {

                // fetchTraktSummary sets the info flag before its request goes out, so a later
                // loadMovieData on the same movie object goes to refreshUi instead of repeating
                // these calls.
                fetchTraktSummary();

                fetchTranslations();

                fetchTmdbMovie();
            } else {
                refreshUi();
            }
        }
    }

    // UI population
    private void refreshUi() {
        // Callbacks may arrive after the fragment lost its activity. In that case nothing is
        // posted or drawn.
        if (activity != null) {

            // Every refresh posts the current movie on the EventBus, so subscribers get each
            // partial update, not only the final state.
            EventBus.getDefault().post(new MovieWrappers.MovieHolder(this.movie));

            // Called on every refresh, but it starts the request only once, after an IMDb id is
            // present.
            scheduleSimilarMovies();

            // The info rows are built on whatever thread called refreshUi. Only binding to views
            // is moved to the UI thread below.
            final List<MovieSummary> infoItems = buildInfoItems();

            // Callbacks from the API helpers may run off the main thread, so view changes are
            // posted to the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showRatingsCard();
                    infoAdapter.setItems(infoItems);
                }
            });
        }
    }

    private void showRatingsCard() {
        boolean shouldShowCardView = false;
        // Each bind call sits before the || so it always runs and updates its own row. The flag
        // ends true when any one source has a rating.
        if (bindImdb() || shouldShowCardView) {
            shouldShowCardView = true;
        }
        if (bindTrakt() || shouldShowCardView) {
            shouldShowCardView = true;
        }
        if (bindRottenTomatoes() || shouldShowCardView) {
            shouldShowCardView = true;
        }
        if (bindRottenAudience() || shouldShowCardView) {
            shouldShowCardView = true;
        }
        if (bindMetacritic() || shouldShowCardView) {
            shouldShowCardView = true;
        }
        if (bindTmdb() || shouldShowCardView) {
            shouldShowCardView = true;
        }
        // The card is only ever made visible here. Once shown it stays visible even if a later
        // refresh finds no ratings.
        if (shouldShowCardView && view != null) {
            view.findViewById(R.id.cardViewRatings).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the IMDb rating and vote count when a rating is present, and hides the row otherwise.
     * It returns true only when the row was shown.
     */
    private boolean bindImdb() {
        View imdbView = view.findViewById(R.id.ll_imdb_wrapper);

        if (activity != null && imdbView != null && movie != null) {
            if (!TextUtils.isEmpty(movie.getImdbRating())) {
                final TextView tv_text1 = (TextView) imdbView.findViewById(R.id.tv_imdb_text1);
                final TextView tv_text2 = (TextView) imdbView.findViewById(R.id.tv_imdb_text2);

                tv_text1.setText(movie.getImdbRating());
                // A vote value of 1234 with a votes string of "votes" shows "1234 votes".
                tv_text2.setText(movie.getImdbVote() + " " + activity.getString(R.string.votes));
                imdbView.setVisibility(View.VISIBLE);
                imdbView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigation.openMovieSite(activity, movie, Navigation.MovieSite.IMDB, position);
                    }
                });
                return true;
            } else {
                imdbView.setVisibility(View.GONE);
            }
        }
        return false;
    }

    private boolean bindTrakt() {
        View traktView = view.findViewById(R.id.ll_trakt_wrapper);

        if (activity != null && traktView != null && movie != null) {
            // A Trakt rating of zero or below is treated as missing and hides the row.
            if (movie.getRating() > 0) {
                final TextView tv_text1 = (TextView) traktView.findViewById(R.id.tv_trakt_text1);

                // The 0 to 10 rating is scaled to a whole percentage, so 7.84 becomes 78.4,
                // formatted as "78" and shown as " 78%".
                tv_text1.setText(" " + String.format(Locale.getDefault(), "%.0f", movie.getRating() * 10.0) + "%");
                traktView.setVisibility(View.VISIBLE);
                traktView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigation.openMovieSite(activity, movie, Navigation.MovieSite.TRAKT, position);
                    }
                });
                return true;
            } else {
                traktView.setVisibility(View.GONE);
            }
        }
        return false;
    }

    private boolean bindTmdb() {
        View traktView = view.findViewById(R.id.ll_tmdb_wrapper);

        if (activity != null && traktView != null && movie != null) {
            if (movie.getTmdbRating() > 0) {
                final TextView tv_text1 = (TextView) traktView.findViewById(R.id.tv_tmdb_text1);

                // Same scaling as Trakt, so a TMDB rating of 6.5 shows " 65%".
                tv_text1.setText(" " + String.format(Locale.getDefault(), "%.0f", movie.getTmdbRating() * 10.0) + "%");
                traktView.setVisibility(View.VISIBLE);
                traktView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigation.openMovieSite(activity, movie, Navigation.MovieSite.TMDB, position);
                    }
                });
                return true;
            } else {
                traktView.setVisibility(View.GONE);
            }
        }
        return false;
    }

    @SuppressWarnings("ConstantConditions")
    private boolean bindRottenTomatoes() {
        View rtView = view.findViewById(R.id.ll_rt_wrapper);

        if (activity != null && rtView != null && movie != null) {
            if (!TextUtils.isEmpty(movie.getTomatoRating())) {
                final TextView tv_rt_text1 = (TextView) rtView.findViewById(R.id.tv_rt_text1);
                final ImageView iv_rt_image = (ImageView) rtView.findViewById(R.id.iv_rt_image);

                tv_rt_text1.setText(movie.getTomatoRating() + "%");

                // CERTIFIED, FRESH and ROTTEN each pick an icon. UNKNOWN keeps whatever image the
                // layout already had.
                Movie.RottenTomatoesRatingType ratingType = movie.getCriticsRatingType();
                switch (ratingType) {
                    case CERTIFIED:
                        iv_rt_image.setImageResource(R.drawable.ic_score_superfresh);
                        break;
                    case FRESH:
                        iv_rt_image.setImageResource(R.drawable.ic_score_fresh);
                        break;
                    case ROTTEN:
                        iv_rt_image.setImageResource(R.drawable.ic_score_rotten);
                        break;
                    case UNKNOWN:
                    default:
                        break;
                }

                rtView.setVisibility(View.VISIBLE);
                rtView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigation.openMovieSite(activity, movie, Navigation.MovieSite.ROTTEN_TOMATOES, position);
                    }
                });

                return true;
            } else {
                rtView.setVisibility(View.GONE);
            }
        }
        return false;
    }

    @SuppressWarnings("ConstantConditions")
    private boolean bindRottenAudience() {
        View rtView = view.findViewById(R.id.ll_flixster_wrapper);
        if (activity != null && rtView != null && movie != null) {
            if (!TextUtils.isEmpty(movie.getTomatoUserRating())) {
                final TextView tv_rt_text1 = (TextView) rtView.findViewById(R.id.tv_flixster_text1);
                final ImageView iv_rt_image = (ImageView) rtView.findViewById(R.id.iv_flixster_image);

                tv_rt_text1.setText(movie.getTomatoUserRating() + "%");

                // Unlike the critics row, UNKNOWN here sets its own audience-unknown icon.
                Movie.RottenTomatoesRatingType ratingType = movie.getAudienceRatingType();
                switch (ratingType) {
                    case SPILLED:
                        iv_rt_image.setImageResource(R.drawable.ic_audience_rotten);
                        break;
                    case UPRIGHT:
                        iv_rt_image.setImageResource(R.drawable.ic_score_audience);
                        break;
                    case UNKNOWN:
                        iv_rt_image.setImageResource(R.drawable.ic_audience_unknown);
                        break;
                    default:
                        break;
                }

                rtView.setVisibility(View.VISIBLE);
                rtView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This row opens the movie's Rotten Tomatoes URL in a custom tab instead
                        // of going through openMovieSite.
                        Navigation.openCustomTab(activity, movie.getRottenTomatoesUrl(), position);
                    }
                });

                return true;
            } else {
                rtView.setVisibility(View.GONE);
            }
        }
        return false;
    }

    @SuppressWarnings("ConstantConditions")
    private boolean bindMetacritic() {
        View metaView = view.findViewById(R.id.ll_metacritic_wrapper);

        if (activity != null && metaView != null && movie != null) {
            // An empty metascore means no value has arrived yet. A "-1" means no score will be
            // shown.
            if (!TextUtils.isEmpty(movie.getMetascore())) {

                // "-1" is set by fetchMetascore when no score can be had, and it keeps the row
                // hidden without asking again.
                if (movie.getMetascore().equals("-1")) {
                    metaView.setVisibility(View.GONE);
                    return false;
                }
                final TextView tv_metacritic_score1 = (TextView) metaView.findViewById(R.id.tv_metacritic_score1);
                final TextView tv_metacritic_score2 = (TextView) metaView.findViewById(R.id.tv_metacritic_score2);
                final View rl_metacritic_rating_background = metaView.findViewById(R.id.rl_metacritic_rating_background);

                tv_metacritic_score1.setText(movie.getMetascore());
                tv_metacritic_score2.setText(movie.getMetascore());
                // A score above 60 is green, 41 to 60 is yellow, and 40 or below is red, so 61 is
                // green, 60 yellow and 40 red. A non-numeric score still shows its text but leaves
                // the background unchanged.
                try {
                    int score = Integer.parseInt(movie.getMetascore());
                    if (score > 60) {
                        rl_metacritic_rating_background.setBackgroundColor(ContextCompat.getColor(activity, R.color.metacritic_green));
                    } else if (score > 40) {
                        rl_metacritic_rating_background.setBackgroundColor(ContextCompat.getColor(activity, R.color.metacritic_yellow));
                    } else {
                        rl_metacritic_rating_background.setBackgroundColor(ContextCompat.getColor(activity, R.color.metacritic_red));
                    }
                } catch (Exception ignored) {
                }
                metaView.setVisibility(View.VISIBLE);
                metaView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigation.openMovieSite(activity, movie, Navigation.MovieSite.METACRITIC, position);
                    }
                });
                return true;
            } else {
                metaView.setVisibility(View.GONE);
                // A missing score hides the row and may start a Metapi request. Its result comes
                // back through refreshUi into this method.
                fetchMetascore();
            }
        }
        return false;
    }

    /**
     * Builds the info rows in a fixed order and adds only fields with values. A row with a null
     * key shows its value without a label.
     */
    private List<MovieSummary> buildInfoItems() {
        List<MovieSummary> items = new ArrayList<>();

        if (movie != null) {
            // Translated text is used only when a translation exists with a language that is
            // non-empty and does not start with "en". For example, "de" takes this branch and
            // "en-US" does not.
            if (movie.getTranslations() != null
                    && !TextUtils.isEmpty(movie.getTranslations().getLanguage())
                    && !movie.getTranslations().getLanguage().startsWith("en")) {

                if (!TextUtils.isEmpty(movie.getTranslations().getTagline())) {
                    // A translated tagline wins. Otherwise the untranslated tagline is used, and
                    // both are added without a label.
                    items.add(createInfoItem(null, movie.getTranslations().getTagline()));
                } else if (!TextUtils.isEmpty(movie.getTagline())) {
                    items.add(createInfoItem(null, movie.getTagline()));
                }
                if (!TextUtils.isEmpty(movie.getTranslations().getOverview())) {
                    items.add(createInfoItem(null, movie.getTranslations().getOverview()));
                } else if (!TextUtils.isEmpty(movie.getOverview())) {
                    // A translated overview is added without a label. The untranslated fallback
                    // gets the synopsis label, as in the English branch.
                    items.add(createInfoItem(activity.getString(R.string.synopsis), movie.getOverview()));
                }
            } else {
                if (!TextUtils.isEmpty(movie.getTagline())) {
                    items.add(createInfoItem(null, movie.getTagline()));
                }
                if (!TextUtils.isEmpty(movie.getOverview())) {
                    items.add(createInfoItem(activity.getString(R.string.synopsis), movie.getOverview()));
                }
            }
            // The consensus gets its label only when a non-English translated overview was shown.
            // In every other case it is added without a label.
            if (!TextUtils.isEmpty(movie.getTomatoConsensus())) {
                items.add(createInfoItem((movie.getTranslations() != null
                                && !movie.getTranslations().getLanguage().startsWith("en")
                                && !TextUtils.isEmpty(movie.getTranslations().getOverview())
                                ? activity.getString(R.string.critics_consensus)
                                : null),
                        movie.getTomatoConsensus()));
            }
            if (!TextUtils.isEmpty(movie.getDirector())) {
                items.add(createInfoItem(activity.getString(R.string.directed_by), movie.getDirector()));
            }
            if (movie.getYear() > 0) {
                items.add(createInfoItem(activity.getString(R.string.year), String.valueOf(movie.getYear())));
            }
            if (!TextUtils.isEmpty(movie.getGenresToString())) {
                items.add(createInfoItem(activity.getString(R.string.genre), movie.getGenresToString()));
            }
            org.a.a.d.b_2 fmt = org.a.a.d.a_2.a("dd MMM yyyy");
            // The release date is formatted with the day, short month and year pattern built just
            // above.
            if (movie.getReleased() != null) {
                items.add(createInfoItem(activity.getString(R.string.release), movie.getReleased().a(fmt)));
            }
            if (!TextUtils.isEmpty(movie.getReleasedDvd())) {
                items.add(createInfoItem(activity.getString(R.string.dvd_release), movie.getReleasedDvd()));
            }
            if (movie.getRuntime() > 0) {
                // The runtime is split into hours and minutes. 135 gives 2 hours and 15 minutes,
                // shown with the hora and min strings plus " (135 min)". 45 gives just "45 min".
                int mins = movie.getRuntime() % 60;
                int hours = movie.getRuntime() / 60;

                String runtime;
                if (hours > 0) {
                    runtime = hours + " " + activity.getString(R.string.hora) + " " + mins + " " + activity.getString(R.string.min);
                    //add total runtime in minutes too
                    runtime += " (" + movie.getRuntime() + " " + activity.getString(R.string.min) + ")";
                } else {
                    runtime = mins + " " + activity.getString(R.string.min);
                }

                items.add(createInfoItem(activity.getString(R.string.runtime), runtime));
            }

            if (!TextUtils.isEmpty(movie.getCertification())) {
                items.add(createInfoItem(activity.getString(R.string.certification), movie.getCertification()));
            }
            if (!TextUtils.isEmpty(movie.getCast())) {
                items.add(createInfoItem(activity.getString(R.string.cast), movie.getCast()));
            }
            if (!TextUtils.isEmpty(movie.getAward())) {
                // When an IMDb id exists, the awards row also gets the IMDb awards page URL in
                // subtitle, the see-all string in imageUrl and position in year.
                MovieSummary awardsItem = createInfoItem(activity.getString(R.string.awards), movie.getAward());

                if (!TextUtils.isEmpty(movie.getIds().getImdb())) {
                    awardsItem.subtitle = "http://www.imdb.com/title/" + movie.getIds().getImdb() + "/awards";
                    awardsItem.imageUrl = activity.getString(R.string.see_all);
                    awardsItem.year = position;
                }
                items.add(awardsItem);
            }

            if (!TextUtils.isEmpty(movie.getCountry())) {
                items.add(createInfoItem(activity.getString(R.string.country), movie.getCountry()));
            }
        }
        return items;
    }

    /**
     * Wraps a label and a value in a MovieSummary. The label may be null.
     */
    private MovieSummary createInfoItem(String key, String value) {
        return new MovieSummary(key, value);
    }

    /**
     * Asks TMDB for details of the current movie. A usable reply replaces the movie and reruns
     * loadMovieData.
     */
    private void fetchTmdbMovie() {
        TmdbApi.getInstance().getMovie(movie, new TmdbApi.ApiResultCallback<Movie>() {
            @Override
            public void onResult(retrofit2.Response response, boolean success, Movie result) {
                handleResult(response, success, result);
            }

            public void handleResult(retrofit2.Response response, boolean success, Movie result) {
                // The reply is used only if it carries an IMDb id. Without one the other sources
                // could not be queried, so the fragment just redraws what it has.
                if (success && !TextUtils.isEmpty(result.getIds().getImdb())) {
                    movie = result;

                    // With the IMDb id now set, loadMovieData takes its else branch and starts
                    // OMDb, Trakt and translations for the new instance.
                    loadMovieData();

                    // Only a positive collection id schedules the collection row.
                    if (result.getCollectionID() > 0) {
                        scheduleCollection(result.getCollectionID());
                    }
                } else {
                    refreshUi();
                }
            }
        });
    }

    private void fetchTraktSummary() {
        // The flag is set before the request so repeated loadMovieData calls on this instance do
        // not start a second summary fetch.
        movie.setMovieInfoSet(true);
        TraktApi.getInstance().getMovieSummary(movie, new TraktApi.ApiResultCallback<Movie>() {
            @Override
            public void onResult(retrofit2.Response response, boolean success, Movie result) {
                handleResult(response, success, result);
            }

            public void handleResult(retrofit2.Response response, boolean success, Movie result) {
                // The callback ignores result and redraws from the movie field on success.
                if (success) {
                    refreshUi();
                }
                // The trailer search runs after any reply, even a failed one, as long as no
                // trailer is set.
                if (TextUtils.isEmpty(movie.getTrailer())) {
                    fetchTrailer();
                }
            }
        });
    }

    private void fetchOmdbMovie() {
        OmdbApi.getInstance().getMovie(movie, new OmdbApi.ApiResultCallback<Movie>() {
            @Override
            public void onResult(retrofit2.Response response, boolean success, Movie result) {
                handleResult(response, success, result);
            }

            public void handleResult(retrofit2.Response response, boolean success, Movie result) {
                // Set before the success check so a failed OMDb call is not retried and
                // fetchMetascore may proceed.
                omdbFetched = true;
                if (success) {
                    refreshUi();
                }
            }
        });
    }

    private void fetchTranslations() {
        // The app's language preference wins. When it is empty the device language is used, and
        // either is lowercased, so "PT" becomes "pt".
        String locale = AppPreferences.getLanguage(activity);
        if (TextUtils.isEmpty(locale)) {
            locale = Locale.getDefault().getLanguage();
        }
        TraktApi.getInstance().getTranslations(movie, locale.toLowerCase(), new TraktApi.ApiResultCallback<Translation>() {
            @Override
            public void onResult(retrofit2.Response response, boolean success, Translation result) {
                handleResult(response, success, result);
            }

            public void handleResult(retrofit2.Response response, boolean success, Translation result) {
                // Only a non-null successful translation is stored. Otherwise the movie keeps its
                // previous translations.
                if (success && result != null) {
                    movie.setTranslations(result);
                    refreshUi();
                }
            }
        });
    }

    // A metascore of "-1" marks the score as unavailable, so it is not requested again
    private void fetchMetascore() {
        // Metapi is queried only when shouldHideAds is true, OMDb has replied and an IMDb id
        // exists. Before OMDb replies the score stays empty, so a later refresh can try again.
        if (MovieUtils.shouldHideAds() && (omdbFetched && !TextUtils.isEmpty(movie.getIds().getImdb()))) {
            Metapi.getInstance().getMetascore(movie.getIds().getImdb(), new Metapi.ApiResultCallback<Metascore>() {
                @Override
                public void onResult(retrofit2.Response response, boolean success, Metascore result) {
                    handleResult(response, success, result);
                }

                public void handleResult(retrofit2.Response response, boolean success, Metascore result) {
                    // "-1" is written first so a failed or negative reply still marks the score as
                    // unavailable and hides the row.
                    movie.setMetascore("-1");
                    // Zero counts as a valid score here, and only a valid score triggers a redraw.
                    if (success && result.getMetacritic() >= 0) {
                        movie.setMetascore(String.valueOf(result.getMetacritic()));
                        refreshUi();
                    }
                }
            });
        } else {
            // When Metapi is not used and OMDb already replied without a score, the score is
            // marked as unavailable so bindMetacritic stops calling this method.
            if (omdbFetched) {
                movie.setMetascore("-1");
            }
        }
    }

    private void fetchTrailer() {
        // Searches YouTube with the title followed by " trailer" and keeps only the first hit.
        YoutubeApi.getInstance().getYoutbeTrailer(movie.getTitle() + " trailer", new YoutubeApi.ApiResultCallback<YoutubeTrailer>() {
            @Override
            public void onResult(retrofit2.Response response, boolean success, YoutubeTrailer result) {
                handleResult(response, success, result);
            }

            public void handleResult(retrofit2.Response response, boolean success, YoutubeTrailer result) {
                // The trailer is checked again at reply time, so a trailer set by another source
                // meanwhile is not overwritten.
                if (success && TextUtils.isEmpty(movie.getTrailer()) && !result.getItems().isEmpty()) {
                    Item youtubeItem = result.getItems().get(0);
                    if (!TextUtils.isEmpty(youtubeItem.getId().getVideoId())) {
                        // Builds a watch URL from the video id. An item without a video id leaves
                        // the trailer unset.
                        movie.setTrailer("https://www.youtube.com/watch?v=" + youtubeItem.getId().getVideoId());

                        // Posted directly instead of through refreshUi, because only the trailer
                        // changed and the info rows do not show it.
                        EventBus.getDefault().post(new MovieWrappers.MovieHolder(movie));
                    }
                }
            }
        });
    }

    private void scheduleSimilarMovies() {
        // The flag is set here, before the delayed run, so later refreshes inside the one-second
        // wait do not queue a second request.
        if (!similarFetchQueued && !TextUtils.isEmpty(movie.getIds().getImdb())) {
            similarFetchQueued = true;
            // new Handler() binds to the looper of the thread running refreshUi and runs the
            // request about one second later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The activity is checked again at run time because the fragment may have
                    // detached during the delay.
                    if (activity != null) {
                        TraktApi.getInstance().getSimilarMovies(movie, new TraktApi.ApiResultCallback<List<Movie>>() {
                            @Override
                            public void onResult(retrofit2.Response response, boolean success, List<Movie> result) {
                                handleResult(response, success, result);
                            }

                            public void handleResult(retrofit2.Response response, boolean success, List<Movie> movies) {
                                // An empty or failed result leaves the similar section as the
                                // layout had it.
                                if (success && !movies.isEmpty()) {
                                    showSimilarMovies(movies);
                                }
                            }
                        });
                    }
                }
            }, 1000L);
        }
    }

    private void scheduleCollection(final int collectionId) {
        // The collection request is delayed about two seconds. Each successful TMDB reply with a
        // collection id schedules one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity != null && collectionId > 0) {
                    TmdbApi.getInstance().getMovieCollection(String.valueOf(collectionId), new TmdbApi.ApiResultCallback<Collection>() {
                        @Override
                        public void onResult(retrofit2.Response response, boolean success, Collection result) {
                            handleResult(response, success, result);
                        }

                        public void handleResult(retrofit2.Response response, boolean success, Collection collection) {
                            // Only a successful reply with a non-null movie list reaches
                            // showCollection. An empty list is handled there.
                            if (success && collection != null && collection.getMovies() != null) {
                                showCollection(collection);
                            }
                        }
                    });
                }
            }
        }, 2000L);
    }

    private void showSimilarMovies(final List<Movie> movies) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A non-empty list shows the header with the title filled into the
                    // check_out_similar_movie format string, plus the row. An empty list hides
                    // both.
                    if (!movies.isEmpty()) {
                        TextView tv_similar_movies = (TextView) view.findViewById(R.id.tv_similar_movies);
                        if (tv_similar_movies != null) {
                            tv_similar_movies.setText(String.format(Locale.getDefault(), activity.getString(R.string.check_out_similar_movie), movie.getTitle()));
                            tv_similar_movies.setVisibility(View.VISIBLE);
                        }
                        similarRecycler.setVisibility(View.VISIBLE);
                        similarRecycler.setHasFixedSize(true);

                        // The layout manager and adapter are created once and reused, so a later
                        // call only swaps the movie list.
                        if (similarLayoutManager == null) {
                            similarLayoutManager = new GridLayoutManager(activity, 1, GridLayoutManager.HORIZONTAL, false);
                            similarRecycler.setLayoutManager(similarLayoutManager);
                        }
                        if (similarAdapter == null) {
                            similarAdapter = new MovieListAdapter(realm, activity, similarRecycler, similarLayoutManager, true);
                            similarRecycler.setAdapter(similarAdapter);
                        }
                        // LinearSnapHelper refuses to attach while the RecyclerView already has a
                        // fling listener, so clearing it lets this block run again without
                        // failing.
                        similarRecycler.setOnFlingListener(null);
                        new android.support.v7.widget.LinearSnapHelper().attachToRecyclerView(similarRecycler);
                        similarAdapter.setMovies(movies);
                    } else {
                        view.findViewById(R.id.tv_similar_movies).setVisibility(View.GONE);
                        similarRecycler.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    private void showCollection(final Collection collection) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The header shows the collection's name. An empty movie list hides the header
                    // and the row instead.
                    ArrayList<Movie> movies = collection.getMovies();
                    if (!movies.isEmpty()) {
                        TextView tv_movie_collection = (TextView) view.findViewById(R.id.tv_movie_collection);
                        if (tv_movie_collection != null) {
                            tv_movie_collection.setVisibility(View.VISIBLE);
                            tv_movie_collection.setText(collection.getName());
                        }
                        collectionRecycler.setVisibility(View.VISIBLE);
                        collectionRecycler.setHasFixedSize(true);

                        // Created on the first collection result and then reused, as for the
                        // similar-movies row.
                        if (collectionLayoutManager == null) {
                            collectionLayoutManager = new GridLayoutManager(activity, 1, GridLayoutManager.HORIZONTAL, false);
                            collectionRecycler.setLayoutManager(collectionLayoutManager);
                        }
                        if (collectionAdapter == null) {
                            collectionAdapter = new MovieListAdapter(realm, activity, collectionRecycler, collectionLayoutManager, true);
                            collectionRecycler.setAdapter(collectionAdapter);
                        }
                        // Cleared for the same reason as in showSimilarMovies, so a fresh snap
                        // helper can attach.
                        collectionRecycler.setOnFlingListener(null);
                        new android.support.v7.widget.LinearSnapHelper().attachToRecyclerView(collectionRecycler);
                        collectionAdapter.setMovies(movies);
                    } else {
                        view.findViewById(R.id.tv_movie_collection).setVisibility(View.GONE);
                        collectionRecycler.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void setThemeColor(int themeColor) {
        // The value passed in is stored as position and forwarded to every Navigation call and the
        // awards row.
        position = themeColor;
    }

    @Override
    public boolean handleBackPress() {
        // Returns false in every case.
        return false;
    }
}
