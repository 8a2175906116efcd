/*
 * Stand-in for the host panel application's closing contract, which the host hands to the
 * plug-in and no registry serves.
 */
package com.tallarix.common.util;

/**
 * Something the host closes when it is no longer shown.
 */
public interface IMustBeClosed {

    void close();
}
