/*
 * Implements the SLA escalation operations as a template: each public method opens a Hibernate
 * session bound to the caller's tenant schema and passes it to an abstract handle method that a
 * subclass supplies. It then flushes and closes that session in a finally block. The shared
 * SessionContext ctx carries the transaction's rollback-only flag, which catch blocks set and
 * finally blocks read, so a call that marked rollback is closed without flushing. Write operations
 * rethrow StestException as is, while their other failures and every failure in the read
 * operations leave as EJBException. Each call gets its own session, and only the SessionFactory is
 * cached.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.MailingOptionsVO;
import com.tcs.stest.alm.vo.SlaEscalationVO;
import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;

import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

/**
 * SlaEscalationService service Implementation class.
 */
public abstract class SlaEscalationServiceBean implements SessionBean {
	
	private static final StestLogger LOGGER = StestLogger.getLogger(SlaEscalationServiceBean.class.getName());
	/**
	 * Subclass hook for updateSlalevels; it receives an already open tenant session, which the
	 * wrapper flushes and closes after the hook returns or throws.
	 */
	protected abstract ALMStatusVO handleUpdateSlalevels(Session session, MailingOptionsVO paramVO)throws StestException, Exception;
	
	

	public ALMStatusVO updateSlalevels(TenantVO tenantVO, MailingOptionsVO paramVO)throws StestException, Exception {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleUpdateSlalevels(session, paramVO);
		} catch (StestException e) {
			// Marking rollback here also makes the finally block skip flush, so nothing the
			// handler staged in the session is written.
			ctx.setRollbackOnly();
	      	LOGGER.printStackTrace(e);
	      	throw e;
		} catch (Throwable th) {
			// Any other failure is wrapped, including checked exceptions other than StestException
			// that the handler may throw; the inner Exception keeps th.toString() as its message.
			// Rollback is not marked here, so the finally block still flushes.
			throw new EJBException(
					"SlaEscalationServiceBean.updateSlalevels ",
						new Exception(th.toString(), th));
		} finally {
			// Still null when getSession itself threw, for example on a missing tenant schema, so
			// there is nothing to flush or close.
			if (session != null) {
				try {
					try {
						if(!ctx.getRollbackOnly())
							session.flush();
					} catch (HibernateException he) {
						LOGGER.printStackTrace(he);
						// A flush failure marks rollback and surfaces as EJBException; because it
						// is thrown from finally, it replaces the handler's return value or any
						// exception already in flight.
						ctx.setRollbackOnly();
						throw new EJBException("SlaEscalationServiceBean.updateSlalevels ", he);
					} finally {
						// Runs whether or not flush threw, so a session that was opened is closed
						// on every path.
						session.close();
					}
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
					throw he;
				}
			}
		}
	}
	protected abstract MailingOptionsVO handleFetechSlaLevels(Session session, SlaEscalationVO slaEscVO);
	
	/**
	 * Unlike the write operations, this method does not catch StestException separately, so a
	 * missing tenant schema reaches the caller wrapped in EJBException, and rollback is not marked
	 * here.
	 */
	public MailingOptionsVO fetechSlaLevels(TenantVO tenantVO,SlaEscalationVO slaEscVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleFetechSlaLevels(session, slaEscVO);
		} catch (Throwable th) {
			throw new EJBException(
					"SlaEscalationServiceBean.fetechSlaLevels ",
						new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					// No catch surrounds flush, so a HibernateException from flush propagates
					// after close, and the outer catch logs it and rethrows it unwrapped.
					try {
						if(!ctx.getRollbackOnly())
							session.flush();
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
					throw he;
				}
			}
		}
	}
	protected abstract ALMStatusVO handleSaveSlaLevels(Session session, MailingOptionsVO paramVO)throws StestException, Exception;
	
	public ALMStatusVO saveSlaLevels(TenantVO tenantVO, MailingOptionsVO paramVO)
			throws StestException, Exception {
		
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleSaveSlaLevels(session, paramVO);
		} catch (StestException e) {
			ctx.setRollbackOnly();
	      	LOGGER.printStackTrace(e);
	      	throw e;
		} catch (Throwable th) {
			throw new EJBException(
					"SlaEscalationServiceBean.saveSlaLevels ",
						new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						if(!ctx.getRollbackOnly())
							session.flush();
					} catch (HibernateException he) {
						LOGGER.printStackTrace(he);
						ctx.setRollbackOnly();
						throw new EJBException("SlaEscalationServiceBean.saveSlaLevels ", he);
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
					throw he;
				}
			}
		}
		
	}
	protected abstract ALMStatusVO handleDeleteSlaLevel(Session session, TenantVO tenantVO, Long slaRuleLevelPK,Long projectId)throws StestException;
	
	/**
	 * Follows saveSlaLevels, except that a flush failure is not converted to EJBException and
	 * rollback is not marked for it; the HibernateException propagates after close.
	 */
	public ALMStatusVO deleteSlaLevel(TenantVO tenantVO, Long slaRuleLevelPK,Long projectId)throws StestException {

		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleDeleteSlaLevel(session,tenantVO, slaRuleLevelPK,projectId);
		} catch (StestException e) {
			ctx.setRollbackOnly();
	      	LOGGER.printStackTrace(e);
	      	throw e;
		} catch (Throwable th) {
			throw new EJBException(
					"SlaEscalationServiceBean.deleteSlaLevel ",
						new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						if(!ctx.getRollbackOnly())
							session.flush();
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
					throw he;
				}
			}
		}
		
	}
	protected abstract ALMStatusVO handleDeleteSlaRule(Session session, TenantVO tenantVO, Long slaRulePK)throws StestException;
	
	/**
	 * Same handling as deleteSlaLevel; the handler gets the TenantVO as well as the session bound
	 * to its schema.
	 */
	public ALMStatusVO deleteSlaRule(TenantVO tenantVO, Long slaRulePK)throws StestException {

		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleDeleteSlaRule(session,tenantVO, slaRulePK);
		} catch (StestException e) {
			ctx.setRollbackOnly();
	      	LOGGER.printStackTrace(e);
	      	throw e;
		} catch (Throwable th) {
			throw new EJBException(
					"SlaEscalationServiceBean.deleteSlaRule ",
						new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						if(!ctx.getRollbackOnly())
							session.flush();
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
					throw he;
				}
			}
		}
		
	}
	protected abstract SlaEscalationVO handleFetchSlaRules(Session session, Long projectId);
	
	/**
	 * Read path with the same handling as fetechSlaLevels: every failure becomes EJBException.
	 */
	public SlaEscalationVO fetchSlaRules(TenantVO tenantVO, Long projectId) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleFetchSlaRules(session, projectId);
		} catch (Throwable th) {
			throw new EJBException(
					"SlaEscalationServiceBean.fetchSlaRules ",
						new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						if(!ctx.getRollbackOnly())
							session.flush();
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
					throw he;
				}
			}
		}
	}
	protected abstract ALMStatusVO handleSaveSlaRules(Session session,TenantVO tenantVO, SlaEscalationVO slaEscVO)throws StestException, Exception;
	
	/**
	 * Handles errors exactly like updateSlalevels; the handler also receives the TenantVO.
	 */
	public ALMStatusVO saveSlaRules(TenantVO tenantVO, SlaEscalationVO slaEscVO)
			throws StestException, Exception {
		
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleSaveSlaRules(session, tenantVO, slaEscVO);
		} catch (StestException e) {
			ctx.setRollbackOnly();
	      	LOGGER.printStackTrace(e);
	      	throw e;
		} catch (Throwable th) {
			throw new EJBException(
					"SlaEscalationServiceBean.saveSlaRules ",
						new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						if(!ctx.getRollbackOnly())
							session.flush();
					} catch (HibernateException he) {
						LOGGER.printStackTrace(he);
						ctx.setRollbackOnly();
						throw new EJBException("SlaEscalationServiceBean.saveSlaRules ", he);
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
					throw he;
				}
			}
		}
	}
	protected abstract Map handleGetDomainValuesForSlaEscalation(Session session, Long projectId);
	
	/**
	 * Read path like fetchSlaRules; the returned Map comes straight from the subclass handler.
	 */
	public Map getDomainValuesForSlaEscalation(TenantVO tenantVO, Long projectId) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetDomainValuesForSlaEscalation(session, projectId);
		} catch (Throwable th) {
			throw new EJBException(
					"SlaEscalationServiceBean.getDomainValuesForSlaEscalation ",
						new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						if(!ctx.getRollbackOnly())
							session.flush();
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
					throw he;
				}
			}
		}
	}
	
	protected abstract ALMStatusVO handleExecuteSLAMailSchedule(Session session, TenantVO tenantVO,String entityId, Long projectId,Long slaRulePk);
	
	/**
	 * All failures here, including a missing tenant schema, become EJBException, and the flush
	 * still runs afterwards unless the handler or container marked rollback.
	 */
	public ALMStatusVO executeSLAMailSchedule(TenantVO tenantVO,String entityId, Long projectId,Long slaRulePk) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleExecuteSLAMailSchedule(session, tenantVO,entityId, projectId,slaRulePk);
		} catch (Throwable th) {
			throw new EJBException("ScheduleServiceBean.executeSLAMailSchedule ",
						new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						if(!ctx.getRollbackOnly())
							session.flush();
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
					throw he;
				}
			}
		}
	}
	
    /**
     * The ejbCreate method.
     *
     * @throws javax.ejb.CreateException
     */
	public void ejbCreate() throws CreateException {
    	
    }

   /**
    * The ejbPostCreate method.
    *
    * @throws javax.ejb.CreateException
    */
	public void ejbPostCreate() throws CreateException {
    }

    /**
     * Set by the container through setSessionContext; every wrapper reads and sets the
     * transaction's rollback-only flag through it.
     */
    protected SessionContext ctx = null;
    /**
     * Static, so once it is fetched the factory is shared by all instances of this bean class
     * loaded by the same class loader.
     */
    private static SessionFactory sessionFactory = null;
    /**
     * {@inheritDoc}
     */
	public void setSessionContext(SessionContext ctx) {
		this.ctx = ctx;
	}

	/**
	 * Fetches the factory from HibernateUtils on first use and returns the cached one afterwards;
	 * if the lookup throws, the field stays null and the next call tries again.
	 */
	private SessionFactory getSessionFactory() throws NamingException {

		  if(sessionFactory == null)
		  {
		    sessionFactory = HibernateUtils.getSessionFactory();
		  }
		  return sessionFactory;
		  
	  }
	  /**
	   * Opens a new session on each call, routed to the tenant whose identifier is the schema
	   * name; a null TenantVO or a null schema is rejected with StestException before the factory
	   * is touched.
	   */
	  private Session getSession(TenantVO tenantVO) throws HibernateException,
		NamingException, StestException {
      if(tenantVO !=null && tenantVO.getSchema()!=null)   
    	  return getSessionFactory().withOptions().tenantIdentifier(tenantVO.getSchema()).openSession();
      throw new StestException(ALMApplicationProperties.TENANT_SCHEMA_NOT_SET);
	   
	}

    /**
     * {@inheritDoc}
     */
	public void ejbRemove() {
    }

    /**
     * {@inheritDoc}
     */
	public void ejbPassivate() {
    }

    /**
     * {@inheritDoc}
     */
	public void ejbActivate() {
    }
}
