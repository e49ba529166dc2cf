package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.ConfigPropertiesFactory;
import com.tcs.stest.alm.entity.TestConfigurationFactory;
import com.tcs.stest.alm.entity.TestResourcesFactory;
import com.tcs.stest.alm.entity.datetime.TimeZone;
import com.tcs.stest.alm.entity.datetime.TimeZoneFactory;
import com.tcs.stest.alm.entity.global.DomainFactory;
import com.tcs.stest.alm.entity.tcase.DatasetFactory;
import com.tcs.stest.alm.entity.tcase.DatasetParameterFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.ConfigProperties;
import com.tcs.stest.base.entity.datetime.DateFormat;
import com.tcs.stest.base.entity.datetime.DateFormatFactory;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.ProjectVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.global.DatabaseServerVO;
import com.tcs.stest.base.vo.license.LicenseDetailsVO;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class ProjectServiceBeanImpl extends ProjectServiceBean implements
	SessionBean {

    /**
     * The log
     */
    private static final StestLogger LOGGER = StestLogger
	    .getLogger(ProjectServiceBeanImpl.class.getName());

    @Override
    protected ALMStatusVO handleUpdateConfigSettings(Session session,
	    Map configSettingsMap, Long userPk,
	    String attachmentFileServerPath, String backupFileServerPath,
	    DatabaseServerVO databaseServerVO, TenantVO tenantVO)
	    throws StestException {
	StestLogger.startMethodInstrument(getClass().getName(),
		"handleUpdateConfigSettings");
	ALMStatusVO statusVO = new ALMStatusVO();
	try {
	    String dateFormatVal = "";
	    String key = "";
	    String value = "";
	    DateFormat dateEntity = null;
	    TimeZone timeZoneEntity = null;
	    // A null or empty map does nothing and still reports success. Keys are handled one at a
	    // time in the map's own order, so an error on a later key can come after earlier keys were
	    // already updated in the session.
	    if (configSettingsMap != null && !configSettingsMap.isEmpty()) {
		LOGGER.debug("configSettingsMap size in service::::"
			+ configSettingsMap.size());
		Iterator itr = configSettingsMap.keySet().iterator();
		while (itr.hasNext()) {
		    key = (String) itr.next();
		    LOGGER.debug("@@key::::" + key);
		    value = (String) configSettingsMap.get(key);
		    LOGGER.debug("@@value:::::" + value);
		    if (key.equals("default.date.format")) {
			// A non-numeric value throws NumberFormatException here. That escapes as a system
			// error, not as the INVALID_DATE_FORMAT message.
			dateEntity = DateFormatFactory.findByPrimaryKey(
				session, Long.valueOf(value));
			if (dateEntity == null) {
			    String msg = String.format(
				    ALMApplicationProperties.INVALID_DATE_FORMAT,
				    value);
			    throw new StestException(msg);
			}
		    }

		    if (key.equals("default.user.time.zone")) {
			timeZoneEntity = TimeZoneFactory
				.findTimeZoneDeialsUsingDefaultTimeZone(
					session, value);
			if (timeZoneEntity == null) {
			    String msg = String
				    .format(ALMApplicationProperties.INVALID_USER_TIME_ZONE,
					    value);
			    throw new StestException(msg);
			}
		    }

		    if (key.equalsIgnoreCase("default.time.format")) {
			try {
			    String dateStr = "09:05:02";
			    // Only the pattern in value is being tested: SimpleDateFormat throws
			    // IllegalArgumentException for a pattern it cannot compile, and the catch below
			    // turns any such failure into an INVALID_TIME_FORMAT error. The formatted result
			    // is never stored.
			    java.text.DateFormat srcDf = new SimpleDateFormat("hh:mm:ss");
			    Date date = srcDf.parse(dateStr);
			    java.text.DateFormat destDf = new SimpleDateFormat(value);
			    dateStr = destDf.format(date);
			} catch (Exception e) {
			    // The error lookup runs inside the catch, so if no property exists for this key,
			    // the exception from that lookup replaces the format error. It then reaches the
			    // Throwable handler as a system error.
			    String msg = String
				    .format(ALMApplicationProperties.INVALID_TIME_FORMAT,
					    value, ConfigPropertiesFactory
						    .findConfigPropertiesBySystemKey(
							    session, key)
						    .getUserDescription());
			    throw new StestException(msg);
			}
		    }

		    if (key.equals("test.case.qtp.default.date.format") || key.equals("test.case.raft.default.date.format")
				|| key.equals("test.case.soapui.default.date.format")) {
			try {
			    String dateStr = "21/20/2011";
			    // As with the time format, the sample date only gives the user's pattern something
			    // to format. A pattern rejected by SimpleDateFormat ends in
			    // INVALID_SAMPLE_DATE_FORMAT, which names the value and the property's user
			    // description.
			    java.text.DateFormat srcDf = new SimpleDateFormat("dd/MM/yyyy");
			    Date date = srcDf.parse(dateStr);
			    java.text.DateFormat destDf = new SimpleDateFormat(value);
			    dateStr = destDf.format(date);
			} catch (Exception e) {
			    String msg = String
				    .format(ALMApplicationProperties.INVALID_SAMPLE_DATE_FORMAT,
					    value, ConfigPropertiesFactory
						    .findConfigPropertiesBySystemKey(
							    session, key)
						    .getUserDescription());
			    throw new StestException(msg);
			}
		    }
		    
		    // Switching a global feature off is refused while global items of that kind still
		    // exist. Each block below follows the same rule for its own resource type. The catch
		    // only logs and rethrows, so the message reaches the caller unchanged.
		    if (key.equals("enable.global.object.repository") && "N".equalsIgnoreCase(value)) {
			try {
			    ALMQueryVO queryVO = new ALMQueryVO();
			    List objRep = TestResourcesFactory.getTestResourcesByProjectIdAndResourceType(session, null, "TEST-RESOURCE-OBJECT-REPOSITORY", userPk, queryVO, "G");
			    LOGGER.debug("objRep.." + objRep.size());
			    if (objRep.size() > 0) {
				String msg = "alm.test.messages.cannotReconfigureObjRep";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
				throw new StestException(msg);
			    }
			} catch (StestException ex) {
			    LOGGER.debug("catch stestexception");
			    throw ex;
			}
		    }

		    if (key.equals("enable.global.project.library") && "N".equalsIgnoreCase(value)) {
			try {
			    ALMQueryVO queryVO = new ALMQueryVO();
			    List projLib = TestResourcesFactory.getTestResourcesByProjectIdAndResourceType(session, null, "TEST-RESOURCE-PROJECT-LIBRARY", userPk, queryVO, "G");
			    LOGGER.debug("projLib.." + projLib.size());
			    if (projLib.size() > 0) {
				String msg = "alm.test.messages.cannotReconfigureProjLib";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
				throw new StestException(msg);
			    }
			} catch (StestException ex) {
			    LOGGER.debug("catch stestexception");
			    throw ex;
			}
		    }

		    if (key.equals("enable.global.recovery.scenario") && "N".equalsIgnoreCase(value)) {
			try {
			    ALMQueryVO queryVO = new ALMQueryVO();
			    List recSce = TestResourcesFactory.getTestResourcesByProjectIdAndResourceType(session, null, "TEST-RESOURCE-RECOVERY-SCENARIO", userPk, queryVO, "G");
			    LOGGER.debug("recSce.." + recSce.size());
			    if (recSce.size() > 0) {
				String msg = "alm.test.messages.cannotReconfigureRecSce";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
				throw new StestException(msg);
			    }
			} catch (StestException ex) {
			    LOGGER.debug("catch stestexception");
			    throw ex;
			}
		    }
		    
		    if (key.equals("enable.global.raft.constants") && "N".equalsIgnoreCase(value)) {
			try {
			    List raftConstants = DatasetParameterFactory.getGlobalDataByProjectId(session, null, "Global");
			    LOGGER.debug("raftConstants.." + raftConstants.size());
			    if (raftConstants.size() > 0) {
				String msg = "alm.test.messages.cannotReconfigureRaftConstants";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
				throw new StestException(msg);
			    }
			} catch (StestException ex) {
			    LOGGER.debug("catch stestexception");
			    throw ex;
			}
		    }
		    
		    if (key.equals("enable.global.raft.parameter.repository") && "N".equalsIgnoreCase(value)) {
			try {
			    List paramRepo = DatasetParameterFactory.getRepositoryParamsByProjectId(session, null, "Global", true);
			    LOGGER.debug("paramRepo.." + paramRepo.size());
			    if (paramRepo.size() > 0) {
				String msg = "alm.test.messages.cannotReconfigureRaftParamRepo";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
				throw new StestException(msg);
			    }
			} catch (StestException ex) {
			    LOGGER.debug("catch stestexception");
			    throw ex;
			}
		    }
		    
		    if (key.equals("enable.global.raft.test.data") && "N".equalsIgnoreCase(value)) {
			try {
			    ProjectVO projectVO = new ProjectVO();
			    projectVO.setUserPk(userPk);
			    List raftTestData = DatasetFactory.getTestDataByProjectId(session, projectVO, "G", null);
			    LOGGER.debug("raftTestData.." + raftTestData.size());
			    if (raftTestData.size() > 0) {
				String msg = "alm.test.messages.cannotReconfigureTestData";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
				throw new StestException(msg);
			    }
			} catch (StestException ex) {
			    LOGGER.debug("catch stestexception");
			    throw ex;
			}
		    }
		    
		    if (key.equals("enable.global.configurations") && "N".equalsIgnoreCase(value)) {
			try {
			    ALMQueryVO queryVO = new ALMQueryVO();
			    queryVO.setUserPK(userPk);
			    queryVO.setTabType("Global");
			    List configurations = TestConfigurationFactory.getAllTestConfig(
					session, null, queryVO);
			    LOGGER.debug("configurations.." + configurations.size());
			    if (configurations.size() > 0) {
				String msg = "alm.test.messages.cannotReconfigureConfigurations";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
				throw new StestException(msg);
			    }
			} catch (StestException ex) {
			    LOGGER.debug("catch stestexception");
			    throw ex;
			}
		    }
		    
		    // Each key must exist as a stored property, because the entity is used without a null
		    // check.
		    ConfigProperties configPropEntity = ConfigPropertiesFactory
			    .findConfigPropertiesBySystemKey(session, key);

		    // These three keys are not saved as raw text. The date format stores the pattern of
		    // the row found above, the time zone stores its zone id, and the allowed domains go
		    // through the user checks below. All other keys are stored as given.
		    if (key.equals("default.date.format")
			    || key.equals("default.user.time.zone")
			    || key.equals("mail.allowed.domain")) {
			if (key
				.equals("mail.allowed.domain")) {
			    // Allowed email domains configuration
			    boolean errorFlag = false;
			    String errorDomains = "";
			    String existingDomains = configPropEntity.getValue();
			    LOGGER.debug("existingDomains.." + existingDomains+ "End");
			    // First save, when no domains are stored yet: if any user's email lies outside the
			    // new list, the save is refused. An empty or "null" value skips the user check and
			    // stores the value as given.
			    if (existingDomains==null || existingDomains.equalsIgnoreCase(""))
			    {
				String domainsToBeSaved = null;
				    boolean isUserExistsInOtherDomains = false;
				if (value != null && !value.equalsIgnoreCase("null")
					&& !value.equalsIgnoreCase("")) {
				    domainsToBeSaved = value;
				}
				LOGGER.debug("domainsToBeSaved for first time save===>" + domainsToBeSaved);

				if (domainsToBeSaved != null && !domainsToBeSaved.equalsIgnoreCase("")) {
				    String[] domainsToBeSavedArray = domainsToBeSaved.split(",");
				    LOGGER.debug("domainsToBeSavedArray size===>" + domainsToBeSavedArray.length);
				    if (domainsToBeSavedArray.length > 0) {
						isUserExistsInOtherDomains = AppUserFactory.findIfUserExistsOtherThanGivenEmailDomain(session, domainsToBeSavedArray);
				    }
				}

				if (isUserExistsInOtherDomains) {
					
					LOGGER.debug("Inside isUserExistsInOtherDomains true...==>" + isUserExistsInOtherDomains);

					throw new StestException("Users exist in other email domains. Please add the other email domains.");
				    }
				configPropEntity.setValue(value);
				session.update(configPropEntity);
			    }
			    else 
			    {
				    LOGGER.debug("allowedEmailDomains===>" + existingDomains);
				    // Domains are compared exactly as split on commas. Spaces around a comma or a
				    // difference in case make an unchanged domain look removed.
				    String[] existingDomainsArray = existingDomains.split(",");
				    
				if (existingDomainsArray!= null && existingDomainsArray.length>0){
				    
				String domainsToBeSaved = null;	
					List listOfAllowedUsers = new ArrayList();
					if (value!=null && !value.equalsIgnoreCase("null") && !value.equalsIgnoreCase("")){
					    domainsToBeSaved = value;	
					}
					LOGGER.debug("domainsToBeSaved===>" + domainsToBeSaved);
					
					if (domainsToBeSaved!= null && !domainsToBeSaved.equalsIgnoreCase("")){					
					String[] domainsToBeSavedArray = domainsToBeSaved.split(",");
					LOGGER.debug("domainsToBeSavedArray size===>" + domainsToBeSavedArray.length);
					if (domainsToBeSavedArray.length>0){
					    String existingDomainName = "";
					    boolean isUserExists = false;
					    boolean exists = false;
					    // Only domains being removed are checked. For example, changing
					    // "a.com,b.com" to "a.com" looks up users in b.com alone. Every blocked
					    // domain is gathered first, so one message lists them all.
					    for (int k = 0; k < existingDomainsArray.length; k++) {
					    	existingDomainName = existingDomainsArray[k].toString();
						        exists = Arrays.asList(domainsToBeSavedArray).contains(existingDomainName);
						    LOGGER.debug("isExists existingDomainsArray name===>"+existingDomainName+" exists..."+exists);
					    	    if (!exists) {
							isUserExists = AppUserFactory.findIfUserExistsInParticularEmailDomain(session, existingDomainName);
							LOGGER.debug("isUserExists existingDomainsArray name===>"+existingDomainName+" isUserExists..."+isUserExists);
					    if (isUserExists) { 
						errorFlag = true;
						if (errorDomains.equalsIgnoreCase("")) 
						    errorDomains = errorDomains + existingDomainName;
						else 
						    errorDomains = errorDomains + " , " + existingDomainName;
					    }
						    }
					}
				    if (errorFlag){
				    	LOGGER.debug("Inside errorFlag/..." + errorDomains);
				    	throw new StestException("Users exist in "+errorDomains+" domain. Unlink users and remove domain name.");
				    }
				    else
				    {
				    	configPropEntity.setValue(value);
				    	session.update(configPropEntity);
				    }
					}
				    }
				// No domains entered: check every existing domain for users before clearing
				else if (value.equalsIgnoreCase("") && !existingDomains.equalsIgnoreCase("") && existingDomainsArray.length>0){
					String existingDomainName = "";
				    boolean isUserExists = false;
					   for (int k = 0; k < existingDomainsArray.length; k++) {
					    	existingDomainName = existingDomainsArray[k].toString();
							isUserExists = AppUserFactory.findIfUserExistsInParticularEmailDomain(session, existingDomainName);
							LOGGER.debug("isUserExists existingDomainsArray name===>"+existingDomainName+" isUserExists..."+isUserExists);
					    if (isUserExists) { 
						errorFlag = true;
						if (errorDomains.equalsIgnoreCase("")) 
						    errorDomains = errorDomains + existingDomainName;
						else 
						    errorDomains = errorDomains + " , " + existingDomainName;
					    }
					}
				    if (errorFlag){
				    LOGGER.debug("Inside errorFlag/..." + errorDomains);
				    throw new StestException("Users exist in "+errorDomains+" domain. Unlink users and remove domain name.");
				    }
				    else
				    {
				    configPropEntity.setValue(value);
					session.update(configPropEntity);
				    }
				    }
				}
			    }
			} else if (key.equals("default.date.format")) {
			    // The raw key sent by the client is never stored for the date format; only the
			    // pattern of the looked-up row is stored. No session.update follows in this
			    // branch, so the change relies on the entity being attached to the session.
			    if (dateEntity != null && dateEntity.getDateFormat() != null) {
				configPropEntity.setValue(dateEntity.getDateFormat());
			    }
			} else {
			    if (timeZoneEntity != null
				    && timeZoneEntity.getTimeZoneId() != null) {
				configPropEntity.setValue(timeZoneEntity.getTimeZoneId());
			    }
			}
		    } else {
			// A null value or the text "null" is stored as an empty string, never as a database
			// null.
			if (value != null
				&& !value.equalsIgnoreCase("null")
				&& !value.equalsIgnoreCase("")) {
			    configPropEntity.setValue(value);
			} else {
			    configPropEntity.setValue("");
			}
			session.update(configPropEntity);
			
			// Turning one of these global switches on also refreshes the domain test sequence, and
			// only after the property row has been updated. The tenant must not be null on this
			// path.
			if ((key.equals("enable.global.configurations") && "Y".equalsIgnoreCase(value))
				|| (key.equals("enable.global.raft.test.data") && "Y".equalsIgnoreCase(value))
				|| (key.equals("enable.global.recovery.scenario") && "Y".equalsIgnoreCase(value))
				|| (key.equals("enable.global.object.repository") && "Y".equalsIgnoreCase(value))
				|| (key.equals("enable.global.project.library") && "Y".equalsIgnoreCase(value))){
			      LOGGER.debug("tenantid:"+tenantVO.getTenantId()+">>tenant pk"+tenantVO.getId()+">>attachmentserverpath:"+attachmentFileServerPath+">>backup server path:"+backupFileServerPath);
		  	  StestUtilities.updateDomainTestSequence(tenantVO.getTenantId(), attachmentFileServerPath,backupFileServerPath, null, databaseServerVO, false, tenantVO.getId(), true);
			}
			
		    }
		}
	    }
	    statusVO.setSuccessful(true);
	} catch (StestException e) {
	    LOGGER.printStackTrace(e);
	    throw e;
	} catch (Throwable e) {
	    LOGGER.printStackTrace(e);
	    statusVO.setSuccessful(false);
	    statusVO.setMessage(e.getMessage());
		throw new StestSystemException(e);
	}
	finally {
	    StestLogger.endMethodInstrument(getClass().getName(),
		    "handleUpdateConfigSettings");
	}
	return statusVO;

    }

    /**
     * Builds one licence summary per domain, plus totals for the whole domain list. Any failure is
     * wrapped as a system error.
     */
    @Override
    protected LicenseDetailsVO handleGetDomainLicenseDetails(Session session,
	    TenantVO tenantVO, ALMQueryVO queryVO) {
	StestLogger.startMethodInstrument(getClass().getName(),
		"handleGetDomainLicenseDetails");
	List domainLicenseVOList = new ArrayList();
	LicenseDetailsVO getDomainLicenseVOList = new LicenseDetailsVO();
	Collection domainList = null;
	Long totalCount = 0L;
	int totalNoOfUsers =0;
	int maxNoOfDays = 0;
	LicenseDetailsVO licenseVO = null;
	try {
	    // The total count covers all licensed domains, while the list comes from the paged query.
	    // The two can differ in size.
	    totalCount = DomainFactory.findCountOfAllDomainsForLicense(session);
	    domainList = DomainFactory.loadDomainsForLicense(session, queryVO);

	    if (domainList != null && domainList.size() != 0) {
		Iterator itr = domainList.iterator();
		Object obj[] = null;
		String tenantId = null;
		
		while (itr.hasNext()) {
		    licenseVO = new LicenseDetailsVO();
		    obj = (Object[]) itr.next();
		    // Each row is an Object array. Index 0 is the tenant id, index 1 the domain name, and
		    // index 3 the domain code, which must not be null. A null tenant id keeps the previous
		    // row's value.
		    if (obj[0] != null) {
			tenantId = new String(obj[0].toString());
		    }
		    licenseVO = (LicenseDetailsVO) handleGetLicenseDetails(
			    session, tenantVO, tenantId);
		    licenseVO.setTenantId(tenantId);
		    
		    if (obj[1] != null) {
			licenseVO.setDomainName(new String(obj[1].toString()));
		    }
		    licenseVO.setDomainCode(new String(obj[3].toString()));
		    
		    // When a filter clause is set, the tenant equal to it is left out of the user total
		    // but still appears in the list.
		    if(queryVO.getFilterClause()!=null)
		    {
			if(!queryVO.getFilterClause().equals(tenantId))
			totalNoOfUsers = totalNoOfUsers + licenseVO.getNoOfUsers();
							
		    }
		    else
		    {
			totalNoOfUsers = totalNoOfUsers + licenseVO.getNoOfUsers();	
						
		    }
		    
		    // Perpetual licences are left out, so the summary carries the largest remaining-days
		    // figure among time-limited licences, or 0 when there are none.
		    if (!licenseVO.isPerpetual() && licenseVO.getNoOfRemainingDays() > maxNoOfDays) {
				maxNoOfDays = licenseVO.getNoOfRemainingDays();
		    }
		    domainLicenseVOList.add(licenseVO);
		}
					
	    }
	    getDomainLicenseVOList.setTotalCount(totalCount);
	    getDomainLicenseVOList.setTotalUsers(totalNoOfUsers);
	    getDomainLicenseVOList.setLicenseDetailsList(domainLicenseVOList);
	    getDomainLicenseVOList.setNoOfRemainingDays(maxNoOfDays);
	    return getDomainLicenseVOList;
	}catch (Throwable th) {
	    LOGGER.printStackTrace(th);
	    throw new StestSystemException(th);
	} finally {
	    StestLogger.endMethodInstrument(getClass().getName(),
		    "handleGetDomainLicenseDetails");
	}
    }
}
