package com.tcs.stest.alm.service;

import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.defect.DefectDetailsVO;
import com.tcs.stest.alm.vo.defect.DefectListVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.LoginVO;
import com.tcs.stest.base.vo.RoutingDefnVO;
import com.tcs.stest.base.vo.TenantVO;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import com.tcs.stest.alm.vo.MailingOptionsVO;
import com.tcs.stest.alm.vo.ReleaseHierarchyVO;
import com.tcs.stest.alm.vo.rplan.BuildVO;
import com.tcs.stest.alm.vo.rplan.ReleaseVO;
import com.tcs.stest.base.vo.global.DomainVO;
import com.tcs.stest.base.vo.license.LicenseDetailsVO;
import java.rmi.RemoteException;
import java.util.HashMap;
import com.tcs.stest.alm.vo.req.RequirementVO;
import com.tcs.stest.alm.vo.rplan.TestSetVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.base.vo.license.LicenseVO;
import com.tcs.stest.alm.vo.AppUserToProjectVO;
import com.tcs.stest.alm.vo.FolderVO;
import com.tcs.stest.alm.vo.tcase.DatasetVO;
import com.tcs.stest.alm.vo.tcase.InputParamVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCrudVO;
import com.tcs.stest.base.vo.AppUserVO;
import java.util.ArrayList;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseListVO;
import com.tcs.stest.alm.vo.backlog.BacklogListVO;
import com.tcs.stest.alm.vo.req.RequirementCrudVO;
import com.tcs.stest.alm.vo.req.RequirementListVO;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.FilterOptionVO;
import com.tcs.stest.alm.vo.TaskListVO;
import com.tcs.stest.alm.vo.req.ReqFolderVO;
import com.tcs.stest.alm.vo.tcase.TestCaseVO;
import com.tcs.stest.alm.vo.tcase.TestConfigurationVO;
import java.util.LinkedList;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.StestException;
import javax.ejb.CreateException;
import javax.naming.NamingException;
import org.hibernate.SessionFactory;

/*
 * Service-facing entry points of the ALM integration bean: each public method opens a Hibernate
 * session, delegates to an abstract handler, and rolls back or closes the session as needed.
 */
public abstract class AlmIntegrationServiceBean implements SessionBean {
	
	
	/**
	 * Used by every entry point both to mark the container transaction for rollback and to decide
	 * in each finally block whether to flush; it must be set before any public method runs.
	 */
	protected SessionContext ctx = null;
	
	private static final StestLogger LOGGER = StestLogger
	.getLogger(AlmIntegrationServiceBean.class.getName());
	
	/**
	 * Implementation of "connect" method
	 */
	protected abstract List handleConnect(Session session,TenantVO tenantVO,
			LoginVO loginVO,String licenseStatus) throws Exception;
	
	/**
	 * ALM Integeration : Connect
	 * 
	 */
	public List connect(TenantVO tenantVO,LoginVO loginVO,String licenseStatus) 
		throws Exception {
	
		// Stays null if getSession throws, so the finally block skips flush and close when no
		// session was opened.
		Session session = null;
		
		// Every public method below follows this same shape: open a session for the tenant,
		// delegate to the matching handle method, and on any failure mark rollback, rethrow the
		// root cause's message, then flush if still allowed and close.
		try {
				
			// Obtain a Hibernate session for the tenant
			session =this.getSession(tenantVO);
			
			// The return value is computed before the finally block runs, so the flush of the
			// handler's pending changes happens after the result exists; a flush failure still
			// replaces that result with a HibernateException.
			return handleConnect(session,tenantVO,loginVO,licenseStatus);
			
			
		} catch (Throwable e) {
			
			// Catching Throwable means Errors and unchecked exceptions from getSession or the
			// handler also land here and are converted to a checked Exception.
			Throwable th=e;
			// Marked before unwrapping so the finally block sees rollback-only and skips the
			// flush; otherwise changes the handler queued before failing would be written out
			// inside a transaction that is going to roll back.
			ctx.setRollbackOnly();
			// Walks to the innermost cause. For example, an Exception wrapping a
			// HibernateException wrapping an SQL exception yields the SQL exception's message.
			while(th.getCause()!=null)
				th=th.getCause();
			
			// Only the root cause's message survives; its type, stack trace and the outer
			// exceptions are not carried into the new Exception. If the root message is null, the
			// new Exception's message is null too.
			throw new Exception(th.getMessage());
			
		}finally{
			// End the Hibernate session
			// Flushing before closing to get the modified data in the
			// database
			if (session != null)
		    {
		        // An exception thrown from here replaces whatever the try or catch block was
		        // returning or throwing, so a failed flush or close can hide the handler's own
		        // error.
		        try
		        {
		            try {
			            // The flag is the container transaction's, so it can also be true because of
			            // work done earlier in the same transaction; in that case nothing is flushed
			            // even when this handler succeeded.
			            if (!ctx.getRollbackOnly()){
			                session.flush();
		                
			            }
		            } finally {
			            // Close comes after flush, in a finally, so the session is closed even when
			            // the flush throws.
			            session.close();
		            }
		        }catch (HibernateException he)
		        {
		        	// Rethrown unchanged and not wrapped, so callers can receive either a plain
		        	// Exception from the catch block or a HibernateException from here.
		        	throw he;
		        }
		    }
		}
		
	}
	
	/**
	 * Implementation of "getProjects" method
	 */
	protected abstract Collection handleGetProjects(Session session,String connectionId) throws Exception;
	
	
	/**
	 * ALM Integeration : Get Projects
	 * 
	 */
	public Collection getProjects(TenantVO tenantVO,String connectionId) 
		throws Exception {
	
		// Same lifecycle as connect; tenantVO is used only to pick the session and is not passed
		// to the handler.
		Session session = null;
		
		try {
				
			// Obtain a Hibernate session for the tenant
			session =this.getSession(tenantVO);
			
			// connectionId is handed through as given; this wrapper does not check it for null or
			// empty values.
			return handleGetProjects(session,connectionId);
			
			
		} catch (Throwable e) {
			
			Throwable th=e;
			// Rollback is marked even for a read, so any changes the handler queued before failing
			// are not flushed.
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
				th=th.getCause();
			
			throw new Exception(th.getMessage());
			
		}finally{
			// End the Hibernate session
			// Flushing before closing to get the modified data in the
			// database
			if (session != null)
		    {
		        try
		        {
		            try {
			            if (!ctx.getRollbackOnly()){
			                session.flush();
		                
			            }
		            } finally {
			            session.close();
		            }
		        }catch (HibernateException he)
		        {
		        	throw he;
		        }
		    }
		}
		
	}
	
	/**
	 * Implementation of "getTeamList" method
	 */
	protected abstract Collection handleGetTeamList(Session session,String connectionId,String projectName) throws Exception;
	
	
	/**
	 * ALM Integeration : Get TeamList
	 * 
	 */
	public Collection getTeamList(TenantVO tenantVO,String connectionId, String projectName) 
		throws Exception {
	
		// Same lifecycle as connect; tenantVO only selects the session here.
		Session session = null;
		
		try {
				
			// Obtain a Hibernate session for the tenant
			session =this.getSession(tenantVO);
			
			// connectionId and projectName are both Strings, so their positions in this call must
			// match handleGetTeamList exactly or they are silently swapped.
			return handleGetTeamList(session,connectionId,projectName);
			
			
		} catch (Throwable e) {
			
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
				th=th.getCause();
			
			throw new Exception(th.getMessage());
			
		}finally{
			// End the Hibernate session
			// Flushing before closing to get the modified data in the
			// database
			if (session != null)
		    {
		        try
		        {
		            try {
			            if (!ctx.getRollbackOnly()){
			                session.flush();
		                
			            }
		            } finally {
			            session.close();
		            }
		        }catch (HibernateException he)
		        {
		        	throw he;
		        }
		    }
		}
		
	}
	
	/**
	 * Implementation of "disconnect" method
	 */
	protected abstract boolean handleDisconnect(Session session,String connectionId) throws Exception;
	
	
	/**
	 * ALM Integeration : disconnect
	 * 
	 */
	public boolean disconnect(TenantVO tenantVO, String connectionId) 
		throws Exception {
	
		// Same lifecycle as connect; the handler's boolean is returned only if the following flush
		// and close also succeed.
		Session session = null;
		
		try {
				
			// Obtain a Hibernate session for the tenant
			session =this.getSession(tenantVO);
			
			return handleDisconnect(session,connectionId);
			
		} catch (Throwable e) {
			
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
				th=th.getCause();
			
			throw new Exception(th.getMessage());
			
		}finally{
			// End the Hibernate session
			// Flushing before closing to get the modified data in the
			// database
			if (session != null)
		    {
		        try
		        {
		            try {
			            if (!ctx.getRollbackOnly()){
			                session.flush();
		                
			            }
		            } finally {
			            session.close();
		            }
		        }catch (HibernateException he)
		        {
		        	throw he;
		        }
		    }
		}
		
	}
	
	/**
	 * Implementation of "getCloudDetails" method
	 */
	protected abstract boolean handleGetCloudDetails(Session session,String connectionId) throws Exception;
	
	/**
	 * ALM Integeration : getCloudDetails
	 * 
	 */
	public boolean getCloudDetails(TenantVO tenantVO, String connectionId) 
		throws Exception {
	
		// Same lifecycle as connect; a failure surfaces as an Exception, never as a false return.
		Session session = null;
		
		try {
				
			// Obtain a Hibernate session for the tenant
			session =this.getSession(tenantVO);
			
			return handleGetCloudDetails(session,connectionId);
			
			
		} catch (Throwable e) {
			
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
				th=th.getCause();
			
			throw new Exception(th.getMessage());
			
		}finally{
			// End the Hibernate session
			// Flushing before closing to get the modified data in the
			// database
			if (session != null)
		    {
		        try
		        {
		            try {
			            if (!ctx.getRollbackOnly()){
			                session.flush();
		                
			            }
		            } finally {
			            session.close();
		            }
		        }catch (HibernateException he)
		        {
		        	throw he;
		        }
		    }
		}
		
	}
	
	/**
	 * Implementation of "getConnection" method
	 */
	protected abstract List handleGetConnection(Session session,String connectionId) throws Exception;
	
	/**
	 * ALM Integeration : getConnection
	 * 
	 */
	public List getConnection(TenantVO tenantVO, String connectionId) 
		throws Exception {
	
		// Same lifecycle as connect; tenantVO only selects the session.
		Session session = null;
		
		try {
				
			// Obtain a Hibernate session for the tenant
			session =this.getSession(tenantVO);
			
			return handleGetConnection(session,connectionId);
			
			
		} catch (Throwable e) {
			
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
				th=th.getCause();
			
			throw new Exception(th.getMessage());
			
		}finally{
			// End the Hibernate session
			// Flushing before closing to get the modified data in the
			// database
			if (session != null)
		    {
		        try
		        {
		            try {
			            if (!ctx.getRollbackOnly()){
			                session.flush();
		                
			            }
		            } finally {
			            session.close();
		            }
		        }catch (HibernateException he)
		        {
		        	throw he;
		        }
		    }
		}
		
	}
	
	/**
	 * Implementation of "validate" method
	 */
	protected abstract boolean handleValidate(Session session,TenantVO tenantVO, 
			LoginVO loginVO,String licenseStatus) throws Exception;
	
	
	/**
	 * ALM Integeration : validate
	 * 
	 */
	public boolean validate(TenantVO tenantVO,LoginVO loginVO,String licenseStatus) 
		throws Exception {
	
		// Same lifecycle as connect.
		Session session = null;
		
		try {
				
			// Obtain a Hibernate session for the tenant
			session =this.getSession(tenantVO);
			
			// tenantVO goes both into getSession and to the handler, so the handler sees the same
			// tenant the session was opened for.
			return handleValidate(session, tenantVO,loginVO, licenseStatus);
			
		} catch (Throwable e) {
			
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
				th=th.getCause();
			
			throw new Exception(th.getMessage());
			
		}finally{
			// End the Hibernate session
			// Flushing before closing to get the modified data in the
			// database
			if (session != null)
		    {
		        try
		        {
		            try {
			            if (!ctx.getRollbackOnly()){
			                session.flush();
		                
			            }
		            } finally {
			            session.close();
		            }
		        }catch (HibernateException he)
		        {
		        	throw he;
		        }
		    }
		}
		
	}
	
	/**
	 * Implementation of "getInboxDefectList" method
	 */
	protected abstract Collection handleGetInboxDefectList(Session session, TenantVO tenantVO, 
			String connectionId, String projectName, String teamName) throws Exception;
	
	/**
	 * ALM Integeration : getInboxDefectList
	 * 
	 */

	public Collection getInboxDefectList(TenantVO tenantVO, String connectionId, String projectName, 
			String teamName) throws Exception {
	
		// Same lifecycle as connect.
		Session session = null;
		
		try {
				
			// Obtain a Hibernate session for the tenant
			session =this.getSession(tenantVO);
			
			// connectionId, projectName and teamName are all Strings; keep them in the handler's
			// declared order.
			return handleGetInboxDefectList(session, tenantVO, connectionId, projectName, teamName);
			
			
		} catch (Throwable e) {
			
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
				th=th.getCause();
			
			throw new Exception(th.getMessage());
			
		}finally{
			// End the Hibernate session
			// Flushing before closing to get the modified data in the
			// database
			if (session != null)
		    {
		        try
		        {
		            try {
			            if (!ctx.getRollbackOnly()){
			                session.flush();
		                
			            }
		            } finally {
			            session.close();
		            }
		        }catch (HibernateException he)
		        {
		        	throw he;
		        }
		    }
		}
		
	}
	
	/**
	 * Implementation of "getAllDefects" method
	 */
	protected abstract DefectListVO handleGetAllDefects(Session session, TenantVO tenantVO, 
			Long connectionId, String workspaceName, Integer startIndex, Integer pageSize, String defectsModifiedAfterDate, String teamName) throws Exception;
	
	/**
	 * ALM Integeration : getAllDefects
	 * 
	 */

	public DefectListVO getAllDefects(TenantVO tenantVO, Long connectionId, String workspaceName, 
			Integer startIndex, Integer pageSize, String defectsModifiedAfterDate, String teamName) throws Exception {
	
		// Same lifecycle as connect; connectionId is a Long here rather than the String used by
		// the earlier methods.
		Session session = null;
		
		try {
				
			// Obtain a Hibernate session for the tenant
			session =this.getSession(tenantVO);
			
			// Paging values and the modified-after date go to the handler exactly as received,
			// nulls included; no default page size or start index is applied here.
			return handleGetAllDefects(session, tenantVO, connectionId, workspaceName, startIndex, pageSize, defectsModifiedAfterDate, teamName);
			
			
		} catch (Throwable e) {
			
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
				th=th.getCause();
			
			throw new Exception(th.getMessage());
			
		}finally{
			// End the Hibernate session
			// Flushing before closing to get the modified data in the
			// database
			if (session != null)
		    {
		        try
		        {
		            try {
			            if (!ctx.getRollbackOnly()){
			                session.flush();
		                
			            }
		            } finally {
			            session.close();
		            }
		        }catch (HibernateException he)
		        {
		        	throw he;
		        }
		    }
		}
		
	}
	
	/**
	 * Implementation of "getDefectDetails" method
	 */
	protected abstract Map handleGetDefectDetails(Session session, TenantVO tenantVO, 
			String defectId, Long connectionId, String projectName, String teamName) throws Exception;
	
	
	/**
	 * ALM Integeration : getDefectDetails
	 * 
	 */

	public Map getDefectDetails(TenantVO tenantVO, String defectId, Long connectionId, 
			String projectName, String teamName) throws Exception {
	
		// Same lifecycle as connect.
		Session session = null;
		
		try {
				
			// Obtain a Hibernate session for the tenant
			session =this.getSession(tenantVO);
			
			// defectId, projectName and teamName are Strings and connectionId is a Long sitting
			// between them; the order must match handleGetDefectDetails.
			return handleGetDefectDetails(session, tenantVO, defectId, connectionId,projectName,teamName);
			
			
		} catch (Throwable e) {
			
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
				th=th.getCause();
			
			throw new Exception(th.getMessage());
			
		}finally{
			// End the Hibernate session
			// Flushing before closing to get the modified data in the
			// database
			if (session != null)
		    {
		        try
		        {
		            try {
			            if (!ctx.getRollbackOnly()){
			                session.flush();
		                
			            }
		            } finally {
			            session.close();
		            }
		        }catch (HibernateException he)
		        {
		        	throw he;
		        }
		    }
		}
		
	}
	
	/**
	 * Implementation of "getDefectAuditList" method
	 */
	protected abstract Collection handleGetDefectAuditList(Session session, TenantVO tenantVO, 
			String defectId, Long connectionId, String projectName, String teamName, 
			String propertyKey) throws Exception;
	
	
	/**
	 * ALM Integeration : getDefectAuditList
	 * 
	 */

	public Collection getDefectAuditList(TenantVO tenantVO, String defectId, Long connectionId, 
			String projectName, String teamName, String propertyKey) throws Exception {
	
		// Same lifecycle as connect.
		Session session = null;
		
		try {
				
			// Obtain a Hibernate session for the tenant
			session =this.getSession(tenantVO);
			
			// propertyKey is the last argument and is passed through unchanged.
			return handleGetDefectAuditList(session, tenantVO, defectId, connectionId,projectName,teamName,propertyKey);
			
			
		} catch (Throwable e) {
			
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
				th=th.getCause();
			
			throw new Exception(th.getMessage());
			
		}finally{
			// End the Hibernate session
			// Flushing before closing to get the modified data in the
			// database
			if (session != null)
		    {
		        try
		        {
		            try {
			            if (!ctx.getRollbackOnly()){
			                session.flush();
		                
			            }
		            } finally {
			            session.close();
		            }
		        }catch (HibernateException he)
		        {
		        	throw he;
		        }
		    }
		}
		
	}
	
	/**
	 * Implementation of "getDefectMasterData" method
	 */
	protected abstract Map handleGetDefectMasterData(Session session, TenantVO tenantVO, 
			Long connectionId, String projectName) throws Exception;
	
	/**
	 * ALM Integeration : getDefectMasterData
	 * 
	 */

	public Map getDefectMasterData(TenantVO tenantVO, Long connectionId, String projectName) 
		throws Exception {
	
		// Same lifecycle as connect.
		Session session = null;
		
		try {
				
			// Obtain a Hibernate session for the tenant
			session =this.getSession(tenantVO);
			
			return handleGetDefectMasterData(session, tenantVO, connectionId, projectName);
			
			
		} catch (Throwable e) {
			
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
				th=th.getCause();
			
			throw new Exception(th.getMessage());
			
		}finally{
			// End the Hibernate session
			// Flushing before closing to get the modified data in the
			// database
			if (session != null)
		    {
		        try
		        {
		            try {
			            if (!ctx.getRollbackOnly()){
			                session.flush();
		                
			            }
		            } finally {
			            session.close();
		            }
		        }catch (HibernateException he)
		        {
		        	throw he;
		        }
		    }
		}
		
	}
	
	/**
	 * Implementation of "getDefectWorkFlowActions" method
	 */
	protected abstract List handleGetDefectWorkFlowActions(Session session, TenantVO tenantVO, DefectDetailsVO defectDetailsVO,
			Long connectionId, String projectName, String teamName) throws Exception;
	
	
	/**
	 * ALM Integeration : WorkFlowActions
	 * 
	 */
	public List getDefectWorkFlowActions(TenantVO tenantVO, DefectDetailsVO defectDetailsVO,
			Long connectionId, String projectName, String teamName) throws Exception {
	
		// Same lifecycle as connect.
		Session session = null;
		
		try {
				
			// Obtain a Hibernate session for the tenant
			session =this.getSession(tenantVO);
			
			// defectDetailsVO is passed as the caller's object; this wrapper neither copies nor
			// checks it.
			return handleGetDefectWorkFlowActions(session, tenantVO, defectDetailsVO, connectionId, projectName, teamName);
			
			
		} catch (Throwable e) {
			
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
				th=th.getCause();
			
			throw new Exception(th.getMessage());
			
		} finally {
			// End the Hibernate session
			// Flushing before closing to get the modified data in the
			// database
			if (session != null)
		    {
		        try
		        {
		            try {
			            if (!ctx.getRollbackOnly()){
			                session.flush();
		                
			            }
		            } finally {
			            session.close();
		            }
		        }catch (HibernateException he)
		        {
		        	throw he;
		        }
		    }
		}
		
	}
	
	/**
	 * Implementation of "addDefect" method
	 */
	protected abstract ALMStatusVO handleAddDefect(Session session, TenantVO tenantVO, Long connectionId,
			String projectName, Map customFieldVOMap, String teamName) throws Exception;
	
	
	/**
	 * ALM Integeration : addDefect
	 * 
	 */
	public ALMStatusVO addDefect(TenantVO tenantVO, Long connectionId,
			String projectName, Map customFieldVOMap, String teamName) throws Exception {
	
		// Same lifecycle as connect; if the handler writes through the session, those writes reach
		// the database only through the flush in the finally block.
		Session session = null;
		
		try {
				
			// Obtain a Hibernate session for the tenant
			session =this.getSession(tenantVO);
			
			// customFieldVOMap is passed unchanged; an empty or null map is left for the handler
			// to deal with.
			return handleAddDefect(session, tenantVO, connectionId, projectName, customFieldVOMap, teamName);
			
			
		} catch (Throwable e) {
			
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
				th=th.getCause();
			
			throw new Exception(th.getMessage());
			
		} finally {
			// End the Hibernate session
			// Flushing before closing to get the modified data in the
			// database
			if (session != null)
		    {
		        try
		        {
		            try {
			            if (!ctx.getRollbackOnly()){
			                session.flush();		                
			            }
		            } finally {
			            session.close();
		            }
		        }catch (HibernateException he)
		        {
		        	throw he;
		        }
		    }
		}
		
	}

	/**
	 * Implementation of "updateDefect" method
	 */
	protected abstract ALMStatusVO handleUpdateDefect(Session session, TenantVO tenantVO, String defectId, Long connectionId, 
			Map customFieldVOMap, String projectName, String teamName) throws Exception;
	
	/**
	 * ALM Integeration : updateDefect
	 * 
	 */
	public ALMStatusVO updateDefect(TenantVO tenantVO, String defectId, Long connectionId, 
			Map customFieldVOMap, String projectName, String teamName) throws Exception {
	
		// Same lifecycle as connect; the flush in the finally block is what writes the handler's
		// session changes.
		Session session = null;
		
		try {
				
			// Obtain a Hibernate session for the tenant
			session =this.getSession(tenantVO);
			
			// defectId comes before connectionId here, while addDefect and deleteDefect take
			// connectionId first; the calls rely on each handler's own order.
			return handleUpdateDefect(session, tenantVO, defectId, connectionId, customFieldVOMap, projectName, teamName);
			
			
		} catch (Throwable e) {
			
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
				th=th.getCause();
			
			throw new Exception(th.getMessage());
			
		} finally {
			// End the Hibernate session
			// Flushing before closing to get the modified data in the
			// database
			if (session != null)
		    {
		        try
		        {
		            try {
			            if (!ctx.getRollbackOnly()){
			                session.flush();
		                
			            }
		            } finally {
			            session.close();
		            }
		        }catch (HibernateException he)
		        {
		        	throw he;
		        }
		    }
		}
		
	}

	/**
	 * Implementation of "deleteDefect" method
	 */
	protected abstract ALMStatusVO handleDeleteDefect(Session session, TenantVO tenantVO, 
			Long connectionId, String defectId, String projectName, String teamName) throws Exception;
	
	/**
	 * ALM Integeration : deleteDefect
	 * 
	 */
	public ALMStatusVO deleteDefect(TenantVO tenantVO, Long connectionId, String defectId, String projectName, String teamName) throws Exception {
	
		// Same lifecycle as connect.
		Session session = null;
		
		try {
				
			// Obtain a Hibernate session for the tenant
			session =this.getSession(tenantVO);
			
			// connectionId comes before defectId here, the reverse of updateDefect.
			return handleDeleteDefect(session, tenantVO, connectionId, defectId, projectName, teamName);
			
			
		} catch (Throwable e) {
			
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
				th=th.getCause();
			
			throw new Exception(th.getMessage());
			
		} finally {
			// End the Hibernate session
			// Flushing before closing to get the modified data in the
			// database
			if (session != null)
		    {
		        try
		        {
		            try {
			            if (!ctx.getRollbackOnly()){
			                session.flush();
		                
			            }
		            } finally {
			            session.close();
		            }
		        }catch (HibernateException he)
		        {
		        	throw he;
		        }
		    }
		}
		
	}

	/**
	 * Implementation of "routeDefect" method
	 */
	protected abstract ALMStatusVO handleRouteDefect(Session session, TenantVO tenantVO, RoutingDefnVO routingDefnVO, 
			Long connectionId, String defectId, String projectName, String targetUserId, String comments, String teamName) throws Exception;
	
	/**
	 * ALM Integeration : routeDefect
	 * 
	 */
	public ALMStatusVO routeDefect(TenantVO tenantVO, RoutingDefnVO routingDefnVO, Long connectionId, String defectId, 
			String projectName, String targetUserId, String comments, String teamName) throws Exception {
	
		// Same lifecycle as connect.
		Session session = null;
		
		try {
				
			// Obtain a Hibernate session for the tenant
			session =this.getSession(tenantVO);
			
			// Six String arguments follow connectionId; defectId, projectName, targetUserId,
			// comments and teamName must stay in this exact order to match handleRouteDefect.
			return handleRouteDefect(session, tenantVO, routingDefnVO, connectionId, defectId, projectName, targetUserId, comments, teamName);
			
			
		} catch (Throwable e) {
			
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
				th=th.getCause();
			
			throw new Exception(th.getMessage());
			
		} finally {
			// End the Hibernate session
			// Flushing before closing to get the modified data in the
			// database
			if (session != null)
		    {
		        try
		        {
		            try {
			            if (!ctx.getRollbackOnly()){
			                session.flush();
		                
			            }
		            } finally {
			            session.close();
		            }
		        }catch (HibernateException he)
		        {
		        	throw he;
		        }
		    }
		}
		
	}
	
	/**
	 * Implementation of "claimDefect" method
	 */
	protected abstract ALMStatusVO handleClaimDefect(Session session, TenantVO tenantVO, Long connectionId,
			String defectId, String projectName, String teamName) throws Exception;
	
	/**
	 * ALM Integeration : claimDefect
	 * 
	 */
	public ALMStatusVO claimDefect(TenantVO tenantVO, Long connectionId, String defectId, 
			String projectName, String teamName) throws Exception {
	
		// Same lifecycle as connect.
		Session session = null;
		
		try {
				
			// Obtain a Hibernate session for the tenant
			session =this.getSession(tenantVO);
			
			return handleClaimDefect(session, tenantVO, connectionId, defectId, projectName, teamName);
			
			
		} catch (Throwable e) {
			
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
				th=th.getCause();
			
			throw new Exception(th.getMessage());
			
		} finally {
			// End the Hibernate session
			// Flushing before closing to get the modified data in the
			// database
			if (session != null)
		    {
		        try
		        {
		            try {
			            if (!ctx.getRollbackOnly()){
			                session.flush();
		                
			            }
		            } finally {
			            session.close();
		            }
		        }catch (HibernateException he)
		        {
		        	throw he;
		        }
		    }
		}
		
	}
	
	/**
	 * Implementation of "releaseDefect" method
	 */
	protected abstract ALMStatusVO handleReleaseDefect(Session session, TenantVO tenantVO, Long connectionId,
			String defectId, String projectName, String teamName) throws Exception;
	
	/**
	 * ALM Integeration : releaseDefect
	 * 
	 */
	public ALMStatusVO releaseDefect(TenantVO tenantVO, Long connectionId, String defectId, 
			String projectName, String teamName) throws Exception {
	
		// Same lifecycle as connect; its arguments mirror claimDefect's one for one.
		Session session = null;
		
		try {
				
			// Obtain a Hibernate session for the tenant
			session =this.getSession(tenantVO);
			
			return handleReleaseDefect(session, tenantVO, connectionId, defectId, projectName, teamName);
			
			
		} catch (Throwable e) {
			
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
				th=th.getCause();
			
			throw new Exception(th.getMessage());
			
		} finally {
			// End the Hibernate session
			// Flushing before closing to get the modified data in the
			// database
			if (session != null)
		    {
		        try
		        {
		            try {
			            if (!ctx.getRollbackOnly()){
			                session.flush();
		                
			            }
		            } finally {
			            session.close();
		            }
		        }catch (HibernateException he)
		        {
		        	throw he;
		        }
		    }
		}
		
	}
	
	/**
	 * Implementation of "downloadDefectAttachment" method
	 */
	protected abstract String handleDownloadDefectAttachment(Session session, TenantVO tenantVO, Long connectionId,
			String projectName, String defectId, String attachmentName, Boolean isAttachment) throws Exception;
	
	/**
	 * ALM Integeration : downloadDefectAttachment
	 * 
	 */
	public String downloadDefectAttachment(TenantVO tenantVO, Long connectionId, String projectName, 
			String defectId, String attachmentName, Boolean isAttachment) throws Exception {
	
		// Same lifecycle as connect.
		Session session = null;
		
		try {
				
			// Obtain a Hibernate session for the tenant
			session =this.getSession(tenantVO);
			
			// isAttachment is a Boolean object and may be null; it is passed through without
			// unboxing here.
			return handleDownloadDefectAttachment(session, tenantVO, connectionId, projectName, defectId, attachmentName, isAttachment);
			
			
		} catch (Throwable e) {
			
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
				th=th.getCause();
			
			throw new Exception(th.getMessage());
			
		} finally {
			// End the Hibernate session
			// Flushing before closing to get the modified data in the
			// database
			if (session != null)
		    {
		        try
		        {
		            try {
			            if (!ctx.getRollbackOnly()){
			                session.flush();
		                
			            }
		            } finally {
			            session.close();
		            }
		        }catch (HibernateException he)
		        {
		        	throw he;
		        }
		    }
		}
		
	}
	
	/**
	 * Implementation of "delegateDefect" method
	 */
	protected abstract ALMStatusVO handleDelegateDefect(Session session, TenantVO tenantVO, String targetUserId,
			Long connectionId, String defectId, String projectName, String comments, String teamName) throws Exception;
	
	/**
	 * ALM Integeration : delegateDefect
	 * 
	 */
	public ALMStatusVO delegateDefect(TenantVO tenantVO, String targetUserId, Long connectionId, String defectId, 
			String projectName, String comments, String teamName) throws Exception {
	
		// Same lifecycle as connect.
		Session session = null;
		
		try {
				
			// Obtain a Hibernate session for the tenant
			session =this.getSession(tenantVO);
			
			// targetUserId comes second here, before connectionId, while reassignDefect takes it
			// near the end; the two methods' argument orders differ.
			return handleDelegateDefect(session, tenantVO, targetUserId, connectionId, defectId, projectName, comments, teamName);
			
			
		} catch (Throwable e) {
			
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
				th=th.getCause();
			
			throw new Exception(th.getMessage());
			
		} finally {
			// End the Hibernate session
			// Flushing before closing to get the modified data in the
			// database
			if (session != null)
		    {
		        try
		        {
		            try {
			            if (!ctx.getRollbackOnly()){
			                session.flush();
		                
			            }
		            } finally {
			            session.close();
		            }
		        }catch (HibernateException he)
		        {
		        	throw he;
		        }
		    }
		}
		
	}
	
