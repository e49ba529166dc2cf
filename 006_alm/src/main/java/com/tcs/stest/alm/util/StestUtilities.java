/*
 * Gathers the application layer's helpers: forwards to the base layer's utilities, conversions
 * between value objects, effort and slippage arithmetic, rewriting of client filters and sorts
 * into SQL aliases, input checks, and the life cycle of a domain, meaning its PostgreSQL database,
 * data source file, Quartz scheduler and archive. Domain management runs over plain JDBC
 * connections and the PostgreSQL command-line tools, not the Hibernate session. Operations meant
 * for every application server act on this server first and then POST the same parameters as JSON
 * to each other server in the list. JNDI_PREFIX and dataSourceFile are package-visible so that
 * DomainStartupUtilities can wait for and deploy a domain's data source.
 */
package com.tcs.stest.alm.util;

import com.tcs.stest.alm.ServiceLocator;
import com.tcs.stest.alm.entity.EntityFactory;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.service.ProjectService;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.ArchiveMetaData;
import com.tcs.stest.alm.vo.ArchiveStatusVO;
import com.tcs.stest.alm.vo.CustomFieldDataVO;
import com.tcs.stest.alm.vo.SlippageVO;
import com.tcs.stest.base.entity.global.AppServer;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.PasswordService;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.Zip;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.util.datetime.InvalidDateTimeInstantException;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.base.vo.global.DatabaseServerVO;
import com.tcs.stest.base.vo.global.DomainVO;
import com.tcs.stest.base.vo.license.LicenseVO;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipOutputStream;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.codehaus.jackson.map.ObjectMapper;
import org.hibernate.Query;
import org.hibernate.Session;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.Scheduler;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;
import org.w3c.dom.Document;

/**
 * Helpers of the application layer: conversions, effort and slippage arithmetic, query
 * transformation, input checks, and the domain database, data source and scheduler management.
 */
public class StestUtilities {

	private static final StestLogger LOGGER = StestLogger.getLogger(StestUtilities.class.getName());

	/**
	 * Classpath resources run by createDatabase; the schema must be present, while the domain data
	 * script is optional and skipped when absent.
	 */
	private static final String SCHEMA_RESOURCE = "/sql/schema.sql";
	private static final String DOMAIN_DATA_RESOURCE = "/sql/domain-data.sql";
	/**
	 * The JNDI name of a domain's data source is this prefix followed by the tenant id;
	 * addDataSource writes it into the data source file, and DomainStartupUtilities looks the same
	 * name up.
	 */
	static final String JNDI_PREFIX = "java:/jdbc/MasterCraftALM/";
	/**
	 * One piece of an effort: a number with optional decimals (group 1), an optional unit (group
	 * 2) and any following spaces or a comma. getHoursFormatForEffort matches it piece after piece
	 * from the start of the text.
	 */
	private static final Pattern EFFORT_PART = Pattern.compile("(\\d+(?:\\.\\d+)?)\\s*(weeks?|w|days?|d|hours?|hrs?|h)?\\s*,?\\s*", Pattern.CASE_INSENSITIVE);

	public static String stringConcat(String... strings) {
		return com.tcs.stest.base.util.StestUtilities.stringConcat(strings);
	}

	public static String getAttachmentPath(Session session, String relativeAttachmentPath) {
		return com.tcs.stest.base.util.StestUtilities.getAttachmentPath(session, relativeAttachmentPath);
	}

	public static String getAttachmentPath(String rootFolderPath, String relativeAttachmentPath) {
		return com.tcs.stest.base.util.StestUtilities.getAttachmentPath(rootFolderPath, relativeAttachmentPath);
	}

	public static String checkIfValidPath(String path) throws StestException {
		return com.tcs.stest.base.util.StestUtilities.checkIfValidPath(path);
	}

	public static String getPropertyValue(Session session, String propertyKey) {
		return com.tcs.stest.base.util.StestUtilities.getPropertyValue(session, propertyKey);
	}

	public static void throwErrorIfNull(Object obj, String objName) {
		com.tcs.stest.base.util.StestUtilities.throwErrorIfNull(obj, objName);
	}

	public static void throwErrorIfNull(Object[] obj, String objName) {
		com.tcs.stest.base.util.StestUtilities.throwErrorIfNull(obj, objName);
	}

	public static Long[] convertToLong(String csv) {
		return com.tcs.stest.base.util.StestUtilities.convertToLong(csv);
	}

	public static Long[] convertToLong(String csv, String separator) {
		// The separator is replaced by commas so that the base parser can read the text, e.g.
		// "1;2;3" with ";" becomes "1,2,3"; null input gives null.
		return csv == null ? null : convertToLong(csv.replace(separator, ","));
	}

	public static String convertToCSV(List tokenList) {
		return com.tcs.stest.base.util.StestUtilities.convertToCSV(tokenList);
	}

	public static String convertToCSV(Set tokenSet) {
		return com.tcs.stest.base.util.StestUtilities.convertToCSV(tokenSet);
	}

	public static String convertToCSV(Object[] tokens) {
		// A null array gives null; otherwise the array is wrapped as a list and handed to the List
		// overload.
		return tokens == null ? null : convertToCSV(java.util.Arrays.asList(tokens));
	}

	public static String convertToCsv(Collection rows, int index) {
		return BaseUtilities.convertToCsv(rows, index);
	}

	public static HashSet<Long> convertToSetOfLongValues(String tokensCSV) {
		return com.tcs.stest.base.util.StestUtilities.convertToSetOfLongValues(tokensCSV);
	}

	public static HashSet<String> convertToSetOfStringValues(String tokensCSV) {
		return com.tcs.stest.base.util.StestUtilities.convertToSetOfStringValues(tokensCSV);
	}

	public static List<HashSet> splitHashSet(HashSet hashSet, int eachSubSetCount) {
		return com.tcs.stest.base.util.StestUtilities.splitHashSet(hashSet, eachSubSetCount);
	}

	public static Map getProfileModulesMap(String profileTypeDomainId) {
		return com.tcs.stest.base.util.StestUtilities.getProfileModulesMap(profileTypeDomainId);
	}

	public static String getProfileModulesString(Map profilesMap) {
		return BaseUtilities.getProfileModulesString(profilesMap);
	}

	public static boolean isTestsModuleAvailable(Session session, Long projectId) {
		return com.tcs.stest.base.util.StestUtilities.isTestsModuleAvailable(session, projectId);
	}

	public static boolean isDefectModuleAvailable(Session session, Long projectId) {
		return com.tcs.stest.base.util.StestUtilities.isDefectModuleAvailable(session, projectId);
	}

