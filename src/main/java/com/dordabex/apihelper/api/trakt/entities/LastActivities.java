package com.dordabex.apihelper.api.trakt.entities;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

import org.a.a.b_2;

/**
 * The per-category objects start as empty instances, so their getters return non-null unless a
 * setter was given null.
 */
public class LastActivities {

	@a_2
	@c_2(a = "all")
	private b_2 all;

	// Info about movies
	@a_2
	@c_2(a = "movies")
	private LastActivitiesGeneric movies = new LastActivitiesGeneric();

	// Info about episodes
	@a_2
	@c_2(a = "episodes")
	private LastActivitiesGeneric episodes = new LastActivitiesGeneric();

	// Info about shows
	@a_2
	@c_2(a = "shows")
	private LastActivitiesGeneric shows = new LastActivitiesGeneric();

	// Info about season
	@a_2
	@c_2(a = "seasons")
	private LastActivitiesGeneric seasons = new LastActivitiesGeneric();

	// Info about lists
	@a_2
	@c_2(a = "lists")
	private LastActivitieLists lists = new LastActivitieLists();

	public b_2 getAll() {
		return all;
	}

	public void setAll(b_2 all) {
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

	/**
	 * lists is replaced only by the setMovies overload taking a LastActivitieLists; the call picks
	 * it by argument type.
	 */
	public LastActivitieLists getLists() {
		return lists;
	}

	// Sets the lists activity
	public void setMovies(LastActivitieLists lists) {
		this.lists = lists;
	}
}
