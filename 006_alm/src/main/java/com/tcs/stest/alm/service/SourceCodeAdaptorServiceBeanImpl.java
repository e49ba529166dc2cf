package com.tcs.stest.alm.service;

import com.tcs.stest.base.util.StestLogger;

import javax.ejb.SessionBean;

/**
 * Session Bean Implementation.
 * 
 */
public class SourceCodeAdaptorServiceBeanImpl extends
		SourceCodeAdaptorServiceBean implements SessionBean {
	/**
	 * Log instance.
	 */
	private static final StestLogger LOGGER = StestLogger
			.getLogger(SourceCodeServiceBeanImpl.class.getName());

}
