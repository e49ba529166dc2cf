/*
 * Holds one configuration parameter as a serializable entity: plain string attributes, a numeric
 * id, and links to a project, a domain value and a domain value category. Identity rests only on
 * the id, so equals and hashCode agree once an id is assigned and treat copies without an id as
 * distinct objects. The class is abstract, so instances come from the nested Factory. The Factory
 * builds the concrete subclass and, in its full form, fills five attributes through the setters
 * while leaving the rest null.
 */
package com.tcs.stest.alm.entity.tcase;

import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesCategory;
import com.tcs.stest.base.entity.Project;

import java.io.Serializable;

public abstract class TestConfigurationParameter implements Serializable {
	
    /**
     * The concrete subclass declares this same value for its own serialization id.
     */
    private static final long serialVersionUID = 2864432232738340810L;
    
    private String type;
    
    /**
     * Get type
     */
    public String getType()
    {
		return type;
    }
    
    /**
     * Set type
     * @param type	
     */
    public void setType(String type){
        this.type = type;        
    }
    
    private String name;    
              
    /**
     * Get name
     */
    public String getName()
    {
		return name;
    }
    
    /**
     * Set name
     * @param name	
     */
    public void setName(String name){
        this.name = name;        
    }

	private Long id;
    
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
	
	
	private com.tcs.stest.base.entity.Project project;
	
	public com.tcs.stest.base.entity.Project getProject(){
		return project;
	}
	
	public void setProject(com.tcs.stest.base.entity.Project project){
		this.project = project;
		
	}
	
	
	private DomainValues automationType;
	
	public DomainValues getAutomationType(){
		return automationType;
	}
	
	public void setAutomationType(DomainValues automationType){
		this.automationType = automationType;
	}
	
	private com.tcs.stest.base.entity.DomainValuesCategory category;
	
	public com.tcs.stest.base.entity.DomainValuesCategory getCategory(){
		return this.category;
	}
	
	public void setCategory(com.tcs.stest.base.entity.DomainValuesCategory category){
		this.category = category;
		
	}
	
	/**
	 * Starts null; neither factory method sets it, so callers must assign it when it is needed.
	 */
	private String deleteFlag;
	
	public String getDeleteFlag(){
		return deleteFlag;
	}
	
	public void setDeleteFlag(String flag){
		this.deleteFlag = flag;
	}
	
	/**
	 * Held as a string flag rather than a boolean, and left null by both factory methods.
	 */
	private String isEditable;
	
	public String getIsEditable(){
		return isEditable;
	}
	
	public void setIsEditable(String flag){
		this.isEditable = flag;
	}
	
	
	private String mandatory;
	
	public String getMandatory(){
		return mandatory;
	}
	
	public void setMandatory(String flag){
		this.mandatory = flag;
	}
	
	
	/**
	 * Stored as plain text; nothing in this class compiles or applies the pattern.
	 */
	private String validatorPattern;
	
	public String getValidatorPattern(){
		return this.validatorPattern;
	}
	
	public void setValidatorPattern(String pattern){
		validatorPattern = pattern;
	}
	
   /**
    * Returns true for the same instance; otherwise true only when the other object is a
    * TestConfigurationParameter and both ids are non-null and equal.
    */
   public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof TestConfigurationParameter)) {
            return false;
        }
        TestConfigurationParameter that = (TestConfigurationParameter) object;
        // Two distinct objects that both lack an id are never equal, so a hash set keeps each such
        // instance separately.
        if (this.id != null && that.getId() != null) {
            if (this.id.equals(that.getId())) {
                return true;
            }
        }
        return false;
    }

    

    /**
     * Returns the hash code for this TestConfigurationParameter object,
     * based on its id.
     */
    public int hashCode() {
        int hashCode = 0;
        
        // The multiplier acts on zero, so the result is just the id's hash: id 7 gives 29 * 0 + 7
        // = 7, and a null id gives 0.
        hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());

        return hashCode;
    }

    /**
     * The Factory class that contains new instance creation methods
     * for the TestConfigurationParameter entity.
     */
    public static final class Factory {

        /**
         * Creates a new mostly uninitialized instance
         * of the TestConfigurationParameter entity,
         * using all optional attributes, if any.
         *
		 * @return the created entity instance, mostly uninitialized.
         */
        public static TestConfigurationParameter newInstance() {
            // The outer class is abstract, so the factory always builds the concrete subclass.
            return new com.tcs.stest.alm.entity.tcase.TestConfigurationParameterImpl();
        }
     
        
       

        /**
         * Creates a new fully initialized instance
         * of the TestConfigurationParameter entity,
         * using all optional attributes, if required.
         *
         */
        public static TestConfigurationParameter newInstance(
               String type,
               String name,
               Project project,
               DomainValues automationType,
               DomainValuesCategory category) {
            // Only these five attributes are set; id, deleteFlag, isEditable, mandatory and
            // validatorPattern stay null.
            TestConfigurationParameter result = new com.tcs.stest.alm.entity.tcase.TestConfigurationParameterImpl();
            result.setType(type);
            result.setName(name);
            result.setProject(project);
            result.setAutomationType(automationType);
            result.setCategory(category);
            return result;
        }

    } // end of TestConfigurationParameter.Factory class

}
