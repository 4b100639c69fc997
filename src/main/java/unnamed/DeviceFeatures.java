package unnamed;

/**
 * Tells which optional APIs the running platform offers.
 */
public final class DeviceFeatures {
    private static DeviceFeatures instance;
    private boolean importExportAvailable;
    private boolean syncAvailable;

    private DeviceFeatures() {
        // JSR-75 announces itself through its system property, JSR-172 through its classes
        importExportAvailable = System.getProperty("microedition.io.file.FileConnection.version") != null;
        try {
            Class.forName("javax.microedition.xml.rpc.Operation");
            syncAvailable = true;
        } catch (ClassNotFoundException e) {
            syncAvailable = false;
        }
    }

    public static DeviceFeatures getInstance() {
        if (instance == null) {
            instance = new DeviceFeatures();
        }
        return instance;
    }

    /**
     * Whether the file connection API (JSR-75) for import and export is present.
     */
    public final boolean isImportExportAvailable() {
        return importExportAvailable;
    }

    /**
     * Whether the web services API (JSR-172) for synchronization is present.
     */
    public final boolean isSyncAvailable() {
        return syncAvailable;
    }
}
