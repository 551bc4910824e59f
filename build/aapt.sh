#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar/{main,test}: their classes go to target/classes
# (main) or target/aar/test-classes (test, on surefire's class path). Then Debian's aapt makes R for
# the app and every library, and the resource apk that Robolectric loads.
set -e
cd target
mkdir -p classes aar/test-classes generated-sources/r
res=""
packages=""
for scope in main test; do
    into=classes
    [ $scope = test ] && into=aar/test-classes
    for aar in aar/$scope/*.aar; do
        [ -e "$aar" ] || continue
        dir=${aar%.aar}
        rm -rf "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -q -o "$jar" -d $into -x 'META-INF/*'
        done
        [ -d "$dir/res" ] && res="$res -S $dir/res"
        if [ -s "$dir/R.txt" ]; then
            package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
            packages="$packages${packages:+:}$package"
        fi
    done
done
aapt package -f -m --auto-add-overlay -J generated-sources/r -M ../src/main/AndroidManifest.xml \
    -S ../src/main/res $res -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$packages" -F resources.apk
