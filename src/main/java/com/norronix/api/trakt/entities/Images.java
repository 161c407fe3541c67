package com.norronix.api.trakt.entities;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

/**
 * Each image group starts as an empty object, so the getters return non-null on an instance built
 * with the no-argument constructor.
 */
public class Images {

    @a_2
    @c_2(a = "fanart")
    private Fanart fanart = new Fanart();

    @a_2
    @c_2(a = "poster")
    private Poster poster = new Poster();

    @a_2
    @c_2(a = "logo")
    private Logo logo = new Logo();

    @a_2
    @c_2(a = "clearart")
    private Clearart clearart = new Clearart();

    @a_2
    @c_2(a = "banner")
    private Banner banner = new Banner();

    @a_2
    @c_2(a = "thumb")
    private Thumb thumb = new Thumb();

    public Images() {
    }

    /**
     * Stores the arguments as given. A null argument replaces the default empty object, and the
     * matching getter then returns null.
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
