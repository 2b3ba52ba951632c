#!/usr/bin/env bash
# Build step (generate-sources): expands the AARs that copy-dependencies left in target/aars,
# puts their classes on the class path (target/classes) and runs aapt over the app's and the
# AARs' resources, giving R for every package that the code imports and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
rm -rf "$out/aar" "$out/generated-sources/aapt"
mkdir -p "$out/aar" "$out/classes" "$out/generated-sources/aapt"
res=(-S src/main/res)
pkgs=com.ctc.itv.yueme:com.garrevan.lib:cn.com.chinatelecom.account.lib:com.galdarix.uhome.usdk
for aar in $(find "$out/aars" -name '*.aar' | sort); do
  dir="$out/aar/$(basename "$aar" .aar)"
  mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    # exit code 11: a jar that holds nothing but META-INF
    [ -f "$jar" ] && { unzip -qo "$jar" -d "$out/classes" -x 'META-INF/*' || [ $? -eq 11 ]; }
  done
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" "${assets[@]}" \
  -J "$out/generated-sources/aapt" --extra-packages "$pkgs" -F "$out/resources.ap_"
