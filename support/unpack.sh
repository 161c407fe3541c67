#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/deps: each one's classes.jar
# into target/classes, its res/ and manifest into target/aar-res/<name>/; plain jars into target/classes.
set -e
cd "$1"
mkdir -p classes aar-res
for f in deps/*.aar; do
  n=$(basename "$f" .aar)
  mkdir -p "aar-res/$n"
  unzip -qo "$f" 'res/*' AndroidManifest.xml -d "aar-res/$n" || [ $? -eq 11 ]
  unzip -qo -p "$f" classes.jar > "aar-res/$n/classes.jar"
  (cd classes && unzip -qo "../aar-res/$n/classes.jar" -x 'META-INF/*') || [ $? -eq 11 ]
done
for f in deps/*.jar; do
  (cd classes && unzip -qo "../$f" -x 'META-INF/*') || [ $? -eq 11 ]
done
