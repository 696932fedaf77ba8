# Unzips the AARs that Maven copied to target/aars, puts their classes on the class path and runs
# Debian's aapt once over src/main/res and every AAR's res/: R for the app, the common and mall
# packages and each AAR package, and the resource table target/app.ap_ that Robolectric reads.
set -e
# R's ids are compiled into the classes that use them: recompile the app's own code every build.
rm -rf target/classes/com/prirovik target/classes/com/example target/classes/com/dalriza target/test-classes
mkdir -p target/generated-sources/r target/classes target/aar
res="-S src/main/res"; pk="com.dalriza.common:com.example.mall"
for f in target/aars/*.aar; do
  d=target/aar/$(basename $f .aar); rm -rf $d; mkdir -p $d; unzip -qo $f -d $d
  [ -f $d/classes.jar ] && (cd target/classes && unzip -qo ../../$d/classes.jar)
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then res="$res -S $d/res"; fi
  p=$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2); pk="$pk:$p"
done
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml $res -I /usr/share/android-framework-res/framework-res.apk --extra-packages $pk -F target/app.ap_
