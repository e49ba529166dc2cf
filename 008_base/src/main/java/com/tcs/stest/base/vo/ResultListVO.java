/*
 * Carries one page or batch of results as a list together with a separate total count, so the
 * count need not equal the list size. Both constructors and copy() store the same list reference
 * rather than copying its elements, so changes to the list show in every bean that holds it.
 */
package com.tcs.stest.base.vo;

import java.io.Serializable;
import java.util.List;

public class ResultListVO implements Serializable {

	private static final long serialVersionUID = -9057156949242193353L;
	
	private List dataList;
	private long totalCount;

    /** Default constructor */
    public ResultListVO() {
    }

	  public ResultListVO(List dataList, long totalCount) {
		this.dataList = dataList;
		this.totalCount = totalCount;
	}

	public ResultListVO(ResultListVO otherBean) {
		this(otherBean.getdataList(), otherBean.getTotalCount());
	}

    /**
     * Leaves this object unchanged when otherBean is null, whereas the copy constructor
     * dereferences otherBean and throws NullPointerException.
     */
    public void copy(ResultListVO otherBean) {
        if (otherBean != null) {
			this.setdataList(otherBean.getdataList());
			this.setTotalCount(otherBean.getTotalCount());
        }
    }

	public List getdataList() {
		return dataList;
	}

	public void setdataList(List dataList) {
		this.dataList = dataList;
	}

	public long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}


	
}
