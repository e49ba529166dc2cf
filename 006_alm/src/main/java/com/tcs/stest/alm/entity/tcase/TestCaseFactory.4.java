package com.tcs.stest.alm.entity.tcase;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomReturningWork;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class TestCaseFactory {
	private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseFactory.class.getName());
	public static final Map masterCustomReverseMap = new HashMap();
	
	// Doubles single quotes so a value can be placed inside a quoted SQL literal.
	private static String escapeSqlLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	public static void appendFilterByClause(StringBuffer queryBuffer, Map filterBy, int filterSegmentNo) {
		if( filterBy != null && !filterBy.isEmpty()) {
			LOGGER.debug("IN appendFilterByClause "+filterBy);
			Iterator itr = filterBy.keySet().iterator();
			String filterByProperty = null;
			String filterType = null;
			Map innerMap = null;
			String[] filterValueArr = null;
			String segmentORPrefix = "ExtOr_"+filterSegmentNo;
			boolean isFirstCondition = true;
			while (itr.hasNext()) {
				filterByProperty = (String) itr.next();
				LOGGER.debug("filterByProperty "+filterByProperty);
				innerMap = (Map)filterBy.get(filterByProperty);
				filterType = (String)innerMap.get("type");
				if("list".equals(filterType)){
					LOGGER.debug(" type list");
					String filterComparison=(innerMap.get("comparison")!=null)?(String)innerMap.get("comparison"):null;
					LOGGER.debug("filterComparison "+filterComparison);
					filterValueArr = (String[])(String[])innerMap.get("value");
					int length = filterValueArr.length;
					for(int i=0; i<length; i++){
						LOGGER.debug(" filterValueArr["+i+"] = "+filterValueArr[i]);
						if(i==0){
							if (!isFirstCondition) {
								queryBuffer.append(" and ");
							}
							queryBuffer.append(" ( ");
						}
						if(innerMap.get("multi")==null){
							if(filterValueArr[i].equals("isNull")){
								if("ne".equalsIgnoreCase(filterComparison)){
									queryBuffer.append(filterByProperty+" is not null ");
								}else{
									queryBuffer.append(filterByProperty+" is null ");
								}
							}else{
								if("ne".equalsIgnoreCase(filterComparison)){
									queryBuffer.append("(" + filterByProperty + " <> '"+ escapeSqlLiteral(filterValueArr[i])+"' OR " + filterByProperty + " IS NULL)");
								}else{
									queryBuffer.append(filterByProperty+" = '" +escapeSqlLiteral(filterValueArr[i])+ "'");
								}
							}
						}else{
							if(filterValueArr[i].equals("isNull")){
								if("ne".equalsIgnoreCase(filterComparison)){
									queryBuffer.append(filterByProperty+" is not null ");
								}else{
									queryBuffer.append(filterByProperty+" is null ");
								}
							}else{
								if("ne".equalsIgnoreCase(filterComparison)){
										queryBuffer.append("','||"+filterByProperty+"||',' not like '%,"+escapeSqlLiteral(filterValueArr[i])+",%'");
								}else{
									queryBuffer.append("','||"+filterByProperty+"||',' like '%,"+escapeSqlLiteral(filterValueArr[i])+",%'");
								}
							}
						}
						
						if(i!=length-1){
							if("ne".equalsIgnoreCase(filterComparison)){
								queryBuffer.append(" and ");
							}else{
								queryBuffer.append(" or ");
							}
						}
						if(i==length-1){
							queryBuffer.append(" ) ");
						}
					}
					isFirstCondition = false;
				}else if("date".equals(filterType)){
					LOGGER.debug(" type DATE");
					String filterComparison=(String)innerMap.get("comparison");
					String filterValue = null;
					if("between".equalsIgnoreCase(filterComparison)){
						filterValueArr = (String[])(String[])innerMap.get("value");
					}else{
						filterValue = (String)innerMap.get("value");
					}
					String operator = " = ";
					if("lt".equalsIgnoreCase(filterComparison)){
						operator = " < ";
					}else if("gt".equalsIgnoreCase(filterComparison)){
						operator = " > ";
					}
					if(masterCustomReverseMap.containsKey(filterByProperty)){
						if("between".equalsIgnoreCase(filterComparison)){
							if(filterValueArr==null){
								continue;
							}
							if (!isFirstCondition) {
								queryBuffer.append(" and ");
							}
							String afterTime = filterValueArr[0];
							String beforeTime = filterValueArr[1];
							queryBuffer.append(" (");
							queryBuffer.append(" to_date(").append(filterByProperty).append(",:dateFormat)").append(" >= ").append("  to_date('").append(escapeSqlLiteral(afterTime)).append("',:dateFormat)");
							queryBuffer.append(" and ");
							queryBuffer.append(" to_date(").append(filterByProperty).append(",:dateFormat)").append(" <= ").append("  to_date('").append(escapeSqlLiteral(beforeTime)).append("',:dateFormat)");
							queryBuffer.append(") ");
						}else{
							if (!isFirstCondition) {
								queryBuffer.append(" and ");
							}
							queryBuffer.append(" to_date(").append(filterByProperty).append(",:dateFormat)").append(operator).append("  to_date('").append(escapeSqlLiteral(filterValue)).append("',:dateFormat)");
						}
						LOGGER.debug("Key had date filter");
					}else{
						if("eq".equalsIgnoreCase(filterComparison)){
							if (!isFirstCondition) {
								queryBuffer.append(" and ");
							}
							queryBuffer.append(filterByProperty).append(operator).append("to_timestamp('"+escapeSqlLiteral(filterValue)+"',:dateFormat)");
						}else if("between".equalsIgnoreCase(filterComparison)){
							if(filterValueArr==null){
								continue;
							}
							if (!isFirstCondition) {
								queryBuffer.append(" and ");
							}
							String afterTime = filterValueArr[0];
							String beforeTime = filterValueArr[1];
							queryBuffer.append(" (");
							queryBuffer.append(filterByProperty).append(" >= ").append("to_timestamp('"+escapeSqlLiteral(afterTime)+"',:dateFormat)");
							queryBuffer.append(" and ");
							queryBuffer.append(filterByProperty).append(" <= ").append("to_timestamp('"+escapeSqlLiteral(beforeTime)+"',:dateFormat)");
							queryBuffer.append(") ");
						}else{
							if (!isFirstCondition) {
								queryBuffer.append(" and ");
							}
							queryBuffer.append(filterByProperty).append(operator).append("to_date('").append(escapeSqlLiteral(filterValue)).append("',:dateFormat)");
						}
					}
					isFirstCondition = false;
				}else{
					String queryParamName = segmentORPrefix+filterByProperty;
					String comparison = (String)innerMap.get("comparison");
					String filterValue = (String)innerMap.get("value");
					if (filterValue != null && !"".equals(filterValue)) {
						if (!isFirstCondition) {
							queryBuffer.append(" and ");
						}
						queryBuffer.append(" lower(" + filterByProperty + ") like lower(:" + queryParamName + ") ");
						isFirstCondition = false;
					}
					else if (comparison != null && comparison.equals("eq")) {
						if (!isFirstCondition) {
							queryBuffer.append(" and ");
						}
						queryBuffer.append(" lower(" + filterByProperty + ") is null");
						isFirstCondition = false;
					}
				}
			}
		}
	}

	public static void appendFilterByClause(StringBuffer queryBuffer, Map filterMap) {
		if( filterMap != null && !filterMap.isEmpty()) {
			Iterator itr = filterMap.keySet().iterator();
			String filterByProperty = null;
			String filterType = null;
			Map innerMap = null;
			String[] filterValueArr = null;
			while (itr.hasNext()) {
				filterByProperty = (String) itr.next();
				LOGGER.debug("filterByProperty "+filterByProperty);
				innerMap = (Map)filterMap.get(filterByProperty);
				filterType = (String)innerMap.get("type");
				if("list".equals(filterType)){
					LOGGER.debug(" type list");
					String filterComparison=(innerMap.get("comparison")!=null)?(String)innerMap.get("comparison"):null;
					LOGGER.debug("filterComparison "+filterComparison);
					filterValueArr = (String[])(String[])innerMap.get("value");
					int length = filterValueArr.length;
					for(int i=0; i<length; i++){
						LOGGER.debug(" filterValueArr["+i+"] = "+filterValueArr[i]);
						if(i==0){
							queryBuffer.append(" and ( ");
						}
						if(innerMap.get("multi")==null){
							if(filterValueArr[i].equals("isNull")){
								if("ne".equalsIgnoreCase(filterComparison)){
									queryBuffer.append(filterByProperty+" is not null ");
								}else{
									queryBuffer.append(filterByProperty+" is null ");
								}
							}else{
								if("ne".equalsIgnoreCase(filterComparison)){
									queryBuffer.append("(" + filterByProperty + " <> '"+ escapeSqlLiteral(filterValueArr[i])+"' OR " + filterByProperty + " IS NULL)");
								}else{
									queryBuffer.append(filterByProperty+" = '" +escapeSqlLiteral(filterValueArr[i])+ "'");
								}
							}
						}else{
							if(filterValueArr[i].equals("isNull")){
								if("ne".equalsIgnoreCase(filterComparison)){
									queryBuffer.append(filterByProperty+" is not null ");
								}else{
									queryBuffer.append(filterByProperty+" is null ");
								}
							}else{
								if("ne".equalsIgnoreCase(filterComparison)){
									queryBuffer.append("','||"+filterByProperty+"||',' not like '%,"+escapeSqlLiteral(filterValueArr[i])+",%'");
								}else{
									queryBuffer.append("','||"+filterByProperty+"||',' like '%,"+escapeSqlLiteral(filterValueArr[i])+",%'");
								}
							}
						}
						
						if(i!=length-1){
							if("ne".equalsIgnoreCase(filterComparison)){
								queryBuffer.append(" and ");
							}else{
								queryBuffer.append(" or ");
							}
						}
						if(i==length-1){
							queryBuffer.append(" ) ");
						}
					}
				}else if("date".equals(filterType)){
					LOGGER.debug(" type DATE");
					String filterComparison=(String)innerMap.get("comparison");
					String filterValue = (String)innerMap.get("value");
					String operator = " = ";
					if("lt".equalsIgnoreCase(filterComparison)){
						operator = " < ";
					}else if("gt".equalsIgnoreCase(filterComparison)){
						operator = " > ";
					}
					if(masterCustomReverseMap.containsKey(filterByProperty)){
						queryBuffer.append(" and ").append(" to_date(").append(filterByProperty).append(",:dateFormat)").append(operator).append("  to_date('").append(escapeSqlLiteral(filterValue)).append("',:dateFormat)");
						LOGGER.debug("Key had date filter");
					}else{
						if("eq".equalsIgnoreCase(filterComparison)){
							queryBuffer.append(" and ").append("to_char(").append(filterByProperty).append(",:dateFormat)").append(operator).append("'"+escapeSqlLiteral(filterValue)+"'");
						}else{
							queryBuffer.append(" and ").append(filterByProperty).append(operator).append("to_date('").append(escapeSqlLiteral(filterValue)).append("',:dateFormat)");
						}
					}

				}else{
					String filterValue = (String)innerMap.get("value");
					if(filterValue.isEmpty()){
						queryBuffer.append(" and lower("+filterByProperty+") is null ");
					}else{
						queryBuffer.append(" and lower("+filterByProperty+") like lower(:"+filterByProperty+") ");
					}
				}
			}
		}
	}

	private static void appendSortByClause(StringBuffer queryBuffer, String sortBy) {

		if( sortBy!=null && !"".equals(sortBy)) {
			queryBuffer.append(" order by "+sortBy);
		}
	}
	
	public static Object[] getTestCaseForLock(Session session, String caseId, Long projectId) throws SQLException {
		LOGGER.debug("Inside getTestCaseForLock");
		
		GenericVO commonVO = new GenericVO();
		commonVO.setString1(caseId);
		commonVO.setLong1(projectId);
		Object[] TestCaseForLock = (Object[]) session.doReturningWork( new CustomReturningWork<Object[]>(commonVO) {
			@Override
			public Object[] execute(Connection conn) throws SQLException {
				PreparedStatement ps = null;
				ResultSet rs = null;
				try{
					ps = conn.prepareStatement(
								"SELECT tc.locked, tc.locked_by_fk " +
								"FROM TEST_Case as tc " +
								"WHERE tc.case_id = ? and tc.project_fk = ? " +
								"FOR UPDATE NOWAIT ");
					ps.setString(1, getGenericVO().getString1());
					ps.setLong(2, getGenericVO().getLong1());
			        rs = ps.executeQuery();
			        String locked= null;
			        Long lockedByPK= null;
			        if (rs.next()){
			        	locked = rs.getString(1);
			        	lockedByPK = new Long(rs.getLong(2));
			        }
			        Object[] result = new Object[2];
			        result[0]= locked;
			        result[1]= lockedByPK;
			        return result;
				}finally{
					if(rs!=null){
						rs.close();
					}
					if(ps!=null){
						ps.close();
					}
				}
		    }
		});    
		return TestCaseForLock;
	}
	
	public static String findGreatestTagNo(Session session, String caseId, Long projectId) throws HibernateException
	{
		Query query = session.createQuery("select tver.tag from com.tcs.stest.alm.entity.tcase.TestCaseVersion tver join tver.testCase tcase " +
				"where tcase.caseId = :caseId and tcase.project.id=:projectId and (tver.deleteFlag <> :deleteFlag or tver.deleteFlag is null) and tver.tag is not null " +
				"order by tver.createdOn desc");
		query.setParameter("caseId", caseId);
		query.setParameter("projectId", projectId);
		query.setParameter("deleteFlag", "Y");
		query.setFirstResult(0);
		query.setMaxResults(1);
		
		return (String)query.uniqueResult();
		
	}
	
	public static Long checkOutTestCase(Session session, String caseId, Long userPK, String stepExclude, Long projectId) throws SQLException{
		LOGGER.debug("checkOutTestCase "+caseId+" userPK "+userPK);
		
		GenericVO commonVO = new GenericVO();
		commonVO.setString1(caseId);
		commonVO.setLong1(userPK);
		commonVO.setString2(stepExclude);
		commonVO.setLong2(projectId);
		Long checkOutTC = (Long) session.doReturningWork(new CustomReturningWork<Long>(commonVO){

			@Override
			public Long execute(Connection conn) throws SQLException {
				CallableStatement cs  = null;
				ResultSet rs = null;
				try{
					cs = conn.prepareCall("select proc_checkout_test_case(?, ?, ?, ?)");
					cs.setString(1, getGenericVO().getString1());
					cs.setLong(2, getGenericVO().getLong1());
					cs.setString(3, getGenericVO().getString2());
					cs.setLong(4, getGenericVO().getLong2());
					rs = cs.executeQuery();
					long uncommittedVersionPK=-1;
					
					if(rs.next()){
						uncommittedVersionPK = rs.getLong(1);
					}

					return new Long(uncommittedVersionPK);
				}finally{
					if(rs!=null){
						rs.close();
					}
					if(cs!=null){
						cs.close();
					}
				}
			}
			
		});
		return checkOutTC;
	}
}
