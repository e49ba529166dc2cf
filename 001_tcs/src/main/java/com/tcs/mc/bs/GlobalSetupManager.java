/*
 * Sends domain creation, domain status changes and license updates to a REST service and turns
 * each reply into a Status. Each public method checks its required inputs with the inherited
 * throwErrorIfNull. It then copies and trims the values into service value objects and puts them
 * in a HashMap under fixed key names. The map is posted through clientRequestForRestService to
 * connectionUrl + "setUpManager/" + a method path. The reply string is parsed with a new Jackson
 * ObjectMapper into DomainVO or ALMStatusVO. Any exception, from validation, the request or
 * parsing, is rethrown as MasterCraftBSException carrying only the original message.
 */
package com.tcs.mc.bs;

import com.tcs.mc.bs.util.MasterCraftBSException;
import com.tcs.mc.bs.vo.Domain;
import com.tcs.mc.bs.vo.License;
import com.tcs.mc.bs.vo.Status;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.global.DomainVO;
import com.tcs.stest.base.vo.license.LicenseDetailsVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

public class GlobalSetupManager extends ConnectionManager {

	public GlobalSetupManager(String serverUrl, String userId, String pwd)
			throws MasterCraftBSException {
		// All connection state, including the inherited connectionUrl read by getSetupManagerUrl,
		// is set up by the superclass constructor.
		super(serverUrl, userId, pwd);
	}

	public GlobalSetupManager(String connectionId, String serverUrl)
			throws MasterCraftBSException {
		super(connectionId, serverUrl);
	}

	public GlobalSetupManager(ConnectionManager connectionManager)
			throws Exception{
		// Reuses an existing manager's connection id and its serverUrl field instead of
		// credentials; a null connectionManager fails here with NullPointerException, before any
		// REST call.
		super(connectionManager.getConnectionId(),connectionManager.serverUrl);
	}

	/**
	 * Field initializers run right after super(...) returns, so these paths are set before any
	 * public method can use them.
	 */
	protected String setUpManagerRest = "setUpManager/";
	protected String createDomainMethodPath = "createDomain/";
	protected String changeDomainStatusMethodPath = "changeDomainStatus/";
	protected String licenseUpdateMethodPath = "licenseUpdate/";
	
	private String getSetupManagerUrl(String methodName) {
		// Plain concatenation adds no separator, so connectionUrl must already end with one. For
		// example, a connectionUrl ending "rest/" with createDomainMethodPath gives
		// "rest/setUpManager/createDomain/".
		return connectionUrl + this.setUpManagerRest + methodName;
	}

	public Status createDomain(Domain domaindVO) throws MasterCraftBSException {
		Status status = null;
		try {
			// The checks run in order, so the first missing value names the error.
			// getDomainAdminVO() has no check of its own, so a null admin raises
			// NullPointerException, which is wrapped like any other failure.
			this.throwErrorIfNull(domaindVO, "Domain");
			this.throwErrorIfNull(domaindVO.getName(), "Display name");
			String name = domaindVO.getName();
			// Only the local copies are trimmed; the caller's Domain object keeps its original
			// values, and only the trimmed copies go into the request.
			name = name.trim();
			this.throwErrorIfNull(domaindVO.getDomainCode(), "Domain code");
			String domainCode = domaindVO.getDomainCode();
			domainCode = domainCode.trim();
			this.throwErrorIfNull(domaindVO.getDomainAdminVO().getUserId(),
					"User Id");
			String userId = domaindVO.getDomainAdminVO().getUserId();
			userId = userId.trim();
			this.throwErrorIfNull(domaindVO.getDomainAdminVO().getUserName(),
					"User name");
			String userName = domaindVO.getDomainAdminVO().getUserName();
			userName = userName.trim();
			this.throwErrorIfNull(domaindVO.getDomainAdminVO().getEmailId(),
					"Email Id");
			String emailId = domaindVO.getDomainAdminVO().getEmailId();
			emailId = emailId.trim();
			this.throwErrorIfNull(domaindVO.getDomainAdminVO().getPwd(),
					"Password");
			DomainVO domainVO = new DomainVO();
			domainVO.setName(name);
			domainVO.setDomainCode(domainCode);
			// Pool sizes and description are copied without validation, so nulls or any range of
			// pool values reach the service unchanged.
			domainVO.setMinPoolSize(domaindVO.getMinPoolSize());
			domainVO.setMaxPoolSize(domaindVO.getMaxPoolSize());
			domainVO.setDescription(domaindVO.getDescription());
			AppUserVO domainAdminVO = new AppUserVO();
			domainAdminVO.setUserId(userId);
			domainAdminVO.setName(userName);
			domainAdminVO.setEmailId(emailId);
			// The password is checked for null but, unlike the other admin fields, not trimmed, so
			// leading and trailing spaces are sent as typed.
			domainAdminVO.setPassword(domaindVO.getDomainAdminVO().getPwd());
			domainVO.setDomainAdminVO(domainAdminVO);

			Map map = new HashMap();
			map.put("domainVO", domainVO);
			String connectUrl = getSetupManagerUrl(createDomainMethodPath);
			String output = clientRequestForRestService(
					connectUrl, map);
			ObjectMapper mapper = new ObjectMapper();

			// The reply must be JSON that maps onto DomainVO; otherwise readValue throws, and the
			// catch turns that into MasterCraftBSException.
			DomainVO domainnVO = mapper.readValue(output,
					DomainVO.class);
			status = new Status();
			// The success flag copies getIsArchive() of the returned domain, while the fixed
			// success message is added whatever that flag is.
			status.setSuccess(domainnVO.getIsArchive());
			java.util.List<String> msgs = new ArrayList<String>();
			msgs.add("Domain added successfully.");
			status.setMessages(msgs);
			// The returned Status id is the tenant id from the service's reply, not the domain
			// code the caller sent.
			status.setId(domainnVO.getTenantId());
			return status;
		} catch (Exception e) {
			// Only the message text survives; the original exception type and cause are dropped,
			// and a null message yields an exception with no text.
			throw new MasterCraftBSException(e.getMessage());
		}
	}

