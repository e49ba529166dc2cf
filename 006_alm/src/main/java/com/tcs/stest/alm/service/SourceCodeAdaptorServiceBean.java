package com.tcs.stest.alm.service;

import com.tcs.stest.base.util.StestLogger;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.hibernate.SessionFactory;

/**
 * Session bean for the source code adaptor service.
 *
 */
public abstract class SourceCodeAdaptorServiceBean implements SessionBean {

    /**
     * Base bean with the lifecycle callbacks only. The logger, context and factory fields are
     * declared here but no method in this class reads them.
     */
    private static final StestLogger LOGGER = StestLogger
	    .getLogger(SourceCodeAdaptorServiceBean.class.getName());

    /**
     * ejbCreate
     */
    public void ejbCreate() throws CreateException {
	// no impl
    }

    /**
     * ejbPostCreate
     */
    public void ejbPostCreate() throws CreateException {
	// no impl
    }

    /**
     * Session context.
     */
    protected SessionContext ctx = null;
    /**
     * SessionFactory
     */
    private static SessionFactory sessionFactory = null;

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSessionContext(SessionContext ctx) {
	// The container sets this context, and it is kept for subclasses because the field is
	// protected.
	this.ctx = ctx;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void ejbRemove() {
	// no impl
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void ejbPassivate() {
	// no impl
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void ejbActivate() {
	// no impl
    }
}
