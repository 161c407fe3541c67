/*
 * Holds one OMDb record as Gson reads it, every value kept as the raw string received, and merges
 * it into a trakt Movie. convertToGenericMovie passes each simple field through Utils.copyIfNull
 * with the Movie's own value first, fills genres and poster URLs only where the Movie has none,
 * parses the runtime, and then walks the Ratings list for IMDb, Rotten Tomatoes and Metacritic
 * scores. OmdbApi calls it both for fresh responses and for items taken from its cache, so the
 * same item can be merged into several Movie objects.
 */
package com.dordabex.apihelper.api.omdb.entities;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dordabex.apihelper.api.Utils;
import com.dordabex.apihelper.api.trakt.entities.Movie;

import java.util.ArrayList;
import java.util.List;

public class OmdbItem {
    private static final String FIELD_RESPONSE = "Response";
    private static final String FIELD_TITLE = "Title";
    private static final String FIELD_RUNTIME = "Runtime";
    private static final String FIELD_GENRE = "Genre";
    private static final String FIELD_RELEASED = "Released";
    private static final String FIELD_DIRECTOR = "Director";
    private static final String FIELD_RATINGS = "Ratings";
    private static final String FIELD_TOMATO_URL = "tomatoURL";
    private static final String FIELD_YEAR = "Year";
    private static final String FIELD_TOMATO_IMAGE = "tomatoImage";
    private static final String FIELD_TOMATO_METER = "tomatoMeter";
    private static final String FIELD_TOMATO_REVIEWS = "tomatoReviews";
    private static final String FIELD_IMDB_ID = "imdbID";
    private static final String FIELD_TOMATO_USER_METER = "tomatoUserMeter";
    private static final String FIELD_TYPE = "Type";
    private static final String FIELD_IMDB_RATING = "imdbRating";
    private static final String FIELD_PRODUCTION = "Production";
    private static final String FIELD_ACTORS = "Actors";
    private static final String FIELD_TOMATO_ROTTEN = "tomatoRotten";
    private static final String FIELD_POSTER = "Poster";
    private static final String FIELD_AWARDS = "Awards";
    private static final String FIELD_TOMATO_FRESH = "tomatoFresh";
    private static final String FIELD_BOX_OFFICE = "BoxOffice";
    private static final String FIELD_TOMATO_USER_RATING = "tomatoUserRating";
    private static final String FIELD_PLOT = "Plot";
    private static final String FIELD_TOMATO_CONSENSUS = "tomatoConsensus";
    private static final String FIELD_LANGUAGE = "Language";
    private static final String FIELD_METASCORE = "Metascore";
    private static final String FIELD_COUNTRY = "Country";
    private static final String FIELD_IMDB_VOTES = "imdbVotes";
    private static final String FIELD_WEBSITE = "Website";
    private static final String FIELD_WRITER = "Writer";
    private static final String FIELD_DVD = "DVD";
    private static final String FIELD_RATED = "Rated";
    private static final String FIELD_TOMATO_RATING = "tomatoRating";
    private static final String FIELD_TOMATO_USER_REVIEWS = "tomatoUserReviews";

    /**
     * OmdbApi treats the record as valid only when this equals "true", ignoring case; any other
     * value or null is reported as a failed lookup.
     */
    @SerializedName(value = FIELD_RESPONSE)
    private String mResponse;

    @SerializedName(value = FIELD_TITLE)
    private String mTitle;

    @SerializedName(value = FIELD_RUNTIME)
    private String mRuntime;

    @SerializedName(value = FIELD_GENRE)
    private String mGenre;

    @SerializedName(value = FIELD_RELEASED)
    private String mReleased;

    @SerializedName(value = FIELD_DIRECTOR)
    private String mDirector;

    /**
     * Starts as an empty list, which Gson keeps when the key is absent; an explicit JSON null
     * replaces it with null, hence the null check in convertToGenericMovie.
     */
    @SerializedName(value = FIELD_RATINGS)
    private List<Rating> mRatings = new ArrayList<>();

    @SerializedName(value = FIELD_TOMATO_URL)
    private String mTomatoURL;

    @SerializedName(value = FIELD_YEAR)
    private String mYear;

    @SerializedName(value = FIELD_TOMATO_IMAGE)
    private String mTomatoImage;

    @SerializedName(value = FIELD_TOMATO_METER)
    private String mTomatoMeter;

    @SerializedName(value = FIELD_TOMATO_REVIEWS)
    private String mTomatoReview;

    /**
     * OmdbApi uses this value as the cache key for the whole item.
     */
    @SerializedName(value = FIELD_IMDB_ID)
    private String mImdbID;

    @SerializedName(value = FIELD_TOMATO_USER_METER)
    private String mTomatoUserMeter;

