/*
 * Concrete request that sends a caller-supplied byte body to a URL under a fixed type id.
 */
package sdk.b.a.a.task.http.image;

import sdk.b.a.a.task.http.DownloadRequest;

public class BytesPostRequest extends DownloadRequest
{
    public BytesPostRequest(String url, byte[] body)
    {
        super(url);
        setBody(body);
    }

    public final int getTypeId() {
        return 65558;
    }
}
