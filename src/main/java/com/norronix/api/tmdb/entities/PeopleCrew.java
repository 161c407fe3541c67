/*
 * Extends TmdbMovie with three strings, the credit id, the department and the job, each tied to
 * its key constant through the annotation and read or written through plain accessors.
 */
package com.norronix.api.tmdb.entities;

import com.google.a.a.c_2;

public class PeopleCrew extends TmdbMovie {


    private static final String FIELD_CREDIT_ID = "credit_id";
    private static final String FIELD_DEPARTMENT = "department";
    private static final String FIELD_JOB = "job";

    @c_2(a = FIELD_CREDIT_ID)
    private String mCreditId;

    @c_2(a = FIELD_DEPARTMENT)
    private String mDepartment;

    @c_2(a = FIELD_JOB)
    private String mJob;


    public String getCreditId() {
        return mCreditId;
    }

    public String getDepartment() {
        return mDepartment;
    }

    public String getJob() {
        return mJob;
    }

    public void setCreditId(String pCreditId) {
        mCreditId = pCreditId;
    }

    public void setDepartment(String pDepartment) {
        mDepartment = pDepartment;
    }

    public void setJob(String pJob) {
        mJob = pJob;
    }
}
