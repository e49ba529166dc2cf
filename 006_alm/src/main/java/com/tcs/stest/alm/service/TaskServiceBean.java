/*
 * Runs each task operation inside a single pattern: open a Hibernate session bound to the caller's
 * tenant schema, pass it to an abstract handle method that a subclass supplies, then in finally
 * flush it (in most methods only when the container transaction is not rollback-only) and close
 * it. StestException mostly passes through unchanged, and some methods first mark the transaction
 * rollback-only so that the flush is skipped. Other Throwables are wrapped in EJBException or
 * LoggableEJBException. The finally blocks read ctx, so they rely on setSessionContext having run,
 * and a single SessionFactory is cached statically.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadStatusVO;
import com.tcs.stest.alm.vo.EffortTrackerVO;
import com.tcs.stest.alm.vo.ExportParamsVO;
import com.tcs.stest.alm.vo.GridVO;
import com.tcs.stest.alm.vo.InboxAlertMasterDataVO;
import com.tcs.stest.alm.vo.TaskListVO;
import com.tcs.stest.alm.vo.TaskQueryVO;
import com.tcs.stest.alm.vo.TaskRegMasterDataVO;
import com.tcs.stest.alm.vo.TaskVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestVO;
import com.tcs.stest.alm.vo.task.bulkupload.ImportExcelMasterDataVO;
import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.LoggableEJBException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

public abstract class TaskServiceBean implements SessionBean{
	
	/**
	 * Static and shared by all instances; only some of the methods below log before they rethrow.
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(TaskServiceBean.class.getName());

	/**
	 * Subclass hook that holds the real logic and works on a session that is already open.
	 * createTask owns that session and flushes and closes it after the hook returns or throws, so
	 * the hook leaves the session's lifecycle to its caller.
	 */
	protected abstract ALMStatusVO handleCreateTask(Session session, TenantVO tenantVO, TaskVO taskVO) throws StestException; 
	
	/**
	 * StestException passes through unchanged; any other Throwable becomes an EJBException, and a
	 * HibernateException during flush or close is logged and rethrown.
	 */
	public ALMStatusVO createTask(TenantVO tenantVO, TaskVO taskVO) throws StestException {
		ALMStatusVO status;
		Session session = null;
		try{
			// When tenantVO or its schema is null, this throws StestException before any session
			// exists, so session stays null and the finally block skips both flush and close.
			session = getSession(tenantVO);
			status = handleCreateTask(session,  tenantVO, taskVO);
		}catch (StestException e){
			// Rethrown without setRollbackOnly, so the finally below still flushes any changes the
			// handler made before it failed, unless something else already marked the transaction
			// rollback-only.
			throw e;
		}catch (Throwable th){
			// The Throwable becomes the cause of a plain Exception whose message is its toString,
			// so the original stack trace survives the EJB wrapping. The other methods below
			// follow the same pattern.
			throw new EJBException("TaskServiceBean.createTask ",new Exception(th.toString(),th));
		}finally{
			try{
				if(session!=null){
					try{
						// When the container transaction is marked rollback-only, pending session
						// changes are dropped by not flushing, but the inner finally still closes
						// the session either way.
						if(!ctx.getRollbackOnly()){
							session.flush();
						}
					}finally{
						session.close();
					}
				}
			}catch(HibernateException he){
				// Logged and then rethrown from finally, so it replaces any StestException or
				// EJBException already on its way out.
				LOGGER.printStackTrace(he);
				throw he;
			}
		}
		return status;
	}
	
	/**
	 * getTaskImportSettings still flushes after this hook unless the transaction is rollback-only,
	 * even though the hook only returns settings.
	 */
	protected abstract ImportExcelMasterDataVO handleGetTaskImportSettings(Session session, TenantVO tenantVO, TaskQueryVO taskQueryVO)
			  																					throws StestException;
	
	/**
	 * Hook for bulkUpload, which flushes the session whenever it is still open, even after this
	 * hook throws.
	 */
	protected abstract BulkUploadStatusVO handleBulkUpload(Session session, TenantVO tenantVO, BulkUploadParamsVO bulkUploadParamsVO)
																						throws StestException;
	
	/**
	 * This session is flushed and then closed here, and a HibernateException on flush is rethrown
	 * from finally, which replaces any exception already in flight.
	 */
	public BulkUploadStatusVO bulkUpload(TenantVO tenantVO, BulkUploadParamsVO bulkUploadParamsVO)
																					throws StestException {
		Session session = null;
        BulkUploadStatusVO status = null;
        try{
              session = getSession(tenantVO);
              status = handleBulkUpload(session, tenantVO, bulkUploadParamsVO);
        }catch (StestException e){
              throw e;
        }catch (Throwable th){
               throw new LoggableEJBException("TestExecutionBulkUploadServiceBean.bulkUpload ",new Exception(th.toString(),th));
        }finally{
              try{
                     // The rollback-only flag is not checked here, so changes are flushed even
                     // after the handler failed. The isOpen test means a session the handler
                     // already closed gets neither a flush nor a second close.
                     if(session!=null&&session.isOpen()){
                           session.flush();
                     }
              }catch(HibernateException he){
                     throw he;
              }finally{
                     if(session!=null&&session.isOpen()){
                           session.close();
                     }
              }
        }
        return status;
	}
	/**
     * Session Bean implementation
     */
	
	public ImportExcelMasterDataVO getTaskImportSettings(TenantVO tenantVO, TaskQueryVO taskQueryVO) throws StestException {
		Session session = null;
		try{
			session = getSession(tenantVO);
			// The handler's result is returned from inside try, but flush and close in the finally
			// still run before the value reaches the caller. A HibernateException there is thrown
			// in place of the return.
			return handleGetTaskImportSettings(session, tenantVO, taskQueryVO);
		}catch(StestException se){
			// Unlike createTask, StestException is logged here before it is rethrown; the
			// transaction is still not marked rollback-only.
			LOGGER.printStackTrace(se);
			throw se ;
		}catch (Throwable th){
            throw new LoggableEJBException("TestExecutionServiceBean.getTaskImportSettings ",new Exception(th.toString(),th));
		}finally{
			try{
				if(session!=null){
					try{
						if(!ctx.getRollbackOnly()){
							session.flush();
						}
					}finally{
						session.close();
					}
				}
			}catch(HibernateException he){
				throw he;
			}
		}
	}
	
	protected abstract ALMStatusVO handleUpdateTask(Session session, TenantVO tenantVO, TaskVO taskVO) throws StestException;
	/**
	 * Session Bean implementation
	 */
	public ALMStatusVO updateTask(TenantVO tenantVO, TaskVO taskVO) throws StestException{
         Session session = null;
         ALMStatusVO aLMStatusVO = null;
         // Same lifecycle as createTask: StestException passes through without rollback marking,
         // other failures become EJBException, and flush or close failures are logged and
         // rethrown.
         try{
        	 session = getSession(tenantVO);
             aLMStatusVO = handleUpdateTask(session,  tenantVO, taskVO);
         }catch (StestException e){
             throw e;
         }catch (Throwable th){
             throw new EJBException("TaskServiceBean.updateTask ",new Exception(th.toString(),th));
         }finally{
             try{
                    if(session!=null){
                           try{
                                  if(!ctx.getRollbackOnly()){
                                         session.flush();
                                  }
                           }finally{
                                  session.close();
                           }
                    }
             }catch(HibernateException he){
                    LOGGER.printStackTrace(he);
                    throw he;
             }
         }
         return aLMStatusVO;
       }
	
	protected abstract TaskListVO handleGetTasks(Session session, TenantVO tenantVO, TaskQueryVO taskQueryVO) throws StestException;
	
   /**
    * Session Bean implementation
    */
   public TaskListVO getTasks(TenantVO tenantVO, TaskQueryVO taskQueryVO) throws StestException{
       Session session = null;
       TaskListVO taskListVO = null;
       try{
    	   session = getSession(tenantVO);
    	   taskListVO = handleGetTasks(session,  tenantVO, taskQueryVO);
       }catch (StestException e){
           // Marking rollback-only before the rethrow makes the finally skip the flush. Example:
           // the handler throws StestException, setRollbackOnly runs, getRollbackOnly() is then
           // true, there is no flush, the session closes, and the StestException reaches the
           // caller. A missing tenant schema from getSession takes the same path, with no session
           // to close.
           ctx.setRollbackOnly();
           throw e;
       }catch (Throwable th){
           throw new EJBException("TaskServiceBean.getTasks ",new Exception(th.toString(),th));
       }finally{
           try{
                  if(session!=null){
                         try{
                                if(!ctx.getRollbackOnly()){
                                       session.flush();
                                }
                         }finally{
                                session.close();
                         }
                  }
           }catch(HibernateException he){
                  LOGGER.printStackTrace(he);
                  throw he;
           }
       }
       return taskListVO;
   }
   
   protected abstract TaskListVO handleGetTaskInbox(Session session, TenantVO tenantVO, TaskQueryVO taskQueryVO) throws StestException;
	
   
   /**
	 * Session Bean implementation
	 */
	  public TaskListVO getTaskInbox(TenantVO tenantVO, TaskQueryVO taskQueryVO) throws StestException{
             Session session = null;
             TaskListVO taskListVO = null;
             try{
            	 
            	 session = getSession(tenantVO);
           	     taskListVO = handleGetTaskInbox(session, tenantVO, taskQueryVO);
           	     
             }catch (StestException e){
                      // As in getTasks, the failure marks the whole container transaction
                      // rollback-only, not just this session, and the flush below is skipped.
                      ctx.setRollbackOnly();
                      throw e;
             }catch (Throwable th){
                      throw new EJBException("TaskServiceBean.getTaskInbox ",new Exception(th.toString(),th));
             }finally{
                      try{
                             if(session!=null){
                                    try{
                                           if(!ctx.getRollbackOnly()){
                                                  session.flush();
                                           }
                                    }finally{
                                           session.close();
                                    }
                             }
                      }catch(HibernateException he){
                             LOGGER.printStackTrace(he);
                             throw he;
                      }
             }
             return taskListVO;
       }
	
	protected abstract List handleLoadProjTesters(Session session, TenantVO tenantVO, ALMQueryVO almQueryVO, Long testSetId)
			throws StestException;
	/**
      * Session Bean implementation
	  */
     public List loadProjTesters(TenantVO tenantVO, ALMQueryVO almQueryVO, Long testSetId) throws StestException{
              Session session = null;
              List collection = null;
              try{
            	  session = getSession(tenantVO);
            	  collection = handleLoadProjTesters(session,  tenantVO, almQueryVO, testSetId);
              }catch (StestException e){
            	      // Rollback-only is set here as well. Unlike getTasks, a HibernateException
            	      // from flush or close is rethrown below without being logged.
            	      ctx.setRollbackOnly();
                      throw e;
              }catch (Throwable th){
                      throw new LoggableEJBException("TaskServiceBean.loadTestersForProj ",new Exception(th.toString(),th));
              }finally{
                      try{
                             if(session!=null){
                                    try{
                                           if(!ctx.getRollbackOnly()){
                                                  session.flush();
                                           }
                                    }finally{
                                           session.close();
                                    }
                             }
                      }catch(HibernateException he){
                             throw he;
                      }
              }
              return collection;
        }
	
	protected abstract List handleLoadProjectUsers(Session session, Long projectId);
	
	/**
	 * Declares no checked exceptions, so every failure, including the StestException that
	 * getSession throws for a missing tenant schema, reaches the caller as LoggableEJBException.
	 * Only a HibernateException from flush or close escapes unwrapped. The hook receives the
	 * session and projectId but not the tenant.
	 */
	public List loadProjectUsers(TenantVO tenantVO, Long projectId) {
		Session session = null;
		List collection = null;
	      try{
	    	  session = getSession(tenantVO);
	    	  collection = handleLoadProjectUsers(session, projectId);
	      }catch (Throwable th){
	              throw new LoggableEJBException("TaskServiceBean.loadUsersForProj ",new Exception(th.toString(),th));
	      }finally{
	              try{
	                     if(session!=null){
	                            try{
	                                   if(!ctx.getRollbackOnly()){
	                                           session.flush();
	                                   }
	                            }finally{
	                                   session.close();
	                            }
	                     }
	              }catch(HibernateException he){
	                     throw he;
	              }
	      }
	      return collection;
	}
	
	protected abstract TaskRegMasterDataVO handleGetTaskRegMasterData(Session session, TenantVO tenantVO,  TaskQueryVO taskQueryVO) throws StestException;
	
	/**
      * Session Bean implementation
     */
    public TaskRegMasterDataVO getTaskRegMasterData(TenantVO tenantVO, TaskQueryVO taskQueryVO) throws StestException{
 
         Session session = null;
         TaskRegMasterDataVO testCaseRegMasterDataVO = null;
         try{
        	 session = getSession(tenantVO);
        	 testCaseRegMasterDataVO=handleGetTaskRegMasterData(session,tenantVO,taskQueryVO);
         }catch (StestException e){
             // No logging and no rollback marking: the caller gets the StestException, and any
             // handler changes are still flushed on the way out.
             throw e;
         }catch (Throwable th){
             throw new LoggableEJBException("TaskServiceBean.getTaskRegMasterData ",new Exception(th.toString(),th));
         }finally{
           try{
                  if(session!=null){
                         try{
                                if(!ctx.getRollbackOnly()){
                                       session.flush();
                                }
                         }finally{
                                session.close();
                         }
                  }
           }catch(HibernateException he){
                  throw he;
           }
         }
         return testCaseRegMasterDataVO;
     }
	
    /**
     * Declares no checked exception, so only unchecked failures can leave this hook.
     */
    protected abstract EffortTrackerVO  handleGetEffortDetails(Session session, String buildId);
    /**
	    * Session Bean implementation
    */
    public EffortTrackerVO  getEffortDetails(TenantVO tenantVO,String buildId){
            
	          Session session = null;
	          EffortTrackerVO effortTrackerVO = null;
	          // Like loadProjectUsers, no checked exception is declared, so a missing tenant
	          // schema surfaces as LoggableEJBException. The hook gets only the session and the
	          // build id.
	          try{
	        	  session = getSession(tenantVO);
	        	  effortTrackerVO  = handleGetEffortDetails(session, buildId);
	          }catch (Throwable th){
	              throw new LoggableEJBException("TaskServiceBean.getEffortDetails ",new Exception(th.toString(),th));
	          }finally{
	                  try{
	                         if(session!=null){
	                                try{
	                                       if(!ctx.getRollbackOnly()){
	                                              session.flush();
	                                       }
	                                }finally{
	                                       session.close();
	                                }
	                         }
	                  }catch(HibernateException he){
	                         throw he;
	                  }
	          }
	          return effortTrackerVO;
    }
	
	protected abstract ALMStatusVO handleDeleteTask(Session session, TenantVO tenantVO,  TaskVO taskVO) throws StestException;
	/**
      * Session Bean implementation
     */
     public ALMStatusVO deleteTask(TenantVO tenantVO, TaskVO taskVO) throws StestException{
             Session session = null;
             ALMStatusVO almStatusVO = null;
             
             try{
            	    session = getSession(tenantVO);
            	    almStatusVO = handleDeleteTask(session,  tenantVO, taskVO);
             }catch (StestException e){
                    // A StestException from the delete leaves the transaction unmarked, so the
                    // finally still flushes whatever the handler changed before it threw.
                    throw e;
             }catch (Throwable th){
                    throw new LoggableEJBException("TaskServiceBean.deleteTask ",new Exception( th.toString(), th));
             }finally{
                    try{
                    	   if(session!=null){
                    		     try{
                    			        if(!ctx.getRollbackOnly()){
                    				           session.flush();
                    			        }
                    		     }finally{
                    			        session.close();
                    		     }
                           }
                     }catch(HibernateException he){
                    	 throw he;
                     }
            }
            return almStatusVO;
          }
	
	  protected abstract TaskVO handleGetTaskDetails(Session session, TenantVO tenantVO, TaskQueryVO taskQueryVO) throws StestException;
	  /**
      * Session Bean implementation
      */
      public TaskVO getTaskDetails(TenantVO tenantVO, TaskQueryVO taskQueryVO) throws StestException{
		
	         Session session = null;
	         TaskVO taskVO = null;
	         try{
	        	 session = getSession(tenantVO);
	        	 taskVO = handleGetTaskDetails(session,  tenantVO, taskQueryVO);
	         }catch(StestException se){
		         // Logged and rethrown without rollback marking, as in getTaskImportSettings.
		         LOGGER.printStackTrace(se);
		         throw se ;
	         }catch (Throwable th){
	             throw new EJBException("TaskServiceBean.getTaskDetails ",new Exception(th.toString(),th));
	         }finally{
	                try{
	                    	if(session!=null){
	                             try{
	                                    if(!ctx.getRollbackOnly()){
	                                           session.flush();
	                                    }
	                             }finally{
	                                    session.close();
	                             }
	                        }
	                  }catch(HibernateException he){
	                	  LOGGER.printStackTrace(he);
	                	  throw he;
	                  }
		       }
	         return taskVO;
	      }
   
   /**
    * May throw any Exception; fetchNotification wraps whatever comes out of it in EJBException.
    */
   protected abstract HashMap handleFetchNotification(Session session, TenantVO tenantVO, GridVO gridVO) throws Exception;
   /**
	 * Session Bean implementation
     */
    public HashMap fetchNotification(TenantVO tenantVO, GridVO gridVO) throws Exception{
           Session session = null;
           HashMap collection = null;
           try{
        	   session = getSession(tenantVO);
        	   collection = handleFetchNotification(session,  tenantVO, gridVO);
           }catch(Throwable th){
        	   throw new EJBException("TaskServiceBean.fetchNotification ",new Exception(th.toString(),th));
           }finally{
                  try{
                	  if(session!=null){
                		  try{
                			  if(!ctx.getRollbackOnly()){
                				  session.flush();
                			  }
                		  }finally{
                			  session.close();
                		  }
                      }
                  }catch(HibernateException he){
                	  LOGGER.printStackTrace(he);
                	  throw he;
                  }catch(Exception e){
                	 LOGGER.printStackTrace(e);
                	 throw e;
                  }
           }
           return collection;
       }
    
      protected abstract Boolean handleDeleteNotifications(Session session, String ids) throws Exception;
     
      /**
      * Session Bean implementation
      */
     public Boolean deleteNotifications(TenantVO tenantVO, String ids) throws Exception{
             Session session = null;
             Boolean flag = null;
             try{
            	      session = getSession(tenantVO);
            	      // Same shape as fetchNotification: any failure in the body becomes
            	      // EJBException, while failures during flush or close are logged and rethrown
            	      // as they are.
            	      flag = handleDeleteNotifications(session, ids);
            }catch(Throwable th){
            	throw new EJBException("TaskServiceBean.deleteNotifications ",new Exception(th.toString(),th));
            }finally{
                   try{
                         if(session!=null){
                        		    try{
                        			       if(!ctx.getRollbackOnly()){
                        				          session.flush();
                        			       }
                        		    }finally{
                        			       session.close();
                        		    }
                                }
                    }catch(HibernateException he){
                    	LOGGER.printStackTrace(he);
                    	throw he;
                    }catch(Exception e){
                    	 LOGGER.printStackTrace(e);
                    	 throw e;
                    }
            }
            return flag;
        }
     
     protected abstract InboxAlertMasterDataVO handleGetMasterDataForNotification(Session session, Long projectId) throws Exception;
      /**
       * Session Bean implementation
      */
       public InboxAlertMasterDataVO getMasterDataForNotification(TenantVO tenantVO, Long projectId)throws Exception{
               Session session = null;
               InboxAlertMasterDataVO masterDataVO = null;
               try{
            	         session = getSession(tenantVO);
            	         // The hook receives only the session and projectId; the tenant reaches it
            	         // only through the schema the session was opened with.
            	         masterDataVO = handleGetMasterDataForNotification(session,  projectId);
               }catch(Throwable th){
            	   throw new EJBException("TaskServiceBean.getMasterDataForNotification ",new Exception(th.toString(),th));
               }finally{
                      try{
                        	 if(session!=null){
                        		 try{
                        			 if(!ctx.getRollbackOnly()){
                        				  session.flush();
                        			 }
                        		 }finally{
                        			 session.close();
                        		 }
                             }
                      }catch(HibernateException he){
                    	  LOGGER.printStackTrace(he);
                    	  throw he;
                      }catch(Exception e){
                     	 LOGGER.printStackTrace(e);
                     	 throw e;
                     }
                    
               }
               return masterDataVO;
          }
       
       protected abstract ALMStatusVO handleReassignTasks(Session session, TaskVO taskVO) throws StestException; 
       /**
	     * Session Bean implementation
	    */
	    public ALMStatusVO reassignTasks(TenantVO tenantVO, TaskVO taskVO) throws StestException
	    {
		        Session session = null;
		        ALMStatusVO almStatusVO =null;
		        
		        try{
		        	    session = getSession(tenantVO);
		        	    // The tenant is not passed to the hook; it sees the task only through a
		        	    // session already bound to the tenant's schema.
		        	    almStatusVO = handleReassignTasks(session, taskVO);
		        }catch (StestException e){
		        	   // Marks rollback-only so that a failed reassignment is not flushed.
		        	   ctx.setRollbackOnly();
		               throw e;
		        }catch (Throwable th){
		               throw new EJBException("TaskServiceBean.reassignTasks ",new Exception(th.toString(),th));
		        }finally{
		               try{
		                     if(session!=null){
		                    	     try{
		                    		        if(!ctx.getRollbackOnly()){
		                    			           session.flush();
		                    		        }
		                    	     }finally{
		                    		        session.close();
		                    	     }
		                     }
		               }catch(HibernateException he){
		            	   LOGGER.printStackTrace(he);
		            	   throw he;
		               }
		        }
		        return almStatusVO;
	    }
	    
	    protected abstract String  handleExportTasks(Session session, TenantVO tenantVO, ExportParamsVO exportParams) throws StestException;
        /**
    	 * Session Bean implementation
    	*/
    	public String exportTasks(TenantVO tenantVO,ExportParamsVO exportParamsVO) throws StestException{
                    Session session = null;
                    String resFile = null;
                    try{
                    	  session =  getSession(tenantVO);
                    	  // The result is null only when the handler returns null, because every
                    	  // failure path throws before the return.
                    	  resFile = handleExportTasks(session,  tenantVO, exportParamsVO);
                    }catch (StestException e){
                    	    ctx.setRollbackOnly();
                    	    throw e;
                    }catch (Throwable th){
                        throw new LoggableEJBException("TaskServiceBean.exportTasks ",new Exception(th.toString(),th));
                    }finally{
                           try{
                                  if(session!=null){
                                	      try{
                                		        if(!ctx.getRollbackOnly()){
                                			          session.flush();
                                		        }
                                	      }finally{
                                		        session.close();
                                	      }
                                  }
                           }catch(HibernateException he){
                         	     throw he;
                           }
                    }
                    return resFile;
            }
    	
        protected abstract ALMStatusVO  handleCreateWorkLog(Session session, TenantVO tenantVO, TaskVO taskVO, AcceptanceTestVO acceptanceTestVO) throws StestException;
        /**
    	 * Session Bean implementation
    	*/
        public ALMStatusVO createWorkLog(TenantVO tenantVO, TaskVO taskVO, AcceptanceTestVO acceptanceTestVO) throws StestException{
        	 Session session = null;
        			 ALMStatusVO statusVO = null;
             try{
            	          session =  getSession(tenantVO);
            	          statusVO = handleCreateWorkLog(session,  tenantVO, taskVO, acceptanceTestVO);
             }catch (StestException e){
            	   ctx.setRollbackOnly();
            	   throw e;
             }catch (Throwable th){
            	 // Other Throwables are wrapped without a call to setRollbackOnly, so unless the
            	 // transaction is already marked, the finally still flushes before the wrapped
            	 // exception leaves.
            	 throw new LoggableEJBException("TaskServiceBean.createWorkLog ",new Exception(th.toString(),th));
             }finally{
            	       try{
            		            if(session!=null){
            			          try{
            				          if(!ctx.getRollbackOnly()){
            					             session.flush();
            				          }
            			          }finally{
            				          session.close();
            			          }
            		          }
            	       }catch(HibernateException he){
            	    	   throw he;
            	       }
             }
            return statusVO;
        }
        
        protected abstract List  handleGetWorkLog(Session session, TenantVO tenantVO, String taskId, String acceptanceTestId, Long userPk, Long projectId) throws StestException; 
        
        
       /**
      	* Session Bean implementation
      	*/
        public List getWorkLog(TenantVO tenantVO, String taskId, String acceptanceTestId, Long userPk, Long projectId) throws StestException{
        	    Session session = null;
        			List statusCollection = null;
        	  try{
              	  session =  getSession(tenantVO);
                  // taskId, acceptanceTestId, userPk and projectId are passed to the hook
                  // unchanged, nulls included.
                  statusCollection = handleGetWorkLog(session,  tenantVO, taskId, acceptanceTestId, userPk, projectId);
              }catch (StestException e){
            	  ctx.setRollbackOnly();
                  throw e;
              }catch (Throwable th){
                  throw new LoggableEJBException("TaskServiceBean.getWorkLog ",new Exception(th.toString(),th));
              }finally{
                	     try{
                 		         if(session!=null){
               			                try{
               				                if(!ctx.getRollbackOnly()){
               					                 session.flush();
               				                }
               			                }finally{
               				                session.close();
               			                }
                 		         }
                	     }catch(HibernateException he){
                	    	throw he;
                	     }
              }
        	  return statusCollection;
        }
        
        protected abstract Collection handleGetUsersForTaskReassign(Session session, TaskQueryVO taskQueryVO) throws Exception;
        
        
        /**
         * Session Bean implementation
        */
        public Collection getUsersForTaskReassign(TenantVO tenantVO, TaskQueryVO taskQueryVO) throws StestException{
              Session session = null;
              Collection statusCollection = null;
              try{
              	    session = getSession(tenantVO);
                  	// The hook may throw any Exception. Only StestException, which getSession can
                  	// also throw, is rethrown as is; any other checked exception is wrapped in
                  	// EJBException, because this method declares only StestException.
                  	statusCollection = handleGetUsersForTaskReassign(session,  taskQueryVO);
              }catch (StestException e){
            	     ctx.setRollbackOnly();
                    throw e;
              }catch (Throwable th){
            	  throw new EJBException("TaskServiceBean.getUsersForTaskReassign ",new Exception(th.toString(),th));
              }finally{
            	      try{
                       	    if(session!=null){
                      		     try{
                      			     if(!ctx.getRollbackOnly()){
                      				      session.flush();
                      			     }
                      		     }finally{
                      			     session.close();
                      		     }
                      		  }
                       }catch(HibernateException he){
                    	   LOGGER.printStackTrace(he);
                    	   throw he;
                       }
              }
              return statusCollection;
        }
	
	/**
	 * Empty container callback: sessions are opened and closed within each business call, so there
	 * is nothing to set up here.
	 */
	public void ejbCreate() throws CreateException {
	}

	public void ejbPostCreate() throws CreateException {
	}
	
	/**
	 * Set by the container through setSessionContext. The finally blocks read it to decide whether
	 * to flush, and several catch blocks use it to mark rollback-only. Because it is protected,
	 * subclass handlers can reach it too.
	 */
	protected SessionContext ctx = null;

	/**
	 * Static, so one factory is shared by every instance of this class and its subclasses in the
	 * class loader. getSessionFactory fills it lazily, and nothing resets it.
	 */
	private static SessionFactory sessionFactory = null;

	
	public void setSessionContext(SessionContext context) {
		ctx = context;
	}
	
	/**
	 * Checks for null on each call and asks HibernateUtils only while the cache is empty. A
	 * NamingException from that lookup goes up through getSession into a business method's catch,
	 * where it is wrapped.
	 */
	private SessionFactory getSessionFactory() throws NamingException {
		if (sessionFactory == null) {
			sessionFactory = HibernateUtils.getSessionFactory();
		}
		return sessionFactory;
	}
	
	/**
	 * Opens a new session each time, with the tenant's schema as its Hibernate tenant identifier.
	 * Example: a tenant whose schema is S gets withOptions().tenantIdentifier(S).openSession(). A
	 * null tenantVO or a null schema throws StestException with TENANT_SCHEMA_NOT_SET and opens
	 * nothing.
	 */
	Session getSession(TenantVO tenantVO) throws HibernateException,NamingException, StestException {
		if(tenantVO != null && tenantVO.getSchema() != null){
			return getSessionFactory().withOptions().tenantIdentifier(tenantVO.getSchema()).openSession();
		}
		else{
			throw new StestException(ALMApplicationProperties.TENANT_SCHEMA_NOT_SET);
		}
	}
       
		
	/**
	 * Nothing to release, since no session outlives a business call.
	 */
	public void ejbRemove() {
	}

	
	public void ejbPassivate() {
	}

	
	public void ejbActivate() {
	}

}
