/*
 * Serves enterprise releases and their phases, gates and milestones. Every handle method works on
 * a Hibernate session passed in by its caller, reads rows or entities through the factory classes,
 * and either turns them into VOs with dates formatted for the user's settings or writes changes
 * back with session.save, update or delete. The release list first rewrites the query VO's filter
 * and sort keys from UI field names to SQL aliases, using the two static maps and the transform
 * methods at the end. Some readers chain into others: the phase and single-page readers call the
 * phase master-data reader, the gate reader calls the gate master-data reader, which calls the
 * phase list. Release updates record old and new values through AuditDataManager.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.BacklogType;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogTypeFactory;
import com.tcs.stest.alm.entity.rplan.Gate;
import com.tcs.stest.alm.entity.rplan.GateFactory;
import com.tcs.stest.alm.entity.rplan.GateImpl;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.rplan.ReleaseMilestone;
import com.tcs.stest.alm.entity.rplan.ReleaseMilestoneFactory;
import com.tcs.stest.alm.entity.rplan.ReleaseMilestoneImpl;
import com.tcs.stest.alm.entity.rplan.portfolio.EnterprisePhase;
import com.tcs.stest.alm.entity.rplan.portfolio.EnterprisePhaseFactory;
import com.tcs.stest.alm.entity.rplan.portfolio.EnterprisePhaseImpl;
import com.tcs.stest.alm.entity.rplan.portfolio.EnterpriseRelease;
import com.tcs.stest.alm.entity.rplan.portfolio.EnterpriseReleaseFactory;
import com.tcs.stest.alm.entity.rplan.portfolio.EnterpriseReleaseImpl;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.rplan.GateMasterDataVO;
import com.tcs.stest.alm.vo.rplan.GateQueryVO;
import com.tcs.stest.alm.vo.rplan.GateVO;
import com.tcs.stest.alm.vo.rplan.MilestoneMasterDataVO;
import com.tcs.stest.alm.vo.rplan.MilestoneQueryVO;
import com.tcs.stest.alm.vo.rplan.MilestoneVO;
import com.tcs.stest.alm.vo.rplan.PhaseVO;
import com.tcs.stest.alm.vo.rplan.portfolio.EnterprisePhaseMasterDataVO;
import com.tcs.stest.alm.vo.rplan.portfolio.EnterprisePhaseVO;
import com.tcs.stest.alm.vo.rplan.portfolio.EnterpriseQueryVO;
import com.tcs.stest.alm.vo.rplan.portfolio.EnterpriseRelMasterDataVO;
import com.tcs.stest.alm.vo.rplan.portfolio.EnterpriseRelVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUser2ProjectMapFactory;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.entity.PathMapImpl;
import com.tcs.stest.base.entity.Role;
import com.tcs.stest.base.entity.RoleFactory;
import com.tcs.stest.base.entity.SecurityGroup;
import com.tcs.stest.base.entity.SecurityGroupFactory;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.BaseConstants;
import com.tcs.stest.base.util.CustomFieldsQueryManager;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.RoleVO;
import com.tcs.stest.base.vo.SecurityGroupVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

import org.hibernate.Session;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.PeriodType;

public class EnterPriseReleaseServiceBeanImpl extends EnterPriseReleaseServiceBean implements SessionBean {
	/**
	 * One static logger serves every instance. Most methods log raw rows and intermediate values
	 * at debug level and print stack traces before they wrap an exception.
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(EnterPriseReleaseServiceBeanImpl.class.getName());
	/**
	 * A map containing the mappings of <code>Sort</code> columns to their aliases in db tables for
	 * all pages where server side <code>Sorting</code> is required.
	 */
	public static final Map masterSortMapForEnterpriseRelease = new HashMap();

	/**
	 * A map containing the comparison mappings for <code>Filters</code>.
	 */
	public static final Map masterFilterMapForEnterpriseRelease = new HashMap();

	// static block
	static {
		// Runs once at class load, so both maps are full before any instance can call
		// transformQueryForEnterpriseRelease. The populate methods are public. Calling them again
		// only rewrites the same entries, because put replaces the value of an existing key.
		populateSortMapForEnterpriseRelease();
		populateFilterMapForEnterpriseRelease();
	}

	/**
	 * Populate sort map for enterprise release.
	 */
	public static void populateSortMapForEnterpriseRelease() {
		// Keys are the field names the client sends for sorting, and values are the column aliases
		// put into the SQL ORDER BY. For example, a sortBy of "plannedEndDate" becomes
		// "er.planned_end_date". A new sortable column needs an entry here and a matching alias in
		// the factory's query.
		masterSortMapForEnterpriseRelease.put("id", "er.id");
		masterSortMapForEnterpriseRelease.put("name", "er.name");
		masterSortMapForEnterpriseRelease.put("plannedStartDate", "er.planned_start_date");
		masterSortMapForEnterpriseRelease.put("plannedEndDate", "er.planned_end_date");
		masterSortMapForEnterpriseRelease.put("actualStartDate", "er.actual_start_date");
		masterSortMapForEnterpriseRelease.put("actualEndDate", "er.actual_end_date");
		// The value keeps its trailing space as written, so that space is carried into the sort
		// clause built from it.
		masterSortMapForEnterpriseRelease.put("statusDomainValue", "erStatus.id ");
		masterSortMapForEnterpriseRelease.put("description", "er.description");
		masterSortMapForEnterpriseRelease.put("typeDomainValue", "erType.id");
		masterSortMapForEnterpriseRelease.put("relManagerUserId", "erManager.user_id");
		masterSortMapForEnterpriseRelease.put("ragStatusDomainValue", "ragStatus.id");
		masterSortMapForEnterpriseRelease.put("createdOn", "er.created_on");
		masterSortMapForEnterpriseRelease.put("createdByUserId", "erCreatedBy.user_id");
		masterSortMapForEnterpriseRelease.put("lastModifiedByUserId", "erLastModifiedBy.user_id");
		masterSortMapForEnterpriseRelease.put("lastModifiedOn", "er.last_modified_on");
        // Adds the generic custom-field columns, so "key1" maps to "csf.key1" up to "key100" and
        // "csf.key100". With the 15 fixed entries above, the map holds 115 entries.
        for (int i = 1; i <= 100; i++) {
            masterSortMapForEnterpriseRelease.put("key" + i, "csf.key" + i);
        }

	}

	/**
	 * Populate filter map for enterprise release.
	 */
	public static void populateFilterMapForEnterpriseRelease() {
		// Mirrors the sort map entry for entry. getTransformedFilterBy uses it to rename each
		// incoming filter key to the column alias the filter applies to.
		masterFilterMapForEnterpriseRelease.put("id", "er.id");
		masterFilterMapForEnterpriseRelease.put("name", "er.name");
		masterFilterMapForEnterpriseRelease.put("plannedStartDate", "er.planned_start_date");
		masterFilterMapForEnterpriseRelease.put("plannedEndDate", "er.planned_end_date");
		masterFilterMapForEnterpriseRelease.put("actualStartDate", "er.actual_start_date");
		masterFilterMapForEnterpriseRelease.put("actualEndDate", "er.actual_end_date");
		masterFilterMapForEnterpriseRelease.put("statusDomainValue", "erStatus.id ");
		masterFilterMapForEnterpriseRelease.put("description", "er.description");
		masterFilterMapForEnterpriseRelease.put("typeDomainValue", "erType.id");
		masterFilterMapForEnterpriseRelease.put("relManagerUserId", "erManager.user_id");
		masterFilterMapForEnterpriseRelease.put("ragStatusDomainValue", "ragStatus.id");
		masterFilterMapForEnterpriseRelease.put("createdOn", "er.created_on");
		masterFilterMapForEnterpriseRelease.put("createdByUserId", "erCreatedBy.user_id");
		masterFilterMapForEnterpriseRelease.put("lastModifiedByUserId", "erLastModifiedBy.user_id");
		masterFilterMapForEnterpriseRelease.put("lastModifiedOn", "er.last_modified_on");
		
        // The same 100 custom-field keys as in the sort map, so the filter map also ends with 115
        // entries.
        for (int i = 1; i <= 100; i++) {
            masterFilterMapForEnterpriseRelease.put("key" + i, "csf.key" + i);
        }

	}
	
	
	/**
	 * @see com.tcs.stest.alm.service.EnterPriseReleaseServiceBean#handleGetFeaturesByParentBlog(org.hibernate.Session,
	 *      com.tcs.stest.alm.vo.rplan.portfolio.EnterpriseRelVO,
	 *      com.tcs.stest.base.vo.TenantVO)
	 * @param session
	 * @param enterpriseRelVO
	 * @param tenantVO
	 */
	protected void handleGetFeaturesByParentBlog(Session session, EnterpriseRelVO enterpriseRelVO, TenantVO tenantVO) {

	}

	/**
	 * @see com.tcs.stest.alm.service.EnterPriseReleaseServiceBean#handleFetchEnterpriseRelease(org.hibernate.Session,
	 *      com.tcs.stest.base.vo.TenantVO,
	 *      com.tcs.stest.alm.vo.rplan.portfolio.EnterpriseRelVO)
	 * @param session
	 * @param tenantVO
	 * @param enterpriseRelVO
	 * @return
	 */
	protected HashMap handleFetchEnterpriseRelease(Session session, TenantVO tenantVO, EnterpriseRelVO enterpriseRelVO) throws StestException {
		// The returned map always has "totalRows", and has "enterpriseReleaseDataList" whenever no
		// exception is thrown. The list stays null, not empty, when the data query returns no
		// rows.
		List enterpriseReleaseDataList = null;
		HashMap countAndValues = new HashMap();
		List list = null;
        List currentStageList = null;
        

		try {
			// One UserSettings object drives both the date formatting of each row and the zone and
			// format used for the remaining-days figure.
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
            Long projectId = enterpriseRelVO.getProjectId();
            DefectServiceBeanImpl defService = new DefectServiceBeanImpl();
            Map customFieldConfigVOMap = defService.formKeyMapForCustomField(session, null, "EnterpriseRelease",
                    projectId, null, false, null, false, false, userSettings);
            LOGGER.debug("customFieldConfigVOMap ****  " +customFieldConfigVOMap);
            CustomFieldQueryVO customFieldQueryVO = new CustomFieldQueryVO();
            // Names the column on the er alias that links a release to its custom-field row. The
            // CustomFieldsQueryManager is built with this VO, and the select and join clauses are
            // read back from it right after construction. The same VO then goes to both factory
            // queries, and its column count later moves the row index past the custom columns.
            customFieldQueryVO.setJoinColumnName("er.customfields_fk");
            String enterpriseReleaseEntityDV = "EnterpriseRelease";
            CustomFieldsQueryManager customQuery = new CustomFieldsQueryManager(session, customFieldQueryVO,
                    enterpriseReleaseEntityDV, projectId, tenantVO.getUserDateTimeSettings(), null);
			
            LOGGER.debug("customFieldQueryVO.getSelectClause() while fetching " + customFieldQueryVO.getSelectClause());
            LOGGER.debug("customFieldQueryVO.getJoinClause() while fetching " + customFieldQueryVO.getJoinClause());

			// Must run before the count and data queries. It rewrites the filter and sort entries
			// of the request's query VO in place, from client field names to SQL aliases, and that
			// VO is then handed to both queries inside enterpriseRelVO.
			transformQueryForEnterpriseRelease(enterpriseRelVO.getQueryVO(),customQuery.getCustomFieldConfigVOMap());
			LOGGER.debug("After Transform*******");
			List results = null;
			Object[] row = null;
			Long count = new Long(0);

			// The count runs as its own query, so totalRows does not depend on how many rows the
			// data query returns. A count of zero is still stored here.
			count = EnterpriseReleaseFactory.getEnterpriseReleaseDataCount(session, enterpriseRelVO, true,customFieldQueryVO);
			LOGGER.debug("count &&&  " + count);
			countAndValues.put("totalRows", count);

			results = EnterpriseReleaseFactory.getEnterpriseReleaseData(session, enterpriseRelVO,
					customFieldQueryVO);

			// A null or empty result skips the whole mapping block, which leaves the list null.
			if (results != null && !results.isEmpty()) {
				int size = results.size();
				LOGGER.debug(":@Size results : " + size);

				enterpriseReleaseDataList = new ArrayList();

				row = null;
				Long enterpriseReleaseId = null;
				String name = null;
				Timestamp plannedStartDate = null;
				String plannedStartDateString = null;
				Timestamp plannedEndDate = null;
				String plannedEndDateString = null;
				Timestamp actualStartDate = null;
				String actualStartDateString = null;
				Timestamp actualEndDate = null;
				String actualEndDateString = null;
				Timestamp lastModifiedOn = null;
				String lastModifiedOnString = null;
				Timestamp createdOn = null;
				String createdOnString = null;
				String description = null;
				Long statusPk = null;
				String statusDomainValue = null;
				String statusColorCode = null;
				Long ragStatusPk = null;
				String ragStatusDomainValue = null;
				String ragStatusColorCode = null;
				Long currentStagePk = null;
				String currentStageDomainValue = null;
				String currentStageColorCode = null;
				String releaseManagerUserId = null;
				String releaseManagerUserName = null;
				String createdByUserId = null;
				String createdByUserName = null;
				String lastModifiedByUserId = null;
				String lastModifiedByUserName = null;
				Long typePk = null;
				String typeDomainValue = null;
				String typeColorCode = null;
				int index = 0;
				// The parameter is reused as the per-row VO from here on. After this point the
				// request VO, and its query, can no longer be reached from this method.
				enterpriseRelVO = null;

				DomainValueVO statusVO = null;
				DomainValueVO ragStatusVO = null;
	
				DomainValueVO typeVO = null;
	
				// Builds one EnterpriseRelVO per result row, keeping the order the data query
				// returned.
				for (int i = 0; i < size; i++) {
	
					// Each row is a positional Object array. Slots 0 to 7 are id, name, planned
					// start, planned end, actual start, actual end, last modified and created.
					// Slot 8 is description, 9 to 11 status, 12 to 14 RAG status, 15 to 16 current
					// stage, 17 to 19 type, 20 to 25 the three user id and name pairs, and custom
					// columns start at 26. Any change to the factory's select list has to keep
					// this order.
					row = (Object[]) results.get(i);
					// Every row variable is reset before it is read, because the date strings are
					// only assigned when their timestamp is non-null. Without the reset, a row
					// with a null date would carry the previous row's string.
					enterpriseReleaseId = null;
					name = null;
	
					plannedStartDate = null;
					plannedStartDateString = null;
	
					plannedEndDate = null;
					plannedEndDateString = null;
	
					actualStartDate = null;
					actualStartDateString = null;
	
					actualEndDate = null;
					actualEndDateString = null;
	
					lastModifiedOn = null;
					lastModifiedOnString = null;
					createdOn = null;
					createdOnString = null;
					description = null;
					statusPk = null;
					statusDomainValue = null;
					statusColorCode = null;
					ragStatusPk = null;
					ragStatusDomainValue = null;
					ragStatusColorCode = null;
					currentStagePk = null;
					currentStageDomainValue = null;
					currentStageColorCode = null;
					releaseManagerUserId = null;
					releaseManagerUserName = null;
					createdByUserId = null;
					createdByUserName = null;
					lastModifiedByUserId = null;
					lastModifiedByUserName = null;
					typePk = null;
					typeDomainValue = null;
					typeColorCode = null;
					index = 0;
	
					LOGGER.debug(":@row " + i + " : " + Arrays.toString(row));
					// Id, name, status id, status value, type id and type value are read with
					// toString and no null check, so the query must return them non-null. A null
					// there throws a NullPointerException, which the Throwable handler turns into
					// a StestException carrying that message.
					enterpriseReleaseId = new Long(row[0].toString());
					index++;
					name = row[index].toString();
					index++;
					// The post-increment reads the current slot and then advances. After the six
					// timestamps, index is 8, the description slot.
					plannedStartDate = (Timestamp) row[index++];
					if (plannedStartDate != null) {
						plannedStartDateString = DateTimeUtilities.formatDateForUser(userSettings,
								plannedStartDate);
					}
					plannedEndDate = (Timestamp) row[index++];
					if (plannedEndDate != null) {
						plannedEndDateString = DateTimeUtilities.formatDateForUser(userSettings,
								plannedEndDate);
					}
	
					actualStartDate = (Timestamp) row[index++];
					if (actualStartDate != null) {
						actualStartDateString = DateTimeUtilities.formatDateForUser(userSettings,
								actualStartDate);
					}
	
					actualEndDate = (Timestamp) row[index++];
					if (actualEndDate != null) {
						actualEndDateString = DateTimeUtilities.formatDateForUser(userSettings,
								actualEndDate);
					}
					lastModifiedOn = (Timestamp) row[index++];
					if (lastModifiedOn != null) {
						lastModifiedOnString = DateTimeUtilities.formatDateForUser(userSettings,
								lastModifiedOn);
					}
					createdOn = (Timestamp) row[index++];
					if (createdOn != null) {
						createdOnString = DateTimeUtilities.formatDateForUser(userSettings,
								createdOn);
					}					
					// Description may be null. The null test and the read both use the same slot,
					// and index only moves on the next line.
					description = row[index] != null ? row[index].toString() : null;
					index++;
					statusPk = new Long(row[index++].toString());
					statusDomainValue = row[index++].toString();
					statusColorCode = row[index] != null ? row[index].toString() : null;
					index++;
					statusVO = new DomainValueVO();
					statusVO.setId(statusPk);
					statusVO.setDomainValue(statusDomainValue);
					statusVO.setColorCode(statusColorCode);
					// The pre-increment inside each condition moves index first, so the true
					// branch reads the same slot that was tested. Traced from index 12: id is read
					// from 12, value from 13, color from 14, and the index++ below leaves index at
					// 15.
					ragStatusPk = row[index] != null ? new Long(row[index].toString()) : null;
					ragStatusDomainValue = row[++index] != null ? row[index].toString() : null;
					ragStatusColorCode = row[++index] != null ? row[index].toString() : null;
					index++;
					// A RAG status VO is always attached, even when the release has none. In that
					// case it stays empty with a null id, so callers get a non-null object and
					// have to test its id.
					ragStatusVO = new DomainValueVO();
					if (ragStatusPk != null) {
						ragStatusVO.setId(ragStatusPk);
						ragStatusVO.setDomainValue(ragStatusDomainValue);
						ragStatusVO.setColorCode(ragStatusColorCode);
					}

					// The current stage takes only two slots, id and name, and has no color
					// column. Slots 15 and 16 are read and index ends at 17, the type id.
					currentStagePk = row[index] != null ? new Long(row[index].toString()) : null;
					currentStageDomainValue = row[++index] != null ? row[index].toString() : null;
					index++;
	
					// Type follows the status pattern: a required id and value, then an optional
					// color. index runs from 17 to 20.
					typePk = new Long(row[index++].toString());
					typeDomainValue = row[index++].toString();
					typeColorCode = row[index] != null ? row[index].toString() : null;
					index++;
					typeVO = new DomainValueVO();
					typeVO.setId(typePk);
					typeVO.setDomainValue(typeDomainValue);
					typeVO.setColorCode(typeColorCode);
					

					// Six user columns in id and name pairs: release manager, creator and last
					// modifier, any of which may be null. The final increment leaves index at 26,
					// the first custom-field column.
					releaseManagerUserId = row[index] != null ? row[index].toString() : null;
					releaseManagerUserName = row[++index] != null ? row[index].toString() : null;
					createdByUserId = row[++index] != null ? row[index].toString() : null;
					createdByUserName = row[++index] != null ? row[index].toString() : null;
					lastModifiedByUserId = row[++index] != null ? row[index].toString() : null;
					lastModifiedByUserName = row[++index] != null ? row[index].toString() : null;
					index++;

					enterpriseRelVO = new EnterpriseRelVO();
					
                    // Custom values are decoded from the row starting at the current index. When
                    // no custom field is configured for the project, an empty map is set so the VO
                    // never carries a null map.
                    if (customQuery.getCustomFieldConfigVOMap() != null
                            && !customQuery.getCustomFieldConfigVOMap().isEmpty()) {
                        enterpriseRelVO.setCustomFieldDataVOMap(customQuery.getCustomResultMap(row, index));
                        LOGGER.debug("after setting " + enterpriseRelVO.getCustomFieldDataVOMap());
                    } else {
                        enterpriseRelVO.setCustomFieldDataVOMap(new HashMap());
                    }
                    // Moves index past the custom columns by the count the query manager recorded,
                    // so any column appended after them would still be found at the right place.
                    index = index + customFieldQueryVO.getNoOfColumns().intValue();
					
                    list = new ArrayList();					
					// Runs one extra query per returned release to list that release's phases. A
					// null result becomes an empty list because the factory list is copied into a
					// fresh ArrayList.
					currentStageList = EnterprisePhaseFactory.fetchEnterprisePhases(session, enterpriseReleaseId);
                    if (currentStageList != null) {
                        LOGGER.debug("currentStageList is :" + currentStageList);
                        list.addAll(currentStageList);

                    }
                    enterpriseRelVO.setCurrentStageList(list);
					
					enterpriseRelVO.setId(enterpriseReleaseId);
					enterpriseRelVO.setName(name);
					enterpriseRelVO.setPlannedStartDate(plannedStartDate);
					enterpriseRelVO.setPlannedStartDateString(plannedStartDateString);
					enterpriseRelVO.setPlannedEndDate(plannedEndDate);
					enterpriseRelVO.setPlannedEndDateString(plannedEndDateString);
					enterpriseRelVO.setActualStartDate(actualStartDate);
					enterpriseRelVO.setActualStartDateString(actualStartDateString);
					enterpriseRelVO.setActualEndDate(actualEndDate);
					enterpriseRelVO.setActualEndDateString(actualEndDateString);
					enterpriseRelVO.setDescription(description);
					enterpriseRelVO.setStatus(statusVO);
					enterpriseRelVO.setRagStatus(ragStatusVO);
					enterpriseRelVO.setCurrentStagePk(currentStagePk);
					enterpriseRelVO.setCurrentStageName(currentStageDomainValue);
					enterpriseRelVO.setType(typeVO);
					enterpriseRelVO.setRelManagerUserId(releaseManagerUserId);
					enterpriseRelVO.setRelManagerUserName(releaseManagerUserName);
					enterpriseRelVO.setCreatedByUserId(createdByUserId);
					enterpriseRelVO.setCreatedByUserName(createdByUserName);
					enterpriseRelVO.setLastModifiedByUserId(lastModifiedByUserId);
					enterpriseRelVO.setLastModifiedByUserName(lastModifiedByUserName);
					// Remaining days: the planned end is first rendered in the user's zone and
					// format, then parsed back into a DateTime in that zone, and then the day part
					// of the period from the current time in that zone to it is taken. planned end
					// is used with no null check here, so every listed release must have one.
					PeriodType periodType = DateTimeUtilities.getPeriodType();
					String toTZ =  userSettings.getTimeZoneId();
					String userTimeFormat = userSettings.getDateTimeFormat();
					DateTimeZone toZone = DateTimeZone.forID(toTZ);
					DateTime currentDate = DateTime.now(toZone);
					String plannedDate = DateTimeUtilities.convertToUserDate(toTZ,userTimeFormat,plannedEndDate);
					DateTime plannedEndDateUserFormat =  DateTimeUtilities.convertStringToDateTimeFormat(userTimeFormat, toZone, plannedDate);
					long totalNoOfDays = DateTimeUtilities.getPeriodBetweenTwoDates(currentDate,plannedEndDateUserFormat, periodType).getDays();
					LOGGER.debug("No of days left" + totalNoOfDays);
					
					enterpriseRelVO.setRemainingDays(totalNoOfDays);
	
					enterpriseReleaseDataList.add(enterpriseRelVO);
				}
			}
			// Stored even when null, so callers should test the list, not only whether the key is
			// present.
			countAndValues.put("enterpriseReleaseDataList", enterpriseReleaseDataList);
		} catch (StestException se) {
			LOGGER.printStackTrace(se);
			throw new StestException(se.getMessage());
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestException(th.getMessage());
		} finally {
			// Runs on success and on failure alike, so the instrumentation entry for this method
			// is always closed.
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleFetchEnterpriseRelease");
		}

		return countAndValues;
	}

	/**
	 * @see com.tcs.stest.alm.service.EnterPriseReleaseServiceBean#handleSaveEnterpriseRelease(org.hibernate.Session,
	 *      com.tcs.stest.base.vo.TenantVO,
	 *      com.tcs.stest.alm.vo.rplan.portfolio.EnterpriseRelVO)
	 * @param session
	 * @param tenantVO
	 * @param enterpriseRelVO
	 * @return
	 */
    @Override
	protected ALMStatusVO handleSaveEnterpriseRelease(Session session, TenantVO tenantVO, EnterpriseRelVO enterpriseRelVO)
			throws StestException {
		// The returned status VO is only marked successful at the end of the create or update
		// path. Every failure leaves by an exception instead.
		ALMStatusVO statusVO = new ALMStatusVO();
		StestLogger.startMethodInstrument(this.getClass().getName(), "saveEnterpriseRelease");
		try {
			statusVO = new ALMStatusVO();
			// isUpdate is a Boolean that is unboxed in the tests below, so the caller must always
			// set it. A null leads to a NullPointerException, which is reported as a
			// StestSystemException.
			Boolean isUpdate = enterpriseRelVO.getIsUpdate();
			Long projectId = enterpriseRelVO.getProjectId();
			String name = enterpriseRelVO.getName();
			String description = enterpriseRelVO.getDescription();
			Long typeFk = enterpriseRelVO.getTypeFk();
			Long statusFk = enterpriseRelVO.getStatusFk();
			Long currentStageFk = enterpriseRelVO.getCurrentStageFk();
			String releaseManagerId = enterpriseRelVO.getReleaseManagerUserId();

			Timestamp plannedStartDate = enterpriseRelVO.getPlannedStartDate();
			Timestamp plannedEndDate =  enterpriseRelVO.getPlannedEndDate();
			
			// The created and modified stamps come from two separate clock reads, so on create
			// they can differ by a millisecond.
			Timestamp createdOn = new Timestamp(System.currentTimeMillis());
			Timestamp lastUpdatedOn = new Timestamp(System.currentTimeMillis());

			EnterpriseRelease enterpriseRelease = null;
			Long idCount = null;

			// Name uniqueness is checked before any entity is touched. On update the factory is
			// given both the name and the release id. On create the name alone is looked up. Any
			// non-zero count stops the save with a StestException naming the clashing name, which
			// reaches the caller as it is.
			if (isUpdate) {
				idCount = EnterpriseReleaseFactory.getEnterpriseRelByIdAndName(session, name, enterpriseRelVO.getEnterpriseRelId());
			} else {
				idCount = EnterpriseReleaseFactory.getEnterpriseRelIdByName(session, name);
			}

			if (idCount != 0) {
				throw new StestException(String.format("Enterprise Release with name '%s' already exists.", name));
			}

			// An update works on the persistent entity loaded by id, so the setters below change
			// managed state. A create starts from a fresh EnterpriseReleaseImpl with no id yet.
			if (isUpdate) {
				Long enterpriseRelId = enterpriseRelVO.getEnterpriseRelId();
				enterpriseRelease = EnterpriseReleaseFactory.findByPrimaryKey(session, enterpriseRelId);
			} else {
				enterpriseRelease = new EnterpriseReleaseImpl();
			}
			
			String userId = enterpriseRelVO.getUserId();
			// This user is the audit author, the custom-field owner and, on create, both creator
			// and last modifier. The user must exist, because its id is read without a null check
			// when custom fields are saved.
			AppUser lastUpdatedBy = AppUserFactory.findByUserId(session, userId);

			// handling custom fields
			CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
			// Custom fields are only saved when the project has custom fields configured for the
			// "EnterpriseRelease" entity and the request carries an EntityCustomFieldVO. Otherwise
			// the release keeps whatever CustomFields it already had.
			boolean customInfoExists = customService.handleGetCustomFieldConf(session, "EnterpriseRelease",projectId );

			LOGGER.debug("customInfoExists >>> " + customInfoExists);
			if (customInfoExists) {
				CustomFields customField = null;
				EntityCustomFieldVO entityCustomFieldVO = enterpriseRelVO.getEntityCustomFieldVO();
				if (entityCustomFieldVO != null) {
					entityCustomFieldVO.setProjectId(projectId);
                    entityCustomFieldVO.setEntityType("EnterpriseRelease");
					
					entityCustomFieldVO.setUserPk(lastUpdatedBy.getId());
					// On create the id is still null here, because generatePK only runs later in
					// the create branch. So entityFk is only filled for releases that already
					// exist.
					if (enterpriseRelease.getId() != null) {
						entityCustomFieldVO.setEntityFk(enterpriseRelease.getId());
					}
					// The entity's current CustomFields row, null for a new release, is handed to
					// the service. The service returns the row to attach, and it is set back on
					// the release before the save or update below.
					CustomFields customFieldInstance = enterpriseRelease.getCustomfields();
					LOGGER.debug("custom fields are >>> " + customFieldInstance);

					customField = customService.handleSaveCustomFieldForEntity(session, entityCustomFieldVO,
							tenantVO.getUserDateTimeSettings(), customFieldInstance);
					LOGGER.debug("customField id is: " + customField.getId());
					enterpriseRelease.setCustomfields(customField);
				}
			}

			// The update branch first takes a snapshot of every old value, then compares each
			// field with the request, records each change in the audit, and changes only the
			// fields that differ.
			if (isUpdate) {
				// setting the auditing field
				String oldName = enterpriseRelease.getName();
				Timestamp oldPlannedStartDate = enterpriseRelease.getPlannedStartDate();
				Timestamp oldPlannedEndDate = enterpriseRelease.getPlannedEndDate();					
				Timestamp oldActualStartDate = enterpriseRelease.getActualStartDate();
				Timestamp oldActualEndDate = enterpriseRelease.getActualEndDate();				
				String oldDescription = enterpriseRelease.getDescription();
				// Status and type are dereferenced directly, so an existing release must have
				// both. RAG status, current stage and release manager may be null and are guarded.
				Long oldStatusFk = enterpriseRelease.getStatus().getId();
				Long oldRagStatusFk = null;
				Long oldCurrentStageFk = null;
				if (enterpriseRelease.getRagStatus() != null) {
					oldRagStatusFk = enterpriseRelease.getRagStatus().getId();
				}
				if (enterpriseRelease.getCurrentStage() != null) {
					oldCurrentStageFk = enterpriseRelease.getCurrentStage().getId();
				}

				String oldReleaseManagerId = null;
				if (enterpriseRelease.getReleaseManager() != null) {
					oldReleaseManagerId = enterpriseRelease.getReleaseManager().getUserId();
				}
				Long oldTypeFk = enterpriseRelease.getType().getId();

				// Collects old and new value pairs for this release under the updating user and
				// timestamp. Nothing is written until commit is called after every field has been
				// compared.
				AuditDataManager adm = new AuditDataManager(session, lastUpdatedBy, lastUpdatedOn);

				adm.setEntityId(enterpriseRelease.getId());

				// Name and planned dates use equals on the stored value, so these
				// fields must be non-null on the existing entity.
				if (!oldName.equals(name)) {
					// The old value is read from the entity before setName replaces it, so the
					// audit keeps the previous name.
					adm.addOldTextValue("Name", enterpriseRelease.getName());
					adm.addNewTextValue("Name", name);
					enterpriseRelease.setName(name);
				}

				// A null-safe comparison of descriptions. Old null and new null is no change. Old
				// null and new "x" is a change. Old "x" and new null is also a change, because
				// "x".equals(null) is false, so the description is then cleared and audited.
				if (oldDescription == null ? description != null : !oldDescription.equals(description)) {
					adm.addOldTextValue("Description", enterpriseRelease.getDescription());
					adm.addNewTextValue("Description", description);
					enterpriseRelease.setDescription(description);
				}		
				
				// The planned-date tests below use Timestamp.equals, which compares down to the
				// nanosecond. The same instant counts as unchanged, while a value off by any
				// fraction counts as a change. The stored planned dates are dereferenced, so they
				// must be non-null.
				LOGGER.debug("oldPlannedStartDate ^^^   " + oldPlannedStartDate);
				LOGGER.debug("enterpriseRelVO.getPlannedStartDate()  " + enterpriseRelVO.getPlannedStartDate());
				// Assumes User selects date in the same format
				if (!oldPlannedStartDate.equals(plannedStartDate)) {
					// The audit gets the stored value and the request value as dates, and then the
					// entity takes the new start.
					adm.addOldDateValue("Planned Start Date", enterpriseRelease.getPlannedStartDate());
					adm.addNewDateValue("Planned Start Date", plannedStartDate);
					enterpriseRelease.setPlannedStartDate(plannedStartDate);
				}

				// Assumes User selects date in the same format
				if (!oldPlannedEndDate.equals(plannedEndDate)) {
					adm.addOldDateValue("Planned End Date", enterpriseRelease.getPlannedEndDate());
					adm.addNewDateValue("Planned End Date", plannedEndDate);
					enterpriseRelease.setPlannedEndDate(plannedEndDate);
				}

				
				// Actual dates come straight from the request VO, and unlike the planned dates
				// they may be null on either side.
				Timestamp actualStartDate = enterpriseRelVO.getActualStartDate(); 
				
				Timestamp actualEndDate = enterpriseRelVO.getActualEndDate(); 
				
				// Three cases for the actual start. If it was empty and is now set, it is audited
				// from "" to the new date. If a different date is sent, it is audited old to new.
				// If null is sent while a date is stored, it is audited old to "" and cleared. For
				// example, old null and new 1 March take the first branch, old 1 March and new 2
				// March the second, and old 1 March and new null the third. An equal date or nulls
				// on both sides change nothing.
				if (actualStartDate != null && !actualStartDate.equals(oldActualStartDate) && oldActualStartDate == null) {
					adm.addOldDateValue("Actual Start Date", "");
					adm.addNewDateValue("Actual Start Date", actualStartDate);
					enterpriseRelease.setActualStartDate(actualStartDate);	
				}
				else if(actualStartDate != null && !actualStartDate.equals(oldActualStartDate)) {					
					adm.addOldDateValue("Actual Start Date", oldActualStartDate);
					adm.addNewDateValue("Actual Start Date", actualStartDate);
					enterpriseRelease.setActualStartDate(actualStartDate);
				}			
				
				else if (actualStartDate == null && oldActualStartDate != null) {
					adm.addOldDateValue("Actual Start Date", oldActualStartDate);
					adm.addNewDateValue("Actual Start Date", "");
					enterpriseRelease.setActualStartDate(null);	
				}
				
				// The actual end date follows exactly the same three cases as the actual start
				// above.
				if (actualEndDate != null && !actualEndDate.equals(oldActualEndDate) && oldActualEndDate == null) {
					adm.addOldDateValue("Actual End Date", "");
					adm.addNewDateValue("Actual End Date", actualEndDate);
					enterpriseRelease.setActualEndDate(actualEndDate);	
				}
				else if(actualEndDate != null && !actualEndDate.equals(oldActualEndDate)) {					
					adm.addOldDateValue("Actual End Date", oldActualEndDate);
					adm.addNewDateValue("Actual End Date", actualEndDate);
					enterpriseRelease.setActualEndDate(actualEndDate);	
				}			
				
				else if (actualEndDate == null && oldActualEndDate != null) {
					adm.addOldDateValue("Actual End Date", oldActualEndDate);
					adm.addNewDateValue("Actual End Date", "");
					enterpriseRelease.setActualEndDate(null);	
				}

				// Status is compared by id, and only a changed id loads the new DomainValues by
				// the request's statusFk. The audit records the old domain value object and the
				// new id.
				if (oldStatusFk != null && !oldStatusFk.equals(statusFk)) {
					DomainValues statusDV = DomainValuesFactory.findByPrimaryKey(session, statusFk);
					adm.addOldDomainValue("Status", enterpriseRelease.getStatus());
					adm.addNewDomainValueId("Status", statusDV.getId());
					enterpriseRelease.setStatus(statusDV);
				}
				
				Long ragStatusFk = enterpriseRelVO.getRagStatusFk();
				LOGGER.debug("ragStatusFk %%   " + ragStatusFk);
				LOGGER.debug("oldRagStatusFk %%   " + oldRagStatusFk);
				// A RAG status change is applied whether or not the release already has one.
				if (oldRagStatusFk == null ? ragStatusFk != null : !oldRagStatusFk.equals(ragStatusFk)) {
					DomainValues ragStatusDV = DomainValuesFactory.findByPrimaryKey(session, ragStatusFk);
					LOGGER.debug("ragStatusDV.getId()  " + ragStatusDV.getId());
					adm.addOldDomainValue("RAG Status", enterpriseRelease.getRagStatus());
					adm.addNewDomainValueId("RAG Status", ragStatusDV.getId());
					enterpriseRelease.setRagStatus(ragStatusDV);
				}
				
				// Only a non-null stage id that differs from the stored one changes the stage.
				// Sending null leaves the current stage as it is, so this path cannot clear it.
				// The audit records stage names, with "" when there was none before.
				if (currentStageFk != null && !currentStageFk.equals(oldCurrentStageFk)) {
					EnterprisePhase currentStageEntity = EnterprisePhaseFactory.findByPrimaryKey(session, currentStageFk);
					adm.addOldTextValue("Current Stage", oldCurrentStageFk != null ? enterpriseRelease.getCurrentStage().getName() : "");
					adm.addNewTextValue("Current Stage", currentStageEntity.getName());
					enterpriseRelease.setCurrentStage(currentStageEntity);
				}

				// Three outcomes for the release manager. A non-empty id that differs from the
				// stored one is looked up and must exist, or an IllegalStateException ends up as a
				// StestSystemException. Null clears the manager and audits the old user against
				// null. An empty string matches neither branch and leaves the manager unchanged.
				if (releaseManagerId != null && !releaseManagerId.isEmpty()
						&& !releaseManagerId.equals(oldReleaseManagerId)) {
					AppUser releaseManager = AppUserFactory.findByUserId(session, releaseManagerId);

					if (releaseManager == null) {
						throw new IllegalStateException("No AppUser found for userId: " + releaseManagerId);
					}

					adm.addOldUser("Release Manager", enterpriseRelease.getReleaseManager());
					adm.addNewUserId("Release Manager", releaseManager.getId());
					enterpriseRelease.setReleaseManager(releaseManager);
				} else if (releaseManagerId == null) {

					adm.addOldUser("Release Manager", enterpriseRelease.getReleaseManager());
					adm.addNewUserId("Release Manager", null);
					enterpriseRelease.setReleaseManager(null);
				}

				if (oldTypeFk != null && !oldTypeFk.equals(typeFk)) {
					DomainValues typeDV = DomainValuesFactory.findByPrimaryKey(session, typeFk);

					adm.addOldDomainValue("Type", enterpriseRelease.getType());
					adm.addNewDomainValueId("Type", typeDV.getId());
					enterpriseRelease.setType(typeDV);
				}

				// The project, audit type and entity label are set before commit, so the audit
				// rows are written with them. The audit is committed before the release update is
				// scheduled on the session.
				adm.setProjectId(projectId);
				adm.setAuditType("AUDIT-TYPE-MODIFY");
				adm.setEntityType("Enterprise Release");
				adm.commit();
				session.update(enterpriseRelease);
				statusVO.setSuccessful(true);
				statusVO.setMessage("Enterprise Release Updated");
			} else {
				// creating enterprise release entity
				enterpriseRelease.setName(name);
				enterpriseRelease.setDescription(description);
				enterpriseRelease.setPlannedStartDate(plannedStartDate);
				enterpriseRelease.setPlannedEndDate(plannedEndDate);
			    
			    // The id comes from the shared sequence before the save, because the release's
			    // path embeds it. With projectId 12 and a new id 3405, the path is built from
			    // "ER", "12", "/" and "3405", which gives "ER12/3405".
			    Long enterpriseRelPK = generatePK(session);
			    enterpriseRelease.setId(enterpriseRelPK);

			    PathMap pathMap = new PathMapImpl();
			    String portfolioBacklogPath = StestUtilities.stringConcat("ER", projectId.toString(), "/",
				enterpriseRelPK.toString());
			    pathMap.setPath(portfolioBacklogPath);
			    // The PathMap is saved first so the release can refer to it. Phases created later
			    // under this release build their own path by adding "/" and the phase id to this
			    // one.
			    session.save(pathMap);
			    enterpriseRelease.setPathMap(pathMap);
				
				// Status and type are looked up with no null check on create, so the request must
				// supply both. RAG status is optional.
				DomainValues statusDV = DomainValuesFactory.findByPrimaryKey(session, statusFk);
				enterpriseRelease.setStatus(statusDV);

				DomainValues typeDV = DomainValuesFactory.findByPrimaryKey(session, typeFk);
				enterpriseRelease.setType(typeDV);

				if (enterpriseRelVO.getRagStatusFk() != null) {
					enterpriseRelease.setRagStatus(DomainValuesFactory.findByPrimaryKey(session, enterpriseRelVO.getRagStatusFk()));
				}
				
				EnterprisePhase currentStageEntity = null;
				LOGGER.debug("currentStageFk ^^^  " + currentStageFk);
				// The current stage is only set when one is chosen.
				if (currentStageFk != null) {					
					currentStageEntity = EnterprisePhaseFactory.findByPrimaryKey(session, currentStageFk);
					enterpriseRelease.setCurrentStage(currentStageEntity);
				}
				

				// A null or empty manager id saves the release with no manager. A non-empty id
				// that matches no user stops the create with an IllegalStateException, which
				// becomes a StestSystemException.
				if (releaseManagerId != null && !releaseManagerId.isEmpty()) {
					AppUser releaseManager = AppUserFactory.findByUserId(session, releaseManagerId);

					if (releaseManager == null) {
						throw new IllegalStateException("No AppUser found for userId: " + releaseManagerId);
					}

					enterpriseRelease.setReleaseManager(releaseManager);
				} else {
					enterpriseRelease.setReleaseManager(null);
				}

				// On create, the same user is recorded as creator and last modifier, with the two
				// timestamps taken at the start of the method.
				enterpriseRelease.setLastModifiedOn(lastUpdatedOn);
				enterpriseRelease.setCreatedOn(createdOn);
				enterpriseRelease.setLastModifiedBy(lastUpdatedBy);
				enterpriseRelease.setCreatedBy(lastUpdatedBy);

				// save the enterpriseRelease entity
				session.save(enterpriseRelease);
				// Only a create reaches this message. An update reports "Enterprise Release
				// Updated" instead.
				statusVO.setMessage("Enterprise Release Saved");
				statusVO.setSuccessful(true);
			}
		} catch (StestException se) {
			LOGGER.printStackTrace(se);
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleSavePortfolioBacklog");
		}

		return statusVO;
	}

	/**
	 * @see com.tcs.stest.alm.service.EnterPriseReleaseServiceBean#handleDeleteEnterpriseRelease(org.hibernate.Session,
	 *      com.tcs.stest.base.vo.TenantVO, java.lang.Long)
	 * @param session
	 * @param tenantVO
	 * @param enterpriseRelId
	 * @return
	 */
	protected ALMStatusVO handleDeleteEnterpriseRelease(Session session, TenantVO tenantVO, Long enterpriseRelId)
			throws StestException {
		// The status VO is only filled after every check has passed and all dependent rows have
		// been removed or flagged.
		ALMStatusVO statusVO = new ALMStatusVO();
		Map optionsMap = new HashMap();
		try {
			EnterpriseRelease enterpriseReleaseEntity = null;
			// A null id leaves the entity null, which the next check treats the same as a release
			// that is already deleted.
			if (enterpriseRelId != null) {
				enterpriseReleaseEntity = EnterpriseReleaseFactory.findByPrimaryKey(session, enterpriseRelId);
			}
			// A missing release, or one already flagged "Y", is refused through
			// throwStestException with the message key and the RELEASE_DELETED code.
			if (enterpriseReleaseEntity == null || "Y".equals(enterpriseReleaseEntity.getDeleteFlag())) {
					String msg = "alm.rplan.errors.releaseDeleted";
				    
					ReqAndTestCaseServiceUtilities.throwStestException(msg, "RELEASE_DELETED");
			}
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(enterpriseReleaseEntity, "enterpriseReleaseEntity");
			Long releaseCountUnderBlog = 0L;
			// Three link checks run in order, against backlogs, portfolio backlogs and workspace
			// releases. The first non-zero count stops the delete with a message naming the
			// release, before anything is removed. A null count is treated as no links.
			releaseCountUnderBlog = EnterpriseReleaseFactory.getNoOfRelUnderBlog(session, enterpriseRelId);
			LOGGER.debug("releaseCountUnderBlog &&   " + releaseCountUnderBlog);
			if (releaseCountUnderBlog != null && releaseCountUnderBlog != 0) {
				throw new StestException(String.format("Enterprise Release '%s' is linked to Backlog(s).",
                        enterpriseReleaseEntity.getName()));
			}
			Long releaseCountUnderPortfolioBlog = 0L;
			releaseCountUnderPortfolioBlog = EnterpriseReleaseFactory.getNoOfRelUnderPortfolioBlog(session,
					enterpriseRelId);
			LOGGER.debug("releaseCountUnderPortfolioBlog &&   " + releaseCountUnderPortfolioBlog);
			if (releaseCountUnderPortfolioBlog != null && releaseCountUnderPortfolioBlog != 0) {
				throw new StestException(String.format("Enterprise Release '%s' is linked to Portfolio Backlog(s).",
                        enterpriseReleaseEntity.getName()));
			}
			Long releaseCountUnderWorkspaceRel = 0L;
			releaseCountUnderWorkspaceRel = EnterpriseReleaseFactory.getNoOfRelUnderWorkspaceRel(session,
					enterpriseRelId);
			LOGGER.debug("releaseCountUnderWorkspaceRel &&   " + releaseCountUnderWorkspaceRel);
			if (releaseCountUnderWorkspaceRel != null && releaseCountUnderWorkspaceRel != 0) {
				throw new StestException(String.format("Enterprise Release '%s' is linked to Workspace Release(s).",
                        enterpriseReleaseEntity.getName()));
			}
			
			// deleting all the milestones under enterprise release.
			Collection<ReleaseMilestone> milestoneList = EnterpriseReleaseFactory
					.getSortedMileStonesByReleaseId(session, enterpriseRelId);

			// Milestones are hard-deleted. Each one is reloaded by its id before session.delete,
			// and any id that no longer loads is skipped.
			if (milestoneList != null && !milestoneList.isEmpty()) {
				LOGGER.debug("Deleting " + milestoneList.size() + " milestoneList...");
				ReleaseMilestone releaseMilestone = null;
				for (Iterator<ReleaseMilestone> milestoneIt = milestoneList.iterator(); milestoneIt.hasNext();) {

					Long mileStoneId = null;
					releaseMilestone = milestoneIt.next();
					mileStoneId = releaseMilestone.getId();

					ReleaseMilestone releaseMilestoneEntity = ReleaseMilestoneFactory.findByPrimaryKey(session,
							mileStoneId);
					if (releaseMilestoneEntity != null) {
						session.delete(releaseMilestoneEntity);
					}
				}
			}
			// Completed deletion of milestones under a enterprise Release.

			// deleting all the phase under enterprise release.
			Collection phaseList = EnterpriseReleaseFactory.getSortedPhaseByReleaseId(session, enterpriseRelId);
			LOGGER.debug("Deleting " + phaseList.size() + " Phases...");
			// For each phase, its gates are hard-deleted first, and then the phase itself is only
			// flagged "Y" and updated. After this method, milestones and gates are gone from the
			// database, while the phases and the release remain as flagged rows.
			if (phaseList != null && !phaseList.isEmpty()) {
				EnterprisePhase enterprisePhase = null;

				for (Iterator phaseIt = phaseList.iterator(); phaseIt.hasNext();) {

					Long phaseId = null;
					enterprisePhase = (EnterprisePhase) phaseIt.next();
					phaseId = enterprisePhase.getId();

					EnterprisePhase enterprisePhaseEntity = EnterprisePhaseFactory.findByPrimaryKey(session, phaseId);
					if (enterprisePhaseEntity != null) {
						// Deleting gates under each phase
						Collection phaseGatesList = EnterpriseReleaseFactory.getSortedGatesByPhaseId(session, phaseId);

						// Each gate is reloaded by id through GateFactory before deletion, and a
						// gate that no longer loads is skipped.
						if (phaseGatesList != null && !phaseGatesList.isEmpty()) {
							Gate gate = null;
							for (Iterator gateIt = phaseGatesList.iterator(); gateIt.hasNext();) {
								gate = (Gate) gateIt.next();
								Gate gateEntity = GateFactory.findByPrimaryKey(session, gate.getId());
								if (gateEntity != null) {
									session.delete(gateEntity);
								}
							}
						}
						// Completed deletion of gates under each phase
						
						enterprisePhaseEntity.setDeleteFlag("Y");
						// The flagged phase is updated in place, not removed.
						session.update(enterprisePhaseEntity);
					}
				}
			}
			// Completed deletion of phase under a enterprise Release.

			if (enterpriseReleaseEntity != null) {
				// The release itself is soft-deleted with the same "Y" flag that the check at the
				// top of the method tests. So a second call on the same id hits the
				// RELEASE_DELETED branch.
				enterpriseReleaseEntity.setDeleteFlag("Y");
			}
			session.update(enterpriseReleaseEntity);
			statusVO.setSuccessful(true);
			statusVO.setMessage("Enterprise Release deleted successfully");
		}catch (StestException se) {
				LOGGER.printStackTrace(se);
			throw new StestException(se.getMessage());
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestException(th.getMessage());
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleDeletePortfolioBacklog");
		}
		return statusVO;
	}

	/**
	 * @see com.tcs.stest.alm.service.EnterPriseReleaseServiceBean#handleFetchEnterpriseRelMasterData(org.hibernate.Session,
	 *      com.tcs.stest.base.vo.TenantVO, java.lang.Long, java.lang.Long, java.lang.Long)
	 * @param session
	 * @param tenantVO
	 * @param projectId
	 * @param enterpriseRelPk
	 * @param userPk
	 * @return
	 * @throws StestException
	 */
	protected EnterpriseRelMasterDataVO handleFetchEnterpriseRelMasterData(Session session, TenantVO tenantVO,
			Long projectId, Long enterpriseRelPk, Long userPk) throws StestException {
		// The start of instrumentation here is matched by the end call in the finally block.
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleFetchEnterpriseRelMasterData");
		EnterpriseRelMasterDataVO enterpriseRelMasterDataVO = new EnterpriseRelMasterDataVO();
		EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
		CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
		try {
			List list = null;
			List statusList = null;
			List typesList = null;
            List currentStageList = null;
            
			List ragStatusList = null;
			EnterpriseRelease enterpriseReleaseEntity = null;
			// The release is only loaded when a key is given, and it is used only to find its
			// CustomFields id. With a null key, the method returns master data with default custom
			// fields, as a create form would need.
			if (enterpriseRelPk != null) {
				enterpriseReleaseEntity = EnterpriseReleaseFactory.findByPrimaryKey(session, enterpriseRelPk);
			}

			list = new ArrayList();
            String enterpriseRelease = "Enterprise Release";
			// Four domain lists must be configured: status, RAG status, type and current stage.
			// Any list that is missing or empty stops the method with the
			// MASTER_DATA_NOT_CONFIGURED message formatted with "Enterprise Release". Status and
			// RAG status use the authorized-status lookup, while type and stage use
			// fetchDvForEnterpriseRel.
			statusList = DomainValuesFactory.findAllAuthorizedStatus(session,
					"PORTFOLIO-REL-STATUS-", projectId, null, false, null);
			if (statusList == null || statusList.isEmpty()) {
				String msg = String.format(
						ALMApplicationProperties.MASTER_DATA_NOT_CONFIGURED_ENTERPRISE_RELEASE,
						enterpriseRelease);
				throw new StestException(msg);
				
			}
			LOGGER.debug("Status list is :" + statusList);			
			if (statusList != null) {
				list.addAll(statusList);
			}
			enterpriseRelMasterDataVO.setStatus(list);
			list = new ArrayList();
			ragStatusList = DomainValuesFactory.findAllAuthorizedStatus(session,
					"PORTFOLIO-REL-RAG-STATUS-", projectId, null, false, null);

			if (ragStatusList == null || ragStatusList.isEmpty()) {
				String msg = String.format(
						ALMApplicationProperties.MASTER_DATA_NOT_CONFIGURED_ENTERPRISE_RELEASE,
						enterpriseRelease);
				throw new StestException(msg);				
			}
			LOGGER.debug("ragStatusList list is :" + ragStatusList);
			if (ragStatusList != null) {
				list.addAll(ragStatusList);
			}
			enterpriseRelMasterDataVO.setRagStatus(ragStatusList);

			list = new ArrayList();
			typesList = DomainValuesFactory.fetchDvForEnterpriseRel(session,
					"PORTFOLIO-REL-TYPE-", projectId);

			if (typesList == null || typesList.isEmpty()) {
				String msg = String.format(
						ALMApplicationProperties.MASTER_DATA_NOT_CONFIGURED_ENTERPRISE_RELEASE,
						enterpriseRelease);
				throw new StestException(msg);				
			}
			LOGGER.debug("typesList is :" + typesList);

			if (typesList != null) {
				list.addAll(typesList);
			}
			enterpriseRelMasterDataVO.setType(list);

			list = new ArrayList();
            currentStageList = DomainValuesFactory.fetchDvForEnterpriseRel(session,
					"PORTFOLIO-REL-CURRENT-STAGE-", projectId);
			if (currentStageList == null || currentStageList.isEmpty()) {
				String msg = String.format(
						ALMApplicationProperties.MASTER_DATA_NOT_CONFIGURED_ENTERPRISE_RELEASE,
						enterpriseRelease);
				throw new StestException(msg);				
			}
            LOGGER.debug("typesList is :" + typesList);

            if (currentStageList != null) {
                list.addAll(currentStageList);
			}
			enterpriseRelMasterDataVO.setCurrentStage(list);
			
			
            List userList = null;

            // Each user row gives a user id in slot 0 and a name in slot 1. A row holding "u42"
            // and "User A" becomes the pair "u42" and "User A(u42)". The array is only set when
            // the project has users, so otherwise projectUsersList keeps the VO's default.
            userList = (ArrayList) AppUser2ProjectMapFactory.findUsersByProjectId(session, projectId,
                    BaseConstants.C_NO_FLAG.charAt(0));

            if (userList != null && !userList.isEmpty()) {
				LOGGER.debug("projectId " + projectId + " userLis " + userList.size());

                String[][] appUserArray = new String[userList.size()][2];

                Iterator itr = userList.iterator();
                int i = 0;
                while (itr.hasNext()) {
                    Object row[] = (Object[]) itr.next();
                    appUserArray[i][0] = row[0].toString();
					appUserArray[i][1] = row[1].toString() + "(" + row[0].toString() + ")";
                    i++;
                }
				LOGGER.debug("appUserArray--" + appUserArray);
				enterpriseRelMasterDataVO.setProjectUsersList(appUserArray);
			}

			// handling custom fields
			entityCustomFieldVO.setUserPk(userPk);
			entityCustomFieldVO.setProjectId(projectId);
			entityCustomFieldVO.setEntityType("EnterpriseRelease");

			if (enterpriseReleaseEntity != null && enterpriseReleaseEntity.getCustomfields() != null) {
				entityCustomFieldVO.setCustomFieldId(enterpriseReleaseEntity.getCustomfields().getId());
			}
			entityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(session, entityCustomFieldVO,
					tenantVO.getUserDateTimeSettings());

			enterpriseRelMasterDataVO.setEntityCustomFieldVO(entityCustomFieldVO);
		} catch (StestException se) {
			LOGGER.printStackTrace(se);
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleFetchEnterpriseRelMasterData");
		}
		return enterpriseRelMasterDataVO;
	}

	/**
	 * @see com.tcs.stest.alm.service.EnterPriseReleaseServiceBean#handleFetchEnterprisePhaseMasterData(org.hibernate.Session,
	 *      com.tcs.stest.base.vo.TenantVO,
	 *      com.tcs.stest.alm.vo.rplan.portfolio.EnterpriseQueryVO)
	 * @param session
	 * @param tenantVO
	 * @param queryVO
	 * @return
	 */
    @SuppressWarnings("rawtypes")
    @Override
	protected EnterprisePhaseMasterDataVO handleFetchEnterprisePhaseMasterData(Session session, TenantVO tenantVO,
			EnterpriseQueryVO queryVO) {

		// The query VO must carry a release id. A null id raises IllegalStateException, and an id
		// with no release raises IllegalArgumentException. The catch below turns both into a
		// StestSystemException.
		Long enterpriseRelId = queryVO.getEnterpriseReleaseId();
		EnterprisePhaseMasterDataVO enterprisePhaseMasterDataVO = new EnterprisePhaseMasterDataVO();
		
		EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
		// using this custom field service bean impl to handle custom fields
		CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();

		try {
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			LOGGER.debug("enterpriseRelId >>" + enterpriseRelId);
			if (enterpriseRelId == null) {
				throw new IllegalStateException("enterpriseRelId must not be null." + enterpriseRelId);
			}

			EnterpriseRelease enterpriseRelease = EnterpriseReleaseFactory.findByPrimaryKey(session, enterpriseRelId);

			if (enterpriseRelease == null) {
				throw new IllegalArgumentException("Enterprise Release  with id " + enterpriseRelId + " does not exist");
			}
			// The release's planned dates are formatted with no null check, which gives a phase
			// form the date range of its release.
			Timestamp plannedStartDate = enterpriseRelease.getPlannedStartDate();
			String plannedStartDateString = DateTimeUtilities.formatDateForUser(userSettings, plannedStartDate);
			LOGGER.debug("plannedStartDate" + plannedStartDate);
			enterprisePhaseMasterDataVO.setPlannedStartDateString(plannedStartDateString);
			
			Timestamp plannedEndDate = enterpriseRelease.getPlannedEndDate();
			String plannedEndDateString = DateTimeUtilities.formatDateForUser(userSettings, plannedEndDate);
			LOGGER.debug("plannedEndDate" + plannedEndDate);
			enterprisePhaseMasterDataVO.setPlannedEndDateString(plannedEndDateString);

			
			// This uses the base-package DomainValuesFactory with the category
			// "PORTFOLIO-PHASE-STATUS-", not the alm DomainValuesFactory imported at the top.
			List statusList = com.tcs.stest.base.entity.DomainValuesFactory.findDomainIdsAndValuesByCategoryId(session,
					"PORTFOLIO-PHASE-STATUS-");
			LOGGER.debug("statusList size" + statusList.size());
			enterprisePhaseMasterDataVO.setStatusList(statusList);
			
			// The custom-field user key is the release's creator, not the calling user. A release
			// with no creator stops the method here.
			AppUser appUserEntity = enterpriseRelease.getCreatedBy();
			if (appUserEntity == null) {
				throw new IllegalStateException("No AppUser found for userId: ");
			}

			// handling custom field
			entityCustomFieldVO.setUserPk(appUserEntity.getId());
			entityCustomFieldVO.setProjectId(queryVO.getProjectId());
			// The entity type "EnterpriseStage" selects the phase custom-field layout for the
			// project in the query VO.
			entityCustomFieldVO.setEntityType("EnterpriseStage");

			if (enterpriseRelease != null && enterpriseRelease.getCustomfields() != null) {
				entityCustomFieldVO.setCustomFieldId(enterpriseRelease.getCustomfields().getId());
			}
			entityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(session, entityCustomFieldVO,
					tenantVO.getUserDateTimeSettings());

			enterprisePhaseMasterDataVO.setEntityCustomFieldVO(entityCustomFieldVO);
			return enterprisePhaseMasterDataVO;
		} catch (Exception ex) {
			LOGGER.debug("before throwing exception ");
			LOGGER.printStackTrace(ex);

			throw new StestSystemException(ex);
		}
	}

	/**
	 * @see com.tcs.stest.alm.service.EnterPriseReleaseServiceBean#handleFetchEnterprisePhaseList(org.hibernate.Session,
	 *      com.tcs.stest.alm.vo.rplan.portfolio.EnterpriseQueryVO,
	 *      com.tcs.stest.base.vo.TenantVO)
	 * @param session
	 * @param queryVO
	 * @param tenantVO
	 * @return
	 */
	protected Collection handleFetchEnterprisePhaseList(Session session, EnterpriseQueryVO queryVO, TenantVO tenantVO) throws StestException {
		// The result starts as an empty list, so a release with no phases returns an empty
		// collection and never null.
		Collection enterprisePhaseVOs = new ArrayList();
		Long enterpriseRelId = queryVO.getEnterpriseReleaseId();
		Long projectId = queryVO.getProjectId();
		try {
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			LOGGER.debug("enterpriseRelId >>" + enterpriseRelId);
			// The same id and existence checks as the phase master-data reader. Here, too, both
			// end up as a StestSystemException through the first catch.
			if (enterpriseRelId == null) {
				throw new IllegalStateException("enterpriseRelId must not be null." + enterpriseRelId);
			}

			EnterpriseRelease enterpriseRelease = EnterpriseReleaseFactory.findByPrimaryKey(session, enterpriseRelId);

			if (enterpriseRelease == null) {
				throw new IllegalArgumentException("Enterprise Release  with id " + enterpriseRelId + " does not exist");
			}

			 LOGGER.debug("projectId >>" + projectId);
			 CustomFieldQueryVO customFieldQueryVO = new CustomFieldQueryVO();
             // Custom columns for phases join on the ep alias and use the "EnterpriseStage" layout
             // of the query VO's project.
             customFieldQueryVO.setJoinColumnName("ep.customfields_fk");
             String enterpriseReleaseEntityDV = "EnterpriseStage";
             CustomFieldsQueryManager customQuery = new CustomFieldsQueryManager(session, customFieldQueryVO,
                    enterpriseReleaseEntityDV, projectId, tenantVO.getUserDateTimeSettings(), null);
             LOGGER.debug("customFieldQueryVO.getSelectClause() while fetching "
                    + customFieldQueryVO.getSelectClause());
             LOGGER.debug("customFieldQueryVO.getJoinClause() while fetching " + customFieldQueryVO.getJoinClause());
            
			 List results = null;
			 Object[] row = null;

            LOGGER.debug("before calling  getEnterprisePhaseEntityList " + enterpriseRelId);

            // Each row holds the phase id, name, description, planned start, planned end, actual
            // start and actual end in slots 0 to 6, and custom-field columns start at slot 7.
            results = EnterprisePhaseFactory.getEnterprisePhaseEntityList(session, customFieldQueryVO, enterpriseRelId);

            if (results != null && !results.isEmpty()) {
                int size = results.size();
				LOGGER.debug(":@Size results : " + size);

				row = null;

                int index = 0;
                Long enterprisePhaseFk = null;
                String name = null;
                String description = null;
                Timestamp plannedStartDate = null;
                Timestamp plannedEndDate = null;
                String plannedStartDateString = null;
                String plannedEndDateString = null;
                Timestamp actualStartDate = null;
                Timestamp actualEndDate = null;
                String actualStartDateString = null;
                String actualEndDateString = null;

                for (int i = 0; i < size; i++) {
                    EnterprisePhaseVO enterprisePhaseVO = new EnterprisePhaseVO();
                    row = (Object[]) results.get(i);
                    
                    // The date strings are reset because they are only assigned when their
                    // timestamp is non-null, so a row must not keep the previous row's value.
                    enterprisePhaseFk = null;
                    name = null;
                    description = null;

                    plannedStartDate = null;
                    plannedStartDateString = null;
                    plannedEndDate = null;
                    plannedEndDateString = null;
                    actualStartDate = null;
                    actualEndDate = null;
                    actualStartDateString = null;
                    actualEndDateString = null;
                    
                    index = 0;
                    LOGGER.debug(":@row " + i + " : " + Arrays.toString(row));
                    
                    // The id and name are read with toString, so the query must return them
                    // non-null. Description and all four dates may be null.
                    enterprisePhaseFk = new Long(row[0].toString());
                    index++;

                    LOGGER.debug("enterprisePhaseFk**  " +enterprisePhaseFk);
                    
                    name = row[index].toString();
                    index++;
                    LOGGER.debug("name**  " +name);
                    
                    description = row[index] != null ? row[index].toString() : null;
                    index++;
                    plannedStartDate = (Timestamp) row[index++];
                    if (plannedStartDate != null) {
                        plannedStartDateString = DateTimeUtilities.formatDateForUser(userSettings, plannedStartDate);
                    }
                    
                    LOGGER.debug("plannedStartDateString ^^^^  " +plannedStartDateString);
                    
                    
                    plannedEndDate = (Timestamp) row[index++];
                    if (plannedEndDate != null) {
                        plannedEndDateString = DateTimeUtilities.formatDateForUser(userSettings, plannedEndDate);
                    }

                    actualStartDate = (Timestamp) row[index++];
                    if (actualStartDate != null) {
                        actualStartDateString = DateTimeUtilities.formatDateForUser(userSettings, actualStartDate);
                    }

                    actualEndDate = (Timestamp) row[index++];
                    
                    if (actualEndDate != null) {

                        actualEndDateString = DateTimeUtilities.formatDateForUser(userSettings, actualEndDate);

                    }
                    
                    // At this point index is 7, where the custom columns begin. An empty map
                    // stands in when no custom field is configured.
                    if (customQuery.getCustomFieldConfigVOMap() != null
                            && !customQuery.getCustomFieldConfigVOMap().isEmpty()) {
                        enterprisePhaseVO.setCustomFieldDataVOMap(customQuery.getCustomResultMap(row, index));
                        LOGGER.debug("after setting " + enterprisePhaseVO.getCustomFieldDataVOMap());
                    } else {
                        enterprisePhaseVO.setCustomFieldDataVOMap(new HashMap());
                    }
                    index = index + customFieldQueryVO.getNoOfColumns().intValue();
                    
                    // Only the formatted date strings are copied to the VO. The raw timestamps are
                    // not passed on.
                    enterprisePhaseVO.setId(enterprisePhaseFk);
                    enterprisePhaseVO.setName(name);
                    enterprisePhaseVO.setDescription(description);
                    
                    enterprisePhaseVO.setPlannedStartDateString(plannedStartDateString);
                    enterprisePhaseVO.setPlannedEndDateString(plannedEndDateString);
                    enterprisePhaseVO.setActualStartDateString(actualStartDateString);
                    enterprisePhaseVO.setActualEndDateString(actualEndDateString);
                    
                    enterprisePhaseVOs.add(enterprisePhaseVO);
                    
                }
            }
		}catch (Exception ex) {
            LOGGER.debug("before throwing exception ");
            LOGGER.printStackTrace(ex);
			throw new StestSystemException(ex);
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th.getMessage());
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleFetchEnterprisePhaseList");
		}
		return enterprisePhaseVOs;
	}

	/**
	 * @see com.tcs.stest.alm.service.EnterPriseReleaseServiceBean#handleAddEnterprisePhase(org.hibernate.Session,
	 *      com.tcs.stest.base.vo.TenantVO,
	 *      com.tcs.stest.alm.vo.rplan.portfolio.EnterprisePhaseVO)
	 * @param session
	 * @param tenantVO
	 * @param enterprisePhaseVO
	 * @return
	 */
	protected ALMStatusVO handleAddEnterprisePhase(Session session, TenantVO tenantVO,
			EnterprisePhaseVO enterprisePhaseVO) throws StestException {
		// The returned status is only filled on success. Failures leave by an exception.
		ALMStatusVO statusVO = new ALMStatusVO();
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleAddEnterprisePhase");
		try {
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			EnterprisePhase enterprisePhase = null;
			statusVO = new ALMStatusVO();
			String name = enterprisePhaseVO.getName();
			String description = enterprisePhaseVO.getDescription();
			Long enterpriseReleaseId = enterprisePhaseVO.getEnterpriseReleaseId();
			Long projectId = enterprisePhaseVO.getProjectId();
			
			// Both planned date strings are required, since getTime is called on the parsed
			// results. The start string goes through getStartOfDayOnServer and the end string
			// through getEndOfDayOnServer, so the stored range covers whole days in server time.
			Date startDate = DateTimeUtilities.getStartOfDayOnServer(userSettings, enterprisePhaseVO.getPlannedStartDateString());
			Timestamp plannedStartDate = new Timestamp(startDate.getTime());

			Date endDate = DateTimeUtilities.getEndOfDayOnServer(userSettings, 
					enterprisePhaseVO
					.getPlannedEndDateString());
			Timestamp plannedEndDate = new Timestamp(endDate.getTime());

			Timestamp actualStartDateTimestamp = null;
			Timestamp actualEndDateTimestamp = null;

			// Actual dates are only parsed on update. A null string leaves its timestamp null, and
			// because the update branch below sets both actual dates unconditionally, leaving one
			// out of the request clears the stored value.
			if (enterprisePhaseVO.getIsUpdate()) {
				if (enterprisePhaseVO.getActualStartDateString() != null) {
					Date actualStartDate = DateTimeUtilities.getStartOfDayOnServer(userSettings,
							enterprisePhaseVO.getActualStartDateString());
					actualStartDateTimestamp = new Timestamp(actualStartDate.getTime());
				}

				if (enterprisePhaseVO.getActualEndDateString() != null) {
					Date actualEndDate = DateTimeUtilities.getEndOfDayOnServer(userSettings,
							enterprisePhaseVO.getActualEndDateString());
					actualEndDateTimestamp = new Timestamp(actualEndDate.getTime());
				}
			}
			Timestamp createdOn = new Timestamp(System.currentTimeMillis());
			Timestamp lastUpdatedOn = new Timestamp(System.currentTimeMillis());

			// The parent release is loaded on both paths. It is relinked below, and on create its
			// path is the prefix of the phase path.
			EnterpriseRelease enterpriseRelease = EnterpriseReleaseFactory.findByPrimaryKey(session,
					enterpriseReleaseId);

			if (enterprisePhaseVO.getIsUpdate()) {
				Long enterprisePhaseId = enterprisePhaseVO.getId();
				LOGGER.debug("enterprisePhaseId during update " + enterprisePhaseId);
				
				enterprisePhase = EnterprisePhaseFactory.findByPrimaryKey(session, enterprisePhaseId);
			} else {
				enterprisePhase = new EnterprisePhaseImpl();
			}
			
			// On create, the phase id is drawn from the shared sequence and its path adds "/" and
			// that id to the release path. For example, release path "ER12/3405" and phase id 3410
			// give "ER12/3405/3410". The PathMap is saved before the phase that refers to it.
			if (!(enterprisePhaseVO.getIsUpdate())) {
				Long enterprisePhasePK = generatePK(session);				
				enterprisePhase.setId(enterprisePhasePK);
				PathMap pathMap = new PathMapImpl();
				String path = StestUtilities.stringConcat(enterpriseRelease.getPathMap().getPath(), "/",
						enterprisePhasePK.toString());
				pathMap.setPath(path);
				session.save(pathMap);
				enterprisePhase.setPathMap(pathMap);
			}
			
			String userId = enterprisePhaseVO.getUserId();
			// The modifying user is set on both paths, and must exist whenever custom fields are
			// saved, because its id is read there.
			AppUser lastUpdatedBy = AppUserFactory.findByUserId(session, userId);

			enterprisePhase.setLastModifiedBy(lastUpdatedBy);

			// handle custom
			CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();

			boolean customInfoExists = customService.handleGetCustomFieldConf(session, "EnterpriseStage",
					projectId);

			LOGGER.debug("customInfoExists >>> " + customInfoExists);
			if (customInfoExists) {
				CustomFields customField = null;
				EntityCustomFieldVO entityCustomFieldVO = enterprisePhaseVO.getEntityCustomFieldVO();
				if (entityCustomFieldVO != null) {
					entityCustomFieldVO.setProjectId(projectId);
					entityCustomFieldVO.setEntityType("EnterpriseStage");
					entityCustomFieldVO.setUserPk(lastUpdatedBy.getId());
					// The phase id is already set on both paths here, so the custom-field row
					// always gets the entity link. This differs from a release create, where the
					// id comes later.
					if (enterprisePhase.getId() != null) {
						entityCustomFieldVO.setEntityFk(enterprisePhase.getId());
					}
					CustomFields customFieldInstance = enterprisePhase.getCustomfields();
					LOGGER.debug("custom fields are >>> " + customFieldInstance);

					customField = customService.handleSaveCustomFieldForEntity(session, entityCustomFieldVO,
							tenantVO.getUserDateTimeSettings(), customFieldInstance);
					LOGGER.debug("customField id is: " + customField.getId());
					enterprisePhase.setCustomfields(customField);
				}
			}

			// Name, description, planned dates, modification time and parent release are
			// overwritten on both paths, so an update must resend every one of them.
			enterprisePhase.setName(name);
			enterprisePhase.setDescription(description);
			enterprisePhase.setPlannedStartDate(plannedStartDate);
			enterprisePhase.setPlannedEndDate(plannedEndDate);
			enterprisePhase.setLastModifiedOn(lastUpdatedOn);
			enterprisePhase.setEnterpriseRelease(enterpriseRelease);
			LOGGER.debug("enterprisePhaseVO.getIsUpdate() " + enterprisePhaseVO.getIsUpdate());

			// Only a create sets creator and creation time. Only an update writes the actual dates
			// parsed above.
			if (!enterprisePhaseVO.getIsUpdate()) {
				
				LOGGER.debug("Going to add new phase");
				enterprisePhase.setCreatedBy(lastUpdatedBy);
				enterprisePhase.setCreatedOn(createdOn);
				session.save(enterprisePhase);
				statusVO.setMessage("Enterprise Phase Saved");
				statusVO.setSuccessful(true);
			} else {
				LOGGER.debug("Going to update phase ");
				enterprisePhase.setActualStartDate(actualStartDateTimestamp);
				enterprisePhase.setActualEndDate(actualEndDateTimestamp);
				session.update(enterprisePhase);
				statusVO.setMessage("Enterprise Phase updated");
				statusVO.setSuccessful(true);
			}
		} catch (Exception ex) {
			LOGGER.debug("before throwing exception ");
			LOGGER.printStackTrace(ex);

			throw new StestException(ex);
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleAddEnterprisePhase");
		}
		return statusVO;
	}

	/**
	 * @see com.tcs.stest.alm.service.EnterPriseReleaseServiceBean#handleUpdateEnterprisePhase(org.hibernate.Session,
	 *      com.tcs.stest.base.vo.TenantVO,
	 *      com.tcs.stest.alm.vo.rplan.portfolio.EnterpriseQueryVO)
	 * @param session
	 * @param tenantVO
	 * @param enterpriseQueryVO
	 * @return
	 */
	protected EnterprisePhaseVO handleUpdateEnterprisePhase(Session session, TenantVO tenantVO,
			EnterpriseQueryVO enterpriseQueryVO) throws StestException {
		// Reads one phase for editing and writes nothing. It returns the phase's fields, its
		// custom-field values and the phase master data in one VO.
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetEnterprisePhaseDetailsAndMasterData");
		EnterprisePhaseVO phaseVO = new EnterprisePhaseVO();
		
		try {
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			// The phase id comes from the query VO. If no phase is found, the getId call below
			// throws, and the method reports it as a StestException.
			Long phaseId = enterpriseQueryVO.getenterprisePhaseId();
			Long projectId = enterpriseQueryVO.getProjectId();
			EnterprisePhase enterprisePhase = EnterprisePhaseFactory.findByPrimaryKey(session, phaseId);

			String plannedStartDateString = null;
			String plannedEndDateString = null;
			String actualStartDateString = null;
			String actualEndDateString = null;

			Long id = enterprisePhase.getId();
			LOGGER.debug("id" + id);
			String name = enterprisePhase.getName();
			LOGGER.debug("name" + name);

			// Every date is optional here, and each one is formatted only when present.
			Timestamp plannedStartDate = enterprisePhase.getPlannedStartDate();
			if (plannedStartDate != null) {
				LOGGER.debug("plannedStartDate  " + plannedStartDate);
				plannedStartDateString = DateTimeUtilities.formatDateForUser(userSettings, plannedStartDate);
			}
			LOGGER.debug("startDateString" + plannedStartDateString);

			Timestamp plannedEndDate = enterprisePhase.getPlannedEndDate();
			if (plannedEndDate != null) {
				LOGGER.debug("plannedEndDate  " + plannedEndDate);
				plannedEndDateString = DateTimeUtilities.formatDateForUser(userSettings, plannedEndDate);
			}
			LOGGER.debug("plannedEndDateString" + plannedEndDateString);

			String description = enterprisePhase.getDescription();
			LOGGER.debug("description" + description);

			Timestamp actualStartDate = enterprisePhase.getActualStartDate();
			if (actualStartDate != null) {
				LOGGER.debug("actualStartDate  " + actualStartDate);
				actualStartDateString = DateTimeUtilities.formatDateForUser(userSettings, actualStartDate);
			}
			LOGGER.debug("actualStartDateString" + actualStartDateString);

			Timestamp actualEndDate = enterprisePhase.getActualEndDate();
			if (actualEndDate != null) {
				LOGGER.debug("actualEndDate  " + actualEndDate);
				actualEndDateString = DateTimeUtilities.formatDateForUser(userSettings, actualEndDate);
			}
			LOGGER.debug("actualEndDateString" + actualEndDateString);
			
			EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();

			// using this custom field service bean impl to handle custom fields
			CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();

			// The custom-field user key is the phase creator. A phase with no creator stops the
			// read.
			AppUser appUserEntity = enterprisePhase.getCreatedBy();

			if (appUserEntity == null) {
				throw new IllegalStateException("No AppUser found for userId: ");
			}

			// handling custom fields
			entityCustomFieldVO.setUserPk(appUserEntity.getId());
			entityCustomFieldVO.setProjectId(projectId);
            String enterpriseReleaseEntityDV = "EnterpriseStage";
			entityCustomFieldVO.setEntityType(enterpriseReleaseEntityDV);

			Map customFieldMasterDataMap = null;
			// The project's "EnterpriseStage" custom-field master data is put into the VO before
			// the populate call. The populate call then also receives the phase's own CustomFields
			// id when there is one.
			customFieldMasterDataMap = customService.handleExportCustomFieldMasterData(session,
					enterpriseReleaseEntityDV, projectId);

			entityCustomFieldVO.setCustomFieldDataVOMap(customFieldMasterDataMap);

			if (enterprisePhase != null && enterprisePhase.getCustomfields() != null) {
				entityCustomFieldVO.setCustomFieldId(enterprisePhase.getCustomfields().getId());
			}
			entityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(session, entityCustomFieldVO,
					tenantVO.getUserDateTimeSettings());

			phaseVO.setEntityCustomFieldVO(entityCustomFieldVO);
			
			
			phaseVO.setId(id);
			phaseVO.setName(name);
			phaseVO.setPlannedStartDateString(plannedStartDateString);
			phaseVO.setPlannedEndDateString(plannedEndDateString);
			// The release id is taken from the phase's own parent, not from the query VO.
			phaseVO.setEnterpriseReleaseId(enterprisePhase.getEnterpriseRelease().getId());
			phaseVO.setDescription(description);
			phaseVO.setActualStartDateString(actualStartDateString);
			phaseVO.setActualEndDateString(actualEndDateString);

			EnterprisePhaseMasterDataVO masterDataVO = new EnterprisePhaseMasterDataVO();
			// The same query VO is passed on, so it must also carry the release id and project id.
			// Otherwise the master-data call throws and the whole read fails.
			masterDataVO = this.handleFetchEnterprisePhaseMasterData(session, tenantVO,
					enterpriseQueryVO);
			phaseVO.setMasterData(masterDataVO);

		} catch (Exception ste) {
			LOGGER.debug("Error: " + ste.getMessage());
			LOGGER.printStackTrace(ste);
			throw new StestException(ste);
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetEnterprisePhaseDetailsAndMasterData");

		}
		return phaseVO;
	}

	/**
	 * @see com.tcs.stest.alm.service.EnterPriseReleaseServiceBean#handleFetchEnterpriseGateMasterData(org.hibernate.Session,
	 *      com.tcs.stest.base.vo.TenantVO,
	 *      com.tcs.stest.alm.vo.rplan.GateQueryVO)
	 * @param session
	 * @param tenantVO
	 * @param gateQueryVO
	 * @return
	 */
	protected GateMasterDataVO handleFetchEnterpriseGateMasterData(Session session, TenantVO tenantVO, GateQueryVO gateQueryVO) throws StestException{
		// Gate master data is scoped to one release: its users, roles, groups, date range, gate
		// statuses and phases.
		Long enterpriseRelId = gateQueryVO.getEnterpriseReleaseId();
		GateMasterDataVO gateMasterDataVO = new GateMasterDataVO();

		try {
			Object[] obj = null;
			Long id = null;
			String name = null;
			String userName = null;			
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			LOGGER.debug("enterpriseRelId >>" + enterpriseRelId);
			// The same null-id and missing-release checks as the other master-data readers. Here
			// they end up as a StestSystemException.
			if (enterpriseRelId == null) {
				throw new IllegalStateException("enterpriseRelId must not be null." + enterpriseRelId);
			}

			EnterpriseRelease enterpriseRelease = EnterpriseReleaseFactory.findByPrimaryKey(session, enterpriseRelId);

			if (enterpriseRelease == null) {
				throw new IllegalArgumentException("Enterprise Release  with id " + enterpriseRelId + " does not exist");
			}
			
			Long projectId = gateQueryVO.getProjectId();
			LOGGER.debug("projectId: " + projectId);

            List userList = new ArrayList();
            List usersList = null;
            // The user list must be non-null because it is iterated directly. Each row gives the
            // login in slot 0, the display name in slot 1 and the user key in slot 2. A row
            // holding "u42", "User A" and 7 becomes the entry 7, "User A (u42)", "User A", "u42".
            usersList = (ArrayList) AppUser2ProjectMapFactory.findUsersByProjectId(session, projectId,
                    BaseConstants.C_NO_FLAG.charAt(0));
            
            // Creating a list of users 
            Iterator usersIter = usersList.iterator();
            while (usersIter.hasNext()) {
            	List statList = new ArrayList();
            	obj = (Object[]) usersIter.next();
            	id = new Long(obj[2].toString());
            	name = (String)obj[1];
            	userName = (String)obj[0];
            	String displayUser = name + " (" + userName + ")";
            	LOGGER.debug("id and name " + id + " and " + name);
            	statList.add(id);
            	statList.add(displayUser);
            	statList.add(name);
            	statList.add(userName);
            	userList.add(statList);
            }
			gateMasterDataVO.setUsers(userList);
			LOGGER.debug("user List size" + userList.size());

            // The role and group lists are stored as the factories return them, and their size is
            // logged without a null check.
            List rolesList = RoleFactory.getRoleIdAndNameByProjectId(session, projectId);
            gateMasterDataVO.setRoles(rolesList);
            LOGGER.debug("role List size" + rolesList.size());
            
            List groupsList = SecurityGroupFactory.getAllGroupsIdAndName(session, projectId);
            gateMasterDataVO.setGroups(groupsList);
            LOGGER.debug("groupList size" + groupsList.size());
            
            // The release's planned dates give the date range for the gate form.
            Timestamp plannedStartDate = enterpriseRelease.getPlannedStartDate();
            String plannedStartDateString = DateTimeUtilities.formatDateForUser(userSettings, plannedStartDate);
            LOGGER.debug("plannedStartDate" + plannedStartDate);
            gateMasterDataVO.setPlannedStartDateString(plannedStartDateString);
            
            Timestamp plannedEndDate = enterpriseRelease.getPlannedEndDate();
			String plannedEndDateString = DateTimeUtilities.formatDateForUser(userSettings, plannedEndDate);
			LOGGER.debug("plannedEndDate" + plannedEndDate);
			gateMasterDataVO.setPlannedEndDateString(plannedEndDateString);
			
			// Gate statuses come from the base-package factory under the category
			// "PORTFOLIO-REL-GATE-STATUS".
			List statusList = com.tcs.stest.base.entity.DomainValuesFactory.findDomainIdsAndValuesByCategoryId(session,
					"PORTFOLIO-REL-GATE-STATUS");
			LOGGER.debug("statusList size" + statusList.size());
			gateMasterDataVO.setStatuses(statusList);
			
			// A fresh query VO carrying only the release and project ids is enough for the phase
			// list, which supplies the gate form's phase choices with their custom-field data.
			EnterpriseQueryVO queryVO = new EnterpriseQueryVO();
			queryVO.setEnterpriseReleaseId(enterpriseRelId);
			queryVO.setProjectId(projectId);
			gateMasterDataVO.setPhaseList( this.handleFetchEnterprisePhaseList(session, queryVO, tenantVO));
		} catch (Exception ex) {
			LOGGER.debug("before throwing exception ");
			LOGGER.printStackTrace(ex);

			throw new StestSystemException(ex);
		} 
		return gateMasterDataVO;
	}

	/**
	 * @see com.tcs.stest.alm.service.EnterPriseReleaseServiceBean#handleFetchEnterpriseGateList(org.hibernate.Session,
	 *      com.tcs.stest.alm.vo.rplan.GateQueryVO,
	 *      com.tcs.stest.base.vo.TenantVO)
	 * @param session
	 * @param gateQueryVO
	 * @param tenantVO
	 * @return
	 */
	protected Collection handleFetchEnterpriseGateList(Session session, GateQueryVO gateQueryVO, TenantVO tenantVO) {
		// Always returns a list, which is empty when the release has no gates.
		Collection enterpriseRelGateList = new ArrayList();
		Collection enterpriseGateListByRelease = null;
		Gate gateEntity = null;
		DomainValues domainValue = null;
		Long enterpriseRelId = gateQueryVO.getEnterpriseRelId();
		UserSettings userSettings = tenantVO.getUserDateTimeSettings();	
		try {
			// The release id is read from the query VO's getEnterpriseRelId, and the factory
			// returns Gate entities for that release.
			enterpriseGateListByRelease = EnterpriseReleaseFactory.getGateListByRelease(session,
					enterpriseRelId);

			if (enterpriseGateListByRelease != null && !enterpriseGateListByRelease.isEmpty()) {
				Iterator iterator = enterpriseGateListByRelease.iterator();

				while (iterator.hasNext()) {
					gateEntity = (Gate) iterator.next();
					GateVO gateVO = new GateVO();
					gateVO.setId(gateEntity.getId());
					gateVO.setName(gateEntity.getName());
					gateVO.setDescription(gateEntity.getDescription());	
					// Only the phase name is copied, into a PhaseVO, and the gate's phase may be
					// null.
					if(gateEntity.getPhase() != null) {
						Phase phase = gateEntity.getPhase();
						PhaseVO phaseVO = new PhaseVO();
						phaseVO.setName(phase.getName());
						gateVO.setPhase(phaseVO);
					}							
					// Status is required, since getDomainValueVO dereferences it. The closure and
					// target dates are optional and are formatted only when present.
					domainValue = gateEntity.getStatus();
                    DomainValueVO statusDomainValueVO = getDomainValueVO(domainValue);
					gateVO.setStatus(statusDomainValueVO);
					if (gateEntity.getClosureDate() != null) {
						String colsureDateString = DateTimeUtilities.formatDateForUser(userSettings,
								gateEntity.getClosureDate());
						gateVO.setClosureDateString(colsureDateString);	
					} 
					
					if (gateEntity.getTargetDate() != null) {
						String targetDateString = DateTimeUtilities.formatDateForUser(userSettings, 
								gateEntity.getTargetDate());
						gateVO.setTargetDateString(targetDateString);	
					}
					
					// Only the assignee's display name is copied, for a user or a role. A group
					// assignment is not copied into this list view.
					if (gateEntity.getUser() != null) {
						AppUser user = gateEntity.getUser();
						AppUserVO userVO = new AppUserVO();
						userVO.setName(user.getName());
						gateVO.setUser(userVO);
					}
					
					if (gateEntity.getRole() != null) {
						Role role = gateEntity.getRole();
						RoleVO roleVO = new RoleVO();
						roleVO.setRoleName(role.getName());
						gateVO.setRole(roleVO);
					}
					enterpriseRelGateList.add(gateVO);
				}
			}
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th.getMessage());
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleFetchEnterpriseGateList");
		}
		return enterpriseRelGateList;
	}

	/**
	 * @see com.tcs.stest.alm.service.EnterPriseReleaseServiceBean#handleAddEnterpriseGate(org.hibernate.Session,
	 *      com.tcs.stest.base.vo.TenantVO,
	 *      com.tcs.stest.alm.vo.rplan.GateVO)
	 * @param session
	 * @param tenantVO
	 * @param gateVO
	 * @return
	 * @throws StestException
	 */
	protected ALMStatusVO handleAddEnterpriseGate(Session session, TenantVO tenantVO, GateVO gateVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleAddEnterpriseGate");
		Gate gate = null;
		// Unboxed at once, so the VO must carry an isUpdate value.
		boolean isUpdate = gateVO.getIsUpdate();
		String gateName = gateVO.getName();
		LOGGER.debug("Name of gate in service "+gateName);
		ALMStatusVO statusvo = null;
		GateQueryVO gateQueryVO = gateVO.getGateQueryVO();   
		UserSettings userSettings = tenantVO.getUserDateTimeSettings();
		Long gateId = null;

		try {
			// The phase is resolved from the id in gateVO's enterprise phase, which must be set.
			// If no phase is found, the method raises the "phaseDeleted" message key as a
			// StestException.
			Long phaseId = gateVO.getEnterprisePhase().getId();
			Timestamp time = new Timestamp(System.currentTimeMillis());
			// checking for the gate name and the phase id
			EnterprisePhase enterprisePhase = EnterprisePhaseFactory.findByPrimaryKey(session, phaseId);
			
			// A new GateImpl is created up front and used on create. On update it is replaced by
			// the gate loaded by id.
			gate = new GateImpl(); 
			
			if (enterprisePhase == null) {
				throw new StestException("alm.rplan.errors.phaseDeleted");
			}
				
				// Looks up a gate with this name in the same phase. Only a create is refused when
				// one exists. On update the result is replaced by the id the VO carries.
				gateId=GateFactory.getGateIdByPhaseIdAndGateName(session,gateName,phaseId);
                LOGGER.debug("gate Id" + gateId);

				if (gateId != null && !isUpdate) {
                    LOGGER.debug("gate Saving error :gate name already present in the phase ");
					throw new StestException("alm.rplan.errors.gateNameExists");
				}

			
				if (isUpdate) {
					
					gateId = gateVO.getId();
					LOGGER.debug("gateId during update " + gateId);
					
					gate = GateFactory.findByPrimaryKey(session, gateId);
					// A closure date is only applied on update, and only when one is sent. It is
					// stored as the start of that day in server time.
					if(gateVO.getClosureDateString() != null) {
						Date actualDate = DateTimeUtilities.getStartOfDayOnServer(userSettings, gateVO.getClosureDateString());
						Timestamp actualDateTimestamp = new Timestamp(actualDate.getTime());
						gate.setClosureDate(actualDateTimestamp);
					}
				}
				// The target date is required on both paths. It is stored as the start of that
				// day.
				Date targetDate = DateTimeUtilities.getStartOfDayOnServer(userSettings, gateVO.getTargetDateString());
				Timestamp targetDateTimestamp = new Timestamp(targetDate.getTime());
				LOGGER.debug("targetDateTimestamp:" + targetDateTimestamp);
				gate.setTargetDate(targetDateTimestamp);
				gate.setName(gateName);
				LOGGER.debug("gate name" + gateName);
				
                // The modifying user is found through the alm AppUserFactory with the user id in
                // the gate query VO, so that VO must be present.
                AppUser appUser = com.tcs.stest.alm.entity.AppUserFactory.findByUserId(session, gateQueryVO.getUserId());
                LOGGER.debug("appuser : " + appUser);
				
                // The status id from the request must resolve to a domain value. If it does not,
                // the IllegalStateException becomes a StestSystemException.
                Long statusId = new Long(gateVO.getStatus().getId().longValue());
				LOGGER.debug("statusId : " + statusId);
					
                DomainValues gateStatus = DomainValuesFactory.getByPrimaryKey(session, statusId);
                LOGGER.debug("statusId : " + statusId);

				if(gateStatus == null) {
                    throw new IllegalStateException("status must not be null");
                }

				gate.setStatus(gateStatus);
				
				AppUser user = null;
				Role role = null;
				SecurityGroup group = null;
				// For user, group and role are mutually exclusive so setting them individually
				if(gateVO.getUser() != null) {

					user = AppUserFactory.findByPrimaryKeyByUsingGetMethod(session, gateVO.getUser().getId());
                    LOGGER.debug("user : " + user);

				} else if(gateVO.getRole() != null) {
					
					role = RoleFactory.findByPrimaryKeyByUsingGetMethod(session, gateVO.getRole().getId());
                    LOGGER.debug("role : " + role);

				} else if(gateVO.getGroup() != null) {
					
					group = SecurityGroupFactory.findByPrimaryKeyByUsingGetMethod(session, gateVO.getGroup().getId());
                    LOGGER.debug("group : " + group);
				}
				
				gate.setDescription(gateVO.getDescription());
				// All three assignee fields are written every time, so choosing a user clears any
				// role or group the gate had, and the reverse. When the VO names none of them, all
				// three are cleared.
				gate.setUser(user);
				gate.setRole(role);
				gate.setGroup(group);
				gate.setLastModifiedBy(appUser);
				gate.setLastModifiedOn(time);
				
				statusvo = new ALMStatusVO();
					// An update only needs session.update. A create also records creator, creation
					// time and phase, then flushes so the insert runs now. The generated id is
					// returned as the status entityId string.
					if (isUpdate) {
						session.update(gate);
						statusvo.setSuccessful(true);
						statusvo.setMessage("Gate updated successfully");
					} else {
                        gate.setCreatedBy(appUser);
						gate.setCreatedOn(time);
						gate.setEnterprisePhase(enterprisePhase);
						session.save(gate);
						session.flush();
						statusvo.setSuccessful(true);
						statusvo.setEntityId(gate.getId().toString());
						statusvo.setMessage("Gate saved successfully");
                        LOGGER.debug("gate Name--" + gateName);
					}
		}  catch(StestException se){
            LOGGER.debug(" StestException in ReleaseServiceBeanImpl->handleAddEnterpriseGate");
			throw se;
		} catch (Throwable th) {
            LOGGER.debug(" Throwable in GateServiceBeanImpl->handleAddEnterpriseGate");
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleAddEnterpriseGate");

		}
		return statusvo;
	}

	/**
	 * @see com.tcs.stest.alm.service.EnterPriseReleaseServiceBean#handleUpdateEnterpriseGate(org.hibernate.Session,
	 *      com.tcs.stest.base.vo.TenantVO,
	 *      com.tcs.stest.alm.vo.rplan.GateQueryVO)
	 * @param session
	 * @param tenantVO
	 * @param gateQueryVO
	 * @return
	 * @throws StestException
	 */
	protected GateVO handleUpdateEnterpriseGate(Session session, TenantVO tenantVO, GateQueryVO gateQueryVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetGateDetailsAndMasterData");

		UserSettings userSettings = tenantVO.getUserDateTimeSettings();
		GateVO gateVO = new GateVO();
		DomainValues domainValue = null;
		EnterprisePhase phase = null;
		Role role = null;
		AppUser user = null;
		SecurityGroup group = null;
		Long gateId = gateQueryVO.getGateId();
		
		try {
			// Reads one gate for editing and writes nothing. A missing gate makes the getId call
			// throw, which the method reports as a StestException.
			Gate gate = GateFactory.findByPrimaryKey(session, gateId);
			String closureDateString = null;
			String targetDateString = null;
			
			Long id = gate.getId();
			LOGGER.debug("id" + id);
			String name = gate.getName();
			LOGGER.debug("name" + name);
			String description = gate.getDescription();
			LOGGER.debug("description" + description);

			// Closure and target dates are optional, and each is formatted only when set.
			Timestamp closureDate = gate.getClosureDate();
			
			if (closureDate != null) {
				LOGGER.debug("closureDate  " + closureDate);
				closureDateString = DateTimeUtilities.formatDateForUser(userSettings, closureDate);
			}
			LOGGER.debug("closureDateString" + closureDateString);
			
			Timestamp targetDate = gate.getTargetDate();
			
			if (targetDate != null) {
				LOGGER.debug("targetDate  " + targetDate);
				targetDateString = DateTimeUtilities.formatDateForUser(userSettings, targetDate);
			}
			LOGGER.debug("targetDateString" + targetDateString);
			
			domainValue = gate.getStatus();
            // The status must be set on the gate, since getDomainValueVO dereferences it.
            DomainValueVO statusDomainValueVO = getDomainValueVO(domainValue);
            
			gateVO.setStatus(statusDomainValueVO);

			// Only the id and name of the gate's enterprise phase are returned, and a gate without
			// a phase is allowed.
			phase = gate.getEnterprisePhase();
			if (phase != null) {
				EnterprisePhaseVO phaseVO = new EnterprisePhaseVO();
				phaseVO.setId(phase.getId());
				phaseVO.setName(phase.getName());
				gateVO.setEnterprisePhase(phaseVO);
			} else {
				LOGGER.debug("Enterprise Phase is  null ");
			}
			
			// As user, role and group are mutually exclusive only one entity must be populated 
			role = gate.getRole();
			// Each of role, user and group is tested on its own, and each non-null one is copied
			// with its id and name.
			if(role != null) {
				
				RoleVO roleVO = new RoleVO();
				roleVO.setId(role.getId());
				roleVO.setRoleName(role.getName());
				gateVO.setRole(roleVO);
			}
			
			user = gate.getUser();
			if(user != null) {
				
				AppUserVO userVO = new AppUserVO();
				userVO.setId(user.getId());
				userVO.setUserId(user.getUserId());
				userVO.setName(user.getName());
				gateVO.setUser(userVO);
			}
			
			group = gate.getGroup();
			if(group != null) {
				
				SecurityGroupVO groupVO = new SecurityGroupVO();
				groupVO.setId(group.getId());
				groupVO.setName(group.getName());
				gateVO.setGroup(groupVO);
			}
			
			gateVO.setId(id);
			gateVO.setName(name);
			gateVO.setDescription(description);
			gateVO.setClosureDateString(closureDateString);
			gateVO.setTargetDateString(targetDateString);
			GateMasterDataVO masterDataVO = new GateMasterDataVO();
			// Master data is fetched with this same gateQueryVO, so it must carry the release id
			// and project id as well as the gate id.
			masterDataVO = this.handleFetchEnterpriseGateMasterData(session, tenantVO, gateQueryVO);
			gateVO.setMasterData(masterDataVO);
		} catch (Exception ste) {
			LOGGER.debug("Error: " + ste.getMessage());
			LOGGER.printStackTrace(ste);
			throw new StestException(ste);
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetGateDetailsAndMasterData");

		}
		return gateVO;
	}

	/**
	 * @see com.tcs.stest.alm.service.EnterPriseReleaseServiceBean#handleFetchEnterpriseMilestoneMasterData(org.hibernate.Session,
	 *      com.tcs.stest.alm.vo.rplan.MilestoneQueryVO,
	 *      com.tcs.stest.base.vo.TenantVO)
	 * @param session
	 * @param milestoneQueryVO
	 * @param tenantVO
	 * @return
	 */
	protected MilestoneMasterDataVO handleFetchEnterpriseMilestoneMasterData(Session session, MilestoneQueryVO milestoneQueryVO, TenantVO tenantVO) {
		// Requires a release id and an existing release. Both failures end up as a
		// StestSystemException.
		Long enterpriseRelId = milestoneQueryVO.getEnterpriseRelId();
		MilestoneMasterDataVO milestoneMasterDataVO = new MilestoneMasterDataVO();

		try {
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
            LOGGER.debug("enterpriseRelId >>" + enterpriseRelId);

			if (enterpriseRelId == null) {
				throw new IllegalStateException("enterpriseRelId must not be null." + enterpriseRelId);
			}

			EnterpriseRelease enterpriseRelease = EnterpriseReleaseFactory.findByPrimaryKey(session, enterpriseRelId);

            if (enterpriseRelease == null) {
				throw new IllegalArgumentException("Enterprise Release  with id " + enterpriseRelId + " does not exist");
			}

            // The release's planned dates give the range for the milestone form, and both must be
            // set.
            Timestamp plannedStartDate = enterpriseRelease.getPlannedStartDate();
            String plannedStartDateString = DateTimeUtilities.formatDateForUser(userSettings, plannedStartDate);
			LOGGER.debug("plannedStartDate" + plannedStartDate);
            milestoneMasterDataVO.setPlannedStartDateString(plannedStartDateString);

            Timestamp plannedEndDate = enterpriseRelease.getPlannedEndDate();
            String plannedEndDateString = DateTimeUtilities.formatDateForUser(userSettings, plannedEndDate);
			LOGGER.debug("plannedEndDate" + plannedEndDate);
            milestoneMasterDataVO.setPlannedEndDateString(plannedEndDateString);

			// Milestone statuses come from the base-package factory under the category
			// "PORTFOLIO-REL-MILESTONE-STATUS".
			List statusList = com.tcs.stest.base.entity.DomainValuesFactory.findDomainIdsAndValuesByCategoryId(session,
					"PORTFOLIO-REL-MILESTONE-STATUS");
			LOGGER.debug("statusList size" + statusList.size());
			milestoneMasterDataVO.setStatuses(statusList);
		} catch (Exception ex) {
			LOGGER.debug("before throwing exception ");
			LOGGER.printStackTrace(ex);

			throw new StestSystemException(ex);
		}

		return milestoneMasterDataVO;

	}

	/**
	 * @see com.tcs.stest.alm.service.EnterPriseReleaseServiceBean#handleFetchEnterpriseMilestoneList(org.hibernate.Session,
	 *      com.tcs.stest.alm.vo.rplan.MilestoneQueryVO,
	 *      com.tcs.stest.base.vo.TenantVO)
	 * @param session
	 * @param milestoneQueryVO
	 * @param tenantVO
	 * @return
	 */
	protected Collection handleFetchEnterpriseMilestoneList(Session session, MilestoneQueryVO milestoneQueryVO,
			TenantVO tenantVO) {
		// Always returns a list, which is empty when the release has no milestones.
		Collection milestoneList = new ArrayList();
		Collection mileStoneListByRelease = null;
		ReleaseMilestone milestoneEntity = null;
		DomainValues domainValue = null;
		Long enterpriseRelId = milestoneQueryVO.getEnterpriseRelId();
		UserSettings userSettings = tenantVO.getUserDateTimeSettings();
		try {
			mileStoneListByRelease = EnterpriseReleaseFactory.getMilestoneListByRel(session, enterpriseRelId);

			if (mileStoneListByRelease != null && !mileStoneListByRelease.isEmpty()) {
				Iterator iterator = mileStoneListByRelease.iterator();
				while (iterator.hasNext()) {
					
					milestoneEntity = (ReleaseMilestone) iterator.next();
					MilestoneVO milestoneVO = new MilestoneVO();
					
					milestoneVO.setId(milestoneEntity.getId());
					milestoneVO.setName(milestoneEntity.getName());
					milestoneVO.setDescription(milestoneEntity.getDescription());
					
					// The target date is required on every milestone, since it is formatted
					// without a check. The actual date is optional.
					String plannedStartDateString = DateTimeUtilities.formatDateForUser(userSettings, milestoneEntity.getTargetDate());
                    milestoneVO.setTargetDateString(plannedStartDateString);
					
					if (milestoneEntity.getActualDate() != null) {
						String actualDateString = DateTimeUtilities.formatDateForUser(userSettings, milestoneEntity.getActualDate());
                        milestoneVO.setActualDateString(actualDateString);
					}
					// Status is required, since it is converted without a null check.
					domainValue = milestoneEntity.getStatus();
                    DomainValueVO statusDomainValueVO = getDomainValueVO(domainValue);
					milestoneVO.setStatus(statusDomainValueVO);
					milestoneList.add(milestoneVO);
				}
			}
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th.getMessage());
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleFetchEnterpriseMilestoneList");
		}
		return milestoneList;
	}

	/**
	 * @see com.tcs.stest.alm.service.EnterPriseReleaseServiceBean#handleAddEnterpriseMilestone(org.hibernate.Session,
	 *      com.tcs.stest.alm.vo.rplan.MilestoneVO,
	 *      com.tcs.stest.base.vo.TenantVO)
	 * @param session
	 * @param milestoneVO
	 * @param tenantVO
	 * @return
	 */
	protected ALMStatusVO handleAddEnterpriseMilestone(Session session, MilestoneVO milestoneVO, TenantVO tenantVO) {
		ALMStatusVO statusVO = new ALMStatusVO();
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleAddEnterpriseMilestone");
		try {
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			statusVO = new ALMStatusVO();
			String name = milestoneVO.getName();
			String description = milestoneVO.getDescription();
			Long enterpriseReleaseId = milestoneVO.getEnterpriseReleaseId();
			boolean isUpdate = milestoneVO.getIsUpdate();
			// The target date string is required on both paths. It is stored as the start of that
			// day in server time.
			Date targetDate = DateTimeUtilities.getStartOfDayOnServer(userSettings, milestoneVO.getTargetDateString());
			Timestamp targetDateTimestamp = new Timestamp(targetDate.getTime());

			Timestamp createdOn = new Timestamp(System.currentTimeMillis());
			Timestamp lastUpdatedOn = new Timestamp(System.currentTimeMillis());

			// The parent is loaded through ReleaseFactory as a Release and is attached only on
			// create.
			Release enterpriseRelease = ReleaseFactory.findByPrimaryKey(session, enterpriseReleaseId);

			ReleaseMilestone releaseMilestone = null;

			if (isUpdate) {
				Long milestoneId = milestoneVO.getId();
				LOGGER.debug("milestoneId during update " + milestoneId);

				// On update, the actual date is only replaced when one is sent. A null string
				// keeps the stored actual date, unlike the phase update, which clears it.
				releaseMilestone = ReleaseMilestoneFactory.findByPrimaryKey(session, milestoneId);
				if (milestoneVO.getActualDateString() != null) {
					Date actualDate = DateTimeUtilities.getStartOfDayOnServer(userSettings,
							milestoneVO.getActualDateString());
					Timestamp actualDateTimestamp = new Timestamp(actualDate.getTime());
					releaseMilestone.setActualDate(actualDateTimestamp);
				}
			} else {
				releaseMilestone = new ReleaseMilestoneImpl();
			}

			releaseMilestone.setName(name);
			releaseMilestone.setDescription(description);
			releaseMilestone.setTargetDate(targetDateTimestamp);

			// The status id must resolve to a domain value, or an IllegalStateException stops the
			// save.
			Long statusId = new Long(milestoneVO.getStatus().getId().longValue());
			LOGGER.debug("statusId : " + statusId);

			DomainValues milestoneStatus = DomainValuesFactory.getByPrimaryKey(session, statusId);
			LOGGER.debug("statusId : " + statusId);

			if (milestoneStatus == null) {
				throw new IllegalStateException("status must not be null");
			}
			releaseMilestone.setStatus(milestoneStatus);

			releaseMilestone.setLastModifiedOn(lastUpdatedOn);

			String userId = milestoneVO.getUserId();
			// The modifying user is recorded on both paths, and on create the same user is also
			// the creator.
			AppUser lastUpdatedBy = AppUserFactory.findByUserId(session, userId);
			releaseMilestone.setLastModifiedBy(lastUpdatedBy);
			if (isUpdate) {

				session.update(releaseMilestone);
				statusVO.setMessage("Enterprise Release Milestone Updated");
			} else {
				releaseMilestone.setCreatedBy(lastUpdatedBy);
				releaseMilestone.setCreatedOn(createdOn);
				releaseMilestone.setEnterpriseRelease(enterpriseRelease);

				session.save(releaseMilestone);
				statusVO.setMessage("Enterprise Release Milestone Saved");
			}
			statusVO.setSuccessful(true);

		} catch (Exception ex) {
			LOGGER.debug("before throwing exception ");
			LOGGER.printStackTrace(ex);

			throw new StestSystemException(ex);
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleAddEnterpriseMilestone");
		}
		return statusVO;
	}

	/**
	 * @see com.tcs.stest.alm.service.EnterPriseReleaseServiceBean#handleUpdateEnterpriseMilestone(org.hibernate.Session,
	 *      com.tcs.stest.alm.vo.rplan.MilestoneQueryVO,
	 *      com.tcs.stest.base.vo.TenantVO)
	 * @param session
	 * @param milestoneQueryVO
	 * @param tenantVO
	 * @return
	 * @throws StestException
	 */
    @Override
	protected MilestoneVO handleUpdateEnterpriseMilestone(Session session, MilestoneQueryVO milestoneQueryVO,
			TenantVO tenantVO) throws StestException {
		// Reads one milestone for editing and writes nothing. It bundles the milestone's fields
		// with the milestone master data.
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetMilestoneDetailsAndMasterData");

		UserSettings userSettings = tenantVO.getUserDateTimeSettings();
		MilestoneVO milestoneVO = new MilestoneVO();
		DomainValues domainValue = null;
		Long milestoneId = milestoneQueryVO.getMilestoneId();
		try {
			// A missing milestone makes the getId call throw, which is reported as a
			// StestException.
			ReleaseMilestone releaseMilestone = ReleaseMilestoneFactory.findByPrimaryKey(session, milestoneId);
			String actualDateString = null;
			String targetDateString = null;

			Long id = releaseMilestone.getId();
			LOGGER.debug("id" + id);
			String name = releaseMilestone.getName();
			LOGGER.debug("name" + name);
			String description = releaseMilestone.getDescription();
			LOGGER.debug("description" + description);

			Timestamp actualDate = releaseMilestone.getActualDate();
			
			if (actualDate != null) {
				LOGGER.debug("actualDate  " + actualDate);
				actualDateString = DateTimeUtilities.formatDateForUser(userSettings, actualDate);
			}
			LOGGER.debug("actualDateString" + actualDateString);
			
			Timestamp targetDate = releaseMilestone.getTargetDate();
			
			if (targetDate != null) {
				targetDateString = DateTimeUtilities.formatDateForUser(userSettings, targetDate);
			}
			LOGGER.debug("targetDateString" + targetDateString);

			// The status must be set, since it is converted without a null check.
			domainValue = releaseMilestone.getStatus();
            DomainValueVO statusDomainValueVO = getDomainValueVO(domainValue);

			milestoneVO.setStatus(statusDomainValueVO);

			milestoneVO.setId(id);
			milestoneVO.setName(name);
			milestoneVO.setDescription(description);
			milestoneVO.setActualDateString(actualDateString);
			milestoneVO.setTargetDateString(targetDateString);;

			MilestoneMasterDataVO masterDataVO = new MilestoneMasterDataVO();
			// The same query VO is reused, so it must also carry the release id that the
			// master-data reader requires.
			masterDataVO = this.handleFetchEnterpriseMilestoneMasterData(session, milestoneQueryVO, tenantVO);
			milestoneVO.setMasterData(masterDataVO);

		} catch (Exception ste) {
			LOGGER.debug("Error: " + ste.getMessage());
			LOGGER.printStackTrace(ste);
			throw new StestException(ste);
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetMilestoneDetailsAndMasterData");
		}
		return milestoneVO;
	}

	/**
	 * Draws the next value from the sequence named by HIBERNATE_SEQ_NAME through BacklogFactory.
	 * Both release and phase creation use it, so their ids come from one sequence and are known
	 * before the save, which lets them be put into PathMap paths.
	 */
	private Long generatePK(Session session) {
		String hibernateSeqName = ALMApplicationProperties.HIBERNATE_SEQ_NAME;
		Long id = BacklogFactory.findNextValForSequence(session, hibernateSeqName);		
		return id;
	}


	/**
	 * 
	 * @see com.tcs.stest.alm.service.EnterPriseReleaseServiceBean#handleGetReleaseSinglePageDetails(org.hibernate.Session,
	 *      com.tcs.stest.base.vo.TenantVO,
	 *      com.tcs.stest.alm.vo.rplan.portfolio.EnterpriseQueryVO)
	 * @param session
	 * @param tenantVO
	 * @param queryVO
	 * @return
	 */
	protected EnterpriseRelVO handleGetReleaseSinglePageDetails(Session session, TenantVO tenantVO,
			EnterpriseQueryVO queryVO) {
		EnterpriseRelVO enterpriseRelVO = new EnterpriseRelVO();
		UserSettings userSettings = tenantVO.getUserDateTimeSettings();
		
		// Builds the release summary page: dates, domain values, stage, manager, milestone status
		// counts, feature completion, remaining days and phase master data. Like the other
		// readers, it requires an id and an existing release.
		Long enterpriseRelId = queryVO.getEnterpriseReleaseId();
		Timestamp plannedStartDate = null;
		String plannedStartDateString = null;
		Timestamp plannedEndDate = null;
		String plannedEndDateString = null;
		Timestamp actualStartDate = null;
		String actualStartDateString = null;
		Timestamp actualEndDate = null;
		String actualEndDateString = null;
		AppUser relManager = null;
		
		DomainValues domainValue = null;
		
		try {
			LOGGER.debug("enterpriseRelId >>" + enterpriseRelId);
			if (enterpriseRelId == null) {
				throw new IllegalStateException("enterpriseRelId must not be null." + enterpriseRelId);
			}

			EnterpriseRelease enterpriseRelease = EnterpriseReleaseFactory.findByPrimaryKey(session, enterpriseRelId);
			

			if (enterpriseRelease == null) {
				throw new IllegalArgumentException("Enterprise Release  with id " + enterpriseRelId + " does not exist");
			}
			enterpriseRelVO.setId(enterpriseRelease.getId());
			enterpriseRelVO.setName(enterpriseRelease.getName());

			plannedStartDate = enterpriseRelease.getPlannedStartDate();
			// The planned dates are formatted without a check, so both must be set. The actual
			// dates are only set on the VO when present.
			plannedStartDateString  = DateTimeUtilities.formatDateForUser(userSettings,plannedStartDate);			
			enterpriseRelVO.setPlannedStartDateString(plannedStartDateString);
			
			plannedEndDate = enterpriseRelease.getPlannedEndDate();		
			plannedEndDateString  = DateTimeUtilities.formatDateForUser(userSettings,plannedEndDate);			
			enterpriseRelVO.setPlannedEndDateString(plannedEndDateString);

			
			actualStartDate = enterpriseRelease.getActualStartDate();
			if(actualStartDate != null) {
				actualStartDateString  = DateTimeUtilities.formatDateForUser(userSettings,actualStartDate);			
				enterpriseRelVO.setActualStartDateString(actualStartDateString);
			}
			
			actualEndDate = enterpriseRelease.getActualEndDate();
			if(actualEndDate != null) {
				actualEndDateString  = DateTimeUtilities.formatDateForUser(userSettings,actualEndDate);			
				enterpriseRelVO.setActualEndDateString(actualEndDateString);
			}
			
			
			enterpriseRelVO.setDescription(enterpriseRelease.getDescription());
			domainValue = enterpriseRelease.getStatus();
            DomainValueVO statusDomainValueVO = getDomainValueVO(domainValue);
			enterpriseRelVO.setStatus(statusDomainValueVO);
			
            domainValue = enterpriseRelease.getType();
            DomainValueVO typeDomainValueVO = getDomainValueVO(domainValue);
            enterpriseRelVO.setType(typeDomainValueVO);
			// RAG status, current stage and release manager are optional, and each is copied only
			// when present. Status and type are required.
			if(enterpriseRelease.getRagStatus() != null) {
				domainValue = enterpriseRelease.getRagStatus();
	            DomainValueVO ragDomainValueVO = getDomainValueVO(domainValue);
	            enterpriseRelVO.setRagStatus(ragDomainValueVO);
			}
            
            EnterprisePhase enterprisePhase = enterpriseRelease.getCurrentStage(); 
            if(enterprisePhase != null) {
            	
            	LOGGER.debug("enterprisePhase inside &&&   " + enterprisePhase);
            	enterpriseRelVO.setCurrentStageName(enterprisePhase.getName());
            	
            }

            relManager= enterpriseRelease.getReleaseManager();           
            if(relManager != null) {
            	
            	enterpriseRelVO.setRelManagerUserName(relManager.getName());
            	
            }
            // Builds a map from milestone status to count, with each factory row holding a status
            // in slot 0 and a count in slot 1. Rows "Open" 3 and "Closed" 2 give {"Open"=3,
            // "Closed"=2}. If a status string came back twice, its later count would overwrite the
            // earlier one.
            Map milestoneStatusMap = new HashMap();
            Collection milestoneStatusCountByRel = PortfolioBacklogFactory.getMileStoneStatusCountByEnterpriseRel(session, enterpriseRelId);
            
            if (milestoneStatusCountByRel != null && !milestoneStatusCountByRel.isEmpty()) {
                Iterator statusitr = milestoneStatusCountByRel.iterator();
                
                while (statusitr.hasNext()) {
                    Object[] statusObj = (Object[]) statusitr.next();
                    String status = statusObj[0].toString();
                    Long count = new Long(statusObj[1].toString());
                    milestoneStatusMap.put(status, count);
                }
            }
            enterpriseRelVO.setMilestoneStatusMap(milestoneStatusMap);
            Integer percentageCompletion = null;
            Long totalFeatures = 0L;
            Long completedFeatures = 0L; 
            totalFeatures = BacklogFactory.getTotalFeaturesByEnterpriseRel(session,enterpriseRelId);
            LOGGER.debug("totalFeatures ****  " +totalFeatures);
            // Completed features are counted against the status category "BLOG-STATUS--" plus the
            // feature type id, so feature type 15 gives "BLOG-STATUS--15". With no feature type
            // for the project, the completed count stays 0.
            BacklogType featureType = PortfolioBacklogTypeFactory.getFeatureTypeForPortFolioWorkspace(session,queryVO.getProjectId());
            if (featureType != null) {
                String statusCategory = "BLOG-STATUS--" + featureType.getId();
                LOGGER.debug("statusCategory &&&   " + statusCategory);
                completedFeatures = BacklogFactory.getCompletedFeaturesByEnterpriseRel(session, enterpriseRelId,
                        statusCategory);                
            } 
            LOGGER.debug("completedFeatures &&&   " + completedFeatures);
            // The percentage stays null when there are no features or the total is null. It is 0
            // when no feature is complete. Otherwise it is rounded: 3 of 8 gives 37.5, which is
            // 37.5 after rounding to two places and 38 after Math.round.
            if(totalFeatures != null && totalFeatures != 0) {
            	if(completedFeatures != null && completedFeatures != 0){
            		double rawPercent = 100.0 * (completedFeatures
                            .doubleValue() / totalFeatures.doubleValue());
                    LOGGER.debug("rawPercent " + rawPercent);
                    double displayPercent = StestUtilities.roundNumber(
                            rawPercent, 2);

                    percentageCompletion = (int) Math.round(displayPercent);
            	} else {
            		percentageCompletion = 0;
                    
            	}
            	LOGGER.debug("percentageCompletion " + percentageCompletion);
            	
            }
            enterpriseRelVO.setPercentageCompletion(percentageCompletion);
			
			
			// Remaining days are computed as in the release list: the planned end is rendered and
			// reparsed in the user's zone and format, and the day part of the period from now to
			// it is kept.
			PeriodType periodType = DateTimeUtilities.getPeriodType();
			String toTZ =  userSettings.getTimeZoneId();
			String userTimeFormat = userSettings.getDateTimeFormat();
			DateTimeZone toZone = DateTimeZone.forID(toTZ);
			DateTime currentDate = DateTime.now(toZone);
			String plannedDate = DateTimeUtilities.convertToUserDate(toTZ,userTimeFormat,plannedEndDate);
			DateTime plannedEndDateUserFormat =  DateTimeUtilities.convertStringToDateTimeFormat(userTimeFormat, toZone, plannedDate);
			long totalNoOfDays = DateTimeUtilities.getPeriodBetweenTwoDates(currentDate,plannedEndDateUserFormat, periodType).getDays();
			LOGGER.debug("No of days left" + totalNoOfDays);
			
			enterpriseRelVO.setRemainingDays(totalNoOfDays);
			
			EnterprisePhaseMasterDataVO masterDataVO = new EnterprisePhaseMasterDataVO();
			// Phase master data is fetched with this same query VO, so it also needs the project
			// id for the custom-field layout.
			masterDataVO = this.handleFetchEnterprisePhaseMasterData(session, tenantVO, queryVO);
			enterpriseRelVO.setMasterData(masterDataVO);
			return enterpriseRelVO;
			
		} catch (Throwable e) {
			LOGGER.error("Exception occured");
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetReleaseSinglePageDetails");
		}

	}

    /**
     * Gets the domain value VO.
     *
     * @param domainValue
     *            the domain value
     *
     * @return the domain value VO
     */
    private DomainValueVO getDomainValueVO(DomainValues domainValue) {
        // Copies id, value and color code, with the id stored through setDomainValuePK. The VOs
        // built from rows in handleFetchEnterpriseRelease call setId instead. The argument is
        // dereferenced at once, which is why the callers test optional domain values before
        // calling.
        DomainValueVO domainValueVO = new DomainValueVO();

        domainValueVO.setDomainValuePK(domainValue.getId());
        domainValueVO.setDomainValue(domainValue.getDomainValue());
        domainValueVO.setColorCode(domainValue.getColorCode());

        return domainValueVO;
    }
	
	
	
	
	/**
	 * @see com.tcs.stest.alm.service.EnterPriseReleaseServiceBean#handleDeleteEnterpriseGates(org.hibernate.Session,
	 *      com.tcs.stest.base.vo.TenantVO, com.tcs.stest.alm.vo.rplan.GateQueryVO)
	 * @param session
	 * @param tenantVO
	 * @param gateQueryVO
	 * @return
	 * @throws StestException
	 */
	protected ALMStatusVO handleDeleteEnterpriseGates(Session session, TenantVO tenantVO, GateQueryVO gateQueryVO) throws StestException {
		// Hard-deletes every gate found for the given id set. When none are found, the method
		// returns null rather than a status VO.
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleDeleteEnterpriseGates");
		ALMStatusVO statusVO = null;
		String entityType = null;
		try {
			HashSet gateIds = gateQueryVO.getGateIdSet();
			Gate gate = null;
			// Ids with no matching gate are simply not in the returned list, so they are skipped
			// without an error.
			List gateList = GateFactory.findByGateIdSet(session, gateIds);
			if (gateList != null && !gateList.isEmpty()) {
                LOGGER.debug("gateList size  " + gateList.size());
                LOGGER.debug("gateList " + gateList.toString());
				Iterator gateListIter = gateList.iterator();
				while (gateListIter.hasNext()) {
					gate = (Gate) gateListIter.next();
					session.delete(gate);
				}

				// The status VO is only created once at least one gate has been deleted.
				statusVO = new ALMStatusVO();
				statusVO.setSuccessful(true);
				statusVO.setMessage("gates deleted successfully");
			}
		} catch (Exception ste) {
			LOGGER.debug("Error: " + ste.getMessage());
			LOGGER.printStackTrace(ste);
			throw new StestException(ste);
		} catch (Throwable th) {
			LOGGER.debug(" Error in EnterpriseReleaseServiceBeanImpl->handleDeleteEnterpriseGates");
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleDeleteEnterpriseGates");
		}
		return statusVO;
	}

	/**
	 * @see com.tcs.stest.alm.service.EnterPriseReleaseServiceBean#handleDeleteEnterpriseMilestones(org.hibernate.Session,
	 *      com.tcs.stest.base.vo.TenantVO,
	 *      com.tcs.stest.alm.vo.rplan.MilestoneQueryVO)
	 * @param session
	 * @param tenantVO
	 * @param milestoneQueryVO
	 * @return
	 * @throws StestException
	 */
	protected ALMStatusVO handleDeleteEnterpriseMilestones(Session session, TenantVO tenantVO,
			MilestoneQueryVO milestoneQueryVO) throws StestException {

		// Hard-deletes the milestones found for the id set. When none match, the returned status
		// VO is non-null but was never marked successful.
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleDeleteEnterpriseMilestones");
		ALMStatusVO statusVO = new ALMStatusVO();
		String entityTypeLabel = null;
		String entityType = null;
		try {
			HashSet milestoneIds = milestoneQueryVO.getMilestoneIdSet();
			ReleaseMilestone milestone = null;

			// Only milestones that still exist are returned by the factory, so stale ids are
			// skipped.
			List milestoneList = ReleaseMilestoneFactory.findByMilestoneIdSet(session, milestoneIds);
			if (milestoneList != null && !milestoneList.isEmpty()) {
                LOGGER.debug("milestoneList size  " + milestoneList.size());
                LOGGER.debug("milestoneList " + milestoneList.toString());
				Iterator milestoneListIter = milestoneList.iterator();
				while (milestoneListIter.hasNext()) {
					milestone = (ReleaseMilestone) milestoneListIter.next();
					session.delete(milestone);
				}

				statusVO.setSuccessful(true);
				statusVO.setMessage("Deleted Milestones Successfully.");
			}
		} catch (Exception ste) {
			LOGGER.debug("Error: " + ste.getMessage());
			LOGGER.printStackTrace(ste);
			throw new StestException(ste);
		} catch (Throwable th) {
			LOGGER.debug(" Error in EnterpriseReleaseServiceBeanImpl->handleDeleteEnterpriseMilestones");
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleDeleteEnterpriseMilestones");
		}
		return statusVO;
	}

	/**
	 * @see com.tcs.stest.alm.service.EnterPriseReleaseServiceBean#handleDeleteEnterprisePhase(org.hibernate.Session,
	 *      com.tcs.stest.base.vo.TenantVO, java.lang.Long)
	 * @param session
	 * @param tenantVO
	 * @param enterprisePhaseId
	 * @return
	 * @throws StestException
	 */
	protected ALMStatusVO handleDeleteEnterprisePhase(Session session, TenantVO tenantVO, Long enterprisePhaseId)
			throws StestException {

		// Deletes a single phase, unless gates or other phases still depend on it.
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleDeleteEnterprisePhase");
		ALMStatusVO statusVO = new ALMStatusVO();
		try {

			// A null id is refused before any lookup, and a missing phase raises the
			// "phaseDeleted" key with the PHASE_DELETED code.
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(enterprisePhaseId, "phaseId");
			EnterprisePhase phase = EnterprisePhaseFactory.findByPrimaryKey(session, enterprisePhaseId);
			if (phase == null) {
					String msg = "alm.rplan.errors.phaseDeleted";
					 
					ReqAndTestCaseServiceUtilities.throwStestException(msg, "PHASE_DELETED");
			}
			// The phase is not deleted while gates exist for it.
			List gatesOfDeletePhaseList = EnterprisePhaseFactory.checkIfGatesofDeletePhaseExists(session, enterprisePhaseId);
            LOGGER.debug("gatesOfDeletePhaseList length :" + gatesOfDeletePhaseList.size());
			// A blocked delete does not throw. It returns an unsuccessful status whose message is
			// GATE_MSG_GATES_WITH_DELETE_PHASE_EXIST formatted with the phase name for both
			// placeholders.
			if (gatesOfDeletePhaseList.size() != 0) {
                LOGGER.debug("returning to controller");
				statusVO.setSuccessful(false);
				if (phase != null) {

					String phaseName = phase.getName();
					String message = String.format(ALMApplicationProperties.GATE_MSG_GATES_WITH_DELETE_PHASE_EXIST,
							phaseName, phaseName);
					statusVO.setMessage(message);
				}
				return statusVO;
			}

			// The phase is not deleted while phases exist for it as a stage.
			List phasesOfDeleteStageList = EnterprisePhaseFactory.checkIfPhasesofDeleteStageExists(session,
					enterprisePhaseId);
            LOGGER.debug("phasesOfDeleteStageList length :" + phasesOfDeleteStageList.size());
			// Phases that refer to this one as their stage also block the delete. This case
			// returns an unsuccessful status as well, formatted the same way.
			if (phasesOfDeleteStageList.size() != 0) {
                LOGGER.debug("returning to controller");
				statusVO.setSuccessful(false);
				String phaseName = phase.getName();
				String message = String.format(ALMApplicationProperties.PHASE_MSG_PHASES_WITH_DELETE_STAGE_EXIST,
						phaseName, phaseName);
				statusVO.setMessage(message);

				return statusVO;
			}

			// A phase removed here is hard-deleted, unlike the phases flagged "Y" when their whole
			// release is deleted.
			session.delete(phase);
			statusVO.setSuccessful(true);
			statusVO.setMessage("Deleted Phase Successfully.");
		} catch (Exception ste) {
			LOGGER.debug("Error: " + ste.getMessage());

			LOGGER.printStackTrace(ste);
			throw new StestException(ste);
		} catch (Throwable th) {
			LOGGER.debug(" Error in EnterpriseReleaseServiceBeanImpl->handleDeleteEnterprisePhase");
			LOGGER.printStackTrace(th);
            statusVO.setSuccessful(false);
			statusVO.setMessage(th.getMessage());
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleDeleteEnterprisePhase");
		}
		return statusVO;
	}

	/**
	 * @see com.tcs.stest.alm.service.EnterPriseReleaseServiceBean#handleFetchEnterpriseRelData(org.hibernate.Session,
	 *      com.tcs.stest.base.vo.TenantVO, java.lang.Long, java.lang.Long)
	 * @param session
	 * @param tenantVO
	 * @param enterpriseRelPk
	 * @param projectId
	 * @return
	 * @throws StestException
	 */
    @Override
	protected EnterpriseRelVO handleFetchEnterpriseRelData(Session session, TenantVO tenantVO, Long enterpriseRelPk, Long projectId)
			throws StestException {

		// Reads one release for its edit form, returning its fields, phase list, custom-field data
		// and remaining days.
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleFetchEnterpriseRelData");
		DomainValues domainValue = null;
		AppUser releaseManager = null;
		AppUser createdBy = null;
		AppUser lastModifiedBy = null;
		try {

			List list = null;
			List currentStageList = null;
			
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
            // A null key raises IllegalStateException and an unknown key raises
            // IllegalArgumentException. Both are wrapped into a StestSystemException.
            if (enterpriseRelPk == null) {
                throw new IllegalStateException("enterpriseRelPk must not be null." + enterpriseRelPk);
            }
            EnterpriseRelease enterpriseRelease = null;

            enterpriseRelease = EnterpriseReleaseFactory.findByPrimaryKey(session, enterpriseRelPk);
            
            EnterpriseRelVO enterpriseRelVO = new EnterpriseRelVO();

			if (enterpriseRelease == null) {
                throw new IllegalArgumentException("Enterprise Release  with id " + enterpriseRelPk
                        + " does not exist");
			}
		
			 list = new ArrayList();
	            // The release's phases are copied into a fresh list, so a null result from the
	            // factory becomes an empty list.
	            currentStageList = EnterprisePhaseFactory.fetchEnterprisePhases(session, enterpriseRelPk);
	            if (currentStageList != null) {
                    LOGGER.debug("currentStageList is :" + currentStageList);
	                list.addAll(currentStageList);

	            }
	            enterpriseRelVO.setCurrentStageList(list);
	            
			enterpriseRelVO.setId(enterpriseRelease.getId());
			enterpriseRelVO.setName(enterpriseRelease.getName());

			// Both planned dates must be set, since they are formatted without a check. The actual
			// dates are optional.
			String plannedStartDateString = DateTimeUtilities.formatDateForUser(userSettings, enterpriseRelease.getPlannedStartDate());				
			String plannedEndDateString = DateTimeUtilities.formatDateForUser(userSettings, enterpriseRelease.getPlannedEndDate());				

			enterpriseRelVO.setPlannedStartDateString(plannedStartDateString);
			enterpriseRelVO.setPlannedEndDateString(plannedEndDateString);
			
			if (enterpriseRelease.getActualStartDate() != null) {
				String actualStartDateString = DateTimeUtilities.formatDateForUser(userSettings, enterpriseRelease.getActualStartDate());				
				enterpriseRelVO.setActualStartDateString(actualStartDateString);
			}

			if (enterpriseRelease.getActualEndDate() != null) {
				String actualEndDateString = DateTimeUtilities.formatDateForUser(userSettings, enterpriseRelease.getActualEndDate());
				enterpriseRelVO.setActualEndDateString(actualEndDateString);	
			}			

			enterpriseRelVO.setDescription(enterpriseRelease.getDescription());
			// Status and type are required. RAG status and current stage are copied only when
			// present, with the stage's id and name.
			domainValue = enterpriseRelease.getStatus();
            DomainValueVO statusDomainValueVO = getDomainValueVO(domainValue);
			enterpriseRelVO.setStatus(statusDomainValueVO);
			
			domainValue = enterpriseRelease.getRagStatus();
			if (domainValue != null) {
	            DomainValueVO ragStatusDomainValueVO = getDomainValueVO(domainValue);
	            enterpriseRelVO.setRagStatus(ragStatusDomainValueVO);

			}
			
			if (enterpriseRelease.getCurrentStage() != null) {
				LOGGER.debug("enterpriseRelease.getCurrentStage().getId()   "
						+ enterpriseRelease.getCurrentStage().getId());
				LOGGER.debug("enterpriseRelease.getCurrentStage().getName()   "
						+ enterpriseRelease.getCurrentStage().getName());
 
				enterpriseRelVO.setCurrentStagePk(enterpriseRelease.getCurrentStage().getId());
				enterpriseRelVO.setCurrentStageName(enterpriseRelease.getCurrentStage().getName());
			}

			domainValue = enterpriseRelease.getType();
            DomainValueVO typeDomainValueVO = getDomainValueVO(domainValue);
            enterpriseRelVO.setType(typeDomainValueVO);

			// Manager, creator and last modifier are each copied as user id and name only when
			// present.
			releaseManager = enterpriseRelease.getReleaseManager();

			if (releaseManager != null) {
				enterpriseRelVO.setRelManagerUserId(releaseManager.getUserId());
				enterpriseRelVO.setRelManagerUserName(releaseManager.getName());
			}

			createdBy = enterpriseRelease.getCreatedBy();
			if (createdBy != null) {
				enterpriseRelVO.setCreatedByUserId(createdBy.getUserId());
				enterpriseRelVO.setCreatedByUserName(createdBy.getName());
			}
			lastModifiedBy = enterpriseRelease.getLastModifiedBy();

			if (lastModifiedBy != null) {
				enterpriseRelVO.setLastModifiedByUserId(lastModifiedBy.getUserId());
				enterpriseRelVO.setLastModifiedByUserName(lastModifiedBy.getName());
			}

			EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();

			// using this custom field service bean impl to handle custom fields
			CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();

			// The custom-field user key is the creator. Unlike the optional creator check above, a
			// release with no creator stops the read here.
			AppUser appUserEntity = enterpriseRelease.getCreatedBy();

			if (appUserEntity == null) {
				throw new IllegalStateException("No AppUser found for userId: ");
			}

			// handling custom fields
			entityCustomFieldVO.setUserPk(appUserEntity.getId());
			entityCustomFieldVO.setProjectId(projectId);
            String enterpriseReleaseEntityDV = "EnterpriseRelease";
			entityCustomFieldVO.setEntityType(enterpriseReleaseEntityDV);

			Map customFieldMasterDataMap = null;
			// The project's "EnterpriseRelease" custom-field master data is loaded into the VO
			// before populate, together with the release's CustomFields id when there is one.
			customFieldMasterDataMap = customService.handleExportCustomFieldMasterData(session,
					enterpriseReleaseEntityDV, projectId);

			entityCustomFieldVO.setCustomFieldDataVOMap(customFieldMasterDataMap);

			if (enterpriseRelease != null && enterpriseRelease.getCustomfields() != null) {
				entityCustomFieldVO.setCustomFieldId(enterpriseRelease.getCustomfields().getId());
			}
			entityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(session, entityCustomFieldVO,
					tenantVO.getUserDateTimeSettings());

			enterpriseRelVO.setEntityCustomFieldVO(entityCustomFieldVO);

			// Calculating remaining days
			PeriodType periodType = DateTimeUtilities.getPeriodType();
			String toTZ =  userSettings.getTimeZoneId();
			String userTimeFormat = userSettings.getDateTimeFormat();
			DateTimeZone toZone = DateTimeZone.forID(toTZ);
			DateTime currentDate = DateTime.now(toZone);
			
			String plannedDate = DateTimeUtilities.convertToUserDate(toTZ, userTimeFormat, enterpriseRelease.getPlannedEndDate());
			DateTime plannedEndDateUserFormat = DateTimeUtilities.convertStringToDateTimeFormat(userTimeFormat, toZone,
					plannedDate);
			long totalNoOfDays = DateTimeUtilities.getPeriodBetweenTwoDates(currentDate, plannedEndDateUserFormat, periodType).getDays();
			LOGGER.debug("No of days left" + totalNoOfDays);

			enterpriseRelVO.setRemainingDays(totalNoOfDays);
			
			return enterpriseRelVO;

		} catch (Throwable e) {
			LOGGER.error("Exception occured");
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleFetchEnterpriseRelData");
		}

	}
	
   /**
     * Transform query for enterprise release.
     * 
     * @param query
     *            the query
     * @param customFieldConfigVOMap
     */
    public void transformQueryForEnterpriseRelease(ALMQueryVO query, Map customFieldConfigVOMap) {
        // modifies the fields and the values of the query to request object

        if (query != null) {
            Map masterFilterMap = new HashMap();
            Map masterSortMap = new HashMap();
            // The static maps shared by every instance are used directly and only read, never
            // changed.
            masterFilterMap = EnterPriseReleaseServiceBeanImpl.masterFilterMapForEnterpriseRelease;
            masterSortMap = EnterPriseReleaseServiceBeanImpl.masterSortMapForEnterpriseRelease;
            StestLogger.startMethodInstrument(this.getClass().getName(), "transformQuery");

            // There are two filter forms. When the single filter map is null or empty, each map in
            // the filter maps list is transformed on its own, and null entries are kept as null so
            // the list keeps its positions. Otherwise only the single map is transformed and the
            // list is left as it is.
            Map filterBy = query.getFilterMap();
            ArrayList<Map> filterMapsList = query.getFilterMapsList();

            if (filterBy == null || filterBy.isEmpty()) {

                if (filterMapsList != null) {
                    LOGGER.debug(" transformQuery OR part start");
                    ArrayList<Map> transformedFilterMapsList = new ArrayList<Map>();

                    Iterator itr = filterMapsList.iterator();
                    while (itr.hasNext()) {
                        Map filterMap = (Map) itr.next();

                        filterMap = (filterMap == null) ? null : getTransformedFilterBy(filterMap,
                                masterFilterMap, customFieldConfigVOMap);
                        transformedFilterMapsList.add(filterMap);
                    }
                    query.setFilterMapsList(transformedFilterMapsList);
                    LOGGER.debug(" transformQuery OR part end");

                }
            } else {

                filterBy = (filterBy == null) ? null : getTransformedFilterBy(filterBy, masterFilterMap,
                        customFieldConfigVOMap);
                query.setFilterMap(filterBy);

            }

            // A null or blank sortBy clears the sort. Any other value is replaced by its column
            // clause, and the default direction is written back into the query.
            String sortBy = query.getSortBy();

            sortBy = ((sortBy == null) || ("".equals(sortBy.trim()))) ? null : getTransformedSortBy(sortBy,
                    query, masterSortMap, customFieldConfigVOMap);
            query.setSortBy(sortBy);
            LOGGER.debug("query sortBy: " + sortBy);
            StestLogger.endMethodInstrument(this.getClass().getName(), "transformQuery");

        }
    }

    /**
     * Gets the transformed filters for enterprise release.
     * 
     * @param filterBy
     *            the filter by
     * @param masterFilterMap
     *            the master filter map
     * @param customFieldConfigVOMap
     *            the custom field config VO map
     * 
     * @return the transformed filter by
     */
    public Map getTransformedFilterBy(Map filterBy, Map masterFilterMap, Map customFieldConfigVOMap) {
        LOGGER.debug(">>> IN getTransformedFilterBy");

        // Builds a new map keyed by column alias, but reuses each inner map and changes it in
        // place by replacing "value" with an array or adding "multi". So the caller's original
        // inner maps change too.
        Iterator itr = filterBy.keySet().iterator();
        String oldKey = null;
        String newKey = null;
        Map transformedFilterBy = new HashMap();
        String[] filterValueArr = null;
        Map innerMap = null;
        String filterType = null;
        String filterValueStr = null;
        CustomFieldDataVO customFieldDataVO = null;
        String customKey = null;
        while (itr.hasNext()) {
            oldKey = (String) itr.next();
            LOGGER.debug(" oldKey " + oldKey);
            // A key that is not in the master map gives a null alias, so the filter is stored
            // under the null key. Several unknown keys would collapse into that one entry.
            newKey = (String) masterFilterMap.get(oldKey);
            LOGGER.debug(" newKey " + newKey);
            innerMap = (Map) filterBy.get(oldKey);
            LOGGER.debug(" innerMap " + innerMap);
            // Each inner map must be non-null and carries "type" and "value", and date filters
            // also carry "comparison".
            filterType = (String) innerMap.get("type");
            filterValueStr = (String) innerMap.get("value");
            LOGGER.debug(" filterValueStr " + filterValueStr);
            if (customFieldConfigVOMap != null) {
                // Custom-field config keys start with a capital letter, so "key5" is looked up as
                // "Key5". MultiSelect and UserMultiSelect fields are marked with a "multi" entry
                // holding an empty string.
                customKey = oldKey.substring(0, 1).toUpperCase() + oldKey.substring(1);
                customFieldDataVO = (CustomFieldDataVO) customFieldConfigVOMap.get(customKey);
                if (customFieldDataVO != null
                        && ("MultiSelect".equals(customFieldDataVO.getFieldType()) || "UserMultiSelect"
                                .equals(customFieldDataVO.getFieldType()))) {
                    innerMap.put("multi", new String(""));
                }
            }

            // A filter whose value is null is left out of the result altogether.
            if (filterValueStr == null) {

            } else if ("list".equals(filterType)) {
                // List values arrive joined by "~!@". For example, "3~!@7" becomes the array "3",
                // "7", and the array replaces the string under "value".
                filterValueArr = filterValueStr.split("~!@");
                innerMap.put("value", filterValueArr);
                transformedFilterBy.put(newKey, innerMap);
            } else if ("date".equals(filterType)) {
                String filterComparison = (String) innerMap.get("comparison");

                // Only a "between" date comparison is split, so "d1~!@d2" becomes a two-element
                // array. Any other date comparison keeps its single string.
                if ("between".equalsIgnoreCase(filterComparison)) {
                    filterValueArr = filterValueStr.split("~!@");

                    innerMap.put("value", filterValueArr);
                }
                transformedFilterBy.put(newKey, innerMap);
            } else {
                transformedFilterBy.put(newKey, innerMap);
            }

        }
        LOGGER.debug("transformedFilterBy: " + transformedFilterBy);

        return transformedFilterBy;
    }

    /**
     * Gets the transformed sort by for enterprise release.
     * 
     * @param sortBy
     *            the sort by
     * @param query
     *            the query
     * @param masterSortMap
     *            the master sort map
     * @param customFieldConfigVOMap
     *            the custom field config VO map
     * 
     * @return the transformed sort by
     */
    public String getTransformedSortBy(String sortBy, ALMQueryVO query, Map masterSortMap,
            Map customFieldConfigVOMap) {

        // A null or blank direction defaults to "desc", and the result is written back into the
        // query.
        String direction = query.getDirection();
        // The alias is looked up with the original sortBy before it is capitalized below. An
        // unknown field gives a null clause.
        String sortByClause = (String) masterSortMap.get(sortBy);

        direction = ((direction == null) || ("".equals(direction.trim()))) ? "desc" : direction;

        if (customFieldConfigVOMap != null) {

            // The sort name is capitalized for the custom-field lookup, so "key3" is looked up as
            // "Key3". A custom field of type "Date" has its column wrapped in to_date with
            // ALMApplicationProperties.DATE_FORMAT, so text-stored dates sort by date and not by
            // their text.
            sortBy = sortBy.substring(0, 1).toUpperCase() + sortBy.substring(1);
            CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO) customFieldConfigVOMap.get(sortBy);
            if (customFieldDataVO != null && "Date".equals(customFieldDataVO.getFieldType())) {
                sortByClause = " to_date(" + sortByClause + ",'" + ALMApplicationProperties.DATE_FORMAT + "') ";
            }

        }

        query.setDirection(direction);
        LOGGER.debug("direction *****  " + direction);
        LOGGER.debug("sortByClause: " + sortByClause);
        return sortByClause;
    }

}
