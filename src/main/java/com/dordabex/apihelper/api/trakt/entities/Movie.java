/*
 * Holds one movie's data gathered from several sources: the Gson-mapped fields for the Trakt-style
 * keys, review scores, the user's list flags and rating, image sets and related lists. Each
 * DateTime field has a companion epoch-millisecond timestamp. The date setters and updateDates
 * write the timestamp, and the date getters rebuild a missing DateTime from it. The
 * realmGet$/realmSet$ methods read and write the raw fields, and many convenience accessors and
 * the JSON routines go through them. toJsonSmallObject and toJsonFullObject write a flat JSON form
 * with short keys, and fromJson reads that form back. equals matches movies on any of several ids
 * or on title plus year, and updateBadges relies on it to find this movie in the user's library.
 */
package com.dordabex.apihelper.api.trakt.entities;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dordabex.apihelper.api.APIManager;
import com.dordabex.apihelper.api.Utils;
import com.dordabex.apihelper.api.Values;
import com.dordabex.apihelper.api.guidebox.entities.PurchaseWebSource;
import com.dordabex.apihelper.api.metapi.entities.Theater;
import com.dordabex.apihelper.api.tmdb.entities.Person;

import io.realm.MovieRealmProxyInterface;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The TraktItem methods (ids, title, original title, year, rating, votes, user rating, primary
 * key, dates, hidden flag) are overridden further down and delegate to the realm accessors.
 */
public class Movie extends RealmObject implements TraktItem, MovieRealmProxyInterface {

    @Expose
    @SerializedName(value = "certification")
    private String certification;
    /**
     * Same instant as collectedAtTimestamp; getCollectedAt rebuilds this from the timestamp when
     * it is null, and setCollectedAt and updateDates keep the two in step.
     */
    private DateTime collectedAt;
    private long collectedAtTimestamp;
    @Expose
    @SerializedName(value = "homepage")
    private String homepage;
    /**
     * Primary key string; stays null until updatePrimaryKey copies the Trakt id into it.
     */
    private String id;
    @Expose
    @SerializedName(value = "ids")
    protected Ids ids;
    private boolean isHidden;
    /**
     * List membership flags; updateBadges copies them from the library copy, and the JSON form
     * writes and reads them as in_collection, in_favorites, in_watchedlist and in_watchlist.
     */
    private boolean isInCollection;
    private boolean isInFavorites;
    private boolean isInWatchedlist;
    private boolean isInWatchlist;
    /**
     * Only the setters and getters below touch these two flags; nothing in this class sets them on
     * its own.
     */
    private boolean isMovieInfoSet;
    private boolean isOmdbInfoSet;
    @Expose
    @SerializedName(value = "language")
    private String language;
    /**
     * Cached DateTime for lastWatchedAtTimestamp, under the same lazy-rebuild rule as the other
     * dates.
     */
    private DateTime lastWatchedAt;
    private long lastWatchedAtTimestamp;
    private DateTime listedAt;
    private long listedAtTimestamp;
    private String mAward;
    private String mCast;
    private int mCollectionID;
    private String mCountry;
    private String mDirector;
    /**
     * Starts as an empty Images from the constructor; the poster getters check it for null, while
     * the JSON routines dereference it and its poster and fanart directly.
     */
    private Images mImages;
    private String mImdbRating;
    private String mImdbVote;
    private String mMetascore;
    /**
     * Starts at Values.INVALID_ID instead of 0, like mItemNumber.
     */
    private int mMovieNumber;
    public List<PurchaseWebSource> mPurchaseWebSources;
    /**
     * Zero means no Rotten Tomatoes id, and equals then skips the id comparison.
     */
    private long mRottenTomatoesID;
    private String mRottenTomatoesUrl;
    /**
     * Exposed as getTmdbRating and setTmdbRating.
     */
    private double mTmdbVote;
    private String mTomatoConsensus;
    /**
     * Text label that getCriticsRatingType checks first; mTomatoRating is only the fallback.
     */
    private String mTomatoImage;
    private String mTomatoRating;
    private String mTomatoUserImage;
    private String mTomatoUserRating;
    private Translation mTranslations;
    /**
     * The user's own rating; the JSON form writes it as advanced_rating, and updateBadges copies
     * it from the library copy.
     */
    protected int mUserRating;
    @Expose
    @SerializedName(value = "original_title")
    protected String originalTitle;
    @Expose
    @SerializedName(value = "overview")
    private String overview;
    private DateTime ratedAt;
    private long ratedAtTimestamp;
    @Expose
    @SerializedName(value = "rating")
    protected double rating;
    /**
     * Gson can fill this field without going through setReleased, and then releasedTimestamp stays
     * 0 until setReleased or updateDates runs.
     */
    @Expose
    @SerializedName(value = "released")
    private DateTime released;
    private String releasedDvd;
    private long releasedTimestamp;
    @Expose
    @SerializedName(value = "runtime")
    private int runtime;
    @Expose
    @SerializedName(value = "tagline")
    private String tagline;
    @Expose
    @SerializedName(value = "title")
    protected String title;
    @Expose
    @SerializedName(value = "trailer")
    private String trailer;
    /**
     * Kept as the raw string from JSON; nothing here parses it.
     */
    @Expose
    @SerializedName(value = "updated_at")
    private String updatedAt;
    @Expose
    @SerializedName(value = "votes")
    protected int votes;
    @Expose
    @SerializedName(value = "year")
    protected int year;
    /**
     * Key names for the flat JSON form. The constructor assigns each its string, and the same
     * strings are written as literals in toJsonSmallObject, toJsonFullObject and fromJson, so
     * renaming a key means changing both places.
     */
    private final String ID;
    private final String IMDB;
    private final String TITLE;
    private final String YEAR;
    private final String THUMBNAIL;
    private final String PROFILE;
    private final String DETAILED;
    private final String ORIGINAL;
    private final String CRITICS_SCORE;
    private final String AUDIENCE_SCORE;
    private final String CRITICS_RATING;
    private final String AUDIENCE_RATING;
    private final String SYNOPSIS;
    private final String RATING;
    private final String CRITICS_CONSENSUS;
    private final String MPAA_RATING;
    private final String RUNTIME;
    private final String TRAILER;
    private final String THEATER;
    private final String DVD;
    private final String GENRES;
    private final String ABRIDGED_DIRECTORS;
    private final String STUDIO;
    private final String TAG_LINE;
    private final String ID_TMDB;
    private final String IN_WATCHLIST;
    private final String IN_WATCHEDLIST;
    private final String IN_COLLECTION;
    private final String IN_FAVORITES;
    private final String ADVANCED_RATING;
    private final String FAN_ART_LOW_QUALITY;
    private final String FAN_ART_DETAILED_QUALITY;
    private final String FAN_ART_ORIGINAL_QUALITY;
    private final String ROTTEN_TOMATOES_ID;
    private final String TOMATO_RATING;
    private final String TOMATO_IMAGE;
    private final String LISTED_AT;
    private final String RATED_AT;
    private final String COLLECTED_AT;
    private final String WATCHED_AT;
    /**
     * Created empty by the constructor; the getters return these live lists, so callers' edits
     * land in this object.
     */
    private List<Review> mReviews;
    private List<Person> mPeople;
    private List<Theater> mTheaters;
    @Expose
    @SerializedName(value = "available_translations")
    private List<String> availableTranslations;
    /**
     * fromJson appends to this list rather than replacing it, so reading JSON into a movie that
     * already has genres adds to them.
     */
    @Expose
    @SerializedName(value = "genres")
    private List<String> genres;
    private int mItemNumber;



