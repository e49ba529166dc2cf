package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.tcase.InputParameter;
import com.tcs.stest.alm.entity.tcase.InputParameterFactory;
import com.tcs.stest.alm.entity.tcase.OutputParameter;
import com.tcs.stest.alm.entity.tcase.OutputParameterFactory;
import com.tcs.stest.alm.entity.tcase.OutputParameterImpl;
import com.tcs.stest.alm.entity.tcase.SeleniumStep;
import com.tcs.stest.alm.entity.tcase.SeleniumStepFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.tcase.InputParamVO;
import com.tcs.stest.alm.vo.tcase.OutputParamVO;
import com.tcs.stest.alm.vo.tcase.SeleniumCommandVO;
import com.tcs.stest.alm.vo.tcase.SeleniumStepListVO;
import com.tcs.stest.alm.vo.tcase.SeleniumStepVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.DomainValueVO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements
		SessionBean {

    private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

    @Override
    protected ALMStatusVO handleSaveAllSeleniumTestSteps(final Session session, final SeleniumStepListVO seleniumStepListVO) {

        StestLogger.startMethodInstrument(this.getClass().getName(), "handleSaveAllSeleniumTestSteps");

        ALMStatusVO statusVO = new ALMStatusVO();

        try {

            // get query params
            Long testCaseVersionId = seleniumStepListVO.getTestCaseVersionId();
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(testCaseVersionId, "testCaseVersionId");
            String userId = seleniumStepListVO.getUserId();
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");

            LOGGER.debug("Selenium Step List: " + seleniumStepListVO.getSeleniumSteps());
            List<SeleniumStepVO> seleniumSteps = seleniumStepListVO.getSeleniumSteps();
            if (seleniumSteps == null || seleniumSteps.isEmpty()) {
                throw new IllegalArgumentException("'seleniumSteps' must not be null or empty");
            }
            Iterator<SeleniumStepVO> itr = seleniumSteps.iterator();
            SeleniumStepVO seleniumStepVO = null;
            SeleniumCommandVO seleniumCommandVO = null;
            DomainValueVO onFailVO = null;
            Long onFailId = null;
            String paramIdsCSV = null;
            String outParamId = null;
            Long paramId = null;
            OutputParamVO outputParamVO = null;
            InputParamVO inputParamVO = null;
            InputParameter inParamEntity = null;
            OutputParameter outParamEntity = null;
            while (itr.hasNext()) {
                seleniumStepVO = itr.next();
                seleniumCommandVO = new SeleniumCommandVO();
                seleniumCommandVO.setId(seleniumStepVO.getCommandId());
                seleniumStepVO.setCommand(seleniumCommandVO);
                seleniumStepVO.setUserId(userId);
                
                // convert DomainValueVO
                onFailId = seleniumStepVO.getOnFailId();
                LOGGER.debug("handleSaveAllSeleniumTestSteps# onFailId: " + onFailId);
                if (onFailId != null) {
                    onFailVO = new DomainValueVO();
                    onFailVO.setId(onFailId);
                    DomainValues onFail = (DomainValues) DomainValuesFactory.findByPrimaryKey(session, onFailId);
                    onFailVO.setDomainValue(onFail.getDomainValue());
                    onFailVO.setDomainId(onFail.getDomainId());
                    LOGGER.debug("handleSaveAllSeleniumTestSteps# onFailVO: in " + onFailVO);
                    seleniumStepVO.setOnFail(onFailVO);
                }

                // Detached steps are inserted as new rows with their parameters resolved; every
                // other step is only renumbered in place, and its parameter ids are not read.
                if (seleniumStepVO.isDetached()) {
                    LOGGER.debug("TestCaseVersionId: " + testCaseVersionId);

                    // save Input Params
                    List parameterVOList = new ArrayList();
                    paramIdsCSV =seleniumStepVO.getInParamIdsCSV();
                    String[] paramIds = null;
                    if (paramIdsCSV != null) {
                    paramIds = paramIdsCSV.split(",");
                    if (paramIds != null) {
                    for (int i = 0; i < paramIds.length; i++) {
                        if (paramIds[i] != null) {
                            LOGGER.debug("paramIdsArray:"+paramIds[i]);
                            inputParamVO = new InputParamVO();
                            // Each comma-separated entry must parse as a number; an empty entry
                            // such as the middle one in "12,,13" throws NumberFormatException,
                            // which is wrapped below. Trailing commas are dropped by split, so
                            // "12,13," gives two ids.
                            paramId  = new Long(paramIds[i]);
                            inParamEntity = (InputParameter) InputParameterFactory.findByPrimaryKey(session, paramId);
                            // A parameter already owned by this test case version is linked by id.
                            // One from another version is replaced by an auto parameter with the
                            // same name in this version, reusing an existing one before creating a
                            // new one.
                            if (inParamEntity != null && inParamEntity.getTestCaseVersion().getId().equals(testCaseVersionId)) {
                                inputParamVO.setId(paramId);
                                parameterVOList.add(inputParamVO);
                            } else if (inParamEntity != null) {

                                // check if Auto param is already saved
                                InputParameter result = InputParameterFactory.findByTCaseVersionCaseTypeAndName(session, inParamEntity.getName(), "TCASE_TYPE_AUTO", testCaseVersionId);
                                if (result != null) {
                                    inputParamVO.setId(result.getId());
                                    parameterVOList.add(inputParamVO);
                                } else {
                                    inputParamVO.setName(inParamEntity.getName());
                                    inputParamVO.setParameterTypeId(inParamEntity.getParameterType().getId());
                                    inputParamVO.setCaseType("TCASE_TYPE_AUTO");
                                    inputParamVO.setTestCaseVersionId(testCaseVersionId);
                                    inputParamVO.setIsFromStepWin(false);
                                    // statusVO is replaced by the add result, so the status
                                    // returned at the end is the one from the last parameter
                                    // added, or the fresh one when nothing was added.
                                    statusVO = handleAddParameter(session, inputParamVO);
                                    // Flushing writes the new auto parameter before later ids or
                                    // steps in this call look it up by name, so a repeated name
                                    // finds this row instead of adding another.
                                    session.flush();
                                    if (statusVO != null && (statusVO.getEntityId() != null)) {
                                        inputParamVO.setId(new Long(statusVO.getEntityId()));
                                        parameterVOList.add(inputParamVO);
                                    }
                                }
                            }
                        }
                        }
                        seleniumStepVO.setInputParameters(parameterVOList);
                    }
                }
                    // save output Params
                    outParamId = seleniumStepVO.getOutParamId();
                    outputParamVO = new OutputParamVO();
                    if (outParamId != null) {
                    outParamEntity = (OutputParameter) OutputParameterFactory.findByPrimaryKey(session, new Long(outParamId));
                    // Output parameters follow the same rule as input ones: owned by this version
                    // is linked by id, otherwise an auto parameter with the same name is found or
                    // created.
                    if (outParamEntity != null && outParamEntity.getTestCaseVersion().getId().equals(testCaseVersionId)) {
                        outputParamVO.setId(new Long(outParamId));
                        seleniumStepVO.setOutputParameter(outputParamVO);
                    } else if (outParamEntity != null) {

                        // check if Auto param is already saved
                        OutputParameter result = OutputParameterFactory.findByTCaseVersionCaseTypeAndName(session, outParamEntity.getName(), "TCASE_TYPE_AUTO", testCaseVersionId);
                        if (result != null) {
                            outputParamVO.setId(result.getId());
                            seleniumStepVO.setOutputParameter(outputParamVO);
                        } else {
                            outputParamVO.setName(outParamEntity.getName());
                            outputParamVO.setCaseType("TCASE_TYPE_AUTO");
                            outputParamVO.setTestCaseVersionId(testCaseVersionId);
                            statusVO = handleAddOutputParam(session, outputParamVO);
                            session.flush();
                            if (statusVO != null && (statusVO.getEntityId() != null)) {
                                outputParamVO.setId(new Long(statusVO.getEntityId()));
                                seleniumStepVO.setOutputParameter(outputParamVO);
                            }
                        }
                    }
                    }
                    // The version id must be set before the insert, since the new step is attached
                    // to that version.
                    seleniumStepVO.setTestCaseVersionId(testCaseVersionId);
                    handleAddSeleniumStep(session, seleniumStepVO);
                } else { // selenium step is not detached
                    renumberSeleniumTestStep(session, seleniumStepVO);
                }
            }
            session.flush();
            if (statusVO != null) {
                statusVO.setSuccessful(true);
            }
        } catch (Throwable th) {
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(), "handleSaveAllSeleniumTestSteps");
        }
        return statusVO;
    }

    /**
     * Updates an existing step's number, audit fields and, when an onFail value is supplied, its
     * onFail link. The step id, user id and step number are required; a missing step raises
     * IllegalStateException.
     */
    private void renumberSeleniumTestStep(final Session session, final SeleniumStepVO seleniumStepVO) {

        StestLogger.startMethodInstrument(this.getClass().getName(), "renumberSeleniumTestStep");

        try {

            Long stepId = seleniumStepVO.getId();
            String userId = seleniumStepVO.getUserId();
            Long onFailId = null;

            // validate inputs
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(stepId, "stepId");

            Integer stepNo = seleniumStepVO.getStepNo();
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(stepNo, "stepNo");

            SeleniumStep seleniumStep = (SeleniumStep) SeleniumStepFactory.findByPrimaryKey(session, stepId);
            if (seleniumStep == null) {
                throw new IllegalStateException("No test step found for stepId: " + stepId);
            }
            DomainValueVO onFailVO = seleniumStepVO.getOnFail();
            // With no onFail value the step keeps its current one.
            if (onFailVO != null) {
                onFailId = onFailVO.getId();
                DomainValues onFail = (DomainValues) DomainValuesFactory.findByPrimaryKey(session, onFailId);
                seleniumStep.setOnFail(onFail);
            }
            seleniumStep.setStepNo(stepNo);
            AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
            seleniumStep.setLastUpdatedBy(appUser);
            seleniumStep.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
            session.update(seleniumStep);
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(), "renumberSeleniumTestStep");
        }
    }

	/**
	 * Inserts an output parameter for a version and case type, rejecting a name already used by
	 * that pair, and links it to a test step when a step id is given.
	 */
	@Override
	protected ALMStatusVO handleAddOutputParam(Session session,
			OutputParamVO outputParamVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleAddOutputParam");
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			OutputParameter outputParameterEntity = (OutputParameter)(new OutputParameterImpl());
			outputParameterEntity.setName(outputParamVO.getName());
			DomainValues caseType = DomainValuesFactory
					.findByDomainId(session,outputParamVO.getCaseType());
			outputParameterEntity.setCaseType(caseType);
			TestCaseVersion testCaseVersion = (TestCaseVersion)TestCaseVersionFactory
					.findByPrimaryKey(session,outputParamVO.getTestCaseVersionId());
			outputParameterEntity.setTestCaseVersion(testCaseVersion);

			LOGGER.debug("name:"+outputParamVO.getName());
			LOGGER.debug("csetype:"+outputParamVO.getCaseType());
			LOGGER.debug("versionId:"+outputParamVO.getTestCaseVersionId());

			OutputParameter result = OutputParameterFactory.findByTCaseVersionCaseTypeAndName(session,outputParamVO.getName(), outputParamVO.getCaseType(), outputParamVO.getTestCaseVersionId());
			if(result != null) {
				LOGGER.debug("duplicate Parameter name");
				statusVO.setSuccessful(false);
				HashMap<String,String> labelMap = new HashMap<String,String>();
				labelMap.put("paramName",outputParamVO.getName());
				String msg = "alm.test.errors.paramNameAlreadyExistForTcase";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
				statusVO.setMessage(msg);
				// This throws, so a duplicate name never reaches the save below.
				ReqAndTestCaseServiceUtilities.throwStestException(msg, "System Error Occurred. Please contact Administrator.");
			}

			session.save(outputParameterEntity);

			LOGGER.debug(outputParameterEntity.getId().toString());
			String entityId = outputParameterEntity.getId().toString();
			statusVO.setSuccessful(true);
			statusVO.setMessage("Output Parameter Added Successfully");
			statusVO.setEntityId(entityId);
			if(outputParamVO.getStepId() != null) {
				TestStep testStep=(TestStep)TestStepFactory.findByPrimaryKey(session,outputParamVO.getStepId());
				testStep.setOutputParameter(outputParameterEntity);
				session.update(testStep);
			}
			session.flush();
		} catch(StestException se) {
			throw se;
		} catch (Throwable th) {
			throw new StestSystemException(th);
		}finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleAddOutputParam");
		}
		return statusVO;
	}

	/**
	 * Lists the output parameters of one version and case type, carrying only id and name.
	 */
	@Override
	protected List handleGetOutputParams(Session session, OutputParamVO outputParamVO) {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleGetOutputParams");
		List outputParamsVOs = new ArrayList();
		try {
			LOGGER.debug("TestCaseVersionID" + outputParamVO.getTestCaseVersionId());
			LOGGER.debug("caseType" + outputParamVO.getCaseType());

			List results = OutputParameterFactory
			.findByTCaseVersionAndCaseType(session, outputParamVO.getCaseType(),
					outputParamVO.getTestCaseVersionId());
			Iterator itr = results.iterator();
			OutputParameter outputParamEntity = null;
			// The parameter is reused as a loop variable; the caller's object is left unchanged.
			outputParamVO = null;
			while(itr.hasNext()) {
				outputParamVO = new OutputParamVO();
				outputParamEntity = (OutputParameter) itr.next();
				outputParamVO.setName(outputParamEntity.getName());
				outputParamVO.setId(outputParamEntity.getId());
				LOGGER.debug("Name in the entity " + outputParamEntity.getName());
				LOGGER.debug("Name in the VO " + outputParamVO.getName());
				outputParamsVOs.add(outputParamVO);
			}
		} catch (Throwable th) {
			throw new StestSystemException(th);
		}finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleGetOutputParams");
		}
		return outputParamsVOs;
	}

	@Override
	protected ALMStatusVO handleSelectOutputParam(Session session, Long paramId  , Long stepId) {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleSelectOutputParam");
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			LOGGER.debug("StepId:"+stepId + " and paramId:" +paramId);
			TestStep testStep =(TestStep) TestStepFactory.findByPrimaryKey(session,stepId);
			// A null parameter id clears the step's output parameter instead of setting one.
			if(paramId==null){
				testStep.setOutputParameter(null);
				session.update(testStep);
			}else{
				OutputParameter outputParameter = (OutputParameter)OutputParameterFactory.findByPrimaryKey(session, paramId);
				testStep.setOutputParameter(outputParameter);
				session.update(testStep);
			}
			session.flush();
			statusVO.setSuccessful(true);
			statusVO.setMessage("Output Parameter Selected Successfully");
		} catch (Throwable th) {
			throw new StestSystemException(th);
		}finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleSelectOutputParam");
		}
		return statusVO;
	}

	/**
	 * Entries not marked as added are renamed in place; added ones are inserted. A duplicate name
	 * in any entry aborts the whole batch with a StestSystemException.
	 */
	@Override
	protected ALMStatusVO handleSaveOutputParams(Session session,List paramVOList) {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleSaveOutputParams");
		ALMStatusVO statusVO = new ALMStatusVO();
		Iterator itr = paramVOList.iterator();
		OutputParameter outputParameterEntity = null;
		OutputParamVO outputParamVO = null;
		try {
			while(itr.hasNext()){
				outputParameterEntity = (OutputParameter)(new OutputParameterImpl());
				outputParamVO = (OutputParamVO)itr.next();
				if(!outputParamVO.getIsAdded()){
					updateOutputParam(session,outputParamVO);
				}else{
					handleAddOutputParam(session,outputParamVO);
				}
			}
			statusVO.setSuccessful(true);
			statusVO.setMessage("Successfully Saved");
		} catch (Throwable th) {
			throw new StestSystemException(th);
		}finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleSaveOutputParams");
		}
		return statusVO;
	}

	/**
	 * Each parameter is detached from the test steps that output it and from the input parameters
	 * that use it as a source before it is deleted, so no row still refers to it when the delete
	 * runs.
	 */
	@Override
	protected ALMStatusVO handleDeleteOutputParams(Session session,
			Long[] parameterIds) {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleDeleteOutputParams");
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			OutputParameter outputParameter = null;
			for(int i=0;i < parameterIds.length; i++){
				outputParameter =(OutputParameter)OutputParameterFactory.findByPrimaryKey(session, parameterIds[i]);
				List testSteps = TestStepFactory.findAllStepsByOutputParam(session,parameterIds[i]);
				if(testSteps != null){
					Iterator itr = testSteps.iterator();
					while(itr.hasNext()){
						TestStep testStep = (TestStep)itr.next();
						testStep.setOutputParameter(null);
						session.update(testStep);
					}
				}
				List inputParams = InputParameterFactory.findAllInputParamsByOutputParam(session,parameterIds[i]);
				if(inputParams != null){
					Iterator itr = inputParams.iterator();
					while(itr.hasNext()){
						InputParameter inputParam = (InputParameter)itr.next();
						inputParam.setSource(null);
						session.update(inputParam);
					}
				}
				session.delete(outputParameter);
			}

			statusVO.setSuccessful(true);
			statusVO.setMessage("Successfully Deleted");
		} catch (Throwable th) {
			throw new StestSystemException(th);
		}finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleDeleteOutputParams");
		}
		return statusVO;
	}

	/**
	 * Only the name is copied; the case type and version of an existing parameter are not changed.
	 */
	private void updateOutputParam(Session session,OutputParamVO outputParamVO){
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"updateOutputParam");
		OutputParameter outputParameterEntity = (OutputParameter)OutputParameterFactory.findByPrimaryKey(session, outputParamVO.getId());
		outputParameterEntity.setName(outputParamVO.getName());
		session.update(outputParameterEntity);
		StestLogger.endMethodInstrument(this.getClass().getName(),
				"updateOutputParam");
	}

	/**
	 * Works in three cases. With a step number, returns the output parameters available as sources
	 * at that step. With only a parameter id, the step number is looked up from that parameter's
	 * mapping first. With neither, every output parameter of the version and case type is
	 * returned.
	 */
	@Override
	protected List handleGetSourceParams(final Session session, OutputParamVO outputParamVO) {

		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetSourceParams");

		List outputParamsVOs = new ArrayList();
		try {
			LOGGER.debug("TestCaseVersionID" + outputParamVO.getTestCaseVersionId());
			LOGGER.debug("caseType" + outputParamVO.getCaseType());
			Integer stepNo = outputParamVO.getStepNo();
			LOGGER.debug("StepNo"+stepNo);
			Long paramId  = outputParamVO.getId();
			LOGGER.debug("paramId"+paramId);
			List results = null;
			// A supplied step number takes precedence over the parameter id.
			if(paramId != null && stepNo == null){
				// An id of -1 yields null rather than an empty list.
				if(paramId.longValue() == -1){
					return null;
				}
				results = (List)TestStepFactory.findMinStepNoInParamMapped(session,
						paramId,
						outputParamVO.getTestCaseVersionId());
				if(results != null && !results.isEmpty()){
					Iterator itr = results.iterator();
					// stepNo ends as the last value the query returns; with a single row it is
					// that row's value.
					while(itr.hasNext()){
						stepNo = (Integer) itr.next();
					}
				}
			}else if(stepNo == null){
				outputParamsVOs = handleGetOutputParams(session,outputParamVO);
				return outputParamsVOs;
			}
			// No step could be found for the parameter, so null is returned rather than an empty
			// list.
			if(stepNo == null){
				return null;
			}
			results = OutputParameterFactory.findSourceParameters(session,outputParamVO.getTestCaseVersionId(), stepNo);
			if(results != null && !results.isEmpty()){
				LinkedHashMap inputParamMapVOs = new LinkedHashMap();
				Iterator itr = results.iterator();
				outputParamVO = null;
				Object[] row = null;
				while(itr.hasNext()) {
					outputParamVO = new OutputParamVO();
					row = (Object[]) itr.next();
					// Rows are keyed by the parameter id in row[0]. A parameter appearing in
					// several rows is listed once, taken from its first row, and the list keeps
					// the query's order.
					if(!inputParamMapVOs.containsKey(new Long((row[0].toString())))) {
						outputParamVO.setName((String)row[1]);
						String paramIdString = row[0].toString();
						inputParamMapVOs.put(new Long(paramIdString), row);
						outputParamVO.setId(new Long(paramIdString));
						LOGGER.debug("Name in the entity " + (String)row[1]);
						LOGGER.debug("Name in the VO " + outputParamVO.getName());
						outputParamsVOs.add(outputParamVO);
					}
				}
			}
		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetSourceParams");
		}
		return outputParamsVOs;
	}
}
