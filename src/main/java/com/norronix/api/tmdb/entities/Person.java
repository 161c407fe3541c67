/*
 * Holds one person: biography, birth and death dates, homepage, place of birth, name, department,
 * character, popularity, profile path and the movies the person is known for. The headshot getters
 * compute a URL on each call from the profile path and one of the three ImageSizePeople strings.
 * getKnownFors converts the stored TmdbMovie list into generic Movie objects. The isCrew flag has
 * no key annotation and is changed only through setIsCrew.
 */
package com.norronix.api.tmdb.entities;

import android.text.TextUtils;

import com.google.a.a.c_2;
import com.norronix.api.tmdb.TmdbApi;
import com.norronix.api.trakt.entities.Movie;

import e.a.a.b_2;

import java.util.ArrayList;
import java.util.List;

public class Person {

    private static final String FIELD_ADULT = "adult";
    private static final String FIELD_CHARACTER = "character";
    private static final String FIELD_DEPARTMENT = "department";
    private static final String FIELD_ID = "id";
    private static final String FIELD_KNOWN_FOR = "known_for";
    private static final String FIELD_NAME = "name";
    private static final String FIELD_POPULARITY = "popularity";
    private static final String FIELD_PROFILE_PATH = "profile_path";

    /**
     * These four fields name their keys with literal strings instead of the FIELD_ constants
     * above.
     */
    @c_2(a = "biography")
    private String biography;

    @c_2(a = "birthday")
    private b_2 birthday;

    @c_2(a = "deathday")
    private b_2 deathday;

    @c_2(a = "homepage")
    private String homepage;

    @c_2(a = FIELD_ADULT)
    private boolean mAdult;

    @c_2(a = FIELD_CHARACTER)
    private String mCharacter;

    @c_2(a = FIELD_DEPARTMENT)
    private String mDepartment;

    @c_2(a = FIELD_ID)
    private long mId;

    @c_2(a = FIELD_NAME)
    private String mName;

    @c_2(a = "place_of_birth")
    private String placeOfBirth;

    /**
     * Starts as an empty list, so getKnownFors returns an empty list when nothing has been stored.
     * If setKnownFors stores null, getKnownFors throws NullPointerException.
     */
    @c_2(a = FIELD_KNOWN_FOR)
    private List<TmdbMovie> mKnownFors = new ArrayList<>();

    @c_2(a = FIELD_POPULARITY)
    private double mPopularity;

    @c_2(a = FIELD_PROFILE_PATH)
    private String mProfilePath;


    private String mImageHeadshotSmall;

    private String mImageHeadshotMedium;

    private String mImageHeadshotBig;

    /**
     * Has no annotation, so it stays false unless setIsCrew is called.
     */
    private boolean isCrew;


    public String getBiography() {
        return biography;
    }

    public b_2 getBirthday() {
        return birthday;
    }

    public String getCharacter() {
        return mCharacter;
    }

    public b_2 getDeathday() {
        return deathday;
    }

    public String getDepartment() {
        return mDepartment;
    }

    public String getHomepage() {
        return homepage;
    }

    public long getId() {
        return mId;
    }

    /**
     * Returns an empty string when mProfilePath is null or empty, as checked with
     * TextUtils.isEmpty. Otherwise it joins TmdbApi.HOST_IMAGES, the size string and the path with
     * no separator added, so a path "/p.jpg" yields HOST_IMAGES followed by "original/p.jpg".
     */
    public String getImageHeadshotBig() {

        return TextUtils.isEmpty(mProfilePath) ? "" : TmdbApi.HOST_IMAGES + ImageSizePeople.SIZE_BIG + mProfilePath;
    }

    /**
     * Same rule as getImageHeadshotBig, but it uses the "h632" size string.
     */
    public String getImageHeadshotMedium() {
        return TextUtils.isEmpty(mProfilePath) ? "" : TmdbApi.HOST_IMAGES + ImageSizePeople.SIZE_MEDIUM + mProfilePath;
    }

    /**
     * Same rule as getImageHeadshotBig, but it uses the "w185" size string.
     */
    public String getImageHeadshotSmall() {
        return TextUtils.isEmpty(mProfilePath) ? "" : TmdbApi.HOST_IMAGES + ImageSizePeople.SIZE_SMALL + mProfilePath;
    }

    /**
     * Builds a new list on each call. Each known-for entry is converted with
     * convertToGenericMovie, and updateBadges is then called on the result before it is added.
     * Adding to or removing from the returned list does not change mKnownFors.
     */
    public List<Movie> getKnownFors() {
        List<Movie> movies = new ArrayList<>();
        for (TmdbMovie tmdbMovie : mKnownFors) {
            Movie movie = tmdbMovie.convertToGenericMovie();
            movie.updateBadges();
            movies.add(movie);
        }
        return movies;
    }

    public String getName() {
        return mName;
    }

    public String getPlaceOfBirth() {
        return placeOfBirth;
    }

    public double getPopularity() {
        return mPopularity;
    }

    public String getProfilePath() {
        return mProfilePath;
    }

    public boolean isAdult() {
        return mAdult;
    }

    public boolean isCrew() {
        return isCrew;
    }

    public void setAdult(boolean pAdult) {
        mAdult = pAdult;
    }

    public void setBiography(String pBiography) {
        biography = pBiography;
    }

    public void setBirthday(b_2 pBirthday) {
        birthday = pBirthday;
    }

    public void setCharacter(String pCharacter) {
        mCharacter = pCharacter;
    }

    public void setDeathday(b_2 pDeathday) {
        deathday = pDeathday;
    }

    public void setDepartment(String pDepartment) {
        mDepartment = pDepartment;
    }

    public void setHomepage(String pHomepage) {
        homepage = pHomepage;
    }

    public void setId(long pId) {
        mId = pId;
    }

    public void setIsCrew(boolean pIsCrew) {
        isCrew = pIsCrew;
    }

    public void setKnownFors(List<TmdbMovie> pKnownFors) {
        mKnownFors = pKnownFors;
    }

    public void setName(String pName) {
        mName = pName;
    }

    public void setPlaceOfBirth(String pPlaceOfBirth) {
        placeOfBirth = pPlaceOfBirth;
    }

    public void setPopularity(double pPopularity) {
        mPopularity = pPopularity;
    }

    public void setProfilePath(String pProfilePath) {
        mProfilePath = pProfilePath;
    }
}
