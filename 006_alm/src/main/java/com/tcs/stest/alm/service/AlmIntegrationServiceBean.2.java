package com.tcs.stest.alm.service;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.MailingOptionsVO;
import com.tcs.stest.alm.vo.ReleaseHierarchyVO;
import com.tcs.stest.alm.vo.rplan.BuildVO;
import com.tcs.stest.alm.vo.rplan.ReleaseVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.global.DomainVO;
import com.tcs.stest.base.vo.license.LicenseDetailsVO;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.hibernate.HibernateException;
import org.hibernate.Session;

/**
 * Base session bean for the ALM integration calls. Each public method opens a Session for the
 * given tenant, hands it to the matching abstract handle method, and closes it afterwards.
 * Subclasses supply the handle methods and the getSession lookup. Every wrapper uses the same
 * error and cleanup pattern, so a change to that pattern should be made in all of them.
 */
public abstract class AlmIntegrationServiceBean implements SessionBean {
    /**
     * Must be set before any business method runs. Every catch and finally block dereferences it,
     * so a null here turns any failure into a NullPointerException that hides the real error.
     */
    protected SessionContext ctx = null;

    /**
     * Removes the given defect links from a test case. Fails with a plain Exception that carries
     * only the innermost cause's message.
     */
    public com.tcs.stest.alm.vo.ALMStatusVO deleteLinkedDefects(
    		TenantVO tenantVO,
            Long connectionId,
            java.lang.String projectName,
            java.lang.String testCaseId,
            java.lang.String[] defectIds,
            java.lang.String releaseIterationId)
            throws java.lang.Exception {
    	Session session = null;
        try {
			// If getSession throws, session stays null and the finally block does nothing.
			session = getSession(tenantVO);
			return this.handleDeleteLinkedDefects(session, tenantVO, connectionId, projectName, testCaseId,
				defectIds, releaseIterationId);
		} catch (Throwable e) {
            Throwable th = e;
            // Marking rollback before rethrowing is what makes the finally block skip the flush.
            // Moving this below the throw would let a failed call write its pending changes.
            ctx.setRollbackOnly();
            // rethrow with the message of the innermost cause
            while (th.getCause() != null) {
                th = th.getCause();
            }
            // Only the message survives. The original type and stack trace are dropped, and the
            // message is null when the root cause has none. Callers can only tell errors apart by
            // their text.
            throw new Exception(th.getMessage());
        } finally {
            if (session != null) {
                try {
                    // Flush only on success, so pending changes are written into the container
                    // transaction before the session is closed. On failure they are discarded with
                    // the session.
                    if(!this.ctx.getRollbackOnly()){
                        // If this flush throws, close is skipped and the HibernateException leaves
                        // the finally block. Any result or exception from the try or catch is then
                        // replaced by it.
                        session.flush();
                    }
                    // Closing here, inside the call, means handle methods must not return lazily
                    // loaded objects that need this session later.
                    session.close();
                } catch (HibernateException he) {
                    // Rethrown unchanged, unlike the catch above, so callers may see a
                    // HibernateException with its full cause instead of a plain Exception.
                    throw he;
                }
            }
        }
    }

    /**
     * Returns one page of linked defects. The startIndex and pageSize values are passed through
     * without checks, so the subclass decides how null or negative values behave.
     */
    protected abstract java.util.Collection handleGetLinkedDefects(
    		Session session,
    		TenantVO tenantVO,
    		Long connectionId,
            String projectName,
            String caseId,
            Integer startIndex,
            Integer pageSize,
            String releaseIterationId)
            throws java.lang.Exception;

