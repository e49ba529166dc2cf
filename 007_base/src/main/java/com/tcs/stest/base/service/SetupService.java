/*
 * Declares a local EJB business interface whose twenty methods all take a TenantVO as their first
 * parameter and all declare RemoteException. Results come back as value objects, raw collections
 * and maps, or StatusVO outcomes. Some methods also declare StestException for failures the
 * implementation reports itself.
 */
package com.tcs.stest.base.service;

import com.tcs.stest.base.vo.license.LicenseVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.DictionaryQueryVO;
import com.tcs.stest.base.vo.DictionaryVO;
import com.tcs.stest.base.vo.DomainUnitVO;
import com.tcs.stest.base.vo.QueryVO;
import com.tcs.stest.base.vo.ResultListVO;
import com.tcs.stest.base.vo.SetupTreeNodeVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.global.DomainVO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBLocalObject;

public interface SetupService extends EJBLocalObject {

	public DomainVO validateDomain(
			TenantVO tenantVO, String domainName) throws StestException,
			RemoteException;

	public String getProductTypeForGlobal(TenantVO tenantVO)
			throws RemoteException;

	/**
	 * Declares the broad Exception alongside StestException, so callers must handle any checked
	 * failure.
	 */
	public LicenseVO getLicenseFromLicenseManager(TenantVO tenantVO,
			String licenseKey) throws RemoteException, Exception,
			StestException;

	/**
	 * Returns a plain Object, so callers need to know which concrete type to cast to.
	 */
	public java.lang.Object getDetailsOfLicense(TenantVO tenantVO,
			LicenseVO licenseVO) throws RemoteException,
			StestException;

	public Map fetchConfigProperties(TenantVO tenantVO)
			throws RemoteException;

	/**
	 * Takes the domain-unit nodes as a typed list and the server information as a raw map, and
	 * returns a raw ArrayList.
	 */
	public ArrayList fetchAdminTree(
			TenantVO tenantVO,
			ArrayList<SetupTreeNodeVO> domainUnitList,
			Map serverInfoMap) throws RemoteException,
			StestException;

	/**
	 * closedOnly is a Boolean object, so null is a possible argument, and its meaning is left to
	 * the implementation.
	 */
	public List getLanguages(TenantVO tenantVO, java.lang.Boolean closedOnly) throws RemoteException;

	public Map fetchDictionaryMap(TenantVO tenantVO,
			java.lang.String dictionaryWord) throws RemoteException;

	/**
	 * Receives both the previous and the new default language, along with the language map and a
	 * map of deleted languages. It reports the result as a StatusVO and declares no
	 * StestException.
	 */
	public StatusVO updateLanguageSettings(
			TenantVO tenantVO, Map langMap, String oldDefaultLanguage,
			String defaultLanguage, Map deletedLanguageList)
			throws RemoteException;

	public StatusVO saveDictionary(TenantVO tenantVO,
			DictionaryQueryVO dictionaryQueryVO)
			throws RemoteException, StestException;

	public ResultListVO fetchDictionaryList(
			TenantVO tenantVO, QueryVO queryVO) throws RemoteException;

	public StatusVO addDictionaryWord(TenantVO tenantVO,
			DictionaryVO dictionaryVO) throws RemoteException,
			StestException;

	public void loadHibernateConfiguration(TenantVO tenantVO)
			throws RemoteException;

	public StatusVO updateConfigProperties(TenantVO tenantVO, String category,
			String fileNames) throws RemoteException;

	/**
	 * serverPort is an Integer rather than an int, so a caller can pass null.
	 */
	public StatusVO addUpdateAppServerDetails(
			TenantVO tenantVO, String serverName, String serverAddress, Integer serverPort)
			throws RemoteException;

	public Collection getAllActiveDomains(TenantVO tenantVO,
			java.lang.String productType) throws RemoteException,
			StestException;

	public ArrayList fetchAllUnitDetails(TenantVO tenantVO)
			throws RemoteException;

	/**
	 * Adding and editing a domain unit both take the same DomainUnitVO and report through
	 * StatusVO, with StestException for failures.
	 */
	public StatusVO addDomainUnit(TenantVO tenantVO,
			DomainUnitVO domainUnitVO) throws RemoteException,
			StestException;

	public StatusVO editDomainUnit(TenantVO tenantVO, DomainUnitVO domainUnitVO)
			throws RemoteException, StestException;

	public List getAllRunningAppServers(TenantVO tenantVO)
			throws RemoteException;
}