    @SerializedName(value = FIELD_TYPE)
    private String mType;

    @SerializedName(value = FIELD_IMDB_RATING)
    private String mImdbRating;

    @SerializedName(value = FIELD_PRODUCTION)
    private String mProduction;

    @SerializedName(value = FIELD_ACTORS)
    private String mActor;

    @SerializedName(value = FIELD_TOMATO_ROTTEN)
    private String mTomatoRotten;

    @SerializedName(value = FIELD_POSTER)
    private String mPoster;

    @SerializedName(value = FIELD_AWARDS)
    private String mAward;

    @SerializedName(value = FIELD_TOMATO_FRESH)
    private String mTomatoFresh;

    @SerializedName(value = FIELD_BOX_OFFICE)
    private String mBoxOffice;

    @SerializedName(value = FIELD_TOMATO_USER_RATING)
    private String mTomatoUserRating;

    @SerializedName(value = FIELD_PLOT)
    private String mPlot;

    @SerializedName(value = FIELD_TOMATO_CONSENSUS)
    private String mTomatoConsensus;

    @SerializedName(value = FIELD_LANGUAGE)
    private String mLanguage;

    @SerializedName(value = FIELD_METASCORE)
    private String mMetascore;

    @SerializedName(value = FIELD_TOMATO_USER_REVIEWS)
    private String mTomatoUserReview;

    @SerializedName(value = FIELD_COUNTRY)
    private String mCountry;

    @SerializedName(value = FIELD_IMDB_VOTES)
    private String mImdbVote;

    @SerializedName(value = FIELD_WEBSITE)
    private String mWebsite;

    @SerializedName(value = FIELD_WRITER)
    private String mWriter;

    @SerializedName(value = FIELD_DVD)
    private String mDVD;

    @SerializedName(value = FIELD_RATED)
    private String mRated;

    @SerializedName(value = FIELD_TOMATO_RATING)
    private String mTomatoRating;

    public void setTomatoURL(String mTomatoURL) {
        this.mTomatoURL = mTomatoURL;
    }

    public String getTomatoURL() {
        return mTomatoURL;
    }

    public void setYear(String mYear) {
        this.mYear = mYear;
    }

    public String getYear() {
        return mYear;
    }

    public void setTomatoImage(String mTomatoImage) {
        this.mTomatoImage = mTomatoImage;
    }

    public String getTomatoImage() {
        return mTomatoImage;
    }

    public void setTomatoMeter(String mTomatoMeter) {
        this.mTomatoMeter = mTomatoMeter;
    }

    public String getTomatoMeter() {
        return mTomatoMeter;
    }

    public void setTomatoReview(String mTomatoReview) {
        this.mTomatoReview = mTomatoReview;
    }

    public String getTomatoReview() {
        return mTomatoReview;
    }

    public void setImdbID(String mImdbID) {
        this.mImdbID = mImdbID;
    }

    public String getImdbID() {
        return mImdbID;
    }

    public void setTomatoUserMeter(String mTomatoUserMeter) {
        this.mTomatoUserMeter = mTomatoUserMeter;
    }

    public String getTomatoUserMeter() {
        return mTomatoUserMeter;
    }

    public void setType(String mType) {
        this.mType = mType;
    }

    public String getType() {
        return mType;
    }

    public void setImdbRating(String mImdbRating) {
        this.mImdbRating = mImdbRating;
    }

    public String getImdbRating() {
        return mImdbRating;
    }

    public void setProduction(String mProduction) {
        this.mProduction = mProduction;
    }

    public String getProduction() {
        return mProduction;
    }

    public void setActor(String mActor) {
        this.mActor = mActor;
    }

    public String getActor() {
        return mActor;
    }

    public void setTomatoRotten(String mTomatoRotten) {
        this.mTomatoRotten = mTomatoRotten;
    }

    public String getTomatoRotten() {
        return mTomatoRotten;
    }

    public void setPoster(String mPoster) {
        this.mPoster = mPoster;
    }

    public String getPoster() {
        return mPoster;
    }

    public void setAward(String mAward) {
        this.mAward = mAward;
    }

    public String getAward() {
        return mAward;
    }

    public void setTomatoFresh(String mTomatoFresh) {
        this.mTomatoFresh = mTomatoFresh;
    }

    public String getTomatoFresh() {
        return mTomatoFresh;
    }

    public void setBoxOffice(String mBoxOffice) {
        this.mBoxOffice = mBoxOffice;
    }

    public String getBoxOffice() {
        return mBoxOffice;
    }

    public void setTomatoUserRating(String mTomatoUserRating) {
        this.mTomatoUserRating = mTomatoUserRating;
    }

    public String getTomatoUserRating() {
        return mTomatoUserRating;
    }

