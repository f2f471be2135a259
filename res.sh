#!/bin/bash
# Unpacks the AARs, puts their classes in target/classes, and makes R and the resource apk with aapt.
# R is compiled here too. Both go to aar-classes, for the Kotlin compiler, and are copied into target/classes.
set -e
t=target
for f in $t/aar-files/*.aar; do n=$(basename $f .aar); mkdir -p $t/aar/$n; (cd $t/aar/$n && unzip -qo ../../../$f); done
find $t/aar -path '*/res/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
mkdir -p $t/classes $t/aar-classes $t/generated-sources/r
for j in $t/aar/*/classes.jar; do (cd $t/aar-classes && unzip -qo ../../$j -x 'META-INF/*.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA'); done
python3 jetify.py $t/aar-classes/com/alibaba/android/arouter $t/aar-classes/com/scwang $t/aar-classes/com/jakewharton
pkgs=$( (sed -n 's/.*package="\([^"]*\)".*/\1/p' $t/aar/*/AndroidManifest.xml; echo com.dalredor.module) | sort -u | paste -sd:)
aapt package -f -m -J $t/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res \
  $(for d in $t/aar/*/res; do [ -d $d ] && echo -S $d; done) --auto-add-overlay --extra-packages $pkgs \
  -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_
javac -nowarn -d $t/aar-classes $(find $t/generated-sources/r -name R.java)
cp -r $t/aar-classes/. $t/classes/
