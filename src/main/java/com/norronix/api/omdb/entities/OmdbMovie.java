/*
 * Holds one OMDb movie reply as plain strings and copies the useful parts onto the app's Movie
 * through convertToGenericMovie. OmdbApi reads getResponse to decide whether a reply counts as a
 * hit, then calls convertToGenericMovie with the Movie being looked up. Most single values are
 * combined with the Movie's current value through z.a. Genres, poster sizes and runtime get their
 * own handling: genres and poster sizes are filled only where the Movie has none, and the runtime
 * is parsed from text. The getters and setters only read and write the fields.
 */
package com.norronix.api.omdb.entities;

import android.text.TextUtils;

import com.google.a.a.c_2;
import com.norronix.api.trakt.entities.Movie;
import com.norronix.f.z;

import java.util.ArrayList;

public class OmdbMovie {
    /**
     * Each FIELD_ constant is the value given to the c_2 annotation on the field below it;
     * changing a constant changes that value, not the Java field name.
     */
    private static final String FIELD_TITLE = "Title";
    @c_2(a = FIELD_TITLE)
    private String mTitle;

    private static final String FIELD_YEAR = "Year";
    @c_2(a = FIELD_YEAR)
    private String mYear;

    private static final String FIELD_RATED = "Rated";
    @c_2(a = FIELD_RATED)
    private String mRated;

    private static final String FIELD_RELEASED = "Released";
    @c_2(a = FIELD_RELEASED)
    private String mReleased;

    /**
     * Kept as text such as "136 min"; it becomes a number only inside convertToGenericMovie.
     */
    private static final String FIELD_RUNTIME = "Runtime";
    @c_2(a = FIELD_RUNTIME)
    private String mRuntime;

    private static final String FIELD_GENRE = "Genre";
    @c_2(a = FIELD_GENRE)
    private String mGenre;

    private static final String FIELD_DIRECTOR = "Director";
    @c_2(a = FIELD_DIRECTOR)
    private String mDirector;

    private static final String FIELD_WRITER = "Writer";
    @c_2(a = FIELD_WRITER)
    private String mWriter;

    private static final String FIELD_ACTORS = "Actors";
    @c_2(a = FIELD_ACTORS)
    private String mActor;

    private static final String FIELD_PLOT = "Plot";
    @c_2(a = FIELD_PLOT)
    private String mPlot;

    private static final String FIELD_LANGUAGE = "Language";
    @c_2(a = FIELD_LANGUAGE)
    private String mLanguage;

    private static final String FIELD_COUNTRY = "Country";
    @c_2(a = FIELD_COUNTRY)
    private String mCountry;

    private static final String FIELD_AWARDS = "Awards";
    @c_2(a = FIELD_AWARDS)
    private String mAward;

    private static final String FIELD_POSTER = "Poster";
    @c_2(a = FIELD_POSTER)
    private String mPoster;

    private static final String FIELD_METASCORE = "Metascore";
    @c_2(a = FIELD_METASCORE)
    private String mMetascore;

    private static final String FIELD_IMDB_RATING = "imdbRating";
    @c_2(a = FIELD_IMDB_RATING)
    private String mImdbRating;

    private static final String FIELD_IMDB_VOTES = "imdbVotes";
    @c_2(a = FIELD_IMDB_VOTES)
    private String mImdbVote;

    private static final String FIELD_IMDB_ID = "imdbID";
    @c_2(a = FIELD_IMDB_ID)
    private String mImdbID;

    private static final String FIELD_TYPE = "Type";
    @c_2(a = FIELD_TYPE)
    private String mType;

    /**
     * OmdbApi converts a reply only when this reads "true" in any letter case.
     */
    private static final String FIELD_RESPONSE = "Response";
    @c_2(a = FIELD_RESPONSE)
    private String mResponse;

    private static final String FIELD_TOMATO_CONSENSUS = "tomatoConsensus";
    @c_2(a = FIELD_TOMATO_CONSENSUS)
    private String mTomatoConsensus;

    private static final String FIELD_TOMATO_FRESH = "tomatoFresh";
    @c_2(a = FIELD_TOMATO_FRESH)
    private String mTomatoFresh;

