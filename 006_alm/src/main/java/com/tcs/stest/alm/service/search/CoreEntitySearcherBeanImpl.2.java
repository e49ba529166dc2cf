package com.tcs.stest.alm.service.search;
import com.tcs.stest.alm.service.TestCaseServiceBeanImpl;
import com.tcs.stest.alm.util.search.SolrSetupProperties;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.base.util.StestLogger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.ejb.SessionBean;

public class CoreEntitySearcherBeanImpl extends CoreEntitySearcherBean implements SessionBean {
	private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());/**
	 * Method for replacing the teststep information with highlighted field
	 * values of teststeps
	 * @param testSteps
	 * @param fields
	 * @param testcaseDetailsCrudVO
	 */

	private void replaceTestSteps(ArrayList testSteps, HashMap fields,
			TestCaseDetailsCrudVO testcaseDetailsCrudVO) {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"replaceTestSteps");
		LOGGER.debug("##############Inside replaceTestSteps");
		String testType = testcaseDetailsCrudVO.getType().getDomainValue();
		Set fieldNames = fields.keySet();
		Iterator itr = fieldNames.iterator();
		String[] testStepNameList = null;
		String[] testStepDescList = null;
		String[] testStepExpResList = null;
		String[] testStepLinkedTestList = null;
		String[] testStepNoList = null;
		String[] testStepRoleList = null;
		String[] testStepFailureList = null;
		int noOfSteps = 0;
		while (itr.hasNext()) {
			String name = (String) (itr.next().toString());
			String value = (String) (fields.get(name).toString());
			LOGGER.debug("Field name:" + name);
			LOGGER.debug("Field value:" + value);
			// test step NO
			if (name.equalsIgnoreCase(SolrSetupProperties.Teststep_No)) {
				testStepNoList = value.split("#@#");
				noOfSteps = testStepNoList.length;
				LOGGER.debug("##############StepNo has highlighting" + noOfSteps);
				continue;
			}
			// test step name
			if (name.equalsIgnoreCase(SolrSetupProperties.Teststep_Name)) {
				testStepNameList = value.split("#@#");
				noOfSteps = testStepNameList.length;
				LOGGER.debug("##############StepName has highlighting" + noOfSteps);
				continue;
			}
			// test step description
			if (name.equalsIgnoreCase(SolrSetupProperties.Teststep_Description)) {
				testStepDescList = value.split("#@#");
				noOfSteps = testStepDescList.length;
				LOGGER.debug("##############StepDesc has highlighting" + noOfSteps);
				continue;
			}
			// test step expected result

			if (name.equalsIgnoreCase(SolrSetupProperties.Teststep_Expected_Result)) {
				testStepExpResList = value.split("#@#");
				noOfSteps = testStepExpResList.length;
				LOGGER.debug("##############StepExpRes has highlighting" + noOfSteps);
				continue;
			}
			if (!"Test Case".equalsIgnoreCase(testType)
					&& name.equalsIgnoreCase(SolrSetupProperties.Teststep_LinkedTest)) {
				testStepLinkedTestList = value.split("#@#");
				noOfSteps = testStepLinkedTestList.length;
				LOGGER.debug("##############StepLinkedTests has highlighting"
						+ noOfSteps);
				continue;

			}
			if ("Test Case - Multi Entity".equalsIgnoreCase(testType)
					&& name.equalsIgnoreCase(SolrSetupProperties.Teststep_Role)) {
				testStepRoleList = value.split("#@#");
				noOfSteps = testStepRoleList.length;
				LOGGER.debug("##############testStepRoleList has highlighting"
						+ noOfSteps);
				continue;

			}

			if ("Test Case - Multi Entity".equalsIgnoreCase(testType)
					&& name.equalsIgnoreCase(SolrSetupProperties.Teststep_Failure)) {
				testStepFailureList = value.split("#@#");
				noOfSteps = testStepFailureList.length;
				LOGGER.debug("##############testStepFailureList has highlighting"
						+ noOfSteps);


			}

		} // End of while
		String descr = null;
		String name = null;
		String expectedResult = null;
		String linkedTest = null;
		String roleTest = null;
		String failureTest = null;
		for (int i = 0; i < noOfSteps; i++) {
			if (testStepNameList != null) {
				name = (testStepNameList[i] != null) ? testStepNameList[i]
						: null;
			}

			if (testStepDescList != null) {
				descr = (testStepDescList[i] != null) ? testStepDescList[i]
						: null;
			}
			if (testStepExpResList != null) {
				expectedResult = (testStepExpResList[i] != null) ? testStepExpResList[i]
						: null;
			}
			if (testStepLinkedTestList != null) {
				linkedTest = (testStepLinkedTestList[i] != null) ? testStepLinkedTestList[i]
						: null;
			}

			if (testStepRoleList != null) {
				roleTest = (testStepRoleList[i] != null) ? testStepRoleList[i]
						: null;
			}

			if (testStepFailureList != null) {
				failureTest = (testStepFailureList[i] != null) ? testStepFailureList[i]
						: null;
			}

			TestStepCrudVO testStepCrudVO = (TestStepCrudVO) testSteps.get(i);
			if (name != null) {
				testStepCrudVO.setName(name);
				LOGGER.debug("######Name replaced: " + name);
			}
			if (descr != null) {
				testStepCrudVO.setDescription(descr);
				LOGGER.debug("######descr replaced: " + descr);
			}
			if (expectedResult != null) {
				testStepCrudVO.setExpectedResult(expectedResult);
				LOGGER.debug("######expectedResult replaced: " + expectedResult);
			}
			if (linkedTest != null) {
				testStepCrudVO.setLinkTestCaseName(linkedTest);
				LOGGER.debug("######Linked Test replaced: " + linkedTest);
			}
			if (roleTest != null) {
				testStepCrudVO.setRoleStr(roleTest);
				LOGGER.debug("######roleTest Test replaced: " + roleTest);
			}
			if (failureTest != null) {
				testStepCrudVO.setOnFail(failureTest);
				LOGGER.debug("######failureTest Test replaced: " + failureTest);
			}

		}
		StestLogger.endMethodInstrument(this.getClass().getName(),
				"replaceTestSteps");
	}


}
