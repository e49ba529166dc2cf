package com.tcs.stest.alm.service;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.ReorderVO;
import com.tcs.stest.alm.vo.tcase.CheckOutParamsVO;
import com.tcs.stest.alm.vo.tcase.DatasetVO;
import com.tcs.stest.alm.vo.tcase.TestCaseListVO;
import com.tcs.stest.alm.vo.tcase.TestCaseMasterDataVO;
import com.tcs.stest.alm.vo.tcase.TestCaseQueryVO;
import com.tcs.stest.alm.vo.tcase.TestConfigListVO;
import com.tcs.stest.alm.vo.tcase.TestConfigMasterDataVO;
import com.tcs.stest.alm.vo.tcase.TestConfigVO;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.base.util.LoggableEJBException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.ProjectVO;
import com.tcs.stest.base.vo.TenantVO;
import java.util.List;
import java.util.Map;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.hibernate.HibernateException;
import org.hibernate.Session;

/**
 * Abstract EJB session bean: each public method opens a Hibernate session for the tenant,
 * delegates to a matching abstract handle* method and then flushes and closes the session.
 * Subclasses supply the handle* logic and getSession.
 */
public abstract class TestCaseServiceBean
        implements SessionBean {

    
    private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBean.class.getName());
    
    /**
     * Container-supplied session context. Every finally block reads getRollbackOnly from it, so it
     * must be set before any business method runs or those blocks throw NullPointerException.
     */
    protected SessionContext ctx = null;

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
            return handleRearrangeFolder(session, reOrderVO);
        } catch (Throwable throwable) {
            // Every failure, checked or not, is wrapped in EJBException; a system exception like
            // this makes the container roll back a container-managed transaction.
            throw new EJBException("TestCaseServiceBean.rearrangeFolder ",
                    new Exception(throwable.toString(), throwable));
        } finally {
            if (session != null) {
                try {
                    // Flushing is skipped once the transaction is marked rollback-only, so pending
                    // changes are not written to the database inside a transaction that will be
                    // rolled back anyway.
                    if (!ctx.getRollbackOnly()) {
                        session.flush();
                    }
                    session.close();
                } catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
                }
            }
        }
    }
    
    
    public TestCaseMasterDataVO getMasterDataForChangeStatus(TenantVO tenantVO, MasterDataQueryVO masterDataQueryVO)
    throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleGetMasterDataForChangeStatus(session, masterDataQueryVO);
        } catch(StestException stestException) {
        	// StestException is an application exception, so the container does not roll back on
        	// its own; the transaction is marked rollback-only before rethrowing, which also makes
        	// the finally block skip the flush.
        	ctx.setRollbackOnly();
        	throw stestException;
        }catch (Throwable th) {
            // Any other failure is wrapped in LoggableEJBException; the original Throwable is kept
            // as the cause of the inner Exception, whose message is its toString.
            throw new LoggableEJBException("TestCaseServiceBean.getMasterDataForChangeStatus ", 
                                           new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    if (!ctx.getRollbackOnly()) {
                        session.flush();
                    }
                    session.close();
                } catch (HibernateException he) {
                    // Rethrowing here means a flush or close failure replaces any exception or
                    // return value coming from the try block, since an exception thrown in finally
                    // wins.
                    throw he;
                }
            }
        }
    }
    
    /**
     * Implementations may throw StestException to report a business failure; the public wrapper
     * then marks the transaction rollback-only.
     */
    protected abstract TestCaseMasterDataVO handleGetMasterDataForChangeStatus(Session session, MasterDataQueryVO masterDataQueryVO)
            throws StestException;     
    
    
    public TestCaseListVO getMultipleWorkflowTestCases(TenantVO  tenantVO , TestCaseQueryVO queryVO) 
    {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleGetMultipleWorkflowTestCases(session,tenantVO,queryVO);
        } catch(Throwable th) {
            throw new LoggableEJBException("TestCaseServiceBean.getMultipleWorkflowTestCases ", 
                                           new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    if (!ctx.getRollbackOnly()) {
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
     * Unlike most handlers this one also receives the tenant, so it can work with tenant-specific
     * data beyond the session.
     */
    protected abstract TestCaseListVO handleGetMultipleWorkflowTestCases(Session session,TenantVO  tenantVO,TestCaseQueryVO queryVO) ;

    
    
    public List getChildTestSteps(TenantVO tenantVO, TestStepCrudVO stepVO) {
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleGetChildTestSteps(session,tenantVO,stepVO);
        } catch(Throwable th) {
            throw new LoggableEJBException("TestCaseServiceBean.getChildTestSteps ", 
                                           new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    if (!ctx.getRollbackOnly()) {
                        session.flush();
                    }
                    session.close();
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
            // testConfigs and deleteIterations are passed on unchanged; this wrapper does not
            // check them for null or empty values.
            return handleDeleteTestConfigurations(session, userPk, testConfigs,deleteIterations);
        } catch(Throwable th) {
            throw new LoggableEJBException("TestCaseServiceBean.deleteTestConfigurations ", 
                                           new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    if (!ctx.getRollbackOnly()) {
                        session.flush();
                    }
                    session.close();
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
            return handleLinkAcceptanceTests(session, acceptanceTestIds, tenantVO, 
                                             userId, projectId, casePk);
        } catch (Throwable throwable) {
            // Same contract as rearrangeFolder: failures become EJBException, and flush or close
            // problems are only logged.
            throw new EJBException("TestCaseServiceBean.linkAcceptanceTests ",
                    new Exception(throwable.toString(), throwable));
        } finally {
            if (session != null) {
                try {
                    if (!ctx.getRollbackOnly()) {
                        session.flush();
                    }
                    session.close();
                } catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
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
            return handleUnLinkAcceptanceTests(session, acceptanceTestIds, tenantVO, 
                                             userId, projectId, casePk);
        } catch (Throwable throwable) {
            // The message text names unlinkAcceptanceTests in lower camel case, which differs from
            // the method name; log searches should use this text.
            throw new EJBException("TestCaseServiceBean.unlinkAcceptanceTests ",
                    new Exception(throwable.toString(), throwable));
        } finally {
            if (session != null) {
                try {
                    if (!ctx.getRollbackOnly()) {
                        session.flush();
                    }
                    session.close();
                } catch (HibernateException he) {
                    LOGGER.printStackTrace(he);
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
          return handleSaveTestConfiguration(session,tenantVO,testConfigVO);
      } catch(StestException stestException) {
    	// Business validation failures in saving a configuration roll back the whole transaction,
    	// so no partial configuration is flushed.
    	ctx.setRollbackOnly();
        throw stestException;
      }catch(Throwable th) {
          throw new LoggableEJBException("TestCaseServiceBean.saveTestConfiguration ", 
                                         new Exception(th.toString(), th));
      } finally {
          if (session != null) {
              try {
                  if (!ctx.getRollbackOnly()) {
                      session.flush();
                  }
                  session.close();
              } catch (HibernateException he) {
                  // The HibernateException is rethrown unchanged rather than wrapped, so callers
                  // may see a raw Hibernate exception instead of an EJB exception.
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
          return handleGetTestConfigurationMasterData(session,testConfigVO);
      } catch(Throwable th) {
          throw new LoggableEJBException("TestCaseServiceBean.getTestConfigurationMasterData ", 
                                         new Exception(th.toString(), th));
      } finally {
          if (session != null) {
              try {
                  if (!ctx.getRollbackOnly()) {
                      session.flush();
                  }
                  session.close();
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
          return handleGetTestConfigDetails(session,testConfigVO);
      } catch(Throwable th) {
          throw new LoggableEJBException("TestCaseServiceBean.getTestConfigDetails ", 
                                         new Exception(th.toString(), th));
      } finally {
          if (session != null) {
              try {
                  if (!ctx.getRollbackOnly()) {
                      session.flush();
                  }
                  session.close();
              } catch (HibernateException he) {
                  throw he;
              }
          }
      }
  }
  
  protected abstract TestConfigVO handleGetTestConfigDetails (Session session,TestConfigVO testConfigVO);
  
  /**
   * Returns the handler's String as is; null or a missing version id is handled, if at all, by the
   * implementation.
   */
  public String downloadDataSheet(TenantVO tenantVO, Long datasetVersionId) {
      Session session = null;
      try {
          session = getSession(tenantVO);
          return handleDownloadDataSheet(session,datasetVersionId);
      } catch(Throwable th) {
          throw new LoggableEJBException("TestCaseServiceBean.downloadDataSheet ", 
                                         new Exception(th.toString(), th));
      } finally {
          if (session != null) {
              try {
                  if (!ctx.getRollbackOnly()) {
                      session.flush();
                  }
                  session.close();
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
			return handleGetAllTestConfigurtaions(session, queryVO);
		} catch (Throwable throwable) {
			// The message text carries the method name as spelled, including its misspelling, so
			// log searches must use that spelling.
			throw new EJBException("TestCaseServiceBean.getAllTestConfigurtaions ",
					new Exception(throwable.toString(), throwable));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					LOGGER.printStackTrace(he);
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
            return handleBulkUpdateCalledTests(session,tenantVO, calltoIds, fromVersions, projectId,
                                               roleIds, groupIds, userId,createTcStepFlag);
        } catch(StestException stestException) {
        	// A StestException from the bulk handler rolls back every update in the batch, not
        	// just the item that failed.
        	ctx.setRollbackOnly();
        	throw stestException;
        }catch (Throwable th) {
            throw new LoggableEJBException("TestCaseServiceBean.bulkUpdateCalledTests ", 
                                           new Exception(th.toString(), th));
        } finally {
            if (session != null) {
                try {
                    if (!ctx.getRollbackOnly()) {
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
     * Returns a raw Map; what its keys and values mean is decided by the implementation.
     */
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
      return handleGetTestData(session,projectVO,typeFlag,queryVO);
    } catch(Throwable th) {
        throw new LoggableEJBException("TestCaseServiceBean.getTestData ", 
                                       new Exception(th.toString(), th));
    } finally {
        if (session != null) {
            try {
                if (!ctx.getRollbackOnly()) {
                    session.flush();
                }
                session.close();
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

   /**
    * createNewVersionFlag and parentDatasetVersionId are forwarded without checks; the handler
    * decides how versioning applies.
    */
   public ALMStatusVO saveTestData(TenantVO tenantVO, List datasetVoList, AppUserVO appUserVO,
                                   String createNewVersionFlag, Long parentDatasetVersionId) throws StestException {

    Session session = null;
    try {
      session = getSession(tenantVO);
      return handleSaveTestData(session,tenantVO,datasetVoList,appUserVO,createNewVersionFlag,parentDatasetVersionId);
    }  catch(StestException stestException) {
    	// A failed save of any dataset in the list rolls back the whole list, because the
    	// transaction is marked rollback-only.
    	ctx.setRollbackOnly();
        throw stestException;
      }
    catch(Throwable th) {
        throw new LoggableEJBException("TestCaseServiceBean.saveTestData ", new Exception(th.toString(), th));
    } finally {
        if (session != null) {
            try {
                if (!ctx.getRollbackOnly()) {
                    session.flush();
                }
                session.close();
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

  /**
   * Check-in, check-out, undo and restore all follow one rule: a StestException rolls back the
   * transaction and is rethrown to the caller as is.
   */
  public ALMStatusVO checkInTestData(TenantVO tenantVO,DatasetVO datasetVO) throws StestException {
	    
    Session session = null;
    try {
      session = getSession(tenantVO);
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
                if (!ctx.getRollbackOnly()) {
                    session.flush();
                }
                session.close();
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
                if (!ctx.getRollbackOnly()) {
                    session.flush();
                }
                session.close();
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
     return handleUndoCheckOutTestData(session, checkOutParamsVO);
   } catch(StestException stestException) {
      ctx.setRollbackOnly();
      throw stestException;
    }
   catch(Throwable th) {
       // The message text says undoCheckOut, not the full method name undoCheckOutTestData.
       throw new LoggableEJBException("TestCaseServiceBean.undoCheckOut ", new Exception(th.toString(), th));
   } finally {
       if (session != null) {
           try {
               if (!ctx.getRollbackOnly()) {
                   session.flush();
               }
               session.close();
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
               if (!ctx.getRollbackOnly()) {
                   session.flush();
               }
               session.close();
           } catch (HibernateException he) {
               throw he;
           }
       }
   }
 }
 
 protected abstract ALMStatusVO handleRestoreTestDataVersion(Session session,Long versionIdToBeRestored, CheckOutParamsVO checOutParamsVO) throws StestException;
 
  /**
   * This is a read operation, but the finally block still flushes any changes the handler left
   * pending in the session.
   */
  public List getTestDataRevisionHistory(TenantVO tenantVO,DatasetVO datasetVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleGetTestDataRevisionHistory(session, tenantVO,datasetVO);
		} catch (Throwable th) {
			throw new LoggableEJBException("TestCaseServiceBean.getTestDataRevisionHistory ",
					new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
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
	                if (!ctx.getRollbackOnly()) {
	                    session.flush();
	                }
	                session.close();
	            } catch (HibernateException he) {
	                throw he;
	            }
	        }
	    }
 }
  
  protected abstract ALMStatusVO handleAddUpdateTestDataSheet(Session session
                                           ,DatasetVO datasetVO ) throws StestException;

  /**
   * Unlike the other getters, this one declares StestException, and on that exception it marks the
   * transaction rollback-only before rethrowing.
   */
  public DatasetVO getAllTestDataSheets(TenantVO tenantVO, DatasetVO datasetVO)
  throws StestException {
	Session session = null;
    try {
      session = getSession(tenantVO);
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
                if (!ctx.getRollbackOnly()) {
                    session.flush();
                }
                session.close();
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
			return handleGetTestDataParameters(session,datasetVO);
		} catch (Throwable th) {
			throw new LoggableEJBException("TestCaseServiceBean.getTestDataParameters ",
					new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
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
			return handleGetTestDataParamValues(session,datasetVO);
		} catch (Throwable th) {
			throw new LoggableEJBException("TestCaseServiceBean.getTestDataParamValues ",
					new Exception(th.toString(), th));
		} finally {
			if (session != null) {
				try {
					if (!ctx.getRollbackOnly()) {
						session.flush();
					}
					session.close();
				} catch (HibernateException he) {
					throw he;
				}
			}
		}
	}
  
  protected abstract List handleGetTestDataParamValues(Session session, DatasetVO datasetVO);
  
  /**
   * No public wrapper in this class calls this handler; an implementation must still provide it.
   */
  protected abstract ALMStatusVO handleAddTestDataParameter(Session session, DatasetVO datasetVO) throws StestException;

}
