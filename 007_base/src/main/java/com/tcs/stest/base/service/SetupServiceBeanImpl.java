/*
 * Provides the setup service operations over a caller-supplied Hibernate Session: validating a
 * tenant domain, fetching a license from the license manager service and turning it into display
 * details, reading and updating config properties, languages and dictionary entries, building the
 * setup tree through event processors, tracking app servers and active domains, and maintaining
 * domain units. Each handle method loads entities through the factory classes and copies them into
 * VOs. Most methods bracket their work with StestLogger start and end instrumentation and wrap
 * unexpected Throwables in StestSystemException, while business-rule failures come back as
 * StestException or as an unsuccessful StatusVO. The LicenseVO returned by
 * handleGetLicenseFromLicenseManager is the input to handleGetDetailsOfLicense, which calls
 * isActiveUserCountExceeded. The dictionary write methods call updateDictionaryModifiedTime to
 * stamp the language.
 */
package com.tcs.stest.base.service;

import com.tcs.mc.alm.licm.ServiceLocator;
import com.tcs.stest.base.vo.license.LicenseVO;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.ConfigProperties;
import com.tcs.stest.base.entity.ConfigPropertiesFactory;
import com.tcs.stest.base.entity.Dictionary;
import com.tcs.stest.base.entity.DictionaryFactory;
import com.tcs.stest.base.entity.DictionaryImpl;
import com.tcs.stest.base.entity.DomainUnit;
import com.tcs.stest.base.entity.DomainUnitFactory;
import com.tcs.stest.base.entity.DomainUnitImpl;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesFactory;
import com.tcs.stest.base.entity.Language;
import com.tcs.stest.base.entity.LanguageFactory;
import com.tcs.stest.base.entity.LanguageImpl;
import com.tcs.stest.base.entity.global.AppServer;
import com.tcs.stest.base.entity.global.AppServerFactory;
import com.tcs.stest.base.entity.global.AppServerImpl;
import com.tcs.stest.base.entity.global.Domain;
import com.tcs.stest.base.entity.global.DomainFactory;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.EventProcessor;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.PasswordService;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.util.event.EventProcessorFactory;
import com.tcs.stest.base.vo.DictionaryQueryVO;
import com.tcs.stest.base.vo.DictionaryVO;
import com.tcs.stest.base.vo.DomainUnitVO;
import com.tcs.stest.base.vo.LanguageVO;
import com.tcs.stest.base.vo.QueryVO;
import com.tcs.stest.base.vo.ResultListVO;
import com.tcs.stest.base.vo.SetupTreeNodeVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.base.vo.global.AppServerVO;
import com.tcs.stest.base.vo.global.DatabaseServerVO;
import com.tcs.stest.base.vo.global.DomainVO;
import com.tcs.stest.base.vo.license.LicenseDetailsVO;

import java.net.ConnectException;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

import org.hibernate.Session;

/** 
 * @see com.tcs.stest.base.service.SetupServiceBean
 */

public class SetupServiceBeanImpl extends SetupServiceBean implements SessionBean {

	private static final StestLogger LOGGER               = StestLogger.getLogger(SetupServiceBeanImpl.class.getName());

	/**
	 * Column names that callers use for dictionary filtering and sorting. The static maps below
	 * translate them to the dic.-prefixed query aliases and back.
	 */
	public static final String DIC_FILTER_COL_DIC_KEY     = "key";
	public static final String DIC_FILTER_COL_DIC_VALUE   = "value";

	public static final String DIC_DB_COL_ALIAS_DIC_KEY   = "dic.key";
	public static final String DIC_DB_COL_ALIAS_DIC_VALUE = "dic.value";
	
	/**
	 * These lookup tables are static, so the static block fills them once when the class loads and
	 * every bean instance shares them.
	 */
	private static final Map DIC_NAME_TO_DB_COL_ALIAS_MAP    = new HashMap();
	private static final Map DIC_NAME_TO_DB_SORT_COL_ALIAS_MAP = new HashMap();
	/**
	 * Reverse of the sort map: it turns a query alias back into its filter name, e.g. dic.key
	 * becomes key and dic.value becomes value.
	 */
	public static final Map DIC_DB_COL_ALIAS_TO_NAME_MAP  = new HashMap();
	public static final Map PROJ_WEEKDAYS_MAP             = new HashMap();

	static{
		// Runs once at class load, so the maps are already filled before any method can read them.
		populateNameToDbColAliasMap();
		populateNameToDbSortColAliasMap();
		populateDbColAliasToNameMap();
	}

	/**
	 * Fill the informations to the HashMap DIC_NAME_TO_DB_COL_ALIAS_MAP
	 */
	private static void populateNameToDbColAliasMap(){

		// Maps the filter name key to the alias dic.key.
		DIC_NAME_TO_DB_COL_ALIAS_MAP.put(DIC_FILTER_COL_DIC_KEY       , DIC_DB_COL_ALIAS_DIC_KEY);
		DIC_NAME_TO_DB_COL_ALIAS_MAP.put(DIC_FILTER_COL_DIC_VALUE     , DIC_FILTER_COL_DIC_VALUE);

	}

	private static void populateDbColAliasToNameMap(){

		DIC_DB_COL_ALIAS_TO_NAME_MAP.put(DIC_DB_COL_ALIAS_DIC_KEY       , DIC_FILTER_COL_DIC_KEY);
		DIC_DB_COL_ALIAS_TO_NAME_MAP.put(DIC_DB_COL_ALIAS_DIC_VALUE     , DIC_FILTER_COL_DIC_VALUE);
		
	}


	/**
	 * Fill the column for sorting to the HashMap DIC_NAME_TO_DB_SORT_COL_ALIAS_MAP
	 */
	private static void populateNameToDbSortColAliasMap(){
		
		// The sort map pairs key with dic.key and value with dic.value.
		DIC_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(DIC_FILTER_COL_DIC_KEY  , DIC_DB_COL_ALIAS_DIC_KEY);
		DIC_NAME_TO_DB_SORT_COL_ALIAS_MAP.put(DIC_FILTER_COL_DIC_VALUE, DIC_DB_COL_ALIAS_DIC_VALUE);

	}

	/**
	 * Populate the Domain and its related information for the specified domain code.
	 * This method is used to check if the domain/tenant code entered by user is a valid one 
	 * @return return the DomainVO and cannot be null 
	 */
	
