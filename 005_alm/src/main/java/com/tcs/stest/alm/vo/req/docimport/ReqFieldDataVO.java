/*
 * Serializable bean that carries the field data for a requirement import: a text-items CSV string,
 * default status, priority and team ids, default custom-field values, and table-cell text for
 * name, description, status, priority, team and custom fields. It also holds lists of status and
 * priority values and an EntityCustomFieldVO. Values enter through the twelve-argument
 * constructor, the copy constructor, copy() or the setters. Every path stores the caller's maps,
 * lists and custom-field object by reference, so beans filled from one another share them. The
 * team fields are outside the constructors and copy, so they must be set separately.
 */
package com.tcs.stest.alm.vo.req.docimport;

import com.tcs.stest.base.vo.EntityCustomFieldVO;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Field data for Requirement Import
 *
 */
public class ReqFieldDataVO implements Serializable {
	/**
	 * Fixed so the serialized form stays compatible across builds; changing it makes previously
	 * serialized instances fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 3516994909031896307L;

	private String				textItemsCsv;
	private Long				defaultStatus;
	private Long				defaultPriority;
        /**
         * Unlike the other defaults, defaultTeam and tableCellTextForTeam are taken by no
         * constructor and by copy, so they start null and change only through their own setters.
         */
        private Long				defaultTeam;
	/**
	 * Map of String keys to String values; the bean keeps the caller's map itself, so later edits
	 * to it by the caller show up here.
	 */
	private HashMap<String, String>	defaultCustomFieldValues;
	private String				tableCellTextForName;
	private String				tableCellTextForDescription;
	private String				tableCellTextForStatus;
	private String				tableCellTextForPriority;
        private String				tableCellTextForTeam;
	private HashMap<String, String>	tableCellTextForCustomFields;
	/**
	 * Raw List: no element type is enforced, so readers must cast what they take out.
	 */
	private List						reqStatusValues;
	private List						reqPriorityValues;
	private EntityCustomFieldVO  customFieldsInfo;

	 /**
	  * All fourteen fields are reference types, so a bean made here holds null in each of them
	  * until setters run.
	  */
	 public ReqFieldDataVO() {
	
	}
        
	/**
	 * Assigns each argument as given, with no null checks and no copying of the maps, lists or
	 * custom-field object; defaultTeam and tableCellTextForTeam stay null.
	 */
	public ReqFieldDataVO(String textItemsCsv, Long defaultStatus, Long defaultPriority, HashMap<String, String> defaultCustomFieldValues, String tableCellTextForName, String tableCellTextForDescription, String tableCellTextForStatus, String tableCellTextForPriority, HashMap<String, String> tableCellTextForCustomFields,  List reqStatusValues,
			List reqPriorityValues, EntityCustomFieldVO customFieldsInfo) {
		super();
		this.textItemsCsv = textItemsCsv;
		this.defaultStatus = defaultStatus;
		this.defaultPriority = defaultPriority;
		this.defaultCustomFieldValues = defaultCustomFieldValues;
		this.tableCellTextForName = tableCellTextForName;
		this.tableCellTextForDescription = tableCellTextForDescription;
		this.tableCellTextForStatus = tableCellTextForStatus;
		this.tableCellTextForPriority = tableCellTextForPriority;
		this.tableCellTextForCustomFields = tableCellTextForCustomFields;
		this.reqStatusValues = reqStatusValues;
		this.reqPriorityValues = reqPriorityValues;
		this.customFieldsInfo=customFieldsInfo;
	}

	/**
	 * Delegates to the twelve-argument constructor, so the new bean shares otherBean's maps, lists
	 * and custom-field object and has null team fields; a null otherBean throws
	 * NullPointerException on the first getter call.
	 */
	public ReqFieldDataVO(ReqFieldDataVO otherBean) {
		this(otherBean.getTextItemsCsv(), otherBean.getDefaultStatus(), otherBean.getDefaultPriority(), otherBean.getDefaultCustomFieldValues(), otherBean.getTableCellTextForName(), otherBean.getTableCellTextForDescription(), otherBean.getTableCellTextForStatus(), otherBean.getTableCellTextForPriority(), otherBean.getTableCellTextForCustomFields(), otherBean.getReqStatusValues(), otherBean.getReqPriorityValues(), otherBean.getCustomFieldsInfo());
	}

	/**
	 * Overwrites the twelve fields with otherBean's values, nulls included, sharing rather than
	 * duplicating its maps and lists; a null otherBean leaves this bean unchanged, and the team
	 * fields keep their current values in either case.
	 */
	public void copy(ReqFieldDataVO otherBean) {
		if (otherBean != null) {
			this.setTextItemsCsv(otherBean.getTextItemsCsv());
			this.setDefaultStatus(otherBean.getDefaultStatus());
			this.setDefaultPriority(otherBean.getDefaultPriority());
			this.setDefaultCustomFieldValues(otherBean.getDefaultCustomFieldValues());
			this.setTableCellTextForName(otherBean.getTableCellTextForName());
			this.setTableCellTextForDescription(otherBean.getTableCellTextForDescription());
			this.setTableCellTextForStatus(otherBean.getTableCellTextForStatus());
			this.setTableCellTextForPriority(otherBean.getTableCellTextForPriority());
			this.setTableCellTextForCustomFields(otherBean.getTableCellTextForCustomFields());
			this.setReqStatusValues(otherBean.getReqStatusValues());
			this.setReqPriorityValues(otherBean.getReqPriorityValues());
			this.setCustomFieldsInfo(otherBean.getCustomFieldsInfo());
		}
	}

