/*
 * Stored lap record holding a lap time, which the views format as milliseconds, and the Session it
 * belongs to; Session.getLapTimes finds laps through this session column.
 */
package com.welrivik.android.app.models;

import com.orm.SugarRecord;

public class Lap extends SugarRecord {
    public long laptime;
    public Session session;

    /**
     * Sugar ORM creates loaded records through this no-argument constructor.
     */
    public Lap() {
        super();
    }

    public Lap(long laptime, Session session) {
        super();
        this.laptime = laptime;
        this.session = session;
    }



    /* GETTERS/SETTERS */

    public long getLaptime() {
        return laptime;
    }

    public void setLaptime(long laptime) {
        this.laptime = laptime;
    }

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }
}
