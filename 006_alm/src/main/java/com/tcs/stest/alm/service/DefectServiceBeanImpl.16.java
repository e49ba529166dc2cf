package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.req.RequirementTypeFactory;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesFactory;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.DomainValueVO;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean holding the domain-value, user and release lookups for defects; each handle method
 * loads rows through a factory using the caller's Hibernate session and reshapes them into VOs or
 * String arrays.
 */
public class DefectServiceBeanImpl extends com.tcs.stest.alm.service.DefectServiceBean implements SessionBean {
	private static final StestLogger LOGGER = StestLogger.getLogger(DefectServiceBeanImpl.class.getName());

	
	/**
	 * Converts master data to an array list. Each record is a String array holding the data as specified below
	 *<ol>
	 *  <li>domainVO.getDomainId()</li>
	 *  <li>domainVO.getDomainValue()</li>
	 *  <li>domainVO.isDefaultVal() as "Y" or "N"</li>
	 *  <li>domainVO.getEsignatureFlag()</li>
	 *  <li>domainVO.getEsignatureText()</li>
	 *  <li>parent domain id, or blank</li>
	 *  <li>parent domain value, or blank</li>
	 *  <li>domainVO.getColorCode()</li>
	 *</ol>
	 * @param masterDataVO Collection containing domain values
	 * @return converted ArrayList
	 */
	@SuppressWarnings("unchecked")
	ArrayList convertMasterDataToArray(Collection masterDataVO) {
		// Null or empty input gives an empty list and never null.
		if(masterDataVO == null || masterDataVO.isEmpty()){
			return new ArrayList();
		}
		
		Iterator masterDataIterator = masterDataVO.iterator();
		DomainValueVO domainValueVO = null;
		String[] filterRecord=null;
		ArrayList transformedData = new ArrayList();
		while(masterDataIterator.hasNext()){
			domainValueVO = (DomainValueVO)masterDataIterator.next();
			// Each record always has eight slots in the order given in the Javadoc; callers read
			// them by position, so the order must not change.
			filterRecord = new String[8];
			filterRecord[0] = domainValueVO.getDomainId();
			filterRecord[1] = domainValueVO.getDomainValue();
			if(domainValueVO.isDefaultVal()){
				filterRecord[2] = "Y"; //Y marks the default value
			}else{
				filterRecord[2] = "N";
			}			
			//index - extra, 3
			filterRecord[3] =( domainValueVO.getEsignatureFlag() != null ? domainValueVO.getEsignatureFlag().toString() : null);
			//index - extra, 4
			filterRecord[4] = (domainValueVO.getEsignatureText());
			// Parent id and value are filled only when the parent VO has an id whose text is not
			// empty; every other case gets blanks and never null, so callers can read slots 5 and
			// 6 without null checks.
			if(domainValueVO.getParentDomainVO()!=null &&  domainValueVO.getParentDomainVO().getId()!=null
					&& !domainValueVO.getParentDomainVO().getId().toString().isEmpty()){
				//index - extra, 5
				filterRecord[5] = (domainValueVO.getParentDomainVO().getId().toString());
				//index - extra, 6
				filterRecord[6] = (domainValueVO.getParentDomainVO().getDomainValue());
				LOGGER.debug("domainValueVO.getParentDomainVO().getId()>>>> "+domainValueVO.getParentDomainVO().getId().toString());
				LOGGER.debug("domainValueVO.getParentDomainVO().getDomainValue()>>>> "+domainValueVO.getParentDomainVO().getDomainValue());
			}else{
				filterRecord[5] = ("");
				filterRecord[6] = ("");
			}
			//index - extra, 7
			filterRecord[7] = (domainValueVO.getColorCode());
			LOGGER.debug("filterRecord[5]>>>> "+filterRecord[5]);
			LOGGER.debug("filterRecord[6]>>>> "+filterRecord[6]);
			LOGGER.debug("filterRecord[7]>>>> "+filterRecord[7]);
			LOGGER.debug("filterRecord: " + Arrays.toString(filterRecord));
			transformedData.add(filterRecord);
		}
		return transformedData;
	}
	
