package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.TaskVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Attachment;
import com.tcs.stest.base.entity.AttachmentFactory;
import com.tcs.stest.base.entity.AttachmentImpl;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestUtilities;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Iterator;

import javax.ejb.SessionBean;

import org.hibernate.Session;

public class TaskServiceBeanImpl extends TaskServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(TaskServiceBeanImpl.class.getName());

	/**
	 * Copies the attachment records of the source task to the target task and
	 * copies the source task's attachment folder to the target task's folder.
	 */
	private void copyAttachmentsForTask(Session session, TaskVO taskVO,
			Long sourceTaskPk, Long targetTaskPk) throws IOException,
			StestException {
		Collection attachments = AttachmentFactory.findAllAttachments(session,
				sourceTaskPk);
		Attachment attachment = null;

		String masterDirLocn = null;
		File masterDir = null;

		String sourceEntityDirPath = null;
		String targetEntityDirPath = null;
		String srcFolderPath = null;
		String newFolderPath = null;
		// With no attachments, neither records nor the folder are copied and the upload path is
		// never checked.
		if (attachments != null && !attachments.isEmpty()) {
			AppUser appUser = AppUserFactory.findByUserId(session,
					taskVO.getUserId());
			if (attachments.size() > 0) {
				Attachment oldAttachment = null;
				Iterator attachIter = attachments.iterator();
				while (attachIter.hasNext()) {
					oldAttachment = (Attachment) attachIter.next();
					String oldAttachmentLocation = oldAttachment.getLocation();
					// Each stored location must contain a "/"; index 1 is read here and below, so
					// a location without one throws before anything is saved for it. Only the
					// second segment is kept: "12/report.pdf" copied to task 34 becomes
					// "34/report.pdf".
					String[] oldAttachmentLocationParts = oldAttachmentLocation
							.split("/");
					LOGGER.debug("targetTaskPk " + targetTaskPk);
					LOGGER.debug(" oldAttachmentLocationParts"
							+ oldAttachmentLocationParts[0] + "  "
							+ oldAttachmentLocationParts[1]);
					String location = targetTaskPk
							+ "/"
							+ oldAttachmentLocationParts[1];
					attachment = new AttachmentImpl();
					attachment.setEntityId(targetTaskPk);
					attachment.setLocation(location);
					// The uploader and upload time are the copying user and now; only the type
					// flags come from the source record.
					attachment.setUploadedBy(appUser);
					attachment.setUploadedOn(new Timestamp(System
							.currentTimeMillis()));
					attachment.setImageFlag(oldAttachment.getImageFlag());
					attachment.setVideoFlag(oldAttachment.getVideoFlag());
					attachment.setResourceFlag(oldAttachment.getResourceFlag());
					attachment.setDocFlag(oldAttachment.getDocFlag());
					session.save(attachment);
				}
			}
			// Records are saved before this check, so a missing upload path throws after they are
			// already in the session.
			masterDirLocn = StestUtilities.getAttachmentPath(session,
					ApplicationProperties.ATTACHMENT_UPLOAD_PATH_TASK);
			masterDir = new File(masterDirLocn);
			// The root attachments directory must already exist
			if (!masterDir.exists())
				throw new IllegalStateException(
						"Attachment Upload Path does not exist: "
								+ masterDirLocn);
			sourceEntityDirPath = com.tcs.stest.alm.util.StestUtilities
					.stringConcat(masterDirLocn, "//");
			targetEntityDirPath = com.tcs.stest.alm.util.StestUtilities
					.stringConcat(masterDirLocn, "//");
			// Task folders are named by primary key under the upload root.
			srcFolderPath = sourceEntityDirPath + sourceTaskPk;
			newFolderPath = targetEntityDirPath + targetTaskPk;
			ReqAndTestCaseServiceUtilities.copyScriptFolder(srcFolderPath,
					newFolderPath);
		}
	}

}
