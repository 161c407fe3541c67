/*
 * Builds request URLs for the TMDB v3 API, sends them through the shared Connection instance, and
 * turns the JSON replies into Movie, Person, Actor and Crew objects. Each method that sends a
 * request follows the same steps: start with an empty result, build the link with the API key,
 * send it, and parse inside a try block only when the reply is non-empty. A failed request or a
 * parse error therefore yields an empty or partly filled result rather than an exception. The
 * private parse helpers map one JSON object each and build image URLs from a size code plus the
 * relative path. Movie lists are deduplicated through existMovie, while people lists keep every
 * entry.
 */
package com.norronix.api;

import android.text.TextUtils;

import com.norronix.components.Actor;
import com.norronix.components.Crew;
import com.norronix.components.Movie;
import com.norronix.components.Person;
import com.norronix.connection.Connection;
import com.norronix.utils.Utils;
import com.norronix.utils.Values;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TmdbAPI {
	/**
	 * Defaults are adult results off and a cap of 50 for both movie and people searches.
	 */
	private static boolean mIncludeAdult = false; 
	private static int mMaxSearchResultMovies = 50;
	private static int mMaxSearchResultPeople = 50;
	
	/**
	 * Every request starts with this base, followed by a /3/... path and the api_key query
	 * parameter.
	 */
	private static String host = "https://api.themoviedb.org";
	/**
	 * Image URLs take the form host_images + "/" + size code + "/" + path.
	 */
	private static String host_images = "http://image.tmdb.org/t/p/";
	
	/**
	 * Key of the array that holds the entries in the now playing, upcoming, person search and
	 * popular people replies.
	 */
	private static String RESULTS = "results";
	
	/**
	 * These keys name the arrays in both the movie credits reply and the person movie_credits
	 * reply.
	 */
	private static String CAST = "cast";
	private static String CREW = "crew";
	
	// common person fields
	private static String ID = "id";
	private static String PROFILE_PATH = "profile_path";
	private static String NAME = "name";
	
	private static String CHARACTER = "character";
	
	private static String JOB = "job";
	private static String DEPARTMENT = "department";
	
	private static String IMDB_ID = "imdb_id";
	
	private static String BIOGRAPHY = "biography";
	private static String BIRTHDAY = "birthday";
	private static String PLACEOFBIRTH = "place_of_birth";
	
	/**
	 * This uses the same key as ID, but movies read it with optString while people read ID with
	 * optInt.
	 */
	private static String TMDB_ID = "id";
	private static String ORIGINAL_TITLE = "original_title";
	private static String POSTER_PATH = "poster_path";
	private static String RELEASE_DATE = "release_date";
	
	
	/**
	 * Poster size codes: SMALL feeds the thumbnail, MEDIUM the profile poster and BIG the detailed
	 * poster.
	 */
	private static class ImageSizeMovie {
		public static String SIZE_SMALL = "w92";
	    public static String SIZE_MEDIUM = "w185";
	    public static String SIZE_BIG = "w500";
	}
	
	/**
	 * Headshot size codes, used by parseCast, parseCrew and parsePerson for the small, medium and
	 * big headshot setters.
	 */
	private static class ImageSizePeople {
		public static String SIZE_SMALL = "w45";
	    public static String SIZE_MEDIUM = "w185";
	    public static String SIZE_BIG = "h632";
	}
	
	/**
	 * Search the movies played in Theater
	 * @return
	 */
	public static ArrayList<Movie> getNowPlaying () {
		ArrayList<Movie> movies = new ArrayList<Movie>();
		String link = host + "/3/movie/now_playing?api_key=" + Values.API_KEY_TMDB;
						
		// TextUtils.isEmpty is true for both null and "", so either reply skips parsing and the
		// empty list is returned.
		String json = Connection.getInstance().sendCommand(link);
			
		if (!TextUtils.isEmpty(json)) {
			try {
			    JSONObject j = new JSONObject(json);
			    // optJSONArray gives null when the key is absent, so array.length() throws and the
			    // catch returns the list as it stands.
			    JSONArray array = j.optJSONArray(RESULTS);
			    for (int i = 0; i < array.length(); i++) {
			    	Movie movie = parseMovie(array.optJSONObject(i));
			    	// A movie that Movie.equals matches against an earlier entry is skipped, so it
			    	// appears only once.
			    	if (!existMovie(movies, movie))
			    		movies.add(movie);
			    }
			} catch (Exception e) {
			
			}
		}
	
		return movies;
	}
	
	/**
	 * Search the upcoming movies
	 * @return
	 */
	public static ArrayList<Movie> getUpcoming () {
		// Same flow as getNowPlaying, but against the upcoming endpoint.
		ArrayList<Movie> movies = new ArrayList<Movie>();
			
		String link = host + "/3/movie/upcoming?api_key=" + Values.API_KEY_TMDB;
						
		String json = Connection.getInstance().sendCommand(link);
			
		if (!TextUtils.isEmpty(json)) {
			try {
			    JSONObject j = new JSONObject(json);
			    JSONArray array = j.optJSONArray(RESULTS);
			    for (int i = 0; i < array.length(); i++) {
			    	Movie movie = parseMovie(array.optJSONObject(i));
			    	if (!existMovie(movies, movie))
			    		movies.add(movie);
			    }
			} catch (Exception e) {
			
			}
		}
	
		return movies;
	}
	
	/**
	 *  Fetch a TMDB movie and return its IMDB id without the "tt" prefix
	 * @param tmdbID
	 * @return
	 */
	public static String getImdbID (String tmdbID) {
		// Stays "" when the request fails, the reply cannot be parsed, or the movie has no
		// imdb_id.
		String id = "";
		String link = host + "/3/movie/" + tmdbID + "?api_key=" + Values.API_KEY_TMDB;
					
		String json = Connection.getInstance().sendCommand(link);
		
		if (!TextUtils.isEmpty(json)) {
			try {
			    JSONObject j = new JSONObject(json);
			    
			    String imdb = j.optString(IMDB_ID);
			    // optString gives "" for a missing key, so only a present id is kept; replace
			    // removes every "tt", e.g. "tt1234567" becomes "1234567".
			    if (!TextUtils.isEmpty(imdb))
			    	id = imdb.replace("tt", "");
			}
			catch (Exception e) {
				
			}
		}
		
		return id;
	}
	
	
	/**
	 * Movie search; always returns an empty list
	 * @param searchTerm
	 * @return
	 */
	public static ArrayList<Movie> searchMovies (String searchTerm) {
		ArrayList<Movie> result = new ArrayList<Movie>();
				
		return result;
	}
	
	public static ArrayList<Person> searchPeopleOfMovie (String imdbID) {
		ArrayList<Person> people = new ArrayList<Person>();
		
		// The id is expected without its prefix, as getImdbID returns it; "tt" is added back here,
		// so "1234567" requests /3/movie/tt1234567/credits.
		String link = host + "/3/movie/tt" + imdbID + "/credits?api_key=" + Values.API_KEY_TMDB;
		
		String json = Connection.getInstance().sendCommand(link);
		
		if (!TextUtils.isEmpty(json))
		{
			try {
				 JSONObject j = new JSONObject(json);
				 
				 // Cast entries come first, then crew, so someone with both roles appears twice,
				 // once as Actor and once as Crew. If the cast array is missing, the exception
				 // skips the crew array as well.
				 JSONArray arrayCast = j.optJSONArray(CAST);
			     for(int i = 0; i < arrayCast.length(); i++)
		    		people.add(parseCast(arrayCast.optJSONObject(i)));
			     
			     JSONArray arrayCrew = j.optJSONArray(CREW);
			     for (int i = 0; i < arrayCrew.length(); i++)
			    	 people.add(parseCrew(arrayCrew.optJSONObject(i)));
			}
			catch (Exception e) {
				
			}
		}
		
		return people;
	}
	
	/**
	 * Do a TMDB people search
	 * @param searchTerm
	 * @return
	 */
	public static ArrayList<Person> searchPeople (String searchTerm) {
		ArrayList<Person> people = new ArrayList<Person>();
		
		String s = Utils.encodeStringToUTF8(searchTerm);
		
		String link = host + "/3/search/person?api_key=" + Values.API_KEY_TMDB + "&query=" + s;
						
		String json = Connection.getInstance().sendCommand(link);
			
		if (!TextUtils.isEmpty(json)) {
			try {
			    JSONObject j = new JSONObject(json);
			    // Results are added in reply order with no duplicate check, unlike the movie
			    // lists.
			    JSONArray array = j.optJSONArray(RESULTS);
			    for (int i = 0; i < array.length(); i++) {
			    	people.add(parsePerson(array.optJSONObject(i)));
			    }
			} catch (Exception e) {
			
			}
		}
	
		return people;
	}
	
	/**
	 * Search the popular people
	 * @return
	 */
	public static ArrayList<Person> searchPopularPeople () {
		ArrayList<Person> people = new ArrayList<Person>();
			
		String link = host + "/3/person/popular?api_key=" + Values.API_KEY_TMDB;
						
		String json = Connection.getInstance().sendCommand(link);
			
		if (!TextUtils.isEmpty(json)) {
			try {
			    JSONObject j = new JSONObject(json);
			    JSONArray array = j.optJSONArray(RESULTS);
			    for (int i = 0; i < array.length(); i++) {
			    	people.add(parsePerson(array.optJSONObject(i)));
			    }
			} catch (Exception e) {
			
			}
		}
	
		return people;
	}
	
	/**
	 * Reads only the cast array of movie_credits; getMoviesAsCrew sends the same request and reads
	 * the crew array instead.
	 */
	public static ArrayList<Movie> getMoviesAsActor (int personID) {
		ArrayList<Movie> movies = new ArrayList<Movie>();
		
		String link = host + "/3/person/" + personID + "/movie_credits?api_key=" + Values.API_KEY_TMDB;
		
		String json = Connection.getInstance().sendCommand(link);
		
		if (!TextUtils.isEmpty(json))
		{
			try {
				 JSONObject j = new JSONObject(json);
				 
				 JSONArray array = j.optJSONArray(CAST);
			     for(int i = 0; i < array.length(); i++) {
			    	Movie movie = parseMovie(array.optJSONObject(i));
			    	if (!existMovie(movies, movie))
			    		movies.add(movie);
			     }
			}
			catch (Exception e) {
				
			}
		}
		
		return movies;
	}
	
	public static ArrayList<Movie> getMoviesAsCrew (int personID) {
		ArrayList<Movie> movies = new ArrayList<Movie>();
		
		String link = host + "/3/person/" + personID + "/movie_credits?api_key=" + Values.API_KEY_TMDB;
		
		String json = Connection.getInstance().sendCommand(link);
		
		if (!TextUtils.isEmpty(json))
		{
			try {
				 JSONObject j = new JSONObject(json);
				 
				 JSONArray array = j.optJSONArray(CREW);
			     for(int i = 0; i < array.length(); i++) {
			    	Movie movie = parseMovie(array.optJSONObject(i));
			    	// If the same film appears in several crew entries, only the first Movie built
			    	// for it is kept.
			    	if (!existMovie(movies, movie))
			    		movies.add(movie);
			     }
			}
			catch (Exception e) {
				
			}
		}
		
		return movies;	
	}
	
	public static Person getPerson (int personID) {
		// Starts as a blank Person, which is what comes back when the request or parsing fails, so
		// the result is never null.
		Person person = new Person();
		
		String link = host + "/3/person/" + personID + "?api_key=" + Values.API_KEY_TMDB;
		
		String json = Connection.getInstance().sendCommand(link);
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject j = new JSONObject(json);
				// The detail record uses the same helper as search results, so biography, birthday
				// and place of birth are filled only here; search entries get "" for these.
				person = parsePerson(j);
			} catch (Exception e) {
				
			}
		}
		
		return person;
	}
	
	private static Movie parseMovie (JSONObject jMovie) {
		Movie movie = new Movie();
		
		// Missing fields become "" through optString; the id is stored as a string.
		movie.setIdTMDB(jMovie.optString(TMDB_ID));
		movie.setTitle(jMovie.optString(ORIGINAL_TITLE));
		
		String path = jMovie.optString(POSTER_PATH);
		// optString turns a JSON null into the string "null", so a movie without a poster gets no
		// poster URLs. A missing key gives "" and still builds URLs that end in the size code and
		// a slash.
		if (!path.equalsIgnoreCase("null")) {
			movie.setPosterThumbnail(host_images + "/" + ImageSizeMovie.SIZE_SMALL + "/" + path);
			movie.setPosterProfile(host_images + "/" + ImageSizeMovie.SIZE_MEDIUM + "/" + path);
			movie.setPosterDetailed(host_images + "/" + ImageSizeMovie.SIZE_BIG + "/" + path);
		}
		
		movie.setTheaterDate(jMovie.optString(RELEASE_DATE));
		
		return movie;
	}
	
	/**
	 * Maps one cast entry of a credits reply, including the character played, and returns it as a
	 * Person.
	 */
	private static Person parseCast (JSONObject jActor) {
		Actor actor = new Actor();
		actor.setID(jActor.optInt(ID));
		actor.setName(jActor.optString(NAME));
		
		String path = jActor.optString(PROFILE_PATH);
		if (!path.equalsIgnoreCase("null")) {
			actor.setImageHeadshotSmall(host_images + "/" + ImageSizePeople.SIZE_SMALL + "/" + path);
			actor.setImageHeadshotMedium(host_images + "/" + ImageSizePeople.SIZE_MEDIUM + "/" + path);
			actor.setImageHeadshotBig(host_images + "/" + ImageSizePeople.SIZE_BIG + "/" + path);
		}
		
		actor.setCharacter(jActor.optString(CHARACTER));
		
		return actor;
	}
	
	/**
	 * Maps one crew entry, keeping its department and job, and returns it as a Person.
	 */
	private static Person parseCrew (JSONObject jCrew) {
		Crew crew = new Crew();
		crew.setID(jCrew.optInt(ID));
		crew.setName(jCrew.optString(NAME));
		
		String path = jCrew.optString(PROFILE_PATH);
		if (!path.equalsIgnoreCase("null")) {
			crew.setImageHeadshotSmall(host_images + "/" + ImageSizePeople.SIZE_SMALL + "/" + path);
			crew.setImageHeadshotMedium(host_images + "/" + ImageSizePeople.SIZE_MEDIUM + "/" + path);
			crew.setImageHeadshotBig(host_images + "/" + ImageSizePeople.SIZE_BIG + "/" + path);
		}
				
		crew.setDepartment(jCrew.optString(DEPARTMENT));
		crew.setJob(jCrew.optString(JOB));
		
		return crew;
	}
	
	/**
	 * Shared by search results, popular people and getPerson, so it reads every person field that
	 * any of those replies may hold.
	 */
	private static Person parsePerson (JSONObject jPeople) {
		Person person = new Person();
		
		person.setID(jPeople.optInt(ID));
		person.setName(jPeople.optString(NAME));
		
		String path = jPeople.optString(PROFILE_PATH);
		if (!path.equalsIgnoreCase("null")) {
			person.setImageHeadshotSmall(host_images + "/" + ImageSizePeople.SIZE_SMALL + "/" + path);
			person.setImageHeadshotMedium(host_images + "/" + ImageSizePeople.SIZE_MEDIUM + "/" + path);
			person.setImageHeadshotBig(host_images + "/" + ImageSizePeople.SIZE_BIG + "/" + path);
		}
				
		person.setBiography(jPeople.optString(BIOGRAPHY));
		person.setBirthday(jPeople.optString(BIRTHDAY));
		person.setPlaceOfBirth(jPeople.optString(PLACEOFBIRTH));
		
		return person;
	}
	
	/**
	 * A linear scan with Movie.equals, so each dedup loop that calls it grows quadratically with
	 * the list size.
	 */
	public static boolean existMovie (ArrayList<Movie> movies, Movie movie) {
		boolean found = false;
		for (Movie m : movies) {
			if (m.equals(movie)) {
				found = true;
				break;
			}
		}
		return found;
	}

}
