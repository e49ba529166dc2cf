/*
 * Local business interface for attachment work: listing, adding, bulk adding, deleting,
 * downloading, and renaming a screenshot file. Every method takes a TenantVO whose schema picks
 * the tenant database. AttachmentServiceBean declares matching methods; each one opens a session
 * for that tenant and passes it to an abstract handler.
 */
package com.tcs.stest.base.service;

import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.AttachmentsParamsVO;
import com.tcs.stest.base.vo.TenantVO;

import javax.ejb.EJBLocalObject;

/**
 * Extending EJBLocalObject makes this an in-process view obtained from
 * AttachmentServiceHome.create(). When a StestException reaches the caller, the bean has already
 * marked the transaction rollback-only; other failures arrive wrapped in EJBException.
 */
public interface AttachmentService
    extends EJBLocalObject
{

   /**
     * @see com.tcs.stest.base.service.AttachmentServiceBean#getAttachments(TenantVO,AttachmentVO)
     */
    public java.util.Collection getAttachments(TenantVO tenantVO,AttachmentVO attachment ) throws java.rmi.RemoteException, StestException;


   /**
     * @see com.tcs.stest.base.service.AttachmentServiceBean#addAttachments(TenantVO,AttachmentsParamsVO,AttachmentVO)
     */
    public com.tcs.stest.base.vo.StatusVO addAttachments(TenantVO tenantVO,AttachmentsParamsVO attachmentsParams,AttachmentVO attachment ) throws java.rmi.RemoteException, StestException;


   /**
     * @see com.tcs.stest.base.service.AttachmentServiceBean#deleteAttachment(TenantVO,AttachmentVO)
     */
    public com.tcs.stest.base.vo.StatusVO deleteAttachment(TenantVO tenantVO,AttachmentVO attachment ) throws java.rmi.RemoteException, StestException;


   /**
     * @see com.tcs.stest.base.service.AttachmentServiceBean#downloadAttachments(TenantVO,AttachmentVO)
     */
    public java.lang.String downloadAttachments(TenantVO tenantVO,AttachmentVO attachmentVO ) throws java.rmi.RemoteException, StestException;


   /**
     * @see com.tcs.stest.base.service.AttachmentServiceBean#changeScreenshotFileName(TenantVO,AttachmentVO,String)
     */
    public void changeScreenshotFileName(TenantVO tenantVO,AttachmentVO attachmentVO,String newFileName ) throws java.rmi.RemoteException, StestException;


   /**
     * @see com.tcs.stest.base.service.AttachmentServiceBean#bulkAddAttachments(TenantVO,AttachmentsParamsVO,java.util.List)
     */
    public com.tcs.stest.base.vo.StatusVO bulkAddAttachments(TenantVO tenantVO,AttachmentsParamsVO attachmentsParams,java.util.List attachmentvo ) throws java.rmi.RemoteException, StestException;

}
