package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.rplan.SdlcPhaseFactory;
import com.tcs.stest.alm.entity.rplan.SprintToRetroSpectiveFactory;
import com.tcs.stest.alm.entity.rplan.SprintToRetrospective;
import com.tcs.stest.alm.entity.rplan.SprintToRetrospectiveImpl;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.rplan.PhaseVO;
import com.tcs.stest.alm.vo.rplan.SdlcPhaseVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.service.AttachmentServiceBeanImpl;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.AttachmentsParamsVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;

import flexjson.JSONSerializer;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Unchecked casts are needed because the factories return raw lists and collections.
 */
@SuppressWarnings({ "unchecked" })
public class ReleaseServiceBeanImpl extends ReleaseServiceBean implements SessionBean {

	private final static StestLogger LOGGER = StestLogger.getLogger(ReleaseServiceBeanImpl.class.getName());


	// Returns a map with "sdlcPhaseList" and, when phases are loaded, "phaseIdAndNamesVO". Any
	// failure is logged and rethrown as StestSystemException.
	protected HashMap handleGetSdlcPhase(Session session,
			SdlcPhaseVO sdlcPhaseRequestVO) {

		List sdlcPhaseList = new ArrayList();
		HashMap sdlcPhaseValues = new HashMap();
		try {

			// In master data mode, sdlcPhaseList holds at most one element: the task type list.
			// Otherwise it holds one SdlcPhaseVO per phase row.
			if (sdlcPhaseRequestVO.isFetchMasterData()) {

				if (sdlcPhaseRequestVO.isTaskType()) {
					List<DomainValues> taskTypesList = (ArrayList) DomainValuesFactory
							.loadAllValuesBasedOnCategoryForTask(session,
									"TASK_TYPE", false,
									sdlcPhaseRequestVO.getProjectId(), true,
									true, null);

					DomainValues taskTypeEntity = null;
					List taskTypeListVO = new ArrayList();
					for (int i = 0; i < taskTypesList.size(); i++) {
						taskTypeEntity = (DomainValues) taskTypesList.get(i);
						LOGGER.debug("taskTypeEntity.getId() %%%%  "
								+ taskTypeEntity.getId());
						LOGGER.debug("taskTypeEntity.getDomainValue() %%%%  "
								+ taskTypeEntity.getDomainValue());

						// Each task type becomes a two-element list of id and domain value, for
						// example [12, "Review"].
						List innerList = new ArrayList();
						innerList.add(taskTypeEntity.getId());
						innerList.add(taskTypeEntity.getDomainValue());
						taskTypeListVO.add(innerList);
					}
					sdlcPhaseList.add(taskTypeListVO);
				}

				Boolean isSubPhase = sdlcPhaseRequestVO.isSubPhase();
				List phaseIdAndNames = SdlcPhaseFactory
						.getSdlcPhaseIdAndNamesByProjectId(session,
								sdlcPhaseRequestVO.getProjectId(), isSubPhase);

				// for Sdlc Phase Sequence Drop Down
				List phaseIdAndNamesVO = new ArrayList();
				List innerList = null;
				if (phaseIdAndNames != null && phaseIdAndNames.size() != 0) {
					for (int i = 0; i < phaseIdAndNames.size(); i++) {
						innerList = new ArrayList();
						Object[] objPhaseIdAndNames = (Object[]) phaseIdAndNames
								.get(i);
						// Query rows are Object[] with the id at index 0 and the name at index 1.
						// The id goes through toString so that any numeric type the query returns
						// becomes a Long.
						innerList.add(new Long(objPhaseIdAndNames[0].toString()));
						innerList.add(objPhaseIdAndNames[1].toString());
						phaseIdAndNamesVO.add(innerList);
					}
				}

				sdlcPhaseValues.put("phaseIdAndNamesVO", phaseIdAndNamesVO);

			} else {
				// retrieving the drop down master data and the list of
				// phases with their linked phases and task types
				Collection sdlcPhaseFromDb = null;
				// This Boolean is unboxed at the isSubPhase check below. A null value fails with
				// NullPointerException, which the catch rethrows as StestSystemException.
				Boolean isSubPhase = sdlcPhaseRequestVO.isSubPhase();
				LOGGER.debug("isSubPhase %%%   " + isSubPhase);

				sdlcPhaseFromDb = SdlcPhaseFactory.getSdlcPhasesByProjectId(
						session, sdlcPhaseRequestVO.getProjectId(),
						sdlcPhaseRequestVO.isSubPhase());

				// A null result leaves both the drop-down list and the phase list empty. Only
				// "sdlcPhaseList" is then put into the map.
				if (sdlcPhaseFromDb != null) {
					// retrieving master data for the drop down menu
					List phaseIdAndNames = SdlcPhaseFactory
							.getSdlcPhaseIdAndNamesByProjectId(session,
									sdlcPhaseRequestVO.getProjectId(),
									isSubPhase);

					// for Sdlc Phase Sequence Drop Down
					List phaseIdAndNamesVO = new ArrayList();
					List innerList = null;
					if (phaseIdAndNames != null && phaseIdAndNames.size() != 0) {
						for (int i = 0; i < phaseIdAndNames.size(); i++) {
							innerList = new ArrayList();
							Object[] objPhaseIdAndNames = (Object[]) phaseIdAndNames
									.get(i);
							innerList.add(new Long(objPhaseIdAndNames[0]
									.toString()));
							innerList.add(objPhaseIdAndNames[1].toString());
							phaseIdAndNamesVO.add(innerList);
						}
					}

					sdlcPhaseValues.put("phaseIdAndNamesVO", phaseIdAndNamesVO);

					// iterate and retrieve the values
					Iterator iter = sdlcPhaseFromDb.iterator();
					Object[] row_sdlc = null;
					while (iter.hasNext()) {
						// Columns are expected in this order: id, name, description, sequence,
						// testing flag. Sequence and flag are parsed from their string form.
						row_sdlc = (Object[]) iter.next();
						SdlcPhaseVO sdlcPhaseVO = new SdlcPhaseVO();
						sdlcPhaseVO.setSdlcPhaseId(new Long(row_sdlc[0]
								.toString()));
						sdlcPhaseVO.setName((String) row_sdlc[1]);
						sdlcPhaseVO.setDescription((String) row_sdlc[2]);
						sdlcPhaseVO.setSequence(new Integer(row_sdlc[3]
								.toString()));
						sdlcPhaseVO.setTesting(new Boolean(row_sdlc[4]
								.toString()));
						LOGGER.debug("istesting is >> "
								+ sdlcPhaseVO.isTesting());

						// Linked task types are looked up only for sub-phases. Top-level phases
						// keep those fields unset.
						if (isSubPhase) {
							// finds the Task Types linked and sets in the Value
							// object
							Collection linkedTaskTypes = SdlcPhaseFactory
									.findLinkedTaskTypes(session, new Long(
											row_sdlc[0].toString()),
											sdlcPhaseRequestVO.getProjectId());
							// Column 0 of each linked row supplies the ids and column 1 the names.
							// The id CSV is then parsed into the Long array, so both forms list
							// the same ids.
							String linkedTaskTypeIdCsv = StestUtilities
									.convertToCsv(linkedTaskTypes, 0);
							String linkedTaskTypeNamesCsv = StestUtilities
									.convertToCsv(linkedTaskTypes, 1);

							Long[] linkedTaskTypedArray = StestUtilities
									.convertToLong(linkedTaskTypeIdCsv);

							sdlcPhaseVO
									.setLinkedTaskTypeIdArray(linkedTaskTypedArray);
							sdlcPhaseVO.setLinkedTaskTypeIdCsv(linkedTaskTypeIdCsv);
							sdlcPhaseVO
									.setLinkedTaskTypeNamesCsv(linkedTaskTypeNamesCsv);
						}

						// finds the sdlc Phases linked and sets in the Value
						// object
						Collection linkedSdlcPhases = SdlcPhaseFactory
								.findLinkedSdlcPhases(session,
										new Long(row_sdlc[0].toString()),
										isSubPhase);
						String linkedSdlcPhaseIdCsv = StestUtilities
								.convertToCsv(linkedSdlcPhases, 0);
						String linkedSdlcPhaseNamesCsv = StestUtilities
								.convertToCsv(linkedSdlcPhases, 1);
						Long[] linkedSdlcPhaseIdArray = StestUtilities
								.convertToLong(linkedSdlcPhaseIdCsv);
						sdlcPhaseVO.setLinkedSdlcPhaseIdArray(linkedSdlcPhaseIdArray);
						sdlcPhaseVO.setLinkedSdlcPhaseIdCsv(linkedSdlcPhaseIdCsv);
						sdlcPhaseVO.setLinkedSdlcPhaseNameCsv(linkedSdlcPhaseNamesCsv);
						sdlcPhaseList.add(sdlcPhaseVO);

					}
				}
			}
			sdlcPhaseValues.put("sdlcPhaseList", sdlcPhaseList);
			LOGGER.debug(":@sdlcPhaseValues : "
					+ (new JSONSerializer()).deepSerialize(sdlcPhaseValues));
			return sdlcPhaseValues;
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			LOGGER.debug("Error in ReleaseServiceBeanImpl->handleGetSdlcPhase ");
			throw new StestSystemException(e);
		}
	}

