/*
 * Bundles six image slots (fanart, poster, logo, clearart, banner and thumb), each mapped by Gson
 * from the JSON key of the same name. The no-argument constructor keeps the default of one new
 * empty object per slot. The six-argument constructor replaces all six at once. The getters return
 * whatever the slot holds and the setters overwrite a single slot.
 */
package com.dordabex.apihelper.api.trakt.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Images {

    @Expose
    @SerializedName("fanart")
    private Fanart fanart = new Fanart();

    @Expose
    @SerializedName("poster")
    private Poster poster = new Poster();

    @Expose
    @SerializedName("logo")
    private Logo logo = new Logo();

    @Expose
    @SerializedName("clearart")
    private Clearart clearart = new Clearart();

    @Expose
    @SerializedName("banner")
    private Banner banner = new Banner();

    @Expose
    @SerializedName("thumb")
    private Thumb thumb = new Thumb();

    /**
     * Leaves each slot at its field initializer, so every getter on a new Images returns an
     * object, not null.
     */
    public Images() {
    }

    /**
     * Assigns every argument as given, with no null checks, so a null passed here makes the
     * matching getter return null.
     */
    public Images(Fanart fanart, Poster poster, Logo logo, Clearart clearart, Banner banner, Thumb thumb) {
        this.fanart = fanart;
        this.poster = poster;
        this.logo = logo;
        this.clearart = clearart;
        this.banner = banner;
        this.thumb = thumb;
    }

    public Banner getBanner() {
        return this.banner;
    }

    public Clearart getClearart() {
        return this.clearart;
    }

    public Fanart getFanart() {
        return this.fanart;
    }

    public Logo getLogo() {
        return this.logo;
    }

    public Poster getPoster() {
        return this.poster;
    }

    public Thumb getThumb() {
        return this.thumb;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    public void setClearart(Clearart clearart) {
        this.clearart = clearart;
    }

    public void setFanart(Fanart fanart) {
        this.fanart = fanart;
    }

    public void setLogo(Logo logo) {
        this.logo = logo;
    }

    public void setPoster(Poster poster) {
        this.poster = poster;
    }

    public void setThumb(Thumb thumb) {
        this.thumb = thumb;
    }

}
