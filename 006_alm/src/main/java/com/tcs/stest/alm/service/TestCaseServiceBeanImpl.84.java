package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.tcase.TestConfigurationParameter;
import com.tcs.stest.alm.entity.tcase.TestConfigurationParameterFactory;
import com.tcs.stest.alm.entity.tcase.TestConfigurationParameterImpl;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.GridVO;
import com.tcs.stest.alm.vo.tcase.TestConfigurationParameterVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesCategory;
import com.tcs.stest.base.entity.DomainValuesCategoryImpl;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean that saves, lists and deletes automation test configuration parameters for a
 * project.
 */
public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

	/**
	 * @see com.tcs.stest.alm.service.TestCaseServiceBean#handleSaveAutomationTestConfigParam(Session, GridVO)
	 */
	@Override
	protected ALMStatusVO handleSaveAutomationTestConfigParam(Session session, GridVO gridVO) throws StestException {
		LOGGER.startMethodInstrument(this.getClass().getName(), "handleSaveAutomationTestConfigParams");
		ALMStatusVO statusVO = new ALMStatusVO();
		Project project = ProjectFactory.findByPrimaryKey(session, gridVO.getProjectId());
		AppUser createdBy = AppUserFactory.findByUserId(session, gridVO.getUserId());
		DomainValues autoType;

		try {

			// A grid with no parameter list still reports success without touching the session.
			if (gridVO.getTestConfigurationParameter() != null) {
				Iterator configParamIter = gridVO.getTestConfigurationParameter().iterator();
				TestConfigurationParameterVO configParamVO = null;
				TestConfigurationParameter configParamEntity = null;
				List dupNameList = new ArrayList();

				while (configParamIter.hasNext()) {
					configParamVO = (TestConfigurationParameterVO) configParamIter.next();

					autoType = DomainValuesFactory.findByDomainId(session, configParamVO
							.getAutomationType());
					// A paramPk of -1 marks a new parameter. Any other value is looked up, and if
					// no entity is found the row is passed over without error.
					if (configParamVO.getParamPk().longValue() != -1) {
						configParamEntity = TestConfigurationParameterFactory
								.findByPrimaryKey(session, configParamVO.getParamPk());
						if (configParamEntity != null) {
							LOGGER.debug("configParamEntity.getName()" + configParamEntity.getName()
									+ configParamVO.getName());

							// When the name is unchanged, no duplicate check is run and only the
							// delete flag is written. A rename is checked against the project and
							// automation type first.
							if (configParamEntity.getName().equals(configParamVO.getName())) {
								if (configParamVO.isDeleted()) {
									configParamEntity.setDeleteFlag("Y");
								} else {
									configParamEntity.setDeleteFlag("N");
								}
								session.update(configParamEntity);
							} else {

								LOGGER.debug("configParamVO.getName()" + configParamVO.getName());
								LOGGER.debug("autoType.getId()" + autoType.getId().toString());
								LOGGER.debug("gridVO.getProjectId()" + gridVO.getProjectId().toString());

								dupNameList = TestConfigurationParameterFactory.checkIfNameExist(session, gridVO
										.getProjectId(), configParamVO.getName(), autoType.getId());
								// A clash throws and ends the whole loop. Rows handled earlier in
								// the same call have already been passed to the session.
								if (!dupNameList.isEmpty()) {
									HashMap<String, String> labelMap = new HashMap<String, String>();
									labelMap.put("configParamName", configParamVO.getName());
									String msg = "alm.test.errors.autoTestConfigParamNameAlreadyExist";
									msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
									throw new StestException(msg);
								}
								configParamEntity.setName(configParamVO.getName());
								if (configParamVO.isDeleted()) {
									configParamEntity.setDeleteFlag("Y");
								} else {
									configParamEntity.setDeleteFlag("N");
								}
								session.update(configParamEntity);

							}

							// Only "Yes" or "No", in any case, change the mandatory flag. Any
							// other value leaves it as it was.
							if (configParamVO.getMandatory() != null && !configParamVO.getMandatory().equals("")) {
								if (configParamVO.getMandatory().equalsIgnoreCase("Yes"))
									configParamEntity.setMandatory("Y");
								else if (configParamVO.getMandatory().equalsIgnoreCase("No"))
									configParamEntity.setMandatory("N");
							}
							// On update, a null, blank or literal "null" pattern clears the stored
							// pattern to null. On create, only a null or empty pattern is
							// replaced, and it becomes "".
							if (configParamVO.getValidatorPattern() != null
									&& (configParamVO.getValidatorPattern().trim().length() > 0)
									&& !"null".equals(configParamVO.getValidatorPattern())) {
								configParamEntity.setValidatorPattern(configParamVO.getValidatorPattern());
							} else {
								configParamEntity.setValidatorPattern(null);
							}
							session.update(configParamEntity);
						}
					} else {
						// Checking for same name
						dupNameList = TestConfigurationParameterFactory.checkIfNameExist(session,
								gridVO.getProjectId(), configParamVO.getName(), autoType.getId());

						if (dupNameList.isEmpty()) {
							configParamEntity = new TestConfigurationParameterImpl();
							configParamEntity.setName(configParamVO.getName());
							configParamEntity.setType(configParamVO.getType());
							configParamEntity.setAutomationType(autoType);
							configParamEntity.setProject(project);
							configParamEntity.setDeleteFlag("N");
							configParamEntity.setIsEditable("Y");
							if (configParamVO.getMandatory() != null && !configParamVO.getMandatory().equals("")) {
								if (configParamVO.getMandatory().equalsIgnoreCase("Yes"))
									configParamEntity.setMandatory("Y");
								else if (configParamVO.getMandatory().equalsIgnoreCase("No"))
									configParamEntity.setMandatory("N");
							}
							if (configParamVO.getValidatorPattern() == null || configParamVO.getValidatorPattern().equals("")){
								configParamEntity.setValidatorPattern("");
							}
								else {							
									configParamEntity.setValidatorPattern(configParamVO.getValidatorPattern());
								
								}
							session.save(configParamEntity);
							// The flush makes the generated id available, because the category
							// name below is built from configParamEntity.getId().
							session.flush();
							// Create a domain values category if type is LOV or MultiSelect
							if ("LOV".equalsIgnoreCase(configParamVO.getType())
									|| "MultiSelect".equalsIgnoreCase(configParamVO.getType())) {
								DomainValuesCategory dvCat = new DomainValuesCategoryImpl();
								// Project id, entity id and the new parameter id are joined with
								// "_". For example, project 12, entity "E5" and id 40 give
								// "12_E5_40". The same string serves as both category name and
								// category id.
								String formedDomainCatName = StestUtilities.stringConcat(gridVO.getProjectId()
										.toString(), "_", gridVO.getEntityId(), "_", configParamEntity.getId()
										.toString());
								LOGGER.debug("formedDomainCatName" + formedDomainCatName);
								dvCat.setDomainCategoryName(formedDomainCatName);
								dvCat.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
								dvCat.setDomainCategoryId(formedDomainCatName);
								dvCat.setCreatedOn(new Timestamp(System.currentTimeMillis()));
								LOGGER.debug("Lov Created By>" + createdBy.getUserId());
								dvCat.setCreatedBy(createdBy);
								dvCat.setLastUpdatedBy(createdBy);
								session.save(dvCat);
								// The category is flushed before it is attached, so the parameter
								// is updated to refer to a saved category.
								session.flush();
								configParamEntity.setCategory(dvCat);
								session.update(configParamEntity);
							}
						} else {
							HashMap<String, String> labelMap = new HashMap<String, String>();
							labelMap.put("configParamName", configParamVO.getName());
							String msg = "alm.test.errors.autoTestConfigParamNameAlreadyExist";
							msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
							throw new StestException(msg);
						}
					}

				}
			}
			statusVO.setSuccessful(true);
			statusVO.setMessage("Config Params Saved Successfully");
		} catch (StestException se) {
			LOGGER.debug("In Service StestException: " + se.getMessage());
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			LOGGER.endMethodInstrument(this.getClass().getName(), "handleSaveAutomationTestConfigParams");
		}
		return statusVO;
	}

	/**
	 * @see com.tcs.stest.alm.service.TestCaseServiceBean#handleGetAutomationTestConfigParam(Session, Long)
	 */
	@Override
	protected List handleGetAutomationTestConfigParam(Session session, Long projectId) {
		LOGGER.startMethodInstrument(this.getClass().getName(), "handleGetAutomationTestConfigParam");
		List paramDetailsVOList = new ArrayList();
		Collection parmasFromDb = null;

		try {
			TestConfigurationParameterVO configParamVO = null;
			Iterator iterator = null;
			Object[] row;
			LOGGER.debug("projectId: in service" + projectId);
			// Each row is an Object[]. Index 0 is the id, 1 the name, 2 the type, 4 the automation
			// type, 5 its domain id, 6 the delete flag, 7 the editable flag, 8 the mandatory flag
			// and 9 the validator pattern. Indexes 0 to 7 must be non-null because toString is
			// called on them.
			parmasFromDb = TestConfigurationParameterFactory.getAllTestConfigParameters(session, projectId);
			iterator = parmasFromDb.iterator();
			while (iterator.hasNext()) {
				row = (Object[]) iterator.next();
				configParamVO = new TestConfigurationParameterVO();
				LOGGER.debug("id:" + new Long(row[0].toString()));
				LOGGER.debug("Name:" + row[1].toString());
				LOGGER.debug("Type:" + row[2].toString());
				LOGGER.debug("AutoType:" + row[3].toString());
				configParamVO.setParamPk(new Long(row[0].toString()));
				configParamVO.setName(row[1].toString());
				configParamVO.setType(row[2].toString());
				configParamVO.setAutomationType(row[4].toString());
				configParamVO.setAutomationTypeDomainId(row[5].toString());
				// Only an exact "Y" counts as deleted. Anything else, including "y", reads as not
				// deleted.
				if ("Y".equals(row[6].toString())) {
					configParamVO.setDeleted(true);
				} else {
					configParamVO.setDeleted(false);
				}
				if ("Y".equals(row[7].toString())) {
					configParamVO.setIsEditable(true);
				} else {
					configParamVO.setIsEditable(false);
				}

				LOGGER.debug("row[8]" + row[8] + "row[9]" + row[9]);
				// The stored Y/N flag is turned back into the "Yes"/"No" the save method accepts.
				// Null, empty or other values leave mandatory unset.
				if (row[8] != null && !row[8].toString().equals("") && "Y".equalsIgnoreCase(row[8].toString())) {
					LOGGER.debug("yes");
					configParamVO.setMandatory("Yes");
				} else if (row[8] != null && !row[8].toString().equals("")
						&& "N".equalsIgnoreCase(row[8].toString())) {
					LOGGER.debug("no");
					configParamVO.setMandatory("No");
				}

				// A null or empty pattern is left unset on the VO.
				if (row[9] != null && !row[9].toString().equals("")) {

					configParamVO.setValidatorPattern(row[9].toString());
				}

				paramDetailsVOList.add(configParamVO);
			}
		} catch (Exception e) {
			LOGGER.error("Exception occured");
			throw new StestSystemException(e);
		} finally {
			LOGGER.endMethodInstrument(this.getClass().getName(), "handleGetAutomationTestConfigParam");
		}
		return paramDetailsVOList;
	}

	@Override
	protected ALMStatusVO handleDeleteAutomationTestConfigParam(Session session, Long[] configParamIdsAsLong)
			throws StestException {
		LOGGER.startMethodInstrument(this.getClass().getName(), "handleDeleteAutomationTestConfigParam");
		ALMStatusVO statusVO = new ALMStatusVO();
		Collection configIdsToRemove;
		TestConfigurationParameter testConfigParam;
		TestConfigurationParameter configEntity = null;
		Iterator iterator = null;
		Collection linkedParams = new ArrayList();

		try {
			configIdsToRemove = TestConfigurationParameterFactory.findEntityByParamId(session, configParamIdsAsLong);
			testConfigParam = null;
			DomainValuesCategory testConfigcategory = null;
			iterator = configIdsToRemove.iterator();

			while (iterator.hasNext()) {
				testConfigParam = (TestConfigurationParameter) iterator.next();
				// Check if any of the param is linked
				linkedParams = TestConfigurationParameterFactory.findLinkedParams(session, testConfigParam.getId());

				// The first linked parameter stops the delete with a message naming it. Parameters
				// already deleted earlier in the loop were handed to the session before the throw.
				if (linkedParams != null && !linkedParams.isEmpty()) {
					HashMap<String, String> labelMap = new HashMap<String, String>();
					labelMap.put("testConfigParamName", testConfigParam.getName());
					String msg = "alm.test.errors.autoTestConfigParamNameLinked";
					msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
					throw new StestException(msg);
				}

				if (testConfigParam.getCategory() != null) { // it means it is of type LOV or MultiSelect
					testConfigcategory = testConfigParam.getCategory(); // get Category entity
					// The category belongs to this parameter alone, being named after its id, so
					// it is removed together with it.
					session.delete(testConfigcategory);
				}
				session.delete(testConfigParam);
			}
			statusVO.setSuccessful(true);
			statusVO.setMessage("Config Params deleted Successfully");
		} catch (StestException se) {
			LOGGER.debug("In Service StestException: " + se.getMessage());
			throw se;
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			LOGGER.endMethodInstrument(this.getClass().getName(), "handleDeleteAutomationTestConfigParam");
		}
		return statusVO;

	}

}
