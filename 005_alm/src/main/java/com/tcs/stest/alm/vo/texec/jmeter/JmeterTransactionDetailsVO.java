package com.tcs.stest.alm.vo.texec.jmeter;

import java.io.Serializable;

/**
 * Serializable per-sampler statistics row. All numeric fields are boxed Doubles, so null means
 * "not available" and arithmetic on them unboxes and throws while null.
 */
public class JmeterTransactionDetailsVO implements Serializable {

	/**
	 * Same value as in JmeterTestResultVO; that is harmless since the id is only compared against
	 * the same class.
	 */
	private static final long serialVersionUID = 674245667453935398L;
	private Long txnId = null;
	private Long jmeterTestRunId = null;
	private String samplerLabel = null;
	/**
	 * A count kept as Double, so fractional values are accepted and compare-by-== on two boxed
	 * values checks identity, not value.
	 */
	private Double hitCount = null;
	/**
	 * The only field without an explicit "= null", but an object field still starts as null.
	 */
	private Double errorPercentage;
	private Double max = null;
	private Double min = null;
	private Double avg = null;
	private Double sd = null;
	/**
	 * No range is enforced; any double, including NaN or a negative number, is stored as given.
	 */
	private Double ninetyPercentage = null;
	private Double txnRate = null;
	private Double bandwidth = null;

	public JmeterTransactionDetailsVO() {

	}

	/**
	 * @return the txnId
	 */
	public Long getTxnId() {
		return txnId;
	}

	/**
	 * @param txnId
	 *            the txnId to set
	 */
	public void setTxnId(Long txnId) {
		this.txnId = txnId;
	}

	/**
	 * @return the jmeterTestRunId
	 */
	public Long getJmeterTestRunId() {
		return jmeterTestRunId;
	}

	/**
	 * @param jmeterTestRunId
	 *            the jmeterTestRunId to set
	 */
	public void setJmeterTestRunId(Long jmeterTestRunId) {
		this.jmeterTestRunId = jmeterTestRunId;
	}

	/**
	 * @return the samplerLabel
	 */
	public String getSamplerLabel() {
		return samplerLabel;
	}

	/**
	 * @param samplerLabel
	 *            the samplerLabel to set
	 */
	public void setSamplerLabel(String samplerLabel) {
		this.samplerLabel = samplerLabel;
	}

	/**
	 * @return the hitCount
	 */
	public Double getHitCount() {
		return hitCount;
	}

	/**
	 * @return the errorPercentage
	 */
	public Double getErrorPercentage() {
		return errorPercentage;
	}

	public void setErrorPercentage(Double errorPercentage) {
		this.errorPercentage = errorPercentage;
	}

	/**
	 * @param hitCount
	 *            the hitCount to set
	 */
	public void setHitCount(Double hitCount) {
		this.hitCount = hitCount;
	}

	/**
	 * @return the max
	 */
	public Double getMax() {
		return max;
	}

	/**
	 * @param max
	 *            the max to set
	 */
	public void setMax(Double max) {
		this.max = max;
	}

	/**
	 * @return the min
	 */
	public Double getMin() {
		return min;
	}

	/**
	 * @param min
	 *            the min to set
	 */
	public void setMin(Double min) {
		this.min = min;
	}

	/**
	 * @return the avg
	 */
	public Double getAvg() {
		return avg;
	}

	/**
	 * @param avg
	 *            the avg to set
	 */
	public void setAvg(Double avg) {
		this.avg = avg;
	}

	/**
	 * @return the sd
	 */
	public Double getSd() {
		return sd;
	}

	/**
	 * @param sd
	 *            the sd to set
	 */
	public void setSd(Double sd) {
		this.sd = sd;
	}

	/**
	 * @return the ninetyPercentage
	 */
	public Double getNinetyPercentage() {
		return ninetyPercentage;
	}

	/**
	 * @param ninetyPercentage
	 *            the ninetyPercentage to set
	 */
	public void setNinetyPercentage(Double ninetyPercentage) {
		this.ninetyPercentage = ninetyPercentage;
	}

	/**
	 * @return the txnRate
	 */
	public Double getTxnRate() {
		return txnRate;
	}

	/**
	 * @param txnRate
	 *            the txnRate to set
	 */
	public void setTxnRate(Double txnRate) {
		this.txnRate = txnRate;
	}

	/**
	 * @return the bandwidth
	 */
	public Double getBandwidth() {
		return bandwidth;
	}

	/**
	 * @param bandwidth
	 *            the bandwidth to set
	 */
	public void setBandwidth(Double bandwidth) {
		this.bandwidth = bandwidth;
	}

}
