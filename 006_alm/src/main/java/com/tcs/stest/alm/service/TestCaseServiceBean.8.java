package com.tcs.stest.alm.service;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.tcase.TestCaseVO;
import com.tcs.stest.alm.vo.tcase.TestConfigVO;
import com.tcs.stest.alm.vo.tcase.jmeter.JmeterSlaVO;
import com.tcs.stest.alm.vo.tcase.loadrunner.LoadRunnerTestCaseVO;
import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.FileAlreadyExistsException;
import com.tcs.stest.base.util.LoggableEJBException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;
import java.util.Collection;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

/**
 * Abstract session bean that owns the Hibernate session lifecycle for every call. Each public
 * method opens a tenant session, hands it to the matching abstract handle method that subclasses
 * implement, and closes it in finally. Handle methods should not close the session themselves.
 */
public abstract class TestCaseServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestCaseServiceBean.class.getName());
	
	/**
	 * This method calls handleUpdateJmterSlaProfileDetails, which is not declared in this class. A
	 * subclass must provide it for this call to work.
	 */
	public StatusVO updateJmterSlaProfileDetails(TenantVO tenantVO,JmeterSlaVO aJmeterSlaVO){

		Session sess = null;
		try{
			sess=this.getSession(tenantVO);
			return this.handleUpdateJmterSlaProfileDetails(sess,aJmeterSlaVO);
		}catch (Throwable th){
			throw new EJBException("TestCaseServiceBean.updateJmterSlaProfileDetails ",new Exception(th.toString(),th));
		} finally {
			if (sess != null) 
				try {
					// Pending changes are flushed only while the container transaction can still
					// commit. After setRollbackOnly the flush is skipped, but the session is
					// closed either way.
					if(!ctx.getRollbackOnly())
						sess.flush();
					sess.close();
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
				}
		}		
	}
	
	protected abstract ALMStatusVO handleDeleteJmeterSlaProfile(Session sess, JmeterSlaVO aJmeterSlaVO);
	
	public ALMStatusVO deleteJmeterSlaProfile(TenantVO tenantVO,JmeterSlaVO aJmeterSlaVO){
		
		Session sess = null;
		try{
			sess=this.getSession(tenantVO);
			return this.handleDeleteJmeterSlaProfile(sess,aJmeterSlaVO);
		}catch (Throwable th){
			throw new EJBException("TestCaseServiceBean.deleteJmeterSlaProfile ",new Exception(th.toString(),th));
		} finally {
			if (sess != null) 
				try {
					if(!ctx.getRollbackOnly())
						sess.flush();
					sess.close();
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
				}
		}	
	}
	
	protected abstract JmeterSlaVO handleViewJmeterOverallSlaDetails(Session sess, JmeterSlaVO aJmeterSlaVO);
	
	public JmeterSlaVO viewJmeterOverallSlaDetails(TenantVO tenantVO,JmeterSlaVO aJmeterSlaVO){

		Session sess = null;
		try{
			sess=this.getSession(tenantVO);
			return this.handleViewJmeterOverallSlaDetails(sess,aJmeterSlaVO);
		}catch (Throwable th){
			throw new EJBException("TestCaseServiceBean.viewJmeterOverallSlaDetails ",new Exception(th.toString(),th));
		} finally {
			if (sess != null) 
				try {
					if(!ctx.getRollbackOnly())
						sess.flush();
					sess.close();
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
				}
		}	
	}
	protected abstract ALMStatusVO handleAddOrUpdateJmeterOverallSlaDetails(Session sess, JmeterSlaVO aJmeterSlaVO);
	
	public ALMStatusVO addOrUpdateJmeterOverallSlaDetails(TenantVO tenantVO,JmeterSlaVO aJmeterSlaVO){

		Session sess = null;
		try{
			sess=this.getSession(tenantVO);
			return this.handleAddOrUpdateJmeterOverallSlaDetails(sess,aJmeterSlaVO);
		}catch (Throwable th){
			throw new EJBException("TestCaseServiceBean.addOrUpdateJmeterOverallSlaDetails ",new Exception(th.toString(),th));
		} finally {
			if (sess != null) 
				try {
					if(!ctx.getRollbackOnly())
						sess.flush();
					sess.close();
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
				}
		}	
	}
	protected abstract ALMStatusVO handleRemoveJmeterOverallSlaDetails(Session sess, JmeterSlaVO aJmeterSlaVO);
	
	public ALMStatusVO removeJmeterOverallSlaDetails(TenantVO tenantVO,JmeterSlaVO aJmeterSlaVO){

		Session sess = null;
		try{
			sess=this.getSession(tenantVO);
			return this.handleRemoveJmeterOverallSlaDetails(sess,aJmeterSlaVO);
		}catch (Throwable th){
			throw new EJBException("TestCaseServiceBean.removeJmeterOverallSlaDetails ",new Exception(th.toString(),th));
		} finally {
			if (sess != null) 
				try {
					if(!ctx.getRollbackOnly())
						sess.flush();
					sess.close();
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
				}
		}	
	}
	
	protected abstract JmeterSlaVO handleViewJmeterOverallSlaDetailsPrerequisite(Session sess, JmeterSlaVO aJmeterSlaVO);
	
	public JmeterSlaVO viewJmeterOverallSlaDetailsPrerequisite(TenantVO tenantVO,JmeterSlaVO aJmeterSlaVO){

		Session sess = null;
		try{
			sess=this.getSession(tenantVO);
			return this.handleViewJmeterOverallSlaDetailsPrerequisite(sess,aJmeterSlaVO);
		}catch (Throwable th){
			throw new EJBException("TestCaseServiceBean.viewJmeterOverallSlaDetailsPrerequisite ",new Exception(th.toString(),th));
		} finally {
			if (sess != null) 
				try {
					if(!ctx.getRollbackOnly())
						sess.flush();
					sess.close();
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
				}
		}	
	}
	
	protected abstract JmeterSlaVO handleGetJmeterTxnSlaMetricListCombo(Session sess, JmeterSlaVO aJmeterSlaVO);
	
	public JmeterSlaVO getJmeterTxnSlaMetricListCombo(TenantVO tenantVO,JmeterSlaVO aJmeterSlaVO){

		Session sess = null;
		try{
			sess=this.getSession(tenantVO);
			return this.handleGetJmeterTxnSlaMetricListCombo(sess,aJmeterSlaVO);
		}catch (Throwable th){
			throw new EJBException("TestCaseServiceBean.getJmeterTxnSlaMetricListCombo ",new Exception(th.toString(),th));
		} finally {
			if (sess != null) 
				try {
					if(!ctx.getRollbackOnly())
						sess.flush();
					sess.close();
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
				}
		}	
	}
	protected abstract JmeterSlaVO handleViewJmeterTxnSlaDetailsInTestDesign(Session sess, JmeterSlaVO aJmeterSlaVO);
	
	public JmeterSlaVO viewJmeterTxnSlaDetailsInTestDesign(TenantVO tenantVO,JmeterSlaVO aJmeterSlaVO){

		Session sess = null;
		try{
			sess=this.getSession(tenantVO);
			return this.handleViewJmeterTxnSlaDetailsInTestDesign(sess,aJmeterSlaVO);
		}catch (Throwable th){
			throw new EJBException("TestCaseServiceBean.viewJmeterTxnSlaDetailsInTestDesign ",new Exception(th.toString(),th));
		} finally {
			if (sess != null) 
				try {
					if(!ctx.getRollbackOnly())
						sess.flush();
					sess.close();
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
				}
		}	
	}
	protected abstract JmeterSlaVO handleAddJmeterTxnSlaDetailsInTestDesignPrerequisite(Session sess, JmeterSlaVO aJmeterSlaVO);
	
	public JmeterSlaVO addJmeterTxnSlaDetailsInTestDesignPrerequisite(TenantVO tenantVO,JmeterSlaVO aJmeterSlaVO){
		
		Session sess = null;
		try{
			sess=this.getSession(tenantVO);
			return this.handleAddJmeterTxnSlaDetailsInTestDesignPrerequisite(sess,aJmeterSlaVO);
		}catch (Throwable th){
			throw new EJBException("TestCaseServiceBean.addJmeterTxnSlaDetailsInTestDesignPrerequisite ",new Exception(th.toString(),th));
		} finally {
			if (sess != null) 
				try {
					if(!ctx.getRollbackOnly())
						sess.flush();
					sess.close();
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
				}
		}	
	}
	protected abstract JmeterSlaVO handleAddJmeterTxnSlaDetailsInTestDesign(Session sess, JmeterSlaVO aJmeterSlaVO);
	
	public JmeterSlaVO addJmeterTxnSlaDetailsInTestDesign(TenantVO tenantVO,JmeterSlaVO aJmeterSlaVO){
		
		Session sess = null;
		try{
			sess=this.getSession(tenantVO);
			return this.handleAddJmeterTxnSlaDetailsInTestDesign(sess,aJmeterSlaVO);
		}catch (Throwable th){
			throw new EJBException("TestCaseServiceBean.addJmeterTxnSlaDetailsInTestDesign ",new Exception(th.toString(),th));
		} finally {
			if (sess != null) 
				try {
					if(!ctx.getRollbackOnly())
						sess.flush();
					sess.close();
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
				}
		}	
	}
	
	protected abstract ALMStatusVO handleUpdateJmeterTxnSlaDetailsInTestDesign(Session sess, JmeterSlaVO aJmeterSlaVO);
	
	public ALMStatusVO updateJmeterTxnSlaDetailsInTestDesign(TenantVO tenantVO,JmeterSlaVO aJmeterSlaVO){
		
		Session sess = null;
		try{
			sess=this.getSession(tenantVO);
			return this.handleUpdateJmeterTxnSlaDetailsInTestDesign(sess,aJmeterSlaVO);
		}catch (Throwable th){
			throw new EJBException("TestCaseServiceBean.updateJmeterTxnSlaDetailsInTestDesign ",new Exception(th.toString(),th));
		} finally {
			if (sess != null) 
				try {
					if(!ctx.getRollbackOnly())
						sess.flush();
					sess.close();
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
				}
		}	
	}
	protected abstract ALMStatusVO handleRemoveJmeterTxnSlaDetailsInTestDesign(Session sess, JmeterSlaVO aJmeterSlaVO);
	
	public ALMStatusVO removeJmeterTxnSlaDetailsInTestDesign(TenantVO tenantVO,JmeterSlaVO aJmeterSlaVO){

		Session sess = null;
		try{
			sess=this.getSession(tenantVO);
			return this.handleRemoveJmeterTxnSlaDetailsInTestDesign(sess,aJmeterSlaVO);
		}catch (Throwable th){
			throw new EJBException("TestCaseServiceBean.removeJmeterTxnSlaDetailsInTestDesign ",new Exception(th.toString(),th));
		} finally {
			if (sess != null) 
				try {
					if(!ctx.getRollbackOnly())
						sess.flush();
					sess.close();
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
				}
		}	
	}
	
	protected abstract JmeterSlaVO handleEditJmeterTxnSlaDetailsInTestDesignPrerequisite(Session sess, JmeterSlaVO aJmeterSlaVO);
	
	public JmeterSlaVO editJmeterTxnSlaDetailsInTestDesignPrerequisite(TenantVO tenantVO,JmeterSlaVO aJmeterSlaVO){
		
		Session sess = null;
		try{
			sess=this.getSession(tenantVO);
			return this.handleEditJmeterTxnSlaDetailsInTestDesignPrerequisite(sess,aJmeterSlaVO);
		}catch (Throwable th){
			throw new EJBException("TestCaseServiceBean.editJmeterTxnSlaDetailsInTestDesignPrerequisite ",new Exception(th.toString(),th));
		} finally {
			if (sess != null) 
				try {
					if(!ctx.getRollbackOnly())
						sess.flush();
					sess.close();
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
				}
		}	
	}
	protected abstract JmeterSlaVO handleUpdateJmeterSlaCountInTestDesign(Session sess, JmeterSlaVO aJmeterSlaVO);
	
	public JmeterSlaVO updateJmeterSlaCountInTestDesign(TenantVO tenantVO,JmeterSlaVO aJmeterSlaVO){
		
		Session sess = null;
		try{
			sess=this.getSession(tenantVO);
			return this.handleUpdateJmeterSlaCountInTestDesign(sess,aJmeterSlaVO);
		}catch (Throwable th){
			throw new EJBException("TestCaseServiceBean.updateJmeterSlaCountInTestDesign ",new Exception(th.toString(),th));
		} finally {
			if (sess != null) 
				try {
					if(!ctx.getRollbackOnly())
						sess.flush();
					sess.close();
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
				}
		}	
	}
	protected abstract JmeterSlaVO handleGetJmeterSlaProfileDetails(Session sess, JmeterSlaVO aJmeterSlaVO);
	
	public JmeterSlaVO getJmeterSlaProfileDetails(TenantVO tenantVO,JmeterSlaVO aJmeterSlaVO){
		
		Session sess = null;
		try{
			sess=this.getSession(tenantVO);
			return this.handleGetJmeterSlaProfileDetails(sess,aJmeterSlaVO);
		}catch (Throwable th){
			throw new EJBException("TestCaseServiceBean.getJmeterSlaProfileDetails ",new Exception(th.toString(),th));
		} finally {
			if (sess != null) 
				try {
					if(!ctx.getRollbackOnly())
						sess.flush();
					sess.close();
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
				}
		}	
	}
	
	/**
	 * LoadRunner scenario data uses the same session handling as the JMeter SLA methods.
	 */
	protected abstract LoadRunnerTestCaseVO handleGetLrScenarioDetailsData(Session sess, LoadRunnerTestCaseVO aLoadRunnerTestCaseVO);
	
	public LoadRunnerTestCaseVO getLrScenarioDetailsData(TenantVO tenantVO,LoadRunnerTestCaseVO aLoadRunnerTestCaseVO){
		
		Session sess = null;
		try{
			sess=this.getSession(tenantVO);
			return this.handleGetLrScenarioDetailsData(sess,aLoadRunnerTestCaseVO);
		}catch (Throwable th){
			throw new EJBException("TestCaseServiceBean.getLrScenarioDetailsData ",new Exception(th.toString(),th));
		} finally {
			if (sess != null) 
				try {
					if(!ctx.getRollbackOnly())
						sess.flush();
					sess.close();
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
				}
		}	
	}
	
	protected abstract List handleGetMasterDataForDesignExec(Session sess, TenantVO tenantVO, TestCaseVO testCaseVO)
			throws StestException;
	
	/**
	 * This is the only method that declares StestException. It passes that exception through
	 * unwrapped and wraps everything else in LoggableEJBException.
	 */
	public List getMasterDataForDesignExec(TenantVO tenantVO,TestCaseVO testCaseVO) throws StestException{
		
		Session sess = null;
		try{
			sess=this.getSession(tenantVO);
			return this.handleGetMasterDataForDesignExec(sess,tenantVO,testCaseVO);
		}catch (StestException e){
			ctx.setRollbackOnly();
			throw e;
		}catch (Throwable th){
			throw new LoggableEJBException("TestCaseServiceBean.getMasterDataForExec ",new Exception(th.toString(),th));
		} finally {
			if (sess != null) 
				try {
					if(!ctx.getRollbackOnly())
						sess.flush();
					sess.close();
				} catch (HibernateException he) {
					throw he;
				}
		}	
	}
	
	protected abstract ALMStatusVO handleUpdateAttachmentsForObjects(Session sess, AttachmentVO attachmentVO, Long attachmentId)
			throws FileAlreadyExistsException;
	
	/**
	 * FileAlreadyExistsException reaches the caller unwrapped so it can react to a duplicate file.
	 * Unlike getMasterDataForDesignExec, the transaction is not marked rollback-only, so the
	 * finally block still flushes changes made before the exception.
	 */
	public ALMStatusVO updateAttachmentsForObjects(TenantVO tenantVO,AttachmentVO attachmentVO,Long attachmentId)
			throws FileAlreadyExistsException{
		
		Session sess = null;
		try{
			sess=this.getSession(tenantVO);
			return this.handleUpdateAttachmentsForObjects(sess,attachmentVO,attachmentId);
		}catch (FileAlreadyExistsException e){
			throw e;
		}catch (Throwable th){
			throw new LoggableEJBException("TestCaseServiceBean.updateAttachmentsForObjects ",new Exception(th.toString(),th));
		} finally {
			if (sess != null) 
				try {
					if(!ctx.getRollbackOnly())
						sess.flush();
					sess.close();
				} catch (HibernateException he) {
					throw he;
				}
		}	
	}
	
	/**
	 * The backlog list ids are passed to the handler as they are. An empty collection gets no
	 * special treatment here.
	 */
	protected abstract ALMStatusVO handleLinkbacklog(Session sess, Long projectId, String userId, Collection backlogListId, String tcaseId);
	
	public ALMStatusVO linkbacklog(TenantVO tenantVO,Long projectId,String userId,Collection backlogListId,String tcaseId){
		
		Session sess = null;
		try{
			sess=this.getSession(tenantVO);
			return this.handleLinkbacklog(sess,projectId,userId,backlogListId,tcaseId);
		}catch (Throwable th){
			throw new EJBException("TestCaseServiceBean.linkbacklog ",new Exception(th.toString(),th));
		} finally {
			if (sess != null) 
				try {
					if(!ctx.getRollbackOnly())
						sess.flush();
					sess.close();
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
				}
		}	
	}
	
	protected abstract ALMStatusVO handleRemoveBacklogLinkage(Session sess, Collection backlogListId, String tcaseId, Long projectId, String userId);
	
	public ALMStatusVO removeBacklogLinkage(TenantVO tenantVO,Collection backlogListId,String tcaseId,Long projectId,String userId){
		
		Session sess = null;
		try{
			sess=this.getSession(tenantVO);
			return this.handleRemoveBacklogLinkage(sess,backlogListId,tcaseId,projectId,userId);
		}catch (Throwable th){
			throw new EJBException("TestCaseServiceBean.removeBacklogLinkage ",new Exception(th.toString(),th));
		} finally {
			if (sess != null) 
				try {
					if(!ctx.getRollbackOnly())
						sess.flush();
					sess.close();
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
				}
		}	
	}
	
	protected abstract ALMStatusVO handleSetConfigurationForObject(Session sess, TestCaseVO tcaseVO);
	
	public ALMStatusVO setConfigurationForObject(TenantVO tenantVO,TestCaseVO tcaseVO){
		
		Session sess = null;
		try{
			sess=this.getSession(tenantVO);
			return this.handleSetConfigurationForObject(sess,tcaseVO);
		}catch (Throwable th){
			throw new EJBException("TestCaseServiceBean.selectObjectFromConfiguration ",new Exception(th.toString(),th));
		} finally {
			if (sess != null) 
				try {
					if(!ctx.getRollbackOnly())
						sess.flush();
					sess.close();
				} catch (HibernateException he) {
					he.printStackTrace();
				}
		}	
	}
	
	protected abstract List handleGetTestResources(Session sess, TestConfigVO testConfigVO);
	
	public List getTestResources(TenantVO tenantVO,TestConfigVO testConfigVO){
		
		Session sess = null;
		try{
			sess=this.getSession(tenantVO);
			return this.handleGetTestResources(sess,testConfigVO);
		}catch (Throwable th){
			throw new EJBException("TestCaseServiceBean.getTestResources ",new Exception(th.toString(),th));
		} finally {
			if (sess != null) 
				try {
					if(!ctx.getRollbackOnly())
						sess.flush();
					sess.close();
				} catch (HibernateException he) {
					he.printStackTrace();
				}
		}	
	}
	
	/**
	 * The bean keeps no state of its own apart from the context, so create, remove, activate and
	 * passivate have nothing to do.
	 */
	public void ejbCreate() throws CreateException {
	}
	
	public void ejbPostCreate() throws CreateException {
	}
	
	/**
	 * The container sets this context through setSessionContext. Every finally block reads it to
	 * check for rollback, and getMasterDataForDesignExec uses it to mark rollback.
	 */
	protected SessionContext ctx = null;
	
	/**
	 * This factory is static, so all instances of the bean share it. It stays null until the first
	 * session is requested.
	 */
	private static SessionFactory sessionFactory = null;
	
	public void setSessionContext(SessionContext ctx) {
		this.ctx = ctx;
	}
	
	/**
	 * The factory is fetched from HibernateUtils the first time it is needed and reused on later
	 * calls. A NamingException from that lookup reaches callers as an EJBException or
	 * LoggableEJBException.
	 */
	private SessionFactory getSessionFactory() throws NamingException {
		if (sessionFactory == null)
			sessionFactory = HibernateUtils.getSessionFactory();
		return sessionFactory;
	}
	
	// Opens a session bound to the tenant's schema
	private Session getSession(TenantVO tenantVO) throws HibernateException, NamingException, StestException {
		if (tenantVO != null && tenantVO.getSchema() != null)
			return getSessionFactory().withOptions().tenantIdentifier(tenantVO.getSchema()).openSession();
		throw new StestException(ALMApplicationProperties.TENANT_SCHEMA_NOT_SET);
	}
	
	public void ejbRemove() {
	}
	
	public void ejbPassivate() {
	}
	
	public void ejbActivate() {
	}
	
}