    /**
     * The constructor fills the key-name constants and gives every list, ids and mImages a fresh
     * empty instance. Any later Gson or fromJson values then overwrite these defaults.
     */
    public Movie() {
        this.ID = "id_rotten_tomatoes";
        this.IMDB = "id_IMDB";
        this.TITLE = "title";
        this.YEAR = "year";
        this.THUMBNAIL = "poster_thumbnail";
        this.PROFILE = "poster_profile";
        this.DETAILED = "poster_detailed";
        this.ORIGINAL = "poster_original";
        this.CRITICS_SCORE = "critics_score";
        this.AUDIENCE_SCORE = "audience_score";
        this.CRITICS_RATING = "critics_rating";
        this.AUDIENCE_RATING = "audience_rating";
        this.SYNOPSIS = "synopsis";
        this.RATING = "rating";
        this.CRITICS_CONSENSUS = "critics_consensus";
        this.MPAA_RATING = "mpaa_rating";
        this.RUNTIME = "runtime";
        this.TRAILER = "trailer";
        this.THEATER = "theater";
        this.DVD = "dvd";
        this.GENRES = "genres";
        this.ABRIDGED_DIRECTORS = "abridged_directors";
        this.STUDIO = "studio";
        this.TAG_LINE = "tag_line";
        this.ID_TMDB = "id_tmdb";
        this.IN_WATCHLIST = "in_watchlist";
        this.IN_WATCHEDLIST = "in_watchedlist";
        this.IN_COLLECTION = "in_collection";
        this.IN_FAVORITES = "in_favorites";
        this.ADVANCED_RATING = "advanced_rating";
        this.FAN_ART_LOW_QUALITY = "fnaart_low";
        this.FAN_ART_DETAILED_QUALITY = "fnaart_detailed";
        this.FAN_ART_ORIGINAL_QUALITY = "fnaart_original";
        this.ROTTEN_TOMATOES_ID = "rotten id";
        this.TOMATO_RATING = "tomato rating";
        this.TOMATO_IMAGE = "tomato image";
        this.LISTED_AT = "listedAt";
        this.RATED_AT = "ratedAt";
        this.COLLECTED_AT = "collectedAt";
        this.WATCHED_AT = "watchedAt";
        this.mReviews = new ArrayList<>();
        this.mPeople = new ArrayList<>();
        this.mTheaters = new ArrayList<>();
        this.ids = new Ids();
        this.availableTranslations = new ArrayList<>();
        this.genres = new ArrayList<>();
        this.mImages = new Images();
        // Both numbers start at Values.INVALID_ID rather than 0.
        this.mMovieNumber = Values.INVALID_ID;
        this.mItemNumber = Values.INVALID_ID;
    }



    public String getTagline() {
        return this.tagline;
    }

    public void setTagline(String tagline) {
        this.tagline = tagline;
    }

