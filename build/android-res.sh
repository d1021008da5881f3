#!/usr/bin/env bash
# Put AAR classes on the class path and compile resources with aapt (v1).
# Called by exec-maven-plugin at generate-sources:
#   android-res.sh <basedir> <build-dir> <extra-app-packages (colon separated, may be empty)>
# Expects maven-dependency-plugin (copy-dependencies, includeTypes=aar) to have copied the compile/runtime
# AARs into <build-dir>/aar-files/main and the test AARs into <build-dir>/aar-files/test.
set -euo pipefail
BASE=$1; OUT=$2; EXTRA_APP_PKGS=${3:-}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install android-framework-res" >&2; exit 1; }

# AAR values were merged for aapt2; aapt v1 rejects a few of its forms. Rewrite them:
#  <attr format="float" name="android:alpha"/> inside a styleable -> <attr name="android:alpha"/>
#  <id name="x"/>                                                  -> <item type="id" name="x"/>
normalize_res() {
  [ -d "$1" ] || return 0
  find "$1" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
}

# 0. explode each AAR into <build-dir>/aars/<name>/ (main) or <build-dir>/test-aars/<name>/ (test)
explode() { # <dir with .aar files> <dest root>
  local src=$1 root=$2
  [ -d "$src" ] || return 0
  for a in "$src"/*.aar; do
    [ -f "$a" ] || continue
    local d="$root/$(basename "$a" .aar)"
    [ -d "$d" ] && [ "$d" -nt "$a" ] && continue
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"; rm -rf "$d/jni" "$d/lint.jar"
    normalize_res "$d/res"
  done
}
explode "$OUT/aar-files/main" "$OUT/aars"
explode "$OUT/aar-files/test" "$OUT/test-aars"

# 1. classes.jar and libs/*.jar of each AAR -> target/classes (main) or target/test-classes (test)
unpack_classes() { # <aar root> <dest>
  local root=$1 dest=$2; mkdir -p "$dest"
  [ -d "$root" ] || return 0
  for d in "$root"/*/; do
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] || continue
      local stamp="$OUT/aar-stamps/$(echo "$j" | tr '/' '_')"
      [ "$stamp" -nt "$j" ] && continue
      unzip -qo "$j" -d "$dest" >/dev/null 2>&1 -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' 'META-INF/versions/*'
      mkdir -p "$OUT/aar-stamps"; touch "$stamp"
    done
  done
}
unpack_classes "$OUT/aars" "$OUT/classes"
unpack_classes "$OUT/test-aars" "$OUT/test-classes"

# 2. resources: app res first (it wins), then every AAR's res as overlays
RES_ARGS=(); PKGS=()
[ -d "$BASE/src/main/res" ] && RES_ARGS+=(-S "$BASE/src/main/res")
for root in "$OUT/aars" "$OUT/test-aars"; do
  [ -d "$root" ] || continue
  for d in "$root"/*/; do
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES_ARGS+=(-S "$d/res")
    if [ -f "$d/AndroidManifest.xml" ]; then
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      [ -n "$p" ] && PKGS+=("$p")
    fi
  done
done
[ -n "$EXTRA_APP_PKGS" ] && PKGS+=(${EXTRA_APP_PKGS//:/ })
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")

mkdir -p "$OUT/generated-sources/r" "$OUT/android"
aapt package -f -m --auto-add-overlay --no-crunch --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" --extra-packages "$EXTRA" \
  -J "$OUT/generated-sources/r" -F "$OUT/android/resources.ap_"

# 3. tell Robolectric where the manifest and the resource apk are
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)
mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/android/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "aapt: $(( ${#RES_ARGS[@]} / 2 )) res dirs, R for $APP_PKG + $(echo "$EXTRA" | tr ':' '\n' | wc -l) extra packages"
