#!/bin/sh
# Stand-in for the ad network's image server: serves the placeholder ad images in this folder
# (ad0.png, ad1.png, ad2.png) at http://127.0.0.1:8765/, the addresses named by the "ads"
# string-array in src/main/res/values/ads.xml.
exec python3 -m http.server 8765 --bind 127.0.0.1 --directory "$(dirname "$0")"
