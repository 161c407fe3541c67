/*
 * Holds one movie record that Gson reads from JSON. Each @SerializedName ties an instance field to
 * a JSON key, and Gson fills the fields by reflection, so the setters and getters serve only code
 * that builds or reads a movie by hand. Nested objects and the twelve availability-source lists
 * (free, subscription, purchase and tv_everywhere, each for web, android and ios) bind to their
 * own entity types. A value whose JSON shape does not fit the declared type makes Gson fail the
 * parse, while unknown keys are ignored. Keys missing from the JSON leave object fields null and
 * primitive fields at 0 or false.
 */
package com.dordabex.apihelper.api.guidebox.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * No constructor is declared, so every instance comes from the implicit public no-argument
 * constructor, whether Gson builds it or a caller does. A new instance has every list and object
 * field null and every number 0.
 */
public class GuideBoxMovie {

    /**
     * Each FIELD_ constant is the JSON key for one field. It must be a compile-time constant
     * because it is used as an annotation value. Because it is static, Gson skips it when reading
     * or writing, so these strings never show up as data.
     */
    private static final String FIELD_FREE_WEB_SOURCES = "free_web_sources";
    private static final String FIELD_METACRITIC = "metacritic";
    private static final String FIELD_ALTERNATE_TITLES = "alternate_titles";
    private static final String FIELD_FREEBASE = "freebase";
    private static final String FIELD_RELEASE_YEAR = "release_year";
    private static final String FIELD_WRITERS = "writers";
    private static final String FIELD_DIRECTORS = "directors";
    private static final String FIELD_POSTER_400X570 = "poster_400x570";
    private static final String FIELD_POSTER_120X171 = "poster_120x171";
    private static final String FIELD_FREE_ANDROID_SOURCES = "free_android_sources";
    private static final String FIELD_TRAILERS = "trailers";
    private static final String FIELD_RELEASE_DATE = "release_date";
    private static final String FIELD_RATING = "rating";
    private static final String FIELD_TITLE = "title";
    private static final String FIELD_SUBSCRIPTION_ANDROID_SOURCES = "subscription_android_sources";
    private static final String FIELD_OTHER_SOURCES = "other_sources";
    private static final String FIELD_ORIGINAL_TITLE = "original_title";
    private static final String FIELD_ROTTENTOMATOES = "rottentomatoes";
    private static final String FIELD_ID = "id";
    private static final String FIELD_DEVELOPMENT_API_KEY = "development_api_key";
    private static final String FIELD_PURCHASE_ANDROID_SOURCES = "purchase_android_sources";
    private static final String FIELD_TV_EVERYWHERE_WEB_SOURCES = "tv_everywhere_web_sources";
    private static final String FIELD_TV_EVERYWHERE_ANDROID_SOURCES = "tv_everywhere_android_sources";
    private static final String FIELD_SOCIAL = "social";
    private static final String FIELD_SUBSCRIPTION_WEB_SOURCES = "subscription_web_sources";
    private static final String FIELD_FREE_IOS_SOURCES = "free_ios_sources";
    private static final String FIELD_PURCHASE_IOS_SOURCES = "purchase_ios_sources";
    private static final String FIELD_IMDB = "imdb";
    private static final String FIELD_COMMON_SENSE_MEDIA = "common_sense_media";
    private static final String FIELD_OVERVIEW = "overview";
    private static final String FIELD_GENRES = "genres";
    private static final String FIELD_TAGS = "tags";
    private static final String FIELD_SUBSCRIPTION_IOS_SOURCES = "subscription_ios_sources";
    private static final String FIELD_DURATION = "duration";
    private static final String FIELD_PRE_ORDER = "pre_order";
    private static final String FIELD_IN_THEATERS = "in_theaters";
    private static final String FIELD_POSTER_240X342 = "poster_240x342";
    private static final String FIELD_CAST = "cast";
    private static final String FIELD_PURCHASE_WEB_SOURCES = "purchase_web_sources";
    private static final String FIELD_TV_EVERYWHERE_IOS_SOURCES = "tv_everywhere_ios_sources";
    private static final String FIELD_WIKIPEDIA_ID = "wikipedia_id";
    private static final String FIELD_THEMOVIEDB = "themoviedb";

