package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.backlog.AcceptanceTest;
import com.tcs.stest.alm.entity.backlog.AcceptanceTestFactory;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.task.TaskFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestMasterDataVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestQueryVO;
import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;

import org.hibernate.Session;

/**
 * @see com.tcs.stest.alm.service.BacklogServiceBean
 */
public class BacklogServiceBeanImpl
        extends BacklogServiceBean
        implements SessionBean
{

    private final static StestLogger LOGGER = StestLogger
            .getLogger(BacklogServiceBeanImpl.class.getName());

    /**
     * @see com.tcs.stest.alm.service.BacklogServiceBean#handleGetAcceptanceTestMasterData(org.hibernate.Session,
     *      com.tcs.stest.base.vo.TenantVO,
     *      com.tcs.stest.alm.vo.backlog.AcceptanceTestQueryVO)
     */
    @SuppressWarnings(
    { "unchecked", "rawtypes" })
    @Override
    protected AcceptanceTestMasterDataVO handleGetAcceptanceTestMasterData(
            Session session,
            TenantVO tenantVO,
            AcceptanceTestQueryVO acceptanceTestQueryVO) throws StestException
    {
        StestLogger.startMethodInstrument(this.getClass().getName(),
                "handleGetAcceptanceTestMasterData");
        AcceptanceTestMasterDataVO acceptanceTestMasterDataVO = null;
        try
        {
            Long projectId = acceptanceTestQueryVO.getProjectId();
            UserSettings userSettings = tenantVO.getUserDateTimeSettings();
            acceptanceTestMasterDataVO = new AcceptanceTestMasterDataVO();
            AcceptanceTest acceptanceTest = null;
            if (acceptanceTestQueryVO.getAcceptanceTestPk() != null)
            {
                acceptanceTest = AcceptanceTestFactory
                        .findByPrimaryKey(session, acceptanceTestQueryVO.getAcceptanceTestPk());
            }
            // Status, type, sprint-date and start-status data are loaded only for create, update
            // or test-board requests. Other requests get just the team, custom-field and
            // release/sprint data.
            if (acceptanceTestQueryVO.isCreateAcceptanceTest() || acceptanceTestQueryVO.isUpdateAcceptanceTest() || acceptanceTestQueryVO.isFromTestBoard())
            {
                List<DomainValues> statusList = new ArrayList<DomainValues>();
                /*
                 * Load status list for acceptance test
                 */
                if (acceptanceTestQueryVO.isFromTestBoard())
                {
                    /* to load all status from test baord */
                    statusList = (ArrayList) DomainValuesFactory
                            .loadAllValuesBasedOnCategoryForAcceptanceTest(session,
                                    "ACCEPTANCE_TEST_STATUS",
                                    false,
                                    projectId,
                                    false,
                                    true);
                }
                else
                {
                    statusList = (ArrayList) DomainValuesFactory
                            .loadAllValuesBasedOnCategoryForAcceptanceTest(session,
                                    "ACCEPTANCE_TEST_STATUS",
                                    acceptanceTestQueryVO.getIsFromInbox(),
                                    projectId,
                                    true,
                                    true);
                }
                DomainValues statusEntity = null;
                List statusListVO = new ArrayList();
                for (int i = 0; i < statusList.size(); i++)
                {
                    statusEntity = (DomainValues) statusList.get(i);
                    // Each status row is {id, value, domainId}. The type rows below use colorCode
                    // as the third element, so the two lists are not interchangeable.
                    statusListVO.add(new Object[]
                    { statusEntity.getId(),
                            statusEntity.getDomainValue(),
                            statusEntity.getDomainId() });
                }
                LOGGER.debug("statusListVO:::" + statusListVO);
                acceptanceTestMasterDataVO.setStatusList(statusListVO);
                /* List of acceptance test types */
                List<DomainValues> typeList = DomainValuesFactory
                        .loadAllValuesBasedOnCategoryProject(session,
                                "ACCEPTANCE_TEST_TYPE",
                                projectId);
                // An empty acceptance test type list aborts the whole call with the
                // master-data-not-configured message, so no partial VO is returned.
                if ((typeList == null) || (typeList.isEmpty()))
                {
                    String msg = String.format(
                            ALMApplicationProperties.MASTER_DATA_NOT_CONFIGURED_BACKLOG,
                            "Acceptance Test");
                    throw new StestException(msg);
                }
                LOGGER.debug("Acc Type list is :" + typeList);
                // Populate vo for acceptance test type
                List typeListVO = new ArrayList();
                DomainValues typeEntity = null;
                for (int i = 0; i < typeList.size(); i++)
                {
                    typeEntity = (DomainValues) typeList.get(i);
                    typeListVO.add(new Object[]
                    { typeEntity.getId(),
                            typeEntity.getDomainValue(),
                            typeEntity.getColorCode() });
                }
                acceptanceTestMasterDataVO.setTypeList(typeListVO);
                /*
                 * Get sprint planned start and end dates when creating an
                 * acceptance test for a sprint.
                 */
                LOGGER.debug("inside BacklogServiceBeanImpl PhaseId :"
                        + acceptanceTestQueryVO.getPhaseId());
                if (acceptanceTestQueryVO.getPhaseId() != null)
                {
                    SimpleDateFormat sd = new SimpleDateFormat("dd/MM/yyyy");
                    // Only the first row is read: obj[0] is the planned start, obj[1] the planned
                    // end, and obj[3] is the column tested below.
                    List dates = AcceptanceTestFactory.getDates(session, acceptanceTestQueryVO);
                    if (dates != null && dates.size() > 0)
                    {
                        Object[] obj = (Object[]) dates.get(0);

                        // Sprint dates are copied only when a sprint id or a backlog key is
                        // present; with both null the row is used only for the completion check
                        // below.
                        if (!(acceptanceTestQueryVO.getSprintId() == null
                                && acceptanceTestQueryVO.getBacklogPk() == null))
                        {
                            // The next call sets the same field again, so the stored start date is
                            // the user-formatted one, not the "dd/MM/yyyy" form.
                            acceptanceTestMasterDataVO
                                    .setSprintPlannedStartDateString(sd.format((Timestamp) obj[0]));
                            acceptanceTestMasterDataVO
                                    .setSprintPlannedStartDateString(DateTimeUtilities
                                            .formatDateForUser(tenantVO.getUserDateTimeSettings(),
                                                    (Timestamp) obj[0]));
                            LOGGER.debug((Timestamp) obj[0]);
                            acceptanceTestMasterDataVO
                                    .setSprintPlannedEndDateString(DateTimeUtilities
                                            .formatDateForUser(tenantVO.getUserDateTimeSettings(),
                                                    (Timestamp) obj[1]));
                            LOGGER.debug((Timestamp) obj[1]);
                        }
                        LOGGER.debug("inside !acceptanceTestQueryVO.getIsPhaseSinglePageView() :" +
                                !acceptanceTestQueryVO.getIsPhaseSinglePageView());
                        // A non-null fourth column from getDates makes the call fail with
                        // "alm.task.errors.phaseActivityCompleted", except when the request comes
                        // from the test board or the phase single page view, which may still read
                        // the master data.
                        if (((Timestamp) obj[3]) != null && !acceptanceTestQueryVO.isFromTestBoard()
                                && !acceptanceTestQueryVO.getIsPhaseSinglePageView())
                        {
                            throw new StestException("alm.task.errors.phaseActivityCompleted");
                        }
                    }
                }
                /* End of sprint planned date */
                if (acceptanceTestQueryVO.isCreateAcceptanceTest())
                {
                    List startStatusList = AcceptanceTestFactory
                            .getAcceptanceTestStartStatusList(session, projectId);
                    // When creating, at least one start status must be configured, or the call
                    // fails with the same master-data message.
                    if ((startStatusList == null || startStatusList.isEmpty()))
                    {
                        String msg = String.format(
                                ALMApplicationProperties.MASTER_DATA_NOT_CONFIGURED_BACKLOG,
                                "Acceptance Test");
                        throw new StestException(msg);
                    }
                    acceptanceTestMasterDataVO.setStartStatusList(startStatusList);
                }

            }
            // The backlog's own team always comes first. The sprint's project team is added
            // second, only for a backlog on a child team that is in a sprint.
            List teams = new ArrayList();
            if (acceptanceTestQueryVO.getBacklogPk() != null)
            {
                Backlog backlog = BacklogFactory
                        .findByPrimaryKey(session, acceptanceTestQueryVO.getBacklogPk());
                teams.add(backlog.getTeam().getId());

                if (backlog != null && backlog.getTeam() != null
                        && !(backlog.getTeam().isIsProjectTeam()) && backlog.getSprint() != null)
                {
                    LOGGER.debug("Backlog tagged to a child team and part of sprint.");
                    Long projectTeamIdOfSprint = TaskFactory
                            .getProjectTeamForPhase(session, backlog.getSprint().getId(), projectId);
                    if (projectTeamIdOfSprint != null)
                    {
                        LOGGER.debug("projectTeamIdOfSprint : " + projectTeamIdOfSprint);
                        teams.add(projectTeamIdOfSprint);
                    }
                }

                LOGGER.debug(teams + "--teams ");
                acceptanceTestMasterDataVO.setTeamsPkList(teams);
                acceptanceTestMasterDataVO.setBacklogTeam(backlog.getTeam().getId());
            }
            CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
            EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
            entityCustomFieldVO.setProjectId(projectId);
            entityCustomFieldVO.setEntityType("AcceptanceTest");
            // A custom field id is passed only for an existing acceptance test that has custom
            // fields. Otherwise the custom fields are populated without one.
            if (acceptanceTest != null && acceptanceTest.getCustomFields() != null)
            {
                entityCustomFieldVO.setCustomFieldId(acceptanceTest.getCustomFields().getId());
            }
            entityCustomFieldVO.setExcludeDependency(
                    acceptanceTestQueryVO.isExcludeCustomFieldsDependency());
            entityCustomFieldVO.setUserPk(acceptanceTestQueryVO.getUserPk());
            entityCustomFieldVO = customService
                    .handlePopulateCustomFieldForEntity(session, entityCustomFieldVO, userSettings);
            acceptanceTestMasterDataVO.setEntityCustomFieldVO(entityCustomFieldVO);
            // The folder name is the current time in milliseconds, for example "1700000000000".
            // Two calls in the same millisecond get the same name.
            String folderName = "" + System.currentTimeMillis();
            acceptanceTestMasterDataVO.setFolderName(folderName);
            /* Load release and sprint data for display
             * */
             LOGGER.debug(">>>>... here:b4 return service ");
             Set<Long> teamIdSet = acceptanceTestQueryVO.getTeamIdSet();
             // The release/sprint maps are built only when a team id set is supplied. Without it
             // those fields stay unset on the VO.
             if(teamIdSet != null)
            {
                Long teamId = acceptanceTestQueryVO.getTeamId();
                Boolean isTeamWorkspace = acceptanceTestQueryVO.isTeamWorkspace();
                List allReleasesList = (ArrayList) ReleaseFactory.getNonArchiverParentReleaseForProject(session,projectId);
                    LOGGER.debug("allReleasesList--" + allReleasesList);
                    acceptanceTestMasterDataVO.setAllReleasesList(allReleasesList);
                    List allSprintsList = (ArrayList) PhaseFactory.loadPhasesByProjectId(session,projectId);
                    LOGGER.debug("allSprintList--" + allSprintsList);
                    acceptanceTestMasterDataVO.setAllSprintsList(allSprintsList);
                    List activeReleasesList = (ArrayList) ReleaseFactory.getActiveReleases(session,teamId,projectId,isTeamWorkspace,false);
                    LOGGER.debug("allReleasesList--"+allReleasesList);
                    acceptanceTestMasterDataVO.setActiveReleasesList(activeReleasesList);
                    List activeSprintsList = (ArrayList) PhaseFactory.loadActivePhasesByProjectId(session, projectId);
                    LOGGER.debug("allReleasesList--"+allReleasesList);
                    acceptanceTestMasterDataVO.setActiveSprintsList(activeSprintsList);
                    Map teamToReleaseToSprintMap = new HashMap();
                    Map tempMap = null;
                    Map tempMap1 = null;
                    for(Long pTeamId:teamIdSet)
                    {
                        tempMap = new HashMap();
                        tempMap1 = new HashMap();
                    List teamToReleaseList = (ArrayList) ReleaseFactory.getReleasesByTeamId(session,pTeamId,projectId);
                     Iterator itr = teamToReleaseList.iterator();
                        while(itr.hasNext())
                        {
                        Object[] row = (Object[]) itr.next();
                            Long relId = Long.parseLong(row[0].toString());
                            String relName = row[1].toString();
                            List releaseToSprintList = (ArrayList) PhaseFactory.getActivePhasesByTeamIdAndReleaseId(session,pTeamId,relId);
                            // Entries go into tempMap under the release id.
                            if(!tempMap.containsKey(relName))
                            {
                                tempMap.put(relId, releaseToSprintList);
                            }
                        }
                        Set keySet = tempMap.keySet();
                        Iterator keyitr = keySet.iterator();
                        List tempList = new ArrayList();
                        while(keyitr.hasNext())
                        {
                            String name = keyitr.next().toString();
                            LOGGER.debug("key :"+name);
                            tempList.add(name);
                        }
                        // The "keySet" entry is added after the keys are collected, so the list
                        // holds only the release ids. The map then mixes Long release keys with
                        // one String key, and readers must skip "keySet" when walking the entries.
                        tempMap.put("keySet", tempList);
                        // Only the first map for a team is kept. teamIdSet is a Set, so each team
                        // is seen once here.
                        if(!teamToReleaseToSprintMap.containsKey(pTeamId))
                        {
                            teamToReleaseToSprintMap.put(pTeamId, tempMap);
                        }
                    }
                    acceptanceTestMasterDataVO.setTeamToReleaseToSprintMap(teamToReleaseToSprintMap);
                    Map releaseToTeamToSprintMap = new HashMap();
                    Map releaseToSprintMap = new HashMap();
                    // Each active release gets a team-to-sprint map and, separately, its sprint
                    // list from getSprintsByReleaseId.
                    Iterator releaseItr = activeReleasesList.iterator();
                    while(releaseItr.hasNext())
                    {
                        tempMap = new HashMap();
                        Object[] row = (Object[]) releaseItr.next();
                        Long relId = Long.parseLong(row[0].toString());
                        List releaseToTeamList = (ArrayList) ReleaseFactory.getTeamsByReleaseId(session, relId, projectId);
                        Iterator teamItr = releaseToTeamList.iterator();
                        while(teamItr.hasNext())
                        {
                            Object[] teamRow = (Object[]) teamItr.next();
                            Long tid = Long.parseLong(teamRow[0].toString());
                            String tname = teamRow[1].toString();
                            List teamToSprintList = (ArrayList) PhaseFactory.getActivePhasesByTeamIdAndReleaseId(session, tid, relId);
                            if(!tempMap.containsKey(tname))
                            {
                                tempMap.put(tname, teamToSprintList);
                            }
                        }
                        Set keySet = tempMap.keySet();
                        Iterator keyitr = keySet.iterator();
                        List tempList = new ArrayList();
                        while(keyitr.hasNext())
                        {
                            String name = keyitr.next().toString();
                            LOGGER.debug("key :"+name);
                            tempList.add(name);
                        }
                        // Same layout as the team map: team names as keys plus a "keySet" entry
                        // listing them, added last so it does not list itself.
                        tempMap.put("keySet", tempList);
                        // An active release that appears twice keeps the team map built on its
                        // first occurrence.
                        if(!releaseToTeamToSprintMap.containsKey(relId))
                        {
                            releaseToTeamToSprintMap.put(relId, tempMap);
                        }
                        List releaseToSprintsList = (ArrayList) PhaseFactory.getSprintsByReleaseId(session,relId,false);
                        if(!releaseToSprintMap.containsKey(relId))
                        {
                            releaseToSprintMap.put(relId, releaseToSprintsList);
                        }
                    }
                    acceptanceTestMasterDataVO.setReleaseToSprintMap(releaseToSprintMap);
                    acceptanceTestMasterDataVO.setReleaseToTeamToSprintMap(releaseToTeamToSprintMap);

                    Map releaseToNonArchivedSprintMap = new HashMap();
                    // This map is keyed by every non-archived parent release of the project, not
                    // just the active ones.
                    Iterator nonArchivedReleaseItr = allReleasesList.iterator();
                    while(nonArchivedReleaseItr.hasNext())
                    {
                        tempMap = new HashMap();
                        Object[] row = (Object[]) nonArchivedReleaseItr.next();
                        Long relId = Long.parseLong(row[0].toString());
                        List releaseToSprintsList = (ArrayList) PhaseFactory.getNonArchivedSprintsByReleaseId(session,relId);
                        if(!releaseToNonArchivedSprintMap.containsKey(relId))
                        {
                            releaseToNonArchivedSprintMap.put(relId, releaseToSprintsList);
                        }
                    }
                    acceptanceTestMasterDataVO.setReleaseToNonArchivedSprintMap(releaseToNonArchivedSprintMap);

                    Map teamToNonArchivedReleaseToSprintMap = new HashMap();
                     tempMap = null;
                     tempMap1 = null;
                    for(Long pTeamId:teamIdSet)
                    {
                        tempMap = new HashMap();
                        tempMap1 = new HashMap();
                    List teamToReleaseList = (ArrayList) ReleaseFactory.getNonArchivedReleasesByTeamId(session,pTeamId,projectId);
                     Iterator itr = teamToReleaseList.iterator();
                        while(itr.hasNext())
                        {
                        Object[] row = (Object[]) itr.next();
                            Long relId = Long.parseLong(row[0].toString());
                            String relName = row[1].toString();
                            List releaseToSprintList = (ArrayList) PhaseFactory.getPhasesByReleaseIdAndTeamId(session,pTeamId,relId);
                            if(!tempMap.containsKey(relName))
                            {
                                tempMap.put(relId, releaseToSprintList);
                            }
                        }
                        Set keySet = tempMap.keySet();
                        Iterator keyitr = keySet.iterator();
                        List tempList = new ArrayList();
                        while(keyitr.hasNext())
                        {
                            String name = keyitr.next().toString();
                            LOGGER.debug("key :"+name);
                            tempList.add(name);
                        }
                        // Same layout again, built from non-archived releases, so callers can read
                        // both team maps the same way.
                        tempMap.put("keySet", tempList);
                        if(!teamToNonArchivedReleaseToSprintMap.containsKey(pTeamId))
                        {
                            teamToNonArchivedReleaseToSprintMap.put(pTeamId, tempMap);
                        }

                    }
                    acceptanceTestMasterDataVO.setTeamToNonArchivedReleaseToSprintMap(teamToNonArchivedReleaseToSprintMap);
                    /*End-- release and sprint data for display*/

                }
        }
        catch (StestException se)
        {
            LOGGER.printStackTrace(se);
            throw se;
        }
        catch (Throwable th)
        {
            LOGGER.printStackTrace(th);
            throw new StestSystemException(th);
        }
        finally
        {
            // Instrumentation ends in finally, so it is paired with the start even when an
            // exception is thrown.
            StestLogger.endMethodInstrument(this.getClass().getName(),
                    "handleGetAcceptanceTestMasterData");
        }
        return acceptanceTestMasterDataVO;
    }


    /**
     *
     * @description : This method is used to generate acceptance test id
     * @param session
     * @param projectId
     * @return : acceptance test id
     */
    private String generateAcceptanceTestId(Session session, Long projectId)
    {
        String acceptanceTestSeqName = StestUtilities.stringConcat(
                ALMApplicationProperties.ACCEPTANCE_TEST_SEQUENCE_PREFIX,
                projectId.toString());
        LOGGER.debug("acceptanceTestSeqName " + acceptanceTestSeqName);
        Long nextValOfSeqjava = BacklogFactory.findNextValForSequence(session,
                acceptanceTestSeqName);
        // The sequence name is the prefix followed by the project id, so numbering is per project.
        // For example, a next value of 42 gives "Test_42".
        String acceptanceTestId = "Test_" + nextValOfSeqjava;
        LOGGER.debug("acceptanceTestId " + acceptanceTestId);
        return acceptanceTestId;
    }

    /**
     * @see com.tcs.stest.alm.service.BacklogServiceBean#handleUnplanBacklog(org.hibernate.Session,
     *      com.tcs.stest.alm.vo.backlog.BacklogVO,
     *      com.tcs.stest.base.vo.TenantVO)
     */
    @Override
    protected ALMStatusVO handleUnplanBacklog(Session session,
            BacklogVO backlogVO,
            TenantVO tenantVO)
    {
        ALMStatusVO statusVO = new ALMStatusVO();
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleUnplanBacklog");
        try
        {

            boolean setPortfolioProjectToNull = false;
            String backlogIdCSV = backlogVO.getBacklogIdCSV();
            // Ids come as a comma-separated string. An empty or non-numeric element makes
            // parseLong throw, and the catch below rethrows it as StestSystemException, so later
            // ids in the list are not processed.
            String[] backlogIdStringArray = backlogIdCSV.split(",");

            if ((backlogIdStringArray != null) && backlogIdStringArray.length > 0)
            {
                for (int i = 0; i < backlogIdStringArray.length; i++)
                {
                    Long backlogPK = Long.parseLong(backlogIdStringArray[i]);

                    // parseLong never returns null, so this check cannot fail. A bad id fails
                    // earlier with NumberFormatException.
                    ReqAndTestCaseServiceUtilities.throwErrorIfNull(backlogPK, "backlogPK");
                    backlogVO.setBlogPk(backlogPK);

                    Backlog backlog = BacklogFactory
                            .findByPrimaryKey(session, backlogVO.getBlogPk());
                    if (backlog == null)
                    {
                        throw new IllegalArgumentException("Backlog must not empty while updating backlog");
                    }
                    LOGGER.debug(">>BLOG GDID LEVEL : " + backlogVO.getBlogGridLevel());
                    // setIsUpdate(true) is set before reordering and may change how the ranks are
                    // recalculated.
                    backlogVO.setIsUpdate(true);
                    // Outside the three release-level grids, the backlog keeps its release and
                    // only the sprint is cleared. At those levels the release is cleared too, at
                    // line 527.
                    if (!(backlogVO.getBlogGridLevel().equals("Release_Backlog_Level")) && !(backlogVO.getBlogGridLevel().equals("Release_Backlog_Level_Team")) && !(backlogVO.getBlogGridLevel().equals("Portfolio_Release_Level")))
                    {
                        backlogVO.setReleaseId(backlog.getRelease().getId());
                    }
                    else
                    {
                        LOGGER.debug(">>BLOG GDID LEVEL : " + backlogVO.getBlogGridLevel());
                        // A non-portfolio backlog that has a portfolio project and whose release
                        // is tied to an enterprise release loses its enterprise release. It also
                        // loses its portfolio project and portfolio rank, but only when it has no
                        // value stream.
                        if (backlog.getPortfolioProject() != null && backlog.getRelease().getEnterpriseRelease() != null && (backlog.getIsPortfolioBacklog() == null || backlog.getIsPortfolioBacklog() != null && !backlog.getIsPortfolioBacklog().equals("Y")))
                        {
                            LOGGER.debug(">> removing portoflio level rank");
                            if (backlog.getValueStream() == null)
                            {
                                setPortfolioProjectToNull = true;
                                backlogVO.setPortfolioProjectId(null);
                                backlogVO.setPortfolioBlogRankDelete(true);
                            }
                            else
                            {
                                setPortfolioProjectToNull = false;
                            }
                            backlog.setEnterpriseRelease(null);
                        }
                        else if (backlog.getIsPortfolioBacklog() != null && backlog.getIsPortfolioBacklog().equals("Y"))
                        {
                            setPortfolioProjectToNull = false;
                            backlog.setEnterpriseRelease(null);
                        }

                        backlogVO.setReleaseId(null);

                    }
                    backlogVO.setSprintId(null);
                    // The VO already carries the new (null) sprint and, for release levels, the
                    // null release when ranks are reordered. The entity still holds its old
                    // release and sprint here, because those are cleared only further down.
                    reorderBacklogRank(session, backlogVO, backlog);
                    LOGGER.debug(">>setPortfolioProjectToNull: " + setPortfolioProjectToNull);
                    if (setPortfolioProjectToNull)
                    {
                        backlog.setPortfolioProject(null);
                    }


                    /*
                     * Set the 'user updated' related fields
                     */
                    String appUserId = backlogVO.getCreatedByUserId();
                    // The updating user comes from getCreatedByUserId. An unknown user stops the
                    // loop, and backlogs already flushed in earlier iterations stay written.
                    ReqAndTestCaseServiceUtilities.throwErrorIfNull(appUserId, "userId");

                    AppUser appUserEntity = AppUserFactory
                            .findByUserId(session, appUserId);
                    if (appUserEntity == null)
                    {
                        throw new IllegalStateException("No AppUser found for userId: " + appUserId);
                    }
                    // The update time is taken per backlog, so backlogs in one request can get
                    // slightly different timestamps.
                    backlog.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
                    backlog.setLastUpdatedBy(appUserEntity);

                    if (backlogVO.getBlogGridLevel().equals("Release_Backlog_Level") || backlogVO.getBlogGridLevel().equals("Release_Backlog_Level_Team") || backlogVO.getBlogGridLevel().equals("Portfolio_Release_Level"))
                    {
                        backlog.setRelease(null);
                    }
                    backlog.setSprint(null);
                    // The sprint and the enterprise sprint are always cleared, whatever the grid
                    // level.
                    backlog.setEnterpriseSprint(null);

                    LOGGER.debug(">>RELEASE " + backlog.getRelease() + ">>SPRINT " + backlog.getSprint());
                    session.update(backlog);
                    // Each backlog is flushed inside the loop, so its changes are written before
                    // the next id in the list is handled.
                    session.flush();
                }
            }
            statusVO.setSuccessful(true);
        }
        catch (Throwable th)
        {
            statusVO.setSuccessful(false);
            throw new StestSystemException(th);
        }
        finally
        {
            StestLogger.endMethodInstrument(this.getClass().getName(), "handleUnplanBacklog");
        }
        return statusVO;
    }

}
