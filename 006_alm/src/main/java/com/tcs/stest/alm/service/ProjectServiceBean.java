/*
 * Wraps each project-service operation in the same session and transaction handling for an EJB
 * session bean. Each business method opens a tenant-scoped Hibernate session through getSession
 * and passes it to a matching abstract handle method that a subclass implements. In a finally
 * block it then flushes and closes that session, and it skips the flush when the container
 * transaction is marked rollback-only, so pending changes are dropped on close. Where a method
 * catches StestException (and, in one method, SecurityEngineException) by name, it marks the
 * transaction rollback-only and rethrows it; any other failure in the try block is wrapped in
 * LoggableEJBException or EJBException. The session factory is looked up once and cached in a
 * static field, and ctx must be set through setSessionContext before business methods run.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.DefectToBacklogFieldMappingsVO;
import com.tcs.stest.alm.vo.GridVO;
import com.tcs.stest.alm.vo.ProjectCalendarVO;
import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.LoggableEJBException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.global.DatabaseServerVO;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.naming.NamingException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

/**
 * @see com.tcs.stest.alm.service.ProjectService
 */
public abstract class ProjectServiceBean
        implements javax.ejb.SessionBean {

    /**
     * Shared by every instance. Only some methods print through it: a StestException before it is
     * rethrown, or a HibernateException raised while flushing or closing.
     */
    private static final StestLogger LOGGER = StestLogger.getLogger(
            ProjectServiceBean.class.getName());

    /**
     * @see com.tcs.stest.alm.service.ProjectService#getUsersForProject(Long)
     */
    protected abstract java.util.List handleGetUsersForProject(
            Session hibContext,
            java.lang.Long projectPK)
            throws com.tcs.stest.base.util.StestException,
            java.lang.Exception;

    /**
     * @see com.tcs.stest.alm.service.ProjectService#getUsersForProject(Long)
     */
    public java.util.List getUsersForProject(
            TenantVO tenantVO,
            java.lang.Long projectPK)
            throws com.tcs.stest.base.util.StestException,
            java.lang.Exception {
        // Starts as null so the finally block can tell whether getSession returned a session. If
        // getSession throws, nothing is flushed or closed.
        Session hibContext = null;
        try {
                // Opens a new session bound to the tenant's schema. A null tenant or schema makes
                // getSession throw StestException, which the first catch turns into a
                // rollback-only mark before rethrowing it.
                hibContext = getSession(tenantVO);
                // The return value is computed before the finally block runs. If the flush or
                // close then fails, that value is discarded and the caller gets the
                // HibernateException instead.
                return handleGetUsersForProject(hibContext, projectPK);

        } catch (com.tcs.stest.base.util.StestException se) {
            //make sure that the entire transaction must rollback
            ctx.setRollbackOnly();
            //throw the exception so the calling EJB will handle any receive
            throw se;
        } catch (Throwable rt) {
            // Any other throwable is wrapped here, including Errors and the NamingException or
            // HibernateException that getSession declares. The inner Exception's message is
            // rt.toString(), so an IllegalArgumentException with message bad id becomes
            // java.lang.IllegalArgumentException: bad id, and rt is kept as its cause.
            throw new com.tcs.stest.base.util.LoggableEJBException(
                    "ProjectServiceBean.getUsersForProject ",
                    new Exception(rt.toString(), rt));
        } finally {
            // Null here means getSession failed, so there is no session to flush or close.
            if (hibContext != null) {
                try {
                    try {
                        // This runs after the catch blocks. A StestException that just set
                        // rollback-only makes the check fail, so the flush is skipped and the
                        // unflushed changes are dropped when the session closes.
                        if (!ctx.getRollbackOnly()) {
                            hibContext.flush();
                        }
                    } finally {
                        // The session is closed whether or not the flush ran. If the flush throws,
                        // this close still runs and the HibernateException then propagates.
                        hibContext.close();
                    }
                } catch (HibernateException he) {
                    // Rethrown as is. Because it leaves a finally block, it replaces any exception
                    // already in flight. If the handler threw StestException and the close then
                    // failed, the caller sees only the HibernateException.
                    throw he;
                }
            }
        }
    }
    
    
     /**
     * @see com.tcs.stest.alm.service.ProjectService#updateImportDashboardFlag(TenantVO,String,String)
     */
    protected abstract void handleUpdateImportDashboardFlag(
    	    Session hibContext,
    	    TenantVO globalTenantVO,
    	    java.lang.String exsitingDomainName,
    	    java.lang.String domainName);
    
    /**
     *
     * @see com.tcs.stest.alm.service.ProjectService#updateImportDashboardFlag(TenantVO,String,String)
     */
    public void updateImportDashboardFlag(
    		TenantVO globalTenentDetails,
    		java.lang.String exsitingDomainName,
    		java.lang.String newDoaminName
	    ) {
	// Unlike most methods in this class, this one declares no checked exceptions, so every failure
	// other than a flush or close failure reaches the caller as an EJBException.
	Session hibContext = null;
	    // Nothing is caught by name here. A StestException from getSession for a missing schema is
	    // wrapped like every other failure, and this method does not mark the transaction
	    // rollback-only.
	    try {
	    	hibContext = getSession(globalTenentDetails);
	    	// The tenant both selects the session schema and is handed to the handler, together
	    	// with the existing and new domain names, unchanged.
	    	handleUpdateImportDashboardFlag(
	    		hibContext,
	    		globalTenentDetails,
	    		exsitingDomainName,
	    		newDoaminName);
	    }
	    catch (Throwable rt) {
			// javax.ejb.EJBException is unchecked, which is why it can leave a method that has no
			// throws clause.
			throw new javax.ejb.EJBException("ProjectServiceBean.updateImportDashboardFlag ", new Exception(rt.toString(), rt));
	    }
	    finally {
	    	if (hibContext != null) {
	    		try {
	    			try {
		    			// The handler can reach ctx through the protected field. A rollback-only
		    			// mark that the handler sets itself also suppresses this flush.
		    			if (!ctx.getRollbackOnly()) {
		    				hibContext.flush();
		    			}
	    			} finally {
		    			hibContext.close();
	    			}
	    		} catch (org.hibernate.HibernateException he) {
	    		     // A flush or close failure is logged here and then rethrown.
	    		     LOGGER.printStackTrace(he);
	    		     throw he;
	            }
	        }
        }
    }

    /**
     * @see com.tcs.stest.alm.service.ProjectService#getProjectById(Long)
     */
    protected abstract com.tcs.stest.base.vo.ProjectVO handleGetProjectById(
            Session hibContext,
            java.lang.Long projectId)
            throws java.lang.Exception;

    /**
     * @see com.tcs.stest.alm.service.ProjectService#getProjectById(Long)
     */
    public com.tcs.stest.base.vo.ProjectVO getProjectById(
    		TenantVO tenantVO,
            java.lang.Long projectId)
            throws java.lang.Exception {
        Session hibContext = null;
        try {
                // A missing tenant schema surfaces here as a wrapped LoggableEJBException. There
                // is no separate StestException catch, so no rollback-only mark is set.
                hibContext = getSession(tenantVO);
                // The handler's ProjectVO reaches the caller only if the finally block then
                // flushes and closes the session without error.
                return handleGetProjectById(hibContext, projectId);

        } catch (Throwable rt) {
            // Sibling methods throw LoggableEJBException without any throws clause, so it is
            // unchecked. The wrapped cause carries the original throwable, and the message carries
            // only the method name.
            throw new LoggableEJBException(
                    "ProjectServiceBean.getProjectById ",
                    new Exception(rt.toString(), rt));
        } finally {
            if (hibContext != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) {
                            hibContext.flush();
                        }
                    } finally {
                        // Runs even when the flush throws, so the session is released on every
                        // path that opened it.
                        hibContext.close();
                    }
                } catch (HibernateException he) {
                    throw he;
                }
            }
        }
    }

    /**
     * @see com.tcs.stest.alm.service.ProjectService#addUpdateCustomCategory(GridVO)
     */
    protected abstract void handleAddUpdateCustomCategory(
            Session hibContext,
            com.tcs.stest.alm.vo.GridVO customFieldCategory)
            throws java.lang.Exception;

    /**
     * @see com.tcs.stest.alm.service.ProjectService#addUpdateCustomCategory(GridVO)
     */
    public void addUpdateCustomCategory(
    		TenantVO tenantVO,
            com.tcs.stest.alm.vo.GridVO customFieldCategory)
            throws java.lang.Exception {
        Session hibContext = null;
        try {
                hibContext = getSession(tenantVO);
                // The grid value object is passed through unchanged. Whatever the handler adds or
                // updates stays pending in the session until the flush below writes it.
                handleAddUpdateCustomCategory(hibContext, customFieldCategory);

        } catch (Throwable rt) {
            // The method declares Exception, but checked failures from the handler are still
            // wrapped here rather than passed through.
            throw new LoggableEJBException(
                    "ProjectServiceBean.addUpdateCustomCategory ",
                    new Exception(rt.toString(), rt));
        } finally {
            if (hibContext != null) {
                try {
                    try {
                        // If the handler marks rollback-only, its changes stay unflushed and never
                        // reach the database through this session.
                        if (!ctx.getRollbackOnly()) {
                            hibContext.flush();
                        }
                    } finally {
                        hibContext.close();
                    }
                } catch (HibernateException he) {
                    throw he;
                }
            }
        }
    }

    /**
     * @see com.tcs.stest.alm.service.ProjectService#getDomainValuesArrayBasedOnCategory(String)
     */
    protected abstract java.util.Collection handleGetDomainValuesArrayBasedOnCategory(
            Session hibContext,
            String categoryId)
            throws java.lang.Exception;

    /**
     * @see com.tcs.stest.alm.service.ProjectService#getDomainValuesArrayBasedOnCategory(String)
     */
    public java.util.Collection getDomainValuesArrayBasedOnCategory(
    		TenantVO tenantVO,
            String categoryId)
            throws java.lang.Exception {
        Session hibContext = null;
        try {
                hibContext = getSession(tenantVO);
                // categoryId is passed through as a String with no check for null or empty. The
                // returned collection is whatever the handler builds.
                return handleGetDomainValuesArrayBasedOnCategory(hibContext, categoryId);

        } catch (Throwable rt) {
            // Wrapped in plain EJBException. The message is a fixed literal that does not include
            // categoryId, so the cause is the only record of which input failed.
            throw new javax.ejb.EJBException(
                    "DomainValueServiceBean.getDomainValuesArrayBasedOnCategory ",
                    new Exception(rt.toString(), rt));
        } finally {
            if (hibContext != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) {
                            hibContext.flush();
                        }
                    } finally {
                        hibContext.close();
                    }
                } catch (HibernateException he) {
                    // A HibernateException from flush or close is printed and rethrown, and it
                    // replaces any exception from the try block.
                    LOGGER.printStackTrace(he);
                    throw he;
                } catch (Exception e) {
                    // Catches any other Exception from flush or close. The method's throws
                    // Exception clause lets it be rethrown unchanged after it is printed.
                    LOGGER.printStackTrace(e);
                    throw e;
                }
            }
        }
    }

    /**
     * @see com.tcs.stest.alm.service.ProjectService#getRolesForProject(Long)
     */
    protected abstract java.util.List handleGetRolesForProject(
            Session hibContext,
            java.lang.Long projectPK)
            throws com.tcs.stest.base.util.StestException,
            java.lang.Exception;

    /**
     * @see com.tcs.stest.alm.service.ProjectService#getRolesForProject(Long)
     */
    public java.util.List getRolesForProject(
    		TenantVO tenantVO,
            java.lang.Long projectPK)
            throws com.tcs.stest.base.util.StestException,
            java.lang.Exception {
        Session hibContext = null;
        try {
                // Only tenantVO decides the schema. projectPK is not checked here, so a null key
                // goes straight to the handler.
                hibContext = getSession(tenantVO);
                return handleGetRolesForProject(hibContext, projectPK);

        } catch (com.tcs.stest.base.util.StestException se) {
            //make sure that the entire transaction must rollback
            ctx.setRollbackOnly();
            //throw the exception so the calling EJB will handle any receive
            throw se;
        } catch (Throwable rt) {
            // Every failure except StestException lands here. A business failure therefore reaches
            // the caller as StestException with rollback-only set, and anything else reaches it
            // wrapped.
            throw new com.tcs.stest.base.util.LoggableEJBException(
                    "ProjectServiceBean.getRolesForProject ",
                    new Exception(rt.toString(), rt));
        } finally {
            if (hibContext != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) {
                            hibContext.flush();
                        }
                    } finally {
                        hibContext.close();
                    }
                } catch (HibernateException he) {
                    throw he;
                }
            }
        }
    }

    /**
     * @see com.tcs.stest.alm.service.ProjectService#deleteCustomFieldCategory(GridVO)
     */
    protected abstract void handleDeleteCustomFieldCategory(
            Session hibContext,
            com.tcs.stest.alm.vo.GridVO customFieldCategory)
            throws java.lang.Exception;

    /**
     * @see com.tcs.stest.alm.service.ProjectService#deleteCustomFieldCategory(GridVO)
     */
    public void deleteCustomFieldCategory(
    		TenantVO tenantVO,
            com.tcs.stest.alm.vo.GridVO customFieldCategory)
            throws java.lang.Exception {
        Session hibContext = null;
        try {
                hibContext = getSession(tenantVO);
                // The deletion is written only when the finally block flushes. Until then it is a
                // pending change in this session.
                handleDeleteCustomFieldCategory(hibContext, customFieldCategory);

        } catch (Throwable rt) {
            // There is no StestException branch here. If the handler rejects the delete with
            // StestException, it is wrapped, this code does not mark rollback-only, and the flush
            // below still runs.
            throw new com.tcs.stest.base.util.LoggableEJBException(
                    "ProjectServiceBean.deleteCustomFieldCategory ",
                    new Exception(rt.toString(), rt));
        } finally {
            if (hibContext != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) {
                            hibContext.flush();
                        }
                    } finally {
                        hibContext.close();
                    }
                } catch (HibernateException he) {
                    throw he;
                }
            }
        }
    }

    /**
     * @see com.tcs.stest.alm.service.ProjectService#saveAllInstancePermissions(List,List)
     */
    protected abstract void handleSaveAllInstancePermissions(
            Session hibContext,
            java.util.List deletedInstancePermissionPKs,
            java.util.List instancePermissions,
            String loggedInUserId,
            String clientId)
            throws com.tcs.stest.base.util.SecurityEngineException,
            com.tcs.stest.base.util.StestException;

    /**
     * @see com.tcs.stest.alm.service.ProjectService#saveAllInstancePermissions(List,List)
     */
    public void saveAllInstancePermissions(
    		TenantVO tenantVO,
            java.util.List deletedInstancePermissionPKs,
            java.util.List instancePermissions,
            String loggedInUserId,
            String clientId)
            throws com.tcs.stest.base.util.SecurityEngineException,
            com.tcs.stest.base.util.StestException {
        Session hibContext = null;
        try {
                hibContext = getSession(tenantVO);
                // Both lists and the two string ids are passed through as given. The handler alone
                // applies the deletions and the saved permissions.
                handleSaveAllInstancePermissions(hibContext, deletedInstancePermissionPKs,
                                instancePermissions, loggedInUserId, clientId);

        } catch (com.tcs.stest.base.util.SecurityEngineException sre) {
            //make sure that the entire transaction must rollback
            ctx.setRollbackOnly();
            //throw the exception so the calling EJB will handle any receive
            throw sre;
        } catch (com.tcs.stest.base.util.StestException talmse) {
            //make sure that the entire transaction must rollback
            ctx.setRollbackOnly();
            //throw the exception so the calling EJB will handle any receive
            throw talmse;
        } catch (Throwable rt) {
            // Reached only by failures other than the two declared exceptions, for example a
            // NamingException from the session factory lookup or a runtime exception from the
            // handler.
            throw new com.tcs.stest.base.util.LoggableEJBException(
                    "ProjectServiceBean.saveAllInstancePermissions ",
                    new Exception(rt.toString(), rt));
        } finally {
            if (hibContext != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) {
                            // With either declared exception the catch has already set
                            // rollback-only, so neither the deletions nor the new permissions are
                            // flushed.
                            hibContext.flush();
                        }
                    } finally {
                        hibContext.close();
                    }
                } catch (HibernateException he) {
                    throw he;
                }
            }
        }
    }

    /**
     * @see com.tcs.stest.alm.service.ProjectService#getBackupSchedulingDetails()
     */
    protected abstract com.tcs.stest.alm.vo.search.manageIndexScheduling.IndexScheduleVO handleGetBackupSchedulingDetails(
            Session hibContext)
    ;

    /**
     * @see com.tcs.stest.alm.service.ProjectService#getBackupSchedulingDetails()
     */
    public com.tcs.stest.alm.vo.search.manageIndexScheduling.IndexScheduleVO getBackupSchedulingDetails(
    		TenantVO tenantVO
    ) {
        Session hibContext = null;
        try {
                // The tenant only selects the schema. The handler receives nothing but the
                // session.
                hibContext = getSession(tenantVO);
                return handleGetBackupSchedulingDetails(hibContext);
        } catch (Throwable rt) {
            // The method declares no exceptions, so even a StestException for a missing schema
            // leaves as this unchecked wrapper.
            throw new com.tcs.stest.base.util.LoggableEJBException(
                    "ProjectServiceBean.getBackupSchedulingDetails ",
                    new Exception(rt.toString(), rt));
        } finally {
            if (hibContext != null) {
                try {
                    try {
                        if (!ctx.getRollbackOnly()) {
                            // A read-only call still flushes, so any entity the handler changed in
                            // the session is written before close.
                            hibContext.flush();
                        }
                    } finally {
                        hibContext.close();
                    }
                } catch (HibernateException he) {
                    throw he;
                }
            }
        }
    }

    /**
     * @see com.tcs.stest.alm.service.ProjectService#getBackupHistory(String,
	 * QueryVO)
     */
    protected abstract com.tcs.stest.alm.vo.search.ResultContainerVO handleGetBackupHistory(
            Session hibContext,
    		TenantVO tenantVO,
    	    java.lang.Long projectID,
	        java.lang.String versionId,
	        com.tcs.stest.base.vo.QueryVO queryVO);

    /**
     *
     * @see com.tcs.stest.alm.service.ProjectService#getBackupHistory(String,
	 * QueryVO)
     */
    public com.tcs.stest.alm.vo.search.ResultContainerVO getBackupHistory(
    	TenantVO tenantVO,
	    java.lang.Long projectID,
	    java.lang.String versionId,
	    com.tcs.stest.base.vo.QueryVO queryVO
	    ) {
	Session hibContext = null;
	    try {
				hibContext = getSession(tenantVO);
				// tenantVO is passed to the handler as well as used for the session. The project
				// id, version id and query object follow in their declared order.
				return handleGetBackupHistory(hibContext,
						tenantVO,
	    		projectID,
	    		versionId,
	    		queryVO);
	    }
	    catch (Throwable rt) {
			// Every failure, including a StestException from getSession, becomes a
			// LoggableEJBException named after this method.
			throw new com.tcs.stest.base.util.LoggableEJBException("ProjectServiceBean.getBackupHistory ", new Exception(rt.toString(), rt));
	    }
	    finally {
	    	if (hibContext != null) {
	    		try {
	    			try {
		    			if (!ctx.getRollbackOnly()) {
		    				hibContext.flush();
		    			}
	    			} finally {
		    			hibContext.close();
	    			}
	    		} catch (org.hibernate.HibernateException he) {
				throw he;
	            }
	        }
        }
    }

    /**
     * @see com.tcs.stest.alm.service.ProjectService#restoreFullDB(TenantVO,Map,Long,AttachmentVO)
     */
    protected abstract com.tcs.stest.alm.vo.ALMStatusVO handleRestoreFullDB(
            Session hibContext,
    		Map dBUsernamePasswordMap,
    		java.lang.Long externalBackupId,
    		AttachmentVO attachmentVO)
            throws com.tcs.stest.base.util.StestException
    ;

    /**
     *
     * @see com.tcs.stest.alm.service.ProjectService#restoreFullDB(TenantVO,Map,Long,AttachmentVO)
     */
    public com.tcs.stest.alm.vo.ALMStatusVO restoreFullDB(
    	TenantVO tenantVO,
    	Map dBUsernamePasswordMap,
    	java.lang.Long externalBackupId,
    	AttachmentVO attachmentVO)
            throws com.tcs.stest.base.util.StestException {
	Session hibContext = null;
		try {
				hibContext = getSession(tenantVO);
			// The credentials map, backup id and attachment go straight to the handler. The tenant
			// is used only to open the session and is not forwarded.
			return handleRestoreFullDB(hibContext,
						dBUsernamePasswordMap,
	    		externalBackupId,
	    		attachmentVO);
	    }
	    catch (com.tcs.stest.base.util.StestException se) {
				//make sure that the entire transaction must rollback
				ctx.setRollbackOnly();
				// Printed before the rethrow, so a failed restore is logged at this layer as well.
				LOGGER.printStackTrace(se);
				//throw the exception so the calling EJB will handle any receive
				throw se;
			}	
	    catch (Throwable rt) {
			throw new com.tcs.stest.base.util.LoggableEJBException("ProjectServiceBean.restoreFullDB ", new Exception(rt.toString(), rt));
	    }
	    finally {
	    	if (hibContext != null) {
	    		try {
	    			try {
		    			if (!ctx.getRollbackOnly()) {
		    				// Skipped after a StestException, so a failed restore leaves nothing
		    				// flushed from this session.
		    				hibContext.flush();
		    			}
	    			} finally {
		    			hibContext.close();
	    			}
	    		} catch (org.hibernate.HibernateException he) {
				throw he;
	            }
	        }
        }
    }

    /**
     * @see com.tcs.stest.alm.service.ProjectService#saveDriveConfig(String, String)
     */
    protected abstract ALMStatusVO handleSaveDriveConfig(
            final Session hibContext,
            final String drivePath,
            final String driveType)
            	throws StestException
    ;

    /**
     * @see com.tcs.stest.alm.service.ProjectService#saveDriveConfig(String, String)
     */
    public ALMStatusVO saveDriveConfig(
    	final TenantVO tenantVO,
        final String drivePath,
        final String driveType) throws StestException {
	    
    Session hibContext = null;
    try {
			hibContext = getSession(tenantVO);
    	// drivePath and driveType are final parameters passed unchanged. The returned ALMStatusVO
    	// comes from the handler.
    	return handleSaveDriveConfig(
    			hibContext,
        		drivePath,
        		driveType
        		);
    }
    catch (com.tcs.stest.base.util.StestException se) {
		//make sure that the entire transaction must rollback
		ctx.setRollbackOnly();
		// The caller receives a StestException that has already been printed once here.
		LOGGER.printStackTrace(se);
		//throw the exception so the calling EJB will handle any receive
		throw se;
	}	
    catch (Throwable rt) {
    	// Covers everything except StestException, including a NamingException from the factory
    	// lookup.
    	throw new com.tcs.stest.base.util.LoggableEJBException("ProjectServiceBean.saveDriveConfig ", new Exception(rt.toString(), rt));
    }
    finally {
    	if (hibContext != null) {
    		try {
    			try {
	    			if (!ctx.getRollbackOnly()) {
	    				hibContext.flush();
	    			}
    			} finally {
	    			hibContext.close();
    			}
    		} catch (org.hibernate.HibernateException he) {
			throw he;
            }
        }
    }
		
    }

    /**
     * @see com.tcs.stest.alm.service.ProjectService#downloadBackupFile(TenantVO,Long)
     */
    protected abstract java.io.File handleDownloadBackupFile(
            Session hibContext,
    		java.lang.Long backupHistoryID)
        throws StestException
    ;

    /**
     * @see com.tcs.stest.alm.service.ProjectService#downloadBackupFile(TenantVO,Long)
     */
    public java.io.File downloadBackupFile(
    	TenantVO tenantVO,
    	java.lang.Long backupHistoryID) throws StestException {
	    
    Session hibContext = null;
    try {
			hibContext = getSession(tenantVO);
    	// Returns a java.io.File handle from the handler. The session is closed before the caller
    	// uses it, so any database work tied to the file must finish inside the handler.
    	return handleDownloadBackupFile(hibContext,
        		backupHistoryID);
    }
    catch (com.tcs.stest.base.util.StestException se) {
		//make sure that the entire transaction must rollback
		ctx.setRollbackOnly();
		LOGGER.printStackTrace(se);
		//throw the exception so the calling EJB will handle any receive
		throw se;
	}	
    catch (Throwable rt) {
    	// Wraps everything except StestException. The File result is lost if the flush or close in
    	// the finally block then fails.
    	throw new com.tcs.stest.base.util.LoggableEJBException("ProjectServiceBean.downloadBackupFile ", new Exception(rt.toString(), rt));
    }
    finally {
    	if (hibContext != null) {
    		try {
    			try {
	    			if (!ctx.getRollbackOnly()) {
	    				hibContext.flush();
	    			}
    			} finally {
	    			hibContext.close();
    			}
    		} catch (org.hibernate.HibernateException he) {
			throw he;
            }
        }
    }
		
    }

    /**
     * @see com.tcs.stest.alm.service.ProjectService#downloadArchiveFile(TenantVO,Long)
     */
    protected abstract java.io.File handleDownloadArchiveFile(
            Session hibContext,
    		java.lang.Long archiveHistoryID)
        throws StestException
    ;

    /**
     * @see com.tcs.stest.alm.service.ProjectService#downloadArchiveFile(TenantVO,Long)
     */
    public java.io.File downloadArchiveFile(
    	TenantVO tenantVO,
    	java.lang.Long archiveHistoryID) throws StestException {
	    
    Session hibContext = null;
    try {
			hibContext = getSession(tenantVO);
    	// Same flow as downloadBackupFile, but keyed by the archive history id.
    	return handleDownloadArchiveFile(hibContext,
        		archiveHistoryID);
    }
    catch (com.tcs.stest.base.util.StestException se) {
		//make sure that the entire transaction must rollback
		ctx.setRollbackOnly();
		LOGGER.printStackTrace(se);
		//throw the exception so the calling EJB will handle any receive
		throw se;
	}	
    catch (Throwable rt) {
    	throw new com.tcs.stest.base.util.LoggableEJBException("ProjectServiceBean.downloadArchiveFile ", new Exception(rt.toString(), rt));
    }
    finally {
    	if (hibContext != null) {
    		try {
    			try {
	    			if (!ctx.getRollbackOnly()) {
	    				// Even on this read path, pending changes are flushed unless rollback-only
	    				// is set.
	    				hibContext.flush();
	    			}
    			} finally {
	    			hibContext.close();
    			}
    		} catch (org.hibernate.HibernateException he) {
			throw he;
            }
        }
    }
		
    }

    /**
     * @see com.tcs.stest.alm.service.ProjectService#fetchProjectBulkUsers(Collection,ALMQueryVO)
     */
    protected abstract java.util.Collection handleFetchProjectBulkUsers(
            Session hibContext,
    		java.util.Collection projectItems,
    		com.tcs.stest.alm.vo.ALMQueryVO almQueryVO)
            throws java.lang.Exception
    ;

    /**
     * @see com.tcs.stest.alm.service.ProjectService#fetchProjectBulkUsers(Collection,ALMQueryVO)
     */
    public java.util.Collection fetchProjectBulkUsers(
    	TenantVO tenantVO,
    	java.util.Collection projectItems,
    	com.tcs.stest.alm.vo.ALMQueryVO almQueryVO)
            throws java.lang.Exception {
    Session hibContext = null;
    try {
			hibContext = getSession(tenantVO);

	    // projectItems and almQueryVO go to the handler as given. An empty or null collection is
	    // not special-cased here.
	    return handleFetchProjectBulkUsers(hibContext,
	    		projectItems,
	    		almQueryVO);
	
	    }
	    catch (Throwable rt) {
			// The declared Exception is never thrown directly, because every failure inside the
			// try block is wrapped.
			throw new com.tcs.stest.base.util.LoggableEJBException("ProjectServiceBean.fetchProjectBulkUsers ", new Exception(rt.toString(), rt));
	    }
	    finally {
	    	if (hibContext != null) {
	    		try {
	    			try {
		    			if (!ctx.getRollbackOnly()) {
		    				hibContext.flush();
		    			}
	    			} finally {
		    			hibContext.close();
	    			}
	    		} catch (org.hibernate.HibernateException he) {
			throw he;
	            }
	        }
        }
    }

    /**
     * @see com.tcs.stest.alm.service.ProjectService#saveProjectBulkUsers(Collection,Collection,Collection)
     */
    protected abstract void handleSaveProjectBulkUsers(
            Session hibContext,
    		java.util.Collection usersToRemove,
    	    java.util.Collection usersToAdd,
    	    java.util.Collection projects
            )
            throws com.tcs.stest.base.util.StestException,
            java.lang.Exception
    ;

    /**
     * @see com.tcs.stest.alm.service.ProjectService#saveProjectBulkUsers(Collection,Collection,Collection)
     */
    public void saveProjectBulkUsers(
    	TenantVO tenantVO,
    	java.util.Collection usersToRemove,
	    java.util.Collection usersToAdd,
	    java.util.Collection projects
        )
            throws com.tcs.stest.base.util.StestException,
            java.lang.Exception {
    Session hibContext = null;
    try {
			hibContext = getSession(tenantVO);
	    	// The removal, addition and project collections are forwarded in that order. The
	    	// handler gets them as one unit, so a single rollback-only mark cancels the flush of
	    	// all three.
	    	handleSaveProjectBulkUsers(hibContext,
        			usersToRemove,
        			usersToAdd,
	    			projects
				);
    	}
	    catch (com.tcs.stest.base.util.StestException se) {
			//make sure that the entire transaction must rollback
			ctx.setRollbackOnly();
			//throw the exception so the calling EJB will handle any receive
			throw se;
		}
	    catch (Throwable rt) {
			// Only reached for failures other than StestException, so this path does not set
			// rollback-only itself.
			throw new com.tcs.stest.base.util.LoggableEJBException("ProjectServiceBean.saveProjectBulkUsers ", new Exception(rt.toString(), rt));
	    }
	    finally {
	    	if (hibContext != null) {
	    		try {
	    			try {
		    			if (!ctx.getRollbackOnly()) {
		    				// This single flush writes the removals and additions together, or
		    				// neither when rollback-only is set.
		    				hibContext.flush();
		    			}
	    			} finally {
		    			hibContext.close();
	    			}
	    		} catch (org.hibernate.HibernateException he) {
			throw he;
	            }
	        }
        }
    }

    /**
     * @see com.tcs.stest.alm.service.ProjectService#manageWorkflowTypeChange(TenantVO,String,boolean,Long)
     */
    protected abstract com.tcs.stest.alm.vo.ALMStatusVO handleManageWorkflowTypeChange(
            Session hibContext,
    		java.lang.String id,
    		boolean isActive,
    		java.lang.Long projectPK
    )
    ;

    /**
     * @see com.tcs.stest.alm.service.ProjectService#manageWorkflowTypeChange(TenantVO,String,boolean,Long)
     */
    public com.tcs.stest.alm.vo.ALMStatusVO manageWorkflowTypeChange(
    		TenantVO tenantVO,
    		java.lang.String id,
    		boolean isActive,
    		java.lang.Long projectPK
    ) {
    	Session hibContext = null;
        try {
    			hibContext = getSession(tenantVO);
    	// isActive is a primitive boolean, so it has no null case. id and projectPK may be null
    	// and are not checked here.
    	return handleManageWorkflowTypeChange(hibContext, id, isActive, projectPK);
		    }
	    catch (Throwable rt) {
			// No checked exceptions are declared, so a StestException from getSession is wrapped
			// here too.
			throw new com.tcs.stest.base.util.LoggableEJBException("ProjectServiceBean.manageWorkflowTypeChange ", new Exception(rt.toString(), rt));
	    }
	    finally {
	    	if (hibContext != null) {
	    		try {
	    			try {
		    			if (!ctx.getRollbackOnly()) {
		    				hibContext.flush();
		    			}
	    			} finally {
		    			hibContext.close();
	    			}
	    		} catch (org.hibernate.HibernateException he) {
			throw he;
	            }
	        }
        }
    }

    /**
     * @see com.tcs.stest.alm.service.ProjectService#getLicenseDetails(TenantVO)
     */
    protected abstract java.lang.Object handleGetLicenseDetails(
    				Session hibContext,
    				TenantVO globalTentantVO,
    				String tenantId
    )
		
    ;

    /**
     * @see com.tcs.stest.alm.service.ProjectService#getLicenseDetails(TenantVO)
     */
    public java.lang.Object getLicenseDetails(
    		TenantVO tentantVO,
    		String tenantId
    		) {
    	Session hibContext = null;
        try {
    		hibContext = getSession(tentantVO);

    	// tentantVO both selects the schema and is passed to the handler. tenantId is a separate
    	// string that the handler receives alongside it.
    	return handleGetLicenseDetails(
    					hibContext,
    					tentantVO,
        			 	tenantId
    			);
	    }
	    catch (Throwable rt) {
			// All failures, including a missing schema, come out as this unchecked wrapper.
			throw new com.tcs.stest.base.util.LoggableEJBException("ProjectServiceBean.getLicenseDetails ", new Exception(rt.toString(), rt));
	    }
	    finally {
	    	if (hibContext != null) {
	    		try {
	    			try {
		    			if (!ctx.getRollbackOnly()) {
		    				hibContext.flush();
		    			}
	    			} finally {
		    			hibContext.close();
	    			}
	    		} catch (org.hibernate.HibernateException he) {
			throw he;
	            }
	        }
        }
    }

    /**
     * @see com.tcs.stest.alm.service.ProjectService#updateLicense(TenantVO,Object, String, Long,LicenseVO,boolean)
     */
    protected abstract java.lang.String handleUpdateLicense(
    				Session hibContext,
    				TenantVO globalTenantVO,
    				java.lang.Object attachmentVO,
    				String exsitingDomainName,
    				Long projectId,
    				com.tcs.stest.base.vo.license.LicenseVO licenseVO,
    				boolean products
    )
		
            throws com.tcs.stest.base.util.StestException
    ;

    /**
     * @see com.tcs.stest.alm.service.ProjectService#updateLicense(TenantVO,Object, String, Long, LicenseVO,boolean)
     */
    public java.lang.String updateLicense(
    		TenantVO globalTenantVO,
    		java.lang.Object attachmentVO,
    		String exsitingDomainName,
    		Long projectId,
    		com.tcs.stest.base.vo.license.LicenseVO licenseVO,
    		boolean products
    		) throws com.tcs.stest.base.util.StestException {
    	Session hibContext = null;
    try {
    	hibContext = getSession(globalTenantVO);
    	
    // Seven arguments pass through in order. products is a primitive boolean, and the attachment
    // is typed as Object, so no type check happens at this layer.
    return handleUpdateLicense(
    				hibContext,globalTenantVO, 
    				attachmentVO, 
    			 	exsitingDomainName, 
    			 	projectId, 
    			 	licenseVO, 
    			 	products
    			);
        }
	    catch (com.tcs.stest.base.util.StestException se) {
			//make sure that the entire transaction must rollback
			ctx.setRollbackOnly();
			//throw the exception so the calling EJB will handle any receive
			throw se;
		}
	    catch (Throwable rt) {
			// Every failure other than StestException is wrapped, with this method's name in the
			// message.
			throw new com.tcs.stest.base.util.LoggableEJBException("ProjectServiceBean.updateLicense ", new Exception(rt.toString(), rt));
	    }
	    finally {
	    	if (hibContext != null) {
	    		try {
	    			try {
		    			if (!ctx.getRollbackOnly()) {
		    				// A StestException caught above set rollback-only, so the license
		    				// changes are not flushed in that case.
		    				hibContext.flush();
		    			}
	    			} finally {
		    			hibContext.close();
	    			}
	    		} catch (org.hibernate.HibernateException he) {
			throw he;
	            }
	        }
        }
		
    }

    /**
     * @see com.tcs.stest.alm.service.ProjectService#updateSendMailMailingOption(TenantVO)
     */
    protected abstract java.lang.String handleUpdateSendMailMailingOption(
    		Session hibContext,
    		TenantVO tenantVO
    )
		
            throws com.tcs.stest.base.util.StestException
    ;

    /**
     * @see com.tcs.stest.alm.service.ProjectService#updateSendMailMailingOption(TenantVO)
     */
    public java.lang.String updateSendMailMailingOption(
    		TenantVO tenantVO
    		) throws com.tcs.stest.base.util.StestException {
    	Session hibContext = null;
        try {
        	hibContext = getSession(tenantVO);

        	// The tenant is both the session key and the handler's only data argument.
        	return handleUpdateSendMailMailingOption(
        				hibContext,
        				tenantVO
        		);
            }
    	    catch (com.tcs.stest.base.util.StestException se) {
    			//make sure that the entire transaction must rollback
    			ctx.setRollbackOnly();
    			//throw the exception so the calling EJB will handle any receive
    			throw se;
    		}
    	    catch (Throwable rt) {
    			// Only non-StestException failures reach this wrapper.
    			throw new com.tcs.stest.base.util.LoggableEJBException("ProjectServiceBean.updateSendMailMailingOption ", new Exception(rt.toString(), rt));
    	    }
    	    finally {
    	    	if (hibContext != null) {
    	    		try {
    	    			try {
	    	    			if (!ctx.getRollbackOnly()) {
	    	    				hibContext.flush();
	    	    			}
    	    			} finally {
	    	    			hibContext.close();
    	    			}
    	    		} catch (org.hibernate.HibernateException he) {
    			throw he;
    	            }
    	        }
            }
    		
        }

    /**
     * @see com.tcs.stest.alm.service.ProjectService#getBackupFilePath(TenantVO,Long)
     */
    protected abstract java.lang.String[] handleGetBackupFilePath(
            Session hibContext,
    		java.lang.Long backupHistoryId
    )
		
            throws com.tcs.stest.base.util.StestException
    ;

    /**
     * @see com.tcs.stest.alm.service.ProjectService#getBackupFilePath(TenantVO,Long)
     */
    public java.lang.String[] getBackupFilePath(
    		TenantVO tenantVO,
            java.lang.Long backupHistoryId
            ) throws com.tcs.stest.base.util.StestException {
            	
    	Session hibContext = null;
        try {
        			hibContext = getSession(tenantVO);

        			// Returns the handler's String array unchanged. Its length and the meaning of
        			// each element are decided there.
        			return handleGetBackupFilePath(
        				hibContext,backupHistoryId
        		);
            }
    	    catch (com.tcs.stest.base.util.StestException se) {
    			//make sure that the entire transaction must rollback
    			ctx.setRollbackOnly();
    			//throw the exception so the calling EJB will handle any receive
    			throw se;
    		}
    	    catch (Throwable rt) {
    			// A null backupHistoryId is not rejected here. Any resulting runtime failure from
    			// the handler is wrapped.
    			throw new com.tcs.stest.base.util.LoggableEJBException("ProjectServiceBean.getBackupFilePath ", new Exception(rt.toString(), rt));
    	    }
    	    finally {
    	    	if (hibContext != null) {
    	    		try {
    	    			try {
	    	    			if (!ctx.getRollbackOnly()) {
	    	    				hibContext.flush();
	    	    			}
    	    			} finally {
	    	    			hibContext.close();
    	    			}
    	    		} catch (org.hibernate.HibernateException he) {
    			throw he;
    	            }
    	        }
            }
    		
        }

    /**
     * @see com.tcs.stest.alm.service.ProjectService#addTestResource(TenantVO,TestResourceVO,Long)
     */
    protected abstract com.tcs.stest.alm.vo.ALMStatusVO handleAddTestResource(
            Session hibContext,
    		TenantVO globalTenantVO,
    			com.tcs.stest.alm.vo.TestResourceVO saveDetails,
    			java.lang.Long projectId
    )
		
            throws com.tcs.stest.base.util.StestException, java.io.IOException
    ;

    /**
     * @see com.tcs.stest.alm.service.ProjectService#addTestResource(TenantVO,TestResourceVO,Long)
     */
    public com.tcs.stest.alm.vo.ALMStatusVO  addTestResource(
    		TenantVO globalTenantVO,
    		com.tcs.stest.alm.vo.TestResourceVO testResourceVO,
    	    java.lang.Long projectId
    		) throws com.tcs.stest.base.util.StestException, java.io.IOException {
    	Session hibContext = null;
        try {
        		hibContext = getSession(globalTenantVO);
        		
        	// The handler may throw IOException, but only StestException is caught by name. An
        	// IOException falls to the Throwable branch and reaches the caller wrapped, not as the
        	// declared IOException.
        	return handleAddTestResource(
        				hibContext,
        				globalTenantVO,
        				testResourceVO,
        				projectId
        		);
            }
    	    catch (com.tcs.stest.base.util.StestException se) {
    			//make sure that the entire transaction must rollback
    			ctx.setRollbackOnly();
    			//throw the exception so the calling EJB will handle any receive
    			throw se;
    		}
    	    catch (Throwable rt) {
    			// This wrapper also covers the handler's IOException.
    			throw new com.tcs.stest.base.util.LoggableEJBException("ProjectServiceBean.addTestResource ", new Exception(rt.toString(), rt));
    	    }
    	    finally {
    	    	if (hibContext != null) {
    	    		try {
    	    			try {
	    	    			if (!ctx.getRollbackOnly()) {
	    	    				// When the handler completes normally, this flush writes whatever
	    	    				// it left pending for the new resource before the session closes.
	    	    				hibContext.flush();
	    	    			}
    	    			} finally {
	    	    			hibContext.close();
    	    			}
    	    		} catch (org.hibernate.HibernateException he) {
    			throw he;
    	            }
    	        }
            }
        }

    /**
     * @see com.tcs.stest.alm.service.ProjectService#getAllTestResources(TenantVO,
	 * String, Long, Long,ALMQueryVO, String)
     */
    protected abstract java.util.List handleGetAllTestResources(
            Session hibContext,
    		TenantVO globalTenantVO,
    		String resourceType,
    		java.lang.Long projectId,
    		java.lang.Long id,
    		com.tcs.stest.alm.vo.ALMQueryVO almQueryVO,
    		java.lang.String scopeFlag


    )
		
            
    ;

    /**
     * @see com.tcs.stest.alm.service.ProjectService#getAllTestResources(TenantVO,
	 * String, Long, Long,ALMQueryVO, String)
     */
    public java.util.List getAllTestResources(
    		TenantVO globalTenantVO,
    		String resourceType,
    		java.lang.Long projectId,
    		java.lang.Long id,
    		com.tcs.stest.alm.vo.ALMQueryVO almQueryVO,
    		java.lang.String scopeFlag
    		) {
    	Session hibContext = null;
        try {
        	hibContext = getSession(globalTenantVO);

        	// Six arguments are forwarded unchanged. resourceType and scopeFlag are strings
        	// interpreted only by the handler.
        	return handleGetAllTestResources(
        			hibContext,
        			globalTenantVO,
	        			resourceType,
	        			projectId,
	        			id,
	        			almQueryVO,
	        			scopeFlag
        			);
	    }
	    catch (Throwable rt) {
			// No checked exceptions are declared, so every failure, including a missing tenant
			// schema, comes out as an unchecked wrapper.
			throw new com.tcs.stest.base.util.LoggableEJBException("ProjectServiceBean.getAllTestResources ", new Exception(rt.toString(), rt));
	    }
	    finally {
	    	if (hibContext != null) {
	    		try {
	    			try {
		    			if (!ctx.getRollbackOnly()) {
		    				hibContext.flush();
		    			}
	    			} finally {
		    			hibContext.close();
	    			}
	    		} catch (org.hibernate.HibernateException he) {
			throw he;
	            }
	        }
        }
    }

    /**
     * @see com.tcs.stest.alm.service.ProjectService#deleteTestResource(TenantVO,
	 * String, Long)
     */
    protected abstract com.tcs.stest.alm.vo.ALMStatusVO handleDeleteTestResource(
            Session hibContext,
    		java.lang.String resourceIdsCSV,
    		java.lang.Long userId
    )
		
            
    ;

    /**
     * @see com.tcs.stest.alm.service.ProjectService#deleteTestResource(TenantVO, String, Long)
     */
    public com.tcs.stest.alm.vo.ALMStatusVO deleteTestResource(
    		TenantVO tenantVO,
    		java.lang.String resourceIdsCSV,
    		java.lang.Long userId
    		) {
    	Session hibContext = null;
	    try {
	    	hibContext = getSession(tenantVO);

			// resourceIdsCSV is passed through as one string, unparsed and unvalidated here.
			return handleDeleteTestResource(
					hibContext,
	    		resourceIdsCSV,
	    		userId
	    		);
	    }
	    catch (Throwable rt) {
			// The handler declares no checked exceptions, so only runtime failures and
			// getSession's exceptions reach this branch.
			throw new com.tcs.stest.base.util.LoggableEJBException("ProjectServiceBean.deleteTestResource ", new Exception(rt.toString(), rt));
	    }
	    finally {
	    	if (hibContext != null) {
	    		try {
	    			try {
		    			if (!ctx.getRollbackOnly()) {
		    				// Deletions become visible in the database only through this flush.
		    				hibContext.flush();
		    			}
	    			} finally {
		    			hibContext.close();
	    			}
	    		} catch (org.hibernate.HibernateException he) {
			throw he;
	            }
	        }
        }
    }

    /**
     * @see com.tcs.stest.alm.service.ProjectService#makeOrRemoveDefaultGridView(TenantVO,String,boolean,Long,Long,
	 * Long, String,Long)
     */
    protected abstract com.tcs.stest.alm.vo.ALMStatusVO handleMakeOrRemoveDefaultGridView(
            Session hibContext,
    		java.lang.String gridViewId,
    		boolean isUserDefaultView,
    	    java.lang.Long modifiedByUserId,
    	    java.lang.Long modifiedDate,
    	    java.lang.Long modifiedTime,
    	    java.lang.String gridItemType,
    		java.lang.Long gridViewType
    
    )
		
            throws com.tcs.stest.base.util.StestException
    ;

    /**
     * @see com.tcs.stest.alm.service.ProjectService#makeOrRemoveDefaultGridView(TenantVO,String,boolean,Long,Long,
	 * Long, String,Long)
     */
    public com.tcs.stest.alm.vo.ALMStatusVO makeOrRemoveDefaultGridView(
    		TenantVO tenantVO,
    		java.lang.String gridViewId,
    		boolean isUserDefaultView,
    	    java.lang.Long modifiedByUserId,
    	    java.lang.Long modifiedDate,
    	    java.lang.Long modifiedTime,
    	    java.lang.String gridItemType,
    		java.lang.Long gridViewType
    		) throws com.tcs.stest.base.util.StestException {
    	Session hibContext = null;
	    try {
			hibContext = getSession(tenantVO);
	
	    	// isUserDefaultView is forwarded to the handler. The modified date and modified time
	    	// arrive as separate Long values and are passed on as given.
	    	return handleMakeOrRemoveDefaultGridView(
	    			hibContext,
	    			gridViewId,
					isUserDefaultView,
	                modifiedByUserId,
	                modifiedDate,                        
	                modifiedTime,
	                gridItemType,
					gridViewType
				);
	    	}
		    catch (com.tcs.stest.base.util.StestException se) {
				//make sure that the entire transaction must rollback
				ctx.setRollbackOnly();
				//throw the exception so the calling EJB will handle any receive
				throw se;
			}
		    catch (Throwable rt) {
				// Only failures other than StestException reach here, so this path does not mark
				// rollback-only.
				throw new com.tcs.stest.base.util.LoggableEJBException("ProjectServiceBean.makeOrRemoveDefaultGridView ", new Exception(rt.toString(), rt));
		    }
		    finally {
		    	if (hibContext != null) {
		    		try {
		    			try {
			    			if (!ctx.getRollbackOnly()) {
			    				// After a StestException the grid view change stays unflushed.
			    				hibContext.flush();
			    			}
		    			} finally {
			    			hibContext.close();
		    			}
		    		} catch (org.hibernate.HibernateException he) {
				throw he;
		            }
		        }
	        }
			
    }
    
    /**
     * @see com.tcs.stest.alm.service.ProjectService#exportUsers(TenantVO,ALMQueryVO)
     */
    protected abstract com.tcs.stest.alm.vo.ExportParamsVO handleExportUsers(
            Session hibContext,
    		TenantVO globalTenantVO,
    		com.tcs.stest.alm.vo.ALMQueryVO almQueryVO
    )
	;

    /**
     * @see com.tcs.stest.alm.service.ProjectService#exportUsers(TenantVO,ALMQueryVO)
     */
    public com.tcs.stest.alm.vo.ExportParamsVO exportUsers(
    		TenantVO globalTenantVO,
    		com.tcs.stest.alm.vo.ALMQueryVO almQueryVO
    		) {
    	Session hibContext = null;
        try {
    		hibContext = getSession(globalTenantVO);

    		// Returns the handler's ExportParamsVO for the query. The tenant is forwarded as well
    		// as used for the session.
    		return handleExportUsers(hibContext,
    				globalTenantVO,
    				almQueryVO);
                   }
	    catch (Throwable rt) {
			// Uses plain EJBException, and a flush or close failure below is printed before it is
			// rethrown.
			throw new javax.ejb.EJBException("ProjectServiceBean.exportUsers ", new Exception(rt.toString(), rt));
	    }
	    finally {
	    	if (hibContext != null) {
	    		try {
	    			try {
		    			if (!ctx.getRollbackOnly()) {
		    				hibContext.flush();
		    			}
	    			} finally {
		    			hibContext.close();
	    			}
	    		} catch (org.hibernate.HibernateException he) {
	    			  LOGGER.printStackTrace(he);
					  throw he;
	            }
	        }
        }
    }

    /**
     * @see com.tcs.stest.alm.service.ProjectService#fetchProfileList(TenantVO,String, String)
     */
    protected abstract java.util.List handleFetchProfileList(
            Session hibContext,
    		TenantVO globalTenantVO,
    		java.lang.String productType,
    		String tenantId
    )
	;

    /**
     * @see com.tcs.stest.alm.service.ProjectService#fetchProfileList(TenantVO,String, String)
     */
    public java.util.List fetchProfileList(
    		TenantVO globalTenantVO,
    		java.lang.String productType,
    		String tenantId
    		) {
    	Session hibContext = null;
        try {
    		hibContext = getSession(globalTenantVO);

    		// productType and tenantId are strings forwarded with the tenant. Nothing is filtered
    		// here.
    		return handleFetchProfileList(hibContext,
    				globalTenantVO,
    				productType,
    				tenantId
    				);
                   }
	    catch (Throwable rt) {
			// Every failure, including a StestException from getSession, is wrapped.
			throw new com.tcs.stest.base.util.LoggableEJBException("ProjectServiceBean.fetchProfileList ", new Exception(rt.toString(), rt));
	    }
	    finally {
	    	if (hibContext != null) {
	    		try {
	    			try {
		    			if (!ctx.getRollbackOnly()) {
		    				hibContext.flush();
		    			}
	    			} finally {
		    			hibContext.close();
	    			}
	    		} catch (org.hibernate.HibernateException he) {
			throw he;
	            }
	        }
        }
    }
    
    /**
     * @see com.tcs.stest.alm.service.ProjectService#
	 * archiveProject(TenantVO,ArchiveMetaData,Long,String,Long)
     */
    protected abstract com.tcs.stest.alm.vo.ArchiveStatusVO handleArchiveProject(
            Session hibContext,
    		com.tcs.stest.alm.vo.ArchiveMetaData archiveMetaData,
    		Long projectId,
    		String version,
    		Long createdBy
    )
    ;

    /**
     * @see com.tcs.stest.alm.service.ProjectService#
	 * archiveProject(TenantVO,ArchiveMetaData,Long,String,Long)
     */
    public com.tcs.stest.alm.vo.ArchiveStatusVO  archiveProject(
    		TenantVO globalTenantVO,
    		com.tcs.stest.alm.vo.ArchiveMetaData archiveMetaData,
    		Long projectId,
    		String version,
    		Long createdBy
    		)  {
    	Session hibContext = null;
        try {
        		hibContext = getSession(globalTenantVO);
        		
        	// The archive metadata and the project, version and creator values go to the handler.
        	// The tenant is not forwarded.
        	return handleArchiveProject(
        				hibContext,
        				archiveMetaData,
        				projectId,
        				version,
        				createdBy
        		);
            }
    	    catch (Throwable rt) {
    			// No checked exceptions are declared, so a failed archive step reaches the caller
    			// as an unchecked LoggableEJBException.
    			throw new com.tcs.stest.base.util.LoggableEJBException("ProjectServiceBean.archiveProject ", new Exception(rt.toString(), rt));
    	    }
    	    finally {
    	    	if (hibContext != null) {
    	    		try {
    	    			try {
	    	    			if (!ctx.getRollbackOnly()) {
	    	    				hibContext.flush();
	    	    			}
    	    			} finally {
	    	    			hibContext.close();
    	    			}
    	    		} catch (org.hibernate.HibernateException he) {
    			throw he;
    	            }
    	        }
            }
        }
    
    /**
     * @see com.tcs.stest.alm.service.ProjectService#
	 * archiveProjectMetaData(TenantVO,Long,String)
     */
    protected abstract com.tcs.stest.alm.vo.ArchiveMetaData handleArchiveProjectMetaData(
            Session hibContext,
    		Long projectPk,
    		String archiveCustomizationVersionNumber,
    		String archiveCustomizationReferenceVersionNumberCSV
    )
    ;

    /**
     * @see com.tcs.stest.alm.service.ProjectService#
	 * archiveProjectMetaData(TenantVO,Long,String)
     */
    public com.tcs.stest.alm.vo.ArchiveMetaData archiveProjectMetaData(
    		TenantVO globalTenantVO,
    		Long projectPk,
    		String archiveCustomizationVersionNumber,
    		String archiveCustomizationReferenceVersionNumberCSV
    		)  {
    	Session hibContext = null;
        try {
        		hibContext = getSession(globalTenantVO);
        		
        	// The project key and both version strings are forwarded as plain values, not parsed
        	// here.
        	return handleArchiveProjectMetaData(
        				hibContext,
        				projectPk,
        				archiveCustomizationVersionNumber,
        				archiveCustomizationReferenceVersionNumberCSV
        				);
            }
    	    catch (Throwable rt) {
    			// Every failure is wrapped, and this method sets no rollback-only mark.
    			throw new com.tcs.stest.base.util.LoggableEJBException("ProjectServiceBean.archiveProjectMetaData ", new Exception(rt.toString(), rt));
    	    }
    	    finally {
    	    	if (hibContext != null) {
    	    		try {
    	    			try {
	    	    			if (!ctx.getRollbackOnly()) {
	    	    				hibContext.flush();
	    	    			}
    	    			} finally {
	    	    			hibContext.close();
    	    			}
    	    		} catch (org.hibernate.HibernateException he) {
    			throw he;
    	            }
    	        }
            }
        }

    /**
     * @see com.tcs.stest.alm.service.ProjectService#
	 * restoreProjectMetaData(TenantVO,Long,String,Long,Long,AttachmentVO)
     */
    protected abstract com.tcs.stest.alm.vo.ArchiveMetaData handleRestoreProjectMetaData(
            Session hibContext,
    		Long projectId,
    		String version,
    		Long createdBy,
    		Long archiveHistoryId,
    		AttachmentVO fileDataVO
    )
		
            throws com.tcs.stest.base.util.StestException, java.io.IOException
    ;

    /**
     * @see com.tcs.stest.alm.service.ProjectService#
	 * restoreProjectMetaData(TenantVO,Long,String,Long,Long,AttachmentVO)
     */
    public com.tcs.stest.alm.vo.ArchiveMetaData restoreProjectMetaData(
    		TenantVO globalTenantVO,
    		Long projectId,
    		String version,
    		Long createdBy,
    		Long archiveHistoryId,
    		AttachmentVO fileDataVO
    		) throws com.tcs.stest.base.util.StestException, java.io.IOException {
    	Session hibContext = null;
        try {
        		hibContext = getSession(globalTenantVO);
        		
        	// Forwards five values. The handler's declared IOException is not caught by name, so
        	// it reaches the caller wrapped by the Throwable branch.
        	return handleRestoreProjectMetaData(
        				hibContext,
        				projectId,
        				version,
        				createdBy,
        				archiveHistoryId,
        				fileDataVO
        		);
            }
    	    catch (com.tcs.stest.base.util.StestException se) {
    			//make sure that the entire transaction must rollback
    			ctx.setRollbackOnly();
    			// The stack trace is printed at this layer before the exception propagates.
    			LOGGER.printStackTrace(se);
    			//throw the exception so the calling EJB will handle any receive
    			throw se;
    		}	
    	    catch (Throwable rt) {
    			// Covers the handler's IOException and any runtime failure.
    			throw new com.tcs.stest.base.util.LoggableEJBException("ProjectServiceBean.restoreProjectMetaData ", new Exception(rt.toString(), rt));
    	    }
    	    finally {
    	    	if (hibContext != null) {
    	    		try {
    	    			try {
	    	    			if (!ctx.getRollbackOnly()) {
	    	    				hibContext.flush();
	    	    			}
    	    			} finally {
	    	    			hibContext.close();
    	    			}
    	    		} catch (org.hibernate.HibernateException he) {
    			throw he;
    	            }
    	        }
            }
        }
    
    /**
     * @see com.tcs.stest.alm.service.ProjectService#
	 * restoreSequenceDetails(TenantVO,Long)
     */
    protected abstract com.tcs.stest.alm.vo.ALMStatusVO handleRestoreSequenceDetails(
            Session hibContext,
    		Long newProjectPk
    )
    ;

    /**
     * @see com.tcs.stest.alm.service.ProjectService#
	 * restoreSequenceDetails(TenantVO,Long)
     */
    public com.tcs.stest.alm.vo.ALMStatusVO restoreSequenceDetails(
    		TenantVO globalTenantVO,
    		Long newProjectPk
    		)  {
    	Session hibContext = null;
        try {
        		hibContext = getSession(globalTenantVO);
        		
        	// Only the new project key reaches the handler. The tenant selects the schema the
        	// handler works on.
        	return handleRestoreSequenceDetails(
        				hibContext,
        				newProjectPk
        				);
            }
    	    catch (Throwable rt) {
    			// Every failure is wrapped, and the flush below still runs unless something else
    			// set rollback-only.
    			throw new com.tcs.stest.base.util.LoggableEJBException("ProjectServiceBean.restoreSequenceDetails ", new Exception(rt.toString(), rt));
    	    }
    	    finally {
    	    	if (hibContext != null) {
    	    		try {
    	    			try {
	    	    			if (!ctx.getRollbackOnly()) {
	    	    				hibContext.flush();
	    	    			}
    	    			} finally {
	    	    			hibContext.close();
    	    			}
    	    		} catch (org.hibernate.HibernateException he) {
    			throw he;
    	            }
    	        }
            }
        }

    /**
     * @see com.tcs.stest.alm.service.ProjectService#
	 * updateArchiveProjectDetails(TenantVO,ArchiveStatusVO)
     */
    protected abstract com.tcs.stest.alm.vo.ALMStatusVO handleUpdateArchiveProjectDetails(
            Session hibContext,
    		com.tcs.stest.alm.vo.ArchiveStatusVO archiveStatusVO
    )
	;

    /**
     * @see com.tcs.stest.alm.service.ProjectService#
	 * updateArchiveProjectDetails(TenantVO,ArchiveStatusVO)
     */
    public com.tcs.stest.alm.vo.ALMStatusVO  updateArchiveProjectDetails(
    		TenantVO globalTenantVO,
    		com.tcs.stest.alm.vo.ArchiveStatusVO archiveStatusVO
    		) {
    	Session hibContext = null;
        try {
        		hibContext = getSession(globalTenantVO);
        		
        	// The archive status object is passed through, and the handler's ALMStatusVO is
        	// returned.
        	return handleUpdateArchiveProjectDetails(
        				hibContext,
        				archiveStatusVO
        		);
            }
    	    catch (Throwable rt) {
    			// Plain EJBException wrapper. This method does not mark the transaction
    			// rollback-only.
    			throw new javax.ejb.EJBException("ProjectServiceBean.updateArchiveProjectDetails ", new Exception(rt.toString(), rt));
    	    }
    	    finally {
    	    	if (hibContext != null) {
    	    		try {
    	    			try {
	    	    			if (!ctx.getRollbackOnly()) {
	    	    				hibContext.flush();
	    	    			}
    	    			} finally {
	    	    			hibContext.close();
    	    			}
    	    		} catch (org.hibernate.HibernateException he) {
    			  // A flush or close failure is logged and then rethrown.
    			  LOGGER.printStackTrace(he);
    			  throw he;
            }
        }
    }
        }
    
    /**
     * @see com.tcs.stest.alm.service.ProjectService#
	 * updateArchiveSequenceDetails(TenantVO,Long)
     */
    protected abstract com.tcs.stest.alm.vo.ALMStatusVO handleUpdateArchiveSequenceDetails(
            Session hibContext,
    		Long exsitingProjectId
    )
	;

    /**
     * @see com.tcs.stest.alm.service.ProjectService#
	 * updateArchiveSequenceDetails(TenantVO,Long)
     */
    public com.tcs.stest.alm.vo.ALMStatusVO  updateArchiveSequenceDetails(
    		TenantVO globalTenantVO,
    		Long exsitingProjectId
    		) {
    	// This has the same handling as updateArchiveProjectDetails: a flush or close failure is
    	// logged and rethrown.
    	Session hibContext = null;
        try {
        		hibContext = getSession(globalTenantVO);
        		
        	// Only the existing project id is forwarded to the handler.
        	return handleUpdateArchiveSequenceDetails(
        				hibContext,
        				exsitingProjectId
        		);
            }
    	    catch (Throwable rt) {
    			// Every failure in the try block, including a missing schema, ends up in this
    			// EJBException.
    			throw new javax.ejb.EJBException("ProjectServiceBean.updateArchiveSequenceDetails ", new Exception(rt.toString(), rt));
    	    }
    	    finally {
    	    	if (hibContext != null) {
    	    		try {
    	    			try {
	    	    			if (!ctx.getRollbackOnly()) {
	    	    				hibContext.flush();
	    	    			}
    	    			} finally {
	    	    			hibContext.close();
    	    			}
    	    		} catch (org.hibernate.HibernateException he) {
    			  // This is logged and then rethrown.
    			  LOGGER.printStackTrace(he);
    			  throw he;
            }
        }
    }
        }
	
    /**
     * @see com.tcs.stest.alm.service.ProjectService#
	 * deleteRestoredProjectData(TenantVO,Long,Boolean)
     */
    protected abstract com.tcs.stest.alm.vo.ALMStatusVO handleDeleteRestoredProjectData(
            Session hibContext,
	    	Long exsitingProjectId,
	    	Boolean isNewProject
    )
	;

    /**
     * @see com.tcs.stest.alm.service.ProjectService#
	 * deleteRestoredProjectData(TenantVO,Long,Boolean)
     */
    public com.tcs.stest.alm.vo.ALMStatusVO  deleteRestoredProjectData(
    		TenantVO globalTenantVO,
    		Long exsitingProjectId,
    		Boolean isNewProject
    		) {
    	// This has the same pattern, and flush or close failures are logged and rethrown.
    	Session hibContext = null;
        try {
        		hibContext = getSession(globalTenantVO);
        	// isNewProject is a boxed Boolean, so null is possible, and it reaches the handler
        	// unchanged.
        	return handleDeleteRestoredProjectData(
        				hibContext,
        				exsitingProjectId,
        				isNewProject
        		);
            }
    	    catch (Throwable rt) {
    			// The transaction is not marked rollback-only here, so the flush below writes
    			// whatever the handler left pending before it failed.
    			throw new javax.ejb.EJBException("ProjectServiceBean.deleteRestoredProjectData ", new Exception(rt.toString(), rt));
    	    }
    	    finally {
    	    	if (hibContext != null) {
    	    		try {
    	    			try {
	    	    			if (!ctx.getRollbackOnly()) {
	    	    				hibContext.flush();
	    	    			}
    	    			} finally {
	    	    			hibContext.close();
    	    			}
    	    		} catch (org.hibernate.HibernateException he) {
    			  // This is logged and then rethrown.
    			  LOGGER.printStackTrace(he);
    			  throw he;
            }
        }
    }
        }
    
    /**
     * @see com.tcs.stest.alm.service.ProjectService#populateCustomFieldCategoryDefnDetails(TenantVO,
	 * GridVO)
     */
    protected abstract com.tcs.stest.alm.vo.GridVO handlePopulateCustomFieldCategoryDefnDetails(
            Session hibContext,
	    	GridVO gridVO
    )throws com.tcs.stest.base.util.StestException, java.lang.Exception
	;

    /**
     * @see com.tcs.stest.alm.service.ProjectService#populateCustomFieldCategoryDefnDetails(TenantVO,
	 * GridVO)
     */
    public GridVO populateCustomFieldCategoryDefnDetails(
    		TenantVO tenantVO,
    		GridVO gridVO
    		) throws com.tcs.stest.base.util.StestException,  java.lang.Exception{
    	Session hibContext = null;
        try {
        		hibContext = getSession(tenantVO);
        		
        	// A GridVO goes in and a GridVO comes back. The handler alone decides whether it is
        	// the same object.
        	return handlePopulateCustomFieldCategoryDefnDetails(
        				hibContext,
        				gridVO
        		);
            } catch (com.tcs.stest.base.util.StestException se) {
    			//make sure that the entire transaction must rollback
    			ctx.setRollbackOnly();
    			// Printed before the rethrow. The rollback-only mark set just above also stops the
    			// flush.
    			LOGGER.printStackTrace(se);
    			//throw the exception so the calling EJB will handle any receive
    			throw se;
    		}	
    	    catch (Throwable rt) {
    			// Also wraps checked exceptions other than StestException, even though the method
    			// declares Exception.
    			throw new com.tcs.stest.base.util.LoggableEJBException("ProjectServiceBean.populateCustomFieldCategoryDefnDetails ", new Exception(rt.toString(), rt));
    	    }
    	    finally {
    	    	if (hibContext != null) {
    	    		try {
    	    			try {
	    	    			if (!ctx.getRollbackOnly()) {
	    	    				hibContext.flush();
	    	    			}
    	    			} finally {
	    	    			hibContext.close();
    	    			}
    	    		} catch (org.hibernate.HibernateException he) {
    			throw he;
    	            }
    	        }
            }
    	
    }
 
    /**
     * @see com.tcs.stest.alm.service.ProjectService#saveCustomFieldCategoryDefnDetails(TenantVO,
	 * GridVO)
     */
    protected abstract ALMStatusVO handleSaveCustomFieldCategoryDefnDetails(
    		Session hibContext,
	    	GridVO customfieldcategorydefns
    )throws java.lang.Exception
	;

    /**
     * @see com.tcs.stest.alm.service.ProjectService#saveCustomFieldCategoryDefnDetails(TenantVO,
	 * GridVO)
     */
    public ALMStatusVO saveCustomFieldCategoryDefnDetails(
    		TenantVO tenantVO,
    		GridVO customfieldcategorydefns
    		) throws  java.lang.Exception{
    	Session hibContext = null;
        try {
        		hibContext = getSession(tenantVO);
        		
        	// There is no StestException branch, so any handler failure is wrapped. The flush
        	// below still runs unless something else marked rollback-only.
        	return handleSaveCustomFieldCategoryDefnDetails(
        				hibContext,
        				customfieldcategorydefns
        		);
            } catch (Throwable rt) {
    			// The original throwable is kept as the cause of the inner Exception.
    			throw new com.tcs.stest.base.util.LoggableEJBException("ProjectServiceBean.saveCustomFieldCategoryDefnDetails ", new Exception(rt.toString(), rt));
    	    }
    	    finally {
    	    	if (hibContext != null) {
    	    		try {
    	    			try {
	    	    			if (!ctx.getRollbackOnly()) {
	    	    				hibContext.flush();
	    	    			}
    	    			} finally {
	    	    			hibContext.close();
    	    			}
    	    		} catch (org.hibernate.HibernateException he) {
    			throw he;
    	            }
    	        }
            }
    	
    }

    
    /**
     * @see com.tcs.stest.alm.service.ProjectService#getProjectArchiveHistory(TenantVO,
	 * Long, Long, String, QueryVO)
     */
    protected abstract com.tcs.stest.alm.vo.search.ResultContainerVO handleGetProjectArchiveHistory(
            Session hibContext,
    		TenantVO globalTenantVO,
    	    java.lang.Long projectID,
    	    java.lang.Long current_domain,
    	    java.lang.String versionId,
    	    com.tcs.stest.base.vo.QueryVO queryVO)
	;

    /**
     * @see com.tcs.stest.alm.service.ProjectService#getProjectArchiveHistory(TenantVO,
	 * Long, Long, String, QueryVO)
     */
    public com.tcs.stest.alm.vo.search.ResultContainerVO getProjectArchiveHistory(
    		TenantVO globalTenantVO,
    		java.lang.Long projectID,
    		java.lang.Long current_domain,
    		java.lang.String versionId,
    		com.tcs.stest.base.vo.QueryVO queryVO
    		) {
    	Session hibContext = null;
        try {
        	hibContext = getSession(globalTenantVO);
        
        	// Forwards the tenant, project id, current_domain, version id and query object in that
        	// order.
        	return handleGetProjectArchiveHistory(
        				hibContext,
	    		globalTenantVO,
                projectID,
	        		current_domain,
	        		versionId,
        				queryVO
        		);
            }
    	    catch (Throwable rt) {
    			// Plain EJBException wrapper. A HibernateException from flush or close is printed
    			// and rethrown below.
    			throw new javax.ejb.EJBException("ProjectServiceBean.getProjectArchiveHistory ", new Exception(rt.toString(), rt));
    	    }
    	    finally {
    	    	if (hibContext != null) {
    	    		try {
    	    			try {
	    	    			if (!ctx.getRollbackOnly()) {
	    	    				hibContext.flush();
	    	    			}
    	    			} finally {
	    	    			hibContext.close();
    	    			}
    	    		} catch (org.hibernate.HibernateException he) {
    			  LOGGER.printStackTrace(he);
    			  throw he;
            }
        }
    }
        }
    
    /**
     * @see com.tcs.stest.alm.service.ProjectService#checkOutTestResource(TenantVO,Long,Long)
     */
    protected abstract java.lang.Long handleCheckOutTestResource(
    			Session hibContext,
    			TenantVO globalTenantVO,
    			java.lang.Long resourceId,
    			java.lang.Long modifiedByUserId
    )
            throws com.tcs.stest.base.util.StestException, java.io.IOException
    ;

    /**
     *
     * @see com.tcs.stest.alm.service.ProjectService#checkOutTestResource(TenantVO,Long,Long)
     */
    public java.lang.Long checkOutTestResource(
    		TenantVO globalTenantVO,
    		java.lang.Long resourceId,
    		java.lang.Long modifiedByUserId
    		) throws com.tcs.stest.base.util.StestException, java.io.IOException {
    	Session hibContext = null;
        try {
        	hibContext = getSession(globalTenantVO);
          	
        	// Returns the handler's Long result, and null is passed through as is.
        	return handleCheckOutTestResource(
        			hibContext,
        			globalTenantVO,
	        		resourceId,
	        		modifiedByUserId
				);
            }
    	    catch (com.tcs.stest.base.util.StestException se) {
    			//make sure that the entire transaction must rollback
    			ctx.setRollbackOnly();
    			// Printed, then rethrown after rollback-only is set.
    			LOGGER.printStackTrace(se);
    			//throw the exception so the calling EJB will handle any receive
    			throw se;
    		}	
    	    catch (Throwable rt) {
    			// An IOException from the handler ends up here and is wrapped, even though the
    			// method declares IOException.
    			throw new com.tcs.stest.base.util.LoggableEJBException("ProjectServiceBean.checkOutTestResource ", new Exception(rt.toString(), rt));
    	    }
    	    finally {
    	    	if (hibContext != null) {
    	    		try {
    	    			try {
	    	    			if (!ctx.getRollbackOnly()) {
	    	    				hibContext.flush();
	    	    			}
    	    			} finally {
	    	    			hibContext.close();
    	    			}
    	    		} catch (org.hibernate.HibernateException he) {
    			throw he;
    	            }
    	        }
            }
        }

    /**
     * @see com.tcs.stest.alm.service.ProjectService#testResourceRevisionHistory(TenantVO,
	 * Long, Long, ALMQueryVO, Long)
     */
    protected abstract java.util.List handleTestResourceRevisionHistory(
            Session hibContext,
    		TenantVO globalTenantVO,
    		java.lang.Long resourceId,
    		java.lang.Long current_domain,
    		com.tcs.stest.alm.vo.ALMQueryVO almQueryVO,
    		java.lang.Long userId
    )
	;

    /**
     * @see com.tcs.stest.alm.service.ProjectService#testResourceRevisionHistory(TenantVO,
	 * Long, Long, ALMQueryVO, Long)
     */
    public java.util.List testResourceRevisionHistory(
    		TenantVO globalTenantVO,
			java.lang.Long resourceId,
    	    java.lang.Long current_domain,
    	    com.tcs.stest.alm.vo.ALMQueryVO almQueryVO,
    	    java.lang.Long userId
    		) {
    	Session hibContext = null;
        try {
        	hibContext = getSession(globalTenantVO);
                
        	// The resource id, current_domain, query object and user id are forwarded with the
        	// tenant.
        	return handleTestResourceRevisionHistory(
        				hibContext,
        				globalTenantVO,
	        		resourceId,
					current_domain,
	        		almQueryVO,
	        		userId
        		);
            }
    	    catch (Throwable rt) {
    			// The method declares no exceptions, so all failures leave as this unchecked
    			// wrapper.
    			throw new com.tcs.stest.base.util.LoggableEJBException("ProjectServiceBean.testResourceRevisionHistory ", new Exception(rt.toString(), rt));
    	    }
    	    finally {
    	    	if (hibContext != null) {
    	    		try {
    	    			try {
	    	    			if (!ctx.getRollbackOnly()) {
	    	    				hibContext.flush();
	    	    			}
    	    			} finally {
	    	    			hibContext.close();
    	    			}
    	    		} catch (org.hibernate.HibernateException he) {
    			throw he;
    	            }
    	        }
            }
        }

    /**
     * @see com.tcs.stest.alm.service.ProjectService#undoCheckOutResource(TenantVO,Long,String)
     */
    protected abstract com.tcs.stest.alm.vo.ALMStatusVO handleUndoCheckOutResource(
    		Session hibContext,
    		java.lang.Long testResourceVersionPK,
    		java.lang.String modifiedByUserLoginId
    )
		
            throws com.tcs.stest.base.util.StestException
    ;

    /**
     * @see com.tcs.stest.alm.service.ProjectService#undoCheckOutResource(TenantVO,Long,String)
     */
    public com.tcs.stest.alm.vo.ALMStatusVO undoCheckOutResource(
    		TenantVO globalTenantVO,
    		java.lang.Long testResourceVersionPK,
    		java.lang.String modifiedByUserLoginId
    		) throws com.tcs.stest.base.util.StestException {
    	Session hibContext = null;
        try {
        	hibContext = getSession(globalTenantVO);

        	// The version key and the modifying user's login id are both passed through unchanged.
        	return handleUndoCheckOutResource(
        			hibContext,
        	                        testResourceVersionPK,
        	                        modifiedByUserLoginId
        	                    );
            }
    	    catch (com.tcs.stest.base.util.StestException se) {
    			//make sure that the entire transaction must rollback
    			ctx.setRollbackOnly();
    			// Printed before the rethrow. The rollback-only mark means the undo is not
    			// flushed.
    			LOGGER.printStackTrace(se);
    			//throw the exception so the calling EJB will handle any receive
    			throw se;
    		}	
    	    catch (Throwable rt) {
    			// Failures other than StestException become a plain EJBException. Flush and close
    			// failures are printed below before the rethrow.
    			throw new javax.ejb.EJBException("ProjectServiceBean.undoCheckOutResource ", new Exception(rt.toString(), rt));
    	    }
    	    finally {
    	    	if (hibContext != null) {
    	    		try {
    	    			try {
	    	    			if (!ctx.getRollbackOnly()) {
	    	    				hibContext.flush();
	    	  }
    	    			} finally {
	    	  hibContext.close();
    	    			}
    	    		} catch (org.hibernate.HibernateException he) {
    			  LOGGER.printStackTrace(he);
    			  throw he;
            }
        }
    }
        }
    
    /**
     * @see com.tcs.stest.alm.service.ProjectService#restoreTestResourceVersion(TenantVO,CheckOutParamsVO,Long)
     */
    protected abstract com.tcs.stest.alm.vo.ALMStatusVO handleRestoreTestResourceVersion(
    			Session hibContext,
    			TenantVO globalTenantVO,
    			com.tcs.stest.alm.vo.tcase.CheckOutParamsVO params,
    			java.lang.Long versionIdToRestore
    )
		
            throws com.tcs.stest.base.util.StestException, java.io.IOException
    ;

    /**
     * @see com.tcs.stest.alm.service.ProjectService#restoreTestResourceVersion(TenantVO,CheckOutParamsVO,Long)
     */
    public com.tcs.stest.alm.vo.ALMStatusVO  restoreTestResourceVersion(
    		TenantVO globalTenantVO,
    		com.tcs.stest.alm.vo.tcase.CheckOutParamsVO params,
    		java.lang.Long versionIdToRestore
    ) throws com.tcs.stest.base.util.StestException, java.io.IOException {
    	Session hibContext = null;
        try {
        	hibContext = getSession(globalTenantVO);
        	                          
        	// The CheckOutParamsVO and the version id to restore are forwarded together with the
        	// tenant.
        	return handleRestoreTestResourceVersion(
        					hibContext,
        					globalTenantVO,
        	                                params,
        					versionIdToRestore
                        );
   	}
	    catch (com.tcs.stest.base.util.StestException se) {
			//make sure that the entire transaction must rollback
			ctx.setRollbackOnly();
			// Printed, and the rollback-only mark keeps the restored version from being flushed.
			LOGGER.printStackTrace(se);
			//throw the exception so the calling EJB will handle any receive
			throw se;
		}	
	    catch (Throwable rt) {
			// This branch also covers the handler's IOException.
			throw new com.tcs.stest.base.util.LoggableEJBException("ProjectServiceBean.restoreTestResourceVersion ", new Exception(rt.toString(), rt));
        }
	    finally {
			if (hibContext != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()) {
							hibContext.flush();
	               }
					} finally {
	               hibContext.close();
					}
                    } catch (org.hibernate.HibernateException he) {
				  throw he;
                    }
                }
            }
    }
		
    /**
     * @see com.tcs.stest.alm.service.ProjectService#saveProjectCalendar(TenantVO,
	 * ProjectCalendarVO)
     */
    protected abstract ALMStatusVO handleSaveProjectCalendar(
    			Session hibContext,
			TenantVO globalTenantVO,
			ProjectCalendarVO projectCalendar
                )
		
            throws StestException
        ;

    /**
     * @see com.tcs.stest.alm.service.ProjectService#saveProjectCalendar(TenantVO,
	 * ProjectCalendarVO)
     */
    public ALMStatusVO  saveProjectCalendar(
    		TenantVO globalTenantVO,
            ProjectCalendarVO projectCalendar
        ) throws StestException {
        Session hibContext = null;
        try {
        	hibContext = getSession(globalTenantVO);
        	                          
            // The calendar object and the tenant go to the handler, and its ALMStatusVO is
            // returned.
            return handleSaveProjectCalendar(
            	hibContext,
	        	globalTenantVO,
	                projectCalendar
                        );
    	}
    	    catch (com.tcs.stest.base.util.StestException se) {
    			//make sure that the entire transaction must rollback
    			ctx.setRollbackOnly();
    			//throw the exception so the calling EJB will handle any receive
    			throw se;
    		}	
    	    catch (Throwable rt) {
    			// Only failures other than StestException reach here.
    			throw new com.tcs.stest.base.util.LoggableEJBException("ProjectServiceBean.saveProjectCalendar ", new Exception(rt.toString(), rt));
            }
    	    finally {
    			if (hibContext != null) {
    				try {
    					try {
	    					if (!ctx.getRollbackOnly()) {
	    						   hibContext.flush();
	                       }
    					} finally {
	                       hibContext.close();
    					}
                            } catch (org.hibernate.HibernateException he) {
    				  throw he;
                            }
                        }
                    }
        }
    
	/**
	 * @see com.tcs.stest.alm.service.ProjectService#upgradeProject(TenantVO,
	 * Long, Long, String)
	 */
	protected abstract ALMStatusVO handleUpgradeProject(
			Session hibContext,
			TenantVO globalTenantVO,
			Long projectId,
			Long userId,
			String licenseEndDate
		)

				throws StestException
			;

    /**
	 * @see com.tcs.stest.alm.service.ProjectService#upgradeProject(TenantVO,
	 * Long, Long, String)
	 */
	public ALMStatusVO  upgradeProject(
    			TenantVO globalTenantVO,
    			Long projectId,
    			Long userId,
    			String licenseEndDate
            ) throws StestException {
            Session hibContext = null;
            try {
            	hibContext = getSession(globalTenantVO);
            	                          
                // licenseEndDate is passed as a String, not parsed here. The project and user ids
                // are forwarded with the tenant.
                return handleUpgradeProject(
                	hibContext,
    	        	globalTenantVO,
    	        	projectId,
    	        	userId,
    	        	licenseEndDate
                );
        	}
        	    catch (Throwable rt) {
	    			// There is no separate StestException branch. A StestException from getSession
	    			// or the handler is wrapped here even though the method declares it, and this
	    			// code does not mark rollback-only.
	    			throw new com.tcs.stest.base.util.LoggableEJBException("ProjectServiceBean.upgradeProject ", new Exception(rt.toString(), rt));
                }
        	    finally {
	    			if (hibContext != null) {
	    				try {
	    					try {
		    					if (!ctx.getRollbackOnly()) {
		    						hibContext.flush();
		                        }
	    					} finally {
		                        hibContext.close();
	    					}
                    } catch (org.hibernate.HibernateException he) {
	    				  throw he;
	                     }
                }
            }
    }
		
    /**
     * @see com.tcs.stest.alm.service.ProjectService#fetchProjectCalendarDetails(TenantVO,
     * ALMQueryVO)
     */
    protected abstract ProjectCalendarVO handleFetchProjectCalendarDetails(
    		Session hibContext,
			TenantVO globalTenantVO,
			ALMQueryVO almQueryVO
        )
		
            throws StestException
        ;

    /**
     * @see com.tcs.stest.alm.service.ProjectService#fetchProjectCalendarDetails(TenantVO,
     * ALMQueryVO)
     */
    public ProjectCalendarVO  fetchProjectCalendarDetails(
        TenantVO globalTenantVO,
            ALMQueryVO almQueryVO
        ) throws StestException {
            Session hibContext = null;
            try {
            	hibContext = getSession(globalTenantVO);
            	                          
                // The tenant and query object are both forwarded, and the handler builds the
                // ProjectCalendarVO.
                return handleFetchProjectCalendarDetails(
                	hibContext,
    	        	globalTenantVO,
    	        	almQueryVO
                        );
        	}
        	    catch (com.tcs.stest.base.util.StestException se) {
	    			//make sure that the entire transaction must rollback
	    			ctx.setRollbackOnly();
	    			//throw the exception so the calling EJB will handle any receive
	    			throw se;
	    		}	
        	    catch (Throwable rt) {
	    			// Every failure except StestException is wrapped.
	    			throw new com.tcs.stest.base.util.LoggableEJBException("ProjectServiceBean.fetchProjectCalendarDetails ", new Exception(rt.toString(), rt));
                }
        	    finally {
	    			if (hibContext != null) {
	    				try {
	    					try {
		    					if (!ctx.getRollbackOnly()) {
		    						hibContext.flush();
		                        }
	    					} finally {
		                        hibContext.close();
	    					}
	                    } catch (org.hibernate.HibernateException he) {
	    				  throw he;
	                    }
	                }
            }
    }
    
    /**
     * @see com.tcs.stest.alm.service.ProjectService#updateBackupHistoryEndTime(TenantVO)
     */
    protected abstract void handleUpdateBackupHistoryEndTime(Session hibContext);

    /**
     * @see com.tcs.stest.alm.service.ProjectService#updateBackupHistoryEndTime(TenantVO)
     */
    public void updateBackupHistoryEndTime(TenantVO tenantVO) {
    // Failures become a plain EJBException. A flush or close failure is logged and rethrown.
    Session hibContext = null;
    try {
    				hibContext = getSession(tenantVO);
    	// The handler takes only the session and returns nothing, so success is signalled only by
    	// returning normally.
    	handleUpdateBackupHistoryEndTime(hibContext);
	        }
    	
	    catch (Throwable rt) {
			// A missing schema also ends up in this EJBException.
			throw new javax.ejb.EJBException("ProjectServiceBean.updateBackupHistoryEndTime ", new Exception(rt.toString(), rt));
	    }
    	    finally {
    	    	if (hibContext != null) {
    	    		try {
    	    			try {
	    	    			if (!ctx.getRollbackOnly()) {
	    	    				hibContext.flush();
	    	    			}
    	    			} finally {
	    	    			hibContext.close();
    	    			}
    	  } catch (org.hibernate.HibernateException he) {
			  // This is logged and then rethrown.
			  LOGGER.printStackTrace(he);
			  throw he;
            }
        }
	    }
            }

    /**
     * @see com.tcs.stest.alm.service.ProjectService#getDefectToBacklogFieldMappings(TenantVO,DefectToBacklogFieldMappingsVO)
     */
    protected abstract DefectToBacklogFieldMappingsVO handleGetDefectToBacklogFieldMappings(
            Session hibContext,
    		DefectToBacklogFieldMappingsVO defectToBacklogFieldMappingsVO
    )
		
            throws StestException
    ;

	/**
	 * @see com.tcs.stest.alm.service.ProjectService#
	 * getDefectToBacklogFieldMappings(TenantVO,DefectToBacklogFieldMappingsVO)
	 */
    public DefectToBacklogFieldMappingsVO getDefectToBacklogFieldMappings(
    		TenantVO tenantVO,
			DefectToBacklogFieldMappingsVO defectToBacklogFieldMappingsVO) throws StestException {
	    Session hibContext = null;
        try {
        	hibContext = getSession(tenantVO);

        	// A mapping object goes in and a mapping object comes back from the handler.
        	return handleGetDefectToBacklogFieldMappings(hibContext,
    	                defectToBacklogFieldMappingsVO
    	            );
	    }
	    catch (Throwable rt) {
			// A StestException from the handler is caught here instead of propagating as declared,
			// and it comes out wrapped.
			throw new com.tcs.stest.base.util.LoggableEJBException("ProjectServiceBean.getDefectToBacklogFieldMappings ", new Exception(rt.toString(), rt));
	    }
	    finally {
	    	if (hibContext != null) {
	    		try {
	    			try {
		    			if (!ctx.getRollbackOnly()) {
		    				hibContext.flush();
		    			}
	    			} finally {
		    			hibContext.close();
	    			}
	    		} catch (org.hibernate.HibernateException he) {
			throw he;
	            }
	        }
        }
			
     }
    
    /**
     * @see com.tcs.stest.alm.service.ProjectService#saveDefectToBacklogFieldMappings(TenantVO,DefectToBacklogFieldMappingsVO)
     */
    protected abstract ALMStatusVO handleSaveDefectToBacklogFieldMappings(
            Session hibContext,
    		DefectToBacklogFieldMappingsVO defectToBacklogFieldMappingsVO
    )
		
            throws StestException
    ;

	/**
	 * @see com.tcs.stest.alm.service.ProjectService#
	 * saveDefectToBacklogFieldMappings(TenantVO,DefectToBacklogFieldMappingsVO)
	 */
    public ALMStatusVO saveDefectToBacklogFieldMappings(
    		TenantVO tenantVO,
			DefectToBacklogFieldMappingsVO defectToBacklogFieldMappingsVO) throws StestException {
	    Session hibContext = null;
        try {
				hibContext = getSession(tenantVO);
        	// The mapping object is forwarded unchanged to be saved.
        	return handleSaveDefectToBacklogFieldMappings(hibContext,
    	                defectToBacklogFieldMappingsVO
    	            );
	    }
	    catch (Throwable rt) {
			// As in the getter, a StestException is wrapped here and does not set rollback-only,
			// so the flush below still runs.
			throw new com.tcs.stest.base.util.LoggableEJBException("ProjectServiceBean.saveDefectToBacklogFieldMappings ", new Exception(rt.toString(), rt));
	    }
	    finally {
	    	if (hibContext != null) {
	    		try {
	    			try {
		    			if (!ctx.getRollbackOnly()) {
		    				hibContext.flush();
		    			}
	    			} finally {
		    			hibContext.close();
	    			}
	    		} catch (org.hibernate.HibernateException he) {
			throw he;
	            }
	        }
        }
			
     }
    
    /**
     * @see ProjectService#saveLastViewedTimeForAlert(TenantVO,Long, String)
     */
    protected abstract ALMStatusVO handleSaveLastViewedTimeForAlert(
    		Session hibContext,
    		Long projectPK,
		    String userId,
		    TenantVO tenantVO		    
    ) throws StestException
	    ;

    /**
     * @see com.tcs.stest.alm.service.ProjectService#
	 * saveLastViewedTimeForAlert(TenantVO,Long, String)
     */
    public ALMStatusVO saveLastViewedTimeForAlert(TenantVO tenantVO,Long projectPK,
    			String userId) throws StestException {
	    Session hibContext = null;
    try {
    		hibContext = getSession(tenantVO);
    
		    // The handler's parameter order differs from this method's: tenantVO moves from first
		    // to last, after projectPK and userId.
		    return handleSaveLastViewedTimeForAlert(hibContext, projectPK, userId,
				    tenantVO);
    }
	    catch (com.tcs.stest.base.util.StestException se) {
			//make sure that the entire transaction must rollback
			ctx.setRollbackOnly();
			// Printed, then rethrown with rollback-only set.
			LOGGER.printStackTrace(se);
			//throw the exception so the calling EJB will handle any receive
			throw se;
    }	
	    catch (Throwable rt) {
			throw new com.tcs.stest.base.util.LoggableEJBException("ProjectServiceBean.saveLastViewedTimeForAlert ", new Exception(rt.toString(), rt));
	    }
	    finally {
	    	if (hibContext != null) {
	    		try {
	    			try {
		    			if (!ctx.getRollbackOnly()) {
		    				hibContext.flush();
		    			}
	    			} finally {
		    			hibContext.close();
	    			}
	    		} catch (org.hibernate.HibernateException he) {
			throw he;
	            }
        }
	    }
	    }
    
    /**
     * @see com.tcs.stest.alm.service.ProjectService#
	 * getConfigSettings(TenantVO)
     */
    protected abstract List handleGetConfigSettings(
		Session hibContext,
		Boolean isAutomaticTestConfig
    )
	;

	    /**
	     * @see com.tcs.stest.alm.service.ProjectService#
		 * getConfigSettings(TenantVO)
	     */
    public List getConfigSettings(TenantVO globalTenent, Boolean isAutomaticTestConfig) {
			Session hibContext = null;
        try {
        				hibContext = getSession(globalTenent);	
        	// isAutomaticTestConfig is a boxed Boolean forwarded as is, so null reaches the
        	// handler. The tenant is used only for the session.
        	return handleGetConfigSettings(
        				hibContext,
        				isAutomaticTestConfig
        		);
            }
	        catch (Throwable rt) {
				// No checked exceptions are declared, so every failure is wrapped.
				throw new com.tcs.stest.base.util.LoggableEJBException("ProjectServiceBean.getConfigSettings ", new Exception(rt.toString(), rt));
		    }
		    finally {
		    	if (hibContext != null) {
		    		try {
		    			try {
			    			if (!ctx.getRollbackOnly()) {
			    				hibContext.flush();
			    			}
		    			} finally {
			    			hibContext.close();
		    			}
		    		} catch (org.hibernate.HibernateException he) {
				throw he;
		            }
		        }
	        }
    }

	    /**
	     * @see com.tcs.stest.alm.service.ProjectService#
		 * updateConfigSettings(TenantVO,Map,Long,String,String)
	     */
    protected abstract ALMStatusVO handleUpdateConfigSettings(
		Session hibContext,
		Map configDetailsMap,
		java.lang.Long userId,
		String attachmentFileServerpath,
		String backupFileServerpath,
		DatabaseServerVO databaseServerVO,
		TenantVO tenantVO
    )
		
	            throws StestException
	    ;

	    /**
    			 * @see com.tcs.stest.alm.service.ProjectService#
		 * updateConfigSettings(TenantVO,Map,Long,String,String)
	     */
    public ALMStatusVO updateConfigSettings(
    		TenantVO globalTenent,
			Map configDetailsMap,
	    		java.lang.Long userId,
	    		String attachmentFileServerpath,	    		
	    		String backupFileServerpath,
	    		DatabaseServerVO databaseServerVO
    		) throws StestException {
	    	Session hibContext = null;
        try {
        					hibContext = getSession(globalTenent);
        	// The tenant is appended as the handler's last argument, after the database server
        	// details. The two path strings keep their order.
        	return handleUpdateConfigSettings(
        					hibContext,
	    		configDetailsMap,
	        		userId,
	        		attachmentFileServerpath,
	        		backupFileServerpath,
	        		databaseServerVO,
	    		globalTenent
        		);
            }
	 	    catch (com.tcs.stest.base.util.StestException se) {
						//make sure that the entire transaction must rollback
						ctx.setRollbackOnly();
						// Printed before the rethrow. The configuration changes are then left
						// unflushed.
						LOGGER.printStackTrace(se);
						//throw the exception so the calling EJB will handle any receive
						throw se;
					}	
		    catch (Throwable rt) {
				// Failures other than StestException are wrapped with this method's name.
				throw new com.tcs.stest.base.util.LoggableEJBException("ProjectServiceBean.updateConfigSettings ", new Exception(rt.toString(), rt));
		    }
		    finally {
		    	if (hibContext != null) {
		    		try {
		    			try {
			    			if (!ctx.getRollbackOnly()) {
			    				hibContext.flush();
			    			}
		    			} finally {
			    			hibContext.close();
		    			}
		    		} catch (org.hibernate.HibernateException he) {
				throw he;
		            }
		        }
	        }
	    }
	    
    /**
     * @see com.tcs.stest.alm.service.ProjectService#
	 * getDomainDetails(TenantVO,TenantVO)
     */
    protected abstract java.util.Map handleGetDomainDetails(
    		Session hibContext,
    		TenantVO globalTenent
    )
		
            throws StestException
    ;

	    /**
	     * @see com.tcs.stest.alm.service.ProjectService#
		 * getDomainDetails(TenantVO,TenantVO)
	     */
    public java.util.Map getDomainDetails(
    		TenantVO globaltenant,
    		TenantVO tenentVO
    		) throws StestException {
	    	Session hibContext = null;
        try {
        // The session is opened for globaltenant's schema, while the second tenant object is what
        // the handler receives. Swapping the two arguments would change which schema is read.
        hibContext = getSession(globaltenant);
        	return handleGetDomainDetails(hibContext,tenentVO);
            }
	 	    catch (com.tcs.stest.base.util.StestException se) {
						//make sure that the entire transaction must rollback
						ctx.setRollbackOnly();
						LOGGER.printStackTrace(se);
						//throw the exception so the calling EJB will handle any receive
						throw se;
					}	
		    catch (Throwable rt) {
				// Failures other than StestException are wrapped in an unchecked
				// LoggableEJBException.
				throw new com.tcs.stest.base.util.LoggableEJBException("ProjectServiceBean.handleGetDomainDetails ", new Exception(rt.toString(), rt));
		    }
		    finally {
		    	if (hibContext != null) {
		    		try {
		    			try {
			    			if (!ctx.getRollbackOnly()) {
			    				hibContext.flush();
			    			}
		    			} finally {
			    			hibContext.close();
		    			}
		    		} catch (org.hibernate.HibernateException he) {
				throw he;
		            }
		        }
	        }
	}

    /**
     * @see com.tcs.stest.alm.service.ProjectService#
	 * getDomainLicenseDetails(TenantVO,ALMQueryVO)
     */
    protected abstract com.tcs.stest.base.vo.license.LicenseDetailsVO handleGetDomainLicenseDetails(
    		Session hibContext,
	    	TenantVO tenantVO,
	    	ALMQueryVO almQueryVO
    )
	;

    /**
     * @see com.tcs.stest.alm.service.ProjectService#
	 * getDomainLicenseDetails(TenantVO,ALMQueryVO)
     */
    public com.tcs.stest.base.vo.license.LicenseDetailsVO getDomainLicenseDetails(
    		TenantVO tenantVO,
            ALMQueryVO almQueryVO
            ) {
    	Session hibContext = null;
    try {
    			hibContext = getSession(tenantVO);
	    	// The tenant is forwarded along with the query object.
	    	return handleGetDomainLicenseDetails(hibContext,
	    			tenantVO,almQueryVO);
	    	}
		    catch (Throwable rt) {
				// Every failure, including a missing schema, comes out as this wrapper.
				throw new com.tcs.stest.base.util.LoggableEJBException("ProjectServiceBean.getDomainLicenseDetails ", new Exception(rt.toString(), rt));
		    }
	    finally {
	    	if (hibContext != null) {
	    		try {
	    			try {
		    			if (!ctx.getRollbackOnly()) {
		    				hibContext.flush();
		    			}
	    			} finally {
		    			hibContext.close();
	    			}
	    		} catch (org.hibernate.HibernateException he) {
			throw he;
        }
	        }
	    }	
	     }
    
	    /**
	     * @see com.tcs.stest.alm.service.ProjectService#saveDomainLogo(TenantVO,
	     * AttachmentVO)
	     */
	    protected abstract ALMStatusVO handleSaveDomainLogo(
	    		Session hibContext,
				AttachmentVO logoFileData
        )
	            throws StestException, IOException
	    ;

	    /**
			 *
	     * @see com.tcs.stest.alm.service.ProjectService#saveDomainLogo(TenantVO,
	     * AttachmentVO)
	     */
    public ALMStatusVO saveDomainLogo(
    		TenantVO globalTenant,
			AttachmentVO logoFileData
    		) throws StestException, IOException {
	    	// A StestException is logged and rolls back the transaction. An IOException is
	    	// wrapped. A flush or close failure is logged and rethrown.
	    	Session hibContext = null;
        try {
        		hibContext = getSession(globalTenant);
        	// logoFileData is the only data argument. The tenant is used only for the session.
        	return handleSaveDomainLogo(
        				hibContext,
        				logoFileData
        		);
        }
	    catch (com.tcs.stest.base.util.StestException se) {
				//make sure that the entire transaction must rollback
				ctx.setRollbackOnly();
				LOGGER.printStackTrace(se);
				//throw the exception so the calling EJB will handle any receive
				throw se;
			}	
		    catch (Throwable rt) {
				throw new com.tcs.stest.base.util.LoggableEJBException("ProjectServiceBean.saveDomainLogo ", new Exception(rt.toString(), rt));
		    }
			finally {
	    	if (hibContext != null) {
	    		try {
	    			try {
		    			if (!ctx.getRollbackOnly()) {
		    				hibContext.flush();
		    			}
	    			} finally {
		    			hibContext.close();
	    			}
	    		} catch (org.hibernate.HibernateException he) {
	    			  LOGGER.printStackTrace(he);
	    			  throw he;
        }
	    }
	     }
        }
    
    /**
     * @see com.tcs.stest.alm.service.ProjectService#validateProjectCalendar(TenantVO,Long)
     */
    protected abstract ALMStatusVO handleValidateProjectCalendar(
    		Session hibContext,
    		TenantVO tenantVO,
    		Long projectPK
    )
	
    ;

    /**
     * @see com.tcs.stest.alm.service.ProjectService#validateProjectCalendar(TenantVO,Long)
     */
    public ALMStatusVO validateProjectCalendar(
    		TenantVO tenantVO,
		Long projectPK
		) {
    	// Failures become a plain EJBException. A flush or close failure is logged and rethrown.
    	Session hibContext = null;
    try {
			hibContext = getSession(tenantVO);
    	// The tenant and the project key are both forwarded.
    	return handleValidateProjectCalendar(
    					hibContext,
				tenantVO,
				projectPK
			);
	        }
	    catch (Throwable rt) {
			throw new javax.ejb.EJBException("ProjectServiceBean.validateProjectCalendar ", new Exception(rt.toString(), rt));
	    }
			finally {
	    	if (hibContext != null) {
	    		try {
	    			try {
		    			if (!ctx.getRollbackOnly()) {
		    				hibContext.flush();
		    			}
	    			} finally {
		    			hibContext.close();
	    			}
	    		} catch (org.hibernate.HibernateException he) {
	    			  LOGGER.printStackTrace(he);
	    			  throw he;
	        }
	    }
	     }
	}

	    /**
	     * @see com.tcs.stest.alm.service.ProjectService#
		 * loadCustomFields(TenantVO,String,boolean,Long,Long)
	     */
	    protected abstract EntityCustomFieldVO handleLoadCustomFields(
	    		Session hibContext,
	    		TenantVO tenantVO,
	    		String entityType,
	    		boolean loadAllFields,
	    		Long domainPk,
	    		Long entityPk
	        )
	            throws StestException
        ;
	
	    /**
     *
	     * @see com.tcs.stest.alm.service.ProjectService#
		 * loadCustomFields(TenantVO,String,boolean,Long,Long)
	     */
	    public EntityCustomFieldVO loadCustomFields(
	    		TenantVO tenantVO,
			String entityType,
				boolean loadAllFields,
				Long domainPk,
				Long entityPk
			) throws StestException {
	    	Session hibContext = null;
        try {
        		hibContext = getSession(tenantVO);
        	// loadAllFields is a primitive boolean. domainPk and entityPk are boxed and may be
        	// null when they reach the handler.
        	return handleLoadCustomFields(
	        				hibContext,
	        				tenantVO,
	                        entityType,
	                        loadAllFields,
	                        domainPk,
			                entityPk
        		);
            }
	    catch (com.tcs.stest.base.util.StestException se) {
	   			//make sure that the entire transaction must rollback
	   			ctx.setRollbackOnly();
	   			// Printed, rollback-only is set, and then the exception is rethrown.
	   			LOGGER.printStackTrace(se);
	   			//throw the exception so the calling EJB will handle any receive
	   			throw se;
	   		}	
	   	    catch (Throwable rt) {
	   			// Plain EJBException wrapper whose message is a fixed literal. Flush and close
	   			// failures below are rethrown without being printed.
	   			throw new javax.ejb.EJBException("TestExecutionServiceBean.loadCustomFields ", new Exception(rt.toString(), rt));
	   	    }
	   	    finally {
	   	    	if (hibContext != null) {
	   	    		try {
	   	    			try {
		   	    			if (!ctx.getRollbackOnly()) {
		   	    				hibContext.flush();
		   	    			}
	   	    			} finally {
		   	    			hibContext.close();
	   	    			}
	   	    		} catch (org.hibernate.HibernateException he) {
	   			throw he;
        }
    	    }
    	}
    }
 
    /**
     * @see com.tcs.stest.alm.service.ProjectService#deleteDBObjects(TenantVO)
     */
    protected abstract com.tcs.stest.alm.vo.ALMStatusVO handleDeleteDBObjects(
        Session hibContext
    )
    ;

    /**
     * @see com.tcs.stest.alm.service.ProjectService#deleteDBObjects(TenantVO)
     */
    public com.tcs.stest.alm.vo.ALMStatusVO  deleteDBObjects(
        TenantVO tenantVO
       ) {
    	// Failures become a plain EJBException. A flush or close failure is logged and rethrown.
    	Session hibContext = null;
    try {
    	hibContext = getSession(tenantVO);
           // Only the session is passed, so the tenant's schema alone decides which objects the
           // handler deletes.
           return handleDeleteDBObjects(hibContext);
            }
    	    catch (Throwable rt) {
    			throw new javax.ejb.EJBException("ProjectServiceBean.deleteDBObjects ", new Exception(rt.toString(), rt));
    	    }
    	    finally {
    	    	if (hibContext != null) {
    	    		try {
    	    			try {
	    	    			if (!ctx.getRollbackOnly()) {
	    	    				hibContext.flush();
	    	    			}
    	    			} finally {
	    	    			hibContext.close();
    	    			}
    	    		} catch (org.hibernate.HibernateException he) {
    			  LOGGER.printStackTrace(he);
    			  throw he;
            }
        }
    }
        }

    /**
     * @see com.tcs.stest.alm.service.ProjectService#restoreDBObjects(TenantVO)
     */
    protected abstract com.tcs.stest.alm.vo.ALMStatusVO handleRestoreDBObjects(
        Session hibContext
    )
	;

    /**
     * @see com.tcs.stest.alm.service.ProjectService#restoreDBObjects(TenantVO)
     */
    public com.tcs.stest.alm.vo.ALMStatusVO  restoreDBObjects(
        TenantVO tenantVO
       ) {
    	Session hibContext = null;
    try {
			hibContext = getSession(tenantVO);
            // Only the session is passed, so the tenant's schema decides where the handler
            // restores objects.
            return handleRestoreDBObjects(hibContext);
            }
	    catch (Throwable rt) {
			// Every failure, including a missing schema, becomes a plain EJBException.
			throw new javax.ejb.EJBException("ProjectServiceBean.restoreDBObjects ", new Exception(rt.toString(), rt));
	    }
	    finally {
	    	if (hibContext != null) {
	    		try {
	    			try {
		    			if (!ctx.getRollbackOnly()) {
		    				hibContext.flush();
		    			}
	    			} finally {
		    			hibContext.close();
	    			}
	    		} catch (org.hibernate.HibernateException he) {
	    			  // Printed before it is rethrown, and it replaces any exception already
	    			  // leaving the method.
	    			  LOGGER.printStackTrace(he);
	    			  throw he;
	        }
	    }
	     }
        }
    
    /**
     * Empty, because the only instance state is ctx, which the container supplies through
     * setSessionContext.
     */
    public void ejbCreate() throws javax.ejb.CreateException  {
    }

    /**
     * Empty post-create callback with nothing to initialise.
     */
    public void ejbPostCreate() throws javax.ejb.CreateException  {
    }

    /**
     * Container-supplied context. Business methods read it to check or set rollback-only, so it
     * must be set before they run. Subclasses can see it because it is protected.
     */
    protected javax.ejb.SessionContext ctx = null;
    /**
     * Static, so once getSessionFactory has loaded it, one factory is shared by every instance of
     * this class.
     */
    private static SessionFactory sessionFactory = null;

    /**
     * The container calls this before any business method, and it stores the context for the
     * rollback checks.
     */
    public void setSessionContext(javax.ejb.SessionContext ctx) {
        this.ctx = ctx;
    }

    /**
     * Gets the Hibernate sessionFactory
     */
    private SessionFactory getSessionFactory()
            throws NamingException {

        // Lazy initialisation: the first call asks HibernateUtils for the factory, and later calls
        // return the cached one without another lookup.
        if (sessionFactory == null) {
            sessionFactory = HibernateUtils.getSessionFactory();
        }

        return sessionFactory;
        }
    
    /**
	 *for getting session from the pool for corresponding schema
     * @param tenantVO the tenant whose schema the session is opened for
		     * @throws HibernateException, NamingException, StestException
	 */
    Session getSession(TenantVO tenantVO)
		    throws HibernateException, NamingException, StestException {
    // A tenant without a schema cannot select a Hibernate tenant, so the call fails before any
    // session opens and the caller has nothing to close.
    if ((tenantVO == null) || (tenantVO.getSchema() == null)) {
	    throw new StestException(ALMApplicationProperties.TENANT_SCHEMA_NOT_SET);
	    } else {
					// Opens a new session bound to the tenant's schema on each call. The caller
					// owns that session and must flush and close it, as every business method does
					// in its finally block.
					return getSessionFactory().withOptions()
						    .tenantIdentifier(tenantVO.getSchema())
						    .openSession();
	   }
	}

    /**
     * Empty, because no resource is held between calls; each session is closed before its method
     * returns.
     */
    public void ejbRemove() {
    }

    /**
     * Empty activation callback; no session or other state needs restoring.
     */
    public void ejbActivate() {
    }

    /**
     * Empty passivation callback; nothing open needs releasing, since sessions never outlive a
     * method call.
     */
    public void ejbPassivate() {
    }

}
