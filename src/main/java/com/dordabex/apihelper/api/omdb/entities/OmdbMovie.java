/*
 * Holds one movie record read by Gson from OMDb JSON and merges it into the app's Trakt Movie
 * entity. Each field is bound to its JSON key through a string constant, and the setters and
 * getters let other code read or replace the raw strings one by one. convertToGenericMovie writes
 * the title, ids, ratings, poster sizes, genres, runtime and text details into a Movie and returns
 * that same Movie. For genres, poster sizes and the IMDb and Metacritic rating entries it checks
 * the Movie and fills only empty values. The other fields pass through Utils.copyIfNull with the
 * Movie's current value first. The Ratings list is read last, so it can only add to or replace
 * what the top-level fields already wrote.
 */
package com.dordabex.apihelper.api.omdb.entities;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dordabex.apihelper.api.Utils;
import com.dordabex.apihelper.api.trakt.entities.Movie;

import java.util.ArrayList;
import java.util.List;

/**
 * The public no-arg constructor and plain fields let Gson build the object reflectively; an
 * instance is not changed by conversion, so it can be merged into several Movie objects.
 */
public class OmdbMovie {
    /**
     * Holds the Response key as raw text; convertToGenericMovie does not copy it into the Movie.
     */
    @SerializedName(value = FIELD_RESPONSE)
    private String mResponse;
    @SerializedName(value = FIELD_ACTORS)
    private String mActor;
    @SerializedName(value = FIELD_AWARDS)
    private String mAward;
    @SerializedName(value = FIELD_BOX_OFFICE)
    private String mBoxOffice;
    @SerializedName(value = FIELD_COUNTRY)
    private String mCountry;
    @SerializedName(value = FIELD_DIRECTOR)
    private String mDirector;
    @SerializedName(value = FIELD_DVD)
    private String mDVD;
    @SerializedName(value = FIELD_GENRE)
    private String mGenre;
    @SerializedName(value = FIELD_IMDB_ID)
    private String mImdbID;
    @SerializedName(value = FIELD_IMDB_RATING)
    private String mImdbRating;
    @SerializedName(value = FIELD_IMDB_VOTES)
    private String mImdbVote;
    @SerializedName(value = FIELD_LANGUAGE)
    private String mLanguage;
    @SerializedName(value = FIELD_METASCORE)
    private String mMetascore;
    @SerializedName(value = FIELD_PLOT)
    private String mPlot;
    @SerializedName(value = FIELD_POSTER)
    private String mPoster;
    @SerializedName(value = FIELD_PRODUCTION)
    private String mProduction;
    @SerializedName(value = FIELD_RATED)
    private String mRated;
    /**
     * Starts as an empty list so that a JSON object with no Ratings key still leaves a non-null
     * list for the conversion loop; setRatings can still replace it with null, which the loop
     * guards against.
     */
    @SerializedName(value = FIELD_RATINGS)
    private List<Rating> mRatings = new ArrayList<>();
    @SerializedName(value = FIELD_RELEASED)
    private String mReleased;
    @SerializedName(value = FIELD_RUNTIME)
    private String mRuntime;
    @SerializedName(value = FIELD_TITLE)
    private String mTitle;
    @SerializedName(value = FIELD_TOMATO_CONSENSUS)
    private String mTomatoConsensus;
    @SerializedName(value = FIELD_TOMATO_FRESH)
    private String mTomatoFresh;
    @SerializedName(value = FIELD_TOMATO_IMAGE)
    private String mTomatoImage;
    @SerializedName(value = FIELD_TOMATO_METER)
    private String mTomatoMeter;
    @SerializedName(value = FIELD_TOMATO_RATING)
    private String mTomatoRating;
    @SerializedName(value = FIELD_TOMATO_REVIEWS)
    private String mTomatoReview;
    @SerializedName(value = FIELD_TOMATO_ROTTEN)
    private String mTomatoRotten;
    @SerializedName(value = FIELD_TOMATO_URL)
    private String mTomatoURL;
    @SerializedName(value = FIELD_TOMATO_USER_METER)
    private String mTomatoUserMeter;
    @SerializedName(value = FIELD_TOMATO_USER_RATING)
    private String mTomatoUserRating;
    @SerializedName(value = FIELD_TOMATO_USER_REVIEWS)
    private String mTomatoUserReview;
    @SerializedName(value = FIELD_TYPE)
    private String mType;
    @SerializedName(value = FIELD_WEBSITE)
    private String mWebsite;
    @SerializedName(value = FIELD_WRITER)
    private String mWriter;
    @SerializedName(value = FIELD_YEAR)
    private String mYear;

