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
import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;

/** RequirementService (alm): a requirement set exported as a Word document. */
public class RequirementExportTest extends TestCase {

	public void testExportReqSetDocumentKeepsTableAndList() throws Exception {
		RequirementService requirements = ServiceLocator.instance().getRequirementService();
		Long workspace = InServer.workspace("TRADITIONAL_ALM_PROFILE");
		String roles = InServer.id("select r.role_fk from appuser2role r join role on role.id = r.role_fk"
				+ " where r.appuser_fk = ? and role.project_fk = ?", InServer.userPk(), workspace).toString();
		ReqFolderCrudVO set = new ReqFolderCrudVO();
		set.setName("Export " + InServer.RUN);
		set.setUserId(InServer.USER);
		set.setProjectId(workspace);
		set.setRoleIdCsv(roles);
		set.setReqTypeId(InServer.id("select id from requirement_type where project_fk = ?", workspace));
		Long setId = Long.valueOf(requirements.addRequirementSet(InServer.tenant(), set).getEntityId());
		ReqDetailsCrudVO details = new ReqDetailsCrudVO();
		details.setName("Session limits");
		details.setDescription("<table><tbody><tr><td>Users</td><td>50</td></tr></tbody></table>"
				+ "<ol><li>Log in</li><li>Log out</li></ol>");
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
			XWPFDocument document = new XWPFDocument(new FileInputStream(docx));
			assertEquals("50", document.getTables().get(0).getRow(0).getCell(1).getText());
			List<String> listed = new ArrayList<String>();
			for (XWPFParagraph paragraph : document.getParagraphs()) {
				if (paragraph.getNumID() != null) {
					listed.add(paragraph.getText());
				}
			}
			assertEquals("[Log in, Log out]", listed.toString());
		} finally {
			docx.delete();
		}
	}
}
