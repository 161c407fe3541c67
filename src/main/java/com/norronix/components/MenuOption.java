package com.norronix.components;

/**
 * Row of the menu option list positioned below the movie cover.
 * 
 */
public class MenuOption {

	/**
	 * Menu option description.
	 */
	private String mTextDescription;

	/**
	 * Menu option type {@link MenuOptionType}.
	 */
	private MenuOptionType mOptionType;

	/**
	 * The menu position.
	 */
	private int mPosition;

	/**
	 * Values are stored as given, with no check on a null type or on the position range.
	 */
	public MenuOption(MenuOptionType type, String description, int position) {
		mOptionType = type;
		mTextDescription = description;
		mPosition = position;
	}

	/**
	 * Gets the menu option description.
	 * 
	 * @return menu option description.
	 */
	public String getOptionDescription() {
		return mTextDescription;
	}

	/**
	 * Gets the menu option type.
	 * 
	 * @return The menu option.
	 */
	public MenuOptionType getOptionType() {
		return mOptionType;
	}

	/**
	 * Gets menu position.
	 * 
	 * @return position.
	 */
	public int getOptionPosition() {
		// Returns the position passed to the constructor, unchanged.
		return mPosition;
	}

	/**
	 * Menu option options.
	 */
	public static enum MenuOptionType {
		/**
		 * Options come in add/remove pairs, one pair per kind of list.
		 */
		ADD_FAVORITES, REMOVE_FAVORITES, ADD_WATCHLIST, REMOVE_WATCHLIST, ADD_WATCHEDLIST, REMOVE_WATCHEDLIST, ADD_COLLECTION, REMOVE_COLLECTION, ADD_CUSTOM_LIST, REMOVE_CUSTOM_LIST;
	}

}
