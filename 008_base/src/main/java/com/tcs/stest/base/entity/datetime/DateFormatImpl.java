/*
 * Concrete subclass of DateFormat whose only addition is a serialization version id.
 */
package com.tcs.stest.base.entity.datetime;

public class DateFormatImpl extends DateFormat {
    private static final long serialVersionUID = -3407856844964060367L;
}
