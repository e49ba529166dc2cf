package com.eviware.soapui.model.iface;

import java.io.InputStream;

/**
 * Stand-in for an attachment of a web-service test project (a plain stand-in, not the real test tool).
 */
public interface Attachment {

	boolean isCached();

	String getName();

	InputStream getInputStream();

	long getSize();
}