	/**
	 * Implementation of "reassignDefect" method
	 */
	protected abstract ALMStatusVO handleReassignDefect(Session session, TenantVO tenantVO, Long connectionId,
			String projectName, String comments, String defectId, String targetUserId, String teamName) throws Exception;
	
	/**
	 * ALM Integeration : reassignDefect
	 * 
	 */
	public ALMStatusVO reassignDefect(TenantVO tenantVO, Long connectionId, String projectName, 
			String comments, String defectId, String targetUserId, String teamName) throws Exception {
	
		// Same lifecycle as connect.
		Session session = null;
		
		try {
				
			// Obtain a Hibernate session for the tenant
			session =this.getSession(tenantVO);
			
			// comments comes before defectId and targetUserId here; all three are Strings, so a
			// reordering would not be caught by the compiler.
			return handleReassignDefect(session, tenantVO, connectionId, projectName, comments, defectId, targetUserId, teamName);
			
			
		} catch (Throwable e) {
			
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
				th=th.getCause();
			
			throw new Exception(th.getMessage());
			
		} finally {
			// End the Hibernate session
			// Flushing before closing to get the modified data in the
			// database
			if (session != null)
		    {
		        try
		        {
		            try {
			            if (!ctx.getRollbackOnly()){
			                session.flush();
		                
			            }
		            } finally {
			            session.close();
		            }
		        }catch (HibernateException he)
		        {
		        	throw he;
		        }
		    }
		}
		
	}

	/**
	 * Implementation of "addDefectAttachments" method
	 */
	protected abstract ALMStatusVO handleAddDefectAttachments(Session session, TenantVO tenantVO, boolean screenShots,
			Map attachmentsMap, Long connectionId, String defectId, String projectName) throws Exception;
	
	/**
	 * ALM Integeration : addDefectAttachments
	 * 
	 */
	public ALMStatusVO addDefectAttachments(TenantVO tenantVO, boolean screenShots, Map attachmentsMap, Long connectionId, String defectId, String projectName) throws Exception {
	
		// Same lifecycle as connect; no teamName is taken or passed to the handler.
		Session session = null;
		
		try {
				
			// Obtain a Hibernate session for the tenant
			session =this.getSession(tenantVO);
			
			return handleAddDefectAttachments(session, tenantVO, screenShots, attachmentsMap, connectionId, defectId, projectName);
			
			
		} catch (Throwable e) {
			
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
				th=th.getCause();
			
			throw new Exception(th.getMessage());
			
		} finally {
			// End the Hibernate session
			// Flushing before closing to get the modified data in the
			// database
			if (session != null)
		    {
		        try
		        {
		            try {
			            if (!ctx.getRollbackOnly()){
			                session.flush();
		                
			            }
		            } finally {
			            session.close();
		            }
		        }catch (HibernateException he)
		        {
		        	throw he;
		        }
		    }
		}
		
	}
	/**
	 * Implementation of "addAttachmentsForTestCase" method
	 */
	protected abstract ALMStatusVO handleAddAttachmentsForTestCase(Session session, TenantVO tenantVO, boolean screenShots, Map attachmentsMap, Long connectionId, String caseId,String projectName,String teamName) throws Exception;

	/**
	 * Attaches files to a test case, identified by caseId; it uses the same session, rollback and
	 * flush handling as connect.
	 */
	public ALMStatusVO addAttachmentsForTestCase(TenantVO tenantVO, boolean screenShots, Map attachmentsMap, Long connectionId, String caseId,String projectName,String teamName) throws Exception {
		
		Session session = null;
		
		try {
				
			// Obtain a Hibernate session for the tenant
			session =this.getSession(tenantVO);
			
			// attachmentsMap and screenShots are handed to the handler as received.
			return handleAddAttachmentsForTestCase(session, tenantVO, screenShots, attachmentsMap, connectionId, caseId, projectName,teamName);
			
			
		} catch (Throwable e) {
			
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
				th=th.getCause();
			
			throw new Exception(th.getMessage());
			
		} finally {
			// End the Hibernate session
			// Flushing before closing to get the modified data in the
			// database
			if (session != null)
		    {
		        try
		        {
		            try {
			            if (!ctx.getRollbackOnly()){
			                session.flush();
		                
			            }
		            } finally {
			            session.close();
		            }
		        }catch (HibernateException he)
		        {
		        	throw he;
		        }
		    }
		}
	
	}
	
	/**
	 * Implementation of "linkDefectsForTestCase" method
	 */
	protected abstract ALMStatusVO handleLinkDefectsForTestCase(Session session, TenantVO tenantVO, Long connectionId, String caseId, String[] defectIds, String projectName,String teamName) throws Exception;
	
