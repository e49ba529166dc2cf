package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.ReleaseHierarchy;
import com.tcs.stest.alm.entity.ReleaseHierarchyFactory;
import com.tcs.stest.alm.entity.defect.DefectAuditFactory;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.AuditVO;
import com.tcs.stest.alm.vo.defect.DefectListVO;
import com.tcs.stest.alm.vo.defect.DefectPopulateVO;
import com.tcs.stest.alm.vo.defect.DefectQueryVO;
import com.tcs.stest.alm.vo.rplan.ReleasePlanQueryVO;
import com.tcs.stest.alm.vo.rplan.ReleaseTreeNodeVO;
import com.tcs.stest.base.entity.workflow.WorkflowEntityFactory;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.service.WorkflowServiceDelegate;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.EntityWorkflowDetailsVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.deploy.entity.BuildFactory;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Defect service implementation.
 */
public class DefectServiceBeanImpl extends DefectServiceBean implements SessionBean
{		
	private static final StestLogger LOGGER = StestLogger.getLogger(DefectServiceBeanImpl.class.getName());
	
	// Standard audit fields whose values are formatted as date-time for the user
	public static final Map auditStandardFieldsTimeMap = new HashMap();
	
	/**
	 * Gets collection of objects for defect import populate combo box
	 * @param session Hibernate session
	 * @param tenantVO TenantVO
	 * @param populateVO DefectPopulateVO
	 * @throws StestException
	 */
	public DefectPopulateVO handleImportPopulateCombo(Session session, TenantVO tenantVO, DefectPopulateVO populateVO) throws StestException {
		
		StestLogger.startMethodInstrument(DefectServiceBeanImpl.class.getSimpleName(), "handleImportPopulateCombo");
		try
		{	
			Collection values = null;
			Long projectId = populateVO.getProjectId();
			String roleIdCSV = populateVO.getRoleCSV();
			String groupIdCsv = populateVO.getGroupIdCsv();	
			Long userPk = populateVO.getUserPk();
			
			LOGGER.debug(":@ProjectId : "+projectId+
					" :@userPk : "+ userPk +
					" :@roleIdCSV : "+roleIdCSV+" :@groupIdCsv : "+groupIdCsv);				
			
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			
			EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
			entityCustomFieldVO.setProjectId(projectId);
			entityCustomFieldVO.setExcludeDependency((populateVO.isExcludeDependency()));
			entityCustomFieldVO.setEntityType("Defect");
			
			// populate custom VO
			CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
			
			// A migration import loads custom fields for the whole entity, otherwise only those
			// for the first step are loaded.
			if(populateVO.isMigrationImport()){
				entityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(session,entityCustomFieldVO,userSettings);
			} else {
				entityCustomFieldVO.setFirstStep(true);
				entityCustomFieldVO = customService.handlePopulateCustomFieldForStep(session,entityCustomFieldVO,userSettings);
			}
			
			populateVO.setEntityCustomFieldVO(entityCustomFieldVO);			
			Long[] roleIds = null;		
			
			// Role ids are only resolved for a non-migration import; a migration import passes
			// null roles to the workflow lookup.
			if (!populateVO.isMigrationImport() ){
				roleIds = populateVO.getRoleArray();
				// An explicit role array takes precedence; the CSV is parsed only when no array is
				// given and it is non-empty, e.g. "3,7" becomes [3, 7].
				if (roleIds == null && roleIdCSV != null && !"".equals(roleIdCSV))
					roleIds = this.convertStringArrayToLongArray(roleIdCSV.split(","));;
			}
			
			//status
			values = com.tcs.stest.alm.entity.DomainValuesFactory.loadAllValuesBasedOnStateType(session, "DEF_STATUS", (Long)projectId ,"S");
            // Import needs exactly one start state for defects: none fails with the no-start-state
            // error and more than one fails with the multiple-start-state error, so the single row
            // can be read below without ambiguity.
            if (values == null || values.isEmpty()) {
                throw new StestException(ALMApplicationProperties.C_NO_START_STATE);
            }
            if (values.size() > 1) {
                throw new StestException(ALMApplicationProperties.C_MORE_START_START);
            }
			
            populateVO.setStatus(values);	            
            
            boolean isWorkflowActive = isWorkflowActive(session, projectId);
            populateVO.setWorkflowActive(isWorkflowActive);
	        
	        if(isWorkflowActive){
	        	// Safe to take the first element because the checks above guarantee the status
	        	// collection holds exactly one row; column 1 of that row is the status name passed
	        	// to the workflow lookup.
	        	Object[] row = (Object[]) values.iterator().next();            
	        	String status = (String)row[1];
	          	EntityWorkflowDetailsVO entityWorkflowDetailsVO = getWorkflowDetails(session, tenantVO, projectId, null, status, populateVO.getUserId(), roleIds,populateVO.isMigrationImport(),false);
	          	// A new imported defect must follow a single workflow path from the start state;
	          	// more than one available user action is rejected, and this plain Exception is
	          	// reported to the caller as a StestSystemException.
	          	if(entityWorkflowDetailsVO.getUserActions()!=null && entityWorkflowDetailsVO.getUserActions().size()>1){            	
	    	 		throw new Exception("More than one possible workflow path found for defect");
	    	 	}
	        	populateVO.setWorkflowDetails(entityWorkflowDetailsVO);       
	        }
	        
			//severity
			//priority
			//found in ,fixed in			
	       	boolean isMasterDataConfigured = true;
			// Runs once only; a break out of this block skips the remaining lookups as soon as
			// severity or priority has no configured values, and the check after the block turns
			// that into a master-data error.
			do{        
		       values = handleGetDomainValuesAsObjBasedOnCategory(session,"DEF_SEVERITY",projectId);	
		       populateVO.setSeverity(values);
		       if(values.isEmpty()){
		       		isMasterDataConfigured = false;
	            	break;
	           }	            
	           
	           values = handleGetDomainValuesAsObjBasedOnCategory(session,"DEF_PRIORITY",projectId);	            
	           populateVO.setPriority(values);		           
	           if(values.isEmpty()){
		       		isMasterDataConfigured = false;
	            	break;
	           }
	         
	           values = (Collection)ReleaseFactory.getReleasesByParentReleaseId(session,null,projectId,userPk,roleIdCSV,groupIdCsv,"MANAGE_DEFECTS",!populateVO.isMigrationImport(),null,populateVO.isDefectAdmin());
	           populateVO.setFoundInRelease(values);	            
	           
	           values =(Collection)ReleaseFactory.getOpenParentReleaseForProject(session,projectId);	
	           populateVO.setFixedInRelease(values);	           
		       
			}while(false);
           
            if(isMasterDataConfigured == false){
            	throw new StestException(ALMApplicationProperties.MASTER_DATA_NOT_CONFIGURED_DEFECT);
            }
		}
		catch(StestException stEx)
		{
			LOGGER.printStackTrace(stEx);
			throw stEx;
		}catch(Exception e)
		{
			LOGGER.printStackTrace(e);
			throw new StestSystemException();
		}
		// Reached only on success; when an exception is thrown the end instrument is not recorded
		// for this method.
		StestLogger.endMethodInstrument(DefectServiceBeanImpl.class.getSimpleName(), "handleImportPopulateCombo");
		return populateVO;
	}
	