	public static String isValidUserId(String userId) {
		return BaseUtilities.isValidUserId(userId);
	}

	public static String getProjectEncryptedSignedData(Long projectId, Long profileId) {
		return BaseUtilities.getProjectEncryptedSignedData(projectId, profileId);
	}

	public static CustomFieldDataVO getField(String fieldName, String fieldType, String keyNo, String mandatory,
			ArrayList<Object[]> values, String value) {
		// The base layer builds the field, and its values are copied one by one into the
		// application layer's CustomFieldDataVO, which the callers here expect.
		com.tcs.stest.base.vo.CustomFieldDataVO baseField = com.tcs.stest.base.util.StestUtilities.getField(
				fieldName, fieldType, keyNo, mandatory, values, value);
		CustomFieldDataVO field = new CustomFieldDataVO();
		field.setFieldName(baseField.getFieldName());
		field.setFieldType(baseField.getFieldType());
		field.setKeyNo(baseField.getKeyNo());
		field.setMandatory(baseField.getMandatory());
		field.setDomainValue(baseField.getDomainValue());
		field.setValues(baseField.getValues());
		field.setDefaultValue(baseField.getDefaultValue());
		return field;
	}

	public static CustomFieldDataVO getModifiedCustomField(CustomFieldDataVO fieldVO) {
		// Only the values reach the base layer, so its result depends on those alone.
		com.tcs.stest.base.vo.CustomFieldDataVO baseField = new com.tcs.stest.base.vo.CustomFieldDataVO();
		baseField.setValues(fieldVO.getValues());
		baseField = com.tcs.stest.base.util.StestUtilities.getModifiedCustomField(baseField);
		// Values, and the default derived from them, are written back only when the field had
		// values; the same object is returned, changed in place.
		if (fieldVO.getValues() != null) {
			fieldVO.setValues(baseField.getValues());
			fieldVO.setDefaultValue(baseField.getDefaultValue());
		}
		return fieldVO;
	}

	public static String getValueFromField(Map customFieldVOMap, String key, String label, boolean mandatory)
			throws Exception {
		return com.tcs.stest.base.util.StestUtilities.getValueFromField(baseFieldMap(customFieldVOMap, key), key,
				label, mandatory);
	}

	public static String getValueFromField(Map customFieldVOMap, String key, String label, boolean mandatory,
			String oldValue) throws Exception {
		return com.tcs.stest.base.util.StestUtilities.getValueFromField(baseFieldMap(customFieldVOMap, key), key,
				label, mandatory, oldValue);
	}

	public static Long getValueFromField(Map customFieldVOMap, String key, String label, boolean mandatory,
			Collection<Object[][]> masterData) throws Exception {
		return com.tcs.stest.base.util.StestUtilities.getValueFromField(baseFieldMap(customFieldVOMap, key), key,
				label, mandatory, masterData);
	}

	public static Long getValueFromField(Map customFieldVOMap, String key, String label, boolean mandatory,
			List masterData, boolean fromCportal) throws Exception {
		return com.tcs.stest.base.util.StestUtilities.getValueFromField(baseFieldMap(customFieldVOMap, key), key,
				label, mandatory, masterData, fromCportal);
	}

	public static Long getValueFromField(Map customFieldVOMap, String key, String label, boolean mandatory,
			Collection<Object[][]> masterData, String oldValue) throws Exception {
		return com.tcs.stest.base.util.StestUtilities.getValueFromField(baseFieldMap(customFieldVOMap, key), key,
				label, mandatory, masterData, oldValue);
	}

	public static Long getValueFromField(String value, String label, boolean mandatory,
			Collection<Object[][]> masterData) throws Exception {
		return com.tcs.stest.base.util.StestUtilities.getValueFromField(value, label, mandatory, masterData);
	}

	public static Long getValueFromField(String value, String label, boolean mandatory, List masterData,
			boolean fromCportal) throws Exception {
		return com.tcs.stest.base.util.StestUtilities.getValueFromField(value, label, mandatory, masterData, fromCportal);
	}

	/**
	 * Builds a one-entry map in the base layer's types: an application CustomFieldDataVO is
	 * replaced by a base one carrying only its domain value, other objects go in as they are, and
	 * a missing key gives an empty map.
	 */
	private static Map baseFieldMap(Map customFieldVOMap, String key) {
		Map baseMap = new HashMap();
		Object field = customFieldVOMap.get(key);
		if (field instanceof CustomFieldDataVO) {
			com.tcs.stest.base.vo.CustomFieldDataVO baseField = new com.tcs.stest.base.vo.CustomFieldDataVO();
			baseField.setDomainValue(((CustomFieldDataVO) field).getDomainValue());
			baseMap.put(key, baseField);
		} else if (field != null) {
			baseMap.put(key, field);
		}
		return baseMap;
	}

	public static LicenseVO convertToLicenseManagerLicenseVO(LicenseVO licenseVO) {
		// A new object built by the copy constructor; null gives null.
		return licenseVO == null ? null : new LicenseVO(licenseVO);
	}

	public static com.tcs.piranha.vo.TenantVO convertToPiranhaTenantVO(TenantVO tenantVO) {
		com.tcs.piranha.vo.TenantVO piranhaTenantVO = new com.tcs.piranha.vo.TenantVO();
		piranhaTenantVO.copy(tenantVO);
		return piranhaTenantVO;
	}

	public static com.tcs.mighty.report.vo.TenantVO convertToReportEngineTenantVO(TenantVO tenantVO) {
		com.tcs.mighty.report.vo.TenantVO reportTenantVO = new com.tcs.mighty.report.vo.TenantVO();
		reportTenantVO.copy(tenantVO);
		return reportTenantVO;
	}

	public static ALMStatusVO convertBaseStatusVOToALMStatusVO(StatusVO statusVO) {
		ALMStatusVO almStatusVO = new ALMStatusVO();
		// A null status still yields an empty ALMStatusVO rather than null; the error map is set
		// apart from copy.
		if (statusVO != null) {
			almStatusVO.copy(statusVO);
			almStatusVO.setErrorMap(statusVO.getErrorMap());
		}
		return almStatusVO;
	}

