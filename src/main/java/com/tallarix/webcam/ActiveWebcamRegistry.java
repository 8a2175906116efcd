package com.tallarix.webcam;

import java.util.HashSet;
import java.util.Set;

/**
 * Thread-safe registry for active webcams.
 */
class ActiveWebcamRegistry {

    /**
     * Every access goes through a synchronized method, so this plain HashSet is only ever touched
     * under this registry's lock.
     */
    private final Set<String> activeWebcams = new HashSet<>();

    /**
     * Checks if the provided webcam name is already in use
     * 
     * @param webcamName the webcam name to check for in the registry
     * @return TRUE if the webcam is currently in the registry, FALSE otherwise
     */
    public synchronized boolean isWebcamInRegistry(String webcamName) {
        // Null and empty names are never stored, so they always report as not registered rather
        // than reaching the set.
        if (webcamName == null || webcamName.isEmpty()) {
            return false;
        }
        return activeWebcams.contains(webcamName);
    }

    /**
     * Registers a webcam as active. Returns FALSE if the webcam is already in the
     * registry. If false is returned the webcam will not be added.
     * 
     * @param webcamName the webcam name to add to the registry
     * @return TRUE if the webcam was added to the registry, FALSE otherwise
     */
    public synchronized boolean registerActiveWebcam(String webcamName) {
        if (webcamName == null || webcamName.isEmpty()) {
            return false;
        }
        // Set.add returns false for a duplicate, which is what lets two panels never hold the same
        // webcam name at once.
        return activeWebcams.add(webcamName);
    }

    /**
     * De-registers an webcam as active. Returns FALSE if the webcam is not in the
     * registry.
     * 
     * @param webcamName the webcam name to remove from the registry
     * @return TRUE if the webcam was removed from the registry, FALSE otherwise
     */
    public synchronized boolean deregisterActiveWebcam(String webcamName) {
        if (webcamName == null || webcamName.isEmpty()) {
            return false;
        }
        // Removing an unregistered name is harmless and just returns false.
        return activeWebcams.remove(webcamName);
    }

}