    public void setPlot(String mPlot) {
        this.mPlot = mPlot;
    }

    public String getPlot() {
        return mPlot;
    }

    public void setTomatoConsensus(String mTomatoConsensus) {
        this.mTomatoConsensus = mTomatoConsensus;
    }

    public String getTomatoConsensus() {
        return mTomatoConsensus;
    }

    public void setLanguage(String mLanguage) {
        this.mLanguage = mLanguage;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public void setMetascore(String mMetascore) {
        this.mMetascore = mMetascore;
    }

    public String getMetascore() {
        return mMetascore;
    }

    public void setTomatoUserReview(String mTomatoUserReview) {
        this.mTomatoUserReview = mTomatoUserReview;
    }

    public String getTomatoUserReview() {
        return mTomatoUserReview;
    }

    public void setRated(String mRated) {
        this.mRated = mRated;
    }

    public String getRated() {
        return mRated;
    }

    public void setImdbVote(String mImdbVote) {
        this.mImdbVote = mImdbVote;
    }

    public String getImdbVote() {
        return mImdbVote;
    }

    public void setWebsite(String mWebsite) {
        this.mWebsite = mWebsite;
    }

    public String getWebsite() {
        return mWebsite;
    }

    public void setWriter(String mWriter) {
        this.mWriter = mWriter;
    }

    public String getWriter() {
        return mWriter;
    }

    public void setDVD(String mDVD) {
        this.mDVD = mDVD;
    }

    public String getDVD() {
        return mDVD;
    }

    public void setTomatoRating(String mTomatoRating) {
        this.mTomatoRating = mTomatoRating;
    }

    public String getTomatoRating() {
        return mTomatoRating;
    }

    public void setCountry(String mCountry) {
        this.mCountry = mCountry;
    }

    public String getCountry() {
        return mCountry;
    }

    public void setResponse(String mResponse) {
        this.mResponse = mResponse;
    }

    public String getResponse() {
        return mResponse;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setRuntime(String mRuntime) {
        this.mRuntime = mRuntime;
    }

    public String getRuntime() {
        return mRuntime;
    }

    public void setGenre(String mGenre) {
        this.mGenre = mGenre;
    }

    public String getGenre() {
        return mGenre;
    }

    public void setReleased(String mReleased) {
        this.mReleased = mReleased;
    }

    public String getReleased() {
        return mReleased;
    }

    public void setDirector(String mDirector) {
        this.mDirector = mDirector;
    }

    public String getDirector() {
        return mDirector;
    }

    public List<Rating> getRatings() {
        return mRatings;
    }

    public void setRatings(List<Rating> mRatings) {
        this.mRatings = mRatings;
    }

    /**
     * For callers with no Movie yet; the overload below does all the work on a fresh Movie.
     */
    public Movie convertToGenericMovie() {
        return convertToGenericMovie(new Movie());
    }

    /**
     * Changes the given Movie in place; getIds() is dereferenced without a check, so the Movie
     * must return a non-null ids object, and the poster step likewise reads
     * getImages().getPoster().
     */
    public Movie convertToGenericMovie(Movie movie) {
        movie.setTitle(Utils.copyIfNull(movie.getTitle(), mTitle));
        movie.getIds().setImdb(Utils.copyIfNull(movie.getIds().getImdb(), mImdbID));
        movie.setRottenTomatoesUrl(Utils.copyIfNull(movie.getRottenTomatoesUrl(), mTomatoURL));

        // Only fills a list that exists and is empty; "N/A" means no genres. Each part split on ","
        // is trimmed, so "Action, Drama" gives "Action" and "Drama".
        if(movie.getGenres() != null && movie.getGenres().isEmpty() && !TextUtils.isEmpty(mGenre) && !"N/A".equalsIgnoreCase(mGenre)) {
            String[] genres = mGenre.split(",");
            movie.setGenres(new ArrayList<String>());

            for (String g : genres) {
                movie.getGenres().add(g.trim());
            }
        }

        if(!TextUtils.isEmpty(mPoster)) {
            // indexOf gives -1 when "_V1" is absent and 0 when the URL starts with it; both leave
            // the poster slots alone, since a base before the marker is needed.
            int index = mPoster.indexOf("_V1");

            // Build sized poster URLs from the part up to "_V1"
            if(index > 0) {
                // Any exception here is swallowed and leaves the slots not yet written unchanged.
                try {
                    // The thumbnail is written only when getPosterThumbnail is empty, medium only
                    // when getPosterProfile is empty and full only when getPosterOriginal is
                    // empty, so posters already set are kept.
                    if (TextUtils.isEmpty(movie.getPosterThumbnail())) {
                        // For a poster "abc_V1_xyz.jpg" the index is 3, the base is "abc_V1" and
                        // the thumbnail becomes "abc_V1_SX250.jpg"; medium and full use the same
                        // base with "_SX450.jpg" and "_SX800.jpg".
                        movie.getImages().getPoster().setThumb(mPoster.substring(0, index + "_V1".length()) + "_SX250.jpg");
                    }

                    if (TextUtils.isEmpty(movie.getPosterProfile())) {
                        movie.getImages().getPoster().setMedium(mPoster.substring(0, index + "_V1".length()) + "_SX450.jpg");
                    }

                    if (TextUtils.isEmpty(movie.getPosterOriginal())) {
                        movie.getImages().getPoster().setFull(mPoster.substring(0, index + "_V1".length()) + "_SX800.jpg");
                    }
                } catch (Exception ex) {}
            }
        }

        // The IMDb rating and vote count stay in the text form received; a rating set here keeps
        // the IMDb entry in the Ratings list from being used below.
        movie.setImdbRating(Utils.copyIfNull(movie.getImdbRating(), mImdbRating));
        movie.setImdbVote(Utils.copyIfNull(movie.getImdbVote(), mImdbVote));
        // The Movie's tomato rating comes from tomatoMeter and its user rating from
        // tomatoUserMeter; a Rotten Tomatoes entry in Ratings overwrites the tomato rating
        // afterwards.
        movie.setTomatoRating(Utils.copyIfNull(movie.getTomatoRating(), mTomatoMeter));
        movie.setTomatoUserRating(Utils.copyIfNull(movie.getTomatoUserRating(), mTomatoUserMeter));
        movie.setTomatoImage(Utils.copyIfNull(movie.getTomatoImage(), mTomatoImage));
        movie.setAward(Utils.copyIfNull(movie.getAward(), mAward));
        movie.setCountry(Utils.copyIfNull(movie.getCountry(), mCountry));
        movie.setReleasedDvd(Utils.copyIfNull(movie.getReleasedDvd(), mDVD));
        movie.setTomatoConsensus(Utils.copyIfNull(movie.getTomatoConsensus(), mTomatoConsensus));
        movie.setMetascore(Utils.copyIfNull(movie.getMetascore(), mMetascore));
        movie.setDirector(Utils.copyIfNull(movie.getDirector(), mDirector));
        // Actors goes to cast and Rated to certification as the single strings received, without
        // splitting.
        movie.setCast(Utils.copyIfNull(movie.getCast(), mActor));
        movie.setCertification(Utils.copyIfNull(movie.getCertification(), mRated));

        // The "min" suffix is dropped before parsing, so "142 min" gives 142; "N/A" or null throw,
        // and the runtime stays as it was.
        try {
            movie.setRuntime(Utils.copyIfNull(movie.getRuntime(), Integer.parseInt(mRuntime.replace("min", "").trim())));
        } catch(Exception ex) { }

        // Each rating is matched against three source names, ignoring case; entries from other
        // sources are skipped.
        if(mRatings != null) {
            try {
                for (Rating r : mRatings) {
                    // The IMDb entry is used only when the imdbRating copied above left the
                    // Movie's rating empty.
                    if ("Internet Movie Database".equalsIgnoreCase(r.getSource()) && TextUtils.isEmpty(movie.getImdbRating())) {
                        if(!TextUtils.isEmpty(r.getValue()) && !"N/A".equalsIgnoreCase(r.getValue())) {
                            try {
                                // Keeps the part before "/", so "7.8/10" becomes "7.8", and only when
                                // no IMDb rating was set above.
                                movie.setImdbRating(r.getValue().split("/")[0].trim());
                            } catch (Exception ex) {
                            }
                        }
                    } else if ("Rotten Tomatoes".equalsIgnoreCase(r.getSource())) {
                        if(!TextUtils.isEmpty(r.getValue()) && !"N/A".equalsIgnoreCase(r.getValue())) {
                            try {
                                // Unlike the other two sources this always overwrites, whatever
                                // was set earlier; "91%" becomes "91".
                                movie.setTomatoRating(r.getValue().replace("%", ""));
                            } catch (Exception ex) {
                            }
                        }
                    } else if ("Metacritic".equalsIgnoreCase(r.getSource()) && TextUtils.isEmpty(movie.getMetascore())) {
                        if(!TextUtils.isEmpty(r.getValue()) && !"N/A".equalsIgnoreCase(r.getValue())) {
                            try {
                                // Reached only when no metascore was set from the Metascore field;
                                // "74/100" becomes "74".
                                movie.setMetascore(r.getValue().replace("/100", ""));
                            } catch (Exception ex) {
                            }
                        }
                    }
                }
            } catch (Exception ex) {}
        }

        // Returns the same Movie that was passed in, so callers holding it already see the merged
        // values.
        return movie;
    }
}
