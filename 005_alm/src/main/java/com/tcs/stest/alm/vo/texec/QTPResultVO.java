/*
 * Holds the outcome of one QTP run as a serializable bean: start and end times, passed, failed and
 * warning totals kept as Strings, a raw Collection of step results, a result location and a
 * scenario step id. The eight-argument constructor, the copy constructor and copy each assign
 * every field directly, so copies share the same step collection with their source. The copy
 * constructor fails with NullPointerException on a null argument, whereas copy skips a null source
 * and changes nothing.
 */
package com.tcs.stest.alm.vo.texec;

import java.io.Serializable;
import java.util.Collection;

/**
 * Value Object Class for QTP Results Details with all its information needed to be saved/updated/retrieve. <br>
 * All instance variables, constructor and its related methods, getter and setter methods are part of this <br>
 * Java Bean Class.
 */
public class QTPResultVO implements Serializable
{
    /**
     * Fixed serialization version; changing it stops earlier serialized instances from being read
     * back.
     */
    private static final long serialVersionUID = -5731679147814789003L;

    private String            startTime;

    private String            endTime;

    /**
     * The totals are Strings, so summing or comparing them means parsing them first; no numeric
     * check is done here.
     */
    private String            totalPassed;

    private String            totalFailed;

    private String            warnings;
    
    /**
     * Raw Collection with no element type enforced; the copy constructor and copy share this
     * reference and do not copy its elements.
     */
    private Collection			qtpTestStepVO;
    
    private String				resultLocation;
    
    /**
     * Boxed Long, so it stays null until set.
     */
    private Long				scenarioStepId;

    public QTPResultVO()
    {
        this.startTime = null;

        this.endTime = null;

        this.totalPassed = null;

        this.totalFailed = null;

        this.warnings = null;

        this.qtpTestStepVO = null;

        this.resultLocation = null;

        this.scenarioStepId = null;

    }

    /**
     * Assigns all eight fields in parameter order, and null is accepted for any of them.
     */
    public QTPResultVO(String startTime, String endTime, String totalPassed, String totalFailed, String warnings,Collection qtpTestStepVO,
    		String resultLocation, Long scenarioStepId )
    {
        this.startTime = startTime;

        this.endTime = endTime;

        this.totalPassed = totalPassed;

        this.totalFailed = totalFailed;

        this.warnings = warnings;
        
        this.qtpTestStepVO = qtpTestStepVO;
        
        this.resultLocation = resultLocation;
		
		this.scenarioStepId = scenarioStepId;
        

    }

    /**
     * Copy Constructor for given VO
     */
    public QTPResultVO(QTPResultVO otherBean)
    {
        // Passes the getters' results in the constructor's parameter order; otherBean is
        // dereferenced immediately, so it must not be null.
        this(otherBean.getStartTime(), otherBean.getEndTime(), otherBean.getTotalPassed(), otherBean.getTotalFailed(), otherBean.getWarnings(),otherBean.getQtpTestStepVO(), otherBean.getResultLocation(), otherBean.getScenarioStepId());
    }

    /**
     * Copy method for given VO
     */
    public void copy(QTPResultVO otherBean)
    {
        // A null source leaves this bean unchanged rather than throwing.
        if (otherBean != null)
        {
            this.setStartTime(otherBean.getStartTime());

            this.setEndTime(otherBean.getEndTime());

            this.setTotalPassed(otherBean.getTotalPassed());

            this.setTotalFailed(otherBean.getTotalFailed());

            this.setWarnings(otherBean.getWarnings());
            
            // Shares the collection reference, so a step added through one bean shows in the
            // other.
            this.setQtpTestStepVO(otherBean.getQtpTestStepVO());
            
            this.setResultLocation(otherBean.getResultLocation());

			// Copies the boxed id as is, so a null id on the source becomes null here as well.
			this.setScenarioStepId(otherBean.getScenarioStepId());
            

        }
    }

    public String getStartTime()
    {
        return startTime;
    }

    public void setStartTime(String startTime)
    {
        this.startTime = startTime;
    }

    public String getEndTime()
    {
        return endTime;
    }

    public void setEndTime(String endTime)
    {
        this.endTime = endTime;
    }

    public String getTotalPassed()
    {
        return totalPassed;
    }

    public void setTotalPassed(String totalPassed)
    {
        this.totalPassed = totalPassed;
    }

    public String getTotalFailed()
    {
        return totalFailed;
    }

    public void setTotalFailed(String totalFailed)
    {
        this.totalFailed = totalFailed;
    }

    public String getWarnings()
    {
        return warnings;
    }

    public void setWarnings(String warnings)
    {
        this.warnings = warnings;
    }

    public Collection getQtpTestStepVO()
    {
        return qtpTestStepVO;
    }

    public void setQtpTestStepVO(Collection qtpTestStepVO)
    {
        this.qtpTestStepVO = qtpTestStepVO;
    }

    public String getResultLocation()
    {
        return resultLocation;
    }

    public void setResultLocation(String resultLocation)
    {
        this.resultLocation = resultLocation;
    }

	public Long getScenarioStepId()
	{
		return scenarioStepId;
	}

	public void setScenarioStepId(Long scenarioStepId)
	{
		this.scenarioStepId = scenarioStepId;
	}
    
}
