#!/bin/sh
# Unpacks the AARs onto the class path; links all resources into R.java and resources.ap_ for Robolectric.
set -e
cd "$(dirname "$0")"
t=$PWD/target
res="-S src/main/res"
pkgs=""
for aar in "$t"/aar/*.aar; do
    d=${aar%.aar}
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes"
    [ -d "$d/res" ] && res="$res -S $d/res"
    [ -s "$d/R.txt" ] && pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
mkdir -p "$t/r" "$t/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk $res -J "$t/r" \
    --extra-packages "${pkgs#:}" -F "$t/resources.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$t/resources.ap_" \
    "$PWD/src/main/AndroidManifest.xml" > "$t/test-classes/com/android/tools/test_config.properties"
