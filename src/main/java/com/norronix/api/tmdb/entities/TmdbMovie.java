/*
 * Holds one TMDb movie read from JSON, with each field bound to its key through @SerializedName
 * and the key names kept as constants. convertToGenericMovie copies the title, year, ids and
 * release date into the app's Movie through ValueMerger.merge. It also builds poster and fanart
 * URLs from the TMDb image host, a size segment and the stored path. The year it hands over comes
 * from getYear, which falls back to the release date when no year was set.
 */
package com.norronix.api.tmdb.entities;

import android.text.TextUtils;

import com.google.a.a.SerializedName;
import com.norronix.api.tmdb.TmdbApi;
import com.norronix.api.trakt.entities.Movie;
import com.norronix.f.ValueMerger;

import e.a.a.DateTime;

public class TmdbMovie {
    private static final String FIELD_ADULT = "adult";
    private static final String FIELD_BACKDROP_PATH = "backdrop_path";
    private static final String FIELD_BUDGET = "budget";
    private static final String FIELD_HOMEPAGE = "homepage";
    private static final String FIELD_ID = "id";
    private static final String FIELD_IMDB_ID = "imdb_id";
    private static final String FIELD_ORIGINAL_LANGUAGE = "original_language";
    private static final String FIELD_ORIGINAL_TITLE = "original_title";
    private static final String FIELD_OVERVIEW = "overview";
    private static final String FIELD_POPULARITY = "popularity";
    private static final String FIELD_POSTER_PATH = "poster_path";
    private static final String FIELD_RELEASE_DATE = "release_date";
    private static final String FIELD_REVENUE = "revenue";
    private static final String FIELD_RUNTIME = "runtime";
    private static final String FIELD_STATUS = "status";
    private static final String FIELD_TAGLINE = "tagline";
    private static final String FIELD_TITLE = "title";
    private static final String FIELD_VIDEO = "video";
    private static final String FIELD_VOTE_AVERAGE = "vote_average";
    private static final String FIELD_VOTE_COUNT = "vote_count";
    @SerializedName(FIELD_ADULT) private boolean mAdult;
    @SerializedName(FIELD_BACKDROP_PATH) private String mBackdropPath;
    @SerializedName(FIELD_BUDGET) private int mBudget;
    @SerializedName(FIELD_HOMEPAGE) private String mHomepage;
    @SerializedName(FIELD_ID) private long mId;
    @SerializedName(FIELD_IMDB_ID) private String mImdbId;
    @SerializedName(FIELD_ORIGINAL_LANGUAGE) private String mOriginalLanguage;
    @SerializedName(FIELD_ORIGINAL_TITLE) private String mOriginalTitle;
    @SerializedName(FIELD_OVERVIEW) private String mOverview;
    @SerializedName(FIELD_POPULARITY) private double mPopularity;
    @SerializedName(FIELD_POSTER_PATH) private String mPosterPath;
    @SerializedName(FIELD_RELEASE_DATE) private DateTime mReleaseDate;
    @SerializedName(FIELD_REVENUE) private long mRevenue;
    @SerializedName(FIELD_RUNTIME) private int mRuntime;
    @SerializedName(FIELD_STATUS) private String mStatus;
    @SerializedName(FIELD_TAGLINE) private String mTagline;
    @SerializedName(FIELD_TITLE) private String mTitle;
    @SerializedName(FIELD_VIDEO) private boolean mVideo;
    @SerializedName(FIELD_VOTE_AVERAGE) private double mVoteAverage;
    @SerializedName(FIELD_VOTE_COUNT) private int mVoteCount;
    protected int mYear;

    /**
     * Convenience form that converts into a newly created Movie instead of an existing one.
     */
    public Movie convertToGenericMovie() {
        return convertToGenericMovie(new Movie());
    }

