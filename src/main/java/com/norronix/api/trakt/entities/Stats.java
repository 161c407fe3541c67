/*
 * Aggregates six sections (movies, shows, seasons, episodes, network and ratings), each a separate
 * stats object tagged with a c_2 annotation naming its key. Every field is created as an empty
 * instance at construction, so a getter returns a non-null section until a setter stores something
 * else. The getters and setters only read and replace these references; no section is combined
 * with or derived from another.
 */
package com.norronix.api.trakt.entities;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

public class Stats {
    /**
     * Setters replace the whole section object, so a reference obtained earlier from a getter
     * keeps pointing at the old instance and does not see later changes.
     */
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
    /**
     * ratings is the RatingsStats type from this package, which carries its own total and ten-way
     * distribution.
     */
    @a_2
    @c_2(a = "ratings")
    private RatingsStats ratings = new RatingsStats();

    public EpisodesStats getEpisodes() {
        return episodes;
    }

    public MoviesStats getMovies() {
        return movies;
    }

    public NetworkStats getNetwork() {
        return network;
    }

    public RatingsStats getRatings() {
        return ratings;
    }

    public SeasonsStats getSeasons() {
        return seasons;
    }

    public ShowsStats getShows() {
        return shows;
    }

    public void setEpisodes(EpisodesStats episodes) {
        this.episodes = episodes;
    }

    public void setMovies(MoviesStats movies) {
        this.movies = movies;
    }

    public void setNetwork(NetworkStats network) {
        this.network = network;
    }

    public void setRatings(RatingsStats ratings) {
        this.ratings = ratings;
    }

    public void setSeasons(SeasonsStats seasons) {
        this.seasons = seasons;
    }

    public void setShows(ShowsStats shows) {
        this.shows = shows;
    }
}
