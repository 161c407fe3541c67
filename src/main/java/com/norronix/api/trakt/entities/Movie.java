/*
 * Holds one movie's identifiers, poster and fanart images, list flags, timestamps and scores from
 * several sources, and converts it to and from a flat JSON form. toJsonSmallObject writes the
 * basic fields, images, list flags and timestamps; toJsonFullObject starts from that object and
 * adds the detail fields; fromJson reads these keys back into an existing instance. equals counts
 * two movies as the same when any one of four identifiers matches, and updateBadges depends on
 * that through indexOf to copy list flags from a stored entry. convertToGenericMovie fills another
 * Movie from this one, and two methods turn stored Rotten Tomatoes image strings or scores into
 * RottenTomatoesRatingType values.
 */
package com.norronix.api.trakt.entities;

import android.text.TextUtils;
import android.util.Log;

import com.google.a.a.a_2;
import com.google.a.a.c_2;
import com.norronix.api.guidebox.entities.PurchaseWebSource;
import com.norronix.api.metapi.entities.Theater;
import com.norronix.api.tmdb.entities.Person;
import com.norronix.f.ae;
import com.norronix.f.z;
import com.norronix.h;

import e.a.a.b_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Movie extends BaseMovie {
    /**
     * These constants are the keys of the flat JSON form; the release date is stored under
     * THEATER, and the Rotten Tomatoes and TMDB ids are written and read under ROTTEN_TOMATOES_ID
     * and TMDB_ID, not under ID or ID_TMDB.
     */
    private final String ID = "id_rotten_tomatoes";
    private final String IMDB = "id_IMDB";
    private final String TITLE = "title";
    private final String YEAR = "year";
    private final String THUMBNAIL = "poster_thumbnail";
    private final String PROFILE = "poster_profile";
    private final String DETAILED = "poster_detailed";
    private final String ORIGINAL = "poster_original";
    private final String CRITICS_SCORE = "critics_score";
    private final String AUDIENCE_SCORE = "audience_score";
    private final String CRITICS_RATING = "critics_rating";
    private final String AUDIENCE_RATING = "audience_rating";
    private final String SYNOPSIS = "synopsis";
    private final String RATING = "rating";
    private final String CRITICS_CONSENSUS = "critics_consensus";
    private final String MPAA_RATING = "mpaa_rating";
    private final String RUNTIME = "runtime";
    private final String TRAILER = "trailer";
    private final String THEATER = "theater";
    private final String DVD = "dvd";
    private final String GENRES = "genres";
    private final String ABRIDGED_DIRECTORS = "abridged_directors";
    private final String STUDIO = "studio";
    private final String TAG_LINE = "tag_line";
    private final String ID_TMDB = "id_tmdb";
    private final String IN_WATCHLIST = "in_watchlist";
    private final String IN_WATCHEDLIST = "in_watchedlist";
    private final String IN_COLLECTION = "in_collection";
    private final String IN_FAVORITES = "in_favorites";
    private final String ADVANCED_RATING = "advanced_rating";
    private final String FAN_ART_LOW_QUALITY = "fnaart_low";
    private final String FAN_ART_DETAILED_QUALITY = "fnaart_detailed";
    private final String FAN_ART_ORIGINAL_QUALITY = "fnaart_original";
    private final String ROTTEN_TOMATOES_ID = "rotten id";
    private final String TMDB_ID = "tmdb id";
    private final String TOMATO_RATING = "tomato rating";
    private final String TOMATO_IMAGE = "tomato image";
    private final String LISTED_AT = "listedAt";
    private final String RATED_AT = "ratedAt";
    private final String COLLECTED_AT = "collectedAt";
    private final String WATCHED_AT = "watchedAt";

    @a_2
    @c_2(a = "certification")
    private String certification;
    /**
     * The date fields collectedAt, lastWatchedAt, listedAt and ratedAt stay null until set;
     * fromJson sets each only when its key is present, and toJsonSmallObject writes each only when
     * it is non-null, so an absent date survives a round trip as null.
     */
    private b_2 collectedAt;
    @a_2
    @c_2(a = "homepage")
    private String homepage;
    /**
     * The four list flags come from fromJson, their setters or updateBadges, and default to false.
     */
    private boolean isInCollection;
    private boolean isInFavorites;
    private boolean isInWatchedlist;
    private boolean isInWatchlist;
    /**
     * These two flags are changed only through their setters in this class and start as false.
     */
    private boolean isMovieInfoSet;
    private boolean isOmdbInfoSet;
    @a_2
    @c_2(a = "language")
    private String language;
    private b_2 lastWatchedAt;
    private b_2 listedAt;
    /**
     * Stays 0 when fromJson finds no ADVANCED_RATING key, because optInt falls back to 0.
     */
    private int mAdvancedRating;
    private String mAward;
    private String mCast;
    private String mDirector;
    private String mImdbRating;
    private String mImdbVote;
    private String mMetascore;
    /**
     * The lists start empty so their getters return a usable list until a setter replaces it.
     */
    private List<Review> mReviews = new ArrayList<>();
    private List<Person> mPeople = new ArrayList<>();
    private List<Theater> mTheaters = new ArrayList<>();
    public List<PurchaseWebSource> mPurchaseWebSources;

    @a_2
    @c_2(a = "available_translations")
    private List<String> availableTranslations = new ArrayList<>();
    @a_2
    @c_2(a = "genres")
    private List<String> genres = new ArrayList<>();
    @a_2
    @c_2(a = "images")
    private Images images = new Images();

    /**
     * Starts at ae.q and changes only through setMovieNumber.
     */
    private int mMovieNumber = ae.q;
    /**
     * A value of 0 or less means no id: equals skips its Rotten Tomatoes check in that case, and
     * fromJson stores 0 when the key is missing.
     */
    private long mRottenTomatoesID;
    private String mRottenTomatoesUrl;
    private String mTomatoConsensus;
    /**
     * mTomatoImage and mTomatoUserImage hold the image strings that getCriticsRatingType and
     * getAudienceRatingType map to RottenTomatoesRatingType values.
     */
    private String mTomatoImage;
    private String mTomatoRating;
    private String mTomatoUserImage;
    private String mTomatoUserRating;
    private Translation mTranslations;
    @a_2
    @c_2(a = "overview")
    private String overview;
    private b_2 ratedAt;
    @a_2
    @c_2(a = "released")
    private b_2 released;
    private String releasedDvd;
    @a_2
    @c_2(a = "runtime")
    private int runtime;
    @a_2
    @c_2(a = "tagline")
    private String tagline;
    @a_2
    @c_2(a = "trailer")
    private String trailer;
    @a_2
    @c_2(a = "updated_at")
    private String updatedAt;
    @a_2
    @c_2(a = "votes")
    private int votes;

    /**
     * Each check below can only set the result to true, so a match on any single identifier makes
     * the movies equal even if other identifiers differ; only this movie's values are tested for
     * emptiness or sign.
     */
    public boolean equals(Object obj) {
        if (obj != null && (obj instanceof Movie)) {
            Movie temp = (Movie) obj;
            boolean isSameMovie = false;
            //imdbID
            if(!TextUtils.isEmpty(this.getIds().getImdb()) && this.getIds().getImdb().equals(temp.getIds().getImdb())) {
                isSameMovie = true;
            }
            //tmdb
            if(this.getIds().getTmdb() >0 && this.getIds().getTmdb() == temp.getIds().getTmdb()) {
                isSameMovie = true;
            }
            //title and year
            if(!TextUtils.isEmpty(this.getTitle()) && getTitle().equalsIgnoreCase(temp.getTitle()) && this.getYear() == temp.getYear()) {
                isSameMovie = true;
            }
            //Rotten
            if(this.mRottenTomatoesID >0 && this.mRottenTomatoesID == temp.getRottenTomatoesID()) {
                isSameMovie = true;
            }
            return isSameMovie;

        }
        else{
            return false;
        }

    }

    /**
     * Reads the keys written by toJsonSmallObject and toJsonFullObject into this instance; keys
     * not present in the JSON leave their fields at what opt methods return for missing keys, not
     * at their previous values, except for the date fields and the release date.
     */
    public void fromJson(String json) {
        try {
            // Malformed JSON throws here, goes to the catch below and leaves every field
            // unchanged.
            JSONObject movie = new JSONObject(json);
            this.ids.setImdb(movie.optString(IMDB));
            this.setTitle(movie.optString(TITLE));
            this.setYear(movie.optInt(YEAR));
            this.setRuntime(movie.optInt(RUNTIME));
            this.setTrailer(movie.optString(TRAILER));
            // The release date is replaced only when THEATER exists, so JSON from a movie with no
            // release date keeps the current value.
            if (movie.has(THEATER)) {
                long released = movie.optLong(THEATER);
                this.setReleased(new b_2(released));
            }
            // Android's optString returns an empty string for a missing key, so absent poster and
            // fanart URLs become empty strings rather than null.
            this.images.getPoster().setThumb(movie.optString(THUMBNAIL));
            this.images.getPoster().setMedium(movie.optString(PROFILE));
            this.images.getPoster().setFull(movie.optString(ORIGINAL));
            this.isInFavorites = movie.optBoolean(IN_FAVORITES);
            this.isInWatchlist = movie.optBoolean(IN_WATCHLIST);
            this.isInWatchedlist = movie.optBoolean(IN_WATCHEDLIST);
            this.isInCollection = movie.optBoolean(IN_COLLECTION);
            this.mAdvancedRating = movie.optInt(ADVANCED_RATING);
            this.images.getFanart().setThumb(movie.optString(FAN_ART_LOW_QUALITY));
            this.images.getFanart().setMedium(movie.optString(FAN_ART_DETAILED_QUALITY));
            this.images.getFanart().setFull(movie.optString(FAN_ART_ORIGINAL_QUALITY));
            // Genres are appended to the current list without clearing it, so reading into a movie
            // that already has genres keeps the old entries as well.
            JSONArray genres = movie.optJSONArray(GENRES);
            if (genres != null && genres.length() > 0) {
                for (int i = 0; i < genres.length(); i++) {
                    // A JSONException here stops parsing; fields assigned above keep their new
                    // values and the fields after this loop keep their old ones.
                    getGenres().add(genres.getString(i));
                }
            }
            this.mDirector = movie.optString(ABRIDGED_DIRECTORS);
            this.mTomatoConsensus = movie.optString(CRITICS_CONSENSUS);
            this.tagline = movie.optString(TAG_LINE);
            this.overview = movie.optString(SYNOPSIS);
            // A missing RATING reads as 0, like the other numbers, so toJsonFullObject can write it.
            this.rating = movie.optDouble(RATING, 0);
            this.certification = movie.optString(MPAA_RATING);
            // optLong gives 0 for a missing key, which equals treats as no Rotten Tomatoes id.
            this.mRottenTomatoesID = movie.optLong(ROTTEN_TOMATOES_ID);
            this.ids.setTmdb(movie.optLong(TMDB_ID));
            this.mTomatoRating = movie.optString(TOMATO_RATING);
            this.mTomatoImage = movie.optString(TOMATO_IMAGE);
            // Each timestamp is set only when its key exists, matching the null checks in
            // toJsonSmallObject.
            if(movie.has(RATED_AT)) {
                this.setRatedAt(new b_2(movie.optLong(RATED_AT)));
            }
            if(movie.has(LISTED_AT)) {
                this.setListedAt(new b_2(movie.optLong(LISTED_AT)));
            }
            if(movie.has(COLLECTED_AT)) {
                this.setCollectedAt(new b_2(movie.optLong(COLLECTED_AT)));
            }
            if(movie.has(WATCHED_AT)) {
                this.setLastWatchedAt(new b_2(movie.optLong(WATCHED_AT)));
            }
        } catch (JSONException e) {
            Log.e("Movie", "Movie toJSON:" + e.getLocalizedMessage());
            e.getStackTrace();
        }
    }

    /**
     * Fills the given movie in place and returns that same instance; each field is set from z.a
     * called with the target's current value first and this movie's value second.
     */
    public Movie convertToGenericMovie(Movie movie) {
        movie.setTitle(z.a(movie.getTitle(), this.title));
        movie.setYear(z.a(movie.getYear(), this.year));
        movie.setReleased(z.a(movie.getReleased(), this.released));
        movie.setCertification(z.a(movie.getCertification(), this.certification));
        movie.setLanguage(z.a(movie.getLanguage(), this.language));
        movie.setVotes(z.a(movie.getVotes(), this.votes));
        movie.setRating(z.a(movie.getRating(), this.rating));
        movie.setTagline(z.a(movie.getTagline(), this.tagline));
        movie.setTrailer(z.a(movie.getTrailer(), this.trailer));
        movie.setHomepage(z.a(movie.getHomepage(), this.homepage));
        movie.setRuntime(z.a(movie.getRuntime(), this.runtime));
        movie.setOverview(z.a(movie.getOverview(), this.overview));
        // Slug and Trakt ids are copied from this movie without any check, so they replace the
        // target's ids even when this movie has none.
        movie.getIds().setSlug(this.getIds().getSlug());
        movie.getIds().setTrakt(this.getIds().getTrakt());
        // Fanart is taken from this movie only when the target's fanart thumb is null or empty.
        if(TextUtils.isEmpty(movie.getImages().getFanart().getThumb())) movie.getImages().setFanart(this.images.getFanart());
        return movie;
    }

    /**
     * An audience image string takes priority: "spilled" and "upright" (any case) map directly and
     * any other non-empty string gives FRESH.
     */
    public RottenTomatoesRatingType getAudienceRatingType() {
        if (!TextUtils.isEmpty(this.mTomatoUserImage)) {
            if (this.mTomatoUserImage.equalsIgnoreCase("spilled")) {
                return RottenTomatoesRatingType.SPILLED;
            }
            if (this.mTomatoUserImage.equalsIgnoreCase("upright")) {
                return RottenTomatoesRatingType.UPRIGHT;
            }
            return RottenTomatoesRatingType.FRESH;
        }
        // Without an image the score decides: "72" gives UPRIGHT, "50" gives SPILLED because the
        // test is strictly above 50, and null or "abc" make parseInt throw, giving UNKNOWN.
        try {
            return Integer.parseInt(this.mTomatoUserRating) > 50 ? RottenTomatoesRatingType.UPRIGHT : RottenTomatoesRatingType.SPILLED;
        } catch (Exception e) {
            return RottenTomatoesRatingType.UNKNOWN;
        }
    }

    public List<String> getAvailableTranslations() {
        return this.availableTranslations;
    }

    public String getAward() {
        return this.mAward;
    }

    public String getCast() {
        return this.mCast;
    }

    public String getCertification() {
        return this.certification;
    }

    public b_2 getCollectedAt() {
        return this.collectedAt;
    }

    /**
     * "rotten" gives ROTTEN, "certified" or "Certified Fresh" (any case) give CERTIFIED, and every
     * other value gives FRESH.
     */
    public RottenTomatoesRatingType getCriticsRatingType() {
        if (!TextUtils.isEmpty(this.mTomatoImage)) {
            if (this.mTomatoImage.equalsIgnoreCase("rotten")) {
                return RottenTomatoesRatingType.ROTTEN;
            }
            if (this.mTomatoImage.equalsIgnoreCase("certified") || this.mTomatoImage.equalsIgnoreCase("Certified Fresh")) {
                return RottenTomatoesRatingType.CERTIFIED;
            }
            return RottenTomatoesRatingType.FRESH;
        }
        // A null or empty critics image also yields FRESH; unlike the audience method there is no
        // UNKNOWN result.
        return RottenTomatoesRatingType.FRESH;
    }

    public String getDirector() {
        return this.mDirector;
    }

    public List<String> getGenres() {
        return this.genres;
    }

    /**
     * Passes the genre list to z.b and returns its result.
     */
    public String getGenresToString() {
        return z.b(this.genres);
    }

    public String getHomepage() {
        return this.homepage;
    }

    public Ids getIds() {
        return this.ids;
    }

    public Images getImages() {
        return this.images;
    }

    public String getImdbRating() {
        return this.mImdbRating;
    }

    public String getImdbVote() {
        return this.mImdbVote;
    }

    public String getLanguage() {
        return this.language;
    }

    public b_2 getLastWatchedAt() {
        return this.lastWatchedAt;
    }

    public b_2 getListedAt() {
        return this.listedAt;
    }

    public String getMetascore() {
        return this.mMetascore;
    }

    public int getMovieNumber() {
        return this.mMovieNumber;
    }

    public String getOverview() {
        return this.overview;
    }

    public List<Person> getPeople() {
        return this.mPeople;
    }

    /**
     * The three poster getters return null when images or its poster is null instead of throwing.
     */
    public String getPosterOriginal() {
        return (this.images == null || this.images.getPoster() == null) ? null : this.images.getPoster().getFull();
    }

    public String getPosterProfile() {
        return (this.images == null || this.images.getPoster() == null) ? null : this.images.getPoster().getMedium();
    }

    public String getPosterThumbnail() {
        return (this.images == null || this.images.getPoster() == null) ? null : this.images.getPoster().getThumb();
    }

    public b_2 getRatedAt() {
        return this.ratedAt;
    }

    public double getRating() {
        return this.rating;
    }

    public int getRatingAdvanced() {
        return this.mAdvancedRating;
    }

    public b_2 getReleased() {
        return this.released;
    }

    public String getReleasedDvd() {
        return this.releasedDvd;
    }

    public List<Review> getReviews() {
        return this.mReviews;
    }

    public long getRottenTomatoesID() {
        return this.mRottenTomatoesID;
    }

    public String getRottenTomatoesUrl() {
        return this.mRottenTomatoesUrl;
    }

    public int getRuntime() {
        return this.runtime;
    }

    public String getTagline() {
        return this.tagline;
    }

    public List<Theater> getTheaters() {
        return this.mTheaters;
    }

    public String getTitle() {
        return this.title;
    }

    public String getTomatoConsensus() {
        return this.mTomatoConsensus;
    }

    public String getTomatoImage() {
        return this.mTomatoImage;
    }

    public String getTomatoRating() {
        return this.mTomatoRating;
    }

    public String getTomatoUserImage() {
        return this.mTomatoUserImage;
    }

    public String getTomatoUserRating() {
        return this.mTomatoUserRating;
    }

    public String getTrailer() {
        return this.trailer;
    }

    public Translation getTranslations() {
        return this.mTranslations;
    }

    public String getUpdatedAt() {
        return this.updatedAt;
    }

    public int getVotes() {
        return this.votes;
    }

    public int getYear() {
        return this.year;
    }

    public boolean isInCollection() {
        return this.isInCollection;
    }

    public boolean isInFavorites() {
        return this.isInFavorites;
    }

    public boolean isInWatchedlist() {
        return this.isInWatchedlist;
    }

    public boolean isInWatchlist() {
        return this.isInWatchlist;
    }

    public boolean isMovieInfoSet() {
        return this.isMovieInfoSet;
    }

    public boolean isOmdbMovieInfoSet() {
        return this.isOmdbInfoSet;
    }

    public void setAdvancedRating(int advancedRating) {
        this.mAdvancedRating = advancedRating;
    }

    public void setAvailableTranslations(List<String> availableTranslations) {
        this.availableTranslations = availableTranslations;
    }

    public void setAward(String mAward) {
        this.mAward = mAward;
    }

    public void setCast(String mCast) {
        this.mCast = mCast;
    }

    public void setCertification(String certification) {
        this.certification = certification;
    }

    public void setCollectedAt(b_2 collectedAt) {
        this.collectedAt = collectedAt;
    }

    public void setDirector(String mDirector) {
        this.mDirector = mDirector;
    }

    public void setGenres(List<String> genres) {
        this.genres = genres;
    }

    public void setHomepage(String homepage) {
        this.homepage = homepage;
    }

    public void setIds(Ids ids) {
        this.ids = ids;
    }

    public void setImages(Images images) {
        this.images = images;
    }

    public void setImdbRating(String mImdbRating) {
        this.mImdbRating = mImdbRating;
    }

    public void setImdbVote(String mImdbVote) {
        this.mImdbVote = mImdbVote;
    }

    public void setInCollection(boolean inCollection) {
        this.isInCollection = inCollection;
    }

    public void setInFavorites(boolean inFavorites) {
        this.isInFavorites = inFavorites;
    }

    public void setInWatchedlist(boolean inWatchedlist) {
        this.isInWatchedlist = inWatchedlist;
    }

    public void setInWatchlist(boolean inWatchlist) {
        this.isInWatchlist = inWatchlist;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLastWatchedAt(b_2 lastWatchedAt) {
        this.lastWatchedAt = lastWatchedAt;
    }

    public void setListedAt(b_2 listedAt) {
        this.listedAt = listedAt;
    }

    public void setMetascore(String mMetascore) {
        this.mMetascore = mMetascore;
    }

    public void setMovieInfoSet(boolean movieInfoSet) {
        this.isMovieInfoSet = movieInfoSet;
    }

    public void setMovieNumber(int movieNumber) {
        this.mMovieNumber = movieNumber;
    }

    public void setOmdbMovieInfoSet(boolean isOmdbInfoSet) {
        this.isOmdbInfoSet = isOmdbInfoSet;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

    public void setPeople(List<Person> people) {
        this.mPeople = people;
    }

    public void setRatedAt(b_2 ratedAt) {
        this.ratedAt = ratedAt;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public void setReleased(b_2 released) {
        this.released = released;
    }

    public void setReleasedDvd(String releasedDvd) {
        this.releasedDvd = releasedDvd;
    }

    public void setReviews(List<Review> reviews) {
        this.mReviews = reviews;
    }

    public void setRottenTomatoesID(long rottenTomatoesID) {
        this.mRottenTomatoesID = rottenTomatoesID;
    }

    public void setRottenTomatoesUrl(String rottenTomatoesUrl) {
        this.mRottenTomatoesUrl = rottenTomatoesUrl;
    }

    public void setRuntime(int runtime) {
        this.runtime = runtime;
    }

    public void setTagline(String tagline) {
        this.tagline = tagline;
    }

    public void setTheaters(List<Theater> theaters) {
        this.mTheaters = theaters;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTomatoConsensus(String tomatoConsensus) {
        this.mTomatoConsensus = tomatoConsensus;
    }

    public void setTomatoImage(String tomatoImage) {
        this.mTomatoImage = tomatoImage;
    }

    public void setTomatoRating(String tomatoRating) {
        this.mTomatoRating = tomatoRating;
    }

    public void setTomatoUserImage(String tomatoUserImage) {
        this.mTomatoUserImage = tomatoUserImage;
    }

    public void setTomatoUserRating(String tomatoUserRating) {
        this.mTomatoUserRating = tomatoUserRating;
    }

    public void setTrailer(String trailer) {
        this.trailer = trailer;
    }

    public void setTranslations(Translation translations) {
        this.mTranslations = translations;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setVotes(int votes) {
        this.votes = votes;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /**
     * This extends the small object with detail fields.
     */
    public JSONObject toJsonFullObject() {
        // This empty object is replaced by the result of toJsonSmallObject on the next line, so
        // the full form always contains every key of the small form.
        JSONObject movie = new JSONObject();
        try {
            movie = this.toJsonSmallObject();
            //ids
            movie.put("ID", "");
            //add extra
            movie.put(RUNTIME, this.getRuntime());
            // The GENRES key is left out when there are no genres, which fromJson handles through
            // its null check on optJSONArray.
            if (!this.getGenres().isEmpty()) {
                JSONArray genres = new JSONArray();
                for (String genre : this.getGenres()) {
                    genres.put(genre);
                }

                movie.put(GENRES, genres);
            }
            movie.put(ABRIDGED_DIRECTORS, this.mDirector);
            movie.put(TRAILER, this.trailer);
            movie.put(TAG_LINE, this.tagline);
            movie.put(CRITICS_CONSENSUS, this.mTomatoConsensus);
            movie.put(SYNOPSIS, this.overview);
            // JSONObject.put rejects a NaN or infinite double with a JSONException, which skips
            // every key after this one in the returned object.
            movie.put(RATING, this.rating);
            movie.put(MPAA_RATING, this.certification);

            movie.put(ROTTEN_TOMATOES_ID, this.mRottenTomatoesID);
            movie.put(TMDB_ID, this.ids.getTmdb());
            movie.put(TOMATO_RATING, this.mTomatoRating);
            movie.put(TOMATO_IMAGE, this.mTomatoImage);

        } catch (JSONException e) {
            Log.e("Movie", "Movie toJSON:" + e.getLocalizedMessage());
            e.getStackTrace();
        }
        return movie;
    }

    /**
     * Builds the basic form: title, year, release date, images, IMDb id, list flags, advanced
     * rating and timestamps; a JSONException is logged and the partly filled object is still
     * returned.
     */
    public JSONObject toJsonSmallObject() {
        JSONObject movie = new JSONObject();
        try {
            //basic props
            movie.put(TITLE, this.getTitle());
            movie.put(YEAR, this.getYear());
            // The release date is stored as the value of released.a() under THEATER, and fromJson
            // rebuilds it by passing the long read from this key to new b_2.
            if(this.getReleased()!= null){
                movie.put(THEATER, this.getReleased().a());
            }
            movie.put(THUMBNAIL, this.getPosterThumbnail());
            movie.put(PROFILE, this.getPosterProfile());
            movie.put(ORIGINAL, this.getPosterOriginal());
            //fanart
            movie.put(FAN_ART_LOW_QUALITY, this.images.getFanart().getThumb());
            movie.put(FAN_ART_DETAILED_QUALITY, this.images.getFanart().getMedium());
            movie.put(FAN_ART_ORIGINAL_QUALITY, this.images.getFanart().getFull());
            movie.put(IMDB, this.ids.getImdb());
            movie.put(IN_FAVORITES, this.isInFavorites);
            movie.put(IN_WATCHLIST, this.isInWatchlist);
            movie.put(IN_WATCHEDLIST, this.isInWatchedlist);
            movie.put(IN_COLLECTION, this.isInCollection);
            movie.put(ADVANCED_RATING, this.mAdvancedRating);
            // Each timestamp key is written only when its field is set, which is what lets
            // fromJson tell an absent date by calling has.
            if(this.ratedAt != null) {
                movie.put(RATED_AT, this.ratedAt.a());
            }
            if(this.collectedAt != null) {
                movie.put(COLLECTED_AT, this.collectedAt.a());
            }
            if(this.lastWatchedAt != null) {
                movie.put(WATCHED_AT, this.lastWatchedAt.a());
            }
            if(this.listedAt != null) {
                movie.put(LISTED_AT, this.listedAt.a());
            }
        } catch (JSONException e) {
            Log.e("Movie", "Movie toJSON:" + e.getLocalizedMessage());
            e.getStackTrace();
        }
        return movie;
    }
    /**
     * Example: title "Heat" and year 1995 give "Heat (1995)"; a null title gives "null (0)" when
     * year is unset.
     */
    public String toString(){
        return this.title + " ("+ this.year+ ")";
    }

    /**
     * Copies the favorites, watchlist, watched-list, collection flags and advanced rating from the
     * matching entry in the list returned by h.a().l().
     */
    public void updateBadges(){
        // Any exception, including a ClassCastException when the found entry is not a Movie, is
        // swallowed and leaves the flags unchanged.
        try {
            // indexOf compares using equals above, so an entry matching on any one identifier
            // counts as this movie.
            int i = h.a().l().indexOf(this);
            if(i>=0){
                Movie movie = (Movie) h.a().l().get(i);
                if(movie!=null){
                    this.setInFavorites(movie.isInFavorites());
                    this.setInWatchlist(movie.isInWatchlist());
                    this.setInWatchedlist(movie.isInWatchedlist());
                    this.setInCollection(movie.isInCollection());
                    this.setAdvancedRating(movie.getRatingAdvanced());
                }
            }
        }
        catch (Exception e){

        }

    }

    /**
     * The results of getCriticsRatingType (ROTTEN, FRESH, CERTIFIED) and getAudienceRatingType
     * (UPRIGHT, SPILLED, FRESH, UNKNOWN).
     */
    public enum RottenTomatoesRatingType {
        ROTTEN,
        FRESH,
        CERTIFIED,
        UPRIGHT,
        SPILLED,
        UNKNOWN
    }
}
