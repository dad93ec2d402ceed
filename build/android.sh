#!/usr/bin/env bash
# Android's build steps that Maven lacks, with Debian's aapt and aidl.
#   sources: unpack the AARs (classes into target/classes, res for aapt), AIDL -> Java,
#            aapt -> R (and R2), target/resources.ap_, and Robolectric's test_config.properties.
#   plugin CLASSPATH: builds the stand-in "index" plugin (stubs/plugin) into target/plugin/index.jar.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
GEN=$T/generated-sources/android
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

sources() {
  mkdir -p "$GEN" "$T/classes" "$T/aar"
  local res_args=() packages=()
  for aar in "$T"/aars/*.aar; do
    local name dir
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$T/classes"; fi
      done
      # aapt 10 does not read AAPT2's <id name="x"/>
      if [ -d "$dir/res" ]; then find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +; fi
    fi
    if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
  find src/main/aidl -name '*.aidl' -exec aidl -Isrc/main/aidl -o"$GEN" {} \;
  local extra
  extra=$(IFS=:; echo "${packages[*]}")
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I "$FRAMEWORK" --custom-package com.prinolix.radar --extra-packages "$extra" \
    -J "$GEN" -F "$T/resources.ap_"
  sed 's/\bclass R\b/class R2/' "$GEN/com/prinolix/radar/R.java" > "$GEN/com/prinolix/radar/R2.java"
  rm -f "$GEN/com/prinolix/radar/Manifest.java"  # the project keeps its own Manifest class
  mkdir -p "$T/test-classes/com/android/tools"
  echo "android_resource_apk=$(pwd)/$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
}

plugin() {
  local out=$T/plugin-classes
  rm -rf "$out" && mkdir -p "$out" "$T/plugin"
  javac -nowarn --release 8 -encoding UTF-8 -cp "$T/classes:$1" -d "$out" $(find stubs/plugin/java -name '*.java')
  jar cfm "$T/plugin/index.jar" stubs/plugin/MANIFEST.MF -C "$out" .
}

"$@"
