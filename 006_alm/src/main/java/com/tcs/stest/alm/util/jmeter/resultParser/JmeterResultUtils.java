package com.tcs.stest.alm.util.jmeter.resultParser;

import com.tcs.stest.base.util.StestLogger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class JmeterResultUtils {
	
	/**
	 * Returns elapsed seconds from startTime to stopTime, plus 86400 for each counted day. Any
	 * parse failure is logged and yields 0.
	 */
	public static long calculateDiffInMillis(String startTime, String stopTime, String timeFormat,
			long dayCount) {
		
		StestLogger LOGGER = StestLogger
				.getLogger(JmeterResultUtils.class.getName());
		
		long diffInSeconds = 0;
		long diffValue = 0;
		
		long numberOfSecondsInADay = 86400;
		
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat(timeFormat);
			Date startDate = dateFormat.parse(startTime);
			Date stopDate = dateFormat.parse(stopTime);
			long diff = stopDate.getTime() - startDate.getTime();
			// Sub-second differences are truncated, so a gap below 1 s counts as equal times.
			diffInSeconds = TimeUnit.MILLISECONDS.toSeconds(diff);

			// For example, start 10:00:00.0, stop 10:00:05.0 and dayCount 1 give 5 + 86400 =
			// 86405.
			if (diffInSeconds > 0L) {
				//In Seconds
				diffValue = diffInSeconds + (numberOfSecondsInADay * dayCount);
			} else if (diffInSeconds < 0L) {
				// Stop time is past midnight: add the time up to midnight and the time after it
				diffValue = JmeterResultUtils.calculateDiffInMillis(startTime, "23:59:59.000",
						timeFormat, dayCount);
				// The two recursive halves plus 1 bridge midnight. For example, 23:59:50.0 to
				// 00:00:10.0 at dayCount 0 gives 9 + 10 + 1 = 20. The day offset is added in the
				// first recursive call only.
				diffValue = diffValue
						+ JmeterResultUtils.calculateDiffInMillis("00:00:00.000", stopTime,
								timeFormat, 0L);
				diffValue++;
			} else if (diffInSeconds == 0) {
				// Equal clock times give only the whole-day offset.
				diffValue = (numberOfSecondsInADay * dayCount); 
			}
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
		}
		
		return diffValue;
	}
	
	/**
	 * This Function calculates the difference Time between two date(stDate and endDate).
	 * 
	 * @param stDate A beginning `Date` object
	 * @param endDate The ending `Date` object
	 *
	 * @return Formated String in this format `hh:mm:ss`
	 */

	public static String jmeterDiffTime(Date stDate, Date endDate) {
		// This is the difference in milliseconds. A negative span yields negative fields.
		long sec = endDate.getTime() - stDate.getTime();
		long second = 1000;
		long minute = (second * 60);
		long hour = minute * 60;
		long day = hour * 24;
		long days = 0;
		long hours = 0;
		long minutes = 0;
		long seconds = 0;
		// Each step peels off whole units, e.g. 3,725,000 ms becomes 01:02:05. Hours are not
		// reduced modulo 24.
		hours = (long) Math.floor(sec / hour);
		sec = sec - hours * hour;
		minutes = (long) Math.floor(sec / minute);
		sec = sec - minutes * minute;
		seconds = (long) Math.floor(sec / second);
		String date1 = "%02d:%02d:%02d";
		String outputDate = "";
		if (days >= 1) {
			date1 = "%02d:%02d:%02d:%02d";
			outputDate = String.format(date1, days, hours, minutes, seconds);
		} else {
			outputDate = String.format(date1, hours, minutes, seconds);
		}
		return outputDate;
	}

}