	/**
	 * @return the textItemsCsv
	 */
	public String getTextItemsCsv() {
		return textItemsCsv;
	}

	/**
	 * @param textItemsCsv the textItemsCsv to set
	 */
	public void setTextItemsCsv(String textItemsCsv) {
		this.textItemsCsv = textItemsCsv;
	}

	/**
	 * @return the defaultStatus
	 */
	public Long getDefaultStatus() {
		return defaultStatus;
	}

	/**
	 * @param defaultStatus the defaultStatus to set
	 */
	public void setDefaultStatus(Long defaultStatus) {
		this.defaultStatus = defaultStatus;
	}

	/**
	 * @return the defaultPriority
	 */
	public Long getDefaultPriority() {
		return defaultPriority;
	}

	/**
	 * @param defaultPriority the defaultPriority to set
	 */
	public void setDefaultPriority(Long defaultPriority) {
		this.defaultPriority = defaultPriority;
	}

	/**
	 * @return the defaultCustomFieldValues
	 */
	public HashMap<String, String> getDefaultCustomFieldValues() {
		// Returns the stored map itself, so changes made through it reach this bean and every bean
		// that took the same map through a constructor or copy.
		return defaultCustomFieldValues;
	}

	/**
	 * @param defaultCustomFieldValues the defaultCustomFieldValues to set
	 */
	public void setDefaultCustomFieldValues(HashMap<String, String> defaultCustomFieldValues) {
		this.defaultCustomFieldValues = defaultCustomFieldValues;
	}

	/**
	 * @return the tableCellTextForName
	 */
	public String getTableCellTextForName() {
		return tableCellTextForName;
	}

	/**
	 * @param tableCellTextForName the tableCellTextForName to set
	 */
	public void setTableCellTextForName(String tableCellTextForName) {
		this.tableCellTextForName = tableCellTextForName;
	}

	/**
	 * @return the tableCellTextForDescription
	 */
	public String getTableCellTextForDescription() {
		return tableCellTextForDescription;
	}

	/**
	 * @param tableCellTextForDescription the tableCellTextForDescription to set
	 */
	public void setTableCellTextForDescription(String tableCellTextForDescription) {
		this.tableCellTextForDescription = tableCellTextForDescription;
	}

	/**
	 * @return the tableCellTextForStatus
	 */
	public String getTableCellTextForStatus() {
		return tableCellTextForStatus;
	}

	/**
	 * @param tableCellTextForStatus the tableCellTextForStatus to set
	 */
	public void setTableCellTextForStatus(String tableCellTextForStatus) {
		this.tableCellTextForStatus = tableCellTextForStatus;
	}

	/**
	 * @return the tableCellTextForPriority
	 */
	public String getTableCellTextForPriority() {
		return tableCellTextForPriority;
	}

	/**
	 * @param tableCellTextForPriority the tableCellTextForPriority to set
	 */
	public void setTableCellTextForPriority(String tableCellTextForPriority) {
		this.tableCellTextForPriority = tableCellTextForPriority;
	}

	/**
	 * @return the tableCellTextForCustomFields
	 */
	public HashMap<String, String> getTableCellTextForCustomFields() {
		// Returned live as well, so edits by a caller change the bean's cell-text mapping
		// directly.
		return tableCellTextForCustomFields;
	}

	/**
	 * @param tableCellTextForCustomFields the tableCellTextForCustomFields to set
	 */
	public void setTableCellTextForCustomFields(HashMap<String, String> tableCellTextForCustomFields) {
		this.tableCellTextForCustomFields = tableCellTextForCustomFields;
	}

	/**
	 * @return the reqStatusValues
	 */
	public List getReqStatusValues() {
		// Returns the raw list as stored; elements carry no declared type.
		return reqStatusValues;
	}

	/**
	 * @param reqStatusValues the reqStatusValues to set
	 */
	public void setReqStatusValues(List reqStatusValues) {
		this.reqStatusValues = reqStatusValues;
	}

	/**
	 * @return the reqPriorityValues
	 */
	public List getReqPriorityValues() {
		return reqPriorityValues;
	}

	/**
	 * @param reqPriorityValues the reqPriorityValues to set
	 */
	public void setReqPriorityValues(List reqPriorityValues) {
		this.reqPriorityValues = reqPriorityValues;
	}

	/**
	 * @return the customFieldsInfo
	 */
	public EntityCustomFieldVO getCustomFieldsInfo() {
		return customFieldsInfo;
	}

	/**
	 * @param customFieldsInfo the customFieldsInfo to set
	 */
	public void setCustomFieldsInfo(EntityCustomFieldVO customFieldsInfo) {
		this.customFieldsInfo = customFieldsInfo;
	}

    public String getTableCellTextForTeam() {
        return tableCellTextForTeam;
    }

    /**
     * Code that builds a bean through a constructor or copy must call this and setDefaultTeam
     * separately to carry team data across.
     */
    public void setTableCellTextForTeam(String tableCellTextForTeam) {
        this.tableCellTextForTeam = tableCellTextForTeam;
    }

    public Long getDefaultTeam() {
        return defaultTeam;
    }

    public void setDefaultTeam(Long defaultTeam) {
        this.defaultTeam = defaultTeam;
    }

 
}
