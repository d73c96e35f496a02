#!/usr/bin/env bash
# Unpacks the support library aars (Maven can't put an .aar on javac's classpath) and has
# Debian's aapt make R.java and the resource package that Robolectric loads.
set -euo pipefail
mkdir -p target/classes target/generated-sources/r
for aar in target/aar/*.aar; do
    name=$(basename "$aar" .aar)
    rm -rf "target/aar/$name" && mkdir -p "target/aar/$name"
    unzip -qo "$aar" -d "target/aar/$name"
    for jar in "target/aar/$name/classes.jar" "target/aar/$name"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d target/classes
    done
done
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res -S target/aar/appcompat-v7/res \
    --auto-add-overlay --extra-packages android.support.v7.appcompat \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.ap_
