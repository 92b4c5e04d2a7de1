/*
 * A package-private abstract subclass of ConfigManager that adds nothing.
 */
package kotlin.lazy.util;

abstract class ConfigBase extends ConfigManager {

}
