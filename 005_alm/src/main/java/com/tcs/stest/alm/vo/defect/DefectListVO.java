package com.tcs.stest.alm.vo.defect;

import java.io.Serializable;
import java.util.List;

/**
 * This is the data object used to transfer a list of defects
 * together with the defect count.
 * 
 */
public class DefectListVO implements Serializable {
    /**
     * This value is the same as the one in DefectLinkVO. Changing it makes instances serialized
     * with the current value unreadable.
     */
    private static final long serialVersionUID = 7402927420860862239L;

    //The Defect count can be long
	private Long defectCount;

    /**
     * A raw List, so element types are not checked at compile time.
     */
    private List defectList;

	public DefectListVO() {

    }

	public DefectListVO(Long defectCount, List defectList) {
		this.defectCount = defectCount;
		this.defectList = defectList;
	}
	
    /**
     * Constructs a fully-populated object.  
     */
    public DefectListVO(DefectListVO otherBean) {
       // Throws NullPointerException when otherBean is null. The list instance is shared with
       // otherBean, not copied.
       this(otherBean.getDefectCount(), otherBean.getDefectList());
    }

    /**
     * A null argument is ignored. The list is assigned by reference.
     */
    public void copy(DefectListVO otherBean) {
        if(otherBean != null) {
            setDefectCount(otherBean.getDefectCount());
            setDefectList(otherBean.getDefectList());
         }
    }
   
    
    public Long getDefectCount() {
        return defectCount;
    }

    public void setDefectCount(Long defectCount) {
        this.defectCount = defectCount;
    }

    /**
     * Get the defectList property value.
     */
    public List getDefectList() {
        return this.defectList;
    }

    /**
     * Set the defectList property value.
     */
    public void setDefectList(List defectList) {
        this.defectList = defectList;
    }

}
