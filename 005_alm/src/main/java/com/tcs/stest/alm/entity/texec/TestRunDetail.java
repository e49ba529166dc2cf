/*
 * Holds two raw byte payloads tied to a TestAdapter, identified by id.
 */
package com.tcs.stest.alm.entity.texec;

import java.io.Serializable;

/**
 * Raw data of a test run kept for a test adapter.
 */
public abstract class TestRunDetail implements Serializable {

	private static final long serialVersionUID = -2884730272930762287L;

	private Long id;
	private TestAdapter testAdapter;
	/**
	 * Getters hand back the stored array itself and setters keep the caller's array, so writing
	 * into either array after the call changes this entity's data.
	 */
	private byte[] data1;
	private byte[] data2;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public TestAdapter getTestAdapter() {
		return this.testAdapter;
	}

	public void setTestAdapter(TestAdapter testAdapter) {
		this.testAdapter = testAdapter;
	}

	public byte[] getData1() {
		return this.data1;
	}

	public void setData1(byte[] data1) {
		this.data1 = data1;
	}

	public byte[] getData2() {
		return this.data2;
	}

	public void setData2(byte[] data2) {
		this.data2 = data2;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof TestRunDetail)) {
			return false;
		}
		final TestRunDetail that = (TestRunDetail) object;
		// Compares ids only, never the byte arrays, so two details with identical payloads but
		// different ids are unequal.
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
