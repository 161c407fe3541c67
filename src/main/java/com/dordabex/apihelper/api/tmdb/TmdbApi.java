/*
 * Turns TMDB REST endpoints into asynchronous calls for movies, shows, seasons, people, credits,
 * images, videos and collections. A lazily created singleton holds the API key, a Retrofit
 * instance built on the first request with TmdbHelper's Gson and a cached OkHttp client, and the
 * TmdbApiService proxy created from it. Each public method builds a Call with the key and enqueues
 * it with a callback that checks the response, sometimes converts TMDB entities into the generic
 * Trakt Movie or Show types, and reports through ApiResultCallback, then returns the Call.
 * APIManager must already supply its app interface and Context before the first getInstance and
 * the first request.
 */
package com.dordabex.apihelper.api.tmdb;

import android.text.TextUtils;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import com.dordabex.apihelper.api.APIManager;
import com.dordabex.apihelper.api.Helper;
import com.dordabex.apihelper.api.Values;
import com.dordabex.apihelper.api.tmdb.entities.Collection;
import com.dordabex.apihelper.api.tmdb.entities.MovieResults;
import com.dordabex.apihelper.api.tmdb.entities.PeopleMovieCredits;
import com.dordabex.apihelper.api.tmdb.entities.PeopleResults;
import com.dordabex.apihelper.api.tmdb.entities.PeopleTvCredits;
import com.dordabex.apihelper.api.tmdb.entities.Person;
import com.dordabex.apihelper.api.tmdb.entities.ProfilePicture;
import com.dordabex.apihelper.api.tmdb.entities.ShowResults;
import com.dordabex.apihelper.api.tmdb.entities.TmdbCredits;
import com.dordabex.apihelper.api.tmdb.entities.TmdbImages;
import com.dordabex.apihelper.api.tmdb.entities.TmdbMovie;
import com.dordabex.apihelper.api.tmdb.entities.TmdbSeason;
import com.dordabex.apihelper.api.tmdb.entities.TmdbShow;
import com.dordabex.apihelper.api.tmdb.entities.Video;
import com.dordabex.apihelper.api.tmdb.entities.VideoResults;
import com.dordabex.apihelper.api.tmdb.services.TmdbApiService;
import com.dordabex.apihelper.api.trakt.entities.Movie;
import com.dordabex.apihelper.api.trakt.entities.Show;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TmdbApi {

    /**
     * Read from the app interface once, when the singleton is first created, and sent with every
     * request; a key that changes in the app interface afterwards is not picked up.
     */
    private static String API_KEY_TMDB;
    public static final String API_URL = "https://api.themoviedb.org/";
    /**
     * Image host prefix, passed through APIManager.baseUrl during static initialisation, so it
     * stays fixed for the life of the process.
     */
    public static String HOST_IMAGES = APIManager.baseUrl("http://image.tmdb.org/t/p/");

    /**
     * mRetrofit and mTmdbApiInterface are built lazily on first need and then reused for every
     * request; nothing here resets them.
     */
    private Retrofit mRetrofit;
    private TmdbApiService mTmdbApiInterface;
    private static TmdbApi mTmdbApiInstance;

    /**
     * Creates the shared instance on first use and copies the API key at that moment, so
     * APIManager must have its app interface set before this is first called.
     */
    public static TmdbApi getInstance() {
        if (mTmdbApiInstance == null) {
            mTmdbApiInstance = new TmdbApi();
            API_KEY_TMDB = APIManager.getInstance().getAppInterface().getTmdbApiKey();
        }

        return mTmdbApiInstance;
    }

    private Retrofit.Builder newRestAdapterBuilder() {
        return new Retrofit.Builder();

    }

    /**
     * Builds the Retrofit instance once and reuses it. It takes the base URL from
     * APIManager.baseUrl(API_URL), a Gson converter from TmdbHelper so Joda DateTime fields can be
     * parsed, and an OkHttp client with a disk cache. It reads APIManager's Context, so it cannot
     * run before that Context is set.
     */
    protected Retrofit getRestAdapter() {
        if (mRetrofit == null) {
            Retrofit.Builder builder = newRestAdapterBuilder();
            builder.baseUrl(APIManager.baseUrl(API_URL))
            .addConverterFactory(GsonConverterFactory.create(TmdbHelper.getGsonBuilder().create()));
            // clientCacheBuilder is a shared OkHttpClient.Builder, and builders are mutable, so
            // setting the cache on it here also affects any client built from it later.
            OkHttpClient.Builder clientBuilder = Helper.clientCacheBuilder;

            File httpCacheDirectory = new File(APIManager.getInstance().getContext().getCacheDir(), "cache");
            // The cache lives in a "cache" folder under the app cache directory and is capped at
            // 10 * 1024 * 1024 = 10,485,760 bytes.
            Cache cache = new Cache(httpCacheDirectory, 10 * 1024 * 1024);
            clientBuilder.cache(cache);

            builder.client(clientBuilder.build());
            mRetrofit = builder.build();
        }

        return mRetrofit;
    }

    /**
     * Creates the service proxy on first use, which also triggers the one-time Retrofit build;
     * later calls return the same proxy.
     */
    public TmdbApiService getTmdbApiInterface() {

        if (mTmdbApiInterface == null) {
            mTmdbApiInterface = getRestAdapter().create(TmdbApiService.class);
        }

        return mTmdbApiInterface;
    }

    /**
     * Like every request method here, this enqueues the call at once, so the callback runs
     * asynchronously, and returns the Call so the caller can cancel it. The raw ApiResultCallback
     * handed in is used as one that receives a List<Movie>.
     */
    public Call getNowPlaying(int page, String language, ApiResultCallback callback) {
        Call<MovieResults> call = getTmdbApiInterface().getNowPlaying(API_KEY_TMDB, page, language);
        call.enqueue(getListMovieCallback(callback));

        return call;
    }

    public Call getUpcoming(int page, String language, ApiResultCallback callback) {
        Call<MovieResults> call = getTmdbApiInterface().getUpcoming(API_KEY_TMDB, page, language);
        call.enqueue(getListMovieCallback(callback));

        return call;
    }

    /**
     * Turns a page of TMDB movies into generic Movie objects with updated badges, in TMDB's order.
     * Success needs a 2xx status, a body and a non-null results list. If any of these is missing,
     * the callback gets false and a null result with the Response attached; a network failure
     * reports a null Response instead.
     */
    private Callback<MovieResults> getListMovieCallback(final ApiResultCallback<List<Movie>> cb) {
        return new Callback<MovieResults>() {
            @Override
            public void onResponse(Call<MovieResults> call, Response<MovieResults> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getResults() != null) {
                    List<Movie> movies = new ArrayList<Movie>();
                    for (TmdbMovie movie : response.body().getResults()) {
                        Movie movieTrakt = movie.convertToGenericMovie();
                        movieTrakt.updateBadges();
                        movies.add(movieTrakt);
                    }
                    cb.onResult(response, true, movies);
                } else {
                    cb.onResult(response, false, null);
                }
            }

            @Override
            public void onFailure(Call<MovieResults> call, Throwable t) {
                if (cb != null) {
                    cb.onResult(null, false, null);
                }
            }
        };
    }

    public Call getPopularPeople(int page, ApiResultCallback callback) {
        Call<PeopleResults> call = getTmdbApiInterface().getPopularPeople(page, API_KEY_TMDB);
        call.enqueue(getPeopleResultCallback(callback));

        return call;
    }

    public Call searchPeople(int page, String query, ApiResultCallback callback) {
        Call<PeopleResults> call = getTmdbApiInterface().searchPeople(page, query, API_KEY_TMDB);
        call.enqueue(getPeopleResultCallback(callback));

        return call;
    }

    /**
     * Lowercases a non-empty year before sending it, while a null or empty year is passed through
     * unchanged. The callback receives the raw MovieResults page, not converted Movies.
     */
    public Call searchMovies(int page, String query, String year, ApiResultCallback callback) {
        if (!TextUtils.isEmpty(year)) {
            year = year.toLowerCase();
        }
        Call<MovieResults> call = getTmdbApiInterface().searchMovies(page, query, year, API_KEY_TMDB);
        call.enqueue(getSearchMovieCallback(callback));

        return call;
    }

    /**
     * Uses the same year handling as searchMovies; on success the callback gets the body's show
     * list directly, with no conversion to generic shows.
     */
    public Call searchShows(int page, String query, String year, final ApiResultCallback<List<Show>> cb) {
        if (!TextUtils.isEmpty(year)) {
            year = year.toLowerCase();
        }
        Call<ShowResults> call = getTmdbApiInterface().searchShows(page, query, year, API_KEY_TMDB);
        call.enqueue(new Callback<ShowResults>() {
            @Override
            public void onResponse(Call<ShowResults> call, Response<ShowResults> response) {
                if (response.isSuccessful() && response.body() != null) {
                    cb.onResult(response, true, response.body().getShows());
                } else {
                    cb.onResult(response, false, null);
                }
            }

            @Override
            public void onFailure(Call<ShowResults> call, Throwable t) {
                if (cb != null) {
                    cb.onResult(null, false, null);
                }
            }
        });

        return call;
    }

    /**
     * Shared by getPopularPeople and searchPeople, this passes the whole PeopleResults page
     * through untouched.
     */
    private Callback<PeopleResults> getPeopleResultCallback(final ApiResultCallback cb) {
        return new Callback<PeopleResults>() {
            @Override
            public void onResponse(Call<PeopleResults> call, Response<PeopleResults> response) {
                if (response.isSuccessful() && response.body() != null) {
                    cb.onResult(response, true, response.body());
                } else {
                    cb.onResult(response, false, null);
                }
            }

            @Override
            public void onFailure(Call<PeopleResults> call, Throwable t) {
                if (cb != null) {
                    cb.onResult(null, false, null);
                }
            }
        };
    }

    /**
     * Passes the whole MovieResults page through; it is used by both searchMovies and
     * discoverMovies.
     */
    private Callback<MovieResults> getSearchMovieCallback(final ApiResultCallback<MovieResults> cb) {
        return new Callback<MovieResults>() {
            @Override
            public void onResponse(Call<MovieResults> call, Response<MovieResults> response) {
                if (response.isSuccessful() && response.body() != null) {
                    cb.onResult(response, true, response.body());
                } else {
                    cb.onResult(response, false, null);
                }
            }

            @Override
            public void onFailure(Call<MovieResults> call, Throwable t) {
                if (cb != null) {
                    cb.onResult(null, false, null);
                }
            }
        };
    }

    public Call getPerson(long id, final ApiResultCallback<Person> cb) {
        Call<Person> call = getTmdbApiInterface().getPerson(id, API_KEY_TMDB);
        call.enqueue(new Callback<Person>() {
            @Override
            public void onResponse(Call<Person> call, Response<Person> response) {
                if (response.isSuccessful() && response.body() != null) {
                    cb.onResult(response, true, response.body());
                } else {
                    cb.onResult(response, false, null);
                }
            }

            @Override
            public void onFailure(Call<Person> call, Throwable t) {
                if (cb != null) {
                    cb.onResult(null, false, null);
                }
            }
        });

        return call;
    }

    /**
     * Only the profiles list from the TmdbImages body reaches the callback.
     */
    public Call getPersonImages(long id, final ApiResultCallback<List<ProfilePicture>> cb) {
        Call<TmdbImages> call = getTmdbApiInterface().getPersonImages(id, API_KEY_TMDB);
        call.enqueue(new Callback<TmdbImages>() {
            @Override
            public void onResponse(Call<TmdbImages> call, Response<TmdbImages> response) {
                if (response.isSuccessful() && response.body() != null) {
                    cb.onResult(response, true, response.body().getProfiles());
                } else {
                    cb.onResult(response, false, null);
                }
            }

            @Override
            public void onFailure(Call<TmdbImages> call, Throwable t) {
                if (cb != null) {
                    cb.onResult(null, false, null);
                }
            }
        });

        return call;
    }

    /**
     * asActor selects the cast list, otherwise the crew list is used. A movie is added only if
     * List.contains finds no equal Movie already in the list, and updateBadges runs only on the
     * copy that is kept. For example, crew entries A, B, A produce [A, B].
     */
    public Call getPersonMovieCredits(final boolean asActor, long personId, final ApiResultCallback<List<Movie>> cb) {
        Call<PeopleMovieCredits> call = getTmdbApiInterface().getPersonMovieCredits(personId, API_KEY_TMDB);
        call.enqueue(new Callback<PeopleMovieCredits>() {
            @Override
            public void onResponse(Call<PeopleMovieCredits> call, Response<PeopleMovieCredits> response) {
                if (response.isSuccessful() && response.body() != null) {
                    List<Movie> movies = new ArrayList<Movie>();
                    if (asActor) {
                        for (TmdbMovie tmdbMovie : response.body().getCasts()) {
                            Movie movie = tmdbMovie.convertToGenericMovie();
                            if (!movies.contains(movie)) {
                                movie.updateBadges();
                                movies.add(movie);
                            }
                        }
                    } else {
                        for (TmdbMovie tmdbMovie : response.body().getCrews()) {
                            Movie movie = tmdbMovie.convertToGenericMovie();
                            if (!movies.contains(movie)) {
                                movie.updateBadges();
                                movies.add(movie);
                            }
                        }
                    }
                    cb.onResult(response, true, movies);
                } else {
                    cb.onResult(response, false, null);
                }
            }

            @Override
            public void onFailure(Call<PeopleMovieCredits> call, Throwable t) {
                if (cb != null) {
                    cb.onResult(null, false, null);
                }
            }
        });

        return call;
    }

    public Call getPersonTvCredits(long id, final ApiResultCallback<List<Show>> cb) {
        Call<PeopleTvCredits> call = getTmdbApiInterface().getPersonTvCredits(id, API_KEY_TMDB);
        call.enqueue(new Callback<PeopleTvCredits>() {
            @Override
            public void onResponse(Call<PeopleTvCredits> call, Response<PeopleTvCredits> response) {
                if (response.isSuccessful() && response.body() != null) {
                    List<Show> shows = new ArrayList<Show>();
                    // Cast shows go in first with asCrew false, then crew shows with asCrew true.
                    // A crew show that equals an earlier entry under Show.equals is skipped, so
                    // the earlier entry wins. Unlike movie credits, no badges are updated here.
                    for (TmdbShow tmdbShow : response.body().getCasts()) {
                        Show show = tmdbShow.convertToGenericShow();
                        show.setAsCrew(false);
                        if (!shows.contains(show)) {
                            shows.add(show);
                        }
                    }

                    for (TmdbShow tmdbShow : response.body().getCrews()) {
                        Show show = tmdbShow.convertToGenericShow();
                        show.setAsCrew(true);
                        if (!shows.contains(show)) {
                            shows.add(show);
                        }
                    }
                    cb.onResult(response, true, shows);
                } else {
                    cb.onResult(response, false, null);
                }
            }

            @Override
            public void onFailure(Call<PeopleTvCredits> call, Throwable t) {
                if (cb != null) {
                    cb.onResult(null, false, null);
                }
            }
        });

        return call;
    }

    /**
     * Only MOVIE and SHOW choose an endpoint. Any other type leaves call null, so nothing is sent,
     * the callback is never invoked and null is returned.
     */
    public Call getCredits(Values.ITEM type, String idValue, final ApiResultCallback<List<Person>> cb) {
        Call<TmdbCredits> call = null;
        switch (type) {
            case MOVIE:
                call = getTmdbApiInterface().getMovieCredits(idValue, API_KEY_TMDB);
                break;
            case SHOW:
                call = getTmdbApiInterface().getShowCredits(idValue, API_KEY_TMDB);
                break;
        }

        if (call != null) {
                call.enqueue(new Callback<TmdbCredits>() {
                    @Override
                    public void onResponse(Call<TmdbCredits> call, Response<TmdbCredits> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            List<Person> people = new ArrayList<Person>();
                            // The Person objects from the body are flagged in place, cast first
                            // and crew after. There is no duplicate removal, so someone in both
                            // lists appears twice with different flags.
                            for (Person person : response.body().getCasts()) {
                                person.setIsCrew(false);
                                people.add(person);
                            }

                            for (Person person : response.body().getCrews()) {
                                person.setIsCrew(true);
                                people.add(person);
                            }
                            cb.onResult(response, true, people);
                        } else {
                            cb.onResult(response, false, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<TmdbCredits> call, Throwable t) {
                        if (cb != null) {
                            cb.onResult(null, false, null);
                        }
                    }
                });
        }

        return call;
    }

    /**
     * Builds a release-date window from whole years: startYear Y becomes "Y-01-01" and endYear Z
     * becomes "Z-12-31". A genreId above 0 uses the overload with a genre filter, while 0 or a
     * negative value leaves the genre out.
     */
    public Call discoverMovies(int startYear, int endYear, int genreId, int pageRequested, ApiResultCallback<MovieResults> callback) {
        Call<MovieResults> call = null;
        if (genreId > 0 ) {
            call = getTmdbApiInterface().getDiscoverMovies(API_KEY_TMDB, startYear + "-01-01", endYear + "-12-31", genreId, pageRequested);
        } else {
            call = getTmdbApiInterface().getDiscoverMovies(API_KEY_TMDB, startYear + "-01-01", endYear + "-12-31", pageRequested);
        }

        call.enqueue(getSearchMovieCallback(callback));

        return call;
    }

    public Call getMovie(final Movie movie, final ApiResultCallback<Movie> cb) {
        // Prefers the numeric TMDB id when it is above 0, so 550 is sent as "550"; otherwise the
        // IMDb id string is sent.
        String id = movie.getIds().getTmdb() > 0 ? String.valueOf(movie.getIds().getTmdb()) : movie.getIds().getImdb();
        Call<TmdbMovie> call = getTmdbApiInterface().getMovie(id, API_KEY_TMDB);
        call.enqueue(new Callback<TmdbMovie>() {
            @Override
            public void onResponse(Call<TmdbMovie> call, Response<TmdbMovie> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Unlike the list callbacks, the converter here also receives the caller's
                    // movie, and whatever it returns is reported.
                    cb.onResult(response, true, response.body().convertToGenericMovie(movie));
                } else {
                    cb.onResult(response, false, null);
                }
            }

            @Override
            public void onFailure(Call<TmdbMovie> call, Throwable t) {
                if (cb != null) {
                    cb.onResult(null, false, null);
                }
            }
        });

        return call;

    }

    /**
     * The four image methods differ only in endpoint and path values, and each reports the whole
     * TmdbImages body through imagesCallback.
     */
    public Call getMovieImages(String id, ApiResultCallback<TmdbImages> callback) {
        Call<TmdbImages> call = getTmdbApiInterface().getMovieImages(id, API_KEY_TMDB);
        call.enqueue(imagesCallback(callback));
        return call;
    }

    public Call getShowImages(String id, ApiResultCallback<TmdbImages> callback) {
        Call<TmdbImages> call = getTmdbApiInterface().getShowImages(id, API_KEY_TMDB);
        call.enqueue(imagesCallback(callback));
        return call;
    }

    public Call getSeasonImages(String id, int season, ApiResultCallback<TmdbImages> callback) {
        Call<TmdbImages> call = getTmdbApiInterface().getSeasonImages(id, season, API_KEY_TMDB);
        call.enqueue(imagesCallback(callback));
        return call;
    }

    public Call getEpisodeImages(String id, int season, int episode, ApiResultCallback<TmdbImages> callback) {
        Call<TmdbImages> call = getTmdbApiInterface().getEpisodesImages(id, season, episode, API_KEY_TMDB);
        call.enqueue(imagesCallback(callback));
        return call;
    }

    private Callback<TmdbImages> imagesCallback(final ApiResultCallback<TmdbImages> cb) {
        return new Callback<TmdbImages>() {
            @Override
            public void onResponse(Call<TmdbImages> call, Response<TmdbImages> response) {
                if (response.isSuccessful() && response.body() != null) {
                    cb.onResult(response, true, response.body());
                } else {
                    cb.onResult(response, false, null);
                }
            }

            @Override
            public void onFailure(Call<TmdbImages> call, Throwable t) {
                if (cb != null) {
                    cb.onResult(null, false, null);
                }
            }
        };
    }

    /**
     * Reports the TMDB show as returned, with no conversion to the generic Show type.
     */
    public Call getShow(String id, final ApiResultCallback<TmdbShow> cb) {
        Call<TmdbShow> call = getTmdbApiInterface().getShow(id, API_KEY_TMDB);
        call.enqueue(new Callback<TmdbShow>() {
            @Override
            public void onResponse(Call<TmdbShow> call, Response<TmdbShow> response) {
                if (response.isSuccessful() && response.body() != null) {
                    cb.onResult(response, true, response.body());
                } else {
                    cb.onResult(response, false, null);
                }
            }

            @Override
            public void onFailure(Call<TmdbShow> call, Throwable t) {
                if (cb != null) {
                    cb.onResult(null, false, null);
                }
            }
        });

        return call;

    }

    public Call getSeason(String id, int seasonNumber, final ApiResultCallback<TmdbSeason> cb) {
        Call<TmdbSeason> call = getTmdbApiInterface().getSeason(id, seasonNumber, API_KEY_TMDB);
        call.enqueue(new Callback<TmdbSeason>() {
            @Override
            public void onResponse(Call<TmdbSeason> call, Response<TmdbSeason> response) {
                if (response.isSuccessful() && response.body() != null) {
                    cb.onResult(response, true, response.body());
                } else {
                    cb.onResult(response, false, null);
                }
            }

            @Override
            public void onFailure(Call<TmdbSeason> call, Throwable t) {
                if (cb != null) {
                    cb.onResult(null, false, null);
                }
            }
        });

        return call;
    }

    public Call getShowVideos(String id, final ApiResultCallback<List<Video>> cb) {
        Call<VideoResults> call = getTmdbApiInterface().getShowVideos(id, API_KEY_TMDB);
        call.enqueue(new Callback<VideoResults>() {
            @Override
            public void onResponse(Call<VideoResults> call, Response<VideoResults> response) {
                // Success here also needs a non-null results list, so a body without one is
                // reported as a failure rather than as an empty list.
                if (response.isSuccessful() && response.body() != null && response.body().getResults() != null) {
                    cb.onResult(response, true, response.body().getResults());
                } else {
                    cb.onResult(response, false, null);
                }
            }

            @Override
            public void onFailure(Call<VideoResults> call, Throwable t) {
                if (cb != null) {
                    cb.onResult(null, false, null);
                }
            }
        });
        return call;
    }

    public Call getMovieCollection(String collectionId, final ApiResultCallback<Collection> callback) {
        Call<Collection> result = getTmdbApiInterface().getMovieCollection(collectionId, API_KEY_TMDB);

        result.enqueue(new Callback<Collection>() {
            @Override
            public void onResponse(Call<Collection> call, Response<Collection> response) {
                // A collection body without a parts list counts as a failure, so a caller that
                // gets success can iterate the parts without a null check.
                if (response.isSuccessful() && response.body() != null && response.body().getParts() != null) {
                    callback.onResult(response, true, response.body());
                } else {
                    callback.onResult(response, false, null);
                }
            }

            @Override
            public void onFailure(Call<Collection> call, Throwable t) {
                if (callback != null) {
                    callback.onResult(null, false, null);
                }
            }
        });
        return result;
    }

    /**
     * The result contract for every request. success true means a 2xx response with a body, and
     * result holds the body or data derived from it. On every false path result is null, and
     * response is either the HTTP Response or null when onFailure ran, for example after a network
     * error or cancellation.
     */
    public interface ApiResultCallback<T> {
        void onResult(Response response, boolean success, T result);
    }
}
