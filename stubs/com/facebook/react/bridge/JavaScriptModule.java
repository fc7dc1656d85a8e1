// stand-in for React Native, no JS runs.
package com.facebook.react.bridge;

public interface JavaScriptModule {}
