// stand-in for React Native, no JS runs.
package com.facebook.react;

import java.util.ArrayList;

public class PackageList {
    public PackageList(ReactNativeHost host) {}

    public ArrayList<ReactPackage> getPackages() { return new ArrayList<>(); }
}
