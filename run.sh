#!/usr/bin/env bash
# Starts the stand-in host's launcher: ./run.sh STARTER-ID [ARGS...]
# or an example of a part:            ./run.sh -e CLASS [ARGS...]
# It builds once if nothing is built yet (mvn -DskipTests install).
set -e
cd "$(dirname "$0")"
[ -f parts/target/classpath.txt ] || mvn -q -B -DskipTests install >&2
cp="parts/target/classes:$(cat parts/target/classpath.txt)"
for resources in 0*/src/main/resources; do cp="$cp:$resources"; done
main=com.intellij.idea.Main
if [ "$1" = -e ]; then main=$2; shift 2; fi
# java.desktop's com.sun.java.swing is read by 002_com's Lux paint watchdog.
exec java --add-exports java.desktop/com.sun.java.swing=ALL-UNNAMED -cp "$cp" "$main" "$@"
