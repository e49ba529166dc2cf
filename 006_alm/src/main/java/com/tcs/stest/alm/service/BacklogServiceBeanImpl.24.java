package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.backlog.AcceptanceTest;
import com.tcs.stest.alm.entity.backlog.AcceptanceTestFactory;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;

import org.hibernate.Session;

public class BacklogServiceBeanImpl extends BacklogServiceBean implements
		SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(BacklogServiceBeanImpl.class.getName());

	/**
	 * Updates an acceptance test, records the changes in the audit trail and
	 * rolls up effort and pass/fail counts to the backlog that owns it.
	 * 
	 * @param session
	 *            The hibernate session.
	 * @param acceptanceTestVO
	 *            The value object containing the data to be used in the update
	 *            operation.
	 * @param tenantVO
	 *            The tenant object.
	 * @throws StestException
	 */
	@Override
	protected ALMStatusVO handleUpdateAcceptanceTest(Session session,
			AcceptanceTestVO acceptanceTestVO, TenantVO tenantVO)
			throws StestException {

		ALMStatusVO statusVO = new ALMStatusVO();
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleUpdateAcceptanceTest");

		try {

			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			String msg = null;
			Long acceptanceTestFk = acceptanceTestVO.getAcceptanceTestPK();

			AcceptanceTest acceptanceTest = AcceptanceTestFactory
					.findByPrimaryKey(session,
							acceptanceTestVO.getAcceptanceTestPK());
			Backlog backlog = acceptanceTest.getBacklog();
			Long backlogPk = backlog.getId();
			Phase sprint = backlog.getSprint();

			Boolean isBacklogUnplanned = false;
			if (backlog.getSprint() == null) {
				isBacklogUnplanned = true;
			}

			Integer percentageCompletion = acceptanceTestVO
					.getPercentageCompletion();

			if (acceptanceTest == null) {
				throw new IllegalStateException("Acceptance Test with Id "
						+ acceptanceTestFk + " does not exist");
			}

			Timestamp currentSystemTime = new Timestamp(
					System.currentTimeMillis());

			String userId = acceptanceTestVO.getUserId();

			AppUser lastUpdatedBy = com.tcs.stest.alm.entity.AppUserFactory
					.findByUserId(session, userId);

			DomainValues newStatus = null;
			AuditDataManager adm = new AuditDataManager(session, lastUpdatedBy,
					new Timestamp(new Date().getTime()));

			LOGGER.debug("acceptanceTestVO.getBulkCancel()  "
					+ acceptanceTestVO.getBulkCancel());

			LOGGER.debug("acceptanceTestVO.isCloseAcceptanceTest()  "
					+ acceptanceTestVO.isCloseAcceptanceTest());

			// A missing counter on the backlog counts as zero.
			Integer totalFailedTest = (null != backlog.getTotalFailedTest() ? backlog
					.getTotalFailedTest().intValue() : 0);
			Integer totalPassedTest = (null != backlog.getTotalPassedTest() ? backlog
					.getTotalPassedTest().intValue() : 0);
			DomainValues oldStatusDomainValue = acceptanceTest.getStatus();
			String oldStatusDomainId = acceptanceTest.getStatus().getDomainId();

			// A pass, fail, close or bulk cancel request takes a short path that changes only
			// status, dates, actual result and effort roll-ups. The full field edit below is
			// skipped.
			if (acceptanceTestVO.getBulkCancel()
					|| acceptanceTestVO.isCloseAcceptanceTest()
					|| acceptanceTestVO.getIsPassAcceptanceTest()
					|| acceptanceTestVO.getIsFailAcceptanceTest()) {

				// A pass or fail request returns right after it updates the counters and the audit
				// trail. Effort is not rolled up for it.
				if ((acceptanceTestVO.getIsPassAcceptanceTest() || acceptanceTestVO
						.getIsFailAcceptanceTest())) {

					adm.setEntityId(acceptanceTest.getId());
					String passOrFailDomainId = null;
					if (acceptanceTestVO.getIsPassAcceptanceTest()) {
						passOrFailDomainId = "ACCEPTANCE_TEST_STATUS_PASS";
						// Pass and fail are exclusive. A test moving from fail to pass adds one to
						// the passed count and removes one from the failed count. The guard keeps
						// the failed count from going below zero.
						totalPassedTest = totalPassedTest + 1;
						if ("ACCEPTANCE_TEST_STATUS_FAIL"
								.equalsIgnoreCase(oldStatusDomainId)) {
							if (totalFailedTest > 0) {
								totalFailedTest = totalFailedTest - 1;
							}
						}
					} else {
						passOrFailDomainId = "ACCEPTANCE_TEST_STATUS_FAIL";
						// This mirrors the pass case: a test moving from pass to fail adds one
						// failure and removes one pass, and the passed count never goes below
						// zero.
						totalFailedTest = totalFailedTest + 1;
						if ("ACCEPTANCE_TEST_STATUS_PASS"
								.equalsIgnoreCase(oldStatusDomainId)) {
							if (totalPassedTest > 0) {
								totalPassedTest = totalPassedTest - 1;
							}
						}
					}

					backlog.setTotalPassedTest(totalPassedTest);
					backlog.setTotalFailedTest(totalFailedTest);

					// The backlog counters are written and flushed before the new status is
					// loaded, so the counts are in the database ahead of the status change.
					session.update(backlog);
					session.flush();
					newStatus = DomainValuesFactory.loadEntityByDomainId(
							session, "ACCEPTANCE_TEST_STATUS",
							passOrFailDomainId);

					acceptanceTest.setStatus(newStatus);

					session.update(acceptanceTest);

					adm.addOldDomainValue("Status", oldStatusDomainValue);
					adm.addNewDomainValue("Status", newStatus);

					adm.setProjectId(acceptanceTestVO.getProjectId());

					adm.setAuditType("AUDIT-TYPE-MODIFY");
					adm.setEntityType("AcceptanceTest");

					// Commit the AuditDataManager.
					adm.commit();

					statusVO
							.setMessage("alm.backlog.messages.acceptanceTestUpdatedSuccessfully");
					statusVO.setSuccessful(true);

					return statusVO;
				}

				LOGGER.debug("Inside else part of handleUpdateAcceptance test ");

				LOGGER.debug("bulkCancel "
						+ acceptanceTestVO.getBulkCancel());
				LOGGER.debug("isCloseAcceptanceTest "
						+ acceptanceTestVO.isCloseAcceptanceTest());

				Double consumedEffort = acceptanceTestVO.getConsumedEffort();
				// An explicit status change wins over bulk cancel, and bulk cancel wins over
				// close, when several flags are set.
				if (acceptanceTestVO.isStatusChange()) {
					newStatus = DomainValuesFactory.findByPrimaryKey(session,
							acceptanceTestVO.getStatus().getId());
				} else if (acceptanceTestVO.getBulkCancel()) {
					newStatus = DomainValuesFactory.loadEntityByDomainId(
							session, "ACCEPTANCE_TEST_STATUS",
							"ACCEPTANCE_TEST_STATUS_CANCELLED");
				} else if (acceptanceTestVO.isCloseAcceptanceTest()) {
					newStatus = DomainValuesFactory.loadEntityByDomainId(
							session, "ACCEPTANCE_TEST_STATUS",
							"ACCEPTANCE_TEST_STATUS_DONE");
				}

				LOGGER.debug(acceptanceTest.getStatus().getDomainId()
						+ "-----acceptanceTest.getStatus().getDomainId()");

				// A test that is already done cannot be changed through this path. The check uses
				// the stored status, before the new one is applied.
				if ("ACCEPTANCE_TEST_STATUS_DONE"
						.equalsIgnoreCase(acceptanceTest.getStatus()
								.getDomainId())) {

					throw new StestException(
							"alm.backlog.errors.updateClosedAcceptanceTestError");

				}

				// A cancelled or deferred acceptance test cannot be closed.
				if (acceptanceTestVO.isCloseAcceptanceTest()
						&& ("ACCEPTANCE_TEST_STATUS_CANCELLED"
								.equalsIgnoreCase(acceptanceTest.getStatus()
										.getDomainId()) || "ACCEPTANCE_TEST_STATUS_OBSOLETE"
								.equalsIgnoreCase(acceptanceTest.getStatus()
										.getDomainId()))) {

					throw new StestException(
							"alm.backlog.errors.closingCancelledOrDefferedAcceptanceTest");

				}

				if (acceptanceTestVO.getActualStartDate() != null) {
					acceptanceTest.setActualStartDate(new Timestamp(
							acceptanceTestVO.getActualStartDate().getTime()));
				}

				if (acceptanceTestVO.getActualEndDate() != null) {
					acceptanceTest.setActualEndDate(new Timestamp(
							acceptanceTestVO.getActualEndDate().getTime()));
				}

				acceptanceTest.setActualResult(acceptanceTestVO
						.getActualResult());

				acceptanceTest.setLastUpdatedOn(new Timestamp(new Date()
						.getTime()));
				acceptanceTest.setLastUpdatedBy(lastUpdatedBy);

				// Effort read as null is treated as 0 in every roll-up difference.
				double oldPlannedEffortVal = 0;
				double oldConsumedEffortVal = 0;
				double oldRemainingEffortVal = 0;
				double newPlannedEffortVal = 0;
				double newConsumedEffortVal = 0;
				double newRemainingEffortVal = 0;

				oldStatusDomainId = null;
				String newStatusDomainId = null;

				oldStatusDomainId = acceptanceTest.getStatus().getDomainId();

				if (backlog != null) {
					if (acceptanceTest.getPlannedEffort() != null) {
						oldPlannedEffortVal = acceptanceTest
								.getPlannedEffort();
					}

					if (acceptanceTest.getConsumedEffort() != null) {
						oldConsumedEffortVal = acceptanceTest
								.getConsumedEffort();
					}

					if (acceptanceTest.getRemainingEffort() != null) {
						oldRemainingEffortVal = acceptanceTest
								.getRemainingEffort();
					}

				}

				// Closing adds the consumed effort sent with the request to the effort already
				// stored. A stored 4 plus a sent 2 gives 6, and remaining effort drops to 0.
				if (acceptanceTestVO.isCloseAcceptanceTest()) {
					acceptanceTest.setPercentageCompletion(100);
					Double consEff = acceptanceTest.getConsumedEffort();
					consEff = (consEff != null) ? consEff : 0;
					// Unboxing the sent effort needs a non-null value from the request whenever a
					// test is closed.
					consumedEffort = consEff + consumedEffort;
					acceptanceTest.setConsumedEffort(consumedEffort);
					acceptanceTest.setRemainingEffort(new Double(0));
				}

				acceptanceTest.setStatus(newStatus);
				newStatusDomainId = newStatus.getDomainId();
				// Effort is rolled up only when the test is attached to a backlog.
				if (backlogPk != null) {
					/*
					 * we are rolling up backlog details only if acceptance test
					 * is associated with backlog
					 */

					double plannedEffortDiff = 0;
					double consumedEffortDiff = 0;
					double remainingEffortDiff = 0;

					if (acceptanceTest.getPlannedEffort() != null) {
						newPlannedEffortVal = acceptanceTest.getPlannedEffort();
					}

					if (acceptanceTest.getConsumedEffort() != null) {
						newConsumedEffortVal = acceptanceTest
								.getConsumedEffort();
					}

					if (acceptanceTest.getRemainingEffort() != null) {
						newRemainingEffortVal = acceptanceTest
								.getRemainingEffort();
					}

					// The old status is taken before the new status is set, so the roll-up can
					// tell which state the test is leaving.
					if ("ACCEPTANCE_TEST_STATUS_CANCELLED"
							.equalsIgnoreCase(oldStatusDomainId)) {

						/*
						 * different cases related to effort roll up depending
						 * upon the new and old state of the acceptance test
						 * state
						 */

						if (!"ACCEPTANCE_TEST_STATUS_OBSOLETE"
								.equalsIgnoreCase(newStatusDomainId)) {
							// # 1 ) Moving Acceptance Test from Cancelled
							// status to any status other than Deferred

							/*
							 * a cancelled acceptance test was not taken into
							 * account during the roll ups, so its whole effort
							 * is rolled up now
							 */
							plannedEffortDiff = newPlannedEffortVal;
							// The whole effort is added back, because a cancelled test was left
							// out of earlier roll-ups.
							remainingEffortDiff = newRemainingEffortVal;
							consumedEffortDiff = newConsumedEffortVal;

						}
						// Moving an acceptance test from Cancelled to
						// Deferred rolls up nothing
					} else {
						/*
						 * an acceptance test is in a Non - Cancelled state
						 */

						if (!"ACCEPTANCE_TEST_STATUS_CANCELLED"
								.equalsIgnoreCase(newStatusDomainId)) {
							// #2 ) Moving Acceptance test from Non - Cancelled
							// to Non - Cancelled status

							LOGGER
									.debug("# 2 ) - > Moving Acceptance test from Non - Cancelled to Non - Cancelled status");
							LOGGER.debug("plannedEffortDiff "
									+ plannedEffortDiff + "newPlannedEffortVal "
									+ newPlannedEffortVal + "oldPlannedEffortVal "
									+ oldPlannedEffortVal);
							LOGGER.debug("remainingEffortDiff "
									+ remainingEffortDiff
									+ "newRemainingEffortVal "
									+ newRemainingEffortVal
									+ "oldRemainingEffortVal "
									+ oldRemainingEffortVal);
							LOGGER.debug("consumedEffortDiff "
									+ consumedEffortDiff
									+ "newConsumedEffortVal "
									+ newConsumedEffortVal
									+ "oldConsumedEffortVal "
									+ oldConsumedEffortVal);

							// Only the change is rolled up. Planned effort going from 5 to 8 adds
							// 3 to the backlog hierarchy, and going from 8 to 5 subtracts 3.
							plannedEffortDiff = newPlannedEffortVal
									- oldPlannedEffortVal;
							remainingEffortDiff = newRemainingEffortVal
									- oldRemainingEffortVal;
							consumedEffortDiff = newConsumedEffortVal
									- oldConsumedEffortVal;

							LOGGER.debug("After Changing the values");
							LOGGER.debug("plannedEffortDiff " + plannedEffortDiff);
							LOGGER.debug("remainingEffortDiff "
									+ remainingEffortDiff);
							LOGGER.debug("consumedEffortDiff "
									+ consumedEffortDiff);

						} else {
							// # 3) Moving Acceptance test from Non - Cancelled
							// to Cancelled status
							LOGGER
									.debug("# 3 ) - >Moving Acceptance test from Non - Cancelled to Cancelled status");
							LOGGER.debug("plannedEffortDiff " + plannedEffortDiff
									+ "newPlannedEffortVal "
									+ newPlannedEffortVal);
							LOGGER.debug("remainingEffortDiff "
									+ remainingEffortDiff
									+ "newRemainingEffortVal "
									+ newRemainingEffortVal);
							LOGGER.debug("consumedEffortDiff "
									+ consumedEffortDiff
									+ "newConsumedEffortVal "
									+ newConsumedEffortVal);

							// A test that becomes cancelled drops out of the roll-ups, so all of
							// its current effort is taken back out of the backlog hierarchy.
							plannedEffortDiff = -newPlannedEffortVal;
							remainingEffortDiff = -newRemainingEffortVal;
							consumedEffortDiff = -newConsumedEffortVal;

							LOGGER.debug("After Changing the values");
							LOGGER.debug("plannedEffortDiff " + plannedEffortDiff);
							LOGGER.debug("remainingEffortDiff "
									+ remainingEffortDiff);
							LOGGER.debug("consumedEffortDiff "
									+ consumedEffortDiff);

						}
					}

					RequirementFactory.rollUpEffortsBacklogHierarchy(session,
							backlogPk, plannedEffortDiff, consumedEffortDiff,
							remainingEffortDiff);

				}

				session.update(acceptanceTest);
				statusVO.setSuccessful(true);
				statusVO
						.setMessage("alm.backlog.messages.acceptanceTestUpdatedSuccessfully");
				return statusVO;
			}

			// This is the general edit path. Every changed field is recorded in the audit trail
			// before it is written to the entity.
			adm.setEntityId(acceptanceTest.getId());

			String newSummary = acceptanceTestVO.getSummary();
			String oldSummary = acceptanceTest.getSummary();
			String newDescription = acceptanceTestVO.getDescription();
			String oldDescription = acceptanceTest.getDescription();

			String newActualResult = acceptanceTestVO.getActualResult();
			String oldActualResult = acceptanceTest.getActualResult();

			String newExpectedResult = acceptanceTestVO.getExpectedResult();
			String oldExpectedResult = acceptanceTest.getExpectedResult();

			String actualResult = acceptanceTestVO.getActualResult();
			String expectedResult = acceptanceTestVO.getExpectedResult();
			String description = acceptanceTestVO.getDescription();

			Double plannedEffort = acceptanceTestVO.getPlannedEffort();
			Double consumedEffort = acceptanceTestVO.getConsumedEffort();
			Double remainingEffort = acceptanceTestVO.getRemainingEffort();
			Double projectedEffort = 0d;
			Timestamp plannedStartDate = acceptanceTestVO.getPlannedStartDate();
			Timestamp plannedEndDate = acceptanceTestVO.getPlannedEndDate();
			String sprintName = null;
			Timestamp startDate = null;
			Timestamp endDate = null;

			// Summary and expected result are required. The other text fields may be null.
			if (newSummary == null || expectedResult == null) {
				throw new IllegalArgumentException(
						"Summary or Expected Result cannot be null!");
			}

			// If the new summary is different from the old one, then set the
			// summary
			if (!oldSummary.equals(newSummary)) {
				adm.addOldTextValue("Summary", oldSummary);
				adm.addNewTextValue("Summary", newSummary);
				acceptanceTest.setSummary(newSummary);
			}

			// A stored null description is always overwritten and audited, even when the new value
			// is also null.
			if (oldDescription == null
					|| (oldDescription != null && !oldDescription
							.equals(newDescription))) {
				adm.addOldTextValue("Description", oldDescription);
				adm.addNewTextValue("Description", newDescription);
				acceptanceTest.setDescription(newDescription);
			}

			if (oldActualResult == null
					|| (oldActualResult != null && !oldActualResult
							.equals(newActualResult))) {
				adm.addOldTextValue("Actual Result", oldActualResult);
				adm.addNewTextValue("Actual Result", newActualResult);
				acceptanceTest.setActualResult(newActualResult);
			}

			// A blank or null expected result never replaces the stored one.
			if (newExpectedResult != null
					&& !newExpectedResult.isEmpty()
					&& (oldExpectedResult == null || (oldExpectedResult != null && !oldExpectedResult
							.equals(newExpectedResult)))) {
				adm.addOldTextValue("Expected Result", oldExpectedResult);
				adm.addNewTextValue("Expected Result", newExpectedResult);
				acceptanceTest.setExpectedResult(newExpectedResult);
			}

			// if the acceptance test type has changed, then update the AT
			Long newTypePK = acceptanceTestVO.getType().getId();
			if (acceptanceTest.getType().getId() != newTypePK) {
				DomainValues typeDV = DomainValuesFactory.findByPrimaryKey(
						session, newTypePK);
				if (typeDV == null) {
					throw new IllegalStateException("Acceptance Test Type "
							+ newTypePK + " does not exist");
				}
				// Set the change in value in the AuditDataManager.
				adm.addOldDomainValue("Type", acceptanceTest.getType());
				adm.addNewDomainValue("Type", typeDV);

				acceptanceTest.setType(typeDV);
			}

			// Check the status for changes.
			DomainValues status = DomainValuesFactory.findByPrimaryKey(session,
					acceptanceTestVO.getStatus().getId());

			Long newStatusPK = acceptanceTestVO.getStatus().getId();
			if (acceptanceTest.getStatus().getId() != newStatusPK) {
				DomainValues statusDV = DomainValuesFactory.findByPrimaryKey(
						session, newStatusPK);
				if (statusDV == null) {
					throw new IllegalStateException("Acceptance Test Status "
							+ newStatusPK + " does not exist");
				}
				// Only a passed acceptance test can be moved to done.
				if (!acceptanceTest
						.getStatus()
						.getDomainId()
						.equalsIgnoreCase(
								"ACCEPTANCE_TEST_STATUS_PASS")
						&& statusDV
								.getDomainId()
								.equalsIgnoreCase(
										"ACCEPTANCE_TEST_STATUS_DONE")) {
					msg = "alm.backlog.errors.accpTestNotPassedCannotBeMovedToDone";
					msg = BaseUtilities.getJSONMsgWithLabelParams(msg);

					throw new StestException(msg);
				}
				// Set the change in value in the AuditDataManager.
				adm.addOldDomainValue("Status", acceptanceTest.getStatus());
				adm.addNewDomainValue("Status", statusDV);

				acceptanceTest.setStatus(statusDV);
			}

			/* consider percentage complete if backlog has sprint */

			if (!(isBacklogUnplanned)) {
				LOGGER.debug("status.getDomainId()  : " + status.getDomainId());

				if (plannedEffort != null
						&& plannedEffort.doubleValue() != 0.0) {
					// A test that arrives with zero remaining effort and 100 percent completion
					// keeps those values, and no percentage is recomputed for it.
					if (!(remainingEffort.doubleValue() == 0.0 && percentageCompletion
							.intValue() == 100)) {

						if (consumedEffort.doubleValue() == 0.0
								|| remainingEffort.doubleValue() == 0.0) {

							// When either consumed or remaining effort is zero, remaining effort
							// is reset to the full planned effort, so the percentage computed
							// below then starts from the planned figure.
							remainingEffort = plannedEffort;
						}
						if (consumedEffort != null
								&& remainingEffort != null
								&& !(consumedEffort.doubleValue() == 0.0 && remainingEffort
										.doubleValue() == 0.0)) {

							LOGGER.debug("remainingEffort : " + remainingEffort);

							// A test moving to done keeps no remaining effort and is forced to 100
							// percent, but only when it still belongs to a backlog.
							if ("ACCEPTANCE_TEST_STATUS_DONE"
									.equalsIgnoreCase(status.getDomainId())) {
								if (acceptanceTest.getBacklog() != null) {
									remainingEffort = 0.0;
									percentageCompletion = 100;
									acceptanceTest.setPercentageCompletion(100);
								}

							} else {

								projectedEffort = consumedEffort
										+ remainingEffort;

								// Percentage complete is derived from the share of effort still
								// remaining. With 6 hours consumed and 2 remaining, the projected
								// effort is 8, the raw remaining share is 25.0, and completion
								// becomes 100 - 25 = 75.
								double rawPercent = 100
										* (remainingEffort / projectedEffort);

								double displayPercent = StestUtilities
										.roundNumber(rawPercent, 2);

								// The share is rounded to two places before it is rounded to a
								// whole number, so 33.335 becomes 33.34 and then 33, giving 67
								// percent complete.
								percentageCompletion = 100
										- (int) Math.round(displayPercent);
							}

						}

						LOGGER.debug("remainingEffort : " + remainingEffort
								+ " percentageCompletion  : "
								+ percentageCompletion);

					}
				} else if ("ACCEPTANCE_TEST_STATUS_DONE"
						.equalsIgnoreCase(status.getDomainId())
						&& (acceptanceTestVO.getPercentageCompletion() != null && acceptanceTestVO
								.getPercentageCompletion() != 100)) {
					percentageCompletion = 100;
				} else if (!"ACCEPTANCE_TEST_STATUS_DONE"
						.equalsIgnoreCase(status.getDomainId())
						&& (acceptanceTestVO.getPercentageCompletion() != null && acceptanceTestVO
								.getPercentageCompletion() == 100)) {
					// A test reported as 100 percent complete but not done has its status looked
					// up from the task status domain. The result only steers the pass/fail
					// counting below; the status set on the entity stays as it was.
					status = DomainValuesFactory
							.loadEntityByDomainId(session,
									"TASK_STATUS",
									"TASK_STATUS_CLOSED");

				}
			}

			double oldPlannedEffortVal = 0;
			double oldConsumedEffortVal = 0;
			double oldRemainingEffortVal = 0;
			double newPlannedEffortVal = 0;
			double newRemainingEffortVal = 0;
			double newConsumedEffortVal = 0;

			if (acceptanceTest.getPlannedEffort() != null) {
				oldPlannedEffortVal = acceptanceTest.getPlannedEffort();
			}

			if (acceptanceTest.getConsumedEffort() != null) {
				oldConsumedEffortVal = acceptanceTest.getConsumedEffort();
			}

			if (acceptanceTest.getRemainingEffort() != null) {
				oldRemainingEffortVal = acceptanceTest.getRemainingEffort();
			}

			// Unboxing needs planned and remaining effort in the request on this path. A null
			// value here fails as a system error.
			newPlannedEffortVal = plannedEffort;

			newRemainingEffortVal = remainingEffort;

			/* get % completed... */
			if (percentageCompletion != null) {
				acceptanceTest.setPercentageCompletion(percentageCompletion);
			}

			List workingHrsAndDays = com.tcs.stest.alm.entity.ProjectFactory
					.getWorkingHrsAndDays(session,
							acceptanceTestVO.getProjectId());
			Long workingDays = null;
			Float workingHrs = null;
			if (workingHrsAndDays != null && !workingHrsAndDays.isEmpty()) {
				Iterator iter = workingHrsAndDays.iterator();
				Object[] obj = null;
				// When the project returns several rows, the last row supplies the working days
				// and hours used for the effort texts.
				while (iter.hasNext()) {
					obj = (Object[]) iter.next();
					workingDays = Long.parseLong(String.valueOf(obj[0]));
					workingHrs = Float.parseFloat(String.valueOf(obj[1]));
				}
			}

			// Efforts are audited as week-formatted text based on the project's working days and
			// hours, with "0 hours " for a null value.
			String plannedEffortWeekFormatOld = (acceptanceTest
					.getPlannedEffort() == null) ? "0 hours "
					: StestUtilities.getWeekFormatForEffort(acceptanceTest
							.getPlannedEffort(), workingDays, workingHrs);

			String consumedEffortWeekFormatOld = (acceptanceTest
					.getConsumedEffort() == null) ? "0 hours "
					: StestUtilities.getWeekFormatForEffort(acceptanceTest
							.getConsumedEffort(), workingDays, workingHrs);

			String remainingEffortWeekFormatOld = (acceptanceTest
					.getRemainingEffort() == null) ? "0 hours "
					: StestUtilities.getWeekFormatForEffort(acceptanceTest
							.getRemainingEffort(), workingDays, workingHrs);

			String plannedEffortWeekFormatNew = (plannedEffort == null) ? "0 hours "
					: StestUtilities.getWeekFormatForEffort(plannedEffort,
							workingDays, workingHrs);

			String consumedEffortWeekFormatNew = (consumedEffort == null) ? "0 hours "
					: StestUtilities.getWeekFormatForEffort(consumedEffort,
							workingDays, workingHrs);

			String remainingEffortWeekFormatNew = (remainingEffort == null) ? "0 hours "
					: StestUtilities.getWeekFormatForEffort(remainingEffort,
							workingDays, workingHrs);

			adm.addOldTextValue("Consumed Effort", consumedEffortWeekFormatOld);
			adm.addNewTextValue("Consumed Effort", consumedEffortWeekFormatNew);
			adm.addOldTextValue("Remaining Effort",
					remainingEffortWeekFormatOld);
			adm.addNewTextValue("Remaining Effort",
					remainingEffortWeekFormatNew);
			adm.addOldTextValue("Planned Effort", plannedEffortWeekFormatOld);
			adm.addNewTextValue("Planned Effort", plannedEffortWeekFormatNew);

			acceptanceTest.setConsumedEffort(consumedEffort);
			acceptanceTest.setRemainingEffort(remainingEffort);
			acceptanceTest.setPlannedEffort(plannedEffort);

			LOGGER.debug("consumedEffort 11 " + consumedEffort);
			LOGGER.debug("remainingEffort " + remainingEffort);
			LOGGER.debug("plannedEffort " + plannedEffort);

			if (!(isBacklogUnplanned)) {
				startDate = sprint.getPlannedStartDate();
				endDate = sprint.getPlannedEndDate();
				sprintName = sprint.getName();
				// if the status is pass, increment the total passed tests

				LOGGER.debug("status.getDomainId()" + status.getDomainId());
				// The pass/fail counters are adjusted from the old and new statuses. Moving from
				// fail to pass gives passed +1 and failed -1, and a status that is neither leaves
				// the counts unchanged.
				if ("ACCEPTANCE_TEST_STATUS_PASS"
						.equalsIgnoreCase(status.getDomainId())) {

					totalPassedTest = totalPassedTest + 1;

					backlog.setTotalPassedTest(totalPassedTest);

					session.update(backlog);
					session.flush();

					LOGGER.debug("total passed test Count in backlog"
							+ totalPassedTest);

				}

				if ("ACCEPTANCE_TEST_STATUS_FAIL"
						.equalsIgnoreCase(oldStatusDomainId)) {
					if (totalFailedTest > 0) {
						// decrement the total failed tests
						totalFailedTest = totalFailedTest - 1;

						backlog.setTotalFailedTest(totalFailedTest);
					}
					session.update(backlog);
					session.flush();

				} else if ("ACCEPTANCE_TEST_STATUS_PASS"
						.equalsIgnoreCase(oldStatusDomainId)) {

					if (totalPassedTest > 0) {
						// decrement the total passed tests
						totalPassedTest = totalPassedTest - 1;
						backlog.setTotalPassedTest(totalPassedTest);
					}

					session.update(backlog);
					session.flush();

				}

				if ("ACCEPTANCE_TEST_STATUS_FAIL"
						.equalsIgnoreCase(status.getDomainId())) {

					// increment the total failed tests
					totalFailedTest = totalFailedTest + 1;

					backlog.setTotalFailedTest(totalFailedTest);

					LOGGER.debug("total failed test Count in backlog"
							+ totalFailedTest);

					session.update(backlog);
					session.flush();

				}

				/*
				 * the dates are checked against the sprint duration only when
				 * the update does not come from the board
				 */
				if (null == acceptanceTestVO.getIsFromBoard()
						|| !acceptanceTestVO.getIsFromBoard()) {
					LOGGER
							.debug("acceptanceTestVO.getIsFromBoard()"
									+ acceptanceTestVO.getIsFromBoard());
					// Planned dates must fall inside the sprint's planned window, and planned
					// start must not come after planned end.
					if (plannedStartDate.compareTo(startDate) < 0
							|| plannedEndDate.compareTo(endDate) > 0) {
						String startDateStr = DateTimeUtilities
								.formatDateForUser(userSettings, startDate);
						String endDateStr = DateTimeUtilities.formatDateForUser(
								userSettings, endDate);
						LOGGER.debug(" startDateStr " + startDateStr
								+ " endDateStr " + endDateStr);
						HashMap labelMap = new HashMap();
						labelMap.put("artifactName", sprintName);
						labelMap.put("startDate", startDateStr);
						labelMap.put("endDate", endDateStr);
						msg = "alm.backlog.errors.acceptanceTestStartDateEndDateError";
						msg = BaseUtilities.getJSONMsgWithLabelParams(msg,
								labelMap);
						throw new StestException(msg);
					}
					if (plannedStartDate.compareTo(plannedEndDate) > 0) {
						msg = "alm.rplan.errors.plannedStartDateGreaterThanPlannedEndDate";
						msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
						throw new StestException(msg);
					}

					if (acceptanceTestVO.getPlannedStartDate() != null) {
						adm.addOldDateValue("Planned Start", acceptanceTest
								.getPlannedStartDate());
						acceptanceTest
								.setPlannedStartDate(new Timestamp(
										acceptanceTestVO.getPlannedStartDate()
												.getTime()));
						adm.addNewDateValue("Planned Start", acceptanceTest
								.getPlannedStartDate());
					}

					if (acceptanceTestVO.getPlannedEndDate() != null) {
						adm.addOldDateValue("Planned End", acceptanceTest
								.getPlannedEndDate());
						acceptanceTest.setPlannedEndDate(new Timestamp(
								acceptanceTestVO.getPlannedEndDate().getTime()));
						adm.addNewDateValue("Planned End", acceptanceTest
								.getPlannedEndDate());
					}

					if (acceptanceTestVO.getActualStartDate() != null) {
						adm.addOldDateValue("Actual Start", acceptanceTest
								.getActualStartDate());
						acceptanceTest
								.setActualStartDate(new Timestamp(
										acceptanceTestVO.getActualStartDate()
												.getTime()));
						adm.addNewDateValue("Actual Start", acceptanceTest
								.getActualStartDate());
					} else {
						acceptanceTest.setActualStartDate(null);
					}

					if (acceptanceTestVO.getActualEndDate() != null) {
						adm.addOldDateValue("Actual Finish", acceptanceTest
								.getActualEndDate());
						acceptanceTest.setActualEndDate(new Timestamp(
								acceptanceTestVO.getActualEndDate().getTime()));
						adm.addNewDateValue("Actual Finish", acceptanceTest
								.getActualEndDate());
					} else {
						acceptanceTest.setActualEndDate(null);
					}

					// Actual dates must also fall inside the sprint window. This is checked after
					// they are set, but the thrown exception stops the update.
					if (acceptanceTest.getActualStartDate() != null
							&& acceptanceTest.getActualEndDate() != null
							&& (acceptanceTest.getActualStartDate().compareTo(
									startDate) < 0 || acceptanceTest
									.getActualEndDate().compareTo(endDate) > 0)) {
						String startDateStr = DateTimeUtilities
								.formatDateForUser(userSettings, startDate);
						String endDateStr = DateTimeUtilities.formatDateForUser(
								userSettings, endDate);
						HashMap labelMap = new HashMap();
						labelMap.put("artifactName", sprintName);
						labelMap.put("startDate", startDateStr);
						labelMap.put("endDate", endDateStr);
						msg = "alm.rplan.errors.plannedStartDateGreaterThanPlannedEndDate";
						msg = BaseUtilities.getJSONMsgWithLabelParams(msg,
								labelMap);
						throw new StestException(msg);
					}
				}
				acceptanceTest.setLastUpdatedOn(new Timestamp(
						new Date().getTime()));
				acceptanceTest.setLastUpdatedBy(lastUpdatedBy);

				if (acceptanceTestVO.getAssignedTo() != null) {
					String assignedToId = acceptanceTestVO.getAssignedTo();
					adm.addOldUser("Assign To", acceptanceTest.getAssignedTo());
					AppUser assignedTo = com.tcs.stest.alm.entity.AppUserFactory
							.findByUserId(session, assignedToId);
					acceptanceTest.setAssignedTo(assignedTo);
					adm.addNewUser("Assign To", assignedTo);
				}
			}
			// To add custom field
			CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
			String acceptanceTestEntityType = "AcceptanceTest";
			boolean customInfoExists = customService
					.handleGetCustomFieldConf(session,
							acceptanceTestEntityType, acceptanceTestVO
									.getProjectId());
			// Custom fields are saved only when the project has a custom field configuration for
			// acceptance tests.
			if (customInfoExists) {
				CustomFields customField = null;
				EntityCustomFieldVO entityCustomFieldVO = acceptanceTestVO
						.getEntityCustomFieldVO();
				entityCustomFieldVO.setProjectId(acceptanceTestVO
						.getProjectId());
				entityCustomFieldVO.setEntityType(acceptanceTestEntityType);
				entityCustomFieldVO.setUserPk(acceptanceTestVO.getUserPk());
				entityCustomFieldVO.setEntityFk(acceptanceTest.getId());
				CustomFields customFieldInstance = acceptanceTest
						.getCustomFields();
				customField = customService.handleSaveCustomFieldForEntity(
						session, entityCustomFieldVO, tenantVO
								.getUserDateTimeSettings(), customFieldInstance);
				acceptanceTest.setCustomFields(customField);
			}

			// Flushing before the roll-up writes the new effort values first, so the roll-up reads
			// them from the database.
			session.update(acceptanceTest);
			session.flush();

			// The effort must be rolled up to the backlog which owns this
			// acceptance test.
			if (!(isBacklogUnplanned)) {
				String newStatusDomainId = acceptanceTest.getStatus()
						.getDomainId();

				double plannedEffortDiff = 0;
				double consumedEffortDiff = 0;
				double remainingEffortDiff = 0;

				if (acceptanceTest.getPlannedEffort() != null) {
					newPlannedEffortVal = acceptanceTest.getPlannedEffort();
				}

				if (acceptanceTest.getConsumedEffort() != null) {
					newConsumedEffortVal = acceptanceTest.getConsumedEffort();
				}

				if (acceptanceTest.getRemainingEffort() != null) {
					newRemainingEffortVal = acceptanceTest.getRemainingEffort();
				}

				// This branch compares against the task status domain ids, not the acceptance test
				// ones used in the status-only branch above.
				if ("TASK_STATUS_CANCELLED"
						.equalsIgnoreCase(oldStatusDomainId)) {

					/*
					 * different cases related to effort roll up depending upon
					 * the new and old state of the acceptance test state
					 */

					if (!"TASK_STATUS_CANCELLED"
							.equalsIgnoreCase(newStatusDomainId)
							&& !"TASK_STATUS_OBSOLETE"
									.equalsIgnoreCase(newStatusDomainId)) {
						// # 1 ) Moving Acceptance Test from Cancelled
						// status to Non - Cancelled status

						/*
						 * a cancelled acceptance test was not taken into
						 * account during the roll ups but now that has changed
						 * and now it must be included since itis back Non -
						 * Cancelled state. So at this point there is no
						 * difference between what was there previously and what
						 * is there now
						 */
						plannedEffortDiff = newPlannedEffortVal;
						remainingEffortDiff = newRemainingEffortVal;
						consumedEffortDiff = newConsumedEffortVal;

					}
					// Moving an acceptance test from Cancelled to
					// Cancelled or to Deferred in which case no roll up
					// procedure would be executed since the statuses donot
					// affect the roll up procedure
				} else {
					/*
					 * an acceptance is in a Non - Cancelled state
					 */

					if (!"TASK_STATUS_CANCELLED"
							.equalsIgnoreCase(newStatusDomainId)
							&& !"TASK_STATUS_OBSOLETE"
									.equalsIgnoreCase(newStatusDomainId)) {
						// #2 ) Moving Acceptance test from Non - Cancelled to
						// Non - Cancelled status

						plannedEffortDiff = newPlannedEffortVal
								- oldPlannedEffortVal;
						remainingEffortDiff = newRemainingEffortVal
								- oldRemainingEffortVal;
					} else {
						// # 3) Moving Acceptance test from Non - Cancelled
						// to Cancelled or Deferred status

						plannedEffortDiff = -newPlannedEffortVal;
						remainingEffortDiff = -newRemainingEffortVal;
						consumedEffortDiff = -newConsumedEffortVal;
					}
				}
				RequirementFactory.rollUpEffortsBacklogHierarchy(session,
						backlog.getId(), plannedEffortDiff, consumedEffortDiff,
						remainingEffortDiff);
			}
			// Update Acceptance Test - Modify

			// Set the project Id.
			adm.setProjectId(acceptanceTestVO.getProjectId());
			// Set the type of auditing.
			adm.setAuditType("AUDIT-TYPE-MODIFY");
			adm.setEntityType("AcceptanceTest");

			// Commit the AuditDataManager.
			adm.commit();
			statusVO
					.setMessage("alm.backlog.messages.acceptanceTestUpdatedSuccessfully");
			statusVO.setEntityId(acceptanceTest.getAcceptanceTestId()
					.toString());
			statusVO.setSuccessful(true);

		} catch (StestException se) {
			statusVO.setSuccessful(false);

			// Only the message is carried forward. Any other failure is logged and wrapped as a
			// system error.
			throw new StestException(se.getMessage());
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			statusVO.setSuccessful(false);

			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleUpdateAcceptanceTest");

		}
		return statusVO;
	}

}
