package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.Defect2stepExecution;
import com.tcs.stest.alm.entity.defect.Defect2stepExecutionImpl;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.defect.DefectToReqTcase;
import com.tcs.stest.alm.entity.defect.DefectToReqTcaseFactory;
import com.tcs.stest.alm.entity.defect.DefectToReqTcaseImpl;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.req.RequirementTypeFactory;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.texec.StepExecution;
import com.tcs.stest.alm.entity.texec.StepExecutionFactory;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkUpdateMessageVO;
import com.tcs.stest.alm.vo.defect.DefectToArtifactLinkVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.deploy.entity.BuildFactory;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean service for linking defects to step executions, requirements and test cases; all
 * database work goes through the Hibernate session the caller passes in.
 */
public class DefectServiceBeanImpl
	extends DefectServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.
	        		getLogger(DefectServiceBeanImpl.class.getName());


    /**
     * This method links a defect to a step execution/associates a defect to
     * Requirements or Test Cases.
     * @param session Database session.
     * @param defectToArtifactLinkVO DefectToArtifactLinkVO.
     * @return ALMStatusVO.
     * @exception StestException
     */
    @Override
    protected ALMStatusVO handleLinkDefect(
        Session session, DefectToArtifactLinkVO defectToArtifactLinkVO)
        throws StestException {
        StestLogger.startMethodInstrument("DefectServiceBeanImpl", "handleLinkDefect");
        ALMStatusVO statusVO = new ALMStatusVO();
        try {
                    String userId = defectToArtifactLinkVO.getUserId();
                    Long projectId = defectToArtifactLinkVO.getProjectId();
                    Long stepExecId = defectToArtifactLinkVO.getStepExecId();
                    Long foundInBuildId = defectToArtifactLinkVO.getFoundInBuildId();
                    Long foundInPhaseId = defectToArtifactLinkVO.getFoundInPhase();
                    String comments = defectToArtifactLinkVO.getComments();
                    Timestamp linkedOnTimeStamp = new Timestamp(System.currentTimeMillis());
                    AuditDataManager auditDataManager= null;
                    LOGGER.debug("comments--" + comments);
                    String itemId = null; // itemId might be reqId or CaseId
                    LOGGER.debug(">>userId:" + userId);
                    LOGGER.debug(">>projectId:" + projectId);
                    ArrayList defectIdsList = (ArrayList) defectToArtifactLinkVO.getDefectIdList();
                    Iterator defectIdListItr = defectIdsList.iterator();
                    Map<String,Object> errorMap = new HashMap<String,Object>();
                    ArrayList invalidArtifactIdsList = new ArrayList();
                    boolean isBacklogModuleAvailable = com.tcs.stest.base.util.StestUtilities.
                                            isFromBacklogModule(session, projectId);


                    // If defectToArtifactLinkVO is running in a normal mode we will give total count as
                    // defectIdList size.
                    if(defectToArtifactLinkVO.isLinkDefect()){
                        errorMap.put("totalCount",new Integer(defectIdsList.size()));
                    }

                    BacklogServiceBeanImpl backlogService = new BacklogServiceBeanImpl();
                    Long defectStoryPk = null;
                    TestCase testCase = null;
                    Long testCaseFk = null;


                    // Each defect id is handled on its own. In bulk mode (isLinkDefect) a failed
                    // id is recorded in errorMap and the loop goes on; otherwise the first failure
                    // throws StestException and stops the whole call.
                    while (defectIdListItr.hasNext()) {
                        String defectId = (String) defectIdListItr.next();
                        LOGGER.debug(">>defectId:" + defectId);
                        Defect defect = DefectFactory.findByDefId(session,defectId,projectId,null,userId,false);
                        AppUser appUser = getAppUser(session, userId);


                        // A step execution id of null or 0 means no step execution link was asked
                        // for, and the else branch links to requirements or test cases instead.
                        if(stepExecId!=null && !new Long(0).equals(stepExecId)){
                            // A missing defect adds an error only in bulk mode. In single mode it
                            // throws, so a null defect never reaches the dereferences further
                            // down.
                            if (defect == null) {
                                if(defectToArtifactLinkVO.isLinkDefect()){
                                    String errMsg =  ALMApplicationProperties.C_DEFECT_DOES_NOT_EXIST;
                                    BulkUpdateMessageVO bulkUpdateMessageVO = new BulkUpdateMessageVO();
                                    bulkUpdateMessageVO.setEntityId(defectId);
                                    ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap, errMsg,bulkUpdateMessageVO);

                                }else{
                                    String errMsg =  ALMApplicationProperties.C_DEFECT_ID_NOT_FOUND;
                                    throw new StestException(errMsg);
                                }


                                continue;
                            }
                            // The branch condition is the build id from the VO, not the defect's
                            // own build. When the VO build is null or 0, the else branch further
                            // down handles the defect.
                            if(foundInBuildId!=null && !new Long(0).equals(foundInBuildId)){
                                    Long id = defect.getId();
                                if(defect.getFoundInBuild()!=null){
                                    Long buildId = defect.getFoundInBuild().getId();
                                    // A count above zero means a Defect2stepExecution row already
                                    // exists for this defect and step execution. Skipping it keeps
                                    // the pair from being linked twice.
                                    Long count = DefectFactory.findByIdAndExecId(session,id,stepExecId);
                                    if (count != null && count>0) {
                                        if(defectToArtifactLinkVO.isLinkDefect()){
                                            //Defect is already linked to this step execution
                                            String errMsg = String.format(
                                                    ALMApplicationProperties.C_DEFECT_ALREADY_LINKED,
                                                    ALMApplicationProperties.ENTITY_TYPE_DISPLAY_NAME_DEFECT);
                                            BulkUpdateMessageVO bulkUpdateMessageVO = new BulkUpdateMessageVO();
                                            bulkUpdateMessageVO.setEntityId(defectId);
                                            bulkUpdateMessageVO.setEntityName(defect.getSummary());
                                            ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap, errMsg,bulkUpdateMessageVO);

                                        }else{

                                            // Defect already linked to the entity
                                            throw new StestException(String.format(
                                                    ALMApplicationProperties.C_DEFECT_ALREADY_LINKED_EXEC,
                                                    defect.getDefectId()));
                                        }

                                        //Defect is already linked
                                        continue;
                                    } else {
                                        LOGGER.debug("buildId in defect is changed and audit s included");
                                        String oldBuildId=defect.getFoundInBuild().getBuildId();
                                        // The build is filled in only when the current build has
                                        // no build id. If the defect already names a build, it
                                        // stays unchanged and the link is still made below.
                                        if(oldBuildId==null )
                                        {
                                            defect.setFoundInBuild(BuildFactory.findByPrimaryKey(session, foundInBuildId));

                                            auditDataManager = new AuditDataManager(session,
                                                    appUser,new Timestamp((new java.util.Date()).getTime()));
                                            auditDataManager.setAuditType("AUDIT-TYPE-MODIFY");
                                            auditDataManager.setEntityType("Defect");
                                        auditDataManager.setEntityId(defect.getId());
                                        auditDataManager.setProjectId(projectId);
                                            // This reads getBuildId() of the newly set build. If
                                            // findByPrimaryKey returns null, or the build id is
                                            // null, this line throws before anything is audited.
                                            if( !defect.getFoundInBuild().getBuildId().trim().isEmpty())
                                            {
                                                auditDataManager.addOldTextValue( "Found In Build",oldBuildId);
                                                auditDataManager.addNewTextValue( "Found In Build", defect.getFoundInBuild()!= null ? defect.getFoundInBuild().getBuildId() :"");
                                          LOGGER.debug("old Found in Build  : null  and new is " + defect.getFoundInBuild().getBuildId());
                                            }

                                            // Because of the assignment above, auditDataManager is
                                            // always non-null here, so commit always runs on this
                                            // path.
                                            if(auditDataManager!=null){
                                           auditDataManager.commit();
                                        }
                                        }

                                    }
                                }
                                else
                                {
                                 LOGGER.debug("buildId null in defect and present in texec");
                                    if(defect.getFoundInPhase()!=null){
                                      Long actualInPhaseId = defect.getFoundInPhase().getId();
                                      LOGGER.debug("buildId null in defect and present in texec"+actualInPhaseId+": from texec:"+foundInPhaseId);
                                        // A defect that already has a phase must match the phase
                                        // the step execution is in. Otherwise it is rejected, and
                                        // the message names "Sprint" when the backlog module is on
                                        // and "Phase" when it is not.
                                        if(!actualInPhaseId.equals(foundInPhaseId)){
                                            // The phase is loaded only to put its name in the
                                            // message, so it must exist for the phase id the
                                            // defect holds.
                                            Phase phase = PhaseFactory.findByPrimaryKey(session, actualInPhaseId);
                                            // Defect is under different phase
                                            if(defectToArtifactLinkVO.isLinkDefect()){
                                                String errMsg = String.format(ALMApplicationProperties.C_DEFECT_HAS_DIFFERENT_RELEASE,
                                                        isBacklogModuleAvailable ? "Sprint":"Phase",phase.getName());

                                                BulkUpdateMessageVO bulkUpdateMessageVO = new BulkUpdateMessageVO();
                                                bulkUpdateMessageVO.setEntityId(defectId);
                                                bulkUpdateMessageVO.setEntityName(defect.getSummary());
                                                ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap, errMsg,bulkUpdateMessageVO);

                                            }else{
                                                throw new StestException(String.format(ALMApplicationProperties.C_DEFECT_HAS_DIFFERENT_RELEASE,
                                                        isBacklogModuleAvailable ? "Sprint":"Phase",phase.getName()));

                                            }


                                            continue;
                                        }

                                        else
                                        {
                                      Long count = DefectFactory.findByIdAndExecId(session,defect.getId(),stepExecId);
                                            if (count != null && count >0) {
                                                if(defectToArtifactLinkVO.isLinkDefect()){
                                                    //Defect is already linked to this step execution
                                                    String errMsg = String.format(
                                                            ALMApplicationProperties.C_DEFECT_ALREADY_LINKED,
                                                            ALMApplicationProperties.ENTITY_TYPE_DISPLAY_NAME_DEFECT);
                                                    BulkUpdateMessageVO bulkUpdateMessageVO = new BulkUpdateMessageVO();
                                                    bulkUpdateMessageVO.setEntityId(defectId);
                                                    bulkUpdateMessageVO.setEntityName(defect.getSummary());
                                                    ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap, errMsg,bulkUpdateMessageVO);
                                                }else{
                                                    throw new StestException(String.format(
                                                            ALMApplicationProperties.C_DEFECT_ALREADY_LINKED_EXEC,
                                                            defect.getDefectId()));
                                                }
                                             continue;
                                           } 	else
                                            {
                                               // The defect has no build yet in this branch
                                               String oldBuildId=defect.getFoundInBuild() != null ? defect.getFoundInBuild().getBuildId() : null;
                                                if(oldBuildId==null )
                                                {
                                                    defect.setFoundInBuild(BuildFactory.findByPrimaryKey(session, foundInBuildId));

                                                    auditDataManager = new AuditDataManager(session,
                                                            appUser,new Timestamp((new java.util.Date()).getTime()));
                                                    auditDataManager.setAuditType("AUDIT-TYPE-MODIFY");
                                                   auditDataManager.setEntityType("Defect");
                                                   auditDataManager.setEntityId(defect.getId());
                                                    auditDataManager.setProjectId(projectId);
                                                    // This checks the build's name, while the audit
                                                    // value recorded is its build id.
                                                    if( !defect.getFoundInBuild().getName().trim().isEmpty())
                                                    {
                                                        auditDataManager.addOldTextValue( "Found In Build", null);
                                                        auditDataManager.addNewTextValue( "Found In Build", defect.getFoundInBuild()!= null ? defect.getFoundInBuild().getBuildId() :"");
                                                  LOGGER.debug("old Found in Build  : null  and new is " + defect.getFoundInBuild().getBuildId());
                                                    }
                                       if(auditDataManager!=null){
                                           auditDataManager.commit();
                                       }
                                               LOGGER.debug("done setFoundInBuild");

                                                }





                                            }


                                        }

                                    }
                                    else
                                    {
                                        // This is a defect with no build and no phase. It takes
                                        // the step execution's phase, and takes the build only if
                                        // it has none.
                                        defect.setFoundInPhase(PhaseFactory.findByPrimaryKey(session, foundInPhaseId));

                                        // The defect has no build yet in this branch
                                        String oldBuildId=defect.getFoundInBuild() != null ? defect.getFoundInBuild().getBuildId() : null;
                                        if(oldBuildId==null )
                                        {
                                            defect.setFoundInBuild(BuildFactory.findByPrimaryKey(session, foundInBuildId));

                                        }
                                         LOGGER.debug("Auditing for defect linking starts");
                                         // These debug lines dereference the release, phase and
                                         // build. They throw if the looked-up phase has no release
                                         // or the build lookup returned null, which rolls the
                                         // whole call into StestSystemException.
                                         LOGGER.debug("defect.getFoundInPhase().getRelease().getName().trim()" + defect.getFoundInPhase().getRelease().getName().trim());
                                         LOGGER.debug("defect.getFoundInPhase().getName().trim()" + defect.getFoundInPhase().getName().trim());
                                         LOGGER.debug("defect.getFoundInBuild().getName().trim()" + defect.getFoundInBuild().getName().trim());

                                         auditDataManager = new AuditDataManager(session,
                                                appUser,new Timestamp((new java.util.Date()).getTime()));
                                        auditDataManager.setEntityId(defect.getId());
                                        auditDataManager.setAuditType("AUDIT-TYPE-MODIFY");
                                   auditDataManager.setEntityType("Defect");
                                        auditDataManager.setProjectId(projectId);

                                        if (!defect.getFoundInPhase().getRelease().getName().trim().isEmpty()) {
                                            auditDataManager.addOldTextValue("Found In Release", null);
                                            auditDataManager.addNewTextValue("Found In Release",
                                                    defect.getFoundInPhase().getRelease() != null ? defect.getFoundInPhase().getRelease().getName() : "");
                                            LOGGER.debug("old Found in Release  : null  and new is " + defect.getFoundInPhase().getRelease().getName());
                                        }

                                        if (!defect.getFoundInPhase().getName().trim().isEmpty()) {
                                            String phaseName = (isBacklogModuleAvailable?"Sprint":"Phase");
                                            auditDataManager.addOldTextValue("Found In " + phaseName, null);
                                            auditDataManager.addNewTextValue("Found In " + phaseName,
                                                    defect.getFoundInPhase() != null ? defect.getFoundInPhase().getName() : "");
                                            LOGGER.debug("old Found in " + phaseName + "  : null  and new is " + defect.getFoundInPhase().getName());
                                        }

                                        // The build is audited only when it was assigned just
                                        // above. The audit records a null old value against the
                                        // new build id.
                                        if (oldBuildId == null && !defect.getFoundInBuild().getName().trim().isEmpty()) {
                                            auditDataManager.addOldTextValue("Found In Build", null);
                                            auditDataManager.addNewTextValue("Found In Build", defect.getFoundInBuild() != null ? defect.getFoundInBuild().getBuildId() : "");
                                            LOGGER.debug("old Found in Build  : null  and new is " + defect.getFoundInBuild().getBuildId());
                                        }

                                       if(auditDataManager!=null){

                                           auditDataManager.commit();
                                       }
                                    }



                                }
                            // All paths that did not continue reach this point, and the link row
                            // is saved whether or not the found-in fields changed.
                            StepExecution stepExec = StepExecutionFactory.findByPrimaryKey(session, stepExecId);
                            Defect2stepExecution defect2stepExecution = new Defect2stepExecutionImpl();
                            defect2stepExecution.setDefect(defect);
                            defect2stepExecution.setStepExecution(stepExec);
                            defect2stepExecution.setLinkedBy(appUser);
                            defect2stepExecution.setLinkedOn(new Timestamp(System.currentTimeMillis()));
                            defect2stepExecution.setComments(comments);
                            session.save(defect2stepExecution);
                            // The case id of the step execution becomes the item id for the
                            // activity log entry.
                            itemId = StepExecutionFactory.getCaseIdForStepExecId(session, stepExecId);

                            defect.setLastUpdatedBy(appUser);
                            defect.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
                            session.update(defect);

                            TestRun testRunEntity = stepExec.getTestRun();
                    		// The parent test run's last-updated time is touched on every new
                    		// defect link.
                    		testRunEntity.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
                    		session.update(testRunEntity);

                            // saving details in the collab and activity log tables
                            String itemType = "Test".toLowerCase();
                            // defect.getTeam() must be non-null, or this throws after the link row
                            // has already been saved in the session.
                            savingLinkDefectActivityLogForCollaboration(session, defectId, itemId, userId, projectId, defect.getTeam().getId(), itemType);
                        }else{

                            // This branch is reached when no build id came in, even though a step
                            // execution id is present.
                            LOGGER.debug("build id null in texec");
                            // There is no null check on the defect in this branch, so an unknown
                            // defect id throws NullPointerException here and fails the call.
                            Long id = defect.getId();

                            if(defect.getFoundInPhase()!=null){

                                Long actualInPhaseId = defect.getFoundInPhase().getId();

                                // In this branch a phase mismatch is reported with the
                                // different-build message. The phase name is not included.
                                if(!actualInPhaseId.equals(foundInPhaseId)){

                                    if(defectToArtifactLinkVO.isLinkDefect()){
                                        String errMsg = ALMApplicationProperties.C_DEFECT_HAS_DIFFERENT_BUILD;
                                        BulkUpdateMessageVO bulkUpdateMessageVO = new BulkUpdateMessageVO();
                                        bulkUpdateMessageVO.setEntityId(defectId);
                                        bulkUpdateMessageVO.setEntityName(defect.getSummary());
                                        ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap, errMsg,bulkUpdateMessageVO);

                                    }else{
                                        throw new StestException(
                                                ALMApplicationProperties.C_DEFECT_HAS_DIFFERENT_BUILD);

                                    }

                                    continue;
                                }else{


                                    // This duplicate check runs only when the phases match. A
                                    // defect with no phase skips it and is linked without checking
                                    // for an existing link.
                                    Long count = DefectFactory.findByIdAndExecId(session,id,stepExecId);
                                    if (count != null && count >0) {
                                        //Defect is already linked to this step execution
                                        if(defectToArtifactLinkVO.isLinkDefect()){
                                            String errMsg = String.format(
                                                    ALMApplicationProperties.C_DEFECT_ALREADY_LINKED,
                                                    ALMApplicationProperties.ENTITY_TYPE_DISPLAY_NAME_DEFECT);
                                            BulkUpdateMessageVO bulkUpdateMessageVO = new BulkUpdateMessageVO();
                                            bulkUpdateMessageVO.setEntityId(defectId);
                                            bulkUpdateMessageVO.setEntityName(defect.getSummary());
                                            ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap, errMsg,bulkUpdateMessageVO);
                                        }else{
                                            throw new StestException(String.format(
                                                    ALMApplicationProperties.C_DEFECT_ALREADY_LINKED_EXEC,
                                                    defect.getDefectId()));
                                        }
                                        continue;
                                    }


                                }



                            }else{



                                // The step execution's phase is set on a defect with no phase, and
                                // Found In Release and the phase are audited. The audit is
                                // committed further below, after the defect update.
                                defect.setFoundInPhase(PhaseFactory.findByPrimaryKey(session, foundInPhaseId));
                                LOGGER.debug("done setFoundInRelease");
                                auditDataManager = new AuditDataManager(session,
                                        appUser,new Timestamp((new java.util.Date()).getTime()));
                            auditDataManager.setEntityId(defect.getId());
                            auditDataManager.setAuditType("AUDIT-TYPE-MODIFY");
                       auditDataManager.setEntityType("Defect");
                            auditDataManager.setProjectId(projectId);
                            if( !defect.getFoundInPhase().getRelease().getName().trim().isEmpty())
                            {
                            auditDataManager.addOldTextValue( "Found In Release", null);
                            auditDataManager.addNewTextValue( "Found In Release", defect.getFoundInPhase().getRelease()!= null ? defect.getFoundInPhase().getRelease().getName() :"");
                      LOGGER.debug("old Found in Release  : null  and new is " + defect.getFoundInPhase().getRelease().getName());
                    }


                            if( !defect.getFoundInPhase().getName().trim().isEmpty())
                            {
                                String phaseName = (isBacklogModuleAvailable?"Sprint":"Phase");
                             auditDataManager.addOldTextValue( "Found In " + phaseName, null);
                             auditDataManager.addNewTextValue( "Found In " + phaseName, defect.getFoundInPhase()!= null ? defect.getFoundInPhase().getName() :"");
                             LOGGER.debug("old Found in " + phaseName + "  : null  and new is " + defect.getFoundInPhase().getName());
                            }

                            }

                            StepExecution stepExec = StepExecutionFactory.findByPrimaryKey(session, stepExecId);
                            Defect2stepExecution defect2stepExecution = new Defect2stepExecutionImpl();
                            defect2stepExecution.setDefect(defect);
                            defect2stepExecution.setStepExecution(stepExec);
                            defect2stepExecution.setLinkedBy(appUser);
                            defect2stepExecution.setLinkedOn(new Timestamp(System.currentTimeMillis()));
                            defect2stepExecution.setComments(comments);
                            session.save(defect2stepExecution);
                            itemId = StepExecutionFactory.getCaseIdForStepExecId(session, stepExecId);
                            // testCase is null if the case id has no test case in the project, and
                            // that makes testCase.getId() below throw when a defect story exists.
                            testCase = TestCaseFactory.findByCaseId(session,itemId,projectId);
                            //Check if defect is associated to defect story
                            Backlog associatedDefectStory = BacklogFactory.getDefectStoryByDefectPK(
                                    session, id);
                            // A defect that has a defect story links that story to the user
                            // stories covered by the test case.
                            if (associatedDefectStory != null){

                                defectStoryPk = associatedDefectStory.getId();
                                if (defectStoryPk != null){
                                    testCaseFk = testCase.getId();
                                    backlogService.linkDefectStoryToUserStoriesUnderBacklogCoverageOfTestCase(session,
                                            defectStoryPk,testCase.getId(),appUser.getId());
                        }
                            }

                            defect.setLastUpdatedBy(appUser);
                            defect.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
                            session.update(defect);
                            // auditDataManager is declared outside the loop, so it may still hold
                            // the manager from an earlier defect. That manager is then committed
                            // again here.
                            if(auditDataManager!=null){
                      auditDataManager.commit();}
                      TestRun testRunEntity = stepExec.getTestRun();
                      testRunEntity.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
                      session.update(testRunEntity);

                            // saving details in the collab and activity log tables
                            String itemType = "Test".toLowerCase();
                            savingLinkDefectActivityLogForCollaboration(session, defectId, itemId, userId, projectId, defect.getTeam().getId(), itemType);

                        }



                    }else{

                    // Requirement ids take priority: case ids are used only when the requirement
                    // list is null or empty. If both are empty, artifactIdsList stays empty and no
                    // links are made.
                    ArrayList reqIdsList = (ArrayList) defectToArtifactLinkVO.getReqIdList();
                    ArrayList caseIdsList = (ArrayList) defectToArtifactLinkVO.getCaseIdList();
                    boolean defectToReqLink = false;
                    boolean defectToCaseLink = false;
                    ArrayList artifactIdsList = new ArrayList();

                    if (reqIdsList != null && reqIdsList.size() > 0) {
                        defectToReqLink = true;
                        artifactIdsList = reqIdsList;
                    } else if (caseIdsList != null && caseIdsList.size() > 0) {
                        defectToCaseLink = true;
                        artifactIdsList = caseIdsList;
                    }


                    // If defectToArtifactLinkVO is running in a normal mode we will give total count as
                    // artifactIdList size.
                    // Only if we have previously added the count in case of defect id list it will be ignored.
                    // Same applicable in case artifact in the list is invalid
                    if(!defectToArtifactLinkVO.isLinkDefect() && !errorMap.containsKey("totalCount")){
                        errorMap.put("totalCount",new Integer(artifactIdsList.size()));
                    }


                    // A missing defect counts as one error per artifact. appendToErrorMap adds
                    // one, and the increment adds size()-1; for example, 4 artifacts give 1 + 3 =
                    // 4.
                    if (defect == null) {
                        String errMsg =  ALMApplicationProperties.C_DEFECT_DOES_NOT_EXIST;
                        BulkUpdateMessageVO bulkUpdateMessageVO = new BulkUpdateMessageVO();
                        bulkUpdateMessageVO.setEntityId(defectId);
                        ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap, errMsg,bulkUpdateMessageVO);
                        ReqAndTestCaseServiceUtilities.incrementErrorCountInErrorMapByValue(errorMap,artifactIdsList.size()-1);

                        continue;
                    }
                    Long id = defect.getId();
                    Iterator artifactItr = artifactIdsList.iterator();
                    while (artifactItr.hasNext()) {
                        String itemType = "";
                        String reqId = null;
                        String caseId = null;

                        // Each artifact id is read from whichever list was chosen above. The flags
                        // are fixed for the whole call, so requirement and test case ids are never
                        // mixed.
                        if (defectToReqLink) {
                            reqId = (String)artifactItr.next();
                        } else if (defectToCaseLink) {
                            caseId = (String)artifactItr.next();
                        }

                        // This count is looked up before the artifact is validated. For an
                        // artifact that turns out to be invalid, the count is never used.
                        Long linkedDefectCount =
                            DefectToReqTcaseFactory.findCountByDefId(session,
                                                                     id,
                                                                     reqId,
                                                                     caseId,
                                                                      projectId);
                        LOGGER.debug("linkedDefectCount " + linkedDefectCount);
                        DefectToReqTcase linkedDefect = new DefectToReqTcaseImpl();

                        if (reqId != null && !"".equals(reqId.trim())) {

                            /**
                             * If we have already encountered
                             * this invalid requirement Id ,
                             * proceed to next iteration
                             */
                            if (invalidArtifactIdsList.contains(reqId)) {
                                ReqAndTestCaseServiceUtilities.incrementErrorCountInErrorMapByValue(errorMap,1);

                                continue;
                            }

                            Requirement requirement =
                                RequirementFactory.findByReqIdAndProjectId(session,
                                                                           reqId,
                                                                           projectId);
                            // A requirement is invalid if it is missing, deleted, or still
                            // unversioned and created by another user. Note that != compares the
                            // Long ids as objects, not by value.
                            if (requirement == null || requirement.getDeleteFlag().equalsIgnoreCase("Y") ||
                            (requirement.getWorkingVersion().getVersionNo() == null && requirement.getCreatedBy().getId() != appUser.getId())) {
                                // The id prefix before "_" picks the requirement type for the
                                // message. An id without "_" makes indexOf return -1, and
                                // substring then throws.
                                String reqIdKey =
                                    reqId.substring(0, reqId.indexOf("_"));
                                LOGGER.debug("reqIdKey " + reqIdKey);
                                String reqTypeDisplayName =
                                    RequirementTypeFactory.findByReqIdKey(session,
                                                                          reqIdKey,
                                                                          projectId);
                                String errMsg =
                                    String.format(ALMApplicationProperties.C_REQUIREMENT_ID_NOT_FOUND,
                                                  reqTypeDisplayName);
                                BulkUpdateMessageVO bulkUpdateMessageVO = new BulkUpdateMessageVO();
                                bulkUpdateMessageVO.setEntityId(reqId);
                                ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap, errMsg,bulkUpdateMessageVO);

                                invalidArtifactIdsList.add(reqId);

                                continue;
                            }


                            itemType = requirement.getRequirementType().getDisplayName();
                            if (linkedDefectCount != null &&
                                linkedDefectCount > 0) {
                                // Defect is already linked

                                String entityId = reqId;
                                String entityName = "";
                                String displayName = "";
                                // In bulk mode the duplicate message names the defect. Otherwise
                                // it names the requirement, using "Backlog Items" as the type
                                // label when the backlog module is on.
                                if(defectToArtifactLinkVO.isLinkDefect()){
                                    entityId = defectId;
                                    entityName = defect.getSummary();
                                    displayName = ALMApplicationProperties.ENTITY_TYPE_DISPLAY_NAME_DEFECT;

                                }else{
                                    String reqIdKey =
                                        reqId.substring(0, reqId.indexOf("_"));
                                    LOGGER.debug("reqIdKey " + reqIdKey);
                                    String reqTypeDisplayName =
                                        RequirementTypeFactory.findByReqIdKey(session,
                                                                              reqIdKey,
                                                                              projectId);
                                    entityName = requirement.getWorkingVersion().getName();
                                    if(isBacklogModuleAvailable){
                                        displayName ="Backlog Items";
                                    }else{
                                        displayName = reqTypeDisplayName;
                                    }



                                }
                                String msg =  String.format(ALMApplicationProperties.C_DEFECT_ALREADY_LINKED,displayName);
                                BulkUpdateMessageVO bulkUpdateMessageVO = new BulkUpdateMessageVO();
                                bulkUpdateMessageVO.setEntityId(entityId);
                                bulkUpdateMessageVO.setEntityName(entityName);

                                ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap, msg,bulkUpdateMessageVO);

                                continue;
                            }
                            itemId = reqId; // itemId will be reqId

                            linkedDefect.setRequirement(requirement);

                            /** If defect is associated to the requirement,
                             *  we need to associate it to parent outline
                             *  requirement also if any. */

                            RequirementServiceBeanImpl reqService = new RequirementServiceBeanImpl();


                            // Every parent returned by getParentReq is also linked to the defect,
                            // unless a link to that parent already exists.
                            Collection parentReqList = reqService.getParentReq(session, requirement.getId());
                            Iterator parentReqItr = parentReqList.iterator();

                            while (parentReqItr.hasNext()) {

                                Requirement parentReq = (Requirement)parentReqItr.next();
                                Long linkedDefectCountforParentReq =
                                    DefectToReqTcaseFactory.findCountByDefId(session,
                                                                             id,
                                                                             parentReq.getReqId(),
                                                                             null,
                                                                              projectId);
                                // The != 0L test unboxes the count first, so a null count throws
                                // before the null check can run.
                                if (linkedDefectCountforParentReq != 0L &&
                                    linkedDefectCountforParentReq != null) {
                                    continue;
                                }
                                // Associate defect to parent requirement
                                LOGGER.debug("adding the parent req");

                                DefectToReqTcase linkedDefectforParentReq = new DefectToReqTcaseImpl();
                                linkedDefectforParentReq.setRequirement(parentReq);
                                linkedDefectforParentReq.setDefect(defect);
                                linkedDefectforParentReq.setLinkedBy(appUser);
                                linkedDefectforParentReq.setLinkedOn(new Timestamp(System.currentTimeMillis()));

                                if (comments != null) {
                                    linkedDefectforParentReq.setComments(comments);
                                }

                                session.save(linkedDefectforParentReq);




                            }

                        } else if (caseId != null &&
                                   !"".equals(caseId.trim())) {

                            /**
                             * If we have already encountered
                             * this invalid caseId,
                             * proceed to next iteration
                             */
                            if (invalidArtifactIdsList.contains(caseId)) {
                                ReqAndTestCaseServiceUtilities.incrementErrorCountInErrorMapByValue(errorMap,1);

                                continue;
                            }

                            // Test cases are matched by a path prefix of "TC", then the project
                            // id, then "/", then %. For example, project 12 gives "TC12/%".
                            String tcasePath =
                                "TC" + projectId +
                                "/" + "%";
                            testCase =
                                    TestCaseFactory.findTestCaseInProject(session, caseId,
                                                                          tcasePath);

                            // The same validity rule as for requirements applies: missing,
                            // deleted, or unversioned and created by another user.
                            if (testCase == null ||testCase.getDeleteFlag().equalsIgnoreCase("Y") || 
                            (testCase.getWorkingVersion().getVersionNo() == null && testCase.getCreatedBy().getId() != appUser.getId())) {
                                // Test case does not exist
                                String errMsg = ALMApplicationProperties.C_TEST_CASE_ID_NOT_FOUND;
                                BulkUpdateMessageVO bulkUpdateMessageVO = new BulkUpdateMessageVO();
                                bulkUpdateMessageVO.setEntityId(caseId);
                                bulkUpdateMessageVO.setEntityName("");
                                ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap, errMsg,bulkUpdateMessageVO);

                                invalidArtifactIdsList.add(caseId);

                                continue;
                            }

                            // "test" is the item type used for the activity log of both step
                            // execution links and test case links.
                            itemType =
                                    "Test".toLowerCase();

                            if (linkedDefectCount != null &&
                                linkedDefectCount > 0) {
                                String entityId = caseId;
                                String entityName = "";
                                String displayName = "";
                                if(defectToArtifactLinkVO.isLinkDefect()){
                                    entityId = defectId;
                                    entityName = defect.getSummary();
                                    displayName = ALMApplicationProperties.ENTITY_TYPE_DISPLAY_NAME_DEFECT;

                                }else{
                                    entityId = caseId;
                                    entityName = testCase.getWorkingVersion().getName();
                                    displayName = ALMApplicationProperties.ENTITY_TYPE_LABEL_TEST_CASE;
                                }

                                String msg =  String.format(ALMApplicationProperties.C_DEFECT_ALREADY_LINKED,displayName);
                                BulkUpdateMessageVO bulkUpdateMessageVO = new BulkUpdateMessageVO();
                                bulkUpdateMessageVO.setEntityId(entityId);
                                bulkUpdateMessageVO.setEntityName(entityName);

                                ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap, msg,bulkUpdateMessageVO);
                                // Defect is already linked

                                continue;
                            }

                            itemId = caseId;
                            linkedDefect.setTestcase(testCase);

                            //Check if defect is associated to defect story
                            Backlog associatedDefectStory = BacklogFactory.getDefectStoryByDefectPK(
                                    session, id);
                            if (associatedDefectStory != null){

                                defectStoryPk = associatedDefectStory.getId();
                                if (defectStoryPk != null){
                                    testCaseFk = testCase.getId();
                                    backlogService.linkDefectStoryToUserStoriesUnderBacklogCoverageOfTestCase(session,
                                            defectStoryPk,testCase.getId(),appUser.getId());
                        }
                            }

                        }
                        // This point is reached with only a valid, not yet linked requirement or
                        // test case. Blank ids skip both branches, though, and then save a link
                        // row with neither a requirement nor a test case.
                        linkedDefect.setDefect(defect);
                        linkedDefect.setLinkedBy(appUser);
                        linkedDefect.setLinkedOn(new Timestamp(System.currentTimeMillis()));
                        if (comments != null) {
                            linkedDefect.setComments(comments);
                        }

                        session.save(linkedDefect);
                        // The session is flushed after each link row, so the save hits the
                        // database before the activity log entry for that item is written.
                        session.flush();
                        savingLinkDefectActivityLogForCollaboration(session ,defectId,itemId,userId , projectId, defect.getTeam().getId(), itemType);
                    }

                    defect.setLastUpdatedBy(appUser);
                    defect.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
                    session.update(defect);
                    if(auditDataManager!=null){
                    auditDataManager.commit();}

                    }




                }
                // The error map, holding totalCount and any per-entity errors, is returned to the
                // caller instead of failing the bulk call.
                statusVO.setErrorMap(errorMap);
        } catch (StestException e) {
                LOGGER.printStackTrace(e);
                throw e;
        } catch (Throwable th) {
                LOGGER.printStackTrace(th);
                throw new StestSystemException(th);
            } finally {
              StestLogger.endMethodInstrument("DefectServiceBeanImpl", "handleLinkDefect");
            }
            return statusVO;
    }


}
