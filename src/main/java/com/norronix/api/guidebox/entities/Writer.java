/*
 * Holds an id and a name, and treats two writers as equal whenever their ids match.
 */
package com.norronix.api.guidebox.entities;

import com.google.a.a.c_2;

public class Writer {

	private static final String FIELD_ID = "id";

	private static final String FIELD_NAME = "name";

	@c_2(a = FIELD_ID)
	private long mId;

	@c_2(a = FIELD_NAME)
	private String mName;

	/**
	 * Only the id is compared, so writers with different names but the same id are equal.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof Writer && ((Writer) o).getId() == mId;
	}

	public long getId() {
		return mId;
	}

	public String getName() {
		return mName;
	}

	/**
	 * Hashes the id alone, so the hash agrees with equals.
	 */
	@Override
	public int hashCode() {
		return Long.valueOf(mId).hashCode();
	}

	public void setId(long id) {
		mId = id;
	}

	public void setName(String name) {
		mName = name;
	}
}
