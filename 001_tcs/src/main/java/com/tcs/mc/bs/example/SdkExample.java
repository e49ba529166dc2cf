package com.tcs.mc.bs.example;

import com.tcs.mc.bs.ConnectionManager;
import com.tcs.mc.bs.DefectManager;
import com.tcs.mc.bs.util.MasterCraftBSException;
import com.tcs.mc.bs.vo.Field;
import com.tcs.mc.bs.vo.Project;
import com.tcs.mc.bs.vo.Status;
import com.tcs.mc.bs.vo.defect.Defect;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Example of the SDK against a running server. Connects with a user id and password, or takes an
 * existing connection, lists the workspaces, adds a defect with a summary and a description to the
 * first one (in the workspace's own team, named like it), reads it back and updates it.
 * Usage: SdkExample SERVER_URL USER_ID PASSWORD | SdkExample SERVER_URL CONNECTION_ID
 * where SERVER_URL is http://host:port/MasterCraftALM/domainCode.domain
 */
public class SdkExample {

	public static void main(String[] args) throws MasterCraftBSException {
		if (args.length < 2 || args.length > 3) {
			System.err.println("Usage: SdkExample SERVER_URL USER_ID PASSWORD | SdkExample SERVER_URL CONNECTION_ID");
			System.exit(2);
		}
		ConnectionManager cm;
		try {
			cm = args.length == 3 ? new ConnectionManager(args[0], args[1], args[2]) : new ConnectionManager(args[1], args[0]);
		} catch (MasterCraftBSException e) {
			System.out.println("The server refused the connection: " + e.getMessage());
			System.exit(1);
			return;
		}
		System.out.println("Connection " + cm.getConnectionId());
		Collection<Project> workspaces = cm.getProjectList();
		for (Project workspace : workspaces) {
			System.out.println("Workspace " + workspace.getProjectId() + ": " + workspace.getName());
		}
		if (workspaces.isEmpty()) {
			return;
		}
		String workspace = workspaces.iterator().next().getName();
		DefectManager dm = new DefectManager(cm);
		Map<String, Field> fields = new HashMap<String, Field>();
		fields.put("summary", new Field("Login fails"));
		fields.put("description", new Field("The login page answers with an error."));
		Defect defect = new Defect();
		defect.setFieldValues(fields);
		Status added = dm.addDraftDefect(workspace, defect, workspace);
		System.out.println("Added defect " + added.getId() + ": " + added.getMessages());
		print(dm.getDefectDetails(workspace, workspace, added.getId()));

		fields = new HashMap<String, Field>();
		fields.put("summary", new Field("Login fails on submit"));
		defect = new Defect();
		defect.setDefectId(added.getId());
		defect.setFieldValues(fields);
		Status updated = dm.updateDefect(defect, workspace, workspace);
		System.out.println("Updated defect " + updated.getId() + ": " + updated.getMessages());
		print(dm.getDefectDetails(workspace, workspace, added.getId()));
	}

	private static void print(Defect defect) {
		System.out.println("Defect " + defect.getDefectId() + ", reported by " + defect.getReportedBy().getUserId()
				+ " on " + defect.getReportedOn());
		for (Map.Entry<String, Field> field : defect.getFieldValues().entrySet()) {
			if (field.getValue() != null && field.getValue().getFieldValue() != null) {
				System.out.println("  " + field.getKey() + " = " + field.getValue().getFieldValue());
			}
		}
	}
}
