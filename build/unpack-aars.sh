#!/usr/bin/env bash
# Unpacks each AAR in $1/aars: classes.jar and libs/*.jar into $1/classes (this module's jar),
# res/ and AndroidManifest.xml into $1/aar-res/<name>/ for the app's aapt step.
set -euo pipefail
t=$1
mkdir -p "$t/classes" "$t/aar-res"
for aar in "$t"/aars/*.aar; do
  n=$(basename "$aar" .aar)
  d="$t/aar-res/$n"
  rm -rf "$d"; mkdir -p "$d"
  unzip -qo "$aar" -d "$d" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' || [ $? = 11 ]
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && { unzip -qo "$j" -d "$t/classes" -x 'META-INF/*' || [ $? = 11 ]; }
  done
  rm -rf "$d"/classes.jar "$d"/libs
done
