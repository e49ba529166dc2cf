package com.tcs.stest.alm.rest;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.ws.rs.ApplicationPath;
import javax.ws.rs.core.Application;

/** The REST front under <context root>/rest/: one resource per manager path of the SDK. */
@ApplicationPath("rest")
public class AlmRestApplication extends Application {

	@Override
	public Set<Class<?>> getClasses() {
		// Only the classes listed here are served. A new resource must be added to this set, or
		// its paths are not reachable.
		return new HashSet<Class<?>>(Arrays.<Class<?>>asList(ConnectResource.class, AutomationResource.class,
				BacklogResource.class, DefectResource.class, ReleaseResource.class, RequirementBaseResource.class,
				RequirementResource.class, SetUpResource.class, TaskResource.class, TestExecutionResource.class,
				TestResource.class));
	}
}
