#!/bin/bash
# Run by Maven in generate-sources: unpacks the AARs that copy-dependencies put in target/aar
# (their classes into target/classes), compiles every resource folder with Debian's aapt2 and
# links them with the manifest into target/resources.apk and the R classes, then writes the
# test_config.properties through which Robolectric finds the app.
set -e
cd "$(dirname "$0")"
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/res-build" "$T/generated-sources/r"
mkdir -p "$T/res-build" "$T/generated-sources/r" "$T/classes" "$T/test-config/com/android/tools"
res=() packages=()
for aar in "$T"/aar/*.aar; do
    d=$T/res-build/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes" -x 'META-INF/*'
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
        aapt2 compile --dir "$d/res" -o "$d/res.zip"
        res+=(-R "$d/res.zip")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
    fi
done
aapt2 compile --dir src/main/res -o "$T/res-build/app.zip"
aapt2 link -o "$T/resources.apk" -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml \
    --java "$T/generated-sources/r" --auto-add-overlay "${res[@]}" -R "$T/res-build/app.zip" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$T/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.apk
android_custom_package=com.melmelix.civilenggbtechstudynotes
PROPS
