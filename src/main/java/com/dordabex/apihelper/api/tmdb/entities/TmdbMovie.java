/*
 * Holds one movie record as read from TMDb JSON by Gson. Each annotated field is filled from the
 * key named by its FIELD_ constant and is exposed through plain getters and setters. A few
 * accessors derive their result instead of returning the field: getYear falls back from a manual
 * year to the release date, and getRevenue narrows the stored long. convertToGenericMovie merges
 * the record into the Trakt Movie model. It also adds poster and backdrop URLs, built from the
 * stored image paths and the size tokens of the two nested size classes.
 */
package com.dordabex.apihelper.api.tmdb.entities;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dordabex.apihelper.api.Utils;
import com.dordabex.apihelper.api.tmdb.TmdbApi;
import com.dordabex.apihelper.api.trakt.entities.Movie;

import org.joda.time.DateTime;

public class TmdbMovie {
    private static final String FIELD_ID = "id";
    private static final String FIELD_TITLE = "title";
    private static final String FIELD_ORIGINAL_TITLE = "original_title";
    private static final String FIELD_ADULT = "adult";
    private static final String FIELD_BACKDROP_PATH = "backdrop_path";
    private static final String FIELD_BUDGET = "budget";
    private static final String FIELD_HOMEPAGE = "homepage";
    private static final String FIELD_RELEASE_DATE = "release_date";
    private static final String FIELD_VOTE_AVERAGE = "vote_average";
    private static final String FIELD_VOTE_COUNT = "vote_count";
    private static final String FIELD_POSTER_PATH = "poster_path";
    private static final String FIELD_POPULARITY = "popularity";
    private static final String FIELD_REVENUE = "revenue";
    private static final String FIELD_RUNTIME = "runtime";
    private static final String FIELD_TAGLINE = "tagline";
    private static final String FIELD_IMDB_ID = "imdb_id";
    private static final String FIELD_VIDEO = "video";
    private static final String FIELD_BELONGS_TO_COLLECTION = "belongs_to_collection";
    private static final String FIELD_ORIGINAL_LANGUAGE = "original_language";
    private static final String FIELD_STATUS = "status";
    private static final String FIELD_OVERVIEW = "overview";

    /**
     * The collection this movie belongs to, read from belongs_to_collection. It stays null when
     * the key is absent, and convertToGenericMovie then leaves the movie's collection ID
     * untouched.
     */
    public Collection getCollection() {
        return collection;
    }

    public void setCollection(Collection collection) {
        this.collection = collection;
    }

    @SerializedName(FIELD_STATUS)
    private String mStatus;

    @SerializedName(FIELD_TAGLINE)
    private String mTagline;

    @SerializedName(FIELD_BUDGET)
    private int mBudget;

    @SerializedName(FIELD_ID)
    private long mId;

    @SerializedName(FIELD_ORIGINAL_TITLE)
    private String mOriginalTitle;

    @SerializedName(FIELD_BACKDROP_PATH)
    private String mBackdropPath;

    @SerializedName(FIELD_ORIGINAL_LANGUAGE)
    private String mOriginalLanguage;

    @SerializedName(FIELD_VOTE_AVERAGE)
    private double mVoteAverage;

    @SerializedName(FIELD_OVERVIEW)
    private String mOverview;

    /**
     * Gson has no built-in mapping for Joda DateTime, so reading this field needs a registered
     * type adapter, such as the one from TraktHelper.getGsonBuilder.
     */
    @SerializedName(FIELD_RELEASE_DATE)
    private DateTime mReleaseDate;

    /**
     * Manually set year; when positive it takes priority over the year of mReleaseDate.
     */
    protected int mYear;

    @SerializedName(FIELD_TITLE)
    private String mTitle;

    @SerializedName(FIELD_ADULT)
    private boolean mAdult;

    @SerializedName(FIELD_VOTE_COUNT)
    private int mVoteCount;

    @SerializedName(FIELD_POSTER_PATH)
    private String mPosterPath;

