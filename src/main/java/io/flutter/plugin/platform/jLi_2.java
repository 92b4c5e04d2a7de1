package io.flutter.plugin.platform;

/**
 * The app's copy of the platform view registry: factories kept by view type id.
 */
interface jLi_2 {
  boolean il(String viewTypeId, iLjjILil_2 factory);
}
