package com.tcs.stest.alm.entity.defect;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.defect.DefectQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

@SuppressWarnings({ "unchecked", "unused", "rawtypes" })
public abstract class DefectFactory {
  
  private static final StestLogger LOGGER;

  /**
   * Gets defects count for Project.
   * 
   * @param session Thread-per-request basis in persistence layer
   * @param projectId Project Id of project.
   * @param queryVO Query ValueObject
   * @param defectQueryVO Query ValueObject
   * @param tcaseIdCSV testcaseIdCSV
   * @return total count of defects found for Project.
   * @throws HibernateException
   *           Arises due to JDBC or object-relational model malpractice.
   * @throws Exception
   *           Generic Exception
   */
  public static Long getDefectsCountForProject(Session session, Long projectId, ALMQueryVO queryVO,DefectQueryVO defectQueryVO,String tcaseIdCSV)
    throws HibernateException, Exception {
    StestLogger.startMethodInstrument("DefectFactory", "getDefectsCountForProject");
    String releaseRootSearchPath = StestUtilities.stringConcat("PL",projectId.toString(),"/","%");
    LOGGER.debug("releaseRootSearchPath " + releaseRootSearchPath);
    boolean bindUserId = false;
    StringBuffer queryStr = null; // Query string buffer
    queryStr = new StringBuffer(
      "select count( distinct d) from com.tcs.stest.alm.entity.defect.Defect d "
    + "left outer join d.customFields dc WITH dc.project.id = :projectId "
    + "left outer join d.fixedInBuild fib left outer join fib.phase fip  "
    + "left outer join d.foundInBuild fb left outer join d.foundInPhase fp "
    + "left outer join d.fixedBy fau left outer join d.verifiedBy vau  "
    + "left outer join d.createdBy cau left outer join d.lastUpdatedBy mau "
    + "left outer join d.status s left outer join d.priority p "
    + "left outer join d.severity se left outer join d.currentOwner co "
    + "left outer join d.transactionStep ts left outer join d.lastCommentedBy cbau "
    + "left outer join d.crossedSlaEscLevel "
    + "left outer join fp.pathMap pm WITH pm.path like :releaseRootPath ");
    // The label joins are added only when queryVO reports a label filter.
    if(queryVO.hasLabelFilter())
    {
      queryStr.append(" left outer join d.entity e ");
      queryStr.append(" left outer join e.label l ");
    }
    // The test case filter takes priority over the requirement filter. A BL case PK switches to
    // the BL link tables, excludes all drafts and limits matches to versions up to
    // testCaseVersionId.
    if(queryVO.getTestCaseId() != null){
      queryStr.append(" left outer join d.defect2stepExecution d2stepExec left outer join d2stepExec.stepExecution exec left outer join  exec.testRun trun left outer join  trun.testCaseVersion tver left outer join tver.testCase tcase ");
      if(queryVO.getBlCasePK() != null){
  	    queryStr.append("  left outer join d.blDefectToReqTcase linkedDef ");
          queryStr.append("  left outer join linkedDef.blTestcase linkTcase ");
          queryStr.append(" where d.project.id =:projectId and d.draftFlag='N' and ((tver.id <= :testCaseVersionId ) or tver.id is null )and (( tcase.caseId = :testCaseId and tcase.project.id=:projectId )or" +
  					" linkTcase.id = :blCasePK ) ");
      }
      else
      {
    	 queryStr.append("  left outer join d.defectToReqTcase linkedDef ");
          queryStr.append("  left outer join linkedDef.testcase linkTcase ");
          queryStr.append(" where d.project.id =:projectId and (d.draftFlag='N' or (d.draftFlag='Y' and cau.userId=:defectUserId)) and ( "
        		  +"(tcase.caseId = :testCaseId and tcase.project.id=:projectId)  or (linkTcase.caseId = :testCaseId and linkTcase.project.id=:projectId ) ) ");
          bindUserId = true;
           
      }
    }  
    else if(queryVO.getReqId() != null)
    {
    		queryStr.append(" left outer join d.defect2stepExecution d2stepExec left outer join d2stepExec.stepExecution exec left outer join  exec.testRun trun left outer join trun.testCaseVersion tver left outer join tver.testCase tcase ");
    		// A BL requirement id joins the BL links for the requirement but still uses the
    		// regular link table for test cases, so linkTcase stays available for the id list.
    		if(queryVO.getBlRequirementId() != null)
    		{    			
    			LOGGER.debug("inside blrequirement null check  in factory" + queryVO.getBlRequirementId());
    			queryStr.append("  left outer join d.blDefectToReqTcase linkedDef ");
                queryStr.append("  left outer join linkedDef.blRequirement requirement ");
                queryStr.append("  left outer join d.defectToReqTcase linkedDe ");
                queryStr.append("  left outer join linkedDe.testcase linkTcase ");
    		  	queryStr.append(" where d.project.id =:projectId and d.draftFlag='N' and ( ");
    		}
    		else
    		{
    			queryStr.append("  left outer join d.defectToReqTcase linkedDef ");
                queryStr.append("  left outer join linkedDef.testcase linkTcase ");
                queryStr.append("  left outer join linkedDef.requirement requirement ");
    			queryStr.append(" where d.project.id =:projectId and (d.draftFlag='N' or (d.draftFlag='Y' and cau.userId=:defectUserId)) and ( ");
    			bindUserId = true;
    		}

    		// The test case id alternatives end with a trailing "or", so the requirement condition
    		// appended next must always follow to complete the expression and close the group
    		// opened in the where clause.
    		if(tcaseIdCSV != null && !"".equals(tcaseIdCSV))
    		{
    			queryStr.append(" tcase.id IN (:tcaseIdList) or linkTcase.id IN (:tcaseIdList)  or  ");
    		}   		
    		if(queryVO.getBlRequirementId() != null)
    		{
    			queryStr.append(" requirement.id = :blRequirementId ) ");
    		} 
    		else
    		{
    			queryStr.append(" (requirement.reqId = :reqId and requirement.project.id = :projectId)) ");
    		} 
    }
    else if(!defectQueryVO.isDraftFlag())
    {
      if(defectQueryVO.isAllDefectsFlag())
      {
        queryStr.append(" where d.project.id =:projectId and (d.draftFlag='N' or (d.draftFlag='Y' and cau.userId=:defectUserId)) ");
        bindUserId = true;
      }
      else  
      {
        queryStr.append(" where d.project.id =:projectId and (d.draftFlag='N') ");
      }
    }
    else  // Only the current user's draft defects
    {
      queryStr.append(" where d.project.id =:projectId and (d.draftFlag='Y' and cau.userId=:defectUserId) ");
      bindUserId = true;
    }
    if(defectQueryVO.isUnresolvedFlag())
    {
      queryStr.append(" and s.id in (:unresolvedStatusList) ");
    }
    if(defectQueryVO.getFromDate() != null) 
    {
		String fromDate = defectQueryVO.getFromDate();
		LOGGER.debug("fromDate in DefectFactory.getDefectsForProject(): "+fromDate);
		// createdOn is truncated to the DATE_FORMAT2 precision by formatting and reparsing it, so
		// the from bound is exclusive and the to bound inclusive at that precision; the same
		// :dateFormat is bound once when either date is present.
		queryStr.append(" and ").append("to_date(to_char(d.createdOn,:dateFormat),:dateFormat)")
		.append(">").append("to_date(:fromDate,:dateFormat)");
    }
    
    if(defectQueryVO.getToDate() != null)
    {    		
		String toDate = defectQueryVO.getToDate();
		LOGGER.debug("toDate in DefectFactory.getDefectsForProject(): "+toDate);
		queryStr.append(" and ").append("to_date(to_char(d.createdOn,:dateFormat),:dateFormat)")
		.append("<=").append("to_date(:toDate,:dateFormat)");
    }
    
    // This builds a parenthesised group "((phase in list or null) or own drafts)"; the opening
    // "((" here must be matched by the ") " appended below, so every branch has to keep the
    // parentheses balanced.
    if(!defectQueryVO.isDraftFlag())
    {
      if(defectQueryVO.getDefectManageablePhaseIdList() != null && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty())
      { 
        queryStr.append(" and ((d.foundInPhase.id in (:defectManageablePhaseIdList) ");
      }
      else
      {
        // With no manageable phases, only defects without a found-in phase can match, and an empty
        // IN list is never emitted, since the list parameter is bound only when it is non-empty.
        queryStr.append(" and ((d.foundInPhase.id IS NULL ");
      }
      if(defectQueryVO.isDefectAdmin() || defectQueryVO.getUntaggedDefectsFlag())
      {
        queryStr.append(" or d.foundInPhase.id IS NULL) "); // Administrators or the untagged flag also include untagged defects.
      }
      else
      {
        queryStr.append(" ) ");
      }
      // When unresolved filtering is off, the current user's own drafts are OR-ed in beside the
      // phase restriction, so they are counted even if their found-in phase is outside the
      // manageable list.
      if(!defectQueryVO.isUnresolvedFlag())
      {
        queryStr.append(" or (d.draftFlag='Y' and cau.userId = :defectUserId) ");
        bindUserId = true;
      }
      queryStr.append(" ) ");
    }
    
    if(defectQueryVO.getFilterByModifiedDate()!=null)
	  	{		
	  		LOGGER.debug("inside if getDefects :"+defectQueryVO.getFilterByModifiedDate());
	  		queryStr.append(" and d.lastUpdatedOn>to_timestamp( :filterModifiedDate ").
	  		append(",:dateNewFormat)");
	  	}
    
    
    Query query = null;
    try {
      // The three true flags and the final argument are passed to getQuery, whose behaviour is not
      // shown here; the BL variants pass false as the last argument.
      query = getQuery(session, queryStr, queryVO, true, true, null,true);
    } catch (Exception e) {
      LOGGER.printStackTrace(e);
      throw e;
    }
    // releaseRootPath is always bound because the base query always contains the pathMap join; it
    // has the form "PL" + projectId + "/%", for example "PL42/%" for project 42.
    query.setParameter("projectId", projectId);
    query.setParameter("releaseRootPath", releaseRootSearchPath);  
    if(queryVO.getTestCaseId() != null)
    {
      query.setParameter("testCaseId", queryVO.getTestCaseId());
      if(queryVO.getBlCasePK() != null)
      {
        query.setParameter("testCaseVersionId", queryVO.getTestCaseVersionId());
        query.setParameter("blCasePK", queryVO.getBlCasePK());
      }
    }
    else if(queryVO.getReqId() != null)
    {
      if(tcaseIdCSV != null && !"".equals(tcaseIdCSV))
      {
        query.setParameterList("tcaseIdList", toIdList(tcaseIdCSV));
      }
      if(queryVO.getBlRequirementId() != null)
      {
        query.setParameter("blRequirementId", queryVO.getBlRequirementId());
      }
      else
      {
        query.setParameter("reqId", queryVO.getReqId());
      }
    }
    // The same :defectUserId placeholder may be emitted by several branches (the filter branch and
    // the draft clause), so one flag collects them and the value is bound once; a named parameter
    // in the HQL that is never bound makes the query fail at execution.
    if(bindUserId)
    {
      query.setParameter("defectUserId", queryVO.getUserId());
    }
   
    // The modified-date filter is bound as its string value and parsed in the query with
    // SQL_TIMESTAMP_FORMAT.
    if(defectQueryVO.getFilterByModifiedDate()!=null)
		{
			query.setParameter("dateNewFormat", DateTimeUtilities.SQL_TIMESTAMP_FORMAT);
			query.setParameter("filterModifiedDate", String.valueOf(defectQueryVO.getFilterByModifiedDate()));
		}
    //If not draft Flag
    if(!defectQueryVO.isDraftFlag())
    {
      if(defectQueryVO.getDefectManageablePhaseIdList() != null && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty())
      {
          query.setParameterList("defectManageablePhaseIdList", defectQueryVO.getDefectManageablePhaseIdList());
      }
    }
    if(defectQueryVO.getFromDate() != null || defectQueryVO.getToDate() != null)
    {
      query.setParameter("dateFormat", ALMApplicationProperties.DATE_FORMAT2);
    }
    if(defectQueryVO.getFromDate() != null)
    {
      query.setParameter("fromDate", defectQueryVO.getFromDate());
    }
    if(defectQueryVO.getToDate() != null)
    {
      query.setParameter("toDate", defectQueryVO.getToDate());
    }
    // The status list is bound only when the unresolved clause was emitted; an empty list would
    // produce an empty IN clause.
    if(defectQueryVO.isUnresolvedFlag())
    {
      query.setParameterList("unresolvedStatusList", defectQueryVO.getUnresolvedStatusList());
    } 
    StestLogger.endMethodInstrument("DefectFactory", "getDefectsCountForProject");
    // The end instrument is logged before the query actually executes. A null result yields 0, and
    // any other result is parsed through its string form.
    Object countObj = query.uniqueResult();
    Long count = new Long("0");
    if (countObj != null) {
      count = new Long(countObj.toString());
    }
    return count;
  }
  
