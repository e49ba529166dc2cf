package com.tcs.stest.it.beans;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import junit.framework.TestFailure;
import junit.framework.TestResult;
import junit.framework.TestSuite;
import junit.runner.BaseTestRunner;

/**
 * The in-server tests' servlet (beans-it.war): with the first domain's code and the
 * administrator's connection id (?domain=&connection=, see InServer), runs one test method of a
 * test class of this package (&test=WorkspaceTest&method=testX) and answers "passed", or each
 * failure and error as "failure" or "error" with its trace; or makes the test workspace of a
 * profile (&workspace=AGILE_ALM_PROFILE) and answers its id.
 */
public class RunServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		response.setContentType("text/plain;charset=UTF-8");
		PrintWriter out = response.getWriter();
		try {
			// Every request sets the domain and connection first, both for a workspace and for a
			// test.
			InServer.connection(request.getParameter("domain"), request.getParameter("connection"));
			if (request.getParameter("workspace") != null) {
				// A workspace request answers the id and runs no test.
				out.print(InServer.workspace(request.getParameter("workspace")));
				return;
			}
			TestResult result = new TestResult();
			// The class is looked up only in this package, so test names are given without a
			// package.
			TestSuite.createTest(Class.forName(getClass().getPackage().getName() + "." + request.getParameter("test")),
					request.getParameter("method")).run(result);
			// "passed" only when there are no failures or errors; otherwise each follows below.
			if (result.wasSuccessful()) {
				out.print("passed");
			}
			for (Enumeration<?> e = result.failures(); e.hasMoreElements();) {
				out.print("failure\n" + trace((TestFailure) e.nextElement()));
			}
			for (Enumeration<?> e = result.errors(); e.hasMoreElements();) {
				out.print("error\n" + trace((TestFailure) e.nextElement()));
			}
		} catch (Exception e) {
			// A status of 500 means the request itself failed; failing tests still answer normally
			// with their text.
			response.setStatus(500);
			e.printStackTrace(out);
		}
	}

	/** The failure's trace with its causes, of the frames only the program's and the tests' (not the servlet's). */
	private static String trace(TestFailure failure) {
		StringBuilder trace = new StringBuilder();
		for (String line : BaseTestRunner.getFilteredTrace(failure.thrownException()).split("\n")) {
			// Lines other than frames, such as messages and causes, are always kept; frames only
			// when they are the program's and not this servlet's.
			if (!line.trim().startsWith("at ") || line.contains("com.tcs.") && !line.contains(RunServlet.class.getName())) {
				trace.append(line).append('\n');
			}
		}
		return trace.toString();
	}
}
