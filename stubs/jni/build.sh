#!/usr/bin/env bash
# Builds each folder stubs/jni/<name>/ (C stand-ins of native engines that the tree declares but does not hold)
# into <out>/lib<name>.so for the machine it runs on (x86_64 or aarch64).
set -euo pipefail
out="$1"
java_home="$2"
here="$(cd "$(dirname "$0")" && pwd)"
mkdir -p "$out"
for dir in "$here"/*/; do
    [ -d "$dir" ] || continue
    name="$(basename "$dir")"
    ls "$dir"*.c >/dev/null 2>&1 || continue
    gcc -shared -fPIC -O2 -Wall -I"$java_home/include" -I"$java_home/include/linux" -o "$out/lib$name.so" "$dir"*.c -lm
done
