package app.dialog.listener;

/**
 * Downloads a document of the family box.
 */
public interface FamilyBoxListener {
    void onDocumentDownload(String url, String label);
}
