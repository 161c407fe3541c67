/*
 * Snapshot of the latest activity times: one overall value, one LastActivitiesGeneric each for
 * movies, episodes, shows and seasons, and one LastActivitieLists for lists. The nested holders
 * are created at construction, so their getters return non-null objects until a setter or an
 * explicit JSON null replaces them.
 */
package com.dordabex.apihelper.api.trakt.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class LastActivities {

	/**
	 * Mapped from the top-level all key; it stays null until JSON or setAll supplies it.
	 */
	@Expose
	@SerializedName("all")
	private DateTime all;

	// Info about movies
	@Expose
	@SerializedName("movies")
	private LastActivitiesGeneric movies = new LastActivitiesGeneric();

	// Info about episodes
	@Expose
	@SerializedName("episodes")
	private LastActivitiesGeneric episodes = new LastActivitiesGeneric();

	// Info about shows
	@Expose
	@SerializedName("shows")
	private LastActivitiesGeneric shows = new LastActivitiesGeneric();

	// Info about season
	@Expose
	@SerializedName("seasons")
	private LastActivitiesGeneric seasons = new LastActivitiesGeneric();

	// Info about lists
	@Expose
	@SerializedName("lists")
	private LastActivitieLists lists = new LastActivitieLists();

	public DateTime getAll() {
		return all;
	}

	public void setAll(DateTime all) {
		this.all = all;
	}

	public LastActivitiesGeneric getMovies() {
		return movies;
	}

	public void setMovies(LastActivitiesGeneric movies) {
		this.movies = movies;
	}

	public LastActivitiesGeneric getEpisodes() {
		return episodes;
	}

	public void setEpisodes(LastActivitiesGeneric episodes) {
		this.episodes = episodes;
	}

	public LastActivitiesGeneric getShows() {
		return shows;
	}

	public void setShows(LastActivitiesGeneric shows) {
		this.shows = shows;
	}

	public LastActivitiesGeneric getSeasons() {
		return seasons;
	}

	public void setSeasons(LastActivitiesGeneric seasons) {
		this.seasons = seasons;
	}

	public LastActivitieLists getLists() {
		return lists;
	}

	// Sets the lists activity
	public void setMovies(LastActivitieLists lists) {
		// This is an overload of setMovies chosen by argument type: a LastActivitieLists argument
		// lands here and replaces lists, while a LastActivitiesGeneric argument goes to the other
		// setMovies. A bare null argument needs a cast to pick one.
		this.lists = lists;
	}
}
