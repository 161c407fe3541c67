package com.norronix.components;

/**
 * The writer.
 */
public class Writer extends Person {

	/**
	 * Writer job.
	 */
	private String mJob;

	/**
	 * Gets the writer job.
	 * 
	 * @return The writer job.
	 */
	public String getJob() {
		// Null until setJob is called.
		return mJob;
	}

	/**
	 * Sets the writer job.
	 * 
	 * @param job
	 *            Writer's job.
	 */
	public void setJob(String job) {
		mJob = job;
	}

}
