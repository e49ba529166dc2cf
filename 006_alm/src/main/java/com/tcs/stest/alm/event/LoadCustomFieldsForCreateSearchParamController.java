/*
 * Resolves two values for a create-search-param event from the projectId, entityId and
 * entityTypeDomainId in the initial-data input: the key of the entity version whose custom fields
 * apply, and a type label. beforeCreateParam chooses a factory lookup by the type domain id and
 * puts customEntityFk and entityTypeDomainValue into its output. onCreateParam and
 * afterCreateParam return empty outputs. All three methods are static and share only the logger.
 */
package com.tcs.stest.alm.event;

import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.document.DocumentFactory;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;

import org.hibernate.Session;

public class LoadCustomFieldsForCreateSearchParamController
{

	private static final StestLogger LOGGER = StestLogger.getLogger(LoadCustomFieldsForCreateSearchParamController.class.getName());

	public static HandlerOutput beforeCreateParam(EventInput ei) throws StestException, Throwable
	{
		// The instrumentation is labelled FetchEntityEventController, not with this class name, so
		// log searches must use that label.
		LOGGER.startMethodInstrument("FetchEntityEventController", "beforeCreateParam");
		final HandlerOutput handlerOutput = new HandlerOutput();
		try
		{
			final Session session = ei.getSession();
			Long projectId, customEntityFk = null;
			String entityId, entityTypeDomainId;
			projectId = (Long) ei.getInputData("initial-data", "projectId");
			entityId = (String) ei.getInputData("initial-data", "entityId");
			entityTypeDomainId = (String) ei.getInputData("initial-data", "entityTypeDomainId");
			String entityTypeDomainValue = null;
			// When the type matches no branch, customEntityFk and entityTypeDomainValue both stay
			// null, and both keys are still put into the output with null values. A null
			// entityTypeDomainId fails this literal equals check and then throws
			// NullPointerException at the requirement indexOf check.
			if (("ENTITY_TYPE_DEFECT").equals(entityTypeDomainId))
			{
				entityTypeDomainValue = "Defect";
				Object[] obj = DefectFactory.findByDefIdSimple(session, entityId, projectId);
				// For defects, the key is the first element of the array returned by
				// findByDefIdSimple.
				customEntityFk = (Long) obj[0];
			}
			else if (entityTypeDomainId.indexOf("REQ-ENTITY-TYPE-") != -1)
			{
				// Requirement types keep their full domain id as the label, for example
				// REQ-ENTITY-TYPE- followed by a type number. indexOf matches the prefix anywhere
				// in the string.
				entityTypeDomainValue = entityTypeDomainId;
				customEntityFk = RequirementFactory.findWorkingVersionId(session, entityId, projectId);
			}
			else if (("ENTITY_TYPE_TESTCASE").equals(entityTypeDomainId))
			{
				entityTypeDomainValue = "TestCase";
				customEntityFk = TestCaseFactory.findWorkingVersionId(session, entityId, projectId);
			}
			else if (("ENTITY_TYPE_DOCUMENT").equals(entityTypeDomainId))
			{
				entityTypeDomainValue = "Document";
				customEntityFk = DocumentFactory.findActiveVersionId(session, entityId, projectId);
			}
			handlerOutput.putData("customEntityFk", customEntityFk);
			handlerOutput.putData("entityTypeDomainValue", entityTypeDomainValue);
		}
		catch (final Throwable th)
		{
			LOGGER.debug("exception occured in beforeCreateParam");
			LOGGER.printStackTrace(th);
			// The throwable is logged and rethrown, so the caller still sees the failure; the
			// finally block ends the instrument on both paths.
			throw th;
		}
		finally
		{
			LOGGER.endMethodInstrument("FetchEntityEventController", "beforeCreateParam");
		}
		return handlerOutput;
	}

	public static HandlerOutput onCreateParam(EventInput ei) throws StestException, Throwable
	{
		LOGGER.startMethodInstrument("FetchEntityEventController", "onCreateParam");
		final HandlerOutput handlerOutput = new HandlerOutput();
		LOGGER.endMethodInstrument("FetchEntityEventController", "onCreateParam");
		return handlerOutput;
	}

	public static HandlerOutput afterCreateParam(EventInput ei) throws StestException, Throwable
	{
		// Returns an empty output, because the before phase carries all the data for this event.
		final HandlerOutput handlerOutput = new HandlerOutput();
		LOGGER.endMethodInstrument("FetchEntityEventController", "afterCreateParam");
		return handlerOutput;
	}

}
