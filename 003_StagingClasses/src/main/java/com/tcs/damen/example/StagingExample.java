package com.tcs.damen.example;

import com.tcs.damen.StagingClasses.StaggingFeaturesClass;
import com.tcs.damen.StagingClasses.StaggingUserStoryClass;
import com.tcs.damen.StagingClasses.StaggingWorkspace;
import com.tcs.damen.bean_vo.DamenSNOWBean;
import com.tcs.damen.util.GetProperties;
import com.tcs.mc.bs.ConnectionManager;

import java.io.File;
import java.nio.file.Files;

/**
 * Example of the staging library doing a poller's part: reads problem records from a CSV file, one
 * per line (number,workspace,Agile|Waterfall,state,minor enhancement,short description,description),
 * opens the SDK with an existing connection and hands each record to the staging classes. A new
 * record becomes a Story (Agile) or Feature (Waterfall) backlog and a line of the workspace's
 * mapping file in the working folder; a record seen again updates the mapped backlog (a Story is
 * set to Done, a Feature when its state is 4). Prints the backlog ids.
 * Usage: StagingExample SERVER_URL CONNECTION_ID RECORDS_FILE
 */
public class StagingExample {

	public static void main(String[] args) throws Exception {
		if (args.length != 3) {
			System.err.println("Usage: StagingExample SERVER_URL CONNECTION_ID RECORDS_FILE");
			System.exit(2);
		}
		// The constructor takes the connection id first and the server URL second, the reverse of
		// the command-line order.
		ConnectionManager cm = new ConnectionManager(args[1], args[0]);
		for (String line : Files.readAllLines(new File(args[2]).toPath())) {
			// Limit 7 keeps any further commas inside the description (column 7) instead of
			// splitting it.
			String[] record = line.split(",", 7);
			// Lines with fewer than seven columns and lines starting with "#" are skipped
			// silently.
			if (record.length < 7 || line.startsWith("#")) {
				continue;
			}
			DamenSNOWBean bean = new DamenSNOWBean();
			bean.setPRBNumber(record[0]);
			bean.setWorkspaceId(record[1]);
			bean.setState(record[3]);
			bean.setMinorEnhancement(record[4]);
			bean.setShort_description(record[5]);
			bean.setDescription(record[6]);
			// The methodology column is used only to pick the mapping file; it is not stored in
			// the bean.
			String mapping = StaggingWorkspace.createWorkspacePath(null, record[1], record[2]);
			// Any value other than "Agile" (case ignored), not only Waterfall, takes the Feature
			// path.
			if (!"Agile".equalsIgnoreCase(record[2])) {
				StaggingFeaturesClass.createDevPlusFeature(bean, cm, mapping);
			} else if (GetProperties.checkSNOWIdPresentForUS(record[0], mapping)) {
				StaggingFeaturesClass.updateDevPlusStory(bean, cm, mapping);
			} else {
				StaggingUserStoryClass.createUserStories(bean, cm, record[1], mapping);
			}
			// The id is read back from the mapping file after the call above.
			System.out.println(record[0] + " -> backlog " + GetProperties.getBacklogId(record[0], mapping));
		}
	}
}