    /**
     * Fills the given Movie in place and returns that same instance. Scalar values and ids go
     * through ValueMerger.merge, with the Movie's current value as the first argument and this
     * object's value as the second. Image URLs are written only into slots that are still empty,
     * so URLs the Movie already has are kept. Nothing is written for an image kind whose TMDb path
     * is null or empty.
     */
    public Movie convertToGenericMovie(Movie movie) {
        movie.setTitle(ValueMerger.merge(movie.getTitle(), mTitle));
        // Calls getYear instead of reading mYear, so a movie that has only a release date still
        // yields a year.
        movie.setYear(ValueMerger.merge(movie.getYear(), getYear()));

        movie.getIds().setTmdb(ValueMerger.merge(movie.getIds().getTmdb(), mId));
        movie.getIds().setImdb(ValueMerger.merge(movie.getIds().getImdb(), mImdbId));

        movie.setReleased(ValueMerger.merge(movie.getReleased(), mReleaseDate));

        // Each poster URL is host, then size, then path. For a path of /abc.jpg the thumbnail is
        // HOST_IMAGES followed by w185/abc.jpg, with w500 for medium and w780 for full. No
        // separator is added between size and path, so the TMDb path has to carry its own leading
        // slash.
        if (!TextUtils.isEmpty(mPosterPath)) {
            if (TextUtils.isEmpty((movie.getPosterThumbnail()))) {
                movie.getImages().getPoster()
                        .setThumb(TmdbApi.HOST_IMAGES + ImageSizeMovie.SIZE_SMALL + mPosterPath);
            }
            if (TextUtils.isEmpty((movie.getPosterProfile()))) {
                movie.getImages().getPoster()
                        .setMedium(TmdbApi.HOST_IMAGES + ImageSizeMovie.SIZE_MEDIUM + mPosterPath);
            }
            if (TextUtils.isEmpty((movie.getPosterOriginal()))) {
                movie.getImages().getPoster()
                        .setFull(TmdbApi.HOST_IMAGES + ImageSizeMovie.SIZE_BIG + mPosterPath);
            }
        }
        // Backdrops use the wider ImageSizeMovieBackdrop widths: w780 for the thumb, w1280 for
        // medium and the original file for full.
        if (!TextUtils.isEmpty(mBackdropPath)) {
            if (TextUtils.isEmpty((movie.getImages().getFanart().getThumb()))) {
                movie.getImages().getFanart()
                        .setThumb(TmdbApi.HOST_IMAGES + ImageSizeMovieBackdrop.SIZE_SMALL + mBackdropPath);
            }
            if (TextUtils.isEmpty((movie.getImages().getFanart().getMedium()))) {
                movie.getImages().getFanart()
                        .setMedium(TmdbApi.HOST_IMAGES + ImageSizeMovieBackdrop.SIZE_MEDIUM + mBackdropPath);
            }
            if (TextUtils.isEmpty((movie.getImages().getFanart().getFull()))) {
                movie.getImages().getFanart()
                        .setFull(TmdbApi.HOST_IMAGES + ImageSizeMovieBackdrop.SIZE_BIG + mBackdropPath);
            }
        }

        return movie;
    }

    public String getBackdropPath() {
        return mBackdropPath;
    }

    public int getBudget() {
        return mBudget;
    }

    public String getHomepage() {
        return mHomepage;
    }

    public long getId() {
        return mId;
    }

    public String getImdbId() {
        return mImdbId;
    }

    public String getOriginalLanguage() {
        return mOriginalLanguage;
    }

    public String getOriginalTitle() {
        return mOriginalTitle;
    }

    public String getOverview() {
        return mOverview;
    }

    public double getPopularity() {
        return mPopularity;
    }

    public String getPosterPath() {
        return mPosterPath;
    }

    public DateTime getReleaseDate() {
        return mReleaseDate;
    }

    /**
     * Revenue is stored as a long and clamped to Integer.MAX_VALUE when read, so 3,000,000,000
     * comes back as 2,147,483,647.
     */
    public int getRevenue() {
        return (int) Math.min(mRevenue, Integer.MAX_VALUE);
    }

    public int getRuntime() {
        return mRuntime;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getTagline() {
        return mTagline;
    }

    public String getTitle() {
        return mTitle;
    }

    public double getVoteAverage() {
        return mVoteAverage;
    }

    public int getVoteCount() {
        return mVoteCount;
    }

    /**
     * A positive mYear always wins. Otherwise the release date's year is used, and with no release
     * date the unset mYear (0 by default) is returned. For example, mYear 0 with a release date
     * gives that date's year, while mYear 1999 gives 1999 whatever the release date says.
     */
    public int getYear() {
        if (mYear <= 0 && mReleaseDate != null) {
            return mReleaseDate.getYear();
        }
        return mYear;
    }

    public boolean isAdult() {
        return mAdult;
    }

    public boolean isVideo() {
        return mVideo;
    }

    public void setAdult(boolean adult) {
        mAdult = adult;
    }

    public void setBackdropPath(String backdropPath) {
        mBackdropPath = backdropPath;
    }

    public void setBudget(int budget) {
        mBudget = budget;
    }

    public void setHomepage(String homepage) {
        mHomepage = homepage;
    }

    public void setId(long id) {
        mId = id;
    }

    public void setImdbId(String imdbId) {
        mImdbId = imdbId;
    }

    public void setOriginalLanguage(String originalLanguage) {
        mOriginalLanguage = originalLanguage;
    }

    public void setOriginalTitle(String originalTitle) {
        mOriginalTitle = originalTitle;
    }

    public void setOverview(String overview) {
        mOverview = overview;
    }

    public void setPopularity(double popularity) {
        mPopularity = popularity;
    }

    public void setPosterPath(String posterPath) {
        mPosterPath = posterPath;
    }

    public void setReleaseDate(DateTime releaseDate) {
        mReleaseDate = releaseDate;
    }

    /**
     * The int argument is widened into the long field, so a value set here never exceeds the int
     * range that getRevenue clamps to.
     */
    public void setRevenue(int revenue) {
        mRevenue = revenue;
    }

    public void setRuntime(int runtime) {
        mRuntime = runtime;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public void setTagline(String tagline) {
        mTagline = tagline;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setVideo(boolean video) {
        mVideo = video;
    }

    public void setVoteAverage(double voteAverage) {
        mVoteAverage = voteAverage;
    }

    public void setVoteCount(int voteCount) {
        mVoteCount = voteCount;
    }

    public void setYear(int year) {
        mYear = year;
    }

}
