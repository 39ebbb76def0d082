#!/bin/bash
# Makes R.java (package com.valrizo.webappframe, final ids, plus the R classes of the support library and Glide) and the binary resource package that Robolectric reads, with Debian's aapt.
# Usage: aapt.sh APP_MODULE_TARGET_DIR
set -e
root=$(cd "$(dirname "$0")/.." && pwd)
out=$1
aars="$root/libs/target/aar"
args=(-S "$root/src/main/res")
packages=()
# AndroidX (brought for EasyPermissions and the test monitor) clashes with the support library's resources and
# no path the app takes reads its resources: only the support library's and Glide's are merged.
for dir in "$aars"/*/; do
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    case "$package" in android.support.*|com.bumptech.*) ;; *) continue ;; esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        args+=(-S "$dir/res")
        packages+=("$package")
    fi
done
mkdir -p "$out/generated-sources/r" "$out/assets"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$root/src/main/AndroidManifest.xml" "${args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --custom-package com.valrizo.webappframe \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"
