/*
 * Converts date and time text between each user's time zone and date format and the server's JVM
 * default zone, using pattern strings read once from date-time.properties into the four format
 * constants. loadUserDateTimeSettings builds a UserSettings from a per-user row or from
 * application defaults, and the other helpers take that object. Day-boundary helpers pad a fixed
 * time onto a date and pass it to convertToServerTimeZone, and instants are rendered for display
 * through convertToUserDate. Both convertToServerTimeZone variants parse in the user's zone and
 * step past daylight-saving gaps at day boundaries. They return a Date rebuilt in the server zone.
 */
package com.tcs.stest.base.util.datetime;

import com.tcs.stest.base.entity.datetime.DateTimeSettingsFactory;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.datetime.UserSettings;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.hibernate.Session;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.DurationFieldType;
import org.joda.time.Instant;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Every member is static, and the only shared state is the properties, day map and format
 * constants, which are fixed when the class loads.
 */
public class DateTimeUtilities {
	private static final StestLogger LOGGER = StestLogger
	        .getLogger(DateTimeUtilities.class.getName());
	
	/**
	 * Filled once in the static block and read only there to set the format constants.
	 */
	private static final Properties props = new Properties();
	
	/**
	 * Keys 1 to 7 map to Monday through Sunday. It is a raw Map, so values come back as Object and
	 * callers must cast, as getDayByIndex does.
	 */
	public static final Map dayIndexMap = new HashMap();

	/**
	 * Like the three constants below, this is null when its key is absent from the properties
	 * file, and every pattern built from it inherits that value.
	 */
	public static final String APP_INTERNAL_DATE_FORMAT;

	public static final String APP_INTERNAL_TIME_FORMAT;
	
	public static final String SQL_DATE_FORMAT;
	
	public static final String SQL_TIMESTAMP_FORMAT;

	 
	// Load properties file
	static {
		InputStream inputStream = null;
		
		try {
			// getResourceAsStream returns null when the file is not at the classpath root, so
			// props.load then throws. The Throwable catch turns any such failure into
			// ExceptionInInitializerError, which makes the class unusable for the rest of the run.
			inputStream = DateTimeUtilities.class.getResourceAsStream("/date-time.properties");
			props.load(inputStream);
		}
		catch(Throwable ex) {
			LOGGER.printStackTrace(ex);
			throw new ExceptionInInitializerError(ex);
		}
		finally {
			// A failure to close is only logged, because the properties are already loaded by
			// then.
			try {
				if(inputStream != null) {
					inputStream.close();
				}
			}
			catch (IOException e) {
				LOGGER.printStackTrace(e);
			}
		}

		dayIndexMap.put(1, "Monday");
		dayIndexMap.put(2, "Tuesday");
		dayIndexMap.put(3, "Wednesday");
		dayIndexMap.put(4, "Thursday");
		dayIndexMap.put(5, "Friday");
		dayIndexMap.put(6, "Saturday");
		dayIndexMap.put(7, "Sunday");
		
		APP_INTERNAL_DATE_FORMAT = props.getProperty("app.internal.date.format");
		
		APP_INTERNAL_TIME_FORMAT = props.getProperty("app.internal.time.format");
		
		SQL_DATE_FORMAT = props.getProperty("sql.date.format");
		
		SQL_TIMESTAMP_FORMAT = props.getProperty("sql.timestamp.format");
	}
	
	/**
	 * Returns "Yesterday" when the from index is one day before the current index, including the
	 * week wrap. For example, from 3 and current 4 give a difference of 1, and from 7 (Sunday) and
	 * current 1 (Monday) give -6. Any other pair yields the mapped day name, or null for an index
	 * outside 1 to 7.
	 */
	public static String getDayByIndex(int fromDateIndex, int currentDateIndex) {
		int diffIndex = currentDateIndex - fromDateIndex;
		if (diffIndex == 1 || diffIndex == (-6)) {
			return "Yesterday";
		}
		else {
			return (String) dayIndexMap.get(fromDateIndex);
		}
	}

	/**
	 * The time format always comes from the "default.time.format" property. The zone and date
	 * format come from the user's stored row when DateTimeSettingsFactory finds one, and otherwise
	 * from the "default.user.time.zone" and "default.date.format" properties.
	 */
	public static UserSettings loadUserDateTimeSettings(Session session,
	        Long userPk) {
		
		Object[] timeZoneSettings = DateTimeSettingsFactory.findByUserPk(session, userPk);
		
		String dateFormat = null;
		String timeZoneId = null;
		String timeFormat = BaseUtilities.getPropertyValue(session, "default.time.format");
		
		if (timeZoneSettings != null) {
			// The row array is read positionally: element 0 is the zone id and element 1 is the
			// date format.
			timeZoneId = (String) timeZoneSettings[0];
			dateFormat = (String) timeZoneSettings[1];
		}
		else {
			timeZoneId = BaseUtilities.getPropertyValue(session, "default.user.time.zone");
			String dateFormatValue = BaseUtilities.getPropertyValue(session, "default.date.format");
			dateFormat =  dateFormatValue;
		}
		UserSettings preference = new UserSettings();
		preference.setDateFormat(dateFormat);
		preference.setTimeFormat(timeFormat);
		preference.setTimeZoneId(timeZoneId);
		return preference;
	}

