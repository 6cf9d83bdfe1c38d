/*
 * Holds one body string, fixed at construction and read back unchanged.
 */
package tracker;

public class LoadResult {

    private final String body;

    public LoadResult(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }
}