    /**
     * Paged read of a test case's linked defects. It still marks rollback on failure and flushes
     * on success, like the writing methods.
     */
    public java.util.Collection getLinkedDefects(
    		TenantVO tenantVO,
            Long connectionId,
            java.lang.String projectName,
            java.lang.String testCaseId,
            java.lang.Integer startIndex,
            java.lang.Integer pageSize,
            java.lang.String releaseIterationId)
            throws java.lang.Exception {
    	Session session = null;
        try {
			session = getSession(tenantVO);
			return this.handleGetLinkedDefects(session, tenantVO, connectionId, projectName, testCaseId,
				startIndex, pageSize, releaseIterationId);
		} catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            if (session != null) {
                try {
                    if(!this.ctx.getRollbackOnly()){
                        session.flush();
                    }
                    session.close();
                } catch (HibernateException he) {
                    throw he;
                }
            }
        }
    }

    /**
     * Adds coverage links from a test case to the given requirement ids. An empty or null array is
     * passed on as is.
     */
    protected abstract ALMStatusVO handleAddRequirementCoverage(
    		Session session,
    		TenantVO tenantVO,
    		Long connectionId,
            String projectName,
            String testCaseId,
            String[] requirementIds,
            String releaseIterationId)
            throws java.lang.Exception;

    /**
     * Any failure from the handler marks the whole container transaction for rollback, not just
     * this call's changes.
     */
    public com.tcs.stest.alm.vo.ALMStatusVO addRequirementCoverage(
    		TenantVO tenantVO,
            Long connectionId,
            java.lang.String projectName,
            java.lang.String testCaseId,
            java.lang.String[] requirementIds,
            java.lang.String releaseIterationId)
            throws java.lang.Exception {
    	Session session = null;
        try {
			session = getSession(tenantVO);
			return this.handleAddRequirementCoverage(session, tenantVO, connectionId, projectName, testCaseId,
				requirementIds, releaseIterationId);
		} catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            if (session != null) {
                try {
                    if(!this.ctx.getRollbackOnly()){
                        session.flush();
                    }
                    session.close();
                } catch (HibernateException he) {
                    throw he;
                }
            }
        }
    }

    /**
     * Mirror of handleAddRequirementCoverage that removes the links.
     */
    protected abstract ALMStatusVO handleDeleteRequirementCoverage(
    		Session session,
    		TenantVO tenantVO,
    		Long connectionId,
            String projectName,
            String testCaseId,
            String[] requirementIds,
            String releaseIterationId)
            throws java.lang.Exception;

    /**
     * Same wrapper as addRequirementCoverage, but it calls the delete handler.
     */
    public com.tcs.stest.alm.vo.ALMStatusVO deleteRequirementCoverage(
    		TenantVO tenantVO,
            Long connectionId,
            java.lang.String projectName,
            java.lang.String testCaseId,
            java.lang.String[] requirementIds,
            java.lang.String releaseIterationId)
            throws java.lang.Exception {
    	 Session session = null;
         try {
 			session = getSession(tenantVO);
 			return this.handleDeleteRequirementCoverage(session, tenantVO, connectionId, projectName, testCaseId,
 				requirementIds, releaseIterationId);
 		} catch (Throwable e) {
             Throwable th = e;
             ctx.setRollbackOnly();
             while (th.getCause() != null) {
                 th = th.getCause();
             }
             throw new Exception(th.getMessage());
         } finally {
             if (session != null) {
                 try {
                     if(!this.ctx.getRollbackOnly()){
                         session.flush();
                     }
                     session.close();
                 } catch (HibernateException he) {
                     throw he;
                 }
             }
         }
    }

    /**
     * Reads defect attachments. The isDbLocationSpecified flag tells the subclass whether to use
     * fileLocation.
     */
    protected abstract java.util.Collection handleGetDefectAttachments(
    		Session session,
    		TenantVO tenantVO,
    		Long connectionId,
            String storageName,
            boolean isDbLocationSpecified,
            String fileLocation)
            throws java.lang.Exception;

    /**
     * The wrapper adds no checks on storageName or fileLocation. Validating them is left to the
     * handler.
     */
    public java.util.Collection getDefectAttachments(
    		TenantVO tenantVO,
            Long connectionId,
            java.lang.String storageName,
            boolean isDbLocationSpecified,
            java.lang.String fileLocation)
            throws java.lang.Exception {
    	Session session = null;
        try {
			session = getSession(tenantVO);
			return this.handleGetDefectAttachments(session, tenantVO, connectionId, storageName,
				isDbLocationSpecified, fileLocation);
		} catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            if (session != null) {
                try {
                    if(!this.ctx.getRollbackOnly()){
                        session.flush();
                    }
                    session.close();
                } catch (HibernateException he) {
                    throw he;
                }
            }
        }
    }

    /**
     * Attachment lookup for a single test case, scoped to a release iteration.
     */
    protected abstract java.util.Collection handleGetAttachmentsForTestCase(
    		Session session,
    		TenantVO tenantVO,
    		Long connectionId,
            String caseId,
            boolean isDbLocationSpecified,
            String fileLocation,
            String releaseIterationId)
            throws java.lang.Exception;
    /**
     * Takes no project name. The handler receives only the case id and the release iteration id.
     */
    public java.util.Collection getAttachmentsForTestCase(
    		TenantVO tenantVO,
            Long connectionId,
            java.lang.String caseId,
            boolean isDbLocationSpecified,
            java.lang.String fileLocation,
            java.lang.String releaseIterationId)
            throws java.lang.Exception {
    	Session session = null;
        try {
			session = getSession(tenantVO);
			return this.handleGetAttachmentsForTestCase(session, tenantVO, connectionId, caseId, isDbLocationSpecified,
				fileLocation, releaseIterationId);
		} catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            if (session != null) {
                try {
                    if(!this.ctx.getRollbackOnly()){
                        session.flush();
                    }
                    session.close();
                } catch (HibernateException he) {
                    throw he;
                }
            }
        }
    }

    /**
     * Unlike most handlers, this one receives no TenantVO. The tenant only decides which session
     * is opened.
     */
    protected abstract String handleGetDateFormat(Session session, Long connectionId)
        throws java.lang.Exception;

    /**
     * Even this read-only call flushes on success and marks rollback on failure.
     */
    public java.lang.String getDateFormat(TenantVO tenantVO,  Long connectionId)
        throws java.lang.Exception {
    	Session session = null;
        try {
			session = getSession(tenantVO);
			return this.handleGetDateFormat(session, connectionId);
		} catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            if (session != null) {
                try {
                    if(!this.ctx.getRollbackOnly()){
                        session.flush();
                    }
                    session.close();
                } catch (HibernateException he) {
                    throw he;
                }
            }
        }
    }

    /**
     * Users a task can be delegated to, for a given project and user.
     */
    protected abstract java.util.List handleGetUsersForDelegate(
    		Session session,
    		TenantVO tenantVO,
    		Long connectionId,
            String projectName,
            String userId,
            String releaseIterationId)
            throws java.lang.Exception;
    /**
     * Returns the handler's list without copying or filtering it.
     */
    public java.util.List getUsersForDelegate(
    		TenantVO tenantVO,
            Long connectionId,
            java.lang.String projectName,
            java.lang.String userId,
            java.lang.String releaseIterationId)
            throws java.lang.Exception {
    	Session session = null;
        try {
			session = getSession(tenantVO);
			return this.handleGetUsersForDelegate(session, tenantVO, connectionId, projectName, userId,
				releaseIterationId);
		} catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            if (session != null) {
                try {
                    if(!this.ctx.getRollbackOnly()){
                        session.flush();
                    }
                    session.close();
                } catch (HibernateException he) {
                    throw he;
                }
            }
        }
    }

    /**
     * Users a task can be reassigned to. It has the same parameters as the delegate lookup.
     */
    protected abstract java.util.List handleGetUsersForReassign(
    		Session session,
    		TenantVO tenantVO,
    		Long connectionId,
            String projectName,
            String userId,
            String releaseIterationId)
            throws java.lang.Exception;
    /**
     * Same wrapper as getUsersForDelegate, but it calls the reassign handler.
     */
    public java.util.List getUsersForReassign(TenantVO tenantVO,  Long connectionId,
            java.lang.String projectName,
            java.lang.String userId,
            java.lang.String releaseIterationId)
            throws java.lang.Exception {
    	Session session = null;
        try {
			session = getSession(tenantVO);
			return this.handleGetUsersForReassign(session, tenantVO, connectionId, projectName, userId,
				releaseIterationId);
		} catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            if (session != null) {
                try {
                    if(!this.ctx.getRollbackOnly()){
                        session.flush();
                    }
                    session.close();
                } catch (HibernateException he) {
                    throw he;
                }
            }
        }
    }
    
    /**
     * The handler receives only the session and connection id.
     */
    protected abstract java.util.List handleGetAutomationTypes(Session session, Long connectionId) throws java.lang.Exception;

    /**
     * The local variable adds nothing beyond returning the handler's list.
     */
    public java.util.List getAutomationTypes(
    		TenantVO tenantVO,
            Long connectionId)
            throws java.lang.Exception {
        Session session = null;
        try {
			session = this.getSession(tenantVO);
			List automationTypes =  this.handleGetAutomationTypes(session, connectionId);
			return automationTypes;
		} catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            if (session != null) {
                try {
                    if(!this.ctx.getRollbackOnly()){
                        session.flush();
                    }
                    session.close();
                } catch (HibernateException he) {
                    throw he;
                }
            }
        }
    }

    /**
     * Test adapters for one automation type in a project.
     */
    protected abstract java.util.List handleGetTestAdapters(Session session, String autoType, Long connectionId, String project) throws java.lang.Exception;

    /**
     * The parameter order here is autoType, connectionId, project, which differs from most other
     * methods in this class.
     */
    public java.util.List getTestAdapters(
    		TenantVO tenantVO,
            String autoType,
            Long connectionId,
            String project)
            throws java.lang.Exception {
        Session session = null;
        try {
			session = this.getSession(tenantVO);
			List testAdapters =  this.handleGetTestAdapters(session, autoType, connectionId, project);
			return testAdapters;
		} catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            if (session != null) {
                try {
                    if(!this.ctx.getRollbackOnly()){
                        session.flush();
                    }
                    session.close();
                } catch (HibernateException he) {
                    throw he;
                }
            }
        }
    }

    /**
     * Custom fields for an entity type, returned as a raw Map whose key and value types are left
     * to the subclass.
     */
    protected abstract java.util.Map handleGetCustomFields(Session session, TenantVO tenantVO, String entityType, Long connectionId,  String projectName) throws java.lang.Exception;

    /**
     * Uses the same rollback-and-flush pattern as every other wrapper.
     */
    public java.util.Map getCustomFields(TenantVO tenantVO,  String entityType, Long connectionId,  String projectName) throws java.lang.Exception {
        Session session = null;
        try {
    		session = this.getSession(tenantVO);
    		Map customFields = this.handleGetCustomFields(session, tenantVO, entityType, connectionId, projectName);
    		return customFields;
    	} catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            if (session != null) {
                try {
                    if(!this.ctx.getRollbackOnly()){
                        session.flush();
                    }
                    session.close();
                } catch (HibernateException he) {
                    throw he;
                }
            }
        }
    }

    /**
     * This connectionId is a String, while most other methods take a Long.
     */
    protected abstract Collection<ReleaseHierarchyVO> handleGetReleaseTreeLevelsToManageBuilds(Session session, String project, String connectionId) throws Exception;

    /**
     * Release tree levels used when managing builds, returned as typed ReleaseHierarchyVO items.
     */
    public Collection<ReleaseHierarchyVO> getReleaseTreeLevelsToManageBuilds(TenantVO tenantVO,  String project, String connectionId)
            throws Exception {
        Session session = null;
        try {
			session = this.getSession(tenantVO);
			return this.handleGetReleaseTreeLevelsToManageBuilds(session, project, connectionId);
		} catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            if (session != null) {
                try {
                    if(!this.ctx.getRollbackOnly()){
                        session.flush();
                    }
                    session.close();
                } catch (HibernateException he) {
                    throw he;
                }
            }
        }
    }

    /**
     * Builds the release plan tree for the given release and project.
     */
    protected abstract Collection handleGetReleasePlanTree(Session session, TenantVO tenantVO, ReleaseVO releaseVO, String project) throws Exception;

    /**
     * Returns a raw Collection. Callers must know the element type the subclass puts in it.
     */
    public Collection getReleasePlanTree(TenantVO tenantVO,  ReleaseVO releaseVO, String project)
            throws Exception {
        Session session = null;
        try {
			session = this.getSession(tenantVO);
			return this.handleGetReleasePlanTree(session, tenantVO, releaseVO, project);
		} catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            if (session != null) {
                try {
                    if(!this.ctx.getRollbackOnly()){
                        session.flush();
                    }
                    session.close();
                } catch (HibernateException he) {
                    throw he;
                }
            }
        }
    }
    
	
	/**
	 * Creates a domain through the given connection and returns the resulting DomainVO.
	 */
	protected abstract DomainVO handleCreateDomain(Session session, TenantVO tenantVO, DomainVO domainVO, Long connId) throws RemoteException, Exception;

	/**
	 * Also declares RemoteException, but any exception from the handler, RemoteException included,
	 * reaches the caller as a plain Exception.
	 */
	public DomainVO createDomain(TenantVO tenantVO, DomainVO domainVO, Long connId)
			throws RemoteException, Exception {
		
		Session session = null;
        try {
    		session = this.getSession(tenantVO);
    		DomainVO resultDomainVO = this.handleCreateDomain(session, tenantVO, domainVO, connId);
    		return resultDomainVO;
    	} catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());

        } finally {
            if (session != null) {
                try {
                    if(!this.ctx.getRollbackOnly()){
                        session.flush();
                    }
                    session.close();
                } catch (HibernateException he) {
                    throw he;
                }
            }
        }
	}

	
	/**
	 * The handler takes only the session. Whether LDAP is on is therefore decided per tenant
	 * session, not per connection.
	 */
	protected abstract Boolean handleIsLdapAuthenticationEnable(Session session) throws RemoteException, Exception;

	/**
	 * Returns a Boolean object, so callers should allow for null if the handler returns one.
	 */
	public Boolean isLdapAuthenticationEnable(TenantVO tenantVO)
			throws RemoteException, Exception {
		Session session = null;
		 try {
			 session = this.getSession(tenantVO);
			 return this.handleIsLdapAuthenticationEnable(session);
		} catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());

        } finally {
            if (session != null) {
                try {
                    if(!this.ctx.getRollbackOnly()){
                        session.flush();
                    }
                    session.close();
                } catch (HibernateException he) {
                    throw he;
                }
            }
        }
	}


	/**
	 * Queues mail for a domain. attMap is passed as a raw HashMap, with contents defined by the
	 * subclass.
	 */
	protected abstract void handleSaveInMailBatchjobqueueForDomain(Session session, HashMap attMap, MailingOptionsVO mailingOptionsVO) throws RemoteException, Exception;

	/**
	 * Returns nothing. Success is only signalled by the absence of an exception.
	 */
	public void saveInMailBatchjobqueueForDomain(TenantVO tenantVO, HashMap attMap, MailingOptionsVO mailingOptionsVO)throws RemoteException, Exception {
		
		// A failed queue write marks the transaction for rollback, so other work in the same
		// transaction is undone as well.
		Session session = null;
        try {
    		session = this.getSession(tenantVO);
    		this.handleSaveInMailBatchjobqueueForDomain(session, attMap, mailingOptionsVO);
    	} catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());

        } finally {
            if (session != null) {
                try {
                    if(!this.ctx.getRollbackOnly()){
                        session.flush();
                    }
                    session.close();
                } catch (HibernateException he) {
                    throw he;
                }
            }
        }
	}
	
	/**
	 * Moves a domain to toStatus. The comments and messageToUser values are passed through as
	 * given.
	 */
	protected abstract DomainVO handleChangeDomainStatus(Session session, TenantVO tenantVO,  String domainId, String toStatus, String comments, String messageToUser, Long connId) throws RemoteException, Exception;

	/**
	 * The domainId is a String and connId is a Long, which matches the handler's signature.
	 */
	public DomainVO changeDomainStatus(TenantVO tenantVO,  String domainId, String toStatus, String comments, String messageToUser, Long connId)throws RemoteException, Exception {
	
		Session session = null;
	    try {
			session = this.getSession(tenantVO);
			return this.handleChangeDomainStatus(session, tenantVO, domainId, toStatus, comments,messageToUser, connId);
		} catch (Throwable e) {
	        Throwable th = e;
	        ctx.setRollbackOnly();
	        while (th.getCause() != null) {
	            th = th.getCause();
	        }
	        throw new Exception(th.getMessage());

	    } finally {
	        if (session != null) {
	            try {
	                if(!this.ctx.getRollbackOnly()){
	                    session.flush();
	                }
	                session.close();
	            } catch (HibernateException he) {
	                throw he;
	            }
	        }
	    }
	}
	
	
	/**
	 * The handler's date parameters are named frombDate and tDate. They receive fromDate and
	 * toDate in that order.
	 */
	protected abstract ALMStatusVO handleLicenseUpdate(Session session, TenantVO tenantVO, LicenseDetailsVO newLicenseVO, Long connId, String durationType, String frombDate, String tDate) throws RemoteException, Exception;
		
	/**
	 * Dates travel as Strings. Their format and range checks belong to the handler.
	 */
	public ALMStatusVO licenseUpdate(TenantVO tenantVO, LicenseDetailsVO newLicenseVO, Long connId, String durationType, String fromDate, String toDate)throws RemoteException, Exception {
		
		Session session = null;
	    try {
			session = this.getSession(tenantVO);
			// Argument order must match the handler: durationType, then fromDate, then toDate.
			return this.handleLicenseUpdate(session, tenantVO, newLicenseVO, connId, durationType, fromDate, toDate);
		} catch (Throwable e) {
	        Throwable th = e;
	        ctx.setRollbackOnly();
	        while (th.getCause() != null) {
	            th = th.getCause();
	        }
	        throw new Exception(th.getMessage());

	    } finally {
	        if (session != null) {
	            try {
	                if(!this.ctx.getRollbackOnly()){
	                    session.flush();
	                }
	                session.close();
	            } catch (HibernateException he) {
	                throw he;
	            }
	        }
	    }
	}
	
	
	/**
	 * Release plan tree for test execution. The handler name puts TestExec first, while the public
	 * method puts Get first.
	 */
	protected abstract Collection handleTestExecGetReleasePlanTree(Session session, TenantVO tenantVO, ReleaseVO releaseVO, String project) throws Exception;

	/**
	 * Has the same parameters as getReleasePlanTree but calls a different handler.
	 */
	public Collection getTestExecReleasePlanTree(TenantVO tenantVO, ReleaseVO releaseVO, String project)
			throws Exception {
		Session session = null;
	    try {
			session = this.getSession(tenantVO);
			return this.handleTestExecGetReleasePlanTree(session, tenantVO, releaseVO, project);
		} catch (Throwable e) {
	        Throwable th = e;
	        ctx.setRollbackOnly();
	        while (th.getCause() != null) {
	            th = th.getCause();
	        }
	        throw new Exception(th.getMessage());
	    } finally {
	        if (session != null) {
	            try {
	                if(!this.ctx.getRollbackOnly()){
	                    session.flush();
	                }
	                session.close();
	            } catch (HibernateException he) {
	                throw he;
	            }
	        }
	    }
	}
	
	
	/**
	 * Test runs for one case id within a release and project.
	 */
	protected abstract Collection handleRetrieveTestRuns(Session session, TenantVO tenantVO, ReleaseVO releaseVO, String caseID, String project) throws Exception;

	/**
	 * The caseID value is passed unchanged. A null or unknown id is handled by the subclass.
	 */
	public Collection retrieveTestRuns(TenantVO tenantVO, ReleaseVO releaseVO, String caseID, String project)
			throws Exception {
		
		Session session = null;
	    try {
			session = this.getSession(tenantVO);
			return this.handleRetrieveTestRuns(session, tenantVO, releaseVO, caseID, project);
		} catch (Throwable e) {
	        Throwable th = e;
	        ctx.setRollbackOnly();
	        while (th.getCause() != null) {
	            th = th.getCause();
	        }
	        throw new Exception(th.getMessage());

	    } finally {
	        if (session != null) {
	            try {
	                if(!this.ctx.getRollbackOnly()){
	                    session.flush();
	                }
	                session.close();
	            } catch (HibernateException he) {
	                throw he;
	            }
	        }
	    }
	}
	
	
