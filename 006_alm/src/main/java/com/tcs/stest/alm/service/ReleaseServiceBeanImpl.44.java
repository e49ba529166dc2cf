package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.vo.backlog.BacklogQueryVO;
import com.tcs.stest.alm.vo.backlog.BlogMasterDataVO;
import com.tcs.stest.alm.vo.backlog.portfolio.ValueStreamVO;
import com.tcs.stest.alm.vo.rplan.MilestoneMasterDataVO;
import com.tcs.stest.alm.vo.rplan.MilestoneQueryVO;
import com.tcs.stest.alm.vo.rplan.ReleaseMasterDataVO;
import com.tcs.stest.alm.vo.rplan.ReleasePlanQueryVO;
import com.tcs.stest.alm.vo.rplan.ReleaseVO;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.base.vo.security.PermissionVO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class ReleaseServiceBeanImpl extends ReleaseServiceBean implements SessionBean 
{
	
	private static final StestLogger LOGGER
		= StestLogger.getLogger( ReleaseServiceBeanImpl.class.getName() );
	
	@Override
	protected ReleaseVO handleGetReleaseDetailsAndMasterData(Session session, TenantVO tenantVO, ReleasePlanQueryVO releaseQueryVO) throws StestException 
	{
		StestLogger.startMethodInstrument( getClass().getName(), "handleGetReleaseDetailsAndMasterData" );
		UserSettings userSettings = tenantVO.getUserDateTimeSettings();
		ReleaseVO releaseVO = new ReleaseVO();
		
		ValueStreamVO valueStreamVO = null;
		Long releaseId = releaseQueryVO.getReleaseId();
		boolean isFromPortfolioModule = releaseQueryVO.isPortfolioWorkspace();
		LOGGER.debug("isFromPortfolioModule in service"+isFromPortfolioModule);
		boolean isAgileMethodology = BaseUtilities.isAgileMethodology(session,releaseQueryVO.getProjectId());
		try 
		{
			List checkSourceConstraintStatusList = null;
			
			Object[] obj = ReleaseFactory.getReleaseDetailsByReleaseId(session, releaseId);
			int count = 0;
			String actualStartDateString = null, actualEndDateString = null;
			String enterpriseRelPlannedStartDateString = null;
			String enterpriseRelPlannedEndDateString = null;
			

			// The row from getReleaseDetailsByReleaseId is read strictly by position, with count
			// advanced after each field; the order of reads must match the column order of that
			// query, and inserting or removing a read shifts every later field.
			Long id = new Long(obj[count]
					.toString());
			count++;
			LOGGER.debug("id"+id);
			LOGGER.debug("releaseQueryVO.getStatusId()"+releaseQueryVO.getStatusId());
			LOGGER.debug("releaseQueryVO.getProjectId()"+releaseQueryVO.getProjectId());
			String name = obj[count] != null ? new String(obj[count]
					.toString()) : null;
			count++;
			LOGGER.debug("name"+name);
			String description = obj[count] != null ? new String(obj[count]
					.toString()) : null;
			count++;
			LOGGER.debug("description"+description);
			Timestamp actualStartDate = obj[count] != null ? (Timestamp) obj[count]
					: null;
			count++;
			if (actualStartDate != null)
				actualStartDateString = DateTimeUtilities.formatDateForUser(
						userSettings, actualStartDate);
			LOGGER.debug("actualStartDateString"+actualStartDateString);
			Timestamp actualEndDate = obj[count] != null ? (Timestamp) obj[count]
					: null;
			count++;
			if (actualEndDate != null)
				actualEndDateString = DateTimeUtilities.formatDateForUser(
						userSettings, actualEndDate);
			LOGGER.debug("actualEndDateString"+actualEndDateString);
			// The archive and delete flags are parsed with Boolean, which yields false for any
			// text other than "true" ignoring case; a null slot here throws NullPointerException
			// and surfaces as StestSystemException.
			boolean isArchive = new Boolean(obj[count].toString());
			count++;
			LOGGER.debug("isArchive"+isArchive);
			String versionNumber = obj[count] != null ? new String(obj[count]
					.toString()) : null;
			count++;
			LOGGER.debug("versionNumber"+versionNumber);
			String programReleaseFlagString = obj[count] != null ? new String(obj[count]
					.toString()) : null;
			count++;
			LOGGER.debug("programReleaseFlagString "+programReleaseFlagString);
			boolean deleteFlag = new Boolean(obj[count].toString());
			count++;
			LOGGER.debug("deleteFlag"+deleteFlag);
			Long valueStreamId = obj[count] != null ? new Long(obj[count]
					.toString()) : null;
			count++;
			LOGGER.debug("valueStreamId"+valueStreamId);
			String valueStreamName = obj[count] != null ? new String(obj[count]
					.toString()) : null;
			count++;
			LOGGER.debug("valueStreamName"+valueStreamName);
			Long releaseTypeId = obj[count] != null ? new Long(obj[count]
					.toString()) : null;
			count++;
			LOGGER.debug("releaseTypeId"+releaseTypeId);
			String releaseTypeName = obj[count] != null ? new String(obj[count]
					.toString()) : null;
			count++;
			LOGGER.debug("releaseTypeName"+releaseTypeName);
			// Status id is parsed without a null check, so a row without a status fails the whole
			// call.
			Long statusId = new Long(obj[count].toString());
			count++;
			LOGGER.debug("statusId"+statusId);
			String statusDomainValue = obj[count] != null ? new String(obj[count]
					.toString()) : null;
			count++;
			LOGGER.debug("statusDomainValue"+statusDomainValue);
			String statusDomainId = obj[count] != null ? new String(obj[count]
					.toString()) : null;
			count++;
			LOGGER.debug("statusDomainId"+statusDomainId);
			String statusStateType = obj[count] != null ? new String(obj[count]
					.toString()) : null;
			count++;
			LOGGER.debug("statusStateType"+statusStateType);
			

			Long enterpriseRelId = obj[count] != null ? new Long(obj[count]
					.toString()) : null;
			count++;
			LOGGER.debug("enterpriseRelId "+enterpriseRelId);
			String enterpriseRelName = obj[count] != null ? new String(obj[count]
					.toString()) : null;
			count++;
			LOGGER.debug("enterpriseRelName"+enterpriseRelName);
			Timestamp enterpriseRelPlannedStartDate  = obj[count] != null ? (Timestamp) obj[count]
					: null;
			count++;
			if (enterpriseRelPlannedStartDate != null)
				enterpriseRelPlannedStartDateString = DateTimeUtilities.formatDateForUser(
						userSettings, enterpriseRelPlannedStartDate);
			LOGGER.debug("enterpriseRelPlannedStartDateString"+enterpriseRelPlannedStartDateString);
			
			Timestamp enterpriseRelPlannedEndDate  = obj[count] != null ? (Timestamp) obj[count]
					: null;
			count++;
			if (enterpriseRelPlannedEndDate != null)
				enterpriseRelPlannedEndDateString = DateTimeUtilities.formatDateForUser(
						userSettings, enterpriseRelPlannedEndDate);
			LOGGER.debug("enterpriseRelPlannedEndDateString"+enterpriseRelPlannedEndDateString);
			Long customFieldsId  = obj[count] != null ? new Long(obj[count]
					.toString()) : null;
			count++;
			LOGGER.debug("customFieldsId "+customFieldsId);			
			
			Long releasePathMapId  = obj[count] != null ? new Long(obj[count]
					.toString()) : null;
			// The pre-increment moves to the slot after the path map id, so the path map id and
			// the path are read from two adjacent slots; count ends one past the path.
			String releasePath  = obj[++count] != null ? obj[count]
					.toString() : null;
			count++;
					
			// A release marked deleted is rejected only after the whole row has been read, so a
			// malformed row fails before this check is reached.
			if (deleteFlag) 
			{
				throw new StestException("alm.rplan.errors.releaseDeleted");
			}

			releaseVO.setId(id);
			releaseVO.setName(name);
			// The delete value set here is the row's flag, which is always false at this point; in
			// single page view it is later replaced by the RBAC delete permission.
			releaseVO.setDelete(deleteFlag);
			releaseVO.setDescription(description);
			releaseVO.setStartDateString(actualStartDateString);
			releaseVO.setEndDateString(actualEndDateString);
			releaseVO.setVersionNo(versionNumber);
			
			if (valueStreamId != null) 
			{
				valueStreamVO = new ValueStreamVO();
				valueStreamVO.setValueStreamPk(valueStreamId);
				valueStreamVO.setName(valueStreamName);
			}
			LOGGER.debug(" valueStreamName " + valueStreamName);
			releaseVO.setValueStream(valueStreamVO);
			releaseVO.setReleaseTypeId(releaseTypeId);
			releaseVO.setReleaseTypeName(releaseTypeName);

			releaseVO.setProgramReleaseFlagString(programReleaseFlagString);
			
			releaseVO.setArchive(isArchive);
			
			
			DomainValueVO statusVO = new DomainValueVO();
				
			ReleaseVO enterpriseReleaseVO  = null;
			if (enterpriseRelId != null) 
			{
				enterpriseReleaseVO = new ReleaseVO();
				enterpriseReleaseVO.setId(enterpriseRelId);
				enterpriseReleaseVO.setName(enterpriseRelName);
				enterpriseReleaseVO.setPlannedEndDateString(enterpriseRelPlannedEndDateString);
				enterpriseReleaseVO.setPlannedStartDateString(enterpriseRelPlannedStartDateString);
			}
			
			releaseVO.setEnterpriseRelease(enterpriseReleaseVO);
			
			statusVO.setId(statusId);
			statusVO.setDomainId(statusDomainId);
			statusVO.setDomainValue(statusDomainValue);
			statusVO.setStateType(statusStateType);
			releaseVO.setStatus(statusVO);
			List teamIds = ReleaseFactory.getTeamsByReleaseId(session, releaseId,releaseQueryVO.getProjectId());

			if (teamIds != null && !teamIds.isEmpty())
			{
				ArrayList teamsList = new ArrayList();
				// The whole id list is added as a single element, so the teams list always has
				// size one and holds the list from getTeamsByReleaseId.
				teamsList.add(teamIds);				
				releaseVO.setTeams(teamsList);

			}

			ReleaseMasterDataVO releaseMasterDataVO = new ReleaseMasterDataVO();
			releaseMasterDataVO.setEntityId(releaseId);
			// Node type "R" requests master data scoped to this release; the single page view
			// below asks again with "P" and no entity id.
			releaseMasterDataVO.setNodeType("R");
			releaseMasterDataVO.setProjectId(releaseQueryVO.getProjectId());
			releaseMasterDataVO.setRoleIdCsv(releaseQueryVO.getRoleIdCsv());
			releaseMasterDataVO.setGroupIdCsv(releaseQueryVO.getGroupIdCsv());
			releaseMasterDataVO.setUserId(releaseQueryVO.getUserId());
			releaseMasterDataVO.setUserPk(releaseQueryVO.getUserPK());
			releaseMasterDataVO.setTeamId(releaseQueryVO.getTeamId());	
			releaseMasterDataVO.setProjectTeamId(releaseQueryVO.getProjectTeamId());
			releaseMasterDataVO
					.setIsTeamWorkspace(releaseQueryVO.isTeamWorkspace());
			LOGGER.debug("isFromPortfolioModule in service while set for masterdata"+isFromPortfolioModule);
			releaseMasterDataVO.setFromPortfolioModule(isFromPortfolioModule);
            releaseMasterDataVO.setExcludeDependency( false );
			releaseMasterDataVO.setStatusId(statusId);
			releaseMasterDataVO.setCustomFieldsId(customFieldsId);

			ReleaseMasterDataVO masterDataVO = new ReleaseMasterDataVO();
			// The freshly created ReleaseMasterDataVO is discarded and replaced by the result of
			// handleGetMasterData.
			masterDataVO = handleGetMasterData(session, tenantVO,
					releaseMasterDataVO);
			releaseVO.setMasterData(masterDataVO);
				
			/***************************************************************************
			 * Single Page View Section
			 **************************************************************************/
			if(releaseQueryVO.getIsReleaseSinglePageView()){				
				
				ReleaseMasterDataVO sprintRelMasterDataVO = new ReleaseMasterDataVO();
				sprintRelMasterDataVO.setNodeType("P");
				sprintRelMasterDataVO.setProjectId(releaseQueryVO.getProjectId());
				LOGGER.debug("projectId"+releaseQueryVO.getProjectId());
				sprintRelMasterDataVO.setRoleIdCsv(releaseQueryVO.getRoleIdCsv());
				LOGGER.debug("roleIdCsv"+releaseQueryVO.getRoleIdCsv());
				sprintRelMasterDataVO.setGroupIdCsv(releaseQueryVO.getGroupIdCsv());
				LOGGER.debug("setGroupIdCsv"+releaseQueryVO.getGroupIdCsv());
				sprintRelMasterDataVO.setUserId(releaseQueryVO.getUserId());
				LOGGER.debug("setUserId"+releaseQueryVO.getUserId());
				sprintRelMasterDataVO.setUserPk(releaseQueryVO.getUserPK());
				sprintRelMasterDataVO.setIsTeamWorkspace(releaseQueryVO.getIsTeamWorkspace());
				sprintRelMasterDataVO.setTeamId(releaseQueryVO.getTeamId());				
				sprintRelMasterDataVO.setProjectTeamId(releaseQueryVO.getProjectTeamId());
				sprintRelMasterDataVO.setIsArchive(isArchive);
				LOGGER.debug("isFromPortfolioModule in @ singlepageview"+isFromPortfolioModule);
				sprintRelMasterDataVO.setFromPortfolioModule(isFromPortfolioModule);
				// Unlike the release level request, this one asks for the release combo and
				// carries the archive flag of this release.
				sprintRelMasterDataVO.setFetchReleaseCombo(true);
				sprintRelMasterDataVO.setExcludeDependency( false );
				
				ReleaseMasterDataVO sprintMasterData = handleGetMasterData(session, tenantVO, sprintRelMasterDataVO);
				releaseVO.setSprintMasterData(sprintMasterData);
			
				
				/***************************************************************************
				 * Get Milestone Master data
				 **************************************************************************/
				MilestoneQueryVO milestoneQueryVO = new MilestoneQueryVO();						
				milestoneQueryVO.setProjectId(releaseQueryVO.getProjectId());
				LOGGER.debug("projectId"+releaseQueryVO.getProjectId());
				milestoneQueryVO.setUserPk(releaseQueryVO.getUserPK());
				LOGGER.debug("userPk"+releaseQueryVO.getUserPK());	
				milestoneQueryVO.setProjectTeamId(releaseQueryVO.getProjectTeamId());
				LOGGER.debug("projectTeamId"+releaseQueryVO.getProjectTeamId());
				milestoneQueryVO.setReleaseId(releaseId);
				
				MilestoneMasterDataVO milestoneMasterData = handleGetMilestoneMasterData(session,	milestoneQueryVO, tenantVO);
				releaseVO.setMilestoneMasterData(milestoneMasterData);				
				
				/***************
				 * Blog Master Data 
				 ***************/
				BacklogQueryVO backlogMasterDataQueryVO= new BacklogQueryVO();
				
				backlogMasterDataQueryVO.setBlogPk(releaseQueryVO.getBlogPK());
				LOGGER.debug("BlogPk in releseService"+releaseQueryVO.getBlogPK());
				backlogMasterDataQueryVO.setIsEnterPriseEdition(releaseQueryVO.getIsEnterPriseEdition());
				LOGGER.debug("IsEnterPriseEdition in releseService"+releaseQueryVO.getIsEnterPriseEdition());
				
				backlogMasterDataQueryVO.setBlogTypeId(releaseQueryVO.getBlogTypeId());
				LOGGER.debug("BlogTypeId in releseService"+releaseQueryVO.getBlogTypeId());
				backlogMasterDataQueryVO.setProjectId(releaseQueryVO.getProjectId());
				LOGGER.debug("ProjectId in releseService"+releaseQueryVO.getProjectId());
				backlogMasterDataQueryVO.setTeamId(releaseQueryVO.getTeamId());
				LOGGER.debug("TeamId in releseService"+releaseQueryVO.getTeamId());
				backlogMasterDataQueryVO.setIsTeamWorkspace(releaseQueryVO.getIsTeamWorkspace());
				LOGGER.debug("IsTeamWorkspace in releseService"+releaseQueryVO.getIsTeamWorkspace());
				backlogMasterDataQueryVO.setFetchTaskMasterData(true);
				backlogMasterDataQueryVO.setFetchAcceptanceTestMasterData(false);
				backlogMasterDataQueryVO.setFetchIssueMasterData(false);
				backlogMasterDataQueryVO.setGroupIdCsv(releaseQueryVO.getGroupIdCsv());
				backlogMasterDataQueryVO.setUserId(releaseQueryVO.getUserId());
				LOGGER.debug("UserId( in releseService"+releaseQueryVO.getUserId());
				backlogMasterDataQueryVO.setUserPK(releaseQueryVO.getUserPK());
				LOGGER.debug("UserPK in releseService"+releaseQueryVO.getUserPK());
				backlogMasterDataQueryVO.setIsForNewBlog(false);				
				backlogMasterDataQueryVO.setTeamIdSet(releaseQueryVO.getTeamIdSet());
				LOGGER.debug("TeamIdSet in releseService"+releaseQueryVO.getTeamIdSet());
				backlogMasterDataQueryVO.setRoleIds(releaseQueryVO.getRoleIds());
				LOGGER.debug("RoleIds in releseService"+releaseQueryVO.getRoleIds());
				backlogMasterDataQueryVO.setRoleIdCsv(releaseQueryVO.getRoleIdCsv());
				LOGGER.debug("RoleIdCsv in releseService"+releaseQueryVO.getRoleIdCsv());
				
				String folderName = releaseQueryVO.getFolderName();
				// A new BacklogServiceBeanImpl is built directly, outside the container, and
				// shares this call's Hibernate session.
				BacklogServiceBeanImpl backlogServiceBeanImpl = new BacklogServiceBeanImpl(); 
				BlogMasterDataVO blogMasterData = backlogServiceBeanImpl.handleGetBlogMasterData(session,backlogMasterDataQueryVO, tenantVO,folderName);  										
				releaseVO.setBlogMasterData(blogMasterData);	
				
				/*****************************************************************************
				 * Permissions of the release node
				 ****************************************************************************/
				PermissionVO permissionVO = RbacFolderTreeHandler.findNodePermissions( session, "ENTITY_TYPE_RELEASE", releasePathMapId, releasePath, releaseQueryVO );
                     releaseVO.setPathMapFk(releasePathMapId);
                     releaseVO.setPath(releasePath);
				releaseVO.setRead(permissionVO.isRead());
				releaseVO.setCreate(permissionVO.isCreate());
				releaseVO.setUpdate(permissionVO.isUpdate());
				releaseVO.setDelete(permissionVO.isDelete());
				releaseVO.setAdmin(permissionVO.isAdmin());
				releaseVO.setPermFlag(permissionVO.getPermissionFlag());
				releaseVO.setRbacPermission(permissionVO);
				
				LOGGER.debug("releaseQueryVO.getIsFromProgramRelModule()"+releaseQueryVO.getIsFromProgramRelModule());
				LOGGER.debug("releaseQueryVO.isPortfolioWorkspace()"+releaseQueryVO.isPortfolioWorkspace());
				LOGGER.debug("isAgileMethodology"+isAgileMethodology);
				// The outer test is true whenever the project is not agile and either flag is
				// false, so the nested agile check can never pass on that path; progress is set
				// there only when the call is not from the program release module and is in the
				// portfolio workspace, and otherwise stays unset.
				if( isAgileMethodology==false && ( releaseQueryVO.getIsFromProgramRelModule() == false || releaseQueryVO.isPortfolioWorkspace() == false ) )
				{
					if( isAgileMethodology==true || ( releaseQueryVO.getIsFromProgramRelModule() == false && releaseQueryVO.isPortfolioWorkspace() == true ) )
					{
						// A one element set is used because the progress helpers work on a set of
						// release ids and return a map keyed by id.
						HashSet<Long> releaseIdSet = new HashSet<Long>(1);
						releaseIdSet.add(releaseId);
						// state type "B" marks a completed release
						if("B".equalsIgnoreCase(releaseVO.getStatus().getStateType())){
							releaseVO.setProgress(1.00);
						}else{
							HashMap<Long,Double> releaseIdToProgressMap = getReleaseProgressForPortfolio(session, releaseIdSet, null);
							 
							if(releaseIdToProgressMap != null){		
								// If the map lacks this release id, progress is set to null rather
								// than left untouched.
								releaseVO.setProgress(releaseIdToProgressMap.get(releaseId));
							}						
						}
					}
					
				}else{
					
					HashSet<Long> releaseIdSet = new HashSet<Long>(1);
					releaseIdSet.add(releaseId);
					if("B".equalsIgnoreCase(releaseVO.getStatus().getStateType())){
						releaseVO.setProgress(1.00);
					}else{
						// Outside the non-agile branch, progress is computed per release or sprint
						// and narrowed to the team when the request is from a team workspace.
						HashMap<Long,Double> releaseIdToProgressMap = getReleaseOrSprintProgress(session, releaseIdSet, null, releaseQueryVO.getTeamId(), releaseQueryVO.isTeamWorkspace());
						if(releaseIdToProgressMap != null){
							releaseVO.setProgress(releaseIdToProgressMap.get(releaseId));
						}						
					}
				}
				
			}
			
		}
		catch (StestException ste) {
			LOGGER.debug( "Error: " + ste.getMessage() );
			LOGGER.printStackTrace( ste );
			throw ste;
		} 
		catch ( Throwable th ) {
			LOGGER.printStackTrace( th );		
			throw new StestSystemException( th );
		}
		finally 
		{
			// Runs on every exit path so the start instrument call is always paired with this end
			// call.
			StestLogger.endMethodInstrument( getClass().getName(), "handleGetReleaseDetailsAndMasterData" );
		}

		return releaseVO;
	}

 
}
