/*
 * Holds a role's name, description and admin marker, its owning Project and several raw
 * collections of related objects, as a serializable abstract bean. RoleImpl is the concrete type,
 * and the nested Factory builds it. As in Project, equals and hashCode depend only on id,
 * collections start as empty HashSets that getters return live, and setters keep the caller's
 * references. setProject sets only this side of the link, so the project's roles collection must
 * be updated separately for the role to appear there.
 */
package com.tcs.stest.base.entity;

/**
 * Role
 */

public abstract class Role
    implements java.io.Serializable
{
	/**
	 * Kept equal to RoleImpl's value; changing it stops roles serialized under the old value from
	 * being read back.
	 */
	private static final long serialVersionUID =  109683344043592074L;
  // --------------------------------------------------------- Instance Variables

/** Simple attribute */
  private String  name;

/** Simple attribute */
  private String  description;

/** Simple attribute */
  private String  isAdmin;

  /**
   * The only field that equals and hashCode read; a null id makes the role equal only to itself.
   */
  private Long id;

/** Associated entity. */
  private Project l_project;

  // --------------------------------------------------------- Accessor Methods

  public  String getName() {   
    return this.name;    
  }
    
  public void setName(String name) {
    this.name = name;      
  }
      
  public  String getDescription() {   
    return this.description;    
  }
    
  public void setDescription(String description) {
    this.description = description;      
  }
      
  /**
   * isAdmin is a String, not a Boolean, and nothing here checks its content; only the longer
   * Factory overload sets it.
   */
  public  String getIsAdmin() {   
    return this.isAdmin;    
  }
    
  public void setIsAdmin(String isAdmin) {
    this.isAdmin = isAdmin;      
  }
      
  public  Long getId() {   
    return this.id;    
  }
    
  public void setId(Long id) {
    this.id = id;      
  }
      
  public  Project getProject() {   
    return this.l_project;    
  }
  /**
   * Assigns only this reference and does not add the role to project.getRoles().
   */
  public void setProject(Project project) {
	  this.l_project = project;      
  }
  
  /**
   * Collection of securityGroup
   */
  private java.util.Collection securityGroup = 
      new java.util.HashSet();
    
  /**
   * Returns the live set, as do the other collection getters, so changes through it alter this
   * role; the raw type accepts any element type.
   */
  public java.util.Collection getSecurityGroup() {   
        return this.securityGroup;
    }

  public void setSecurityGroup(java.util.Collection securityGroup) {    
        this.securityGroup = securityGroup;
    }

/**
   * Collection of status
   */
  private java.util.Collection status = 
      new java.util.HashSet();
    
  public java.util.Collection getStatus() {   
        return this.status;
    }

  public void setStatus(java.util.Collection status) {    
        this.status = status;
    }

/**
   * Collection of transaction
   */
  private java.util.Collection transaction = 
      new java.util.HashSet();
    
  public java.util.Collection getTransaction() {   
        return this.transaction;
    }

  public void setTransaction(java.util.Collection transaction) {    
        this.transaction = transaction;
    }

/**
   * Collection of ownedTransaction
   */
  private java.util.Collection ownedTransaction = 
      new java.util.HashSet();
    
  public java.util.Collection getOwnedTransaction() {   
        return this.ownedTransaction;
    }

  public void setOwnedTransaction(java.util.Collection ownedTransaction) {    
        this.ownedTransaction = ownedTransaction;
    }

/**
   * Collection of viewableTransactions
   */
  private java.util.Collection viewableTransactions = 
      new java.util.HashSet();
    
  public java.util.Collection getViewableTransactions() {   
        return this.viewableTransactions;
    }

  public void setViewableTransactions(java.util.Collection viewableTransactions) {    
        this.viewableTransactions = viewableTransactions;
    }

/**
   * Collection of transactionSteps
   */
  private java.util.Collection transactionSteps = 
      new java.util.HashSet();
    
  public java.util.Collection getTransactionSteps() {   
        return this.transactionSteps;
    }

  public void setTransactionSteps(java.util.Collection transactionSteps) {    
        this.transactionSteps = transactionSteps;
    }

/**
   * Collection of fyiTransactionSteps
   */
  private java.util.Collection fyiTransactionSteps = 
      new java.util.HashSet();
    
  public java.util.Collection getFyiTransactionSteps() {   
        return this.fyiTransactionSteps;
    }

  public void setFyiTransactionSteps(java.util.Collection fyiTransactionSteps) {    
        this.fyiTransactionSteps = fyiTransactionSteps;
    }

/**
   * Collection of appuser
   */
  private java.util.Collection appuser = 
      new java.util.HashSet();
    
  public java.util.Collection getAppuser() {   
        return this.appuser;
    }

  public void setAppuser(java.util.Collection appuser) {    
        this.appuser = appuser;
    }

	/**
	 * Collection of workflowTransactions
	 */
	private java.util.Collection workflowTransactions = new java.util.HashSet();

	public java.util.Collection getWorkflowTransactions() {
		return this.workflowTransactions;
	}

	public void setWorkflowTransactions(java.util.Collection workflowTransactions) {
		this.workflowTransactions = workflowTransactions;
	}
    /**
     * Neither Factory overload sets clientId, so it stays null until setClientId is called.
     */
    private  String  clientId;
    
    public  String  getClientId() {   
    	return this.clientId;    
    }
    
    public void setClientId(String clientId) {
    	this.clientId = clientId;      
    }
        
  
	/**
	 * Returns true if the arg is an instance of this type
	 * with <code>id</code> field equal to that of
	 * this instance, otherwise false.
	 */
	public boolean equals(Object object) {
		if (this == object)
			return true;
		// A RoleImpl and any other Role subclass with the same id compare equal; a null argument
		// fails the instanceof test and gives false.
		if (!(object instanceof Role))
			return false;
		Role that = (Role) object;
		// Both ids must be non-null: ids 5 and 5 give true, 5 and null give false, and null and
		// null give false unless the references matched.
		if (this.id != null && that.getId() != null
				&& this.id.equals(that.getId()))
			return true;
		return false;
	}
  
  /**
   * Returns a number that is fairly unique to this instance's <code>id</code>, 
   * as required by most hashCode() contracts and default hash tables.
   */
  public int hashCode() {
    int hashCode = 0;
    // Reduces to id.hashCode() because the seed is 0, and a null id hashes to 0; equal ids
    // therefore always share a hash, as equals requires.
    hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());
    return hashCode;
  }
  
  // --------------------------------------------------------- Factory Inner Class

  /**
   * Used to create instances of the entity.
   */
  public static final class Factory {


    /**
     * Instances should be created using this method.
     */
    public static Role newInstance () {
      // Returns a role with empty collections and every scalar field null.
      return new RoleImpl();
    }

    /**
     * Instances should be created using this method.
     */
    public static Role newInstance (
      java.lang.String name,
      java.lang.String description,
      Project project) {

      // Leaves isAdmin, id and clientId null and every collection as its empty default set.
      Role entity = new RoleImpl();
      entity.setName(name);
      entity.setDescription(description);
	  entity.setProject(project);
      return entity;
    }

    /**
     * Instances should be created using this method.
     */
    public static Role newInstance (
      java.lang.String name,
      java.lang.String description,
      java.lang.String isAdmin,
      Project project,
      
      java.util.Collection status,
      java.util.Collection transaction,
	  java.util.Collection ownedTransaction,
	  java.util.Collection securityGroup,
	  java.util.Collection viewableTransactions,
      java.util.Collection transactionSteps,
	  java.util.Collection fyiTransactionSteps,
	  java.util.Collection appuser,
	  java.util.Collection workflowTransactions) {

      // Each collection argument replaces the default empty set by reference, so passing null
      // makes that getter return null.
      Role entity = new RoleImpl();
      entity.setName(name);
      entity.setDescription(description);
      entity.setIsAdmin(isAdmin);
	  entity.setProject(project);
	  entity.setSecurityGroup(securityGroup);
      entity.setStatus(status);
      entity.setTransaction(transaction);
	  entity.setOwnedTransaction(ownedTransaction);
	  entity.setViewableTransactions(viewableTransactions);
	  entity.setTransactionSteps(transactionSteps);
      entity.setFyiTransactionSteps(fyiTransactionSteps);
	  entity.setAppuser(appuser);
	  entity.setWorkflowTransactions(workflowTransactions);	  
      return entity;
    }
  }

}
