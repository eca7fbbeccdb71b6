/*
 * Stored session record with a name, completion date, track and laps, convertible to and from JSON
 * with Gson so it can travel as a string, such as the intent extra ViewSessionActivity reads. Its
 * laps are not read back from the lapTimes field: getLapTimes queries stored Lap records whose
 * session column matches this session's id.
 */
package com.welrivik.android.app.models;

import com.google.gson.Gson;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Session extends SugarRecord  {
    public String name;
    public Date completeDate;
    public Track track;
    /**
     * Set by the constructor and setLapTimes and included in toJson output, but getLapTimes does
     * not return it.
     */
    public List<Lap> lapTimes = new ArrayList<Lap>();

    public Session() {
        super();
    }

    public Session(String name, Date completeDate, List<Lap> lapTimes, Track track) {
        super();
        this.name = name;
        this.completeDate = completeDate;
        this.lapTimes = lapTimes;
        this.track = track;
    }


    /**
     * Each call creates a new Gson instance; fields absent from the JSON keep the values a new
     * Session has.
     */
    public static Session fromJson(String json) {
        return new Gson().fromJson(json, Session.class);
    }

    public String toJson() {
        return new Gson().toJson(this);
    }


    /* GETTERS/SETTERS */

    public Date getCompleteDate() {
        return completeDate;
    }

    public void setCompleteDate(Date completeDate) {
        this.completeDate = completeDate;
    }

    public List<Lap> getLapTimes() {
        // Needs a non-null id; each call runs a fresh query, so laps deleted since the last call
        // are not returned.
        return Lap.find(Lap.class, "session = ?", getId().toString());
    }

    public void setLapTimes(List<Lap> lapTimes) {
        this.lapTimes = lapTimes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Track getTrack() {
        return track;
    }

    public void setTrack(Track track) {
        this.track = track;
    }

}
