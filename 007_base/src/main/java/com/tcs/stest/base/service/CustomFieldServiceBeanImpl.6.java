package com.tcs.stest.base.service;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CustomFieldInfo;
import com.tcs.stest.base.entity.CustomFieldInfoCategory;
import com.tcs.stest.base.entity.CustomFieldInfoCategoryFactory;
import com.tcs.stest.base.entity.CustomFieldInfoCategoryImpl;
import com.tcs.stest.base.entity.CustomFieldInfoFactory;
import com.tcs.stest.base.entity.CustomFieldInfoImpl;
import com.tcs.stest.base.entity.CustomFieldsFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesCategory;
import com.tcs.stest.base.entity.DomainValuesCategoryImpl;
import com.tcs.stest.base.entity.DomainValuesFactory;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.CustomGridVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Iterator;

import javax.ejb.SessionBean;
import org.hibernate.Session;

@SuppressWarnings("serial")
public class CustomFieldServiceBeanImpl extends CustomFieldServiceBean implements
		SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(CustomFieldServiceBeanImpl.class.getName());

	/**
	 * Saves the custom field definitions of the grid: soft deletes and
	 * reactivates the listed ids, updates existing definitions and creates new
	 * ones together with their entity columns.
	 */
	@Override
	public StatusVO handleSaveCustomFieldDefnDetails(final Session session,
			final TenantVO tenantVO, final CustomGridVO gridVO)
			throws StestException {
		// The status is set to successful for each row and again at the end. Only the generic
		// catch makes it unsuccessful.
		StatusVO statusVO = new StatusVO();
		int len = 0;
		String tempString = null;
		String trimmedString = null;
		try {
			LOGGER.debug("Inside handleSaveCustomFieldDefnDetails");
			LOGGER.debug(":@projectId : " + gridVO.getProjectId());
			Project projectEntity = null;
			// User and workspace custom fields belong to no project, so no project is loaded for
			// them. In that case projectEntity stays null.
			if (!("UserCustomFields".equalsIgnoreCase(gridVO.getEntityId()))
					&& !("Workspace".equalsIgnoreCase(gridVO.getEntityId()))) {
				projectEntity = ProjectFactory.findByPrimaryKey(session,
						gridVO.getProjectId());
			}

			// The entity type row gives both the id used in the key queries and the entity name
			// used to delete values.
			DomainValues entityType = DomainValuesFactory.loadEntityByDomainValue(session, "ENTITY_TYPE", gridVO.getEntityId());
			Long entityTypeId = entityType.getId(); String entityName =
					entityType.getDomainValue(); LOGGER.debug("entityName>>>>> "
							+ entityName);

			final String fieldsToBeDeleted = gridVO.getIdsToBeDeleted();
			if ((fieldsToBeDeleted != null) && !fieldsToBeDeleted.equals("")) {
				final String[] idsToDelete = fieldsToBeDeleted.split(",");
				for (int i = 0; i < idsToDelete.length; i++) {
					DomainValuesCategory dvCat = null;
					if ((idsToDelete[i] != null)
							&& !"".equals((idsToDelete[i]).toString())) {
						// ids arrive wrapped in one delimiter character on each side
						tempString = (idsToDelete[i]).toString();
						len = tempString.length();
						// Each id must have at least two characters; a one-character token makes
						// substring(1, 0) throw, and the outer catch then reports a failed save.
						// For example "[42]" yields 42.
						trimmedString = tempString.substring(1, len - 1);
						LOGGER.debug("trimmedString" + trimmedString);
						// A token that is not a number after trimming throws
						// NumberFormatException, which the generic catch turns into an
						// unsuccessful status instead of a rethrow.
						Long custFieldId = new Long(trimmedString);

						CustomFieldInfo custField = CustomFieldInfoFactory
								.findByPrimaryKey(session,
										custFieldId.longValue());
						custField.setDeleteFlag("Y");

						CustomFieldInfoFactory.deleteLinkForCustomField(
								session, custFieldId);
						session.update(custField);

					}
				}
			}

			final String fieldsToBeActivated = gridVO.getIdsToBeActivated();
			if ((fieldsToBeActivated != null) && !fieldsToBeActivated.equals("")) {
				final String[] idsToActivate = fieldsToBeActivated.split(",");
				for (int i = 0; i < idsToActivate.length; i++) {
					DomainValuesCategory dvCat = null;

					if ((idsToActivate[i] != null)
							&& !"".equals((idsToActivate[i]).toString())) {
						tempString = (idsToActivate[i]).toString();
						len = tempString.length();
						trimmedString = tempString.substring(1, len - 1);
						LOGGER.debug("trimmedString" + trimmedString);
						Long custFieldId = new Long(trimmedString);
						CustomFieldInfo custField = CustomFieldInfoFactory
								.findByPrimaryKey(session,
										custFieldId.longValue());
						custField.setDeleteFlag("N");
						session.update(custField);
					}
				}
			}

			// Flushing here writes the delete and activate flag changes before the key lookups
			// below, so those lookups see the new flags.
			session.flush();

			if (gridVO.getCustomFields() != null) {
				final Iterator custFieldsIter = gridVO.getCustomFields()
						.iterator();
				// Build All Keys
				final Collection definedAndDeletedKeys = CustomFieldInfoFactory
						.getDeletedKeysForProjectAndEntity(session, entityTypeId,
								gridVO.getProjectId());
				// Build All Active Keys
				final Collection definedAndActiveKeys = CustomFieldInfoFactory
						.getAllActiveKeysForProjectAndEntity(session,
								entityTypeId, gridVO.getProjectId());
				LOGGER.debug("Total Defined and deleted Keys count>"
						+ definedAndDeletedKeys.size());
				LOGGER.debug("Total Defined and active Keys count>"
						+ definedAndActiveKeys.size());
				CustomFieldDataVO custFieldDataVO = null;
				while (custFieldsIter.hasNext()) {
					custFieldDataVO = (CustomFieldDataVO) custFieldsIter.next();
					LOGGER.debug("Curr CustomFieldInfoDB ID>"
							+ custFieldDataVO.getCustomFieldInfoDbId()
									.longValue());
					// We need to handle Deletes as well
					// case: -1
					if (custFieldDataVO.getCustomFieldInfoDbId().longValue() != -1) {
						// Non New Entry
						// We need to check whether the curr Key is one of the
						// Delete Operated or Not
						LOGGER.debug("custFieldDataVO.isHardDeleteFlag(): "
								+ custFieldDataVO.isHardDeleteFlag()
								+ " custFieldDataVO.getKeyNo(): "
								+ custFieldDataVO.getKeyNo());
						// A hard delete happens only when the key is already in the soft-deleted
						// set and the row asks for it. Removing the definition frees the key
						// number so a new field can reuse it.
						if (definedAndDeletedKeys.contains(custFieldDataVO
								.getKeyNo())
								&& custFieldDataVO.isHardDeleteFlag()) {
							// This Key is Defined Already And Since already
							// present in Delete List
							// we need to perform Hard Delete Now
							// i.e Physical Deletion of that Key. So that we can
							// re-create the same again with the same key No
							CustomFieldInfo cfInfoRec = CustomFieldInfoFactory
									.findByProjectIdEntityTypeAndKeyNo(session,
											entityTypeId,
											gridVO.getProjectId(),
											custFieldDataVO.getKeyNo());

							// Before the definition row is deleted, the parent's back reference to
							// this child is cleared, so the parent does not point at a removed
							// row.
							if (cfInfoRec.getParentCustomFieldInfo() != null) {
								LOGGER.debug("cfInfoRec.getParentCustomFieldInfo()>>"
										+ cfInfoRec
												.getParentCustomFieldInfo()
												.getId());
								CustomFieldInfo cfInfoRec2 = CustomFieldInfoFactory
										.findByPrimaryKey(session, cfInfoRec
												.getParentCustomFieldInfo()
												.getId());

								LOGGER.debug("cfInfoRec2.getChildCustomFieldInfo().getId()>>"
										+ cfInfoRec2.getChildCustomFieldInfo()
												.getId());
								cfInfoRec2.setChildCustomFieldInfo(null);
								session.update(cfInfoRec2);
							}
							// This MEthod Should Perform Delete of Key Defn and
							// the assigned Key Values
							deleteCustomFieldKeyValues(session, entityName,
									gridVO.getProjectId(),
									custFieldDataVO.getKeyNo());

							// The category is read before the delete because it is still needed
							// afterwards. A text area's category is owned by that one field and is
							// removed with it.
							CustomFieldInfoCategory catToDelete = cfInfoRec
									.getCustomFieldInfoCategory();
							session.delete(cfInfoRec);
							if ("TextArea".equalsIgnoreCase(cfInfoRec
									.getColumnType()) && catToDelete != null) {
								session.delete(catToDelete);
							}

							// For LOV and UserSelect the entity column is dropped through the LOV
							// path; for the other types it is dropped through the text path. User
							// and workspace custom fields never get an entity column, so nothing
							// is dropped for them.
							if ("LOV".equalsIgnoreCase(cfInfoRec.getColumnType())
									|| "UserSelect".equalsIgnoreCase(cfInfoRec
											.getColumnType())) {
								if (!("UserCustomFields"
										.equalsIgnoreCase(gridVO.getEntityId()))
										&& !("Workspace"
												.equalsIgnoreCase(gridVO
														.getEntityId()))) {
									CustomFieldInfoFactory
											.delete_custom_field_in_entity(session, gridVO.getProjectId(), cfInfoRec.getColumnName(), entityTypeId);
								}
							} else {
								// The column type of the stored record decides the Text and
								// TextArea cases, while the incoming field type decides the number
								// and date cases.
								if (("Text".equalsIgnoreCase(cfInfoRec.getColumnType())
										|| "TextArea".equalsIgnoreCase(cfInfoRec.getColumnType())
										|| "DecimalField".equalsIgnoreCase(custFieldDataVO.getFieldType())
										|| "NumberField".equalsIgnoreCase(custFieldDataVO.getFieldType())
										|| "Date".equalsIgnoreCase(custFieldDataVO.getFieldType()))
										&& !("UserCustomFields".equalsIgnoreCase(gridVO.getEntityId()))
										&& !("Workspace".equalsIgnoreCase(gridVO.getEntityId()))) {
									CustomFieldInfoFactory
											.delete_text_custom_field_in_entity(session, gridVO.getProjectId(), cfInfoRec.getColumnName(), entityTypeId);
								}
							}
							// The key leaves the deleted set, so a later new row in the same grid
							// with this key does not repeat the cleanup at the end of the create
							// path.
							definedAndDeletedKeys.remove(custFieldDataVO
									.getKeyNo());
						} else {
							// Update of case
							CustomFieldInfo custFieldData = null;
							LOGGER.debug("Processing Already Present Cust Field Rec>>"
									+ custFieldDataVO.getCustomFieldInfoDbId());
							// case = 1
							custFieldData = CustomFieldInfoFactory
									.findByPrimaryKey(session,
											custFieldDataVO
													.getCustomFieldInfoDbId());
							custFieldData.setColumnName(custFieldDataVO
									.getKeyNo());
							custFieldData.setColumnType(custFieldDataVO
									.getFieldType());

							// A label change is pushed to the entity column before setLabel below.
							// The renames use the incoming type, not the stored type. The domain
							// category id follows the pattern project_entity_id, for example
							// 12_Defect_345.
							if (!custFieldDataVO.getFieldName().equals(
									custFieldData.getLabel())) {
								LOGGER.debug("custom field label change ");
								String domain_category_id_value = gridVO
										.getProjectId()
										+ "_"
										+ gridVO.getEntityId()
										+ "_"
										+ custFieldData.getId();
								LOGGER.debug("gridVO.getProjectId() is "
										+ gridVO.getProjectId()
										+ " entityTypeId is " + entityTypeId
										+ " custFieldDataVO.getFieldName() is "
										+ custFieldDataVO.getFieldName()
										+ " custFieldData.getLabel() is "
										+ custFieldData.getLabel()
										+ " domain_category_id_value is "
										+ domain_category_id_value);
								if ("LOV".equalsIgnoreCase(custFieldDataVO
										.getFieldType())
										|| "UserSelect"
												.equalsIgnoreCase(custFieldDataVO
														.getFieldType())) {
									if (!("UserCustomFields"
											.equalsIgnoreCase(gridVO
													.getEntityId()))
											&& !("Workspace"
													.equalsIgnoreCase(gridVO
															.getEntityId()))) {
										CustomFieldInfoFactory
												.rename_custom_field_entity(
														session,
														gridVO.getProjectId(),
														custFieldDataVO
																.getFieldName(),
														custFieldData
																.getColumnName(),
														entityTypeId,
														domain_category_id_value);
									}

								} else {
									if (("Text"
											.equalsIgnoreCase(custFieldDataVO
													.getFieldType())
											|| "TextArea"
													.equalsIgnoreCase(custFieldDataVO
															.getFieldType())
											|| "NumberField".equalsIgnoreCase(custFieldDataVO
													.getFieldType())
											|| "DecimalField".equalsIgnoreCase(custFieldDataVO
													.getFieldType())
											|| "NumberField".equalsIgnoreCase(custFieldDataVO
													.getFieldType()) || "Date"
												.equalsIgnoreCase(custFieldDataVO
														.getFieldType()))
											&& !("UserCustomFields"
													.equalsIgnoreCase(gridVO
															.getEntityId()))
											&& !("Workspace"
													.equalsIgnoreCase(gridVO
															.getEntityId()))) {
										CustomFieldInfoFactory
												.rename_text_custom_field_entity(
														session,
														gridVO.getProjectId(),
														custFieldDataVO
																.getFieldName(),
														custFieldData
																.getColumnName(),
														entityTypeId);
									}

								}
							}

							custFieldData.setLabel(custFieldDataVO
									.getFieldName());

							if (custFieldDataVO.getValidatorPattern() != null
									&& custFieldDataVO.getValidatorPattern()
											.trim().length() > 0
									&& !"null".equals(custFieldDataVO
											.getValidatorPattern())) {
								custFieldData
										.setValidatorPattern(custFieldDataVO
												.getValidatorPattern());
							} else {
								custFieldData.setValidatorPattern(null);
							}

							custFieldData.setMandatory(custFieldDataVO
									.getMandatory());
							custFieldData.setDisplayOrder(custFieldDataVO
									.getDisplayOrderInsideGroup());
							custFieldData.setMandatory(custFieldDataVO
									.getMandatory());
							LOGGER.debug("Display order>>>  "
									+ custFieldData.getDisplayOrder());

							Long parentId = custFieldDataVO
									.getParentCustomFieldInfoDbId();

							custFieldData.setFormulaFlag(custFieldDataVO
									.getFormulaFlag());

							Long childId = custFieldDataVO
									.getCustomFieldInfoDbId();
							Long categoryId = custFieldDataVO
									.getCustomFieldInfoCategoryId();
							// Parent change: unlink the values from the old parent
							if (custFieldData.getParentCustomFieldInfo() != null) {
								Long parentId1 = custFieldData
										.getParentCustomFieldInfo().getId();
								LOGGER.debug("parentId1  " + parentId1 + "," + "parentId  " + parentId);
								if (parentId1 != null
										&& parentId != null
										&& (parentId1.longValue() != parentId
												.longValue())) {
									// The values are unlinked and saved before the usage check, so
									// this path relies on the exception to roll the transaction
									// back.
									Collection col = custFieldData
											.getColumnValues()
											.getDomainValueSet();
									Iterator itr = col.iterator();
									while (itr.hasNext()) {
										DomainValues val = (DomainValues) itr
												.next();
										val.setDomainValuesRef(null);
										session.save(val);
									}
									// The parent cannot change while entity records use the field
									Collection customFieldCollection = CustomFieldsFactory
											.fetchAllRecsForEntityTypeAndColumnName(
													session,
													gridVO.getEntityId(),
													gridVO.getProjectId(),
													custFieldDataVO.getKeyNo()
															.toLowerCase());
									if (customFieldCollection.size() > 0) {
										throw new StestException("You cannot change or delete the parent of  '"
												+ custFieldDataVO
														.getFieldName()
												+ "'. It is linked to one or more '"
												+ gridVO.getEntityTypeSel()
												+ "' .");
									}
								}
								LOGGER.debug("custFieldData.getColumnValues().getDomainValueSet()2 " + custFieldData.getColumnValues().getDomainValueSet());
								// The old parent loses its child link and is set again as the
								// parent; the block that follows replaces it when a new parent id
								// is given.
								CustomFieldInfo customFieldInfoEntity = CustomFieldInfoFactory
										.findByPrimaryKey(session, parentId1);
								customFieldInfoEntity
										.setChildCustomFieldInfo(null);
								custFieldData
										.setParentCustomFieldInfo(customFieldInfoEntity);
							}
							// A null parent id skips the first branch and then fails on the -1
							// comparison with a NullPointerException, which the generic catch
							// reports as an unsuccessful save. The same applies to a null category
							// id below.
							if ((parentId != null)
									&& parentId.longValue() != -1) {
								CustomFieldInfo customFieldInfoEntity = CustomFieldInfoFactory
										.findByPrimaryKey(session, parentId);
								CustomFieldInfo customFieldInfoChildEntity = CustomFieldInfoFactory
										.findByPrimaryKey(session, childId);
								customFieldInfoEntity
										.setChildCustomFieldInfo(customFieldInfoChildEntity);
								custFieldData
										.setParentCustomFieldInfo(customFieldInfoEntity);
								// A dependent field keeps no default value
								Collection col = custFieldData
										.getColumnValues().getDomainValueSet();
								Iterator itr = col.iterator();
								while (itr.hasNext()) {
									DomainValues val = (DomainValues) itr
											.next();
									if (val.getDefaultFlag() != null
											&& "Y".equals(val.getDefaultFlag())) {
										val.setDefaultFlag(null);
									}
									session.save(val);
								}
							} else if (parentId.longValue() == -1) {
								CustomFieldInfoFactory
										.findByPrimaryKey(session, childId);
								custFieldData
										.setParentCustomFieldInfo(null);
							}

							if ((categoryId != null)
									&& categoryId.longValue() != -1) {
								LOGGER.debug("saving getCustomFieldInfoCategoryId"
										+ categoryId);

								CustomFieldInfoCategory customFieldInfoCategoryEntity = CustomFieldInfoCategoryFactory
										.findByPrimaryKey(session, categoryId);
								custFieldData
										.setCustomFieldInfoCategory(customFieldInfoCategoryEntity);
							} else if (categoryId.longValue() == -1
									&& !"TextArea"
											.equalsIgnoreCase(custFieldDataVO
													.getFieldType())) {
								custFieldData.setCustomFieldInfoCategory(null);

							}
							// A text area's category label is kept equal to the field label.
							if ((categoryId.longValue() != -1)
									&& "TextArea".equalsIgnoreCase(custFieldDataVO
											.getFieldType())) {
								CustomFieldInfoCategory custFieldCatData = CustomFieldInfoCategoryFactory
										.findByPrimaryKey(session, categoryId);
								LOGGER.debug("Textare should " + categoryId);
								custFieldCatData.setLabel(custFieldDataVO
										.getFieldName());
								session.update(custFieldCatData);
								custFieldData
										.setCustomFieldInfoCategory(custFieldCatData);
							}

							session.update(custFieldData);
						}
						// The flush runs for each row so that a failure is raised while that row
						// is being handled.
						session.flush();

						statusVO.setSuccessful(true);
						statusVO.setMessage("Custom Fields Saved Successfully");
					}

					// case 0
					else {
						boolean isChildReqType = false;

						// Check if this newly Added is found in active state
						if (definedAndActiveKeys.contains(custFieldDataVO
								.getKeyNo())) {
							LOGGER.debug("found active key "
									+ custFieldDataVO.getKeyNo());
							final String messge = String.format(ApplicationProperties.DEFECT_ALREADY_ACTIVE_MSG, custFieldDataVO.getKeyNo());
							throw new StestException(messge);
						} else {
							// case = 0
							CustomFieldInfo custFieldData = new CustomFieldInfoImpl();
							CustomFieldInfoCategory category = null;
							custFieldData.setColumnName(custFieldDataVO
									.getKeyNo());
							custFieldData.setColumnType(custFieldDataVO
									.getFieldType());

							custFieldData.setLabel(custFieldDataVO
									.getFieldName());

							custFieldData.setValidatorPattern(custFieldDataVO
									.getValidatorPattern());

							custFieldData.setMandatory(custFieldDataVO
									.getMandatory());
							custFieldData.setDeleteFlag("N");

							LOGGER.debug("custFieldDataVO.isFormulaFlag() - before is  " + custFieldDataVO.getFormulaFlag());
							// Only "Y" and "N" are copied. Any other value leaves the formula flag
							// unset on the new record.
							if (custFieldDataVO.getFormulaFlag() != null) {
								if (custFieldDataVO.getFormulaFlag().equalsIgnoreCase(
										"Y")) {
									custFieldData.setFormulaFlag("Y");
								} else if (custFieldDataVO.getFormulaFlag()
										.equalsIgnoreCase("N")) {
									custFieldData.setFormulaFlag("N");
								}
							} else {
								custFieldData.setFormulaFlag(null);
							}
							LOGGER.debug("custFieldData - after   " + custFieldData.getFormulaFlag());

							custFieldData.setDisplayOrder(custFieldDataVO
									.getDisplayOrderInsideGroup());

							Long parentId = custFieldDataVO
									.getParentCustomFieldInfoDbId();
							if ((parentId != null)
									&& parentId.longValue() != -1) {
								CustomFieldInfo customFieldInfoEntity = CustomFieldInfoFactory
										.findByPrimaryKey(session, parentId);
								custFieldData
										.setParentCustomFieldInfo(customFieldInfoEntity);
							} else if (parentId.longValue() == -1) {
								custFieldData
										.setParentCustomFieldInfo(null);
							}
							Project project = null;
							// These checks use a case-sensitive equals, while the others use
							// equalsIgnoreCase. For user and workspace fields the project stays
							// null.
							if (!("UserCustomFields").equals(gridVO
									.getEntityId())
									&& !("Workspace").equals(gridVO
											.getEntityId())) {
								project = ProjectFactory.findByPrimaryKey(
										session, gridVO.getProjectId());
								custFieldData.setProject(project);
							}
							custFieldData.setEntityType(entityType);
							LOGGER.debug("gridVo.getEntityId() $$$   "
									+ gridVO.getEntityId());

							Long categoryId = custFieldDataVO
									.getCustomFieldInfoCategoryId();
							LOGGER.debug("getCustomFieldInfoCategoryId"
									+ categoryId);
							if ((categoryId != null)
									&& categoryId.longValue() != -1) {
								LOGGER.debug("saving getCustomFieldInfoCategoryId"
										+ categoryId);
								category = CustomFieldInfoCategoryFactory
										.findByPrimaryKey(session, categoryId);
								custFieldData
										.setCustomFieldInfoCategory(category);
							} else if (categoryId.longValue() == -1
									&& !"TextArea"
											.equalsIgnoreCase(custFieldDataVO
													.getFieldType())) {
								LOGGER.debug("Textare should not come"
										+ categoryId);
								custFieldData.setCustomFieldInfoCategory(null);

							}

							// A text area gets a category of its own
							if ("TextArea".equalsIgnoreCase(custFieldDataVO
									.getFieldType())) {
								LOGGER.debug("Textare should " + categoryId);
								category = new CustomFieldInfoCategoryImpl();
								category.setEntityType(entityType);
								category.setProject(project);
								category.setTextAreaFlag("Y");
								category.setDeleteFlag("N");
								category.setLabel(custFieldDataVO
										.getFieldName());
								category.setDisplayOrder(0);
								session.save(category);
								custFieldData
										.setCustomFieldInfoCategory(category);
							}
							// Saving and flushing here assigns the generated id. The child link,
							// the domain category name and the column creation below all need that
							// id.
							session.save(custFieldData);
							session.flush();

							Long childId = custFieldData.getId();
							LOGGER.debug(" getCustomFieldInfoDbId()"
									+ custFieldData.getId());
							Long parentId2 = custFieldDataVO
									.getParentCustomFieldInfoDbId();
							LOGGER.debug(" custFieldDataVO.getParentCustomFieldInfoDbId()"
									+ custFieldDataVO
											.getParentCustomFieldInfoDbId());
							// The parent's child link can only be set once the new child row has
							// an id.
							if ((parentId2 != null)
									&& parentId2.longValue() != -1) {
								CustomFieldInfo customFieldInfoEntity = CustomFieldInfoFactory
										.findByPrimaryKey(session, parentId);
								CustomFieldInfo customFieldInfoChildEntity = CustomFieldInfoFactory
										.findByPrimaryKey(session, childId);
								customFieldInfoEntity
										.setChildCustomFieldInfo(customFieldInfoChildEntity);
								session.save(customFieldInfoEntity);
								session.flush();
							}

							// Only LOV and MultiSelect get their own domain values category. The
							// name is project_entity_id for project entities, and entity_id for
							// user or workspace fields.
							if ("LOV".equalsIgnoreCase(custFieldDataVO
									.getFieldType())
									|| "MultiSelect"
											.equalsIgnoreCase(custFieldDataVO
													.getFieldType())) {
								DomainValuesCategory dvCat = new DomainValuesCategoryImpl();
								String formedDomainCatName = null;
								if (!("UserCustomFields".equals(gridVO
										.getEntityId()))
										&& !("Workspace".equals(gridVO
												.getEntityId()))) {
									formedDomainCatName = gridVO.getProjectId()
											+ "_" + gridVO.getEntityId() + "_"
											+ custFieldData.getId();
								} else {
									formedDomainCatName = gridVO.getEntityId()
											+ "_" + custFieldData.getId();
								}
								dvCat.setDomainCategoryName(formedDomainCatName);
								dvCat.setLastUpdatedOn(new Timestamp(System
										.currentTimeMillis()));
								dvCat.setDomainCategoryId(formedDomainCatName);
								dvCat.setCreatedOn(new Timestamp(System
										.currentTimeMillis()));
								AppUser createdBy = null;
								createdBy = getAppUser(session,gridVO.getUserId());

								LOGGER.debug("Lov Created By>"
										+ createdBy.getUserId());
								dvCat.setCreatedBy(createdBy);
								dvCat.setLastUpdatedBy(createdBy);
								session.save(dvCat);
								session.flush();
								custFieldData
										.setColumnValues(dvCat);
								session.update(custFieldData);
							}
							statusVO.setSuccessful(true);
							statusVO.setMessage("Custom Fields Saved Successfully");
							// Reusing a soft-deleted key: the old values and the old definition
							// are removed after the new one is saved. The lookup by key must
							// return the old record here, and the new record uses the same key.
							if (definedAndDeletedKeys.contains(custFieldDataVO
									.getKeyNo())) {
								// case = 1
								LOGGER.debug("Found an already present key.Hence deleting the old values");
								deleteCustomFieldKeyValues(session, entityName,
										gridVO.getProjectId(),
										custFieldDataVO.getKeyNo());
								CustomFieldInfo cfInfoReNEW = CustomFieldInfoFactory
										.findByProjectIdEntityTypeAndKeyNo(session,
												entityTypeId, gridVO.getProjectId(),
												custFieldDataVO.getKeyNo());

								if (cfInfoReNEW.getParentCustomFieldInfo() != null) {
									LOGGER.debug("cfInfoRec.getParentCustomFieldInfo()new>>"
											+ cfInfoReNEW
													.getParentCustomFieldInfo()
													.getId());
									CustomFieldInfo cfInfoReNEW2 = CustomFieldInfoFactory
											.findByPrimaryKey(
													session,
													cfInfoReNEW
															.getParentCustomFieldInfo()
															.getId());

									LOGGER.debug("cfInfoRec2.getChildCustomFieldInfo()new.getId()>>"
											+ cfInfoReNEW2
													.getChildCustomFieldInfo()
													.getId());
									cfInfoReNEW2.setChildCustomFieldInfo(null);
									session.update(cfInfoReNEW2);
								}
								CustomFieldInfoCategory catToDelete = cfInfoReNEW
										.getCustomFieldInfoCategory();
								session.delete(cfInfoReNEW);
								if ("TextArea".equalsIgnoreCase(cfInfoReNEW
										.getColumnType()) && catToDelete != null) {
									session.delete(catToDelete);
								}
								session.flush();

								// The old record decides which entity column drop applies, in the
								// same way as in the hard delete path.
								if ("LOV".equalsIgnoreCase(cfInfoReNEW.getColumnType())
										|| "UserSelect"
												.equalsIgnoreCase(cfInfoReNEW
														.getColumnType())) {
									if (!("UserCustomFields"
											.equalsIgnoreCase(gridVO
													.getEntityId()))
											&& !("Workspace"
													.equalsIgnoreCase(gridVO
															.getEntityId()))) {
										CustomFieldInfoFactory
												.delete_custom_field_in_entity(
														session,
														gridVO.getProjectId(),
														cfInfoReNEW
																.getColumnName(),
														entityTypeId);
									}
								} else {
									if (("Text".equalsIgnoreCase(cfInfoReNEW
											.getColumnType())
											|| "TextArea"
													.equalsIgnoreCase(cfInfoReNEW
															.getColumnType())
											|| "DecimalField".equalsIgnoreCase(custFieldDataVO
													.getFieldType())
											|| "NumberField".equalsIgnoreCase(custFieldDataVO
													.getFieldType()) || "Date"
													.equalsIgnoreCase(custFieldDataVO
															.getFieldType()))
											&& !("UserCustomFields"
													.equalsIgnoreCase(gridVO
															.getEntityId()))
											&& !("Workspace"
													.equalsIgnoreCase(gridVO
															.getEntityId()))) {
										CustomFieldInfoFactory
												.delete_text_custom_field_in_entity(
														session,
														gridVO.getProjectId(),
														cfInfoReNEW
																.getColumnName(),
														entityTypeId);
									}
								}
								LOGGER.debug("Delete an old Key");
							}
							LOGGER.debug("isChildReqType " + isChildReqType);

							// Create the entity column for the new field
							if (!isChildReqType
									&& !("UserCustomFields"
											.equalsIgnoreCase(gridVO
													.getEntityId()))
									&& !("Workspace"
											.equalsIgnoreCase(gridVO
													.getEntityId()))) {
								if ("LOV".equalsIgnoreCase(custFieldDataVO
										.getFieldType())) {
									// The LOV column receives the same project_entity_id domain
									// category id that was built for its values category.
									if ("LOV".equalsIgnoreCase(custFieldDataVO
											.getFieldType())
											&& !(projectEntity
													.getPortfolioProject())) {
										String domain_category_id_value = gridVO
												.getProjectId()
												+ "_"
												+ gridVO.getEntityId()
												+ "_"
												+ custFieldData.getId();
										CustomFieldInfoFactory
												.create_custom_field_entity(
														session,
														gridVO.getProjectId(),
														custFieldData.getLabel(),
														custFieldData
																.getColumnName(),
														entityTypeId,
														domain_category_id_value);
									}
								} else {
									if ("UserSelect".equalsIgnoreCase(custFieldDataVO
											.getFieldType())
											&& !projectEntity
													.getPortfolioProject()) {
										CustomFieldInfoFactory
												.create_user_select_custom_field_entity(
														session,
														gridVO.getProjectId(),
														custFieldData.getLabel(),
														custFieldData
																.getColumnName(),
														entityTypeId);
									} else if (("Text".equalsIgnoreCase(custFieldDataVO
											.getFieldType())
											|| "TextArea"
													.equalsIgnoreCase(custFieldDataVO
															.getFieldType())
											|| "DecimalField".equalsIgnoreCase(custFieldDataVO
													.getFieldType())
											|| "NumberField".equalsIgnoreCase(custFieldDataVO
													.getFieldType()) || "Date"
													.equalsIgnoreCase(custFieldDataVO
															.getFieldType()))
											&& !projectEntity
													.getPortfolioProject()) {
										CustomFieldInfoFactory
												.create_text_custom_field_entity(
														session,
														gridVO.getProjectId(),
														custFieldData.getLabel(),
														custFieldData
																.getColumnName(),
														entityTypeId);
									}
								}
							}
						}

					}
				}

			}
			// Set Flag to True in case no Exception inside list traversal
			statusVO.setSuccessful(true);
			// Any non-StestException resets the status to unsuccessful and is not rethrown.
			// StestExceptions, for example the validation messages, go on to the caller.
			statusVO.setMessage("Custom Fields Saved Successfully");
		} catch (StestException e) {
			LOGGER.debug("caught stest exception");
			LOGGER.printStackTrace(e);
			throw e;
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			statusVO.setSuccessful(false);
			statusVO.setMessage("Unable to save Custom Fields");
		} finally {
			StestLogger.endMethodInstrument(getClass().getName(),
					"handleSaveCustomFieldDefnDetails");
		}

		return statusVO;

	}

}
