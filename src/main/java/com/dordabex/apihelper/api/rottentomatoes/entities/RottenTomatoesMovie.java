/*
 * Models one movie as returned by the remote API and maps it onto the generic Movie type. Gson
 * fills the fields by their JSON keys through the no-argument constructor, which first gives every
 * nested object and list a non-null default. convertToGenericMovie then copies title, year, imdb
 * id, link, id, scores, directors and cast into a Movie. RottenTomatoesApi uses the no-argument
 * form for list results and the filling form to enrich an existing movie from a single lookup.
 */
package com.dordabex.apihelper.api.rottentomatoes.entities;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dordabex.apihelper.api.Utils;
import com.dordabex.apihelper.api.Values;
import com.dordabex.apihelper.api.trakt.entities.Movie;

import java.util.ArrayList;
import java.util.List;

/**
 * Rotten Tomatoes
 */

public class RottenTomatoesMovie {

    private final static String FIELD_ID = "id";
    private final static String FIELD_TITLE = "title";
    private final static String FIELD_YEAR = "year";
    private final static String FIELD_MPAA_RATING = "mpaa_rating";
    private final static String FIELD_RUNTIME = "runtime";
    private final static String FIELD_CRITICS_CONSENSUS = "critics_consensus";
    private final static String FIELD_RELEASE_DATES = "release_dates";
    private final static String FIELD_SYNOPSIS = "synopsis";
    private final static String FIELD_POSTERS = "posters";
    private final static String FIELD_GENRES = "genres";
    private final static String FIELD_ABRIDGED_CAST = "abridged_cast";
    private final static String FIELD_ALTERNATE_IDS = "alternate_ids";
    private final static String FIELD_LINKS = "links";
    private final static String FIELD_ABRIDGED_DIRECTORS = "abridged_directors";
    private final static String FIELD_STUDIO = "studio";
    private final static String FIELD_RATINGS = "ratings";

    @SerializedName(FIELD_ID)
    private long mId;

    @SerializedName(FIELD_TITLE)
    private String mTitle;

    /**
     * Boxed so RottenTomatoesHelper's lenient Integer handler applies: "2010" becomes 2010 and
     * unparseable text becomes 0; getYear returns it as an int.
     */
    @SerializedName(FIELD_YEAR)
    private Integer mYear;

    @SerializedName(FIELD_MPAA_RATING)
    private String mMpaaRating;

    /**
     * Also boxed, so the same lenient Integer parsing applies.
     */
    @SerializedName(FIELD_RUNTIME)
    private Integer mRuntime;

    @SerializedName(FIELD_CRITICS_CONSENSUS)
    private String mCriticsConsensus;

    @SerializedName(FIELD_STUDIO)
    private String mStudio;

    @SerializedName(FIELD_SYNOPSIS)
    private String mSynopsis;

    @SerializedName(FIELD_GENRES)
    private List<String> mGenres;

    /**
     * Parsed with the helper's DateTime handler, so a bad date in release_dates becomes null.
     */
    @SerializedName(FIELD_RELEASE_DATES)
    private ReleaseDate mReleaseDate;

    @SerializedName(FIELD_ABRIDGED_DIRECTORS)
    private List<AbridgedDirector> mAbridgedDirectors;

    @SerializedName(FIELD_LINKS)
    private Link mLink;

    @SerializedName(FIELD_ABRIDGED_CAST)
    private List<AbridgedCast> mAbridgedCasts;

    @SerializedName(FIELD_ALTERNATE_IDS)
    private AlternateId mAlternateId;

    @SerializedName(FIELD_POSTERS)
    private Poster mPoster;

    @SerializedName(FIELD_RATINGS)
    private Rating mRating;

    /**
     * These defaults matter because convertToGenericMovie uses mRating, mAlternateId,
     * mAbridgedDirectors and mAbridgedCasts without null checks. A response missing those keys
     * still converts, and a new Rating starts both scores at Values.INVALID_ID.
     */
    public RottenTomatoesMovie() {

        mGenres = new ArrayList<>();
        mReleaseDate = new ReleaseDate();
        mAbridgedDirectors = new ArrayList<>();
        mLink = new Link();
        mAbridgedCasts = new ArrayList<>();
        mAlternateId = new AlternateId();
        mPoster = new Poster();
        mRating = new Rating();

    }

    public void setGenres(List<String> genres) {

        this.mGenres = genres;

    }

    public List<String> getGenres() {

        return mGenres;

    }

    public void setReleaseDate(ReleaseDate releaseDate) {

        this.mReleaseDate = releaseDate;

    }

    public ReleaseDate getReleaseDate() {

        return mReleaseDate;

    }

    public void setYear(int year) {

        this.mYear = year;

    }

    public int getYear() {

        return mYear;

    }

    public void setAbridgedDirectors(List<AbridgedDirector> abridgedDirectors) {

        this.mAbridgedDirectors = abridgedDirectors;

    }