  /**
   * Gets defects count for Project for business logic requirement.
   * 
   * @param session Thread-per-request basis in persistence layer
   * @param projectId Project Id of project.
   * @param queryVO Query ValueObject
   * @param defectQueryVO Query ValueObject
   * @return total count of defects found for Project.
   * @throws HibernateException
   *           Arises due to JDBC or object-relational model malpractice.
   * @throws Exception
   *           Generic Exception
   */
  public static Long getDefectsCountForProjectForBLReq(Session session, Long projectId, ALMQueryVO queryVO,DefectQueryVO defectQueryVO)
    throws HibernateException, Exception {
    LOGGER.debug("defectQueryVO.getTcaseVersionIds() " + defectQueryVO.getTcaseVersionIds());
    String testCaseVersionIds = defectQueryVO.getTcaseVersionIds();
    StringBuffer queryStr = null; // Query string buffer
    queryStr = new StringBuffer(
      "select count( distinct d) from com.tcs.stest.alm.entity.defect.Defect d "
    + "left outer join d.customFields dc WITH dc.project.id = :projectId "
    + "left outer join d.fixedInBuild fib left outer join fib.phase fip  "
    + "left outer join d.foundInBuild fb left outer join d.foundInPhase fp "
    + "left outer join d.fixedBy fau left outer join d.verifiedBy vau  "
    + "left outer join d.createdBy cau left outer join d.lastUpdatedBy mau "
    + "left outer join d.status s left outer join d.priority p "
    + "left outer join d.severity se left outer join d.currentOwner co "
    + "left outer join d.transactionStep ts "
    + "left outer join fp.pathMap pm ");
    queryStr.append(" left outer join d.defect2stepExecution d2stepExec left outer join d2stepExec.stepExecution exec left outer join  exec.testRun trun left outer join trun.testCaseVersion tver ");
    queryStr.append(" where d.project.id =:projectId and d.draftFlag='N' ");
    
    // Only defects linked through step executions of the given test case versions match; the draft
    // filter excludes all drafts, whoever created them.
    queryStr.append(" and tver.id IN (:tcaseVersionIdList)"); 

    Query query = null;
    try {
      query = getQuery(session, queryStr, queryVO, true, true, null,false);
    } catch (Exception e) {
      LOGGER.printStackTrace(e);
      throw e;
    }
    query.setParameter("projectId", projectId);

    // An empty or blank tcaseVersionIds yields an empty list for the IN clause.
    query.setParameterList("tcaseVersionIdList", toIdList(testCaseVersionIds));

    // Unlike the project count, there is no null guard here; the result is assumed to be a count
    // row.
    return new Long(query.uniqueResult().toString());
  }
  
