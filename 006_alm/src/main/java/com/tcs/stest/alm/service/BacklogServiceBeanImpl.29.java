package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.backlog.AcceptanceTest;
import com.tcs.stest.alm.entity.backlog.AcceptanceTestFactory;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.BlogTcaseMapping;
import com.tcs.stest.alm.entity.backlog.BlogTcaseMappingFactory;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.task.Task;
import com.tcs.stest.alm.entity.task.TaskFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.TaskVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestVO;
import com.tcs.stest.alm.vo.backlog.BacklogSplitVO;
import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import javax.ejb.SessionBean;

import org.hibernate.Session;

@SuppressWarnings({ "unchecked", "cast" })
public class BacklogServiceBeanImpl extends BacklogServiceBean implements SessionBean  {
	private static final StestLogger LOGGER = StestLogger.getLogger(BacklogServiceBeanImpl.class.getName());
	
	/* (non-Javadoc)
	 * @see com.tcs.stest.alm.service.BacklogServiceBean#handleSplitBacklog(org.hibernate.Session, com.tcs.stest.base.vo.TenantVO, com.tcs.stest.alm.vo.backlog.BacklogVO, com.tcs.stest.alm.vo.backlog.BacklogSplitVO)
	 */
	@Override
	@SuppressWarnings("cast")
	protected ALMStatusVO handleSplitBacklog(Session session,TenantVO tenantVO, BacklogVO backlogVO, BacklogSplitVO splitVO) throws StestException {

		ALMStatusVO statusVO = new ALMStatusVO();
		StestLogger.startMethodInstrument(this.getClass().getName(),"handleSplitBacklog");
		try {
			
			Long origBlogPk = splitVO.getOrigBlogPk();
			Long origBlogStatusPk = splitVO.getOrigBlogStatusPk();
			Long origBlogEstimate = splitVO.getOrigBlogEstimate();
			String origBlogSummary = splitVO.getOrigBlogSummary();
			String origBlogDescription = splitVO.getOrigBlogDescription();
			String origBlogAcceptanceCriteria = splitVO.getOrigBlogAcceptanceCriteria();
			
			LOGGER.debug("@ Service -> origBlogPk " +origBlogPk + " origBlogStatusPk " + origBlogStatusPk+ " origBlogEstimate "+origBlogEstimate+" origBlogSummary "+origBlogSummary);
			LOGGER.debug("@ Service -> origBlogDescription " +origBlogDescription   + "origBlogAcceptanceCriteria " + origBlogAcceptanceCriteria);
			
			// first update original backlog
			BacklogVO origBacklogVO = new BacklogVO();
			// The original backlog must exist; an unknown key aborts the whole split before
			// anything is written.
			Backlog origBacklog = BacklogFactory.findByPrimaryKey(session,origBlogPk);
			if(origBacklog == null){
				throw new IllegalArgumentException("No original backlog exists for origBlogPk "+origBlogPk);
			}
			
			// parameters: user information
			origBacklogVO.setCreatedByUserId(backlogVO.getCreatedByUserId());
			origBacklogVO.setUserPk(backlogVO.getUserPk());
			origBacklogVO.setProjectId(backlogVO.getProjectId());
			origBacklogVO.setRoleIds(backlogVO.getRoleIds());
			origBacklogVO.setRoleIdCsv(backlogVO.getRoleIdCsv());
			origBacklogVO.setGroupIdCsv(backlogVO.getGroupIdCsv());
			
			// parameters : original backlog information 
			origBacklogVO.setBlogPk(origBacklog.getId());
			origBacklogVO.setLastReadOn(splitVO.getOrigBlogLastReadOn());
			
			origBacklogVO.setSummary(origBlogSummary);
			origBacklogVO.setDescription(origBlogDescription);
			origBacklogVO.setAcceptanceCriteria(origBlogAcceptanceCriteria);
			DomainValueVO origBlogStatus = new DomainValueVO();
			origBlogStatus.setDomainValuePK(origBlogStatusPk);
			origBacklogVO.setStatus(origBlogStatus);
			origBacklogVO.setUpdateStatus(true);
			
			origBacklogVO.setUpdateEstimate(true);
			origBacklogVO.setEstimate(origBlogEstimate);
			
			// load the custom fields of the original backlog
			origBacklog.getCustomfields();
			
			// complete original backlog VO from original backlog DB entity 
			if(origBacklogVO.getReleaseId() == null){
				origBacklogVO.setReleaseId(origBacklog.getRelease()!=null?origBacklog.getRelease().getId():null);
			}
			
			if(origBacklogVO.getSprintId() == null){
				origBacklogVO.setSprintId(origBacklog.getSprint()!=null?origBacklog.getSprint().getId():null);
			}
			
			// update original backlog
			handleUpdateBacklog(session, tenantVO, origBacklogVO);
			
			// then create new backlog
			backlogVO.setInsertAfterBacklogId(origBacklog.getBacklogId());
			handleAddBacklog(session, tenantVO, backlogVO);
			
			// clone and update tasks and modify for new backlog
			List<Long> taskIdList = splitVO.getTaskIdList();
			LOGGER.debug("@ Service -> taskIdList " +taskIdList);
			
			List<Long> testIdList = splitVO.getTestIdList();
			
			if(taskIdList!= null && !taskIdList.isEmpty()){
				LOGGER.debug("@ Service -> testIdList " +testIdList);
				
				boolean isTaskStatusOpen = false;
				boolean isTaskInProgress = false;
				Task blogTask;

				for (Long taskId : taskIdList) {
					LOGGER.debug("@ Service ->to clone taskId " +taskId);
					
					 blogTask = TaskFactory.findByPrimaryKey(session,taskId);
					if(blogTask == null){
						throw new IllegalArgumentException("No task found for taskId "+taskId);
					}
					
					// A task at 0% is treated as untouched and is moved as-is; a task strictly
					// between 0 and 100 is replaced by a fresh copy; a task at 100% or above is
					// left on the original backlog unchanged.
					isTaskStatusOpen = blogTask.getPercentageCompletion().intValue() == 0;
					LOGGER.debug("@ Service ->isTaskStatusOpen " +isTaskStatusOpen);

					isTaskInProgress = blogTask.getPercentageCompletion().intValue() > 0 && blogTask.getPercentageCompletion().intValue() < 100;
					
					
					LOGGER.debug("@ Service ->isTaskInProgress " +isTaskInProgress);
					
					if(isTaskStatusOpen){
						// also attach this to new backlog and modify plan dates if required
						
						Backlog newBacklog = BacklogFactory.findByPrimaryKey(session,backlogVO.getBlogPk());
						blogTask.setBacklog(newBacklog);
						
						// The sprint counts as changed only when both the original and the new
						// sprint are set and their ids differ; a null on either side keeps the
						// task's current phase and dates.
						boolean sprintHasChanged = origBacklog.getSprint()!=null && backlogVO.getSprintId()!=null && !origBacklog.getSprint().getId().equals(backlogVO.getSprintId()); 
						
						// move to the new sprint and its planned dates if the sprint has changed
						if(sprintHasChanged){
							LOGGER.debug("@ Service ->sprintHasChanged " );
							Phase newSprint= PhaseFactory.findByPrimaryKey(session,backlogVO.getSprintId());
							blogTask.setPhase(newSprint);
							// If the new sprint id finds no phase, the task's phase is still set
							// to null, but its planned dates are left untouched.
							if(newSprint!=null){
								blogTask.setPlannedStartDate(newSprint.getPlannedStartDate());
								blogTask.setPlannedEndDate(newSprint.getPlannedEndDate());
							}
						}
						  
						session.update(blogTask);
						session.flush();
						
						// Counters may be null on the entity; null is read as zero. Example: a
						// null total becomes 1 on the new backlog.
						int totalTasks = newBacklog.getTotalTasks()!=null?newBacklog.getTotalTasks().intValue():0;
						newBacklog.setTotalTasks(totalTasks+1);
						
						session.update(newBacklog);
						session.flush();
						
						totalTasks = origBacklog.getTotalTasks()!=null?origBacklog.getTotalTasks().intValue():0;
						LOGGER.debug("@ Service ->totalAccTest before "+totalTasks);
						// The original backlog's counter never goes below zero. Example: 3 becomes
						// 2, and 0 stays 0.
						totalTasks = totalTasks==0?0:totalTasks-1;
						LOGGER.debug("@ Service ->totalAccTest after "+totalTasks);
						origBacklog.setTotalTasks(totalTasks);
						session.update(origBacklog);
						session.flush();
						
					}else if(isTaskInProgress){
						// new open task in the new backlog, the original one becomes obsolete
						
						TaskServiceBeanImpl taskService = new TaskServiceBeanImpl();
						TaskVO taskVO = new TaskVO();
						
						taskVO.setSummary(blogTask.getSummary());
						
						// The copy always starts in the open status, whatever status the source
						// task had.
						DomainValues taskStatus= com.tcs.stest.base.entity.DomainValuesFactory.findByDomainId(session,"TASK_STATUS_OPEN");
						DomainValueVO taskStatusVO = new DomainValueVO();
						taskStatusVO.setId(taskStatus.getId());
						taskVO.setStatus(taskStatusVO);
						
						taskVO.setProjectId(backlogVO.getProjectId());
						taskVO.setCreatedByUserId(backlogVO.getCreatedByUserId());
						taskVO.setUserPk(backlogVO.getUserPk());
						taskVO.setUserId(backlogVO.getCreatedByUserId());
						
						// Task created in otherBacklog
						taskVO.setBacklogPk(backlogVO.getBlogPk());
						

						DomainValueVO taskTypeDV = new DomainValueVO();
						taskTypeDV.setId(blogTask.getType().getId());
						taskVO.setTaskType(taskTypeDV);
						
						taskVO.setCreatorComments(blogTask.getCreatorComments());
						taskVO.setClosureComments(blogTask.getClosureComments());
						LOGGER.debug("@ Service ->isSplitWithRemainingEffort " + splitVO.isSplitWithRemainingEffort());
						// The obsolete status is looked up once per task and applied in both
						// effort branches below; only the copy's planned effort differs between
						// them.
						DomainValues blogTasktStatus = com.tcs.stest.base.entity.DomainValuesFactory.findByDomainId(session,
										"TASK_STATUS_OBSOLETE");				
						
						// With remaining-effort splitting, the copy plans only what is left on the
						// original; otherwise it repeats the original's full planned effort.
						if(splitVO.isSplitWithRemainingEffort()){
							// planned effort same as remaining effort
							taskVO.setPlannedEffort(blogTask.getRemainingEffort());
							
							// set the taskStatus to TASK_STATUS_OBSOLETE
							

							blogTask.setStatus(blogTasktStatus);
							session.update(blogTask);
							session.flush();
							
						}else{
							// planned effort same as origTask
							taskVO.setPlannedEffort(blogTask.getPlannedEffort());
							
							// set the taskStatus to TASK_STATUS_OBSOLETE
							blogTask.setStatus(blogTasktStatus);
							session.update(blogTask);
							session.flush();
						}
						
						// The obsolete original still belongs to the original backlog but is no
						// longer counted there, so its counter drops by one with a floor of zero.
						int totalTasks = origBacklog.getTotalTasks()!=null?origBacklog.getTotalTasks().intValue():0;
						LOGGER.debug("@ Service ->totalTasks before "+totalTasks);
						totalTasks = totalTasks==0?0:totalTasks-1;
						LOGGER.debug("@ Service ->totalTasks after "+totalTasks);
						origBacklog.setTotalTasks(totalTasks);
						session.update(origBacklog);
						session.flush();
						
						 // The copy is created last, after the original is marked obsolete and the
						 // counters are flushed.
						 taskService.handleCreateTask(session, tenantVO, taskVO);
					}
				}
			}
			
			if(testIdList!= null && !testIdList.isEmpty()){
				
				boolean isTestStatusOpen = false;
				boolean isTestInProgress = false;
				AcceptanceTest blogTest;

				for (Long testId : testIdList) {
					LOGGER.debug("@ Service ->to clone testId " +testId);
					
					 blogTest = AcceptanceTestFactory.findByPrimaryKey(session,testId);
					if(blogTest == null){
						throw new IllegalArgumentException("No acceptance test found for testId "+testId);
					}
					
					// Acceptance tests follow the same rules as tasks: 0% is moved, strictly
					// between 0 and 100 is copied and the original made obsolete, and 100% or more
					// stays put.
					isTestStatusOpen = blogTest.getPercentageCompletion().intValue() == 0;
					isTestInProgress = blogTest.getPercentageCompletion().intValue() > 0 && blogTest.getPercentageCompletion().intValue() < 100;
					
					LOGGER.debug("@ Service ->isTestStatusOpen "+isTestStatusOpen);
					
					if(isTestStatusOpen){
						// attach this to new backlog
						
						Backlog newBacklog = BacklogFactory.findByPrimaryKey(session,backlogVO.getBlogPk());
						blogTest.setBacklog(newBacklog);
						
						session.update(blogTest);
						session.flush();
						
						int totalAccepTest = newBacklog.getTotalAcceptanceTest()!=null?newBacklog.getTotalAcceptanceTest().intValue():0;
						newBacklog.setTotalAcceptanceTest(totalAccepTest+1);
						
						session.update(newBacklog);
						session.flush();
						
						totalAccepTest = origBacklog.getTotalAcceptanceTest()!=null?origBacklog.getTotalAcceptanceTest().intValue():0;
						LOGGER.debug("@ Service ->totalAccTest before "+totalAccepTest);
						totalAccepTest = totalAccepTest==0?0:totalAccepTest-1;
						LOGGER.debug("@ Service ->totalAccTest after "+totalAccepTest);
						origBacklog.setTotalAcceptanceTest(totalAccepTest);
						session.update(origBacklog);
						session.flush();
						
					}else if(isTestInProgress){
						// new not-run test in the new backlog, the original one becomes obsolete
						AcceptanceTestVO testVO = new AcceptanceTestVO();
						testVO.setSummary(blogTest.getSummary());
						
						// The copied test always starts in the not-run status.
						DomainValues testStatus= com.tcs.stest.base.entity.DomainValuesFactory.findByDomainId(session,"ACCEPTANCE_TEST_STATUS_NO_RUN");
						DomainValueVO taskStatusVO = new DomainValueVO();
						taskStatusVO.setId(testStatus.getId());
						testVO.setStatus(taskStatusVO);
						
						testVO.setProjectId(backlogVO.getProjectId());
						testVO.setCreatedByUserId(backlogVO.getCreatedByUserId());
						testVO.setUserPk(backlogVO.getUserPk());
						testVO.setUserId(backlogVO.getCreatedByUserId());
						
						// Test created in otherBacklog
						testVO.setBacklogPk(backlogVO.getBlogPk());
						
						DomainValueVO testTypeDV = new DomainValueVO();
						testTypeDV.setId(blogTest.getType().getId());
						testVO.setType(testTypeDV);
						
						testVO.setDescription(blogTest.getDescription());
						testVO.setExpectedResult(blogTest.getExpectedResult());
						
						// Unlike the task path, a changed sprint here reads the new phase's dates
						// without a null check, so the new sprint id must resolve to a phase.
						boolean sprintHasChanged = origBacklog.getSprint()!=null && backlogVO.getSprintId()!=null && !origBacklog.getSprint().getId().equals(backlogVO.getSprintId()); 
						
						// take the new sprint's planned dates if the sprint has changed
						if(sprintHasChanged){
							LOGGER.debug("@ Service ->sprintHasChanged " );
							Phase newSprint= PhaseFactory.findByPrimaryKey(session,backlogVO.getSprintId());
							testVO.setPlannedStartDate(newSprint.getPlannedStartDate());
							testVO.setPlannedEndDate(newSprint.getPlannedEndDate());
						}else{
							testVO.setPlannedStartDate(blogTest.getPlannedStartDate());
							testVO.setPlannedEndDate(blogTest.getPlannedEndDate());
						}
						LOGGER.debug("@ Service ->isTestInProgress " + isTestInProgress);
						LOGGER.debug("@ Service ->isSplitWithRemainingEffort " + splitVO.isSplitWithRemainingEffort());
						DomainValues blogTestStatus = com.tcs.stest.base.entity.DomainValuesFactory.findByDomainId(session,
										"ACCEPTANCE_TEST_STATUS_OBSOLETE");				
						// The effort rule matches the task path: remaining effort when splitting
						// with remaining effort, otherwise the original planned effort.
						if(splitVO.isSplitWithRemainingEffort()){
							// planned effort same as remaining effort							
							testVO.setPlannedEffort(blogTest.getRemainingEffort());
							
							blogTest.setStatus(blogTestStatus);
							
							session.update(blogTest);
							session.flush();
							
						}else{
							// planned effort same as origTest
							testVO.setPlannedEffort(blogTest.getPlannedEffort());
							
							blogTest.setStatus(blogTestStatus);
							
							session.update(blogTest);
							session.flush();
						}
						
						// Decrementing the original backlog's test counter is floored at zero.
						int totalAccTest = origBacklog.getTotalAcceptanceTest()!=null?origBacklog.getTotalAcceptanceTest().intValue():0;
						LOGGER.debug("@ Service ->totalAccTest before "+totalAccTest);
						totalAccTest = totalAccTest==0?0:totalAccTest-1;
						LOGGER.debug("@ Service ->totalAccTest after "+totalAccTest);
						origBacklog.setTotalAcceptanceTest(totalAccTest);
						session.update(origBacklog);
						session.flush();
						
						// The acceptance-test create takes the tenant as its last argument, which
						// is a different argument order from the other handlers.
						handleCreateAcceptanceTest(session,testVO, tenantVO);
						
					}
				}
			}
			
			statusVO.setSuccessful(true);
		} catch (StestException se) {
			LOGGER.debug("StestException ");
			LOGGER.printStackTrace(se);
			statusVO.setSuccessful(false);
			throw new StestException(se.getMessage());
		} catch (Throwable th) {
			statusVO.setSuccessful(false);
			LOGGER.debug("StestSystemException ");
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),"handleSplitBacklog");
		}
		return statusVO;
	}

	@Override
	protected ALMStatusVO handleUnlinkTcaseMappingForBacklog(Session session,
			TenantVO tenantVO, Long fromBacklogId, String testCaseIdCSV, String userId, String comments) {
		
		String message="";
		String errorMsg = "";
		
		ALMStatusVO statusVO = new ALMStatusVO();
		BlogTcaseMapping blogTCaseMapping =null;
		try {
			StestLogger.startMethodInstrument(this.getClass().getName(), "handleUnlinkTcaseMappingForBacklog ");
			// A null backlog id, or an id that does not exist, leads to a NullPointerException on
			// the next line. The catch blocks below absorb it, and the status returned is
			// unsuccessful.
			Backlog fromBacklog = BacklogFactory.findByPrimaryKey(session,fromBacklogId);
			Long projectId = fromBacklog.getProject().getId();
			String fromBacklogIdStr = fromBacklog.getBacklogId();
			AppUser appUser = AppUserFactory.findByUserId(session, userId);
		
			AuditDataManager adm = new AuditDataManager(session, appUser,
					new Timestamp(new Date().getTime()));
			adm.setProjectId(projectId);

			// An empty CSV splits into one empty id rather than none, so the loop still runs once.
			String testCaseIdArray[] = testCaseIdCSV.split(",");

			if (testCaseIdArray != null && testCaseIdArray.length > 0) {

				for (int i = 0; i < testCaseIdArray.length; i++) {
					LOGGER.debug(">>fromBacklogStr : " + fromBacklogIdStr);
					LOGGER.debug(">>testCaseIdArray[i] : " + testCaseIdArray[i]);
					
					TestCase testCase = TestCaseFactory.findByCaseId(session,
							testCaseIdArray[i], projectId);
											
					blogTCaseMapping = BlogTcaseMappingFactory.findblogToTcaseMappingId(session,
							fromBacklog, testCase);
									

					// The first id with no link stops the loop. Links deleted before it stay
					// deleted in the session, and the method returns an unsuccessful status
					// without rethrowing.
					if (blogTCaseMapping == null) {
						errorMsg = "Backlog Test case linkage doesn't exist";
						// The message contains no format specifier, so the id passed here never
						// shows up in the text.
						throw new StestException(String.format(errorMsg,
								testCaseIdArray[i]));
					} else {
						LOGGER.debug(">>BLOGTOBLOG MAPPING ID : "	+ blogTCaseMapping.getId());
					}
					session.delete(blogTCaseMapping);
					adm.addBlogToTcaseMapValues("AUDIT-TYPE-UNLINK", fromBacklog,	testCase);
				}
			}
			
			// A comment made only of whitespace passes this check but is dropped by the blank test
			// below. The old value is always recorded as null.
			if (comments != null) {
				String oldCommentValue = null;
				String newCommentValue = comments == null ?  null : comments.trim();
				LOGGER.debug("newCommentValue "+newCommentValue);
				
				// The domain key for the history entry is built from the backlog type id. Example:
				// type 5 gives "BLOG-ENTITY-TYPE-5".
				String backlogEntityTypeDV = StestUtilities.stringConcat("BLOG-ENTITY-TYPE-",fromBacklog.getBacklogType().getId().toString());
				Timestamp lastUpdatedOn = new Timestamp(System.currentTimeMillis());
				
				if(newCommentValue!=null && !"".equals(newCommentValue.trim())){
					DomainValues domainVal = com.tcs.stest.base.entity.DomainValuesFactory.findByDomainId(session,
							backlogEntityTypeDV);
					saveCommentsHistory(session, "Comments", oldCommentValue,
							newCommentValue, lastUpdatedOn, appUser,
							fromBacklog.getId(), domainVal);
				}
			}

		 	statusVO.setSuccessful(true);
			statusVO.setMessage("Backlog Test case linkage deleted Successfully");
					
		
		} catch (StestException e) {
			// Every failure is swallowed here. Callers learn of it only from the success flag,
			// which stays false.
			LOGGER.debug(" Error in BacklogServiceBeanImpl->STEST EXCEPTION");
			LOGGER.printStackTrace(e);
			return statusVO;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			return statusVO;
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleUnlinkTcaseMappingForBacklog");
		}
		return statusVO;
	}

}
