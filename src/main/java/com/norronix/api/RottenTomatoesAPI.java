/*
 * Fetches movie lists, movie details, reviews, showtimes, trailers and scores from remote JSON web
 * services through the shared Connection singleton, and turns the responses into component
 * objects. The list endpoints all go through parseOpenigResults, which hands each array element to
 * parseMovieResults; that method fills only the empty fields of the Movie it is given, then marks
 * the movie's membership in the Favorites lists. Four of the list fetches also store their raw
 * response through Favorites, and getRottenTomatoesMovieOffline parses those stored copies again.
 * Parse failures are caught, so callers get an empty list, the unchanged or partly filled movie,
 * or an empty string. Metacritic responses are cached in GlobalVariables.metascoreCache, keyed by
 * IMDb id.
 */
package com.norronix.api;

import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import com.norronix.components.Actor;
import com.norronix.components.Director;
import com.norronix.components.Movie;
import com.norronix.components.Review;
import com.norronix.components.Showtimes;
import com.norronix.components.Trailer;
import com.norronix.components.Tweet;
import com.norronix.connection.Connection;
import com.norronix.utils.GlobalVariables;
import com.norronix.utils.Utils;
import com.norronix.utils.Values;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RottenTomatoesAPI {

	private static RottenTomatoesAPI mRottenTomatoesAPI = null;

	/**
	 * Key for the result count, read by getTotalMovie and getShowtimes.
	 */
	private static String TOTAL = "total";
	private static String ID_movie;
	/**
	 * JSON field names used by the parsers below. Each must match the service's key exactly,
	 * because the opt lookups return "" or 0 for an unknown key instead of failing.
	 */
	private String MOVIES = "movies";

	private String ID = "id";
	private String TITLE = "title";
	private String YEAR = "year";
	private String POSTERS = "posters";

	private String THUMBNAIL = "thumbnail";
	private String PROFILE = "profile";
	private String DETAILED = "detailed";
	private String ORIGINAL = "original";

	private String RATINGS = "ratings";
	private String CRITICS_SCORE = "critics_score";
	private String AUDIENCE_SCORE = "audience_score";

	private String CRITICS_RATING = "critics_rating";
	private String AUDIENCE_RATING = "audience_rating";

	private String SYNOPSIS = "synopsis";
	private String CRITICS_CONSENSUS = "critics_consensus";
	private String MPAA_RATING = "mpaa_rating";
	private String RUNTIME = "runtime";

	private String LINKS = "links";
	private String ALTERNATE = "alternate";

	private String RELEASE_DATES = "release_dates";
	private String THEATER = "theater";
	private String DVD = "dvd";

	private String GENRES = "genres";
	private String ABRIDGED_DIRECTORS = "abridged_directors";
	private String ABRIDGED_CAST = "abridged_cast";

	private String STUDIO = "studio";
	private String NAME = "name";

	private String REVIEWS = "reviews";
	private String CRITIC = "critic";
	private String DATE = "date";
	private String PUBLICATION = "publication";
	private String QUOTE = "quote";
	private String REVIEW = "review";

	private String ORIGINAL_SCORE = "original_score";
	private String FRESHNESS = "freshness";

	private String ALTERNATE_IDS = "alternate_ids";
	private String IMDB = "imdb";

	// TWITTER
	private String RESULTS = "results";
	/**
	 * Keys of the tweet search response, read only by parseTweetResults.
	 */
	private String TEXT = "text";
	private String FROM_USER = "from_user_name";
	private String FROM_USER_HASH = "from_user";
	private String CREATED_AT = "created_at";
	private String PROFILE_IMAGE_URL = "profile_image_url";

	/**
	 * List endpoint bases whose query string already holds the key, so callers append further
	 * parameters with "&". Box office and openings take "limit"; the other lists take
	 * "page_limit".
	 */
	private String link_topbox = "http://api.rottentomatoes.com/api/public/v1.0/lists/movies/box_office.json?apikey=" + Values.API_KEY_ROTTENTOMATOES;
	private String link_opening = "http://api.rottentomatoes.com/api/public/v1.0/lists/movies/opening.json?apikey=" + Values.API_KEY_ROTTENTOMATOES;
	private String link_comingSoon = "http://api.rottentomatoes.com/api/public/v1.0/lists/movies/upcoming.json?apikey=" + Values.API_KEY_ROTTENTOMATOES;
	private String link_dvd = "http://api.rottentomatoes.com/api/public/v1.0/lists/dvds/new_releases.json?apikey=" + Values.API_KEY_ROTTENTOMATOES;
	private String link_upcoming_dvd = "http://api.rottentomatoes.com/api/public/v1.0/lists/dvds/upcoming.json?apikey=" + Values.API_KEY_ROTTENTOMATOES;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static RottenTomatoesAPI getInstance() {
		if (mRottenTomatoesAPI == null)
			mRottenTomatoesAPI = new RottenTomatoesAPI();
		return mRottenTomatoesAPI;
	}

	/**
	 * Fetches, then stores the trimmed response under "topbox" for offline use, but only when it
	 * is non-empty. It parses the untrimmed text and returns an empty list if the response can't
	 * be used.
	 */
	public ArrayList<Movie> getBoxOffice() {

		String searchMsg = link_topbox + "&limit=" + GlobalVariables.MAIN_MOVIES_LIMIT;

		String json = Connection.getInstance().sendCommand(searchMsg);
		if (!TextUtils.isEmpty(json)) {
			Favorites.getInstance().saveBoxOffline("topbox", json.trim());
		}

		return parseOpenigResults(json);
	}

	/**
	 * Same flow as getBoxOffice, with the offline copy stored under "opening".
	 */
	public ArrayList<Movie> getOpenings() {
		String searchMsg = link_opening + "&limit=" + GlobalVariables.MAIN_MOVIES_LIMIT;

		String json = Connection.getInstance().sendCommand(searchMsg);
		if (!TextUtils.isEmpty(json)) {
			Favorites.getInstance().saveBoxOffline("opening", json.trim());
		}
		return parseOpenigResults(json);
	}

	/**
	 * Same flow, stored under "comingsoon", with the size sent as page_limit.
	 */
	public ArrayList<Movie> getComingSoon() {
		String searchMsg = link_comingSoon + "&page_limit=" + GlobalVariables.MAIN_MOVIES_LIMIT;

		String json = Connection.getInstance().sendCommand(searchMsg);
		if (!TextUtils.isEmpty(json)) {
			Favorites.getInstance().saveBoxOffline("comingsoon", json.trim());
		}
		return parseOpenigResults(json);
	}

	/**
	 * Same flow, stored under "dvdreleases".
	 */
	public ArrayList<Movie> getDVDReleases() {
		String searchMsg = link_dvd + "&page_limit=" + GlobalVariables.MAIN_MOVIES_LIMIT;

		String json = Connection.getInstance().sendCommand(searchMsg);
		if (!TextUtils.isEmpty(json)) {
			Favorites.getInstance().saveBoxOffline("dvdreleases", json.trim());
		}

		return parseOpenigResults(json);
	}

	/**
	 * Unlike the four lists above, no offline copy is kept, so getRottenTomatoesMovieOffline has
	 * nothing to read for this list.
	 */
	public ArrayList<Movie> getUpcomingDVDs() {
		String searchMsg = link_upcoming_dvd + "&page_limit=" + GlobalVariables.MAIN_MOVIES_LIMIT;

		String json = Connection.getInstance().sendCommand(searchMsg);

		return parseOpenigResults(json);
	}

	/**
	 * The numeric Rotten Tomatoes id goes into the URL path. The response has the same "movies"
	 * array as the lists, so it shares their parser.
	 */
	public ArrayList<Movie> getSimilarMovies(int movie) {
		String ID_movie = Integer.toString(movie);
		String link_similar = "http://api.rottentomatoes.com/api/public/v1.0/movies/" + ID_movie + "/similar.json?apikey=" + Values.API_KEY_ROTTENTOMATOES;

		String json = Connection.getInstance().sendCommand(link_similar);
		return parseOpenigResults(json);
	}

	// search movies using rottentomatoes
	public ArrayList<Movie> searchMovies(String searchTerm, int page) {
		// Encodes the term so that spaces and non-ASCII characters survive in the query string.
		String s = Utils.encodeStringToUTF8(searchTerm);

		// page is passed through unchanged, and each page holds at most
		// GlobalVariables.SEARCH_MAX_RESULTS entries.
		String pesquisa = "http://api.rottentomatoes.com/api/public/v1.0/movies.json?apikey=" + Values.API_KEY_ROTTENTOMATOES + "&q=" + s
				+ "&page_limit=" + GlobalVariables.SEARCH_MAX_RESULTS + "&page=" + page;

		String json = Connection.getInstance().sendCommand(pesquisa);
		return parseSearchResults(json);
	}

	/**
	 * Needs the movie's Rotten Tomatoes id to be set. The same object is returned, with only its
	 * missing fields filled from the response.
	 */
	public Movie getMovie(Movie movie) {
		String ID_movie = Integer.toString(movie.getIdRottenTomatoes());
		String link_movie = "http://api.rottentomatoes.com/api/public/v1.0/movies/" + ID_movie + ".json?apikey=" + Values.API_KEY_ROTTENTOMATOES;
		String json = Connection.getInstance().sendCommand(link_movie);
		return parseMovieResults(json, movie);
	}

	/**
	 * Looks the movie up by its IMDb id through the alias endpoint instead, then merges the result
	 * the same way as getMovie.
	 */
	public Movie getMovieWithIMDB(Movie movie) {
		String link_movie = "http://api.rottentomatoes.com/api/public/v1.0/movie_alias.json?id=" + movie.getIdIMDB() + "&type=imdb&apikey="
				+ Values.API_KEY_ROTTENTOMATOES;
		String json = Connection.getInstance().sendCommand(link_movie);
		return parseMovieResults(json, movie);
	}

	/**
	 * Returns only reviews that have a quote. See parseReviews.
	 */
	public ArrayList<Review> getReviews(int movie) {
		String ID_movie = Integer.toString(movie);

		String linkReviews = "http://api.rottentomatoes.com/api/public/v1.0/movies/" + ID_movie + "/reviews.json?apikey="
				+ Values.API_KEY_ROTTENTOMATOES;
		String json = Connection.getInstance().sendCommand(linkReviews);
		return parseReviews(json);
	}

	/**
	 * name must be one of the keys used when saving: "topbox", "opening", "comingsoon" or
	 * "dvdreleases".
	 */
	public ArrayList<Movie> getRottenTomatoesMovieOffline(String name) {

		String json = Favorites.getInstance().getRottenTomatoesJsonMovieOffline(name);

		return parseOpenigResults(json);
	}

	/**
	 * Returns an empty object instead of null, so the optString and optInt calls that follow yield
	 * "" and 0 rather than throwing.
	 */
	private JSONObject optObject(JSONObject j, String key) {
		JSONObject o = j.optJSONObject(key);
		return o != null ? o : new JSONObject();
	}

	/**
	 * Merges a single movie object into movie. Positive numbers, non-empty strings and non-empty
	 * lists already on movie win over the response: a movie with year 2010 keeps 2010 even if the
	 * JSON says 2011. Any uncaught exception stops the merge midway, but the partly filled movie
	 * is still returned.
	 */
	private Movie parseMovieResults(String resultados, Movie movie) {

		try {

			JSONObject j = new JSONObject(resultados);

			// JSON info
			int id = j.optInt(ID);
			String title = j.optString(TITLE);
			int year = j.optInt(YEAR);
			String synopsis = j.optString(SYNOPSIS);
			int runtime = j.optInt(RUNTIME);

			// JSON poster
			JSONObject posters = optObject(j, POSTERS);
			String thumbnail = posters.optString(THUMBNAIL);
			String profile = posters.optString(PROFILE);
			String detailed = posters.optString(DETAILED);
			String original = posters.optString(ORIGINAL);

			// JSON ratings
			JSONObject ratings = optObject(j, RATINGS);
			int critics_score = ratings.optInt(CRITICS_SCORE);
			int audience_score = ratings.optInt(AUDIENCE_SCORE);
			String critics_rating = ratings.optString(CRITICS_RATING);
			String audience_rating = ratings.optString(AUDIENCE_RATING);

			String critics_consensus = j.optString(CRITICS_CONSENSUS);
			String mpa = j.optString(MPAA_RATING);

			// JSON links
			JSONObject link_o = optObject(j, LINKS);
			String link_original = link_o.optString(ALTERNATE);

			// JSON release dates
			JSONObject release_dates = optObject(j, RELEASE_DATES);
			String theater = release_dates.optString(THEATER);
			String dvd = release_dates.optString(DVD);

			// JSON studio
			String studio = j.optString(STUDIO);

			// JSON genres
			ArrayList<String> aGenres = new ArrayList<String>();
			// If "genres" is missing, optJSONArray returns null and length() throws; the catch
			// leaves the list empty. A non-string element ends the loop, and the genres read
			// before it are kept.
			try {
				JSONArray jGenres = j.optJSONArray(GENRES);

				for (int i = 0; i < jGenres.length(); i++) {
					aGenres.add((String) jGenres.get(i));
				}

			} catch (Exception e) {

			}

			// JSON DIRECTORS
			ArrayList<Director> aDirectors = new ArrayList<Director>();
			// Same pattern for directors: a missing array or a non-object element stops the loop,
			// and the earlier entries are kept.
			try {
				JSONArray jDirector = j.optJSONArray(ABRIDGED_DIRECTORS);

				for (int i = 0; i < jDirector.length(); i++) {
					JSONObject jd = (JSONObject) jDirector.get(i);
					Director oDirerector = new Director();
					oDirerector.setName(jd.optString(NAME));
					aDirectors.add(oDirerector);
				}
			} catch (Exception e) {

			}

			// JSON ACTORS
			ArrayList<Actor> aActors = new ArrayList<Actor>();
			// Same pattern for the cast list.
			try {
				JSONArray cas = j.optJSONArray(ABRIDGED_CAST);

				for (int i = 0; i < cas.length(); i++) {
					Actor oActor = new Actor();
					JSONObject jo = (JSONObject) cas.get(i);
					oActor.setName(jo.optString(NAME));
					aActors.add(oActor);
				}
			} catch (Exception e) {

			}

			// JSON ALTERNATE_IDS
			String imdb = "";
			try {
				// A missing alternate_ids object gives null here. The resulting exception is
				// caught and imdb stays "".
				JSONObject alternate = j.optJSONObject(ALTERNATE_IDS);
				imdb = alternate.optString(IMDB);
			} catch (Exception e) {

			}

			// A missing date becomes the placeholder "0000-00-00", so the date fields set below
			// are never empty.
			if (TextUtils.isEmpty(dvd)) {
				dvd = "0000-00-00";
			}

			if (TextUtils.isEmpty(theater)) {
				theater = "0000-00-00";
			}

			// complete movie info
			if (movie.getIdRottenTomatoes() <= 0) {
				movie.setIdRottenTomatoes(id);
			}
			if (movie.getYear() <= 0) {
				movie.setYear(year);
			}

			if (TextUtils.isEmpty(movie.getTitle())) {
				movie.setTitle(title);
			}

			if (TextUtils.isEmpty(movie.getSynopsis())) {
				movie.setSynopsis(synopsis);
			}

			if (movie.getRuntime() <= 0) {
				movie.setRuntime(runtime);
			}

			if (movie.getCriticScore() <= 0) {
				movie.setCriticScore(critics_score);
			}

			if (movie.getAudienceScore() <= 0) {
				movie.setAudienceScore(audience_score);
			}

			if (TextUtils.isEmpty(movie.getPosterThumbnail())) {
				movie.setPosterThumbnail(thumbnail);
			}

			if (TextUtils.isEmpty(movie.getPosterProfile())) {
				movie.setPosterProfile(profile);
			}

			if (TextUtils.isEmpty(movie.getPosterDetailed())) {
				movie.setPosterDetailed(detailed);
			}

			if (TextUtils.isEmpty(movie.getPosterOriginal())) {
				movie.setPosterOriginal(original);
			}

			if (TextUtils.isEmpty(movie.getTheaterDate())) {
				movie.setTheaterDate(theater);
			}

			if (TextUtils.isEmpty(movie.getDvdDate())) {
				movie.setDvdDate(dvd);
			}

			if (movie.getGenres().isEmpty()) {
				movie.setGenres(aGenres);
			}

			if (movie.getDirectors().isEmpty()) {
				movie.setDirectors(aDirectors);
			}

			if (TextUtils.isEmpty(movie.getLinkOriginal())) {
				movie.setLinkOriginal(link_original);
			}

			if (TextUtils.isEmpty(movie.getCriticsConsensus())) {
				movie.setCriticConsensus(critics_consensus);
			}

			if (TextUtils.isEmpty(movie.getCriticsRating())) {
				movie.setCriticsRating(critics_rating);
			}

			if (TextUtils.isEmpty(movie.getAudienceRating())) {
				movie.setAudienceRating(audience_rating);
			}

			// Actors, MPAA rating and studio are overwritten unconditionally, unlike the
			// fill-if-empty fields above.
			movie.setActors(aActors);

			movie.setMpaaRating(mpa);

			if (TextUtils.isEmpty(movie.getIdIMDB())) {
				movie.setIdIMDB(imdb);
			}

			movie.setStudio(studio);

			// The stored rating is copied only when the movie has no advanced rating yet. The
			// in-favorites flag is set only when that stored rating is positive, so a favorite
			// stored with rating 0 is not flagged here.
			if (Favorites.getInstance().existMovieFavorites(movie) && movie.getRatingAdvanced() <= 0) {
				int rating = Favorites.getInstance().getRatingFromFavorites(movie);
				if (rating > 0) {
                    movie.setIsInFavorites(true);
					movie.setRatingAdvanced(rating);
				}
			}

			// These flags are only ever set to true here and never cleared, so a reused Movie
			// keeps any flag that was set earlier.
			if (Favorites.getInstance().existMovieWatchlist(movie)) {
                movie.setIsInWatchlist(true);
			}

			if (Favorites.getInstance().existMovieWatchedList(movie)) {
                movie.setIsInWatchedlist(true);
			}

			if (Favorites.getInstance().existMovieCollection(movie)) {
                movie.setIsInCollection(true);
			}

		} catch (Exception e) {
			Log.d("Unable to parse Rotten Tomatoes results", "Message: " + e.getMessage());
		}

		return movie;
	}

	/**
	 * Each array element is turned back into text and parsed into a new Movie. If the "movies"
	 * array is missing, the exception is caught and the movies parsed so far are returned, which
	 * is none.
	 */
	public ArrayList<Movie> parseSearchResults(String resultados) {

		ArrayList<Movie> results = new ArrayList<Movie>();
		try {

			JSONObject j = new JSONObject(resultados);

			JSONArray array = j.optJSONArray(MOVIES);

			for (int i = 0; i < array.length(); i++) {
				String m = array.get(i).toString();
				results.add(parseMovieResults(m, new Movie()));
			}

		} catch (Exception e) {
			Log.v("Cliente/parse_searchResults", "Erro");
		}

		return results;
	}

	/**
	 * Text that is not valid JSON throws in the constructor and yields an empty list. Valid JSON
	 * that starts with {"error" or contains one of the two service error messages also yields an
	 * empty list.
	 */
	private ArrayList<Movie> parseOpenigResults(String resultados) {
		ArrayList<Movie> results = new ArrayList<Movie>();

		try {
			JSONObject json = new JSONObject(resultados);

			// skip error responses (rate limit, service unavailable)
			if (!resultados.startsWith("{\"error\"") && !resultados.contains("error: \"Account Over Rate Limit\"")
					&& !resultados.contains("error: \"Service Unavailable\"") && !TextUtils.isEmpty(resultados)) {
				JSONArray array = json.optJSONArray(MOVIES);

				for (int i = 0; i < array.length(); i++) {
					String m = array.get(i).toString();
					results.add(parseMovieResults(m, new Movie()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return results;
	}

	/**
	 * Returns 0 when the text can't be parsed or has no "total" key.
	 */
	public int getTotalMovie(String json) {
		int total = 0;
		try {
			JSONObject j = new JSONObject(json);
			total = j.optInt(TOTAL);

		} catch (Exception e) {

		}

		return total;
	}

	/**
	 * Example: three reviews, one with an empty quote, give a list of two. An element that fails
	 * to parse ends the loop, and the reviews added before it are kept.
	 */
	private ArrayList<Review> parseReviews(String resultados) {

		ArrayList<Review> reviews = new ArrayList<Review>();

		try {
			JSONObject j = new JSONObject(resultados);

			JSONArray array = j.optJSONArray(REVIEWS);

			for (int i = 0; i < array.length(); i++) {
				String m = array.get(i).toString();

				JSONObject review = new JSONObject(m);

				String critic = review.optString(CRITIC);
				String date = review.optString(DATE);
				String publication = review.optString(PUBLICATION);
				String quote = review.optString(QUOTE);

				String score = review.optString(ORIGINAL_SCORE);
				String freshness = review.optString(FRESHNESS);

				JSONObject links = optObject(review, LINKS);
				String link = links.optString(REVIEW);

				Review rev = new Review();

				rev.setCritic(critic);
				rev.setDate(date);
				rev.setPublication(publication);
				rev.setQuote(quote);
				rev.setOriginal_score(score);
				rev.setFreshness(freshness);
				rev.setLink(link);

				if (!TextUtils.isEmpty(quote)) {
					reviews.add(rev);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return reviews;
	}

	/**
	 * Returns the raw JSON text, not a score. The id is sent with "tt" put in front of it, so
	 * callers pass it without that prefix. Only non-empty responses are cached, so an empty result
	 * is fetched again on the next call.
	 */
	public String getMetacritic(String IMDB) {
		String res = "";
		if (GlobalVariables.metascoreCache.containsKey(IMDB)) {
			res = GlobalVariables.metascoreCache.get(IMDB);
		} else {
			try {
				String link = "http://metapi.example/api/getMetacritic.json?id=tt" + IMDB;
				res = Connection.getInstance().sendCommand(link);
				if (!TextUtils.isEmpty(res)) {
					GlobalVariables.metascoreCache.put(IMDB, res);
				}
			} catch (Exception e) {

			}
		}

		return res;
	}

	/**
	 * Reads "metacritic" from text returned by getMetacritic, and returns "" for empty or invalid
	 * text. The next two methods follow the same pattern.
	 */
	public String getMetacriticScore(String json) {
		String s = "";

		if (TextUtils.isEmpty(json)) {
			s = "";
		} else {
			JSONObject meta = null;
			try {
				meta = new JSONObject(json);
			} catch (Exception e) {

			}

			s = meta != null ? meta.optString("metacritic") : "";
		}

		return s;
	}

	/**
	 * Reads "score_type", with the same empty-string fallbacks.
	 */
	public String getMetacriticScoreType(String json) {
		String s = "";

		if (TextUtils.isEmpty(json)) {
			s = "";
		} else {
			JSONObject meta = null;
			try {
				meta = new JSONObject(json);
			} catch (Exception e) {

			}

			s = meta != null ? meta.optString("score_type") : "";
		}

		return s;
	}

	/**
	 * Reads "numberOfReviews", as text, with the same fallbacks.
	 */
	public String getMetacriticNumberOfReviews(String json) {
		String s = "";

		if (TextUtils.isEmpty(json)) {
			s = "";
		} else {
			JSONObject meta = null;
			try {
				meta = new JSONObject(json);
			} catch (Exception e) {

			}

			s = meta != null ? meta.optString("numberOfReviews") : "";
		}

		return s;
	}

	/**
	 * The zip code is encoded, while country and date go into the query unchanged. Parsing walks
	 * theaters, then their showtimes, then their hours. A missing array throws: theaters already
	 * added are kept, and the one being built is dropped.
	 */
	public Showtimes getShowtimes(String idIMDB, String zipCode, String country, String date, String formatDate) {
		Showtimes showtimews = new Showtimes();

		String s = Utils.encodeStringToUTF8(zipCode);

		String link_showtimes = "http://metapi.example/api/getShowtimes.json?id=tt" + idIMDB + "&postal_code="
				+ s + "&country="
				+ country + "&date=" + date;

		// formatDate must be non-null. Any value other than "24" leaves the hour format to the
		// service's default.
		if (formatDate.equals("24")) {
			link_showtimes += "&hour_format=24";
		}

		String json = Connection.getInstance().sendCommand(link_showtimes);

		try {
			JSONObject j = new JSONObject(json);

			showtimews.movieID = j.optInt("movie_id");
			showtimews.movieTitle = j.optString("movie_title");
			showtimews.total = j.optInt(TOTAL);

			JSONArray jTheaters = j.optJSONArray("theaters");

			for (int i = 0; i < jTheaters.length(); i++) {
				JSONObject theater = (JSONObject) jTheaters.get(i);

				Showtimes.Theater t = new Showtimes.Theater();

				t.theaterName = theater.optString("theater_name");
				t.theaterAddress = theater.optString("theater_address");
				t.theaterPhone = theater.optString("theater_phone");

				JSONArray jShowtimes = theater.optJSONArray("showtimes");

				for (int s1 = 0; s1 < jShowtimes.length(); s1++) {

					// A non-object element gives null here, and the optString call below then
					// throws into the outer catch.
					JSONObject showtime = (JSONObject) jShowtimes.optJSONObject(s1);
					Showtimes.Showtime show = new Showtimes.Showtime();

					show.showtimeType = showtime.optString("showtime_type");
					JSONArray jhours = showtime.optJSONArray("hours");

					for (int ss = 0; ss < jhours.length(); ss++) {
						String hour = jhours.optString(ss);
						show.hours.add(hour);
					}

					t.showtimes.add(show);
				}

				showtimews.theaters.add(t);
			}

		} catch (Exception e) {
			Log.v("ERROR", "GETSHOWTIMES " + e.getMessage());
		}

		return showtimews;

	}

	/**
	 * Asks for a single search result and takes the first player URL and the first thumbnail of
	 * its first entry. A missing level in the feed throws, which is swallowed, so the trailer
	 * comes back with those fields unset.
	 */
	public Trailer getYoutubeTrailer(String pesquisa) {
		Trailer trailer = new Trailer();
				
		// Allows every operation, including network access, on the calling thread's StrictMode
		// policy from API level 10 upward, so the blocking sendCommand below can run on that
		// thread.
		if (Build.VERSION.SDK_INT >= 10) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		String enviar = "http://gdata.youtube.com/feeds/api/videos?q=" + Utils.encodeStringToUTF8(pesquisa) + "+&max-results=1&alt=json";

		try {
			String result = Connection.getInstance().sendCommand(enviar);

			if (!TextUtils.isEmpty(result)) {			
				JSONObject j = new JSONObject(result);
				JSONObject feed = j.optJSONObject("feed");
				JSONArray entryArray = feed.optJSONArray("entry");
					
				if(entryArray.length() > 0){					
				
					JSONObject entry = entryArray.optJSONObject(0);
					JSONObject mediaGroup = entry.optJSONObject("media$group");
					JSONArray mediaPlayer = mediaGroup.optJSONArray("media$player");
					JSONArray mediaThumbnail = mediaGroup.optJSONArray("media$thumbnail");									
					
					if(mediaPlayer.length() > 0){						
						JSONObject player = mediaPlayer.optJSONObject(0);
						trailer.setUrl(player.optString("url"));
					}
					
					if(mediaThumbnail.length() > 0){
						JSONObject thumbnail = mediaThumbnail.optJSONObject(0);
						trailer.setImagePreview(thumbnail.optString("url"));					
					}	
				}
			}

		} catch (Exception e) {

		}

		return trailer;
	}

	/**
	 * Returns whatever the shortening service sends back. longUrl is used only if sendCommand
	 * throws.
	 */
	public String getShortenUrl(String longUrl) {

		String tinyurl;

		String url = "http://tinyurl.com/api-create.php?url=" + Utils.encodeStringToUTF8(longUrl);
		try {
			tinyurl = Connection.getInstance().sendCommand(url);
		} catch (Exception e) {
			tinyurl = longUrl;
		}

		return tinyurl;
	}

	/**
	 * Returns the trimmed raw response, so sendCommand must return non-null text for trim to
	 * succeed.
	 */
	@Deprecated
	public String getTweets(String hash) {
		String g = "";

		String getTweet = "http://search.twitter.com/search.json?q=" + Utils.encodeStringToUTF8(hash);

		g = Connection.getInstance().sendCommand(getTweet);
		g = g.trim();
		return g;
	}

	/**
	 * Each created_at value is converted through t.getSmallDate before it is stored. Any exception
	 * ends parsing, and the tweets added so far are returned.
	 */
	@Deprecated
	public ArrayList<Tweet> parseTweetResults(String json) {
		ArrayList<Tweet> tweets = new ArrayList<Tweet>();

		try {

			JSONObject j = new JSONObject(json);
			JSONArray array = j.optJSONArray(RESULTS);

			for (int i = 0; i < array.length(); i++) {
				Tweet t = new Tweet();

				String m = array.get(i).toString();
				JSONObject resposta = new JSONObject(m);

				String tweet = resposta.optString(TEXT);
				String user = resposta.optString(FROM_USER);
				String user_hash = resposta.optString(FROM_USER_HASH);
				String date = resposta.optString(CREATED_AT);
				String avatar = resposta.optString(PROFILE_IMAGE_URL);

				t.setTweet(tweet);
				t.setFrom_user_hash(user_hash);
				t.setFrom_user(user);
				t.setProfile_image_url(avatar);
				t.setCreated_at(t.getSmallDate(date));
				tweets.add(t);
			}

		} catch (Exception e) {

		}

		return tweets;
	}
}
