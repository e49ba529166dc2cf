/*
 * Collects the names the log shows as bound, then reads the EAR for its application name and EJB
 * modules to derive the expected java:global names of their session beans. It then adds the quoted
 * lookup names found in the given source files that point into those modules. Each datasource
 * binding, each datasource outcome and each expected name counts as one check, plus one optional
 * check that waits for the domain start line. It prints every failure with the totals and exits
 * with 0 only when nothing failed.
 */
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Checks a started server's log against the archive: every session bean of every ejb-jar.xml in
 * the EAR, and every name (java:global, ejb: or java:app) the ServiceLocators look up in a module
 * of the EAR, must be bound, and each datasource bound and connecting; where the EAR has the web module,
 * whose listener starts the domains after the deployment, the first domain (-Dfirst.domain) must log its
 * start with the adapter status check job scheduled. Usage:
 * java [-Dfirst.domain=TENANT] DeploymentCheck.java EAR SERVER_LOG DATASOURCE:OUTCOME,... SERVICE_LOCATOR...
 */
public class DeploymentCheck {

    public static void main(String[] args) throws Exception {
        File ear = new File(args[0]);
        // ISO-8859-1 maps every byte to a character, so a log holding bytes that are not valid
        // UTF-8 still reads without an error.
        List<String> log = Files.readAllLines(new File(args[1]).toPath(), StandardCharsets.ISO_8859_1);
        Set<String> bound = new LinkedHashSet<>();
        for (String line : log) {
            String name = line.trim();
            if (name.startsWith("java:")) {
                bound.add(name.replaceFirst("^java:jboss/exported/", "ejb:"));
            }
        }
        Set<String> expected = new LinkedHashSet<>();
        Set<String> modules = new LinkedHashSet<>();
        // Starts as the file name without .ear (app.ear gives app) and is replaced by
        // application-name when application.xml has one.
        String app = ear.getName().replaceFirst("\\.ear$", "");
        boolean hasWar = false;
        try (ZipFile zip = new ZipFile(ear)) {
            ZipEntry applicationXml = zip.getEntry("META-INF/application.xml");
            if (applicationXml != null) {
                NodeList names = parse(zip.getInputStream(applicationXml)).getElementsByTagName("application-name");
                if (names.getLength() > 0) {
                    app = names.item(0).getTextContent().trim();
                }
            }
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
                ZipEntry entry = e.nextElement();
                // Only top-level entries count, so a .war or .jar inside a folder such as lib/ is
                // neither taken as the web module nor read for beans.
                hasWar |= !entry.getName().contains("/") && entry.getName().endsWith(".war");
                if (entry.getName().contains("/") || !entry.getName().endsWith(".jar")) {
                    continue;
                }
                // Null means the jar has no META-INF/ejb-jar.xml, so it is not an EJB module and
                // adds neither a module nor any names.
                Document ejbJar = ejbJarOf(zip.getInputStream(entry));
                if (ejbJar == null) {
                    continue;
                }
                String module = entry.getName().replaceFirst("\\.jar$", "");
                NodeList moduleName = ejbJar.getElementsByTagName("module-name");
                if (moduleName.getLength() > 0) {
                    module = moduleName.item(0).getTextContent().trim();
                }
                modules.add(module);
                NodeList sessions = ejbJar.getElementsByTagName("session");
                for (int i = 0; i < sessions.getLength(); i++) {
                    Element session = (Element) sessions.item(i);
                    String home = text(session, "home");
                    // The remote home is preferred, then the local home; for example, app a,
                    // module m, ejb-name B and home p.BHome give java:global/a/m/B!p.BHome.
                    expected.add("java:global/" + app + "/" + module + "/" + text(session, "ejb-name") + "!"
                            + (home != null ? home : text(session, "local-home")));
                }
            }
        }
        // Group 1 is the whole quoted name and group 2 its module segment, so the literal
        // java:app/m/B!p.I gives module m. Names under an application other than app are not
        // matched.
        Pattern jndi = Pattern.compile("\"((?:(?:java:global/|ejb:)" + Pattern.quote(app) + "|java:app)/([^/\"]+)/[^\"!]+![^\"]+)\"");
        for (int i = 3; i < args.length; i++) {
            String source = new String(Files.readAllBytes(new File(args[i]).toPath()), StandardCharsets.UTF_8)
                    .replaceAll("\"\\s*\\+\\s*\"", "");
            for (Matcher m = jndi.matcher(source); m.find();) {
                if (modules.contains(m.group(2))) {
                    expected.add(m.group(1));
                }
            }
        }
        List<String> failures = new ArrayList<>();
        int passed = 0;
        for (String datasource : args[2].split(",")) {
            // Each entry must have the form NAME:OUTCOME, because an entry without a colon makes
            // nameAndOutcome[1] throw ArrayIndexOutOfBoundsException.
            String[] nameAndOutcome = datasource.split(":");
            String line = "Bound data source [java:/jdbc/MasterCraftALM/" + nameAndOutcome[0] + "]";
            if (log.stream().anyMatch(l -> l.contains(line))) {
                passed++;
            } else {
                failures.add("datasource not bound: java:/jdbc/MasterCraftALM/" + nameAndOutcome[0]);
            }
            // Binding and connection are two separate checks, so main:success,aux:failure with
            // both datasources bound gives three passes and one failure.
            if (nameAndOutcome[1].equals("success")) {
                passed++;
            } else {
                failures.add("datasource does not connect: " + nameAndOutcome[0]);
            }
        }
        for (String name : expected) {
            if (bound.contains(name)) {
                passed++;
            } else {
                failures.add("not bound: " + name);
            }
        }
        String firstDomain = System.getProperty("first.domain");
        // Without the property or a top-level .war, this check is not counted at all, neither as
        // passed nor as failed.
        if (firstDomain != null && hasWar) {
            String started = startLine(new File(args[1]), "Domain " + firstDomain + ": ", 180);
            System.out.println("Start of the domain " + firstDomain + ": " + (started == null ? "none" : started.trim()));
            if (started != null && started.contains(" started, jobs scheduled: [") && started.contains("DEFAULT.adapterStatusCheckJob")) {
                passed++;
            } else {
                failures.add("domain " + firstDomain + " not started with its adapter status check job");
            }
        }
        System.out.println("EJB modules in " + ear.getName() + ": " + (modules.isEmpty() ? "none yet" : modules)
                + "; JNDI names checked: " + expected.size());
        for (String failure : failures) {
            System.out.println("FAILED " + failure);
        }
        System.out.println("DeploymentCheck: " + passed + " passed, " + failures.size() + " failed");
        // The exit status is what a calling build or script tests: it is 0 only when no failure
        // was recorded.
        System.exit(failures.isEmpty() ? 0 : 1);
    }

    /** The first log line holding the text, waiting up to the given seconds for it. */
    private static String startLine(File log, String text, int seconds) throws Exception {
        // Rereads the whole log on each try, so lines written after the first try are still found.
        // There are seconds plus one tries, with a one-second sleep after each miss, which is
        // about 181 seconds for 180.
        for (int second = 0; second <= seconds; second++) {
            for (String line : Files.readAllLines(log.toPath(), StandardCharsets.ISO_8859_1)) {
                if (line.contains(text)) {
                    return line;
                }
            }
            Thread.sleep(1000);
        }
        return null;
    }

    private static Document ejbJarOf(InputStream jar) throws Exception {
        try (ZipInputStream in = new ZipInputStream(jar)) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
                if (entry.getName().equals("META-INF/ejb-jar.xml")) {
                    // The entry's bytes are copied first because parse closes the stream it is
                    // handed, and that must not be the jar's stream.
                    return parse(new ByteArrayInputStream(in.readAllBytes()));
                }
            }
        }
        return null;
    }

    private static Document parse(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace-unaware parsing lets getElementsByTagName match plain names such as session
        // even when ejb-jar.xml declares a default namespace.
        factory.setNamespaceAware(false);
        try (InputStream stream = in) {
            return factory.newDocumentBuilder().parse(stream);
        }
    }

    private static String text(Element parent, String tag) {
        NodeList nodes = parent.getElementsByTagName(tag);
        // Searches all descendants, not just direct children, and returns the first match trimmed,
        // or null when there is none.
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
    }
}
