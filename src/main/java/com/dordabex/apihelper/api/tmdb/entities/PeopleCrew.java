package com.dordabex.apihelper.api.tmdb.entities;

import com.google.a.a.c_2;

/**
 * A TmdbMovie extended with department, job and credit id strings.
 */
public class PeopleCrew extends TmdbMovie {
    private static final String FIELD_DEPARTMENT = "department";
    private static final String FIELD_CREDIT_ID = "credit_id";
    private static final String FIELD_JOB = "job";

    /**
     * No-argument constructor. Department, job and credit id stay null until their setters run.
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

    @c_2(a = FIELD_DEPARTMENT)
    private String mDepartment;

    @c_2(a = FIELD_CREDIT_ID)
    private String mCreditId;

    @c_2(a = FIELD_JOB)
    private String mJob;
}
