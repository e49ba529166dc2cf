package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklog;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogType;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogTypeFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.ValueStream;
import com.tcs.stest.alm.entity.backlog.portfolio.ValueStreamFactory;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioBlogVO;
import com.tcs.stest.alm.vo.backlog.portfolio.ValueStreamMasterDataVO;
import com.tcs.stest.alm.vo.backlog.portfolio.ValueStreamQueryVO;
import com.tcs.stest.alm.vo.backlog.portfolio.ValueStreamVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CustomFieldInfo;
import com.tcs.stest.base.entity.CustomFieldInfoFactory;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.CustomFieldsFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;

public class PortfolioBlogServiceBeanImpl extends
		com.tcs.stest.alm.service.PortfolioBlogServiceBean implements
		javax.ejb.SessionBean {

	/** LOGGER */
	private static final StestLogger LOGGER = StestLogger
			.getLogger(PortfolioBlogServiceBeanImpl.class.getName());

	@Override
	protected ValueStreamMasterDataVO handleGetValueStreamMasterData(
			Session session, TenantVO tenantVO,
			ValueStreamQueryVO valueStreamQueryVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleGetValueStreamMasterData");
		ValueStreamMasterDataVO valueStreamMasterDataVO = null;
		EntityCustomFieldVO entityCustomFieldVO = null;
		AppUser appUser = null;
		String userId = null;
		Long valueStreamPk = null;
		List allProjectsList = null;
		ValueStream valueStream = null;
		CustomFieldServiceBeanImpl customService = null;
		Project project = null;
		try {
			valueStreamMasterDataVO = new ValueStreamMasterDataVO();
			Map portfolioWorkSpaceMap = BaseUtilities
					.getPortfolioWorkspaceDetails(session);

			// Set Projects
			Collection allProjectFromDB = com.tcs.stest.base.entity.ProjectFactory.getAllProjects(
					session, null, false, null);
			if (allProjectFromDB != null) {
				Object[] obj = null;
				allProjectsList = new ArrayList(allProjectFromDB.size());
				LOGGER.debug("allProjectFromDB " + allProjectFromDB.size());
				LOGGER.debug("allProjectFromDB.size() "
						+ allProjectFromDB.size());

				for (Iterator it = allProjectFromDB.iterator(); it.hasNext();) {
					ArrayList projectDetails = new ArrayList();
					// Each row from getAllProjects is an Object[] whose first element is the
					// Project. Each list entry holds key, name, projectId and profile domain
					// value, in that order. A project without a profile throws
					// NullPointerException.
					obj = (Object[]) it.next();
					project = (Project) obj[0];
					projectDetails.add(project.getId());
					projectDetails.add(project.getName());
					projectDetails.add(project.getProjectId());
					projectDetails.add(project.getProfile().getDomainValue());
					allProjectsList.add(projectDetails);
				}
			} else {
				allProjectsList = new ArrayList();
			}
			valueStreamMasterDataVO.setProjectList(allProjectsList);
			// Set Value Stream Entity & Object Values
			Long portfolioProjectId = (Long) portfolioWorkSpaceMap.get("projectId");

			userId = valueStreamQueryVO.getUserId();
			entityCustomFieldVO = new EntityCustomFieldVO();
			// A blank or null userId is allowed and simply leaves userPk unset. A non-blank id
			// that matches no user fails the whole call.
			if (userId != null && !"".equals(userId.trim())) {
				appUser = com.tcs.stest.base.entity.AppUserFactory.findByUserId(session, userId);
				if (appUser == null) {
					throw new IllegalStateException(
							"No AppUser found for userId: " + userId);
				}

				entityCustomFieldVO.setUserPk(appUser.getId());
			}
			valueStreamPk = valueStreamQueryVO.getValueStreamPk();
			// Getting values for Custom Fields for Value Stream
			customService = new CustomFieldServiceBeanImpl();
			entityCustomFieldVO.setEntityType("ValueStream");

			// Without a value stream key, the custom fields are populated for a new entity with no
			// customFieldId, giving the empty form.
			if (valueStreamPk != null) {
				valueStream = ValueStreamFactory.findByPrimaryKey(session,
						valueStreamPk);
				if (valueStream == null) {
					throw new IllegalStateException(
							"No Value Stream found for the given Value StreamPk");
				}
				if (valueStream.getCustomfields() != null) {
					entityCustomFieldVO.setCustomFieldId(valueStream
							.getCustomfields().getId());
				}
			}

			// Custom fields are resolved against the portfolio workspace project, not against any
			// project in the query.
			entityCustomFieldVO.setProjectId(portfolioProjectId);
			entityCustomFieldVO = customService
					.handlePopulateCustomFieldForEntity(session,
							entityCustomFieldVO,
							tenantVO.getUserDateTimeSettings());

			valueStreamMasterDataVO.setEntityCustomFieldVO(entityCustomFieldVO);
			PortfolioBacklogType capability= PortfolioBacklogTypeFactory.getCapabilityPortfolioBacklogTypeForPortfolioWorkspace(session,portfolioProjectId);
			// A workspace without a Capability backlog type throws NullPointerException here,
			// which is wrapped as StestSystemException.
			valueStreamMasterDataVO.setBacklogCapabilityTypeId(capability.getId());
		} catch (StestException se) {
			LOGGER.printStackTrace(se);
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleGetValueStreamMasterData");
		}
		return valueStreamMasterDataVO;
	}

	/**
	 * saveCustomFieldsForValueStream
	 * 
	 * @param session
	 * @param valueStreamVO
	 * @param valueStream
	 * @param tenantVO
	 * @param appUser
	 * @return ValueStream
	 * @throws StestException
	 * @throws Exception
	 */
	private ValueStream saveCustomFieldsForValueStream(Session session,
			ValueStreamVO valueStreamVO, ValueStream valueStream,
			TenantVO tenantVO, AppUser appUser) throws StestException,
			Exception {
		CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
		boolean customInfoExists = customService
				.handleGetCustomFieldConf(
						session,
						"ValueStream",
						valueStreamVO.getProjectId());
		LOGGER.debug("customInfoExists " + customInfoExists);
		LOGGER.debug("issuesVO.getProjectfk() " + valueStreamVO.getProjectId());

		// Custom field values are saved only when custom fields are configured for the
		// "ValueStream" entity type in the value stream's project. Otherwise the entity is
		// returned untouched.
		if (customInfoExists) {
			CustomFields customField = null;
			EntityCustomFieldVO entityCustomFieldVO = valueStreamVO.getEntityCustomFieldVO();
			entityCustomFieldVO.setProjectId(valueStreamVO.getProjectId());
			entityCustomFieldVO
					.setEntityType("ValueStream");
			entityCustomFieldVO.setUserPk(appUser.getId());

			// A new value stream without a key yet leaves entityFk unset on the VO.
			if (valueStream.getId() != null) {
				entityCustomFieldVO.setEntityFk(valueStream.getId());
			}
			CustomFields customFieldInstance = valueStream.getCustomfields();
			LOGGER.debug("custom fields are >>> " + customFieldInstance);

			// Passing the existing CustomFields instance lets the custom field service update it
			// instead of creating a second row. The returned instance is then attached to the
			// value stream.
			customField = customService.handleSaveCustomFieldForEntity(session,
					entityCustomFieldVO, tenantVO.getUserDateTimeSettings(),
					customFieldInstance);
			LOGGER.debug("customField id is: " + customField.getId());
			valueStream.setCustomfields(customField);

		}
		return valueStream;
	}

	/**
	 * Remove Portfolio Backlog from Portfolio Enterprise Release
	 * 
	 * @param session
	 * @param tenantVO
	 * @param portfolioBlogVO
	 * @return ALMStatusVO
	 */
	@Override
	protected ALMStatusVO handleUnplanPortfolioBacklog(Session session,
			TenantVO tenantVO, PortfolioBlogVO portfolioBlogVO){
		ALMStatusVO statusVO=new ALMStatusVO();
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleUnplanPortfolioBacklog");
		try{
			String backlogIdCSV=portfolioBlogVO.getBacklogIdCSV();
		    // Each comma-separated element must parse as a long, because Long.parseLong throws on
		    // blanks and spaces. For example, "5, 6" fails on " 6". A failure on any element
		    // aborts the loop, but earlier elements have already been flushed.
		    String[] backlogIdStringArray = backlogIdCSV.split(",");		// split the backlog IDs to an array
			if (null != backlogIdStringArray && backlogIdStringArray.length > 0) {
				for (int i = 0; i < backlogIdStringArray.length; i = i + 1) {
					Long portfolioblogPK=Long.parseLong(backlogIdStringArray[i]);
					ReqAndTestCaseServiceUtilities.throwErrorIfNull(portfolioblogPK, "portfolioblogPK");
					PortfolioBacklog portfolioBlog = PortfolioBacklogFactory.findByPrimaryKey(session, portfolioblogPK);
					if(portfolioBlog==null){
						throw new IllegalArgumentException("Portfolio Backlog must not empty while updating backlog");
					}
					portfolioBlog.setEnterpriseRelease(null);
					String appUserId=portfolioBlogVO.getCreatedByUserId();
					ReqAndTestCaseServiceUtilities.throwErrorIfNull(appUserId, "userId");
					AppUser appUserEntity=com.tcs.stest.base.entity.AppUserFactory.findByUserId(session, appUserId);
					if(appUserEntity==null){
						throw new IllegalStateException("No AppUser found for userId: "+appUserId);
					}
					portfolioBlog.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
					portfolioBlog.setLastUpdatedBy(appUserEntity);
					LOGGER.debug(">>RELEASE "+portfolioBlog.getEnterpriseRelease());
					// Flushing inside the loop writes each unplanned backlog before the next key
					// is looked up. Whether earlier rows survive a later failure depends on the
					// enclosing transaction.
					session.update(portfolioBlog);
					session.flush();
				}
			}
			statusVO.setSuccessful(true);
		}catch(Throwable th){
			statusVO.setSuccessful(false);
			throw new StestSystemException(th);
		}finally{
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleUnplanPortfolioBacklog");
		}
		return statusVO;
	}

	/**
	 * Update the Initiative portfolio backlog type business case template when
	 * called from setup, otherwise update the portfolio backlog business case.
	 * 
	 * @param session
	 * @param tenantVO
	 * @param PortfolioBacklogVO
	 * @return ALMStatusVO
	 */
	@Override
	protected ALMStatusVO handleSaveBusinessCase(Session session,
			TenantVO tenantVO, PortfolioBlogVO PortfolioBacklogVO) throws StestException{
		ALMStatusVO statusVO=new ALMStatusVO();
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"saveBusinessCase ");
		try {
			Boolean isFromSetup = PortfolioBacklogVO.getIsFromSetup();
			
			String businessCaseTemplate = PortfolioBacklogVO.getBusinessCaseTemplate();
			LOGGER.debug("saveBusinessTemplate : " + businessCaseTemplate);
			Long projectId = PortfolioBacklogVO.getProjectId();
			
			
				// A null isFromSetup unboxes to a NullPointerException. Setup edits the shared
				// Initiative type template of the given project, while a normal call writes only
				// this backlog's business case.
				if(isFromSetup){
					PortfolioBacklogType portfolioBacklogType = PortfolioBacklogTypeFactory.getInitiativePortfolioBacklogTypeForPortfolioWorkspace(session, projectId);
					if(portfolioBacklogType==null){
						throw new IllegalStateException("portfolio backlog Type does not exist");
					}
					portfolioBacklogType.setBusinessCaseTemplate(businessCaseTemplate);
					// The last-updated user is looked up by primary key. When no such user exists,
					// null is stored as last updated by, with no error.
					AppUser appUser = AppUserFactory.findByPrimaryKey(session, PortfolioBacklogVO.getLastUpdatedBy());
					portfolioBacklogType.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
					portfolioBacklogType.setLastUpdatedBy(appUser);
					session.update(portfolioBacklogType);
				}
				else{
					//Update Business Case for Portfolio Backlog
					Long portfolioBlogPk = PortfolioBacklogVO.getPortfolioBacklogFk();
					PortfolioBacklog portfolioBacklog = PortfolioBacklogFactory.findByPrimaryKey(session, portfolioBlogPk);
					if(portfolioBacklog==null){
						throw new IllegalStateException("portfolio backlog does not exist");
					}
					portfolioBacklog.setBusinessCase(businessCaseTemplate);
					AppUser appUser = AppUserFactory.findByPrimaryKey(session, PortfolioBacklogVO.getLastUpdatedBy());
					portfolioBacklog.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
					portfolioBacklog.setLastUpdatedBy(appUser);
					session.update(portfolioBacklog);
				}
				statusVO=new ALMStatusVO();
				statusVO.setSuccessful(true);
				statusVO.setMessage("Portfolio Backlog Type Updated");
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleSaveBusinessCase");

		}
		return statusVO;
	
	}


	/**
	 * 
	 * Getting Business Case Details
	 * 
	 * @param session
	 * @param tenantVO
	 * @param portfolioBlogVO
	 * @return PortfolioBlogVO
	 * @throws StestException
	 */
	@Override
	protected PortfolioBlogVO handleGetBusinessCase(Session session,
			TenantVO tenantVO, PortfolioBlogVO portfolioBlogVO) throws StestException{
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleGetBusinessCase");
		try {
			try{
				Boolean isFromSetup = portfolioBlogVO.getIsFromSetup();
				portfolioBlogVO.getProjectId();
				PortfolioBacklog portfolioBacklogEntity=null;
				// isFromSetup is a Boolean and is auto-unboxed here, so a null flag throws
				// NullPointerException, which is wrapped in StestSystemException.
				if(!isFromSetup){
				Long portfolioBlogPk=portfolioBlogVO.getPortfolioBacklogFk();
				if(portfolioBlogPk==null){
					throw new IllegalStateException("portfolioBlogPk must not be null."+portfolioBlogPk);
				}
				portfolioBacklogEntity=PortfolioBacklogFactory.findByPrimaryKey(session, portfolioBlogPk);
				}
				
				// The template comes from the Initiative type of the portfolio workspace when
				// called from setup, or when the backlog has no business case of its own yet.
				// Otherwise the backlog's own text is returned. If the backlog key is not found
				// and isFromSetup is false, neither branch runs and the VO comes back unchanged.
				if((portfolioBacklogEntity!=null && ("".equals(portfolioBacklogEntity.getBusinessCase()) || portfolioBacklogEntity.getBusinessCase() ==null)) || isFromSetup){
					//get portfolio workspace project
					Map portfolioWorkSpaceMap = BaseUtilities.getPortfolioWorkspaceDetails(session);
					Long portfolioProjectId = (Long) portfolioWorkSpaceMap.get("projectId");
					LOGGER.debug("portfolioProjectId$$$$   "+portfolioProjectId);
					PortfolioBacklogType portfolioBacklogType = PortfolioBacklogTypeFactory.getInitiativePortfolioBacklogTypeForPortfolioWorkspace(session, portfolioProjectId);
					if(portfolioBacklogType == null){
						throw new IllegalStateException("portfolio backlog Type does not exist");
					}
					portfolioBlogVO.setBusinessCaseTemplate(portfolioBacklogType.getBusinessCaseTemplate());
					portfolioBlogVO.setPortfolioBacklogTypeFk(portfolioBacklogType.getId());
				}
				else if(portfolioBacklogEntity!=null){
					portfolioBlogVO.setBusinessCaseTemplate(portfolioBacklogEntity.getBusinessCase());
				}
				
			}catch (Throwable e) {
				LOGGER.error("Exception occured");
				LOGGER.printStackTrace(e);
				throw new StestSystemException(e);
			}
	 	
			return portfolioBlogVO;
		}finally{
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleGetBusinessCase");
			
		}
	}

	/**
	 * Builds the placeholder map used in mails for a portfolio backlog.
	 * 
	 * @param session
	 * @param projectId
	 * @param entityId
	 * @param toUser
	 * @param entityTypeDomainValue
	 * @param projectIdPortfolio
	 * @param portfolioBlogFk
	 * @return keyMap
	 * @throws Exception
	 */
	public Map getAttMapForMail(Session session, Long projectId,
			String entityId,AppUser toUser, String entityTypeDomainValue,Long projectIdPortfolio,
			Long portfolioBlogFk) throws Exception {

		Map keyMap = new HashMap();
		Long customEntityFk = null;
		String val = null;
		
		// A missing backlog leaves portfolioBacklog null, and the next line throws
		// NullPointerException. No empty map is returned in that case.
		PortfolioBacklog portfolioBacklog = PortfolioBacklogFactory.findByPrimaryKey(session, portfolioBlogFk);
		customEntityFk = portfolioBacklog.getId();
		// Placeholders for a missing user, status, owner or sponsor map to "" rather than null.
		// Summary, description and success criteria are put as stored and may be null.
		String userStr = toUser != null ? toUser.getName() : "";
		keyMap.put("$User",userStr);
		keyMap.put("$Id",portfolioBacklog.getPortfolioBacklogId());
		keyMap.put("$Summary",portfolioBacklog.getSummary());
		keyMap.put("$Description", portfolioBacklog.getDescription());
		keyMap.put("$Status", getValue(portfolioBacklog.getStatus()));
		keyMap.put("$SuccessCriteria", portfolioBacklog.getSuccessCriteria());
		keyMap.put("$Owner", getValue(portfolioBacklog.getOwner()));
		keyMap.put("$Sponsor", getValue(portfolioBacklog.getBusinessSponsor()));
		
		Map customFieldConfigMap = formCustomFieldConfigMapForFilter(session, entityTypeDomainValue, projectId, projectIdPortfolio);
		CustomFields instance = null;	
		
		if (customEntityFk != null) {
			
			LOGGER.debug("customEntityFk ###   "+customEntityFk);
			LOGGER.debug("entityTypeDomainValue ###   "+entityTypeDomainValue);
			// Custom field rows for a backlog are looked up by the fixed prefix
			// "PORTFOLIO-BLOG-ENTITY-TYPE-" plus the backlog key, not by the caller's
			// entityTypeDomainValue. That value only selects the field configuration.
			instance = CustomFieldsFactory.findByEntityId(session,
					"PORTFOLIO-BLOG-ENTITY-TYPE-", customEntityFk);
			if (instance != null) {
				LOGGER.debug("instance "+instance.getKey1());
				Class custFieldClass = Class.forName("com.tcs.stest.base.entity.CustomFields");

				String key = null;
				String methodToInvoke = null;
				Method meth = null;
				Iterator it = null;
				String value = null;
				// dynamically form the column_values
				it = customFieldConfigMap.keySet().iterator();
				while (it.hasNext()) {
					key = (String) it.next();
					methodToInvoke = "get" + key;
					// Each key of the config map is a column name such as "Key1", so "get" + key
					// must name a public no-argument getter on CustomFields, and a column name
					// with no matching getter throws NoSuchMethodException. The cast assumes every
					// such getter returns a String.
					meth = custFieldClass.getMethod(methodToInvoke);
					value = (String) meth.invoke(instance);
					LOGGER.debug("value "+value);
					getValueForKeyForMail(session, key, value, keyMap,customFieldConfigMap);
				}
			}
		}

		
		LOGGER.debug("keyMap>>"+keyMap);
		LOGGER.debug("Size"+keyMap.size());
		return keyMap;
	}


	/**
	 * getValueForKeyForMail
	 * 
	 * @param session
	 * @param columnName
	 * @param columnValue
	 * @param keyMap
	 * @param customFieldConfigMap
	 * @throws Exception
	 */
	private void getValueForKeyForMail(Session session, String columnName,
			String columnValue, Map keyMap,Map customFieldConfigMap) throws Exception {
		LOGGER.debug("::::::: "+columnName + ">>" + columnValue);
		//get the Custom Field config info for the "columnName" from "customFieldConfigMap"
		CustomFieldDataVO customFieldDataVO=(CustomFieldDataVO)customFieldConfigMap.get(columnName);

		// if column value is not null and not empty and field type is not null
		if (customFieldDataVO != null && (columnValue != null) && (columnValue.trim().length() != 0)
				&& (customFieldDataVO.getFieldType() != null)) {
			if (customFieldDataVO.getFieldType().trim().equals("LOV".trim())
					|| customFieldDataVO.getFieldType().trim().equals(
							"MultiSelect".trim())) {

				// A stored LOV or MultiSelect value is a comma-separated list of DomainValues
				// keys, so "12,15" becomes "Red, Blue". A blank or non-numeric element makes new
				// Long throw NumberFormatException, and an unknown key aborts the whole mail map.
				String[] coloumnIndividualValues = columnValue.split(",");
				columnValue = "";
				for (int i = 0; i < coloumnIndividualValues.length; i++) {
					String eachColoumnValue = coloumnIndividualValues[i];
					DomainValues dv = com.tcs.stest.base.entity.DomainValuesFactory.findByPrimaryKey(
							session, new Long(eachColoumnValue));
					if (dv == null) {
						throw new Exception("Domain Value not found>>"
								+ columnValue);
					}
					if (columnValue.equals("")) {
						columnValue = dv.getDomainValue();
					} else {// if not empty,then append
						columnValue = columnValue + ", " + dv.getDomainValue();
					}
				}
			}
			if (customFieldDataVO.getFieldType().trim().equals("UserSelect".trim())
					|| customFieldDataVO.getFieldType().trim().equals(
							"UserMultiSelect".trim())) {

				// A user field stores AppUser keys the same way, and each one becomes
				// "Name(userId)", joined with ", ". This matches the format getValue(AppUser) uses
				// for owner and sponsor.
				String[] coloumnIndividualValues = columnValue.split(",");
				columnValue = "";
				for (int i = 0; i < coloumnIndividualValues.length; i++) {
					String eachColoumnValue = coloumnIndividualValues[i];
					AppUser user = com.tcs.stest.base.entity.AppUserFactory.findByPrimaryKey(
							session, new Long(eachColoumnValue));
					if (user == null) {
						throw new Exception("user Value not found>>"
								+ columnValue);
					}
					if (columnValue.equals("")) {
						columnValue = user.getName()+"("+user.getUserId()+")";
					} else {// if not empty,then append
						columnValue = columnValue + ", " + user.getName()+"("+user.getUserId()+")";
					}
				}
			}
		
	}
		LOGGER.error(":::::::coloumnValue=>" + columnValue);
		// The key is always put, even when the field has no config or the value is null or blank,
		// so the mail placeholder "$" + column then holds the raw stored value.
		keyMap.put("$"+columnName, columnValue);
	}

	/**
	 * getValue
	 * 
	 * @param dv
	 *            {@link DomainValues}
	 * @return String
	 */
	private String getValue(DomainValues dv) {
		String value = "";
		if (dv != null) {
			value = dv.getDomainValue();
		}
		return value;
	}

	/**
	 * getValue
	 * 
	 * @param user
	 *            {@link AppUser}
	 * @return String
	 */
	private String getValue(AppUser user) {
		String value = "";
		if (user != null) {
			value = user.getName()+"("+user.getUserId()+")";
		}
		return value;
	}
	
	/**
	 * Builds a map of custom field column name to its configuration.
	 * 
	 * @param session
	 * @param entityTypeDomainValue
	 * @param projectId
	 * @param projectIdPortfolio
	 * @return the map, or null when no custom fields are configured
	 */
	private Map formCustomFieldConfigMapForFilter(Session session,String entityTypeDomainValue,
			  Long projectId,Long projectIdPortfolio) throws Exception
			    {
			        LOGGER.debug(">>formCustomFieldConfigMapForFilter>>START");
			        	
			    	DefectServiceBeanImpl defService = new DefectServiceBeanImpl();
			        /* this part is to provide allowed values for select*/
			        
			        
			        Map customFieldMap=new HashMap();
			        Collection data = CustomFieldInfoFactory.findByEntityAndProject(
			                session,
			                entityTypeDomainValue,
			                projectIdPortfolio, "N");
			             LOGGER.debug("data ####   "+data);
			        if (data == null || data.isEmpty()) {
			            return null;
			        }
			        Iterator it = data.iterator();
			        CustomFieldInfo customFieldInfo = null;
			        CustomFieldDataVO customFieldDataVO = null;
			        ArrayList values=null;
			        
			     
			        while(it.hasNext())
			        {
			            customFieldInfo = (CustomFieldInfo)it.next();
			            customFieldDataVO = new CustomFieldDataVO();
			            customFieldDataVO.setCustomFieldInfoDbId(customFieldInfo.getId());
			            customFieldDataVO.setFieldType(customFieldInfo.getColumnType());
			            // Only LOV fields get their allowed domain values loaded. MultiSelect and
			            // user fields keep the type alone.
			            if("LOV".equals(customFieldInfo.getColumnType()) && customFieldInfo.getColumnValues()!=null)
			            {
			                customFieldDataVO.setDomainCategoryId(customFieldInfo.getColumnValues().getDomainCategoryId());
			                values = defService.handleGetDomainValuesAsVOBasedOnCategory(session, customFieldInfo.getColumnValues().getDomainCategoryId(), projectIdPortfolio);
			                customFieldDataVO.setValues(values);
			            }
			            // A column name that appears twice keeps only the last CustomFieldInfo
			            // read.
			            customFieldMap.put(customFieldInfo.getColumnName(), customFieldDataVO);
			        }
			        LOGGER.debug(">>formCustomFieldConfigMapForFilter>>END>>SIZE"+customFieldMap.size());

			        return customFieldMap;
			    }
}
