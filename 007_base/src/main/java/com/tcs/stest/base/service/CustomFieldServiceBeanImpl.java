package com.tcs.stest.base.service;

import com.tcs.stest.base.util.StestLogger;

import javax.ejb.SessionBean;
import org.apache.velocity.app.VelocityEngine;

public class CustomFieldServiceBeanImpl extends CustomFieldServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(CustomFieldServiceBeanImpl.class.getName());

	// Velocity template engine used by the custom fields code; set up once when
	// the class loads, and left null if that setup fails.
	static VelocityEngine velocityEngine = null;

	static {
		// Catching here stops a Velocity setup failure from turning into an
		// ExceptionInInitializerError that would prevent this bean class from loading; the failure
		// is only logged.
		try {
			velocityEngine = new VelocityEngine();
			velocityEngine.init();
		} catch (Exception e) {
			LOGGER.error("Exception in initializing Velocity Engine for custom fields module");
			LOGGER.printStackTrace(e);
		}
	}

}
