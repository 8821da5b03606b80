#!/bin/sh
# Build step run by maven-antrun-plugin (generate-sources): unpacks each AAR that
# maven-dependency-plugin copied to target/aar, puts its classes.jar on the class path
# (target/classes), and compiles src/main/res with every AAR's res through Debian's aapt,
# writing R.java for the app's and every library's package and target/app.apk for Robolectric.
set -e
target="$1"
framework="$2"
aars="$target/aar"
out="$target/aar-unpacked"
mkdir -p "$out" "$target/classes" "$target/generated-sources/r"
packages="com.galnovan.ipc:com.jieli.stream.dv:com.jieli.lib.dv.control:cn.com.syretix.gotrack:com.ixrelor.ipcam.lib"
resdirs=""
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # aapt 10 knows no <id name=".."/> inside values, nor android: attrs given a format again
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i \
        -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#\(<attr name="android:[^"]*"\) format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" \(name="android:[^"]*"\)#<attr \1#g' {} +
      rm -rf "$dir/res/values-v31"
    fi
  fi
  if [ -f "$dir/classes.jar" ] && [ ! -f "$target/classes/.aar-$name" ]; then
    (cd "$target/classes" && unzip -qq -o "$dir/classes.jar" -x "META-INF/*" 2>/dev/null || true)
    touch "$target/classes/.aar-$name"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resdirs="$resdirs -S $dir/res"
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
done
assets=""
[ -d src/main/assets ] && assets="-A src/main/assets"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res $resdirs $assets \
  -I "$framework" -F "$target/app.apk" -J "$target/generated-sources/r" \
  --extra-packages "$packages"
# R's ids are constants that javac copies into every class: when they change, the app's classes compile again
sum=$(cat "$target"/generated-sources/r/tortenia/com/GPCamDemo/R.java | md5sum | cut -d' ' -f1)
if [ "$sum" != "$(cat "$target/r.md5" 2>/dev/null)" ]; then
  rm -rf "$target/maven-status/maven-compiler-plugin/compile/default-compile"
  echo "$sum" > "$target/r.md5"
fi
