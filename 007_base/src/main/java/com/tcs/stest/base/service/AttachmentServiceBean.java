/*
 * Implements the attachment operations as a template. Each public method opens a Hibernate session
 * for the caller's tenant schema, passes it to an abstract handle method written by a subclass,
 * then flushes and closes the session. A StestException from the handler or the tenant check marks
 * the container transaction rollback-only and is rethrown; any other Throwable is wrapped in
 * EJBException. The container supplies ctx through setSessionContext, and all instances share one
 * cached session factory.
 */
package com.tcs.stest.base.service;

import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.AttachmentsParamsVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;

import java.util.Collection;
import java.util.List;

import javax.ejb.EJBException;
import javax.naming.NamingException;

import org.hibernate.Session;
import org.hibernate.SessionFactory;

/**
 * Use this to work with Attachments
 */
public abstract class AttachmentServiceBean implements javax.ejb.SessionBean
{
	private static final StestLogger LOGGER = StestLogger.getLogger(AttachmentServiceBean.class.getName());
	/**
     * @see com.tcs.stest.base.service.AttachmentService#getAttachments(TenantVO,AttachmentVO)
     */
    public Collection getAttachments(TenantVO tenantVO,AttachmentVO attachment ) throws StestException
    {
        // Stays null if getSession throws, so finally has nothing to flush or close.
        Session session=null;
        try
        {
            session = getSession(tenantVO);		
             return this.handleGetAttachments(session, tenantVO,
                 attachment);
        } 
        catch(StestException tvpe)
        {
            // Marking rollback-only before rethrowing makes finally skip the flush, so the
            // handler's pending changes are not written and the transaction rolls back.
            ctx.setRollbackOnly();
            throw tvpe;
        }
        catch(Throwable th)
        {
            // Everything else, runtime exceptions included, is wrapped. Rollback-only is not set
            // here, so finally still flushes before the EJBException leaves.
            throw(new EJBException("AttachmentServiceBean.getAttachments "
                    ,new Exception(th.toString(), th)));
        }
        finally
        {
            if(session!=null)
            {
                try
                {
                    // The inner finally closes the session even when flush throws. A
                    // HibernateException from flush or close is logged and rethrown; because it
                    // comes from finally, it replaces whatever result or exception the try block
                    // produced.
                    try {
                        if(!ctx.getRollbackOnly())
                            session.flush();
                    } finally {
                        session.close();
                    }
                }
                catch(org.hibernate.HibernateException he)
                {
                    LOGGER.printStackTrace(he);
                    throw he;
                }
            }
        }
    }


    /**
     * Subclass hook that gets an open tenant session; the caller flushes and closes it afterwards.
     */
    public abstract Collection handleGetAttachments(
            Session session,TenantVO tenantVO,AttachmentVO attachment ) throws StestException;

   /**
     * @see com.tcs.stest.base.service.AttachmentService#addAttachments(TenantVO,AttachmentsParamsVO,AttachmentVO)
     */
    public StatusVO addAttachments(TenantVO tenantVO,AttachmentsParamsVO attachmentsParams,AttachmentVO attachment ) throws StestException
    {
        Session session=null;
        try
        {
            session = getSession(tenantVO);		
             return this.handleAddAttachments(session, tenantVO,
                 attachmentsParams,
                 attachment);
        }
        catch(StestException tvpe)
        {
            ctx.setRollbackOnly();
            throw tvpe;
        }
        catch(Throwable th)
        {
            throw(new EJBException("AttachmentServiceBean.addAttachments "
                    ,new Exception(th.toString(), th)));
        }
        finally
        {
            if(session!=null)
            {
                try
                {
                    // Here, unlike the other methods, a flush failure is wrapped in EJBException,
                    // and close runs in its own finally. A close failure is logged and rethrown,
                    // which replaces that EJBException.
                    if(!ctx.getRollbackOnly())
                        session.flush();
                }
                catch(org.hibernate.HibernateException he)
                {
                    throw(new EJBException("AttachmentServiceBean.addAttachments "
                            ,new Exception(he.toString(), he)));
                }
                finally
                {
                    try
                    {
                        session.close();
                    }
                    catch(org.hibernate.HibernateException he)
                    {
                        LOGGER.printStackTrace(he);
                        throw he;
                    }
                }
            }
        }
    }


