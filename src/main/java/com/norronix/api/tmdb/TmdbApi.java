/*
 * Wraps TMDb REST endpoints behind one shared instance obtained from getInstance. Each public
 * method gets the Retrofit service proxy through getTmdbApiInterface, which builds the Retrofit
 * client on first use. It then creates a Call with ae.g as the last argument and enqueues it
 * asynchronously. A Callback turns Retrofit's onFailure and onResponse into a single
 * ApiResultCallback.onResult. The Call is returned at once, so callers keep a handle to it while
 * the result arrives later. Three callback factories are shared by the list, people and search
 * endpoints, while single-item endpoints use inline callbacks.
 */
package com.norronix.api.tmdb;

import com.norronix.api.tmdb.entities.MovieCredits;
import com.norronix.api.tmdb.entities.MovieResults;
import com.norronix.api.tmdb.entities.PeopleCredits;
import com.norronix.api.tmdb.entities.PeopleResults;
import com.norronix.api.tmdb.entities.Person;
import com.norronix.api.tmdb.entities.ProfilePicture;
import com.norronix.api.tmdb.entities.TmdbImages;
import com.norronix.api.tmdb.entities.TmdbMovie;
import com.norronix.api.tmdb.services.TmdbApiService;
import com.norronix.api.trakt.entities.Movie;
import com.norronix.f.ae;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 
 * TMDb API WRAPPER Singleton
 * 
 */
public class TmdbApi
{
	public static final String API_URL = "https://api.themoviedb.org/";
	public static String HOST_IMAGES = "http://image.tmdb.org/t/p/";
	/**
	 * Created by getInstance on first use; it owns the cached mRetrofit and mTmdbApiInterface, so
	 * all callers share one client and one service proxy.
	 */
	private static TmdbApi mTmdbApiInstance;
	private Retrofit mRetrofit;
	private TmdbApiService mTmdbApiInterface;

	/**
	 * This is a check-then-create: the first call constructs the instance, and later calls return
	 * that same object.
	 */
	public static TmdbApi getInstance()
	{
		if (mTmdbApiInstance == null)
		{
			mTmdbApiInstance = new TmdbApi();
		}
		return mTmdbApiInstance;
	}

	/**
	 * Used for endpoints that return movie lists; it hands the caller a List<Movie> of converted
	 * items rather than the raw MovieResults.
	 */
	private Callback<MovieResults> getListMovieCallback(final ApiResultCallback callback)
	{
		return new Callback<MovieResults>()
		{

			@Override
			public void onFailure(Call<MovieResults> call, Throwable t)
			{
				if (callback != null)
				{
					callback.onResult(null, false, null);
				}
			}

			@Override
			public void onResponse(Call<MovieResults> call, Response<MovieResults> response)
			{
				// A successful HTTP status with a body whose results are null takes the failure
				// branch, so isSuccess=true guarantees a list, possibly an empty one.
				if (response.isSuccessful() && response.body() != null && response.body().getResults() != null)
				{
					List<Movie> getMovies = new ArrayList<Movie>();
					for(TmdbMovie tmdbMovie: response.body().getResults()) {
						// Each TmdbMovie is converted and has updateBadges applied before it is
						// added, and response order is kept.
						Movie movie = tmdbMovie.convertToGenericMovie();
						movie.updateBadges();
						getMovies.add(movie);
					}
					
					callback.onResult(response, true, getMovies);
				}
				else
				{
					callback.onResult(response, false, "");
				}
			}
		};
	}
	
	/**
	 * Passes the whole PeopleResults body as the result on success, with no conversion.
	 */
	private Callback<PeopleResults> getPeopleResultCallback(final ApiResultCallback callback)
	{
		return new Callback<PeopleResults>()
		{

			@Override
			public void onFailure(Call<PeopleResults> call, Throwable t)
			{
				if (callback != null)
				{
					callback.onResult(null, false, null);
				}
			}

			@Override
			public void onResponse(Call<PeopleResults> call, Response<PeopleResults> response)
			{
				if (response.isSuccessful() && response.body() != null)
				{					
					callback.onResult(response, true, response.body());
				}
				else
				{
					callback.onResult(response, false, "");
				}
			}
		};
	}
	