	/**
	 * The input must be in the user's date format. The appended " 00:00:00.000" must match
	 * APP_INTERNAL_TIME_FORMAT and is the exact marker convertToServerTimeZone looks for to move
	 * forward past a daylight-saving gap at midnight.
	 */
	public static Date getStartOfDayOnServer(UserSettings userSettings, String userDateStr)
	        throws InvalidDateTimeInstantException {
		userDateStr = String.format("%s 00:00:00.000", userDateStr);
		boolean isTimeConstant = true;
		
		LOGGER.debug(userDateStr + "----- userDateStr");
		Date serverDate = getServerDate(userSettings, userDateStr, isTimeConstant);
		return serverDate;
	}
	
	public static Date getEndOfDayOnServer(UserSettings userSettings,
	        String userDateStr) throws InvalidDateTimeInstantException {
		
		// The " 23:59:59.999" suffix is the marker that makes convertToServerTimeZone step
		// backward when the last moments of the day do not exist in the user's zone.
		userDateStr = String.format("%s 23:59:59.999", userDateStr);
		boolean isTimeConstant = true;
		Date serverDate = getServerDate(userSettings, userDateStr, isTimeConstant);
		return serverDate;
	}

	/**
	 * Unlike getStartOfDayOnServer, the input date is in the internal date format, not the user's.
	 * The result is the server-zone wall clock printed back in the internal date-time format,
	 * ready to embed in a query.
	 */
	public static String formatSQLTimestampForStartOfDayOnServer(
	        UserSettings userSettings, String stdDateStr) throws
            InvalidDateTimeInstantException {
		
		stdDateStr = String.format("%s 00:00:00.000", stdDateStr);
		boolean isTimeConstant = true;
		String fromTZ = userSettings.getTimeZoneId();

		String format = String.format("%s %s", 
		        APP_INTERNAL_DATE_FORMAT, 
		        APP_INTERNAL_TIME_FORMAT);
		
		Date serverDate = convertToServerTimeZone(fromTZ, format, stdDateStr, isTimeConstant);
		// new DateTime(Date) uses the JVM default zone, so printing it yields the server-side
		// fields of the converted instant.
		DateTime serverDateTime = new DateTime(serverDate);

		DateTimeFormatter targetFmt = DateTimeFormat.forPattern(format);
		String sqlTimestamp = targetFmt.print(serverDateTime);

		return sqlTimestamp;
	}

	/**
	 * The text must already carry a time in the internal format. Because isTimeConstant is false,
	 * a time that falls in a daylight-saving gap raises InvalidDateTimeInstantException instead of
	 * being shifted.
	 */
	public static String formatSQLTimestampForGivenTimeOnServer(
	        UserSettings userSettings, String stdDateStr) throws
            InvalidDateTimeInstantException {
		boolean isTimeConstant = false;
		String fromTZ = userSettings.getTimeZoneId();

		String format = String.format("%s %s", 
		        APP_INTERNAL_DATE_FORMAT, 
		        APP_INTERNAL_TIME_FORMAT);

		
		Date serverDate = convertToServerTimeZone(fromTZ, format, stdDateStr, isTimeConstant);
		DateTime serverDateTime = new DateTime(serverDate);

		DateTimeFormatter targetFmt = DateTimeFormat.forPattern(format);
		String sqlTimestamp = targetFmt.print(serverDateTime);
		LOGGER.debug("sqlTimestamp:"+sqlTimestamp);

		return sqlTimestamp;
	}
	
	/**
	 * Same path as the start-of-day variant, but a missing end of day is walked back five minutes
	 * at a time until a valid time is found.
	 */
	public static String formatSQLTimestampForEndOfDayOnServer(UserSettings userSettings,
	        String stdDateStr) throws InvalidDateTimeInstantException {
		
		stdDateStr = String.format("%s 23:59:59.999", stdDateStr);
		boolean isTimeConstant = true;	
		String fromTZ = userSettings.getTimeZoneId();

		String format = String.format("%s %s", 
		        APP_INTERNAL_DATE_FORMAT, 
		        APP_INTERNAL_TIME_FORMAT);

		Date serverDate = convertToServerTimeZone(fromTZ, format, stdDateStr, isTimeConstant);
		DateTime serverDateTime = new DateTime(serverDate);

		DateTimeFormatter targetFmt = DateTimeFormat.forPattern(format);
		String sqlTimestamp = targetFmt.print(serverDateTime);

		return sqlTimestamp;
	}

	/**
	 * The pattern holds only the internal date format, so no time text is appended.
	 */
	public static String formatSQLDateForStartOfDayOnServer(UserSettings userSettings,
	        String stdDateStr) throws InvalidDateTimeInstantException {
		
		String fromTZ = userSettings.getTimeZoneId();
		String format = APP_INTERNAL_DATE_FORMAT;
		boolean isTimeConstant = true;

		// The string contains neither time marker, so convertToServerTimeZone takes its single
		// plain parse, with no gap retry.
		Date serverDate = convertToServerTimeZone(fromTZ, format, stdDateStr, isTimeConstant);
		DateTime serverDateTime = new DateTime(serverDate);

		DateTimeFormatter targetFmt = DateTimeFormat.forPattern(format);
		String sqlTimestamp = targetFmt.print(serverDateTime);

		return sqlTimestamp;
	}