/**
 * Adds a build described by buildVO.
 */
protected abstract ALMStatusVO handleAddBuild(Session session, TenantVO tenantVO, BuildVO buildVO) throws Exception;
	
	/**
	 * Any failure rolls back and surfaces as a plain Exception holding only the root message.
	 */
	public ALMStatusVO addBuild(TenantVO tenantVO, BuildVO buildVO)throws Exception {
	
		Session session = null;
		try {
			session = this.getSession(tenantVO);
			return this.handleAddBuild(session, tenantVO, buildVO);
		} catch (Throwable e) {
	        Throwable th = e;
	        ctx.setRollbackOnly();
	        while (th.getCause() != null) {
	            th = th.getCause();
	        }
	        throw new Exception(th.getMessage());

	    } finally {
	        if (session != null) {
	            try {
	                if(!this.ctx.getRollbackOnly()){
	                    session.flush();
	                }
	                session.close();
	            } catch (HibernateException he) {
	                throw he;
	            }
	        }
	    }
	}
	
	
/**
 * Updates an existing build from buildVO.
 */
protected abstract ALMStatusVO handleUpdateBuild(Session session, TenantVO tenantVO, BuildVO buildVO) throws Exception;
	
	/**
	 * Same wrapper as addBuild, but it calls the update handler.
	 */
	public ALMStatusVO updateBuild(TenantVO tenantVO, BuildVO buildVO)throws Exception {
	
		Session session = null;
		try {
			session = this.getSession(tenantVO);
			return this.handleUpdateBuild(session, tenantVO, buildVO);
		} catch (Throwable e) {
	        Throwable th = e;
	        ctx.setRollbackOnly();
	        while (th.getCause() != null) {
	            th = th.getCause();
	        }
	        throw new Exception(th.getMessage());

	    } finally {
	        if (session != null) {
	            try {
	                if(!this.ctx.getRollbackOnly()){
	                    session.flush();
	                }
	                session.close();
	            } catch (HibernateException he) {
	                throw he;
	            }
	        }
	    }
	}


