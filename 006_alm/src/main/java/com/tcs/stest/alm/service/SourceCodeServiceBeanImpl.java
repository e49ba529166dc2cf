package com.tcs.stest.alm.service;

import com.tcs.stest.base.util.StestLogger;

import javax.ejb.SessionBean;

/**
 * Session Bean Implementation.
 */
public class SourceCodeServiceBeanImpl extends SourceCodeServiceBean implements
		SessionBean {
	/**
	 * Log instance.
	 */
	private static final StestLogger logger = StestLogger
			.getLogger(SourceCodeServiceBeanImpl.class.getName());

}
