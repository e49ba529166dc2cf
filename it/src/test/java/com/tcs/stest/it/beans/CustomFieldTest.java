/*
 * Each test runs in a workspace of its own, made in setUp with the test name and the run tag in
 * its name, so the slot Key1 is free when each test starts. The define method wraps one field in a
 * grid for the defect entity and saves it through DefectService. The list-of-values test then
 * finds the field's row by its label, builds the domain category name from it, saves two values
 * under that category and reads them back through the base locator's CustomFieldService.
 */
package com.tcs.stest.it.beans;

import com.tcs.stest.alm.ServiceLocator;
import com.tcs.stest.alm.service.DefectService;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.CustomFieldDataVO;
import com.tcs.stest.alm.vo.GridVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.DomainValueVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import junit.framework.TestCase;

/**
 * A list-of-values custom field of defects defined (DefectService.saveCustomFieldDefnDetails), its
 * domain values saved (saveLOVData) and listed (the base CustomFieldService), in a workspace of its own;
 * the formula fields of requirements and backlogs validated.
 */
public class CustomFieldTest extends TestCase {

	private DefectService defects;
	private Long workspace;

	protected void setUp() throws Exception {
		defects = ServiceLocator.instance().getDefectService();
		// A workspace per test keeps the field of one test from filling Key1 for another, which
		// the slot test depends on.
		workspace = InServer.createWorkspace("Fields " + getName() + " " + InServer.RUN, "TRADITIONAL_ALM_PROFILE");
	}

	/** Defines the defects' list-of-values field in the slot Key1, as the custom field screen does. */
	private void define(String name) throws Exception {
		CustomFieldDataVO field = new CustomFieldDataVO();
		field.setCustomFieldInfoDbId(-1L);
		field.setFieldName(name);
		field.setFieldType("LOV");
		field.setKeyNo("Key1");
		field.setMandatory("No");
		field.setParentCustomFieldInfoDbId(-1L);
		field.setCustomFieldInfoCategoryId(-1L);
		field.setDisplayOrderInsideGroup(1);
		GridVO grid = new GridVO();
		grid.setEntityId("Defect");
		grid.setProjectId(workspace);
		grid.setUserId(InServer.USER);
		grid.setIdsToBeDeleted("");
		grid.setIdsToBeActivated("");
		grid.setCustomFields(new ArrayList<CustomFieldDataVO>(Collections.singletonList(field)));
		ALMStatusVO saved = defects.saveCustomFieldDefnDetails(InServer.tenant(), grid);
		// The service's message becomes the assertion text, so a refused save reports its reason.
		assertTrue(saved.getMessage(), saved.isSuccessful());
	}

	public void testListOfValuesGetsItsValues() throws Exception {
		define("Browser");
		// The category name is the workspace id, "_Defect_" and the field's row id: workspace 40
		// with field 77 gives "40_Defect_77"; the label finds one row because the workspace is
		// new.
		String category = workspace + "_Defect_"
				+ InServer.sql("select id from custom_field_info where project_fk = ? and label = 'Browser'", workspace);
		List<DomainValueVO> values = new ArrayList<DomainValueVO>();
		for (String name : new String[] {"Firefox", "Chrome"}) {
			DomainValueVO value = new DomainValueVO();
			value.setId(-1L);
			value.setDomainValue(name);
			// The sequence is taken from the list size before the add, so Firefox gets "1" and
			// Chrome "2".
			value.setSequence(String.valueOf(values.size() + 1));
			value.setDomainCategoryName(category);
			values.add(value);
		}
		CustomFieldDataVO lov = new CustomFieldDataVO();
		lov.setProjectId(workspace);
		lov.setUserId(InServer.USER);
		lov.setLovValues(values);
		assertTrue(defects.saveLOVData(InServer.tenant(), lov).isSuccessful());
		List<String> listed = new ArrayList<String>();
		for (Object value : com.tcs.stest.base.ServiceLocator.instance().getCustomFieldService()
				.GetDomainValuesAsVOBasedOnCategory(InServer.tenant(), category, workspace)) {
			listed.add(((DomainValueVO) value).getDomainValue());
		}
		// Contains, not equals, so other values in the category do not fail the test; the whole
		// list is printed on failure.
		assertTrue(listed.toString(), listed.contains("Firefox") && listed.contains("Chrome"));
	}

	public void testFormulaFieldsAreValidated() throws Exception {
		for (String entity : new String[] {"Requirement", "Backlog"}) {
			assertTrue(entity, com.tcs.stest.base.ServiceLocator.instance().getCustomFieldService()
					.getFormulaFieldsValidation(InServer.tenant(), entity, workspace).isSuccessful());
		}
	}

	public void testSlotInUseIsRefused() throws Exception {
		define("Browser");
		try {
			define("Platform");
			// The AssertionFailedError from fail is not a StestException, so it passes the catch
			// and fails the test.
			fail("a second field in Key1");
		} catch (StestException e) {
			assertEquals("The field 'Key1' is already in use.", e.getMessage());
		}
	}
}
