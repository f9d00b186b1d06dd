#!/bin/bash
# Packs each app (apps/<MIDlet>/res + the shared manifest and src/main/assets) with Debian's aapt
# into OUT/<MIDlet>/resources.ap_, beside its manifest and the test_config.properties Robolectric reads.
set -e
OUT=$(realpath -m "${1:-target/apps}")
cd "$(dirname "$0")/.."
for res in apps/*/res; do
  app=$(basename "$(dirname "$res")")
  cls=$(sed -n 's|.*name="class_name">\(.*\)</string>.*|\1|p' "$res/values/strings.xml")
  mkdir -p "$OUT/$app"
  sed "s|\"PACKAGE\"|\"org.pelbelix.android.$cls\"|" apps/AndroidManifest.xml > "$OUT/$app/AndroidManifest.xml"
  aapt package -f -0 ogg -M "$OUT/$app/AndroidManifest.xml" -S "$res" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -F "$OUT/$app/resources.ap_"
  printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
    "$OUT/$app/AndroidManifest.xml" "$OUT/$app/resources.ap_" > "$OUT/$app/test_config.properties"
done
# The key of the server stand-in (stubs/com/welvitro/server), also the tests' trust store.
[ -f "$OUT/standin.p12" ] || keytool -genkeypair -alias standin -keyalg RSA -validity 3650 -dname CN=promo.example \
  -ext SAN=dns:promo.example,dns:promo-service.example,dns:vendor.example,dns:localhost \
  -keystore "$OUT/standin.p12" -storetype PKCS12 -storepass standin -keypass standin
