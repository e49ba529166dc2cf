package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.backlog.AcceptanceTest;
import com.tcs.stest.alm.entity.backlog.AcceptanceTestFactory;
import com.tcs.stest.alm.entity.backlog.AcceptanceTestToTcaseMappingFactory;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.BacklogType;
import com.tcs.stest.alm.entity.backlog.BacklogTypeFactory;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestQueryVO;
import com.tcs.stest.alm.vo.backlog.AccpTcaseMappingListVO;
import com.tcs.stest.alm.vo.backlog.AccpTcaseMappingVO;
import com.tcs.stest.alm.vo.backlog.BacklogListVO;
import com.tcs.stest.alm.vo.backlog.BacklogQueryVO;
import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

import org.hibernate.Session;

public class BacklogServiceBeanImpl extends BacklogServiceBean implements SessionBean {
	private static final StestLogger LOGGER = StestLogger.getLogger(BacklogServiceBeanImpl.class.getName());
	/**
	 * This public method is used to update the acceptance test as CANCELED for
	 * the closed/released tasks for cloned task also delete it
	 *
	 * @param acceptanceTestList
	 * @throws SQLException
	 */
	public static void cancelAcceptanceTestsBySystem(
			Session session, List acceptanceTestList) throws SQLException {

		List testIdList = new ArrayList();
		List allTestIdList = new ArrayList();
		String statusDomainId = null;

		for (int k = 0; k < acceptanceTestList.size(); k++) {

			Object[] obj = (Object[]) acceptanceTestList.get(k);

			// check if test status are not equals to close statuses(like
			// Done, Obsolete)
			if (obj[1] != null) {
				statusDomainId = obj[1].toString();
				if (!statusDomainId
						.equalsIgnoreCase("ACCEPTANCE_TEST_STATUS_DONE")
						&& !statusDomainId
								.equalsIgnoreCase("ACCEPTANCE_TEST_STATUS_OBSOLETE")
						&& !statusDomainId
								.equalsIgnoreCase("ACCEPTANCE_TEST_STATUS_CANCELLED"))
					testIdList.add((obj[0].toString()));
			} else {
				testIdList.add((obj[0].toString()));
			}
			allTestIdList.add((obj[0].toString()));

		}

		Long closeStatusId = DomainValuesFactory.getIdByDomainId(session,
				"ACCEPTANCE_TEST_STATUS_CANCELLED");
		// System updates are recorded against the user whose id is "0".
		Long userPk = com.tcs.stest.alm.entity.AppUserFactory.findPkByUserId(session, "0");
		// The status update runs before the delete-flag update. Each is skipped when its list is
		// empty.
		if (!testIdList.isEmpty() && testIdList.size() != 0) {
			AcceptanceTestFactory.updateAcceptanceTestStatusForReleaseOrSprintClosure(
					session, testIdList, closeStatusId, userPk);
		}

		if (!allTestIdList.isEmpty() && allTestIdList.size() != 0) {
			AcceptanceTestFactory.updateAcceptanceTestDeleteFlagForReleaseOrSprintClosure(
					session, allTestIdList);
		}
	}

    /**
     * Moves every acceptance test of the backlog into the backlog's sprint. When there are tests,
     * the backlog must have a sprint, or the sprint lookups fail.
     */
    public void planAcceptanceTest(Session session, Long backlogPk) {

		Backlog backlog = BacklogFactory.findByPrimaryKey(session,
				backlogPk);

		List testsList = BacklogFactory.getAcceptanceTestsByBacklogPk(
				session, backlogPk);
		if (testsList.size() > 0) {
			AcceptanceTest test = null;
			Iterator iter = testsList.iterator();
			while (iter.hasNext()) {
				test = (AcceptanceTest) iter.next();
				test.setSprint(backlog.getSprint());
				Timestamp sprintPlannedStartDate = backlog.getSprint()
						.getPlannedStartDate();
				Timestamp currentTime = new Timestamp(System
						.currentTimeMillis());
				// The planned start is the later of now and the sprint's planned start. A test is
				// never planned to start in the past, or before its sprint begins.
				if ((currentTime.compareTo(sprintPlannedStartDate)) < 0) {
					test.setPlannedStartDate(sprintPlannedStartDate);
				} else {
					test.setPlannedStartDate(currentTime);
				}

				test.setPlannedEndDate(backlog.getSprint()
						.getPlannedEndDate());
				test.setLastUpdatedOn(currentTime);
				test.setLastUpdatedBy(backlog.getLastUpdatedBy());
				session.update(test);
			}

		}

    }

