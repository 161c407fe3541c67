/*
 * Wraps an other_sources object, binding its tv_on_demand array to a list of TvOnDemand entries in
 * array order. A missing key leaves the list null.
 */
package com.dordabex.apihelper.api.guidebox.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OtherSource {
    private static final String FIELD_TV_ON_DEMAND = "tv_on_demand";
    @SerializedName(FIELD_TV_ON_DEMAND)
    private List<TvOnDemand> mTvOnDemands;

    public void setTvOnDemands(List<TvOnDemand> tvOnDemands){
         this.mTvOnDemands =  tvOnDemands;
    }
    public List<TvOnDemand> getTvOnDemands(){
        return mTvOnDemands;
    }
}
