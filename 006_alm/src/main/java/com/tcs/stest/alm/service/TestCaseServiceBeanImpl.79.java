package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.tcase.DatasetFactory;
import com.tcs.stest.alm.entity.tcase.DatasetParameter;
import com.tcs.stest.alm.entity.tcase.DatasetParameterFactory;
import com.tcs.stest.alm.entity.tcase.DatasetParameterImpl;
import com.tcs.stest.alm.entity.tcase.DatasetParameterValues;
import com.tcs.stest.alm.entity.tcase.DatasetParameterValuesFactory;
import com.tcs.stest.alm.entity.tcase.DatasetParameterValuesImpl;
import com.tcs.stest.alm.entity.tcase.DatasetVersion;
import com.tcs.stest.alm.entity.tcase.DatasetVersionFactory;
import com.tcs.stest.alm.entity.tcase.DatasetVersionImpl;
import com.tcs.stest.alm.entity.tcase.TcaseToTcaseMapping;
import com.tcs.stest.alm.entity.tcase.TcaseToTcaseMappingFactory;
import com.tcs.stest.alm.entity.tcase.TcaseToTcaseMappingImpl;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.tcase.DatasetParamVO;
import com.tcs.stest.alm.vo.tcase.DatasetVO;
import com.tcs.stest.alm.vo.tcase.InputParamVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDependencyVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.DomainValueVO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean methods that work only through the Hibernate session passed in. Any failure other
 * than a StestException is rethrown wrapped in a StestSystemException.
 */