    public String getOverview() {
        return this.overview;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

    // The date object is rebuilt lazily from the stored timestamp
    public DateTime getReleased() {
        if( this.released == null && realmGet$releasedTimestamp() > 0)
            this.released = new DateTime(realmGet$releasedTimestamp());
        return released;
    }

    /**
     * A null argument is ignored, leaving both the cached DateTime and the timestamp unchanged.
     * setRatedAt and its siblings differ here: they do store null.
     */
    public void setReleased(DateTime released) {
        if( released == null)
            return;
        // The timestamp is written first, so the stored copy holds the same instant as the cached
        // DateTime.
        realmSet$releasedTimestamp(released.getMillis());
        this.released = released;
    }

    public String getReleasedDvd() {
        return this.releasedDvd;
    }

    public void setReleasedDvd(String releasedDvd) {
        this.releasedDvd = releasedDvd;
    }

    public int getRuntime() {
        return this.runtime;
    }

    public void setRuntime(int runtime) {
        this.runtime = runtime;
    }

    public String getTrailer() {
        return this.trailer;
    }

    public void setTrailer(String trailer) {
        this.trailer = trailer;
    }

    public String getHomepage() {
        return this.homepage;
    }

    public void setHomepage(String homepage) {
        this.homepage = homepage;
    }

    public String getUpdatedAt() {
        return this.updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getLanguage() {
        return this.language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Returns the live list itself, not a copy.
     */
    public List<String> getAvailableTranslations() {
        return this.availableTranslations;
    }

    public void setAvailableTranslations(List<String> availableTranslations) {
        this.availableTranslations = availableTranslations;
    }

    public List<String> getGenres() {
        return this.genres;
    }

    public void setGenres(List<String> genres) {
        this.genres = genres;
    }

    /**
     * Joins the genres through Utils.getArrayToString; the format comes from that helper.
     */
    public String getGenresToString() {
        return Utils.getArrayToString(this.genres);
    }

    public String getCertification() {
        return this.certification;
    }

    public void setCertification(String certification) {
        this.certification = certification;
    }

    public String getCast() {
        return this.mCast;
    }

    public void setCast(String cast) {
        this.mCast = cast;
    }

    public Images getImages() {
        return this.mImages;
    }

    public void setImages(Images value) {
        this.mImages = value;
    }

    public int getItemNumber() {
        return this.mItemNumber;
    }

    public void setItemNumber(int value) {
        this.mItemNumber = value;
    }

    public boolean isMovieInfoSet() {
        return this.isMovieInfoSet;
    }

    public void setMovieInfoSet(boolean infoSet) {
        this.isMovieInfoSet = infoSet;
    }

    public boolean isOmdbMovieInfoSet() {
        return this.isOmdbInfoSet;
    }

    public void setOmdbMovieInfoSet(boolean omdbInfoSet) {
        this.isOmdbInfoSet = omdbInfoSet;
    }

    public boolean isInFavorites() {
        return this.isInFavorites;
    }

    public void setInFavorites(boolean inFavorites) {
        this.isInFavorites = inFavorites;
    }

    public boolean isInWatchlist() {
        return this.isInWatchlist;
    }

    public void setInWatchlist(boolean inWatchlist) {
        this.isInWatchlist = inWatchlist;
    }

    public boolean isInWatchedlist() {
        return this.isInWatchedlist;
    }

    public void setInWatchedlist(boolean inWatchedlist) {
        this.isInWatchedlist = inWatchedlist;
    }

    public boolean isInCollection() {
        return this.isInCollection;
    }

    public void setInCollection(boolean inCollection) {
        this.isInCollection = inCollection;
    }

    /**
     * Returns null when images or the poster are missing. Thumbnail, profile and original map to
     * the poster's thumb, medium and full sizes.
     */
    public String getPosterThumbnail() {
        if (this.mImages != null && this.mImages.getPoster() != null) {
            return this.mImages.getPoster().getThumb();
        }
        return null;
    }

    /**
     * Same null handling as getPosterThumbnail, for the medium poster size.
     */
    public String getPosterProfile() {
        if (this.mImages != null && this.mImages.getPoster() != null) {
            return this.mImages.getPoster().getMedium();
        }
        return null;
    }

    /**
     * Same null handling as getPosterThumbnail, for the full poster size.
     */
    public String getPosterOriginal() {
        if (this.mImages != null && this.mImages.getPoster() != null) {
            return this.mImages.getPoster().getFull();
        }
        return null;
    }

    public void setTomatoUserRating(String value) {
        this.mTomatoUserRating = value;
    }

    public String getTomatoUserImage() {
        return this.mTomatoUserImage;
    }

    public void setTomatoUserImage(String value) {
        this.mTomatoUserImage = value;
    }

    public String getTomatoUserRating() {
        return this.mTomatoUserRating;
    }

    public void setTomatoRating(String value) {
        this.mTomatoRating = value;
    }

    public String getTomatoRating() {
        return this.mTomatoRating;
    }

    public void setImdbRating(String value) {
        this.mImdbRating = value;
    }

    public String getImdbRating() {
        return this.mImdbRating;
    }

    public void setImdbVote(String value) {
        this.mImdbVote = value;
    }

    public String getImdbVote() {
        return this.mImdbVote;
    }

    /**
     * Reads mTmdbVote, so the TMDb value is stored under a vote-named field.
     */
    public double getTmdbRating() {
        return this.mTmdbVote;
    }

    public void setTmdbRating(double value) {
        this.mTmdbVote = value;
    }

    public String getTomatoImage() {
        return this.mTomatoImage;
    }

    public void setTomatoImage(String value) {
        this.mTomatoImage = value;
    }

    public void setMetascore(String value) {
        this.mMetascore = value;
    }

    public String getMetascore() {
        return this.mMetascore;
    }

    public void setAward(String value) {
        this.mAward = value;
    }

    public String getCountry() {
        return this.mCountry;
    }

    public void setCountry(String value) {
        this.mCountry = value;
    }

    public String getAward() {
        return this.mAward;
    }

    public void setTomatoConsensus(String value) {
        this.mTomatoConsensus = value;
    }

    public String getTomatoConsensus() {
        return this.mTomatoConsensus;
    }

    public long getRottenTomatoesID() {
        return this.mRottenTomatoesID;
    }

    public void setRottenTomatoesID(long id) {
        this.mRottenTomatoesID = id;
    }

    public String getRottenTomatoesUrl() {
        return this.mRottenTomatoesUrl;
    }

    public void setRottenTomatoesUrl(String url) {
        this.mRottenTomatoesUrl = url;
    }

    public String getDirector() {
        return this.mDirector;
    }

    public void setDirector(String director) {
        this.mDirector = director;
    }

    public int getMovieNumber() {
        return this.mMovieNumber;
    }

    public void setMovieNumber(int number) {
        this.mMovieNumber = number;
    }

    /**
     * A non-empty tomato image decides alone. "rotten" gives ROTTEN, and "certified" or "Certified
     * Fresh" (case-insensitive) give CERTIFIED. Any other text gives FRESH.
     */
    public RottenTomatoesRatingType getCriticsRatingType() {
        if (!TextUtils.isEmpty(realmGet$mTomatoImage())) {
            if (realmGet$mTomatoImage().equalsIgnoreCase("rotten"))
                return RottenTomatoesRatingType.ROTTEN;
            else if (realmGet$mTomatoImage().equalsIgnoreCase("certified") || realmGet$mTomatoImage().equalsIgnoreCase("Certified Fresh"))
                return RottenTomatoesRatingType.CERTIFIED;
            return RottenTomatoesRatingType.FRESH;
        }
        // Without an image, derive the type from the numeric score
        try {
            int rate = Integer.parseInt(realmGet$mTomatoRating());
            if (rate > 74)
                return RottenTomatoesRatingType.CERTIFIED;
            else if (rate < 60)
                return RottenTomatoesRatingType.ROTTEN;
        } catch (Exception e) {
        }
        return RottenTomatoesRatingType.FRESH;
    }

    /**
     * A non-empty user image decides first. "spilled" gives SPILLED and "upright" gives UPRIGHT,
     * ignoring case. Any other text gives FRESH.
     */
    public RottenTomatoesRatingType getAudienceRatingType() {
        if (!TextUtils.isEmpty(realmGet$mTomatoUserImage())) {
            if (realmGet$mTomatoUserImage().equalsIgnoreCase("spilled"))
                return RottenTomatoesRatingType.SPILLED;
            else if (realmGet$mTomatoUserImage().equalsIgnoreCase("upright"))
                return RottenTomatoesRatingType.UPRIGHT;
            return RottenTomatoesRatingType.FRESH;
        }
        // Otherwise the user score must exceed 50 for UPRIGHT, so "51" is UPRIGHT and "50" is
        // SPILLED. Unlike the critics method, an unparseable or null score returns UNKNOWN.
        try {
            if (Integer.parseInt(realmGet$mTomatoUserRating()) > 50)
                return RottenTomatoesRatingType.UPRIGHT;
            return RottenTomatoesRatingType.SPILLED;
        } catch (Exception e) {
            return RottenTomatoesRatingType.UNKNOWN;
        }
    }

    public Translation getTranslations() {
        return this.mTranslations;
    }

    public void setTranslations(Translation translations) {
        this.mTranslations = translations;
    }

    public List<Review> getReviews() {
        return this.mReviews;
    }

    public void setReviews(List<Review> reviews) {
        this.mReviews = reviews;
    }

    public List<Theater> getTheaters() {
        return this.mTheaters;
    }

    public void setTheaters(List<Theater> theaters) {
        this.mTheaters = theaters;
    }

    public List<Person> getPeople() {
        return this.mPeople;
    }

    public void setPeople(List<Person> people) {
        this.mPeople = people;
    }

    /**
     * Same lazy rebuild as getReleased: the DateTime is created from ratedAtTimestamp only when
     * the timestamp is positive, and then cached.
     */
    public DateTime getRatedAt() {
        if(this.ratedAt == null && this.realmGet$ratedAtTimestamp() >0)
            this.ratedAt = new DateTime(realmGet$ratedAtTimestamp());
        return this.ratedAt;
    }

    /**
     * Passing null clears the cached DateTime but keeps the stored timestamp, so a later
     * getRatedAt rebuilds the earlier instant from it.
     */
    public void setRatedAt(DateTime ratedAt) {
        if(ratedAt != null)
            this.realmSet$ratedAtTimestamp(ratedAt.getMillis());
        this.ratedAt = ratedAt;
    }

    public DateTime getListedAt() {
        if(this.listedAt == null && this.realmGet$listedAtTimestamp() > 0)
            this.listedAt = new DateTime(realmGet$listedAtTimestamp());
        return this.listedAt;
    }

    /**
     * Same rule as setRatedAt: a null argument clears only the cached value.
     */
    public void setListedAt(DateTime listedAt) {
        if(listedAt != null)
            this.realmSet$listedAtTimestamp(listedAt.getMillis());
        this.listedAt = listedAt;
    }

    public DateTime getCollectedAt() {
        if(this.collectedAt == null && realmGet$collectedAtTimestamp() > 0)
            this.collectedAt = new DateTime(realmGet$collectedAtTimestamp());
        return this.collectedAt;
    }

    /**
     * Same rule as setRatedAt: a null argument clears only the cached value.
     */
    public void setCollectedAt(DateTime collectedAt) {
        if(collectedAt != null)
            this.realmSet$collectedAtTimestamp(collectedAt.getMillis());
        this.collectedAt = collectedAt;
    }

    public DateTime getLastWatchedAt() {
        if(this.lastWatchedAt == null && realmGet$lastWatchedAtTimestamp() > 0)
            this.lastWatchedAt = new DateTime(realmGet$lastWatchedAtTimestamp());
        return this.lastWatchedAt;
    }

    /**
     * Same rule as setRatedAt: a null argument clears only the cached value.
     */
    public void setLastWatchedAt(DateTime lastWatchedAt) {
        if(lastWatchedAt != null)
            this.realmSet$lastWatchedAtTimestamp(lastWatchedAt.getMillis());
        this.lastWatchedAt = lastWatchedAt;
    }

    // Copies the user's list flags and rating from the matching movie in the user's library
    public void updateBadges() {
        // Any exception, such as a missing app interface or user list, is swallowed, and the movie
        // keeps its current flags.
        try {
            // indexOf uses equals, so the library copy can match on IMDb id, TMDb id, title plus
            // year, or Rotten Tomatoes id.
            int index = APIManager.getInstance().getAppInterface().getUserMovies().indexOf(this);
            if(index >= 0) {
                // The list is fetched a second time and its element cast to Movie; the cast throws
                // if that element is a different type, which the catch absorbs.
                Movie movie = (Movie) APIManager.getInstance().getAppInterface().getUserMovies().get(index);
                if (movie != null) {
                    setInFavorites(movie.isInFavorites());
                    setInWatchlist(movie.isInWatchlist());
                    setInWatchedlist(movie.isInWatchedlist());
                    setInCollection(movie.isInCollection());
                    setUserRating(movie.getUserRating());
                }
            }
        } catch (Exception ex){}
    }

    /**
     * Produces text such as "Heat (1995)"; a movie with no title and no year gives "null (0)".
     */
    public String toString() {
        return title + " (" + year + ")";
    }

    /**
     * Builds on toJsonSmallObject and adds the detail keys. org.json's put drops a key when its
     * value is null, so missing strings simply leave their keys out.
     */
    public JSONObject toJsonFullObject() {
        JSONObject json = new JSONObject();
        try {
            json = toJsonSmallObject();
            json.put("ID", "");
            json.put("runtime", getRuntime());
            // Genres are written only when the list is non-empty, so an empty list produces no
            // "genres" key.
            if (!getGenres().isEmpty()) {
                JSONArray array = new JSONArray();
                for (String genre : getGenres()) {
                    array.put(genre);
                }
                json.put("genres", array);
            }
            json.put("abridged_directors", realmGet$mDirector());
            json.put("trailer", realmGet$trailer());
            json.put("tag_line", realmGet$tagline());
            json.put("critics_consensus", realmGet$mTomatoConsensus());
            json.put("synopsis", realmGet$overview());
            // put with a double throws JSONException for NaN or infinite values; that exception
            // lands in the catch below.
            json.put("rating", realmGet$rating());
            json.put("mpaa_rating", realmGet$certification());
            json.put("rotten id", realmGet$mRottenTomatoesID());
            json.put("tomato rating", realmGet$mTomatoRating());
            json.put("tomato image", realmGet$mTomatoImage());
        } catch (JSONException e) {
            Log.e("Movie", "Movie toJSON:" + e.getLocalizedMessage());
            e.getStackTrace();
        }
        return json;
    }

    /**
     * Writes identity, poster and fanart URLs, ids, list flags, the user rating and the set dates.
     * fromJson reads back every key written here.
     */
    public JSONObject toJsonSmallObject() {
        JSONObject json = new JSONObject();
        try {
            // The original title wins when it is non-empty; otherwise the localized title is
            // written.
            json.put("title", !TextUtils.isEmpty(getOriginalTitle()) ? getOriginalTitle() : getTitle());
            json.put("year", getYear());
            if (getReleased() != null) {
                // The release date is stored as epoch milliseconds under the "theater" key, and
                // fromJson passes it back to setReleased.
                json.put("theater", getReleased().getMillis());
            }
            json.put("poster_thumbnail", getPosterThumbnail());
            json.put("poster_profile", getPosterProfile());
            json.put("poster_original", getPosterOriginal());
            json.put("fnaart_low", realmGet$mImages().getFanart().getThumb());
            json.put("fnaart_detailed", realmGet$mImages().getFanart().getMedium());
            json.put("fnaart_original", realmGet$mImages().getFanart().getFull());
            json.put("id_IMDB", realmGet$ids().getImdb());
            json.put("id_tmdb", realmGet$ids().getTmdb());
            json.put("in_favorites", realmGet$isInFavorites());
            json.put("in_watchlist", realmGet$isInWatchlist());
            json.put("in_watchedlist", realmGet$isInWatchedlist());
            json.put("in_collection", realmGet$isInCollection());
            json.put("advanced_rating", realmGet$mUserRating());
            // These four reads use the cached DateTime fields, not the getters, so a date held
            // only as a timestamp is left out unless its getter ran first.
            if(ratedAt != null)
                json.put("ratedAt", ratedAt.getMillis());
            if(collectedAt != null)
                json.put("collectedAt", collectedAt.getMillis());
            if(lastWatchedAt != null)
                json.put("watchedAt", lastWatchedAt.getMillis());
            if(listedAt != null)
                json.put("listedAt", listedAt.getMillis());
        } catch (JSONException e) {
            Log.e("Movie", "Movie toJSON:" + e.getLocalizedMessage());
            e.getStackTrace();
        }
        return json;
    }

    /**
     * Missing keys take org.json opt defaults: an empty string, 0 or false. Malformed text throws
     * while the JSONObject is built, so nothing is changed; a failure partway through leaves the
     * fields set up to that point.
     */
    public void fromJson(String JSON) {
        try {
            JSONObject jobj = new JSONObject(JSON);
            // ids must be non-null here; the constructor supplies an empty one.
            realmGet$ids().setImdb(jobj.optString("id_IMDB"));
            realmGet$ids().setTmdb(jobj.optLong("id_tmdb"));
            setTitle(jobj.optString("title"));
            setYear(jobj.optInt("year"));
            setRuntime(jobj.optInt("runtime"));
            setTrailer(jobj.optString("trailer"));
            // The has check keeps a missing date from becoming the epoch, since optLong would
            // return 0 and setReleased would store it.
            if(jobj.has("theater")) {
                long theaterDate = jobj.optLong("theater");
                setReleased(new DateTime(theaterDate));
            }
            realmGet$mImages().getPoster().setThumb(jobj.optString("poster_thumbnail"));
            realmGet$mImages().getPoster().setMedium(jobj.optString("poster_profile"));
            realmGet$mImages().getPoster().setFull(jobj.optString("poster_original"));
            realmSet$isInFavorites(jobj.optBoolean("in_favorites"));
            realmSet$isInWatchlist(jobj.optBoolean("in_watchlist"));
            realmSet$isInWatchedlist(jobj.optBoolean("in_watchedlist"));
            realmSet$isInCollection(jobj.optBoolean("in_collection"));
            realmSet$mUserRating(jobj.optInt("advanced_rating"));
            realmGet$mImages().getFanart().setThumb(jobj.optString("fnaart_low"));
            realmGet$mImages().getFanart().setMedium(jobj.optString("fnaart_detailed"));
            realmGet$mImages().getFanart().setFull(jobj.optString("fnaart_original"));
            // Each genre is appended to the existing list; a missing or empty array adds nothing.
            JSONArray jgenres = jobj.optJSONArray("genres");
            if (jgenres != null && jgenres.length() > 0) {
                for (int i = 0; i < jgenres.length(); i++) {
                    getGenres().add(jgenres.getString(i));
                }
            }
            realmSet$mDirector(jobj.optString("abridged_directors"));
            realmSet$mTomatoConsensus(jobj.optString("critics_consensus"));
            realmSet$tagline(jobj.optString("tag_line"));
            realmSet$overview(jobj.optString("synopsis"));
            // A missing "rating" reads as 0, not NaN.
            realmSet$rating(jobj.optDouble("rating", 0));
            realmSet$certification(jobj.optString("mpaa_rating"));
            realmSet$mRottenTomatoesID(jobj.optLong("rotten id"));
            realmSet$mTomatoRating(jobj.optString("tomato rating"));
            realmSet$mTomatoImage(jobj.optString("tomato image"));
            // The dates go through their setters so the timestamps are updated along with the
            // cached DateTime values.
            if(jobj.has("ratedAt"))
                setRatedAt(new DateTime(jobj.optLong("ratedAt")));
            if(jobj.has("listedAt"))
                setListedAt(new DateTime(jobj.optLong("listedAt")));
            if(jobj.has("collectedAt"))
                setCollectedAt(new DateTime(jobj.optLong("collectedAt")));
            if(jobj.has("watchedAt"))
                setLastWatchedAt(new DateTime(jobj.optLong("watchedAt")));
        } catch (JSONException e) {
            Log.e("Movie", "Movie toJSON:" + e.getLocalizedMessage());
            e.getStackTrace();
        }
    }

    /**
     * Copies this movie's data into the given target, which is changed in place and returned. Each
     * scalar passes the target's value and this movie's value through Utils.copyIfNull and stores
     * the result on the target. The slug and Trakt ids are always overwritten from this movie.
     */
    public Movie convertToGenericMovie(Movie movie) {
        movie.setTitle(Utils.copyIfNull(movie.getTitle(), realmGet$title()));
        movie.setYear(Utils.copyIfNull(movie.getYear(), realmGet$year()));
        // Uses the released field directly rather than getReleased, so a release date held only as
        // a timestamp is not rebuilt for the copy.
        movie.setReleased(Utils.copyIfNull(movie.getReleased(), released));
        movie.setCertification(Utils.copyIfNull(movie.getCertification(), realmGet$certification()));
        movie.setLanguage(Utils.copyIfNull(movie.getLanguage(), realmGet$language()));
        movie.setVotes(Utils.copyIfNull(movie.getVotes(), realmGet$votes()));
        movie.setRating(Utils.copyIfNull(movie.getRating(), realmGet$rating()));
        movie.setTagline(Utils.copyIfNull(movie.getTagline(), realmGet$tagline()));
        movie.setTrailer(Utils.copyIfNull(movie.getTrailer(), realmGet$trailer()));
        movie.setHomepage(Utils.copyIfNull(movie.getHomepage(), realmGet$homepage()));
        movie.setRuntime(Utils.copyIfNull(movie.getRuntime(), realmGet$runtime()));
        movie.setOverview(Utils.copyIfNull(movie.getOverview(), realmGet$overview()));
        movie.getIds().setSlug(getIds().getSlug());
        movie.getIds().setTrakt(getIds().getTrakt());
        // The fanart is copied only when the target's fanart thumb is empty; posters are never
        // touched.
        if (TextUtils.isEmpty(movie.getImages().getFanart().getThumb())) {
            movie.getImages().setFanart(realmGet$mImages().getFanart());
        }
        return movie;
    }

    /**
     * Critics ratings use ROTTEN, FRESH and CERTIFIED. Audience ratings use UPRIGHT, SPILLED and
     * FRESH, and UNKNOWN appears only when the audience score cannot be parsed.
     */
    public enum RottenTomatoesRatingType{
        ROTTEN, FRESH, CERTIFIED, UPRIGHT, SPILLED, UNKNOWN
    };

    @Override
    public Ids getIds() {
        return realmGet$ids();
    }

    @Override
    public void setIds(Ids mIds) {
        realmSet$ids(mIds);
    }

    @Override
    public int getUserRating() {
        return realmGet$mUserRating();
    }

    @Override
    public void setUserRating(int rating) {
        realmSet$mUserRating(rating);
    }

    @Override
    public String getTitle() {
        return realmGet$title();
    }

    @Override
    public void setTitle(String title) {
        realmSet$title(title);
    }

    @Override
    public String getOriginalTitle() {
        return realmGet$originalTitle();
    }

    @Override
    public void setOriginalTitle(String originalTitle) {
        realmSet$originalTitle(originalTitle);
    }

    @Override
    public int getYear() {
        return realmGet$year();
    }

    @Override
    public void setYear(int year) {
        realmSet$year(year);
    }

    @Override
    public double getRating() {
        return realmGet$rating();
    }

    @Override
    public void setRating(double rating) {
        realmSet$rating(rating);
    }

    @Override
    public int getVotes() {
        return realmGet$votes();
    }

    @Override
    public void setVotes(int votes) {
        realmSet$votes(votes);
    }

    /**
     * Null until updatePrimaryKey has run.
     */
    @Override
    public String getPrimaryKey() {
        return realmGet$id();
    }

    /**
     * Converts the Trakt id with String.valueOf, so a Trakt id of 12345 becomes "12345". Call it
     * after ids holds the Trakt id.
     */
    @Override
    public void updatePrimaryKey() {
        realmSet$id(String.valueOf(realmGet$ids().getTrakt()));
    }

    /**
     * Writes each non-null cached DateTime into its timestamp. This is needed when the DateTime
     * fields were filled without their setters, for example by Gson. A null DateTime leaves its
     * timestamp unchanged.
     */
    @Override
    public void updateDates() {
        if(released != null)
            realmSet$releasedTimestamp(released.getMillis());
        if(lastWatchedAt != null)
            realmSet$lastWatchedAtTimestamp(lastWatchedAt.getMillis());
        if(collectedAt != null)
            realmSet$collectedAtTimestamp(collectedAt.getMillis());
        if(listedAt != null)
            realmSet$listedAtTimestamp(listedAt.getMillis());
        if(ratedAt != null)
            realmSet$ratedAtTimestamp(ratedAt.getMillis());
    }

    @Override
    public void setIsHidden(boolean isHidden) {
        this.realmSet$isHidden(isHidden);
    }

    @Override
    public boolean isHidden() {
        return this.realmGet$isHidden();
    }

    public int getCollectionID() {
        return mCollectionID;
    }

    public void setCollectionID(int mCollectionID) {
        this.mCollectionID = mCollectionID;
    }

    /**
     * Two movies are equal when any one test passes: the same non-empty IMDb id, the same positive
     * TMDb id, a non-empty title matching ignoring case with the same year, or the same positive
     * Rotten Tomatoes id. So a TMDb id of 603 on both matches even if the IMDb ids differ.
     */
    @Override
    public boolean equals(Object object) {
        if(object != null && object instanceof Movie) {
            Movie movie = (Movie)object;
            return (!TextUtils.isEmpty(getIds().getImdb()) && getIds().getImdb().equals(movie.getIds().getImdb())) ||
                    (getIds().getTmdb() > 0 && getIds().getTmdb() == movie.getIds().getTmdb()) ||
                            (!TextUtils.isEmpty(getTitle()) && getTitle().equalsIgnoreCase(movie.getTitle()) && getYear() == movie.getYear()) ||
                            (realmGet$mRottenTomatoesID() > 0 && realmGet$mRottenTomatoesID() == movie.getRottenTomatoesID());
        }
        return false;
    }

    /**
     * Movies equal on any one of several ids or on title and year, so no single field can key the
     * hash; all movies share one.
     */
    @Override
    public int hashCode() {
        return Movie.class.hashCode();
    }

    /**
     * These accessors implement MovieRealmProxyInterface and read or write their fields directly,
     * with no checks or side effects.
     */
    @Override
    public String realmGet$certification() {
        return certification;
    }

    /**
     * Read by getCollectedAt to rebuild the cached DateTime.
     */
    @Override
    public long realmGet$collectedAtTimestamp() {
        return collectedAtTimestamp;
    }

    @Override
    public String realmGet$homepage() {
        return homepage;
    }

    /**
     * Same value getPrimaryKey returns; null before updatePrimaryKey.
     */
    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public Ids realmGet$ids() {
        return ids;
    }

    @Override
    public boolean realmGet$isHidden() {
        return isHidden;
    }

    @Override
    public boolean realmGet$isInCollection() {
        return isInCollection;
    }

    @Override
    public boolean realmGet$isInFavorites() {
        return isInFavorites;
    }

    @Override
    public boolean realmGet$isInWatchedlist() {
        return isInWatchedlist;
    }

    @Override
    public boolean realmGet$isInWatchlist() {
        return isInWatchlist;
    }

    @Override
    public boolean realmGet$isMovieInfoSet() {
        return isMovieInfoSet;
    }

    @Override
    public boolean realmGet$isOmdbInfoSet() {
        return isOmdbInfoSet;
    }

    @Override
    public String realmGet$language() {
        return language;
    }

    @Override
    public long realmGet$lastWatchedAtTimestamp() {
        return lastWatchedAtTimestamp;
    }

    @Override
    public long realmGet$listedAtTimestamp() {
        return listedAtTimestamp;
    }

    @Override
    public String realmGet$mAward() {
        return mAward;
    }

    @Override
    public String realmGet$mCast() {
        return mCast;
    }

    @Override
    public String realmGet$mDirector() {
        return mDirector;
    }

    /**
     * Returns the raw reference; the JSON routines and convertToGenericMovie call methods on it
     * without a null check.
     */
    @Override
    public Images realmGet$mImages() {
        return mImages;
    }

    @Override
    public String realmGet$mImdbRating() {
        return mImdbRating;
    }

    @Override
    public String realmGet$mImdbVote() {
        return mImdbVote;
    }

    @Override
    public String realmGet$mMetascore() {
        return mMetascore;
    }

    @Override
    public int realmGet$mMovieNumber() {
        return mMovieNumber;
    }

    /**
     * equals treats only a positive value as an id to compare.
     */
    @Override
    public long realmGet$mRottenTomatoesID() {
        return mRottenTomatoesID;
    }

    @Override
    public String realmGet$mRottenTomatoesUrl() {
        return mRottenTomatoesUrl;
    }

    @Override
    public double realmGet$mTmdbVote() {
        return mTmdbVote;
    }

    @Override
    public String realmGet$mTomatoConsensus() {
        return mTomatoConsensus;
    }

    @Override
    public String realmGet$mTomatoImage() {
        return mTomatoImage;
    }

    @Override
    public String realmGet$mTomatoRating() {
        return mTomatoRating;
    }

    @Override
    public String realmGet$mTomatoUserImage() {
        return mTomatoUserImage;
    }

    @Override
    public String realmGet$mTomatoUserRating() {
        return mTomatoUserRating;
    }

    @Override
    public Translation realmGet$mTranslations() {
        return mTranslations;
    }

    /**
     * Backing value for getUserRating and the advanced_rating key.
     */
    @Override
    public int realmGet$mUserRating() {
        return mUserRating;
    }

    @Override
    public String realmGet$originalTitle() {
        return originalTitle;
    }

    @Override
    public String realmGet$overview() {
        return overview;
    }

    @Override
    public long realmGet$ratedAtTimestamp() {
        return ratedAtTimestamp;
    }

    @Override
    public double realmGet$rating() {
        return rating;
    }

    @Override
    public String realmGet$releasedDvd() {
        return releasedDvd;
    }

    /**
     * Zero or negative means no release date to rebuild in getReleased.
     */
    @Override
    public long realmGet$releasedTimestamp() {
        return releasedTimestamp;
    }

    @Override
    public int realmGet$runtime() {
        return runtime;
    }

    @Override
    public String realmGet$tagline() {
        return tagline;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public String realmGet$trailer() {
        return trailer;
    }

    @Override
    public String realmGet$updatedAt() {
        return updatedAt;
    }

    @Override
    public int realmGet$votes() {
        return votes;
    }

    @Override
    public int realmGet$year() {
        return year;
    }

    @Override
    public void realmSet$certification(String certification) {
        this.certification = certification;
    }

    /**
     * Changes only the stored instant; an already cached collectedAt DateTime is not cleared, so
     * getCollectedAt keeps returning it.
     */
    @Override
    public void realmSet$collectedAtTimestamp(long collectedAtTimestamp) {
        this.collectedAtTimestamp = collectedAtTimestamp;
    }

    @Override
    public void realmSet$homepage(String homepage) {
        this.homepage = homepage;
    }

    /**
     * Within this class only updatePrimaryKey writes it.
     */
    public void realmSet$id(String id) {
        this.id = id;
    }

    /**
     * Replacing ids changes what equals, updatePrimaryKey and the JSON routines read.
     */
    @Override
    public void realmSet$ids(Ids ids) {
        this.ids = ids;
    }

    @Override
    public void realmSet$isHidden(boolean isHidden) {
        this.isHidden = isHidden;
    }

    @Override
    public void realmSet$isInCollection(boolean isInCollection) {
        this.isInCollection = isInCollection;
    }

    @Override
    public void realmSet$isInFavorites(boolean isInFavorites) {
        this.isInFavorites = isInFavorites;
    }

    @Override
    public void realmSet$isInWatchedlist(boolean isInWatchedlist) {
        this.isInWatchedlist = isInWatchedlist;
    }

    @Override
    public void realmSet$isInWatchlist(boolean isInWatchlist) {
        this.isInWatchlist = isInWatchlist;
    }

    @Override
    public void realmSet$isMovieInfoSet(boolean isMovieInfoSet) {
        this.isMovieInfoSet = isMovieInfoSet;
    }

    @Override
    public void realmSet$isOmdbInfoSet(boolean isOmdbInfoSet) {
        this.isOmdbInfoSet = isOmdbInfoSet;
    }

    @Override
    public void realmSet$language(String language) {
        this.language = language;
    }

    @Override
    public void realmSet$lastWatchedAtTimestamp(long lastWatchedAtTimestamp) {
        this.lastWatchedAtTimestamp = lastWatchedAtTimestamp;
    }

    @Override
    public void realmSet$listedAtTimestamp(long listedAtTimestamp) {
        this.listedAtTimestamp = listedAtTimestamp;
    }

    @Override
    public void realmSet$mAward(String mAward) {
        this.mAward = mAward;
    }

    @Override
    public void realmSet$mCast(String mCast) {
        this.mCast = mCast;
    }

    @Override
    public void realmSet$mDirector(String mDirector) {
        this.mDirector = mDirector;
    }

    /**
     * The new Images becomes what the poster getters and JSON routines read.
     */
    @Override
    public void realmSet$mImages(Images mImages) {
        this.mImages = mImages;
    }

    @Override
    public void realmSet$mImdbRating(String mImdbRating) {
        this.mImdbRating = mImdbRating;
    }

    @Override
    public void realmSet$mImdbVote(String mImdbVote) {
        this.mImdbVote = mImdbVote;
    }

    @Override
    public void realmSet$mMetascore(String mMetascore) {
        this.mMetascore = mMetascore;
    }

    @Override
    public void realmSet$mMovieNumber(int mMovieNumber) {
        this.mMovieNumber = mMovieNumber;
    }

    @Override
    public void realmSet$mRottenTomatoesID(long mRottenTomatoesID) {
        this.mRottenTomatoesID = mRottenTomatoesID;
    }

    @Override
    public void realmSet$mRottenTomatoesUrl(String mRottenTomatoesUrl) {
        this.mRottenTomatoesUrl = mRottenTomatoesUrl;
    }

    @Override
    public void realmSet$mTmdbVote(double mTmdbVote) {
        this.mTmdbVote = mTmdbVote;
    }

    @Override
    public void realmSet$mTomatoConsensus(String mTomatoConsensus) {
        this.mTomatoConsensus = mTomatoConsensus;
    }

    @Override
    public void realmSet$mTomatoImage(String mTomatoImage) {
        this.mTomatoImage = mTomatoImage;
    }

    @Override
    public void realmSet$mTomatoRating(String mTomatoRating) {
        this.mTomatoRating = mTomatoRating;
    }

    @Override
    public void realmSet$mTomatoUserImage(String mTomatoUserImage) {
        this.mTomatoUserImage = mTomatoUserImage;
    }

    @Override
    public void realmSet$mTomatoUserRating(String mTomatoUserRating) {
        this.mTomatoUserRating = mTomatoUserRating;
    }

    @Override
    public void realmSet$mTranslations(Translation mTranslations) {
        this.mTranslations = mTranslations;
    }

    /**
     * Also written by fromJson from advanced_rating and by updateBadges through setUserRating.
     */
    @Override
    public void realmSet$mUserRating(int mUserRating) {
        this.mUserRating = mUserRating;
    }

    @Override
    public void realmSet$originalTitle(String originalTitle) {
        this.originalTitle = originalTitle;
    }

    @Override
    public void realmSet$overview(String overview) {
        this.overview = overview;
    }

    @Override
    public void realmSet$ratedAtTimestamp(long ratedAtTimestamp) {
        this.ratedAtTimestamp = ratedAtTimestamp;
    }

    @Override
    public void realmSet$rating(double rating) {
        this.rating = rating;
    }

    @Override
    public void realmSet$releasedDvd(String releasedDvd) {
        this.releasedDvd = releasedDvd;
    }

    /**
     * Like the other timestamp setters, this leaves any cached released DateTime unchanged.
     */
    @Override
    public void realmSet$releasedTimestamp(long releasedTimestamp) {
        this.releasedTimestamp = releasedTimestamp;
    }

    @Override
    public void realmSet$runtime(int runtime) {
        this.runtime = runtime;
    }

    @Override
    public void realmSet$tagline(String tagline) {
        this.tagline = tagline;
    }

    /**
     * The title, case-insensitively together with year, is one of the match tests in equals.
     */
    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$trailer(String trailer) {
        this.trailer = trailer;
    }

    @Override
    public void realmSet$updatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public void realmSet$votes(int votes) {
        this.votes = votes;
    }

    /**
     * Must match exactly, along with the title, for the title test in equals to pass.
     */
    @Override
    public void realmSet$year(int year) {
        this.year = year;
    }
}
