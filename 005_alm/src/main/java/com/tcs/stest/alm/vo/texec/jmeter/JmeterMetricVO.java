/*
 * Pairs a metric value with its type, both held as text, in a serializable value object that can
 * be built empty, from both values, or copied from another instance.
 */
package com.tcs.stest.alm.vo.texec.jmeter;

import java.io.Serializable;

public class JmeterMetricVO implements Serializable {


	private static final long serialVersionUID = -3612606256286374902L;
	
	private String metricValue = null;
    private String metricType = null;
    

    public JmeterMetricVO () {
    	metricValue = null;
        metricType = null;
    }

    public JmeterMetricVO( String metricValue, String metricType ) {
        this.metricValue = metricValue;
        this.metricType = metricType;
    }
    /**
     * A null source throws NullPointerException at the first getter call, whereas copy with null
     * does nothing.
     */
    public JmeterMetricVO( JmeterMetricVO otherBean ) {
        this( otherBean.getMetricValue(), otherBean.getMetricType());
    }

    /**
     * Overwrites both fields, so a source whose fields are null clears this object's values.
     */
    public void copy( JmeterMetricVO otherBean ) {
        if ( otherBean != null ) {
        	this.setMetricValue( otherBean.getMetricValue() );
        	this.setMetricType( otherBean.getMetricType() );
        	
        }
    }

	/**
	 * @return the metricValue
	 */
	public String getMetricValue() {
		return metricValue;
	}

	/**
	 * @param metricValue the metricValue to set
	 */
	public void setMetricValue(String metricValue) {
		this.metricValue = metricValue;
	}

	/**
	 * @return the metricType
	 */
	public String getMetricType() {
		return metricType;
	}

	/**
	 * @param metricType the metricType to set
	 */
	public void setMetricType(String metricType) {
		this.metricType = metricType;
	}
    
    


}
