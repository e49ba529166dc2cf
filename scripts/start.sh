#!/bin/bash
# Starts the program: PostgreSQL up (installed where missing) with the databases global and the
# first domain's, then WildFly with the datasources and the archive deployed. Waits for the
# deployment and fails if it fails. Settings: scripts/settings.conf.
# Logs: ear/target/wildfly-26.1.3.Final/standalone/log/ (server.log, console.log).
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

# --- PostgreSQL ---
pg_up() { (exec 3<>"/dev/tcp/127.0.0.1/$DB_PORT") 2>/dev/null; }
started_here=
if ! pg_up; then
    if ! ls -d /etc/postgresql/*/main >/dev/null 2>&1; then
        apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q postgresql
    fi
    version=$(ls /etc/postgresql | sort -V | tail -1)
    pg_ctlcluster --skip-systemctl-redirect "$version" main start 2>/dev/null || true
    for _ in $(seq 30); do pg_up && break; sleep 1; done
    pg_up || { echo "PostgreSQL does not answer on 127.0.0.1:$DB_PORT" >&2; exit 1; }
    started_here=1
fi
command -v psql >/dev/null || { apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q postgresql-client; }
# As superuser: over TCP where trusted (these machines), else as the postgres system user.
psql_su() {
    if psql -h 127.0.0.1 -p "$DB_PORT" -U postgres -w -d postgres -qAtc 'select 1' >/dev/null 2>&1; then
        psql -h 127.0.0.1 -p "$DB_PORT" -U postgres -w -d postgres -v ON_ERROR_STOP=1 -qAt "$@"
    else
        (cd / && runuser -u postgres -- psql -p "$DB_PORT" -d postgres -v ON_ERROR_STOP=1 -qAt "$@")
    fi
}
# The JDBC driver 9.4 cannot answer SCRAM: a cluster started here takes md5 passwords instead.
if [ -n "$started_here" ]; then
    hba=$(psql_su -c 'show hba_file')
    if grep -qE '^host.*scram-sha-256' "$hba"; then
        sed -i -E 's/^(host.*)scram-sha-256/\1md5/' "$hba"
        psql_su -c 'select pg_reload_conf()' >/dev/null
    fi
fi
psql_su -v owner="$DB_OWNER" -v pw="$DB_PASSWORD" >/dev/null <<'SQL'
SET password_encryption = 'md5';
SELECT format('CREATE ROLE %I LOGIN', :'owner') WHERE NOT EXISTS (SELECT 1 FROM pg_roles WHERE rolname = :'owner') \gexec
SELECT format('ALTER ROLE %I LOGIN PASSWORD %L', :'owner', :'pw') \gexec
SQL
for db in global "$TENANT"; do
    psql_su -v owner="$DB_OWNER" -v db="$db" >/dev/null <<'SQL'
SELECT format('CREATE DATABASE %I OWNER %I', :'db', :'owner') WHERE NOT EXISTS (SELECT 1 FROM pg_database WHERE datname = :'db') \gexec
SQL
done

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
