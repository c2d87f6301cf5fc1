package com.lantarel.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Both lists are bound to fixed JSON keys. If a response lacks a key, that list keeps its empty
 * initial value rather than turning null. A setter can still store null, so callers should not
 * assume non-null after one is used.
 */
public class ScheduleResponce {

    @SerializedName("2015-11-12")
    @Expose
    private List<TomorowTvProgram> today = new ArrayList<TomorowTvProgram>();
    @SerializedName("2015-11-13")
    @Expose
    private List<TomorowTvProgram> tomorow = new ArrayList<TomorowTvProgram>();

    /**
     * 
     * @return
     *     The 2015-11-12
     */
    public List<TomorowTvProgram> gettoday() {
        return today;
    }

    /**
     * 
     * @param today
     *     The 2015-11-12
     */
    public void settoday(List<TomorowTvProgram> today) {
        this.today = today;
    }

    /**
     * 
     * @return
     *     The 2015-11-13
     */
    public List<TomorowTvProgram> gettomorow() {
        return tomorow;
    }

    /**
     * 
     * @param tomorow
     *     The 2015-11-13
     */
    public void settomorow(List<TomorowTvProgram> tomorow) {
        this.tomorow = tomorow;
    }

}
