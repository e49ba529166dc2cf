/*
 * Implements the shared ALM services as a stateless session bean, and a concrete subclass supplies
 * every handle method. Each business method follows one sequence: getSession opens a Hibernate
 * session bound to the tenant schema in TenantVO, and the matching handler does the work with that
 * session. A finally block then flushes the session unless the container transaction is marked
 * rollback-only, and always closes it. The static SessionFactory is fetched once from
 * HibernateUtils and shared by every instance, while the container-set SessionContext is read by
 * every finally block. Failures are wrapped in EJBException or LoggableEJBException, except
 * StestException in three methods, which marks rollback-only and is rethrown.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReportConfigurationException;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BookmarksVO;
import com.tcs.stest.alm.vo.BulkUploadStatusVO;
import com.tcs.stest.alm.vo.EntityLabelsVO;
import com.tcs.stest.alm.vo.JobHistoryVO;
import com.tcs.stest.alm.vo.LinkedEntitiesVO;
import com.tcs.stest.alm.vo.MailDetailsVO;
import com.tcs.stest.alm.vo.MailingOptionsVO;
import com.tcs.stest.alm.vo.NotificationVO;
import com.tcs.stest.alm.vo.TraceabilityBrowserVO;
import com.tcs.stest.alm.vo.VerifyEsignVO;
import com.tcs.stest.alm.vo.scheduleImportVO;
import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.LoggableEJBException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.QueryVO;
import com.tcs.stest.base.vo.TenantVO;

import java.util.HashMap;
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
 * A Stateless Session bean that provides the services shared across the
 * core entities. Each public method opens a tenant specific hibernate session
 * and delegates to the corresponding abstract handler.
 */
public abstract class SharedServiceBean implements SessionBean {
	/**
	 * Used only to log flush or close failures.
	 */
	private final static StestLogger LOGGER = StestLogger
			.getLogger(SharedServiceBean.class.getName());
	/**
	 * Subclass hook for saveInMailBatchjobqueue. It receives a session that the caller has already
	 * opened and will flush and close afterwards.
	 */
	protected abstract void handleSaveInMailBatchjobqueue(
			Session session,
			Map contentMap,
			MailingOptionsVO entityVo)
			;

