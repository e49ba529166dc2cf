package com.tcs.stest.alm.service;

import javax.ejb.EJBObject;

/**
 * This serves a PU and PD  role for all all SourceCodeServices.
 *
 */
public interface SourceCodeAdaptorService extends EJBObject {
	// Empty.
}
