package com.norronix.components;

/**
 * The crew.
 */
public class Crew extends Person {

	/**
	 * Crew department.
	 */
	private String mDepartment;

	/**
	 * Crew job.
	 */
	private String mJob;

	/**
	 * Gets the crew department.
	 * 
	 * @return Crew department.
	 */
	public String getDepartment() {
		// Null until setDepartment is called.
		return mDepartment;
	}

	/**
	 * Gets the crew job.
	 * 
	 * @return Crew job.
	 */
	public String getJob() {
		// Null until setJob is called.
		return mJob;
	}

	/**
	 * Sets crew department.
	 * 
	 * @param department
	 *            Crew department.
	 */
	public void setDepartment(String department) {
		mDepartment = department;
	}

	/**
	 * Sets crew job.
	 * 
	 * @param job
	 *            Crew job.
	 */
	public void setJob(String job) {
		mJob = job;
	}

}
