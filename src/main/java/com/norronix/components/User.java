package com.norronix.components;

/**
 * The trakt.tv user.
 * 
 */
public class User {

	/**
	 * The String fields start empty rather than null.
	 */
	public String username = "";

	public String email = "";

	public String full_name = "";

	public String gender = "";

	public String location = "";

	public String about = "";

	/**
	 * The user age.
	 */
	public int age;

	public String avatar = "";

	/**
	 * The url address link in trakt.
	 */
	public String url = "";

	public int joined;

	/**
	 * The total number of movies in watchlist.
	 */
	public int numberMoviesWatchlist;

	/**
	 * The total number of movies in favorites.
	 */
	public int numberMoviesFavorites;

	/**
	 * The total number of movies in watchedlist.
	 */
	public int numberMoviesWatchedlist;

	/**
	 * Is vip?
	 */
	public boolean vip = false;

	public String sha = "";

	@Override
	public String toString() {
		// Gives only the username, which is empty when unset.
		return username;
	}

}
