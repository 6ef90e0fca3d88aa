#!/usr/bin/env bash
# Unzips the copied AARs: their classes (classes.jar, libs/*.jar) and the plain jars they need go into
# target/classes (this module's jar); each AAR's res/, R.txt and manifest stay in target/exploded/<name>.
set -euo pipefail
t="$1"
rm -rf "$t/exploded" "$t/test-aar-classes"
mkdir -p "$t/classes" "$t/exploded" "$t/test-aar-classes"
for f in "$t"/main-deps/*; do
  case "$f" in
    *.aar) d="$t/exploded/$(basename "$f" .aar)"; unzip -q -o "$f" -d "$d"
           for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$t/classes" -x 'META-INF/*'; done ;;
    *.jar) unzip -q -o "$f" -d "$t/classes" -x 'META-INF/*' ;;
  esac
done
for f in "$t"/test-aars/*.aar; do
  [ -f "$f" ] || continue
  d="$(mktemp -d)"; unzip -q -o "$f" classes.jar -d "$d" && unzip -q -o "$d/classes.jar" -d "$t/test-aar-classes" -x 'META-INF/*'; rm -rf "$d"
done
