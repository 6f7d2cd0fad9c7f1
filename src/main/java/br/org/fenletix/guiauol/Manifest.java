package br.org.fenletix.guiauol;

/**
 * Java mapping of important definitions from the Android application
 * manifest.
 * 
 */
public final class Manifest {

    public static final class permission {
        
        /**
         * Permission names. Each must equal the name declared in the application manifest.
         */
        public static final String C2D_MESSAGE = "br.org.fenletix.guiauol.permission.C2D_MESSAGE";

        public static final String MAPS_RECEIVE = "br.org.fenletix.guiauol.permission.MAPS_RECEIVE";
    }
}