	/**
	 * Unlike getListMovieCallback, this hands back the MovieResults body as-is, without converting
	 * to Movie or calling updateBadges.
	 */
	private Callback<MovieResults> getSearchMovieCallback(final ApiResultCallback<MovieResults> callback)
	{
		return new Callback<MovieResults>()
		{

			@Override
			public void onFailure(Call<MovieResults> call, Throwable t)
			{
				if (callback != null)
				{
					callback.onResult(null, false, null);
				}
			}

			@Override
			public void onResponse(Call<MovieResults> call, Response<MovieResults> response)
			{
				if (response.isSuccessful() && response.body() != null)
				{
					callback.onResult(response, true, response.body());
				}
				else
				{
					callback.onResult(response, false, null);
				}
			}
		};
	}

	/**
	 * @return a new instance of the adapter builder
	 */
	private Retrofit.Builder newRestAdapterBuilder()
	{
		return new Retrofit.Builder();
	}

	/**
	 * The year range becomes full calendar dates. For example, fromYear=1990 and toYear=1999 send
	 * "1990-01-01" and "1999-12-31".
	 */
	public Call discoverMovies(int fromYear, int toYear, int popularity, int page, final ApiResultCallback<MovieResults> callback)
	{
		Call<MovieResults> call;
		// Only a positive popularity selects the overload that sends it. Zero or a negative value
		// calls the overload without that parameter.
		if (popularity > 0)
		{
			call = getTmdbApiInterface().getDiscoverMovies(ae.g, fromYear + "-01-01", toYear + "-12-31", popularity, page);
		}
		else
		{
			call = getTmdbApiInterface().getDiscoverMovies(ae.g, fromYear + "-01-01", toYear + "-12-31", page);
		}
		// enqueue runs the request asynchronously, so this method returns before the callback
		// fires.
		call.enqueue(getSearchMovieCallback(callback));
		return call;
	}

	public Call getMovie(final Movie movie, final ApiResultCallback<Movie> callback)
	{
		// movie and movie.getIds() must be non-null, because the TMDb id is read from them before
		// any request is made.
		Call<TmdbMovie> call = getTmdbApiInterface().getMovie(movie.getIds().getTmdb(), ae.g);
		call.enqueue(new Callback<TmdbMovie>()
		{

			@Override
			public void onFailure(Call<TmdbMovie> call, Throwable t)
			{
				if (callback != null)
				{
					callback.onResult(null, false, null);
				}
			}

			@Override
			public void onResponse(Call<TmdbMovie> call, Response<TmdbMovie> response)
			{
				if (response.isSuccessful() && response.body() != null)
				{
					// The caller's Movie is passed into convertToGenericMovie together with the
					// response body, and the result of that call is what the callback receives.
					callback.onResult(response, true, response.body().convertToGenericMovie(movie));
				}
				else
				{
					callback.onResult(response, false, null);
				}
			}
		});
		return call;
	}

	public Call getMovieCredits(String movieTmdbId, final ApiResultCallback<List<Person>> callback)
	{
		final Call<MovieCredits> call = getTmdbApiInterface().getMovieCredits(movieTmdbId, ae.g);
		call.enqueue(new Callback<MovieCredits>()
		{

			@Override
			public void onFailure(Call<MovieCredits> call, Throwable t)
			{
				if (callback != null)
				{
					callback.onResult(null, false, null);
				}
			}

			@Override
			public void onResponse(Call<MovieCredits> call, Response<MovieCredits> response)
			{
				if (response.isSuccessful() && response.body() != null)
				{
					// Cast and crew are merged into one list, with cast first. For example, 3 cast
					// and 2 crew give 5 entries: indices 0–2 have isCrew=false and indices 3–4
					// have isCrew=true.
					List<Person> people = new ArrayList<Person>();
					for (Person person : response.body().getCasts())
					{
						person.setIsCrew(false);
						people.add(person);
					}
					for (Person person : response.body().getCrews())
					{
						person.setIsCrew(true);
						people.add(person);
					}
					callback.onResult(response, true, people);
				}
				else
				{
					callback.onResult(response, false, null);
				}
			}
		});
		return call;
	}

