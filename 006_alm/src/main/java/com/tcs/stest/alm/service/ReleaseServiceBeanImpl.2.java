package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.rplan.BuildToReqMap;
import com.tcs.stest.alm.entity.rplan.BuildToReqMapFactory;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapAudit;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.rplan.StepToUserMapFactory;
import com.tcs.stest.alm.entity.rplan.TestSet;
import com.tcs.stest.alm.entity.rplan.TestSetFactory;
import com.tcs.stest.alm.entity.security.InstancePermission;
import com.tcs.stest.alm.entity.security.InstancePermissionFactory;
import com.tcs.stest.alm.entity.task.NotificationFactory;
import com.tcs.stest.alm.entity.task.TaskFactory;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.BackupRestoreUtilities;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.rplan.ReleasePlanQueryVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.deploy.entity.Build;
import com.tcs.stest.deploy.entity.BuildFactory;

import java.io.File;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * @see com.tcs.stest.alm.service.ReleaseServiceBean
 */
public class ReleaseServiceBeanImpl extends ReleaseServiceBean implements SessionBean {  

    private static final StestLogger LOGGER = StestLogger.getLogger(
            ReleaseServiceBeanImpl.class.getName());

    @Override
    protected ALMStatusVO handleDeleteRelease(Session session, TenantVO tenantVO, ReleasePlanQueryVO releasePlanQueryVO) throws StestException {
    	StestLogger.startMethodInstrument(this.getClass().getName(), "handleDeleteRelease");
    	Phase phase;
		final ALMStatusVO statusVO = new ALMStatusVO();
		String msg, entityTypeLabel = null;
		boolean fromBacklogModule = BaseUtilities.isAgileMethodology(session, releasePlanQueryVO.getProjectId());
		Collection list = new ArrayList();
		Release reli;
		try {
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(releasePlanQueryVO.getReleaseId(), "releaseId");
			boolean isFromPortfolioWorkSpace = releasePlanQueryVO.isFromPortfolioWorkspace();
			Release reli2 = ReleaseFactory.findByPrimaryKey(session, releasePlanQueryVO.getReleaseId());
			if (reli2 == null || reli2.getDeleteFlag()) {
				msg = "alm.rplan.errors.releaseDeleted";
				ReqAndTestCaseServiceUtilities.throwStestException(msg, "RELEASE_DELETED");
			}
			String path = null, entityType = null, releaseName = null;
			Long pathMapId = null;
			reli = reli2;
			releaseName = reli.getName();
			LOGGER.debug("release name in delete release" + releaseName);
			PathMap map = reli.getPathMap();
			path = map.getPath();
			pathMapId = map.getId();
			AppUser appUser = AppUserFactory.findByUserId(session, releasePlanQueryVO.getUserId());
			releasePlanQueryVO.setUserPK(appUser.getId());

			entityType = "ENTITY_TYPE_RELEASE";
			entityTypeLabel = "Release";
			if (!releasePlanQueryVO.getSkipAuthorizationCheck()) {
				RbacFolderTreeHandler.authorizeDeleteAction(session, tenantVO, entityType, pathMapId, path, releasePlanQueryVO);
			}
			
	          LOGGER.debug("releasePlanQueryVO.getProjectId() @program release"+releasePlanQueryVO.getProjectId());
			Collection relPermissions = InstancePermissionFactory.findByInstanceId(session, reli.getId(), "Release",
					releasePlanQueryVO.getProjectId().toString());
			LOGGER.debug("Before permissions collection");
			if ((relPermissions != null) && (!relPermissions.isEmpty())) {

				Iterator instIt = relPermissions.iterator();
				while (instIt.hasNext()) {
					LOGGER.debug("inside permissions collection");
					InstancePermission permission = (InstancePermission) instIt.next();
					Long permId = permission.getId();

					session.delete(permission);
					LOGGER.debug("Deleting permissions " + permId);

				}
			}
			LOGGER.debug("After permissions collection");		
			Collection phaseList = ReleaseFactory.getSortedPhaseByReleaseId(session, reli.getId());
			LOGGER.debug("Deleting " + phaseList.size() + " Phases...");
			if (phaseList != null && !phaseList.isEmpty() && phaseList.size() > 0) {

				Iterator phaseIt = phaseList.iterator();
				while (phaseIt.hasNext()) {
					phase = (Phase) phaseIt.next();
					
					releasePlanQueryVO.setPhaseId(phase.getId());
					releasePlanQueryVO.setSkipAuthorizationCheck(true);
					releasePlanQueryVO.setProgramPhase(true);
					LOGGER.debug("After permissions collection phaseId"+releasePlanQueryVO.getPhaseId());	
					this.handleDeletePhase(session, releasePlanQueryVO, tenantVO);
				}

			}
			if (fromBacklogModule || isFromPortfolioWorkSpace) {
				ReleaseFactory.eliminateBacklogLinks(session, reli.getId());
				if ("Y".equalsIgnoreCase(reli.getIsEnterpriseRelease())) {
					ReleaseFactory.eliminatePortfolioBacklogLinks(session, reli.getId());
				}
			}
			DefectServiceBeanImpl defectServiceBean = new DefectServiceBeanImpl();
			// Clear the target release of defects pointing at the deleted release
			Collection targetReleaseList = ReleaseFactory.getDefectsByFoundInTargetRelease(session, reli.getId());
			if (targetReleaseList != null && !targetReleaseList.isEmpty()) {
				Iterator targetReleaseItr = targetReleaseList.iterator();
				while (targetReleaseItr.hasNext()) {
					Defect defect = (Defect) targetReleaseItr.next();
					Release defRelTrgt = null;
					defect.setTargetRelease(defRelTrgt);
					session.save(defect);
				}
			}

			reli.setLastModifiedBy(appUser);
			reli.setLastModifiedOn(new Timestamp(System.currentTimeMillis()));
			reli.setDeleteFlag(true);
			session.update(reli);
			statusVO.setSuccessful(true);
			statusVO.setMessage("Deleted Release " + releaseName + " Successfully.");
			
			 LOGGER.debug("Release ID 4 COLL--" + releasePlanQueryVO.getReleaseId());
	         LOGGER.debug("Release Name--" + releaseName);
			// To Manage the Milestone Entry
	          
			Timestamp relEndDate = reli.getEndDate();
			this.manageMileStone(session, releasePlanQueryVO.getProjectId(), releasePlanQueryVO.getUserId(),
					releasePlanQueryVO.getReleaseId(), "Release", releaseName, "N",
					relEndDate);
			// Record the deletion in the activity log
			if (!fromBacklogModule) {
				this.activityLogForReleasePlanModule(session, "RP_ACT_DELETE",
						releasePlanQueryVO.getUserId(), releasePlanQueryVO.getProjectId(), null, "release", releaseName, null);
			} else {
				this.activityLogForReleasePlanModule(session,
						"RP_AGILE_ACT_DELETE", releasePlanQueryVO.getUserId(), 
						releasePlanQueryVO.getProjectId(), null, "release", releaseName, null);			
			}
			//associated enterprise release with program releases also been deleted from portfolio workspace  
			if (isFromPortfolioWorkSpace && !releasePlanQueryVO.isProgramRelease()){
				List getAllRelListForEnterpriseRel = ReleaseFactory.getAllProgramReleaseByEnterpriseRel(session, releasePlanQueryVO.getReleaseId());
				Iterator enterpriseRelIter = getAllRelListForEnterpriseRel.iterator();
				while(enterpriseRelIter.hasNext()) {
					LOGGER.debug("getAllRelListForEnterpriseRel size "+getAllRelListForEnterpriseRel.size());
					LOGGER.debug("getAllRelListForEnterpriseRel "+getAllRelListForEnterpriseRel);
					releasePlanQueryVO.setFromPortfolioWorkspace(false);
					releasePlanQueryVO.setProgramRelease(true);
					Long releaseIdFromEnterpriseRel = new Long(enterpriseRelIter.next().toString());
					LOGGER.debug(releaseIdFromEnterpriseRel + "-->releaseIdFromEnterpriseRel");
					releasePlanQueryVO.setReleaseId(releaseIdFromEnterpriseRel);
					releasePlanQueryVO.setSkipAuthorizationCheck(true);
					Release workspaceRelease = ReleaseFactory.findByPrimaryKey(session, releaseIdFromEnterpriseRel);
					releasePlanQueryVO.setProjectId(workspaceRelease.getProject().getId());
					this.handleDeleteRelease(session, tenantVO, releasePlanQueryVO);
				}
			}
		
		} catch (AuthorizationFailedException ex) {
		    final String msg1 = String.format(ALMApplicationProperties.DELETE_ACTION_NOT_AUTHORIZED, entityTypeLabel);
			throw new AuthorizationFailedException(msg1, ex);

		} catch (final StestException se) {
			LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleDeleteRelease");
			throw se;
		} catch (final Throwable th) {
			LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleDeleteRelease");
			LOGGER.printStackTrace(th);
			final String msg2 = String.format(ALMApplicationProperties.DELETE_ACTION_NOT_AUTHORIZED, entityTypeLabel);
			statusVO.setSuccessful(false);
			statusVO.setMessage(msg2);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleDeleteRelease");
		}

        
        return statusVO;
        
    }


    
    @Override
    protected ALMStatusVO handleDeleteBuild(Session session, Long buildId,
            ALMQueryVO queryVO) throws StestException {
    	
    	 LOGGER.debug("ReleaseServiceBeanImpl->handleDeleteBuild");
        final ALMStatusVO statusVO = new ALMStatusVO();
    	String msg, entityTypeLabel = null;
        try {
        	boolean fromBacklogModule = ReqAndTestCaseServiceUtilities.isFromBacklogModule(session, queryVO.getProjectId());
        	Long res=BuildFactory.findByBuildId(session, buildId);
        	if(res == 0){
        		msg = "alm.rplan.messages.buildDeleted";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
        		ReqAndTestCaseServiceUtilities.throwStestException(msg, "BUILD_DELETED");
        	}
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(buildId, "buildId");
            String entityType = null;
            Build build = BuildFactory.findByPrimaryKey(session, buildId);
            String buildName = build.getName();
            
            
            AppUser creator = AppUserFactory.findByUserId(session, queryVO.getUserId());
            queryVO.setUserPK(creator.getId());
        	   
            entityType = "ENTITY_TYPE_BUILD";
            entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_BUILD; 
            
            Collection breqList = BuildToReqMapFactory.getMappingDetailsForBuild(session, buildId, null);
            if ((breqList != null) && (!breqList.isEmpty())) {
            LOGGER.debug( "breqList.size()" + breqList.size());
            	Iterator breqItr = breqList.iterator();
            	LOGGER.debug("BuildToReqMap count: "+breqList.size());
            	while(breqItr.hasNext()) {
            		BuildToReqMap breq = (BuildToReqMap)breqItr.next();
            		session.delete(breq);
            	}
            }
    		DefectServiceBeanImpl defService = new DefectServiceBeanImpl();
    		Collection bul1List = BuildFactory.getDefectsByFoundInBuild(session, buildId);
            if ((bul1List != null) && (!bul1List.isEmpty())) {
            	Iterator bul1Itr = bul1List.iterator();
            	LOGGER.debug("Defects count for FoundInBuild: "+bul1List.size());
            	while(bul1Itr.hasNext()) {
            		Defect def1 = (Defect)bul1Itr.next();
            		defService.writeToAttributeAudit(session, true, "Found in Build", buildName, null,
                			new Timestamp(System.currentTimeMillis()), creator, def1);
                	def1.setFoundInBuild(null);
                    session.save(def1);
            	}
            }
    	    Collection bul2List = BuildFactory.getDefectsByFixedInBuild(session, buildId);
            if ((bul2List != null) && (!bul2List.isEmpty())) {
            	Iterator bul2Itr = bul2List.iterator();
            	LOGGER.debug("Defects count for FixedInBuild: "+bul2List.size());
            	while(bul2Itr.hasNext()) {
            		Defect def2 = (Defect)bul2Itr.next();
            		defService.writeToAttributeAudit(session, true, "Fixed in Build", buildName, null,
                			new Timestamp(System.currentTimeMillis()), creator, def2);
                	def2.setFixedInBuild(null);
                    session.save(def2);
            	}
            }
            
    	
           Integer sequenceId = build.getSequenceId();

			Long projectId = build.getPhase().getRelease().getProject().getId();


        	Collection moreBuildList = BuildFactory.getBuildsWithGreaterSequenceIds(session, sequenceId, projectId);
        	if ((moreBuildList != null) && (!moreBuildList.isEmpty())) {
        		Iterator blItr = moreBuildList.iterator();
        		LOGGER.debug("Updating sequenceId for " + moreBuildList.size() + " Builds.");
        		while(blItr.hasNext()){
        			Build bld = (Build)blItr.next();
        			int seqId = bld.getSequenceId().intValue()-1;
        			bld.setSequenceId(new Integer(seqId));
        		}
        	}
    		
            session.delete(build);
            

            statusVO.setSuccessful(true);
			statusVO.setMessage("Deleted Build " + buildName + " Successfully.");
            if (!fromBacklogModule) {
            this.activityLogForReleasePlanModule(session, "RP_ACT_DELETE",queryVO.getUserId(),
					projectId,
					null,
					"build",
					buildName,null);
            } else {
                this.activityLogForReleasePlanModule(session, "RP_AGILE_ACT_DELETE",queryVO.getUserId(),
    					projectId,
    					null,
    					"build",
    					buildName,null);            	
            }
        } catch (AuthorizationFailedException ex) {
            HashMap<String, String> labelMap = new HashMap<String, String>();
            labelMap.put("entityName", entityTypeLabel);
            msg = "alm.rplan.messages.deleteActionNotAuthorized";
            msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
			throw new AuthorizationFailedException(msg, ex);

		} catch (final StestException ste) {
			LOGGER.debug("Error: " + ste.getMessage());
			LOGGER.printStackTrace(ste);
			throw ste;
        } catch (Throwable th) {
        	LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleUpdateBuild");
			LOGGER.printStackTrace(th);
			statusVO.setSuccessful(false);
			statusVO.setMessage(th.getMessage());
			throw new StestSystemException(th);
        } finally {
            LOGGER.debug("ReleaseServiceBeanImpl->handleDeleteBuild");
        }
        return statusVO;
        
    }
    