	/**
	 * Only reformats the text; no zone conversion happens. Both SimpleDateFormat instances use the
	 * JVM default zone and are lenient by default, so an out-of-range day such as 31 in a 30-day
	 * month rolls into the next month instead of failing. Text that does not fit the user's format
	 * throws ParseException.
	 */
	public static String formatAsServerDate(UserSettings userSettings, String userDateStr)
	        throws ParseException {
		String format = userSettings.getDateFormat();

		SimpleDateFormat sdfFrom = new SimpleDateFormat(format);
		Date fromDate = sdfFrom.parse(userDateStr);

		format = APP_INTERNAL_DATE_FORMAT;

		SimpleDateFormat sdfTo = new SimpleDateFormat(format);
		String dateOnServer = sdfTo.format(fromDate);
		LOGGER.debug("Store date in DB:"+dateOnServer);
		return dateOnServer;
	}

	/**
	 * This is the reverse of formatAsServerDate and has the same default-zone, lenient parsing
	 * behavior.
	 */
	public static String formatAsUserDate(UserSettings userSettings, String stdDateStr)
	        throws ParseException {
		String format = APP_INTERNAL_DATE_FORMAT;

		SimpleDateFormat sdfFrom = new SimpleDateFormat(format);
		Date fromDate = sdfFrom.parse(stdDateStr);

		format = userSettings.getDateFormat();

		SimpleDateFormat sdfTo = new SimpleDateFormat(format);
		String dateForUser = sdfTo.format(fromDate);
		LOGGER.debug("Show date to user:"+dateForUser);
		return dateForUser;
	}
	
	/**
	 * The pattern joins the user's date format with the internal time format, so dateStr must
	 * carry a date in the user's format followed by a time in the internal time format.
	 */
	public static Date getServerDate(UserSettings userSettings,
	        String dateStr, boolean isTimeConstant) throws InvalidDateTimeInstantException {
		String fromTZ = userSettings.getTimeZoneId();
		LOGGER.debug(fromTZ + "------fromTZ");
		String format = String.format("%s %s", 
		        userSettings.getDateFormat(),
		        APP_INTERNAL_TIME_FORMAT);
		LOGGER.debug(userSettings.getDateFormat() + "------userSettings.getDateFormat()");
		LOGGER.debug(format + "------format");
		LOGGER.debug(dateStr + "------dateStr");
		Date serverDate = convertToServerTimeZone(fromTZ, format, dateStr, isTimeConstant);
		LOGGER.debug(serverDate + "------serverDate");
		return serverDate;
	}
	
	/**
	 * Prints the instant in the JVM default zone using the internal date-time pattern.
	 */
	public static String formatServerDate(Date serverDate) throws ParseException {

		String format = String.format("%s %s", 
				APP_INTERNAL_DATE_FORMAT, 
				APP_INTERNAL_TIME_FORMAT);
		DateTimeFormatter dateFormat = DateTimeFormat.forPattern(format);
		DateTime serverDateTime = new DateTime(serverDate);
		String serverDateStr = dateFormat.print(serverDateTime);

		return serverDateStr;
	}
	
	public static String formatDateTimeForUser(UserSettings userSettings, String stdDateStr) throws ParseException {
		String format = String.format("%s %s", 
		        APP_INTERNAL_DATE_FORMAT, 
		        APP_INTERNAL_TIME_FORMAT);
		DateTimeFormatter dateFormat = DateTimeFormat.forPattern(format);
		// The formatter has no zone set, so the text is read as wall-clock time in the JVM default
		// zone before being shown in the user's zone.
		DateTime serverTime = dateFormat.parseDateTime(stdDateStr);
		stdDateStr = formatDateTimeForUser(userSettings, serverTime.toDate());
		return stdDateStr;
	}
	
	public static String formatDateForUser(UserSettings userSettings, Date inputDate) throws ParseException {
		String toTZ = userSettings.getTimeZoneId();
		String format = userSettings.getDateFormat();
		String userDate = convertToUserDate(toTZ, format, inputDate);
		return userDate;

	}
	
	/**
	 * Uses the combined date-time pattern from UserSettings, not only the date format as
	 * formatDateForUser does.
	 */
	public static String formatDateTimeForUser(UserSettings userSettings, Date inputDate) throws ParseException {
		String toTZ = userSettings.getTimeZoneId();
		String format = userSettings.getDateTimeFormat();
		String userDate = convertToUserDate(toTZ, format, inputDate);
		return userDate;

	}
	
	/**
	 * Loads the settings on every call, so each invocation does a settings lookup through the
	 * session.
	 */
	public static String formatDateTimeForUser(Session session, Long userPk, Date inputDate) throws ParseException {
		
		UserSettings userSettings = loadUserDateTimeSettings(session, userPk);
		String toTZ = userSettings.getTimeZoneId();
		String format = userSettings.getDateTimeFormat();
		String userDate = convertToUserDate(toTZ, format, inputDate);
		return userDate;
	}
	
