package com.tcs.stest.it.beans;

import com.tcs.stest.alm.ServiceLocator;
import com.tcs.stest.alm.vo.TestAdapterVO;
import com.tcs.stest.base.util.PasswordService;

import java.util.List;

import junit.framework.TestCase;

/** AutomationService: a test-automation adapter registered with its automation type. */
public class AutomationTest extends TestCase {

	public void testRegisterAdapter() throws Exception {
		TestAdapterVO adapter = new TestAdapterVO();
		adapter.setUserId(InServer.USER);
		adapter.setPassword(PasswordService.encrypt("admin"));
		// The run suffix makes the name unique, so the listing check finds this adapter rather
		// than one left by an earlier run.
		adapter.setAdapterName("junit" + InServer.RUN);
		adapter.setAdapterIp("127.0.0.1");
		adapter.setAdapterType("AUTO-TYPE-JUNIT");
		assertTrue(ServiceLocator.instance().getAutomationService().registerAdapter(InServer.tenant(), adapter).isSuccessful());
		// listed as the SDK lists the adapters of a type, on the administrator's connection
		List adapters = ServiceLocator.instance().getAlmIntegrationService().getTestAdapters(InServer.tenant(), "JUnit",
				BacklogTest.connection(), null);
		// One matching name among all the adapters of the type is enough.
		boolean listed = false;
		for (Object listedAdapter : adapters) {
			listed |= ("junit" + InServer.RUN).equals(((TestAdapterVO) listedAdapter).getAdapterName());
		}
		assertTrue(listed);
	}
}
