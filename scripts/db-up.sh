#!/bin/bash
# PostgreSQL up on 127.0.0.1 (installed from Debian's packages and started where none answers),
# the owner of the settings, and the databases global and the first domain's, each made with
# the schema and the first data. Settings: scripts/settings.conf.
set -euo pipefail
ROOT=$(cd "$(dirname "$0")/.." && pwd)
. "$ROOT/scripts/settings.conf"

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
SELECT format('ALTER ROLE %I LOGIN CREATEDB PASSWORD %L', :'owner', :'pw') \gexec
SQL
# A database made here gets the schema and the first data; ALM_FRESH_DB=1 makes them anew.
SQL_DIR=$ROOT/008_base/src/main/resources/sql
# A domain's folders under its root folder (tenant.root.folder, <DATA_FOLDER>/<database>): those the
# program writes into, then the files of scripts/domain/ where the domain has none of that name yet
# (solr/ comes only from there, with its conf: the program indexes a domain that has it). Laid in
# the empty-domain template, which the program copies for each domain it makes, and in the first domain.
lay_domain() {
    (cd "$1" && mkdir -p temp license attachments/{photo,logo,testcase_document,requirementmodels,repository} \
        attachments/{junitscripts,testscripts,testresources,adapters/custom,adapters/generic} \
        {,deleted/}attachments/{defect,requirement,requirement_document,testcase,teststep,testrun,user,task} \
        {,deleted/}attachments/{backlog,portfolio_backlog,acceptance_test,dependency,issue,release} \
        {,deleted/}attachments/{sprint_retrospective,document} \
        attachments/bulkupload/{backlog,defect,portfoliobacklog,requirement,testcase,testexecution}/{input,output} \
        attachments/bulkupload/{domainvalues,rafttestdata,task,testdata,tpath,users}/output)
    if [ -d "$ROOT/scripts/domain" ]; then
        (cd "$ROOT/scripts/domain" && find . -type d -exec mkdir -p "$1/{}" \; \
            && find . -type f -exec sh -c '[ -e "$1/$2" ] || cp "$2" "$1/$2"' sh "$1" {} \;)
    fi
}
# Databases made anew start with no files of an earlier run (workspace folders would clash).
[ "${ALM_FRESH_DB:-}" = 1 ] && rm -rf "${DATA_FOLDER:?}/global" "${DATA_FOLDER:?}/$TENANT"
mkdir -p "$DATA_FOLDER/global/empty-domain" "$DATA_FOLDER/$TENANT"
lay_domain "$DATA_FOLDER/global/empty-domain"
lay_domain "$DATA_FOLDER/$TENANT"
for db in global "$TENANT"; do
    mkdir -p "$DATA_FOLDER/$db"
    [ "${ALM_FRESH_DB:-}" = 1 ] && psql_su -v db="$db" >/dev/null <<<"SELECT format('DROP DATABASE IF EXISTS %I', :'db') \gexec"
    [ -n "$(psql_su -v db="$db" <<<"SELECT 1 FROM pg_database WHERE datname = :'db'")" ] && continue
    psql_su -v owner="$DB_OWNER" -v db="$db" >/dev/null <<<"SELECT format('CREATE DATABASE %I OWNER %I', :'db', :'owner') \gexec"
    for f in schema.sql domain-data.sql data.sql; do
        PGPASSWORD=$DB_PASSWORD psql -h 127.0.0.1 -p "$DB_PORT" -U "$DB_OWNER" -d "$db" -v ON_ERROR_STOP=1 -q -f "$SQL_DIR/$f" >/dev/null
    done
done