public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean {
	private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

	/**
	 * Brings the stored dependency mappings for one test case in line with the lists in the VO.
	 * For "DEPENDENCY_TYPE" (case-insensitive), each listed case maps from itself to the
	 * dependency case. For any other type, the dependency case maps to each listed case.
	 */
	protected ALMStatusVO updatePreAndReverseConditons(Session session,
			TestCaseDependencyVO testCaseDependencyVO, String type) throws StestException {

		StestLogger
				.startMethodInstrument(this.getClass().getName(), "updatePreAndReverseConditons");

		ALMStatusVO statusVO = new ALMStatusVO();
		try {

			String dependencyCaseId = testCaseDependencyVO.getDependencyCaseId();
			String userId = testCaseDependencyVO.getUserId();
			List<com.tcs.stest.alm.vo.tcase.TestCaseVO> tcaseList = null;

			Long projectId = testCaseDependencyVO.getProjectId();
			TestCase fromTcase = null;
			TestCase toTcase = null;
			Collection preConditionsList = null;
			Collection existingPreConditions = null;
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
			AuditDataManager adm = new AuditDataManager(session, appUser, new Timestamp(
					new Date().getTime()));
			adm.setProjectId(projectId);

			// Direction rule: here toTcase is fixed and fromTcase changes per row. In the else
			// branch it is the other way round.
			if (type.equalsIgnoreCase("DEPENDENCY_TYPE")) {
				//REgular dependency
				tcaseList = testCaseDependencyVO.gettCasePreConditions();
				toTcase = TestCaseFactory.findByCaseId(session, dependencyCaseId, projectId);
				LOGGER.debug("toTcase" + toTcase);
				LOGGER.debug("dependencyCaseId" + dependencyCaseId);
				LOGGER.debug("projectId" + projectId);
				// Throws before anything is changed, so a deleted dependency case leaves every
				// mapping as it was.
				if ("Y".equals(toTcase.getDeleteFlag())) {
					HashMap<String, String> labelMap = new HashMap<String, String>();
					labelMap.put("dependencyCaseId", dependencyCaseId);
					String msg = "alm.test.errors.dependenciesDependentTcaseDeleted";
					msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
					ReqAndTestCaseServiceUtilities.throwStestException(msg,
							"System Error Occurred. Please contact Administrator.");
				}
				preConditionsList = testCaseDependencyVO.getPreConditionsCaseIdList();
				existingPreConditions = TcaseToTcaseMappingFactory.findPreConditionsByDependencyCaseId(
						session, dependencyCaseId, projectId);
				LOGGER.debug("preConditionsList--" + preConditionsList
						+ "existingPreConditions --" + existingPreConditions);
			} else {
				tcaseList = testCaseDependencyVO.gettCaseDerivedPreConditions();
				fromTcase = TestCaseFactory.findByCaseId(session, dependencyCaseId, projectId);
				// Unlike the check above, a null delete flag here throws a NullPointerException,
				// which surfaces as a StestSystemException.
				if (fromTcase.getDeleteFlag().equals("Y")) {
					HashMap<String, String> labelMap = new HashMap<String, String>();
					labelMap.put("dependencyCaseId", dependencyCaseId);
					String msg = "alm.test.errors.dependenciesDependentTcaseDeleted";
					msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
					ReqAndTestCaseServiceUtilities.throwStestException(msg,
							"System Error Occurred. Please contact Administrator.");
				}
				preConditionsList = testCaseDependencyVO.getDerivedPreConditionsCaseIdList();
				existingPreConditions = TcaseToTcaseMappingFactory.findDerivedPreConditionsByDependencyCaseId(
						session, dependencyCaseId, projectId);
				LOGGER.debug("preConditionsList--" + preConditionsList
						+ "existingPreConditions --" + existingPreConditions);

			}
			// Starts as an empty list so contains() below works when no case ids are sent. In that
			// case every existing precondition becomes a candidate for removal.
			Collection preConditionsToLink = new ArrayList();
			if (preConditionsList != null && !preConditionsList.isEmpty()) {
				preConditionsToLink = TestCaseFactory.findTesCaseByCaseId(session,
						preConditionsList, projectId);

			}
			if (existingPreConditions != null) {
				Iterator preConditionsItr = existingPreConditions.iterator();
				while (preConditionsItr.hasNext()) {
					TestCase existingPreConditionTC = (TestCase) preConditionsItr.next();
					// An existing precondition that is no longer listed is unlinked. Only its
					// mapping row is deleted; the test case itself is kept.
					if (!preConditionsToLink.contains(existingPreConditionTC)) {
						//Removing the precondition mapping relations from table,
						//provided the precondition case has a version number
						//or it is created by the logged user
						String tcVersionNo = existingPreConditionTC.getWorkingVersion()
								.getVersionNo();
						AppUser tcCreatedBy = existingPreConditionTC.getCreatedBy();
						Long userPK = appUser.getId();
						// This reduces to: the case has a version number, or the current user
						// created it. Unversioned cases created by other users keep their mapping.
						if ((tcVersionNo != null)
								|| ((tcVersionNo == null) && userPK
										.equals(tcCreatedBy.getId()))) {
							TcaseToTcaseMapping preConditionTcToTcMap = null;
							if (type.equalsIgnoreCase("DEPENDENCY_TYPE")) {
								// The lookup uses the same direction rule as above, so the row
								// found is the one this dependency created.
								preConditionTcToTcMap = TcaseToTcaseMappingFactory.findByFromTcaseAndToTcase(
										session, existingPreConditionTC, toTcase);
							} else {
								preConditionTcToTcMap = TcaseToTcaseMappingFactory.findByFromTcaseAndToTcase(
										session, fromTcase, existingPreConditionTC);
							}
							session.delete(preConditionTcToTcMap);
							LOGGER.debug("Deleting Precondition (Case Id): "
									+ existingPreConditionTC.getCaseId().toUpperCase());

						}

					}
				}
			}

			String errCyclicLinkCaseIdCsv = "";
			String selfLinkingErrorMsg = "";
			boolean hasError = false;
			if (tcaseList != null) {
				for (Iterator iterator = tcaseList.iterator(); iterator.hasNext();) {
					com.tcs.stest.alm.vo.tcase.TestCaseVO testCaseVO = (com.tcs.stest.alm.vo.tcase.TestCaseVO) iterator
							.next();
					DomainValueVO onConditionVO = testCaseVO.getOnCondition();
					DomainValues onCondition = null;
					// The on-condition is looked up by domain id when the VO carries one, and by
					// primary key otherwise.
					if (onConditionVO.getDomainId() != null) {
						onCondition = DomainValuesFactory.findByDomainId(session,
								onConditionVO.getDomainId());
					} else {
						onCondition = DomainValuesFactory.findByPrimaryKey(session,
								onConditionVO.getId());
					}

					String caseId = testCaseVO.getCaseId();
					TcaseToTcaseMapping preConditionFromMap = null;
					if (type.equalsIgnoreCase("DEPENDENCY_TYPE")) {
						//REgular dependency
						fromTcase = TestCaseFactory.findByCaseId(session, caseId, projectId);
						preConditionFromMap = TcaseToTcaseMappingFactory.findByFromTcaseAndToTcase(
								session, fromTcase, toTcase);
					} else {
						toTcase = TestCaseFactory.findByCaseId(session, caseId, projectId);
						preConditionFromMap = TcaseToTcaseMappingFactory.findByFromTcaseAndToTcase(
								session, fromTcase, toTcase);
					}

					// A self-link only sets the error status. The loop goes on and the row is
					// still saved or updated below, and nothing is undone in this method.
					if (caseId.equals(dependencyCaseId)) {
						hasError = true;
						selfLinkingErrorMsg = String.format(
								ALMApplicationProperties.DEPENDENCIES_SELF_LINKING, caseId);
					}
					LOGGER.debug("Check for cyclic linking");
					//Check for cyclic linking
					if (checkCyclicLinking(session, fromTcase, toTcase, projectId)) {
						if (fromTcase != null && toTcase != null) {

							//Now delete the existing opposite mapping as it is inconsistent to the new 
							//entry
							TcaseToTcaseMapping oldMapping = null;
							oldMapping = TcaseToTcaseMappingFactory.findByFromCaseIdAndToCaseId(
									session, toTcase.getCaseId(), fromTcase.getCaseId(), projectId);
							if (oldMapping.getId() != null) {
								session.delete(oldMapping);
							}

						}

					}
					//If entry comes again with different on-condition
					if (preConditionFromMap != null) {
						LOGGER.debug("Dependency already exists");
						//Update the onCondition
						DomainValues existingOnCondition = preConditionFromMap.getOnCondition();
						if (!onCondition.getDomainId().equals(existingOnCondition.getDomainId())) {
							//Update the on Condition if it's code is different from existing tcase tcase mapped record
							LOGGER.debug("Update the onCondition of the existing dependency");
							preConditionFromMap.setOnCondition(onCondition);
							preConditionFromMap.setLastUpdatedOn(new Timestamp(System
									.currentTimeMillis()));
							preConditionFromMap.setLastUpdatedBy(appUser);
							session.update(preConditionFromMap);
						}

					} else {
						// Only new links are written to the audit trail. On-condition updates are
						// not audited.
						LOGGER.debug("Creating New Dependency");
						//Create new Map Entry
						TcaseToTcaseMappingImpl tcaseToTcaseMapping = new TcaseToTcaseMappingImpl();
						tcaseToTcaseMapping.setCreatedBy(appUser);
						tcaseToTcaseMapping.setCreatedOn(new Timestamp(System.currentTimeMillis()));
						tcaseToTcaseMapping.setFromTcase(fromTcase);
						tcaseToTcaseMapping.setToTcase(toTcase);
						tcaseToTcaseMapping.setOnCondition(onCondition);
						tcaseToTcaseMapping.setLastUpdatedBy(appUser);
						tcaseToTcaseMapping.setLastUpdatedOn(new Timestamp(System
								.currentTimeMillis()));
						session.save(tcaseToTcaseMapping);
						adm.addTcaseToTcaseMapValues("AUDIT-TYPE-LINK", fromTcase, toTcase);
					}

				}
			}
			// The returned status reflects the self-link check only. Everything saved above stays
			// in the session either way.
			if (!hasError) {
				statusVO.setSuccessful(true);
				statusVO.setMessage("Success");
			} else {
				StringBuffer errorMessage = new StringBuffer();

				if (!"".equals(selfLinkingErrorMsg.trim())) {
					errorMessage.append(selfLinkingErrorMsg);
				}

				if (!"".equals(errCyclicLinkCaseIdCsv.trim())) {
					String msg = String.format(
							ALMApplicationProperties.DEPENDENCIES_ALREADY_EXISTS_OTHER_DIRECTION,
							errCyclicLinkCaseIdCsv, dependencyCaseId);
					errorMessage.append(msg);
					LOGGER.debug("errorMessage----" + errorMessage);
				}
				statusVO.setSuccessful(false);
				statusVO.setMessage(errorMessage.toString());
			}
		} catch (StestException ste) {
			LOGGER.printStackTrace(ste);
			throw ste;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		}

		StestLogger.endMethodInstrument(this.getClass().getName(),
				"updatePreAndReverseConditons");
		return statusVO;
	}

	/**
	 * Deletes a data sheet with its parameters and their values, then renumbers the remaining
	 * sheets of the same parent version. An unknown sheet id deletes nothing and still reports
	 * success.
	 */
	@Override
	protected ALMStatusVO handleDeleteTestDataSheet(Session session, DatasetVO datasetVO)
			throws StestException {

		ALMStatusVO statusVO = new ALMStatusVO();
		Collection parameterIdList = null;
		Collection parameterValuesList = null;
		String message = "";
		try {
			DatasetVersion dataSheet = new DatasetVersionImpl();
			DatasetVersion dataSheetEntity = new DatasetVersionImpl();
			DatasetParameter datasetParameter = new DatasetParameterImpl();
			DatasetParameterValues datasetParameterValues = new DatasetParameterValuesImpl();
			dataSheet = DatasetVersionFactory.findByDatasetVersionPk(session,
					datasetVO.getSheetId());
			if (dataSheet != null) {
				parameterIdList = DatasetFactory.getParametersbySheetId(session,
						datasetVO.getSheetId());
				List sheetIdlist = new ArrayList();
				if (parameterIdList != null) {
					Object pm[] = parameterIdList.toArray();
					for (int i = 0; i < parameterIdList.size(); i++) {

						// Children are deleted before their parent: values, then the parameter,
						// then the sheet. This way no row being removed is still referenced by
						// another row.
						parameterValuesList = DatasetFactory.getParameterValuesbyParameterId(
								session, new Long(pm[i].toString()));
						if (parameterValuesList != null) {
							Object[] parameterValues = parameterValuesList.toArray();
							for (int j = 0; j < parameterValuesList.size(); j++) {
								datasetParameterValues = DatasetParameterValuesFactory.findByPrimaryKey(
										session, new Long(parameterValues[j].toString()));
								session.delete(datasetParameterValues);
							}

						}

						datasetParameter = DatasetParameterFactory.findByPrimaryKey(session,
								new Long(pm[i].toString()));
						session.delete(datasetParameter);

					}

				}
				session.delete(dataSheet);

				// The flush makes the delete reach the database first, so the sheet-id query below
				// no longer returns the deleted sheet.
				session.flush();
				LOGGER.debug("datasetVersionFk" + dataSheet.getParentDatasetVersion().getId());

				sheetIdlist = DatasetVersionFactory.getSheetIdlistByVersionFk(session, dataSheet
						.getParentDatasetVersion().getId());
				if (sheetIdlist != null) {
					Iterator itr = sheetIdlist.iterator();
					Object[] row = null;
					// Pre-increment numbers the sheets 1..n in query order. For example, three
					// remaining sheets get sequences 1, 2 and 3, closing the gap left by the
					// deleted one.
					Integer count = 0;
					Long sheetId = null;
					while (itr.hasNext()) {
						row = (Object[]) itr.next();
						sheetId = new Long(row[0].toString());
						LOGGER.debug("sheetId after firing query" + sheetId);

						dataSheetEntity = DatasetVersionFactory.findByPrimaryKey(session, sheetId);

						LOGGER.debug("count value is " + count);
						if (dataSheetEntity != null) {
							dataSheetEntity.setSequence(++count);
						}
						session.save(dataSheetEntity);
					}
				}
			}
			statusVO.setSuccessful(true);
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		}
		return statusVO;
	}

	/**
	 * Deletes the given parameters and renumbers the parameters left on the sheet. An empty array
	 * deletes nothing and skips the renumbering.
	 */
	@Override
	protected ALMStatusVO handleDeleteTestDataParameter(Session session, Long[] parameterIds)
			throws StestException {
		StestLogger
				.startMethodInstrument(this.getClass().getName(), "handleDeleteParameters");
		ALMStatusVO statusVO = new ALMStatusVO();
		String message = "";
		try {
			DatasetParameter dataSetParameter = null;
			LOGGER.debug("parameterIds.length " + parameterIds.length);
			String paramNamesCSV = null;
			List dataSetVersionIdList = new ArrayList();
			List dataSetParamList = new ArrayList();
			DatasetParameter dataSetParameterEntity = null;
			for (int i = 0; i < parameterIds.length; i++) {

				dataSetParameter = DatasetParameterFactory.findByPrimaryKey(session,
						parameterIds[i]);
				LOGGER.debug("inside else");

				// This builds "a,b,c" from the parameter names, with no leading comma.
				if (i == 0) {
					paramNamesCSV = dataSetParameter.getName();
				} else {
					paramNamesCSV = paramNamesCSV + "," + dataSetParameter.getName();
				}

				// Rows tied to the parameter id are removed through the factory before the
				// parameter itself is deleted.
				DatasetParameterFactory.deleteByInParamId(session, parameterIds[i]);
				session.delete(dataSetParameter);

			}

			// The flush ensures the query below does not return the deleted parameters.
			session.flush();

			// Only the sheet of the last parameter in the array is renumbered. All ids are
			// expected to belong to the same sheet.
			if (dataSetParameter != null) {
				Long paramId = null;
				LOGGER.debug("dataSetVersionID after for loop in deleteDataSetParameter"
						+ dataSetParameter.getDatasetVersion().getId());
				dataSetParamList = DatasetParameterFactory.getParametersByDatasetSheetId(session,
						dataSetParameter.getDatasetVersion().getId());
				if (dataSetParamList != null && !dataSetParamList.isEmpty()) {
					Iterator itr = dataSetParamList.iterator();
					Object[] row = null;
					Integer count = 0;
					while (itr.hasNext()) {
						row = (Object[]) itr.next();
						paramId = new Long(row[0].toString());
						LOGGER.debug("paramID after firing query" + paramId);
						dataSetParameterEntity = DatasetParameterFactory.findByPrimaryKey(session,
								paramId);
						// count rises only for parameters that are found, so sequences stay 1..n
						// without gaps.
						if (dataSetParameterEntity != null) {
							LOGGER.debug("count value is " + ++count);
							dataSetParameterEntity.setSequence(count);
							session.save(dataSetParameterEntity);
						}
					}
				}
			}

			statusVO.setMessage(message);
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		}
		return statusVO;
	}

	/**
	 * Each entry either creates a parameter (isAdded) or renames and resequences an existing one
	 * by id. Either way, the name is also registered through addRaftParameter as coming from test
	 * data. A null projectId is allowed and passes a null project.
	 */
	@Override
	protected ALMStatusVO handleSaveTestDataParameter(Session session, Long datasetVersionId,
			List parameterList, Long projectId, String tabType) {
		StestLogger
				.startMethodInstrument(this.getClass().getName(), "saveTestDataParameter");
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			LOGGER.debug("the input param VO list inside service bean impl" + parameterList);
			Iterator itr = parameterList.iterator();
			DatasetParameter datasetParameter = null;
			InputParamVO inputParamVO = null;
			Project project = null;
			if (projectId != null) {
				project = ProjectFactory.findByPrimaryKey(session, projectId);
			}
			DatasetParamVO paramVO = null;
			while (itr.hasNext()) {
				inputParamVO = (InputParamVO) itr.next();
				LOGGER.debug("inside while" + inputParamVO + datasetParameter);
				// getIsAdded() is unboxed here, so a null flag fails the whole call.
				if (inputParamVO.getIsAdded()) {
					LOGGER.debug("is Added" + inputParamVO.getIsAdded());
					datasetParameter = new DatasetParameterImpl();
					String name = inputParamVO.getName();
					LOGGER.debug("name of the parameter is" + name);
					Integer sequence = inputParamVO.getSequence();
					LOGGER.debug("sequence in if  " + sequence);
					datasetParameter.setName(name);
					datasetParameter.setSequence(sequence);
					// The sheet is looked up again for each added parameter, and it is not checked
					// for null.
					DatasetVersion datasetVersion = DatasetVersionFactory.findByPrimaryKey(session,
							datasetVersionId);
					datasetParameter.setDatasetVersion(datasetVersion);
					session.save(datasetParameter);

					paramVO = new DatasetParamVO();
					paramVO.setName(name);
					paramVO.setIsFromTestData(true);

					if (project != null) {
						LOGGER.debug("project not null in saveTestDataParameter");

						addRaftParameter(session, project, paramVO, true, tabType);
					} else {
						LOGGER.debug("project  null in saveTestDatParamter");
						addRaftParameter(session, null, paramVO, true, tabType);
					}

				} else {
					String name = inputParamVO.getName();
					Integer sequence = inputParamVO.getSequence();
					LOGGER.debug("name is " + name);
					LOGGER.debug("sequence in else  " + sequence);
					datasetParameter = DatasetParameterFactory.findByPrimaryKey(session,
							inputParamVO.getId());
					datasetParameter.setName(name);
					datasetParameter.setSequence(sequence);
					session.update(datasetParameter);

					paramVO = new DatasetParamVO();
					paramVO.setName(name);
					paramVO.setIsFromTestData(true);

					if (project != null) {
						LOGGER.debug("else project not null in saveraftTestDataParamter");
						addRaftParameter(session, project, paramVO, true, tabType);
					} else {
						LOGGER.debug("else project null in saveraftTestDataParameter");
						addRaftParameter(session, null, paramVO, true, tabType);
					}
				}
				// Flushing after every entry makes a database error surface at the entry that
				// caused it. Earlier entries have already been written within the session by then.
				session.flush();
			}
			statusVO.setSuccessful(true);
		} catch (Throwable th) {
			// Failures are wrapped without printing their stack trace, unlike the other methods.
			// endMethodInstrument still runs from the finally block.
			LOGGER.debug("@Exception in service");
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleSaveTestDataParameter");

		}
		return statusVO;
	}

}
