#!/bin/bash
# Starts the program: PostgreSQL up (installed where missing) with the databases global and the
# first domain's, then WildFly with the datasources and the archive deployed. Waits for the
# deployment and fails if it fails. Settings: scripts/settings.conf.
# Also starts the test-automation adapter stand-in (stubs/) where port 1099 is free.
# Logs: ear/target/wildfly-26.1.3.Final/standalone/log/ (server.log, console.log, adapter.log).
set -euo pipefail
ROOT=$(cd "$(dirname "$0")/.." && pwd)
. "$ROOT/scripts/settings.conf"
WF=$ROOT/ear/target/wildfly-26.1.3.Final
EAR_NAME=MasterCraftALM-1.0.ear
DEPLOYMENTS=$WF/standalone/deployments
LOG=$WF/standalone/log

if [ ! -f "$ROOT/ear/target/$EAR_NAME" ] || [ ! -x "$WF/bin/standalone.sh" ]; then
    (cd "$ROOT" && mvn -B -q -DskipTests package -pl ear -am)
fi

"$ROOT/scripts/db-up.sh"

# --- WildFly ---
"$ROOT/scripts/stop.sh" >/dev/null
if [ -z "${JAVA_HOME:-}" ] && [ -d "/usr/lib/jvm/java-17-openjdk-$(dpkg --print-architecture 2>/dev/null)" ]; then
    export JAVA_HOME=/usr/lib/jvm/java-17-openjdk-$(dpkg --print-architecture)
fi
# A fresh copy of the distribution's configuration with the driver and one datasource per database.
cp "$WF/standalone/configuration/standalone.xml" "$WF/standalone/configuration/alm.xml"
{
    echo "embed-server --server-config=alm.xml --std-out=discard"
    echo "/subsystem=datasources/jdbc-driver=postgresql:add(driver-name=postgresql,driver-module-name=org.postgresql,driver-class-name=org.postgresql.Driver)"
    for db in global "$TENANT"; do
        echo "data-source add --name=$db --jndi-name=java:/jdbc/MasterCraftALM/$db --driver-name=postgresql" \
             "--connection-url=jdbc:postgresql://localhost:$DB_PORT/$db --user-name=$DB_OWNER --password=$DB_PASSWORD"
    done
    echo "stop-embedded-server"
} > "$WF/standalone/configuration/alm.cli"
"$WF/bin/jboss-cli.sh" --file="$WF/standalone/configuration/alm.cli" >/dev/null

rm -f "$DEPLOYMENTS/$EAR_NAME" "$DEPLOYMENTS/$EAR_NAME".*
cp "$ROOT/ear/target/$EAR_NAME" "$DEPLOYMENTS/"
mkdir -p "$LOG"
[ -f "$LOG/server.log" ] && mv "$LOG/server.log" "$LOG/server.log.previous"
# The adapter stand-in, looked up at rmi://127.0.0.1/$ADAPTER_NAME: the URL names no port, so its
# registry takes 1099 and one runs per machine; where 1099 is taken (another one), none is started.
if (exec 3<>/dev/tcp/127.0.0.1/1099) 2>/dev/null; then
    echo "Port 1099 is taken: adapter stand-in not started"
else
    EAR_DIR=$ROOT/ear/target/${EAR_NAME%.ear}
    nohup "${JAVA_HOME:+$JAVA_HOME/bin/}java" -Djava.rmi.server.hostname=127.0.0.1 \
        -cp "$EAR_DIR/lib/*:$EAR_DIR/006_alm-1.0.jar" stubs.automation.AutomationAdapter 1099 "$ADAPTER_NAME" \
        < /dev/null > "$LOG/adapter.log" 2>&1 &
    echo $! > "$WF/standalone/adapter.pid"
fi
export JBOSS_PIDFILE=$WF/standalone/wildfly.pid LAUNCH_JBOSS_IN_BACKGROUND=1
export JAVA_OPTS="-Xms256m -Xmx$MAX_HEAP -XX:MetaspaceSize=96M -XX:MaxMetaspaceSize=1g -Djava.net.preferIPv4Stack=true -Djboss.modules.system.pkgs=org.jboss.byteman -Djava.awt.headless=true"
nohup "$WF/bin/standalone.sh" -c alm.xml -Djboss.socket.binding.port-offset="$PORT_OFFSET" \
    < /dev/null > "$LOG/console.log" 2>&1 &
echo "WildFly starting (logs in $LOG), waiting for $EAR_NAME ..."
for ((waited = 0; waited < DEPLOY_TIMEOUT; waited += 2)); do
    [ -f "$DEPLOYMENTS/$EAR_NAME.deployed" ] && { echo "Deployed: $EAR_NAME"; exit 0; }
    if [ -f "$DEPLOYMENTS/$EAR_NAME.failed" ]; then
        echo "Deployment failed:" >&2; cat "$DEPLOYMENTS/$EAR_NAME.failed" >&2; echo >&2; exit 1
    fi
    if [ $waited -gt 10 ] && ! { [ -f "$JBOSS_PIDFILE" ] && kill -0 "$(cat "$JBOSS_PIDFILE")" 2>/dev/null; }; then
        echo "WildFly stopped; see $LOG/console.log" >&2; tail -20 "$LOG/console.log" >&2; exit 1
    fi
    sleep 2
done
echo "No deployment after $DEPLOY_TIMEOUT s; see $LOG/server.log" >&2
exit 1
