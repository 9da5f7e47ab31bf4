#!/usr/bin/env bash
# Build step run by Maven (generate-sources): copies the sources that compile into target/filtered-sources
# (src/main/java less scripts/held-out.txt), unpacks the AARs that Maven copied to target/aar (classes onto
# target/classes, res/ for aapt), and runs Debian's aapt over the app's and the AARs' resources: it writes
# R.java for net.obrarix.pro and each library package, and the resource package Robolectric loads.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
target=$root/target
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$target/filtered-sources" && mkdir -p "$target/filtered-sources"
cp -a "$root/src/main/java/." "$target/filtered-sources/"
{ grep -v '^\s*\(#\|$\)' "$root/scripts/held-out.txt" || true; } | (cd "$target/filtered-sources" && xargs -r rm -rf --)

unpacked=$target/aar-unpacked
mkdir -p "$unpacked" "$target/classes"
packages=()
res_dirs=()
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$unpacked/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes"
    # Debian's aapt is the older one: it knows <item type="id"> but not <id>, and no new format for android: attrs
    find "$dir" -path '*/res/values*' -name '*.xml' -exec sed -i \
      -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    # nor ids that a layout names before it declares them
    find "$dir" -path '*/res/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_dirs+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

gen=$target/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_dirs[@]}" \
  -I "$framework" -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_"

config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_custom_package=net.obrarix.pro
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
PROPS
