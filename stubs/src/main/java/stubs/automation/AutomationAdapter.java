package stubs.automation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.Remote;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.healthmarketscience.rmiio.RemoteInputStream;
import com.healthmarketscience.rmiio.RemoteInputStreamClient;
import com.healthmarketscience.rmiio.SimpleRemoteInputStream;

/**
 * Stand-in for the remote test automation adapter (not a real adapter): it runs nothing. It serves
 * the automation engine interface named on its command line (loaded at run time, so its jar and
 * the value objects' jars must be on the classpath) in an RMI registry that it creates on this
 * machine: every script it is asked to run comes back not run, saying so, and its results archive
 * holds only that note.
 * Command line: PORT NAME [INTERFACE], e.g. 1099 adapter1 com.tcs.stest.alm.util.automation.AutomationEngine
 */
public class AutomationAdapter implements InvocationHandler {

	static final String NOT_RUN = "Not run: this test adapter is a stand-in, not a real test automation adapter.";

	private static Registry registry;
	private static Remote engine;

	private final Class<?> resultType;

	AutomationAdapter(Class<?> engineInterface) throws NoSuchMethodException {
		Method runTest = null;
		for (Method method : engineInterface.getMethods()) {
			if (method.getName().equals("runTest")) {
				runTest = method;
			}
		}
		if (runTest == null) {
			throw new NoSuchMethodException(engineInterface.getName() + ".runTest");
		}
		resultType = runTest.getReturnType();
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("usage: AutomationAdapter PORT NAME [INTERFACE]");
			System.exit(2);
		}
		Class<?> engineInterface = Class.forName(args.length > 2 ? args[2] : "com.tcs.stest.alm.util.automation.AutomationEngine");
		engine = (Remote) Proxy.newProxyInstance(engineInterface.getClassLoader(), new Class<?>[] { engineInterface },
				new AutomationAdapter(engineInterface));
		registry = LocateRegistry.createRegistry(Integer.parseInt(args[0]));
		registry.rebind(args[1], UnicastRemoteObject.exportObject(engine, 0));
		System.out.println("Stand-in test adapter " + args[1] + " bound in the RMI registry on port " + args[0]);
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		String name = method.getName();
		if (method.getDeclaringClass() == Object.class) {
			if (name.equals("equals")) {
				return proxy == args[0];
			}
			return name.equals("hashCode") ? (Object) System.identityHashCode(proxy) : "stand-in test adapter";
		}
		if (name.equals("startSession") || name.equals("isExist")) {
			return Boolean.TRUE;
		} else if (name.equals("runTest")) {
			return notRun(args[0]);
		} else if (name.equals("runTestSuite")) {
			List results = new ArrayList();
			for (Object script : (List) args[0]) {
				results.add(notRun(script));
			}
			return results;
		} else if (name.equals("captureResults")) {
			return results().export();
		} else if (name.equals("getScriptsData")) {
			throw new IOException("No scripts at " + args[0] + ". " + NOT_RUN);
		} else if (name.equals("getAdapterTimeZone")) {
			return TimeZone.getDefault().getID();
		} else if (name.equals("copyTestScripts")) {
			InputStream scripts = RemoteInputStreamClient.wrap((RemoteInputStream) args[0]);
			while (scripts.read(new byte[8192]) != -1) {
			}
			scripts.close();
		} else if (List.class.equals(method.getReturnType())) {
			return new ArrayList();
		}
		return null;
	}

	private Object notRun(Object script) throws Exception {
		Object result = resultType.getConstructor().newInstance();
		Object stepId = script.getClass().getMethod("getStepId").invoke(script);
		resultType.getMethod("setStatus", String.class).invoke(result, stepId != null ? "SCEN-STATUS-NO-RUN" : "TC_CON_STATUS_NORUN");
		resultType.getMethod("setStepId", String.class).invoke(result, stepId != null ? stepId.toString() : null);
		resultType.getMethod("setScriptName", String.class).invoke(result, script.getClass().getMethod("getFileName").invoke(script));
		resultType.getMethod("setExecutionComments", String.class).invoke(result, NOT_RUN);
		return result;
	}

	private static SimpleRemoteInputStream results() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("NOT_RUN.txt"));
		zip.write(NOT_RUN.getBytes("UTF-8"));
		zip.close();
		return new SimpleRemoteInputStream(new ByteArrayInputStream(bytes.toByteArray()));
	}
}
