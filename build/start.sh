#!/bin/bash
# Starts the Cordova host app with the QuaviTro plug-in under Robolectric (galtalor.HostRun) and prints the run.
set -e
cd "$(dirname "$0")/.."
mvn -B -q test -Dtest=HostRun -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false
