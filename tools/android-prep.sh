#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin:copy-dependencies
# copied the AARs to <build>/aars/{main,test}/<groupId>.<artifactId>.aar.
#  1. unpacks every AAR into <build>/aars/unpacked/{main,test}/<groupId>.<artifactId>/
#  2. extracts classes.jar (+ libs/*.jar) of main AARs into <build>/classes and of test AARs
#     into <build>/test-classes (that is how they reach javac, kotlinc and surefire)
#  3. runs aapt: R.java for the app package, com.brataro.mvp + every AAR package, and
#     resources.ap_ for Robolectric
# Usage: android-prep.sh <project basedir> <build dir>
set -euo pipefail
BASE="$1"; OUT="$2"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

# sources are copied afresh (less the excludes) after this script, and Kotlin recompiles them all
rm -rf "$OUT/main-src" "$OUT/kotlin-classes"
UNPACKED="$OUT/aars/unpacked"
rm -rf "$UNPACKED"   # never reuse AARs unpacked by an earlier build
if command -v unzip >/dev/null; then x() { unzip -q -o "$1"; }; else x() { jar xf "$1"; }; fi
unpack_aars() { # $1 = dir with *.aar, $2 = unpack dir, $3 = class output dir
  local dir="$1" to="$2" classes="$3" aar name
  mkdir -p "$classes" "$to"
  for aar in "$dir"/*.aar; do
    [ -e "$aar" ] || continue
    name="$to/$(basename "$aar" .aar)"
    mkdir -p "$name"
    (cd "$name" && x "$aar")
    for j in "$name"/classes.jar "$name"/libs/*.jar; do
      [ -f "$j" ] || continue
      (cd "$classes" && x "$j")
    done
  done
  rm -rf "$classes/META-INF"
}
unpack_aars "$OUT/aars/main" "$UNPACKED/main" "$OUT/classes"
unpack_aars "$OUT/aars/test" "$UNPACKED/test" "$OUT/test-classes"

res_args=(-S "$BASE/src/main/res")
[ -d "$BASE/stubs/res" ] && res_args+=(-S "$BASE/stubs/res")
# the framework's own R (com.brataro.mvp.R) comes from the same resources
pkgs=(com.brataro.mvp)
for d in "$UNPACKED"/main/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
asset_args=()
[ -d "$BASE/src/main/assets" ] && asset_args=(-A "$BASE/src/main/assets")

rm -rf "$OUT/generated-sources/r"
mkdir -p "$OUT/generated-sources/r" "$OUT/robolectric"
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${res_args[@]}" "${asset_args[@]}" \
  --extra-packages "$extra" \
  -J "$OUT/generated-sources/r" \
  -F "$OUT/robolectric/resources.ap_"
