/*
 * Concrete subclass of TimeZone whose only member is its serialization version id.
 */
package com.tcs.stest.base.entity.datetime;

public class TimeZoneImpl extends TimeZone {
    private static final long serialVersionUID = 9061090548305224359L;

}
