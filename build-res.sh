#!/usr/bin/env bash
# Puts the AARs that Maven copied to target/aars on the class path (their classes unpacked into
# target/classes, or target/test-classes for the tests' own), then links the app's resources with
# theirs through aapt: R.java into target/generated-sources/r and the resource package
# target/app.ap_, which Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
framework_res=$1
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=(-S src/main/res)
packages=()
for aar in "$t"/aars/test/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar/$name
  unzip -q -o "$aar" -d "$dir"
  out=$t/test-classes
  if [ -f "$t/aars/main/$name.aar" ]; then
    out=$t/classes
    if [ -d "$dir/res" ]; then
      # aapt 1 does not know the <id name=...> tag
      { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i 's/<id name=/<item type="id" name=/g'
      res+=(-S "$dir/res")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out"; fi
  done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I "$framework_res" -J "$t/generated-sources/r" --extra-packages "$extra" -F "$t/app.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/app.ap_
android_custom_package=com.veraswaves.hiphopradiostations
PROPS
