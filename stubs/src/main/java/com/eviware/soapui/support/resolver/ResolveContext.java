package com.eviware.soapui.support.resolver;

import java.util.ArrayList;
import java.util.List;

import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;

/**
 * Stand-in for the reference resolution of a web-service test project (a plain stand-in, not the
 * real test tool): the paths that a project could not resolve.
 */
public class ResolveContext {

	private final List<PathToResolve> pathsToResolve = new ArrayList<PathToResolve>();

	public ResolveContext(AbstractWsdlModelItem modelItem) {
	}

	public int getUnresolvedCount() {
		return pathsToResolve.size();
	}

	public List<PathToResolve> getPathsToResolve() {
		return pathsToResolve;
	}

	public interface PathToResolve {

		String getPath();

		String getDescription();
	}
}
