package com.eviware.soapui.impl.wsdl.mock;

import com.eviware.soapui.model.iface.Attachment;

/**
 * Stand-in for a mock response of a web-service test project (a plain stand-in, not the real test
 * tool). Attachment contents are not loaded, so it has none.
 */
public class WsdlMockResponse {

	/**
	 * Always empty here, unlike soapUI.
	 */
	public Attachment[] getAttachments() {
		return new Attachment[0];
	}
}