    @Override
    protected ALMStatusVO handleDeleteTSet(Session session, TenantVO tenantVO, Long testSetId, ALMQueryVO queryVO) throws StestException {
		LOGGER.debug("ReleaseServiceBeanImpl->handleDeleteTSet");
		final ALMStatusVO statusVO = new ALMStatusVO();
		String msg, entityTypeLabel = null;
		try {
			String path_new = null, entityType = null;
			Long pathMapId = null;
			Long res = TestSetFactory.findByTestSuiteId(session, testSetId);
			if (res == 0) {
				msg = "alm.rplan.messages.testSetDeleted";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
				ReqAndTestCaseServiceUtilities.throwStestException(msg, "TEST_SET_DELETED");
			}
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(testSetId, "testSetId");
			Long setToCaseMapId = null;
			TestSet tSet = TestSetFactory.findByPrimaryKey(session, testSetId);
			String setName = tSet.getName();
			PathMap pathMap = tSet.getPathMap();
			AppUser appuser = AppUserFactory.findByUserId(session, queryVO.getUserId());
			queryVO.setUserPK(appuser.getId());
			TestExecutionServiceBeanImpl testexe = new TestExecutionServiceBeanImpl();
			
			path_new = pathMap.getPath();
			pathMapId = pathMap.getId();
			entityType = "ENTITY_TYPE_TESTSET";
			entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_TEST_SUITE;
			RbacFolderTreeHandler.authorizeDeleteAction(session, tenantVO, entityType, pathMapId, path_new, queryVO);

			Collection tSetPermissions = InstancePermissionFactory.findByInstanceId(session, tSet.getId(), "Test Set",
					queryVO.getProjectId().toString());
			if ((tSetPermissions != null) && (!tSetPermissions.isEmpty())) {

				Iterator instIt = tSetPermissions.iterator();
				while (instIt.hasNext()) {
					InstancePermission permission = (InstancePermission) instIt.next();
					Long permId = permission.getId();

					session.delete(permission);
					LOGGER.debug("Deleting permissions " + permId);

				}
			}
			Collection setToCaseList = SetToCaseMapFactory.getSetToCaseMapsBySetId(session, tSet.getId());
			if ((setToCaseList != null) && (!setToCaseList.isEmpty())) {
				Iterator ir = setToCaseList.iterator();
				LOGGER.debug("Count " + setToCaseList.size());
				while (ir.hasNext()) {
					SetToCaseMap map = (SetToCaseMap) ir.next();
					setToCaseMapId = map.getId();
					Collection runList = TestRunFactory.getTestRunsByMapIdForTC(session, setToCaseMapId, false);
					Collection smapAuditList = SetToCaseMapFactory.getSetToCaseMapAudits(session, setToCaseMapId);
					if ((smapAuditList != null) && (!smapAuditList.isEmpty())) {
						LOGGER.debug("SMAP LIST " + smapAuditList.size());
						Iterator itrsmap = smapAuditList.iterator();
						while (itrsmap.hasNext()) {
							SetToCaseMapAudit smapAudit = (SetToCaseMapAudit) itrsmap.next();
							LOGGER.debug("SMAP AUDIT " + smapAudit.getId());
							session.delete(smapAudit);
						}
					}
					if ((runList != null) && (!runList.isEmpty())) {
						Iterator it = runList.iterator();
						while (it.hasNext()) {
							TestRun run = (TestRun) it.next();
							//Cleanup of relation entities of test run before deleting
							testexe.deleteRelatedEntitiesWithTestRunDelete(session, run.getId());
							session.delete(run);
							LOGGER.debug("before Deleting Attachments of Step Execution physically from Disk ");
							Long runId = run.getId();
							String caseId = run.getSetToCaseMap().getTestCaseVersion().getTestCase().getCaseId();
							String path = StestUtilities.stringConcat(StestUtilities.getAttachmentPath(session,
									ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH), "/", caseId, "/", runId
									.toString());
							LOGGER.debug("Attachmnets (of Step Executions) to be deleted from Disk are in Path: " + path);
							StestUtilities.checkIfValidPath(path);
							File folder = new File(path);
							if (folder.exists()) {
								boolean isDeleteSuccess = BackupRestoreUtilities.deleteDir(folder);
								LOGGER.debug("isAttachmentDeleteSuccess: " + isDeleteSuccess);
							}

						}
					}
					try {
						TaskFactory.deleteTasksOfMap(session, setToCaseMapId);
						NotificationFactory.deleteNotificationBysetToCaseMap(session, setToCaseMapId);
						StepToUserMapFactory.deleteStepToUserMapBySetToCaseMap(session, setToCaseMapId);
					} catch (SQLException se) {
						LOGGER.error("Error in deleting tasks");
						throw new StestException("Could not delete tasks");
					}
					session.delete(map);
				}
			}

			session.delete(tSet);
			statusVO.setSuccessful(true);
			setName = setName.replaceAll("'", "\\\\'");
			statusVO.setMessage("Deleted Activity " + setName + " Successfully.");
			boolean fromBacklogModule = ReqAndTestCaseServiceUtilities.isFromBacklogModule(session, queryVO.getProjectId());
			if (!fromBacklogModule) {	
				this.activityLogForReleasePlanModule(session, "RP_ACT_DELETE",
						queryVO.getUserId(), queryVO.getProjectId(), tSet.getTeam().getId(), "test suite", setName, null);
			}
		} catch (AuthorizationFailedException ex) {
			HashMap<String, String> labelMap = new HashMap<String, String>();
			labelMap.put("entityName", entityTypeLabel);
			msg = "alm.rplan.messages.deleteActionNotAuthorized";
			msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
			throw new AuthorizationFailedException(msg, ex);

		} catch (final StestException se) {
			LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleDeleteTSet");
			throw se;
		} catch (Throwable th) {
			statusVO.setSuccessful(false);
			statusVO.setMessage(th.getMessage());
			throw new StestSystemException(th);
		} finally {
			LOGGER.debug("ReleaseServiceBeanImpl->handleDeleteTSet");
		}
        return statusVO;
       
    }
    
}