    /**
     * These constants are compile-time strings, so the annotations above may refer to them even
     * though they are declared after the fields.
     */
    private static final String FIELD_ACTORS = "Actors";
    private static final String FIELD_AWARDS = "Awards";
    private static final String FIELD_BOX_OFFICE = "BoxOffice";
    private static final String FIELD_COUNTRY = "Country";
    private static final String FIELD_DIRECTOR = "Director";

    private static final String FIELD_DVD = "DVD";
    private static final String FIELD_GENRE = "Genre";
    /**
     * Gson matches keys case-sensitively, so these lowercase imdb keys and the capitalized keys
     * around them must stay spelled exactly as the JSON spells them.
     */
    private static final String FIELD_IMDB_ID = "imdbID";
    private static final String FIELD_IMDB_RATING = "imdbRating";
    private static final String FIELD_IMDB_VOTES = "imdbVotes";
    private static final String FIELD_LANGUAGE = "Language";
    private static final String FIELD_METASCORE = "Metascore";
    private static final String FIELD_PLOT = "Plot";
    private static final String FIELD_POSTER = "Poster";
    private static final String FIELD_PRODUCTION = "Production";
    private static final String FIELD_RATED = "Rated";
    private static final String FIELD_RATINGS = "Ratings";
    private static final String FIELD_RELEASED = "Released";
    private static final String FIELD_RESPONSE = "Response";
    private static final String FIELD_RUNTIME = "Runtime";
    private static final String FIELD_TITLE = "Title";
    private static final String FIELD_TYPE = "Type";
    private static final String FIELD_WEBSITE = "Website";
    private static final String FIELD_WRITER = "Writer";
    private static final String FIELD_YEAR = "Year";
    /**
     * The tomato keys feed the Rotten Tomatoes fields; only the meter, user meter, image,
     * consensus and URL values are copied into the Movie.
     */
    private static final String FIELD_TOMATO_CONSENSUS = "tomatoConsensus";
    private static final String FIELD_TOMATO_FRESH = "tomatoFresh";
    private static final String FIELD_TOMATO_IMAGE = "tomatoImage";
    private static final String FIELD_TOMATO_METER = "tomatoMeter";
    private static final String FIELD_TOMATO_RATING = "tomatoRating";
    private static final String FIELD_TOMATO_REVIEWS = "tomatoReviews";
    private static final String FIELD_TOMATO_ROTTEN = "tomatoRotten";
    private static final String FIELD_TOMATO_URL = "tomatoURL";
    private static final String FIELD_TOMATO_USER_METER = "tomatoUserMeter";
    private static final String FIELD_TOMATO_USER_RATING = "tomatoUserRating";
    private static final String FIELD_TOMATO_USER_REVIEWS = "tomatoUserReviews";

    /**
     * No arguments ctor
     */
    public OmdbMovie() {
    }

    /**
     * The accessors store and return the raw strings unchanged; any parsing, such as stripping
     * "min" or "/10", happens only inside convertToGenericMovie.
     */
    public void setTomatoURL(String tomatoURL) {
        this.mTomatoURL = tomatoURL;
    }

    public String getTomatoURL() {
        return mTomatoURL;
    }

    public void setYear(String year) {
        this.mYear = year;
    }

    public String getYear() {
        return mYear;
    }

    public void setTomatoImage(String tomatoImage) {
        this.mTomatoImage = tomatoImage;
    }

    public String getTomatoImage() {
        return mTomatoImage;
    }

    public void setTomatoMeter(String tomatoMeter) {
        this.mTomatoMeter = tomatoMeter;
    }