	/**
	 * Gets the collection of requirement type related domain values based on the given project id. Used for linking artifacts.
	 * @param projectId
	 * @return Collection of domain values
	 * @throws Exception
	 */
	public Collection handleGetRequirementTypeValuesAsObjBasedOnProject(Session session, Long projectId) throws Exception{
		StestLogger.startMethodInstrument("DefectServiceBeanImpl", "handleGetRequirementTypeValuesAsObjBasedOnProject"); 
		
		Collection artifactValuesFromDB = null;
		try{
			LOGGER.debug("Project Id: " + projectId );
			boolean isRequirementsModuleAvailable = BaseUtilities.isRequirementsModuleAvailable(session,projectId);
			boolean isTestsModuleAvailable = BaseUtilities.isTestsModuleAvailable(session,projectId);
		// Requirement types are loaded only when the requirements module is on, so with both
		// modules off the result stays null and is not an empty list.
		if(isRequirementsModuleAvailable) {
			artifactValuesFromDB = RequirementTypeFactory.getRequirementTypesForLinking(session, projectId, false);
		}
		if(isTestsModuleAvailable) {
			int index = 1;
			// A test case row takes the next position after the requirement types, so with 3
			// requirement types it gets index 4; when there are none it gets 1.
			if(artifactValuesFromDB != null && artifactValuesFromDB.size()>0) {
				index = artifactValuesFromDB.size()+1;
			}
			LOGGER.debug("artifactValuesFromDB size "+index);
			// This row copies the eight-slot Object array shape of the requirement type rows, so
			// callers can read both kinds alike; slots 0 and 3 both carry the index and the rest
			// are left null.
			Object tcaseValue[] = new Object[8];
			tcaseValue[0] = index;
			tcaseValue[1] = "Test Case";
			tcaseValue[2] = null;
			tcaseValue[3] = index ;
			tcaseValue[4] = null;
			tcaseValue[5] = null;
			tcaseValue[6] = null;
			tcaseValue[7] = null;
			// When the requirements module is missing, or the factory gave back null, a new list
			// is created so the test case row can still be added; the method returns null only
			// when neither module is available.
			if(artifactValuesFromDB == null) {
				artifactValuesFromDB = new ArrayList();
			}
			artifactValuesFromDB.add(tcaseValue);
		}
		}
		catch(Exception e){
			// Every failure is logged and rethrown without change, so the end-instrument call runs
			// only on success.
			LOGGER.printStackTrace(e);
			throw e;
		}
		StestLogger.endMethodInstrument("DefectServiceBeanImpl", "handleGetRequirementTypeValuesAsObjBasedOnProject");
		return artifactValuesFromDB;
		
	}
	
	/**
	 * Gets the domain values form the table based on the given category id and project
	 * @param domainCategoryId
	 * @return Collection representing result
	 * @throws Exception
	 */
	public Collection handleGetDomainValuesAsObjBasedOnCategory(Session session, String domainCategoryId, Long projectId) throws Exception{
		StestLogger.startMethodInstrument("DefectServiceBeanImpl", "handleGetDomainValuesAsObjBasedOnCategory"); 
		
		Collection domainValuesFromDB = null;
		try{
			LOGGER.debug("DomainCategoryId:" + domainCategoryId);
			domainValuesFromDB = com.tcs.stest.alm.entity.DomainValuesFactory.loadAllValuesBasedOnCategory(session,domainCategoryId,projectId);
		}
		catch(Exception e){
			LOGGER.printStackTrace(e);
			throw e;
		}
		StestLogger.endMethodInstrument("DefectServiceBeanImpl", "handleGetDomainValuesAsObjBasedOnCategory");
		return domainValuesFromDB;
	}
	
