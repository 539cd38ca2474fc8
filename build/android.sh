#!/bin/bash
# Unpacks the Android libraries (AARs) for the JVM build and makes R and the resource APK
# with Debian's aapt; writes the app description Robolectric reads. Run by Maven (pom.xml).
set -e
cd "$(dirname "$0")/.."
T=$PWD/target
R=$T/generated-sources/r
rm -rf "$T/aar" "$R"
mkdir -p "$T/aar" "$T/classes" "$R" "$T/test-classes/com/android/tools"
RES=() PKGS=com.quavitro.conversation.sdk
for f in "$T"/aars/*.aar; do
  d=$T/aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"
  done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    # aapt v1 does not know <id name="x"/>
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    RES+=(-S "$d/res")
    p=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ "$p" != androidx.cardview ] && PKGS=$PKGS:$p
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$R" -F "$T/resources.ap_" --extra-packages "$PKGS"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.johnpaul.visaplatinumbusiness
PROPS