/**
 * Build search. The owner, buildNo and buildDate values are filter Strings passed on as given.
 */
protected abstract Collection handleRetrieveBuilds(Session session, TenantVO tenantVO, String project, String owner, String buildNo, String buildDate) throws Exception;

	/**
	 * A buildDate given as a String is interpreted by the subclass.
	 */
	public Collection retrieveBuilds(TenantVO tenantVO, String project, String owner, String buildNo, String buildDate)
			throws Exception {
		
		Session session = null;
	    try {
			session = this.getSession(tenantVO);
			return this.handleRetrieveBuilds(session, tenantVO, project, owner, buildNo, buildDate);
		} catch (Throwable e) {
	        Throwable th = e;
	        ctx.setRollbackOnly();
	        while (th.getCause() != null) {
	            th = th.getCause();
	        }
	        throw new Exception(th.getMessage());

	    } finally {
	        if (session != null) {
	            try {
	                if(!this.ctx.getRollbackOnly()){
	                    session.flush();
	                }
	                session.close();
	            } catch (HibernateException he) {
	                throw he;
	            }
	        }
	    }
	}
	
	
/**
 * Tests within a test suite run, looked up by run id in a release.
 */
protected abstract Collection handleRetrieveTSuiteTests(Session session, TenantVO tenantVO, ReleaseVO releaseVO, Long runId) throws Exception;
	
	/**
	 * Same session pattern. The runId is a Long and may be null.
	 */
	public Collection retrieveTSuiteTests(TenantVO tenantVO, ReleaseVO releaseVO, Long runId)throws Exception {
	
		Session session = null;
		try {
			session = this.getSession(tenantVO);
			return this.handleRetrieveTSuiteTests(session, tenantVO, releaseVO, runId);
		} catch (Throwable e) {
	        Throwable th = e;
	        ctx.setRollbackOnly();
	        while (th.getCause() != null) {
	            th = th.getCause();
	        }
	        throw new Exception(th.getMessage());

	    } finally {
	        if (session != null) {
	            try {
	                if(!this.ctx.getRollbackOnly()){
	                    session.flush();
	                }
	                session.close();
	            } catch (HibernateException he) {
	                throw he;
	            }
	        }
	    }
	}


/**
 * Links the tests in the given list to a test suite. The list is raw, so its element type is
 * defined by the subclass.
 */
protected abstract ALMStatusVO handleLinkTestToTestSuite(
		Session session,
    	TenantVO tenantVO,
    	ReleaseVO releaseVO,
    	List list, 
    	Long connid) throws Exception;
	
}
