#!/bin/bash
# Stops the WildFly and the adapter stand-in that scripts/start.sh started. PostgreSQL is left running.
set -uo pipefail
ROOT=$(cd "$(dirname "$0")/.." && pwd)
. "$ROOT/scripts/settings.conf"
WF=$ROOT/ear/target/wildfly-26.1.3.Final
PIDFILE=$WF/standalone/wildfly.pid

apid=$(cat "$WF/standalone/adapter.pid" 2>/dev/null)
if [ -n "$apid" ] && grep -qs AutomationAdapter "/proc/$apid/cmdline"; then
    kill "$apid"
    for _ in $(seq 10); do kill -0 "$apid" 2>/dev/null || break; sleep 1; done
    echo "Adapter stand-in stopped"
fi
rm -f "$WF/standalone/adapter.pid"

pid=$(cat "$PIDFILE" 2>/dev/null)
if [ -z "$pid" ] || ! kill -0 "$pid" 2>/dev/null; then
    rm -f "$PIDFILE"; echo "WildFly is not running"; exit 0
fi
"$WF/bin/jboss-cli.sh" --connect --controller="127.0.0.1:$((9990 + PORT_OFFSET))" --command=:shutdown >/dev/null 2>&1 \
    || kill "$pid"
for _ in $(seq 60); do kill -0 "$pid" 2>/dev/null || break; sleep 1; done
kill -0 "$pid" 2>/dev/null && kill -9 "$pid"
rm -f "$PIDFILE"
echo "WildFly stopped"