    private static final String FIELD_TOMATO_IMAGE = "tomatoImage";
    @c_2(a = FIELD_TOMATO_IMAGE)
    private String mTomatoImage;

    private static final String FIELD_TOMATO_METER = "tomatoMeter";
    @c_2(a = FIELD_TOMATO_METER)
    private String mTomatoMeter;

    private static final String FIELD_TOMATO_RATING = "tomatoRating";
    @c_2(a = FIELD_TOMATO_RATING)
    private String mTomatoRating;

    private static final String FIELD_TOMATO_REVIEWS = "tomatoReviews";
    @c_2(a = FIELD_TOMATO_REVIEWS)
    private String mTomatoReview;

    private static final String FIELD_TOMATO_ROTTEN = "tomatoRotten";
    @c_2(a = FIELD_TOMATO_ROTTEN)
    private String mTomatoRotten;

    private static final String FIELD_TOMATO_URL = "tomatoURL";
    @c_2(a = FIELD_TOMATO_URL)
    private String mTomatoURL;

    private static final String FIELD_TOMATO_USER_METER = "tomatoUserMeter";
    @c_2(a = FIELD_TOMATO_USER_METER)
    private String mTomatoUserMeter;

    private static final String FIELD_TOMATO_USER_RATING = "tomatoUserRating";
    @c_2(a = FIELD_TOMATO_USER_RATING)
    private String mTomatoUserRating;

    private static final String FIELD_TOMATO_USER_REVIEWS = "tomatoUserReviews";
    @c_2(a = FIELD_TOMATO_USER_REVIEWS)
    private String mTomatoUserReview;

    private static final String FIELD_BOX_OFFICE = "BoxOffice";
    @c_2(a = FIELD_BOX_OFFICE)
    private String mBoxOffice;

    private static final String FIELD_DVD = "DVD";
    @c_2(a = FIELD_DVD)
    private String mDVD;

    private static final String FIELD_PRODUCTION = "Production";
    @c_2(a = FIELD_PRODUCTION)
    private String mProduction;

    private static final String FIELD_WEBSITE = "Website";
    @c_2(a = FIELD_WEBSITE)
    private String mWebsite;

    /**
     * Starts from a fresh Movie, so the Movie constructor must give it a non-null ids object,
     * because the overload calls getIds() without a check.
     */
    public Movie convertToGenericMovie() {
        return convertToGenericMovie(new Movie());
    }

