package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUser2ProjectMapFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.RoleFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.AppUserToProjectSearchVO;
import com.tcs.stest.alm.vo.CustomFieldDataVO;
import com.tcs.stest.alm.vo.GridVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.Role;
import com.tcs.stest.base.util.SecurityEngineException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.ProjectVO;
import com.tcs.stest.base.vo.RoleVO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;
import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.search.ResultContainerVO;
import com.tcs.stest.alm.vo.search.manageIndexScheduling.IndexScheduleVO;
import com.tcs.stest.alm.vo.security.InstancePermissionVO;
import com.tcs.stest.base.entity.BackupDriveConfig;
import com.tcs.stest.base.entity.BackupDriveConfigFactory;
import com.tcs.stest.base.entity.BackupDriveConfigImpl;
import com.tcs.stest.base.entity.BackupHistoryFactory;
import com.tcs.stest.alm.util.BackupRestoreUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.Unzip;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.BackupHistory;
import com.tcs.stest.base.vo.QueryVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import com.tcs.mc.alm.licm.ServiceLocator;
import com.tcs.stest.base.vo.license.LicenseVO;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.ArchiveProjectDetailsFactory;
import com.tcs.stest.alm.entity.req.RequirementType;
import com.tcs.stest.alm.entity.req.RequirementTypeFactory;
import com.tcs.stest.alm.vo.AppUserToProjectVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUser2ProjectMap;
import com.tcs.stest.base.entity.AppUser2ProjectMapImpl;
import com.tcs.stest.base.entity.ArchiveProjectDetails;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.entity.Team2AppUser;
import com.tcs.stest.base.entity.Team2AppUserImpl;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.entity.workflow.WorkflowEntity;
import com.tcs.stest.base.entity.workflow.WorkflowEntityFactory;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.vo.license.LicenseDetailsVO;
import java.sql.Timestamp;
import com.tcs.mc.alm.licm.util.LicmException;
import com.tcs.stest.alm.entity.AppUserSessionDetailsFactory;
import com.tcs.stest.alm.entity.ConfigPropertiesFactory;
import com.tcs.stest.alm.entity.global.DomainFactory;
import com.tcs.stest.base.entity.ConfigProperties;
import com.tcs.stest.base.entity.CustomUiState;
import com.tcs.stest.base.entity.CustomUiStateFactory;
import com.tcs.stest.base.entity.global.Domain;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.BaseConstants;
import com.tcs.mighty.report.service.ReportConfigurationService;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.net.ConnectException;
import java.util.Arrays;
import com.tcs.stest.alm.util.bulkupload.UserOutputXLWriter;
import com.tcs.stest.alm.vo.AppUserSearchVO;
import com.tcs.stest.alm.vo.ExportParamsVO;
import jxl.write.Label;
import jxl.write.WritableCell;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import com.tcs.stest.alm.entity.ArchiveProjectConfigFactory;
import com.tcs.stest.alm.entity.TestResources;
import com.tcs.stest.alm.entity.TestResourcesFactory;
import com.tcs.stest.alm.entity.TestResourcesImpl;
import com.tcs.stest.alm.entity.TestResourcesVersion;
import com.tcs.stest.alm.entity.TestResourcesVersionFactory;
import com.tcs.stest.alm.entity.TestResourcesVersionImpl;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.TestResourceVO;
import org.hibernate.ObjectNotFoundException;
import com.tcs.stest.alm.entity.TestConfiguration;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.vo.TestResourcesVersionVO;
import com.tcs.stest.base.entity.DomainValuesImpl;
import com.tcs.stest.alm.vo.ArchiveMetaData;
import com.tcs.stest.alm.vo.ArchiveStatusVO;
import java.sql.SQLException;
import com.tcs.stest.alm.entity.ArchiveProjectConfig;
import com.tcs.stest.alm.entity.CustomFieldInfo;
import com.tcs.stest.alm.entity.CustomFieldInfoCategory;
import com.tcs.stest.alm.entity.CustomFieldInfoCategoryFactory;
import com.tcs.stest.alm.entity.CustomFieldInfoCategoryImpl;
import com.tcs.stest.alm.vo.CustomFieldCategoryDataVO;
import com.tcs.stest.base.entity.ArchiveProjectDetailsImpl;
import com.tcs.stest.base.entity.workflow.MailingOptions;
import com.tcs.stest.base.entity.workflow.MailingOptionsFactory;
import java.io.BufferedWriter;
import java.io.FileWriter;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.resolver.ResolveContext;
import java.io.BufferedOutputStream;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.apache.xmlbeans.XmlException;
import org.xml.sax.SAXException;
import com.tcs.stest.alm.entity.ProjectCalendar;
import com.tcs.stest.alm.entity.ProjectCalendarFactory;
import com.tcs.stest.alm.entity.ProjectHolidays;
import com.tcs.stest.alm.entity.ProjectHolidaysFactory;
import com.tcs.stest.alm.entity.ProjectHolidaysImpl;
import com.tcs.stest.alm.entity.SlaRule;
import com.tcs.stest.alm.entity.SlaRuleFactory;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.vo.ProjectHolidayVO;
import com.tcs.stest.alm.vo.SlaEscalationVO;
import java.util.Date;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.impl.matchers.GroupMatcher;
import com.tcs.stest.alm.vo.ProjectCalendarVO;
import com.tcs.stest.alm.vo.WorkFlowSubEntityTypeVO;
import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.EventProcessor;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.util.event.EventProcessorFactory;
import com.tcs.stest.alm.entity.FieldMappingsFactory;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.vo.ConfigPropertiesVO;
import com.tcs.stest.alm.vo.DefectToBacklogFieldMappingsVO;
import com.tcs.stest.base.entity.datetime.DateFormatFactory;
import com.tcs.stest.base.entity.global.DatabaseServer;
import com.tcs.stest.base.entity.global.FileServer;
import com.tcs.stest.base.service.WorkflowServiceBeanImpl;
import com.tcs.stest.base.util.PasswordService;
import com.tcs.stest.base.vo.global.DatabaseServerVO;
import com.tcs.stest.alm.entity.TestConfigurationFactory;
import com.tcs.stest.alm.entity.datetime.TimeZone;
import com.tcs.stest.alm.entity.datetime.TimeZoneFactory;
import com.tcs.stest.alm.entity.tcase.DatasetFactory;
import com.tcs.stest.alm.entity.tcase.DatasetParameterFactory;
import com.tcs.stest.base.entity.datetime.DateFormat;
import com.tcs.mc.alm.licm.vo.PrimaryVO;
import com.tcs.mc.alm.licm.vo.QuaternaryVO;
import com.tcs.mc.alm.licm.vo.SecondaryVO;
import com.tcs.mc.alm.licm.vo.TertiaryVO;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import flexjson.JSONDeserializer;
import java.io.FileNotFoundException;
import java.text.ParseException;
import java.util.LinkedHashSet;
import java.util.Set;

public class ProjectServiceBeanImpl extends ProjectServiceBean implements
		SessionBean {

	/**
	 * Filled once in the static initializer by populateDataParamsMapForProjectsBulkUsers.
	 */
	public static final HashMap dataParamsMapForProjectsBulkUsers;

	private static final StestLogger LOGGER = StestLogger
			.getLogger(ProjectServiceBeanImpl.class.getName());

	public static final String PROJ_FILTER_COL_PROJ_ID = "proId";
	public static final String PROJ_FILTER_COL_PROJ_NAME = "projectName";
	public static final String PROJ_FILTER_COL_PROJ_DESC = "desc";
	public static final String PROJ_FILTER_COL_PROJ_ADMIN = "projectAdmin";
	public static final String PROJ_FILTER_COL_PROJ_STATUS = "projectStatus";
	public static final String PROJ_FILTER_COL_PROJ_PROFILE = "profile";
	public static final String PROJ_FILTER_COL_PROJ_ARCHIVE_STATUS = "archivedProject";
	public static final String PROJ_FILTER_COL_TEST_RESOURCE_ID = "testResourceId";
	public static final String PROJ_FILTER_COL_TEST_RESOURCE_NAME = "name";
	public static final String PROJ_FILTER_COL_TEST_RESOURCE_REV_NO = "revisionNo";
	public static final String PROJ_FILTER_COL_TEST_RESOURCE_AUTO_TYPE = "autoType";
	public static final String PROJ_FILTER_COL_TEST_RESOURCE_TEAM_NAME = "teamName";
	public static final String PROJ_FILTER_COL_TEST_RESOURCE_SCENARIO_NAME = "scenarioName";
	public static final String PROJ_FILTER_COL_TEST_RESOURCE_UPLOADED_BY = "uploadedBy";
	public static final String PROJ_FILTER_COL_TEST_RESOURCE_UPLOADED_ON = "uploadedOn";

	public static final String PROJ_DB_COL_ALIAS_PROJ_ID = "p.projectId";
	public static final String PROJ_DB_COL_ALIAS_PROJ_NAME = "p.name";
	public static final String PROJ_DB_COL_ALIAS_PROJ_DESC = "p.description";
	public static final String PROJ_DB_COL_ALIAS_PROJ_ADMIN = "a.appUser.name";
	public static final String PROJ_DB_COL_ALIAS_PROJ_STATUS = "p.deleteFlag";
	public static final String PROJ_DB_COL_ALIAS_PROJ_PK = "p.id";
	public static final String PROJ_DB_COL_ALIAS_PROJ_PROFILE = "p.profile.id";
	public static final String PROJ_DB_COL_ALIAS_PROJ_ARCHIVE_STATUS = "p.archivedProject";
	public static final String PROJ_DB_COL_ALIAS_TEST_RESOURCE_PK = "resPk";
	public static final String PROJ_DB_COL_ALIAS_TEST_RESOURCE_NAME = "resName";
	public static final String PROJ_DB_COL_ALIAS_TEST_RESOURCE_REV_NO = "resWorkingVerNo";
	public static final String PROJ_DB_COL_ALIAS_TEST_RESOURCE_AUTO_TYPE = "resAutoType";
	public static final String PROJ_DB_COL_ALIAS_TEST_RESOURCE_TEAM_NAME = "resTeamName";
	public static final String PROJ_DB_COL_ALIAS_TEST_RESOURCE_SCENARIO_NAME = "resScenarioName";
	public static final String PROJ_DB_COL_ALIAS_TEST_RESOURCE_UPLOADED_BY = "resVerCreatedBy";
	public static final String PROJ_DB_COL_ALIAS_TEST_RESOURCE_UPLOADED_ON = "resVerCreatedOn";

	private static final Map PROJ_NAME_TO_DB_COL_ALIAS_MAP = new HashMap();
	private static final Map PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP = new HashMap();
	public static final Map PROJ_DB_COL_ALIAS_TO_NAME_MAP = new HashMap();
	/*
	 * Maps the weekday ids to the weekday names.
	 */
	public final static Map PROJ_WEEKDAYS_MAP = new HashMap();
	static {
		// populateDbColAliasToNameMap also writes into PROJ_NAME_TO_DB_COL_ALIAS_MAP, so it must
		// run after populateNameToDbColAliasMap, and every map must be filled before any instance
		// method reads it.
		populateNameToDbColAliasMap();
		populateNameToDbSortColAliasMap();
		populateDbColAliasToNameMap();
		populateWeekdaysMap();
		// The map is assigned here rather than at its declaration because the field is final and
		// is filled by a helper inside this static block.
		dataParamsMapForProjectsBulkUsers = new HashMap();
		populateDataParamsMapForProjectsBulkUsers(dataParamsMapForProjectsBulkUsers);
	}

	/**
	 * Weekday ids map to names, as given by ALMApplicationProperties.
	 */
	private static void populateWeekdaysMap() {
		PROJ_WEEKDAYS_MAP.put(ALMApplicationProperties.WEEKDAYS_SUNDAY_ID,
				ALMApplicationProperties.WEEKDAYS_SUNDAY_NAME);
		PROJ_WEEKDAYS_MAP.put(ALMApplicationProperties.WEEKDAYS_MONDAY_ID,
				ALMApplicationProperties.WEEKDAYS_MONDAY_NAME);
		PROJ_WEEKDAYS_MAP.put(ALMApplicationProperties.WEEKDAYS_TUESDAY_ID,
				ALMApplicationProperties.WEEKDAYS_TUESDAY_NAME);
		PROJ_WEEKDAYS_MAP.put(ALMApplicationProperties.WEEKDAYS_WEDNESDAY_ID,
				ALMApplicationProperties.WEEKDAYS_WEDNESDAY_NAME);
		PROJ_WEEKDAYS_MAP.put(ALMApplicationProperties.WEEKDAYS_THURSDAY_ID,
				ALMApplicationProperties.WEEKDAYS_THURSDAY_NAME);
		PROJ_WEEKDAYS_MAP.put(ALMApplicationProperties.WEEKDAYS_FRIDAY_ID,
				ALMApplicationProperties.WEEKDAYS_FRIDAY_NAME);
		PROJ_WEEKDAYS_MAP.put(ALMApplicationProperties.WEEKDAYS_SATURDAY_ID,
				ALMApplicationProperties.WEEKDAYS_SATURDAY_NAME);
	}

	/**
	 * This maps filter display names to the HQL column aliases used in the where clause.
	 */
	private static void populateNameToDbColAliasMap() {

		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put(PROJ_FILTER_COL_PROJ_ID,
				PROJ_DB_COL_ALIAS_PROJ_ID);
		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put(PROJ_FILTER_COL_PROJ_NAME,
				PROJ_DB_COL_ALIAS_PROJ_NAME);
		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put(PROJ_FILTER_COL_PROJ_DESC,
				PROJ_DB_COL_ALIAS_PROJ_DESC);
		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put(PROJ_FILTER_COL_PROJ_ADMIN,
				PROJ_DB_COL_ALIAS_PROJ_ADMIN);
		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put(PROJ_FILTER_COL_PROJ_STATUS,
				PROJ_DB_COL_ALIAS_PROJ_STATUS);
		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put(PROJ_FILTER_COL_PROJ_ARCHIVE_STATUS,
				PROJ_DB_COL_ALIAS_PROJ_ARCHIVE_STATUS);
		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put(PROJ_FILTER_COL_PROJ_PROFILE,
				PROJ_DB_COL_ALIAS_PROJ_PROFILE);

		// The ten generic keys map to the columns of the "pc" alias, and they are read as custom
		// fields through customFieldConfigVOMap.
		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put("key1", "pc.key1");
		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put("key2", "pc.key2");
		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put("key3", "pc.key3");
		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put("key4", "pc.key4");
		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put("key5", "pc.key5");
		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put("key6", "pc.key6");
		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put("key7", "pc.key7");
		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put("key8", "pc.key8");
		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put("key9", "pc.key9");
		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put("key10", "pc.key10");
	}

	private static void populateDbColAliasToNameMap() {
		PROJ_DB_COL_ALIAS_TO_NAME_MAP.put(PROJ_DB_COL_ALIAS_PROJ_ID,
				PROJ_FILTER_COL_PROJ_ID);
		PROJ_DB_COL_ALIAS_TO_NAME_MAP.put(PROJ_DB_COL_ALIAS_PROJ_NAME,
				PROJ_FILTER_COL_PROJ_NAME);
		PROJ_DB_COL_ALIAS_TO_NAME_MAP.put(PROJ_DB_COL_ALIAS_PROJ_DESC,
				PROJ_FILTER_COL_PROJ_DESC);
		PROJ_DB_COL_ALIAS_TO_NAME_MAP.put(PROJ_DB_COL_ALIAS_PROJ_STATUS,
				PROJ_FILTER_COL_PROJ_STATUS);
		PROJ_DB_COL_ALIAS_TO_NAME_MAP.put(PROJ_DB_COL_ALIAS_PROJ_ARCHIVE_STATUS,
				PROJ_FILTER_COL_PROJ_ARCHIVE_STATUS);
		PROJ_DB_COL_ALIAS_TO_NAME_MAP.put(PROJ_DB_COL_ALIAS_PROJ_PROFILE,
				PROJ_FILTER_COL_PROJ_PROFILE);

		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put("pc.key1", "Key1");
		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put("pc.key2", "Key2");
		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put("pc.key3", "Key3");
		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put("pc.key4", "Key4");
		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put("pc.key5", "Key5");
		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put("pc.key6", "Key6");
		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put("pc.key7", "Key7");
		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put("pc.key8", "Key8");
		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put("pc.key9", "Key9");
		PROJ_NAME_TO_DB_COL_ALIAS_MAP.put("pc.key10", "Key10");
	}

	/**
	 * This maps sort display names to ORDER BY expressions. It also covers test resource columns,
	 * which are not in the filter map.
	 */
	private static void populateNameToDbSortColAliasMap() {

		// Sorting on the project id uses the primary key p.id, while filtering on it uses
		// p.projectId.
		PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(PROJ_FILTER_COL_PROJ_ID,
				PROJ_DB_COL_ALIAS_PROJ_PK);
		PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(PROJ_FILTER_COL_PROJ_NAME,
				PROJ_DB_COL_ALIAS_PROJ_NAME);
		PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(PROJ_FILTER_COL_PROJ_DESC,
				PROJ_DB_COL_ALIAS_PROJ_DESC);
		PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(PROJ_FILTER_COL_PROJ_ADMIN,
				PROJ_DB_COL_ALIAS_PROJ_ADMIN);
		PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(PROJ_FILTER_COL_PROJ_STATUS,
				PROJ_DB_COL_ALIAS_PROJ_STATUS);
		PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(
				PROJ_FILTER_COL_PROJ_ARCHIVE_STATUS,
				PROJ_DB_COL_ALIAS_PROJ_ARCHIVE_STATUS);
		PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(PROJ_FILTER_COL_PROJ_PROFILE,
				PROJ_DB_COL_ALIAS_PROJ_PROFILE);

		PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("key1", "pc.key1");
		PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("key2", "pc.key2");
		PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("key3", "pc.key3");
		PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("key4", "pc.key4");
		PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("key5", "pc.key5");
		PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("key6", "pc.key6");
		PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("key7", "pc.key7");
		PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("key8", "pc.key8");
		PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("key9", "pc.key9");
		PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("key10", "pc.key10");

		PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(PROJ_FILTER_COL_TEST_RESOURCE_ID,
				PROJ_DB_COL_ALIAS_TEST_RESOURCE_PK);
		// The literal "name" equals PROJ_FILTER_COL_TEST_RESOURCE_NAME. Because the earlier key
		// "projectName" is different, this entry does not collide with it.
		PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put("name",
				PROJ_DB_COL_ALIAS_TEST_RESOURCE_NAME);
		PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(PROJ_FILTER_COL_TEST_RESOURCE_REV_NO,
				PROJ_DB_COL_ALIAS_TEST_RESOURCE_REV_NO);
		PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(PROJ_FILTER_COL_TEST_RESOURCE_AUTO_TYPE,
				PROJ_DB_COL_ALIAS_TEST_RESOURCE_AUTO_TYPE);
		PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(PROJ_FILTER_COL_TEST_RESOURCE_TEAM_NAME,
				PROJ_DB_COL_ALIAS_TEST_RESOURCE_TEAM_NAME);
		PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(PROJ_FILTER_COL_TEST_RESOURCE_SCENARIO_NAME,
				PROJ_DB_COL_ALIAS_TEST_RESOURCE_SCENARIO_NAME);
		PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(PROJ_FILTER_COL_TEST_RESOURCE_UPLOADED_BY,
				PROJ_DB_COL_ALIAS_TEST_RESOURCE_UPLOADED_BY);
		PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(PROJ_FILTER_COL_TEST_RESOURCE_UPLOADED_ON,
				PROJ_DB_COL_ALIAS_TEST_RESOURCE_UPLOADED_ON);
	}

	/**
	 * Transforms the display names to their corresponding database fieldNames
	 * in the filterMap and the sortedBy property. This method is based on the
	 * PROJ_NAME_TO_DB_COL_ALIAS_MAP and
	 * PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP Maps.
	 * 
	 * @param query
	 *            The ALMQueryVO which represents the Filter Criteria.
	 */
	public void transformQuery(ALMQueryVO query, Map customFieldConfigVOMap) {

		// A null filter map stays null and is written back as null.
		Map filterMap = query.getFilterMap();
		filterMap = (filterMap == null) ? null : getTransformedFilterBy(filterMap, customFieldConfigVOMap);
		query.setFilterMap(filterMap);

		String sortBy = query.getSortBy();
		// A blank or whitespace-only sortBy is normalised to null, so no ORDER BY column is
		// produced.
		sortBy = (sortBy == null || "".equals(sortBy.trim())) ? null : getTransformedSortBy(sortBy, query.getDirection(), customFieldConfigVOMap);
		query.setSortBy(sortBy);
		LOGGER.debug("query sortBy: " + sortBy);
	}

	/**
	 * Transforms the display names to their corresponding database fieldNames
	 * in the filterBy for use in Select clause. This method is based on the
	 * PROJ_NAME_TO_DB_COL_ALIAS_MAP Map.
	 * 
	 * @param filterBy
	 *            Map which represents the Filter Criteria.
	 */
	private Map getTransformedFilterBy(Map filterBy, Map customFieldConfigVOMap) {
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
			newKey = (String) PROJ_NAME_TO_DB_COL_ALIAS_MAP.get(oldKey);
			LOGGER.debug("newKey " + newKey);
			if (newKey == null)
			{
				// The first key with no entry in PROJ_NAME_TO_DB_COL_ALIAS_MAP stops the loop and
				// the whole input map is returned unchanged, so any entries already transformed
				// are dropped and none of the keys are translated.
				transformedFilterBy = filterBy;
				break;
			} else {
				innerMap = (Map) filterBy.get(oldKey);

				filterType = (String) innerMap.get("type");
				filterValueStr = (String) innerMap.get("value");
				if (customFieldConfigVOMap != null) {
					// Custom field configs are keyed with a capitalised first letter, so "key3" is
					// looked up as "Key3". An empty key would make substring throw.
					customKey = oldKey.substring(0, 1).toUpperCase()
							+ oldKey.substring(1);
					customFieldDataVO = (CustomFieldDataVO) customFieldConfigVOMap
							.get(customKey);
					if (customFieldDataVO != null
							&& ("MultiSelect".equals(customFieldDataVO
									.getFieldType()) || "UserMultiSelect"
									.equals(customFieldDataVO.getFieldType()))) {
						// The "multi" marker only has to be present in the inner map; its value is
						// an empty string.
						innerMap.put("multi", new String(""));
					}
				}
				// An entry whose "value" is null is left out of the result, so that criterion is
				// silently dropped.
				if (filterValueStr != null) {
					if ("list".equals(filterType)) {
						// List filters carry every selected value in one string joined by "~!@".
						// For example, "A~!@B~!@C" becomes {"A","B","C"}, and the array replaces
						// the string under "value".
						filterValueArr = filterValueStr.split("~!@");
						LOGGER.debug("filterValueArr: " + filterValueArr);
						innerMap.put("value", filterValueArr);
						transformedFilterBy.put(newKey, innerMap);
					} else if ("date".equals(filterType)) {
						final String filterComparison = (String) innerMap
								.get("comparison");
						// A date value is split on "~!@" only for a "between" comparison, which
						// yields the two bounds. For any other comparison the value stays a single
						// string.
						if ("between".equalsIgnoreCase(filterComparison)) {
							filterValueArr = filterValueStr.split("~!@");
							innerMap.put("value", filterValueArr);
						}
						transformedFilterBy.put(newKey, innerMap);
					} else {
						transformedFilterBy.put(newKey, innerMap);
					}
				}

			}
		}

		LOGGER.debug("transformedFilterBy: " + transformedFilterBy);
		return transformedFilterBy;

	}

	/**
	 * Transforms the display names to their corresponding database fieldNames
	 * in the Sort By clause, followed by the sort direction. e.g., if the
	 * input is projectName, output will be p.name (DB Column Alias
	 * corresponding to projectName) and the direction.
	 */
	private String getTransformedSortBy(String sortBy, String direction, Map customFieldConfigVOMap) {

		// The lookup uses the name exactly as given, before it is capitalised below. A name with
		// no entry leaves sortByClause null.
		String sortByClause = (String) PROJ_NAME_TO_DB_SORT_COL_ALIAS_MAP.get(sortBy);
		if (customFieldConfigVOMap != null) {
			// The name is capitalised only for the custom field config lookup. The DB alias has
			// already been resolved from the original name.
			sortBy = sortBy.substring(0, 1).toUpperCase()
					+ sortBy.substring(1);
			CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO) customFieldConfigVOMap.get(sortBy);
			if (customFieldDataVO != null
					&& "Date".equals(customFieldDataVO.getFieldType())) {
				// A Date custom field is wrapped in to_date with
				// ALMApplicationProperties.DATE_FORMAT, so rows sort by date and not by the text
				// of the column. For example, "pc.key2" becomes " to_date(pc.key2,'<format>') ".
				sortByClause = " to_date(" + sortByClause + ",'"
						+ ALMApplicationProperties.DATE_FORMAT + "') ";
			}
		}

		LOGGER.debug("sortBy: " + sortBy);
		// The direction is appended after a space. When getSortDirection returns "", the clause
		// ends in a trailing space.
		sortByClause = sortByClause + " " + getSortDirection(direction);
		LOGGER.debug("sortByClause: " + sortByClause);
		return sortByClause;
	}

	/**
	 * Returns ASC or DESC for the given direction, or an empty string
	 * (database default ordering) for any other value.
	 */
	private static String getSortDirection(String direction) {
		if (direction != null) {
			// The direction is trimmed and matched without regard to case, so " desc " yields
			// "DESC".
			String dir = direction.trim();
			if ("ASC".equalsIgnoreCase(dir) || "DESC".equalsIgnoreCase(dir)) {
				return dir.toUpperCase();
			}
		}
		return "";
	}

	/**
	 * Returns true if the given user has atleast one default project
	 * associated with him.
	 */
	private boolean hasDefaultProject(Session session, Long appUserId) {
		AppUserToProjectSearchVO mappingSearchVO = new AppUserToProjectSearchVO();
		mappingSearchVO.setAppUserId(appUserId);
		mappingSearchVO.setIsDefault("Y");
		mappingSearchVO.setDeleteFlag("N");

		Collection isDefProjectList = AppUser2ProjectMapFactory
				.getAppUser2ProjectMappingDetail(session, mappingSearchVO);
		LOGGER
				.debug("got the user's project list for which he is the default user : "
						+ appUserId);
		if (isDefProjectList == null || isDefProjectList.size() == 0) {
			return false;
		}
		return true;
	}

	
	/**
	 * Returns the details of the project with the given id.
	 */

	protected ProjectVO handleGetProjectById(Session persistentSession,
		Long projectId) throws Exception {
		LOGGER.debug("Inside handleGetAllProjects method.");

		ProjectVO projectVO = new ProjectVO();
		try {

			// The call is not null-checked, so whatever findByPrimaryKey does for an unknown id
			// decides the outcome. The exception is logged and rethrown unchanged.
			Project pro = ProjectFactory.findByPrimaryKey(persistentSession, projectId);
			projectVO.setDeleteFlag(pro.getDeleteFlag());
			projectVO.setDescription(pro.getDescription());
			projectVO.setId(pro.getId());
			projectVO.setName(pro.getName());
			projectVO.setProId(pro.getProjectId());
					

		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		}

		return projectVO;
	}

    /**
     * Does nothing.
     */
	protected void handleAddUpdateCustomCategory(
           org.hibernate.Session persistentSession, GridVO gridVO) throws Exception 
	{      
    }

	protected List handleGetRolesForProject(Session persistentSession,
            Long projectId) throws SecurityEngineException 
    {
	List roleVOList = new ArrayList();
        // Each element is cast to Role. When the lookup returns null or an empty list, that same
        // object is returned instead of a new list.
        List roleList = (List)RoleFactory.findRoleNamesByProjectId(persistentSession,projectId);
        
        if(roleList != null && !roleList.isEmpty())
        {
            Iterator itr = roleList.iterator();
            Role roleObj = null;
            
            while(itr.hasNext())
            {
                roleObj = (Role)itr.next();
                
                RoleVO roleVO = new RoleVO();
                roleVO.setId(roleObj.getId());
                roleVO.setRoleName(roleObj.getName());
                roleVOList.add(roleVO);
            }
            return roleVOList;
        }
        
        return roleList;
    }

	protected List handleGetUsersForProject(Session persistentSession, Long projectId) throws SecurityEngineException {

		List userVOList = new ArrayList();
		// Only mappings with delete flag 'N' are read. Each row is an Object[] of id, user id and
		// name, in that order.
		List userList = (List) AppUser2ProjectMapFactory.findUserDetailsByProjectId(
				persistentSession, projectId, new Character('N'));
		if (userList != null && !userList.isEmpty()) {
			LOGGER.debug("projectId " + projectId + " userLis "
					+ userList.size());
			Iterator itr = userList.iterator();
			Object[] row = null;

			while (itr.hasNext()) {
				row = (Object[]) itr.next();

				AppUserVO appUserVO = new AppUserVO();
				// The id is parsed from the column's string form, so a non-numeric value throws
				// NumberFormatException.
				appUserVO.setId(new Long(row[0].toString()));
				appUserVO.setUserId(row[1].toString());
				appUserVO.setName(row[2].toString());
				userVOList.add(appUserVO);
			}
			return userVOList;
		}

		// A null result is passed back to the caller as null, not as an empty list.
		return userList;
	}

	protected void handleDeleteCustomFieldCategory(Session persistentSession,
			GridVO gridVO) throws Exception {
		LOGGER
				.startMethodInstrument("ProjectServiceBeanImpl",
						"handleDeleteCustomFieldCategory");
		try {

			gridVO.getDomainCatId();

			DomainValues dv = null;
			Collection states = null;
			states = gridVO.getStates();
			DomainValueVO domainValVO = null;
			if (states != null && !states.isEmpty()) {
				Iterator it = states.iterator();
				while (it.hasNext()) {
					domainValVO = (DomainValueVO) it.next();
					// States without an id were never persisted and are skipped. Each stored value
					// is deleted and flushed one at a time, so the rows before a failure are
					// already flushed.
					if (domainValVO.getId() != null) {
						dv = DomainValuesFactory.findByPrimaryKey(
								persistentSession, domainValVO.getId());
						LOGGER.debug("value : " + dv.getDomainValue());
						persistentSession.delete(dv);
						persistentSession.flush();
						LOGGER.debug("deleted Successfully>>");
					}
				}
			}
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			// Any failure, including a missing DomainValues row, is logged and replaced by a
			// StestSystemException without a cause. In that case endMethodInstrument is not
			// reached.
			throw new StestSystemException();
		}
		LOGGER.endMethodInstrument("ProjectServiceBeanImpl",
				"handleDeleteCustomFieldCategory");
	}

    /**
     * Deletions run before additions and updates. Null or empty ids are skipped, and each
     * remaining id is parsed with Long.valueOf on its string form.
     */
    @Override
    protected void handleSaveAllInstancePermissions(Session session, List deletedInstancePermissionIds,
                                                    List instancePermissionVoList, String userId, String clientId)
            throws SecurityEngineException, StestException {
        try {
            AuthorizationServiceBeanImpl authService = new AuthorizationServiceBeanImpl();
            // deleting if any
            if (null != deletedInstancePermissionIds && deletedInstancePermissionIds.size() != 0) {
                for (int i = 0; i < deletedInstancePermissionIds.size(); i++) {
                    if (null != deletedInstancePermissionIds.get(i) && !"".equals(deletedInstancePermissionIds.get(i))) {
                        authService.handleDeleteInstancePermissionById(session,
                                Long.valueOf(deletedInstancePermissionIds.get(i).toString()));
                    }
                }
            }
            // adding/updating...
            if (null != instancePermissionVoList && instancePermissionVoList.size() != 0) {
                Iterator it = instancePermissionVoList.iterator();
                while (it.hasNext()) {
                    InstancePermissionVO instPermVO = (InstancePermissionVO) it.next();
                    // The client id is stamped on every permission VO before saving, whatever the
                    // VO carried.
                    instPermVO.setClient(clientId);
                    // An id of -1 marks a new permission to add. Any other id is treated as an
                    // existing one to update.
                    if (instPermVO.getId() == -1) {
                        LOGGER.debug("inside add...");
                        authService.handleSetInstancePermission(session, instPermVO, userId);
                    } else {
                        LOGGER.debug("inside update...");
                        authService.handleUpdateInstancePermission(session, instPermVO, userId);
                    }
                }
            }
            LOGGER.debug("addupdate....");
            LOGGER.debug("List :" + instancePermissionVoList);
        } catch (SecurityEngineException se) {
            LOGGER.printStackTrace(se);
            throw se;
        } catch (Exception e) {
            LOGGER.printStackTrace(e);
            throw new StestSystemException(e);
        }
    }

    @Override
    protected Collection handleGetDomainValuesArrayBasedOnCategory(Session session, String domainCategoryId)
            throws Exception {
        LOGGER.debug("Inside handleGetDomainValuesBasedOnCategory method.");
        try {
            // A null or blank category id is rejected before the lookup.
            if ( domainCategoryId == null || domainCategoryId.trim().length() == 0 ) {
                throw new IllegalArgumentException("Domain Category Id passed cannot be null");
            }
            // Each element is a two-entry array {domainId, domainValue}. A category with no values
            // yields an empty collection, never null.
            Collection domainValues = new ArrayList();
            Collection domainValuesFromDB;
            String[] domainValueArray = null;
            domainValuesFromDB = DomainValuesFactory.loadAllValuesBasedOnCategory(session, domainCategoryId);
            if ( domainValuesFromDB != null && !domainValuesFromDB.isEmpty() ) {
                Iterator it = domainValuesFromDB.iterator();
                DomainValues domainValueEntity = null;
                while (it.hasNext()) {
                    domainValueEntity = (DomainValues) it.next();
                    domainValueArray = new String[] {domainValueEntity.getDomainId(), domainValueEntity.getDomainValue()};
                    domainValues.add(domainValueArray);
                }
            }
            return domainValues;
        } catch (Exception e) {
            LOGGER.printStackTrace(e);
            throw e;
        }
    }

    @Override
    protected IndexScheduleVO handleGetBackupSchedulingDetails(Session session) {
        // This always returns null.
        return null;
    }

    /**
     * Returns the backup history for the given drive type, together with the total count
     * and the path of the latest drive configuration of that type.
     */
    @Override
    protected ResultContainerVO handleGetBackupHistory(Session session, TenantVO tenantVO,
                                                       Long userPK, String driveType, QueryVO queryVO) {
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetBackupHistory");
        Collection backupHistoryResult = new ArrayList();
        ArrayList backupHistoryList = new ArrayList();
        ResultContainerVO resultContainerVO = new ResultContainerVO();

        try {
            UserSettings userSettings=tenantVO.getUserDateTimeSettings();         
         
            SimpleDateFormat sdf = new SimpleDateFormat(ALMApplicationProperties.DATE_TIME_FORMAT);

            backupHistoryResult = BackupHistoryFactory.findAllBackUpHistory(session, driveType, queryVO);

            BackupHistory backupHistoryVo = null;
            com.tcs.stest.base.entity.BackupHistory backHistoryObj = null;
            BackupDriveConfig backupDriveConfigObj = null;
            com.tcs.stest.base.vo.BackupDriveConfig backupDriveConfigVo = null;
            DomainValues domainValuesObj = null;
            DomainValueVO domainValueVO = null;
            Long count = null;
            // The count query takes no queryVO, so the count covers all history of this drive type
            // while the list follows queryVO.
            count = BackupHistoryFactory.findCountOfAllBackUpHistory(session, driveType);
            resultContainerVO.setCount(count);

            // iterating the results and preparing the collection of backupHistoryVO
            for (Iterator iter = backupHistoryResult.iterator(); iter.hasNext();) {
                backHistoryObj = (com.tcs.stest.base.entity.BackupHistory) iter.next();

                backupHistoryVo = new BackupHistory();
                backupHistoryVo.setId(backHistoryObj.getId());
                
                backupDriveConfigObj = backHistoryObj.getBackupdriveconfig();
                backupDriveConfigVo = new com.tcs.stest.base.vo.BackupDriveConfig();
                // The drive path is passed through File so the VO carries File's form of the
                // stored path.
                File dir = new File(backupDriveConfigObj.getDrivePath());
                backupDriveConfigVo.setDrivePath(dir.getPath());
                backupHistoryVo.setBackupdriveconfig(backupDriveConfigVo);

                LOGGER.debug(". DrivePath :" + backupDriveConfigObj.getDrivePath());
                LOGGER.debug(". DrivePath from File:" + dir.getPath());

                backupHistoryVo.setBackupFile(backHistoryObj.getBackupFile());
                LOGGER.debug(". BackupFile :" + backHistoryObj.getBackupFile());

                LOGGER.debug(". backHistoryObj.getEndTime() :" + backHistoryObj.getEndTime());

                backupHistoryVo.setStartTime(DateTimeUtilities.formatDateTimeForUser(userSettings, backHistoryObj.getStartTime()));
                
                // A backup without an end time leaves the end time unset rather than formatted.
                if ( backHistoryObj.getEndTime() != null )
                {
                    backupHistoryVo.setEndTime(DateTimeUtilities.formatDateTimeForUser(userSettings, backHistoryObj.getEndTime()));
                }
                
                backupHistoryVo.setJobId(backHistoryObj.getJobId());

                LOGGER.debug(". JobId :" + backHistoryObj.getJobId());
                
                // The status is copied into a new DomainValueVO, so the result holds no reference
                // to the entity.
                domainValuesObj = backHistoryObj.getStatus();
                domainValueVO = new DomainValueVO();
                domainValueVO.setDomainId(domainValuesObj.getDomainId());
                domainValueVO.setDomainValue(domainValuesObj.getDomainValue());
                backupHistoryVo.setStatus(domainValueVO);
                
                backupHistoryVo.setAppVersion(backHistoryObj.getVersion());
                backupHistoryList.add(backupHistoryVo);
            }
            resultContainerVO.setResultsList(backupHistoryList);

            // Get the latest drive config for a particular drivetype
            BackupDriveConfig bdcfEntity = BackupDriveConfigFactory.findByMaxId(session, driveType);

            // When no drive config exists for the type, the returned path is an empty string
            // rather than null.
            String backupDrivePth = "";
            if ( bdcfEntity != null )
            {
                LOGGER.debug("latest drive conf id " + bdcfEntity.getId());
                LOGGER.debug("latest drive conf path" + bdcfEntity.getDrivePath());

                File dir = new File(bdcfEntity.getDrivePath());

                LOGGER.debug("latest drive conf path from file" + dir.getPath());
                backupDrivePth = dir.getPath();
            }
            resultContainerVO.setBackupDrivePth(backupDrivePth);

        } catch (Exception e) {
            LOGGER.printStackTrace(e);
            throw new StestSystemException();
        } finally {
            StestLogger.endMethodInstrument("ProjectServiceBeanImpl", "handleGetBackupHistory");
        }
        return resultContainerVO;
    }

    @Override
    protected ALMStatusVO handleRestoreFullDB(Session session, Map dBMetaData, Long historyId, AttachmentVO fileData)
            throws StestException {
        final int SUCCESS_Code_ZERO = 0;
        final int SUCCESS_Code_ONE = 1;

        StestLogger.startMethodInstrument(this.getClass().getName(), "handleRestoreFullDB");

        ALMStatusVO statusVO = new ALMStatusVO();

        // Path of the restore utility
        String PostgrePath = ALMApplicationProperties.POSTGRE_RESTORE_UTIL;

        String errorMessage = null;

        File destFolder = null;
        File tempSourceFile = null;

        OutputStream os = null;
        InputStream in = null;
        InputStream is = null;
        BufferedReader versionBr = null;

        try {
            String connectionURL = (String) dBMetaData.get("connectionURL");
            String userName = (String) dBMetaData.get("userName");
            String password = (String) dBMetaData.get("password");

            String[] connectionparams = connectionURL.split("/"); // w/ HOST:PORT/DB
            // e.g {jdbc:postgresql:,
            // //localhost:5432/X}

            String[] hostUrl = connectionparams[2].split(":"); // w/ HOST:PORT
            // e.g
            // {localhost, 5433}

            String dBName = connectionparams[3];
            String host = hostUrl[0];
            String port = hostUrl.length == 1 ? "5432" : hostUrl[1];

            LOGGER.debug(host + " " + port + " " + dBName);

            String sourceFileName = "";
            String destFolderNamePrefix = "";

            String rootFolder = (String) dBMetaData.get("rootFolder");
            LOGGER.debug("rootFolder " + rootFolder);

            String tmpDirStr = (String) dBMetaData.get("tmpDirStr");
            LOGGER.debug("tmpDirStr" + tmpDirStr);

            // An uploaded file takes precedence over historyId. Only when fileData is null is the
            // stored backup named by the history record used.
            if (fileData != null) 
            {
                LOGGER.debug("Restore in service");

                sourceFileName = fileData.getAttachmentName();
                LOGGER.debug("source File Name: " + sourceFileName);

                if (tmpDirStr == null) {
                    throw new IOException(" Backup Restore Temp location was not specified ");
                }

                // Every "//" in the temp path is replaced with the platform file separator before
                // the folder is created.
                tmpDirStr = tmpDirStr.replace("//", Constants.FILE_SEPARATOR);

                // Start: create tempdir
                File tempFolder = new File(tmpDirStr);
                // mkdirs also creates missing parent folders. A false result when the folder still
                // does not exist aborts with IllegalStateException, which is reported as
                // RESTORE_FAILED_MSG.
                if ( !tempFolder.exists() ) {
                    boolean dirCreated = tempFolder.mkdirs();
                    if ( !dirCreated ) {
                        throw new IllegalStateException("Could not create folder: " + tmpDirStr);
                    }
                }
                // End: create tempdir

                StestUtilities.checkIfValidPath(tmpDirStr + Constants.FILE_SEPARATOR + sourceFileName);

                tempSourceFile = new File(tmpDirStr + Constants.FILE_SEPARATOR + sourceFileName);

                os = new FileOutputStream(tempSourceFile);
                in = fileData.getFormFileInputStream();
                is = new BufferedInputStream(in);
                int count;
                byte[] buf = new byte[4096];
                // The upload is copied in 4096-byte chunks until read returns -1, and only the
                // count actually read is written.
                while ( (count = is.read(buf)) > -1 ) {
                    os.write(buf, 0, count);
                }
                LOGGER.debug("Temp zipFile created : " + tempSourceFile.getAbsolutePath());

                // The folder prefix is the name up to ".zip", so "db.zip" gives "db". A name
                // without ".zip" makes substring throw, which ends up as a StestSystemException
                // through the Throwable catch.
                destFolderNamePrefix = sourceFileName.substring(0, sourceFileName.indexOf(".zip"));
                LOGGER.debug("destFolderNamePrefix: " + destFolderNamePrefix);
                destFolder = BackupRestoreUtilities.createTempDir(destFolderNamePrefix, rootFolder);
                LOGGER.debug("Temp Unzip Folder created: " + destFolder.getPath());

                Unzip unzip = new Unzip();
                LOGGER.debug("Calling unzipFolderTest");
                // The trailing separator on the destination is passed so the unzipped entries land
                // inside destFolder.
                unzip.unzipFolder(tempSourceFile.getPath(), destFolder.getPath() + Constants.FILE_SEPARATOR);
            } else if (historyId != null) {
                LOGGER.debug("rollback in service");

                com.tcs.stest.base.entity.BackupHistory backupHistory = BackupHistoryFactory.findByPrimaryKey(session, historyId);
                BackupDriveConfig backupdriveconfig = backupHistory.getBackupdriveconfig();
                String backupDrive = backupdriveconfig.getDrivePath();

                String filePath = StestUtilities.stringConcat(backupDrive, Constants.FILE_SEPARATOR, backupHistory.getBackupFile());
                File sourceFile = new File(filePath);

                // A history record whose zip is no longer on its drive fails with
                // RESTORE_ZIP_FILE_NOT_EXIST_MSG before anything is unzipped.
                if (!sourceFile.exists()) {
                	throw new StestException(ALMApplicationProperties.RESTORE_ZIP_FILE_NOT_EXIST_MSG);
                }

                sourceFileName = sourceFile.getName();

                LOGGER.debug("Source Zip File : " + sourceFile.getPath());

                destFolderNamePrefix = sourceFileName.substring(0, sourceFileName.indexOf(".zip"));
                LOGGER.debug("destFolderNamePrefix: " + destFolderNamePrefix);
                destFolder = BackupRestoreUtilities.createTempDir(destFolderNamePrefix, rootFolder);
                LOGGER.debug("Temp Unzip Folder created: " + destFolder.getPath());

                Unzip unzip = new Unzip();
                unzip.unzipFolder(sourceFile.getPath(), destFolder.getPath() + Constants.FILE_SEPARATOR);
            }

            // If neither fileData nor historyId was given, destFolder stays null. No backup file
            // can then be found, and the check below fails with RESTORE_FILE_NOT_EXIST_MSG.
            String backupFilepath = "";
            if ( destFolder != null )
            {
                backupFilepath = destFolder.getPath() + Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_FILE_NAME+ ".backup";
            }
            LOGGER.debug("backupFilepath " + backupFilepath);

            File backupFile = new File(backupFilepath);
            // The unzipped archive must contain BACKUP_FILE_NAME plus ".backup" at its top level,
            // or nothing is restored.
            if ( !backupFile.exists() ) {
                throw new StestException(ALMApplicationProperties.RESTORE_FILE_NOT_EXIST_MSG);
            }

            // Get the Version file and check whether version Changed or not .Proceed if not.
            String versiondetailsFile = null;
            if ( destFolder != null )
            {
                versiondetailsFile =destFolder.getPath() + Constants.FILE_SEPARATOR +ALMApplicationProperties.APP_VERSION_FILE_NAME;
            }
            String sCurrentLine = null;
            String uploadedAppversionId = null;
            
            File versionFile = null;
            if ( versiondetailsFile != null )
            {
                versionFile = new File(versiondetailsFile);
            }
           if( versionFile != null &&  versionFile.exists()) 
           {
                LOGGER.debug(" File exist   " + versiondetailsFile);              
                versionBr = new BufferedReader(new FileReader(versiondetailsFile));
                StringBuilder sb1 = new StringBuilder();

                int intC;
                // The version file is read one character at a time, with line breaks dropped, so
                // its whole content becomes a single line. Reading stops with FILE_TOO_LARGE once
                // SVN_PROCESS_INPUT_MAX_LENGTH characters are kept.
                while ( (intC = versionBr.read()) != -1 ) 
                {
                    char c = (char) intC;
                    if ( sb1.length() >= ALMApplicationProperties.SVN_PROCESS_INPUT_MAX_LENGTH ) {
                        throw new StestException(ALMApplicationProperties.FILE_TOO_LARGE);
                    }
                    if ( c == '\n' || c == '\r' ) {
                        // line breaks are dropped
                    } else {
                        sb1.append(c);
                    }                   

                }//END while                  
                
                sCurrentLine=sb1.toString();
                
                LOGGER.debug("sCurrentLine  in handleRestoreFullDB  " + sCurrentLine);
                // The version is the first tab-separated field. For example, "5.2\tbuild" yields
                // "5.2".
                String[] versionDetails = sCurrentLine.split("\\t");
                if(versionDetails.length > 0)
                {
                    uploadedAppversionId = versionDetails[0].trim(); 
                }
             
            } 
            else 
            {
                LOGGER.debug(" File does not exist  ");
            }
            LOGGER.debug(" uploadedAppversionId " + uploadedAppversionId);
             // check with the current version
            String currentappVersion = (String) dBMetaData.get("appVersion");
            String currentdbVersion = (String) dBMetaData.get("dbVersion");
            LOGGER.debug("currentappVersion  " + currentappVersion + " currentdbVersion" + currentdbVersion);
                
            // The restore goes on only if the uploaded version matches the current app version or
            // the current db version, ignoring case. If the version file is absent,
            // uploadedAppversionId stays null, neither comparison matches, and the restore is
            // refused.
            if (!currentappVersion.equalsIgnoreCase(uploadedAppversionId) && !currentdbVersion.equalsIgnoreCase(uploadedAppversionId)) 
            {
                LOGGER.debug("InValid DB  Version b/w the uploaded file and current DataBase ");
                throw new StestException(ALMApplicationProperties.APP_VERSION_CHANGE_ERROR_MSG);
            }
            List<String> baseCmds = new ArrayList<String>();
            // The argument order must match baseCmds exactly. The backup file path comes last,
            // after the connection options.
            baseCmds.add(PostgrePath);
            baseCmds.add("-c");
            baseCmds.add("-i");
            baseCmds.add("-h");
            baseCmds.add(host);
            baseCmds.add("-p");
            baseCmds.add(port);
            baseCmds.add("-U");
            baseCmds.add(userName);
            baseCmds.add("-d");
            baseCmds.add(dBName);
            baseCmds.add("-v");
            baseCmds.add(backupFilepath);
            ProcessBuilder pb = new ProcessBuilder(baseCmds);
            Map<String, String> env = pb.environment();
            // The password reaches the restore utility through the PGPASSWORD environment variable
            // of the child process, not through its argument list.
            env.put("PGPASSWORD", password);
            Process process = pb.start();
            BufferedReader r = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            StringBuilder sb = new StringBuilder();
            StringBuilder sb1 = new StringBuilder();

            int intC;
            // The error stream is read to its end before waitFor. sb holds every character only to
            // enforce ERROR_STREAM_MAX_LENGTH, and exceeding it aborts with FILE_TOO_LARGE. sb1
            // holds the current line, which is logged at each '\n' or '\r'. A "\r\n" pair
            // therefore also logs an empty line.
            while ((intC = r.read()) != -1) {
                char c = (char) intC;
                if (c == '\n' || c == '\r') {
                    sCurrentLine = sb1.toString();
                    sb1 = new StringBuilder();
                    LOGGER.debug(sCurrentLine);
                }
                if (sb.length() >= ALMApplicationProperties.ERROR_STREAM_MAX_LENGTH) {
                    throw new StestException(ALMApplicationProperties.FILE_TOO_LARGE);
                }
                sb.append(c);
                if (c != '\n' && c != '\r') {
                    sb1.append(c);
                }

            }

            // log the last line
            if ( sb1.toString().length() > 0 ) 
            {
                sCurrentLine = sb1.toString();
                LOGGER.debug(sCurrentLine);
            }

            r.close();
            int dcertExitCode = process.waitFor();
            LOGGER.debug("dcertExitCode   " + dcertExitCode);
            // Both exit code 0 and exit code 1 count as success. Any other code is reported as a
            // failed restore.
            if ( dcertExitCode == SUCCESS_Code_ZERO || dcertExitCode == SUCCESS_Code_ONE ) 
            {
                // Copy the backup folders and the archived folders to their locations
               
                if ( destFolder != null )
                {   
                    BackupRestoreUtilities.copyBackupFolders(destFolder.getPath(), rootFolder);
                }
                // The archive folder locations are looked up in the database only after the
                // restore, so they reflect the restored data.
                Map archiveFolders = new com.tcs.stest.base.service.ProjectServiceBeanImpl()
                        .handleFetchArchiveFoldersDetails(session);
                if ( destFolder != null ) 
                {
                    BackupRestoreUtilities.copyBackupArchivedFolders(destFolder.getPath(), archiveFolders);
                }
                statusVO.setSuccessful(true);
            } else {
                throw new StestException(ALMApplicationProperties.RESTORE_FAILED_MSG);
            }
        } catch (StestException ste) {
            LOGGER.printStackTrace(ste);
            throw ste;
        } catch (IOException ioe) {
            LOGGER.printStackTrace(ioe);
            errorMessage = ALMApplicationProperties.RESTORE_FAILED_MSG;
            throw new StestException(errorMessage);
        } catch (InterruptedException ite) {
            LOGGER.printStackTrace(ite);
            errorMessage = ALMApplicationProperties.RESTORE_FAILED_MSG;
            throw new StestException(errorMessage);
        } catch (IllegalStateException ise) {
            LOGGER.printStackTrace(ise);
            errorMessage = ALMApplicationProperties.RESTORE_FAILED_MSG;
            throw new StestException(errorMessage);
        } catch (Throwable th) {
            LOGGER.printStackTrace(th);
            throw new StestSystemException(th);
        } finally {
            // The streams are closed whether the restore succeeded or not. A close failure is only
            // logged, so the cleanup below still runs.
            try {
                if ( is != null ) {
                    is.close();
                }
                if ( in != null ) {
                    in.close();
                }
                if ( os != null ) {
                    os.close();
                }
                if ( versionBr != null ) {
                    versionBr.close();
                }
            } catch (IOException e) {
                LOGGER.printStackTrace(e);
            }

            // The uploaded temp zip and the unzip folder are removed on every path, including
            // failures.
            if (tempSourceFile != null) {
                boolean isDeleted = tempSourceFile.delete();
                LOGGER.debug("isDeleted" + isDeleted);
            }
            if ( destFolder != null ) {
                BackupRestoreUtilities.deleteDir(destFolder);
            }

            StestLogger.endMethodInstrument("ProjectServiceBeanImpl", "handleRestoreFullDB");
        }

        return statusVO;
    }

    @Override
    protected ALMStatusVO handleSaveDriveConfig(Session session, String drivePath, String driveType)
            throws StestException {
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleSaveDriveConfig");
        ALMStatusVO statusVO = new ALMStatusVO();

        try {
            // The path is validated and must already exist before a config row is saved. A missing
            // folder fails with DRIVE_NOT_EXIST_MSG.
            StestUtilities.checkIfValidPath(drivePath);
            File backupFolder = new File(drivePath);
            if ( !backupFolder.exists() ) {
                throw new StestException(ALMApplicationProperties.DRIVE_NOT_EXIST_MSG);
            }

            BackupDriveConfig backupDriveConfig = new BackupDriveConfigImpl();
            backupDriveConfig.setDrivePath(drivePath);
            backupDriveConfig.setDriveType(driveType);

            session.save(backupDriveConfig);
            // Flushing sends the insert to the database within this call, so a database error
            // surfaces here as a StestSystemException.
            session.flush();
        } catch (StestException ste) {
            throw ste;
        } catch (Exception e) {
            LOGGER.error("Exception occured");
            statusVO.setSuccessful(false);
            statusVO.setMessage(ALMApplicationProperties.INTERNAL_SERVER_ERROR_MSG);
            throw new StestSystemException(e);
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(), "handleSaveDriveConfig");
        }
        return statusVO;
    }

    @Override
    protected File handleDownloadBackupFile(Session session, Long historyId) throws StestException {
        com.tcs.stest.base.entity.BackupHistory backupHistory = BackupHistoryFactory.findByPrimaryKey(session, historyId);

        BackupDriveConfig backupdriveconfig = backupHistory.getBackupdriveconfig();

        String backupDrive = backupdriveconfig.getDrivePath();
        String filePath = StestUtilities.stringConcat(backupDrive, Constants.FILE_SEPARATOR, backupHistory.getBackupFile());
        File file = new File(filePath);

        // The file is returned only if it still exists on the configured drive. Otherwise
        // RESTORE_ZIP_FILE_NOT_EXIST_MSG is thrown.
        if (!file.exists()) {
        	throw new StestException(ALMApplicationProperties.RESTORE_ZIP_FILE_NOT_EXIST_MSG);
        }
        return file;
    }

	/**
	 * Resolves the archive as drive path + separator + folder name and fails with the
	 * restore-file-missing message when nothing exists at that path.
	 */
	@Override
	protected File handleDownloadArchiveFile(Session session,
			Long historyId) throws StestException 
	{
		  LOGGER.debug("handleDownloadArchiveFile");

	        ArchiveProjectDetails archiveDetails = ArchiveProjectDetailsFactory.findByPrimaryKey(session,historyId);
	        BackupDriveConfig backupdriveconfig = archiveDetails.getBackupdriveconfig();
	        String backupDrive = backupdriveconfig.getDrivePath();

	        String filePath = StestUtilities.stringConcat(backupDrive,
	                Constants.FILE_SEPARATOR , archiveDetails.getFolderName()) ;

	        LOGGER.debug("filePath for archive file" + filePath);

	        File file = new File(filePath);
	        if(!file.exists())
	        {
	            throw new StestException(ALMApplicationProperties.RESTORE_ZIP_FILE_NOT_EXIST_MSG);
	        }

	        return file;
	}

	//*********** BULK USING IN Save Project - Start ************************

	    @Override
	    protected java.util.Collection handleFetchProjectBulkUsers(Session session, Collection projects, ALMQueryVO queryVO)
	            throws Exception {

	      	LOGGER.startMethodInstrument(ProjectServiceBeanImpl.class.getSimpleName(), "handleFetchProjectBulkUsers");

	        Collection resultBulkUsers = null;
	        Collection assignedUsersCollection = null;
	        Collection unassignedUsersCollection = null;

	        	  try {

	            //Get the users assigned and not assigned to the projects
	            if (projects != null && !projects.isEmpty())
	            {
	                resultBulkUsers = new ArrayList();
	                assignedUsersCollection = new ArrayList();
	                unassignedUsersCollection = new ArrayList();
	                String projectIdsCSV = "";
	                // The number of projects is passed alongside the CSV so the queries can tell
	                // users mapped to all of the selected projects from the rest.
	                Long projectsCount = new Long(projects.size());
	                ProjectVO projectVO = null;
	                //create comma separated string of project IDs for the queries below
	               for(Iterator projIt = projects.iterator(); projIt.hasNext(); )
	                {
	                	projectVO = (ProjectVO)projIt.next();
	                	// Builds the id list without a trailing comma, e.g. projects 4, 7, 9 give
	                	// "4,7,9".
	                	projectIdsCSV = projectIdsCSV + projectVO.getId().toString();
	                	if (projIt.hasNext())
	                	{
	                		projectIdsCSV = projectIdsCSV + ",";
	                	}
	                }

	                Object[] appUserDetails = null;
	                AppUserVO appUserVO = null;
	                List queriedResult = AppUser2ProjectMapFactory.getUsersInProjectList(session, projectIdsCSV, projectsCount, queryVO);
	                for(Iterator qresultIter = queriedResult.iterator(); qresultIter.hasNext(); )
	                {
	                	appUserDetails = (Object[])qresultIter.next();
	                	appUserVO = new AppUserVO();
	                	appUserVO.setId(new Long(appUserDetails[0].toString()));
	                	appUserVO.setUserId(appUserDetails[1].toString());
	                	appUserVO.setName(appUserDetails[2].toString());
	                	appUserVO.setProjTagFlag("assigned");
	                	// Rows whose user id is "0" are read but never added, so they do not
	                	// appear in the assigned list.
	                	if (!appUserDetails[1].toString().equals("0"))
	                	{
	                		assignedUsersCollection.add(appUserVO);
	                	}
	                }
	                appUserDetails = null;
	                appUserVO = null;

	                queriedResult = AppUser2ProjectMapFactory.getUsersNotInProjectList(session, projectIdsCSV, projectsCount, queryVO);
	                for(Iterator qresultIter = queriedResult.iterator(); qresultIter.hasNext(); )
	                {
	                	appUserDetails = (Object[])qresultIter.next();
	                	appUserVO = new AppUserVO();
	                	appUserVO.setId(new Long(appUserDetails[0].toString()));
	                	appUserVO.setUserId(appUserDetails[1].toString());
	                	appUserVO.setName(appUserDetails[2].toString());
	                	appUserVO.setProjTagFlag("unassigned");
	                	// The same user id "0" filter applies to the unassigned list.
	                	if (!appUserDetails[1].toString().equals("0"))
	                	{
	                		unassignedUsersCollection.add(appUserVO);
	                	}
	                }

	                // The result always holds exactly two collections in this order: assigned
	                // first, then unassigned; callers index by position.
	                resultBulkUsers.add(assignedUsersCollection);
	                resultBulkUsers.add(unassignedUsersCollection);

	            }

	        } catch (Exception e) {
	            LOGGER.printStackTrace(e);
	            throw new StestSystemException(e);
	        }

	        LOGGER.endMethodInstrument(ProjectServiceBeanImpl.class.getSimpleName(), "handleFetchProjectBulkUsers");

	        // Null is returned, not an empty list, when projects is null or empty.
	        return resultBulkUsers;

	    }

	    /**
	     * Applies the same assigned and unassigned user lists to every project in projects. A user
	     * who is assigned gets an active mapping, reusing a soft-deleted one if present; a user
	     * who is unassigned has the mapping soft-deleted, the project roles removed and the team
	     * links deleted.
	     */
	    @Override
	    protected void handleSaveProjectBulkUsers(Session session, Collection unassignedUsers, Collection assignedUsers, Collection projects) throws Exception {

	       	LOGGER.startMethodInstrument(ProjectServiceBeanImpl.class.getSimpleName(), "handleSaveProjectBulkUsers");

	        try {

	            if (projects != null && !projects.isEmpty())
	            {

	                Collection unassignedUserList = null;
	                Collection assignedUserList = null;
	                ProjectVO projectVO = null;

	                for (int i=0; i<projects.size(); i++)
	                {
	                    // toArray is rebuilt on every pass; the index relies on the collection's
	                    // iteration order staying the same throughout the loop.
	                    projectVO = (ProjectVO)projects.toArray()[i];

	                    assignedUserList = assignedUsers;
	                    unassignedUserList = unassignedUsers;

	                    //Assign Unassigned users to Proj
	                    Iterator assignIt = null;
	                    AppUserVO appUserVO = null;
	                    AppUser user = null;
	                    Project pro = null;
	                    AppUser2ProjectMap map = null;

	                    if (assignedUserList != null && !assignedUserList.isEmpty())
	                    {
	                        assignIt = assignedUserList.iterator();
	                        while(assignIt.hasNext())
	                        {
	                            appUserVO = null;map = null;
	                            appUserVO = (AppUserVO)assignIt.next();

	                            LOGGER.debug(" ---------- ASSIGNING ");
	                            LOGGER.debug(" ---------- appUserVO.getId() "+ appUserVO.getId());
	                            LOGGER.debug(" ---------- projectVO.getId() "+ projectVO.getId());

	                            map = AppUser2ProjectMapFactory.getAppUser2PlMapByUserAndPl(session,appUserVO.getId(), projectVO.getId());
	                            // An existing mapping is revived by clearing its delete flag; its
	                            // default and admin flags are left as they were.
	                            if(map != null){
	                                LOGGER.debug("NOT NULL ");
	                                map.setDeleteFlag(new Character("N".charAt(0)));
	                                session.update(map);
	                            }
	                            else{
	                                LOGGER.debug(" NULL ");
	                                user = AppUserFactory.findByPrimaryKey(session, appUserVO.getId());
	                                pro = ProjectFactory.findByPrimaryKey(session, projectVO.getId());
	                                // When the user is not found, no mapping is created and the
	                                // user is skipped without an error.
	                                if(user != null){
	                                    map = new AppUser2ProjectMapImpl();
	                                    map.setProject(pro);
	                                    map.setAppUser(user);
	                                    map.setDeleteFlag(new Character("N".charAt(0)));
	                                    map.setProjectAdminFlag(new Character('N'));
                                        AppUserToProjectVO appUserToProjectVO = new AppUserToProjectVO();
                                        appUserToProjectVO.setAppUserVO(appUserVO);
	                                    // The first project a user joins becomes the default one;
	                                    // later ones are added as non-default.
	                                    boolean hasDefaultProject = hasDefaultProject(session, appUserToProjectVO.getAppUserVO().getId()); //check whether the user already has a default project
	                                    if(hasDefaultProject){
	                                        map.setIsDefault(new Character("N".charAt(0)));
	                                    }else{
	                                        map.setIsDefault(new Character("Y".charAt(0)));
	                                    }
	                                    session.save(map);

	                                  //inserting the Default Team , when there is no other team.

	                                  if(!BaseUtilities.isTeamCreationAvailable(session,pro.getId()))
	                                  {

	                                      LOGGER.debug("  Inseting the Default Team " );

	                                      Team team = TeamFactory.getDefaultTeamForProject(session,pro.getId());
	                                      Team2AppUser  team2AppUser = new Team2AppUserImpl();
	                                      team2AppUser.setAppuser(user);
	                                      team2AppUser.setLinkedBy(user);
	                                      team2AppUser.setTeam(team);
	                                      team2AppUser.setLinkedOn(new Timestamp(System.currentTimeMillis()));
	                                      // The team link is marked default only when this project
	                                      // became the user's default project.
	                                      team2AppUser.setIsDefault(!hasDefaultProject); //default team only when this is the default project
	                                      session.save(team2AppUser);
	                                  }

	                                }
	                            }
	                        }
	                    }

	                    //Un-Assign Assigned users from Proj
	                    Iterator unassignIt = null;
	                    appUserVO = null;
	                    map = null;
	                    unassignIt = null;
	                    AppUser2ProjectMap nextMap = null;//next project to become the user's default

	                    if (unassignedUserList != null && !unassignedUserList.isEmpty())
	                    {
	                        unassignIt = unassignedUserList.iterator();
	                        while(unassignIt.hasNext())
	                        {
	                            appUserVO = null;map = null;
	                            appUserVO = (AppUserVO)unassignIt.next();

	                            LOGGER.debug(" ---------- UNASSIGNING ");
	                            LOGGER.debug(" ---------- appUserVO.getId() "+ appUserVO.getId());
	                            LOGGER.debug(" ---------- projectVO.getId() "+ projectVO.getId());
	                            map = AppUser2ProjectMapFactory.getAppUser2PlMapByUserAndPl(session,appUserVO.getId(), projectVO.getId());

	                            if(map != null){
	                            	LOGGER.debug("UNASSIGNING USER - NOT NULL ");

	                            	// A project admin cannot be removed in bulk; the whole call
	                            	// fails with a message naming the user and project, and
	                            	// because the exception is rethrown as is, earlier changes in
	                            	// the same transaction are not committed by this method.
	                            	if (new Character("Y".charAt(0)).equals(map.getProjectAdminFlag()))
	                            	{
	                            		// Prompt Message for "Admin" Right
	                		            String msg = String.format(ALMApplicationProperties.TM_PROJECT_ADMIN_USER_REMOVE_MSG,
	                		            		map.getAppUser().getUserId(), map.getProject().getName());
	                		            throw new StestException(msg);
	                            	}

	                                // Unassigning is a soft delete: the mapping row is kept with
	                                // its delete flag set to "Y".
	                                map.setDeleteFlag(new Character("Y".charAt(0)));

	                               //Move the user's default project to another one when the removed project was the default

	                              if(map.getIsDefault().equals(new Character('Y')))
	                              {

	                              map.setIsDefault(new Character("N".charAt(0)));
	                                AppUserToProjectSearchVO appUserToProjectSearchVO = new AppUserToProjectSearchVO();
	                                appUserToProjectSearchVO.setAppUserId(map.getAppUser().getId());
	                                appUserToProjectSearchVO.setDeleteFlag("N");

	                                LOGGER.debug("got new project to be set as default project for the user");
	                                nextMap = AppUser2ProjectMapFactory.getNextProject(session,map.getAppUser().getId());
                                    if(nextMap!=null){
	                                nextMap.setIsDefault(new Character("Y".charAt(0)));
	                                session.update(nextMap); //setting next default project

	                                }

	                              }

	                                session.update(map);
	                                // The flush writes the soft delete before roles and team links
	                                // are removed by separate calls that may query the database
	                                // directly.
	                                session.flush();
	                                //Remove the User Rights for the particular Project
	                                AppUserFactory.removeUserRolesByProjectId(session, appUserVO.getId(), projectVO.getId());


	                               //delete existing team
	                                LOGGER.debug("appUser2PlMap.getAppUser().getId(): "+map.getAppUser().getId());
	                                int count = com.tcs.stest.base.entity.AppUserFactory.deleteTeam2AppUserEntityByUserId(session,map.getAppUser().getId(), map.getProject().getId());
	                                LOGGER.debug("old team deleted count : "+count);

	                            }
	                            else{
	                            	LOGGER.debug("UNASSIGNING USER - NULL ");
	                            }
	                        }
	                    }
	                }

	            }

	          }catch(StestException se){
	        	  throw se;
	          }catch(Exception e){

	        	  LOGGER.debug("should not catch unique error - throwing application exception");
	            LOGGER.printStackTrace(e);
	            throw new StestSystemException(e);
	        }

	        LOGGER.endMethodInstrument(ProjectServiceBeanImpl.class.getSimpleName(), "handleSaveProjectBulkUsers");

	    }

	    /**
	     * The argument is not used; the shared static map is filled with view field names mapped
	     * to column names.
	     */
	    public static void populateDataParamsMapForProjectsBulkUsers(HashMap dataParamsMapForUsers4Admin) {

		    dataParamsMapForProjectsBulkUsers.put("id","id");
		    dataParamsMapForProjectsBulkUsers.put("userId","user_id");
		    dataParamsMapForProjectsBulkUsers.put("name","name");

	    }

	//*********** BULK USING IN Save Project - END ************************

	    @Override
	  protected Object handleGetLicenseDetails(Session session, TenantVO tenantVO, String tenantId)
	  {
			LOGGER.startMethodInstrument(ProjectServiceBeanImpl.class.getSimpleName(), "handleGetLicenseDetails");
			com.tcs.mc.alm.licm.vo.TenantVO licenseTenantVO =BaseUtilities.convertToLicenseManagerTenantVO(tenantVO);
			LicenseDetailsVO licenseDetailsVO = new LicenseDetailsVO();
			try{
				LicenseVO licenseVO= ServiceLocator.instance().getLicenseService().getLicenseDetail(licenseTenantVO,tenantId);
				com.tcs.stest.base.service.SetupServiceBeanImpl baseSetupService = new com.tcs.stest.base.service.SetupServiceBeanImpl();
				licenseDetailsVO = baseSetupService.handleGetDetailsOfLicense(session, tenantVO,licenseVO);
				return licenseDetailsVO;

			}catch(Exception e){
				LOGGER.debug("Error while fetching license details:"+e.getMessage());
				LOGGER.printStackTrace(e);
				licenseDetailsVO.setLicenseStatus("Invalid License");
				return licenseDetailsVO;
			}

	  }

	/**
	 * Switches one project-level (or requirement-type-level) workflow between strict and
	 * non-strict, chosen by domainCategoryId: "TCASE_STATUS", "SIGN-OFF-STATUS",
	 * "REQ-STATUS-<id>", "DOC_STATUS" or "DEF_STATUS". A category matching none of them leaves the
	 * status object unset as successful.
	 */
	@Override
	protected ALMStatusVO handleManageWorkflowTypeChange(Session session,
			String domainCategoryId, boolean tcaseWorkflowStrict, Long projectId) {
		LOGGER.startMethodInstrument(this.getClass().getName(), "handleManageWorkflowTypeChange");
		ALMStatusVO statusVO = null;
		Project projectEntity = null;
		RequirementType reqTypeEntity = null;
		Boolean roleDeleteFlag = null;
		Long entityTypeId = null;
		Long workflowEntityId = null;
		try {
			statusVO = new ALMStatusVO();
			LOGGER.debug("handleManageWorkflowTypeChange# tcaseWorkflowStrict: "+tcaseWorkflowStrict);
			// Roles are cleared from all statuses of the category only when the argument is false,
			// before any flag is changed, so the entity update below sees a category whose
			// statuses carry no roles.
			if(!tcaseWorkflowStrict){
				deleteAllRolesFromAllStatus(session,projectId,domainCategoryId);
			}
			if(domainCategoryId.equalsIgnoreCase("TCASE_STATUS")){
				projectEntity = ProjectFactory.findByPrimaryKey(session, projectId);
				// The stored flag is the inverse of the incoming argument, so passing false here
				// makes the test case workflow strict and passing true makes it non-strict; the
				// same inversion applies to every category below.
				projectEntity.setTcaseWorkflowStrict(!tcaseWorkflowStrict);
				session.update(projectEntity);
				session.flush();

				DomainValues tcaseEntity = DomainValuesFactory.findByDomainId(session, "ENTITY_TYPE_TESTCASE");
				entityTypeId = tcaseEntity.getId();
				workflowEntityId = WorkflowEntityFactory.findByProjectAndEntityTypeId(session, entityTypeId, projectId);

				// A null or 0 id means the project has no workflow entity for this type, so there
				// is nothing to invalidate; otherwise the existing workflow is marked invalid
				// ("N") after the strictness change.
				if(workflowEntityId !=null && workflowEntityId.longValue() != 0){
					WorkflowEntity workflowEntity = WorkflowEntityFactory.findByPrimaryKey(session, workflowEntityId);
					workflowEntity.setIsValid("N");
					session.update(workflowEntity);
				}
				// The returned entity id holds the strict flag as reread from the database after
				// the flush, not the value computed above, so the caller sees what was actually
				// persisted.
				statusVO.setEntityId(ProjectFactory.getTcaseWorkflowStrictByProjectId(session,projectId).toString());
				LOGGER.debug("statusVO.getEntityId(): "+statusVO.getEntityId());
				statusVO.setSuccessful(true);
			}
			if(domainCategoryId.equalsIgnoreCase("SIGN-OFF-STATUS")){
				projectEntity = ProjectFactory.findByPrimaryKey(session, projectId);
				projectEntity.setTexecWorkflowStrict(!tcaseWorkflowStrict);
				session.update(projectEntity);
				session.flush();

				DomainValues texecEntity = DomainValuesFactory.findByDomainId(session, "ENTITY_TYPE_TESTEXECUTION");
				entityTypeId = texecEntity.getId();
				workflowEntityId = WorkflowEntityFactory.findByProjectAndEntityTypeId(session, entityTypeId, projectId);

				if(workflowEntityId !=null && workflowEntityId.longValue() != 0){
					WorkflowEntity workflowEntity = WorkflowEntityFactory.findByPrimaryKey(session, workflowEntityId);
					workflowEntity.setIsValid("N");
					session.update(workflowEntity);
				}
				statusVO.setEntityId(ProjectFactory.getTexecWorkflowStrictByProjectId(session,projectId).toString());
				LOGGER.debug("statusVO.getEntityId(): "+statusVO.getEntityId());
				statusVO.setSuccessful(true);
			}
			else if(domainCategoryId.indexOf("REQ-STATUS-") != -1){
				// The requirement type id is the suffix of the category, e.g. "REQ-STATUS-12"
				// gives 12; a non-numeric suffix makes the Long constructor throw, which the catch
				// block turns into a StestSystemException.
				Long reqTypeId = new Long(domainCategoryId.replaceFirst("REQ-STATUS-", "").trim());
				LOGGER.debug("reqTypeId: "+reqTypeId);
				reqTypeEntity = RequirementTypeFactory.findByPrimaryKey(session, reqTypeId);
				reqTypeEntity.setWorkflowStrict(!tcaseWorkflowStrict);
				session.update(reqTypeEntity);
				session.flush();

				// The domain id for the requirement entity type is built from the same id, e.g.
				// "REQ-ENTITY-TYPE-12".
				DomainValues reqEntity = DomainValuesFactory.findByDomainId(session, "REQ-ENTITY-TYPE-"+reqTypeId);
				entityTypeId = reqEntity.getId();
				workflowEntityId = WorkflowEntityFactory.findByProjectAndEntityTypeId(session, entityTypeId, projectId);

				if(workflowEntityId !=null && workflowEntityId.longValue() != 0){
					WorkflowEntity workflowEntity = WorkflowEntityFactory.findByPrimaryKey(session, workflowEntityId);
					workflowEntity.setIsValid("N");
					session.update(workflowEntity);
				}
				statusVO.setEntityId(RequirementTypeFactory.getWorkflowStrictByRequirementType(session,reqTypeId).toString());
				LOGGER.debug("statusVO.getEntityId(): "+statusVO.getEntityId());
				statusVO.setSuccessful(true);
				LOGGER.debug("Workflow Type successfully updated for requirement type: "+reqTypeEntity.getDisplayName());
			}
			else if(domainCategoryId.equalsIgnoreCase("DOC_STATUS")){
				projectEntity = ProjectFactory.findByPrimaryKey(session, projectId);
				projectEntity.setDocWorkflowStrict(!tcaseWorkflowStrict);
				session.update(projectEntity);
				session.flush();

				DomainValues docEntity = DomainValuesFactory.findByDomainId(session, "ENTITY_TYPE_DOCUMENT");
				entityTypeId = docEntity.getId();
				workflowEntityId = WorkflowEntityFactory.findByProjectAndEntityTypeId(session, entityTypeId, projectId);

				if(workflowEntityId !=null && workflowEntityId.longValue() != 0){
					WorkflowEntity workflowEntity = WorkflowEntityFactory.findByPrimaryKey(session, workflowEntityId);
					workflowEntity.setIsValid("N");
					session.update(workflowEntity);
				}
				statusVO.setEntityId(ProjectFactory.getDocWorkflowStrictByProjectId(session,projectId).toString());
				LOGGER.debug("statusVO.getEntityId(): "+statusVO.getEntityId());
				statusVO.setSuccessful(true);
			}
			else if(domainCategoryId.equalsIgnoreCase("DEF_STATUS")){
				projectEntity = ProjectFactory.findByPrimaryKey(session, projectId);
				projectEntity.setDefWorkflowStrict(!tcaseWorkflowStrict);
				session.update(projectEntity);
				session.flush();

				DomainValues defEntity = DomainValuesFactory.findByDomainId(session, "ENTITY_TYPE_DEFECT");
				entityTypeId = defEntity.getId();
				workflowEntityId = WorkflowEntityFactory.findByProjectAndEntityTypeId(session, entityTypeId, projectId);

				if(workflowEntityId !=null && workflowEntityId.longValue() != 0){
					WorkflowEntity workflowEntity = WorkflowEntityFactory.findByPrimaryKey(session, workflowEntityId);
					workflowEntity.setIsValid("N");
					session.update(workflowEntity);
				}
				// Only the defect branch resets the convert-to-defect/story flags after the
				// workflow type changes.
				DomainValuesFactory.ResetCnvtToDefStoryFlagOnWorkflowTypeChange(session,projectId, "DEF_STATUS");
				statusVO.setEntityId(ProjectFactory.getDefWorkflowStrictByProjectId(session,projectId).toString());
				LOGGER.debug("defect#statusVO.getEntityId(): "+statusVO.getEntityId());
				statusVO.setSuccessful(true);
			}
		} catch (Exception ex) {
			// The status object is filled in before the throw, but because the exception
			// propagates, the caller receives the exception rather than this status.
			statusVO.setSuccessful(false);
			statusVO.setMessage("Could not Enable/Disable Workflow Change. Please Contact your System Administrator.");
			LOGGER.printStackTrace(ex);
			throw new StestSystemException(ex.getMessage());
		}
		finally {
			LOGGER.endMethodInstrument(this.getClass().getName(), "handleManageWorkflowTypeChange");
		}
		return statusVO;
	}

	
	/**
	 * Removes each status of the given category from every role in the project that holds it. For
	 * "DEF_STATUS", the category's fixed states are included as well.
	 */
	private void deleteAllRolesFromAllStatus(Session session,
			Long projectId, String domainCategoryId) {
		Object[] fixedState;
		Long domainId;
		Collection statuses = null;
		Collection fixedStatusList = null;
		DomainValues fixedStateEntity = null;
		DomainValues domainValueEntity = null;
		Collection roles = null;
		Role role = null;
	
		try {
			statuses = DomainValuesFactory.loadAllEntityBasedOnCategory(
					session, domainCategoryId, projectId);
	
			// Also delete roles from the fixed status types
			if (domainCategoryId
					.equalsIgnoreCase("DEF_STATUS")) {
				fixedStatusList = DomainValuesFactory.loadAllFixedStatesForEntity(session,
							domainCategoryId);
				Iterator itr = fixedStatusList.iterator();
	
				while (itr.hasNext()) {

					fixedState = (Object[]) itr.next();
					domainId = (Long) fixedState[0];

					Long fixedStatusId = (Long) fixedState[0];

					fixedStateEntity = DomainValuesFactory
							.findByPrimaryKey(session, fixedStatusId);

					// Fixed states are added to the loaded collection so that the single loop
					// below removes them from roles too; this relies on that collection accepting
					// additions.
					statuses.add(fixedStateEntity);

				}
			}
	
			Iterator statusItr = statuses.iterator();
	
			while (statusItr.hasNext()) {
	
				domainValueEntity = (DomainValues) statusItr.next();

				LOGGER.debug("deleteAllRolesFromAllStatus# domainValue: "
						+ domainValueEntity.getDomainValue());

				roles = RoleFactory.getRoleIdsByStatusAndProjectId(session,
						domainValueEntity.getId(), projectId);
	
				Iterator roleItr = roles.iterator();
	
				while (roleItr.hasNext()) {
	
					// The role query may return ids that are not Long, so each id is rebuilt from
					// its string form.
					Long roleId = new Long(roleItr.next().toString());
	
					role = RoleFactory.findByPrimaryKey(session, roleId);

					LOGGER.debug("deleteAllRolesFromAllStatus# roleName: "
							+ role);
	
					role.getStatus().remove(domainValueEntity);
	
					session.update(role);
				}
			}
	
		} catch (Exception ex) {
			LOGGER.printStackTrace(ex);
			LOGGER.debug("Exception Occured at# deleteAllRolesFromAllStatus: "
					+ ex.getMessage());
			// Any failure is logged and rethrown as a system exception that keeps only the
			// original message.
			throw new StestSystemException(ex.getMessage());
		}
	}
	
	/**
	 * Validates the license and installs it.
	 */
	
	@Override
	protected String handleUpdateLicense(Session session, TenantVO tenantVO,
			Object attachment, String tenantId, Long userPk,
			com.tcs.stest.base.vo.license.LicenseVO domainInputLicenseVO, boolean isGlobalLicense)
			throws StestException {
		File file = null;
		LOGGER.debug("Inside ProjectServiceBeanImpl - handleUpdateLicense");

		try {


			new LoginServiceBeanImpl();
			com.tcs.mc.alm.licm.vo.TenantVO licenseTenantVO = null;
			 com.tcs.stest.base.vo.license.LicenseVO newLicenseVO = null;
	
			licenseTenantVO = BaseUtilities.convertToLicenseManagerTenantVO(tenantVO);

			String msg = null;
	
			if (isGlobalLicense) {
				LOGGER.debug("global license");
				file = (File) attachment;
				msg = isToUpdateGlobalLicense(session, file, tenantVO);
				if (!msg.equals("Yes")) {
					return msg;
				}
	
				// The current global license is uninstalled before the new file is parsed, so a
				// corrupted or expired upload returns its message with no global license left
				// installed.
				ServiceLocator.instance().getLicenseService()
						.uninstallLicense(licenseTenantVO, tenantVO.getTenantId());

				try {
					newLicenseVO = licenseDetailsFromGlobalFile(file);
				}

				catch (Exception e) {
	
					// Only the exact message "License Expired" (any case) yields the expired text;
					// every other parse failure is reported as a corrupted license.
					if (e.getMessage().equalsIgnoreCase("License Expired")) {

						return " "
								+ "The license which you are trying to upload is expired.Please upload another license.";
					}

					return "The license which you are trying to upload is corrupted.Please upload another license.";
				}
	
				// A global license is installed with zero days, and the stored product type is
				// blanked until the install below reports a valid status and sets it again.
				newLicenseVO.setNoOfDays(0);
				ConfigProperties configProp = ConfigPropertiesFactory.findConfigPropertiesBySystemKey(
								session,
								"product.type");
				configProp.setValue("");

			} else {
	
				LOGGER.debug("tenantId:" + tenantId);
	
				LicenseDetailsVO globalLicenseDetail = (LicenseDetailsVO) handleGetLicenseDetails(session, tenantVO, tenantVO.getTenantId());
				newLicenseVO = StestUtilities.convertToLicenseManagerLicenseVO(domainInputLicenseVO);
	
				boolean upgradePossible = false;
				boolean createPortfolioWorkspace = false;
	
				LicenseDetailsVO oldLicenseVO = (LicenseDetailsVO)  handleGetLicenseDetails(session, tenantVO, tenantId);
	
				// With a valid existing domain license, the new one must be an upgrade: the old
				// edition must appear in the new edition's comma-separated sub-edition list, and
				// the old product in the new product's sub-product list. Otherwise one of the two
				// refusal messages is returned.
				if (oldLicenseVO.getLicenseStatus().equals("Valid")) {
					String possbileSubEditions = BaseConstants.editionToSubEditionsMap.get(newLicenseVO.getEditionName()).toString();
					List<String> possbileSubEditionsList = new ArrayList<String>(Arrays.asList(possbileSubEditions.split(",")));
	
					LOGGER.debug(" possbileSubEditionsList "+possbileSubEditionsList);
	
					if (possbileSubEditionsList.contains(oldLicenseVO.getEditionDomainId())) {
						String possbileSubProducts = BaseConstants.productToSubProductsMap.get(newLicenseVO.getProductName()).toString();
						List<String> possbileSubProductsList = new ArrayList<String>(Arrays.asList(possbileSubProducts.split(",")));
	
						LOGGER.debug(" possbileSubProductsList "+possbileSubProductsList);
	
						if(possbileSubProductsList.contains(oldLicenseVO.getProductDomainId())) {
							upgradePossible = true;
						}
	
						// edition upgraded to Ultimate
						if (!oldLicenseVO.getEditionDomainId().equals(newLicenseVO.getEditionName())
								&& newLicenseVO.getEditionName().equals("EDITION_ULTIMATE")) {
							createPortfolioWorkspace = true;
						}
	
						if (!upgradePossible) {
	
							return ALMApplicationProperties.UNABLE_TO_UPLOAD_LICENCE_DUE_TO_PRODUCT_CHANGE_OR_DOWNGRADE;
						}
	
					}
	
					if (!upgradePossible) {
						return ALMApplicationProperties.UNABLE_TO_UPLOAD_LICENCE_DUE_TO_EDITION_CHANGE_OR_DOWNGRADE;
					}
	
				} else {
					if (newLicenseVO.getEditionName().equals("EDITION_ULTIMATE")) {
						createPortfolioWorkspace = true;
					}
				}
	
				int days = 0;
	
				LOGGER.debug("global perpetual:" + globalLicenseDetail.isPerpetual());
	
				// A perpetual global license puts no limit on days; otherwise the domain license
				// may not run longer than the global license has left.
				if (!globalLicenseDetail.isPerpetual()) {
	
					if (domainInputLicenseVO.getNoOfDays() != 0) {
						days = new Integer(domainInputLicenseVO.getNoOfDays());
					} else {
						// Converts the span between valid-from and valid-to into whole days by
						// integer division by 86,400,000 ms, so a partial day is dropped; e.g. 36
						// hours apart gives 1 day. This runs only when the input gives no day
						// count.
						days = (int) ((domainInputLicenseVO.getValidTo().getTime() - domainInputLicenseVO.getValidFrom().getTime()) / 86400000L);
					}
	
					if (days > globalLicenseDetail.getNoOfRemainingDays()) {
						msg = String.format(ALMApplicationProperties.UNABLE_TO_UPLOAD_LICENCE_DUE_TO_MORE_NO_OF_DAYS,
								globalLicenseDetail.getNoOfRemainingDays());

						return msg;

					}

				}

	
				ALMQueryVO queryVO = new ALMQueryVO();
				queryVO.setFilterClause(tenantId);
				queryVO.setUserPK(userPk);
				LicenseDetailsVO domainLicenseVO = handleGetDomainLicenseDetails(session, tenantVO, queryVO);
	
				// The seats still free are the global user count minus the users already licensed
				// across domains; e.g. 100 global and 90 used leaves 10, so a request for 15 users
				// is refused.
				int remaningUsers = globalLicenseDetail.getNoOfUsers() - domainLicenseVO.getTotalUsers();
	
				int users = new Integer(domainInputLicenseVO.getNoOfUsers());
	
				if (remaningUsers == 0) {
					return ALMApplicationProperties.NO_MORE_USERS_LEFT_TO_CREATE_LICENSE;
				} else if (users > remaningUsers) {
					msg = String.format(ALMApplicationProperties.UNABLE_TO_UPLOAD_LICENCE_DUE_TO_MORE_NO_OF_USERS,
							remaningUsers);
					return msg;
				}
	
				LOGGER.debug("durationtype:" + domainInputLicenseVO.getLicenseDurationType());

				newLicenseVO.setLicenseBy(globalLicenseDetail.getLicenseBy());

				LOGGER.debug("   createPortfolioWorkspace " + createPortfolioWorkspace);

				Domain domain = DomainFactory.findByDomainId(session,tenantId);
				// The domain's product type is cleared before install and set again only when the
				// installed license comes back valid.
				domain.setProductType(null);

			}
			boolean match = true;
			
			// Only node-locked licenses are checked against the machine's MAC address; a failure
			// to reach the domain controller returns its own message instead of a mismatch.
			if(newLicenseVO.isNodeLocked()){
				
				try{
	
					match = BaseUtilities.macCheck(newLicenseVO.getMACAddress());			
				}catch(ConnectException e){
				
					return ALMApplicationProperties.UNABLE_TO_CONNECT_DOMAIN_CONTROLLER;
				}
				catch (StestException e) {


					return e.getMessage();
				}
			}

			if(!match) {
				return "The MAC address doesnot match (or) Error while retrieving MAC Address.";
			}

			com.tcs.stest.base.vo.license.LicenseVO installedLicenseVO = ServiceLocator
					.instance().getLicenseService()
					.installLicense(licenseTenantVO, tenantId, newLicenseVO);
	
			// A null result from the license service is treated as an invalid license, and nothing
			// is stored.
			if (installedLicenseVO == null) {
				return "Invalid License";
			}
	
			if (installedLicenseVO.getLicenseStatus().equals("Valid")) {
				if (isGlobalLicense) {
	
				// Store product type and edition type of the updated license
	
					DomainValues productTypedomain = DomainValuesFactory
							.findByDomainId(session,
									newLicenseVO.getProductName());
					DomainValues editionTypedomain = DomainValuesFactory
							.findByDomainId(session,
									newLicenseVO.getEditionName());
					ConfigProperties configProp = ConfigPropertiesFactory.findConfigPropertiesBySystemKey(
									session,
									"product.type");
	
					configProp.setValue(productTypedomain.getId().toString());
					session.save(configProp);
	
					ConfigProperties editionConfigProp = ConfigPropertiesFactory.findConfigPropertiesBySystemKey(
									session,
									"edition.type");
					editionConfigProp.setValue(editionTypedomain.getId().toString());
					session.save(editionConfigProp);
	
				} else {
	
					DomainValues productTypedomain = DomainValuesFactory
							.findByDomainId(session,
									newLicenseVO.getProductName());
					Domain domain = DomainFactory.findByDomainId(session,tenantId);
					domain.setProductType(productTypedomain);
					LOGGER.debug("newLicenseVO.getEditionName() "+newLicenseVO.getEditionName());
					DomainValues editionTypedomain = DomainValuesFactory
							.findByDomainId(session,
									newLicenseVO.getEditionName());
					LOGGER.debug("editionTypedomain  "+editionTypedomain);
					domain.setEditionType(editionTypedomain);
					session.save(domain);
	
				}
	
				LOGGER.debug("Valid License");

				// Once a valid license is in place, the expiry mailing option is reset so that
				// expiry warnings can be sent again for the new license.
				resetMailingOptionForLicenseExpiry(session);

	
				return "License updated successfully.";
			} else {
	
				return installedLicenseVO.getLicenseStatus();
			}
		} catch (LicmException e) {
			return e.getMessage();
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
	}
	
	/**
	 * Reset the mail sending for license expiry after updating it.
	 */
	
	@Override
	protected String handleUpdateSendMailMailingOption(Session session, TenantVO tenantVO)
			throws StestException {
		try {
	
			resetMailingOptionForLicenseExpiry(session);
	
			return "License updated successfully.";
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
	}
	
	/**
	 * Updates the import dashboard flag for the tenant.
	 */
	
	@Override
	protected void handleUpdateImportDashboardFlag(Session session,
			TenantVO tenantVO, String oldProductDomainId,
			String updatedProductDomainId) {
		try {
	
			ReportConfigurationService service = com.tcs.mighty.report.ServiceLocator
					.instance().getReportConfigurationService();
			service.updateImportDashboard(StestUtilities.convertToReportEngineTenantVO(tenantVO), oldProductDomainId,
					updatedProductDomainId,
					"1");
	
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		}
	}
	
	/**
	 * Writes the date from which configuration is invalid in a file,
	 * only when the file does not exist yet
	 *
	 * @param start
	 *            ,end
	 */
	
	public void writeLicenseLog(Session session, String start, String end)
			throws Exception {
		LOGGER.debug("writeLicenseLog--Projectservicebean");
		StestLogger.startMethodInstrument("ProjectServiceBeanImpl", "writeLicenseLog");
		FileOutputStream fop = null;
		try {
				File licenseLog = new File(StestUtilities.getAttachmentPath(session, ALMApplicationProperties.LICENSE_LOG_DIR).trim() + "//license.log");
	
					// The file is written only if it does not exist yet, so the first recorded
					// start and end dates are kept and later calls leave it unchanged.
					if (!licenseLog.exists()) {
						licenseLog.createNewFile();
						fop = new FileOutputStream(licenseLog, true);
						String log = StestUtilities.stringConcat(start, "\n", end);
						fop.write(log.getBytes());
					}

		} catch (Exception e) {
			LOGGER.debug("Error Writing To Log File " + e);
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} finally {
			if (fop != null) {
				fop.flush();
				fop.close();
			}
	
			StestLogger.endMethodInstrument("ProjectServiceBeanImpl",
					"writeLicenseLog");
		}
	}
	
	/**
	 * Reads the date from which configuration is invalid from a file
	 *
	 * @param licenseLogDir
	 * @return String[] dates
	 */
	
	public String[] readLicenseLog(String licenseLogDir) {
		String[] dates = new String[2];
		FileInputStream fstream = null;
		DataInputStream in = null;
		BufferedReader br = null;
	
		try {
			fstream = new FileInputStream(licenseLogDir.trim()+ "//license.log");
			in = new DataInputStream(fstream);
			br = new BufferedReader(new InputStreamReader(in));
			int i = 0;
			StringBuilder sb = new StringBuilder();
			StringBuilder sb1 = new StringBuilder();
			int intC;
			String line;

				// Reads one character at a time. Each line break ends a date, so a CRLF pair also
				// stores an empty entry, and the fixed two-slot array overflows on a third break.
				// That error, like any other, is only logged, and the dates read so far are
				// returned.
				while ((intC = br.read()) != -1) {
					char c = (char) intC;
	
					if (c == '\n'
							|| c == '\r') {
						line=sb1.toString();
						LOGGER.debug(line);
						dates[i]=line;
						i++;
						sb1=new StringBuilder();
					}

					// Length of the input exceed the maximum limit
					if (sb.length() >= ALMApplicationProperties.SVN_PROCESS_INPUT_MAX_LENGTH) {
						throw new StestException(
								ALMApplicationProperties.FILE_TOO_LARGE);
					}

					sb.append(c);

					// Don't append the \n or \r chars, just actual file data
					if (c != '\n'
							&& c != '\r') {
						sb1.append(c);
	
					}
				}

				// A last line without a trailing break is still taken as a date.
				if(sb1.toString().length()>0){
					line=sb1.toString();
					LOGGER.debug(line);
					dates[i]=line;
					i++;
						
				}
	
		} catch (Exception e) {

			LOGGER.debug("Error: " + e.getMessage());
	
		} finally {
			
			try {
	
				if (fstream != null) {
					fstream.close();
				}
	
				if (in != null) {
					in.close();
				}
	
				if (br != null) {
					br.close();
				}
	
			} catch (IOException e) {
				LOGGER.printStackTrace(e);
			}
		}
	
		return dates;
	}
	
	/**
	 * This method determines the backup file path
	 *
	 * @param session
	 * @param historyId
	 * @return String[]
	 */

	@Override
	protected String[] handleGetBackupFilePath(Session session, Long historyId)
			throws StestException {

		LOGGER.startMethodInstrument("ProjectServiceBeanImpl",
				"handleGetBackupFilePath");
		// Initialize String[] to hold all information

		String[] paths = new String[3];
		Collection sessionDetailsEntityList = AppUserSessionDetailsFactory.getCurrentUsersList(session, new Long(-1));
		String filePath = "";

		// A restore is refused while more than one user session is open, which leaves room for the
		// caller's own session.
		if (sessionDetailsEntityList != null
				&& sessionDetailsEntityList.size() > 1) {
			throw new StestException(
					ALMApplicationProperties.DOMAIN_RESTORE_OPENED_ERROR_MSG);
		}

		// With no history id, the backup file path stays empty and only the root and temp folders
		// are filled in.
		if (historyId != null) {
			com.tcs.stest.base.entity.BackupHistory backupHistory = BackupHistoryFactory.findByPrimaryKey(session, historyId);
			// the backup drive config holds the drive path
			BackupDriveConfig backupdriveconfig = backupHistory.getBackupdriveconfig();
			String backupDrive = backupdriveconfig.getDrivePath();
			filePath = StestUtilities.stringConcat(backupDrive,
					Constants.FILE_SEPARATOR, backupHistory.getBackupFile());
			LOGGER.debug("filePath: " + filePath);
		}

		String rootFolder = StestUtilities.getPropertyValue(session,
				"tenant.root.folder");
		String tmpDirStr = StestUtilities.getAttachmentPath(session,
				ApplicationProperties.DOMAIN_TEMP_LOCATION);
		paths[0] = filePath;
		paths[1] = rootFolder;
		paths[2] = tmpDirStr;

		LOGGER.endMethodInstrument("ProjectServiceBeanImpl",
				"handleGetBackupFilePath");
		return paths;
	}

	/**
	 * Makes the given view the user's default view for the entity type, or removes it.
	 */
	@Override
	protected ALMStatusVO handleMakeOrRemoveDefaultGridView(Session session, String stateId, boolean makeDefault, Long createdByUserPk, Long projectId, Long userPk, String entityType, Long teamPk)
			throws StestException {
		LOGGER.startMethodInstrument(this.getClass().getName(), "handleMakeOrRemoveDefaultGridView");

		ALMStatusVO statusVO = new ALMStatusVO();

		try {

			// A state id holding this marker is a saved grid view with its own state row; any
			// other id is taken as a built-in view and is never looked up or permission-checked.
			boolean isGridView = stateId.indexOf("_2g3v4_") != -1;

			CustomUiState cUiState = null;

			if (isGridView) {
				cUiState = CustomUiStateFactory.findState(session, createdByUserPk, projectId, stateId);
			}
			LOGGER.debug(":@makeDefault : "+makeDefault+"@@teamPk  "+teamPk);

			if (makeDefault) {

				if (isGridView && cUiState == null) {
					String message = "deleted";
					throw new StestException(message);
				}

				// Another user's view can be made default only when it is public and, if it
				// belongs to a team, that team matches the caller's team. The null check on
				// cUiState above keeps this from failing on a deleted view.
				if (isGridView && !createdByUserPk.equals(userPk) &&
								("N".equals(cUiState.getPublicFlag()) || cUiState.getTeam() != null && cUiState.getTeam().getId().compareTo(teamPk) != 0)) {
					String message = "unauthorized";
					throw new StestException(message);
				}
				AppUser2ProjectMap appUser2ProjectMap = com.tcs.stest.base.entity.AppUser2ProjectMapFactory.getAppUser2PlMapByUserAndPl(session, userPk, projectId);
				if (appUser2ProjectMap != null) {
					if ("Defect".equalsIgnoreCase(entityType)) {
						appUser2ProjectMap.setDefaultDefectView(stateId);
					} else if ("Backlog".equalsIgnoreCase(entityType)) {
						appUser2ProjectMap.setDefaultBacklogView(stateId);
					}
					session.save(appUser2ProjectMap);
				} else {
					throw new IllegalStateException("No appUser2ProjectMap found for userPk "+userPk+" and projectId "+projectId);
				}
				statusVO.setEntityId(stateId);
			} else {
				// This branch leaves the entity id unset, and every path through it still clears
				// the stored default below.
				if (isGridView && (cUiState == null || !createdByUserPk.equals(userPk) && !"Y".equals(cUiState.getPublicFlag()))) {
					statusVO.setEntityId(null);
				}
				AppUser2ProjectMap appUser2ProjectMap = com.tcs.stest.base.entity.AppUser2ProjectMapFactory.getAppUser2PlMapByUserAndPl(session, userPk, projectId);
				if (appUser2ProjectMap != null) {
					if ("Defect".equalsIgnoreCase(entityType)) {
						appUser2ProjectMap.setDefaultDefectView(null);
					} else if ("Backlog".equalsIgnoreCase(entityType)) {
						appUser2ProjectMap.setDefaultBacklogView(null);
					}
					session.save(appUser2ProjectMap);
				} else {
					throw new IllegalStateException("No appUser2ProjectMap found for userPk "+userPk+" and projectId "+projectId);
				}
			}

			statusVO.setSuccessful(true);
		} catch (StestException ste) {
			throw ste;
		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			LOGGER.endMethodInstrument(this.getClass().getName(), "handleMakeOrRemoveDefaultGridView");
		}

		return statusVO;

	}

	/**
	 * Export user list
	 * @param session
	 * @param tenantVO
	 * @param queryVO
	 */
	@Override
	protected ExportParamsVO handleExportUsers(Session session,
			TenantVO tenantVO, ALMQueryVO queryVO) {

		try {

			WritableWorkbook outputWorkbook = null;
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			Long userPk = queryVO.getUserPrimaryKey();
			LOGGER.debug("control has come into exportuser of PSBImpl");

			if (queryVO.getWhatUsersToExport() != null && queryVO.getWhatUsersToExport().equalsIgnoreCase("AdminUsers")) {
				AppUserSearchVO appUserSearchVO=new AppUserSearchVO();
				appUserSearchVO.setQueryVO(queryVO);
				queryVO.setExportUsersFlag(true);
				UserServiceBeanImpl userServiceImpl = new UserServiceBeanImpl();
				// The page size is set to the total user count so that one call to the list query
				// returns every user instead of a single page.
				int countOfUsers = AppUserFactory.findCountOfAllUsers(session).intValue();
				LOGGER.debug("countOfUsers in admin users export : "+countOfUsers);
				// The start index is reset to 0 so the full-size page begins at the first user,
				// whatever page the caller was on.
				queryVO.setPageSize(countOfUsers);
				queryVO.setStartIndex(0);
				// The search VO holds this same queryVO, so this line sets the page size again on
				// the object the list query reads.
				appUserSearchVO.getQueryVO().setPageSize(queryVO.getPageSize());
				Collection usersListForAdmin = userServiceImpl.handleGetUsersList(session,appUserSearchVO);

				outputWorkbook = queryVO.getOutputWorkbook();
				
				// The sheet is created before the empty check so that the workbook always holds a
				// sheet, even when no users are found.
				WritableSheet outputSheet = outputWorkbook.createSheet("ExportUsers", 0);
				if(usersListForAdmin!=null && !usersListForAdmin.isEmpty() )
				{
					LOGGER.debug("Control is nw inside the if block....DataPresent. Size is "+usersListForAdmin.size());
					writeDataToSheet(session, outputSheet, usersListForAdmin, true, queryVO.getProjectName(), userPk, userSettings);
				}
				else
				{
					LOGGER.debug("No DataPresent");
					// When there is no data, one message is written at column 2, row 2 and merged
					// across columns 2 to 4.
					WritableCell cell = new Label(2,2,"No Data to Export");
					outputSheet.addCell(cell);			
					outputSheet.mergeCells(2,2,4,2);
				}


			} else {
				AppUserToProjectSearchVO appUser2ProjectSearchVO=new AppUserToProjectSearchVO();
				appUser2ProjectSearchVO.setQueryVO(queryVO);
				appUser2ProjectSearchVO.setProjectId(queryVO.getProjectId());
				UserServiceBeanImpl userServiceImpl = new UserServiceBeanImpl();
				// Only active project users are counted, so the page size equals the number of
				// rows the project list query should return.
				int countOfUsers = AppUser2ProjectMapFactory.findCountOfActiveUsers(session, appUser2ProjectSearchVO).intValue();
				LOGGER.debug("countOfUsers in project users export: "+countOfUsers);
				queryVO.setPageSize(countOfUsers);
				queryVO.setStartIndex(0);
				appUser2ProjectSearchVO.getQueryVO().setPageSize(queryVO.getPageSize());
				Collection usersListForProject = userServiceImpl.handleGetUserListForProject(session, appUser2ProjectSearchVO);
				
				outputWorkbook = queryVO.getOutputWorkbook();

				WritableSheet outputSheet = outputWorkbook.createSheet("ExportProjectUsers", 0);
				if(usersListForProject!=null && !usersListForProject.isEmpty() )
				{
					LOGGER.debug("Control is nw inside the if block....DataPresent. Size is "+usersListForProject.size());
					writeDataToSheet(session, outputSheet, usersListForProject, false, queryVO.getProjectName(), userPk, userSettings);
				}
				else
				{
					LOGGER.debug("No DataPresent");
					WritableCell cell = new Label(2,2,"No Data to Export");
					outputSheet.addCell(cell);			
					outputSheet.mergeCells(2,2,4,2);
				}
			}

			LOGGER.debug("control returning form ProjectServiceBeanImpl");
		} catch(Exception th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		}finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleExportUsers");
		}

		// The result is written into the workbook that queryVO supplied, so this method returns
		// null in every case.
		return null;
		}

	private void writeDataToSheet(Session session, WritableSheet outputSheet, Collection usersListCollection, Boolean projectUsers, String projectName, Long userPk, UserSettings userSettings) {
		
		try {
			if(usersListCollection!=null){

				Iterator userList=usersListCollection.iterator();
				com.tcs.stest.base.service.LoginServiceBeanImpl baseLoginService=new com.tcs.stest.base.service.LoginServiceBeanImpl();
				// The LDAP setting is read once per export and decides whether an LDAP column is
				// added to both the header and the data rows.
				Boolean ldapAuthenticationEnabled=baseLoginService.isLdapAuthenticationEnabled(session);	   
				LOGGER.debug("ldapAuthenticationEnabled"+ldapAuthenticationEnabled);

				LOGGER.debug("---  writeDataToSheet  ---");

				// The title "User Details" goes at the configured main header position; the column
				// headers follow on the next row and the data rows on the rows after that.
				int rowNumber  = ALMApplicationProperties.EXPORT_USERS_XL_MAIN_HEADER_ROW_NO;
				int colNumber = ALMApplicationProperties.EXPORT_USERS_XL_MAIN_HEADER_COL_NO;

				UserOutputXLWriter outputXLWriter = null;

				outputXLWriter = new UserOutputXLWriter(outputSheet);

				if (usersListCollection.size() > 0) 
				{	
					//Exported Workspace
					outputXLWriter.writeUserHeader(0, 0, "Workspace Name");
					outputXLWriter.writeExportCell(1, 0, projectName);

					// Takin the exported on........
					outputXLWriter.writeUserHeader(2, 0, "Exported On");
					Timestamp lastUpdatedOn = new Timestamp(System.currentTimeMillis());
					String currentDate = DateTimeUtilities.formatDateTimeForUser(userSettings, lastUpdatedOn);
					outputXLWriter.writeExportCell(3, 0, currentDate);
					
					// The projectUsers flag is true for the AdminUsers export, whose rows are
					// AppUserVO, and false for a project export, whose rows are
					// AppUserToProjectVO; the name is the reverse of what the caller passes.
					if(projectUsers){
						if(ldapAuthenticationEnabled){
							// The merge spans the same columns as the header row written below:
							// seven for the admin layout with LDAP (0 to 6), six without.
							outputSheet.mergeCells(0, ALMApplicationProperties.EXPORT_USERS_XL_MAIN_HEADER_ROW_NO, 6, ALMApplicationProperties.EXPORT_USERS_XL_MAIN_HEADER_ROW_NO);
							outputXLWriter.writeUserHeader(colNumber, rowNumber, "User Details");
						}else{
							outputSheet.mergeCells(0, ALMApplicationProperties.EXPORT_USERS_XL_MAIN_HEADER_ROW_NO, 5, ALMApplicationProperties.EXPORT_USERS_XL_MAIN_HEADER_ROW_NO);
							outputXLWriter.writeUserHeader(colNumber, rowNumber, "User Details");
						}}else{
							if(ldapAuthenticationEnabled){
								// The project layout has one more column than the admin layout
								// because of the code repository user id, so the merge reaches
								// column 7 with LDAP and column 6 without.
								outputSheet.mergeCells(0, ALMApplicationProperties.EXPORT_USERS_XL_MAIN_HEADER_ROW_NO, 7, ALMApplicationProperties.EXPORT_USERS_XL_MAIN_HEADER_ROW_NO);
								outputXLWriter.writeUserHeader(colNumber, rowNumber, "User Details");
							}else{
								outputSheet.mergeCells(0, ALMApplicationProperties.EXPORT_USERS_XL_MAIN_HEADER_ROW_NO, 6, ALMApplicationProperties.EXPORT_USERS_XL_MAIN_HEADER_ROW_NO);
								outputXLWriter.writeUserHeader(colNumber, rowNumber, "User Details");
							}}
					rowNumber++;

					// Column headers and data cells start at column 0 here, while each data row
					// resets to EXPORT_USERS_XL_MAIN_HEADER_COL_NO; the headers and data line up
					// only if that constant is 0.
					colNumber=0;

					//Right now......just Adding on to these cells      
					outputXLWriter.writeUserHeader(colNumber++, rowNumber, "S No");
					outputXLWriter.setColumnWidth(0, 12);
					outputXLWriter.writeUserHeader(colNumber++, rowNumber, "User Id");
					outputXLWriter.setColumnWidth(1, 14);
					outputXLWriter.writeUserHeader(colNumber++, rowNumber, "User Name");
					outputXLWriter.setColumnWidth(2, 17);
					outputXLWriter.writeUserHeader(colNumber++, rowNumber, "Email Id");
					outputXLWriter.setColumnWidth(3, 25);
					
					if(projectUsers){
						outputXLWriter.writeUserHeader(colNumber++, rowNumber, "Status");
						outputXLWriter.setColumnWidth(4, 12);						       
						outputXLWriter.writeUserHeader(colNumber++, rowNumber, "Domain Admin");
						outputXLWriter.setColumnWidth(5, 12);
						// The LDAP column is added only when LDAP authentication is enabled, and
						// the data loop follows the same rule, so headers and values stay in step.
						if (ldapAuthenticationEnabled) {
							outputXLWriter.writeUserHeader(colNumber++, rowNumber, ALMApplicationProperties.LDAP_USER_VALUE);
							outputXLWriter.setColumnWidth(6, 12);						      
						} 
					}else{
						outputXLWriter.writeUserHeader(colNumber++, rowNumber, "Roles");
						outputXLWriter.setColumnWidth(4, 33);						    
						outputXLWriter.writeUserHeader(colNumber++, rowNumber, "Teams");
						outputXLWriter.setColumnWidth(5, 33);
						if (ldapAuthenticationEnabled) {
							outputXLWriter.writeUserHeader(colNumber++, rowNumber, ALMApplicationProperties.LDAP_USER_VALUE);
							outputXLWriter.setColumnWidth(6, 12);
							outputXLWriter.writeUserHeader(colNumber++, rowNumber, ALMApplicationProperties.CODE_REPO_USER_ID);
							outputXLWriter.setColumnWidth(7, 12);
						}else{
							outputXLWriter.writeUserHeader(colNumber++, rowNumber, ALMApplicationProperties.CODE_REPO_USER_ID);
							outputXLWriter.setColumnWidth(6, 12);
						}
					}
					rowNumber++;
					//writing each user profile in rows

					int i = 1;
					if(projectUsers){
						while(userList.hasNext()){
							String deleteFlag=null;
							String adminFlag=null;
							String dashboardUser = null;
							LOGGER.debug("--Added " + i + "--");
							AppUserVO userVO=(AppUserVO)userList.next();
							colNumber=ALMApplicationProperties.EXPORT_USERS_XL_MAIN_HEADER_COL_NO;

							// The serial number i starts at 1 and counts only the rows written, so
							// it is independent of the sheet row number.
							outputXLWriter.writeExportCell(colNumber++, rowNumber, i+"");			 
							outputXLWriter.writeExportCell(colNumber++, rowNumber, userVO.getUserId());
							outputXLWriter.writeExportCell(colNumber++, rowNumber, userVO.getName());
							outputXLWriter.writeExportCell(colNumber++, rowNumber, userVO.getEmailId());

							// getDeleteFlag and getAdminFlag are dereferenced directly, so a null
							// flag throws here; the catch below logs it and stops writing the rest
							// of the rows.
							if(userVO.getDeleteFlag().equalsIgnoreCase("Y")){
								deleteFlag="Inactive";
							}else{
								deleteFlag="Active";
							}

							outputXLWriter.writeExportCell(colNumber++, rowNumber, deleteFlag);
							if(userVO.getAdminFlag().equalsIgnoreCase("Y")) {
								adminFlag="Yes";
							} else {
								adminFlag="No";
							}
							outputXLWriter.writeExportCell(colNumber++, rowNumber, adminFlag);

							if (ldapAuthenticationEnabled) {
								outputXLWriter.writeExportCell(colNumber++, rowNumber, userVO.getLdapUserValue());
							}
							rowNumber++;
							i++;
						}   
					}else{
						while(userList.hasNext()){
							colNumber=ALMApplicationProperties.EXPORT_USERS_XL_MAIN_HEADER_COL_NO;
							AppUserToProjectVO appUser2PlVO=(AppUserToProjectVO)userList.next();
							AppUserVO appUserVO= appUser2PlVO.getAppUserVO();
							// The project export reads user details through the mapping's
							// AppUserVO but takes roles and repo user id from the mapping itself.
							LOGGER.debug("appUser2PlVO : " + appUser2PlVO.getRolesList() + " setRolesNameString: " +
									appUser2PlVO.getRolesNameString());
							outputXLWriter.writeExportCell(colNumber++, rowNumber, i+"");			 
							outputXLWriter.writeExportCell(colNumber++, rowNumber, appUserVO.getUserId());
							outputXLWriter.writeExportCell(colNumber++, rowNumber, appUserVO.getName());
							outputXLWriter.writeExportCell(colNumber++, rowNumber, appUserVO.getEmailId());
							outputXLWriter.writeExportCell(colNumber++, rowNumber, appUser2PlVO.getRolesNameString());

							outputXLWriter.writeExportCell(colNumber++, rowNumber, appUserVO.getTeamsNameString());
							if (ldapAuthenticationEnabled) {
								outputXLWriter.writeExportCell(colNumber++, rowNumber, appUserVO.getLdapUserValue());
							}
							outputXLWriter.writeExportCell(colNumber++, rowNumber, appUser2PlVO.getRepoUserId());
							rowNumber++;
							i++;
						}
					}
				}
			}
		}catch (Exception ex) {
			LOGGER.printStackTrace(ex);
		}
	}

    /**
     * Accepts only a bare file name that cannot leave its folder. ".", "..", any '/' or '\\', or a
     * name that File.getName would shorten are rejected. Null is accepted because there is then no
     * name to check.
     */
    private static boolean isPlainFileName(String name) {
        if (name == null) {
            return true;
        }
        return !name.equals(".") && !name.equals("..")
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0
                && name.equals(new File(name).getName());
    }
    
	/**
	 * One entry point for four cases. With a resourceId and no clone flag, "checkIn" commits the
	 * given version and any other flag edits the uncommitted version. With no resourceId, or with
	 * the clone flag set, a new resource and version are created. A SOAPUI type that fails
	 * validation returns an unsuccessful status with the error map and writes nothing.
	 */
	@Override
	protected ALMStatusVO handleAddTestResource(Session session,TenantVO tenantVO, TestResourceVO testResourceVO, Long userPK)
			throws StestException, IOException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleAddTestResource");
		ALMStatusVO statusVO = new ALMStatusVO();
		
		// Declared outside the try so the finally block can close the stream opened while cloning.
		FileInputStream fis = null;
		try{
		//test resource vos values
		String uncommitedFlag = testResourceVO.getUncommitedFlag();
		    // The AttachmentVO instance
			AttachmentVO attachmentVO = null;
			// to get the app logged in user
			AppUser user = AppUserFactory.findByPrimaryKey(session, userPK);
			String resourceName = null;
			Long autoTypeLong = null;
			String autoType = null;
			String resourceType = null;
			Long projectID = null;
			Long teamId = null;
			String scenarioName = null;
			String desc = null;
			
			String testResourceId = null;
			String masterDirLocn = null;
			String resourceFilePath = null;
			Long versionId = null;
			Long resourceId = null;
			// Starts as a single space. The path checks below run on this value, and new or edited
			// resources with an attachment later replace it with the per-version folder.
			String entityDirPath =" ";
			String scopeFlag = null;
			Long tenantId = null;
			
			byte[] data = null;
			
			// Entities for persistence
			TestResources testResourcesEntity = new TestResourcesImpl();
			TestResourcesVersion testResourcesVersionEntity = new TestResourcesVersionImpl();
			TestResourcesVersion clonedVersion = new TestResourcesVersionImpl();
			TestResources resourceEntity = new TestResourcesImpl();
			TestResources origianlResourceEntity = new TestResourcesImpl();
			
			//Domain values Entities
			DomainValues autoTypeEntity = null;
			DomainValues resourceTypeEntity = null;
			Project projectEntity = null;
			Team teamEntity = null;
			
			// The automation type and resource type must be present; a null here is caught by the
			// Throwable handler and reported as an internal server error.
			autoTypeLong = testResourceVO.getAutomationType().getId();
			autoType = testResourceVO.getAutomationType().getDomainId();
			resourceId = testResourceVO.getId();
			desc = testResourceVO.getDescription();
			// Fetch the attachmentVO from the testResourceVO if present
			attachmentVO = testResourceVO.getAttachmentVO();
			resourceName = testResourceVO.getName();
			resourceType = testResourceVO.getResourceType().getDomainId();
			projectID = testResourceVO.getProjectID();
			teamId = testResourceVO.getTeamId();
			scenarioName = testResourceVO.getScenarioName();
			scopeFlag = testResourceVO.getScopeFlag();
			tenantId = tenantVO.getId();
			
			
			LOGGER.debug(tenantVO.getId()+"_"+tenantVO.getName()+"_"+tenantVO.getTenantCode()+"_"+tenantVO.getTenantId()+"_"+tenantVO.getSchema());
			
			LOGGER.debug("desc inside servie:"+desc);
			LOGGER.debug("uncommited inside servie:"+uncommitedFlag);
			
			LOGGER.debug("scenario name inside servie:"+scenarioName);
			LOGGER.debug("teamId inside servie:"+teamId);
			LOGGER.debug("user.getName():"+user.getName());
			LOGGER.debug("autoType"+autoType);
			// get the entities required for
			// relationship creation in test resource and test resource version
			if(projectID!=null){
				projectEntity = ProjectFactory.findByPrimaryKey(session,projectID);
			}
			if(teamId!=null){
				teamEntity = TeamFactory.findByPrimaryKey(session,teamId);
			}
			// Looked up by domain id, not by primary key, because the VO carries the domain codes.
			autoTypeEntity = DomainValuesFactory.findByDomainId(session, autoType);
			resourceTypeEntity = DomainValuesFactory.findByDomainId(session, resourceType);
			// To retrieve, update and ChckIn the resource.
			if(resourceId != null){
				resourceEntity = TestResourcesFactory.findByPrimaryKey(session, resourceId);
			}
			
			//in case of resource file creation
			if(attachmentVO!=null)
				{data = attachmentVO.getFileByteStream();}
			
			//fetch the base directory for test resource files
			masterDirLocn = StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TEST_RESOURCE_LOCATION);
			
			// The name is checked before it is joined into a path, so a name with separators or
			// ".." cannot point outside the resource folder.
			if(attachmentVO!=null){
				if(!isPlainFileName(attachmentVO.getAttachmentName())){
					throw new StestException("alm.shared.errors.internalServerError");
				}
				// This value is replaced in each branch that has an attachment, once the version
				// id and the folder are known.
				resourceFilePath = entityDirPath+"//"+ attachmentVO.getAttachmentName();
			}
			
			/**
			 * check for the null characters in app code base and uploade file name
			 */
			StestUtilities.checkIfValidPath(masterDirLocn);
			StestUtilities.checkIfValidPath(entityDirPath);
			if(resourceFilePath!=null)
			{StestUtilities.checkIfValidPath(resourceFilePath);}
			
			// Stays empty for types other than SOAPUI, so the condition below lets them through.
			Map errorMap =new HashMap();
			if(autoType.equals("AUTO-TYPE-SOAPUI")){
				 errorMap = this.validateSoapUIProject(attachmentVO);
			}
			if((!autoType.equals("AUTO-TYPE-SOAPUI")) ||(autoType.equals("AUTO-TYPE-SOAPUI") && errorMap.isEmpty()))
			{
				
			LOGGER.debug("testResourceVO.getCloneFlag()"+testResourceVO.getCloneFlag());
			// Scope "G" keys sequences and folders by tenant, any other scope by project.
			// scopeFlag must not be null.
			Long projectOrTenantID = scopeFlag.equals("G")?tenantId:projectID;
			LOGGER.debug("projectOrTenantID"+projectOrTenantID);
			
			// A set clone flag always goes to the create branch, even when resourceId is set,
			// because the id then names the source resource.
			if(resourceId != null && !testResourceVO.getCloneFlag()){
					if(uncommitedFlag.equals("checkIn")){
						versionId = testResourceVO.getVersionId();
						LOGGER.debug("versionId"+versionId);
						testResourcesVersionEntity = TestResourcesVersionFactory.findByPrimaryKey(session, versionId);
						testResourcesEntity = testResourcesVersionEntity.getTestResource();
						// A lock flag of "N" means nothing is checked out, so a second check-in is
						// refused.
						if(testResourcesEntity.getLocked().equalsIgnoreCase("N"))
						{
							//To check if resource is already checked in.
							LOGGER.debug("handleCheckInTestResource Inside if");
							String message = "alm.test.errors.resourceAlreadyCheckedIn";
							LOGGER.debug("message:"+message);
							throw new StestException(message);
						}
					
						//----- Code to change the version number-------
						Timestamp updatedOn = new Timestamp(System.currentTimeMillis());
						String versionNo ;
						String version = testResourcesVersionEntity.getVersionNo();
						LOGGER.debug("version"+testResourcesVersionEntity.getVersionNo());
						// An empty or missing version number is treated as "0.0", the same start
						// value used for a new resource.
						if(version != null && !version.isEmpty())
							{versionNo = ReqAndTestCaseServiceUtilities.getNextVersionNo(
								false, true, version);}
						else
							{versionNo = ReqAndTestCaseServiceUtilities.getNextVersionNo(
												false, true, "0.0");}
						LOGGER.debug("versionNo"+versionNo);
						LOGGER.debug("testResourcesVersionEntity"+ testResourcesVersionEntity.getId());
						testResourcesVersionEntity.setVersionNo(versionNo);
						testResourcesVersionEntity.setLastUpdatedOn(updatedOn);
						session.update(testResourcesVersionEntity);
						// Check-in releases the lock and promotes this version to the working
						// version, clearing the uncommitted slot.
						testResourcesEntity.setLocked("N");
						testResourcesEntity.setLockedBy(null);
						testResourcesEntity.setUpdatedOn(updatedOn);
						testResourcesEntity.setUpdatedBy(user);
						testResourcesEntity.setWorkingVersion(testResourcesVersionEntity);
						testResourcesEntity.setUncommittedVersion(null);
						testResourcesVersionEntity.setDescription(desc);
						testResourcesVersionEntity.setCreatedBy(user);
						session.update(testResourcesEntity);
				
						}
				else{
					LOGGER.debug("in update:"+resourceId);
					//Getting all other details from the DB and setting it to the entities
					Timestamp updatedOn = new Timestamp(System.currentTimeMillis());
					
					testResourcesEntity =  TestResourcesFactory.findByPrimaryKey(session, resourceId);
					// An edit always works on the uncommitted version. A resource with none fails
					// on the next line and is reported as an internal server error.
					testResourcesVersionEntity = testResourcesEntity.getUncommittedVersion();
					LOGGER.debug("testResourcesVersionEntity"+testResourcesVersionEntity.getId());
					LOGGER.debug("resourceName"+resourceName);
					LOGGER.debug("desc"+desc);
					LOGGER.debug("updatedOn"+updatedOn);
					LOGGER.debug("scenarioName"+scenarioName);
					LOGGER.debug(testResourcesEntity.getLocked());
					
					testResourcesVersionEntity.setName(resourceName);
					testResourcesVersionEntity.setDescription(desc);
					testResourcesVersionEntity.setLastUpdatedOn(updatedOn);
					LOGGER.debug("created By:"+user.getName()+user.getId());
					testResourcesVersionEntity.setCreatedBy(user);
					if("TEST-RESOURCE-RECOVERY-SCENARIO".equalsIgnoreCase(testResourceVO.getResourceType().getDomainId())){
						LOGGER.debug("test Scenario");
						testResourcesVersionEntity.setText1(scenarioName);
					}
					session.update(testResourcesVersionEntity);
					
					LOGGER.debug("autoTypeEntity"+autoTypeEntity);
					testResourcesEntity.setType(resourceTypeEntity);
					testResourcesEntity.setUpdatedOn(updatedOn);
					testResourcesEntity.setUpdatedBy(user);
					// A global resource keeps no project or team, so they are only set for other
					// scopes.
					if(!scopeFlag.equals("G")){
						testResourcesEntity.setProject(projectEntity);
						testResourcesEntity.setTeam(teamEntity);
						}
					LOGGER.debug("b4 update");
					session.update(testResourcesEntity);
					LOGGER.debug("after update");
					
					// All three types build the same folder layout: resource type id / project or
					// tenant id / version id.
					if(attachmentVO!=null){
					if("TEST-RESOURCE-OBJECT-REPOSITORY".equalsIgnoreCase(testResourceVO.getResourceType().getDomainId()))
					{entityDirPath = "//"+resourceTypeEntity.getId()+"//"+projectOrTenantID+"//"+testResourcesVersionEntity.getId();}
					else if("TEST-RESOURCE-PROJECT-LIBRARY".equalsIgnoreCase(testResourceVO.getResourceType().getDomainId()))
					{entityDirPath = "//"+resourceTypeEntity.getId()+"//"+projectOrTenantID+"//"+testResourcesVersionEntity.getId();}
					
					else
					{entityDirPath = "//"+resourceTypeEntity.getId()+"//"+projectOrTenantID+"//"+testResourcesVersionEntity.getId();}
					
					if(attachmentVO!=null){
						resourceFilePath = entityDirPath+"//"+ attachmentVO.getAttachmentName();
					}
					
					LOGGER.debug("resourceFilePath Edit:"+resourceFilePath);
					
					String resourcePath = StestUtilities.getAttachmentPath(session,ALMApplicationProperties.TEST_RESOURCE_LOCATION);
					resourcePath = resourcePath+ entityDirPath;
					LOGGER.debug("resourcePath:"+resourcePath);
					StestUtilities.checkIfValidPath(resourcePath);
					File file = new File(resourcePath);
						// remove an earlier file with the same name as the new attachment
						File fileList[] = file.listFiles();
						if(fileList!=null){
						for(int i=0;i < fileList.length;i++)
						{
							LOGGER.debug("inside for:"+i);
							String filePathArr = fileList[i].toString();
							LOGGER.debug("filePath:"+filePathArr);
							int lastIndex = filePathArr.lastIndexOf(File.separator);
							String fileName = filePathArr.substring(lastIndex+1,filePathArr.length());
							LOGGER.debug("fileName:"+fileName);
							if((attachmentVO!=null) && fileName.equals(attachmentVO.getAttachmentName()))
							{
								LOGGER.debug("inside if@@");
								boolean isDeleted = new File(filePathArr).delete();
								LOGGER.debug("file Deleted"+isDeleted);
							}
							
						}
						}
					 if(resourceFilePath!=null)
					 {testResourcesVersionEntity.setFileLocation(resourceFilePath);}
					
					session.update(testResourcesVersionEntity);
					
					}
				}
				}	
	
			else
			{
				//For Adding of a new Test Resource.
				String testResourceSeq="";
				// Each resource type has its own sequence per project or tenant. For example, a
				// project library in project 12 uses PROJECT_LIBRARY_SEQUENCE + "_12".
				if("TEST-RESOURCE-RECOVERY-SCENARIO".equalsIgnoreCase(testResourceVO.getResourceType().getDomainId())){
					testResourceSeq=
						ALMApplicationProperties.RECOVERY_SCENARIO_SEQUENCE+"_"+projectOrTenantID;
				} 
				else if("TEST-RESOURCE-PROJECT-LIBRARY".equalsIgnoreCase(testResourceVO.getResourceType().getDomainId()))
				{
					testResourceSeq=
						ALMApplicationProperties.PROJECT_LIBRARY_SEQUENCE + "_"+projectOrTenantID;
				}
				else if("TEST-RESOURCE-OBJECT-REPOSITORY".equalsIgnoreCase(testResourceVO.getResourceType().getDomainId()))
				{
					testResourceSeq=
						ALMApplicationProperties.OBJECT_REPOSITORY_SEQUENCE + "_"+projectOrTenantID;
				}
				
				LOGGER.debug("testResourceSeq::"+testResourceSeq);
				String nextSeqVal= 
					ArchiveProjectConfigFactory.findNextValForSequence(session, testResourceSeq).toString();
				LOGGER.debug("nextSeqVal"+nextSeqVal);
				LOGGER.debug(testResourceVO.getResourceType().getDomainId());
				// The visible id is a type prefix plus the next sequence value, e.g. "PL_7". Any
				// other type leaves the sequence name empty and testResourceId null.
				if("TEST-RESOURCE-RECOVERY-SCENARIO".equalsIgnoreCase(testResourceVO.getResourceType().getDomainId()))
				{testResourceId = "RS"+"_"+nextSeqVal;} 
				else if("TEST-RESOURCE-PROJECT-LIBRARY".equalsIgnoreCase(testResourceVO.getResourceType().getDomainId()))
				{testResourceId = "PL"+"_"+nextSeqVal;}
				else if("TEST-RESOURCE-OBJECT-REPOSITORY".equalsIgnoreCase(testResourceVO.getResourceType().getDomainId()))
				{testResourceId = "OR"+"_"+nextSeqVal;}
				
				LOGGER.debug("resourceTypeEntity.getId()"+resourceTypeEntity.getId());
				LOGGER.debug("projectID"+projectID);
				
				// get the current date time
				Timestamp createdOn = new Timestamp(System.currentTimeMillis());
				// A clone copies the type and automation type of the source. A copy of a global
				// source moves into the current project, while a project source keeps its own
				// project.
				if(testResourceVO.getCloneFlag()){
					//In case of cloning resource type is same as original resource
					testResourcesEntity.setAutoType(resourceEntity.getAutoType());
					testResourcesEntity.setType(resourceEntity.getType());
					if(!scopeFlag.equals("G")){
						if(resourceEntity.getScopeFlag().equals("G")){
							testResourcesEntity.setProject(projectEntity);
							testResourcesEntity.setTeam(teamEntity);
						}
						else{
						testResourcesEntity.setProject(resourceEntity.getProject());
						testResourcesEntity.setTeam(teamEntity);
						}
					}
						}
				else{
				// set the required values to the testResource entity
				testResourcesEntity.setAutoType(autoTypeEntity);
				testResourcesEntity.setType(resourceTypeEntity);
				if(!scopeFlag.equals("G")){
				testResourcesEntity.setProject(projectEntity);
				testResourcesEntity.setTeam(teamEntity);}
				}
				
				testResourcesEntity.setCreatedBy(user);
				testResourcesEntity.setCreatedOn(createdOn);
				testResourcesEntity.setResourceId(testResourceId);
				testResourcesEntity.setScopeFlag(scopeFlag);
				// "checkIn" creates the resource unlocked. "save" keeps it locked by the current
				// user. Any other flag leaves the lock unset.
				if(uncommitedFlag.equals("checkIn")){
					testResourcesEntity.setLocked("N");
				}
				else if(uncommitedFlag.equals("save")){
					testResourcesEntity.setLocked("Y");
					testResourcesEntity.setLockedBy(user);}
				
				// Saved first so the version below can point to a persisted resource.
				session.save(testResourcesEntity);
				
				//cloning changes
				if(testResourceVO.getCloneFlag()){
					LOGGER.debug("resourceEntity.getScopeFlag()"+resourceEntity.getScopeFlag());
					// The uncommitted version is copied for project-scoped sources or when the
					// current user holds the lock; otherwise the working version is copied. The ==
					// test compares object identity within this session.
					if((resourceEntity.getScopeFlag().equalsIgnoreCase("P")) || (resourceEntity.getLockedBy()!=null)&&(resourceEntity.getLockedBy()==user)){
					//In case of cloning resource type is same as original resource
					LOGGER.debug("resourceEntity.getUncommittedVersion().getId()"+resourceEntity.getUncommittedVersion().getId());
					clonedVersion = TestResourcesVersionFactory.findByPrimaryKey(session,resourceEntity.getUncommittedVersion().getId());
					}
					else{
					LOGGER.debug("resourceEntity.getWorkingVersion().getId()"+resourceEntity.getWorkingVersion().getId());	
					clonedVersion = TestResourcesVersionFactory.findByPrimaryKey(session,resourceEntity.getWorkingVersion().getId());
						}
				}
				
				testResourcesVersionEntity.setTestResource(testResourcesEntity);
				testResourcesVersionEntity.setName(resourceName);
				testResourcesVersionEntity.setDescription(desc);
				testResourcesVersionEntity.setCreatedOn(createdOn);
				testResourcesVersionEntity.setCreatedBy(user);
				// Starts empty and is filled in below, once the saved version has an id to place
				// the file under.
				testResourcesVersionEntity.setFileLocation("");
				LOGGER.debug(testResourcesEntity.getId());
				
				if("TEST-RESOURCE-RECOVERY-SCENARIO".equalsIgnoreCase(testResourceVO.getResourceType().getDomainId())){
					
					testResourcesVersionEntity.setText1(scenarioName);
				}
				// Only a checked-in resource starts with a version number; a saved draft gets none
				// until check-in.
				if(uncommitedFlag.equals("checkIn")){
					LOGGER.debug("changing version No to 1.0");
					//---Update of version no---
					String versionNo = ReqAndTestCaseServiceUtilities.getNextVersionNo(
							false, true, "0.0");
					testResourcesVersionEntity.setVersionNo(versionNo);
					LOGGER.debug("versionNo"+versionNo);
					}
				
				// Must be saved before entityDirPath is built, since the folder uses the generated
				// version id.
				session.save(testResourcesVersionEntity);
				
				//Set the Vo to again store in the resources and version
				if("TEST-RESOURCE-OBJECT-REPOSITORY".equalsIgnoreCase(testResourceVO.getResourceType().getDomainId()))
				{entityDirPath = "//"+resourceTypeEntity.getId()+"//"+projectOrTenantID+"//"+testResourcesVersionEntity.getId();}
				else if("TEST-RESOURCE-PROJECT-LIBRARY".equalsIgnoreCase(testResourceVO.getResourceType().getDomainId()))
				{entityDirPath = "//"+resourceTypeEntity.getId()+"//"+projectOrTenantID+"//"+testResourcesVersionEntity.getId();}
				else
				{entityDirPath = "//"+resourceTypeEntity.getId()+"//"+projectOrTenantID+"//"+testResourcesVersionEntity.getId();}
				LOGGER.debug("entityDirPath"+entityDirPath);
				//File to folder
				
				if((attachmentVO==null) && (testResourceVO.getCloneFlag())){
					File f1 = new File(masterDirLocn+clonedVersion.getFileLocation());
					// Sized by the file length cast to int, and read in a single call. The count
					// of bytes read is only logged, not checked.
					data = new byte[(int) f1.length()];
					LOGGER.debug("(int)f1.length()"+f1.length());
					fis = new FileInputStream(f1);
					int dataBytes = fis.read(data);
					LOGGER.debug("dataBytes"+dataBytes);
					String fileArr[] = clonedVersion.getFileLocation().split("//");
					LOGGER.debug("fileArr"+fileArr+"fileArr.length"+fileArr.length);
					String fileName = fileArr[fileArr.length-1];
					resourceFilePath = entityDirPath+"//"+ fileName;
				}
				
				// An uploaded attachment takes priority over the file copied from the clone
				// source.
				if(attachmentVO!=null){
					resourceFilePath = entityDirPath+"//"+ attachmentVO.getAttachmentName();
				}
				LOGGER.debug("resourceFilePath"+resourceFilePath);
				if(resourceFilePath!=null)
					{testResourcesVersionEntity.setFileLocation(resourceFilePath);}
				
				// The new version fills the working slot on check-in, otherwise the uncommitted
				// slot.
				if(uncommitedFlag.equals("checkIn")){
					testResourcesEntity.setWorkingVersion(testResourcesVersionEntity);
				}
				else{
					testResourcesEntity.setUncommittedVersion(testResourcesVersionEntity);
				}
				
				session.update(testResourcesVersionEntity);
			
				}		
			//To save the app source into file location
			TestCaseServiceBeanImpl tcs = new TestCaseServiceBeanImpl();
			// Files are written only when a path was set. A check-in without an attachment writes
			// nothing.
			if(resourceFilePath!=null){
			tcs.saveAttachmentToDisk(masterDirLocn, entityDirPath, resourceFilePath, data);
			}
			LOGGER.debug("Status message:"+statusVO.getMessage());
			statusVO.setSuccessful(true);
		}
		else{
			 statusVO = new ALMStatusVO();
			 statusVO.setSuccessful(false);
			 statusVO.setErrorMap(errorMap);
		}
		} catch(ObjectNotFoundException e){
			throw new StestException("alm.test.errors.resourceDoesNotExist");
		}catch (StestException st) {
			LOGGER.debug("stest exception");
			LOGGER.printStackTrace(st);
			statusVO.setSuccessful(false);
			statusVO.setMessage(st.getMessage());
			throw st;
		} catch(Throwable th){
			LOGGER.printStackTrace(th);
			LOGGER.debug("throwable");
			statusVO.setSuccessful(false);
			statusVO.setMessage("alm.shared.errors.internalServerError");
			throw new StestSystemException("alm.shared.errors.internalServerError");
		} finally {
			if (fis != null) {
				fis.close();
				fis = null;
			}
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleAddTestResource");
		}
		return statusVO;
	}
	

    @Override
    protected ALMStatusVO handleDeleteTestResource(Session session,
                                                   String resourceIdCSV,
                                                   Long userPk)
    {
        LOGGER.startMethodInstrument(this.getClass().getName(), "handleDeleteTestResource");
        String msg = "";
        ALMStatusVO statusVO = new ALMStatusVO();
        List<TestConfiguration> tCaseVersionList =null;
        List<TestResourcesVersion> tResourceVersionList =null;
        ArrayList resourceList =  new ArrayList();
        ArrayList resourceFiles =  new ArrayList();

        Integer totalResourceCount =null;
        Integer notDeletedResourceCount =null;
        String masterDirLocn=null;
        String resourceFilePath=null;
        try
        {
            String resourceIdArray[] = resourceIdCSV.split(",");
            totalResourceCount = resourceIdArray.length;
            LOGGER.debug("totalResourceCount:"+totalResourceCount);
            int i = 0;

            for(i=0; i< resourceIdArray.length; i++)
            {
                LOGGER.debug("resourceIdArray[i]:"+ resourceIdArray[i]);
                Long resourcePK = Long.valueOf(resourceIdArray[i]);
                LOGGER.debug("resourcePK:"+ resourcePK);

                tCaseVersionList  = TestCaseVersionFactory.getAllTestConfigVersionIdsByResourceId(session,resourcePK);

                TestResources testResourceEntity = TestResourcesFactory.findByPrimaryKey(session, resourcePK);
                resourceList.add(testResourceEntity.getId());

                if(tCaseVersionList != null && tCaseVersionList.size() != 0)
                {
                    LOGGER.debug("tCaseVersionList.size()"+ tCaseVersionList.size());
                    notDeletedResourceCount = resourceList.size();
                    msg = String.format(ALMApplicationProperties.TEST_RESOURCE_ALREADY_LINKED_MSG,
                    notDeletedResourceCount,totalResourceCount);
                    LOGGER.debug("msg:"+msg);
                }
                else
                {
                    LOGGER.debug("userPk" +  userPk);
                    testResourceEntity.setUncommittedVersion(null);
                    testResourceEntity.setWorkingVersion(null);
                    session.update(testResourceEntity);
                    tResourceVersionList = TestResourcesVersionFactory.getTResourcesVersionsByResourceId(session, testResourceEntity.getId());
                    if(tResourceVersionList != null && tResourceVersionList.size() != 0)
                    {
                        Iterator iter   = tResourceVersionList.iterator();

                        while(iter.hasNext())
                        {
                            TestResourcesVersion testResourceVersionEntity = (TestResourcesVersion) iter.next();
                            session.delete(testResourceVersionEntity);

                            masterDirLocn = StestUtilities.getAttachmentPath(session, ALMApplicationProperties.TEST_RESOURCE_LOCATION);
                            resourceFilePath = masterDirLocn +"//"+testResourceVersionEntity.getFileLocation();
                            File resourceFile = new File(resourceFilePath);
                            if(resourceFile.exists())
                            {
                                boolean isDeleted = resourceFile.delete();
                                LOGGER.debug("resource file deleted: "+ isDeleted);
                            }
                        }
                    }

                    session.delete(testResourceEntity);

                }

            }
            statusVO.setMessage(msg);
        }
        catch (Exception e) {

            LOGGER.printStackTrace(e);

        } catch (Throwable th) {

            LOGGER.printStackTrace(th);

        } finally {
            LOGGER.endMethodInstrument(this.getClass().getName(), "handleDeleteTestResource");
        }
        return statusVO;
    }

    /**
     * @see com.tcs.stest.alm.service.ProjectServiceBean#handleGetAllTestResources(org.hibernate.Session,
     *      com.tcs.stest.base.vo.TenantVO, java.lang.String, java.lang.Long,
     *      java.lang.Long,
     *      com.tcs.stest.alm.vo.ALMQueryVO, java.lang.String)
     */
    @Override
    protected List handleGetAllTestResources(Session session, TenantVO tenantVO,
                                             String resourceType, Long projectId,
                                             Long userPk, ALMQueryVO queryVO,
                                             String scopeFlag)
    {
        LOGGER.startMethodInstrument(this.getClass().getName(), "handleGetAllTestResources");
        List<TestResourceVO> testResources = null;
        List resourceList = null;
        List resourceIdList = new ArrayList();
        Long count = null;
        TestResourceVO testResourceVO = null;
        Object[] row = null;
        UserSettings userSettings = null;
        try
        {
            userSettings = tenantVO.getUserDateTimeSettings();
            LOGGER.debug("scopeFlag:: " + scopeFlag);
            transformQuery(queryVO,null);

            resourceList = TestResourcesFactory.getTestResourcesByProjectIdAndResourceType( session,
                                                                                            projectId,
                                                                                            resourceType,
                                                                                            userPk,
                                                                                            queryVO,
                                                                                            scopeFlag);

           Iterator itr = resourceList.iterator();
           while(itr.hasNext())
           {
                row = (Object[]) itr.next();
                resourceIdList.add(new Long(row[0].toString()));
            }

            count = TestResourcesFactory.getCountOfTestResourcesByProjectIdAndResourceType( session, projectId,
                                                                                            resourceType, userPk,
                                                                                            queryVO, scopeFlag);

            LOGGER.debug("resourceList:"+ resourceList.size());

            // transform the ids to Test Resource VOs
            testResources = getTestResourcesVOList( session, resourceIdList, projectId,
                                                    resourceType,userPk, count, userSettings);

        } catch (Throwable th) {
            LOGGER.printStackTrace(th);
            throw new StestSystemException( ALMApplicationProperties.INTERNAL_SERVER_ERROR_MSG);
        }finally
        {
            LOGGER.endMethodInstrument(this.getClass().getName(), "handleGetAllTestResources");
        }
        return testResources;
    }
    /**
     * Method to translate a collection of test resource ids into a list of VOs.
     * Resources without a working version are skipped unless locked by the given user.
     *
     * @param resourceList
     *            - Collection of test resource ids
     * @param userSettings
     *            - date time settings of the user
     * @return List of test resource VOs
     * @throws StestSystemException
     */
    private List<TestResourceVO> getTestResourcesVOList( Session session,
                                                         Collection resourceList,
                                                         Long projectId,
                                                         String resourceType,
                                                         Long userPk,
                                                         Long count,
                                                         UserSettings userSettings)
    {
        LOGGER.startMethodInstrument(this.getClass().getName(), "getTestResourcesVOList");
        LOGGER.debug("resourceType"+ resourceType);
        TestResourceVO testResourceVO= null;
        TestResourcesVersionVO testResourcesVersionVO = null;
        TestResourcesVersion testResourcesVersionEntity = new TestResourcesVersionImpl();
        List<TestResourceVO> testResources = new ArrayList<TestResourceVO>();

        try
        {
            Iterator itr = resourceList.iterator();

            while(itr.hasNext())
            {
                TestResources testResource = TestResourcesFactory.findByPrimaryKey( session, new Long(itr.next().toString()));

                if(testResource.getLockedBy() != null)
                {
                    LOGGER.debug("testResource.getLockedBy().getId()"+ testResource.getLockedBy().getId());
                }
                LOGGER.debug("userPk"+ userPk);
                LOGGER.debug("testResource.getId()"+testResource.getId());

                if(testResource.getWorkingVersion() != null || ( testResource.getLockedBy() != null &&  testResource.getLockedBy().getId() == userPk.longValue()) )
                {
                    testResourceVO = new TestResourceVO();
                    testResourcesVersionVO = new TestResourcesVersionVO();

                    LOGGER.debug("testResource.getId()"+testResource.getId());
                    testResourceVO.setId(testResource.getId());

                    if(testResource.getLocked().equalsIgnoreCase("Y") && testResource.getLockedBy().getId() == userPk.longValue() && testResource.getWorkingVersion() != null)
                    {
                        LOGGER.debug("checkedOutBYMe");
                        testResourceVO.setCheckedOutByMe(true);
                        testResourcesVersionEntity = testResource.getUncommittedVersion();
                        LOGGER.debug("testResourcesVersionEntity::::"+testResourcesVersionEntity.getId());
                    }
                    else if(testResource.getLocked().equalsIgnoreCase("Y") && testResource.getLockedBy().getId() == userPk.longValue())
                    {
                        LOGGER.debug("draftedBYMe");
                        testResourcesVersionEntity = testResource.getUncommittedVersion();
                        testResourceVO.setDraftedByMe(true);
                    }
                    else if(testResource.getLocked().equalsIgnoreCase("Y") && testResource.getLockedBy().getId() != userPk.longValue() && testResource.getWorkingVersion() != null)
                    {
                        LOGGER.debug("checkedOutByBYOthers");
                        testResourceVO.setCheckedOutByOthers(true);
                        testResourceVO.setCheckedOutByUserName(testResource.getLockedBy().getName());
                        testResourceVO.setCheckedOutByUserId(testResource.getLockedBy().getUserId());
                        testResourcesVersionEntity = testResource.getWorkingVersion();
                    }
                    else if(testResource.getLocked().equalsIgnoreCase("N") && testResource.getLockedBy() == null)
                    {
                        LOGGER.debug("checkedIn");
                        testResourceVO.setCheckedIn(true);
                        testResourcesVersionEntity = testResource.getWorkingVersion();
                    }

                    testResourcesVersionVO.setId(testResourcesVersionEntity.getId());
                    testResourcesVersionVO.setName(testResourcesVersionEntity.getName());
                    LOGGER.debug("testResourcesVersionEntity.getName()"+testResourcesVersionEntity.getName());
                    LOGGER.debug("testResourcesVersionEntity.getVersionNo()"+testResourcesVersionEntity.getVersionNo());
                    LOGGER.debug("testResourcesVersionEntity.getDescription()"+testResourcesVersionEntity.getDescription());
                    LOGGER.debug("testResourcesVersionEntity.getFileLocation()"+testResourcesVersionEntity.getFileLocation());

                    if (testResourcesVersionEntity.getVersionNo() != null && !testResourcesVersionEntity.getVersionNo().equals(""))
                    {
                        LOGGER.debug("VersionNo()"+testResourcesVersionEntity.getVersionNo());
                        testResourcesVersionVO.setVersionNo(testResourcesVersionEntity.getVersionNo());
                    }
                    else
                    {
                        testResourcesVersionVO.setVersionNo("");
                    }

                    if (testResourcesVersionEntity.getDescription() != null )
                    {
                        LOGGER.debug("Description "+testResourcesVersionEntity.getDescription());
                        testResourcesVersionVO.setDescription(testResourcesVersionEntity.getDescription());
                        LOGGER.debug("Description after set : "+testResourcesVersionVO.getDescription());
                    }

                    String createdBy = null;
                    if (testResourcesVersionEntity.getCreatedBy() != null)
                    {
                        createdBy = StestUtilities.stringConcat( testResourcesVersionEntity.getCreatedBy().getName(),
                                                                 "(", testResourcesVersionEntity.getCreatedBy().getUserId(), ")");
                        testResourcesVersionVO.setCreatedBy(createdBy);
                    }
                    if (testResourcesVersionEntity.getCreatedOn() != null)
                    {
                        String createdOn = DateTimeUtilities.formatDateTimeForUser(
                                                                                   userSettings,
                                                                                   testResourcesVersionEntity.getCreatedOn());
                        testResourcesVersionVO.setCreatedOn(createdOn);
                    }

                    LOGGER.debug("getFileLocation"+testResourcesVersionEntity.getFileLocation());
                    if (testResourcesVersionEntity.getFileLocation() != null)
                    {
                       String filePath = testResourcesVersionEntity.getFileLocation();

                       testResourcesVersionVO.setFilePath(filePath);
                       int pos = filePath.lastIndexOf("//");
                       LOGGER.debug("filePath"+filePath);
                       LOGGER.debug("pos"+pos);
                       String fileName = filePath.substring(pos+2, filePath.length());

                       LOGGER.debug("file\tName:" +fileName);

                       testResourcesVersionVO.setFileLocation(fileName);
                    }

                    if("TEST-RESOURCE-RECOVERY-SCENARIO".equalsIgnoreCase(resourceType))
                    {
                        testResourcesVersionVO.setText1(testResourcesVersionEntity.getText1());
                    }

                    testResourceVO.setWorkingVersion(testResourcesVersionVO);

                    DomainValueVO autoType = new DomainValueVO();
                    autoType.setId(testResource.getAutoType().getId());
                    autoType.setDomainValue(testResource.getAutoType().getDomainValue());
                    autoType.setDomainId(testResource.getAutoType().getDomainId());
                    testResourceVO.setAutomationType(autoType);

                    if(testResource.getResourceId() != null)
                    {
                        testResourceVO.setResourceId(testResource.getResourceId());
                    }

                    DomainValueVO resourceTypeVO = new DomainValueVO();
                    resourceTypeVO.setId(testResource.getType().getId());
                    LOGGER.debug("testResource.getType().getId():"+testResource.getType().getId());
                    resourceTypeVO.setDomainId(testResource.getType().getDomainId());
                    resourceTypeVO.setDomainValue(testResource.getType().getDomainValue());

                    testResourceVO.setResourceType(resourceTypeVO);

                    if(testResource.getTeam() != null)
                    {

                        testResourceVO.setTeamId(testResource.getTeam().getId());
                        testResourceVO.setTeamName(testResource.getTeam().getName());
                        LOGGER.debug("testResource.getTeam().getId():"+testResource.getTeam().getId());
                        LOGGER.debug("testResource.getTeam().getName():"+testResource.getTeam().getName());
                    }
                    testResourceVO.setCount(count);
                    testResourceVO.setScopeFlag(testResource.getScopeFlag());
                    LOGGER.debug("testResource.getScopeFlag()>>>>: "+testResource.getScopeFlag());
                    testResources.add(testResourceVO);
                }


            }
        }
        catch (Exception e)
        {
            LOGGER.printStackTrace(e);

             throw new StestSystemException( ALMApplicationProperties.INTERNAL_SERVER_ERROR_MSG);
        }
        catch (Throwable th)
        {
            LOGGER.printStackTrace(th);

            throw new StestSystemException(th);
        }finally
        {
            LOGGER.endMethodInstrument(this.getClass().getName(), "getTestResourcesVOList");
        }

        return testResources;
    }

    /**
     * @see com.tcs.stest.alm.service.ProjectServiceBean#handleFetchProfileList(org.hibernate.Session,
     *      com.tcs.stest.base.vo.TenantVO, java.lang.String, java.lang.String)
     */
    @Override
    protected List handleFetchProfileList( Session session, TenantVO tenantVO,
                                           String productType, String tenantId)
    {
        LOGGER.startMethodInstrument(this.getClass().getName(), "handleFetchProfileList");
        ArrayList profileList = new ArrayList();
        String profieCSV = "Traditional ALM,Automation";;
        String profileIdArray[] = null;
        Domain domain =null;
        try
        {
            if(productType == null)
            {
                domain = DomainFactory.findByDomainId(session, tenantId);
                String productName = domain.getProductType().getDomainId();
                profieCSV = BaseConstants.profileToProductMap.get(productName).toString();
                if(profieCSV != null)
                {
                    LOGGER.debug("profileCSV:"+ profieCSV);

                    String profileArray[] = profieCSV.split(",");

                    for(int i=0; i< profileArray.length; i++)
                    {
                        LOGGER.debug("profileArray[i]:"+ profileArray[i]);
                        DomainValues domainValueEntity = new DomainValuesImpl();
                        domainValueEntity = DomainValuesFactory.findByDomainId(session, profileArray[i].trim());
                        if(null != domainValueEntity)
                        {
                            profileIdArray = new String[2];
                            profileIdArray[0] = profileArray[i];
                            profileIdArray[1] = domainValueEntity.getDomainValue();
                            profileList.add(profileIdArray);
                        }
                    }
                }
            }
            else {
                List innerList  = null;
                if("PRODUCT_APPLICATION_LIFECYCLE_MANAGER".equals(productType.trim()))
                {
                    List allProductList = DomainValuesFactory.findDomainIdsAndValuesByCategoryId(session, "PRODUCT_TYPE");
                    if(allProductList!=null && allProductList.size()!=0) {
                        for(int i=0; i< allProductList.size(); i++)
                        {
                            innerList = new ArrayList() ;
                            Object[] objProduct = (Object[]) allProductList.get(i);
                            innerList.add(objProduct[3].toString());
                            innerList.add(objProduct[1].toString());
                            profileList.add(innerList);
                        }
                    }

                }
                else {

                    DomainValues domainValueEntity = new DomainValuesImpl();
                    domainValueEntity = DomainValuesFactory.findByDomainId(session, productType.trim());
                    if(null != domainValueEntity)
                    {
                        innerList = new ArrayList() ;
                        innerList.add(domainValueEntity.getDomainId()); // profileId
                        innerList.add(domainValueEntity.getDomainValue()); // profileName
                        profileList.add(innerList);

                    }
                }
            }
        }
        catch (Exception e) {

            LOGGER.printStackTrace(e);
        } catch (Throwable th) {

            LOGGER.printStackTrace(th);
        } finally
        {
            LOGGER.endMethodInstrument(this.getClass().getName(), "handleFetchProfileList");
        }

        return profileList;
    }

	@Override
	protected ArchiveMetaData handleArchiveProjectMetaData(Session session, Long projectId, String version,String actionType) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleArchiveProjectMetaData");
		try {
			ArchiveMetaData archiveMetaData = new ArchiveMetaData();
			String errorMsg = null;
			String nextSeqVal = null;
			String newFolderName = null;
			String tmpDirStr = null;
			
			Timestamp startTime = new Timestamp(System.currentTimeMillis());
			
			BackupDriveConfig bdcfEntity =null;
			String driveType="Archive";
			String jobIdPrefix=ALMApplicationProperties.PROJECT_ARCHIVE_JOBID_PREFIX;
			
			Collection sessionDetailsEntityList =null;
			
			if(actionType!=null&&actionType.equalsIgnoreCase("ProjectBackup")){
				// Backup and rollback look up a drive configured per project, e.g. project 42 uses
				// drive type "ProjectBackup_42".
				driveType="ProjectBackup_"+projectId;
				jobIdPrefix=ALMApplicationProperties.PROJECT_BACKUP_JOBID_PREFIX;
			}else if(actionType!=null&&actionType.equalsIgnoreCase("ProjectRollBack")){
				driveType="ProjectBackup_"+projectId;
				jobIdPrefix=ALMApplicationProperties.PROJECT_BACKUP_JOBID_PREFIX;
				
				sessionDetailsEntityList =AppUserSessionDetailsFactory.getCurrentUsersList(session,new Long(-1L));
				
				// For a rollback, exactly one current user is tolerated, so the list is cleared
				// and the "more than one user" check below lets the job proceed; two or more still
				// block it.
				if(sessionDetailsEntityList!=null&&sessionDetailsEntityList.size()==1){
					sessionDetailsEntityList =null;
				}
			}else{
				
				// Any action type other than the two backup types, including null, is treated as
				// an archive and keeps the "Archive" drive type and the archive job-id prefix.
				sessionDetailsEntityList =AppUserSessionDetailsFactory.getCurrentUsersList(session,new Long(-1L));
			}
			
			//if two or more users logged in project is opened so can't be archive.
			if(sessionDetailsEntityList!=null&&sessionDetailsEntityList.size()>1){
				
				archiveMetaData.setSuccessful(false);
				archiveMetaData.setMessage(ALMApplicationProperties.ARCHIVE_PROJECT_OPENED_ERROR_MSG);
			}else{
			
				
				// Only the drive configuration with the highest id for this drive type is used; if
				// there is none, the job fails with the drive-not-exist message.
				bdcfEntity= BackupDriveConfigFactory.findByMaxId(session, driveType);
				if(bdcfEntity!=null){ 
					LOGGER.debug("latest drive conf id "+bdcfEntity.getId());
					
					LOGGER.debug("latest drive conf path"+bdcfEntity.getDrivePath());
					
					File drivePathLoaction=new File(bdcfEntity.getDrivePath());
					// The drive path is checked before a sequence value is taken, so a missing
					// drive path uses up no sequence number.
					if(!drivePathLoaction.exists()){
	
						archiveMetaData.setSuccessful(false);
						archiveMetaData.setMessage(ALMApplicationProperties.ARCHIVE_DRIVE_CONFIG_PATH_NOT_EXIST);
					
					}else{
						
				// The sequence value ties the folder name, the job id and the error log name
				// together. For example, project id P7 and sequence 15 give folder "P7_15" and job
				// id prefix + "15".
				nextSeqVal = ArchiveProjectConfigFactory.findNextValForSequence(session, "job_project_archive_sequence").toString();
				Project proj = ProjectFactory.findByPrimaryKey(session, projectId);
				newFolderName = proj.getProjectId() + "_" + nextSeqVal;
				
				LOGGER.debug(" newFolderName"+newFolderName);
				String jobId = jobIdPrefix + nextSeqVal;

					/** Form the archive folder path under the domain temp location. */
					
					String tempdrivePath = StestUtilities.getAttachmentPath(session, ApplicationProperties.DOMAIN_TEMP_LOCATION);
			
					File tempFolder=new File(tempdrivePath);
					// If the temp location cannot be created, the job stops here. The catch below
					// wraps the exception in StestSystemException rather than returning a failed
					// result.
					if(!tempFolder.exists()){
						boolean created = tempFolder.mkdirs();
						if(!created) {
							throw new IllegalStateException("Could not create folder: " + tempdrivePath);
						}
						
					}
					
					
					
					// Double slashes in the temp path are replaced with the platform separator
					// before the folder name is appended.
					String archiveFolderPath = StestUtilities.stringConcat(tempdrivePath.replace("//",Constants.FILE_SEPARATOR),Constants.FILE_SEPARATOR,newFolderName);
				
					// Attachment and bulk-upload maps are read before anything is deleted, so the
					// archive step can still locate those files after the project rows are gone.
					Map allAttachments = ArchiveProjectConfigFactory.fetchAllAttachmentsForProject(session, projectId);
					Map allBulkUploadOutPuts = ArchiveProjectConfigFactory.fetchAllBulkUploadOutPutForProject(session, projectId);
					String cmdsFileName = formArchiveSQLFileFromConfig(session, projectId,tempdrivePath,newFolderName);
					
					LOGGER.debug(" cmdsFileName"+cmdsFileName);
						
					archiveMetaData.setNextSeqVal(nextSeqVal);
					archiveMetaData.setAttachments(allAttachments);
					archiveMetaData.setBulkUploadOutPuts(allBulkUploadOutPuts);
					
					String[] cmdFileNames = new String[1];
					cmdFileNames[0] = cmdsFileName;
					archiveMetaData.setCmdsFileNames(cmdFileNames);
					
					archiveMetaData.setProjectId(projectId);
					archiveMetaData.setFolderName(newFolderName);
					archiveMetaData.setVersion(version);
					archiveMetaData.setJobId(jobId);
					archiveMetaData.setArchiveFolderPath(archiveFolderPath);
					archiveMetaData.setActionType(actionType);
					archiveMetaData.setStartTime(startTime);
					archiveMetaData.setArchiveDriveId(bdcfEntity.getId());
					archiveMetaData.setArchiveDrivePath(bdcfEntity.getDrivePath());
					
					archiveMetaData.setSuccessful(true);
					}
				}else{
					archiveMetaData.setSuccessful(false);
					archiveMetaData.setMessage(ALMApplicationProperties.DRIVE_NOT_EXIST_MSG);
				}
			
		}
			
			LOGGER.debug(" error msg  for archiveMetaData   " + archiveMetaData.getMessage());
			return archiveMetaData;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleArchiveProjectMetaData");
		}
		
	}

	@Override
	protected ArchiveStatusVO handleArchiveProject(Session session,ArchiveMetaData archiveMetaData, Long projectId, String version,Long createdBy) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleArchiveProject");
		// The tenant root folder is read outside the try block, so a failure here is not wrapped
		// in StestSystemException.
		String rootFolder=StestUtilities.getPropertyValue(session, "tenant.root.folder");
		try {
			ArchiveStatusVO archiveStatusVO = new ArchiveStatusVO();
			String errorMsg = null;
			String nextSeqVal = archiveMetaData.getNextSeqVal();
			String newFolderName = archiveMetaData.getFolderName();
			
			String tempdrivePath = StestUtilities.getAttachmentPath(session, ApplicationProperties.DOMAIN_TEMP_LOCATION);
			
					String status = "Success";
					/** Delete operation should be performed. */
					
					try {
							
						// Database dependents are deleted before the attachment files, so a SQL
						// failure stops the run before any file is touched.
						ArchiveProjectConfigFactory.deleteProjectDependents(session, projectId);
				
						BackupRestoreUtilities.executeDeletionOfAttachments(archiveMetaData.getAttachments(), archiveMetaData.getArchiveFolderPath(),rootFolder);
						BackupRestoreUtilities.executeDeletionOfBulkUploadOutPuts(archiveMetaData.getBulkUploadOutPuts(), archiveMetaData.getArchiveFolderPath(),rootFolder);
					
					} 
					catch (SQLException ex) {
						LOGGER.debug("org.postgresql.util.PSQLException");
						String stestErrCode=ex.getMessage();
						LOGGER.debug("stestErrCode:"+stestErrCode);
						
						status = "Failure";
						errorMsg = ALMApplicationProperties.PROJECT_ARCHIVE_ERROR_MSG;
						LOGGER.debug(" error msg  while deleting the project   "+errorMsg);
						String errorfileName=StestUtilities.stringConcat(ALMApplicationProperties.PROJECT_ARCHIVE_ERROR_FILENAME,"_",nextSeqVal,".log");
				        BackupRestoreUtilities.writeMsg(tempdrivePath+Constants.FILE_SEPARATOR+newFolderName, errorfileName,stestErrCode);
						
					}catch (Exception e) {
						// Any other failure marks the container transaction rollback-only and
						// restores files from the archive folder to the tenant root, so the
						// database and the file system stay consistent.
						ctx.setRollbackOnly();
						status = "Failure";
						errorMsg = e.getMessage();
						LOGGER.debug(" error msg  for Archive  Catch Block  "+errorMsg);
						BackupRestoreUtilities.restoreDeletedFolders(tempdrivePath+Constants.FILE_SEPARATOR+newFolderName, rootFolder);
						LOGGER.debug(" Restored path "+tempdrivePath+Constants.FILE_SEPARATOR+newFolderName );
						String errorfileName=StestUtilities.stringConcat(ALMApplicationProperties.PROJECT_ARCHIVE_ERROR_FILENAME,"_",nextSeqVal,".log");
				        BackupRestoreUtilities.writeMsg(tempdrivePath+Constants.FILE_SEPARATOR+newFolderName, errorfileName,errorMsg);
					}
				
					// The zip name is set on the result whether or not a zip was actually written.
					String zipedFolderName=newFolderName+".zip";
					if(status.equalsIgnoreCase("Success")){
						archiveStatusVO.setSuccessful(true);
						archiveStatusVO.setMessage("Archived");
					}else{
					/**
					 * Compress the archive folder onto the archive drive.
					 */
				try {
					BackupRestoreUtilities.zipFodler(archiveMetaData.getArchiveFolderPath(),archiveMetaData.getArchiveDrivePath()+Constants.FILE_SEPARATOR+zipedFolderName);
				} catch (Exception e) {
					ctx.setRollbackOnly();
					status = "Failure";
					errorMsg = e.getMessage();
					LOGGER.debug(" error msg While zipping the fiolders   "+errorMsg);
					BackupRestoreUtilities.restoreDeletedFolders(tempdrivePath+Constants.FILE_SEPARATOR+newFolderName, rootFolder);
					String errorfileName=StestUtilities.stringConcat(ALMApplicationProperties.PROJECT_ARCHIVE_ERROR_FILENAME,"_",nextSeqVal,".log");
			        BackupRestoreUtilities.writeMsg(tempdrivePath+Constants.FILE_SEPARATOR+newFolderName, errorfileName,errorMsg);
				} 
				
					archiveStatusVO.setSuccessful(false);
					archiveStatusVO.setMessage(errorMsg);
					}
				
			
			
				archiveStatusVO.setProjectId(projectId);
				archiveStatusVO.setFolderName(zipedFolderName);
				archiveStatusVO.setVersion(version);
				archiveStatusVO.setJobId(archiveMetaData.getJobId());
				archiveStatusVO.setStatus(status);
				// The action type on the status is always "Archive", even when the metadata was
				// prepared for a backup or rollback.
				archiveStatusVO.setActionType("Archive");
				archiveStatusVO.setCreatedBy(createdBy);
				
				archiveStatusVO.setStartTime(archiveMetaData.getStartTime());
				
				archiveStatusVO.setArchiveDriveId(archiveMetaData.getArchiveDriveId());
				LOGGER.debug(" error msg  for Archive   "+archiveStatusVO.getMessage());
			return archiveStatusVO;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleArchiveProject");

		}
		
	}

    /**
     * Checks and unpacks a project archive, either an uploaded zip or an earlier archive chosen by
     * historyId, and returns metadata for the restore job. Validation problems come back as an
     * unsuccessful result; I/O and unexpected errors are rethrown as StestSystemException.
     */
    protected ArchiveMetaData handleRestoreProjectMetaData(Session session, Long projectId,String version,Long createdBy,Long historyId, AttachmentVO fileData)	throws StestException, IOException
    {
        String METHOD_NAME = "handleRestoreProjectMetaData";
        LOGGER.startMethodInstrument(this.getClass().getName(), METHOD_NAME);

        BufferedReader projectbr = null;
        OutputStream os = null;
		InputStream in = null,is=null;
        try
        {

        	ArchiveMetaData archiveMetaData=new ArchiveMetaData();
    		String errorMsg=null,nextSeqVal=null;
    		File tempSourceFile = null;
    		String sourceFileName = "";// Say sample.zip
    		String destFolderNamePrefix = "";// Say sample_<SeqVal>
    		String folderName = "",tempDrivePath="";// means current extracted folder name
    		File destFolder = null;
    		String configDrivePath = "";
    		
    		Long uploadedProjectId = null;
    		String uploadedProject_Name=null,uploadedProject_ProjectId=null;
    		Long uploadedProject_profileFk = null;
    		
			Timestamp startTime = new Timestamp(System.currentTimeMillis());

			String jobIdPrefix = ALMApplicationProperties.PROJECT_RESTORE_JOBID_PREFIX;

			// Get the next sequence value from the sequence.
			nextSeqVal = ArchiveProjectConfigFactory.findNextValForSequence(session,"job_project_archive_sequence").toString();

			String jobId="";
			tempDrivePath = StestUtilities.getAttachmentPath(session,ApplicationProperties.DOMAIN_TEMP_LOCATION);

			BackupDriveConfig bdcfEntity=null;
            // An uploaded file takes precedence over a history id. With neither given,
            // configDrivePath stays empty, so no source file is ever set.
            if(fileData!=null)
            {
				LOGGER.debug(" Project Restore in service By Uploading ZIp file ");
				sourceFileName = fileData.getAttachmentName();
				LOGGER.debug("source File Name: "+sourceFileName);
				File tempDrive = new File(tempDrivePath);
				if(!tempDrive.exists())
				{
					final boolean created = tempDrive.mkdirs();
					if(!created)

						throw new IllegalStateException("Could not create folder: " + tempDrivePath);
				}
				StestUtilities.checkIfValidPath(tempDrivePath+Constants.FILE_SEPARATOR+sourceFileName);
				tempSourceFile = new File(tempDrivePath+Constants.FILE_SEPARATOR+sourceFileName);
				bdcfEntity = BackupDriveConfigFactory.findByMaxId(session,"Archive");
            	configDrivePath = bdcfEntity.getDrivePath();
            	// The upload is copied to the temp drive first, so both source paths end with a
            	// local zip to unpack.
            	os = new FileOutputStream(tempSourceFile);
				in = fileData.getFormFileInputStream();
				is = new BufferedInputStream(in);

				byte[] buf = new byte[4096];
				int count;
				while((count = is.read(buf))>-1)
				{
					os.write(buf, 0,count);
				}

				LOGGER.debug("Temp zipFile created : "+tempSourceFile.getAbsolutePath());
				// The folder name is the zip name without ".zip" plus the sequence value, e.g.
				// "sample.zip" with sequence 42 gives "sample_42". A name without ".zip" makes
				// indexOf return -1 and substring throw.
				destFolderNamePrefix = sourceFileName.substring(0,sourceFileName.indexOf(".zip"));
				destFolderNamePrefix = destFolderNamePrefix+"_"+nextSeqVal;
				LOGGER.debug("destFolderNamePrefix: "+destFolderNamePrefix);

             }
            else if(historyId!=null)
            {
				ArchiveProjectDetails archiveProjDetails=null;

				archiveProjDetails = ArchiveProjectDetailsFactory.findByPrimaryKey(session,historyId);
				File file=null;
				DomainValues statusEntity=archiveProjDetails.getStatus();
				String archiveStatus=statusEntity.getDomainValue();
				String archiveStatusId=statusEntity.getDomainId();		

				LOGGER.debug("archiveStatus of restored : " + archiveStatus+" archiveStatusId "+archiveStatusId);

				// Only archive records whose status reads "Success" (in any case) may be restored.
				if(!archiveStatus.equalsIgnoreCase("Success"))
				{
					throw new StestException(" Please Select Valid Archive File  ");
				}
				else
				{
					 bdcfEntity = archiveProjDetails.getBackupdriveconfig();
					 configDrivePath = bdcfEntity.getDrivePath();

					 sourceFileName = archiveProjDetails.getFolderName();
					 // Archives on a drive whose type starts with "ProjectBackup" are rollbacks,
					 // so the job id takes the rollback prefix.
					 if(bdcfEntity.getDriveType().startsWith("ProjectBackup"))
					 {
						jobIdPrefix = ALMApplicationProperties.PROJECT_ROLLBACK_JOBID_PREFIX;

					 }
					 StestUtilities.checkIfValidPath(configDrivePath+Constants.FILE_SEPARATOR+sourceFileName);
                	 tempSourceFile = new File(configDrivePath+Constants.FILE_SEPARATOR+sourceFileName);

					 // Folder name is the zip file name without extension followed by the sequence value
					 destFolderNamePrefix = sourceFileName.substring(0,sourceFileName.indexOf(".zip"));
					 destFolderNamePrefix = destFolderNamePrefix+"_"+nextSeqVal;
					 LOGGER.debug("destFolderNamePrefix: "+destFolderNamePrefix);

				 }

            }
			StestUtilities.throwErrorIfNull(configDrivePath,"configDrivePath");
			File drivePathLoaction = new File(configDrivePath);

			if(!drivePathLoaction.exists())
			{
				archiveMetaData.setSuccessful(false);
				archiveMetaData.setMessage(ALMApplicationProperties.ARCHIVE_DRIVE_CONFIG_PATH_NOT_EXIST);

			}
			else
			{
				StestUtilities.throwErrorIfNull(tempSourceFile,"tempSourceFile");
				Collection sessionDetailsEntityList = AppUserSessionDetailsFactory.getCurrentUsersList(session,new Long(-1));

				// More than one current session blocks the restore; a count of exactly one is
				// allowed.
				if(sessionDetailsEntityList!=null && sessionDetailsEntityList.size()>1)
				{
					archiveMetaData.setSuccessful(false);
					archiveMetaData.setMessage(ALMApplicationProperties.ARCHIVE_PROJECT_OPENED_ERROR_MSG);
				}
				else if(!tempSourceFile.exists())
				{
					archiveMetaData.setSuccessful(false);
					archiveMetaData.setMessage(ALMApplicationProperties.ARCHIVED_FILE_DOES_NOT_EXIST);
				}
				else
				{
					archiveMetaData.setSuccessful(true);
				}
			}

			if(archiveMetaData.isSuccessful())
			{
				// Reset to false so that any exception thrown below still leaves the result
				// unsuccessful; only a "Success" status sets it back to true.
				archiveMetaData.setSuccessful(false);
				folderName = destFolderNamePrefix;
				StestUtilities.checkIfValidPath(tempDrivePath+Constants.FILE_SEPARATOR+folderName);

				destFolder = new File(tempDrivePath+Constants.FILE_SEPARATOR+folderName);

				// A leftover folder from an earlier run with the same name is cleared first, so
				// files from two archives never mix.
				if(destFolder.exists())
					BackupRestoreUtilities.removeDirectory(destFolder);

				final boolean created = destFolder.mkdirs();

				if(!created)

					throw new IllegalStateException("Could not create folder: " + destFolder);

				// Unzip the selected zip file
				Unzip unzip = new Unzip();
				LOGGER.debug("Calling unzipFolderTest");
				if(tempSourceFile!=null)
				{
					unzip.unzipFolder(tempSourceFile.getPath(),destFolder.getPath()+Constants.FILE_SEPARATOR);
				}

				// The selected zip file is a valid project archive only if it contains project.txt
				String projectdetailsFile = StestUtilities.stringConcat(destFolder.getPath(),Constants.FILE_SEPARATOR,ALMApplicationProperties.ARCHIVE_PROJECT_FILES_FOLDERNAME ,Constants.FILE_SEPARATOR, "project.txt");

				String sCurrentLine = null;

				File projecttxtFile = new File(projectdetailsFile);
				if(!projecttxtFile.exists())
				{
						throw new StestException(ALMApplicationProperties.PROJECT_RESTORE_ZIP_FILE_INVALID_MSG);
				}
				 projectbr = new BufferedReader(new FileReader(projectdetailsFile));

				int c=0;
				StringBuilder sb = new StringBuilder();
				StringBuilder sb1 = sb;
				
				// The first line is parsed only once its line break is reached
				while ((c = projectbr.read()) != -1)
				{
					char ch = (char)c;
					if(ch!='\n' && ch!='\r') {
						// Caps the first line at SVN_PROCESS_INPUT_MAX_LENGTH characters so an
						// oversized archive entry cannot grow the buffer without limit; line-break
						// characters are never counted.
						if(sb1.length()>=ALMApplicationProperties.SVN_PROCESS_INPUT_MAX_LENGTH){
							throw new StestException(ALMApplicationProperties.FILE_TOO_LARGE);
						}
						if(ch!='\n' && ch!='\r')
							sb1.append(ch);
						continue;
					}

					sCurrentLine = sb1.toString();
					String[] projectDetails = sCurrentLine.split("\\t");
					if (projectDetails.length > 0)
					{
						uploadedProjectId = Long.parseLong(projectDetails[0].trim());
						uploadedProject_Name = projectDetails[1].trim();
						uploadedProject_ProjectId = projectDetails[8].trim();
						uploadedProject_profileFk = Long.parseLong(projectDetails[13].trim());
					}
					break;
				}

				LOGGER.debug(" uploadedProjectId "+uploadedProjectId);
				
				DomainValues profileDetails =  DomainValuesFactory.findByPrimaryKey(session,uploadedProject_profileFk);
				
				String profileDomainId = profileDetails.getDomainId();
												
				archiveMetaData.setProjectProfileType(profileDomainId);
				
				Project projectEntity = null;
				Project projectEntityByName = null;
				Project projectEntityByProjectId = null;

				String status="Success";

                 // With no selected project this is a new-project restore, and the archive is
                 // refused if its id, name or project-id string already belongs to a project. The
                 // checks run in that order, so only the first match sets the message.
                 if(projectId==null) //  check whether project exist or no when creating new Project..
				 {
				 	projectEntity = ProjectFactory.getProjectById(session,uploadedProjectId);
					projectEntityByName = ProjectFactory.getProjectByName(session,uploadedProject_Name);
					projectEntityByProjectId = ProjectFactory.getProjectByProjectId(session,uploadedProject_ProjectId);
					if(projectEntity!=null)
					{
						errorMsg = ALMApplicationProperties.PROJECT_RESTORE_ERROR_INVALID_PROJECT_ID;
					}
					else if(projectEntityByName!=null)
					{
						projectEntity = projectEntityByName;
						errorMsg = ALMApplicationProperties.PROJECT_RESTORE_ERROR_PROJECT_NAME_EXISTS;
						errorMsg = String.format(errorMsg,uploadedProject_Name);

					}
					else if(projectEntityByProjectId!=null)
					{
						projectEntity = projectEntityByProjectId;
						errorMsg = ALMApplicationProperties.PROJECT_RESTORE_ERROR_PROJECT_PROJECTID_EXISTS;
						errorMsg = String.format(errorMsg,uploadedProject_ProjectId);

					}

				 }
                 StestUtilities.throwErrorIfNull(uploadedProjectId,"uploadedProjectId");

				 // A restore into an existing project must come from that project's own archive; a
				 // mismatched id is reported as a failure naming both the file and the selected
				 // project.
				 if(projectId!=null && (projectId.longValue() != uploadedProjectId.longValue())) //  selected project and uploaded archive's project differ
				 {

					LOGGER.debug(" uploadedProjectId  Project and selected Project both are not equal ");
				    projectEntity = ProjectFactory.findByPrimaryKey(session,projectId);
				    status = "Failure";
				    errorMsg=ALMApplicationProperties.PROJECT_RESTORE_ERROR_INVALID_ARCHIVE;
					errorMsg = String.format(errorMsg,sourceFileName,projectEntity.getName());

				 }
				 else
				 {
					 LOGGER.debug("  projectEntity  "+projectEntity);
					if(projectEntity!=null)
					{
					  status = "Failure";
					  LOGGER.debug("  errorMsg "+errorMsg);
					}
					else
					{
						Boolean isNewProject = false;
						// The SQL command files are built using the original projectId, which is
						// still null for a new project; it is replaced by the archive's id only
						// afterwards.
						String[] cmdsFileNames = formRestoreSQLFileFromConfig(session, projectId,tempDrivePath, folderName);

						if(projectId==null){

							isNewProject = true;
							projectId = uploadedProjectId;
						}
						// Temp tables keyed by the target project id are cleared before the
						// command files are run.
						ArchiveProjectConfigFactory.deleteTempTables(session, projectId);
						archiveMetaData.setCmdsFileNames(cmdsFileNames);
						archiveMetaData.setNewProject(isNewProject);
					}
				 }

				if(status.equalsIgnoreCase("Success"))
				{
					archiveMetaData.setSuccessful(true);
					archiveMetaData.setMessage("Restored");
					archiveMetaData.setProjectId(projectId);

				}
				else
				{
					archiveMetaData.setSuccessful(false);
					archiveMetaData.setMessage(errorMsg);
					archiveMetaData.setProjectId(projectId);
				}
				LOGGER.debug(" error msg  for Restore  "+archiveMetaData.getMessage());

					// Job metadata is filled in for both success and failure so the attempt can be
					// recorded; the job id is the prefix followed by the same sequence value used
					// in the folder name.
					jobId = jobIdPrefix+nextSeqVal;
					archiveMetaData.setVersion(version);
					archiveMetaData.setJobId(jobId);
					archiveMetaData.setStatus(status);
					archiveMetaData.setActionType("Restore");
				    archiveMetaData.setCreatedBy(createdBy);
					archiveMetaData.setStartTime(startTime);
					if(bdcfEntity!=null)
					{
						archiveMetaData.setArchiveDriveId(bdcfEntity.getId());
						archiveMetaData.setArchiveDrivePath(bdcfEntity.getDrivePath());
					}
					archiveMetaData.setFolderName(folderName);
					archiveMetaData.setNextSeqVal(nextSeqVal);
			}
			return archiveMetaData;
        }
        catch(IOException ioe)
        {
        	LOGGER.printStackTrace(ioe);
			throw new StestSystemException(ioe);
        }
		catch(StestException se)
		{
			LOGGER.debug(" Error in handleRestoreProjectMetaData ");
			throw se;
		}
		catch(Throwable th){
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			// Streams are closed whether the method succeeds or fails. An IOException from close
			// replaces any exception thrown in the try block.
			if(os!=null)os.close();
			if(projectbr!=null)projectbr.close();
			if(is != null) is.close(); 
			if(in!=null)in.close();
			LOGGER.endMethodInstrument(this.getClass().getName(), METHOD_NAME);
			
		}
    }

	/**
	 * Restores the archived sequence values for the project. On a SQL error it deletes the
	 * restored data before reporting the failure.
	 */
	protected ALMStatusVO handleRestoreSequenceDetails(Session session, Long projectId)
	{
	   String METHOD_NAME = "handleRestoreSequenceDetails";
        LOGGER.startMethodInstrument(this.getClass().getName(), METHOD_NAME);
		ALMStatusVO statusVO = new ALMStatusVO();

		String status = "Success";
		String errorMsg = null;

		try{
			ArchiveProjectConfigFactory.restoreSequenceValues(session, projectId);
			statusVO.setSuccessful(true);
		} catch(SQLException psqle) {
			
			LOGGER.debug("org.postgresql.util.PSQLException in handleRestoreSequenceDetails ");
			status = "Failure";
				errorMsg = psqle.getMessage();
				errorMsg = ALMApplicationProperties.PROJECT_RESTORE_SEQUENCE_VALUES_FAILED;
			// Passes true, so the project is always cleaned up as a new project here.
			handleDeleteRestoredProjectData(session,projectId,true);
			statusVO.setSuccessful(false);
			statusVO.setMessage(errorMsg);

			return statusVO;
		}catch(Throwable th){
			LOGGER.printStackTrace(th);
			statusVO.setSuccessful(false);
			throw new StestSystemException(th);
		}
		finally
        {
            LOGGER.endMethodInstrument(this.getClass().getName(),
                                            METHOD_NAME);
        }
		return statusVO;
	}

	/**
	 * This method is used to update sequence values after Project restore.
	 * @param session
	 * @param projectId
	 */
	protected ALMStatusVO handleUpdateArchiveSequenceDetails(Session session, Long projectId)
	{
		String METHOD_NAME = "handleUpdateArchiveSequenceDetails";
		LOGGER.startMethodInstrument(this.getClass().getName(), METHOD_NAME);
		try{
			ALMStatusVO statusVO= new ALMStatusVO();

			Project proj = ProjectFactory.findByPrimaryKey(session, projectId);
			String profileDomainId = proj.getProfile().getDomainId();

			Map profilesMap = StestUtilities.getProfileModulesMap(profileDomainId);

			String profilesStr = null;

			if(profilesMap != null){

				profilesStr = StestUtilities.getProfileModulesString(profilesMap);
			}

			LOGGER.debug("@handleCreateProject profilesStr>>"+profilesStr);

			ArchiveProjectConfigFactory.updateArchiveSequencesValues(session, projectId,profilesStr);
			return statusVO;
		}catch(Throwable th){
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		}
	   finally
        {
            LOGGER.endMethodInstrument(this.getClass().getName(),METHOD_NAME);
        }
	}

	/**
	 * Attachments and bulk-upload outputs are fetched before the database delete, because their
	 * file locations can no longer be queried once the rows are removed.
	 */
	protected ALMStatusVO handleDeleteRestoredProjectData(Session session, Long projectId,Boolean isNewProject)
	{
	   String METHOD_NAME = "handleDeleteRestoredProjectData";
       LOGGER.startMethodInstrument(this.getClass().getName(), METHOD_NAME);

		ALMStatusVO statusVO= new ALMStatusVO();
		try{

			Map allAttachments = ArchiveProjectConfigFactory.fetchAllAttachmentsForProject(session, projectId);
			Map allBulkUploadOutPuts = ArchiveProjectConfigFactory.fetchAllBulkUploadOutPutForProject(session, projectId);

			ArchiveProjectConfigFactory.deleteRestoreProject(session, projectId,isNewProject);
			String restoreTempFolder = "";
			String rootFolder = StestUtilities.getPropertyValue(session,"tenant.root.folder");
			BackupRestoreUtilities.executeDeletionOfAttachments(allAttachments,restoreTempFolder,rootFolder);
			BackupRestoreUtilities.executeDeletionOfBulkUploadOutPuts(allBulkUploadOutPuts,restoreTempFolder,rootFolder);
			statusVO.setSuccessful(true);
			statusVO.setMessage("Deleted");

		}catch(Throwable th){

			LOGGER.printStackTrace(th);
			// The status is set but never returned, because the exception thrown next ends the
			// method.
			statusVO.setSuccessful(false);
			statusVO.setMessage("DeletionFailed");
			throw new StestSystemException(th);
		}finally
        {
            LOGGER.endMethodInstrument(this.getClass().getName(),
                                            METHOD_NAME);
        }
		return statusVO;
	}

    
	private String formArchiveSQLFileFromConfig(org.hibernate.Session session, Long projectId ,
			String drivePath, String folderName) throws Exception, IOException {
		String arpath = null;
		FileWriter arfis = null;
		BufferedWriter arout = null;

		FileWriter deletefis = null;
		BufferedWriter deleteout = null;

		try {
			File archivefile = null;
			String path = null;
			path = StestUtilities.stringConcat(drivePath,
					Constants.FILE_SEPARATOR, folderName);
			File folder = new File(path);
			// The folder must be new. If it already exists or cannot be made, the method fails
			// before writing anything, so an earlier archive with the same folder name is never
			// overwritten.
			boolean created = folder.mkdir();
			if (!created)
				throw new IllegalStateException("Could not create folder: "
						+ path);

			LOGGER.debug("Folder Name In Archive Project :    "
					+ folder.getName());

			arpath = (path + Constants.FILE_SEPARATOR + "archive.sql");

			archivefile = new File(arpath);

			arfis = new FileWriter(archivefile);
			arout = new BufferedWriter(arfis);

			// Entries are fetched by selectSequence with a threshold of 0. archive.sql gets one
			// line per entry, in the order returned.
			Collection configs = ArchiveProjectConfigFactory
					.fetchAllqueriesBySequence(session, "selectSequence",
							new Long(0));
			Iterator it = configs.iterator();
			String targetFileLocation = StestUtilities.stringConcat(
					drivePath, Constants.FILE_SEPARATOR, 
					Constants.FILE_SEPARATOR, folderName, 
					Constants.FILE_SEPARATOR, Constants.FILE_SEPARATOR,
					ALMApplicationProperties.ARCHIVE_PROJECT_FILES_FOLDERNAME);
			while (it.hasNext()) {
				ArchiveProjectConfig data1 = (ArchiveProjectConfig) it.next();
				String targetFileName = StestUtilities.stringConcat(
						targetFileLocation, Constants.FILE_SEPARATOR, 
						Constants.FILE_SEPARATOR ,data1.getFileName());
				LOGGER.debug("data " + data1 
								+ " data.getIsQuery() "	+ data1.getIsQuery() 
								+ " file name "+ data1.getFileName());
				String selectString = "";
				if (data1.getIsQuery()) {
					selectString = ALMApplicationProperties.ARCHIVE_PROJECT_SELECT_STRING;
					// Every occurrence of archive_project_id in the stored query is replaced with
					// the numeric project id. replaceAll reads its first argument as a regular
					// expression, and this one has no special characters. For example, with
					// project 42, "where pid=archive_project_id" becomes "where pid=42".
					String finalQuery = data1.getQuery().replaceAll(
							"archive_project_id", projectId.toString());
					LOGGER.debug("selectString  " + selectString
							+ "finalQuery " + finalQuery);
					// The template placeholders $query and $targetFileName are replaced literally,
					// so the finished statement writes the query's rows to that entry's own file
					// under the archive files folder.
					selectString = selectString.replace("$query", finalQuery);
					selectString = selectString.replace("$targetFileName",
							targetFileName);
				} else {
					// A non-query entry is written exactly as stored, with no substitution.
					selectString = data1.getQuery();
				}
				LOGGER.debug(" Final selectString  " + selectString);
				arout.write(selectString);
				arout.write("\n");
			}

			// The delete script reuses targetFileLocation, so its file names match the ones
			// written into archive.sql.
			configs = ArchiveProjectConfigFactory.fetchAllqueriesBySequence(
					session, "deleteSequence", new Long(0));
			String depath = StestUtilities.stringConcat(path,
					Constants.FILE_SEPARATOR, "delete.sql");

			File deletefile = new File(depath);

			deletefis = new FileWriter(deletefile);
			deleteout = new BufferedWriter(deletefis);

			it = configs.iterator();
			while (it.hasNext()) {
				ArchiveProjectConfig data1 = (ArchiveProjectConfig) it.next();
				String targetFileName = StestUtilities.stringConcat(
						targetFileLocation, Constants.FILE_SEPARATOR,
						Constants.FILE_SEPARATOR , data1.getFileName());
				String deleteString = "";
				if (data1.getIsQuery()) {
					deleteString = ALMApplicationProperties.ARCHIVE_PROJECT_DELETE_STRING;
					String finalQuery = data1.getQuery().replaceAll(
							"archive_project_id", projectId.toString());
					deleteString = deleteString.replace("$query", finalQuery);
					deleteString = deleteString.replace("$targetFileName",
							targetFileName);
				} else {
					deleteString = data1.getQuery();
				}

				deleteout.write(deleteString);
				deleteout.write("\n");
			}
		} catch (IOException ioe) {
			LOGGER.printStackTrace(ioe);
			throw ioe;
		} finally {
			if (arout != null)
				arout.close();
			if (arfis != null)
				arfis.close();
			if (deleteout != null)
				deleteout.close();
			if (deletefis != null)
				deletefis.close();
		}

		// Only the archive.sql path is returned. delete.sql sits beside it in the same folder.
		return arpath;

	}

	private String[] formRestoreSQLFileFromConfig(org.hibernate.Session session, Long projectId, String drivePath,
			String folderName) throws Exception {
		String[] filePaths = new String[2];
		FileWriter fis = null;
		BufferedWriter out = null;

		FileWriter fis2 = null;
		BufferedWriter out2 = null;
		try {
			Collection configs = null;
			// A null project id passes null to the sequence fetch instead of 0. The project id is
			// not otherwise used in this method.
			if (projectId != null) {
				configs = ArchiveProjectConfigFactory
						.fetchAllqueriesBySequence(session,"restoreSequence", new Long(0));
			} else {
				 configs = ArchiveProjectConfigFactory
						.fetchAllqueriesBySequence(session,"restoreSequence", null);
			}
			File file = null;

			String path = StestUtilities.stringConcat(drivePath,Constants.FILE_SEPARATOR
					, Constants.FILE_SEPARATOR,folderName, Constants.FILE_SEPARATOR,
					"restore.sql");

			LOGGER.debug("Folder Name In Restore Project :" + path);

			file = new File(path);

			String targetFileLocation = StestUtilities.stringConcat(drivePath,
					Constants.FILE_SEPARATOR, Constants.FILE_SEPARATOR,
					folderName, Constants.FILE_SEPARATOR, Constants.FILE_SEPARATOR,
					ALMApplicationProperties.ARCHIVE_PROJECT_FILES_FOLDERNAME);
			
			fis = new FileWriter(file);
			out = new BufferedWriter(fis);

			String path2 = StestUtilities.stringConcat(drivePath,
					Constants.FILE_SEPARATOR, folderName, 
					Constants.FILE_SEPARATOR, "restore2.sql");

			LOGGER.debug("Folder Name In Restore Project :" + path2);
			File file2 = new File(path2);

			fis2 = new FileWriter(file2);
			out2 = new BufferedWriter(fis2);
			
			Iterator it = configs.iterator();
			while (it.hasNext()) {
				ArchiveProjectConfig data = (ArchiveProjectConfig) it.next();
				String targetFileName = StestUtilities.stringConcat(
						targetFileLocation, Constants.FILE_SEPARATOR, 
						Constants.FILE_SEPARATOR,data.getFileName());
				
				String insertString = "";
				
				if (data.getIsQuery()) {
					insertString = ALMApplicationProperties.ARCHIVE_PROJECT_INSERT_STRING;
					insertString = insertString.replace("$tablename", data
							.getTableName());
					insertString = insertString.replace("$targetFileName",
							targetFileName);
				} else {
					// For a non-query entry, archive_project_location is replaced with the files
					// folder plus a trailing separator, so a stored query can append file names
					// directly.
					String dataLocation = StestUtilities.stringConcat(targetFileLocation,Constants.FILE_SEPARATOR, 
							Constants.FILE_SEPARATOR);
					insertString = data.getQuery().replace(
							"archive_project_location", dataLocation);
				}
				

				LOGGER.debug("getRestoreSequence() "
						+ data.getRestoreSequence().intValue() + " insertString "
						+ insertString);
				// Entries below the split number go to the first restore file, the rest to the second
				if (data.getRestoreSequence().intValue() < ALMApplicationProperties.PROJECT_RESTORE_SPLIT_NUMBER) {
					out.write(insertString);
					out.write("\n");
				} else {
					out2.write(insertString);
					out2.write("\n");    
				}

			}

			// Both paths are set only after all entries are written. Index 0 is restore.sql and
			// index 1 is restore2.sql.
			filePaths[0] = path;
			filePaths[1] = path2;

		} catch (IOException ioe) {
			LOGGER.printStackTrace(ioe);
			throw ioe;
		} finally {
			if (out != null)
				out.close();
			if (fis != null)
				fis.close();
			if (out2 != null)
				out2.close();
			if (fis2 != null)
				fis2.close();
		}

		return filePaths;

	}


	@Override
	protected ALMStatusVO handleUpdateArchiveProjectDetails(
			org.hibernate.Session session, ArchiveStatusVO archiveStatusVO) {

		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			StestLogger.startMethodInstrument(this.getClass().getName(),"handleUpdateArchiveProjectDetails");
			ArchiveProjectDetails archiveProjectDetails = new ArchiveProjectDetailsImpl();
			Timestamp startTime;
			Timestamp endTime;

			Long statusdomainId;
			Long ActionTypedomainId;
			String domainValueCategoryId;

			Project projectEntity = ProjectFactory.findByPrimaryKey(session,
					archiveStatusVO.getProjectId());

			// Temporary tables for the project are dropped before a Restore or ProjectRollBack is
			// recorded. The check ignores case, but the category choice below compares with exact
			// case.
			if (archiveStatusVO.getActionType().equalsIgnoreCase("Restore")||
					archiveStatusVO.getActionType().equalsIgnoreCase("ProjectRollBack")) {
				ArchiveProjectConfigFactory
						.deleteTempTables(session, archiveStatusVO
								.getProjectId());
			}
			archiveProjectDetails.setVersion(archiveStatusVO
					.getVersion());
			archiveProjectDetails.setJob_id(archiveStatusVO.getJobId());

			startTime = archiveStatusVO.getStartTime();
			archiveProjectDetails.setCreatedOn(startTime);
			archiveProjectDetails.setFolderName(archiveStatusVO
					.getFolderName());
			// The end time is the moment this record is written, not a time supplied by the
			// caller.
			endTime = new Timestamp(System.currentTimeMillis());
			archiveProjectDetails.setEndTime(endTime);
			domainValueCategoryId = "PROJECT_ACTION_TYPE";
		    // Backup and rollback action names are looked up in their own domain category. Every
		    // other action name is looked up in PROJECT_ACTION_TYPE.
		    if(archiveStatusVO.getActionType().equals("ProjectBackup") || 
				archiveStatusVO.getActionType().equals("ProjectRollBack")){
		    	domainValueCategoryId = "PROJECT_BACKUP_ACTION_TYPE";
		    }
			statusdomainId = DomainValuesFactory.getIdByDomainValueAndCategory(session,archiveStatusVO.getStatus(),
					"PROJECT_ARCHIVE_RESTORE_STATUS");

			ActionTypedomainId = DomainValuesFactory.getIdByDomainValueAndCategory(session,archiveStatusVO.getActionType(),
					domainValueCategoryId);

			BackupDriveConfig bdcfEntity = BackupDriveConfigFactory.findByPrimaryKey(session,
					archiveStatusVO.getArchiveDriveId());
			
			archiveProjectDetails.setStatus(DomainValuesFactory
					.findByPrimaryKey(session, statusdomainId));
			archiveProjectDetails.setActionType(DomainValuesFactory
					.findByPrimaryKey(session, ActionTypedomainId));
			archiveProjectDetails.setProject(projectEntity);
			AppUser appUserEntity = AppUserFactory.findByPrimaryKey(session,
					archiveStatusVO.getCreatedBy());
			archiveProjectDetails.setAppUser(appUserEntity);
			archiveProjectDetails.setBackupdriveconfig(bdcfEntity);
			session.save(archiveProjectDetails);

			// The id is read after session.save, so it is taken from the saved entity.
			statusVO.setEntityId(archiveProjectDetails.getId().toString());
			// Backup and rollback actions never change the project's archived flag. Only archive
			// and restore outcomes set it.
			if(!domainValueCategoryId.equals("PROJECT_BACKUP_ACTION_TYPE")){
				// On success the flag matches the action: "Y" after Archive and "N" after any
				// other action. On failure the opposite value is written, which leaves the project
				// in the state the failed action started from.
				if(archiveStatusVO.getStatus().equalsIgnoreCase("Success")){
					if(archiveStatusVO.getActionType().equalsIgnoreCase("Archive")){
						projectEntity.setArchivedProject("Y");
					}else{
						projectEntity.setArchivedProject("N");
					}
					session.save(projectEntity);
				}else{
					if(archiveStatusVO.getActionType().equalsIgnoreCase("Archive")){
						projectEntity.setArchivedProject("N");
					}else{
						projectEntity.setArchivedProject("Y");
					}
					session.save(projectEntity);
				}
			}
			session.flush();

		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
			} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),"handleUpdateArchiveProjectDetails");
		}
		return statusVO;
	}

	@Override 
	protected GridVO handlePopulateCustomFieldCategoryDefnDetails(
			Session session, GridVO gridVO) throws StestException {
		StestLogger.startMethodInstrument("ProjectServiceBeanImpl",
				"handlePopulateCustomFieldCategoryDefnDetails");
		try {
			// Throws if no ENTITY_TYPE domain value matches the grid's entity id. Any exception
			// becomes StestSystemException, and its cause is not kept.
			DomainValues entityType = DomainValuesFactory
					.loadEntityByDomainValue(session,
							"ENTITY_TYPE",
							gridVO.getEntityId());
			Long entityTypeId = entityType.getId();

			Collection customFieldsCatList = CustomFieldInfoCategoryFactory
					.findByEntityTypeAndProject(session, entityTypeId, gridVO
							.getProjectId());

			CustomFieldCategoryDataVO customFieldCategoryDataVO = null;
			CustomFieldInfoCategory customFieldInfoCategory = null;

			ArrayList customFieldsCatVOList = new ArrayList();

			// A null result leaves the grid with an empty category list rather than null.
			if (customFieldsCatList != null) {
				Iterator customFieldsTabListIter = customFieldsCatList
						.iterator();
				while (customFieldsTabListIter.hasNext()) {
					customFieldCategoryDataVO = new CustomFieldCategoryDataVO();
					customFieldInfoCategory = (CustomFieldInfoCategory) customFieldsTabListIter
							.next();

					customFieldCategoryDataVO
							.setCustomFieldCategoryInfoDbId(customFieldInfoCategory
									.getId());
					customFieldCategoryDataVO.setLabel(customFieldInfoCategory
							.getLabel());
					customFieldCategoryDataVO
							.setDisplayOrder(customFieldInfoCategory
									.getDisplayOrder());
					customFieldCategoryDataVO
					.setDeleteFlag(customFieldInfoCategory
							.getDeleteFlag());
					customFieldCategoryDataVO.setTextAreaFlag(customFieldInfoCategory
							.getTextAreaFlag());

					DomainValues subEntityType = customFieldInfoCategory
							.getSubEntityType();
					// The sub-entity type is optional. When it is absent the VO's sub-entity type
					// is left unset.
					if (subEntityType != null) {
						DefectServiceBeanImpl defectService = new DefectServiceBeanImpl();
						DomainValueVO subEntityTypeVO = defectService
								.convertDomainValuesEntityToVO(subEntityType);
						customFieldCategoryDataVO
								.setSubEntityType(subEntityTypeVO);
					}

					customFieldsCatVOList.add(customFieldCategoryDataVO);
				}
				LOGGER.debug("Size of Custom Fields Cat VO List>"
						+ customFieldsCatVOList.size());
			}

			gridVO.setCustomCategories(customFieldsCatVOList);

		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException();
		}
		// The end instrument is skipped when an exception is thrown, because it is not in a
		// finally block.
		StestLogger.endMethodInstrument("ProjectServiceBeanImpl",
				"handlePopulateCustomFieldCategoryDefnDetails");
		return gridVO;

	}

	@Override
	protected ALMStatusVO handleSaveCustomFieldCategoryDefnDetails(Session session,
			GridVO gridVO) { 
		
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleSaveCustomFieldCategoryDefnDetails");

			CustomFieldInfoCategory deleteCategoryEntity = null;
			CustomFieldInfoCategory emptyEntity = null;
			CustomFieldInfo cfInfoRec = null;
			Iterator iterator = null;

			String categoryToBeDeleted = gridVO.getIdsToBeDeleted();
			if (categoryToBeDeleted != null && !categoryToBeDeleted.trim().isEmpty()) {
				DomainValues entityType1 = DomainValuesFactory
						.loadEntityByDomainValue(session,
								"ENTITY_TYPE",
								gridVO.getEntityId());
				Long entityTypeId = entityType1.getId();
				
				LOGGER.debug("categoryToBeDeleted"
						+ categoryToBeDeleted);
				
				// Links to the category are removed before the categories themselves, so the
				// category rows are not deleted while links still refer to them.
				CustomFieldInfoCategoryFactory.deleteCustCategoryLink(session,
						categoryToBeDeleted, entityTypeId, gridVO
								.getProjectId());
				CustomFieldInfoCategoryFactory.deleteCategoryEntity(session,
						categoryToBeDeleted, entityTypeId, gridVO
								.getProjectId());
				
			}
			// The flush runs the link and category deletes first, before any save or update below
			// touches the same project and entity type.
			session.flush();
			if (gridVO.getCustomCategories() != null) {

				Iterator custFieldsIter = gridVO.getCustomCategories()
						.iterator();

				CustomFieldCategoryDataVO dataVO = null;
				CustomFieldInfoCategory entity = null;
				while (custFieldsIter.hasNext()) {
					dataVO = (CustomFieldCategoryDataVO) custFieldsIter.next();
					boolean isCreate;
					LOGGER.debug("Curr DB ID>"
							+ dataVO.getCustomFieldCategoryInfoDbId()
									.longValue());
					// An id of -1 marks a category that is not yet stored
					if (dataVO.getCustomFieldCategoryInfoDbId().longValue() == -1) {
						LOGGER.debug(dataVO.getDeleteFlag());
						if (dataVO.getDeleteFlag() != null && dataVO.getDeleteFlag().equals("Y")) {
							continue;
						}
						isCreate = true;

						DomainValues entityType = DomainValuesFactory
								.loadEntityByDomainValue(session,
										"ENTITY_TYPE",
										gridVO.getEntityId());
						Project project = ProjectFactory.findByPrimaryKey(session, gridVO
								.getProjectId());
						// New categories always start with the text-area and delete flags set to
						// "N", whatever the VO holds.
						entity = new CustomFieldInfoCategoryImpl();
						entity.setEntityType(entityType);  
						entity.setProject(project);
						entity.setTextAreaFlag("N");
						entity.setDeleteFlag("N");
						
						LOGGER.debug("entityType "+entity.getEntityType() );
						LOGGER.debug("project "+entity.getProject() );
						LOGGER.debug("TextArea "+entity.getTextAreaFlag() );
						LOGGER.debug("entity.setDeleteFlag N" );
					} else {
						isCreate = false;
						entity = CustomFieldInfoCategoryFactory.findByPrimaryKey(session,
								dataVO.getCustomFieldCategoryInfoDbId());
						// An existing category takes its delete flag from the VO, so a category
						// can be soft-flagged here instead of removed.
						entity.setDeleteFlag(dataVO.getDeleteFlag());
					}

					entity.setLabel(dataVO.getLabel());
					entity.setDisplayOrder(dataVO.getDisplayOrder());
					if (isCreate) {
						session.save(entity);
						LOGGER.debug("create");
					} else {
						session.update(entity);
						LOGGER.debug("update");
					}

				}

			}

		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException();

		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),"handleSaveCustomFieldCategoryDefnDetails");
		}
		return statusVO;
	}

	
	private void resetMailingOptionForLicenseExpiry(org.hibernate.Session session){
		try{
			Long id = ALMApplicationProperties.LICENSE_EXPIRY_MAILING_OPTION_ID;
			LOGGER.debug("mailing options id : "+id);
			// The mailing option is looked up by a configured fixed id. Any failure, including a
			// missing row, is only logged and never reaches the caller.
			MailingOptions mailingOptions = MailingOptionsFactory.findByPrimaryKey(session, id);
			mailingOptions.setSendMails("Y");
			session.update(mailingOptions);
			session.flush();
		}catch(Exception e){
			LOGGER.printStackTrace(e);
		}
	}

	/**
	 * 
	 * 
	 * @param hibernateSession
	 *            {@link Session}
	 * @param projectPK
	 *            Long
	 * @param userPK
	 *            Long
	 * @param query
	 *            {@link QueryVO}
	 * @param tenantVO
	 *            {@link TenantVO}
	 * @return {@link ResultContainerVO}
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected ResultContainerVO handleGetProjectArchiveHistory(
			Session hibernateSession, TenantVO tenantVO, Long projectPK,
			Long userPK, String actionType, QueryVO query) {
		// Returns archive or backup history rows, the total count and the latest drive path for
		// the project.
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleGetProjectArchiveHistory");

		Collection backupHistoryResult = new ArrayList();
		ArrayList backupHistoryList = new ArrayList();

		ResultContainerVO resultContainerVO = new ResultContainerVO();

		try {

			UserSettings userSettings = tenantVO.getUserDateTimeSettings();

			SimpleDateFormat dateFormat = new SimpleDateFormat(
					ALMApplicationProperties.DATE_TIME_FORMAT);

			// Returns one page of archive records for the project and action type, as limited by
			// the query.
			backupHistoryResult = ArchiveProjectDetailsFactory
					.getProjectArchiveHistory(hibernateSession, projectPK,
							actionType, query);
			BackupHistory backupHistoryVo = null;
			ArchiveProjectDetails archiveHistoryObj = null;
			com.tcs.stest.base.entity.BackupDriveConfig backupDriveConfigObj = null;
			com.tcs.stest.base.vo.BackupDriveConfig backupDriveConfigVo = null;
			DomainValues domainValuesObj = null;
			DomainValueVO domainValueVO = null;
			Long count = null;

			// The count comes from a separate query without the paging in the QueryVO, so it is
			// the total number of records and not the size of this page.
			count = ArchiveProjectDetailsFactory
					.findCountOfAllProjectArchiveHistory(hibernateSession,
							projectPK, actionType);
			resultContainerVO.setCount(count);

			Iterator iter = backupHistoryResult.iterator();
			while (iter.hasNext()) {
				archiveHistoryObj = (ArchiveProjectDetails) iter
						.next();
				backupHistoryVo = new BackupHistory();
				backupHistoryVo.setId(archiveHistoryObj.getId());
				backupDriveConfigObj = archiveHistoryObj
						.getBackupdriveconfig();

				backupDriveConfigVo = new com.tcs.stest.base.vo.BackupDriveConfig();

				File dir = new File(backupDriveConfigObj.getDrivePath());
                LOGGER.debug("DrivePath : from file"	+ dir.getPath());
				backupDriveConfigVo.setDrivePath( dir.getPath());

				backupHistoryVo.setBackupdriveconfig(backupDriveConfigVo);
				LOGGER.debug(". DrivePath :"
						+ backupDriveConfigObj.getDrivePath());
				backupHistoryVo.setBackupFile(archiveHistoryObj.getFolderName());
				LOGGER.debug(". ArchiveFile :"
						+ archiveHistoryObj.getFolderName());

				
				backupHistoryVo.setStartTime(DateTimeUtilities.formatDateTimeForUser(userSettings,
						archiveHistoryObj.getCreatedOn()));
				// The end time is set only when the record has one. Otherwise it is left unset on
				// the VO.
				if (archiveHistoryObj.getEndTime() != null)
				{
					backupHistoryVo.setEndTime(DateTimeUtilities.formatDateTimeForUser(userSettings, 
							archiveHistoryObj.getEndTime()));
				}
				backupHistoryVo.setJobId(archiveHistoryObj.getJob_id());
				LOGGER.debug(". JobId :" + archiveHistoryObj.getJob_id());

				// Status and action type are read without null checks, so each record is expected
				// to have both.
				domainValuesObj = archiveHistoryObj.getStatus();
				domainValueVO = new DomainValueVO();
				domainValueVO.setDomainId(domainValuesObj.getDomainId());
				domainValueVO.setDomainValue(domainValuesObj.getDomainValue());

				domainValuesObj = archiveHistoryObj.getActionType();

				backupHistoryVo.setActionType(domainValuesObj.getDomainValue());
				backupHistoryVo.setStatus(domainValueVO);
				backupHistoryVo.setAppVersion(archiveHistoryObj.getVersion());
				backupHistoryList.add(backupHistoryVo);

			}

			resultContainerVO.setResultsList(backupHistoryList);
			// Find latest drive conf path
			String driveId = "Archive";
			// Project backups use a per-project drive id such as "ProjectBackup_12". Every other
			// action type, including null, uses "Archive".
			if (actionType != null && actionType.equals("ProjectBackup")) {
				driveId = "ProjectBackup_" + projectPK;
			}
			BackupDriveConfig bdcfEntity = BackupDriveConfigFactory
					.findByMaxId(hibernateSession, driveId);
			String backupDrivePth = "";
			// When no drive config exists, the path is returned as an empty string, not null.
			if (bdcfEntity != null) {

				File dir = new File(bdcfEntity.getDrivePath());
                LOGGER.debug("latest drive conf path:"	+ dir.getPath());
                LOGGER.debug("latest drive conf id "+bdcfEntity.getId() );
                LOGGER.debug("latest drive conf path"+ bdcfEntity.getDrivePath());
				backupDrivePth =  dir.getPath();
			}

			resultContainerVO.setBackupDrivePth(backupDrivePth);
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException();

		} finally {
			StestLogger.endMethodInstrument("ProjectServiceBeanImpl",
					"handleGetProjectArchiveHistory");
		}

		return resultContainerVO;

	}

	/**
	 * Checks out a test resource by creating a new version and copying the current file into a
	 * directory for that version. Returns the new version id. Throws StestException when the
	 * resource is locked or missing.
	 */
	@Override
	protected Long handleCheckOutTestResource(Session hibernateSession,
			TenantVO tenantVO, Long userId, Long resourceVersionId)
			throws StestException, IOException {

		Long newResourceVersionId = null;
		Long projectOrTenantId = null;

		String entityDirPath = " ";
		String masterDirLocn = null;
		String resourceFilePath = null;
		FileInputStream fis = null;

		try {

			StestUtilities.checkIfValidPath(entityDirPath);
			TestResourcesVersion testResourceVersion = TestResourcesVersionFactory
					.findByPrimaryKey(hibernateSession, resourceVersionId);

			TestResources testResource = testResourceVersion.getTestResource();

			// A resource that is already locked is rejected before any version is created or any
			// file is touched. The flag is compared case-insensitively.
			if (testResource.getLocked().equalsIgnoreCase("Y")) {
				LOGGER.debug("handleCheckOutTestResource Inside if");
				String message = "alm.test.errors.resourceAlreadyCheckedOut";
				LOGGER.debug("message:" + message);
				throw new StestException(message);
			}

			masterDirLocn = StestUtilities.getAttachmentPath(hibernateSession,
					ALMApplicationProperties.TEST_RESOURCE_LOCATION);

			StestUtilities.checkIfValidPath(masterDirLocn);

			// The old version is loaded before checkOutTestResource runs because the file content
			// is read from the old version's location. The new version's location is rewritten
			// further down, so it cannot be used as the source.
			TestResourcesVersion OldtestResourcesVersion = TestResourcesVersionFactory
					.findByPrimaryKey(hibernateSession, resourceVersionId);

			newResourceVersionId = TestResourcesVersionFactory
					.checkOutTestResource(hibernateSession, userId,
							resourceVersionId);

			TestResourcesVersion testResourcesVersionEntity = TestResourcesVersionFactory
					.findByPrimaryKey(hibernateSession, newResourceVersionId);

            LOGGER.debug("masterDirLocn" + masterDirLocn);
            LOGGER.debug("testResourcesVersionEntity.getFileLocation()" + testResourcesVersionEntity
                    .getFileLocation());
			java.io.File f1 = new java.io.File(masterDirLocn
					+ OldtestResourcesVersion.getFileLocation());

			// The buffer is sized from the file length cast to int, and the whole content is
			// copied into the new version's location below.
			byte[] data = new byte[(int) f1.length()];
            LOGGER.debug("(int)f1.length()" + f1.length());

			fis = new FileInputStream(f1);

			int dataBytes = fis.read(data);

            LOGGER.debug("dataBytes" + dataBytes);
            LOGGER.debug("newResourceVersionId" + newResourceVersionId);

			// Resources with scope "G" are filed under the tenant id and the rest under their
			// project id. When neither applies, the id stays null.
			if (testResource.getScopeFlag().equals("G")) {
				projectOrTenantId = tenantVO.getId();
			} else if (testResource.getProject() != null) {
				projectOrTenantId = testResource.getProject().getId();
			}

            LOGGER.debug("projectOrTenantId>>>>: " + projectOrTenantId);


			if ("TEST-RESOURCE-OBJECT-REPOSITORY"
					.equalsIgnoreCase(testResource.getType().getDomainId())) {
				// All three branches build the same form
				// "//typeId//projectOrTenantId//newVersionId". With type 3, project 12 and version
				// 45 this gives "//3//12//45".
				entityDirPath = "//" + testResource.getType().getId() + "//"
						+ projectOrTenantId + "//" + newResourceVersionId;
			} else if ("TEST-RESOURCE-PROJECT-LIBRARY"
					.equalsIgnoreCase(testResource.getType().getDomainId())) {
				entityDirPath = "//" + testResource.getType().getId() + "//"
						+ projectOrTenantId + "//" + newResourceVersionId;
			} else {
				entityDirPath = "//" + testResource.getType().getId() + "//"
						+ projectOrTenantId + "//" + newResourceVersionId;
			}

			String filePath = testResourceVersion.getFileLocation();
			// Stored locations use "//" as the separator, so the file name is whatever follows the
			// last "//". For example "//3//12//45//a.xml" gives "a.xml". A path with no "//" gives
			// -1 here, and the name then starts from the second character.
			int pos = filePath.lastIndexOf("//");
			String fileName = filePath.substring(pos + 2, filePath.length());
			resourceFilePath = entityDirPath + "//" + fileName;

			if (resourceFilePath != null) {
				testResourcesVersionEntity.setFileLocation(resourceFilePath);
			}
			// The new location is saved on the new version entity before the file is written to
			// disk.
			hibernateSession.update(testResourcesVersionEntity);
			StestUtilities.checkIfValidPath(entityDirPath);

			if (resourceFilePath != null) {
				StestUtilities.checkIfValidPath(resourceFilePath);
			}

			TestCaseServiceBeanImpl tcs = new TestCaseServiceBeanImpl();
			if (resourceFilePath != null) {
				tcs.saveAttachmentToDisk(masterDirLocn, entityDirPath,
						resourceFilePath, data);
			}
            LOGGER.debug(" In service versionId:" + resourceVersionId + "UserPk:" + userId);
		} catch (IOException ioe) {
			LOGGER.printStackTrace(ioe);
			throw new StestSystemException(ioe);
		} catch (ObjectNotFoundException e) {

			throw new StestException("alm.test.errors.resourceDoesNotExist");
		} catch (StestException se) {
            LOGGER.debug(" Error in checking out test resource");
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
            LOGGER.debug("Throwable in service");
			throw new StestSystemException(th);
		} finally {
			// The source stream is closed on every path, including the thrown ones.
			if (fis != null) {
				fis.close();
				fis = null;
			}
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleCheckOutTestResource");
		}
		return newResourceVersionId;
	}

	/**
	 * Builds one VO per revision of a resource, with dates formatted for the user. When the lookup
	 * returns null, the list holds a single empty VO and is not empty.
	 */
	@Override
	protected List handleTestResourceRevisionHistory(Session session,
			TenantVO tenantVO, Long resourceId, Long userId, ALMQueryVO queryVO,
			Long versionId) {

		Collection testResourcesRevisions = new ArrayList();
		List revisions = new ArrayList();
		Long count = null;
		try {
            LOGGER.debug("resourceId in handleTestResourceRevisionHistory" + resourceId);


			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			testResourcesRevisions = TestResourcesVersionFactory
					.getAllTestRevisionsByResourceId(session, resourceId,
							queryVO, userId, versionId);
			count = TestResourcesVersionFactory
					.getCountOfTestRevisionsByResourceId(session, resourceId,
							userId);

			if (testResourcesRevisions != null) {
                LOGGER.debug("testResourcesRevisions" + testResourcesRevisions.size());

				Iterator revisionIter = testResourcesRevisions.iterator();
				while (revisionIter.hasNext()) {
					TestResourcesVersion testResourcesVersion = (TestResourcesVersion) revisionIter
							.next();
                    LOGGER.debug("testResourcesVersion " + testResourcesVersion);
					TestResourcesVersionVO testResourcesVersionVO = new TestResourcesVersionVO();
					testResourcesVersionVO.setId(testResourcesVersion.getId());
					testResourcesVersionVO.setName(testResourcesVersion
							.getName());

					testResourcesVersionVO.setVersionNo(testResourcesVersion
							.getVersionNo());

					if (testResourcesVersion.getDescription() != null) {
						testResourcesVersionVO
								.setDescription(testResourcesVersion
										.getDescription());
					}
					
					String filePath = testResourcesVersion
					.getFileLocation();

					testResourcesVersionVO.setFilePath(filePath);
					
					// The displayed file location is only the trailing name after the last "//",
					// while the full path is kept in filePath.
					int pos = filePath.lastIndexOf("//");
					
					String fileName =  filePath
							.substring(pos + 2, filePath
									.length());
                    LOGGER.debug("fileName:" + fileName);

					
					testResourcesVersionVO.setFileLocation(fileName);

					if (testResourcesVersion.getCreatedOn() != null) {
						testResourcesVersionVO.setCreatedOn(DateTimeUtilities.formatDateTimeForUser(userSettings,
								testResourcesVersion.getCreatedOn()));
					}

					if (testResourcesVersion.getCreatedBy() != null) {
						testResourcesVersionVO
								.setCreatedBy(testResourcesVersion
										.getCreatedBy().getName());
					}
					if (count != null) {
						// Every row carries the same value, the total revision count minus one.
						testResourcesVersionVO.setCount(count.longValue() - 1);
					}
					revisions.add(testResourcesVersionVO);
				}
			} else {
				// Callers always get at least one element when the lookup returns null.
				TestResourcesVersionVO testResourcesVersionVO = new TestResourcesVersionVO();
				revisions.add(testResourcesVersionVO);
			}
            LOGGER.debug("revisions" + revisions.size());
		}

		catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {

			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleTestResourceRevisionHistory");

		}
		return revisions;
	}

	/**
	 * 
	 * This method validates the ReadI ready soap ui project using native soap
	 * ui library.
	 * 
	 * @param attachmentVO
	 *            {@link AttachmentVO}
	 * @return {@link Map}
	 * @throws StestException
	 * @throws IOException
	 * 
	 */

	private Map validateSoapUIProject(AttachmentVO attachmentVO)
			throws StestException, IOException {

		StestLogger.startMethodInstrument(this.getClass().getName(),
				"validateSoapUIProject");

		// Map to store the path errors
		Map errorMap = new HashMap();

		FileOutputStream fileOutputStream = null;
		BufferedOutputStream bufferedOutputStream = null;
		InputStream isxml = null;
		DocumentBuilderFactory dBF = null;
		try {

			String sourceFileName = "";
			File tempSourceFile = null;
			// A null attachment skips all checks and returns an empty map.
			if (attachmentVO != null) {

				sourceFileName = attachmentVO.getAttachmentName();
                LOGGER.debug("source File Name: " + sourceFileName);
				String tmpDirStr = System
						.getProperty("java.io.tmpdir");

				ReqAndTestCaseServiceUtilities.throwErrorIfNull(tmpDirStr,
						"tmpDirStr");

				StestUtilities.checkIfValidPath(tmpDirStr + File.separator
						+ sourceFileName);

				tempSourceFile = new File(StestUtilities.stringConcat(
						tmpDirStr, File.separator, sourceFileName));

				String tmpDirCanonical = new File(tmpDirStr).getCanonicalPath();
				if (!tmpDirCanonical.endsWith(File.separator)) {
					tmpDirCanonical = tmpDirCanonical + File.separator;
				}
				// The canonical path of the temp file must stay inside the temp directory. A name
				// such as "../x.xml" resolves outside it and is rejected with an IOException,
				// which the catch below wraps as StestSystemException. The separator is appended
				// first so that a directory "/tmp" does not also accept "/tmpx/a.xml".
				if (!tempSourceFile.getCanonicalPath().startsWith(
						tmpDirCanonical)) {
					throw new IOException("Invalid file name: "
							+ sourceFileName);
				}

				byte fileByteStream[] = attachmentVO.getFileByteStream();

				fileOutputStream = new FileOutputStream(tempSourceFile);
				bufferedOutputStream = new BufferedOutputStream(
						fileOutputStream);
				bufferedOutputStream.write(fileByteStream);
				bufferedOutputStream.flush();

                LOGGER.debug(" Xml File created : "
						+ tempSourceFile.getAbsolutePath());
				dBF = DocumentBuilderFactory.newInstance();
				String FEATURE = null;

				// Harden the parser against external entities
				FEATURE = "http://javax.xml.XMLConstants/feature/secure-processing";
				dBF.setFeature(FEATURE, true);

				FEATURE = "http://xml.org/sax/features/external-general-entities";
				dBF.setFeature(FEATURE, false);

				FEATURE = "http://xml.org/sax/features/external-parameter-entities";
				dBF.setFeature(FEATURE, false);
				dBF.setValidating(true);

				DocumentBuilder builder = dBF
						.newDocumentBuilder();
				isxml = new FileInputStream(tempSourceFile.getAbsolutePath());
				// This parse runs before the project is loaded, so malformed XML fails here with a
				// SAXException before WsdlProject reads the file.
				builder.parse(isxml);

				// This will cause xmlbeans exception if xml has any error.
				WsdlProject wsdlProject = new WsdlProject(tempSourceFile
						.getAbsolutePath());
                LOGGER.debug("Sopa UI project " + wsdlProject);
				AbstractWsdlModelItem projectModel = wsdlProject
						.getModelItem();
				ResolveContext resolveContext = new ResolveContext(
						projectModel);
				wsdlProject.resolve(resolveContext);
                LOGGER.debug(" unreslove count "
						+ resolveContext.getUnresolvedCount());
				java.util.List resolveList = resolveContext.getPathsToResolve();

                LOGGER.debug(" getPathsToResolve " + resolveList);
				ArrayList errorList = new ArrayList();

				for (int re = 0; re < resolveList.size(); re++) {
					Object pathToResolve = resolveList.get(re);
					ResolveContext.PathToResolve path = (ResolveContext.PathToResolve) pathToResolve;
                    LOGGER.debug(" path " + path.getPath());
                    LOGGER.debug(" Description "
							+ path.getDescription());
					String error = StestUtilities.stringConcat(
							path.getDescription(), "   ",
							path.getPath());
					errorList.add(error);
				}

				// Resolve errors are reported only when the unresolved count is above zero, even
				// though the list is built in every case.
				if (resolveContext.getUnresolvedCount() > 0) {
					errorMap.put("pathErrors", errorList);
				}
			}
		} catch (IOException ioe) {
			LOGGER.printStackTrace(ioe);
			throw new StestSystemException(ioe);
		} catch (XmlException e) {
			LOGGER.printStackTrace(e);
			ArrayList errorList = new ArrayList();
			String error = e.getMessage();
			errorList.add(error);
			errorMap.put("pathErrors", errorList);
			return errorMap;
		} catch (ParserConfigurationException e) {
			LOGGER.printStackTrace(e);
			ArrayList errorList = new ArrayList();
			String error = e.getMessage();
			errorList.add(error);
			errorMap.put("pathErrors", errorList);
			return errorMap;
		} catch (SAXException e) {
			LOGGER.printStackTrace(e);
			ArrayList errorList = new ArrayList();
			String error = e.getMessage();
			errorList.add(error);
			errorMap.put("pathErrors", errorList);
			return errorMap;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			// The buffered stream is closed before the underlying file stream it wraps.
			if (bufferedOutputStream != null) {
				bufferedOutputStream.close();

			}
			if (fileOutputStream != null) {
				fileOutputStream.close();

			}
			if (isxml != null) {
				isxml.close();
			}
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"validateSoapUIProject");
		}
		return errorMap;
	}

	
	/**
	 * Handles undoChekOutResource request
	 * 
	 * @param session - hibernate session
	 * @param resourceVersionId - Primary key of the test resource version
	 * @param userId - user id of the user 
	 * @return ALMStatusVO
	 * @exception StestException
	 */
	@Override
	protected com.tcs.stest.alm.vo.ALMStatusVO handleUndoCheckOutResource(org.hibernate.Session session,java.lang.Long resourceVersionId, java.lang.String userId)
	throws com.tcs.stest.base.util.StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(),"handleUndoCheckOutResource");
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(resourceVersionId,"resourceVersionId");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId,"userId");

			// Load the test resource version given the version id
			TestResourcesVersion testResourceVersion = TestResourcesVersionFactory.findByPrimaryKey(session, resourceVersionId);
			// If the test resource version exists
			if (testResourceVersion != null) {
				//Obtain the test resource for the version
				TestResources testResource = testResourceVersion.getTestResource();	
				//Obtain the uncommited version of the test resource
				TestResourcesVersion uncommittedVersion = testResource.getUncommittedVersion();
				//Obtain the working version of the test resource
				TestResourcesVersion workingVersion = testResource.getWorkingVersion();
				// If working version is null, then resource was drafted and not checked-in
				// Cannot perform undo check out in this case
				if(workingVersion == null) {
					String message = "alm.test.errors.resourceDraftedCannotCheckedIn";
					LOGGER.debug("message:"+message);
					throw new com.tcs.stest.base.util.StestException(message);
				}
				// If no new versions were created, then uncommittedVersion would be null
				// Cannot perform undo check out in this case
				if(uncommittedVersion == null) {
					String message = "alm.test.errors.resourceAlreadyCheckedIn";
					LOGGER.debug("message:"+message);
					throw new com.tcs.stest.base.util.StestException(message);
				}
				Long uncommittedVersionId = uncommittedVersion.getId();
				LOGGER.debug("uncommittedVersionId"+uncommittedVersionId);
				// If uncommited version id is not same as the resourceVersionId passed in
				// then a newer version was created after the version being undone
				if ((uncommittedVersionId != null)	&& (!uncommittedVersionId.equals(resourceVersionId))) {
					String message = "alm.test.errors.testResourceNewVersionCreated";
					LOGGER.debug("message:"+message);
					throw new com.tcs.stest.base.util.StestException(message);
				}
				// If the test resource version is not checked out by the current user
				// then it cannot be undo checked-out
				if(!testResource.getLockedBy().getUserId().equals(userId)){
					String message = "alm.test.errors.userCannotPerformAction";
					LOGGER.debug("message:"+message);
					throw new com.tcs.stest.base.util.StestException(message);
				}
				//All validations passed; clear the uncommitted version
				testResource.setUncommittedVersion(null);
				//Set locked to N since this is not locked
				testResource.setLocked("N");
				//No one owns this resource as it is un-locked
				testResource.setLockedBy(null);
				//Also need to update the modified data
				AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
				testResource.setUpdatedBy(appUser);
				//Update the audit information for the resource container
				testResource.setUpdatedOn( new Timestamp(System.currentTimeMillis()) );
				//Persist the resource in the database
				session.update(testResource);
				//Delete the test resource version(which is associated with uncommittedVersionField)
				session.delete(testResourceVersion);
				LOGGER.debug("testResource"+testResource+testResource.getId());
				LOGGER.debug("getWorkingVersion()"+testResource.getWorkingVersion());
				LOGGER.debug("testResource.getWorkingVersion()"+testResource.getWorkingVersion().getId()+testResource.getWorkingVersion().getName());
				//Return the working version id
				statusVO.setVersionId(testResource.getWorkingVersion().getId());
				//set status to be successful
				statusVO.setSuccessful(true);
			}

		} catch (StestException st) {
			LOGGER.debug("stest exception");
			LOGGER.printStackTrace(st);
			statusVO.setSuccessful(false);
			statusVO.setMessage(st.getMessage());
			// Rethrow so that the message can be displayed to the user as is
			throw st;
		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),"handleUndoCheckOutResource");
		}
		return statusVO;
	}
	
	/**
	 * Handles restoreTestResource request
	 * 
	 * @param session - hibernate session
	 * @param tenantVO - tenant in context
	 * @param params - check-out parameters holding the user id and the current version id
	 * @param resourceVersionIdToRestore - version to restore
	 * @return ALMStatusVO
	 * @exception StestException
	 * @throws IOException an input or output exception occurred
	 */
	@Override
	protected com.tcs.stest.alm.vo.ALMStatusVO handleRestoreTestResourceVersion(org.hibernate.Session session,com.tcs.stest.base.vo.TenantVO tenantVO,com.tcs.stest.alm.vo.tcase.CheckOutParamsVO params,java.lang.Long resourceVersionIdToRestore)
	throws com.tcs.stest.base.util.StestException, java.io.IOException {
		ALMStatusVO statusVO = new ALMStatusVO();
		String resourceFilePath = null;
		FileInputStream fis=null;
		String entityDirPath= " ";
        Long projectOrTenantId = null;
		
		try {
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(resourceVersionIdToRestore, "Resource VersionId To Restore");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(params.getUserId(),"userId");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(params.getVersionId(), "Resource VersionId");
			
			/*
			 * Get the userid in context
			 * resourceVersionId
			 * resourceVersionIdToRestore
			 */
			String userIdStr = params.getUserId();
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userIdStr);
			Long userId = appUser.getId();
			LOGGER.debug("userId"+userId);
			LOGGER.debug("resourceVersionIdToRestore"+resourceVersionIdToRestore);
			LOGGER.debug("params.getVersionId()"+params.getVersionId());
			
			String masterDirLocn=StestUtilities.getAttachmentPath(session, ALMApplicationProperties.TEST_RESOURCE_LOCATION);
			
			//Get the test resourceVersionEntity based using the versionId passed in
			Long resourceVersionId = params.getVersionId();
			TestResourcesVersion testResourceVersion = TestResourcesVersionFactory.findByPrimaryKey(session, resourceVersionId);
			TestResourcesVersion testResourceVersionToRestore =  TestResourcesVersionFactory.findByPrimaryKey(session, resourceVersionIdToRestore);
			 Long newVersionId=null;
			
			// If the test resource version exists
			if (testResourceVersion != null) {
					//Obtain the test resource for the version
					TestResources testResource = testResourceVersion.getTestResource();
					// A checked-out test resource cannot be restored
					if(testResource.getLocked().equals("Y")) {
						String message = "alm.test.errors.resourceAlreadyCheckedOut";
						LOGGER.debug("message:"+message);
						throw new com.tcs.stest.base.util.StestException(message);
					}
					
					newVersionId= TestResourcesVersionFactory.restoreTestResource(session, userId,resourceVersionIdToRestore);
					TestResourcesVersion newTestResourceVersion= TestResourcesVersionFactory.findByPrimaryKey(session, newVersionId);
					//To read the file location which stores the attachment
					StestUtilities.checkIfValidPath(masterDirLocn);
					File f1 = new File(masterDirLocn + testResourceVersionToRestore.getFileLocation());
					/*
					 * create a byte array the length of file and make that as much space in memory
					 * read all the bytes into the byte array
					 */
					byte[] data = new byte[(int) f1.length()];
					LOGGER.debug("(int)f1.length()"+f1.length());
					fis = new FileInputStream(f1);
					int dataBytes = fis.read(data);
					LOGGER.debug("dataBytes"+dataBytes);
					LOGGER.debug("newResourceVersionId"+newVersionId);
					if (testResource.getScopeFlag().equals("G")) {
	    				// Scope is Global
	    				projectOrTenantId = tenantVO.getId();
	    			} else if (testResource.getProject() != null) {
	    				// Scope is Project level
	    				projectOrTenantId = testResource.getProject().getId();
	    			}
	    			LOGGER.debug("projectOrTenantId>>>>: "+  projectOrTenantId);
	    			 if ("TEST-RESOURCE-OBJECT-REPOSITORY".equalsIgnoreCase(testResource.getType().getDomainId())) {
	 					// Create directory path : //typeId//projectOrTenantId//newVersionId
	 					entityDirPath = "//" + testResource.getType().getId() + "//" + projectOrTenantId + "//"+ newVersionId;
	 				} 
	 				else if ("TEST-RESOURCE-PROJECT-LIBRARY".equalsIgnoreCase(testResource.getType().getDomainId())) {
	 					// Create directory path : //typeId//projectOrTenantId//newVersionId
	 					entityDirPath = "//" + testResource.getType().getId() + "//" + projectOrTenantId + "//"+ newVersionId;
	 				}
	 				else {
	 					// Create directory path : //typeId//projectOrTenantId//newVersionId
	 					entityDirPath = "//" + testResource.getType().getId() + "//"+ projectOrTenantId + "//" + newVersionId;
	 				}
	    			
	    			// Get the fileLocation from the versionEntity
					String filePath = testResourceVersionToRestore.getFileLocation();
					// Get the file pos from the  filePath
					int pos = filePath.lastIndexOf("//"); 
					// Get the fileName from the file location
					String fileName = filePath.substring(pos+2, filePath.length());
					
					resourceFilePath = entityDirPath+"//"+fileName;
					if (resourceFilePath!=null) {
                        newTestResourceVersion.setFileLocation(resourceFilePath);
                    }
					session.update(newTestResourceVersion);
					
					/*
					 * Create the target directory structure now that the new version of the
					 * resource is created
					 */
					StestUtilities.checkIfValidPath(entityDirPath);
					if (resourceFilePath!=null) {
                        StestUtilities.checkIfValidPath(resourceFilePath);
                    }
					TestCaseServiceBeanImpl tcs = new TestCaseServiceBeanImpl();
					if (resourceFilePath!=null) {
                        tcs.saveAttachmentToDisk(masterDirLocn,entityDirPath,resourceFilePath,data);
                    }
					LOGGER.debug(" In service versionId:"+newVersionId+"UserPk:"+userId);
					
					
					//set status to be successful
					statusVO.setSuccessful(true);
					statusVO.setVersionId(newVersionId);
			}
		} catch (StestException st) {
			LOGGER.debug("stest exception");
			LOGGER.printStackTrace(st);
			statusVO.setSuccessful(false);
			statusVO.setMessage(st.getMessage());
			// Rethrow so that the message can be displayed to the user as is
			throw st;
		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			if (fis != null) {
				fis.close();
				fis = null;
			}
			StestLogger.endMethodInstrument(this.getClass().getName(),"handleRestoreTestResourceVersion");
		}
		return statusVO;
	}
	
	@Override
	protected com.tcs.stest.alm.vo.ALMStatusVO handleSaveProjectCalendar(org.hibernate.Session session, com.tcs.stest.base.vo.TenantVO tenantVO,
			com.tcs.stest.alm.vo.ProjectCalendarVO projectCalendarVO)
	throws com.tcs.stest.base.util.StestException {

		StestLogger.startMethodInstrument(this.getClass().getName(),"handleSaveProjectCalendar");
		ALMStatusVO statusVO = new ALMStatusVO();
		

		try{
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
            String defaultTimeZoneId = StestUtilities.getPropertyValue(session, "default.user.time.zone");
		    
			/*
			 * calculate the no of hrs based on the start and end times obtained
			 */
			Date endTime = projectCalendarVO.getEndTime();
			Date startTime = projectCalendarVO.getStartTime();
			String weekdays = projectCalendarVO.getWeekdaysCSV();
			LOGGER.debug(weekdays);
			Long projectId = projectCalendarVO.getProjectId();
			Float noOfHrs = null;
			long startTimeMilliSecs = startTime.getTime();
            long endTimeMilliSecs = endTime.getTime();
            if(startTimeMilliSecs > endTimeMilliSecs) {
                endTimeMilliSecs = endTimeMilliSecs + (1000*60*60*24);
            }
			noOfHrs = ((float)endTimeMilliSecs-(float)startTimeMilliSecs)/((float)1000*60*60);
			
			/*2. Get the project calendar based on the given project id
			 * if null 
			 * 	fail, the calendar must already exist
			 * else 
			 * 	update the calendar's start time, end time and no of hrs and persist
			 */
			ProjectCalendar projectCalendar = ProjectCalendarFactory.getProjectCalendarByProjectId(session, projectId);
			if(projectCalendar == null ){
				// Illegal State, the ProjectCalendar Object should NOT be null
				throw new IllegalStateException("Project Calendar Object should not be null");
			}
			projectCalendar.setStartTime(DateTimeUtilities.convertUserTimeToServerTime(defaultTimeZoneId,startTime));
			projectCalendar.setEndTime(DateTimeUtilities.convertUserTimeToServerTime(defaultTimeZoneId,endTime));
			projectCalendar.setNoOfHrs(noOfHrs);
			session.update(projectCalendar);
			/*
			 * 3. Based on the weekdays passed in, create holiday day entries in db
			 */
			ProjectHolidayVO projectHolidayVO = new com.tcs.stest.alm.vo.ProjectHolidayVO();
			String weekend = ALMApplicationProperties.HOLIDAYS_DESCRIPTION_WEEKEND;
			
			LOGGER.debug("weekdays keys are "+weekdays);
			
			ArrayList weekendNameList = new ArrayList();
			
			Iterator itr = PROJ_WEEKDAYS_MAP.keySet().iterator();
			LOGGER.debug("Getting weekend selected by user and saving them in weekendNameList");
			while(itr.hasNext()) {
				String key = (String)itr.next();
				LOGGER.debug("key: "+key+" flag: "+(weekdays.indexOf(key)==-1));
				if(weekdays.indexOf(key) == -1) {
					weekendNameList.add(PROJ_WEEKDAYS_MAP.get(key));
				}
			}
			
			LOGGER.debug("weekendNameList: "+weekendNameList);
			//Check whether the weekend exists for the project.
			List projectWeekends = ProjectHolidaysFactory.getProjectWeekendsByCalendarId(session,projectCalendar.getId());
			ArrayList weekendSavedNameList = new ArrayList();
			Iterator itrProjWeekend = projectWeekends.iterator();
			while(itrProjWeekend.hasNext()){
				ProjectHolidays savedWeekend = (ProjectHolidays)itrProjWeekend.next();
				String holidaySearch = savedWeekend.getHolidayDay();
				LOGGER.debug("holDay "+holidaySearch);
				if(!weekendNameList.contains(holidaySearch)){
					session.delete(savedWeekend);
				}
				else{
					weekendSavedNameList.add(holidaySearch);
				}
			}
			LOGGER.debug("Saving weekends which are not present in db. ");
			Iterator itrWeekendNameList = weekendNameList.iterator();
			while(itrWeekendNameList.hasNext()) {
				String weekendDay = (String)itrWeekendNameList.next();
				LOGGER.debug("weekendDay: "+weekendDay+(!(weekendSavedNameList.contains(weekendDay))));
				if(!(weekendSavedNameList.contains(weekendDay))) {
					//Save
					ProjectHolidays newWeekend = new ProjectHolidaysImpl();
					newWeekend.setDescription(ALMApplicationProperties.HOLIDAYS_DESCRIPTION_WEEKEND);
					newWeekend.setHolidayDay(weekendDay);
					newWeekend.setIsWeekend(true);
					newWeekend.setProjectCalendar(projectCalendar);
					session.save(newWeekend);
				}
			}
			
				/*
				 * 4. Based on the holiday list passed, create/update/delete holidays in db
				 */

				ArrayList holArray = new ArrayList();
				holArray = projectCalendarVO.getHolidaysList();
				LOGGER.debug(holArray);
				Iterator hIterator = holArray.iterator();
				ProjectHolidays saveHolEntity = null;
				String status = null;
				projectCalendarVO.getUserPK();
				
				//Holiday dates arrive in the user's date format
				String userFormat = DateTimeUtilities.getDateFormat(userSettings);
                DateTimeFormatter dateFormat = DateTimeFormat.forPattern(userFormat);
				while(hIterator.hasNext()){
					projectHolidayVO = (ProjectHolidayVO)hIterator.next();
					
					status = projectHolidayVO.getStatus();
					LOGGER.debug("Status is " + status);
                    String dateStr = projectHolidayVO.getDateString();
                    LOGGER.debug("dateStr is " + dateStr);
                    Date holidayDate = null;
                    if(dateStr != null && !dateStr.isEmpty()) {
                        holidayDate = dateFormat.parseDateTime(dateStr.trim()).toDate();
                        LOGGER.debug("Server Date after formatting " + holidayDate);
                    }
					
					if(status.equals("A")){
					
						//Save
						saveHolEntity = new ProjectHolidaysImpl();
						saveHolEntity.setHolidayDate(holidayDate);
						saveHolEntity.setDescription(projectHolidayVO.getDescription());
						saveHolEntity.setProjectCalendar(projectCalendar);
						saveHolEntity.setIsWeekend(false);
						session.save(saveHolEntity);
					
					}
					else if(status.equals("R")){
						//Remove
						Long projectHolidayIdToBeDel = projectHolidayVO.getId();
						ProjectHolidays projectHoliday = ProjectHolidaysFactory.getProjectHolidaysById(session,projectHolidayIdToBeDel);
						session.delete(projectHoliday);
					}
					else{
						//Update
						Long projectHolidayIdToBeUpd = projectHolidayVO.getId();
						ProjectHolidays projectHoliday = ProjectHolidaysFactory.getProjectHolidaysById(session,projectHolidayIdToBeUpd);
						
						projectHoliday.setHolidayDate(holidayDate);
						projectHoliday.setDescription(projectHolidayVO.getDescription());
						projectHoliday.setProjectCalendar(projectCalendar);
						
						session.update(projectHoliday);
					}
					
				}
			
			// If sla mail is scheduled, delete the scheduled SLA jobs of the project's defect
			// sla rules and clear the next escalation level of the affected defects
			if (projectCalendarVO.isSlaMailScheduled()) {
				DomainValues entityType = DomainValuesFactory.findByDomainId(session, "ENTITY_TYPE_DEFECT");
				List slaRuleList = SlaRuleFactory.getSlaRules(session, projectId,entityType.getId());
				LOGGER.debug("slaRuleList::"+slaRuleList);
				Collection slaRulesPkList = new ArrayList();
				if (slaRuleList!=null && !slaRuleList.isEmpty()) {
					Iterator slaRuleListItr = slaRuleList.iterator();
					while(slaRuleListItr.hasNext()) {
						SlaEscalationVO slaEscalation = new SlaEscalationVO();
						SlaRule slaRule = (SlaRule)slaRuleListItr.next();
						slaRulesPkList.add(slaRule.getId().toString());
					}
					String scheduleName = tenantVO.getSchema();
					StdSchedulerFactory sf = new StdSchedulerFactory();
			        Scheduler scheduler = sf.getScheduler(scheduleName);
			        	        
			        for(JobKey jobKey : scheduler.getJobKeys(GroupMatcher.jobGroupEquals("SLA_JOB_GROUP"))){
			        	JobDetail job = scheduler.getJobDetail(jobKey);
			        	String slaRulePk = job.getJobDataMap().get("slaRulePk").toString();
			        	
			        	if(slaRulesPkList.contains(slaRulePk)) {
			        		String defectId = job.getJobDataMap().get("entityId").toString();
			        		Long defProjectId = job.getJobDataMap().getLong("projectId");
			        		LOGGER.debug("Job is there...Deleting the Job... SLA RunId "+slaRulePk);
			        		
			        		Boolean isDeleted = scheduler.deleteJob(jobKey);
			        		if(isDeleted) {
			        			LOGGER.debug("Job deleted...");
			        			LOGGER.debug("Job is there...Deleting the Job... SLA defectId "+defectId+" projectId "+defProjectId);
					        	Defect slaDefect = DefectFactory.findByDefId(session,defectId,defProjectId);
					        	slaDefect.setNextSlaEscLevel(null);
					        	session.update(slaDefect);
			        		} else {
			        			LOGGER.debug("Unable to delete the job...");
			        		}
			        	
			        	} 
			        }
				}
			}
			statusVO.setSuccessful(true);
			statusVO.setEntityId(projectCalendar.getId().toString());
		}catch(Throwable th){
			throw new StestSystemException(th);
		}finally{
			StestLogger.endMethodInstrument(this.getClass().getName(),"handleSaveProjectCalendar");
		}
		return statusVO;
	}

	/**
	 * @see com.tcs.stest.alm.service.ProjectServiceBean#handleFetchProjectCalendarDetails(org.hibernate.Session, com.tcs.stest.base.vo.TenantVO, ALMQueryVO)
	 */
	protected ProjectCalendarVO handleFetchProjectCalendarDetails(
			Session session, TenantVO tenantVO, ALMQueryVO queryVO)
			throws StestException {

		UserSettings userSettings = null;
		ProjectHolidayVO projectHolidayVO = new ProjectHolidayVO();
		ProjectCalendarVO projCalVO1 = new ProjectCalendarVO();
		LOGGER.startMethodInstrument(this.getClass().getName(),
				"handleFetchProjectCalendarDetails");
		try {

			userSettings = tenantVO.getUserDateTimeSettings();

			new ALMStatusVO();

			Long projectId = queryVO.getProjectId();
			
			ProjectCalendar projectCalendar = ProjectCalendarFactory
					.getProjectCalendarByProjectId(session, projectId);
			LOGGER.debug("projectCalendar is " + projectCalendar);
			Long projectCalendarId = projectCalendar.getId();
			List projectWeekendList = ProjectHolidaysFactory
					.getProjectWeekendsByCalendarId(session, projectCalendarId);

			Iterator projectWeekendListItr = projectWeekendList.iterator();
			ProjectHolidays savedWeekend = null;
			ArrayList weekendList = new ArrayList();
			while (projectWeekendListItr.hasNext()) {
				savedWeekend = (ProjectHolidays) projectWeekendListItr.next();
				weekendList.add(savedWeekend.getHolidayDay());
			}
			LOGGER.debug("Weekend List :" + weekendList);
			LOGGER.debug("projCalId in handleFetch" + projectCalendarId);
			projectCalendar.getStartTime();
			StringBuilder sb = new StringBuilder("");

			// Collect the indices of the days that are not weekends
			for (int i = 0; i <= 6; i++) {
				LOGGER.debug("PROJ_WEEKDAYS_MAP.get(new Integer(i).toString()) "
						+ PROJ_WEEKDAYS_MAP.get(new Integer(i)
								.toString()));
				if ((weekendList.contains(PROJ_WEEKDAYS_MAP
						.get(new Integer(i).toString()))) == false) {
					// A comma is added only after the first index, so the list has no leading or
					// trailing separator. If every day is a weekend, the list is empty.
					if (!("".equals(sb.toString()))) {
						sb.append(",");
					}
					sb.append(i);
				}
			}

			String weekdaysCSV = new String(sb);
			LOGGER.debug("WeekdaysCSV : " + weekdaysCSV);

			Date sT = projectCalendar.getStartTime();
			LOGGER.debug("Start Time from DB " + sT);
			// Times are shifted into the configured default user time zone, not into the time zone
			// of the calling tenant's user settings.
			String defaultTimeZoneId = StestUtilities.getPropertyValue(session,
					"default.user.time.zone");
			sT = DateTimeUtilities.convertServerTimeToUserTime(sT,
					defaultTimeZoneId);
			// Only minutes are zero-padded, so 9:05 becomes "9:05" and 14:30 becomes "14:30".
			// Hours are never padded.
			String minPrefix = sT.getMinutes() < 10 ? "0" : "";
			String startTimeStr = sT.getHours() + ":" + minPrefix
					+ sT.getMinutes();
			projCalVO1.setStartTimeString(startTimeStr);

			Date endTime = projectCalendar.getEndTime();
			LOGGER.debug("end Time from DB " + endTime);
			endTime = DateTimeUtilities.convertServerTimeToUserTime(endTime,
					defaultTimeZoneId);
			minPrefix = endTime.getMinutes() < 10 ? "0" : "";
			String endTimeStr = endTime.getHours() + ":" + minPrefix
					+ endTime.getMinutes();
			projCalVO1.setEndTimeString(endTimeStr);

			LOGGER.debug(" startTimeStr  " + startTimeStr + "endTimeStr "
					+ endTimeStr);
			projCalVO1.setNoOFHrs(projectCalendar.getNoOfHrs());
			projCalVO1.setWeekdaysCSV(weekdaysCSV);
			queryVO.getUserPK();
			// Getting ProjectHolidaysList
			List savedHolidays = ProjectHolidaysFactory
					.getProjectHolidaysByCalendarId(session, projectCalendarId);
			Iterator iterator = savedHolidays.iterator();

			// ArrayList to store holidaysList
			ArrayList holidayArr = new ArrayList();

			// Looping through the savedHolidays
			while (iterator.hasNext()) {
				// A new VO is created for every holiday, so each list entry is a separate object.
				projectHolidayVO = new ProjectHolidayVO();
				ProjectHolidays holEntity = (ProjectHolidays) iterator.next();
				LOGGER.debug(holEntity.getHolidayDate());

				// Each holiday date is formatted with the tenant user's date format pattern. The
				// raw date and the formatted string are both kept on the VO.
				String format = userSettings.getDateFormat();
				DateTimeFormat.forPattern(format);
				SimpleDateFormat formatter = new SimpleDateFormat(format);

				String dateStr = formatter.format(holEntity.getHolidayDate());

				projectHolidayVO.setDate(holEntity.getHolidayDate());
				projectHolidayVO.setDateString(dateStr);
				LOGGER.debug(holEntity.getDescription());
				projectHolidayVO.setDescription(holEntity.getDescription());
				projectHolidayVO.setId(holEntity.getId());
				holidayArr.add(projectHolidayVO);
			}

			LOGGER.debug("Holiday Array List is :" + holidayArr);
			projCalVO1.setHolidaysList(holidayArr);
			String defaultUserTimeZoneId = StestUtilities.getPropertyValue(
					session, "default.user.time.zone");
			projCalVO1.setDefaultTimezone(defaultUserTimeZoneId);

		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			LOGGER.endMethodInstrument(this.getClass().getName(),
					"handleFetchProjectCalendarDetails");
		}
		return projCalVO1;
	}
	
	/**
	 * @see com.tcs.stest.alm.service.ProjectServiceBean#handleUpdateBackupHistoryEndTime(Session)
	 */
	@SuppressWarnings({ "rawtypes", "deprecation" })
	protected void handleUpdateBackupHistoryEndTime(Session session) {
		
		LOGGER.debug("Inside ProjectServiceBeanImpl - handleUpdateBackupHistoryEndTime");
		
		try {
			LOGGER.debug("In ProjectServiceBeanImpl->handleUpdateBackupHistoryEndTime");
			
			Collection entityList = BackupHistoryFactory.findAllBackUpHistoryByStatus(session, "BACKUP_RESTORE_STATUS_IN_PROGRESS");
			
			// A null or empty result only logs and changes nothing.
			if (entityList != null && entityList.size() > 0) {
				
				LOGGER.debug("No of  Backup Jobs without no EndTime : " + entityList.size());
				com.tcs.stest.base.entity.BackupHistory backupHistory = null;
								
				Iterator iter = entityList.iterator();

				while (iter.hasNext()) {
					backupHistory = (com.tcs.stest.base.entity.BackupHistory) iter.next();
					// Check if endTime is null
					if (backupHistory.getEndTime() == null) {

						LOGGER.debug("backupHistory Entity Jobid " +backupHistory.getJobId());
						
						backupHistory.setEndTime(new Timestamp(new Date().getTime()));
						backupHistory.setStatus(DomainValuesFactory.findByDomainId(session,
										"BACKUP_RESTORE_STATUS_FAIL"));
						backupHistory.setBackupFile("-");

						session.update(backupHistory);

						LOGGER.debug("updated backupHistoryEntity");
					}

				}
			} else {
				
				LOGGER.debug("no Backup Jobs are in progress ");
				
			}

		} catch (Exception e) {
			LOGGER.debug("Error in ProjectServiceBeanImpl->handleUpdateBackupHistoryEndTime " + e);
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
		
	}
	
	/**
	 * @see com.tcs.stest.alm.service.ProjectServiceBean#handleUpgradeProject(Session, TenantVO, Long, Long, String)
	 */		
	protected ALMStatusVO handleUpgradeProject (Session session, TenantVO tenantVO, Long projectId, Long userPK, String licenseEdition) throws StestException
	{
		ALMStatusVO statusVO = new ALMStatusVO();
		try {

			Long profilePk = null;


			Project projEntity = ProjectFactory.findByPrimaryKey(session, projectId);

			DomainValues editonType = com.tcs.stest.base.entity.DomainValuesFactory.findByDomainValue(session, licenseEdition);
		
			projEntity.setEdition(editonType);
			// Check if its from backlog module
			boolean isFromBacklogModule = com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities.isFromBacklogModule(session, projectId);
			
			LOGGER.debug("isFromBacklogModule: " + isFromBacklogModule);

			// Signed data uses the agile profile for backlog projects,
			// the traditional profile otherwise

			String encryptedData;
			// The signed data is computed once, before the profile changes. It uses the agile
			// profile id for backlog projects and the traditional one otherwise, and it is written
			// only in the legacy-profile branches below.
			if (isFromBacklogModule) {
				profilePk = DomainValuesFactory.getIdByDomainId(session, "AGILE_ALM_PROFILE");
				encryptedData = StestUtilities.getProjectEncryptedSignedData(projectId,
								profilePk);

			} else {
				profilePk = DomainValuesFactory.getIdByDomainId(session, "TRADITIONAL_ALM_PROFILE");
				encryptedData = StestUtilities.getProjectEncryptedSignedData(projectId,
								profilePk);
			}

			// Agile projects and standard-edition traditional projects are upgraded as
			// "EDITION_STANDARD" and keep an agile or traditional profile. Because this resets the
			// profile, none of the legacy-profile checks below can match for these projects
			// afterwards.
			if (projEntity.getProfile().getDomainId().equals(
					"AGILE_ALM_PROFILE")
					|| (projEntity.getProfile().getDomainId().equals(
							"TRADITIONAL_ALM_PROFILE") && projEntity
							.getEdition().getDomainId().equals(
									"EDITION_STANDARD"))) {
					ProjectFactory.upgradeProfile(session,projectId, userPK,  "EDITION_STANDARD",
							licenseEdition);

					if(isFromBacklogModule) {
						DomainValues dvEntity = DomainValuesFactory.findByDomainId(session,
								"AGILE_ALM_PROFILE");
						projEntity.setProfile(dvEntity);
						} else
						{
							DomainValues dvEntity = DomainValuesFactory.findByDomainId(session,
									"TRADITIONAL_ALM_PROFILE");
							projEntity.setProfile(dvEntity);
						}
					// The update is flushed so that the upgraded profile is persisted before any
					// later step reads it.
					session.update(projEntity);
					session.flush();
						
			}

			// Legacy profiles are checked only after the block above has run, so the order of
			// these two steps matters.
			if(projEntity.getProfile().getDomainId().equals("AUTOMATION_PROFILE")) {
					
				ProjectFactory.upgradeProfile(session,projectId, userPK, "AUTOMATION_PROFILE",
							licenseEdition);

					DomainValues dvEntity = DomainValuesFactory.findByDomainId(session,
								"TRADITIONAL_ALM_PROFILE");
					projEntity.setProfile(dvEntity);
					projEntity.setSignedData(encryptedData);

					// The profile change is flushed before workflows are loaded, because the
					// loaders work with the same session and project.
					session.update(projEntity);
					session.flush();
					
					// Workflow entries

					// REQ : Select all Entity Type of Requirement Type.
					// Load default workflow for Entity type (REQ) along with
					// type(sub) 					
					RequirementQueryVO reqQueryVO = new RequirementQueryVO();
					reqQueryVO.setIsSubType(false);
					Collection reqTypes = RequirementTypeFactory
							.getRequirementTypesForProject(session, projectId, false, reqQueryVO);
					
					LOGGER.debug("****************** reqTypes: " + reqTypes.size());
					if (reqTypes != null && (!reqTypes.isEmpty())){
					
						Iterator itr = reqTypes.iterator();
						while (itr.hasNext()) {
						
							RequirementType reqType = (RequirementType) itr
									.next();
							
							String reqTypeName = reqType.getName();
							
							LOGGER.debug("****************** reqTypeName: " + reqTypeName);
							
							String entityType = "REQ-ENTITY-TYPE-"
									+ reqType.getId();
							
							LOGGER.debug("****************** entityType: " + entityType);
							
							// create req workflow	
							// check if entity is available
							com.tcs.stest.base.entity.workflow.WorkflowEntity workFlowEntity = WorkflowEntityFactory.findByProjectAndEntityName(session,
									entityType, projectId);
							LOGGER.debug("workFlowEntity "
									+ workFlowEntity);
							// create default workflow if workflow entity
							// isnt present
							if (workFlowEntity == null) {

								// create workflow entity vo
								WorkFlowSubEntityTypeVO workFlowSubEntityTypeVO = new WorkFlowSubEntityTypeVO();
								workFlowSubEntityTypeVO.setName(reqType.getName());
								workFlowSubEntityTypeVO.setId(reqType.getId());
								workFlowSubEntityTypeVO
										.setDisplayName(reqType.getDisplayName());
								String jsonFilePath = ALMApplicationProperties.DEFAULT_WORKFLOW_CONFIG_FILE_REQ;
								LOGGER.debug("jsonFilePath: " + jsonFilePath);

								com.tcs.stest.alm.util.WorkflowLoader.loadDefaultWorkflowConfig(session,tenantVO,entityType,
												projectId, jsonFilePath,
												workFlowSubEntityTypeVO);
							}

						}
					}
					//Defect Entity (Defect) persist default Defect work
					// flow
					String  entityType ="Defect";
					String  jsonFilePath = ALMApplicationProperties.DEFAULT_WORKFLOW_CONFIG_FILE_DEFECT;
					LOGGER.debug("jsonFilePath: " + jsonFilePath);
					com.tcs.stest.alm.util.WorkflowLoader.loadDefaultWorkflowConfig(session,tenantVO,entityType,
									projectId, jsonFilePath,
									null);
					
					com.tcs.stest.base.entity.ProjectFactory.linkCustomFieldsToProcessStep(session, projectId);

					
					// Call Event class for folder creation of deployment
					// procedure

					java.util.Map profilesMap = BaseUtilities
							.getProfileModulesMap(projEntity.getProfile()
									.getDomainId());

					// create handler class Input object
					HandlerOutput initialInput = new HandlerOutput();
					initialInput.putData("tenantVO", tenantVO);
					initialInput.putData("projectId", projectId);
					initialInput.putData("profilesMap", profilesMap);
					LOGGER.debug("Creating Deploy procedure folder ");
					// first create eventInput object
					EventInput eventInput = new EventInput(session, projectId);
					// add the initial-input object to data holder of event
					// object
					eventInput.addHandlerOutput("initial-data", initialInput);
					// get the instance of event processor for this event
					EventProcessor eventProcessor = null;
					eventProcessor = EventProcessorFactory.getEventProcessor("createDeployProcedureFolder",
							eventInput);

					LOGGER.debug(" calling the  Event Class ");
					// Only the before method of the event processor is invoked here.
					eventProcessor.invokeBeforeMethod();
					
				
			} else if (projEntity.getProfile().getDomainId().equals("TEST_MANAGER_PROFILE")) {
				
					//Upgrade the test manager profile
					ProjectFactory.upgradeProfile(session,projectId, userPK,  projEntity.getProfile().getDomainId(),
							licenseEdition);
					//Now converting to  TRADITIONAL_ALM_PROFILE
					DomainValues dvEntity = DomainValuesFactory.findByDomainId(session,
							"TRADITIONAL_ALM_PROFILE");
					projEntity.setProfile(dvEntity);
					projEntity.setSignedData(encryptedData);
					session.update(projEntity);
					session.flush();

					
					// Call Event class for folder creation of deployment

					
					java.util.Map profilesMap = BaseUtilities
							.getProfileModulesMap(projEntity.getProfile()
									.getDomainId());

					// create handler class Input object
					HandlerOutput initialInput = new HandlerOutput();
					initialInput.putData("tenantVO", tenantVO);
					initialInput.putData("projectId", projectId);
					initialInput.putData("profilesMap", profilesMap);
					LOGGER.debug("Creating Deploy procedure folder ");
					// first create eventInput object
					EventInput eventInput = new EventInput(session, projectId);
					// add the initial-input object to data holder of event
					// object
					eventInput.addHandlerOutput("initial-data", initialInput);
					// get the instance of event processor for this event
					EventProcessor eventProcessor = null;
					eventProcessor = EventProcessorFactory.getEventProcessor("createDeployProcedureFolder",
							eventInput);

					LOGGER.debug(" calling the  Event Class ");
					eventProcessor.invokeBeforeMethod();
					
					
			} else if (projEntity.getProfile().getDomainId().equals("DEPLOY_AUTOMATION_PROFILE")) {
				
					// The upgrade runs with the deploy-automation profile id, and the profile is
					// then switched to traditional before any workflows are loaded.
					ProjectFactory.upgradeProfile(session,projectId, userPK,  "DEPLOY_AUTOMATION_PROFILE",
							licenseEdition);
					//Now converting to  TRADITIONAL_ALM_PROFILE
					DomainValues dvEntity = DomainValuesFactory.findByDomainId(session,
							"TRADITIONAL_ALM_PROFILE");
					projEntity.setProfile(dvEntity);
					projEntity.setSignedData(encryptedData);
					session.update(projEntity);
					session.flush();

					// call Workflow entries
					RequirementQueryVO reqQueryVO = new RequirementQueryVO();
					reqQueryVO.setIsSubType(false);
					Collection reqTypes = RequirementTypeFactory
							.getRequirementTypesForProject(session, projectId, false, reqQueryVO);
					// In this branch a default workflow is loaded for every requirement type, with
					// no check for an existing workflow entity.
					if (reqTypes != null && (!reqTypes.isEmpty())){

						Iterator itr = reqTypes.iterator();
						while (itr.hasNext()) {

							RequirementType reqType = (RequirementType) itr
									.next();
							
							reqType.getName();

							String entityType = "REQ-ENTITY-TYPE-"
									+ reqType.getId();
							// create req workflow	
							// Persist deafult workflow for the entity type(REQ)
							// along with the type
							// create workflow entity vo
							WorkFlowSubEntityTypeVO workFlowSubEntityTypeVO = new WorkFlowSubEntityTypeVO();
							workFlowSubEntityTypeVO.setName(reqType.getName());
							workFlowSubEntityTypeVO.setId(reqType.getId());
							workFlowSubEntityTypeVO
									.setDisplayName(reqType.getDisplayName());
							String jsonFilePath = ALMApplicationProperties.DEFAULT_WORKFLOW_CONFIG_FILE_REQ;
							LOGGER.debug("jsonFilePath: " + jsonFilePath);
							com.tcs.stest.alm.util.WorkflowLoader.loadDefaultWorkflowConfig(session,tenantVO,entityType,
									projectId, jsonFilePath,
									workFlowSubEntityTypeVO);		
							
						}
					}


					
							
					// Load default workflow for Entity type (Defect)
					String entityType = "Defect";
					String jsonFilePath =ALMApplicationProperties.DEFAULT_WORKFLOW_CONFIG_FILE_DEFECT;
					LOGGER.debug("jsonFilePath: " + jsonFilePath);
					com.tcs.stest.alm.util.WorkflowLoader.loadDefaultWorkflowConfig(session,tenantVO,entityType,
									projectId, jsonFilePath,
									null);
							
					// Load default workflow for Entity type (TestCase)
					entityType = "TestCase";
					jsonFilePath =ALMApplicationProperties.DEFAULT_WORKFLOW_CONFIG_FILE_TESTCASE;
					LOGGER.debug("jsonFilePath: " + jsonFilePath);
					com.tcs.stest.alm.util.WorkflowLoader.loadDefaultWorkflowConfig(session,tenantVO,entityType,
									projectId, jsonFilePath,
									null);
							
					// Load default workflow for Entity type (TestExecution)
					entityType = "TestExecution";
					jsonFilePath =ALMApplicationProperties.DEFAULT_WORKFLOW_CONFIG_FILE_TESTEXECUTION;
					LOGGER.debug("jsonFilePath: " + jsonFilePath);
					com.tcs.stest.alm.util.WorkflowLoader.loadDefaultWorkflowConfig(session,tenantVO,entityType,
									projectId, jsonFilePath,
									null);
					
					
					com.tcs.stest.base.entity.ProjectFactory.linkCustomFieldsToProcessStep(session, projectId);
					

					
			} else if (projEntity.getProfile().getDomainId().equals("SCRUM_MANAGER_PROFILE")) {
				
				    // Upgrade the scrum manager profile
					ProjectFactory.upgradeProfile(session,projectId, userPK,  projEntity.getProfile().getDomainId(),
							licenseEdition);
					//Now converting to  AGILE_ALM_PROFILE
					DomainValues dvEntity = DomainValuesFactory.findByDomainId(session,
							"AGILE_ALM_PROFILE");
					projEntity.setProfile(dvEntity);
					projEntity.setSignedData(encryptedData);
					session.update(projEntity);
					session.flush();
					
						String entityType = "TestCase";
						String jsonFilePath = ALMApplicationProperties.DEFAULT_AGILE_WORKFLOW_CONFIG_FILE_TESTCASE;
						LOGGER.debug("jsonFilePath: " + jsonFilePath);

						com.tcs.stest.alm.util.WorkflowLoader.loadDefaultWorkflowConfig(session,tenantVO,entityType,
										projectId, jsonFilePath,
										null);
						// Load default workflow for Entity type (TestExecution)
						 entityType = "TestExecution";
						 jsonFilePath = ALMApplicationProperties.DEFAULT_AGILE_WORKFLOW_CONFIG_FILE_TESTEXECUTION;
						LOGGER.debug("jsonFilePath: " + jsonFilePath);

						com.tcs.stest.alm.util.WorkflowLoader.loadDefaultWorkflowConfig(session,tenantVO,entityType,
										projectId, jsonFilePath,
										null);
						
						// Load default workflow for Entity type (Defect)
						 entityType = "Defect";
						 jsonFilePath = ALMApplicationProperties.DEFAULT_AGILE_WORKFLOW_CONFIG_FILE_DEFECT;
						LOGGER.debug("jsonFilePath: " + jsonFilePath);

						com.tcs.stest.alm.util.WorkflowLoader.loadDefaultWorkflowConfig(session,tenantVO,entityType,
										projectId, jsonFilePath,
										null);
						
						com.tcs.stest.base.entity.ProjectFactory.linkCustomFieldsToProcessStep(session, projectId);

						
						// Only the first role named "BA" for the project is renamed to "Product
						// Owner". If there is no such role, this step is skipped.
						List roleList = RoleFactory.findRoleIdForProjectAndRoleName(session, projectId, 
								"BA");

																
						if(roleList != null && (!roleList.isEmpty())) {

							Role role = (Role)roleList.get(0);
							role.setName("Product Owner");
							role.setDescription("Product Owner");

							session.update(role);
							session.flush();
						}
										
									
						// Call Event class for folder creation of deployment

						java.util.Map profilesMap = BaseUtilities
								.getProfileModulesMap(projEntity.getProfile()
										.getDomainId());

						// create handler class Input object
						HandlerOutput initialInput = new HandlerOutput();
						initialInput.putData("tenantVO", tenantVO);
						initialInput.putData("projectId", projectId);
						initialInput.putData("profilesMap", profilesMap);
						LOGGER.debug("Creating Deploy procedure folder ");
						// first create eventInput object
						EventInput eventInput = new EventInput(session, projectId);
						// add the initial-input object to data holder of event
						// object
						eventInput.addHandlerOutput("initial-data", initialInput);
						// get the instance of event processor for this event
						EventProcessor eventProcessor = null;
						eventProcessor = EventProcessorFactory.getEventProcessor("createDeployProcedureFolder",
								eventInput);
						
									
						LOGGER.debug(" calling the  Event Class ");
						eventProcessor.invokeBeforeMethod();
						
						
					
			
			} else {
					// Other profiles are updated only by the edition change above and any agile or
					// traditional upgrade. No workflows or folders are created for them.
					LOGGER.debug("not Tam  and not test manager");
				}




			statusVO.setSuccessful(true);
		} catch (Throwable th) {
			throw new StestException(th);
		} finally {
			LOGGER.endMethodInstrument(this.getClass().getName(),
					"handleUpgradeProject");
		}
		return statusVO;
		
	}
	

    @SuppressWarnings("unchecked")
    @Override
    protected DefectToBacklogFieldMappingsVO handleGetDefectToBacklogFieldMappings(
                    Session session,
                    DefectToBacklogFieldMappingsVO defectToBacklogFieldMappingsVO)
                    throws StestException {
        StestLogger.startMethodInstrument(getClass().getName(),
                        "handleGetDefectToBacklogFieldMappings");
        try {

            List defectsFieldList = null;
            List backlogFieldList = null;
            List fieldMappingList = null;
            Long storyTypeId = null;
            // All three lookups below are scoped to this project id.
            Long projectId = defectToBacklogFieldMappingsVO.getProjectPk();
            // Get the list of Defects Fields
            defectsFieldList = FieldMappingsFactory.findDefectFields(session,
                            projectId);
            // Get the story type id of the project
            storyTypeId = BacklogFactory.getStoryTypeId(session,projectId);
            // Get the list of Backlog Fields
            backlogFieldList = FieldMappingsFactory.findBacklogFields(session,
                            projectId, storyTypeId);
            // Get the list field mapped Defect Fields and backlog Field Ids
            fieldMappingList = FieldMappingsFactory
                            .findDefectToBacklogMappingFields(session,
                                            projectId);
            LOGGER.debug("fieldMappingList  "+fieldMappingList);
            // Set the list into the ValueObject
            defectToBacklogFieldMappingsVO.setFieldMapingsList(fieldMappingList);
            defectToBacklogFieldMappingsVO.setDefectFieldsList(defectsFieldList);
            defectToBacklogFieldMappingsVO.setBacklogFieldsList(backlogFieldList);
        } catch (Exception e) {
            LOGGER.debug("Error in ProjectServiceBeanImpl->handleGetDefectToBacklogFieldMappings "
                            + e);
            LOGGER.printStackTrace(e);
            // Any failure is logged and rethrown as a system exception. The finally block still
            // closes the instrumentation.
            throw new StestSystemException(e);
        } finally {
            StestLogger
                            .endMethodInstrument(getClass().getName(),
                                            "handleGetDefectToBacklogFieldMappings");
        }
        return defectToBacklogFieldMappingsVO;
    }

    @Override
    protected ALMStatusVO handleSaveDefectToBacklogFieldMappings(
                    Session session,DefectToBacklogFieldMappingsVO defectToBacklogFieldMappingVO)
                    throws StestException {
        ALMStatusVO statusVO = new ALMStatusVO();
        StestLogger.startMethodInstrument(getClass().getName(),"handleSaveDefectToBacklogFieldMappings");
        try {
            Boolean isSaved = false;
            Boolean isDeleted = false;

            ArrayList<Long> deleteFieldMappingPkList = new ArrayList<Long>();

            ArrayList<Long> toFieldIdList = defectToBacklogFieldMappingVO.getToFieldIdList();
            ArrayList<String> toFieldTypeList = defectToBacklogFieldMappingVO.getToFieldIdTypeList();
            ArrayList<Long> fromFieldIdList = defectToBacklogFieldMappingVO.getFromFieldIdList();
            ArrayList<String> fromFieldTypeList = defectToBacklogFieldMappingVO.getFromFieldIdTypeList();
            ArrayList<Long> allConfiguredToFieldIdList = defectToBacklogFieldMappingVO.getAllConfiguredToFieldIdList();

            ArrayList<Long> modToFieldList = null;
            ArrayList<String> modToFieldTypeList = null;
            ArrayList<Long> modFromFieldList = null;
            ArrayList<String> modFromFieldTypeList = null;
            ArrayList<Long> modFieldMappingPKList = null;


            // This reads the project's stored mappings, which are compared with the submitted
            // lists below.
            List fieldMappingList = FieldMappingsFactory.findDefectToBacklogMappingFields(session,defectToBacklogFieldMappingVO.getProjectPk());

            if(fieldMappingList !=null && ! fieldMappingList.isEmpty()){
                modToFieldList = new ArrayList<Long>();
                modToFieldTypeList = new ArrayList<String>();
                modFromFieldList = new ArrayList<Long>();
                modFromFieldTypeList = new ArrayList<String>();
                modFieldMappingPKList = new ArrayList<Long>();
                Object[] obj = null;
                int index = -1;
                LOGGER.debug("fieldMappingList is not null");
                Long toFieldIdFromDB = null;
                // Each row is an Object[] whose index 1 holds the mapped backlog (to) field id and
                // index 2 holds the mapping's primary key. A row whose to-field is no longer
                // configured is queued for deletion. A row whose to-field appears in the request
                // is queued for update. Entries left in the request lists afterwards are new
                // mappings to insert.
                for (Iterator it = fieldMappingList.iterator();it.hasNext();) {

                    obj = (Object[]) it.next();
                    if(obj[1]!=null){
                        String toFieldStr = obj[1].toString();
                        toFieldIdFromDB = new Long(toFieldStr);
                    }
                    LOGGER.debug("toFieldIdFromDB "+toFieldIdFromDB);
                    // When no to-field is configured at all, every existing mapping of the project
                    // is queued for deletion.
                    if(allConfiguredToFieldIdList==null || allConfiguredToFieldIdList.size()==0){
                        // obj[2] is parsed from its string form, so the mapping key must be
                        // numeric.
                        deleteFieldMappingPkList.add(new Long(obj[2].toString()));
                        continue;
                    }
                    if(! allConfiguredToFieldIdList.contains(toFieldIdFromDB)){
                        deleteFieldMappingPkList.add(new Long(obj[2].toString()));
                        continue;
                    }
                    // The to/from lists are parallel and are read by index. Only the to- and
                    // from-id sizes are compared here; the type lists are assumed to have the same
                    // length.
                    if((toFieldIdList !=null && toFieldIdList.size()!=0 && fromFieldIdList!=null)
                                    && (toFieldIdList.size() == fromFieldIdList.size())
                                    && (toFieldIdList.contains(toFieldIdFromDB))){
                        index = toFieldIdList.indexOf(toFieldIdFromDB);
                        LOGGER.debug("obj[2] "+obj[2]);
                        modToFieldList.add(toFieldIdList.get(index));
                        modToFieldTypeList.add(toFieldTypeList.get(index));
                        modFromFieldList.add(fromFieldIdList.get(index));
                        modFromFieldTypeList.add(fromFieldTypeList.get(index));
                        modFieldMappingPKList.add(new Long(obj[2].toString()));
                        // All four request lists are cut at the same index so they stay aligned.
                        // This also stops an updated entry from being inserted again by the second
                        // save call. For example, with request to-ids [7, 9] and a stored row for
                        // 9, the 9 entry moves to the update lists and [7] remains to be inserted.
                        toFieldIdList.remove(index);
                        toFieldTypeList.remove(index);
                        fromFieldIdList.remove(index);
                        fromFieldTypeList.remove(index);
                    }
                }
            }

            // The domain value key that tags these rows as defect-to-backlog mappings is resolved
            // once and shared by the update and insert calls.
            Long defectToBacklogFieldMappingDVPk = DomainValuesFactory.getIdByDomainIdAndCategory(
                            session, "DEFECT_TO_BACKLOG_FIELD_MAPPING",
                            "FIELD_MAPPING_TYPE");

            // This runs before the insert below. The update lists carry the existing mapping keys
            // and the flag true. The insert call receives the leftover request lists, null keys
            // and false.
            if(modToFieldList!=null && ! modToFieldList.isEmpty()){
                isSaved = FieldMappingsFactory
                                .insertOrUpdateDefectToBacklogFieldMappings(
                                                session, modToFieldList, modFromFieldList,
                                                modToFieldTypeList, modFromFieldTypeList,
                                                defectToBacklogFieldMappingVO.getProjectPk(),
                                                defectToBacklogFieldMappingVO.getUserPk(),
                                                defectToBacklogFieldMappingDVPk,
                                                modFieldMappingPKList, true);
            }

            if(toFieldIdList!=null && ! toFieldIdList.isEmpty()){
                isSaved = FieldMappingsFactory
                                .insertOrUpdateDefectToBacklogFieldMappings(
                                                session, toFieldIdList, fromFieldIdList,
                                                toFieldTypeList, fromFieldTypeList,
                                                defectToBacklogFieldMappingVO.getProjectPk(),
                                                defectToBacklogFieldMappingVO.getUserPk(),
                                                defectToBacklogFieldMappingDVPk,
                                                null, false);
            }

            // Deletion runs last, and only for mappings found in the database whose to-field is
            // absent from the configured list.
            if(deleteFieldMappingPkList!=null && ! deleteFieldMappingPkList.isEmpty()){
                isDeleted =FieldMappingsFactory.deleteDefectToBacklogFieldMappings(session,deleteFieldMappingPkList);
            }

            // isSaved holds only the result of the last save call that ran. The flags start as
            // false when a step does not run.
            statusVO.setSuccessful(isSaved && isDeleted);
            statusVO.setMessage(ALMApplicationProperties.FIELD_MAPPING_CONFIGURATION_SAVED_SUCCESSFULLY);
        } catch (Throwable th) {
            LOGGER.printStackTrace(th);
            throw new StestSystemException(th);
        } finally {
            StestLogger
                            .endMethodInstrument(getClass().getName(),
                                            "handleSaveDefectToBacklogFieldMappings");
        }
        return statusVO;
    }

    @Override
    protected ALMStatusVO handleSaveLastViewedTimeForAlert(Session session,
                    Long projectId, String userId,TenantVO tenantVO) {
        StestLogger.startMethodInstrument(getClass().getName(),
                        "handleSaveLastViewedTimeForAlert");
        ALMStatusVO statusVO = new ALMStatusVO();
        try {
            // Counts cover the window from the last view up to this moment. The same
            // currentTriggeredTime is stored afterwards, so the next window starts exactly where
            // this one ends.
            Timestamp currentTriggeredTime = new Timestamp(System.currentTimeMillis());
            Timestamp lastTriggeredTime = new Timestamp(0);
            AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
            Long appUserId  = appUser.getId();
            LOGGER.debug("projectId" + projectId);
            LOGGER.debug("appUserId" + appUserId);
            // The per-project view time is preferred. The user-wide last triggered time is used
            // only when the user has no mapping row for this project.
            AppUser2ProjectMap appUser2ProjectMap = AppUser2ProjectMapFactory.getAppUser2PlMapByUserAndPl(session, appUserId, projectId);
            if(appUser2ProjectMap != null) {
               lastTriggeredTime = appUser2ProjectMap.getLastViewedTime();
            } else {
               lastTriggeredTime = appUser.getLastTriggeredTime();
            }
            // With no earlier view recorded, the window starts at the epoch, so every item up to
            // now is counted.
            if(lastTriggeredTime == null){
               lastTriggeredTime = new Timestamp(0);
            }
            LOGGER.debug("lastTriggeredTime" + lastTriggeredTime);
            Long taskCount = null;
            Long workflowDiscussionCount = null;
            Long notificationCount = null;
            Long workflowInboxCount = null;
            Long totalCount = null;
            LOGGER.debug("not null");
            totalCount = ProjectFactory.getWorklistCountWithinInterval(session,
                            projectId, appUserId,lastTriggeredTime,currentTriggeredTime);

            WorkflowServiceBeanImpl workflowServiceBeanImpl = new WorkflowServiceBeanImpl();
            LOGGER.debug("in handleSaveLastViewedTimeForAlert project pk : "+projectId+" and userId : "+ userId);
            // Inbox items in the same window are added to the worklist count to give the total
            // reported to the caller.
            Collection inboxList =  workflowServiceBeanImpl.handleGetUserAndRoleWorklist(session,tenantVO, projectId.toString(),userId, null,
                            null, true, true,lastTriggeredTime,currentTriggeredTime,false,null);

            totalCount = totalCount + inboxList.size();
            LOGGER.debug("totalCount" + totalCount);
            // Timestamps are written only after both counts are taken, so the counting queries
            // still see the previous view time. The user-wide time is always advanced, even when
            // the project mapping exists.
            if(appUser2ProjectMap != null) {
               appUser2ProjectMap.setLastViewedTime(currentTriggeredTime);
               session.update(appUser2ProjectMap);
            }
            appUser.setLastTriggeredTime(currentTriggeredTime);
            session.update(appUser);
            statusVO.setCount(totalCount);
            statusVO.setSuccessful(true);
        } catch (Throwable th) {
           LOGGER.debug("Inside Throwable");
            // The status is filled in, but the exception is rethrown, so this status object does
            // not reach the caller.
            statusVO.setSuccessful(false);
            statusVO.setMessage(th.getMessage());
            throw new StestSystemException(th);
        }finally {
            StestLogger
                            .endMethodInstrument(getClass().getName(),
                                            "handleSaveLastViewedTimeForAlert");
        }
        return statusVO;
    }

    @Override
    protected List handleGetConfigSettings(Session session, Boolean isAutomaticTestConfig) {
                StestLogger.startMethodInstrument(getClass().getName(),"handleGetConfigSettings");
                List configPropertiesList = new ArrayList();
                try{
                        LOGGER.debug("handleGetConfigSettings");
                        // The flag is passed straight to the factory, which selects the set of
                        // properties to return.
                        List configProperties = ConfigPropertiesFactory.getConfigProperties(session, isAutomaticTestConfig);
                        Iterator itr = null;
                        ConfigPropertiesVO configPropertyVO = null;
                        ConfigProperties configProperty = null;
                        if (configProperties != null && !configProperties.isEmpty()) {
                            LOGGER.debug("@@@configProperties.size()" + configProperties.size());
                                itr = configProperties.iterator();
                                while (itr.hasNext()) {
                                        configProperty = (ConfigProperties)itr.next();
                                        configPropertyVO = new ConfigPropertiesVO();
                                        configPropertyVO.setId(configProperty.getId());
                                        configPropertyVO.setUserDescription(configProperty.getUserDescription());
                                        configPropertyVO.setValue(configProperty.getValue());
                                        configPropertyVO.setKey(configProperty.getKey());
                                        configPropertyVO.setType(configProperty.getType());
                                        configPropertyVO.setValidationPattern(configProperty.getValidationPattern());
                                        configPropertyVO.setValueList(configProperty.getValueList());
                                        configPropertyVO.setSequence(configProperty.getSequence());
                                        configPropertyVO.setGroupingType(configProperty.getGroupingType());

                                        LOGGER.debug("configProperty-->" + configProperty.getType() + "--");
                                        LOGGER.debug("Type-->" + configProperty.getType() + "--");
                                        LOGGER.debug("Key-->" + configProperty.getType() + "--");
                                        LOGGER.debug("configProperty.getType().equals(com.tcs.stest.base.util.BaseConstants.TYPE_QUERY_CONIG_PROPERTIES)-->" + configProperty.getType().equals("Query") + "--");
                                        LOGGER.debug("configProperty.getKey().equals(com.tcs.stest.base.util.BaseConstants.KEY_DEFAULT_DATE_FORMAT)-->" + configProperty.getKey().equals("default.date.format") + "--");
                                        // Only the property of type "Query" with key
                                        // "default.date.format" is given the date format list as
                                        // its selectable values.
                                        if(configProperty.getType().equals("Query") && configProperty.getKey().equals("default.date.format")){
                                            List dateFormatList = DateFormatFactory.getAllDateFormatDetails(session);
                                            configPropertyVO.setConfigValuesList(dateFormatList);
                                        }

                                        // A non-empty value list is applied after the date format
                                        // check, so it replaces any list set there.
                                        if(configProperty.getValueList()!= null && !configProperty.getValueList().equals("")){
                                            LOGGER.debug("configProperty.getValueList()::::" + configProperty.getValueList());
                                            String valueList = configProperty.getValueList();
                                            List lovList = new ArrayList();
                                            List innerList = null;
                                            // The value list is split on commas without trimming.
                                            // For example, "A,B" yields [["A","A"],["B","B"]],
                                            // where each entry uses the same string as both id and
                                            // display value.
                                            String[] values = valueList.split(",");
                                            for(int i=0;i<values.length;i++){
                                                String valueId = values[i];
                                                String value = values[i];
                                                innerList = new ArrayList();
                                                innerList.add(valueId);
                                                innerList.add(value);
                                                lovList.add(innerList);
                                            }
                                            configPropertyVO.setConfigValuesList(lovList);
                                        }
                                        // Every property is returned in the order the factory
                                        // lists it. An empty or null result from the factory gives
                                        // an empty list, not null.
                                        configPropertiesList.add(configPropertyVO);
                                }
                        }

                } catch (Exception e) {
                        LOGGER.printStackTrace(e);
                        throw new StestSystemException(e);
                } finally {

                        StestLogger.endMethodInstrument(getClass().getName(),
                                        "handleGetConfigSettings");
                }
                return configPropertiesList;
        }


    /**
     * This method returns the domain details in the form of Map Object
     *
     * @return Map - Domain Details
     */
    @Override
    protected Map handleGetDomainDetails(Session session,TenantVO tenantVO) throws StestException {
        StestLogger.startMethodInstrument(getClass().getName(),
                        "handleGetDomainDetails");
        Map domainDetails = new HashMap();
        try {
            // The domain is looked up by the tenant's id. Its database server and both file
            // servers are dereferenced without checks, so each must be present.
            Domain domain = com.tcs.stest.base.entity.global.DomainFactory.findByPrimaryKey(session,tenantVO.getId());
            LOGGER.debug("initial size:"+domainDetails.size());
            LOGGER.debug("domain tenantcode:"+domain.getTenantId()+">>"+domain.getDatabaseName());
            DatabaseServer databaseServer = domain.getDatabaseServer();
            FileServer attachmentFileServer = domain.getFileServer();
            FileServer backupFileServer = domain.getBackupFileServer();
            DatabaseServerVO databaseServerVO = new DatabaseServerVO();

            databaseServerVO.setId(databaseServer.getId());
            databaseServerVO.setStatus(databaseServer.getStatus().getDomainValue());
            databaseServerVO.setDescription(databaseServer.getDescription());
            databaseServerVO.setMaxDomainLimit(databaseServer.getMaxDomainLimit());
            databaseServerVO.setLimitReached(databaseServer.getLimitReached());
            databaseServerVO.setHostName(databaseServer.getHostName());
            databaseServerVO.setPort(databaseServer.getPort());
            databaseServerVO.setUserName(databaseServer.getUserName());
            // The stored server password is decoded before it is placed in the returned value
            // object.
            databaseServerVO.setPassword(PasswordService.decode(databaseServer.getPassword()));
            databaseServerVO.setDatabaseId(databaseServer.getDatabaseId());

            // Callers read the result by these three keys: the database server details and the
            // attachment and backup folder paths.
            domainDetails.put("databaseServerVO",databaseServerVO);
            domainDetails.put("attachmentFileServerPath",attachmentFileServer.getFolderPath());
            domainDetails.put("backupFileServerPath",backupFileServer.getFolderPath());
            LOGGER.debug(domainDetails.size());
        } catch (Exception e) {
            LOGGER.printStackTrace(e);
            throw new StestSystemException(e);
        } finally {
            StestLogger.endMethodInstrument(getClass().getName(),
                            "handleGetDomainDetails");
        }
        return domainDetails;
    }

    @Override
    protected ALMStatusVO handleUpdateConfigSettings(Session session,
	    Map configSettingsMap, Long userPk,
	    String attachmentFileServerPath, String backupFileServerPath,
	    DatabaseServerVO databaseServerVO, TenantVO tenantVO)
	    throws StestException {
	StestLogger.startMethodInstrument(getClass().getName(),
		"handleUpdateConfigSettings");
	ALMStatusVO statusVO = new ALMStatusVO();
	try {
	    String dateFormatVal = "";
	    String key = "";
	    String value = "";
	    DateFormat dateEntity = null;
	    TimeZone timeZoneEntity = null;
	    // A null or empty map does nothing and still reports success. Keys are handled one at a
	    // time in the map's own order, so an error on a later key can come after earlier keys were
	    // already updated in the session.
	    if (configSettingsMap != null && !configSettingsMap.isEmpty()) {
		LOGGER.debug("configSettingsMap size in service::::"
			+ configSettingsMap.size());
		Iterator itr = configSettingsMap.keySet().iterator();
		while (itr.hasNext()) {
		    key = (String) itr.next();
		    LOGGER.debug("@@key::::" + key);
		    value = (String) configSettingsMap.get(key);
		    LOGGER.debug("@@value:::::" + value);
		    if (key.equals("default.date.format")) {
			// A non-numeric value throws NumberFormatException here. That escapes as a system
			// error, not as the INVALID_DATE_FORMAT message.
			dateEntity = DateFormatFactory.findByPrimaryKey(
				session, Long.valueOf(value));
			if (dateEntity == null) {
			    String msg = String.format(
				    ALMApplicationProperties.INVALID_DATE_FORMAT,
				    value);
			    throw new StestException(msg);
			}
		    }

		    if (key.equals("default.user.time.zone")) {
			timeZoneEntity = TimeZoneFactory
				.findTimeZoneDeialsUsingDefaultTimeZone(
					session, value);
			if (timeZoneEntity == null) {
			    String msg = String
				    .format(ALMApplicationProperties.INVALID_USER_TIME_ZONE,
					    value);
			    throw new StestException(msg);
			}
		    }

		    if (key.equalsIgnoreCase("default.time.format")) {
			try {
			    String dateStr = "09:05:02";
			    // Only the pattern in value is being tested: SimpleDateFormat throws
			    // IllegalArgumentException for a pattern it cannot compile, and the catch below
			    // turns any such failure into an INVALID_TIME_FORMAT error. The formatted result
			    // is never stored.
			    java.text.DateFormat srcDf = new SimpleDateFormat("hh:mm:ss");
			    Date date = srcDf.parse(dateStr);
			    java.text.DateFormat destDf = new SimpleDateFormat(value);
			    dateStr = destDf.format(date);
			} catch (Exception e) {
			    // The error lookup runs inside the catch, so if no property exists for this key,
			    // the exception from that lookup replaces the format error. It then reaches the
			    // Throwable handler as a system error.
			    String msg = String
				    .format(ALMApplicationProperties.INVALID_TIME_FORMAT,
					    value, ConfigPropertiesFactory
						    .findConfigPropertiesBySystemKey(
							    session, key)
						    .getUserDescription());
			    throw new StestException(msg);
			}
		    }

		    if (key.equals("test.case.qtp.default.date.format") || key.equals("test.case.raft.default.date.format")
				|| key.equals("test.case.soapui.default.date.format")) {
			try {
			    String dateStr = "21/20/2011";
			    // As with the time format, the sample date only gives the user's pattern something
			    // to format. A pattern rejected by SimpleDateFormat ends in
			    // INVALID_SAMPLE_DATE_FORMAT, which names the value and the property's user
			    // description.
			    java.text.DateFormat srcDf = new SimpleDateFormat("dd/MM/yyyy");
			    Date date = srcDf.parse(dateStr);
			    java.text.DateFormat destDf = new SimpleDateFormat(value);
			    dateStr = destDf.format(date);
			} catch (Exception e) {
			    String msg = String
				    .format(ALMApplicationProperties.INVALID_SAMPLE_DATE_FORMAT,
					    value, ConfigPropertiesFactory
						    .findConfigPropertiesBySystemKey(
							    session, key)
						    .getUserDescription());
			    throw new StestException(msg);
			}
		    }
		    
		    // Switching a global feature off is refused while global items of that kind still
		    // exist. Each block below follows the same rule for its own resource type. The catch
		    // only logs and rethrows, so the message reaches the caller unchanged.
		    if (key.equals("enable.global.object.repository") && "N".equalsIgnoreCase(value)) {
			try {
			    ALMQueryVO queryVO = new ALMQueryVO();
			    List objRep = TestResourcesFactory.getTestResourcesByProjectIdAndResourceType(session, null, "TEST-RESOURCE-OBJECT-REPOSITORY", userPk, queryVO, "G");
			    LOGGER.debug("objRep.." + objRep.size());
			    if (objRep.size() > 0) {
				String msg = "alm.test.messages.cannotReconfigureObjRep";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
				throw new StestException(msg);
			    }
			} catch (StestException ex) {
			    LOGGER.debug("catch stestexception");
			    throw ex;
			}
		    }

		    if (key.equals("enable.global.project.library") && "N".equalsIgnoreCase(value)) {
			try {
			    ALMQueryVO queryVO = new ALMQueryVO();
			    List projLib = TestResourcesFactory.getTestResourcesByProjectIdAndResourceType(session, null, "TEST-RESOURCE-PROJECT-LIBRARY", userPk, queryVO, "G");
			    LOGGER.debug("projLib.." + projLib.size());
			    if (projLib.size() > 0) {
				String msg = "alm.test.messages.cannotReconfigureProjLib";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
				throw new StestException(msg);
			    }
			} catch (StestException ex) {
			    LOGGER.debug("catch stestexception");
			    throw ex;
			}
		    }

		    if (key.equals("enable.global.recovery.scenario") && "N".equalsIgnoreCase(value)) {
			try {
			    ALMQueryVO queryVO = new ALMQueryVO();
			    List recSce = TestResourcesFactory.getTestResourcesByProjectIdAndResourceType(session, null, "TEST-RESOURCE-RECOVERY-SCENARIO", userPk, queryVO, "G");
			    LOGGER.debug("recSce.." + recSce.size());
			    if (recSce.size() > 0) {
				String msg = "alm.test.messages.cannotReconfigureRecSce";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
				throw new StestException(msg);
			    }
			} catch (StestException ex) {
			    LOGGER.debug("catch stestexception");
			    throw ex;
			}
		    }
		    
		    if (key.equals("enable.global.raft.constants") && "N".equalsIgnoreCase(value)) {
			try {
			    List raftConstants = DatasetParameterFactory.getGlobalDataByProjectId(session, null, "Global");
			    LOGGER.debug("raftConstants.." + raftConstants.size());
			    if (raftConstants.size() > 0) {
				String msg = "alm.test.messages.cannotReconfigureRaftConstants";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
				throw new StestException(msg);
			    }
			} catch (StestException ex) {
			    LOGGER.debug("catch stestexception");
			    throw ex;
			}
		    }
		    
		    if (key.equals("enable.global.raft.parameter.repository") && "N".equalsIgnoreCase(value)) {
			try {
			    List paramRepo = DatasetParameterFactory.getRepositoryParamsByProjectId(session, null, "Global", true);
			    LOGGER.debug("paramRepo.." + paramRepo.size());
			    if (paramRepo.size() > 0) {
				String msg = "alm.test.messages.cannotReconfigureRaftParamRepo";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
				throw new StestException(msg);
			    }
			} catch (StestException ex) {
			    LOGGER.debug("catch stestexception");
			    throw ex;
			}
		    }
		    
		    if (key.equals("enable.global.raft.test.data") && "N".equalsIgnoreCase(value)) {
			try {
			    ProjectVO projectVO = new ProjectVO();
			    projectVO.setUserPk(userPk);
			    List raftTestData = DatasetFactory.getTestDataByProjectId(session, projectVO, "G", null);
			    LOGGER.debug("raftTestData.." + raftTestData.size());
			    if (raftTestData.size() > 0) {
				String msg = "alm.test.messages.cannotReconfigureTestData";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
				throw new StestException(msg);
			    }
			} catch (StestException ex) {
			    LOGGER.debug("catch stestexception");
			    throw ex;
			}
		    }
		    
		    if (key.equals("enable.global.configurations") && "N".equalsIgnoreCase(value)) {
			try {
			    ALMQueryVO queryVO = new ALMQueryVO();
			    queryVO.setUserPK(userPk);
			    queryVO.setTabType("Global");
			    List configurations = TestConfigurationFactory.getAllTestConfig(
					session, null, queryVO);
			    LOGGER.debug("configurations.." + configurations.size());
			    if (configurations.size() > 0) {
				String msg = "alm.test.messages.cannotReconfigureConfigurations";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
				throw new StestException(msg);
			    }
			} catch (StestException ex) {
			    LOGGER.debug("catch stestexception");
			    throw ex;
			}
		    }
		    
		    // Each key must exist as a stored property, because the entity is used without a null
		    // check.
		    ConfigProperties configPropEntity = ConfigPropertiesFactory
			    .findConfigPropertiesBySystemKey(session, key);

		    // These three keys are not saved as raw text. The date format stores the pattern of
		    // the row found above, the time zone stores its zone id, and the allowed domains go
		    // through the user checks below. All other keys are stored as given.
		    if (key.equals("default.date.format")
			    || key.equals("default.user.time.zone")
			    || key.equals("mail.allowed.domain")) {
			if (key
				.equals("mail.allowed.domain")) {
			    // Allowed email domains configuration
			    boolean errorFlag = false;
			    String errorDomains = "";
			    String existingDomains = configPropEntity.getValue();
			    LOGGER.debug("existingDomains.." + existingDomains+ "End");
			    // First save, when no domains are stored yet: if any user's email lies outside the
			    // new list, the save is refused. An empty or "null" value skips the user check and
			    // stores the value as given.
			    if (existingDomains==null || existingDomains.equalsIgnoreCase(""))
			    {
				String domainsToBeSaved = null;
				    boolean isUserExistsInOtherDomains = false;
				if (value != null && !value.equalsIgnoreCase("null")
					&& !value.equalsIgnoreCase("")) {
				    domainsToBeSaved = value;
				}
				LOGGER.debug("domainsToBeSaved for first time save===>" + domainsToBeSaved);

				if (domainsToBeSaved != null && !domainsToBeSaved.equalsIgnoreCase("")) {
				    String[] domainsToBeSavedArray = domainsToBeSaved.split(",");
				    LOGGER.debug("domainsToBeSavedArray size===>" + domainsToBeSavedArray.length);
				    if (domainsToBeSavedArray.length > 0) {
						isUserExistsInOtherDomains = com.tcs.stest.base.entity.AppUserFactory.findIfUserExistsOtherThanGivenEmailDomain(session, domainsToBeSavedArray);
				    }
				}

				if (isUserExistsInOtherDomains) {
					
					LOGGER.debug("Inside isUserExistsInOtherDomains true...==>" + isUserExistsInOtherDomains);

					throw new StestException("Users exist in other email domains. Please add the other email domains.");
				    }
				configPropEntity.setValue(value);
				session.update(configPropEntity);
			    }
			    else 
			    {
				    LOGGER.debug("allowedEmailDomains===>" + existingDomains);
				    // Domains are compared exactly as split on commas. Spaces around a comma or a
				    // difference in case make an unchanged domain look removed.
				    String[] existingDomainsArray = existingDomains.split(",");
				    
				if (existingDomainsArray!= null && existingDomainsArray.length>0){
				    
				String domainsToBeSaved = null;	
					List listOfAllowedUsers = new ArrayList();
					if (value!=null && !value.equalsIgnoreCase("null") && !value.equalsIgnoreCase("")){
					    domainsToBeSaved = value;	
					}
					LOGGER.debug("domainsToBeSaved===>" + domainsToBeSaved);
					
					if (domainsToBeSaved!= null && !domainsToBeSaved.equalsIgnoreCase("")){					
					String[] domainsToBeSavedArray = domainsToBeSaved.split(",");
					LOGGER.debug("domainsToBeSavedArray size===>" + domainsToBeSavedArray.length);
					if (domainsToBeSavedArray.length>0){
					    String existingDomainName = "";
					    boolean isUserExists = false;
					    boolean exists = false;
					    // Only domains being removed are checked. For example, changing
					    // "a.com,b.com" to "a.com" looks up users in b.com alone. Every blocked
					    // domain is gathered first, so one message lists them all.
					    for (int k = 0; k < existingDomainsArray.length; k++) {
					    	existingDomainName = existingDomainsArray[k].toString();
						        exists = Arrays.asList(domainsToBeSavedArray).contains(existingDomainName);
						    LOGGER.debug("isExists existingDomainsArray name===>"+existingDomainName+" exists..."+exists);
					    	    if (!exists) {
							isUserExists = com.tcs.stest.base.entity.AppUserFactory.findIfUserExistsInParticularEmailDomain(session, existingDomainName);
							LOGGER.debug("isUserExists existingDomainsArray name===>"+existingDomainName+" isUserExists..."+isUserExists);
					    if (isUserExists) { 
						errorFlag = true;
						if (errorDomains.equalsIgnoreCase("")) 
						    errorDomains = errorDomains + existingDomainName;
						else 
						    errorDomains = errorDomains + " , " + existingDomainName;
					    }
						    }
					}
				    if (errorFlag){
				    	LOGGER.debug("Inside errorFlag/..." + errorDomains);
				    	throw new StestException("Users exist in "+errorDomains+" domain. Unlink users and remove domain name.");
				    }
				    else
				    {
				    	configPropEntity.setValue(value);
				    	session.update(configPropEntity);
				    }
					}
				    }
				// No domains entered: check every existing domain for users before clearing
				else if (value.equalsIgnoreCase("") && !existingDomains.equalsIgnoreCase("") && existingDomainsArray.length>0){
					String existingDomainName = "";
				    boolean isUserExists = false;
					   for (int k = 0; k < existingDomainsArray.length; k++) {
					    	existingDomainName = existingDomainsArray[k].toString();
							isUserExists = com.tcs.stest.base.entity.AppUserFactory.findIfUserExistsInParticularEmailDomain(session, existingDomainName);
							LOGGER.debug("isUserExists existingDomainsArray name===>"+existingDomainName+" isUserExists..."+isUserExists);
					    if (isUserExists) { 
						errorFlag = true;
						if (errorDomains.equalsIgnoreCase("")) 
						    errorDomains = errorDomains + existingDomainName;
						else 
						    errorDomains = errorDomains + " , " + existingDomainName;
					    }
					}
				    if (errorFlag){
				    LOGGER.debug("Inside errorFlag/..." + errorDomains);
				    throw new StestException("Users exist in "+errorDomains+" domain. Unlink users and remove domain name.");
				    }
				    else
				    {
				    configPropEntity.setValue(value);
					session.update(configPropEntity);
				    }
				    }
				}
			    }
			} else if (key.equals("default.date.format")) {
			    // The raw key sent by the client is never stored for the date format; only the
			    // pattern of the looked-up row is stored. No session.update follows in this
			    // branch, so the change relies on the entity being attached to the session.
			    if (dateEntity != null && dateEntity.getDateFormat() != null) {
				configPropEntity.setValue(dateEntity.getDateFormat());
			    }
			} else {
			    if (timeZoneEntity != null
				    && timeZoneEntity.getTimeZoneId() != null) {
				configPropEntity.setValue(timeZoneEntity.getTimeZoneId());
			    }
			}
		    } else {
			// A null value or the text "null" is stored as an empty string, never as a database
			// null.
			if (value != null
				&& !value.equalsIgnoreCase("null")
				&& !value.equalsIgnoreCase("")) {
			    configPropEntity.setValue(value);
			} else {
			    configPropEntity.setValue("");
			}
			session.update(configPropEntity);
			
			// Turning one of these global switches on also refreshes the domain test sequence, and
			// only after the property row has been updated. The tenant must not be null on this
			// path.
			if ((key.equals("enable.global.configurations") && "Y".equalsIgnoreCase(value))
				|| (key.equals("enable.global.raft.test.data") && "Y".equalsIgnoreCase(value))
				|| (key.equals("enable.global.recovery.scenario") && "Y".equalsIgnoreCase(value))
				|| (key.equals("enable.global.object.repository") && "Y".equalsIgnoreCase(value))
				|| (key.equals("enable.global.project.library") && "Y".equalsIgnoreCase(value))){
			      LOGGER.debug("tenantid:"+tenantVO.getTenantId()+">>tenant pk"+tenantVO.getId()+">>attachmentserverpath:"+attachmentFileServerPath+">>backup server path:"+backupFileServerPath);
		  	  StestUtilities.updateDomainTestSequence(tenantVO.getTenantId(), attachmentFileServerPath,backupFileServerPath, null, databaseServerVO, false, tenantVO.getId(), true);
			}
			
		    }
		}
	    }
	    statusVO.setSuccessful(true);
	} catch (StestException e) {
	    LOGGER.printStackTrace(e);
	    throw e;
	} catch (Throwable e) {
	    LOGGER.printStackTrace(e);
	    statusVO.setSuccessful(false);
	    statusVO.setMessage(e.getMessage());
		throw new StestSystemException(e);
	}
	finally {
	    StestLogger.endMethodInstrument(getClass().getName(),
		    "handleUpdateConfigSettings");
	}
	return statusVO;

    }

    /**
     * Builds one licence summary per domain, plus totals for the whole domain list. Any failure is
     * wrapped as a system error.
     */
    @Override
    protected LicenseDetailsVO handleGetDomainLicenseDetails(Session session,
	    TenantVO tenantVO, ALMQueryVO queryVO) {
	StestLogger.startMethodInstrument(getClass().getName(),
		"handleGetDomainLicenseDetails");
	List domainLicenseVOList = new ArrayList();
	LicenseDetailsVO getDomainLicenseVOList = new LicenseDetailsVO();
	Collection domainList = null;
	Long totalCount = 0L;
	int totalNoOfUsers =0;
	int maxNoOfDays = 0;
	LicenseDetailsVO licenseVO = null;
	try {
	    // The total count covers all licensed domains, while the list comes from the paged query.
	    // The two can differ in size.
	    totalCount = DomainFactory.findCountOfAllDomainsForLicense(session);
	    domainList = DomainFactory.loadDomainsForLicense(session, queryVO);

	    if (domainList != null && domainList.size() != 0) {
		Iterator itr = domainList.iterator();
		Object obj[] = null;
		String tenantId = null;
		
		while (itr.hasNext()) {
		    licenseVO = new LicenseDetailsVO();
		    obj = (Object[]) itr.next();
		    // Each row is an Object array. Index 0 is the tenant id, index 1 the domain name, and
		    // index 3 the domain code, which must not be null. A null tenant id keeps the previous
		    // row's value.
		    if (obj[0] != null) {
			tenantId = new String(obj[0].toString());
		    }
		    licenseVO = (LicenseDetailsVO) handleGetLicenseDetails(
			    session, tenantVO, tenantId);
		    licenseVO.setTenantId(tenantId);
		    
		    if (obj[1] != null) {
			licenseVO.setDomainName(new String(obj[1].toString()));
		    }
		    licenseVO.setDomainCode(new String(obj[3].toString()));
		    
		    // When a filter clause is set, the tenant equal to it is left out of the user total
		    // but still appears in the list.
		    if(queryVO.getFilterClause()!=null)
		    {
			if(!queryVO.getFilterClause().equals(tenantId))
			totalNoOfUsers = totalNoOfUsers + licenseVO.getNoOfUsers();
							
		    }
		    else
		    {
			totalNoOfUsers = totalNoOfUsers + licenseVO.getNoOfUsers();	
						
		    }
		    
		    // Perpetual licences are left out, so the summary carries the largest remaining-days
		    // figure among time-limited licences, or 0 when there are none.
		    if (!licenseVO.isPerpetual() && licenseVO.getNoOfRemainingDays() > maxNoOfDays) {
				maxNoOfDays = licenseVO.getNoOfRemainingDays();
		    }
		    domainLicenseVOList.add(licenseVO);
		}
					
	    }
	    getDomainLicenseVOList.setTotalCount(totalCount);
	    getDomainLicenseVOList.setTotalUsers(totalNoOfUsers);
	    getDomainLicenseVOList.setLicenseDetailsList(domainLicenseVOList);
	    getDomainLicenseVOList.setNoOfRemainingDays(maxNoOfDays);
	    return getDomainLicenseVOList;
	}catch (Throwable th) {
	    LOGGER.printStackTrace(th);
	    throw new StestSystemException(th);
	} finally {
	    StestLogger.endMethodInstrument(getClass().getName(),
		    "handleGetDomainLicenseDetails");
	}
    }

	private LicenseVO licenseDetailsFromGlobalFile(File file)
			throws IOException {
		LOGGER.debug("licenseDetailsFromGlobalFile:start");
		BufferedReader br = null;
		LicenseVO licenseVO = new LicenseVO();
		try {
			br = new BufferedReader(new FileReader(file.getAbsolutePath()));
			String line;
			int count = 1;
			String decryptedString1 = null;
			String decryptedString2 = null;
			String decryptedString3 = null;
			String decryptedString4 = null;
			PrimaryVO primaryVO = new PrimaryVO();
			SecondaryVO secondaryVO = new SecondaryVO();
			TertiaryVO tertiaryVO = new TertiaryVO();
			QuaternaryVO quaternaryVO = new QuaternaryVO();

			while ((line = br.readLine()) != null) {
				try {
					if (count == 1) {
						decryptedString1 = PasswordService.decrypt(line);
					}

					else if (count == 2) {
						decryptedString2 = PasswordService.decrypt(line);
					}

					else if (count == 3) {
						decryptedString3 = PasswordService.decrypt(line);
					}

					else if (count == 4) {
						decryptedString4 = PasswordService.decrypt(line);
					}
					count++;
				} catch (Exception e) {
					LOGGER.printStackTrace(e);
					throw new StestSystemException("License Key Corrupted");
				}

			}

			try {
				primaryVO = new JSONDeserializer<PrimaryVO>().use(null,
						PrimaryVO.class).deserialize(decryptedString1);
				secondaryVO = new JSONDeserializer<SecondaryVO>().use(null,
						SecondaryVO.class).deserialize(decryptedString2);
				tertiaryVO = new JSONDeserializer<TertiaryVO>().use(null,
						TertiaryVO.class).deserialize(decryptedString3);
				quaternaryVO = new JSONDeserializer<QuaternaryVO>().use(null,
						QuaternaryVO.class).deserialize(decryptedString4);

			} catch (Exception e) {
				LOGGER.printStackTrace(e);
				throw new StestSystemException("License Key Corrupted");
			}

			licenseVO.setNoOfUsers(primaryVO.getNoOfUsers());
			LOGGER.debug(primaryVO.getNoOfUsers());
			licenseVO.setValidFrom(primaryVO.getValidFrom());
			licenseVO.setValidTo(primaryVO.getValidTo());
			licenseVO.setUserType(primaryVO.getUserType());
			licenseVO.setPerpetual(primaryVO.isPerpetual());
			licenseVO.setTrial(primaryVO.isTrial());

			licenseVO.setProductName(secondaryVO.getProductName());
			licenseVO.setMACAddress(secondaryVO.getMACAddress());
			licenseVO.setNodeLocked(secondaryVO.isNodeLocked());

			licenseVO.setLicenseBy(tertiaryVO.getLicenseBy());
			licenseVO.setLicenseTo(tertiaryVO.getLicenseTo());
			licenseVO.setLicenseDurationType(tertiaryVO.getLicenseDurationType());
			licenseVO.setIssueDate(tertiaryVO.getIssueDate());
			LOGGER.debug("EditionName "+quaternaryVO.getEditionName());
			licenseVO.setEditionName(quaternaryVO.getEditionName());
			LOGGER.debug(tertiaryVO.getIssueDate());
			String licenseStatus = null;

			if (!primaryVO.isPerpetual()) {
				Date today = new Date();
				if (today.after(primaryVO.getValidTo())) {

					throw new StestSystemException("License Expired");
				}
			}

		} catch (Exception e) {
			LOGGER.printStackTrace(e);
		}

		finally {
			if (br != null) {
				br.close();
			}
		}
		LOGGER.debug("licenseDetailsFromGlobalFile:end");
		return licenseVO;
	}
 
	private String isToUpdateGlobalLicense(Session session, File file,
			TenantVO tenantVO) throws FileNotFoundException, IOException {

		StestLogger.startMethodInstrument(this.getClass().getName(),
				"isToUpdateGlobalLicense");
		boolean upgradePossible = false;
		boolean noOfUsers = false;
		final String success = "Yes";

		try {

			LicenseDetailsVO oldLicenseVO = (LicenseDetailsVO) handleGetLicenseDetails(
					session, tenantVO, tenantVO.getTenantId());

			if (!oldLicenseVO.getLicenseStatus().equals("Valid")) {
				return success;
			}

			LicenseVO newLicenseVO = new LicenseVO();

			try {
				newLicenseVO = licenseDetailsFromGlobalFile(file);
			} catch (Exception e) {
				if (e.getMessage().equalsIgnoreCase("License Expired")) {
					return " The license which you are trying to upload is expired.Please upload another license.";
				} else {

					return "The license which you are trying to upload is corrupted.Please upload another license.";
				}
			}

			String possbileSubEditions = BaseConstants.editionToSubEditionsMap
					.get(newLicenseVO.getEditionName()).toString();
			List<String> possbileSubEditionsList = new ArrayList<String>(
					Arrays.asList(possbileSubEditions.split(",")));
			LOGGER.debug(" possbileSubEditionsList " + possbileSubEditionsList);

			// Edition Check starts here
			if (possbileSubEditionsList.contains(oldLicenseVO
					.getEditionDomainId())) {

				String possbileSubProducts = BaseConstants.productToSubProductsMap
						.get(newLicenseVO.getProductName()).toString();
				List<String> possbileSubProductsList = new ArrayList<String>(
						Arrays.asList(possbileSubProducts.split(",")));
				LOGGER.debug(" possbileSubProductsList "
						+ possbileSubProductsList);

				if (possbileSubProductsList.contains(oldLicenseVO
						.getProductDomainId())) {

					upgradePossible = true;

				}

				if (!upgradePossible) {

					return ALMApplicationProperties.UNABLE_TO_UPLOAD_LICENCE_DUE_TO_PRODUCT_CHANGE_OR_DOWNGRADE;

				}
			}

			if (!upgradePossible) {

				return ALMApplicationProperties.UNABLE_TO_UPLOAD_LICENCE_DUE_TO_EDITION_CHANGE_OR_DOWNGRADE;
			}

			upgradePossible = false;

			LOGGER.debug(" oldLicenseVO.getUserType()"
					+ oldLicenseVO.getUserType());

			String oldUserType = oldLicenseVO.getUserType();
			String newUserType = newLicenseVO.getUserType();

			if (newUserType.equals(oldUserType)) {
				upgradePossible = true;
			}
			if (newUserType.equals("Concurrent")) {
				upgradePossible = true;
			}
			if (!upgradePossible) {
				return ALMApplicationProperties.UNABLE_TO_UPLOAD_LICENCE_DUE_TO_USERTYPE_DOWNGRADE;
			}

			if (newLicenseVO.getNoOfUsers() > oldLicenseVO.getNoOfUsers()) {
				noOfUsers = true;
			}

			ALMQueryVO queryVO = new ALMQueryVO();

			LicenseDetailsVO domainLicenseVO = handleGetDomainLicenseDetails(
					session, tenantVO, queryVO);

			if (!noOfUsers
					&& domainLicenseVO.getTotalUsers() > newLicenseVO
							.getNoOfUsers()) {

				final String msg = String
						.format(ALMApplicationProperties.UNABLE_TO_UPLOAD_LICENCE_DUE_TO_LESS_NO_OF_USERS,
								domainLicenseVO.getTotalUsers());

				return msg;
			}

			if (!newLicenseVO.isPerpetual() && oldLicenseVO.isPerpetual()) {
				final String msg = String
						.format(ALMApplicationProperties.UNABLE_TO_UPLOAD_LICENCE_DUE_TO_LICENCE_TYPE_CHANGE,
								"Term");
				return msg;
			}

			if (newLicenseVO.isPerpetual()) {
				return success;
			}

			Date now = new Date();

			int difInDays = 0;

			if (now.before(newLicenseVO.getValidFrom())) {

				difInDays = (int) ((newLicenseVO.getValidTo().getTime() - newLicenseVO
						.getValidFrom().getTime()) / (1000 * 60 * 60 * 24));

			} else {
				difInDays = (int) ((newLicenseVO.getValidTo().getTime() - now
						.getTime()) / (1000 * 60 * 60 * 24));
			}

			if (difInDays < oldLicenseVO.getNoOfRemainingDays()) {

				if (domainLicenseVO.getNoOfRemainingDays() > difInDays) {
					final String msg = String
							.format(ALMApplicationProperties.UNABLE_TO_UPLOAD_LICENCE_DUE_TO_LESS_NO_OF_DAYS,
									domainLicenseVO.getNoOfRemainingDays());

					return msg;
				}
			}

		} catch (Exception err) {

			LOGGER.printStackTrace(err);
			throw new StestSystemException(err);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"isToUpdateGlobalLicense");
		}
		return success;
	}

	protected static byte[] loadLicenseKey(File file) throws IOException {

		// Limit the size of the file read to 1 MB.
		final int MAX_FILE_SIZE_TO_READ = 1024 * 1024;
		final int size = Math.min((int) file.length(), MAX_FILE_SIZE_TO_READ);
		final byte[] b = new byte[size];
		final InputStream in = new FileInputStream(file);
		try {
			final int dataBytes = in.read(b);

			LOGGER.debug("dataBytes " + dataBytes);
		} finally {
			in.close();
		}

		return b;

	}

	public static void validateSampleDate(String dateFormatVal,
			String sampleDate) throws StestException {

		SimpleDateFormat format = new SimpleDateFormat(dateFormatVal);
		String msg = "";
		Date d = null;

		try {

			d = format.parse(sampleDate);
			LOGGER.debug("date is " + d);
			LOGGER.debug("in try of validateSampleDate and format is"
					+ dateFormatVal + "sampleDate is" + sampleDate);

		} catch (ParseException e) {

			LOGGER.debug("in catch of validateSampleDate and format is"
					+ dateFormatVal + "sampleDate is" + sampleDate);
			LOGGER.printStackTrace(e);
			msg = String.format(ALMApplicationProperties.INVALID_SAMPLE_DATE_FORMAT,
					sampleDate, dateFormatVal);

			throw new StestException(msg);
		}

	}

	@Override
	protected ALMStatusVO handleSaveDomainLogo(Session session,
			AttachmentVO logoFileData) throws StestException, IOException {
		FileOutputStream fileOutputStream = null;
		BufferedOutputStream bufferedOutputStream = null;
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			StestLogger.startMethodInstrument(this.getClass().getName(),
					"handleSaveDomainLogo");
			ConfigProperties domainLogoCnfgProperty = null;
			domainLogoCnfgProperty = ConfigPropertiesFactory
					.findConfigPropertiesBySystemKey(session, "domain.logo");
			String logoFilePath = StestUtilities.getAttachmentPath(session,
					ALMApplicationProperties.DOMAIN_LOGO_UPLOAD_PATH);
			final String logoFolderPath = logoFilePath;
			String logoFileName = null;
			File file = null;

			if (logoFileData != null && logoFileData.getAttachmentName() != null) {

				logoFileName = logoFileData.getAttachmentName();
				logoFilePath = StestUtilities.stringConcat(logoFilePath, "/",
						logoFileName);

				file = new File(logoFilePath);
				if (!isInsideFolder(logoFolderPath, file)) {
					throw new StestException("Invalid logo file name");
				}
				fileOutputStream = new FileOutputStream(file);
				bufferedOutputStream = new BufferedOutputStream(
						fileOutputStream);
				bufferedOutputStream.write(logoFileData.getFileByteStream());
				bufferedOutputStream.flush();
				if (domainLogoCnfgProperty != null) {
					domainLogoCnfgProperty.setValue(logoFileName);
					session.update(domainLogoCnfgProperty);
					session.flush();
				}

			} else {
				if (domainLogoCnfgProperty != null) {
					logoFileName = domainLogoCnfgProperty.getValue();
					logoFilePath = StestUtilities.stringConcat(logoFilePath,
							"/", logoFileName);
					file = new File(logoFilePath);
					if (isInsideFolder(logoFolderPath, file)) {
						boolean isDeleted = file.delete();
						LOGGER.debug("file deleted" + isDeleted);
					}
					domainLogoCnfgProperty.setValue("");
					session.update(domainLogoCnfgProperty);
					session.flush();
				}
			}

			statusVO.setSuccessful(true);
			statusVO.setEntityId(domainLogoCnfgProperty.getId().toString());
		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			if (fileOutputStream != null) {
				fileOutputStream.close();
			}

			if (bufferedOutputStream != null) {
				bufferedOutputStream.close();
			}

			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleSaveDomainLogo");
		}
		return statusVO;
	}

	private static boolean isInsideFolder(String folderPath, File file)
			throws IOException {
		String base = new File(StestUtilities.stringConcat(folderPath, "/"))
				.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base
				+ File.separator;
		return file.getCanonicalPath().startsWith(prefix);
	}

	@Override
	protected ALMStatusVO handleValidateProjectCalendar(Session session,
			TenantVO tenantVO, Long projectId) {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleValidateProjectCalendar");
		ALMStatusVO statusVO = new ALMStatusVO();
		boolean isSlaMailScheduled = false;
		try {

			DomainValues entityType = DomainValuesFactory.findByDomainId(
					session, "ENTITY_TYPE_DEFECT");
			List slaRuleList = SlaRuleFactory.getSlaRules(session, projectId,
					entityType.getId());
			Collection slaRulesPkList = new ArrayList();
			if (slaRuleList != null && !slaRuleList.isEmpty()) {
				Iterator slaRuleListItr = slaRuleList.iterator();
				while (slaRuleListItr.hasNext()) {
					new SlaEscalationVO();
					SlaRule slaRule = (SlaRule) slaRuleListItr.next();
					slaRulesPkList.add(slaRule.getId().toString());
				}

				String scheduleName = tenantVO.getSchema();
				StdSchedulerFactory sf = new StdSchedulerFactory();
				Scheduler scheduler = sf.getScheduler(scheduleName);
				Set<JobKey> jobSet = scheduler.getJobKeys(GroupMatcher
						.jobGroupEquals("SLA_JOB_GROUP"));
				Iterator jobKeyIterator = jobSet.iterator();
				while (jobKeyIterator.hasNext()) {
					JobKey jobKey = (JobKey) jobKeyIterator.next();
					JobDetail job = scheduler.getJobDetail(jobKey);
					String slaRulePk = job.getJobDataMap().get("slaRulePk")
							.toString();
					if (slaRulesPkList.contains(slaRulePk)) {
						LOGGER.debug("SLA Job is there for Project  "
								+ projectId + " and Job is"
								+ job.getDescription());
						isSlaMailScheduled = true;
						break;
					}

				}

			}

		} catch (Throwable th) {
			LOGGER.debug("Error in ProjectServiceBeanImpl->handleValidateProjectCalendar "
					+ th);
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {

			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleValidateProjectCalendar");
		}

		statusVO.setSuccessful(isSlaMailScheduled);
		if (isSlaMailScheduled) {
			statusVO.setMessage("Some SLA are Scheduled ");

		}

		return statusVO;
	}

	@Override
	protected EntityCustomFieldVO handleLoadCustomFields(Session session,
			TenantVO tenantVO, String entityTypeDomainValue,
			boolean excludeDependency, Long entityId, Long userPk)
			throws StestException {

		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleLoadCustomFields");

		try {
			EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
			DefectServiceBeanImpl defectServiceBeanImpl = new DefectServiceBeanImpl();
			CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
			LOGGER.debug("userSettings:" + tenantVO.getUserDateTimeSettings());
			if (entityId == null) {

				entityCustomFieldVO.setCustomFieldDataVOMap(defectServiceBeanImpl.formKeyMapForCustomField(session, null,
						entityTypeDomainValue, null, null, false, null, false, excludeDependency, tenantVO.getUserDateTimeSettings()));
				entityCustomFieldVO.setCustomFieldDataVOMapKeys(new LinkedHashSet(entityCustomFieldVO.getCustomFieldDataVOMap().keySet()));
			} else {
				entityCustomFieldVO.setEntityId(entityId);
				entityCustomFieldVO.setEntityType(entityTypeDomainValue);
				entityCustomFieldVO.setUserPk(userPk);
				entityCustomFieldVO.setExcludeDependency(excludeDependency);

				entityCustomFieldVO = customService
						.handlePopulateCustomFieldForEntity(session,
								entityCustomFieldVO,
								tenantVO.getUserDateTimeSettings());

			}

			return entityCustomFieldVO;

		} catch (StestException ex) {

			LOGGER.printStackTrace(ex);
			throw ex;
		} catch (Exception e) {

			throw new StestSystemException(e);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleLoadCustomFields");
		}

	}

	@Override
	protected ALMStatusVO handleDeleteDBObjects(Session session) {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleDeleteDBObjects");
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			ArchiveProjectConfigFactory.deleteDBObjects(session);

			statusVO.setSuccessful(true);
			statusVO.setMessage("Restore Workspace - DB Objects dropped!!!");
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			statusVO.setSuccessful(false);
			statusVO.setMessage("DB table triggers and indices removal failed!!!");
			throw (new StestSystemException(th));
		} finally {

			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleDeleteDBObjects");
		}
		return statusVO;
	}

	@Override
	protected ALMStatusVO handleRestoreDBObjects(Session session) {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleRestoreDBObjects");
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			ArchiveProjectConfigFactory.restoreDBObjects(session);
			statusVO.setSuccessful(true);
			statusVO.setMessage("Restore Workspace - DB Objects restored!!!");
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			statusVO.setSuccessful(false);
			statusVO.setMessage("DB table triggers and indices restore failed!!!");
			throw (new StestSystemException(th));
		} finally {

			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleRestoreDBObjects");
		}
		return statusVO;
	}
}
