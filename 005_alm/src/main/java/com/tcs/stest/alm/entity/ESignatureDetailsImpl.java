package com.tcs.stest.alm.entity;

/**
 * <CODE>ESignatureDetailsImpl</CODE> represents e_signature_details entity.
 * @see com.tcs.stest.alm.entity.ESignatureDetails
 */

public class ESignatureDetailsImpl extends com.tcs.stest.alm.entity.ESignatureDetails {

	/**
	 * Same value as the parent's serialVersionUID; keep the two in step.
	 */
	private static final long serialVersionUID = -8904521673250837641L;

	/**
     * Instantiates a new ESignatureDetailsImpl.
     */
    public ESignatureDetailsImpl() {
    }

}
