package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.CustomFieldInfoCategory;
import com.tcs.stest.alm.vo.CustomFieldCategoryDataVO;
import com.tcs.stest.alm.vo.CustomFieldDataVO;
import com.tcs.stest.alm.vo.GridVO;
import com.tcs.stest.alm.vo.StateTransitionVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestLogger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class DefectServiceBeanImpl extends DefectServiceBean implements SessionBean
{
	private static final StestLogger LOGGER = StestLogger
	.getLogger(DefectServiceBeanImpl.class.getName());
	
	
	/**
	 * Reports whether the transition grid uses the single state marked for this status category. A
	 * start state is matched against from-states, and a baseline state against to-states.
	 */
	private boolean checkMarkedStateFound(Session session, GridVO gridVO) throws Exception
	{
		LOGGER.debug("Inside checkMarkedStateFound");
		boolean markedStateFound = false;
		// Stays 0 when no state of the required type is defined.
		Long markedStateId = new Long(0);
		StateTransitionVO stateData = null;
		Collection markedStates = null;
		Iterator markedStatesIter = null;
		Iterator statesIter = null;
		Object dv[] = null;
		try
		{
			//Defects
			if("DEF_STATUS".equals(gridVO.getDomainCatId()))
			{
				LOGGER.debug("Inside checkMarkedStateFound Defect If");
				markedStates = com.tcs.stest.alm.entity.DomainValuesFactory.loadAllValuesBasedOnStateType(session, gridVO.getDomainCatId(), gridVO.getProjectId(), "S");
				LOGGER.debug("after loadAllValuesBasedOnStateType");
				LOGGER.debug("Marked states size>"+markedStates.size());
				// Only one marked state is allowed per category and project, so more than one is
				// treated as a configuration error.
				if(markedStates.size() > 1)
				{
					LOGGER.error("More than one state defined as Start State for defect");
					LOGGER.debug("More than one state defined as Start State for defect");
					throw new Exception("More than one state defined as Start State for defect");
				}
				else
				{
					if(markedStates.size() == 1)
					{	
						markedStatesIter = markedStates.iterator();
						while(markedStatesIter.hasNext())
						{
							dv = (Object[])markedStatesIter.next();
							// The first column of each returned row holds the state id.
							markedStateId = (Long) dv[0];
						}
					}
				}
				LOGGER.debug("Marked State Id>"+markedStateId);
				statesIter = gridVO.getData().iterator();
				while(statesIter.hasNext())
				{
					stateData = (StateTransitionVO) statesIter.next();
					// With no start state configured, markedStateId stays 0, so this matches only
					// a transition whose from-state id is 0.
					if(new Long(stateData.getFromState()).longValue() == markedStateId.longValue())
					{
						markedStateFound = true;
						break;
					}
				}
			}
			//Backlog items
			if(gridVO.getDomainCatId().indexOf("BLOG-STATUS-") > -1)
			{
				LOGGER.debug("Inside checkMarkedStateFound Backlog If");
				markedStates = com.tcs.stest.alm.entity.DomainValuesFactory.loadAllValuesBasedOnStateType(session, gridVO.getDomainCatId(), gridVO.getProjectId(), "S");
				LOGGER.debug("after loadAllValuesBasedOnStateType");
				LOGGER.debug("Marked states size>"+markedStates.size());
				if(markedStates.size() > 1)
				{
					LOGGER.error("More than one state defined as Start State for Backlog");
					LOGGER.debug("More than one state defined as Start State for Backlog");
					throw new Exception("More than one state defined as Start State for Backlog");
				}
				else
				{
					if(markedStates.size() == 1)
					{	
						markedStatesIter = markedStates.iterator();
						while(markedStatesIter.hasNext())
						{
							dv = (Object[])markedStatesIter.next();
							markedStateId = (Long) dv[0];
						}
					}
				}
				LOGGER.debug("Marked State Id>"+markedStateId);
				statesIter = gridVO.getData().iterator();
				while(statesIter.hasNext())
				{
					stateData = (StateTransitionVO) statesIter.next();
					if(new Long(stateData.getFromState()).longValue() == markedStateId.longValue())
					{
						markedStateFound = true;
						break;
					}
				}
			}
			//Requirement
			else if("REQ_STATUS".equals(gridVO.getDomainCatId()))
			{
				LOGGER.debug("Inside checkMarkedStateFound Requirement If");
				// Requirements and test cases mark a baseline state ("B") instead of a start
				// state.
				markedStates = com.tcs.stest.alm.entity.DomainValuesFactory.loadAllValuesBasedOnStateType(session, gridVO.getDomainCatId(), gridVO.getProjectId(), "B");
				LOGGER.debug("after loadAllValuesBasedOnStateType");
				LOGGER.debug("Marked states size>"+markedStates.size());
				if(markedStates.size() > 1)
				{
					LOGGER.error("More than one Baseline State defined for Requirement");
					LOGGER.debug("More than one Baseline State defined for Requirement");
					throw new Exception("More than one Baseline State defined for Requirement");
				}
				else
				{
					if(markedStates.size() == 1)
					{	
						markedStatesIter = markedStates.iterator();
						while(markedStatesIter.hasNext())
						{
							dv = (Object[])markedStatesIter.next();
							markedStateId = (Long) dv[0];
						}
					}
				}
				LOGGER.debug("Marked State Id>"+markedStateId);

				statesIter = gridVO.getData().iterator();
				while(statesIter.hasNext())
				{
					stateData = (StateTransitionVO) statesIter.next();
					// Requirements check the to-state against the baseline state ("B"), while
					// defects and backlog items check the from-state against the start state
					// ("S").
					if(new Long(stateData.getToState()).longValue() == markedStateId.longValue())
					{
						markedStateFound = true;
						break;
					}
				}
			}
			//Test cases
			else if("TCASE_STATUS".equals(gridVO.getDomainCatId()))
			{
				LOGGER.debug("Inside checkMarkedStateFound Requirement If");
				markedStates = com.tcs.stest.alm.entity.DomainValuesFactory.loadAllValuesBasedOnStateType(session, gridVO.getDomainCatId(), gridVO.getProjectId(), "B");
				LOGGER.debug("after loadAllValuesBasedOnStateType");
				LOGGER.debug("Marked states size>"+markedStates.size());
				if(markedStates.size() > 1)
				{
					LOGGER.error("More than one Baseline State defined for TestCase");
					LOGGER.debug("More than one Baseline State defined for TestCase");
					throw new Exception("More than one Baseline State defined for TestCase");
				}
				else
				{
					if(markedStates.size() == 1)
					{	
						markedStatesIter = markedStates.iterator();
						while(markedStatesIter.hasNext())
						{
							dv = (Object[])markedStatesIter.next();
							markedStateId = (Long) dv[0];
						}
					}
				}
				LOGGER.debug("Marked State Id>"+markedStateId);

				statesIter = gridVO.getData().iterator();
				while(statesIter.hasNext())
				{
					stateData = (StateTransitionVO) statesIter.next();
					if(new Long(stateData.getToState()).longValue() == markedStateId.longValue())
					{
						markedStateFound = true;
						break;
					}
				}
			}
		}
		catch(Exception e)
		{
			LOGGER.printStackTrace(e);
		}
		return markedStateFound;
	}
	
	
	
	
	@Override
	protected GridVO handlePopulateCustomFieldDefnDetails(Session session, GridVO gridVO) throws Exception
	{
		try
		{
			LOGGER.startMethodInstrument("DefectServiceBeanImpl", "handlePopulateCustomFieldDefnDetails");
			// The entity id is looked up as a value in the ENTITY_TYPE domain, and its database id
			// scopes both field queries.
			DomainValues entityType = com.tcs.stest.alm.entity.DomainValuesFactory.loadEntityByDomainValue(session, "ENTITY_TYPE", gridVO.getEntityId());
			Long entityTypeId = entityType.getId();
			//Get list of custom fields for this entity type and project
			Collection customFieldsList = com.tcs.stest.alm.entity.CustomFieldInfoFactory.findByEntityTypeAndProject(session, entityTypeId, gridVO.getProjectId());
			Iterator customFieldsListIter = null;
			com.tcs.stest.alm.entity.CustomFieldInfo customFieldInfo = null;
			ArrayList customFieldsVOList = new ArrayList();
			CustomFieldDataVO customFieldDataVO = null;
			CustomFieldDataVO parentCustomFieldDataVO = null;
			CustomFieldDataVO childCustomFieldDataVO = null;
			CustomFieldInfoCategory customFieldInfoCategory = null;
			CustomFieldCategoryDataVO customFieldCategoryDataVO = null;

			if(customFieldsList != null)
			{
				customFieldsListIter = customFieldsList.iterator();
				while(customFieldsListIter.hasNext())
				{
					customFieldInfo = null;
					customFieldInfo = (com.tcs.stest.alm.entity.CustomFieldInfo)customFieldsListIter.next();
					customFieldDataVO = new CustomFieldDataVO();
					customFieldDataVO.setCustomFieldInfoDbId(customFieldInfo.getId());
					customFieldDataVO.setFieldName(customFieldInfo.getLabel());
					customFieldDataVO.setKeyNo(customFieldInfo.getColumnName());
					customFieldDataVO.setFieldType(customFieldInfo.getColumnType());
					customFieldDataVO.setMandatory(customFieldInfo.getMandatory());
					customFieldDataVO.setValidatorPattern(customFieldInfo.getValidatorPattern());
					// A display order that is null or prints as an empty string is stored as null.
					if((customFieldInfo.getDisplayOrder() != null) && !(customFieldInfo.getDisplayOrder().toString().isEmpty()))
					{
						customFieldDataVO.setDisplayOrderInsideGroup(customFieldInfo.getDisplayOrder());
					}
					else
					{
						customFieldDataVO.setDisplayOrderInsideGroup(null);
					}
					customFieldDataVO.setHardDeleteFlag(false);
					LOGGER.debug("before getParentCustomFieldInfo");
					// A parent VO is always attached, even when there is no parent; it is then
					// empty rather than null.
					parentCustomFieldDataVO = new CustomFieldDataVO();
					if(customFieldInfo.getParentCustomFieldInfo()!=null)
					{
						parentCustomFieldDataVO.setCustomFieldInfoDbId(customFieldInfo.getParentCustomFieldInfo().getId());
						LOGGER.debug("after getParentCustomFieldInfo"+parentCustomFieldDataVO.getCustomFieldInfoDbId());
						parentCustomFieldDataVO.setFieldName(customFieldInfo.getParentCustomFieldInfo().getLabel());
						LOGGER.debug("after getParentCustomFieldInfo"+parentCustomFieldDataVO.getFieldName());
						parentCustomFieldDataVO.setKeyNo(customFieldInfo.getParentCustomFieldInfo().getColumnName());
						LOGGER.debug("after getParentCustomFieldInfo2"+parentCustomFieldDataVO.getKeyNo());
						parentCustomFieldDataVO.setFieldType(customFieldInfo.getParentCustomFieldInfo().getColumnType());
						LOGGER.debug("after getParentCustomFieldInfo"+parentCustomFieldDataVO.getFieldType());
					}
					
					customFieldDataVO.setParentCustomFieldDataVO(parentCustomFieldDataVO);					
					// A child VO is likewise always attached and is left empty when there is no
					// child. The child's column type is not copied.
					childCustomFieldDataVO = new CustomFieldDataVO();
					if(customFieldInfo.getChildCustomFieldInfo()!=null)
					{
						childCustomFieldDataVO.setCustomFieldInfoDbId(customFieldInfo.getChildCustomFieldInfo().getId());
						LOGGER.debug(" childCustomFieldDataVO.getCustomFieldInfoDbId()"+childCustomFieldDataVO.getCustomFieldInfoDbId());
						childCustomFieldDataVO.setFieldName(customFieldInfo.getChildCustomFieldInfo().getLabel());
						LOGGER.debug("childCustomFieldDataVO.getFieldName()"+childCustomFieldDataVO.getFieldName());
						childCustomFieldDataVO.setKeyNo(customFieldInfo.getChildCustomFieldInfo().getColumnName());
						LOGGER.debug("childCustomFieldDataVO.getKeyNo())"+childCustomFieldDataVO.getKeyNo());
					}
					customFieldDataVO.setChildCustomFieldDataVO(childCustomFieldDataVO);
					// Only the exact flag "Y" counts as deleted; null and any other value count as
					// not deleted.
					if("Y".equals(customFieldInfo.getDeleteFlag()))
					{
						customFieldDataVO.setDeleted(true);
					}
					else
					{
						customFieldDataVO.setDeleted(false);
					}
					//Custom Field Category Information
					customFieldCategoryDataVO = new CustomFieldCategoryDataVO();
					if(customFieldInfo.getCustomFieldInfoCategory() != null)
					{
						customFieldInfoCategory = customFieldInfo.getCustomFieldInfoCategory();
						customFieldCategoryDataVO.setCustomFieldCategoryInfoDbId(customFieldInfoCategory.getId());
						customFieldCategoryDataVO.setLabel(customFieldInfoCategory.getLabel());
						customFieldCategoryDataVO.setDisplayOrder(customFieldInfoCategory.getDisplayOrder());
						customFieldCategoryDataVO.setDeleteFlag(customFieldInfoCategory.getDeleteFlag());
						customFieldCategoryDataVO.setTextAreaFlag(customFieldInfoCategory.getTextAreaFlag());
					}
					customFieldDataVO.setCustomFieldCategoryDataVO(customFieldCategoryDataVO);
					customFieldsVOList.add(customFieldDataVO);
				}
				LOGGER.debug("Size of Custom Fields VO List>"+customFieldsVOList.size());
				LOGGER.debug("Size of Custom Fields VO List>"+customFieldsVOList.size());
				gridVO.setCustomFields(customFieldsVOList);			

				//Build csv of deleted keys
				String deletedKeysCSV = "";
				Collection deletedKeys = com.tcs.stest.alm.entity.CustomFieldInfoFactory.getDeletedKeysForProjectAndEntity(session, entityTypeId, gridVO.getProjectId());
				Iterator deletedKeysIter = null;
				if(deletedKeys != null)
				{
					deletedKeysIter = deletedKeys.iterator();
					while(deletedKeysIter.hasNext())
					{
						// A comma is added only once the CSV already holds a key, so there is no
						// leading comma; with no deleted keys the CSV stays empty.
						if(!"".equals(deletedKeysCSV))
						{
							deletedKeysCSV = deletedKeysCSV + ",";
						}
						// Each key is wrapped in pipes and keys are comma-separated, so keys "A"
						// and "B" give "|A|,|B|"; the pipes let a lookup match a whole key rather
						// than part of a longer one.
						deletedKeysCSV = deletedKeysCSV +"|"+ (String) deletedKeysIter.next()+"|";
					}						
				}
				gridVO.setDeletedKeysCSV(deletedKeysCSV);
			}
		}
		catch(NumberFormatException nfe)
		{
			LOGGER.printStackTrace(nfe);
		}
		catch(Exception e)
		{
			LOGGER.printStackTrace(e);
			throw e;
		}
		LOGGER.endMethodInstrument("DefectServiceBeanImpl", "handlePopulateCustomFieldDefnDetails");
		return gridVO;
	}

	
	

	
}
