/*
 * Carries a node's type, name, parent directory id, version, a deepSave switch and a sequence,
 * plus a description, folder type and four requirement-type fields, as a serializable bean. The
 * six-argument constructor, the copy constructor and copy() all handle only the first six of
 * these; description, folderType and the reqType fields are filled only through their setters, so
 * a copy made either way leaves them null or unchanged.
 */
package com.tcs.stest.vo;

import java.io.Serializable;

public class EntityCopyNodeVO implements Serializable{    
	private static final long serialVersionUID = -2447132375722892704L;
	private String customNodeType;
	private String name;
	private String parentDirId;
	private Long versionId;
	/**
	 * deepSave is a primitive, so the no-arg constructor yields false, while sequence is a boxed
	 * Integer that stays null until set.
	 */
	private boolean deepSave;
	private Integer sequence;
    private String description;
    private String folderType;
    /**
     * reqTypeId and the three reqType name strings are independent fields; nothing here keeps the
     * names consistent with the id.
     */
    private Long reqTypeId;
    private String reqTypeName;
    private String reqTypeDisplayName;
    private String reqTypeDisplayNamePlural;
	
    /**
     * Leaves every field at its Java default: null for references and boxed numbers, false for
     * deepSave.
     */
    public  EntityCopyNodeVO() {
     
    }
 
    /**
     * Fills the six core fields in argument order; with three String arguments first, swapping
     * customNodeType, name or parentDirId still compiles.
     */
    public EntityCopyNodeVO(String customNodeType, String name, String parentDirId, Long versionId, boolean deepSave, Integer sequence) {

        this.customNodeType= customNodeType;
        this.name= name;
        this.parentDirId=parentDirId;
        this.versionId=versionId;
        this.deepSave=deepSave;        
        this.sequence=sequence;
    }
    
    /**
     * Throws NullPointerException when otherBean is null, since it calls the source's getters
     * directly; the result has description, folderType and all reqType fields null.
     */
    public  EntityCopyNodeVO(EntityCopyNodeVO otherBean) {
        this(otherBean.getCustomNodeType(), otherBean.getName(), otherBean.getParentDirId(), otherBean.getVersionId(), otherBean.isDeepSave(), otherBean.getSequence());
    }
    
    /**
     * A null source is ignored; description, folderType and the reqType fields keep whatever this
     * object already held, so copying onto a reused instance can leave stale values there.
     */
    public void  copy(EntityCopyNodeVO otherBean) {
     if (otherBean != null) {
        this.setCustomNodeType(otherBean.getCustomNodeType());
        this.setName(otherBean.getName());
        this.setParentDirId(otherBean.getParentDirId());
        this.setVersionId(otherBean.getVersionId());
        this.setDeepSave(otherBean.isDeepSave());           
        this.setSequence(otherBean.getSequence());
     }
    }

    public String getCustomNodeType() {
        return customNodeType;
    }

    public void setCustomNodeType(String customNodeType) {
        this.customNodeType = customNodeType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentDirId() {
        return parentDirId;
    }

    public void setParentDirId(String parentDirId) {
        this.parentDirId = parentDirId;
    }

    public Long getVersionId() {
        return versionId;
    }

    public void setVersionId(Long versionId) {
        this.versionId = versionId;
    }

    public boolean isDeepSave() {
        return deepSave;
    }

    public void setDeepSave(boolean deepSave) {
        this.deepSave = deepSave;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}


    public String getFolderType() {
        return folderType;
    }

    public void setFolderType(String folderType) {
        this.folderType = folderType;
    }

	public Long getReqTypeId() {
		return reqTypeId;
	}

	public void setReqTypeId(Long reqTypeId) {
		this.reqTypeId = reqTypeId;
	}

	public String getReqTypeName() {
		return reqTypeName;
	}

	public void setReqTypeName(String reqTypeName) {
		this.reqTypeName = reqTypeName;
	}

	public String getReqTypeDisplayName() {
		return reqTypeDisplayName;
	}

	public void setReqTypeDisplayName(String reqTypeDisplayName) {
		this.reqTypeDisplayName = reqTypeDisplayName;
	}

	public String getReqTypeDisplayNamePlural() {
		return reqTypeDisplayNamePlural;
	}

	public void setReqTypeDisplayNamePlural(String reqTypeDisplayNamePlural) {
		this.reqTypeDisplayNamePlural = reqTypeDisplayNamePlural;
	}

	
	/* End of setters and getters for VO */
    
}
