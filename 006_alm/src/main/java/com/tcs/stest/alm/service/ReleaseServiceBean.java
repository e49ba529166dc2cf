package com.tcs.stest.alm.service;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.PlanningBoardVO;
import com.tcs.stest.alm.vo.ReorderVO;
import com.tcs.stest.alm.vo.board.BoardParamsVO;
import com.tcs.stest.alm.vo.board.BoardVO;
import com.tcs.stest.alm.vo.defect.DefectCrudVO;
import com.tcs.stest.alm.vo.req.RequirementListVO;
import com.tcs.stest.alm.vo.rplan.ActivityVO;
import com.tcs.stest.alm.vo.rplan.ArtifactGroupVO;
import com.tcs.stest.alm.vo.rplan.BuildVO;
import com.tcs.stest.alm.vo.rplan.GateListVO;
import com.tcs.stest.alm.vo.rplan.GateMasterDataVO;
import com.tcs.stest.alm.vo.rplan.GateQueryVO;
import com.tcs.stest.alm.vo.rplan.GateVO;
import com.tcs.stest.alm.vo.rplan.MilestoneListVO;
import com.tcs.stest.alm.vo.rplan.MilestoneMasterDataVO;
import com.tcs.stest.alm.vo.rplan.MilestoneQueryVO;
import com.tcs.stest.alm.vo.rplan.MilestoneVO;
import com.tcs.stest.alm.vo.rplan.PhaseVO;
import com.tcs.stest.alm.vo.rplan.ReleaseMasterDataVO;
import com.tcs.stest.alm.vo.rplan.ReleasePlanQueryVO;
import com.tcs.stest.alm.vo.rplan.ReleaseTypeVO;
import com.tcs.stest.alm.vo.rplan.ReleaseVO;
import com.tcs.stest.alm.vo.rplan.SdlcPhaseVO;
import com.tcs.stest.alm.vo.rplan.SprintRetrospectiveMasterDataVO;
import com.tcs.stest.alm.vo.rplan.TestSetVO;
import com.tcs.stest.alm.vo.tcase.TestCaseVO;
import com.tcs.stest.base.HibernateUtils;
import com.tcs.stest.base.util.LoggableEJBException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;

import java.util.Collection;
import java.util.HashMap;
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
 * Abstract session bean base: each public method opens a Hibernate session for the caller's tenant
 * schema, hands it to the matching abstract handle method, and then flushes and closes the session
 * itself, so subclasses must not close the session they receive.
 */
public abstract class ReleaseServiceBean implements SessionBean {

	/**
	 * Shared by all instances; used only where a HibernateException from flush or close is logged.
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(ReleaseServiceBean.class.getName());

    /**
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract void handleSaveFixedDefects(Session entityManager,BuildVO obj) throws StestException;
    
    /**
     * Save fixed defects to a build.
     * @param obj the BuildVO  object
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public void saveFixedDefects(TenantVO tenantVO, BuildVO obj) throws StestException {
        // Starts as null so the finally block can tell whether a session was ever opened;
        // getSession throws before assigning when the tenant schema is missing.
        Session session = null;
        try {
            // Throws StestException when tenantVO or its schema is null, so no session exists and
            // the finally block skips flush and close.
            session = getSession(tenantVO);
            handleSaveFixedDefects(session, obj);
        } catch (StestException e) {
            throw e;
		} catch (Throwable th) {
            throw new LoggableEJBException("ReleaseServiceBean.saveFixedDefects " ,new Exception(th.toString(),th));
        } finally {
            // Null when getSession failed, in which case there is nothing to flush or close.
            if(session != null) {
                try {
                	// Pending changes are written only while the container transaction can still
                	// commit; once rollback-only is set, flushing would push SQL that is then
                	// discarded.
                	try {
                		if(!ctx.getRollbackOnly()) {
                			session.flush();
                		}
                	} finally {
                		// Closed on every path where a session was opened, so no session outlives the
                		// call.
                		session.close();
                	}
				} catch (HibernateException he) {
					// A HibernateException rethrown from finally replaces any exception already in
					// flight and discards a pending return value.
					throw he;
				}
            }
        }
    }


    /**
     * Deletes a release from the system.
     * 
     * @param obj
     *            ReleasePlanQueryVO.
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract ALMStatusVO handleDeleteRelease(Session entityManager,TenantVO tenantVO, ReleasePlanQueryVO obj) throws StestException;
    /**
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public ALMStatusVO deleteRelease(TenantVO tenantVO, ReleasePlanQueryVO obj) throws StestException {
        Session session = null;
        try {
            // Session bound to the tenant's schema; all work in handleDeleteRelease runs against
            // it.
            session = getSession(tenantVO);
            return handleDeleteRelease(session, tenantVO, obj);
        }catch (StestException e) {
        	// Marking rollback-only before rethrowing makes the finally block skip the flush, so
        	// partial deletes are never written.
        	ctx.setRollbackOnly();
           	throw e;
        } catch (Throwable th) {
            // Non-StestException failures do not set rollback-only here; the flush in finally
            // still runs before the wrapper propagates.
            throw new LoggableEJBException("ReleaseServiceBean.deleteRelease " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
                try {
                	// Skipped when the catch above marked rollback-only.
                	try {
                		if(!ctx.getRollbackOnly()) {
                			session.flush();
                		}
                	} finally {
                		session.close();
                	}
				} catch (HibernateException he) {
					// Propagates flush or close failures; this also overrides the returned status
					// or an exception already thrown.
					throw he;
				}
            }
        }
    }    
    
    /**
     * Deletes a build from the system.
     * 
     * @param buildId the Long object containing build id
     * @param qvo 	object of ALMQueryVO
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract ALMStatusVO handleDeleteBuild(Session entityManager,Long buildId, ALMQueryVO qvo) throws StestException;
    /**
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public ALMStatusVO deleteBuild(TenantVO tenantVO, Long buildId, ALMQueryVO qvo) throws StestException {
        Session session = null;
        try {
            // getSession rejects a null tenant or schema before any delete work starts.
            session = getSession(tenantVO);
            return handleDeleteBuild(session, buildId, qvo);
        }catch (StestException e) {
        	// Rollback-only keeps the build deletion atomic: nothing handled so far reaches the
        	// database.
        	ctx.setRollbackOnly();
           	throw e;
        } catch (Throwable th) {
            throw new LoggableEJBException("ReleaseServiceBean.deleteBuild " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
                try {
                	// Flush happens only when the transaction is still committable.
                	try {
                		if(!ctx.getRollbackOnly()) {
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
     * Deletes a testset from the system.
     * 
     * @param testSetId the Long object containing Testset Id
     * @param almQueryVO 	object of ALMQueryVO
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract ALMStatusVO handleDeleteTSet(Session entityManager,TenantVO tenantVO, Long testSetId,ALMQueryVO almQueryVO) throws StestException;
    /**
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public ALMStatusVO deleteTSet(TenantVO tenantVO, Long testSetId,ALMQueryVO almQueryVO) throws StestException {
        Session session = null;
        try {
            // The tenant is passed to the handler too, so schema-dependent logic inside can use
            // it.
            session = getSession(tenantVO);
            return handleDeleteTSet(session, tenantVO, testSetId,almQueryVO);
        }catch (StestException e) {
        	// Stops the flush below so a failed test set delete leaves no partial rows.
        	ctx.setRollbackOnly();
           	throw e;
        } catch (Throwable th) {
            throw new LoggableEJBException("ReleaseServiceBean.deleteTSet " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
                try {
                	// Rollback-only set in the catch above suppresses this flush.
                	try {
                		if(!ctx.getRollbackOnly()) {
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
     * Deletes an Activity from the system.
     * 
     * @param obj and object of ReleasePlanQueryVO
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract ALMStatusVO handleDeleteActivity(Session entityManager,TenantVO tenantVO, ReleasePlanQueryVO obj) throws StestException;
    /**
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public ALMStatusVO deleteActivity(TenantVO tenantVO, ReleasePlanQueryVO obj) throws StestException {
        Session session = null;
        try {
            // Same open, delegate, flush and close sequence as the other delete operations.
            session = getSession(tenantVO);
            return handleDeleteActivity(session, tenantVO, obj);
        } catch (StestException e) {
    		// A business failure during activity deletion rolls back the whole transaction.
    		ctx.setRollbackOnly();
        	throw e;
        } catch (Throwable th) {
            throw new LoggableEJBException("ReleaseServiceBean.deleteActivity " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
                try {
                	try {
                		if(!ctx.getRollbackOnly()) {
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
     * Creates activity record from Testset template copy
     * 
     * @param testSetVO an object of TestSetVO
     * @param creatorUserId that requested create of testset
     * @return status object
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract ALMStatusVO handleCreateActivityFromTestSetTemplate(Session entityManager,TestSetVO testSetVO, String creatorUserId) throws StestException;
    /**
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public ALMStatusVO createActivityFromTestSetTemplate(TenantVO tenantVO, TestSetVO testSetVO, String creatorUserId) throws StestException {
        Session session = null;
        try {
            // The creator user id is passed through unchanged to the handler.
            session = getSession(tenantVO);
            return handleCreateActivityFromTestSetTemplate(session, testSetVO, creatorUserId);
        } catch (StestException e) {
    		// Rollback-only here discards the partly created activity copy.
    		ctx.setRollbackOnly();
        	throw e;
        } catch (Throwable th) {
            throw new LoggableEJBException("ReleaseServiceBean.createActivityFromTestSetTemplate " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
                try {
                	try {
                		if(!ctx.getRollbackOnly()) {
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
	 * Save requirements to a build.
	 * @param obj the BuildVO  object
	 * @ejb.interface-method
	 * @ejb.transaction type="Required"
	 */
	protected abstract ALMStatusVO handleSaveRequirements(
			Session entityManager, TenantVO tenantVO, BuildVO obj)
			throws StestException;

