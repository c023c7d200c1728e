#!/usr/bin/env bash
# Android steps Maven has no plugin for here: merges the AARs' classes into target/aar/classes.jar, makes R and
# the resource package with Debian's aapt from src/main/res and the AARs' res, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
aar=target/aar; gen=target/generated-sources/r; fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$aar/res" "$gen" target/classes target/generated-resources/com/android/tools

if [ ! -f "$aar/classes.jar" ]; then
  python3 - "$aar" <<'PY'
import sys, zipfile, glob, os
for f in glob.glob(sys.argv[1] + '/files/*.aar'):
    zipfile.ZipFile(f).extractall(sys.argv[1] + '/unpacked/' + os.path.basename(f)[:-4])
out = zipfile.ZipFile(sys.argv[1] + '/classes.jar', 'w', zipfile.ZIP_DEFLATED)
seen = set()
# firebase-iid carries older classes under firebase-messaging's internal package: messaging's own come first.
jars = glob.glob(sys.argv[1] + '/unpacked/*/classes.jar') + glob.glob(sys.argv[1] + '/unpacked/*/libs/*.jar')
for jar in sorted(jars, key=lambda j: ('/firebase-messaging-' not in j, j)):
    with zipfile.ZipFile(jar) as z:
        for n in z.namelist():
            if n in seen or n.endswith('/') or (n.startswith('META-INF/') and not n.endswith('.kotlin_module')): continue
            seen.add(n); out.writestr(n, z.read(n))
out.close()
PY
fi

# AAR res was written for aapt2: three rewrites of a copy make aapt1 accept it.
args=(); pkgs=()
for d in "$aar"/unpacked/*/; do
  name=$(basename "$d")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  if [ ! -d "$aar/res/$name" ]; then
    cp -r "$d/res" "$aar/res/$name"
    find "$aar/res/$name" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    find "$aar/res/$name" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  fi
  args+=(-S "$aar/res/$name")
done
extra=$(IFS=:; echo "${pkgs[*]}")

[ -f src/main/AndroidManifest.xml ] || exit 0
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" --auto-add-overlay \
  --extra-packages "$extra" -I "$fw" -J "$gen" -F "$aar/resources.ap_" 2>&1 | { grep -v 'nothing matches overlay file' || true; }
javac -nowarn -d target/classes $(find "$gen" -name R.java)

cat > target/generated-resources/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$aar/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.vallalio.donor
PROPS
