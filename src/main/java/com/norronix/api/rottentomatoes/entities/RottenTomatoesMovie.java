/*
 * Holds one movie's details and copies them into a Movie through convertToGenericMovie. The
 * instance initializer fills the lists and nested objects with empty ones, and that method's
 * isEmpty and getRating calls depend on them being non-null unless a setter has replaced them with
 * null. The conversion writes title, year and IMDb id through z.a together with the Movie's
 * current value, then sets the Rotten Tomatoes URL and id. It copies each score only when that
 * score differs from ae.q, and passes director and cast names through z.b when those lists are not
 * empty.
 */
package com.norronix.api.rottentomatoes.entities;

import android.text.TextUtils;

import com.google.a.a.c_2;
import com.norronix.api.trakt.entities.Movie;
import com.norronix.f.ae;
import com.norronix.f.z;

import java.util.ArrayList;
import java.util.List;

/**
 * Rottentomatoes movie. Fields are filled from the JSON keys named in the annotations.
 * 
 */
public class RottenTomatoesMovie {
    
    private static final String FIELD_ABRIDGED_CAST = "abridged_cast";
    
    private static final String FIELD_ABRIDGED_DIRECTORS = "abridged_directors";
    
    private static final String FIELD_ALTERNATE_IDS = "alternate_ids";
    
    private static final String FIELD_CRITICS_CONSENSUS = "critics_consensus";
    
    private static final String FIELD_GENRES = "genres";
    
    private static final String FIELD_ID = "id";
    
    private static final String FIELD_LINKS = "links";
    
    private static final String FIELD_MPAA_RATING = "mpaa_rating";
    
    private static final String FIELD_POSTERS = "posters";
    
    private static final String FIELD_RATINGS = "ratings";
    
    private static final String FIELD_RELEASE_DATES = "release_dates";
    
    private static final String FIELD_RUNTIME = "runtime";
    
    private static final String FIELD_STUDIO = "studio";
    
    private static final String FIELD_SYNOPSIS = "synopsis";
    
    private static final String FIELD_TITLE = "title";
    
    private static final String FIELD_YEAR = "year";
    
    @c_2(a = FIELD_ABRIDGED_CAST)
    private List<AbridgedCast> mAbridgedCasts;
    
    @c_2(a = FIELD_ABRIDGED_DIRECTORS)
    private List<AbridgedDirector> mAbridgedDirectors;
    
    @c_2(a = FIELD_ALTERNATE_IDS)
    private AlternateId mAlternateId;
    
    @c_2(a = FIELD_CRITICS_CONSENSUS)
    private String mCriticsConsensus;
    
    @c_2(a = FIELD_GENRES)
    private List<String> mGenres;
    
    /**
     * This is a primitive long, so it is 0 until set, and convertToGenericMovie passes it to
     * setRottenTomatoesID even then.
     */
    @c_2(a = FIELD_ID)
    private long mId;
    
    @c_2(a = FIELD_LINKS)
    private Link mLink;
    
    @c_2(a = FIELD_MPAA_RATING)
    private String mMpaaRating;
    
    @c_2(a = FIELD_POSTERS)
    private Poster mPoster;
    
    @c_2(a = FIELD_RATINGS)
    private Rating mRating;
    
    @c_2(a = FIELD_RELEASE_DATES)
    private ReleaseDate mReleaseDate;
    
    /**
     * mRuntime and mYear are boxed and null until set. getRuntime and getYear unbox them, so they
     * throw NullPointerException before then.
     */
    @c_2(a = FIELD_RUNTIME)
    private Integer mRuntime;
    
    @c_2(a = FIELD_STUDIO)
    private String mStudio;
    
    @c_2(a = FIELD_SYNOPSIS)
    private String mSynopsis;
    
    @c_2(a = FIELD_TITLE)
    private String mTitle;
    
    @c_2(a = FIELD_YEAR)
    private Integer mYear;
    
    {
        // Runs before any constructor body, so every new instance starts with these empty objects
        // instead of null.
        mGenres = new ArrayList<String>();
        mReleaseDate = new ReleaseDate();
        mAbridgedDirectors = new ArrayList<AbridgedDirector>();
        mLink = new Link();
        mAbridgedCasts = new ArrayList<AbridgedCast>();
        mAlternateId = new AlternateId();
        mPoster = new Poster();
        mRating = new Rating();
    }
    
    /**
     * Creates a fresh Movie and fills it through the one-argument overload.
     */
    public Movie convertToGenericMovie() {
        return convertToGenericMovie(new Movie());
    }
    