	/*
	 * This function converts a String array into Long Array and returns that.
	 */
	private Long[] convertStringArrayToLongArray(String[] roleIdsArray) throws Exception {
        int arrayLength=roleIdsArray.length;
        Long[] longArray= new Long[arrayLength]; 

        for (int i = 0; i < arrayLength; i++) {
           longArray[i] = new Long(roleIdsArray[i]);
        } 

        return longArray;
	}
	
	
	/**
	 * Returns the entity work flow details 
	 * @param session Hibernate session
	 * @param tenantVO TenantVO
	 * @param projectId Id of project
	 * @param entityIdStr Id of defect
	 * @param status Name of the current status
	 * @return EntityWorkflowDetailsVO
	 */
	protected EntityWorkflowDetailsVO getWorkflowDetails(Session session,TenantVO tenantVO,Long projectId,String entityIdStr,String status,String userId,Long[] roleIds,boolean migrationImport,boolean processOwnerFlag){
		
		com.tcs.stest.base.vo.EntityWorkflowDetailsQueryVO querVO = new com.tcs.stest.base.vo.EntityWorkflowDetailsQueryVO();		
		querVO.setProjectId(projectId);
		querVO.setEntityId(entityIdStr);
		querVO.setEntityType("ENTITY_TYPE_DEFECT");
		LOGGER.debug("Getting workflow details from current status:"+status);
        querVO.setUserId(userId);
        querVO.setRoleIds(roleIds);
        querVO.setMigrationImport(migrationImport);
        querVO.setProcessOwner(processOwnerFlag);
        
		EntityWorkflowDetailsVO entityWorkflowDetailsVO =  WorkflowServiceDelegate.getEntityWorkflowDetails(session, tenantVO, querVO);
		return entityWorkflowDetailsVO; 
	}

	
	/**
	 * Returns the flag that whether workflow is active for given project
	 * @param session Hibernate session
	 * @param projectId Id of project
	 * @return boolean isWorkflowActive flag
	 */
	protected boolean isWorkflowActive(Session session,Long projectId)
	{
		boolean workflowActive = false;
		Object[] transaction = WorkflowEntityFactory.findTransaction(session, projectId, "ENTITY_TYPE_DEFECT");
		// Workflow counts as active exactly when a defect workflow transaction exists for the
		// project.
		workflowActive = transaction != null;
		return workflowActive;
	}
	
	
	/**
	 * Returns the audit list for Audit Cell Renderer
	 * @param session Hibernate session
	 * @param tenantVO TenantVO
	 * @param query DefectQueryVO
	 * @return DefectListVO
	 */
	@Override
	public DefectListVO handleGetDefectAudit(Session session,TenantVO tenantVO,
				DefectQueryVO query) throws StestException 
	{ 
		StestLogger.startMethodInstrument(DefectServiceBeanImpl.class.getSimpleName(), "getDefectAudit");
		DefectListVO defectListVO = new DefectListVO();
		
		try
		{	
		    LOGGER.debug("defectQueryVO.getProjectId()"+query.getProjectId());
			defectListVO.setDefectList(new ArrayList());
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			transformQuery(session, query, null, query.getProjectId(),userSettings);
			
			Long listCount = DefectAuditFactory.getCountForAudit(session,query.getId(),query);
						
			// A null or zero count skips the audit query, leaving the empty list set above and a
			// count of 0.
			if((listCount!=null)&&(!new Long(0).equals(listCount)))	{
				
				Collection list = DefectAuditFactory.getAudit(session,query.getId(),query);
				LOGGER.debug("Size>>>>>>>>"+list.size());
				Iterator it = list.iterator();
				ArrayList transformedData = new ArrayList();
				Object[] row = null;
				AuditVO auditVO = null;
				String oldValue = null;
				String newValue = null;
				// Names of the project's date-type defect custom fields; these values are shown as
				// dates only, while standard fields listed in auditStandardFieldsTimeMap are shown
				// as date-time.
				ArrayList auditCustomFieldsDateList = (ArrayList)com.tcs.stest.alm.entity.CustomFieldInfoFactory.getDateCustomField(session,"Defect",query.getProjectId());
				
				while(it.hasNext())
				{
					row = (Object[])it.next();
					auditVO = new AuditVO(); 
					auditVO.setDisplayName(row[1].toString());
					
					// Row layout: 0 audit id, 1 field name, 2 new value, 3 old value, 4 updated-on
					// timestamp, 5 user name, 6 user id, 8 signed-on timestamp, 9 signer name, 10
					// signer user id.
					if (row[3] != null) {
						oldValue = row[3].toString();
					}else {
						oldValue = null;
					}
					
					if (row[2] != null) {
						newValue = row[2].toString();
					}else {
						newValue = null;
					}
					
					// A value that cannot be formatted drops the whole audit row from the result,
					// but the total count still includes it.
					try{
						if(auditStandardFieldsTimeMap.containsKey(row[1].toString())){							
							oldValue = (oldValue!= null)? DateTimeUtilities.formatDateTimeForUser(userSettings,oldValue):null;
							newValue = (newValue !=null)?DateTimeUtilities.formatDateTimeForUser(userSettings,newValue):null;
						}else if(auditCustomFieldsDateList.contains(row[1].toString())){
							oldValue = (oldValue!= null)?DateTimeUtilities.formatAsUserDate(userSettings, oldValue):null ;
							newValue = (newValue!= null)?DateTimeUtilities.formatAsUserDate(userSettings, newValue):null ;
						}
					}catch(Exception e) {
					    LOGGER.printStackTrace(e);
						continue;
					}
					
					auditVO.setOldValue(oldValue);
					auditVO.setNewValue(newValue);
					auditVO.setUpdatedOn(DateTimeUtilities.formatDateTimeForUser(userSettings,(java.sql.Timestamp)row[4]));
					// The display name combines user name and user id, e.g. "Jane(jdoe)".
					auditVO.setName(row[5].toString()+"("+row[6].toString()+")");
					auditVO.setUserId(row[6].toString());
					auditVO.setUserName(row[5].toString());
					auditVO.setAuditId(new Long(row[0].toString()));
					
					// A row is treated as signed only when a signed-on value is present; the
					// signer columns are then read without null checks.
					if(row[8] != null && !row[8].toString().equals("")) {
						auditVO.setSignedBy(row[9].toString());
						auditVO.setSignedByUserId(row[10].toString());
						auditVO.setSignedOn(DateTimeUtilities.formatDateTimeForUser(userSettings,(java.sql.Timestamp)row[8]));
						auditVO.setIsSigned(true);
					}
					
					transformedData.add(auditVO);
					LOGGER.debug("Audit id:"+row[0].toString());
				}		
				defectListVO.setDefectList(transformedData);
			}
			LOGGER.debug("TotalCount>>>>>>>>"+listCount);
			listCount = listCount==null?new Long(0):listCount;
		    defectListVO.setDefectCount(listCount);
		}
		catch(StestException stEx)
		{
			LOGGER.printStackTrace(stEx);
			throw stEx;
		}
		catch(Throwable th)
		{
		    LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		}
		finally 
		{
			StestLogger.endMethodInstrument(DefectServiceBeanImpl.class.getSimpleName(), "getDefectAudit");
		} 
		return defectListVO;
	}
	
