#!/usr/bin/env bash
# Android steps of the Maven build, run at generate-sources from the project folder: unpacks the
# AARs that maven-dependency-plugin copied to target/aars onto the class paths, links the app's
# resources with theirs through Debian's aapt, compiles the R classes and writes the settings that
# Robolectric reads. $1 is the framework-res.apk to link against.
set -euo pipefail

framework=$1
target=target
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/aar" "$target/assets"

libraries=()
packages=()

# $1: the AAR; $2: where its classes go.
unpack() {
    local aar=$1 classes=$2 dir jar
    dir="$target/aar/$(basename "$aar" .aar)"
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        # unzip exits 11 for a jar that holds no files to extract
        if [ -f "$jar" ]; then
            unzip -q -o "$jar" -d "$classes" || [ $? -eq 11 ]
        fi
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt v1 does not read aapt2's <id name="x"/>, nor android:lStar (API 31, newer than the
        # framework that aapt links against)
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]+)"[[:space:]]*/>#<item name="\1" type="id"/>#g' \
            -e '/name="android:lStar"/d' {} +
        libraries+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
}

for aar in "$target"/aars/main/*.aar; do
    unpack "$aar" "$target/classes"
done
for aar in "$target"/aars/test/*.aar; do
    [ -f "$target/aars/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done

rm -rf "$target/gen"
mkdir -p "$target/gen"
aapt package -f -m --auto-add-overlay --min-sdk-version 24 --target-sdk-version 34 \
    -M src/main/AndroidManifest.xml -S src/main/res "${libraries[@]}" -A "$target/assets" \
    -I "$framework" -J "$target/gen" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F "$target/resources.ap_"

# core's ColorStateListInflaterCompat reads the styleable index that the lStar line above dropped
core_r="$target/gen/androidx/core/R.java"
lstar=$(sed -n -E 's/.*int ColorStateListItem_lStar *= *([0-9]+);.*/\1/p' "$core_r")
sed -i "s#\(public static final int ColorStateListItem_lStar *=\)#public static final int ColorStateListItem_android_lStar=$lstar;\n        \1#" "$core_r"

javac -nowarn -d "$target/classes" $(find "$target/gen" -name R.java)

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$target/assets
android_resource_apk=$PWD/$target/resources.ap_
android_custom_package=dev.velvonor.moneyplanner
PROPERTIES