    /**
     * Writes into the given movie and returns that same object. Title, year, IMDb id, director and
     * cast each pass through z.a, with the movie's current value first and this object's value
     * second.
     */
    public Movie convertToGenericMovie(Movie movie) {
        movie.setTitle(z.a(movie.getTitle(), mTitle));
        movie.setYear(z.a(movie.getYear(), mYear));
        // getAlternateId().getImdb() adds a "tt" prefix when it is missing, so an id of "123" is
        // written as "tt123", while an empty or null id is left as it is. movie.getIds() must not
        // return null here.
        movie.getIds().setImdb(z.a(movie.getIds().getImdb(), getAlternateId().getImdb()));
        // The URL is set only when the Link exists and its alternate value is non-empty, so an
        // absent link leaves the movie's existing URL untouched.
        if (mLink != null && !TextUtils.isEmpty(mLink.getAlternate())) {
            movie.setRottenTomatoesUrl(mLink.getAlternate());
        }
        movie.setRottenTomatoesID(mId);
        
        // A score equal to ae.q counts as absent. For example, if only the critics score was set,
        // the critics score and image are copied and the audience branch below is skipped.
        if (mRating.getCriticsScore() != ae.q) {
            movie.setTomatoRating(String.valueOf(mRating.getCriticsScore()));
            movie.setTomatoImage(mRating.getCriticsRating());
        }
        
        if (mRating.getAudienceScore() != ae.q) {
            movie.setTomatoUserRating(String.valueOf(mRating.getAudienceScore()));
            movie.setTomatoUserImage(mRating.getAudienceRating());
        }
        
        // This is skipped for an empty list, so the movie's director is not overwritten. Otherwise
        // the names list keeps the order of mAbridgedDirectors.
        if (!mAbridgedDirectors.isEmpty()) {
            List<String> names = new ArrayList<String>();
            for (AbridgedDirector abridgedDirector : mAbridgedDirectors) {
                names.add(abridgedDirector.getName());
            }
            movie.setDirector(z.a(movie.getDirector(),
                    z.b(names)));
        }
        
        // Uses the same steps as for directors, taking each cast entry's name and ignoring its
        // character list.
        if (!mAbridgedCasts.isEmpty()) {
            List<String> names = new ArrayList<String>();
            for (AbridgedCast abridgedCast : mAbridgedCasts) {
                names.add(abridgedCast.getName());
            }
            movie.setCast(z.a(movie.getCast(),
                    z.b(names)));
        }
        
        return movie;
    }
    
    public List<AbridgedCast> getAbridgedCasts() {
        return mAbridgedCasts;
    }
    
    public List<AbridgedDirector> getAbridgedDirectors() {
        return mAbridgedDirectors;
    }
    
    public AlternateId getAlternateId() {
        return mAlternateId;
    }
    
    public String getCriticsConsensus() {
        return mCriticsConsensus;
    }
    
    public List<String> getGenres() {
        return mGenres;
    }
    
    public long getId() {
        return mId;
    }
    
    public Link getLink() {
        return mLink;
    }
    
    public String getMpaaRating() {
        return mMpaaRating;
    }
    
    public Poster getPoster() {
        return mPoster;
    }
    
    public Rating getRating() {
        return mRating;
    }
    
    public ReleaseDate getReleaseDate() {
        return mReleaseDate;
    }
    
    public int getRuntime() {
        return mRuntime;
    }
    
    public String getStudio() {
        return mStudio;
    }
    
    public String getSynopsis() {
        return mSynopsis;
    }
    
    public String getTitle() {
        return mTitle;
    }
    
    public int getYear() {
        return mYear;
    }
    
    /**
     * The setters store the given reference without copying or null checks. Passing null to a list
     * setter or to setRating makes convertToGenericMovie throw when it reaches isEmpty or
     * getCriticsScore.
     */
    public void setAbridgedCasts(List<AbridgedCast> mAbridgedCasts) {
        this.mAbridgedCasts = mAbridgedCasts;
    }
    
    public void setAbridgedDirectors(List<AbridgedDirector> mAbridgedDirectors) {
        this.mAbridgedDirectors = mAbridgedDirectors;
    }
    
    public void setAlternateId(AlternateId mAlternateId) {
        this.mAlternateId = mAlternateId;
    }
    
    public void setCriticsConsensus(String mCriticsConsensus) {
        this.mCriticsConsensus = mCriticsConsensus;
    }
    
    public void setGenres(List<String> mGenres) {
        this.mGenres = mGenres;
    }
    
    public void setId(long mId) {
        this.mId = mId;
    }
    
    public void setLink(Link mLink) {
        this.mLink = mLink;
    }
    
    public void setMpaaRating(String mMpaaRating) {
        this.mMpaaRating = mMpaaRating;
    }
    
    public void setPoster(Poster mPoster) {
        this.mPoster = mPoster;
    }
    
    public void setRating(Rating mRating) {
        this.mRating = mRating;
    }
    
    public void setReleaseDate(ReleaseDate mReleaseDate) {
        this.mReleaseDate = mReleaseDate;
    }
    
    public void setRuntime(int runtime) {
        this.mRuntime = runtime;
    }
    
    public void setStudio(String mStudio) {
        this.mStudio = mStudio;
    }
    
    public void setSynopsis(String mSynopsis) {
        this.mSynopsis = mSynopsis;
    }
    
    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }
    
    public void setYear(int year) {
        this.mYear = year;
    }
    
}
