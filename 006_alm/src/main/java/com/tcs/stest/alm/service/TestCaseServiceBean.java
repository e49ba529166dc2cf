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

/**
 * Session bean base: each public service method opens a tenant session, delegates to
 * its abstract handle method and flushes and closes the session afterwards.
 */
public abstract class TestCaseServiceBean
  implements SessionBean
{
  /**
   * Every finally block reads ctx, so it must be set before any public service method is called.
   * Otherwise the rollback check fails with a NullPointerException.
   */
  protected SessionContext ctx = null;


private static final StestLogger LOGGER = StestLogger.getLogger( TestCaseServiceBean.class.getName( ) );

 /**
   * Deriving classes implement this method, rest of other parts of the logic is same for them
  */
	protected abstract ALMStatusVO handleAddFolder (
			Session session,TenantVO tenantVO, FolderCrudVO folderCrudVO) throws StestException;
	
	/**
	 * Folder creation marks the transaction rollback-only on a StestException, so a business-rule
	 * failure leaves nothing flushed from this session.
	 */
	public ALMStatusVO addFolder(TenantVO tenantVO,FolderCrudVO folderCrudVO)
		throws StestException {
		// The session stays null if getSession throws, and the finally block then has nothing to
		// flush or close.
		Session session = null;
		try {
		   session=getSession(tenantVO);
		   return handleAddFolder(session,tenantVO, folderCrudVO);
		}
		catch ( StestException e ) {			
			// Marking the context rollback-only here is what makes the finally block skip the
			// flush. Methods that rethrow StestException without this call still flush whatever
			// the handler changed before it failed.
			ctx.setRollbackOnly( );
			throw e;
		}
		catch ( java.lang.Throwable th ) {
			throw new LoggableEJBException(
				"TestCaseServiceBean.addFolder ",
				new Exception( th.toString( ),th));
		}
		finally {
			if ( session != null ) {
				try{
					// Flushing only when the transaction is not marked rollback-only keeps pending
					// changes from a failed StestException call out of the database. flush and
					// close share one try, so if flush throws, close is skipped for this session.
					if(!ctx.getRollbackOnly()) session.flush();
					session.close( );			
				}
				catch ( HibernateException he ) {
					// A HibernateException thrown from this finally block replaces any exception
					// already leaving the try or catch, so the caller then sees the flush or close
					// failure instead of the handler's.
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
	 * This method declares no checked exceptions, so every failure, including one from getSession,
	 * reaches the caller as a LoggableEJBException.
	 */
	public StatusVO addGenericAdapterType(TenantVO tenantVO,DomainValueVO adapterTypeVO,AttachmentVO attachmentVO) {
		Session session = null;
		try {
		   session=getSession(tenantVO);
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
					if(!ctx.getRollbackOnly()) session.flush();
					session.close( );			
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
	 * The throws clause lists StestException, but the single catch wraps it too, so callers only
	 * ever get a LoggableEJBException from here.
	 */
	public StatusVO uploadCustomAdapterJar(TenantVO tenantVO,AttachmentVO attachmentVO) 
			throws StestException {
		Session session = null;
		try {
		   session=getSession(tenantVO);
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
					if(!ctx.getRollbackOnly()) session.flush();
					session.close( );			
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
	 * Read operations still go through the same flush-then-close sequence, so anything a handler
	 * changes in the session is written unless rollback-only is set.
	 */
	public ArrayList getListOfAutomationTypes(TenantVO tenantVO,ArrayList <Long>categoryId,Boolean isIncludeInactiveAdapters) {
		Session session = null;
		try {
		   session=getSession(tenantVO);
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
					if(!ctx.getRollbackOnly()) session.flush();
					session.close( );			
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
					if(!ctx.getRollbackOnly()) session.flush();
					session.close( );			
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
		 * As with addFolder, a StestException from the handler marks rollback-only before it is
		 * rethrown, so nothing is flushed.
		 */
		public ALMStatusVO addTestCase(TenantVO tenantVO,TestCaseCrudVO testCaseCrudVO) 
				throws StestException  {
			Session session = null;
			try {
			   session=getSession(tenantVO);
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
						if(!ctx.getRollbackOnly()) session.flush();
						session.close( );			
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
			 * Same rollback-on-StestException rule as addTestCase, so a rejected update leaves no
			 * flushed changes.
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
							if(!ctx.getRollbackOnly()) session.flush();
							session.close( );			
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
				
				public ALMStatusVO addTestStep(TenantVO tenantVO,TestStepCrudVO testStepCrudVO)   {
					Session session = null;
					try {
					   session=getSession(tenantVO);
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
								if(!ctx.getRollbackOnly()) session.flush();
								session.close( );			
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
							if(!ctx.getRollbackOnly()) session.flush();
							session.close( );			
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
			 * The tenant is used only to open the session. The handler receives the version id,
			 * the step id CSV and the user id as given, without further checks here.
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
							if(!ctx.getRollbackOnly()) session.flush();
							session.close( );			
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
							if(!ctx.getRollbackOnly()) session.flush();
							session.close( );			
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
				 * Both collections and the user and project ids are passed to the handler
				 * unchanged. The tenant is used only to choose the session.
				 */
				public ALMStatusVO linkReqTcaseCoverage (TenantVO tenantVO, Collection testCaseList, Collection requirementList, String userId,Long projectId) 
				throws StestException{
					Session session = null;
					try {
					   session=getSession(tenantVO);
					   return handleLinkReqTcaseCoverage(session, testCaseList,requirementList,userId,projectId);
					}
					catch ( StestException e ) {			
						// This StestException is rethrown without marking rollback-only, so the
						// finally block still flushes unless the context was already marked
						// elsewhere.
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
								if(!ctx.getRollbackOnly()) session.flush();
								session.close( );			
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
								if(!ctx.getRollbackOnly()) session.flush();
								session.close( );			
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
									if(!ctx.getRollbackOnly()) session.flush();
									session.close( );			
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
							if(!ctx.getRollbackOnly()) session.flush();
							session.close( );			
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
			
			 public ALMStatusVO uploadTestScript (TenantVO tenantVO,Long testCaseVerId,String userId,  AttachmentVO attachmentVO, String testExecutionType) throws StestException{
				Session session = null;
				try {
				   session=getSession(tenantVO);
				   return handleUploadTestScript(session, testCaseVerId,userId, attachmentVO,testExecutionType);
				}
				catch ( StestException e ) {			
					// As in linkReqTcaseCoverage, the exception is passed on unchanged and
					// rollback-only is not set here, so a partial upload still gets flushed unless
					// the context was already marked.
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
							if(!ctx.getRollbackOnly()) session.flush();
							session.close( );			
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
								if(!ctx.getRollbackOnly()) session.flush();
								session.close( );			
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
				 * This read marks rollback-only when a StestException occurs, so any session
				 * changes made before the failure are not flushed.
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
								if(!ctx.getRollbackOnly()) session.flush();
								session.close( );			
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
				 * Same rollback-on-StestException rule as getMasterData.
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
								if(!ctx.getRollbackOnly()) session.flush();
								session.close( );			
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
									if(!ctx.getRollbackOnly()) session.flush();
									session.close( );			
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
				 * Saving the whole step list runs in one session, so the handler's changes are
				 * flushed together at the end, or not at all if rollback-only is set.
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
								if(!ctx.getRollbackOnly()) session.flush();
								session.close( );			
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
				 * Unlike linkReqTcaseCoverage, this declares no checked exceptions, so every
				 * failure is wrapped in LoggableEJBException.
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
								if(!ctx.getRollbackOnly()) session.flush();
								session.close( );			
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
									if(!ctx.getRollbackOnly()) session.flush();
									session.close( );			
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
						 * Same rollback-on-StestException rule as addFolder.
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
										if(!ctx.getRollbackOnly()) session.flush();
										session.close( );			
									}
									catch ( HibernateException he ) {
										throw he;
									}  
								} //end session!=null
							}  
						}
  







//end file
}
