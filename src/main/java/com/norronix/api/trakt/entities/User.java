package com.norronix.api.trakt.entities;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

/**
 * Profile of one user. Strings and images can be replaced with null through the setters, while age
 * reads 0 when it was never set.
 */
public class User {
    @a_2
    @c_2(a = "username")
    private String username;
    /**
     * Named with an underscore because private is a Java keyword. It is exposed through isPrivate
     * and setPrivate.
     */
    @a_2
    @c_2(a = "private")
    private boolean _private;
    @a_2
    @c_2(a = "name")
    private String name;
    @a_2
    @c_2(a = "vip")
    private boolean vip;
    @a_2
    @c_2(a = "vip_ep")
    private boolean vipEp;
    @a_2
    @c_2(a = "gender")
    private String gender;
    @a_2
    @c_2(a = "age")
    private int age;
    @a_2
    @c_2(a = "location")
    private String location;
    @a_2
    @c_2(a = "about")
    private String about;
    /**
     * Kept as a plain string and not parsed here.
     */
    @a_2
    @c_2(a = "joined_at")
    private String joinedAt;
    @a_2
    @c_2(a = "images")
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