	/**
	 * Gets the domain values form the table based on the given category id and project
	 * @param domainCategoryId
	 * @return Collection representing result
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	ArrayList handleGetDomainValuesAsVOBasedOnCategory(Session session, String domainCategoryId, Long projectId) throws Exception{
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetDomainValuesAsVOBasedOnCategory"); 
		
		Collection domainValuesFromDB = null;
		ArrayList domainValuesFromDBList = null;
		try{
			domainValuesFromDB = DomainValuesFactory.loadAllEntityBasedOnCategory(session, domainCategoryId, projectId);
			domainValuesFromDBList =convertToDomainValueVOsForDomainEntity(domainValuesFromDB);
			// The size is read after conversion, so a null result from the factory gets through
			// the conversion and then throws here; the exception is logged and rethrown.
			LOGGER.debug("DomainCategoryId>>:" + domainCategoryId +">>:"+domainValuesFromDB.size());
		}
		catch(Exception e){
			LOGGER.printStackTrace(e);
			throw e;
		}
		StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetDomainValuesAsVOBasedOnCategory");
		return domainValuesFromDBList;
	}
	
	/**
	 * Gets the domain values form the table based on the given category id,parent value and project
	 * @param domainCategoryId
	 * @return Collection representing result
	 * @throws Exception
	 */
	ArrayList handleGetDomainValuesAsVOBasedOnParent(Session session, String domainCategoryId, Long projectId ,Collection domainParentArrayList) throws Exception{
		StestLogger.startMethodInstrument("DefectServiceBeanImpl", "handleGetDomainValuesAsVOBasedOnParent"); 
		
		Collection domainValuesFromDB = null;
		ArrayList domainValuesFromDBList = null;
		try{
			domainValuesFromDB = com.tcs.stest.alm.entity.DomainValuesFactory.loadAllEntityBasedOnParent(session, domainCategoryId, projectId,domainParentArrayList);
			domainValuesFromDBList =convertToDomainValueVOsForDomainEntity(domainValuesFromDB);
			LOGGER.debug("DomainCategoryId>>:" + domainCategoryId +">>:"+domainValuesFromDB.size());
		}
		catch(Exception e){
			LOGGER.printStackTrace(e);
			throw e;
		}
		StestLogger.endMethodInstrument("DefectServiceBeanImpl", "handleGetDomainValuesAsVOBasedOnParent");
		return domainValuesFromDBList;
	}
	
	
	/**
	 * Gets the domain values for status depending on the given category id and project and roleIds
	 * @param domainCategoryId
	 * @param roleIds
	 * @return ArrayList of domain value VOs
	 * @throws Exception
	 */
	ArrayList getAuthorizedStatusForBulkUpdate(Session session, String domainCategoryId, Long projectId,Long[] roleIds) throws Exception{
		StestLogger.startMethodInstrument(this.getClass().getName(),"getAuthorizedStatusForBulkUpdate ");
		
		Collection domainValuesFromDB = null;
		ArrayList domainValuesFromDBList = null;
		try{
			domainValuesFromDB = com.tcs.stest.alm.entity.DomainValuesFactory.loadAllNonDeletedValuesBasedOnCategoryForStatus(session, domainCategoryId, projectId, roleIds);
			domainValuesFromDBList =convertToDomainValue(domainValuesFromDB);
			LOGGER.debug("DomainCategoryId>>:" + domainCategoryId +">>:"+domainValuesFromDB.size());
		}
		catch(Exception e){
			LOGGER.printStackTrace(e);
			throw e;
		}
		StestLogger.endMethodInstrument(this.getClass().getName(),"getAuthorizedStatusForBulkUpdate ");
		return domainValuesFromDBList;
	}
	
	
	/**
	 * Converts the domain value rows to domain value vos
	 * @param domainValuesFromDB
	 * @return ArrayList of VOs
	 */
	private ArrayList convertToDomainValue(Collection domainValuesFromDB)
	{
		ArrayList domainValues = new ArrayList();
		if(domainValuesFromDB == null || domainValuesFromDB.isEmpty()){
			return domainValues; //returning blank array list
		}
		
		Iterator domainIterator = domainValuesFromDB.iterator();
		DomainValueVO domainValueVO = null;
		Object[] domainValueEntity = null;
		while(domainIterator.hasNext()){
			// Each row must be an Object array of at least five columns: id, value and sequence
			// must not be null, and column 3 must hold a Character or null.
			domainValueEntity = (Object[])domainIterator.next();
			domainValueVO = new DomainValueVO();
			domainValueVO.setDomainId(domainValueEntity[0].toString());
			domainValueVO.setDomainValue(domainValueEntity[1].toString());
			domainValueVO.setSequence(domainValueEntity[2].toString());
			// State type always starts blank here; unlike the entity conversion, this projection
			// has no state type to copy.
			domainValueVO.setStateType("");
			// A null flag column is kept as null and is not turned into a default.
			Character eSingFlag = (domainValueEntity[3] != null ?  (Character)domainValueEntity[3] : null);
			String eSignText = (String)domainValueEntity[4];
			domainValueVO.setEsignatureFlag(eSingFlag);
			domainValueVO.setEsignatureText(eSignText);
			domainValues.add(domainValueVO);
		}
		return domainValues;
	}
	
	
	
