package com.tcs.stest.alm.entity;

/**
 * <CODE>HelpContentImpl</CODE> represents help_content entity.
 * @see com.tcs.stest.alm.entity.HelpContent
 */

public class HelpContentImpl extends com.tcs.stest.alm.entity.HelpContent {

	/**
	 * Same value as the parent's serialVersionUID; keep the two in step.
	 */
	private static final long serialVersionUID = -2614837711748531325L;

    /**
     * Instantiates a new HelpContentImpl.
     */
    public HelpContentImpl() {
    }

}
