package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.model.iface.Attachment;

/**
 * Stand-in for a test request of a web-service test project (a plain stand-in, not the real test
 * tool). Attachment contents are not loaded, so it has none.
 */
public class WsdlTestRequest {

	/**
	 * Always empty here, unlike soapUI.
	 */
	public Attachment[] getAttachments() {
		return new Attachment[0];
	}
}
