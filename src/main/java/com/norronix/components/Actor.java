package com.norronix.components;

/**
 * The actor/crew character.
 */
public class Actor extends Person {

	/**
	 * Actor/crew character.
	 */
	private String mCharacter;

	/**
	 * Gets the actor/crew character.
	 * 
	 * @return The actor/crew character.
	 */
	public String getCharacter() {
		// Null until setCharacter is called.
		return mCharacter;
	}

	/**
	 * Sets the actor/crew character.
	 * 
	 * @param character
	 *            Actor/crew character.
	 */
	public void setCharacter(String character) {
		mCharacter = character;
	}

}
