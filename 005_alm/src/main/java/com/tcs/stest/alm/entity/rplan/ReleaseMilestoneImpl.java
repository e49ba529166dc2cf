/*
 * Concrete class that every ReleaseMilestone.Factory method instantiates; it adds no state and
 * keeps the id-based equality.
 */
package com.tcs.stest.alm.entity.rplan;

/**
 * Entity ReleaseMilestone implementation.
 *
 */
public class ReleaseMilestoneImpl extends ReleaseMilestone {
    
    private static final long serialVersionUID = -7844460408266097466L;
    
}
