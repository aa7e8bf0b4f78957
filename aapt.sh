#!/bin/bash
# Unpacks the support aars into the classes, then makes one resource table (target/resources.ap_)
# and writes its R into every package the code imports R from, and into each aar's own package.
set -e
t=target
mkdir -p $t/generated-sources/r $t/classes $t/aar
S="-S src/main/res"; P="com.elvetec.camera:com.project.young:com.daasuu.ei:io.vov.vitamio"
for a in $t/aars/*.aar; do
  d=$t/aar/$(basename $a .aar); mkdir -p $d; (cd $d && jar xf ../../../$a)
  [ -f $d/classes.jar ] && (cd $t/classes && jar xf ../aar/$(basename $d)/classes.jar)
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then
    S="$S -S $d/res"
    P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml -A src/main/assets $S \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages $P -F $t/resources.ap_
