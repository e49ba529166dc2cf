/*
 * Gives most ALM test-case, step, parameter, dataset, configuration and SLA operations the same
 * session lifecycle. A public method opens a Hibernate session for the caller's tenant schema,
 * passes it to a matching abstract handle method that a subclass implements, and returns that
 * method's result. In its finally block the method flushes the session unless the container
 * transaction is rollback-only, and then closes it. Wrappers that catch StestException mark the
 * transaction rollback-only and rethrow it; any other Throwable becomes LoggableEJBException or
 * EJBException, labelled with the operation. The only shared state is the container's
 * SessionContext, set through setSessionContext before business calls, and a lazily built static
 * SessionFactory.
 */
package com.tcs.stest.alm.service;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.FolderCrudVO;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.ScriptDataVO;
import com.tcs.stest.alm.vo.tcase.StepListVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseMasterDataVO;
import com.tcs.stest.alm.vo.tcase.TestCaseQueryVO;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.base.util.LoggableEJBException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.EntityTraceabilityListVO;
import com.tcs.stest.alm.vo.ExportParamsVO;
import com.tcs.stest.alm.vo.MatrixVO;
import com.tcs.stest.alm.vo.ReorderVO;
import com.tcs.stest.alm.vo.WorkflowParamsVO;
import com.tcs.stest.alm.vo.tcase.CheckOutParamsVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCopyParamsVO;
import com.tcs.stest.alm.vo.tcase.TestCaseListVO;
import com.tcs.stest.alm.vo.tcase.BaselineParamsVO;
import com.tcs.stest.alm.vo.tcase.DatasetDetailsListVO;
import com.tcs.stest.alm.vo.tcase.DatasetVO;
import com.tcs.stest.alm.vo.tcase.InputParamVO;
import com.tcs.stest.alm.vo.tcase.SeleniumStepVO;
import java.util.Map;
import com.tcs.stest.alm.vo.ProjectUserDetailsVO;
import com.tcs.stest.alm.vo.req.ReqTcaseStatusChangeVO;
import com.tcs.stest.alm.vo.tcase.ImportExcelMasterDataVO;
import com.tcs.stest.alm.vo.tcase.OutputParamVO;
import com.tcs.stest.alm.vo.tcase.SeleniumStepListVO;
import com.tcs.stest.alm.vo.tcase.TestCaseBulkUpdateVO;
import java.util.HashMap;
import javax.ejb.EJBException;
import com.tcs.stest.alm.vo.tcase.TestConfigListVO;
import com.tcs.stest.alm.vo.tcase.TestConfigMasterDataVO;
import com.tcs.stest.alm.vo.tcase.TestConfigVO;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.ProjectVO;
import com.tcs.stest.alm.vo.tcase.DatasetParamVO;
import com.tcs.stest.alm.vo.tcase.RaftMasterDataVO;
import com.tcs.stest.alm.vo.tcase.RunTimeConfigVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDependencyVO;
import com.tcs.stest.alm.vo.GridVO;
import com.tcs.stest.alm.vo.tcase.ExcelImportSettingsVO;
import com.tcs.stest.alm.vo.tcase.ImportTestConfigVO;
import com.tcs.stest.alm.vo.tcase.cucumber.CucumberTestCaseVO;
import com.tcs.stest.alm.vo.tcase.jmeter.JmeterSlaVO;
import java.io.IOException;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.tcase.TestCaseVO;
import com.tcs.stest.alm.vo.tcase.loadrunner.LoadRunnerTestCaseVO;
import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.FileAlreadyExistsException;
import javax.ejb.CreateException;
import javax.naming.NamingException;
import org.hibernate.SessionFactory;

/**
 * Session bean base: each public service method opens a tenant session, delegates to
 * its abstract handle method and flushes and closes the session afterwards.
 */
