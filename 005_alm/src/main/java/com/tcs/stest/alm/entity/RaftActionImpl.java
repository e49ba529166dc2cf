package com.tcs.stest.alm.entity;

/**
* <CODE>RaftActionImpl</CODE> represents raft_action entity.
* @see com.tcs.stest.alm.entity.RaftAction
*/

public class RaftActionImpl extends com.tcs.stest.alm.entity.RaftAction {

	/**
	 * Changing this value makes instances serialized earlier unreadable by this class.
	 */
	private static final long serialVersionUID = 1792918509467485829L;

    /**
     * Instantiates a new RaftActionImpl.
     */
    public RaftActionImpl() {
    }

}