	/**
	 * Gets all the users associated to the given project
	 * @param projectId
	 * @return Collection of AppUser
	 * @throws Exception
	 */
	protected Collection handleGetAppUser(Session session, String projectId) throws Exception{
		StestLogger.startMethodInstrument("DefectServiceBeanImpl", "handleGetAppUser"); 
		
		Collection domainValuesFromDB = null;
		Collection domainValues = null;
		try{
			domainValuesFromDB = AppUserFactory.loadAllUserByProject(session,projectId);
			domainValues = convertToDomainValueVOsForUserEntity(domainValuesFromDB);
		}
		catch(Exception e){
			LOGGER.printStackTrace(e);
			throw e;
		}
		StestLogger.endMethodInstrument("DefectServiceBeanImpl", "handleGetAppUser");
		return domainValues;
	}
	/**
	 * Gets all the releases of the given project
	 * @param projectId
	 * @return Collection of releases
	 * @throws Exception
	 */
	private Collection handleGetReleaseForProject(Session session, Long projectId) throws Exception{
		StestLogger.startMethodInstrument("DefectServiceBeanImpl", "handleGetReleaseForProject"); 
		
		Collection domainValuesFromDB = null;
		Collection domainValues = null;
		try{
			// The release collection is passed back as the factory returns it, with no conversion.
			domainValues = ReleaseFactory.getReleaseByProject(session, projectId);
		}
		catch(Exception e){
			LOGGER.printStackTrace(e);
			throw e;
		}
		StestLogger.endMethodInstrument("DefectServiceBeanImpl", "handleGetReleaseForProject");
		return domainValues;
	}
	/**
	 * Gets the users associated to the given project
	 * @param projectId
	 * @return ArrayList of String arrays holding user id, display name and default flag
	 * @throws Exception
	 */
	private ArrayList getUsersForCustomFieldUserField(Session session, Long projectId) throws Exception {
		StestLogger.startMethodInstrument("DefectServiceBeanImpl", "getUsersForCustomFieldUserField"); 
		ArrayList transformedData = new ArrayList();
		Collection domainValuesFromDB = null;
		try{
			domainValuesFromDB = com.tcs.stest.alm.entity.AppUserFactory.fetchUsersTaggedToProject(session, projectId);
			// The factory result is iterated without a null check, so a null collection ends in a
			// NullPointerException, which is logged and rethrown.
			Iterator masterDataIterator = domainValuesFromDB.iterator();
			String[] filterRecord=null;
			Object[] obj=null;
			while(masterDataIterator.hasNext()){
				obj = (Object[])masterDataIterator.next();
				filterRecord = new String[3];
				filterRecord[0] = obj[0].toString();
				// Display text is column 2 followed by column 1 in brackets; with columns "u1" and
				// "Ann" it reads "Ann(u1)". Every column used here must be non-null.
				filterRecord[1] = obj[2].toString()+"("+obj[1].toString()+")";
				// No user is ever marked as default; the "N" only keeps the same three-slot shape
				// as the other lists.
				filterRecord[2] = "N";
				transformedData.add(filterRecord);
			}
		}
		catch(Exception e){
			LOGGER.printStackTrace(e);
			throw e;
		}
		StestLogger.endMethodInstrument("DefectServiceBeanImpl", "getUsersForCustomFieldUserField");
		return transformedData;
	}

	/**
	 * Converts the domain values entity to domain value vos
	 * @param domainValuesFromDB
	 * @return ArrayList of VOs
	 */
	private ArrayList convertToDomainValueVOsForDomainEntity(Collection domainValuesFromDB)
	{
		ArrayList domainValues = new ArrayList();
		
		if(domainValuesFromDB == null || domainValuesFromDB.isEmpty()){
			return domainValues; //returning blank array list
		}
		
		Iterator domainIterator = domainValuesFromDB.iterator();
		DomainValueVO domainValueVO = null;
		DomainValues domainValueEntity = null;
		while(domainIterator.hasNext()){
			domainValueEntity = (DomainValues)domainIterator.next();
			domainValueVO = new DomainValueVO();
			domainValueVO.setDomainId(domainValueEntity.getId().toString());
			domainValueVO.setDomainValue(domainValueEntity.getDomainValue());
			// Id and sequence must not be null on the entity, or the toString call throws.
			domainValueVO.setSequence(domainValueEntity.getSequence().toString());
			domainValueVO.setStateType("");
			LOGGER.debug("domainValueEntity.getColorCode()..."+domainValueEntity.getColorCode());
			domainValueVO.setColorCode(domainValueEntity.getColorCode());
			// A parent VO is always set, even when there is no parent; without a parent its id
			// stays unset, which is why convertMasterDataToArray checks the id and not just the
			// parent.
			DomainValueVO parentDomainVO = new DomainValueVO();
			if(domainValueEntity.getDomainValuesRef() != null){
				parentDomainVO.setId(domainValueEntity.getDomainValuesRef().getId());
				LOGGER.debug("Id"+parentDomainVO.getId());
				parentDomainVO.setDomainValue(domainValueEntity.getDomainValuesRef().getDomainValue());
				LOGGER.debug("Domain Value"+parentDomainVO.getDomainValue());
			}
			
			domainValueVO.setParentDomainVO(parentDomainVO);
			
			//if stateType is given then set it else leave it blank
			if(domainValueEntity.getStateType() != null && !domainValueEntity.getStateType().trim().isEmpty()){
				domainValueVO.setStateType(domainValueEntity.getStateType());
			}
			
			// Only an exact "Y" marks the default; null, "y" or any other value counts as not
			// default.
			if(domainValueEntity.getDefaultFlag() != null && domainValueEntity.getDefaultFlag().equals("Y")){
				domainValueVO.setDefaultVal(true);
			}else{
				domainValueVO.setDefaultVal(false);
			}
			domainValues.add(domainValueVO);
		}
		return domainValues;
	}
	
		
}