	public Status changeDomainStatus(String domainId, String toStatus,
			String comments, String messageToUser)
			throws MasterCraftBSException {
		Status status = null;
		try {
			this.throwErrorIfNull(domainId, "Domain Id");
			this.throwErrorIfNull(toStatus, "toStatus");
			// messageToUser is not checked, so null is put into the map as is.
			this.throwErrorIfNull(comments, "Comments");

			Map map = new HashMap();
			map.put("domainId", domainId);
			map.put("toStatus", toStatus);
			map.put("comments", comments);
			map.put("messageToUser", messageToUser);
			String connectUrl = getSetupManagerUrl(changeDomainStatusMethodPath);
			String output = clientRequestForRestService(
					connectUrl, map);
			ObjectMapper mapper = new ObjectMapper();
			// The parsed DomainVO is not read; parsing only has to succeed, after which success is
			// set to true with a fixed message.
			DomainVO domainVO = mapper.readValue(output,
					DomainVO.class);
			status = new Status();
			status.setSuccess(true);
			java.util.List<String> msgs = new ArrayList<String>();
			msgs.add("Domain Status updated Successfully.");
			status.setMessages(msgs);
			return status;
		} catch (Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}
	}

	public Status licenseUpdate(License licenseVO)
			throws MasterCraftBSException {
		Status status = null;
		try {
			// licenseVO itself is dereferenced without a check, so a null License raises
			// NullPointerException, which the catch wraps.
			this.throwErrorIfNull(licenseVO.getDomainId(), "Domain Id");
			String domainId = licenseVO.getDomainId();
			domainId = domainId.trim();
			this.throwErrorIfNull(licenseVO.getProductType(), "Product type");
			String productType = licenseVO.getProductType();
			productType = productType.trim();
			this.throwErrorIfNull(licenseVO.getUserType(), "User type");
			String userType = licenseVO.getUserType();
			userType = userType.trim();
			this.throwErrorIfNull(licenseVO.getLicenseTo(), "License To");
			String licenseTo = licenseVO.getLicenseTo();
			licenseTo = licenseTo.trim();
			this.throwErrorIfNull(licenseVO.getValidFrom(), "Valid From");
			String validFrom = licenseVO.getValidFrom();
			validFrom = validFrom.trim();
			// validTo has no null check before trim(), so a missing end date raises
			// NullPointerException instead of the named validation error.
			String validTo = licenseVO.getValidTo();
			validTo = validTo.trim();
			this.throwErrorIfNull(licenseVO.getDurationType(), "Duration Type");
			String durationType = licenseVO.getDurationType();
			durationType = durationType.trim();
			LicenseDetailsVO newLicenseVO = new LicenseDetailsVO();
			// The request renames fields: domainId becomes tenantId, productType becomes
			// productDomainId, and noOfDays becomes noOfRemainingDays.
			newLicenseVO.setTenantId(domainId);
			newLicenseVO.setProductDomainId(productType);
			newLicenseVO.setUserType(userType);
			newLicenseVO.setNoOfRemainingDays(licenseVO.getNoOfDays());
			newLicenseVO.setNoOfUsers(licenseVO.getNoOfUsers());
			newLicenseVO.setTrial(licenseVO.isTrial());
			// licenseTo is set from the untrimmed original; the trimmed copy above is only used
			// for validation.
			newLicenseVO.setLicenseTo(licenseVO.getLicenseTo());

			Map map = new HashMap();
			map.put("newLicenseVO", newLicenseVO);
			// Duration type and both dates travel as separate map keys beside the value object, as
			// trimmed strings.
			map.put("durationType", durationType);
			map.put("validFrom", validFrom);
			map.put("validTo", validTo);
			String connectUrl = getSetupManagerUrl(licenseUpdateMethodPath);
			String output = clientRequestForRestService(
					connectUrl, map);
			ObjectMapper mapper = new ObjectMapper();
			ALMStatusVO statusVO = mapper.readValue(output,
					ALMStatusVO.class);
			status = new Status();
			// Unlike the two domain methods, both the success flag and the single message come
			// from the service's ALMStatusVO reply.
			status.setSuccess(statusVO.isSuccessful());
			java.util.List<String> msgs = new ArrayList<String>();
			msgs.add(statusVO.getMessage());
			status.setMessages(msgs);
			return status;
		} catch (Exception e) {
			throw new MasterCraftBSException(e.getMessage());
		}
	}

}
