/*
 * Pairs each digest choice with its standard algorithm name string, for example SHA_256 with
 * SHA-256.
 */
package app.util;

public enum DigestAlgorithm {
    MD5("MD5"),
    SHA_256("SHA-256");
    
    private String algorithmName;

    private DigestAlgorithm(String algorithmNameString) {
        this.algorithmName = algorithmNameString;
    }

    public String getAlgorithmName() {
        return this.algorithmName;
    }
}
