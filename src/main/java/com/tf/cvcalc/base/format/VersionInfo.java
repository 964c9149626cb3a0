package com.tf.cvcalc.base.format;

/**
 * The file format the program reads and writes.
 */
public class VersionInfo {

    /**
     * @return '2' for the current file format, in which the financial functions DDB, IPMT, NPV,
     * PPMT, SLN, SYD and VDB are valid from version 8.
     */
    public char getVersion() {
        return '2';
    }
}
