package com.tcs.stest.alm.entity.rplan;

import com.tcs.stest.base.entity.workflow.TransactionStep;

import java.io.Serializable;

/**
 * Persistent join between a SetToCaseMap and a TransactionStep, holding a sign-off status per
 * step.
 */
public abstract class SetToCaseMap2TxnStep implements Serializable {
    
    /**
     * Matches SetToCaseMap2TxnStepImpl's value; changing it breaks existing serialized data.
     */
    private static final long serialVersionUID = -8070885921270118164L;
    
    private java.lang.Long id;
    /**
     * @return java.lang.Long
     */
    public java.lang.Long getId() {
        return this.id;
    }
    /**
     * @param id java.lang.Long
     */
    public void setId(java.lang.Long id) {
        this.id = id;
    }
    
    private SetToCaseMap setToCaseMap;
    /**
     * @return SetToCaseMap
     */
    public SetToCaseMap getSetToCaseMap() {
        return this.setToCaseMap;
    }
    /**
     * @param setToCaseMap SetToCaseMap
     */
    public void setSetToCaseMap(SetToCaseMap setToCaseMap) {
        this.setToCaseMap = setToCaseMap;
    }
    
    private com.tcs.stest.base.entity.DomainValues signOffStatus;
    /**
     * @return com.tcs.stest.base.entity.DomainValues
     */
    public com.tcs.stest.base.entity.DomainValues getSignOffStatus() {
        return this.signOffStatus;
    }
    /**
     * @param signOffStatus com.tcs.stest.base.entity.DomainValues
     */
    public void setSignOffStatus(com.tcs.stest.base.entity.DomainValues signOffStatus) {
        this.signOffStatus = signOffStatus;
    }
    
    private TransactionStep transactionStep;
    /**
     * @return TransactionStep
     */
    public TransactionStep getTransactionStep() {
        return this.transactionStep;
    }
    /**
     * @param transactionStep TransactionStep
     */
    public void setTransactionStep(TransactionStep transactionStep) {
        this.transactionStep = transactionStep;
    }
    
    
    /**
     * Determines whether the specified object is 'equal to' this object by comparing
     * the ids or if the objects are the same instance.
     *
     * @param object the Object to be compared to this object.
     * @return boolean indicating whether the specified Object is equal to this object
     */
    public boolean equals(Object object) {
        // Identity counts as equal even with a null id.
        if (this == object) {
            return true;
        }
        if ( !(object instanceof SetToCaseMap2TxnStep) ) {
            return false;
        }
        SetToCaseMap2TxnStep that = (SetToCaseMap2TxnStep) object;
        
        // Equal only when both ids are non-null and equal; unsaved links are always distinct.
        if (this.id != null && that.getId() != null
                && this.id.equals(that.getId()))
        {
            return true;
        }
        
        return false;
    }
    
    /**
     * Returns the value of the hashCode for this object.
     *
     * @return int hashCode value for this object.
     */
    public int hashCode() {
        int hashCode = 0;
        // Hash depends on id alone; a null id gives 0.
        hashCode = 29 * hashCode + (this.id == null ? 0 : this.id.hashCode());
        return hashCode;
        
    }
    
    /**
     * The factory used to create instances of this class.
     */
    public static final class Factory {
        
        /**
         * Creates a new empty SetToCaseMap2TxnStep instance.
         * @return SetToCaseMap2TxnStep
         */
        public static SetToCaseMap2TxnStep newInstance() {
            // Returns an instance with every field null.
            return new SetToCaseMap2TxnStepImpl();
        }
        /**
         * Creates a new SetToCaseMap2TxnStep instance given all required fields.
         * @param setToCaseMap SetToCaseMap
         * @param signOffStatus com.tcs.stest.base.entity.DomainValues
         * @param transactionStep TransactionStep
         * @return SetToCaseMap2TxnStep
         */
        public static SetToCaseMap2TxnStep newInstance(
                final SetToCaseMap setToCaseMap,
                final com.tcs.stest.base.entity.DomainValues signOffStatus,
                final TransactionStep transactionStep) {
            // The id stays null here, so the result is unequal to everything but itself.
            SetToCaseMap2TxnStep entity = new SetToCaseMap2TxnStepImpl();
            entity.setSetToCaseMap(setToCaseMap);
            entity.setSignOffStatus(signOffStatus);
            entity.setTransactionStep(transactionStep);
            return entity;
        }
        
    }
}
