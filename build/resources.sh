#!/usr/bin/env bash
# Run by Maven at generate-sources (see pom.xml). Puts the classes of the androidx AARs on the
# classpath (test-only AARs on the test classpath), then runs Debian's aapt once over the app's
# resources and the AARs' resources: target/bravery.apk, which Robolectric reads through
# com/android/tools/test_config.properties, and every R class.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aar/unpacked" "$T/generated-sources/r"
mkdir -p "$T/aar/unpacked" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=(-S src/main/res)
pkgs=()
for aar in "$T"/aar/main/*.aar "$T"/aar/test/*.aar; do
  [ -f "$aar" ] || continue
  name=$(basename "$aar" .aar)
  scope=$(basename "$(dirname "$aar")")
  if [ "$scope" = test ] && [ -f "$T/aar/main/$name.aar" ]; then continue; fi
  dir="$T/aar/unpacked/$name"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then
    dest="$T/classes"
    [ "$scope" = test ] && dest="$T/test-classes"
    unzip -q -o "$dir/classes.jar" -d "$dest"
  fi
  if [ "$scope" = main ] && [ -s "$dir/R.txt" ]; then
    if [ -d "$dir/res" ]; then
      # aapt v1 rejects the short form <id name="x"/>
      find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
      res+=(-S "$dir/res")
    fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J "$T/generated-sources/r" -F "$T/bravery.apk"
echo "android_resource_apk=$T/bravery.apk" > "$T/test-classes/com/android/tools/test_config.properties"
