#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after
# dependency:copy-dependencies has copied the AAR files to BUILD_DIR/aar-files/{main,test}.
#   1. unpacks every AAR to BUILD_DIR/aars/{main,test}/<groupId.artifactId-version>/
#   2. unpacks each AAR's classes.jar (and libs/*.jar) into BUILD_DIR/classes (test AARs: test-classes)
#   3. runs aapt: R.java for the app and every library package -> BUILD_DIR/generated-sources/r,
#      compiled resources -> BUILD_DIR/resources.ap_
#   4. writes Robolectric's com/android/tools/test_config.properties into BUILD_DIR/test-classes
# Usage: build-android.sh BASEDIR BUILD_DIR AAPT FRAMEWORK_RES_APK [EXTRA_R_PACKAGES (a:b:c)]
set -euo pipefail
base=$1 out=$2 aapt=$3 framework=$4 app_extra=${5:-}
manifest=$base/src/main/AndroidManifest.xml

pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }
has_files() { [ -d "$1" ] && [ -n "$(find "$1" -type f -print -quit)" ]; }

explode() { # explode SCOPE CLASSES_DIR
  rm -rf "$out/aars/$1"
  mkdir -p "$out/aars/$1" "$2"
  for aar in "$out/aar-files/$1"/*.aar; do
    [ -e "$aar" ] || continue
    local d=$out/aars/$1/$(basename "$aar" .aar)
    mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -q -o "$jar" -d "$2"
    done
  done
}
explode main "$out/classes"
explode test "$out/test-classes"

# App resources first: aapt gives the leftmost -S precedence; libraries are overlays.
res_args=(); asset_args=()
has_files "$base/src/main/res" && res_args+=(-S "$base/src/main/res")
has_files "$base/src/main/assets" && asset_args+=(-A "$base/src/main/assets")
pkgs=()
[ -n "$app_extra" ] && pkgs+=(${app_extra//:/ })
for d in "$out"/aars/main/*/; do
  d=${d%/}
  pkgs+=("$(pkg_of "$d/AndroidManifest.xml")")
  has_files "$d/res" && res_args+=(-S "$d/res")
  has_files "$d/assets" && asset_args+=(-A "$d/assets")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

rm -rf "$out/generated-sources/r"
mkdir -p "$out/generated-sources/r"
"$aapt" package -f -m --auto-add-overlay \
  -M "$manifest" "${res_args[@]}" "${asset_args[@]}" \
  -I "$framework" \
  -J "$out/generated-sources/r" \
  --extra-packages "$extra" \
  -F "$out/resources.ap_"

cfg=$out/test-classes/com/android/tools/test_config.properties
mkdir -p "$(dirname "$cfg")"
cat > "$cfg" <<CFG
android_merged_manifest=$manifest
android_resource_apk=$out/resources.ap_
android_custom_package=$(pkg_of "$manifest")
CFG
