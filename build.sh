set -e
npm ci
mvn -q dependency:copy-dependencies -DoutputDirectory=target/lib
cd target
C=../node_modules/@capacitor/android/capacitor/src/main
for a in lib/*.aar; do
  unzip -qo $a -d ${a%.aar}
  unzip -qo ${a%.aar}/classes.jar -d classes
done
sed -i 's/<id /<item type="id" /' lib/*/res/values/values.xml
P=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' lib/*/AndroidManifest.xml | paste -sd:)
mkdir -p r
aapt package -f --auto-add-overlay -M ../src/main/AndroidManifest.xml -I lib/android-all* -S ../src/main/res -S $C/res $(printf ' -S %s' lib/*/res) -A ../src/main/assets -A $C/assets -F app.ap_ -m -J r --custom-package com.getcapacitor.android --extra-packages $P
javac -d classes -cp "classes:lib/*" $(find r $C/java -name '*.java')
cd ..
mvn test
