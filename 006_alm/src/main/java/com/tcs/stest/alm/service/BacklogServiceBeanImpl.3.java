package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.backlog.BacklogRankToLevelFactory;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementVersion;
import com.tcs.stest.alm.entity.req.RequirementVersionFactory;
import com.tcs.stest.alm.entity.rplan.BuildToReqMapFactory;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.ReorderVO;
import com.tcs.stest.alm.vo.backlog.BacklogScheduleDetailsVO;
import com.tcs.stest.alm.vo.rplan.BuildVO;
import com.tcs.stest.alm.vo.rplan.ReleaseVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

import org.hibernate.Session;

/**
 * Session bean for backlog operations; each handler works inside the Hibernate session passed in
 * by the caller.
 */
public class BacklogServiceBeanImpl extends BacklogServiceBean implements
		SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(BacklogServiceBeanImpl.class.getName());
    
    public static final Map BLOG_DB_COL_ALIAS_TO_TYPE_MAP = new HashMap();
    public static final Map ACCEPTANCE_TEST_DB_COL_ALIAS_TO_TYPE_MAP = new HashMap();
     
    /**
     * The maps start empty and are filled only by this call; each call puts the same keys again,
     * so repeated calls leave the content unchanged.
     */
    public static void populateColAliasTypeMap()
    {
    	BLOG_DB_COL_ALIAS_TO_TYPE_MAP.put("blogType.id", "long");
    	BLOG_DB_COL_ALIAS_TO_TYPE_MAP.put("blog.release_fk", "long");
    	BLOG_DB_COL_ALIAS_TO_TYPE_MAP.put("blog.enterprise_release_fk", "long");
    	BLOG_DB_COL_ALIAS_TO_TYPE_MAP.put("blog.sprint_fk", "long");
    	BLOG_DB_COL_ALIAS_TO_TYPE_MAP.put("blog.estimate", "long");
    	BLOG_DB_COL_ALIAS_TO_TYPE_MAP.put("statusDV.id", "long");
    	BLOG_DB_COL_ALIAS_TO_TYPE_MAP.put("rank", "long");
    	BLOG_DB_COL_ALIAS_TO_TYPE_MAP.put("blog.team_fk", "long");
    	
    	ACCEPTANCE_TEST_DB_COL_ALIAS_TO_TYPE_MAP.put("acptTest.type_fk", "long");
    	ACCEPTANCE_TEST_DB_COL_ALIAS_TO_TYPE_MAP.put("acptTest.status_fk", "long");
    	ACCEPTANCE_TEST_DB_COL_ALIAS_TO_TYPE_MAP.put("release.id", "long");	
    	ACCEPTANCE_TEST_DB_COL_ALIAS_TO_TYPE_MAP.put("sprint.id", "long");
    }

    protected ALMStatusVO handleReorderBacklogs(Session session, ReorderVO reorderVO)
        throws StestException
    {
        LOGGER.startMethodInstrument(this.getClass().getName(), "handleReorderBacklogs");
        ALMStatusVO statusVO = new ALMStatusVO();
        boolean isUpdate = false;
        try
        {
            String backlogPkCsv = reorderVO.getBlogPkCsv();
            String backlogPksRankCsv = reorderVO.getBlogPksRankCsv();
            String blogGridLevel = reorderVO.getBlogGridLevel();
            // Empty or missing CSVs return an unsuccessful status without touching any ranks; no
            // exception is raised.
            if(backlogPkCsv == null || "".equals(backlogPkCsv) || backlogPksRankCsv == null || "".equals(backlogPksRankCsv))
            {
                statusVO.setSuccessful(false);
                return statusVO;
            }
            String backlogPkArr[] = backlogPkCsv.split(",");
            String backlogPksRankArr[] = backlogPksRankCsv.split(",");
            // Primary keys and ranks are paired by position, so both CSVs must split to the same
            // count, e.g. "11,12,13" with "1,2,3".
            if(backlogPkArr.length == backlogPksRankArr.length)
            {
                isUpdate = BacklogRankToLevelFactory.updateRankForBacklogsToReorder(session, backlogPkArr, backlogPksRankArr,blogGridLevel);
            } else
            {
                // The exception is created but not thrown, so on a length mismatch nothing is
                // updated and the status is left unsuccessful.
                new IllegalStateException("Backlog Pks to ranks array length is not correct.");
            }
            statusVO.setSuccessful(isUpdate);
        }
        catch(Throwable e)
        {
            LOGGER.error("Exception occured");
            LOGGER.printStackTrace(e);
            throw new StestSystemException(e);
        }
        finally
        {
            LOGGER.endMethodInstrument(this.getClass().getName(), "handleReorderBacklogs");
        }
        return statusVO;
    }
   
    protected ALMStatusVO handleSaveScheduleDetails(Session session, TenantVO tenantVO,BacklogScheduleDetailsVO scheduleDetailsVO)
            throws StestException
        {
            LOGGER.startMethodInstrument(this.getClass().getName(), "handleSaveScheduleDetails");
            try
            {
                Long releaseLevel1Id = scheduleDetailsVO.getReleaseLevel1Id();
                Long releaseLevel2Id = scheduleDetailsVO.getReleaseLevel2Id();
                Long reqVersionId = scheduleDetailsVO.getReqVersionId();
                boolean isExcelImport = scheduleDetailsVO.isExcelImport();
                ALMQueryVO queryVO = scheduleDetailsVO.getQueryVO();
                ReleaseServiceBeanImpl releaseServiceBeanImpl = new ReleaseServiceBeanImpl();
                BuildVO buildVO = new BuildVO();
                ReleaseVO releaseVO = new ReleaseVO();
                buildVO.setReleaseVO(releaseVO);
                buildVO.setQueryVO(queryVO);

                RequirementVersion reqVersion = RequirementVersionFactory.findByPrimaryKey(session,reqVersionId);
                if ( reqVersion == null ) {
                    throw new IllegalStateException("No req version with the given id exists: "+ reqVersionId);
                }

                Requirement req = reqVersion.getRequirement();
                // Parent backlog items are rejected before any schedule lookup or change.
                if (req.getParentFlag() != null && "Y".equals(req.getParentFlag())) {
                	throw new StestException(ALMApplicationProperties.PARENT_BACKLOG_ITEM_SCHEDULE_DETAILS_CANNOT_BE_UPDATED);
                }
                List scheduleDetails =  BuildToReqMapFactory.getScheduleDetailsForReq(session, req.getId());
                if (scheduleDetails != null && !scheduleDetails.isEmpty()) {
                	// A requirement can sit in at most one release and one sprint, so more than
                	// two schedule rows means inconsistent data.
                	if (scheduleDetails.size() > 2) {
                		throw new IllegalStateException("More than 2 rows returned");
                	}
    				
                	// Column 5 of each schedule row holds the status; the first row is read as the
                	// release and an optional second row as the sprint.
                	String releaseStatus = ((Object [])scheduleDetails.get(0))[5].toString();
    				String sprintStatus = null;

    				if (scheduleDetails.size() == 2) {
    					sprintStatus = ((Object [])scheduleDetails.get(1))[5].toString();
    				}
    				// Items scheduled in a completed release or sprint can't be moved
    				if ("B".equalsIgnoreCase(releaseStatus) || "B".equalsIgnoreCase(sprintStatus)) {
    					throw new StestException(ALMApplicationProperties.COMPLETED_BACKLOG_ITEM_SCHEDULE_DETAILS_CANNOT_BE_UPDATED);
    				}
                }
             
                
                //this is the backlog primary key
                Long reqPk = reqVersion.getRequirement().getId();
                LOGGER.debug("reqPk@@: "+ reqPk);

                //#CASE A: both levels given, add the req to the level-2 release.
                if (releaseLevel1Id != null && releaseLevel2Id != null) {
                	LOGGER.debug("---CASE A---");
                	releaseVO.setId(releaseLevel2Id);
                    buildVO.setNewRequirementsCSV(reqVersionId.toString());
                    buildVO.setExcelImport(isExcelImport);
                    // Only the level-2 release is saved here; releaseLevel1Id is used just to pick
                    // this case.
                    releaseServiceBeanImpl.handleSaveRequirements(session, tenantVO, buildVO);
                 }  else if (releaseLevel1Id == null && releaseLevel2Id == null) {
                	//#CASE B: no level given, remove the req from its schedule.
                	 LOGGER.debug("---CASE B---");
                	 // Passing no hierarchy level removes the requirement from its schedule at
                	 // every level.
                	 releaseServiceBeanImpl.handleRemoveReqVersionFromBuild(session, tenantVO, queryVO, null, reqPk.toString(), null, null, false, null,isExcelImport);
                 }  else {
               	  //#CASE C: REMOVE REQ FROM SPRINT, ADD TO RELEASE.
                	  LOGGER.debug("---CASE C---");
                	  // Case C covers exactly one level being set; the add step uses
                	  // releaseLevel1Id, so a request carrying only level 2 adds to a null release
                	  // id.
                	  int HIERARCHYSPRINT = 2;
                	  // Level 2 limits the removal to the sprint, so the requirement's other
                	  // schedule entries stay in place before it is added to the level-1 release.
                	  releaseServiceBeanImpl.handleRemoveReqVersionFromBuild(session,  tenantVO, queryVO, null,  reqPk.toString(), HIERARCHYSPRINT, null, false, null,isExcelImport);
                	  releaseVO.setId(releaseLevel1Id);
                	  buildVO.setNewRequirementsCSV(reqVersionId.toString());
                	  releaseServiceBeanImpl.handleSaveRequirements(session, tenantVO, buildVO);
                 }
             
                
                ALMStatusVO statusVO = new ALMStatusVO();
                statusVO.setSuccessful(true);
                return statusVO;
            }
            catch(StestException ex)
            {
                LOGGER.printStackTrace(ex);
                throw ex;
            }
            catch(Throwable e)
            {
                LOGGER.printStackTrace(e);
                throw new StestSystemException(e);
            }
            finally
            {
                LOGGER.endMethodInstrument(this.getClass().getName(), "handleSaveScheduleDetails");
            }
        }
    
       public Boolean isReleaseAdmin(Session session, TenantVO tenantVO, Long releaseId, ALMQueryVO permsQueryVO) throws StestException {
		   Boolean isAdmin = Boolean.FALSE;
		   
		   // Returns the release's folder path in column 0 and its path map id in column 1, or
		   // null for an unknown release.
		   Object[] data = (Object[])(Object[])ReleaseFactory.getPathDetailsByReleaseId(session, releaseId);	
		   
		   // An unknown release yields FALSE rather than an error.
		   if (data != null) {

				String path = (String)data[0];
				Long pathMapId = new Long(data[1].toString());
				LOGGER.debug("path: "+path);
				LOGGER.debug("pathMapId: "+pathMapId);
				
				String entityType = "ENTITY_TYPE_RELEASE";
				
				try {
					LOGGER.debug("Before calling authorizeAdminAction... ");
					// Authorization is signalled by exception: returning normally means admin,
					// AuthorizationFailedException means not admin, and any other exception
					// propagates to the caller.
					RbacFolderTreeHandler.authorizeAdminAction(session, tenantVO, entityType, pathMapId, path, permsQueryVO);
					LOGGER.debug("After calling authorizeAdminAction... ");
					isAdmin = Boolean.TRUE;
        		} catch (AuthorizationFailedException ex) {
        			isAdmin = Boolean.FALSE;
        		} finally {
        			LOGGER.debug("releaseId: "+ releaseId + "; isAdmin: " + isAdmin);
        		}
			}
		   return isAdmin;
	   }

}
