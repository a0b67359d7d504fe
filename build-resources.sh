#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied, puts their classes on the class path and
# makes R and the resource package with Debian's aapt. Called by pom.xml: build-resources.sh TARGET FRAMEWORK_RES
set -e
target=$1; framework=$2
res_args=(); packages=()
for aar in "$target"/aars/*/*.aar "$target"/test-aars/*/*.aar; do
    [ -e "$aar" ] || continue
    dir=$(dirname "$aar")
    classes="$target/classes"; case "$dir" in "$target"/test-aars/*) classes="$target/test-classes";; esac
    unzip -qo "$aar" -d "$dir"
    mkdir -p "$classes"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -e "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$classes"; done
    case "$dir" in "$target"/test-aars/*) continue;; esac
    if [ -d "$dir/res" ]; then
        # aapt v1 reads ids declared as <item type="id"> only
        sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' "$dir"/res/values/values.xml 2>/dev/null || true
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
mkdir -p "$target/generated-sources/r"
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    -J "$target/generated-sources/r" -S src/main/res "${res_args[@]}" "${assets[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"