    @SerializedName(FIELD_POPULARITY)
    private double mPopularity;

    @SerializedName(FIELD_VIDEO)
    private boolean mVideo;

    @SerializedName(FIELD_RUNTIME)
    private int mRuntime;

    @SerializedName(FIELD_HOMEPAGE)
    private String mHomepage;

    @SerializedName(FIELD_REVENUE)
    private long mRevenue;

    @SerializedName(FIELD_IMDB_ID)
    private String mImdbId;

    @SerializedName(FIELD_BELONGS_TO_COLLECTION)
    private Collection collection;

    public void setHomepage(String homepage) {
        this.mHomepage = homepage;
    }

    public String getHomepage() {
        return mHomepage;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setTagline(String tagline) {
        this.mTagline = tagline;
    }

    public String getTagline() {
        return mTagline;
    }

    public void setBudget(int budget) {
        this.mBudget = budget;
    }

    public int getBudget() {
        return mBudget;
    }

    public void setImdbId(String imdbId) {
        this.mImdbId = imdbId;
    }

    public String getImdbId() {
        return mImdbId;
    }

    /**
     * The int widens into the long field, so any value set here comes back through getRevenue
     * unchanged.
     */
    public void setRevenue(int revenue) {
        this.mRevenue = revenue;
    }

    /**
     * The field is a long, and values above Integer.MAX_VALUE are capped before the cast. A stored
     * 3000000000 comes back as 2147483647 instead of wrapping to a negative number.
     */
    public int getRevenue() {
        return (int) Math.min(mRevenue, Integer.MAX_VALUE);
    }

    public void setRuntime(int runtime) {
        this.mRuntime = runtime;
    }

    public int getRuntime() {
        return mRuntime;
    }

    public void setId(long id) {
        this.mId = id;
    }

    public long getId() {
        return mId;
    }

    public void setOriginalTitle(String originalTitle) {
        this.mOriginalTitle = originalTitle;
    }

    public String getOriginalTitle() {
        return mOriginalTitle;
    }

    public void setBackdropPath(String backdropPath) {
        this.mBackdropPath = backdropPath;
    }

    public String getBackdropPath() {
        return mBackdropPath;
    }

    public void setOriginalLanguage(String originalLanguage) {
        this.mOriginalLanguage = originalLanguage;
    }

    public String getOriginalLanguage() {
        return mOriginalLanguage;
    }

    public void setVoteAverage(double voteAverage) {
        this.mVoteAverage = voteAverage;
    }

    public double getVoteAverage() {
        return mVoteAverage;
    }

    public void setOverview(String overview) {
        this.mOverview = overview;
    }

    public String getOverview() {
        return mOverview;
    }

    public void setReleaseDate(DateTime releaseDate) {
        this.mReleaseDate = releaseDate;
    }

    public DateTime getReleaseDate() {
        return mReleaseDate;
    }

    public void setYear(int year) {
        this.mYear = year;
    }

    /**
     * A positive manual year wins; otherwise the release date's year is used, and with neither the
     * raw mYear, zero or below, comes back. Example: mYear 0 with a release date in 1999 gives
     * 1999, while mYear 2001 gives 2001 whatever the release date.
     */
    public int getYear() {
        return mYear > 0 ? mYear : mReleaseDate != null ? mReleaseDate.getYear() : mYear;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setAdult(boolean adult) {
        this.mAdult = adult;
    }

    public boolean isAdult() {
        return mAdult;
    }

    public void setVoteCount(int voteCount) {
        this.mVoteCount = voteCount;
    }

    public int getVoteCount() {
        return mVoteCount;
    }

    public void setPosterPath(String posterPath) {
        this.mPosterPath = posterPath;
    }

    public String getPosterPath() {
        return mPosterPath;
    }

    public void setPopularity(double popularity) {
        this.mPopularity = popularity;
    }

    public double getPopularity() {
        return mPopularity;
    }

    public void setVideo(boolean video) {
        this.mVideo = video;
    }

    public boolean isVideo() {
        return mVideo;
    }

    /**
     * Builds a fresh Movie and fills it entirely from this record.
     */
    public Movie convertToGenericMovie() {
        return convertToGenericMovie(new Movie());
    }

    /**
     * Merges into the given Movie and returns that same instance. Each plain field goes through
     * Utils.copyIfNull, with the movie's current value as the first argument and this record's
     * value as the second.
     */
    public Movie convertToGenericMovie(Movie movie) {
        movie.setTitle(Utils.copyIfNull(movie.getTitle(), mTitle));
        movie.setOriginalTitle(Utils.copyIfNull(movie.getOriginalTitle(), mOriginalTitle));
        // Uses getYear rather than mYear so that the release-date fallback applies.
        movie.setYear(Utils.copyIfNull(movie.getYear(), getYear()));
        movie.getIds().setTmdb(Utils.copyIfNull(movie.getIds().getTmdb(), mId));
        movie.getIds().setImdb(Utils.copyIfNull(movie.getIds().getImdb(), mImdbId));
        movie.setReleased(Utils.copyIfNull(movie.getReleased(), mReleaseDate));

        // Unlike the fields above, the rating skips copyIfNull and always overwrites the movie's
        // rating. When the JSON lacked vote_average, it writes 0.0.
        movie.setTmdbRating(mVoteAverage);

        if (collection != null) {
            movie.setCollectionID(collection.getId());
        }

        // Poster and backdrop URLs are filled only when this record has a path, and only into
        // slots that are still empty. Each URL is host, size token and path joined with no
        // separator added between them.
        if (!TextUtils.isEmpty(mPosterPath)) {
            if (TextUtils.isEmpty(movie.getPosterThumbnail())) {
                movie.getImages().getPoster().setThumb(TmdbApi.HOST_IMAGES + ImageSizeMovie.SIZE_SMALL + mPosterPath);
            }
            if (TextUtils.isEmpty(movie.getPosterProfile())) {
                movie.getImages().getPoster().setMedium(TmdbApi.HOST_IMAGES + ImageSizeMovie.SIZE_MEDIUM + mPosterPath);
            }
            if (TextUtils.isEmpty(movie.getPosterOriginal())) {
                movie.getImages().getPoster().setFull(TmdbApi.HOST_IMAGES + ImageSizeMovie.SIZE_BIG + mPosterPath);
            }
        }

        if (!TextUtils.isEmpty(mBackdropPath)) {
            if (TextUtils.isEmpty(movie.getImages().getFanart().getThumb())) {
                movie.getImages().getFanart().setThumb(TmdbApi.HOST_IMAGES + ImageSizeMovieBackdrop.SIZE_SMALL + mBackdropPath);
            }
            if (TextUtils.isEmpty(movie.getImages().getFanart().getMedium())) {
                movie.getImages().getFanart().setMedium(TmdbApi.HOST_IMAGES + ImageSizeMovieBackdrop.SIZE_MEDIUM + mBackdropPath);
            }
            if (TextUtils.isEmpty(movie.getImages().getFanart().getFull())) {
                movie.getImages().getFanart().setFull(TmdbApi.HOST_IMAGES + ImageSizeMovieBackdrop.SIZE_BIG + mBackdropPath);
            }
        }

        return movie;
    }

    /**
     * Size tokens for poster URLs, from smallest to largest width.
     */
    private static class ImageSizeMovie {
        public static String SIZE_SMALL = "w185";
        public static String SIZE_MEDIUM = "w500";
        public static String SIZE_BIG = "w780";
    }

    /**
     * Size tokens for backdrop URLs; the largest asks for the unscaled original image instead of a
     * width.
     */
    private static class ImageSizeMovieBackdrop {
        public static String SIZE_SMALL = "w780";
        public static String SIZE_MEDIUM = "w1280";
        public static String SIZE_BIG = "original";
    }
}
