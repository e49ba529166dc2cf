package com.tcs.mc.bs.example;

import com.tcs.mc.bs.ConnectionManager;
import com.tcs.mc.bs.DefectManager;
import com.tcs.mc.bs.util.MasterCraftBSException;
import com.tcs.mc.bs.vo.Field;
import com.tcs.mc.bs.vo.Project;
import com.tcs.mc.bs.vo.Status;
import com.tcs.mc.bs.vo.defect.Defect;

import java.util.HashMap;
import java.util.Map;

/**
 * Example of the SDK against a running server. Connects with a user id and password, or takes an
 * existing connection, lists the workspaces, adds a defect with a summary and a description to the
 * given workspace (in its first team), reads it back and updates it.
 * Usage: SdkExample SERVER_URL WORKSPACE CONNECTION_ID | SdkExample SERVER_URL WORKSPACE USER_ID PASSWORD
 * where SERVER_URL is http://host:port/MasterCraftALM/domainCode.domain
 */
public class SdkExample {

	public static void main(String[] args) throws MasterCraftBSException {
		// Three arguments mean a connection id, four a user id and password; any other count exits
		// with status 2.
		if (args.length < 3 || args.length > 4) {
			System.err.println("Usage: SdkExample SERVER_URL WORKSPACE CONNECTION_ID | SdkExample SERVER_URL WORKSPACE USER_ID PASSWORD");
			System.exit(2);
		}
		ConnectionManager cm;
		try {
			// The two constructors order their arguments differently: (url, user, password) but
			// (connectionId, url).
			cm = args.length == 4 ? new ConnectionManager(args[0], args[2], args[3]) : new ConnectionManager(args[2], args[0]);
		} catch (MasterCraftBSException e) {
			System.out.println("The server refused the connection: " + e.getMessage());
			System.exit(1);
			// System.exit does not count as leaving the block for definite assignment, so this
			// return keeps cm assigned below.
			return;
		}
		System.out.println("Connection " + cm.getConnectionId());
		for (Project listed : cm.getProjectList()) {
			System.out.println("Workspace " + listed.getProjectId() + ": " + listed.getName());
		}
		String workspace = args[1];
		DefectManager dm = new DefectManager(cm);
		Map<String, Field> fields = new HashMap<String, Field>();
		fields.put("summary", new Field("Login fails"));
		fields.put("description", new Field("The login page answers with an error."));
		// Takes the first team the server lists; iterator().next() throws NoSuchElementException
		// if the workspace has none.
		fields.put("team", new Field(cm.getTeamList(workspace).iterator().next().getName()));
		Defect defect = new Defect();
		defect.setFieldValues(fields);
		Status added = dm.addDraftDefect(workspace, defect, workspace);
		System.out.println("Added defect " + added.getId() + ": " + added.getMessages());
		print(dm.getDefectDetails(workspace, workspace, added.getId()));

		// A fresh map, so the update sends only summary and comments and not the description and
		// team again.
		fields = new HashMap<String, Field>();
		fields.put("summary", new Field("Login fails on submit"));
		fields.put("comments", new Field("Summary made precise."));
		defect = new Defect();
		// The defect to update is named by the id the add returned; the add itself left defectId
		// unset.
		defect.setDefectId(added.getId());
		defect.setFieldValues(fields);
		Status updated = dm.updateDefect(defect, workspace, workspace);
		System.out.println("Updated defect " + updated.getId() + ": " + updated.getMessages());
		print(dm.getDefectDetails(workspace, workspace, added.getId()));
	}

	/**
	 * Throws NullPointerException if the defect has no reportedBy or no field map.
	 */
	private static void print(Defect defect) {
		System.out.println("Defect " + defect.getDefectId() + ", reported by " + defect.getReportedBy().getUserId()
				+ " on " + defect.getReportedOn());
		for (Map.Entry<String, Field> field : defect.getFieldValues().entrySet()) {
			// Skips entries whose Field or value is null, so "null" is never printed.
			if (field.getValue() != null && field.getValue().getFieldValue() != null) {
				System.out.println("  " + field.getKey() + " = " + field.getValue().getFieldValue());
			}
		}
	}
}
