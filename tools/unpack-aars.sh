#!/bin/bash
# Unpacks each AAR copied to $1/aar-files: its classes go into $1/classes, its res/ and manifest into $1/aar/NAME.
set -e
target=$1
mkdir -p "$target/classes"
for aar in "$target"/aar-files/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aar/$name"
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    if [ -f "$dir/classes.jar" ]; then
        (cd "$target/classes" && jar xf "$dir/classes.jar")
    fi
done
rm -rf "$target/classes/META-INF"
