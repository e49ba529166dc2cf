/*
 * Wraps a set of document, folder, workflow, wiki and link operations in one repeated session-bean
 * template. Each public business method opens a Hibernate session for the caller's tenant schema
 * and passes it to a matching protected abstract handle method that a concrete subclass
 * implements. It then flushes and closes that session in a finally block. A checked StestException
 * marks the container transaction rollback-only and is rethrown unchanged, which also makes the
 * finally block skip the flush. Any other Throwable is wrapped in an unchecked EJB exception
 * labelled with a method name. The container must call setSessionContext before any business
 * method, and the static SessionFactory is created on the first session request and then shared.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadStatusVO;
import com.tcs.stest.alm.vo.FolderCrudVO;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.ProjectUserDetailsVO;
import com.tcs.stest.alm.vo.WorkflowParamsVO;
import com.tcs.stest.alm.vo.document.DocBulkUpdateVO;
import com.tcs.stest.alm.vo.document.DocCrudVO;
import com.tcs.stest.alm.vo.document.DocListVO;
import com.tcs.stest.alm.vo.document.DocMasterDataVO;
import com.tcs.stest.alm.vo.document.DocParamsVO;
import com.tcs.stest.alm.vo.document.DocQueryVO;
import com.tcs.stest.alm.vo.document.ImportMasterDataVO;
import com.tcs.stest.alm.vo.document.PasteParamVO;
import com.tcs.stest.alm.vo.req.ComparisonResultVO;
import com.tcs.stest.alm.vo.req.EntityComparisonVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCopyParamsVO;
import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.LoggableEJBException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;

import java.util.List;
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
 * Template base for the facade. The public methods hold no business logic, only session lifetime
 * and exception mapping, and each one delegates to an abstract handler with the same name stem
 * prefixed by handle. The wrapper owns the session it passes in: it flushes and closes it after
 * the handler returns. A handler that closed the session itself would make that later flush fail.
 */
public abstract class DocumentServiceBean implements SessionBean {
	
/**
 * Shared by every instance. In this class it only prints Hibernate failures from flush or close,
 * and only in the wrappers that wrap other errors in a plain EJBException.
 */
private static final StestLogger LOGGER = StestLogger.getLogger(DocumentServiceBean.class.getName());
	
	/**
	 * Contract for the save-folder handler. It receives an already opened tenant session plus the
	 * caller's arguments, and its return value goes straight back to the caller. Throwing
	 * StestException makes the wrapper mark rollback. Any other exception is wrapped, and the
	 * session is still flushed unless rollback was marked elsewhere.
	 */
	protected abstract ALMStatusVO handleSaveFolder(Session session, TenantVO tenantVO, FolderCrudVO folderCrudVO ) throws StestException;

    /**
     * Reference trace for the wrappers below. With a schema set on tenantVO, getSession opens a
     * session and the handler's result becomes the pending return value. The finally block then
     * flushes, because nothing marked rollback, closes the session, and only then hands the result
     * back. With a null tenantVO or null schema, getSession throws StestException before session
     * is assigned, so the catch marks rollback and the finally block has nothing to close.
     */
    public  ALMStatusVO saveFolder(TenantVO tenantVO, FolderCrudVO folderCrudVO ) throws StestException {
            // Starts as null so the finally block can tell whether getSession succeeded. A failed
            // open leaves it null, and all cleanup is skipped.
            Session session = null;
                try  {
                  // A new session is opened on every call and closed before returning, so no
                  // loaded entity state carries over between business calls on the same bean
                  // instance.
                  session = this.getSession(tenantVO);
                   return handleSaveFolder(session, tenantVO, folderCrudVO);
                 } catch (StestException e) {
                        // set rollback and throw from here
                         ctx.setRollbackOnly();
                         // Rethrowing the same instance keeps the checked type and its message for
                         // the caller. Rollback is already marked here, so the finally block skips
                         // the flush and only closes the session. This catch has to come before
                         // the Throwable catch, because Java rejects a catch of a subtype placed
                         // after its supertype.
                         throw e;
                 } catch (Throwable th) {
                         // Receives everything that is not a StestException: runtime exceptions,
                         // Errors, and a NamingException from the SessionFactory lookup. Example:
                         // a handler throwing IllegalArgumentException("bad id") reaches the
                         // caller as a LoggableEJBException labelled
                         // "DocumentServiceBean.saveFolder ". Its cause is an Exception whose
                         // message is "java.lang.IllegalArgumentException: bad id" and whose own
                         // cause is the original. This branch does not mark rollback itself.
                         throw new LoggableEJBException(
                                         "DocumentServiceBean.saveFolder ",
                                         new Exception(th.toString(), th));
                 } finally {
                       // Cleanup only runs when a session was actually opened. It runs after
                       // either catch block has produced its exception, and also after a normal
                       // return.
                       if(session != null){
                              try {
                                          try {
                                                  // Read at cleanup time, so it reflects a rollback
                                                  // marked by the StestException branch, by the
                                                  // handler, or by the container during the call. Once
                                                  // the transaction is doomed, the handler's pending
                                                  // changes are not sent to the database from here.
                                                  if (!ctx.getRollbackOnly()) {
                                                          // Writes every pending insert, update and delete,
                                                          // including changes Hibernate detects on entities
                                                          // the handler loaded and modified. It therefore also
                                                          // runs after handlers that only read.
                                                          session.flush();
                                                  }
                                          } finally {
                                                  // Sits in an inner finally so the session is closed
                                                  // even when flush throws. The flush exception then
                                                  // continues outward once close has run.
                                                  session.close();
                                          }
                              } catch (HibernateException he) {
                           		    	// A HibernateException from flush or close reaches the
                           		    	// caller as it is, not wrapped and without rollback being
                           		    	// marked here. Because it is thrown from a finally block,
                           		    	// it takes the place of whatever was pending. A normal
                           		    	// return value is discarded, and a StestException or
                           		    	// wrapped exception already in flight is replaced by this
                           		    	// one.
                           		    	throw he;
                              }
                       }        
                 }
      }

	
	/**
	 * Handler for document creation. It gets the DocCrudVO exactly as the caller passed it.
	 * Entities it saves reach the database at the wrapper's flush at the latest, unless it flushes
	 * earlier itself.
	 */
	protected abstract ALMStatusVO handleCreateDocument(Session session, TenantVO tenantVO, DocCrudVO docCrudVO ) throws StestException;

