/*
 * Drives RequirementService against the traditional-profile workspace, passing InServer.tenant()
 * on every call. setUp fetches the service and the workspace id, and set() and requirement() copy
 * them into the value objects. The first test builds a set, a folder inside it and two
 * requirements, then checks one requirement in, out and in again and reads its history. The second
 * test adds the same set name twice and expects a refusal.
 */
package com.tcs.stest.it.beans;

import com.tcs.stest.alm.ServiceLocator;
import com.tcs.stest.alm.service.RequirementService;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.req.ReqDetailsCrudVO;
import com.tcs.stest.alm.vo.req.ReqFolderCrudVO;
import com.tcs.stest.alm.vo.req.RequirementCrudVO;
import com.tcs.stest.alm.vo.req.RequirementVO;
import com.tcs.stest.alm.vo.tcase.CheckOutParamsVO;
import com.tcs.stest.base.util.StestException;

import java.util.List;

import junit.framework.TestCase;

/**
 * RequirementService: requirements in a folder of a set, checked in, out and in again; the version
 * history lists the versions before the working one.
 */
public class RequirementTest extends TestCase {

	/**
	 * JUnit 3 creates a new instance for each test method and runs setUp before it, so both fields
	 * are filled afresh for every test.
	 */
	private RequirementService requirements;
	private Long workspace;

	protected void setUp() throws Exception {
		requirements = ServiceLocator.instance().getRequirementService();
		workspace = InServer.workspace("TRADITIONAL_ALM_PROFILE");
	}

	/**
	 * Returns the new set's id, parsed from the entity id string; Long.valueOf throws
	 * NumberFormatException if that id is not numeric.
	 */
	private Long set(String name) throws Exception {
		ReqFolderCrudVO set = new ReqFolderCrudVO();
		set.setName(name);
		set.setProjectId(workspace);
		set.setUserId(InServer.USER);
		// The cast expects sql to return the single id of the workspace's type named 'Requirement'
		// as a Long.
		set.setReqTypeId((Long) InServer.sql("select id from requirement_type where project_fk = ? and name = 'Requirement'", workspace));
		return Long.valueOf(requirements.addRequirementSet(InServer.tenant(), set).getEntityId());
	}

	/**
	 * With a null reqId and a folder, the object creates a new requirement. With the id and no
	 * folder, it serves a check-in, where comments becomes the check-in comment: "First version"
	 * is later read back by getCheckInComments.
	 */
	private RequirementCrudVO requirement(String reqId, Long folderId, String name, String comments) {
		RequirementCrudVO requirement = new RequirementCrudVO();
		requirement.setReqId(reqId);
		requirement.setFolderId(folderId);
		requirement.setProjectId(workspace);
		requirement.setUserId(InServer.USER);
		ReqDetailsCrudVO details = new ReqDetailsCrudVO();
		details.setName(name);
		details.setComments(comments);
		requirement.setReqDetails(details);
		return requirement;
	}

	public void testRequirementsCheckedOutAndIn() throws Exception {
		ReqFolderCrudVO folder = new ReqFolderCrudVO();
		folder.setName("Login");
		folder.setParentDirId(set("Security " + InServer.RUN));
		folder.setProjectId(workspace);
		folder.setUserId(InServer.USER);
		Long folderId = Long.valueOf(requirements.addFolder(InServer.tenant(), folder).getEntityId());
		// This entity id is the reqId that every later check-in and the history call use.
		String rules = requirements.addRequirement(InServer.tenant(), requirement(null, folderId, "Password rules", null)).getEntityId();
		assertNotNull(requirements.addRequirement(InServer.tenant(), requirement(null, folderId, "Lockout", null)).getEntityId());
		ALMStatusVO first = requirements.checkInRequirement(InServer.tenant(), requirement(rules, null, null, "First version"));
		CheckOutParamsVO checkOut = new CheckOutParamsVO();
		checkOut.setVersionId(first.getVersionId());
		checkOut.setProjectId(workspace);
		checkOut.setUserId(InServer.USER);
		requirements.checkOutRequirement(InServer.tenant(), checkOut);
		ALMStatusVO second = requirements.checkInRequirement(InServer.tenant(), requirement(rules, null, null, "Six characters"));
		assertFalse(first.getVersionId().equals(second.getVersionId()));
		// After two check-ins the history holds one entry: version "0.1" with the first comment,
		// so the latest check-in is not listed.
		List earlier = requirements.getRequirmentVersionHistory(InServer.tenant(), rules, InServer.userPk(), workspace);
		assertEquals(1, earlier.size());
		assertEquals("0.1", ((RequirementVO) earlier.get(0)).getVersionNo());
		assertEquals("First version", ((RequirementVO) earlier.get(0)).getCheckInComments());
	}

	public void testSecondSetOfTheSameNameIsRefused() throws Exception {
		set("Reports " + InServer.RUN);
		try {
			set("Reports " + InServer.RUN);
			fail("a second set named Reports");
		} catch (StestException e) {
			// The whole JSON text, spacing included, must equal the message, and the set name
			// appears in its labelParams.
			assertEquals("{\"msgcode\" : \"alm.req.errors.sameFolderNameExists\",\"labelParams\" : {\"name\":\"Reports " + InServer.RUN
					+ "\"}}", e.getMessage());
		}
	}
}
