package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.TestConfigurationVersion;
import com.tcs.stest.alm.entity.TestConfigurationVersionFactory;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.rplan.Activity;
import com.tcs.stest.alm.entity.rplan.ActivityFactory;
import com.tcs.stest.alm.entity.rplan.ActivityImpl;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.rplan.SdlcPhase;
import com.tcs.stest.alm.entity.rplan.SdlcPhaseFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.rplan.TestSet;
import com.tcs.stest.alm.entity.rplan.TestSetFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.rplan.ActivityVO;
import com.tcs.stest.alm.vo.rplan.BuildVO;
import com.tcs.stest.alm.vo.rplan.TestSetVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.entity.PathMapImpl;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.deploy.entity.Build;
import com.tcs.stest.deploy.entity.BuildFactory;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class ReleaseServiceBeanImpl extends ReleaseServiceBean implements
		SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(ReleaseServiceBeanImpl.class.getName());

	/* Release Plan Management - Test Suite - Start */

	@Override
	protected void handleUpdateTestSet(Session session, TenantVO tenantVO,
			TestSetVO tSetVO, ALMQueryVO queryVO) throws StestException {
		LOGGER.debug("ReleaseServiceBeanImpl->handleUpdateTestSet");
		AppUser appuser;
		String entityTypeLabel = null;
		TestSet tSet = null;
		Long testSetId = null;
		try {
			// get the old values and set those values in auditvo
			AuditDataManager auditDataManager = null;
			tSet = TestSetFactory.findByPrimaryKey(session, tSetVO.getId());
			// A test set whose activity is Closed cannot be edited. This check runs before the
			// existence, name and authorization checks, so a closed activity always produces this
			// message.
			if (tSet.getActivity().getStatus().getDomainValue()
					.equals("Closed")) {
				HashMap<String, String> labelMap = new HashMap<String, String>();
				labelMap.put("testSetName", tSet.getName());
				String msg = "alm.rplan.messages.updateClosedTSet";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
				throw new StestException(msg);
			}
			String oldName = "";
			// This lookup returns a count. Zero means the test set row is gone, and the caller
			// receives the TEST_SET_DELETED code instead of an update.
			if (TestSetFactory.findByTestSuiteId(session, tSetVO.getId()) == 0) {
				String msg = "alm.rplan.messages.testSetDeleted";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
				ReqAndTestCaseServiceUtilities.throwStestException(msg,
						"TEST_SET_DELETED");
			} else {
				// The set's own id is passed so that keeping its current name does not count as a
				// clash. A non-null result means another test set in the same activity already
				// uses the requested name.
				testSetId = TestSetFactory.getTestSetIdByNameAndActivityId(
						session, tSetVO.getName(), tSet.getId(), tSet
								.getActivity().getId());
				if (testSetId != null) {
					HashMap<String, String> labelMap = new HashMap<String, String>();
					labelMap.put("testSetName",
							replaceHTMLTags(tSetVO.getName()));
					String msg = "alm.rplan.messages.testSetAlreadyExistsInAct";
					msg = BaseUtilities.getJSONMsgWithLabelParams(msg,
							labelMap);
					throw new StestException(msg);
				}
				String path_new = null;
				Long pathMapId = null;
				String entityType = null;
				PathMap pathMap = tSet.getPathMap();
				appuser = AppUserFactory.findByUserId(session,
						queryVO.getUserId());
				// The user's key is stored on queryVO before the authorization call, which
				// receives queryVO.
				queryVO.setUserPK(appuser.getId());
				path_new = pathMap.getPath();
				pathMapId = pathMap.getId();
				entityType = "ENTITY_TYPE_TESTSET";
				entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_TEST_SUITE;

				// Authorization is checked against the test set's current path. entityTypeLabel is
				// assigned just above so the AuthorizationFailedException handler can name the
				// entity in its message.
				RbacFolderTreeHandler.authorizeUpdateAction(session, tenantVO,
						entityType, pathMapId, path_new, queryVO);

				auditDataManager = new AuditDataManager(session, appuser,
						new Timestamp(new Date().getTime()));
				auditDataManager.setEntityId(tSet.getId());
				LOGGER.debug("Before changes");
				if (!(tSetVO.getDescription().isEmpty())
						|| (tSetVO.getDescription().isEmpty())) {
					if (!(tSet.getDescription().isEmpty())
							|| (tSet.getDescription().isEmpty())) {
						auditDataManager.addOldTextValue("Description",
								tSet.getDescription());
						auditDataManager.addNewTextValue("Description",
								tSetVO.getDescription());
						LOGGER.debug("old Description " + tSet.getDescription()
								+ " and new is " + tSetVO.getDescription());
					}
				}
				if (tSet.getName() != null) {
					if (tSetVO.getName() != null) {
						if (!(tSet.getName().isEmpty())
								&& !(tSetVO.getName().isEmpty())) {
							auditDataManager.addOldTextValue("Name",
									tSet.getName());
							auditDataManager.addNewTextValue("Name",
									tSetVO.getName());
							LOGGER.debug("old Name " + tSet.getName()
									+ " and new is " + tSetVO.getName());
						}

					}

				}
				// The configuration is audited when either the old or the new value is present.
				// The missing side is recorded as null, so both adding and removing a
				// configuration leave a trace.
				if (!(tSet.getTestConfigurationVersion() == null)
						|| !(tSetVO.getConfigVersionId() == null)) {
					if (!(tSet.getTestConfigurationVersion() == null)) {
						auditDataManager.addOldtestConfigurationId(
								"Test Configuration", tSet
										.getTestConfigurationVersion().getId());
					} else {
						auditDataManager.addOldtestConfigurationId(
								"Test Configuration", null);
					}
					if (!(tSetVO.getConfigVersionId() == null)) {
						auditDataManager.addNewtestConfigurationId(
								"Test Configuration", tSetVO
										.getConfigVersionId());
					} else {
						auditDataManager.addNewtestConfigurationId(
								"Test Configuration", null);
					}

				}

				auditDataManager.setAuditType("AUDIT-TYPE-MODIFY");
				auditDataManager.setEntityType("Test Suite");
				auditDataManager.setProjectId(queryVO.getProjectId());
				// get old name for logging if changed
				oldName = tSet.getName();

				tSet.setName(tSetVO.getName());
				tSet.setDescription(tSetVO.getDescription());
				tSet.setLastModifiedBy(appuser);
				tSet.setLastModifiedOn(new Timestamp(System.currentTimeMillis()));

				String type = tSetVO.getTestSetType().getDomainValue();
				DomainValues testSetType = null;
				// The type is matched without regard to case. Any value other than TestSet or
				// Template leaves the stored type unchanged.
				if (type.equalsIgnoreCase("TestSet")) {
					testSetType = DomainValuesFactory.findByDomainId(session,
							"TSET_TYPE_TESTSET");
				} else if (type.equalsIgnoreCase("Template")) {
					testSetType = DomainValuesFactory.findByDomainId(session,
							"TSET_TYPE_TEMPLATE");
				}
				if (testSetType != null) {
					tSet.setTestSetType(testSetType);
				}
				/* for testConfigurationVersion setting */
				if (tSetVO.getConfigVersionId() != null) {
					Long configVersionId = tSetVO.getConfigVersionId();
					TestConfigurationVersion tcv = TestConfigurationVersionFactory
							.findByPrimaryKey(session, configVersionId);
					tSet.setTestConfigurationVersion(tcv);
				} else {
					tSet.setTestConfigurationVersion(null);
				}

				/* Update existing testcases to new testConfigurations */
				if (tSetVO.getConfigVersionId() != null) {
					Long configVersionId = tSetVO.getConfigVersionId();
					Long OldConfigVersionId = tSetVO.getOldConfigVersionId();
					Long tSetId = tSetVO.getId();
					Boolean isSameConfig = tSetVO.getIsSameConfig();
					if (isSameConfig) {
						SetToCaseMapFactory
								.updateTestConfigurationVersionFk(session,
										configVersionId, OldConfigVersionId,
										tSetId);
					}
				}
				// The audit entry is committed only after the update has been issued in this
				// session.
				session.update(tSet);
				if (auditDataManager != null) {
					auditDataManager.commit();
				}

				boolean fromBacklogModule = ReqAndTestCaseServiceUtilities
						.isFromBacklogModule(session, queryVO.getProjectId());
				// A log entry is written only when the name actually changed. Backlog-module
				// projects use the agile action code, with a "test session" label for Test Session
				// Set types.
				if (!oldName.equals(tSetVO.getName())) {
					if (fromBacklogModule) {
						if ("Test Session Set"
								.equalsIgnoreCase(tSetVO.getTestSetType()
										.getDomainValue())) {
							activityLogForReleasePlanModule(session,
									"RP_AGILE_ACT_UPDATE", queryVO.getUserId(),
									queryVO.getProjectId(), tSet.getTeam()
											.getId(), "test session",
									tSetVO.getName(), oldName);
						} else {
							activityLogForReleasePlanModule(session,
									"RP_AGILE_ACT_UPDATE", queryVO.getUserId(),
									queryVO.getProjectId(), tSet.getTeam()
											.getId(), "test suite",
									tSetVO.getName(), oldName);
						}
					} else {
						activityLogForReleasePlanModule(session,
								"RP_ACT_UPDATE", queryVO.getUserId(),
								queryVO.getProjectId(), tSet.getTeam().getId(),
								"test suite", tSetVO.getName(), oldName);
					}
				}
			}
		} catch (AuthorizationFailedException ex) {
			HashMap<String, String> labelMap = new HashMap<String, String>();
			labelMap.put("entityName", entityTypeLabel);
			String msg = "alm.req.errors.userNotAuthorizedToUpdateNode";
			msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
			throw new AuthorizationFailedException(msg, ex);
		} catch (StestException ste) {
			LOGGER.debug("Error: " + ste.getMessage());
			LOGGER.printStackTrace(ste);
			throw ste;
		} catch (Exception e) {
			LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleUpdateTestSet");
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} finally {
			LOGGER.debug("ReleaseServiceBeanImpl->handleUpdateTestSet");
		}
	}

	/* Release Plan Management - Test Suite - End */

	/* Release Plan Management - Activity - Start */

	@Override
	protected Long handleCreateActivity(Session session, TenantVO tenantVO,
			ActivityVO activityVO, ALMQueryVO almQueryVO) throws StestException {
		StestLogger.endMethodInstrument(this.getClass().getName(),
				"handleCreateActivity");
		Activity activity = null;
		String activityDesc = null;
		Long activityId = null;
		Phase phase = null;
		try {
			boolean isAgileMethodology = BaseUtilities.isAgileMethodology(
					session, activityVO.getProjectId());

			String phaseName = "Phase";

			if (isAgileMethodology) {
				phaseName = "Sprint";
			}
			phase = PhaseFactory.findByPhaseId(session, activityVO
					.getPhaseVO().getId());
			// In agile projects the deleted-phase message says "Sprint" instead of "Phase".
			if (phase == null) {
				throw new StestException(String.format(
						ALMApplicationProperties.PHASE_DELETED,
						replaceHTMLTags(phaseName)));
			}
			// null is passed as the excluded id because the activity does not exist yet. Any match
			// is therefore a duplicate name within the phase.
			activityId = ActivityFactory.getActivityIdByNameAndPhaseId(session,
					activityVO.getName(), null, activityVO.getPhaseVO()
							.getId());
			LOGGER.debug(":@activityId : " + activityId);
			if (activityId != null) {
				throw new StestException(String.format(
						ALMApplicationProperties.ACTIVITY_ALREADY_EXISTS_IN_THIS_PHASE,
						replaceHTMLTags(activityVO.getName()),
						replaceHTMLTags(phaseName)));
			}
			String parentPath = phase.getPathMap().getPath();
			// Create authorization is checked only for non-agile projects, against the parent
			// phase's path.
			if (!isAgileMethodology) {
				// Check CreateAuthzn using phase pathmap and phase pathmapId
				RbacFolderTreeHandler.authorizeCreateAction(session, tenantVO,
						"ENTITY_TYPE_ACTIVITY", phase
								.getPathMap().getId(), parentPath, almQueryVO);

			}
			activity = new ActivityImpl();
			// The id is taken from the sequence before saving so the path can include it. For
			// example, parent path "/10/20" and id 35 give "/10/20/35".
			activityId = RequirementFactory.findNextValForSequence(session,
					ALMApplicationProperties.HIBERNATE_SEQ_NAME);
			activity.setId(activityId);
			activity.setName(activityVO.getName());

			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			// Planned dates are stretched to the start and end of day using the user's date-time
			// settings, so an activity on one day covers that whole day.
			Date plannedStartDate = DateTimeUtilities.getStartOfDayOnServer(
					userSettings, activityVO.getPlannedStartDateString());
			Date plannedEndDate = DateTimeUtilities.getEndOfDayOnServer(
					userSettings, activityVO.getPlannedEndDateString());
			java.sql.Timestamp plannedStartDateTime = new java.sql.Timestamp(
					plannedStartDate.getTime());
			java.sql.Timestamp plannedEndDateTime = new java.sql.Timestamp(
					plannedEndDate.getTime());

			activity.setStartDate(plannedStartDateTime);
			activity.setEndDate(plannedEndDateTime);
			activity.setDescription(activityVO.getDescription());
			activity.setPhase(phase);
			DomainValues status = DomainValuesFactory.loadEntityByDomainId(
					session, "ACTIVITY_STATUS", activityVO.getStatus()
							.getDomainId());
			if (status == null) {
				throw new IllegalStateException("status must not be null");
			}
			activity.setStatus(status);
			if (activityVO.getBuildVO().getId() != null) {
				Build build = BuildFactory.findByPrimaryKey(session, activityVO
						.getBuildVO().getId());
				// Reading the name forces the build to load. Any failure here is reported as an
				// IllegalStateException, which the outer handler wraps.
				try {
					if (build != null) {
						build.getName();

					}
				} catch (Throwable th) {
					LOGGER.printStackTrace(th);
					throw new IllegalStateException(
							"build must not be null");
				}
				activity.setBuild(build);

			}
			String path = StestUtilities.stringConcat(parentPath, "/",
					activityId.toString());

			PathMap pathMap = new PathMapImpl();
			pathMap.setPath(path);
			// The path map is saved before the activity references it.
			session.save(pathMap);
			activity.setPathMap(pathMap);
			// The sequence number is placed after the highest one in the phase, or set to 1 if the
			// phase has none. For example, a current maximum of 4 gives 5.
			Integer sequenceNo = 1;
			Integer sequence = ActivityFactory
					.getMaxSequenceNo(session, phase.getId());
			if (sequence != null) {
				sequenceNo = sequence.intValue() + 1;
			}
			activity.setSequence(sequenceNo);
			LOGGER.debug("!isAgileMethodology "
					+ !isAgileMethodology + "path" + path
					+ "almQueryVO.getProjectId()" + almQueryVO.getProjectId());
			if (!isAgileMethodology) {
				if (activityVO.getSdlcSubPhase() != null) {
					SdlcPhase sdlcSubPhase = SdlcPhaseFactory
							.findByPrimaryKeyUsingGet(session, activityVO
									.getSdlcSubPhase().getSdlcPhaseId());
					if (sdlcSubPhase == null) {
						throw new IllegalStateException(
								"sdlcSubPhase must not be null");
					}
					activity.setSdlcSubPhase(sdlcSubPhase);
				}
			}
			AppUser creator = AppUserFactory.findByUserId(session,
					almQueryVO.getUserId());
			if (creator == null) {
				throw new IllegalStateException(
						"created user must not be null");
			}
			activity.setCreatedBy(creator);
			activity.setLastModifiedBy(creator);
			java.sql.Timestamp currentTimeInMillis = new java.sql.Timestamp(
					System.currentTimeMillis());
			activity.setCreatedOn(currentTimeInMillis);
			activity.setLastModifiedOn(currentTimeInMillis);
			session.save(activity);
			// Milestone creation and the activity log happen only for non-agile projects. The
			// milestone description follows the form release->phase->activity.
			if (!isAgileMethodology) {
				activityDesc = StestUtilities.stringConcat(phase.getRelease()
						.getName(), "->", phase.getName(), "->", activity
						.getName());
				this.manageMileStone(session, almQueryVO.getProjectId(),
						almQueryVO.getUserId(), activity.getId(), "Activity",
						activityDesc, "Y", activity.getEndDate());
				activityLogForReleasePlanModule(session,
						"RP_ACT_CREATE", almQueryVO.getUserId(),
						almQueryVO.getProjectId(), null, "activity",
						activity.getName(), null);
			}
		} catch (AuthorizationFailedException ex) {
			throw new AuthorizationFailedException(
					String.format(
							ALMApplicationProperties.USER_NOT_AUTHORIZED_TO_CREATE_NODE,
							ALMApplicationProperties.ENTITY_TYPE_LABEL_ACTIVITY),
					ex);

		} catch (StestException se) {
			LOGGER.debug(" StestException in ReleaseServiceBeanImpl->handleCreateActivity");
			throw se;
		} catch (Throwable th) {
			LOGGER.debug(" Throwable in ReleaseServiceBeanImpl->handleCreateActivity");
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleCreateActivity");
		}

		return activityId;
	}

	@Override
	protected ActivityVO handleFetchActivity(Session session, Long activityId)
			throws StestException {
		LOGGER.debug("ReleaseServiceBeanImpl->handleFetchActivity");
		Activity tc1 = null;
		ActivityVO cvo = new ActivityVO();
		try {
			tc1 = ActivityFactory.findByPrimaryKey(session, activityId);
			// Dates are returned as dd/MM/yyyy strings, independent of the user's date-time
			// settings.
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			// This lookup is a count, and zero means the activity was deleted. tc1 is loaded first
			// but is used only when the count is non-zero.
			if (ActivityFactory.findByActivityId(session, activityId) == 0) {
				String msg = "alm.rplan.errors.activityDeleted";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
				ReqAndTestCaseServiceUtilities.throwStestException(msg,
						"ACTIVITY_DELETED");
			} else {
				cvo.setId(tc1.getId());
				cvo.setName(tc1.getName());
				cvo.setDescription(tc1.getDescription());
				LOGGER.debug(" description" + tc1.getDescription());
				LOGGER.debug(" description" + cvo.getDescription());
				if (tc1.getStatus() != null) {
					DomainValueVO statusVO = new DomainValueVO();
					statusVO.setDomainId(tc1.getStatus().getDomainId());
					statusVO.setDomainValue(tc1.getStatus().getDomainValue());
					cvo.setStatus(statusVO);
				}
				cvo.setStartDate(tc1.getStartDate());
				cvo.setEndDate(tc1.getEndDate());
				if (tc1.getStartDate() != null) {
					cvo.setPlannedStartDateString(sdf
							.format(tc1.getStartDate()));
				}
				if (tc1.getEndDate() != null) {
					cvo.setPlannedEndDateString(sdf.format(tc1.getEndDate()));
				}
				
				if (tc1.getBuild() != null) {
					BuildVO bvo = new BuildVO();
					bvo.setId(tc1.getBuild().getId());
					bvo.setName(tc1.getBuild().getName());
					cvo.setBuildVO(bvo);
				}
			}
		} catch (StestException se) {
			LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleFetchActivity");
			throw se;

		} catch (Throwable th) {
			LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleFetchActivity");
			throw new StestSystemException(th);
		} finally {
			LOGGER.debug("ReleaseServiceBeanImpl->handleFetchActivity");
		}
		// Status, date strings and build are left unset on the returned object when the stored
		// values are null.
		return cvo;
	}

}
