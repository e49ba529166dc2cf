package com.tcs.stest.it.beans;

import com.tcs.stest.alm.ServiceLocator;
import com.tcs.stest.alm.service.DocumentService;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.FolderCrudVO;
import com.tcs.stest.alm.vo.document.DocCrudVO;
import com.tcs.stest.alm.vo.document.DocParamsVO;

import junit.framework.TestCase;

/** DocumentService: documents of a folder, each checked out and in again. */
public class DocumentTest extends TestCase {

	public void testCreateCheckOutAndCheckIn() throws Exception {
		DocumentService documents = ServiceLocator.instance().getDocumentService();
		Long workspace = InServer.workspace("TRADITIONAL_ALM_PROFILE");
		FolderCrudVO folder = new FolderCrudVO();
		folder.setName("Specifications " + InServer.RUN);
		folder.setProjectId(workspace);
		folder.setUserId(InServer.USER);
		Long folderId = Long.valueOf(documents.saveFolder(InServer.tenant(), folder).getFolderId());
		for (String name : new String[] {"Login", "Logout"}) {
			DocCrudVO document = new DocCrudVO();
			document.setProjectId(workspace);
			document.setParentFolderId(folderId);
			document.setUserId(InServer.USER);
			document.setName(name);
			ALMStatusVO created = documents.createDocument(InServer.tenant(), document);
			DocParamsVO checkOut = new DocParamsVO();
			checkOut.setDocPk(created.getEntityPk());
			checkOut.setProjectId(workspace);
			checkOut.setUserId(InServer.USER);
			assertTrue(documents.checkOutDocument(InServer.tenant(), checkOut).isSuccessful());
			DocCrudVO checkIn = new DocCrudVO();
			checkIn.setDocPk(created.getEntityPk());
			checkIn.setProjectId(workspace);
			checkIn.setUserId(InServer.USER);
			checkIn.setComments("Reviewed");
			assertTrue(documents.checkInDocument(InServer.tenant(), checkIn).isSuccessful());
		}
	}
}
