package com.norronix.components;

/**
 * The producer.
 */
public class Producer extends Person {

	/**
	 * It's producer executive.
	 */
	private boolean isExecutive;

	/**
	 * Gets it's producer executive.
	 * 
	 * @return {@code true} if this producer is an executive and {@code false} otherwise.
	 */
	public boolean getIsExecutive() {
		// False unless setIsExecutive(true) has been called, since boolean fields start false.
		return isExecutive;
	}

	/**
	 * Sets is he an executive producer.
	 * 
	 * @param isExecutive
	 *            {@code true} if this producer is an executive and {@code false} otherwise.
	 */
	public void setIsExecutive(boolean isExecutive) {
		this.isExecutive = isExecutive;
	}

}
