package com.tcs.stest;

import junit.framework.TestSuite;

/**
 * Unit test for simple App.
 */
public class AppTest extends junit.framework.TestCase
{
    /**
     * Create the test case
     *
     * @param testName name of the test case
     */
    public AppTest( String testName )
    {
        // Test name given to the JUnit 3 TestCase base class.
        super( testName );
    }

    /**
     * @return the suite of tests being tested
     */
    public static junit.framework.Test suite()
    {
        // Builds the suite from every public test method of this class.
        return new TestSuite( AppTest.class );
    }

    public void testApp()
    {
        assertTrue( true );
    }
}
