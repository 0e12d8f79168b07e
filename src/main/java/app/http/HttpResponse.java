package app.http;

/**
 * Status code and body of a finished GET (HttpGetRequest.execute).
 */
public final class HttpResponse {
    public final int code;
    public final String body;

    /**
     * Stores both exactly as given; a null body is not rejected.
     */
    public HttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }
}
