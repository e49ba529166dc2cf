#!/bin/bash
# Deploys the in-server tests' archive (target/beans-it.war, unpacked, made by the it module's
# package) into the started program and waits for it (deploy), or removes it (undeploy). Run from
# it/ by the it module's pre- and post-integration-test.
set -euo pipefail
DEPLOYMENTS=../ear/target/wildfly-26.1.3.Final/standalone/deployments
rm -rf "$DEPLOYMENTS"/beans-it.war*
[ "$1" = undeploy ] && exit 0
cp -r target/beans-it.war "$DEPLOYMENTS/"
touch "$DEPLOYMENTS/beans-it.war.dodeploy"
for ((waited = 0; waited < 120; waited++)); do
    [ -f "$DEPLOYMENTS/beans-it.war.deployed" ] && { echo "Deployed: beans-it.war"; exit 0; }
    if [ -f "$DEPLOYMENTS/beans-it.war.failed" ]; then
        echo "Deployment failed:" >&2; cat "$DEPLOYMENTS/beans-it.war.failed" >&2; echo >&2; exit 1
    fi
    sleep 1
done
echo "beans-it.war not deployed after 120 s" >&2
exit 1
