#!/usr/bin/env bash
# Unpacks each AAR that copy-dependencies put in target/aar-files into target/aar/<name>/ (its res/ and
# AndroidManifest.xml feed the app's aapt step) and merges its classes.jar (and libs/*.jar) into
# target/classes, so that the app compiles and runs against them.
set -euo pipefail
cd "$(dirname "$0")/target"
mkdir -p aar classes
for f in aar-files/*.aar; do
  name=$(basename "$f" .aar)
  dir=aar/$name
  [ -f "$dir/.done" ] && [ "$dir/.done" -nt "$f" ] && continue
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -q -o "$f" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -x 'META-INF/MANIFEST.MF' -d classes || [ $? = 11 ]; fi
  done
  touch "$dir/.done"
done
