/*
 * Holds one action on a list item: which list it targets and whether it adds or removes, the
 * item's id, and an int position, all set only in the constructor.
 */
package com.norronix.components;

public class ItemAction {

    public enum ActionType{
        ADD_FAVORITES,
        REMOVE_FAVORITES,
        ADD_WATCHLIST,
        REMOVE_WATCHLIST,
        ADD_WATCHEDLIST,
        REMOVE_WATCHEDLIST,
        ADD_COLLECTION,
        REMOVE_COLLECTION,
        ADD_CUSTOM_LIST,
        REMOVE_CUSTOM_LIST
    }

    private ActionType type;
    private String itemId;
    private int position;

    public ItemAction(ActionType type, String itemId, int position) {
        this.type = type;
        this.itemId = itemId;
        this.position = position;
    }

    public String getItemId() {
        return itemId;
    }

    public ActionType getType() {
        return type;
    }

    public int getPosition() { return this.position; }
}
