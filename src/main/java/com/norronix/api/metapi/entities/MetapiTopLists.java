/*
 * Wraps a list of MetapiTopList entries together with response and reason strings. It is the
 * result type of Metapi.getTopLists.
 */
package com.norronix.api.metapi.entities;

import com.google.a.a.c_2;

import java.util.ArrayList;
import java.util.List;

public class MetapiTopLists {

	private static final String FIELD_LISTS = "lists";

	private static final String FIELD_REASON = "reason";

	private static final String FIELD_RESPONSE = "response";

	@c_2(a = FIELD_LISTS)
	private List<MetapiTopList> mLists;

	@c_2(a = FIELD_REASON)
	private String mReason;

	@c_2(a = FIELD_RESPONSE)
	private String mResponse;

	public List<MetapiTopList> getLists() {
		// Never returns null; when no list is set it returns a new empty list, so adding to that
		// list does not store anything here.
		return (mLists == null) ? new ArrayList<MetapiTopList>() : mLists;
	}

	public String getReason() {
		return mReason;
	}

	public String getResponse() {
		return mResponse;
	}

	public void setLists(List<MetapiTopList> lists) {
		mLists = lists;
	}

	public void setResponse(String response) {
		mResponse = response;
	}

	@Override
	public String toString() {
		// Leaves out the reason.
		return "response = " + mResponse + ", lists = " + mLists;
	}

}