	@Override
	protected Collection handleGetBuildsForRelease(Session session, Long phaseId , boolean activeBuildsFlag) {
		StestLogger.startMethodInstrument(DefectServiceBeanImpl.class.getSimpleName(), "handleGetBuildsForRelease");
		List builds = null;
		try {
			LOGGER.debug(":@PhaseId : "+phaseId+" :@activeBuildsFlag : "+activeBuildsFlag);			
			// The IllegalArgumentException is caught below and turned into a StestSystemException
			// like any other failure.
			if(phaseId == null)
				throw new IllegalArgumentException("phaseId cannot be null");	
			
			builds = BuildFactory.getBuildsByPhaseId(session, phaseId, activeBuildsFlag,null);			
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException();			
		}
		StestLogger.endMethodInstrument(DefectServiceBeanImpl.class.getSimpleName(), "handleGetBuildsForRelease");
		return builds;
	}
	
	@Override
	protected Collection handleGetSubLevelsForRelease(Session session ,TenantVO tenantVO, DefectQueryVO defectQueryVO)
	throws StestException {
		StestLogger.startMethodInstrument(DefectServiceBeanImpl.class.getSimpleName(), "handleGetSubLevelsForRelease");
		List subLevelRelease = new ArrayList();
		try {
			Long releaseId = defectQueryVO.getReleaseId();
			boolean skipBaselinedFlag = defectQueryVO.isSkipBaselinedFlag();
			Long projectId = defectQueryVO.getProjectId();
			Long teamId =defectQueryVO.getTeamId();
			Long userPk = defectQueryVO.getUserPK();
			String roleIdCsv = defectQueryVO.getRoleIdCsv();
			String groupIdCsv = defectQueryVO.getGroupIdCsv();
			boolean isDefectAdmin = defectQueryVO.isDefectAdmin();
			boolean isFromReleaseModule = defectQueryVO.isFromReleaseModule();
			boolean isTeamWorkspace = defectQueryVO.getIsTeamWorkspace();
			boolean isBacklogModuleAvailable = defectQueryVO.getIsBacklogModuleAvailable();
			
			LOGGER.debug(":@releaseId : "+releaseId+" :@skipBaselinedFlag : "+skipBaselinedFlag+
					" :@projectId "+projectId+" :@userPk "+userPk+
					" :@roleIdCsv : "+roleIdCsv+" :@groupIdCsv "+groupIdCsv+
					" :@isDefectAdmin : "+isDefectAdmin+
					"@teamID: "+teamId);			
			// These three ids are required; the exception is rethrown as a StestException carrying
			// this message.
			if(releaseId == null || projectId == null ||  userPk == null){
				throw new IllegalArgumentException("releaseId,  projectId and userPk cannot be null");	
			}
			ReleasePlanQueryVO releasePlanQueryVO = new ReleasePlanQueryVO();
			releasePlanQueryVO.setUserPK(userPk);
			releasePlanQueryVO.setProjectId(projectId);
			releasePlanQueryVO.setTeamId(teamId);
			releasePlanQueryVO.setRoleIdCsv(roleIdCsv);
			releasePlanQueryVO.setGroupIdCsv(groupIdCsv);
			releasePlanQueryVO.setReleaseId(releaseId);
			
			List releaseTreeList = null;
			
			// From the release module the phases come from the release plan tree and are converted
			// below; otherwise the manageable phases are returned directly from the defect
			// factory.
			if(isFromReleaseModule){
				ReleaseServiceBeanImpl releaseServiceBeanImpl = new ReleaseServiceBeanImpl();
				releaseTreeList = (List)releaseServiceBeanImpl.handleGetReleasePlanTree(session, tenantVO,releasePlanQueryVO);				
			} else{
				subLevelRelease = (List)DefectFactory.getDefectManageablePhases(session,projectId ,userPk, roleIdCsv, groupIdCsv, isDefectAdmin, isTeamWorkspace, teamId, isBacklogModuleAvailable, skipBaselinedFlag, releaseId,null);				
			}
			
			if(releaseTreeList!= null ){				
				Iterator releaseTreeIt = releaseTreeList.iterator();			
				while(releaseTreeIt.hasNext()){
					Object releaseTreeRow[] = new Object[2];
					com.tcs.stest.alm.vo.rplan.PhaseVO relVO = (com.tcs.stest.alm.vo.rplan.PhaseVO)releaseTreeIt.next();
					LOGGER.debug("relVO.getId()"+relVO.getId() + relVO.getName());
					releaseTreeRow[0] = relVO.getId();
					releaseTreeRow[1] = relVO.getName();
					LOGGER.debug("releaseTreeRow"+releaseTreeRow);
					// Phases whose status state type is "B" are left out; each remaining entry is
					// an {id, name} pair, matching the row shape of the other branch.
					if(!relVO.getStatus().getStateType().equalsIgnoreCase("B")){
						subLevelRelease.add(releaseTreeRow);		
					}
				}						
			}
		} catch(Exception ex ){
			LOGGER.printStackTrace(ex);
			throw new StestException(ex.getMessage());
		} finally{
			StestLogger.endMethodInstrument(DefectServiceBeanImpl.class.getSimpleName(), "handleGetSubLevelsForRelease");
		}
		return subLevelRelease;
	}
	
	
	
