package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.req.RequirementVersion;
import com.tcs.stest.alm.entity.req.RequirementVersionFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.req.docimport.DocumentImageVO;
import com.tcs.stest.alm.vo.req.docimport.DocumentNodeVO;
import com.tcs.stest.alm.vo.req.docimport.ReqFieldDataVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Attachment;
import com.tcs.stest.base.entity.AttachmentImpl;
import com.tcs.stest.base.service.AttachmentServiceBeanImpl;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.datetime.UserSettings;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;

import javax.ejb.SessionBean;
import org.apache.xmlgraphics.image.loader.ImageException;
import org.apache.xmlgraphics.image.loader.ImageInfo;
import org.apache.xmlgraphics.image.loader.ImageManager;
import org.apache.xmlgraphics.image.loader.ImageSessionContext;
import org.apache.xmlgraphics.image.loader.ImageSize;
import org.apache.xmlgraphics.image.loader.impl.DefaultImageContext;
import org.apache.xmlgraphics.image.loader.impl.DefaultImageSessionContext;
import org.hibernate.Session;

public class ReqDocumentImportServiceBeanImpl extends ReqDocumentImportServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(ReqDocumentImportServiceBeanImpl.class.getName());

	private ALMStatusVO addImageAttachment(Session sessionBuilder, String reqOrFolderId, Long reqVersionId,
			boolean isGroup, DocumentImageVO documentImageVO, AppUser appUser) throws IOException, ImageException, StestException {
		ALMStatusVO statusVO = null;

		try {

			String masterDirLocn = StestUtilities.getAttachmentPath(sessionBuilder,
					ApplicationProperties.entityToAttachmentPathMap.get("Requirement_Doc").toString());

			File masterDir = new File(masterDirLocn);
			if (!masterDir.exists()) {
				throw new IllegalStateException("RequirementAttachment Upload Path : " + masterDirLocn
						+ " does not exist");
			}

			String entityDirPath = null;

			if (!isGroup) {
				RequirementVersion requirementVersion = RequirementVersionFactory.findByPrimaryKey(sessionBuilder, reqVersionId);
				// Non-group images are stored under the owning requirement id, then the version
				// id; group images sit directly under the given id.
				entityDirPath = "//" + requirementVersion.getRequirement().getId() + "//" + reqVersionId;
			} else {
				entityDirPath = "//" + reqOrFolderId;
			}

			String fileExtn = documentImageVO.getFileExtn();

			// The name is the current time in milliseconds plus the extension, e.g.
			// 1700000000000.png; two images in the same millisecond would clash, which the loop
			// below handles.
			String fileName = StestUtilities.stringConcat(String.valueOf(System.currentTimeMillis()), ".", fileExtn);

			String imageLocn = StestUtilities.stringConcat(entityDirPath, "//", fileName);
			StestUtilities.checkIfValidPath(masterDirLocn);
			StestUtilities.checkIfValidPath(imageLocn);

			File image = new File(masterDirLocn + imageLocn);

			// Pick a new timestamped name until it does not clash with an existing file
			while (image.exists()) {
				fileName = (String.valueOf(System.currentTimeMillis()) + "." + fileExtn);
				imageLocn = entityDirPath + "//" + fileName;
				image = new File(masterDirLocn + imageLocn);
			}

			// The database row is written and flushed before the file exists on disk, so a failure
			// while writing the file leaves an attachment row pointing at a missing path.
			statusVO = insertImageAttachmentInDb(sessionBuilder, imageLocn, reqOrFolderId, reqVersionId, isGroup, appUser);

			byte[] content = documentImageVO.getContent();
			// Writing creates the master and entity folders if needed and returns the full path,
			// which replaces the relative location used for the database row.
			imageLocn = saveImageFile(masterDirLocn, entityDirPath, fileName, content);
			LOGGER.debug("Saved an image:" + imageLocn);

			// A width or height of -1 means the size is unknown and is read from the saved file;
			// any other value is kept as given.
			if (documentImageVO.getWidth() == -1 || documentImageVO.getHeight() == -1) {
				ImageManager imageManager = new ImageManager(new DefaultImageContext());
				ImageSessionContext sessionContext = new DefaultImageSessionContext(imageManager.getImageContext(), null);

				ImageInfo imageInfo = imageManager.getImageInfo(imageLocn, sessionContext);
				LOGGER.debug("imageInfo: " + imageInfo);
				ImageSize imageSize = imageInfo.getSize();

				int width = imageSize.getWidthPx();
				int height = imageSize.getHeightPx();
				LOGGER.debug("width: " + width + ";height: " + height);

				// A zero or negative size from the image reader is ignored, so the -1 values
				// remain on the node.
				if (width > 0 && height > 0) {
					documentImageVO.setWidth(width);
					documentImageVO.setHeight(height);
				}
			}

		} catch (ImageException iex) {
			LOGGER.debug("Unsupported image format!");
		} catch (IOException iex) {
			throw iex;
		}

		return statusVO;
	}
	
	private String saveImageFile(String masterDirLocn, String entityDirPath, String fileName, byte[] content)
			throws IOException, StestException {
		FileOutputStream fileOutputStream = null;
		BufferedOutputStream bufferedOutputStream = null;
		String imageLocn = null;

		try {
			File masterDir = new File(masterDirLocn);
			if (!masterDir.exists()) {
				LOGGER.debug("Creating new req document attachment applicationFolder " + masterDirLocn);
				boolean created = masterDir.mkdirs();
				if (!created) {
					throw new StestSystemException("Dir create failed: " + masterDirLocn);
				}
			}

			// From here the entity path is absolute, so the returned location includes the master
			// folder.
			entityDirPath = masterDirLocn + entityDirPath;
			StestUtilities.checkIfValidPath(entityDirPath);

			File entityDir = new File(entityDirPath);
			if (!entityDir.exists()) {
				LOGGER.debug("Creating new req document attachment entityFolder " + entityDirPath);
				boolean created = entityDir.mkdirs();
				if (!created) {
					throw new StestSystemException("Dir create failed: " + entityDirPath);
				}
			}

			imageLocn = entityDirPath + "//" + fileName;
			StestUtilities.checkIfValidPath(imageLocn);

			File image = new File(imageLocn);

			fileOutputStream = new FileOutputStream(image);
			bufferedOutputStream = new BufferedOutputStream(fileOutputStream);

			bufferedOutputStream.write(content);
			bufferedOutputStream.flush();

		} catch (IOException iex) {
			throw iex;
		} finally {
			// The file stream is only closed through this branch when the buffered stream was
			// created; closing the buffered stream already closes the file stream beneath it.
			if (bufferedOutputStream != null) {
				bufferedOutputStream.close();
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			}
		}

		return imageLocn;
	}

	private ALMStatusVO insertImageAttachmentInDb(Session sessionBuilder, String imageLocn, String reqOrFolderId,
			Long reqVersionId, boolean isGroup, AppUser appUser) {

		new AttachmentServiceBeanImpl();
		Attachment attachment = new AttachmentImpl();

		// With no version id the folder id is stored as the entity id, so it must parse as a long
		// or this throws NumberFormatException.
		Long versionId = reqVersionId != null ? reqVersionId : Long.parseLong(reqOrFolderId);

		attachment.setEntityId(versionId);
		attachment.setLocation(imageLocn);
		attachment.setUploadedBy(appUser);
		attachment.setUploadedOn(new Timestamp(System.currentTimeMillis()));
		attachment.setImageFlag("N");
		attachment.setVideoFlag("N");
		attachment.setResourceFlag("Y");

		// Flushing forces the insert so the generated id is available for the status below.
		sessionBuilder.save(attachment);
		sessionBuilder.flush();
		LOGGER.debug("Successfully inserted attachment in db");

		ALMStatusVO statusVO = new ALMStatusVO();
		statusVO.setEntityId(attachment.getId().toString());
		statusVO.setSuccessful(true);
		statusVO.setMessage("Attachment added successfully");

		return statusVO;
	}

	/**
	 * Resolves the status PK for an imported requirement, falling back to the
	 * default status when the document gives no status value.
	 */
	private Long getValidateStatusPK(Session session, Long projectId, Long userId, ReqFieldDataVO reqFieldTmpl,
			String reqId, List startStateList, DocumentNodeVO docNodeVO, Boolean isWorkFlowEnabled,
			Long statusPKOnScreen, String statusPKDomVal, UserSettings userSettings) throws StestException{

		String reqStatusFieldLabel = reqFieldTmpl.getTableCellTextForStatus();
		List<Object[]> lov = null;
		String fieldValue = null;
		Long statusValuePK = null;
		Long defaultValuePK = null;
		Long startStateStatusPK = null;

		String statusPK = null;
		String statusVal = null;

		startStateStatusPK = null;
		RowFieldValidator rowValidator = new RowFieldValidator();
		rowValidator.setUserPK(userId);
		rowValidator.setUserSettings(userSettings);

		// A new requirement (no reqId) takes its default from the first start state, whose row
		// holds the status PK at index 0 and its display value at index 1; an empty list throws
		// here.
		if(reqId == null){
			Object[] statusDetails = (Object[]) startStateList.get(0);
			statusPK = statusDetails[0].toString();
			statusVal = statusDetails[1].toString();
			startStateStatusPK = Long.parseLong(statusPK);
			// With workflow on, the template default status is ignored and the start state or
			// on-screen status is used.
			if(isWorkFlowEnabled){
				defaultValuePK = Long.parseLong(statusPK);
			}else{
				LOGGER.debug("PARAMS DEFAULT STATUS: " + reqFieldTmpl.getDefaultStatus());
				if(reqFieldTmpl.getDefaultStatus()!=null) {
					defaultValuePK = reqFieldTmpl.getDefaultStatus();
				} else{
					defaultValuePK = Long.parseLong(statusPK);
				}
			}
		}else{
			if(isWorkFlowEnabled){
				defaultValuePK = statusPKOnScreen;
			}else{
				LOGGER.debug("PARAMS DEFAULT STATUS: " + reqFieldTmpl.getDefaultStatus());
				if(reqFieldTmpl.getDefaultStatus()!=null) {
					defaultValuePK = reqFieldTmpl.getDefaultStatus();
				} else{
					defaultValuePK = statusPKOnScreen;
				}
			}
		}
		LOGGER.debug("@DEFAULT STATUS "+defaultValuePK);
		LOGGER.debug("@startStateStatusId "+startStateStatusPK);
		LOGGER.debug("@statusPKDomVal "+statusPKDomVal);
		// A blank status column label in the template means the document carries no status, so the
		// default is used.
		if (reqStatusFieldLabel == null || "".equals(reqStatusFieldLabel.trim())) {

			statusValuePK = defaultValuePK;

		} else {
			fieldValue = docNodeVO.getReqStatusName();
			// A blank status cell counts as absent and falls back to the default.
			fieldValue = (fieldValue != null && !"".equals(fieldValue.trim())) ? fieldValue.trim() : null;
			lov = reqFieldTmpl.getReqStatusValues();

			if (fieldValue != null) {
				// A value equal to the current status name maps straight to its PK without a list
				// lookup, so an unchanged status always validates.
				if(reqId == null && fieldValue.equals(statusVal)){
					statusValuePK = startStateStatusPK;
				} else if(reqId != null && fieldValue.equals(statusPKDomVal)){
					statusValuePK = statusPKOnScreen;
				} else{
					// Any other name is checked against the template's status list; validation
					// behaviour for unknown names is up to the validator.
					HashMap<String,Long> statusNameVsDomVlMap =	getMasterDataAsMap(lov);
					statusValuePK = rowValidator.validateLOVField(ALMApplicationProperties.REQ_DOCIMPORT_REQ_STATUS_FIELD_LABEL,
						fieldValue.trim(), statusNameVsDomVlMap);
				}	
			} else {
				statusValuePK = defaultValuePK;
			}
		}
		
		LOGGER.debug("statusPK:" + statusValuePK);
		return statusValuePK;
	}
}
