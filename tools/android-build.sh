#!/usr/bin/env bash
# Android steps that Maven has no plugin for here (called by the pom through antrun):
#   main: unpack the AARs, put their classes on the class path, run aapt (R classes + resource apk)
#   test: unpack the test-scope AARs into target/test-classes
set -euo pipefail
base=$1; target=$2; step=$3
unpack() { # $1: folder of .aar files, $2: classes folder
  [ -d "$1" ] || return 0
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    if [ "$1" != "$target/aars" ] && [ -e "$target/aars/$(basename "$aar")" ]; then continue; fi
    dir="$target/aars-unpacked/$(basename "$aar" .aar)"
    rm -rf "$dir"; mkdir -p "$dir" "$2"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
    done
  done
}
if [ "$step" = test ]; then
  unpack "$target/test-aars" "$target/test-classes"
  exit 0
fi
unpack "$target/aars" "$target/classes"
res=(-S "$base/src/main/res")
pkgs=()
for dir in "$target"/aars-unpacked/*/; do
  [ -d "$dir/res" ] || continue
  [ -f "$target/aars/$(basename "$dir").aar" ] || continue
  res+=(-S "$dir/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep . | tr '\n' ':')
extra="${extra}omni.cleaner.ad:com.velnovex.ap:com.lemon.sweetcandy:com.soltavex.unlockcleaner:com.d.canon:com.duapps.scene"
rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -A "$base/src/main/assets" \
  --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"
