#!/usr/bin/env bash
# Android build step for a plain Maven project (run by exec-maven-plugin in generate-sources).
#  1. explode every AAR listed by dependency:build-classpath (target/aar-main.txt, aar-test.txt)
#     into target/aars/<name> (test-only AARs: target/test-aars/<name>)
#  2. fix aapt2-only syntax in AAR resources
#  3. copy each AAR's classes.jar (+ libs/*.jar) into target/classes (test-only: target/test-classes)
#  4. aapt (v1) package: app res + every AAR res -> target/resources.ap_ and R.java for the app
#     package, extra app packages and every AAR package (--extra-packages)
#  5. write com/android/tools/test_config.properties for Robolectric's binary resources mode
set -euo pipefail
: "${PROJECT_DIR:?}" "${BUILD_DIR:?}"
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
EXTRA_APP_PACKAGES=${EXTRA_APP_PACKAGES:-}
JAVA_BIN=${JAVA_BIN:-java}
JAR_BIN=jar; case $JAVA_BIN in */*) JAR_BIN=$(dirname "$JAVA_BIN")/jar ;; esac
SCRIPT_DIR=$(cd "$(dirname "$0")" && pwd)

if ! command -v aapt >/dev/null 2>&1 || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "ERROR: need Debian's aapt and $FRAMEWORK_RES: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

MANIFEST=$PROJECT_DIR/src/main/AndroidManifest.xml
APP_RES=$PROJECT_DIR/src/main/res
ASSETS=$PROJECT_DIR/src/main/assets
GEN=$BUILD_DIR/generated-sources/r
APK=$BUILD_DIR/resources.ap_
CLASSES=$BUILD_DIR/classes
TEST_CLASSES=$BUILD_DIR/test-classes
CONFIG=$TEST_CLASSES/com/android/tools/test_config.properties

unzip_to() { # zip dest [exclude globs...]
  local zip=$1 dest=$2; shift 2
  mkdir -p "$dest"
  if command -v unzip >/dev/null 2>&1; then # -u: only entries newer than what is there
    unzip -q -o -u "$zip" -d "$dest" ${1:+-x "$@"} 2> >(grep -v '^caution: excluded filename not matched' >&2)
  else # JDK fallback
    local tmp; tmp=$(mktemp -d)
    (cd "$tmp" && "$JAR_BIN" xf "$zip")
    if [ $# -gt 0 ]; then rm -rf "$tmp/META-INF"; find "$tmp" -name module-info.class -delete; fi
    cp -r "$tmp/." "$dest/"; rm -rf "$tmp"
  fi
}

# AAR resources are written for aapt2; rewrite the few constructs aapt v1 rejects:
#  <id name="x"/>                       -> <item type="id" name="x"/>
#  <attr format="f" name="android:x"/>  -> <attr name="android:x"/>  (format on a framework attr
#                                           reads as a redefinition to aapt v1)
#  "@id/x" outside values/              -> "@+id/x"  (aapt v1 rejects forward id references)
fix_aapt2_res() {
  [ -d "$1/res" ] || return 0
  find "$1/res" -path '*/values*' -name '*.xml' -exec sed -E -i \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
  find "$1/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
}

# explode <list file> <explode root> <class output dir>: sets AAR_DIRS, explodes what is new
explode() {
  local list=$1 root=$2 out=$3 aar dir fresh=()
  AAR_DIRS=()
  mkdir -p "$root" "$out"
  if [ -s "$list" ]; then
    while IFS= read -r aar; do
      [ -n "$aar" ] || continue
      dir=$root/$(basename "$aar" .aar)
      AAR_DIRS+=("$dir")
      if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
        rm -rf "$dir"; unzip_to "$aar" "$dir"; fix_aapt2_res "$dir"; fresh+=("$dir")
      fi
    done < <(tr ':' '\n' < "$list" | LC_ALL=C sort)
  fi
  # drop exploded AARs that are no longer dependencies
  for dir in "$root"/*/; do
    dir=${dir%/}; [ -d "$dir" ] || continue
    printf '%s\n' "${AAR_DIRS[@]}" | grep -xF "$dir" >/dev/null || rm -rf "$dir"
  done
  for dir in "${fresh[@]}"; do touch "$dir/.done"; done
  # every build (cheap with unzip -u): restores classes if target/classes was wiped separately
  for dir in "${AAR_DIRS[@]}"; do
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip_to "$jar" "$out" 'META-INF/*' '*module-info.class'
    done
  done
}

explode "$BUILD_DIR/aar-test.txt" "$BUILD_DIR/test-aars" "$TEST_CLASSES"
explode "$BUILD_DIR/aar-main.txt" "$BUILD_DIR/aars" "$CLASSES"

pkg_of() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -n1; }
APP_PKG=$(pkg_of "$MANIFEST")

# -S order = precedence: app res first, then each AAR (later -S dirs are overlays).
res_args=(-S "$APP_RES")
packages=()
[ -n "$EXTRA_APP_PACKAGES" ] && IFS=: read -r -a packages <<<"$EXTRA_APP_PACKAGES"
for dir in "${AAR_DIRS[@]}"; do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  [ -f "$dir/AndroidManifest.xml" ] && packages+=("$(pkg_of "$dir/AndroidManifest.xml")")
done
extra=$(printf '%s\n' "${packages[@]}" | grep -v -x -F -e "$APP_PKG" -e '' | LC_ALL=C sort -u | paste -sd: -)
inputs=$(printf '%s\n' "${res_args[@]}" "$extra" | md5sum)

# Up to date? Same AAR set, and nothing in the app's manifest/res/assets or these scripts is newer.
if [ -f "$APK" ] && [ -f "$CONFIG" ] && [ -d "$GEN" ] && [ "$inputs" = "$(cat "$BUILD_DIR/aapt.inputs" 2>/dev/null)" ] &&
   [ -z "$(find "$MANIFEST" "$APP_RES" "$SCRIPT_DIR" $( [ -d "$ASSETS" ] && echo "$ASSETS") -newer "$APK" -print -quit)" ]; then
  echo "android-prepare: resources up to date"
  exit 0
fi

rm -rf "$GEN" "$APK"
mkdir -p "$GEN" "$(dirname "$CONFIG")" "$BUILD_DIR/merged-assets"
asset_args=()
[ -d "$ASSETS" ] && asset_args=(-A "$ASSETS") && cp -r "$ASSETS/." "$BUILD_DIR/merged-assets/"

echo "android-prepare: aapt for $APP_PKG, $(( ${#res_args[@]} / 2 )) res dirs, R also for: $extra"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" "${res_args[@]}" "${asset_args[@]}" \
  -J "$GEN" -F "$APK" ${extra:+--extra-packages "$extra"}

cat > "$CONFIG" <<PROPS
android_merged_manifest=$MANIFEST
android_merged_assets=$BUILD_DIR/merged-assets
android_resource_apk=$APK
android_custom_package=$APP_PKG
PROPS
echo "$inputs" > "$BUILD_DIR/aapt.inputs"
echo "android-prepare: wrote $APK, R.java under $GEN, $CONFIG"
