#!/usr/bin/env bash
# Start command: runs the app under Robolectric as Android launches it (launcher intent of the manifest),
# with the stubs/ server up, prints the texts of the first page and writes a screenshot PNG.
# Usage: tools/start.sh [png path] [more mvn args]   (png default: target/start.png)
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target
png=$(realpath -m "${1:-target/start.png}")
bash stubs/server/run.sh run mvn -B -q -pl app -am test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstart.png="$png" "${@:2}" 2>&1 | grep -E '^(== |  [^ ]|\[ERROR\])'   # StartApp's lines and errors, not the logs
