/*
 * Manages file attachments for entities by pairing Hibernate Attachment rows with files stored
 * under per-entity-type folders, resolved through ApplicationProperties.entityToAttachmentPathMap
 * and StestUtilities.getAttachmentPath. Listing picks a finder by the image, video and document
 * flags and turns rows into AttachmentVOs. Adding an entity-bound attachment saves the row and
 * then writes the file, deleting the row again if the write fails. Deleting either removes a
 * User-folder file outright or marks the row deleted and moves the file into a deleted-attachments
 * folder. StepExecution attachments use the TestRun folder throughout, and bulk add drives the add
 * and delete handlers item by item.
 */
package com.tcs.stest.base.service;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.Attachment;
import com.tcs.stest.base.entity.AttachmentFactory;
import com.tcs.stest.base.entity.AttachmentImpl;
import com.tcs.stest.base.entity.DomainValuesFactory;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.EventProcessor;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.FileAlreadyExistsException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.StestUtilities;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.util.event.EventProcessorFactory;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.AttachmentsParamsVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;

import org.hibernate.Session;

/**
 * Session bean implementation of the attachment service; the handlers bracket their work with
 * StestLogger start and end instrumentation and wrap unexpected failures in StestSystemException.
 */
public class AttachmentServiceBeanImpl extends AttachmentServiceBean
		implements SessionBean
{
	private static final StestLogger LOGGER = StestLogger
			.getLogger(AttachmentServiceBeanImpl.class.getName());

	/**
	 * Lists an entity's attachments of one kind as AttachmentVOs. The flags are checked in a fixed
	 * priority: image, then video, then document, and otherwise ordinary attachments filtered by
	 * the import-object flag. A VO with both image and video set to Y therefore gets only
	 * screenshots. The base folder key comes from the entity type, with StepExecution mapped to
	 * TestRun.
	 */
	@Override
	public Collection handleGetAttachments(Session session,
			TenantVO tenantVO, AttachmentVO attachmentVO) throws StestException
	{
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleGetAttachments");

		String attachmentPath = null;
		Collection attachmentVOs = null;
		try
		{

			Collection attachmentEntitySet = null;
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			String imageFlag = attachmentVO.getImageFlag();
			String videoFlag = attachmentVO.getVideoFlag();
			String docFlag = attachmentVO.getDocFlag();
			// A missing document flag counts as N, so ordinary attachments stay the fallback when
			// no flag is Y.
			if (docFlag == null)
			{
				docFlag = "N";
			}
			Long entityId = null;

			// The finders receive null as the entity id when the VO carries none.
			if (attachmentVO.getEntityId() != null
					&& !attachmentVO.getEntityId().equals(""))
			{
				entityId = attachmentVO.getEntityId();
			}

			if (imageFlag != null && imageFlag.equalsIgnoreCase("Y"))
			{
				LOGGER.debug("Fetching Screenshots");
				attachmentEntitySet = AttachmentFactory.findAllScreenshots(
						session, entityId);
			}
			else if (videoFlag != null && videoFlag.equalsIgnoreCase("Y"))
			{
				LOGGER.debug("Fetching Videos");
				attachmentEntitySet = AttachmentFactory.findAllVideos(session,
						entityId);
			}
			else if (docFlag != null && docFlag.equalsIgnoreCase("Y"))
			{
				LOGGER.debug("Fetching Document Attachments");

				attachmentEntitySet = AttachmentFactory.findAllDocuments(
						session, entityId);
			}
			else
			{
				LOGGER.debug("Fetching Ordinary Attachments");
				attachmentEntitySet = AttachmentFactory.findAllOrdinaryAttachments(
						session, entityId,attachmentVO.getImportObjectFlag());
			}

			// StepExecution rows live under the TestRun folder, so that key is used instead of the
			// entity type's own name.
			if (attachmentVO.getEntityType() != null
					&& attachmentVO.getEntityType().equalsIgnoreCase("StepExecution"))
			{
				attachmentPath = ApplicationProperties.entityToAttachmentPathMap
						.get("TestRun").toString();
			}
			else
			{
				LOGGER.debug("Entity Type: " + attachmentVO.getEntityType());
				LOGGER.debug("Path: " + ApplicationProperties.entityToAttachmentPathMap
						.get(attachmentVO.getEntityType()));
				attachmentPath = ApplicationProperties.entityToAttachmentPathMap
						.get(attachmentVO.getEntityType()).toString();
			}
			LOGGER.debug("attachmentPath: " + attachmentPath);
			// The path key from the map is passed on, not a resolved directory; getAttachments
			// resolves it against the session for each row.
			attachmentVOs = getAttachments(session, attachmentEntitySet,
					userSettings, attachmentVO.isEmailFlag(), attachmentPath);
		}
		catch (Throwable th)
		{
			// Every failure, checked or not, has its stack trace logged and is rethrown as
			// StestSystemException.
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		}
		finally
		{
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleGetAttachments");
		}
		return attachmentVOs;
	}

	/**
	 * Converts Attachment entities to AttachmentVOs in the collection's iteration order. A null or
	 * empty collection yields an empty list, never null. Each VO's location is the resolved base
	 * directory plus the stored relative location, and its name is the last path segment of that
	 * relative location.
	 */
	private Collection getAttachments(Session session,
			Collection attachmentEntitySet, UserSettings userSettings,
			Boolean emailFlag, String attachmentPath) throws ParseException
	{
		Collection attachmentVOs = new ArrayList();
		if (attachmentEntitySet == null || attachmentEntitySet.isEmpty())
		{
			return attachmentVOs;
		}
		Iterator itr = attachmentEntitySet.iterator();
		Attachment attachmentEntity = null;
		AttachmentVO attachmentVO = null;
		String attachmentName = null;
		String fileName = null;
		String docAttachmentPath = null;
		String attachmentLocation = null;
		AppUser uploadedBy = null;
		while (itr.hasNext())
		{
			attachmentEntity = (Attachment) itr.next();
			attachmentVO = new AttachmentVO();
			fileName = attachmentEntity.getLocation();
			// The stored location is relative to the base folder, e.g. base /data/att and stored
			// 12/report.pdf give /data/att/12/report.pdf.
			attachmentVO.setLocation(StestUtilities.getAttachmentPath(session,
					attachmentPath) + "/" + fileName);


			// Keeps only the text after the last slash: 12/report.pdf becomes report.pdf. A
			// location with no slash stays whole, because lastIndexOf gives -1 and substring then
			// starts at 0.
			fileName = fileName.substring(fileName.lastIndexOf("/") + 1);

			LOGGER.debug("fileName:" + fileName);
			
			attachmentVO.setAttachmentName(fileName);

			uploadedBy = attachmentEntity.getUploadedBy();
			attachmentVO.setId(attachmentEntity.getId());
			LOGGER.debug("attachmentVO.attachmentEntity" + attachmentVO.getId());
			// The uploader is dereferenced without a null check, so each row needs an uploader.
			// The display name has the form name(userId).
			attachmentVO.setUploadedBy(uploadedBy.getUserId());
			attachmentVO.setUploadedByUserName(uploadedBy.getName() + "("
					+ uploadedBy.getUserId() + ")");
			// The upload time is formatted with the tenant user's date-time settings. A
			// ParseException propagates to handleGetAttachments, which wraps it.
			attachmentVO.setUploadedOnStr(DateTimeUtilities.formatDateTimeForUser(
					userSettings, attachmentEntity.getUploadedOn()));
			attachmentVOs.add(attachmentVO);
		}
		return attachmentVOs;
	}

	/**
	 * Adds one attachment and reports expected failures through the returned StatusVO rather than
	 * by throwing. For an entity-bound attachment it picks the final file name, saves an
	 * Attachment row, then writes the file and removes the row if the write fails. With no entity
	 * id it only writes the file and reports an empty entity id. The VO is changed in place (name,
	 * location, entity id), and handleBulkAddAttachments reads those changes back.
	 */
	@Override
	public StatusVO handleAddAttachments(Session session,
			TenantVO tenantVO, AttachmentsParamsVO attachmentsParamsVO,
			AttachmentVO attachmentVO) throws StestException
	{
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleAddAttachment");
		StatusVO statusVO = new StatusVO();
		try
		{
			Attachment attachment;
			String srcLocation = null;

			String userId = attachmentVO.getUploadedBy();
			// The uploader must exist before anything else. A missing user raises
			// IllegalStateException, which the Throwable handler turns into StestSystemException.
			AppUser appUser = AppUserFactory.findByUserId(session, userId);
			if (appUser == null)
			{
				throw new IllegalStateException("UserId " + userId
						+ " does not exist");
			}
			String imageFlag = attachmentVO.getImageFlag();
			String videoFlag = attachmentVO.getVideoFlag();

			LOGGER.debug("imageFlag : " + imageFlag);
			
			LOGGER.debug("IsImageScreenshot: " + attachmentVO.isImageAScreenShot());

			LOGGER.debug("AttachmentName: " + attachmentVO.getAttachmentName());
			// A screenshot with no name is copied from an existing attachment, whose row supplies
			// both the source location and the file name. Example: stored location u01/shots/a.png
			// sets the name a.png and the srcLocation u01/shots/a.png. Without an id the name
			// stays null.
			if (attachmentVO.isImageAScreenShot()
					&& attachmentVO.getAttachmentName() == null)
			{
				attachment = null;
				if (attachmentVO.getId() != null)
				{
					Long attachmentId = attachmentVO.getId();
					attachment = AttachmentFactory.findByPrimaryKey(
							session, attachmentId);
					if (attachment == null)
					{
						throw new IllegalStateException("Attachment with Id"
								+ attachmentId + " does not exist");
					}

					srcLocation = attachment.getLocation();

					LOGGER.debug("Src_AttachmentLocation: " + srcLocation);

					// The source location must contain a slash; with none, index is -1 and
					// substring(0, -1) throws.
					int index = srcLocation.lastIndexOf("/");

					String midLocation = srcLocation.substring(0, index);

					String attachmentName = srcLocation.substring(index + 1);

					LOGGER.debug("srcLocation without attachmentName: "
							+ midLocation);

					attachmentVO.setAttachmentName(attachmentName);
					attachmentVO.setSrcLocation(srcLocation);
				}

			}

			// Entity type must be non-null here. For the first attachment of a step execution, the
			// step execution id comes from the event processor. The test run id, step id, called
			// step number and user go in under initial-data, the before hook runs, and the hook's
			// textExecution-before output supplies stepExecutionId. That id becomes the entity id
			// and is appended to the location, e.g. runs/7/ and 42 give runs/7/42/.
			if(attachmentVO.getEntityType().equalsIgnoreCase("StepExecution")
					&& attachmentVO.isInitialAttachmentFlag())
			{
				HandlerOutput initialInput = new HandlerOutput();
				initialInput.putData("testRunId", attachmentsParamsVO.getTestRunId());
				initialInput.putData("stepId", attachmentsParamsVO.getStepId());
				initialInput.putData("calledStepNo", attachmentsParamsVO.getCalledStepNo());
				initialInput.putData("appUser", appUser);

				Long projectId = attachmentVO.getProjectId();
				EventInput eventInput = new EventInput(session , projectId);
				eventInput.addHandlerOutput("initial-data", initialInput);
				EventProcessor eventProcessor = null;
				eventProcessor = EventProcessorFactory.getEventProcessor("addAttachmentTextExecution", eventInput);
				eventProcessor.invokeBeforeMethod();
				// The hook's value is parsed with Long.parseLong from its string form, so it must
				// be numeric.
				Long stepExecutionId = Long.parseLong(eventInput.getInputData("textExecution-before", "stepExecutionId").toString());
				LOGGER.debug("stepExecutionId :: "+stepExecutionId);
				attachmentVO.setEntityId(stepExecutionId);
				String location = attachmentVO.getLocation()+stepExecutionId+"/";
				attachmentVO.setLocation(location);
			}
			attachmentVO.getAttachmentName();
			LOGGER.debug("formatted attachment name: "
					+ attachmentVO.getAttachmentName());
			attachmentVO.getFileByteStream();

			String masterDirLocn = null;

			// masterDirLocn is the absolute base directory for the entity type. The relative
			// location from the VO is appended later, when the file is checked and written.
			if (attachmentVO.getEntityType().equalsIgnoreCase("StepExecution"))
			{

				masterDirLocn = StestUtilities.getAttachmentPath(session,
						ApplicationProperties.entityToAttachmentPathMap
								.get("TestRun").toString());
			}
			else
			{

				masterDirLocn = StestUtilities.getAttachmentPath(session,
						ApplicationProperties.entityToAttachmentPathMap
								.get(attachmentVO.getEntityType()).toString());
			}
			String attachmentLocationPathPart2 = attachmentVO.getLocation();

			// Only entity-bound attachments get a database row; the final else branch handles a
			// bare file upload.
			if (attachmentVO.getEntityId() != null)
			{
				String location = null;
				// The import-object flag is compared without a null check, so it must be set
				// whenever an entity id is given. For resources, the domain value id of the
				// resource type becomes an extra folder. For example, location 12/ with id 5 gives
				// 12/5/, and the stored location becomes 12/5/name.
				if(attachmentVO.getImportObjectFlag().equalsIgnoreCase("Y")){
					Long domainValuePK = DomainValuesFactory.getIdByDomainId(session, attachmentVO.getResourceTypeStr());
					String attachmentLocationPathTemp = attachmentVO.getLocation();
					// Resources are stored in a sub-folder named after the resource type
					attachmentLocationPathPart2 =  attachmentLocationPathTemp+domainValuePK +  "/";

					location = attachmentLocationPathPart2 + attachmentVO.getAttachmentName();

				}else{
					attachmentLocationPathPart2 = attachmentVO.getLocation();
					location = attachmentLocationPathPart2 + attachmentVO.getAttachmentName();
		        }
						// The base directory and the full target path both pass through
						// checkIfValidPath before a File is built from them.
						StestUtilities.checkIfValidPath(masterDirLocn);
						LOGGER.debug("File check :: "+ masterDirLocn+"/"+attachmentLocationPathPart2+"/"+attachmentVO.getAttachmentName());
						StestUtilities.checkIfValidPath(masterDirLocn+"/"+attachmentLocationPathPart2+"/"+attachmentVO.getAttachmentName());
				// This File is only probed with exists(). It decides renaming for documents and
				// duplicate rejection for other types, and uploadAttachment checks again before
				// writing.
				File file = new File(masterDirLocn +"/"+ attachmentLocationPathPart2+"/"+attachmentVO.getAttachmentName());
				LOGGER.debug("file.exists() :: "+file.exists());

				String entityId = attachmentVO.getEntityId().toString();
				Boolean fileCheck = true;

				// Documents never collide. An existing name gets the current milliseconds inserted
				// before the extension: spec.pdf becomes spec_<millis>.pdf, and a name with no dot
				// such as notes becomes notes_<millis>. The stored location is rebuilt with the
				// new name.
				if (attachmentVO.getDocFlag() != null
						&& attachmentVO.getDocFlag().equals("Y"))
				{
					fileCheck = true;

					if (file.exists())
					{
						String attachmentFileName = attachmentVO
								.getAttachmentName();
						int index = attachmentFileName.lastIndexOf(".");
						if (index < 0)
						{
							index = attachmentFileName.length();
						}
						String namePart1 = attachmentFileName.substring(0,
								index);
						String namePart2 = attachmentFileName.substring(index);
						String newName = namePart1 + "_"
								+ System.currentTimeMillis() + namePart2;

						attachmentVO.setAttachmentName(newName);
						location = attachmentLocationPathPart2 + attachmentVO.getAttachmentName();

						LOGGER.debug("Updated attachmentName: " + newName);
					}
				}
				else
				{
					// Other types refuse an existing file unless this is an update. An update
					// keeps fileCheck at its initial true, so the replacement proceeds.
					if (!attachmentVO.isUpdateAttachment())
					{
						if (file.exists())
						{
							fileCheck = false;
						}
						else
						{
							fileCheck = true;
						}
					}
				}

				LOGGER.debug(" fileCheck before session.delete" + fileCheck);
				// fileCheck is false only when a non-update upload hit an existing file. That case
				// skips the row and returns the already-exist message key.
				if (fileCheck)
				{
					// The new row's flags are copied from the request, and the upload time is the
					// server's current time.
					attachment = new AttachmentImpl();
					attachment.setEntityId(attachmentVO.getEntityId());
					attachment.setLocation(location);
					attachment.setUploadedBy(appUser);
					attachment.setUploadedOn(new Timestamp(System
							.currentTimeMillis()));
					attachment.setImageFlag(imageFlag);
					attachment.setVideoFlag(videoFlag);
					attachment.setResourceFlag(attachmentVO.getImportObjectFlag());
					attachment.setDocFlag(attachmentVO.getDocFlag());
					LOGGER.debug("attachment.getLocation()"
							+ attachment.getLocation());
					LOGGER.debug("attachmentVO.getAttachmentName()"
							+ attachmentVO.getAttachmentName());
					LOGGER.debug("attachmentVO.getOldAttachmentName()"
							+ attachmentVO.getOldAttachmentName());

					// An update must keep the original file name; otherwise a StestException with
					// the update-error key is thrown and becomes a failed status below. The old
					// row is then soft-deleted through handleDeleteAttachment, which moves the old
					// file into the deleted folder. That clears the name before the new row is
					// saved and the new file written under it.
					if (attachmentVO.isUpdateAttachment())
					{
						if (!attachmentVO.getAttachmentName().equals(
								attachmentVO.getOldAttachmentName()))
						{
							throw new StestException(
									"base.shared.attachments.messages.errorWhileUpdating");
						}
						LOGGER.debug(" inside session.delete");
						AttachmentVO deleteAttachmentVO = new AttachmentVO();
						deleteAttachmentVO.setId(attachmentVO.getOldAttachmentId());
						LOGGER.debug(" deleteAttachmentVO.getId()"
								+ deleteAttachmentVO.getId());
						deleteAttachmentVO.setEntityType(attachmentVO.getEntityType());
						deleteAttachmentVO.setLocation(attachmentVO
								.getLocation());
						deleteAttachmentVO.setAttachmentName(attachmentVO.getAttachmentName());
						LOGGER.debug(" deleteAttachmentVO.getLocation()"
								+ attachmentVO.getAttachmentName());
						deleteAttachmentVO.setDeletedBy(appUser.getUserId());
						deleteAttachmentVO
								.setDeletedOn(new Timestamp(System
										.currentTimeMillis()));
						// statusVO is replaced here by the delete result and then overwritten with
						// the add result further down.
						statusVO = handleDeleteAttachment(session, tenantVO,
								deleteAttachmentVO);
					}


					// The row is saved and flushed before the file is written, so a failed write
					// can remove it again. Its id is appended to the result as
					// entityId#attachmentId, e.g. 12#301.
					session.save(attachment);
					session.flush();
					LOGGER.debug("Successfully inserted attachment in db");
					entityId = entityId + "#" + attachment.getId();

					// The file is written unless this is an initial attachment of a
					// non-StepExecution entity; in that case only the row is stored.
					if (!attachmentVO.isInitialAttachmentFlag()
							|| (attachmentVO.getEntityType().equalsIgnoreCase("StepExecution")
								&& attachmentVO.isInitialAttachmentFlag()))
					{
						LOGGER.debug("inside !attachmentVO.isInitialAttachmentFlag()");

						try
						{
							uploadAttachment(session, masterDirLocn,
									attachmentLocationPathPart2,
									attachmentVO);
						}
						catch (Exception ex)
						{
							// Compensates for the failed write by deleting the just-saved row,
							// then rethrows so the outer handlers map the error to a status or a
							// StestSystemException.
							session.delete(attachment);
							session.flush();
							throw ex;
						}
						statusVO.setSuccessful(true);
						statusVO.setEntityId(entityId);
						statusVO.setMessage("Attachment added successfully");
					}

					statusVO.setSuccessful(true);
					statusVO.setEntityId(entityId);
					LOGGER.debug("statusVO.getEntityId()!!@"
							+ statusVO.getEntityId());
					statusVO.setMessage("Attachment added successfully");
				}
				else
				{
					// Reports the duplicate without saving a row, and keeps the targeted entity id
					// in the status.
					if (!attachmentVO.isUpdateAttachment())
					{
						LOGGER.debug("CANNOT_UPLOAD_AN_EXISTING_ATTACHMENT error msg");
						statusVO.setSuccessful(false);
						statusVO.setEntityId(entityId);
						statusVO
								.setMessage("base.shared.attachments.messages.attachmentAlreadyExist");
					}
				}
			}
			else
			{
				// Without an entity id, the file is written straight into the resolved folder and
				// no row exists, so the status entity id is empty.
				LOGGER.debug("File path for initial attachment :: "+ masterDirLocn+"/"+attachmentLocationPathPart2+"/"+attachmentVO.getAttachmentName());

				uploadAttachment(session, masterDirLocn,
							attachmentLocationPathPart2, attachmentVO);
				statusVO.setSuccessful(true);
				statusVO.setEntityId("");
				statusVO.setMessage("Attachment added successfully");
			}
		}
		catch (FileAlreadyExistsException ex)
		{
				// A file that already exists when uploadAttachment writes becomes an unsuccessful
				// status with the already-exist key instead of an exception.
				statusVO.setSuccessful(false);
				statusVO.setEntityId("");
				statusVO
						.setMessage("base.shared.attachments.messages.attachmentAlreadyExist");

		}
		catch (StestException ex)
		{
			// Expected errors come back as a failed status. The exception's own message is used
			// when present, else the generic upload-error key.
			LOGGER.debug("handleAddAttachment==StestException");
			statusVO.setSuccessful(false);
			statusVO.setEntityId("");
			if (ex.getMessage() != null)
			{
				statusVO.setMessage(ex.getMessage());
			}
			else
			{
				statusVO
						.setMessage("base.shared.attachments.messages.errorWhileUploading");
			}

		}
		catch (Throwable th)
		{
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		}
		StestLogger.endMethodInstrument(this.getClass().getName(),
				"handleAddAttachment");
		return statusVO;
	}

	/**
	 * Writes one attachment file to masterDirLocn/attachmentLocationPathPart2/attachmentName. The
	 * base directory must already exist, while the sub-folder is created as needed. Screenshots
	 * are copied from the User attachment folder using the VO's srcLocation, and other attachments
	 * are written from the VO's byte array. StestExceptions are rethrown as new StestExceptions
	 * carrying the message or the generic upload-error key, and IOExceptions become
	 * StestSystemException.
	 */
	protected void uploadAttachment(Session session, String masterDirLocn,
			String attachmentLocationPathPart2, AttachmentVO attachmentVO)
			throws StestException, Exception
	{
		BufferedOutputStream bufferedOutputStream = null;
		FileOutputStream fileOutputStream = null;
		BufferedInputStream bis = null;
		InputStream in = null;
		try
		{
			StestUtilities.checkIfValidPath(masterDirLocn);

			File masterDir = new File(masterDirLocn);

			// A missing base directory is not created; it is reported with the upload-error key.
			if (!masterDir.exists())
			{
				LOGGER.debug("Attachment Upload Path : " + masterDirLocn
						+ " does not exist");
				throw new StestException(
						"base.shared.attachments.messages.errorWhileUploading");
			}

		masterDirLocn = masterDirLocn+"/"+ attachmentLocationPathPart2;

		StestUtilities.checkIfValidPath(masterDirLocn);

		masterDir = new File(masterDirLocn);

		// Only the relative sub-folder is created, with any missing parents. If mkdirs returns
		// false the upload aborts with StestSystemException.
		if (!masterDir.exists())
		{
				LOGGER.debug("creating new attachment folder " + attachmentLocationPathPart2);

				if (!masterDir.mkdirs())
				{
					throw new StestSystemException();
				}
		}
				masterDirLocn = masterDirLocn + "/" + attachmentVO.getAttachmentName();

				StestUtilities.checkIfValidPath(masterDirLocn);
				File file = new File(masterDirLocn);

			// An existing target raises FileAlreadyExistsException before the output stream is
			// opened. Opening the stream would truncate the file, so the check must come first.
			if (file.exists())
			{

			throw new FileAlreadyExistsException("Cannot upload an existing attachment.");
			}

			// Opening the stream creates or truncates the file. For a screenshot whose source file
			// is missing, the copy below is skipped and the new file stays empty.
			fileOutputStream = new FileOutputStream(file);
			bufferedOutputStream = new BufferedOutputStream(fileOutputStream);

			if (attachmentVO.isImageAScreenShot())
			{
				// Screenshots are copied from the user's attachment folder
				String fileLocPathPart1 = StestUtilities
						.getAttachmentPath(
								session,
								ApplicationProperties.entityToAttachmentPathMap
										.get("User").toString());

				// srcLocation is relative to the User folder, e.g. User base /data/users and
				// srcLocation u01/a.png give /data/users/u01/a.png.
				String urlToRestoreAttachment = fileLocPathPart1 + "/"
						+ attachmentVO.getSrcLocation();

				LOGGER.debug("urlToRestoreAttachment: "
						+ urlToRestoreAttachment);

				StestUtilities.checkIfValidPath(urlToRestoreAttachment);
				File srcFile = new File(urlToRestoreAttachment);
				if (srcFile.exists())
				{
					LOGGER.debug("Copying the file "+urlToRestoreAttachment+" to "+masterDirLocn);
					in = new FileInputStream(srcFile);
					bis = new BufferedInputStream(in);

					byte[] buf = new byte[4096];

					int bytesRead;

					// Copies in 4096-byte chunks and writes only bytesRead bytes, so the final
					// partial chunk is not padded.
					while ((bytesRead = bis.read(buf)) != -1)
					{
						bufferedOutputStream.write(buf, 0, bytesRead);
					}

					bufferedOutputStream.flush();

					bis.close();
					in.close();
				}
			}
			else
			{
				// The whole upload is held in memory as the array from getFileByteStream and
				// written in one call.
				bufferedOutputStream.write(attachmentVO.getFileByteStream());
				bufferedOutputStream.flush();
			}
		}
		catch (StestException se)
		{
			LOGGER.debug("In AttachmentServiceBeanImpl StestException: "+se.getMessage());
			if (se.getMessage() != null)
			{
				throw new StestException(se.getMessage());
			}
			else
			{
				throw new StestException(
						"base.shared.attachments.messages.errorWhileUploading");
			}

		}
		catch (IOException iex)
		{
			LOGGER.printStackTrace(iex);

			throw new StestSystemException(iex);
		}
		finally
		{

			// Closing the buffered stream flushes it and closes the underlying file stream, so the
			// second close has no further effect. Close failures are only logged, so they cannot
			// replace an exception already in flight.
			try
			{
				if (bufferedOutputStream != null)
				{
					bufferedOutputStream.close();
				}

				if (fileOutputStream != null)
				{
					fileOutputStream.close();
				}

			}
			catch (IOException e)
			{
				LOGGER.printStackTrace(e);
			}
		}
	}

	/**
	 * Deletes an attachment in one of three ways. With an id and entity type User, the row is
	 * removed and the file deleted from the User folder. With an id and any other type, the row is
	 * soft-deleted (delete flag Y, deleting user and time, location renamed to id_name), and the
	 * file is copied into that type's deleted-attachments folder and then removed. Without an id,
	 * only the file at the VO's location and name is deleted.
	 */
	@Override
	public StatusVO handleDeleteAttachment(Session session,
			TenantVO tenantVO, AttachmentVO attachmentVO) throws StestException
	{
		LOGGER.startMethodInstrument(this.getClass().getName(),
				"handleDeleteAttachment");
		StatusVO statusVO = new StatusVO();
		Attachment attachment = null;
		BufferedInputStream bis = null;
		InputStream in = null;
		BufferedOutputStream bufferedOutputStream = null;
		FileOutputStream fileOutputStream = null;
		String urlToDeleteAttachment = null;
		String urlToRestoreAttachment = null;
		String delFilePathPart1 = null;
		String filePathPart1 = null;
		try
		{
			String location = null;
			String newLocation = null;
			LOGGER.debug("attachmentVO.getId() in Del: " + attachmentVO.getId());
			if (attachmentVO.getId() != null)
			{
				Long attachmentId = attachmentVO.getId();
				attachment = AttachmentFactory.findByPrimaryKey(session,
						attachmentId);
				if (attachment == null)
				{
					throw new IllegalStateException("Attachment with Id"
							+ attachmentId + " does not exist");
				}

				location = attachment.getLocation();

				LOGGER.debug("AttachmentLocation: " + location);

				// User attachments are removed for good. The row is deleted and flushed first,
				// then the file; a missing file or a failed delete raises IllegalStateException,
				// which is wrapped as StestSystemException.
				if (attachmentVO.getEntityType().equalsIgnoreCase("User"))
				{
					session.delete(attachment);
					session.flush();
					filePathPart1 = StestUtilities
							.getAttachmentPath(
									session,
									ApplicationProperties.entityToAttachmentPathMap
											.get(attachmentVO.getEntityType())
											.toString());
					urlToDeleteAttachment = filePathPart1 + "/"
							+ location;

					LOGGER.debug("urlToDeleteAttachment: "
							+ urlToDeleteAttachment);

					StestUtilities.checkIfValidPath(urlToDeleteAttachment);
					File file = new File(urlToDeleteAttachment);
					if (!file.exists())
					{
						throw new IllegalStateException("File "
								+ urlToDeleteAttachment + " does not exist");
					}
					LOGGER.debug("deleting the file "+urlToDeleteAttachment);

					if (!file.delete())
					{
						throw new IllegalStateException("File"
								+ urlToDeleteAttachment
								+ " was not able to delete");
					}

				}
				else
				{
					// A soft delete needs the deleting user, taken from the VO's deletedBy, to
					// exist.
					String userId = attachmentVO.getDeletedBy();
					AppUser appUser = AppUserFactory.findByUserId(session,
							userId);
					if (appUser == null)
					{
						throw new IllegalStateException("UserId " + userId
								+ " does not exist");
					}

					// The stored location is split at its last slash, so it must contain one. The
					// file name gets the attachment id as a prefix, e.g. id 301 and 12/report.pdf
					// give 12/301_report.pdf, which keeps deleted files of the same name apart.
					int index = location.lastIndexOf("/");

					String midLocation = location.substring(0, index);

					String attachmentName = location.substring(index + 1);

					LOGGER.debug("Location without attachmentName: "
							+ midLocation);
					LOGGER.debug("New attachmentName: " + attachmentName);

					String newAttachmentName = attachmentId + "_"
							+ attachmentName;

					newLocation = midLocation + "/" + newAttachmentName;

					LOGGER.debug("NewAttachmentLocation: " + newLocation);

					attachment.setLocation(newLocation);
					attachment.setDeleteFlag("Y");
					attachment.setDeletedBy(appUser);

					attachment.setDeletedOn(new Timestamp(System
							.currentTimeMillis()));
					session.update(attachment);
					session.flush();

					// The row is updated before any file work. The source path below uses the
					// original location captured earlier, not the renamed one.
					if (attachmentVO.getEntityType().equalsIgnoreCase("StepExecution"))
			{
						filePathPart1 = StestUtilities
								.getAttachmentPath(
										session,
										ApplicationProperties.entityToAttachmentPathMap
												.get("TestRun").toString());
					}
					else
					{
						filePathPart1 = StestUtilities
								.getAttachmentPath(
										session,
										ApplicationProperties.entityToAttachmentPathMap
												.get(
														attachmentVO
																.getEntityType())
												.toString());
					}

					urlToDeleteAttachment = filePathPart1 + "/"
							+ location;

					LOGGER.debug("urlToDeleteAttachment: "
							+ urlToDeleteAttachment);

					// The deleted-files base comes from entityToDeletedAttachmentPathMap, again
					// with StepExecution mapped to TestRun.
					if (attachmentVO.getEntityType().equalsIgnoreCase("StepExecution"))
					{

						delFilePathPart1 = StestUtilities
								.getAttachmentPath(
										session,
										ApplicationProperties.entityToDeletedAttachmentPathMap
												.get("TestRun").toString());
					}
					else
					{

						delFilePathPart1 = StestUtilities
								.getAttachmentPath(
										session,
										ApplicationProperties.entityToDeletedAttachmentPathMap
												.get(
														attachmentVO
																.getEntityType())
												.toString());
					}

					// The file is moved to the deleted-attachments folder, prefixed with the attachment id
					urlToRestoreAttachment = delFilePathPart1 + "/"
							+ midLocation;

					LOGGER.debug("urlToRestoreAttachment: "
							+ urlToRestoreAttachment);
					StestUtilities.checkIfValidPath(urlToDeleteAttachment);
					File file = new File(urlToDeleteAttachment);
					// The source file must exist for the move to start; otherwise
					// IllegalStateException is raised after the row was already updated in this
					// session.
					if (!file.exists())
					{
						throw new IllegalStateException("File "
								+ urlToDeleteAttachment + " does not exist");
					}

					LOGGER.debug("moving the file "+urlToDeleteAttachment);

					in = new FileInputStream(file);

					bis = new BufferedInputStream(in);

					StestUtilities.checkIfValidPath(urlToRestoreAttachment);

					File destFolder = new File(urlToRestoreAttachment);

					// The matching folder under the deleted base, e.g. deleted base plus 12, is
					// created with its parents when missing.
					if (!destFolder.exists())
					{
						LOGGER.debug("creating new attachment folder " + urlToRestoreAttachment);

						if (!destFolder.mkdirs())
						{
							throw new StestSystemException();
						}
					}

					urlToRestoreAttachment = urlToRestoreAttachment
							+ "/" + newAttachmentName;
					File destFile = new File(urlToRestoreAttachment);
					// The move is a byte copy followed by a delete rather than a rename.
					// FileOutputStream replaces any existing file with the prefixed name.
					fileOutputStream = new FileOutputStream(destFile);
					bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
					byte[] buf = new byte[4096];

					int bytesRead;

					while ((bytesRead = bis.read(buf)) != -1)
					{
						bufferedOutputStream.write(buf, 0, bytesRead);
					}

					bufferedOutputStream.flush();

					bis.close();
					in.close();
					LOGGER.debug("moved the file to "+urlToRestoreAttachment);

					// deletePath is the same file as urlToDeleteAttachment. The original is
					// removed only after the copy has been flushed, so an exception during the
					// copy leaves it in place.
					String deletePath = filePathPart1 + "/" + location;

					LOGGER.debug("deleting the file "+deletePath);

					StestUtilities.checkIfValidPath(deletePath);
					file = new File(deletePath);
					if (!file.delete())
					{
						throw new IllegalStateException(
								"Unable to delete file"
										+ deletePath);
					}
					LOGGER.debug("deleted the file successfully");
					}
			}
			else
			{

				// No id means there is no row to touch; only the file named by the VO's location
				// and attachment name is deleted.
				LOGGER.debug("Initial attachment : did nothing");

				if(attachmentVO.getEntityType().equalsIgnoreCase("StepExecution"))
				{
					filePathPart1 = StestUtilities
							.getAttachmentPath(
									session,
									ApplicationProperties.entityToAttachmentPathMap
											.get("TestRun").toString());
				}
				else
				{
					filePathPart1 = StestUtilities
							.getAttachmentPath(
									session,
									ApplicationProperties.entityToAttachmentPathMap
											.get(
													attachmentVO
															.getEntityType())
											.toString());
				}

				urlToDeleteAttachment = filePathPart1 + "/"
						+ attachmentVO.getLocation() + "/" + attachmentVO
						.getAttachmentName();

				LOGGER.debug("urlToDeleteAttachment: "
						+ urlToDeleteAttachment);

				StestUtilities.checkIfValidPath(urlToDeleteAttachment);
				File fileToDel = new File(urlToDeleteAttachment);
				// File.delete returns false both when the file is missing and when it cannot be
				// removed, and either case raises IllegalStateException.
				if (!fileToDel.delete())
				{
					throw new IllegalStateException("Unable to delete file"
							+ urlToDeleteAttachment);
				}
				LOGGER.debug("deleted the file successfully");

			}
			LOGGER.debug("Attachement deleted successfully");
			statusVO.setSuccessful(true);
			statusVO.setMessage("Attachement deleted successfully");

		}
		catch (StestException se)
		{
			// Any StestException is replaced by one with the generic upload-error key, dropping
			// its own message.
			LOGGER.debug("In AttachmentServiceBeanImpl StestException: "+se.getMessage());
				throw new StestException(
						"base.shared.attachments.messages.errorWhileUploading");
		}
		catch (Exception e)
		{
			LOGGER.debug("Exception occured");
			throw new StestSystemException(e);
		}
		finally
		{
			// All four streams are closed here as well, so the copy streams are released even when
			// an exception skips the explicit closes.
			try
			{
				if (bufferedOutputStream != null)
				{
					bufferedOutputStream.close();
				}

				if (fileOutputStream != null)
				{
					fileOutputStream.close();
				}

				if (bis != null)
				{
					bis.close();
				}

				if (in != null)
				{
					in.close();
				}

			}
			catch (IOException e)
			{
				LOGGER.printStackTrace(e);
			}
		}

		LOGGER.endMethodInstrument(this.getClass().getName(),"handleDeleteAttachment");

		return statusVO;
	}

	/**
	 * Returns the absolute path of the file to download, not its content. For StepExecution and
	 * ordinary entity types, the path is the resolved entity folder plus the row's location, or
	 * the VO's location when no id is given. When the adapter flag is set and the type is not
	 * StepExecution, the adapter label picks a zip file name. The path is then GLOBAL_CONFIG_PATH
	 * plus ATTACHMENT_UPLOAD_PATH_ADAPTERS plus that name.
	 */
	@Override
	protected String handleDownloadAttachments(Session session,
			TenantVO tenantVO, AttachmentVO attachmentVO) throws StestException
	{
		LOGGER.startMethodInstrument(this.getClass().getName(),
				"handleDownLoadAttachment");
		Attachment attachment = null;
		String urlToDownLoadAttachment = null;
		String filePathPart1 = null;
		String attachmentPath=null;
		try
		{
			boolean isAdapterDownload = attachmentVO.isAdapterDownload();
			attachmentVO.getEntityType();
			String location = null;
			// With an id, the location comes from the stored row, which must exist. A missing row
			// raises IllegalStateException, which is wrapped as StestSystemException.
			if (attachmentVO.getId() != null)
			{
				Long attachmentId = attachmentVO.getId();
				attachment = AttachmentFactory.findByPrimaryKey(session,
						attachmentId);
				if (attachment == null)
				{
					throw new IllegalStateException("Attachment with Id"
							+ attachmentId + " does not exist");
				}

				location = attachment.getLocation();

				LOGGER.debug("AttachmentLoaction1: " + location);
			}
			else
			{
				location = attachmentVO.getLocation();
				LOGGER.debug("AttachmentLoaction2: " + location);
			}

			if (attachmentVO.getEntityType().equalsIgnoreCase("StepExecution"))
			{

				filePathPart1 = StestUtilities
						.getAttachmentPath(
								session,
								ApplicationProperties.entityToAttachmentPathMap
										.get("TestRun").toString());
			}
			else if(isAdapterDownload)
		    {
				LOGGER.debug("isAdapterDownload::::service ");
				LOGGER.debug("attachmentVO.getAutomationType()====?" + attachmentVO.getAutomationType());
				LOGGER.debug("AUTOMATION_TYPE_GENERIC====?GENERIC-AUTO-TYPE");

				String adapterLabel=attachmentVO.getAdapterLabel();

				LOGGER.debug("adapterLabel === "+adapterLabel );

				// Each known label constant maps to its own zip file name constant. The constant
				// sits on the left of equals, so a null label simply falls through every branch.
				if(ApplicationProperties.LABEL_NAME_TCS_MASTERCRAFT_HUDSON_BUILD_CREATION_PLUGIN.equals(adapterLabel))
				{
					LOGGER.debug("adapterLabel:"+adapterLabel);
					attachmentPath=ApplicationProperties.ZIP_FILE_NAME_TCS_MASTERCRAFT_HUDSON_BUILD_CREATION_PLUGIN;
				}
				else if(ApplicationProperties.LABEL_NAME_TCS_MASTERCRAFT_RAFT_QTP.equals(adapterLabel))
				{
					LOGGER.debug("adapterLabel:"+adapterLabel);
					attachmentPath=ApplicationProperties.ZIP_FILE_NAME_TCS_MASTERCRAFT_RAFT_QTP;
				}
				else if(ApplicationProperties.LABEL_NAME_TCS_MASTERCRAFT_RAFT_SELENIUM.equals(adapterLabel))
				{
					LOGGER.debug("adapterLabel:"+adapterLabel);
					attachmentPath=ApplicationProperties.ZIP_FILE_NAME_TCS_MASTERCRAFT_RAFT_SELENIUM;
				}
				else if(ApplicationProperties.LABEL_NAME_TCS_MASTERCRAFT_RAFT_RFT.equals(adapterLabel))
				{
					LOGGER.debug("adapterLabel:"+adapterLabel);
					attachmentPath=ApplicationProperties.ZIP_FILE_NAME_TCS_MASTERCRAFT_RAFT_RFT;
				}
				else if(ApplicationProperties.LABEL_NAME_TCS_MASTERCRAFT_HP_QTP.equals(adapterLabel))
				{
					LOGGER.debug("adapterLabel:"+adapterLabel);
					attachmentPath=ApplicationProperties.ZIP_FILE_NAME_TCS_MASTERCRAFT_HP_QTP;
				}
				else if(ApplicationProperties.LABEL_NAME_TCS_MASTERCRAFT_JUNIT.equals(adapterLabel))
				{
					LOGGER.debug("adapterLabel:"+adapterLabel);
					attachmentPath=ApplicationProperties.ZIP_FILE_NAME_TCS_MASTERCRAFT_JUNIT;

				}

				else if(ApplicationProperties.LABEL_NAME_TCS_MASTERCRAFT_IBM_RFT.equals(adapterLabel))
				{
					LOGGER.debug("adapterLabel:"+adapterLabel);
					attachmentPath=ApplicationProperties.ZIP_FILE_NAME_TCS_MASTERCRAFT_IBM_RFT;

				}
				else if(ApplicationProperties.LABEL_NAME_TCS_MASTERCRAFT_SOAPUI.equals(adapterLabel))
				{
					LOGGER.debug("adapterLabel:"+adapterLabel);
					attachmentPath=ApplicationProperties.ZIP_FILE_NAME_TCS_MASTERCRAFT_SOAPUI;

				}
				else if(ApplicationProperties.LABEL_NAME_TCS_MASTERCRAFT_ECLIPSE_PLUGIN.equals(adapterLabel))
				{
					LOGGER.debug("adapterLabel:"+adapterLabel);
					attachmentPath=ApplicationProperties.ZIP_FILE_NAME_TCS_MASTERCRAFT_ECLIPSE_PLUGIN;

				}
				else if(ApplicationProperties.LABEL_NAME_TCS_MASTERCRAFT_HUDSON_TEST_SUITE_EXECUTION_PLUGIN.equals(adapterLabel))
				{
					LOGGER.debug("adapterLabel:"+adapterLabel);
					attachmentPath=ApplicationProperties.ZIP_FILE_NAME_TCS_MASTERCRAFT_HUDSON_TEST_SUITE_EXECUTION_PLUGIN;

				}
				else if(ApplicationProperties.LABEL_NAME_TCS_MASTERCRAFT_SUBVERSION_ADAPTER.equals(adapterLabel))
				{
					LOGGER.debug("adapterLabel:"+adapterLabel);
					attachmentPath=ApplicationProperties.ZIP_FILE_NAME_TCS_MASTERCRAFT_SUBVERSION_ADAPTER;

				}else if(ApplicationProperties.LABEL_NAME_TCS_MASTERCRAFT_JMETER.equals(adapterLabel))
				{
					LOGGER.debug("adapterLabel:"+adapterLabel);
					attachmentPath=ApplicationProperties.ZIP_FILE_NAME_TCS_MASTERCRAFT_JMETER;

				}
				else if (ApplicationProperties.LABEL_NAME_TCS_MASTERCRAFT_LR.equals(adapterLabel))
				{

					LOGGER.debug("adapterLabel(IN LoadRunner):" + adapterLabel);
					attachmentPath = ApplicationProperties.ZIP_FILE_NAME_TCS_MASTERCRAFT_LR;

				}
				else if (ApplicationProperties.LABEL_NAME_TCS_MASTERCRAFT_CUCUMBER.equals(adapterLabel))
				{

					LOGGER.debug("adapterLabel(IN LoadRunner):" + adapterLabel);
					attachmentPath = ApplicationProperties.ZIP_FILE_NAME_TCS_MASTERCRAFT_CUCUMBER;

				}
				else if (ApplicationProperties.LABEL_NAME_TCS_MASTERCRAFT_BUILD.equals(adapterLabel))
				{

					LOGGER.debug("adapterLabel(IN LoadRunner):" + adapterLabel);
					attachmentPath = ApplicationProperties.ZIP_FILE_NAME_TCS_MASTERCRAFT_BUILD;

				}
				else if (ApplicationProperties.LABEL_NAME_TCS_MASTERCRAFT_DEPLOY.equals(adapterLabel))
				{

					LOGGER.debug("adapterLabel(IN LoadRunner):" + adapterLabel);
					attachmentPath = ApplicationProperties.ZIP_FILE_NAME_TCS_MASTERCRAFT_DEPLOY;

				}
				else if (ApplicationProperties.LABEL_NAME_TCS_MASTERCRAFT_ENVIRONMENT.equals(adapterLabel))
				{

					LOGGER.debug("adapterLabel(IN LoadRunner):" + adapterLabel);
					attachmentPath = ApplicationProperties.ZIP_FILE_NAME_TCS_MASTERCRAFT_ENVIRONMENT;

				}
				else if(attachmentVO.getAutomationType()!=null && attachmentVO.getAutomationType().startsWith("GENERIC-AUTO-TYPE"))
				{
					// Reached only when no constant matches and the automation type starts with
					// GENERIC-AUTO-TYPE; the label itself is then used as the file name.
					LOGGER.debug("adapterLabel:"+adapterLabel);
					attachmentPath = adapterLabel;
				}

				// The three parts are joined with no separator, so the configured values must
				// carry their own trailing separators. If no branch matched, attachmentPath is
				// still null and the concatenation renders it as the text null.
				attachmentPath=ApplicationProperties.GLOBAL_CONFIG_PATH+
		    		           ApplicationProperties.ATTACHMENT_UPLOAD_PATH_ADAPTERS+
		    		           attachmentPath;

		    }else
			{
				filePathPart1 = StestUtilities
						.getAttachmentPath(
								session,
								ApplicationProperties.entityToAttachmentPathMap
										.get(attachmentVO.getEntityType())
										.toString());
			}
			// Only non-adapter downloads use filePathPart1; adapter downloads return the assembled
			// configuration path.
			if(!isAdapterDownload)
			{
				LOGGER.debug("filePathPart1: " + filePathPart1);
				 urlToDownLoadAttachment = filePathPart1 + "/"
						+ location;

				LOGGER.debug("urlToDownLoadAttachment: " + urlToDownLoadAttachment);
			}
			else
			{
			  urlToDownLoadAttachment = attachmentPath;
				LOGGER.debug("urlToDownLoadAttachment adapter:: " + urlToDownLoadAttachment);
			}
		}
		catch (Exception e)
		{
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
		LOGGER.endMethodInstrument(this.getClass().getName(),"handleDownLoadAttachment");

		return urlToDownLoadAttachment;
	}

	/**
	 * Renames an attachment file within its folder to newFileName. With an id, the stored row's
	 * location is updated and flushed first, then the file is renamed on disk. Without an id, only
	 * the file named by the VO's location is renamed. A rename that fails is reported as a
	 * StestException with the already-exist key.
	 */
	@Override
	protected void handleChangeScreenshotFileName(Session session,
			TenantVO tenantVO, AttachmentVO attachmentVO, String newFileName)
			throws StestException
	{
		LOGGER.startMethodInstrument(this.getClass().getName(),
				"changeScreenshotFileName");
		
		Attachment attachment = null;
		String filePathPart1 = new String();		

		if (attachmentVO.getEntityType().equalsIgnoreCase("StepExecution"))
		{

			filePathPart1 = StestUtilities
					.getAttachmentPath(
							session,
							ApplicationProperties.entityToAttachmentPathMap
									.get("TestRun").toString());
			
		}
		else
		{
			filePathPart1 =  StestUtilities.getAttachmentPath(session,
					ApplicationProperties.entityToAttachmentPathMap.get(
					attachmentVO.getEntityType()).toString());
			 
		}
		String urlToUpdateFileName = null;
		String pathWithNewFileName = null;
		String newLocation = null;
		try
		{
			attachmentVO.getEntityType();

			String location = null;

			if (attachmentVO.getId() != null)
			{
				Long attachmentId = attachmentVO.getId();
				attachment = AttachmentFactory.findByPrimaryKey(session,
						attachmentId);
				if (attachment == null)
				{
					throw new IllegalStateException("Attachment with Id"
							+ attachmentId + " does not exist");
				}

				location = attachment.getLocation();
				LOGGER.debug("AttachmentLoaction: " + location);
			}
			else
			{
				location = attachmentVO.getLocation();
			}

			// Keeps the folder and swaps the last segment, e.g. 12/shot1.png with newFileName
			// a.png gives 12/a.png. The location must contain a slash.
			int endIndex = location.lastIndexOf("/");
			newLocation = location.substring(0, endIndex);
			LOGGER.debug("locationPart=" + newLocation);
			newLocation += "/" + newFileName;

			if (attachmentVO.getId() != null)
			{
				if (attachment != null)
				{
					attachment.setLocation(newLocation);
				}

				// The row is updated before the rename, so a rename that fails throws after the
				// new location was flushed in this session.
				session.update(attachment);
				session.flush();
			}

			urlToUpdateFileName = filePathPart1 + "/" + location;
			pathWithNewFileName = filePathPart1 + "/" + newLocation;
			LOGGER.debug("urlToUpdateFileName: " + urlToUpdateFileName);
			LOGGER.debug("pathWithNewFileName: " + pathWithNewFileName);
			StestUtilities.checkIfValidPath(urlToUpdateFileName);
			StestUtilities.checkIfValidPath(pathWithNewFileName);

			File oldFile = new File(urlToUpdateFileName);
			File newFile = new File(pathWithNewFileName);
			if (!oldFile.exists())
			{
				throw new IllegalStateException("File"
						+ urlToUpdateFileName + " does not exist");
			}

			LOGGER.debug("updating the file " + urlToUpdateFileName);

			// renameTo signals any failure only by returning false, and every such case gets the
			// already-exist message key.
			if (!oldFile.renameTo(newFile)){
				throw new StestException("base.shared.attachments.messages.attachmentAlreadyExist");
			}

			LOGGER.debug("Screenshot renamed successfully");

		}
		catch (StestException se)
		{
			// A StestException is rethrown unchanged; any other exception is logged and wrapped.
			LOGGER.printStackTrace(se);
			throw se;
		}
		catch (Exception e)
		{
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}

		LOGGER.endMethodInstrument(this.getClass().getName(),
				"changeScreenshotFileName");
	}

	/**
	 * Handles a list of AttachmentVOs one at a time and returns one combined StatusVO. A
	 * delete-image item is removed from the User folder. A move-image item is added to its target
	 * entity and, if that succeeds, deleted from the User folder. Other items are just added. The
	 * first StepExecution item's step execution id becomes the entity id of a successful result,
	 * and failures collect the failing attachment names in the message.
	 */
	@Override
	public StatusVO handleBulkAddAttachments(Session session,
			TenantVO tenantVO, AttachmentsParamsVO attachmentsParamsVO,
			List attachmentVOList) throws StestException
	{
		LOGGER.startMethodInstrument(this.getClass().getName(),
				"handleBulkAddAttachments");
		StatusVO statusVO = new StatusVO();
		StatusVO statusVOAdd = new StatusVO();
		StatusVO statusVODel = new StatusVO();
		try
		{
			List<AttachmentVO> att = attachmentVOList;
			LOGGER.debug("attachmentVOList size : "
					+ (attachmentVOList != null ? attachmentVOList.size() : 0));
			String errMessage = "";
			// A null list returns a fresh StatusVO with nothing processed.
			if(att!=null){
				int index = 0;
				Long stepExeId = null;
				for (AttachmentVO attach : att)
				{
					if (attach.getDeleteImageFlag())
					{
						// Delete-image items are forced to type User, so handleDeleteAttachment
						// removes both row and file permanently; the latest delete result becomes
						// the status.
						attach.setEntityType("User");
						statusVODel = handleDeleteAttachment(session, tenantVO, attach);
						statusVO=statusVODel;
					}
					else if (attach.getMoveImageFlag())
					{
						statusVOAdd = handleAddAttachments(session, tenantVO, attachmentsParamsVO, attach);
						// After its add call, the first StepExecution VO holds the step execution
						// id that handleAddAttachments set on it. Later StepExecution VOs get that
						// id and lose the initial flag, but only after their own add call, so this
						// affects only their later use.
						if(attach.getEntityType().equalsIgnoreCase("StepExecution") && index == 0)
						{
							stepExeId  =attach.getEntityId();
						}
						if(attach.getEntityType().equalsIgnoreCase("StepExecution") && index > 0)
						{
							attach.setEntityId(stepExeId);
							attach.setInitialAttachmentFlag(false);
						}

						// Switching to User makes the following delete remove the source
						// screenshot's row and file from the User folder once the copy has been
						// added.
						attach.setEntityType("User");
						if(!statusVOAdd.isSuccessful()){

							statusVO=statusVOAdd;
							// Failing names are appended, each followed by two spaces, e.g. a.png
							// then b.png. The entity id is set to the text false.
							errMessage = errMessage + attach.getAttachmentName() + "  " ;
							statusVO.setEntityId("false");
							statusVO.setMessage(errMessage);
							statusVO.setSuccessful(false);
						}else{
							statusVODel = handleDeleteAttachment(session, tenantVO, attach);

							// A success replaces the status only while no message and no failure
							// have been recorded, so an earlier failure keeps precedence.
							if(statusVO.getMessage()==null && errMessage.equals(""))
								statusVO=statusVODel;
						}
					}else
					{
						statusVOAdd = handleAddAttachments(session, tenantVO, attachmentsParamsVO, attach);
						if(attach.getEntityType().equalsIgnoreCase("StepExecution") && index == 0)
						{
							stepExeId  =attach.getEntityId();
						}
						if(attach.getEntityType().equalsIgnoreCase("StepExecution") && index > 0)
						{
							attach.setEntityId(stepExeId);
							attach.setInitialAttachmentFlag(false);
						}

						if(!statusVOAdd.isSuccessful()){
							statusVO=statusVOAdd;
							errMessage = errMessage + attach.getAttachmentName() + "  " ;
							statusVO.setEntityId("false");
							statusVO.setMessage(errMessage);
							statusVO.setSuccessful(false);
						}
						else if(statusVO.getMessage()==null && errMessage.equals(""))
							statusVO=statusVOAdd;
					}
					index++;
				}

				if (statusVO.isSuccessful() && stepExeId != null)
				{
					statusVO.setEntityId(stepExeId.toString());
				}
			}
		}
		catch (StestException ex)
		{
			LOGGER.debug("handleBulkAddAttachments==StestException");
			// A StestException from a per-item handler propagates unchanged and stops the rest of
			// the list; items already handled are not undone here.
			throw ex;

		}
		catch (Throwable th)
		{
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		}
		LOGGER.endMethodInstrument(this.getClass().getName(),
				"handleBulkAddAttachments");
		return statusVO;
	}
}
