/*
 * Holds the five maps that CucumberJsonParser.parseCucumberJson builds and returns. Each setter
 * stores the given map reference as it is. The parser calls the setters only when the JSON array
 * has at least one feature, so for an empty report every getter returns null.
 */
package com.tcs.stest.alm.util.cucumber.resultparser;

import com.tcs.stest.alm.entity.texec.cucumber.CucumberResultFeat;
import com.tcs.stest.alm.entity.texec.cucumber.CucumberResultSce;
import com.tcs.stest.alm.entity.texec.cucumber.CucumberResultSceStep;
import com.tcs.stest.alm.entity.texec.cucumber.CucumberResultScenarioOccurrence;
import com.tcs.stest.alm.util.cucumber.resultparser.CucumberJsonParser.ScenarioIdentifier;

import java.util.List;
import java.util.Map;

/**
 * Holder for the maps produced by parsing a Cucumber result
 */
public class CucmberResult {

    /**
     * Keyed by the raw feature name plus the feature's index in the JSON array, so a feature
     * "Login" at index 2 is stored under "Login2" and two features with the same name do not
     * overwrite each other.
     */
    private Map<String, CucumberResultFeat> cucumberResultFeatMap;
    /**
     * Holds one scenario entity per identifier; later occurrences of the same identifier reuse
     * this entity.
     */
    private Map<ScenarioIdentifier, CucumberResultSce> cucumberResultScenarioMap;
    /**
     * Lists occurrences in parse order, with occurrence_no counting from 1.
     */
    private Map<ScenarioIdentifier, List<CucumberResultScenarioOccurrence>> cucumberResultScenarioOccurrenceMap;
    /**
     * Holds one inner step list per occurrence, kept in the same order as the occurrence list
     * under the same identifier.
     */
    private Map<ScenarioIdentifier, List<List<CucumberResultSceStep>>> cucumberResultSceStepMap;
    /**
     * Keyed by the numeric prefix of the scenario name before its first underscore; the value is a
     * PASS or FAIL status string.
     */
    private Map<Long, String> scenarioStatusMap;

    public Map<String, CucumberResultFeat> getCucumberResultFeatMap() {
        return cucumberResultFeatMap;
    }

    public void setCucumberResultFeatMap(Map<String, CucumberResultFeat> cucumberResultFeatMap) {
        this.cucumberResultFeatMap = cucumberResultFeatMap;
    }

    public Map<ScenarioIdentifier, CucumberResultSce> getCucumberResultScenarioMap() {
        return cucumberResultScenarioMap;
    }

    public void setCucumberResultScenarioMap(Map<ScenarioIdentifier, CucumberResultSce> cucumberResultScenarioMap) {
        this.cucumberResultScenarioMap = cucumberResultScenarioMap;
    }

    public Map<ScenarioIdentifier, List<CucumberResultScenarioOccurrence>> getCucumberResultScenarioOccurrenceMap() {
        return cucumberResultScenarioOccurrenceMap;
    }

    public void setCucumberResultScenarioOccurrenceMap(
            Map<ScenarioIdentifier, List<CucumberResultScenarioOccurrence>> cucumberResultScenarioOccurrenceMap) {
        this.cucumberResultScenarioOccurrenceMap = cucumberResultScenarioOccurrenceMap;
    }

    public Map<ScenarioIdentifier, List<List<CucumberResultSceStep>>> getCucumberResultSceStepMap() {
        return cucumberResultSceStepMap;
    }

    public void setCucumberResultSceStepMap(
            Map<ScenarioIdentifier, List<List<CucumberResultSceStep>>> cucumberResultSceStepMap) {
        this.cucumberResultSceStepMap = cucumberResultSceStepMap;
    }

    public Map<Long, String> getScenarioStatusMap() {
        return scenarioStatusMap;
    }

    public void setScenarioStatusMap(Map<Long, String> scenarioStatusMap) {
        this.scenarioStatusMap = scenarioStatusMap;
    }
}
