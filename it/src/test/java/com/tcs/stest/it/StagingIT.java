package com.tcs.stest.it;

import com.tcs.damen.StagingClasses.StaggingFeaturesClass;
import com.tcs.damen.bean_vo.DamenSNOWBean;
import com.tcs.damen.util.GetProperties;
import com.tcs.mc.bs.BacklogManager;
import com.tcs.mc.bs.ConnectionManager;

import java.io.File;

import junit.framework.TestCase;

/**
 * The staging library through the SDK against the running server, behind the licence check like
 * SdkIT: a new problem record becomes a Feature backlog and a mapping line; the same record closed
 * (state 4) sets that backlog to Done.
 */
public class StagingIT extends TestCase {

	public void testRecordBecomesFeatureAndItsClosingSetsItDone() throws Exception {
		String workspace = Server.workspace("AGILE_ALM_PROFILE");
		ConnectionManager cm = new ConnectionManager(Server.connectionId(), Server.URL);
		// Only a unique path is wanted; deleting the file lets the mapping start out missing.
		File mapping = File.createTempFile("staging", ".properties");
		mapping.delete();
		DamenSNOWBean record = new DamenSNOWBean();
		record.setPRBNumber("PRB" + Server.RUN);
		record.setWorkspaceId(workspace);
		record.setShort_description("Reports time out");
		record.setDescription("The monthly report times out.");
		record.setMinorEnhancement("No");
		// State "2" is an open record, so the first call makes the Feature.
		record.setState("2");

		StaggingFeaturesClass.createDevPlusFeature(record, cm, mapping.getPath());
		String backlogId = GetProperties.getBacklogId(record.getPRBNumber(), mapping.getPath());
		// The mapping file ties the record number to the backlog id, and Feature ids start with
		// FE_.
		assertTrue("no Feature mapped: " + backlogId, backlogId != null && backlogId.startsWith("FE_"));
		BacklogManager bm = new BacklogManager(cm);
		assertEquals("Reports time out", bm.getBacklogDetails(workspace, workspace, backlogId).getFieldValues().get("summary")
				.getFieldValue());

		// The same record with state 4 must find its backlog through the mapping rather than make
		// another.
		record.setState("4");
		StaggingFeaturesClass.createDevPlusFeature(record, cm, mapping.getPath());
		assertEquals("Done", bm.getBacklogDetails(workspace, workspace, backlogId).getFieldValues().get("status").getFieldValue());
		mapping.delete();
	}
}
