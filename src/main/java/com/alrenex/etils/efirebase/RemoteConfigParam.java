/*
 * Holds a remote config key and its typed default value, both set once in the constructor and read
 * back through getters.
 */
package com.alrenex.etils.efirebase;

public class RemoteConfigParam<T> {
  String paramKey;
  T defaultValue;

  public RemoteConfigParam(String paramKey, T defaultValue) {
    this.paramKey = paramKey;
    this.defaultValue = defaultValue;
  }

  public String getParamKey() {
    return paramKey;
  }

  public T getDefaultValue() {
    return defaultValue;
  }
}
