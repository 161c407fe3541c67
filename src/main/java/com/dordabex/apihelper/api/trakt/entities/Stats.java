/*
 * Groups a user's statistics read from JSON into six parts: movies, shows, seasons, episodes,
 * network and ratings. Each part is its own object with a plain getter and setter.
 */
package com.dordabex.apihelper.api.trakt.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Stats {

    /**
     * Every part starts as a fresh default object, so each getter returns non-null on a new Stats
     * until JSON or a setter supplies a value. Passing null to a setter stores null.
     */
    @Expose
    @SerializedName("movies")
    private MoviesStats movies = new MoviesStats();

    @Expose
    @SerializedName("shows")
    private ShowsStats shows = new ShowsStats();

    @Expose
    @SerializedName("seasons")
    private SeasonsStats seasons = new SeasonsStats();

    @Expose
    @SerializedName("episodes")
    private EpisodesStats episodes = new EpisodesStats();

    @Expose
    @SerializedName("network")
    private NetworkStats network = new NetworkStats();

    @Expose
    @SerializedName("ratings")
    private RatingsStats ratings = new RatingsStats();

    public MoviesStats getMovies() {
        return movies;
    }

    public void setMovies(MoviesStats movies) {
        this.movies = movies;
    }

    public ShowsStats getShows() {
        return shows;
    }

    public void setShows(ShowsStats shows) {
        this.shows = shows;
    }

    public SeasonsStats getSeasons() {
        return seasons;
    }

    public void setSeasons(SeasonsStats seasons) {
        this.seasons = seasons;
    }

    public EpisodesStats getEpisodes() {
        return episodes;
    }

    public void setEpisodes(EpisodesStats episodes) {
        this.episodes = episodes;
    }

    public NetworkStats getNetwork() {
        return network;
    }

    public void setNetwork(NetworkStats network) {
        this.network = network;
    }

    public RatingsStats getRatings() {
        return ratings;
    }

    public void setRatings(RatingsStats ratings) {
        this.ratings = ratings;
    }
}