	/**
	 * Copies the whole object graph through Java serialization into memory and back, so every
	 * object reached must be serializable or writeObject fails.
	 */
	public static Object deepCopy(Object object) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(object);
		out.close();
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}

	public static double roundNumber(double value, int places) {
		// Going through Double.toString rounds the decimal text of the value, not its binary form:
		// 2.675 becomes "2.675" and rounds HALF_UP to 2.68, whereas the exact binary value lies
		// just below 2.675.
		return new java.math.BigDecimal(Double.toString(value)).setScale(places, java.math.RoundingMode.HALF_UP)
				.doubleValue();
	}

	/** Parses an effort such as "1w 2d 3.5h" (a bare number is hours) into hours. */
	public static Double getHoursFormatForEffort(String effort, Number workingDays, Number workingHrs)
			throws StestException {
		// Blank or null input means no effort and yields null rather than zero.
		if (effort == null || "".equals(effort.trim())) {
			return null;
		}
		// An unset calendar counts 8 hours a day and 5 days a week.
		double hoursPerDay = workingHrs == null ? 8 : workingHrs.doubleValue();
		double hoursPerWeek = hoursPerDay * (workingDays == null ? 5 : workingDays.doubleValue());
		String text = effort.trim();
		Matcher matcher = EFFORT_PART.matcher(text);
		double hours = 0;
		int end = 0;
		// Each match must start exactly where the last one ended, so any unparsed character stops
		// the loop. With the defaults, "1w 2d 3.5h" gives 40 + 16 + 3.5 = 59.5 hours, and "1w2"
		// gives 40 + 2 = 42.
		while (end < text.length() && matcher.find(end) && matcher.start() == end) {
			double amount = Double.parseDouble(matcher.group(1));
			// A number with no unit counts as hours; units are compared by their first letter, so
			// "week", "wks"-style w-forms and "hrs" fall to week, day or hour.
			String unit = matcher.group(2) == null ? "h" : matcher.group(2).toLowerCase();
			hours += unit.startsWith("w") ? amount * hoursPerWeek : unit.startsWith("d") ? amount * hoursPerDay : amount;
			end = matcher.end();
		}
		// Anything left over, such as "3x" or a unit with no number, makes the whole effort
		// invalid.
		if (end < text.length()) {
			throw new StestException("'" + effort + "' is not a valid effort. Give it in weeks, days and hours, for example 1w 2d 4h.");
		}
		return Double.valueOf(roundNumber(hours, 2));
	}

	/** Writes an effort in hours as weeks, days and hours of the project's working calendar. */
	public static String getWeekFormatForEffort(Number effort, Number workingDays, Number workingHrs) {
		// Same default calendar as getHoursFormatForEffort, so the two convert back and forth.
		double hoursPerDay = workingHrs == null ? 8 : workingHrs.doubleValue();
		double hoursPerWeek = hoursPerDay * (workingDays == null ? 5 : workingDays.doubleValue());
		double hours = effort == null ? 0 : effort.doubleValue();
		// A calendar of zero hours yields no weeks or days, and all the effort stays in hours
		// instead of dividing by zero.
		long weeks = hoursPerWeek > 0 ? (long) Math.floor(hours / hoursPerWeek) : 0;
		hours -= weeks * hoursPerWeek;
		long days = hoursPerDay > 0 ? (long) Math.floor(hours / hoursPerDay) : 0;
		// With the defaults, 59.5 hours give 1 week (40), then 2 days (16), then 3.5 hours,
		// written "1 weeks 2 days 3.5 hours " with a trailing space.
		hours = roundNumber(hours - days * hoursPerDay, 2);
		StringBuilder text = new StringBuilder();
		if (weeks > 0) {
			text.append(weeks).append(" weeks ");
		}
		if (days > 0) {
			text.append(days).append(" days ");
		}
		// Hours are written when non-zero or when nothing else was, so zero or null effort gives
		// "0 hours "; 16 hours gives only "2 days ".
		if (hours > 0 || text.length() == 0) {
			// Whole hours are written without a decimal point, e.g. 3.0 as "3".
			text.append(hours == Math.rint(hours) ? String.valueOf((long) hours) : String.valueOf(hours)).append(" hours ");
		}
		return text.toString();
	}

	/**
	 * Days left to the planned end (low alert, medium in the last quarter of the planned span) or
	 * days past it (high alert), counted in the user's time zone.
	 */
	public static SlippageVO getSlippage(Date plannedStartDate, Date plannedEndDate, UserSettings userSettings) {
		SlippageVO slippage = new SlippageVO();
		// Without a planned end there is nothing to measure, and the returned object carries no
		// alert.
		if (plannedEndDate == null) {
			return slippage;
		}
		// Days are counted as calendar dates in the user's time zone, else the server's, so the
		// time of day of the planned dates does not matter.
		DateTimeZone zone = userSettings == null || userSettings.getTimeZoneId() == null ? DateTimeZone.getDefault()
				: DateTimeZone.forID(userSettings.getTimeZoneId());
		LocalDate today = new LocalDate(zone);
		LocalDate end = new LocalDate(plannedEndDate.getTime(), zone);
		// Once today is past the end, the count is days overdue and the alert is high.
		if (today.isAfter(end)) {
			slippage.setSlippageAlert("SLIPPAGE_ALERT_HIGH");
			slippage.setNoOfDays(Days.daysBetween(end, today).getDays());
		} else {
			int daysLeft = Days.daysBetween(today, end).getDays();
			int span = plannedStartDate == null ? 0
					: Days.daysBetween(new LocalDate(plannedStartDate.getTime(), zone), end).getDays();
			// Medium when the days left are at most a quarter of the planned span: with a 20-day
			// span, 4 days left gives 16 <= 20 (medium) and 6 left gives 24 > 20 (low). Without a
			// planned start the span is 0, so only the end day itself is medium.
			slippage.setSlippageAlert(daysLeft * 4 <= span ? "SLIPPAGE_ALERT_MEDIUM" : "SLIPPAGE_ALERT_LOW");
			slippage.setNoOfDays(daysLeft);
		}
		return slippage;
	}

	public static boolean isNodeAutoExpand(Session session) {
		return "Y".equalsIgnoreCase(getPropertyValue(session, "tree.node.auto.expand"));
	}

	/** Entity pk to the CSV of the labels tagged to it, for entities of the given type in a project. */
	public static Map<Long, String> getEntityPkToLabelMap(Session session, List<Long> entityPks, String entityTypeDomainId,
			Long projectPk) {
		Map<Long, String> pkToLabels = new LinkedHashMap<Long, String>();
		// An empty or null list returns an empty map without a query, which also avoids an empty
		// IN list.
		if (entityPks == null || entityPks.isEmpty()) {
			return pkToLabels;
		}
		// The pk column differs by entity type, so it is taken from the entity factory and put
		// into the SQL text; the values themselves are bound.
		String column = EntityFactory.getSpecificEntityPKSQLColumn(entityTypeDomainId);
		Query query = session.createSQLQuery("select e." + column + ", l.label from label l join entity2label el on el.label_fk = l.id"
				+ " join entity e on e.id = el.entity_fk where e." + column + " in (:entityPks) and l.project_fk = :projectId"
				+ " order by lower(l.label)");
		query.setParameterList("entityPks", entityPks);
		query.setParameter("projectId", projectPk);
		// Rows arrive sorted by lower-cased label, so each pk's labels are joined in that order,
		// e.g. "b" and "A" give "A,b". Entities with no label get no entry, and the linked map
		// keeps the pks in order of first appearance.
		for (Object rowObject : query.list()) {
			Object[] row = (Object[]) rowObject;
			Long pk = Long.valueOf(row[0].toString());
			String labels = pkToLabels.get(pk);
			pkToLabels.put(pk, labels == null ? row[1].toString() : labels + "," + row[1]);
		}
		return pkToLabels;
	}

	/**
	 * Rewrites the filter and sort keys of the client into the SQL aliases of the master maps: list
	 * values are split, system date filters widened to server timestamps of whole days, and the
	 * sort clause gets its direction.
	 */
	public static void transformQuery(Session session, ALMQueryVO query, Map customFieldConfigVOMap,
			UserSettings userSettings, Map masterFilterMap, Map masterSortMap) throws InvalidDateTimeInstantException {
		if (query == null) {
			return;
		}
		// A non-empty single filter map takes precedence, and the list of filter maps is then left
		// as it is; null entries in the list stay null.
		if (query.getFilterMap() != null && !query.getFilterMap().isEmpty()) {
			query.setFilterMap(transformFilter(query.getFilterMap(), customFieldConfigVOMap, userSettings, masterFilterMap));
		} else if (query.getFilterMapsList() != null) {
			ArrayList transformedList = new ArrayList();
			for (Object filterMap : query.getFilterMapsList()) {
				transformedList.add(filterMap == null ? null
						: transformFilter((Map) filterMap, customFieldConfigVOMap, userSettings, masterFilterMap));
			}
			query.setFilterMapsList(transformedList);
		}
		String sortBy = query.getSortBy();
		// A blank sort clears the sort and returns before the direction is touched.
		if (sortBy == null || "".equals(sortBy.trim())) {
			query.setSortBy(null);
			return;
		}
		String sortClause = (String) masterSortMap.get(sortBy);
		CustomFieldDataVO field = customField(customFieldConfigVOMap, sortBy);
		// Custom date fields are stored as text, so their sort expression is converted with
		// to_date to sort by date rather than by text.
		if (field != null && "Date".equals(field.getFieldType())) {
			sortClause = " to_date(" + sortClause + ",'" + ALMApplicationProperties.DATE_FORMAT + "') ";
		}
		String direction = query.getDirection() == null ? "" : query.getDirection().trim();
		// Anything other than "asc", including null or blank, sorts descending.
		direction = "asc".equalsIgnoreCase(direction) ? "asc" : "desc";
		query.setDirection(direction);
		query.setSortBy(sortClause + " " + direction);
	}

	private static Map transformFilter(Map filterBy, Map customFieldConfigVOMap, UserSettings userSettings,
			Map masterFilterMap) throws InvalidDateTimeInstantException {
		// The inner maps are changed in place and re-keyed from the client's filter key to its SQL
		// alias in masterFilterMap.
		Map transformed = new HashMap();
		for (Object keyObject : filterBy.keySet()) {
			String key = (String) keyObject;
			Map innerMap = (Map) filterBy.get(key);
			String type = (String) innerMap.get("type");
			String value = (String) innerMap.get("value");
			String comparison = (String) innerMap.get("comparison");
			CustomFieldDataVO field = customField(customFieldConfigVOMap, key);
			// Multi-select custom fields get a "multi" marker, set even when the filter has no
			// value.
			if (field != null && ("MultiSelect".equals(field.getFieldType()) || "UserMultiSelect".equals(field.getFieldType()))) {
				innerMap.put("multi", "");
			}
			// A filter without a value is left out of the result.
			if (value == null) {
				continue;
			}
			// Values from the client are joined with "~!@"; list filters become an array of their
			// parts.
			if ("list".equals(type)) {
				innerMap.put("value", value.split("~!@"));
			} else if ("date".equals(type) && field == null) {
				String[] dates = value.split("~!@");
				if ("lt".equalsIgnoreCase(comparison)) {
					innerMap.put("value", DateTimeUtilities.formatSQLTimestampForStartOfDayOnServer(userSettings, value));
				} else if ("gt".equalsIgnoreCase(comparison)) {
					innerMap.put("value", DateTimeUtilities.formatSQLTimestampForEndOfDayOnServer(userSettings, value));
				} else {
					innerMap.put("value", new String[] {
							DateTimeUtilities.formatSQLTimestampForStartOfDayOnServer(userSettings, dates[0]),
							DateTimeUtilities.formatSQLTimestampForEndOfDayOnServer(userSettings, dates[dates.length - 1]) });
				}
			} else if (("date".equals(type) || "numeric".equals(type)) && "between".equalsIgnoreCase(comparison)) {
				innerMap.put("value", value.split("~!@"));
			}
			transformed.put(masterFilterMap.get(key), innerMap);
		}
		return transformed;
	}

	private static CustomFieldDataVO customField(Map customFieldConfigVOMap, String key) {
		if (customFieldConfigVOMap == null || key == null || key.isEmpty()) {
			return null;
		}
		// Custom field configurations are keyed with a capital first letter, so a client key such
		// as "priority" is looked up as "Priority"; an entry of any other type counts as no custom
		// field.
		Object field = customFieldConfigVOMap.get(key.substring(0, 1).toUpperCase() + key.substring(1));
		return field instanceof CustomFieldDataVO ? (CustomFieldDataVO) field : null;
	}

	/** Removes script and style blocks, tags and script URLs from user input. */
	public static String stripXss(String value, boolean nullable) throws StestException {
		if (value == null) {
			return null;
		}
		String stripped = value;
		String previous;
		// Repeats until nothing changes, since removing one tag can join the pieces of another:
		// "<scr<b>ipt>" loses "<b>" in the first pass, becoming "<script>", which the second pass
		// removes.
		do {
			previous = stripped;
			stripped = stripped.replaceAll("(?is)<(script|style)\\b.*?</\\1\\s*>", "").replaceAll("(?s)<[^<>]*>", "")
					.replaceAll("(?i)javascript\\s*:", "");
		} while (!stripped.equals(previous));
		stripped = stripped.trim();
		// A value that was blank to begin with passes as an empty string; a non-blank value
		// reduced to nothing is refused unless the caller allows an empty result.
		if (stripped.isEmpty() && !value.trim().isEmpty() && !nullable) {
			throw new StestException("The value '" + value + "' holds only markup, which is not allowed.");
		}
		return stripped;
	}

	/** Trims the labels and drops blank and repeated ones; a label may have up to 50 characters and no markup. */
	public static String[] validateTagText(String[] labels) throws StestException {
		Set<String> seen = new HashSet<String>();
		List<String> valid = new ArrayList<String>();
		for (String label : labels) {
			String text = label == null ? "" : label.trim();
			// Blank labels are dropped, and repeats are found case-insensitively with the first
			// spelling kept, so "Bug", " bug ", "" and "UI" give "Bug" and "UI". A repeat is
			// skipped before it is checked.
			if (text.isEmpty() || !seen.add(text.toLowerCase())) {
				continue;
			}
			if (text.length() > 50 || text.matches(".*[<>\"'].*")) {
				throw new StestException("The label '" + text + "' is not valid: a label may have up to 50 characters and no < > \" or '.");
			}
			valid.add(text);
		}
		return valid.toArray(new String[valid.size()]);
	}

	public static void validateUserId(String userId) throws StestException {
		// Length is measured on the untrimmed id, so surrounding spaces count towards the 50.
		if (userId == null || "".equals(userId.trim()) || userId.length() > 50) {
			throw new StestException("The user id is required and may have up to 50 characters.");
		}
		// A non-null result from isValidUserId is taken as a failed check.
		if (isValidUserId(userId) != null) {
			throw new StestException("The user id must not contain spaces or the characters = | * ?.");
		}
	}

	public static void validateUserName(String userName) throws StestException {
		if (userName == null || "".equals(userName.trim()) || userName.length() > 100 || userName.matches(".*[<>].*")) {
			throw new StestException("The user name is required, may have up to 100 characters and must not contain < or >.");
		}
	}

	public static void validateEmailId(String emailId) throws StestException {
		// The address is matched after trimming, but the caller's text is not changed.
		if (emailId == null || !emailId.trim().matches("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}")) {
			throw new StestException("'" + emailId + "' is not a valid email id.");
		}
	}

	public static void validateDomainCode(String domainCode) throws StestException {
		if (domainCode == null || !domainCode.matches("[A-Za-z0-9_-]{1,50}")) {
			throw new StestException("The domain code is required and may have up to 50 letters, digits, _ or -.");
		}
	}

	// ---- domain databases, data sources and schedulers ----

	/** Creates the domain's database and applies the schema (and the domain seed data where shipped). */
	public static void createDatabase(String tenantId, DatabaseServerVO databaseServerVO) throws Exception {
		// The database is created from the "postgres" maintenance database, and the scripts then
		// run in a new connection to the domain database itself.
		createEmptyDatabase(tenantId, databaseServerVO);
		Connection connection = openConnection(databaseServerVO, tenantId);
		try {
			Statement statement = connection.createStatement();
			// Each script is sent as one statement text, so the driver runs all of its statements
			// in one call.
			statement.execute(readResource(SCHEMA_RESOURCE, true));
			String seed = readResource(DOMAIN_DATA_RESOURCE, false);
			if (seed != null) {
				statement.execute(seed);
			}
			statement.close();
		} finally {
			connection.close();
		}
		LOGGER.debug("database created: " + tenantId);
	}

	/** Sets the domain's folders and, for a new domain, adds the system user and the domain administrator. */
	public static void updateDomainAdminUser(String tenantId, String attachmentFolderPath, String backupFolderPath,
			AppUserVO domainAdminVO, DatabaseServerVO databaseServerVO, boolean restoredDomain, Long domainPk) throws Exception {
		Connection connection = openConnection(databaseServerVO, tenantId);
		try {
			// Folder settings and users are written in one transaction; an exception closes the
			// connection before commit, so none of them stays.
			connection.setAutoCommit(false);
			if (attachmentFolderPath != null) {
				// The tenant id is appended to each folder, so every domain gets its own subfolder
				// under the given root.
				setConfigProperty(connection, "tenant.root.folder", attachmentFolderPath + "/" + tenantId);
			}
			if (backupFolderPath != null) {
				setConfigProperty(connection, "backup.root.folder", backupFolderPath + "/" + tenantId);
			}
			// A restored domain already has its users in the restored data, so users are added
			// only for a new domain.
			if (!restoredDomain && domainAdminVO != null) {
				// The system user has no email and no password and is not an administrator;
				// addUser skips any user id already present, so a rerun adds nothing twice.
				addUser(connection, ALMApplicationProperties.SYSTEM_USER_ID, "System", null, null, "N");
				// Without a given password a random one is stored, encrypted like the email id.
				String password = domainAdminVO.getPassword() != null ? domainAdminVO.getPassword() : PasswordService.randomString();
				addUser(connection, domainAdminVO.getUserId(), domainAdminVO.getName(),
						PasswordService.encrypt(domainAdminVO.getEmailId()), PasswordService.encrypt(password), "Y");
			}
			connection.commit();
		} finally {
			connection.close();
		}
		LOGGER.debug("domain " + domainPk + " (" + tenantId + ") folders and administrator set");
	}

	/** Creates the domain-wide sequences of the test resources, keyed by the domain pk. */
	public static void updateDomainTestSequence(String tenantId, String attachmentFolderPath, String backupFolderPath,
			AppUserVO domainAdminVO, DatabaseServerVO databaseServerVO, boolean restoredDomain, Long domainPk,
			boolean existingDomain) throws Exception {
		String[] sequences = { ALMApplicationProperties.TEST_CONFIG_SEQ_NAME, ALMApplicationProperties.TESTDATA_SEQ_NAME,
				ALMApplicationProperties.RECOVERY_SCENARIO_SEQUENCE, ALMApplicationProperties.OBJECT_REPOSITORY_SEQUENCE,
				ALMApplicationProperties.PROJECT_LIBRARY_SEQUENCE };
		Connection connection = openConnection(databaseServerVO, tenantId);
		try {
			Statement statement = connection.createStatement();
			for (String sequence : sequences) {
				// Each sequence name gets the domain pk as a suffix, e.g. the test data sequence
				// of domain 12 ends in "_12". For an existing domain "if not exists" lets a rerun
				// pass; otherwise an existing sequence makes the create fail.
				statement.executeUpdate((existingDomain ? "create sequence if not exists " : "create sequence ") + sequence
						+ "_" + domainPk.longValue());
			}
			statement.close();
		} finally {
			connection.close();
		}
	}

	/** Dumps the domain's database and files into the domain archive, then drops both. */
	public static String dumpAndDropDatabase(String domainId, DatabaseServerVO databaseServerVO,
			com.tcs.stest.base.vo.global.FileServerVO fileServerVO) throws Exception {
		// The archive folder is named after the domain and checked by quotedName, so an invalid id
		// stops here before anything runs.
		File archiveFolder = archiveFolder(domainId);
		archiveFolder.mkdirs();
		// The dump is written in the tool's custom format (-F c) to <domain>.backup; runCommand
		// throws on a non-zero exit, so a failed dump leaves the database and files untouched.
		List<String> command = postgresCommand(ALMApplicationProperties.POSTGRE_BACKUP_UTIL, databaseServerVO);
		command.add("-F");
		command.add("c");
		command.add("-f");
		command.add(new File(archiveFolder, domainId + ".backup").getPath());
		command.add(domainId);
		runCommand(command, databaseServerVO.getPassword());
		File domainFolder = new File(checkIfValidPath(fileServerVO.getFolderPath() + "/" + domainId));
		// The domain's files are zipped only when its folder exists.
		if (domainFolder.isDirectory()) {
			ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(archiveFolder, domainId + ".zip")));
			try {
				Zip.zip(domainFolder, zip);
			} finally {
				zip.close();
			}
		}
		// The data source file is removed before the drop, so the domain's data source deployment
		// is withdrawn first.
		removeDataSource(domainId);
		Connection connection = openConnection(databaseServerVO, "postgres");
		try {
			// PostgreSQL refuses to drop a database with open sessions, so every other session on
			// it is ended first; the own session is on "postgres" and is excluded anyway.
			PreparedStatement terminate = connection.prepareStatement(
					"select pg_terminate_backend(pid) from pg_stat_activity where datname = ? and pid <> pg_backend_pid()");
			terminate.setString(1, domainId);
			terminate.executeQuery().close();
			terminate.close();
			Statement statement = connection.createStatement();
			statement.executeUpdate("drop database " + quotedName(domainId));
			statement.close();
		} finally {
			connection.close();
		}
		// The file folder is deleted last, once the dump, the zip and the drop have all succeeded.
		FileUtils.deleteDirectory(domainFolder);
		return "The domain " + domainId + " was archived to " + archiveFolder.getPath() + ".";
	}

	/** Creates the database of a domain brought back from the archive and restores its dump into it. */
	public static void restoreDomain(String tenantId, String oldTenantId, DatabaseServerVO databaseServerVO) throws Exception {
		// The dump is looked up under the old tenant id and restored into the new one, so a domain
		// can come back under another name.
		File dump = new File(archiveFolder(oldTenantId), oldTenantId + ".backup");
		// The archive is checked before any database is created, so a missing dump leaves no empty
		// database behind.
		if (!dump.isFile()) {
			throw new StestException("The archive of the domain " + oldTenantId + " was not found.");
		}
		createEmptyDatabase(tenantId, databaseServerVO);
		List<String> command = postgresCommand(ALMApplicationProperties.POSTGRE_RESTORE_UTIL, databaseServerVO);
		// --no-owner leaves ownership of the restored objects to the connecting user instead of
		// the owners recorded in the dump.
		command.add("--no-owner");
		command.add("-d");
		command.add(tenantId);
		command.add(dump.getPath());
		runCommand(command, databaseServerVO.getPassword());
	}

	public static void deleteArchivedDomain(String domainId) throws Exception {
		FileUtils.deleteDirectory(archiveFolder(domainId));
	}

	public static void deleteBackupServerFiles(String domainId, String backupFolderPath) throws Exception {
		FileUtils.deleteDirectory(new File(checkIfValidPath(backupFolderPath + "/" + domainId)));
	}

	public static void uninstallLicense(TenantVO tenantVO, String domainId) throws Exception {
		com.tcs.mc.alm.licm.ServiceLocator.instance().getLicenseService()
				.uninstallLicense(BaseUtilities.convertToLicenseManagerTenantVO(tenantVO), domainId);
	}

	/** Deploys the data source java:/jdbc/MasterCraftALM/&lt;tenant&gt; of the domain as a -ds.xml file. */
	public static void addDataSource(DomainVO domainVO) throws Exception {
		DatabaseServerVO server = domainVO.getDatabaseServer();
		String tenantId = domainVO.getTenantId();
		// Pool sizes set on the domain win; otherwise the application defaults are used.
		Integer minPoolSize = domainVO.getMinPoolSize() != null ? domainVO.getMinPoolSize()
				: Integer.valueOf(ALMApplicationProperties.DATABASE_CONNECTION_MIN_POOL_SIZE);
		Integer maxPoolSize = domainVO.getMaxPoolSize() != null ? domainVO.getMaxPoolSize()
				: Integer.valueOf(ALMApplicationProperties.DATABASE_CONNECTION_MAX_POOL_SIZE);
		// Every value taken from the domain is escaped by xmlText before it goes into the XML, and
		// the connection URL points at the tenant's database on the domain's database server.
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<datasources xmlns=\"http://www.jboss.org/ironjacamar/schema\">\n"
				+ "  <datasource jndi-name=\"" + JNDI_PREFIX + xmlText(tenantId) + "\" pool-name=\"" + xmlText(tenantId) + "\" enabled=\"true\">\n"
				+ "    <connection-url>" + xmlText(BaseUtilities.getConnectionUrl(server.getHostName(), server.getPort(), tenantId)) + "</connection-url>\n"
				+ "    <driver>postgresql</driver>\n"
				+ "    <pool><min-pool-size>" + minPoolSize + "</min-pool-size><max-pool-size>" + maxPoolSize + "</max-pool-size></pool>\n"
				+ "    <security><user-name>" + xmlText(server.getUserName()) + "</user-name><password>" + xmlText(server.getPassword())
				+ "</password></security>\n  </datasource>\n</datasources>\n";
		// The file goes into the server's deployments folder as <tenant>-ds.xml;
		// DomainStartupUtilities waits for the JNDI name to appear after calling this.
		FileUtils.writeStringToFile(dataSourceFile(tenantId), xml, "UTF-8");
	}

	/** Changes the pool sizes or the login of a deployed data source; null values stay as they are. */
	public static void updateDataSource(String domainId, Integer minPoolSize, Integer maxPoolSize, String userName,
			String password) throws Exception {
		File file = dataSourceFile(domainId);
		// Only data sources deployed by such a file can be changed here; one bound by the server's
		// configuration has no file.
		if (!file.isFile()) {
			throw new StestException("The data source of the domain " + domainId + " is not deployed by the application; change it in the server configuration.");
		}
		// The file is parsed, the first element of each name gets its new text, and the document
		// is written back over the same file.
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		setElementText(document, "min-pool-size", minPoolSize);
		setElementText(document, "max-pool-size", maxPoolSize);
		setElementText(document, "user-name", userName);
		setElementText(document, "password", password);
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(file));
	}

	public static void checkDomainControllerRestService() throws StestException {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(ALMApplicationProperties.DOMAIN_CONTROLLER_URL).openConnection();
			connection.setConnectTimeout(5000);
			// Any HTTP answer counts as reachable, whatever its status; only a failure to connect
			// within 5 seconds, or another exception, raises the error.
			connection.getResponseCode();
			connection.disconnect();
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestException(ALMApplicationProperties.UNABLE_TO_CONNECT_DOMAIN_CONTROLLER);
		}
	}

	/** Starts the domain here (DomainStartupUtilities, in the background) and asks the other application servers to do the same. */
	public static void startSchedulersOnAppServers(DomainVO domainVO, List appServers) throws Exception {
		// The local start runs in its own thread and this returns at once; the other servers are
		// asked even while it is still running.
		DomainStartupUtilities.startDomains(Collections.singletonList(domainVO));
		Map params = new HashMap();
		params.put("domainVO", domainVO);
		postToAppServers(appServers, "startDomainSchedulers", params);
	}

	public static void shutdownSchedulersOnAppServers(String domainId, List appServers) throws Exception {
		// Quartz returns null when no scheduler of that name exists here, and then only the other
		// servers are asked. shutdown(true) waits for running jobs to finish.
		Scheduler scheduler = new StdSchedulerFactory().getScheduler(domainId);
		if (scheduler != null) {
			scheduler.shutdown(true);
		}
		// With a null server list nothing is posted, so the shutdown is local only.
		Map params = new HashMap();
		params.put("domainId", domainId);
		postToAppServers(appServers, "shutdownDomainSchedulers", params);
	}

	/** Schedules the project backup here and asks the other application servers to do the same. */
	public static void startProjectBackupSchedulersOnAppServers(List appServers, TenantVO domainTenantVO, String projectId,
			Date startTimeAsDate, String[] time, String appVersion, Long createdBy, String actionType) throws Exception {
		// The backup is scheduled here first; a failure here throws before any other server is
		// asked.
		scheduleProjectBackup(domainTenantVO, projectId, startTimeAsDate, appVersion, createdBy, actionType);
		Map params = new HashMap();
		params.put("domainVO", domainTenantVO);
		params.put("projectId", projectId);
		// The start time travels as milliseconds so that it serializes as a plain number in the
		// JSON body.
		params.put("startTime", startTimeAsDate == null ? null : Long.valueOf(startTimeAsDate.getTime()));
		params.put("time", time);
		params.put("appVersion", appVersion);
		params.put("createdBy", createdBy);
		params.put("actionType", actionType);
		postToAppServers(appServers, "startProjectBackupScheduler", params);
	}

	/** Schedules the project backup in the domain's scheduler of this server, at the start time (now when none). */
	public static void scheduleProjectBackup(TenantVO domainTenantVO, String projectId, Date startTimeAsDate, String appVersion,
			Long createdBy, String actionType) throws Exception {
		// No identity is given, so Quartz generates a unique job key and each call schedules a
		// separate job.
		JobDetail job = JobBuilder.newJob(ProjectBackupJob.class).build();
		job.getJobDataMap().put("tenantVO", domainTenantVO);
		// The project id must be numeric; parsing fails before anything is scheduled.
		job.getJobDataMap().put("projectId", Long.valueOf(projectId));
		job.getJobDataMap().put("appVersion", appVersion);
		job.getJobDataMap().put("createdBy", createdBy);
		job.getJobDataMap().put("actionType", actionType);
		// The scheduler is found by the domain's schema name, the name under which
		// DomainStartupUtilities created it. A trigger without a schedule fires once.
		new StdSchedulerFactory().getScheduler(domainTenantVO.getSchema()).scheduleJob(job,
				TriggerBuilder.newTrigger().startAt(startTimeAsDate == null ? new Date() : startTimeAsDate).build());
	}

	/** The project backup: the project's archive taken with the backup's action type. */
	public static class ProjectBackupJob implements Job {
		/**
		 * The archive metadata is taken first and then passed to the archive itself; the project
		 * id is read back as the Long stored by scheduleProjectBackup.
		 */
		public void execute(JobExecutionContext context) throws JobExecutionException {
			JobDataMap data = context.getMergedJobDataMap();
			try {
				ProjectService projectService = ServiceLocator.instance().getProjectService();
				TenantVO tenantVO = (TenantVO) data.get("tenantVO");
				Long projectId = (Long) data.get("projectId");
				ArchiveMetaData metaData = projectService.archiveProjectMetaData(tenantVO, projectId, data.getString("appVersion"),
						data.getString("actionType"));
				ArchiveStatusVO statusVO = projectService.archiveProject(tenantVO, metaData, projectId, data.getString("appVersion"),
						(Long) data.get("createdBy"));
				// An unsuccessful archive is only logged with its message, while an exception is
				// wrapped so that Quartz records the run as failed.
				LOGGER.info("Project backup of " + projectId + ": " + (statusVO.isSuccessful() ? "done" : statusVO.getMessage()));
			} catch (Exception e) {
				throw new JobExecutionException(e);
			}
		}
	}

	private static void postToAppServers(List appServers, String operation, Map params) throws Exception {
		// A null list means this server only.
		if (appServers == null) {
			return;
		}
		// Servers named as this host, by name or address, are skipped, as the caller has already
		// acted here; names are compared in lower case.
		Set<String> localNames = new HashSet<String>();
		localNames.add("localhost");
		localNames.add("127.0.0.1");
		localNames.add(InetAddress.getLocalHost().getHostName().toLowerCase());
		localNames.add(InetAddress.getLocalHost().getHostAddress());
		// The parameters are serialized once with Jackson and the same bytes are sent to each
		// server.
		byte[] body = new ObjectMapper().writeValueAsBytes(params);
		for (Iterator it = appServers.iterator(); it.hasNext();) {
			AppServer appServer = (AppServer) it.next();
			if (localNames.contains(appServer.getHostName().toLowerCase())) {
				continue;
			}
			String url = "http://" + appServer.getHostName() + ":" + appServer.getHttpPort()
					+ ALMApplicationProperties.APPLICATION_CONTEXT_PATH + "/rest/setUpManager/" + operation;
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
			int status = connection.getResponseCode();
			// Any status from 300 on stops the loop with the server's error text, or the status
			// when there is none; servers after a failing one are not called.
			if (status >= 300) {
				InputStream error = connection.getErrorStream();
				throw new StestException(operation + " failed on " + url + ": " + (error == null ? status : IOUtils.toString(error, "UTF-8")));
			}
			connection.disconnect();
		}
	}

	private static void createEmptyDatabase(String tenantId, DatabaseServerVO databaseServerVO) throws Exception {
		// Database creation has to be issued from another database, so this connects to
		// "postgres".
		Connection connection = openConnection(databaseServerVO, "postgres");
		try {
			Statement statement = connection.createStatement();
			statement.executeUpdate("create database " + quotedName(tenantId));
			statement.close();
		} finally {
			connection.close();
		}
	}

	private static Connection openConnection(DatabaseServerVO server, String database) throws SQLException {
		// Each call opens a new connection with the server's own login; callers close it in a
		// finally block.
		return DriverManager.getConnection(BaseUtilities.getConnectionUrl(server.getHostName(), server.getPort(), database),
				server.getUserName(), server.getPassword());
	}

	private static String quotedName(String tenantId) throws StestException {
		// Only letters, digits and underscores pass, so the name can be put into SQL text and file
		// paths. The double quotes keep its case in PostgreSQL, e.g. Dom_1 becomes "Dom_1".
		if (tenantId == null || !tenantId.matches("[A-Za-z0-9_]+")) {
			throw new StestException("'" + tenantId + "' is not a valid database name.");
		}
		return "\"" + tenantId + "\"";
	}

	private static String readResource(String path, boolean required) throws Exception {
		InputStream in = StestUtilities.class.getResourceAsStream(path);
		// A missing resource is an error only when required; otherwise null tells the caller to
		// skip it.
		if (in == null) {
			if (required) {
				throw new StestException("The resource " + path + " is missing from the application.");
			}
			return null;
		}
		try {
			return IOUtils.toString(in, "UTF-8");
		} finally {
			in.close();
		}
	}

	private static void setConfigProperty(Connection connection, String key, String value) throws SQLException {
		// Updates the key when present and inserts it as a non-editable, system-only property when
		// no row was changed.
		PreparedStatement update = connection.prepareStatement("update config_properties set value = ? where key = ?");
		update.setString(1, value);
		update.setString(2, key);
		int rows = update.executeUpdate();
		update.close();
		if (rows == 0) {
			PreparedStatement insert = connection.prepareStatement(
					"insert into config_properties (id, key, value, editable, system_only) values (nextval('hibernate_sequence'), ?, ?, false, true)");
			insert.setString(1, key);
			insert.setString(2, value);
			insert.executeUpdate();
			insert.close();
		}
	}

	private static void addUser(Connection connection, String userId, String name, String encryptedEmailId,
			String encryptedPassword, String adminFlag) throws SQLException {
		// An existing user id is left as it is, so adding the same user again changes nothing.
		PreparedStatement exists = connection.prepareStatement("select 1 from app_user where user_id = ?");
		exists.setString(1, userId);
		ResultSet rs = exists.executeQuery();
		boolean found = rs.next();
		rs.close();
		exists.close();
		if (found) {
			return;
		}
		PreparedStatement insert = connection.prepareStatement("insert into app_user (id, user_id, name, email_id, password,"
				+ " admin_flag, delete_flag, login_flag, attempts, is_locked, forget_me, set_by_admin, show_privacy_policy,"
				+ " product_user, activationlink_flag, password_set_on, created_on) values (nextval('hibernate_sequence'),"
				+ " ?, ?, ?, ?, ?, 'N', 'N', 0, 'N', 'N', ?, 'N', ?, false, now(), now())");
		insert.setString(1, userId);
		insert.setString(2, name);
		insert.setString(3, encryptedEmailId);
		insert.setString(4, encryptedPassword);
		insert.setString(5, adminFlag);
		// The admin flag is written to two columns and, as a boolean, to a third, so the domain
		// administrator gets all three and the system user none.
		insert.setString(6, adminFlag);
		insert.setBoolean(7, "Y".equals(adminFlag));
		insert.executeUpdate();
		insert.close();
	}

	private static File archiveFolder(String domainId) throws StestException {
		// Called only for its check of the domain id; the quoted result is not used.
		quotedName(domainId);
		// The two configured paths and the domain id are joined without a separator, so the
		// configured archive path must end with one.
		return new File(ALMApplicationProperties.GLOBAL_CONFIG_PATH + ALMApplicationProperties.DOMAIN_ARCHIVE_PATH + domainId);
	}

	private static List<String> postgresCommand(String program, DatabaseServerVO server) {
		List<String> command = new ArrayList<String>();
		command.add(program);
		command.add("-h");
		command.add(server.getHostName());
		command.add("-p");
		command.add(String.valueOf(server.getPort()));
		command.add("-U");
		command.add(server.getUserName());
		// -w tells the PostgreSQL tools never to prompt for a password; runCommand supplies it
		// through PGPASSWORD instead.
		command.add("-w");
		return command;
	}

	private static void runCommand(List<String> command, String password) throws Exception {
		// Standard error is merged into standard output, so reading one stream drains both and the
		// process cannot stall on a full error pipe.
		ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
		builder.environment().put("PGPASSWORD", password == null ? "" : password);
		Process process = builder.start();
		// The output is read to its end before waiting for the exit code, and it becomes the
		// message when the exit code is non-zero.
		String output = IOUtils.toString(process.getInputStream(), "UTF-8");
		if (process.waitFor() != 0) {
			throw new StestException(command.get(0) + " failed: " + output);
		}
	}

	static File dataSourceFile(String tenantId) throws StestException {
		// The deployments folder lies under the application server's base directory, which must be
		// set as a system property.
		String serverBase = System.getProperty("jboss.server.base.dir");
		if (serverBase == null) {
			throw new StestException("The deployments folder of the application server is not known.");
		}
		// The tenant id is checked before it becomes part of the file name.
		quotedName(tenantId);
		return new File(serverBase + "/deployments/" + tenantId + "-ds.xml");
	}

	private static void removeDataSource(String tenantId) throws StestException {
		File file = dataSourceFile(tenantId);
		// A missing file counts as already removed; only a file that cannot be deleted is an
		// error.
		if (file.isFile() && !file.delete()) {
			throw new StestException("The data source file " + file.getPath() + " could not be removed.");
		}
	}

	private static void setElementText(Document document, String element, Object value) {
		// A null value or an absent element leaves the document unchanged, which is how
		// updateDataSource keeps settings that are not given.
		if (value != null && document.getElementsByTagName(element).getLength() > 0) {
			document.getElementsByTagName(element).item(0).setTextContent(value.toString());
		}
	}

	private static String xmlText(String text) {
		// The ampersand is escaped first so that the entities added after it are not escaped
		// again, e.g. "a<b" becomes "a&lt;b". Apostrophes stay, as addDataSource puts attribute
		// values in double quotes.
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
