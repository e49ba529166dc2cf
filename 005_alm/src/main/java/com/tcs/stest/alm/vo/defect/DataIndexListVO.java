package com.tcs.stest.alm.vo.defect;

import java.io.Serializable;
import java.util.List;

/**
 * Holds a list of data index values.
 */

public class DataIndexListVO implements Serializable {

	/**
	 * Changing this value makes previously serialized instances fail to deserialize with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -6608345050095741654L;
	
	/** The data index. */
	private List<String> dataIndex;
	
	/**
	 * Instantiates a new data index list vo.
	 */
	public DataIndexListVO() {
	}
	
	/**
	 * Instantiates a new data index list vo.
	 *
	 * @param dataIndex the data index
	 */
	public DataIndexListVO(List dataIndex) {
		// The list is stored by reference, not copied, so later changes to the caller's list show
		// through this object. The raw List parameter accepts lists of any element type, while the
		// getter declares List<String>.
		this.dataIndex = dataIndex;
	}
	
	/**
	 * Instantiates a new data index list vo.
	 *
	 * @param otherBean the other bean
	 */
	public DataIndexListVO(DataIndexListVO otherBean) {
		// The new object shares the same list instance as otherBean. A null otherBean throws
		// NullPointerException here.
		this(otherBean.getDataIndex());
	}
	
	/**
	 * Copy.
	 *
	 * @param otherBean the other bean
	 */
	public void copy(DataIndexListVO otherBean) {
		// A null source leaves this object unchanged instead of clearing its list.
		if (otherBean != null) {
			// The list reference is shared with otherBean, not duplicated.
			this.setDataIndex(otherBean.getDataIndex());
		}
	}

	/**
	 * Gets the data index.
	 *
	 * @return the data index
	 */
	public List<String> getDataIndex() {
		return dataIndex;
	}

	/**
	 * Sets the data index.
	 *
	 * @param dataIndex the new data index
	 */
	public void setDataIndex(List<String> dataIndex) {
		this.dataIndex = dataIndex;
	}
}
