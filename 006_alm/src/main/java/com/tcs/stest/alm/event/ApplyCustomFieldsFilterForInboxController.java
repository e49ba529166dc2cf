/*
 * Applies custom-field filtering to inbox search results, once for each requirement type in the
 * project. The before phase reads the project, the results, the search parameters and the group
 * filter details from the event input. It then hands them to the workflow service once per
 * requirement type. The on and after phases only build an empty HandlerOutput.
 */
package com.tcs.stest.alm.event;

import com.tcs.stest.alm.entity.req.RequirementTypeFactory;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.service.WorkflowServiceBeanImpl;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.InboxVO;
import com.tcs.stest.base.vo.SearchParamsVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.hibernate.Session;

public class ApplyCustomFieldsFilterForInboxController {
	private final static StestLogger LOGGER = StestLogger.getLogger(ApplyCustomFieldsFilterForInboxController.class.getName());

	/**
	 * This is the handler to apply the custom fields filter of every requirement type of the project
	 * to the inbox search results.
	 * 
	 * @param ei	EventInput ei
	 * @return		HandlerOutput handler output
	 * @throws StestException
	 * @throws Throwable
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static HandlerOutput beforefilter(EventInput ei) throws StestException, Throwable {
		LOGGER.startMethodInstrument("ApplyCustomFieldsFilterForInboxController", "beforefilter");
		HandlerOutput handlerOutput = new HandlerOutput();

		try{

			Session session = ei.getSession();
			// All inputs are read from the "initial-data" group. The casts fail if the event was
			// built with other types.
			Long projectId = (Long)ei.getInputData("initial-data", "projectId");
			ArrayList<InboxVO> searchResults = (ArrayList<InboxVO>)ei.getInputData("initial-data", "searchResults");
			SearchParamsVO searchParamsVO = (SearchParamsVO)ei.getInputData("initial-data", "searchParamsVO");
			String entityType = (String)ei.getInputData("initial-data", "entityType");
			HashMap[] groupFilterDetails = (HashMap[]) ei.getInputData("initial-data", "groupFilterDetails");
			
			List<Long> reqTypeIds = RequirementTypeFactory.findRequirementTypeIdsForProject(session, projectId);
			// When the project has no requirement types, or the lookup returns null, the workflow
			// service is never called.
			if(reqTypeIds != null && !reqTypeIds.isEmpty()) {

				int size = reqTypeIds.size();
				Long reqTypePk = null;

				for(int i = 0,cnt = size; i < cnt; i++) {

					reqTypePk = reqTypeIds.get(i);
					// The entity type key is built from the requirement type's primary key, so pk
					// 12 gives "REQ-ENTITY-TYPE-12". The key is passed as both entity type
					// arguments.
					entityType = "REQ-ENTITY-TYPE-" + reqTypePk;
					WorkflowServiceBeanImpl workflowService = new WorkflowServiceBeanImpl();
					// The same searchResults list object is passed on every iteration, together
					// with the same search parameters and group filters.
					workflowService.getCustomFieldsAndFilterForEntityType(session, searchResults, searchParamsVO, entityType, entityType, null, groupFilterDetails, true);
				}
			}
		}catch(Throwable th){
			// Errors are logged with their stack trace and rethrown as they are, and
			// instrumentation still ends in finally.
			LOGGER.debug("exception occured in beforefilter");
			LOGGER.printStackTrace(th);
			throw th;
		}finally{
			LOGGER.endMethodInstrument("ApplyCustomFieldsFilterForInboxController", "beforefilter");
		}

		return handlerOutput;
	}
	
	public static HandlerOutput onfilter(EventInput ei) throws StestException, Throwable {
		LOGGER.startMethodInstrument("ApplyCustomFieldsFilterForInboxController", "onfilter");
		HandlerOutput handlerOutput = new HandlerOutput();
		LOGGER.endMethodInstrument("ApplyCustomFieldsFilterForInboxController", "onfilter");
		return handlerOutput;
	}
	
	public static HandlerOutput afterfilter(EventInput ei) throws StestException {
		LOGGER.debug("");
		LOGGER.debug("inside  afterfilter method");
		HandlerOutput handlerOutput = new HandlerOutput();
		return handlerOutput;
	}
}
