#!/usr/bin/env bash
# Unpacks each AAR that Maven copied into <target>/aar and puts its classes.jar into <classes>, then
# links the app's resources with those of the AARs through Debian's aapt. Makes R for the app, its
# theme package and every AAR package that has resources, the resource package that Robolectric
# loads, and the test_config.properties that points Robolectric at it.
#   usage: link-resources.sh <target dir> <classes dir> <framework-res.apk>
set -euo pipefail
target=$1
classes=$2
framework=$3
base=$(pwd)
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r" "$target/generated-test-resources/com/android/tools"

res_args=(-S "$base/src/main/res")
packages=com.jallevio.garakuta.theme
mkdir -p "$classes"
for file in "$target"/aar/*.aar; do
    name=$(basename "$file" .aar)
    aar=$target/aar/$name
    rm -rf "$aar" && mkdir -p "$aar"
    (cd "$aar" && jar xf "$file")
    if [ -f "$aar/classes.jar" ]; then
        (cd "$classes" && jar xf "$aar/classes.jar")
    fi
    if [ -d "$aar/res" ]; then
        # This aapt rejects <id name="..."/>: the unpacked copy reads <item type="id" name="..."/>.
        find "$aar/res" -path '*/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res_args+=(-S "$aar/res")
    fi
    if [ -s "$aar/R.txt" ]; then
        package=$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -n 1 | cut -d'"' -f2)
        packages=$packages:$package
    fi
done

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
    --extra-packages "$packages" \
    -I "$framework" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"

cat > "$target/generated-test-resources/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.jallevio.garakuta.androidinfo
EOF
