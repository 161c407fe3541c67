/*
 * Event types about app-wide state, each a holder whose public, non-final fields subscribers read;
 * AppUtils.changeLocale posts RefreshEvent(true) on the default EventBus when the language changes
 * with refresh on.
 */
package com.norronix.events;

import com.dordabex.apihelper.api.tmdb.entities.Person;
import com.dordabex.apihelper.api.tmdb.entities.ProfilePicture;

import java.util.List;

public class AppEvents {

    public static class PersonLoadedEvent {
        public PersonLoadedEvent(Person person) {
            this.person = person;
        }

        public Person person;
    }

    public static class PicturesLoadedEvent {
        /**
         * The list is stored as given, not copied, so later changes to it show through to every
         * subscriber.
         */
        public PicturesLoadedEvent(List<ProfilePicture> pictures) {
            this.pictures = pictures;
        }

        public List<ProfilePicture> pictures;
    }

    public static class RefreshEvent {
        /**
         * True is what changeLocale sends to have every open screen restarted.
         */
        public RefreshEvent(boolean restart) {
            this.restart = restart;
        }

        public boolean restart;
    }

    public static class WatchedFilterEvent {
        public WatchedFilterEvent(boolean showWatched) {
            this.showWatched = showWatched;
        }

        public boolean showWatched;
    }

    /**
     * LogoutEvent and ViewModeChangedEvent carry no data, so only their type tells them apart.
     */
    public static class LogoutEvent {
    }

    /**
     * Has no constructor, so avatarUrl stays null until it is assigned.
     */
    public static class AvatarChangedEvent {
        public String avatarUrl;
    }

    public static class AccountChangedEvent {
        public AccountChangedEvent(boolean success) {
            this.success = success;
        }

        public boolean success;
    }

    public static class ViewModeChangedEvent {
    }
}
