#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources); see shared/BUILD-NOTES.md.
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the main and test class
# paths, and has Debian's aapt make R (the app's and each library's) and the resource APK that
# Robolectric reads in binary mode.
set -e
top=$(cd "$(dirname "$0")" && pwd)
t=$top/target
res=() packages=()
for scope in main test; do
  classes=$t/classes; [ $scope = test ] && classes=$t/test-classes
  mkdir -p "$classes"
  for a in "$t"/aar/$scope/*.aar; do
    d=$t/aar/unpacked/$(basename "$a" .aar)
    if [ ! -d "$d" ]; then mkdir -p "$d"; (cd "$d" && jar xf "$a"); fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && (cd "$classes" && jar xf "$j")
    done
    if [ $scope = main ]; then
      [ -d "$d/res" ] && res+=(-S "$d/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
mkdir -p "$t/generated-sources/r" "$top/src/main/assets" "$t/test-classes/com/android/tools"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$top/src/main/res" "${res[@]}" \
  -A "$top/src/main/assets" --extra-packages "$extra" -J "$t/generated-sources/r" -F "$t/resources.ap_"
echo "android_resource_apk=$t/resources.ap_" > "$t/test-classes/com/android/tools/test_config.properties"
