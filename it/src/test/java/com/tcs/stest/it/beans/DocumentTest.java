/*
 * Tests the document service against a running server. setUp creates a new folder in the
 * traditional ALM workspace before each test, and document() builds a txt document for that folder
 * whose content bytes are its own name, so content read back can be compared with a name. One test
 * creates, checks out and checks in a document, then reads its history and download. One lists a
 * folder with a sort and a filter, and one expects a duplicate name to be refused. Every test
 * depends on workspace and folderId from setUp.
 */
package com.tcs.stest.it.beans;

import com.tcs.stest.alm.ServiceLocator;
import com.tcs.stest.alm.service.DocumentService;
import com.tcs.stest.alm.vo.FolderCrudVO;
import com.tcs.stest.alm.vo.document.DocCrudVO;
import com.tcs.stest.alm.vo.document.DocDetailsVO;
import com.tcs.stest.alm.vo.document.DocParamsVO;
import com.tcs.stest.alm.vo.document.DocQueryVO;
import com.tcs.stest.base.util.StestException;

import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

/** DocumentService: documents in a folder, checked out and in, with their revision history; renamed without a new file, a document keeps its content; listed whatever sort or filter name the client sends. */
public class DocumentTest extends TestCase {

	private DocumentService documents;
	private Long workspace;
	private Long folderId;

	protected void setUp() throws Exception {
		documents = ServiceLocator.instance().getDocumentService();
		workspace = InServer.workspace("TRADITIONAL_ALM_PROFILE");
		// The folder name joins the test method name with InServer.RUN, so each test gets its own
		// folder and the Design document created in every test never collides across tests.
		FolderCrudVO folder = new FolderCrudVO(workspace, "Specs " + getName() + " " + InServer.RUN, InServer.USER, null, null, null);
		folderId = Long.valueOf(documents.saveFolder(InServer.tenant(), folder).getFolderId());
	}

	private DocCrudVO document(String name) {
		DocCrudVO document = new DocCrudVO();
		document.setProjectId(workspace);
		document.setParentFolderId(folderId);
		document.setUserId(InServer.USER);
		document.setName(name);
		document.setDocType("txt");
		// Content equals the name, so "Design" is stored as the six bytes of Design; the download
		// check at the end relies on this.
		document.setFileByteStream(name.getBytes());
		return document;
	}

	public void testDocumentsCheckedOutAndIn() throws Exception {
		// Glossary is only checked for a key; the history and download steps use Design alone.
		Long design = documents.createDocument(InServer.tenant(), document("Design")).getEntityPk();
		assertNotNull(documents.createDocument(InServer.tenant(), document("Glossary")).getEntityPk());
		DocParamsVO params = new DocParamsVO();
		params.setDocPk(design);
		params.setUserId(InServer.USER);
		documents.checkOutDocument(InServer.tenant(), params);
		DocCrudVO checkIn = document("Design");
		checkIn.setDocPk(design);
		checkIn.setComments("Second revision");
		assertTrue(documents.checkInDocument(InServer.tenant(), checkIn).isSuccessful());
		DocQueryVO query = new DocQueryVO();
		query.setDocPk(design);
		query.setUserPK(InServer.userPk());
		// Entry 0 is read as the newest revision. Creation plus one check-in gives two entries,
		// the second numbered "2".
		DocDetailsVO latest = (DocDetailsVO) documents.getDocumentRevisionHistory(InServer.tenant(), query).getDocList().get(0);
		assertEquals(2, documents.getDocumentRevisionHistory(InServer.tenant(), query).getDocList().size());
		assertEquals("2", latest.getRevisionNo());
		assertEquals("Second revision", latest.getComments());
		documents.checkOutDocument(InServer.tenant(), params);
		// The second check-in renames the document to Design spec and clears the byte stream, so
		// no new file is sent.
		checkIn = document("Design spec");
		checkIn.setDocPk(design);
		checkIn.setFileByteStream(null);
		assertTrue(documents.checkInDocument(InServer.tenant(), checkIn).isSuccessful());
		// projectId is set only here, for the download; the two check-outs went without it.
		params.setProjectId(workspace);
		assertEquals("Design", new String(Files.readAllBytes(documents.downloadDocument(InServer.tenant(), params)
				.getOutputDocxFile().toPath())));
	}

	public void testListedDespiteAnUnknownSortOrFilterName() throws Exception {
		documents.createDocument(InServer.tenant(), document("Design"));
		DocQueryVO query = new DocQueryVO();
		query.setProjectId(workspace);
		query.setFolderId(folderId);
		query.setUserPK(InServer.userPk());
		query.setStartIndex(0);
		query.setPageSize(50);
		query.setSortBy("owner desc");
		Map<String, Object> owner = new HashMap<String, Object>();
		owner.put("type", "list");
		owner.put("value", new String[] { "admin" });
		Map<String, Object> filter = new HashMap<String, Object>();
		filter.put("owner", owner);
		query.setFilterMap(filter);
		// The folder is new and holds only the document made above, so a size of 1 means that
		// document was returned despite the sort and filter.
		assertEquals(1, documents.getAllDocuments(InServer.tenant(), query).getDocList().size());
	}

	public void testSecondDocumentOfTheSameNameIsRefused() throws Exception {
		documents.createDocument(InServer.tenant(), document("Design"));
		try {
			documents.createDocument(InServer.tenant(), document("Design"));
			fail("a second Design.txt in the folder");
		} catch (StestException e) {
			// The expected name in labelParams is the name plus the docType, Design and txt giving
			// Design.txt.
			assertEquals("{\"msgcode\" : \"alm.document.errors.documentAlreadyExists\",\"labelParams\" : {\"name\":\"Design.txt\"}}",
					e.getMessage());
		}
	}
}
