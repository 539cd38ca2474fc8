#!/bin/bash
# Starts the local servers (stubs/server), then the Cordova host app with the QuaviTro plug-in
# under Robolectric (galtalor.HostRun), which activates it with the plug-in's example arguments
# and prints the run; stops the servers at the end.
set -e
cd "$(dirname "$0")/.."
bash stubs/server/install.sh
stubs/server/servers.sh start
trap 'stubs/server/servers.sh stop' EXIT
mvn -B -q test -Dtest=HostRun -Dsurefire.failIfNoSpecifiedTests=false
