package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.backlog.AcceptanceTest;
import com.tcs.stest.alm.entity.backlog.AcceptanceTestFactory;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestMasterDataVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestQueryVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import javax.ejb.SessionBean;

import org.hibernate.Session;

public class BacklogServiceBeanImpl extends BacklogServiceBean implements SessionBean {
	private static final StestLogger LOGGER = StestLogger.getLogger(BacklogServiceBeanImpl.class.getName());
	
	/**
	 * Builds the detail view of one acceptance test: copies its fields, status, type,
	 * effort, assignee and sprint dates into a value object, then attaches the master data.
	 */
	@Override
	protected AcceptanceTestVO handleGetAcceptanceTestDetailsAndMasterData(
													Session session,
													Long acceptanceTestPK,
													AcceptanceTestQueryVO acceptanceTestQueryVO,
													TenantVO tenantVO) 
			            							throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetAcceptanceTestDetailsAndMasterData");
		AcceptanceTestVO acceptanceTestVO = new AcceptanceTestVO();
		DomainValues domainValue = null;
		try {
			LOGGER.debug("AcceptanceTest Pk>>" + acceptanceTestPK);
			// A null key is rejected before any lookup. Like every other unchecked failure in this
			// method, it reaches the caller wrapped in a StestSystemException.
			if (null == acceptanceTestPK) {
				throw new IllegalStateException("BacklogPK must not be null." + acceptanceTestPK);
			}
			// This formatter is never used; all dates are formatted through the tenant's user
			// date-time settings.
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
			AcceptanceTest acceptanceTest = AcceptanceTestFactory.findByPrimaryKey(session, acceptanceTestPK);
			acceptanceTestVO.setAcceptanceTestPK(acceptanceTest.getId());
			acceptanceTestVO.setAcceptanceTestId(acceptanceTest.getAcceptanceTestId());
			acceptanceTestVO.setSummary(acceptanceTest.getSummary());

			// Status for acceptance test
			domainValue = acceptanceTest.getStatus();
			DomainValueVO statusDomainValueVO = getDomainValueVO(domainValue);
			acceptanceTestVO.setStatus(statusDomainValueVO);

			// Type for acceptance test
			domainValue = acceptanceTest.getType();
			DomainValueVO typeDomainValueVO = getDomainValueVO(domainValue);
			acceptanceTestVO.setType(typeDomainValueVO);
			acceptanceTestVO.setDescription(acceptanceTest.getDescription());
			acceptanceTestVO.setActualResult(acceptanceTest.getActualResult());
			acceptanceTestVO.setExpectedResult(acceptanceTest.getExpectedResult());
			Double plannedEffort = acceptanceTest.getPlannedEffort();
			Double consumedEffort = acceptanceTest.getConsumedEffort();
			Double remainingEffort = acceptanceTest.getRemainingEffort();
			acceptanceTestVO.setPlannedEffort(plannedEffort);
			acceptanceTestVO.setConsumedEffort(consumedEffort);
			acceptanceTestVO.setRemainingEffort(remainingEffort);
			AppUser assignedToUser = acceptanceTest.getAssignedTo();
			// The assignee fields and the assigned-to-me flag are set only for a user with an id.
			// Otherwise they keep the defaults of the value object. The comparison calls equals on
			// the query's user key, so that key must not be null when an assignee exists.
			if((assignedToUser != null) && (assignedToUser.getId() != null)) {
				acceptanceTestVO.setAssignedToUserId(assignedToUser.getUserId());
				acceptanceTestVO.setAssignedToUserName(assignedToUser.getName());
				//key statement for explicit assign to me user
				acceptanceTestVO.setAssignedToMe(acceptanceTestQueryVO.getUserPk().equals(assignedToUser.getId()));
			}
			// Projected effort falls back in steps: planned effort when nothing has been consumed,
			// else consumed effort, plus remaining effort when that is also known. For example,
			// consumed 3.0 and remaining 2.5 give 5.0; consumed 3.0 with no remaining gives 3.0;
			// no consumed effort gives the planned value, which may itself be null.
			Double projectedEffort = null;
			if (consumedEffort == null) {
				projectedEffort = plannedEffort;
			} else {
				projectedEffort = consumedEffort;
				if (remainingEffort != null) {
					projectedEffort = consumedEffort + remainingEffort;
				}
			}
			acceptanceTestVO.setProjectedEffort(projectedEffort);
			acceptanceTestVO.setPercentageCompletion(acceptanceTest.getPercentageCompletion());

			//Whether the backlog is deleted or NOT
			Boolean isBacklogDeleted=false;
			Backlog backlog=acceptanceTest.getBacklog();
			// Only the exact flag "Y" marks the backlog deleted; any other value, including null,
			// counts as not deleted. The backlog itself must not be null, or this line and the
			// sprint lookup fail.
			if("Y".equals(backlog.getDeleteFlag()))
			{
				isBacklogDeleted=true;
			}
			acceptanceTestVO.setBacklogDeleted(isBacklogDeleted);

			// Sprint dates and the acceptance test's own planned and actual dates are formatted
			// only when the backlog has a sprint. Without a sprint every date string stays unset,
			// even if the acceptance test has its own dates.
			Phase sprint = backlog.getSprint();
			
			if (null != sprint) {
				
					Timestamp sprintPlannedStartDate = sprint.getPlannedStartDate();
					Timestamp sprintPlannedEndDate = sprint.getPlannedEndDate();

					Timestamp sprintActualStartDate = sprint.getActualStartDate();
					Timestamp sprintActualEndDate = sprint.getActualEndDate();

					//sprint dates
					if (sprintPlannedStartDate != null) {
						acceptanceTestVO.setSprintPlannedStartDateString(DateTimeUtilities.formatDateForUser(
								tenantVO.getUserDateTimeSettings(), sprintPlannedStartDate));
						LOGGER.debug("sprintPlannedStartDate: "+DateTimeUtilities.formatDateForUser(tenantVO.getUserDateTimeSettings(), sprintPlannedStartDate));
					}
					if (sprintPlannedEndDate != null) {
						acceptanceTestVO.setSprintPlannedEndDateString(DateTimeUtilities.formatDateForUser(
								tenantVO.getUserDateTimeSettings(), sprintPlannedEndDate));
						LOGGER.debug("sprintPlannedEndDate: "+DateTimeUtilities.formatDateForUser(tenantVO.getUserDateTimeSettings(), sprintPlannedEndDate));
					}
					if (sprintActualStartDate != null) {
						acceptanceTestVO.setSprintActualStartDateString(DateTimeUtilities.formatDateForUser(
								tenantVO.getUserDateTimeSettings(), sprintActualStartDate));
					}
					if (sprintActualEndDate != null) {
						acceptanceTestVO.setSprintActualEndDateString(DateTimeUtilities.formatDateForUser(
								tenantVO.getUserDateTimeSettings(), sprintActualEndDate));
					}

					/*
					 * Acceptance test start and end dates
					 */
					Timestamp plannedStartDate = acceptanceTest.getPlannedStartDate();
					if (plannedStartDate != null) {
						acceptanceTestVO.setStartDateString(DateTimeUtilities.formatDateForUser(
								tenantVO.getUserDateTimeSettings(), plannedStartDate));
					}

					Timestamp plannedEndDate = acceptanceTest.getPlannedEndDate();
					if (plannedEndDate != null) {
						acceptanceTestVO.setEndDateString(DateTimeUtilities.formatDateForUser(
								tenantVO.getUserDateTimeSettings(), plannedEndDate));
					}

					Timestamp actualStartDate = acceptanceTest.getActualStartDate();
					if (actualStartDate != null) {
						acceptanceTestVO.setActualStartDateString(DateTimeUtilities.formatDateForUser(
								tenantVO.getUserDateTimeSettings(), actualStartDate));
					}

					Timestamp actualEndDate = acceptanceTest.getActualEndDate();
					if (actualEndDate != null) {
						acceptanceTestVO.setActualEndDateString(DateTimeUtilities.formatDateForUser(
								tenantVO.getUserDateTimeSettings(), actualEndDate));
					}
			}

			// The query object passed in by the caller is changed here, so it carries this backlog
			// and acceptance test keys after the call returns. The master data lookup below reads
			// these keys, so they must be set before it runs.
			acceptanceTestQueryVO.setBacklogPk(backlog.getId());
			acceptanceTestQueryVO.setAcceptanceTestPk(acceptanceTestPK);
			AcceptanceTestMasterDataVO acceptanceTestMasterDataVO = 
								handleGetAcceptanceTestMasterData(session, tenantVO, acceptanceTestQueryVO);
			acceptanceTestVO.setAcceptanceTestMasterData(acceptanceTestMasterDataVO);
			
			// The custom fields are copied from the master data just attached, so the master data
			// lookup must not return null.
			EntityCustomFieldVO entityCustomFieldVO = 
					acceptanceTestVO.getAcceptanceTestMasterData().getEntityCustomFieldVO();
			acceptanceTestVO.setEntityCustomFieldVO(entityCustomFieldVO);
		} catch (StestException se) {
			LOGGER.printStackTrace(se);
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
							"handleGetAcceptanceTestDetailsAndMasterData");
		}
		return acceptanceTestVO;
	}
}
