/*
 * Holds an ActionType with a name and a numeric id, all set once in the constructor with no
 * setters. The enum pairs add and remove actions for favorites, watchlist, watched list,
 * collection and custom lists.
 */
package com.dortavan.widget;

/**
 * Simple POJO class holding a list action with its type, name and id.
 */
public class ListAction {

    private ActionType type;
    private String name;
    private int id;

    public enum ActionType {
        ADD_FAVORITES, REMOVE_FAVORITES,
        ADD_WATCHLIST, REMOVE_WATCHLIST,
        ADD_WATCHEDLIST, REMOVE_WATCHEDLIST,
        ADD_COLLECTION, REMOVE_COLLECTION,
        ADD_CUSTOM_LIST, REMOVE_CUSTOM_LIST
    }

    public ListAction(ActionType type, String name, int id) {
        this.type = type;
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public ActionType getType() {
        return type;
    }

    public int getId() {
        return id;
    }
}
