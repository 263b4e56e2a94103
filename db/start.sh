#!/bin/bash
# Starts PostgreSQL (Debian's cluster) and creates the role and database named in hibernate.cfg.xml.
# Safe to run more than once.
set -e
if ! ls /usr/lib/postgresql/*/bin/postgres >/dev/null 2>&1; then
    apt-get update && DEBIAN_FRONTEND=noninteractive apt-get install -y postgresql
fi
read -r VERSION CLUSTER STATUS <<< "$(pg_lsclusters -h | awk '{print $1, $2, $4; exit}')"
if [ -z "$VERSION" ]; then
    VERSION=$(ls /usr/lib/postgresql | sort -V | tail -1)
    CLUSTER=main
    pg_createcluster "$VERSION" "$CLUSTER"
fi
if [ "$STATUS" != online ]; then
    # A socket lock left by a server that no longer runs (e.g. in a saved machine image) stops the start;
    # as pg_ctlcluster does, a PID counts as a running server only if its command line names postgres
    for LOCK in /var/run/postgresql/.s.PGSQL.*.lock; do
        [ -e "$LOCK" ] || continue
        grep -qaw postgres "/proc/$(head -1 "$LOCK")/cmdline" 2>/dev/null || rm -f "$LOCK"
    done
    pg_ctlcluster "$VERSION" "$CLUSTER" start
fi

sql() { runuser -u postgres -- psql -v ON_ERROR_STOP=1 -tAc "$1"; }
[ "$(sql "SELECT 1 FROM pg_roles WHERE rolname = 'hospital'")" = 1 ] ||
    sql "CREATE ROLE hospital LOGIN PASSWORD 'hospital'"
[ "$(sql "SELECT 1 FROM pg_database WHERE datname = 'hospital'")" = 1 ] ||
    sql "CREATE DATABASE hospital OWNER hospital"
echo "PostgreSQL $VERSION/$CLUSTER is up, database hospital ready"
