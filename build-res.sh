#!/bin/bash
# Usage: build-res.sh <basedir> <app-package> <build dir>
# - copies classes.jar (+ libs/*.jar) of every AAR onto the class path dirs
# - runs Debian's aapt over app + AAR res/ -> R.java (app + every AAR package) and target/resources.ap_
# - writes com/android/tools/test_config.properties for Robolectric
set -euo pipefail
B=$(cd "$1" && pwd); APP_PKG=$2; T=$3
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
GEN=$T/generated-sources/r
rm -rf "$GEN"; mkdir -p "$GEN" "$T/classes" "$T/test-classes/com/android/tools"

unpack_jars() { # $1 = aar dir, $2 = dest classes dir
  for j in "$1"/classes.jar "$1"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qqo "$j" -d "$2"
  done
  rm -f "$2"/META-INF/MANIFEST.MF "$2"/META-INF/*.SF "$2"/META-INF/*.RSA "$2"/META-INF/*.DSA
}

explode() { # $1 = dir with *.aar -> $1/x/<name>/
  rm -rf "$1/x"; mkdir -p "$1/x"
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    n=$(basename "$a" .aar); mkdir -p "$1/x/$n"; unzip -qqo "$a" -d "$1/x/$n"
  done
  # aapt2-only syntax that Debian's aapt (v1) rejects: <id name="x"/> -> <item type="id" name="x"/>
  find "$1/x" -path '*/res/values*' -name '*.xml' -exec \
    sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' {} +
}
mkdir -p "$T/aars/main" "$T/aars/test"
explode "$T/aars/main"; explode "$T/aars/test"

S_ARGS=(); PKGS=()
for d in "$T"/aars/main/x/*/; do
  d=${d%/}
  unpack_jars "$d" "$T/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    S_ARGS+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && PKGS+=("$pkg")
  fi
done
for d in "$T"/aars/test/x/*/; do
  [ -d "$d" ] && unpack_jars "${d%/}" "$T/test-classes"
done

EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" \
  -S "$B/src/main/res" "${S_ARGS[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" --extra-packages "$EXTRA" \
  -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
