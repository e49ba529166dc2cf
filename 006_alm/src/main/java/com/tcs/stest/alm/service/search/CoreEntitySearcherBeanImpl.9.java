package com.tcs.stest.alm.service.search;

import com.tcs.stest.alm.entity.AuditFactory;
import com.tcs.stest.alm.entity.req.RequirementVersionFactory;
import com.tcs.stest.alm.entity.search.SearchFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.service.TestCaseServiceBeanImpl;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.search.SolrSetupProperties;
import com.tcs.stest.alm.vo.CustomFieldDataVO;
import com.tcs.stest.alm.vo.search.manageIndexScheduling.IndexScheduleVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class CoreEntitySearcherBeanImpl extends CoreEntitySearcherBean implements SessionBean {

    private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());
	/**
	 * Getting the index scheduling details already scheduled
	 */
	@Override
	protected IndexScheduleVO handleGetIndexSchedulingDetails(Session session, TenantVO tenantVO, Long userPK,
			String triggerName, String tenantId) throws StestException {

		final String methodName = "handleGetIndexSchedulingDetails";
		StestLogger.startMethodInstrument(this.getClass().getName(), methodName);
		IndexScheduleVO indexScheduleVO = null;
		try {
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			if(!"MailTrigger".equals(triggerName)){
				if(!isSolrHomePresent(session)){
					throw new StestException(ALMApplicationProperties.TM_SCHEDULE_SOLRHOME_NOT_FOUND_MSG);
				}
			}
			indexScheduleVO = SearchFactory.getPreviouslyScheduledDetails(session, userPK, triggerName, tenantId, userSettings);
			return indexScheduleVO;
		} catch (StestException e) {
			StestLogger.getLogger().printStackTrace(e);
			throw e;
		} catch (Throwable e) {
			throw new StestSystemException(e);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), methodName);
		}

	}
	/**
	 * Method to check whether solr Home is present. If solr_home directory is
	 * not there, return false.
	 *
	 * @param session
	 *            - DB session
	 * @return true if the Solr home directory exists
	 */
	private static boolean isSolrHomePresent(Session session) {

		StestLogger.getLogger().debug("Solr Home :  " + StestUtilities.getAttachmentPath(session, ALMApplicationProperties.SOLR_HOME));
		File file = new File(StestUtilities.getAttachmentPath(session, ALMApplicationProperties.SOLR_HOME) + "");
		if (!file.exists()) {
			return false;
		} else {
			return true;
		}

	}


	/**
	 * Gets Ids to delete from solr
	 *
	 * @param session
	 *            - DB session
	 * @param lastUpdatedTime
	 *            - Last executed time
	 * @return list of deleted requirement version, test case version and
	 *         defect ids; can contain duplicate ids
	 */
	private List getIdsToDelete(Session session, Date lastUpdatedTime) {

		List idsList = new ArrayList();
		/* Requirement */
		List reqVersionIds = RequirementVersionFactory.findDeletedReqVersions(session, lastUpdatedTime);
		idsList.addAll(reqVersionIds);

		/* TestCase */
		List caseVersionLst = TestCaseVersionFactory.findDeletedTestVersions(session, lastUpdatedTime);
		idsList.addAll(caseVersionLst);

		List defectIds = AuditFactory.findDeletedDefectIds(session, lastUpdatedTime);
		idsList.addAll(defectIds);

		LOGGER.debug("getIdsToDelete list size :" + idsList.size());

		return idsList;

	}

	private CustomFieldDataVO getCustomFieldVOMap(Session session,String key, String entity_type, String projectId, String columnValue,UserSettings userSettings) throws ParseException
	{
		LOGGER.debug("#########Custom field"+key+" found in search results");
		CustomFieldDataVO cfVO= handleGetCustomFieldDataVO(session,key,entity_type,projectId);
		if(cfVO!=null)
		{
			String columnName= cfVO.getFieldName();
			String columnType= cfVO.getFieldType();
			LOGGER.debug("####Column type: "+columnType);
			LOGGER.debug("####Column name: "+columnName);
			LOGGER.debug("####Column value: "+columnValue);
			cfVO.setKeyNo(key);
			ArrayList list= new ArrayList<String>();
			boolean hasHightLight = false;
			if("Date".equals(columnType))
			{

				LOGGER.debug("####before date format change value: "+columnValue);
				// strip highlight tags before formatting the date, then re-wrap the result
				if(columnValue.contains("<stestmat>")){
				LOGGER.debug("true");
				hasHightLight = true;
				columnValue = columnValue.replaceAll("</stestmat>", "").replaceAll("<stestmat>", "");
				}
				columnValue = DateTimeUtilities.formatAsUserDate(userSettings, columnValue);
				if(hasHightLight){
					columnValue = String.format(SolrSetupProperties.SOLR_HIGHLIGHT_TAG, columnValue);
				}

				LOGGER.debug("####after date format change value: "+columnValue);

			}
			LOGGER.debug("####Column value: "+columnValue);

			list.add(columnValue);
			cfVO.setValues(list);
		}
		return cfVO;
	}


}