    public String getTomatoMeter() {
        return mTomatoMeter;
    }

    public void setTomatoUserReview(String tomatoUserReview) {
        this.mTomatoUserReview = tomatoUserReview;
    }

    public String getTomatoUserReview() {
        return mTomatoUserReview;
    }

    public void setImdbID(String imdbID) {
        this.mImdbID = imdbID;
    }

    public String getImdbID() {
        return mImdbID;
    }

    public void setTomatoUserMeter(String tomatoUserMeter) {
        this.mTomatoUserMeter = tomatoUserMeter;
    }

    public String getTomatoUserMeter() {
        return mTomatoUserMeter;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public String getType() {
        return mType;
    }

    public void setImdbRating(String imdbRating) {
        this.mImdbRating = imdbRating;
    }

    public String getImdbRating() {
        return mImdbRating;
    }

    public void setProduction(String production) {
        this.mProduction = production;
    }

    public String getProduction() {
        return mProduction;
    }

    public void setActor(String actor) {
        this.mActor = actor;
    }

    public String getActor() {
        return mActor;
    }

    public void setTomatoRotten(String tomatoRotten) {
        this.mTomatoRotten = tomatoRotten;
    }

    public String getTomatoRotten() {
        return mTomatoRotten;
    }

    public void setPoster(String poster) {
        this.mPoster = poster;
    }

    public String getPoster() {
        return mPoster;
    }

    public void setAward(String award) {
        this.mAward = award;
    }

    public String getAward() {
        return mAward;
    }

    public void setTomatoFresh(String tomatoFresh) {
        this.mTomatoFresh = tomatoFresh;
    }

    public String getTomatoFresh() {
        return mTomatoFresh;
    }

    public void setBoxOffice(String boxOffice) {
        this.mBoxOffice = boxOffice;
    }

    public String getBoxOffice() {
        return mBoxOffice;
    }

    public void setTomatoUserRating(String tomatoUserRating) {
        this.mTomatoUserRating = tomatoUserRating;
    }

    public String getTomatoUserRating() {
        return mTomatoUserRating;
    }

    public void setPlot(String plot) {
        this.mPlot = plot;
    }

    public String getPlot() {
        return mPlot;
    }

    public void setTomatoConsensus(String tomatoConsensus) {
        this.mTomatoConsensus = tomatoConsensus;
    }

    public String getTomatoConsensus() {
        return mTomatoConsensus;
    }

    public void setLanguage(String language) {
        this.mLanguage = language;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public void setMetascore(String metascore) {
        this.mMetascore = metascore;
    }

    public String getMetascore() {
        return mMetascore;
    }

    public void setTomatoReview(String tomatoReview) {
        this.mTomatoReview = tomatoReview;
    }

    public String getTomatoReview() {
        return mTomatoReview;
    }

    public void setRated(String rated) {
        this.mRated = rated;
    }

    public String getRated() {
        return mRated;
    }

    public void setImdbVote(String imdbVote) {
        this.mImdbVote = imdbVote;
    }

    public String getImdbVote() {
        return mImdbVote;
    }

    public void setWebsite(String website) {
        this.mWebsite = website;
    }

    public String getWebsite() {
        return mWebsite;
    }

    public void setWriter(String writer) {
        this.mWriter = writer;
    }

    public String getWriter() {
        return mWriter;
    }

    public void setDVD(String dVD) {
        this.mDVD = dVD;
    }

    public String getDVD() {
        return mDVD;
    }

    public void setTomatoRating(String tomatoRating) {
        this.mTomatoRating = tomatoRating;
    }

    public String getTomatoRating() {
        return mTomatoRating;
    }

    public void setCountry(String country) {
        this.mCountry = country;
    }

    public String getCountry() {
        return mCountry;
    }

    public void setResponse(String response) {
        this.mResponse = response;
    }

    public String getResponse() {
        return mResponse;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setRuntime(String runtime) {
        this.mRuntime = runtime;
    }

    public String getRuntime() {
        return mRuntime;
    }

    public void setGenre(String genre) {
        this.mGenre = genre;
    }

    public String getGenre() {
        return mGenre;
    }

    public void setReleased(String released) {
        this.mReleased = released;
    }

    public String getReleased() {
        return mReleased;
    }

    public void setDirector(String director) {
        this.mDirector = director;
    }

    public String getDirector() {
        return mDirector;
    }

    /**
     * Returns the field itself, so entries a caller adds to this list are the ones the Ratings
     * loop in convertToGenericMovie later reads.
     */
    public List<Rating> getRatings() {
        return mRatings;
    }

    /**
     * Accepts null; the conversion then skips the whole Ratings step.
     */
    public void setRatings(List<Rating> ratings) {
        this.mRatings = ratings;
    }


    /**
     * Delegates with a fresh Movie, so every value comes from this record unless the Movie
     * constructor already set it.
     */
    public Movie convertToGenericMovie() {
        return convertToGenericMovie(new Movie());
    }

    /**
     * Mutates and returns the given Movie rather than a copy. Top-level fields are written first
     * and the Ratings list last, so a top-level imdbRating or Metascore takes priority over the
     * matching Ratings entry.
     */
    public Movie convertToGenericMovie(Movie genericMovie) {
        genericMovie.setTitle(
                Utils.copyIfNull(genericMovie.getTitle(), mTitle)
        );
        // The target's getIds() must return an object, because this call sits outside any try
        // block.
        genericMovie.getIds().setImdb(
                Utils.copyIfNull(genericMovie.getIds().getImdb(), mImdbID)
        );
        genericMovie.setRottenTomatoesUrl(
                Utils.copyIfNull(genericMovie.getRottenTomatoesUrl(), mTomatoURL)
        );
        // Genres are filled only when the target list exists and is empty, and the OMDb value is
        // present and not "N/A"; a null target list is never replaced.
        if (genericMovie.getGenres() != null
                && genericMovie.getGenres().isEmpty()
                && !TextUtils.isEmpty(mGenre) && !"N/A".equalsIgnoreCase(mGenre)) {
            // Splitting on a bare comma keeps any space after it, so "Action, Drama" yields
            // "Action" and " Drama".
            String[] genres = mGenre.split(",");
            // A fresh list replaces the empty one before the loop adds each split part in OMDb
            // order.
            genericMovie.setGenres(new ArrayList<>());
            for (String genre : genres) {
                genericMovie.getGenres().add(genre);
            }
        }
        if (!TextUtils.isEmpty(mPoster)) {
            // The "_V1" marker is the cut point for building sized poster URLs; indexOf > 0 also
            // skips a marker at position 0 as well as a missing one (-1).
            int indexOf = mPoster.indexOf("_V1");
            if (indexOf > 0) {
                try {
                    // The prefix through "_V1" gets a width suffix, so "abc._V1_SX300.jpg" becomes
                    // "abc._V1_SX250.jpg" here, then "_SX450.jpg" and "_SX800.jpg" below. Each
                    // size is written only if its slot on the Movie is empty. An exception in any
                    // step is caught, and the sizes after it are skipped.
                    if (TextUtils.isEmpty(genericMovie.getPosterThumbnail())) {
                        genericMovie.getImages().getPoster().setThumb(mPoster.substring(0, indexOf + "_V1".length()) + "_SX250.jpg");
                    }
                    if (TextUtils.isEmpty(genericMovie.getPosterProfile())) {
                        genericMovie.getImages().getPoster().setMedium(mPoster.substring(0, indexOf + "_V1".length()) + "_SX450.jpg");
                    }
                    if (TextUtils.isEmpty(genericMovie.getPosterOriginal())) {
                        genericMovie.getImages().getPoster().setFull(mPoster.substring(0, indexOf + "_V1".length()) + "_SX800.jpg");
                    }
                } catch (Exception e) {
                }
            }
        }
        // Written before the Ratings loop; that loop's IMDb branch then runs only if this still
        // leaves the rating empty.
        genericMovie.setImdbRating(
                Utils.copyIfNull(genericMovie.getImdbRating(), mImdbRating)
        );
        genericMovie.setImdbVote(
                Utils.copyIfNull(genericMovie.getImdbVote(), mImdbVote)
        );

        // The Movie's tomatoRating is fed from mTomatoMeter, not from mTomatoRating, and
        // tomatoUserRating below from mTomatoUserMeter.
        genericMovie.setTomatoRating(
                Utils.copyIfNull(genericMovie.getTomatoRating(), mTomatoMeter)
        );
        genericMovie.setTomatoUserRating(
                Utils.copyIfNull(genericMovie.getTomatoUserRating(), mTomatoUserMeter)
        );
        genericMovie.setTomatoImage(
                Utils.copyIfNull(genericMovie.getTomatoImage(), mTomatoImage)
        );
        genericMovie.setAward(
                Utils.copyIfNull(genericMovie.getAward(), mAward)
        );
        // The DVD key's text goes into releasedDvd as the raw OMDb string, with no date parsing.
        genericMovie.setReleasedDvd(
                Utils.copyIfNull(genericMovie.getReleasedDvd(), mDVD)
        );
        genericMovie.setTomatoConsensus(
                Utils.copyIfNull(genericMovie.getTomatoConsensus(), mTomatoConsensus)
        );
        genericMovie.setMetascore(
                Utils.copyIfNull(genericMovie.getMetascore(), mMetascore)
        );
        genericMovie.setDirector(
                Utils.copyIfNull(genericMovie.getDirector(), mDirector)
        );
        // The Actors string is stored whole as the cast; it is not split like the genres.
        genericMovie.setCast(
                Utils.copyIfNull(genericMovie.getCast(), mActor)
        );
        // The Rated value, such as a certificate string, becomes the Movie's certification.
        genericMovie.setCertification(
                Utils.copyIfNull(genericMovie.getCertification(), mRated)
        );
        // parseInt runs before copyIfNull, even when the target already has a runtime. The "min"
        // suffix is dropped first, so "142 min" gives 142; "N/A" or a null runtime throws, and the
        // runtime is then left unchanged.
        try {
            genericMovie.setRuntime(
                    Utils.copyIfNull(genericMovie.getRuntime(), Integer.parseInt(mRuntime.replace("min", "").trim()))
            );
        } catch (Exception e) {
        }
        // Each entry is matched on its source name ignoring case; the value is skipped when empty
        // or "N/A", and the unit suffix is stripped before it is stored.
        if (mRatings != null) {
            try {
                for (Rating rating : mRatings) {
                    // The IMDb entry fills only an empty rating, so "7.8/10" becomes "7.8" only
                    // when neither the Movie nor the top-level imdbRating supplied one.
                    if ("Internet Movie Database".equalsIgnoreCase(rating.getSource())
                            && TextUtils.isEmpty(genericMovie.getImdbRating())) {
                        if (!TextUtils.isEmpty(rating.getValue()) && !"N/A".equalsIgnoreCase(rating.getValue())) {
                            try {
                                genericMovie.setImdbRating(rating.getValue().replace("/10", ""));
                            } catch (Exception e) {
                            }
                        }
                    } else if ("Rotten Tomatoes".equalsIgnoreCase(rating.getSource())) {
                        // Unlike the other two sources, this branch has no emptiness check, so
                        // "91%" is stored as "91" and replaces the tomatoRating set earlier from
                        // the tomato meter.
                        if (!TextUtils.isEmpty(rating.getValue()) && !"N/A".equalsIgnoreCase(rating.getValue())) {
                            try {
                                genericMovie.setTomatoRating(rating.getValue().replace("%", ""));
                            } catch (Exception e) {
                            }
                        }
                    } else if ("Metacritic".equalsIgnoreCase(rating.getSource()) && TextUtils.isEmpty(genericMovie.getMetascore())) {
                        // Reached only when the Movie's metascore is still empty after the
                        // top-level copy; "74/100" is stored as "74".
                        if (!TextUtils.isEmpty(rating.getValue()) && !"N/A".equalsIgnoreCase(rating.getValue())) {
                            try {
                                genericMovie.setMetascore(rating.getValue().replace("/100", ""));
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
        // The same instance that was passed in is returned, so callers can chain several OMDb
        // merges on one Movie.
        return genericMovie;
    }

}
