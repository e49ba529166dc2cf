package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.CustomFieldDataVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session-bean implementation that assembles the test-step field definitions for one ALM project,
 * combining fixed step fields with the project's custom fields.
 */
public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements SessionBean {
	private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

	/**
	 * Returns a map from field key to field definition. Any failure is logged and rethrown
	 * unchanged, and the end of instrumentation is always recorded.
	 */
	@Override
	protected java.util.Map handleGetTestStepMasterData(Session session, TenantVO tenantVO, Long connectionId,
			String projectName) throws Exception {
		LOGGER.startMethodInstrument(getClass().getName(), "handleGetTestStepsMasterData");
		Map<String, CustomFieldDataVO> testStepFields = new HashMap<String, CustomFieldDataVO>();
		try {
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			// Runs before any lookup so the project id used below comes from the validated
			// connection and project.
			ALMQueryVO queryVO = validateConnectionAndProject(session, connectionId, projectName);
			Long projectId = queryVO.getProjectId();

			DefectServiceBeanImpl service = new DefectServiceBeanImpl();
			Map customFields = service.formKeyMapForCustomField(session, null, "TestCaseStep", projectId, null, false,
					null, false, false, userSettings);

			// The raw casts assume both factories return ArrayList instances; any other List type
			// fails here with ClassCastException.
			ArrayList<Object[]> failureList = (ArrayList) DomainValuesFactory.getDomainIdAndValuesByCategoryId(session,
					"TEST_CASE_ON_FAIL");
			ArrayList<Object[]> roleList = (ArrayList) com.tcs.stest.alm.entity.RoleFactory.findRolesForProject(session,
					projectId);
			String mandatory = "Yes";
			String notMandatory = "No";
			CustomFieldDataVO nameField = StestUtilities.getField("Step Name", "Text", "stepName", mandatory, null,
					null);
			CustomFieldDataVO descriptionField = StestUtilities.getField("Step Description", "TextArea",
					"stepDescription", mandatory, null, null);
			CustomFieldDataVO expectedResultField = StestUtilities.getField("Expected Result", "TextArea",
					"expectedResult", mandatory, null, null);
			CustomFieldDataVO paramsField = StestUtilities.getField("Parameters", "Text", "parameters", notMandatory,
					null, null);
			CustomFieldDataVO callCaseIdField = StestUtilities.getField("Call Case Id", "Text", "callCaseId",
					notMandatory, null, null);
			CustomFieldDataVO parentStepNoField = StestUtilities.getField("Parent Step No", "Text", "parentStepNo",
					notMandatory, null, null);
			CustomFieldDataVO stepGroupField = StestUtilities.getField("Step Group", "Text", "stepGroup", notMandatory,
					null, null);
			CustomFieldDataVO onFailField = StestUtilities.getField("On Fail", "LOV", "onFail", notMandatory,
					failureList, null);
			CustomFieldDataVO roleField = StestUtilities.getField("role", "LOV", "role", notMandatory, roleList, null);

			testStepFields.put("stepName", nameField);
			testStepFields.put("stepDescription", descriptionField);
			testStepFields.put("expectedResult", expectedResultField);
			testStepFields.put("parameters", paramsField);
			testStepFields.put("callCaseId", callCaseIdField);
			testStepFields.put("parentStepNo", parentStepNoField);
			testStepFields.put("stepGroup", stepGroupField);
			testStepFields.put("role", roleField);
			// The key "onFailure" differs from the field's own name "onFail", so callers must look
			// it up under "onFailure".
			testStepFields.put("onFailure", onFailField);

			// Add the project's non-deleted custom step fields, keyed by field name
			Iterator iter = customFields.keySet().iterator();
			CustomFieldDataVO customFieldDataVO = null;
			while (iter.hasNext()) {
				String keyNo = (String) iter.next();
				LOGGER.debug("keyNo " + keyNo);
				customFieldDataVO = (CustomFieldDataVO) customFields.get(keyNo);
				// Deleted custom fields are skipped, so they never appear in the result.
				if (customFieldDataVO.isDeleted())
					continue;
				customFieldDataVO.setKeyNo(keyNo);
				customFieldDataVO = StestUtilities.getModifiedCustomField(customFieldDataVO);
				// Custom fields are keyed by field name and put after the fixed fields, so a
				// custom field named, for example, "stepName" replaces the built-in definition.
				testStepFields.put(customFieldDataVO.getFieldName(), customFieldDataVO);
			}

		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		} finally {
			LOGGER.endMethodInstrument(this.getClass().getName(), "handleGetTestStepsMasterData");
		}
		return testStepFields;
	}

}
