package com.tcs.stest.alm.entity.req;

import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomReturningWork;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class RequirementFactory {
  private static final StestLogger LOGGER =
      StestLogger.getLogger(RequirementFactory.class.getName());
  public static final Map masterCustomReverseMap = new HashMap();

  public static void appendFilterByClauseForDocView(StringBuffer queryBuffer, Map filterMap,
      RequirementQueryVO queryVO) {
    LOGGER.debug("In appendFilterByClauseForDocView");
    if (filterMap != null && !filterMap.isEmpty()) {
      Iterator itr = filterMap.keySet().iterator();
      String filterByProperty = null;
      String filterType = null;
      Map innerMap = null;
      String[] filterValueArr = null;
      while (itr.hasNext()) {
        filterByProperty = (String) itr.next();
        LOGGER.debug("filterByProperty: " + filterByProperty);
        innerMap = (Map) filterMap.get(filterByProperty);
        filterType = (String) innerMap.get("type");
        if ("list".equals(filterType)) {
          LOGGER.debug(" type list");
          String filterComparison =
              innerMap.get("comparison") != null ? (String) innerMap.get("comparison")
                  : null;
          LOGGER.debug("filterComparison " + filterComparison);
          LOGGER.debug("filterValueArr" + innerMap.get("value"));
          filterValueArr = (String[]) (String[]) innerMap.get("value");
          int length = filterValueArr.length;
          for (int i = 0; i < length; i++) {
            LOGGER.debug(" filterValueArr[" + i + "] = " + filterValueArr[i]);
            if (i == 0) {
              if (queryVO.getFolderId() == null && queryVO.getBaselineId() == null) {
                queryBuffer.append(" and (( ");
              } else {
                LOGGER.debug("not applying filter on folder rows");
                queryBuffer.append(" and (f.id is not null OR( ");
              }
            }
            if (innerMap.get("multi") == null) {
              if (filterValueArr[i].equals("isNull")) {
                if ("ne".equalsIgnoreCase(filterComparison)) {
                  queryBuffer.append(filterByProperty + " is not null");
                } else {
                  queryBuffer.append(filterByProperty + " is null");
                }
              } else if ("ne".equalsIgnoreCase(filterComparison)) {
                queryBuffer.append("(" + filterByProperty + " <> '" + escapeSqlLiteral(filterValueArr[i]) + "' OR " +
                    filterByProperty + " IS NULL)");
              } else {
                queryBuffer.append(filterByProperty + " = '" + escapeSqlLiteral(filterValueArr[i]) + "'");
              }
            } else {
              if (filterValueArr[i].equals("isNull")) {
                if ("ne".equalsIgnoreCase(filterComparison)) {
                  queryBuffer.append(filterByProperty + " is not null");
                } else {
                  queryBuffer.append(filterByProperty + " is null");
                }
              }
              // Multi-valued data is stored comma separated, e.g. ",1,3,2,".
              // A plain "=" only works when a single value is stored, so the column is
              // wrapped in commas and matched with "like" against '%,value,%'.

              else if ("ne".equalsIgnoreCase(filterComparison)) {
                queryBuffer.append("','||" + filterByProperty + "||',' not like '%," + escapeSqlLiteral(filterValueArr[i]) + ",%'");
              } else {
                queryBuffer.append("','||" + filterByProperty + "||',' like '%," + escapeSqlLiteral(filterValueArr[i]) + ",%'");
              }
            }

            if (i != length - 1) {
              if ("ne".equalsIgnoreCase(filterComparison)) {
                queryBuffer.append(" and ");
              } else {
                queryBuffer.append(" or ");
              }
            }
            if (i == length - 1) {
              queryBuffer.append(" )) ");
            }
          }
        } else if ("date".equals(filterType)) {
          LOGGER.debug(" type DATE");
          String filterComparison = (String) innerMap.get("comparison");
          String filterValue = null;
          String operator = " = ";
          if ("lt".equalsIgnoreCase(filterComparison)) {
            operator = " < ";
          } else if ("gt".equalsIgnoreCase(filterComparison)) {
            operator = " > ";
          }
          LOGGER.debug("### folderId " + queryVO.getFolderId() + " baselineId " +
              queryVO.getBaselineId());
          if (queryVO.getFolderId() == null && queryVO.getBaselineId() == null) {
            queryBuffer.append(" and ( ");
          } else {
            LOGGER.debug("not applying filter on folder rows");
            queryBuffer.append(" and (f.id is not null OR ");
          }
          if (masterCustomReverseMap.containsKey(filterByProperty)) {
            if ("between".equalsIgnoreCase(filterComparison)) {
              filterValueArr = (String[]) (String[]) innerMap.get("value");
              if (filterValueArr == null)
                continue;
              String afterTime = filterValueArr[0];
              String beforeTime = filterValueArr[1];
              queryBuffer.append(" (");
              queryBuffer.append("  to_date(").append(filterByProperty).append(",:dateFormat)").append(" >= ").append("  to_date('").append(escapeSqlLiteral(afterTime)).append("',:dateFormat)");
              queryBuffer.append(" and ");
              queryBuffer.append("  to_date(").append(filterByProperty).append(",:dateFormat)").append(" <= ").append("  to_date('").append(escapeSqlLiteral(beforeTime)).append("',:dateFormat)");
              queryBuffer.append(") ");
            } else {
              filterValue = (String) innerMap.get("value");
              queryBuffer.append("  to_date(").append(filterByProperty).append(",:dateFormat)").append(operator).append("  to_date('").append(escapeSqlLiteral(filterValue)).append("',:dateFormat)");
            }
            queryBuffer.append(" )");
            LOGGER.debug("Key had date filter");
          } else {
            if ("eq".equalsIgnoreCase(filterComparison)) {
              filterValue = (String) innerMap.get("value");
              queryBuffer.append("to_char(").append(filterByProperty).append(",:dateFormat)").append(operator).append("'" +
                  escapeSqlLiteral(filterValue) + "'");
            } else if ("between".equalsIgnoreCase(filterComparison)) {
              filterValueArr = (String[]) (String[]) innerMap.get("value");
              if (filterValueArr == null)
                continue;
              String afterTime = filterValueArr[0];
              String beforeTime = filterValueArr[1];
              queryBuffer.append(" (");
              queryBuffer.append(filterByProperty).append(" >= ").append("to_date('").append(escapeSqlLiteral(afterTime)).append("',:dateFormat)");
              queryBuffer.append(" and ");
              queryBuffer.append(filterByProperty).append(" <= ").append("to_date('").append(escapeSqlLiteral(beforeTime)).append("',:dateFormat)");
              queryBuffer.append(") ");
            } else {
              filterValue = (String) innerMap.get("value");
              queryBuffer.append(filterByProperty).append(operator).append("to_date('").append(escapeSqlLiteral(filterValue)).append("',:dateFormat)");
            }
            queryBuffer.append(" )");
          }
        } else {
          if (!filterByProperty.equals("rver.name")) {
            if (queryVO.getFolderId() == null && queryVO.getBaselineId() == null) {
              queryBuffer.append(" and (lower( ");
            } else {
              LOGGER.debug("not applying filter on folder rows");
              queryBuffer.append(" and (f.id is not null OR lower( ");
            }
            String filterValue = (String) innerMap.get("value");
            if (filterValue.isEmpty()) {
              queryBuffer.append(filterByProperty + ") is null ) ");
            } else {
              queryBuffer.append(filterByProperty + ") like lower(:" + filterByProperty + ")) ");
            }
          }
        }
      }
    }
  }

  // Doubles single quotes so the value can sit inside a SQL string literal.
  private static String escapeSqlLiteral(String value) {
    return value == null ? null : value.replace("'", "''");
  }

  public static Object[] findRequirementTypeOfFolder(Session session,
      Long reqFolderId) throws HibernateException {
    Query query =
      session.createQuery(
        "select reqType.id, reqType.reqIdKey, reqType.displayName, folderType.domainId," +
          "reqType.workflowStrict, reqType.testable, reqType.displayNamePlural, reqType.subTypeFlag from " +
          "com.tcs.stest.alm.entity.req.RequirementsFolder reqFolder " +
          "join reqFolder.requirementType reqType " +
          "join reqFolder.folderType folderType where " +
          "reqFolder.id = :reqFolderId");
    query.setParameter("reqFolderId", reqFolderId);
    return (Object[]) (Object[]) query.uniqueResult();
  }

  public static String findRequirementTypeDisplayName(Session session,
      Long reqTypeId) throws HibernateException {
    Query query =
      session.createQuery("select reqType.displayName from com.tcs.stest.alm.entity.req.RequirementType reqType " +
          "where reqType.id = :reqTypeId");
    query.setParameter("reqTypeId", reqTypeId);
    return (String) query.uniqueResult();
  }

  public static Collection getImpactAnalysisEntitiesForProject(Session session,
      String userId,
      String path,
      String csv,
      String req_id_csv,
      String relatedFilterString,
      String relatedTestFilterString) throws HibernateException {
    LOGGER.debug("before executing the query");
    LOGGER.debug("userId " + userId + " path " + path + " csv " + csv + " req_id_csv " +
        req_id_csv + " related_filter_string " + relatedFilterString +
        " related_test_filter_string " + relatedTestFilterString);
    StringBuffer queryBuffer = new StringBuffer();
    String t = "true";
    queryBuffer.append("select v_griddata.* from proc_impact_analysis(:userId,:csv,:path,:req_id_csv,:csv,:path,:req_id_csv,1,:t,:related_filter_string,:related_test_filter_string)");
    queryBuffer.append("as v_griddata(created_by_fk bigint ,created_on timestamp without time zone, display_name character varying ,status character varying, name character varying, priority character varying,item_id character varying, icon character varying, path character varying,relation bigint,traceType character varying, userName character varying, rtype_cc character varying, stat_cc character varying, pri_cc character varying," +
        "created_id character varying, created_name character varying, status_id bigint, priority_id bigint, req_type_id bigint, rv_id bigint, entity_category character varying," +
        "tcase_runmode bigint,tcase_entityType bigint,tcase_domainid character varying,order_ingroup bigint, traceTypeText character varying, traceTypeColor character varying, customFieldsPk bigint)");
    Query query = session.createSQLQuery(queryBuffer.toString());
    query.setParameter("userId", userId);
    query.setParameter("path", path);
    query.setParameter("csv", csv);
    query.setParameter("req_id_csv", req_id_csv);
    query.setParameter("t", t);
    query.setParameter("related_filter_string", relatedFilterString);
    query.setParameter("related_test_filter_string",
        relatedTestFilterString);
    LOGGER.debug("After the query size of the list is :" + query.list().size());
    return query.list();
  }

  public static List getReqSetsForProject(Session session,
      Long projectId) {
    LOGGER.debug("getting sets for project -- " + projectId +
        "REQ-FOLDER-TYPE-SET");
    Query query =
      session.createQuery("from com.tcs.stest.alm.entity.req.RequirementsFolder rf " +
          "where rf.folderType.domainId = :setDomainId " +
          "and rf.project.id = :projectId " +
          "and rf.pathMap.path like 'RQ%' ");
    query.setParameter("projectId", projectId);
    query.setParameter("setDomainId", "REQ-FOLDER-TYPE-SET");
    return query.list();
  }

  public static List getBaselinedReqSetsForProject(Session session,
      Long projectId,
      Boolean isActiveReqsTree,
      Long teamId,
      Long projectTeamId,
      Boolean isTeamWorkspace) {
    LOGGER.debug("getting sets for project -- " + projectId +
        "REQ-FOLDER-TYPE-SET");
    StringBuffer queryBuffer = new StringBuffer();
    if (isActiveReqsTree) {
      queryBuffer.append("select distinct rb.requirementSet from com.tcs.stest.alm.entity.req.RequirementBaseline rb " +
          "where rb.requirementSet.folderType.domainId = :setDomainId " +
          "and rb.requirementSet.project.id = :projectId " +
          "and (rb.hiddenFlag IS NULL OR rb.hiddenFlag IS NOT TRUE ) " +
          "and rb.requirementSet.requirementType.testable IS TRUE " +
          "and rb.testable IS TRUE ");

      if (!projectTeamId.equals(teamId)) {
        queryBuffer.append(" and (rb.requirementSet.team.id = :teamId or rb.requirementSet.team.id = :projectTeamId) ");
      }

    } else {
      queryBuffer.append("select distinct rb.requirementSet from com.tcs.stest.alm.entity.req.RequirementBaseline rb " +
          "where rb.requirementSet.folderType.domainId = :setDomainId " +
          "and rb.requirementSet.project.id = :projectId " +
          "and (rb.hiddenFlag IS NULL OR rb.hiddenFlag IS NOT TRUE )");
    }

    if (isTeamWorkspace) {
      queryBuffer.append(" and (rb.requirementSet.team.id = :teamId or rb.requirementSet.team.id = :projectTeamId)");
    }

    Query query = session.createQuery(queryBuffer.toString());
    query.setParameter("projectId", projectId);
    if (isTeamWorkspace ||
        !projectTeamId.equals(teamId)) {
      query.setParameter("teamId", teamId);
      query.setParameter("projectTeamId", projectTeamId);
    }
    query.setParameter("setDomainId", "REQ-FOLDER-TYPE-SET");
    return query.list();
  }

  public static StringBuffer checkForLabelFilterIA(Map filterMap,
      String projectId) {
    StringBuffer queryBuffer = new StringBuffer();
    String filterByProperty = "";
    if (filterMap != null && !filterMap.isEmpty()) {
      Iterator itr = filterMap.keySet().iterator();
      Map innerMap = null;
      String filterValue = null;
      String aliasName = "l.label";
      while (itr.hasNext()) {
        filterByProperty = (String) itr.next();
        LOGGER.debug("filterByProperty for label " + filterByProperty + " " +
            aliasName);
        if (!filterByProperty.trim().equalsIgnoreCase(aliasName)) {
          continue;
        }
        innerMap = (Map) filterMap.get(filterByProperty);
        filterValue = (String) innerMap.get("value");
        LOGGER.debug(" in Label " +
            filterValue);

        queryBuffer.append(" join (select distinct e.requirement_fk from entity e ");
        queryBuffer.append(" join entity2label el on el.entity_fk = e.id ");
        queryBuffer.append(" join label l on l.id = el.label_fk where l.project_fk = ");
        queryBuffer.append(projectId);
        queryBuffer.append(
          " and ( lower(" + aliasName + ") like lower ('%" + escapeSqlLiteral(filterValue) + "%') ) ");
        queryBuffer.append(" and e.requirement_fk is not null ");
        queryBuffer.append(" ) as labelReqEntity on labelReqEntity.requirement_fk = r.id ");
        LOGGER.debug("labelFilterQuery" + queryBuffer.toString());
        filterMap.remove(filterByProperty);
        LOGGER.debug("After map id changes");
        break;
      }

    }
    return (queryBuffer);
  }

  public static Collection getReqCSV(Session session,
      String folderId,
      String sourceFilterString,
      String userId,
      String labelFilterString) throws HibernateException {
    LOGGER.debug("before executing the query for getting csv");
    LOGGER.debug("FOLDERID\t" + folderId);
    LOGGER.debug("sourceFilterString\t" + sourceFilterString);
    LOGGER.debug("labelFilterString\t" + labelFilterString);
    StringBuffer queryBuffer = new StringBuffer();
    queryBuffer.append("select v.* from proc_impact_analysis_csv(:folderId,:source_filter_string, :userId, :labelFilterString)");
    queryBuffer.append("as v(id bigint,req_id character varying)");
    Query query = session.createSQLQuery(queryBuffer.toString());
    query.setParameter("folderId", folderId);
    query.setParameter("source_filter_string", sourceFilterString);
    query.setParameter("labelFilterString", labelFilterString);
    query.setParameter("userId", userId);
    return query.list();
  }

  public static String findRequirementHierarchy(Session session,
      String entityType,
      Long id) throws SQLException {
    LOGGER.debug("entityType :" + entityType);
    LOGGER.debug("id :" + id);
    StringBuffer queryBuffer = new StringBuffer();
    queryBuffer.append("select * from proc_get_entity_hierarchy_no(:entityType, :id)");
    Query query = session.createSQLQuery(queryBuffer.toString());
    query.setParameter("entityType", entityType);
    query.setParameter("id", id);
    return query.uniqueResult().toString();
  }

  public static List findRequirementHierarchy(Session session,
      HashSet<Long> reqPkSet) throws SQLException {
    String reqPkCSVStr = StestUtilities.convertToCSV(reqPkSet.toArray());
    StringBuffer queryBuffer = new StringBuffer();
    queryBuffer.append("select * from proc_get_entity_hierarchy_no_reqs(:reqPkCSVStr);");
    Query query = session.createSQLQuery(queryBuffer.toString());
    query.setParameter("reqPkCSVStr", reqPkCSVStr);
    return query.list();
  }
  
   public static List findRequirementHierarchy(Session session,
      String reqPkcsv) throws SQLException {
    StringBuffer queryBuffer = new StringBuffer();
    queryBuffer.append("select * from proc_get_entity_hierarchy_no_reqs(:reqPkcsv);");
    Query query = session.createSQLQuery(queryBuffer.toString());
    query.setParameter("reqPkcsv", reqPkcsv);
    return query.list();
  }

  public static List findAllFoldersAndReqsInSet(Session session,
      Long folderId,
      String path,
      Long userPK) throws HibernateException {
    LOGGER.debug("path:" + path);
    LOGGER.debug("folderId:" + folderId);
    LOGGER.debug("userPK:" + userPK);

    StringBuffer queryBuffer = new StringBuffer();

    queryBuffer.append("select f.id as folderId, f.name as folderName, ");
    queryBuffer.append("req.req_id, rver.id as version_fk, rver.name as reqName, map.path, ");
    queryBuffer.append("(char_length(map.path)-char_length(replace(map.path,'/',''))) as level, ");
    queryBuffer.append("CASE WHEN f.sequence is not null THEN f.sequence ELSE req.sequence END as sequenceNo ");
    queryBuffer.append("from PATH_MAP as map left outer join ");
    queryBuffer.append("(select folder.*, rf.folder_type_fk, rf.requirement_type_fk from FOLDER folder join REQUIREMENTS_FOLDER rf on rf.id = folder.id) as f ");
    queryBuffer.append("on f.path_map_fk = map.id ");
    queryBuffer.append("left outer join REQUIREMENT req on req.path_map_fk = map.id ");
    queryBuffer.append("left outer join REQUIREMENT_VERSION rver on rver.requirement_fk = req.id ");
    queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
    queryBuffer.append("and (f.id <> :folderId or f.id is null)");

    // Pick the requirement version visible to the user depending on its lock state
    queryBuffer.append("and (f.id is not null OR ((req.locked = :yesFlag and ((req.locked_by_fk = :userPK and ");
    queryBuffer.append("req.uncommitted_version_fk = rver.id) OR ");
    queryBuffer.append("(req.locked_by_fk != :userPK and req.working_version_fk = rver.id))) OR " );
    queryBuffer.append("(req.locked = :noFlag and req.working_version_fk = rver.id ) OR ");
    queryBuffer.append("(rver.version_no is null and req.created_by_fk = :userPK ))) ");

    queryBuffer.append("and (f.delete_flag <> :deleteFlag or f.delete_flag is null) ");
    queryBuffer.append("and (req.delete_flag <> :deleteFlag or req.delete_flag is null) ");
    queryBuffer.append("order by level asc, sequenceNo desc ");

    Query query = session.createSQLQuery(queryBuffer.toString());
    query.setParameter("folderId", folderId);
    query.setParameter("path", path);
    query.setParameter("userPK", userPK);
    query.setParameter("deleteFlag", "Y");
    query.setParameter("yesFlag", "Y");
    query.setParameter("noFlag", "N");
    return query.list();
  }
  
  public static Boolean bulkDeleteRequirements(Session session,
                                                  String reqIdCsv,Long userPK,Long projectId) throws SQLException {
   LOGGER.debug("bulkDeleteRequirements");
   GenericVO commonVO = new GenericVO();
   commonVO.setString1(reqIdCsv);
   commonVO.setLong1(userPK);
   commonVO.setLong2(projectId);
    Boolean bulkDeleteReq = (Boolean)session.doReturningWork(new CustomReturningWork<Boolean>(commonVO) {
      @Override
      public Boolean execute(Connection conn) throws SQLException {
        CallableStatement cs = null;
        try {
          cs =
              conn.prepareCall("select proc_soft_delete_requirement_bulk(?, ?, ?)");
          cs.setString(1, getGenericVO().getString1());
          cs.setLong(2, getGenericVO().getLong1());
          cs.setLong(3, getGenericVO().getLong2());     
          cs.executeQuery();
        } finally {
          if (cs != null) {
            cs.close();
          }
        }
        return new Boolean(true);
      }
    });        
    return bulkDeleteReq;
  }
  public static List findBaselineIdsforReqVersion(Session session,Long versionId) {
    StringBuffer queryBuffer = new StringBuffer();
    queryBuffer.append("select b.id,b.baseline_id,req.requirement_type_fk from REQUIREMENT_VERSION rver ");
    queryBuffer.append("join bl_requirement blReq on  blReq.requirementversion_fk = rver.id ");
    queryBuffer.append("join baseline b on blReq.requirement_baseline_fk = b.id  ");
    queryBuffer.append("join requirement req on rver.requirement_fk= req.id ");
    queryBuffer.append("where rver.id=:versionId ");
    Query query = session.createSQLQuery(queryBuffer.toString());
    query.setParameter("versionId", versionId);
    return query.list();
  }
}