	@Override
	protected Collection handleGetReleaseTreeCombo(Session session , Long projectId) throws StestException {
			
		StestLogger.startMethodInstrument(DefectServiceBeanImpl.class.getSimpleName(), "handleGetReleaseTreeCombo");
		Collection releaseTreeComboData = new ArrayList();
		try {			
			LOGGER.debug("projectId :"+projectId);
			// Levels are handled in list order and a child's path is built from its parent's path
			// stored in releasePathMap, so a parent level must be processed before its child
			// levels.
			List releaseHeirarchyList = ReleaseHierarchyFactory.getReleaseHierarchyForProject(session, projectId);		
			HashMap releasePathMap = new HashMap();
			HashMap releaseChildrenMap = new HashMap();
			ArrayList firstLevelReleases = new ArrayList();			
			Iterator it = 	releaseHeirarchyList.iterator();
			while(it.hasNext()){
				ReleaseHierarchy rH = (ReleaseHierarchy)it.next();
				LOGGER.debug("process hierarchy level "+rH.getSequence());				
				Collection releases = ReleaseFactory.loadReleaseByHierarchyLevelInProject(session,  projectId ,rH.getId());				
				if(!releases.isEmpty()){
					LOGGER.debug("releases present for level  "+rH.getSequence());
					Iterator itr = releases.iterator();
					while(itr.hasNext()){
						Release r = (Release)itr.next();
						ReleaseTreeNodeVO nodeVO = new ReleaseTreeNodeVO();
						nodeVO.setHasBuild(rH.getHasBuilds());
						nodeVO.setHierarchyNo(new Long(rH.getSequence()));
						nodeVO.setIconCls(rH.getIconCls());
						// Any level with a sequence above 1 is marked as having a parent.
						if(rH.getSequence() > 1){
							nodeVO.setHasParent(new Boolean(true));
						} else{
							nodeVO.setHasParent(new Boolean(false));
						}
						nodeVO.setId(r.getId().toString());
						nodeVO.setText(r.getName());
						LOGGER.debug("nodevo created for release "+r.getName());
						
						// A release with no parent becomes a root node whose path is just its
						// name, e.g. "R1"; a child of it gets the path "R1/Sprint2".
						if(r.getParentRelease()== null ){
							nodeVO.setPath(r.getName());
							releasePathMap.put(r.getId(),r.getName());
							LOGGER.debug(" with path "+nodeVO.getPath());
							releaseChildrenMap.put(r.getId(), nodeVO);
							firstLevelReleases.add(r.getId());
						} else{
							String preffixPath = (String)releasePathMap.get(r.getParentRelease().getId());
							preffixPath = preffixPath + "/"+r.getName();
							releasePathMap.put(r.getId(),preffixPath);
							nodeVO.setPath(preffixPath);
							LOGGER.debug(" with path "+nodeVO.getPath());
							ReleaseTreeNodeVO pnodeVO = (ReleaseTreeNodeVO)releaseChildrenMap.get(r.getParentRelease().getId());
							ArrayList children = (ArrayList)pnodeVO.getChildren();
							
							// A parent with no children list, or an empty one, gets a new list
							// holding this node; otherwise the node is appended to the existing
							// list.
							if((children == null) || (children.isEmpty())){
								children = new ArrayList();
								children.add(nodeVO);
								pnodeVO.setChildren(children);
							} else{
								pnodeVO.getChildren().add(nodeVO);
							}
							// Registering the node lets releases on deeper levels attach to it as
							// their parent.
							releaseChildrenMap.put(r.getId(),nodeVO);
						}							
					}					
				}				
				
			}		
			// Only root nodes are returned; nested releases are reachable through each node's
			// children.
			if(!firstLevelReleases.isEmpty()){
				Iterator iter = firstLevelReleases.iterator();
				while(iter.hasNext()){
					Long firstLevelReleaseId = (Long)iter.next();
					ReleaseTreeNodeVO nodeVO = (ReleaseTreeNodeVO)releaseChildrenMap.get(firstLevelReleaseId);
					releaseTreeComboData.add(nodeVO);
				}
			}
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestException(e.getMessage());
		}
		StestLogger.endMethodInstrument(DefectServiceBeanImpl.class.getSimpleName(), "handleGetReleaseTreeCombo");		
		return releaseTreeComboData;
	}
	
}
