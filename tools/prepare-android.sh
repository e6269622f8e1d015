#!/bin/bash
# Maven puts no AAR on a class path: unpack each AAR that Maven copied into target/aar, put its
# classes into target/classes (test ones into target/test-classes), then make R and the resource
# apk with Debian's aapt from the app's resources and the main AARs' resources.
set -e
cd "$(dirname "$0")/.."
res=()
packages=""
for scope in main test; do
    classes=target/classes
    if [ $scope = test ]; then classes=target/test-classes; fi
    mkdir -p $classes
    for aar in target/aar/$scope/*.aar; do
        dir=target/aar-unpacked/$(basename "$aar" .aar)
        rm -rf "$dir"
        python3 -m zipfile -e "$aar" "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then python3 -m zipfile -e "$jar" $classes; fi
        done
        if [ $scope = main ] && [ -d "$dir/res" ]; then
            res+=(-S "$dir/res")
            packages+=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1):
        fi
    done
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    --extra-packages "${packages%:}" -J target/generated-sources/r -F target/statusall.apk
