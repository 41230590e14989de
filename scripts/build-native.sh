#!/usr/bin/env bash
# Builds the native stand-in libraries: each src/main/c/<name>.c -> <out>/lib<name>.so
# Usage: JAVA_HOME=<jdk> bash scripts/build-native.sh [out dir]   (default: target/native)
set -euo pipefail
: "${JAVA_HOME:?JAVA_HOME must point at a JDK (for jni.h)}"
PROJECT_DIR=$(cd "$(dirname "$0")/.." && pwd)
OUT=${1:-$PROJECT_DIR/target/native}
CC=${CC:-gcc}
mkdir -p "$OUT"
for src in "$PROJECT_DIR"/src/main/c/*.c; do
  name=$(basename "$src" .c)
  lib=$OUT/lib$name.so
  if [ ! -f "$lib" ] || [ "$src" -nt "$lib" ]; then
    "$CC" -shared -fPIC -O2 -Wall -Wno-unused-parameter -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" -o "$lib" "$src"
    echo "build-native: $lib"
  fi
done