	// Handles two page actions: "AddNewNote" creates a note and "updateRetroNotes" edits the note
	// found by sprint. Any other action returns null, and all errors are rethrown as
	// StestSystemException.
	protected ALMStatusVO handleSaveRetrospectiveNotesPhase(Session session,
			PhaseVO phaseVO, TenantVO tenantVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleSaveRetrospectiveNotesPhase");
		ALMStatusVO statusVO = null;
		try {
			Timestamp currentTime = null;
			UserSettings userSettings = null;
			Date endDate = null;
			Timestamp retroSpectiveDate = null;
			AppUser createdBy = null;
			SprintToRetrospective sprintToRetrospective = null;
			if (phaseVO.getPageAction()
					.equalsIgnoreCase("AddNewNote")) {
				sprintToRetrospective = new SprintToRetrospectiveImpl();

				userSettings = tenantVO.getUserDateTimeSettings();
				
				currentTime = new Timestamp(
						System.currentTimeMillis());
				
				// The stored date is the end of the chosen day as computed from the user's
				// date-time settings.
				endDate = DateTimeUtilities.getEndOfDayOnServer(userSettings,
						phaseVO.getRetroSpectiveDate());
				retroSpectiveDate = new Timestamp(endDate.getTime());
				
				createdBy = com.tcs.stest.base.entity.AppUserFactory
				.findByPrimaryKey(session, phaseVO.getUserPk());
				
				if (sprintToRetrospective != null) {
					sprintToRetrospective.setCreatedOn(currentTime);
					sprintToRetrospective.setSprint_fk(phaseVO.getId());
					sprintToRetrospective.setWhatWentWell(phaseVO
							.getWhatWentWell());
					sprintToRetrospective.setToImprove(phaseVO.getToImprove());
					sprintToRetrospective.setCreatedBy(createdBy);
					sprintToRetrospective.setRetroSpectiveDate(retroSpectiveDate);
				}
				if (sprintToRetrospective != null) {
					sprintToRetrospective = saveCustomFieldsForSprintRetroSpectiveNotes(
							session, phaseVO, sprintToRetrospective, tenantVO,
							createdBy);
				}
				// The flush writes the new row before attachments are registered. Those
				// attachments take its id as their entity id and folder name.
				session.save(sprintToRetrospective);
				session.flush();

				Collection attachments = phaseVO.getAttachments();

				if (attachments != null) {

					String masterDir = com.tcs.stest.base.util.StestUtilities
							.getAttachmentPath(
									session,
									ApplicationProperties.ATTACHMENT_UPLOAD_PATH_SPRINT_TO_RETROSPECTIVE
											+ "/");
					String path = masterDir + "/"
							+ phaseVO.getFolderName();

					String location = "";

					// check whether the path is valid or not
					StestUtilities.checkIfValidPath(path);
					File folder = new File(path);

					// proceed only when the upload folder exists as a directory
					if (attachments.size() != 0
							&& (folder != null && folder.exists() && folder
									.isDirectory())) {
						// register each attachment, then rename the folder to
						// the PK of the retrospective note
						Iterator iter = attachments.iterator();
						AttachmentVO attachmentVO = null;
						Set<String> locations = new HashSet<String>();
						if (sprintToRetrospective != null) {
							// Every attachment's location is "<note id>/", for example "57/". This
							// matches the folder name produced by the rename below.
							location = sprintToRetrospective
									.getId()
									+ "/";
						}
						while (iter.hasNext()) {
							attachmentVO = (AttachmentVO) iter.next();

							attachmentVO.setEntityId(sprintToRetrospective.getId());
							LOGGER.error("STR PK: " + sprintToRetrospective.getId());

							attachmentVO.setInitialAttachmentFlag(true);
							LOGGER
									.error("Setting initialAttachment field as true ");
							attachmentVO.setLocation(location);
							attachmentVO.setUploadedBy(createdBy.getUserId());
							AttachmentServiceBeanImpl attachmentService = new AttachmentServiceBeanImpl();
							AttachmentsParamsVO attachmentsParamsVO = null;
							attachmentService.handleAddAttachments(session,
									tenantVO, attachmentsParamsVO, attachmentVO);
						}

						// The upload folder, named by getFolderName, is renamed to the note's id
						// under the same master directory.
						File newFolderName = new File(masterDir + "/"
								+ sprintToRetrospective.getId());
						LOGGER.error("New Folder Name "
								+ newFolderName.getName() + " path :: "
								+ masterDir + "/"
								+ sprintToRetrospective.getId());
						// A failed rename aborts with StestException, which the catch wraps as
						// StestSystemException. The note and attachment rows are already flushed
						// by this point.
						if (!folder.renameTo(newFolderName)) {
							throw new StestException(
									"Attachment file with this name already exists.");
						}

					}
				}
				statusVO = new ALMStatusVO();
				statusVO.setSuccessful(true);
			} else if (phaseVO.getPageAction()
					.equalsIgnoreCase("updateRetroNotes")) {
				currentTime = new Timestamp(
						System.currentTimeMillis());
				userSettings = tenantVO.getUserDateTimeSettings();
				endDate = DateTimeUtilities.getEndOfDayOnServer(userSettings,
						phaseVO.getRetroSpectiveDate());
				retroSpectiveDate = new Timestamp(endDate.getTime());
				createdBy = com.tcs.stest.base.entity.AppUserFactory
				.findByPrimaryKey(session, phaseVO.getUserPk());
				
				// The note is found by sprint id, not by note id, so this path edits the note that
				// findBySprintFk returns for the sprint.
				sprintToRetrospective = SprintToRetroSpectiveFactory
				.findBySprintFk(session, phaseVO
						.getId());
				if (sprintToRetrospective != null) {
					sprintToRetrospective.setWhatWentWell(phaseVO
							.getWhatWentWell());
					sprintToRetrospective.setToImprove(phaseVO.getToImprove());
					sprintToRetrospective.setRetroSpectiveDate(retroSpectiveDate);
				}
				if (sprintToRetrospective !=null){
					// Custom fields are saved with the current user passed as createdBy. The
					// note's own createdBy and createdOn are left unchanged on update.
					sprintToRetrospective = saveCustomFieldsForSprintRetroSpectiveNotes(
							session, phaseVO, sprintToRetrospective, tenantVO,
							createdBy);
				}
				session.update(sprintToRetrospective);
				session.flush();
				statusVO = new ALMStatusVO();
				statusVO.setSuccessful(true);
			}
		} catch (Throwable th) {
			throw new StestSystemException(th);
		}	 finally{
			// Runs on every exit, so each start instrument call is paired with an end call even
			// when an exception is thrown.
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleSaveRetrospectiveNotesPhase");
		}
		return statusVO;

	}

}