	public Call getMovieImages(String tmdbId, final ApiResultCallback<TmdbImages> callback)
	{
		final Call<TmdbImages> call = getTmdbApiInterface().getMovieImages(tmdbId, ae.g);
		call.enqueue(new Callback<TmdbImages>()
		{

			@Override
			public void onFailure(Call<TmdbImages> call, Throwable t)
			{
				if (callback != null)
				{
					callback.onResult(null, false, null);
				}
			}

			@Override
			public void onResponse(Call<TmdbImages> call, Response<TmdbImages> response)
			{
				if (response.isSuccessful() && response.body() != null)
				{
					callback.onResult(response, true, response.body());
				}
				else
				{
					callback.onResult(response, false, null);
				}
			}
		});
		return call;
	}

	/**
	 * Goes through getListMovieCallback, so a successful result is a List<Movie> even though the
	 * callback parameter is raw.
	 */
	public Call getNowPlaying(ApiResultCallback callback)
	{
		Call<MovieResults> call = getTmdbApiInterface().getNowPlaying(ae.g);
		call.enqueue(getListMovieCallback(callback));
		return call;
	}

	public Call getPerson(long personId, final ApiResultCallback<Person> callback)
	{
		Call<Person> call = getTmdbApiInterface().getPerson(personId, ae.g);
		call.enqueue(new Callback<Person>()
		{

			@Override
			public void onFailure(Call<Person> call, Throwable t)
			{
				if (callback != null)
				{
					callback.onResult(null, false, null);
				}
			}

			@Override
			public void onResponse(Call<Person> call, Response<Person> response)
			{
				if (response.isSuccessful() && response.body() != null)
				{
					callback.onResult(response, true, response.body());
				}
				else
				{
					callback.onResult(response, false, null);
				}
			}
		});
		return call;
	}

	/**
	 * asActor chooses whether the person's cast credits or crew credits are turned into the
	 * returned List<Movie>; the other set is ignored.
	 */
	public Call getPersonCredits(final boolean asActor, long personTmdbId, final ApiResultCallback callback)
	{
		Call<PeopleCredits> call = getTmdbApiInterface().getPersonCredits(personTmdbId, ae.g);
		call.enqueue(new Callback<PeopleCredits>()
		{

			@Override
			public void onFailure(Call<PeopleCredits> call, Throwable t)
			{
				if (callback != null)
				{
					callback.onResult(null, false, null);
				}
			}

			@Override
			public void onResponse(Call<PeopleCredits> call, Response<PeopleCredits> response)
			{
				if (response.isSuccessful() && response.body() != null)
				{
					List<Movie> movies = new ArrayList<Movie>();
					Movie movie;
					if (asActor)
					{
						for (TmdbMovie tmdbMovie : response.body().getCasts())
						{
							movie = tmdbMovie.convertToGenericMovie();
							// Movies that equal one already added, as judged by List.contains and
							// Movie.equals, are skipped. A film where the person has two credits
							// in the same set therefore appears once, and only the first one gets
							// updateBadges.
							if (!movies.contains(movie))
							{
								movie.updateBadges();
								movies.add(movie);
							}
						}
					}
					else {
						for (TmdbMovie tmdbMovie : response.body().getCrews())
						{
							movie = tmdbMovie.convertToGenericMovie();
							if (!movies.contains(movie))
							{
								movie.updateBadges();
								movies.add(movie);
							}
						}
					}
					callback.onResult(response, true, movies);
				}
				else
				{
					callback.onResult(response, false, "");
				}
			}
		});
		return call;
	}

