package com.tcs.stest.alm.entity.req;

import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomWork;
import com.tcs.stest.base.vo.GenericVO;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class RequirementFactory {

	private static final StestLogger LOGGER = StestLogger.getLogger(RequirementFactory.class.getName());

    /**
     * Marks the requirement as deleted and clears its defect link.
     * @param session
     * @param reqPK
     * @param projectId
     * @throws SQLException
     */
    public static void updateConvDefectStoryOnDeleteDefect(Session session, final Long reqPK, final Long projectId)
    		throws SQLException {
    	LOGGER.debug("updateConvDefectStoryOnDeleteDefect reqPK "+reqPK);
    	GenericVO commonVO = new GenericVO();
        commonVO.setLong1(reqPK);
        commonVO.setLong2(projectId);

        // The ids are carried in the GenericVO and read back through getGenericVO() inside the
        // work callback.
        session.doWork(new CustomWork(commonVO) {
            @Override
            public void execute(Connection conn) throws SQLException {
            	LOGGER.debug("updateConvDefectStoryOnDeleteDefect :reqPK "+getGenericVO().getLong1()+" project_fk "+getGenericVO().getLong2());
            	PreparedStatement ps = null;
                try {
                    // The project_fk condition means an id from another project matches no row,
                    // and the update then changes nothing.
                    String query = "update requirement set delete_flag = 'Y', defect_fk = null where id = ? and project_fk = ? ";
                    ps=conn.prepareStatement(query);
                    ps.setLong(1, getGenericVO().getLong1());
                    ps.setLong(2, getGenericVO().getLong2());
                    ps.executeUpdate();
                } finally {
                	// Closing in finally releases the statement even when executeUpdate throws.
                	if(ps!= null) ps.close();
                }
            }
        });
    }
    
    /**
     * Checks if a model is already added to the Requirement.
     * @param session
     * @param reqVersionId
     * @return
     * @throws HibernateException
     */
    public static Model checkIfModelAddedToReq(Session session, Long reqVersionId) throws HibernateException {
        // Returns null when no model is joined to the given version.
        Query query = session.createQuery("select m from com.tcs.stest.alm.entity.req.Model m join m.reqVersion ver where ver.id = :reqVersionId ");
        
        query.setParameter("reqVersionId", reqVersionId);
        
        Model model = (Model)query.uniqueResult();
        
        return model;
    }
    
    /**
     * This method find requirement model and return the latest uploaded model id.
     * @param session
     * @param reqVersionId
     * @return
     * @throws HibernateException
     */
    public static Long findModelIdByReqVerId(Session session, Long reqVersionId) throws HibernateException {
        // Rows are ordered newest upload first. uniqueResult returns null when the version has no
        // model.
        Query query = session.createQuery("select m.id from com.tcs.stest.alm.entity.req.Model m join m.reqVersion ver where ver.id = :reqVersionId order by m.uploadedOn desc");
        
        query.setParameter("reqVersionId", reqVersionId);
        
        Long modelId = (Long) query.uniqueResult();
        
        return modelId;
    }
    
    /**
     * One row is returned per matching group mapping, so the same release_fk can appear more than
     * once. An unknown reqId gives an empty list.
     */
    public static List getRelaseIdByReqId(Session session, Long reqId){
    	StringBuffer queryBuffer = new StringBuffer("select release_fk from artifact_Group2req_Map ag2rmap ");
    	queryBuffer.append("JOIN requirement_version reqversion ON reqversion.id = ag2rmap.requirement_version_fk ");
        queryBuffer.append("JOIN requirement req ON reqversion.requirement_fk = req.id  ");
        queryBuffer.append("JOIN artifact_group ag ON ag2rmap.artifact_group_fk = ag.id  ");
        queryBuffer.append("JOIN activity act ON ag.activity_fk = act.id  ");
        queryBuffer.append("JOIN phase ph ON act.phase_fk = ph.id  ");
        queryBuffer.append("JOIN release r ON ph.release_fk = r.id  ");
        queryBuffer.append("WHERE req.id = :reqId ");
        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("reqId",reqId);
    	return query.list();
    }

    /**
     * Gets the non deleted requirements of a project that are in the baseline state,
     * restricted to the given comma separated requirement ids.
     * @param session
     * @param projectId
     * @param reqIds
     * @return
     * @throws HibernateException
     * @throws Exception
     */
    public static Collection getApprovedReqForProjectByReqIdsForBuild(Session session, Long projectId, String reqIds)
        throws HibernateException, Exception {
        
        // A null id string returns an empty list without querying.
        if(reqIds != null) {
            // the converted ids are not used further
            StestUtilities.convertToLong(reqIds);
        } else {
            return new ArrayList();
        }
        
        Query query = session.createQuery("from com.tcs.stest.alm.entity.req.Requirement r where r.project.id =:projectId and r.activeVersion.status.stateType =:stateType and r.deleteFlag='N' and r.id in (:reqIds) ");
        
        query.setParameter("projectId", projectId);
        // "B" restricts the result to requirements whose active version status is of the baseline
        // state type.
        query.setParameter("stateType", "B");
        // The ids are bound as a parameter list, not concatenated into the query text.
        query.setParameterList("reqIds", parseIds(reqIds));
        
        List returnlist = query.list();
        
        return returnlist;
    }

    /**
     * Splits on commas and trims each part, so "3, 5" gives [3, 5]. An empty or non-numeric part,
     * as in "3,,5", throws NumberFormatException.
     */
    private static List<Long> parseIds(String ids) {
        List<Long> result = new ArrayList<Long>();
        for (String id : ids.split(",")) {
            result.add(Long.valueOf(id.trim()));
        }
        return result;
    }

    /**
     * Set total active tasks to requirements.
     * @param session
     * @param requirementVersionId
     * @throws HibernateException
     */
    public static void setTotalActiveTasksAfterCancelling(Session session, Long requirementVersionId) throws HibernateException {
    	StringBuffer queryBuffer = new StringBuffer();
    	queryBuffer.append(" UPDATE artifact_group2req_map ag2r\t");
    	// The correlated count yields 0 for a map row with no remaining tasks, so the column is
    	// reset rather than left stale.
    	queryBuffer.append(" SET total_active_tasks = (SELECT count(t.id) ");
    	queryBuffer.append(" FROM task t ");
		queryBuffer.append("JOIN domain_values statusDV ON statusDV.id = t.status_fk ");
		queryBuffer.append("WHERE ");		
    	// The IS NULL branch is needed because NOT IN on a NULL domain_id yields unknown, which
    	// would drop tasks whose status has no domain id from the count.
    	queryBuffer.append("(statusDV.domain_id IS NULL OR statusDV.domain_id NOT IN (:taskStatusObsolete, :taskStatusCancelled)) ");
    	queryBuffer.append("AND t.artifact_group2req_map_fk = ag2r.id) ");
    	// Only map rows of the given requirement version are recounted, and every such row is
    	// recounted.
    	queryBuffer.append("WHERE ag2r.id IN (SELECT ag2rm.id ");
        queryBuffer.append("FROM artifact_group2req_map ag2rm ");
        queryBuffer.append("WHERE ");
        queryBuffer.append("ag2rm.requirement_version_fk = :requirementVersionId )");
    	
    	Query query = session.createSQLQuery(queryBuffer.toString());
    	query.setParameter("requirementVersionId", requirementVersionId);
    	query.setParameter("taskStatusObsolete", "TASK_STATUS_OBSOLETE");
    	query.setParameter("taskStatusCancelled", "TASK_STATUS_CANCELLED");
    	query.executeUpdate();
    }

    /**
     * This method returns all non deleted requirements for a folder.
     * @param session
     * @param folderId
     * @return
     * @throws HibernateException
     */
    public static List findReqsForFolderId(Session session, Long folderId) throws HibernateException {
        // SQL comparison with NULL is unknown, so requirements whose delete flag is NULL are
        // excluded along with those flagged 'Y'.
        Query query = session.createQuery("select req from com.tcs.stest.alm.entity.req.Requirement req where req.folder.id = :folderId and req.deleteFlag <> :deleteFlag");
        
        query.setParameter("folderId", folderId);
        query.setParameter("deleteFlag", "Y");
        
        List list = query.list();
        
        return list;
    }
}
