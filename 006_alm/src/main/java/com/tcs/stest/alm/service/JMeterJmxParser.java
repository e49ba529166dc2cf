package com.tcs.stest.alm.service;

import com.tcs.stest.alm.vo.tcase.jmeter.JMXThreadGroup;
import com.tcs.stest.alm.vo.tcase.jmeter.PostThreadGroup;
import com.tcs.stest.alm.vo.tcase.jmeter.SetupThreadGroup;
import com.tcs.stest.alm.vo.tcase.jmeter.SteppingThreadGroup;
import com.tcs.stest.alm.vo.tcase.jmeter.UltimateThreadGroup;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Interface for JMeterJmxParser , which defines methods for managing jmx elements of JMeter.
 */
public interface JMeterJmxParser {

    /**
     * Function gets the jmx thread group entry.
     * 
     * @param n
     * @return
     */
    public abstract JMXThreadGroup getThreadGroup(int n);

    /**
     * Returns all the jmx test groups entries.
     * 
     * @return {@link List<JMXThreadGroup>}
     */
    public abstract List<JMXThreadGroup> getThreadGroups();

    /**
     * Gets a particular stepping thread group.
     * 
     * @param index
     * @return {@link SteppingThreadGroup}
     */
    public abstract SteppingThreadGroup getSteppingThreadGroup(int index);

    /**
     * Gets the stepping thread groups.
     * 
     * @return
     */
    public abstract List<SteppingThreadGroup> getSteppingThreadGroups();

    /**
     * Gets a particular element of UltimateThreadGroup with specified index.
     * 
     * @param index
     * @return {@link UltimateThreadGroup}
     */
    public abstract UltimateThreadGroup getUltimateThreadGroup(int index);

    /**
     * Returns all the ultimate thread group entries.
     * 
     * @return {@link List<UltimateThreadGroup>}
     */
    public abstract List<UltimateThreadGroup> getUltimateThreadGroups();

    /**
     * Gets a particular element of SetupThreadGroup of Jmeter plan.
     * 
     * @param index
     * @return {@link SetupThreadGroup}
     */
    public abstract SetupThreadGroup getSetupThreadGroup(int index);

    /**
     * Returns all the setup thread group entries present in Jmeter plan.
     * 
     * @return {@link List<SetupThreadGroup>}
     */
    public abstract List<SetupThreadGroup> getSetupThreadGroups();

    /**
     * Get a particular element of PostThreadGroup.
     * 
     * @param index
     * @return
     */
    public abstract PostThreadGroup getPostThreadGroup(int index);

    /**
     * Returns all the post thread group entries present in Jmeter Plan.
     * 
     * @return {@link List<PostThreadGroup>}
     */
    public abstract List<PostThreadGroup> getPostThreadGroups();

    /**
     * Update an element of Jmeter Plan with given properties.
     * 
     * @param klass
     * @param index
     * @param properties
     */
    public abstract void update(Class<?> klass, int index, Map<String, Object> properties);

    /**
     * Flush operation writes out the jmx plan.
     * 
     * @throws IOException
     */
    public abstract void flush() throws IOException;

    /**
     * List all element with name 'tagName'.
     * 
     * @param tagName
     * @return
     * @throws Exception
     */
    public abstract List<Element> findAllElementsByTagName(String tagName) throws Exception;

    /**
     * Get a list of the test names of all the transaction controllers in the plan.
     * 
     * @return testName
     * @throws Exception
     */
    public List<String> getTransactionControllersTestName() throws Exception;

}
