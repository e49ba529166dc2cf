package com.tcs.stest.alm.rest;

import javax.ws.rs.ApplicationPath;
import javax.ws.rs.core.Application;

/** The REST front under <context root>/rest/; its resources are found by their @Path. */
@ApplicationPath("rest")
public class AlmRestApplication extends Application {
}
