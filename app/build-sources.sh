#!/usr/bin/env bash
# Before the compile: stages src/main/java less the files that build/left-out.txt names into
# target/src, links the app's and the libraries' resources with Debian's aapt into the R classes
# (target/generated-sources/r, patched by patch-r.py) and the resource package target/resources.ap_,
# and points Robolectric at them through test_config.properties. Its argument: the android-all jar.
set -euo pipefail
app=$(cd "$(dirname "$0")" && pwd)
root=$(dirname "$app")
target=$app/target
framework=/usr/share/android-framework-res/framework-res.apk
android_all=$1

# The classes of files now left out must not linger: each build compiles from clean.
rm -rf "$target/src" "$target/generated-sources/r" "$target/classes"
mkdir -p "$target/src" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
(cd "$root/src/main/java" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | sort) > "$target/all-sources.txt"
grep -v -e '^#' -e '^$' "$root/build/left-out.txt" | sort -u > "$target/left-out.txt" || true
comm -23 "$target/all-sources.txt" "$target/left-out.txt" > "$target/built-sources.txt"
tar -C "$root/src/main/java" -cf - -T "$target/built-sources.txt" | tar -C "$target/src" -xf -

python3 "$app/prepare-res.py" "$root/android-libs/target/aar" "$target/lib-res" "$framework" > "$target/aapt-libs.txt"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" $(sed -n 1p "$target/aapt-libs.txt") \
  $([ -d "$root/src/main/assets" ] && echo -A "$root/src/main/assets") -I "$framework" --extra-packages "$(sed -n 2p "$target/aapt-libs.txt")" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
python3 "$app/patch-r.py" "$target/generated-sources/r" "$target/lib-res/newer-framework-attrs.txt" "$android_all"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_resources=$root/src/main/res
android_merged_assets=$root/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.zenvovo.phoneapp
PROPS
