package com.tcs.stest.alm.vo;

import com.tcs.stest.base.vo.EntityCustomFieldVO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Carries data for a bulk action screen. It does not implement Serializable, unlike the other VOs
 * in this package.
 */
public class BulkActionPopulateVO {
    /**
     * These four fields have package access, so classes in this package can read and write them
     * without the accessors.
     */
    ArrayList<MyInboxEntityDetailsVO> listOfMyInboxEntityDetailsVO;
    String indicesOfUnclaimedDefectsCSV;
    boolean anyItemClaimed;
    boolean commentsReqd;
    /**
     * Raw List and ArrayList types: the element types are not fixed here, and callers must cast on
     * read.
     */
    private List users;
    private Timestamp lastReadOn;
    private ArrayList priority;
    private ArrayList severity;
    private ArrayList status;
    private EntityCustomFieldVO entityCustomFieldVO;
    private String notFixedInBuild;
    /**
     * Boxed Boolean, so null is possible in addition to true and false. Unboxing a null value
     * throws NullPointerException.
     */
    private Boolean workflowStrict;
    /**
     * Default constructor
     */
    public BulkActionPopulateVO(){
        
    }
    /**
     * Constructor
     * @param listOfMyInboxEntityDetailsVO
     * @param indicesOfUnclaimedDefectsCSV
     */
    public BulkActionPopulateVO(
            ArrayList<MyInboxEntityDetailsVO> listOfMyInboxEntityDetailsVO,
            String indicesOfUnclaimedDefectsCSV) {
        // The two-argument form leaves anyItemClaimed and commentsReqd false and every other field
        // null.
        super();
        this.listOfMyInboxEntityDetailsVO = listOfMyInboxEntityDetailsVO;
        this.indicesOfUnclaimedDefectsCSV = indicesOfUnclaimedDefectsCSV;
    }

    /**
     * Getter
     * @return
     */
    public ArrayList<MyInboxEntityDetailsVO> getListOfMyInboxEntityDetailsVO() {
        return listOfMyInboxEntityDetailsVO;
    }

    /**
     * Setter
     * @param listOfMyInboxEntityDetailsVO
     */
    public void setListOfMyInboxEntityDetailsVO(
            ArrayList<MyInboxEntityDetailsVO> listOfMyInboxEntityDetailsVO) {
        this.listOfMyInboxEntityDetailsVO = listOfMyInboxEntityDetailsVO;
    }

    /**
     * Getter
     * @return
     */
    public boolean isAnyItemClaimed() {
        return anyItemClaimed;
    }

    /**
     * Setter
     * @param anyItemClaimed
     */
    public void setAnyItemClaimed(boolean anyItemClaimed) {
        this.anyItemClaimed = anyItemClaimed;
    }

    /**
     * Getter
     * @return
     */
    public boolean isCommentsReqd() {
        return commentsReqd;
    }

    /**
     * Setter
     * @param commentsReqd
     */
    public void setCommentsReqd(boolean commentsReqd) {
        this.commentsReqd = commentsReqd;
    }

    /**
     * Getter
     * @return
     */
    public String getIndicesOfUnclaimedDefectsCSV() {
        return indicesOfUnclaimedDefectsCSV;
    }

    /**
     * Setter
     * @param indicesOfUnclaimedDefectsCSV
     */
    public void setIndicesOfUnclaimedDefectsCSV(String indicesOfUnclaimedDefectsCSV) {
        this.indicesOfUnclaimedDefectsCSV = indicesOfUnclaimedDefectsCSV;
    }

    /**
     * @return the users
     */
    public List getUsers() {
        return users;
    }

    /**
     * @param users the users to set
     */
    public void setUsers(List users) {
        this.users = users;
    }

    /**
     * @return the lastReadOn
     */
    public Timestamp getLastReadOn() {
        return lastReadOn;
    }

    /**
     * @param lastReadOn the lastReadOn to set
     */
    public void setLastReadOn(Timestamp lastReadOn) {
        this.lastReadOn = lastReadOn;
    }

    /**
     * @return the priority
     */
    public ArrayList getPriority() {
        return priority;
    }

    /**
     * @param priority the priority to set
     */
    public void setPriority(ArrayList priority) {
        this.priority = priority;
    }

    /**
     * @return the severity
     */
    public ArrayList getSeverity() {
        return severity;
    }

    /**
     * @param severity the severity to set
     */
    public void setSeverity(ArrayList severity) {
        this.severity = severity;
    }

    /**
     * @return the status
     */
    public ArrayList getStatus() {
        return status;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(ArrayList status) {
        this.status = status;
    }

    /**
     * @return the entityCustomFieldVO
     */
    public EntityCustomFieldVO getEntityCustomFieldVO() {
        return entityCustomFieldVO;
    }

    /**
     * @param entityCustomFieldVO the entityCustomFieldVO to set
     */
    public void setEntityCustomFieldVO(EntityCustomFieldVO entityCustomFieldVO) {
        this.entityCustomFieldVO = entityCustomFieldVO;
    }
    /**
	 * @return the notFixedInBuild
	 */
	public String getNotFixedInBuild() {
		return notFixedInBuild;
	}
	/**
	 * @param notFixedInBuild the notFixedInBuild to set
	 */
	public void setNotFixedInBuild(String notFixedInBuild) {
		this.notFixedInBuild = notFixedInBuild;
	}
	/**
	 * @return the workflowStrict
	 */
	public Boolean getWorkflowStrict() {
		return workflowStrict;
	}
	/**
	 * @param workflowStrict the workflowStrict to set
	 */
	public void setWorkflowStrict(Boolean workflowStrict) {
		this.workflowStrict = workflowStrict;
	}    
}
