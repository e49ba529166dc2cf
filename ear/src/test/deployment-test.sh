#!/bin/bash
# Deployment test (run by the ear module in `mvn verify`): starts the program with scripts/start.sh,
# fails if the deployment failed, if a datasource is not bound or cannot connect, or if a bean of
# the archive is not bound under the JNDI name its ServiceLocator uses, or if the first domain's
# scheduler does not start with its adapter status check job (DeploymentCheck.java) or without its mail
# and search index jobs; stops the program.
set -uo pipefail
ROOT=$(cd "$(dirname "$0")/../../.." && pwd)
. "$ROOT/scripts/settings.conf"
WF=$ROOT/ear/target/wildfly-26.1.3.Final
trap '"$ROOT/scripts/stop.sh"' EXIT

if ! "$ROOT/scripts/start.sh"; then
    tail -50 "$WF/standalone/log/server.log" 2>/dev/null
    echo "DeploymentTest: 0 passed, 1 failed"
    exit 1
fi
datasources=
for db in global "$TENANT"; do
    outcome=$("$WF/bin/jboss-cli.sh" --connect --controller="127.0.0.1:$((9990 + PORT_OFFSET))" \
        --command="/subsystem=datasources/data-source=$db:test-connection-in-pool" | grep -o '"outcome" => "[a-z]*"' | cut -d'"' -f4)
    datasources=$datasources${datasources:+,}$db:${outcome:-none}
done
java -Dfirst.domain="$TENANT" "$ROOT/ear/src/test/java/DeploymentCheck.java" "$ROOT/ear/target/MasterCraftALM-1.0.ear" \
    "$WF/standalone/log/server.log" "$datasources" \
    "$ROOT/007_base/src/main/java/com/tcs/stest/base/ServiceLocator.java" \
    "$ROOT/006_alm/src/main/java/com/tcs/stest/alm/ServiceLocator.java"
rc=$?
started=$(grep -m1 "Domain $TENANT: " "$WF/standalone/log/server.log")
for job in mailJob solrJob; do
    if [[ $started == *"DEFAULT.$job"* ]]; then
        echo "Domain $TENANT: $job scheduled"
    else
        echo "FAILED domain $TENANT started without its $job"
        rc=1
    fi
done
exit $rc
