#!/usr/bin/env bash
# Links the program's resources with Debian's aapt (version 1): src/main/res first, then each
# AAR's res/ (unpacked by build/android-libs), against Android's framework-res.apk. It writes
#  - R.java for the app's package, for every package of build/r-packages.txt (the packages
#    whose R the code names) and for each AAR's package, into TARGET/generated-sources/r;
#  - TARGET/resources.ap_, the linked resources, and com/android/tools/test_config.properties
#    on the test class path, which points Robolectric (binary resources mode) at them.
# Usage: aapt.sh ROOT AARS_DIR TARGET
set -euo pipefail
root=$1 aars=$2 target=$3
framework=/usr/share/android-framework-res/framework-res.apk
manifest=$root/src/main/AndroidManifest.xml
gen=$target/generated-sources/r
mkdir -p "$target/test-classes/com/android/tools"

res_args=(-S "$root/src/main/res")
packages=$(grep -v '^\s*\(#\|$\)' "$root/build/r-packages.txt" | tr '\n' ':')
for dir in "$aars"/*/; do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -f "$dir/AndroidManifest.xml" ]; then
    packages+=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1):
  fi
done

# The program's assets (src/main/assets) go into resources.ap_ too, where Robolectric reads them.
[ -d "$root/src/main/assets" ] && res_args+=(-A "$root/src/main/assets")

rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" "${res_args[@]}" -I "$framework" \
  --extra-packages "${packages%:}" -J "$gen" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$target/resources.ap_
android_custom_package=com.didichuxing.rainbow
PROPS
