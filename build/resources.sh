#!/usr/bin/env bash
# Unpacks the AAR libraries the build copied into target/aars (their classes go to target/classes,
# test-only ones to target/test-aar-classes), compiles the app's and the libraries' resources with
# aapt into R classes and target/resources.ap_, and writes Robolectric's test_config.properties.
set -euo pipefail
aapt=$1; framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
mkdir -p "$t/classes" "$t/test-aar-classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/unpacked"
unpack() { # $1 = aar, $2 = where its classes go
    local d=$t/unpacked/$(basename "$1" .aar)
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$1" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qq -o "$d/classes.jar" -d "$2" -x 'META-INF/*' 2>/dev/null || true
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qq -o "$j" -d "$2" -x 'META-INF/*' 2>/dev/null || true; done
    return 0
}
res=(-S "$base/src/main/res"); pkgs=()
for a in "$t"/aars/*.aar; do
    unpack "$a" "$t/classes"
    d=$t/unpacked/$(basename "$a" .aar)
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
for a in "$t"/test-aars/*.aar; do unpack "$a" "$t/test-aar-classes"; done
extra=$(IFS=:; echo "${pkgs[*]}")
"$aapt" package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
    --extra-packages "$extra" -I "$framework" -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.quararia.mobile
PROPS