    /**
     * Links the defect story to every user story that covers the test case's backlog. Returns
     * false without loading the mapping type when no such story exists.
     */
    public Boolean linkDefectStoryToUserStoriesUnderBacklogCoverageOfTestCase (Session session,
            Long defectStoryPk, Long testCasePk, Long appUserPk) throws SQLException {
        DomainValues mappingType;
        ArrayList backlogIdsIncoverage = BacklogFactory.findUserStoriesInTestCaseBacklogCoverage( session ,testCasePk , defectStoryPk ) ;
        Integer backogCoverageSize = backlogIdsIncoverage.size() ;
        Boolean createMappings = false;
        if (backogCoverageSize != 0) {
            mappingType = DomainValuesFactory.loadEntityByDomainId(session,
                            "BLOG_TO_BLOG_MAPPING_TYPE",
                            "BACKLOG_DEFECT_STORY_MAPPING");
            createMappings = BacklogFactory.createBlogToBlogMappings( session ,backlogIdsIncoverage,defectStoryPk,appUserPk,mappingType.getId() )  ;
        }

        return createMappings;
    }

    @Override
	protected List handleGetBacklogsTree(Session session,
			BacklogQueryVO backlogQueryVO, TenantVO tenantVO)
			throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleGetBacklogsTree");
		List <BacklogVO>backlogVOs = null;
		BacklogType backlogTypeEntity = null;
		try {
			BacklogListVO backlogListVO = null;
			Long projectId = backlogQueryVO.getProjectId();
			LOGGER.debug(":@getBaclogsTree#projectId: " + projectId);
			Long appUserPk = backlogQueryVO.getUserPK();
			LOGGER.debug(":@getBaclogsTree#appUserPk: " + appUserPk);
			Long teamId= backlogQueryVO.getTeamId();
			LOGGER.debug(":@teamId : "+teamId);
			Long blogTypeId = backlogQueryVO.getBlogTypeId();
			LOGGER.debug(":@blogTypeId : "+blogTypeId);
			String blogGridLevel = backlogQueryVO.getBlogGridLevel();
			LOGGER.debug("blogGridLevel in service "+blogGridLevel);
			Boolean isTeamWorkspace = backlogQueryVO.getIsTeamWorkspace();

	        LOGGER.debug("isTeamWorkspacetree## "+isTeamWorkspace);
	        boolean hasLabelFilter = backlogQueryVO.hasLabelFilter();
			LOGGER.debug(":@hasLabelFilterbacklogTree## : "+hasLabelFilter);
			Map filterMap = backlogQueryVO.getFilterMap();
			String keyword = backlogQueryVO.getKeyword();
			LOGGER.debug(":@getRequirementsbacklogTree#keyword: " + keyword);
			boolean useKeyword = ((keyword != null) && (!"".equals(keyword))) ? true
					: false;
			LOGGER.debug(":@useKeywordbacklogTree#keyword: " + useKeyword);
			transformQuery(backlogQueryVO, null, tenantVO
					.getUserDateTimeSettings());
			Boolean isPortfolioWorkspace = backlogQueryVO.getIsPortfolioProject();
			LOGGER.debug("isPortfolioWorkspace@ " + isPortfolioWorkspace);
			List  results = null;
			backlogQueryVO.setIsForBacklogsTree(true);
			  backlogTypeEntity = BacklogTypeFactory.findByPrimaryKey(session,blogTypeId );
			  backlogQueryVO.setBlogTypeName(backlogTypeEntity.getName());
			  LOGGER.debug("backlogTypeEntity@ "+backlogTypeEntity);
			  // An empty sort defaults to "rank" ascending. Portfolio workspaces always use
			  // "createdOn" ascending instead: an explicit "rank" sort is replaced as well.
			  if (backlogQueryVO.getSortBy() == null ||  "".equals(backlogQueryVO.getSortBy().trim()) || (isPortfolioWorkspace &&( backlogQueryVO.getSortBy() !=  null &&  "rank".equals(backlogQueryVO.getSortBy()) ) ) ) {
				 if(isPortfolioWorkspace){
			      backlogQueryVO.setSortBy("createdOn");
				 } else {
				  backlogQueryVO.setSortBy("rank");
				 }
			      LOGGER.debug("sortBy is# "+backlogQueryVO.getSortBy());
			      backlogQueryVO.setDirection("ASC");
			  }

			  CustomFieldQueryVO customFieldQueryVO = new CustomFieldQueryVO();
		    	// The plain fetch is used only when there is no keyword, no filter map and no
		    	// label filter. Any of these sends the query through the search path.
		    	if ( ( !useKeyword) &&  ( filterMap == null || filterMap.isEmpty())  && !hasLabelFilter) {
			    	results = BacklogFactory.fetchAllBacklogsfortree(session, backlogQueryVO,customFieldQueryVO);
			    	LOGGER.debug(":#@resultsFilterbacklogTree###" + results);
		    	} else {
		    		results = BacklogFactory.searchBacklogsTree(session, backlogQueryVO, keyword,customFieldQueryVO);
		    		LOGGER.debug(":@resultsFilterbacklogTree##" + results);
		    	}
			
			    // With no rows, backlogVOs stays null and the method returns null, not an empty
			    // list.
			    if(results != null && !results.isEmpty()) {
				    backlogListVO = new BacklogListVO();
				    Iterator itr = results.iterator();
				    BacklogVO backlogVO = null;
				    backlogVOs = new ArrayList();
				    Object[] row = null;
				    int index=0;
					String blogId=null;
					String summary=null;
					Long rank=null;
					String iconCls=null;
					String teamName=null;
					Long blogTeamId=null;
					boolean isDraftedBacklog = false;
					Long sprintId=null;
					Long team2AppUserPk=null;
					boolean isClaimable=false;
					Long totalChildBlogCount=null;
					Long relId = null;
					String relName = null;
					String ownerId=null;
					String ownerName=null;
				    String accCriteria=null;
					String description=null;
					String taggedWorkspaceName=null;
					Timestamp createdOn = null;
					String sprintStatusStateType=null;
			     	boolean isReadOnly = false;
			     	Timestamp time = new Timestamp(System.currentTimeMillis());
			    	LOGGER.debug("Setting last read time tree..." + time);
			    while (itr.hasNext()) {
			    	// The columns are read by position, so the order must match both queries: 0
			    	// pk, 1 id, 2 summary, 3 rank, 4 iconCls, 5 team name, 6 team id, 7 drafted
			    	// flag, 8 sprint id, 9 team2AppUser pk, 10 release id, 11 release name, 12
			    	// acceptance criteria, 13 description, 14 owner id, 15 owner name, 16 tagged
			    	// workspace, 17 createdOn, 18 sprint state type, and 19 child count for
			    	// Feature rows.
			    	index=0;
			    	LOGGER.debug("?Iterating backlogs... ");
			    	backlogVO = new BacklogVO();
		    		row = (Object[]) itr.next();
					Long blogPk= null;
					blogPk= new Long(row[index++].toString());
					blogId=(String)row[index++];
					summary=(String)row[index++];
					rank=row[index]!=null ? new Long(row[index].toString()) :null ;
					index++;
					iconCls=(String)row[index++];
					teamName=(String)row[index++];
					// The index is not advanced here. The pre-increment on the next line moves it
					// from 6 to 7.
					blogTeamId=row[index]!=null ? new Long(row[index].toString()) :null ;
					// Only "Y", in any case, marks a draft. A null or any other value means not
					// drafted.
					isDraftedBacklog=row[++index]!=null ? (row[index].toString().equalsIgnoreCase("Y")?true:false):false; 
					sprintId=row[++index]!=null ? Long.parseLong(row[index].toString()):null ;
					team2AppUserPk=row[++index]!=null ? Long.parseLong(row[index].toString()):null ;
					// This skips past column 9, so the release id is read from column 10.
					index++;
					LOGGER.debug(">>team2AppUserPk# :" +team2AppUserPk);
					LOGGER.debug(">>isClaimableBefore# :" +isClaimable);
					relId = row[index]!=null ? Long.parseLong(row[index].toString()):null ;
					relName=row[++index]!=null ? row[index].toString() : null ;
					accCriteria=row[++index]!=null ? row[index].toString() : null ;
					description=row[++index]!=null ? row[index].toString() : null ;
					ownerId=row[++index]!=null ? row[index].toString() : null ;
					ownerName=row[++index]!=null ? row[index].toString() : null ;
					taggedWorkspaceName=row[++index]!=null ? row[index].toString() : null ;
					++index;
					createdOn= (Timestamp)row[index++];
					sprintStatusStateType=row[index]!=null ? row[index].toString() : null ;
					++index;
					LOGGER.debug("@@ sprintId : "+sprintId + " @@ sprintStatusStateType : "+sprintStatusStateType +" @@ accCriteria : " +accCriteria);
					// A row is claimable when a team-member pk came back but the backlog has no
					// owner yet.
					if(team2AppUserPk != null && ownerId == null) {
						isClaimable = true;
					} else {
						isClaimable = false;
					}
					
					LOGGER.debug(">>isClaimableAfter# :" +isClaimable);
					LOGGER.debug("@@ relId : "+relId + " @@ relName : "+relName +" @@ accCriteria : " +accCriteria);
					LOGGER.debug("@@ description : "+description + " @@ ownerId : "+ownerId +" @@ ownerName : " +ownerName);
					if(!isPortfolioWorkspace && backlogTypeEntity.getName().equalsIgnoreCase("Feature")) {
					 // only non-portfolio Feature rows carry the child backlog count column
					 totalChildBlogCount=row[index]!=null ? Long.parseLong(row[index].toString()):0L ;
					 ++index;
					}
					// A backlog is read-only only when it is in a sprint whose state type is "B".
					if(sprintId != null && "B".equalsIgnoreCase(sprintStatusStateType)) {
						isReadOnly = true;
					} else {
						isReadOnly = false;
					}
					LOGGER.debug("isReadOnly : "+isReadOnly+" sprintStatusStateType : "+sprintStatusStateType);
					backlogVO.setBlogPk(blogPk);
					backlogVO.setBlogId(blogId);
					backlogVO.setSummary(summary);
					backlogVO.setRank(rank);
					backlogVO.setIconCls(iconCls);
					backlogVO.setBlogTeamId(blogTeamId);
					backlogVO.setBlogTeamName(teamName);
					backlogVO.setLastReadOn(time);
					backlogVO.setDraftedBacklog(isDraftedBacklog);
					backlogVO.setSprintId(sprintId);
					backlogVO.setClaimable(isClaimable);
					backlogVO.setDescription(description);
					backlogVO.setAcceptanceCriteria(accCriteria);
					backlogVO.setReleaseId(relId);
					backlogVO.setReleaseName(relName);
					backlogVO.setTotalChildBlogCount(totalChildBlogCount);
					backlogVO.setSprintStatusStateType(sprintStatusStateType);
					backlogVO.setReadOnly(isReadOnly);
					if(ownerId!=null){
							backlogVO.setOwnerId(ownerId);
							// The owner is shown as "name(id)", for example "Ann(u1)". With no
							// owner, both owner fields are left unset.
							String ownerDispName = StestUtilities.stringConcat(ownerName, "(", ownerId, ")");
							backlogVO.setOwnerName(ownerDispName);
					 }
					if(isPortfolioWorkspace) {
						backlogVO.setTaggedWorkspaceName(taggedWorkspaceName);
					}
					LOGGER.debug(":@Results: " + results);
					int size = results.size();
					LOGGER.debug(":@size of list" + size);
					backlogVOs.add(backlogVO);
			    }
			 }
			 // backlogVOs is non-null only when backlogListVO was created in the same branch, so
			 // this call cannot reach a null list VO.
			 if ( backlogVOs != null) {
					
					LOGGER.debug("backlogVOs#" + backlogVOs);
					backlogListVO.setBacklogVOs(backlogVOs);
			 }
		}
		catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleGetBacklogsTree");

		}
		return backlogVOs;
	}
    
	/**
	 * Builds the test cases linked to an acceptance test. The total count comes from a separate
	 * count query, so it can exceed the number of rows returned.
	 */
	@Override
	protected AccpTcaseMappingListVO handleGetTcaseMappingForAccTest(
			Session session, TenantVO tenantVO,AcceptanceTestQueryVO acceptanceTestQueryVO) {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleGetTcaseMappingForAccTest");
		AccpTcaseMappingListVO accpTcaseMappingListVO = new AccpTcaseMappingListVO();
		List linkedTcasesList = new ArrayList();
		
		try {

			String userId = acceptanceTestQueryVO.getUserId();
			Long projectId = acceptanceTestQueryVO.getProjectId();
			Long backlogPk = acceptanceTestQueryVO.getBacklogPk();
			Long acceptanceTestPk = acceptanceTestQueryVO
					.getAcceptanceTestPk();
			Long sprintFk = acceptanceTestQueryVO.getSprintId();

			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(
					session, userId);
			Long userPk = appUser.getId();
			acceptanceTestQueryVO.setUserPK(userPk);
			Integer totalCount = AcceptanceTestToTcaseMappingFactory
					.getLinkedTcasesCount(session, acceptanceTestQueryVO);
			
			accpTcaseMappingListVO.setTotalCount(totalCount);
			LOGGER.debug("totalCount "+totalCount);
			List linkedTcasesFromDb = AcceptanceTestToTcaseMappingFactory
					.getLinkedTcases(session, acceptanceTestQueryVO);
			LOGGER.debug(">>>linkedTcasesFromDb size : "+linkedTcasesFromDb.size());
			// The size is logged on the line above before the null check, so a null list fails
			// there and is wrapped by the catch below.
			if (linkedTcasesFromDb != null && !linkedTcasesFromDb.isEmpty()) {
				Iterator itr = linkedTcasesFromDb.iterator();

				String lastRunStatus=null; 
				String caseId=null;
				String name=null;
				Long statusPK=null;
				String status=null;
				String statusColor=null;
				Long priorityPK=null;
				String priority=null;
				String priorityColor=null;
				Long runModePK=null;
				String runMode=null;
				String runModeColor=null;
				Object[] obj = null;
				while (itr.hasNext()) {
					obj = (Object[]) itr.next();
					// The columns are read by position: 0 case id, 1 last run status, 2 name, 3-5
					// status pk/name/color, 8-9 run mode pk/name, 12 run mode color, 13-14
					// priority pk/name, 17 priority color. The other columns are ignored. The
					// status, run mode and priority pks must not be null.
					caseId= (String)obj[0];
					lastRunStatus = (String)obj[1];
					name = (String) obj[2];
					statusPK=new Long(obj[3].toString());
					status = (String) obj[4];
					statusColor = (String) obj[5];
					
					runModePK= new Long(obj[8].toString());
					runMode = (String) obj[9];
					runModeColor = (String) obj[12];
					
					priorityPK= new Long(obj[13].toString());
					priority = (String) obj[14];
					priorityColor = (String) obj[17];
					
					// Without a sprint the stored run status is always replaced by "Not Covered".
					// Within a sprint, a missing run status becomes "No Run".
					if( sprintFk != null && lastRunStatus==null){
						lastRunStatus="No Run";
					} else if (sprintFk == null) {
						lastRunStatus="Not Covered";
					}
					AccpTcaseMappingVO accpTcaseMappingVO = new AccpTcaseMappingVO();
					accpTcaseMappingVO.setLastRunStatus(lastRunStatus);
					accpTcaseMappingVO.setCaseId(caseId);
					accpTcaseMappingVO.setName(name);
					DomainValueVO domainValueVO = getVO(status);
					domainValueVO.setDomainValuePK(statusPK);
					domainValueVO.setColorCode(statusColor);
					accpTcaseMappingVO.setStatus(domainValueVO);
					domainValueVO = getVO(runMode);
					domainValueVO.setDomainValuePK(runModePK);
					domainValueVO.setColorCode(runModeColor);
					accpTcaseMappingVO.setRunMode(domainValueVO);
					domainValueVO = getVO(priority);
					domainValueVO.setDomainValuePK(priorityPK);
					domainValueVO.setColorCode(priorityColor);
					accpTcaseMappingVO.setPriority(domainValueVO);
					
					linkedTcasesList.add(accpTcaseMappingVO);
				}
				// With no linked rows the list VO keeps only its total count, and its mapping list
				// is never set.
				accpTcaseMappingListVO.setAccpTcaseMappingVOs(linkedTcasesList);
			}

		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			LOGGER.debug("Error in BacklogServiceBeanImpl->handleGetTcaseMappingForAccTest ");
			throw new StestSystemException(e);
		} finally {
			LOGGER.debug(">>linkedTcasesList size : "+linkedTcasesList.size());
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleGetTcaseMappingForAccTest");
		}
		return accpTcaseMappingListVO;
	
	}
    
}
