package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.rplan.Activity;
import com.tcs.stest.alm.entity.rplan.ActivityFactory;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.rplan.ReleasePlanQueryVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.security.PermissionVO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean service for release-plan phases and sprints; all work runs inside the caller's
 * Hibernate session, and this class only calls session.update and never commits.
 */
public class ReleaseServiceBeanImpl extends ReleaseServiceBean implements SessionBean {
	
	private static final StestLogger LOGGER = StestLogger.getLogger(ReleaseServiceBeanImpl.class.getName());
	
	/**
	 * Starts or stops one phase or sprint. A stop with isReadOnlyTaskInfo set writes nothing and
	 * only reports open tasks. A portfolio-workspace start recurses into each program phase under
	 * the enterprise phase.
	 */
	@Override
	protected StatusVO handleStartStopPhase(Session session, ReleasePlanQueryVO rplanQueryVO) throws StestException {
		StatusVO statusVO = new StatusVO();
		List results = null;
		Object[] row = null;
		String path = null;
		Long pathMapId = null;
		
		String entityType = null;
		String sprintClosureComments = null;
		String taskMessage = null;
		boolean taskOpenOrProgress = false;
		String statusMsg = null;
		String message = null;
		try {
			
			
			   // Agile projects cascade the start to every active activity; non-agile projects
			   // instead require each activity to have been started before the phase can stop.
			   boolean isAgileMethodology = BaseUtilities.isAgileMethodology(session, rplanQueryVO.getProjectId());
			   LOGGER.debug(" isAgileMethodology handleStartStopPhase in releaseService"+isAgileMethodology);
			   boolean isFromPortfolioWorkSpace = rplanQueryVO.isFromPortfolioWorkspace();
			   LOGGER.debug(" isFromPortfolioWorkSpace handleStartStopPhase in releaseService"+isFromPortfolioWorkSpace);
			if (rplanQueryVO.getPhaseId() != null) {
				results = PhaseFactory.getPhaseDetails(session, rplanQueryVO.getPhaseId());
				// An empty result means the phase row is gone, which is reported as deleted rather
				// than as a system error.
				if (results == null || results.isEmpty()) {
					throw new StestException(ALMApplicationProperties.PHASE_DELETED);
				} else if (results.size() != 1) {
					throw new StestSystemException("More than one Phase/Sprint for a single primary key.... ");
				} else {
					row = (Object[]) results.get(0);

					pathMapId = (row[0] != null) ? new Long(row[0].toString()) : null;
					path = (row[1] != null) ? row[1].toString() : null;
					// A null row[3] would fail unboxing into the primitive boolean, so a missing
					// deleted flag ends in StestSystemException, not StestException.
					boolean isDeleted = (row[3] != null) ? new Boolean(row[3].toString()) : null;

	                if ( isDeleted){
	                	throw new StestException(ALMApplicationProperties.PHASE_DELETED);
	                }

				
					// The entity type chooses the folder tree used for the permission lookup and
					// the label in the not-authorized message.
					entityType = (isAgileMethodology || isFromPortfolioWorkSpace)?"ENTITY_TYPE_SPRINT":"ENTITY_TYPE_PHASE";
				
				}
			}
			LOGGER.debug(":@pathMapId : " + pathMapId + "   :@path : " + path + "   :#$@entityType : " + entityType);
			// Recursive calls for child activities and program phases set skipAuthorizationCheck,
			// so admin rights are checked only once, at the top-level call.
			if(path != null && (!rplanQueryVO.getSkipAuthorizationCheck())){
				PermissionVO permissionVO = RbacFolderTreeHandler.findNodePermissions(session, 
						entityType, pathMapId, path,
						rplanQueryVO);

				if(!permissionVO.isAdmin()){
					String msg = ALMApplicationProperties.ADMIN_ACTION_NOT_AUTHORIZED;
					msg = String.format(msg, ReqAndTestCaseServiceUtilities.getEntityTypeLabel(entityType));
					throw new AuthorizationFailedException(msg, "ERR_REQ_TC_100");
				}
			}
			// This runs even when getPhaseId() is null, because the lookup above sits inside the
			// null check.
			Phase phase = PhaseFactory.findByPhaseId(session, rplanQueryVO.getPhaseId());
			AppUser currentUser = AppUserFactory.findByUserId(session, rplanQueryVO.getUserId());
			
			if(rplanQueryVO.isStartPhase()){
				phase.setActualStartDate(new java.sql.Timestamp(System.currentTimeMillis()));
				phase.setStartedBy(currentUser);
				
				phase.setLastModifiedOn(new java.sql.Timestamp(System.currentTimeMillis()));
				phase.setLastModifiedBy(currentUser);
				
				if(isAgileMethodology){
				 
					Collection activityList = ActivityFactory.getActiveActivitiesByPhaseId(session, rplanQueryVO.getPhaseId());
		        	if((activityList != null) && (!activityList.isEmpty())){
		        		LOGGER.debug("activityList.size()"+activityList.size());
		        		Iterator activityIt = activityList.iterator();
		        		while(activityIt.hasNext()){
		        			Activity activity = (Activity) activityIt.next(); 
		        			// The shared query VO is changed on each pass. Its activityId,
		        			// startActivity and other flags stay altered after this method
		        			// returns.
		        			rplanQueryVO.setStartActivity(true);
		        			LOGGER.debug("activity id to start --- "+activity.getId());
		        			rplanQueryVO.setActivityId(activity.getId());
		        			LOGGER.debug(" @ progrma projectId @start "+rplanQueryVO.getProjectId());
		        			handleStartStopActivity(session, rplanQueryVO);
		        		}
		        		
		        	}
		        }
				
			}
			//To handle stop phase
			else {
				
				// isReadOnlyTaskInfo is a dry run of the stop. The whole stop block is skipped,
				// and only the open-task report further down is built.
				if(!rplanQueryVO.isReadOnlyTaskInfo() ){
				DomainValues status = DomainValuesFactory.getBaselineStatus(session, "PHASE-STATUS", rplanQueryVO.getProjectId());
				
				if(isAgileMethodology || isFromPortfolioWorkSpace){
				
					/*
					 * 
					 * Check for the baselining of backlogs before allowing to stop the sprint
					 */
					Integer noOfNonBaselinedBacklogs = BacklogFactory.getCountOfNonBaselinedBacklogForRelease(session, null, phase.getId());
					LOGGER.debug(":@noOfNonBaselinedBacklogs : "+noOfNonBaselinedBacklogs);
					if(noOfNonBaselinedBacklogs.intValue() > 0){


						HashMap lbparams = new HashMap();

						// The phase name is passed through replaceHTMLTags because it ends up in
						// an HTML message.
						lbparams.put("relName",replaceHTMLTags(phase.getName()));


						throw new StestException(
								BaseUtilities.getJSONMsgWithLabelParams("alm.rplan.errors.nonBaselinedBacklogExists",lbparams));
					}
					
					/*
					 * 
					 * When the Sprint is stopped, the acceptance tests of the
					 * backlogs belonging to that sprint are cancelled by system.
					 * 
					 */
					List testList = (ArrayList) BacklogFactory.getTestIdAndStatusBySprintPk(session, phase.getId());
					// Cancelling acceptance tests must come after the baseline check, so a refused
					// stop leaves the tests untouched.
					if(testList != null && testList.size() > 0){
						BacklogServiceBeanImpl backlogServiceBean = new BacklogServiceBeanImpl();
						backlogServiceBean.cancelAcceptanceTestsBySystem(session, testList);
					}
					
					
				}
				
				if (!isFromPortfolioWorkSpace) {
		        	// A non-empty list is assumed here. A null return would throw a
		        	// NullPointerException and be reported as StestSystemException.
		        	Collection activityList = ActivityFactory.getActiveActivitiesByPhaseId(session, rplanQueryVO.getPhaseId());
	
	                Iterator iter = activityList.iterator();
	                while( iter.hasNext() ) {
	                    Activity activity = (Activity) iter.next();
	                    // The not-started rule applies only to non-agile projects. In agile
	                    // projects, unstarted activities are stopped like the rest.
	                    if((activity.getActualStartDate() == null)&&(!isAgileMethodology)){
	                    	String msg = "alm.rplan.errors.activityNotStarted";
	        				throw new StestException(msg);
	                    }
	                    rplanQueryVO.setStartActivity(false);
	                    // Setting this flag here also carries into the checks later in this call,
	                    // but the top-level authorization check has already run.
	                    rplanQueryVO.setSkipAuthorizationCheck(true);
	        			rplanQueryVO.setActivityId(activity.getId());
	                    LOGGER.debug(" @ progrma projectId "+rplanQueryVO.getProjectId());
	                    handleStartStopActivity(session, rplanQueryVO);
	                }
				}
				DomainValues phaseStatus = DomainValuesFactory.getBaselineStatus(session, "PHASE-STATUS", rplanQueryVO.getProjectId());
				if (isFromPortfolioWorkSpace) {
					
				List nonBaselinedPhasesList = PhaseFactory.getNonBaseLinedPhasesForEnterprisePhase(session,phase.getId());
					LOGGER.debug("nonBaselinedSprintsList size " + nonBaselinedPhasesList.size());
					// An enterprise phase stays open while any linked workspace phase is not
					// baselined. The error lists each one as "project / release".
					if (nonBaselinedPhasesList.size() > 0) {
						LOGGER.debug(" non baselined status are there in phase");

						Iterator nonBaselinedPhasesListIter = nonBaselinedPhasesList.iterator();
						String projectName = null;
						String releaseName = null;
						String errorString = null;
						String workspaceListString = null;
						// The baseline status label comes from the first PHASE-STATUS lookup.
						// phaseStatus, fetched again below, is what gets stored on the phase.
						String statusValueString = status.getDomainValue();
						int count = 1;
						HashMap lbparams = new HashMap();
						List workspaceList = new ArrayList();
						while (nonBaselinedPhasesListIter.hasNext()) {
							row = (Object[]) nonBaselinedPhasesListIter.next();
							releaseName = (row[3] != null) ? new String(row[3]
									.toString()) : null;
							projectName = (row[4] != null) ? new String(row[4]
											.toString()) : null;
							errorString = projectName + " / " + releaseName;
							workspaceList.add(errorString);
							
						}

						for (int i = 0; i < workspaceList.size(); i++) {
							LOGGER.debug("workspaceList.get(i)   "+ workspaceList.get(i));
							// The list is numbered from 1 and joined by <br>. For example, two
							// entries give "1.P1 / R1<br>2.P2 / R2".
							workspaceListString = (workspaceListString != null) ? workspaceListString
									+ "<br>"+ count + "."+ replaceHTMLTags((String) workspaceList.get(i))
									: count + "."+ replaceHTMLTags((String) workspaceList.get(i));
							count++;
						}
						LOGGER.debug(" workspaceListString "+ workspaceListString);
						lbparams.put("workspaceListString", workspaceListString);
						lbparams.put("statusValueString", statusValueString);
						throw new StestException(
						BaseUtilities.getJSONMsgWithLabelParams("alm.rplan.errors.programPhasesAreNotBaselined",lbparams));
					}
				}

				// These fields are set only after every check above has passed, because a thrown
				// StestException leaves the phase unchanged.
				phase.setActualEndDate(new java.sql.Timestamp(System.currentTimeMillis()));
				sprintClosureComments = rplanQueryVO.getSprintClosureComments();
				
				
				phase.setEndedBy(currentUser);
				phase.setClosureComments(sprintClosureComments);
				phase.setStatus(phaseStatus);
				phase.setLastModifiedBy(currentUser);
				phase.setLastModifiedOn(new java.sql.Timestamp(System.currentTimeMillis()));
				
				List taskList = (ArrayList) PhaseFactory.getTaskIdStatusFromPhaseId(session, phase.getId());
				// When a phase is stopped, its tasks are cancelled by the system, in the same way
				// as the acceptance tests above.
				TaskServiceBeanImpl.cancelTasksBySystem(session, taskList);
				
				}			

			}
			String errorMessageListString = null;
			// Stopping an enterprise phase, other than through a program-phase recursion, is
			// refused while child phases are still active. This check runs after the fields have
			// been set but before session.update.
			if (isFromPortfolioWorkSpace
					&& ((!rplanQueryVO.isProgramPhase()) && !rplanQueryVO
							.isStartPhase())) {
				
				LOGGER.debug("rplanQueryVO.getPhaseId() "+ rplanQueryVO.getPhaseId());

				List getActivePhasesListForEnterprisePhase = PhaseFactory
						.getAllActivePhasesByEnterprisePhase(session,
								rplanQueryVO.getPhaseId());
				HashMap lbparams = new HashMap();
				if (getActivePhasesListForEnterprisePhase.size() > 0) {

					Iterator enterprisePhaseIter = getActivePhasesListForEnterprisePhase
							.iterator();

					String projectName = null;
					String releaseName = null;
					String phaseName = null;
					String errorString = null;
					int count = 1;
					List errorMessageList = new ArrayList();
					Object[] objRow = null;
					while (enterprisePhaseIter.hasNext()) {
						LOGGER.debug("getActivePhasesListForEnterprisePhase size "+getActivePhasesListForEnterprisePhase.size());
						LOGGER.debug("getActivePhasesListForEnterprisePhase "+ getActivePhasesListForEnterprisePhase);

						objRow = (Object[]) enterprisePhaseIter.next();
						projectName = objRow[1] != null ? new String(objRow[1].toString()) : null;
						releaseName = objRow[3] != null ? new String(objRow[3].toString()) : null;
						phaseName = objRow[5] != null ? new String(objRow[5].toString()) : null;
						// Each entry has the form "project / release / phase", and the numbering
						// follows the same pattern as the workspace list above.
						errorString = projectName + " / " + releaseName + " / "+ phaseName;
						errorMessageList.add(errorString);

					}

					for (int i = 0; i < errorMessageList.size(); i++) {

						LOGGER.debug("errorMessageList.get(i)   "+ errorMessageList.get(i));
						errorMessageListString = (errorMessageListString != null) ? errorMessageListString
								+ "<br>" + count + "."+ replaceHTMLTags((String) errorMessageList.get(i))
								: count + "."+ replaceHTMLTags((String) errorMessageList.get(i));
								count++;
					}
					LOGGER.debug(" errorMessageListString "+ errorMessageListString);
					lbparams.put("errorMessageListString",errorMessageListString);

					// statusVO is never returned on this path because of the throw. These setters
					// have no effect outside this method.
					statusVO.setSuccessful(false);
					statusVO.setMessage("Failed");
					throw new StestException(BaseUtilities.getJSONMsgWithLabelParams("alm.rplan.errors.closeChildSprints",lbparams));

				}

			}

			// In the dry run, a non-null task message means some tasks are open or in progress.
			// That selects the warning text instead of the plain stop confirmation.
			if (rplanQueryVO.isReadOnlyTaskInfo()) {

				List taskList = (ArrayList) PhaseFactory.getTaskIdStatusFromPhaseId(session, phase.getId());

				taskMessage = TaskServiceBeanImpl.cancelTasksBySystemStatusMessage(session, taskList);
				LOGGER.debug("taskMessage "+ taskMessage);
				if (taskMessage != null) {
					taskOpenOrProgress = true;
				}
				LOGGER.debug("taskOpenOrProgress "+ taskOpenOrProgress);
				
				statusVO.setSuccessful(true);
				HashMap lbparams = new HashMap();
				String phaseName =null;
				phaseName =phase.getName();

				lbparams.put("phaseName", phaseName);

				if (taskOpenOrProgress) {
				
					lbparams.put("taskMessage", taskMessage);

					statusMsg = BaseUtilities.getJSONMsgWithLabelParams("alm.rplan.errors.followingTaskInOpenOrProgressStatus",lbparams);
					
					
				} else {
					statusMsg = BaseUtilities.getJSONMsgWithLabelParams("alm.rplan.errors.stopSelectedSprint",lbparams);
				}

				LOGGER.debug(" @ start stop message "+ statusMsg);
				statusVO.setMessage(statusMsg);

			} else {
				
				
				LOGGER.debug(" @ start stop errorMessageListString "+ errorMessageListString);
				// The persistent write happens only here, and only when the call is not a dry run.
				session.update(phase);
				LOGGER.debug(" @ start stop errorMessageListString "+ errorMessageListString);
				
				

				statusVO.setSuccessful(true);

				HashMap lbparams = new HashMap();
				String phaseName =null;
				phaseName =phase.getName();

				lbparams.put("phaseName", phaseName);

				if(rplanQueryVO.isStartPhase()){
					statusMsg = BaseUtilities.getJSONMsgWithLabelParams("alm.rplan.errors.sprintStartedSucessfully",lbparams);
					statusVO.setMessage(statusMsg);
				}				
				
				else{
					statusMsg = BaseUtilities.getJSONMsgWithLabelParams("alm.rplan.errors.sprintStoppedSucessfully",lbparams);
					LOGGER.debug(" @ start stop statusMsg "+ statusMsg);
					statusVO.setMessage(statusMsg);
				}

			}

			if (isFromPortfolioWorkSpace) {
				LOGGER.debug("@#$ rplanQueryVO.isStartPhase() "+ rplanQueryVO.isStartPhase()+ "@#$ !rplanQueryVO.isProgramPhase()"+ !rplanQueryVO.isProgramPhase());
				// A start in the portfolio workspace recurses into every program phase of the
				// enterprise phase. The VO is switched to program-phase mode with authorization
				// skipped, and each child's own project id is used.
				if ((!rplanQueryVO.isProgramPhase()) && rplanQueryVO.isStartPhase()) {
					
					List getAllPhasesListForEnterprisePhase = PhaseFactory.getAllProgramPhasesByEnterprisePhase(session, rplanQueryVO.getPhaseId());
					Iterator enterprisePhaseIter = getAllPhasesListForEnterprisePhase.iterator();
					while (enterprisePhaseIter.hasNext()) {
						LOGGER.debug("getAllPhasesListForEnterprisePhase size "+getAllPhasesListForEnterprisePhase.size());
						LOGGER.debug("getAllPhasesListForEnterprisePhase "+ getAllPhasesListForEnterprisePhase);
						rplanQueryVO.setFromPortfolioWorkspace(false);
						rplanQueryVO.setProgramPhase(true);
						rplanQueryVO.setSkipAuthorizationCheck(true);
						// The query is expected to return one id per row, and the id is read
						// through toString().
						Long phaseIdFromEnterpriseRel = new Long(enterprisePhaseIter.next().toString());

						LOGGER.debug(phaseIdFromEnterpriseRel+ "-->phaseIdFromEnterpriseRel");
						rplanQueryVO.setPhaseId(phaseIdFromEnterpriseRel);
						Phase workspacePhase = (Phase) PhaseFactory.findByPrimaryKey(session, phaseIdFromEnterpriseRel);
						rplanQueryVO.setProjectId(workspacePhase.getRelease().getProject().getId());

						// Child phases whose status state type is "B" are not started again.
						if (!"B".equalsIgnoreCase(workspacePhase.getStatus().getStateType())) {
							handleStartStopPhase(session, rplanQueryVO);
						}

					}

				}

			}

		} catch(AuthorizationFailedException ex) {
    		// The specific message from the inner failure is dropped and replaced by the generic
    		// not-authorized text, while the cause is kept.
    		String msg = ALMApplicationProperties.ADMIN_ACTION_NOT_AUTHORIZED;
    		throw new AuthorizationFailedException(msg, ex);
        }catch (StestException ste) {
			LOGGER.debug("Error: " + ste.getMessage());
			LOGGER.printStackTrace(ste);
			throw ste;
		} catch (Throwable th) {

			LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleStartStopPhase");
			LOGGER.printStackTrace(th);
			// Any other failure, including a NullPointerException from a missing row or list, is
			// wrapped as a StestSystemException.
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),"handleStartStopPhase");
		}
		return statusVO;
	}
}
