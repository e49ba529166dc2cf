/*
 * Describes one configurable field: its display label, column name and type, a mandatory marker, a
 * validator pattern, a delete marker, a display order, and names for grid, logic-and-mail and
 * search use, all tied to a Project and a DomainValues entity type. It may point to a
 * DomainValuesCategory for its values and to a CustomFieldInfoCategory, and to other
 * CustomFieldInfo objects as parent and child. It also owns two raw collections, userCustFieldMap
 * and transactionStep. Like the sibling types, equals and hashCode use only id, and the nested
 * Factory offers two overloads that differ in whether the collections and columnValues are
 * supplied.
 */
package com.tcs.stest.alm.entity;

import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesCategory;
import com.tcs.stest.base.entity.Project;

import java.util.Collection;

public abstract class CustomFieldInfo
	implements java.io.Serializable
{

	private static final long serialVersionUID = -3857009957945782057L;
	private String label;
	public String getLabel()
	{
		return this.label;
	}
	public void setLabel(String label)
	{
		this.label = label;
	}
	private String columnName;
	public String getColumnName()
	{
		return this.columnName;
	}
	public void setColumnName(String columnName)
	{
		this.columnName = columnName;
	}
	private String columnType;
	public String getColumnType()
	{
		return this.columnType;
	}
	public void setColumnType(String columnType)
	{
		this.columnType = columnType;
	}
	/**
	 * mandatory and deleteFlag are held as plain strings, not booleans; this class attaches no
	 * meaning to their contents.
	 */
	private String mandatory;
	public String getMandatory()
	{
		return this.mandatory;
	}
	public void setMandatory(String mandatory)
	{
		this.mandatory = mandatory;
	}
	private String validatorPattern;
	public String getValidatorPattern()
	{
		return this.validatorPattern;
	}
	public void setValidatorPattern(String validatorPattern)
	{
		this.validatorPattern = validatorPattern;
	}
	private String deleteFlag;
	public String getDeleteFlag()
	{
		return this.deleteFlag;
	}
	public void setDeleteFlag(String deleteFlag)
	{
		this.deleteFlag = deleteFlag;
	}
	/**
	 * Boxed Integer, so an unset display order is null rather than 0; neither factory overload
	 * sets it.
	 */
	private Integer displayOrder;
	public Integer getDisplayOrder()
	{
		return this.displayOrder;
	}
	public void setDisplayOrder(Integer displayOrder)
	{
		this.displayOrder = displayOrder;
	}
	private Long id;
	public Long getId()
	{
		return this.id;
	}
	public void setId(Long id)
	{
		this.id = id;
	}
	/**
	 * Starts as an empty HashSet, so a freshly made object returns a usable empty collection. The
	 * raw type accepts any element type, and the getter hands back the stored collection itself,
	 * so changes made through it alter this object.
	 */
	private Collection userCustFieldMap = new java.util.HashSet();
	public Collection getUserCustFieldMap()
	{
		return this.userCustFieldMap;
	}
	/**
	 * Replaces the whole collection reference, the default set included; passing null makes the
	 * getter return null afterwards.
	 */
	public void setUserCustFieldMap(Collection userCustFieldMap)
	{
		this.userCustFieldMap = userCustFieldMap;
	}
	private DomainValues entityType;
	public DomainValues getEntityType()
	{
		return this.entityType;
	}
	public void setEntityType(DomainValues entityType)
	{
		this.entityType = entityType;
	}
	private Project project;
	public Project getProject()
	{
		return this.project;
	}
	public void setProject(Project project)
	{
		this.project = project;
	}
	private DomainValuesCategory columnValues;
	public DomainValuesCategory getColumnValues()
	{
		return this.columnValues;
	}
	public void setColumnValues(DomainValuesCategory columnValues)
	{
		this.columnValues = columnValues;
	}
	private CustomFieldInfoCategory customFieldInfoCategory;
	public CustomFieldInfoCategory getCustomFieldInfoCategory()
	{
		return this.customFieldInfoCategory;
	}
	public void setCustomFieldInfoCategory(CustomFieldInfoCategory customFieldInfoCategory)
	{
		this.customFieldInfoCategory = customFieldInfoCategory;
	}
	private String gridColumnField;
	public String getGridColumnField()
	{
		return this.gridColumnField;
	}
	public void setGridColumnField(String gridColumnField)
	{
		this.gridColumnField = gridColumnField;
	}
	private String logicAndMailField;
	public String getLogicAndMailField()
	{
		return this.logicAndMailField;
	}
	public void setLogicAndMailField(String logicAndMailField)
	{
		this.logicAndMailField = logicAndMailField;
	}
	private String solrSearchField;
	public String getSolrSearchField()
	{
		return this.solrSearchField;
	}
	public void setSolrSearchField(String solrSearchField)
	{
		this.solrSearchField = solrSearchField;
	}
	/**
	 * Parent and child links are independent fields: setting one on this object does not update
	 * the matching link on the other object.
	 */
	private CustomFieldInfo parentCustomFieldInfo;
	public CustomFieldInfo getParentCustomFieldInfo()
	{
		return this.parentCustomFieldInfo;
	}
	public void setParentCustomFieldInfo(CustomFieldInfo parentCustomFieldInfo)
	{
		this.parentCustomFieldInfo = parentCustomFieldInfo;
	}
	private CustomFieldInfo childCustomFieldInfo;
	public CustomFieldInfo getChildCustomFieldInfo()
	{
		return this.childCustomFieldInfo;
	}
	public void setChildCustomFieldInfo(CustomFieldInfo childCustomFieldInfo)
	{
		this.childCustomFieldInfo = childCustomFieldInfo;
	}
	/**
	 * Same empty-HashSet default and raw typing as userCustFieldMap; the longer factory overload
	 * overwrites it with whatever it is given, null included.
	 */
	private Collection transactionStep = new java.util.HashSet();
	public Collection getTransactionStep()
	{
		return this.transactionStep;
	}
	public void setTransactionStep(Collection transactionStep)
	{
		this.transactionStep = transactionStep;
	}
	/**
	 * @see java.lang.Object#equals(Object)
	 */
	public boolean equals(Object object)
	{
		if (this == object)
		{
		   return true;
		}
		 
		if ((object instanceof CustomFieldInfo) == false)
		{
		   return false;
		}
	
		final CustomFieldInfo that = (CustomFieldInfo)object;
		 
		// Equal only for matching non-null ids; a field whose id is still null equals only itself.
		if (this.id != null
		    && that.getId() != null
		    && this.id.equals(that.getId()))
		{
		    return true;
		}
		
		return false;
	}
	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode()
	{
		int hashCode = 0;
		// Gives id.hashCode(), or 0 for a null id, so id 3 yields 3; changing id after adding the
		// object to a HashSet leaves it under the old hash.
		hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());

		
		return hashCode;
	}

	/**
	 * <code>CustomFieldInfo.Factory</code> is used to create instances of the <code>com.tcs.stest.alm.entity.CustomFieldInfo</code> class.
	 *
	 */
	public static final class Factory
	{
	    /**
	     * Constructs a new instance of {@link CustomFieldInfo}.
	     */
	    public static CustomFieldInfo newInstance()
	    {
	    	return new CustomFieldInfoImpl();
	    }
	    /**
	     * Constructs a new instance of {@link CustomFieldInfo}, taking the given properties as arguments.
	     * The id has to be set with its setter method.
	     */
	    public static CustomFieldInfo newInstance(String label, String columnName, String columnType, String mandatory, String validatorPattern, String deleteFlag, DomainValues entityType, Project project)
	    {
	    	// This overload leaves both collections at their empty-HashSet defaults. It leaves
	    	// columnValues, displayOrder, the category, the grid, mail and search names, and the
	    	// parent and child links null.
	    	final CustomFieldInfo entity = new CustomFieldInfoImpl();
			entity.setLabel(label);
			entity.setColumnName(columnName);
			entity.setColumnType(columnType);
			entity.setMandatory(mandatory);
			entity.setValidatorPattern(validatorPattern);
			entity.setDeleteFlag(deleteFlag);
			entity.setEntityType(entityType);
			entity.setProject(project);
			return entity;
	     }
	    /**
	     * Constructs a new instance of {@link CustomFieldInfo}, taking the given properties as arguments.
	     * The id has to be set with its setter method.
	     */
	    public static CustomFieldInfo newInstance(String label, String columnName, String columnType, String mandatory, String validatorPattern, String deleteFlag, Collection userCustFieldMap, DomainValues entityType, Project project, DomainValuesCategory columnValues, Collection transactionStep)
	    {
	    	// Unlike the shorter overload, this one also sets userCustFieldMap, columnValues and
	    	// transactionStep; collections passed here are stored by reference and replace the
	    	// defaults.
	    	final CustomFieldInfo entity = new CustomFieldInfoImpl();
			entity.setLabel(label);
			entity.setColumnName(columnName);
			entity.setColumnType(columnType);
			entity.setMandatory(mandatory);
			entity.setValidatorPattern(validatorPattern);
			entity.setDeleteFlag(deleteFlag);
			entity.setUserCustFieldMap(userCustFieldMap);
			entity.setEntityType(entityType);
			entity.setProject(project);
			entity.setColumnValues(columnValues);
			entity.setTransactionStep(transactionStep);
			return entity;
	     }
	}
}