  /**
   * Gets defects for the Project for business logic requirement.
   * 
   * @param session Thread-per-request basis in persistence layer
   * @param projectId Project Id of project.
   * @param queryVO Query ValueObject
   * @param defectQueryVO Query ValueObject
   * @return Collection Defects found for the Project.
   * @throws HibernateException
   *           Arises due to JDBC or object-relational model malpractice.
   * @throws Exception
   *           Generic Exception
   */
  public static Collection getDefectsForProjectForBLReq(Session session, Long projectId, ALMQueryVO queryVO,DefectQueryVO defectQueryVO)
    throws HibernateException, Exception {
    StringBuffer queryStr = null; // Query string buffer
    String testCaseVersionIds = defectQueryVO.getTcaseVersionIds();
    LOGGER.debug("testCaseVersionIds " + testCaseVersionIds);
    queryStr = new StringBuffer(
      "select d from com.tcs.stest.alm.entity.defect.Defect d "
    + "left outer join d.customFields dc WITH dc.project.id = :projectId "
    + "left outer join d.fixedInBuild fib left outer join fib.phase fip ");
    queryStr.append(" left outer join d.foundInBuild fb left outer join d.foundInPhase fp"
      + " left outer join d.fixedBy fau left outer join d.verifiedBy vau "
      + " left outer join d.createdBy cau left outer join d.lastUpdatedBy mau");  
    queryStr.append(" left outer join d.status s left outer join d.priority p"
      + " left outer join d.severity se left outer join d.currentOwner co"
      + " left outer join d.transactionStep ts"
      + " left outer join fp.pathMap pm ");
    queryStr.append(" left outer join d.defect2stepExecution d2stepExec left outer join d2stepExec.stepExecution exec left outer join  exec.testRun trun left outer join trun.testCaseVersion tver ");
    queryStr.append(" where d.project.id =:projectId and d.draftFlag='N' ");
    queryStr.append(" and tver.id IN (:tcaseVersionIdList)");

    Query query = null;
    try {
      query = getQuery(session, queryStr, queryVO, false, false, null,false);
    } catch (Exception e) {
      LOGGER.printStackTrace(e);
      throw e;
    }
    query.setParameter("projectId", projectId);
    
    // No dateFormat placeholder appears in this query string, so this binding only happens when a
    // from or to date is set.
    if(defectQueryVO.getFromDate() != null || defectQueryVO.getToDate() != null)
    {
      query.setParameter("dateFormat", ALMApplicationProperties.DATE_FORMAT2);
    }

    query.setParameterList("tcaseVersionIdList", toIdList(testCaseVersionIds));

    return query.list();
  }

  // Splits a comma-separated id list, trims each token and skips empty ones, so "3, 5,,7" gives
  // [3, 5, 7]. A null input gives an empty list. A non-numeric token throws NumberFormatException.
  private static List<Long> toIdList(String idCSV) {
    List<Long> ids = new ArrayList<Long>();
    if (idCSV != null) {
      for (String token : idCSV.split(",")) {
        String id = token.trim();
        if (id.length() > 0) {
          ids.add(Long.valueOf(id));
        }
      }
    }
    return ids;
  }
      
}
