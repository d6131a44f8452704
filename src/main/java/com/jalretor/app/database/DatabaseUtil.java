/*
 * Parses a station-list XML string into Radio rows stored through ActiveAndroid, and answers
 * queries over those rows. processRadiosXml replaces any stored row with the same radio id but
 * carries its favorite flag over, so re-importing the list keeps the user's favorites. The list
 * queries all leave out rows whose status is Constants.RADIO_STATUS_ERROR. getAllRegions builds
 * one Region per distinct region, counting its radios through getAllRadios and taking colors from
 * the rotating palette in Constants, which it resets once done.
 */
package com.jalretor.app.database;

import com.activeandroid.query.Select;
import com.jalretor.app.model.Radio;
import com.jalretor.app.model.Region;
import com.jalretor.app.util.Constants;

import java.io.StringReader;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class DatabaseUtil {

    /**
     * Set on the first getInstance call and returned by every later call.
     */
    private static DatabaseUtil instance;

    public static DatabaseUtil getInstance() {
        if (instance == null) {
            instance = new DatabaseUtil();
        }
        return instance;
    }

    private DatabaseUtil() {
    }

    /**
     * Walks the pull-parser events and turns each start tag named station into a saved Radio,
     * returning them in document order. Any exception ends the walk, and the stations gathered up
     * to that point are returned. A missing or non-numeric id or status, malformed XML or a badly
     * formed update date all count as such exceptions. Rows saved before the failure stay in the
     * database.
     */
    public List<Radio> processRadiosXml(String sRadios) {
        Radio radio;
        List<Radio> radios = new ArrayList<>();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();

            xpp.setInput(new StringReader(sRadios));
            int eventType = xpp.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (xpp.getName().equals(Constants.STATION)) {
                        // Integer.valueOf throws NumberFormatException on a missing attribute, so
                        // id and status are required for parsing to continue.
                        int id = Integer.valueOf(xpp.getAttributeValue(xpp.getNamespace(), Constants.ID));
                        String name = xpp.getAttributeValue(xpp.getNamespace(), Constants.NAME);
                        String dial = xpp.getAttributeValue(xpp.getNamespace(), Constants.DIAL);
                        String type = xpp.getAttributeValue(xpp.getNamespace(), Constants.TYPE);
                        int status = Integer.valueOf(xpp.getAttributeValue(xpp.getNamespace(), Constants.STATUS));
                        String countryCode = xpp.getAttributeValue(xpp.getNamespace(), Constants.COUNTRY_CODE);
                        String countryName = xpp.getAttributeValue(xpp.getNamespace(), Constants.COUNTRY_NAME);
                        String regionName = xpp.getAttributeValue(xpp.getNamespace(), Constants.REGION_NAME);
                        String mail = xpp.getAttributeValue(xpp.getNamespace(), Constants.MAIL);
                        // A station without updateDate gets the current time. Otherwise the value
                        // must be in the year-month-day form that java.sql.Date.valueOf accepts,
                        // or IllegalArgumentException ends the parse.
                        Date date = xpp.getAttributeValue(xpp.getNamespace(), Constants.UPDATE_DATE) == null ? new Date(new java.util.Date().getTime()) : Date.valueOf(xpp.getAttributeValue(xpp.getNamespace(), Constants.UPDATE_DATE));
                        String url = xpp.getAttributeValue(xpp.getNamespace(), Constants.URL);
                        int streamingType = 0;
                        if ((xpp.getAttributeValue(xpp.getNamespace(), Constants.STREAMING_TYPE) != null && xpp.getAttributeValue(xpp.getNamespace(), Constants.STREAMING_TYPE).equalsIgnoreCase(Constants.RADIO_TYPE_MMS_NAME)) || (url != null && url.contains(Constants.RADIO_TYPE_MMS_URL))) {
                            streamingType = Constants.RADIO_TYPE_MMS;
                        }
                        String imageId = xpp.getAttributeValue(xpp.getNamespace(), Constants.IMAGE);

                        // Looks up the previously stored row for this id. Its favorite flag is
                        // kept, and the old row is deleted before the new one is saved, so the
                        // table never holds two rows for one radio id.
                        Radio radioOrig = new Select().from(Radio.class).where("radioid = ?", id).executeSingle();
                        boolean isFavorite = false;
                        if(radioOrig != null){
                            isFavorite = radioOrig.isFavorite();
                            radioOrig.delete();
                        }

                        // The second date argument is always the current time, unlike the update
                        // date read from the XML.
                        radio = new Radio(id, name, dial, type, status, countryCode, countryName, regionName, mail, date, url, streamingType, isFavorite, new Date(new java.util.Date().getTime()), imageId);
                        radio.save();
                        radios.add(radio);
                    }
                }
                // Advancing is the last step of the loop, so every event is visited, including
                // those inside station elements.
                eventType = xpp.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return radios;
    }

    /**
     * Select all the radios of a region that are not in error state.
     */
    public List<Radio> getAllRadios(String region) {
        // The error-status rows are excluded here. Matching on regionName is exact.
        return new Select().from(Radio.class).where("status<>? and regionName=?", Constants.RADIO_STATUS_ERROR, region).execute();
    }

    /**
     * groupBy returns one representative row per region name. A second query per region then
     * supplies the count. With six palette colors, a seventh region gets the first color again.
     * For regions A and B, the colors are "#5dca93" and "#76b9e6".
     */
    public List<Region> getAllRegions() {
        List<Region> regions = new ArrayList<>();
        List<Radio> radios = new Select().from(Radio.class).where("status<>?", Constants.RADIO_STATUS_ERROR).groupBy("regionName").execute();
        if (radios != null) {
            for (Radio radio : radios) {
                regions.add(new Region(radio.getRegionName(), getAllRadios(radio.getRegionName()).size(), Constants.nextColor()));
            }
        }
        // Resetting the palette index means each call assigns colors starting from the first
        // entry.
        Constants.resetColors();
        return regions;
    }

    public List<Radio> getFavorites() {
        // Favorites are matched against the value 1, and error-status rows are left out.
        return new Select().from(Radio.class).where("favorite=? and status<>?", 1, Constants.RADIO_STATUS_ERROR).execute();
    }

    public Radio getRadio(int radioId) {
        // Unlike the list queries, this does not filter on status. The result is null when no row
        // matches, which processRadiosXml relies on.
        return new Select().from(Radio.class).where("radioid=?", radioId).executeSingle();
    }

    public Radio getOneRadio(){
        // There is no where clause, so error-status rows qualify. There is also no ordering, so
        // which row comes back is not fixed. The result is null when the table is empty.
        return new Select().from(Radio.class).limit(1).executeSingle();
    }

}