	/**
	 * Reads dateTimeStr as wall-clock time in fromTZ and returns the same instant as a Date whose
	 * fields are rebuilt in the JVM default zone. When isTimeConstant is true and the text holds a
	 * start-of-day or end-of-day marker, gap failures are retried with shifted times. Otherwise a
	 * gap produces InvalidDateTimeInstantException, and any other parse failure is wrapped in
	 * StestSystemException.
	 */
	public static Date convertToServerTimeZone(String fromTZ,
	        String format, String dateTimeStr, boolean isTimeConstant) throws
            InvalidDateTimeInstantException {
		
		LOGGER.debug("@convertToServerDate: [" +fromTZ+ " / " +format+ " / "
		        +dateTimeStr+ "]");
		
		DateTimeFormatter formatter = DateTimeFormat.forPattern(format);
		DateTimeZone fromZone = DateTimeZone.forID(fromTZ);
		LOGGER.debug(fromZone + "------fromZone");
		// Binding the zone makes Joda reject local times that the zone skips, and the retry logic
		// below depends on that exception.
		formatter = formatter.withZone(fromZone);
		
		DateTime fromDate = null;
		if(isTimeConstant){
			// The original length is kept so the buffer can be cleared after each retry string is
			// built.
			int dateTimeStrLength = dateTimeStr.length();
			int indexOfStartTime = dateTimeStr.indexOf("00:00:00.000");
			int indexOfEndTime = dateTimeStr.indexOf("23:59:59.999");
			com.tcs.stest.base.util.stestbuffer.StringBuffer dateTimeBuffer = new com.tcs.stest.base.util.stestbuffer.StringBuffer();
			// With no marker present, the plain parse runs and both branches below are skipped. A
			// parse failure here propagates as Joda's IllegalArgumentException without being
			// wrapped.
			if(indexOfStartTime == -1 && indexOfEndTime == -1){
				fromDate = formatter.parseDateTime(dateTimeStr);
			}
			String dateTimeSubStr = null;
			
			// If start of day, increase the time by 5 minutes and re-parse the date
			// as long as the parse fails because of a DST gap
			if(indexOfStartTime != -1){
				int hours = 0;
				String hoursStr = null;
				int minutes = 0;
				String minutesStr = null;
				boolean parseNow = true;
				
				// Separates the date part
				dateTimeSubStr = dateTimeStr.substring(0, indexOfStartTime);
				LOGGER.debug(dateTimeSubStr + " --- dateTimeSubStr");
				while(parseNow){
					LOGGER.debug("While loop ");
					try {
						fromDate = formatter.parseDateTime(dateTimeStr);
						LOGGER.debug(fromDate + " --- fromDate");
						parseNow = false;
					} catch (IllegalArgumentException iae) {
						LOGGER.debug("@IllegalArgumentException@Increase : "+iae.getMessage());
						// A gap is told apart from malformed input only by this message text from
						// Joda, so any other IllegalArgumentException is treated as a system
						// error.
						int indexOfDSTErrorMsg = iae.getMessage().indexOf("Illegal instant due to time zone offset transition (");
						if (indexOfDSTErrorMsg != -1) {
							// Times advance in five-minute steps: 00:05, 00:10, and so on up to
							// 00:55, then 01:00. If clocks jump from 00:00 to 01:00, the first
							// success is 01:00. Reaching hour 24 means no valid time was found
							// that day, so the user is told to pick another date.
							if(minutes == 55){
								hours++;
								minutes = 0;
								if(hours == 24) {
									throw new InvalidDateTimeInstantException("The date "
									        + "\"" + dateTimeSubStr.trim() + "\" "
									        + "does not exist in time zone ("
									        + fromTZ +"). It could be "
									        + "because Daylight Saving Time "
									        + "skipped this day or a time zone "
									        + "change. Please try with a day "
									        + "earlier or later.");
								}
							}
							else {
								minutes += 5;
							}
							
							if(hours<10)
							{
							 hoursStr = "0"+hours;
							}
							else
							{
							 hoursStr = ""+hours;
							}
							if(minutes<10)
							{
							 minutesStr = "0"+minutes;
							}
							else
							{
							 minutesStr = ""+minutes;
							}
							
							// The rebuilt time "HH:mm:00.000" has the same twelve characters as
							// the marker, so the string keeps its original length and the delete
							// below empties the buffer for the next attempt.
							dateTimeBuffer.append(dateTimeSubStr).append(hoursStr).append(":")
									.append(minutesStr).append(":00.000");
							dateTimeStr = dateTimeBuffer.toString();
							dateTimeBuffer.delete(0, dateTimeStrLength);
							LOGGER.debug("@dateTimeStr@Increase : "+dateTimeStr);
						} else {
							throw new StestSystemException(iae);
						}
					}
				}
			}
			
			// If end of day, decrease the time by 5 minutes and re-parse the date
			// as long as the parse fails because of a DST gap
			else if(indexOfEndTime != -1){
				int hours = 23;
				String hoursStr = null;
				int minutes = 59;
				String minutesStr = null;
				boolean parseNow = true;
				
				// Separates the date part
				dateTimeSubStr = dateTimeStr.substring(0, indexOfEndTime);
				while(parseNow){
					try {
						fromDate = formatter.parseDateTime(dateTimeStr);
						parseNow = false;
					} catch (IllegalArgumentException iae) {
						LOGGER.debug("@IllegalArgumentException@Decrease : "+iae.getMessage());
						int indexOfDSTErrorMsg = iae.getMessage().indexOf("Illegal instant due to time zone offset transition (");
						if (indexOfDSTErrorMsg != -1) {
							// Minutes go 59, 54, and so on down to 4, then the hour drops and
							// minutes reset to 59, so each try is hh:m9:59.999 or hh:m4:59.999.
							// Failing at 00:04 exhausts the day.
							if(minutes == 4){
								if(hours == 0){
									throw new InvalidDateTimeInstantException("The date "
									        + "\"" + dateTimeSubStr.trim() + "\" "
									        + "does not exist in time zone ("
									        + fromTZ +"). It could be "
									        + "because Daylight Saving Time "
									        + "skipped this day or a time zone "
									        + "change. Please try with a day "
									        + "earlier or later.");
								}
								hours -= 1;
								minutes = 59;
							}
							else {
								minutes -= 5;
							}
							
							if(hours<10)
							{
							 hoursStr = "0"+hours;
							}
							else
							{
							 hoursStr = ""+hours;
							}
							if(minutes<10)
							{
							 minutesStr = "0"+minutes;
							}
							else
							{
							 minutesStr = ""+minutes;
							}
							dateTimeBuffer.append(dateTimeSubStr).append(hoursStr).append(":")
									.append(minutesStr).append(":59.999");
							dateTimeStr = dateTimeBuffer.toString();
							dateTimeBuffer.delete(0, dateTimeStrLength);
							LOGGER.debug("@dateTimeStr@Decrease : "+dateTimeStr);
						} else {
							throw new StestSystemException(iae);
						}
					}
				}
			}
		}
		else {
			// An arbitrary time is not adjusted, because shifting it would silently change what
			// the user entered.
			try {
				fromDate = formatter.parseDateTime(dateTimeStr);
			} catch (IllegalArgumentException iae) {
				LOGGER.debug("@IllegalArgumentException : "+iae.getMessage());
				int indexOfDSTErrorMsg = iae.getMessage().indexOf("Illegal instant due to time zone offset transition (");
				if (indexOfDSTErrorMsg != -1) {
					// Trims ":00.000" so the message shows the time roughly as the user typed it;
					// without that suffix the whole string is shown.
					int indexOfSeconds = dateTimeStr.indexOf(":00.000");
					String userDateStr = null;
					if (indexOfSeconds != -1) {
						userDateStr = dateTimeStr.substring(0, indexOfSeconds);
					}
					else {
						userDateStr = dateTimeStr;
					}
					throw new InvalidDateTimeInstantException("The time "
					        + "\"" + userDateStr + "\" does not "
					        + "exist in time zone (" + fromTZ +"). It could "
					        + "be because Daylight Saving Time "
					        + "skipped one hour or a time zone "
					        + "change. Please try with an hour "
					        + "earlier or later.");
				} else {
					throw new StestSystemException(iae);
				}
			}
		}
		
		// The parsed instant is re-expressed in the JVM default zone, which the rest of the class
		// treats as the server zone.
		DateTimeZone toZone = DateTimeZone.getDefault();
		LOGGER.debug("@@@toZone: "+toZone);
		DateTime toDateTime = new DateTime(fromDate, toZone);
		LOGGER.debug("TO ZONE: "+toDateTime.getZone());
		LOGGER.debug("toDateTime:"+toDateTime);
		
		
		DateTimeFormatter targetFormatter = DateTimeFormat.forPattern(format);
		// This string is only logged and does not affect the returned Date.
		String toDB = targetFormatter.print(toDateTime);
		LOGGER.debug("Store in DB:"+toDB);
		int month=toDateTime.getMonthOfYear();
		int year=toDateTime.getYear();
		int date=toDateTime.getDayOfMonth();
		int hr=toDateTime.getHourOfDay();
		int min=toDateTime.getMinuteOfHour();
		int sec=toDateTime.getSecondOfMinute();
		int ms=toDateTime.getMillisOfSecond();
		LOGGER.debug("year " +year);
		LOGGER.debug("month " +month);
		LOGGER.debug("date " +date);
		LOGGER.debug("hr " +hr);
		LOGGER.debug("min " +min);
		LOGGER.debug("sec " +sec);
		LOGGER.debug("ms " +ms);
		// Rebuilding from the fields in the default zone gives back the same instant for ordinary
		// times, with milliseconds kept, so end-of-day values stay at .999.
		DateTime newDateTime=new DateTime(year, month, date, hr, min, sec, ms);
		java.util.Date finalDate=newDateTime.toDate();
		LOGGER.debug("finalDate: "+finalDate);
		return finalDate;
	}



