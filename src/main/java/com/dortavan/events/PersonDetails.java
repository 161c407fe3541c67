package com.dortavan.events;

import com.dordabex.apihelper.api.tmdb.entities.Person;
import com.dordabex.apihelper.api.tmdb.entities.ProfilePicture;

import java.util.List;

/**
 * Plain holders for person-detail data. Constructors store arguments as given, with no null check
 * or copy.
 */
public class PersonDetails {

    public static class PersonHolder {
        public PersonHolder(Person person) {
            this.person = person;
        }

        public Person person;
    }

    public static class PictureListHolder {
        public PictureListHolder(List<ProfilePicture> pictures) {
            this.pictures = pictures;
        }

        public List<ProfilePicture> pictures;
    }

    public static class FlagHolder {
        public FlagHolder(boolean flag) {
            this.flag = flag;
        }

        public boolean flag;
    }

    public static class ToggleHolder {
        public ToggleHolder(boolean flag) {
            this.flag = flag;
        }

        public boolean flag;
    }

    /**
     * Marker, Spacer and Filler carry no data, so only their type tells them apart.
     */
    public static class Marker {
    }

    /**
     * Has no constructor, so text stays null until it is assigned.
     */
    public static class LabelHolder {
        public String text;
    }

    public static class Spacer {
    }

    public static class Filler {
    }
}
