package com.tcs.stest.it;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;

import junit.framework.AssertionFailedError;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * The in-server tests: every *Test class of com.tcs.stest.it.beans (found among the compiled test
 * classes), each of its test methods run inside the started program by the tests' archive
 * (beans-it.war, RunServlet) and read here as a test of its own, failing with the failure or error
 * it met there.
 */
public class BeansIT extends TestCase {

	private final String group;
	private final String method;

	BeansIT(String group, String method) {
		super(group + "." + method);
		this.group = group;
		this.method = method;
	}

	public static Test suite() throws Exception {
		TestSuite suite = new TestSuite(BeansIT.class.getName());
		// The directory is read from the working directory, so the test classes must already be
		// compiled there; File.list answers null when the directory is missing.
		String[] names = new File("target/test-classes/com/tcs/stest/it/beans").list();
		// File.list and getMethods give no fixed order; sorting both keeps the suite's order the
		// same from run to run.
		Arrays.sort(names);
		for (String name : names) {
			if (name.endsWith("Test.class")) {
				String group = name.substring(0, name.length() - ".class".length());
				Method[] methods = Class.forName("com.tcs.stest.it.beans." + group).getMethods();
				Arrays.sort(methods, (a, b) -> a.getName().compareTo(b.getName()));
				for (Method method : methods) {
					// getMethods also lists inherited public methods, so only public no-argument
					// methods named test* count.
					if (method.getName().startsWith("test") && method.getParameterTypes().length == 0) {
						suite.addTest(new BeansIT(group, method.getName()));
					}
				}
			}
		}
		return suite;
	}

	protected void runTest() throws Throwable {
		String answer = Server.beans("test=" + group + "&method=" + method);
		// With no line break, indexOf gives -1 and the trace is the whole answer.
		String trace = answer.substring(answer.indexOf('\n') + 1);
		// An answer starting with "failure" is an assertion failure; anything other than exactly
		// "passed" is reported as an error.
		if (answer.startsWith("failure")) {
			throw new AssertionFailedError(trace);
		} else if (!answer.equals("passed")) {
			throw new Exception(trace);
		}
	}
}
