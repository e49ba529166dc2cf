package com.tcs.stest.alm.service;

import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.CustomFieldsFactory;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

@SuppressWarnings("rawtypes")
public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements
		SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestCaseServiceBeanImpl.class.getName());

	/**
	 * This method finds all the custom field data for all test steps in the
	 * given set, keyed by entity id.
	 * 
	 * @param session
	 * @param stepIdSet
	 * @param projectId
	 * @param customFieldConfigVOMap
	 * @param isDeletedKey
	 * @param userPk
	 * @param userSettings
	 * @param entityTypeDomainValue
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	protected Map<Long, Map> findCustomFieldDataForAllTestSteps(
			Session session, HashSet<Long> stepIdSet, Long projectId,
			Map customFieldConfigVOMap, boolean isDeletedKey, Long userPk,
			UserSettings userSettings, String entityTypeDomainValue)
			throws Exception {

		Map<Long, Map> entityCustomFieldVOMap = new HashMap<Long, Map>();
		CustomFieldServiceBeanImpl service = new CustomFieldServiceBeanImpl();
		Long entityId = null;
		CustomFields customFieldsInstance = null;
		Object[] row = null;
		LOGGER.debug("11111findCustomFieldDataForAllTestSteps:");
		List customFieldsInstancesList = CustomFieldsFactory
				.findByEntityIdList(session, entityTypeDomainValue, stepIdSet);

		Iterator itr = null;

		Map customFieldDataVOMap = null;
		CustomFieldDataVO customFieldConfigVO = null;
		CustomFieldDataVO customFieldDataVO = null;

		// A null or empty query result returns an empty map, never null. Steps with no custom
		// field rows are absent from the result, so callers must handle a missing key.
		if (null != customFieldsInstancesList
				&& !customFieldsInstancesList.isEmpty()) {

			for (int i = 0; i < customFieldsInstancesList.size(); i++) {
				row = (Object[]) customFieldsInstancesList.get(i);
				// row[0] holds the entity id, row[1] the custom fields instance
				customFieldsInstance = (CustomFields) row[1];
				// The id goes through toString() so any numeric type the query returns is
				// accepted. For example, an Integer 42 becomes Long 42. A value with a fractional
				// part would throw NumberFormatException.
				entityId = new Long(row[0].toString());

				LOGGER.debug("entityId findCustomFieldDataForAllTestSteps:"
						+ i + ' ' + entityId);

				if (isDeletedKey) {
					// Each entity gets its own map, filled in the config map's key order, so
					// changes made for one step never reach another.
					customFieldDataVOMap = new LinkedHashMap();

					for (itr = customFieldConfigVOMap.keySet().iterator(); itr
							.hasNext();) {

						// Config map keys must be Strings, or this cast throws ClassCastException.
						String key = (String) itr.next();

						// customFieldConfigVO : Iterate over the customFieldVOs
						// mapped to the Project to save the information of each
						// of the fields' value and configuration in a new CFDVO
						// bean
						customFieldConfigVO = (CustomFieldDataVO) customFieldConfigVOMap
								.get(key);

						// A new VO is built per field per entity, so the shared config VOs are not
						// the objects handed to handleFormKeyMapForCustomField.
						customFieldDataVO = new CustomFieldDataVO();

						customFieldDataVO.setCategoryId(customFieldConfigVO
								.getCategoryId());
						customFieldDataVO.setCategoryName(customFieldConfigVO
								.getCategoryName());
						customFieldDataVO
								.setCustomFieldInfoDbId(customFieldConfigVO
										.getCustomFieldInfoDbId());
						customFieldDataVO.setDeleted(customFieldConfigVO
								.isDeleted());
						customFieldDataVO
								.setDomainCategoryId(customFieldConfigVO
										.getDomainCategoryId());
						customFieldDataVO.setDomainId(customFieldConfigVO
								.getDomainId());
						customFieldDataVO.setDomainValue(customFieldConfigVO
								.getDomainValue());
						customFieldDataVO
								.setDomainValuesToBeDeleted(customFieldConfigVO
										.getDomainValuesToBeDeleted());
						customFieldDataVO.setFieldName(customFieldConfigVO
								.getFieldName());
						customFieldDataVO.setFieldType(customFieldConfigVO
								.getFieldType());
						customFieldDataVO.setKeyNo(customFieldConfigVO
								.getKeyNo());
						customFieldDataVO.setLovValues(customFieldConfigVO
								.getLovValues());
						customFieldDataVO.setMandatory(customFieldConfigVO
								.getMandatory());
						// The project id comes from the argument, not from the config VO.
						customFieldDataVO.setProjectId(projectId);
						customFieldDataVO
								.setValidatorPattern(customFieldConfigVO
										.getValidatorPattern());
						customFieldDataVO.setValues(customFieldConfigVO
								.getValues());
						customFieldDataVO
								.setDomainValComboType(customFieldConfigVO
										.isDomainValComboType());
						customFieldDataVO.setUserComboType(customFieldConfigVO
								.isUserComboType());
						customFieldDataVO
								.setDefaultValue(customFieldConfigVO
										.getDefaultValue());
						customFieldDataVOMap.put(key, customFieldDataVO);
					}
					LOGGER.debug("customFieldDataVOMap"
							+ customFieldDataVOMap.size());
					customFieldDataVOMap = service
							.handleFormKeyMapForCustomField(session,
									customFieldDataVOMap,
									entityTypeDomainValue, projectId,
									customFieldsInstance, isDeletedKey,
									userPk, false, false, userSettings, null);
				} else {
					// Unlike the branch above, this passes the shared config map itself, with no
					// per-entity copies.
					customFieldDataVOMap = service
							.handleGetCustomFieldsMapForGrid(session,
									customFieldConfigVOMap,
									customFieldsInstance, userSettings);
				}
				LOGGER.debug("out customFieldDataVOMap"
						+ customFieldDataVOMap.size());
				// If an entity id appears in more than one row, the last row's map replaces the
				// earlier ones.
				entityCustomFieldVOMap.put(entityId, customFieldDataVOMap);
				LOGGER.debug("entityCustomFieldVOMap getvalue:"
						+ entityCustomFieldVOMap.get(entityId));
			}
		}
		return entityCustomFieldVOMap;

	}

}
