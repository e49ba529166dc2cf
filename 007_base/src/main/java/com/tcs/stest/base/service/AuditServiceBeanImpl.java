/*
 * Builds the audit history for an entity. The caller's audit type becomes a list of audit type
 * domain ids, and the sort key becomes a query field plus a direction. AuditFactory is then asked
 * for the total count and for the rows. Each row becomes an AuditVO, with timestamp and date
 * values reformatted for the user's date and time settings. When the rows belong to a Defect, the
 * list is sent through the getDefectESignatureDetails event, and the list that event hands back
 * replaces it.
 */
package com.tcs.stest.base.service;

import com.tcs.stest.base.entity.Audit;
import com.tcs.stest.base.entity.AuditFactory;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.EventProcessor;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.util.event.EventProcessorFactory;
import com.tcs.stest.base.vo.AuditQueryVO;
import com.tcs.stest.base.vo.AuditVO;
import com.tcs.stest.base.vo.ResultListVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

import org.hibernate.Session;

/**
 * This session bean is used to get audit records.
 */
public class AuditServiceBeanImpl extends AuditServiceBean implements
		SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(ProjectServiceBeanImpl.class.getName());

	/**
	 * Maps the sort keys sent by the client to the query fields used in the order-by clause.
	 */
	public static final Map masterSortMap = new HashMap();

	/**
	 * Maps an audit type name (Modify, Link or Delete) to the domain ids it covers; Link covers
	 * both link and unlink entries.
	 */
	public static final Map auditTypeDomainIdsListMap = new HashMap();

	// mapping for audit types and order by fields
	static {
		populateAuditTypeDomainIdsListMap();
		populateSortMap();
	}

	private static void populateAuditTypeDomainIdsListMap() {

		List modify = new ArrayList();
		modify.add("AUDIT-TYPE-MODIFY");

		List linkDomainsIds = new ArrayList();
		linkDomainsIds.add("AUDIT-TYPE-LINK");
		linkDomainsIds.add("AUDIT-TYPE-UNLINK");

		List deleteDomainsIds = new ArrayList();
		deleteDomainsIds.add("AUDIT-TYPE-DELETE");

		auditTypeDomainIdsListMap.put("Modify", modify);
		auditTypeDomainIdsListMap.put("Link", linkDomainsIds);
		auditTypeDomainIdsListMap.put("Delete", deleteDomainsIds);
	}

	private static void populateSortMap() {

		// map the sort keys to query fields
		masterSortMap.put("displayName", "a.propertyKey");

		masterSortMap.put("modifiedByName", "appuser.name");
		masterSortMap.put("modifiedOn", "a.modifiedOn");
		masterSortMap.put("oldValue", "a.oldValue");
		masterSortMap.put("newValue", "a.newValue");

	}

	/**
	 * Accepts only asc or desc, in any case, with surrounding blanks dropped, so no other text
	 * reaches the order-by clause. Anything else, including null, gives an empty string, so the
	 * clause carries no direction.
	 */
	private static String orderDirection(String direction) {
		if (direction != null) {
			String trimmed = direction.trim();
			if ("asc".equalsIgnoreCase(trimmed)
					|| "desc".equalsIgnoreCase(trimmed)) {
				return trimmed;
			}
		}
		return "";
	}

	/**
	 * Handle Get Audit History.
	 *
	 * @param session
	 * @param tenantVO
	 * @param auditQueryVO
	 * @return the audit records and their total count
	 */
	@Override
	protected ResultListVO handleGetAuditHistory(Session session,
			TenantVO tenantVO, AuditQueryVO auditQueryVO) {
		LOGGER.debug("Inside handleGetAuditHistory method.");

		List projectVOsList = new ArrayList(10);
		List criterionList = new ArrayList();
		List orderCriterionList = new ArrayList();
		ResultListVO resultListVO = new ResultListVO();
		UserSettings userSettings = tenantVO.getUserDateTimeSettings();

		try {

			// An audit type with no entry in the map sets the domain id list to null.
			auditQueryVO.setAuditTypeDomainIdList((List) auditTypeDomainIdsListMap
							.get(auditQueryVO.getAuditType()));

			LOGGER.debug("auditQueryVO.getAuditTypeDomainIdList()"
					+ auditQueryVO.getAuditTypeDomainIdList());

			String sortBy = auditQueryVO.getSortBy();

			// Example: sortBy modifiedOn with direction " DESC " becomes "a.modifiedOn DESC",
			// while direction "up" gives "a.modifiedOn " with no direction. The VO's sortBy is
			// overwritten, so after this call it holds a query field and no longer the client key.
			if (sortBy != null && !"".equals(sortBy.trim())) {

				String sortByClause = (String) masterSortMap.get(sortBy);

				sortByClause = sortByClause + " "
						+ orderDirection(auditQueryVO.getDirection());

				LOGGER.debug("sortByClause: " + sortByClause);

				auditQueryVO.setSortBy(sortByClause);
			}

			// The total count comes from its own query, separate from the rows.
			Long auditCount = AuditFactory.getAuditCountForEntity(session,
					auditQueryVO);

			List auditList = AuditFactory.getAuditForEntity(session,
					auditQueryVO);

			ArrayList auditPks = new ArrayList();

			List<AuditVO> auditVOsList = new ArrayList();
			// When no rows come back, the returned ResultListVO has neither a data list nor a
			// total count set. The same holds when an exception is caught before the values are
			// set.
			if (auditList != null && auditList.size() > 0) {
				Iterator auditIterator = auditList.iterator();
				Object[] obj = null;
				Audit audit = null;
				AuditVO auditVO = null;

				String oldValue = null;
				String userName = null;
				String userId = null;
				String newValue = null;
				Long auditId = null;
				String propertyKey = null;
				String auditType = null;
				String entityType = null;
				Timestamp modifiedOn = null;
				while (auditIterator.hasNext()) {

					String propertyType = null;
					// Each row is an Object array in a fixed column order: id, property key,
					// property type, old value, new value, modified time, entity type, user id,
					// user name and audit type.
					obj = (Object[]) auditIterator.next();
					auditId = new Long(obj[0].toString());
					auditPks.add(auditId);
					auditVO = new AuditVO();

					propertyKey = obj[1].toString();
					auditVO.setDisplayName(propertyKey);

					oldValue =  obj[3] != null ? obj[3].toString() : null;

					newValue =  obj[4] != null ? obj[4].toString() : null ;

					if (obj[2] != null) {
						propertyType = obj[2].toString();
					}

					// Only the TimeStamp and Date property types are reformatted for the user's
					// settings; other types keep the stored string.
					if (propertyType != null) {

						if (propertyType.equals("TimeStamp")) {
							oldValue = oldValue != null?
							 DateTimeUtilities.formatDateTimeForUser(
									userSettings, oldValue): null;
							newValue = newValue != null? 
							DateTimeUtilities.formatDateTimeForUser(
									userSettings, newValue)	: null;
						} else if (propertyType.equals("Date")) {
							oldValue = oldValue != null?
							DateTimeUtilities.formatAsUserDate(userSettings,
									oldValue) : null;
							newValue = newValue != null? 
							DateTimeUtilities.formatAsUserDate(userSettings,
									newValue) : null;
						}
					}

					modifiedOn = (Timestamp) obj[5];
					// entityType keeps its value across rows, so after the loop it holds the
					// entity type of the last row that had one.
					if (obj[6] != null) {
						entityType = obj[6].toString();
					}
					userId = obj[7].toString();
					userName = obj[8].toString();
					if (obj[9] != null) {
						auditType = obj[9].toString();
						auditVO.setAuditType(auditType);
					}
					auditVO.setOldValue(oldValue);
					auditVO.setNewValue(newValue);
					auditVO.setUpdatedOn(DateTimeUtilities
							.formatDateTimeForUser(userSettings, modifiedOn));
					auditVO.setUserId(userId);
					auditVO.setUserName(userName);
					auditVO.setAuditId(auditId);
					auditVOsList.add(auditVO);

				}
				if (entityType != null && entityType.equals("Defect")) {
					HandlerOutput initialInput = new HandlerOutput();
					auditIterator = auditList.iterator();
					// The data goes in under initial-data, and the result is read back from the
					// handler output named getDefectESignatureDetailsHandler-on.
					initialInput.putData("auditPks", auditPks);
					initialInput.putData("entityType", entityType);
					initialInput.putData("auditVOsList", auditVOsList);
					initialInput.putData("userSettings", userSettings);
					EventInput eventInput = new EventInput(session,
							auditQueryVO.getProjectId());
					eventInput.addHandlerOutput("initial-data", initialInput);
					EventProcessor eventProcessor = EventProcessorFactory
							.getEventProcessor("getDefectESignatureDetails",
									eventInput);
					try {
						eventProcessor.invokeOnMethod();
						auditVOsList = (List<AuditVO>) eventInput
								.getInputData(
										"getDefectESignatureDetailsHandler-on",
										"auditVOsList");
						LOGGER.debug("defectStatus is : "
								+ auditVOsList.size());
					} catch (Throwable e) {
						LOGGER.printStackTrace(e);
					}
				}
				resultListVO.setdataList(auditVOsList);
				resultListVO.setTotalCount(auditCount);
			}

		} catch (Exception e) {
			LOGGER.printStackTrace(e);
		}
		return resultListVO;
	}
}