	/**
	 * Renders an instant as wall-clock text in the user's zone. For example, an instant at 12:00
	 * in UTC shown for a zone at +05:30 prints 17:30 in the given pattern.
	 */
	public static String convertToUserDate(String toTZ, String format, Date inputDate)
	        throws ParseException {

		LOGGER.debug("convertToUserDate: [" + toTZ + " / " + format + " / " + inputDate + "]");
		
		DateTimeZone toZone = DateTimeZone.forID(toTZ);

		DateTime toDateTime = new DateTime(inputDate, toZone);
		DateTimeFormatter targetFmt = DateTimeFormat.forPattern(format);

		String userDate = targetFmt.print(toDateTime);
		return userDate;
	}
	
	/**
	 * The source text is parsed in the JVM default zone and printed in the same zone, so only the
	 * layout changes. A mismatch with srcFormat surfaces as Joda's IllegalArgumentException, not
	 * as ParseException.
	 */
	public static String changeFormat(String dateStr, String srcFormat, String targetFormat)
	        throws ParseException {
		LOGGER.debug("dateStr:"+dateStr+"\n srcFormat:"+srcFormat+"targetFormat:"+targetFormat);
		DateTimeFormatter formatter = DateTimeFormat.forPattern(srcFormat);	
		LOGGER.debug("formatter:"+formatter);
		DateTime inputDateTime = formatter.parseDateTime(dateStr);
		LOGGER.debug("inputDateTime:"+inputDateTime);
		
		DateTimeFormatter targetFormatter = DateTimeFormat.forPattern(targetFormat);
		LOGGER.debug("targetFormatter:"+targetFormatter);
		String convertedDate = targetFormatter.print(inputDateTime);
		LOGGER.debug("convertedDate:"+convertedDate);
		
		return convertedDate;
	}
	
