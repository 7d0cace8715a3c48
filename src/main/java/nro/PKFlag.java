/*
 * Plain holder pairing a flag image id with a byte flag value.
 */
package nro;

public final class PKFlag {

        public int IDimageFlag;
        public byte cflag;
    }
