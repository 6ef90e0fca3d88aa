#!/usr/bin/env bash
# Starts the program: builds it, starts the backend stand-in (stubs/java/stubserver) on this machine,
# then hosts the app in Robolectric from the manifest's launcher activity (StartRunner), which prints each
# screen reached and saves a PNG of it under build/app/target/screens.
set -euo pipefail
cd "$(dirname "$0")"
port="${PORT:-18080}"
mvn -q -B install -DskipTests
mvn -q -B -f build/app/pom.xml dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=runtime
java -cp "build/app/target/classes:$(cat build/app/target/cp.txt)" stubserver.BackendServer "$port" &
server=$!
trap 'kill $server' EXIT
sleep 2
mvn -q -B -f build/app/pom.xml surefire:test -Dtest=StartRunner -Dticket.host="http://localhost:$port/" -DtrimStackTrace=false
ls build/app/target/screens
