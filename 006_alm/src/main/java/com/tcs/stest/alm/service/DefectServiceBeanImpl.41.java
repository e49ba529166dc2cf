package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.workflow.keysToStepMapping.KeysToStepMappingFactory;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.MappedCustomFieldVO;
import com.tcs.stest.alm.vo.ProcessStepPropertiesVO;
import com.tcs.stest.base.entity.workflow.CustomFieldRdOverrideFactory;
import com.tcs.stest.base.entity.workflow.TransactionStep;
import com.tcs.stest.base.entity.workflow.TransactionStepFactory;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.wall.ActivityDetailVO;
import com.tcs.stest.base.vo.wall.ActivityVO;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class DefectServiceBeanImpl extends DefectServiceBean implements SessionBean {
	
	/** A Logger object used to log error and debug conditions */
	private static final StestLogger LOGGER = StestLogger.getLogger(DefectServiceBeanImpl.class.getName());
	
	/**
	 * Records a link event ("DEF_ACT_LINK") on the collaboration wall, with the linked item id and
	 * type stored as the activity's first and second keys.
	 */
	private void savingLinkDefectActivityLogForCollaboration(final Session session, final String defectId, final String itemId, final String userId, final Long projectId, final Long teamId, final String itemType) throws StestException {
		ActivityDetailVO activityDetailVO = new ActivityDetailVO();
		ActivityVO activityVO = new ActivityVO();
		activityVO.setCode("DEF_ACT_LINK");
		activityDetailVO.setEntityId(defectId);
		activityDetailVO.setTeamId(teamId);
		activityDetailVO.setKey1(itemId);
		activityDetailVO.setKey2(itemType);
		activityDetailVO.setActivityVO(activityVO);
		// A new collaboration service is created for each call, and the activity is saved through
		// the caller's session.
		com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl collaborationService=new com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl();
		collaborationService.handleSaveActivity(session, activityDetailVO, projectId, userId);
	}
	
	@Override
	protected ALMStatusVO handleSaveProcessStepProperties(Session session, ProcessStepPropertiesVO processStepPropertiesVO) {
		StestLogger.startMethodInstrument(getClass().getName(), "handleSaveProcessStepProperties");
		try {
			String processStepId = processStepPropertiesVO.getProcessStepId();
			String unselectedCustomFieldIds = null;
			String[] unselectedCustomFieldIdList = null;
			Boolean defSummaryEditFlag = processStepPropertiesVO.getDefSummaryEditFlag();
			Boolean defDescriptionEditFlag = processStepPropertiesVO.getDefDescriptionEditFlag();
			Boolean defPriorityEditFlag = processStepPropertiesVO.getDefPriorityEditFlag();
			Boolean defSeverityEditFlag = processStepPropertiesVO.getDefSeverityEditFlag();
			Boolean defReleaseBuildEditFlag = processStepPropertiesVO.getDefReleaseBuildEditFlag();
			Boolean defStatusEditFlag = processStepPropertiesVO.getDefStatusEditFlag();
			String customFieldIdList = processStepPropertiesVO.getCustomFieldList();
			LOGGER.debug("InsideService *************  processStepId:" + processStepId);
			LOGGER.debug("customFieldIdList:" + customFieldIdList);
			// ids after the "#@#" marker are the custom fields that were deselected
			if (customFieldIdList.indexOf("#@#") != -1) {
				// The tail is taken from the last "#@#" marker; for "a,b#@#7,9" this gives
				// "#@#7,9", which becomes the ids "7" and "9" once the markers are stripped.
				unselectedCustomFieldIds = customFieldIdList.substring(customFieldIdList.lastIndexOf("#@#"),customFieldIdList.length());
				if (unselectedCustomFieldIds != null && !unselectedCustomFieldIds.equalsIgnoreCase("")) {
					unselectedCustomFieldIds = unselectedCustomFieldIds.replace("#@#","");					
					if (!unselectedCustomFieldIds.isEmpty()) {
						unselectedCustomFieldIdList=unselectedCustomFieldIds.split(",");
						if (unselectedCustomFieldIdList != null) {
							CustomFieldRdOverrideFactory.deleteUsingStepIdAndCustomFieldInfoId(session, unselectedCustomFieldIdList,	new Long(processStepId));
						}
					}
				}
				// The deselected-id tail is cut from the list here, so the ids mapped below are
				// only those before the first "#@#" marker.
				customFieldIdList = customFieldIdList.substring(0,customFieldIdList.indexOf("#@#"));
			}
			LOGGER.debug("customFieldIdList: "+customFieldIdList);			
			// Every existing mapping for the step is deleted before the loop, so the saved
			// mappings are exactly the ids in the list, and a list with no usable ids leaves the
			// step with none.
			KeysToStepMappingFactory.deleteByStepId(session, processStepId);
			String customFieldIdArray[] = customFieldIdList.split(",");
			LOGGER.debug("customFieldIdArrayLength:" + customFieldIdArray.length);		
			// Index 0 is always skipped, so the first comma-separated id is never mapped; an input
			// like ",12,15" maps 12 and 15, while "12,15" maps only 15.
			for (int i = 1; i < customFieldIdArray.length; i++) {
				String customFieldId = customFieldIdArray[i];
				LOGGER.debug("customFieldId:#:" + i);
				LOGGER.debug("customFieldId:" + customFieldId);
				if (!customFieldId.equals("")) {
					KeysToStepMappingFactory.insert(session, processStepId, customFieldId);
				}				
			}
			// The step row is loaded after the mappings change; if the id has no row, the failure
			// is caught below and rethrown as a system exception.
			TransactionStep step = TransactionStepFactory.findByPrimaryKey(session, Long.valueOf(processStepId));
			LOGGER.debug("find by PK step: " + step);
			LOGGER.debug("defSummaryEditFlag: " + defSummaryEditFlag);
			step.setDefSummaryEditFlag(defSummaryEditFlag);
			step.setDefDescriptionEditFlag(defDescriptionEditFlag);
			step.setDefPriorityEditFlag(defPriorityEditFlag);
			step.setDefSeverityEditFlag(defSeverityEditFlag);
			step.setDefReleaseBuildEditFlag(defReleaseBuildEditFlag);
			// The status flag is only written when one is supplied, so a null keeps the stored
			// value; the other five flags are copied even when null.
			if (defStatusEditFlag != null) {
				step.setDefStatusEditFlag(defStatusEditFlag);
			}
			session.update(step);
			ALMStatusVO statusVO = new ALMStatusVO(true, "Step Properties Successfully Updated", "", 0L);
			return statusVO;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(getClass().getName(), "handleSaveProcessStepProperties");
		}
	}
	
	@Override
	protected ProcessStepPropertiesVO handlePopulateProcessStepProperties(Session session, String processStepId, String projectId, String entityType) {
		StestLogger.startMethodInstrument(getClass().getName(), "handlePopulateProcessStepProperties");
		ArrayList<MappedCustomFieldVO> list = new ArrayList<MappedCustomFieldVO>();
		List  standardFields = null;
		ProcessStepPropertiesVO stepPropertiesVO = new ProcessStepPropertiesVO();
		try{
			Long entityTypeId = com.tcs.stest.alm.entity.DomainValuesFactory.getIdByDomainValueAndCategory(session,entityType, "ENTITY_TYPE");
			LOGGER.debug("entityTypeId:" + entityTypeId);
			// The entity type id is resolved from the domain values first because the custom field
			// query is filtered by it.
			list = KeysToStepMappingFactory.getCustomFieldsMappedToStep(session, projectId,entityTypeId.toString(), processStepId);
			sortMappedCustomFieldsList(list);
			// The result is discarded; this lookup only makes the call fail early if the step id
			// has no row.
			TransactionStepFactory.findByPrimaryKey(session, new Long(processStepId));
			stepPropertiesVO.setListOfMappedCustomFieldVO(list);
			standardFields = TransactionStepFactory.getStandardFieldsForStep(session, new Long(processStepId));
			if(standardFields != null && standardFields.size() != 0){
				for(Iterator itr=standardFields.iterator(); itr.hasNext();){
					Object[] fields = (Object[]) itr.next();
					// A 1 in the first column turns every edit flag on, and the stored per-field
					// values are not read.
					if(new Integer(1).equals((Integer)fields[0])){
						stepPropertiesVO.setDefSummaryEditFlag(true);
						stepPropertiesVO.setDefDescriptionEditFlag(true);
						stepPropertiesVO.setDefPriorityEditFlag(true);
						stepPropertiesVO.setDefSeverityEditFlag(true);
						stepPropertiesVO.setDefReleaseBuildEditFlag(true);
						stepPropertiesVO.setDefStatusEditFlag(true);
					}
					else{
						// Each column is copied only when it is non-null, so a missing value
						// leaves that flag at the value object's default.
						if(fields[1]!=null)
							stepPropertiesVO.setDefSummaryEditFlag(Boolean.parseBoolean(fields[1].toString()));
						if(fields[2]!=null)
							stepPropertiesVO.setDefDescriptionEditFlag(Boolean.parseBoolean(fields[2].toString()));
						if(fields[3]!=null)
							stepPropertiesVO.setDefPriorityEditFlag(Boolean.parseBoolean(fields[3].toString()));
						if(fields[4]!=null)
							stepPropertiesVO.setDefSeverityEditFlag(Boolean.parseBoolean(fields[4].toString()));
						if(fields[5]!=null)
							stepPropertiesVO.setDefReleaseBuildEditFlag(Boolean.parseBoolean(fields[5].toString()));
						if(fields[6]!=null)
							stepPropertiesVO.setDefStatusEditFlag(Boolean.parseBoolean(fields[6].toString()));
					}
					// Only the first row of standard fields is read; any later rows are ignored.
					break;
				}
			}
			return stepPropertiesVO;
		}catch(Throwable th) {
			throw new StestSystemException(th);
		}finally {
			StestLogger.endMethodInstrument(getClass().getName(), "handlePopulateProcessStepProperties");
		}
	}
}
