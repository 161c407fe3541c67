/*
 * Plain holder for one profile entry: title and key are set at construction, the other fields are
 * assigned later.
 */
package com.norronix.movieprofile.items;

public class ProfileItem {

    public String title;
    public String imageUrl;
    public String key;
    public String subtitle;
    public int sortOrder;

    public ProfileItem(String title, String key) {
        this.title = title;
        this.key = key;
    }
}