	public DomainVO handleValidateDomain(Session session, TenantVO tenantVO, String domainCode) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleValidateDomain");
		DomainVO domainVO = null;
		try {
		// Looks the domain up by the code the user entered. A null result becomes a user-facing
		// StestException, which the first catch rethrows unchanged.
		Domain domain = com.tcs.stest.base.entity.global.DomainFactory.findByDomainCode(session, domainCode);
		if (domain == null) {
			String errorMessage ="Domain not found. Please enter a valid domain";
			throw new StestException(errorMessage);
		}
		
		// The database server is checked before the domain itself, so when both are inactive the
		// user sees the server's message. Both statuses are compared by their domain id string.
		String dbServerStatus = domain.getDatabaseServer().getStatus().getDomainId();
		if (!dbServerStatus.equals("DATABASE_SERVER_STATUS_ACTIVE")) {
			String messageToUser = domain.getDatabaseServer().getMessageToUser();
			throw new StestException(messageToUser);
		}
		
		String domainStatus = domain.getStatus().getDomainId();
        if (!domainStatus.equals("DOMAIN_STATUS_ACTIVE")) {
            String messageToUser = domain.getMessageToUser();
            throw new StestException(messageToUser);
        }
			
        // Reached only after all three checks pass, so the returned VO is never null.
        domainVO = new DomainVO();
        domainVO.setName(domain.getName());
        domainVO.setDomainCode(domain.getDomainCode());
        domainVO.setTenantId(domain.getTenantId());
        // The product type is optional; when it is absent, the VO's product type is left unset.
        if (domain.getProductType() != null) {
            domainVO.setProductType(domain.getProductType().getDomainId());
        }
        domainVO.setDatabaseName(domain.getDatabaseName());
        domainVO.setId(domain.getId());
        LOGGER.debug("domainVO.getId() >>>> : " + domainVO.getId());

        DatabaseServerVO databaseServerVO = new DatabaseServerVO();
        // decrypting password
        String password = PasswordService.decode(domain.getDatabaseServer().getPassword());
        databaseServerVO.setUserName(domain.getDatabaseServer().getUserName());
        databaseServerVO.setPassword(password);
        databaseServerVO.setHostName(domain.getDatabaseServer().getHostName());
        databaseServerVO.setPort(domain.getDatabaseServer().getPort());
        databaseServerVO.setDescription(domain.getDatabaseServer().getDescription());
        databaseServerVO.setDatabaseId(domain.getDatabaseServer().getDatabaseId());
        domainVO.setDatabaseServer(databaseServerVO);
			
		} catch (StestException se) {
			LOGGER.debug("Error: "+se.getMessage());
			LOGGER.printStackTrace(se);
			throw se;
		} catch(Throwable e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleValidateDomain");
		}
		return domainVO;
	}
	
    /**
     * Populate the ProductType of Business Unit domain and return the
     * ProductType as string
     */

    public String handleGetProductTypeForGlobal(Session session) {
    	StestLogger.startMethodInstrument("SetupServiceBeanImpl","handleGetProductTypeForGlobal");
        String productType = null;
        try {
        	// Reads the product.type system key, whose value is the primary key of a DomainValues
        	// row held as text. For example, "12" goes to findByPrimaryKey(12L), and that row's
        	// domain id is returned. An empty value leaves the result null.
        	ConfigProperties configProp = ConfigPropertiesFactory.findConfigPropertiesBySystemKey(session,"product.type");
            String value = configProp.getValue();
            if (!value.isEmpty()) {
                DomainValues productTypeDV = DomainValuesFactory.findByPrimaryKey(
                    session, Long.valueOf(value));
                productType = productTypeDV.getDomainId();
            }
        } catch (Throwable e) {
        	LOGGER.printStackTrace(e);
        	throw new StestSystemException(e);
        } finally {
        	StestLogger.endMethodInstrument("SetupServiceBeanImpl","handleGetProductTypeForGlobal");
        }
		return productType;
    }

	public LicenseVO handleGetLicenseFromLicenseManager(Session session,TenantVO globalTenantVO, String tenantId) throws Exception, StestException {
		
    	StestLogger.startMethodInstrument("SetupServiceBeanImpl","handleGetLicenseDetails");
    		
    	// The global tenant is converted into the license manager's own TenantVO type before the
    	// remote call.
    	com.tcs.mc.alm.licm.vo.TenantVO licenseTenantVO = BaseUtilities.convertToLicenseManagerTenantVO(globalTenantVO);
    	LicenseVO licenseVO = new LicenseVO();
    	try {
    		// The remote lookup replaces the placeholder VO created above.
    		licenseVO = ServiceLocator.instance().getLicenseService().getLicenseDetail(licenseTenantVO, tenantId);
    		// For a node-locked license, BaseUtilities.macCheck decides whether the license's MAC
    		// address matches. On a mismatch only the status changes to Invalid License; every
    		// other returned detail is kept.
    		if (licenseVO.isNodeLocked() ) {
				boolean match=false;
				match=BaseUtilities.macCheck(licenseVO.getMACAddress());
				if(!match) {
					licenseVO.setLicenseStatus("Invalid License");
				}
			}
    		
    		return licenseVO;
    	}catch (ConnectException e){
    		throw new StestException("250");
    	}catch(StestException e){
    		throw e;
    	}catch (Exception e){
        	LOGGER.debug("Error while fetching license details:"+e.getMessage());
        	LOGGER.printStackTrace(e);
        	throw e;
        }
    	
	}
	
	/**
	 * Method to get the details of license and set it to licenseDetailsVO
	 * @param session
	 * @param tenantVO
	 * @param licenseVO
	 * @return the license details
	 */
	public LicenseDetailsVO handleGetDetailsOfLicense(Session session, TenantVO tenantVO, LicenseVO licenseVO){
		LicenseDetailsVO licenseDetailsVO = new LicenseDetailsVO();
		try{

			UserSettings userSettings = tenantVO.getUserDateTimeSettings();

			// These two statuses mean there is no usable license data. Only the status is copied,
			// and every other field of the result stays at its default.
			if ("No License Key Found".equals(licenseVO.getLicenseStatus())
					|| "License Key Corrupted".equals(licenseVO.getLicenseStatus())) {
				licenseDetailsVO.setLicenseStatus(licenseVO.getLicenseStatus());

				return licenseDetailsVO;
			}
			
			// Counts the active users other than the system user. The over-limit check applies
			// only to non-global tenants.
			int noOfActiveUsers = AppUserFactory.fetchNoOfActiveUsersExcludingSysUser(session);
			if(!tenantVO.isGlobal() && isActiveUserCountExceeded(noOfActiveUsers,licenseVO)) {
		     	licenseDetailsVO.setLicenseStatus("Violated");
			}

			LOGGER.debug("Active Users="+noOfActiveUsers);

			LOGGER.debug("License MAC=" + licenseVO.getMACAddress());
			LOGGER.debug("No Of Users " + licenseVO.getNoOfUsers());
			LOGGER.debug("licenseVO.isPerpectual() " + licenseVO.isPerpetual());
			LOGGER.debug("licenseVO.isTrial() " + licenseVO.isTrial());

			Date now = new Date();
			// Day counts are worked out only for term licenses. Before the start date, the
			// remaining days equal the whole term; after it, they run from now to validTo.
			// Dividing by 86,400,000 ms truncates: a validTo 10.5 days ahead gives 10, and an
			// expired license gives zero or a negative value.
			if(!licenseVO.isPerpetual()){
				int difInDays = 0;
				if (now.before(licenseVO.getValidFrom())) {
					LOGGER.debug("now is before of validFrom");
					difInDays = (int)((licenseVO.getValidTo().getTime() - licenseVO.getValidFrom().getTime())/(1000*60*60*24));					
				}else{
					LOGGER.debug("now is after of validFrom");
					difInDays = (int)((licenseVO.getValidTo().getTime() - now.getTime())/(1000*60*60*24));
				}
				LOGGER.debug("Expiry Date " + licenseVO.getValidTo());
				LOGGER.debug("Days Left  " + difInDays);
				// The formatted expiry strings need the user's date-time settings. Without them,
				// only the numeric day fields are filled.
				if(userSettings != null){
					licenseDetailsVO.setExpiryDate(DateTimeUtilities.formatDateTimeForUser(userSettings, licenseVO.getValidTo()));
					licenseDetailsVO.setExpiryDateWithoutTime(DateTimeUtilities.formatDateForUser(userSettings, licenseVO.getValidTo()));
					LOGGER.debug("WithoutTime:"+licenseDetailsVO.getExpiryDateWithoutTime());
				}
		    	licenseDetailsVO.setNoOfRemainingDays(difInDays);
		    	
		    	// The total term length uses the same truncating arithmetic, e.g. a span of 365.9
		    	// days gives 365.
		    	int noOfDays = (int)((licenseVO.getValidTo().getTime() - licenseVO.getValidFrom().getTime())/(1000*60*60*24));
				licenseDetailsVO.setNoOfDays(noOfDays);
			}
			
			// Becomes true once validFrom has been reached; a now equal to validFrom counts.
			if (!now.before(licenseVO.getValidFrom())){
		     	licenseDetailsVO.setCanUpdateDomainLicense(true);
			}
	     	// These fields are copied for every license, perpetual or term.
	     	licenseDetailsVO.setNoOfActiveUsersInSystem(noOfActiveUsers);
		    licenseDetailsVO.setNodeUnLocked(!licenseVO.isNodeLocked());
		    licenseDetailsVO.setUserType(licenseVO.getUserType());
		    licenseDetailsVO.setPerpetual(licenseVO.isPerpetual());
		    LOGGER.debug("perpetual check one:" + licenseDetailsVO.isPerpetual());
		    licenseDetailsVO.setMacAddress(licenseVO.getMACAddress());
		    licenseDetailsVO.setNoOfUsers(licenseVO.getNoOfUsers());
		    licenseDetailsVO.setTrial(licenseVO.isTrial());
			// Like the expiry dates, the start and issue strings are formatted only when user
			// settings exist.
			if(userSettings != null){
				licenseDetailsVO.setStartDate(DateTimeUtilities.formatDateTimeForUser(userSettings, licenseVO.getValidFrom()));
				licenseDetailsVO.setIssueDate(DateTimeUtilities.formatDateTimeForUser(userSettings, licenseVO.getIssueDate()));
			}
			// The raw validFrom Date is also stored, alongside the formatted string.
			licenseDetailsVO.setStartDateServer(licenseVO.getValidFrom());
			licenseDetailsVO.setLicenseBy(licenseVO.getLicenseBy());
			licenseDetailsVO.setLicenseTo(licenseVO.getLicenseTo());

			// When the license names an edition, its display value is looked up in DomainValues by
			// that id. A global tenant without an edition falls back to EDITION_STANDARD; other
			// tenants leave both edition fields empty.
			if(licenseVO.getEditionName() != null){
				licenseDetailsVO.setEditionDomainId(licenseVO.getEditionName());
				licenseDetailsVO.setEditionDomainValue(DomainValuesFactory.findByDomainId(session, licenseVO.getEditionName()).getDomainValue());
	    	}else if(tenantVO.isGlobal()) {
				licenseDetailsVO.setEditionDomainId("EDITION_STANDARD");
				licenseDetailsVO.setEditionDomainValue(DomainValuesFactory.findByDomainId(session, "EDITION_STANDARD").getDomainValue());
			}
			// The product follows the same pattern. A global tenant without a product name falls
			// back to PRODUCT_APPLICATION_LIFECYCLE_MANAGER.
			if(licenseVO.getProductName() != null){
				licenseDetailsVO.setProductDomainId(licenseVO.getProductName());
				licenseDetailsVO.setProductDomainValue(DomainValuesFactory.findByDomainId(session, licenseVO.getProductName()).getDomainValue());
	    	}else if(tenantVO.isGlobal()) {
				licenseDetailsVO.setProductDomainId("PRODUCT_APPLICATION_LIFECYCLE_MANAGER");
				licenseDetailsVO.setProductDomainValue(DomainValuesFactory.findByDomainId(session, "PRODUCT_APPLICATION_LIFECYCLE_MANAGER").getDomainValue());
			}
			
			licenseDetailsVO.setLicenseStatus(licenseVO.getLicenseStatus());
		    
			LOGGER.debug("perpetual check two:" + licenseDetailsVO.isPerpetual());
		    		
		}catch(Exception e){
			LOGGER.printStackTrace(e);
			
			licenseDetailsVO.setLicenseStatus("Invalid License");
			
		}
		LOGGER.debug("ProductDomainId in SetupService " + licenseDetailsVO.getProductDomainId());
		LOGGER.debug("ProductDomainValue in SetupService " + licenseDetailsVO.getProductDomainValue());
		return licenseDetailsVO;
	}
	
	/**
	 * method to check the number of active users exceeds the maximum allowed users
	 * @param noOfActiveUsers
	 * @param licenseVO
	 * @return boolean
	 */
	public boolean isActiveUserCountExceeded(int noOfActiveUsers,LicenseVO licenseVO){
		int noOfusersInLicense = 0;
		String userType = licenseVO.getUserType();
		LOGGER.debug("no of active users----->" + noOfActiveUsers);
		// Only a license whose user type is Active caps the user count; a null or other type never
		// reports an excess. With 10 licensed users, 10 active users pass and 11 exceed.
		if ((userType != null) && ("Active".equals(userType))){
			noOfusersInLicense = licenseVO.getNoOfUsers();
			LOGGER.debug("noOfusersInLicense----->" + noOfusersInLicense);
			if (noOfActiveUsers<=noOfusersInLicense)
				return false;
			else
				return true;
		}
		else 
			return false;
	}

    /**
     * Fetches the values of a fixed set of ConfigProperties keys
     * 
     * @param session
     * @return map of key to value
     */

    public Map handleFetchConfigProperties(Session session) {
    	// Maps each config key found to its value. Keys that have no row in the table are simply
    	// absent from the map.
    	Map ConfigPropMap = new HashMap();
        try {
        	// A fixed set of system keys is fetched in one query. A new key must be added here to
        	// appear in the returned map.
        	Collection propertyKeyList = new ArrayList();
        	propertyKeyList.add("default.date.format");
        	propertyKeyList.add("default.user.time.zone");
        	propertyKeyList.add("report.export.remove.html.tags");
        	propertyKeyList.add("execution.use.last.run.status");
        	propertyKeyList.add("test.execution.delete.test.run");
        	propertyKeyList.add("esignature.required.test.run");
        	propertyKeyList.add("screen.capture.auto.upload");
        	propertyKeyList.add("defect.show.pending.for.details");
        	propertyKeyList.add("run.camera.with.self.signed");
        	propertyKeyList.add("run.recorder.with.self.signed");
        	propertyKeyList.add("defect.release.build.mandate");
        	propertyKeyList.add("mail.task.assignment");
        	propertyKeyList.add("mail.notification");
        	propertyKeyList.add("mail.workflow.for.delegate.or.reassign");
        	propertyKeyList.add("execution.show.parameter.detail");
        	propertyKeyList.add("restricted.characters.regex");
        	propertyKeyList.add("run.camera.with.third.party.signed");
        	propertyKeyList.add("test.execution.default.actual.result");
        	propertyKeyList.add("default.team.velocity");
        	propertyKeyList.add("enable.process.step.linked.custom.fields.for.requirements");
        	propertyKeyList.add("enable.process.step.linked.custom.fields.for.tests");
        	propertyKeyList.add("enable.process.step.linked.custom.fields.for.documents");
        	
        	// global entity switches
        	propertyKeyList.add("enable.global.object.repository");
			propertyKeyList.add("enable.global.project.library");
			propertyKeyList.add("enable.global.recovery.scenario");
			propertyKeyList.add("enable.global.raft.test.data");
			propertyKeyList.add("enable.global.raft.parameter.repository");
			propertyKeyList.add("enable.global.raft.constants");
			propertyKeyList.add("enable.global.configurations");

			// Each returned row is an Object[] holding the key at index 0 and the value at index
			// 1.
			List propertyKeyValueList = ConfigPropertiesFactory.findBySystemKeyList(session,propertyKeyList);
        	

            if (propertyKeyValueList != null) {
            	Iterator itr = propertyKeyValueList.iterator();
               	String key = null;
        		String value = null;
                    while (itr.hasNext()) {
                    	Object[] row = (Object[]) itr.next();
            			if (row[0] != null){
            				key = row[0].toString();
            			}
            			if (row[1] != null){
            				value = row[1].toString();
            				LOGGER.debug("findBySystemKeyList for restrictedRegex" + value);
            				
            			}
            			ConfigPropMap.put(key, value);
 
                    }
                }
          } catch (Throwable e) {
              LOGGER.printStackTrace(e);
              throw new StestSystemException(e);
            } finally {
            	StestLogger.endMethodInstrument(this.getClass().getName(), "handleFetchConfigProperties");
            }

          return ConfigPropMap;
     }
    
    /**
	 * Fetches the tree structure for the logged-in project in the Setup Workspace.
	 * Creates Tree structure for Tree VOs.
	 */
	public ArrayList handleFetchAdminTree(Session session,ArrayList<SetupTreeNodeVO> treeNodeVOs,Map eventInputParamMap)throws StestException {
		
		StestLogger.startMethodInstrument("SetupServiceBeanImpl", "handleFetchAdminTree");
		try {

			LOGGER.debug("Populating initial data");
			// The parameter map must hold these entries under these exact names.
			// isPortfolioWorkspace, and isBacklog when the workspace is not a portfolio, are
			// unboxed in the if tests. A missing entry therefore ends in a NullPointerException,
			// which the Throwable catch wraps.
			Long ProjectId = (Long)eventInputParamMap.get("ProjectId");
            Boolean isBacklog = (Boolean)eventInputParamMap.get("isBacklog");
            Boolean isFeatureModule = (Boolean)eventInputParamMap.get("isFeatureModule");
            Boolean isPortfolioWorkspace = (Boolean)eventInputParamMap
					.get("isPortfolioWorkspace");
            Boolean isDefectModuleAvailable = (Boolean)eventInputParamMap.get("isDefectModuleAvailable");
            Boolean isEnterpriseEdition = (Boolean) eventInputParamMap.get("isEnterpriseEdition");
            LOGGER.debug("isEnterPriseEdition in SEtupService " + isEnterpriseEdition);
			// The incoming tree list and the flags reach the event processors in a HandlerOutput
			// registered under initial-data on the shared EventInput.
			HandlerOutput initialInput = new HandlerOutput();
			initialInput.putData("treeNodeVOs", treeNodeVOs);
			initialInput.putData("ProjectId", ProjectId);
            initialInput.putData("isBacklog", isBacklog);
            initialInput.putData("isFeatureModule", isFeatureModule);
            initialInput.putData("isDefectModuleAvailable", isDefectModuleAvailable);
            initialInput.putData("isEnterpriseEdition", isEnterpriseEdition);
            LOGGER.debug(" After setting the Data");
			// The EventInput carries the session and project id to every processor created from
			// it.
			EventInput eventInput = new EventInput(session, ProjectId);
			eventInput.addHandlerOutput("initial-data", initialInput);
            LOGGER.debug("isBacklog "+isBacklog+" isFeatureModule "+isFeatureModule);
            EventProcessor eventProcessor = null;
		
			/* To Load Portfolio Tree */ 
			if(isPortfolioWorkspace){
				eventProcessor = EventProcessorFactory.getEventProcessor("setupTreeLoadPortfolio", eventInput);
				LOGGER.debug("calling the  setupTreeLoadPortfolio Event Class ");
				eventProcessor.invokeBeforeMethod();
				treeNodeVOs = (ArrayList) eventInput.getInputData("portfolioBlogTypes-before", "treeNodeVOs");

				/* To Load Portfolio Requirement Types */
				eventProcessor = EventProcessorFactory.getEventProcessor("setupTreeLoadPortfolioReq", eventInput);
				LOGGER.debug("calling the  setupTreeLoadPortfolioReq Event Class ");
				eventProcessor.invokeBeforeMethod();
				treeNodeVOs = (ArrayList) eventInput.getInputData("portfolioReqTypes-before", "treeNodeVOs");
				
			 /* To Load Agile Tree */ 	
			} else if (isBacklog) {
				
				eventProcessor = EventProcessorFactory.getEventProcessor("setupTreeLoadAgile",eventInput);
				LOGGER.debug(" calling the  Event Class ");
				eventProcessor.invokeBeforeMethod();
				treeNodeVOs = (ArrayList) eventInput.getInputData("blogTypesTree-before", "treeNodeVOs");
			/* To Load RequirementTypes */
			} else {
				
				eventProcessor = EventProcessorFactory.getEventProcessor("setupTreeLoadTraditional",eventInput);
				LOGGER.debug(" calling the  Event Class ");
				eventProcessor.invokeBeforeMethod();
				treeNodeVOs = (ArrayList) eventInput.getInputData("reqTypes-before", "treeNodeVOs");
			}
						
		} catch (StestException se) {
			throw se;			
		} catch (Throwable e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleFetchAdminTree");
		}
		return treeNodeVOs;
	}
	
	 public List handleGetLanguages(Session session,TenantVO tenantVO, Boolean installed) {
			StestLogger.startMethodInstrument("SetupServiceBeanImpl","handleGetLanguages");
			List lanuagesVoList = new ArrayList();
			List lanuages = new ArrayList();
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			try {
				// Only Boolean true selects the installed languages; null or false selects the
				// languages for the domain.
				if (installed != null && installed == true) {
					lanuages = LanguageFactory.getInstalledLanguges(session);
				} else {
					lanuages = LanguageFactory.getLangugesForDomain(session);
				}
				if (lanuages != null && lanuages.size() > 0) {
					Iterator lanIterator = lanuages.iterator();
					while (lanIterator.hasNext()) {
						LanguageVO languageVO = new LanguageVO();
						Language lang = (Language) lanIterator.next();
						languageVO.setName(lang.getName());
						languageVO.setLangCode(lang.getLangCode());
						languageVO.setEnabled(lang.isEnabled());
						languageVO.setInstalled(lang.isInstalled());
						languageVO.setIsDefault(lang.isIsDefault());
						// The dictionary modification time is formatted only when both the date
						// and the user settings exist; otherwise the VO field stays unset.
						if(lang.getDictLastModifiedOn()!=null && userSettings != null){
							languageVO.setDictLastModifiedOn(DateTimeUtilities.formatDateTimeForUser(userSettings,lang.getDictLastModifiedOn()));
						}
						languageVO.setId(lang.getId());
						lanuagesVoList.add(languageVO);
					}
				}
			} catch (Throwable e) {
				LOGGER.printStackTrace(e);
				throw new StestSystemException(e);
			} finally {
				StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetLanguages");
			}
			return lanuagesVoList;
		}

	 protected Map handleFetchDictionaryMap(Session session,String langCode) {
			StestLogger.startMethodInstrument("SetupServiceBeanImpl","handleFetchDictionary");
			HashMap<String, String> dictionaryMap = new HashMap<String, String>();
			try {
				// A null language code gives an empty map without running a query.
				if (langCode != null) {
					List dictionaryList = DictionaryFactory.getDictionary( session,langCode);
					if (dictionaryList != null && dictionaryList.size() > 0) {
						Iterator lanIterator =  dictionaryList.iterator();
						while (lanIterator.hasNext()) {
							// Each row is an Object[] holding the dictionary key at index 0 and
							// its translated value at index 1.
							Object[] dictionaryWord = (Object[]) lanIterator.next();
							
							/*
							 * URL-encode key and value, keeping spaces as %20
							 * and leaving ! ' ( ) ~ unescaped
							 */
							String key = URLEncoder.encode(dictionaryWord[0].toString(), "UTF-8")
									.replaceAll("\\+", "%20").replaceAll(
											"\\%21", "!").replaceAll("\\%27", "'")
									.replaceAll("\\%28", "(").replaceAll(
											"\\%29", ")").replaceAll("\\%7E", "~");
							// Example: "Save (all)" is encoded to "Save+%28all%29" and becomes
							// "Save%20(all)" after the replacements. Because the key is encoded
							// the same way, the map's keys are encoded strings, not raw dictionary
							// keys.
							String keyValue = URLEncoder.encode(dictionaryWord[1].toString(), "UTF-8")
									.replaceAll("\\+", "%20").replaceAll(
											"\\%21", "!").replaceAll("\\%27", "'")
									.replaceAll("\\%28", "(").replaceAll(
											"\\%29", ")").replaceAll("\\%7E", "~");
							dictionaryMap.put(key, keyValue);
						}
					}
				}
			} catch (Throwable e) {
				LOGGER.printStackTrace(e);
				throw new StestSystemException(e);
			} finally {
				StestLogger.endMethodInstrument(this.getClass().getName(), "handleFetchDictionary");
			}
			return dictionaryMap;
		}


		protected StatusVO handleUpdateLanguageSettings(TenantVO tenantVO,
				Session session,Map languageSettingsMap, String defaultLangCode, String deletedLangIds,
				Map newlanguageEnableMap) throws StestException {
			StestLogger.startMethodInstrument("SetupServiceBeanImpl","handleUpdateLanguageSettings");
			StatusVO statusVO = new StatusVO();
			try {
				// The map's keys are language codes and its values are display names. A global
				// tenant marks these languages installed; any other tenant marks them enabled.
				if (languageSettingsMap != null && !languageSettingsMap.isEmpty()) {
					LOGGER.debug("languageSettingsMap size in service::::" + languageSettingsMap.size());
					Iterator itr = languageSettingsMap.keySet().iterator();
					String langCode = "";
					while (itr.hasNext()) {
						langCode = (String) itr.next();
						// An existing language is updated in place. A code with no row creates a
						// new LanguageImpl, named from the map.
						Language language = LanguageFactory.findByLangCode(session,langCode);
						if (language != null) {
							if (tenantVO.isGlobal()) {
								language.setInstalled(true);
							}else{
								language.setEnabled(true);
							}
							
							session.update(language);
						} else {
							Language newLanguage = new LanguageImpl();
							newLanguage.setLangCode(langCode);
							newLanguage.setName((String) languageSettingsMap.get(langCode));
							if (tenantVO.isGlobal()) {
								// For a new language under the global tenant, it is installed only
								// when newlanguageEnableMap holds the string "true", in any case;
								// any other or missing value leaves it uninstalled.
								String isInstalled = (String)newlanguageEnableMap.get(langCode);
								LOGGER.debug("isInstalled for "+ isInstalled + "  for " + langCode);
								if(isInstalled !=null && isInstalled.equalsIgnoreCase("true")){
									newLanguage.setInstalled(true);
								}
							} else {
								newLanguage.setEnabled(true);
							}
							session.save(newLanguage);
						}
					}
				}
				// The flush writes the saves and updates to the database before the factory calls
				// below act on languages by id or code.
				session.flush();
				// deletedLangIds is a comma-separated list of ids, e.g. "3,7" becomes [3, 7]. A
				// non-numeric part throws NumberFormatException, which is wrapped below. Global
				// tenants uninstall these languages; other tenants disable them.
				if (deletedLangIds != null && !deletedLangIds.equals("")) {
					String[] deletedIds = deletedLangIds.split(",");
					ArrayList<Long> deletedLangList = new ArrayList<Long>();
					int dcount = deletedIds.length;
					for (int i = 0; i < dcount; i++) {
						deletedLangList.add(new Long(deletedIds[i]));
					}

					if (tenantVO.isGlobal()) {
						LanguageFactory.unInstallByLanguageId(session,deletedLangList);
					} else {
						LanguageFactory.disableByLanguageId(session,deletedLangList);
					}
				}

				// The default language is changed last, after the additions and removals are in
				// place.
				if (defaultLangCode != null && !defaultLangCode.equals("")) {
					LanguageFactory.updateDefaultLang(session,defaultLangCode);
				}
			} catch (Throwable e) {
				LOGGER.printStackTrace(e);
				// The status fields are set, but the exception is then thrown, so callers never
				// receive this failed StatusVO.
				statusVO.setSuccessful(false);
				statusVO.setMessage(e.getMessage());
				throw new StestSystemException(e);
			} finally {
				StestLogger.endMethodInstrument(this.getClass().getName(), "handleUpdateLanguageSettings");
			}
			return statusVO;
		}

		protected StatusVO handleSaveDictionary(Session session,DictionaryQueryVO dictionaryQueryVO ) throws StestException {
			StestLogger.startMethodInstrument("SetupServiceBeanImpl","handleSaveDictionary");
			StatusVO statusVO = new StatusVO();
			String dictKey = "";
			try {
				// Three independent change sets come from the VO and are applied in this order:
				// new entries (key to value), deleted ids, and updated values (id as a string to
				// the new value).
				Map newKeysMap = dictionaryQueryVO.getNewkeys();
				List deletedIdsList = dictionaryQueryVO.getDeletedIds();
				Map updateKeysMap = dictionaryQueryVO.getUpdatedKeys();
				if (newKeysMap != null && !newKeysMap.isEmpty()) {
					LOGGER.debug("  newKeysMap size in handleSaveDictionary ::::" + newKeysMap.size());
					Iterator itr = newKeysMap.keySet().iterator();
				
					while (itr.hasNext()) {
						// dictKey lives outside the loop so that the StestException catch can
						// report which key clashed.
						dictKey = (String) itr.next();
						// A key that already exists for this language stops processing with a
						// StestException. Entries saved earlier in this loop have already been
						// handed to session.save.
						Dictionary dict = DictionaryFactory.findByKeyAndLangCode(session,dictKey, dictionaryQueryVO.getLangCode());
						if (dict != null) {
							HashMap lbparams = new HashMap();
							lbparams.put("key", dictKey);
							throw new StestException(BaseUtilities.getJSONMsgWithLabelParams("nolangtrans.setup.errors.dictionaryKeyExist",lbparams));
						} else {
							Dictionary dictionary = new DictionaryImpl();
							dictionary.setKey(dictKey);
							dictionary.setValue((String) newKeysMap.get(dictKey));
							dictionary.setLangCode(dictionaryQueryVO.getLangCode());
							session.save(dictionary);
						}
					}
				}
				if (deletedIdsList != null && !deletedIdsList.isEmpty()) {
					DictionaryFactory.deleteByDictionaryId(session,deletedIdsList);
				}
				if (updateKeysMap != null && !updateKeysMap.isEmpty()) {
					LOGGER.debug("  updateKeysMap size in handleSaveDictionary ::::"+ updateKeysMap.size());
					Iterator itr = updateKeysMap.keySet().iterator();
					String dictId = "";
					while (itr.hasNext()) {
						dictId = (String) itr.next();
						// Ids arrive as strings and are parsed, e.g. "42" becomes 42L. A
						// non-numeric id throws NumberFormatException, which is wrapped as
						// StestSystemException.
						Dictionary dictionary = DictionaryFactory.findByPrimaryKey(session,new Long(dictId));
						dictionary.setValue((String) updateKeysMap.get(dictId));
						session.update(dictionary);
					}
				}
				// The flush writes all dictionary changes before the language's dictionary
				// timestamp is moved forward.
				session.flush();
				updateDictionaryModifiedTime(session,dictionaryQueryVO.getLangCode());
				statusVO.setSuccessful(true);
			}catch (StestException se){
				LOGGER.printStackTrace(se);
				statusVO.setSuccessful(false);
				statusVO.setMessage(se.getMessage());
				statusVO.setEntityId(dictKey);
				return statusVO;
			} catch (Throwable e) {
				LOGGER.printStackTrace(e);
				statusVO.setSuccessful(false);
				statusVO.setMessage(e.getMessage());
				throw new StestSystemException(e);
			} finally {
				StestLogger.endMethodInstrument(this.getClass().getName(), "handleSaveDictionary");
			}
			return statusVO;
		}

		
		protected ResultListVO handleFetchDictionaryList(Session session,QueryVO queryVO) {
			StestLogger.startMethodInstrument("SetupServiceBeanImpl","handleFetchDictionaryList");
			ResultListVO resultListVO = new ResultListVO();
			
			try {
				String langCode = queryVO.getLangCode();
				if (langCode != null) {
					List<DictionaryVO> dictionaryList = new ArrayList<DictionaryVO>();
					
					// The count and the row list come from two separate queries on the same
					// QueryVO, so totalCount need not equal the size of the returned list.
					long totalCount = DictionaryFactory.getFullDictionaryCount( session,queryVO);
					List dList = DictionaryFactory.getFullDictionary( session,queryVO);
					// With no language code or no rows, the ResultListVO is returned with neither
					// its data list nor its count set.
					if (dList != null && dList.size() > 0) {
						Iterator dicIterator =  dList.iterator();
						Dictionary dictionary=null;
						DictionaryVO dictionaryVO=null;
						while (dicIterator.hasNext()) {
							 dictionary = (Dictionary) dicIterator.next();
							 dictionaryVO = new DictionaryVO();
							 dictionaryVO.setId(dictionary.getId());
							 dictionaryVO.setKey(dictionary.getKey());
							 dictionaryVO.setValue(dictionary.getValue());								
							 dictionaryList.add(dictionaryVO);
						}
						resultListVO.setdataList(dictionaryList);
						resultListVO.setTotalCount(totalCount);
					}
				}
			} catch (Throwable th) {
				LOGGER.printStackTrace(th);
				throw new StestSystemException(th);
			} finally {
				StestLogger.endMethodInstrument(this.getClass().getName(), "handleFetchDictionaryList");
			}
			return resultListVO;
		}

		protected StatusVO handleAddDictionaryWord(Session session,DictionaryVO dictionaryVO) throws StestException {
			StestLogger.startMethodInstrument(this.getClass().getName(),"handleAddDictionaryWord");
			StatusVO statusVO = new StatusVO();
			try{
			   // Duplicates are checked per key and language code. The error text is a JSON
			   // message built from the label key, with the word's key as its parameter.
			   Dictionary dict = DictionaryFactory.findByKeyAndLangCode(session,dictionaryVO.getKey(),dictionaryVO.getLangCode());
				if (dict != null) {
					HashMap lbparams = new HashMap();
					lbparams.put("key", dictionaryVO.getKey());
					throw new StestException(BaseUtilities.getJSONMsgWithLabelParams("nolangtrans.setup.errors.dictionaryKeyExist",lbparams));
				} 
				Dictionary newDictionaryWord =  new DictionaryImpl();
				newDictionaryWord.setKey(dictionaryVO.getKey());
				newDictionaryWord.setLangCode(dictionaryVO.getLangCode());
				newDictionaryWord.setValue(dictionaryVO.getValue());
				session.save(newDictionaryWord);
				// After the save, the language's dictionary timestamp is updated so its
				// last-modified date covers the new word.
				updateDictionaryModifiedTime(session,dictionaryVO.getLangCode());
			    statusVO.setSuccessful(true);
			}catch (StestException se) {
				LOGGER.printStackTrace(se);
				statusVO.setSuccessful(false);
				statusVO.setMessage(se.getMessage());
				statusVO.setEntityId(dictionaryVO.getKey());
				return statusVO;
			} catch (Throwable th) {
				LOGGER.printStackTrace(th);
				throw new StestSystemException(th);
			} finally {
				StestLogger.endMethodInstrument(this.getClass().getName(), "handleAddDictionaryWord");
			}
			return statusVO;
		}

		/**
		 * Sets the language's dictionary modification time to the current time. Returns false when
		 * no language has this code and true otherwise. No session.update is issued here.
		 */
		private static boolean updateDictionaryModifiedTime(Session session, String langCode){
			Language language = LanguageFactory.findByLangCode(session,langCode);
			if(language != null){
				language.setDictLastModifiedOn(new java.sql.Timestamp(System.currentTimeMillis()));
			}else{
				return false;
			}
			return true;
		}

		protected void handleLoadHibernateConfiguration(Session session){
			StestLogger.startMethodInstrument(this.getClass().getName(),"handleLoadHibernateConfiguration");
		}

		protected StatusVO handleUpdateConfigProperties(Session session, String key, String value){
			StestLogger.startMethodInstrument(this.getClass().getName(),"handleUpdateConfigProperties");
			StatusVO statusVO = new StatusVO();
			try{
				// A null key or value is rejected up front by BaseUtilities.throwErrorIfNull, and
				// the failure is wrapped below.
				BaseUtilities.throwErrorIfNull(key, "key");
				BaseUtilities.throwErrorIfNull(value, "value");
				ConfigProperties configProp = ConfigPropertiesFactory.findConfigPropertiesBySystemKey(session,key);
				String oldValue = configProp.getValue();
				// The row is updated only when the value changes. Because the comparison uses
				// equals, a difference in case or whitespace counts as a change.
				if(!oldValue.equals(value)){
					configProp.setValue(value);
					session.update(configProp);
				}
				statusVO.setSuccessful(true);
			} catch (Throwable e) {
	        	LOGGER.printStackTrace(e);
	        	statusVO.setSuccessful(false);
				statusVO.setMessage(e.getMessage());
	        	throw new StestSystemException(e);
	      } finally {
	    	StestLogger.endMethodInstrument(this.getClass().getName(),"handleUpdateConfigProperties");
	      }
			return statusVO;
		}
		
		protected StatusVO handleAddUpdateAppServerDetails(Session session,
				String status, String appServerIP, Integer appServerHTTPPort) {
			StestLogger.startMethodInstrument(this.getClass().getName(),"handleAddUpdateAppServerDeatails");
			StatusVO statusVO = new StatusVO();			
			try{
				//searching app server details
				AppServer appServerEntity = null;
				// An app server is identified by its host/IP and HTTP port pair.
				appServerEntity=AppServerFactory.findByIPPort(session, appServerIP, appServerHTTPPort);
				DomainValues appServerStatusRunning=DomainValuesFactory.findByDomainId(session, "APP_SERVER_STATUS_RUNNING");
				DomainValues appServerStatusInactive=DomainValuesFactory.findByDomainId(session, "APP_SERVER_STATUS_INACTIVE");
				// Any non-null status other than APP_SERVER_STATUS_RUNNING marks the known server
				// inactive. A null or running status records the server as running, creating a row
				// if the pair is new. For example, a null status with an unseen pair saves a new
				// AppServerImpl as running.
				if(status != null && "APP_SERVER_STATUS_RUNNING".equals(status)==false){
					appServerEntity.setStatus(appServerStatusInactive);
					session.update(appServerEntity);
				}else{
					if(appServerEntity == null){
						//add entry
						appServerEntity = new AppServerImpl();
						appServerEntity.setHostName(appServerIP);
						appServerEntity.setHttpPort(appServerHTTPPort);
						appServerEntity.setStatus(appServerStatusRunning);
						session.save(appServerEntity);
					}else{
						appServerEntity.setStatus(appServerStatusRunning);
						session.update(appServerEntity);
					}
				}
				statusVO.setSuccessful(true);
			} catch (Throwable e) {
	        	LOGGER.printStackTrace(e);
	        	statusVO.setSuccessful(false);
				statusVO.setMessage(e.getMessage());
	        	throw new StestSystemException(e);
	      } finally {
	    	StestLogger.endMethodInstrument(this.getClass().getName(),"handleAddUpdateAppServerDeatails");
	      }
			return statusVO;
		}
		
		/**
		  * Fetches all domains which has status active. Optionally takes database server Id as a filter parameter
		  * @return the collection of all the domains which are active.
		  * @param databaseServerId database server Id
		  */
		 protected Collection handleGetAllActiveDomains(Session session, String databaseServerId)throws StestException{

				StestLogger.startMethodInstrument("SetupServiceBeanImpl","handleGetAllActiveDomains");
				Collection domainList = new ArrayList();
				DomainVO domainVO = null;
				DatabaseServerVO dbServerVO = null;
				Collection domains = new ArrayList();
				Iterator domainIterator = null;
				Domain domainEntity = null;
				try{
					// A null databaseServerId lists the active domains on every database server;
					// otherwise only the active domains on that server are listed.
					if(databaseServerId == null){
						domainList = DomainFactory.getAllDomainsByStatus(session, "DOMAIN_STATUS_ACTIVE");
					}else{
						domainList = DomainFactory.getAllDomainsByStatusAndDBServerId(session, "DOMAIN_STATUS_ACTIVE", databaseServerId);
					}						
					if(domainList != null && !domainList.isEmpty()){
						domainIterator = domainList.iterator();
						while(domainIterator.hasNext()){
							domainEntity = (Domain)domainIterator.next();
							domainVO = new DomainVO();
							dbServerVO = new DatabaseServerVO();
							// Each domain's VO gets its own DatabaseServerVO with the decoded
							// password, so domains that share a server get separate VO instances.
							dbServerVO.setId(domainEntity.getDatabaseServer().getId());
							dbServerVO.setStatus(domainEntity.getDatabaseServer().getStatus().getDomainValue());
							dbServerVO.setDescription(domainEntity.getDatabaseServer().getDescription());
							dbServerVO.setPassword(PasswordService.decode(domainEntity.getDatabaseServer().getPassword()));
							dbServerVO.setUserName(domainEntity.getDatabaseServer().getUserName());
							dbServerVO.setHostName(domainEntity.getDatabaseServer().getHostName());
							dbServerVO.setPort(domainEntity.getDatabaseServer().getPort());
							dbServerVO.setMaxDomainLimit(domainEntity.getDatabaseServer().getMaxDomainLimit());
							dbServerVO.setLimitReached(domainEntity.getDatabaseServer().getLimitReached());
							dbServerVO.setDatabaseId(domainEntity.getDatabaseServer().getDatabaseId());
							
							domainVO.setId(domainEntity.getId());
							domainVO.setDescription(domainEntity.getDescription());
							domainVO.setDatabaseName(domainEntity.getDatabaseName());
							domainVO.setName(domainEntity.getName());
							domainVO.setDomainCode(domainEntity.getDomainCode());
							domainVO.setTenantId(domainEntity.getTenantId());
							domainVO.setMinPoolSize(domainEntity.getMinPoolSize());
							domainVO.setMaxPoolSize(domainEntity.getMaxPoolSize());
							
							domainVO.setDatabaseServer(dbServerVO);
							domains.add(domainVO);
						}
					}  
				} catch (Throwable e) {
					LOGGER.printStackTrace(e);
					throw new StestSystemException(e);
				} finally {
					StestLogger.endMethodInstrument("SetupServiceBeanImpl","handleGetAllActiveDomains");
				}
				return domains;
			}

		 /**
		  * Fetches all app servers running currently.
		  * @return list of all the app servers running currently
		  */
		 protected List handleGetAllRunningAppServers(Session session) {
		  
		  StestLogger.startMethodInstrument("SetupServiceBeanImpl","handleStartProjectBackupSchedulerOnAppServers");
		        
		  String productType = null;
		  try {
		   // Only host, port and id are copied into each AppServerVO. A null or empty result gives
		   // an empty list.
		   List appServerEntities=AppServerFactory.getAllRunningAppServers(session);
		   AppServer appServerEntity = null;
		   List appserversList=new ArrayList();
		   AppServerVO appServerVO = null;
		   if(appServerEntities != null && !appServerEntities.isEmpty()){
		    Iterator itr = appServerEntities.iterator();
		    while(itr.hasNext()){
		    	appServerEntity = (AppServer)itr.next();
		    	appServerVO = new AppServerVO();
		     appServerVO.setHostName(appServerEntity.getHostName());
		     appServerVO.setHttpPort(appServerEntity.getHttpPort());
		     appServerVO.setId(appServerEntity.getId());
		     appserversList.add(appServerVO);
		    }
		   }
		   return appserversList;
		  }  catch (Throwable e) {
		   LOGGER.printStackTrace(e);
		   throw new StestSystemException(e);
		  } finally {
		   StestLogger.endMethodInstrument("SetupServiceBeanImpl","handleStartProjectBackupSchedulerOnAppServers");
		  }
		 }
		 
		 /**
		     * Fetch all domain unit details
		     * 
		     * @return list of DomainUnitVO
		     */
		 
		 
		 public ArrayList handleFetchAllUnitDetails(Session session) {
		  
		  StestLogger.startMethodInstrument("SetupServiceBeanImpl", "handleFetchAllUnitDetails");
		  

		  ArrayList unitDetailsEntityList = new ArrayList();
		  ArrayList unitDetailsVOList = new ArrayList();
		  DomainUnit domainUnit = null;
		  DomainUnitVO domainUnitVO = null;
		LOGGER.debug("In handleFetchAllUnitDetails");
		  try {
		   // Each DomainUnit becomes a DomainUnitVO holding its id, name and description.
		   unitDetailsEntityList = DomainUnitFactory.getAllUnitDetails (session);
		   for (int listCount = 0; listCount < unitDetailsEntityList.size(); listCount++) {
		    domainUnit = (DomainUnit) unitDetailsEntityList.get(listCount);
		    domainUnitVO = new DomainUnitVO();
		    domainUnitVO.setId(domainUnit.getId());
		    domainUnitVO.setName(domainUnit.getName());
		    domainUnitVO.setDescription((domainUnit.getDescription()));
		    unitDetailsVOList.add(domainUnitVO);

		   }

		    } catch (Exception e) {
		        LOGGER.printStackTrace(e); 
		        LOGGER.debug("Exception In handleFetchAllUnitDetails:"+e);
		        return unitDetailsVOList;
		      }
		     finally {
		       LOGGER.debug("in finally---> ");
		       StestLogger.endMethodInstrument("SetupServiceBeanImpl", "handleFetchAllUnitDetails");
		      }

		  return unitDetailsVOList;
		 }
		 
		
		
		// Adds a new Domain Unit
		 
		 public StatusVO handleAddDomainUnit(Session session,DomainUnitVO domainUnitVO)throws StestException {

			  StestLogger.startMethodInstrument("SetupServiceBeanImpl","handleAddDomainUnit");
			  
			  LOGGER.debug("In handleAddDomainUnit");
			  
			  StatusVO statusVO = new StatusVO();
			  statusVO.setSuccessful(false);
			  try {
			   DomainUnit domainUnit = new DomainUnitImpl();
			   
			   // The id is taken from domain_unit_sequence and set on the entity explicitly before
			   // saving.
			   Long  nextValOfDomainUnitSeq=DomainUnitFactory.findNextValForSequence(session,"domain_unit_sequence");
			   
			   long now = System.currentTimeMillis();
			   Timestamp createdDate = new Timestamp(now);
			   // If the unit name is already in use, the status stays unsuccessful with an
			   // already-exists message and nothing is thrown.
			   boolean findDomainUnitExists=com.tcs.stest.base.entity.DomainUnitFactory.findDomainUnitExists(session, domainUnitVO.getName());
			   if(!findDomainUnitExists){
			    domainUnit.setId(nextValOfDomainUnitSeq);
			    domainUnit.setName(domainUnitVO.getName());
			    domainUnit.setDescription((domainUnitVO.getDescription()));
			    session.save(domainUnit);
			     // The flush happens inside the try, so an insert error raised by it is turned
			     // into a StestException here.
			     session.flush();
			    
			    statusVO.setSuccessful(true);
			    LOGGER.debug("Domain unit added successfully");
			    statusVO.setMessage("Domain unit added successfully.");
			   }else{
			    statusVO.setMessage("Domain unit already exists" );
			   }
			  }catch (Exception th) {
			     LOGGER.printStackTrace(th);
			     throw new StestException(th.getMessage());
			     
			    } catch (Throwable th) {
			     LOGGER.printStackTrace(th);
			     throw new StestSystemException(th);
			    } finally {
			     LOGGER.debug("in finally---> ");
			     StestLogger.endMethodInstrument("SetupServiceBeanImpl","handleAddDomainUnit");
			    }
			  return statusVO;
			 }
		 
		 
		 // Edits the values of an existing Domain Unit
		 
		 public StatusVO handleEditDomainUnit(Session session,DomainUnitVO domainUnitVO)throws StestException {
			  
			  StestLogger.startMethodInstrument("SetupServiceBeanImpl","handleEditDomainUnit");
			  StatusVO statusVO = new StatusVO();
			  statusVO.setSuccessful(false);
			  boolean canUpdate = true;
			  try{
			  
			   long now = System.currentTimeMillis();
			   Timestamp createdDate = new Timestamp(now);
			   // Looks up the units that already use the new name. With no match, canUpdate stays
			   // true. A match with the edited unit's own id sets it true, and a match with a
			   // different id sets it false.
			   List domainUnitList = DomainUnitFactory.findDomainUnitExistsOnEdit(session,domainUnitVO.getName());
			   DomainUnit domainUnitEntity = null;
			   for(int i=0; i<domainUnitList.size(); i++) {
			    domainUnitEntity = (DomainUnit)domainUnitList.get(i);
			    if(domainUnitVO.getId().compareTo(domainUnitEntity.getId()) == 0) {
			     canUpdate = true;
			    }else{
			     canUpdate = false;
			    }
			   }
			   if(!canUpdate){
			    statusVO.setMessage("Domain Unit already exists" );
			   } else{
			    // The unit is reloaded by id, and its name and description are overwritten from
			    // the VO before the update and flush.
			    DomainUnit domainUnit = DomainUnitFactory.findByPrimaryKey(session,domainUnitVO.getId());   
			    domainUnit.setId(domainUnitVO.getId());
			    domainUnit.setName(domainUnitVO.getName());
			    domainUnit.setDescription((domainUnitVO.getDescription()));
			    session.update(domainUnit);
			    session.flush();
			    
			    statusVO.setSuccessful(true);
			    LOGGER.debug("Domain Unit updated successfully");
			    statusVO.setMessage("Domain Unit updated successfully.");
			   }
			}catch (Exception th) {
			        LOGGER.printStackTrace(th);
			        throw new StestException(th.getMessage());
			       } catch (Throwable th) {
			        LOGGER.printStackTrace(th);
			        throw new StestSystemException(th);
			       } finally {
			        LOGGER.debug("in finally---> ");
			        StestLogger.endMethodInstrument("SetupServiceBeanImpl","handleEditDomainUnit");
			       }
			  return statusVO;
			 }

}
