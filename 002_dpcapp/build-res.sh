#!/usr/bin/env bash
# Does what the Android build tools would, with Debian's aapt2: unpacks the AndroidX AARs (their
# classes into target/classes), makes R.java for the app and each library package, BuildConfig.java
# from the manifest's versionName, the resource apk with its assets (the delivery app stand-in's
# apk as haiso.apk) and Robolectric's test_config.properties. Maven runs it in generate-sources.
set -euo pipefail
T=target
FW=/usr/share/android-framework-res/framework-res.apk
GEN=$T/generated-sources/r
rm -rf $T/aar-x $T/res-z $T/sup $GEN $T/assets
mkdir -p $T/aar-x $T/res-z $T/sup/res/values $GEN/jp/co/belvaria/dpcapp $T/assets $T/classes \
    $T/test-classes/com/android/tools

pkgs=()
libs=()
for aar in $T/aar/*.aar; do
    name=$(basename "$aar" .aar)
    [ "$name" = monitor ] && continue
    d=$T/aar-x/$name
    unzip -qo "$aar" -d "$d"
    # exit code 11: the jar holds nothing but META-INF
    unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*' || [ $? -eq 11 ]
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        aapt2 compile --dir "$d/res" -o $T/res-z/$name.zip
        libs+=(-R $T/res-z/$name.zip)
    fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done

# core >= 1.16 uses android:attr/lStar (API 31), which the API-29 framework-res lacks
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' \
    > $T/sup/AndroidManifest.xml
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' \
    > $T/sup/res/values/attrs.xml
aapt2 compile --dir $T/sup/res -o $T/sup/sup.zip
aapt2 link -o $T/sup/sup.apk --manifest $T/sup/AndroidManifest.xml $T/sup/sup.zip

# the delivery app, bundled as an asset as the real build bundles it
aapt2 link -o $T/assets/haiso.apk -I $FW --manifest ../stubs/haisoapp/AndroidManifest.xml

aapt2 compile --dir src/main/res -o $T/res-z/app.zip
# Debian's aapt2 (API 29) predates the manifest's <queries> (API 30): it is kept with a warning
aapt2 link -o $T/resources.ap_ -I $FW -I $T/sup/sup.apk --manifest src/main/AndroidManifest.xml \
    --java $GEN --auto-add-overlay --warn-manifest-validation --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    "${libs[@]}" $T/res-z/app.zip -A $T/assets

version=$(sed -n 's/.*android:versionName="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml)
cat > $GEN/jp/co/belvaria/dpcapp/BuildConfig.java <<JAVA
package jp.co.belvaria.dpcapp;

public final class BuildConfig {
    public static final String VERSION_NAME = "$version";
}
JAVA

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/$T/assets
android_custom_package=jp.co.belvaria.dpcapp
PROPS
