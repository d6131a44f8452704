/*
 * ActiveAndroid table model for one station. The columns are mapped by annotations, rows loaded
 * from the table are built through the no-argument constructor, and the full constructor sets
 * every column at once. Only some columns have getters. favorite is the only field with a setter,
 * and callers persist a change by calling save, as the tests do.
 */
package com.jalretor.app.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.sql.Date;

/**
 * One station of the feed, one row per radioid; favorite is the user's own flag.
 */
@Table(name = "Radio")
public class Radio extends Model {

    /**
     * Indexed column holding the feed's station number; getRadioId returns it, and the lists put
     * this value into the RADIO_ID extra.
     */
    @Column(index = true, name = "radioid")
    private int radioid;

    @Column(name = "name")
    private String name;

    @Column(name = "dial")
    private String dial;

    @Column(name = "type")
    private String type;

    @Column(name = "status")
    private int status;

    @Column(name = "countryCode")
    private String countryCode;

    @Column(name = "countryName")
    private String countryName;

    @Column(name = "regionName")
    private String regionName;

    @Column(name = "mail")
    private String mail;

    @Column(name = "updateDate")
    private Date updateDate;

    @Column(name = "url")
    private String url;

    @Column(name = "streamingType")
    private int streamingType;

    /**
     * The user's own flag rather than feed data; ImportTest checks that a reimport leaves it set.
     */
    @Column(name = "favorite")
    private boolean favorite;

    @Column(name = "lastUpdate")
    private Date lastUpdate;

    @Column(name = "imageId")
    private String imageId;

    /**
     * ActiveAndroid needs this no-argument constructor to build rows loaded from the table.
     */
    public Radio() {
    }

    public Radio(int radioid, String name, String dial, String type, int status, String countryCode,
                 String countryName, String regionName, String mail, Date updateDate, String url,
                 int streamingType, boolean favorite, Date lastUpdate, String imageId) {
        this.radioid = radioid;
        this.name = name;
        this.dial = dial;
        this.type = type;
        this.status = status;
        this.countryCode = countryCode;
        this.countryName = countryName;
        this.regionName = regionName;
        this.mail = mail;
        this.updateDate = updateDate;
        this.url = url;
        this.streamingType = streamingType;
        this.favorite = favorite;
        this.lastUpdate = lastUpdate;
        this.imageId = imageId;
    }

    /**
     * Returns radioid, not Model.getId(), which is the table's row key.
     */
    public int getRadioId() {
        return radioid;
    }

    public String getName() {
        return name;
    }

    public String getDial() {
        return dial;
    }

    public String getType() {
        return type;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getUrl() {
        return url;
    }

    public String getImageId() {
        return imageId;
    }

    public boolean isFavorite() {
        return favorite;
    }

    /**
     * Changes only the field; the stored row keeps the old value until save is called.
     */
    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