	public static String getTimeZoneId(UserSettings preference) {
		return preference.getTimeZoneId();
	}
	
	public static String getDateFormat(UserSettings preference) {
		return preference.getDateFormat();
	}
	
	public static String getDateTimeFormat(UserSettings preference) {
		return preference.getDateTimeFormat();
	}
	
	/**
	 * Only days, hours, minutes and seconds are allowed, so a span of nine days and three hours
	 * stays "9 days 3 hours" instead of being split into a week and two days.
	 */
	public static PeriodType getPeriodType() {

		DurationFieldType daysFieldType = DurationFieldType.days();
		DurationFieldType hoursFieldType = DurationFieldType.hours();
		DurationFieldType minutesFieldType = DurationFieldType.minutes();
		DurationFieldType secondsFieldType = DurationFieldType.seconds();

		DurationFieldType[] fieldTypes = { daysFieldType, hoursFieldType,
				minutesFieldType, secondsFieldType };

		PeriodType periodType = PeriodType.forFields(fieldTypes);

		return periodType;
	}
	
	/**
	 * The period is negative when fromDate is after currentDate.
	 */
	public static Period getPeriodBetweenTwoDates(DateTime fromDate,DateTime currentDate,PeriodType periodType) throws ParseException {
		
		Period p1 = new Period(fromDate,currentDate,periodType);			
		
		return p1;
	}
	
	/**
	 * The text is read as wall-clock time in toZone, so the resulting DateTime carries that zone.
	 */
	public static DateTime convertStringToDateTimeFormat(String userTimeFormat, DateTimeZone toZone, String commentedOnUserFormatted){
		DateTimeFormatter formatter = DateTimeFormat.forPattern(userTimeFormat);
		
		formatter = formatter.withZone(toZone);
		
		DateTime fromDateTime = formatter.parseDateTime(commentedOnUserFormatted);
		
		return fromDateTime;
	}
	
	/**
	 * Formats in the JVM default zone with the internal date format. The SimpleDateFormat is
	 * created per call and is not shared.
	 */
	public static String dateToStringFormat(java.util.Date inputDate){
	String format = APP_INTERNAL_DATE_FORMAT;
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		String dateStr = formatter.format(inputDate);
	
		return dateStr;
	}

	/**
	 * Checks only the current instant. The result is true whenever the zone's offset right now
	 * differs from its standard offset, not whether the zone ever observes daylight saving.
	 */
	public static boolean isDaylightSaving(String timeZoneId){
    	LOGGER.debug("isDaylightSaving --- timeZoneId: "+timeZoneId);
        boolean isDaylightOffset = false;
        DateTimeZone zone = DateTimeZone.forID(timeZoneId);
        boolean isStandardOffset = zone.isStandardOffset(Instant.now().getMillis());
        isDaylightOffset = !isStandardOffset;
        
        LOGGER.debug("isDaylightOffset: " + isDaylightOffset);

        return isDaylightOffset;
    }
    
	/**
	 * Only the hour, minute and second of userStartTime are used, read through the deprecated Date
	 * getters in the JVM default zone. They are placed on today's date in the user's zone, so a
	 * user at +05:30 entering 09:00 on a UTC server gets 03:30 today. A time inside a gap on that
	 * day makes the DateTime constructor throw.
	 */
	public static Date convertUserTimeToServerTime(String fromTZ , Date userStartTime) {

	
		DateTimeZone fromZone = DateTimeZone.forID(fromTZ);
		
	    DateTime currentDate =DateTime.now(fromZone);    
	    
	    DateTime userDateTime = new DateTime(currentDate.getYear(),
						    	    	     currentDate.getMonthOfYear(),
	    				                     currentDate.getDayOfMonth(),
									                userStartTime.getHours(),
									                userStartTime.getMinutes(),
									                userStartTime.getSeconds(),
								                fromZone);
	    				    
		LOGGER.debug(" convertTimeToServerTime userDate: " + userDateTime);    
		    
	    DateTimeZone toZone = DateTimeZone.getDefault();
	    
	    LOGGER.debug(" convertTimeToServerTime server Time Zone : " + toZone);    
	    
	    DateTime serverDateTime = new DateTime(userDateTime,toZone);
	      
	    Date serverDate = new Date(serverDateTime.getMillis());
	  
	    return serverDate;
	}  
    
