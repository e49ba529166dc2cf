package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.BookmarksVO;
import com.tcs.stest.alm.vo.EntityWorkflowDetailsQueryVO;
import com.tcs.stest.alm.vo.defect.DefectDetailsVO;
import com.tcs.stest.alm.vo.defect.DefectMasterDataVO;
import com.tcs.stest.alm.vo.defect.DefectPopulateVO;
import com.tcs.stest.alm.vo.defect.DefectQueryVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CustomFieldInfoFactory;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.StestUtilities;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class DefectServiceBeanImpl extends DefectServiceBean implements
		SessionBean {

	/**
	 * Logger object
	 */
	private static final StestLogger LOGGER = StestLogger
			.getLogger(DefectServiceBeanImpl.class.getName());

	@Override
	protected DefectPopulateVO handleViewDefect(Session session, TenantVO tenantVO, DefectPopulateVO populateVO)
			throws StestException {

		StestLogger.startMethodInstrument("DefectServiceBeanImpl",
				"handleViewDefect");

		try {

			// Variable for storing Custom Field VOs for different tables
			// (Conditional or non conditional)
			Collection entityCustomFieldDataVO = null;
			Long defectId = populateVO.getProjectId();
			Long tmpDefId = populateVO.getDefId();
			Long userPk = populateVO.getUserPk();

			if(userPk == null){
				throw new IllegalArgumentException("'userPk' must not be null.");
			}
			/**
			 * Get the 'userSettings' from TenantVO which is used for converting
			 * the 'Date' data
			 */
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();

			/*
			 * Instantiate EntityCustomFieldVO to store values (Differs
			 * according to the entity type)
			 */
			EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
			// Set Project Id
			entityCustomFieldVO.setProjectId(defectId);// this is project pk
			entityCustomFieldVO.setEntityId(tmpDefId);
			entityCustomFieldVO.setEntityType("Defect");
			entityCustomFieldVO.setUserPk(userPk);

			CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();

			entityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(
				session, entityCustomFieldVO, userSettings);

			// Set the EntityCustomFieldVO to DefectPopulateVO
			populateVO.setEntityCustomFieldVO(entityCustomFieldVO);

			DefectDetailsVO detailsVO = null;

			Defect defect = DefectFactory.findByPrimaryKey(session, tmpDefId);

			if (defect == null) {
				throw new StestException(
						ALMApplicationProperties.DEFECT_ANOTHER_USER_DELETED_DEFECT_ITEM);
			}
			
			DefectQueryVO defectQueryVO = new DefectQueryVO();
			// Set values to DefectQueryVO
			defectQueryVO.setRoleIdCsv(populateVO.getRoleCSV());
			defectQueryVO.setGroupIdCsv(populateVO.getGroupIdCsv());
			defectQueryVO.setDefectId(defect.getDefectId());
			defectQueryVO.setProjectId(defectId);
			defectQueryVO.setUserPK(userPk);
			defectQueryVO.setDefectAdmin(populateVO.isDefectAdmin());
			defectQueryVO.setUntaggedDefectsFlag(populateVO.getUntaggedDefectsFlag());
			defectQueryVO.setInstancePermFetchedFlag(false);
			
			HashMap<String, String> errorMap = new HashMap<String,String>();;
			
			boolean isAuthorized = authorizeUserByDefectManageablePermission(session,
					defectQueryVO, errorMap, defect);
			
			if(!isAuthorized){
				String errorMsg = errorMap.get(defect.getDefectId());
				if(ALMApplicationProperties.UNTAGGED_DEFECT_MSG.equalsIgnoreCase(errorMsg) 
						|| ALMApplicationProperties.MANAGE_DEFECT_MSG.equalsIgnoreCase(errorMsg)){
					throw new StestException(String.format(
							ALMApplicationProperties.USER_NOT_AUTHORIZED_TO_VIEW_DEFECT_DETAILS, defect.getDefectId()));
				}
			}

			detailsVO = formDefectDetailsVO(session, defect, userPk, userSettings, tenantVO.getSchema());

			HashSet uniqueValue = null;
			uniqueValue = new HashSet();
			if(detailsVO.getFoundInBuildId()!=null){
				String []foundInBuildInfo= new String[]{detailsVO.getFoundInBuildId().toString(),detailsVO.getFoundInBuild()};	
				uniqueValue.add(foundInBuildInfo);
			}
			populateVO.setFoundInBuild(uniqueValue);
			
			//One Defect can be associated with only one Release.
			populateVO.setFoundInRelease(new ArrayList());
			if(detailsVO.getFoundInReleaseId()!=null){
				String []foundInRelease= new String[]{detailsVO.getFoundInReleaseId().toString(),detailsVO.getFoundInRelease()};
				populateVO.getFoundInRelease().add(foundInRelease);
			}
	
			uniqueValue = new HashSet();
			if (detailsVO.getSeverity().getDomainId() != null) {
				uniqueValue.add(detailsVO.getSeverity());
			}
			populateVO.setSeverity(convertMasterDataToArray(uniqueValue));

			uniqueValue = new HashSet();
			if (detailsVO.getPriority().getDomainId() != null) {
				uniqueValue.add(detailsVO.getPriority());
			}
			populateVO.setPriority(convertMasterDataToArray(uniqueValue));
						
			uniqueValue = new HashSet();
			uniqueValue.add(detailsVO.getStatus());
			populateVO.setStatus(convertMasterDataToArray(uniqueValue));

			AppUser loginUser = AppUserFactory.findByUserId(session, populateVO.getUserId());

			Long bookmarkId = null;
			LOGGER.debug("user id "+loginUser.getId());
			LOGGER.debug("defect id "+detailsVO.getDefectId());
			SharedServiceBean sharedService = new SharedServiceBeanImpl();
			LOGGER.debug("entity id defect primarykey for bookmarks"+detailsVO.getId());
			 
			BookmarksVO bookmarksVO = sharedService.handleCheckBookmarkExists(session,
					loginUser.getId(), defect.getDefectId(), defectId,
					"ENTITY_TYPE_DEFECT");
			if (bookmarksVO != null && bookmarksVO.getId() != null)
				bookmarkId = bookmarksVO.getId();

			LOGGER.debug("bookmark id "+bookmarkId);
			if (bookmarkId == null) {
				detailsVO.setBookmarked(false);
			} else {
				detailsVO.setBookmarked(true);
			}

			populateVO.setDetailsVO(detailsVO);
			LOGGER.debug("In Service POPULATE View Form :" +tmpDefId);
	
		} catch (StestException e) {
			LOGGER.printStackTrace(e);
			throw e;
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException();
		}

	
		StestLogger.endMethodInstrument("DefectServiceBeanImpl",
				"handleViewDefect");

		return populateVO;
	}

	@Override
	protected HashMap<Object, Object> handleGetDefectMainGridWorkflowBulkActions(
			Session session, TenantVO tenantVO, DefectQueryVO defectQueryVO)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleGetDefectMainGridWorkflowBulkActions");

		HashMap<Object, Object> bulkActions = null;
		DefectMasterDataVO defectMasterDataVO = null;

		try {
			bulkActions = new HashMap<Object, Object>();
			defectMasterDataVO = new DefectMasterDataVO();

			// fetch from input parameter
			Long projectId = defectQueryVO.getProjectId();
			String defectPkCsv = defectQueryVO.getDefectPkCsv();
			String defectIdCsv = defectQueryVO.getDefectIdCsv();
			String stepName = defectQueryVO.getStepName();
			String userId = defectQueryVO.getUserId();
			Long userPk = defectQueryVO.getUserPK();
			String roleIdCsv = defectQueryVO.getRoleIdCsv();
			defectQueryVO.getRoleIds(); 
			String groupIdCsv = defectQueryVO.getGroupIdCsv();
			defectQueryVO.getTeamId();
			defectQueryVO.getProjectTeamId();
			boolean isFromInbox= defectQueryVO.getIsFromInbox();
			boolean isDefectAdmin = defectQueryVO.isDefectAdmin();
			boolean untaggedDefectsFlag = defectQueryVO.getUntaggedDefectsFlag();
			
			defectMasterDataVO.setProjectId(projectId);
			defectMasterDataVO.setRoleIdCsv(roleIdCsv);
			defectMasterDataVO.setGroupIdCsv(groupIdCsv);
			defectMasterDataVO.setUserId(userId);
			defectMasterDataVO.setUserPk(userPk);
			defectMasterDataVO.setDefectAdmin(isDefectAdmin);
			defectMasterDataVO.setUntaggedDefectsFlag(untaggedDefectsFlag);
			
			ArrayList<Long> defectPkList = StestUtilities.convertToListOfLongValues(defectPkCsv);
			
			boolean isDraftFlag = !isFromInbox;
			
			if (!isFromInbox && defectPkList != null) {
				Long defectPk = null;

				boolean isInitiator = true;

				for (int i = 0; i < defectPkList.size(); i++) {
					defectPk = (Long) defectPkList.get(i);

					LOGGER.debug(":@defectPkList[" + i + "] : " + defectPk);

					Defect defect = DefectFactory.findByPrimaryKey(
							session, defectPk);

					if (defect == null || defect.getDeleteFlag()) {
						throw new StestException("alm.defect.errors.defectNotFound");
					}					
					if (isInitiator && !defect.getCreatedBy().getId().equals(userPk)) {
						isInitiator = false;
					}					
					if (isDraftFlag && "N".equals(defect.getDraftFlag())) {
						isDraftFlag = false;
					}
				}
				LOGGER.debug(":@isInitiator : " + isInitiator);
				LOGGER.debug(":@isDraftFlag : " + isDraftFlag);

				defectMasterDataVO.setInitiator(isInitiator);
			}

			boolean workflowActive = isWorkflowActive(session, projectId);
			
			LOGGER.debug(":@workflowActive : " + workflowActive);
			
			if (!workflowActive) {
				throw new StestException("alm.defect.errors.workflowNotActive");
			}			
			defectMasterDataVO.setWorkflowActive(workflowActive);
			
			boolean proceed = false;
			String workflowTxnIdCsv = null;
			boolean isAdminAccessingOthersItem = false;			
			if (isFromInbox) {
				
				proceed = true;
				workflowTxnIdCsv = defectQueryVO.getWorkFlowTxnIdCsv();
				isAdminAccessingOthersItem = false;
				
			} else {
				
				// If execution reaches here, means this web call via end user i.e main grid
				
				EntityWorkflowDetailsQueryVO entityWorkflowDetailsQueryVO = new EntityWorkflowDetailsQueryVO();
				
				entityWorkflowDetailsQueryVO.setProjectId(projectId);
				entityWorkflowDetailsQueryVO.setEntityType("ENTITY_TYPE_DEFECT");
				entityWorkflowDetailsQueryVO.setUserId(userId);
				entityWorkflowDetailsQueryVO.setDefectAdmin(isDefectAdmin);
				
				ArrayList workflowTxnIdDetails = getWorkflowTxnIdsForBulkDefects(
						session, tenantVO, entityWorkflowDetailsQueryVO,defectIdCsv);
				
				workflowTxnIdCsv = (String) workflowTxnIdDetails.get(0);
				isAdminAccessingOthersItem = (Boolean) ((Boolean) workflowTxnIdDetails
						.get(1)).booleanValue();
				
				boolean delegateOrReassign = (Boolean) workflowTxnIdDetails.get(2);
				
				LOGGER.debug(":@isDraftFlag : " + isDraftFlag 
						+ "  :@workflowTxnIdCsv : " + workflowTxnIdCsv 
						+ "  :@isAdminAccessingOthersItem : " + isAdminAccessingOthersItem
						+ "  :@delegateOrReassign : " + delegateOrReassign);
				
				proceed = true;
				boolean startWorkflow = false;
				
				if (workflowTxnIdCsv == null || workflowTxnIdCsv.trim().isEmpty()) {
					proceed = false;
					if (isDraftFlag) {
						startWorkflow = true;
						proceed = true;
					}
				}
				
				defectMasterDataVO.setDelegateOrReassign(delegateOrReassign);
				
				LOGGER.debug(":@proceed : " + proceed 
						+ "  :@startWorkflow : " + startWorkflow);
				defectMasterDataVO.setStartWorkflow(startWorkflow);
				
			}
			
			Boolean workFlowStrict = ProjectFactory.getDefWorkflowStrictByProjectId(
					session, projectId);
			defectMasterDataVO.setWorkflowStrict(workFlowStrict);
			
			if (proceed) {
				
				defectMasterDataVO.setWorkFlowTxnIdCsv(workflowTxnIdCsv);
				
				// Fetch the custom fields linked to the workflow step
				Collection data = CustomFieldInfoFactory.findCustomFieldsLinkedToStep(
						session, "Defect", projectId,
						stepName, false, true);

				// Instantiate Custom Field Bean
				CustomFieldServiceBeanImpl customFieldServiceBeanImpl = new CustomFieldServiceBeanImpl();

				// Instantiate entityCustomFieldVO to store different type VOs
				EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();

				// Calling Custom Field Bean
				entityCustomFieldVO.setCustomFieldDataVOMap(customFieldServiceBeanImpl
						.handleFormCustomFieldDataVO(session, projectId, data, false));

				defectMasterDataVO.setEntityCustomField(entityCustomFieldVO);
				
				populateWorkFlowActions(session, defectQueryVO, defectMasterDataVO,
						isAdminAccessingOthersItem);
			}
			
			bulkActions.put("defectMasterData", defectMasterDataVO);
				
		} catch (StestException e) {
			LOGGER.printStackTrace(e);
			throw e;
			
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException();
		}

		finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleGetDefectMainGridWorkflowBulkActions");
		}
		return bulkActions;
	}

}
