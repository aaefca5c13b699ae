package ro.priderix.coordinatesconverter.navigation;

/**
 * Holds no settings yet; MyApplication creates it on demand.
 */
public class SettingsManager {
}