	public Call getPersonImages(long personId, ApiResultCallback<List<ProfilePicture>> callback)
	{
		final Call<TmdbImages> call = getTmdbApiInterface().getPersonImages(personId, ae.g);
		call.enqueue(new Callback<TmdbImages>()
		{

			@Override
			public void onFailure(Call<TmdbImages> call, Throwable t)
			{
				if (callback != null)
				{
					callback.onResult(null, false, null);
				}
			}

			@Override
			public void onResponse(Call<TmdbImages> call, Response<TmdbImages> response)
			{
				if (response.isSuccessful() && response.body() != null)
				{
					// Only the profiles list from the TmdbImages body is delivered, not the whole
					// object.
					callback.onResult(response, true, response.body().getProfiles());
				}
				else
				{
					callback.onResult(response, false, null);
				}
			}
		});
		return call;
	}
	
	/**
	 * Uses getPeopleResultCallback, so the result is the PeopleResults body for the requested
	 * page.
	 */
	public Call getPopularPeople(int page, ApiResultCallback callback)
	{
		Call<PeopleResults> call = getTmdbApiInterface().getPopularPeople(page, ae.g);
		call.enqueue(getPeopleResultCallback(callback));
		return call;
	}

	/**
	 * Lazily builds the Retrofit instance for the TMDb API, using the Gson converter
	 * with the date adapters from {@link TmdbHelper#getGsonBuilder()}.
	 * 
	 * @return the shared {@linkplain Retrofit} instance
	 */
	protected Retrofit getRestAdapter()
	{
		// Built only once; later calls reuse the same Retrofit, and relative endpoint paths
		// resolve against API_URL.
		if (mRetrofit == null)
		{
			Retrofit.Builder restAdapterBuilder = newRestAdapterBuilder();
			restAdapterBuilder.baseUrl(API_URL);
			restAdapterBuilder.addConverterFactory(GsonConverterFactory.create(TmdbHelper.getGsonBuilder().a()));
			mRetrofit = restAdapterBuilder.build();
		}
		return mRetrofit;
	}

	public TmdbApiService getTmdbApiInterface()
	{
		if (mTmdbApiInterface == null)
		{
			// Retrofit.create builds the proxy that implements TmdbApiService. The first call here
			// also triggers getRestAdapter, so neither object exists before the first request.
			mTmdbApiInterface = getRestAdapter().create(TmdbApiService.class);
		}
		return mTmdbApiInterface;
	}

	public Call getUpcoming(ApiResultCallback callback)
	{
		Call<MovieResults> call = getTmdbApiInterface().getUpcoming(ae.g);
		call.enqueue(getListMovieCallback(callback));
		return call;
	}

	/**
	 * Delivers raw MovieResults via getSearchMovieCallback, the same path as discoverMovies.
	 */
	public Call searchMovies(int page, String query, final ApiResultCallback callback)
	{
		final Call<MovieResults> call = getTmdbApiInterface().searchMovies(page, query, ae.g);
		call.enqueue(getSearchMovieCallback(callback));
		return call;
	}
	
	public Call searchPeople(int page, String query, final ApiResultCallback callback)
	{
		Call<PeopleResults> call = getTmdbApiInterface().searchPeople(page, query, ae.g);
		call.enqueue(getPeopleResultCallback(callback));
		return call;
	}

	/**
	 * Contract for all methods above: httpResponse is null when the request itself failed
	 * (onFailure). It is non-null with isSuccess=false on a non-2xx status or an empty body.
	 * Callers must check isSuccess before using result.
	 */
	public interface ApiResultCallback<T>
	{
		void onResult(Response<?> httpResponse, boolean isSuccess, T result);
	}

}
