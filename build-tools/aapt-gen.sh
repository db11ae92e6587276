#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources.
#   $1 = project basedir, $2 = project build directory (target), $3 = extra R packages (a:b:c, may be empty)
# Needs Debian packages: aapt android-framework-res unzip
# 1. unzips every AAR copied by maven-dependency-plugin (target/aar-files/*.aar, target/aar-test-files/*.aar)
#    to target/aar/<name>/ and puts its classes.jar (+ libs/*.jar) into target/classes (test AARs: target/test-classes),
#    because Maven puts no AAR on a class path;
# 2. runs aapt: R.java for the manifest package + every AAR package that has resources + $3,
#    and the binary resource package target/resources.ap_ that Robolectric loads (test_config.properties).
set -euo pipefail
BASE=$1
OUT=$2
EXTRA=${3:-}
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk

for tool in aapt unzip; do
  command -v $tool >/dev/null || { echo "aapt-gen: $tool not found; run: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] || { echo "aapt-gen: $FRAMEWORK_RES missing; run: apt-get install -y android-framework-res" >&2; exit 1; }

# unzip exits 11 when a pattern (e.g. the -x META-INF/* exclusion) matches nothing: not an error here
unz() { unzip "$@" 2>/dev/null || [ $? -eq 11 ]; }

unpack() { # <dir of .aar files> <unzip root> <class dir>
  local src=$1 root=$2 dest=$3 f name j
  [ -d "$src" ] || return 0
  mkdir -p "$root" "$dest"
  for f in "$src"/*.aar; do
    [ -f "$f" ] || continue
    name=$(basename "$f" .aar)
    rm -rf "${root:?}/$name"
    unz -qo "$f" 'classes.jar' 'libs/*' 'res/*' 'assets/*' 'AndroidManifest.xml' 'R.txt' -d "$root/$name"
    for j in "$root/$name"/classes.jar "$root/$name"/libs/*.jar; do
      if [ -f "$j" ]; then unz -qo "$j" -x 'META-INF/*' -d "$dest"; fi
    done
  done
  return 0
}
unpack "$OUT/aar-files" "$OUT/aar" "$OUT/classes"
unpack "$OUT/aar-test-files" "$OUT/aar-test" "$OUT/test-classes"

RES_ARGS=(-S "$BASE/src/main/res")
PKGS=()
for d in "$OUT"/aar/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then
    RES_ARGS+=(-S "$d/res")
    PKGS+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
[ -n "$EXTRA" ] && PKGS+=("$EXTRA")
EXTRA_PKGS=$(IFS=:; echo "${PKGS[*]}")

ASSET_ARGS=()
[ -d "$BASE/src/main/assets" ] && ASSET_ARGS=(-A "$BASE/src/main/assets")

GEN="$OUT/generated-sources/r"
rm -rf "$GEN"; mkdir -p "$GEN"
CMD=(aapt package -f -m --auto-add-overlay
     -M "$BASE/src/main/AndroidManifest.xml"
     "${RES_ARGS[@]}" "${ASSET_ARGS[@]}"
     -I "$FRAMEWORK_RES"
     -J "$GEN"
     --extra-packages "$EXTRA_PKGS"
     -F "$OUT/resources.ap_")
echo "aapt-gen: ${CMD[*]}"
"${CMD[@]}"
