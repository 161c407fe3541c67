/*
 * Extends TmdbMovie with the department, credit identifier and job of one crew credit. Gson reads
 * these from the "department", "credit_id" and "job" keys, and PeopleCredits collects them as its
 * crew list.
 */
package com.dordabex.apihelper.api.tmdb.entities;

import com.google.gson.annotations.SerializedName;

public class PeopleCrew extends TmdbMovie {
    private static final String FIELD_DEPARTMENT = "department";
    private static final String FIELD_CREDIT_ID = "credit_id";
    private static final String FIELD_JOB = "job";

    /**
     * No-argument constructor that Gson can call when it creates each crew entry.
     */
    public PeopleCrew() {

    }

    public void setDepartment(String pDepartment) {
        mDepartment = pDepartment;
    }

    public String getDepartment() {
        return mDepartment;
    }

    public void setCreditId(String pCreditId) {
        mCreditId = pCreditId;
    }

    public String getCreditId() {
        return mCreditId;
    }

    public void setJob(String pJob) {
        mJob = pJob;
    }

    public String getJob() {
        return mJob;
    }

    /**
     * Any of these string fields stays null when its key is absent.
     */
    @SerializedName(FIELD_DEPARTMENT)
    private String mDepartment;

    @SerializedName(FIELD_CREDIT_ID)
    private String mCreditId;

    @SerializedName(FIELD_JOB)
    private String mJob;
}