    /**
     * Same template as saveFolder, with its own failure label. Since the flush runs after the
     * handler has returned, a constraint violation detected at flush time surfaces from the
     * finally block as a HibernateException. It does not pass through the StestException or
     * Throwable catches.
     */
    public  ALMStatusVO createDocument(TenantVO tenantVO, DocCrudVO docCrudVO ) throws StestException {
            Session session = null;
                try  {
                  session = this.getSession(tenantVO);
                   return handleCreateDocument(session, tenantVO, docCrudVO);
                 } catch (StestException e) {
                        // set rollback and throw from here
                         ctx.setRollbackOnly();
                         throw e;
                 } catch (Throwable th) {
                         throw new LoggableEJBException(
                                         "DocumentServiceBean.createDocument ",
                                         new Exception(th.toString(), th));
                 } finally {
                       if(session != null){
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


	
	/**
	 * Handler for check-out. It takes a DocParamsVO rather than a DocCrudVO and receives the
	 * tenant as well as the session.
	 */
	protected abstract ALMStatusVO handleCheckOutDocument(Session session, TenantVO tenantVO, DocParamsVO params) throws StestException;

    /**
     * A StestException from the handler dooms the transaction, so nothing the handler changed in
     * the session is flushed by this wrapper. A successful call flushes those changes before the
     * ALMStatusVO is returned.
     */
    public  ALMStatusVO checkOutDocument(TenantVO tenantVO, DocParamsVO  params) throws StestException {
            Session session = null;
                try  {
                  session = this.getSession(tenantVO);
                   // The handler result is only held here. The caller receives it after the
                   // finally block has flushed and closed the session without throwing.
                   return handleCheckOutDocument(session, tenantVO,params );
                 } catch (StestException e) {
                        // set rollback and throw from here
                         ctx.setRollbackOnly();
                         throw e;
                 } catch (Throwable th) {
                         throw new LoggableEJBException(
                                         "DocumentServiceBean.checkOutDocument ",
                                         new Exception(th.toString(), th));
                 } finally {
                       if(session != null){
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

	
	/**
	 * Handler for check-in. It takes the full DocCrudVO, unlike check-out, which takes a
	 * DocParamsVO.
	 */
	protected abstract ALMStatusVO handleCheckInDocument(Session session, TenantVO tenantVO, DocCrudVO docCrudVO) throws StestException;

    /**
     * Wraps the check-in handler in the standard session template. Any failure other than
     * StestException becomes a LoggableEJBException labelled with this method's name.
     */
    public  ALMStatusVO checkInDocument(TenantVO tenantVO, DocCrudVO  docCrudVO) throws StestException {
            Session session = null;
                try  {
                  session = this.getSession(tenantVO);
                   return handleCheckInDocument(session, tenantVO,docCrudVO);
                 } catch (StestException e) {
                        // set rollback and throw from here
                         ctx.setRollbackOnly();
                         throw e;
                 } catch (Throwable th) {
                         throw new LoggableEJBException(
                                         "DocumentServiceBean.checkInDocument ",
                                         new Exception(th.toString(), th));
                 } finally {
                       if(session != null){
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

	
	/**
	 * Query handler returning DocMasterDataVO. It receives the MasterDataQueryVO unchanged along
	 * with the tenant.
	 */
	protected abstract DocMasterDataVO handleGetMasterData(Session session, TenantVO tenantVO, MasterDataQueryVO params) throws StestException;

    /**
     * Although it only returns data, a StestException still marks the current container
     * transaction rollback-only. When that transaction was propagated from the caller, the
     * caller's other work is doomed as well.
     */
    public  DocMasterDataVO getMasterData(TenantVO tenantVO, MasterDataQueryVO params) throws StestException {
            Session session = null;
                try  {
                  session = this.getSession(tenantVO);
                   // The returned DocMasterDataVO is built while the session is open. Anything the
                   // caller touches after return is read after the session has been closed.
                   return handleGetMasterData(session, tenantVO,params );
                 } catch (StestException e) {
                        // set rollback and throw from here
                         ctx.setRollbackOnly();
                         throw e;
                 } catch (Throwable th) {
                         throw new LoggableEJBException(
                                         "DocumentServiceBean.getMasterData ",
                                         new Exception(th.toString(), th));
                 } finally {
                       if(session != null){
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

	
	/**
	 * Handler for folder deletion. It takes the same FolderCrudVO type as the save-folder handler.
	 */
	protected abstract ALMStatusVO handleDeleteFolder(Session session, TenantVO tenantVO, FolderCrudVO folderCrudVO ) throws StestException;

    /**
     * Deletions staged by the handler are only executed at the flush in the finally block. A
     * delete the database refuses at that point therefore appears as a HibernateException after
     * the handler has already returned its status.
     */
    public  ALMStatusVO deleteFolder(TenantVO tenantVO, FolderCrudVO folderCrudVO ) throws StestException {
            Session session = null;
                try  {
                  session = this.getSession(tenantVO);
                   return handleDeleteFolder(session, tenantVO, folderCrudVO);
                 } catch (StestException e) {
                        // set rollback and throw from here
                         ctx.setRollbackOnly();
                         throw e;
                 } catch (Throwable th) {
                         throw new LoggableEJBException(
                                         "DocumentServiceBean.deleteFolder ",
                                         new Exception(th.toString(), th));
                 } finally {
                       if(session != null){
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

	
	/**
	 * The only handler here that takes an extra boolean. It returns the base StatusVO type instead
	 * of ALMStatusVO.
	 */
	protected abstract StatusVO handleDelegateUserForDocument(Session session, TenantVO tenantVO, WorkflowParamsVO workflowParams, boolean undoCheckOut) throws StestException;

    /**
     * Passes workflowParams and the undoCheckOut flag to the handler unchanged, so how the flag is
     * interpreted lies entirely with the implementing subclass.
     */
    public  StatusVO delegateUserForDocument(TenantVO tenantVO, WorkflowParamsVO workflowParams, boolean undoCheckOut) throws StestException {
            Session session = null;
                try  {
                  session = this.getSession(tenantVO) ;
                   return handleDelegateUserForDocument(session, tenantVO, workflowParams, undoCheckOut);
                 } catch (StestException e) {
                        // set rollback and throw from here
                         ctx.setRollbackOnly();
                         throw e;
                 } catch (Throwable th) {
                         throw new LoggableEJBException(
                                         "DocumentServiceBean.delegateUserForDocument ",
                                         new Exception(th.toString(), th));
                 } finally {
                       if(session != null){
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
	
	/**
	 * Handler for document deletion. It receives the DocCrudVO and the tenant.
	 */
	protected abstract ALMStatusVO handleDeleteDocument(Session session, TenantVO tenantVO, DocCrudVO  docCrudVO) throws StestException;

    /**
     * Standard template. A missing tenant schema shows up here as a StestException from getSession
     * and is rethrown, with rollback marked, before the handler is ever called.
     */
    public  ALMStatusVO deleteDocument(TenantVO tenantVO, DocCrudVO  docCrudVO) throws StestException {
            Session session = null;
                try  {
                  session = this.getSession(tenantVO);
                   return handleDeleteDocument(session, tenantVO,docCrudVO);
                 } catch (StestException e) {
                        // set rollback and throw from here
                         ctx.setRollbackOnly();
                         throw e;
                 } catch (Throwable th) {
                         throw new LoggableEJBException(
                                         "DocumentServiceBean.deleteDocument ",
                                         new Exception(th.toString(), th));
                 } finally {
                       if(session != null){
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

	
	/**
	 * Query handler returning a DocListVO built from the DocQueryVO.
	 */
	protected abstract DocListVO handleGetDocumentRevisionHistory(Session session, TenantVO tenantVO, DocQueryVO queryVO) throws StestException;

    /**
     * Returns the handler's list only after the flush and close have succeeded. A close failure
     * therefore replaces even a fully built result.
     */
    public  DocListVO getDocumentRevisionHistory(TenantVO tenantVO, DocQueryVO queryVO) throws StestException {
            Session session = null;
                try  {
                  session = this.getSession(tenantVO);
                   return handleGetDocumentRevisionHistory(session, tenantVO, queryVO);
                 } catch (StestException e) {
                        // set rollback and throw from here
                         ctx.setRollbackOnly();
                         throw e;
                 } catch (Throwable th) {
                         throw new LoggableEJBException(
                                         "DocumentServiceBean.getDocumentRevisionHistory ",
                                         new Exception(th.toString(), th));
                 } finally {
                       if(session != null){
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

	
	/**
	 * Handler for document updates. It takes the same DocCrudVO type as create, check-in and
	 * delete.
	 */
	protected abstract ALMStatusVO handleUpdateDocument(Session session, TenantVO tenantVO, DocCrudVO docCrudVO) throws StestException;

    /**
     * Updates made by the handler to loaded entities are written at the flush in the finally block
     * through Hibernate's change detection, even if the handler never calls save or update
     * explicitly.
     */
    public  ALMStatusVO updateDocument(TenantVO tenantVO, DocCrudVO docCrudVO ) throws StestException {
            Session session = null;
                try  {
                  session = this.getSession(tenantVO);
                   return handleUpdateDocument(session, tenantVO, docCrudVO);
                 } catch (StestException e) {
                        // set rollback and throw from here
                         ctx.setRollbackOnly();
                         throw e;
                 } catch (Throwable th) {
                         throw new LoggableEJBException(
                                         "DocumentServiceBean.updateDocument ",
                                         new Exception(th.toString(), th));
                 } finally {
                       if(session != null){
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

	
	/**
	 * Returns a raw List. The element type is decided solely by the implementing handler, and
	 * callers must cast its elements.
	 */
	protected abstract List handleGetDocumentsTree(Session session, TenantVO tenantVO, DocQueryVO queryVO) throws StestException;

    /**
     * Standard template around the tree query. The raw List from the handler is returned as it is.
     */
    public  List getDocumentsTree(TenantVO tenantVO, DocQueryVO queryVO) throws StestException {
            Session session = null;
                try  {
                  session = this.getSession(tenantVO);
                   return handleGetDocumentsTree(session, tenantVO,queryVO );
                 } catch (StestException e) {
                        // set rollback and throw from here
                         ctx.setRollbackOnly();
                         throw e;
                 } catch (Throwable th) {
                         throw new LoggableEJBException(
                                         "DocumentServiceBean.getDocumentsTree ",
                                         new Exception(th.toString(), th));
                 } finally {
                       if(session != null){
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

	
	/**
	 * Takes a folder id, a query object and two strings besides the session and tenant, and
	 * returns a raw List.
	 */
	protected abstract List handleFolderDownload(Session session, TenantVO tenantVO, Long folderId, DocQueryVO queryVO, String rootFolder, String exportMetaData) throws StestException;

    /**
     * Passes all five caller arguments through in declaration order without checking them. A null
     * folderId or null string reaches the handler as null.
     */
    public  List folderDownload(TenantVO tenantVO, Long folderId, DocQueryVO queryVO, String rootFolder, String exportMetaData) throws StestException {
            Session session = null;
                try  {
                  session = this.getSession(tenantVO);
                   return handleFolderDownload(session, tenantVO, folderId,queryVO,rootFolder,exportMetaData);
                 } catch (StestException e) {
                        // set rollback and throw from here
                         ctx.setRollbackOnly();
                         throw e;
                 } catch (Throwable th) {
                         throw new LoggableEJBException(
                                         "DocumentServiceBean.getDocVersions ",
                                         new Exception(th.toString(), th));
                 } finally {
                       if(session != null){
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

	
	/**
	 * Query handler returning a DocListVO for the given DocQueryVO.
	 */
	protected abstract DocListVO handleGetFoldersAndDocuments(Session session, TenantVO tenantVO, DocQueryVO queryVO) throws StestException;

    /**
     * Standard template. Only a StestException marks rollback; any other failure is wrapped and
     * followed by a flush attempt in the finally block.
     */
    public  DocListVO getFoldersAndDocuments(TenantVO tenantVO, DocQueryVO queryVO) throws StestException {
            Session session = null;
                try  {
                  session = this.getSession(tenantVO);
                   return handleGetFoldersAndDocuments(session, tenantVO, queryVO);
                 } catch (StestException e) {
                        // set rollback and throw from here
                         ctx.setRollbackOnly();
                         throw e;
                 } catch (Throwable th) {
                         throw new LoggableEJBException(
                                         "DocumentServiceBean.getFoldersAndDocuments ",
                                         new Exception(th.toString(), th));
                 } finally {
                       if(session != null){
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

	
	/**
	 * Receives no TenantVO; the tenant reaches this handler only through the schema-bound session.
	 * Its result type is the same DocParamsVO type as its input.
	 */
	protected abstract DocParamsVO handleDownloadDocument(Session session, DocParamsVO params) throws StestException;

    /**
     * tenantVO is used only to open the session, and the handler gets just the session and params.
     */
    public  DocParamsVO downloadDocument(TenantVO tenantVO, DocParamsVO params ) throws StestException {
            Session session = null;
                try  {
                  session = this.getSession(tenantVO);
                   return handleDownloadDocument(session, params);
                 } catch (StestException e) {
                        // set rollback and throw from here
                         ctx.setRollbackOnly();
                         throw e;
                 } catch (Throwable th) {
                         throw new LoggableEJBException(
                                         "DocumentServiceBean.downloadDocument ",
                                         new Exception(th.toString(), th));
                 } finally {
                       if(session != null){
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

	
	/**
	 * Declares no checked exceptions, so the implementing handler cannot throw StestException.
	 */
	protected abstract DocCrudVO handleGetDocBasicDetails(Session session, DocParamsVO params);

    /**
     * Has no StestException catch and declares no throws clause. LoggableEJBException and the
     * rethrown HibernateException must therefore both be unchecked for this method to compile.
     */
    public  DocCrudVO getDocBasicDetails(TenantVO tenantVO, DocParamsVO params )  {
            Session session = null;
                try  {
                  session = this.getSession(tenantVO);
                   // If getSession throws StestException for a missing schema, that exception
                   // falls into the Throwable branch. It is wrapped in a LoggableEJBException, and
                   // rollback is not marked by this method.
                   return handleGetDocBasicDetails(session, params);
                 } catch (Throwable th) {
                         throw new LoggableEJBException(
                                         "DocumentServiceBean.getDocBasicDetails ",
                                         new Exception(th.toString(), th));
                 } finally {
                       if(session != null){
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


	
	/**
	 * Handler returning a DocCrudVO. Unlike handleGetDocBasicDetails, it receives the tenant and
	 * may throw StestException.
	 */
	protected abstract DocCrudVO handleGetDocBasicDetailsAndMasterData(Session session, TenantVO tenantVO, DocParamsVO params) throws StestException;

    /**
     * Standard template. A handler StestException is rethrown with rollback marked instead of
     * being wrapped as in getDocBasicDetails.
     */
    public  DocCrudVO getDocBasicDetailsAndMasterData(TenantVO tenantVO, DocParamsVO params ) throws StestException {
            Session session = null;
                try  {
                  session = this.getSession(tenantVO);
                   return handleGetDocBasicDetailsAndMasterData(session, tenantVO,params );
                 } catch (StestException e) {
                        // set rollback and throw from here
                         ctx.setRollbackOnly();
                         throw e;
                 } catch (Throwable th) {
                         throw new LoggableEJBException(
                                         "DocumentServiceBean.getDocBasicDetailsAndMasterData ",
                                         new Exception(th.toString(), th));
                 } finally {
                       if(session != null){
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

	
	/**
	 * Handler that updates state from a DocParamsVO and returns an ALMStatusVO.
	 */
	protected abstract ALMStatusVO handleUpdateDocLockStatus(Session session, TenantVO tenantVO, DocParamsVO params) throws StestException;

    /**
     * The status returned is the handler's own. The wrapper adds no status, and a flush failure
     * replaces the status with a HibernateException.
     */
    public  ALMStatusVO updateDocLockStatus(TenantVO tenantVO, DocParamsVO params ) throws StestException {
            Session session = null;
                try  {
                  session = this.getSession(tenantVO);
                   return handleUpdateDocLockStatus(session, tenantVO,params );
                 } catch (StestException e) {
                        // set rollback and throw from here
                         ctx.setRollbackOnly();
                         throw e;
                 } catch (Throwable th) {
                         throw new LoggableEJBException(
                                         "DocumentServiceBean.updateDocLockStatus ",
                                         new Exception(th.toString(), th));
                 } finally {
                       if(session != null){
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

	
	/**
	 * Handler receiving a DocParamsVO and returning an ALMStatusVO, with the same contract as the
	 * other status handlers.
	 */
	protected abstract ALMStatusVO handleUpdateActiveVersion(Session session, TenantVO tenantVO, DocParamsVO params) throws StestException;

    /**
     * Standard template. Changes the handler stages are flushed before return only when the
     * transaction is not rollback-only.
     */
    public  ALMStatusVO updateActiveVersion(TenantVO tenantVO, DocParamsVO params ) throws StestException {
            Session session = null;
                try  {
                  session = this.getSession(tenantVO);
                   return handleUpdateActiveVersion(session, tenantVO,params );
                 } catch (StestException e) {
                        // set rollback and throw from here
                         ctx.setRollbackOnly();
                         throw e;
                 } catch (Throwable th) {
                         throw new LoggableEJBException(
                                         "DocumentServiceBean.updateActiveVersion ",
                                         new Exception(th.toString(), th));
                 } finally {
                       if(session != null){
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

	
	/**
	 * Handler taking a PasteParamVO, the same input type as the move handler.
	 */
	protected abstract ALMStatusVO handleCopyDocument(Session session, TenantVO tenantVO, PasteParamVO paramVO) throws StestException;

    /**
     * Copied entities created by the handler are inserted at the flush in the finally block. An
     * insert failure there reaches the caller as an unwrapped HibernateException.
     */
    public  ALMStatusVO copyDocument(TenantVO tenantVO, PasteParamVO  paramVO) throws StestException {
            Session session = null;
                try  {
                  session = this.getSession(tenantVO);
                   return handleCopyDocument(session, tenantVO, paramVO);
                 } catch (StestException e) {
                        // set rollback and throw from here
                         ctx.setRollbackOnly();
                         throw e;
                 } catch (Throwable th) {
                         throw new LoggableEJBException(
                                         "DocumentServiceBean.copyDocument ",
                                         new Exception(th.toString(), th));
                 } finally {
                       if(session != null){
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

	
	/**
	 * Handler taking a PasteParamVO and returning an ALMStatusVO.
	 */
	protected abstract ALMStatusVO handleMoveDocument(Session session, TenantVO tenantVO, PasteParamVO paramVO) throws StestException;

    /**
     * Same shape as copyDocument; only the handler called and the failure label differ.
     */
    public  ALMStatusVO moveDocument(TenantVO tenantVO, PasteParamVO  paramVO) throws StestException {
            Session session = null;
                try  {
                  session = this.getSession(tenantVO);
                   return handleMoveDocument(session, tenantVO, paramVO);
                 } catch (StestException e) {
                        // set rollback and throw from here
                         ctx.setRollbackOnly();
                         throw e;
                 } catch (Throwable th) {
                         throw new LoggableEJBException(
                                         "DocumentServiceBean.moveDocument ",
                                         new Exception(th.toString(), th));
                 } finally {
                       if(session != null){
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

	
	/**
	 * Query handler returning a DocListVO for the given DocQueryVO.
	 */
	protected abstract DocListVO handleGetAllDocuments(Session session, TenantVO tenantVO, DocQueryVO queryVO) throws StestException;

    /**
     * Standard template around a query. The flush still runs, so entity changes made while reading
     * are written.
     */
    public  DocListVO getAllDocuments(TenantVO tenantVO, DocQueryVO queryVO) throws StestException {
            Session session = null;
                try  {
                  session = this.getSession(tenantVO);
                   return handleGetAllDocuments(session, tenantVO, queryVO);
                 } catch (StestException e) {
                        // set rollback and throw from here
                         ctx.setRollbackOnly();
                         throw e;
                 } catch (Throwable th) {
                         throw new LoggableEJBException(
                                         "DocumentServiceBean.getAllDocuments ",
                                         new Exception(th.toString(), th));
                 } finally {
                       if(session != null){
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

	
	/**
	 * Handler taking WorkflowParamsVO and returning the base StatusVO, like the delegate-user
	 * handler.
	 */
	protected abstract StatusVO handleProcessWorkflow(Session session, TenantVO tenantVO, WorkflowParamsVO workflowParams ) throws StestException;

    /**
     * Passes workflowParams through unchanged. A StestException dooms the transaction, so workflow
     * changes staged in the session by the handler are not flushed here.
     */
    public  StatusVO processWorkflow(TenantVO tenantVO, WorkflowParamsVO workflowParams ) throws StestException {
            Session session = null;
                try  {
                  session = this.getSession(tenantVO);
                   return handleProcessWorkflow(session, tenantVO, workflowParams);
                 } catch (StestException e) {
                        // set rollback and throw from here
                         ctx.setRollbackOnly();
                         throw e;
                 } catch (Throwable th) {
                         throw new LoggableEJBException(
                                         "DocumentServiceBean.processWorkflow ",
                                         new Exception(th.toString(), th));
                 } finally {
                       if(session != null){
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

	
	/**
	 * Handler whose input is a DocParamsVO named statusChangeVO.
	 */
	protected abstract ALMStatusVO handleChangeStatus(Session session, TenantVO tenantVO, DocParamsVO statusChangeVO) throws StestException;

    /**
     * Standard template. The parameter name differs from the other DocParamsVO wrappers, but the
     * type and handling are the same.
     */
    public  ALMStatusVO changeStatus(TenantVO tenantVO, DocParamsVO  statusChangeVO) throws StestException {
            Session session = null;
                try  {
                  session = this.getSession(tenantVO);
                   return handleChangeStatus(session, tenantVO, statusChangeVO);
                 } catch (StestException e) {
                        // set rollback and throw from here
                         ctx.setRollbackOnly();
                         throw e;
                 } catch (Throwable th) {
                         throw new LoggableEJBException(
                                         "DocumentServiceBean.changeStatus ",
                                         new Exception(th.toString(), th));
                 } finally {
                       if(session != null){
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


	
	/**
	 * Takes the document id as a String and the user and project ids as Long, and returns a raw
	 * List.
	 */
	protected abstract List handleGetWorkflowHistoryForDocument(Session session, TenantVO tenantVO, String docId, Long userPk, Long projectId) throws StestException;

    /**
     * Differs from the LoggableEJBException wrappers in two ways: other errors are wrapped in a
     * plain EJBException, and Hibernate failures from flush or close are logged before being
     * rethrown.
     */
    public  List getWorkflowHistoryForDocument(TenantVO tenantVO, String docId, Long userPk, Long projectId) throws StestException {
            Session session = null;
                try  {
                  session = this.getSession(tenantVO);
                   return handleGetWorkflowHistoryForDocument(session, tenantVO, docId,userPk,projectId );
                 } catch (StestException e) {
                        // set rollback and throw from here
                         ctx.setRollbackOnly();
                         throw e;
                 } catch (Throwable th) {
                         // Builds a plain EJBException, so caller code that singles out
                         // LoggableEJBException by type does not match failures from this method.
                         throw new EJBException(
                                         "DocumentServiceBean.getWorkflowHistoryForDocument ",
                                         new Exception(th.toString(), th));
                 } finally {
                       if(session != null){
                              try {
                                          try {
                                                  if (!ctx.getRollbackOnly()) {
                                                          session.flush();
                                                  }
                                          } finally {
                                                  session.close();
                                          }
                              } catch (HibernateException he) {
                            	        // Prints the full stack trace before rethrowing, so the
                            	        // failure is recorded even if a caller later discards the
                            	        // exception.
                            	        LOGGER.printStackTrace(he);
                            	        throw he;
                              }
                       }        
                 }
      }

	
	/**
	 * Handler returning a raw Map. Key and value types are decided solely by the implementing
	 * subclass.
	 */
	protected abstract Map handleBulkUpdateDocuments(Session session, TenantVO tenantVO, DocBulkUpdateVO docBulkUpdateVO) throws StestException;

    /**
     * Uses plain EJBException wrapping like getWorkflowHistoryForDocument. All updates the handler
     * stages are flushed in one go after it returns.
     */
    public  Map bulkUpdateDocuments(TenantVO tenantVO, DocBulkUpdateVO  docBulkUpdateVO) throws StestException {
            Session session = null;
                try  {
                  session = this.getSession(tenantVO);
                   return handleBulkUpdateDocuments(session, tenantVO, docBulkUpdateVO);
                 } catch (StestException e) {
                        // set rollback and throw from here
                         ctx.setRollbackOnly();
                         throw e;
                 } catch (Throwable th) {
                         throw new EJBException(
                                         "DocumentServiceBean.bulkUpdateDocuments ",
                                         new Exception(th.toString(), th));
                 } finally {
                       if(session != null){
                              try {
                                          try {
                                                  if (!ctx.getRollbackOnly()) {
                                                          session.flush();
                                                  }
                                          } finally {
                                                  session.close();
                                          }
                              } catch (HibernateException he) {
                            	        // Flush or close failures are logged and rethrown, so a bulk
                            	        // result is not returned when its pending changes were
                            	        // not written.
                            	        LOGGER.printStackTrace(he);
                            	        throw he;
                              }
                       }        
                 }
      }

	
	/**
	 * Receives only the session and the DocParamsVO, with no TenantVO.
	 */
	protected abstract ALMStatusVO handleUndoCheckOutDocument(Session session, DocParamsVO docParamVO) throws StestException;

    /**
     * tenantVO serves only to open the session. Like the other plain-EJBException wrappers, it
     * logs Hibernate cleanup failures before rethrowing them.
     */
    public  ALMStatusVO undoCheckOutDocument(TenantVO tenantVO, DocParamsVO  docParamVO) throws StestException {
            Session session = null;
                try  {
                  session = this.getSession(tenantVO);
                   return handleUndoCheckOutDocument(session, docParamVO);
                 } catch (StestException e) {
                        // set rollback and throw from here
                         ctx.setRollbackOnly();
                         throw e;
                 } catch (Throwable th) {
                         throw new EJBException(
                                         "DocumentServiceBean.undoCheckOutDocument ",
                                         new Exception(th.toString(), th));
                 } finally {
                       if(session != null){
                              try {
                                          try {
                                                  if (!ctx.getRollbackOnly()) {
                                                          session.flush();
                                                  }
                                          } finally {
                                                  session.close();
                                          }
                              } catch (HibernateException he) {
                            	        // Flush or close failures are logged and rethrown, so a
                            	        // success status is not returned for an unsaved undo.
                            	        LOGGER.printStackTrace(he);
                            	        throw he;
                              }
                       }        
                 }
      }


	
	/**
	 * Receives userId and the id array, but not the TenantVO.
	 */
	protected abstract ALMStatusVO handleAddDocumentToReqTc(Session session, String userId,Long[] docVerIdsAsLong, Long caseVersionId, Long reqVersionId, TestCaseCopyParamsVO paramsVO) throws StestException;

    /**
     * The Long array is passed as the same reference, so the handler sees the caller's array
     * itself, and a null array or null elements reach the handler as they are.
     */
    public  ALMStatusVO addDocumentToReqTc(TenantVO tenantVO, String userId,Long[] docVerIdsAsLong, Long caseVersionId, Long reqVersionId, TestCaseCopyParamsVO paramsVO) throws StestException {
            Session session = null;
                try  {
                  session = this.getSession(tenantVO);
                   // Argument order matters here: caseVersionId and reqVersionId are both Long, so
                   // swapping them would still compile. This call matches the handler declaration.
                   return handleAddDocumentToReqTc(session, userId,docVerIdsAsLong,caseVersionId,reqVersionId,paramsVO );
                 } catch (StestException e) {
                        // set rollback and throw from here
                         ctx.setRollbackOnly();
                         throw e;
                 } catch (Throwable th) {
                         throw new LoggableEJBException(
                                         "DocumentServiceBean.addDocumentToReqTc ",
                                         new Exception(th.toString(), th));
                 } finally {
                       if(session != null){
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

	
	/**
	 * Declares no checked exceptions. After the session it takes eight arguments in the order ids
	 * array, case version, requirement version, backlog, release, the portFliobcklogId value,
	 * userId, comments.
	 */
	protected abstract ALMStatusVO handleRemoveDocumentFromReqTc(Session session, Long[] docVerIdsAsLong,Long caseVersionId, Long reqVersionId, Long backLogId, Long releaseId, Long portFliobcklogId, String userId, String comments) ;

    /**
     * Like getDocBasicDetails, it has only a Throwable catch. A missing tenant schema therefore
     * reaches the caller wrapped in a LoggableEJBException labelled removeDocumentFromReqTc, and
     * this method marks no rollback.
     */
    public  ALMStatusVO removeDocumentFromReqTc(TenantVO tenantVO, Long[] docVerIdsAsLong,Long caseVersionId, Long reqVersionId,  Long backLogId, Long releaseId, Long portFliobcklogId, String userId, String comments)  {
        
            Session session = null;
                try  {
                  session = this.getSession(tenantVO);
                   // Five Long parameters sit next to each other, so a wrong order would compile.
                   // The call keeps the order backLogId, releaseId, portFliobcklogId declared by
                   // the handler.
                   return handleRemoveDocumentFromReqTc(session, docVerIdsAsLong,caseVersionId,reqVersionId,backLogId,releaseId,portFliobcklogId,userId,comments );
                 } catch (Throwable th) {
                         throw new LoggableEJBException(
                                         "DocumentServiceBean.removeDocumentFromReqTc ",
                                         new Exception(th.toString(), th));
                 } finally {
                       if(session != null){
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

	
	/**
	 * Takes a boolean for the team workspace case and several Long ids, plus a DocQueryVO, and
	 * returns a DocListVO.
	 */
	protected abstract DocListVO handleGetLinkedDocsForReqTc(Session session, TenantVO tenantVO, Long caseVersionId, Long reqVersionId, String userId, boolean isTeamWorkspace, Long projectTeamId, Long teamId, Long backLogId, Long releaseId,Long portFliobcklogId, DocQueryVO queryVO) throws StestException;

    /**
     * Standard template with the longest argument list. Every value is forwarded unchanged, and
     * null ids are not checked here.
     */
    public  DocListVO getLinkedDocsForReqTc(TenantVO tenantVO, Long caseVersionId, Long reqVersionId, String userId, boolean isTeamWorkspace, Long projectTeamId, Long teamId, Long backLogId, Long releaseId, Long portFliobcklogId, DocQueryVO queryVO) throws StestException {
            Session session = null;
                try  {
                  session = this.getSession(tenantVO);
                   // Forwards backLogId, releaseId, portFliobcklogId in that order, which matches
                   // the handler declaration above.
                   return handleGetLinkedDocsForReqTc(session, tenantVO, caseVersionId, reqVersionId, userId,isTeamWorkspace, projectTeamId, teamId, backLogId,releaseId,portFliobcklogId, queryVO);
                 } catch (StestException e) {
                        // set rollback and throw from here
                         ctx.setRollbackOnly();
                         throw e;
                 } catch (Throwable th) {
                         throw new LoggableEJBException(
                                         "DocumentServiceBean.getLinkedDocsForReqTc ",
                                         new Exception(th.toString(), th));
                 } finally {
                       if(session != null){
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

	
	/**
	 * Declares no checked exceptions. Its id order after reqVersionId is backlogId,
	 * portfolioBacklogId, releaseId, which differs from the order in
	 * handleRemoveDocumentFromReqTc.
	 */
	protected abstract ALMStatusVO handleUpdateDocumentToReqTc(Session session,String userId, Long[] docVerIdsAsLong, Long caseVersionId, Long reqVersionId, Long backlogId,Long portfolioBacklogId, Long releaseId) ;

    /**
     * Only a Throwable catch, as in removeDocumentFromReqTc. Callers passing ids here must follow
     * this method's own order: backlog, portfolio backlog, release.
     */
    public  ALMStatusVO updateDocumentToReqTc(TenantVO tenantVO, String userId, Long[] docVerIdsAsLong, Long caseVersionId, Long reqVersionId, Long backlogId,Long portfolioBacklogId, Long releaseId)  {
        
            Session session = null;
                try  {
                  session = this.getSession(tenantVO);
                   // Forwards backlogId, portfolioBacklogId, releaseId in the order the handler
                   // declares them.
                   return handleUpdateDocumentToReqTc(session,userId,docVerIdsAsLong,caseVersionId,reqVersionId,backlogId,portfolioBacklogId,releaseId );
                 } catch (Throwable th) {
                         throw new LoggableEJBException(
                                         "DocumentServiceBean.addDocumentToReqTc ",
                                         new Exception(th.toString(), th));
                 } finally {
                       if(session != null){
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

	
	/**
	 * Handler for bulk import, taking BulkUploadParamsVO and returning a BulkUploadStatusVO.
	 */
	protected abstract BulkUploadStatusVO handleImportDocuments(Session session, TenantVO tenantVO, BulkUploadParamsVO params) throws StestException;

    /**
     * Everything the handler imports is flushed together in the finally block. A StestException
     * from the handler means none of its pending changes are flushed here.
     */
    public  BulkUploadStatusVO importDocuments(TenantVO tenantVO, BulkUploadParamsVO params) throws StestException {
            Session session = null;
                try  {
                  session = this.getSession(tenantVO);
                   return handleImportDocuments(session, tenantVO,  params);
                 } catch (StestException e) {
                        // set rollback and throw from here
                         ctx.setRollbackOnly();
                         throw e;
                 } catch (Throwable th) {
                         throw new LoggableEJBException(
                                         "DocumentServiceBean.importDocuments ",
                                         new Exception(th.toString(), th));
                 } finally {
                       if(session != null){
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

	
	/**
	 * Query handler receiving ProjectUserDetailsVO and returning ImportMasterDataVO.
	 */
	protected abstract ImportMasterDataVO handleGetImportSettings(Session session, TenantVO tenantVO, ProjectUserDetailsVO userDetails) throws StestException;

    /**
     * Standard template. The settings object is returned only after the session closes cleanly.
     */
    public  ImportMasterDataVO getImportSettings(TenantVO tenantVO, ProjectUserDetailsVO userDetails) throws StestException {
            Session session = null;
                try  {
                  session = this.getSession(tenantVO);
                   return handleGetImportSettings(session, tenantVO, userDetails);
                 } catch (StestException e) {
                        // set rollback and throw from here
                         ctx.setRollbackOnly();
                         throw e;
                 } catch (Throwable th) {
                         throw new LoggableEJBException(
                                         "DocumentServiceBean.getImportSettings ",
                                         new Exception(th.toString(), th));
                 } finally {
                       if(session != null){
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

	
	/**
	 * Receives the tenant plus a project id and a document version id as Long values.
	 */
	protected abstract AttachmentVO handlePreviewDocument(Session session,TenantVO tenantVO, Long projectId, Long docVersionId)
			throws StestException;

	/**
	 * Preview wrapper; it uses EJBException for wrapping and, in the finally block, logs Hibernate
	 * failures before rethrowing them.
	 */
	public AttachmentVO previewDocument(TenantVO tenantVO,Long projectId, Long docVersionId)
			throws StestException {
		Session session = null;
		try {
			session = this.getSession(tenantVO) ;
			// The handler builds the AttachmentVO while the session is open. The result is
			// returned only after the flush and close in the finally block.
			return handlePreviewDocument(session,tenantVO, projectId, docVersionId);

		} catch (StestException e) {
			// set rollback and throw from here
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			// Uses the same outer label and inner Exception shape as the other wrappers, so the
			// original Throwable stays available as the cause of the cause.
			throw new EJBException("DocumentServiceBean.previewDocument ",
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
					// Logged before rethrow, the same as in the other plain-EJBException wrappers.
					LOGGER.printStackTrace(he);
					throw he;
				}
			}
		}
	}

	
	/**
	 * Handler taking an EntityComparisonVO and returning a ComparisonResultVO.
	 */
	protected abstract ComparisonResultVO handleCompareWikiVersions(Session session, TenantVO tenantVO, EntityComparisonVO   entityComparisonVO) throws StestException;

    /**
     * Standard template. Even a pure comparison runs the flush in the finally block, which writes
     * any entity changes the handler made.
     */
    public  ComparisonResultVO compareWikiVersions(TenantVO tenantVO, EntityComparisonVO entityComparisonVO) throws StestException {
            Session session = null;
                try  {
                  session = this.getSession(tenantVO);
                   return handleCompareWikiVersions(session, tenantVO, entityComparisonVO);
                 } catch (StestException e) {
                        // set rollback and throw from here
                         ctx.setRollbackOnly();
                         throw e;
                 } catch (Throwable th) {
                         throw new LoggableEJBException(
                                         "DocumentServiceBean.compareWikiVersions ",
                                         new Exception(th.toString(), th));
                 } finally {
                       if(session != null){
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

	
	/**
	 * The first of the handlers below that all take a single DocCrudVO after the session and
	 * tenant. Their return types vary between ALMStatusVO, DocListVO, DocCrudVO and Map.
	 */
	protected abstract ALMStatusVO handleCreateWikiTemplate(Session session, TenantVO tenantVO, DocCrudVO docCrudVO) throws StestException;

    /**
     * Standard template. Entities created by the handler are inserted at the flush that follows
     * its return.
     */
    public  ALMStatusVO createWikiTemplate(TenantVO tenantVO, DocCrudVO docCrudVO) throws StestException {
            Session session = null;
                try  {
                  session = this.getSession(tenantVO);
                   return handleCreateWikiTemplate(session, tenantVO, docCrudVO);
                 } catch (StestException e) {
                        // set rollback and throw from here
                         ctx.setRollbackOnly();
                         throw e;
                 } catch (Throwable th) {
                         throw new LoggableEJBException(
                                         "DocumentServiceBean.createWikiTemplate ",
                                         new Exception(th.toString(), th));
                 } finally {
                       if(session != null){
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

	
	/**
	 * Takes a DocCrudVO and returns an ALMStatusVO, like the template creation handler.
	 */
	protected abstract ALMStatusVO handleCreateWikiConnection(Session session, TenantVO tenantVO, DocCrudVO docCrudVO) throws StestException;

    /**
     * Same shape as createWikiTemplate; only the handler and the failure label change.
     */
    public  ALMStatusVO createWikiConnection(TenantVO tenantVO, DocCrudVO docCrudVO) throws StestException {
            Session session = null;
                try  {
                  session = this.getSession(tenantVO);
                   return handleCreateWikiConnection(session, tenantVO, docCrudVO);
                 } catch (StestException e) {
                        // set rollback and throw from here
                         ctx.setRollbackOnly();
                         throw e;
                 } catch (Throwable th) {
                         throw new LoggableEJBException(
                                         "DocumentServiceBean.createWikiConnection ",
                                         new Exception(th.toString(), th));
                 } finally {
                       if(session != null){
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

	
	/**
	 * Query handler returning a DocListVO built from a DocCrudVO rather than a DocQueryVO.
	 */
	protected abstract DocListVO handleWikiTemplateList(Session session, TenantVO tenantVO, DocCrudVO docCrudVO) throws StestException;

    /**
     * Standard template. A StestException from the listing still marks the transaction
     * rollback-only.
     */
    public  DocListVO wikiTemplateList(TenantVO tenantVO, DocCrudVO docCrudVO) throws StestException {
            Session session = null;
                try  {
                  session = this.getSession(tenantVO);
                   return handleWikiTemplateList(session, tenantVO, docCrudVO);
                 } catch (StestException e) {
                        // set rollback and throw from here
                         ctx.setRollbackOnly();
                         throw e;
                 } catch (Throwable th) {
                         throw new LoggableEJBException(
                                         "DocumentServiceBean.wikiTemplateList ",
                                         new Exception(th.toString(), th));
                 } finally {
                       if(session != null){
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

	
	/**
	 * Query handler returning a DocListVO from a DocCrudVO.
	 */
	protected abstract DocListVO handleWikiConnectionList(Session session, TenantVO tenantVO, DocCrudVO docCrudVO) throws StestException;

    /**
     * Same shape as wikiTemplateList; only the handler and the failure label differ.
     */
    public  DocListVO wikiConnectionList(TenantVO tenantVO, DocCrudVO docCrudVO) throws StestException {
            Session session = null;
                try  {
                  session = this.getSession(tenantVO);
                   return handleWikiConnectionList(session, tenantVO, docCrudVO);
                 } catch (StestException e) {
                        // set rollback and throw from here
                         ctx.setRollbackOnly();
                         throw e;
                 } catch (Throwable th) {
                         throw new LoggableEJBException(
                                         "DocumentServiceBean.wikiConnectionList ",
                                         new Exception(th.toString(), th));
                 } finally {
                       if(session != null){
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

	
	/**
	 * Returns a DocCrudVO built by the handler from the DocCrudVO it receives. Whether that is the
	 * same object or a new one is up to the implementing subclass.
	 */
	protected abstract DocCrudVO handleGetAllConnections(Session session, TenantVO tenantVO, DocCrudVO docCrudVO) throws StestException;

    /**
     * Standard template around a read. Its result is returned only once the session has been
     * flushed and closed.
     */
    public  DocCrudVO getAllConnections(TenantVO tenantVO, DocCrudVO docCrudVO) throws StestException {
            Session session = null;
                try  {
                  session = this.getSession(tenantVO);
                   return handleGetAllConnections(session, tenantVO, docCrudVO);
                 } catch (StestException e) {
                        // set rollback and throw from here
                         ctx.setRollbackOnly();
                         throw e;
                 } catch (Throwable th) {
                         throw new LoggableEJBException(
                                         "DocumentServiceBean.getAllConnections ",
                                         new Exception(th.toString(), th));
                 } finally {
                       if(session != null){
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

	
	/**
	 * Handler taking a DocCrudVO and returning an ALMStatusVO.
	 */
	protected abstract ALMStatusVO handleCreateConnectionMapping(Session session, TenantVO tenantVO, DocCrudVO docCrudVO) throws StestException;

    /**
     * New entities staged by the handler are inserted at the flush. A duplicate or constraint
     * failure there surfaces as an unwrapped HibernateException.
     */
    public  ALMStatusVO createConnectionMapping(TenantVO tenantVO, DocCrudVO docCrudVO) throws StestException {
            Session session = null;
                try  {
                  session = this.getSession(tenantVO);
                   return handleCreateConnectionMapping(session, tenantVO, docCrudVO);
                 } catch (StestException e) {
                        // set rollback and throw from here
                         ctx.setRollbackOnly();
                         throw e;
                 } catch (Throwable th) {
                         throw new LoggableEJBException(
                                         "DocumentServiceBean.createConnectionMapping ",
                                         new Exception(th.toString(), th));
                 } finally {
                       if(session != null){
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

	
	/**
	 * Handler taking a DocCrudVO and returning an ALMStatusVO.
	 */
	protected abstract ALMStatusVO handleDeleteConnectionMapping(Session session, TenantVO tenantVO, DocCrudVO docCrudVO) throws StestException;

    /**
     * Deletions staged by the handler are executed at the flush only when the transaction is not
     * rollback-only.
     */
    public  ALMStatusVO deleteConnectionMapping(TenantVO tenantVO, DocCrudVO docCrudVO) throws StestException {
            Session session = null;
                try  {
                  session = this.getSession(tenantVO);
                   return handleDeleteConnectionMapping(session, tenantVO, docCrudVO);
                 } catch (StestException e) {
                        // set rollback and throw from here
                         ctx.setRollbackOnly();
                         throw e;
                 } catch (Throwable th) {
                         throw new LoggableEJBException(
                                         "DocumentServiceBean.deleteConnectionMapping ",
                                         new Exception(th.toString(), th));
                 } finally {
                       if(session != null){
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

	
	/**
	 * Returns a raw Map whose key and value types are decided by the implementing handler.
	 */
	protected abstract Map handleGetConnectionsMappingList(Session session, TenantVO tenantVO, DocCrudVO docCrudVO) throws StestException;

    /**
     * Standard template. The Map is handed back as the handler built it.
     */
    public  Map getConnectionsMappingList(TenantVO tenantVO, DocCrudVO docCrudVO) throws StestException {
            Session session = null;
                try  {
                  session = this.getSession(tenantVO);
                   return handleGetConnectionsMappingList(session, tenantVO, docCrudVO);
                 } catch (StestException e) {
                        // set rollback and throw from here
                         ctx.setRollbackOnly();
                         throw e;
                 } catch (Throwable th) {
                         throw new LoggableEJBException(
                                         "DocumentServiceBean.getConnectionsMappingList ",
                                         new Exception(th.toString(), th));
                 } finally {
                       if(session != null){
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

	
	/**
	 * Handler taking a DocCrudVO and returning an ALMStatusVO.
	 */
	protected abstract ALMStatusVO handleDeleteTemplate(Session session, TenantVO tenantVO, DocCrudVO docCrudVO) throws StestException;

    /**
     * Same shape as deleteConnectionMapping; only the handler and the failure label differ.
     */
    public  ALMStatusVO deleteTemplate(TenantVO tenantVO, DocCrudVO docCrudVO) throws StestException {
            Session session = null;
                try  {
                  session = this.getSession(tenantVO);
                   return handleDeleteTemplate(session, tenantVO, docCrudVO);
                 } catch (StestException e) {
                        // set rollback and throw from here
                         ctx.setRollbackOnly();
                         throw e;
                 } catch (Throwable th) {
                         throw new LoggableEJBException(
                                         "DocumentServiceBean.deleteTemplate ",
                                         new Exception(th.toString(), th));
                 } finally {
                       if(session != null){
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

	
	/**
	 * Handler taking a DocCrudVO and returning an ALMStatusVO.
	 */
	protected abstract ALMStatusVO handleDeleteConnection(Session session, TenantVO tenantVO, DocCrudVO docCrudVO) throws StestException;

    /**
     * Standard template. Once a StestException marks the transaction, the close still runs but the
     * flush does not.
     */
    public  ALMStatusVO deleteConnection(TenantVO tenantVO, DocCrudVO docCrudVO) throws StestException {
            Session session = null;
                try  {
                  session = this.getSession(tenantVO);
                   return handleDeleteConnection(session, tenantVO, docCrudVO);
                 } catch (StestException e) {
                        // set rollback and throw from here
                         ctx.setRollbackOnly();
                         throw e;
                 } catch (Throwable th) {
                         throw new LoggableEJBException(
                                         "DocumentServiceBean.deleteConnection ",
                                         new Exception(th.toString(), th));
                 } finally {
                       if(session != null){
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

	
	/**
	 * Handler taking a DocCrudVO and returning an ALMStatusVO.
	 */
	protected abstract ALMStatusVO handleSelectWikiTemplate(Session session, TenantVO tenantVO, DocCrudVO docCrudVO) throws StestException;

    /**
     * Standard template. Any entity the handler changes is written at the flush after it returns.
     */
    public  ALMStatusVO selectWikiTemplate(TenantVO tenantVO, DocCrudVO docCrudVO) throws StestException {
            Session session = null;
                try  {
                  session = this.getSession(tenantVO);
                   return handleSelectWikiTemplate(session, tenantVO, docCrudVO);
                 } catch (StestException e) {
                        // set rollback and throw from here
                         ctx.setRollbackOnly();
                         throw e;
                 } catch (Throwable th) {
                         throw new LoggableEJBException(
                                         "DocumentServiceBean.selectWikiTemplate ",
                                         new Exception(th.toString(), th));
                 } finally {
                       if(session != null){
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

	
	/**
	 * Handler taking a DocCrudVO and returning an ALMStatusVO.
	 */
	protected abstract ALMStatusVO handleUpdateTemplate(Session session, TenantVO tenantVO, DocCrudVO docCrudVO) throws StestException;

    /**
     * Changes to loaded entities are written at the flush through Hibernate's change detection, so
     * the handler need not call update explicitly.
     */
    public  ALMStatusVO updateTemplate(TenantVO tenantVO, DocCrudVO docCrudVO) throws StestException {
            Session session = null;
                try  {
                  session = this.getSession(tenantVO);
                   return handleUpdateTemplate(session, tenantVO, docCrudVO);
                 } catch (StestException e) {
                        // set rollback and throw from here
                         ctx.setRollbackOnly();
                         throw e;
                 } catch (Throwable th) {
                         throw new LoggableEJBException(
                                         "DocumentServiceBean.updateTemplate ",
                                         new Exception(th.toString(), th));
                 } finally {
                       if(session != null){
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

	
	/**
	 * Last DocCrudVO-based handler; it returns an ALMStatusVO.
	 */
	protected abstract ALMStatusVO handleUpdateConnection(Session session, TenantVO tenantVO, DocCrudVO docCrudVO) throws StestException;

    /**
     * Standard template, the last wrapper before the bean lifecycle methods.
     */
    public  ALMStatusVO updateConnection(TenantVO tenantVO, DocCrudVO docCrudVO) throws StestException {
            Session session = null;
                try  {
                  session = this.getSession(tenantVO);
                   return handleUpdateConnection(session, tenantVO, docCrudVO);
                 } catch (StestException e) {
                        // set rollback and throw from here
                         ctx.setRollbackOnly();
                         throw e;
                 } catch (Throwable th) {
                         throw new LoggableEJBException(
                                         "DocumentServiceBean.updateConnection ",
                                         new Exception(th.toString(), th));
                 } finally {
                       if(session != null){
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

	/**
	 * @throws CreateException
	 */
	public void ejbCreate() throws CreateException {
	}

	/**
	 * @throws CreateException
	 */
	public void ejbPostCreate() throws CreateException {
	}

	/**
	 * Set by the container through setSessionContext. Every business wrapper reads it to mark or
	 * test rollback, so business calls depend on that callback having run first. It is protected
	 * so subclasses can use it too.
	 */
	protected SessionContext ctx = null;
	/**
	 * Static, so a single factory serves all instances of the bean class in this class loader. It
	 * stays null until the first session is requested.
	 */
	private static SessionFactory sessionFactory = null;


	/**
	 * @param ctx
	 *            The ctx to set.
	 */
	public void setSessionContext(SessionContext ctx) {
		// Stores the container's context; nothing else in the class assigns ctx.
		this.ctx = ctx;
	}

	/**
	 * @return the shared SessionFactory, created on first use
	 * @throws NamingException 
	 */
	private SessionFactory getSessionFactory() throws NamingException {
		// The factory is created on first use and reused afterwards. If
		// HibernateUtils.getSessionFactory throws NamingException, the field stays null and the
		// next call tries again. That exception then reaches the wrappers' Throwable branch and is
		// wrapped.
		if (sessionFactory == null) {
			sessionFactory = HibernateUtils.getSessionFactory();
		}
		return sessionFactory;
	}
	
	// opens a session bound to the tenant's schema
	private Session getSession(TenantVO tenantVO) throws HibernateException, NamingException, StestException {
		if(tenantVO != null && tenantVO.getSchema()!=null){
			// Opens a new session whose tenant identifier is the schema name, so its connection is
			// tied to that tenant. Example: a TenantVO with schema "tenant_a" yields a session
			// bound to tenant_a. The caller owns the session and must close it.
			return (getSessionFactory().withOptions().tenantIdentifier(tenantVO.getSchema()).openSession());
		}
		// Both a null TenantVO and a null schema end here. Wrappers with a StestException catch
		// mark rollback and rethrow this exception; the three without one wrap it in
		// LoggableEJBException.
		throw new StestException (ALMApplicationProperties.TENANT_SCHEMA_NOT_SET);
	}

	/**
	 * Nothing to release: every business call closes its own session, and the only instance field
	 * is the container's context.
	 */
	public void ejbRemove() {

	}

	/**
	 * No per-instance resources are held between calls, so there is nothing to release before
	 * passivation.
	 */
	public void ejbPassivate() {

	}

	/**
	 * Nothing to restore: sessions are opened per call, and the factory is static and created on
	 * demand.
	 */
	public void ejbActivate() {

	}
	
}
