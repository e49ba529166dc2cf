package com.tcs.stest.alm.entity;

import com.tcs.stest.base.entity.DomainValues;

/**
 * RAFT Action to Tool Link Table Object. This class is internally used by
 * Hibernate and mapped to <code>raft_action_to_tool</code> table. Use factory
 * method to create object of this type within other classes.
 */
public abstract class RaftActionToTool implements java.io.Serializable {

    /** Serial Version UID. */
    private static final long serialVersionUID = -786263572853529177L;

    /*
     * Field mapped to column tool_function in RDBMS.
     */
    /** The tool function. */
    private java.lang.String toolFunction;

    /*
     * Field mapped to column id in RDBMS.
     */
    /** The id. */
    private java.lang.Long id;

    /** The raft action. */
    private RaftAction raftAction;

    /** The tool. */
    private DomainValues tool;

    /**
     * Convenience Get Method for property toolFunction.
     * 
     * @return the value mapped to table field - tool_function.
     */
    public java.lang.String getToolFunction() {
        // The value is returned as stored, and null is allowed.
        return this.toolFunction;
    }

    /**
     * Convenience Set Method for Property toolFunction.
     * 
     * @param toolFunction
     *            value to persist in field mapped to column - tool_function.
     */
    public void setToolFunction(java.lang.String toolFunction) {
        this.toolFunction = toolFunction;
    }

    /**
     * Convenience Get Method for property id.
     * 
     * @return the value mapped to table field - id.
     */
    public java.lang.Long getId() {
        return this.id;
    }

    /**
     * Convenience Set Method for Property id.
     * 
     * @param id
     *            value to persist in field mapped to column - id.
     */
    public void setId(java.lang.Long id) {
        this.id = id;
    }

    /**
     * Convenience Get Method for property raftAction.
     * 
     * @return the value mapped to table field - raft_action_id.
     */
    public RaftAction getRaftAction() {
        return this.raftAction;
    }

    /**
     * Convenience Set Method for Property raftAction.
     * 
     * @param raftAction
     *            value to persist in field mapped to column - raft_action_id.
     */
    public void setRaftAction(RaftAction raftAction) {
        this.raftAction = raftAction;
    }

    /**
     * Convenience Get Method for property Tool.
     * 
     * @return the value mapped to table field - domain_value_id.
     */
    public DomainValues getTool() {
        return this.tool;
    }

    /**
     * Convenience Set Method for Property Tool.
     * 
     * @param tool
     *            value to persist in field mapped to column - domain_value_id.
     */
    public void setTool(DomainValues tool) {
        this.tool = tool;
    }

    /**
     * Two instances are equal when both have the same non-null id.
     * 
     * @param object
     *            the object
     * 
     * @return true, if both ids are set and equal
     */
    @Override
    public boolean equals(Object object) {
        // The same reference is always equal, even while the id is still null.
        if (this == object) {
            return true;
        } else if (!(object instanceof RaftActionToTool)) {
            return false;
        } else {
            // The other side is read through getId() rather than its field, so a subclass that
            // overrides the getter still supplies its id.
            RaftActionToTool that = (RaftActionToTool) object;

            // Two instances whose id is null are never equal unless they are the same reference,
            // so separate unsaved links with the same action and tool stay distinct.
            if ((this.id != null && that.getId() != null)
                    && this.id.equals(that.getId())) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Hash code based on the id.
     * 
     * @return the int
     */
    @Override
    public int hashCode() {
        int hashCode = 0;
        // Only the id feeds the hash, and a null id hashes to 0. Since the id is usually set only
        // after saving, the hash changes at that point. An instance added to a hash set before it
        // has an id can then no longer be found in that set. For id 5 the result is 29 * 0 + 5 =
        // 5.
        hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());
        return hashCode;
    }

    /**
     * The Class Factory.
     */
    public final static class Factory {

        /**
         * New instance.
         * 
         * @return the RAFT action to tool
         */
        public static RaftActionToTool newInstance() {
            // Only the Impl subclass can be instantiated, because this class is abstract. The id
            // is left null.
            return new RaftActionToToolImpl();
        }

        /**
         * New instance.
         * 
         * @param toolFunction
         *            the tool function
         * @param raftAction
         *            the raft action
         * @param tool
         *            the tool
         * 
         * @return the RAFT action to tool
         */
        public static RaftActionToTool newInstance(String toolFunction,
                RaftAction raftAction, DomainValues tool) {
            // The id is left null, and equals treats the result as unequal to every other instance
            // until an id is assigned.
            RaftActionToTool entity = new RaftActionToToolImpl();
            entity.setToolFunction(toolFunction);
            entity.setRaftAction(raftAction);
            entity.setTool(tool);
            return entity;
        }

    }
}
