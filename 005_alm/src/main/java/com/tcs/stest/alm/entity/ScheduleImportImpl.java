package com.tcs.stest.alm.entity;

/**
 * The Class ScheduleImportImpl.
 */
public class ScheduleImportImpl extends ScheduleImport {
    
    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 5706633682219137839L;

}
