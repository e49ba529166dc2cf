package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.rplan.SdlcPhase;
import com.tcs.stest.alm.entity.rplan.SdlcPhaseFactory;
import com.tcs.stest.alm.entity.rplan.SdlcPhaseImpl;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.rplan.SdlcPhaseVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesImpl;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.ProjectImpl;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class ReleaseServiceBeanImpl extends ReleaseServiceBean implements SessionBean {

    /** The logger for this class */
    private static final StestLogger LOGGER = StestLogger.getLogger(ReleaseServiceBeanImpl.class.getName());

    /*
     * (non-Javadoc)
     * @see
     * com.tcs.stest.alm.service.ReleaseServiceBean#handleCreateSdlcPhase(org
     * .hibernate.Session, com.tcs.stest.base.vo.TenantVO,
     * com.tcs.stest.alm.vo.rplan.SdlcPhaseVO)
     */
    @Override
    protected ALMStatusVO handleCreateSdlcPhase(Session aSession, TenantVO aTenantVO, SdlcPhaseVO aSdlcPhaseVO)
    throws StestException {

	ALMStatusVO statusVO = new ALMStatusVO();
	try {

	    String name = "";
	    String description = "";

	    String sequenceList = aSdlcPhaseVO.getSequenceList();
	    String nameList = aSdlcPhaseVO.getNameList();
	    String descriptionList = aSdlcPhaseVO.getDescriptionList();
	    String sdlcPhaseIdList = aSdlcPhaseVO.getSdlcPhaseIdCsv();
	    String taskTypeIdList = aSdlcPhaseVO.getTasktypeIdCsv();
	    String linkedSdlcPhaseIdList = aSdlcPhaseVO.getLinkedSdlcPhaseIdCsv();

	    String[] sequenceArray = sequenceList.split(",");
	    String[] nameArray = nameList.split(",");
	    String[] descriptionArray = descriptionList.split(",");
	    String[] sdlcPhaseIdArray = sdlcPhaseIdList.split(",");
	    String[] taskTypeIdArray = taskTypeIdList.split("#");
	    String[] linkedSdlcPhaseIdArray = linkedSdlcPhaseIdList.split("#");

	    String userId = aSdlcPhaseVO.getUserId();
	    Long projectId = aSdlcPhaseVO.getProjectId();
	    Boolean isSubPhase = aSdlcPhaseVO.isSubPhase();

	    AppUser createdBy = com.tcs.stest.base.entity.AppUserFactory.findByUserId(aSession, userId);

	    Project project = new ProjectImpl();
	    project.setId(projectId);

	    SdlcPhase sdlcPhaseEntity = null;
	    Collection sdlc2sdlc = new HashSet();
	    Collection sdlc2taskType = new HashSet();

	    String sdlcPhasesList = null;
	    String sdlcSubPhasesList = null;
	    String sdlcSubPhasesListWithTasks = null;

	    LOGGER.debug("isSubPhase----" + isSubPhase);
	    List taskTypeIdsToUnlink;
	    for (int i = 0; i < sequenceArray.length; i++) {

		if (sdlcPhaseIdArray.length == 0 || "".equals(sdlcPhaseIdArray[i])) {

		    LOGGER.debug("&&CREATE&&");
		    sdlcPhaseEntity = new SdlcPhaseImpl();

		    sdlcPhaseEntity.setSequence(new Integer(sequenceArray[i]));
		    sdlcPhaseEntity.setName(nameArray[i]);

		    if (descriptionArray.length == 0 || "empty".equals(descriptionArray[i]) || false) {
			sdlcPhaseEntity.setDescription("");
		    } else {
			LOGGER.debug("descriptionArray[i] &&   " + descriptionArray[i]);
			sdlcPhaseEntity.setDescription(descriptionArray[i]);
		    }

		    sdlcPhaseEntity.setProject(project);

		    sdlcPhaseEntity.setCreatedBy(createdBy);
		    sdlcPhaseEntity.setLastModifiedBy(createdBy);
		    sdlcPhaseEntity.setLastModifiedOn(new Timestamp(System.currentTimeMillis()));
		    sdlcPhaseEntity.setCreatedOn(new Timestamp(System.currentTimeMillis()));

		    sdlcPhaseEntity.setIsSubPhase(isSubPhase);
		    sdlcPhaseEntity.setIsTesting(false);

		    if (isSubPhase && taskTypeIdArray.length != 0) {

			LOGGER.debug("taskTypeIdArray[i] &&&   " + taskTypeIdArray[i]);

			if (!"empty".equals(taskTypeIdArray[i]) || false) {

			    sdlc2taskType = new HashSet();

			    String[] taskTypeIdArray1 = taskTypeIdArray[i].split(",");
			    for (int j = 0; j < taskTypeIdArray1.length; j++) {
				DomainValues taskTypeEntity = new DomainValuesImpl();
				taskTypeEntity.setId(new Long(taskTypeIdArray1[j]));
				sdlc2taskType.add(taskTypeEntity);
				LOGGER.debug("sdlcPhaseEntity1   " + taskTypeEntity.getId());
				sdlcPhaseEntity.setTaskType(sdlc2taskType);
			    }

			    if (isSubPhase) {
				sdlcPhaseEntity.setSdlcPhase(sdlc2sdlc);
			    } else {
				sdlcPhaseEntity.setSdlcSubPhase(sdlc2sdlc);
			    }
			}

		    }

		    if (linkedSdlcPhaseIdArray.length != 0) {
			LOGGER.debug("linkedSdlcPhaseIdArray[i] ^^^^   " + linkedSdlcPhaseIdArray[i]);

			if (!"empty".equals(linkedSdlcPhaseIdArray[i]) || false) {
			    sdlc2sdlc = new HashSet();
			    String[] linkedSdlcPhaseIdArray1 = linkedSdlcPhaseIdArray[i].split(",");
			    for (int j = 0; j < linkedSdlcPhaseIdArray1.length; j++) {
				SdlcPhase sdlcPhaseEntity1 = new SdlcPhaseImpl();
				sdlcPhaseEntity1.setId(new Long(linkedSdlcPhaseIdArray1[j]));
				sdlc2sdlc.add(sdlcPhaseEntity1);
			    }
			    if (isSubPhase) {
				sdlcPhaseEntity.setSdlcPhase(sdlc2sdlc);
			    } else {
				sdlcPhaseEntity.setSdlcSubPhase(sdlc2sdlc);
			    }
			}
		    }

		} else {
		    LOGGER.debug("&&UPDATE&&");

		    sdlcPhaseEntity = SdlcPhaseFactory.findByPrimaryKey(aSession, new Long(sdlcPhaseIdArray[i]));

		    sdlcPhaseEntity.setSequence(new Integer(sequenceArray[i]));
		    sdlcPhaseEntity.setName(nameArray[i]);

		    if (descriptionArray.length == 0 || "empty".equals(descriptionArray[i]) || false) {
			sdlcPhaseEntity.setDescription("");
		    } else {
			LOGGER.debug("descriptionArray[i] &&   " + descriptionArray[i]);
			sdlcPhaseEntity.setDescription(descriptionArray[i]);
		    }

		    sdlcPhaseEntity.setLastModifiedBy(createdBy);
		    sdlcPhaseEntity.setLastModifiedOn(new Timestamp(System.currentTimeMillis()));

		    sdlc2sdlc = new HashSet();

		    List sdlcPhaseIdsToUnlink = null;

		    if (linkedSdlcPhaseIdArray.length != 0) {

			if ("empty".equals(linkedSdlcPhaseIdArray[i])) {
			    sdlcPhaseIdsToUnlink = (ArrayList) SdlcPhaseFactory.findSdlcPhaseIdsToUnlink(aSession, null, new Long(
				    sdlcPhaseIdArray[i]), isSubPhase, projectId);

			    LOGGER.debug(sdlcPhaseIdsToUnlink + "sdlcPhaseIdsToUnlink-------" + sdlcPhaseIdsToUnlink.size());

			    boolean phaseExists = false;
			    boolean activityExists = false;

			    if (sdlcPhaseIdsToUnlink.size() != 0) {

				if (!isSubPhase) {
				    activityExists = SdlcPhaseFactory.IsActivityPHaseLinkExists(aSession, new Long(sdlcPhaseIdArray[i]),
					    sdlcPhaseIdsToUnlink);

				    if (activityExists) {
					sdlcPhasesList = (sdlcPhasesList == null) ? sdlcPhaseEntity.getName() : (sdlcPhasesList + ","
						+ sdlcPhaseEntity.getName());

					LOGGER.debug(sdlcPhasesList + "-----sdlcPhasesList");
				    }

				} else if (isSubPhase) {
				    phaseExists = SdlcPhaseFactory.IsPhaseActivityLinkExists(aSession, new Long(sdlcPhaseIdArray[i]),
					    sdlcPhaseIdsToUnlink);

				    if (phaseExists) {
					sdlcSubPhasesList = (sdlcSubPhasesList == null) ? sdlcPhaseEntity.getName() : (sdlcSubPhasesList + ","
						+ sdlcPhaseEntity.getName());
				    }
				}
			    }

			} else {

			    if (!"empty".equals(linkedSdlcPhaseIdArray[i]) || false) {

				sdlcPhaseIdsToUnlink = (ArrayList) SdlcPhaseFactory.findSdlcPhaseIdsToUnlink(aSession,
					linkedSdlcPhaseIdArray[i], new Long(sdlcPhaseIdArray[i]), isSubPhase, projectId);

				LOGGER.debug(sdlcPhaseIdsToUnlink + "sdlcPhaseIdsToUnlink-------" + sdlcPhaseIdsToUnlink.size());

				boolean phaseExists = false;
				boolean activityExists = false;

				if (sdlcPhaseIdsToUnlink.size() != 0) {

				    if (!isSubPhase) {
					activityExists = SdlcPhaseFactory.IsActivityPHaseLinkExists(aSession, new Long(sdlcPhaseIdArray[i]),
						sdlcPhaseIdsToUnlink);

					if (activityExists) {
					    sdlcPhasesList = (sdlcPhasesList == null) ? sdlcPhaseEntity.getName() : (sdlcPhasesList + ","
						    + sdlcPhaseEntity.getName());

					    LOGGER.debug(sdlcPhasesList + "-----sdlcPhasesList");
					}

				    } else if (isSubPhase) {
					phaseExists = SdlcPhaseFactory.IsPhaseActivityLinkExists(aSession, new Long(sdlcPhaseIdArray[i]),
						sdlcPhaseIdsToUnlink);

					if (phaseExists) {
					    sdlcSubPhasesList = (sdlcSubPhasesList == null) ? sdlcPhaseEntity.getName()
						    : (sdlcSubPhasesList + "," + sdlcPhaseEntity.getName());
					}
				    }
				}

				String[] linkedSdlcPhaseIdArray1 = linkedSdlcPhaseIdArray[i].split(",");
				for (int j = 0; j < linkedSdlcPhaseIdArray1.length; j++) {
				    SdlcPhase sdlcPhaseEntity1 = new SdlcPhaseImpl();
				    if (!linkedSdlcPhaseIdArray1[j].isEmpty()) {
					sdlcPhaseEntity1.setId(new Long(linkedSdlcPhaseIdArray1[j]));
					sdlc2sdlc.add(sdlcPhaseEntity1);
				    }
				}
			    }
			}

		    }
		    if (isSubPhase) {
			if (sdlcPhaseEntity.getProject() == null) {
			    Collection tempSdlc2sdlc = new HashSet();

			    tempSdlc2sdlc.addAll(sdlc2sdlc);
			    Collection existingSdlcLinks = null;

			    existingSdlcLinks = sdlcPhaseEntity.getSdlcPhase();
			    SdlcPhase sdlcPhase = null;
			    LOGGER.debug(projectId + "--- projectId");
			    // Keep the existing links to phases that do not belong to this project
			    for (Iterator iter = existingSdlcLinks.iterator(); iter.hasNext();) {
				LOGGER.debug(existingSdlcLinks.size() + "--- existingSdlcLinks size");
				sdlcPhase = (SdlcPhase) iter.next();
				if ((sdlcPhase.getProject() == null)
					|| (sdlcPhase.getProject() != null && !(projectId.equals(sdlcPhase.getProject().getId())))) {
				    LOGGER.debug("sdlcPhase.getId()---" + sdlcPhase.getId());
				    tempSdlc2sdlc.add(sdlcPhase);

				}

			    }
			    LOGGER.debug("tempSdlc2sdlc---" + tempSdlc2sdlc.size());
			    sdlcPhaseEntity.setSdlcPhase(tempSdlc2sdlc);
			} else {
			    sdlcPhaseEntity.setSdlcPhase(sdlc2sdlc);
			}

		    } else {
			sdlcPhaseEntity.setSdlcSubPhase(sdlc2sdlc);

		    }

		    sdlc2taskType = new HashSet();

		    taskTypeIdsToUnlink = null;
		    if (taskTypeIdArray.length != 0 && !"empty".equals(taskTypeIdArray[i]) || false) {

			LOGGER.debug("taskTypeIdArray[i] ^^^    " + taskTypeIdArray[i]);
			taskTypeIdsToUnlink = (ArrayList) SdlcPhaseFactory.findTaskTypeIdsToUnlink(aSession, taskTypeIdArray[i], new Long(
				sdlcPhaseIdArray[i]));

			LOGGER.debug("taskTypeIdsToUnlink&&&   " + taskTypeIdsToUnlink);

			Boolean taskExists = false;

			if (taskTypeIdsToUnlink.size() != 0) {
			    taskExists = SdlcPhaseFactory.IsTaskExists(aSession, new Long(sdlcPhaseIdArray[i]));
			    sdlcSubPhasesListWithTasks = (sdlcSubPhasesListWithTasks == null) ? sdlcPhaseEntity.getName()
				    : (sdlcSubPhasesListWithTasks + "," + sdlcPhaseEntity.getName());
			}

			String[] taskTypeIdArray1 = taskTypeIdArray[i].split(",");

			LOGGER.debug("taskTypeIdArray1 ****   " + taskTypeIdArray1);

			if (sdlcPhaseEntity.getProject() != null) {
			    for (int j = 0; j < taskTypeIdArray1.length; j++) {
				DomainValues taskTypeEntity = new DomainValuesImpl();
				if (!taskTypeIdArray1[j].isEmpty()) {
				    taskTypeEntity.setId(new Long(taskTypeIdArray1[j]));
				    sdlc2taskType.add(taskTypeEntity);
				}
			    }
			    sdlcPhaseEntity.setTaskType(sdlc2taskType);
			} else {

			    LOGGER.debug(new Long(sdlcPhaseIdArray[i]) + "----- new Long(sdlcPhaseIdArray[i]) projectid------"
				    + projectId);
			    SdlcPhaseFactory.deleteLinksFromsdlc2taskType(aSession, new Long(sdlcPhaseIdArray[i]), projectId);
			    for (int j = 0; j < taskTypeIdArray1.length; j++) {

				LOGGER.debug("taskTypeIdArray1[j]---->" + taskTypeIdArray1[j]);
				SdlcPhaseFactory.createLinksForSdlc2TaskType(aSession, new Long(taskTypeIdArray1[j]), new Long(
					sdlcPhaseIdArray[i]));
			    }
			}

		    }
		}

		aSession.save(sdlcPhaseEntity);

	    }
	    LOGGER.debug("sdlcPhasesList@@@@@" + sdlcPhasesList);
	    LOGGER.debug("sdlcSubPhasesList" + sdlcSubPhasesList);
	    LOGGER.debug("sdlcSubPhasesListWithTasks" + sdlcSubPhasesListWithTasks);
	    if (sdlcPhasesList != null) {
		HashMap labelMap = new HashMap();
		labelMap.put("sdlcPhases", sdlcPhasesList);
		String errMsg = "alm.rplan.errors.cannotUnlinkSdlcPhase";
		errMsg = BaseUtilities.getJSONMsgWithLabelParams(errMsg, labelMap);
		LOGGER.debug("errMsg1####" + errMsg);
		throw new StestException(errMsg);

	    }

	    if (sdlcSubPhasesList != null) {
		HashMap labelMap = new HashMap();
		labelMap.put("sdlcSubPhases", sdlcSubPhasesList);
		String errMsg = "alm.rplan.errors.cannotUnlinkSdlcSubPhase";
		errMsg = BaseUtilities.getJSONMsgWithLabelParams(errMsg, labelMap);
		LOGGER.debug("errMsg2####" + errMsg);
		throw new StestException(errMsg);

	    }

	    if (sdlcSubPhasesListWithTasks != null) {
		HashMap labelMap = new HashMap();
		labelMap.put("sdlcSubPhasesWithTasks", sdlcSubPhasesListWithTasks);
		String errMsg = "alm.rplan.errors.cannotUnlinkTaskType";
		errMsg = BaseUtilities.getJSONMsgWithLabelParams(errMsg, labelMap);
		LOGGER.debug("errMsg3####" + errMsg);
		throw new StestException(errMsg);

	    }

	} catch (StestException se) {
	    LOGGER.debug("se.getMessage()***   " + se.getMessage());
	    statusVO.setSuccessful(false);
	    LOGGER.printStackTrace(se);
	    throw se;
	} catch (Throwable th) {
	    statusVO.setSuccessful(false);
	    LOGGER.debug("th.getMessage()  " + th.getMessage());
	    LOGGER.printStackTrace(th);
	    throw new StestSystemException(th);
	} finally {
	    StestLogger.endMethodInstrument(this.getClass().getName(), "handleCreateSdlcPhase");
	}

	return statusVO;

    }

    /*
     * (non-Javadoc)
     * @see
     * com.tcs.stest.alm.service.ReleaseServiceBean#handleDeleteSdlcPhase(org
     * .hibernate.Session, com.tcs.stest.alm.vo.rplan.SdlcPhaseVO)
     */
    @Override
    protected ALMStatusVO handleDeleteSdlcPhase(Session aSession, SdlcPhaseVO aSdlcPhaseVO) throws StestException {

	ALMStatusVO statusVO = new ALMStatusVO();

	try {
	    String sdlcPhaseIdCSV = aSdlcPhaseVO.getSdlcPhaseIdCsv();

	    String[] sdlcPhaseIdArray = sdlcPhaseIdCSV.split(",");

	    SdlcPhase sdlcPhaseEntity = null;
	    String sdlcPhasesList = null;
	    String sdlcSubPhasesList = null;

	    for (int i = 0; i < sdlcPhaseIdArray.length; i++) {

		sdlcPhaseEntity = SdlcPhaseFactory.findByPrimaryKey(aSession, new Long(sdlcPhaseIdArray[i]));

		Boolean isSubPhase = sdlcPhaseEntity.isIsSubPhase();

		LOGGER.debug("isSubPhase  " + isSubPhase);

		if (!isSubPhase) {

		    Boolean isPhaseExists = SdlcPhaseFactory.IsPhaseExists(aSession, new Long(sdlcPhaseIdArray[i]));

		    if (isPhaseExists) {
			sdlcPhasesList = (sdlcPhasesList == null) ? sdlcPhaseEntity.getName() : (sdlcPhasesList + ","
				+ sdlcPhaseEntity.getName());
			LOGGER.debug("sdlcPhasesList &&&   " + sdlcPhasesList);
		    } else {
			aSession.delete(sdlcPhaseEntity);
		    }

		} else if (isSubPhase) {

		    Boolean isActivityExists = SdlcPhaseFactory.IsActivityExists(aSession, new Long(sdlcPhaseIdArray[i]));

		    if (isActivityExists) {
			sdlcSubPhasesList = (sdlcSubPhasesList == null) ? sdlcPhaseEntity.getName() : (sdlcSubPhasesList + ","
				+ sdlcPhaseEntity.getName());
			LOGGER.debug("sdlcPhasesList &&&111   " + sdlcPhasesList);

		    } else {
			aSession.delete(sdlcPhaseEntity);
		    }

		}
	    }

	    if (sdlcPhasesList != null) {
		HashMap labelMap = new HashMap();
		labelMap.put("sdlcPhases", sdlcPhasesList);
		String errMsg = "alm.rplan.errors.cannotDeleteSdlcPhase";
		errMsg = BaseUtilities.getJSONMsgWithLabelParams(errMsg, labelMap);
		LOGGER.debug("errMsg####" + errMsg);
		throw new StestException(errMsg);

	    }

	    if (sdlcSubPhasesList != null) {
		HashMap labelMap = new HashMap();
		labelMap.put("sdlcSubPhases", sdlcSubPhasesList);
		String errMsg = "alm.rplan.errors.cannotDeleteSdlcSubPhase";
		errMsg = BaseUtilities.getJSONMsgWithLabelParams(errMsg, labelMap);
		LOGGER.debug("errMsg####" + errMsg);
		throw new StestException(errMsg);

	    }

	} catch (StestException se) {
	    LOGGER.debug("se.getMessage()***   " + se.getMessage());
	    statusVO.setSuccessful(false);
	    LOGGER.printStackTrace(se);
	    throw se;
	} catch (Throwable th) {
	    statusVO.setSuccessful(false);
	    LOGGER.debug("th.getMessage()  " + th.getMessage());
	    LOGGER.printStackTrace(th);
	    throw new StestSystemException(th);
	} finally {
	    StestLogger.endMethodInstrument(this.getClass().getName(), "handleDeleteSdlcPhase");
	}

	return statusVO;
    }
}
