package com.dordabex.apihelper.api.trakt.entities;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

/**
 * Every section starts as an empty object, so chains such as getRatings().getDistribution() don't
 * hit null. The only exception is when a setter was given null.
 */
public class Stats {

    @a_2
    @c_2(a = "movies")
    private MoviesStats movies = new MoviesStats();

    @a_2
    @c_2(a = "shows")
    private ShowsStats shows = new ShowsStats();

    @a_2
    @c_2(a = "seasons")
    private SeasonsStats seasons = new SeasonsStats();

    @a_2
    @c_2(a = "episodes")
    private EpisodesStats episodes = new EpisodesStats();

    @a_2
    @c_2(a = "network")
    private NetworkStats network = new NetworkStats();

    @a_2
    @c_2(a = "ratings")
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
