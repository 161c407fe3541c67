/*
 * Holds one user's profile as Gson reads it from JSON, with @SerializedName tying each field to a
 * key, so snake_case keys such as vip_ep and joined_at land in camelCase fields. The images field
 * starts as an empty AvatarImages, so getImages returns non-null until setImages is given null.
 * Every getter and setter only reads or writes its field, with no checks or conversions.
 */
package com.dordabex.apihelper.api.trakt.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Profile of one user. Strings and images can be replaced with null through the setters, while age
 * reads 0 when it was never set.
 */
public class User {
    @Expose
    @SerializedName("username")
    private String username;
    /**
     * Named with an underscore because private is a Java keyword. It is exposed through isPrivate
     * and setPrivate.
     */
    @Expose
    @SerializedName("private")
    private boolean _private;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("vip")
    private boolean vip;
    /**
     * Read from the key vip_ep; this flag is separate from vip, and both start as false.
     */
    @Expose
    @SerializedName("vip_ep")
    private boolean vipEp;
    @Expose
    @SerializedName("gender")
    private String gender;
    /**
     * A JSON object with no age key leaves this at 0, the same as an age of zero.
     */
    @Expose
    @SerializedName("age")
    private int age;
    @Expose
    @SerializedName("location")
    private String location;
    @Expose
    @SerializedName("about")
    private String about;
    /**
     * Kept as a plain string and not parsed here.
     */
    @Expose
    @SerializedName("joined_at")
    private String joinedAt;
    /**
     * Starts non-null so avatar data can be reached on a User that was never filled; Gson keeps
     * this default when the JSON has no images key and overwrites it when it has one.
     */
    @Expose
    @SerializedName("images")
    private AvatarImages images = new AvatarImages();

    public String getAbout() {
        return about;
    }

    public int getAge() {
        return age;
    }

    public String getGender() {
        return gender;
    }

    public AvatarImages getImages() {
        return images;
    }

    public String getJoinedAt() {
        return joinedAt;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public boolean isPrivate() {
        return _private;
    }

    public boolean isVip() {
        return vip;
    }

    public boolean isVipEp() {
        return vipEp;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setImages(AvatarImages images) {
        this.images = images;
    }

    public void setJoinedAt(String joinedAt) {
        this.joinedAt = joinedAt;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The parameter is named isPrivate, but this writes the same _private field that isPrivate()
     * returns.
     */
    public void setPrivate(boolean isPrivate) {
        this._private = isPrivate;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setVipEp(boolean vipEp) {
        this.vipEp = vipEp;
    }
}
