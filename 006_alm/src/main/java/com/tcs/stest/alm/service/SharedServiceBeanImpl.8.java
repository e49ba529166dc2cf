package com.tcs.stest.alm.service;

import com.tcs.mighty.report.charts.BarChart;
import com.tcs.mighty.report.charts.LineChart;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.EntityAudit;
import com.tcs.stest.alm.entity.EntityAuditImpl;
import com.tcs.stest.alm.entity.JobHistoryFactory;
import com.tcs.stest.alm.entity.PathMapFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.document.DocumentAudit;
import com.tcs.stest.alm.entity.document.DocumentAuditImpl;
import com.tcs.stest.alm.entity.document.DocumentPathMap;
import com.tcs.stest.alm.entity.document.DocumentPathMapFactory;
import com.tcs.stest.alm.entity.task.Notification;
import com.tcs.stest.alm.entity.task.NotificationFactory;
import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.EntityAuditVO;
import com.tcs.stest.alm.vo.JobHistoryVO;
import com.tcs.stest.alm.vo.NotificationVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;

public class SharedServiceBeanImpl extends com.tcs.stest.alm.service.SharedServiceBean implements javax.ejb.SessionBean  {
	private static final StestLogger LOGGER = StestLogger.getLogger(SharedServiceBeanImpl.class.getName());
	
	
	/**
	 * @see com.tcs.stest.alm.service.SharedServiceBean#handleGetJobHistory(Session session, TenantVO tenantVO, String entityType, Long projectId, Long userId, ALMQueryVO queryVO)
	 */
	protected JobHistoryVO handleGetJobHistory(Session session, TenantVO tenantVO, String entityType, Long projectId, Long userId, ALMQueryVO queryVO)
	{
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetJobHistory");
		
		List jobHistoryVOList = new ArrayList();
		JobHistoryVO getJobHistoryList = new JobHistoryVO();
		Collection jobHistoryList = null;
		Integer totalCount = 0;
		JobHistoryVO jobHistoryVO = null;
		
		try {
			UserSettings userSettings = tenantVO.getUserDateTimeSettings() ;
			
			// The total count is queried separately from the page fetched below, so it reflects
			// all matching jobs and not just the rows returned by queryVO.
			totalCount = JobHistoryFactory.totalJobHistoryCount(session, projectId, userId, entityType);
			
			jobHistoryList = JobHistoryFactory.fetchJobHistory(session, projectId, userId, entityType, queryVO);
			
			// Each row is an Object[] of job id, processed count, error count, status, start time
			// and end time. Null columns leave the matching VO field unset.
			if(jobHistoryList!=null && jobHistoryList.size()!=0)
			{
				Iterator  itr = jobHistoryList.iterator();
				Object[] obj = null;
				while (itr.hasNext()) {
					jobHistoryVO = new JobHistoryVO();
					String startDateString = null;
					String endDateString = null;
					obj = (Object[])itr.next();
										
					if(obj[0]!=null){
						jobHistoryVO.setJobId(new String(obj[0].toString()));
					}
					if(obj[1]!=null){
						jobHistoryVO.setEntityProcessed(new Integer(obj[1].toString()));
					}
					if(obj[2]!=null){
						jobHistoryVO.setErrorCount(new Integer(obj[2].toString()));
					}
					if(obj[3]!=null){
						jobHistoryVO.setStatus(new String(obj[3].toString()));
					}
					if(obj[4]!=null){
						// Timestamps are formatted with the tenant user's date-time settings, so
						// the VO carries display strings rather than dates.
						Timestamp startDate = (Timestamp)obj[4];
						startDateString = DateTimeUtilities.formatDateTimeForUser(userSettings, startDate);
						
						jobHistoryVO.setStartTime(startDateString);
						
					}
					if(obj[5]!=null)
					{
						Timestamp endDate = (Timestamp)obj[5];
						endDateString = DateTimeUtilities.formatDateTimeForUser(userSettings, endDate);
						jobHistoryVO.setEndTime(endDateString);
					}
					
					jobHistoryVOList.add(jobHistoryVO);
				}
			}
			
			getJobHistoryList.setTotalCount(totalCount);
			getJobHistoryList.setJobHistoryList(jobHistoryVOList);
			
		}
		catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetJobHistory");
		}		
		return getJobHistoryList;
	}
	
	
	
	/**
	 * @see com.tcs.stest.alm.service.SharedServiceBean#handleDeleteSentMessage(Session session, NotificationVO notificationVO)
	 */
	protected void handleDeleteSentMessage(org.hibernate.Session session, NotificationVO notificationVO) {
	    StestLogger.startMethodInstrument(this.getClass().getName(), "handleDeleteSentMessage");
	    
	    try {
	    	if(notificationVO.getNotificationIdCSV() != null){
				// Splits the comma-separated ids. Each part must parse as a long, so a trailing
				// comma is harmless but spaces or an empty part like "1,,2" throw
				// NumberFormatException. The error is then rethrown as StestSystemException.
				String[] ids = notificationVO.getNotificationIdCSV().split(",");
				if(ids!=null && ids.length>0){
					for(int i=0;i<ids.length;i++){
						Long id = Long.parseLong(ids[i]);
						Notification notification = NotificationFactory.findByPrimaryKey(session,id);
						// Only flags the notification as deleted on the sender's side; the row
						// itself is kept. The change relies on the session flushing the managed
						// entity, since no explicit save is called.
						notification.setSentDeleteFlag("Y");
					}
				}
			}
	    
	    } catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleDeleteSentMessage");
		}
	}
	
	/**
	 * Each row in reportList must be an Object[] of name id, name, series id, series and a numeric
	 * value. A null column throws, and any failure is rethrown as a StestSystemException without
	 * its cause.
	 */
	public Object generateSeriesBarChart(List reportList, String xLabel, String yLabel, boolean weekWiseReport) throws com.tcs.mighty.report.util.ReportConfigurationException  {
		StestLogger.startMethodInstrument(this.getClass().getName(), "generateSeriesBarChart");
		
		Object chartObject = null;
		Object[] row = null;
		try {
			int size = reportList.size();
			String[] namesIdArray = new String[size];
			String[] namesArray = new String[size];
			String[] seriesIdArray = new String[size];
			String[] seriesArray = new String[size];
			Double[] valuesArray = new Double[size];
			
			for(int i = 0; i < size; i++) {
				row = (Object[])reportList.get(i);
				//row
				// [0] name Id
				// [1] name
				// [2] series id
				// [3] series
				// [4] value ( count )
				namesIdArray[i] = row[0].toString();
				namesArray[i] = row[1].toString();
				seriesIdArray[i] = row[2].toString();
				seriesArray[i] = row[3].toString();
				valuesArray[i] = new Double(row[4].toString());
			}
			HashMap config = new HashMap();
			config.put("CHART_CONFIG_TITLE", "");
			config.put("CHART_CONFIG_HEIGHT", 400);
			config.put("CHART_CONFIG_X_LABEL", xLabel);
			config.put("CHART_CONFIG_Y_LABEL", yLabel);
			config.put("CHART_CONFIG_INCLUDE_LEGEND", true);
			config.put("BAR_CONFIG_TYPE", "SERIES_BAR_CHART");
			
			// The week-wise report uses a three-colour palette, while other reports use four. Each
			// colour is an "R,G,B" string.
			if (weekWiseReport) {
				String[] weekWiseColorValuesArray = { "224,124,124", "75,172,198","185,0,0"};
				config.put("CHART_CONFIG_PAINT_ARRAY", weekWiseColorValuesArray);
			} else {
				String[] colorValuesArray = { "224,124,124", "75,172,198","56,99,31","185,0,0"};
				config.put("CHART_CONFIG_PAINT_ARRAY", colorValuesArray);
			}
			
			chartObject = BarChart.generateSeriesBarChart(namesArray, namesIdArray, seriesArray, seriesIdArray, valuesArray, config) ;
			LOGGER.debug(":@chartObject : "+chartObject);
		}catch(Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException();
		}finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "generateSeriesBarChart");
		}
		return chartObject;
	}
	
	/**
	 * Uses the same row layout as generateSeriesBarChart.
	 */
	public Object generateSeriesLineChart(List reportList, String xLabel, String yLabel) throws com.tcs.mighty.report.util.ReportConfigurationException  {

		Object chartObject = null;
		Object[] row = null;
		try {
			int size = reportList.size();
			String[] namesIdArray = new String[size];
			String[] namesArray = new String[size];
			String[] seriesIdArray = new String[size];
			String[] seriesArray = new String[size];
			Double[] valuesArray = new Double[size];
			
			for(int i = 0; i < size; i++) {
				row = (Object[])reportList.get(i);
				//row
				// [0] name Id
				// [1] name
				// [2] series id
				// [3] series
				// [4] value ( count )
				namesIdArray[i] = row[0].toString();
				namesArray[i] = row[1].toString();
				seriesIdArray[i] = row[2].toString();
				seriesArray[i] = row[3].toString();
				valuesArray[i] = new Double(row[4].toString());
			}
			String colorValuesArray [] = {"210,30,29","0,128,0"}; //Red and Green
			HashMap config = new HashMap();
			config.put("CHART_CONFIG_TITLE", "");
			config.put("CHART_CONFIG_HEIGHT", 400);
			config.put("CHART_CONFIG_X_LABEL", xLabel);
			config.put("CHART_CONFIG_Y_LABEL", yLabel);
			config.put("CHART_CONFIG_INCLUDE_LEGEND", true);
			config.put("CHART_CONFIG_PAINT_ARRAY", colorValuesArray);
			
			
			
			chartObject = LineChart.generateSeriesLineChart(namesArray, namesIdArray, seriesArray, seriesIdArray, valuesArray, config) ;
			LOGGER.debug(":@chartObject : "+chartObject);
		}catch(Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException();
		}finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "generateSeriesLineChart");
		}
		return chartObject;
	}
	
	
	
	/**
	 * Uses the same row layout as generateSeriesBarChart. No palette is set, so the chart
	 * library's default colours apply.
	 */
	public Object generateStackedBarChart(List reportList, String xLabel, String yLabel) throws com.tcs.mighty.report.util.ReportConfigurationException  {

		Object chartObject = null;
		Object[] row = null;
		try {
			int size = reportList.size();
			String[] namesIdArray = new String[size];
			String[] namesArray = new String[size];
			String[] seriesIdArray = new String[size];
			String[] seriesArray = new String[size];
			Double[] valuesArray = new Double[size];
			
			for(int i = 0; i < size; i++) {
				row = (Object[])reportList.get(i);
				//row
				// [0] name Id
				// [1] name
				// [2] series id
				// [3] series
				// [4] value ( count )
				namesIdArray[i] = row[0].toString();
				namesArray[i] = row[1].toString();
				seriesIdArray[i] = row[2].toString();
				seriesArray[i] = row[3].toString();
				valuesArray[i] = new Double(row[4].toString());
			}
			HashMap config = new HashMap();
			config.put("CHART_CONFIG_TITLE", "");
			config.put("CHART_CONFIG_HEIGHT", 400);
			config.put("CHART_CONFIG_X_LABEL", xLabel);
			config.put("CHART_CONFIG_Y_LABEL", yLabel);
			config.put("BAR_CONFIG_TYPE", "STACK_BAR_CHART");
			config.put("CHART_CONFIG_INCLUDE_LEGEND", true);
			
			chartObject = BarChart.generateStackedBarChart(namesArray, namesIdArray, seriesArray, seriesIdArray, valuesArray, config) ;
			LOGGER.debug(":@chartObject : "+chartObject);
		}catch(Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException();
		}finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "generateStackedBarChart");
		}
		return chartObject;
	}
	
	/**
	 * The project's profile domain id selects the module map. The project must exist and have a
	 * profile, or a NullPointerException is thrown.
	 */
	public static Map getProfileModulesMap(Session session, Long projectId) {
		Map profilesMap = null;
		Project projectEntity = ProjectFactory.findByPrimaryKey(session, projectId);
		
		String profileType = projectEntity.getProfile().getDomainId();
		profilesMap = StestUtilities.getProfileModulesMap(profileType);
			
		return profilesMap;
	}
	
	public static void addEntityAudit(Session session , String entityType, String propertyKey, Long parentPathMapId, String entityName, String userId, Long entityId, Long nodeType) {
		EntityAuditVO entityAuditVO = getEntityAuditVO(session, entityType, propertyKey, parentPathMapId, entityName, userId, entityId, nodeType);
		entityAuditVO.setAuditType("AUDIT-TYPE-ADD");
		saveAudit(session, entityAuditVO);
	}
	
	public static void deleteEntityAudit(Session session , String entityType, String propertyKey, Long parentPathMapId, String entityName, String userId, Long entityId, Long nodeType) {
		EntityAuditVO entityAuditVO = getEntityAuditVO(session, entityType, propertyKey, parentPathMapId, entityName, userId, entityId, nodeType);
		entityAuditVO.setAuditType("AUDIT-TYPE-DELETE");
		saveAudit(session, entityAuditVO);
	}
	
	/**
	 * The path map id passed here is the entity's own node rather than its parent. The new name is
	 * stored as the new value and the old name as the old value.
	 */
	public static void modifyEntityAudit(Session session , String entityType, String propertyKey, Long entityPathMapId, String oldName, String newName, String userId, Long entityId, Long nodeType) {
		EntityAuditVO entityAuditVO = getEntityAuditVO(session, entityType, propertyKey, entityPathMapId, newName, userId, entityId, nodeType);
		entityAuditVO.setAuditType("AUDIT-TYPE-MODIFY");
		entityAuditVO.setOldValue(oldName);
		saveAudit(session, entityAuditVO);
	}
	
	/**
	 * Records a move as two audit entries: one against the new parent and one against the old parent.
	 */
	public static void moveEntityAudit(Session session , String entityType, String propertyKey, Long oldParentPathMapId, Long newParentPathMapId, String entityName, String userId, Long entityId, Long nodeType) {
		EntityAuditVO entityAuditVO = getEntityAuditVO(session, entityType, propertyKey, newParentPathMapId, entityName, userId, entityId, nodeType);
		entityAuditVO.setAuditType("AUDIT-TYPE-MOVED-FROM");
		entityAuditVO.setOldValue(oldParentPathMapId.toString());
		saveAudit(session, entityAuditVO);
		// The second save reuses the same VO, so every field not reset here carries over from the
		// first row. Only the audit type, path map id and old value differ between the two
		// entries.
		entityAuditVO.setAuditType("AUDIT-TYPE-MOVED-TO");
		entityAuditVO.setPathMapId(oldParentPathMapId);
		entityAuditVO.setOldValue(newParentPathMapId.toString());
		saveAudit(session, entityAuditVO);
	}
	
	/**
	 * Builds the VO without touching the session. The audit type and old value are left for the
	 * caller to set.
	 */
	private static EntityAuditVO getEntityAuditVO(Session session, String entityType, String propertyKey, Long pathMapId, String newValue, String userId, Long entityId, Long nodeType) {
		EntityAuditVO entityAuditVO = new EntityAuditVO();
		entityAuditVO.setEntityType(entityType);
		entityAuditVO.setDisplayName(propertyKey);
		entityAuditVO.setPathMapId(pathMapId);
		entityAuditVO.setNewValue(newValue);
		entityAuditVO.setUserId(userId);
		entityAuditVO.setEntityId(entityId);
		entityAuditVO.setNodeType(nodeType);
		return entityAuditVO;
		
	}
	
	/**
	 * Builds the root path as the mapped prefix followed by the project id, for example prefix "P"
	 * and project 12 give "P12". An entity type with no entry in the prefix map throws a
	 * NullPointerException on toString.
	 */
	public static Long getRootPathMapIdForEntity(Session session, Long projectId, String entityType) {
		String rootPathPrefix = Constants.entityToRootPathPrefixMap.get(entityType).toString();
		
		String rootPath = rootPathPrefix + projectId;
		Long rootPathMapId;
		// Wiki roots live in the document path map, while all other entity types use the general
		// path map.
		if ("Wiki".equals(entityType)) {
			rootPathMapId = DocumentPathMapFactory.findByPath(session, rootPath);
		} else {
			rootPathMapId = PathMapFactory.findByPath(session, rootPath);
		}
		return rootPathMapId;
	}
	
	/**
	 * Persists one audit row stamped with the current time. Entity type "Wiki" writes a
	 * DocumentAudit tied to a DocumentPathMap, and every other type writes an EntityAudit tied to
	 * a PathMap. The user id, audit type, entity type and path map id are checked for null before
	 * any lookup or save.
	 */
	private static void saveAudit(Session session, EntityAuditVO entityAuditVO) {
		Timestamp time = new Timestamp(System.currentTimeMillis());
		String userId = entityAuditVO.getUserId();
		String auditType = entityAuditVO.getAuditType();
		String entityType = entityAuditVO.getEntityType();
		Long pathMapId = entityAuditVO.getPathMapId();
		ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");
		ReqAndTestCaseServiceUtilities.throwErrorIfNull(auditType, "auditType");
		ReqAndTestCaseServiceUtilities.throwErrorIfNull(entityType, "entityType");
		ReqAndTestCaseServiceUtilities.throwErrorIfNull(pathMapId, "pathMapId");
		
		AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
		// The audit type string is used as a domain id, so it must match an existing domain value
		// such as "AUDIT-TYPE-ADD".
		DomainValues domainVal = DomainValuesFactory.findByDomainId(session, auditType);
		// "Wiki" must be matched the same way as in getRootPathMapIdForEntity. Otherwise the path
		// map id is resolved against one table and saved against the other.
		if ("Wiki".equals(entityType)) {
			DocumentAudit documentAudit = new DocumentAuditImpl();
			documentAudit.setAuditType(domainVal);
			documentAudit.setPropertyKey(entityAuditVO.getDisplayName());
			documentAudit.setOldValue(entityAuditVO.getOldValue());
			documentAudit.setNewValue(entityAuditVO.getNewValue());
			documentAudit.setModifiedBy(appUser);
			documentAudit.setModifiedOn(time);
			documentAudit.setEntityId(entityAuditVO.getEntityId());
			documentAudit.setNodeType(entityAuditVO.getNodeType());
			DocumentPathMap documentPathMap = DocumentPathMapFactory.findByPrimaryKey(session, pathMapId);
			documentAudit.setDocumentPathMap(documentPathMap);
			session.save(documentAudit);
		} else {
			EntityAudit entityAudit = new EntityAuditImpl();
			entityAudit.setAuditType(domainVal);
			entityAudit.setPropertyKey(entityAuditVO.getDisplayName());
			entityAudit.setOldValue(entityAuditVO.getOldValue());
			entityAudit.setNewValue(entityAuditVO.getNewValue());
			entityAudit.setModifiedBy(appUser);
			entityAudit.setModifiedOn(time);
			entityAudit.setEntityId(entityAuditVO.getEntityId());
			entityAudit.setNodeType(entityAuditVO.getNodeType());
			PathMap pathMap = PathMapFactory.findByPrimaryKey(session, pathMapId);
			entityAudit.setPathMap(pathMap);
			session.save(entityAudit);
		}
	}
	
}
