/*
 * The screen's master data for the traditional workspace gives the statuses of every entity type,
 * and only the defect statuses are kept, by name. Two notifications, Open to Closed and back, are
 * added with a subject ending in the run tag. The workspace's notifications are then listed, and
 * only those of this run are counted, so notifications from earlier runs in the shared workspace
 * do not count.
 */
package com.tcs.stest.it.beans;

import com.tcs.stest.base.ServiceLocator;
import com.tcs.stest.base.service.NotificationService;
import com.tcs.stest.base.vo.StatusNotificationMasterDataVO;
import com.tcs.stest.base.vo.StatusNotificationVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

/** NotificationService: status notifications of defects, made from the screen's master data and listed. */
public class NotificationTest extends TestCase {

	public void testDefectStatusNotificationsAddedAndListed() throws Exception {
		NotificationService notifications = ServiceLocator.instance().getNotificationService();
		Long workspace = InServer.workspace("TRADITIONAL_ALM_PROFILE");
		StatusNotificationMasterDataVO masterData = new StatusNotificationMasterDataVO();
		masterData.setProjectId(workspace);
		masterData = notifications.loadMasterData(masterData, InServer.tenant());
		// The sql helper returns the first row only.
		Long defect = (Long) InServer.sql("select id from domain_values where domain_id = 'ENTITY_TYPE_DEFECT'");
		Map<String, Long> statuses = new HashMap<String, Long>();
		for (Object status : masterData.getStatus()) {
			// Each status is a list of id, name and entity type id, at indexes 0, 1 and 2.
			if (defect.equals(((List) status).get(2))) {
				statuses.put((String) ((List) status).get(1), (Long) ((List) status).get(0));
			}
		}
		String[][] changes = {{"Open", "Closed"}, {"Closed", "Open"}};
		for (String[] change : changes) {
			StatusNotificationVO notification = new StatusNotificationVO();
			notification.setProjectId(workspace);
			notification.setEntityTypeId(defect);
			// A status name missing from the map gives null here.
			notification.setFromStatus(statuses.get(change[0]));
			notification.setToStatus(statuses.get(change[1]));
			notification.setEnableFlag("Y");
			notification.setSubject(change[0] + " to " + change[1] + " " + InServer.RUN);
			notification.setMsgBody("The defect's status changed.");
			notification.setToUsersCSV(InServer.userPk().toString());
			assertTrue(notifications.addNotification(notification, InServer.tenant()).isSuccessful());
		}
		StatusNotificationVO query = new StatusNotificationVO();
		query.setProjectId(workspace);
		int listed = 0;
		for (Object notification : notifications.getNotification(query, InServer.tenant())) {
			listed += ((StatusNotificationVO) notification).getSubject().endsWith(" " + InServer.RUN) ? 1 : 0;
		}
		// Two: one for each of the two changes added above.
		assertEquals(2, listed);
	}
}
