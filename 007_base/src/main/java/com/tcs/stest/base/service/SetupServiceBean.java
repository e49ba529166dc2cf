/*
 * Provides the transaction-side entry points for setup work: domain checks, licenses, config
 * properties, the admin tree, languages, dictionary entries, app server records and domain units.
 * Each public method opens a Hibernate session, hands it to an abstract handle method that a
 * subclass supplies, and then flushes and closes it in a finally block. Sessions are bound to the
 * schema carried by the given TenantVO, except in validateDomain, which opens a session with no
 * tenant identifier. One static SessionFactory is looked up once and shared by every instance.
 * setSessionContext must run before any business method, because every finally block reads ctx to
 * decide whether to flush.
 */
package com.tcs.stest.base.service;

import com.tcs.stest.base.vo.license.LicenseVO;
import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.DictionaryQueryVO;
import com.tcs.stest.base.vo.DictionaryVO;
import com.tcs.stest.base.vo.DomainUnitVO;
import com.tcs.stest.base.vo.QueryVO;
import com.tcs.stest.base.vo.ResultListVO;
import com.tcs.stest.base.vo.SetupTreeNodeVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.global.DomainVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.naming.NamingException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

/**
 * Subclasses implement only the handle methods and receive an already open session; the wrapper
 * methods here own flushing and closing it after the handle method returns or throws.
 */
public abstract class SetupServiceBean implements javax.ejb.SessionBean
{
	/* 
	 * Setup Service Functionality
	 */

