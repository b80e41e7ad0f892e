#!/usr/bin/env bash
# Runs Debian's aapt: writes the R classes of the app and of every library whose R the code or
# the AARs' classes read, and the resource apk that Robolectric loads.
set -euo pipefail
root=$1; rdir=$2; apk=$3
aars="$root/build/aars/target/aar-res"
args=(-S "$root/src/main/res")
pkgs="com.hz.hkus:com.teldavan.library:com.zentalia.futures:com.norsatra.base:cn.com.selmelin.android:com.talrevel.trade:com.tordevik.trade:com.talrevel.base:com.talrevel.stock.strade:com.talrevel.stock.strade.chart:com.talrevel.stock.strade.base:com.huawei.hms.pay:com.zhxh.xchartlib:com.bigkoo.pickerview:com.bramevan.library:com.syvonix.lib.applet"
for d in "$aars"/*/; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs="$pkgs:$p"
  fi
done
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
mkdir -p "$rdir"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" "${args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$rdir" -F "$apk" --extra-packages "$pkgs"
