package com.tcs.stest.it.beans;

import com.tcs.stest.base.ServiceLocator;
import com.tcs.stest.base.vo.StatusNotificationMasterDataVO;

import junit.framework.TestCase;

/** NotificationService: the entity types and statuses a status notification is set up with. */
public class NotificationTest extends TestCase {

	public void testLoadMasterData() throws Exception {
		StatusNotificationMasterDataVO masterData = new StatusNotificationMasterDataVO();
		masterData.setProjectId(InServer.workspace("TRADITIONAL_ALM_PROFILE"));
		masterData = ServiceLocator.instance().getNotificationService().loadMasterData(masterData, InServer.tenant());
		assertFalse(masterData.getEntityType().isEmpty());
		assertFalse(masterData.getStatus().isEmpty());
	}
}
