package com.tcs.stest.alm.entity;

/**
 * <CODE>HelpContentPathMapImpl</CODE> represents help_content_path_map entity.
 * @see com.tcs.stest.alm.entity.HelpContentPathMap
*/

public class HelpContentPathMapImpl extends com.tcs.stest.alm.entity.HelpContentPathMap {

	/**
	 * Same value as the parent's serialVersionUID; keep the two in step.
	 */
	private static final long serialVersionUID = -8162053904051957447L;

    /**
     * Instantiates a new HelpContentPathMapImpl.
     */
    public HelpContentPathMapImpl() {
    }

}
