/*
 * Serializable bean that pairs two TransactionStep references, pendingTxnStep and userTxnStep,
 * under one RoutingDefinition. Equality and hashing use only the id. The abstract class is built
 * as ForwardUserStepMappingImpl through the nested Factory, which fills the three references and
 * leaves the id unset.
 */
package com.tcs.stest.base.entity.workflow;

import java.io.Serializable;

public abstract class ForwardUserStepMapping implements Serializable {
	private static final long serialVersionUID = -2931974702593798043L;

	private Long id;

	private RoutingDefinition routingdefinition;

	/**
	 * Shares its type with userTxnStep, so the Factory's two TransactionStep arguments are told
	 * apart only by position.
	 */
	private TransactionStep pendingTxnStep;

	private TransactionStep userTxnStep;

    public ForwardUserStepMapping() {
    }

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public RoutingDefinition getRoutingdefinition() {
		return this.routingdefinition;
	}

	public void setRoutingdefinition(RoutingDefinition routingdefinition) {
		this.routingdefinition = routingdefinition;
	}

	public TransactionStep getPendingTxnStep() {
		return this.pendingTxnStep;
	}

	public void setPendingTxnStep(TransactionStep pendingTxnStep) {
		this.pendingTxnStep = pendingTxnStep;
	}

	public TransactionStep getUserTxnStep() {
		return this.userTxnStep;
	}

	public void setUserTxnStep(TransactionStep userTxnStep) {
		this.userTxnStep = userTxnStep;
	}

	/**
	 * True for the same reference or for any ForwardUserStepMapping with the same non-null id; two
	 * mappings with null ids are never equal.
	 */
	public boolean equals(Object object) {
		if ( this == object ) {
	         return true;
	     }
	     if ( !(object instanceof ForwardUserStepMapping) ) {
	         return false;
	     }
	     final ForwardUserStepMapping that = (ForwardUserStepMapping)object;
	     if ( this.id != null && that.getId()!=null && this.id.equals(that.getId()) ) {
	         return true;
	     }
		return false;
	}

	/**
	 * Collapses to id.hashCode(), or 0 when id is null, matching equals.
	 */
	public int hashCode() {
		int hashCode = 0;
	     hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());
	     return hashCode;
	}

	public static final class Factory{

		public static ForwardUserStepMapping newInstance(){
			return new ForwardUserStepMappingImpl();

		}

	    /**
	     * Argument order is routingdefinition, then pendingTxnStep, then userTxnStep; id stays
	     * null.
	     */
	    public static ForwardUserStepMapping newInstance(RoutingDefinition routingdefinition, TransactionStep pendingTxnStep, TransactionStep userTxnStep){
	    	ForwardUserStepMapping pdsforwardusermapping = new ForwardUserStepMappingImpl();

	    	pdsforwardusermapping.setRoutingdefinition(routingdefinition);
	    	pdsforwardusermapping.setPendingTxnStep(pendingTxnStep);
	    	pdsforwardusermapping.setUserTxnStep(userTxnStep);
	    	return pdsforwardusermapping;
	    }


	} 


}
