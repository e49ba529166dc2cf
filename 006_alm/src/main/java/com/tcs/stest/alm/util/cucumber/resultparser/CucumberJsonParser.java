/*
 * Reads a Cucumber JSON report (an array of features, each with scenario "elements" that contain
 * "steps") and turns it into result entities collected in maps that are returned in a
 * CucmberResult. parseCucumberJson walks features, then scenarios. For each scenario it calls the
 * private helpers for step counts, duration, status and the step entities, and groups repeated
 * scenarios under a ScenarioIdentifier. A non-passing occurrence marks its scenario, its
 * scenarioStatusMap entry and the current feature as failed. Display names are rewritten by
 * augmentName only after all parsing, so identifiers, map keys and scenario IDs are built from the
 * raw names. The working maps are instance fields that are replaced on every non-empty parse, so
 * calls on one instance share them.
 */
package com.tcs.stest.alm.util.cucumber.resultparser;

import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.cucumber.CucumberResultFeat;
import com.tcs.stest.alm.entity.texec.cucumber.CucumberResultFeatImpl;
import com.tcs.stest.alm.entity.texec.cucumber.CucumberResultSce;
import com.tcs.stest.alm.entity.texec.cucumber.CucumberResultSceImpl;
import com.tcs.stest.alm.entity.texec.cucumber.CucumberResultSceStep;
import com.tcs.stest.alm.entity.texec.cucumber.CucumberResultSceStepImpl;
import com.tcs.stest.alm.entity.texec.cucumber.CucumberResultScenarioOccurrence;
import com.tcs.stest.alm.entity.texec.cucumber.CucumberResultScenarioOccurrenceImpl;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.base.util.StestLogger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CucumberJsonParser {

    private static final StestLogger LOGGER   =  StestLogger.getLogger(CucumberJsonParser.class.getName());

    /**
     * These working maps are created fresh at the start of each non-empty parse and passed by
     * reference into the returned CucmberResult.
     */
    private Map<String, CucumberResultFeat> cucumberResultFeatMap;
    private Map<ScenarioIdentifier, CucumberResultSce> cucumberResultScenarioMap;
    private Map<ScenarioIdentifier, List<CucumberResultScenarioOccurrence>> cucumberResultScenarioOccurrenceMap;
    private Map<ScenarioIdentifier, List<List<CucumberResultSceStep>>> cucumberResultSceStepMap;
    private Map<Long, String> scenarioStatusMap;

    /**
     * Method to parse cucumber json file and create its corresponding CucmberResult object
     * @param testRun - Instance of this result
     * @param outputJsonPath - Path where the json file is present
     * @return CucmberResult - CucmberResult object
     * @throws IOException
     * @throws JSONException
     * @throws Exception
     */
    public CucmberResult parseCucumberJson(TestRun testRun,String outputJsonPath) throws IOException, JSONException, Exception {
        StestUtilities.checkIfValidPath(outputJsonPath);
        
        File outputJsonFile = new File(outputJsonPath);
        
        // A missing file fails here, before any reading, with IllegalArgumentException.
        if(!outputJsonFile.exists()) {
            throw new IllegalArgumentException("Output Json file does not exist");
        }

        // Commons IO reads the whole file into memory in one go, and this overload uses the
        // platform default charset.
        String outputJson=FileUtils.readFileToString(outputJsonFile);
        // The top level must be a JSON array, or a JSONException is thrown.
        JSONArray jsonArray=new JSONArray(outputJson);
        int featureCount=jsonArray.length();
        // If the array is empty, this result is returned with all of its maps still null.
        CucmberResult cucmberResult = new CucmberResult();
        /* File can possibly contain more than one features as per cucumber's execution*/
        if(featureCount>0){
            cucumberResultFeatMap = new HashMap<String, CucumberResultFeat>();
            cucumberResultScenarioMap = new HashMap<ScenarioIdentifier, CucumberResultSce>();
            cucumberResultScenarioOccurrenceMap = new HashMap<ScenarioIdentifier, List<CucumberResultScenarioOccurrence>>();
            cucumberResultSceStepMap = new HashMap<ScenarioIdentifier, List<List<CucumberResultSceStep>>>();
            scenarioStatusMap = new HashMap<Long, String>();
            
            for(int i=0;i<featureCount;i++){ // Parsing each feature
                LOGGER.debug("--------------------------------");
                LOGGER.debug("Feature: "+i);
                // org.json getString and getLong throw JSONException when a key is missing, so
                // name, keyword, line and description are required on every feature and abort the
                // whole parse if absent.
                JSONObject featureJSONObject=(JSONObject)jsonArray.get(i);
                CucumberResultFeat feature = new CucumberResultFeatImpl();
                feature.setName(featureJSONObject.getString("name"));
                feature.setKeyword(featureJSONObject.getString("keyword"));
                feature.setLine(featureJSONObject.getLong("line"));
                feature.setDescription(featureJSONObject.getString("description"));
                // Every feature starts as PASS and is switched to FAIL only when one of its
                // occurrences does not pass; nothing switches it back.
                feature.setStatus("CUCUMBER-RESULT-FEAT-STATUS-PASS");
                feature.setTestrun(testRun);
                // The index suffix keeps features that share a name apart in this map.
                // ScenarioIdentifier uses the bare name, so their scenarios can still merge.
                cucumberResultFeatMap.put(feature.getName()+i,feature);
                // A feature without an "elements" key throws JSONException and ends the parse.
                JSONArray scenarioJsonArray=featureJSONObject.getJSONArray("elements"); // Get the "elements" repeatative structures in the json
                /* JSONArray with elements key contains the available scenarios*/
                if(scenarioJsonArray.length() >0){
                    for(int j=0;j<scenarioJsonArray.length();j++){
                        LOGGER.debug("Scenario: "+j);
                        JSONObject scenarioJsonObject=(JSONObject)scenarioJsonArray.get(j);
                        CucumberResultSce scenario = new CucumberResultSceImpl();
                        scenario.setName(scenarioJsonObject.getString("name"));
                        scenario.setKeyword(scenarioJsonObject.getString("keyword"));
                        scenario.setType(scenarioJsonObject.getString("type"));
                        scenario.setLine(scenarioJsonObject.getLong("line"));
                        scenario.setDescription(scenarioJsonObject.getString("description"));
                        scenario.setStatus("CUCUMBER-RESULT-SCE-STATUS-PASS");
                        scenario.setCucumberresultfeat(feature);
                        // Scenario names must start with a number followed by an underscore or the
                        // end of the name, for example "101_Login" gives 101. A non-numeric prefix
                        // throws NumberFormatException out of this method.
                        Long scenarioId = getScenarioID(scenario.getName());
                        // Is the current scenario already there in the status map
                        if(!scenarioStatusMap.containsKey(scenarioId)) {
                            // First sight records PASS. Later failures overwrite it with FAIL, and
                            // a FAIL is never overwritten back to PASS.
                            scenarioStatusMap.put(scenarioId, "CUCUMBER-RESULT-SCE-STATUS-PASS");
                        }
                        // The identifier uses the bare feature name, so the same scenario keyword,
                        // name and type under two features with equal names are treated as one
                        // scenario.
                        ScenarioIdentifier scenarioIdentifier = new ScenarioIdentifier(feature.getName(),scenario.getName(),scenario.getType(),scenarioJsonObject.getString("keyword"));
                        // When the identifier is already known, the freshly built entity is
                        // dropped and the stored one is used. Its name, line and description come
                        // from the first occurrence only.
                        if(!cucumberResultScenarioMap.containsKey(scenarioIdentifier)) { // If the scenario is not already added within this feature (Feature+scenario keyword+scenario name+scenario type combination is unique)
                            cucumberResultScenarioMap.put(scenarioIdentifier, scenario);
                        }else{
                            scenario = cucumberResultScenarioMap.get(scenarioIdentifier);
                        }
                        CucumberResultScenarioOccurrence cucumberResultScenarioOccurence = new CucumberResultScenarioOccurrenceImpl(); // New scenario occurrence is getting added, so create object    
                        long totalSteps = 0;
                        // The "steps" key is required; getJSONArray throws JSONException when it
                        // is absent.
                        JSONArray scenarioStepsJsonArray = scenarioJsonObject.getJSONArray("steps");
                        if(scenarioStepsJsonArray!=null){
                            totalSteps = scenarioStepsJsonArray.length();
                        }  
                        
                        // Set values about the occurrence
                        cucumberResultScenarioOccurence.setTotal_steps(totalSteps); // Total scenario steps
                        // Each count rescans the whole step array and compares statuses
                        // case-insensitively. A step whose status is none of the five named is
                        // included in total_steps but in no other count.
                        long passedSteps = getStepCountByType(scenarioStepsJsonArray,"passed"); // Passed steps
                        cucumberResultScenarioOccurence.setPassed_steps(passedSteps);
                        long failedSteps = getStepCountByType(scenarioStepsJsonArray,"failed"); // Failed steps
                        cucumberResultScenarioOccurence.setFailed_steps(failedSteps);
                        long skippedSteps = getStepCountByType(scenarioStepsJsonArray,"skipped"); // Skipped steps
                        cucumberResultScenarioOccurence.setSkipped_steps(skippedSteps);
                        long pendingSteps = getStepCountByType(scenarioStepsJsonArray,"pending"); // Pending steps
                        cucumberResultScenarioOccurence.setPending_steps(pendingSteps);
                        long undefinedSteps = getStepCountByType(scenarioStepsJsonArray,"undefined"); // Undefined steps
                        cucumberResultScenarioOccurence.setUndefined_steps(undefinedSteps);
                        // This is the sum of the step durations, with a missing duration counted
                        // as 0.
                        long scenarioDuration = getScenarioDuration(scenarioStepsJsonArray); // Scenario Duration
                        cucumberResultScenarioOccurence.setDuration(scenarioDuration);
                        // Any failed, skipped, pending or undefined step makes this occurrence
                        // FAIL. See getScenarioStatus for the remaining cases.
                        String scenarioStatus = getScenarioStatus(scenarioStepsJsonArray); // Scenario status
                        cucumberResultScenarioOccurence.setStatus(scenarioStatus);
                        cucumberResultScenarioOccurence.setDescription(scenarioJsonObject.getString("description"));
                        cucumberResultScenarioOccurence.setKeyword(scenarioJsonObject.getString("keyword"));
                        cucumberResultScenarioOccurence.setName(scenarioJsonObject.getString("name"));
                        cucumberResultScenarioOccurence.setLine(scenarioJsonObject.getLong("line"));
                        cucumberResultScenarioOccurence.setType(scenarioJsonObject.getString("type"));
                        // Each occurrence is one execution of the same scenario within a feature
                        if(cucumberResultScenarioOccurrenceMap.containsKey(scenarioIdentifier)){
                            List<CucumberResultScenarioOccurrence> scenarioListFromMap=cucumberResultScenarioOccurrenceMap.get(scenarioIdentifier);
                            // The number is taken before appending, so with two stored occurrences
                            // the new one gets 3.
                            cucumberResultScenarioOccurence.setOccurrence_no(scenarioListFromMap.size()+1L); // Sets the occurrence of the scenario
                            scenarioListFromMap.add(cucumberResultScenarioOccurence);
                            // All occurrences are rechecked, not just the new one. Because
                            // statuses are only ever set to FAIL here, one failing occurrence
                            // keeps the scenario failed however many later ones pass.
                            for(CucumberResultScenarioOccurrence cso : scenarioListFromMap) {
                            	String status = cso.getStatus();
                            	if(!status.equals("CUCUMBER-RESULT-SCE-OCC-STATUS-PASS")) {
                            		// This returns the same object as scenario, because the entity
                            		// was either just stored or taken from the map above.
                            		CucumberResultSce crs = cucumberResultScenarioMap.get(scenarioIdentifier);
                            		if(crs != null ) {
                            			crs.setStatus("CUCUMBER-RESULT-SCE-STATUS-FAIL");
                            			// The stored name is still the raw one at this point, so
                            			// this yields the same ID that was recorded in
                            			// scenarioStatusMap above.
                            			Long scenId = getScenarioID(crs.getName());
                            			scenarioStatusMap.put(scenId, "CUCUMBER-RESULT-SCE-STATUS-FAIL");
                            		}
                            		// The feature marked is the one currently being parsed, which
                            		// may differ from the feature that a reused scenario entity
                            		// points to.
                            		feature.setStatus("CUCUMBER-RESULT-FEAT-STATUS-FAIL");
                            	}
                            }
                        }else{
                            // This is the first occurrence of this identifier, so the list starts
                            // with it alone and the loop below only checks its own status.
                            List<CucumberResultScenarioOccurrence> scenarioListForMap = new ArrayList<CucumberResultScenarioOccurrence>(); // This CucumberResultScenarioOccurrence is a new scenario occurence, add to occurrence list                            
                            cucumberResultScenarioOccurence.setOccurrence_no(1L); // Since this is the first one its going to be 1
                            scenarioListForMap.add(cucumberResultScenarioOccurence);
                            cucumberResultScenarioOccurrenceMap.put(scenarioIdentifier, scenarioListForMap);
                            for(CucumberResultScenarioOccurrence cso : scenarioListForMap) {
                            	String status = cso.getStatus();
                            	if(!status.equals("CUCUMBER-RESULT-SCE-OCC-STATUS-PASS")) {
                            		CucumberResultSce crs = cucumberResultScenarioMap.get(scenarioIdentifier);
                            		if(crs != null) {
                            			crs.setStatus("CUCUMBER-RESULT-SCE-STATUS-FAIL");
                            			Long scenId = getScenarioID(crs.getName());
                            			scenarioStatusMap.put(scenId, "CUCUMBER-RESULT-SCE-STATUS-FAIL");
                            		}
                            		feature.setStatus("CUCUMBER-RESULT-FEAT-STATUS-FAIL");
                            	}
                            }
                        }
                        // Every occurrence points to the shared scenario entity, not to the
                        // discarded per-occurrence one.
                        cucumberResultScenarioOccurence.setCucumberresultsce(scenario);
                        // Get the steps of the scenarios
                        List<CucumberResultSceStep>  cucumberResultSceStepList =  getScenarioStepsList(scenarioStepsJsonArray,cucumberResultScenarioOccurence);
                        // Step lists are appended in the same order as occurrences, so inner list
                        // k belongs to the occurrence with occurrence_no k+1.
                        if(cucumberResultSceStepMap.containsKey(scenarioIdentifier)){
                            List<List<CucumberResultSceStep>> cucLists = cucumberResultSceStepMap.get(scenarioIdentifier);
                            cucLists.add(cucumberResultSceStepList);
                        }else{
                            List<List<CucumberResultSceStep>> cucLists = new ArrayList<List<CucumberResultSceStep>>();
                            cucLists.add(cucumberResultSceStepList);
                            cucumberResultSceStepMap.put(scenarioIdentifier, cucLists);
                        }
                        
                    }
                }
            }
            //	Iterate the feature map and augment the feature name
            for(Map.Entry<String, CucumberResultFeat> entry : cucumberResultFeatMap.entrySet()) {
            	// Renaming happens only after all lookups are finished, because map keys,
            	// identifiers and scenario IDs all depend on the raw names; only the stored name
            	// fields change.
            	String featureName = entry.getValue().getName();
            	String augmentedFeatureName = augmentName(featureName);
            	entry.getValue().setName(augmentedFeatureName);
            }
            
            //	Iterate the scenario map and augment the scenario name
            for(Map.Entry<ScenarioIdentifier, CucumberResultSce> entry : cucumberResultScenarioMap.entrySet()) {
            	// Scenario entities are renamed once each here, since repeated occurrences share a
            	// single entity.
            	String scenarioName = entry.getValue().getName();
            	String augmentedScenarioName = augmentName(scenarioName);
            	entry.getValue().setName(augmentedScenarioName);
            }
            
            //	Iterate the occurred scenario map and augment the occurred scenario name
            for(Map.Entry<ScenarioIdentifier, List<CucumberResultScenarioOccurrence>> entry : cucumberResultScenarioOccurrenceMap.entrySet()) {
            	// Occurrences carry their own copy of the name, so each one is renamed separately.
            	List<CucumberResultScenarioOccurrence> scenarioOccurrences = entry.getValue();
            	for(CucumberResultScenarioOccurrence cucumberResultScenarioOccurrence : scenarioOccurrences) {
            		String occuredScenarioName = cucumberResultScenarioOccurrence.getName();
            		String augmentedOccurredScenarioName = augmentName(occuredScenarioName);
            		cucumberResultScenarioOccurrence.setName(augmentedOccurredScenarioName);
            	}
            }
            // The result receives the same map objects that the parser fields still reference.
            cucmberResult.setCucumberResultFeatMap(cucumberResultFeatMap);
            cucmberResult.setCucumberResultScenarioMap(cucumberResultScenarioMap);
            cucmberResult.setCucumberResultScenarioOccurrenceMap(cucumberResultScenarioOccurrenceMap);
            cucmberResult.setCucumberResultSceStepMap(cucumberResultSceStepMap);
            cucmberResult.setScenarioStatusMap(scenarioStatusMap);
        }
        return cucmberResult;
    }
    
    /**
     * Method to return the scenario ID from scenario name
     * @param scenarioName
     * @return Long - scenario ID (the part before the first underscore)
     */
    private Long getScenarioID(String scenarioName) {
    	// Only the text before the first underscore is parsed; a name without an underscore is
    	// parsed whole. For example, "101_Login_ok" gives 101, while "Login_ok" throws
    	// NumberFormatException.
    	String scenarioId = scenarioName.split("_")[0];
    	return Long.parseLong(scenarioId);
    }
    
    /**
     * Rebuilds an underscore separated name as "part1_part2 :: part3_part4..." when it has at least four parts
     * @param name
     * @return the augmented name, or the name unchanged
     */
    private static String augmentName(String name) {
    	String augmentedName = name;
		// Example: "101_ABC_12_Login_valid user" splits into five parts and becomes "ABC_12 ::
		// Login_valid user". The first part is dropped, and only parts from the fourth onward are
		// trimmed.
		String []parts = name.split("_");
		// Names with fewer than four parts, such as "101_ABC_12", are returned unchanged.
		// String.split drops trailing empty parts, so trailing underscores do not count toward the
		// four.
		if(parts != null && parts.length >= 4) {
			augmentedName  = parts[1] + "_" + 
					parts[2] + " :: ";
			// The first part after " :: " is added without a leading underscore, and the remaining
			// parts are joined back with underscores.
			for (int i = 3; i < parts.length; i++) {
				if (i == 3) {
					augmentedName = augmentedName + parts[i].trim();
				} else {
					augmentedName = augmentedName+"_"+parts[i].trim(); 
				}
			}
		}
		return augmentedName;
    }

    /**
     * Gets the list of steps in a scenario and links each step to the scenario occurrence
     * @param scenarioStepsJsonArray
     * @param cucumberResultScenarioOccurrence
     * @return list of parsed steps
     */
    private List<CucumberResultSceStep> getScenarioStepsList(JSONArray scenarioStepsJsonArray, final CucumberResultScenarioOccurrence cucumberResultScenarioOccurrence) {
        // Returns an empty list when the array is null.
        List<CucumberResultSceStep> cucumberResultSceStepList    =    new ArrayList<CucumberResultSceStep>();

        if(scenarioStepsJsonArray!=null){
            // The catch wraps the whole loop, so the first malformed step ends parsing. The steps
            // already built are returned and the exception is only logged.
            try {
                for(int i=0;i<scenarioStepsJsonArray.length();i++){
                    JSONObject stepJsonObject=(JSONObject)scenarioStepsJsonArray.get(i);
                    // Each step must have a "result" object; if it is missing, JSONException ends
                    // the loop.
                    JSONObject resultInStepsJsonObject=(JSONObject)stepJsonObject.get("result");
                    CucumberResultSceStep scenarioStep = new CucumberResultSceStepImpl();
                    scenarioStep.setName(stepJsonObject.getString("name"));
                    try{
                        // A result without a duration is stored with duration 0 instead of
                        // stopping the loop.
                        long duration=resultInStepsJsonObject.getLong("duration");
                        scenarioStep.setDuration(duration);
                    }catch(JSONException e){
                        scenarioStep.setDuration(0L); // Set to 0 for cucuber result parsing exceptions during duration assignment
                    }
                    scenarioStep.setStatus(resultInStepsJsonObject.getString("status"));
                    // An error_message is read only for failed steps, and a failed step without
                    // one ends the loop.
                    if(scenarioStep.getStatus().equalsIgnoreCase("failed")){
                        scenarioStep.setError(resultInStepsJsonObject.getString("error_message"));
                    }else{
                        // Non-failed steps get this marker string instead of an error text.
                        scenarioStep.setError("CUCUMBER-RESULT-SCE-STEP-NO-ERRROR");
                    }
                    scenarioStep.setKeyword(stepJsonObject.getString("keyword"));
                    scenarioStep.setLine(stepJsonObject.getLong("line"));
                    scenarioStep.setName(stepJsonObject.getString("name"));
                    // Each step is linked to the occurrence it was executed in, not to the shared
                    // scenario entity.
                    scenarioStep.setCucumberresultscenariosummary(cucumberResultScenarioOccurrence);
                    cucumberResultSceStepList.add(scenarioStep);
                }
            } catch (JSONException ex) {
                LOGGER.printStackTrace(ex);
            }            
        }
        return cucumberResultSceStepList;
    }

    /**
     * Provides count of steps for a particular status type in a scenario
     * @param scenarioStepsJsonArray - Steps array
     * @param stepType - Step status to count, e.g. "passed" or "failed"
     * @return - Count for a particular status type
     */
    private long getStepCountByType(JSONArray scenarioStepsJsonArray, String stepType){
        // A malformed step resets the count to 0, but counting continues after it. For "passed"
        // over [passed, malformed, passed], the count goes 1, 0, 1 and returns 1.
        long count =0;
        for(int i=0;i<scenarioStepsJsonArray.length();i++){
            try {
                JSONObject stepJsonObject=(JSONObject)scenarioStepsJsonArray.get(i);
                JSONObject resultInStepsJsonObject=(JSONObject)stepJsonObject.get("result");
                if(resultInStepsJsonObject.getString("status").equalsIgnoreCase(stepType)){
                    count++;
                }
            } catch (JSONException e) {
                count =0; // For JSON Parsing exceptions, count will be set as 0
            }
        }
        return count;
    }

    /**
     * Provides the status of the scenario using the status of steps within it.
     * @param scenarioStepsJsonArray - Scenario steps array
     * @return - The scenario occurrence status, pass or fail
     */
    private String getScenarioStatus(JSONArray scenarioStepsJsonArray){
        // Each step adds to at most one counter; statuses outside these five are counted in none
        // of them.
        int passCount =0;
        int failCount =0;
        int skipCount =0;
        int pendCount =0;
        int undefinedCount=0;
        
        if(scenarioStepsJsonArray!=null){
            for(int i=0;i<scenarioStepsJsonArray.length();i++){
                try {
                    JSONObject stepJsonObject=(JSONObject)scenarioStepsJsonArray.get(i);
                    JSONObject resultInStepsJsonObject=(JSONObject)stepJsonObject.get("result");
                    if(resultInStepsJsonObject.getString("status").equalsIgnoreCase("failed")){
                        failCount++;
                    }else if(resultInStepsJsonObject.getString("status").equalsIgnoreCase("passed")){
                        passCount++;
                    }else if(resultInStepsJsonObject.getString("status").equalsIgnoreCase("skipped")) {
                        skipCount++;
                    }else if(resultInStepsJsonObject.getString("status").equalsIgnoreCase("undefined")) {
                        undefinedCount++;
                    }else if(resultInStepsJsonObject.getString("status").equalsIgnoreCase("pending")) {
                        pendCount++;
                    }
                } catch (JSONException e) {
                    // A malformed step is logged and skipped, so it counts toward the array length
                    // but not toward passCount.
                    StestLogger.getLogger().printStackTrace(e);
                }
            }

            // Failure takes priority: one failed, skipped, pending or undefined step decides the
            // result whatever the other steps are.
            if(failCount>0 || skipCount>0 || pendCount >0 || undefinedCount >0 ){
                return "CUCUMBER-RESULT-SCE-OCC-STATUS-FAIL";
            }else if(passCount == scenarioStepsJsonArray.length()){
                return "CUCUMBER-RESULT-SCE-OCC-STATUS-PASS";
            }
        }
        // Steps with other statuses or malformed steps fall through to PASS; for example, two
        // passed steps plus one with an unknown status return PASS. A null array also returns
        // PASS.
        return "CUCUMBER-RESULT-SCE-OCC-STATUS-PASS"; // Any other case counts as passed
    }

    /**
     * Calculates the scenario duration from the element 'duration' within the step results
     * @param scenarioStepsJsonArray
     * @return total duration of the steps
     */
    private long getScenarioDuration(JSONArray scenarioStepsJsonArray){
        long duration =0;
        try{
            // A step without "result" throws out of the loop to the outer catch, which discards
            // the partial sum and returns 0.
            for(int i=0;i<scenarioStepsJsonArray.length();i++){
                    JSONObject stepJsonObject=(JSONObject)scenarioStepsJsonArray.get(i);
                    JSONObject resultInStepsJsonObject=(JSONObject)stepJsonObject.get("result");
                    try{
                        // A missing duration in one step adds nothing and summing continues.
                        duration+=resultInStepsJsonObject.getLong("duration");
                    }catch(JSONException e){
                        duration+=0;
                    }
            }
        }
        catch (JSONException e) {
            duration = 0;// For Cucumber parsing Exceptions set duration to 0.
        }
        return duration;
    }

    /**
     * Inner class to use as identifier for objects to be created later
     *
     */
    public class ScenarioIdentifier{
        /**
         * The fields are public and mutable, but hashCode and equals depend on them, so changing
         * one after the identifier is used as a map key makes the entry unreachable.
         */
        public String featureName;
        public String scenarioName;
        public String scenarioType;
        public String scenarioKeyword;


        public ScenarioIdentifier(String featureName, String scenarioName, String scenarioType, String scenarioKeyword) {
            super();
            this.featureName = featureName;
            this.scenarioName = scenarioName;
            this.scenarioType = scenarioType;
            this.scenarioKeyword = scenarioKeyword;
        }

        /**
         * The outer parser instance is part of the hash. CucumberJsonParser does not override
         * equals, so identifiers from different parser instances never match even with equal
         * fields.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + getOuterType().hashCode();
            result = prime * result + ((featureName == null) ? 0 : featureName.hashCode());
            result = prime * result + ((scenarioKeyword == null) ? 0 : scenarioKeyword.hashCode());
            result = prime * result + ((scenarioName == null) ? 0 : scenarioName.hashCode());
            result = prime * result + ((scenarioType == null) ? 0 : scenarioType.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            // Two identifiers are equal only when they come from the same parser instance and
            // their four strings are equal, with null matching only null.
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            ScenarioIdentifier other = (ScenarioIdentifier) obj;
            if (!getOuterType().equals(other.getOuterType()))
                return false;
            if (featureName == null) {
                if (other.featureName != null)
                    return false;
            } else if (!featureName.equals(other.featureName))
                return false;
            if (scenarioKeyword == null) {
                if (other.scenarioKeyword != null)
                    return false;
            } else if (!scenarioKeyword.equals(other.scenarioKeyword))
                return false;
            if (scenarioName == null) {
                if (other.scenarioName != null)
                    return false;
            } else if (!scenarioName.equals(other.scenarioName))
                return false;
            if (scenarioType == null) {
                if (other.scenarioType != null)
                    return false;
            } else if (!scenarioType.equals(other.scenarioType))
                return false;
            return true;
        }


        /**
         * Gives hashCode and equals access to the enclosing parser instance this identifier was
         * created from.
         */
        private CucumberJsonParser getOuterType() {
            return CucumberJsonParser.this;
        }
    }
}
