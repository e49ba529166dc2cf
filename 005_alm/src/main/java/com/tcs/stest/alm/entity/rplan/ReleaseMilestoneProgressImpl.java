/*
 * Concrete subclass of ReleaseMilestoneProgress that adds no fields or methods, so all behavior
 * comes from the parent.
 */
package com.tcs.stest.alm.entity.rplan;

/**
 * Entity ReleaseMilestoneProgress implementation.
 *
 */
public class ReleaseMilestoneProgressImpl extends ReleaseMilestoneProgress {
    
    private static final long serialVersionUID = 7867658976530555385L;
    
}
