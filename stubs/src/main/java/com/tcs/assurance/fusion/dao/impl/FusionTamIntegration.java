package com.tcs.assurance.fusion.dao.impl;

import java.io.File;
import java.util.ArrayList;

import com.tcs.assurance.fusion.exception.FusionException;
import com.tcs.assurance.fusion.pojo.TestCaseVO;
import com.tcs.assurance.fusion.pojo.TestScenarioVO;

/**
 * Stand-in for the model-based test generation engine (not the real engine). It is not installed,
 * so every generation request is refused with a FusionException naming the model or scenario.
 */
public class FusionTamIntegration {

	private static final String NOT_INSTALLED = "Model-based test generation is not installed on this server: ";

	public ArrayList<TestScenarioVO> generateScenarios(File modelFile, String modelType, String requirementVersionId,
			String outputPath, String options) throws FusionException {
		throw new FusionException(NOT_INSTALLED + modelFile.getName());
	}

	public ArrayList<TestScenarioVO> generateExhaustiveScenarios(File modelFile, String modelType, String requirementVersionId,
			String outputPath, String options) throws FusionException {
		throw new FusionException(NOT_INSTALLED + modelFile.getName());
	}

	public TestCaseVO generateManualTestCase(String scenarioName, String scenarioFilePath, String outputPath) throws FusionException {
		throw new FusionException(NOT_INSTALLED + scenarioName);
	}

	public TestCaseVO generateAutomaticTest(String scenarioName, String scenarioFilePath, String outputPath,
			String mappingFilePath, String templatePath) throws FusionException {
		throw new FusionException(NOT_INSTALLED + scenarioName);
	}
}
