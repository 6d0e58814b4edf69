#!/usr/bin/env bash
# Unpacks the aars that Maven copied into <target>/aars (classes into target/classes, their res for aapt),
# runs Debian's aapt over the app's res and the libraries' res (R for the app and each library package,
# and resources.ap_ for Robolectric), and writes Robolectric's test_config.properties.
# Usage: aar.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
res=(-S "$base/src/main/res")
pkgs=()
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
unpack() { # aar, classes dir
    local d="$target/aar/$(basename "$1" .aar)"
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$1" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2" -x 'META-INF/*'
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/*'; done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
    return 0
}
for a in "$target"/aars/*.aar; do unpack "$a" "$target/classes"; done
for a in "$target"/test-aars/*.aar; do [ -f "$a" ] && unpack "$a" "$target/test-classes"; done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
    "${res[@]}" --extra-packages "$extra" -I "$framework" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.example.heikoschffel.test
PROPS
