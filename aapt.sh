#!/usr/bin/env bash
# Builds R.java and the resource package from src/main/res and the AARs' res.
set -e
T=target; mkdir -p $T/classes $T/generated-sources/r
S=(-S src/main/res); pk=()
for f in $T/aar/*.aar; do a=${f%.aar}; mkdir -p $a; (cd $a && unzip -qo ../$(basename $f))
  [ -f $a/classes.jar ] && (cd $T/classes && unzip -qo ../../$a/classes.jar)
  [ -d $a/res ] && find $a/res -name '*.xml' -path '*values*' -exec sed -i '/android:lStar/d; s|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g; s|<dimen name="\([^"]*\)">\([0-9.]*\)%</dimen>|<item name="\1" type="dimen" format="fraction">\2%</item>|' {} +
  [ -d $a/res ] && find $a/res -maxdepth 1 -type d -regex '.*-v3[0-9].*' -exec rm -rf {} + # API 29 framework here
  [ -d $a/res ] && find $a/res -name '*.xml' -path '*values*' -exec sed -i 's|<attr format="[^"]*" name="\(android:[^"]*\)"/>|<attr name="\1"/>|' {} +
  [ -d $a/res/layout ] && sed -i 's|"@id/|"@+id/|g' $a/res/layout/*.xml # aapt1 wants ids declared before use
  if [ -d $a/res ] && grep -qr '<macro ' $a/res; then # aapt1 has no <macro>: put each value where it is used
    sed -n 's|.*<macro name="\([^"]*\)">\([^<]*\)</macro>.*|s\|@macro/\1\\([<"]\\)\|\2\\1\|g|p' $a/res/values/values.xml > $a/macros.sed
    find $a/res -name '*.xml' -exec sed -i -f $a/macros.sed -e '/<macro /d' {} +; fi
  if [ -d $a/res ] && [ -n "$(ls -A $a/res)" ]; then S+=(-S $a/res); pk+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $a/AndroidManifest.xml | head -1)); fi
done
pk+=(app.vip vip res) # R packages the VIP code imports
pk+=(org.elrotec) # R package Odin's DeviceProbe imports
pk+=(app.splash com.ai.fragment com.ai.app) # R packages of the splash, AI-create/wallpaper and my-page screens
pk+=(com.ai.account) # R package of the account tip dialog (com.ai.account.ui.TipDialog)
extra=$(IFS=:; echo "${pk[*]}")
A=(); [ -d src/main/assets ] && A=(-A src/main/assets) # bundled config files
aapt package -f -m --auto-add-overlay "${A[@]}" -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  "${S[@]}" -J $T/generated-sources/r ${extra:+--extra-packages $extra} -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.zalnodor.wallpaperaccts\n' "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
