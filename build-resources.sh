#!/usr/bin/env bash
# Unpacks the AndroidX AARs that Maven copied to target/aars, puts their classes on the classpath
# (target/classes) and runs Debian's aapt over the app's resources and theirs: R classes for every
# package, the resource APK and the test_config.properties that Robolectric reads.
set -euo pipefail
T=target
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools" src/main/assets
# The app's assets plus MathJax 2 (unpacked from its webjar by Maven) under math_jax/.
rm -rf "$T/assets" && cp -r src/main/assets "$T/assets" && mkdir -p "$T/assets/math_jax"
mj="$T/mathjax/META-INF/resources/webjars/mathjax/2.7.9"
cp -r "$mj/MathJax.js" "$mj/config" "$mj/extensions" "$mj/jax" "$mj/fonts" "$mj/localization" "$T/assets/math_jax/"
res=()
packages=(jp.co.renmeto.quiz_kit.style.shooter jp.co.renmeto.quiz_kit.external_access
          jp.co.studyswitch.quizkitgoogleplayfamiliesadsprogramad)
for aar in "$T"/aars/*.aar; do
    d="$T/aar/$(basename "$aar" .aar)"
    mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    if [ -d "$d/res" ]; then
        # aapt 1 does not read <id name="x"/> in values files.
        find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
        res+=(-S "$d/res")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A "$T/assets" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$extra"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$T/assets
android_custom_package=jp.co.renmeto.quiz_kit
PROPS
