#!/bin/bash
# The AARs that maven-dependency-plugin copies into aars/: each unpacked once, its classes into the
# class folder; its res and src/main/res linked by Debian's aapt into R and the resource apk that
# Robolectric reads.
set -e
T="$1"; B="$(cd "$(dirname "$0")/.." && pwd)"
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/aapt" "$T/test-classes/com/android/tools"
S=(-S "$B/src/main/res"); P="com.pelronex.frame"
for a in "$T"/aars/*.aar; do
  d="${a%.aar}"
  if [ ! -d "$d" ]; then
    unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
  fi
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && S+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && P="$P:$pkg"
done
aapt package -f -m -J "$T/generated-sources/r" -M "$B/src/main/AndroidManifest.xml" "${S[@]}" \
  -A "$B/src/main/assets" --auto-add-overlay --extra-packages "$P" -I "$FW" -F "$T/aapt/resources.ap_"
# the first commit holds com.lorvotix.wl.Manifest: build that one copy
rm -f "$T/generated-sources/r/com/lorvotix/wl/Manifest.java"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$T/aapt/resources.ap_
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_assets=$B/src/main/assets
android_custom_package=com.lorvotix.wl
P
