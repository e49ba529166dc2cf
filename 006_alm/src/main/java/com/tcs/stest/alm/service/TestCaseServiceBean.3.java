package com.tcs.stest.alm.service;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.ExportParamsVO;
import com.tcs.stest.alm.vo.ReorderVO;
import com.tcs.stest.alm.vo.tcase.BaselineParamsVO;
import com.tcs.stest.alm.vo.tcase.CheckOutParamsVO;
import com.tcs.stest.alm.vo.tcase.DatasetDetailsListVO;
import com.tcs.stest.alm.vo.tcase.DatasetVO;
import com.tcs.stest.alm.vo.tcase.InputParamVO;
import com.tcs.stest.alm.vo.tcase.SeleniumStepVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCopyParamsVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseQueryVO;
import com.tcs.stest.base.util.LoggableEJBException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.TenantVO;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.hibernate.HibernateException;
import org.hibernate.Session;

/**
 * Service layer class to handle TestCases
 */
public abstract class TestCaseServiceBean implements SessionBean
{
    /**
     * Session context object
     */
     protected SessionContext ctx = null;
 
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
         // Stays null until getSession returns, so the finally block knows whether there is a
         // session to flush and close.
         Session session = null;     
 		try
 		{
 		    session = getSession(tenantVO);
 		    return handleCopyTestCases(session, tenantVO,params);
 		}
         catch (StestException e) 
         {
             // Marking the transaction rollback-only here, before the finally block runs, makes
             // the finally block skip the flush, so changes the handler made before failing are
             // never written. The exception is then rethrown unchanged, so callers still get the
             // checked StestException.
             ctx.setRollbackOnly();
             throw e;
         }
 		catch ( Throwable th )
 		{               
             // Any other failure is wrapped in LoggableEJBException. The text of the throwable
             // becomes the message and the throwable is kept as the cause, so the original stack
             // trace survives. The prefix names the public method for the log.
             throw new LoggableEJBException("TestCaseServiceBean.copyTestCases ", new Exception(th.toString(), th));
 		}
 		finally
 		{
 		    // Skipped when getSession itself threw, so there is nothing to flush or close.
 		    if(session!=null)
 		        {
 	                try 
 	                {
 	                    // flush only when the transaction is not marked for rollback
 	                    if(!ctx.getRollbackOnly())
 	                        session.flush();
 	                    // Close runs whether or not the flush ran. A flush failure jumps straight
 	                    // to the catch, so close is not reached in that case.
 	                    session.close();
 	                } 
 	                catch (HibernateException he) 
 	                {
 	                    // A HibernateException raised here replaces any exception already leaving
 	                    // the try or catch blocks.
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
 		// Same session handling as copyTestCases: open per call, flush unless rollback-only, then
 		// close.
 		Session session = null;
 		try
 		{
 		    session = getSession(tenantVO);
 		    return handleLinkReqTcaseTraceabilityCoverage(session, traceabilityMap,userId,projectId);
 		}
 		catch( Throwable th)
 		{
 		    // This method has no StestException branch, so it never marks the transaction
 		    // rollback-only itself. Every failure is wrapped, and the flush in the finally block
 		    // still runs unless the transaction was marked elsewhere.
 		    throw new LoggableEJBException("TestCaseServiceBean.tcaseTraceabilityCoverage ", new Exception(th.toString(), th));               
 		}
 		finally
 		{
 		    if(session!=null)
 		        {
 	                try 
 	                {
 	                    if(!ctx.getRollbackOnly())
 	                        session.flush();
 	                    session.close();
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
 		// Same session handling as copyTestCases.
 		Session session = null;
 		try
 		{
 		    session = getSession(tenantVO);
 		    return handleLinkReqTcaseCoverageImport(session, testCaseList, requirementList,userId, projId, isTestCaseExport);
 		}
 		catch (Throwable th)
 		{
 		    // The handler may throw StestException, but this method has no separate branch for it.
 		    // A StestException is wrapped like any other throwable instead of being rethrown, and
 		    // the transaction is not marked rollback-only here. The log prefix reads
 		    // "linkRequirements" rather than the method name.
 		    throw new LoggableEJBException("TestCaseServiceBean.linkRequirements ", new Exception(th.toString(), th));               
 		}
 		finally
 		{
 		    if(session!=null)
 		        {
 	                try 
 	                {
 	                    if(!ctx.getRollbackOnly())
 	                        session.flush();
 	                    session.close();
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
 		// Same session handling and rollback rules as copyTestCases.
 		Session session = null;
		try
 		{
 			session = getSession(tenantVO);
 			return handleCloneTestCases(session, tenantVO,params);
 		}
         catch (StestException e) 
         {
             // Marks rollback before the finally block so the clone's partial writes are not
             // flushed.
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
 	                    if(!ctx.getRollbackOnly())
 	                        session.flush();
 	                    session.close();
 	                } 
 	                catch (HibernateException he) 
 	                {
 	                    throw he;
 	                }
 		        }
 
 		}
 	}
     

     /**
      * Declares no checked exception, so its public wrapper can only report failures as
      * LoggableEJBException.
      */
     protected abstract Map handleBaselineSelectedTestCases(Session session,TestCaseQueryVO queryVO, BaselineParamsVO baselineParams);

 
     /**
      * Baselines the selected test cases.
      */
     public Map baselineSelectedTestCases(TenantVO tenantVO, TestCaseQueryVO queryVO, BaselineParamsVO baselineParams)
     {
     	// Same session handling as copyTestCases.
     	Session session = null;
 		try
 		{
 		    session = getSession(tenantVO);
 		    return handleBaselineSelectedTestCases(session, queryVO, baselineParams);
 		}  
 		catch (Throwable th)
 		{
 		    // Every failure is wrapped here, with no rollback marking of its own.
 		    throw new LoggableEJBException("TestCaseServiceBean.baselineSelectedTestCases ", new Exception(th.toString(), th));               
 
 		}
 		finally
 		{
 		    if(session!=null)
 		        {
 	                try 
 	                {
 	                    if(!ctx.getRollbackOnly())
 	                        session.flush();
 	                    session.close();
 	                } 
 	                catch (HibernateException he) 
 	                {
 	                    throw he;
 	                }
 		        }
 		}
     }
 
     /**
      * Handler for publishing; may signal an expected failure with StestException.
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
     	// Same session handling and rollback rules as copyTestCases.
     	Session session = null;
 		try
 		{
 		    session = getSession(tenantVO);
 		    return handlePublishSelectedTestCaseVersions(session, queryVO, baselineParams);
 		}  
 		catch (StestException e) 
         {
             // Publishing stops here: the transaction is marked rollback-only, so the finally
             // block does not flush the publish.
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
 	                    if(!ctx.getRollbackOnly())
 	                        session.flush();
 	                    session.close();
 	                } 
 	                catch (HibernateException he) 
 	                {
 	                    throw he;
 	                }
 		        }
 		}
     }
     
     /**
      * Handler for a combined check-in, tag and publish on one test case within a single session.
      */
     protected abstract ALMStatusVO handleCheckInTagPublishTestCase(Session session, TestCaseCrudVO testCaseCrudVO, CheckOutParamsVO params) throws StestException;
 
     /**
      * Check-in, tag and publish share one session and one flush. A StestException therefore keeps
      * all three steps from being flushed.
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
             // Must come before the finally block so the flush there is skipped.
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
 	                    if(!ctx.getRollbackOnly())
 	                        session.flush();
 	                    session.close();
 	                } 
 	                catch (HibernateException he) 
 	                {
 	                    throw he;
 	                }
 		        }
 
 		}
     }
 
     /**
      * Handler that adds one input parameter.
      */
     protected abstract ALMStatusVO handleAddParameter(Session session, InputParamVO inputParamVO) throws StestException;
 
 
     /**
      * Same session handling and rollback rules as copyTestCases.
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
 	                    if(!ctx.getRollbackOnly())
 	                        session.flush();
 	                    session.close();
 	                } 
 	                catch (HibernateException he) 
 	                {
 	                    throw he;
 	                }
 		        }
 
 		}
 	}
 
     
     /**
      * Handler that assigns input parameters to a step; isFromStepWin is passed through as given.
      */
     protected abstract ALMStatusVO handleSelectParameter(Session session,Long stepId, List inputParamVOList,boolean isFromStepWin);
 
 
     /**
      * Same session handling as copyTestCases, but with no StestException branch. All failures are
      * wrapped.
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
 	                    if(!ctx.getRollbackOnly())
 	                        session.flush();
 	                    session.close();
 	                } 
 	                catch (HibernateException he) 
 	                {
 	                    throw he;
 	                }
 		        }
 
 		}
 	}
     
     /**
      * Read handler returning the parameter list.
      */
     protected abstract List handleGetInputParams(Session session, InputParamVO inputParamVO);
 
 
     /**
      * Even though this call only reads, the finally block still flushes the session unless the
      * transaction is rollback-only.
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
 	                    if(!ctx.getRollbackOnly())
 	                        session.flush();
 	                    session.close();
 	                } 
 	                catch (HibernateException he) 
 	                {
 	                    throw he;
 	                }
 		        }
 		}
 	}
     
     
     /**
      * Handler that deletes parameters by id.
      */
     protected abstract ALMStatusVO handleDeleteParameters(Session session, Long[] parameterIds);
 
 
     /**
      * Same session handling as copyTestCases. All failures are wrapped, and no rollback is marked
      * here.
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
 	                    if(!ctx.getRollbackOnly())
 	                        session.flush();
 	                    session.close();
 	                } 
 	                catch (HibernateException he) 
 	                {
 	                    throw he;
 	                }
 		        }
 		}
 	}
     
     /**
      * Handler that saves a list of parameter value objects.
      */
     protected abstract ALMStatusVO handleSaveParameters(Session session, List paramVOList);
 
 
     /**
      * Same session handling as copyTestCases. All failures are wrapped.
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
 	                    if(!ctx.getRollbackOnly())
 	                        session.flush();
 	                    session.close();
 	                } 
 	                catch (HibernateException he) 
 	                {
 	                    throw he;
 	                }
 		        }
 		}
 	}
    
     /**
      * Handler that points the called steps at the given version id.
      */
     protected abstract ALMStatusVO handleUpdateCalledTestSteps(Session session, Long[] calledStepIdsArray,
             Long latestApprovedVersionId);
 
 
     /**
      * Same session handling as copyTestCases. All failures are wrapped.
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
 	                    if(!ctx.getRollbackOnly())
 	                        session.flush();
 	                    session.close();
 	                } 
 	                catch (HibernateException he) 
 	                {
 	                    throw he;
 	                }
 		        }
 		}
 	}
 
     
     /**
      * Handler that adds a dataset; it receives the tenant as well as the session.
      */
     protected abstract ALMStatusVO handleAddDataset(Session session, TenantVO tenantVO, DatasetVO datasetVO) throws StestException;
 
 
     /**
      * Same session handling and rollback rules as copyTestCases.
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
 	                    if(!ctx.getRollbackOnly())
 	                        session.flush();
 	                    session.close();
 	                } 
 	                catch (HibernateException he) 
 	                {
 	                    throw he;
 	                }
 		        }
 
 		}
 	}
     
     
     /**
      * Handler that reads the master configuration of a dataset.
      */
     protected abstract DatasetVO handleGetDatasetMasterConfig(Session session, DatasetVO datasetVO) throws StestException;
 
     /**
      * Even this read marks the transaction rollback-only on StestException, which also skips the
      * flush.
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
                         if(!ctx.getRollbackOnly())
                             session.flush();
                         session.close();
                     } 
                     catch (HibernateException he) 
                     {
                         throw he;
                     }
                 }
 
         }
     }
     
     /**
      * Handler that fills and returns the dataset list.
      */
     protected abstract DatasetDetailsListVO handleFetchAllDatasets(Session session, TenantVO tenantVO, DatasetDetailsListVO datasetList) throws StestException;
 
 
     /**
      * Same session handling and rollback rules as copyTestCases.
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
 	                    if(!ctx.getRollbackOnly())
 	                        session.flush();
 	                    session.close();
 	                } 
 	                catch (HibernateException he) 
 	                {
 	                    throw he;
 	                }
 		        }
 
 		}
 	}
 
     /**
      * Handler that saves the whole dataset grid in one session.
      */
     protected abstract ALMStatusVO handleSaveDatasetGrid(Session session, TenantVO tenantVO, DatasetDetailsListVO dataListVO);
 
 
     /**
      * Same session handling as copyTestCases. All failures are wrapped.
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
 	                    if(!ctx.getRollbackOnly())
 	                        session.flush();
 	                    session.close();
 	                } 
 	                catch (HibernateException he) 
 	                {
 	                    throw he;
 	                }
 		        }
 
 		}
 	}
 
     /**
      * Dataset ids arrive here as strings, unlike the Long ids used for parameters.
      */
     protected abstract ALMStatusVO handleDeleteDataSets(Session session, String[] dataSetIdList);
 
 
     /**
      * Same session handling as copyTestCases. All failures are wrapped.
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
 	                    if(!ctx.getRollbackOnly())
 	                        session.flush();
 	                    session.close();
 	                } 
 	                catch (HibernateException he) 
 	                {
 	                    throw he;
 	                }
 		        }
 
 		}
 	}
     
     /**
      * Handler that adds a Selenium step.
      */
     protected abstract ALMStatusVO handleAddSeleniumStep(Session session, SeleniumStepVO seleniumStepVO);
 
 
     /**
      * Same session handling as copyTestCases. All failures are wrapped.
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
 	                    if(!ctx.getRollbackOnly())
 	                        session.flush();
 	                    session.close();
 	                } 
 	                catch (HibernateException he) 
 	                {
 	                    throw he;
 	                }
 		        }
 
 		}
 	}
      
     /**
      * Read handler for the Selenium steps of one project and version.
      */
     protected abstract List handleGetSeleniumTestSteps(Session session, Long projectId, Long versionId);
 
     /**
      * Same session handling as copyTestCases. The session is flushed even for this read.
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
 	                    if(!ctx.getRollbackOnly())
 	                        session.flush();
 	                    session.close();
 	                } 
 	                catch (HibernateException he) 
 	                {
 	                    throw he;
 	                }
 		        }
 
 		}
 	}    
     
     /**
      * Read handler for a single Selenium step.
      */
     protected abstract SeleniumStepVO handleGetSeleniumTestStepDetails(Session session,Long stepId);
     
     /**
      * Same session handling as copyTestCases. All failures are wrapped.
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
 	                    if(!ctx.getRollbackOnly())
 	                        session.flush();
 	                    session.close();
 	                } 
 	                catch (HibernateException he) 
 	                {
 	                    throw he;
 	                }
 		        }
 
 		}
 	}    
     
     /**
      * Handler for the impact analysis grid; testCaseType is passed through unchanged.
      */
     protected abstract Collection handleGetImpactAnalysisGrid(Session session, TenantVO tenantVO, TestCaseQueryVO queryVO, String testCaseType) throws StestException;

 
     /**
      * Same session handling and rollback rules as copyTestCases.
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
             // A StestException from the grid query marks the transaction rollback-only.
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
 	                    if(!ctx.getRollbackOnly())
 	                        session.flush();
 	                    session.close();
 	                } 
 	                catch (HibernateException he) 
 	                {
 	                    throw he;
 	                }
 		        }
 
 		}
         
 	}
     
     /**
      * Handler that links a preference to a test case version; the parameter name prefrenceName is
      * kept as declared.
      */
     protected abstract ALMStatusVO handleLinkPreferenceToTestCase(Session session,String prefrenceName, Long preferenceId, Long testCaseVersionId);
 
 
     /**
      * Same session handling as copyTestCases. All failures are wrapped.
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
 	                    if(!ctx.getRollbackOnly())
 	                        session.flush();
 	                    session.close();
 	                } 
 	                catch (HibernateException he) 
 	                {
 	                    throw he;
 	                }
 		        }
 
 		}
 	}
 
     
     /**
      * Handler for exporting the analyzed impacts.
      */
     protected abstract ALMStatusVO handleExportAnalyzedImpacts(Session session,TenantVO tenantVO, ExportParamsVO params) throws StestException;
 
 
     /**
      * Same session handling and rollback rules as copyTestCases.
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
             // Marks rollback so anything the export wrote is not flushed.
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
 	                    if(!ctx.getRollbackOnly())
 	                        session.flush();
 	                    session.close();
 	                } 
 	                catch (HibernateException he) 
 	                {
 	                    throw he;
 	                }
 		        }
 
 		}
         
 	}
     /**
      * Handler that updates an existing Selenium step.
      */
     protected abstract ALMStatusVO handleUpdateSeleniumTestStep(Session session, SeleniumStepVO seleniumStepVO);


    /**
     * Same session handling as copyTestCases, with no StestException branch.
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
		    // Every failure is wrapped in LoggableEJBException, with no rollback marking here.
		    throw new LoggableEJBException("TestCaseServiceBean.updateSeleniumTestStep ", new Exception(th.toString(), th));
		}
		finally
		{
		    // Flush runs only if the transaction is not rollback-only, and close runs after it.
		    if(session!=null)
		        {
	                try 
	                {
	                    if(!ctx.getRollbackOnly())
	                        session.flush();
	                    session.close();
	                } 
	                catch (HibernateException he) 
	                {
	                    throw he;
	                }
		        }

		}
    }
}
