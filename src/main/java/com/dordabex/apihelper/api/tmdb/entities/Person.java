/*
 * Models a person as they appear in TmdbCredits cast and crew lists and in PeopleResults pages:
 * identity, role fields (character, department, job, credit id), biography details and the movies
 * they are known for. Image URLs are built on demand from the profile path plus a size segment,
 * and known-for entries are converted to the generic Movie type on each read. Fields absent from a
 * given response keep Java defaults, which lets one class serve these different shapes.
 */
package com.dordabex.apihelper.api.tmdb.entities;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dordabex.apihelper.api.tmdb.TmdbApi;
import com.dordabex.apihelper.api.trakt.entities.Movie;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class Person {
    private static final String FIELD_NAME = "name";
    private static final String FIELD_PROFILE_PATH = "profile_path";
    private static final String FIELD_ADULT = "adult";
    private static final String FIELD_DEPARTMENT = "department";
    private static final String FIELD_ID = "id";
    private static final String FIELD_CHARACTER = "character";
    private static final String FIELD_CREDIT_ID = "credit_id";
    private static final String FIELD_JOB = "job";
    private static final String FIELD_KNOWN_FOR = "known_for";
    private static final String FIELD_POPULARITY = "popularity";
    @SerializedName("birthday")
    private DateTime birthday;
    @SerializedName("deathday")
    private DateTime deathday;
    @Expose
    @SerializedName("gender")
    private int gender;
    @SerializedName("biography")
    private String biography;
    @SerializedName("homepage")
    private String homepage;
    @SerializedName("place_of_birth")
    private String placeOfBirth;
    @SerializedName(FIELD_PROFILE_PATH)
    private String mProfilePath;
    @SerializedName(FIELD_NAME)
    private String mName;
    @SerializedName(FIELD_ADULT)
    private boolean mAdult;
    @SerializedName(FIELD_DEPARTMENT)
    private String mDepartment;
    @SerializedName(FIELD_CHARACTER)
    private String mCharacter;
    @SerializedName(FIELD_CREDIT_ID)
    private String mCreditId;
    @SerializedName(FIELD_JOB)
    private String mJob;
    @SerializedName(FIELD_ID)
    private long mId;
    /**
     * Starts empty so getKnownFors works when "known_for" is absent; it holds TmdbMovie entries
     * even though the getter hands out Movie.
     */
    @SerializedName(FIELD_KNOWN_FOR)
    private List<TmdbMovie> mKnownFors = new ArrayList<>();
    @SerializedName(FIELD_POPULARITY)
    private double mPopularity;
    private boolean isCrew;
    private String mImageHeadshotSmall;
    private String mImageHeadshotMedium;
    private String mImageHeadshotBig;

    public void setId(long id) {
        mId = id;
    }

    public long getId() {
        return mId;
    }

    public void setKnownFors(List<TmdbMovie> knownFors) {
        mKnownFors = knownFors;
    }

    /**
     * Converts into a new list on every call: each TmdbMovie goes through convertToGenericMovie
     * and then updateBadges, in the original order, the same steps as MovieResults.getMovies.
     */
    public List<Movie> getKnownFors() {
        List<Movie> movies = new ArrayList<>();
        for (TmdbMovie movie : mKnownFors) {
            Movie genericMovie = movie.convertToGenericMovie();
            genericMovie.updateBadges();
            movies.add(genericMovie);
        }
        return movies;
    }

    public void setAdult(boolean adult) {
        mAdult = adult;
    }

    public boolean isAdult() {
        return mAdult;
    }

    public void setProfilePath(String profilePath) {
        mProfilePath = profilePath;
    }

    public String getProfilePath() {
        return mProfilePath;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setPopularity(double popularity) {
        mPopularity = popularity;
    }

    public double getPopularity() {
        return mPopularity;
    }

    /**
     * Returns "" when mProfilePath is null or empty; otherwise it returns host + size segment +
     * path, e.g. path "/p.jpg" gives HOST_IMAGES + "w185" + "/p.jpg". No separator is inserted, so
     * any slash has to come from the host constant or the path.
     */
    public String getImageHeadshotSmall() {
        if (TextUtils.isEmpty(mProfilePath)) {
            return "";
        }
        return TmdbApi.HOST_IMAGES + ImageSizePeople.SIZE_SMALL + mProfilePath;
    }

    /**
     * Same empty-path rule and concatenation as the small headshot; only the size segment differs.
     */
    public String getImageHeadshotMedium() {
        if (TextUtils.isEmpty(mProfilePath)) {
            return "";
        }
        return TmdbApi.HOST_IMAGES + ImageSizePeople.SIZE_MEDIUM + mProfilePath;
    }

    /**
     * An empty path still yields "" even for the "original" size.
     */
    public String getImageHeadshotBig() {
        if (TextUtils.isEmpty(mProfilePath)) {
            return "";
        }
        return TmdbApi.HOST_IMAGES + ImageSizePeople.SIZE_BIG + mProfilePath;
    }

    public String getBiography() {
        return biography;
    }

    public void setBiography(String biography) {
        this.biography = biography;
    }

    public DateTime getBirthday() {
        return birthday;
    }

    public void setBirthday(DateTime birthday) {
        this.birthday = birthday;
    }

    public DateTime getDeathday() {
        return deathday;
    }

    public void setDeathday(DateTime deathday) {
        this.deathday = deathday;
    }

    public String getHomepage() {
        return homepage;
    }

    public void setHomepage(String homepage) {
        this.homepage = homepage;
    }

    public String getPlaceOfBirth() {
        return placeOfBirth;
    }

    public void setPlaceOfBirth(String placeOfBirth) {
        this.placeOfBirth = placeOfBirth;
    }

    public String getCharacter() {
        return mCharacter;
    }

    public void setCharacter(String character) {
        mCharacter = character;
    }

    public String getDepartment() {
        return mDepartment;
    }

    public void setDepartment(String department) {
        mDepartment = department;
    }

    public boolean isCrew() {
        return isCrew;
    }

    public void setIsCrew(boolean isCrew) {
        this.isCrew = isCrew;
    }

    public void setCreditId(String creditId) {
        mCreditId = creditId;
    }

    public String getCreditId() {
        return mCreditId;
    }

    public void setJob(String job) {
        mJob = job;
    }

    public String getJob() {
        return mJob;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * These segments equal ProfilePicture's, so both classes build the same URL for the same path.
     */
    private static class ImageSizePeople {
        public static String SIZE_SMALL = "w185";
        public static String SIZE_MEDIUM = "h632";
        public static String SIZE_BIG = "original";
    }
}