    /**
     * Each of the twelve source lists binds one JSON array to a list of its own element type, in
     * array order. An absent key leaves the list null rather than empty, so callers must
     * null-check before iterating.
     */
    @SerializedName(FIELD_FREE_WEB_SOURCES)
    private List<FreeWebSource> mFreeWebSources;
    @SerializedName(FIELD_METACRITIC)
    private String mMetacritic;
    /**
     * Alternate titles are kept as strings in the order given, with duplicates and empty strings
     * left as they are.
     */
    @SerializedName(FIELD_ALTERNATE_TITLES)
    private List<String> mAlternateTitles;
    @SerializedName(FIELD_FREEBASE)
    private String mFreebase;
    /**
     * A movie with no release_year key reads back as 0, and callers cannot tell that apart from a
     * year actually sent as 0. The release_date beside it stays a raw string, with no parsing and
     * no check against the year.
     */
    @SerializedName(FIELD_RELEASE_YEAR)
    private int mReleaseYear;
    @SerializedName(FIELD_WRITERS)
    private List<Writer> mWriters;
    @SerializedName(FIELD_DIRECTORS)
    private List<Director> mDirectors;
    /**
     * The poster fields for the three sizes are kept as raw strings exactly as sent, and nothing
     * checks that they are present or well formed.
     */
    @SerializedName(FIELD_POSTER_400X570)
    private String mPoster400x570;
    @SerializedName(FIELD_POSTER_120X171)
    private String mPoster120x171;
    @SerializedName(FIELD_FREE_ANDROID_SOURCES)
    private List<FreeAndroidSource> mFreeAndroidSources;
    /**
     * Although the key is trailers, it binds to a single Trailer object. The JSON value under it
     * must therefore be an object, not an array, for the parse to succeed.
     */
    @SerializedName(FIELD_TRAILERS)
    private Trailer mTrailer;
    @SerializedName(FIELD_RELEASE_DATE)
    private String mReleaseDate;
    /**
     * The rating stays the raw string from the JSON, and no set of allowed values is enforced.
     */
    @SerializedName(FIELD_RATING)
    private String mRating;
    @SerializedName(FIELD_TITLE)
    private String mTitle;
    @SerializedName(FIELD_SUBSCRIPTION_ANDROID_SOURCES)
    private List<SubscriptionAndroidSource> mSubscriptionAndroidSources;
    /**
     * The other_sources value is likewise a single object. OtherSource wraps it and exposes its
     * tv_on_demand array as a list.
     */
    @SerializedName(FIELD_OTHER_SOURCES)
    private OtherSource mOtherSource;
    @SerializedName(FIELD_ORIGINAL_TITLE)
    private String mOriginalTitle;
    /**
     * The rottentomatoes value is read as an int, unlike metacritic, imdb and freebase, which stay
     * strings. The JSON value here must be numeric for the parse to succeed, and an absent key
     * gives 0.
     */
    @SerializedName(FIELD_ROTTENTOMATOES)
    private int mRottentomato;
    /**
     * The movie id is a long, and with no id key it stays 0. This class does not override equals
     * or hashCode, so two movies with the same id are still different objects in hash-based
     * collections, unlike Tag.
     */
    @SerializedName(FIELD_ID)
    private long mId;
    @SerializedName(FIELD_DEVELOPMENT_API_KEY)
    private String mDevelopmentApiKey;
    @SerializedName(FIELD_PURCHASE_ANDROID_SOURCES)
    private List<PurchaseAndroidSource> mPurchaseAndroidSources;
    @SerializedName(FIELD_TV_EVERYWHERE_WEB_SOURCES)
    private List<TvEverywhereWebSource> mTvEverywhereWebSources;
    @SerializedName(FIELD_TV_EVERYWHERE_ANDROID_SOURCES)
    private List<TvEverywhereAndroidSource> mTvEverywhereAndroidSources;
    @SerializedName(FIELD_SOCIAL)
    private Social mSocial;
    @SerializedName(FIELD_SUBSCRIPTION_WEB_SOURCES)
    private List<SubscriptionWebSource> mSubscriptionWebSources;
    @SerializedName(FIELD_FREE_IOS_SOURCES)
    private List<FreeIosSource> mFreeIosSources;
    @SerializedName(FIELD_PURCHASE_IOS_SOURCES)
    private List<PurchaseIosSource> mPurchaseIosSources;
    @SerializedName(FIELD_IMDB)
    private String mImdb;
    @SerializedName(FIELD_COMMON_SENSE_MEDIA)
    private String mCommonSenseMedium;
    @SerializedName(FIELD_OVERVIEW)
    private String mOverview;
    @SerializedName(FIELD_GENRES)
    private List<Genre> mGenres;
    @SerializedName(FIELD_TAGS)
    private List<Tag> mTags;
    @SerializedName(FIELD_SUBSCRIPTION_IOS_SOURCES)
    private List<SubscriptionIosSource> mSubscriptionIosSources;
    /**
     * The duration is an int taken as sent, with no unit conversion, and an absent key gives 0.
     */
    @SerializedName(FIELD_DURATION)
    private int mDuration;
    @SerializedName(FIELD_PRE_ORDER)
    private boolean mPreOrder;
    /**
     * The in_theaters and pre_order fields are primitive booleans, so a missing key and an
     * explicit false both read back as false.
     */
    @SerializedName(FIELD_IN_THEATERS)
    private boolean mInTheater;
    @SerializedName(FIELD_POSTER_240X342)
    private String mPoster240x342;
    /**
     * The cast key binds to a list of Cast, and directors and writers bind to their own element
     * types. Order follows the JSON array.
     */
    @SerializedName(FIELD_CAST)
    private List<Cast> mCasts;
    @SerializedName(FIELD_PURCHASE_WEB_SOURCES)
    private List<PurchaseWebSource> mPurchaseWebSources;
    @SerializedName(FIELD_TV_EVERYWHERE_IOS_SOURCES)
    private List<TvEverywhereIosSource> mTvEverywhereIosSources;
    /**
     * The wikipedia_id and themoviedb fields are ints. A value outside the int range, or a
     * non-numeric value, makes Gson fail the whole parse rather than clamp it.
     */
    @SerializedName(FIELD_WIKIPEDIA_ID)
    private int mWikipediaId;
    @SerializedName(FIELD_THEMOVIEDB)
    private int mThemoviedb;
    /**
     * Every setter assigns its argument as it is, and every getter returns the field directly.
     * There is no validation, defaulting or notification, so a setter call simply overwrites
     * whatever Gson parsed.
     */
    public void setThemoviedb(int themoviedb){
         this.mThemoviedb =  themoviedb;
    }
    public int getThemoviedb(){
        return mThemoviedb;
    }
    public void setReleaseDate(String releaseDate){
         this.mReleaseDate =  releaseDate;
    }
    public String getReleaseDate(){
        return mReleaseDate;
    }
    public void setMetacritic(String metacritic){
         this.mMetacritic =  metacritic;
    }
    public String getMetacritic(){
        return mMetacritic;
    }
    public void setImdb(String imdb){
         this.mImdb =  imdb;
    }
    public String getImdb(){
        return mImdb;
    }
    /**
     * Setters store the caller's list reference and getters return the stored one, so the caller
     * and this movie share one list. Adding to a list obtained from a getter changes the movie,
     * and passing null to a setter returns the field to its state when the key was absent.
     */
    public void setFreeAndroidSources(List<FreeAndroidSource> freeAndroidSources){
         this.mFreeAndroidSources =  freeAndroidSources;
    }
    public List<FreeAndroidSource> getFreeAndroidSources(){
        return mFreeAndroidSources;
    }
    public void setDuration(int duration){
         this.mDuration =  duration;
    }
    public int getDuration(){
        return mDuration;
    }
    public void setSubscriptionIosSources(List<SubscriptionIosSource> subscriptionIosSources){
         this.mSubscriptionIosSources =  subscriptionIosSources;
    }
    public List<SubscriptionIosSource> getSubscriptionIosSources(){
        return mSubscriptionIosSources;
    }
    /**
     * Any long is accepted, with no check for 0 or negative values.
     */
    public void setId(long id){
         this.mId =  id;
    }
    public long getId(){
        return mId;
    }
    public void setOriginalTitle(String originalTitle){
         this.mOriginalTitle =  originalTitle;
    }
    public String getOriginalTitle(){
        return mOriginalTitle;
    }
    public void setInTheater(boolean inTheater){
         this.mInTheater =  inTheater;
    }
    /**
     * Gson reads the field itself and never calls this accessor. The is prefix applies to both
     * boolean fields, in isInTheater and isPreOrder.
     */
    public boolean isInTheater(){
        return mInTheater;
    }
    public void setPoster120x171(String poster120x171){
         this.mPoster120x171 =  poster120x171;
    }
    public String getPoster120x171(){
        return mPoster120x171;
    }
    /**
     * Passing null clears the trailer, and getTrailer then returns null just as when the JSON
     * lacked the key.
     */
    public void setTrailer(Trailer trailer){
         this.mTrailer =  trailer;
    }
    public Trailer getTrailer(){
        return mTrailer;
    }
    public void setOverview(String overview){
         this.mOverview =  overview;
    }
    public String getOverview(){
        return mOverview;
    }
    public void setFreeIosSources(List<FreeIosSource> freeIosSources){
         this.mFreeIosSources =  freeIosSources;
    }
    public List<FreeIosSource> getFreeIosSources(){
        return mFreeIosSources;
    }
    public void setRating(String rating){
         this.mRating =  rating;
    }
    public String getRating(){
        return mRating;
    }
    public void setPoster400x570(String poster400x570){
         this.mPoster400x570 =  poster400x570;
    }
    public String getPoster400x570(){
        return mPoster400x570;
    }
    public void setReleaseYear(int releaseYear){
         this.mReleaseYear =  releaseYear;
    }
    public int getReleaseYear(){
        return mReleaseYear;
    }
    public void setGenres(List<Genre> genres){
         this.mGenres =  genres;
    }
    public List<Genre> getGenres(){
        return mGenres;
    }
    public void setPoster240x342(String poster240x342){
         this.mPoster240x342 =  poster240x342;
    }
    public String getPoster240x342(){
        return mPoster240x342;
    }
    public void setRottentomato(int rottentomato){
         this.mRottentomato =  rottentomato;
    }
    public int getRottentomato(){
        return mRottentomato;
    }
    public void setTvEverywhereAndroidSources(List<TvEverywhereAndroidSource> tvEverywhereAndroidSources){
         this.mTvEverywhereAndroidSources =  tvEverywhereAndroidSources;
    }
    public List<TvEverywhereAndroidSource> getTvEverywhereAndroidSources(){
        return mTvEverywhereAndroidSources;
    }
    public void setWikipediaId(int wikipediaId){
         this.mWikipediaId =  wikipediaId;
    }
    public int getWikipediaId(){
        return mWikipediaId;
    }
    public void setTvEverywhereWebSources(List<TvEverywhereWebSource> tvEverywhereWebSources){
         this.mTvEverywhereWebSources =  tvEverywhereWebSources;
    }
    public List<TvEverywhereWebSource> getTvEverywhereWebSources(){
        return mTvEverywhereWebSources;
    }
    public void setFreeWebSources(List<FreeWebSource> freeWebSources){
         this.mFreeWebSources =  freeWebSources;
    }
    public List<FreeWebSource> getFreeWebSources(){
        return mFreeWebSources;
    }
    public void setSocial(Social social){
         this.mSocial =  social;
    }
    public Social getSocial(){
        return mSocial;
    }
    public void setPurchaseAndroidSources(List<PurchaseAndroidSource> purchaseAndroidSources){
         this.mPurchaseAndroidSources =  purchaseAndroidSources;
    }
    public List<PurchaseAndroidSource> getPurchaseAndroidSources(){
        return mPurchaseAndroidSources;
    }
    public void setDevelopmentApiKey(String developmentApiKey){
         this.mDevelopmentApiKey =  developmentApiKey;
    }
    public String getDevelopmentApiKey(){
        return mDevelopmentApiKey;
    }
    public void setFreebase(String freebase){
         this.mFreebase =  freebase;
    }
    public String getFreebase(){
        return mFreebase;
    }
    public void setCasts(List<Cast> casts){
         this.mCasts =  casts;
    }
    public List<Cast> getCasts(){
        return mCasts;
    }
    public void setTags(List<Tag> tags){
         this.mTags =  tags;
    }
    public List<Tag> getTags(){
        return mTags;
    }
    public void setPurchaseIosSources(List<PurchaseIosSource> purchaseIosSources){
         this.mPurchaseIosSources =  purchaseIosSources;
    }
    public List<PurchaseIosSource> getPurchaseIosSources(){
        return mPurchaseIosSources;
    }
    public void setPurchaseWebSources(List<PurchaseWebSource> purchaseWebSources){
         this.mPurchaseWebSources =  purchaseWebSources;
    }
    public List<PurchaseWebSource> getPurchaseWebSources(){
        return mPurchaseWebSources;
    }
    public void setTitle(String title){
         this.mTitle =  title;
    }
    public String getTitle(){
        return mTitle;
    }
    /**
     * This replaces the whole wrapper. To change only the tv_on_demand list, call setTvOnDemands
     * on the object returned by getOtherSource, which may be null.
     */
    public void setOtherSource(OtherSource otherSource){
         this.mOtherSource =  otherSource;
    }
    public OtherSource getOtherSource(){
        return mOtherSource;
    }
    public void setDirectors(List<Director> directors){
         this.mDirectors =  directors;
    }
    public List<Director> getDirectors(){
        return mDirectors;
    }
    public void setTvEverywhereIosSources(List<TvEverywhereIosSource> tvEverywhereIosSources){
         this.mTvEverywhereIosSources =  tvEverywhereIosSources;
    }
    public List<TvEverywhereIosSource> getTvEverywhereIosSources(){
        return mTvEverywhereIosSources;
    }
    public void setWriters(List<Writer> writers){
         this.mWriters =  writers;
    }
    public List<Writer> getWriters(){
        return mWriters;
    }
    public void setSubscriptionWebSources(List<SubscriptionWebSource> subscriptionWebSources){
         this.mSubscriptionWebSources =  subscriptionWebSources;
    }
    public List<SubscriptionWebSource> getSubscriptionWebSources(){
        return mSubscriptionWebSources;
    }
    public void setAlternateTitles(List<String> alternateTitles){
         this.mAlternateTitles =  alternateTitles;
    }
    public List<String> getAlternateTitles(){
        return mAlternateTitles;
    }
    public void setCommonSenseMedium(String commonSenseMedium){
         this.mCommonSenseMedium =  commonSenseMedium;
    }
    public String getCommonSenseMedium(){
        return mCommonSenseMedium;
    }
    public void setSubscriptionAndroidSources(List<SubscriptionAndroidSource> subscriptionAndroidSources){
         this.mSubscriptionAndroidSources =  subscriptionAndroidSources;
    }
    public List<SubscriptionAndroidSource> getSubscriptionAndroidSources(){
        return mSubscriptionAndroidSources;
    }
    public void setPreOrder(boolean preOrder){
         this.mPreOrder =  preOrder;
    }
    public boolean isPreOrder(){
        return mPreOrder;
    }
}
