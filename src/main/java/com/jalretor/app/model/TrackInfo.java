/*
 * Stores per-station play counters in the ActiveAndroid table Track: a success count, a fail count
 * and a general count, keyed by an indexed radioid column. The increment methods only change the
 * in-memory fields. The table reflects them once the model is saved.
 */
package com.jalretor.app.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Track")
public class TrackInfo extends Model {

    @Column(index = true, name = "radioid")
    private int radioid;

    @Column(name = "success")
    private int success;

    @Column(name = "fail")
    private int fail;

    @Column(name = "generalCount")
    private int generalCount;

    /**
     * ActiveAndroid instantiates models through this no-argument constructor when loading rows.
     */
    public TrackInfo() {
    }

    /**
     * All three counters start at zero for a newly tracked station.
     */
    public TrackInfo(int radioid) {
        this.radioid = radioid;
        success = 0;
        fail = 0;
        generalCount = 0;
    }

    public int getRadioid() {
        return radioid;
    }

    public void setRadioid(int radioid) {
        this.radioid = radioid;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public int getFail() {
        return fail;
    }

    public void setFail(int fail) {
        this.fail = fail;
    }

    public int getGeneralCount() {
        return generalCount;
    }

    public void setGeneralCount(int generalCount) {
        this.generalCount = generalCount;
    }

    public void incrementSuccess() {
        success++;
    }

    public void incrementFail() {
        fail++;
    }

    public void incrementGeneralCount() {
        generalCount++;
    }
}
