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
		            // The flag is the container transaction's, so it can also be true because of
		            // work done earlier in the same transaction; in that case nothing is flushed
		            // even when this handler succeeded.
		            if (!ctx.getRollbackOnly()){
		                session.flush();
		                
		            }
		            // Close comes after flush in the same try, so the session is closed only once
		            // the flush has finished without throwing.
		            session.close();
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
		            if (!ctx.getRollbackOnly()){
		                session.flush();
		                
		            }
		            session.close();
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
		            if (!ctx.getRollbackOnly()){
		                session.flush();
		                
		            }
		            session.close();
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
		            if (!ctx.getRollbackOnly()){
		                session.flush();
		                
		            }
		            session.close();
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
		            if (!ctx.getRollbackOnly()){
		                session.flush();
		                
		            }
		            session.close();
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
		            if (!ctx.getRollbackOnly()){
		                session.flush();
		                
		            }
		            session.close();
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
		            if (!ctx.getRollbackOnly()){
		                session.flush();
		                
		            }
		            session.close();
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
		            if (!ctx.getRollbackOnly()){
		                session.flush();
		                
		            }
		            session.close();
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
		            if (!ctx.getRollbackOnly()){
		                session.flush();
		                
		            }
		            session.close();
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
		            if (!ctx.getRollbackOnly()){
		                session.flush();
		                
		            }
		            session.close();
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
		            if (!ctx.getRollbackOnly()){
		                session.flush();
		                
		            }
		            session.close();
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
		            if (!ctx.getRollbackOnly()){
		                session.flush();
		                
		            }
		            session.close();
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
		            if (!ctx.getRollbackOnly()){
		                session.flush();
		                
		            }
		            session.close();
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
		            if (!ctx.getRollbackOnly()){
		                session.flush();		                
		            }
		            session.close();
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
		            if (!ctx.getRollbackOnly()){
		                session.flush();
		                
		            }
		            session.close();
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
		            if (!ctx.getRollbackOnly()){
		                session.flush();
		                
		            }
		            session.close();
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
		            if (!ctx.getRollbackOnly()){
		                session.flush();
		                
		            }
		            session.close();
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
		            if (!ctx.getRollbackOnly()){
		                session.flush();
		                
		            }
		            session.close();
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
		            if (!ctx.getRollbackOnly()){
		                session.flush();
		                
		            }
		            session.close();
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
		            if (!ctx.getRollbackOnly()){
		                session.flush();
		                
		            }
		            session.close();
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
		            if (!ctx.getRollbackOnly()){
		                session.flush();
		                
		            }
		            session.close();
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
		            if (!ctx.getRollbackOnly()){
		                session.flush();
		                
		            }
		            session.close();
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
		            if (!ctx.getRollbackOnly()){
		                session.flush();
		                
		            }
		            session.close();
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
		            if (!ctx.getRollbackOnly()){
		                session.flush();
		                
		            }
		            session.close();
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
		            if (!ctx.getRollbackOnly()){
		                session.flush();
		                
		            }
		            session.close();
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
	
	
}
