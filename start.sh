#!/usr/bin/env bash
# Starts the app under its host (AppHost) beside the station server stand-in with the sample data,
# and stops the stand-in after. Arguments are the user's taps, e.g.: bash start.sh consentButton listview:0
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test-compile
java stubs/server/StationServer.java stubs/server/data target/stub-server/server.p12 &
server=$!
trap 'kill $server' EXIT
sleep 2
mvn -q -B exec:exec@start -Dtaps="$*"
