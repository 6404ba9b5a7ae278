#!/usr/bin/env bash
# Maven's generate-sources step (pom.xml): unpacks the AARs that dependency:copy-dependencies put
# under target/aar, puts their classes into target/classes (the test-only ones into
# target/test-classes), and makes R and the resource apk with Debian's aapt. Robolectric finds the
# manifest and that apk through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
T=$base/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

res_dirs=()
packages=()
unpack() { # the .aar, the folder its classes go to
    local dir=${1%.aar}
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$1" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
    if [ -d "$dir/res" ]; then
        res_dirs+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
    return 0
}
while read -r aar; do unpack "$aar" "$T/classes"; done < <(find "$T/aar/main" -name '*.aar' | sort)
if [ -d "$T/aar/test" ]; then
    while read -r aar; do unpack "$aar" "$T/test-classes"; done < <(find "$T/aar/test" -name '*.aar' | sort)
fi

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" -A src/main/assets \
    -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=pk.gov.valletia.agrismart
PROPS