	/**
	 * Save requirements to a build.
	 * @param obj the BuildVO  object
	 * @ejb.interface-method
	 * @ejb.transaction type="Required"
	 */
	public ALMStatusVO saveRequirements(TenantVO tenantVO, BuildVO obj)
			throws StestException {
		// Both saveRequirements overloads follow this sequence; this one takes a BuildVO.
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleSaveRequirements(session, tenantVO, obj);
		} catch (StestException e) {
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException(
					"ReleaseServiceBean.saveRequirements ", new Exception(th
							.toString(), th));
		} finally {
			if (session != null) {
				try {
					// Flushes unless something else in the same container transaction already
					// marked it rollback-only.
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
	 * Save the TestSet details after editing and remap the testcases 
	 * 
	 * @param testSetVO de user input data
	 * @param tesCasesIdCsv comma seperated testcases id string
	 * @param creatorUserId logged in user who requesting for remapping
	 * @return ALMStatusVO status object
	 * @ejb.interface-method
	 * @ejb.transaction type="Required"
	 */
    protected abstract ALMStatusVO handleEditAndRemapSetTemplate(Session entityManager,TestSetVO testSetVO, String tesCasesIdCsv, String creatorUserId) throws StestException;
    /**
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public ALMStatusVO editAndRemapSetTemplate(TenantVO tenantVO, TestSetVO testSetVO, String tesCasesIdCsv, String creatorUserId) throws StestException {
        Session session = null;
        try {
            // The CSV string of test case ids is handed over unparsed; parsing and empty-string
            // handling belong to the handler.
            session = getSession(tenantVO);
            return handleEditAndRemapSetTemplate(session, testSetVO, tesCasesIdCsv, creatorUserId);
        } catch (StestException e) {
    		// Edit and remap succeed or fail together, because rollback-only discards both.
    		ctx.setRollbackOnly();
        	throw e;
        } catch (Throwable th) {
            throw new LoggableEJBException("ReleaseServiceBean.editAndRemapSetTemplate " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
                try {
                	try {
                		if(!ctx.getRollbackOnly()) {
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
     * Creates and maps the test cases copy to Testset template
     * 
     * @param testSetVO
     * @param tesCasesIdCsv test case id comma seperated string
     * @param creatorUserId
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract ALMStatusVO handleCreateAndMapTestSetTemplate(Session entityManager,TestSetVO testSetVO, String tesCasesIdCsv, String creatorUserId) throws StestException;
    /**
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public ALMStatusVO createAndMapTestSetTemplate(TenantVO tenantVO, TestSetVO testSetVO, String tesCasesIdCsv, String creatorUserId) throws StestException {
        Session session = null;
        try {
            // Creation and mapping share one session, so they flush together.
            session = getSession(tenantVO);
            return handleCreateAndMapTestSetTemplate(session, testSetVO, tesCasesIdCsv, creatorUserId);
        } catch (StestException e) {
        	// A failure in mapping also undoes the template creation made in the same transaction.
        	ctx.setRollbackOnly();
           	throw e;
        } catch (Throwable th) {
            throw new LoggableEJBException("ReleaseServiceBean.createAndMapTestSetTemplate " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
                try {
                	try {
                		if(!ctx.getRollbackOnly()) {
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
     * @param isFirst boolean to know if it is the first build
     * @param prevActiveBuildId previously active build Id
     * @param currentlyActiveBuildId is the current active Id
     * @param releaseId id of the  release
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract int handleCarryOverReqMapping(Session entityManager,Boolean isFirst, Long prevActiveBuildId, 
    		Long currentlyActiveBuildId,Long releaseId, String creatorUserId) throws StestException;
    /**
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public int carryOverReqMapping(TenantVO tenantVO, Boolean isFirst, Long prevActiveBuildId,Long currentlyActiveBuildId,
    		Long releaseId, String creatorUserId) throws StestException {
        Session session = null;
        try {
            // isFirst and the two build ids are passed as is; null handling belongs to the
            // handler.
            session = getSession(tenantVO);
            return handleCarryOverReqMapping(session, isFirst, prevActiveBuildId, currentlyActiveBuildId, releaseId, creatorUserId);
        }catch (StestException e) {
        	// Rollback-only discards any partly carried-over mappings.
        	ctx.setRollbackOnly();
           	throw e;
        } catch (Throwable th) {
            throw new LoggableEJBException("ReleaseServiceBean.carryOverReqMapping " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
                try {
                	// The int returned from the try block is delivered only if this flush and
                	// close succeed.
                	try {
                		if(!ctx.getRollbackOnly()) {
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
     * @param testSetVO an object of TestSetVO
     * @param autoType type of auto-add request
     * @return TestSetVO objects 
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract TestSetVO handleFetchTestCasesListForAutoAdding(Session entityManager,TenantVO tenantVO, TestSetVO testSetVO, String autoType, Long userPk) throws StestException;
    /**
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public TestSetVO fetchTestCasesListForAutoAdding(TenantVO tenantVO, TestSetVO testSetVO, String autoType, Long userPk) throws StestException {
        Session session = null;
        try {
            // A fetch that still runs through the flush in finally, so any entity the handler
            // changed is written.
            session = getSession(tenantVO);
            return  handleFetchTestCasesListForAutoAdding(session, tenantVO, testSetVO, autoType, userPk);
        } catch (StestException e) {
    		// Even a read-style call marks rollback-only on StestException, which also affects any
    		// outer transaction that joined this one.
    		ctx.setRollbackOnly();
        	throw e;
        } catch (Throwable th) {
            throw new LoggableEJBException("ReleaseServiceBean.fetchTestCasesListForAutoAdding " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
                try {
                	try {
                		if(!ctx.getRollbackOnly()) {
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
     * Includes the auto-added Testcases as part of testset to a Build
     * 
     * @param userName
     * @param testSetVO
     * @param autoType
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract ALMStatusVO handleIncludeAutoAddedTestCases(Session entityManager,String userName, TestSetVO testSetVO, String autoType) throws StestException;
    /**
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public ALMStatusVO includeAutoAddedTestCases(TenantVO tenantVO, String userName, TestSetVO testSetVO, String autoType) throws StestException {
        Session session = null;
        try {
            // userName is passed to the handler; the tenant is used only to open the session.
            session = getSession(tenantVO);
            return  handleIncludeAutoAddedTestCases(session, userName, testSetVO, autoType);
        } catch (StestException e) {
    		// Rollback-only undoes the partly included test cases.
    		ctx.setRollbackOnly();
        	throw e;
        } catch (Throwable th) {
            throw new LoggableEJBException("ReleaseServiceBean.includeAutoAddedTestCases " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
                try {
                	try {
                		if(!ctx.getRollbackOnly()) {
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
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract ActivityVO handleFetchTestSetsList(Session entityManager,TenantVO tenantVO, String autoType, ActivityVO activityVO, Long projId, ALMQueryVO qvo) throws StestException;
    /**
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public ActivityVO fetchTestSetsList(TenantVO tenantVO,String autoType, ActivityVO activityVO, Long projId,ALMQueryVO qvo) throws StestException {
        Session session = null;
        try {
            // projId and qvo are passed through unchanged.
            session = getSession(tenantVO);
            return  handleFetchTestSetsList(session, tenantVO, autoType, activityVO, projId,qvo);
        } catch (StestException e) {
    		// A failure while building the list marks the shared transaction rollback-only.
    		ctx.setRollbackOnly();
        	throw e;
        } catch (Throwable th) {
            throw new LoggableEJBException("ReleaseServiceBean.fetchTestSetsList " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
                try {
                	try {
                		if(!ctx.getRollbackOnly()) {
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
     *Make a release or a build as active. If no build is made active and if there are other builds within that release,
     * the max index build will be made default active.
     * @param entityId the Long object which could be building's Id or a release's Id
     * @param entityType a string param which contains if its a build or release to be made active
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract Long handleMakeThisActive(Session entityManager,Long entityId,String entityType);
    /**
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public Long makeThisActive(TenantVO tenantVO, Long entityId, String entityType){
        // handleMakeThisActive declares no checked exception, so every failure reaches the
        // Throwable catch below.
        Session session = null;
        try {
            session = getSession(tenantVO);
            // The tenant VO is consumed here and not forwarded to the handler.
            return handleMakeThisActive(session, entityId, entityType);
        } catch (Throwable th) {
            // Wrapped in a plain EJBException; the container treats this as a system exception,
            // which rolls back the transaction.
            throw new EJBException("ReleaseServiceBean.makeThisActive " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
                try {
                	// With no explicit rollback mark in this method, the flush runs unless the
                	// container state already says rollback-only.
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

    /**
     * Changes the Fixed in build of a defect for a particular tester.
     * @param defectCrudVO DefectCrudVO
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract Long handleChangeFixedInBuildForDefect(Session entityManager,DefectCrudVO defectCrudVO) throws StestException;
    /**
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public Long changeFixedInBuildForDefect(TenantVO tenantVO, DefectCrudVO defectCrudVO) throws StestException{
        Session session = null;
        try {
            // The tenant is used only to open the session; the handler receives just the defect
            // data.
            session = getSession(tenantVO);
            return handleChangeFixedInBuildForDefect(session, defectCrudVO);
        } catch (StestException e) {
        	// Rollback-only prevents the changed fixed-in build from being flushed.
        	ctx.setRollbackOnly();
           	throw e;
        } catch (Throwable th) {
            throw new EJBException("ReleaseServiceBean.changeFixedInBuildForDefect " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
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

    /**
     * Gets Defect list for a phase Id for fix in from the defects available
     * Stage 1 during defect mapping
     * @param buildVO object of BuildVO
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract BuildVO handleGetFixedDefectsList(Session entityManager,TenantVO tenantVO, BuildVO buildVO) throws StestException;
    /**
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public BuildVO getFixedDefectsList(TenantVO tenantVO, BuildVO buildVO) throws StestException{
        Session session = null;
        try {
            session = getSession(tenantVO);
            // A fetch routed through the same transactional wrapper; the returned BuildVO is
            // filled by the handler.
            return handleGetFixedDefectsList(session, tenantVO, buildVO);
        } catch (StestException e) {
        	// Rollback-only stops any flush of entities touched during the fetch.
        	ctx.setRollbackOnly();
           	throw e;
        } catch (Throwable th) {
            throw new EJBException("ReleaseServiceBean.getFixedDefectsList " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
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

    /** 
	 * This method will handle the deletion Requirement-To-Build mapping for a given
	 * Requirement Version id and build Id.
	 * 
	 * @param mappingIdCSV comma separated mapping ids.
	 * @param obj 	object of ALMQueryVO
	 * @ejb.interface-method
	 * @ejb.transaction type="Required"
	 */
	protected abstract ALMStatusVO handleRemoveReqVersionFromBuild(
			Session entityManager, TenantVO tenantVO, ALMQueryVO obj,
			String mappingIdCSV, String reqIdCSV, Integer releaseHierarchy,
			Map errorMap, Boolean isBacklogPlanning, String deleteLevel2ReqVerIdCSV, Boolean isExcelImport)
			throws StestException;

	/** 
     * This method will handle the deletion Requirement-To-Build mapping for a given
     * Requirement Version id and build Id.
     * 
     * @param mappingIdCSV comma separated mapping ids.
     * @param obj   object of ALMQueryVO
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public ALMStatusVO removeReqVersionFromBuild(TenantVO tenantVO,
			ALMQueryVO obj, String mappingIdCSV, String reqIdCSV,
			Integer releaseHierarchy, Map errorMap, Boolean isBacklogPlanning, String deleteLevel2ReqVerIdCSV, Boolean isExcelImport)
			throws StestException {
    	Session session = null;
    	try {
    		// errorMap is passed by reference, so the handler can fill it for the caller.
    		session = getSession(tenantVO);
    		return handleRemoveReqVersionFromBuild(session, tenantVO,
					obj, mappingIdCSV, reqIdCSV, releaseHierarchy, errorMap, isBacklogPlanning, deleteLevel2ReqVerIdCSV, isExcelImport);
		} catch (StestException e) {
			// Rollback-only discards every mapping removal made before the failure.
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			// Wraps unexpected failures in a plain EJBException, so the container rolls back the
			// transaction.
			throw new EJBException("ReleaseServiceBean.removeReqVersionFromBuild " ,new Exception(th.toString(),th));
		} finally {
			if(session != null) {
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
    
    /** 
     * Maps the given Requirement Versions to a build.
     * 
     * @param reqIdCsv comma separated requirement version ids.
     * @param buildId the build id.
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract Long handleMapReqVersionToBuild(
            Session entityManager, String reqIdCsv, Long buildId, String creatorUserId, String statusDomainId, String requirementGroupTypeFlag)
            throws StestException;
    
    /** 
     * Maps the given Requirement Versions to a build.
     * 
     * @param reqIdCsv comma separated requirement version ids.
     * @param buildId the build id.
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
     public Long mapReqVersionToBuild(TenantVO tenantVO,
            String reqIdCsv, Long buildId, String creatorUserId, String statusDomainId, String requirementGroupTypeFlag)
            throws StestException {
        Session session = null;
        try {
            // The CSV of requirement version ids is handed over unparsed along with the build id.
            session = getSession(tenantVO);
            return handleMapReqVersionToBuild(session, reqIdCsv, buildId, creatorUserId, statusDomainId, requirementGroupTypeFlag);
        } catch (StestException e) {
        	// Mapping is all-or-nothing within the transaction because of this mark.
        	ctx.setRollbackOnly();
           	throw e;
        } catch (Throwable th) {
            throw new EJBException("ReleaseServiceBean.mapReqVersionToBuild " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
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

    /**
     * This method will handle the requirements which are to be added to a build
     * during requirements mapping
     * @param buildVO 	object of BuildVO
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract BuildVO handleGetExistingRequirementsList(Session entityManager,TenantVO tenantVO, BuildVO buildVO, Long userPK)
            throws StestException;
    /**
     * This method will handle the requirements which are to be added to a build
     * during requirements mapping
     * @param buildVO 	object of BuildVO
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public BuildVO getExistingRequirementsList(TenantVO tenantVO, BuildVO buildVO, Long userPK)
            throws StestException{
        Session session = null;
        try {
            session = getSession(tenantVO);
            return handleGetExistingRequirementsList(session, tenantVO, buildVO, userPK);
        } catch (StestException e) {
        	// Rollback-only is set even though this call returns a list.
        	ctx.setRollbackOnly();
           	throw e;
        } catch (Throwable th) {
            throw new EJBException("ReleaseServiceBean.getExistingRequirementsList " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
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

    /**
     * Update TestSet Info
     * 
     * @param testSetVO the TestSetVO object
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract void handleUpdateTestSet(Session entityManager,TenantVO tenantVO, TestSetVO testSetVO,ALMQueryVO qvo)throws StestException;
    /**
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public void updateTestSet(TenantVO tenantVO, TestSetVO testSetVO,ALMQueryVO qvo) throws StestException{
        Session session = null;
        try {
            session = getSession(tenantVO);
            // Returns nothing; success is signalled only by the absence of an exception.
            handleUpdateTestSet(session, tenantVO,testSetVO,qvo);
        } catch (StestException e) {
        	// Rollback-only keeps a failed test set update from being flushed.
        	ctx.setRollbackOnly();
           	throw e;
        } catch (Throwable th) {
            throw new EJBException("ReleaseServiceBean.updateTestSet " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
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
    /**
     * Update Activity Info
     * 
     * @param activityVO the ActivityVO object
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract void handleUpdateActivity(Session entityManager, TenantVO tenantVO, ActivityVO activityVO, ALMQueryVO almQueryVO)throws StestException;
    /**
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public void updateActivity(TenantVO tenantVO, ActivityVO activityVO,ALMQueryVO almQueryVO) throws StestException{
        Session session = null;
        try {
            session = getSession(tenantVO);
            // Void update; the caller learns of failure only through exceptions.
            handleUpdateActivity(session, tenantVO,activityVO, almQueryVO);
        } catch (StestException e) {
        	// Stops the flush of a partial activity update.
        	ctx.setRollbackOnly();
           	throw e;
        } catch (Throwable th) {
            throw new EJBException("ReleaseServiceBean.updateActivity " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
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
     
    /**
     * Update Build info
     * @param statusDv the String object containing status
     * @param buildVO
     * @param queryVO ALMQueryVO object
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract void handleUpdateBuild(Session entityManager, String statusDv, BuildVO buildVO, ALMQueryVO queryVO)throws StestException;
    /**
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public void updateBuild(TenantVO tenantVO,String statusDv,BuildVO buildVO, ALMQueryVO queryVO) throws StestException{
        Session session = null;
        try {
            session = getSession(tenantVO);
            // The status domain value is passed straight to the handler.
            handleUpdateBuild(session, statusDv, buildVO, queryVO);
        } catch (StestException e) {
        	// Rollback-only discards the build changes made before the StestException.
        	ctx.setRollbackOnly();
            throw e;
        } catch (Throwable th) {
            throw new EJBException("ReleaseServiceBean.updateBuild " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
                try {
                	try {
                		if(!ctx.getRollbackOnly()) {
                			session.flush();
                		}
                	} finally {
                		session.close();
                	}
                } catch (HibernateException he) {
                    // Here the failure is both logged and rethrown.
                    LOGGER.printStackTrace(he);
                    // Rethrowing from finally replaces any exception already propagating from the
                    // try block.
                    throw he;
                }
            }
        }
    }    
       
    /**
     * Update Release info
     * @param statusDv the String object containing status
     * @param releaseVO
     * @param queryVO ALMQueryVO object
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract void handleUpdateRelease(Session entityManager, TenantVO tenantVO, ReleaseVO releaseVO, String statusDv, ALMQueryVO queryVO)throws StestException;
    /**
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public void updateRelease(TenantVO tenantVO,ReleaseVO releaseVO,String statusDv,ALMQueryVO queryVO) throws StestException{
        Session session = null;
        try {
            session = getSession(tenantVO);
            // Status value and query VO are passed through in a different order from the public
            // signature.
            handleUpdateRelease(session, tenantVO, releaseVO, statusDv, queryVO);
        } catch (StestException e) {
        	// Rollback-only suppresses the flush of a partial release update.
        	ctx.setRollbackOnly();
           	throw e;
        } catch (Throwable th) {
            throw new EJBException("ReleaseServiceBean.updateRelease " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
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
    /**
     * Remove the Test Cases from a Test Set.
     * @param testSetId the Long object containing Test_Set id
     * @param testCasesIdCsv
     * @param fromTexecSuite Boolean flag
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract  String handleRemoveTestCasesFromTestSet(Session entityManager, String modifierUserId
            , String testCasesIdCsv, Long testSetId,Boolean fromTexecSuite)throws StestException;
    /**
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public String removeTestCasesFromTestSet(TenantVO tenantVO, String modifierUserId, String testCasesIdCsv,
            Long testSetId,Boolean fromTexecSuite) throws StestException{
        Session session = null;
        try {
            session = getSession(tenantVO);
            // fromTexecSuite is forwarded unchanged; its meaning is decided by the handler.
            return handleRemoveTestCasesFromTestSet(session, modifierUserId, testCasesIdCsv, testSetId,fromTexecSuite);
        } catch (StestException e) {
        	// Removal of test cases is undone as a whole on StestException.
        	ctx.setRollbackOnly();
           	throw e;
        } catch (Throwable th) {
            throw new EJBException("ReleaseServiceBean.removeTestCasesFromTestSet " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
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

    /**
     * This method fetches all the available release Combo by supplying the project id.
     * @param queryVO	object of ALMQueryVO
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract Collection handleGetReleaseComboByProjectId(Session entityManager, ALMQueryVO queryVO)throws StestException;
    /**
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public Collection getReleaseComboByProjectId(TenantVO tenantVO, ALMQueryVO queryVO) throws StestException{
       Session session = null;
       try {
           session = getSession(tenantVO);
           // Read of release options, still run through the flush and close sequence.
           return handleGetReleaseComboByProjectId(session, queryVO);
       } catch (StestException e) {
       	// Marks rollback-only even for this lookup.
       	ctx.setRollbackOnly();
          	throw e;
       } catch (Throwable th) {
           throw new EJBException("ReleaseServiceBean.getReleaseComboByProjectId " ,new Exception(th.toString(),th));
       } finally {
           if(session != null) {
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
                   // Logged and rethrown; a close failure here replaces the returned collection.
                   throw he;
               }
           }
       }
    }

    /**
     * This method handles the requirement of all testcases of a product item and map them
     * to a test-set, if they are not already mapped to that test-set
     * @param entityManager Hibernate Session
     * @param tcVO the TestCaseVO object containing all required data
     * @param testSetId the testset Id for which testcases are to be added.
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract String handleMapAllTestCasesToTestSet(Session entityManager,TenantVO tenantVO, TestCaseVO tcVO, Long testSetId, ALMQueryVO qvo)throws StestException;
    /**
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public String mapAllTestCasesToTestSet(TenantVO tenantVO, TestCaseVO tcVO, Long testSetId, ALMQueryVO qvo) throws StestException{
       Session session = null;
       try {
           session = getSession(tenantVO);
           // The handler maps only test cases not already mapped, per the method's doc, so
           // repeated calls should not duplicate mappings.
           return handleMapAllTestCasesToTestSet(session, tenantVO, tcVO, testSetId, qvo);
       } catch (StestException e) {
       	// Rollback-only undoes the mappings already added in this call.
       	ctx.setRollbackOnly();
          	throw e;
       } catch (Throwable th) {
           throw new EJBException("ReleaseServiceBean.mapAllTestCasesToTestSet " ,new Exception(th.toString(),th));
       } finally {
           if(session != null) {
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
       
    /**
     * @param testCasesIdCsv String comma seperated testcase ids
     * @param testSetId Long object
     * @param creatorUserId String creatorUserId object
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract Long handleMapTestCasesToTestSet(Session entityManager, String testCasesIdCsv, Long testSetId, String creatorUserId, Integer sequence, Long testCaseBaselineId, Long signOffStartState, Boolean importtexec, String fullJobId,
			Boolean existingMapCheck)throws StestException;
    /**
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public Long mapTestCasesToTestSet(TenantVO tenantVO, String testCasesIdCsv, Long testSetId,String creatorUserId, Integer sequence, Long testCaseBaselineId, Long signOffStartState, Boolean importtexec, String fullJobId,
			Boolean existingMapCheck)throws StestException{
       Session session = null;
       try {
           session = getSession(tenantVO);
           // Ten arguments are forwarded positionally; keep the order the same as the handler
           // signature.
           return handleMapTestCasesToTestSet(session, testCasesIdCsv, testSetId, creatorUserId, sequence, testCaseBaselineId, signOffStartState, importtexec, fullJobId, existingMapCheck);
       } catch (StestException e) {
       	// Partial mapping is discarded through rollback-only.
       	ctx.setRollbackOnly();
          	throw e;
       } catch (Throwable th) {
           throw new EJBException("ReleaseServiceBean.mapTestCasesToTestSet " ,new Exception(th.toString(),th));
       } finally {
           if(session != null) {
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
      
    /**
     * This method will handle the creation of test set.
     * @param testSetVO the TestSetVO object 
     * @param queryVO ALMQueryVO object
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract Long handleCreateTestSet(Session entityManager,TenantVO tenantVO, TestSetVO testSetVO, ALMQueryVO queryVO) throws StestException;
    /**
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public Long createTestSet(TenantVO tenantVO,TestSetVO testSetVO, ALMQueryVO queryVO) throws StestException{
       Session session = null;
       try {
           session = getSession(tenantVO);
           // Returns the id produced by the handler; the flush in finally writes the new row
           // before the transaction commits.
           return handleCreateTestSet(session, tenantVO, testSetVO, queryVO);
       } catch (StestException e) {
       	// Rollback-only prevents a half-built test set from being flushed.
       	ctx.setRollbackOnly();
          	throw e;
       } catch (Throwable th) {
           throw new EJBException("ReleaseServiceBean.createTestSet " ,new Exception(th.toString(),th));
       } finally {
           if(session != null) {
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
    
    /**
     * This method will handle the creation of activity.
     * @param activityVO the ActivityVO object 
     * @param almQueryVO ALMQueryVO object
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract Long handleCreateActivity(Session entityManager,TenantVO tenantVO, ActivityVO activityVO, ALMQueryVO almQueryVO) throws StestException;
    /**
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public Long createActivity(TenantVO tenantVO,ActivityVO activityVO, ALMQueryVO almQueryVO) throws StestException{
       Session session = null;
       try {
           session = getSession(tenantVO);
           // The new activity id is returned only if the finally block completes normally.
           return handleCreateActivity(session, tenantVO, activityVO, almQueryVO);
       } catch (StestException e) {
       	// Rollback-only discards the partially created activity.
       	ctx.setRollbackOnly();
          	throw e;
       } catch (Throwable th) {
           throw new EJBException("ReleaseServiceBean.createActivity " ,new Exception(th.toString(),th));
       } finally {
           if(session != null) {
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
                   // Rethrowing a close failure here means the caller gets no id even though the
                   // handler succeeded.
                   throw he;
               }
           }
       }
    }

    /**
     * This method will handle the creation of build during test case copy.
     * @param buildVO the BuildVO object 
     * @param queryVO ALMQueryVO object
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract Long handleCreateBuild(Session entityManager,BuildVO buildVO, ALMQueryVO queryVO) throws StestException;

    
    /**
     * This method will handle the creation of build during test case copy.
     * @param buildVO the BuildVO object 
     * @param queryVO ALMQueryVO object
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public Long createBuild(TenantVO tenantVO,BuildVO buildVO, ALMQueryVO queryVO) throws StestException{
       Session session = null;
       try {
           session = getSession(tenantVO);
           // The tenant opens the session but is not forwarded to the build handler.
           return handleCreateBuild(session, buildVO, queryVO);
       } catch (StestException e) {
       	// A failed build creation leaves no rows because of this mark.
       	ctx.setRollbackOnly();
          	throw e;
       } catch (Throwable th) {
           // Uses LoggableEJBException, unlike the plain EJBException in createRelease and
           // createActivity.
           throw new LoggableEJBException("ReleaseServiceBean.createBuild " ,new Exception(th.toString(),th));
       } finally {
           if(session != null) {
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
                   // Logged and rethrown, so a flush failure surfaces to the caller.
                   throw he;
               }
           }
       }
    }
    
    /**
     * This method will handle the creation of release.
     * @param releaseVO the ReleaseVO object 
     * @param queryVO ALMQueryVO object
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract Long handleCreateRelease(Session entityManager,TenantVO tenantVO, ReleaseVO releaseVO, ALMQueryVO queryVO) throws StestException;
    /**
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public Long createRelease(TenantVO tenantVO,ReleaseVO releaseVO, ALMQueryVO queryVO) throws StestException{
       Session session = null;
       try {
           session = getSession(tenantVO);
           // The tenant is also forwarded, so the handler can act on the schema.
           return  handleCreateRelease(session, tenantVO, releaseVO, queryVO);
       } catch (StestException e) {
       	// Rollback-only discards the partially created release.
       	ctx.setRollbackOnly();
          	throw e;
       } catch (Throwable th) {
           throw new EJBException("ReleaseServiceBean.createRelease " ,new Exception(th.toString(),th));
       } finally {
           if(session != null) {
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
                   // Rethrown after logging; the created id is lost if flush or close fails.
                   throw he;
               }
           }
       }
    }

    /**
     *This method will get the release tree data for a given release id.
     *
     * @param queryVO	object of ALMQueryVO
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract ReleaseVO handleGetReleaseTreeByReleaseId(Session entityManager,TenantVO tenantVO, ALMQueryVO queryVO) throws StestException;
    /**
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public ReleaseVO getReleaseTreeByReleaseId(TenantVO tenantVO, ALMQueryVO queryVO) throws StestException{
       Session session = null;
       try {
           session = getSession(tenantVO);
           // The tree is assembled by the handler inside this session.
           return  handleGetReleaseTreeByReleaseId(session, tenantVO, queryVO);
       } catch (StestException e) {
       	// Marks rollback-only even for this read-only call.
       	ctx.setRollbackOnly();
          	throw e;
       } catch (Throwable th) {
           throw new EJBException("ReleaseServiceBean.getReleaseTreeByReleaseId " ,new Exception(th.toString(),th));
       } finally {
           if(session != null) {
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

    /**
     * Fetches the test case list which are used to create a test set.
     *
     * @param testSetId the Long object containing Test_Set id
     * @param obj the ALMQueryVO object
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract TestSetVO handleGetTestCaseListForTestSet(Session entityManager,TenantVO tenantVO, Long testSetId, ALMQueryVO obj)throws StestException;
    /**
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public TestSetVO getTestCaseListForTestSet(TenantVO tenantVO, Long testSetId, ALMQueryVO obj) throws StestException{
       Session session = null;
        try {
            session = getSession(tenantVO);
            // Reads the test cases of one test set inside the tenant's session.
            return handleGetTestCaseListForTestSet(session, tenantVO, testSetId, obj);
        } catch (StestException e) {
        	// Rollback-only is set on this read path as well.
        	ctx.setRollbackOnly();
           	throw e;
        } catch (Throwable th) {
            throw new LoggableEJBException("ReleaseServiceBean.getTestCaseListForTestSet " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
                try {
                	try {
                		if(!ctx.getRollbackOnly()) {
                			session.flush();
                		}
                	} finally {
                		session.close();
                	}
				} catch (HibernateException he) {
					// Rethrown without logging, unlike fetchActivity below.
					throw he;
				}
            }
        }
    }

    /**
     * fetches Activity info and generates Activity Tree
     
     * @param activityId
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract ActivityVO handleFetchActivity(Session entityManager,Long activityId) throws StestException;
    /**
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public ActivityVO fetchActivity(TenantVO tenantVO,Long activityId) throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            // The handler gets only the activity id; the tenant is used to open the session.
            return  handleFetchActivity(session, activityId);
        } catch (StestException e) {
        	// Rollback-only blocks the flush of anything the fetch touched.
        	ctx.setRollbackOnly();
           	throw e;
        } catch (Throwable th) {
            throw new EJBException("ReleaseServiceBean.fetchActivity " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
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
 
    /**
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract ALMStatusVO handleIncludeAutoAddedTestSet(Session entityManager,TenantVO tenantVO, Long id, ALMQueryVO queryVO) throws StestException;
    /**
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public ALMStatusVO includeAutoAddedTestSet(TenantVO tenantVO, Long id, ALMQueryVO queryVO) throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            // The id is forwarded as is; its meaning is defined by the handler.
            return  handleIncludeAutoAddedTestSet(session, tenantVO, id, queryVO);
        } catch (StestException e) {
    		// Rollback-only undoes the partly included test set.
    		ctx.setRollbackOnly();
        	throw e;
        } catch (Throwable th) {
            throw new LoggableEJBException("ReleaseServiceBean.includeAutoAddedTestSet " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
                try {
                	try {
                		if(!ctx.getRollbackOnly()) {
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
     * Delete a test set from the system.
     * If the testset is linked to multiple sign-off status, mapping record alone deleted instead of test set deletion.
     * If Mapped only to one sign-off status and not to Design status, the parent testset is also deleted.
     * @param testSetId the Long object containing Testset Id
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract  Boolean handleDeleteTestSet(Session entityManager , Long testSetId, String modifierUserId)
            throws StestException;
    /**
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public  Boolean deleteTestSet(TenantVO tenantVO, Long testSetId, String modifierUserId)
            throws StestException{
        Session session = null;
        try {
            session = getSession(tenantVO);
            // Per the method's doc, the handler may delete only the mapping row or also the parent
            // test set, so the Boolean result tells the caller which happened.
            return handleDeleteTestSet(session, testSetId, modifierUserId);
        } catch (StestException e) {
        	// A failed delete of either kind is rolled back as a whole.
        	ctx.setRollbackOnly();
           	throw e;
        } catch (Throwable th) {
            throw new LoggableEJBException("ReleaseServiceBean.deleteTestSet " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
                try {
                	try {
                		if(!ctx.getRollbackOnly()) {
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
     * Gets the list of custom columns to be displayed in UI.
     *
     * @param qvo	the object of the class ALMQueryVO.
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract EntityCustomFieldVO handleGetCustomColumns(Session entityManager,TenantVO tenantVO, ALMQueryVO qvo)
            throws StestException;
    /**
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public EntityCustomFieldVO getCustomColumns(TenantVO tenantVO, ALMQueryVO qvo)
            throws StestException{
        Session session = null;
		try {
			session = getSession(tenantVO);
			// Custom column lookup goes through the same transactional wrapper as the writes.
			return handleGetCustomColumns(session, tenantVO, qvo);
        } catch (StestException e) {
        	// Rollback-only is set even on this lookup path.
        	ctx.setRollbackOnly();
           	throw e;
        } catch (Throwable th) {
            throw new LoggableEJBException("ReleaseServiceBean.getCustomColumns " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
                try {
                	try {
                		if(!ctx.getRollbackOnly()) {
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
     * Get the list of closed releases for a project.
     * This only method doesnot populate the builds info in each release.
     * @param projectId
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract ReleaseVO handleGetClosedReleasesList(Session entityManager,Long projectId)throws StestException;
    /**
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public ReleaseVO getClosedReleasesList(TenantVO tenantVO, Long projectId)throws StestException{
        Session session = null;
        try {
            session = getSession(tenantVO);
            // Per the method's doc, the result does not include build data for each release.
            return handleGetClosedReleasesList(session, projectId);
        } catch (StestException e) {
        	// Marks rollback-only on failure.
        	ctx.setRollbackOnly();
           	throw e;
        } catch (Throwable th) {
            throw new LoggableEJBException("ReleaseServiceBean.getClosedReleasesList " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
                try {
                	try {
                		if(!ctx.getRollbackOnly()) {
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
     * @param fetchTaskMasterData boolean if true, fetch the master data used for creating a new testcycl task
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract Collection handleGetMasterDataForTestCoverage(Session entityManager,TenantVO tenantVO,Long projectId, Long userPk, String roleIdCsv,
            String teamId, boolean fetchTaskMasterData)throws StestException;
    /**
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public Collection getMasterDataForTestCoverage(TenantVO tenantVO,Long projectId, Long userPk,
            String roleIdCsv, String teamId, boolean fetchTaskMasterData)throws StestException{
        Session session = null;
        try {
            session = getSession(tenantVO);
            // fetchTaskMasterData is a primitive boolean, so it cannot be null here, unlike the
            // Boolean flags elsewhere.
            return  handleGetMasterDataForTestCoverage(session,tenantVO, projectId, userPk, roleIdCsv, teamId, fetchTaskMasterData);
        } catch (StestException e) {
           	throw e;
        } catch (Throwable th) {
            throw new LoggableEJBException("ReleaseServiceBean.getMasterDataForTestCoverage " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
                try {
                	try {
                		if(!ctx.getRollbackOnly()) {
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
     * Fetches the mapping Id and test case Id, given a test set Id.Used in lab planning.
     *
     * @param setId	the Long object containing Test_Set id.
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract Collection handleGetMapIdCaseIdList(Session entityManager,Long setId) ;
    /**
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public Collection getMapIdCaseIdList(TenantVO tenantVO,Long setId){
        Session session = null;
        try {
            session = getSession(tenantVO);
            // The handler declares no checked exception; every failure is wrapped below.
            return handleGetMapIdCaseIdList(session, setId);
        } catch (Throwable th) {
            throw new LoggableEJBException("ReleaseServiceBean.getMapIdCaseIdList " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
                try {
                	try {
                		if(!ctx.getRollbackOnly()) {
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
     * Upgrades the testcase versions in a testset-testcase mapping to the 
     * specified version or to the latest version -1.
     * 
     * @param set2caseMapIds Testcase ids to be upgraded.
     * @param userId
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
	protected abstract List handleUpgradeLinkedTestCases(Session entityManager,Long[] set2caseMapIds,String userId)throws StestException ;
    /**
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
	public List upgradeLinkedTestCases(TenantVO tenantVO,Long[] set2caseMapIds,String userId) throws StestException{
        Session session = null;
        try {
            session = getSession(tenantVO);
            // The array of mapping ids is forwarded as is; null or empty handling belongs to the
            // handler.
            return handleUpgradeLinkedTestCases(session, set2caseMapIds, userId);
        } catch (StestException e) {
           	throw e;
        } catch (Throwable th) {
            throw new LoggableEJBException("ReleaseServiceBean.upgradeLinkedTestCases " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
                try {
                	try {
                		if(!ctx.getRollbackOnly()) {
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
     * Upgrades all the testcase versions within the specified testcase version
     * across all the testsets submapped.
     * 
     * @param testcaseVersionIds
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
	protected abstract void handleUpgradeAllMappedTestSets(Session entityManager,Long[] testcaseVersionIds) ;
    /**
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
	public void upgradeAllMappedTestSets(TenantVO tenantVO,Long[] testcaseVersionIds){
        Session session = null;
        try {
            session = getSession(tenantVO);
            // Void and unchecked: callers learn of failure only through the wrapped exception.
            handleUpgradeAllMappedTestSets(session, testcaseVersionIds);
        } catch (Throwable th) {
            throw new LoggableEJBException("ReleaseServiceBean.upgradeAllMappedTestSets " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
                try {
                	try {
                		if(!ctx.getRollbackOnly()) {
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
     * Reorder the test cases mapped to a test set.
     * This is used in project templates.
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract Boolean handleReorderTestCasesOfTestSet(Session entityManager,String setToCaseMapCSV, String setToCaseMapSeqCSV, Long testSetId, String userId);
    
	
    /**
     * Reorder the test cases mapped to a test set.
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public Boolean reorderTestCasesOfTestSet(TenantVO tenantVO,String setToCaseMapCSV, String setToCaseMapSeqCSV, Long testSetId, String userId){
        Session session = null;
        try {
            session = getSession(tenantVO);
            // Both CSVs are forwarded unparsed; the handler pairs ids with sequence values.
            return handleReorderTestCasesOfTestSet(session, setToCaseMapCSV, setToCaseMapSeqCSV, testSetId, userId);
        } catch (Throwable th) {
            throw new LoggableEJBException("ReleaseServiceBean.reorderTestCasesOfTestSet " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
                try {
                	try {
                		if(!ctx.getRollbackOnly()) {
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
     * Fetches the steps of a multi-entity test case mapped to a test set.
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract TestSetVO handleGetMultiEntityTestcaseSteps(Session entityManager, Long testcaseVersionId, Long projectId, Long setToCaseMapId, String teamId);

    /**
     * Fetches the steps of a multi-entity test case mapped to a test set.
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public TestSetVO getMultiEntityTestcaseSteps(TenantVO tenantVO, Long testcaseVersionId, Long projectId, Long setToCaseMapId, String teamId) {
        Session session = null;
        try {
            session = getSession(tenantVO);
            // Steps are fetched for one mapping id within the given project and team.
            return handleGetMultiEntityTestcaseSteps(session, testcaseVersionId, projectId, setToCaseMapId, teamId);
        } catch (Throwable th) {
            throw new LoggableEJBException("ReleaseServiceBean.getMultiEntityTestcaseSteps " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
                try {
                	try {
                		if(!ctx.getRollbackOnly()) {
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
     * Gets the release plan tree.
     * @param releasePlanQueryVO ReleasePlanQueryVO object
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract List handleGetReleasePlanTree(Session entityManager, TenantVO tenantVO, ReleasePlanQueryVO releasePlanQueryVO) throws StestException;

    /**
     * Gets the release plan tree.
     * @param releasePlanQueryVO ReleasePlanQueryVO object
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public List getReleasePlanTree(TenantVO tenantVO, ReleasePlanQueryVO releasePlanQueryVO) throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            // The tree is built by the handler inside the tenant's session.
            return handleGetReleasePlanTree(session, tenantVO, releasePlanQueryVO);
        } catch (StestException e) {
        	// Rollback-only is set even for this read.
        	ctx.setRollbackOnly();
           	throw e;
        } catch (Throwable th) {
            throw new LoggableEJBException("ReleaseServiceBean.getReleasePlanTree " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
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

    /**
     * Archives a release.
     * @param relPlanQueryVO ReleasePlanQueryVO object
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract void handleArchiveRelease(Session entityManager, TenantVO tenantVO, ReleasePlanQueryVO relPlanQueryVO) throws StestException,
            AuthorizationFailedException;

    /**
     * Archives a release.
     * @param relPlanQueryVO ReleasePlanQueryVO object
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public void archiveRelease(TenantVO tenantVO, ReleasePlanQueryVO relPlanQueryVO) throws StestException,
            AuthorizationFailedException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            // AuthorizationFailedException is declared, but this method has no catch of its own
            // for it: it falls to the StestException catch only if it is a subtype, and otherwise
            // to the Throwable catch and gets wrapped.
            handleArchiveRelease(session, tenantVO, relPlanQueryVO);
        } catch (StestException e) {
        	// Rollback-only discards a partly applied archive.
        	ctx.setRollbackOnly();
           	throw e;
        } catch (Throwable th) {
            throw new LoggableEJBException("ReleaseServiceBean.archiveRelease " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
                try {
                	try {
                		if(!ctx.getRollbackOnly()) {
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
     * Clones a test set into the destination activity.
     * @param testSetId the test set to clone
     * @param destinationActivityId the target activity
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract void handleCloneTestSet(Session entityManager, TenantVO tenantVO, Long testSetId, Long destinationActivityId, ALMQueryVO qvo)
            throws StestException;

    /**
     * Clones a test set into the destination activity.
     * @param testSetId the test set to clone
     * @param destinationActivityId the target activity
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public void cloneTestSet(TenantVO tenantVO, Long testSetId, Long destinationActivityId, ALMQueryVO qvo)
            throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            // Clones into the destination activity within one session.
            handleCloneTestSet(session, tenantVO, testSetId, destinationActivityId, qvo);
        } catch (StestException e) {
            throw e;
        } catch (Throwable th) {
            throw new LoggableEJBException("ReleaseServiceBean.cloneTestSet " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
                try {
                	try {
                		if(!ctx.getRollbackOnly()) {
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
     * Gets the board details for the given board parameters.
     * @param boardParamsVO BoardParamsVO object
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract BoardVO handleGetBoardDetails(Session entityManager, TenantVO tenantVO, BoardParamsVO boardParamsVO) throws StestException;

    /**
     * Gets the board details for the given board parameters.
     * @param boardParamsVO BoardParamsVO object
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public BoardVO getBoardDetails(TenantVO tenantVO, BoardParamsVO boardParamsVO) throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            // The board is assembled inside the tenant's session.
            return handleGetBoardDetails(session, tenantVO, boardParamsVO);
        } catch (StestException e) {
            throw e;
        } catch (Throwable th) {
            throw new EJBException("ReleaseServiceBean.getBoardDetails " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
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

    /**
     * Reorders the nodes of the release plan tree.
     * @param reorderVO ReorderVO object
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract void handleReorderReleasePlanTree(Session entityManager, TenantVO tenantVO, ReorderVO reorderVO, ALMQueryVO qvo)
            throws StestException, AuthorizationFailedException;

    /**
     * Reorders the nodes of the release plan tree.
     * @param reorderVO ReorderVO object
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public void reorderReleasePlanTree(TenantVO tenantVO, ReorderVO reorderVO, ALMQueryVO qvo) throws StestException,
            AuthorizationFailedException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            // Reorder runs under an authorization check inside the handler.
            handleReorderReleasePlanTree(session, tenantVO, reorderVO, qvo);
        } catch (AuthorizationFailedException af) {
            throw af;
        } catch (StestException e) {
            throw e;
        } catch (Throwable th) {
            throw new LoggableEJBException("ReleaseServiceBean.reorderReleasePlanTree " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
                try {
                	try {
                		if(!ctx.getRollbackOnly()) {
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
     * Gets the releases to be shown in the planning board.
     * @param queryVO ALMQueryVO object
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract List handleGetReleasesForPlanningBoard(Session entityManager, TenantVO tenantVO, ALMQueryVO queryVO)
            throws StestException;

    /**
     * Gets the releases to be shown in the planning board.
     * @param queryVO ALMQueryVO object
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public List getReleasesForPlanningBoard(TenantVO tenantVO, ALMQueryVO queryVO) throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            // Fetches releases for the planning board.
            return handleGetReleasesForPlanningBoard(session, tenantVO, queryVO);
        } catch (StestException se) {
        	// Rollback-only is set on failure even for this read.
        	ctx.setRollbackOnly();
           	throw se;
        } catch (Throwable th) {
            throw new EJBException("ReleaseServiceBean.getReleasesForPlanningBoard " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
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

    /**
     * Deletes a phase of a release project.
     * @param releasePlanQueryVO ReleasePlanQueryVO object
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract ALMStatusVO handleDeletePhase(Session entityManager, ReleasePlanQueryVO releasePlanQueryVO, TenantVO tenantVO)
            throws StestException;

    /**
     * Deletes a phase of a release project.
     * @param releasePlanQueryVO ReleasePlanQueryVO object
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public ALMStatusVO deletePhase(ReleasePlanQueryVO releasePlanQueryVO, TenantVO tenantVO) throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            // Note the argument order: query VO first and tenant second, as in the other
            // release-plan methods below.
            return handleDeletePhase(session, releasePlanQueryVO, tenantVO);
        } catch (StestException se) {
        	// Rollback-only discards a partially deleted phase.
        	ctx.setRollbackOnly();
           	throw se;
        } catch (Throwable th) {
            throw new EJBException("ReleaseServiceBean.deletePhase " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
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

    /**
     * Deletes an artifact group of a release project.
     * @param releasePlanQueryVO ReleasePlanQueryVO object
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract ALMStatusVO handleDeleteArtifactGroup(Session entityManager, ReleasePlanQueryVO releasePlanQueryVO, TenantVO tenantVO)
            throws StestException;

    /**
     * Deletes an artifact group of a release project.
     * @param releasePlanQueryVO ReleasePlanQueryVO object
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public ALMStatusVO deleteArtifactGroup(ReleasePlanQueryVO releasePlanQueryVO, TenantVO tenantVO)
            throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            // Deletes an artifact group; the tenant is also forwarded to the handler.
            return handleDeleteArtifactGroup(session, releasePlanQueryVO, tenantVO);
        } catch (StestException e) {
        	// Rollback-only makes the deletion all-or-nothing.
        	ctx.setRollbackOnly();
           	throw e;
        } catch (Throwable th) {
            throw new EJBException("ReleaseServiceBean.deleteArtifactGroup " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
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

    /**
     * Updates the requirements of a release project.
     * @param releasePlanQueryVO ReleasePlanQueryVO object
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract ALMStatusVO handleUpdateRequirements(Session entityManager, ReleasePlanQueryVO releasePlanQueryVO, TenantVO tenantVO)
            throws StestException;

    /**
     * Updates the requirements of a release project.
     * @param releasePlanQueryVO ReleasePlanQueryVO object
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public ALMStatusVO updateRequirements(ReleasePlanQueryVO releasePlanQueryVO, TenantVO tenantVO)
            throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            // Requirement updates are applied through the handler in one session.
            return handleUpdateRequirements(session, releasePlanQueryVO, tenantVO);
        } catch (StestException e) {
        	// Rollback-only undoes partial requirement updates.
        	ctx.setRollbackOnly();
           	throw e;
        } catch (Throwable th) {
            throw new EJBException("ReleaseServiceBean.updateRequirements " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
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

    /**
     * Deletes the requirements of a release project.
     * @param releasePlanQueryVO ReleasePlanQueryVO object
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract ALMStatusVO handleDeleteRequirements(Session entityManager, ReleasePlanQueryVO releasePlanQueryVO, TenantVO tenantVO)
            throws StestException;

    /**
     * Deletes the requirements of a release project.
     * @param releasePlanQueryVO ReleasePlanQueryVO object
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public ALMStatusVO deleteRequirements(ReleasePlanQueryVO releasePlanQueryVO, TenantVO tenantVO)
            throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            // Requirement deletes share one transaction.
            return handleDeleteRequirements(session, releasePlanQueryVO, tenantVO);
        } catch (StestException e) {
        	// Rollback-only keeps partial deletes from being written.
        	ctx.setRollbackOnly();
           	throw e;
        } catch (Throwable th) {
            throw new EJBException("ReleaseServiceBean.deleteRequirements " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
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

    /**
     * Gets the milestone details together with the master data needed to render it.
     * @param milestoneQueryVO MilestoneQueryVO object
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract MilestoneVO handleGetMilestoneDetailsAndMasterData(Session entityManager, TenantVO tenantVO, MilestoneQueryVO milestoneQueryVO)
            throws StestException;

    /**
     * Gets the milestone details together with the master data needed to render it.
     * @param milestoneQueryVO MilestoneQueryVO object
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public MilestoneVO getMilestoneDetailsAndMasterData(TenantVO tenantVO, MilestoneQueryVO milestoneQueryVO)
            throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            // Milestone and its master data are loaded together in one session.
            return handleGetMilestoneDetailsAndMasterData(session, tenantVO, milestoneQueryVO);
        } catch (StestException e) {
        	// Marks rollback-only even though this is a read.
        	ctx.setRollbackOnly();
           	throw e;
        } catch (Throwable th) {
            throw new EJBException("ReleaseServiceBean.getMilestoneDetailsAndMasterData " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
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
	
    /**
	 * Bulk update the collection of testsets-test cases mappings against a preview configuration.
	 * 
	 * @ejb.interface-method
	 * @ejb.transaction type="Required"
	 */
	protected abstract ALMStatusVO handleBulkUpdateConfiguration(Session entityManager,Long configVersionId, String setToCaseMapIds) ;
	
    /**
	 * Bulk update the collection of testsets-test cases mappings against a preview configuration.
	 * @ejb.interface-method
	 * @ejb.transaction type="Required"
	 */
    public ALMStatusVO bulkUpdateConfiguration(TenantVO tenantVO,Long configVersionId, String setToCaseMapIds){
        Session session = null;
        try {
            session = getSession(tenantVO);
            // The CSV of mapping ids is forwarded unparsed.
            return handleBulkUpdateConfiguration(session, configVersionId, setToCaseMapIds);
        } catch (Throwable th) {
            throw new LoggableEJBException("ReleaseServiceBean.bulkUpdateConfiguration " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
                try {
                	try {
                		if(!ctx.getRollbackOnly()) {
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
	 * This method will get the multi-entity type test cases being used for new
	 * execution flow such as Agile SDLC sync.
	 * 
	 * @param queryVO
	 *            ReleasePlanQueryVO object
	 * @ejb.interface-method
	 * @ejb.transaction type="Required"
	 */
	protected abstract List handleGetAgileSessionExecutionTree(
			Session entityManager, TenantVO tenantVO, ReleasePlanQueryVO queryVO);
    
	/**
	 * This method will query the test cases being used for new execution flow
	 * such as Agile SDLC sync.
	 * 
	 * @param queryVO
	 *            ReleasePlanQueryVO object
	 * @ejb.interface-method
	 * @ejb.transaction type="Required"
	 */
    public List getAgileSessionExecutionTree(TenantVO tenantVO,ReleasePlanQueryVO queryVO) {
        Session session = null;
        try {
            session = getSession(tenantVO);
            // The wrapper message below names getReleasePlanTree, not this method, so logs for
            // failures here carry that name.
            return handleGetAgileSessionExecutionTree(session, tenantVO, queryVO);
        } catch (Throwable th) {
            throw new LoggableEJBException("ReleaseServiceBean.getReleasePlanTree " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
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
    
    /**
     * Save Test set to build mapping status as Scheduled and time.
     * 
     * @param buildVO the BuildVO object
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract ALMStatusVO handleSaveScheduleStatus(Session entityManager, BuildVO buildVO);
	
    /**
     * Save Test set to build mapping status as Scheduled and time.
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public ALMStatusVO saveScheduleStatus(TenantVO tenantVO, BuildVO buildVO){
        Session session = null;
        try {
            session = getSession(tenantVO);
            // Saves the scheduled status of the test-set-to-build mapping within one session.
            return handleSaveScheduleStatus(session, buildVO);
        } catch (Throwable th) {
            throw new LoggableEJBException("ReleaseServiceBean.saveScheduleStatus " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
                try {
                	try {
                		if(!ctx.getRollbackOnly()) {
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
	 * This method will save the schedule status as start or stop for release
	 * project
	 * @param tenantVO
	 *            TenantVO object
	 * @param relQVO
	 *            Release Query VO object
	 * @ejb.interface-method
	 * @ejb.transaction type="Required"
	 */
    protected abstract ALMStatusVO handleChangeScheduleStatus(
			Session entityManager, TenantVO tenantVO, ReleasePlanQueryVO relQVO);
	
    /**
	 * This method will save the schedule status as start or stop for release
	 * project
	 * @param tenantVO
	 *            TenantVO object
	 * @param relQVO
	 *            Release Query VO object
	 * @ejb.interface-method
	 * @ejb.transaction type="Required"
	 */
	public ALMStatusVO changeScheduleStatus(TenantVO tenantVO,
			ReleasePlanQueryVO relQVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// The wrapper message below reads saveScheduleStatus although the failure comes from
			// changeScheduleStatus.
			return handleChangeScheduleStatus(session, tenantVO, relQVO);
		} catch (Throwable th) {
			throw new LoggableEJBException("ReleaseServiceBean.saveScheduleStatus ", new Exception(th.toString(), th));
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
	 * This method(Manage SDLC phases) will get the Master Data for Release Creation/Edit.
	 * Pre-populates the Change request options. Activity Type Options.
	 * @ejb.interface-method
	 * @ejb.transaction type="Required"
	 */
    protected abstract ReleaseMasterDataVO handleGetMasterData(Session entityManager,TenantVO tenantVO,ReleaseMasterDataVO inputVO) throws StestException;
    /**
	 * Get the Master Data for Release Creation/Edit.
	 * Pre-populates the Change request options. Activity Type Options.
	 * @ejb.interface-method
	 * @ejb.transaction type="Required"
	 */
    public ReleaseMasterDataVO getMasterData(TenantVO tenantVO, ReleaseMasterDataVO inputVO) throws StestException{
		Session session = null;
		try {
			session = getSession(tenantVO);
			// inputVO carries the request; the handler returns the populated master data.
			return handleGetMasterData(session, tenantVO, inputVO);
		} catch (StestException e) {
			// Rollback-only is set on failure.
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException("ReleaseServiceBean.getMasterData ", new Exception(th.toString(), th));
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
	
    /**
	 * This method will create SDLC phase for a release project
	 * @param tenantVO
	 *            TenantVO object
	 * @param inputVO
	 *            SDLC Phase VO
	 * @ejb.interface-method
	 * @ejb.transaction type="Required"
	 */
    protected abstract ALMStatusVO handleCreateSdlcPhase(Session entityManager, TenantVO tenantVO, SdlcPhaseVO inputVO) throws StestException;
	
    /**
	 * This method will create SDLC phase for a release project
	 * @param tenantVO
	 *            TenantVO object
	 * @param inputVO
	 *            SDLC Phase VO
	 * @ejb.interface-method
	 * @ejb.transaction type="Required"
	 */
	public ALMStatusVO createSdlcPhase(TenantVO tenantVO, SdlcPhaseVO inputVO) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Phase creation happens in one session and is flushed at the end.
			return handleCreateSdlcPhase(session, tenantVO, inputVO);
		} catch (StestException e) {
			// Rollback-only discards a partly created phase.
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException("ReleaseServiceBean.createSdlcPhase ", new Exception(th.toString(), th));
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
	
    /**
	 * This method will delete SDLC phase for a release project
	 * @param inputVO
	 *            SDLC Phase VO
	 * @ejb.interface-method
	 * @ejb.transaction type="Required"
	 */
	protected abstract ALMStatusVO handleDeleteSdlcPhase(Session entityManager, SdlcPhaseVO inputVO) throws StestException;
	
    /**
	 * This method will delete SDLC phase for a release project
	 * @param tenantVO
	 *            TenantVO object
	 * @param inputVO
	 *            SDLC Phase VO
	 * @ejb.interface-method
	 * @ejb.transaction type="Required"
	 */
    public ALMStatusVO deleteSdlcPhase(TenantVO tenantVO, SdlcPhaseVO inputVO) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// The tenant is used only for the session; the handler receives the phase VO alone.
			return handleDeleteSdlcPhase(session, inputVO);
		} catch (StestException e) {
			// Rollback-only makes the delete all-or-nothing.
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException("ReleaseServiceBean.deleteSdlcPhase ", new Exception(th.toString(), th));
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
	
    /**
	 * This method will get SDLC phase of a project
	 * @param inputVO
	 *            SDLC Phase Request VO object
	 * @ejb.interface-method
	 * @ejb.transaction type="Required"
	 */
    protected abstract HashMap handleGetSdlcPhase(Session entityManager,SdlcPhaseVO inputVO);
	
    /**
	 * This method will get SDLC phase for a release project
	 * @param tenantVO
	 *            TenantVO object
	 * @param inputVO
	 *            SDLC Phase Request VO object
	 * @ejb.interface-method
	 * @ejb.transaction type="Required"
	 */
    public HashMap getSdlcPhase(TenantVO tenantVO, SdlcPhaseVO inputVO) {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Returns a raw HashMap built by the handler.
			return handleGetSdlcPhase(session, inputVO);
		} catch (Throwable th) {
			throw new EJBException("ReleaseServiceBean.getSdlcPhase ", new Exception(th.toString(), th));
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

	
    /**
	 * This method will save the sprint retrospective phase notes for a release
	 * project
	 * @param inputVO
	 *            Phase VO
	 * @param tenantVO
	 *            TenantVO object
	 * @ejb.interface-method
	 * @ejb.transaction type="Required"
	 */
    protected abstract ALMStatusVO handleSaveRetrospectiveNotesPhase(Session entityManager,PhaseVO inputVO, TenantVO tenantVO)throws StestException;

    /**
	 * This method will save the sprint retrospective phase notes for a release
	 * project, tenantVO contianing schema information
	 * @param inputVO
	 *            Phase VO
	 * @param tenantVO
	 *            TenantVO object
	 * @ejb.interface-method
	 * @ejb.transaction type="Required"
	 */
	public ALMStatusVO saveRetrospectiveNotesPhase(PhaseVO inputVO, TenantVO tenantVO) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Saves the retrospective notes within the tenant's session.
			return handleSaveRetrospectiveNotesPhase(session, inputVO, tenantVO);
		} catch (StestException e) {
			// Rollback-only discards partly saved notes.
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException("ReleaseServiceBean.saveRetrospectiveNotesPhase ", new Exception(th.toString(), th));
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
	
    /**
	 * This method will save user input phase details
	 * @param inputVO PhaseVO
	 * @param tenantVO TenantVO
	 * @ejb.interface-method
	 * @ejb.transaction type="Required"
	 */
    protected abstract ALMStatusVO handleSavePhase(Session entityManager,PhaseVO inputVO, TenantVO tenantVO)throws StestException;
	
    /**
	 * This method will save user input phase details
	 * @param inputVO PhaseVO
	 * @param tenantVO TenantVO
	 * @ejb.interface-method
	 * @ejb.transaction type="Required"
	 */
    public ALMStatusVO savePhase(PhaseVO inputVO, TenantVO tenantVO) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Phase details are saved and flushed at the end.
			return handleSavePhase(session, inputVO, tenantVO);
		} catch (StestException e) {
			// Rollback-only discards a partly saved phase.
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException("ReleaseServiceBean.savePhase ", new Exception(th.toString(), th));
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

	
    /**
	 * This method will save the artifact group details of a release project
	 * @param inputVO
	 *            Artifact Group VO
	 * @param tenantVO
	 *            TenantVO object
	 * @ejb.interface-method
	 * @ejb.transaction type="Required"
	 */
    protected abstract ALMStatusVO handleSaveArtifactGroup(Session entityManager, ArtifactGroupVO inputVO, TenantVO tenantVO )throws StestException;

    /**
	 * This method will save the artifact group details of a release project
	 * @param inputVO
	 *            Artifact Group VO
	 * @param tenantVO
	 *            TenantVO object
	 * @ejb.interface-method
	 * @ejb.transaction type="Required"
	 */
	public ALMStatusVO saveArtifactGroup(ArtifactGroupVO inputVO, TenantVO tenantVO) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Artifact group save follows the same sequence.
			return handleSaveArtifactGroup(session, inputVO, tenantVO);
		} catch (StestException e) {
			// Rollback-only discards a partial save.
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException("ReleaseServiceBean.saveArtifactGroup ", new Exception(th.toString(), th));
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
	
    /**
	 * This method(includes SprintAuto/Field Checkbox,Horizon values[phases,sprint] in Preferences) will get the releaseMasterData.
	 * @ejb.interface-method
	 * @ejb.transaction type="Required"
	 */
    protected abstract ReleaseMasterDataVO handleGetReleaseSystemMasterData(Session entityManager, ReleasePlanQueryVO inputVO,TenantVO tenantVO)throws StestException;
	
    /**
	 * This method will get the releaseMasterData.
	 * (includes SprintAuto/Field Checkbox,Horizon values[phases,sprint] in Preferences)
	 * @param inputVO
	 *            ReleasePlanQueryVO
	 * @param tenantVO
	 *            TenantVO object
	 * @ejb.interface-method
	 * @ejb.transaction type="Required"
	 */
    public ReleaseMasterDataVO getReleaseSystemMasterData(ReleasePlanQueryVO inputVO, TenantVO tenantVO) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Master data lookup; the query VO comes first and the tenant second.
			return handleGetReleaseSystemMasterData(session, inputVO, tenantVO);
		} catch (StestException e) {
			// Rollback-only is set even for this read.
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException("ReleaseServiceBean.getReleaseSystemMasterData ", new Exception(th.toString(), th));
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
	
    /**
	 * This method(Edit Phase,Sprint belows) will get the Release Data.
	 * @ejb.interface-method
	 * @ejb.transaction type="Required"
	 */
    protected abstract HashMap handleGetReleaseData(Session entityManager,TenantVO tenantVO, ReleasePlanQueryVO inputVO)throws StestException;

    /**
	 * This method will get the Release Data.
	 * @param tenantVO
	 *            TenantVO object
	 * @param inputVO
	 *            Release Query VO object
	 * @ejb.interface-method
	 * @ejb.transaction type="Required"
	 */
    public HashMap getReleaseData(TenantVO tenantVO, ReleasePlanQueryVO inputVO) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Returns a raw HashMap assembled by the handler.
			return handleGetReleaseData(session, tenantVO, inputVO);
		} catch (StestException e) {
			// Marks rollback-only on failure.
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException("ReleaseServiceBean.getReleaseData ", new Exception(th.toString(), th));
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
	
    /**
	 * This method will save the requirements of a release project.
	 * @ejb.interface-method
	 * @ejb.transaction type="Required"
	 */
    protected abstract StatusVO handleSaveRequirements(Session entityManager,ReleasePlanQueryVO inputVO , TenantVO tenantVO)throws StestException;
	
    /**
	 * This method will save the requirements of a release project
	 * @param inputVO
	 *            Release Query VO object
	 * @param tenantVO
	 *            TenantVO object
	 * @ejb.interface-method
	 * @ejb.transaction type="Required"
	 */
    public StatusVO saveRequirements(ReleasePlanQueryVO inputVO, TenantVO tenantVO) throws StestException {
		// This overload takes a ReleasePlanQueryVO and returns StatusVO, unlike the BuildVO
		// overload above.
		Session session = null;
		try {
			session = getSession(tenantVO);
			return handleSaveRequirements(session, inputVO, tenantVO);
		} catch (StestException e) {
			// Unlike the BuildVO overload, this one marks rollback-only before rethrowing.
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException("ReleaseServiceBean.saveRequirements ", new Exception(th.toString(), th));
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
	
    /**
	 * This method will get requirements hierarchy based on releaseId, folderId.
	 * @ejb.interface-method
	 * @ejb.transaction type="Required"
	 */
	protected abstract RequirementListVO handleGetRequirements(Session entityManager, ReleasePlanQueryVO inputVO, TenantVO tenantVO) throws StestException;

	
    /**
	 * This method will get requirements hierarchy based on releaseId, folderId.
	 * @param inputVO
	 *            Release Query VO object
	 * @param tenantVO
	 *            TenantVO object
	 * @ejb.interface-method
	 * @ejb.transaction type="Required"
	 */
	public RequirementListVO getRequirements(ReleasePlanQueryVO inputVO, TenantVO tenantVO) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Fetches the requirement hierarchy by release and folder.
			return handleGetRequirements(session, inputVO, tenantVO);
		} catch (StestException e) {
			// Rollback-only is set on failure.
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException("ReleaseServiceBean.getRequirements ", new Exception(th.toString(), th));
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
    
    /**
     * This method will get the master data to render the Gate View page
     *
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
	protected abstract GateMasterDataVO handleGetGateMasterData(
			Session entityManager, GateQueryVO inputVO, TenantVO tenantVO)
			throws StestException;

	
    /**
     * This method will get the master data to render the Gate View page
     *
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
	
	public GateMasterDataVO getGateMasterData(GateQueryVO inputVO,
			TenantVO tenantVO) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Gate page master data is loaded in one session.
			return handleGetGateMasterData(session, inputVO, tenantVO);
		} catch (StestException e) {
			// Marks rollback-only even for this read.
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException(
					"ReleaseServiceBean.getGateMasterData ", new Exception(th
							.toString(), th));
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
    
    /**
     * This method will save the Gate details
     * @param gateVO - GateVO
     * @param tenantVO - TenantVO
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
	protected abstract StatusVO handleSaveGate(Session entityManager,GateVO gateVO, TenantVO tenantVO) throws StestException;
	
    /**
     * This method will save the Gate details
     * @param gateVO - GateVO
     * @param tenantVO - TenantVO
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
	public StatusVO saveGate(GateVO gateVO, TenantVO tenantVO) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Gate save is flushed at the end of the call.
			return handleSaveGate(session, gateVO, tenantVO);
		} catch (StestException e) {
			// Rollback-only discards a partial gate save.
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException("ReleaseServiceBean.saveGate ", new Exception(th.toString(), th));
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
    
    /**
     * This method will get the Gate details
     * @param inputVO - GateQueryVO
     * @param tenantVO - TenantVO
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
	protected abstract GateListVO handleGetGates(Session entityManager, GateQueryVO inputVO, TenantVO tenantVO) throws StestException;
	
    /**
     * This method will get the Gate details
     * @param inputVO - GateQueryVO
     * @param tenantVO - TenantVO
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
	public GateListVO getGates(GateQueryVO inputVO, TenantVO tenantVO) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Gate list is read in the tenant's session.
			return handleGetGates(session, inputVO, tenantVO);
		} catch (StestException e) {
			// Rollback-only is set on failure.
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException("ReleaseServiceBean.getGates ", new Exception(th.toString(), th));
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
    
    /**
     * This method will delete the Gate records
     * @param inputVO - GateQueryVO
     * @param tenantVO - TenantVO
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
	protected abstract StatusVO handleDeleteGates(Session entityManager, GateQueryVO inputVO, TenantVO tenantVO) throws StestException;
	
    /**
     * This method will delete the Gate records
     * @param inputVO - GateQueryVO
     * @param tenantVO - TenantVO
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
	public StatusVO deleteGates(GateQueryVO inputVO, TenantVO tenantVO) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Gate deletes are flushed together.
			return handleDeleteGates(session, inputVO, tenantVO);
		} catch (StestException e) {
			// Rollback-only keeps partial deletes from being written.
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException("ReleaseServiceBean.deleteGates ", new Exception(th.toString(), th));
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
	
    /**
     * This method will save the Sprint velocity details
     * @param team2SprintIdCsv - String
     * @param team2SprintVelocityCsv - String
     * @param tenantVO - TenantVO
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
	protected abstract StatusVO handleSaveSprintVelocity(Session entityManager,String team2SprintIdCsv, String team2SprintVelocityCsv,TenantVO tenantVO);
	
    /**
     * This method will save the Sprint velocity details
     * @param team2SprintIdCsv
     * @param team2SprintVelocityCsv
     * @param tenantVO
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
	public StatusVO saveSprintVelocity(String team2SprintIdCsv, String team2SprintVelocityCsv, TenantVO tenantVO) {
		Session session = null;
        try {
            session = getSession(tenantVO);
            // The two CSVs are forwarded unparsed; pairing ids with velocities belongs to the
            // handler.
            return handleSaveSprintVelocity(session, team2SprintIdCsv, team2SprintVelocityCsv, tenantVO);
		} catch (Throwable th) {
			throw new EJBException("ReleaseServiceBean.saveSprintVelocity ", new Exception(th.toString(), th));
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
	
	
	
    /**
     * This method will get the Sprint velocity details
     * @param projectId
     * @param sprintId
     * @param isTeamWorkspace
     * @param teamId
     * @param tenantVO
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
	protected abstract List handleGetSprintVelocity(Session entityManager,Long projectId, Long sprintId, Boolean isTeamWorkspace, Long teamId, TenantVO tenantVO) throws StestException;

    /**
     * This method will get the Sprint velocity details
     * @param projectId
     * @param sprintId
     * @param isTeamWorkspace
     * @param teamId
     * @param tenantVO
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
	public List getSprintVelocity(Long projectId, Long sprintId, Boolean isTeamWorkspace, Long teamId, TenantVO tenantVO) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Reads velocity for one sprint; team and workspace flags are forwarded as is.
			return handleGetSprintVelocity(session, projectId, sprintId, isTeamWorkspace, teamId, tenantVO);
		} catch (Throwable th) {
			throw new EJBException("ReleaseServiceBean.getSprintVelocity ", new Exception(th.toString(), th));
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
	
    /**
     * This method will save the Sprint capacity details 
     * @param teamCapacityIdCsv
     * @param team2SprintCapacityCsv
     * @param teamId
     * @param sprintId
     * @param userIdCsv
     * @param tenantVO
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
	protected abstract StatusVO handleSaveTeamCapacity(Session entityManager,String teamCapacityIdCsv, String team2SprintCapacityCsv, Long teamId,
			Long sprintId, String userIdCsv, TenantVO tenantVO);

	/**
	 * This method will save the Sprint capacity details.
	 *
	 * @param teamCapacityIdCsv
	 * @param team2SprintCapacityCsv
	 * @param teamId
	 * @param sprintId
	 * @param userIdCsv
	 * @param tenantVO
	 * @ejb.interface-method
	 * @ejb.transaction type="Required"
	 */
	public StatusVO saveTeamCapacity(String teamCapacityIdCsv, String team2SprintCapacityCsv, Long teamId, Long sprintId, String userIdCsv, TenantVO tenantVO) {
		Session session = null;
        try {
            session = getSession(tenantVO);
            // Capacity ids, values and user ids come as three CSVs that the handler must pair up.
            return handleSaveTeamCapacity(session, teamCapacityIdCsv, team2SprintCapacityCsv, teamId, sprintId, userIdCsv, tenantVO);
		} catch (Throwable th) {
			throw new EJBException("ReleaseServiceBean.saveTeamCapacity ", new Exception(th.toString(), th));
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

    /**
     * This method will get the master data to render the Milestone View page
     *
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract MilestoneMasterDataVO handleGetMilestoneMasterData(Session entityManager, MilestoneQueryVO inputVO, TenantVO tenantVO) throws StestException;

    /**
     * This method will get the master data to render the Milestone View page
     *
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public MilestoneMasterDataVO getMilestoneMasterData(MilestoneQueryVO inputVO, TenantVO tenantVO) throws StestException {
        Session session = null;
        try {
            session = getSession(tenantVO);
            // Milestone page master data is loaded in one session.
            return handleGetMilestoneMasterData(session, inputVO, tenantVO);
        } catch (StestException e) {
            // Rollback-only is set even on this read.
            ctx.setRollbackOnly();
            throw e;
        } catch (Throwable th) {
            throw new EJBException("ReleaseServiceBean.getMilestoneMasterData ", new Exception(th.toString(), th));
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
    
    /**
     * This method will save the Milestone details
     * @param milestoneVO - MilestoneVO
     * @param tenantVO - TenantVO
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
	protected abstract StatusVO handleSaveMilestone(Session entityManager,MilestoneVO milestoneVO, TenantVO tenantVO) throws StestException;
	
    /**
     * This method will save the Milestone details
     * @param milestoneVO - MilestoneVO
     * @param tenantVO - TenantVO
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
	public StatusVO saveMilestone(MilestoneVO milestoneVO, TenantVO tenantVO) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Milestone save is flushed at the end.
			return handleSaveMilestone(session, milestoneVO, tenantVO);
		} catch (StestException e) {
			// Rollback-only discards a partial milestone save.
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException("ReleaseServiceBean.saveMilestone ", new Exception(th.toString(), th));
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
    
    /**
     * This method will get the Milestone details
     * @param inputVO - MilestoneQueryVO
     * @param tenantVO - TenantVO
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
	protected abstract MilestoneListVO handleGetMilestones(Session entityManager, MilestoneQueryVO inputVO, TenantVO tenantVO) throws StestException;
	
    /**
     * This method will get the Milestone details
     * @param inputVO - MilestoneQueryVO
     * @param tenantVO - TenantVO
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
	public MilestoneListVO getMilestones(MilestoneQueryVO inputVO, TenantVO tenantVO) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Milestone list read in the tenant's session.
			return handleGetMilestones(session, inputVO, tenantVO);
		} catch (StestException e) {
			// Rollback-only is set on failure.
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException("ReleaseServiceBean.getMilestones ", new Exception(th.toString(), th));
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
    
    /**
     * This method will delete the Milestone records
     * @param inputVO - MilestoneQueryVO
     * @param tenantVO - TenantVO
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
	protected abstract StatusVO handleDeleteMilestones(Session entityManager, MilestoneQueryVO inputVO, TenantVO tenantVO) throws StestException;
	
    /**
     * This method will delete the Milestone records
     * @param inputVO - MilestoneQueryVO
     * @param tenantVO - TenantVO
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
	public StatusVO deleteMilestones(MilestoneQueryVO inputVO, TenantVO tenantVO) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Milestone deletes share one transaction.
			return handleDeleteMilestones(session, inputVO, tenantVO);
		} catch (StestException e) {
			// Rollback-only keeps partial deletes from being written.
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException("ReleaseServiceBean.deleteMilestones ", new Exception(th.toString(), th));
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
	
	/**
     * This method will get the release details of the release being created/edited 
     * and populate the data necessary for the page to render.
     *
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
	protected abstract ReleaseVO handleGetReleaseDetailsAndMasterData(Session entityManager, TenantVO tenantVO, ReleasePlanQueryVO inputVO) throws StestException;
	
	/**
     * This method will get the release details of the release being created/edited 
     * and populate the data necessary for the page to render.
     *
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
	public ReleaseVO getReleaseDetailsAndMasterData(TenantVO tenantVO, ReleasePlanQueryVO inputVO) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Release details and page data come back in one ReleaseVO.
			return handleGetReleaseDetailsAndMasterData(session, tenantVO, inputVO);
		} catch (StestException e) {
			// Marks rollback-only on failure.
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException("ReleaseServiceBean.getReleaseDetailsAndMasterData ", new Exception(th.toString(), th));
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
	
	/**
     * This method will get the phase details of the phase being created/edited
     * and populate the data necessary for the page to render.
     *
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
	protected abstract PhaseVO handleGetPhaseDetailsAndMasterData(Session entityManager, ReleasePlanQueryVO inputVO, TenantVO tenantVO) throws StestException;
	
	/**
     * This method will get the phase details of the phase being created/edited
     * and populate the data necessary for the page to render.
     *
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
	public PhaseVO getPhaseDetailsAndMasterData(ReleasePlanQueryVO inputVO, TenantVO tenantVO) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Phase details and page data are loaded together.
			return handleGetPhaseDetailsAndMasterData(session, inputVO, tenantVO);
		} catch (StestException e) {
			// Rollback-only is set on failure.
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException("ReleaseServiceBean.getPhaseDetailsAndMasterData ", new Exception(th.toString(), th));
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
	
	/**
     * This method will get the activity details of the activity being created/edited
     * and populate the data necessary for the page to render.
     *
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
	protected abstract ActivityVO handleGetActivityDetailsAndMasterData(Session entityManager, ReleasePlanQueryVO inputVO, TenantVO tenantVO) throws StestException;
	
	/**
     * This method will get the activity details of the activity being created/edited
     * and populate the data necessary for the page to render.
     *
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
	public ActivityVO getActivityDetailsAndMasterData(ReleasePlanQueryVO inputVO, TenantVO tenantVO) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Activity details and page data are loaded together.
			return handleGetActivityDetailsAndMasterData(session, inputVO, tenantVO);
		} catch (StestException e) {
			// Rollback-only is set on failure.
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException("ReleaseServiceBean.getActivityDetailsAndMasterData ", new Exception(th.toString(), th));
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
    
    /**
     * This method will get the Sprint capacity details 
     * @param projectId
     * @param sprintId
     * @param teamId
     * @param isTeamWorkspace
     * @param tenantVO
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
	protected abstract List handleGetTeamCapacity(Session entityManager,Long projectId, Long sprintId, Long teamId, Boolean isTeamWorkspace, TenantVO tenantVO);


	/**
	 * This method will get the Sprint capacity details
	 *
	 * @param projectId
	 * @param sprintId
	 * @param teamId
	 * @param isTeamWorkspace
	 * @param tenantVO
	 * @ejb.interface-method
	 * @ejb.transaction type="Required"
	 */
	public List getTeamCapacity(Long projectId, Long sprintId, Long teamId, Boolean isTeamWorkspace, TenantVO tenantVO) {
        Session session = null;
        try {
            session = getSession(tenantVO);
            // Capacity is read for one sprint and team.
            return handleGetTeamCapacity(session, projectId, sprintId, teamId, isTeamWorkspace, tenantVO);
        } catch (Throwable th) {
            throw new EJBException("ReleaseServiceBean.getTeamCapacity ", new Exception(th.toString(), th));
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
	
    
    /**
	 * This method will clone an existing artifact group for display in UI tree.
	 * @param tenantVO
	 * @param artifactGroupVO
	 * @param activityId
	 * @param artifactGroupId
	 * @ejb.interface-method
	 * @ejb.transaction type="Required"
	 */
	protected abstract void handleCloneArtifactGroup(Session entityManager,TenantVO tenantVO, ArtifactGroupVO artifactGroupVO, Long activityId, Long artifactGroupId) throws StestException;
	
    /**
	 * This method will clone an existing artifact group for display in UI tree.
	 * @param tenantVO
	 * @param artifactGroupVO
	 * @param activityId
	 * @param artifactGroupId
	 * @ejb.interface-method
	 * @ejb.transaction type="Required"
	 */
	public void cloneArtifactGroup(TenantVO tenantVO,ArtifactGroupVO artifactGroupVO, Long activityId, Long artifactGroupId) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// The clone is built in this session and flushed in finally.
			handleCloneArtifactGroup(session, tenantVO, artifactGroupVO, activityId, artifactGroupId);
		} catch (StestException e) {
			throw e;
		} catch (Throwable th) {
			throw new EJBException("ReleaseServiceBean.cloneArtifactGroup ", new Exception(th.toString(), th));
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
    
    /**
     * This method will start/stop activity and its mapped api
     * @param inputVO
     * @param tenantVO
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
	protected abstract StatusVO handleStartStopActivity(Session entityManager,ReleasePlanQueryVO inputVO) throws StestException;
	
    /**
     * This method will start/stop activity and its mapped api
     * @param inputVO
     * @param tenantVO
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
	public StatusVO startStopActivity(ReleasePlanQueryVO inputVO, TenantVO tenantVO) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// The tenant opens the session but is not forwarded to the handler.
			return handleStartStopActivity(session, inputVO);
		} catch (StestException e) {
			// Rollback-only undoes a partial start or stop.
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException("ReleaseServiceBean.startStopActivity ", new Exception(th.toString(), th));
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
    
	

    /**
     * This method will start/stop a phase
     * @param inputVO
     * @param tenantVO
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract StatusVO handleStartStopPhase(Session entityManager,ReleasePlanQueryVO inputVO) throws StestException;
	
    /**
     * This method will start/stop a phase
     * @param inputVO
     * @param tenantVO
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
	public StatusVO startStopPhase(ReleasePlanQueryVO inputVO, TenantVO tenantVO) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Same as startStopActivity, applied to a phase.
			return handleStartStopPhase(session, inputVO);
		} catch (StestException e) {
			// Rollback-only undoes a partial phase start or stop.
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException("ReleaseServiceBean.startStopPhase ", new Exception(th.toString(), th));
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
    
	/**
     * This method fetches ReplacingPhaseVO details, used in flow-[SprintClosure][Planning Board]through[proceed]
     * Replacing Phase Id and Replacing Phase Name will be set.
     * 
     * @param queryVO
     *            ALMQueryVO
     * @return PlanningBoardVO
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract PlanningBoardVO handleGetPhaseDetailsForSprintClosure(Session entityManager,ALMQueryVO queryVO, TenantVO tenantVO) throws StestException;
	
    /**
     * This method fetches ReplacingPhaseVO details, used in flow-[SprintClosure][Planning Board]through[proceed]
     * Replacing Phase Id and Replacing Phase Name will be set.
     * 
     * @param queryVO
     *            ALMQueryVO
     * @return PlanningBoardVO
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public PlanningBoardVO getPhaseDetailsForSprintClosure(ALMQueryVO queryVO, TenantVO tenantVO) {
		Session session = null;
        try {
            session = getSession(tenantVO);
            // Loads the replacing phase details for sprint closure.
            return handleGetPhaseDetailsForSprintClosure(session, queryVO, tenantVO);
        } catch (Throwable th) {
            throw new EJBException("ReleaseServiceBean.getPhaseDetailsForSprintClosure ", new Exception(th.toString(), th));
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
	
	/**
     * This method fetches input data needed to render Sprint Retrospective UI page.
     * @param inputVO ReleasePlanQueryVO
     * @param tenantVO TenantVO
     * @return SprintRetrospectiveMasterDataVO object
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract SprintRetrospectiveMasterDataVO handleGetSprintRetrospectiveMasterData(Session entityManager,ReleasePlanQueryVO inputVO, TenantVO tenantVO) throws StestException;
    
    /**
     * This method fetches masterdata and phase details
     * @param inputVO ReleasePlanQueryVO
     * @param tenantVO TenantVO
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public SprintRetrospectiveMasterDataVO getSprintRetrospectiveMasterData(ReleasePlanQueryVO inputVO, TenantVO tenantVO) throws StestException{
		Session session = null;
       try {
           session = getSession(tenantVO);
           // Retrospective page master data is loaded in one session.
           return handleGetSprintRetrospectiveMasterData(session, inputVO, tenantVO);
       } catch (StestException se) {
       	// Rollback-only is set even on this read.
       	ctx.setRollbackOnly();
          	throw se;
       } catch (Throwable th) {
           throw new EJBException("ReleaseServiceBean.getSprintRetrospectiveMasterData " ,new Exception(th.toString(),th));
       } finally {
           if(session != null) {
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
    
	/**
     * This method get the Basic Details Of Sprint Retrospective Phase,
     * Sprint Retrospective master data is populated. Phase info will be fetch only if phase is created or not?
     * @param phaseVO
     *            PhaseVO
     * @return PhaseVO is returned back
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract PhaseVO handleGetBasicDetailsOfSprintRetrospectiveAndMasterData(Session entityManager,PhaseVO phaseVO, TenantVO tenantVO) throws StestException;
    /**
     * This method get the Basic Details Of Sprint Retrospective Phase,
     * Sprint Retrospective master data is populated. Phase info will be fetch only if phase is created or not?
     * @param phaseVO
     *            PhaseVO
     * @return PhaseVO is returned back
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public PhaseVO getBasicDetailsOfSprintRetrospectiveAndMasterData(PhaseVO phaseVO, TenantVO tenantVO) throws StestException{
		Session session = null;
       try {
           session = getSession(tenantVO);
           // Per the method's doc, phase info is returned only when the phase exists; master data
           // is filled either way.
           return handleGetBasicDetailsOfSprintRetrospectiveAndMasterData(session, phaseVO, tenantVO);
       } catch (StestException se) {
       	// Marks rollback-only on failure.
       	ctx.setRollbackOnly();
          	throw se;
       } catch (Throwable th) {
           throw new EJBException("ReleaseServiceBean.getBasicDetailsOfSprintRetrospectiveAndMasterData " ,new Exception(th.toString(),th));
       } finally {
           if(session != null) {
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
    
    /**
	 * This method will create/update ReleaseType
	 * @param entityManager Hibernate Session
	 * @param tenantVO TenantVO
	 * @param releaseTypeV0 ReleaseTypeVO
	 * @return PK of  ReleaseTypeVO
	 * @ejb.interface-method 
	 * @ejb.transaction type="Required"
     */
	protected abstract Long handleSaveReleaseType(Session entityManager, TenantVO tenantVO,ReleaseTypeVO releaseTypeV0,ALMQueryVO queryVO) throws StestException;
	
	/**
     * This method will create/update ReleaseType
     * @param tenantVO TenantVO
     * @param releaseTypeVO ReleaseTypeVO
     * @return PK of  ReleaseTypeVO
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public Long saveReleaseType(TenantVO tenantVO, ReleaseTypeVO releaseTypeVO, ALMQueryVO queryVO) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Handles both create and update; the returned value is the ReleaseType key.
			return handleSaveReleaseType(session, tenantVO, releaseTypeVO, queryVO);
		} catch (StestException e) {
			// Rollback-only discards a partial save.
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException("ReleaseServiceBean.saveReleaseType ", new Exception(th.toString(), th));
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
					// Rethrown after logging; the caller gets no key if flush or close fails.
					throw he;
				}
			}
		}
	}
	
	/**
     * This method will Load all ReleaseType 
     * @param entityManager Hibernate Session
     * @param tenantVO TenantVO
     * @param releaseTypeVO ReleaseTypeVO 
     * @return Map containing all ReleaseType for the project
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
	protected abstract Map handleLoadAllReleaseType(Session entityManager,TenantVO tenantVO,ReleaseTypeVO releaseTypeVO,ALMQueryVO qvo) throws StestException;
	
	/**
     * This method will Load all ReleaseType 
     * @param tenantVO TenantVO
     * @param releaseTypeVO ReleaseTypeVO 
     * @return Map containing all ReleaseType for the project
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
	public Map loadAllReleaseType(TenantVO tenantVO, ReleaseTypeVO releaseTypeVO, ALMQueryVO qvo) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Returns every ReleaseType for the project as a map.
			return handleLoadAllReleaseType(session, tenantVO, releaseTypeVO, qvo);
		} catch (StestException e) {
			// Rollback-only is set on failure.
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException("ReleaseServiceBean.loadAllReleaseType ", new Exception(th.toString(), th));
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
					// A close failure replaces the loaded map.
					throw he;
				}
			}
		}
	}
	
	/**
     * This method will Load ReleaseType by ID
     * @param entityManager Hibernate Session
     * @param tenantVO TenantVO
     * @param releaseTypeVO ReleaseTypeVO
     * @return ReleaseTypeVO
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
	protected abstract ReleaseTypeVO handleLoadReleaseType(Session entityManager,TenantVO tenantVO,ReleaseTypeVO releaseTypeVO,ALMQueryVO queryVO)throws StestException;

	/**
     * This method will Load ReleaseType by ID
     * @param tenantVO TenantVO
     * @param releaseTypeVO ReleaseTypeVO
     * @return ReleaseTypeVO
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
	public ReleaseTypeVO loadReleaseType(TenantVO tenantVO, ReleaseTypeVO releaseTypeVO, ALMQueryVO queryVO) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Loads one ReleaseType by the id in the given VO.
			return handleLoadReleaseType(session, tenantVO, releaseTypeVO, queryVO);
		} catch (StestException e) {
			// Rollback-only is set on failure.
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException("ReleaseServiceBean.loadReleaseType ", new Exception(th.toString(), th));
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
	
	/**
	 * This method will delete the ReleaseType if No project associated with it.
	 * @param entityManager Session
	 * @param tenantVO TenantVO
	 * @param releaseTypeV0 ReleaseTypeVO
	 * @return ALMStatusVO
	 * @ejb.interface-method
	 * @ejb.transaction type="Required"
	 */
	protected abstract ALMStatusVO handleDeleteReleaseType(Session entityManager,TenantVO tenantVO,ReleaseTypeVO releaseTypeV0) throws StestException;

	/**
	 * This method will delete the ReleaseType if No project associated with it.
	 * @param tenantVO TenantVO
	 * @param releaseTypeV0 ReleaseTypeVO
	 * @return ALMStatusVO
	 * @ejb.interface-method
	 * @ejb.transaction type="Required"
	 */
	 public ALMStatusVO deleteReleaseType(TenantVO tenantVO, ReleaseTypeVO releaseTypeV0) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Per the method's doc, the handler deletes only when no project uses the type.
			return handleDeleteReleaseType(session, tenantVO, releaseTypeV0);
		} catch (StestException e) {
			// Rollback-only discards a partial delete.
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new LoggableEJBException("ReleaseServiceBean.deleteReleaseType ", new Exception(th.toString(), th));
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
     * This method will get Team List For Release
     * @param tenantVO TenantVO
     * @param releaseVO ReleaseVO     
     * @return TeamList
     * @throws StestException
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
	protected abstract HashMap handleGetTeamListForRelease(Session entityManager,TenantVO tenantVO,ReleaseVO releaseVO) throws StestException;
	
    /**
     * This method will get Team List For Release
     * @return TeamList
     * @throws StestException
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public HashMap getTeamListForRelease(TenantVO tenantVO, ReleaseVO releaseVO) throws StestException {
		Session session = null;
		try {
			session = getSession(tenantVO);
			// Returns a raw HashMap of teams for the release.
			return handleGetTeamListForRelease(session, tenantVO, releaseVO);
		} catch (StestException e) {
			// Rollback-only is set on failure.
			ctx.setRollbackOnly();
			throw e;
		} catch (Throwable th) {
			throw new EJBException("ReleaseServiceBean.getTeamListForRelease ", new Exception(th.toString(), th));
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
					// Rethrown after logging; it replaces the returned map.
					throw he;
				}
			}
		}
	}
	
    /**
	 * @ejb.interface-method
	 * @ejb.transaction type="Required"
	 */
    public void ejbCreate() throws CreateException {
    }

    /**
	 * @ejb.interface-method
	 * @ejb.transaction type="Required"
	 */
    public void ejbPostCreate() throws CreateException {
    }
    
    /**
     * Set by the container through setSessionContext; every public method reads it in finally to
     * decide whether to flush.
     */
    protected SessionContext ctx = null;
    /**
     * Static, so one factory is shared by every bean instance in the class loader.
     */
    private static SessionFactory sessionFactory = null;

    /**
     * Called by the container before any business method; a null ctx would make every finally
     * block fail.
     */
    public void setSessionContext(SessionContext ctx) {
        this.ctx = ctx;
    }

    /**
	 * Get the sessionFactory Object, obtained once and cached.
	 * 
	 * @return the sessionFactory.
	 * @throws NamingException if the sessionFactory cannot be obtained
	 */
    private SessionFactory getSessionFactory() throws NamingException {
		// Looked up on first use only; later calls return the cached factory.
		if (sessionFactory == null) {
			sessionFactory = HibernateUtils.getSessionFactory();
		}
		return sessionFactory;
	}
    
    /**
	 * Get the Session Object based on the schema passed to TenantVO.
	 * 
	 * @return the Session.
	 * @throws HibernateException sessionFactory instance creation failed
	 * @throws StestException if no tenant schema is set
	 */
	private Session getSession(TenantVO tenantVO) throws HibernateException, NamingException, StestException {
		// Both the VO and its schema must be present; the schema becomes the Hibernate tenant
		// identifier.
		if (tenantVO != null && tenantVO.getSchema() != null) {
			// Opens a new session per call; the caller owns it and must close it, which every
			// public method does in finally.
			return getSessionFactory().withOptions()
					.tenantIdentifier(tenantVO.getSchema()).openSession();
		} else {
			// Thrown before any session exists, so callers' finally blocks find session null and
			// do nothing.
			throw new StestException(ALMApplicationProperties.TENANT_SCHEMA_NOT_SET);
		}
	}
	
    /**
	 * @ejb.interface-method
	 * @ejb.transaction type="Required"
	 */
    public void ejbRemove() {
    }

    /**
	 * @ejb.interface-method
	 * @ejb.transaction type="Required"
	 */
    public void ejbPassivate() {
    }

    /**
	 * @ejb.interface-method
	 * @ejb.transaction type="Required"
	 */
    public void ejbActivate() {
    }
    
    /**
     * This method will get all the builds for a release Id.
     * 
     * @param phaseId
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract Collection handleGetAllBuildsForRelease(Session entityManager,Long phaseId);
    
    /**
     * This method will get all the builds for a release Id.
     * @param tenantVO
     * @param phaseId
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public Collection getAllBuildsForRelease(TenantVO tenantVO,Long phaseId){
        Session session = null;
        try {
            session = getSession(tenantVO);
            // phaseId is passed even though the method's doc says release id; the handler decides
            // its meaning.
            return handleGetAllBuildsForRelease(session, phaseId);
        } catch (Throwable th) {
            throw new LoggableEJBException("ReleaseServiceBean.getAllBuildsForRelease " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
                try {
                	try {
                		if(!ctx.getRollbackOnly()) {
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
     * This method will get the builds which are not closed for build management
     * and editing there.
     * @param phaseId
     * @param buildStatusDomainId the String object containing build status
     * @param queryVO
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract Collection handleGetBuildsForManageBuilds(Session entityManager,TenantVO tenantVO, Long phaseId, Long userIdPk, String buildStatusDomainId, ALMQueryVO queryVO);
    /**
     * This method will get the builds which are not closed for build management
     * and editing there.
     * @param phaseId
     * @param userIdPk
     * @param buildStatusDomainId the String object containing build status
     * @param queryVO ALMQueryVO Object
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public Collection getBuildsForManageBuilds(TenantVO tenantVO,Long phaseId, Long userIdPk, String buildStatusDomainId, ALMQueryVO queryVO){
        Session session = null;
        try {
            session = getSession(tenantVO);
            // The handler returns builds that are not closed, filtered by the given status domain.
            return handleGetBuildsForManageBuilds(session, tenantVO, phaseId, userIdPk, buildStatusDomainId, queryVO);
        } catch (Throwable th) {
            throw new LoggableEJBException("ReleaseServiceBean.getBuildsForManageBuilds " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
                try {
                	try {
                		if(!ctx.getRollbackOnly()) {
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
     * This method will get the unfixed defect list to be displayed in an east panel.
     * It contains properties about unfixed defects which were moved to graveyard.
     * @param buildVO
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract BuildVO handleGetUnfixedDefectsEastList(Session entityManager,TenantVO tenantVO, BuildVO buildVO) throws StestException;
    /**
     * This method will get the unfixed defect list to be displayed in an east panel.
     * It contains properties about unfixed defects which were moved to graveyard.
     * @param buildVO
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public BuildVO getUnfixedDefectsEastList(TenantVO tenantVO, BuildVO buildVO) throws StestException{
        Session session = null;
        try {
            session = getSession(tenantVO);
            // Fetches the unfixed defects for the east panel.
            return handleGetUnfixedDefectsEastList(session, tenantVO, buildVO);
        } catch (StestException e) {
        	// Rollback-only is set even on this read.
        	ctx.setRollbackOnly();
           	throw e;
        } catch (Throwable th) {
            throw new EJBException("ReleaseServiceBean.getUnfixedDefectsEastList " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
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
    
    /**
	 * Saves the unfixed defects of a release.
	 * @param projectId the project id
	 * @param userId the user saving the defects
	 * @param releaseId the release id
	 * @param defectIdsAsLong ids of the defects to be added
	 * @param removeDefectIdsAsLong ids of the defects to be removed
	 * @ejb.interface-method
	 * @ejb.transaction type="Required"
	 */
	protected abstract ALMStatusVO handleSaveUnfixedDefects(Session entityManager,Long projectId,String userId, Long releaseId, Long[] defectIdsAsLong, Long[] removeDefectIdsAsLong)throws StestException;

	/**
	 * Saves the unfixed defects of a release.
	 * @param projectId the project id
	 * @param userId the user saving the defects
	 * @param releaseId the release id
	 * @param defectIdsAsLong ids of the defects to be added
	 * @param removeDefectIdsAsLong ids of the defects to be removed
	 * @ejb.interface-method
	 * @ejb.transaction type="Required"
	 */	
	public ALMStatusVO saveUnfixedDefects(TenantVO tenantVO,Long projectId,String userId, Long releaseId, Long[] defectIdsAsLong, Long[] removeDefectIdsAsLong) throws StestException{
        Session session = null;
        try {
            session = getSession(tenantVO);
            // The add and remove id arrays are both forwarded; null or empty handling belongs to
            // the handler.
            return handleSaveUnfixedDefects(session, projectId, userId, releaseId, defectIdsAsLong, removeDefectIdsAsLong);
        } catch (StestException e) {
            throw e;
        } catch (Throwable th) {
            throw new LoggableEJBException("ReleaseServiceBean.saveUnfixedDefects " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
                try {
                	try {
                		if(!ctx.getRollbackOnly()) {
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
     * This method will get the unfixed defect list to be displayed in unfixed
     * defect list Page. It contains properties about unresolved defect_statuses,
     * resolved defect statuses, any unresolved defects already assigned for this
     * build and any bad defects left unresolved.
     * @param buildVO
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    protected abstract BuildVO handleGetUnfixedDefectsMainList(Session entityManager,TenantVO tenantVO, BuildVO buildVO) throws StestException;
    /**
     * This method will get the unfixed defect list to be displayed in unfixed
     * defect list Page. It contains properties about unresolved defect_statuses,
     * resolved defect statuses, any unresolved defects already assigned for this
     * build and any bad defects left unresolved.
     * @param buildVO
     * @ejb.interface-method
     * @ejb.transaction type="Required"
     */
    public BuildVO getUnfixedDefectsMainList(TenantVO tenantVO, BuildVO buildVO) throws StestException{
        Session session = null;
        try {
            session = getSession(tenantVO);
            // Fetches the unfixed defect main list and its status data.
            return handleGetUnfixedDefectsMainList(session, tenantVO, buildVO);
        } catch (StestException e) {
        	// Rollback-only is set on failure.
        	ctx.setRollbackOnly();
           	throw e;
        } catch (Throwable th) {
            throw new EJBException("ReleaseServiceBean.getUnfixedDefectsMainList " ,new Exception(th.toString(),th));
        } finally {
            if(session != null) {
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
	
}
