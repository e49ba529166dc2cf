package com.tcs.stest.alm.service;

import javax.ejb.EJBLocalObject;

/**
 * This serves a PU and PD role for all SourceCodeService.
 * 
 */
public interface SourceCodeService extends EJBLocalObject {

	// Empty.
}
