package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.backlog.AcceptanceTest;
import com.tcs.stest.alm.entity.backlog.AcceptanceTestFactory;
import com.tcs.stest.alm.entity.backlog.AcceptanceTestImpl;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUser2ProjectMapFactory;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.service.AttachmentServiceBeanImpl;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.AttachmentsParamsVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;

import org.hibernate.Session;

/**
 * Service for backlog management related functionalities.
 */
public class BacklogServiceBeanImpl extends BacklogServiceBean implements SessionBean {
	/**
	 * Service bean for backlog work; this class creates acceptance tests under a backlog item and
	 * rolls their counts and efforts up to it.
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(BacklogServiceBeanImpl.class.getName());

    /**
     * Create acceptanceTest
     * 
     * @param session
     *            Session
     * @param acceptanceTestVO
     *            AcceptanceTestVO
     * @param tenantVO
     *            TenantVO
     * @throws StestException
     * @return ALMStatusVO
     */
    @SuppressWarnings("unchecked")
    @Override
    protected ALMStatusVO handleCreateAcceptanceTest(Session session, AcceptanceTestVO acceptanceTestVO,TenantVO tenantVO)
        throws StestException
    {
        ALMStatusVO statusVO = new ALMStatusVO();
        final String fcn = "handleCreateAcceptanceTest";
        StestLogger.startMethodInstrument(getClass().getName(), fcn);
        try {
            List attachments = new ArrayList();
            UserSettings userSettings=tenantVO.getUserDateTimeSettings();
            String[] assignedToUserIds = null;
            String assignToUserId = null;
            boolean mailFlag = true;
            Long backlogPk = null;
            String errMsg = null;
            
            DomainValues type = null;
            DomainValues status = null;
            Backlog backlog = null;
            Release release = null;
            Phase sprint = null;
            AppUser assignedTo = null;
            AcceptanceTest acceptanceTest = null;
            AcceptanceTest sourceAttachmentAcceptanceTest = null;
            CustomFields customField=null;
            CustomFieldServiceBeanImpl customService=new CustomFieldServiceBeanImpl();
            String[] efforts = null;
            String mailToTeamUsers = "";
            Double plannedEffort = null;
            Project project = ProjectFactory.findByPrimaryKey(session, acceptanceTestVO.getProjectId());
            // A comma in the assignee id yields one acceptance test per listed user. With a single
            // assignee, one test is made with the scalar planned effort. With no assignee, one
            // unassigned test is made.
            if (acceptanceTestVO.getAssignedToUserId() != null && acceptanceTestVO.getAssignedToUserId().contains(",")) {
                assignedToUserIds = acceptanceTestVO.getAssignedToUserId().split(",");
                LOGGER.debug("assignedToUserIds" + acceptanceTestVO.getAssignedToUserId());
            } else if (acceptanceTestVO.getAssignedToUserId() != null) {
                assignedToUserIds = new String[1];
                assignedToUserIds[0] = acceptanceTestVO.getAssignedToUserId();
                // A single assignee gets the scalar planned effort as a one-element array, so the
                // loop below reads it the same way as the CSV case.
                efforts = new String[1];
                efforts[0] = acceptanceTestVO.getPlannedEffort() != null ? acceptanceTestVO.getPlannedEffort().toString()
                    : null;
                LOGGER.debug("assignToUserId" + acceptanceTestVO.getAssignedToUserId());
            } else {
                // Only the unassigned path uses the scalar effort directly. In the assigned paths,
                // plannedEffort is filled in per user inside the loop.
                plannedEffort = acceptanceTestVO.getPlannedEffort();
                LOGGER.debug("acceptanceTestVO.getPlannedEffort() " + acceptanceTestVO.getPlannedEffort());
            }
            // The effort CSV replaces the per-user efforts only when it contains a comma. Its
            // entries are matched to assignees by position, so "4,2.5" with "u1,u2" gives u1 4.0
            // and u2 2.5. A CSV shorter than the assignee list throws
            // ArrayIndexOutOfBoundsException in the loop.
            if (acceptanceTestVO.getPlannedEffortCSV() != null && !"".equals(acceptanceTestVO.getPlannedEffortCSV().trim())
                && acceptanceTestVO.getPlannedEffortCSV().contains(",")) {
                efforts = acceptanceTestVO.getPlannedEffortCSV().split(",");
            }
            if (acceptanceTestVO.getAssignedToUserId() == null || "".equals(acceptanceTestVO.getAssignedTo())) {
                LOGGER.debug("mailFlag set to false");
                mailFlag = false;
            }
            AppUser createdBy = ReqAndTestCaseServiceUtilities.getAppUser(session, acceptanceTestVO.getUserId());
            LOGGER.debug(createdBy.getName() + " is d user");
            Timestamp currentTimeStamp = new Timestamp(System.currentTimeMillis());
            String summary = acceptanceTestVO.getSummary();
            Timestamp plannedStartDate = acceptanceTestVO.getPlannedStartDate();
            Timestamp plannedEndDate = acceptanceTestVO.getPlannedEndDate();
            String actualResult = acceptanceTestVO.getActualResult();
            String expectedResult = acceptanceTestVO.getExpectedResult();
            String description = acceptanceTestVO.getDescription();
            String jobId = acceptanceTestVO.getJobId();
            LOGGER.debug("summary " + summary + " plannedStartDate " + plannedStartDate + " plannedEndDate "
                + plannedEndDate + " jobId " + jobId);
            LOGGER.debug("plannedEffort " + plannedEffort);
            LOGGER.debug("Description " + description);
            LOGGER.debug("actualResult " + actualResult);
            LOGGER.debug("expectedResult " + expectedResult);
            LOGGER.debug("acceptanceTestVO.getBacklogPk()" + acceptanceTestVO.getBacklogPk());
          
                // A backlog id is required. The check happens after the creator lookup, so a bad
                // user id fails first.
                if (acceptanceTestVO.getBacklogPk() == null) {
                    throw new Exception("Atleast One Id Has To be Passed");
                }

                backlog = BacklogFactory.findByPrimaryKey(session, acceptanceTestVO.getBacklogPk());

            // When no assignee name is given, the emails of all active users in the backlog's team
            // are collected. This sets mailFlag back to true, overriding the check above.
            if (acceptanceTestVO.getAssignedTo() == null || acceptanceTestVO.getAssignedTo().equals("")) {
                mailFlag = true;
                Team blogTeam = backlog != null ? backlog.getTeam() : null;
                List teamIdList = null;
                if (blogTeam != null) {
                    teamIdList = new ArrayList<Long>();
                    teamIdList.add(blogTeam.getId());
                    List teamUserList = (ArrayList) AppUser2ProjectMapFactory.getAllActiveUsersForTeam(session,
                        teamIdList);
                    if (teamUserList != null && !teamUserList.isEmpty()) {
                        LOGGER.debug("teamUserList " + teamUserList.size());
                        Iterator itr_appUser = teamUserList.iterator();
                        while (itr_appUser.hasNext()) {
                            Object[] usersValues = (Object[]) itr_appUser.next();
                            // Each entry is prefixed with a comma and the leading comma is then
                            // stripped, so users a and b give "a,b". Column 0 of each row is taken
                            // as the address.
                            mailToTeamUsers = mailToTeamUsers + new Character(',') + usersValues[0].toString();
                        }
                        mailToTeamUsers = mailToTeamUsers.substring(1);
                        LOGGER.debug("mailToTeamUsers " + mailToTeamUsers);
                    }
                }
            }
            // Dereferences backlog without a null check. A backlog id that finds nothing ends here
            // with a NullPointerException, which is wrapped as a StestSystemException.
            sprint = backlog.getSprint();
            // Status is mandatory, and a null status in the value object throws a
            // NullPointerException here. Type is optional, but a given type id must exist.
            status = DomainValuesFactory.getByPrimaryKey(session, acceptanceTestVO.getStatus().getId());
            if (status == null) {
                throw new IllegalStateException("Test status " + acceptanceTestVO.getStatus().getId()
                    + " does not exist");
            }
            LOGGER.debug("status" + status.getDomainValue());
            if (acceptanceTestVO.getType() != null) {
                type = DomainValuesFactory.getByPrimaryKey(session, acceptanceTestVO.getType().getId());
                if (type == null) {
                    throw new IllegalStateException("Test type " + acceptanceTestVO.getType().getId() + " does not exist");
                }
            }
            LOGGER.debug("type" + (type != null ? type.getDomainValue() : null));
            
            // Decides once, for all tests created in this call, whether custom field values are
            // saved.
            boolean customInfoExists=customService.handleGetCustomFieldConf(session, "AcceptanceTest", acceptanceTestVO.getProjectId());
            Integer totalTasks = null;
            Integer totalActiveTasks = null;
            // These are accumulated across every test created in this call and applied to the
            // backlog once, after all tests are saved.
            int acceptanceTestCount = 0;
            Double totalNewPlannedEffort = 0.0;
            if (assignedToUserIds == null) {
            	// The primary key and the per-project display id are generated before the entity
            	// is built. Both must be unique for every test, so the multi-user loop generates
            	// them again for each one.
            	Long acceptanceTestPk = generatePK(session);
                String acceptanceTestId=generateAcceptanceTestId(session, acceptanceTestVO.getProjectId());
                acceptanceTestCount++;
                String taskListStr = "";
              
                
                acceptanceTest = new AcceptanceTestImpl();
                acceptanceTest.setId(acceptanceTestPk);
                acceptanceTest.setAcceptanceTestId(acceptanceTestId);
                acceptanceTest.setCreatedBy(createdBy);
                acceptanceTest.setCreatedOn(currentTimeStamp);
                acceptanceTest.setLastUpdatedBy(createdBy);
                acceptanceTest.setLastUpdatedOn(currentTimeStamp);
                acceptanceTest.setSummary(summary);
                acceptanceTest.setStatus(status);
                acceptanceTest.setType(type);
              
                acceptanceTest.setDescription(description);
                acceptanceTest.setExpectedResult(expectedResult);
                acceptanceTest.setDeleteFlag("N");
                acceptanceTest.setPlannedEffort(plannedEffort);
                // A new test starts with nothing consumed, so the remaining effort equals the
                // planned effort and completion is 0.
                acceptanceTest.setConsumedEffort(new Double(0.0));
                acceptanceTest.setRemainingEffort(plannedEffort);
                totalNewPlannedEffort = totalNewPlannedEffort
                    + (plannedEffort != null ? plannedEffort : 0.0);
                acceptanceTest.setPlannedEndDate(plannedEndDate);
                acceptanceTest.setPlannedStartDate(plannedStartDate);
                acceptanceTest.setProject(project);
                acceptanceTest.setBacklog(backlog);
                acceptanceTest.setSprint(sprint);
                acceptanceTest.setPercentageCompletion(0);
                
                 LOGGER.debug("customInfoExists "+customInfoExists);
                 // Custom fields are saved and flushed first so that the CustomFields row has an
                 // id before the acceptance test references it.
                 if (customInfoExists) {
                     EntityCustomFieldVO entityCustomFieldVO=acceptanceTestVO.getEntityCustomFieldVO();
                     // The same EntityCustomFieldVO from the request is reused and mutated for
                     // every test, giving each test its own saved copy of the same values.
                     entityCustomFieldVO.setProjectId(acceptanceTestVO.getProjectId());
                     entityCustomFieldVO.setEntityType("AcceptanceTest");
                    entityCustomFieldVO.setUserPk(createdBy.getId());
                   
                    
                    CustomFields customFieldInstance = null ;
                   LOGGER.debug("custom fields are >>> "+customFieldInstance);
                     customField = customService.handleSaveCustomFieldForEntity(session,entityCustomFieldVO,userSettings,customFieldInstance);
                     session.flush();
                     LOGGER.debug("customField id is: "+customField.getId());
                     acceptanceTest.setCustomFields(customField);
                   }
                
                
              
                // Flushing makes the new row visible to the lookup by acceptance test id that the
                // attachment handling does next.
                session.save(acceptanceTest);
                session.flush();
                //do attachment handling
                Collection attachments1= acceptanceTestVO.getAttachments();
                if (attachments1 != null) {
                LOGGER.error("inside  attachments != null");
                String masterDir = com.tcs.stest.base.util.StestUtilities.getAttachmentPath(session,ApplicationProperties.ATTACHMENT_UPLOAD_PATH_ACCEPTANCE_TEST + '/');
                String location = "";
                // Uploads are staged in a request-named folder under the acceptance-test
                // attachment root. They are only processed when that folder exists and the list is
                // non-empty.
                String attachmentPath = masterDir + '/' + acceptanceTestVO.getFolderName();
                StestUtilities.checkIfValidPath(attachmentPath);
                File folder = new File(attachmentPath);
                
                if (attachments1.size() != 0 &&
                		folder!=null &&
                    folder.exists() && folder.isDirectory()) {
                	LOGGER.error("inside  attachments.size() != 0 && folder != null && folder.exists() && folder.isDirectory()");
                    Iterator iter = attachments1.iterator();
                    AttachmentVO attachmentVO = null;
                    Collection selectedFiles = new HashSet();
                    // Reloads the test just saved to get its primary key, which becomes the
                    // storage location prefix "pk/" for each attachment.
                    AcceptanceTest acceptanceTestEntity = (AcceptanceTest) AcceptanceTestFactory.findByAcceptanceTestId(session, acceptanceTest.getAcceptanceTestId() ,acceptanceTestVO.getProjectId());
                                       
                    if (acceptanceTestEntity != null) {
                    	LOGGER.error("inside  acceptanceTestEntity != null");
                        Long accpeptanceTestPk = acceptanceTestEntity.getId();
                        location = accpeptanceTestPk + "/";
                        while (iter.hasNext()) {
                        	
                            attachmentVO = (AttachmentVO) iter.next();
                          
                            attachmentVO.setEntityId(accpeptanceTestPk);
                            LOGGER.error("accpeptanceTestPk: "+accpeptanceTestPk);
                            attachmentVO.setInitialAttachmentFlag(true);
                            LOGGER.error("Setting initialAttachment field as true ");
                            attachmentVO.setLocation(location);
                            attachmentVO.setUploadedBy(createdBy.getUserId());
                            AttachmentServiceBeanImpl attachmentService = new AttachmentServiceBeanImpl();
                            AttachmentsParamsVO attachmentsParamsVO = null;
                            StatusVO statusVOObj=attachmentService.handleAddAttachments(session, tenantVO,attachmentsParamsVO,attachmentVO);
                            LOGGER.debug("StatusVO--"+statusVOObj.isSuccessful());
                        }
                        StestUtilities.checkIfValidPath(masterDir);
                        File newFolderName = new File(masterDir + '/' + accpeptanceTestPk);
                        LOGGER.error("New Folder Name "+newFolderName.getName()+" path :: "+masterDir + '/' + accpeptanceTestPk);
                        // The staging folder is renamed to the test's primary key so that files
                        // live under masterDir/pk. If the rename fails, for example because the
                        // target already exists, a StestException is thrown and the whole call
                        // fails.
                        if (!folder.renameTo(newFolderName)) {
                            throw new StestException(BaseUtilities.getJSONMsgWithLabelParams("alm.rplan.errors.sameFileNameExists"));
                        }
                    }
                }
                }
            } else if (assignedToUserIds != null) {
            
                int i = 0;
                // The do-while runs at least once and is safe here because this branch guarantees
                // at least one entry in assignedToUserIds. A split of an input like "," yields an
                // empty array, which throws an exception on the first read.
                do {
                    String acceptanceTestListStr = "";
                    acceptanceTestCount++;
                    assignToUserId = assignedToUserIds[i];
                    // When an entry is null, assignedTo keeps the previous iteration's user, so a
                    // test is never left unassigned after the first.
                    if (assignToUserId != null) {
                        assignedTo = ReqAndTestCaseServiceUtilities.getAppUser(session, assignToUserId);
                    }
                    if (efforts != null) {
                        String plannedUserEffortStr = efforts[i];
                        // parseDouble rejects blank or non-numeric entries with
                        // NumberFormatException, which becomes a StestSystemException. When an
                        // entry is null, the previous user's effort carries over.
                        if (plannedUserEffortStr != null) {
                            plannedEffort = Double.parseDouble(plannedUserEffortStr);
                        }
                    }
                    Long acceptanceTestPk = generatePK(session);
                    String acceptanceTestId=generateAcceptanceTestId(session, acceptanceTestVO.getProjectId());
                    acceptanceTest = new AcceptanceTestImpl();
                    acceptanceTest.setId(acceptanceTestPk);
                    acceptanceTest.setAcceptanceTestId(acceptanceTestId);
                    acceptanceTest.setCreatedBy(createdBy);
                    acceptanceTest.setCreatedOn(currentTimeStamp);
                    acceptanceTest.setLastUpdatedBy(createdBy);
                    acceptanceTest.setLastUpdatedOn(currentTimeStamp);
                    acceptanceTest.setSummary(summary);
                    acceptanceTest.setStatus(status);
                  
                    acceptanceTest.setType(type);
                    acceptanceTest.setDescription(description);
                    acceptanceTest.setExpectedResult(expectedResult);
                    acceptanceTest.setDeleteFlag("N");
                    acceptanceTest.setAssignedTo(assignedTo);
                    acceptanceTest.setJobId(jobId);
                   
                    acceptanceTest.setPlannedEffort(plannedEffort);
                    // Each user's effort is added to the running total. For example, efforts 4 and
                    // 2.5 add 6.5 to the backlog's planned and remaining effort.
                    totalNewPlannedEffort = totalNewPlannedEffort
                        + (plannedEffort != null ? plannedEffort : 0.0);
                    acceptanceTest.setRemainingEffort(plannedEffort);
                    acceptanceTest.setConsumedEffort(new Double(0.0));
                    acceptanceTest.setPlannedEndDate(plannedEndDate);
                    acceptanceTest.setPlannedStartDate(plannedStartDate);                   
                    acceptanceTest.setBacklog(backlog);
                    acceptanceTest.setSprint(sprint);
                    acceptanceTest.setProject(project);
                    acceptanceTest.setPercentageCompletion(0);
                    
                   
                    
                    if (customInfoExists) {
                        EntityCustomFieldVO entityCustomFieldVO=acceptanceTestVO.getEntityCustomFieldVO();
                        entityCustomFieldVO.setProjectId(acceptanceTestVO.getProjectId());
                        entityCustomFieldVO.setEntityType("AcceptanceTest");
                       entityCustomFieldVO.setUserPk(createdBy.getId());
                      
                       
                       CustomFields customFieldInstance = null ;
                      LOGGER.debug("custom fields are >>> "+customFieldInstance);
                        customField = customService.handleSaveCustomFieldForEntity(session,entityCustomFieldVO,userSettings,customFieldInstance);
                        session.flush();
                        LOGGER.debug("customField id is: "+customField.getId());
                        acceptanceTest.setCustomFields(customField);
                      }
                    
                    
                  
                    session.save(acceptanceTest);
                    session.flush();
                    Collection attachments1= acceptanceTestVO.getAttachments();
                    if (attachments1 != null) {
                    LOGGER.error("inside  attachments != null");
                    String masterDir = com.tcs.stest.base.util.StestUtilities.getAttachmentPath(session,ApplicationProperties.ATTACHMENT_UPLOAD_PATH_ACCEPTANCE_TEST + '/');
                   
                    String location = "";
                    String attachmentPath = masterDir + '/' + acceptanceTestVO.getFolderName();
                    StestUtilities.checkIfValidPath(attachmentPath);
                    File folder = new File(attachmentPath);
                    // The staging folder is renamed away on the first pass. On later passes the
                    // folder no longer exists, so this block is skipped, and those tests get their
                    // attachments only through the copy below.
                    if (attachments1.size() != 0 &&
                    		folder!=null &&
                        folder.exists() && folder.isDirectory()) {
                    	LOGGER.error("inside  attachments.size() != 0 && folder != null && folder.exists() && folder.isDirectory()");
                        Iterator iter = attachments1.iterator();
                        AttachmentVO attachmentVO = null;
                        Collection selectedFiles = new HashSet();
                        AcceptanceTest acceptanceTestEntity = (AcceptanceTest) AcceptanceTestFactory.findByAcceptanceTestId(session, acceptanceTest.getAcceptanceTestId() ,acceptanceTestVO.getProjectId());
                                           
                        if (acceptanceTestEntity != null) {
                        	LOGGER.error("inside  acceptanceTestEntity != null");
                            Long accpeptanceTestPk = acceptanceTestEntity.getId();
                          
                            location = accpeptanceTestPk + "/";
                            while (iter.hasNext()) {
                            	
                                attachmentVO = (AttachmentVO) iter.next();
                              
                                attachmentVO.setEntityId(accpeptanceTestPk);
                                LOGGER.error("accpeptanceTestPk: "+accpeptanceTestPk);
                                attachmentVO.setInitialAttachmentFlag(true);
                                LOGGER.error("Setting initialAttachment field as true ");
                                attachmentVO.setLocation(location);
                                attachmentVO.setUploadedBy(createdBy.getUserId());
                                AttachmentServiceBeanImpl attachmentService = new AttachmentServiceBeanImpl();
                                AttachmentsParamsVO attachmentsParamsVO = null;
                                StatusVO statusVOObj=attachmentService.handleAddAttachments(session, tenantVO,attachmentsParamsVO,attachmentVO);
                                LOGGER.debug("StatusVO--"+statusVOObj.isSuccessful());
                            }
                            StestUtilities.checkIfValidPath(masterDir);
                            File newFolderName = new File(masterDir + '/' + accpeptanceTestPk);
                            LOGGER.error("New Folder Name "+newFolderName.getName()+" path :: "+masterDir + '/' + accpeptanceTestPk);
                            if (!folder.renameTo(newFolderName)) {
                                throw new StestException(BaseUtilities.getJSONMsgWithLabelParams("alm.rplan.errors.sameFileNameExists"));
                            }
                        }
                    }
                    // the first created test keeps the uploaded files, the others get copies
                    if (sourceAttachmentAcceptanceTest == null) {
                        LOGGER.error("inside  attachments != null and sourceAttachmentAcceptanceTest == null ");
                        sourceAttachmentAcceptanceTest = acceptanceTest;
                       } else {
                        LOGGER.error("inside  attachments != null and sourceAttachmentAcceptanceTest else condition");
                        copyAttachmentsForAcceptanceTest(session,acceptanceTestVO,sourceAttachmentAcceptanceTest.getId(),acceptanceTest.getId());
                    }
                    }
                    i++;
                } while (i < assignedToUserIds.length);
            }
          
           
            //update the task count for the backlog.
            if (backlog != null) {
                // A null stored count is treated as 0. The new count is the old one plus the
                // number of tests created in this call, for example 3 + 2 = 5.
                Integer totalAcceptanceTest = backlog.getTotalAcceptanceTest();
                if (totalAcceptanceTest == null) {
                	totalAcceptanceTest = 0;
                }
                totalTasks = totalAcceptanceTest.intValue() + acceptanceTestCount;
                LOGGER.debug("backlog totalTasks " + totalTasks);
                backlog.setTotalAcceptanceTest(totalTasks);
                LOGGER.debug("backlog totalNewPlannedEffort " + totalNewPlannedEffort);
                // The backlog update is flushed before the roll-up so that the roll-up sees the
                // new test count.
                session.update(backlog);
                session.flush();
                //RollUp the efforts to Backlog/PBI
                RequirementFactory.rollUpEffortsBacklogHierarchy(session, backlog.getId(),totalNewPlannedEffort, 0.0, totalNewPlannedEffort);
            }
            
            statusVO.setMessage("alm.backlog.messages.acceptanceTestCreatedSuccessfully");
            // With several assignees, only the display id of the last created test is returned.
            if (acceptanceTest != null && acceptanceTest.getAcceptanceTestId() != null) {
              statusVO.setEntityId(acceptanceTest.getAcceptanceTestId().toString());
              LOGGER.debug("acceptanceTest.getAcceptanceTestId().toString() " + acceptanceTest.getAcceptanceTestId().toString());
            }
            statusVO.setSuccessful(true);
            
        } catch (StestException ex) {
            throw ex;
        } catch (Throwable th) {
            LOGGER.printStackTrace(th);
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument(getClass().getName(), fcn);
        }
        return statusVO;
    }

   
}
