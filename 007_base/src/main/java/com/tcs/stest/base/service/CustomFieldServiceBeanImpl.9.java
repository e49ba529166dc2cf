package com.tcs.stest.base.service;
import com.tcs.stest.base.entity.CustomFieldInfo;
import com.tcs.stest.base.entity.CustomFieldInfoFactory;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.StatusVO;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean service that checks the custom fields of an entity type in a project for formula
 * fields with no formula script.
 */
public class CustomFieldServiceBeanImpl extends CustomFieldServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(CustomFieldServiceBeanImpl.class.getName());

	/*
	 * @see com.tcs.stest.base.service.CustomFieldServiceBean#handleGetFormulaFieldsValidation(org.hibernate.Session,
	 * java.lang.String, java.lang.Long)
	 */
	@Override
	public StatusVO handleGetFormulaFieldsValidation(Session sessionhibernate, String entityType, Long projectID)
			throws StestException {

		StatusVO statusVO = new StatusVO();
		try {

			LOGGER.debug("Inside getFormulaFieldsValidation");

			Collection customFieldsList = null;

			// Entity types matching "Defect" in any letter case use a separate lookup; all other
			// types use the visible-columns lookup.
			if (entityType.equalsIgnoreCase("Defect")) {
				customFieldsList = CustomFieldInfoFactory.getKeyNoLinkedToStep(sessionhibernate, entityType, projectID,
						null, true, true);

			} else
				customFieldsList = CustomFieldInfoFactory.findByVisibleColumns(sessionhibernate, entityType, projectID,
						"N", null);

			Iterator customFieldsListIter = null;

			HashMap lbparams = new HashMap();
			boolean formulaScriptIsEmpty = false;

			// A null list is treated like an empty one and reports success.
			if (customFieldsList != null) {
				customFieldsListIter = customFieldsList.iterator();
				LOGGER.debug("customFieldsList is .." + customFieldsList);
				while (customFieldsListIter.hasNext()) {
					CustomFieldInfo customFieldInfo = null;
					customFieldInfo = (CustomFieldInfo) customFieldsListIter.next();

					// A null formula flag counts as not a formula field; "Y" matches in any case.
					if (customFieldInfo.getFormulaFlag() != null && customFieldInfo.getFormulaFlag().equalsIgnoreCase("Y")) {
						String formulaScript = customFieldInfo.getFormulaScript();
						
						LOGGER.debug("formulaScript is .." + formulaScript);
						// Only a null script fails this check; a script that is an empty string
						// passes. Checking stops at the first failing field, so later fields are
						// not examined.
						if (formulaScript == null) {
							LOGGER.debug("formulaScript is empty .." + formulaScript);
							formulaScriptIsEmpty = true;
							lbparams.put("formulaFieldName", customFieldInfo.getLabel());
							String errorMessage = BaseUtilities.getJSONMsgWithLabelParams("base.shared.errors.formulaScriptIsEmpty", lbparams);
							throw new StestException(errorMessage);
						}
					}
				}
			}
			if(formulaScriptIsEmpty) {
				statusVO.setSuccessful(false);
				statusVO.setMessage("Please provide formula Scripts");
			}else {
				statusVO.setSuccessful(true);
				statusVO.setMessage("Formula fields are available for all custom fields");
			}
		} 
		catch (StestException ex) {
			LOGGER.printStackTrace(ex);
			LOGGER.debug("> StestException caught:");
			// The exception is rethrown carrying only the message, so the original stack trace
			// survives only in the log call above.
			throw new StestException(ex.getMessage());
			}
		catch (Throwable th) {
			// Every other throwable, including Errors, is wrapped in a StestException.
			throw new StestException(th);
		} finally {
			// Runs on both success and exception paths.
			StestLogger.endMethodInstrument(this.getClass().getName(),"getFormulaFieldsValidation");
		}

		return statusVO;
	}

	
}
