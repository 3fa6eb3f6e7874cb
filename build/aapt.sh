#!/usr/bin/env bash
# A build step of pom.xml. Unpacks the AARs that the pom copies, puts the classes of each on the classpath (androidx.test's,
# which Robolectric needs, on the test classpath), runs aapt over the app's resources and the AARs'
# (R.java for the app and for every library package with resources, and the resource APK), and
# writes the test_config.properties through which Robolectric finds them.
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res=()
packages=()
while IFS= read -r -d '' aar; do
    dir=${aar%.aar}
    [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
done < <(find "$target/aar" -name '*.aar' -print0)
while IFS= read -r -d '' manifest; do
    dir=${manifest%/AndroidManifest.xml}
    case $dir in
        */androidx/test/*) out=$target/test-classes ;;
        *) out=$target/classes ;;
    esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -x module-info.class 'META-INF/*' -d "$out"
    done
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    [ -s "$dir/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)")
done < <(find "$target/aar" -name AndroidManifest.xml -print0 | sort -z)

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
    -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.apk" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<END
android_resource_apk=$target/resources.apk
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.zenvania.knews
END