public abstract class TestCaseServiceBean
  implements SessionBean
{
  /**
   * The container hands this context in through setSessionContext. Every wrapper reads
   * getRollbackOnly from it in its finally block, and the StestException branches call
   * setRollbackOnly on it. A business call made before it is set therefore fails with
   * NullPointerException at the first of those uses.
   */
  protected SessionContext ctx = null;


/**
 * Used only to print the stack trace of a flush or close HibernateException in some wrappers,
 * before that exception is rethrown. Wrappers without this call rethrow the exception without
 * logging it.
 */
private static final StestLogger LOGGER = StestLogger.getLogger( TestCaseServiceBean.class.getName( ) );

 /**
   * Deriving classes implement this method, rest of other parts of the logic is same for them
  */
	protected abstract ALMStatusVO handleAddFolder (
			Session session,TenantVO tenantVO, FolderCrudVO folderCrudVO) throws StestException;
	
	/**
	 * Folder creation. A StestException from getSession or from the handler sets rollback-only and
	 * leaves unchanged. Every other Throwable, Errors included, is wrapped in the unchecked
	 * LoggableEJBException. Its cause is a new Exception holding the original's toString text,
	 * with the original as that Exception's own cause.
	 */
	public ALMStatusVO addFolder(TenantVO tenantVO,FolderCrudVO folderCrudVO)
		throws StestException {
		Session session = null;
		try {
		   // getSession throws StestException when tenantVO or its schema is null. The session
		   // variable is still null then, so the finally block skips flush and close and only the
		   // exception branch runs.
		   session=getSession(tenantVO);
		   return handleAddFolder(session,tenantVO, folderCrudVO);
		}
		catch ( StestException e ) {			
			// Setting rollback-only before the rethrow marks the whole container transaction this
			// call runs in. Any work already done in that transaction, including work done before
			// this call, can then only be rolled back.
			ctx.setRollbackOnly( );
			throw e;
		}
		catch ( java.lang.Throwable th ) {
			// Example: a handler that throws IllegalStateException with message x leaves here as a
			// LoggableEJBException labelled 'TestCaseServiceBean.addFolder '. Its cause's message
			// is 'java.lang.IllegalStateException: x'. No rollback flag is set on this path, so
			// the finally block still flushes.
			throw new LoggableEJBException(
				"TestCaseServiceBean.addFolder ",
				new Exception( th.toString( ),th));
		}
		finally {
			if ( session != null ) {
				try{
					try {
						// Flushing only when the transaction is not marked rollback-only keeps pending
						// changes from a failed StestException call out of the database. flush and
						// close are in try/finally, so if flush throws, close still runs for this session.
						if(!ctx.getRollbackOnly()) session.flush();
					} finally {
						session.close( );			
					}
				}
				catch ( HibernateException he ) {
					// A HibernateException from flush or close is thrown out of the finally block.
					// It therefore replaces whatever the try or catch produced: a computed return
					// value, the rethrown StestException or the wrapped exception.
					throw he;
					}  
			} //end session!=null
		}  
	}
  /**
   * Deriving classes implement this method, rest of other parts of the logic is same for them
  */
	protected abstract StatusVO handleAddGenericAdapterType (
			Session session,TenantVO tenantVO,DomainValueVO adapterTypeVO,AttachmentVO attachmentVO);
	
	
	/**
	 * There is no StestException branch here. A missing tenant schema reported by getSession
	 * reaches the Throwable catch and leaves wrapped, and the rollback flag is not set.
	 */
	public StatusVO addGenericAdapterType(TenantVO tenantVO,DomainValueVO adapterTypeVO,AttachmentVO attachmentVO) {
		Session session = null;
		try {
		   session=getSession(tenantVO);
		   // The adapter type and its attachment go to the handler together in one session.
		   // Whatever the handler persists for both is written by the same flush in the finally
		   // block.
		   return handleAddGenericAdapterType(session, tenantVO,adapterTypeVO, attachmentVO);
		}
		catch ( java.lang.Throwable th ) {
			throw new LoggableEJBException(
				"TestCaseServiceBean.addGenericAdapterType ",
				new Exception( th.toString( ) ,th));
		}
		finally {
			if ( session != null ) {
				try{
					try {
						if(!ctx.getRollbackOnly()) session.flush();
					} finally {
						session.close( );			
					}
				}
				catch ( HibernateException he ) {
					throw he;
				}  
			} //end session!=null
		}  
	}
	
	
  /**
   * Deriving classes implement this method, rest of other parts of the logic is same for them
  */
	protected abstract StatusVO handleUploadCustomAdapterJar (
			Session session,TenantVO tenantVO,AttachmentVO attachmentVO) throws StestException ;
	
	/**
	 * This method declares StestException but has no branch for it. A StestException from
	 * getSession or the handler is wrapped as LoggableEJBException like any other Throwable, so
	 * callers never receive the checked type from here. Rollback-only is also not set before the
	 * flush.
	 */
	public StatusVO uploadCustomAdapterJar(TenantVO tenantVO,AttachmentVO attachmentVO) 
			throws StestException {
		Session session = null;
		try {
		   session=getSession(tenantVO);
		   // The handler receives tenantVO as well as the session that was opened from it,
		   // followed by the attachment.
		   return handleUploadCustomAdapterJar(session, tenantVO, attachmentVO);
		}
		catch ( java.lang.Throwable th ) {
			throw new LoggableEJBException(
				"TestCaseServiceBean.uploadCustomAdapterJar ",
				new Exception( th.toString( ) ,th));
		}
		finally {
			if ( session != null ) {
				try{
					try {
						if(!ctx.getRollbackOnly()) session.flush();
					} finally {
						session.close( );			
					}
				}
				catch ( HibernateException he ) {
					throw he;
				}  
			} //end session!=null
		}  
	}
	
  /**
   * Deriving classes implement this method, rest of other parts of the logic is same for them
  */
	protected abstract ArrayList handleGetListOfAutomationTypes (
			Session session,TenantVO tenantVO,ArrayList <Long>categoryId,Boolean isIncludeInactiveAdapters);
	
	/**
	 * Reads automation types. categoryId and isIncludeInactiveAdapters reach the handler as given,
	 * null included, so how null filters behave is decided by the subclass.
	 */
	public ArrayList getListOfAutomationTypes(TenantVO tenantVO,ArrayList <Long>categoryId,Boolean isIncludeInactiveAdapters) {
		Session session = null;
		try {
		   session=getSession(tenantVO);
		   // The raw ArrayList from the handler is returned to the caller only after the finally
		   // block has flushed and closed the session.
		   return handleGetListOfAutomationTypes(session, tenantVO,categoryId,isIncludeInactiveAdapters);
		}
		catch ( java.lang.Throwable th ) {
			throw new LoggableEJBException(
				"TestCaseServiceBean.getListOfAutomationTypes ",
				new Exception( th.toString( ) ,th));
		}
		finally {
			if ( session != null ) {
				try{
					try {
						// The flush runs on this read path too when the transaction is not
						// rollback-only. It writes only entities the handler loaded and changed,
						// so a pure read writes nothing.
						if(!ctx.getRollbackOnly()) session.flush();
					} finally {
						session.close( );			
					}
				}
				catch ( HibernateException he ) {
					throw he;
				}  
			} //end session!=null
		}  
	}
	

  /**
   * Deriving classes implement this method, rest of other parts of the logic is same for them
  */
	protected abstract DomainValueVO handleGetGenericadapterPhoto (
			Session session,TenantVO tenantVO,DomainValueVO adapterTypeVO);
	
	/**
	 * The public name is getGenericAdapterPhoto, but the handler is handleGetGenericadapterPhoto
	 * with a lowercase a. A subclass must override that exact spelling for this wrapper to reach
	 * it.
	 */
	public DomainValueVO getGenericAdapterPhoto(TenantVO tenantVO,DomainValueVO adapterTypeVO) {
		Session session = null;
		try {
		   session=getSession(tenantVO);
		   return handleGetGenericadapterPhoto(session, tenantVO,adapterTypeVO);
		}
		catch ( java.lang.Throwable th ) {
			throw new LoggableEJBException(
				"TestCaseServiceBean.getGenericAdapterPhoto ",
				new Exception( th.toString( ) ,th));
		}
		finally {
			if ( session != null ) {
				try{
					try {
						if(!ctx.getRollbackOnly()) session.flush();
					} finally {
						session.close( );			
					}
				}
				catch ( HibernateException he ) {
					throw he;
				}  
			} //end session!=null
		}  
	}
	

	
	
	  /**
	   * Deriving classes implement this method, rest of other parts of the logic is same for them
	  */
		protected abstract ALMStatusVO handleAddTestCase (
				Session session,TenantVO tenantVO,TestCaseCrudVO testCaseCrudVO) throws StestException ;
		
		/**
		 * Test-case creation uses the same checked contract as addFolder. Inserts queued by the
		 * handler are written at the latest by the flush in the finally block, and that flush is
		 * skipped once rollback-only has been set.
		 */
		public ALMStatusVO addTestCase(TenantVO tenantVO,TestCaseCrudVO testCaseCrudVO) 
				throws StestException  {
			Session session = null;
			try {
			   session=getSession(tenantVO);
			   // The status value is computed here, before the finally block runs. If the later
			   // flush throws, that status is discarded and the caller receives the
			   // HibernateException instead.
			   return handleAddTestCase(session, tenantVO, testCaseCrudVO);
			}
			catch ( StestException e ) {			
				ctx.setRollbackOnly( );
				throw e;
			}
			catch ( java.lang.Throwable th ) {
				throw new LoggableEJBException(
					"TestCaseServiceBean.addTestCase ",
					new Exception( th.toString( ) ,th));
			}
			finally {
				if ( session != null ) {
					try{
						try {
							if(!ctx.getRollbackOnly()) session.flush();
						} finally {
							session.close( );			
						}
					}
					catch ( HibernateException he ) {
						throw he;
					}  
				} //end session!=null
			}  
		} 

		  /**
		   * Deriving classes implement this method, rest of other parts of the logic is same for them
		  */
			protected abstract ALMStatusVO handleUpdateTestCase (
					Session session,TenantVO tenantVO,TestCaseCrudVO testCaseCrudVO) throws StestException ;
			
			/**
			 * Update counterpart of addTestCase, with the same parameters and the same
			 * StestException handling. A StestException raised by the handler therefore leaves
			 * none of this session's changes flushed.
			 */
			public ALMStatusVO updateTestCase(TenantVO tenantVO,TestCaseCrudVO testCaseCrudVO) 
					throws StestException  {
				Session session = null;
				try {
				   session=getSession(tenantVO);
				   return handleUpdateTestCase(session, tenantVO, testCaseCrudVO);
				}
				catch ( StestException e ) {			
					ctx.setRollbackOnly( );
					throw e;
				}
				catch ( java.lang.Throwable th ) {
					throw new LoggableEJBException(
						"TestCaseServiceBean.updateTestCase ",
						new Exception( th.toString( ) ,th));
				}
				finally {
					if ( session != null ) {
						try{
							try {
								if(!ctx.getRollbackOnly()) session.flush();
							} finally {
								session.close( );			
							}
						}
						catch ( HibernateException he ) {
							throw he;
						}  
					} //end session!=null
				}  
			}  
			
			
			  /**
			   * Deriving classes implement this method, rest of other parts of the logic is same for them
			  */
				protected abstract ALMStatusVO handleAddTestStep (
						Session session,TenantVO tenantVO,TestStepCrudVO testStepCrudVO) ;
				
				/**
				 * Step creation declares no checked exception. Every failure, including a missing
				 * tenant schema, leaves as LoggableEJBException, and the flush still runs
				 * afterwards unless something else set rollback-only.
				 */
				public ALMStatusVO addTestStep(TenantVO tenantVO,TestStepCrudVO testStepCrudVO)   {
					Session session = null;
					try {
					   session=getSession(tenantVO);
					   // The handler receives the tenant as well as the step VO, so it has more
					   // than the session to work with.
					   return handleAddTestStep(session, tenantVO, testStepCrudVO);
					}
					catch ( java.lang.Throwable th ) {
						throw new LoggableEJBException(
							"TestCaseServiceBean.addTestStep ",
							new Exception( th.toString( ) ,th));
					}
					finally {
						if ( session != null ) {
							try{
								try {
									if(!ctx.getRollbackOnly()) session.flush();
								} finally {
									session.close( );			
								}
							}
							catch ( HibernateException he ) {
								throw he;
							}  
						} //end session!=null
					}  
				} 
		

		  /**
		   * Deriving classes implement this method, rest of other parts of the logic is same for them
		  */
			protected abstract ALMStatusVO handleUpdateTestStep (
					Session session,TenantVO tenantVO,TestStepCrudVO testStepCrudVO) ;
			
			/**
			 * Mirrors addTestStep for updates. With no StestException branch, if the handler fails
			 * part way, changes it made before failing are still pending and the finally block
			 * flushes them before the wrapped exception propagates.
			 */
			public ALMStatusVO updateTestStep(TenantVO tenantVO,TestStepCrudVO testStepCrudVO)   {
				Session session = null;
				try {
				   session=getSession(tenantVO);
				   return handleUpdateTestStep(session, tenantVO, testStepCrudVO);
				}
				catch ( java.lang.Throwable th ) {
					throw new LoggableEJBException(
						"TestCaseServiceBean.updateTestStep ",
						new Exception( th.toString( ) ,th));
				}
				finally {
					if ( session != null ) {
						try{
							try {
								if(!ctx.getRollbackOnly()) session.flush();
							} finally {
								session.close( );			
							}
						}
						catch ( HibernateException he ) {
							throw he;
						}  
					} //end session!=null
				}  
			}
			
		  /**
		   * Deriving classes implement this method, rest of other parts of the logic is same for them
		  */
			protected abstract ALMStatusVO handleDeleteTestSteps (
					Session session,Long testCaseVersionId,String stepIdCSV,String userId);
			
			/**
			 * tenantVO only selects the session and is not forwarded. The handler receives the
			 * version id, the stepIdCSV string exactly as given and userId, so splitting and
			 * validating the ids is left to the subclass.
			 */
			public ALMStatusVO deleteTestSteps(TenantVO tenantVO,Long testCaseVersionId,String stepIdCSV,String userId)   {
				Session session = null;
				try {
				   session=getSession(tenantVO);
				   return handleDeleteTestSteps(session, testCaseVersionId, stepIdCSV,userId);
				}
				catch ( java.lang.Throwable th ) {
					throw new LoggableEJBException(
						"TestCaseServiceBean.deleteTestSteps ",
						new Exception( th.toString( ) ,th));
				}
				finally {
					if ( session != null ) {
						try{
							try {
								if(!ctx.getRollbackOnly()) session.flush();
							} finally {
								session.close( );			
							}
						}
						catch ( HibernateException he ) {
							throw he;
						}  
					} //end session!=null
				}  
			}
			
		  /**
		   * Deriving classes implement this method, rest of other parts of the logic is same for them
		  */
			protected abstract List handleGetRequirementsForTestCase (
					Session session, TenantVO tenantVO, String testCaseId,
					Long blCasePK, String baselineId,Long userId, Long projectId,Long teamId, Boolean isTeamWorkspace);
			
			/**
			 * Every argument, including tenantVO, is forwarded in the same order. The Long ids and
			 * the Boolean isTeamWorkspace may arrive as null, because nothing here checks them.
			 */
			public List getRequirementsForTestCase (TenantVO tenantVO, String testCaseId,
					Long blCasePK, String baselineId,Long userId, Long projectId,Long teamId,Boolean isTeamWorkspace) {
				Session session = null;
				try {
				   session=getSession(tenantVO);
				   return handleGetRequirementsForTestCase(session, tenantVO, testCaseId,blCasePK,baselineId,userId,projectId,teamId,isTeamWorkspace);
				}
				catch ( java.lang.Throwable th ) {
					throw new LoggableEJBException(
						"TestCaseServiceBean.getRequirementsForTestCase ",
						new Exception( th.toString( ) ,th));
				}
				finally {
					if ( session != null ) {
						try{
							try {
								if(!ctx.getRollbackOnly()) session.flush();
							} finally {
								session.close( );			
							}
						}
						catch ( HibernateException he ) {
							throw he;
						}  
					} //end session!=null
				}  
			}  

			  /**
			   * Deriving classes implement this method, rest of other parts of the logic is same for them
			  */
				protected abstract ALMStatusVO handleLinkReqTcaseCoverage (
						Session session, Collection testCaseList, Collection requirementList, String userId,
						Long projectId) throws StestException ;
				
				/**
				 * Coverage linking with the checked contract. Its error label is
				 * 'linkRequirements', which linkReqTcaseCoverageImport also uses, so a logged
				 * label alone does not tell which of the two failed.
				 */
				public ALMStatusVO linkReqTcaseCoverage (TenantVO tenantVO, Collection testCaseList, Collection requirementList, String userId,Long projectId) 
				throws StestException{
					Session session = null;
					try {
					   session=getSession(tenantVO);
					   // tenantVO is not passed on. The two raw Collections, userId and projectId
					   // go to the handler unchanged, empty or null included.
					   return handleLinkReqTcaseCoverage(session, testCaseList,requirementList,userId,projectId);
					}
					catch ( StestException e ) {			
						ctx.setRollbackOnly( );
						throw e;
					}
					catch ( java.lang.Throwable th ) {
						throw new LoggableEJBException(
							"TestCaseServiceBean.linkRequirements ",
							new Exception( th.toString( ) ,th));
					}
					finally {
						if ( session != null ) {
							try{
								try {
									if(!ctx.getRollbackOnly()) session.flush();
								} finally {
									session.close( );			
								}
							}
							catch ( HibernateException he ) {
								throw he;
							}  
						} //end session!=null
					}  
				}  
				
			  /**
			   * Deriving classes implement this method, rest of other parts of the logic is same for them
			  */
				protected abstract TestCaseDetailsCrudVO handleGetBasicDetailsForTestCase (Session session,
						TenantVO tenantVO, Long testCaseVersionId, MasterDataQueryVO queryVO);
				
				/**
				 * Unchecked read of basic details by version id. Every failure is wrapped, and
				 * this wrapper never sets the rollback flag.
				 */
				public TestCaseDetailsCrudVO getBasicDetailsForTestCase (TenantVO tenantVO, Long testCaseVersionId, MasterDataQueryVO queryVO) {
					Session session = null;
					try {
					   session=getSession(tenantVO);
					   return handleGetBasicDetailsForTestCase(session, tenantVO, testCaseVersionId,queryVO);
					}
					catch ( java.lang.Throwable th ) {
						throw new LoggableEJBException(
							"TestCaseServiceBean.getBasicDetailsForTestCase ",
							new Exception( th.toString( ) ,th));
					}
					finally {
						if ( session != null ) {
							try{
								try {
									if(!ctx.getRollbackOnly()) session.flush();
								} finally {
									session.close( );			
								}
							}
							catch ( HibernateException he ) {
								throw he;
							}  
						} //end session!=null
					}  
				}	
				

				  /**
				   * Deriving classes implement this method, rest of other parts of the logic is same for them
				  */
					protected abstract List handleGetTestStepsForTestCase (Session session,
							TenantVO tenantVO, Long testCaseVersionId, Long projectId, Long userPk);
					
					/**
					 * Reads the steps of one test case version. projectId and userPk go straight
					 * to the handler, after the tenant and the version id.
					 */
					public List getTestStepsForTestCase (TenantVO tenantVO, Long testCaseVersionId, Long projectId, Long userPk) {
						Session session = null;
						try {
						   session=getSession(tenantVO);
						   return handleGetTestStepsForTestCase(session, tenantVO, testCaseVersionId, projectId, userPk);
						}
						catch ( java.lang.Throwable th ) {
							throw new LoggableEJBException(
								"TestCaseServiceBean.getTestStepsForTestCase ",
								new Exception( th.toString( ) ,th));
						}
						finally {
							if ( session != null ) {
								try{
									try {
										if(!ctx.getRollbackOnly()) session.flush();
									} finally {
										session.close( );			
									}
								}
								catch ( HibernateException he ) {
									throw he;
								}  
							} //end session!=null
						}  
					}  
							
		/**
		   * Deriving classes implement this method, rest of other parts of the logic is same for them
		  */
			protected abstract List handleGetTestCasesTree (
					Session session, TenantVO tenantVO, TestCaseQueryVO testCaseQueryVO);
			
			/**
			 * Tree read driven entirely by the query VO. Every failure, including a missing tenant
			 * schema, is wrapped as LoggableEJBException.
			 */
			public List getTestCasesTree(TenantVO tenantVO,TestCaseQueryVO testCaseQueryVO)
				{
				Session session = null;
				try {
				   session=getSession(tenantVO);
				   return handleGetTestCasesTree(session, tenantVO,testCaseQueryVO);
				}
				catch ( java.lang.Throwable th ) {
					throw new LoggableEJBException(
						"TestCaseServiceBean.getTestCasesTree ",
						new Exception( th.toString( ) ,th));
				}
				finally {
					if ( session != null ) {
						try{
							try {
								if(!ctx.getRollbackOnly()) session.flush();
							} finally {
								session.close( );			
							}
						}
						catch ( HibernateException he ) {
							throw he;
						}  
					} //end session!=null
				}  
			}
		  /**
		   * Deriving classes implement this method, rest of other parts of the logic is same for them
		  */
			protected abstract ALMStatusVO handleUploadTestScript (
					Session session, Long testCaseVerId, String userId, AttachmentVO attachmentVO, String testExecutionType) throws StestException;
			
			 /**
			  * Script upload with the checked contract. tenantVO only opens the session. The
			  * handler takes no tenant and receives the version id, userId, the attachment and the
			  * testExecutionType string.
			  */
			 public ALMStatusVO uploadTestScript (TenantVO tenantVO,Long testCaseVerId,String userId,  AttachmentVO attachmentVO, String testExecutionType) throws StestException{
				Session session = null;
				try {
				   session=getSession(tenantVO);
				   return handleUploadTestScript(session, testCaseVerId,userId, attachmentVO,testExecutionType);
				}
				catch ( StestException e ) {			
					ctx.setRollbackOnly( );
					throw e;
				}
				catch ( java.lang.Throwable th ) {
					throw new LoggableEJBException(
						"TestCaseServiceBean.uploadTestScript ",
						new Exception( th.toString( ) ,th));
				}
				finally {
					if ( session != null ) {
						try{
							try {
								if(!ctx.getRollbackOnly()) session.flush();
							} finally {
								session.close( );			
							}
						}
						catch ( HibernateException he ) {
							throw he;
						}  
					} //end session!=null
				}  
			} 
			 
			 

			  /**
			   * Deriving classes implement this method, rest of other parts of the logic is same for them
			  */
				protected abstract ScriptDataVO handleGetTestScriptForTestCase (Session session,
						TenantVO tenantVO,String pathToActionScript, Long testCaseVersionId);
				
				/**
				 * Reads a test script. The handler receives the tenant, then pathToActionScript,
				 * then the version id, in the order the caller gave them.
				 */
				public ScriptDataVO getTestScriptForTestCase (TenantVO tenantVO, String pathToActionScript, Long testCaseVersionId) {
					Session session = null;
					try {
					   session=getSession(tenantVO);
					   return handleGetTestScriptForTestCase(session, tenantVO, pathToActionScript,testCaseVersionId);
					}
					catch ( java.lang.Throwable th ) {
						throw new LoggableEJBException(
							"TestCaseServiceBean.getTestScriptForTestCase ",
							new Exception( th.toString( ) ,th));
					}
					finally {
						if ( session != null ) {
							try{
								try {
									if(!ctx.getRollbackOnly()) session.flush();
								} finally {
									session.close( );			
								}
							}
							catch ( HibernateException he ) {
								throw he;
							}  
						} //end session!=null
					}  
				}	
				
			  /**
			   * Deriving classes implement this method, rest of other parts of the logic is same for them
			  */
				protected abstract TestCaseMasterDataVO handleGetMasterData (
						Session session,TenantVO tenantVO,MasterDataQueryVO masterDataQueryVO)throws StestException;
				
				/**
				 * This is a master-data read, yet it still marks rollback-only on StestException.
				 * A failed lookup therefore dooms the whole container transaction it runs in, not
				 * just this session.
				 */
				public TestCaseMasterDataVO getMasterData(TenantVO tenantVO,MasterDataQueryVO masterDataQueryVO) throws StestException
					 {
					Session session = null;
					try {
					   session=getSession(tenantVO);
					   return handleGetMasterData(session, tenantVO,masterDataQueryVO);
					}
					catch ( StestException e ) {			
						ctx.setRollbackOnly( );
						throw e;
					}
					catch ( java.lang.Throwable th ) {
						throw new LoggableEJBException(
							"TestCaseServiceBean.getMasterData ",
							new Exception( th.toString( ) ,th));
					}
					finally {
						if ( session != null ) {
							try{
								try {
									if(!ctx.getRollbackOnly()) session.flush();
								} finally {
									session.close( );			
								}
							}
							catch ( HibernateException he ) {
								throw he;
							}  
						} //end session!=null
					}  
				}  
				
			  /**
			   * Deriving classes implement this method, rest of other parts of the logic is same for them
			  */
				protected abstract TestCaseDetailsCrudVO handleGetBasicDetailsAndMasterData (Session session,
						TenantVO tenantVO, Long testCaseVersionId, MasterDataQueryVO queryVO) throws StestException ;
				
				/**
				 * Overload keyed by a Long version id; a later overload takes a String caseID.
				 * Java chooses between them at compile time from the static type of the second
				 * argument. Each calls the handleGetBasicDetailsAndMasterData overload with
				 * matching parameter types.
				 */
				public TestCaseDetailsCrudVO getBasicDetailsAndMasterData (TenantVO tenantVO, Long testCaseVersionId, MasterDataQueryVO queryVO) throws StestException {
					Session session = null;
					try {
					   session=getSession(tenantVO);
					   return handleGetBasicDetailsAndMasterData(session, tenantVO, testCaseVersionId,queryVO);
					}
		
					catch (StestException e ) {			
						ctx.setRollbackOnly( );
						throw e;
					}	

					catch ( java.lang.Throwable th ) {
						throw new LoggableEJBException(
							"TestCaseServiceBean.getBasicDetailsAndMasterData ",
							new Exception( th.toString( ) ,th));
					}
					finally {
						if ( session != null ) {
							try{
								try {
									if(!ctx.getRollbackOnly()) session.flush();
								} finally {
									session.close( );			
								}
							}
							catch ( HibernateException he ) {
								throw he;
							}  
						} //end session!=null
					}  
				}	
				
				
				  /**
				   * Deriving classes implement this method, rest of other parts of the logic is same for them
				  */
					protected abstract TestStepCrudVO handleGetStep (Session session,
							TenantVO tenantVO, Long stepId, Long projectId, Long userPk);
					
					/**
					 * Reads one step by stepId. There is no checked path, so a StestException from
					 * getSession arrives at the caller wrapped.
					 */
					public TestStepCrudVO getStep (TenantVO tenantVO, Long stepId, Long projectId, Long userPk) {
						Session session = null;
						try {
						   session=getSession(tenantVO);
						   return handleGetStep(session, tenantVO, stepId, projectId, userPk);
						}
						catch ( java.lang.Throwable th ) {
							throw new LoggableEJBException(
								"TestCaseServiceBean.getStep ",
								new Exception( th.toString( ) ,th));
						}
						finally {
							if ( session != null ) {
								try{
									try {
										if(!ctx.getRollbackOnly()) session.flush();
									} finally {
										session.close( );			
									}
								}
								catch ( HibernateException he ) {
									throw he;
								}  
							} //end session!=null
						}  
					}

					
			  /**
			   * Deriving classes implement this method, rest of other parts of the logic is same for them
			  */
				protected abstract ALMStatusVO handleSaveAllTestSteps (
						Session session,TenantVO tenantVO,StepListVO stepListVO);
				
				/**
				 * Saves a whole StepListVO in one handler call. With no StestException branch, if
				 * the handler fails after changing some steps, those changes are still flushed in
				 * the finally block before the wrapped exception leaves.
				 */
				public ALMStatusVO saveAllTestSteps( TenantVO tenantVO,  StepListVO stepListVO ) {
					Session session = null;
					try {
					   session=getSession(tenantVO);
					   return handleSaveAllTestSteps(session, tenantVO, stepListVO);
					}
					catch ( java.lang.Throwable th ) {
						throw new LoggableEJBException(
							"TestCaseServiceBean.saveAllTestSteps ",
							new Exception( th.toString( ) ,th));
					}
					finally {
						if ( session != null ) {
							try{
								try {
									if(!ctx.getRollbackOnly()) session.flush();
								} finally {
									session.close( );			
								}
							}
							catch ( HibernateException he ) {
								throw he;
							}  
						} //end session!=null
					}  
				}
			
			//end saveAllTestSteps
			  /**
			   * Deriving classes implement this method, rest of other parts of the logic is same for them
			  */
				protected abstract ALMStatusVO handleRemoveLinkReqTcaseCoverage (
						Session session, Collection testCaseList, Collection requirementList, String userId,
						Long projectId) ;
				
				/**
				 * Unlinks coverage. Unlike linkReqTcaseCoverage, it has no checked path, and its
				 * error label reads 'removeLinkedRequirements'.
				 */
				public ALMStatusVO removeLinkReqTcaseCoverage (TenantVO tenantVO, Collection testCaseList, Collection requirementList, String userId,Long projectId) 
				{
					Session session = null;
					try {
					   session=getSession(tenantVO);
					   return handleRemoveLinkReqTcaseCoverage(session, testCaseList,requirementList,userId,projectId);
					}
					catch ( java.lang.Throwable th ) {
						throw new LoggableEJBException(
							"TestCaseServiceBean.removeLinkedRequirements ",
							new Exception( th.toString( ) ,th));
					}
					finally {
						if ( session != null ) {
							try{
								try {
									if(!ctx.getRollbackOnly()) session.flush();
								} finally {
									session.close( );			
								}
							}
							catch ( HibernateException he ) {
								throw he;
							}  
						} //end session!=null
					}  
				}
				

				
				  /**
				   * Deriving classes implement this method, rest of other parts of the logic is same for them
				  */
					protected abstract List handleGetLinkedDefects (
							Session session,Long testCaseVersionId);
					
					/**
					 * Only the version id reaches the handler; tenantVO serves just to open the
					 * session.
					 */
					public List getLinkedDefects (TenantVO tenantVO,Long testCaseVersionId) {
						Session session = null;
						try {
						   session=getSession(tenantVO);
						   return handleGetLinkedDefects(session, testCaseVersionId);
						}
						catch ( java.lang.Throwable th ) {
							throw new LoggableEJBException(
								"TestCaseServiceBean.getLinkedDefects ",
								new Exception( th.toString( ) ,th));
						}
						finally {
							if ( session != null ) {
								try{
									try {
										if(!ctx.getRollbackOnly()) session.flush();
									} finally {
										session.close( );			
									}
								}
								catch ( HibernateException he ) {
									throw he;
								}  
							} //end session!=null
						}  
					}  
					
					
					  /**
					   * Deriving classes implement this method, rest of other parts of the logic is same for them
					  */
						protected abstract ALMStatusVO handleRenameFolder (
								Session session,TenantVO tenantVO, FolderCrudVO folderCrudVO) throws StestException;
						
						/**
						 * Renaming follows the checked contract of addFolder and hands its handler
						 * the same FolderCrudVO type.
						 */
						public ALMStatusVO renameFolder(TenantVO tenantVO,FolderCrudVO folderCrudVO)
							throws StestException {
							Session session = null;
							try {
							   session=getSession(tenantVO);
							   return handleRenameFolder(session,tenantVO, folderCrudVO);
							}
							catch ( StestException e ) {			
								ctx.setRollbackOnly( );
								throw e;
							}
							catch ( java.lang.Throwable th ) {
								throw new LoggableEJBException(
									"TestCaseServiceBean.renameFolder ",
									new Exception( th.toString( ) ,th));
							}
							finally {
								if ( session != null ) {
									try{
										try {
											if(!ctx.getRollbackOnly()) session.flush();
										} finally {
											session.close( );			
										}
									}
									catch ( HibernateException he ) {
										throw he;
									}  
								} //end session!=null
							}  
						}
  







//end file

	/**
	 * <p>
	 * Deletes a test case folder
	 * </p>
	 */
	protected abstract ALMStatusVO handleDeleteTestCaseFolder(Session sess,TenantVO tenantVO,TestCaseQueryVO query)
	    throws StestException;

	/**
	 * Folder deletion with the checked contract. The caught variable is named stestVO but holds
	 * the StestException, which is rethrown unchanged after rollback-only is set.
	 */
	public ALMStatusVO deleteTestCaseFolder(TenantVO tenantVO,TestCaseQueryVO query)
		throws StestException
	{
		Session sess=null;
		try {
			sess=this.getSession(tenantVO); 
			return handleDeleteTestCaseFolder(sess,tenantVO,query);
		}
		catch (StestException stestVO) {
			ctx.setRollbackOnly();
			throw stestVO;
		}
		catch (Throwable t) {
			throw new LoggableEJBException("TestCaseServiceBean.deleteTestCaseFolder ",
			    new Exception(t.toString(), t));
		}
		finally{
			if(sess != null){
				try {
					try {
						if(!ctx.getRollbackOnly())
							sess.flush();
					} finally {
						sess.close();
					}
				}
				catch (HibernateException he) {
					throw he;
				}
			}
		}
	}

	/**
	 * <p>
	 * Deletes a particular test case
	 * </p>
	 */
	protected abstract ALMStatusVO handleDeleteTestCase(Session sess,TenantVO tenantVO,TestCaseQueryVO query)
	    throws StestException ;

	/**
	 * Test case deletion follows the same flow as deleteTestCaseFolder and takes the same
	 * TestCaseQueryVO to select what is deleted.
	 */
	public ALMStatusVO deleteTestCase(TenantVO tenantVO,TestCaseQueryVO query) throws StestException {
		Session sess=null;
		try {
			sess=this.getSession(tenantVO); 
			return handleDeleteTestCase(sess,tenantVO,query);
		}
		catch (StestException stestVO) {
			ctx.setRollbackOnly();
			throw stestVO;
		}
		catch (Throwable t) {
			throw new LoggableEJBException("TestCaseServiceBean.deleteTestCase ",
			    new Exception(t.toString(), t));
		}
		finally{
			if(sess != null){
				try {
					try {
						if(!ctx.getRollbackOnly())
							sess.flush();
					} finally {
						sess.close();
					}
				}
				catch (HibernateException he) {
					throw he;
				}
			}
		}
	}

	/**
	 * <p>
	 * Returns the test cases for requirement coverage traceability.
	 * </p>
	 */
	protected abstract EntityTraceabilityListVO handleGetAllTcasesforCoverageTraceability(Session sess,TenantVO tenantVO,
	    Long azProjectId, ALMQueryVO almQuery, MatrixVO matrixQuery);

	/**
	 * Traceability read with no checked path. The error label is spelled
	 * 'gtAllTcasesforCoverageTraceability', so a log search for the method name will not match it.
	 */
	public EntityTraceabilityListVO getAllTcasesforCoverageTraceability(TenantVO tenantVO,
	    Long azProjectId, ALMQueryVO almQuery, MatrixVO matrixQuery)
	{
		Session sess=null;
		try {
			sess=this.getSession(tenantVO); 
			return handleGetAllTcasesforCoverageTraceability(sess,tenantVO,azProjectId,almQuery,matrixQuery);
		}
		catch (Throwable t) {
			throw new LoggableEJBException(
			    "TestCaseServiceBean.gtAllTcasesforCoverageTraceability ", new Exception(
			        t.toString(), t));
		}
		finally{
			if(sess != null){
				try {
					try {
						if(!ctx.getRollbackOnly())
							sess.flush();
					} finally {
						sess.close();
					}
				}
				catch (HibernateException he) {
					throw he;
				}
			}
		}
	}

	/**
	 * <p>
	 * Returns the requirements for test cases.
	 * </p>
	 */
	protected abstract EntityTraceabilityListVO handleGetRequirementsForTestCases(Session sess,TenantVO tenantVO,
	    Long azProjectId, MatrixVO matrixQuery, ALMQueryVO almQuery, String[] columnIdCSV);

	/**
	 * Here matrixQuery comes before almQuery, the reverse of getAllTcasesforCoverageTraceability,
	 * and the handler takes the same order. columnIdCSV is a String array forwarded as given, null
	 * included.
	 */
	public EntityTraceabilityListVO getRequirementsForTestCases(TenantVO tenantVO,	    Long azProjectId,
	    MatrixVO matrixQuery, ALMQueryVO almQuery, String[] columnIdCSV)
	{
		Session sess=null;
		try {
			sess=this.getSession(tenantVO); 
			return handleGetRequirementsForTestCases(sess,tenantVO,azProjectId,matrixQuery,almQuery,columnIdCSV);
		}
		catch (Throwable t) {
			throw new LoggableEJBException(
			    "TestCaseServiceBean.getRequirementsForTestCases ", new Exception(t
			        .toString(), t));
		}
		finally{
			if(sess != null){
				try {
					try {
						if(!ctx.getRollbackOnly())
							sess.flush();
					} finally {
						sess.close();
					}
				}
				catch (HibernateException he) {
					throw he;
				}
			}
		}
	}

	/**
	 * <p>
	 * Returns a list of test cases based on the key parameters passed in query
	 * VO object
	 * </p>
	 */
	protected abstract TestCaseListVO handleGetOnlyTestCases(Session sess,TenantVO tenantVO,Long azProjectId,
	    Long azFolderId, ALMQueryVO query);

	/**
	 * Lists test cases in a project folder. azProjectId and azFolderId are forwarded unchecked, so
	 * a null folder id reaches the handler.
	 */
	public TestCaseListVO getOnlyTestCases(TenantVO tenantVO,Long azProjectId, Long azFolderId,
	    ALMQueryVO query)
	{
		Session sess=null;
		try {
			sess=this.getSession(tenantVO); 
			return handleGetOnlyTestCases(sess,tenantVO,azProjectId,azFolderId,query);
		}
		catch (Throwable t) {
			throw new LoggableEJBException("TestCaseServiceBean.getOnlyTestCases ",
			    new Exception(t.toString(), t));
		}
		finally{
			if(sess != null){
				try {
					try {
						if(!ctx.getRollbackOnly())
							sess.flush();
					} finally {
						sess.close();
					}
				}
				catch (HibernateException he) {
					throw he;
				}
			}
		}
	}

	/**
	 * <p>
	 * Checks out a particular test case
	 * </p>
	 */
	protected abstract ALMStatusVO handleCheckOutTestCase(Session sess,TenantVO tenantVO,CheckOutParamsVO checkoutParams)
	    throws StestException;

	/**
	 * Check-out with the checked contract. The CheckOutParamsVO goes to the handler together with
	 * the tenant.
	 */
	public ALMStatusVO checkOutTestCase(TenantVO tenantVO,CheckOutParamsVO checkoutParams) throws StestException {
		Session sess=null;
		try {
			sess=this.getSession(tenantVO); 
			return handleCheckOutTestCase(sess,tenantVO,checkoutParams);
		}
		catch (StestException stestVO) {
			ctx.setRollbackOnly();
			throw stestVO;
		}
		catch (Throwable t) {
			throw new LoggableEJBException("TestCaseServiceBean.checkOutTestCase ",
			    new Exception(t.toString(), t));
		}
		finally{
			if(sess != null){
				try {
					try {
						if(!ctx.getRollbackOnly())
							sess.flush();
					} finally {
						sess.close();
					}
				}
				catch (HibernateException he) {
					throw he;
				}
			}
		}
	}

	/**
	 * <p>
	 * Checks in a particular test case
	 * </p>
	 */
	protected abstract ALMStatusVO handleCheckInTestCase(Session sess,TenantVO tenantVO,TestCaseCrudVO testCase)
	    throws StestException;

	/**
	 * Check-in takes the full TestCaseCrudVO. Whatever the handler writes from it and the check-in
	 * state change share one flush.
	 */
	public ALMStatusVO checkInTestCase(TenantVO tenantVO,TestCaseCrudVO testCase) throws StestException {
		Session sess=null;
		try {
			sess=this.getSession(tenantVO); 
			return handleCheckInTestCase(sess,tenantVO,testCase);
		}
		catch (StestException stestVO) {
			ctx.setRollbackOnly();
			throw stestVO;
		}
		catch (Throwable t) {
			throw new LoggableEJBException("TestCaseServiceBean.checkInTestCase ",
			    new Exception(t.toString(), t));
		}
		finally{
			if(sess != null){
				try {
					try {
						if(!ctx.getRollbackOnly())
							sess.flush();
					} finally {
						sess.close();
					}
				}
				catch (HibernateException he) {
					throw he;
				}
			}
		}
	}

	/**
	 * <p>
	 * Updates and checks in a Test Case 
	 * </p>
	 */
	protected abstract ALMStatusVO handleUpdateAndCheckInTestCase(Session sess,TenantVO tenantVO,TestCaseCrudVO testCase)
	        throws StestException;

	/**
	 * Update and check-in run in one handler call inside one session. A StestException therefore
	 * marks the single transaction that holds both for rollback, and neither is flushed.
	 */
	public ALMStatusVO updateAndCheckInTestCase(TenantVO tenantVO,TestCaseCrudVO testCase) throws StestException {
		Session sess=null;
		try {
			sess=this.getSession(tenantVO); 
			return handleUpdateAndCheckInTestCase(sess,tenantVO,testCase);
		}
		catch (StestException stestVO) {
			ctx.setRollbackOnly();
			throw stestVO;
		}
		catch (Throwable t) {
			throw new LoggableEJBException("TestCaseServiceBean.updateAndCheckInTestCase ",
			    new Exception(t.toString(), t));
		}
		finally{
			if(sess != null){
				try {
					try {
						if(!ctx.getRollbackOnly())
							sess.flush();
					} finally {
						sess.close();
					}
				}
				catch (HibernateException he) {
					throw he;
				}
			}
		}
	}

	/**
	 * <p>
	 * Baselines a test case and returns the status of the operation
	 * </p>
	 */
	protected abstract ALMStatusVO handleBaselineTestCase(Session sess,CheckOutParamsVO baselineParams)
		    throws StestException;

	/**
	 * Baselining passes only the CheckOutParamsVO, named baselineParams, to its handler; the
	 * tenant is used only to open the session.
	 */
	public ALMStatusVO baselineTestCase(TenantVO tenantVO,CheckOutParamsVO baselineParams) throws StestException {
		Session sess=null;
		try {
			sess=this.getSession(tenantVO); 
			return handleBaselineTestCase(sess,baselineParams);
		}
		catch (StestException stestVO) {
			ctx.setRollbackOnly();
			throw stestVO;
		}
		catch (Throwable t) {
			throw new LoggableEJBException("TestCaseServiceBean.baselineTestCase ",
			    new Exception(t.toString(), t));
		}
		finally{
			if(sess != null){
				try {
					try {
						if(!ctx.getRollbackOnly())
							sess.flush();
					} finally {
						sess.close();
					}
				}
				catch (HibernateException he) {
					throw he;
				}
			}
		}
	}

	/**
	 * <p>
	 * Returns the version history of the testcase
	 * </p>
	 */
	protected abstract List handleGetTestCaseVersionHistory(Session sess,TenantVO tenantVO,String tcaseId,
	    boolean onlyTaggedVersion, Long userId, Long projectId);

	/**
	 * onlyTaggedVersion is a primitive boolean, so unlike the Long ids it can never reach the
	 * handler as null.
	 */
	public List getTestCaseVersionHistory(TenantVO tenantVO,String tcaseId, boolean onlyTaggedVersion,
	    Long userId, Long projectId)
	{
		Session sess=null;
		try {
			sess=this.getSession(tenantVO); 
			return handleGetTestCaseVersionHistory(sess,tenantVO,tcaseId,onlyTaggedVersion,userId,projectId);
		}
		catch (Throwable t) {
			throw new LoggableEJBException(
			    "TestCaseServiceBean.getTestCaseVersionHistory ", new Exception(t
			        .toString(), t));
		}
		finally{
			if(sess != null){
				try {
					try {
						if(!ctx.getRollbackOnly())
							sess.flush();
					} finally {
						sess.close();
					}
				}
				catch (HibernateException he) {
					throw he;
				}
			}
			
		}
	}

	
	/**
	 * <p>
	 * Retrieves basic details and master data of TestCase.
	 * </p>
	 */
	protected abstract TestCaseDetailsCrudVO handleGetBasicDetailsAndMasterData(Session sess,TenantVO tenantVO,String caseID,
	    MasterDataQueryVO query) throws StestException;

	/**
	 * String caseID overload of getBasicDetailsAndMasterData. It has the same checked flow as the
	 * Long version-id overload.
	 */
	public TestCaseDetailsCrudVO getBasicDetailsAndMasterData(TenantVO tenantVO,String caseID,
	    MasterDataQueryVO query) throws StestException
	{
		Session sess=null;
		try {
			sess=this.getSession(tenantVO); 
			return handleGetBasicDetailsAndMasterData(sess,tenantVO,caseID,query);
		}
		catch (StestException stestVO) {
			ctx.setRollbackOnly();
			throw stestVO;
		}
		catch (Throwable t) {
			throw new LoggableEJBException(
			    "TestCaseServiceBean.getBasicDetailsAndMasterData ", new Exception(t
			        .toString(), t));
		}
		finally{
			if(sess != null){
				try {
					try {
						if(!ctx.getRollbackOnly())
							sess.flush();
					} finally {
						sess.close();
					}
				}
				catch (HibernateException he) {
					throw he;
				}
			}
		}
	}

	/**
	 * <p>
	 * Worker method for work flow
	 * </p>
	 */
	protected abstract StatusVO handleProcessWorkflow(Session sess,TenantVO tenantVO,WorkflowParamsVO workflowParams)
	    throws StestException;

	/**
	 * Workflow step with the checked contract. It returns the broader StatusVO rather than
	 * ALMStatusVO.
	 */
	public StatusVO processWorkflow(TenantVO tenantVO,WorkflowParamsVO workflowParams) throws StestException {
		Session sess=null;
		try {
			sess=this.getSession(tenantVO); 
			return handleProcessWorkflow(sess,tenantVO,workflowParams);
		}
		catch (StestException stestVO) {
			ctx.setRollbackOnly();
			throw stestVO;
		}
		catch (Throwable t) {
			throw new LoggableEJBException("TestCaseServiceBean.processWorkflow ",
			    new Exception(t.toString(), t));
		}
		finally{
			if(sess != null){
				try {
					try {
						if(!ctx.getRollbackOnly())
							sess.flush();
					} finally {
						sess.close();
					}
				}
				catch (HibernateException he) {
					throw he;
				}
			}
		}
	}

	/**
	 * <p>
	 * Worker method for delegating user for TestCases under given
	 * WorkflowParamsVO
	 * </p>
	 */
	protected abstract StatusVO handleDelegateUserForTestCase(Session sess,TenantVO tenantVO,
	    WorkflowParamsVO workflowParams, boolean undoCheckOutTests) throws StestException;

	/**
	 * Delegation forwards the primitive undoCheckOutTests flag, so the handler always receives
	 * true or false, never null.
	 */
	public StatusVO delegateUserForTestCase(TenantVO tenantVO,WorkflowParamsVO workflowParams,
	    boolean undoCheckOutTests) throws StestException
	{
		Session sess=null;
		try {
			sess=this.getSession(tenantVO); 
			return handleDelegateUserForTestCase(sess,tenantVO,workflowParams,undoCheckOutTests);
		}
		catch (StestException stestVO) {
			ctx.setRollbackOnly();
			throw stestVO;
		}
		catch (Throwable t) {
			throw new LoggableEJBException(
			    "TestCaseServiceBean.delegateUserForTestCase ", new Exception(t
			        .toString(), t));
		}
		finally{
			if(sess != null){
				try {
					try {
						if(!ctx.getRollbackOnly())
							sess.flush();
					} finally {
						sess.close();
					}
				}
				catch (HibernateException he) {
					throw he;
				}
			}
		}
	}

	/**
	 * <p>
	 * Restores a test case to a particular version
	 * </p>
	 */
	protected abstract ALMStatusVO handleRestoreTestCaseVersion(Session sess,TenantVO tenantVO,
		    Long versionIdToBeRestored, CheckOutParamsVO checkoutParams) throws StestException;

	/**
	 * Restore forwards the version id to restore and the check-out parameters. A StestException
	 * marks the whole restore for rollback.
	 */
	public ALMStatusVO restoreTestCaseVersion(TenantVO tenantVO,Long versionIdToBeRestored,
	    CheckOutParamsVO checkoutParams) throws StestException
	{
		Session sess=null;
		try {
			sess=this.getSession(tenantVO); 
			return handleRestoreTestCaseVersion(sess,tenantVO,versionIdToBeRestored,checkoutParams);
		}
		catch (StestException stestVO) {
			ctx.setRollbackOnly();
			throw stestVO;
		}
		catch (Throwable t) {
			throw new LoggableEJBException(
			    "TestCaseServiceBean.restoreTestCaseVersion ", new Exception(t
			        .toString(), t));
		}
		finally{
			if(sess != null){
				try {
					try {
						if(!ctx.getRollbackOnly())
							sess.flush();
					} finally {
						sess.close();
					}
				}
				catch (HibernateException he) {
					throw he;
				}
			}
		}
	}

	/**
	 * <p>
	 * Publishes a particular test case version
	 * </p>
	 */
	protected abstract ALMStatusVO handlePublishTestCaseVersion(Session sess,Long versionIdToBePublished,
		        CheckOutParamsVO checkoutParams) throws StestException;

	/**
	 * Publishing passes no tenant to its handler, unlike unPublishTestCaseVersion, which does.
	 */
	public ALMStatusVO publishTestCaseVersion(TenantVO  tenantVO,Long versionIdToBePublished,
	    CheckOutParamsVO checkoutParams) throws StestException
	{
		Session sess = null;
		try{
			sess = getSession(tenantVO);
			return handlePublishTestCaseVersion(sess,versionIdToBePublished,checkoutParams);
		}catch(StestException stestVO){
			ctx.setRollbackOnly();
			throw stestVO;
		}
		catch (Throwable t) {
			throw new LoggableEJBException("TestCaseServiceBean.publishTestCaseVersion ", new Exception(t.toString(), t));
		}finally{
			if(sess!=null){
				try{
					try {
						if(!ctx.getRollbackOnly())
							sess.flush();
					} finally {
							sess.close();
					}
				}catch(HibernateException he){
					throw he;
				}
			}
		}
	}
	
	/**
	 * Handler for getWorkflowHistory. It declares no checked exception, so anything it throws
	 * reaches the wrapper's Throwable catch.
	 */
	protected abstract List handleGetWorkflowHistory(Session sess,TenantVO  tenantVO,String tcaseId,
	    Long userPK, Long projectId);
	
	/**
	 * Reads workflow history. Every failure is wrapped, and this wrapper never sets the rollback
	 * flag.
	 */
	public List getWorkflowHistory(TenantVO  tenantVO,String tcaseId, Long userPK, Long projectId)
	{
		Session sess = null;
		try{
			sess = getSession(tenantVO);
			return handleGetWorkflowHistory(sess,tenantVO,tcaseId,userPK,projectId);
		}catch(Throwable th){
			throw new LoggableEJBException("TestCaseServiceBean.getWorkflowHistory ", new Exception(th.toString(),th));
		}finally{
			if(sess!=null){
				try{
					try {
						if(!ctx.getRollbackOnly())
							sess.flush();
					} finally {
						sess.close();
					}
				}catch(HibernateException he){
					throw he;
				}
			}
		}
	}

	/**
	 * Changes the order of the test cases in the list
	 */
	protected abstract ALMStatusVO handleReorderTestCases(Session sess,ReorderVO reorderParams)
	    throws StestException;

	/**
	 * Reordering hands only the ReorderVO to its handler; the tenant serves just to open the
	 * session.
	 */
	public ALMStatusVO reorderTestCases(TenantVO  tenantVO,ReorderVO reorderParams) throws StestException {
		Session sess = null;
		try{
			sess = getSession(tenantVO);
			return handleReorderTestCases(sess,reorderParams);
		}catch(StestException stestVO){
			ctx.setRollbackOnly();
			throw stestVO;
		}catch(Throwable th){
			throw new LoggableEJBException("TestCaseServiceBean.reorderTestCases ", new Exception(th.toString(),th));
		}finally{
			if(sess!=null){
				try{
					try {
						if(!ctx.getRollbackOnly())
							sess.flush();
					} finally {
						sess.close();
					}
				}catch(HibernateException he){
					throw he;
				}
			}
		}
	}
	
	/**
	 * <p>
	 * UnPublishes a particular test case version
	 * </p>
	 */
	protected abstract ALMStatusVO handleUnPublishTestCaseVersion(Session sess,TenantVO tenantVO,Long versionIdToBeUnPublished,
	        CheckOutParamsVO checkoutParams) throws StestException;

	/**
	 * Un-publishing mirrors publishTestCaseVersion, but it forwards tenantVO to its handler as the
	 * second argument.
	 */
	public ALMStatusVO unPublishTestCaseVersion(TenantVO tenantVO,Long versionIdToBeUnPublished,
	    CheckOutParamsVO checkoutParams) throws StestException
	{
		Session sess = null;
		try{
			sess = getSession(tenantVO);
			return handleUnPublishTestCaseVersion(sess,tenantVO,versionIdToBeUnPublished,checkoutParams);
		}catch(StestException stestVO){
			ctx.setRollbackOnly();
			throw stestVO;
		}
		catch (Throwable t) {
			throw new LoggableEJBException("TestCaseServiceBean.unPublishTestCaseVersion ", new Exception(t.toString(), t));
		}finally{
			if(sess!=null){
				try{
					try {
						if(!ctx.getRollbackOnly())
							sess.flush();
					} finally {
							sess.close();
					}
				}catch(HibernateException he){
					throw he;
				}
			}
		}
	}
	
	/**
	 * This handler's parameter order puts tenantVO last; most handlers in this class take it right
	 * after the session.
	 */
	protected abstract ALMStatusVO handleUndoCheckOut(Session sess,CheckOutParamsVO undoCheckOutParamsVO,TenantVO tenantVO)
		    throws StestException;

	/**
	 * Undo check-out with the checked contract. The wrapper reorders its arguments to the
	 * handler's session, params, tenant order.
	 */
	public ALMStatusVO undoCheckOut(TenantVO tenantVO,CheckOutParamsVO undoCheckOutParamsVO) throws StestException {
		Session sess = null;
		try{
			sess = getSession(tenantVO);
			return handleUndoCheckOut(sess,undoCheckOutParamsVO,tenantVO);
		}catch(StestException stestVO){
			ctx.setRollbackOnly();
			throw stestVO;
		}catch(Throwable th){
			throw new LoggableEJBException("TestCaseServiceBean.undoCheckOut ", new Exception(th.toString(),th));
		}finally{
			if(sess!=null){
				try{
					try {
						if(!ctx.getRollbackOnly())
							sess.flush();
					} finally {
						sess.close();
					}
				}catch(HibernateException he){
					throw he;
				}
			}
		}
	}
	
	/**
	 * Export handler. Its wrapper turns the StestException it declares into rollback-only plus
	 * rethrow.
	 */
	protected abstract ALMStatusVO handleExportTestCases(Session sess,TenantVO tenantVO,ExportParamsVO exportParamsVO)
    	throws StestException;

	/**
	 * Export with the checked contract. Although it exports, a StestException marks the
	 * transaction rollback-only and skips the flush.
	 */
	public ALMStatusVO exportTestCases(TenantVO tenantVO,ExportParamsVO exportParamsVO) throws StestException {
		Session sess = null;
		try{
			sess = getSession(tenantVO);
			return handleExportTestCases(sess,tenantVO,exportParamsVO);
		}catch(StestException stestVO){
			ctx.setRollbackOnly();
			throw stestVO;
		}catch(Throwable th){
			throw new LoggableEJBException("TestCaseServiceBean.exportTestCases ", new Exception(th.toString(),th));
		}finally{
			if(sess!=null){
				try{
					try {
						if(!ctx.getRollbackOnly())
							sess.flush();
					} finally {
						sess.close();
					}
				}catch(HibernateException he){
					throw he;
				}
			}
		}
	}
	

	/**
	 * <p>
	 * Exports the test cases template
	 * </p>
	 */
	protected abstract ALMStatusVO handleExportTestsTemplate(Session sess,TenantVO tenantVO,ExportParamsVO exportParamsVO)
	    throws StestException;

	/**
	 * Template export with the same flow as exportTestCases and the same ExportParamsVO type.
	 */
	public ALMStatusVO exportTestsTemplate(TenantVO tenantVO,ExportParamsVO exportParamsVO) throws StestException 
	{
		Session sess = null;
		try{
			sess = getSession(tenantVO);
			return handleExportTestsTemplate(sess,tenantVO,exportParamsVO);
		}catch(StestException stestVO){
			ctx.setRollbackOnly();
			throw stestVO;
		}catch(Throwable th){
			throw new LoggableEJBException("TestCaseServiceBean.exportTestsTemplate ", new Exception(th.toString(),th));
		}finally{
			if(sess!=null){
				try{
					try {
						if(!ctx.getRollbackOnly())
							sess.flush();
					} finally {
						sess.close();
					}
				}catch(HibernateException he){
					throw he;
				}
			}	
		}
	}
	
	
	/**
	 * <p>
	 * Exports the requirement coverage matrix
	 * </p>
	 */
	protected abstract ALMStatusVO handleExportReqCoverageMatrix(Session sess,TenantVO tenantVO,ExportParamsVO exportParamsVO)
    	throws StestException;

	/**
	 * Coverage matrix export with the same checked flow. A StestException leaves unchanged once
	 * rollback-only is set.
	 */
	public ALMStatusVO exportReqCoverageMatrix(TenantVO tenantVO,ExportParamsVO exportParamsVO) throws StestException {
		Session sess = null;
		try{
			sess = getSession(tenantVO);
			return handleExportReqCoverageMatrix(sess,tenantVO,exportParamsVO);
		}catch(StestException stestVO){
			ctx.setRollbackOnly();
			throw stestVO;
		}catch(Throwable th){
			throw new LoggableEJBException("TestCaseServiceBean.exportReqCoverageMatrix ", new Exception(th.toString(),th));
		}finally{
			if(sess!=null){
				try{
					try {
						if(!ctx.getRollbackOnly())
							sess.flush();
					} finally {
						sess.close();
					}
				}catch(HibernateException he){
					throw he;
				}
			}	
		}
	}
	
	/**
	 * <p>
	 * Copies Test Cases
	 * </p>
	 */
	protected abstract ALMStatusVO handleCopyTestCases(Session sess,TenantVO tenantVO,TestCaseCopyParamsVO copyParamsVO)
    	throws StestException;
	

 
     /**
      * This method handles copying of all selected TestCases
      * 
      * @param tenantVO The tenant value objects
      * @param params The parameters which includes the list of tccases to be copied.
      * @return The status of the copy operation.
      * @throws StestException Throws StestException if the copy fails
      */
     public ALMStatusVO copyTestCases( TenantVO tenantVO, TestCaseCopyParamsVO params) throws StestException
     {
         Session session = null;     
 		try
 		{
 		    session = getSession(tenantVO);
 		    // tenantVO is forwarded along with the copy parameters. A StestException from this
 		    // call sets rollback-only below, so nothing this call copied is flushed.
 		    return handleCopyTestCases(session, tenantVO,params);
 		}
         catch (StestException e) 
         {
             ctx.setRollbackOnly();
             throw e;
         }
 		catch ( Throwable th )
 		{               
             throw new LoggableEJBException("TestCaseServiceBean.copyTestCases ", new Exception(th.toString(), th));
 		}
 		finally
 		{
 		    if(session!=null)
 		        {
 	                try 
 	                {
 	                    try {
	 	                    // flush only when the transaction is not marked for rollback
	 	                    if(!ctx.getRollbackOnly())
	 	                        session.flush();
 	                    } finally {
	 	                    // Close runs whether or not the flush ran. A flush failure reaches the catch
	 	                    // only after this finally, so close still runs in that case.
	 	                    session.close();
 	                    }
 	                } 
 	                catch (HibernateException he) 
 	                {
 	                    throw he;
 	                }
 		        }
 
 		}
 	}
     
    
     /*
      * Handler to link coverage with requirement.
      */
     protected abstract ALMStatusVO handleLinkReqTcaseTraceabilityCoverage(Session session, Map traceabilityMap, String userId, Long projectId);

     /**
      * Links requirements and test cases using the given traceability map.
      */
     public ALMStatusVO linkReqTcaseTraceabilityCoverage(TenantVO tenantVO, Map traceabilityMap,String userId,Long projectId)
     {
 		Session session = null;
 		try
 		{
 		    session = getSession(tenantVO);
 		    // The raw traceabilityMap is forwarded unchecked. This wrapper has no StestException
 		    // branch, and its error label reads 'tcaseTraceabilityCoverage'.
 		    return handleLinkReqTcaseTraceabilityCoverage(session, traceabilityMap,userId,projectId);
 		}
 		catch( Throwable th)
 		{
 		    throw new LoggableEJBException("TestCaseServiceBean.tcaseTraceabilityCoverage ", new Exception(th.toString(), th));               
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
 	                catch (HibernateException he) 
 	                {
 	                    throw he;
 	                }
 		        }
 
 		}
 	}

     /*
      * Handler to link requirement with test case
      */
     protected abstract ALMStatusVO handleLinkReqTcaseCoverageImport(Session session, Collection testCaseList, Collection requirementList,String userId, Long projId, boolean isTestCaseExport) throws StestException;

     /**
      * Links the given test cases with the given requirements.
      */
     public ALMStatusVO linkReqTcaseCoverageImport(TenantVO tenantVO, Collection testCaseList, Collection requirementList, String userId, Long projId, boolean isTestCaseExport) throws StestException
     {
 		Session session = null;
 		try
 		{
 		    session = getSession(tenantVO);
 		    // This method declares StestException but catches only Throwable. A StestException
 		    // from the handler therefore leaves wrapped as LoggableEJBException, with no rollback
 		    // flag set. Its label 'linkRequirements' is shared with linkReqTcaseCoverage.
 		    return handleLinkReqTcaseCoverageImport(session, testCaseList, requirementList,userId, projId, isTestCaseExport);
 		}
 		catch (Throwable th)
 		{
 		    throw new LoggableEJBException("TestCaseServiceBean.linkRequirements ", new Exception(th.toString(), th));               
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
 	                catch (HibernateException he) 
 	                {
 	                    throw he;
 	                }
 		        }
 
 		}
 	}

     
     /**
      * Handler to clone test cases.
      * @param session The hibernate session object.
      * @param params The ReorderVO object containing the testcase info
      * @return The status of the operation.
      */
     protected abstract ALMStatusVO handleCloneTestCases(Session session,TenantVO tenantVO,ReorderVO params) throws StestException;

     /**
      * This method handles cloning of test cases.
      * @param tenantVO The Tenant VO object (security).
      * @param params The ReorderVO object containing the test cases
      * @return The status of the clone operation.
      */
     public ALMStatusVO cloneTestCases( TenantVO tenantVO,ReorderVO params) throws StestException
     {
 		Session session = null;
		try
 		{
 			session = getSession(tenantVO);
 			// Cloning passes tenantVO and the ReorderVO. A StestException marks every clone made
 			// in this call for rollback.
 			return handleCloneTestCases(session, tenantVO,params);
 		}
         catch (StestException e) 
         {
             ctx.setRollbackOnly();
             throw e;
         }
 		catch (Throwable th)
 		{
 		    throw new LoggableEJBException("TestCaseServiceBean.cloneTestCases ", new Exception(th.toString(), th));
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
 	                catch (HibernateException he) 
 	                {
 	                    throw he;
 	                }
 		        }
 
 		}
 	}
     

     /**
      * Handler for baselineSelectedTestCases. It declares no checked exception and returns a raw
      * Map.
      */
     protected abstract Map handleBaselineSelectedTestCases(Session session,TestCaseQueryVO queryVO, BaselineParamsVO baselineParams);

 
     /**
      * Baselines the selected test cases.
      */
     public Map baselineSelectedTestCases(TenantVO tenantVO, TestCaseQueryVO queryVO, BaselineParamsVO baselineParams)
     {
     	Session session = null;
 		try
 		{
 		    session = getSession(tenantVO);
 		    // There is no StestException path. Any handler failure is wrapped and rollback-only is
 		    // not set, so changes the handler made before failing are flushed in the finally
 		    // block.
 		    return handleBaselineSelectedTestCases(session, queryVO, baselineParams);
 		}  
 		catch (Throwable th)
 		{
 		    throw new LoggableEJBException("TestCaseServiceBean.baselineSelectedTestCases ", new Exception(th.toString(), th));               
 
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
 	                catch (HibernateException he) 
 	                {
 	                    throw he;
 	                }
 		        }
 		}
     }
 
     /**
      * Handler for publishSelectedTestCaseVersions. Unlike the baseline handler, it declares
      * StestException.
      */
     protected abstract Map handlePublishSelectedTestCaseVersions(Session session,TestCaseQueryVO queryVO, BaselineParamsVO baselineParams) throws StestException;
        
 
     /**
      * Publishes the selected test case versions.
      * 
      * @param tenantVO The tenant VO to connect to the database.
      * @param queryVO The Query VO containing search parameters.
      * @param baselineParams The baseline parameters
      */
     public Map publishSelectedTestCaseVersions(TenantVO tenantVO, TestCaseQueryVO queryVO, BaselineParamsVO baselineParams) throws StestException
     {
     	Session session = null;
 		try
 		{
 		    session = getSession(tenantVO);
 		    // Same inputs as baselineSelectedTestCases, but with the checked contract, so a
 		    // StestException here skips the flush.
 		    return handlePublishSelectedTestCaseVersions(session, queryVO, baselineParams);
 		}  
 		catch (StestException e) 
         {
             ctx.setRollbackOnly();
             throw e;
         }
 		catch (Throwable th)
 		{
 		    throw new LoggableEJBException("TestCaseServiceBean.publishSelectedTestCaseVersions ", new Exception(th.toString(), th));               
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
 	                catch (HibernateException he) 
 	                {
 	                    throw he;
 	                }
 		        }
 		}
     }
     
     /**
      * Handler that takes both the test case VO and the check-out parameters; no tenant is passed
      * to it.
      */
     protected abstract ALMStatusVO handleCheckInTagPublishTestCase(Session session, TestCaseCrudVO testCaseCrudVO, CheckOutParamsVO params) throws StestException;
 
     /**
      * Check-in, tag and publish go through a single handler call and session. One StestException
      * therefore marks all three for rollback.
      */
     public ALMStatusVO checkInTagPublishTestCase(TenantVO tenantVO, TestCaseCrudVO testCaseCrudVO, CheckOutParamsVO params) throws StestException
     {
         Session session = null;     
 		try
 		{
 		    session = getSession(tenantVO);
 		    return handleCheckInTagPublishTestCase(session, testCaseCrudVO,params);
 		}
         catch (StestException e) 
         {
             ctx.setRollbackOnly();
             throw e;
         }
 		catch ( Throwable th )
 		{               
             throw new LoggableEJBException("TestCaseServiceBean.checkInTagPublishTestCase ", new Exception(th.toString(), th));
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
 	                catch (HibernateException he) 
 	                {
 	                    throw he;
 	                }
 		        }
 
 		}
     }
 
     /**
      * Handler for addParameter. Apart from the session, it receives only the InputParamVO.
      */
     protected abstract ALMStatusVO handleAddParameter(Session session, InputParamVO inputParamVO) throws StestException;
 
 
     /**
      * Adds an input parameter with the checked contract; tenantVO is used only to open the
      * session.
      */
     public ALMStatusVO addParameter(TenantVO tenantVO,InputParamVO inputParamVO) throws StestException
     {
     	Session session = null;
 		try
 		{
 			session = getSession(tenantVO);
 			return handleAddParameter(session, inputParamVO);
 		}			
 		catch (StestException e) 
         {
             ctx.setRollbackOnly();
             throw e;
         }
 		catch (Throwable th)
 		{
 		    throw new LoggableEJBException("TestCaseServiceBean.addParameter ", new Exception(th.toString(), th));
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
 	                catch (HibernateException he) 
 	                {
 	                    throw he;
 	                }
 		        }
 
 		}
 	}
 
     
     /**
      * Handler for selectParameter. isFromStepWin is primitive, so it is always true or false.
      */
     protected abstract ALMStatusVO handleSelectParameter(Session session,Long stepId, List inputParamVOList,boolean isFromStepWin);
 
 
     /**
      * Parameter selection with no checked path. The raw inputParamVOList goes to the handler as
      * given, whether null or empty.
      */
     public ALMStatusVO selectParameter(TenantVO tenantVO,Long stepId, List inputParamVOList,boolean isFromStepWin)
     {
 		Session session = null;
 		try
 		{
 		    session = getSession(tenantVO);
 		    return handleSelectParameter(session, stepId, inputParamVOList,isFromStepWin);
 		}  		
 		catch (Throwable th)
 		{
 		    throw new LoggableEJBException("TestCaseServiceBean.selectParameter ", new Exception(th.toString(), th));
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
 	                catch (HibernateException he) 
 	                {
 	                    throw he;
 	                }
 		        }
 
 		}
 	}
     
     /**
      * Handler for getInputParams. The InputParamVO acts as the query.
      */
     protected abstract List handleGetInputParams(Session session, InputParamVO inputParamVO);
 
 
     /**
      * Reads input parameters. Every failure is wrapped, and this wrapper never sets the rollback
      * flag.
      */
     public List getInputParams(TenantVO tenantVO,InputParamVO inputParamVO)
     {
     	Session session = null;
 		try
 		{
 		    session = getSession(tenantVO);
 		    return handleGetInputParams(session, inputParamVO);
 		}  		
 		catch (Throwable th)
 		{
 		    throw new LoggableEJBException("TestCaseServiceBean.getInputParams ", new Exception(th.toString(), th));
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
 	                catch (HibernateException he) 
 	                {
 	                    throw he;
 	                }
 		        }
 		}
 	}
     
     
     /**
      * Handler for deleteParameters. It receives the id array exactly as the caller passed it.
      */
     protected abstract ALMStatusVO handleDeleteParameters(Session session, Long[] parameterIds);
 
 
     /**
      * Deletes parameters by id. A null or empty array is forwarded unchanged, so what it means is
      * up to the handler.
      */
     public ALMStatusVO deleteParameters(TenantVO tenantVO, Long[] parameterIds)
     {
     	Session session = null;
 		try
 		{
 		    session = getSession(tenantVO);
 		    return handleDeleteParameters(session, parameterIds);
 		}  		
 		catch ( Throwable th )
 		{
 		    throw new LoggableEJBException("TestCaseServiceBean.deleteParameters ", new Exception(th.toString(), th));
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
 	                catch (HibernateException he) 
 	                {
 	                    throw he;
 	                }
 		        }
 		}
 	}
     
     /**
      * Handler for saveParameters. It receives the raw list with no checked exception declared.
      */
     protected abstract ALMStatusVO handleSaveParameters(Session session, List paramVOList);
 
 
     /**
      * Saves a parameter list. If the handler fails part way, whatever it changed before failing
      * is still flushed before the wrapped exception leaves.
      */
     public ALMStatusVO saveParameters(TenantVO tenantVO, List paramVOList)
     {
         Session session = null;
 		try
 		{
 		    session = getSession(tenantVO);
 		    return handleSaveParameters(session, paramVOList);
 		}  		
 		catch ( Throwable th )
 		{
 		    throw new LoggableEJBException("TestCaseServiceBean.saveParameters ", new Exception(th.toString(), th));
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
 	                catch (HibernateException he) 
 	                {
 	                    throw he;
 	                }
 		        }
 		}
 	}
    
     /**
      * Handler that receives the called step id array and latestApprovedVersionId unchanged.
      */
     protected abstract ALMStatusVO handleUpdateCalledTestSteps(Session session, Long[] calledStepIdsArray,
             Long latestApprovedVersionId);
 
 
     /**
      * No checked path. Every failure becomes LoggableEJBException after the finally block has
      * flushed and closed the session.
      */
     public ALMStatusVO updateCalledTestSteps(TenantVO tenantVO, Long[] calledStepIdsArray,Long latestApprovedVersionId)
     {
     	Session session = null;
 		try
 		{
 		    session = getSession(tenantVO);
 		    return handleUpdateCalledTestSteps(session, calledStepIdsArray, latestApprovedVersionId);
 		}  		
 		catch ( Throwable th )
 		{
 		    throw new LoggableEJBException("TestCaseServiceBean.updateCalledTestSteps ", new Exception(th.toString(), th));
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
 	                catch (HibernateException he) 
 	                {
 	                    throw he;
 	                }
 		        }
 		}
 	}
 
     
     /**
      * Dataset creation handler. It receives the tenant as well as the DatasetVO.
      */
     protected abstract ALMStatusVO handleAddDataset(Session session, TenantVO tenantVO, DatasetVO datasetVO) throws StestException;
 
 
     /**
      * Dataset creation with the checked contract. A StestException skips the flush, so the new
      * dataset is not written from this session.
      */
     public ALMStatusVO addDataset(TenantVO tenantVO, DatasetVO datasetVO) throws StestException
     {
     	Session session = null;
 		try
 		{
 		    session = getSession(tenantVO);
 		    return handleAddDataset(session, tenantVO, datasetVO);
 		}  		
 		catch (StestException e) 
         {
             ctx.setRollbackOnly();
             throw e;
         }
 		catch (Throwable th)
 		{
 		    throw new LoggableEJBException("TestCaseServiceBean.addDataset ", new Exception(th.toString(), th));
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
 	                catch (HibernateException he) 
 	                {
 	                    throw he;
 	                }
 		        }
 
 		}
 	}
     
     
     /**
      * Handler that returns a DatasetVO for the one passed in. It may throw StestException.
      */
     protected abstract DatasetVO handleGetDatasetMasterConfig(Session session, DatasetVO datasetVO) throws StestException;
 
     /**
      * This is a read, yet a StestException still sets rollback-only, which dooms any container
      * transaction it joins.
      */
     public DatasetVO getDatasetMasterConfig(TenantVO tenantVO, DatasetVO datasetVO) throws StestException
     {
         Session session = null;
         try
         {
             session = getSession(tenantVO);
             return handleGetDatasetMasterConfig(session, datasetVO);
         }          
         catch (StestException e) 
         {
             ctx.setRollbackOnly();
             throw e;
         }
         catch (Throwable th)
         {
             throw new LoggableEJBException("TestCaseServiceBean.getDatasetMasterConfig ", new Exception(th.toString(), th));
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
                     catch (HibernateException he) 
                     {
                         throw he;
                     }
                 }
 
         }
     }
     
     /**
      * Handler that receives the tenant and a DatasetDetailsListVO, and returns a
      * DatasetDetailsListVO.
      */
     protected abstract DatasetDetailsListVO handleFetchAllDatasets(Session session, TenantVO tenantVO, DatasetDetailsListVO datasetList) throws StestException;
 
 
     /**
      * Dataset listing with the checked contract. The list VO passed in goes to the handler as
      * given.
      */
     public DatasetDetailsListVO fetchAllDatasets(TenantVO tenantVO, DatasetDetailsListVO datasetList) throws StestException
     {
     	Session session = null;
 		try
 		{
 		    session = getSession(tenantVO);
 		    return handleFetchAllDatasets(session, tenantVO, datasetList);
 		}
 		catch (StestException e) 
         {
             ctx.setRollbackOnly();
             throw e;
         }  		
 		catch (Throwable th)
 		{
 		    throw new LoggableEJBException("TestCaseServiceBean.fetchAllDatasets ", new Exception(th.toString(), th));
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
 	                catch (HibernateException he) 
 	                {
 	                    throw he;
 	                }
 		        }
 
 		}
 	}
 
     /**
      * Handler for saving the dataset grid, given the tenant and the list VO.
      */
     protected abstract ALMStatusVO handleSaveDatasetGrid(Session session, TenantVO tenantVO, DatasetDetailsListVO dataListVO);
 
 
     /**
      * Saves the dataset grid with no checked path. Failures are wrapped, and any changes made
      * before them are still flushed.
      */
     public ALMStatusVO saveDatasetGrid(TenantVO tenantVO, DatasetDetailsListVO dataListVO)
     {
     	Session session = null;
 		try
 		{
 		    session = getSession(tenantVO);
 		    return handleSaveDatasetGrid(session, tenantVO, dataListVO);
 		}  		
 		catch (Throwable th)
 		{
 		    throw new LoggableEJBException("TestCaseServiceBean.saveDatasetGrid ", new Exception(th.toString(), th));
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
 	                catch (HibernateException he) 
 	                {
 	                    throw he;
 	                }
 		        }
 
 		}
 	}
 
     /**
      * Handler for deleteDataSets. It receives the String id array unchanged.
      */
     protected abstract ALMStatusVO handleDeleteDataSets(Session session, String[] dataSetIdList);
 
 
     /**
      * Deletes datasets by String ids. No checked path, and a null array reaches the handler as
      * is.
      */
     public ALMStatusVO deleteDataSets(TenantVO tenantVO, String[] dataSetIdList)
     {
     	Session session = null;
 		try
 		{
 		    session = getSession(tenantVO);
 		    return handleDeleteDataSets(session, dataSetIdList);
 		}  		
 		catch (Throwable th)
 		{
 		    throw new LoggableEJBException("TestCaseServiceBean.deleteDataSets ", new Exception(th.toString(), th));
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
 	                catch (HibernateException he) 
 	                {
 	                    throw he;
 	                }
 		        }
 
 		}
 	}
     
     /**
      * Handler for addSeleniumStep. Apart from the session, it receives only the step VO.
      */
     protected abstract ALMStatusVO handleAddSeleniumStep(Session session, SeleniumStepVO seleniumStepVO);
 
 
     /**
      * Adds a Selenium step. Every failure, including a missing tenant schema, leaves as
      * LoggableEJBException.
      */
     public ALMStatusVO addSeleniumStep(TenantVO tenantVO, SeleniumStepVO seleniumStepVO)
     {
     	Session session = null;
 		try
 		{
 		    session = getSession(tenantVO);
 		    return handleAddSeleniumStep(session, seleniumStepVO);
 		}  		
 		catch (Throwable th)
 		{
 		    throw new LoggableEJBException("TestCaseServiceBean.addSeleniumStep ", new Exception(th.toString(), th));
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
 	                catch (HibernateException he) 
 	                {
 	                    throw he;
 	                }
 		        }
 
 		}
 	}
      
     /**
      * Handler that lists Selenium steps by project and version id.
      */
     protected abstract List handleGetSeleniumTestSteps(Session session, Long projectId, Long versionId);
 
     /**
      * Reads Selenium steps. projectId and versionId are forwarded in that order, without null
      * checks.
      */
     public List getSeleniumTestSteps(TenantVO tenantVO, Long projectId, Long versionId)
     {
     	Session session = null;
 		try
 		{
 		    session = getSession(tenantVO);
 		    return handleGetSeleniumTestSteps(session, projectId, versionId);
 		}  		
 		catch (Throwable th)
 		{
 		    throw new LoggableEJBException("TestCaseServiceBean.getSeleniumTestSteps ", new Exception(th.toString(), th));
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
 	                catch (HibernateException he) 
 	                {
 	                    throw he;
 	                }
 		        }
 
 		}
 	}    
     
     /**
      * Handler that returns the details of one Selenium step.
      */
     protected abstract SeleniumStepVO handleGetSeleniumTestStepDetails(Session session,Long stepId);
     
     /**
      * Reads one Selenium step by stepId. Every failure is wrapped, and the rollback flag is not
      * touched.
      */
     public SeleniumStepVO getSeleniumTestStepDetails(TenantVO tenantVO, Long stepId)
     {
     	Session session = null;
 		try
 		{
 		    session = getSession(tenantVO);
 		    return handleGetSeleniumTestStepDetails(session, stepId);
 		}  		
 		catch (Throwable th)
 		{
 		    throw new LoggableEJBException("TestCaseServiceBean.getSeleniumTestStepDetails ", new Exception(th.toString(), th));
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
 	                catch (HibernateException he) 
 	                {
 	                    throw he;
 	                }
 		        }
 
 		}
 	}    
     
     /**
      * Handler for the impact analysis grid. It may throw StestException and returns a raw
      * Collection.
      */
     protected abstract Collection handleGetImpactAnalysisGrid(Session session, TenantVO tenantVO, TestCaseQueryVO queryVO, String testCaseType) throws StestException;

 
     /**
      * The caller's testcaseType arrives as the handler's testCaseType. A StestException from
      * either getSession or the handler sets rollback-only.
      */
     public Collection getImpactAnalysisGrid(TenantVO tenantVO, TestCaseQueryVO queryVO, String testcaseType) throws StestException
 	{
     	Session session = null;
 		try
 		{
 		    session = getSession(tenantVO);
 		    return handleGetImpactAnalysisGrid(session, tenantVO,queryVO, testcaseType);
 		}  		
 		catch (StestException e) 
         {
             ctx.setRollbackOnly();
             throw e;
         }
 		catch (Throwable th)
 		{
 		    throw new LoggableEJBException("TestCaseServiceBean.getImpactAnalysisGrid ", new Exception(th.toString(), th));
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
 	                catch (HibernateException he) 
 	                {
 	                    throw he;
 	                }
 		        }
 
 		}
         
 	}
     
     /**
      * Handler that links a preference to a test case version, by the preference's name and by its
      * id.
      */
     protected abstract ALMStatusVO handleLinkPreferenceToTestCase(Session session,String prefrenceName, Long preferenceId, Long testCaseVersionId);
 
 
     /**
      * prefrenceName, preferenceId and the version id are forwarded exactly as given. No checked
      * path.
      */
     public ALMStatusVO linkPreferenceToTestCase(TenantVO tenantVO, String prefrenceName, Long preferenceId, Long testCaseVersionId)
 	{
     	Session session = null;
 		try
 		{
 		    session = getSession(tenantVO);
 		    return handleLinkPreferenceToTestCase(session, prefrenceName, preferenceId, testCaseVersionId);
 		}  		
 		catch (Throwable th)
 		{
 		    throw new LoggableEJBException("TestCaseServiceBean.linkPreferenceToTestCase ", new Exception(th.toString(), th));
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
 	                catch (HibernateException he) 
 	                {
 	                    throw he;
 	                }
 		        }
 
 		}
 	}
 
     
     /**
      * Handler for exporting analyzed impacts. It receives the tenant and the export parameters.
      */
     protected abstract ALMStatusVO handleExportAnalyzedImpacts(Session session,TenantVO tenantVO, ExportParamsVO params) throws StestException;
 
 
     /**
      * Impact export with the checked contract, so a StestException leaves unchanged once
      * rollback-only is set.
      */
     public ALMStatusVO exportAnalyzedImpacts(TenantVO tenantVO,ExportParamsVO params) throws StestException
 	{
     	Session session = null;
		try
 		{
 			session = getSession(tenantVO);
 			return handleExportAnalyzedImpacts(session, tenantVO, params);
 		}  		
 		catch (StestException e) 
         {
             ctx.setRollbackOnly();
             throw e;
         }
 		catch (Throwable th)
 		{
 		    throw new LoggableEJBException("TestCaseServiceBean.exportAnalyzedImpacts ", new Exception(th.toString(), th));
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
 	                catch (HibernateException he) 
 	                {
 	                    throw he;
 	                }
 		        }
 
 		}
         
 	}
     /**
      * Handler for updateSeleniumTestStep. It receives only the step VO besides the session.
      */
     protected abstract ALMStatusVO handleUpdateSeleniumTestStep(Session session, SeleniumStepVO seleniumStepVO);


    /**
     * Updates a Selenium step. No checked path, so any failure is wrapped after the finally block
     * flushes.
     */
    public ALMStatusVO updateSeleniumTestStep(TenantVO tenantVO, SeleniumStepVO seleniumStepVO)
   {
    	Session session = null;
		try
		{
		    session = getSession(tenantVO);
		    return handleUpdateSeleniumTestStep(session, seleniumStepVO);
		}  		
		catch (Throwable th)
		{
		    throw new LoggableEJBException("TestCaseServiceBean.updateSeleniumTestStep ", new Exception(th.toString(), th));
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
	                catch (HibernateException he) 
	                {
	                    throw he;
	                }
		        }

		}
    }

	
	/**
	 * Selenium counterpart of saveAllTestSteps. It calls handleSaveAllSeleniumTestSteps, which is
	 * declared further down, and has no checked path.
	 */
	public ALMStatusVO saveAllSeleniumTestSteps(TenantVO tenantVO, SeleniumStepListVO seleniumStepListVO)
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleSaveAllSeleniumTestSteps(session, seleniumStepListVO);
		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.saveAllSeleniumTestSteps ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}
	
	
	/**
	 * Adds an output parameter with the checked contract. The handler receives only the
	 * OutputParamVO.
	 */
	public ALMStatusVO addOutputParam(TenantVO tenantVO, OutputParamVO outputParamVO) throws StestException
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleAddOutputParam(session, outputParamVO);
		}
		catch (StestException e) 
		{
			ctx.setRollbackOnly();
			throw e;
		}
		
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.addOutputParam ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}
	
	/**
	 * Reads output parameters, using the OutputParamVO as the query. Every failure is wrapped.
	 */
	public List getOutputParams(TenantVO tenantVO, OutputParamVO outputParamVO)
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleGetOutputParams(session, outputParamVO);
		}
		
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.getOutputParams ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}
	
	/**
	 * Selects an output parameter for a step. paramId comes before stepId in both this signature
	 * and the handler call.
	 */
	public ALMStatusVO selectOutputParam(TenantVO tenantVO, Long paramId, Long stepId)
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleSelectOutputParam(session, paramId, stepId);
		}
		
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.selectOutputParam ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}
	
	/**
	 * Saves an output parameter list with no checked path. Any changes made before a failure are
	 * flushed.
	 */
	public ALMStatusVO saveOutputParams(TenantVO tenantVO, List paramVOList)
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleSaveOutputParams(session,  paramVOList);
		}
		
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.saveOutputParams ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}
	
	/**
	 * Deletes output parameters by id. The array is forwarded unchanged, null included.
	 */
	public ALMStatusVO deleteOutputParams(TenantVO tenantVO, Long[] parameterIds)
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleDeleteOutputParams(session, parameterIds);
		}
		
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.deleteOutputParams ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}
	
	/**
	 * Reads source parameters for an output parameter. Every failure is wrapped as
	 * LoggableEJBException.
	 */
	public List getSourceParams(TenantVO tenantVO, OutputParamVO outputParamVO)
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleGetSourceParams(session, outputParamVO);
		}
		
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.getSourceParams ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}
	
	/**
	 * Non-checked failures are wrapped in a plain EJBException here, not LoggableEJBException,
	 * while a StestException still gets rollback-only. Flush or close failures are logged through
	 * LOGGER before the rethrow.
	 */
	public Map generateFusionTests(TenantVO tenantVO, TestCaseCrudVO testCaseCrudVO) throws StestException
	{
		Session session = null;		
		
		try
		{
			session = getSession(tenantVO);
			return handleGenerateFusionTests(session, tenantVO, testCaseCrudVO);
		}
		catch (StestException e)
		{
			ctx.setRollbackOnly();
			throw e;
		}
		catch (Throwable th)
		{
			throw new EJBException("TestCaseServiceBean.generateFusionTests ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					// Logging happens before the rethrow, so the flush or close failure is
					// recorded even if a caller later discards the exception.
					LOGGER.printStackTrace(he);
					throw he;
				}
				
			}
		}
	}
	
	/**
	 * RAFT script upload with the checked contract. It returns the HashMap the handler builds and
	 * forwards automationType and the version id unchanged.
	 */
	public HashMap uploadRaftScript(TenantVO tenantVO, String automationType, AttachmentVO attachmentVO, Long testCaseVersionId) throws StestException
	{
		Session session = null;
		try
		{
			session = getSession(tenantVO);
			return handleUploadRaftScript(session, tenantVO, automationType, attachmentVO, testCaseVersionId);
		}
		catch (StestException e)
		{
			ctx.setRollbackOnly();
			throw e;
		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.uploadRaftScript ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}
	
	/**
	 * Script listing from an attachment. Failures become plain EJBException, and flush or close
	 * failures are logged before they are rethrown.
	 */
	public List getScriptsFromAttachment(TenantVO tenantVO, AttachmentVO attachmentVO)
	{
		Session session = null;
		try
		{
			session = getSession(tenantVO);
			return handleGetScriptsFromAttachment(session, attachmentVO);
		}
		catch (Throwable th)
		{
			throw new EJBException("TestCaseServiceBean.getScriptsFromAttachment ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					LOGGER.printStackTrace(he);
					throw he;
				}
				
			}
		}
	}
	
	/**
	 * Returns the String the handler produces. isResource and isPreference are Boolean objects, so
	 * they may arrive at the handler as null.
	 */
	public String downloadAttachments(TenantVO tenantVO, Long attachmentId, String filePathPart1, Boolean isResource, Boolean isPreference)
	{
		Session session = null;
		
		try
		{
			session = getSession(tenantVO);
			return handleDownloadAttachments(session, attachmentId, filePathPart1, isResource, isPreference);
		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.downloadAttachments ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
						session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}
	
	/**
	 * Imports a Selenium script. No checked path; automationType, the attachment, userId and the
	 * version id go to the handler in that order.
	 */
	public ALMStatusVO importSeleniumTestScript(TenantVO tenantVO, String automationType, AttachmentVO attachmentVO, String userId, Long testCaseVersionId)
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleImportSeleniumTestScript(session, automationType, attachmentVO, userId, testCaseVersionId);
		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.importSeleniumTestScript ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}
	
	/**
	 * Saves auto-scenario steps from a StepListVO without passing the tenant. Failures are wrapped
	 * after the flush.
	 */
	public ALMStatusVO saveAllAutoScenarioSteps(TenantVO tenantVO, StepListVO stepListVO)
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleSaveAllAutoScenarioSteps(session, stepListVO);
		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.saveAllAutoScenarioSteps ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}
	
	/**
	 * Reads auto-scenario steps for a version within a project. Every failure is wrapped.
	 */
	public List getAutoScenarioSteps(TenantVO tenantVO, Long testCaseVersionId, Long projectId)
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleGetAutoScenarioSteps(session, testCaseVersionId, projectId);
		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.getAutoScenarioSteps ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}
	
	/**
	 * Dataset template export with the checked contract. Unlike exportDataSetDetails, it does not
	 * pass the tenant to its handler.
	 */
	public ALMStatusVO exportDatasetTemplate(TenantVO tenantVO, ExportParamsVO params) throws StestException
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleExportDatasetTemplate(session, params);
		}
		catch (StestException e)
		{
			ctx.setRollbackOnly();
			throw e;
		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.exportDatasetTemplate ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}
	
	/**
	 * Dataset details export with the checked contract. It forwards tenantVO to the handler along
	 * with the parameters.
	 */
	public ALMStatusVO exportDataSetDetails(TenantVO tenantVO, ExportParamsVO params) throws StestException
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleExportDataSetDetails(session, tenantVO, params);
		}
		catch (StestException e)
		{
			ctx.setRollbackOnly();
			throw e;
		}		
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.exportDataSetDetails ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}
	
	/**
	 * Reads input parameters available for linking. No checked path.
	 */
	public List getInParamsForLink(TenantVO tenantVO, InputParamVO inputParamVO) 
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleGetInParamsForLink(session, inputParamVO);			
		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.getInParamsForLink ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}	
	/**
	 * Output-parameter counterpart of getInParamsForLink, with the same failure handling.
	 */
	public List getOutParamsForLink(TenantVO tenantVO, OutputParamVO outputParamVO) 
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleGetOutParamsForLink(session, outputParamVO);			
		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.getOutParamsForLink ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}
	
	/**
	 * Saves link parameters for a step. If the handler fails part way, what it changed is still
	 * flushed before the wrapped exception leaves.
	 */
	public ALMStatusVO saveLinkParams(TenantVO tenantVO, List paramVOList, Long stepId)
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleSaveLinkParams(session, paramVOList, stepId);
		}
		
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.saveLinkParams ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}	
	
	/**
	 * Removes the linked test case of a step, identified only by stepId.
	 */
	public ALMStatusVO deleteLinkedTestCase(TenantVO tenantVO, Long stepId)
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleDeleteLinkedTestCase(session, stepId);
		}
		
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.deleteLinkedTestCase ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}
	
	/**
	 * Folder audit history read. Failures become plain EJBException, and flush or close failures
	 * are logged through LOGGER.
	 */
	public List getAuditHistoryForTestCaseFolder(TenantVO tenantVO, Long folderId, Long userPk)
	{
		Session session = null;
		try
		{
			session = getSession(tenantVO);
			return handleGetAuditHistoryForTestCaseFolder(session, tenantVO, folderId, userPk);
		}
		catch (Throwable th)
		{
			throw new EJBException("TestCaseServiceBean.getAuditHistoryForTestCaseFolder ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					LOGGER.printStackTrace(he);
					throw he;
				}
			}
		}
		
	}
	
	/**
	 * Returns the String the handler produces for a test case version. No checked path.
	 */
	public String downloadTestAsAttachment(TenantVO tenantVO, Long testCaseVersionId)
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			return this.handleDownloadTestAsAttachment(session, testCaseVersionId);
		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.downloadTestAsAttachment ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}
	
	/**
	 * Status change with the checked contract. A StestException keeps every change in this call
	 * from being flushed.
	 */
	public ALMStatusVO changeStatus(TenantVO tenantVO, ReqTcaseStatusChangeVO statusChangeVO) throws StestException
	{
		Session session = null;
		try
		{
			session = getSession(tenantVO);
			return handleChangeStatus(session, tenantVO, statusChangeVO);
		}
		catch (StestException e)
		{
			ctx.setRollbackOnly();
			throw e;
		}
		
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.changeStatus ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}
	
	/**
	 * Reads Excel import settings. A StestException still sets rollback-only, even though this
	 * call only reads.
	 */
	public ImportExcelMasterDataVO getExcelImportSettings(TenantVO tenantVO, ProjectUserDetailsVO userDetails) throws StestException
	{
		Session session = null;
		try
		{
			session = getSession(tenantVO);
			return handleGetExcelImportSettings(session, tenantVO, userDetails);
		}
		catch (StestException e)
		{
			ctx.setRollbackOnly();
			throw e;
		}
		
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.getExcelImportSettings ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}
	
	/**
	 * Bulk update through one handler call. One StestException marks every update in the batch for
	 * rollback, and the Map result is not returned.
	 */
	public Map bulkUpdateTestCases(TenantVO tenantVO, TestCaseBulkUpdateVO tcaseBulkUpdateVO) throws StestException
	{
		Session session = null;
		try
		{
			session = getSession(tenantVO);
			return handleBulkUpdateTestCases(session, tenantVO, tcaseBulkUpdateVO);
		}
		catch (StestException e)
		{
			ctx.setRollbackOnly();
			throw e;
		}
		
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.bulkUpdateTestCases ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
		
	}
	
	/**
	 * This block declares the handlers for rearrangeFolder and for the wrappers from
	 * saveAllSeleniumTestSteps to bulkUpdateTestCases. Each handler receives the session its
	 * wrapper opened.
	 */
	protected abstract ALMStatusVO handleRearrangeFolder(Session session, ReorderVO reorderVO);
	
	/**
	 * Checked handler. bulkUpdateTestCases turns its StestException into rollback-only plus
	 * rethrow.
	 */
	protected abstract Map handleBulkUpdateTestCases(Session session, TenantVO tenantVO, TestCaseBulkUpdateVO tcaseBulkUpdateVO) throws StestException;
	
	protected abstract ImportExcelMasterDataVO handleGetExcelImportSettings(Session session, TenantVO tenantVO, ProjectUserDetailsVO userDetails) throws StestException;
	
	protected abstract ALMStatusVO handleChangeStatus(Session session, TenantVO tenantVO, ReqTcaseStatusChangeVO statusChangeVO) throws StestException;
	
	protected abstract String handleDownloadTestAsAttachment(Session session, Long testCaseVersionId);
	
	protected abstract List handleGetAuditHistoryForTestCaseFolder(Session session, TenantVO tenantVO, Long folderId, Long userPk);
	
	protected abstract ALMStatusVO handleDeleteLinkedTestCase(Session session, Long stepId);
	
	protected abstract ALMStatusVO handleSaveLinkParams(Session session, List paramVOList, Long stepId);
	
	protected abstract List handleGetInParamsForLink(Session session, InputParamVO inputParamVO);
	
	protected abstract List handleGetOutParamsForLink(Session session, OutputParamVO outputParamVO);

	protected abstract ALMStatusVO handleExportDatasetTemplate(Session session, ExportParamsVO params) throws StestException ;
	
	protected abstract ALMStatusVO handleExportDataSetDetails(Session session, TenantVO tenantVO, ExportParamsVO params) throws StestException ;
	
	protected abstract List handleGetAutoScenarioSteps(Session session, Long testCaseVersionId, Long projectId);
	
	protected abstract ALMStatusVO handleSaveAllAutoScenarioSteps(Session session, StepListVO stepListVO);
	
	protected abstract ALMStatusVO handleImportSeleniumTestScript(Session session, String automationType, AttachmentVO attachmentVO, String userId, Long testCaseVersionId);
	
	/**
	 * Handler for downloadAttachments. filePathPart1 and both Boolean flags arrive as the caller
	 * gave them.
	 */
	protected abstract String handleDownloadAttachments(Session session, Long attachmentId, String filePathPart1, Boolean isResource, Boolean isPreference);
	
	/**
	 * Handler for uploadRaftScript. It declares StestException, which its wrapper rethrows after
	 * setting rollback-only.
	 */
	protected abstract HashMap handleUploadRaftScript(Session session, TenantVO tenantVO, String automationType, AttachmentVO attachmentVO, Long testCaseVersionId) throws StestException;
	
	protected abstract List handleGetScriptsFromAttachment(Session session, AttachmentVO attachmentVO);
	
	protected abstract Map handleGenerateFusionTests(Session session, TenantVO tenantVO, TestCaseCrudVO testCaseCrudVO) throws StestException;
	
	protected abstract List handleGetSourceParams(Session session, OutputParamVO outputParamVO);
	
	protected abstract ALMStatusVO handleSelectOutputParam(Session session, Long paramId, Long stepId);
	
	protected abstract List handleGetOutputParams(Session session, OutputParamVO outputParamVO);

	protected abstract ALMStatusVO handleSaveAllSeleniumTestSteps(Session session, SeleniumStepListVO seleniumStepListVO);

	protected abstract ALMStatusVO handleAddOutputParam(Session session, OutputParamVO outputParamVO) throws StestException;
	
	protected abstract ALMStatusVO handleSaveOutputParams(Session session, List paramVOList);
	
	protected abstract ALMStatusVO handleDeleteOutputParams(Session session, Long[] parameterIds);

    /**
     * Method used to rearrange folders positions in the given parent
     * folder.
     * @param tenantVO TenantVO
     * @param reOrderVO ReOrderVO
     * @return ALMStatusVO
     */
    public ALMStatusVO rearrangeFolder(TenantVO tenantVO, ReorderVO reOrderVO) {
        Session session = null;
        try {
            session = getSession(tenantVO);
            // Only the ReorderVO reaches the handler. Failures become plain EJBException, and
            // flush or close failures are logged before they are rethrown.
            return handleRearrangeFolder(session, reOrderVO);
        } catch (Throwable throwable) {
            throw new EJBException("TestCaseServiceBean.rearrangeFolder ",
                    new Exception(throwable.toString(), throwable));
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
    
    
    public TestCaseMasterDataVO getMasterDataForChangeStatus(TenantVO tenantVO, MasterDataQueryVO masterDataQueryVO)
    throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            // The tenant is not passed on. A StestException from this read sets rollback-only and
            // is rethrown unchanged.
            return handleGetMasterDataForChangeStatus(session, masterDataQueryVO);
        } catch(StestException stestException) {
        	ctx.setRollbackOnly();
        	throw stestException;
        }catch (Throwable th) {
            throw new LoggableEJBException("TestCaseServiceBean.getMasterDataForChangeStatus ", 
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
                    throw he;
                }
            }
        }
    }
    
    protected abstract TestCaseMasterDataVO handleGetMasterDataForChangeStatus(Session session, MasterDataQueryVO masterDataQueryVO)
            throws StestException;     
    
    
    public TestCaseListVO getMultipleWorkflowTestCases(TenantVO  tenantVO , TestCaseQueryVO queryVO) 
    {
        Session session = null;
        try {
            session = getSession(tenantVO);
            // Reads test cases for multiple workflows. The handler receives the tenant and the
            // query VO, and every failure is wrapped.
            return handleGetMultipleWorkflowTestCases(session,tenantVO,queryVO);
        } catch(Throwable th) {
            throw new LoggableEJBException("TestCaseServiceBean.getMultipleWorkflowTestCases ", 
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
                    throw he;
                }
            }
        }
    }
    
    protected abstract TestCaseListVO handleGetMultipleWorkflowTestCases(Session session,TenantVO  tenantVO,TestCaseQueryVO queryVO) ;

    
    
    public List getChildTestSteps(TenantVO tenantVO, TestStepCrudVO stepVO) {
        Session session = null;
        try {
            session = getSession(tenantVO);
            // Reads child steps of a step VO. No checked path.
            return handleGetChildTestSteps(session,tenantVO,stepVO);
        } catch(Throwable th) {
            throw new LoggableEJBException("TestCaseServiceBean.getChildTestSteps ", 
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
                    throw he;
                }
            }
        }
    }
    
    protected abstract List handleGetChildTestSteps(Session session,TenantVO  tenantVO,TestStepCrudVO stepVO) ;

    
    

    
    public ALMStatusVO deleteTestConfigurations( TenantVO tenantVO, Long userPk,Long[] testConfigs,Boolean deleteIterations) {
        Session session = null;
        try {
            session = getSession(tenantVO);
            // Deletes test configurations. deleteIterations is a Boolean object, so null can reach
            // the handler; userPk and the id array are also forwarded unchecked.
            return handleDeleteTestConfigurations(session, userPk, testConfigs,deleteIterations);
        } catch(Throwable th) {
            throw new LoggableEJBException("TestCaseServiceBean.deleteTestConfigurations ", 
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
                    throw he;
                }
            }
        }
    }
    
    protected abstract ALMStatusVO handleDeleteTestConfigurations(Session session,
                                                                  Long userPk,Long[] testConfigs,Boolean deleteIterations) ;
    
    /**
     * Method used in case of linking acceptance tests with a RAFT case
     * @param acceptanceTestIds List<Long>
     * @param tenantVO TenantVO
     * @param userId String
     * @param projectId Long
     * @param casePk Long
     * @return ALMStatusVO
     */
    public ALMStatusVO linkAcceptanceTests(List<Long> acceptanceTestIds,
                                           TenantVO tenantVO, String userId,
                                           Long projectId, Long casePk){
        Session session = null;
        try {
            session = getSession(tenantVO);
            // acceptanceTestIds comes first in the public signature but follows the session in the
            // handler call. tenantVO is forwarded too.
            return handleLinkAcceptanceTests(session, acceptanceTestIds, tenantVO, 
                                             userId, projectId, casePk);
        } catch (Throwable throwable) {
            // Same contract as rearrangeFolder: failures become EJBException, and flush or close
            // problems are logged and rethrown.
            throw new EJBException("TestCaseServiceBean.linkAcceptanceTests ",
                    new Exception(throwable.toString(), throwable));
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
    
    protected abstract ALMStatusVO handleLinkAcceptanceTests(Session session,
                                      List<Long> acceptanceTestIds, TenantVO tenantVO,
                                      String userId, Long projectId, Long casePk); 
    
    
    /**
     * Method used in case of unlinking acceptance tests from a RAFT case
     * @param acceptanceTestIds
     * @param tenantVO
     * @param userId
     * @param projectId
     * @param casePk
     * @return ALMStatusVO
     */
    public ALMStatusVO unLinkAcceptanceTests(List<Long> acceptanceTestIds, TenantVO tenantVO,
                                             String userId, Long projectId, Long casePk){
        Session session = null;
        try {
            session = getSession(tenantVO);
            // Mirrors linkAcceptanceTests for unlinking. Its error label is spelled
            // 'unlinkAcceptanceTests', with a lowercase l.
            return handleUnLinkAcceptanceTests(session, acceptanceTestIds, tenantVO, 
                                             userId, projectId, casePk);
        } catch (Throwable throwable) {
            throw new EJBException("TestCaseServiceBean.unlinkAcceptanceTests ",
                    new Exception(throwable.toString(), throwable));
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
    
    protected abstract ALMStatusVO handleUnLinkAcceptanceTests(Session session,
                                       List<Long> acceptanceTestIds, TenantVO tenantVO,
                                       String userId, Long projectId, Long casePk);
    
    
     public ALMStatusVO saveTestConfiguration(TenantVO tenantVO, TestConfigVO testConfigVO) throws StestException {
      
      Session session = null;
      try {
          session = getSession(tenantVO);
          // Saves a test configuration with the checked contract. A StestException keeps the save
          // from being flushed.
          return handleSaveTestConfiguration(session,tenantVO,testConfigVO);
      } catch(StestException stestException) {
    	ctx.setRollbackOnly();
        throw stestException;
      }catch(Throwable th) {
          throw new LoggableEJBException("TestCaseServiceBean.saveTestConfiguration ", 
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
                  throw he;
              }
          }
      }
  }
  
  protected abstract ALMStatusVO handleSaveTestConfiguration (Session session,TenantVO tenantVO, TestConfigVO testConfigVO)throws StestException;
  
  public TestConfigMasterDataVO getTestConfigurationMasterData(TenantVO tenantVO, TestConfigVO testConfigVO) {
      Session session = null;
      try {
          session = getSession(tenantVO);
          // Reads configuration master data. No checked path, and the tenant is not forwarded.
          return handleGetTestConfigurationMasterData(session,testConfigVO);
      } catch(Throwable th) {
          throw new LoggableEJBException("TestCaseServiceBean.getTestConfigurationMasterData ", 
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
                  throw he;
              }
          }
      }
  }
  
  protected abstract TestConfigMasterDataVO handleGetTestConfigurationMasterData (Session session,TestConfigVO testConfigVO);
  
  public TestConfigVO getTestConfigDetails(TenantVO tenantVO, TestConfigVO testConfigVO) {
      Session session = null;
      try {
          session = getSession(tenantVO);
          // Reads the details of one configuration. Every failure is wrapped as
          // LoggableEJBException.
          return handleGetTestConfigDetails(session,testConfigVO);
      } catch(Throwable th) {
          throw new LoggableEJBException("TestCaseServiceBean.getTestConfigDetails ", 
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
                  throw he;
              }
          }
      }
  }
  
  protected abstract TestConfigVO handleGetTestConfigDetails (Session session,TestConfigVO testConfigVO);
  
  public String downloadDataSheet(TenantVO tenantVO, Long datasetVersionId) {
      Session session = null;
      try {
          session = getSession(tenantVO);
          // Returns the String the handler produces for a dataset version id.
          return handleDownloadDataSheet(session,datasetVersionId);
      } catch(Throwable th) {
          throw new LoggableEJBException("TestCaseServiceBean.downloadDataSheet ", 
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
                  throw he;
              }
          }
      }
  }
  
  protected abstract String handleDownloadDataSheet (Session session,Long datasetVersionId);
    

    

    /**
     * Method to retrieve test configurations matching the given query.
     * @param tenantVO TenantVO
     * @param queryVO TestCaseQueryVO
     */
    
   public TestConfigListVO getAllTestConfigurtaions(TenantVO tenantVO,
                                                    TestCaseQueryVO queryVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Lists configurations for a query. Failures become plain EJBException, and flush or
			// close failures are logged. The spelling getAllTestConfigurtaions is part of the API.
			return handleGetAllTestConfigurtaions(session, queryVO);
		} catch (Throwable throwable) {
			throw new EJBException("TestCaseServiceBean.getAllTestConfigurtaions ",
					new Exception(throwable.toString(), throwable));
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
    
    protected abstract TestConfigListVO handleGetAllTestConfigurtaions(Session session,
                                                                         TestCaseQueryVO queryVO);

   /**
     * Bulk update called tests
     * @param tenantVO
     * @param calltoIds
     * @param fromVersions
     * @param projectId
     * @param roleIds
     * @param groupIds
     * @param userId
     * @param createTcStepFlag
     * @throws StestException
     */
    public Map bulkUpdateCalledTests(TenantVO tenantVO, String[] calltoIds,
                                     Long[] fromVersions, Long projectId,
                                     String roleIds, String groupIds,
                                     String userId, String[] createTcStepFlag) throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            // userId arrives in the handler as logInuserId. The three arrays are forwarded without
            // length or null checks, so any agreement between them is the handler's concern.
            return handleBulkUpdateCalledTests(session,tenantVO, calltoIds, fromVersions, projectId,
                                               roleIds, groupIds, userId,createTcStepFlag);
        } catch(StestException stestException) {
        	ctx.setRollbackOnly();
        	throw stestException;
        }catch (Throwable th) {
            throw new LoggableEJBException("TestCaseServiceBean.bulkUpdateCalledTests ", 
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
                    throw he;
                }
            }
        }
    }
    
    protected abstract Map handleBulkUpdateCalledTests(Session session,
    		TenantVO tenantVO
    		,String[] calltoIds
            ,Long[] fromVersions
            ,Long projectId
            ,String roleIds
            ,String groupIds
            ,String logInuserId
            ,String[] createTcStepFlag) throws StestException;

   /**
     * Returns the list of test data for the given project
     * @param tenantVO
     * @param projectVO
     * @param typeFlag
     * @param queryVO
     */
  public List getTestData(TenantVO tenantVO, ProjectVO  projectVO,String typeFlag, ALMQueryVO queryVO) {
    Session session = null;
    try {
      session = getSession(tenantVO);
      // Reads test data for a project. typeFlag is passed as a plain String, and the tenant is not
      // forwarded.
      return handleGetTestData(session,projectVO,typeFlag,queryVO);
    } catch(Throwable th) {
        throw new LoggableEJBException("TestCaseServiceBean.getTestData ", 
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
                throw he;
            }
        }
    }
  }
  
  protected abstract List handleGetTestData(Session session,
                                            ProjectVO  projectVO
                                            ,String typeFlag
                                            ,ALMQueryVO queryVO); 

   public ALMStatusVO saveTestData(TenantVO tenantVO, List datasetVoList, AppUserVO appUserVO,
                                   String createNewVersionFlag, Long parentDatasetVersionId) throws StestException {

    Session session = null;
    try {
      session = getSession(tenantVO);
      // Saves test data with the checked contract. createNewVersionFlag is a String, and
      // parentDatasetVersionId may be null.
      return handleSaveTestData(session,tenantVO,datasetVoList,appUserVO,createNewVersionFlag,parentDatasetVersionId);
    }  catch(StestException stestException) {
    	ctx.setRollbackOnly();
        throw stestException;
      }
    catch(Throwable th) {
        throw new LoggableEJBException("TestCaseServiceBean.saveTestData ", new Exception(th.toString(), th));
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
  
  protected abstract ALMStatusVO handleSaveTestData(Session session,
                                            TenantVO tenantVO, List datasetVoList, AppUserVO appUserVO
                                            , String createNewVersionFlag
                                            , Long parentDatasetVersionId)throws StestException; 

  public ALMStatusVO checkInTestData(TenantVO tenantVO,DatasetVO datasetVO) throws StestException {
	    
    Session session = null;
    try {
      session = getSession(tenantVO);
      // Test data check-in. A StestException marks the transaction rollback-only so nothing is
      // flushed.
      return handleCheckInTestData(session,datasetVO);
    }  catch(StestException stestException) {
    	ctx.setRollbackOnly();
        throw stestException;
      }
    catch(Throwable th) {
        throw new LoggableEJBException("TestCaseServiceBean.checkInTestData ", new Exception(th.toString(), th));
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
  
  protected abstract ALMStatusVO handleCheckInTestData(Session session
                                           ,DatasetVO datasetVO ) throws StestException;
  
  

   public ALMStatusVO checkOutTestData(TenantVO tenantVO, DatasetVO datasetVO, ALMQueryVO queryVO) throws StestException {
	    
    Session session = null;
    try {
      session = getSession(tenantVO);
      // Test data check-out. It forwards both the DatasetVO and the query VO.
      return handleCheckOutTestData(session,datasetVO,queryVO);
    }  catch(StestException stestException) {
    	ctx.setRollbackOnly();
        throw stestException;
      }
    catch(Throwable th) {
        throw new LoggableEJBException("TestCaseServiceBean.checkOutTestData ", new Exception(th.toString(), th));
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
  
  protected abstract ALMStatusVO handleCheckOutTestData(Session session
                                           ,DatasetVO datasetVO, ALMQueryVO queryVO) throws StestException;
  
  /****************************************************************************************
   *  Undo checkout of test data.                                                         *
   ****************************************************************************************/
 
 public ALMStatusVO undoCheckOutTestData(TenantVO tenantVO,CheckOutParamsVO checkOutParamsVO) throws StestException {
	   
   Session session = null;
   try {
     session = getSession(tenantVO);
     // Its error label is 'TestCaseServiceBean.undoCheckOut ', the same label undoCheckOut uses,
     // so logs alone do not separate the two.
     return handleUndoCheckOutTestData(session, checkOutParamsVO);
   } catch(StestException stestException) {
      ctx.setRollbackOnly();
      throw stestException;
    }
   catch(Throwable th) {
       throw new LoggableEJBException("TestCaseServiceBean.undoCheckOut ", new Exception(th.toString(), th));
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
 
 protected abstract ALMStatusVO handleUndoCheckOutTestData(Session session,CheckOutParamsVO checkOutParamsVO) throws StestException;
 
 /****************************************************************************************
  * Restore version of a Test Data.                                                      *
  ****************************************************************************************/

  public ALMStatusVO restoreTestDataVersion(TenantVO tenantVO, Long versionIdToBeRestored, CheckOutParamsVO checkOutParamsVO) throws StestException {
   
   Session session = null;
   try {
     session = getSession(tenantVO);
     // Restores a test data version. The version id and check-out parameters go to the handler in
     // that order.
     return handleRestoreTestDataVersion(session, versionIdToBeRestored, checkOutParamsVO);
   } catch(StestException stestException) {
        ctx.setRollbackOnly();
        throw stestException;
      }
   catch(Throwable th) {
       throw new LoggableEJBException("TestCaseServiceBean.restoreTestDataVersion ", new Exception(th.toString(), th));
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
 
 protected abstract ALMStatusVO handleRestoreTestDataVersion(Session session,Long versionIdToBeRestored, CheckOutParamsVO checOutParamsVO) throws StestException;
 
  public List getTestDataRevisionHistory(TenantVO tenantVO,DatasetVO datasetVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Reads test data revision history, forwarding the tenant. Every failure is wrapped.
			return handleGetTestDataRevisionHistory(session, tenantVO,datasetVO);
		} catch (Throwable th) {
			throw new LoggableEJBException("TestCaseServiceBean.getTestDataRevisionHistory ",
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
					throw he;
				}
			}
		}
	}

  protected abstract List handleGetTestDataRevisionHistory(Session session,TenantVO tenantVO
			,DatasetVO datasetVO);

  public ALMStatusVO addUpdateTestDataSheet(TenantVO tenantVO,DatasetVO datasetVO)
		  throws StestException {
	  
	    Session session = null;
	    try {
	      session = getSession(tenantVO);
	      // Adds or updates a data sheet through one handler, with the checked contract.
	      return handleAddUpdateTestDataSheet(session,datasetVO);
	    }  catch(StestException stestException) {
	    	ctx.setRollbackOnly();
	        throw stestException;
	      }
	    catch(Throwable th) {
	        throw new LoggableEJBException("TestCaseServiceBean.addUpdateTestDataSheet ", new Exception(th.toString(), th));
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
  
  protected abstract ALMStatusVO handleAddUpdateTestDataSheet(Session session
                                           ,DatasetVO datasetVO ) throws StestException;

  public DatasetVO getAllTestDataSheets(TenantVO tenantVO, DatasetVO datasetVO)
  throws StestException {
	Session session = null;
    try {
      session = getSession(tenantVO);
      // Returns the DatasetVO the handler produces. A StestException still sets rollback-only
      // here.
      return handleGetAllTestDataSheets(session, tenantVO,datasetVO);
    }
    catch(StestException stestException) {
    	ctx.setRollbackOnly();
        throw stestException;
    }
    catch (Throwable th) {
      throw new LoggableEJBException("TestCaseServiceBean.getAllTestDataSheets ",
                                     new Exception(th.toString(),
                                                   th));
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

protected abstract DatasetVO handleGetAllTestDataSheets(Session session,
		TenantVO tenantVO, DatasetVO datasetVO) throws StestException;
  
  
  public List getTestDataParameters(TenantVO tenantVO, DatasetVO datasetVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Reads the parameters of a dataset. No checked path.
			return handleGetTestDataParameters(session,datasetVO);
		} catch (Throwable th) {
			throw new LoggableEJBException("TestCaseServiceBean.getTestDataParameters ",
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
					throw he;
				}
			}
		}
	}
  
  protected abstract List handleGetTestDataParameters(Session session, DatasetVO datasetVO);
  
  public List getTestDataParamValues(TenantVO tenantVO, DatasetVO datasetVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Reads parameter values of a dataset. Every failure is wrapped.
			return handleGetTestDataParamValues(session,datasetVO);
		} catch (Throwable th) {
			throw new LoggableEJBException("TestCaseServiceBean.getTestDataParamValues ",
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
					throw he;
				}
			}
		}
	}
  
  protected abstract List handleGetTestDataParamValues(Session session, DatasetVO datasetVO);
  
  /**
   * Checked handler for addTestDataParameter.
   */
  protected abstract ALMStatusVO handleAddTestDataParameter(Session session, DatasetVO datasetVO) throws StestException;

	public ALMStatusVO addTestDataParameter(TenantVO tenantVO, DatasetVO datasetVO) throws StestException
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			// A StestException from this call leaves unchanged after rollback-only, so the new
			// parameter is not flushed.
			return this.handleAddTestDataParameter(session, datasetVO);
		}
		catch (StestException e)
		{
			ctx.setRollbackOnly();
			throw e;
		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.addTestDataParameter ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}

	/**
	 * Handler given the DatasetVO and the raw list of values.
	 */
	protected abstract ALMStatusVO handleSaveTestDataParamValues(Session session, DatasetVO datasetVO, List paramValuesList);

	public ALMStatusVO saveTestDataParamValues(TenantVO tenantVO, DatasetVO datasetVO, List paramValuesList)
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			// Saves parameter values. No checked path, so values written before a failure are
			// still flushed.
			return this.handleSaveTestDataParamValues(session, datasetVO, paramValuesList);
		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.saveTestDataParamValues ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}

	/**
	 * Checked handler for deleteTestData.
	 */
	protected abstract ALMStatusVO handleDeleteTestData(Session session, DatasetVO datasetVO) throws StestException;

	public ALMStatusVO deleteTestData(TenantVO tenantVO, DatasetVO datasetVO) throws StestException
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			// Deletes test data. A StestException keeps the deletion from being flushed.
			return this.handleDeleteTestData(session, datasetVO);
		}
		catch (StestException e)
		{
			ctx.setRollbackOnly();
			throw e;
		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.deleteTestData ", new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}

	/**
	 * Handler for deleteTestDataValues. It receives only the DatasetVO.
	 */
	protected abstract ALMStatusVO handleDeleteTestDataValues(Session session,
			DatasetVO datasetVO);

	public ALMStatusVO deleteTestDataValues(TenantVO tenantVO,
			DatasetVO datasetVO)
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			// Unchecked delete. Every failure is wrapped after the flush.
			return this.handleDeleteTestDataValues(session, datasetVO);
		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.deleteTestDataValues ",
				new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}


	/**
	 * Handler that takes three flags and a tabType String.
	 */
	protected abstract List handleGetRaftGlobalData(Session session,
			AppUserVO appUserVO, Boolean isParamRepo, String tabType,
			Boolean forParamRepoGrid);

	public List getRaftGlobalData(TenantVO tenantVO, AppUserVO appUserVO,
			Boolean isParamRepo, String tabType, Boolean forParamRepoGrid)
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			// isParamRepo and forParamRepoGrid are Boolean objects forwarded unchecked, so null
			// reaches the handler if given.
			return this.handleGetRaftGlobalData(session, appUserVO, isParamRepo,tabType,forParamRepoGrid);
		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.getRaftGlobalData ",
				new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}

	/**
	 * Checked handler that saves RAFT global data.
	 */
	protected abstract ALMStatusVO handleSaveRaftGlobalData(Session session, AppUserVO appUserVO, List paramsList, Boolean isParamRepo, String tabType) throws StestException;

	public ALMStatusVO saveRaftGlobalData(TenantVO tenantVO, AppUserVO appUserVO, List paramsList, Boolean isParamRepo, String tabType) throws StestException
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			// A StestException leaves unchanged, and the rollback flag skips the flush of the
			// whole list.
			return this.handleSaveRaftGlobalData(session, appUserVO, paramsList,isParamRepo,tabType);
		}
		 catch (StestException e)
		{
			ctx.setRollbackOnly();
			throw e;

		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.saveRaftGlobalData ",
				new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}

	/**
	 * Handler for deleting RAFT global parameters.
	 */
	protected abstract ALMStatusVO handleDeleteRaftGlobalParams(
			Session session, DatasetParamVO paramVO, Boolean isParamRepo);

	public ALMStatusVO deleteRaftGlobalParams(TenantVO tenantVO,
			DatasetParamVO paramVO, Boolean isParamRepo)
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			// Deletes one DatasetParamVO. isParamRepo is forwarded unchecked.
			return this.handleDeleteRaftGlobalParams(session, paramVO,isParamRepo);
		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.deleteRaftGlobalParams ",
				new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}

	/**
	 * Handler that receives the tenant and a StepListVO.
	 */
	protected abstract ALMStatusVO handleSaveRaftTestSteps(
			Session session, TenantVO tenantVO, StepListVO stepListVO);

	public ALMStatusVO saveRaftTestSteps(TenantVO tenantVO,
			StepListVO stepListVO)
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			// Saves RAFT steps. No checked path, so steps saved before a failure are flushed.
			return this.handleSaveRaftTestSteps(session, tenantVO, stepListVO);
		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.saveRaftTestSteps ",
				new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}

	/**
	 * Handler for reading RAFT steps.
	 */
	protected abstract List handleGetRaftTestSteps(Session session,
			TenantVO tenantVO, TestStepCrudVO stepVO);

	public List getRaftTestSteps(TenantVO tenantVO, TestStepCrudVO stepVO)
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			// Reads RAFT steps for a step VO. Every failure is wrapped.
			return this.handleGetRaftTestSteps(session, tenantVO, stepVO);
		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.getRaftTestSteps ",
				new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}

	/**
	 * Checked handler that returns RaftMasterDataVO.
	 */
	protected abstract RaftMasterDataVO handleGetRaftMasterData(Session session, TestStepCrudVO stepVO) throws StestException;

	public RaftMasterDataVO getRaftMasterData(TenantVO tenantVO, TestStepCrudVO stepVO) throws StestException
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			// A StestException from this read sets rollback-only before it is rethrown.
			return this.handleGetRaftMasterData(session, stepVO);
		}
		 catch (StestException e)
		{
			ctx.setRollbackOnly();
			throw e;
		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.getRaftMasterData ",
				new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}

	/**
	 * Handler that saves configuration and data source from one details VO.
	 */
	protected abstract ALMStatusVO handleSaveTestConfigAndDataSource(
			Session session, TestCaseDetailsCrudVO testCaseVO);

	public ALMStatusVO saveTestConfigAndDataSource(TenantVO tenantVO,
			TestCaseDetailsCrudVO testCaseVO)
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			// No checked path. Configuration and data source changes share one flush.
			return this.handleSaveTestConfigAndDataSource(session, testCaseVO);
		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.saveTestConfigAndDataSource ",
				new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}

	/**
	 * Checked handler for test case dependencies.
	 */
	protected abstract ALMStatusVO handleSaveTestCaseDependencies(
			Session session, TestCaseDependencyVO testCaseDependencyVO) throws StestException;

	public ALMStatusVO saveTestCaseDependencies(TenantVO tenantVO,
			TestCaseDependencyVO testCaseDependencyVO) throws StestException
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			// A StestException marks the dependency save for rollback and leaves unchanged.
			return this.handleSaveTestCaseDependencies(session,
				testCaseDependencyVO);
		}
		 catch (StestException e)
		{
			ctx.setRollbackOnly();
			throw e;
		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.saveTestCaseDependencies ",
				new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}


	/**
	 * Checked handler. type is a plain String selecting the kind of condition.
	 */
	protected abstract List handleGetPreConditionsForTestCase(Session session,
			TenantVO tenantVO, String caseId, Long blCasePk,
			String baselineId, Long userPk,Long projectId, String type) throws StestException;

	public List getPreConditionsForTestCase(TenantVO tenantVO, String caseId,
			Long blCasePk, String baselineId, Long userPk,Long projectId,String type)
			throws StestException
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			// The tenant and every id are forwarded in the caller's order, after the session.
			return this.handleGetPreConditionsForTestCase(session, tenantVO,
				caseId, blCasePk, baselineId, userPk,projectId,type);
		}
		 catch (StestException e)
		{
			ctx.setRollbackOnly();
			throw e;
		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.getPreConditionsForTestCase ",
				new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}

	/*******	Derived PreCondition Starts	*******/

	protected abstract List handleGetPreAndDerivedConditionsForTCase(
			Session session, TenantVO tenantVO, String caseId,
			Long blCasePk, String baselineId, Long userPk,Long projectId) throws StestException;

	public List getPreAndDerivedConditionsForTCase(TenantVO tenantVO,
			String caseId, Long blCasePk, String baselineId,
			Long userPk,Long projectId) throws StestException
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			// Its error label reads 'getDerivedPreConditionsForTestCase', not this method's name.
			return this.handleGetPreAndDerivedConditionsForTCase(session,
				tenantVO, caseId, blCasePk, baselineId, userPk,projectId);
		}
		 catch (StestException e)
		{
			ctx.setRollbackOnly();
			throw e;
		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.getDerivedPreConditionsForTestCase ",
				new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}

	/*******	Derived PreCondition Ends	*******/

	protected abstract ALMStatusVO handleDeleteTestDataSheet(Session session,
			DatasetVO datasetVO) throws StestException;

	public ALMStatusVO deleteTestDataSheet(TenantVO tenantVO,
			DatasetVO datasetVO) throws StestException
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			// Failures other than StestException become plain EJBException, and flush or close
			// failures are logged.
			return this.handleDeleteTestDataSheet(session, datasetVO);
		} 
		 catch (StestException e)
		{
			ctx.setRollbackOnly();
			throw e;
		}
		catch (Throwable th)
		{
			throw new EJBException("TestCaseServiceBean.deleteTestDataSheet ",
				new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				// finish the transaction
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					LOGGER.printStackTrace(he);
					throw he;
				}
			}
		}
	}

	/*******	Remove Precondition	Starts	*******/

	protected abstract ALMStatusVO handleRemovePreConditionsForTestCase(
			Session session, String userId, Collection preConditionsList,
			Collection testCaseList, String type, Long projectId) throws StestException;

	public ALMStatusVO removePreConditionsForTestCase(TenantVO tenantVO,
			String userId, Collection preConditionsList,
			Collection testCaseList, String type, Long projectId)
			throws StestException
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			// The handler takes userId first, then preConditionsList, testCaseList, type and
			// projectId; the wrapper reorders nothing.
			return this.handleRemovePreConditionsForTestCase(session, userId,
				preConditionsList, testCaseList, type, projectId);
		}
		 catch (StestException e)
		{
			ctx.setRollbackOnly();
			throw e;

		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.removePreConditionsForTestCase ",
				new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}

	}

	/*******	Remove Precondition	Ends	*******/

	protected abstract ALMStatusVO handleDeleteTestDataParameter(Session session, Long[]  parameterIds) throws StestException; 

	public ALMStatusVO deleteTestDataParameter(TenantVO tenantVO, Long[]  parameterIds) throws StestException
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			// Failures other than StestException become plain EJBException, and flush or close
			// failures are logged before they are rethrown.
			return this.handleDeleteTestDataParameter(session, parameterIds);
		} 
		 catch (StestException e)
		{
			ctx.setRollbackOnly();
			throw e;
		} 
		catch (Throwable th)
		{
			throw new EJBException("TestCaseServiceBean.deleteTestDataParameter ",
				new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					LOGGER.printStackTrace(he);
					throw he;
				}
			}
		}
	}

	/**
	 * Handler given the dataset id, the raw parameter list, projectId and tabType.
	 */
	protected abstract ALMStatusVO handleSaveTestDataParameter(
			Session session, Long datasetId, List parameterList, Long projectId, String tabType);

	/**
	 * This method does not mark rollback-only. A handler failure becomes an EJBException after the
	 * session has been flushed and closed.
	 */
	public ALMStatusVO saveTestDataParameter(TenantVO tenantVO,
			Long datasetId, List parameterList, Long projectId, String tabType)
	{
		Session session = null;
		try
		{
			// Arguments are forwarded in the caller's order, without null checks.
			session = this.getSession(tenantVO);
			return this.handleSaveTestDataParameter(session, datasetId,
				parameterList, projectId, tabType);
		} 
		catch (Throwable th)
		{
			throw new EJBException("TestCaseServiceBean.saveTestDataParameter ",
				new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					LOGGER.printStackTrace(he);
					throw he;
				}
			}
		}
	}

	/**
	 * Checked handler. runTimeExtensioId is spelled as it stands.
	 */
	protected abstract List handleFetchRunConfigValues(Session session,
			Long configId, Long runTimeExtensioId, Boolean runEditFlag,
			Long userPk, Long projectId, Long configVersionId, Long teamId, String tabType) throws StestException;

	public List fetchRunConfigValues(TenantVO tenantVO, Long configId,
			Long runTimeExtensioId, Boolean runEditFlag, Long userPk,
			Long projectId, Long configVersionId, Long teamId, String tabType)
			throws StestException
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			// Every argument goes to the handler in order. A StestException sets rollback-only.
			return this.handleFetchRunConfigValues(session, configId,
				runTimeExtensioId, runEditFlag, userPk, projectId,
				configVersionId, teamId, tabType);
		} 
		 catch (StestException e)
		{
			ctx.setRollbackOnly();
			throw e;
		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.fetchRunConfigValues ",
				new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}

	/**
	 * Handler whose parameter is named like its type, RunTimeConfigVO.
	 */
	protected abstract ALMStatusVO handleAddRunTimeConfig(Session session,
			RunTimeConfigVO RunTimeConfigVO) throws StestException;

	public ALMStatusVO addRunTimeConfig(TenantVO tenantVO,
			RunTimeConfigVO RunTimeConfigVO) throws StestException
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			// Inside this method the parameter name RunTimeConfigVO refers to the variable, not
			// the class, so this forwards the caller's object.
			return this.handleAddRunTimeConfig(session, RunTimeConfigVO);
		}
		 catch (StestException e)
		{
			ctx.setRollbackOnly();
			throw e;

		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.addRunTimeConfig ",
				new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}

	protected abstract List handleGetRunTimeConfigList(Session session,
			Long configId, Long configVersionId, Boolean executionFlag,
			Long userPk);

	public List getRunTimeConfigList(TenantVO tenantVO, Long configId,
			Long configVersionId, Boolean executionFlag, Long userPk)
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			// executionFlag is a Boolean object, so null can reach the handler.
			return this.handleGetRunTimeConfigList(session, configId,
				configVersionId, executionFlag, userPk);
		} catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.getRunTimeConfigList ",
				new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}

	protected abstract List handleGetRunConfigFields(Session session,
			Long configId, Long userPk, Long configVersionId) throws StestException;

	public List getRunConfigFields(TenantVO tenantVO, Long configId,
			Long userPk, Long configVersionId) throws StestException
	{
		Session session = null;
		try
		{
			// Reads run configuration fields. A StestException sets rollback-only.
			session = this.getSession(tenantVO);
			return this.handleGetRunConfigFields(session, configId,
				userPk, configVersionId);
		} 
		catch (StestException e)
		{
			ctx.setRollbackOnly();
			throw e;
		}
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.getRunConfigFields ",
				new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
		}
	}

	protected abstract ALMStatusVO handleDeleteRunTimeExtension(Session session,
			String runTimeExtensionIdsCSV);

	public ALMStatusVO deleteRunTimeExtension(TenantVO tenantVO, String runTimeExtensionIdsCSV)
	{
		Session session = null;
		try
		{
			session = this.getSession(tenantVO);
			// Passes the runTimeExtensionIdsCSV string unparsed to the handler.
			return this.handleDeleteRunTimeExtension(session, runTimeExtensionIdsCSV);
		} 
		catch (Throwable th)
		{
			throw new LoggableEJBException("TestCaseServiceBean.deleteRunTimeExtension ",
				new Exception(th.toString(), th));
		}
		finally
		{
			if (session != null)
			{
				try
				{
					try {
						if (!ctx.getRollbackOnly())
						{
							session.flush();
						}
					} finally {
						session.close();
					}
				}
				catch (HibernateException he)
                {
                    throw he;
                }
			}
		}
	}
	
	protected abstract ALMStatusVO handleExportRaftTestData(Session session, TenantVO tenantVO, ExportParamsVO paramsVO);

	/**
	 * @param tenantVO
	 * @param params
	 */
	public ALMStatusVO exportRaftTestData(TenantVO tenantVO, ExportParamsVO params) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Exports RAFT test data with no checked path. The tenant is forwarded.
			return handleExportRaftTestData(session, tenantVO, params);
		}
		catch (Throwable th) {
			throw new LoggableEJBException("TestCaseServiceBean.exportRaftTestData ", new Exception(th.toString(), th));
		}
		finally {
			if (session != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()){
							// Close is in the finally below. If the flush throws, close still
							// runs, so the session does not stay open.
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
	 * Performs the core logic for {@link #getAllJUnitTestCases(TenantVO, Long)}
	 */
	protected abstract List handleGetAllJUnitTestCases(Session session, TenantVO tenantVO, Long preferenceId) throws IOException;

	/**
	 * @param tenantVO
	 * @param preferenceId
	 * @throws java.io.IOException 
	 */
	public List getAllJUnitTestCases(TenantVO tenantVO, Long preferenceId) throws IOException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Although IOException is declared, the Throwable catch wraps any IOException from the
			// handler, so it reaches callers as LoggableEJBException, never as IOException.
			return handleGetAllJUnitTestCases(session, tenantVO, preferenceId);
		}
		catch (Throwable th) {
			throw new LoggableEJBException("TestCaseServiceBean.getAllJUnitTestCases ", new Exception(th.toString(), th));
		}
		finally {
			if (session != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()){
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
	 * Performs the core logic for {@link #saveAutomationTestConfigParam(TenantVO, GridVO)}
	 */
	protected abstract ALMStatusVO handleSaveAutomationTestConfigParam(Session session, GridVO gridVO) throws StestException;

	/**
	 * @param tenantVO
	 * @param gridVO
	 */
	public ALMStatusVO saveAutomationTestConfigParam(TenantVO tenantVO, GridVO gridVO) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Saves grid parameters with the checked contract. The tenant is not forwarded.
			return handleSaveAutomationTestConfigParam(session, gridVO);
		}
		catch(StestException e){
			ctx.setRollbackOnly();
			throw e;
		}
		catch (Throwable th) {
			throw new LoggableEJBException("TestCaseServiceBean.saveAutomationTestConfigParam ", new Exception(th.toString(), th));
		}
		finally {
			if (session != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()){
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
	 * Performs the core logic for {@link #getAutomationTestConfigParam(TenantVO, Long)}
	 */
	protected abstract List handleGetAutomationTestConfigParam(Session session, Long projectId) ;

	/**
	 * @param tenantVO
	 * @param projectId
	 */
	public List getAutomationTestConfigParam(TenantVO tenantVO, Long projectId) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Reads configuration parameters of a project. Every failure is wrapped.
			return handleGetAutomationTestConfigParam(session, projectId);
		}
		catch (Throwable th) {
			throw new LoggableEJBException("TestCaseServiceBean.getAutomationTestConfigParam ", new Exception(th.toString(), th));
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
					throw he;
				}

			}

		}

	}

	/**
	 * Performs the core logic for {@link #deleteAutomationTestConfigParam(TenantVO, Long[])}
	 */
	protected abstract ALMStatusVO handleDeleteAutomationTestConfigParam(Session session, Long[] configParamIds) throws StestException;

	/**
	 * @param tenantVO
	 * @param configParamIdsAsLong
	 */
	public ALMStatusVO deleteAutomationTestConfigParam(TenantVO tenantVO, Long[] configParamIdsAsLong) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// The caller's configParamIdsAsLong becomes the handler's configParamIds, unchanged.
			return handleDeleteAutomationTestConfigParam(session, configParamIdsAsLong);
		}
		catch(StestException e){
			ctx.setRollbackOnly();
			throw e;
		}
		catch (Throwable th) {
			throw new LoggableEJBException("TestCaseServiceBean.deleteAutomationTestConfigParam ", new Exception(th.toString(), th));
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
					throw he;
				}

			}

		}

	}

	/**
	 * Performs the core logic for {@link #getAllConfigParams(TenantVO, String, Long, Long, Long, Long, String, Long, Boolean)}
	 */
	protected abstract List handleGetAllConfigParams(Session session,String autoTypeId, Long projectId, Long configId, Long userPk, Long configVersionId,String tabType,Long teamId, Boolean isClone);

	/**
	 * @param tenantVO
	 * @param autoTypeId
	 * @param projectId
	 * @param configId
	 * @param userPk
	 * @param configVersionId
	 * @param tabType
	 * @param teamId
	 * @param isClone
	 */
	public List getAllConfigParams(TenantVO tenantVO, String autoTypeId, Long projectId, Long configId, Long userPk, Long configVersionId, String tabType, Long teamId, Boolean isClone) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// All nine arguments after the tenant are forwarded in the same order. The Boolean
			// isClone and the Long ids may be null.
			return handleGetAllConfigParams(session,autoTypeId, projectId,configId, userPk, configVersionId,tabType,teamId, isClone);
		}
		catch (Throwable th) {
			throw new LoggableEJBException("TestCaseServiceBean.getAllConfigParams ", new Exception(th.toString(), th));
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
					throw he;
				}

			}

		}
	}

	
	/**
	 * Performs the core logic for {@link #testConfigurationRevisionHistory(TenantVO, TestConfigVO)}
	 */
	protected abstract TestConfigListVO handleTestConfigurationRevisionHistory(Session session, TenantVO tenantVO, TestConfigVO testConfigVO);

	/**
	 * @param tenantVO
	 * @param testConfigVO
	 */
	public TestConfigListVO testConfigurationRevisionHistory(TenantVO tenantVO, TestConfigVO testConfigVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Reads configuration revision history, forwarding the tenant.
			return handleTestConfigurationRevisionHistory(session, tenantVO, testConfigVO);
		}
		catch (Throwable th) {
			throw new LoggableEJBException("TestCaseServiceBean.testConfigurationRevisionHistory ", new Exception(th.toString(), th));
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
					throw he;
				}

			}

		}
	}

	/**
	 * Performs the core logic for {@link #restoreTestConfigurationVersion(TenantVO, CheckOutParamsVO, Long)}
	 */
	protected abstract ALMStatusVO handleRestoreTestConfigurationVersion(Session session, CheckOutParamsVO checkOutParamsVO, Long configVersionIdToBeRestored) throws StestException;

	/**
	 * @param tenantVO
	 * @param params
	 * @param configVersionIdToBeRestored
	 */
	public ALMStatusVO restoreTestConfigurationVersion(TenantVO tenantVO, CheckOutParamsVO params, Long configVersionIdToBeRestored) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Restores a configuration version with the checked contract. The parameters come
			// before the version id.
			return handleRestoreTestConfigurationVersion(session, params, configVersionIdToBeRestored);
		}
		catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		}
		catch (Throwable th) {
			throw new LoggableEJBException("TestCaseServiceBean.restoreTestConfigurationVersion ", new Exception(th.toString(), th));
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
					throw he;
				}

			}

		}
	}

	/**
	 * Performs the core logic for {@link #testConfigurationCheckIn(TenantVO, TestConfigVO)}
	 */
	protected abstract ALMStatusVO handleTestConfigurationCheckIn(Session session, TenantVO tenantVO, TestConfigVO testConfigVo) throws StestException;

	/**
	 * @param tenantVO
	 * @param testConfigVo
	 */
	public ALMStatusVO testConfigurationCheckIn(TenantVO tenantVO, TestConfigVO testConfigVo) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Configuration check-in with the checked contract.
			return handleTestConfigurationCheckIn(session, tenantVO, testConfigVo);	
		}
		catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		}
		catch (Throwable th) {
			throw new LoggableEJBException("TestCaseServiceBean.testConfigurationCheckIn ", new Exception(th.toString(), th));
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
					throw he;
				}

			}

		}
	}

	/**
	 * Performs the core logic for {@link #testConfigurationCheckOut(TenantVO, Long, Long, ALMQueryVO, String)}
	 */
	protected abstract ALMStatusVO handleTestConfigurationCheckOut(Session session, Long configId,
	        Long userPk, ALMQueryVO queryVO, String tabType) throws StestException;

	/**
	 * @param tenantVO
	 * @param configId
	 * @param userPk
	 * @param queryVO 
	 * @param tabType
	 */
	public ALMStatusVO testConfigurationCheckOut(TenantVO tenantVO, Long configId, Long userPk, ALMQueryVO queryVO, String tabType) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Configuration check-out. configId, userPk, queryVO and tabType are forwarded in that
			// order.
			return handleTestConfigurationCheckOut(session, configId, userPk, queryVO, tabType);
		}
		catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		}
		catch (Throwable th) {
			throw new LoggableEJBException("TestCaseServiceBean.testConfigurationCheckOut ", new Exception(th.toString(), th));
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
					throw he;
				}

			}

		}
	}

	/**
	 * Performs the core logic for {@link #testConfigurationUndoCheckOut(TenantVO, CheckOutParamsVO)}
	 */
	protected abstract ALMStatusVO handleTestConfigurationUndoCheckOut(Session session, CheckOutParamsVO checkOutParamsVO) throws StestException;

	/**
	 * @param tenantVO
	 * @param params
	 */
	public ALMStatusVO testConfigurationUndoCheckOut(TenantVO tenantVO, CheckOutParamsVO params) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Undo of a configuration check-out with the checked contract.
			return handleTestConfigurationUndoCheckOut(session, params);
		}
		catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		}
		catch (Throwable th) {
			throw new LoggableEJBException("TestCaseServiceBean.testConfigurationUndoCheckOut ", new Exception(th.toString(), th));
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
					throw he;
				}

			}

		}
	}

	/**
	 * Performs the core logic for {@link #getSoapUITestSteps(TenantVO, Long, Long)}
	 */
	protected abstract List handleGetSoapUITestSteps(Session session, Long projectId, Long testCaseVersionId) ;

	/**
	 * @param tenantVO
	 * @param projectId
	 * @param testCaseVersionId
	 */
	public List getSoapUITestSteps(TenantVO tenantVO, Long projectId, Long testCaseVersionId) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// projectId and testCaseVersionId reach the handler in that order.
			return handleGetSoapUITestSteps(session, projectId, testCaseVersionId);
		}
		catch (Throwable th) {
			// Wraps in a plain EJBException rather than LoggableEJBException. This group of
			// methods also logs close failures before rethrowing them.
			throw new EJBException("TestCaseServiceBean.getSoapUITestSteps ", new Exception(th.toString(), th));
		}
		finally {
			if (session != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()){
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
	 * Performs the core logic for {@link #getTestConfigurationForTestResource(TenantVO, Long, Long)}
	 */
	protected abstract List handleGetTestConfigurationForTestResource(Session session, Long testResourceId, Long testResourceVersionId) throws StestException;

	/**
	 * @param tenantVO
	 * @param testResourceId
	 * @param testResourceVersionId
	 */
	public List getTestConfigurationForTestResource(TenantVO tenantVO, Long testResourceId, Long testResourceVersionId) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Failures other than StestException become plain EJBException; a StestException still
			// sets rollback-only.
			return handleGetTestConfigurationForTestResource(session, testResourceId, testResourceVersionId);
		}
		catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		}
		catch (Throwable th) {
			throw new EJBException("TestCaseServiceBean.getTestConfigurationForTestResource ", new Exception(th.toString(), th));
		}
		finally {
			if (session != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()){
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
	 * Performs the core logic for {@link #createTestConfigurationsForAutoImport(TenantVO, ImportTestConfigVO)}
	 */
	protected abstract ALMStatusVO handleCreateTestConfigurationsForAutoImport(Session session, TenantVO tenantVO, ImportTestConfigVO importTestConfigVO) throws StestException;

	/**
	 * @param tenantVO
	 * @param importTestConfigVO 
	 */
	public ALMStatusVO createTestConfigurationsForAutoImport(TenantVO tenantVO, ImportTestConfigVO importTestConfigVO) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Auto-import of configurations. A StestException marks the whole import for rollback.
			return handleCreateTestConfigurationsForAutoImport(session, tenantVO, importTestConfigVO);
		}
		catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		}
		catch (Throwable th) {
			throw new EJBException("TestCaseServiceBean.createTestConfigurationsForAutoImport ", new Exception(th.toString(), th));
		}
		finally {
			if (session != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()){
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
	 * Performs the core logic for {@link #linkSoapUITestCase(TenantVO, ImportTestConfigVO)}
	 */
	protected abstract ALMStatusVO handleLinkSoapUITestCase(Session session, TenantVO tenantVO, ImportTestConfigVO importTestConfigVO) throws StestException;

	/**
	 * @param tenantVO
	 * @param importTestConfigVO 
	 */
	public ALMStatusVO linkSoapUITestCase(TenantVO tenantVO, ImportTestConfigVO importTestConfigVO) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Links a SoapUI test case through the same ImportTestConfigVO type used by
			// auto-import.
			return handleLinkSoapUITestCase(session, tenantVO, importTestConfigVO);
		}
		catch (StestException e) {
			ctx.setRollbackOnly();
			throw e;
		}
		catch (Throwable th) {
			throw new EJBException("TestCaseServiceBean.linkSoapUITestCase ", new Exception(th.toString(), th));
		}
		finally {
			if (session != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()){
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
	 * Performs the core logic for {@link #saveManageSheetGrid(TenantVO, List)}
	 */
	protected abstract ALMStatusVO handleSaveManageSheetGrid(Session session, List parameterList) ;

	/**
	 * @param tenantVO
	 * @param parameterList
	 */
	public ALMStatusVO saveManageSheetGrid(TenantVO tenantVO, List parameterList) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Saves the sheet grid list. No checked path, and failures become plain EJBException.
			return handleSaveManageSheetGrid(session, parameterList);
		}
		catch (Throwable th) {
			throw new EJBException("TestCaseServiceBean.saveManageSheetGrid ", new Exception(th.toString(), th));
		}
		finally {
			if (session != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()){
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
	 * Performs the core logic for {@link #getUiDataForExcelImport(TenantVO, Long, Long, String)}
	 */
	protected abstract ExcelImportSettingsVO handleGetUiDataForExcelImport(Session session, Long userPK, Long projectId, String stateId) ;

	/**
	 * Reads only, so the session is closed without a flush.
	 * @param tenantVO
	 * @param userPK
	 * @param projectId
	 * @param stateId
	 */
	public ExcelImportSettingsVO getUiDataForExcelImport(TenantVO tenantVO, Long userPK, Long projectId, String stateId) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Read path. Its error label names TestCaseBulkUploadServiceBean rather than
			// TestCaseServiceBean.
			return handleGetUiDataForExcelImport(session, userPK, projectId, stateId);
		}
		catch (Throwable th) {
			throw new LoggableEJBException("TestCaseBulkUploadServiceBean.getUiDataForExcelImport ", new Exception(th.toString(), th));
		}
		finally {
			if (session != null) {
				try {
					// Closing only when isOpen is true skips close for a session that is already
					// closed.
					if (session.isOpen()){
						session.close();
					}
				} catch (HibernateException he) {
					// Rethrown, so a close failure replaces any exception from the try block.
					throw he;
				}

			}

		}
	}

	/**
	 * Performs the core logic for {@link #saveAndUpdateUiDataForExcelImport(TenantVO, Long, Long, String, ExcelImportSettingsVO)}
	 */
	protected abstract ALMStatusVO handleSaveAndUpdateUiDataForExcelImport(Session session, Long userPK, Long projectId, String stateId, ExcelImportSettingsVO importSettings) ;

	/**
	 * @param tenantVO
	 * @param userPK
	 * @param projectId
	 * @param stateId
	 * @param importSettings
	 */
	public ALMStatusVO saveAndUpdateUiDataForExcelImport(TenantVO tenantVO, Long userPK, Long projectId, String stateId, ExcelImportSettingsVO importSettings) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Write partner of getUiDataForExcelImport. Unlike that read, it flushes when not
			// rollback-only.
			return handleSaveAndUpdateUiDataForExcelImport(session, userPK, projectId, stateId, importSettings);
		}
		catch (Throwable th) {
			throw new EJBException("TestCaseServiceBean.saveAndUpdateUiDataForExcelImport ", new Exception(th.toString(), th));
		}
		finally {
			if (session != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()){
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
     * Performs the core logic for {@link #getCucumberStepDefFileData(TenantVO, CucumberTestCaseVO)}
     */
	protected abstract CucumberTestCaseVO handleGetCucumberStepDefFileData(Session session,  CucumberTestCaseVO cucumberTcaseVO);
	
	
	/**
	 * @param tenantVO
	 * @param cucumberTcaseVO
	 */
	public CucumberTestCaseVO getCucumberStepDefFileData(TenantVO tenantVO, CucumberTestCaseVO cucumberTcaseVO){
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Reads Cucumber step definition file data. Failures become plain EJBException.
			return handleGetCucumberStepDefFileData(session, cucumberTcaseVO);
		}
		catch (Throwable th) {
			throw new EJBException("TestCaseServiceBean.getCucumberStepDefFileData ", new Exception(th.toString(), th));
		}
		finally {
			if (session != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()){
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
     * Performs the core logic for {@link #getCucumberStepDefTree(TenantVO, CucumberTestCaseVO)}
     */
	protected abstract CucumberTestCaseVO handleGetCucumberStepDefTree(Session session, CucumberTestCaseVO cucumberTcaseVO);
	
	
	/**
	 * @param tenantVO
	 * @param cucumberTcaseVO
	 */
	public CucumberTestCaseVO getCucumberStepDefTree(TenantVO tenantVO, CucumberTestCaseVO cucumberTcaseVO){
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Reads the Cucumber step definition tree through the same VO type.
			return handleGetCucumberStepDefTree(session, cucumberTcaseVO);
		}
		catch (Throwable th) {
			throw new EJBException("TestCaseServiceBean.getCucumberStepDefTree ", new Exception(th.toString(), th));
		}
		finally {
			if (session != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()){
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
     * Performs the core logic for {@link #saveModifiedCucumberStepDefFile(TenantVO, CucumberTestCaseVO)}
     */
	protected abstract CucumberTestCaseVO handleSaveModifiedCucumberStepDefFile(Session session, CucumberTestCaseVO cucumberTcaseVO);
	
	
	/**
	 * @param tenantVO
	 * @param cucumberTcaseVO
	 */
	public CucumberTestCaseVO saveModifiedCucumberStepDefFile(TenantVO tenantVO, CucumberTestCaseVO cucumberTcaseVO){
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Saves a modified step definition file and returns the handler's CucumberTestCaseVO.
			return handleSaveModifiedCucumberStepDefFile(session, cucumberTcaseVO);
		}
		catch (Throwable th) {
			throw new EJBException("TestCaseServiceBean.saveModifiedCucumberStepDefFile ", new Exception(th.toString(), th));
		}
		finally {
			if (session != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()){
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
     * Performs the core logic for {@link #addJmeterSlaProfile(TenantVO, JmeterSlaVO)}
     */
	protected abstract ALMStatusVO handleAddJmeterSlaProfile(Session session, JmeterSlaVO jmeterSlaVO) ;

	 /**
     * @param tenantVO
     * @param jmeterSlaVO
     */
	public ALMStatusVO addJmeterSlaProfile(TenantVO tenantVO, JmeterSlaVO jmeterSlaVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Adds a JMeter SLA profile. Failures become plain EJBException, and flush or close
			// failures are logged.
			return handleAddJmeterSlaProfile(session, jmeterSlaVO);
		}
		catch (Throwable th) {
			throw new EJBException("TestCaseServiceBean.addJmeterSlaProfile ", new Exception(th.toString(), th));
		}
		finally {
			if (session != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()){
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
     * Performs the core logic for {@link #getJmeterSlaProfileList(TenantVO, JmeterSlaVO)}
     */
	protected abstract JmeterSlaVO handleGetJmeterSlaProfileList(Session session, JmeterSlaVO jmeterSlaVO) ;

    /**
     * @param tenantVO
     * @param jmeterSlaVO
     */
	public JmeterSlaVO getJmeterSlaProfileList(TenantVO tenantVO, JmeterSlaVO jmeterSlaVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Returns the JmeterSlaVO the handler produces for a profile list request.
			return handleGetJmeterSlaProfileList(session, jmeterSlaVO);
		}
		catch (Throwable th) {
			throw new EJBException("TestCaseServiceBean.getJmeterSlaProfileList ", new Exception(th.toString(), th));
		}
		finally {
			if (session != null) {
				try {
					try {
						if (!ctx.getRollbackOnly()){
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
     * Performs the core logic for updating the details of a JMeter SLA profile.
     */
	protected abstract StatusVO handleUpdateJmterSlaProfileDetails(Session session, JmeterSlaVO jmeterSlaVO);

	
	public StatusVO updateJmterSlaProfileDetails(TenantVO tenantVO,JmeterSlaVO aJmeterSlaVO){

		Session sess = null;
		try{
			sess=this.getSession(tenantVO);
			// Returns StatusVO. The spelling Jmter is part of the API and of the handler name.
			return this.handleUpdateJmterSlaProfileDetails(sess,aJmeterSlaVO);
		}catch (Throwable th){
			throw new EJBException("TestCaseServiceBean.updateJmterSlaProfileDetails ",new Exception(th.toString(),th));
		} finally {
			// The if has no braces; it governs only the following try statement, which holds both
			// flush and close.
			if (sess != null) 
				try {
					try {
						if(!ctx.getRollbackOnly())
							sess.flush();
					} finally {
						sess.close();
					}
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
					throw he;
				}
		}		
	}
	
	protected abstract ALMStatusVO handleDeleteJmeterSlaProfile(Session sess, JmeterSlaVO aJmeterSlaVO);
	
	public ALMStatusVO deleteJmeterSlaProfile(TenantVO tenantVO,JmeterSlaVO aJmeterSlaVO){
		
		Session sess = null;
		try{
			sess=this.getSession(tenantVO);
			// Deletes a JMeter SLA profile. Every failure becomes plain EJBException.
			return this.handleDeleteJmeterSlaProfile(sess,aJmeterSlaVO);
		}catch (Throwable th){
			throw new EJBException("TestCaseServiceBean.deleteJmeterSlaProfile ",new Exception(th.toString(),th));
		} finally {
			if (sess != null) 
				try {
					try {
						if(!ctx.getRollbackOnly())
							sess.flush();
					} finally {
						sess.close();
					}
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
					throw he;
				}
		}	
	}
	
	protected abstract JmeterSlaVO handleViewJmeterOverallSlaDetails(Session sess, JmeterSlaVO aJmeterSlaVO);
	
	public JmeterSlaVO viewJmeterOverallSlaDetails(TenantVO tenantVO,JmeterSlaVO aJmeterSlaVO){

		Session sess = null;
		try{
			sess=this.getSession(tenantVO);
			// Reads overall SLA details. The same JmeterSlaVO type carries both input and result.
			return this.handleViewJmeterOverallSlaDetails(sess,aJmeterSlaVO);
		}catch (Throwable th){
			throw new EJBException("TestCaseServiceBean.viewJmeterOverallSlaDetails ",new Exception(th.toString(),th));
		} finally {
			if (sess != null) 
				try {
					try {
						if(!ctx.getRollbackOnly())
							sess.flush();
					} finally {
						sess.close();
					}
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
					throw he;
				}
		}	
	}
	protected abstract ALMStatusVO handleAddOrUpdateJmeterOverallSlaDetails(Session sess, JmeterSlaVO aJmeterSlaVO);
	
	public ALMStatusVO addOrUpdateJmeterOverallSlaDetails(TenantVO tenantVO,JmeterSlaVO aJmeterSlaVO){

		Session sess = null;
		try{
			sess=this.getSession(tenantVO);
			// Adds or updates overall SLA details in one handler call.
			return this.handleAddOrUpdateJmeterOverallSlaDetails(sess,aJmeterSlaVO);
		}catch (Throwable th){
			throw new EJBException("TestCaseServiceBean.addOrUpdateJmeterOverallSlaDetails ",new Exception(th.toString(),th));
		} finally {
			if (sess != null) 
				try {
					try {
						if(!ctx.getRollbackOnly())
							sess.flush();
					} finally {
						sess.close();
					}
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
					throw he;
				}
		}	
	}
	protected abstract ALMStatusVO handleRemoveJmeterOverallSlaDetails(Session sess, JmeterSlaVO aJmeterSlaVO);
	
	public ALMStatusVO removeJmeterOverallSlaDetails(TenantVO tenantVO,JmeterSlaVO aJmeterSlaVO){

		Session sess = null;
		try{
			sess=this.getSession(tenantVO);
			// Removes overall SLA details. Failures become plain EJBException.
			return this.handleRemoveJmeterOverallSlaDetails(sess,aJmeterSlaVO);
		}catch (Throwable th){
			throw new EJBException("TestCaseServiceBean.removeJmeterOverallSlaDetails ",new Exception(th.toString(),th));
		} finally {
			if (sess != null) 
				try {
					try {
						if(!ctx.getRollbackOnly())
							sess.flush();
					} finally {
						sess.close();
					}
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
					throw he;
				}
		}	
	}
	
	protected abstract JmeterSlaVO handleViewJmeterOverallSlaDetailsPrerequisite(Session sess, JmeterSlaVO aJmeterSlaVO);
	
	public JmeterSlaVO viewJmeterOverallSlaDetailsPrerequisite(TenantVO tenantVO,JmeterSlaVO aJmeterSlaVO){

		Session sess = null;
		try{
			sess=this.getSession(tenantVO);
			// Reads the prerequisites for viewing overall SLA details.
			return this.handleViewJmeterOverallSlaDetailsPrerequisite(sess,aJmeterSlaVO);
		}catch (Throwable th){
			throw new EJBException("TestCaseServiceBean.viewJmeterOverallSlaDetailsPrerequisite ",new Exception(th.toString(),th));
		} finally {
			if (sess != null) 
				try {
					try {
						if(!ctx.getRollbackOnly())
							sess.flush();
					} finally {
						sess.close();
					}
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
					throw he;
				}
		}	
	}
	
	protected abstract JmeterSlaVO handleGetJmeterTxnSlaMetricListCombo(Session sess, JmeterSlaVO aJmeterSlaVO);
	
	public JmeterSlaVO getJmeterTxnSlaMetricListCombo(TenantVO tenantVO,JmeterSlaVO aJmeterSlaVO){

		Session sess = null;
		try{
			sess=this.getSession(tenantVO);
			// Reads the transaction SLA metric list. Failures become plain EJBException.
			return this.handleGetJmeterTxnSlaMetricListCombo(sess,aJmeterSlaVO);
		}catch (Throwable th){
			throw new EJBException("TestCaseServiceBean.getJmeterTxnSlaMetricListCombo ",new Exception(th.toString(),th));
		} finally {
			if (sess != null) 
				try {
					try {
						if(!ctx.getRollbackOnly())
							sess.flush();
					} finally {
						sess.close();
					}
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
					throw he;
				}
		}	
	}
	protected abstract JmeterSlaVO handleViewJmeterTxnSlaDetailsInTestDesign(Session sess, JmeterSlaVO aJmeterSlaVO);
	
	public JmeterSlaVO viewJmeterTxnSlaDetailsInTestDesign(TenantVO tenantVO,JmeterSlaVO aJmeterSlaVO){

		Session sess = null;
		try{
			sess=this.getSession(tenantVO);
			// Reads transaction SLA details in test design.
			return this.handleViewJmeterTxnSlaDetailsInTestDesign(sess,aJmeterSlaVO);
		}catch (Throwable th){
			throw new EJBException("TestCaseServiceBean.viewJmeterTxnSlaDetailsInTestDesign ",new Exception(th.toString(),th));
		} finally {
			if (sess != null) 
				try {
					try {
						if(!ctx.getRollbackOnly())
							sess.flush();
					} finally {
						sess.close();
					}
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
					throw he;
				}
		}	
	}
	protected abstract JmeterSlaVO handleAddJmeterTxnSlaDetailsInTestDesignPrerequisite(Session sess, JmeterSlaVO aJmeterSlaVO);
	
	public JmeterSlaVO addJmeterTxnSlaDetailsInTestDesignPrerequisite(TenantVO tenantVO,JmeterSlaVO aJmeterSlaVO){
		
		Session sess = null;
		try{
			sess=this.getSession(tenantVO);
			// Reads the prerequisites for adding transaction SLA details.
			return this.handleAddJmeterTxnSlaDetailsInTestDesignPrerequisite(sess,aJmeterSlaVO);
		}catch (Throwable th){
			throw new EJBException("TestCaseServiceBean.addJmeterTxnSlaDetailsInTestDesignPrerequisite ",new Exception(th.toString(),th));
		} finally {
			if (sess != null) 
				try {
					try {
						if(!ctx.getRollbackOnly())
							sess.flush();
					} finally {
						sess.close();
					}
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
					throw he;
				}
		}	
	}
	protected abstract JmeterSlaVO handleAddJmeterTxnSlaDetailsInTestDesign(Session sess, JmeterSlaVO aJmeterSlaVO);
	
	public JmeterSlaVO addJmeterTxnSlaDetailsInTestDesign(TenantVO tenantVO,JmeterSlaVO aJmeterSlaVO){
		
		Session sess = null;
		try{
			sess=this.getSession(tenantVO);
			// Adds transaction SLA details and returns the handler's JmeterSlaVO.
			return this.handleAddJmeterTxnSlaDetailsInTestDesign(sess,aJmeterSlaVO);
		}catch (Throwable th){
			throw new EJBException("TestCaseServiceBean.addJmeterTxnSlaDetailsInTestDesign ",new Exception(th.toString(),th));
		} finally {
			if (sess != null) 
				try {
					try {
						if(!ctx.getRollbackOnly())
							sess.flush();
					} finally {
						sess.close();
					}
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
					throw he;
				}
		}	
	}
	
	protected abstract ALMStatusVO handleUpdateJmeterTxnSlaDetailsInTestDesign(Session sess, JmeterSlaVO aJmeterSlaVO);
	
	public ALMStatusVO updateJmeterTxnSlaDetailsInTestDesign(TenantVO tenantVO,JmeterSlaVO aJmeterSlaVO){
		
		Session sess = null;
		try{
			sess=this.getSession(tenantVO);
			// Updates transaction SLA details and returns ALMStatusVO.
			return this.handleUpdateJmeterTxnSlaDetailsInTestDesign(sess,aJmeterSlaVO);
		}catch (Throwable th){
			throw new EJBException("TestCaseServiceBean.updateJmeterTxnSlaDetailsInTestDesign ",new Exception(th.toString(),th));
		} finally {
			if (sess != null) 
				try {
					try {
						if(!ctx.getRollbackOnly())
							sess.flush();
					} finally {
						sess.close();
					}
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
					throw he;
				}
		}	
	}
	protected abstract ALMStatusVO handleRemoveJmeterTxnSlaDetailsInTestDesign(Session sess, JmeterSlaVO aJmeterSlaVO);
	
	public ALMStatusVO removeJmeterTxnSlaDetailsInTestDesign(TenantVO tenantVO,JmeterSlaVO aJmeterSlaVO){

		Session sess = null;
		try{
			sess=this.getSession(tenantVO);
			// Removes transaction SLA details. Failures become plain EJBException.
			return this.handleRemoveJmeterTxnSlaDetailsInTestDesign(sess,aJmeterSlaVO);
		}catch (Throwable th){
			throw new EJBException("TestCaseServiceBean.removeJmeterTxnSlaDetailsInTestDesign ",new Exception(th.toString(),th));
		} finally {
			if (sess != null) 
				try {
					try {
						if(!ctx.getRollbackOnly())
							sess.flush();
					} finally {
						sess.close();
					}
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
					throw he;
				}
		}	
	}
	
	protected abstract JmeterSlaVO handleEditJmeterTxnSlaDetailsInTestDesignPrerequisite(Session sess, JmeterSlaVO aJmeterSlaVO);
	
	public JmeterSlaVO editJmeterTxnSlaDetailsInTestDesignPrerequisite(TenantVO tenantVO,JmeterSlaVO aJmeterSlaVO){
		
		Session sess = null;
		try{
			sess=this.getSession(tenantVO);
			// Reads the prerequisites for editing transaction SLA details.
			return this.handleEditJmeterTxnSlaDetailsInTestDesignPrerequisite(sess,aJmeterSlaVO);
		}catch (Throwable th){
			throw new EJBException("TestCaseServiceBean.editJmeterTxnSlaDetailsInTestDesignPrerequisite ",new Exception(th.toString(),th));
		} finally {
			if (sess != null) 
				try {
					try {
						if(!ctx.getRollbackOnly())
							sess.flush();
					} finally {
						sess.close();
					}
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
					throw he;
				}
		}	
	}
	protected abstract JmeterSlaVO handleUpdateJmeterSlaCountInTestDesign(Session sess, JmeterSlaVO aJmeterSlaVO);
	
	public JmeterSlaVO updateJmeterSlaCountInTestDesign(TenantVO tenantVO,JmeterSlaVO aJmeterSlaVO){
		
		Session sess = null;
		try{
			sess=this.getSession(tenantVO);
			// Updates an SLA count and returns JmeterSlaVO.
			return this.handleUpdateJmeterSlaCountInTestDesign(sess,aJmeterSlaVO);
		}catch (Throwable th){
			throw new EJBException("TestCaseServiceBean.updateJmeterSlaCountInTestDesign ",new Exception(th.toString(),th));
		} finally {
			if (sess != null) 
				try {
					try {
						if(!ctx.getRollbackOnly())
							sess.flush();
					} finally {
						sess.close();
					}
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
					throw he;
				}
		}	
	}
	protected abstract JmeterSlaVO handleGetJmeterSlaProfileDetails(Session sess, JmeterSlaVO aJmeterSlaVO);
	
	public JmeterSlaVO getJmeterSlaProfileDetails(TenantVO tenantVO,JmeterSlaVO aJmeterSlaVO){
		
		Session sess = null;
		try{
			sess=this.getSession(tenantVO);
			// Reads the details of one SLA profile.
			return this.handleGetJmeterSlaProfileDetails(sess,aJmeterSlaVO);
		}catch (Throwable th){
			throw new EJBException("TestCaseServiceBean.getJmeterSlaProfileDetails ",new Exception(th.toString(),th));
		} finally {
			if (sess != null) 
				try {
					try {
						if(!ctx.getRollbackOnly())
							sess.flush();
					} finally {
						sess.close();
					}
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
					throw he;
				}
		}	
	}
	
	protected abstract LoadRunnerTestCaseVO handleGetLrScenarioDetailsData(Session sess, LoadRunnerTestCaseVO aLoadRunnerTestCaseVO);
	
	public LoadRunnerTestCaseVO getLrScenarioDetailsData(TenantVO tenantVO,LoadRunnerTestCaseVO aLoadRunnerTestCaseVO){
		
		Session sess = null;
		try{
			sess=this.getSession(tenantVO);
			// Reads LoadRunner scenario details. Failures become plain EJBException, and flush or
			// close failures are logged.
			return this.handleGetLrScenarioDetailsData(sess,aLoadRunnerTestCaseVO);
		}catch (Throwable th){
			throw new EJBException("TestCaseServiceBean.getLrScenarioDetailsData ",new Exception(th.toString(),th));
		} finally {
			if (sess != null) 
				try {
					try {
						if(!ctx.getRollbackOnly())
							sess.flush();
					} finally {
						sess.close();
					}
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
					throw he;
				}
		}	
	}
	
	protected abstract List handleGetMasterDataForDesignExec(Session sess, TenantVO tenantVO, TestCaseVO testCaseVO)
			throws StestException;
	
	public List getMasterDataForDesignExec(TenantVO tenantVO,TestCaseVO testCaseVO) throws StestException{
		
		Session sess = null;
		try{
			sess=this.getSession(tenantVO);
			// Its error label reads 'getMasterDataForExec'. A StestException sets rollback-only.
			return this.handleGetMasterDataForDesignExec(sess,tenantVO,testCaseVO);
		}catch (StestException e){
			ctx.setRollbackOnly();
			throw e;
		}catch (Throwable th){
			throw new LoggableEJBException("TestCaseServiceBean.getMasterDataForExec ",new Exception(th.toString(),th));
		} finally {
			if (sess != null) 
				try {
					try {
						if(!ctx.getRollbackOnly())
							sess.flush();
					} finally {
						sess.close();
					}
				} catch (HibernateException he) {
					throw he;
				}
		}	
	}
	
	protected abstract ALMStatusVO handleUpdateAttachmentsForObjects(Session sess, AttachmentVO attachmentVO, Long attachmentId)
			throws FileAlreadyExistsException;
	
	public ALMStatusVO updateAttachmentsForObjects(TenantVO tenantVO,AttachmentVO attachmentVO,Long attachmentId)
			throws FileAlreadyExistsException{
		
		Session sess = null;
		try{
			sess=this.getSession(tenantVO);
			// The handler receives the attachment VO and attachmentId; the tenant is not
			// forwarded.
			return this.handleUpdateAttachmentsForObjects(sess,attachmentVO,attachmentId);
		}catch (FileAlreadyExistsException e){
			throw e;
		}catch (Throwable th){
			throw new LoggableEJBException("TestCaseServiceBean.updateAttachmentsForObjects ",new Exception(th.toString(),th));
		} finally {
			if (sess != null) 
				try {
					try {
						if(!ctx.getRollbackOnly())
							sess.flush();
					} finally {
						sess.close();
					}
				} catch (HibernateException he) {
					throw he;
				}
		}	
	}
	
	protected abstract ALMStatusVO handleLinkbacklog(Session sess, Long projectId, String userId, Collection backlogListId, String tcaseId);
	
	public ALMStatusVO linkbacklog(TenantVO tenantVO,Long projectId,String userId,Collection backlogListId,String tcaseId){
		
		Session sess = null;
		try{
			sess=this.getSession(tenantVO);
			// The handler takes projectId, userId, the backlog ids and tcaseId in that order.
			return this.handleLinkbacklog(sess,projectId,userId,backlogListId,tcaseId);
		}catch (Throwable th){
			throw new EJBException("TestCaseServiceBean.linkbacklog ",new Exception(th.toString(),th));
		} finally {
			if (sess != null) 
				try {
					try {
						if(!ctx.getRollbackOnly())
							sess.flush();
					} finally {
						sess.close();
					}
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
					throw he;
				}
		}	
	}
	
	protected abstract ALMStatusVO handleRemoveBacklogLinkage(Session sess, Collection backlogListId, String tcaseId, Long projectId, String userId);
	
	public ALMStatusVO removeBacklogLinkage(TenantVO tenantVO,Collection backlogListId,String tcaseId,Long projectId,String userId){
		
		Session sess = null;
		try{
			sess=this.getSession(tenantVO);
			// The public and handler order here is backlog ids, tcaseId, projectId, userId, which
			// differs from linkbacklog.
			return this.handleRemoveBacklogLinkage(sess,backlogListId,tcaseId,projectId,userId);
		}catch (Throwable th){
			throw new EJBException("TestCaseServiceBean.removeBacklogLinkage ",new Exception(th.toString(),th));
		} finally {
			if (sess != null) 
				try {
					try {
						if(!ctx.getRollbackOnly())
							sess.flush();
					} finally {
						sess.close();
					}
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
					throw he;
				}
		}	
	}
	
	protected abstract ALMStatusVO handleSetConfigurationForObject(Session sess, TestCaseVO tcaseVO);
	
	public ALMStatusVO setConfigurationForObject(TenantVO tenantVO,TestCaseVO tcaseVO){
		
		Session sess = null;
		try{
			sess=this.getSession(tenantVO);
			// Its error label reads 'selectObjectFromConfiguration'.
			return this.handleSetConfigurationForObject(sess,tcaseVO);
		}catch (Throwable th){
			throw new EJBException("TestCaseServiceBean.selectObjectFromConfiguration ",new Exception(th.toString(),th));
		} finally {
			if (sess != null) 
				try {
					try {
						if(!ctx.getRollbackOnly())
							sess.flush();
					} finally {
						sess.close();
					}
				} catch (HibernateException he) {
					// Prints to standard error through the exception itself, not through LOGGER,
					// before rethrowing.
					he.printStackTrace();
					throw he;
				}
		}	
	}
	
	protected abstract List handleGetTestResources(Session sess, TestConfigVO testConfigVO);
	
	public List getTestResources(TenantVO tenantVO,TestConfigVO testConfigVO){
		
		Session sess = null;
		try{
			sess=this.getSession(tenantVO);
			// Reads test resources for a configuration. Close failures are printed to standard
			// error.
			return this.handleGetTestResources(sess,testConfigVO);
		}catch (Throwable th){
			throw new EJBException("TestCaseServiceBean.getTestResources ",new Exception(th.toString(),th));
		} finally {
			if (sess != null) 
				try {
					try {
						if(!ctx.getRollbackOnly())
							sess.flush();
					} finally {
						sess.close();
					}
				} catch (HibernateException he) {
					// Printed through printStackTrace before the rethrow, as in
					// setConfigurationForObject.
					he.printStackTrace();
					throw he;
				}
		}	
	}
	
	/**
	 * No per-instance setup is needed, because every session is opened inside a business method.
	 */
	public void ejbCreate() throws CreateException {
	}
	
	public void ejbPostCreate() throws CreateException {
	}
	
	/**
	 * Shared by every instance of every subclass. The first getSessionFactory call fills it.
	 */
	private static SessionFactory sessionFactory = null;
	
	/**
	 * Must run before any business method, because every wrapper reads this context.
	 */
	public void setSessionContext(SessionContext ctx) {
		this.ctx = ctx;
	}
	
	/**
	 * Caches the factory on first use. If HibernateUtils returns null, the field stays null and
	 * the next call asks again.
	 */
	private SessionFactory getSessionFactory() throws NamingException {
		// A NamingException from the lookup reaches the wrappers, which wrap it as a Throwable.
		if (sessionFactory == null)
			sessionFactory = HibernateUtils.getSessionFactory();
		return sessionFactory;
	}
	
	// Opens a session bound to the tenant's schema
	private Session getSession(TenantVO tenantVO) throws HibernateException, NamingException, StestException {
		// The tenant VO and its schema must both be non-null. The schema becomes the Hibernate
		// tenant identifier for the new session.
		if (tenantVO != null && tenantVO.getSchema() != null)
			return getSessionFactory().withOptions().tenantIdentifier(tenantVO.getSchema()).openSession();
		// Wrappers with a StestException branch rethrow this after setting rollback-only; the
		// others wrap it.
		throw new StestException(ALMApplicationProperties.TENANT_SCHEMA_NOT_SET);
	}
	
	/**
	 * Nothing to release. No session is held between calls, and the static factory stays.
	 */
	public void ejbRemove() {
	}
	
	/**
	 * Nothing to save: the bean holds no open session between calls.
	 */
	public void ejbPassivate() {
	}
	
	/**
	 * Nothing to restore on activation: sessions are opened per call.
	 */
	public void ejbActivate() {
	}
	
}