	/**
	 * Saves the mail details into the mail batch job queue.
	 */
	public void saveInMailBatchjobqueue(TenantVO tenantVO, 
			Map contentMap,
			MailingOptionsVO entityVo)
			 {
		// Starts as null so the finally block can tell whether getSession succeeded. If the tenant
		// check fails, no session exists and nothing is flushed or closed.
		Session session = null;
		try {
			// Throws StestException for a null TenantVO or schema, and the Throwable clause below
			// wraps it like any handler failure.
			session = getSession(tenantVO);
			handleSaveInMailBatchjobqueue(session, contentMap, entityVo);
		} catch (Throwable th) {
			// Every Throwable, including Errors, becomes an EJBException. Its cause is a new
			// Exception whose message is th.toString() and whose own cause is th, so the original
			// type and stack survive two levels down.
			throw new EJBException("SharedServiceBean.saveInMailBatchjobqueue ",new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						// Skipping the flush when rollback-only keeps pending changes out of a
						// transaction the container will roll back. The flush still runs after the
						// catch above has wrapped a failure, unless something marked the context.
						if (!ctx.getRollbackOnly()) {
							session.flush();
						}
					} finally {
						// The nested finally closes the session even when flush throws.
						session.close();
					}
				} catch (HibernateException he) {
					// A flush or close failure here is logged and rethrown, so the caller is told
					// when unflushed changes could not be written.
					LOGGER.printStackTrace(he);
					throw he;
				}
			}
		}
	}

	protected abstract void handleAddBookmark(Session session,
			BookmarksVO entityVo)
			;

	/**
	 * Persists a BookmarksVO instance into persistent storage.
	 */
	public void addBookmark(TenantVO tenantVO, BookmarksVO entityVo)
			 {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Pending inserts from the handler reach the database at the latest when the finally
			// block flushes.
			handleAddBookmark(session, entityVo);
		} catch (Throwable th) {
			throw new EJBException("SharedServiceBean.addBookmark ",new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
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
	}

	/**
	 * Declared public, unlike the other handlers, so it can also be called from outside this class
	 * hierarchy.
	 */
	public abstract BookmarksVO handleCheckBookmarkExists(
			Session session,
			Long userId,
			String entityName,
			Long componentId,
			String location)
			;

	/**
	 * Checks if a BookmarksVO instance exists into persistent storage.
	 */
	public BookmarksVO checkBookmarkExists(TenantVO tenantVO, Long userId,
			String entityName, Long componentId, String location)
			 {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Even this lookup flushes the session in finally unless the context is rollback-only,
			// so any entity the handler changed is written.
			return handleCheckBookmarkExists(session, userId, entityName,
					componentId, location);
		} catch (Throwable th) {
			throw new EJBException("SharedServiceBean.checkBookmarkExists ",	new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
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
	}

	protected abstract BookmarksVO handleFetchBookmarkDetails(
			Session session,
			Long userId,
			String bookmarkName,
			Long projectId,
			Long linerValueId)
			throws ReportConfigurationException;

	/**
	 * Fetches the details of a bookmark.
	 */
	public BookmarksVO fetchBookmarkDetails(TenantVO tenantVO, Long userId,
			String bookmarkName, Long projectId, Long linerValueId)
			throws  ReportConfigurationException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// A ReportConfigurationException from the handler is also caught by the Throwable
			// clause. It reaches the caller inside an EJBException, even though both methods
			// declare it.
			return handleFetchBookmarkDetails(session, userId, bookmarkName,
					projectId, linerValueId);
		} catch (Throwable th) {
			throw new EJBException("SharedServiceBean.fetchBookmarkDetails ",new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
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
	}

	protected abstract void handleRemoveBookmark(Session session,
			BookmarksVO entityVo)
			;

	/**
	 * Deletes a BookmarksVO instance from persistent storage.
	 */
	public void removeBookmark(TenantVO tenantVO, BookmarksVO entityVo)
			 {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// The delete is issued on the tenant session opened here and reaches the database only
			// if the flush in finally runs.
			handleRemoveBookmark(session, entityVo);
		} catch (Throwable th) {
			throw new EJBException("SharedServiceBean.removeBookmark ",	new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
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
	}

	protected abstract String handleMailEntityDetails(
			Session session,
			MailingOptionsVO entityVo)
			;

	/**
	 * Builds the mail content for the given entity details.
	 */
	public String mailEntityDetails(TenantVO tenantVO, MailingOptionsVO entityVo)
			{
		Session session = null;
		try {
			session = getSession(tenantVO);
			// The flush in finally runs after this return value is computed but before it reaches
			// the caller. A HibernateException there replaces the returned String.
			return handleMailEntityDetails(session, entityVo);
		} catch (Throwable th) {
			throw new EJBException("SharedServiceBean.mailReqDeatails ",new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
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
	}

	protected abstract MailDetailsVO handleGetMasterDataForMail(
			Session session,
			TenantVO tenantVO,
			MailDetailsVO entityVo)
			throws StestException;

	/**
	 * Fetches the master data needed for composing a mail.
	 */
	public MailDetailsVO getMasterDataForMail(TenantVO tenantVO, MailDetailsVO entityVo)
			throws  StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			
			// This handler also receives the TenantVO itself, not only the session bound to its
			// schema.
			return handleGetMasterDataForMail(session, tenantVO, entityVo);
			
		}catch(StestException tme){
			// A StestException, including the one getSession throws for a missing schema, marks
			// the transaction rollback-only and is rethrown unwrapped. The finally block then sees
			// getRollbackOnly() as true and skips the flush, so the handler's pending changes are
			// never written.
			ctx.setRollbackOnly();
	    	throw tme;
	    }catch (Throwable th) {
			// Any other Throwable is wrapped as in the other methods, and this branch does not
			// mark the transaction rollback-only.
			throw new EJBException("SharedServiceBean.getUserandRolesList ",
					new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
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
	}

	protected abstract void handleSaveNotificationMessage(
			Session session,
			NotificationVO entityVo)
			;

	/**
	 * Saves the notification message in DB.
	 */
	public void saveNotificationMessage(TenantVO tenantVO, NotificationVO entityVo)
			 {
		Session session = null;
		try {
			session = getSession(tenantVO);
			handleSaveNotificationMessage(session, entityVo);
		} catch (Throwable th) {
			throw new EJBException("SharedServiceBean.saveNotificationMessage ",new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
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
	}

	protected abstract void handleDeleteSentMessage(
			Session session,
			NotificationVO entityVo)
			;

	/**
	 * Deletes the selected message(s) from the DB.
	 */
	public void deleteSentMessage(TenantVO tenantVO, NotificationVO entityVo)
			 {
		Session session = null;
		try {
			session = getSession(tenantVO);
			handleDeleteSentMessage(session, entityVo);
		} catch (Throwable th) {
			// A failure here leaves the flush to decide on the context alone, because this method
			// never calls setRollbackOnly.
			throw new EJBException("SharedServiceBean.deleteSentMessage ",new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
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
	}

	protected abstract ALMStatusVO handleVerifyEsign(
			Session session,
			TenantVO tenantVO,
			VerifyEsignVO entityVo) throws StestException, Exception;
	
	 /**
	  * Verifies the E-Signature details provided by the user.
	  */
	public ALMStatusVO verifyEsign(TenantVO tenantVO, VerifyEsignVO entityVo) throws StestException, Exception {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Every failure, StestException included, is wrapped in a LoggableEJBException below.
			// This method never marks rollback-only itself, so the flush in finally still runs
			// unless something else marked the context.
			return handleVerifyEsign(session, tenantVO, entityVo);
		} catch (Throwable th) {
			throw new LoggableEJBException("SharedServiceBean.verifyEsign ",new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					// A flush or close failure is rethrown here.
					// If it happens during a normal return it replaces the result, and if it
					// happens during a wrap it replaces the wrapped exception.
					throw he;
				}
			}
		}
	}
	
	protected abstract EntityLabelsVO handleFetchAllAndTaggedLabels(
			Session session,
			Long projectId,
			String entityId,
			String entityType,
			String entityName,
			String tenantTimeZone,
			String locale
			,boolean isCreate, Long loggedInUserId, boolean isModify, boolean isDelete)
			throws StestException;

	/**
	 * Fetches all the labels and those tagged to a particular entity.
	 */
	public EntityLabelsVO fetchAllAndTaggedLabels(TenantVO tenantVO, Long projectId, String entityId, String entityType, String entityName, String tenantTimeZone, String locale, boolean isCreate, Long loggedInUserId, boolean isModify, boolean isDelete)  throws
	StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleFetchAllAndTaggedLabels(session, projectId, entityId, entityType, entityName, tenantTimeZone, locale,isCreate,  loggedInUserId, isModify, isDelete);
		} catch(StestException tme){
			// Same rollback-only handling as getMasterDataForMail, but other failures become a
			// LoggableEJBException rather than an EJBException.
			ctx.setRollbackOnly();
	    	throw tme;
	    } catch (Throwable th) {
	    	throw new LoggableEJBException("SharedServiceBean.fetchAllAndTaggedLabels ", new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					// Rethrown without logging, unlike the methods that wrap failures in
					// EJBException.
					throw he;
				}
			}
		}
	}

	protected abstract EntityLabelsVO handleTagLabelsToEntity(
			Session session,
			TenantVO tenantVO,
			String entityId,
			String entityType,
			String tenantTimeZone,
			Long projectId,
			Long[] removedLabelIds,
			Long[] taggedExistingLabelIds,
			String[] newLabels,
			String locale,
			String entityName
			,  Long loggedInUserId, boolean isTenantLabelViewAccess, boolean isProjectLabelViewAccess)
			throws StestException;

	/**
	 * Tags the selected labels against a particular entity.
	 */
	public EntityLabelsVO tagLabelsToEntity(TenantVO tenantVO, String entityId, String entityType, String tenantTimeZone, Long projectId, Long[] removedLabelIds, Long[] taggedExistingLabelIds, String[] newLabels, String locale, String entityName, Long loggedInUserId, boolean isTenantLabelViewAccess, boolean isProjectLabelViewAccess) throws
			StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// The three label arrays go to the handler as received, and the TenantVO is passed
			// alongside the session.
			return handleTagLabelsToEntity(session, tenantVO, entityId, entityType,	tenantTimeZone, projectId, removedLabelIds,	taggedExistingLabelIds, newLabels, locale, entityName, loggedInUserId, isTenantLabelViewAccess, isProjectLabelViewAccess);
		} catch(StestException tme){
			// A StestException from the label handler stops the whole tag change from being
			// written, because the flush in finally is skipped.
			ctx.setRollbackOnly();
	    	throw tme;
	    } catch (Throwable th) {
			throw new LoggableEJBException("SharedServiceBean.tagLabelsToEntity ", new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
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

	protected abstract BulkUploadStatusVO handleScheduleImport(
			Session session,
			TenantVO tenantVO,
			scheduleImportVO entityVo)
			throws Exception;

	/**
	 * Schedules an import of entities.
	 */
	public BulkUploadStatusVO scheduleImport(TenantVO tenantVO, scheduleImportVO entityVo) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// handleScheduleImport may throw any Exception, and all of it, like anything else
			// thrown, surfaces as a LoggableEJBException. That type must be unchecked, because
			// this method declares no exceptions.
			return handleScheduleImport(session, tenantVO, entityVo);
		} catch (Throwable th) {
			throw new LoggableEJBException("SharedServiceBean.scheduleImport ", new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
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

	protected abstract void handleUpdateImportSchedule(
			Session session,
			Long schedulePk,
			String status)
			;

	/**
	 * Updates the import schedule given by <code>schedulePk</code>.
	 */
	public void updateImportSchedule(TenantVO tenantVO, Long schedulePk, String status)
			 {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// schedulePk and status are passed as received. The update is written only when the
			// flush in finally runs.
			handleUpdateImportSchedule(session, schedulePk, status);
		} catch (Throwable th) {
			throw new LoggableEJBException("SharedServiceBean.updateImportSchedule ", new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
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

	protected abstract ALMStatusVO handleSaveJobHistory(Session session,
			String jobId,
			String jobName,
			Long projectId,
			Long userId)
			;

	/**
	 * Saves the entries into job detail in DB.
	 */
	public ALMStatusVO saveJobHistory(TenantVO tenantVO, String jobId,
			String jobName, Long projectId, Long userId)
			 {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// The returned ALMStatusVO is handed back only after the finally block has flushed and
			// closed the session.
			return handleSaveJobHistory(session, jobId, jobName, projectId,
					userId);
		} catch (Throwable th) {
			throw new LoggableEJBException("SharedServiceBean.saveJobHistory ", new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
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

	protected abstract JobHistoryVO handleGetJobHistory(Session session,
			TenantVO tenantVO,
			String jobID,
			Long projectId,
			Long userId,
			ALMQueryVO qVo);

	/**
	 * Retrieve the job history.
	 */
	public JobHistoryVO getJobHistory(TenantVO tenantVO, String jobID, Long projectId,
			Long userId, ALMQueryVO qVo)
			 {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// qVo and the TenantVO go to the handler unchanged, and this read path also flushes on
			// success.
			return handleGetJobHistory(session, tenantVO, jobID, projectId, userId, qVo);
		} catch (Throwable th) {
			throw new LoggableEJBException("SharedServiceBean.getJobHistory ",new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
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
	
	
	protected abstract String handleGetConfigProperty(Session session,
			String propertyKey);

	/**
	 * Fetches a config property for the given key, for the current tenant.
	 */
	public String getConfigProperty(TenantVO tenantVO, String propertyKey)
			 {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// The handler sees only the session opened for tenantVO's schema.
			return handleGetConfigProperty(session, propertyKey);
		} catch (Throwable th) {
			throw new EJBException("SharedServiceBean.getConfigProperty ",new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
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
	}
	
	protected abstract TraceabilityBrowserVO handleFetchLinkedEntitiesForTraceabilityBrowser(Session session,QueryVO vo);

	/**
	 * Opens the tenant session and returns the handler's TraceabilityBrowserVO. Failures become an
	 * EJBException, while a HibernateException from flush or close is logged and rethrown.
	 */
	public TraceabilityBrowserVO fetchLinkedEntitiesForTraceabilityBrowser(TenantVO tenantVO, QueryVO vo) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleFetchLinkedEntitiesForTraceabilityBrowser(session,vo);
		} catch (Throwable th) {
			throw new EJBException("SharedServiceBean.fetchLinkedEntitiesForTraceabilityBrowser ",new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						// The same rollback-only check as in the other methods, written without
						// braces.
						if (!ctx.getRollbackOnly()) session.flush();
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
	
	protected abstract LinkedEntitiesVO handleFetchEntityDetails(Session session,QueryVO vo);

	/**
	 * Same sequence as fetchLinkedEntitiesForTraceabilityBrowser, returning the handler's
	 * LinkedEntitiesVO.
	 */
	public LinkedEntitiesVO fetchEntityDetails(TenantVO tenantVO, QueryVO vo) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleFetchEntityDetails(session, vo);
		} catch (Throwable th) {
			throw new EJBException("SharedServiceBean.fetchEntityDetails ",new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) session.flush();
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
	 * No per-instance setup is needed: the factory is fetched lazily on first use, and sessions
	 * are opened per call.
	 */
	public void ejbCreate() throws CreateException {
	}

	public void ejbPostCreate() throws CreateException {
	}

	/**
	 * Set by the container through setSessionContext before any business method runs. Every
	 * finally block reads getRollbackOnly() from it once a session is open, and three methods call
	 * setRollbackOnly() on it.
	 */
	protected SessionContext ctx = null;
	
	/**
	 * Static, so all bean instances loaded by the same class loader share it. getSessionFactory
	 * fills it.
	 */
	private static SessionFactory sessionFactory = null;
	
	/**
	 * Set the associated session context.
	 */
	public void setSessionContext(SessionContext ctx) {
		this.ctx = ctx;
	}

	/**
	 * Caches HibernateUtils.getSessionFactory() in the static field. While the field is still
	 * null, each call asks HibernateUtils again; after that, the cached factory is returned.
	 */
	private SessionFactory getSessionFactory() throws NamingException {
		if (sessionFactory == null) {
			sessionFactory = HibernateUtils.getSessionFactory();
		}
		return sessionFactory;
	}

	/**
	 * Get a hibernate session for the current tenant, if available.
	 */
	private Session getSession(TenantVO tenantVO)
			throws HibernateException, NamingException, StestException {
	    // A null TenantVO or a null schema is rejected before the factory is touched, so no
	    // session is opened.
	    if (tenantVO == null || tenantVO.getSchema() == null){
	         throw new StestException(ALMApplicationProperties.TENANT_SCHEMA_NOT_SET);
	    }
	  	// Each call opens a new session bound to the schema as its tenant identifier; for example,
	  	// schema T1 gives a session whose connections Hibernate obtains for tenant T1. The calling
	  	// method owns the session and closes it.
	  	return getSessionFactory().withOptions().tenantIdentifier(tenantVO.getSchema()).openSession();
	}


	/**
	 * Nothing to release here, because sessions are closed per call and the factory is static.
	 */
	public void ejbRemove() {
	}

	public void ejbPassivate() {
	}

	public void ejbActivate() {
	}

	protected abstract void handleSaveInMailBatchjobqueueForDomain(Session session, HashMap contentMap,
			MailingOptionsVO entityVo);
	
	/**
	 * Same sequence as saveInMailBatchjobqueue but takes a HashMap. Flush or close failures are
	 * also logged before they are rethrown.
	 */
	public void saveInMailBatchjobqueueForDomain(TenantVO tenantVO, 
			HashMap contentMap,
			MailingOptionsVO entityVo)
			 {
		Session session = null;
		try {
			session = getSession(tenantVO);
			handleSaveInMailBatchjobqueueForDomain(session, contentMap, entityVo);
		} catch (Throwable th) {
			throw new EJBException("SharedServiceBean.saveInMailBatchjobqueueForDomain ",new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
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
	}
}
