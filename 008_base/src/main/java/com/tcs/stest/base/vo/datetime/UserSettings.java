/*
 * Holds one user's date, time and time-zone display settings as plain strings, and can be
 * serialized. The combined date-time pattern is not read from its field: it is built on each call
 * from the date and time patterns, so changing either of those changes it. copy and the copy
 * constructor both read values through the getters, so the copy constructor passes the built
 * pattern along.
 */
package com.tcs.stest.base.vo.datetime;

import java.io.Serializable;

public class UserSettings implements Serializable {
    
	private static final long serialVersionUID = -8135030827393900854L;
	private String serverTimeZoneId;
    private String dateTimeFormat;
    private String timeZoneId;
    private String timeFormat;
    private String dateFormat;
    
    public UserSettings() {
      serverTimeZoneId = null;
      dateTimeFormat = null;
      timeZoneId = null;
      timeFormat = null;
      dateFormat = null;
    }
    
    /**
     * Stores each argument as given, and null is accepted for every one.
     */
    public UserSettings(String serverTimeZoneId, String dateTimeFormat, String timeZoneId, String timeFormat, String dateFormat) {
      this.serverTimeZoneId = serverTimeZoneId;
      this.dateTimeFormat = dateTimeFormat;
      this.timeZoneId = timeZoneId;
      this.timeFormat = timeFormat;
      this.dateFormat = dateFormat;
    }

    public UserSettings(final UserSettings otherBean) {
      this( otherBean.getServerTimeZoneId() , otherBean.getDateTimeFormat() , otherBean.getTimeZoneId() , otherBean.getTimeFormat() , otherBean.getDateFormat() );
    }
    
    /**
     * A null argument leaves this object unchanged. The date-time pattern needs no copying because
     * its getter rebuilds it from the two patterns copied here.
     */
    public void copy(final UserSettings otherBean) {
      if (otherBean != null) {
        this.setServerTimeZoneId(otherBean.getServerTimeZoneId());
        this.setTimeZoneId(otherBean.getTimeZoneId());
        this.setTimeFormat(otherBean.getTimeFormat());
        this.setDateFormat(otherBean.getDateFormat());
      }
    }

    public String getServerTimeZoneId() {
        return serverTimeZoneId;
    }

    public void setServerTimeZoneId(String serverTimeZoneId) {
        this.serverTimeZoneId = serverTimeZoneId;
    }

    public String getDateTimeFormat() {
      // Joins the two patterns with one space, so "dd/MM/yyyy" and "HH:mm" give "dd/MM/yyyy
      // HH:mm". A null part prints as the text null, as in "null HH:mm".
      return String.format("%s %s", getDateFormat(), getTimeFormat());
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }
}
