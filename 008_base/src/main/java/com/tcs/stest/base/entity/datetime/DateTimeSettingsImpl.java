/*
 * Concrete subclass of DateTimeSettings whose only addition is a serialization version id.
 */
package com.tcs.stest.base.entity.datetime;

public class DateTimeSettingsImpl extends DateTimeSettings {
    private static final long serialVersionUID = 8183744316115833574L;
}