    /**
     * Subclass hook for adding one attachment with its parameters; the StatusVO it returns goes
     * back to the caller unchanged.
     */
    public abstract StatusVO handleAddAttachments(
            Session session,TenantVO tenantVO,AttachmentsParamsVO attachmentsParams,AttachmentVO attachment ) throws StestException;

   /**
     * @see com.tcs.stest.base.service.AttachmentService#deleteAttachment(TenantVO,AttachmentVO)
     */
    public StatusVO deleteAttachment(TenantVO tenantVO,AttachmentVO attachment ) throws StestException
    {
        // A StestException marks rollback-only, so the delete is not flushed; other failures are
        // wrapped and the flush still runs.
        Session session=null;
        try
        {
            session = getSession(tenantVO);		
             return this.handleDeleteAttachment(session, tenantVO,
                 attachment);
        }
        catch(StestException tvpe)
        {
            ctx.setRollbackOnly();
            throw tvpe;
        }
        catch(Throwable th)
        {
            throw(new EJBException("AttachmentServiceBean.deleteAttachment "
                    ,new Exception(th.toString(), th)));
        }
        finally
        {
            if(session!=null)
            {
                try
                {
                    try {
                        if(!ctx.getRollbackOnly())
                            session.flush();
                    } finally {
                        session.close();
                    }
                }
                catch(org.hibernate.HibernateException he)
                {
                    LOGGER.printStackTrace(he);
                    throw he;
                }
            }
        }
    }


    public abstract StatusVO handleDeleteAttachment(
            Session session,TenantVO tenantVO,AttachmentVO attachment ) throws StestException;

   /**
     * @see com.tcs.stest.base.service.AttachmentService#downloadAttachments(TenantVO,AttachmentVO)
     */
    public String downloadAttachments(TenantVO tenantVO,AttachmentVO attachment ) throws StestException
    {
        // The String comes straight from handleDownloadAttachments; the session is flushed and
        // closed before it reaches the caller.
        Session session=null;
        try
        {
            session = getSession(tenantVO);		
             return this.handleDownloadAttachments(session,tenantVO,
                 attachment);
        } 
        catch(StestException tvpe)
        {
            ctx.setRollbackOnly();
            throw tvpe;
        }
        catch(Throwable th)
        {
            throw(new EJBException("AttachmentServiceBean.downloadAttachments "
                    ,new Exception(th.toString(), th)));
        }
        finally
        {
            if(session!=null)
            {
                try
                {
                    try {
                        if(!ctx.getRollbackOnly())
                            session.flush();
                    } finally {
                        session.close();
                    }
                }
                catch(org.hibernate.HibernateException he)
                {
                    LOGGER.printStackTrace(he);
                    throw he;
                }
            }
        }
    }


    protected abstract String handleDownloadAttachments(
            Session session, TenantVO tenantVO,AttachmentVO attachment ) throws StestException;

   /**
     * @see com.tcs.stest.base.service.AttachmentService#changeScreenshotFileName(TenantVO,AttachmentVO,String)
     */
    public void changeScreenshotFileName(TenantVO tenantVO,AttachmentVO attachment,String newFileName ) throws StestException
    {
        // Returns nothing, so only the absence of an exception signals success.
        Session session=null;
        try
        {
            session = getSession(tenantVO);		
             this.handleChangeScreenshotFileName(session,tenantVO,
                 attachment,newFileName);
        } 
        catch(StestException tvpe)
        {
            ctx.setRollbackOnly();
            throw tvpe;
        }
        catch(Throwable th)
        {
            throw(new EJBException("AttachmentServiceBean.changeScreenshotFileName "
                    ,new Exception(th.toString(), th)));
        }
        finally
        {
            if(session!=null)
            {
                try
                {
                    try {
                        if(!ctx.getRollbackOnly())
                            session.flush();
                    } finally {
                        session.close();
                    }
                }
                catch(org.hibernate.HibernateException he)
                {
                    LOGGER.printStackTrace(he);
                    throw he;
                }
            }
        }
    }


