#!/usr/bin/env bash
# Runs Debian's aapt over the app's res/ and each AAR's res/: writes R for com.norronix and for every
# library package into target/generated-sources/r, the compiled resources into target/resources.ap_,
# and Robolectric's test_config.properties pointing at them.
set -e
root=$1; aars=$2; target=$3
gen=$target/generated-sources/r
mkdir -p "$gen" "$target/test-classes/com/android/tools"
args=(); pkgs=()
for d in "$aars"/*/; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  [ -d "$d/res" ] && args+=(-S "$d/res")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${args[@]}" \
  --extra-packages "$extra" -J "$gen" -F "$target/resources.ap_" \
  -I /usr/share/android-framework-res/framework-res.apk
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.norronix
PROPS
