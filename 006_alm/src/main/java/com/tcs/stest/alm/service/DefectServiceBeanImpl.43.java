package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.vo.MyInboxEntityDetailsVO;
import com.tcs.stest.alm.vo.UsersForDelegateQueryVO;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class DefectServiceBeanImpl extends DefectServiceBean implements SessionBean {

	/**
	 * Log specific methods
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(
			DefectServiceBeanImpl.class.getName());

	/**
	 * Returns the users a defect step can be delegated to within the project and team. It uses the
	 * bulk allocation lookup with id 0 and the flag set to true. Any failure is logged and
	 * rethrown wrapped in StestSystemException.
	 */
	@Override
	protected List handleGetUsersForDelegate(final Session session,
			final UsersForDelegateQueryVO usersForDelegateQueryVO) {

		StestLogger.startMethodInstrument(getClass().getName(),
				"handleGetUsersForDelegate");
		List users = null;

		try {

			final Long projectId = usersForDelegateQueryVO
					.getProjectId();
			final String stepName = usersForDelegateQueryVO
					.getStepName();
			final String entityName = usersForDelegateQueryVO
					.getEntityName();
			final String sourceUserId = usersForDelegateQueryVO
					.getSourceUserId();
			final Long teamId = usersForDelegateQueryVO.getTeamId();

			LOGGER.debug("projectId..." + projectId);
			LOGGER.debug("stepName..." + stepName);
			LOGGER.debug("entityName..." + entityName);
			LOGGER.debug("sourceUserId..." + sourceUserId);
			LOGGER.debug("teamId..." + teamId);

			users = this.populateUsersForAllocationInBulkAction(session,
					0L, true, projectId, stepName, entityName,
					sourceUserId, teamId);

		} catch (final Throwable th) {

			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);

		} finally {
			StestLogger.endMethodInstrument(getClass().getName(),
					"handleGetUsersForDelegate");
		}

		return users;

	}

	/**Method to get the Defect Details
     * @param session
	 * @param defect
	 * @param entityCustomFieldVO
	 * @param priorityList
	 * @param severityList
	 * @param statusList
	 * @param userPk
     * @param userSettings the user's settings
	 * @return
	 */
	private MyInboxEntityDetailsVO getDefectDetails(final Session session,
			final Defect defect,
			EntityCustomFieldVO entityCustomFieldVO,
			final ArrayList priorityList, final ArrayList severityList,
			final ArrayList statusList, final Long userPk, final UserSettings userSettings) {

		StestLogger.startMethodInstrument(getClass().getName(),
				"getDefectDetails");

		final MyInboxEntityDetailsVO myInboxEntityDetailsVO = new MyInboxEntityDetailsVO();
                CustomFields customFieldsInstance = null;

		Map customFieldDataVOMap=null;
		
		try {

			// string array for current values for combo boxes

			final String[] currentValPri = new String[2];
			Boolean nonDeletedVal=false;
			final String defId = defect.getId().toString();
			currentValPri[0] = defect.getPriority().getId()
					.toString();

			currentValPri[1] = defect.getPriority().getDomainValue();
			final Iterator priorityIterator=priorityList.iterator();
			while(priorityIterator.hasNext()){
				// Each combo entry is a two-element String array of {id as string, display value},
				// matched on the id at index 0.
				final String [] listVal=(String []) priorityIterator.next();
				if(currentValPri[0].equals(listVal[0])){
					nonDeletedVal=true;
					break;
				}
			}		
			// When the defect's current priority is no longer in the offered list, for example a
			// deleted value, it is appended so the combo can still show it. The caller's list is
			// changed in place and keeps the extra entry.
			if(!nonDeletedVal){
				priorityList.add(currentValPri);
			}
			// The flag is reset so the severity scan starts fresh; without it a match found for
			// priority would hide a missing severity.
			nonDeletedVal=false;
			final String[] currentValSev = new String[2];
			currentValSev[0] = defect.getSeverity().getId()
					.toString();
			currentValSev[1] = defect.getSeverity().getDomainValue();
			final Iterator severityIterator=severityList.iterator();
			while(severityIterator.hasNext()){
				final String [] listVal=(String []) severityIterator.next();
				if(currentValSev[0].equals(listVal[0])){
					nonDeletedVal=true;
					break;
				}
			}		
			if(!nonDeletedVal){
				severityList.add(currentValSev);
			}
			// The flag is reset again before the status scan for the same reason.
			nonDeletedVal=false;
			final String[] currentValStat = new String[2];
			currentValStat[0] = defect.getStatus().getId().toString();
			currentValStat[1] = defect.getStatus().getDomainValue();
			final Iterator statusIterator=statusList.iterator();
			while(statusIterator.hasNext()){
				final String [] listVal=(String []) statusIterator.next();
				if(currentValStat[0].equals(listVal[0])){
					nonDeletedVal=true;
					break;
				}
			}		
			if(!nonDeletedVal){
				statusList.add(currentValStat);
			}

			myInboxEntityDetailsVO.setId(defId);

			// Defect Id shown in grid.
			myInboxEntityDetailsVO.setEntityId(defect.getDefectId());

			// Summary
			myInboxEntityDetailsVO.setSummary(defect.getSummary());

			// Description
			myInboxEntityDetailsVO.setDescription(defect.getDescription());

			// Priority
			myInboxEntityDetailsVO.setPriority(defect.getPriority().getDomainValue());

			// Severity
			myInboxEntityDetailsVO.setSeverity(defect.getSeverity().getDomainValue());

			// Status
			myInboxEntityDetailsVO.setStatus(defect.getStatus().getDomainValue());

			// current values of combo boxes
			myInboxEntityDetailsVO.setPriorityPk(defect.getPriority()
					.getId());

			myInboxEntityDetailsVO.setSeverityPk(defect.getSeverity()
					.getId());

			myInboxEntityDetailsVO.setStatusPk(defect.getStatus().getId());

			// list containing severity values
			myInboxEntityDetailsVO.setSeverityCombo(severityList);

			// list containing priorities
			myInboxEntityDetailsVO.setPriorityCombo(priorityList);

			// list containing status values
			myInboxEntityDetailsVO.setStatusCombo(statusList);

			myInboxEntityDetailsVO.setOriginalStatusVal(defect.getStatus()
					.getId());
			myInboxEntityDetailsVO.setSeverityColorCode(defect.getSeverity().getColorCode());
			myInboxEntityDetailsVO.setPriorityColorCode(defect.getPriority().getColorCode());
			boolean isFixedInBuild = true;
			// A defect whose status domain id is DEF_STATUS_FIXED, compared ignoring case, must
			// name the build it was fixed in. The check fails only for that status with no
			// fixed-in build; every other status passes.
			if ("DEF_STATUS_FIXED".equalsIgnoreCase(defect.getStatus().getDomainId()) && defect.getFixedInBuild() == null) {
				isFixedInBuild = false;
			}
			myInboxEntityDetailsVO.setFixedInBuildCheck(isFixedInBuild);
		
			// A defect with no route flag counts as saved. Only a saved defect shows its stored
			// comments; otherwise both comment fields are set to empty strings.
			final boolean saved = defect.getRouteFlag() == null;
			myInboxEntityDetailsVO.setSaved(saved);

			if (saved) {

				LOGGER.debug("defect.comments" + defect.getComments());
				myInboxEntityDetailsVO.setComments(defect.getComments());
				myInboxEntityDetailsVO.setOriginalComments(defect.getComments());
				

			} else {

				myInboxEntityDetailsVO.setComments("");
				myInboxEntityDetailsVO.setOriginalComments("");

			}
			// Custom fields are loaded only when the defect sits on a transaction step. Otherwise
			// the map stays null, and null is what goes into the result.
			final String stepName = (defect.getTransactionStep() != null) ? defect.getTransactionStep().getName(): null;

			if(stepName != null){
				final CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
				// This checks whether custom field configuration exists for the Defect entity in
				// the project taken from entityCustomFieldVO, so that argument must not be null
				// when a step exists.
				final boolean customInfoExists = customService.handleGetCustomFieldConf(session, "Defect",
						entityCustomFieldVO
								.getProjectId());

				if (customInfoExists) {
                                        LOGGER.debug("@@@entityCustomFieldVO.getCustomFieldDataVOMap().111111111111..:"+entityCustomFieldVO.getCustomFieldDataVOMap());
                                        entityCustomFieldVO.setEntityId(defect.getId());

                                        // The defect was already dereferenced above, so only the
                                        // custom fields part can be null here. With no custom
                                        // fields, the instance handed to the grid mapping stays
                                        // null.
                                        if (defect != null && defect.getCustomfields() != null){
                                        entityCustomFieldVO.setCustomFieldId(defect.getCustomfields().getId());
                                        customFieldsInstance=defect.getCustomfields();
					   }
                                        LOGGER.debug("@@@entityCustomFieldVO.getCustomFieldId "+entityCustomFieldVO.getCustomFieldId());
                                        LOGGER.debug("@@@entityCustomFieldVO.setEntityType( "+entityCustomFieldVO.getEntityType());
                                        LOGGER.debug("@@@entityCustomFieldVO.setStepName("+entityCustomFieldVO.getStepName());

                                        // The entity type, first-step flag and step name are set
                                        // just before population so the populate call reads this
                                        // defect's step. Earlier values logged above are not
                                        // relied on.
                                        entityCustomFieldVO.setEntityType("Defect");
                                        entityCustomFieldVO.setFirstStep(false);
                                        entityCustomFieldVO.setStepName(stepName);
                                        // The populate call returns the VO that is used from here
                                        // on; its data map feeds the grid map built next.
                                        entityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(session,
                                                        entityCustomFieldVO, userSettings);
                                        LOGGER.debug("@@@entityCustomFieldVO.getCustomFieldDataVOMap()...:"+entityCustomFieldVO.getCustomFieldDataVOMap());
                                        customFieldDataVOMap = customService.handleGetCustomFieldsMapForGrid(
                                                        session, entityCustomFieldVO.getCustomFieldDataVOMap(),
                                                        customFieldsInstance, userSettings);

                                        LOGGER.debug("@@@entityCustomFieldVO.getCustomFieldDataVOMap()..customFieldDataVOMap.:"+customFieldDataVOMap);

                                }
			}
                        
                        myInboxEntityDetailsVO.setCustomFieldDataVOMap(customFieldDataVOMap);
                        			


		} catch (final Throwable th) {

			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);

		} finally {
			StestLogger.endMethodInstrument(getClass().getName(),
					"getDefectDetails");
		}

		return myInboxEntityDetailsVO;
	}

	/** Is Fixed In Build Check performed
	 * @param session
	 * @param defect
	 * @return
	 */
	private String getFixedInBuildCheck(final Session session,
			final Defect defect) {

		StestLogger.startMethodInstrument(getClass().getName(),
				"getFixedInBuildCheck");

		new MyInboxEntityDetailsVO();
		String defId = null;
		try {
			LOGGER.debug("defect" + defect);
			LOGGER.debug("defect.getDefectId()" + defect.getDefectId());
			Boolean isFixedInBuild = true;
			if ("DEF_STATUS_FIXED".equalsIgnoreCase(defect
					.getStatus().getDomainId())
					&& defect.getFixedInBuild() == null) {
				isFixedInBuild = false;
				defId = defect.getDefectId();
			}
			return defId;

		} catch (final Throwable th) {

			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);

		} finally {
			StestLogger.endMethodInstrument(getClass().getName(),
					"getFixedInBuildCheck");
		}

		
	}

}