    protected abstract void handleChangeScreenshotFileName(
            Session session,TenantVO tenantVO, AttachmentVO attachment, String newFileName) throws StestException;

   /**
     * @see com.tcs.stest.base.service.AttachmentService#bulkAddAttachments(TenantVO,AttachmentsParamsVO,List)
     */
    public StatusVO bulkAddAttachments(TenantVO tenantVO,AttachmentsParamsVO attachmentsParams,List attachmentvo ) throws StestException
    {
        Session session=null;
        try
        {
            // The whole list goes to one handler call in one session, so a StestException marks
            // the entire batch rollback-only, not single entries.
            session = getSession(tenantVO);		
             return this.handleBulkAddAttachments(session, tenantVO,
                 attachmentsParams,
                 attachmentvo);
        }
        catch(StestException tvpe)
        {
            ctx.setRollbackOnly();
            throw tvpe;
        }
        catch(Throwable th)
        {
            throw(new EJBException("AttachmentServiceBean.addAttachments "
                    ,new Exception(th.toString(), th)));
        }
        finally
        {
            if(session!=null)
            {
                try
                {
                    try {
                        if(!ctx.getRollbackOnly())
                            session.flush();
                    } finally {
                        session.close();
                    }
                }
                catch(org.hibernate.HibernateException he)
                {
                    LOGGER.printStackTrace(he);
                    throw he;
                }
            }
        }
    }


    public abstract StatusVO handleBulkAddAttachments(
            Session session,TenantVO tenantVO,AttachmentsParamsVO attachmentsParams,List attachmentvo ) throws StestException;


  public void ejbCreate()
      throws javax.ejb.CreateException {}

  public void ejbPostCreate() 
                       throws javax.ejb.CreateException {}

  /**
   * Every public method reads this in finally, so the container must set it through
   * setSessionContext before any business call.
   */
  protected javax.ejb.SessionContext ctx = null;
  /**
   * Static, so every instance of this bean class shares one factory.
   */
  private static SessionFactory sessionFactory = null;
  
  public void setSessionContext(javax.ejb.SessionContext ctx) {
    this.ctx = ctx;
  }

	/**
	 * Fetched from HibernateUtils on first use and reused after that; a NamingException from the
	 * lookup reaches the public methods as a Throwable and is wrapped in EJBException.
	 */
	private SessionFactory getSessionFactory() throws NamingException 
    {
		if(sessionFactory == null) {
			sessionFactory = HibernateUtils.getSessionFactory();
		}
		return sessionFactory;
	}
	
	private Session getSession(TenantVO tenantVO) throws org.hibernate.HibernateException,
		javax.naming.NamingException, StestException 
    {
        // A missing TenantVO or schema raises StestException before any session exists, so the
        // caller marks rollback-only and session stays null.
        if (tenantVO == null || tenantVO.getSchema() == null)
            throw new StestException("TENANT_SCHEMA_NOT_SET");
        
        // tenantIdentifier binds the new session to the tenant named by the schema, so every query
        // in the handler runs against that tenant.
        return (getSessionFactory().withOptions().tenantIdentifier(tenantVO.getSchema()).openSession());
	}
  /**
   * @see javax.ejb.SessionBean#ejbRemove()
   */
  public void ejbRemove() {}

  /**
   * @see javax.ejb.SessionBean#ejbPassivate()
   */
  public void ejbPassivate() {}

  /**
   * @see javax.ejb.SessionBean#ejbActivate()
   */
  public void ejbActivate() {}

}