    /**
     * Mutates and returns the same movie it is given, which with its ids must be non-null. For
     * each single value, the movie's current value and this reply's value are both handed to z.a
     * and its result is stored back, so the choice between them is made there.
     */
    public Movie convertToGenericMovie(Movie movie) {
        movie.setTitle(z.a(movie.getTitle(), mTitle));
        movie.getIds().setImdb(z.a(movie.getIds().getImdb(), mImdbID));
        movie.setRottenTomatoesUrl(z.a(movie.getRottenTomatoesUrl(), mTomatoURL));
        // Genres are copied only when the movie already has a list and that list is empty, and
        // when the reply has a genre other than "N/A"; a null list is left null.
        if (movie.getGenres() != null && movie.getGenres().isEmpty() && !TextUtils.isEmpty(mGenre) && !"N/A".equalsIgnoreCase(mGenre)) {
            // Splitting uses the bare comma with no trimming, so "Action, Drama" yields "Action"
            // and " Drama" with its leading space.
            String[] genres = mGenre.split(",");
            // A new list replaces the empty one rather than being added to it.
            movie.setGenres(new ArrayList<String>());
            for (String genre : genres) {
                movie.getGenres().add(genre);
            }
        }
        if (!TextUtils.isEmpty(mPoster)) {
            // The three sizes are all derived from this one URL by cutting it just after "_V1" and
            // appending a size suffix.
            int index = mPoster.indexOf("_V1");
            // -1 means the marker is absent, and 0 would leave nothing before it; both cases skip
            // the poster sizes.
            if (index > 0) {
                // Any exception in here, such as a null from getImages() or getPoster(), abandons
                // the remaining sizes but lets the rest of the conversion go on.
                try {
                    if (TextUtils.isEmpty(movie.getPosterThumbnail())) {
                        // For a poster ending "p._V1_SX300.jpg" the cut gives "p._V1" and the
                        // thumbnail becomes "p._V1_SX250.jpg"; each size is set only when the
                        // movie has none.
                        movie.getImages().getPoster().setThumb(mPoster.substring(0, index + "_V1".length()) + "_SX250.jpg");
                    }
                    if (TextUtils.isEmpty(movie.getPosterProfile())) {
                        movie.getImages().getPoster().setMedium(mPoster.substring(0, index + "_V1".length()) + "_SX450.jpg");
                    }
                    if (TextUtils.isEmpty(movie.getPosterOriginal())) {
                        movie.getImages().getPoster().setFull(mPoster.substring(0, index + "_V1".length()) + "_SX800.jpg");
                    }
                } catch (Exception e) {
                    // Do nothing
                }
            }
        }
        movie.setImdbRating(z.a(movie.getImdbRating(), mImdbRating));
        movie.setImdbVote(z.a(movie.getImdbVote(), mImdbVote));
        // The meter values, not the tomatoRating and tomatoUserRating fields, are what feed the
        // movie's tomato rating and tomato user rating.
        movie.setTomatoRating(z.a(movie.getTomatoRating(), mTomatoMeter));
        movie.setTomatoUserRating(z.a(movie.getTomatoUserRating(), mTomatoUserMeter));
        movie.setTomatoImage(z.a(movie.getTomatoImage(), mTomatoImage));

        movie.setAward(z.a(movie.getAward(), mAward));
        movie.setReleasedDvd(z.a(movie.getReleasedDvd(), mDVD));
        movie.setTomatoConsensus(z.a(movie.getTomatoConsensus(), mTomatoConsensus));
        movie.setMetascore(z.a(movie.getMetascore(), mMetascore));
        movie.setDirector(z.a(movie.getDirector(), mDirector));
        movie.setCast(z.a(movie.getCast(), mActor));
        movie.setCertification(z.a(movie.getCertification(), mRated));

        // The "min" suffix is dropped before parsing, so "136 min" gives 136. Values such as "N/A"
        // or null make parseInt throw, and the movie's runtime is left unchanged.
        try {
            movie.setRuntime(z.a(movie.getRuntime(), Integer.parseInt(mRuntime.replace("min", "").trim())));
        } catch (Exception e) {
            // Do nothing here
        }

        // The same instance passed in is returned, so callers may ignore the return value.
        return movie;
    }

    public String getActor() {
        return mActor;
    }

    public String getAward() {
        return mAward;
    }