	private static final StestLogger LOGGER = StestLogger.getLogger(SetupServiceBean.class.getName());
	/**
	 * Receives a session opened with no tenant identifier, unlike every other handle method in
	 * this class; globalTenantVO is passed along but does not choose the schema.
	 */
	protected abstract DomainVO handleValidateDomain(Session session, TenantVO globalTenantVO, String domainName)throws StestException;
	public DomainVO validateDomain(TenantVO globalTenantVO, String domainName)throws StestException
	{
		DomainVO domainVO=null;
		Session session = null;
		try
		{
			session = getSession();
			domainVO=handleValidateDomain(session, globalTenantVO, domainName);
		}
		catch(StestException e)
		{
			// Marking the transaction rollback-only here makes the finally block skip the flush,
			// so the handle method's pending session changes are not written before the session
			// closes.
			ctx.setRollbackOnly();
			throw e;
		}
		catch(Throwable th)
		{
			// Any other failure, checked or runtime, is wrapped in EJBException; no rollback is
			// marked on this path.
			throw new javax.ejb.EJBException("SetupServiceBean.validateDomain ",new Exception(th.toString(), th));
		} finally {
			// The session is null when opening it failed, so there is then nothing to flush or
			// close.
			if(session!=null) {
				try {
					// The inner finally closes the session even when flush throws.
					try {
						if(!ctx.getRollbackOnly()) {
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
					throw he;
				}
			}
		}
		return domainVO;
	}

	protected abstract String handleGetProductTypeForGlobal(Session session)throws StestException;
	public String getProductTypeForGlobal(TenantVO globalTenantVO)throws StestException
	{
		String productType=null;
		Session session = null;
		try
		{
			// If globalTenantVO or its schema is null, getSession throws StestException
			// TENANT_SCHEMA_NOT_SET; the catch below then marks rollback-only and rethrows it, and
			// the finally block finds session still null.
			session = getSession(globalTenantVO);
			productType = handleGetProductTypeForGlobal(session);
		}
		catch(StestException e)
		{
			ctx.setRollbackOnly();
			throw e;
		}
		catch(Throwable th)
		{
			throw new javax.ejb.EJBException("SetupServiceBean.getProductTypeForGlobal ",new Exception(th.toString(), th));
		} finally {
			if(session!=null) {
				try {
					try {
						if(!ctx.getRollbackOnly()) {
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
					throw he;
				}
			}
		}
		return productType;
	}
	
	protected abstract Object handleGetDetailsOfLicense(Session session,TenantVO tenantVO, LicenseVO licenseVO)throws StestException;
	/**
	 * StestException is rethrown without marking rollback-only, so unless the transaction was
	 * already flagged, the finally block still flushes whatever the handle method changed; other
	 * failures become LoggableEJBException.
	 */
	public Object getDetailsOfLicense(TenantVO tenantVO,LicenseVO licenseVO) throws StestException
	{
		Object objects=null;
		Session session = null;
		try
		{
			session = getSession(tenantVO);
			objects = handleGetDetailsOfLicense(session,tenantVO, licenseVO);
		}
		catch (StestException e)
		{
			throw e;
		}
		catch (Throwable th)
		{
			throw new com.tcs.stest.base.util.LoggableEJBException("ProjectServiceBean.getDetailsOfLicense ",new Exception(th.toString(), th));
		}
		finally {
			if(session!=null) {
				try {
					try {
						if(!ctx.getRollbackOnly()) {
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					throw he;
				}
			}
		}
		return objects;
	}
	
	/**
	 * The handle method may throw any Exception; the wrapper rethrows StestException unchanged,
	 * does not mark rollback for it, and wraps everything else in LoggableEJBException.
	 */
	protected abstract LicenseVO handleGetLicenseFromLicenseManager(Session session,TenantVO globalTenantVO, String tenantId)throws Exception, StestException;
	/**
	 * Returns the License obtained from License Manager.
	 */
	public LicenseVO getLicenseFromLicenseManager(TenantVO globalTenantVO, String tenantId) throws Exception, StestException
	{
		LicenseVO activeLicenseVO = null;
		Session session = null;
		try
		{
			session = getSession(globalTenantVO);
			activeLicenseVO = handleGetLicenseFromLicenseManager(session, globalTenantVO, tenantId);
		}
		catch (StestException e) {
			throw e;
		}
		catch (Throwable th)
		{
			throw new com.tcs.stest.base.util.LoggableEJBException("ProjectServiceBean.getDetailsOfLicense ",new Exception(th.toString(), th));
		}
		finally {
			if(session!=null) {
				try {
					try {
						if(!ctx.getRollbackOnly()) {
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					throw he;
				}
			}
		}
		return activeLicenseVO;
	}


	/* 
	 * Config Properties Functionality
	 */

	protected abstract Map handleFetchConfigProperties(Session session);
	/**
	 * Only Throwable is caught here. So when tenantVO is null, getSession throws StestException
	 * TENANT_SCHEMA_NOT_SET, that exception is wrapped, and the caller receives a
	 * LoggableEJBException instead of the StestException itself.
	 */
	public Map fetchConfigProperties(TenantVO tenantVO)
	{
		Map configPropertiesMap=null;
		Session session = null;
		try
		{
			session=getSession(tenantVO);
			configPropertiesMap=handleFetchConfigProperties(session);
		}
		catch(Throwable th)
		{
			throw new com.tcs.stest.base.util.LoggableEJBException("ProjectServiceBean.fetchConfigProperties ",new Exception(th.toString(), th));
		}
		finally {
			if(session!=null) {
				try {
					try {
						if(!ctx.getRollbackOnly()) {
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					throw he;
				}
			}
		}
		return configPropertiesMap;
	}


	/* 
	 * Admin Tree Functionality
	 */

	protected abstract ArrayList handleFetchAdminTree(Session session, ArrayList<SetupTreeNodeVO> setupNodeList, Map eventInputParamMap)throws StestException;
	/**
	 * setupNodeList and eventInputParamMap are passed straight through, and the returned list is
	 * whatever the handle method builds; a StestException marks rollback-only before it is
	 * rethrown, so nothing is flushed.
	 */
	public ArrayList fetchAdminTree(TenantVO tenantVO, ArrayList<SetupTreeNodeVO> setupNodeList, Map eventInputParamMap)throws StestException
	{
		ArrayList returnList=null;
		Session session = null;
		try
		{
			session=getSession(tenantVO);
			returnList=handleFetchAdminTree(session, setupNodeList, eventInputParamMap);
		}
		catch(StestException e)
		{
			ctx.setRollbackOnly();
			throw e;
		}
		catch(Throwable th)
		{
			throw new com.tcs.stest.base.util.LoggableEJBException("SetupServiceBean.handleFetchAdminTree ",new Exception(th.toString(), th));
		}
		finally {
			if(session!=null) {
				try {
					try {
						if(!ctx.getRollbackOnly()) {
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					throw he;
				}
			}
		}
		return returnList;
	}


	/* 
	 * Language Settings Functionality
	 */

	protected abstract List handleGetLanguages(Session session, TenantVO globalTenantVO, Boolean enabled);
	/**
	 * enabled is passed through as a Boolean, null included; this wrapper adds only session
	 * handling and wraps every failure in LoggableEJBException.
	 */
	public List getLanguages(TenantVO globalTenantVO, Boolean enabled)
	{
		List languages=null;
		Session session = null;
		try
		{
			session=getSession(globalTenantVO);
			languages=handleGetLanguages(session, globalTenantVO, enabled);
		}
		catch(Throwable th)
		{
			throw new com.tcs.stest.base.util.LoggableEJBException("SetupServiceBean.handleGetLanguages ",new Exception(th.toString(), th));
		}
		finally {
			if(session!=null) {
				try {
					try {
						if(!ctx.getRollbackOnly()) {
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					throw he;
				}
			}
		}
		return languages;
	}

	protected abstract Map handleFetchDictionaryMap(Session session, String languageCode);
	/**
	 * Every failure, including a missing tenant schema, reaches the caller as a plain
	 * EJBException; a cleanup HibernateException is logged before it is rethrown.
	 */
	public Map fetchDictionaryMap(TenantVO globalTenantVO, String languageCode)
	{
		Map dictionaryMap=null;
		Session session = null;
		try
		{
			session = getSession(globalTenantVO);
			dictionaryMap=handleFetchDictionaryMap(session, languageCode);
		}
		catch(Throwable th)
		{
			throw new javax.ejb.EJBException("SetupServiceBean.handleFetcgDictionary ",new Exception(th.toString(), th));
		} finally {
			if(session!=null) {
				try {
					try {
						if(!ctx.getRollbackOnly()) {
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
					throw he;
				}
			}
		}
		return dictionaryMap;
	}

	/**
	 * The handle method takes globalTenantVO ahead of the session, an argument order that differs
	 * from the other handle methods in this class.
	 */
	protected abstract StatusVO handleUpdateLanguageSettings(TenantVO globalTenantVO, Session session, Map languageSettingsMap, String defaultLanguage,String languageIdsToBeDeleted, Map languageEnableMap)throws StestException;
	/**
	 * A StestException from the handle method marks rollback-only, so the finally block closes the
	 * session without flushing any of the language setting changes.
	 */
	public StatusVO updateLanguageSettings(TenantVO globalTenantVO, Map languageSettingsMap, String defaultLanguage,String languageIdsToBeDeleted, Map languageEnableMap)throws StestException
	{
		StatusVO statusVO=null;
		Session session = null;
		try
		{
			session = getSession(globalTenantVO);
			statusVO=handleUpdateLanguageSettings(globalTenantVO, session, languageSettingsMap, defaultLanguage, languageIdsToBeDeleted, languageEnableMap);
		}
		catch(StestException e)
		{
			ctx.setRollbackOnly();
			throw e;
		}
		catch(Throwable th)
		{
			throw new javax.ejb.EJBException("SetupServiceBean.handleUpdateLanguageSettings ",new Exception(th.toString(), th));
		} finally {
			if(session!=null) {
				try {
					try {
						if(!ctx.getRollbackOnly()) {
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
					throw he;
				}
			}
		}
		return statusVO;
	}

	protected abstract StatusVO handleSaveDictionary(Session session, DictionaryQueryVO dictionaryQueryVO)throws StestException;
	/**
	 * Same session pattern as updateLanguageSettings: a StestException marks rollback-only and
	 * skips the flush, while other failures are wrapped in EJBException and the flush still runs
	 * unless already flagged.
	 */
	public StatusVO saveDictionary(TenantVO globalTenantVO, DictionaryQueryVO dictionaryQueryVO)throws StestException
	{
		StatusVO statusVO=null;
		Session session = null;
		try
		{
			session = getSession(globalTenantVO);
			statusVO=handleSaveDictionary(session, dictionaryQueryVO);
		}
		catch(StestException e)
		{
			ctx.setRollbackOnly();
			throw e;
		}
		catch(Throwable th)
		{
			throw new javax.ejb.EJBException("SetupServiceBean.saveDictionary ",new Exception(th.toString(), th));
		} finally {
			if(session!=null) {
				try {
					try {
						if(!ctx.getRollbackOnly()) {
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
					throw he;
				}
			}
		}
		return statusVO;
	}

	protected abstract ResultListVO handleFetchDictionaryList(Session session, QueryVO queryVO);
	/**
	 * Read path: the QueryVO is handed unchanged to the handle method, and any failure is wrapped
	 * in EJBException.
	 */
	public ResultListVO fetchDictionaryList(TenantVO globalTenantVO, QueryVO queryVO)
	{
		ResultListVO resultListVO=null;
		Session session = null;
		try
		{
			session = getSession(globalTenantVO);
			resultListVO=handleFetchDictionaryList(session, queryVO);
		}
		catch(Throwable th)
		{
			throw new javax.ejb.EJBException("SetupServiceBean.fetchDictionaryList ",new Exception(th.toString(), th));
		} finally {
			if(session!=null) {
				try {
					try {
						if(!ctx.getRollbackOnly()) {
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
					throw he;
				}
			}
		}
		return resultListVO;
	}
	
	protected abstract StatusVO handleAddDictionaryWord(Session session, DictionaryVO dictionaryVO)throws StestException;
	/**
	 * A StestException from the handle method marks rollback-only before it is rethrown, so the
	 * new word is not flushed through this session.
	 */
	public StatusVO addDictionaryWord(TenantVO globalTenantVO, DictionaryVO dictionaryVO)throws StestException
	{
		StatusVO statusVO=null;
		Session session = null;
		try
		{
			session = getSession(globalTenantVO);
			statusVO=handleAddDictionaryWord(session, dictionaryVO);
		}
		catch(StestException e)
		{
			ctx.setRollbackOnly();
			throw e;
		}
		catch(Throwable th)
		{
			throw new javax.ejb.EJBException("SetupServiceBean.addDictionaryWord ",new Exception(th.toString(), th));
		} finally {
			if(session!=null) {
				try {
					try {
						if(!ctx.getRollbackOnly()) {
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
					throw he;
				}
			}
		}
		return statusVO;
	}


	/* 
	 * Hibernate Configuration properties functionality
	 */

	protected abstract void handleLoadHibernateConfiguration(Session session);
	/**
	 * Nothing is returned; any session changes the handle method makes are written only by the
	 * flush in finally, which runs unless the transaction is rollback-only.
	 */
	public void loadHibernateConfiguration(TenantVO tenantVO)
	{
		Session session = null;
		try
		{
			session=getSession(tenantVO);
			handleLoadHibernateConfiguration(session);
		}
		catch(Throwable th)
		{
			throw new com.tcs.stest.base.util.LoggableEJBException("SetupServiceBean.loadHibernateConfiguration ",new Exception(th.toString(), th));
		}
		finally {
			if(session!=null) {
				try {
					try {
						if(!ctx.getRollbackOnly()) {
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					throw he;
				}
			}
		}
	}


	/* 
	 * Infrastructure Server - App Server functionality
	 */

	protected abstract StatusVO handleUpdateConfigProperties(Session session, String varName, String varValue);
	/**
	 * varName and varValue go unchecked to the handle method; all failures, a missing tenant
	 * schema included, arrive as LoggableEJBException.
	 */
	public StatusVO updateConfigProperties(TenantVO tenantVO, String varName, String varValue)
	{
		StatusVO returnStatus=null;
		Session session = null;
		try
		{
			session=getSession(tenantVO);
			returnStatus=handleUpdateConfigProperties(session, varName, varValue);
		}
		catch(Throwable th)
		{
			throw new com.tcs.stest.base.util.LoggableEJBException("SetupServiceBean.updateConfigProperties ",new Exception(th.toString(), th));
		}
		finally {
			if(session!=null) {
				try {
					try {
						if(!ctx.getRollbackOnly()) {
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					throw he;
				}
			}
		}
		return returnStatus;
	}

	protected abstract StatusVO handleAddUpdateAppServerDetails(Session session, String status, String appServerIP, Integer appServerHTTPPort);
	/**
	 * appServerHTTPPort is an Integer and reaches the handle method as is, null included; all
	 * failures are wrapped in LoggableEJBException.
	 */
	public StatusVO addUpdateAppServerDetails(TenantVO tenantVO, String status, String appServerIP, Integer appServerHTTPPort)
	{
		StatusVO returnStatus=null;
		Session session = null;
		try
		{
			session=getSession(tenantVO);
			returnStatus=handleAddUpdateAppServerDetails(session, status, appServerIP, appServerHTTPPort);
		}
		catch(Throwable th)
		{
			throw new com.tcs.stest.base.util.LoggableEJBException("SetupServiceBean.addUpdateAppServerDetails ",new Exception(th.toString(), th));
		}
		finally {
			if(session!=null) {
				try {
					try {
						if(!ctx.getRollbackOnly()) {
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					throw he;
				}
			}
		}
		return returnStatus;
	}

	/**
	 * The handle method may throw StestException, but the Throwable catch below wraps it in
	 * EJBException, which is why this public method declares no checked exception.
	 */
	protected abstract Collection handleGetAllActiveDomains(Session session, String dbServerId) throws StestException;
	public Collection getAllActiveDomains(TenantVO tenantVO, String dbServerId)
	{
		Collection activeDomains = null;
		Session session = null;
		try
		{
			session = getSession(tenantVO);
			activeDomains = handleGetAllActiveDomains(session, dbServerId);
		}
		catch(Throwable th)
		{
			throw new javax.ejb.EJBException("SetupServiceBean.getAllActiveDomains ",new Exception(th.toString(), th));
		} finally {
			if(session!=null) {
				try {
					try {
						if(!ctx.getRollbackOnly()) {
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
					throw he;
				}
			}
		}
		return activeDomains;
	}

	protected abstract List handleGetAllRunningAppServers(Session session);
	/**
	 * Session handling only: the result list comes from the handle method, and failures are
	 * wrapped in EJBException.
	 */
	public List getAllRunningAppServers(TenantVO tenantVO)
	{
		List result = null;
		Session session = null;
		try
		{
			session = getSession(tenantVO);
			result = handleGetAllRunningAppServers(session);
		}
		catch(Throwable th)
		{
			throw new javax.ejb.EJBException("SetupServiceBean.getAllRunningAppServers ",new Exception(th.toString(), th));
		} finally {
			if(session!=null) {
				try {
					try {
						if(!ctx.getRollbackOnly()) {
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
					throw he;
				}
			}
		}
		return result;
	}


	/* 
	 * Domain Units functionality
	 */

	protected abstract ArrayList handleFetchAllUnitDetails(Session session);
	/**
	 * Failures are wrapped in EJBException, and a HibernateException from cleanup is logged before
	 * it is rethrown.
	 */
	public ArrayList fetchAllUnitDetails(TenantVO globalTenantVO)
	{
		ArrayList unitDetailsList=null;
		Session session = null;
		try
		{
			session = getSession(globalTenantVO);
			unitDetailsList=handleFetchAllUnitDetails(session);
		}
		catch(Throwable th)
		{
			throw new javax.ejb.EJBException("SetupServiceBean.fetchAllUnitDetails ",new Exception(th.toString(), th));
		} finally {
			if(session!=null) {
				try {
					try {
						if(!ctx.getRollbackOnly()) {
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
					throw he;
				}
			}
		}
		return unitDetailsList;
	}

	protected abstract StatusVO handleAddDomainUnit(Session session, DomainUnitVO domainUnitVO)throws StestException;
	/**
	 * This method declares StestException, but the single Throwable catch wraps every failure, a
	 * StestException from the handle method included, in EJBException; no rollback is marked here.
	 */
	public StatusVO addDomainUnit(TenantVO globalTenantVO, DomainUnitVO domainUnitVO)throws StestException
	{
		StatusVO statusVO=null;
		Session session = null;
		try
		{
			session = getSession(globalTenantVO);
			statusVO=handleAddDomainUnit(session, domainUnitVO);
		}
		catch(Throwable th)
		{
			throw new javax.ejb.EJBException("SetupServiceBean.addDomainUnit ",new Exception(th.toString(), th));
		} finally {
			if(session!=null) {
				try {
					try {
						if(!ctx.getRollbackOnly()) {
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
					throw he;
				}
			}
		}
		return statusVO;
	}

	protected abstract StatusVO handleEditDomainUnit(Session session, DomainUnitVO domainUnitVO)throws StestException;
	/**
	 * Same as addDomainUnit: every failure leaves as EJBException without a rollback mark, so a
	 * flush still runs unless the transaction was already flagged.
	 */
	public StatusVO editDomainUnit(TenantVO globalTenantVO, DomainUnitVO domainUnitVO)throws StestException
	{
		StatusVO statusVO=null;
		Session session = null;
		try
		{
			session = getSession(globalTenantVO);
			statusVO=handleEditDomainUnit(session, domainUnitVO);
		}
		catch(Throwable th)
		{
			throw new javax.ejb.EJBException("SetupServiceBean.editDomainUnit ",new Exception(th.toString(), th));
		} finally {
			if(session!=null) {
				try {
					try {
						if(!ctx.getRollbackOnly()) {
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
					throw he;
				}
			}
		}
		return statusVO;
	}



	/*
	 * EJB lifecycle methods
	 */

	public SetupServiceBean()
	{
	}
	/**
	 * The lifecycle callbacks do nothing; the session factory and sessions are obtained lazily on
	 * each business call.
	 */
	public void ejbCreate() throws javax.ejb.CreateException
	{
	}
	public void ejbPostCreate() throws javax.ejb.CreateException
	{
	}
	/**
	 * Set by the container through setSessionContext; every business method reads it in finally,
	 * and some call setRollbackOnly, so it must be set before any of them runs.
	 */
	protected javax.ejb.SessionContext ctx = null;
	public void setSessionContext(javax.ejb.SessionContext ctx)
	{
		this.ctx = ctx;
	}

	/**
	 * Static, so once looked up, one factory is shared by all instances of this class; it stays
	 * null until the first getSessionFactory call.
	 */
	private static SessionFactory sessionFactory = null;
	/**
	 * Asks HibernateUtils for the factory only while the cached field is null; after that, every
	 * call returns the same instance.
	 */
	private SessionFactory getSessionFactory() throws NamingException {
		if(sessionFactory == null) {
			sessionFactory = HibernateUtils.getSessionFactory();
		}
		return sessionFactory;
	}

	/**
	 * Opens a session with no tenant identifier; only validateDomain uses it.
	 */
	private Session getSession() throws HibernateException, NamingException {
		return getSessionFactory().openSession();
	}
	/**
	 * Binds the new session to tenantVO's schema through Hibernate's tenant identifier option. A
	 * null tenant or null schema throws before any session exists, so the callers' finally blocks
	 * see session as null and skip cleanup.
	 */
	private Session getSession(TenantVO tenantVO) throws HibernateException, NamingException, StestException {
		if(tenantVO!=null && tenantVO.getSchema()!=null){
			return getSessionFactory().withOptions().tenantIdentifier(tenantVO.getSchema()).openSession();
		}else{
			throw new StestException("TENANT_SCHEMA_NOT_SET");
		}
	}

	public void ejbRemove()
	{
	}
	public void ejbActivate()
	{
	}
	public void ejbPassivate()
	{
	}    

}