    /**
     * This is the reverse of convertUserTimeToServerTime. The time of day of inputTime is placed
     * on today's date in the server zone and then read in the user's zone.
     */
    public static Date convertServerTimeToUserTime(Date inputTime , String toTZ) {
	
		DateTimeZone fromZone = DateTimeZone.getDefault();
	    
	    DateTime currentDate =DateTime.now(fromZone);
	     
		DateTime userDateTime = new DateTime(currentDate.getYear(),
											 currentDate.getMonthOfYear(),
											 currentDate.getDayOfMonth(),
														inputTime.getHours(),
														inputTime.getMinutes(), 
														inputTime.getSeconds(),
													 fromZone);
		
		LOGGER.debug(" convertServerTimeToUserTime Server Time : " + userDateTime); 
		
		DateTimeZone toZone = DateTimeZone.forID(toTZ);
		
		LOGGER.debug(" convertServerTimeToUserTime USer Zone  : " + toZone);   
    
		DateTime serverDateTime = new DateTime(userDateTime,toZone);
		
		LOGGER.debug(" convertServerTimeToUserTime USer serverDateTime  : " + serverDateTime);   
	    
		// The result starts as the current moment, so its date is today's and its milliseconds are
		// the current ones. Only hour, minute and second are overwritten with the user's wall
		// clock.
		Date serverDate = new Date();
		new Date();
		
		serverDate.setHours(serverDateTime.getHourOfDay());
		serverDate.setMinutes(serverDateTime.getMinuteOfHour());
		serverDate.setSeconds(serverDateTime.getSecondOfMinute());
		
		LOGGER.debug(" serverDate  USer Time   : " + serverDate);     
		return serverDate;
	}  
	
	/**
	 * Uses a fixed day-first pattern in the JVM default zone and returns null, not an exception,
	 * when the text does not match.
	 */
	public static Timestamp convertStringToTimestamp(String str_date){
	    try {
	      DateFormat formatter;
	      formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS");
	      Date date = formatter.parse(str_date);
	      Timestamp timeStampDate = new Timestamp(date.getTime());
	      return timeStampDate;
	    } catch (ParseException e) {
	    	LOGGER.debug("Exception :" + e);
	      return null;
	    }
	}
	