	/**
	 * QC Integeration : linkDefectsForTestCase
	 * 
	 */
	public ALMStatusVO linkDefectsForTestCase(TenantVO tenantVO, Long connectionId, String caseId, String[] defectIds, String projectName,String teamName) throws Exception {
	
		// Same lifecycle as connect.
		Session session = null;
		
		try {
				
			// Obtain a Hibernate session for the tenant
			session =this.getSession(tenantVO);
			
			// The defectIds array is passed as the same array reference, so the handler sees any
			// later change the caller makes to it; an empty or null array is left for the handler
			// to deal with.
			return handleLinkDefectsForTestCase(session, tenantVO, connectionId, caseId, defectIds, projectName,teamName);
			
			
		} catch (Throwable e) {
			
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
				th=th.getCause();
			
			throw new Exception(th.getMessage());
			
		} finally {
			// End the Hibernate session
			// Flushing before closing to get the modified data in the
			// database
			if (session != null)
		    {
		        try
		        {
		            try {
			            if (!ctx.getRollbackOnly()){
			                session.flush();
		                
			            }
		            } finally {
			            session.close();
		            }
		        }catch (HibernateException he)
		        {
		        	throw he;
		        }
		    }
		}
		
	}
	
	
	/**
	 * Implementation of "deleteLinkedDefects" method
	 */
	protected abstract ALMStatusVO handleDeleteLinkedDefects(Session session, TenantVO tenantVO, Long connectionId, String projectName, String tcPath, String[] defectIds,String teamName) throws Exception;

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
                    try {
                        // Flush only on success, so pending changes are written into the container
                        // transaction before the session is closed. On failure they are discarded with
                        // the session.
                        if(!this.ctx.getRollbackOnly()){
                            // If this flush throws, close still runs and the HibernateException leaves
                            // the finally block. Any result or exception from the try or catch is then
                            // replaced by it.
                            session.flush();
                        }
                    } finally {
                        // Closing here, inside the call, means handle methods must not return lazily
                        // loaded objects that need this session later.
                        session.close();
                    }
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
                    try {
                        if(!this.ctx.getRollbackOnly()){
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
                    try {
                        if(!this.ctx.getRollbackOnly()){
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
                     try {
                         if(!this.ctx.getRollbackOnly()){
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
                    try {
                        if(!this.ctx.getRollbackOnly()){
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
                    try {
                        if(!this.ctx.getRollbackOnly()){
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
                    try {
                        if(!this.ctx.getRollbackOnly()){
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
                    try {
                        if(!this.ctx.getRollbackOnly()){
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
                    try {
                        if(!this.ctx.getRollbackOnly()){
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
                    try {
                        if(!this.ctx.getRollbackOnly()){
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
                    try {
                        if(!this.ctx.getRollbackOnly()){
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
                    try {
                        if(!this.ctx.getRollbackOnly()){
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
                    try {
                        if(!this.ctx.getRollbackOnly()){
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
                    try {
                        if(!this.ctx.getRollbackOnly()){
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
                    try {
                        if(!this.ctx.getRollbackOnly()){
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
                    try {
                        if(!this.ctx.getRollbackOnly()){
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
                    try {
                        if(!this.ctx.getRollbackOnly()){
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
	                try {
		                if(!this.ctx.getRollbackOnly()){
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
	                try {
		                if(!this.ctx.getRollbackOnly()){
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
	                try {
		                if(!this.ctx.getRollbackOnly()){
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
	                try {
		                if(!this.ctx.getRollbackOnly()){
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
	                try {
		                if(!this.ctx.getRollbackOnly()){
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
	                try {
		                if(!this.ctx.getRollbackOnly()){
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
	                try {
		                if(!this.ctx.getRollbackOnly()){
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
	                try {
		                if(!this.ctx.getRollbackOnly()){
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
 * Links the tests in the given list to a test suite. The list is raw, so its element type is
 * defined by the subclass.
 */
protected abstract ALMStatusVO handleLinkTestToTestSuite(
		Session session,
    	TenantVO tenantVO,
    	ReleaseVO releaseVO,
    	List list, 
    	Long connid) throws Exception;
	

	
	
	/**
	 * Links the given test cases to a test suite for the release. Any failure marks the
	 * transaction for rollback and is rethrown as a plain Exception carrying the root cause
	 * message.
	 */
	public ALMStatusVO linkTestToTestSuite(TenantVO tenantVO,
			ReleaseVO releaseVO, List testCaseList, Long connectionId)
			throws Exception {

		Session session = null;
		try {
			session = getSession(tenantVO);
			
			return handleLinkTestToTestSuite(session, tenantVO, releaseVO,
					testCaseList, connectionId);
		} catch (Throwable e) {
			// Marking rollback here comes before the finally block, which checks the same flag. A
			// failed handler therefore never has its pending session changes flushed.
			ctx.setRollbackOnly();
			Throwable th = e;
			// The loop walks to the innermost cause, so the caller sees only the root message. For
			// example, a HibernateException wrapping an SQLException reports the SQLException
			// text. The original type and stack trace are dropped. If the root message is null,
			// the new Exception's message is also null.
			while (th.getCause()!=null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());

		} finally {
			if (session != null) {
				try {
					try {
						// Flushing happens only on success. A flush writes pending changes within the
						// current container transaction, while the commit or rollback itself stays
						// with the container.
						if(!ctx.getRollbackOnly()) {
						session.flush();
						}					
					} finally {
						// The session is closed on both the success and failure paths.
						session.close();
					}
				} catch (HibernateException he) {					
					LOGGER.printStackTrace(he);
					throw he;
				}
			}
		}
	}
	
	protected abstract ALMStatusVO handlePlanRequirementsToRelease(
			Session session, TenantVO tenantVO,
			ReleaseVO releaseVO, List reqList, Long connectionId) throws Exception;
	
	protected abstract ALMStatusVO handleLinkDefectsToBuild(
			Session session, TenantVO tenantVO,
			Long connectionId, String project, String releaseId,
			String releaseCycleId, String buildId, List<String> defectIdList) throws Exception;
	
	protected abstract ALMStatusVO handleLinkRequirementsToBuild(
			Session session, TenantVO tenantVO,
			Long connectionId, String project, String releaseId,
			String releaseCycleId, String buildId, List<RequirementVO> reqIdsList) throws Exception;
	
	
	/**
	 * Plans the given requirements into the release, using the same session, rollback and error
	 * handling as the other public methods.
	 */
	public ALMStatusVO planRequirementsToRelease(TenantVO tenantVO,
			ReleaseVO releaseVO, List reqList, Long connectionId)
			throws Exception {

		Session session = null;
		try {
			// The handler receives the open session and must not close it, because the finally
			// block below closes it.
			session = getSession(tenantVO);
			return handlePlanRequirementsToRelease(session, tenantVO, releaseVO,
					reqList, connectionId);

		} catch (Throwable e) {
			ctx.setRollbackOnly();
			Throwable th = e;
			while (th.getCause()!=null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());

		} finally {
			if (session != null) {
				try {
					try {
						if(!ctx.getRollbackOnly()) {
						session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					// A failed flush or close here is rethrown. It replaces both the handler's
					// return value and any exception already thrown from the catch block.
					throw he;
				}
			}
		}
	}
	
	
	/**
	 * Links the listed defect ids to a build, identified by project, release, release cycle and
	 * build id.
	 */
	public ALMStatusVO linkDefectsToBuild(TenantVO tenantVO, Long connectionId, String project,
			String releaseId, String releaseCycleId, String buildId, List<String> defectIdList)
	throws Exception {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleLinkDefectsToBuild(session, tenantVO, connectionId, project,
											releaseId, releaseCycleId, buildId, defectIdList);

		} catch (Throwable e) {
			ctx.setRollbackOnly();
			Throwable th = e;
			while (th.getCause()!=null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());

		} finally {
			if (session != null) {
				try {
					try {
						if(!ctx.getRollbackOnly()) {
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					// A HibernateException from flush or close propagates and overrides this
					// method's result.
					throw he;
				}
			}
		}
	}
	
	/**
	 * Links the listed requirements to a build, identified by project, release, release cycle and
	 * build id.
	 */
	public ALMStatusVO linkRequirementsToBuild(TenantVO tenantVO, Long connectionId, String project,
			String releaseId, String releaseCycleId, String buildId, List<RequirementVO> reqIdsList)
	throws Exception {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleLinkRequirementsToBuild(session, tenantVO, connectionId, project,
					releaseId, releaseCycleId, buildId, reqIdsList);

		} catch (Throwable e) {
			ctx.setRollbackOnly();
			Throwable th = e;
			while (th.getCause()!=null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());

		} finally {
			if (session != null) {
				try {
					try {
						if(!ctx.getRollbackOnly()) {
						session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					// A HibernateException from flush or close propagates and overrides this
					// method's result.
					throw he;
				}
			}
		}
	}
	
	protected abstract ALMStatusVO handleUpdateTests(
			Session session, TenantVO tenantVO,
			ReleaseVO releaseVO, List tCaseList, Long connectionId)
			throws Exception;

	/**
	 * Updates the given test cases for the release.
	 */
	public ALMStatusVO updateTests(TenantVO tenantVO, ReleaseVO releaseVO,
			List tCaseList, Long connectionId) throws Exception {

		Session session = null;
		try {
			session = getSession(tenantVO);

			return handleUpdateTests(session, tenantVO, releaseVO, tCaseList,
					connectionId);
		} catch (Throwable e) {
			ctx.setRollbackOnly();
			Throwable th = e;
			while (th.getCause()!=null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					try {
						if(!ctx.getRollbackOnly()) {
						session.flush();
					}
					} finally {
					session.close();
					}
				} catch (HibernateException he) {
					// A HibernateException from flush or close propagates and overrides this
					// method's result.
					throw he;
				}
			}
		}
	}
	
	protected abstract ALMStatusVO handlePlanDefectsToRelease(
			Session session, ReleaseVO releaseVO, List defectList, Long connectionId)
			throws Exception;

	/**
	 * Plans the given defects into the release.
	 */
	public ALMStatusVO planDefectsToRelease(TenantVO tenantVO,
			ReleaseVO releaseVO, List defectList, Long connectionId)
			throws Exception {

		Session session = null;
		try {
			session = getSession(tenantVO);
			// The tenant is used here only to open the session. The handler does not receive it.
			return handlePlanDefectsToRelease(session, releaseVO, defectList,
					connectionId);

		} catch (Throwable e) {
			ctx.setRollbackOnly();
			Throwable th = e;
			while (th.getCause()!=null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());

		} finally {
			if (session != null) {
				try {
					try {
						if(!ctx.getRollbackOnly()) {
						session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					// A HibernateException from flush or close propagates and overrides this
					// method's result.
					throw he;
				}
			}
		}
	}
	
	
	
	protected abstract Collection handleRetrieveBuildsInDefectManagableReleaseItr(
			Session session, String projectName, String releaseName, String releaseTypeName, Long connectionId, String teamName)
			throws Exception;
	
	/**
	 * Returns the handler's collection of builds unchanged. Failures surface only as a plain
	 * Exception carrying the root cause message.
	 */
	public Collection retrieveBuildsInDefectManagableReleaseItr(TenantVO tenantVO,
			String projectName, String releaseName, String releaseTypeName, Long connectionId,
			String teamName) throws Exception 
	{
		Session session = null;
		try {
			session = getSession(tenantVO);
			// This read path still flushes on success like the write paths. Any changes the
			// handler leaves on session entities are written.
			return handleRetrieveBuildsInDefectManagableReleaseItr(session, projectName,
					releaseName, releaseTypeName, connectionId, teamName);

		} catch (Throwable e) {
			ctx.setRollbackOnly();
			Throwable th = e;
			while (th.getCause()!=null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());

		} finally {
			if (session != null) {
				try {
					try {
						if(!ctx.getRollbackOnly()) {
						session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					// A HibernateException from flush or close propagates and overrides this
					// method's result.
					throw he;
				}
			}
		}
	}
	
	protected abstract Collection handleRetrieveDefectManagableReleaseItrs(
			Session session, String projectName, String releaseName, Long connectionId, String teamName)
			throws Exception;
	
	/**
	 * Returns the handler's collection of release iterations unchanged.
	 */
	public Collection retrieveDefectManagableReleaseItrs(TenantVO tenantVO,
			String projectName, String releaseName, Long connectionId,
			String teamName) throws Exception {

		Session session = null;
		try {
			session = getSession(tenantVO);

			return handleRetrieveDefectManagableReleaseItrs(session, projectName, releaseName,connectionId, teamName);

		} catch (Throwable e) {
			ctx.setRollbackOnly();
			Throwable th = e;
			while (th.getCause()!=null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());

		} finally {
			if (session != null) {
				try {
					try {
						if(!ctx.getRollbackOnly()) {
						session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					// A HibernateException from flush or close propagates and overrides this
					// method's result.
					throw he;
				}
			}
		}
	}
	
	protected abstract ALMStatusVO handleConvertToDefectStory(
			Session session, TenantVO tenantVO, String projectName, String userStoryId,
			Map customFieldDataVOMap, Long connectionId, String teamName)
			throws Exception;
			
	/**
	 * Converts the given user story using the supplied custom field values.
	 */
	public ALMStatusVO convertToDefectStory(TenantVO tenantVO,
			String projectName, String userStoryId, Map customFieldDataVOMap,Long connectionId, String teamName)
			throws Exception {

		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleConvertToDefectStory(session, tenantVO, projectName,
					userStoryId, customFieldDataVOMap, connectionId, teamName);
		} catch (Throwable e) {
			ctx.setRollbackOnly();
			Throwable th = e;
			while (th.getCause()!=null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					try {
						if(!ctx.getRollbackOnly()) {
						session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					// A HibernateException from flush or close propagates and overrides this
					// method's result.
					throw he;
				}
			}
		}
	}
	
	protected abstract ALMStatusVO handleAddRelease(
			Session session, TenantVO tenantVO, Long connectionId, String projectName,
			Map customFieldDataVOMap, String typeName) throws Exception;
	
	/**
	 * Adds a release of the given type with the supplied custom field values.
	 */
	public ALMStatusVO addRelease(TenantVO tenantVO, Long connectionId, String projectName,
			Map customFieldDataVOMap, String typeName) throws Exception 
	{
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleAddRelease(session, tenantVO, connectionId, projectName, 
									customFieldDataVOMap, typeName);
		} catch (Throwable e) {
			ctx.setRollbackOnly();
			Throwable th = e;
			while (th.getCause()!=null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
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
	}
	
	protected abstract ALMStatusVO handleAddPhase(
			Session session, TenantVO tenantVO, Long connectionId, String projectName,
			String typeName, Map customFieldDataVOMap, String cycleName)
			throws Exception;
	
	/**
	 * Adds a phase to the named cycle.
	 */
	public ALMStatusVO addPhase(TenantVO tenantVO, Long connectionId, String projectName,
			String typeName, Map customFieldDataVOMap, String cycleName) throws Exception 
	{
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleAddPhase(session, tenantVO, connectionId, projectName, 
										typeName, customFieldDataVOMap, cycleName);
		} catch (Throwable e) {
			ctx.setRollbackOnly();
			Throwable th = e;
			while (th.getCause()!=null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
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
	}
	
	protected abstract ALMStatusVO handleUpdatePhase(Session session,
			TenantVO tenantVO, Long connectionId, String projectName, String typeName,
			String oldPhaseName, Map customFieldDataVOMap, String cycleName) throws Exception;
	
	/**
	 * Updates the phase currently named oldPhaseName.
	 */
	public ALMStatusVO updatePhase(TenantVO tenantVO, Long connectionId, String projectName,
			String typeName, String oldPhaseName, Map customFieldDataVOMap, String cycleName)
			throws Exception {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleUpdatePhase(session, tenantVO, connectionId,
					projectName, typeName, oldPhaseName, customFieldDataVOMap, cycleName);
		} catch (Throwable e) {
			ctx.setRollbackOnly();
			Throwable th = e;
			while (th.getCause()!=null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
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
	}
	
	protected abstract ALMStatusVO handleAddActivity(
			Session session, TenantVO tenantVO, Long connectionId, String projectName,
			Map customFieldDataVOMap, String typeName, String cycleName, String phaseName)
			throws Exception;
	
	/**
	 * Adds an activity under the given cycle and phase.
	 */
	public ALMStatusVO addActivity(TenantVO tenantVO, Long connectionId, String projectName,
			Map customFieldDataVOMap, String typeName, String cycleName, String phaseName) 
			throws Exception {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleAddActivity(session, tenantVO, connectionId, projectName,
					customFieldDataVOMap, typeName, cycleName, phaseName);
		} catch (Throwable e) {
			ctx.setRollbackOnly();
			Throwable th = e;
			while (th.getCause()!=null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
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
	}

	protected abstract ALMStatusVO handleAddTestSuite(
			Session session, TenantVO tenantVO, TestSetVO testSetVO, Long connectionId, boolean scenarioFlag)
			throws Exception;
	
	/**
	 * Adds a test suite. The scenario flag is passed through unchanged to the handler.
	 */
	public ALMStatusVO addTestSuite(TenantVO tenantVO,
			TestSetVO testSetVO, Long connectionId, boolean scenarioFlag)
			throws Exception {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleAddTestSuite(session, tenantVO, testSetVO, connectionId, scenarioFlag);
		} catch (Throwable e) {
			ctx.setRollbackOnly();
			Throwable th = e;
			while (th.getCause()!=null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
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
	}
	
	protected abstract ALMStatusVO handleDeleteRelease(
			Session session, TenantVO tenantVO, Long connectionId, String releaseName,
			String projectName, String userName) throws Exception;
	
	/**
	 * Deletes the named release. The user name is passed through to the handler.
	 */
	public ALMStatusVO deleteRelease(TenantVO tenantVO, Long connectionId, String releaseName,
			String projectName, String userName) throws Exception 
	{
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleDeleteRelease(session, tenantVO, connectionId, releaseName, 
										projectName, userName);
		} catch (Throwable e) {
			ctx.setRollbackOnly();
			Throwable th = e;
			while (th.getCause()!=null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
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
	}
	
	protected abstract ALMStatusVO handleDeletePhase(
			Session session, TenantVO tenantVO, Long connectionId, String phaseName,
			String releaseName, String projectName, String userName) throws Exception;
	
	/**
	 * Deletes the named phase of the release.
	 */
	public ALMStatusVO deletePhase(TenantVO tenantVO, Long connectionId, String phaseName,
			String releaseName, String projectName, String userName)
			throws Exception {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleDeletePhase(session, tenantVO, connectionId, phaseName,
					releaseName, projectName, userName);
		} catch (Throwable e) {
			ctx.setRollbackOnly();
			Throwable th = e;
			while (th.getCause()!=null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					try {
						if(!ctx.getRollbackOnly()) {
						session.flush();
						}					
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					// A HibernateException from flush or close propagates and overrides this
					// method's result.
					throw he;
				}
			}
		}
	}
	
	protected abstract ALMStatusVO handleDeleteActivity(
			Session session, TenantVO tenantVO, Long connectionId, String activityName,
			String phaseName, String releaseName, String projectName, String userName)
			throws Exception;
	
	/**
	 * Deletes the named activity under the given phase and release.
	 */
	public ALMStatusVO deleteActivity(TenantVO tenantVO, Long connectionId, String activityName,
			String phaseName, String releaseName, String projectName, String userName) 
			throws Exception {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleDeleteActivity(session, tenantVO, connectionId, activityName, 
					phaseName, releaseName, projectName, userName);
			
		} catch (Throwable e) {
			ctx.setRollbackOnly();
			Throwable th = e;
			while (th.getCause()!=null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					try {
						if(!ctx.getRollbackOnly()) {
						session.flush();
						}					
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					// A HibernateException from flush or close propagates and overrides this
					// method's result.
					throw he;
				}
			}
		}
	}
	
	protected abstract ALMStatusVO handleDeleteTestSuite(
			Session session, TestSetVO testSetVO, Long connectionId, boolean scenarioFlag)
			throws Exception;
	
	/**
	 * Deletes a test suite. The tenant is used only to open the session.
	 */
	public ALMStatusVO deleteTestSuite(TenantVO tenantVO,
			TestSetVO testSetVO, Long connectionId, boolean scenarioFlag)
			throws Exception {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleDeleteTestSuite(session, testSetVO, connectionId, scenarioFlag);
		} catch (Throwable e) {
			ctx.setRollbackOnly();
			Throwable th = e;
			while (th.getCause()!=null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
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
	}
	
	protected abstract ALMStatusVO handleArchiveRelease(
			Session session, TenantVO tenantVO, Long connectionId, String releaseName,
			String projectName, String userName) throws Exception;
	
	/**
	 * Archives the named release.
	 */
	public ALMStatusVO archiveRelease(TenantVO tenantVO, Long connectionId,
			String releaseName, String projectName, String userName) 
	throws Exception 
	{
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleArchiveRelease(session, tenantVO, connectionId, releaseName,
										projectName, userName);
		} catch (Throwable e) {
			ctx.setRollbackOnly();
			Throwable th = e;
			while (th.getCause()!=null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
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
	}
	
	protected abstract ALMStatusVO handleUpdateRelease(
			Session session, TenantVO tenantVO, String oldReleaseName, Long connectionId,
			Map customFieldDataVOMap, String projectName, String userName) throws Exception;
	
	/**
	 * Updates the release currently named oldReleaseName.
	 */
	public ALMStatusVO updateRelease(TenantVO tenantVO, String oldReleaseName,
			Long connectionId, Map customFieldDataVOMap, String projectName, String userName)
			throws Exception {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleUpdateRelease(session, tenantVO, oldReleaseName, connectionId, 
					customFieldDataVOMap, projectName, userName);
		} catch (Throwable e) {
			ctx.setRollbackOnly();
			Throwable th = e;
			while (th.getCause()!=null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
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
	}
	
	protected abstract ALMStatusVO handleUpdateActivity(
			Session session, TenantVO tenantVO, Long connectionId, String projectName,
			Map customFieldDataVOMap, String typeName, String cycleName, String phaseName, 
			String oldBuildName)
			throws Exception;
	
	/**
	 * Updates the activity currently named oldBuildName.
	 */
	public ALMStatusVO updateActivity(TenantVO tenantVO, Long connectionId, String projectName,
			Map customFieldDataVOMap, String typeName, String cycleName, String phaseName, 
			String oldBuildName) 
			throws Exception {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleUpdateActivity(session, tenantVO, connectionId, projectName,
					customFieldDataVOMap, typeName, cycleName, phaseName, oldBuildName);
		} catch (Throwable e) {
			ctx.setRollbackOnly();
			Throwable th = e;
			while (th.getCause()!=null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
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
	}
	
	protected abstract ALMStatusVO handleUpdateTestSuite(
			Session session, TenantVO tenantVO, TestSetVO testSetVO, Long connectionId, boolean scenarioFlag)
			throws Exception;
	
	/**
	 * Updates a test suite. The scenario flag is passed through unchanged.
	 */
	public ALMStatusVO updateTestSuite(TenantVO tenantVO,
			TestSetVO testSetVO, Long connectionId, boolean scenarioFlag)
			throws Exception {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleUpdateTestSuite(session, tenantVO, testSetVO, connectionId, scenarioFlag);
		} catch (Throwable e) {
			ctx.setRollbackOnly();
			Throwable th = e;
			while (th.getCause()!=null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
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
	}
	
	protected abstract TestRunVO handleCreateRunForAutomaticTest(
			Session session, TenantVO tenantVO, TestRunVO testRunVO, Long connectionId,
			Map customFieldDataVOMap) throws Exception;
	
	/**
	 * Creates a run for an automatic test and returns the handler's TestRunVO.
	 */
	public TestRunVO createRunForAutomaticTest(TenantVO tenantVO, TestRunVO testRunVO,
			Long connectionId, Map customFieldDataVOMap) throws Exception {	
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleCreateRunForAutomaticTest(session, tenantVO, testRunVO, 
					connectionId, customFieldDataVOMap);
		} catch (Throwable e) {
			ctx.setRollbackOnly();
			Throwable th = e;
			while (th.getCause()!=null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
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
	}
	
	protected abstract Map handleGetAutomaticTestForTestSuite(
			Session session, TenantVO tenantVO, TestRunVO testRunVO,
			Long connectionId, String testSetName) throws Exception;
	
	

	
	/**
	 * Any exception thrown from the finally block takes the place of the value being returned or
	 * the exception being rethrown.
	 */
	@SuppressWarnings("finally")
	public Map getAutomaticTestForTestSuite (TenantVO tenantVO,
			TestRunVO testRunVO , Long connectionId, String querySuiteName) throws Exception{
		// Stays null if getSession fails, so the finally block skips flush and close when no
		// session was opened.
		Session session=null;
		try{
			session =  getSession(tenantVO);
			return handleGetAutomaticTestForTestSuite(session, tenantVO, testRunVO, connectionId, querySuiteName);
		}
		catch(Throwable e) {
			Throwable th=e;
			// Rollback is marked before the exception is rebuilt, so the finally block sees the
			// flag and skips the flush.
			ctx.setRollbackOnly();
			// Walks to the deepest cause. For example, Exception("a") caused by SQLException("b")
			// caused by IOException("c") rethrows Exception("c"). Only that message survives; the
			// type and stack trace of every level are dropped. If the root message is null, the
			// new Exception has a null message.
			while(th.getCause()!=null)
			{
				th=th.getCause();
			}
			throw new Exception(th.getMessage());
		}
		finally {
			if (session != null) {
				try {
					try {
						// Flushes pending changes only on the success path. After a failure they are
						// never written, and close discards them.
						if (!ctx.getRollbackOnly()) {
							session.flush();
						}
					} finally {
						// Runs even if flush throws, because close sits in the finally of the flush.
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
	 * Returns the status of the test run passed to it as parameter.
	 * @param testRunVO semi-populated VO identifying the test run.
	 * @param fetchLastRunStatus whether the status of the last run is asked for.
	 * @return ALMStatusVO the status of the test run.
	 */
	protected abstract ALMStatusVO handleGetTestRunStatus(
			Session session, TenantVO tenantVO, TestRunVO testRunVO,Boolean fetchLastRunStatus, Long connectionId)
			throws Exception;
	
	/**
	 * Same session, rollback and cause-unwrapping pattern as getAutomaticTestForTestSuite.
	 */
	@SuppressWarnings("finally")
	public ALMStatusVO getTestRunStatus(TenantVO tenantVO,
			TestRunVO inputTestRunVO,Boolean fetchLastRunStatus, Long connectionId) throws Exception{
		Session session=null;
		try{
			session =  getSession(tenantVO);
			// fetchLastRunStatus is passed on unchanged. Its meaning and its handling when null
			// are up to the subclass.
			return this.handleGetTestRunStatus(session,tenantVO, inputTestRunVO,fetchLastRunStatus, connectionId);
		}
		catch(Throwable e) {
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
			{
				th=th.getCause();
			}
			throw new Exception(th.getMessage());
		}
		finally {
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
	 * Prepares the given test run for automatic execution.
	 * 
	 * @param testRunVO semi-populated VO identifying the test run.
	 * @return List the result of the preparation.
	 */
	protected abstract List handlePrepareForAutomaticExecution(
		Session session, 
		TenantVO tenantVO, 
		TestRunVO testRunVO,
		Long connectionId,
		String resourceUri) throws Exception;
	
	/**
	 * Same wrapper pattern. The list the handler returns goes back to the caller as it is.
	 */
	@SuppressWarnings("finally")
	public List prepareForAutomaticExecution(TenantVO tenantVO, TestRunVO testRunVO , Long connectionId, String resourceUri) throws Exception{
		Session session=null;
		try{
			session =  getSession(tenantVO);
			return handlePrepareForAutomaticExecution(session, tenantVO, testRunVO, connectionId, resourceUri);
		}
		catch(Throwable e) {
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
			{
				th=th.getCause();
			}
			throw new Exception(th.getMessage());
		}
		finally {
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
	 * @param testCaseId test case id
	 * @return List<DatasetVO> the data sets of the test case.
	 */
	protected abstract List<DatasetVO> handleGetManualTestData(
			Session session, TenantVO tenantVO, String testCaseId,
			String resourceUri, Long connectionId, String tsGuid)
			throws Exception;

	/**
	 * Same wrapper pattern, except that Hibernate failures in the finally block are rethrown here
	 * without being logged.
	 */
	@SuppressWarnings("finally")
	public List<DatasetVO> getManualTestData(TenantVO tenantVO,
			String testCaseId, String resourceUri, Long connectionId, String tsGuid) throws Exception{
		Session session=null;
		try{
			session =  getSession(tenantVO);
			
			return this.handleGetManualTestData(session, tenantVO, testCaseId, resourceUri, connectionId, tsGuid);
		}
		catch(Throwable e) {
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
			{
				th=th.getCause();
			}
			throw new Exception(th.getMessage());
		}
		finally {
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
					// Rethrown from finally, so a flush or close failure replaces the returned
					// data sets or the exception from the catch block. It is not run through the
					// cause-unwrapping above, and the rollback flag is not set for it here.
					throw he;
				}
			}
		}
	}
	
	/**
	 * @param testCaseToCheckInVO TestCaseCrudVO
	 * @return ALMStatusVO the status of the check-in.
	 */
	protected abstract ALMStatusVO handleCheckInTest(Session session, TenantVO tenantVO,
			TestCaseCrudVO testCaseToCheckInVO, String guidesh, Long connectionId, String teamName)
			throws Exception;

	/**
	 * Same wrapper pattern. A flush failure after a successful check-in surfaces as a
	 * HibernateException, not as an ALMStatusVO.
	 */
	@SuppressWarnings("finally")
	public ALMStatusVO checkInTest(TenantVO tenantVO,
			TestCaseCrudVO testCaseToCheckInVO, String guidesh, Long connectionId, String teamName) throws Exception{
		Session session=null;
		try{
			session =  getSession(tenantVO);
			
			return this.handleCheckInTest(session, tenantVO, testCaseToCheckInVO, guidesh, connectionId, teamName);
		}
		catch(Throwable e) {
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
			{
				th=th.getCause();
			}
			throw new Exception(th.getMessage());
		}
		finally {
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
					// A Hibernate failure here replaces both the normal return value and any
					// exception rethrown from the catch block.
					throw he;
				}
			}
		}
	}
	
	/**
	 * @param id Test Case ID
	 * @return ALMStatusVO the status of the check-out.
	 */
	protected abstract ALMStatusVO handleCheckOutTest(Session session, TenantVO tenantVO,
			String id, String guidesh, Long connectionId, String teamName)
			throws Exception;

	/**
	 * Same wrapper pattern as checkInTest.
	 */
	public ALMStatusVO checkOutTest(TenantVO tenantVO,
			String id, String guidesh, Long connectionId, String teamName) throws Exception{
		Session session=null;
		try{
			session =  getSession(tenantVO);
			return this.handleCheckOutTest(session, tenantVO, id, guidesh, connectionId, teamName);
		}
		catch(Throwable e) {
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
			{
				th=th.getCause();
			}
			throw new Exception(th.getMessage());
		}
		finally {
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
					// Rethrown from finally, replacing any pending return value or exception.
					throw he;
				}
			}
		}
	}
	
	/**
	 * 
	 * @param id Test Case ID
	 * @return Map the details of the test case.
	 *         
	 */
	protected abstract Map handleGetTestDetails(Session session, TenantVO tenantVO,
			String id, Long connectionId, String guidesh, String teamName) throws Exception;

	/**
	 * Same wrapper pattern. The returned map is built entirely by handleGetTestDetails.
	 */
	@SuppressWarnings("finally")
	public Map getTestDetails(TenantVO tenantVO, String id, Long connectionId, String guidesh,
			String teamName) throws Exception{
		Session session=null;
		try{
			session =  getSession(tenantVO);

			return this.handleGetTestDetails(
					session, tenantVO, id, connectionId, guidesh, teamName);
		}
		catch(Throwable e) {
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
			{
				th=th.getCause();
			}
			throw new Exception(th.getMessage());
		}
		finally {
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
					// Rethrown from finally, replacing any pending return value or exception.
					throw he;
				}
			}
		}
	}


	/**
	 * @param testCaseId Test Case id
	 * @return ALMStatusVO the status of the deletion.
	 */
	protected abstract ALMStatusVO handleDeleteTest(Session session, TenantVO tenantVO,
			String testCaseId, String guidesh, Long connectionId, String teamName)
			throws Exception;

	/**
	 * Same wrapper pattern. Changes the handler makes in the session are flushed only if no
	 * exception reached the catch block.
	 */
	@SuppressWarnings("finally")
	public ALMStatusVO deleteTest(TenantVO tenantVO,
			String testCaseId, String guidesh, Long connectionId, String teamName) throws Exception{
		Session session=null;
		try{
			session =  getSession(tenantVO);
			
			return this.handleDeleteTest(session, tenantVO, testCaseId, guidesh, connectionId, teamName);
		}
		catch(Throwable e) {
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
			{
				th=th.getCause();
			}
			throw new Exception(th.getMessage());
		}
		finally {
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
					// Rethrown from finally, replacing any pending return value or exception.
					throw he;
				}
			}
		}
	}
	
	/**
	 * @param param test case VO
	 * @return ALMStatusVO the status of the change.
	 */
	protected abstract ALMStatusVO handleChangeTestStatus(Session session, TenantVO tenantVO,
			Long connectionId, String resourceUri, String id, TestCaseCrudVO param, String teamName) throws Exception;

	/**
	 * Same wrapper pattern. The arguments are passed to the handler in the same order they are
	 * received.
	 */
	public ALMStatusVO changeTestStatus(TenantVO tenantVO,
			Long connectionId, String resourceUri, String id, TestCaseCrudVO param, String teamName) throws Exception{
		Session session=null;
		try{
			session =  getSession(tenantVO);

			return  this.handleChangeTestStatus(session, tenantVO, connectionId, resourceUri, id, param, teamName);
		}
		catch(Throwable e) {
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
			{
				th=th.getCause();
			}
			throw new Exception(th.getMessage());
		}
		finally {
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
					// Rethrown from finally, replacing any pending return value or exception.
					throw he;
				}
			}
		}
	}
	
	/**
	 * @return List the FolderVO list
	 */
	protected abstract List<FolderVO> handleGetTestFolders(Session session, TenantVO tenantVO,
			Long connectionId, String resourceUri, String teamName, String parentId) throws Exception;

	/**
	 * Same wrapper pattern. parentId is passed through, and any meaning of a null value is decided
	 * by the subclass.
	 */
	public List<FolderVO> getTestFolders(TenantVO tenantVO,
			Long connectionId, String resourceUri, String teamName, String parentId) throws Exception{
		Session session=null;
		try{
			session =  getSession(tenantVO);

			return this.handleGetTestFolders(session, tenantVO, connectionId, resourceUri, teamName, parentId);
		}
		catch(Throwable e) {
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
			{
				th=th.getCause();
			}
			throw new Exception(th.getMessage());
		}
		finally {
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
					// Rethrown from finally, replacing any pending return value or exception.
					throw he;
				}
			}
		}
	}
	
	/**
	 * @return Map the test master data
	 */
	protected abstract Map handleGetTestMasterData(Session session, TenantVO tenantVO,
			Long connectionId, String resourceUri, String teamName) throws Exception;

	/**
	 * Same wrapper pattern, used for read operations as well. Even after a pure read, the session
	 * is flushed when rollback is not marked.
	 */
	public Map getTestMasterData(TenantVO tenantVO,
			Long connectionId, String resourceUri, String teamName) throws Exception{
		Session session=null;
		try{
			session =  getSession(tenantVO);

			return this.handleGetTestMasterData(session, tenantVO, connectionId, resourceUri, teamName);
		}
		catch(Throwable e) {
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
			{
				th=th.getCause();
			}
			throw new Exception(th.getMessage());
		}
		finally {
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
					// Rethrown from finally, replacing any pending return value or exception.
					throw he;
				}
			}
		}
	}
	
	/**
	 * @return Map the test step master data
	 */
	protected abstract Map handleGetTestStepMasterData(Session session,
			TenantVO tenantVO, Long connectionId, String resourceUri) throws Exception;

	/**
	 * Same wrapper pattern as getTestMasterData, without teamName.
	 */
	public Map getTestStepMasterData(TenantVO tenantVO,
			Long connectionId, String resourceUri) throws Exception{
		Session session=null;
		try{
			session =  getSession(tenantVO);

			return this.handleGetTestStepMasterData(session, tenantVO, connectionId,  resourceUri);
		}
		catch(Throwable e) {
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
			{
				th=th.getCause();
			}
			throw new Exception(th.getMessage());
		}
		finally {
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
					// Rethrown from finally, replacing any pending return value or exception.
					throw he;
				}
			}
		}
	}

    /**
     * @param testCaseId It will contains test case Id
     * @param testStepDetailMap It will contains the test step details
     * @return ALMStatusVO the status of the operation.
     */
	protected abstract ALMStatusVO handleAddManualTestStep(Session session,
			TenantVO tenantVO, Long connectionId, String resourceUri, String teamName,
			String testCaseId, Map testStepDetailMap) throws Exception;
	
	/**
	 * The map received as caseIdTestStepVOList reaches the handler as its testStepDetailMap
	 * parameter.
	 */
	public ALMStatusVO addManualTestStep(TenantVO tenantVO,Long connectionId, String resourceUri, String teamName,
			String testCaseId, Map caseIdTestStepVOList) throws Exception{
		Session session=null;
		try{
			session =  getSession(tenantVO);
			return this.handleAddManualTestStep(session, tenantVO, connectionId, resourceUri, teamName, testCaseId, caseIdTestStepVOList);
		}
		catch(Throwable e) {
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
			{
				th=th.getCause();
			}
			throw new Exception(th.getMessage());
		}
		finally {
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
					// Rethrown from finally, replacing any pending return value or exception.
					throw he;
				}
			}
		}
	}

	/**
	 * @param appUserVO the user to add
	 * @param licenseVO the license of the user
	 * @return ALMStatusVO the status of the operation.
	 */
	protected abstract ALMStatusVO handleAddUser(Session session,
			TenantVO tenantVO, Long connectionId, String resourceUri,
			AppUserVO appUserVO, LicenseVO licenseVO) throws Exception;
	
	
	/**
	 * Same wrapper pattern. If handleAddUser throws, the container transaction is marked
	 * rollback-only and nothing is flushed.
	 */
	@SuppressWarnings("finally")
	public ALMStatusVO addUser(TenantVO tenantVO, Long connectionId, String resourceUri,
			 AppUserVO appUserVO, LicenseVO licenseVO) throws Exception{
		 Session session=null;
		try{
			session =  getSession(tenantVO);
			return this.handleAddUser(session, tenantVO, connectionId, resourceUri, appUserVO, licenseVO);
		}
		catch(Throwable e) {
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
			{
				th=th.getCause();
			}
			throw new Exception(th.getMessage());
		}
		finally
		{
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
					// Rethrown from finally, replacing any pending return value or exception.
					throw he;
				}
			}
		}
	}

	/**
	 * @return ArrayList the AppUserToProjectVO objects of the workspace.
	 */
	protected abstract ArrayList<AppUserToProjectVO> handleGetWorkspaceUsers(Session session,
			TenantVO tenantVO, Long connectionId, String resourceUri) throws Exception;
	
	/**
	 * Same wrapper pattern. The return type is ArrayList, not List, so the subclass must return
	 * that concrete type.
	 */
	@SuppressWarnings("finally")
	public ArrayList<AppUserToProjectVO> getWorkspaceUsers(TenantVO tenantVO, Long connectionId, String resourceUri) throws Exception{
		 Session session=null;
		try{
			session =  getSession(tenantVO);
			return this.handleGetWorkspaceUsers(session, tenantVO, connectionId, resourceUri);
		}
		catch(Throwable e) {
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
			{
				th=th.getCause();
			}
			throw new Exception(th.getMessage());
		}
		finally
		{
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
					// Rethrown from finally, replacing any pending return value or exception.
					throw he;
				}
			}
		}	
	}		

	/**
	 * @param roles It will contains array of role name. 
	 * @param userId It will contains workspace user id.
	 *
	 * @return ALMStatusVO the status of the operation.
	 */
	protected abstract ALMStatusVO handleTagRolesToUser(Session session,
			TenantVO tenantVO, Long connectionId, String resourceUri,
			String userId, String[] roles) throws Exception;
	
	/**
	 * Same wrapper pattern. The roles array is passed through as it is, including when it is null
	 * or empty.
	 */
	@SuppressWarnings("finally")
	public ALMStatusVO tagRolesToUser(TenantVO tenantVO, Long connectionId, String resourceUri,
			String userId, String[] roles) throws Exception{
		 Session session=null;
		try{
			session =  getSession(tenantVO);
			return this.handleTagRolesToUser(session, tenantVO, connectionId, resourceUri, userId, roles);
		}
		catch(Throwable e) {
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
			{
				th=th.getCause();
			}
			throw new Exception(th.getMessage());
		}
		finally
		{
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
					// Rethrown from finally, replacing any pending return value or exception.
					throw he;
				}
			}
		}	
	}

	/**
	 * @param userId It will contains workspace user id.
	 *
	 * @return ALMStatusVO the status of the operation.
	 */
	protected abstract ALMStatusVO handleSwitchWorkspaceUserStatus(Session session,
			TenantVO tenantVO, Long connectionId, String resourceUri, String userId) throws Exception;
	
	
	/**
	 * Same wrapper pattern for a workspace-level user.
	 */
	@SuppressWarnings("finally")
	public ALMStatusVO switchWorkspaceUserStatus(TenantVO tenantVO, Long connectionId, String resourceUri
			, String userId) throws Exception{
		 Session session=null;
		try{
			session =  getSession(tenantVO);
			return this.handleSwitchWorkspaceUserStatus(session, tenantVO, connectionId, resourceUri, userId);
		}
		catch(Throwable e) {
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
			{
				th=th.getCause();
			}
			throw new Exception(th.getMessage());
		}
		finally
		{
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
					// Rethrown from finally, replacing any pending return value or exception.
					throw he;
				}
			}
		}
	}
	
	/**
	 * @param userId It will contains domain user id.
	 *
	 * @return ALMStatusVO the status of the operation.
	 */
	protected abstract ALMStatusVO handleSwitchDomainUserStatus(Session session,
			TenantVO tenantVO, Long connectionId, String userId, TenantVO newTenantVO) throws Exception;
	
	
	/**
	 * The session is opened for tenantVO. newTenantVO is only passed on to the handler and does
	 * not select the session.
	 */
	@SuppressWarnings("finally")
	public ALMStatusVO switchDomainUserStatus(TenantVO tenantVO, Long connectionId, String userId
			, TenantVO newTenantVO) throws Exception{
		 Session session=null;
		try{
			session =  getSession(tenantVO);
			return this.handleSwitchDomainUserStatus(session, tenantVO, connectionId, userId, newTenantVO);
		}
		catch(Throwable e) {
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
			{
				th=th.getCause();
			}
			throw new Exception(th.getMessage());
		}
		finally
		{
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
					// Rethrown from finally, replacing any pending return value or exception.
					throw he;
				}
			}
		}
	}
	
	
	/**
	 * 
	 * @param tenantVO contains tenantId of the tenant
	 * @param connectionId contains connectionId pertaining to the workspace
	 * @param TestCaseId contains the test case id
	 * @param testStepDetailMap contains the test step details to be updated
	 * @return ALMStatusVO the status of the operation.
	 * 
	 */
	protected abstract ALMStatusVO handleUpdateManualTestStep(Session session,
			TenantVO tenantVO, Long connectionId, String workspace, String domain, String TestCaseId, Map testStepDetailMap)
			throws Exception;
	
	/**
	 * resourceUri and teamName are passed by position into the handler's third and fourth String
	 * parameters.
	 */
	@SuppressWarnings("finally")
	public ALMStatusVO updateManualTestStep(TenantVO tenantVO,Long connectionId, String resourceUri, String teamName,
			String testCaseId, Map updateDetailMap) throws Exception{
		 Session session=null;
		 try{
				session =  getSession(tenantVO);
				
				return handleUpdateManualTestStep(session, tenantVO, connectionId, resourceUri, teamName, testCaseId, updateDetailMap);
			}
			catch(Throwable e) {
				Throwable th=e;
				ctx.setRollbackOnly();
				while(th.getCause()!=null)
				{
					th=th.getCause();
				}
				throw new Exception(th.getMessage());
			}
			finally
			{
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
						// Rethrown from finally, replacing any pending return value or exception.
						throw he;
					}
				}
			}
	}
	
	
	/**
	 * Unlike most handlers here, this one does not receive the tenant. Only the session carries
	 * it.
	 */
	protected abstract ALMStatusVO handleAddParameter(Session session,Long connectionId,
			String resourceUri,String teamName,InputParamVO inputParamVO) throws Exception;
	
	/**
	 * Same wrapper pattern. tenantVO is used only to open the session.
	 */
	@SuppressWarnings("finally")
	public ALMStatusVO addParameter(TenantVO tenantVO,Long connectionId,String resourceUri,String teamName,InputParamVO inputParamVO) 
		throws Exception{
		Session session=null;
		try{
			session =  getSession(tenantVO);
			return handleAddParameter(session, connectionId, resourceUri, teamName, inputParamVO);
		}
		catch(Throwable e) {
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
			{
				th=th.getCause();
			}
			throw new Exception(th.getMessage());
		}
		finally
		{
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
					// Rethrown from finally, replacing any pending return value or exception.
					throw he;
				}
			}
		}
	}
	
	/**
	 * Takes no tenant argument. The tenant reaches the handler only through the session.
	 */
	protected abstract ALMStatusVO handleAddRaftTestConstants(Session session,Long connectionId,String resourceUri,Map paramMap,Boolean global) throws Exception;
	
	/**
	 * Same wrapper pattern. paramMap and global are passed through unchecked.
	 */
	@SuppressWarnings("finally")
	public ALMStatusVO addRaftTestConstants(TenantVO tenantVO,Long connectionId,String resourceUri,Map paramMap,Boolean global) 
		throws Exception{
		Session session=null;
		try{
			session =  getSession(tenantVO);
			return handleAddRaftTestConstants(session, connectionId, resourceUri, paramMap,global);
		}
		catch(Throwable e) {
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
			{
				th=th.getCause();
			}
			throw new Exception(th.getMessage());
		}
		finally
		{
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
					// Rethrown from finally, replacing any pending return value or exception.
					throw he;
				}
			}
		}
	
	}

	/**
	 * Receives both the old and the new attribute name, so a subclass can rename and update in one
	 * call.
	 */
	protected abstract ALMStatusVO handleUpdateRaftTestConstants(Session session,Long connectionId,String resourceUri,String oldattrName,String newattrName,String attrVal,String desc,Boolean global) 
	throws Exception;
	
	/**
	 * Same wrapper pattern. All the string arguments are passed on in the order they are received.
	 */
	@SuppressWarnings("finally")
	public ALMStatusVO updateRaftTestConstants(TenantVO tenantVO,Long connectionId,String resourceUri,String oldattrName,String newattrName,String attrVal,String desc,Boolean global) 
		throws Exception{
		Session session=null;
		try{
			session =  getSession(tenantVO);
			return handleUpdateRaftTestConstants(session, connectionId, resourceUri, oldattrName,newattrName,attrVal,desc,global);
		}
		catch(Throwable e) {
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
			{
				th=th.getCause();
			}
			throw new Exception(th.getMessage());
		}
		finally
		{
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
					// Rethrown from finally, replacing any pending return value or exception.
					throw he;
				}
			}
		}
	
	}

	/**
	 * Read handler with no tenant argument. The tenant reaches it only through the session.
	 */
	protected abstract Map handleGetAllRaftTestConstants(Session session,Long connectionId,String resourceUri) 
	throws Exception;
	
	/**
	 * Same wrapper pattern. The session is still flushed on success even though the operation only
	 * reads.
	 */
	@SuppressWarnings("finally")
	public Map getAllRaftTestConstants(TenantVO tenantVO,Long connectionId,String resourceUri) 
		throws Exception{
		Session session=null;
		try{
			session =  getSession(tenantVO);
			return handleGetAllRaftTestConstants(session, connectionId, resourceUri);
		}
		catch(Throwable e) {
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
			{
				th=th.getCause();
			}
			throw new Exception(th.getMessage());
		}
		finally
		{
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
					// Rethrown from finally, replacing any pending return value or exception.
					throw he;
				}
			}
		}
	
	}
	
	/**
	 * The flag received as global is passed to this handler positionally.
	 */
	protected abstract ALMStatusVO handleDeleteRaftTestConstants(Session session,Long connectionId,String resourceUri,String attrName,Boolean globa) throws Exception;
	
	/**
	 * Same wrapper pattern as the other constant operations.
	 */
	@SuppressWarnings("finally")
	public ALMStatusVO deleteRaftTestConstants(TenantVO tenantVO,Long connectionId,String resourceUri,String attrName,Boolean global) 
		throws Exception{
		Session session=null;
		try{
			session =  getSession(tenantVO);
			return handleDeleteRaftTestConstants(session, connectionId, resourceUri, attrName,global);
		}
		catch(Throwable e) {
			Throwable th=e;
			ctx.setRollbackOnly();
			while(th.getCause()!=null)
			{
				th=th.getCause();
			}
			throw new Exception(th.getMessage());
		}
		finally
		{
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
					// Rethrown from finally, replacing any pending return value or exception.
					throw he;
				}
			}
		}
	}
	
	/**
	 * This class declares no public wrapper for this handler, so it is reached only by subclass
	 * code.
	 */
	protected abstract ALMStatusVO handleUpdateParameter(Session session,Long connectionId,
			String resourceUri,String teamName,String caseId,InputParamVO inputParamVO,String paramName) throws Exception;

    
    /**
     * Update parameters of the Test
     * 
     * @return {@link ALMStatusVO}
     * @throws Exception
     */
    public ALMStatusVO updateParameter(TenantVO tenantVO, Long  connectionId,
			String projectName, String caseId, String paramName, InputParamVO inputParamVO, String teamName)
            throws Exception {
        
        // Kept outside the try so the finally block can tell whether a session was ever obtained.
        // If getSession throws, it stays null and nothing is flushed or closed.
        Session session = null;
        try {
            // The session is per call and per tenant. It is never stored in a field, so concurrent
            // calls on different tenants do not share it.
            session = this.getSession(tenantVO);
            
            // The returned value is computed before the finally block runs. A flush failure there
            // can still replace this return with an exception, because this method rethrows
            // HibernateException.
            return this.handleUpdateParameter(session, connectionId, projectName, caseId, paramName, inputParamVO, teamName);
            
        } catch (Throwable e) {
            Throwable th = e;
            // Marking rollback-only here is what stops the flush in the finally block. It must run
            // before the throw, or the pending changes of a failed handler would be written.
            ctx.setRollbackOnly();
            // Walks to the innermost cause, so callers see the root message rather than a
            // wrapper's. Throwable.getCause returns null for a self-cause, so this loop ends for
            // ordinary chains.
            while (th.getCause() != null) {
                th = th.getCause();
            }
            // Only the root message crosses the bean boundary. The original type and stack trace
            // are dropped, and the message may be null if the root cause had none. Errors are
            // caught too, since the catch takes Throwable, and they leave as a checked Exception.
            throw new Exception(th.getMessage());
        } finally {
            try {
                if (null != session) {
                    try {
                        // The rollback-only flag belongs to the whole container transaction. It may
                        // already be set by another bean in the same transaction, in which case this
                        // flush is skipped even if the handler succeeded.
                        if (!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        // Closed on every path once opened, including after a rollback, so no session
                        // outlives the call.
                        session.close();
                    }
                }
            } catch (HibernateException he) {
                // Rethrowing from finally discards whatever the try or catch produced. A flush
                // failure here wins over both a normal return and the Exception built above.
                throw he;
            }
        }
    }
    
    /**
     * Deletes parameters of the Test
     * 
     * @return {@link ALMStatusVO}
     * @throws Exception
     */
    protected abstract ALMStatusVO handleDeleteParameter(Session session,
    		Long connectionId, String projectName, String caseId, InputParamVO inputParamVO, String teamName)
            throws Exception;
    
    /**
     * Deletes parameters of the Test
     * 
     * @return {@link ALMStatusVO}
     * @throws Exception
     */
    public ALMStatusVO deleteParameter(TenantVO tenantVO,
    		Long connectionId, String projectName, String caseId, InputParamVO inputParamVO, final String teamName)
            throws Exception {
        
        // Same session and rollback contract as updateParameter. A handler failure skips the
        // flush, so no partial delete is written through this session.
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            
            return this.handleDeleteParameter(session,
            		connectionId, projectName, caseId, inputParamVO, teamName);
            
        } catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            try {
                if (null != session) {
                    try {
                        if (!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }
            } catch (HibernateException he) {
                // A flush or close failure propagates and replaces the handler's result.
                throw he;
            }
        }
    }
    
    /**
     * Gets parameters of a Test
     * 
     * @return List
     * @throws Exception
     */
    protected abstract List handleGetParameters(Session session,
    		Long connectionId, String projectName, String caseId, String teamName) throws Exception;
    
    /**
     * Gets parameters of a Test
     * 
     * @return List
     * @throws Exception
     */
    public List getParameters(TenantVO tenantVO, Long connectionId,
			String projectName, String caseId, String teamName) throws Exception {
        
        // Read path, but it still flushes before close. Any entities the handler modified are
        // written when no rollback is pending.
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            
            return this.handleGetParameters(session, connectionId, projectName, caseId, teamName);
            
        } catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            try {
                if (null != session) {
                    try {
                        if (!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }
            } catch (HibernateException he) {
                // A flush or close failure propagates even though the call is a read.
                throw he;
            }
        }
    }

    /**
     * Receives the tenant as well as the session, unlike the parameter handlers, which get only
     * the session.
     */
    protected abstract TestCaseListVO handleGetTests(Session session, TenantVO tenantVO, Long connectionId,
            String projectName, String teamName, String folderPath) throws Exception;
    
    /**
     * Gets Test Cases on the given folder path.
     * 
     * @param tenantVO
     * @param connectionId
     * @param projectName
     * @param teamName
     * @param folderPath
     * @return TestCaseListVO : the test cases found.
     * @throws Exception
     */
    public TestCaseListVO getTests(TenantVO tenantVO, final Long  connectionId,
            final String projectName, final String teamName, String folderPath) throws Exception {

        // Same pattern. Here the folder path is passed through to the handler unchanged, with no
        // check for null or empty.
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            
            return this.handleGetTests(session, tenantVO, connectionId, projectName, teamName, folderPath);
            
        } catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            try {
                if (null != session) {
                    try {
                        if (!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }
            } catch (HibernateException he) {
                // A flush or close failure propagates to the caller.
                throw he;
            }
        }
    }

    /**
     * Executes the given scripts and saves the automation results.
     * 
     * @return List
     * @throws Exception
     */
    public List executeAndSaveAutomationResults(TenantVO tenantVO, final TestRunVO testRunVO,
            List scriptVOList, final Long  connectionId,
            final String projectName) throws Exception {
        
        // The script list is handed to the handler as given. An empty or null list is neither
        // rejected nor special-cased here.
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            
            // Execution and saving happen inside one transaction. A failure anywhere marks the
            // whole transaction rollback-only, so saved results are not flushed.
            return this.handleExecuteAndSaveAutomationResults(session, tenantVO, testRunVO, scriptVOList, connectionId, projectName);
            
        } catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());

        } finally {
            try {
                if (null != session) {
                    try {
                        if (!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }
            } catch (HibernateException he) {
                LOGGER.printStackTrace(he);
                throw he;
            }
        }
    }

    /**
     * Implementations run inside the caller's container transaction. They should throw rather than
     * return on failure, so that the wrapper marks rollback.
     */
    protected abstract List handleExecuteAndSaveAutomationResults(Session session, TenantVO tenantVO, TestRunVO testRunVO,
            List scriptVOList, Long connectionId,   String projectName) throws Exception;

    /**
     * Used to update the adapter status
     * 
     * @return List
     * @throws Exception
     */
    public List updateAdapterStatus(TenantVO tenantVO, final Long adapterId,
            final List resultList, Long  connectionId, String projectName, final Boolean isError) throws Exception {
        
        // Same contract. isError is a Boolean object and is passed through as is, including null.
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            return this.handleUpdateAdapterStatus(session, adapterId, resultList, connectionId, projectName, isError);
        } catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while(th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            try {
                if (null != session) {
                    try {
                        if (!ctx.getRollbackOnly()) {
                            session.flush();
                        }    
                    } finally {
                        session.close();
                    }
                }   
            } catch(HibernateException he) {
                LOGGER.printStackTrace(he);
                throw he;
            }
        } 
    }
    
    /**
     * Receives the adapter id and results exactly as supplied to updateAdapterStatus.
     */
    protected abstract List handleUpdateAdapterStatus(Session session, Long adapterId,
            List resultList, Long connectionId, String projectName, Boolean isError) throws Exception;

    /**
     * Gets the details for the given runs.
     * 
     * @param tenantVO
     * @param runList
     *            : the runs to get the details for.
     * @return List
     * @throws Exception
     */
    public List getRunStat(TenantVO tenantVO, List runList) throws Exception {
        
        // The run list is passed through unchanged. How an empty or null list is handled is left
        // to the handler.
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            
            return this.handleGetRunStat(session, runList);
            
        } catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while(th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            try {
                if (null != session) {
                    try {
                        if (!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }
            } catch(HibernateException he) {
                LOGGER.printStackTrace(he);
                throw he;
            }
        }
    }
    
    protected abstract List handleGetRunStat(Session session, List runList) throws Exception;

    /**
     * Returns the Automation Type for the given name
     * 
     * @return String
     * @throws Exception
     */
    public String getAutomationType(TenantVO tenantVO, final Long  connectionId,
            final String automationTypeName) throws Exception {
        
        // Returns whatever the handler yields for the name, with no null or empty check on
        // automationTypeName here.
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            
            return this.handleGetAutomationType(session, connectionId, automationTypeName);
            
        } catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            try {
                if (null != session) {
                    try {
                        if (!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }
            } catch (HibernateException he) {
                LOGGER.printStackTrace(he);
                throw he;
            }
        }
    }
    
    protected abstract String handleGetAutomationType(Session session,
    		Long connectionId, String automationTypeName) throws Exception;


    /**
     * Add test case in ALM
     * 
     * @param tenantVO
     * @param customFieldVOMap
     * @param folderPath
     * @param projectName
     * @param teamName
     * @param connectionId
     * @return
     * @throws Exception
     */
    public ALMStatusVO addTest(TenantVO tenantVO, Map customFieldVOMap,
            String folderPath, String projectName, String teamName, Long connectionId)  throws Exception{
        
        // The custom field map is forwarded without copying or validation. Any mutation the
        // handler makes to it is visible to the caller.
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            
            return this.handleAddTest(session, tenantVO, customFieldVOMap, folderPath, projectName, teamName, connectionId);
            
        } catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            try {
                if (null != session) {
                    try {
                        if (!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }
            } catch (HibernateException he) {
                // This one rethrows flush failures. The caller then sees an exception instead of
                // the returned status.
                throw he;
            }
        }
    }    
    
    /**
     * Receives both the tenant and its session. The session is already bound to that tenant by the
     * wrapper.
     */
    protected abstract ALMStatusVO handleAddTest(Session session, TenantVO tenantVO, Map customFieldVOMap, String folderPath,
            String projectName, String teamName, Long connectionId) throws Exception;

    /**
     * Add manual test data in ALM Instance
     * 
     * @param tenantVO
     * @param datasetVO
     * @param paramValuesMap
     * @param caseId
     * @param projectName
     * @param teamName
     * @param connectionId
     * @return
     * @throws Exception
     */
    public ALMStatusVO addManualTestData(TenantVO tenantVO, DatasetVO datasetVO,
            Map paramValuesMap, String caseId, String projectName, String teamName, Long connectionId)
            throws Exception {
        
        // The parameter value map and dataset are forwarded as is to the handler.
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            
            return this.handleAddManualTestData(session, tenantVO, datasetVO, paramValuesMap, caseId, projectName, teamName, connectionId);
            
        } catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            try {
                if (null != session) {
                    try {
                        if (!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }
            } catch (HibernateException he) {
                // Flush and close failures propagate, replacing any returned status.
                throw he;
            }
        }
    }
    
    protected abstract ALMStatusVO handleAddManualTestData(Session session, TenantVO tenantVO, DatasetVO datasetVO,
            Map paramValuesMap, String caseId, String projectName, String teamName, Long connectionId) throws Exception;


    /**
     * Update test case in ALM
     * 
     * @param tenantVO
     * @param caseId
     * @param connectionId
     * @param customFieldVOMap
     * @param projectName
     * @param teamName
     * @return
     * @throws Exception
     */
    public ALMStatusVO updateTest(TenantVO tenantVO, String caseId, Long connectionId,
           Map customFieldVOMap, String projectName, String teamName) throws Exception {
        
        // Same pattern as addTest, with the case id identifying the test to update.
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            return this.handleUpdateTest(session, tenantVO, caseId, connectionId, customFieldVOMap, projectName, teamName);
        } catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            try {
                if (null != session) {
                    try {
                        if (!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }
            } catch (HibernateException he) {
                // Flush and close failures propagate, replacing any returned status.
                throw he;
            }
        }
    }
    /**
     * Abstract counterpart of updateTest. The argument order here differs from addTest's handler,
     * with caseId and connectionId coming first.
     */
    protected abstract ALMStatusVO handleUpdateTest(Session session, TenantVO tenantVO,
            String caseId, Long connectionId, Map customFieldVOMap, String projectName, String teamName) throws Exception ;


    /**
     * Add TestSet
     * @param tenantVO 
     * @param projectName
     * @param teamName
     * @param testSetName
     * @param connectionId
     * @return
     * @throws Exception
     */
    public ALMStatusVO addTestSet(TenantVO tenantVO, String projectName, String teamName,
            String testSetName, Long connectionId)
            throws Exception {
        
        // Test set operations log flush failures before rethrowing them.
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            
            return this.handleAddTestSet(session, tenantVO, projectName, teamName, testSetName, connectionId);
            
        } catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            try {
                if (null != session) {
                    try {
                        if (!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }
            } catch (HibernateException he) {
                LOGGER.printStackTrace(he);
                throw he;
            }
        }
    }
    
    protected abstract ALMStatusVO handleAddTestSet(Session session, TenantVO tenantVO, String projectName, String teamName,
            String testSetName, Long connectionId) throws Exception;

    
    /**
     * Renames a TestSet
     * @param tenantVO 
     * @param projectName
     * @param testSetName
     * @param newTestSetName
     * @param teamName
     * @param connectionId
     * @return
     * @throws Exception
     */
    public ALMStatusVO renameTestSet(TenantVO tenantVO,
            String projectName, String testSetName, String newTestSetName,
            String teamName, Long connectionId) throws Exception {
        
        // Both the old and new test set names go to the handler unchanged, with no equality or
        // empty check.
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            
            return this.handleRenameTestSet(session, tenantVO, projectName, testSetName, newTestSetName, teamName, connectionId);
            
        } catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            try {
                if (null != session) {
                    try {
                        if (!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }
            } catch (HibernateException he) {
                LOGGER.printStackTrace(he);
                throw he;
            }
        }
    }
    
    protected abstract ALMStatusVO handleRenameTestSet(Session session, TenantVO tenantVO,
            String projectName, String testSetName, String newTestSetName, String teamName, Long connectionId) throws Exception;
    

    /**
     * Deletes a Test Set
     * @param tenantVO 
     * @param projectName
     * @param testSetName
     * @param connectionId
     * @param teamName
     * @return
     * @throws Exception
     */
    public ALMStatusVO deleteTestSet(TenantVO tenantVO, String projectName,
            String testSetName, Long connectionId, String teamName)
            throws Exception {
        
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            
            return this.handleDeleteTestSet( session, tenantVO, projectName, testSetName, connectionId, teamName);
            
        } catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            try {
                if (null != session) {
                    try {
                        if (!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }
            } catch (HibernateException he) {
                LOGGER.printStackTrace(he);
                throw he;
            }
        }
    }
    
    protected abstract ALMStatusVO handleDeleteTestSet(Session session, TenantVO tenantVO, String projectName,
            String testSetName, Long connectionId, String teamName) throws Exception;

    
    /**
     * Adds Test Case Folder
     * @param tenantVO 
     * @param projectName
     * @param folderPath
     * @param folderName
     * @param connectionId
     * @return
     * @throws Exception
     */
    public ALMStatusVO addTestCaseFolder(TenantVO tenantVO, String projectName,
            String folderPath, String folderName, Long connectionId) throws Exception {
        
        // Unlike the folder rename and delete methods, this one takes no team name.
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            
            return this.handleAddTestCaseFolder(session, tenantVO, projectName, folderPath, folderName, connectionId);
            
        } catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            try {
                if (null != session) {
                    try {
                        if (!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }
            } catch (HibernateException he) {
               LOGGER.printStackTrace(he);
               throw he;
            }
        }
    }
    
    protected abstract ALMStatusVO handleAddTestCaseFolder(Session session, TenantVO tenantVO,
            String projectName, String folderPath, String folderName, Long connectionId) throws Exception;

    
    /**
     * Renames Test Case Folder
     * @param tenantVO 
     * @param projectName
     * @param folderPath
     * @param folderName
     * @param newFolderName
     * @param connectionId
     * @param teamName
     * @return
     * @throws Exception
     */
    public ALMStatusVO renameTestCaseFolder(TenantVO tenantVO, String projectName,
            String folderPath, String folderName, String newFolderName, Long connectionId, String teamName) throws Exception {
        
        // Same pattern. The folder path locates the parent and folderName the folder being
        // renamed.
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            
            return this.handleRenameTestCaseFolder(session, tenantVO, projectName, folderPath, folderName, newFolderName, connectionId, teamName);
            
        } catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            try {
                if (null != session) {
                    try {
                        if (!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }
            } catch (HibernateException he) {
                LOGGER.printStackTrace(he);
                throw he;
            }
        }
    }
    
    protected abstract ALMStatusVO handleRenameTestCaseFolder(Session session, TenantVO tenantVO,
            String projectName, String folderPath, String folderName, String newFolderName, Long connectionId, String teamName) throws Exception;
    

    /**
     * Deletes Test Case Folder
     * @param tenantVO 
     * @param projectName
     * @param folderPath
     * @param folderName
     * @param connectionId
     * @param teamName
     * @return
     * @throws Exception
     */
    public ALMStatusVO deleteTestCaseFolder(TenantVO tenantVO, String projectName,
            String folderPath, String folderName, Long connectionId, String teamName)  throws Exception {
        
        // A handler failure rolls back the transaction, so folder changes written through the
        // session are not flushed.
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            
            return this.handleDeleteTestCaseFolder(session, tenantVO, projectName, folderPath, folderName, connectionId, teamName);
            
        } catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            try {
                if (null != session) {
                    try {
                        if (!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }
            } catch (HibernateException he) {
                LOGGER.printStackTrace(he);
                throw he;
            }
        }
    }
    
    protected abstract ALMStatusVO handleDeleteTestCaseFolder(Session session, TenantVO tenantVO,
            String projectName, String folderPath, String folderName, Long connectionId, String teamName) throws Exception;

    /**
     * Gets the details of all the test cases belonging to the folder path passed.
     * 
     * @param tenantVO
     * @param projectName
     * @param folderPath
     * @param startIndex
     * @param pageSize
     * @param connectionId
     * @param teamName
     * @return List - the test case details
     * @throws Exception
     */
    public List<TestCaseDetailsCrudVO> getAllTests(TenantVO tenantVO, String projectName,
            String folderPath, int startIndex, int pageSize, Long connectionId, String teamName) 
            throws Exception {
        
        // startIndex and pageSize are passed through unvalidated. Zero or negative values reach
        // the handler as given.
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            // A generic List is returned directly from the handler, with no copy made.
            return this.handleGetAllTests(session, tenantVO, projectName, folderPath, startIndex, pageSize, connectionId, teamName);
        } catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            try {
                if (null != session) {
                    try {
                        if (!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }
            } catch (HibernateException he) {
                LOGGER.printStackTrace(he);
                throw he;
            }
        }
    }
    
    protected abstract List<TestCaseDetailsCrudVO> handleGetAllTests(Session session, TenantVO tenantVO, String projectName,
    		String folderPath, int startIndex, int pageSize, Long connectionId, String teamName) throws Exception;


    /**
     * Gets the requirement master data
     * 
     * @param tenantVO
     * @param projectName
     * @param isFromBacklogModule
     * @param requirementType
     * @param connectionId
     * @param teamName
     * @return Map
     * @throws Exception
     */
    public Map<String, Object> getReqMasterData(TenantVO tenantVO, String projectName,
            boolean isFromBacklogModule, String requirementType, Long connectionId, String teamName) throws Exception {
        // isFromBacklogModule is a primitive and cannot be null. requirementType and the other
        // strings can be.
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            
            return this.handleGetReqMasterData(session, tenantVO, projectName, isFromBacklogModule, requirementType, connectionId, teamName);
        
        } catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            try {
                if (null != session) {
                    try {
                        if (!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }
            } catch (HibernateException he) {
                LOGGER.printStackTrace(he);
                throw he;
            }
        }
    }
    
    protected abstract Map<String, Object> handleGetReqMasterData(Session session, TenantVO tenantVO, String projectName,
            boolean isFromBacklogModule, String requirementType, Long connectionId, String teamName) throws Exception;

    /**
     * Gets the requirement basic data and requirement master detail data
     * 
     * @param tenantVO
     * @param projectName
     * @param reqId
     * @param isFromBacklogModule
     * @param connectionId
     * @param teamName
     * @return
     * @throws Exception
     */
    public Map<String, Object>  getBasicDetailsAndMasterData(TenantVO tenantVO,
            String projectName, String reqId,
            boolean isFromBacklogModule, Long connectionId, String teamName) throws Exception{

        // Combines requirement basic data and master data in one handler call, so both are read
        // within the same session.
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            return this.handleGetBasicDetailsAndMasterData(session, tenantVO, projectName, reqId, isFromBacklogModule, connectionId, teamName);
            
        } catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            try {
                if (null != session) {
                    try {
                        if (!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }
            } catch (HibernateException he) {
                // Flush and close failures propagate here.
                throw he;
            }
        }
    }
    
    protected abstract Map<String, Object> handleGetBasicDetailsAndMasterData(Session session, TenantVO tenantVO,
            String projectName, String reqId, boolean isFromBacklogModule, Long connectionId, String teamName) throws Exception;

    /**
     * The suppression has nothing to act on in this method body. The call and return are already
     * typed.
     */
    @SuppressWarnings("unchecked")
    public ALMStatusVO addRequirementSet(TenantVO tenantVO, String projectName,
            String reqDisplayName, String setName, String teamName,
            String setTeamName, Long connectionId) throws Exception {
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            // Two team names are passed. teamName and setTeamName are forwarded separately without
            // comparison.
            return this.handleAddRequirementSet(session, tenantVO, projectName, reqDisplayName, setName, teamName, setTeamName, connectionId);
        } catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            try {
                if (null != session) {
                    try {
                        if (!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }
            } catch (HibernateException he) {
                // Flush and close failures propagate, replacing the returned status.
                throw he;
            }
        }
    }
    
    protected abstract ALMStatusVO handleAddRequirementSet(Session session, TenantVO tenantVO,
            String projectName, String reqDisplayName, String setName, String teamName, String setTeamName, Long connectionId) throws Exception;

    /**
     * Gets the workspace details
     * 
     * @param tenantVO
     * @param workspaceName
     * @param connectionId
     * @return
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getWorkspaceDetails(TenantVO tenantVO, final String workspaceName, Long connectionId)
            throws Exception {
        // Not tied to a project, only a workspace name and connection id are forwarded.
        Session session = null;
        try {
            
            session = this.getSession(tenantVO);
            return this.handleGetWorkspaceDetails(session, tenantVO, workspaceName, connectionId);
            
        } catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            try {
                if (null != session) {
                    try {
                        if (!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }
            } catch (HibernateException he) {
                // Flush and close failures propagate even for this lookup.
                throw he;
            }
        }
    }
    
    protected abstract Map<String, Object> handleGetWorkspaceDetails(Session session,
            TenantVO tenantVO, String workspaceName, Long connectionId) throws Exception;
    

    @SuppressWarnings("unchecked")
    public ALMStatusVO renameRequirementSet(TenantVO tenantVO, String projectName,
    		String oldSetName, String newSetName, String teamName, Long connectionId) throws Exception {
        
        // Same pattern. Old and new set names are not compared before delegating.
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            
            return this.handleRenameRequirementSet(session, tenantVO, projectName, oldSetName, newSetName,
            		teamName, connectionId);
    
        } catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            try {
                if (null != session) {
                    try {
                        if (!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }
            } catch (HibernateException he) {
                LOGGER.printStackTrace(he);
                throw he;
            }
        }
    }
    
    protected abstract ALMStatusVO handleRenameRequirementSet(Session session, TenantVO tenantVO,
            String projectName, String oldSetName, String newSetName, String teamName, Long connectionId) throws Exception;
    
    @SuppressWarnings("unchecked")
    public ALMStatusVO deleteRequirementSet(TenantVO tenantVO, String projectName,
            String setName, String teamName, Long connectionId) throws Exception {
        
        // A handler failure marks the transaction rollback-only, so the delete is not flushed
        // through this session.
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            
            return this.handleDeleteRequirementSet(session, tenantVO, projectName, setName, teamName, connectionId);
            
        } catch (Throwable e) {
            Throwable th = e;
            ctx.setRollbackOnly();
            while (th.getCause() != null ) {
                th = th.getCause();
            }
            throw new Exception(th.getMessage());
        } finally {
            try {
                if (null != session) {
                    try {
                        if (!ctx.getRollbackOnly()) {
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }
            } catch (HibernateException he) {
                LOGGER.printStackTrace(he);
                throw he;
            }
        }
    }
    
    protected abstract ALMStatusVO handleDeleteRequirementSet(Session session, TenantVO tenantVO,
            String projectName, String setName, String teamName, Long connectionId) throws Exception;

	// Each public operation below follows the same shape. It opens a tenant session, calls the
	// matching abstract handler with that session, and then flushes only when the transaction is
	// not marked for rollback. Subclasses hold the real logic, and the session they receive is
	// closed here, not by them.
	protected abstract ALMStatusVO handleAddRequirementFolder(Session session,TenantVO tenantVO, String projectName, String folderPath,
			String folderName, String teamName, Long connectionId)throws Exception;

	// Adds a folder under folderPath for the given project and team on the connection. Any failure
	// rolls the transaction back and surfaces as a plain Exception carrying the root cause
	// message.
	public ALMStatusVO addRequirementFolder(TenantVO tenantVO, String projectName, String folderPath,
			String folderName, String teamName, Long connectionId)throws Exception {

		Session session = null;
		try {
			session = this.getSession(tenantVO);
			return handleAddRequirementFolder(session,tenantVO, projectName, folderPath, folderName,teamName,
					connectionId);
		} catch (Throwable th) {
			// The failure is marked on the container transaction before anything is rethrown. The
			// finally block reads the same flag, so pending session changes are never flushed
			// after a failure.
			ctx.setRollbackOnly();
			// Walks to the innermost cause, so the caller sees the root message, not a wrapper
			// such as a Hibernate or EJB exception. For example, a HibernateException caused by an
			// SQLException reports the SQLException text.
			Throwable th1 = th;
			while (th1.getCause() != null) {
				th1 = th1.getCause();
			}
			// Only the message survives. The original type, stack trace and cause chain are
			// dropped, so callers can match only on text. If the root cause has no message, the
			// rethrown Exception has a null message.
			throw new Exception(th1.getMessage());
		} finally {
			// The session is null when getSession itself threw, so there is nothing to flush or
			// close.
			if (session != null) {
				try {
					try {
						// The flag can also be set by the handler or by other work in the same
						// container transaction. Changes are flushed only while the transaction can
						// still commit.
						if (!ctx.getRollbackOnly()) {
							session.flush();
						}
					} finally {
						// Close runs on both success and failure paths once flushing is done or
						// skipped.
						session.close();
					}
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
					throw he;
				}
			}
		}
	}
	
	
	protected abstract ALMStatusVO handleRenameRequirementFolder(Session session,TenantVO tenantVO,
            String projectName, String folderPath, String oldFolderName, String newFolderName,String teamName,Long connectionId)throws Exception;

	// Renames oldFolderName to newFolderName under folderPath. Failure handling is the same as in
	// addRequirementFolder.
	public ALMStatusVO renameRequirementFolder(TenantVO tenantVO, String projectName,
            String folderPath, String oldFolderName, String newFolderName,String teamName,Long connectionId) throws Exception {

	    Session session = null;
	    try {
	        session = this.getSession(tenantVO);
	        return handleRenameRequirementFolder(session,tenantVO, projectName, folderPath, oldFolderName,newFolderName,teamName,connectionId);
	    } catch (Throwable th) {
	        ctx.setRollbackOnly();
	        Throwable th1 = th;
	        while (th1.getCause() != null) {
	            th1 = th1.getCause();
	        }
	        throw new Exception(th1.getMessage());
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
	
	protected abstract ALMStatusVO handleDeleteRequirementFolder(Session session,TenantVO tenantVO, String projectName, String folderPath,
			String folderName,  String teamName, Long connectionId)throws Exception;

	// Deletes the named folder under folderPath. Failure handling is the same as in
	// addRequirementFolder.
	public ALMStatusVO deleteRequirementFolder(TenantVO tenantVO, String projectName, String folderPath,
			String folderName, String teamName, Long connectionId)throws Exception {

		Session session = null;
		try {
			session = this.getSession(tenantVO);
			return handleDeleteRequirementFolder(session,tenantVO, projectName, folderPath, folderName,teamName,
					connectionId);
		} catch (Throwable th) {
			ctx.setRollbackOnly();
			Throwable th1 = th;
			while (th1.getCause() != null) {
				th1 = th1.getCause();
			}
			throw new Exception(th1.getMessage());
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

	
	//Requirement sections
	protected abstract ALMStatusVO handleAddRequirementSection(Session session,TenantVO tenantVO,
            String projectName, String folderPath, String sectionName, String description,
            String teamName,Long connectionId) throws Exception;

	// Adds a section with its description under folderPath. Failure handling is the same as in
	// addRequirementFolder.
	public ALMStatusVO addRequirementSection(TenantVO tenantVO, String projectName,
    			String folderPath, String sectionName, String description,
                String teamName,Long connectionId) throws Exception {

	    Session session = null;
	    try {
	        session = this.getSession(tenantVO);
	        return handleAddRequirementSection(session,tenantVO, projectName, folderPath, sectionName,description,teamName,connectionId);
	    } catch (Throwable th) {
	        ctx.setRollbackOnly();
	        Throwable th1 = th;
	        while (th1.getCause() != null) {
	            th1 = th1.getCause();
	        }
	        throw new Exception(th1.getMessage());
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
	
	
	protected abstract ALMStatusVO handleUpdateRequirementSection(Session session,TenantVO tenantVO, String projectName,
			 String folderPath,String oldSectionName,String newSectionName,
    		 String newDescription, String teamName,Long connectionId)throws Exception;

	// Renames a section and replaces its description in one handler call, so both changes roll
	// back together on failure.
	public ALMStatusVO updateRequirementSection(TenantVO tenantVO, String projectName,
			String folderPath,String oldSectionName,String newSectionName,  
			String newDescription,String teamName,Long connectionId) throws Exception {

		Session session = null;
		try {
			session = this.getSession(tenantVO);
			return handleUpdateRequirementSection(session,tenantVO, projectName, folderPath, oldSectionName,newSectionName,newDescription,teamName,
					connectionId);
		} catch (Throwable th) {
			ctx.setRollbackOnly();
			Throwable th1 = th;
			while (th1.getCause() != null) {
				th1 = th1.getCause();
			}
			throw new Exception(th1.getMessage());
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
	
	protected abstract ALMStatusVO handleDeleteRequirementSection(Session session,TenantVO tenantVO, String projectName, String folderPath,
            String sectionName, String teamName, Long connectionId)throws Exception;

	// Deletes the named section under folderPath. Failure handling is the same as in
	// addRequirementFolder.
	public ALMStatusVO deleteRequirementSection(TenantVO tenantVO, String projectName, String folderPath,
            String sectionName,  String teamName,Long connectionId)throws Exception {

		Session session = null;
		try {
			session = this.getSession(tenantVO);
			return handleDeleteRequirementSection(session,tenantVO, projectName, folderPath, sectionName,teamName,
					connectionId);
		} catch (Throwable th) {
			ctx.setRollbackOnly();
			Throwable th1 = th;
			while (th1.getCause() != null) {
				th1 = th1.getCause();
			}
			throw new Exception(th1.getMessage());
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
	
	
	// The checkIn flag exists only on the handler. The public addRequirement below always passes
	// false for it.
	protected abstract ALMStatusVO handleAddRequirement(Session session, TenantVO tenantVO, String projectName, String folderPath,
			Map customFieldDataVOMap, boolean isFromBacklogModule,Long connectionId,String teamName, boolean checkIn)throws Exception;

	// Creates a requirement from the custom field map. This entry point never requests check-in,
	// because it always passes checkIn as false.
	public ALMStatusVO addRequirement(TenantVO tenantVO, String projectName, String folderPath, Map customFieldDataVOMap,
			boolean isFromBacklogModule,Long connectionId,String teamName)throws Exception {

		Session session = null;
		try {
			session = this.getSession(tenantVO);
			// The argument order differs from the public signature. connectionId and teamName come
			// after isFromBacklogModule, followed by the fixed false for checkIn.
			return handleAddRequirement(session,tenantVO, projectName, folderPath,customFieldDataVOMap,isFromBacklogModule,
					connectionId,teamName,false);
		} catch (Throwable th) {
			ctx.setRollbackOnly();
			Throwable th1 = th;
			while (th1.getCause() != null) {
				th1 = th1.getCause();
			}
			throw new Exception(th1.getMessage());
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
	
	protected abstract ALMStatusVO handleUpdateRequirement(Session session, TenantVO tenantVO, String projectName, String reqId, 
			Map customFieldDataVOMap, boolean isFromBacklogModule,Long connectionId, String teamName)throws Exception;

	// Updates requirement reqId from the custom field map. Failure handling is the same as in
	// addRequirementFolder.
	public ALMStatusVO updateRequirement(TenantVO tenantVO, String projectName, String reqId, Map customFieldDataVOMap,
			boolean isFromBacklogModule,Long connectionId,String teamName)throws Exception {

		Session session = null;
		try {
			session = this.getSession(tenantVO);
			return handleUpdateRequirement(session,tenantVO, projectName, reqId,customFieldDataVOMap,isFromBacklogModule,
					connectionId,teamName);
		} catch (Throwable th) {
			ctx.setRollbackOnly();
			Throwable th1 = th;
			while (th1.getCause() != null) {
				th1 = th1.getCause();
			}
			throw new Exception(th1.getMessage());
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
	
	protected abstract ALMStatusVO handleDeleteRequirement(Session session,TenantVO tenantVO, String projectName, String reqId,
			String teamName, boolean isFromBacklogModule,Long connectionId)throws Exception;

	// Deletes requirement reqId. Failure handling is the same as in addRequirementFolder.
	public ALMStatusVO deleteRequirement(TenantVO tenantVO, String projectName, String reqId, 
			String teamName, boolean isFromBacklogModule,Long connectionId)throws Exception {

		Session session = null;
		try {
			session = this.getSession(tenantVO);
			return handleDeleteRequirement(session,tenantVO, projectName, reqId,teamName, isFromBacklogModule,connectionId);
		} catch (Throwable th) {
			ctx.setRollbackOnly();
			Throwable th1 = th;
			while (th1.getCause() != null) {
				th1 = th1.getCause();
			}
			throw new Exception(th1.getMessage());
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
	
	protected abstract Collection handleGetAttachmentsForRequirement(Session session,TenantVO tenantVO, Long connectionId,
    		String projectName, String reqId, boolean screenShots,String teamName, boolean showAllReqFlag)throws Exception;

	// Read operation. A failure still marks the whole container transaction rollback-only, so
	// callers sharing that transaction also lose their writes.
	public Collection getAttachmentsForRequirement(TenantVO tenantVO, Long connectionId, String projectName,
    		String reqId, boolean screenShots,String teamName, boolean showAllReqFlag)throws Exception {

		Session session = null;
		try {
			session = this.getSession(tenantVO);
			return handleGetAttachmentsForRequirement( session,tenantVO,  connectionId, projectName, 
					 reqId,  screenShots, teamName,  showAllReqFlag);
		} catch (Throwable th) {
			ctx.setRollbackOnly();
			Throwable th1 = th;
			while (th1.getCause() != null) {
				th1 = th1.getCause();
			}
			throw new Exception(th1.getMessage());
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
	
	protected abstract ALMStatusVO  handleAddAttachmentsForRequirement(Session session,TenantVO tenantVO, Long connectionId,
    		String projectName,String reqId,Map attachmentsMap,boolean screenShots,String teamName, boolean isFromBacklogModule)throws Exception;

	// Adds the entries of attachmentsMap to reqId. The screenShots flag is passed through
	// unchanged to the handler.
	public ALMStatusVO  addAttachmentsForRequirement(TenantVO tenantVO, Long connectionId, String projectName,
			String reqId,Map attachmentsMap,boolean screenShots,String teamName, boolean isFromBacklogModule)throws Exception {

		Session session = null;
		try {
			session = this.getSession(tenantVO);
			return handleAddAttachmentsForRequirement(session, tenantVO,  connectionId,
					 projectName, reqId, attachmentsMap, screenShots,
					 teamName,  isFromBacklogModule);
		} catch (Throwable th) {
			ctx.setRollbackOnly();
			Throwable th1 = th;
			while (th1.getCause() != null) {
				th1 = th1.getCause();
			}
			throw new Exception(th1.getMessage());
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
	
	// The handler receives no TenantVO. The tenant is used here only to open the session.
	protected abstract String handleGetAdapterIP(Session session,Long connectionId, String adapterName) throws Exception;

	// Returns whatever string the handler produces for adapterName, including null. Failures
	// follow the same rollback and rethrow rule as the write operations.
	public String getAdapterIP(TenantVO tenantVO,Long connectionId, String adapterName) throws Exception {

		Session session = null;
		try {
			session = this.getSession(tenantVO);
			return handleGetAdapterIP(session,connectionId,  adapterName);
		} catch (Throwable th) {
			ctx.setRollbackOnly();
			Throwable th1 = th;
			while (th1.getCause() != null) {
				th1 = th1.getCause();
			}
			throw new Exception(th1.getMessage());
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
	
	protected abstract Collection handleGetRevisionHistoryForRequirement(
			Session session, TenantVO tenantVO,
			Long connectionId, String projectName, String reqId,
			String teamName, boolean showAllReqFlag) throws Exception;

			// Read operation. It flushes on success like every other wrapper, so any changes the
			// handler leaves in the session are written.
			public Collection getRevisionHistoryForRequirement(
					TenantVO tenantVO, Long connectionId,
					String projectName, String reqId, String teamName,
					boolean showAllReqFlag) throws Exception {
		Session session = null;
		try {
			session = this.getSession(tenantVO);
			return handleGetRevisionHistoryForRequirement(session, tenantVO,
					connectionId, projectName, reqId, teamName,
					showAllReqFlag);
		} catch (Throwable th) {
			ctx.setRollbackOnly();
			Throwable th1 = th;
			while (th1.getCause() != null) {
				th1 = th1.getCause();
			}
			throw new Exception(th1.getMessage());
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

	protected abstract RequirementListVO handleGetAllRequirements(
			Session session, TenantVO tenantVO,
			Long connectionId,String projectName,String folderPath,
			int startIndex,int pageSize,String teamName, boolean showAllReqFlag)throws Exception;

	// startIndex and pageSize go to the handler untouched. No range check happens here, so zero or
	// negative values reach the handler as given.
	public RequirementListVO getAllRequirements(TenantVO tenantVO,
			Long connectionId,String projectName,String folderPath,
			int startIndex,int pageSize,String teamName, boolean showAllReqFlag)throws Exception {
		Session session = null;
		try {
			session = this.getSession(tenantVO);
			return handleGetAllRequirements(session,tenantVO,
					connectionId,projectName,folderPath,
					startIndex,pageSize,teamName,showAllReqFlag);
		} catch (Throwable th) {
			ctx.setRollbackOnly();
			Throwable th1 = th;
			while (th1.getCause() != null) {
				th1 = th1.getCause();
			}
			throw new Exception(th1.getMessage());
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

	protected abstract BacklogListVO handleGetAllBacklogs(
			Session session, TenantVO tenantVO,
			Long connectionId,	String projectName, 
			boolean parentBacklogs, boolean completedBacklogs,
			int startIndex, int pageSize, String teamName,
			String blogTypeName, List<HashMap<String, FilterOptionVO>> filterMapsList)
			throws Exception;

	// Paging and filtering arguments are passed through unchanged. filterMapsList may be empty or
	// null as far as this wrapper is concerned.
	public BacklogListVO getAllBacklogs(
			TenantVO tenantVO, Long connectionId,
			String projectName, boolean parentBacklogs,
			boolean completedBacklogs, int startIndex,
			int pageSize, String teamName, String blogTypeName,
			List<HashMap<String, FilterOptionVO>> filterMapsList)
			throws Exception {
		Session session = null;
		try {
			session = this.getSession(tenantVO);
			return handleGetAllBacklogs(session,tenantVO,
					connectionId,projectName,parentBacklogs, completedBacklogs,
					startIndex,pageSize,teamName,blogTypeName,filterMapsList);
		} catch (Throwable th) {
			ctx.setRollbackOnly();
			Throwable th1 = th;
			while (th1.getCause() != null) {
				th1 = th1.getCause();
			}
			throw new Exception(th1.getMessage());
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
	
	protected abstract Map<String, CustomFieldDataVO> handleGetBlogMasterData(
	        Session session, TenantVO tenantVO, String projectName,
	        String backlogTypeName, Long connectionId) throws Exception;

	// Returns the handler's map of custom field data for the backlog type, keyed by string. No
	// copy is made here.
	public Map<String, CustomFieldDataVO> getBlogMasterData(
	        TenantVO tenantVO, String projectName, String backlogTypeName,
	        Long connectionId) throws Exception {

	    Session session = null;
	    try {
	        session = this.getSession(tenantVO);
	        return handleGetBlogMasterData(session, tenantVO,
	                projectName, backlogTypeName, connectionId);
	    } catch (Throwable th) {
	        ctx.setRollbackOnly();
	        Throwable th1 = th;
	        while (th1.getCause() != null) {
	            th1 = th1.getCause();
	        }
	        throw new Exception(th1.getMessage());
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
	
	protected abstract ALMStatusVO handleCheckOutRequirement(Session session, TenantVO tenantVO, String projectName, String reqId, String teamName, boolean isFromBacklogModule,Long connectionId) throws Exception;
	
	// Check-out runs in its own session. The matching check-in is a separate call and a separate
	// session.
	public ALMStatusVO checkOutRequirement(TenantVO tenantVO,
            String projectName, String reqId, String teamName,
            boolean isFromBacklogModule, Long connectionId) throws Exception {
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            return handleCheckOutRequirement(session, tenantVO, projectName,
                    reqId, teamName, isFromBacklogModule, connectionId);
        } catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable th1 = th;
            while (th1.getCause() != null) {
                th1 = th1.getCause();
            }
            throw new Exception(th1.getMessage());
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


	
	
	
	protected abstract ALMStatusVO handleCheckInRequirement(
            Session session, TenantVO tenantVO, 
            String projectName, 
            RequirementCrudVO requirementCrudVO, 
            Long connectionId, String teamName) throws Exception;

	// Check-in takes the full RequirementCrudVO rather than a field map. Failure handling is the
	// same as in addRequirementFolder.
	public ALMStatusVO checkInRequirement(TenantVO tenantVO,
            String projectName, RequirementCrudVO requirementCrudVO,
            Long connectionId, String teamName) throws Exception {
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            return handleCheckInRequirement(session, tenantVO, projectName,
                    requirementCrudVO, connectionId, teamName);
        } catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable th1 = th;
            while (th1.getCause() != null) {
                th1 = th1.getCause();
            }
            throw new Exception(th1.getMessage());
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
	

	// The text item handlers do not receive the TenantVO. Tenant data reaches them only through
	// the session.
	protected abstract ALMStatusVO handleAddTextItem(Session session,
            Long connectionId, String projectName,
            String reqId, 
            String textItemPath, 
            String textItemName, 
            String description, 
            String teamName) throws Exception;

	// Adds a text item under textItemPath on requirement reqId. Failure handling is the same as in
	// addRequirementFolder.
	public ALMStatusVO 	addTextItem(TenantVO tenantVO,
            Long connectionId, String projectName,
            String reqId, 
            String textItemPath, 
            String textItemName, 
            String description, 
            String teamName) throws Exception {
        Session session = null;
        try {
            session = this.getSession(tenantVO);
            return handleAddTextItem(session,  connectionId,
                    projectName,  reqId,   textItemPath, textItemName, 
                    description,  teamName);
        } catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable th1 = th;
            while (th1.getCause() != null) {
                th1 = th1.getCause();
            }
            throw new Exception(th1.getMessage());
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
	
	protected abstract ALMStatusVO handleUpdateTextItem(Session session,
            Long connectionId, 
            String projectName, String reqId, 
            String textItemPath,
            String textItemOldName, 
            String newName, 
            String newDescription,
            String teamName) throws Exception;

	// Renames the text item and replaces its description in one handler call, so both changes roll
	// back together on failure.
	public ALMStatusVO 	updateTextItem(TenantVO tenantVO,
            Long connectionId, 
            String projectName, String reqId, 
            String textItemPath,
            String textItemOldName, 
            String newName, 
            String  newDescription,  
            String teamName) throws Exception{
		Session session = null;
        try {
            session = this.getSession(tenantVO);
            return handleUpdateTextItem(session,  connectionId,
                    projectName,  reqId,   textItemPath, textItemOldName, 
                    newName,  newDescription,  teamName);
        } catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable th1 = th;
            while (th1.getCause() != null) {
                th1 = th1.getCause();
            }
            throw new Exception(th1.getMessage());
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
	
	protected abstract ALMStatusVO handleDeleteTextItem(Session session,
            Long connectionId,
            String projectName, String reqId, 
            String textItemPath, 
            String textItemName, 
            String teamName) throws Exception;

	// Deletes the named text item under textItemPath. Failure handling is the same as in
	// addRequirementFolder.
	public ALMStatusVO 	deleteTextItem(TenantVO tenantVO,
            Long connectionId,
            String projectName, String reqId, 
            String  textItemPath, 
            String textItemName, 
            String teamName) throws Exception{
		Session session = null;
        try {
            session = this.getSession(tenantVO);
            return handleDeleteTextItem(session,  connectionId,
                    projectName,  reqId,   textItemPath,  textItemName,  teamName);
        } catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable th1 = th;
            while (th1.getCause() != null) {
                th1 = th1.getCause();
            }
            throw new Exception(th1.getMessage());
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
	
	// Declared like the other handlers, so every subclass must implement it.
	protected abstract List handleGetAllTextItems(Session session,
            TenantVO tenantVO, Long connectionId, String projectName, String teamName, 
            String reqId, boolean showAllReqFlag) throws Exception;
	

	
	/**
	 * @see com.tcs.stest.alm.service.AlmIntegrationService#getAllTextItems(TenantVO,Long,String,String,String,boolean)
	 */
	public List getAllTextItems(
				TenantVO tenantVO,
				Long connectionId,
				String projectName,
				String reqId,
				String teamName,
				boolean showAllReqFlag)
			throws Exception {
		// Stays null if getSession itself throws, so the finally block below then has nothing to
		// flush or close.
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetAllTextItems(
						session,
						tenantVO,
						connectionId,
						projectName,
						reqId,
						teamName,
						showAllReqFlag);
		} catch (Throwable e) {
			// Every failure, checked or not, is caught here, including Errors thrown by the
			// handler or by getSession.
			Throwable th = e;
			// Marks the container transaction for rollback before anything else, so the finally
			// block sees the flag and skips the flush of pending changes.
			ctx.setRollbackOnly();
			// Walks to the deepest cause, so the message passed on comes from the root failure
			// rather than from a wrapper around it.
			while(th.getCause() != null) {
				th = th.getCause();
			}
			// Only the root cause's message survives; its type and stack trace are dropped. The
			// message may be null if the root cause had none.
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					try {
						// Pending session changes are written only when the transaction is still
						// allowed to commit. After a failure the flag is always set, so nothing is
						// flushed.
						if(!ctx.getRollbackOnly()) {
							session.flush();
						}
					} finally {
						// Runs on success and failure alike, so the session never outlives this call.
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
	 * Same session and error handling as getAllTextItems, delegating to
	 * handleGetTextItemsUnderRequirementOrTextItem.
	 */
	public List getTextItemsUnderRequirementOrTextItem(TenantVO tenantVO, 
										Long connectionId,
										String projectName,
										String reqId,
										String textItemPath,
										String teamName,
										boolean showAllReqs)throws Exception{
		Session session = null;
		
		
		try {
			session = getSession(tenantVO);
			return handleGetTextItemsUnderRequirementOrTextItem(
						session,tenantVO, connectionId,projectName,reqId,textItemPath,teamName,showAllReqs);
		}catch (Throwable e) {
			Throwable th = e;
			// The rollback flag set here is what stops the flush in the finally block.
			ctx.setRollbackOnly();
			// Unwraps to the innermost cause so the caller sees the root message.
			while(th.getCause() != null) {
				th = th.getCause();
			}
			// Rethrown as a plain Exception carrying only the root message.
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					try {
						// No flush once the transaction is marked rollback-only.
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
	}
	/**
	 * Performs the core logic for the AlmIntegrationService.getTextItemsUnderRequirementOrTextItem() method.
	 * @see #getTextItemsUnderRequirementOrTextItem(TenantVO,Long,String,String,String,String,boolean)
	 */
	protected abstract List handleGetTextItemsUnderRequirementOrTextItem(
			Session session,
			TenantVO tenantVO, 
			Long connectionId,
			String projectName,
			String reqId,
			String textItemPath, String teamName, boolean showAllReqs) throws Exception;
	
	/**
	 * @see com.tcs.stest.alm.service.AlmIntegrationService#changeRequirementStatus(TenantVO,String,RequirementCrudVO,Long,String)
	 */
	public ALMStatusVO changeRequirementStatus(
			TenantVO tenantVO,
			String projectName,
			RequirementCrudVO requirementVO,
			Long connectionId,
			String teamName)
			throws Exception {
		// Acquired inside the try so a getSession failure also marks the transaction for rollback.
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Note the argument order: teamName is passed before connectionId, while the public
			// signature takes connectionId first.
			return handleChangeRequirementStatus(
					session,
					tenantVO,
					projectName,
					requirementVO,					
					teamName,
					connectionId);
		} catch (Throwable e) {
			Throwable th = e;
			// Any failure in the handler marks the container transaction rollback-only.
			ctx.setRollbackOnly();
			while(th.getCause() != null) {
				th = th.getCause();
			}
			// Only the message of the innermost cause reaches the caller.
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					try {
						// Changes made through the session are flushed only on the success path.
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
	}

	/**
	 * Performs the core logic for the AlmIntegrationService.changeRequirementStatus() method.
	 * @param session the instance of Hibernate<code>Session</code>.
	 * @param tenantVO the <code>TenantVO</code> that contains login credentials.
	 * @param projectName the HP ALM project/domain name.
	 * @param requirementVO the requirement data.
	 * @param teamName the team name.
	 * @param connectionId the ALM connection id.
	 * @return the success message.
	 * @see #changeRequirementStatus(TenantVO,String,RequirementCrudVO,Long,String)
	 */
	protected abstract ALMStatusVO handleChangeRequirementStatus(
			Session session,
			TenantVO tenantVO,
			String projectName,
			RequirementCrudVO requirementVO,
			String teamName,
			Long connectionId)
			throws Exception;
	
	
	/**
	 * @see com.tcs.stest.alm.service.AlmIntegrationService#planBacklog(TenantVO,String,String,String,String,Long)
	 */
	public ALMStatusVO planBacklog(
			TenantVO tenantVO,
			String projectName, String bklogId,String releaseName,
			String sprintName,
			Long connectionId
			
			)
			throws Exception {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// releaseName, sprintName and connectionId are forwarded in the same order as the
			// public signature.
			return handlePlanBacklog(
					session,
					tenantVO,
					projectName,
					bklogId,
					releaseName, 
					sprintName, connectionId
					
					);
		} catch (Throwable e) {
			Throwable th = e;
			// Marks the transaction rollback-only so the finally block skips the flush.
			ctx.setRollbackOnly();
			while(th.getCause() != null) {
				th = th.getCause();
			}
			// The caller gets a plain Exception with the root cause's message only.
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					try {
						// Flushes only while the transaction can still commit.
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
	}

	/**
	 * Performs the core logic for the AlmIntegrationService.planBacklog() method.
	 * @param session the instance of Hibernate<code>Session</code>.
	 * @param tenantVO the <code>TenantVO</code> that contains login credentials.
	 * @param projectName the HP ALM project/domain name.
	 * @param bklogId the backlog id.
	 * @param releaseName the release name.
	 * @param sprintName the sprint name.
	 * @param connectionId the ALM connection id.
	 * @return the success message.
	 * @see #planBacklog(TenantVO,String,String,String,String,Long)
	 */
	protected abstract ALMStatusVO handlePlanBacklog(
			Session session,
			TenantVO tenantVO,
			String projectName, String bklogId,String releaseName,
			String sprintName,
			Long connectionId
			)
			throws Exception;
	
	
	/**
	 * @see com.tcs.stest.alm.service.AlmIntegrationService#linkDefectsForRequirement(TenantVO,Long,String,String[],String,String,boolean)
	 */
	public ALMStatusVO linkDefectsForRequirement(
			TenantVO tenantVO,
			Long connectionId,
			String reqId,
			String[] defectList, 
			String projectName,
			String teamName,
			boolean isFromBacklogModule)
		throws Exception {
		// From here on, unlike the methods above, a HibernateException from flush or close is
		// rethrown without being logged.
		Session session = null;
		try{
			session = getSession(tenantVO);
			// The array of defect ids is passed through to the handler as is.
			return handleLinkDefectsForRequirement(
						session,
						tenantVO,
						connectionId,
						reqId,
						defectList,
						projectName,
						teamName,
						isFromBacklogModule);
		} catch (Throwable e) {
			Throwable th = e;
			// Marks the transaction rollback-only on any failure, so no flush happens afterwards.
			ctx.setRollbackOnly();
			while(th.getCause() != null) {
				th = th.getCause();
			}
			// Only the root message survives the rethrow.
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					try {
						// When the handler succeeded, this flush is where pending database writes
						// actually happen, so it can fail after the handler has returned.
						if(!ctx.getRollbackOnly()) {
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					// Thrown from finally, this replaces both the handler's return value and any
					// exception already thrown from the catch block.
					throw he;
				}
			}
		}
	}
	
	/**
	 * Performs the core logic for the AlmIntegrationService.linkDefectsForRequirement() method.
	 * @param session the instance of Hibernate Session.
	 * @param tenantVO the <code>TenantVO</code> that contains login credentials.
	 * @param connectionId the HpAlmConnection id.
	 * @param reqId the requirement id.
	 * @param defectList the array of defect id to be linked with requirement.
	 * @param projectName the HP ALM project/domain name.
	 * @param teamName the team name. 
	 * @return the success message.
	 * @see #linkDefectsForRequirement(TenantVO,Long,String,String[],String,String,boolean)
	 */
	protected abstract ALMStatusVO handleLinkDefectsForRequirement(
			Session session,
			TenantVO tenantVO,
			Long connectionId, 
			String reqId,
			String[] defectList, 
			String projectName,
			String teamName,
			boolean isFromBacklogModule)
		throws Exception;
	
	/**
	 * @see com.tcs.stest.alm.service.AlmIntegrationService#getLinkedDefectsForRequirement(TenantVO,Long,String,String,boolean,Integer,Integer,String)
	 */
	public Collection getLinkedDefectsForRequirement(
			TenantVO tenantVO,
			Long connectionId, 
			String projectName,
			String reqId, 	
			boolean isFromBacklogModule, 
			Integer startIndex, Integer pageSize,
			String teamName
			)
		throws Exception {
		// Session and error handling match linkDefectsForRequirement, including rethrowing flush
		// and close failures.
		Session session = null;
		try {			
			session = getSession(tenantVO);
			// startIndex and pageSize are passed through; any paging bounds are up to the handler.
			return handleGetLinkedDefectsForRequirement(
						session,
						tenantVO,
						connectionId,
						projectName,
						reqId, 
						isFromBacklogModule, startIndex, pageSize,
						teamName);
		} catch (Throwable e) {
			Throwable th = e;
			// A failed read still marks the whole container transaction rollback-only.
			ctx.setRollbackOnly();
			while(th.getCause() != null) {
				th = th.getCause();
			}
			// Only the innermost message reaches the caller.
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					try {
						if(!ctx.getRollbackOnly()) {
							// Even for this lookup, the session is flushed when the transaction is not
							// rollback-only.
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					// Rethrowing from finally discards any pending result or exception.
					throw he;
				}
			}
		}
	}
	
	/**
	 * Performs the core logic for the AlmIntegrationService.getLinkedDefectsForRequirement() method.
	 * @param session the instance of Hibernate Session.
	 * @param tenantVO the <code>TenantVO</code> that contains login credentials.
	 * @param connectionId the HpAlmConnection id.
	 * @param projectName the HP ALM project/domain name. 
	 * @param reqId the requirement id.
	 * @param isFromBacklogModule whether the call comes from the backlog module.
	 * @param startIndex the index of the first record.
	 * @param pageSize the number of records to fetch.
	 * @param teamName the team name.
	 * @return the linked defects.
	 * @see #getLinkedDefectsForRequirement(TenantVO,Long,String,String,boolean,Integer,Integer,String)
	 */
	protected abstract Collection handleGetLinkedDefectsForRequirement(
			Session session,
			TenantVO tenantVO,
			Long connectionId, 
			String projectName,
			String reqId,
			boolean isFromBacklogModule, Integer startIndex, Integer pageSize,
			String teamName)
		throws Exception;

	/**
	 * @see com.tcs.stest.alm.service.AlmIntegrationService#deleteLinkedDefectsForRequirement(TenantVO,Long,String,String,String[],String,boolean)
	 */
	public ALMStatusVO deleteLinkedDefectsForRequirement(
			TenantVO tenantVO,
			Long connectionId,
			String projectName,
			String reqId,
			String[] defectIds,
			String teamName,
			boolean isFromBacklogModule)
		throws Exception{

		// Declared outside the try so the finally block can close it.
		Session session = null;
		try {
			session = getSession(tenantVO);
			// defectIds is handed to the handler untouched.
			return handleDeleteLinkedDefectsForRequirement(
						session,
						tenantVO,
						connectionId,
						projectName,
						reqId,
						defectIds,
						teamName,
						isFromBacklogModule);
		} catch (Throwable e) {
			Throwable th = e;
			// Marks the transaction for rollback so the removal is not committed.
			ctx.setRollbackOnly();
			while(th.getCause() != null) {
				th = th.getCause();
			}
			// The root cause's message becomes the only detail passed to the caller.
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					try {
						if(!ctx.getRollbackOnly()) {
							// Pending changes are flushed only when no failure occurred.
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					// A flush or close failure here overrides whatever the method was about to
					// return or throw.
					throw he;
				}
			}
		}
	
	}
	
	/**
	 * Performs the core logic for the AlmIntegrationService.deleteLinkedDefectsForRequirement() method.
	 * @param session the instance of Hibernate Session.
	 * @param tenantVO the <code>TenantVO</code> that contains login credentials.
	 * @param connectionId the HpAlmConnection id.
	 * @param projectName the HP ALM project/domain name. 
	 * @param reqId the requirement id.
	 * @param defectIds the array of defect id to be removed from requirement.
	 * @param teamName the team name.
	 * @return the success message.
	 * @see #deleteLinkedDefectsForRequirement(TenantVO,Long,String,String,String[],String,boolean)
	 */
	protected abstract ALMStatusVO handleDeleteLinkedDefectsForRequirement(
			Session session,
			TenantVO tenantVO,
			Long connectionId,
			String projectName,
			String reqId,
			String[] defectIds,
			String teamName,
			boolean isFromBacklogModule)
		throws Exception;
	
	/**
	 * @see com.tcs.stest.alm.service.AlmIntegrationService#addDependencies(TenantVO,Long,String,String,List,boolean)
	 */
	public ALMStatusVO addDependencies(
			TenantVO tenantVO,
			Long connectionId,
			String projectName,
			String backlogId,
			List dependentList,
			boolean isReverseDependency)
			throws Exception {
		// Same pattern: the session lives only for this call and is closed in finally.
		Session session = null;
		try {		
			session = getSession(tenantVO);
			// dependentList and isReverseDependency are forwarded unchanged.
			return handleAddDependencies(
					session,
					tenantVO,
					connectionId,
					projectName,
					backlogId,
					dependentList,
					isReverseDependency);
		}  catch (Throwable e) {
			Throwable th = e;
			// Any failure, including one from getSession, marks the transaction rollback-only.
			ctx.setRollbackOnly();
			while(th.getCause() != null) {
				th = th.getCause();
			}
			// The original exception type is lost; only its root message is kept.
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					try {
						if(!ctx.getRollbackOnly()) {
							// This flush is skipped whenever the rollback flag has been set.
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					// A flush failure after a successful handler still surfaces to the caller as a
					// HibernateException.
					throw he;
				}
			}
		}
	}

	/**
	 * Performs the core logic for the AlmIntegrationService.addDependencies() method.
	 * @param session the instance of Hibernate Session.
	 * @param tenantVO the <code>TenantVO</code> that contains login credentials.
	 * @param connectionId the HpAlmConnection id.
	 * @param projectName the HP ALM project/domain name.
	 * @param backlogId the Id of Backlog
	 * @param dependentList the list of Dependent backlogs to be linked with backlog.
	 * @param isReverseDependency whether the dependency is a reverse dependency.
	 * @return the success message.
	 * @see #addDependencies(TenantVO,Long,String,String,List,boolean)
	 */
	protected abstract ALMStatusVO handleAddDependencies(
			Session session,
			TenantVO tenantVO,
			Long connectionId,
			String projectName,
			String backlogId,
			List dependentList,
			boolean isReverseDependency)
		throws Exception;	
	
	/**
	 * @see com.tcs.stest.alm.service.AlmIntegrationService#updateDependencies(TenantVO,Long,String,String,List,boolean)
	 */
	public ALMStatusVO updateDependencies(
			TenantVO tenantVO,
			Long connectionId, 
			String projectName, 
			String backlogId, 
			List dependentList,
			boolean isReverseDependency)
			throws Exception {
		// Same handling as addDependencies, delegating to handleUpdateDependencies.
		Session session = null;
		
		try {
			session = getSession(tenantVO);
			return handleUpdateDependencies(
						session,
						tenantVO,
						connectionId,
						projectName,
						backlogId,
						dependentList,
						isReverseDependency);
		}  catch (Throwable e) {
			Throwable th = e;
			// Marks the transaction rollback-only on any failure.
			ctx.setRollbackOnly();
			while(th.getCause() != null) {
				th = th.getCause();
			}
			// Rethrows the root message as a plain Exception.
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					try {
						if(!ctx.getRollbackOnly()) {
							// Flushes only on the success path.
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					// Flush and close failures propagate and replace any earlier outcome.
					throw he;
				}
			}
		}
	}


	/**
	 * Performs the core logic for the AlmIntegrationService.updateDependencies() method.
	 * @param session the instance of Hibernate Session.
	 * @param tenantVO the <code>TenantVO</code> that contains login credentials.
	 * @param connectionId the HpAlmConnection id.
	 * @param projectName the HP ALM project/domain name.
	 * @param backlogId the Id of existing Backlog
	 * @param dependentList the list of Dependent backlogs to be linked with backlog.
	 * @param isReverseDependency whether the dependency is a reverse dependency.
	 * @return the success message.
	 * @see #updateDependencies(TenantVO,Long,String,String,List,boolean)
	 */
	protected abstract ALMStatusVO handleUpdateDependencies(
			Session session,
			TenantVO tenantVO,
			Long connectionId,
			String projectName,
			String backlogId,
			List dependentList,
			boolean isReverseDependency)throws Exception;	
	
	/**
	 * @see com.tcs.stest.alm.service.AlmIntegrationService#getDependencies(TenantVO,Long,String,String,boolean)
	 */
	public Collection getDependencies(
			TenantVO tenantVO,
			Long connectionId,
			String projectName,
			String backlogId,
			boolean isReverseDependency)
			throws Exception {
		// Read path, but it uses the same session, rollback and flush handling as the writes.
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetDependencies(
						session,
						tenantVO,
						connectionId,
						projectName,
						backlogId,
						isReverseDependency);
		}  catch (Throwable e) {
			Throwable th = e;
			// A failed read also marks the container transaction rollback-only.
			ctx.setRollbackOnly();
			while(th.getCause() != null) {
				th = th.getCause();
			}
			// Only the root cause's message is passed on.
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					try {
						if(!ctx.getRollbackOnly()) {
							// The session is flushed when the transaction is still committable, even
							// here.
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					// A HibernateException from finally takes precedence over the returned
					// collection.
					throw he;
				}
			}
		}
	}

	/**
	 * Performs the core logic for the AlmIntegrationService.getDependencies() method.
	 * @param session the instance of Hibernate Session.
	 * @param tenantVO the <code>TenantVO</code> that contains login credentials.
	 * @param connectionId the HpAlmConnection id.
	 * @param projectName the HP ALM project/domain name.
	 * @param backlogId the Id of Backlog
	 * @param isReverseDependency whether to get the reverse dependencies.
	 * @return the dependencies.
	 * @see #getDependencies(TenantVO,Long,String,String,boolean)
	 */
	protected abstract Collection handleGetDependencies(
			Session session,
			TenantVO tenantVO,
			Long connectionId,
			String projectName,
			String backlogId,
			boolean isReverseDependency)
		throws Exception;	

	/**
	 * @see com.tcs.stest.alm.service.AlmIntegrationService#deleteDependencies(TenantVO,Long,String,String,String[],boolean)
	 */
	public ALMStatusVO deleteDependencies(
			TenantVO tenantVO,
			Long connectionId,
			String projectName,
			String backlogId,
			String[] dependentIds,
			boolean isReverseDependency)
			throws Exception {
		// Same handling as addDependencies, delegating to handleDeleteDependencies.
		Session session = null;
		try {
			session = getSession(tenantVO);

			return handleDeleteDependencies(
						session,
						tenantVO,
						connectionId,
						projectName,
						backlogId,
						dependentIds,
						isReverseDependency);
		}  catch (Throwable e) {
			Throwable th = e;
			// Marks the transaction rollback-only so the deletions are not flushed.
			ctx.setRollbackOnly();
			while(th.getCause() != null) {
				th = th.getCause();
			}
			// The caller sees only the innermost message.
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					try {
						if(!ctx.getRollbackOnly()) {
							// Flushes only when the transaction was not marked for rollback.
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					// Rethrown from finally, overriding any pending result or exception.
					throw he;
				}
			}
		}
	}


	/**
	 * Performs the core logic for the AlmIntegrationService.deleteDependencies() method.
	 * @param session the instance of Hibernate Session.
	 * @param tenantVO the <code>TenantVO</code> that contains login credentials.
	 * @param connectionId the HpAlmConnection id.
	 * @param projectName the HP ALM project/domain name.
	 * @param backlogId the Id of Backlog
	 * @param dependentIds the array of Dependent backlog ids to be removed from backlog.
	 * @param isReverseDependency whether the dependency is a reverse dependency.
	 * @return the success message.
	 * @see #deleteDependencies(TenantVO,Long,String,String,String[],boolean)
	 */
	protected abstract ALMStatusVO handleDeleteDependencies(
			Session session,
			TenantVO tenantVO,
			Long connectionId,
			String projectName,
			String backlogId, 
			String[] dependentIds,
			boolean isReverseDependency)
		throws Exception;	
	
	/**
	 * @see com.tcs.stest.alm.service.AlmIntegrationService#getBacklogFieldToDefectFieldMapping(TenantVO,Long,String)
	 */
	public HashMap<String, String> getBacklogFieldToDefectFieldMapping(
			TenantVO tenantVO,
			Long connectionId,
			String projectName) 
			throws Exception {
		// The map returned is whatever the handler builds; this method does not copy it.
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetBacklogFieldToDefectFieldMapping(
						session,
						tenantVO,
						connectionId,
						projectName);
		} catch (Throwable e) {
			Throwable th = e;
			// Any failure marks the transaction rollback-only.
			ctx.setRollbackOnly();
			while(th.getCause() != null) {
				th = th.getCause();
			}
			// Only the root message is kept.
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					try {
						if(!ctx.getRollbackOnly()) {
							// Flushes only on success.
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					// A flush or close failure replaces the returned map.
					throw he;
				}
			}
		}
	}

	/**
	 * Performs the core logic for the AlmIntegrationService.getBacklogFieldToDefectFieldMapping() method.
	 * @param session the instance of Hibernate Session.
	 * @param tenantVO the <code>TenantVO</code> that contains login credentials.
	 * @param connectionId the HpAlmConnection id.
	 * @param projectName the HP ALM project/domain name.
	 * @return the mapping of backlog fields to defect fields.
	 * @see #getBacklogFieldToDefectFieldMapping(TenantVO,Long,String)
	 */
	protected abstract HashMap<String, String> handleGetBacklogFieldToDefectFieldMapping(
			Session session,
			TenantVO tenantVO,
			Long connectionId,
			String projectName) 
		throws Exception;
	
	
	
	
	
	/**
	 * @see com.tcs.stest.alm.service.AlmIntegrationService#getBacklogStatusToDefectStatusMapping(TenantVO,Long,String)
	 */
	public HashMap<String, ArrayList<String>> getBacklogStatusToDefectStatusMapping(
			TenantVO tenantVO,
			Long connectionId,
			String projectName)
			throws Exception {
		
		// Same session handling as getBacklogFieldToDefectFieldMapping.
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetBacklogStatusToDefectStatusMapping(
						session,
						tenantVO,
						connectionId,
						projectName);
		} catch (Throwable e) {
			Throwable th = e;
			// Marks the transaction rollback-only on failure.
			ctx.setRollbackOnly();
			while(th.getCause() != null) {
				th = th.getCause();
			}
			// Only the root cause's message reaches the caller.
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					try {
						if(!ctx.getRollbackOnly()) {
							// Flushes only when the transaction can still commit.
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					// Flush and close failures propagate from finally.
					throw he;
				}
			}
		}
			
	}

	/**
	 * Performs the core logic for the AlmIntegrationService.getBacklogStatusToDefectStatusMapping() method.
	 * @param session the instance of Hibernate Session.
	 * @param tenantVO the <code>TenantVO</code> that contains login credentials.
	 * @param connectionId the HpAlmConnection id.
	 * @param projectName the HP ALM project/domain name.
	 * @return the mapping of backlog statuses to defect statuses.
	 * @see #getBacklogStatusToDefectStatusMapping(TenantVO,Long,String)
	 */
	protected abstract HashMap<String, ArrayList<String>> handleGetBacklogStatusToDefectStatusMapping(
			Session session,
			TenantVO tenantVO,
			Long connectionId,
			String projectName) 
			throws Exception;
	

	/**
	 * @see com.tcs.stest.alm.service.AlmIntegrationService#changeDefectStatus(TenantVO,String,String,String,Long)
	 */
	public ALMStatusVO changeDefectStatus(
			TenantVO tenantVO,
			String projectName,
			String defectId,
			String newStatus,
			Long connectionId)
			
			throws Exception {
		// Same session and error handling as the other status changes, except that flush and close
		// failures are rethrown without being logged.
		Session session = null;
		try {
			session = getSession(tenantVO);
			// projectName precedes defectId here, unlike the connectionId-first order of the
			// dependency methods.
			return handleChangeDefectStatus(
					session,
					tenantVO,
					projectName,
					defectId,					
					newStatus,
					connectionId);
		} catch (Throwable e) {
			Throwable th = e;
			// Marks the transaction rollback-only so the status change is not flushed.
			ctx.setRollbackOnly();
			while(th.getCause() != null) {
				th = th.getCause();
			}
			// Only the root message is passed on.
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					try {
						if(!ctx.getRollbackOnly()) {
							// Flushes only on the success path.
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					// A flush failure after a successful handler still fails the call.
					throw he;
				}
			}
		}
	}

	/**
	 * Performs the core logic for the AlmIntegrationService.changeDefectStatus() method.
	 * @param session the instance of Hibernate<code>Session</code>.
	 * @param tenantVO the <code>TenantVO</code> that contains login credentials.
	 * @param projectName the HP ALM project/domain name.
	 * @param defectId the defect id.
	 * @param newStatus the new status value.
	 * @param connectionId the ALM connection id.
	 * @return the success message.
	 * @see #changeDefectStatus(TenantVO,String,String,String,Long)
	 */
	protected abstract ALMStatusVO handleChangeDefectStatus(
			Session session,
			TenantVO tenantVO,
			String projectName,
			String defectId,
			String newStatus,
			Long connectionId)
			throws Exception;
	
	
	
	
	/**
	 * @see com.tcs.stest.alm.service.AlmIntegrationService#addAcceptanceCriteria(TenantVO, Long, String, String, String)
	 */
	public ALMStatusVO addAcceptanceCriteria(
			TenantVO tenantVO,
			Long hpAlmConnectionId,
			String projectName,
			String blogId,
			String accpCriteria) throws Exception {
		
		// The connection id is named hpAlmConnectionId in this group of methods but is handled the
		// same way.
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleAddAcceptanceCriteria(session, tenantVO,
							hpAlmConnectionId,
							projectName,
							blogId,
							accpCriteria);
		} catch (Throwable e) {
			Throwable th = e;
			// Any failure marks the transaction rollback-only.
			ctx.setRollbackOnly();
			while(th.getCause() != null) {
				th = th.getCause();
			}
			// The root cause's message becomes the only detail passed to the caller.
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					try {
						if(!ctx.getRollbackOnly()) {
							// Flushes pending changes only when no failure occurred.
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					// A flush or close failure is rethrown and replaces any earlier outcome.
					throw he;
				}
			}
		}
	}

	/**
	 * Performs the core logic for the
	 * {@link AlmIntegrationService#addAcceptanceCriteria(TenantVO, Long, String, String, String)} 
	 * method.
	 * @param session the instance of the Hibernate <code>Session</code>.
	 * @param tenantVO the instance of the <code>TenantVO</code>.
	 * @param hpAlmConnectionId id of the <code>HpAlmConnection</code> to be used for login.
	 * @param projectName the HP ALM project name.
	 * @param blogId the backlog id.
	 * @param accpCriteria the new acceptance criteria text.
	 * @throws Exception if any error occurs while adding an acceptance criteria for a backlog.
	 * @see #addAcceptanceCriteria(TenantVO, Long, String, String, String)
	 */
	protected abstract ALMStatusVO handleAddAcceptanceCriteria(Session session,
			TenantVO tenantVO, 
			Long hpAlmConnectionId,
			String projectName,
			String blogId,
			String accpCriteria)throws Exception;

	/**
	 * @see com.tcs.stest.alm.service.AlmIntegrationService#updateAcceptanceCriteria(TenantVO, Long, String, 
	 * 																				String, String, String)
	 */
	public ALMStatusVO updateAcceptanceCriteria(TenantVO tenantVO, 
			Long hpAlmConnectionId, String projectName, String blogId,
			String oldAccpCriteria, String newAccpCriteria) throws Exception {
		// Both the old and new criteria text are forwarded to the handler.
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleUpdateAcceptanceCriteria(session, tenantVO, hpAlmConnectionId,
					projectName, blogId, oldAccpCriteria, newAccpCriteria);
		} catch (Throwable e) {
			Throwable th = e;
			// Marks the transaction rollback-only on failure.
			ctx.setRollbackOnly();
			while(th.getCause() != null) {
				th = th.getCause();
			}
			// Only the innermost message survives.
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					try {
						if(!ctx.getRollbackOnly()) {
							// Flushes only on success.
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					// Rethrown from finally.
					throw he;
				}
			}
		}
	}

	/**
	 * Performs the core logic for the
	 * {@link AlmIntegrationService#updateAcceptanceCriteria(TenantVO, Long, String, 
	 * 															String, String, String)} 
	 * method.
	 * @param session the instance of the Hibernate <code>Session</code>.
	 * @param tenantVO the instance of the <code>TenantVO</code>.
	 * @param hpAlmConnectionId id of the <code>HpAlmConnection</code> to be used for login.
	 * @param projectName the HP ALM project name.
	 * @param blogId the backlog id.
	 * @param oldAccpCriteria the existing acceptance criteria text.
	 * @param newAccpCriteria the new acceptance criteria text.
	 * @throws Exception if any error occurs while updating an acceptance criteria for a backlog.
	 * @see #updateAcceptanceCriteria(TenantVO, Long, String, String, String, String)
	 */
	protected abstract ALMStatusVO handleUpdateAcceptanceCriteria(Session session,
			TenantVO tenantVO, 
			Long hpAlmConnectionId,
			String projectName,
			String blogId, String oldAccpCriteria, String newAccpCriteria)
			throws Exception;

	/**
	 * @see com.tcs.stest.alm.service.AlmIntegrationService#deleteAcceptanceCriteria(TenantVO, Long,
	 * 																				String, String, String)
	 */
	public ALMStatusVO deleteAcceptanceCriteria(TenantVO tenantVO,
			Long hpAlmConnectionId, String projectName, String blogId,
			String accpCriteria) throws Exception {
		// Same handling as updateAcceptanceCriteria, delegating to handleDeleteAcceptanceCriteria.
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleDeleteAcceptanceCriteria(session, tenantVO, hpAlmConnectionId,
					projectName, blogId, accpCriteria);
		} catch (Throwable e) {
			Throwable th = e;
			// Marks the transaction rollback-only so the deletion is not flushed.
			ctx.setRollbackOnly();
			while(th.getCause() != null) {
				th = th.getCause();
			}
			// Only the root message reaches the caller.
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					try {
						if(!ctx.getRollbackOnly()) {
							// Flushes only when not marked for rollback.
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					// A flush or close failure overrides the result.
					throw he;
				}
			}
		}
	}

	/**
	 * Performs the core logic for the
	 * {@link AlmIntegrationService#deleteAcceptanceCriteria(TenantVO, Long, String,
	 * 														String, String)} 
	 * method.
	 * @param session the instance of the Hibernate <code>Session</code>.
	 * @param tenantVO the instance of the <code>TenantVO</code>.
	 * @param hpAlmConnectionId id of the <code>HpAlmConnection</code> to be used for login.
	 * @param projectName the HP ALM project name.
	 * @param blogId the backlog id.
	 * @param oldAccpCriteria the acceptance criteria text to delete.
	 * @throws Exception if any error occurs while deleting an acceptance criteria of a backlog.
	 * @see #deleteAcceptanceCriteria(TenantVO, Long, String, String, String)
	 */
	protected abstract ALMStatusVO handleDeleteAcceptanceCriteria(Session session,
			TenantVO tenantVO, 
			Long hpAlmConnectionId,
			String projectName,
			String blogId, String oldAccpCriteria) throws Exception;

	/**
	 * @see com.tcs.stest.alm.service.AlmIntegrationService#getAllAcceptanceCriteria(TenantVO, Long,
	 * 																					String, String)
	 */
	public List getAllAcceptanceCriteria(TenantVO tenantVO,
			Long hpAlmConnectionId, String projectName, String blogId)
			throws Exception {
		// Read path with the same rollback and flush handling.
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetAllAcceptanceCriteria(session, tenantVO, hpAlmConnectionId,
					projectName, blogId);
		} catch (Throwable e) {
			Throwable th = e;
			// A failed read still marks the transaction rollback-only.
			ctx.setRollbackOnly();
			while(th.getCause() != null) {
				th = th.getCause();
			}
			// Only the root message is kept.
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					try {
						if(!ctx.getRollbackOnly()) {
							// Flushes only on the success path.
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					// A HibernateException from finally replaces the returned list.
					throw he;
				}
			}
		}
	}
	
	/**
	 * Performs the core logic for the
	 * {@link AlmIntegrationService#getAllAcceptanceCriteria(TenantVO, Long, String, String)} 
	 * method.
	 * @param session the instance of the Hibernate <code>Session</code>.
	 * @param tenantVO the instance of the <code>TenantVO</code>.
	 * @param hpAlmConnectionId id of the <code>HpAlmConnection</code> to be used for login.
	 * @param projectName the HP ALM project name.
	 * @param blogId the backlog id.
	 * @throws Exception if any error occurs while getting the acceptance criteria of a backlog.
	 * @see #getAllAcceptanceCriteria(TenantVO, Long, String, String)
	 */
	protected abstract List handleGetAllAcceptanceCriteria(Session session, TenantVO tenantVO,
			Long hpAlmConnectionId, String projectName, String blogId)
			throws Exception;

	/**
	 * @see com.tcs.stest.alm.service.AlmIntegrationService#addTCaseMappingForAccpCriteria(TenantVO,
	 * 								 Long, String, String, String, String)
	 */
	public ALMStatusVO addTCaseMappingForAccpCriteria(
			TenantVO tenantVO, Long hpAlmConnectionId, String projectName, 
			String blogId, String tcasIdsWithCummaSeparator, String accpCriteria)
			throws Exception {
		// From here on, flush and close failures are logged and rethrown.
		Session session = null;
		try {
			session = getSession(tenantVO);
			// The comma-separated id string is passed through unparsed; any splitting is up to the
			// handler.
			return handleAddTCaseMappingForAccpCriteria(session, tenantVO, hpAlmConnectionId,
					projectName, blogId, tcasIdsWithCummaSeparator, accpCriteria);
		} catch (Throwable e) {
			Throwable th = e;
			// Any failure marks the transaction rollback-only.
			ctx.setRollbackOnly();
			while(th.getCause() != null) {
				th = th.getCause();
			}
			// Only the root cause's message is passed on.
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					try {
						if(!ctx.getRollbackOnly()) {
							// Flushes only when the transaction can still commit.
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
	 * Performs the core logic for the
	 * {@link AlmIntegrationService#addTCaseMappingForAccpCriteria(TenantVO, Long, String, String, String, String)} 
	 * method.
	 * @param session the instance of the Hibernate <code>Session</code>.
	 * @param tenantVO the instance of the <code>TenantVO</code>.
	 * @param hpAlmConnectionId id of the <code>HpAlmConnection</code> to be used for login.
	 * @param projectName the HP ALM project name.
	 * @param blogId the backlog id.
	 * @param tcasIdsWithCummaSeparator Test case ids separated by comma that are to be mapped with the
	 * 									Acceptance Criteria.
	 * @param accpCriteria the acceptance criteria text.
	 * @throws Exception if any error occurs while mapping test cases to an acceptance criteria.
	 * @see #addTCaseMappingForAccpCriteria(TenantVO, Long, String, String, String, String)
	 */
	protected abstract ALMStatusVO handleAddTCaseMappingForAccpCriteria(Session session,
			TenantVO tenantVO, 
			Long hpAlmConnectionId,
			String projectName,
			String blogId, String tcasIdsWithCummaSeparator, 
			String accpCriteria) throws Exception;

	/**
	 * @see com.tcs.stest.alm.service.AlmIntegrationService#deleteTestCoverageOfAcceptanceCriteria(
	 * 					TenantVO, Long, String, String, String, String)
	 */
	public ALMStatusVO deleteTestCoverageOfAcceptanceCriteria(TenantVO tenantVO,
			Long hpAlmConnectionId, String projectName, String blogId,
			String tcasIdsWithCummaSeparator, String accpCriteria)
			throws Exception {
		// Same handling as addTCaseMappingForAccpCriteria, delegating to
		// handleDeleteTestCoverageOfAcceptanceCriteria.
		Session session = null;
		
		try {
			session = getSession(tenantVO);
			// The comma-separated id string is forwarded unparsed.
			return handleDeleteTestCoverageOfAcceptanceCriteria(session, tenantVO,
					hpAlmConnectionId, projectName, blogId, 
						tcasIdsWithCummaSeparator, accpCriteria);
		} catch (Throwable e) {
			Throwable th = e;
			// Marks the transaction rollback-only so the removal is not flushed.
			ctx.setRollbackOnly();
			while(th.getCause() != null) {
				th = th.getCause();
			}
			// Only the innermost message survives.
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					try {
						if(!ctx.getRollbackOnly()) {
							// Flushes only on success.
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
	 * Performs the core logic for the
	 * {@link AlmIntegrationService#deleteTestCoverageOfAcceptanceCriteria(TenantVO, Long, String, String, String, String)} 
	 * method.
	 * 
	 * @param session the instance of the Hibernate <code>Session</code>.
	 * @param tenantVO the instance of the <code>TenantVO</code>.
	 * @param hpAlmConnectionId id of the <code>HpAlmConnection</code> to be used for login.
	 * @param projectName the HP ALM project name.
	 * @param blogId the backlog id.
	 * @param tcasIdsWithCummaSeparator Test case ids separated by comma that are to be un-mapped with the
	 * 									Acceptance Criteria.
	 * @param accpCriteria the acceptance criteria text.
	 * @throws Exception if any error occurs while removing test coverage of an acceptance criteria.
	 * @see #deleteTestCoverageOfAcceptanceCriteria(TenantVO, Long, String, String, String, String)
	 */
	protected abstract ALMStatusVO handleDeleteTestCoverageOfAcceptanceCriteria(Session session,
			TenantVO tenantVO, 
			Long hpAlmConnectionId,
			String projectName,
			String blogId, String tcasIdsWithCummaSeparator, 
			String accpCriteria) throws Exception;

	/**
	 * @see com.tcs.stest.alm.service.AlmIntegrationService#getAllTestCoverageOfAcceptanceCriteria(
	 * 				TenantVO, Long, String, String, String)
	 */
	public List getAllTestCoverageOfAcceptanceCriteria(TenantVO tenantVO,
			Long hpAlmConnectionId, String projectName, String blogId,
			String accpCriteria)
			throws Exception {
		// Read path; flush and close failures are logged and rethrown.
		Session session = null;
		
		try {
			session = getSession(tenantVO);
			return handleGetAllTestCoverageOfAcceptanceCriteria(session, tenantVO,
					hpAlmConnectionId, projectName, blogId, accpCriteria);
		} catch (Throwable e) {
			Throwable th = e;
			// A failed read still marks the transaction rollback-only.
			ctx.setRollbackOnly();
			while(th.getCause() != null) {
				th = th.getCause();
			}
			// Only the root message reaches the caller.
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					try {
						if(!ctx.getRollbackOnly()) {
							// Flushes only when not marked for rollback.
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
	 * Performs the core logic for the
	 * {@link AlmIntegrationService#getAllTestCoverageOfAcceptanceCriteria(TenantVO, Long, String, String, String)} 
	 * method.
	 * 
	 * @param session the instance of the Hibernate <code>Session</code>.
	 * @param tenantVO the instance of the <code>TenantVO</code>.
	 * @param hpAlmConnectionId id of the <code>HpAlmConnection</code> to be used for login.
	 * @param projectName the HP ALM project name.
	 * @param blogId the backlog id.
	 * @param accpCriteria the acceptance criteria text.
	 * @throws Exception if any error occurs while getting test coverage of an acceptance criteria.
	 * @see #getAllTestCoverageOfAcceptanceCriteria(TenantVO, Long, String, String, String)
	 */
	protected abstract List handleGetAllTestCoverageOfAcceptanceCriteria(Session session,
			TenantVO tenantVO, Long hpAlmConnectionId, String projectName, String blogId,
			String accpCriteria)
			throws Exception;
	
	/**
	 * @see com.tcs.stest.alm.service.AlmIntegrationService#addOrDeleteTestCoverage(TenantVO, String,
	 * 											String, ArrayList, String, boolean, boolean, Long)
	 */
	public ALMStatusVO addOrDeleteTestCoverage(
			TenantVO tenantVO,
			String projectName,
			String requirementId, ArrayList<String> testList,
			String teamName, boolean isFromBacklogModule, boolean isDeleteCoverage,
			Long hpAlmConnectionId) 
			throws Exception {
		// A single entry point for adding and removing coverage; isDeleteCoverage selects which.
		Session session = null;
		
		try{
			session = getSession(tenantVO);
			// hpAlmConnectionId is the last argument here, matching the public signature.
			return handleAddOrDeleteTestCoverage(session, tenantVO, projectName,
			 		requirementId, testList, teamName, isFromBacklogModule, 
			 		isDeleteCoverage, hpAlmConnectionId);
		} catch (Throwable e) {
			Throwable th = e;
			// Marks the transaction rollback-only on any failure.
			ctx.setRollbackOnly();
			while(th.getCause() != null) {
				th = th.getCause();
			}
			// The original exception type is lost; only the root message is kept.
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					try {
						if(!ctx.getRollbackOnly()) {
							// Flushes only on the success path.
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
	 * Performs the core logic for the AlmIntegrationService.addOrDeleteTestCoverage() method.
	 * @param session the instance of Hibernate<code>Session</code>.
	 * @param tenantVO the <code>TenantVO</code> that contains login credentials.
	 * @param projectName the HP ALM project/domain name.
	 * @param subRequirementId the requirement id.
	 * @param testList the list of testcase ids.
	 * @param teamName the team name.
	 * @param isFromBacklogModule whether the call comes from the backlog module.
	 * @param isDeleteCoverage the flag for deleting instead of adding test coverage. 
	 * @param hpAlmConnectionId HpAlmConnection id to be used for connection
	 * @return the success message.
	 * @see #addOrDeleteTestCoverage(TenantVO,String,String,ArrayList,String,boolean,boolean,Long)
	 */
	protected abstract ALMStatusVO handleAddOrDeleteTestCoverage(
			Session session,
			TenantVO tenantVO,
			String projectName,
			String subRequirementId, ArrayList<String> testList,
			String teamName, boolean isFromBacklogModule, 
			boolean isDeleteCoverage, Long hpAlmConnectionId) 
			throws Exception;

	/**
	 * Performs the core logic for the AlmIntegrationService.getTestCoverage() method.
	 * @param session the instance of Hibernate<code>Session</code>.
	 * @param tenantVO the <code>TenantVO</code> that contains login credentials.
	 * @param projectName the HP ALM project/domain name.
	 * @param subRequirementId the requirement id.
	 * @param fromBacklogServiceFlag whether the call comes from the backlog module.
	 * @param connectionId the HpAlmConnection id.
	 * @param teamName the team name.
	 * @param showAllReqs whether to include all requirements.
	 * @return the list of testId and test Name.
	 */
	protected abstract List handleGetTestCoverage(
			Session session,
			TenantVO tenantVO,
			String projectName,
			String subRequirementId, 
			boolean fromBacklogServiceFlag,
			Long connectionId, 
			String teamName,boolean showAllReqs)
		throws Exception;	

	/**
	 * Get coverage for the specified Requirement
	 * @param tenantVO
	 * @param projectName
	 * @param reqId 
	 * @param isFromBacklogModule 
	 * @param connectionId 
	 * @param teamName 
	 * @param showAllReqFlag 
	 * @throws Exception
	 * @return java.util.List
	 */
	public java.util.List getTestCoverage(TenantVO tenantVO,java.lang.String projectName,java.lang.String reqId, boolean isFromBacklogModule ,java.lang.Long connectionId, java.lang.String teamName, boolean showAllReqFlag)
			throws java.lang.Exception {
		Session session=null;
		try {
			session=this.getSession(tenantVO);
			// The session is opened per call and owned by this method. The handler must not close
			// it, because the finally block flushes and closes it.
			return this.handleGetTestCoverage(session,tenantVO,projectName,reqId,isFromBacklogModule ,connectionId,teamName, showAllReqFlag);
		} catch (Throwable t) {
			// Walks to the innermost cause so that only the root failure's message reaches the
			// caller. The new Exception carries that message alone, without the original type,
			// stack trace or cause chain. If the root cause has no message, the caller gets an
			// Exception with a null message.
			for(;t.getCause()!=null;t=t.getCause());
			// Marks the container transaction rollback-only before rethrowing. The finally block
			// reads this same flag, so a failed call never flushes pending session changes.
			ctx.setRollbackOnly();
			throw new Exception(t.getMessage());
		} finally {
			// The session is null if getSession itself failed. In that case there is nothing to
			// flush or close, but the catch block has still marked the transaction rollback-only.
			if(session!=null){
				try{
					try {
						// Flushes only while the transaction can still commit, so changes from a
						// failed call are never pushed to the database. The session is closed whether
						// or not the flush ran.
						if(!ctx.getRollbackOnly())session.flush();
					} finally {
						session.close();
					}
				}catch(HibernateException he){
					LOGGER.printStackTrace(he);
					throw he;
				}
			}			
		}
	}

	/**
	 * Get requirement folders from specified path
	 * @param tenantVO
	 * @param projectName
	 * @param folderPath
	 * @param connectionId
	 * @param teamName 
	 * @param showAllReqFlag 
	 * @throws Exception
	 * @return java.util.ArrayList
	 */
	public java.util.ArrayList < ReqFolderVO > getRequirementFolders(TenantVO tenantVO,java.lang.String projectName,java.lang.String folderPath,Long connectionId, String teamName, boolean showAllReqFlag)
			throws java.lang.Exception {
		Session session=null;
		try {
			session=this.getSession(tenantVO);
			return this.handleGetRequirementFolders(session,tenantVO,projectName,folderPath,connectionId, teamName,showAllReqFlag );
		} catch (Throwable t) {
			for(;t.getCause()!=null;t=t.getCause());
			ctx.setRollbackOnly();
			throw new Exception(t.getMessage());
		} finally {
			if(session!=null){
				try{
					try {
						if(!ctx.getRollbackOnly())session.flush();
					} finally {
						session.close();
					}
				}catch(HibernateException he){
					LOGGER.printStackTrace(he);
					throw he;
				}
			}		
		}
	}
	/**
	 * Called with a session that the caller owns and closes. Implementations run inside the
	 * caller's transaction, and any Throwable they throw marks it rollback-only.
	 */
	protected abstract java.util.ArrayList < ReqFolderVO > handleGetRequirementFolders(Session session,TenantVO tenantVO,java.lang.String projectName,java.lang.String folderPath,Long connectionId, String teamName,boolean showAllReqFlag)
			throws java.lang.Exception;

	/**
	 * Get all requirements from specified folder
	 * @param tenantVO
	 * @param projectName
	 * @param folderPath
	 * @param connectionId 
	 * @param teamName 
	 * @param showAllReqs 
	 * @throws Exception
	 * @return com.tcs.stest.alm.vo.req.RequirementListVO
	 */
	public RequirementListVO getRequirements(TenantVO tenantVO,java.lang.String projectName,java.lang.String folderPath,java.lang.Long connectionId, String teamName, boolean showAllReqs)
			throws java.lang.Exception {
		Session session=null;
		try {
			session=this.getSession(tenantVO);
			return this.handleGetRequirements(session,tenantVO,projectName,folderPath,connectionId, teamName,showAllReqs);
		} catch (Throwable t) {
			for(;t.getCause()!=null;t=t.getCause());
			ctx.setRollbackOnly();
			throw new Exception(t.getMessage());
		} finally {
			if(session!=null){
				try{
					try {
						if(!ctx.getRollbackOnly())session.flush();
					} finally {
						session.close();
					}
				}catch(HibernateException he){
					LOGGER.printStackTrace(he);
					throw he;
				}
			}			
		}
	}
	
	/**
	 * Receives the open session. Any exception thrown here is reduced to its root message by
	 * getRequirements.
	 */
	protected abstract RequirementListVO handleGetRequirements(Session session,TenantVO tenantVO,java.lang.String projectName,java.lang.String folderPath,java.lang.Long connectionId, String teamName,boolean showAllReqs)
			throws java.lang.Exception;

	/**
	 * Get traced requirements based on the specified requirement Id
	 * @param tenantVO
	 * @param connectionId 
	 * @param projectName
	 * @param reqId
	 * @param teamName 
	 * @param showAllReqs 
	 * @throws Exception
	 * @return java.util.Collection
	 */
	public java.util.Collection getRequirementTraceability(TenantVO tenantVO,java.lang.Long connectionId,java.lang.String projectName,java.lang.String reqId,boolean isDerived, java.lang.String teamName, boolean showAllReqs)
			throws java.lang.Exception {
		Session session=null;
		try {
			session=this.getSession(tenantVO);
			// The isDerived flag is passed through unchanged. Its meaning is defined by the
			// handler implementation.
			return this.handleGetRequirementTraceability(session,tenantVO,connectionId,projectName,reqId,isDerived,teamName, showAllReqs);
		} catch (Throwable t) {
			for(;t.getCause()!=null;t=t.getCause());
			ctx.setRollbackOnly();
			throw new Exception(t.getMessage());
		} finally {
			if(session!=null){
				try{
					try {
						if(!ctx.getRollbackOnly())session.flush();
					} finally {
						session.close();
					}
				}catch(HibernateException he){
					// This rethrows a flush or close failure from inside finally. That exception
					// replaces the handler's return value, or the Exception thrown by the catch
					// block.
					throw he;
				}
			}
		}
	}
	
			
	protected abstract java.util.Collection  handleGetRequirementTraceability(Session session, TenantVO tenantVO,java.lang.Long connectionId,java.lang.String projectName,java.lang.String reqId,boolean isDerived, java.lang.String teamName , boolean showAllReqs)
			throws java.lang.Exception;

	/**
	 * Add requirement traceability for the specified Id
	 * @param tenantVO
	 * @param connectionId 
	 * @param projectName
	 * @param reqId
	 * @param reqTrace
	 * @param teamName 
	 * @param isUpStream 
	 * @throws Exception
	 * @return com.tcs.stest.alm.vo.ALMStatusVO
	 */
	public ALMStatusVO addRequirementTraceability(TenantVO tenantVO,Long connectionId,java.lang.String projectName,java.lang.String reqId,java.util.List < RequirementVO > reqTrace, java.lang.String teamName, boolean isUpStream)
			throws java.lang.Exception {
		Session session=null;
		try {
			session=this.getSession(tenantVO);
			return this.handleAddRequirementTraceability(session, tenantVO,connectionId,projectName,reqId,reqTrace, teamName,isUpStream);
		} catch (Throwable t) {
			for(;t.getCause()!=null;t=t.getCause());
			ctx.setRollbackOnly();
			throw new Exception(t.getMessage());
		} finally {
			if(session!=null){
				try{
					try {
						if(!ctx.getRollbackOnly())session.flush();
					} finally {
						session.close();
					}
				}catch(HibernateException he){
					// A flush failure here propagates to the caller. A traceability add that
					// succeeded in the handler can therefore still end in a HibernateException
					// when pending changes are written.
					throw he;
				}
			}
		}
	}
	
	protected abstract ALMStatusVO handleAddRequirementTraceability(Session session, TenantVO tenantVO,Long connectionId,java.lang.String projectName,java.lang.String reqId,java.util.List < RequirementVO > reqTrace, java.lang.String teamName, boolean isUpStream)
			throws java.lang.Exception;

	/**
	 * Delete requirement traceability based on the specified Id
	 * @param tenantVO
	 * @param connectionId 
	 * @param projectName
	 * @param reqId
	 * @param teamName 
	 * @param isDerived 
	 * @param reqIds 
	 * @throws Exception
	 * @return com.tcs.stest.alm.vo.ALMStatusVO
	 */
	public ALMStatusVO deleteRequirementTraceability(TenantVO tenantVO,Long connectionId,java.lang.String projectName,java.lang.String reqId, String reqIds[], boolean isDerived, java.lang.String teamName)
			throws java.lang.Exception {
		Session session=null;
		try{
			session = this.getSession(tenantVO);
			return this.handleDeleteRequirementTraceability(session, tenantVO,connectionId,projectName,reqId,reqIds,isDerived,teamName);
		}
		catch(Throwable t )
		{
			for(;t.getCause()!=null;t=t.getCause());
			ctx.setRollbackOnly();
			throw new Exception(t.getMessage());
		}
		finally
		{
			if(session!=null)
			{
				try
				{
					try {
						// Same flush rule as the other operations, written in block form. Flushing is
						// skipped whenever the transaction is already rollback-only.
						if(!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch(HibernateException he){
					// Rethrown rather than logged, so a delete whose changes fail to flush
					// surfaces as a HibernateException, not as an ALMStatusVO.
					throw he;
				}
			}			
		}
	}


	protected abstract ALMStatusVO handleDeleteRequirementTraceability( Session session, TenantVO tenantVO,Long connectionId,java.lang.String projectName,java.lang.String reqId, String reqIds[], boolean isDerived, java.lang.String teamName)
			throws java.lang.Exception;

	/**
	 * Delete specified manual test step based on the parent and its own step number
	 * @param tenantVO
	 * @param projectName
	 * @param caseId
	 * @param stepNo
	 * @param connectionId 
	 * @param teamName 
	 * @param parentStepNo 
	 * @throws Exception
	 * @return com.tcs.stest.alm.vo.ALMStatusVO
	 */
	public ALMStatusVO deleteManualStep(TenantVO tenantVO,java.lang.String projectName,java.lang.String caseId, int stepNo, int parentStepNo, java.lang.Long connectionId, java.lang.String teamName)
			throws java.lang.Exception {
		Session session=null;
		try{
				session=this.getSession(tenantVO);
				// The tenant is used only to open the session; the handler receives the session
				// but not tenantVO. The step numbers are passed through as given, with no range
				// check in this class.
				return this.handleDeleteManualStep(session, projectName,caseId,stepNo, parentStepNo, connectionId,teamName);
		}catch(Throwable t){
			for(;t.getCause()!=null;t=t.getCause());
			ctx.setRollbackOnly();
			throw new Exception(t.getMessage());
		}finally {
			if(session!=null){
				try{
					try {
						if(!ctx.getRollbackOnly())session.flush();
					} finally {
						session.close();
					}
				}catch(HibernateException he){
					LOGGER.printStackTrace(he);
					throw he;
				}
			}	
		}
	}

	/**
	 * Receives no TenantVO, unlike most handlers. Any tenant-specific data must come from the
	 * session or the other arguments.
	 */
	protected abstract ALMStatusVO handleDeleteManualStep(Session session, java.lang.String projectName,java.lang.String caseId, int stepNo, int parentStepNo, java.lang.Long connectionId, java.lang.String teamName)
      throws java.lang.Exception;
	/**
	 * Add preconditions for the test case
	 * @param tenantVO
	 * @param caseId
	 * @param preconditions
	 * @param reversePreCondition
	 * @param projectName
	 * @param teamName
	 * @param connectionId
	 * @throws Exception
	 * @return com.tcs.stest.alm.vo.ALMStatusVO
	 */
	public ALMStatusVO addTestCasePreconditions(TenantVO tenantVO,java.lang.String caseId,java.util.List < TestCaseVO > preconditions, boolean reversePreCondition, String projectName, String teamName, Long connectionId)
			throws java.lang.Exception {
		Session session=null;
		try {
			session=this.getSession(tenantVO);
			// The reversePreCondition flag is forwarded unchanged to the handler, which decides
			// the direction of the precondition link.
			return this.handleAddTestCasePreconditions(session, tenantVO,caseId,preconditions,reversePreCondition,projectName, teamName, connectionId);
		} catch (Throwable t) {
			for(;t.getCause()!=null;t=t.getCause());
			ctx.setRollbackOnly();
			throw new Exception(t.getMessage());
		} finally {
			if(session!=null){
				try{
					try {
						if(!ctx.getRollbackOnly())session.flush();
					} finally {
						session.close();
					}
				}catch(HibernateException he){
					LOGGER.printStackTrace(he);
					throw he;
				}
			}			
		}
	}
	
	protected abstract ALMStatusVO handleAddTestCasePreconditions(Session session, TenantVO tenantVO,java.lang.String caseId,java.util.List < TestCaseVO > preconditions, boolean reversePreCondition, String projectName, String teamName, Long connectionId)
			throws java.lang.Exception;

	/**
	 * Delete test case preconditions
	 * @param tenantVO
	 * @param projectName
	 * @param caseId
	 * @param caseIds
	 * @param reversePreCondition 
	 * @param connectionId 
	 * @param teamName 
	 * @throws Exception
	 * @return com.tcs.stest.alm.vo.ALMStatusVO
	 */
	public ALMStatusVO deleteTestCasePreconditions(TenantVO tenantVO,java.lang.String projectName,java.lang.String caseId,java.lang.String[] caseIds, boolean reversePreCondition, java.lang.Long connectionId, java.lang.String teamName)
			throws java.lang.Exception {
		Session session=null;
		try{
			session=this.getSession(tenantVO);
			// The caseIds array is forwarded as is; null or empty arrays are not checked here.
			return this.handleDeleteTestCasePreconditions(session, tenantVO,projectName,caseId,caseIds,reversePreCondition, connectionId,teamName);
		}catch(Throwable t){
			for(;t.getCause()!=null;t=t.getCause());
			ctx.setRollbackOnly();
			throw new Exception(t.getMessage());
		}finally {
			if(session!=null){
				try{
					try {
						if(!ctx.getRollbackOnly())session.flush();
					} finally {
						session.close();
					}
				}catch(HibernateException he){
					LOGGER.printStackTrace(he);
					throw he;
				}
			}			
		}
	}


	protected abstract ALMStatusVO handleDeleteTestCasePreconditions(Session session, TenantVO tenantVO,java.lang.String projectName,java.lang.String caseId,java.lang.String[] caseIds, boolean reversePreCondition, java.lang.Long connectionId, java.lang.String teamName)
			throws java.lang.Exception;

	/**
	 * Create manual test run
	 * @param tenantVO
	 * @param testRunVO
	 * @param connectionId
	 * @param customFieldVOMap 
	 * @throws Exception
	 * @return com.tcs.stest.alm.vo.texec.TestRunVO
	 */
	public TestRunVO createRunForManualTest(TenantVO tenantVO,TestRunVO testRunVO, Long connectionId, Map customFieldVOMap)
			throws java.lang.Exception {
		Session session=null;
		try {
				session=this.getSession(tenantVO);
				// The handler returns the TestRunVO that is handed back to the caller. The custom
				// field map is passed through unchanged.
				return this.handleCreateRunForManualTest(session, tenantVO,testRunVO,connectionId, customFieldVOMap);
		} catch (Throwable t) {
			for(;t.getCause()!=null;t=t.getCause());
			ctx.setRollbackOnly();
			throw new Exception(t.getMessage());
		} finally {
			if(session!=null){
				try{
					try {
						if(!ctx.getRollbackOnly())session.flush();
					} finally {
						session.close();
					}
				}catch(HibernateException he){
					LOGGER.printStackTrace(he);
					throw he;
				}
			}			
		}
	}
	
	protected abstract com.tcs.stest.alm.vo.texec.TestRunVO handleCreateRunForManualTest(Session session,TenantVO tenantVO,TestRunVO testRunVO, Long connectionId, Map customFieldVOMap)
			throws java.lang.Exception;

	/**
	 * Save execution status for running a manual test
	 * @param tenantVO
	 * @param testRunVO
	 * @param connectionId
	 * @param stepExecutionDataVOMap 
	 * @throws Exception
	 * @return com.tcs.stest.alm.vo.ALMStatusVO
	 */
	public ALMStatusVO saveManualTestExecutionSteps(TenantVO tenantVO,TestRunVO testRunVO, Long connectionId, Map stepExecutionDataVOMap)
			throws java.lang.Exception {
		Session session=null;
		try {
				session=this.getSession(tenantVO);
				// Step execution data is forwarded unchanged. A handler failure rolls back any
				// steps the handler already saved through this session.
				return this.handleSaveManualTestExecutionSteps(session, tenantVO,testRunVO,connectionId, stepExecutionDataVOMap);
		} catch (Throwable t) {
			for(;t.getCause()!=null;t=t.getCause());
			ctx.setRollbackOnly();
			throw new Exception(t.getMessage());
		} finally {
			if(session!=null){
				try{
					try {
						if(!ctx.getRollbackOnly())session.flush();
					} finally {
						session.close();
					}
				}catch(HibernateException he){
					LOGGER.printStackTrace(he);
					throw he;
				}
			}			
		}
	}
	
	protected abstract ALMStatusVO handleSaveManualTestExecutionSteps(Session session,TenantVO tenantVO,TestRunVO testRunVO, Long connectionId, Map stepExecutionDataVOMap)
			throws java.lang.Exception;

	/**
	 * Execute a manual test
	 * @param tenantVO
	 * @param testRunVO 
	 * @param connectionId 
	 * @param customFieldVOMap 
	 * @param stepExecutionDataVOMap 
	 * @throws Exception
	 * @return com.tcs.stest.alm.vo.ALMStatusVO
	 */
	public ALMStatusVO executeManualTest(TenantVO tenantVO,TestRunVO testRunVO, Long connectionId, Map customFieldVOMap, Map stepExecutionDataVOMap)
			throws java.lang.Exception {
		Session session=null;
		try {
				session=this.getSession(tenantVO);
				// Combines run creation data (customFieldVOMap) and step data
				// (stepExecutionDataVOMap) in one call, so both are part of the same transaction
				// and roll back together.
				return this.handleExecuteManualTest(session, tenantVO,testRunVO,connectionId, customFieldVOMap, stepExecutionDataVOMap);
		} catch (Throwable t) {
			for(;t.getCause()!=null;t=t.getCause());
			ctx.setRollbackOnly();
			throw new Exception(t.getMessage());
		} finally {
			if(session!=null){
				try{
					try {
						if(!ctx.getRollbackOnly())session.flush();
					} finally {
						session.close();
					}
				}catch(HibernateException he){
					LOGGER.printStackTrace(he);
					throw he;
				}
			}			
		}
	}
	
	protected abstract com.tcs.stest.alm.vo.ALMStatusVO handleExecuteManualTest(Session session, TenantVO tenantVO,TestRunVO testRunVO, Long connectionId, Map customFieldVOMap, Map stepExecutionDataVOMap)
			throws java.lang.Exception;

	/**
	 * Retrieve execution status and execution date of a run
	 * @param tenantVO
	 * @param testRunVO
	 * @param connectionId
	 * @throws Exception
	 * @return java.util.Collection
	 */
	public java.util.Collection retrieveExecutionDetails(TenantVO tenantVO,TestRunVO testRunVO, Long connectionId)
			throws java.lang.Exception {
		Session session=null;
		try {
				session=this.getSession(tenantVO);
				return this.handleRetrieveExecutionDetails(session, tenantVO,testRunVO,connectionId);
		} catch (Throwable t) {
			for(;t.getCause()!=null;t=t.getCause());
			ctx.setRollbackOnly();
			throw new Exception(t.getMessage());
		} finally {
			if(session!=null){
				try{
					try {
						if(!ctx.getRollbackOnly())session.flush();
					} finally {
						session.close();
					}
				}catch(HibernateException he){
					LOGGER.printStackTrace(he);
					throw he;
				}
			}			
		}
	}
	
	protected abstract java.util.Collection handleRetrieveExecutionDetails(Session session, TenantVO tenantVO,TestRunVO testRunVO, Long connectionId)
			throws java.lang.Exception;

	/**
	 * Get manual test steps for the specified test case and the parent step number
	 * @param tenantVO
	 * @param connectionId
	 * @param caseId
	 * @param projectName
	 * @param parentStepNo
	 * @param teamName 
	 * @throws Exception
	 * @return java.util.Collection
	 */
	public java.util.Collection getManualSteps(TenantVO tenantVO,Long connectionId,java.lang.String caseId,java.lang.String projectName, int parentStepNo, java.lang.String teamName)
			throws java.lang.Exception {
		Session session=null;
		try {
				session=this.getSession(tenantVO);
				return this.handleGetManualSteps(session, tenantVO,connectionId,caseId,projectName, parentStepNo, teamName);
		} catch (Throwable t) {
			for(;t.getCause()!=null;t=t.getCause());
			ctx.setRollbackOnly();
			throw new Exception(t.getMessage());
		} finally {
			if(session!=null){
				try{
					try {
						if(!ctx.getRollbackOnly())session.flush();
					} finally {
						session.close();
					}
				}catch(HibernateException he){
					// Read operations such as this one also flush before closing, so any changes
					// the handler left in the session are written. A flush failure is rethrown to
					// the caller.
					throw he;
				}
			}
		}
	}
	
	protected abstract java.util.Collection handleGetManualSteps(Session session, TenantVO tenantVO,Long connectionId,java.lang.String caseId,java.lang.String projectName, int parentStepNo, java.lang.String teamName)
			throws java.lang.Exception;

	/**
	 * Retrieve automation test steps using a given test id
	 * @param tenantVO
	 * @param connectionId
	 * @param caseId
	 * @param projectName
	 * @param teamName 
	 * @throws Exception
	 * @return java.util.Collection
	 */
	public java.util.Collection getAutomationSteps(TenantVO tenantVO,Long connectionId,java.lang.String caseId,java.lang.String projectName, java.lang.String teamName)
			throws java.lang.Exception {
		Session session=null;
		try {
				session=this.getSession(tenantVO);
				return this.handleGetAutomationSteps(session, tenantVO,connectionId,caseId,projectName, teamName);
		} catch (Throwable t) {
			for(;t.getCause()!=null;t=t.getCause());
			ctx.setRollbackOnly();
			throw new Exception(t.getMessage());
		} finally {
			if(session!=null){
				try{
					try {
						if(!ctx.getRollbackOnly())session.flush();
					} finally {
						session.close();
					}
				}catch(HibernateException he){
					throw he;
				}
			}
		}
	}
	
	protected abstract java.util.Collection handleGetAutomationSteps(Session session, TenantVO tenantVO,Long connectionId,java.lang.String caseId,java.lang.String projectName, java.lang.String teamName)
			throws java.lang.Exception;

	/**
	 * Get requirements which are covered by the specified test case
	 * @param tenantVO
	 * @param projectName
	 * @param teamName
	 * @param caseId
	 * @param connectionId
	 * @throws Exception
	 * @return java.util.List
	 */
	public java.util.List getRequirementCoverage(TenantVO tenantVO,java.lang.String projectName, java.lang.String teamName, java.lang.String caseId, java.lang.Long connectionId)
			throws java.lang.Exception {
		Session session=null;
		try {
				session=this.getSession(tenantVO);
				return this.handleGetRequirementCoverage(session, tenantVO,projectName, teamName, caseId, connectionId);
		} catch (Throwable t) {
			for(;t.getCause()!=null;t=t.getCause());
			ctx.setRollbackOnly();
			throw new Exception(t.getMessage());
		} finally {
			if(session!=null){
				try{
					try {
						if(!ctx.getRollbackOnly())session.flush();
					} finally {
						session.close();
					}
				}catch(HibernateException he){
					throw he;
				}
			}
		}
	}
	
	protected abstract java.util.List handleGetRequirementCoverage(Session session, TenantVO tenantVO,java.lang.String projectName, java.lang.String teamName, java.lang.String caseId, java.lang.Long connectionId)
			throws java.lang.Exception;

	/**
	 * Get preconditions of the specified test case
	 * @param tenantVO
	 * @param projectName
	 * @param caseId
	 * @param connectionId 
	 * @param reversePrecondition 
	 * @param teamName 
	 * @throws Exception
	 * @return java.util.List
	 */
	public java.util.List getPreconditions(TenantVO tenantVO,java.lang.String projectName,java.lang.String caseId,java.lang.Long connectionId, boolean reversePrecondition, java.lang.String teamName)
			throws java.lang.Exception {
		Session session=null;
		try {
				session=this.getSession(tenantVO);
				return this.handleGetPreconditions(session, tenantVO,projectName,caseId,connectionId, reversePrecondition, teamName);
		} catch (Throwable t) {
			for(;t.getCause()!=null;t=t.getCause());
			ctx.setRollbackOnly();
			throw new Exception(t.getMessage());
		} finally {
			if(session!=null){
				try{
					try {
						if(!ctx.getRollbackOnly())session.flush();
					} finally {
						session.close();
					}
				}catch(HibernateException he){
					throw he;
				}
			}
		}
	}
	
	protected abstract java.util.List handleGetPreconditions(Session session, TenantVO tenantVO,java.lang.String projectName,java.lang.String caseId,java.lang.Long connectionId, boolean reversePrecondition, java.lang.String teamName)
			throws java.lang.Exception;

	/**
	 * Get revision history of the specified test case in a project
	 * @param tenantVO
	 * @param projectName
	 * @param caseId
	 * @param connectionId 
	 * @param teamName 
	 * @throws Exception
	 * @return java.util.List
	 */
	public java.util.List getRevisionHistory(TenantVO tenantVO,java.lang.String projectName,java.lang.String caseId,java.lang.Long connectionId, String teamName)
			throws java.lang.Exception {
		Session session=null;
		try {
				session=this.getSession(tenantVO);
				return this.handleGetRevisionHistory(session, tenantVO,projectName,caseId,connectionId, teamName);
		} catch (Throwable t) {
			for(;t.getCause()!=null;t=t.getCause());
			ctx.setRollbackOnly();
			throw new Exception(t.getMessage());
		} finally {
			if(session!=null){
				try{
					try {
						if(!ctx.getRollbackOnly())session.flush();
					} finally {
						session.close();
					}
				}catch(HibernateException he){
					throw he;
				}				
			}
		}
	}
	
	protected abstract java.util.List handleGetRevisionHistory(Session session, TenantVO tenantVO,java.lang.String projectName,java.lang.String caseId,java.lang.Long connectionId, String teamName)
			throws java.lang.Exception;

	/**
	 * Add attachments for test run
	 * @param tenantVO
	 * @param screenShots
	 * @param attachmentsMap
	 * @param connectionId
	 * @param testRunVO
	 * @throws Exception
	 * @return com.tcs.stest.alm.vo.ALMStatusVO
	 */
	public ALMStatusVO addAttachmentsForTestRun(TenantVO tenantVO,boolean screenShots, Map attachmentsMap, Long connectionId, TestRunVO testRunVO)
			throws java.lang.Exception {
		Session session=null;
		try {
				session=this.getSession(tenantVO);
				// The screenShots flag and the attachment map are forwarded unchanged. A failure
				// rolls back everything the handler did in this session.
				return this.handleAddAttachmentsForTestRun(session, tenantVO,screenShots, attachmentsMap, connectionId, testRunVO);
		} catch (Throwable t) {
			for(;t.getCause()!=null;t=t.getCause());
			ctx.setRollbackOnly();
			throw new Exception(t.getMessage());
		} finally {
			if(session!=null){
				try{
					try {
						if(!ctx.getRollbackOnly())session.flush();
					} finally {
						session.close();
					}
				}catch(HibernateException he){
					LOGGER.printStackTrace(he);
					throw he;
				}
			}			
		}
	}
	
	protected abstract ALMStatusVO handleAddAttachmentsForTestRun(Session session, TenantVO tenantVO,boolean screenShots, Map attachmentsMap,Long connectionId,TestRunVO testRunVO)
			throws java.lang.Exception;

	/**
	 * Get the pending task details for a user
	 * @param tenantVO
	 * @param connectionId 
	 * @param projectName
	 * @param teamName 
	 * @throws Exception
	 * @return TaskListVO
	 */
	public TaskListVO getMyPendingTasks(TenantVO tenantVO,
			Long connectionId, String projectName, String teamName) throws Exception {
		Session session=null;
		try {
			session=this.getSession(tenantVO);
			return this.handleGetMyPendingTasks(session, tenantVO, connectionId, projectName, teamName);
		} catch (Throwable t) {
			for(;t.getCause()!=null;t=t.getCause());
			ctx.setRollbackOnly();
			throw new Exception(t.getMessage());
		} finally {
			if(session!=null){
				try{
					try {
						if(!ctx.getRollbackOnly())session.flush();
					} finally {
						session.close();
					}
				}catch(HibernateException he){
					LOGGER.printStackTrace(he);
					throw he;
				}				
			}			
		}
	}
	
	protected abstract TaskListVO handleGetMyPendingTasks(Session session,TenantVO tenantVO, 
			Long connectionId, String projectName, String teamName) throws Exception;
	/**
	 * Get detailed information of a pending task
	 * @param tenantVO
	 * @param projectName
	 * @param taskId
	 * @param connectionId 
	 * @throws Exception
	 * @return Map
	 */
	public Map<String,Object> getTaskDetails(TenantVO tenantVO, String projectName, String taskId, Long connectionId) throws Exception {
		Session session=null;
		try {
			session=this.getSession(tenantVO);
			// Always asks the handler for the reduced detail set. isFullDetails is fixed at false,
			// and this class offers no public path that passes true.
			return this.handleGetTaskDetails(session, tenantVO, projectName, taskId, connectionId,  false);
		} catch (Throwable t) {
			for(;t.getCause()!=null;t=t.getCause());
			ctx.setRollbackOnly();
			throw new Exception(t.getMessage());
		} finally {
			if(session!=null){
				try{
					try {
						if(!ctx.getRollbackOnly())session.flush();
					} finally {
						session.close();
					}
				}catch(HibernateException he){
					LOGGER.printStackTrace(he);
					throw he;
				}
			}			
		}
	}
	
	/**
	 * The isFullDetails flag selects how much task data the handler returns. The only caller shown
	 * here passes false.
	 */
	protected abstract Map<String,Object> handleGetTaskDetails(Session session,TenantVO tenantVO, String projectName, String taskId,
			Long connectionId, boolean isFullDetails) throws Exception;
	
	/**
	 * Update a task
	 * @param tenantVO
	 * @param connectionId 
	 * @param projectName
	 * @param taskId
	 * @param customFieldDataVOMap
	 * @throws Exception
	 * @return ALMStatusVO
	 */
	public ALMStatusVO updateTask(TenantVO tenantVO, Long connectionId, String projectName, String taskId, Map customFieldDataVOMap)
			throws Exception {
		Session session=null;
		try {
			session=this.getSession(tenantVO);
			// The custom field map holds the updated task values. On any failure the transaction
			// is marked rollback-only and nothing is flushed.
			return this.handleUpdateTask(session, tenantVO, connectionId, projectName, taskId,customFieldDataVOMap);
		} catch (Throwable t) {
			for(;t.getCause()!=null;t=t.getCause());
			ctx.setRollbackOnly();
			throw new Exception(t.getMessage());
		} finally {
			if(session!=null){
				try{
					try {
						if(!ctx.getRollbackOnly())session.flush();
					} finally {
						session.close();
					}
				}catch(HibernateException he){
					LOGGER.printStackTrace(he);
					throw he;
				}
			}			
		}
	}
	
	protected abstract ALMStatusVO handleUpdateTask(Session session, TenantVO tenantVO, Long connectionId, String projectName, String taskId, Map customFieldDataVOMap)
			throws Exception;

	/**
	 * Unlike the other handlers, this one has no public wrapper method in this class. Subclasses
	 * must still implement it.
	 */
	protected abstract ALMStatusVO handleTagUserToProject(Session session, TenantVO tenantVO, Long connectionId, String projectName, String userName, boolean isAdmin, String userIds[], String roleName)
			throws Exception;

    /**
     * Adds a user to a project through handleTagUserToProject in the same transaction. Failures
     * arrive as a plain Exception holding the root-cause message, and any flush or close failure
     * is logged and rethrown.
     */
    public ALMStatusVO tagUserToProject(TenantVO tenantVO, Long connectionId, String projectName, String userId, boolean isProjectAdmin, String[] roles , String team) throws Exception
    {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return this.handleTagUserToProject( session, tenantVO, connectionId, projectName, userId, isProjectAdmin, roles ,  team);
        }
        catch (Throwable th) {
            // Any failure, including Errors and unchecked exceptions, marks the container
            // transaction rollback-only before anything is rethrown. The finally block reads this
            // same flag to skip the flush, so this call must stay ahead of the rethrow.
            ctx.setRollbackOnly();
            // Walks the cause chain down to its deepest cause. The loop ends because
            // Throwable.getCause returns null at the end of a chain. Only that root message is
            // passed on, for example "constraint violated" from a nested SQL exception rather than
            // the wrapper's text.
            Throwable cause = th;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            // The caller receives a plain Exception carrying only the root message. The original
            // type, the intermediate causes and the stack trace are not attached. If the root
            // cause has no message, the new Exception's message is null.
            throw new Exception(cause.getMessage());
        }
        finally{
            // The session is null when getSession threw, and then there is nothing to flush or
            // close. That failure has already gone through the catch block above.
            if (session!=null) {
                try {
                    try {
                        // Pending changes are written only when no one has marked the transaction
                        // rollback-only. The flag can be set by the catch above or by anything else
                        // that shares the container transaction.
                        if(!ctx.getRollbackOnly()){
                            session.flush();
                        }
                    } finally {
                        // Close runs whether or not a flush happened, so the session never outlives
                        // one call.
                        session.close();
                    }
                }  catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                    throw he;
                }
            }
        }
    }

    /**
     * Appends rows to a test data sheet. Each map in the list is one row keyed by parameter name,
     * and list order is the order handed to the implementation.
     */
    protected abstract ALMStatusVO handleAddTestDataRows(Session session, String projectName, String teamName,
            String testDataId, String sheetName, LinkedList<HashMap<String, String>> testDataRows, Long connectionId, Boolean isGlobalTD)
            throws RemoteException, Exception;

    /**
     * Transactional wrapper for handleAddTestDataRows. Flush and close failures are logged and
     * rethrown.
     */
    public ALMStatusVO addTestDataRows(TenantVO tenantVO, String projectName, String teamName,
            String testDataId, String sheetName, LinkedList<HashMap<String, String>> testDataRows, Long connectionId, Boolean isGlobalTD)
            throws RemoteException, Exception
    {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return this.handleAddTestDataRows(session, projectName, teamName, testDataId,
                    sheetName, testDataRows, connectionId,isGlobalTD);
        }
        catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable cause = th;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            throw new Exception(cause.getMessage());
        }
        finally{
            if (session!=null) {
                try {
                    try {
                        if(!ctx.getRollbackOnly()){
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }  catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                    throw he;
                }
            }

        }
    }

    /**
     * Adds a dataset within the given scope, using srcVersionId as passed through from the caller.
     */
    protected abstract ALMStatusVO handleAddRaftTestData(Session session, Long connectionId, String projectName
            , String teamName, DatasetVO datasetVO, String scopeFlag, Long srcVersionId) throws Exception;

    /**
     * Transactional wrapper for handleAddRaftTestData. Flush and close failures are logged and
     * rethrown.
     */
    public ALMStatusVO addRaftTestData(TenantVO tenantVO, Long connectionId, String projectName, String teamName,
            DatasetVO datasetVO, String scopeFlag, Long srcVersionId) throws Exception{
        Session session = null;
        try {
            session = getSession(tenantVO);
            return this.handleAddRaftTestData(session, connectionId, projectName, teamName, datasetVO, scopeFlag, srcVersionId);
        }
        catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable cause = th;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            throw new Exception(cause.getMessage());
        }
        finally{
            if (session!=null) {
                try {
                    try {
                        if(!ctx.getRollbackOnly()){
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }  catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                    throw he;
                }
            }
        }
    }

    /**
     * Updates existing rows. The outer map key is the row index and the inner map holds
     * parameter-to-value pairs.
     */
    protected abstract ALMStatusVO handleUpdateTestDataRows(Session session, String projectName, String teamName,
            String testDataId, String sheetName, HashMap<Integer, HashMap<String, String>> testDataRows, Long connectionId, Boolean isGlobalTD)
            throws RemoteException, Exception;

    /**
     * Transactional wrapper for handleUpdateTestDataRows. Flush and close failures are logged and
     * rethrown.
     */
    public ALMStatusVO updateTestDataRows(TenantVO tenantVO, String projectName, String teamName,
            String testDataId, String sheetName, HashMap<Integer, HashMap<String, String>> testDataRows, Long connectionId, Boolean isGlobalTD)
            throws RemoteException, Exception
    {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return this.handleUpdateTestDataRows(session, projectName, teamName, testDataId,
                    sheetName, testDataRows, connectionId, isGlobalTD);
        }
        catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable cause = th;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            throw new Exception(cause.getMessage());
        }
        finally{
            if (session!=null) {
                try {
                    try {
                        if(!ctx.getRollbackOnly()){
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }  catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                    throw he;
                }
            }

        }
    }

    /**
     * Check-in of test data, passing the isGlobalTD flag through unchanged.
     */
    protected abstract ALMStatusVO handleCheckInRaftTestData(Session session, String testDataId,
            String projectName, Long connectionId, String teamName,Boolean isGlobalTD) throws Exception;

    /**
     * Transactional wrapper for handleCheckInRaftTestData. A flush or close failure propagates to
     * the caller and overrides the returned status.
     */
    public ALMStatusVO checkInRaftTestData(TenantVO tenantVO, String testDataId, String projectName,
            Long connectionId, String teamName,Boolean isGlobalTD) throws Exception {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return this.handleCheckInRaftTestData(session, testDataId, projectName,
                    connectionId, teamName,isGlobalTD);
        }
        catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable cause = th;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            throw new Exception(cause.getMessage());
        }
        finally{
            if (session!=null) {
                try {
                    try {
                        if(!ctx.getRollbackOnly()){
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }  catch (HibernateException he) {
                    // This rethrow from finally replaces whatever the try or catch produced. A
                    // flush failure here discards the handler's result and any exception already
                    // in flight. It also propagates as the raw HibernateException, without
                    // root-cause unwrapping and without setRollbackOnly being called.
                    throw he;
                }
            }

        }
    }

    /**
     * Check-out of test data, passing the isGlobalTD flag through unchanged.
     */
    protected abstract ALMStatusVO handleCheckOutRaftTestData(Session session, String testDataId,
            String projectName, Long connectionId, String teamName,Boolean isGlobalTD) throws Exception;

    /**
     * Transactional wrapper for handleCheckOutRaftTestData. A flush or close failure propagates to
     * the caller.
     */
    public ALMStatusVO checkOutRaftTestData(TenantVO tenantVO, String testDataId, String projectName,
            Long connectionId, String teamName,Boolean isGlobalTD) throws Exception {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return this.handleCheckOutRaftTestData(session, testDataId, projectName,
                    connectionId, teamName,isGlobalTD);
        }
        catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable cause = th;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            throw new Exception(cause.getMessage());
        }
        finally{
            if (session!=null) {
                try {
                    try {
                        if(!ctx.getRollbackOnly()){
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }  catch (HibernateException he) {
                    throw he;
                }
            }

        }
    }

    /**
     * Returns the configurations matching the given filters. Null handling for each filter is up
     * to the implementation.
     */
    protected abstract ArrayList<TestConfigurationVO> handleGetAllTestConfigurations(
            Session session, String projectName, String teamName, String automationType, String configId
            , Long connectionId) throws Exception;

    /**
     * This read path still flushes on success and rethrows flush or close failures. It also marks
     * rollback on failure, so a failed read aborts the whole enclosing container transaction.
     */
    public ArrayList<TestConfigurationVO> getAllTestConfigurations(TenantVO tenantVO,
            String projectName, String teamName, String automationType, String configId, Long connectionId)
            throws Exception{
        Session session = null;
        try {
            session = getSession(tenantVO);
            return this.handleGetAllTestConfigurations(session,projectName, teamName, automationType,
                    configId,connectionId);
        }
        catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable cause = th;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            throw new Exception(cause.getMessage());
        }
        finally{
            if (session!=null) {
                try {
                    try {
                        if(!ctx.getRollbackOnly()){
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }  catch (HibernateException he) {
                    throw he;
                }
            }

        }
    }

    /**
     * Adds a sheet to an existing test data item.
     */
    protected abstract ALMStatusVO handleAddTestDataSheet(
            Session session, String testDataId, String projectName, String teamName, String sheetName, Long connectionId, Boolean isGlobalTD) throws Exception;

    /**
     * Transactional wrapper for handleAddTestDataSheet. A flush or close failure propagates to the
     * caller.
     */
    public ALMStatusVO addTestDataSheet(TenantVO tenantVO, String testDataId, String projectName,
            String teamName, String sheetName, Long connectionId, Boolean isGlobalTD) throws Exception{
        Session session = null;
        try {
            session = getSession(tenantVO);
            return this.handleAddTestDataSheet(session, testDataId, projectName, teamName,
                    sheetName, connectionId, isGlobalTD);
        }
        catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable cause = th;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            throw new Exception(cause.getMessage());
        }
        finally{
            if (session!=null) {
                try {
                    try {
                        if(!ctx.getRollbackOnly()){
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }  catch (HibernateException he) {
                    throw he;
                }
            }

        }
    }

    /**
     * Only this handler and the parameters handler below return a raw List. The element type is
     * fixed by the implementation.
     */
    protected abstract List handleGetAllTestDataSheets(Session session, TenantVO tenantVO, String testDataId, String projectName
            , Long connectionId, String teamName,Boolean isGlobalTD) throws Exception;

    /**
     * Transactional read wrapper. The tenant is passed both to open the session and to the
     * handler.
     */
    public List getAllTestDataSheets(TenantVO tenantVO, String testDataId, String projectName,
            Long connectionId, String teamName,Boolean isGlobalTD) throws Exception{
        Session session = null;
        try {
            session = getSession(tenantVO);
            return this.handleGetAllTestDataSheets(session,tenantVO, testDataId,
                    projectName, connectionId,teamName,isGlobalTD);
        }
        catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable cause = th;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            throw new Exception(cause.getMessage());
        }
        finally{
            if (session!=null) {
                try {
                    try {
                        if(!ctx.getRollbackOnly()){
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }  catch (HibernateException he) {
                    throw he;
                }
            }

        }
    }

    /**
     * Lists the parameters of one sheet.
     */
    protected abstract List handleGetAllTestDataParameters(Session session, String sheetName
            , String testDataId, String projectName, Long connectionId, String teamName,Boolean isGlobalTD)
            throws Exception;

    /**
     * Transactional read wrapper. A flush or close failure propagates to the caller.
     */
    public List getAllTestDataParameters(TenantVO tenantVO,
            String sheetName, String testDataId, String projectName, Long connectionId, String teamName,Boolean isGlobalTD)
            throws Exception{
        Session session = null;
        try {
            session = getSession(tenantVO);
            return this.handleGetAllTestDataParameters(session,sheetName, testDataId,
                    projectName,connectionId,teamName,isGlobalTD);
        }
        catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable cause = th;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            throw new Exception(cause.getMessage());
        }
        finally{
            if (session!=null) {
                try {
                    try {
                        if(!ctx.getRollbackOnly()){
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }  catch (HibernateException he) {
                    throw he;
                }
            }

        }
    }

    /**
     * Returns rows keyed by row index, in the same shape that updateTestDataRows accepts.
     */
    protected abstract HashMap<Integer, HashMap<String, String>> handleGetAllTestDataRows(
            Session session, String projectName, String teamName, String testDataId, String sheetName, Long connectionId, Boolean isGlobalTD)
            throws RemoteException, Exception;

    /**
     * Transactional read wrapper. Flush and close failures are logged and rethrown.
     */
    public HashMap<Integer, HashMap<String, String>> getAllTestDataRows(TenantVO tenantVO, String projectName,
            String teamName, String testDataId, String sheetName, Long connectionId, Boolean isGlobalTD)
            throws RemoteException, Exception
    {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return this.handleGetAllTestDataRows(session, projectName, teamName,
                    testDataId, sheetName,connectionId, isGlobalTD);
        }
        catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable cause = th;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            throw new Exception(cause.getMessage());
        }
        finally{
            if (session!=null) {
                try {
                    try {
                        if(!ctx.getRollbackOnly()){
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }  catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                    throw he;
                }
            }

        }
    }

    /**
     * Adds parameter columns to a sheet, in list order.
     */
    protected abstract ALMStatusVO handleAddTestDataParameters(Session session, String projectName,
            String teamName, String testDataId
            , String sheetName, LinkedList<String> parameterNames, Long connectionId, Boolean isGlobalTD)
            throws RemoteException, Exception;

    /**
     * Transactional wrapper for handleAddTestDataParameters. Flush and close failures are logged,
     * then rethrown.
     */
    public ALMStatusVO addTestDataParameters(TenantVO tenantVO,String projectName, String teamName, String testDataId,
            String sheetName, LinkedList<String> parameterNames, Long connectionId, Boolean isGlobalTD)
            throws RemoteException, Exception
    {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return this.handleAddTestDataParameters(session, projectName, teamName , testDataId,
                    sheetName, parameterNames, connectionId, isGlobalTD);
        }
        catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable cause = th;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            throw new Exception(cause.getMessage());
        }
        finally{
            if (session!=null) {
                try {
                    try {
                        if(!ctx.getRollbackOnly()){
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }  catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                    throw he;
                }
            }

        }
    }

    /**
     * Records a session test from run and test case data.
     */
    protected abstract ALMStatusVO handleAddSessionTest(
            Session session, TenantVO tenantVO, TestRunVO testRunVO, TestCaseCrudVO testCaseCrudVO, Long connectionId )
            throws Exception;

    /**
     * Transactional wrapper for handleAddSessionTest. Flush and close failures are logged and
     * rethrown.
     */
    public ALMStatusVO addSessionTest(TenantVO tenantVO,TestRunVO testRunVO, TestCaseCrudVO testCaseCrudVO, Long connectionId ) throws Exception{
        Session session = null;
        try {
            session = getSession(tenantVO);
            return this.handleAddSessionTest(session, tenantVO, testRunVO, testCaseCrudVO, connectionId);
        }
        catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable cause = th;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            throw new Exception(cause.getMessage());
        }
        finally{
            if (session!=null) {
                try {
                    try {
                        if(!ctx.getRollbackOnly()){
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }  catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                    throw he;
                }
            }

        }
    }

    /**
     * Creates a task from a raw map of custom field data.
     */
    protected abstract ALMStatusVO handleAddTask(
            Session session, TenantVO tenantVO, Long connectionId, String projectName, Map customFieldDataVOMap )
            throws Exception;

    /**
     * Transactional wrapper for handleAddTask. A flush or close failure propagates to the caller.
     */
    public ALMStatusVO addTask(TenantVO tenantVO, Long connectionId, String projectName,Map customFieldDataVOMap ) throws Exception{
        Session session = null;
        try {
            session = getSession(tenantVO);
            return this.handleAddTask(session, tenantVO, connectionId, projectName,
                    customFieldDataVOMap);
        }
        catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable cause = th;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            throw new Exception(cause.getMessage());
        }
        finally{
            if (session!=null) {
                try {
                    try {
                        if(!ctx.getRollbackOnly()){
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }  catch (HibernateException he) {
                    throw he;
                }
            }
        }
    }

    /**
     * Deletes the task identified by taskId.
     */
    protected abstract ALMStatusVO handleDeleteTask(
            Session session, TenantVO tenantVO, Long connectionId, String projectName
            , String taskId ) throws Exception;

    /**
     * Transactional wrapper for handleDeleteTask. A flush or close failure propagates to the
     * caller.
     */
    public ALMStatusVO deleteTask(TenantVO tenantVO, Long connectionId, String projectName,
            String taskId ) throws Exception{
        Session session = null;
        try {
            session = getSession(tenantVO);
            return this.handleDeleteTask(session, tenantVO, connectionId, projectName,taskId);
        }
        catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable cause = th;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            throw new Exception(cause.getMessage());
        }
        finally{
            if (session!=null) {
                try {
                    try {
                        if(!ctx.getRollbackOnly()){
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }  catch (HibernateException he) {
                    throw he;
                }
            }

        }
    }

    /**
     * Closes a task with comments and custom field data.
     */
    protected abstract ALMStatusVO handleCloseTask(
            Session session, TenantVO tenantVO, Long connectionId, String projectName,
            String taskId, String comments, Map customFieldDataVOMap ) throws Exception;

    /**
     * Transactional wrapper for handleCloseTask. A flush or close failure propagates to the
     * caller.
     */
    public ALMStatusVO closeTask(TenantVO tenantVO, Long connectionId, String projectName,
            String taskId, String comments, Map customFieldDataVOMap) throws Exception{
        Session session = null;
        try {
            session = getSession(tenantVO);
            return this.handleCloseTask(session, tenantVO, connectionId, projectName,
                    taskId, comments,customFieldDataVOMap);
        }
        catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable cause = th;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            throw new Exception(cause.getMessage());
        }
        finally{
            if (session!=null) {
                try {
                    try {
                        if(!ctx.getRollbackOnly()){
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }  catch (HibernateException he) {
                    throw he;
                }
            }

        }
    }

    /**
     * Cancels the task identified by taskId.
     */
    protected abstract ALMStatusVO handleCancelTask(
            Session session, TenantVO tenantVO, Long connectionId, String projectName,
            String taskId) throws Exception;

    /**
     * Transactional wrapper for handleCancelTask. A flush or close failure propagates to the
     * caller.
     */
    public ALMStatusVO cancelTask(TenantVO tenantVO, Long connectionId, String projectName,
            String taskId) throws Exception{
        Session session = null;
        try {
            session = getSession(tenantVO);
            return this.handleCancelTask(session, tenantVO, connectionId, projectName, taskId);
        }
        catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable cause = th;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            throw new Exception(cause.getMessage());
        }
        finally{
            if (session!=null) {
                try {
                    try {
                        if(!ctx.getRollbackOnly()){
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }  catch (HibernateException he) {
                    throw he;
                }
            }

        }
    }

    /**
     * A single handler serves both reassign and delegate, and reassignFlag selects between them.
     */
    protected abstract ALMStatusVO handleReassignOrDelegateTask(
            Session session, TenantVO tenantVO, Long connectionId,
            String projectName, String taskId, String targetUserId, boolean reassignFlag ) throws Exception;

    /**
     * Transactional wrapper for handleReassignOrDelegateTask. A flush or close failure propagates
     * to the caller.
     */
    public ALMStatusVO reassignOrDelegateTask(TenantVO tenantVO, Long connectionId, String projectName,
            String taskId, String targetUserId, boolean reassignFlag) throws Exception{

        Session session = null;
        try {
            session = getSession(tenantVO);
            return this.handleReassignOrDelegateTask(session, tenantVO, connectionId, projectName,
                    taskId, targetUserId, reassignFlag);
        }
        catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable cause = th;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            throw new Exception(cause.getMessage());
        }
        finally{
            if (session!=null) {
                try {
                    try {
                        if(!ctx.getRollbackOnly()){
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }  catch (HibernateException he) {
                    throw he;
                }
            }

        }
    }

    /**
     * Reassigns the suite tasks identified by release, phase, activity and suite name.
     */
    protected abstract ALMStatusVO handleReassignTestSuiteTasks(Session session,
            TenantVO tenantVO, Long connectionId, String workspaceName, String targetUserId,
            String releaseName, String phaseName, String activityName, String testSuiteName)
            throws Exception;

    /**
     * Transactional wrapper for handleReassignTestSuiteTasks. A flush or close failure propagates
     * to the caller.
     */
    public ALMStatusVO reassignTestSuiteTasks(TenantVO tenantVO, Long connectionId, String workspaceName,
            String targetUserId, String releaseName, String phaseName, String activityName, String testSuiteName) throws Exception{

        Session session = null;
        try {
            session = getSession(tenantVO);
            return this.handleReassignTestSuiteTasks(session, tenantVO, connectionId, workspaceName,
                    targetUserId, releaseName, phaseName, activityName, testSuiteName);
        }
        catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable cause = th;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            throw new Exception(cause.getMessage());
        }
        finally{
            if (session!=null) {
                try {
                    try {
                        if(!ctx.getRollbackOnly()){
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }  catch (HibernateException he) {
                    throw he;
                }
            }

        }
    }

    /**
     * Claims a task for the calling user within the given team.
     */
    protected abstract ALMStatusVO handleClaimTask(Session session,TenantVO tenantVO,
            Long connectionId, String projectName, String taskId, String teamName )
            throws Exception;

    /**
     * Transactional wrapper for handleClaimTask. A flush or close failure propagates to the
     * caller.
     */
    public ALMStatusVO claimTask(TenantVO tenantVO,Long connectionId, String projectName,
            String taskId, String teamName) throws Exception{
        Session session = null;
        try {
            session = getSession(tenantVO);
            return this.handleClaimTask( session, tenantVO, connectionId,
                    projectName, taskId, teamName);
        }
        catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable cause = th;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            throw new Exception(cause.getMessage());
        }
        finally{
            if (session!=null) {
                try {
                    try {
                        if(!ctx.getRollbackOnly()){
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }  catch (HibernateException he) {
                    throw he;
                }
            }
        }
    }

    /**
     * Releases a task the caller previously claimed.
     */
    protected abstract ALMStatusVO handleReleaseTask(Session session, TenantVO tenantVO,
            Long connectionId, String projectName, String taskId )
            throws Exception;

    /**
     * Transactional wrapper for handleReleaseTask. A flush or close failure propagates to the
     * caller.
     */
    public ALMStatusVO releaseTask(TenantVO tenantVO, Long connectionId, String projectName,
            String taskId) throws Exception{
        Session session = null;
        try {
            session = getSession(tenantVO);
            return this.handleReleaseTask(session, tenantVO, connectionId, projectName,
                    taskId);
        }
        catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable cause = th;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            throw new Exception(cause.getMessage());
        }
        finally{
            if (session!=null) {
                try {
                    try {
                        if(!ctx.getRollbackOnly()){
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }  catch (HibernateException he) {
                    throw he;
                }
            }
        }
    }

    /**
     * Adds a worklog entry built from the custom field map.
     */
    protected abstract ALMStatusVO handleAddWorklogToTask(Session session,
            TenantVO tenantVO, Long connectionId, String projectName, String taskId,
            Map customFieldDataVOMap ) throws Exception;

    /**
     * Transactional wrapper for handleAddWorklogToTask. Flush and close failures are logged and
     * rethrown.
     */
    public ALMStatusVO addWorklogToTask(TenantVO tenantVO, Long connectionId, String projectName,String taskId, Map customFieldDataVOMap ) throws Exception{
        Session session = null;
        try {
            session = getSession(tenantVO);
            return this.handleAddWorklogToTask(session, tenantVO, connectionId, projectName,
                    taskId, customFieldDataVOMap);
        }
        catch (Throwable th) {
            ctx.setRollbackOnly();
            Throwable cause = th;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            throw new Exception(cause.getMessage());
        }
        finally{
            if (session!=null) {
                try {
                    try {
                        if(!ctx.getRollbackOnly()){
                            session.flush();
                        }
                    } finally {
                        session.close();
                    }
                }  catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                    throw he;
                }
            }

        }
    }

    /**
     * Returns the users a task may be delegated to. The element type of the raw Collection is
     * fixed by the implementation.
     */
    protected abstract Collection handleGetUsersToDelegateTask(Session session, TenantVO tenantVO,
            Long connectionId, String projectName, String taskId, String teamName )
            throws Exception;

	/**
	 * Retrieves the users to whom a task can be delegated
	 * 
	 */
	public Collection getUsersToDelegateTask(TenantVO tenantVO,
			Long connectionId, String taskId, String projectName,
			String teamName) throws Exception {

		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetUsersToDelegateTask(session,tenantVO,
					connectionId, taskId, projectName, teamName);

		} catch (Throwable t) {
			// Walks to the deepest cause so the caller sees the root message, for example
			// "constraint violated" rather than a wrapper's text. Only the message survives; the
			// new Exception carries neither the original type nor its stack trace, and the message
			// may be null.
			Throwable th = t;
			// Must run before the finally block, because the finally block reads getRollbackOnly()
			// to decide whether to flush. Moving it later would let a failed call push its pending
			// changes to the database.
			ctx.setRollbackOnly();
			while (th.getCause() != null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
		} finally {
			if (session != null) {
				try {
					try {
						// Flushing is skipped once the transaction is marked for rollback, so changes
						// the handler left in the session are never written for a failed call. The
						// flush also runs when the call succeeds, so writes made by the handler reach
						// the database before close.
						if (!ctx.getRollbackOnly()) {
							session.flush();
						}
					} finally {
						session.close();
					}
				} catch (HibernateException he) {
					// A HibernateException from flush or close propagates out of finally. It
					// replaces the value being returned, or the Exception already being thrown
					// from the catch block.
					throw he;
				}
			}

		}

	}
	
	protected abstract ALMStatusVO handleSaveBacklogLinkage(Session session, TenantVO tenantVO, Long connectionId, String projectName, String backlogId,
			ArrayList<String> backlogIdsList, boolean isDefectStory) throws Exception;	

	/**
	 * Saves backlog linkage.
	 */
	public ALMStatusVO saveBacklogLinkage(TenantVO tenantVO, Long connectionId, 
			String projectName, String backlogId, ArrayList<String> backlogIdsList, boolean isDefectStory) throws Exception {

		Session session =null;
		
		try {
			session = getSession(tenantVO);
			return handleSaveBacklogLinkage(session, tenantVO, connectionId, projectName, backlogId, backlogIdsList, isDefectStory);

		} catch (Throwable t) {
			Throwable th = t;
			ctx.setRollbackOnly();
			while (th.getCause() != null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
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
	
	protected abstract ALMStatusVO handleDeleteBacklogLinkage(Session session, TenantVO tenantVO, Long connectionId, 
			String projectName, String backlogId,
			ArrayList<String> backlogIdsList, boolean isDefectStory,
			String comments) throws Exception;
	
	
	/**
	 * Deletes backlog linkage.
	 */
	public ALMStatusVO deleteBacklogLinkage(TenantVO tenantVO, Long connectionId, String projectName, 
			String backlogId, ArrayList<String> backlogIdsList, boolean isDefectStory, String comments) throws Exception {

		Session session =null;
		
		try {
			session = getSession(tenantVO);
			return handleDeleteBacklogLinkage(session,tenantVO, connectionId, projectName, backlogId, 
					backlogIdsList, isDefectStory, comments);

		} catch (Throwable t) {
			Throwable th = t;
			ctx.setRollbackOnly();
			while (th.getCause() != null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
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
	
	protected abstract List handleFetchBacklogLinkage(Session session, TenantVO tenantVO, Long connectionId, 
			String projectName, String backlogId,
			boolean isDefectStory) throws Exception;
	
	/**
	 * Fetches backlog linkage.
	 */
	public List fetchBacklogLinkage(TenantVO tenantVO, Long connectionId, String projectName, 
			String backlogId, boolean isDefectStory) throws Exception {

		Session session =null;
		
		try {
			session = getSession(tenantVO);
			return handleFetchBacklogLinkage(session, tenantVO, connectionId, projectName, backlogId,isDefectStory);

		} catch (Throwable t) {
			Throwable th = t;
			ctx.setRollbackOnly();
			while (th.getCause() != null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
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
	
	protected abstract boolean handleAdapterCheck(Session session, Long connectionId,String adapterName) throws Exception;
	
	/**
	 * Asks the subclass whether the given adapter applies to the connection. Unlike most handlers,
	 * this one receives no TenantVO; the tenant is applied only through the session.
	 */
	public boolean adapterCheck(TenantVO tenantVO,Long connectionId,
			String adapterName) throws Exception {

		
		Session session =null;
		
		try {
			session = getSession(tenantVO);
			// The cast unboxes nothing; handleAdapterCheck already returns a primitive boolean.
			return handleAdapterCheck(session, connectionId, adapterName);

		} catch (Throwable t) {
			Throwable th = t;
			ctx.setRollbackOnly();
			while (th.getCause() != null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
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
	
	protected abstract ALMStatusVO handleAddTestRun(Session session, TenantVO tenantVO,Long connectionId, TestRunVO testRunVO,Map customFieldVOMap) throws Exception;
	
	
	/**
	 * Adds test run to the configured ALM system
	 *  
	 */
    public ALMStatusVO addTestRun(TenantVO tenantVO,Long connectionId, TestRunVO testRunVO, Map customFieldVOMap) throws Exception{
    	
    	Session session =null;
    	
    	try {
			session = getSession(tenantVO);
			return handleAddTestRun(session, tenantVO, connectionId, testRunVO, customFieldVOMap);

		} catch (Throwable t) {
			Throwable th = t;
			ctx.setRollbackOnly();
			while (th.getCause() != null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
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
    
	protected abstract ALMStatusVO handleAddOrUpdateModelForRequirement(Session session, Long connectionId, String projectName,
			String reqId, Map modelMap, boolean updateFlag,String teamName) throws Exception;
	
	/**
	 * Adds or updates the model linked to a requirement
	 * 
	 */
	public ALMStatusVO addOrUpdateModelForRequirement(TenantVO tenantVO,Long connectionId, String projectName,
			String reqId, Map modelMap, boolean updateFlag, String teamName) throws Exception{
		
		Session session =null;
		
    	try {
			session = getSession(tenantVO);
			return handleAddOrUpdateModelForRequirement(session, connectionId, projectName, reqId, 
					modelMap, updateFlag, teamName);

		} catch (Throwable t) {
			Throwable th = t;
			ctx.setRollbackOnly();
			while (th.getCause() != null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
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
	
	protected abstract ALMStatusVO handleDeleteModel(Session session, TenantVO tenantVO, String projectName, 
			String reqId, Long connectionId, String teamName) throws Exception;
	
	/**
	 *  Deletes the model linked to a requirement
	 */
	public ALMStatusVO deleteModel(TenantVO tenantVO, String projectName, String reqId,
			Long connectionId, String teamName) throws Exception{
		
		Session session =null;
		
    	try {
			session = getSession(tenantVO);
			return handleDeleteModel(session, tenantVO, projectName, reqId, connectionId, teamName);

		} catch (Throwable t) {
			Throwable th = t;
			ctx.setRollbackOnly();
			while (th.getCause() != null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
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
	
	protected abstract List handleGetBacklogCoverage(Session session, TenantVO tenantVO, String projectName, String teamName, String caseId, Long connectionId,
			String blogType) throws Exception;

	/**
	 * Retrieves the list of backlogs linked to a test case
	 * 
	 */
	public List getBacklogCoverage(TenantVO tenantVO, String projectName, String teamName, String caseId, Long connectionId,
			String blogType) throws Exception {
		Session session = null;

		try {
			session = getSession(tenantVO);
			return handleGetBacklogCoverage(session, tenantVO, projectName,
					teamName, caseId, connectionId, blogType);

		} catch (Throwable t) {
			Throwable th = t;
			ctx.setRollbackOnly();
			while (th.getCause() != null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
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

	protected abstract ALMStatusVO handleAddBacklogCoverage(Session session,TenantVO tenantVO,Long connectionId, String projectName,
			String caseId, String[] reqIds, String teamName) throws Exception;

	/**
	 * Links the given backlogs to a test case
	 * 
	 */
	public ALMStatusVO addBacklogCoverage(TenantVO tenantVO,Long connectionId, String projectName,
			String caseId, String[] reqIds, String teamName) throws Exception {
		Session session = null;

		try {
			session = getSession(tenantVO);
			return handleAddBacklogCoverage(session, tenantVO,connectionId, projectName,caseId, reqIds, teamName);

		} catch (Throwable t) {
			Throwable th = t;
			ctx.setRollbackOnly();
			while (th.getCause() != null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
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

	protected abstract ALMStatusVO handleDeleteBacklogCoverage(Session session,TenantVO tenantVO,Long connectionId, String projectName, 
			String caseId, String[] blogIds, String teamName) throws Exception;

	/**
	 * Deletes the mapping between a test case and backlogs
	 *  
	 */
	public ALMStatusVO deleteBacklogCoverage(TenantVO tenantVO,Long connectionId, String projectName, String caseId, 
			String[] blogIds, String teamName) throws Exception{

		Session session =null;
		
		try {
			session = getSession(tenantVO);
			return handleDeleteBacklogCoverage(session,tenantVO,connectionId,
					projectName, caseId, blogIds, teamName);

		} catch (Throwable t) {
			Throwable th = t;
			ctx.setRollbackOnly();
			while (th.getCause() != null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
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

	/**
	 * This handler and its public method take connectionId as a String, while every other
	 * operation takes a Long.
	 */
	protected abstract Collection handleGetTeamsByProject(Session session, String connectionId, String projectName) throws Exception;
	
	/**
	 * Retrieves the list of teams assigned to a project
	 */
	public Collection getTeamsByProject(TenantVO tenantVO, String connectionId, String projectName) throws Exception{
		
		Session session =null;
		
		try {
			session = getSession(tenantVO);
			return handleGetTeamsByProject(session, connectionId, projectName);

		} catch (Throwable t) {
			Throwable th = t;
			ctx.setRollbackOnly();
			while (th.getCause() != null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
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
	
	protected abstract ALMStatusVO handleAddBacklog(Session session,TenantVO tenantVO,Long connectionId, Map customFieldVOMap, String projectName,
			String teamName, String blogTypeName) throws Exception;

	/**
	 * 
	 * Adds backlogs to provided task management system  
	 */
	public ALMStatusVO addBacklog(TenantVO tenantVO,Long connectionId, Map customFieldVOMap, String projectName,
			String teamName, String blogTypeName) throws Exception{
		
		Session session =null;
		
		try {
			session = getSession(tenantVO);
			return handleAddBacklog(session,tenantVO,connectionId, customFieldVOMap, projectName, teamName, blogTypeName);

		} catch (Throwable t) {
			Throwable th = t;
			ctx.setRollbackOnly();
			while (th.getCause() != null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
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
	
	protected abstract ALMStatusVO handleUpdateBacklog(Session session,TenantVO tenantVO,String backlogId,Long connectionId, Map customFieldVOMap, 
			String projectName,String teamName) throws Exception;
	
	/**
	 * Updates backlogs in the provided task management system 
	 */
	public ALMStatusVO updateBacklog(TenantVO tenantVO,String backlogId,Long connectionId, Map customFieldVOMap, 
			String projectName,String teamName) throws Exception{
		
		Session session =null;
		
		try {
			session = getSession(tenantVO);
			return handleUpdateBacklog(session,tenantVO,backlogId,connectionId, customFieldVOMap, projectName, teamName);

		} catch (Throwable t) {
			Throwable th = t;
			ctx.setRollbackOnly();
			while (th.getCause() != null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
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
	
	protected abstract ALMStatusVO handleAddBacklogAttachments(Session session,TenantVO tenantVO,boolean screenShots, Map attachmentsMap,Long connectionId, 
			String backlogId, String projectName) throws Exception;
	
	/**
	 * Adds attachments for backlog 
	 * 
	 */
	public ALMStatusVO addBacklogAttachments(TenantVO tenantVO,boolean screenShots, Map attachmentsMap,Long connectionId, 
			String backlogId, String projectName) throws Exception{
		
		Session session =null;
		
		try {
			session = getSession(tenantVO);
			return handleAddBacklogAttachments(session, tenantVO,screenShots, attachmentsMap, connectionId, backlogId, projectName);

		} catch (Throwable t) {
			Throwable th = t;
			ctx.setRollbackOnly();
			while (th.getCause() != null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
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
	
	protected abstract Collection handleGetBacklogAttachments(Session session,TenantVO tenantVO,Long connectionId, String backlogId,boolean screenShots, String projectName) throws Exception;

	/**
	 * Retrieves the list of backlog attachments 
	 */
	public Collection getBacklogAttachments(TenantVO tenantVO,Long connectionId, String backlogId,boolean screenShots, String projectName) throws Exception{
		
		Session session =null;
		
		try {
			session = getSession(tenantVO);
			return handleGetBacklogAttachments(session, tenantVO,connectionId,backlogId, screenShots, projectName);

		} catch (Throwable t) {
			Throwable th = t;
			ctx.setRollbackOnly();
			while (th.getCause() != null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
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
	
	protected abstract String handleDownloadBacklogAttachment(Session session,TenantVO tenantVO,Long connectionId,
			String projectName, String backlogId, String attachmentName,Boolean isAttachment) throws Exception;
	
	/**
	 * Downloads backlog attachment
	 * 
	 */
	public String downloadBacklogAttachment(TenantVO tenantVO,Long connectionId,
			String projectName, String backlogId, String attachmentName,Boolean isAttachment) throws Exception{
		
		Session session =null;
		
		try {
			session = getSession(tenantVO);
			return handleDownloadBacklogAttachment(session, tenantVO,connectionId, projectName, backlogId, attachmentName, isAttachment);

		} catch (Throwable t) {
			Throwable th = t;
			ctx.setRollbackOnly();
			while (th.getCause() != null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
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
	
	protected abstract ALMStatusVO handleDeleteBacklog(Session session,TenantVO tenantVO,Long connectionId, String backlogId,
			String projectName, String teamName) throws Exception;
	
	/**
	 * API for deleting the defects/stories.
	 * 
	 */
	public ALMStatusVO deleteBacklog(TenantVO tenantVO,Long connectionId, String backlogId,
			String projectName, String teamName) throws Exception{
		
		Session session =null;
		
		try {
			session = getSession(tenantVO);
			return handleDeleteBacklog(session, tenantVO,connectionId, backlogId, projectName, teamName);

		} catch (Throwable t) {
			Throwable th = t;
			ctx.setRollbackOnly();
			while (th.getCause() != null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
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
	
	protected abstract ALMStatusVO handleChangeBacklogStatus(Session session,TenantVO tenantVO,Long connectionId,
			String projectName, String backlogId, String newStatus, String teamName) throws Exception;
	
	/**
	 * Changes the status of the backlog 
	 * 
	 */
	public ALMStatusVO changeBacklogStatus(TenantVO tenantVO,Long connectionId,
			String projectName, String backlogId, String newStatus, String teamName) throws Exception{
		
		Session session =null;
		
		try {
			session = getSession(tenantVO);
			return handleChangeBacklogStatus(session, tenantVO,connectionId, projectName, backlogId, newStatus, teamName);

		} catch (Throwable t) {
			Throwable th = t;
			ctx.setRollbackOnly();
			while (th.getCause() != null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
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
	
	protected abstract ALMStatusVO handleStartStopPhase(Session session,TenantVO tenantVO,Long connectionId,
			String phaseName, String releaseName, String projectName, String teamName,
			boolean isStartPhase) throws Exception;
	
	/**
	 * Starts or stops phase in ALM
	 * 
	 */
	public ALMStatusVO startStopPhase(TenantVO tenantVO,Long connectionId,
			String phaseName, String releaseName, String projectName, String teamName,
			boolean isStartPhase) throws Exception{
		
		Session session =null;
		
		try {
			session = getSession(tenantVO);
			return handleStartStopPhase(session, tenantVO,connectionId, phaseName, releaseName, projectName, teamName, isStartPhase);

		} catch (Throwable t) {
			Throwable th = t;
			ctx.setRollbackOnly();
			while (th.getCause() != null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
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
	
	protected abstract ALMStatusVO handleStartStopActivity(Session session,TenantVO tenantVO,Long connectionId,
			String activityName, String phaseName, String releaseName, String projectName, String teamName,
			boolean isStartPhase) throws Exception;
	
	/**
	 * Starts or stops an activity in ALM
	 * 
	 */
	public ALMStatusVO startStopActivity(TenantVO tenantVO,Long connectionId,
			String activityName, String phaseName, String releaseName, String projectName, String teamName,
			boolean isStartPhase) throws Exception{
		
		Session session =null;
		
		try {
			session = getSession(tenantVO);
			return handleStartStopActivity(session, tenantVO,connectionId, activityName, phaseName, releaseName, projectName, teamName, isStartPhase);

		} catch (Throwable t) {
			Throwable th = t;
			ctx.setRollbackOnly();
			while (th.getCause() != null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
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
	
	protected abstract Map handleGetFilterOptionsForBacklogs(Session session, TenantVO tenantVO,String entityType, Long connectionId,
			String projectName) throws Exception;
	
	/**
	 * Retrieves the filter options for backlogs
	 * 
	 */
	public Map getFilterOptionsForBacklogs(TenantVO tenantVO,String entityType, Long connectionId,
			String projectName) throws Exception{
		Session session =null;
		
		try {
			session = getSession(tenantVO);
			return handleGetFilterOptionsForBacklogs(session, tenantVO,entityType, connectionId, projectName);

		} catch (Throwable t) {
			Throwable th = t;
			ctx.setRollbackOnly();
			while (th.getCause() != null) {
				th = th.getCause();
			}
			throw new Exception(th.getMessage());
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

	
	/**
	 * No per-instance setup is needed; the session factory is obtained lazily on first use.
	 */
	public void ejbCreate() throws CreateException {
	}

	public void ejbPostCreate() throws CreateException {
	}

	public void setSessionContext(SessionContext sessionCtx) {
		ctx = sessionCtx;
	}

	/**
	 * Shared by every bean instance of this class and filled lazily on first use. The null check
	 * and assignment are not synchronized, so two instances starting at once may both call
	 * HibernateUtils.getSessionFactory(); the later assignment wins.
	 */
	private static SessionFactory sessionFactory = null;

	private SessionFactory getSessionFactory() throws NamingException {
		if (null == sessionFactory) {
			sessionFactory = HibernateUtils.getSessionFactory();
		}
		return sessionFactory;
	}

	/**
	 * Opens a Hibernate session bound to the tenant's schema through the multi-tenant
	 * tenantIdentifier option. A null tenant or a null schema is rejected with a StestException
	 * before any session is opened, so every public method fails in its catch block, marks the
	 * transaction rollback-only, and rethrows that exception's message as a plain Exception.
	 */
	private Session getSession(TenantVO tenantVO) throws HibernateException,
			NamingException, StestException {
		// Only a null schema is checked here; an empty schema string is passed through to
		// tenantIdentifier unchanged.
		if (null == tenantVO || tenantVO.getSchema() == null) {
			throw new StestException(
					ALMApplicationProperties.TENANT_SCHEMA_NOT_SET);
		}
		return getSessionFactory().withOptions()
				.tenantIdentifier(tenantVO.getSchema()).openSession();
	}

	/**
	 * Nothing is held per instance beyond ctx, so removal, passivation and activation need no
	 * work. Sessions are opened and closed within each call.
	 */
	public void ejbRemove() {
	}

	public void ejbPassivate() {
	}

	public void ejbActivate() {
	}
}
