#!/usr/bin/env bash
# Runs Debian's aapt for the app: R classes of com.nortalor.insbuy and of the AAR packages whose code
# reads its own R, and the resource APK (with assets) that Robolectric reads.
# First it unpacks each AAR that Maven copied to AAR_DIR: Maven puts no AAR on a class path, so their
# classes.jar joins the build's own classes, and their res goes to aapt.
# Usage: aapt.sh FRAMEWORK_RES_APK AAR_DIR BUILD_DIR
set -e
framework=$1; aars=$2; out=$3
mkdir -p "$out/classes"
for f in "$aars"/*.aar; do
  d=${f%.aar}
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out/classes" -x 'META-INF/*' || [ $? = 11 ]
  fi
done
gen=$out/generated-sources/aapt
rm -rf "$gen"; mkdir -p "$gen" "$out/test-classes/com/android/tools"
args=(-S src/main/res)
extra=()
for f in "$aars"/*.aar; do
  d=${f%.aar}
  [ -d "$d/res" ] && args+=(-S "$d/res")
  if [ -f "$d/AndroidManifest.xml" ]; then
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && extra+=("$pkg")
  fi
done
extras=$(IFS=:; echo "${extra[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${args[@]}" "${assets[@]}" \
  -I "$framework" -J "$gen" ${extras:+--extra-packages "$extras"} -F "$out/resources.ap_"
# the first commit's Manifest.java stands; aapt's is not compiled
rm -f "$gen/com/nortalor/insbuy/Manifest.java"
here=$(pwd)
cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOT
android_resource_apk=$out/resources.ap_
android_merged_manifest=$here/src/main/AndroidManifest.xml
android_merged_assets=$here/src/main/assets
android_custom_package=com.nortalor.insbuy
EOT
