/*
 * Each test passes an HTML description to exported. It creates a requirement set holding one
 * requirement in the shared traditional workspace, exports the set to a temporary Word file and
 * parses the file with POI. The listed method maps the text of each numbered paragraph to its
 * numbering properties, and the assertions check the list levels and numbering ids in that map.
 */
package com.tcs.stest.it.beans;

import com.tcs.stest.alm.ServiceLocator;
import com.tcs.stest.alm.service.RequirementService;
import com.tcs.stest.alm.vo.req.ReqDetailsCrudVO;
import com.tcs.stest.alm.vo.req.ReqDocumentExportParamsVO;
import com.tcs.stest.alm.vo.req.ReqFolderCrudVO;
import com.tcs.stest.alm.vo.req.RequirementCrudVO;
import com.tcs.stest.alm.vo.req.RequirementQueryVO;

import java.io.File;
import java.io.FileInputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import junit.framework.TestCase;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTNumPr;

/** RequirementService (alm): a requirement set exported as a Word document. */
public class RequirementExportTest extends TestCase {

	public void testExportReqSetDocumentKeepsTableAndList() throws Exception {
		XWPFDocument document = exported("<table><tbody><tr><td>Users</td><td>50</td></tr></tbody></table>"
				+ "<ol><li>Log in</li><li>Log out</li></ol>");
		// The first table, first row, second cell holds "50".
		assertEquals("50", document.getTables().get(0).getRow(0).getCell(1).getText());
		// The LinkedHashMap keeps the paragraphs in document order, so the key list shows the
		// order of the items.
		assertEquals("[Log in, Log out]", listed(document).keySet().toString());
	}

	/** A nested list follows its item one level deeper, and a second list is numbered apart from the first. */
	public void testExportReqSetDocumentKeepsNestedAndSecondList() throws Exception {
		Map<String, CTNumPr> listed = listed(exported("<ol><li>Log in<ol><li>Enter name</li></ol></li>"
				+ "<li>Log out</li></ol><ul><li>Close</li></ul>"));
		assertEquals("[Log in, Enter name, Log out, Close]", listed.keySet().toString());
		// Top-level items are level 0, so the nested item is one deeper at 1.
		assertEquals(1, listed.get("Enter name").getIlvl().getVal().intValue());
		// The bulleted list must get a numbering id of its own, not the one of the numbered list
		// before it.
		assertFalse(listed.get("Close").getNumId().getVal().equals(listed.get("Log in").getNumId().getVal()));
	}

	/** The list paragraphs of the document, in order, with their numbering. */
	private static Map<String, CTNumPr> listed(XWPFDocument document) {
		Map<String, CTNumPr> listed = new LinkedHashMap<String, CTNumPr>();
		for (XWPFParagraph paragraph : document.getParagraphs()) {
			// Only paragraphs with a numbering id are list items; a repeated text would replace
			// the earlier entry.
			if (paragraph.getNumID() != null) {
				listed.put(paragraph.getText(), paragraph.getCTP().getPPr().getNumPr());
			}
		}
		return listed;
	}

	/** A requirement of the description in a new set, the set exported as the export screen does. */
	private XWPFDocument exported(String description) throws Exception {
		RequirementService requirements = ServiceLocator.instance().getRequirementService();
		Long workspace = InServer.workspace("TRADITIONAL_ALM_PROFILE");
		// The first role row of the administrator in the workspace serves as the whole role list.
		String roles = InServer.id("select r.role_fk from appuser2role r join role on role.id = r.role_fk"
				+ " where r.appuser_fk = ? and role.project_fk = ?", InServer.userPk(), workspace).toString();
		ReqFolderCrudVO set = new ReqFolderCrudVO();
		// The test name and the run tag make a new set on each call in the shared workspace.
		set.setName("Export " + getName() + " " + InServer.RUN);
		set.setUserId(InServer.USER);
		set.setProjectId(workspace);
		set.setRoleIdCsv(roles);
		// The workspace's first requirement type is used.
		set.setReqTypeId(InServer.id("select id from requirement_type where project_fk = ?", workspace));
		Long setId = Long.valueOf(requirements.addRequirementSet(InServer.tenant(), set).getEntityId());
		ReqDetailsCrudVO details = new ReqDetailsCrudVO();
		details.setName("Session limits");
		details.setDescription(description);
		RequirementCrudVO requirement = new RequirementCrudVO();
		requirement.setUserId(InServer.USER);
		requirement.setProjectId(workspace);
		requirement.setFolderId(setId);
		requirement.setRoleIdCsv(roles);
		requirement.setReqDetails(details);
		requirements.addRequirement(InServer.tenant(), requirement);

		RequirementQueryVO query = new RequirementQueryVO();
		query.setUserId(InServer.USER);
		query.setRoleIdCsv(roles);
		ReqDocumentExportParamsVO export = new ReqDocumentExportParamsVO();
		export.setFolderId(setId);
		export.setProjectId(workspace);
		export.setReqQueryVO(query);
		File docx = File.createTempFile("export", ".docx");
		export.setOutputDocxFile(docx);
		try {
			requirements.exportReqSetDocument(InServer.tenant(), export);
			// The document is read from the file before the finally block deletes it, so it does
			// not need the file afterwards.
			return new XWPFDocument(new FileInputStream(docx));
		} finally {
			docx.delete();
		}
	}
}
