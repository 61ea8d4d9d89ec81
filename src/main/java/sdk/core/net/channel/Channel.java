package sdk.core.net.channel;

import java.io.IOException;

/**
 * A link to a server that the dispatcher opens and closes.
 */
public interface Channel {
	void open() throws IOException;

	void close();
}
