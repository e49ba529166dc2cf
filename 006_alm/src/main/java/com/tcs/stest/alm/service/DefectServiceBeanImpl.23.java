package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.CustomFieldInfoCategory;
import com.tcs.stest.alm.entity.CustomFieldInfoCategoryFactory;
import com.tcs.stest.alm.entity.CustomFieldInfoCategoryImpl;
import com.tcs.stest.alm.entity.CustomFieldInfoImpl;
import com.tcs.stest.alm.entity.CustomFieldsFactory;
import com.tcs.stest.alm.entity.req.RequirementType;
import com.tcs.stest.alm.entity.req.RequirementTypeFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.CustomFieldDataVO;
import com.tcs.stest.alm.vo.GridVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CustomFieldInfo;
import com.tcs.stest.base.entity.CustomFieldInfoFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesCategory;
import com.tcs.stest.base.entity.DomainValuesCategoryImpl;
import com.tcs.stest.base.entity.DomainValuesFactory;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Iterator;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class DefectServiceBeanImpl extends DefectServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(DefectServiceBeanImpl.class
	        .getName());

	@Override
	protected ALMStatusVO handleSaveCustomFieldDefnDetails(Session session, GridVO gridVO)
	        throws StestException {
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			LOGGER.debug("Inside handleSaveCustomFieldDefnDetails");
			LOGGER.debug(":@projectId : " + gridVO.getProjectId());

			/*
			 * Lets Get the Entity DB Object to Which the Custom Field Keys will be
			 * associated/Saved
			 */
			DomainValues entityType = com.tcs.stest.alm.entity.DomainValuesFactory.loadEntityByDomainValue(session,
			        "ENTITY_TYPE", gridVO.getEntityId());

			Long entityTypeId = entityType.getId();
			String fieldsToBeDeleted = gridVO.getIdsToBeDeleted();

			// Splitting "" yields one empty element, which the blank check below skips, so an
			// empty delete list does nothing; a null list throws and ends in the generic failure
			// status.
			String idsToDelete[] = fieldsToBeDeleted.split(",");

			for (int i = 0; i < idsToDelete.length; i++) {
				if (idsToDelete[i] != null && !("").equals(idsToDelete[i].toString())) {
					String tempString = idsToDelete[i].toString();
					int len = tempString.length();
					// Each id is expected to carry one wrapping character on each side, which is
					// stripped here; for example "'42'" becomes "42". An id shorter than two
					// characters makes substring throw, and the catch-all below turns that into an
					// unsuccessful status.
					String trimmedString = tempString.substring(1, len - 1);
					LOGGER.debug("trimmedString" + trimmedString);
					Long custFieldId = new Long(trimmedString);
					com.tcs.stest.alm.entity.CustomFieldInfo custField = com.tcs.stest.alm.entity.CustomFieldInfoFactory.findByPrimaryKey(session,
					        custFieldId.longValue());
					// This is a soft delete: the row is kept with its flag set to "Y", and only
					// its links are removed, so it can be re-activated later or hard deleted
					// through the grid.
					custField.setDeleteFlag("Y");
					com.tcs.stest.alm.entity.CustomFieldInfoFactory.deleteLinkForCustomField(session, custFieldId);
					session.update(custField);
				}
			}

			String fieldsToBeActivated = gridVO.getIdsToBeActivated();

			String idsToActivate[] = fieldsToBeActivated.split(",");

			for (int i = 0; i < idsToActivate.length; i++) {
				if (idsToActivate[i] != null && !("").equals(idsToActivate[i].toString())) {
					String tempString = idsToActivate[i].toString();
					int len = tempString.length();
					// Uses the same id format as the delete list, so "'42'" is read as 42 and the
					// field's flag goes back to "N".
					String trimmedString = tempString.substring(1, len - 1);
					LOGGER.debug("trimmedString" + trimmedString);
					Long custFieldId = new Long(trimmedString);
					com.tcs.stest.alm.entity.CustomFieldInfo custField = com.tcs.stest.alm.entity.CustomFieldInfoFactory.findByPrimaryKey(session,
					        custFieldId.longValue());
					custField.setDeleteFlag("N");
					session.update(custField);
				}
			}

			// The flush is needed so the delete-flag changes are written before the key lookups
			// below, which read the deleted and active keys from the database.
			session.flush();

			/*
			 * Save the custom Field Info for this Project and Entity.
			 */
			if (gridVO.getCustomFields() != null) {
				Iterator custFieldsIter = gridVO.getCustomFields().iterator();

				/*
				 * Defined Custom Fields Include the Deleted Custom Fields too.
				 * definedAndDeletedKeys--> Contains the Keys that are defined already and deleted
				 * by the user
				 */
				Collection definedAndDeletedKeys = com.tcs.stest.alm.entity.CustomFieldInfoFactory
				        .getDeletedKeysForProjectAndEntity(session, entityTypeId,
				                gridVO.getProjectId());

				/*
				 * definedAndActiveKeys--> Contains the Keys that are defined already and
				 * active(yet to be deleted by the user)
				 */
				Collection definedAndActiveKeys = com.tcs.stest.alm.entity.CustomFieldInfoFactory
				        .getAllActiveKeysForProjectAndEntity(session, entityTypeId,
				                gridVO.getProjectId());

				LOGGER.debug("Total Defined and deleted Keys count>"
				        + definedAndDeletedKeys.size());
				LOGGER.debug("Total Defined and active Keys count>" + definedAndActiveKeys.size());
				CustomFieldDataVO custFieldDataVO = null;
				while (custFieldsIter.hasNext()) {
					custFieldDataVO = (CustomFieldDataVO) custFieldsIter.next();
					LOGGER.debug("Curr CustomFieldInfoDB ID>"
					        + custFieldDataVO.getCustomFieldInfoDbId().longValue());
					/*
					 * A CustomFieldInfoDbID other than -1 means the Custom Field already exists:
					 * hard delete or update it
					 */

					if (custFieldDataVO.getCustomFieldInfoDbId().longValue() != -1) {

						LOGGER.debug("custFieldDataVO.isHardDeleteFlag(): "
						        + custFieldDataVO.isHardDeleteFlag() + " custFieldDataVO.getKeyNo(): "
						        + custFieldDataVO.getKeyNo());
						// A hard delete is done only for a key that is already soft deleted; an
						// existing active key with the hard-delete flag set falls through to the
						// update branch instead.
						if (definedAndDeletedKeys.contains(custFieldDataVO.getKeyNo())
						        && custFieldDataVO.isHardDeleteFlag()) {

							com.tcs.stest.alm.entity.CustomFieldInfo cfInfoRec = com.tcs.stest.alm.entity.CustomFieldInfoFactory
							        .findByProjectIdEntityTypeAndKeyNo(session, entityTypeId,
							                gridVO.getProjectId(), custFieldDataVO.getKeyNo());

							// The parent still points to this record as its child, so that link is
							// cleared first; otherwise the parent would keep a reference to a
							// deleted row.
							if (cfInfoRec.getParentCustomFieldInfo() != null) {
								LOGGER.debug("cfInfoRec.getParentCustomFieldInfo()>>"
								        + cfInfoRec.getParentCustomFieldInfo().getId());
								com.tcs.stest.alm.entity.CustomFieldInfo cfInfoRec2 = com.tcs.stest.alm.entity.CustomFieldInfoFactory
								        .findByPrimaryKey(session, cfInfoRec.getParentCustomFieldInfo()
								                .getId());
								LOGGER.debug("cfInfoRec2.getChildCustomFieldInfo().getId()>>"
								        + cfInfoRec2.getChildCustomFieldInfo().getId());
								cfInfoRec2.setChildCustomFieldInfo(null);
								session.update(cfInfoRec2);
							}

							// The stored values for this key are removed before its definition, so
							// no values are left behind for a deleted field.
							deleteCustomFieldKeyValues(session, entityTypeId, gridVO.getProjectId(),
							        custFieldDataVO.getKeyNo());

							// The category is read before the delete because the deleted record is
							// still used below for its column type and name.
							CustomFieldInfoCategory catToDelete = cfInfoRec
							        .getCustomFieldInfoCategory();

							session.delete(cfInfoRec);

							// A TextArea field owns its own category, created for it when the
							// field was added, so the category goes along with the field.
							if ("TextArea".equalsIgnoreCase(cfInfoRec.getColumnType())
							        && catToDelete != null) {
								session.delete(catToDelete);
							}

							// For user custom fields and workspace fields, no column is created in
							// an entity table, so there is nothing to drop there.
							if (("LOV".equalsIgnoreCase(cfInfoRec.getColumnType()) || "UserSelect"
							        .equalsIgnoreCase(cfInfoRec.getColumnType()))
							        && !("UserCustomFields".equalsIgnoreCase(gridVO
							                .getEntityId()))&& !("Workspace".equalsIgnoreCase(gridVO
							                .getEntityId()))) {
								com.tcs.stest.alm.entity.CustomFieldInfoFactory.delete_custom_field_in_entity(session,
								        gridVO.getProjectId(), cfInfoRec.getColumnName(),
								        entityTypeId);
							} else if (("Text".equalsIgnoreCase(cfInfoRec.getColumnType()) || "TextArea"
							        .equalsIgnoreCase(cfInfoRec.getColumnType()))
							        && !("UserCustomFields".equalsIgnoreCase(gridVO
							                .getEntityId())) && !("Workspace".equalsIgnoreCase(gridVO
							                .getEntityId()))) {
								com.tcs.stest.alm.entity.CustomFieldInfoFactory.delete_text_custom_field_in_entity(session,
								        gridVO.getProjectId(), cfInfoRec.getColumnName(),
								        entityTypeId);
							}

							// The key is taken out of the local list so a later grid row reusing
							// it does not hard delete it again.
							definedAndDeletedKeys.remove(custFieldDataVO.getKeyNo());

						} else {
							/*
							 * Update Column Name And Column Type
							 */
							LOGGER
							        .debug("Processing Already Present Cust Field Rec>>"
							                + custFieldDataVO.getCustomFieldInfoDbId());
							com.tcs.stest.alm.entity.CustomFieldInfo custFieldData = com.tcs.stest.alm.entity.CustomFieldInfoFactory
							        .findByPrimaryKey(session,
							                custFieldDataVO.getCustomFieldInfoDbId());

							custFieldData.setColumnName(custFieldDataVO.getKeyNo());

							custFieldData.setColumnType(custFieldDataVO.getFieldType());

							// The entity column is renamed only when the label actually changed,
							// and only for project-level fields.
							if (!custFieldDataVO.getFieldName()
							        .equals(custFieldData.getLabel())) {
								LOGGER
								.debug("custom field label change ");

								// The category id takes the form projectId_entityId_fieldId, for
								// example 12_Defect_345. It must match the id built when the LOV
								// category was created.
								String domain_category_id_value = gridVO.getProjectId() + "_"+ gridVO.getEntityId() + "_" + custFieldData.getId();

								LOGGER
								.debug("gridVO.getProjectId() is " + gridVO.getProjectId()
										+" entityTypeId is " + entityTypeId
										+" custFieldDataVO.getFieldName() is " + custFieldDataVO.getFieldName()
										+" custFieldData.getLabel() is " + custFieldData.getLabel()
										+" domain_category_id_value is " + domain_category_id_value);

								if (("LOV".equalsIgnoreCase(custFieldDataVO.getFieldType()) || "UserSelect".equalsIgnoreCase(custFieldDataVO.getFieldType()))
								        && !("UserCustomFields"
								                .equalsIgnoreCase(gridVO.getEntityId())) && !("Workspace"
								                .equalsIgnoreCase(gridVO.getEntityId()))) {

									com.tcs.stest.alm.entity.CustomFieldInfoFactory.rename_custom_field_entity(session,
											gridVO.getProjectId(), custFieldDataVO.getFieldName(),
											custFieldData.getColumnName(), entityTypeId,domain_category_id_value);
								}
								else if(("Text".equalsIgnoreCase(custFieldDataVO.getFieldType()) || "TextArea".equalsIgnoreCase(custFieldDataVO.getFieldType()))
										&& !("UserCustomFields"
								                .equalsIgnoreCase(gridVO.getEntityId())) && !("Workspace"
								                .equalsIgnoreCase(gridVO.getEntityId()))){

									com.tcs.stest.alm.entity.CustomFieldInfoFactory.rename_text_custom_field_entity(session,
											gridVO.getProjectId(), custFieldDataVO.getFieldName(),
											custFieldData.getColumnName(), entityTypeId);
								}
							}

							custFieldData.setLabel(custFieldDataVO.getFieldName());
							// A blank value or the literal text "null" coming from the client
							// clears the pattern instead of storing it.
							if (custFieldDataVO.getValidatorPattern() != null
							        && custFieldDataVO.getValidatorPattern().trim().length() > 0
							        && !"null".equals(custFieldDataVO.getValidatorPattern())) {
								custFieldData.setValidatorPattern(custFieldDataVO
								        .getValidatorPattern());
							}
							else {
								custFieldData.setValidatorPattern(null);
							}
							custFieldData.setMandatory(custFieldDataVO.getMandatory());

							/**
							 * For DisplayOrder
							 */
							custFieldData.setDisplayOrder(custFieldDataVO.getDisplayOrderInsideGroup());

							Long parentId = custFieldDataVO.getParentCustomFieldInfoDbId();
							Long childId = custFieldDataVO.getCustomFieldInfoDbId();
							Long categoryId = custFieldDataVO.getCustomFieldInfoCategoryId();
							if (custFieldData.getParentCustomFieldInfo() != null) {
								Long parentId1 = custFieldData.getParentCustomFieldInfo().getId();
								LOGGER.debug("parentId1  " + parentId1 + "," + "parentId  "
								        + parentId);
								// The parent changed. The values are unlinked from the old
								// parent's values, then the change is refused if any records
								// already use this column. Because of that order, the unlinking is
								// undone only if the whole transaction rolls back.
								if (parentId1 != null && parentId != null
								        && parentId1.longValue() != parentId.longValue()) {
									/* The parent changed: unlink the domain values from the old parent's values */
									Collection col = custFieldData.getColumnValues()
									        .getDomainValueSet();
									Iterator itr = col.iterator();
									while (itr.hasNext()) {
										DomainValues val = (DomainValues) itr.next();
										val.setDomainValuesRef(null);
										session.save(val);
									}

									Collection customFieldCollection = CustomFieldsFactory
									        .fetchAllRecsForEntityTypeAndColumnName(session,
									                entityTypeId, gridVO.getProjectId(),
									                custFieldDataVO.getKeyNo().toLowerCase());

									if (customFieldCollection.size() > 0) {
										throw new StestException(
										        "You cannot change or delete the parent of  '"
										                + custFieldDataVO.getFieldName()
										                + "'. "
										                + "It is linked to one or more '"
										                + gridVO.getEntityTypeSel() + "'" + " .");
									}

								}
								LOGGER.debug("custFieldData.getColumnValues().getDomainValueSet()2 "
								        + custFieldData.getColumnValues().getDomainValueSet());

								// This reloads the existing parent and clears its child link; the
								// code below relinks it if a parent id is still given.
								com.tcs.stest.alm.entity.CustomFieldInfo customFieldInfoEntity = com.tcs.stest.alm.entity.CustomFieldInfoFactory
								        .findByPrimaryKey(session, parentId1);
								customFieldInfoEntity.setChildCustomFieldInfo(null);

								custFieldData.setParentCustomFieldInfo(customFieldInfoEntity);
							}

							// A parentId of -1 means the field has no parent. A null parentId
							// would reach the else branch and throw a NullPointerException, so the
							// client must always send either an id or -1.
							if (parentId != null && parentId.longValue() != -1) {
								com.tcs.stest.alm.entity.CustomFieldInfo customFieldInfoEntity = com.tcs.stest.alm.entity.CustomFieldInfoFactory
								        .findByPrimaryKey(session, parentId);
								com.tcs.stest.alm.entity.CustomFieldInfo customFieldInfoChildEntity = com.tcs.stest.alm.entity.CustomFieldInfoFactory
								        .findByPrimaryKey(session, childId);
								customFieldInfoEntity.setChildCustomFieldInfo(customFieldInfoChildEntity);
								custFieldData.setParentCustomFieldInfo(customFieldInfoEntity);
								Collection col = custFieldData.getColumnValues().getDomainValueSet();
								Iterator itr = col.iterator();
								while (itr.hasNext()) {
									DomainValues val = (DomainValues) itr.next();
									// A dependent list cannot keep a fixed default, because its
									// choices depend on the parent's selection; any "Y" default is
									// cleared.
									if (val.getDefaultFlag() != null
									        && val.getDefaultFlag().equals("Y")) {
										val.setDefaultFlag(null);
									}
									session.save(val);
								}

							}
							else if (parentId.longValue() == -1) {
								com.tcs.stest.alm.entity.CustomFieldInfoFactory
								        .findByPrimaryKey(session, childId);
								custFieldData.setParentCustomFieldInfo(null);
							}

							// As with parentId, the category id must be either an id or -1; a null
							// value throws in the else branch.
							if (categoryId != null && categoryId.longValue() != -1) {
								LOGGER.debug("saving getCustomFieldInfoCategoryId" + categoryId);
								CustomFieldInfoCategory customFieldInfoCategoryEntity = CustomFieldInfoCategoryFactory
								        .findByPrimaryKey(session, categoryId);
								custFieldData.setCustomFieldInfoCategory(customFieldInfoCategoryEntity);
							}
							else if (categoryId.longValue() == -1
							        && !"TextArea".equalsIgnoreCase(custFieldDataVO.getFieldType())) {
								custFieldData.setCustomFieldInfoCategory(null);
							}
							// A TextArea category is the field's own, so its label follows the
							// field label.
							if(categoryId.longValue() != -1 && "TextArea".equalsIgnoreCase(custFieldDataVO.getFieldType()))
							{
								CustomFieldInfoCategory custFieldCatData = CustomFieldInfoCategoryFactory
								.findByPrimaryKey(session, categoryId);
								LOGGER.debug("Textare should " + categoryId);
								custFieldCatData.setLabel(custFieldDataVO.getFieldName());
								session.update(custFieldCatData);
								custFieldData.setCustomFieldInfoCategory(custFieldCatData);
							}

							session.update(custFieldData);

						}

						// Flushing after each existing row writes its changes before the next row
						// is handled.
						session.flush();
						statusVO.setSuccessful(true);
						statusVO.setMessage("Custom Fields Saved Successfully");

						continue;
					}

					/* A new Custom Field has been Created */

					/**
					 * If the given key is already defined and active, throw an Exception saying
					 * this Field Name already Exists.
					 */
					if (definedAndActiveKeys.contains(custFieldDataVO.getKeyNo())) {
						LOGGER.debug("found active key " + custFieldDataVO.getKeyNo());
						String message = String.format(ALMApplicationProperties.DEFECT_ALREADY_ACTIVE_MSG,
						        custFieldDataVO.getKeyNo());
						throw new StestException(message);
					}

					com.tcs.stest.alm.entity.CustomFieldInfo custFieldData = new CustomFieldInfoImpl();
					CustomFieldInfoCategory category = null;
					custFieldData.setColumnName(custFieldDataVO.getKeyNo());

					custFieldData.setColumnType(custFieldDataVO.getFieldType());
					custFieldData.setLabel(custFieldDataVO.getFieldName());
					custFieldData.setValidatorPattern(custFieldDataVO.getValidatorPattern());
					custFieldData.setMandatory(custFieldDataVO.getMandatory());
					custFieldData.setDeleteFlag("N");

					/**
					 * For DisplayOrder
					 */
					custFieldData.setDisplayOrder(custFieldDataVO.getDisplayOrderInsideGroup());

					Long parentId = custFieldDataVO.getParentCustomFieldInfoDbId();

					if (parentId != null && parentId.longValue() != -1) {
						com.tcs.stest.alm.entity.CustomFieldInfo customFieldInfoEntity = com.tcs.stest.alm.entity.CustomFieldInfoFactory
						        .findByPrimaryKey(session, parentId);
						custFieldData.setParentCustomFieldInfo(customFieldInfoEntity);
					}
					else if (parentId.longValue() == -1) {
						custFieldData.setParentCustomFieldInfo(null);
					}

					Project project = null;
					/**
					 * The field belongs to a project only when it is neither a user custom field
					 * nor a workspace field
					 */

					if (!"UserCustomFields".equals(gridVO.getEntityId()) && !"Workspace".equals(gridVO.getEntityId())) {
						project = com.tcs.stest.alm.entity.ProjectFactory.findByPrimaryKey(session, gridVO.getProjectId());
						custFieldData.setProject(project);
					}

					custFieldData.setEntityType(entityType);
					LOGGER.debug("gridVo.getEntityId() $$$   " + gridVO.getEntityId());

					Long categoryId = custFieldDataVO.getCustomFieldInfoCategoryId();
					LOGGER.debug("getCustomFieldInfoCategoryId" + categoryId);
					if (categoryId != null && categoryId.longValue() != -1) {
						LOGGER.debug("saving getCustomFieldInfoCategoryId" + categoryId);


						category = CustomFieldInfoCategoryFactory.findByPrimaryKey(session,
						        categoryId);



						custFieldData.setCustomFieldInfoCategory(category);
					}
					else if (categoryId.longValue() == -1
					        && !"TextArea".equalsIgnoreCase(custFieldDataVO.getFieldType())) {
						LOGGER.debug("Textare should not come" + categoryId);
						custFieldData.setCustomFieldInfoCategory(null);
					}
					// Every new TextArea field gets a new category of its own, flagged as a text
					// area, which replaces any category chosen above.
					if ("TextArea".equalsIgnoreCase(custFieldDataVO.getFieldType())) {
						LOGGER.debug("Textare should " + categoryId);
						category = new CustomFieldInfoCategoryImpl();

						category.setEntityType(entityType);
						category.setProject(project);
						category.setTextAreaFlag("Y");
						category.setDeleteFlag("N");
						category.setLabel(custFieldDataVO.getFieldName());
						category.setDisplayOrder(0);
						session.save(category);
						custFieldData.setCustomFieldInfoCategory(category);
					}
					
					// The save and flush assign the generated id, which is needed below for the
					// child link and the category name.
					session.save(custFieldData);
					session.flush();
					Long childId = custFieldData.getId();
					LOGGER.debug(" getCustomFieldInfoDbId()"
					        + custFieldData.getId());
					Long parentId2 = custFieldDataVO.getParentCustomFieldInfoDbId();
					LOGGER.debug(" custFieldDataVO.getParentCustomFieldInfoDbId()"
					        + custFieldDataVO.getParentCustomFieldInfoDbId());
					/**
					 * If the new field has a parent Custom Field, link the parent to it
					 */

					if (parentId2 != null && parentId2.longValue() != -1) {
						com.tcs.stest.alm.entity.CustomFieldInfo customFieldInfoEntity = com.tcs.stest.alm.entity.CustomFieldInfoFactory
						        .findByPrimaryKey(session, parentId);
						com.tcs.stest.alm.entity.CustomFieldInfo customFieldInfoChildEntity = com.tcs.stest.alm.entity.CustomFieldInfoFactory
						        .findByPrimaryKey(session, childId);
						customFieldInfoEntity.setChildCustomFieldInfo(customFieldInfoChildEntity);
						session.save(customFieldInfoEntity);
						session.flush();
					}

					/**
					 * If the Column Type is LOV/MultiSelect, then we need to create a Domain Values
					 * Category for it.
					 */
					if ("LOV".equalsIgnoreCase(custFieldDataVO.getFieldType())
					        || "MultiSelect".equalsIgnoreCase(custFieldDataVO.getFieldType())) {
						DomainValuesCategory dvCat = new DomainValuesCategoryImpl();
						{
							String formedDomainCatName = null;
							// The category name is projectId_entityId_fieldId for project fields,
							// for example 12_Defect_345, and entityId_fieldId otherwise, for
							// example Workspace_345. The rename and create calls build the same
							// project form.
							if(!("UserCustomFields".equals(gridVO.getEntityId()))&& !("Workspace".equals(gridVO.getEntityId()))){
							formedDomainCatName = gridVO.getProjectId() + "_"
							        + gridVO.getEntityId() + "_" + custFieldData.getId();
							}
							else{
								formedDomainCatName = gridVO.getEntityId() + "_"
									             + custFieldData.getId();

							}
							dvCat.setDomainCategoryName(formedDomainCatName);
							dvCat.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
							dvCat.setDomainCategoryId(formedDomainCatName);
							dvCat.setCreatedOn(new Timestamp(System.currentTimeMillis()));
							AppUser createdBy = null;
							createdBy = this.getAppUser(session, gridVO.getUserId());
							LOGGER.debug("Lov Created By>" + createdBy.getUserId());
							dvCat.setCreatedBy(createdBy);
							dvCat.setLastUpdatedBy(createdBy);
							session.save(dvCat);
							session.flush();

							custFieldData.setColumnValues(dvCat);
							session.update(custFieldData);

						}

					}

					statusVO.setSuccessful(true);
					statusVO.setMessage("Custom Fields Saved Successfully");

					// When the new field reuses the key of a soft-deleted field, the old record,
					// its values and its entity column are purged; only the new record is left
					// with that key.
					if (definedAndDeletedKeys.contains(custFieldDataVO.getKeyNo())) {
						LOGGER
						        .debug("Found an already present key.Hence deleting the old values");
						deleteCustomFieldKeyValues(session, entityTypeId, gridVO.getProjectId(),
						        custFieldDataVO.getKeyNo());

						// This lookup must return the old record and not the one just saved. It
						// relies on the query telling the two apart, since both share the key at
						// this point.
						com.tcs.stest.alm.entity.CustomFieldInfo cfInfoRec = com.tcs.stest.alm.entity.CustomFieldInfoFactory
						        .findByProjectIdEntityTypeAndKeyNo(session, entityTypeId,
						                gridVO.getProjectId(), custFieldDataVO.getKeyNo());

						if (cfInfoRec.getParentCustomFieldInfo() != null) {
							LOGGER.debug("cfInfoRec.getParentCustomFieldInfo()new>>"
							        + cfInfoRec.getParentCustomFieldInfo().getId());
							com.tcs.stest.alm.entity.CustomFieldInfo cfInfoRec2 = com.tcs.stest.alm.entity.CustomFieldInfoFactory.findByPrimaryKey(
							        session, cfInfoRec.getParentCustomFieldInfo().getId());
							LOGGER.debug("cfInfoRec2.getChildCustomFieldInfo()new.getId()>>"
							        + cfInfoRec2.getChildCustomFieldInfo().getId());
							cfInfoRec2.setChildCustomFieldInfo(null);
							session.update(cfInfoRec2);
						}

						CustomFieldInfoCategory catToDelete = cfInfoRec.getCustomFieldInfoCategory();

						session.delete(cfInfoRec);

						if ("TextArea".equalsIgnoreCase(cfInfoRec.getColumnType()) && catToDelete!=null) {
							session.delete(catToDelete);
						}

						session.flush();

						if (("LOV".equalsIgnoreCase(cfInfoRec.getColumnType()) || "UserSelect"
						        .equalsIgnoreCase(cfInfoRec.getColumnType()))
						        && !("UserCustomFields".equalsIgnoreCase(gridVO
						                .getEntityId()))&& !("Workspace".equalsIgnoreCase(gridVO
						                .getEntityId()))) {

							com.tcs.stest.alm.entity.CustomFieldInfoFactory.delete_custom_field_in_entity(session,
							        gridVO.getProjectId(), cfInfoRec.getColumnName(), entityTypeId);
						} else if (("Text".equalsIgnoreCase(cfInfoRec.getColumnType()) || "TextArea"
						        .equalsIgnoreCase(cfInfoRec.getColumnType()))
						        && !("UserCustomFields".equalsIgnoreCase(gridVO
						                .getEntityId()))&& !("Workspace".equalsIgnoreCase(gridVO
						                .getEntityId()))) {

							com.tcs.stest.alm.entity.CustomFieldInfoFactory.delete_text_custom_field_in_entity(session,
							        gridVO.getProjectId(), cfInfoRec.getColumnName(), entityTypeId);
						}

						LOGGER.debug("Delete an old Key");
					} /* if Ends */



					boolean isChildReqType = false;
					// Entity types of the form REQ-ENTITY-TYPE-<id> belong to requirement types;
					// for example REQ-ENTITY-TYPE-7 looks up requirement type 7. For child (sub)
					// types, no entity column is created.
					if(entityType.getDomainValue().indexOf("REQ-ENTITY-TYPE-")!=-1){
						Long reqTypeId = Long.valueOf(entityType.getDomainValue().substring("REQ-ENTITY-TYPE-".length()));
						RequirementType reqTypeEntity = RequirementTypeFactory.findByPrimaryKey(session, reqTypeId);
						isChildReqType = reqTypeEntity.getSubTypeFlag();
					}

					LOGGER.debug("isChildReqType " + isChildReqType);
					/**
					 * Create the Custom Field in the entity, except for child requirement types,
					 * user custom fields and workspace fields.
					 */
					if(!isChildReqType && !("UserCustomFields".equalsIgnoreCase(gridVO.getEntityId()))&& !("Workspace".equalsIgnoreCase(gridVO
			                .getEntityId()))){	/**
					 * Create LOV Type Custom Field...
					 */
					if ("LOV".equalsIgnoreCase(custFieldDataVO.getFieldType())
					        || "MultiSelect".equalsIgnoreCase(custFieldDataVO.getFieldType())) {
						// A MultiSelect field gets a value category above but no entity column
						// here; only LOV creates one.
						if ("LOV".equalsIgnoreCase(custFieldDataVO.getFieldType())) {



							String domain_category_id_value = gridVO.getProjectId() + "_"+ gridVO.getEntityId() + "_" + custFieldData.getId();

							com.tcs.stest.alm.entity.CustomFieldInfoFactory.create_custom_field_entity(session,
							        gridVO.getProjectId(), custFieldData.getLabel(),
							        custFieldData.getColumnName(), entityTypeId,domain_category_id_value);
						}

					}

					/**
					 * Create Custom Field...Except LOV Type
					 */
					else if ("UserSelect".equalsIgnoreCase(custFieldDataVO.getFieldType())) {

						com.tcs.stest.alm.entity.CustomFieldInfoFactory.create_user_select_custom_field_entity(session,
						        gridVO.getProjectId(), custFieldData.getLabel(), custFieldData
						                .getColumnName(), entityTypeId);
					} else if ("Text".equalsIgnoreCase(custFieldDataVO.getFieldType())
					        || "TextArea".equalsIgnoreCase(custFieldDataVO.getFieldType())){

						com.tcs.stest.alm.entity.CustomFieldInfoFactory.create_text_custom_field_entity(session,
								gridVO.getProjectId(), custFieldData.getLabel(), custFieldData
								.getColumnName(), entityTypeId);
					}}

				}

			}

			statusVO.setSuccessful(true);
			statusVO.setMessage("Custom Fields Saved Successfully");

			}

		catch (StestException e) {
			LOGGER.debug("caught stest exception");
			LOGGER.printStackTrace(e);
			throw e;
		}
		catch (Exception e) {
			LOGGER.printStackTrace(e);
			statusVO.setSuccessful(false);
			statusVO.setMessage("Unable to save Custom Fields");
			return statusVO;			
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),"handleSaveCustomFieldDefnDetails");
		}

		return statusVO;
	}

}