	/**
	 * Follows the same algorithm as convertToServerTimeZone, but parses month and day names in
	 * English regardless of the JVM locale.
	 */
	public static Date convertToServerTimeZoneForAdapter(String fromTZ,
			String format, String dateTimeStr, boolean isTimeConstant)
			throws InvalidDateTimeInstantException {

		LOGGER.debug("@convertToServerDate: [" + fromTZ + " / " + format + " / "
				+ dateTimeStr + "]");

		// The fixed English locale lets text with English month or day names parse on a server
		// whose default locale differs.
		DateTimeFormatter formatter = DateTimeFormat.forPattern(format).withLocale(Locale.ENGLISH);
		DateTimeZone fromZone = DateTimeZone.forID(fromTZ);
		LOGGER.debug(fromZone + "------fromZone");
		formatter = formatter.withZone(fromZone);

		DateTime fromDate = null;
		if(isTimeConstant){
			int dateTimeStrLength = dateTimeStr.length();
			int indexOfStartTime = dateTimeStr.indexOf("00:00:00.000");
			int indexOfEndTime = dateTimeStr.indexOf("23:59:59.999");
			// This is java.lang.StringBuffer, whose delete clamps an end past the length. With
			// retry strings kept at the original length, each delete empties the buffer.
			StringBuffer dateTimeBuffer = new StringBuffer();
			if(indexOfStartTime == -1 && indexOfEndTime == -1){
				fromDate = formatter.parseDateTime(dateTimeStr);
			}
			String dateTimeSubStr = null;
			
			// If start of day, increase the time by 5 minutes and re-parse the date
			// as long as the parse fails because of a DST gap
			if(indexOfStartTime != -1){
				int hours = 0;
				String hoursStr = null;
				int minutes = 0;
				String minutesStr = null;
				boolean parseNow = true;
				
				// Separates the date part
				dateTimeSubStr = dateTimeStr.substring(0, indexOfStartTime);
				LOGGER.debug(dateTimeSubStr + " --- dateTimeSubStr");
				while(parseNow){
					LOGGER.debug("While loop ");
					try {
						fromDate = formatter.parseDateTime(dateTimeStr);
						LOGGER.debug(fromDate + " --- fromDate");
						parseNow = false;
					} catch (IllegalArgumentException iae) {
						LOGGER.debug("@IllegalArgumentException@Increase : "+iae.getMessage());
						int indexOfDSTErrorMsg = iae.getMessage().indexOf("Illegal instant due to time zone offset transition (");
						if (indexOfDSTErrorMsg != -1) {
							if(minutes == 55){
								hours++;
								minutes = 0;
								if(hours == 24) {
									throw new InvalidDateTimeInstantException("The date "
											+ "\"" + dateTimeSubStr.trim() + "\" "
											+ "does not exist in time zone ("
											+ fromTZ +"). It could be "
											+ "because Daylight Saving Time "
											+ "skipped this day or a time zone "
											+ "change. Please try with a day "
											+ "earlier or later.");
								}
							}
							else {
								minutes += 5;
							}

							if(hours<10)
							{
								hoursStr = "0"+hours;
							}
							else
							{
								hoursStr = ""+hours;
							}
							if(minutes<10)
							{
								minutesStr = "0"+minutes;
							}
							else
							{
								minutesStr = ""+minutes;
							}

							dateTimeBuffer.append(dateTimeSubStr).append(hoursStr).append(":")
									.append(minutesStr).append(":00.000");
							dateTimeStr = dateTimeBuffer.toString();
							dateTimeBuffer.delete(0, dateTimeStrLength);
							LOGGER.debug("@dateTimeStr@Increase : "+dateTimeStr);
						} else {
							throw new StestSystemException(iae);
						}
					}
				}
			}

			// If end of day, decrease the time by 5 minutes and re-parse the date
			// as long as the parse fails because of a DST gap
			else if(indexOfEndTime != -1){
				int hours = 23;
				String hoursStr = null;
				int minutes = 59;
				String minutesStr = null;
				boolean parseNow = true;

				// Separates the date part
				dateTimeSubStr = dateTimeStr.substring(0, indexOfEndTime);
				while(parseNow){
					try {
						fromDate = formatter.parseDateTime(dateTimeStr);
						parseNow = false;
					} catch (IllegalArgumentException iae) {
						LOGGER.debug("@IllegalArgumentException@Decrease : "+iae.getMessage());
						int indexOfDSTErrorMsg = iae.getMessage().indexOf("Illegal instant due to time zone offset transition (");
						if (indexOfDSTErrorMsg != -1) {
							if(minutes == 4){
								if(hours == 0){
									throw new InvalidDateTimeInstantException("The date "
											+ "\"" + dateTimeSubStr.trim() + "\" "
											+ "does not exist in time zone ("
											+ fromTZ +"). It could be "
											+ "because Daylight Saving Time "
											+ "skipped this day or a time zone "
											+ "change. Please try with a day "
											+ "earlier or later.");
								}
								hours -= 1;
								minutes = 59;
							}
							else {
								minutes -= 5;
							}

							if(hours<10)
							{
								hoursStr = "0"+hours;
							}
							else
							{
								hoursStr = ""+hours;
							}
							if(minutes<10)
							{
								minutesStr = "0"+minutes;
							}
							else
							{
								minutesStr = ""+minutes;
							}
							dateTimeBuffer.append(dateTimeSubStr).append(hoursStr).append(":")
									.append(minutesStr).append(":59.999");
							dateTimeStr = dateTimeBuffer.toString();
							dateTimeBuffer.delete(0, dateTimeStrLength);
							LOGGER.debug("@dateTimeStr@Decrease : "+dateTimeStr);
						} else {
							throw new StestSystemException(iae);
						}
					}
				}
			}
		}
		else {
			try {
				fromDate = formatter.parseDateTime(dateTimeStr);
			} catch (IllegalArgumentException iae) {
				LOGGER.debug("@IllegalArgumentException : "+iae.getMessage());
				int indexOfDSTErrorMsg = iae.getMessage().indexOf("Illegal instant due to time zone offset transition (");
				if (indexOfDSTErrorMsg != -1) {
					int indexOfSeconds = dateTimeStr.indexOf(":00.000");
					String userDateStr = null;
					if (indexOfSeconds != -1) {
						userDateStr = dateTimeStr.substring(0, indexOfSeconds);
					}
					else {
						userDateStr = dateTimeStr;
					}
					throw new InvalidDateTimeInstantException("The time "
							+ "\"" + userDateStr + "\" does not "
							+ "exist in time zone (" + fromTZ +"). It could "
							+ "be because Daylight Saving Time "
							+ "skipped one hour or a time zone "
							+ "change. Please try with an hour "
							+ "earlier or later.");
				} else {
					throw new StestSystemException(iae);
				}
			}
		}

		DateTimeZone toZone = DateTimeZone.getDefault();
		LOGGER.debug("@@@toZone: "+toZone);
		DateTime toDateTime = new DateTime(fromDate, toZone);
		LOGGER.debug("TO ZONE: "+toDateTime.getZone());
		LOGGER.debug("toDateTime:"+toDateTime);


		// This printer has no locale or zone override, but its output is only logged.
		DateTimeFormatter targetFormatter = DateTimeFormat.forPattern(format);
		String toDB = targetFormatter.print(toDateTime);
		LOGGER.debug("Store in DB:"+toDB);
		int month=toDateTime.getMonthOfYear();
		int year=toDateTime.getYear();
		int date=toDateTime.getDayOfMonth();
		int hr=toDateTime.getHourOfDay();
		int min=toDateTime.getMinuteOfHour();
		int sec=toDateTime.getSecondOfMinute();
		int ms=toDateTime.getMillisOfSecond();
		LOGGER.debug("year " +year);
		LOGGER.debug("month " +month);
		LOGGER.debug("date " +date);
		LOGGER.debug("hr " +hr);
		LOGGER.debug("min " +min);
		LOGGER.debug("sec " +sec);
		LOGGER.debug("ms " +ms);
		DateTime newDateTime=new DateTime(year, month, date, hr, min, sec, ms);
		java.util.Date finalDate=newDateTime.toDate();
		LOGGER.debug("finalDate: "+finalDate);
		return finalDate;
	}
	
	
}