    public String getBoxOffice() {
        return mBoxOffice;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getDVD() {
        return mDVD;
    }

    public String getDirector() {
        return mDirector;
    }

    public String getGenre() {
        return mGenre;
    }

    public String getImdbID() {
        return mImdbID;
    }

    public String getImdbRating() {
        return mImdbRating;
    }

    public String getImdbVote() {
        return mImdbVote;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public String getMetascore() {
        return mMetascore;
    }

    public String getPlot() {
        return mPlot;
    }

    /**
     * The raw poster URL; the sized variants exist only on the Movie after conversion.
     */
    public String getPoster() {
        return mPoster;
    }

    public String getProduction() {
        return mProduction;
    }

    public String getRated() {
        return mRated;
    }

    public String getReleased() {
        return mReleased;
    }

    /**
     * Read by OmdbApi to decide whether a reply counts as found.
     */
    public String getResponse() {
        return mResponse;
    }

    /**
     * Returns the unparsed text, including any "min" suffix.
     */
    public String getRuntime() {
        return mRuntime;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getTomatoConsensus() {
        return mTomatoConsensus;
    }

    public String getTomatoFresh() {
        return mTomatoFresh;
    }

    public String getTomatoImage() {
        return mTomatoImage;
    }

    public String getTomatoMeter() {
        return mTomatoMeter;
    }

    public String getTomatoRating() {
        return mTomatoRating;
    }

    public String getTomatoReview() {
        return mTomatoReview;
    }

    public String getTomatoRotten() {
        return mTomatoRotten;
    }

    public String getTomatoURL() {
        return mTomatoURL;
    }

    public String getTomatoUserMeter() {
        return mTomatoUserMeter;
    }

    public String getTomatoUserRating() {
        return mTomatoUserRating;
    }

    public String getTomatoUserReview() {
        return mTomatoUserReview;
    }

    public String getType() {
        return mType;
    }

    public String getWebsite() {
        return mWebsite;
    }

    public String getWriter() {
        return mWriter;
    }

    /**
     * Returned as text; convertToGenericMovie never copies it onto the Movie.
     */
    public String getYear() {
        return mYear;
    }

    public void setActor(String mActor) {
        this.mActor = mActor;
    }

    public void setAward(String mAward) {
        this.mAward = mAward;
    }

    public void setBoxOffice(String mBoxOffice) {
        this.mBoxOffice = mBoxOffice;
    }

    public void setCountry(String mCountry) {
        this.mCountry = mCountry;
    }

    public void setDVD(String mDVD) {
        this.mDVD = mDVD;
    }

    public void setDirector(String mDirector) {
        this.mDirector = mDirector;
    }

    public void setGenre(String mGenre) {
        this.mGenre = mGenre;
    }

    public void setImdbID(String mImdbID) {
        this.mImdbID = mImdbID;
    }

    public void setImdbRating(String mImdbRating) {
        this.mImdbRating = mImdbRating;
    }

    public void setImdbVote(String mImdbVote) {
        this.mImdbVote = mImdbVote;
    }

    public void setLanguage(String mLanguage) {
        this.mLanguage = mLanguage;
    }

    public void setMetascore(String mMetascore) {
        this.mMetascore = mMetascore;
    }

    public void setPlot(String mPlot) {
        this.mPlot = mPlot;
    }

    /**
     * A value without "_V1" after its first character yields no poster sizes on conversion.
     */
    public void setPoster(String mPoster) {
        this.mPoster = mPoster;
    }

    public void setProduction(String mProduction) {
        this.mProduction = mProduction;
    }

    public void setRated(String mRated) {
        this.mRated = mRated;
    }

    public void setReleased(String mReleased) {
        this.mReleased = mReleased;
    }

    public void setResponse(String mResponse) {
        this.mResponse = mResponse;
    }

    /**
     * Only a value that is an integer once "min" is removed and it is trimmed, such as "95 min",
     * sets the movie's runtime on conversion.
     */
    public void setRuntime(String mRuntime) {
        this.mRuntime = mRuntime;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setTomatoConsensus(String mTomatoConsensus) {
        this.mTomatoConsensus = mTomatoConsensus;
    }

    public void setTomatoFresh(String mTomatoFresh) {
        this.mTomatoFresh = mTomatoFresh;
    }

    public void setTomatoImage(String mTomatoImage) {
        this.mTomatoImage = mTomatoImage;
    }

    public void setTomatoMeter(String mTomatoMeter) {
        this.mTomatoMeter = mTomatoMeter;
    }

    public void setTomatoRating(String mTomatoRating) {
        this.mTomatoRating = mTomatoRating;
    }

    public void setTomatoReview(String mTomatoReview) {
        this.mTomatoReview = mTomatoReview;
    }

    public void setTomatoRotten(String mTomatoRotten) {
        this.mTomatoRotten = mTomatoRotten;
    }

    public void setTomatoURL(String mTomatoURL) {
        this.mTomatoURL = mTomatoURL;
    }

    public void setTomatoUserMeter(String mTomatoUserMeter) {
        this.mTomatoUserMeter = mTomatoUserMeter;
    }

    public void setTomatoUserRating(String mTomatoUserRating) {
        this.mTomatoUserRating = mTomatoUserRating;
    }

    public void setTomatoUserReview(String mTomatoUserReview) {
        this.mTomatoUserReview = mTomatoUserReview;
    }

    public void setType(String mType) {
        this.mType = mType;
    }

    public void setWebsite(String mWebsite) {
        this.mWebsite = mWebsite;
    }

    public void setWriter(String mWriter) {
        this.mWriter = mWriter;
    }

    /**
     * Stored as given; nothing here checks that it holds a number.
     */
    public void setYear(String mYear) {
        this.mYear = mYear;
    }

}
