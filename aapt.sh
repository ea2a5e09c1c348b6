# Unpacks each AAR, puts its classes on the class path and makes R and target/app.ap_ with Debian's aapt.
set -e
mkdir -p target/r target/classes
cd target/dependency
for a in *.aar; do
  mkdir -p $a.d && (cd $a.d && jar xf ../$a && cd ../../classes && jar xf ../dependency/$a.d/classes.jar)
done
sed -i 's/<id name=/<item type="id" name=/' */res/values/values.xml
aapt p -f -m --auto-add-overlay -M ../../src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S ../../src/main/res $(printf -- '-S %s ' */res) -J ../r -F ../app.ap_ \
  --extra-packages $(sed -n 's/.*package="\([^"]*\)".*/\1/p' */AndroidManifest.xml | paste -sd:)
