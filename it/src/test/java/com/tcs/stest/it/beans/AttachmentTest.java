/*
 * Uploads two small text files onto one seeded defect through AttachmentService, then lists the
 * defect's attachments and downloads each listed one by its id. Each file's content is its own
 * name in UTF-8, so a downloaded file can be checked against the name it comes back with. The
 * helper gives upload, list and download the same entity type and entity id.
 */
package com.tcs.stest.it.beans;

import com.tcs.stest.base.ServiceLocator;
import com.tcs.stest.base.service.AttachmentService;
import com.tcs.stest.base.vo.AttachmentVO;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import junit.framework.TestCase;

/** AttachmentService: files attached to a defect, listed, and downloaded with the bytes uploaded. */
public class AttachmentTest extends TestCase {

	public void testAttachmentsUploadedAndDownloaded() throws Exception {
		AttachmentService attachments = ServiceLocator.instance().getAttachmentService();
		Long workspace = InServer.workspace("TRADITIONAL_ALM_PROFILE");
		// The row id is looked up from the shown defect id that InServer.defect gives; every
		// attachment's entity id is set to this row id, not the shown id.
		Long defect = (Long) InServer.sql("select id from defect where defect_id = ? and project_fk = ?",
				InServer.defect(workspace, "Report is empty"), workspace);
		String[] names = {"log.txt", "notes.txt"};
		for (String name : names) {
			AttachmentVO attachment = attachment(defect);
			attachment.setUploadedBy(InServer.USER);
			attachment.setProjectId(workspace);
			attachment.setImageFlag("N");
			attachment.setVideoFlag("N");
			attachment.setDocFlag("N");
			attachment.setImportObjectFlag("N");
			attachment.setLocation(defect + "/");
			attachment.setAttachmentName(name);
			attachment.setFileByteStream(name.getBytes("UTF-8"));
			assertTrue(attachments.addAttachments(InServer.tenant(), null, attachment).isSuccessful());
		}
		AttachmentVO query = attachment(defect);
		query.setImportObjectFlag("N");
		// The list must hold just the two files added above.
		assertEquals(2, attachments.getAttachments(InServer.tenant(), query).size());
		for (Object listed : attachments.getAttachments(InServer.tenant(), query)) {
			AttachmentVO download = attachment(defect);
			download.setId(((AttachmentVO) listed).getId());
			File file = new File(attachments.downloadAttachments(InServer.tenant(), download));
			assertTrue(Arrays.asList(names).contains(file.getName()));
			// For example, a download named log.txt must hold exactly the seven bytes of the text
			// log.txt.
			assertEquals(file.getName(), new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		}
	}

	private static AttachmentVO attachment(Long defect) {
		AttachmentVO attachment = new AttachmentVO();
		attachment.setEntityType("Defect");
		attachment.setEntityId(defect);
		return attachment;
	}
}
