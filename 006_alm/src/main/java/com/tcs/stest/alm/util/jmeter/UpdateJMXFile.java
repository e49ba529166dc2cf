/*
 * Applies thread-group settings from a test run's JSON to that run's JMX file. The first element
 * of the JSON array holds a "children" list. For each child, its "type" selects one of five
 * thread-group kinds, its fields are copied into the shared attrs map under JMX property names,
 * and the parser updates the group given by the child's "tg_index". All state lives in static
 * fields, so every call works through the same fields, and updateJMXFile resets them at its start.
 * The parser is flushed at the end even after a failure, and the result tells whether parsing and
 * every update ran without an exception.
 */
package com.tcs.stest.alm.util.jmeter;

import com.tcs.stest.alm.service.JMeterJmxParser;
import com.tcs.stest.alm.service.JMeterJmxParserImpl;
import com.tcs.stest.alm.service.TestCaseServiceBeanImpl;
import com.tcs.stest.alm.vo.tcase.jmeter.JMXThreadGroup;
import com.tcs.stest.alm.vo.tcase.jmeter.PostThreadGroup;
import com.tcs.stest.alm.vo.tcase.jmeter.SetupThreadGroup;
import com.tcs.stest.alm.vo.tcase.jmeter.SteppingThreadGroup;
import com.tcs.stest.alm.vo.tcase.jmeter.UltimateThreadGroup;
import com.tcs.stest.alm.vo.texec.jmeter.JMeterTestRunVO;
import com.tcs.stest.base.util.StestLogger;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateJMXFile{
	
	/**
	 * Parsed first element of the run's JSON array, replaced on each call.
	 */
	private static JSONObject jsonObject = null;
	private static String threadGroupType = null;
	private static JSONArray threadGroupArray = null;
	private static JMeterJmxParser jMeterJmxParser = null;
	/**
	 * Result of the current call: reset to true at the start and set to false by any exception
	 * inside the try block.
	 */
	private static boolean isJmxUpdated = Boolean.TRUE;
	private static final StestLogger LOGGER = StestLogger
		.getLogger(TestCaseServiceBeanImpl.class.getName());
	/**
	 * A single attribute map is reused for every thread group. It is cleared after each
	 * successful update and at the start of every call, so entries left by a failed group do not
	 * reach the next call.
	 */
	static Map < String, Object > attrs = new LinkedHashMap < String, Object >();
	
	/**
	 * This method is used for updating the Jmeter JMX file.
	 * 
	 * @param jMeterTestRunVO - JMeterTestRunVO object
	 * @return true if the JMX file was updated, false otherwise
	 */
	public static boolean updateJMXFile(JMeterTestRunVO jMeterTestRunVO){
		
		// Leftover static state from an earlier call is reset first, including the parser, so a
		// parser left from a previous file is never flushed if this call fails before creating its
		// own.
		isJmxUpdated = Boolean.TRUE;
		attrs.clear();
		jMeterJmxParser = null;
		try{
			JSONArray jarray = new JSONArray(jMeterTestRunVO.getJmeterScriptJmxJson());
			// The parser is created before any JSON fields are read. If the test run's JSON is
			// unparsable, the error is thrown before this line, so jMeterJmxParser is still null
			// and the finally block skips the flush.
			jMeterJmxParser = new JMeterJmxParserImpl(
				new File(jMeterTestRunVO.getJmeterJmxFileLocation()));
			// Only the first element of the outer array is read; an empty array makes get(0)
			// throw, which is caught and makes the call return false.
			jsonObject = new JSONObject(jarray.get(0).toString());
			threadGroupArray = jsonObject.getJSONArray("children");
			// Children are handled in order, and a child whose type matches none of the five names
			// is skipped without error. An exception in any child stops the loop, so later
			// children are left unapplied.
			for(int i = 0; i < threadGroupArray.length(); i++){
				// The type value is cast to String, so a non-string type throws
				// ClassCastException. Matching ignores case, so "jmeter-thread-group" selects the
				// plain thread-group branch.
				threadGroupType = (String)threadGroupArray.getJSONObject(i).get("type");
				if(threadGroupType.equalsIgnoreCase("JMETER-SETUP-THREAD-GROUP")){
					// JSONObject.get throws when a key is absent, so every field listed for a kind
					// must be present. Because attrs is a LinkedHashMap, the parser receives the
					// keys in the order they are put here.
					attrs.put("ThreadGroup.num_threads",
						threadGroupArray.getJSONObject(i).get("NoOfThreads"));
					attrs.put("LoopController.continue_forever",
						threadGroupArray.getJSONObject(i).get("ContinueForever"));
					attrs.put("LoopController.loops",
						threadGroupArray.getJSONObject(i).get("Loops"));
					attrs.put("ThreadGroup.ramp_time",
						threadGroupArray.getJSONObject(i).get("RampTime"));
					attrs.put("ThreadGroup.start_time",
						threadGroupArray.getJSONObject(i).get("StartTime"));
					attrs.put("ThreadGroup.end_time",
						threadGroupArray.getJSONObject(i).get("EndTime"));
					attrs.put("ThreadGroup.scheduler",
						threadGroupArray.getJSONObject(i).get("Scheduler"));
					attrs.put("ThreadGroup.duration",
						threadGroupArray.getJSONObject(i).get("Duration"));
					attrs.put("ThreadGroup.delay",
						threadGroupArray.getJSONObject(i).get("Delay"));
					// tg_index must be a JSON string holding a decimal integer: the string "2"
					// parses to 2, while a numeric 2 fails the String cast and the call returns
					// false.
					jMeterJmxParser.update(SetupThreadGroup.class, 
						Integer.parseInt((String)threadGroupArray.getJSONObject(i).get("tg_index")),
						attrs);
					// Clearing after each update keeps one group's keys out of the next group,
					// which matters because the stepping and ultimate kinds use fewer or different
					// keys.
					attrs.clear();
				} else if(threadGroupType.equalsIgnoreCase("JMETER-THREAD-GROUP")){
					attrs.put("ThreadGroup.num_threads",
						threadGroupArray.getJSONObject(i).get("NoOfThreads"));
					attrs.put("LoopController.continue_forever",
						threadGroupArray.getJSONObject(i).get("ContinueForever"));
					attrs.put("LoopController.loops",
						threadGroupArray.getJSONObject(i).get("Loops"));
					attrs.put("ThreadGroup.ramp_time",
						threadGroupArray.getJSONObject(i).get("RampTime"));
					attrs.put("ThreadGroup.start_time",
						threadGroupArray.getJSONObject(i).get("StartTime"));
					attrs.put("ThreadGroup.end_time",
						threadGroupArray.getJSONObject(i).get("EndTime"));
					attrs.put("ThreadGroup.scheduler",
						threadGroupArray.getJSONObject(i).get("Scheduler"));
					attrs.put("ThreadGroup.duration",
						threadGroupArray.getJSONObject(i).get("Duration"));
					attrs.put("ThreadGroup.delay",
						threadGroupArray.getJSONObject(i).get("Delay"));
					jMeterJmxParser.update(JMXThreadGroup.class, 
						Integer.parseInt((String)threadGroupArray.getJSONObject(i).get("tg_index")),
						attrs);
					attrs.clear();
				} else if(threadGroupType.equalsIgnoreCase("JMETER-STEPPING-THREAD-GROUP")){
					// The stepping kind stores its counts and periods under label-style keys such
					// as "Start users count", alongside the loop controller keys.
					attrs.put("ThreadGroup.num_threads",
						threadGroupArray.getJSONObject(i).get("NoOfThreads"));
					attrs.put("Threads initial delay",
						threadGroupArray.getJSONObject(i).get("ThreadsInitialDelay"));
					attrs.put("Start users count",
						threadGroupArray.getJSONObject(i).get("StartUsersCount"));
					attrs.put("Start users period",
						threadGroupArray.getJSONObject(i).get("StartUsersPeriod"));
					attrs.put("Stop users count",
						threadGroupArray.getJSONObject(i).get("StopUsersCount"));
					attrs.put("Stop users period",
						threadGroupArray.getJSONObject(i).get("StopUsersPeriod"));
					attrs.put("flighttime",
						threadGroupArray.getJSONObject(i).get("FlightTime"));
					attrs.put("rampUp",
						threadGroupArray.getJSONObject(i).get("RampUp"));
					attrs.put("LoopController.continue_forever",
						threadGroupArray.getJSONObject(i).get("ContinueForever"));
					attrs.put("LoopController.loops",
						threadGroupArray.getJSONObject(i).get("Loops"));
					jMeterJmxParser.update(SteppingThreadGroup.class, Integer
						.parseInt((String)threadGroupArray.getJSONObject(i).get("tg_index")), attrs);
					attrs.clear();
				} else if(threadGroupType.equalsIgnoreCase("JMETER-ULTIMATE-THREAD-GROUP")){
					// Only the loop controller settings are written for this kind; no thread count
					// or timing fields are read from the JSON.
					attrs.put("LoopController.continue_forever",
						threadGroupArray.getJSONObject(i).get("ContinueForever"));
					attrs.put("LoopController.loops",
						threadGroupArray.getJSONObject(i).get("Loops"));
					jMeterJmxParser.update(UltimateThreadGroup.class, Integer
						.parseInt((String)threadGroupArray.getJSONObject(i).get("tg_index")), attrs);
					attrs.clear();
				} else if(threadGroupType.equalsIgnoreCase("JMETER-POST-THREAD-GROUP")){
					// Uses the same nine keys as the setup and plain kinds, but puts the loop
					// controller keys first, so the map's iteration order differs.
					attrs.put("LoopController.continue_forever",
						threadGroupArray.getJSONObject(i).get("ContinueForever"));
					attrs.put("LoopController.loops",
						threadGroupArray.getJSONObject(i).get("Loops"));
					attrs.put("ThreadGroup.num_threads",
						threadGroupArray.getJSONObject(i).get("NoOfThreads"));
					attrs.put("ThreadGroup.ramp_time",
						threadGroupArray.getJSONObject(i).get("RampTime"));
					attrs.put("ThreadGroup.start_time",
						threadGroupArray.getJSONObject(i).get("StartTime"));
					attrs.put("ThreadGroup.end_time",
						threadGroupArray.getJSONObject(i).get("EndTime"));
					attrs.put("ThreadGroup.scheduler",
						threadGroupArray.getJSONObject(i).get("Scheduler"));
					attrs.put("ThreadGroup.duration",
						threadGroupArray.getJSONObject(i).get("Duration"));
					attrs.put("ThreadGroup.delay",
						threadGroupArray.getJSONObject(i).get("Delay"));
					jMeterJmxParser.update(PostThreadGroup.class, 
						Integer.parseInt((String)threadGroupArray.getJSONObject(i).get("tg_index")),
						attrs);
					attrs.clear();
				}
			}
		}catch(Exception e){
			// Any failure, from JSON parsing to a parser update, is only logged and marks the
			// result false; the exception is not rethrown.
			isJmxUpdated = Boolean.FALSE;
			LOGGER.printStackTrace(e);
		}finally{
			try{
				// Flush runs even after a failure, so updates already made to earlier groups are
				// still written. It is skipped when no parser was created in this call.
				if(jMeterJmxParser != null){
					jMeterJmxParser.flush();
				}
			}catch(IOException e){
				// A flush failure is only logged and does not change the returned flag.
				LOGGER.printStackTrace(e);
			}
		}
		return isJmxUpdated;
	}
}