    public List<AbridgedDirector> getAbridgedDirectors() {

        return mAbridgedDirectors;

    }

    public void setLink(Link link) {

        this.mLink = link;

    }

    public Link getLink() {

        return mLink;

    }

    public void setId(long id) {

        this.mId = id;

    }

    public long getId() {

        return mId;

    }

    public void setStudio(String studio) {

        this.mStudio = studio;

    }

    public String getStudio() {

        return mStudio;

    }

    public void setAbridgedCasts(List<AbridgedCast> abridgedCasts) {

        this.mAbridgedCasts = abridgedCasts;

    }

    public List<AbridgedCast> getAbridgedCasts() {

        return mAbridgedCasts;

    }

    public void setCriticsConsensus(String criticsConsensus) {

        this.mCriticsConsensus = criticsConsensus;

    }

    public String getCriticsConsensus() {

        return mCriticsConsensus;

    }

    public void setTitle(String title) {

        this.mTitle = title;

    }

    public String getTitle() {

        return mTitle;

    }

    public void setRuntime(int runtime) {

        this.mRuntime = runtime;

    }

    public int getRuntime() {

        return mRuntime;

    }

    public void setAlternateId(AlternateId alternateId) {

        this.mAlternateId = alternateId;

    }

    public AlternateId getAlternateId() {

        return mAlternateId;

    }

    public void setPoster(Poster poster) {

        this.mPoster = poster;

    }

    public Poster getPoster() {

        return mPoster;

    }

    public void setRating(Rating rating) {

        this.mRating = rating;

    }

    public Rating getRating() {

        return mRating;

    }

    public void setMpaaRating(String mpaaRating) {

        this.mMpaaRating = mpaaRating;

    }

    public String getMpaaRating() {

        return mMpaaRating;

    }

    public void setSynopsis(String synopsis) {

        this.mSynopsis = synopsis;

    }

    public String getSynopsis() {

        return mSynopsis;

    }

    /**
     * Fills a fresh Movie; RottenTomatoesApi uses this for each entry of the DVD list responses,
     * where there is no earlier data to keep.
     */
    public Movie convertToGenericMovie() {

        return convertToGenericMovie(new Movie());

    }

    /**
     * Fills the given movie and returns it. Title, year, IMDb id, director and cast go through
     * Utils.copyIfNull with the movie's current value first. The URL, id and scores are written
     * directly.
     */
    public Movie convertToGenericMovie(Movie movie) {

        movie.setTitle(Utils.copyIfNull(movie.getTitle(), mTitle));
        movie.setYear(Utils.copyIfNull(movie.getYear(), mYear));
        // getImdb adds the "tt" prefix when it is missing, so the generic movie gets the prefixed
        // form even though RottenTomatoesApi.getMovie queries without it.
        movie.getIds().setImdb(Utils.copyIfNull(movie.getIds().getImdb(), getAlternateId().getImdb()));
        // Copied only when non-empty, so a URL already on the movie is not overwritten with
        // nothing.
        if (mLink != null && !TextUtils.isEmpty(mLink.getAlternate())) {
            movie.setRottenTomatoesUrl(mLink.getAlternate());
        }
        // Written even when the id key was absent, in which case it is 0, the long default.
        movie.setRottenTomatoesID(mId);
        // Score and label are copied together only when critics_score arrived; for example, 91 is
        // stored as the string "91", and the critics_rating label becomes the image value.
        if (mRating.getCriticsScore() != Values.INVALID_ID) {
            movie.setTomatoRating(String.valueOf(mRating.getCriticsScore()));
            movie.setTomatoImage(mRating.getCriticsRating());
        }
        // The same rule applies to the audience score and its audience_rating label.
        if (mRating.getAudienceScore() != Values.INVALID_ID) {
            movie.setTomatoUserRating(String.valueOf(mRating.getAudienceScore()));
            movie.setTomatoUserImage(mRating.getAudienceRating());
        }

        ArrayList<String> array;

        // Director names are collected in response order and joined by Utils.getArrayToString;
        // with no directors, the movie's director is left untouched.
        if (!mAbridgedDirectors.isEmpty()) {
            array = new ArrayList<>();
            for (AbridgedDirector abridgedDirector : mAbridgedDirectors) {
                array.add(abridgedDirector.getName());
            }
            movie.setDirector(Utils.copyIfNull(movie.getDirector(), Utils.getArrayToString(array)));
        }

        // Cast names are handled the same way; the character lists in AbridgedCast are not copied.
        if (!mAbridgedCasts.isEmpty()) {
            array = new ArrayList<>();
            for (AbridgedCast abridgedCast : mAbridgedCasts) {
                array.add(abridgedCast.getName());
            }
            movie.setCast(Utils.copyIfNull(movie.getCast(), Utils.getArrayToString(array)));
        }

        return movie;

    }

}
