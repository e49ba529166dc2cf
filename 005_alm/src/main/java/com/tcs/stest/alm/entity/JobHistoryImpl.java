package com.tcs.stest.alm.entity;

/**
* <CODE>JobHistoryImpl</CODE> represents job_history entity.
* @see com.tcs.stest.alm.entity.JobHistory
*/

public class JobHistoryImpl extends com.tcs.stest.alm.entity.JobHistory {

	/**
	 * Changing this value makes instances serialized earlier unreadable by this class.
	 */
	private static final long serialVersionUID = 1386667417766211194L;

    /**
     * Instantiates a new JobHistoryImpl.
     */
    public JobHistoryImpl() {
    }

}
