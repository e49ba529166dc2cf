/*
 * Prepares backlog details for a project that uses the backlog module. beforeLoad asks
 * ReqAndTestCaseServiceUtilities whether the project does; if so it checks that backlog type
 * details exist, looks up the "BLOG_TYPE_DEFECT_STORY" domain value for the project, converts it
 * through DefectServiceBeanImpl and returns it as "defectStoryTypeDetails". For any other project
 * the output is empty. onLoad and afterLoad return empty outputs.
 */
package com.tcs.stest.alm.event;

import com.tcs.stest.alm.entity.req.RequirementTypeFactory;
import com.tcs.stest.alm.service.DefectServiceBeanImpl;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.req.RequirementTypeVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesFactory;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.DomainValueVO;

import java.util.Iterator;
import java.util.List;

import org.hibernate.Session;

public class FetchBacklogsController {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(FetchBacklogsController.class.getName());

	/**
	 * Failures are logged and rethrown, and the instrumentation is closed in the finally block
	 * either way.
	 */
	public static HandlerOutput beforeLoad(EventInput eventInput)
			throws StestException, Throwable {

        LOGGER.startMethodInstrument("FetchBacklogsController",
                "beforeLoad");

        HandlerOutput handlerOutput = new HandlerOutput();

        try {

            Session session = eventInput.getSession();
            // projectId is the only input read; it drives both the module check and the domain
            // value lookup.
            Long projectId = (Long) eventInput.getInputData("initial-data",
                    "projectId");

            LOGGER.debug("projectId------" + projectId);

            boolean fromBacklogModule = false;

            fromBacklogModule = ReqAndTestCaseServiceUtilities
                    .isFromBacklogModule(session, projectId);

            // When false, the output stays empty and has no "defectStoryTypeDetails" entry.
            if (fromBacklogModule) {
                RequirementTypeVO backlogReqTypeDetails = new RequirementTypeVO();
                List backlogDetails = RequirementTypeFactory
                        .findBacklogDetails(session, projectId);

                // A null list ends the load with IllegalStateException before the domain value
                // lookup.
                if (backlogDetails == null) {
                    throw new IllegalStateException(
                            "No backlog type for the give projectId exists");
                }
                Object[] detailsArr = null;
                Long reqTypeId = null;
                String name = null;
                String dispName = null;
                String dispNamePlural = null;
                Long backlogSetId = null;

                Iterator itr = backlogDetails.iterator();
                if (itr.hasNext()) {
                    detailsArr = (Object[]) itr.next();
                    reqTypeId = Long.parseLong(detailsArr[0].toString());
                    name = detailsArr[1].toString();
                    dispName = detailsArr[2].toString();
                    dispNamePlural = detailsArr[3].toString();
                    backlogSetId = Long.parseLong(detailsArr[4].toString());

                    backlogReqTypeDetails.setId(reqTypeId);
                    backlogReqTypeDetails.setName(name);
                    backlogReqTypeDetails.setDisplayName(dispName);
                    backlogReqTypeDetails.setDisplayNamePlural(dispNamePlural);
                    backlogReqTypeDetails.setBacklogSetId(backlogSetId);
                }

                // retrieve the domain value for defect story type from domain
                // value
                DomainValues domainValueEntity = DomainValuesFactory
                        .findByDomainIdAndProject(session,
                                "BLOG_TYPE_DEFECT_STORY",
                                projectId);

                LOGGER.debug("domainValueEntity-- id----"
                        + domainValueEntity.getId());

                // convert the domain values entity to vo
                DefectServiceBeanImpl defectService = new DefectServiceBeanImpl();
                // The entity is converted to a DomainValueVO so the output carries a value object
                // rather than the Hibernate entity.
                DomainValueVO defectStoryTypeDetails = defectService
                        .convertDomainValuesEntityToVO(domainValueEntity);
                // "defectStoryTypeDetails" is the only entry this controller ever writes.
                handlerOutput.putData("defectStoryTypeDetails", defectStoryTypeDetails);
            }

        } catch (Throwable th) {

            LOGGER.debug("exception occured in beforeLoad");
            LOGGER.printStackTrace(th);
            throw th;
        } finally {
            LOGGER.endMethodInstrument("FetchBacklogsController", "beforeLoad");
        }
        return handlerOutput;
    }

    /**
     * No on-phase work: returns a new, empty HandlerOutput without reading the input.
     */
    public static HandlerOutput onLoad(EventInput eventInput)
			throws StestException {
		HandlerOutput handlerOutput = new HandlerOutput();
		return handlerOutput;
	}

	/**
	 * Same as onLoad for the after phase; neither declares Throwable.
	 */
	public static HandlerOutput afterLoad(EventInput eventInput)
			throws StestException {
		HandlerOutput handlerOutput = new HandlerOutput();
		return handlerOutput;
	}
}
